/*
 * Static accessors for the logged-in user, stored in CacheManager under "userInfo". Every getter
 * reads the cache again through getUser, so a newly cached user shows up at once. Each getter
 * returns null when no user is cached. Many names are aliases: the number getters all return
 * getUserNum, and the name getters return getUserName.
 */
package com.zalmevex.yb.zksf.model.util;

import android.content.Context;

import com.zalmevex.yb.zksf.model.entity.UserInfoBean;

import org.cache.local.CacheManager;

/**
 * 当前登录用户：读取登录时缓存的 "userInfo"
 */
public class UserUtil {

    public static UserInfoBean getUser(Context context) {
        // Casts the cached object to UserInfoBean; when nothing is cached the result is null,
        // which every field getter below checks.
        return (UserInfoBean) CacheManager.get(context).getAsObject("userInfo");
    }

    public static UserInfoBean getUserInfo(Context context) {
        return getUser(context);
    }

    public static String getUserNum(Context context) {
        UserInfoBean user = getUser(context);
        return user == null ? null : user.getUserNum();
    }

    public static String getPassword(Context context) {
        UserInfoBean user = getUser(context);
        return user == null ? null : user.getPassWord();
    }

    /** 姓名 */
    public static String getUserName(Context context) {
        UserInfoBean user = getUser(context);
        return user == null ? null : user.getName();
    }

    /** 求助信息中的称呼，即姓名 */
    public static String getNickname(Context context) {
        return getUserName(context);
    }

    /** 学号或教职工号 */
    public static String getUserNumber(Context context) {
        return getUserNum(context);
    }

    public static String getUserType(Context context) {
        UserInfoBean user = getUser(context);
        return user == null ? null : user.getType();
    }

    /** 姓名 */
    public static String getRealName(Context context) {
        return getUserName(context);
    }

    /** 学号 */
    public static String getStudentNumber(Context context) {
        return getUserNum(context);
    }

    /** 学号或教职工号 */
    public static String getUserId(Context context) {
        return getUserNum(context);
    }

    /** 教职工号 */
    public static String getStaffNumber(Context context) {
        return getUserNum(context);
    }

    /** 身份证号 */
    public static String getIdCardNumber(Context context) {
        UserInfoBean user = getUser(context);
        return user == null ? null : user.getSfz();
    }

    /** 用户信息每次都从缓存读取，无需预先载入 */
    public static void loadUser(Context context) {
    }

    public static void initUser(Context context) {
        loadUser(context);
    }

    /** 已登录的用户，未登录为 null */
    public static UserInfoBean getLoginUser(Context context) {
        return getUser(context);
    }

    /** 用户编码，即学号或教职工号 */
    public static String getUserCode(Context context) {
        return getUserNum(context);
    }
}
