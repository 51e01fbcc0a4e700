package com.jalrodex.common.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that passes clicks on to onNormalClick, dropping a repeat click on the same view
 * within 500 ms (a double tap).
 */
public abstract class OnCustomClickListener implements View.OnClickListener {
    private static final long REPEAT_INTERVAL = 500;
    private View lastView;
    private long lastTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (v == lastView && now - lastTime < REPEAT_INTERVAL) {
            return;
        }
        lastView = v;
        lastTime = now;
        onNormalClick(v);
    }

    public void onNormalClick(View v) {
    }
}
