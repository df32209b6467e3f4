package com.evmero.pathology.bean;

/**
 * Paged comment query keyed by tid and category, both ints that default to 0, on top of the
 * inherited page and uid.
 */
public class QueryCommentParams extends QueryPageParams {

    private int tid;
    private int category;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
