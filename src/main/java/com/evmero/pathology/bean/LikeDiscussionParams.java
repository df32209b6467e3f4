package com.evmero.pathology.bean;

/**
 * Request body naming a discussion by tid plus a real name. It is stamped with the stored uid by
 * the inherited constructor.
 */
public class LikeDiscussionParams extends HttpRequestDataBase {

    private int tid;
    private String realname;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }
}
