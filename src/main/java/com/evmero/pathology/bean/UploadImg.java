package com.evmero.pathology.bean;

public class UploadImg extends HttpRequestDataBase {

    private String pid;
    private String url;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
