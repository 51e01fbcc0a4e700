/*
 * Shows a list of strings as one picker wheel and keeps one selected index into it. setItems
 * replaces the list, clamps the index into range and scrolls the selected row into the middle; a
 * tap moves the index instead. Both paths then call notifyDataSetChanged, because the adapter
 * reads items and selectedIndex directly when it draws each row. onMeasure gives the list a height
 * of 2 * offset + 1 rows whenever the parent does not fix the height itself.
 */
package com.jalrodex.common.widget.androidPicker.picker.picker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrodex.common.widget.androidPicker.common.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One wheel of a picker: a list of texts, 2 * offset + 1 rows high unless its parent sets a
 * height. A tap selects a row, which then shows in the selected colour.
 */
class WheelListView extends ListView {

    interface OnWheelChangeListener {
        void onWheelChanged();
    }

    /**
     * Shared by every row the adapter makes and by onMeasure, so the wheel's measured height is
     * always a whole number of rows.
     */
    private final int rowHeight = ConvertUtils.toPx(40.0F);
    private final int offset;
    private List<String> items = new ArrayList<>();
    /**
     * getView compares each position with this index to choose the row's colour, so the index must
     * be set before the adapter is told to redraw.
     */
    private int selectedIndex;
    private OnWheelChangeListener onWheelChangeListener;
    private final BaseAdapter adapter;

    WheelListView(Context context, int offset, int lineColor, final int colorSelected, final int colorNormal) {
        super(context);
        this.offset = offset;
        setDivider(new ColorDrawable(lineColor));
        setDividerHeight(1);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are always TextViews made further down, because this adapter
                // returns nothing else; a reused row gets new text and a new colour.
                TextView tv = (TextView) convertView;
                if (tv == null) {
                    tv = new TextView(parent.getContext());
                    tv.setGravity(Gravity.CENTER);
                    // The row's parent is the list, so AbsListView.LayoutParams is needed here;
                    // the fixed height keeps every row rowHeight tall.
                    tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
                }
                tv.setText(items.get(position));
                // The colour is set on every bind, so a recycled row that was once selected does
                // not keep the selected colour.
                tv.setTextColor(position == selectedIndex ? colorSelected : colorNormal);
                return tv;
            }
        };
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                // Redraws every visible row, so the old row loses the selected colour and the new
                // row gains it.
                adapter.notifyDataSetChanged();
                if (onWheelChangeListener != null) {
                    onWheelChangeListener.onWheelChanged();
                }
            }
        });
    }

    void setOnWheelChangeListener(OnWheelChangeListener onWheelChangeListener) {
        this.onWheelChangeListener = onWheelChangeListener;
    }

    /**
     * An index outside the list selects the nearest end.
     */
    void setItems(List<String> items, int selected) {
        this.items = items;
        // With 5 items, selected 7 becomes 4 and -2 becomes 0. An empty list gives min(selected,
        // -1) and then max 0, so the index is 0 with no row behind it.
        selectedIndex = Math.max(0, Math.min(selected, items.size() - 1));
        adapter.notifyDataSetChanged();
        // Puts the selected row offset rows below the top row, which is the middle of a wheel 2 *
        // offset + 1 rows high. For example, offset 2 and index 5 put row 3 at the top; index 1
        // clamps to 0 and stays on the second row.
        setSelection(Math.max(0, selectedIndex - offset));
    }

    int getSelectedIndex() {
        return selectedIndex;
    }

    String getSelectedText() {
        // This needs a non-empty list from setItems, because selectedIndex is read without a
        // check.
        return items.get(selectedIndex);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height from the parent is kept as it is. AT_MOST or UNSPECIFIED becomes an
        // exact height instead; for example, offset 2 gives five rows of 40 dp.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(rowHeight * (2 * offset + 1), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
