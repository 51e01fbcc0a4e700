package com.tallarix.zbhui.util;

import android.content.Context;
import android.util.Log;

/**
 * The app's log, tagged with the package name (set by init).
 */
public class AppLog {
	private static String tag = "zbhui";

	public static void init(Context ctx) {
		tag = ctx.getPackageName();
	}

	public static void i(String msg) {
		Log.i(tag, msg);
	}
}
