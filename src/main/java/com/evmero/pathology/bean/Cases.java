package com.evmero.pathology.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable data holder for a case entry: int id, category, views and top counters, plus title,
 * origin, date and content strings and a list of image strings. It has no behavior beyond its
 * accessors, and int fields default to 0 when not filled.
 */
public class Cases implements Serializable {

    private int id;
    private int category;
    private String title;
    private String origin;
    private String date;
    private int views;
    private int top;
    private String content;
    /**
     * Unlike the other fields, image is public and has a getter but no setter. The getter returns
     * the held list itself, so changes made through it reach this object.
     */
    public List<String> image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImage() {
        return image;
    }
}
