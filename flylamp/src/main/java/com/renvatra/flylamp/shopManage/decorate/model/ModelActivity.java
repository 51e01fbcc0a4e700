/*
 * Shows one shop template, named by the templateId query parameter, and lets the user apply it or
 * change its goods list style or cover. Each change goes through ModelPresenter and ends with
 * requestShopModel, so the screen reloads from the server. Applying the template comes back
 * through onSetModelSuc. A new style arrives as SetGoodsStyleSucEvent. A new cover arrives as
 * SelectdCoverSucEvent, then goes through requestSetCover and setCoverSuc. The activity stays
 * registered on the default EventBus from onCreate to onDestroy so those events reach it.
 */
package com.renvatra.flylamp.shopManage.decorate.model;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.shopManage.decorate.goodsliststyle.SetGoodsStyleSucEvent;
import com.renvatra.flylamp.shopManage.home.SelectdCoverSucEvent;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModelActivity extends BaseMvpActivity<IModelView, ModelPresenter> implements IModelView, View.OnClickListener {

    private TextView tvgoshop;
    private TextView tvdesc;
    private ImageView ivcheck;
    private ImageView ivphotoshow;
    private LinearLayout llgoodsstyle;
    private TextView tvstylename;
    private ImageView ivcover;
    /**
     * Filled by onLoadSuccess; until a load succeeds it stays empty and tapping go shop does
     * nothing.
     */
    private String shopLink;
    private String templateId;
    private LinearLayout llUsedModel;
    private TextView tvUseModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_model;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView, which sends it with the first request.
        templateId = getQueryParameter("templateId");
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        tvgoshop = (TextView) findViewById(R.id.tv_go_shop);
        tvgoshop.setOnClickListener(this);
        tvdesc = (TextView) findViewById(R.id.tv_desc);
        ivcheck = (ImageView) findViewById(R.id.iv_check);
        ivphotoshow = (ImageView) findViewById(R.id.iv_photo_show);
        llgoodsstyle = (LinearLayout) findViewById(R.id.ll_goods_style);
        llgoodsstyle.setOnClickListener(this);
        tvstylename = (TextView) findViewById(R.id.tv_style_name);
        ivcover = (ImageView) findViewById(R.id.iv_cover);
        ivcover.setOnClickListener(this);
        llUsedModel = (LinearLayout) findViewById(R.id.ll_usedmodel);
        tvUseModel = (TextView) findViewById(R.id.tv_usemodel);
        tvUseModel.setOnClickListener(this);
        presenter.requestShopModel(templateId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_go_shop) {
            if (!TextUtils.isEmpty(shopLink)) {
                UriDispatcher.getInstance().dispatch(this, shopLink);
            }
        } else if (v.getId() == R.id.ll_goods_style) {
            goGoodsListStyle();
        } else if (v.getId() == R.id.iv_cover) {
            goShopCover();
        } else if (v.getId() == R.id.tv_usemodel) {
            goUseModel();
        }
    }

    private void goUseModel() {
        presenter.requestSetModel(templateId);
    }


    @Override
    public void onSetModelSuc() {
        // Posts SetModelSucEvent for any subscribers, then reloads so the used marker and use
        // button swap.
        EventBus.getDefault().post(new SetModelSucEvent());
        presenter.requestShopModel(templateId);
    }

    private void goGoodsListStyle() {
        // templateId goes in the route's query so the style screen loads styles for this template.
        UriDispatcher.getInstance().dispatch(this, "zbhdis://goodsListStyle?templateId=" + templateId);
    }

    private void goShopCover() {
        UriDispatcher.getInstance().dispatch(this, "zbhdis://shopCover");
    }

    @NonNull
    @Override
    public ModelPresenter createPresenter() {
        return new ModelPresenter();
    }

    @Override
    public void onLoadSuccess(ShopModelBean t, boolean refresh) {
        if (t != null) {
            setTitle(t.getTitle());
            shopLink = t.getShopLink();
            Picasso.with(this).load(t.getShopCover()).centerCrop().fit().into(ivcover);
            tvstylename.setText(t.getItemStyle());
            double ar = t.getAr();
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivphotoshow.getLayoutParams();
            // The preview width is the screen width minus 20 dp, and its height is that width
            // divided by ar. For example, 1080 px minus 60 px (20 dp at density 3) gives 1020 px,
            // and ar 2.0 gives 510 px. Both are set before the load because fit() scales the image
            // to the view's bounds.
            lp.width = ScreenUtils.instance(this).getScreenWidth() - ScreenUtils.dp2px(20);
            lp.height = (int) (lp.width / ar);
            Picasso.with(this).load(t.getCover()).fit().into(ivphotoshow);
            // isUsed 1 shows the used marker and hides the use button; any other value does the
            // reverse, so exactly one of the two is visible.
            llUsedModel.setVisibility(t.getIsUsed() == 1 ? View.VISIBLE : View.GONE);
            tvUseModel.setVisibility(t.getIsUsed() == 1 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * MAIN thread mode delivers these events on the UI thread, where the presenter calls and view
     * updates happen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SetGoodsStyleSucEvent event) {
        presenter.requestShopModel(templateId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectdCoverSucEvent event) {
        // The picked image URL is saved to this template first; setCoverSuc then reloads the
        // screen.
        presenter.requestSetCover(templateId,event.imgUrl);
    }

    @Override
    public void setCoverSuc() {
        presenter.requestShopModel(templateId);
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
