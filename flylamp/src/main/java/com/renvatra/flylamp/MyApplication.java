package com.renvatra.flylamp;

import com.jalrodex.common.application.BaseApplication;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.UserConfig;
import com.jalrodex.common.util.config.CustomConstant;

import java.util.HashMap;

/**
 * Application entry point of the shop-owner app: shared config, the signed-in owner from
 * UserConfig and the main-activity tab routes.
 */
public class MyApplication extends BaseApplication {
    /**
     * The current platform's distributionItemRange (0 default, 1 or 2), set by
     * PlatformShopActivity; 2 hides the off-shelf goods and their actions.
     */
    public static int supportDistributionRange;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before setPlatform, which reads MALL_DEFAULT_PLATFORM_ID from CustomConstant.
        CustomConstant.initConstant(getApplicationContext());
        UserConfig.setPlatform("", CustomConstant.MALL_DEFAULT_PLATFORM_ID);
        if (inMainProcess()) {
            UserConfig.init();
            // Hosts of the main activity's tabs, in MainActivity's tab order.
            UriDispatcher.getInstance().registerMainActivityTab("platformHome", 0);
            UriDispatcher.getInstance().registerMainActivityTab("index", 1);
            UriDispatcher.getInstance().registerMainActivityTab("newMedia", 2);
            UriDispatcher.getInstance().registerMainActivityTab("friends", 3);
        }
    }

    @Override
    protected HashMap<UrlName, String> getUrls() {
        // Runs from super.onCreate(), before initConstant, so the base URL is read here.
        CustomConstant.PROJECT_NETWORK_BASE_URL = getApplicationContext().getString(R.string.config_network_base_url);
        HashMap<UrlName, String> urls = new HashMap<>();
        urls.put(UrlName.UPLOAD_IMAGE, CustomConstant.PROJECT_NETWORK_BASE_URL + "/upload/img");
        return urls;
    }
}
