/*
 * Main screen of the owner app: a four-tab host whose tabs come from getTabInfos and are built by
 * CustomMainActivity. On create it hides the shared title bar and registers for EventBus events.
 * If no sign is stored yet, it selects the default platform. The reply stores the user, sign and
 * platform in UserConfig and HttpConnection, then rebuilds the shown tab so it loads again with
 * that sign. The registration in onCreate is paired with the unregister in onDestroy, and
 * unread-count events show or hide the dot on the shop tab.
 */
package com.renvatra.flylamp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;

import com.renvatra.flylamp.distributormanage.distributorhome.DistributorHomeFragment;
import com.renvatra.flylamp.newmedia.home.NewMediaFragment;
import com.renvatra.flylamp.platform.home.PlatformChangeResultBean;
import com.renvatra.flylamp.platform.home.PlatformHomeFragment;
import com.renvatra.flylamp.shopHome.ShopHomeFragment;
import com.renvatra.flylamp.util.event.ShopHomeUnReadCountEvent;
import com.jalrodex.common.activity.CustomMainActivity;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.NetworkRequest;
import com.jalrodex.common.util.UserConfig;
import com.jalrodex.common.util.config.CustomConstant;
import com.jalrodex.common.widget.tab.CustomTabInfo;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The launcher: tabs platforms, shop, new media and friends. The order matches the tab hosts that
 * MyApplication registers.
 */
public class MainActivity extends CustomMainActivity {

    @Override
    protected CustomTabInfo[] getTabInfos() {
        // A tab's position in this array is the index that showTabDot receives, so the shop tab is
        // 1.
        return new CustomTabInfo[]{
                tab("平台", PlatformHomeFragment.class, R.drawable.ic_tab_platform_selected, R.drawable.ic_tab_platform_unselected),
                tab("店铺", ShopHomeFragment.class, R.drawable.ic_tab_shop_selected, R.drawable.ic_tab_shop_unselected),
                tab("新媒体", NewMediaFragment.class, R.drawable.ic_tab_media_selected, R.drawable.ic_tab_media_unselected),
                tab("好友", DistributorHomeFragment.class, R.drawable.ic_tab_friends_selected, R.drawable.ic_tab_friends_unselected)};
    }

    /**
     * The name is used as both the tag and the description; reloadCurrentTab finds the shown
     * fragment through the tab host's current tag.
     */
    private CustomTabInfo tab(String name, Class<?> clss, int iconSelected, int iconUnselected) {
        CustomTabInfo tabInfo = new CustomTabInfo();
        tabInfo.setTag(name);
        tabInfo.setClss(clss);
        tabInfo.setDesc(name);
        // Selected tabs use the mall's default theme colour and unselected ones a fixed grey.
        tabInfo.setColorSelected(CustomConstant.MALL_DEFAULT_THEME_COLOR);
        tabInfo.setColorUnselected("#999999");
        tabInfo.setIconResSelected(iconSelected);
        tabInfo.setIconResUnSelected(iconUnselected);
        return tabInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every tab has its own title bar.
        titleBar.hideTitleBar();
        // Registered before the sign check, so unread events are received from the start;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        // The app has no sign-in: the owner's sign comes from selecting a platform, as a platform
        // switch does. With none stored yet, the current platform is selected once.
        if (TextUtils.isEmpty(UserConfig.getSign())) {
            selectPlatform(CustomConstant.MALL_DEFAULT_PLATFORM_ID);
        }
    }

    private void selectPlatform(String platformId) {
        // The only parameter is the platform to select.
        Map<String, String> params = new HashMap<>();
        params.put("platformId", platformId);
        new NetworkRequest().get("https://api.shop.example/user_user/select_platform", params, true, new NetworkCallback<PlatformChangeResultBean>() {
            @Override
            protected void onSuccess(PlatformChangeResultBean response) {
                // Storing the sign in UserConfig is what lets a later onCreate skip this request.
                // HttpConnection gets the same sign and platform for the requests that follow.
                UserConfig.setUserInfo(response.getUserId(), response.getSign());
                // The first argument is empty, as in the application's own setPlatform call.
                UserConfig.setPlatform("", response.getPlatformId());
                HttpConnection.getInstance().setSign(response.getSign());
                HttpConnection.getInstance().set_platformId(response.getPlatformId());
                // The shown tab may have loaded before the sign existed, so it is rebuilt.
                reloadCurrentTab();
            }

            @Override
            protected void onFail(int code, String message) {
            }
        });
    }

    /**
     * Detaching and attaching the shown tab's fragment rebuilds its view, so it loads again with
     * the new sign.
     */
    private void reloadCurrentTab() {
        FragmentTabHost tabHost = findView(android.R.id.tabhost);
        // FragmentTabHost uses the tab's tag as the fragment's tag. The lookup returns null if
        // that fragment was never added.
        Fragment current = getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
        if (current != null && !isFinishing()) {
            // commitAllowingStateLoss lets the rebuild go ahead even if the reply arrives after
            // the activity's state was saved.
            getSupportFragmentManager().beginTransaction().detach(current).attach(current).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(ShopHomeUnReadCountEvent event) {
        // Index 1 is the shop tab: a positive unread count shows its dot, and zero or less hides
        // it.
        if (event.unReadCount > 0) {
            showTabDot(1);
        } else {
            hideTabDot(1);
        }
    }
}
