/*
 * Runs the app's main tabbed screen. It gives the base activity its tab definitions, ties
 * analytics, push and update checks to the lifecycle, and shows a dot on the cart tab when the
 * cart has items. The order of the list built in getTabInfos fixes each tab's position, and
 * onResume finds the cart tab by position 2. onCreate registers with EventBus and onDestroy
 * unregisters; in between, each LoginEvent runs the analytics setup again.
 */
package com.renvatra.flybuyer;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.renvatra.flybuyer.mall.cart02.Cart02Fragment;
import com.renvatra.flybuyer.mall.groupBuying.items.GroupItemsFragment;
import com.renvatra.flybuyer.mall.home.TabCategoryFragment;
import com.renvatra.flybuyer.mall.home.TabMallFragment;
import com.renvatra.flybuyer.mine.home.TabMineFragment;
import com.renvatra.flybuyer.util.MallCartItemCountUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.jalrodex.common.activity.CustomMainActivity;
import com.jalrodex.common.eventBus.LoginEvent;
import com.jalrodex.common.util.CheckUpdateAppUtil;
import com.jalrodex.common.util.FastClickUtil;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.util.config.CustomConstant;
import com.jalrodex.common.widget.tab.CustomTabInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends CustomMainActivity {
    /**
     * Log tag used only by onSaveInstanceState.
     */
    private final String TAG = "MainActivity";

    /**
     * Builds six tab descriptions but returns only four. Their order in the returned array is
     * shop, rent, cart, mine, so the cart tab sits at index 2.
     */
    @Override
    protected CustomTabInfo[] getTabInfos() {
        // An empty or missing stored theme color makes every tab's selected color fall back to
        // this default.
        String colorDefault = CustomConstant.MALL_DEFAULT_THEME_COLOR;
        // Remote icon URLs and the theme color are read from Preferences each time this runs, so
        // stored values apply whenever the base class next asks for tabs.
        String themeColor = Preferences.getString("key_mall_theme_color");
        String tabSelectedHome = Preferences.getString("key_mall_home_tab_icon_selected_home");
        String tabSelectedCategory = Preferences.getString("key_mall_home_tab_icon_selected_category");
        String tabSelectedMine = Preferences.getString("key_mall_home_tab_icon_selected_mine");
        String tabSelectedGroupbuy= Preferences.getString("key_mall_home_tab_icon_selected_groupbuy");
        String tabSelectedCart = Preferences.getString("key_mall_home_tab_icon_selected_cart");
        //-- 租赁
        CustomTabInfo tabInfoRent = new CustomTabInfo();
        tabInfoRent.setTag("租赁");
        tabInfoRent.setClss(TabMallFragment.class);
        tabInfoRent.setDesc("租赁");
        tabInfoRent.setColorSelected(TextUtils.isEmpty(themeColor) ? colorDefault : themeColor);
        tabInfoRent.setColorUnselected("#999999");
        tabInfoRent.setIconResSelected(R.drawable.ic_tab_home_selected);
        tabInfoRent.setIconResUnSelected(R.drawable.ic_tab_home_unselected);
        // The remote URL is stored next to the bundled selected and unselected drawables.
        tabInfoRent.setIconUrlSelected(tabSelectedHome);
        //-- 购买
        CustomTabInfo tabInfoShop = new CustomTabInfo();
        tabInfoShop.setTag("购买");
        // The shop tab reuses the category fragment and the category icon URL, so its content
        // matches the category tab apart from its bundled drawables.
        tabInfoShop.setClss(TabCategoryFragment.class);
        tabInfoShop.setDesc("购买");
        tabInfoShop.setColorSelected(TextUtils.isEmpty(themeColor) ? colorDefault : themeColor);
        tabInfoShop.setColorUnselected("#999999");
        tabInfoShop.setIconResSelected(R.drawable.ic_tab_shop_selected);
        tabInfoShop.setIconResUnSelected(R.drawable.ic_tab_shop_unselected);
        tabInfoShop.setIconUrlSelected(tabSelectedCategory);
        //-- 分类
        CustomTabInfo tabInfoCate = new CustomTabInfo();
        tabInfoCate.setTag("分类");
        tabInfoCate.setClss(TabCategoryFragment.class);
        tabInfoCate.setDesc("分类");
        tabInfoCate.setColorSelected(TextUtils.isEmpty(themeColor) ? colorDefault : themeColor);
        tabInfoCate.setColorUnselected("#999999");
        tabInfoCate.setIconResSelected(R.drawable.ic_tab_cate_selected);
        tabInfoCate.setIconResUnSelected(R.drawable.ic_tab_cate_unselected);
        tabInfoCate.setIconUrlSelected(tabSelectedCategory);
        //-- 我的
        CustomTabInfo tabInfoMine = new CustomTabInfo();
        tabInfoMine.setTag("我的");
        tabInfoMine.setClss(TabMineFragment.class);
        tabInfoMine.setDesc("我的");
        tabInfoMine.setColorSelected(TextUtils.isEmpty(themeColor) ? colorDefault : themeColor);
        tabInfoMine.setColorUnselected("#999999");
        // Only the unsigned jump URI is set here, and it points at the login route on the local
        // activity scheme.
        tabInfoMine.setJumpUriUnsigned(Uri.parse(CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://login"));
        tabInfoMine.setIconResSelected(R.drawable.ic_tab_mine_selected);
        tabInfoMine.setIconResUnSelected(R.drawable.ic_tab_mine_unselected);
        tabInfoMine.setIconUrlSelected(tabSelectedMine);
        //-- 拼团
        CustomTabInfo tabInfoGroupBuy = new CustomTabInfo();
        tabInfoGroupBuy.setTag("拼团");
        tabInfoGroupBuy.setClss(GroupItemsFragment.class);
        tabInfoGroupBuy.setDesc("拼团");
        tabInfoGroupBuy.setColorSelected(TextUtils.isEmpty(themeColor) ? colorDefault : themeColor);
        tabInfoGroupBuy.setColorUnselected("#999999");
        tabInfoGroupBuy.setIconResSelected(R.drawable.ic_tab_groupbuy_selected);
        tabInfoGroupBuy.setIconResUnSelected(R.drawable.ic_tab_groupbuy_unselected);
        tabInfoGroupBuy.setIconUrlSelected(tabSelectedGroupbuy);
        //-- 购物车
        CustomTabInfo tabInfoCart = new CustomTabInfo();
        tabInfoCart.setTag("购物车");
        tabInfoCart.setClss(Cart02Fragment.class);
        tabInfoCart.setDesc("购物车");
        tabInfoCart.setColorSelected(TextUtils.isEmpty(themeColor) ? colorDefault : themeColor);
        tabInfoCart.setColorUnselected("#999999");
        tabInfoCart.setIconResSelected(R.drawable.ic_tab_cart_selected);
        tabInfoCart.setIconResUnSelected(R.drawable.ic_tab_cart_unselected);
        tabInfoCart.setIconUrlSelected(tabSelectedCart);
        // The cart tab gets two routes on the local activity scheme: the cart page for the signed
        // state and login for the unsigned one.
        tabInfoCart.setJumpUriSigned(Uri.parse(CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://mallCart"));
        tabInfoCart.setJumpUriUnsigned(Uri.parse(CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://login"));

        List<CustomTabInfo> infos = new ArrayList<>();
        infos.add(tabInfoShop);
        infos.add(tabInfoRent);
        infos.add(tabInfoCart);
        infos.add(tabInfoMine);
        // The list order here becomes the tab index. Moving the cart entry means changing the
        // index used in onResume.
        return infos.toArray(new CustomTabInfo[infos.size()]);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Logs the bundle before and after super so the state the superclass adds can be compared.
        Log.i(TAG, "onSaveInstanceState bundle=" + outState);
        super.onSaveInstanceState(outState);
        Log.i(TAG, "onSaveInstanceState bundle1=" + outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swipe-back and the title bar are turned off after super.onCreate, which runs before
        // these calls.
        setSwipeBackEnable(false);
        titleBar.hideTitleBar();
        PushAgent.getInstance(this).onAppStart();

        // A null bundle means a fresh start and not a recreation, such as after a configuration
        // change, so the update check runs once per real launch.
        if (savedInstanceState == null) {
            CheckUpdateAppUtil.checkUpdateApp(this);
        }

        ((MyApplication)getApplication()).initUmeng();
        // Pairs with the unregister in onDestroy and enables the LoginEvent handler below.
        EventBus.getDefault().register(this);

        // A launch intent carrying a non-empty splash_ad_link extra is passed to UriDispatcherUtil
        // right after setup. Without the extra, nothing is dispatched.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("splash_ad_link"))) {
            UriDispatcherUtil.jump(this, getIntent().getStringExtra("splash_ad_link"));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // The cart count is reloaded on every resume, so the badge catches changes made on other
        // screens. Index 2 is the cart tab's position in the array from getTabInfos. A count of 0
        // or less hides the dot.
        MallCartItemCountUtil.loadItemCount(new MallCartItemCountUtil.OnLoadResultListener() {
            @Override
            public void onResultCount(int count) {
                if (count > 0) {
                    showTabDot(2);
                } else {
                    hideTabDot(2);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Swaps the closing animation for a plain fade-out with no enter animation.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the bus no longer holds this activity once it is
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press counts as a second tap only when FastClickUtil reports a fast click, and
        // only then does the activity finish. Otherwise a toast asks the user to press again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (FastClickUtil.isFastClick()) {
                finish();
            } else {
                XMToast.makeText("再按一次退出应用", Toast.LENGTH_SHORT).show();
            }
        }
        // Returns false for every key, back included, without calling super.
        return false;
    }

    /**
     * Runs the analytics setup again after login, repeating the call from onCreate.
     */
    @Subscribe
    public void onEvent(LoginEvent event) {
        ((MyApplication)getApplication()).initUmeng();
    }

}
