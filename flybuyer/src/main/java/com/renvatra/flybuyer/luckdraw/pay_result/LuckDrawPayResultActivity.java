/*
 * Shows the outcome of a lucky-draw payment. The participantId read with getQueryParameter is sent
 * to the presenter, and its result fills a summary line, the goods name, the issue number and the
 * user's draw numbers. The keep-drawing button is themed from a stored color preference before
 * loading starts. Both buttons close this screen; one returns to the previous screen and the other
 * opens the draw records screen first. Load errors leave the fields untouched.
 */
package com.renvatra.flybuyer.luckdraw.pay_result;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.util.BackgroundDrawableUtil;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.config.CustomConstant;

/**
 * 支付结果页面
 */

public class LuckDrawPayResultActivity extends BaseMvpActivity<ILuckDrawPayResultView, LuckDrawPayResultPresenter> implements ILuckDrawPayResultView, View.OnClickListener {

    private TextView tvKeepLuckDrawing;
    private TextView tvLuckDrawRecords;
    private TextView tvDesc;
    private TextView tvGoodsName;
    private TextView tvParticipateNum;
    private TextView tvPersonalNum;

    private String participantId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_luck_draw_pay_result;
    }

    @NonNull
    @Override
    public LuckDrawPayResultPresenter createPresenter() {
        return new LuckDrawPayResultPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before refreshData, which sends it as the participantId request parameter.
        participantId = getQueryParameter("participantId");
        initView();
        refreshColor();
        refreshData();
    }

    private void initView() {
        setTitle("支付结果");
        tvKeepLuckDrawing = (TextView) findViewById(R.id.tv_keep_luck_drawing);
        tvKeepLuckDrawing.setOnClickListener(this);
        tvLuckDrawRecords = (TextView) findViewById(R.id.tv_luck_draw_records);
        tvLuckDrawRecords.setOnClickListener(this);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        tvParticipateNum = (TextView) findViewById(R.id.tv_participate_number);
        tvPersonalNum = (TextView) findViewById(R.id.tv_personal_number);
    }

    private void refreshColor() {
        // The themed background is applied only when a theme color has been stored; otherwise the
        // button keeps the background from its layout.
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
            tvKeepLuckDrawing.setBackgroundDrawable(BackgroundDrawableUtil.getThemeRectShape(2));
        }
    }

    private void refreshData() {
        presenter.loadData(participantId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(LuckDrawPayResultBean response, boolean isRefresh) {
        // A null response leaves the screen unchanged.
        if (response != null) {
            // Every digit in this text is colored one character at a time. For itemCount 2 and
            // times 15, the text 成功参与2件商品,共15人次 gets spans on 2, 1 and 5. The fixed wording
            // contains no digits of its own.
            String desc = "成功参与" + response.getItemCount() + "件商品,共" + response.getTimes() + "人次";
            SpannableString spannable = new SpannableString(desc);
            for (int i = 0; i < desc.length(); i++) {
                if (Character.isDigit(desc.charAt(i))) {
                    // A new span is created for each digit because setting the same span object
                    // again would move it instead of adding a second range.
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.color_theme_red));
                    spannable.setSpan(colorSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            tvDesc.setText(spannable);
            tvGoodsName.setText(response.getItemName());
            tvParticipateNum.setText("商品期号: " + response.getActivityId());
            tvPersonalNum.setText("夺宝号码: " + response.getNumbers());
        }
    }

    @Override
    public void onError(int errorCode, String message) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_keep_luck_drawing:
                // Returns to the previous screen so the user can keep drawing.
                finish();
                break;
            case R.id.tv_luck_draw_records:
                // Opens the records screen through the local scheme and then finishes, so going
                // back from the records screen skips this result page.
                UriDispatcherUtil.jump(this, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://luckDrawDrawRecords");
                finish();
                break;
            default:
                break;
        }
    }
}
