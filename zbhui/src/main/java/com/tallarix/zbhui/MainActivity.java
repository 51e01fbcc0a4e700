/*
 * Hosts five tab fragments that the layout declares, and switches among them with a bottom
 * RadioGroup; each switch hides all five and shows one in a single transaction. Tabs change when
 * the user checks a radio button, or when MyReceiver gets a broadcast and calls showView with a
 * fixed index. onCreate sets up the map SDK, action bar, logging and receiver, collects the
 * fragments by id, wires the bottom bar, and stores screen and action bar sizes in GNWUtil. The
 * receiver is registered in onCreate and removed in onDestroy, and the back key sends the task to
 * the background instead of finishing.
 */
package com.tallarix.zbhui;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.mapapi.SDKInitializer;
import com.tallarix.zbhui.util.AppLog;
import com.tallarix.zbhui.util.GNWUtil;

public class MainActivity extends FragmentActivity {
    private static final int MSG_GUIDE_OVER = 118_03_05;

    private RadioGroup bottomRg;
    private RadioButton rbHomePage;// 首页
    private RadioButton rbCart;// 购物车
    private RadioButton rbOrder;// 我订单
    private RadioButton rbWallet;// 我的钱包
    private RadioButton rbUser;// 用户中心

    // 存放Fragment
    private Fragment[] mFragments;
    /**
     * Reassigned on every tab switch; each transaction is committed right after it is built, so no
     * instance is used twice.
     */
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    private MyReceiver myReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("MainActivity", "onCreate");

        // Initialized with the application context before setContentView, so the SDK is ready
        // before the layout is inflated.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_main);

        ActionBar actionBar = getActionBar();
        // setDisplayOptions replaces all display flags, so with DISPLAY_SHOW_CUSTOM alone only the
        // custom view below is shown, without title or home icon.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.zbh_actionbar_homepage);

        AppLog.init(this);

        //add all Intent Action
        IntentFilter filter = new IntentFilter();
        // Each action added here also needs a branch in MyReceiver.onReceive; otherwise it is
        // delivered but changes no tab.
        filter.addAction(LocalBroadcastMsg.item_info_click_tocart);
        filter.addAction(LocalBroadcastMsg.cart_place_order_touser);
        filter.addAction(LocalBroadcastMsg.order_pay_over_toorder);
        filter.addAction(LocalBroadcastMsg.cart_blank_tohomepage);
        filter.addAction(LocalBroadcastMsg.refresh_tohomepage);
        filter.addAction(LocalBroadcastMsg.refresh_tocart);
        filter.addAction(LocalBroadcastMsg.login_success_to_usercenter);
        myReceiver = new MyReceiver();
        // Registered through Context.registerReceiver, so onReceive runs on the main thread and
        // may run fragment transactions directly.
        registerReceiver(myReceiver,filter);

        // 初始化Fragment
        mFragments = new Fragment[5];

        fragmentManager = getSupportFragmentManager();
        // The index order here (home, cart, order, wallet, user) is shared with showView,
        // MyReceiver and the child order of the bottom RadioGroup.
        mFragments[0] = fragmentManager.findFragmentById(R.id.main_homepage);
        mFragments[1] = fragmentManager.findFragmentById(R.id.main_cart);
        mFragments[2] = fragmentManager.findFragmentById(R.id.main_order);
        mFragments[3] = fragmentManager.findFragmentById(R.id.main_wallet);
        mFragments[4] = fragmentManager.findFragmentById(R.id.main_user);

        // 默认显示第0项
        setFragmentIndicator();
        // Runs after setFragmentIndicator because showView reads bottomRg, which is only assigned
        // there.
        showView(0);

        GNWUtil.setWinScreenWidth(getResources().getDisplayMetrics().widthPixels);
        GNWUtil.setWinScreenHeight(getResources().getDisplayMetrics().heightPixels);

        TypedValue typedValue = new TypedValue();
        // resolveAttribute returns false when the theme has no actionBarSize, and then GNWUtil's
        // action bar height is left unset; otherwise the dimension is converted to pixels, e.g.
        // 56dp at density 3.0 gives 168 px.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            GNWUtil.setActionBarHeight(TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics()));
        }
    }


    @Override
    public void onDestroy() {
        Log.i("MainActivity", "onDestroy");

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it lets the application flag and super.onDestroy still run.
        try {
             //解除广播
            unregisterReceiver(myReceiver);
        } catch (IllegalArgumentException e) {
            Log.i("注销出错","err"+e.getMessage());
        }

        ((GuaniuwuApplication)getApplication()).setFirstStart(true);
        super.onDestroy();
    }

    /**
     * 切换不同的Fragment
     *
     * @param pos
     */
    private void showView(int pos) {
        // Hiding all five first means only the target is visible, whatever was shown before;
        // commitAllowingStateLoss lets a broadcast switch tabs even after onSaveInstanceState,
        // though such a change may be lost on restore.
        fragmentTransaction = fragmentManager.beginTransaction().hide(mFragments[0])
                .hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3])
                .hide(mFragments[4]);

        // getChildAt(pos) relies on the RadioGroup children having the same order as mFragments;
        // if that button was not checked yet, the group listener fires and runs a second hide/show
        // transaction for the same tab.
        fragmentTransaction.show(mFragments[pos]).commitAllowingStateLoss();
        ((RadioButton) bottomRg.getChildAt(pos)).setChecked(true);

        setFragmentIndicator();
    }

    /**
     * Looks up the bottom bar and its five buttons, sizes each top icon to a square from a
     * dimension resource, and installs the listener that maps the checked id to a fragment.
     */
    private void setFragmentIndicator() {
        // 初始底边菜单
        bottomRg = (RadioGroup) findViewById(R.id.bottomRg);

        LinearLayout.LayoutParams lp_btn_bottom;

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        int max_height = wm.getDefaultDisplay().getHeight();
        // 8.8% of the default display height, truncated; e.g. a display 1920 px high gives 168.
        int menuHeight = (int)(max_height * 0.088);
        int imgTopHeight = (int) getResources().getDimension(R.dimen.menu_bottom_radio_img_height);

        lp_btn_bottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, menuHeight);
        rbHomePage = (RadioButton) findViewById(R.id.rb_homepage);
        Drawable img = getResources().getDrawable(R.drawable.rb_homepage_selector);
        // setCompoundDrawables draws with the drawable's existing bounds, so setBounds must come
        // first; the icon is an imgTopHeight-pixel square above the text.
        img.setBounds(0, 0, imgTopHeight, imgTopHeight);
        rbHomePage.setCompoundDrawables(null, img, null, null);

        rbCart = (RadioButton) findViewById(R.id.rb_cart);
        img = getResources().getDrawable(R.drawable.rb_cart_selector);
        img.setBounds(0, 0, imgTopHeight, imgTopHeight);
        rbCart.setCompoundDrawables(null, img, null, null);

        rbOrder = (RadioButton) findViewById(R.id.rb_order);
        img = getResources().getDrawable(R.drawable.rb_order_selector);
        img.setBounds(0, 0, imgTopHeight, imgTopHeight);
        rbOrder.setCompoundDrawables(null, img, null, null);

        rbWallet = (RadioButton) findViewById(R.id.rb_wallet);
        img = getResources().getDrawable(R.drawable.rb_wallet_selector);
        img.setBounds(0, 0, imgTopHeight, imgTopHeight);
        rbWallet.setCompoundDrawables(null, img, null, null);

        rbUser = (RadioButton) findViewById(R.id.rb_user);
        img = getResources().getDrawable(R.drawable.rb_user_selector);
        img.setBounds(0, 0, imgTopHeight, imgTopHeight);
        rbUser.setCompoundDrawables(null, img, null, null);


        // Setting a listener replaces the previous one, so repeated calls from showView leave a
        // single active listener.
        bottomRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                fragmentTransaction = fragmentManager.beginTransaction()
                        .hide(mFragments[0]).hide(mFragments[1])
                        .hide(mFragments[2]).hide(mFragments[3])
                        .hide(mFragments[4]);

                // An id that matches none of the five buttons, such as -1 when the check is
                // cleared, leaves the transaction uncommitted and the visible tab unchanged.
                if (checkedId == R.id.rb_homepage) {

                    fragmentTransaction.show(mFragments[0])
                            .commitAllowingStateLoss();
                } else if (checkedId == R.id.rb_cart) {
                    fragmentTransaction.show(mFragments[1])
                            .commitAllowingStateLoss();
                } else if (checkedId == R.id.rb_order) {
                    fragmentTransaction.show(mFragments[2])
                            .commitAllowingStateLoss();
                } else if (checkedId == R.id.rb_wallet) {
                    fragmentTransaction.show(mFragments[3])
                            .commitAllowingStateLoss();
                } else if (checkedId == R.id.rb_user) {
                    fragmentTransaction.show(mFragments[4])
                            .commitAllowingStateLoss();
                }
            }
        });
    }


    @Override
    public void onAttachFragment(Fragment fragment) {
        AppLog.i("onAttachFragment" + fragment.getClass().getName());
        super.onAttachFragment(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;

        // Back is consumed by moving the whole task to the background, so the activity is neither
        // finished nor destroyed; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }


    /**
     * Maps each registered action to a showView index: cart_place_order_touser and
     * login_success_to_usercenter to 4, order_pay_over_toorder to 2, item_info_click_tocart and
     * refresh_tocart to 1, and the two homepage actions to 0; other actions are only logged.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("框架","收到广播"+intent.getAction());

            if (intent.getAction().equals(LocalBroadcastMsg.item_info_click_tocart)) {
                showView(1);
            }
            else if (intent.getAction().equals(LocalBroadcastMsg.cart_place_order_touser)){
                showView(4);
            }
            else if (intent.getAction().equals(LocalBroadcastMsg.order_pay_over_toorder)){
                showView(2);
            }
            else if (intent.getAction().equals(LocalBroadcastMsg.cart_blank_tohomepage)) {
                showView(0);
            }
            else if (intent.getAction().equals(LocalBroadcastMsg.refresh_tohomepage)) {
                showView(0);
            }
            else if (intent.getAction().equals(LocalBroadcastMsg.refresh_tocart)) {
                showView(1);
            }
            else if (intent.getAction().equals(LocalBroadcastMsg.login_success_to_usercenter)) {
                showView(4);
            }
        }
    }
}
