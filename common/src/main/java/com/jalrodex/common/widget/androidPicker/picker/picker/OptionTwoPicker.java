/*
 * Two unrelated wheels side by side; unlike LinkagePicker, turning one wheel never refills the
 * other. The setters store indices and labels, which are read only when makeWheels creates the
 * wheels, so they must be set before then to show. onSubmit reports the current index and text of
 * both wheels.
 */
package com.jalrodex.common.widget.androidPicker.picker.picker;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.List;

/**
 * Picks one text from each of two independent lists, each with an optional label after it.
 */
public class OptionTwoPicker extends WheelPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(int index1, String item1, int index2, String item2);
    }

    private final List<String> options1;
    private final List<String> options2;
    private int selectedIndex1;
    private int selectedIndex2;
    private String label1;
    private String label2;
    private OnOptionPickListener onOptionPickListener;
    private WheelListView wheel1;
    private WheelListView wheel2;

    public OptionTwoPicker(Activity activity, String[] options1, String[] options2) {
        // Arrays.asList wraps the arrays without copying them, so later writes to the arrays show
        // through the lists.
        this(activity, Arrays.asList(options1), Arrays.asList(options2));
    }

    public OptionTwoPicker(Activity activity, List<String> options1, List<String> options2) {
        super(activity);
        this.options1 = options1;
        this.options2 = options2;
    }

    public void setSelectedIndex1(int selectedIndex1) {
        this.selectedIndex1 = selectedIndex1;
    }

    public void setSelectedIndex2(int selectedIndex2) {
        this.selectedIndex2 = selectedIndex2;
    }

    public void setLabel1(String label1) {
        this.label1 = label1;
    }

    public void setLabel2(String label2) {
        this.label2 = label2;
    }

    public void setOnOptionPickListener(OnOptionPickListener onOptionPickListener) {
        this.onOptionPickListener = onOptionPickListener;
    }

    @Override
    protected void makeWheels(LinearLayout container) {
        // label1 and label2 stay null unless set, and they go straight to addWheel, which the
        // other pickers also call with null.
        wheel1 = addWheel(container, label1);
        wheel1.setItems(options1, selectedIndex1);
        wheel2 = addWheel(container, label2);
        wheel2.setItems(options2, selectedIndex2);
    }

    @Override
    protected void onSubmit() {
        if (onOptionPickListener != null) {
            // index1 and item1 come from the first wheel and index2 and item2 from the second,
            // each read at submit time.
            onOptionPickListener.onOptionPicked(wheel1.getSelectedIndex(), wheel1.getSelectedText(),
                    wheel2.getSelectedIndex(), wheel2.getSelectedText());
        }
    }
}
