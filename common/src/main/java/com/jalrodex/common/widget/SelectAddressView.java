package com.jalrodex.common.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.common.R;
import com.jalrodex.common.bean.AMapLocationBean;

import java.io.InputStreamReader;
import java.util.List;

/**
 * A province / city / area picker shown in a popup at the bottom of a window. The regions come
 * from assets/common_regions.json. Both a confirmed pick and a location arrive as a region
 * through OnCitySelectedListener2.onLocateSuc.
 */
public class SelectAddressView extends LinearLayout implements View.OnClickListener,
        NumberPicker.OnValueChangeListener {

    public interface OnCitySelectedListener2 {
        void onLocateSuc(AMapLocationBean aMapLocationBean);

        void onLocateFail(int code, String msg);
    }

    /**
     * A province, city or area; areas have no children.
     */
    private static class Region {
        String name;
        String code;
        List<Region> children;
    }

    private final List<Region> provinces;
    private final NumberPicker npProvince;
    private final NumberPicker npCity;
    private final NumberPicker npArea;
    private final PopupWindow popupWindow;
    private OnCitySelectedListener2 listener;

    public SelectAddressView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        inflate(activity, R.layout.select_address_view, this);
        npProvince = (NumberPicker) findViewById(R.id.np_province);
        npCity = (NumberPicker) findViewById(R.id.np_city);
        npArea = (NumberPicker) findViewById(R.id.np_area);
        npProvince.setOnValueChangedListener(this);
        npCity.setOnValueChangedListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        try (InputStreamReader reader = new InputStreamReader(activity.getAssets().open("common_regions.json"), "UTF-8")) {
            provinces = new Gson().fromJson(reader, new TypeToken<List<Region>>() {
            }.getType());
        } catch (Exception e) {
            throw new IllegalStateException("assets/common_regions.json is unreadable", e);
        }
        popupWindow = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnCitySelectedListener2(OnCitySelectedListener2 listener) {
        this.listener = listener;
    }

    /**
     * Opens the picker at the bottom of the window, preset to the given names where they match.
     */
    public void show(Window window, String province, String city, String area) {
        fill(npProvince, provinces, province);
        fill(npCity, provinces.get(npProvince.getValue()).children, city);
        fill(npArea, currentCity().children, area);
        popupWindow.showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * There is no location service in this build, so the request fails. The answer is posted,
     * so it comes after the caller has finished its own click handling (this view is not attached
     * to a window then, so View.post would hold it back).
     */
    public void requestLocation() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLocateFail(-1, getContext().getString(R.string.common_locate_fail));
            }
        });
    }

    private Region currentCity() {
        return provinces.get(npProvince.getValue()).children.get(npCity.getValue());
    }

    private static void fill(NumberPicker picker, List<Region> regions, String selected) {
        String[] names = new String[regions.size()];
        int index = 0;
        for (int i = 0; i < names.length; i++) {
            names[i] = regions.get(i).name;
            if (names[i].equals(selected)) {
                index = i;
            }
        }
        // The old names go first: NumberPicker checks them against the new bounds.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(index);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == npProvince) {
            fill(npCity, provinces.get(newVal).children, null);
        }
        fill(npArea, currentCity().children, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            Region province = provinces.get(npProvince.getValue());
            Region city = currentCity();
            Region area = city.children.get(npArea.getValue());
            AMapLocationBean bean = new AMapLocationBean();
            bean.setProvince(province.name);
            bean.setCity(city.name);
            bean.setDistrict(area.name);
            bean.setAdCode(area.code);
            listener.onLocateSuc(bean);
        }
        popupWindow.dismiss();
    }
}
