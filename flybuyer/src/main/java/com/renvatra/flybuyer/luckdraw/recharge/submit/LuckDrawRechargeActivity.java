/*
 * Lets the user pick a preset recharge amount or type a custom one, then submit it. onCreate asks
 * the presenter for the preset options, and refreshValues rebuilds a flow of selectable amount
 * tiles followed by one input field. Both tile clicks and typing write the shared amount field,
 * and the submit button sends that value. A successful submit opens the returned link. A
 * PayResultEvent from the bus closes the screen, so the activity stays registered from onCreate
 * until onDestroy.
 */
package com.renvatra.flybuyer.luckdraw.recharge.submit;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.util.BackgroundDrawableUtil;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.eventBus.PayResultEvent;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.util.config.CustomConstant;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LuckDrawRechargeActivity extends BaseMvpActivity<ILuckDrawRechargeView, LuckDrawRechargePresenter>
        implements ILuckDrawRechargeView, View.OnClickListener {

    /**
     * Reference to this activity for use inside the anonymous title-bar listener.
     */
    private LuckDrawRechargeActivity activity;
    private TextView tvSubmit;
    private FlowLayout flowLayout;
    /**
     * Screen width in pixels, used to size the tiles and the input field so they share a row.
     */
    private int screenWidth;
    private LuckDrawRechargeValuesBean rechargeValuesBean;
    /**
     * Amount to submit. It is 0 until a tile is chosen or a positive number is typed, and it is
     * never negative.
     */
    private long amount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_luck_draw_recharge;
    }

    @NonNull
    @Override
    public LuckDrawRechargePresenter createPresenter() {
        return new LuckDrawRechargePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        screenWidth = ScreenUtils.instance(this).getScreenWidth();
        initView();
        presenter.loadData();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        setTitle("充值");
        // The right title-bar action opens the recharge history screen through the local activity
        // scheme.
        titleBar.setRightText("充值记录");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcherUtil.jump(activity, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://chargeRecords");
            }
        });

        flowLayout = (FlowLayout) findViewById(R.id.flow_layout);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters here, pairing with the registration in onCreate, so the bus no longer
        // delivers events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadSuccess(Object response, boolean isRefresh) {

    }

    @Override
    public void onError(int errorCode, String errorMessage) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // Zero is rejected locally with a toast and no request is sent. Preset clicks and
                // typed input both keep amount at 0 or above.
                if (amount <= 0) {
                    XMToast.makeText("充值金额不能为0", Toast.LENGTH_SHORT).show();
                    return;
                }
                presenter.recharge(String.valueOf(amount));
                break;
        }
    }

    @Override
    public void onLoadValuesSuc(LuckDrawRechargeValuesBean response) {
        // The response is kept, and the options are drawn with -1 as the checked value, which no
        // preset amount is expected to match, so none starts selected.
        rechargeValuesBean = response;
        refreshValues(response, -1);
    }

    @Override
    public void onRechargeSuc(RechargeResultBean response) {
        // The recharge result carries a link, and the dispatcher opens it to continue the payment.
        UriDispatcherUtil.jump(this, response.getLink());
    }

    /**
     * Redraws the whole option flow from scratch each time. Every tile matching checkedValue is
     * checked, and all others are cleared. The input field is appended last, so each new selection
     * also brings a fresh, empty input field.
     */
    private void refreshValues(final LuckDrawRechargeValuesBean response, long checkedValue) {
        flowLayout.removeAllViews();
        if (response != null && response.getOptions() != null) {
            for (LuckDrawRechargeValuesBean.OptionsBean bean : response.getOptions()) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_luck_draw_recharge_value, null);
                final AppCompatCheckedTextView tvValue = (AppCompatCheckedTextView) view.findViewById(R.id.tv_number_value);
                // Three tiles share one row. For example, on a 1080 px wide screen at 3x density,
                // 88 dp is 264 px, so each tile is (1080 - 264) / 3 = 272 px wide.
                tvValue.getLayoutParams().width = (screenWidth - ScreenUtils.dp2px(88)) / 3;
                tvValue.setText(String.valueOf(bean.getAmount()));
                if (checkedValue == bean.getAmount()) {
                    tvValue.setChecked(true);
                    // The themed background is applied only when a theme colour is stored;
                    // otherwise the tile keeps its layout's own background.
                    if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                        tvValue.setBackgroundDrawable(BackgroundDrawableUtil.getThemeRectShape(2));
                    }
                } else {
                    tvValue.setChecked(false);
                }

                final int value = bean.getAmount();
                tvValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the tile that is already checked does nothing. Any other tile
                        // triggers a full redraw with that amount checked.
                        if (!tvValue.isChecked()) {
                            refreshValues(response, value);
                        }
                    }
                });
                flowLayout.addView(view);
            }
        }
        // Only a real selection changes amount. The initial -1 draw leaves whatever amount already
        // holds.
        if (checkedValue != -1) {
            amount = checkedValue;
        }
        // The input field must stay the last child, because its text watcher skips the final child
        // when it clears the tiles.
        flowLayout.addView(getEditView());
    }

    private View getEditView() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_luck_draw_recharge_edit, null);
        EditText etValue = (EditText) view.findViewById(R.id.et_number);
        // Uses a larger margin than the tiles, so the input field comes out narrower than a tile.
        etValue.getLayoutParams().width = (screenWidth - ScreenUtils.dp2px(112)) / 3;
        etValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // uncheck every preset value; the last child is the edit view itself
                if (flowLayout.getChildCount() > 0) {
                    for (int i = 0; i < flowLayout.getChildCount() - 1; i++) {
                        // Assumes each tile's inflated root is a LinearLayout whose first child is
                        // the checked text view.
                        LinearLayout childView = (LinearLayout) flowLayout.getChildAt(i);
                        AppCompatCheckedTextView textView = (AppCompatCheckedTextView) childView.getChildAt(0);
                        textView.setChecked(false);
                    }
                }
                // Typing overrides any tile selection. Empty text resets amount to 0, and a
                // negative number is clamped to 0. For example, "-5" becomes 0, which the submit
                // check then rejects.
                if (!TextUtils.isEmpty(s.toString())) {
                    amount = Long.valueOf(s.toString());
                    if (amount < 0) {
                        amount = 0;
                    }
                } else {
                    amount = 0;
                }
            }
        });
        return view;
    }

    /**
     * Closes the recharge screen when a payment result is posted on the event bus.
     */
    @Subscribe
    public void onEvent(PayResultEvent event) {
        finish();
    }
}
