/*
 * Mutable envelope with a text result flag and a typed payload; result is a String, so any check
 * must compare text, and both fields are null until set.
 */
package com.github.telbelix.mvp.bean;

import java.io.Serializable;

/**
 * 服务器返回：{result: "true"/"false", data: T}
 */
public class ServerBean<T> implements Serializable {
    private String result;
    private T data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
