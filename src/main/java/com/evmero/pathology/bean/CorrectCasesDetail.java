/*
 * Request body holding a case id and category, a real name and content text. Its uid is copied
 * from AppContext when the object is built, by the inherited constructor.
 */
package com.evmero.pathology.bean;

public class CorrectCasesDetail extends HttpRequestDataBase {

    private int casesId;
    private int category;
    private String realname;
    private String content;

    public int getCasesId() {
        return casesId;
    }

    public void setCasesId(int casesId) {
        this.casesId = casesId;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
