package com.jalrodex.common.application;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Process;

import com.jalrodex.common.init.CommonInit;
import com.jalrodex.common.network.UrlName;

import java.util.HashMap;

/**
 * Application base: sets up CommonInit (and with it Preferences) and keeps the UrlName table the
 * app supplies through getUrls, which NetworkRequest reads through getUrl.
 */
public class BaseApplication extends Application {

    private static HashMap<UrlName, String> urls = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        CommonInit.init(this);
        urls = getUrls();
    }

    /**
     * The full URL of each UrlName this app calls. Names left out resolve to null.
     */
    protected HashMap<UrlName, String> getUrls() {
        return new HashMap<>();
    }

    public static String getUrl(UrlName name) {
        return urls.get(name);
    }

    /**
     * True in the process named after the package, false in the app's other processes.
     */
    public boolean inMainProcess() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return getPackageName().equals(info.processName);
            }
        }
        return false;
    }
}
