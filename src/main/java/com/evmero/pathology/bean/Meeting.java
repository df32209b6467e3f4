package com.evmero.pathology.bean;

import java.io.Serializable;

/**
 * Serializable data holder for a meeting entry with only a title, a url and a date string. Unlike
 * most entries here, it has no id field.
 */
public class Meeting implements Serializable {

    private String title;
    private String url;
    private String date;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
