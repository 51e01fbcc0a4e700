/*
 * Shows one claimed coupon's details. onCreate reads the coupon ID from the launch URI, finds the
 * views, then asks the presenter to load the coupon. The presenter calls back onLoadSuccess, which
 * fills the text views. The coupon's status string decides whether a "use now" button or a status
 * description is shown.
 */
package com.renvatra.flybuyer.mall.coupon.myDetail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.config.CustomConstant;

/**
 * 已领优惠券详情页
 */
public class CouponMyDetailActivity extends BaseMvpActivity<ICouponMyDetailView, CouponMyDetailPresenter> implements ICouponMyDetailView {

    //优惠券ID
    private String couponId;

    private TextView tvName;
    private TextView tvPrice;
    private TextView tvCondition;
    private TextView tvTime;
    private TextView tvPeopleCount;
    private TextView tvUseNow;
    private TextView tvDesc;
    private TextView tvGoodsDesc;
    private TextView tvInstruction;

    @Override
    protected int getLayoutId() {
        return R.layout.coupon_activity_my_detail;
    }

    @NonNull
    @Override
    public CouponMyDetailPresenter createPresenter() {
        return new CouponMyDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list adapter opens this screen with a URI ending in "couponMyDetail?couponId=<id>",
        // so this key must match the one the adapter writes.
        couponId = getQueryParameter("couponId");

        initTitle();
        initView();

        // Loading starts only after initView, because onLoadSuccess writes to the view fields that
        // initView assigns.
        refreshData();
    }

    /**
     * 刷新数据
     */
    private void refreshData(){
        presenter.loadData(couponId);
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        setTitle("优惠券详情");
    }

    /**
     * 初始化视图
     */
    private void initView() {

        tvName = findView(R.id.tv_name);
        tvPrice = findView(R.id.tv_price);
        tvCondition = findView(R.id.tv_condition);
        tvTime = findView(R.id.tv_time);
        tvPeopleCount = findView(R.id.tv_people_count);

        //现在使用
        tvUseNow = findView(R.id.tv_use_now);
        // The button stays hidden until a loaded status of "1" makes it visible.
        tvUseNow.setVisibility(View.GONE);

        //优惠券状态描述
        tvDesc = findView(R.id.tv_desc);

        //优惠券适用商品
        tvGoodsDesc = findView(R.id.tv_goods_desc);

        //使用说明
        tvInstruction = findView(R.id.tv_instruction);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(CouponMyDetailBean response, boolean isRefresh) {

        // A null response leaves every view as the layout and initView left it.
        if(response != null){

            //优惠券名称
            tvName.setText(response.getName());

            //优惠券面值
            tvPrice.setText(response.getPrice());

            //优惠券使用条件
            tvCondition.setText(response.getCondition());

            //优惠券使用时间
            tvTime.setText(response.getTime());

            //优惠券发放条件
            tvPeopleCount.setText(response.getSendCondition());
            // TextUtils.isEmpty is true for both null and "", so a missing send condition hides
            // the row instead of showing a blank line.
            tvPeopleCount.setVisibility(TextUtils.isEmpty(response.getSendCondition()) ? View.GONE : View.VISIBLE);

            //根据优惠券状态，显示立即使用按钮还是状态描述
            if(TextUtils.equals(response.getStatus(), "1")){

                //优惠券状态为1时，显示立即使用按钮

                tvUseNow.setVisibility(View.VISIBLE);
                // Only one of the button and the status description is visible at a time, and each
                // branch sets both.
                tvDesc.setVisibility(View.GONE);

                //点击，立即使用
                tvUseNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leaves for the "index" route of the app's local scheme, not back to a
                        // coupon page.
                        UriDispatcherUtil.jump(CouponMyDetailActivity.this, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME+"://index");
                    }
                });
            }else {

                //其他状态，显示状态描述文字

                tvUseNow.setVisibility(View.GONE);
                // For any status other than "1" (for example "2" or null), the description text
                // replaces the button.
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(response.getStatusDesc());
            }

            //适用商品
            tvGoodsDesc.setText(response.getSuit());

            //使用说明
            tvInstruction.setText(response.getDescription());
        }
    }

    @Override
    public void onError(int code, String message) {

    }
}
