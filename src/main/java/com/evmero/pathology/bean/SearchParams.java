package com.evmero.pathology.bean;

/**
 * Paged search query that adds a key string to the inherited page and uid.
 */
public class SearchParams extends QueryPageParams {

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
