/*
 * Contact detail record filled by its constructor; state has no setter, so it stays null for
 * objects built that way.
 */
package com.zalmevex.yb.zksf.modules.adress.bean;

/**
 * 联系人详情：zw 职务("单位/职务")，yddh 移动电话，bgdh 办公电话，dh 短号
 */
public class DetailBean {
    private String state;
    private String name;
    private String zw;
    private String yddh;
    private String bgdh;
    private String dh;

    /**
     * The argument order differs from the field order: office phone bgdh comes before mobile yddh,
     * so swapping them silently exchanges the two numbers.
     */
    public DetailBean(String name, String zw, String bgdh, String yddh, String dh) {
        this.name = name;
        this.zw = zw;
        this.bgdh = bgdh;
        this.yddh = yddh;
        this.dh = dh;
    }

    public String getState() {
        return state;
    }

    public String getName() {
        return name;
    }

    public String getZw() {
        return zw;
    }

    public String getYddh() {
        return yddh;
    }

    public String getBgdh() {
        return bgdh;
    }

    public String getDh() {
        return dh;
    }
}
