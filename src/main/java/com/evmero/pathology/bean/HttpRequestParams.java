/*
 * Request envelope around a data body. It carries a timestamp in whole seconds and a key made by
 * CryptUtils.md5Digest from that timestamp followed by APP_KEY; both are fixed at construction.
 */
package com.evmero.pathology.bean;

import com.evmero.utils.CryptUtils;

import java.io.Serializable;

public class HttpRequestParams<T extends Serializable> {

    public static final String APP_KEY = "evmero-pathology";

    private long time;
    private String key;
    private T data;

    public HttpRequestParams() {
        time = System.currentTimeMillis() / 1000;
        // The long is concatenated as text: a time of 100 would hash the string
        // "100evmero-pathology".
        key = CryptUtils.md5Digest(time + APP_KEY);
    }

    public HttpRequestParams(T data) {
        this();
        this.data = data;
    }

    public long getTime() {
        return time;
    }

    public String getKey() {
        return key;
    }

    public T getData() {
        return data;
    }
}
