package com.jalrodex.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.NetworkRequest;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.widget.dialog.CommonAlertDialog;

/**
 * Asks the server (UrlName.CHECK_UPDATE_APP) for the newest version and, when its versionCode is
 * above the installed one, offers to open its download link. A failed check stays silent.
 */
public class CheckUpdateAppUtil {

    public static void checkUpdateApp(final Activity activity) {
        NetworkRequest networkRequest = new NetworkRequest();
        networkRequest.setActivity(activity);
        networkRequest.get(UrlName.CHECK_UPDATE_APP, null, false, new NetworkCallback<VersionBean>() {
            @Override
            protected void onSuccess(final VersionBean result) {
                if (result == null || result.versionCode <= DeviceInfoUtil.getAppVersionCode(activity)) {
                    return;
                }
                CommonAlertDialog dialog = new CommonAlertDialog(activity);
                dialog.setTitle("发现新版本 " + (result.versionName == null ? "" : result.versionName));
                dialog.setMessage(TextUtils.isEmpty(result.desc) ? "是否立即更新？" : result.desc);
                dialog.setButton("以后再说", "立即更新", new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClickNegative() {
                    }

                    @Override
                    public void onClickPositive() {
                        if (!TextUtils.isEmpty(result.url)) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.url)));
                        }
                    }
                });
            }

            @Override
            protected void onFail(int code, String message) {
            }
        });
    }

    /**
     * The answer's data: {"versionCode": int, "versionName": "...", "url": "...", "desc": "..."}.
     */
    static class VersionBean {
        int versionCode;
        String versionName;
        String url;
        String desc;
    }
}
