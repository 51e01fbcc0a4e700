/*
 * Shows a single-column wheel of strings from a shared instance. Each call builds a fresh
 * OptionPicker on the given activity and styles it with the common library's colours and a 200dp
 * height converted to pixels. It then preselects the given text and shows the picker, and the pick
 * reaches the caller's listener.
 */
package com.renvatra.flylamp.util;

import android.app.Activity;

import com.jalrodex.common.R;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.androidPicker.picker.picker.OptionPicker;

import java.util.ArrayList;

/**
 * <p>描述：WheelPicker工具类<p>
 */
public class WheelPickerUtil {

    /**
     * getInstance creates this lazily on first use; it holds no state of its own.
     */
    private static WheelPickerUtil wheelPickerUtil;

    public static WheelPickerUtil getInstance() {
        if (wheelPickerUtil == null) {
            wheelPickerUtil = new WheelPickerUtil();
        }
        return wheelPickerUtil;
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
        picker.setTextColor(context.getResources().getColor(R.color.common_widget_text), context.getResources().getColor(R.color.common_widget_desc));
        picker.setLineColor(context.getResources().getColor(R.color.common_widget_line));
        picker.setOffset(1);
        picker.setHeight(ScreenUtils.dp2px(200));
        // title is the entry to preselect, not a heading for the picker.
        picker.setSelectedItem(title);
        picker.setCancelTextColor(context.getResources().getColor(R.color.common_widget_accent));
        picker.setSubmitTextColor(context.getResources().getColor(R.color.common_widget_accent));
        picker.setOnOptionPickListener(listener);
        picker.show();
    }
}
