/*
 * Serializable data holder for a document entry: an int id, a title, a url, an origin and a date
 * string. The date is kept as text, so no parsing or format check happens here, and the id reads 0
 * when it was never set.
 */
package com.evmero.pathology.bean;

import java.io.Serializable;

public class Document implements Serializable {

    private int id;
    private String title;
    private String url;
    private String origin;
    private String date;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
}
