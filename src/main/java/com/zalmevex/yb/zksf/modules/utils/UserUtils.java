/*
 * Reads and writes the logged-in user's data in one preference store, reached through
 * PreferenceImpl.getPreference, each value under a fixed key: userId, type, password, username,
 * userInfo and version. userInfo is kept as a JSON string and parsed with fastjson on every
 * getUserInfo call, and isNew builds on that result. Only getUserId and getUserName check for the
 * key first and supply defaults. The other getters return whatever the store gives for a missing
 * key.
 */
package com.zalmevex.yb.zksf.modules.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zalmevex.yb.zksf.model.entity.UserInfoBean;

public class UserUtils {
    /**
     * 保存userid
     */
    public static void saveUserId(Context context, String value) {
        PreferenceImpl.getPreference(context).put("userId", value);
    }

    /**
     * 获取userid
     */
    public static String getUserId(Context context) {
        // A missing userId yields the string "0", not null, so callers can compare it without a
        // null check.
        if (UserUtils.isContainsKey(context, "userId")) {
            return PreferenceImpl.getPreference(context).getString("userId");
        }else
            return "0";
    }

    /**
     * 检测是否存在key
     */
    public static boolean isContainsKey(Context context, String key) {
        return PreferenceImpl.getPreference(context).contains(key);
    }
    /**
     * 保存type
     */
    public static void saveType(Context context, String value) {
        PreferenceImpl.getPreference(context).put("type", value);
    }

    /**
     * 获取type
     */
    public static String getType(Context context) {
        return PreferenceImpl.getPreference(context).getString("type");
    }


    /**
     * 保存password
     */
    public static void savePassWord(Context context, String value) {
        PreferenceImpl.getPreference(context).put("password", value);
    }

    /**
     * 获取password
     */
    public static String getPassWord(Context context) {
        return PreferenceImpl.getPreference(context).getString("password");
    }

    /**
     * 保存username
     */
    public static void saveUserName(Context context, String value) {
        PreferenceImpl.getPreference(context).put("username", value);
    }

    /**
     * 获取username
     */
    public static String getUserName(Context context) {
        // A missing username yields an empty string.
        if (UserUtils.isContainsKey(context, "username"))
            return PreferenceImpl.getPreference(context).getString("username");
        else
            return "";
    }

    /**
     * 检测是否为0(是否完善基本信息)
     */
    public static boolean isNew(Context context) {
        UserInfoBean info = getUserInfo(context);
        // True when no info is stored or parsable, or when isnew is anything other than "0". Only
        // an explicit "0" returns false.
        return info == null || !"0".equals(info.getIsnew());
    }

    /**
     * 保存userInfo
     */
    public static void saveUserInfo(Context context, String value) {
        // value must be JSON that getUserInfo can parse back into UserInfoBean.
        PreferenceImpl.getPreference(context).put("userInfo", value);
    }
    /**
     * 保存版本号
     */
    public static void saveVersion(Context context, int value) {
        PreferenceImpl.getPreference(context).put("version", value);
    }
    /**
     * 获取版本号
     */
    public static int getVersion(Context context) {
        return PreferenceImpl.getPreference(context).getInteger("version");
    }
    /**
     * 获取userInfo
     */
    public static UserInfoBean getUserInfo(Context context) {
        try {
            String info = PreferenceImpl.getPreference(context).getString("userInfo");
            // Malformed JSON throws into the catch and gives null, which isNew treats the same as
            // no saved info.
            return JSON.parseObject(info, UserInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
