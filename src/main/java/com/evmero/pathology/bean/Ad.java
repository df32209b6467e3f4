package com.evmero.pathology.bean;

import java.io.Serializable;

/**
 * Serializable data holder for an advertisement: an image reference, a target url and an open type
 * string. All three are read and written only through plain accessors.
 */
public class Ad implements Serializable {

    private String img;
    private String url;
    private String openType;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }
}
