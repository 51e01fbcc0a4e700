/*
 * A two-level picker: firstList feeds the first wheel, and secondList.get(i) gives the second
 * wheel's rows for first row i, so the two lists must line up by index. The stored selection is
 * applied when makeWheels builds the wheels. Turning the first wheel refills the second one and
 * resets it to its top row.
 */
package com.jalrodex.common.widget.androidPicker.picker.picker;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Two wheels where the second lists the children of the first wheel's selection.
 */
public class LinkagePicker extends WheelPicker {

    public interface OnLinkageListener {
        void onPicked(String first, String second);
    }

    private final ArrayList<String> firstList;
    private final ArrayList<ArrayList<String>> secondList;
    private int selectedFirst;
    private int selectedSecond;
    private OnLinkageListener onLinkageListener;
    private WheelListView wheel1;
    private WheelListView wheel2;

    public LinkagePicker(Activity activity, ArrayList<String> firstList, ArrayList<ArrayList<String>> secondList) {
        super(activity);
        this.firstList = firstList;
        this.secondList = secondList;
    }

    /**
     * Texts that are not in their lists select the first rows.
     */
    public void setSelectedItem(String first, String second) {
        // Math.max turns indexOf's -1 for an unknown first text into row 0, and that row's child
        // list is then searched for the second text.
        selectedFirst = Math.max(0, firstList.indexOf(first));
        selectedSecond = secondList.get(selectedFirst).indexOf(second);
    }

    public void setOnLinkageListener(OnLinkageListener onLinkageListener) {
        this.onLinkageListener = onLinkageListener;
    }

    @Override
    protected void makeWheels(LinearLayout container) {
        wheel1 = addWheel(container, null);
        wheel2 = addWheel(container, null);
        wheel1.setItems(firstList, selectedFirst);
        // The child list is chosen by the first wheel's actual index rather than by selectedFirst,
        // so it always matches what wheel1 shows.
        wheel2.setItems(secondList.get(wheel1.getSelectedIndex()), selectedSecond);
        wheel1.setOnWheelChangeListener(new WheelListView.OnWheelChangeListener() {
            @Override
            public void onWheelChanged() {
                wheel2.setItems(secondList.get(wheel1.getSelectedIndex()), 0);
            }
        });
    }

    @Override
    protected void onSubmit() {
        if (onLinkageListener != null) {
            onLinkageListener.onPicked(wheel1.getSelectedText(), wheel2.getSelectedText());
        }
    }
}
