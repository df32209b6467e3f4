/*
 * Feedback request body with the sender's real name, a contact string and the message text. The
 * inherited constructor stamps it with the stored uid.
 */
package com.evmero.pathology.bean;

public class FeedBack extends HttpRequestDataBase {

    private String realname;
    private String contact;
    private String content;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
