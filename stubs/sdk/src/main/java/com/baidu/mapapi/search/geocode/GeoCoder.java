// Stand-in for the Baidu location and map SDK (com.baidu.location, com.baidu.mapapi), which cannot
// be had: no location fix ever arrives, and every search answers, on the main thread, that nothing was found.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

/**
 * Looks up the places at a point. The answer comes later on the main thread, as the real one does,
 * to the listener set by then: the callers set it after asking.
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult());
                }
            }
        });
    }
}
