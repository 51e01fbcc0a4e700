// Stand-in for the Baidu location and map SDK (com.baidu.location, com.baidu.mapapi), which cannot
// be had: no location fix ever arrives, and every search answers, on the main thread, that nothing was found.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

/** Searches places by keyword in a city. The answer comes later on the main thread. */
public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchInCity(PoiCitySearchOption option) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(new PoiResult());
                }
            }
        });
    }

    /** After this no answer is delivered. */
    public void destroy() {
        listener = null;
    }
}
