package com.evmero.pathology.bean;

import java.io.Serializable;

/**
 * Serializable data holder for a lecture: an int id, a title, a thumb reference, the lecturer's
 * name, a lecturerDep string, a portrait reference, a date string, a view count and a url. Nothing
 * is validated or derived; each field is read and written only through its own getter and setter.
 */
public class Lecture implements Serializable {

    private int id;
    private String title;
    private String thumb;
    private String lecturer;
    private String lecturerDep;
    private String portrait;
    private String date;
    /**
     * Kept as given; nothing in this class increments it, and it reads 0 when not filled.
     */
    private int views;
    /**
     * Stored as plain text; no url checks or rewriting happen here.
     */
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

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getLecturer() {
        return lecturer;
    }

    public void setLecturer(String lecturer) {
        this.lecturer = lecturer;
    }

    public String getLecturerDep() {
        return lecturerDep;
    }

    public void setLecturerDep(String lecturerDep) {
        this.lecturerDep = lecturerDep;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
