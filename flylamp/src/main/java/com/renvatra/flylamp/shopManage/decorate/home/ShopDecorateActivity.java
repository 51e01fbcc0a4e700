/*
 * Builds one row per template in a LinearLayout and reloads the whole list through
 * ShopDecoratePresenter. It registers with EventBus in onCreate and unregisters in onDestroy, and
 * any SetModelSucEvent in between triggers a fresh request. Tapping a row hands its link to
 * UriDispatcherUtil rather than starting a screen directly.
 */
package com.renvatra.flylamp.shopManage.decorate.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.shopManage.decorate.model.SetModelSucEvent;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.UriDispatcherUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 店铺装修 (zbhdis://shopDecorate): the templates, the one in use marked; a template opens its
 * preview. Reloads when another template is put to use.
 */
public class ShopDecorateActivity extends BaseMvpActivity<IShopDecorateView, ShopDecoratePresenter> implements IShopDecorateView {

    private LinearLayout llList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_decorate;
    }

    @NonNull
    @Override
    public ShopDecoratePresenter createPresenter() {
        return new ShopDecoratePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("店铺装修");
        llList = findView(R.id.ll_list);
        // EventBus accepts this registration only because the class has a @Subscribe method. It
        // stays registered until onDestroy.
        EventBus.getDefault().register(this);
        presenter.requestDecorate();
    }

    @Override
    public void onLoadSuccess(ShopDecorateBean data, boolean isRefresh) {
        // Clearing before the null check empties the list when the answer is missing.
        llList.removeAllViews();
        if (data == null || data.getList() == null) {
            return;
        }
        for (final ShopDecorateBean.ListBean bean : data.getList()) {
            View item = LayoutInflater.from(this).inflate(R.layout.item_shop_decorate, llList, false);
            PicassoUtil.setCenterCropImage(this, bean.getCover(), (ImageView) item.findViewById(R.id.iv_cover));
            ((TextView) item.findViewById(R.id.tv_title)).setText(bean.getTitle());
            // Only isUsed equal to 1 shows the in-use badge.
            item.findViewById(R.id.tv_used).setVisibility(bean.getIsUsed() == 1 ? View.VISIBLE : View.GONE);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcherUtil.jump(ShopDecorateActivity.this, bean.getLink());
                }
            });
            llList.addView(item);
        }
    }

    /**
     * MAIN thread mode delivers on the UI thread even if the event was posted elsewhere, which
     * matters because the reload ends in view updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SetModelSucEvent event) {
        presenter.requestDecorate();
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    protected void onDestroy() {
        // Without unregistering, EventBus would keep a reference to the destroyed activity and
        // keep delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
