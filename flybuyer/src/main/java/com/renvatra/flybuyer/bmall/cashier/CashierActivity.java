/*
 * Runs the checkout screen for one or more orders. It reads order ids, source and type from the
 * launch query and asks the presenter for a payment summary. The user then picks Alipay or WeChat
 * Pay and may enter points before paying. onLoadSuccess stores the CashierBean in response, which
 * pay, doSuccess and doFail all read. It also greys out the points row when points cannot be used.
 * Success arrives either through paySuccess from the presenter or through a WXPayEvent on the
 * EventBus, and both paths end in doSuccess.
 */
package com.renvatra.flybuyer.bmall.cashier;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.util.event.GroupbuyOrderSucEvent;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.eventBus.PayResultEvent;
import com.jalrodex.common.eventBus.WXPayEvent;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.XMToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CashierActivity extends BaseMvpActivity<ICashierView, CashierPresenter> implements ICashierView
        , View.OnClickListener {

    private TextView tvScore;
    private TextView tvScoreRemain;
    private ImageView swScore;
    private EditText etScore;
    private View llEtScore;
    private ImageView rbWechat;
    private ImageView rbAlipay;
    private TextView tvTotalPrice;
    private TextView tvPay;
    private String orders;
    private String from;
    private String type;
    private CashierBean response;
    private ImageView ivScore;
    private LinearLayout llScore;
    private LinearLayout llAliPay;
    private LinearLayout llWeChatPay;
    private AlertDialog dialog;
    /**
     * Chosen payment method, read by pay to pick payByAlipay or payByWXPay. It starts true to
     * match the Alipay icon that onCreate preselects.
     */
    private boolean isAliPay = true;
    /**
     * When true, the back key closes the screen at once with no confirmation dialog. doSuccess
     * sets it, and onError sets it for error code 1002.
     */
    private boolean directQuit;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_cashier;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setTitle("收银台");
        orders = getQueryParameter("orders");
        from = getQueryParameter("from");
        type = getQueryParameter("type");
        // Without order ids there is nothing to load, so the screen shows a toast and finishes
        // before any view is bound, the presenter is called or EventBus registration happens.
        if (TextUtils.isEmpty(orders)) {
            XMToast.makeText("服务器繁忙", Toast.LENGTH_LONG).show();
            finish();
        } else {
            llScore = (LinearLayout) findViewById(R.id.ll_score);
            llScore.setVisibility(View.GONE);
            llAliPay = (LinearLayout) findViewById(R.id.ll_alipay);
            llAliPay.setVisibility(View.VISIBLE);
            llWeChatPay = (LinearLayout) findViewById(R.id.ll_we_chat_pay);
            llWeChatPay.setVisibility(View.VISIBLE);
            ivScore = (ImageView) findViewById(R.id.iv_score);
            tvScore = (TextView) findViewById(R.id.tv_score);
            tvScoreRemain = (TextView) findViewById(R.id.tv_score_remain);
            swScore = (ImageView) findViewById(R.id.switch_score);
            llEtScore = findViewById(R.id.ll_et_score);
            etScore = (EditText) findViewById(R.id.et_score);
            rbAlipay = (ImageView) findViewById(R.id.rb_alipay);
            rbWechat = (ImageView) findViewById(R.id.rb_wechat_pay);
            tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
            tvPay = (TextView) findViewById(R.id.tv_pay);
            //默认支付宝支付
            rbAlipay.setSelected(true);
            rbWechat.setSelected(false);

            // setSelectedIcon decides per icon from isSelected, so it must run after the two
            // setSelected calls above.
            setSelectedIcon(rbAlipay, rbWechat);


            rbAlipay.setOnClickListener(this);
            rbWechat.setOnClickListener(this);
            swScore.setOnClickListener(this);
            llEtScore.setVisibility(View.GONE);
            swScore.setSelected(false);
            // Runs after tvTotalPrice and tvPay are bound, because it writes to both.
            refreshColor();

            // The presenter gets the activity before loadData starts, and the result comes back
            // through onLoadSuccess or onError.
            presenter.setActivity(this);
            presenter.loadData(orders, from, type);
            // Registration lets WeChat payment results posted as WXPayEvent reach onEvent. It is
            // undone in onDestroy.
            EventBus.getDefault().register(this);

        }
    }

    /**
     * For each icon, a selected one gets the custom check image from the URL stored under
     * key_mall_item_icon_selected, loaded through a Picasso Target. Otherwise the icon gets the
     * bg_cart_check drawable. Each callback checks isSelected again because the user may switch
     * methods before the download ends; without that check, a late bitmap would paint the now
     * unselected icon.
     */
    private void setSelectedIcon(final ImageView rbAlipay, final ImageView rbWechat) {
        String iconCheckString = Preferences.getString("key_mall_item_icon_selected");
        if (!TextUtils.isEmpty(iconCheckString) && rbAlipay.isSelected()) {
            PicassoUtil.setInsideTarget(this, iconCheckString, new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    if (rbAlipay.isSelected()) {
                        rbAlipay.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        } else {
            rbAlipay.setImageResource(R.drawable.bg_cart_check);
        }

        if (!TextUtils.isEmpty(iconCheckString) && rbWechat.isSelected()) {
            PicassoUtil.setInsideTarget(this, iconCheckString, new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    if (rbWechat.isSelected()) {
                        rbWechat.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {


                }
            });
        } else {
            rbWechat.setImageResource(R.drawable.bg_cart_check);
        }

    }

    /**
     * Loads the custom "switch on" image when a URL is stored and draws it over the red drawable
     * that onClick has just set. When no URL is stored, that default drawable stays.
     */
    private void setSwitchOnIcon(final ImageView imageView) {

        if (!TextUtils.isEmpty(Preferences.getString("key_mall_switch_on"))) {
            PicassoUtil.setInsideTarget(this, Preferences.getString("key_mall_switch_on"), new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        }


    }

    /**
     * Applies the stored theme colour to the total price text and the pay button background. The
     * stored value must be in a form Color.parseColor accepts, such as "#RRGGBB"; otherwise
     * parsing throws.
     */
    private void refreshColor() {
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
            tvTotalPrice.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            tvPay.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @NonNull
    @Override
    public CashierPresenter createPresenter() {
        return new CashierPresenter();
    }

    @Override
    public void onBackPressed() {
        // Once paid or closed by error 1002, any dialog still open is dismissed so it does not
        // outlive the activity.
        if (directQuit) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            super.onBackPressed();
        } else {
            dialog = new AlertDialog.Builder(this)
                    .setMessage("确定要退出支付?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Leaving through the dialog counts as a failed payment. It posts
                            // PayResultEvent(false) and opens the fail link, if any, before the
                            // screen closes.
                            doFail();
                            dialog.dismiss();
                            CashierActivity.super.onBackPressed();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();
            dialog.show();
        }
    }

    /**
     * Does nothing until onLoadSuccess has stored response. Point text that is not a valid int,
     * such as "abc" or a number past int range, becomes Integer.MAX_VALUE so that it fails the
     * cap. For example, with a maximum of 200, "250" shows the limit toast and stops. An empty
     * field skips the check and passes an empty string to the presenter.
     */
    public void pay(View view) {
        if (response != null) {
            String point = etScore.getText().toString().trim();
            if (!TextUtils.isEmpty(point)) {
                int pointValue;
                try {
                    pointValue = Integer.parseInt(point);
                } catch (NumberFormatException e) {
                    pointValue = Integer.MAX_VALUE;
                }
                if (pointValue > response.getPointAmountMax()) {
                    XMToast.makeText(String.format("最多可使用%d积分", response.getPointAmountMax()), Toast.LENGTH_LONG).show();
                    return;
                }
            }

            if (isAliPay) {
                presenter.payByAlipay(response.getPayId(), point);
            } else {
                presenter.payByWXPay(response.getPayId(), point);
            }
        }

    }

    /**
     * Posts a successful PayResultEvent and a GroupbuyOrderSucEvent, then opens the success link
     * when the loaded summary has one.
     */
    private void doSuccess() {
        EventBus.getDefault().post(new PayResultEvent(true));
        EventBus.getDefault().post(new GroupbuyOrderSucEvent());
        if (response != null && !TextUtils.isEmpty(response.getSuccessLink())) {
            UriDispatcherUtil.jump(this, response.getSuccessLink());
        }
        // Set before finish so that a back press during shutdown does not open the quit dialog.
        directQuit = true;
        finish();
    }

    private void doFail() {
        EventBus.getDefault().post(new PayResultEvent(false));
        if (response != null && !TextUtils.isEmpty(response.getFailLink())) {
            UriDispatcherUtil.jump(this, response.getFailLink());
        }
    }

    /**
     * RadioButton and SwitchCompat are tested first because both are TextView subclasses and would
     * otherwise fall into the TextView branch. For an ImageView, mutate() lets the grey tint
     * change only this view's drawable and not others sharing the same drawable state.
     */
    private void disableView(View v) {
        if (v instanceof RadioButton) {
            RadioButton radioButton = (RadioButton) v;
            radioButton.setEnabled(false);
        } else if (v instanceof SwitchCompat) {
            v.setEnabled(false);
        } else if (v instanceof ImageView) {
            ImageView imageView = (ImageView) v;
            Drawable d = imageView.getDrawable().mutate();
            d.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#D1D1D1"), PorterDuff.Mode.SRC_IN));
        } else if (v instanceof TextView) {
            TextView textView = (TextView) v;
            textView.setTextColor(Color.parseColor("#D1D1D1"));
        }
    }

    @Override
    public void paySuccess() {
        doSuccess();
    }

    /**
     * Receives WeChat Pay results. A failure only shows a toast and keeps the screen open for
     * another try; it does not call doFail.
     */
    @Subscribe
    public void onEvent(WXPayEvent event) {
        if (event.success) {
            XMToast.makeText("支付成功", Toast.LENGTH_SHORT).show();
            doSuccess();

        } else {
            XMToast.makeText("支付失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadSuccess(CashierBean response, boolean isRefresh) {
        // Stored for later use by pay, for the payId and point cap, and by doSuccess and doFail,
        // for the result links.
        this.response = response;
        tvScoreRemain.setText(String.format("现有积分%d", response.getPointAmountBalance()));
        etScore.setHint(String.format("本次购买最多可使用%d积分", response.getPointAmountMax()));
        tvTotalPrice.setText(String.format("%s", response.getTotalPrice()));
        // Points are unusable if the flag is off, the max is 0 or less, or the balance is 0 or
        // less. For example, a balance of 0 with a max of 200 still greys out the row. swScore is
        // an ImageView, so disableView only tints it and it is disabled separately here.
        if (!response.isCanUsePoint() || response.getPointAmountMax() <= 0 || response.getPointAmountBalance() <= 0) {
            swScore.setSelected(false);
            swScore.setImageResource(R.drawable.bmall_ic_score_close_white);
            llEtScore.setVisibility(View.GONE);
            etScore.setText("");
            disableView(ivScore);
            disableView(tvScore);
            disableView(tvScoreRemain);
            disableView(swScore);
            swScore.setEnabled(false);
        }

    }

    @Override
    public void onError(int code, String message) {
        // Any other code resets directQuit to false, so the screen stays open and back asks for
        // confirmation again.
        directQuit = code == 1002;
        if (directQuit) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The payment cases act only when the tapped method is not already selected, so repeated
        // taps do not reload icons.
        switch (v.getId()) {
            case R.id.rb_alipay:
                if (!rbAlipay.isSelected()) {
                    isAliPay = true;
                    rbAlipay.setSelected(true);
                    rbWechat.setSelected(false);
                    setSelectedIcon(rbAlipay, rbWechat);
                }
                break;
            case R.id.rb_wechat_pay:
                if (!rbWechat.isSelected()) {
                    isAliPay = false;
                    rbAlipay.setSelected(false);
                    rbWechat.setSelected(true);

                    setSelectedIcon(rbAlipay, rbWechat);
                }
                break;
            case R.id.switch_score:
                // Turning points off hides the input and clears it, so pay then skips the point
                // check and sends an empty value.
                if (swScore.isSelected()) {
                    swScore.setSelected(false);
                    swScore.setImageResource(R.drawable.bmall_ic_score_close_white);
                    llEtScore.setVisibility(View.GONE);
                    etScore.setText("");

                } else {
                    swScore.setSelected(true);
                    swScore.setImageResource(R.drawable.bmall_ic_score_open_red);
                    llEtScore.setVisibility(View.VISIBLE);

                    // May replace the red drawable just set with the stored custom image once it
                    // has loaded.
                    setSwitchOnIcon(swScore);
                }


                break;
        }
    }

}
