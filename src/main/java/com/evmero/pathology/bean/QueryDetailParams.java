package com.evmero.pathology.bean;

/**
 * Request for one item by its int id, with the uid added at construction.
 */
public class QueryDetailParams extends HttpRequestDataBase {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
