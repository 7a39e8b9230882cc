// Stand-in for com.pickerview's TimePickerWindow: a popup with month, day, hour and minute wheels,
// opened at a given date; confirm reports that date's year with the chosen values (a day past the
// month's end becomes its last day).
package com.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerWindow extends PickerWindow {
    public enum Type {
        MONTH_DAY_HOUR_MIN
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Calendar calendar = Calendar.getInstance();
    private final NumberPicker month;
    private final NumberPicker day;
    private final NumberPicker hour;
    private final NumberPicker minute;
    private OnTimeSelectListener listener;

    public TimePickerWindow(Context context, Type type) {
        super(context);
        month = addWheel(1, 12);
        day = addWheel(1, 31);
        hour = addWheel(0, 23);
        minute = addWheel(0, 59);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        calendar.setTime(date);
        month.setValue(calendar.get(Calendar.MONTH) + 1);
        day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        hour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minute.setValue(calendar.get(Calendar.MINUTE));
        showAtLocation(parent, gravity, x, y);
    }

    @Override
    void onConfirm() {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month.getValue() - 1);
        // Every month offers days up to 31, so the day is clamped here; setting the day to 1
        // before the month stops the old day rolling the month over. For a date in 2023, day 31
        // with month 2 gives February 28.
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        calendar.set(Calendar.HOUR_OF_DAY, hour.getValue());
        calendar.set(Calendar.MINUTE, minute.getValue());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (listener != null) {
            listener.onTimeSelect(calendar.getTime());
        }
    }
}
