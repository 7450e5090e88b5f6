package com.zalmevex.yb.zksf.modules.main.bean;

/**
 * 首页轮播图
 */
public class PicEntity {
    private String img;

    public String getImg() {
        return img;
    }
}
