/*
 * Builds and shows styled wheel-picker dialogs for dates, date-times, single lists, two-column
 * lists and linked two-level lists. It also converts between date strings, Calendar values and
 * second-based timestamps. Callers reach it through one lazily created shared instance, so the
 * year and month lower bounds in its fields apply to every later date dialog until they are
 * changed again. Date dialogs turn the caller's string into a preselected value through
 * getCalendar, which falls back to the current time, and the choice goes to the listener passed in
 * rather than being returned. checkDate reuses getCalendar and getDateString to cap one date
 * string at another.
 */
package com.renvatra.flybuyer.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.androidPicker.picker.picker.DatePicker;
import com.jalrodex.common.widget.androidPicker.picker.picker.DateTimePicker;
import com.jalrodex.common.widget.androidPicker.picker.picker.LinkagePicker;
import com.jalrodex.common.widget.androidPicker.picker.picker.OptionPicker;
import com.jalrodex.common.widget.androidPicker.picker.picker.OptionTwoPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * <p>描述：WheelPicker工具类<p>
 */
public class WheelPickerUtil {

    /**
     * Single shared instance, created on the first getInstance call; the range fields below live
     * on it, so every caller sees the bounds any other caller set.
     */
    private static WheelPickerUtil wheelPickerUtil;

    private static final int RANGE_YEAR_START = 1978;
    /**
     * Lower year bound for both date dialogs; it starts at RANGE_YEAR_START and keeps whatever a
     * setter or range overload last stored.
     */
    private int rangeYearStart = RANGE_YEAR_START;
    private static final int RANGE_MONTH_START = 1;
    /**
     * Lower month bound, 1-based like the picker's months; only onDatePicker reads it, while
     * onDateTimePicker limits by year alone.
     */
    private int rangeMonthStart = RANGE_MONTH_START;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static WheelPickerUtil getInstance() {
        if (wheelPickerUtil == null) {
            wheelPickerUtil = new WheelPickerUtil();
        }
        return wheelPickerUtil;
    }

    /**
     * Changes the bound for all later date and date-time dialogs, not only the next one.
     */
    public void setRangeYearStart(int rangeYearStart){
        this.rangeYearStart=rangeYearStart;
    }

    /**
     * Only onDatePicker uses this value; months are 1-based here, with January being 1.
     */
    public void setRangeMonthStart(int rangeMonthStart){
        this.rangeMonthStart=rangeMonthStart;
    }

    /**
     * 日历控件 设置监听
     *
     * @param dateStr        时间
     * @param formatPattern  格式
     * @param context        上下文
     * @param listener       结果回调
     * @param dismissListener 取消回调
     */
    public void onDatePicker(String dateStr, String formatPattern, Activity context, DatePicker.OnYearMonthDayPickListener listener, DialogInterface.OnDismissListener dismissListener) {
        DatePicker picker = new DatePicker(context, 0);
        // Every dialog in this class applies the same colour resources, with blue for both the
        // cancel and submit texts.
        picker.setTextColor(context.getResources().getColor(R.color.color_common_text), context.getResources().getColor(R.color.color_common_desc_light));
        picker.setLineColor(context.getResources().getColor(R.color.color_line));
        picker.setCancelTextColor(context.getResources().getColor(R.color.color_text_blue));
        picker.setSubmitTextColor(context.getResources().getColor(R.color.color_text_blue));
        Calendar calendar = Calendar.getInstance();
        // Earliest selectable day is day 1 of rangeMonthStart in rangeYearStart; with the defaults
        // that is year RANGE_YEAR_START, month 1, day 1.
        picker.setRangeStart(rangeYearStart, rangeMonthStart, 1);//开始时间
        // Latest selectable day is today. Calendar.MONTH counts from 0, so adding 1 converts it to
        // the picker's 1-based month, e.g. 11 for December becomes 12.
        picker.setRangeEnd(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH));//结束时间
        // Preselects the date parsed from dateStr, and an empty or unparsable string gives today;
        // getCalendar parses the string again for each field.
        picker.setSelectedItem(getCalendar(dateStr, formatPattern).get(Calendar.YEAR), getCalendar(dateStr, formatPattern).get(Calendar.MONTH) + 1, getCalendar(dateStr, formatPattern).get(Calendar.DATE));
        picker.setOnDatePickListener(listener);
        picker.setOnDismissListener(dismissListener);
        // The selection is not returned here; it is delivered through listener, and
        // dismissListener is attached before the dialog is shown.
        picker.show();
    }

    /**
     * 日历控件 设置监听
     *
     * @param dateStr        时间
     * @param formatPattern  格式
     * @param context        上下文
     * @param rangeYearStart 起始年
     * @param rangeMonthStart 起始月
     * @param listener       结果回调
     * @param dismissListener 取消回调
     */
    public void onDatePicker(String dateStr, String formatPattern, Activity context, int rangeYearStart,int rangeMonthStart, DatePicker.OnYearMonthDayPickListener listener, DialogInterface.OnDismissListener dismissListener) {
        // Stores the bounds on the shared instance before delegating, so they stay in effect for
        // later calls that use the shorter overload.
        this.rangeYearStart=rangeYearStart;
        this.rangeMonthStart=rangeMonthStart;
        onDatePicker(dateStr,formatPattern,context,listener,dismissListener);
    }

    /**
     * 日历控件 时间
     *
     * @param dateStr        时间
     * @param formatPattern  格式
     * @param context        上下文
     * @param listener       结果回调
     * @param dismissListener 取消回调
     */
    public void onDateTimePicker(String dateStr, String formatPattern, Activity context, DateTimePicker.OnYearMonthDayTimePickListener listener, DialogInterface.OnDismissListener dismissListener) {
        DateTimePicker picker = new DateTimePicker(context, 3);
        picker.setTextColor(context.getResources().getColor(R.color.color_common_text), context.getResources().getColor(R.color.color_common_desc_light));
        picker.setLineColor(context.getResources().getColor(R.color.color_line));
        picker.setCancelTextColor(context.getResources().getColor(R.color.color_text_blue));
        picker.setSubmitTextColor(context.getResources().getColor(R.color.color_text_blue));
        Calendar calendar = Calendar.getInstance();
        // Only a year range is set here, from rangeYearStart to the current year; rangeMonthStart
        // is not used by this dialog.
        picker.setRange(rangeYearStart, calendar.get(Calendar.YEAR));//开始时间
        // Preselects year, 1-based month, day, 24-hour hour and minute from dateStr, or the
        // current moment when it is empty or fails to parse. A pattern without hour and minute
        // fields parses to midnight, so both read as 0.
        picker.setSelectedItem(getCalendar(dateStr, formatPattern).get(Calendar.YEAR), getCalendar(dateStr, formatPattern).get(Calendar.MONTH) + 1, getCalendar(dateStr, formatPattern).get(Calendar.DATE),
                getCalendar(dateStr, formatPattern).get(Calendar.HOUR_OF_DAY), getCalendar(dateStr, formatPattern).get(Calendar.MINUTE));
        picker.setOnDateTimePickListener(listener);
        picker.setOnDismissListener(dismissListener);
        picker.show();
    }

    /**
     * 日历控件 时间
     *
     * @param dateStr        时间
     * @param formatPattern  格式
     * @param rangeYearStart 起始年
     * @param context        上下文
     * @param listener       结果回调
     * @param dismissListener 取消回调
     */
    public void onDateTimePicker(String dateStr, String formatPattern,int rangeYearStart, Activity context, DateTimePicker.OnYearMonthDayTimePickListener listener, DialogInterface.OnDismissListener dismissListener) {
       // As in the date overload, the new year bound stays on the shared instance for later calls.
       this.rangeYearStart=rangeYearStart;
        onDateTimePicker(dateStr,formatPattern,context,listener,dismissListener);
    }

    /**
     * 字符串转化calendar
     *
     * @param dateStr       时间
     * @param formatPattern 格式
     * @return Calendar
     */
    @SuppressLint("SimpleDateFormat")
    public Calendar getCalendar(String dateStr, String formatPattern) {
        // formatPattern must be a valid SimpleDateFormat pattern; an invalid one throws
        // IllegalArgumentException here, before any fallback can apply.
        SimpleDateFormat sdf = new SimpleDateFormat(formatPattern);
        // Starts at the current time in the default time zone, and is overwritten only when a date
        // was obtained.
        Calendar cal = Calendar.getInstance();
        Date date;
        // Null and empty strings skip parsing and use the current time.
        if (!TextUtils.isEmpty(dateStr)) {
            try {
                date = sdf.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
                // A string that does not match the pattern falls back to the current time instead
                // of passing the error to the caller.
                date = new Date();
            }
        } else {
            date = new Date();
        }
        if (null != date) {
            cal.setTime(date);
        }
        // Never null, and a fresh Calendar on each call, so callers can change it without
        // affecting one another.
        return cal;
    }

    /**
     * 时间戳转化字符串
     *
     * @param timeStamp      时间戳（秒）
     * @param formatPartter  格式
     * @return 格式化后的时间
     */
    @SuppressLint("SimpleDateFormat")
    public String getDateString(long timeStamp, String formatPartter){
        SimpleDateFormat sdf = new SimpleDateFormat(formatPartter);
        Date date = new Date();
        // The input is in seconds, and zero or negative keeps the current time; for example, 90
        // becomes 90000 ms, a minute and a half after the epoch.
        if(timeStamp > 0){
            date.setTime(timeStamp * 1000);
        }
        // Formats in the device's default time zone.
        return sdf.format(date);
    }

    /**
     * 线性滚轮选择器
     *
     * @param index    选择
     * @param list     数据
     * @param context  上下文
     * @param listener 回调
     */
    public void onWheelPicker(int index, ArrayList<String> list, Activity context, OptionPicker.OnOptionPickListener listener) {
        // Each single-column picker uses the same offset of 1 and height of 200 dp. The three
        // onWheelPicker overloads differ only in how the first item is chosen and whether a
        // dismiss listener is attached.
        OptionPicker picker = new OptionPicker(context, list);
        picker.setTextColor(context.getResources().getColor(R.color.color_common_text), context.getResources().getColor(R.color.color_common_desc_light));
        picker.setLineColor(context.getResources().getColor(R.color.color_line));
        picker.setOffset(1);
        picker.setHeight(ScreenUtils.dp2px(200));
        // The initial item is chosen by its position in list.
        picker.setSelectedIndex(index);
        picker.setCancelTextColor(context.getResources().getColor(R.color.color_text_blue));
        picker.setSubmitTextColor(context.getResources().getColor(R.color.color_text_blue));
        picker.setOnOptionPickListener(listener);
        picker.show();
    }

    /**
     * 线性滚轮选择器
     *
     * @param title    选中的文本
     * @param list     数据
     * @param context  上下文
     * @param listener 回调
     */
    public void onWheelPicker(String title, ArrayList<String> list, Activity context, OptionPicker.OnOptionPickListener listener) {
        OptionPicker picker = new OptionPicker(context, list);
        picker.setTextColor(context.getResources().getColor(R.color.color_common_text), context.getResources().getColor(R.color.color_common_desc_light));
        picker.setLineColor(context.getResources().getColor(R.color.color_line));
        picker.setOffset(1);
        picker.setHeight(ScreenUtils.dp2px(200));
        // The initial item is chosen by matching its text instead of its position.
        picker.setSelectedItem(title);
        picker.setCancelTextColor(context.getResources().getColor(R.color.color_text_blue));
        picker.setSubmitTextColor(context.getResources().getColor(R.color.color_text_blue));
        picker.setOnOptionPickListener(listener);
        picker.show();
    }

    /**
     * 线性滚轮选择器
     *
     * @param index    选择
     * @param list     数据
     * @param context  上下文
     * @param listener 回调
     * @param dismissListener 取消回调
     */
    public void onWheelPicker(int index, ArrayList<String> list, Activity context, OptionPicker.OnOptionPickListener listener, DialogInterface.OnDismissListener dismissListener) {
        OptionPicker picker = new OptionPicker(context, list);
        picker.setTextColor(context.getResources().getColor(R.color.color_common_text), context.getResources().getColor(R.color.color_common_desc_light));
        picker.setLineColor(context.getResources().getColor(R.color.color_line));
        picker.setOffset(1);
        picker.setHeight(ScreenUtils.dp2px(200));
        picker.setSelectedIndex(index);
        picker.setCancelTextColor(context.getResources().getColor(R.color.color_text_blue));
        picker.setSubmitTextColor(context.getResources().getColor(R.color.color_text_blue));
        picker.setOnOptionPickListener(listener);
        picker.setOnDismissListener(dismissListener);
        picker.show();
    }

    /**
     * 线性滚轮选择器 双选
     * @param index1    选择
     * @param index2    选择
     * @param label1    显示
     * @param label2    显示
     * @param list1     数据
     * @param list2     数据
     * @param context   上下文
     * @param listener  回调
     * @param dismissListener  取消回调
     */
    public void onOptionTwoPicker(int index1, int index2,String label1,String label2, String[] list1, String[] list2, Activity context, OptionTwoPicker.OnOptionPickListener listener, DialogInterface.OnDismissListener dismissListener) {
        // Each column gets its own initial index and label string; the next overload does the same
        // with lists in place of arrays.
        OptionTwoPicker picker = new OptionTwoPicker(context, list1,list2);
        picker.setTextColor(context.getResources().getColor(R.color.color_common_text), context.getResources().getColor(R.color.color_common_desc_light));
        picker.setLineColor(context.getResources().getColor(R.color.color_line));
        picker.setOffset(1);
        picker.setHeight(ScreenUtils.dp2px(200));
        picker.setSelectedIndex1(index1);
        picker.setSelectedIndex2(index2);
        picker.setLabel1(label1);
        picker.setLabel2(label2);
        picker.setCancelTextColor(context.getResources().getColor(R.color.color_text_blue));
        picker.setSubmitTextColor(context.getResources().getColor(R.color.color_text_blue));
        picker.setOnOptionPickListener(listener);
        picker.setOnDismissListener(dismissListener);
        picker.show();
    }

    /**
     * 线性滚轮选择器 双选
     * @param index1    选择
     * @param index2    选择
     * @param label1    显示
     * @param label2    显示
     * @param list1     数据
     * @param list2     数据
     * @param context   上下文
     * @param listener  回调
     * @param dismissListener  取消回调
     */
    public void onOptionTwoPicker(int index1, int index2,String label1,String label2, ArrayList<String> list1, ArrayList<String> list2, Activity context, OptionTwoPicker.OnOptionPickListener listener, DialogInterface.OnDismissListener dismissListener) {
        // Same setup as the array overload above, but built from lists.
        OptionTwoPicker picker = new OptionTwoPicker(context, list1,list2);
        picker.setTextColor(context.getResources().getColor(R.color.color_common_text), context.getResources().getColor(R.color.color_common_desc_light));
        picker.setLineColor(context.getResources().getColor(R.color.color_line));
        picker.setOffset(1);
        picker.setHeight(ScreenUtils.dp2px(200));
        picker.setSelectedIndex1(index1);
        picker.setSelectedIndex2(index2);
        picker.setLabel1(label1);
        picker.setLabel2(label2);
        picker.setCancelTextColor(context.getResources().getColor(R.color.color_text_blue));
        picker.setSubmitTextColor(context.getResources().getColor(R.color.color_text_blue));
        picker.setOnOptionPickListener(listener);
        picker.setOnDismissListener(dismissListener);
        picker.show();
    }

    /**
     * 检测日期，超过最大日期，重置为最大日期
     * @param dateStr1      待检测日期
     * @param dateStr2      最大日期
     * @param formatPattern 格式
     */
    public static String checkDate(String dateStr1, String dateStr2, String formatPattern){
        // Both strings go through getCalendar, so an empty or unparsable value counts as the
        // current time; an empty dateStr2 makes now the cap.
        long selDate = WheelPickerUtil.getInstance().getCalendar(dateStr1, formatPattern).getTimeInMillis();
        long rightDate = WheelPickerUtil.getInstance().getCalendar(dateStr2, formatPattern).getTimeInMillis();
        // Only a strictly later date is replaced, and equal times keep dateStr1. For example,
        // 10000 ms checked against a maximum of 4000 ms returns the maximum, reformatted with
        // milliseconds dropped by the division.
        if(selDate > rightDate){
            // getDateString 需要秒级时间戳
            return WheelPickerUtil.getInstance().getDateString(rightDate / 1000, formatPattern);
        }else{
            // The caller's string is returned unchanged rather than reformatted, so its text may
            // differ from what the pattern would print.
            return dateStr1;
        }
    }

    /**
     * 线性滚轮联动选择器
     *
     * @param index1    选中的文本
     * @param index2    选中的文本
     * @param list1     数据
     * @param list2     数据
     * @param context   上下文
     * @param listener  回调
     * @param dismissListener  取消回调
     */
    public void onLinkTwoPicker(String index1, String index2, ArrayList<String> list1, ArrayList<ArrayList<String>> list2, Activity context, LinkagePicker.OnLinkageListener listener, DialogInterface.OnDismissListener dismissListener) {
        LinkagePicker picker = new LinkagePicker(context, list1,list2);
        picker.setTextColor(context.getResources().getColor(R.color.color_common_text), context.getResources().getColor(R.color.color_common_desc_light));
        picker.setLineColor(context.getResources().getColor(R.color.color_line));
        picker.setOffset(1);
        picker.setHeight(ScreenUtils.dp2px(200));
        // Preselection happens only when both texts are non-empty; otherwise the picker keeps its
        // own default selection.
        if(!TextUtils.isEmpty(index1) && !TextUtils.isEmpty(index2)){
            picker.setSelectedItem(index1,index2);
        }
        picker.setCancelTextColor(context.getResources().getColor(R.color.color_text_blue));
        picker.setSubmitTextColor(context.getResources().getColor(R.color.color_text_blue));
        picker.setOnLinkageListener(listener);
        picker.setOnDismissListener(dismissListener);
        picker.show();
    }
}
