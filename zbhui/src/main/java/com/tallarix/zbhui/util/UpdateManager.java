/*
 * Shows a two-button update dialog whose message is formatted from the map's name and version. The
 * confirm button hands the map's url to whatever app handles ACTION_VIEW, and the later button
 * only closes the dialog.
 */
package com.tallarix.zbhui.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.tallarix.zbhui.R;

import java.util.HashMap;

/**
 * Offers a new version that the start command reported: mHashMap holds its "name", "version" and
 * the download "url", which "update" opens.
 */
public class UpdateManager {
	private Context mContext;
	private HashMap<String, String> mHashMap;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	public void setmHashMap(HashMap<String, String> mHashMap) {
		this.mHashMap = mHashMap;
	}

	/**
	 * setmHashMap must be called first, because with no map the get calls here throw a
	 * NullPointerException.
	 */
	public void showNoticeDialog() {
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.update_title)
				.setMessage(mContext.getString(R.string.update_info, mHashMap.get("name"), mHashMap.get("version")))
				.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mHashMap.get("url"))));
					}
				})
				.setNegativeButton(R.string.update_later, null)
				.show();
	}
}
