/*
 * Fetches the splash guide pages from the server, caches them as JSON in Preferences and
 * prefetches their images through Picasso. loadAds makes the request and stores the whole result
 * under the splash_ads key. It reports to an OnFetchImageListener once the first image loads or
 * fails, or at once when the request fails or has no list. getSplashAds reads the same cache back,
 * so it returns whatever the latest successful loadAds stored.
 */
package com.renvatra.flybuyer.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.NetworkRequest;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.config.CustomConstant;

import java.io.Serializable;
import java.util.List;

public class SplashAdsUtil {

    private static final String KEY_SPLASH_ADS = "splash_ads";

    /**
     * Returns null when the stored string is null or empty, because TextUtils.isEmpty treats both
     * as empty; otherwise it parses the cached JSON with Gson.
     */
    public static SplashPageBean getSplashAds() {
        String ads = Preferences.getString(KEY_SPLASH_ADS);
        SplashPageBean splashPageBean = null;
        if (!TextUtils.isEmpty(ads)) {
            splashPageBean = new Gson().fromJson(ads, SplashPageBean.class);
        }
        return splashPageBean;
    }

    public static void loadAds(Context context, OnFetchImageListener onFetchImageListener) {
        NetworkRequest networkRequest = new NetworkRequest();
        networkRequest.get(CustomConstant.PROJECT_NETWORK_BASE_URL + "/config/guidepages", null, false, new NetworkCallback<SplashPageBean>() {
            @Override
            protected void onSuccess(SplashPageBean result) {
                // A null result or null list counts as failure; an empty list passes, is cached,
                // and the loop then runs zero times, so no listener method is called.
                if (result != null && result.getGuidePages() != null) {
                    // The cache is written before any image loads, so getSplashAds sees the new
                    // pages even if image fetching fails.
                    Preferences.putString(KEY_SPLASH_ADS, new Gson().toJson(result));
                    // The index is copied into a per-pass isFirst because the anonymous Callback
                    // may capture only effectively final locals, and i changes each pass.
                    int i = 0;
                    for (SplashPageBean.GuidePagesBean bean :
                            result.getGuidePages()) {
                        // only the first image's result is reported to the listener
                        boolean isFirst = i == 0;
                        PicassoUtil.fetchImage(context, bean.getImage(), new Callback() {
                            @Override
                            public void onSuccess() {
                                if (isFirst) {
                                    onFetchImageListener.onSuccess();
                                }
                            }

                            @Override
                            public void onError() {
                                if (isFirst) {
                                    onFetchImageListener.onFail();
                                }
                            }
                        });
                        i++;
                    }
                } else {
                    onFetchImageListener.onFail();
                }
            }

            @Override
            protected void onFail(int code, String message) {
                // The code and message are dropped, and earlier cached pages stay in place.
                onFetchImageListener.onFail();
            }
        });
    }

    public interface OnFetchImageListener {
        void onSuccess();

        void onFail();
    }

    public static class SplashPageBean implements Serializable {
        /**
         * Gson maps this field by its name, so the JSON key is list, not guidePages; renaming the
         * field breaks reading of JSON cached earlier.
         */
        private List<GuidePagesBean> list;

        public List<GuidePagesBean> getGuidePages() {
            return list;
        }

        public void setGuidePages(List<GuidePagesBean> guidePages) {
            this.list = guidePages;
        }

        public static class GuidePagesBean implements Serializable {

            private String image;
            private String link;

            private int resImage;

            public GuidePagesBean(String image, String link, int resImage) {
                this.image = image;
                this.link = link;
                this.resImage = resImage;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public int getResImage() {
                return resImage;
            }

            public void setResImage(int resImage) {
                this.resImage = resImage;
            }
        }
    }
}
