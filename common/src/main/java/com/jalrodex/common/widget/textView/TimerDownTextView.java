package com.jalrodex.common.widget.textView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down once a second from the time given by setTimes and shows what is left as
 * "[d天 ]hh:mm:ss". Each tick is reported to the listener; the tick that reaches zero reports all
 * fields as 0 and stops. A time that is already up shows zeros and reports nothing.
 */
public class TimerDownTextView extends TextView implements Runnable {

    public interface OnTimerTickListener {
        void onTimerTick(long day, long hour, long minute, long second, long ms);
    }

    private long remainSeconds;
    private OnTimerTickListener onTimerTickListener;

    public TimerDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param times {day, hour, minute, second}; any field may exceed its unit (e.g. 3600 seconds)
     */
    public void setTimes(long[] times) {
        remainSeconds = Math.max(0, ((times[0] * 24 + times[1]) * 60 + times[2]) * 60 + times[3]);
        showTime();
    }

    public void setOnTimerTickListener(OnTimerTickListener onTimerTickListener) {
        this.onTimerTickListener = onTimerTickListener;
    }

    public void beginRun() {
        removeCallbacks(this);
        if (remainSeconds > 0) {
            postDelayed(this, 1000);
        }
    }

    public void stopRun() {
        removeCallbacks(this);
    }

    @Override
    public void run() {
        remainSeconds--;
        showTime();
        // The next tick is queued first, so a listener that restarts the timer replaces it.
        if (remainSeconds > 0) {
            postDelayed(this, 1000);
        }
        if (onTimerTickListener != null) {
            onTimerTickListener.onTimerTick(remainSeconds / 86400, remainSeconds / 3600 % 24,
                    remainSeconds / 60 % 60, remainSeconds % 60, 0);
        }
    }

    private void showTime() {
        long day = remainSeconds / 86400;
        String time = String.format(Locale.CHINA, "%02d:%02d:%02d", remainSeconds / 3600 % 24,
                remainSeconds / 60 % 60, remainSeconds % 60);
        setText(day > 0 ? day + "天 " + time : time);
    }
}
