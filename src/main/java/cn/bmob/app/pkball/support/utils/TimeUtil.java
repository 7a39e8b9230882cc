/*
 * Parses Bmob date strings in the form "yyyy-MM-dd HH:mm:ss" and turns them into display text or a
 * comparison with the current time. Each call builds its own SimpleDateFormat objects, so no
 * formatter is shared between calls.
 */
package cn.bmob.app.pkball.support.utils;

import cn.bmob.v3.datatype.BmobDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    public static String parseBmobDate(BmobDate bomDate) {
        String parseBomDate = "";
        // A null date gives "". An unparsable date also gives "", after its stack trace is
        // printed.
        if (bomDate == null) return parseBomDate;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(bomDate.getDate());
            // The time is dropped, and dashes become slashes: yyyy-MM-dd HH:mm:ss becomes
            // yyyy/MM/dd.
            parseBomDate = new SimpleDateFormat("yyyy/MM/dd").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parseBomDate;
    }

    public static String parseBmobDate(BmobDate bomDate, String format) {
        String parseBomDate = "";
        if (bomDate == null) return parseBomDate;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(bomDate.getDate());
            // format is a SimpleDateFormat pattern chosen by the caller.
            parseBomDate = new SimpleDateFormat(format).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parseBomDate;
    }

    public static String parseDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(date);
    }

    public static int compareTo(Date date) {
        Calendar nowCalendar = Calendar.getInstance();
        Calendar checkCalendar = Calendar.getInstance();
        checkCalendar.setTime(date);
        // Positive when date is after now, negative when before, and 0 only when they are equal to
        // the millisecond.
        return checkCalendar.compareTo(nowCalendar);
    }

    public static int compareTo(BmobDate date) {
        try {
            Date result = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date.getDate());
            return compareTo(result);
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparsable date returns 1, so it counts as later than now.
            return 1;
        }
    }

    /**
     * Builds text such as "03-7（周六）9:5". The month is padded to two digits, while the day, hour
     * and minute are appended as plain numbers. If parsing fails, the result is "".
     */
    public static String getStartTime(BmobDate bomDate) {
        StringBuilder stringBuilder = new StringBuilder();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // 解析后通过格式化器自身的日历读取各字段
            simpleDateFormat.parse(bomDate.getDate());
            // After parse, the formatter's own calendar holds the parsed fields, so no separate
            // Date or Calendar is built.
            Calendar calendar = simpleDateFormat.getCalendar();
            int month = calendar.get(Calendar.MONTH) + 1;
            if(month < 10)
                stringBuilder.append("0" + month);
            else
                stringBuilder.append(month);
            stringBuilder.append("-" + calendar.get(Calendar.DAY_OF_MONTH));
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            stringBuilder.append("（周");
            // DAY_OF_WEEK runs from SUNDAY to SATURDAY, and each value maps to one Chinese weekday
            // character inside full-width parentheses.
            switch (weekDay) {
                case Calendar.SUNDAY:
                    stringBuilder.append("日）");
                    break;
                case Calendar.MONDAY:
                    stringBuilder.append("一）");
                    break;
                case Calendar.TUESDAY:
                    stringBuilder.append("二）");
                    break;
                case Calendar.WEDNESDAY:
                    stringBuilder.append("三）");
                    break;
                case Calendar.THURSDAY:
                    stringBuilder.append("四）");
                    break;
                case Calendar.FRIDAY:
                    stringBuilder.append("五）");
                    break;
                case Calendar.SATURDAY:
                    stringBuilder.append("六）");
                    break;
            }
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            stringBuilder.append(hour + ":" + minute);
        }catch (ParseException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
