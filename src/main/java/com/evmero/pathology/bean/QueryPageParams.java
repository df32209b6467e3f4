package com.evmero.pathology.bean;

/**
 * Base for paged queries: adds an int page, 0 until set, to the uid base.
 */
public class QueryPageParams extends HttpRequestDataBase {

    private int page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
