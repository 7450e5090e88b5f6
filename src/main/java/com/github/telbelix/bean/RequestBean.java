/*
 * Builds a signed, encrypted request. The constructor installs the key, setContent stamps the
 * time, user id and MD5 signature, and toDesString turns the bean into encrypted Base64 text.
 */
package com.github.telbelix.bean;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.github.lorsavan.utils.DES;
import com.github.lorsavan.utils.MD5;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class RequestBean implements Serializable {
    //用户id
    private String userid;
    //当前时间(秒)
    private String timestamp;
    //签名  md5(内容 + key + 用户id)
    private String content;
    //签名及加密key
    private String key = "SIGN_KEY_PLACEHOLDER";

    /**
     * Writes the key into the static DES.encryptKey, so it changes encryption for every later DES
     * call, not just for this bean.
     */
    public RequestBean(String key) {
        DES.encryptKey = key;
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * Overwrites timestamp and userid, so values set earlier through their setters are lost. With
     * value "a", key "k" and id "7", the signed text is "ak7".
     */
    public void setContent(String value, String id) {
        this.timestamp = System.currentTimeMillis() / 1000 + "";
        this.userid = id;
        this.content = MD5.getDefaultInstance().md5(value + key + id);

    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * The bean goes to JSON, then UTF-8 bytes, then DES, then Base64.DEFAULT, which breaks the
     * output into lines. If the encoding fails, the result is "".
     */
    public String toDesString() {
        String des = "";
        try {
            des = toString();
            des = Base64.encodeToString(DES.encrypt(des.getBytes("utf-8")), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            des = "";
        }
        return des;
    }

    /**
     * fastjson builds the JSON from getters, and key has none, so key stays out of the output.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
