/*
 * Checks text against a date pattern using strict parsing.
 */
package com.zalmevex.yb.zksf.view.view.date;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * 日期工具
 */
public class DateUtil {

    /** 文本是否是符合 pattern 的有效日期 */
    public static boolean isValidDate(String date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            // Strict parsing throws when the text does not start with a real date, which returns
            // false.
            format.parse(date);
            ParsePosition position = new ParsePosition(0);
            format.parse(date, position);
            // True only if the whole text was consumed, so trailing characters fail.
            return position.getIndex() == date.length();
        } catch (ParseException e) {
            return false;
        }
    }
}
