/*
 * Static helpers shared across the app: screen and action bar sizes recorded once and read
 * elsewhere, bitmap scaling, price formatting, single values kept in three private preference
 * files, a network check, a process name lookup, a centered toast, logout and receiver
 * registration. The size fields read 0 until their setters run. Each preference writer clears its
 * file before writing, so after a write that file holds only the key just written. logOut signs
 * the user out and asks the GPS helper for the current address to store as the last position. It
 * then announces the change by broadcast.
 */
package com.tallarix.zbhui.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tallarix.zbhui.DeliveryAddr;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.LocalBroadcastMsg;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.User;
import com.tallarix.zbhui.gps.GpsDeliveryAddrListener;

import java.text.DecimalFormat;
import java.util.List;

public class GNWUtil {
	private static int WIN_SCREEN_WIDTH;
	private static int WIN_SCREEN_HEIGHT;
	private static int ACTIONBAR_HEIGHT;
	private static final String phone_file = "phone";
	private static final String user_file = "user";
	private static final String addr_file = "addr";
	
	public static void setWinScreenWidth(int width) {
		WIN_SCREEN_WIDTH = width;
	}
	public static int getWinScreenWidth() {
		return WIN_SCREEN_WIDTH;
	}
	public static int getWinScreenHeight() {
		return WIN_SCREEN_HEIGHT;
	}
	public static void setWinScreenHeight(int height) {
		WIN_SCREEN_HEIGHT = height;
	}
	
	public static int getActionBarHeight() {
		return ACTIONBAR_HEIGHT;
	}
	public static void setActionBarHeight(int height) {
		ACTIONBAR_HEIGHT = height;
	}
	
	/**
	 * A zero target keeps the aspect ratio: for a 100x400 bitmap with newWidth 0 and newHeight
	 * 200, both factors are 0.5, giving 50x200. When both targets are zero the input bitmap itself
	 * is returned. When both are nonzero, each axis is scaled on its own.
	 */
	public static Bitmap scale(Bitmap bitmap, int newWidth, int newHeight) {
		Matrix matrix = new Matrix();
		int oldW = bitmap.getWidth();
		int oldH = bitmap.getHeight();
		if (newWidth != 0 || newHeight != 0) {
			float scaleW;
			float scaleH;
			if (newWidth == 0) {
				scaleW = scaleH = (float) (newHeight * 1.0 / oldH);
			} else if (newHeight == 0) {
				scaleW = scaleH = (float) (newWidth * 1.0 / oldW);
			} else {
				scaleW = (float) (newWidth * 1.0 / oldW);
				scaleH = (float) (newHeight * 1.0 / oldH);
			}
			matrix.postScale(scaleW, scaleH);
			Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					     bitmap.getHeight(), matrix, true);
			return resizeBmp;
		}
		return bitmap;
	}
	
	/**
	 * The price is in hundredths of the currency unit. The '#.00' pattern prints no integer digit
	 * for values below 1, so a leading zero is added: 5 formats as ".05" and becomes ￥0.05, while
	 * 150 gives ￥1.50 and 0 gives ￥0.00.
	 */
	public static String getPriceText(int price) {
		String pad = "";
		if(price < 100) {
			pad = "0";
		}
		DecimalFormat df = new DecimalFormat("#.00");
		return "￥" + pad + df.format(price * 1.0 / 100);
	}
	
	public static String getBundlePhone(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(phone_file, Context.MODE_PRIVATE);
		// Returns null when no phone has been stored or unbundlePhone has cleared it.
		return sp.getString("phone", null);
	}
	public static boolean bundlePhone(Context ctx, String phone) {
		SharedPreferences sp = ctx.getSharedPreferences(phone_file, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Clearing first removes whatever else the file held, so after the commit it contains only
		// the phone.
		editor.clear();
		editor.putString("phone", phone);
		// commit writes synchronously and reports whether the write succeeded.
		return editor.commit();
	}
	public static void unbundlePhone(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(phone_file, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}
	
	public static String getBundleUserId(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(user_file, Context.MODE_PRIVATE);
		String userid = sp.getString("userid", null);
		Log.i("debug日志", "get bundle userid userid is " + userid);
		return userid;
	}
	public static boolean bundleUserId(Context ctx, String userId) {
		SharedPreferences sp = ctx.getSharedPreferences(user_file, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Same clear-then-put pattern as bundlePhone, applied to the user file.
		editor.clear();
		editor.putString("userid", userId);
		Log.i("debug日志", "set bundle userid userid is " + userId);
		return editor.commit();
	}
	public static void unbundleUserId(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(user_file, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}
	
	public static boolean saveLastPosition(Context ctx, String addrInfo) {
		SharedPreferences sp = ctx.getSharedPreferences(addr_file, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Only the latest position is kept, because the file is cleared before each save.
		editor.clear();
		editor.putString("addrinfo", addrInfo);
		Log.i("debug日志", "set lastpostion is " + addrInfo);
		return editor.commit();
	}
	public static String getLastPosition(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(addr_file, Context.MODE_PRIVATE);
		String addrinfo = sp.getString("addrinfo", null);
		Log.i("debug日志", "get lastpostion is " + addrinfo);
		return addrinfo;
	}
	
	/**
	 * Checks in a fixed order. If an active network exists, its availability is the answer.
	 * Otherwise the Wi-Fi entry decides, and the mobile entry decides only when there is no Wi-Fi
	 * entry. A null context falls through every step and yields false.
	 */
	public static boolean isNetworkConnected(Context context) {
		Log.i("网络判断", "开始");
		boolean available = false;
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				Log.i("网络判断", "Network可用=" + mNetworkInfo.isAvailable());
				return mNetworkInfo.isAvailable();
			}
		}
		// 没有活动网络时依次判断wifi和移动网络
		available = isWifiConnected(context);
		return available;
	}
	private static boolean isWifiConnected(Context context) {
		if (context != null) {
			NetworkInfo mWiFiNetworkInfo = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				Log.i("网络判断", "Wifi可用=" + mWiFiNetworkInfo.isAvailable());
				return mWiFiNetworkInfo.isAvailable();
			}
		}
		// Reached only when the platform reports no Wi-Fi entry or the context is null.
		return isMobileConnected(context);
	}
	private static boolean isMobileConnected(Context context) {
		boolean available = false;
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mMobileNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mMobileNetworkInfo != null) {
				Log.i("网络判断", "Mobile可用=" + mMobileNetworkInfo.isAvailable());
				available = mMobileNetworkInfo.isAvailable();
			} else {
				Log.i("网络判断", "mMobileNetworkInfo空");
			}
		}
		// False when the context is null or there is no mobile entry.
		return available;
	}
	
	/**
	 * 根据pid获取进程名字
	 */
	public static String getProcessName(Context cxt, int pid) {
	    ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
	    List<RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
	    if (runningApps == null) {
	        return null;
	    }
	    for (RunningAppProcessInfo procInfo : runningApps) {
	        if (procInfo.pid == pid) {
	            return procInfo.processName;
	        }
	    }
	    return null;
	}
	
	/**
	 * Shows the text in the globe_alert layout as a centered toast, with the view drawn at half
	 * opacity.
	 */
	public static void Alert(Activity act, String text) {
		LayoutInflater layoutInflater = (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View alert = layoutInflater.inflate(R.layout.globe_alert, null);
		alert.setAlpha((float) 0.5);
		TextView tv = (TextView) alert.findViewById(R.id.alterinfo);
		tv.setText(text);
		Toast toast = new Toast(act);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(alert);
		toast.show();
	}
	
	/**
	 * Signs the user out, then requests the current GPS address. The listener stores the first
	 * entry as the last position and as the user's address, or clears the address when the result
	 * is null, and then finishes the activity if canFinish is set. The broadcast is sent right
	 * after the request, without waiting for the listener.
	 */
	public static void logOut(final Activity act, final boolean canFinish) {
		final GuaniuwuApplication appData = (GuaniuwuApplication) act.getApplication();
		final User user = appData.getUser_2();
		user.logout(act);
		appData.getGps().getCurrGpsDeliveryAddr(new GpsDeliveryAddrListener() {
			@Override
			public void dealRst(List<DeliveryAddr> addrList) {
				if(addrList != null) {
					GNWUtil.saveLastPosition(act, addrList.get(0).toString());
					user.setAddr(addrList.get(0));
					Log.i("退出", "addrList非空");
				} else {
					user.setAddr(null);
					Log.i("退出", "addrList为空");
				}
				if(canFinish) {
					act.finish();
				}
			}
		});
		Intent intent = new Intent(LocalBroadcastMsg.login_success_to_usercenter);
		act.sendBroadcast(intent);
	}

	/**
	 * Registers receiver for broadcasts from this app only. From Android 13 a receiver registered
	 * at runtime can be given an export flag; RECEIVER_NOT_EXPORTED keeps other apps' broadcasts
	 * out, and apps targeting Android 14 must pass a flag.
	 */
	public static void registerOwnReceiver(Context ctx, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			ctx.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			ctx.registerReceiver(receiver, filter);
		}
	}
}
