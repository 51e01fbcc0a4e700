/*
 * Builds centered popup dialogs from app layouts. The first constructor shows a confirm box with
 * cancel and ok buttons over a half-transparent black full-screen mask. The second shows a
 * single-button box with no mask, which also closes on an outside touch. Both call
 * listener.showBefore before building anything, and both popups report each dismissal to
 * listener.dismiss before the button's own callback runs. The static getDialogAlertOk methods put
 * the same one-button layout in an AlertDialog instead and call at most ok.
 */
package com.tallarix.zbhui.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tallarix.zbhui.R;

public class PublicAlert {
	private Context ctx;
	private final PopupWindow showWindow;
	private final PublicAlertListener listener;
	
	public PublicAlert(Context ctx, String alertInfo, String cancelText, String okText, View anchorView, PublicAlertListener listener) {
		this.ctx = ctx;
		this.listener = listener;
		this.listener.showBefore();
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		// Popup width is the screen width less the global_width_35 margin on each side, so a
		// 1080-pixel screen with a 35-pixel margin gives 1010.
		int width = wm.getDefaultDisplay().getWidth() - ctx.getResources().getDimensionPixelSize(R.dimen.global_width_35) * 2;
		
		LayoutInflater mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mInflater.inflate(R.layout.public_alert_query, null);
		// Overriding dismiss makes every close, whether by button, mask or any other path, notify
		// the listener.
		showWindow = new PopupWindow(layout, width, LinearLayout.LayoutParams.WRAP_CONTENT) {
			@Override
			public void dismiss() { // 同时弹窗消失
				listener.dismiss();
				super.dismiss();
			}
		};
		
		// The mask is shown before the alert, so the alert sits above it.
		final PopupWindow mask = addMask(showWindow, ctx, anchorView);
		
		TextView infoTV = (TextView) layout.findViewById(R.id.alert_info);
		infoTV.setText(alertInfo);
		TextView cancel = (TextView) layout.findViewById(R.id.cancel);
		cancel.setText(cancelText);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Order matters here. Closing the alert first fires listener.dismiss. The mask
				// then closes without touching the alert, which is already closed. Only after that
				// does listener.cancel run.
				showWindow.dismiss();
				mask.dismiss();
				listener.cancel();
			}
		});
		TextView ok = (TextView) layout.findViewById(R.id.ok);
		ok.setText(okText);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showWindow.dismiss();
				mask.dismiss();
				listener.ok();
			}
		});
		showWindow.setBackgroundDrawable(getDrawable());
		showWindow.update();
		showWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
	}
	
	public PublicAlert(Context ctx, String alertInfo, String okText, View anchorView, PublicAlertListener listener) {
		this.ctx = ctx;
		this.listener = listener;
		listener.showBefore();
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth() - ctx.getResources().getDimensionPixelSize(R.dimen.global_width_35) * 2;
		
		LayoutInflater mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = mInflater.inflate(R.layout.public_alert_ok, null);
		showWindow = new PopupWindow(layout, width, LinearLayout.LayoutParams.WRAP_CONTENT) {
			@Override
			public void dismiss() { // 同时弹窗消失
				listener.dismiss();
				super.dismiss();
			}
		};
		TextView infoTV = (TextView) layout.findViewById(R.id.alert_info);
		infoTV.setText(alertInfo);
		TextView ok = (TextView) layout.findViewById(R.id.ok);
		ok.setText(okText);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showWindow.dismiss();
				listener.ok();
			}
		});
		// Being focusable and outside-touchable with a background lets a tap outside or the back
		// key close the popup. That path fires listener.dismiss but never ok.
		showWindow.setFocusable(true);
		showWindow.setOutsideTouchable(true);
		showWindow.setBackgroundDrawable(getDrawable());
		showWindow.update();
		showWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Shows a plain AlertDialog with the one-button layout, where ok only closes the dialog; no
	 * listener is involved.
	 */
	public static Dialog getDialogAlertOk(Activity ctx, String alertInfo, String okText) {
		LayoutInflater mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = mInflater.inflate(R.layout.public_alert_ok, null);
		TextView infoTV = (TextView) layout.findViewById(R.id.alert_info);
		infoTV.setText(alertInfo);
		TextView ok = (TextView) layout.findViewById(R.id.ok);
		ok.setText(okText);
		final Dialog dialog = new AlertDialog.Builder(ctx).create();
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().getAttributes();
		dialog.show();
		// The content is set after show, because AlertDialog installs its own layout when first
		// shown and would replace a view set earlier.
		dialog.getWindow().setContentView(layout);
		return dialog;
	}
	
	/**
	 * Same as the plain variant, except that ok runs listener.ok before closing. showBefore,
	 * cancel and dismiss are never called.
	 */
	public static Dialog getDialogAlertOk(Activity ctx, String alertInfo, String okText, final PublicAlertListener listener) {
		LayoutInflater mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = mInflater.inflate(R.layout.public_alert_ok, null);
		TextView infoTV = (TextView) layout.findViewById(R.id.alert_info);
		infoTV.setText(alertInfo);
		TextView ok = (TextView) layout.findViewById(R.id.ok);
		ok.setText(okText);
		final Dialog dialog = new AlertDialog.Builder(ctx).create();
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				listener.ok();
				dialog.dismiss();
			}
		});
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().getAttributes();
		dialog.show();
		dialog.getWindow().setContentView(layout);
		return dialog;
	}
	
	/**
	 * A transparent oval, so nothing visible is painted. It gives the popup a background, which
	 * older PopupWindow versions require before outside touches and the back key dismiss it.
	 */
	private Drawable getDrawable() {
		ShapeDrawable bgdrawable = new ShapeDrawable(new OvalShape());
		bgdrawable.getPaint().setColor(ctx.getResources().getColor(android.R.color.transparent));
		return bgdrawable;
	}

	/**
	 * Shows a full-screen black layer at half opacity behind win. Tapping it, or any other close
	 * of the mask, also closes win if it is still showing, and that in turn notifies the listener
	 * through win's own dismiss.
	 */
	private PopupWindow addMask(final PopupWindow win, Context ctx, View view) {
		LinearLayout maskView = new LinearLayout(ctx);
		new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		final PopupWindow maskWindow = new PopupWindow(maskView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) {
			@Override
			public void dismiss() {
				super.dismiss();
				if (win.isShowing()) {
					win.dismiss();
				}
				Log.i("覆盖层", "消失");
			}
		};
		maskView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("覆盖层", "点击");
				maskWindow.dismiss();
			}
		});
		maskView.setBackgroundResource(R.color.black);
		maskView.setAlpha((float) 0.5);
		maskWindow.setFocusable(true);
		maskWindow.setBackgroundDrawable(getDrawable());
		maskWindow.setOutsideTouchable(true);
		maskWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		return maskWindow;
	}

}
