/*
 * Singleton that turns URI strings into Intents and starts them. getUriIntent picks one of three
 * routes. The local scheme with host webView and a url query parameter opens WebViewActivity on
 * that inner url. Plain http and https URIs also open WebViewActivity. Any other URI becomes
 * ACTION_VIEW, with hosts registered as tabs rewritten to the main host plus a tab extra. Finally
 * a matching activity in this app's own package is made the explicit target. dispatch starts the
 * Intent only when some activity resolves it.
 */
package com.jalrodex.common.route;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.jalrodex.common.activity.WebViewActivity;
import com.jalrodex.common.util.DeviceInfoUtil;
import com.jalrodex.common.util.Logger;
import com.jalrodex.common.util.config.CustomConstant;

import java.util.HashMap;
import java.util.List;

public class UriDispatcher {
    public static final String EXTRA_TAB_ID = "extra_tab_id";


    /**
     * Host-to-tab-index table filled by registerMainActivityTab.
     */
    private HashMap<String, Integer> host2Tabs;


    private static UriDispatcher instance;

    private UriDispatcher() {
        host2Tabs = new HashMap<>();
    }

    /**
     * Lazily created once; synchronized so concurrent first calls share one instance.
     */
    public static synchronized UriDispatcher getInstance() {
        if (instance == null) {
            instance = new UriDispatcher();
        }
        return instance;
    }

    public void dispatch(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            dispatch(context, uri);
        } else {
            Logger.d("context or url is illegal");
        }
    }

    public void dispatch(Context context, Uri uri) {
        if (context != null && uri != null) {
            final Intent intent = getUriIntent(context, uri);
            final PackageManager packageManager = context.getPackageManager();
            final List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // With no matching activity the call returns quietly instead of letting startActivity
            // throw ActivityNotFoundException.
            if (resolveInfos == null || resolveInfos.isEmpty()) return;
            context.startActivity(intent);
        } else {
            Logger.d("context or uri is illegal");
        }
    }

    public Intent getUriIntent(Context context, Uri uri) {
        final String scheme = uri.getScheme();
        final Intent intent = new Intent();
        if (CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME.equals(scheme) && "webView".equals(uri.getHost())
                && uri.getQueryParameter("url") != null) {
            // The inner url, not the outer URI, becomes the data, with versionName and versionCode
            // appended as query parameters.
            Uri url = Uri.parse(uri.getQueryParameter("url"));
            url = url.buildUpon().appendQueryParameter("versionName", DeviceInfoUtil.getAppVersionName(context)).
                    appendQueryParameter("versionCode", String.valueOf(DeviceInfoUtil.getAppVersionCode(context)))
                    .build();
            intent.setClass(context, WebViewActivity.class);
            intent.setData(url);
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            uri = uri.buildUpon().appendQueryParameter("versionName", DeviceInfoUtil.getAppVersionName(context)).
                    appendQueryParameter("versionCode", String.valueOf(DeviceInfoUtil.getAppVersionCode(context)))
                    .build();
            intent.setClass(context, WebViewActivity.class);
            intent.setData(uri);
        } else {
            final String host = uri.getHost();
            final Integer tab = host2Tabs.get(host);
            intent.setAction(Intent.ACTION_VIEW);
            if (tab != null) {
                uri = uri.buildUpon().authority("main").build();
                intent.putExtra(EXTRA_TAB_ID, tab.intValue());
            }
            if (TextUtils.equals("main", uri.getHost())) {
                // CLEAR_TOP plus SINGLE_TOP reuse a running main activity instead of stacking a
                // new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            intent.setData(uri);
        }
        if (context instanceof Application) {//非activity的context需要增加new_task的flag
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        final PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // When nothing resolves, the implicit Intent is returned unchanged.
        if (resolveInfos == null || resolveInfos.isEmpty()) return intent;
        final String packageName = context.getPackageName();
        for (ResolveInfo resolveInfo : resolveInfos) {
            // The first resolved activity in this app's package wins; the action is cleared but
            // the data stays, and matches from other packages leave the Intent implicit.
            if (TextUtils.equals(packageName, resolveInfo.activityInfo.packageName)) {
                intent.setAction(null);
                intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                break;
            }
        }
        return intent;
    }

    public void registerMainActivityTab(String tabHost, int tabIndex) {
        // A later registration for the same host overwrites the earlier tab index.
        host2Tabs.put(tabHost, tabIndex);
    }
}
