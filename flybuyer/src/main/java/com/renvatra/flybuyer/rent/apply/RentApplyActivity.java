/*
 * Screen where the user chooses a number of days and applies for them on a rental order. The order
 * id comes from the launching URI's query. The day count lives as text in etDay: the plus and
 * minus buttons rewrite it, and the submit button parses it before calling
 * RentApplyPresenter.apply. On success the screen shows a toast, opens the rental order history
 * for the same order and closes itself.
 */
package com.renvatra.flybuyer.rent.apply;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.util.config.CustomConstant;

public class RentApplyActivity extends BaseMvpActivity<BaseMvpView, RentApplyPresenter> implements BaseMvpView, View.OnClickListener {

    private TextView tvSubmit;
    private EditText etDay;
    private ImageView ivDayAdd;
    private ImageView ivDayDec;

    /**
     * Read once in onCreate from the "orderId" query parameter and reused for both the request and
     * the history link.
     */
    private String orderId;
    /**
     * Scratch copy of the parsed count. The EditText text is the real value, and each handler
     * re-parses it before use.
     */
    private int dayCount;

    @Override
    protected int getLayoutId() {
        return R.layout.rent_activity_apply;
    }

    @NonNull
    @Override
    public RentApplyPresenter createPresenter() {
        return new RentApplyPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("申请续租");
        orderId = getQueryParameter("orderId");
        etDay = (EditText) findViewById(R.id.et_relet_day);
        // Starts at one day, with the cursor placed after the text.
        etDay.setText("1");
        etDay.setSelection(etDay.getText().length());
        tvSubmit = (TextView) findViewById(R.id.tv_relet_submit);
        tvSubmit.setOnClickListener(this);
        // A stored theme color recolors the submit button; an empty preference keeps the layout's
        // background.
        final String colorThemeString = Preferences.getString("key_mall_theme_color");
        if (!TextUtils.isEmpty(colorThemeString)) {
            tvSubmit.setBackgroundColor(Color.parseColor(colorThemeString));
        }
        ivDayDec = (ImageView) findViewById(R.id.iv_relet_day_dec);
        ivDayDec.setOnClickListener(this);
        ivDayAdd = (ImageView) findViewById(R.id.iv_relet_day_add);
        ivDayAdd.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called by the presenter after the request succeeds; the response body itself is not read.
     */
    @Override
    public void onLoadSuccess(Object response, boolean isRefresh) {
        XMToast.showShortToast("已提交申请");
        // For order 123 this opens <local scheme>://mallRentOrderHistory?orderId=123, and finish()
        // then removes this screen from the back stack.
        UriDispatcherUtil.jump(this, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://mallRentOrderHistory?orderId=" + orderId);
        finish();
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_relet_day_add:
                dayAdd();
                // Keeps the cursor at the end after setText has replaced the text.
                etDay.setSelection(etDay.getText().length());
                break;
            case R.id.iv_relet_day_dec:
                dayDec();
                etDay.setSelection(etDay.getText().length());
                break;
            case R.id.tv_relet_submit:
                // An empty field or a value of zero is refused with a toast. For example, "0" is
                // rejected, while "3" sends days=3.
                if (TextUtils.isEmpty(etDay.getText()) || Integer.valueOf(etDay.getText().toString()) == 0) {
                    XMToast.showShortToast("请选择数量");
                    break;
                }
                dayCount = Integer.valueOf(etDay.getText().toString());
                presenter.apply(orderId, String.valueOf(dayCount));
                break;
            default:
                break;
        }
    }

    /**
     * Lowers the count by one but not below 1: "3" becomes "2" and "1" stays "1". An empty field
     * becomes "0", which submit then refuses.
     */
    private void dayDec() {
        if (TextUtils.isEmpty(etDay.getText())) {
            etDay.setText("0");
        } else {
            dayCount = Integer.valueOf(etDay.getText().toString());
            if (dayCount > 1) {
                etDay.setText(String.valueOf(--dayCount));
            }
        }
    }

    /**
     * Raises the count by one, so "4" becomes "5"; an empty field restarts at "1".
     */
    private void dayAdd() {
        if (TextUtils.isEmpty(etDay.getText())) {
            etDay.setText("1");
        } else {
            dayCount = Integer.valueOf(etDay.getText().toString());
            etDay.setText(String.valueOf(++dayCount));
        }
    }
}
