/*
 * Date helpers that use the device's default time zone, locale and calendar.
 */
package com.talsavo.step.ola.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    /**
     * 按格式取得今天的日期，例如 "yyyy-MM-dd" 得到 "2019-12-17"
     */
    public static String getToday(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * 该日期所在月份的天数
     */
    public static int dayByMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Uses the date's own year, so February gives 29 in a leap year and 28 otherwise.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
