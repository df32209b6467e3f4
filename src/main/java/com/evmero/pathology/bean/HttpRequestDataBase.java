package com.evmero.pathology.bean;

import com.evmero.pathology.AppContext;

import java.io.Serializable;

public class HttpRequestDataBase implements Serializable {

    private String uid;

    public HttpRequestDataBase() {
        // the request carries the logged-in user; a bean built outside the app has none
        AppContext app = AppContext.getInstance();
        if (app != null) {
            uid = app.getUid();
        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
