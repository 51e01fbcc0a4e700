/*
 * Keeps the app's SharedPreferences key names in one place and gives static string and int
 * accessors on the default shared preferences. init must run once with a Context before any get or
 * put, because every accessor reads the static preferences field, which stays null until then.
 */
package com.jalrodex.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 本地偏好设置
 * 本地存储都统一定义到这里，防止key冲突
 */
public class Preferences {
    //保存用户ID
    public static final String KEY_USER_ID = "key_user_id";
    //保存用户签名
    public static final String KEY_USER_SIGN = "key_user_sign";
    //保存管理员信息
    public static final String KEY_IMMANGER_INFO = "key_immanger_info";
    //键盘的高度
    public static final String KEY_BOARD_HEIGHT = "key_board_height";

    //保存商城开关状态
    public static final String KEY_MALL_SWITCH_ON = "key_mall_switch_on";
    //保存商城主题颜色
    public static final String KEY_MALL_THEME_COLOR = "key_mall_theme_color";
    //保存商城次要颜色
    public static final String KEY_MALL_SECOND_COLOR = "key_mall_second_color";
    //保存商城第三种颜色
    public static final String KEY_MALL_THIRD_COLOR = "key_mall_third_color";
    //保存商城第四种颜色
    public static final String KEY_MALL_FORTH_COLOR = "key_mall_forth_color";

    //保存收藏时图标的资源文件的样式
    public static final String KEY_MALL_GOODS_ICON_FOLLOWED = "key_mall_goods_icon_collected";


    //保存首页底部图标样式
    public static final String KEY_MALL_HOME_TAB_ICON_SELECTED_HOME = "key_mall_home_tab_icon_selected_home";
    //保存分类底部图标样式
    public static final String KEY_MALL_HOME_TAB_ICON_SELECTED_CATEGORY = "key_mall_home_tab_icon_selected_category";
    //保存团购底部图标样式
    public static final String KEY_MALL_HOME_TAB_ICON_SELECTED_GROUPBUY = "key_mall_home_tab_icon_selected_groupbuy";
    //保存购物车底部图标样式
    public static final String KEY_MALL_HOME_TAB_ICON_SELECTED_CART = "key_mall_home_tab_icon_selected_cart";
    //保存我的底部图标样式
    public static final String KEY_MALL_HOME_TAB_ICON_SELECTED_MINE = "key_mall_home_tab_icon_selected_mine";

    //保存商品被选中时的图标样式
    public static final String KEY_MALL_ITEM_ICON_CHECKED = "key_mall_item_icon_selected";


    /**
     * Shared by all callers and set only by init.
     */
    private static SharedPreferences preferences;

    /**
     * Calling init again replaces the instance; every context of the app resolves to the same
     * default preferences file.
     */
    public static void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString (String key) {
        // A missing key returns null.
        return preferences.getString(key, null);
    }

    public static void putString (String key, String value) {
        // commit writes synchronously on the calling thread, and its success flag is ignored.
        preferences.edit().putString(key, value).commit();
    }
    public static int getInt (String key) {
        // A missing key returns 0, which cannot be told apart from a stored 0.
        return preferences.getInt(key, 0);
    }

    public static void putInt (String key, int value) {
        // Committed synchronously, as in putString.
        preferences.edit().putInt(key, value).commit();
    }
}
