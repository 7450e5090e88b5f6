/*
 * Carries a server reply as a status string and one payload of type T; the TRUE, FALSE and ERROR
 * constants name the status texts this class defines.
 */
package com.zalmevex.yb.zksf.mvp.bean;

import java.io.Serializable;

public class ServerBean<T> implements Serializable {
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    public static final String ERROR = "error";

    public String status;
    public T param;

    public T getParam() {
        return param;
    }

    public String getStatus() {
        return status;
    }

    public void setParam(T param) {
        this.param = param;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
