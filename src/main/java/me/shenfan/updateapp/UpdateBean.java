/*
 * Holds the update reply as five strings read only through getters; even the version code and the
 * update flag are text, so callers compare them as strings.
 */
package me.shenfan.updateapp;

/**
 * 版本升级接口 appVersion!update 的返回
 */
public class UpdateBean {
    private String versionCode;
    private String needUpdate;
    private String content;
    private String postTime;
    private String downUrl;

    public String getVersionCode() {
        return versionCode;
    }

    public String getNeedUpdate() {
        return needUpdate;
    }

    public String getContent() {
        return content;
    }

    public String getPostTime() {
        return postTime;
    }

    public String getDownUrl() {
        return downUrl;
    }
}
