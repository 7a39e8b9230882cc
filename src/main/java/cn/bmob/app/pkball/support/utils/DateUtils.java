/*
 * Builds two parallel arrays of seven labels starting today, one of day names and one of month-day
 * dates, so index i in both refers to the same day.
 */
package cn.bmob.app.pkball.support.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 从今天起 7 天的标签
 */
public class DateUtils {
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 今天、明天，其后是星期几，如 今天、明天、周四……
     */
    public static String[] getWeekLabels() {
        String[] labels = new String[7];
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
            // WEEK_DAYS; on a Tuesday the labels are 今天, 明天, 周四, 周五, 周六, 周日, 周一.
            labels[i] = i == 0 ? "今天" : i == 1 ? "明天" : WEEK_DAYS[day.get(Calendar.DAY_OF_WEEK) - 1];
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return labels;
    }

    /**
     * 月-日，如 03-15
     */
    public static String[] getDateLabels() {
        String[] labels = new String[7];
        Calendar day = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.CHINA);
        for (int i = 0; i < 7; i++) {
            labels[i] = format.format(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return labels;
    }
}
