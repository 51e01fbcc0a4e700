/*
 * A single-wheel picker over a list of texts. The index given to setSelectedIndex or
 * setSelectedItem is only stored, and it reaches the wheel when makeWheels builds it. onSubmit
 * reports the wheel's current index and text.
 */
package com.jalrodex.common.widget.androidPicker.picker.picker;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Picks one of a list of texts.
 */
public class OptionPicker extends WheelPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private final ArrayList<String> options;
    private int selectedIndex;
    private OnOptionPickListener onOptionPickListener;
    private WheelListView wheel;

    public OptionPicker(Activity activity, ArrayList<String> options) {
        super(activity);
        this.options = options;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * A text that is not in the list selects the first row.
     */
    public void setSelectedItem(String item) {
        // indexOf compares with equals and returns the first match, so with duplicate texts the
        // earliest row is chosen.
        selectedIndex = options.indexOf(item);
    }

    public void setOnOptionPickListener(OnOptionPickListener onOptionPickListener) {
        this.onOptionPickListener = onOptionPickListener;
    }

    @Override
    protected void makeWheels(LinearLayout container) {
        wheel = addWheel(container, null);
        wheel.setItems(options, selectedIndex);
    }

    @Override
    protected void onSubmit() {
        if (onOptionPickListener != null) {
            // Index and text both come from the wheel at submit time, not from selectedIndex.
            onOptionPickListener.onOptionPicked(wheel.getSelectedIndex(), wheel.getSelectedText());
        }
    }
}
