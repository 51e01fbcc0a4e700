/*
 * A ListView that, once touch input stops, smooth-scrolls the list so a row lines up at the top,
 * and records the row below it as the selected position. Each touch stores its y in mLastDownY and
 * posts a delayed message carrying the same y. When the message arrives and its y still equals
 * mLastDownY, no later touch has changed it, so the handler scrolls and updates selectPos.
 */
package com.tallarix.zbhui.homepage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class SearchItemListView extends ListView {
	private float mLastDownY = 0;
	private int MSG = 51519504;
	private boolean lastIsUp = false;
	private int selectPos = 1;

	public SearchItemListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG) {
				float lastY = (Float) msg.obj;
				if (mLastDownY < lastY) {
					lastIsUp = false;
				} else {
					lastIsUp = true;
				}

				if (lastY == mLastDownY) {
					if (lastIsUp) {
						smoothScrollToPosition(getFirstVisiblePosition());
					} else {
						smoothScrollToPosition(getFirstVisiblePosition() - 1);
					}
					// selectPos is the row just below the first visible one; for example, first
					// visible 4 gives 5. It is 1 before any scroll.
					selectPos = getFirstVisiblePosition() + 1;
				}
			}
		}
	};

	private void sendMessage(float lastY) {
		Message message = new Message();
		message.what = MSG;
		message.obj = lastY;
		// The 100 ms delay is a debounce: only a message whose y is not overwritten by a newer
		// touch within that time leads to a scroll.
		handler.sendMessageDelayed(message, 100);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mLastDownY = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			sendMessage(ev.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			sendMessage(ev.getY());
			break;
		case MotionEvent.ACTION_UP:
			sendMessage(ev.getY());
			break;

		}

		return super.onTouchEvent(ev);
	}

	public int getSelectPos() {
		return selectPos;
	}

}
