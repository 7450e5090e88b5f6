/*
 * Read-only envelope pairing a boolean success flag with a typed payload; having no setters, it
 * can only be filled by field-level deserialisation.
 */
package com.github.taltanor.mvp.bean;

import java.io.Serializable;

/**
 * 服务器返回：{status: boolean, data: T}
 */
public class ServerBean<T> implements Serializable {
    private boolean status;
    private T data;

    public boolean isStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
