/*
 * Stores the map module's login account and password in the private "mapUser" preferences, and
 * reads the account back. getUserId returns null until saveUser has run.
 */
package com.zalmevex.school.thematic.map.user;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 地图模块的当前用户：登录成功后保存账号与密码
 */
public class MapUserHelper {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("mapUser", Context.MODE_PRIVATE);
    }

    public static void saveUser(Context context, String userNum, String password) {
        // Both values go into a single commit, so they are written to disk together before the
        // method returns.
        preferences(context).edit().putString("userNum", userNum).putString("password", password).commit();
    }

    /** 登录账号（学号或工号），未登录为 null */
    public static String getUserId(Context context) {
        return preferences(context).getString("userNum", null);
    }
}
