/*
 * A value for one picked cell. Equality ignores charge and row, so picking the same site, time
 * slot and calendar day again matches the entry already held in a collection.
 */
package cn.bmob.app.pkball.ui.me;

import java.util.Calendar;

/**
 * 订场表里选中的一格：场地、时段、日期，它的价格（元）和它在预订面板上占的行
 */
class SlotSelection {
    int siteIndex;
    int timeIndex;
    Calendar date;
    int charge;
    int row;

    /**
     * 同一场地、同一时段、同一天即相等
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SlotSelection)) {
            return false;
        }
        SlotSelection other = (SlotSelection) o;
        // Dates compare by year and day of year only, so two Calendars at different hours of one
        // day are equal; date must be non-null on both sides.
        return siteIndex == other.siteIndex && timeIndex == other.timeIndex
                && date.get(Calendar.YEAR) == other.date.get(Calendar.YEAR)
                && date.get(Calendar.DAY_OF_YEAR) == other.date.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public int hashCode() {
        // Uses only the fields equals always compares, so equal selections hash alike; for
        // example, site 2 and slot 3 give 2*31+3 = 65 on any day.
        return siteIndex * 31 + timeIndex;
    }
}
