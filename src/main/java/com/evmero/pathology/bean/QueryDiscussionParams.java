package com.evmero.pathology.bean;

/**
 * Paged discussion query that adds an int category, 0 until set, to the inherited page and uid.
 */
public class QueryDiscussionParams extends QueryPageParams {

    private int category;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
