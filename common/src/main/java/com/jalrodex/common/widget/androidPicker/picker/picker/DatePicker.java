/*
 * A three-wheel date picker whose hooks, makeWheels and onSubmit, come from WheelPicker. The
 * fields year, month and day hold the selection. Any wheel change re-reads all three wheels, and
 * refreshDate then clamps them into the range and refills every wheel. In this way the month and
 * day lists shrink or grow with the chosen year and month. The range and selection setters only
 * store values, so they take effect at the next refreshDate.
 */
package com.jalrodex.common.widget.androidPicker.picker.picker;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Picks a year, month and day inside a range; months and days follow the chosen year and month.
 * It opens on today unless setSelectedItem says otherwise.
 */
public class DatePicker extends WheelPicker {

    public interface OnYearMonthDayPickListener {
        /**
         * Month and day are two digits, e.g. "2017", "03", "09".
         */
        void onDatePicked(String year, String month, String day);
    }

    /**
     * Inclusive bounds as {year, month 1 to 12, day}; the default runs from 1970-01-01 to
     * 2100-12-31.
     */
    private int[] rangeStart = {1970, 1, 1};
    private int[] rangeEnd = {2100, 12, 31};
    protected int year;
    protected int month;
    protected int day;
    private WheelListView wvYear;
    private WheelListView wvMonth;
    private WheelListView wvDay;
    private OnYearMonthDayPickListener onDatePickListener;

    /**
     * @param mode the code only opens the full year-month-day picker (mode 0)
     */
    public DatePicker(Activity activity, int mode) {
        super(activity);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1 to match the 1 to 12 months used here.
        setSelectedItem(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    public void setRangeStart(int year, int month, int day) {
        rangeStart = new int[]{year, month, day};
    }

    public void setRangeEnd(int year, int month, int day) {
        rangeEnd = new int[]{year, month, day};
    }

    /**
     * Month is 1 to 12.
     */
    public void setSelectedItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener onDatePickListener) {
        this.onDatePickListener = onDatePickListener;
    }

    @Override
    protected void makeWheels(LinearLayout container) {
        WheelListView.OnWheelChangeListener listener = new WheelListView.OnWheelChangeListener() {
            @Override
            public void onWheelChanged() {
                // Wheel texts are zero-padded numbers, which parseInt reads as decimal, so "09"
                // gives 9.
                year = Integer.parseInt(wvYear.getSelectedText());
                month = Integer.parseInt(wvMonth.getSelectedText());
                day = Integer.parseInt(wvDay.getSelectedText());
                refreshDate();
            }
        };
        wvYear = addWheel(container, "年");
        wvMonth = addWheel(container, "月");
        wvDay = addWheel(container, "日");
        wvYear.setOnWheelChangeListener(listener);
        wvMonth.setOnWheelChangeListener(listener);
        wvDay.setOnWheelChangeListener(listener);
        refreshDate();
    }

    /**
     * Refills the wheels for the selected year and month, keeping each value inside the range.
     */
    private void refreshDate() {
        // The order matters: year first, then month within that year's bounds, then day within
        // that month. With range 2010-05-20 to 2020-03-10 and selection 2020-07-31, the year stays
        // 2020, months run 01 to 03 so month becomes 3, and days run 01 to 10 so day becomes 10.
        year = Math.max(rangeStart[0], Math.min(year, rangeEnd[0]));
        // The second argument is the selected index, that is, the value's offset from the first
        // item.
        wvYear.setItems(numbers(rangeStart[0], rangeEnd[0]), year - rangeStart[0]);
        int monthFrom = year == rangeStart[0] ? rangeStart[1] : 1;
        int monthTo = year == rangeEnd[0] ? rangeEnd[1] : 12;
        month = Math.max(monthFrom, Math.min(month, monthTo));
        wvMonth.setItems(numbers(monthFrom, monthTo), month - monthFrom);
        int dayFrom = year == rangeStart[0] && month == rangeStart[1] ? rangeStart[2] : 1;
        // Outside the end month the day count comes from the calendar; GregorianCalendar takes a
        // zero-based month, so February 2016 gives 29.
        int dayTo = year == rangeEnd[0] && month == rangeEnd[1] ? rangeEnd[2]
                : new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        day = Math.max(dayFrom, Math.min(day, dayTo));
        wvDay.setItems(numbers(dayFrom, dayTo), day - dayFrom);
    }

    protected static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            // Locale.CHINA keeps ASCII digits, and %02d pads to two digits while leaving
            // four-digit years unchanged.
            list.add(String.format(Locale.CHINA, "%02d", i));
        }
        return list;
    }

    @Override
    protected void onSubmit() {
        if (onDatePickListener != null) {
            // The wheel texts are reported as shown, so month and day arrive zero-padded.
            onDatePickListener.onDatePicked(wvYear.getSelectedText(), wvMonth.getSelectedText(), wvDay.getSelectedText());
        }
    }
}
