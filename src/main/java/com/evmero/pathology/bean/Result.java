package com.evmero.pathology.bean;

import java.io.Serializable;

/**
 * Generic response wrapper holding an error code, a message and a typed data payload.
 */
public class Result<T> implements Serializable {

    private int errorCode;
    private String errorMessage;
    private T data;

    public boolean OK() {
        // Only 0 counts as success; any other code, positive or negative, is a failure, and data
        // is not looked at.
        return errorCode == 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
