package com.zalmevex.yb.welcome.map.navigation.bean;

/**
 * 迎新系统的返回：{result: "true", data: {...}}
 */
public class ServerBean<T> {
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
