package com.evmero.pathology.bean;

/**
 * Request body with an account and a password, both held as given. The uid is copied from
 * AppContext when the object is built.
 */
public class LoginHospitalParams extends HttpRequestDataBase {

    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
