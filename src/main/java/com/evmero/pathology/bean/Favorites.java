package com.evmero.pathology.bean;

/**
 * Favorite record with its own id, a category, a tid, a title and a url. Extending
 * HttpRequestDataBase means a new instance also takes the logged-in uid from AppContext when it is
 * built.
 */
public class Favorites extends HttpRequestDataBase {

    private int id;
    private int category;
    private int tid;
    private String title;
    private String url;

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

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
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
}
