package com.zalmevex.school.thematic.map.user;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 地图模块自己保存的登录用户（登录成功时写入）
 */
public class MapUserHelper {
    private static final String PREFS = "map_user";

    public static void saveUser(Context context, String userId, String password) {
        prefs(context).edit().putString("userId", userId).putString("password", password).apply();
    }

    public static String getUserId(Context context) {
        return prefs(context).getString("userId", null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
