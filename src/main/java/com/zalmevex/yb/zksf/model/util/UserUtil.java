package com.zalmevex.yb.zksf.model.util;

import android.content.Context;

import com.zalmevex.yb.zksf.model.entity.UserInfoBean;

import org.cache.local.CacheManager;

/**
 * 当前登录用户：读取登录时缓存的 "userInfo"
 */
public class UserUtil {

    public static UserInfoBean getUser(Context context) {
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

    public static String getUserType(Context context) {
        UserInfoBean user = getUser(context);
        return user == null ? null : user.getType();
    }

    /** 学号 */
    public static String getStudentNumber(Context context) {
        return getUserNum(context);
    }

    /** 学号或教职工号 */
    public static String getUserId(Context context) {
        return getUserNum(context);
    }

    /** 用户代码（学号或教职工号），发帖、回复、私信的 usercode */
    public static String getUserCode(Context context) {
        return getUserNum(context);
    }
}
