/*
 * Parses Bmob time strings in yyyy-MM-dd HH:mm:ss and turns them into display text: fixed
 * patterns, a weekday form and a relative form for lists. Every string entry point goes through
 * parse, which yields null for null or unparseable input. Each public method maps that null to its
 * own fallback: false, an empty string or the input unchanged.
 */
package cn.bmob.app.pkball.support.utils;

import cn.bmob.v3.datatype.BmobDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间的解析和显示。Bmob 的时间（BmobDate.getDate()、createdAt）都是 "yyyy-MM-dd HH:mm:ss"。
 */
public class TimeUtils {
    private static final String BMOB_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        try {
            // A fresh formatter is made on each call, so no SimpleDateFormat instance is shared
            // between callers.
            return new SimpleDateFormat(BMOB_FORMAT, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 比赛时间已经过去时为 true；时间为空或无法解析时为 false
     */
    public static boolean compareCurrentTime(BmobDate date) {
        Date time = date == null ? null : parse(date.getDate());
        // A time equal to now counts as not passed, because before is strict.
        return time != null && time.before(new Date());
    }

    /**
     * 按 pattern 显示 Bmob 时间，如 "MM/dd HH:mm" 得到 "03/15 19:30"；无法解析时为空串
     */
    public static String getFormatTime(String time, String pattern) {
        Date date = parse(time);
        return date == null ? "" : format(date, pattern);
    }

    public static String getFormatTime(BmobDate date, String pattern) {
        return date == null ? "" : getFormatTime(date.getDate(), pattern);
    }

    /**
     * 年/月/日，如 "2016/03/15"（同 TimeUtil.parseBmobDate）
     */
    public static String parseBmobDate(BmobDate date) {
        return TimeUtil.parseBmobDate(date);
    }

    /**
     * 月-日 周几 时:分，如 "03-15 周二 19:30"
     */
    public static String formatDate(BmobDate date) {
        Date time = date == null ? null : parse(date.getDate());
        if (time == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
        // WEEK_DAYS. A Tuesday gives 3, then index 2, then 周二.
        return format(time, "MM-dd") + " 周" + WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1] + " " + format(time, "HH:mm");
    }

    /**
     * 当前时间，如 "20160315193005"，用于文件名
     */
    public static String getNowDate() {
        return format(new Date(), "yyyyMMddHHmmss");
    }

    public static String getTimeYYYY_MM_DD_HH_MM_SS(long millis) {
        return format(new Date(millis), BMOB_FORMAT);
    }

    /**
     * 列表里的相对时间：1 分钟内“刚刚”，1 小时内“N分钟前”，当天“N小时前”，昨天“昨天 HH:mm”，
     * 今年“MM-dd”，更早“yyyy-MM-dd”；无法解析时原样返回
     */
    public static String timeLogic(String time) {
        Date date = parse(time);
        return date == null ? time : timeLogic(date.getTime());
    }

    public static String timeLogic(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        // Integer division truncates toward zero, so 119 seconds ago gives 1 minute. A future time
        // gives zero or a negative count and falls into 刚刚.
        long minutes = (now.getTimeInMillis() - millis) / 60000;
        Calendar startOfToday = (Calendar) now.clone();
        startOfToday.set(Calendar.HOUR_OF_DAY, 0);
        startOfToday.set(Calendar.MINUTE, 0);
        startOfToday.set(Calendar.SECOND, 0);
        startOfToday.set(Calendar.MILLISECOND, 0);
        Date date = then.getTime();
        // The checks run in this order, so the minute rules win across midnight. At 00:20, a time
        // of 23:50 the day before shows 30分钟前, not 昨天.
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (!then.before(startOfToday)) {
            // Hours are truncated: 09:35 seen at 11:00 is 85 minutes, shown as 1小时前.
            return minutes / 60 + "小时前";
        } else if (millis >= startOfToday.getTimeInMillis() - 24 * 60 * 60 * 1000L) {
            return "昨天 " + format(date, "HH:mm");
        } else if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return format(date, "MM-dd");
        }
        return format(date, "yyyy-MM-dd");
    }
}
