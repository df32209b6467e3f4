/*
 * Base for request bodies. The constructor copies the uid AppContext has stored, which is null
 * until a login is saved, and it needs AppContext.onCreate to have run first.
 */
package com.evmero.pathology.bean;

import com.evmero.pathology.AppContext;

import java.io.Serializable;

public class HttpRequestDataBase implements Serializable {

    private String uid;

    public HttpRequestDataBase() {
        // the request carries the logged-in user
        uid = AppContext.getInstance().getUid();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
