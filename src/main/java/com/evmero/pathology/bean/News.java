package com.evmero.pathology.bean;

import java.io.Serializable;

/**
 * Serializable data holder for a news item: an int id, a title, a description, a thumb reference
 * and a url, each with a plain getter and setter. The id is a primitive, so an item built without
 * one reports 0.
 */
public class News implements Serializable {

    private int id;
    private String title;
    private String description;
    private String thumb;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
