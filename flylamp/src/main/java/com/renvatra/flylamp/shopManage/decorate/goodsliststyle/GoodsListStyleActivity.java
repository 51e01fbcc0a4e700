/*
 * Builds one inflated row per style inside a plain LinearLayout, so every load rebuilds all rows.
 * The templateId read in onCreate is shared by the first request and by each row's set request.
 * The event is posted and the screen finishes only once the presenter confirms the change.
 */
package com.renvatra.flylamp.shopManage.decorate.goodsliststyle;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.PicassoUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品列表样式 (zbhdis://goodsListStyle?templateId=): the styles, the template's marked; picking one
 * sets it, tells the template screen by SetGoodsStyleSucEvent and closes.
 */
public class GoodsListStyleActivity extends BaseMvpActivity<IGoodsListStyleView, GoodsListStylePresenter> implements IGoodsListStyleView {

    private String templateId;
    private LinearLayout llList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_list_style;
    }

    @NonNull
    @Override
    public GoodsListStylePresenter createPresenter() {
        return new GoodsListStylePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("商品列表样式");
        templateId = getQueryParameter("templateId");
        llList = findView(R.id.ll_list);
        presenter.requestListStyle(templateId);
    }

    @Override
    public void onLoadSuccess(GoodsListStyleBean data, boolean isRefresh) {
        // Rows are removed before the null check, so an empty answer clears the list instead of
        // leaving stale styles.
        llList.removeAllViews();
        if (data == null || data.getList() == null) {
            return;
        }
        for (final GoodsListStyleBean.ListBean bean : data.getList()) {
            View item = LayoutInflater.from(this).inflate(R.layout.item_shop_decorate, llList, false);
            PicassoUtil.setCenterCropImage(this, bean.getImage(), (ImageView) item.findViewById(R.id.iv_cover));
            ((TextView) item.findViewById(R.id.tv_title)).setText(bean.getName());
            // Only isUsed equal to 1 shows the badge; 0 or any other value hides it.
            item.findViewById(R.id.tv_used).setVisibility(bean.getIsUsed() == 1 ? View.VISIBLE : View.GONE);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // bean is final, so each listener sends its own style id. A second tap before
                    // the answer sends another request.
                    presenter.requestSetUse(templateId, bean.getId());
                }
            });
            llList.addView(item);
        }
    }

    @Override
    public void onSetStyleSuc() {
        EventBus.getDefault().post(new SetGoodsStyleSucEvent());
        finish();
    }

    @Override
    public void onError(int code, String message) {
    }
}
