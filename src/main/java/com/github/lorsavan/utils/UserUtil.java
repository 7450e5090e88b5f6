/*
 * Regex checks for user input: email, a 6 to 20 letter-or-digit password, a matching confirmation
 * and a mobile number.
 */
package com.github.lorsavan.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户类型判断
 */
public class UserUtil {
    public static boolean isEmail(String str) {
        // The local part is 4 to 18 characters, starting and ending with a letter or digit, and
        // the domain needs at least one dot.
        return Pattern.matches("[a-zA-Z0-9][a-zA-Z0-9._-]{2,16}[a-zA-Z0-9]@[a-zA-Z0-9]+(\\.[a-zA-Z0-9]+)+", str);
    }

    // 判断密码是否合理
    public static boolean isPassWord(String str) {
        Pattern p = Pattern.compile("^[0-9a-zA-Z]{6,20}$");
        Matcher m = p.matcher(str);
        return m.matches();

    }

    // 判断两次输入是否一致
    public static boolean isConfirmEqual(String str, String conString) {
        return str.equals(conString);

    }


    public static boolean isMobile(String str) {
         // Eleven digits, starting with 1 and then 3, 5 or 8; null or empty input gives false.
         return !TextUtils.isEmpty(str) && str.matches("[1][358]\\d{9}");
    }

}
