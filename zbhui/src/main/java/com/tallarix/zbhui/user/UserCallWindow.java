/*
 * Builds a focusable, full-width bottom popup from the user_call_window layout that shows the
 * given phone number and slides in with popupAnimation. The popup's ok button dials that number
 * and its cancel button only closes the popup.
 */
package com.tallarix.zbhui.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tallarix.zbhui.R;

/**
 * The bottom window of the user tab that offers to call customer service at phone.
 */
public class UserCallWindow extends PopupWindow {

	public UserCallWindow(final Activity act, final String phone) {
		super(LayoutInflater.from(act).inflate(R.layout.user_call_window, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		setBackgroundDrawable(new ColorDrawable(act.getResources().getColor(R.color.white)));
		setAnimationStyle(R.style.popupAnimation);
		View view = getContentView();
		((TextView) view.findViewById(R.id.user_call_phone)).setText(phone);
		view.findViewById(R.id.user_call_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// ACTION_CALL places the call directly instead of opening the dialer, so the app
				// needs the CALL_PHONE permission. The popup is dismissed before the call screen
				// starts.
				act.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
			}
		});
		view.findViewById(R.id.user_call_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
