/*
 * Fills the shop header and a row of figure views from ShopHomePresenter's answer. Loading starts
 * in onResume, so every return to the tab asks again, and onLoadSuccess rebuilds the figures from
 * scratch each time.
 */
package com.renvatra.flylamp.shopHome;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.util.PicassoUtil;

/**
 * The shop tab: the owner's shop with its figures, reloaded whenever the tab shows.
 */
public class ShopHomeFragment extends BaseMvpFragment<IShopHomeView, ShopHomePresenter> implements IShopHomeView {
    private ImageView ivLogo;
    private TextView tvShopName;
    private LinearLayout llFigures;

    @Override
    protected int getLayoutId() {
        return R.layout.shop_fragment_home;
    }

    @Override
    public ShopHomePresenter createPresenter() {
        return new ShopHomePresenter();
    }

    @Override
    protected void initView(View view) {
        ivLogo = (ImageView) view.findViewById(R.id.iv_logo);
        tvShopName = (TextView) view.findViewById(R.id.tv_shop_name);
        llFigures = (LinearLayout) view.findViewById(R.id.ll_figures);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because this runs on every resume, the handler below must tolerate being called many
        // times.
        presenter.loadData();
    }

    @Override
    public void onLoadSuccess(ShopHomeBean response, boolean isRefresh) {
        // A null answer keeps whatever was shown before.
        if (response == null) {
            return;
        }
        tvShopName.setText(response.getShopName());
        PicassoUtil.setCenterCropImage(getActivity(), response.getLogo(), ivLogo);
        // Clearing first stops figures piling up across reloads: two figures followed by a reload
        // still show two.
        llFigures.removeAllViews();
        if (response.getFigures() != null) {
            for (ShopHomeBean.FigureBean figure : response.getFigures()) {
                // Inflating with the parent but attachToRoot false keeps the LinearLayout's layout
                // params, and addView then attaches the item.
                View item = LayoutInflater.from(getActivity()).inflate(R.layout.shop_item_home_figure, llFigures, false);
                ((TextView) item.findViewById(R.id.tv_value)).setText(figure.getValue());
                ((TextView) item.findViewById(R.id.tv_name)).setText(figure.getName());
                llFigures.addView(item);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
    }
}
