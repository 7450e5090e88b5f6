/*
 * Read-only envelope for list results: a success flag, the payload list and a free-form map of
 * extra properties. data and properties stay null unless deserialisation sets them, so check
 * before iterating.
 */
package com.github.taltanor.mvp.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 服务器返回：{status: boolean, data: [T], properties: {...}}
 */
public class ServerListBean<T> implements Serializable {
    private boolean status;
    private List<T> data;
    private Map<String, Object> properties;

    public boolean isStatus() {
        return status;
    }

    public List<T> getData() {
        return data;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
