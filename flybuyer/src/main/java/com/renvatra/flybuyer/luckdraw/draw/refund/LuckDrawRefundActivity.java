/*
 * Refund detail screen for one participation. onCreate reads the participantId query parameter,
 * looks up the views, and tints the refund text with the stored theme colour. It then asks
 * LuckDrawRefundPresenter for the data. onLoadSuccess fills the cover image, item name, required
 * and personal participation counts, and refund amount from the LuckDrawRefundBean.
 */
package com.renvatra.flybuyer.luckdraw.draw.refund;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.Preferences;

/**
 * @explain 退款
 */

public class LuckDrawRefundActivity extends BaseMvpActivity<ILuckDrawRefundView, LuckDrawRefundPresenter>
        implements ILuckDrawRefundView{

    private String participantId;
    private ImageView ivIcon;
    private TextView tvName;
    private TextView tvParticipateNeed;
    private TextView tvParticipatePersonal;
    private TextView tvRefund;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_luck_draw_refund;
    }

    @NonNull
    @Override
    public LuckDrawRefundPresenter createPresenter() {
        return new LuckDrawRefundPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the id is needed by refreshData, and the views must be found before
        // refreshColor and the load callback use them.
        initParameter();
        initView();
        refreshColor();
        refreshData();
    }

    private void initParameter() {
        participantId = getQueryParameter("participantId");
    }

    private void initView() {
        setTitle("退款");
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvName = (TextView) findViewById(R.id.tv_goods_name);
        tvParticipateNeed = (TextView) findViewById(R.id.tv_participate_need);
        tvParticipatePersonal = (TextView) findViewById(R.id.tv_participate);
        tvRefund = (TextView) findViewById(R.id.tv_refund);
    }

    private void refreshColor() {
        // Skipped when the stored value is null or empty. A non-empty value must be a colour
        // string that Color.parseColor accepts, such as "#FF5000", or that call throws.
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))){
            tvRefund.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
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
    public void onLoadSuccess(LuckDrawRefundBean response, boolean isRefresh) {
        // A null response leaves every view as it was.
        if (response != null) {
            // Without an item, the image and name are skipped, but the counts and refund text
            // below are still filled.
            if (response.getItem() != null) {
                // Any exception raised while starting the image load is printed, and the text
                // fields still get filled.
                try {
                    Picasso.with(this).load(response.getItem().getCover()).fit().into(ivIcon);
                }catch (Exception e){
                    e.printStackTrace();
                }
                tvName.setText(response.getItem().getName());
            }
            tvParticipateNeed.setText(response.getAllParticipantTimes());
            tvParticipatePersonal.setText(response.getParticipantTimes());
            tvRefund.setText(response.getRefund());
        }
    }

    /**
     * Failures change nothing on screen, so the views keep whatever they showed before.
     */
    @Override
    public void onError(int code, String message) {

    }
}
