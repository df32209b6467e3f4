package com.evmero.pathology.bean;

/**
 * Registration request body with a mobile string, a username, a password and a code string, all
 * held as given with no checks. The uid set by the inherited constructor is whatever AppContext
 * has stored, null when no login has been saved.
 */
public class Register extends HttpRequestDataBase {

    private String mobile;
    private String username;
    private String password;
    private String code;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
