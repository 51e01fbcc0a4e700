package com.jalrodex.common.widget.androidPicker.picker.picker;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * A DatePicker with hour and minute wheels after the day.
 */
public class DateTimePicker extends DatePicker {

    public interface OnYearMonthDayTimePickListener {
        /**
         * All but the year are two digits; the hour is 00 to 23.
         */
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private int hour;
    private int minute;
    private WheelListView wvHour;
    private WheelListView wvMinute;
    private OnYearMonthDayTimePickListener onDateTimePickListener;

    /**
     * @param mode the code only opens the full picker with a 24-hour clock (mode 3)
     */
    public DateTimePicker(Activity activity, int mode) {
        super(activity, mode);
        Calendar now = Calendar.getInstance();
        hour = now.get(Calendar.HOUR_OF_DAY);
        minute = now.get(Calendar.MINUTE);
    }

    /**
     * Years from startYear to endYear, whole years.
     */
    public void setRange(int startYear, int endYear) {
        setRangeStart(startYear, 1, 1);
        setRangeEnd(endYear, 12, 31);
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        setSelectedItem(year, month, day);
        this.hour = hour;
        this.minute = minute;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener onDateTimePickListener) {
        this.onDateTimePickListener = onDateTimePickListener;
    }

    @Override
    protected void makeWheels(LinearLayout container) {
        super.makeWheels(container);
        wvHour = addWheel(container, "时");
        wvHour.setItems(numbers(0, 23), hour);
        wvMinute = addWheel(container, "分");
        wvMinute.setItems(numbers(0, 59), minute);
    }

    @Override
    protected void onSubmit() {
        if (onDateTimePickListener != null) {
            onDateTimePickListener.onDateTimePicked(String.valueOf(year), String.format("%02d", month),
                    String.format("%02d", day), wvHour.getSelectedText(), wvMinute.getSelectedText());
        }
    }
}
