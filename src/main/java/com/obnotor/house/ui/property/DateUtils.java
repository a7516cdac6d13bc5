/*
 * Converts between Date or epoch-millisecond values and formatted text with SimpleDateFormat, each
 * method first building a fresh formatter into the shared static field sf.
 */
package com.obnotor.house.ui.property;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    private static SimpleDateFormat sf = null;

    /**
     * 获取当前日期
     */
    public static String getCurrentDate() {

        Date d = new Date();

        sf = new java.text.SimpleDateFormat("yyyy年MM月dd日");

        return sf.format(d);

    }

    /**
     * 把时间戳转化为 yyyy-MM-dd HH:mm
     * @param time 时间戳
     */
    public static String getDateToString(long time) {

        Date d = new Date(time);

        // Formats in the device's default time zone and locale.
        sf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");

        return sf.format(d);

    }

    /**
     * 把2017年07月10日类型时间转化为时间戳，解析失败时返回当前时间
     */
    public static long getStringToDate(String time) {
        // 注意format的格式要与日期String的格式相匹配
        sf = new java.text.SimpleDateFormat("yyyy年MM月dd日");

        // Starts as the current time, so a ParseException leaves now as the result; a null
        // argument is not a ParseException and is not caught.
        Date date = new Date();
        try {
            date = sf.parse(time);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        long timestamp = date.getTime();

        return timestamp;
    }
}
