/*
 * Serializable holder for a single image address string, with no checks.
 */
package com.zalmevex.yb.zksf.view.main.child.map.search.bean;

import java.io.Serializable;

/**
 * 机构的一张图片
 */
public class Image implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
