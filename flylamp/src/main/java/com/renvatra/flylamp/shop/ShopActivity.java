/*
 * Shows the shop screen. Three fixed entries open the goods management, shop management and market
 * routes, and a flow layout holds function tiles built from the server's module list. Each
 * onResume asks ShopPresenter for fresh data. A successful load arrives in onLoadSuccess, and
 * refreshFunc rebuilds the tiles from it.
 */
package com.renvatra.flylamp.shop;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;

import org.apmem.tools.layouts.FlowLayout;

public class ShopActivity extends BaseMvpActivity<IShopView, ShopPresenter> implements IShopView {

    private FlowLayout flFunc;
    private int screenWidth;
    /**
     * Holds this activity so the anonymous click listeners can pass it as the context for route
     * jumps.
     */
    private ShopActivity activity;

    @Override
    protected int getLayoutId() {
        return R.layout.dis_activity_shop;
    }

    @NonNull
    @Override
    public ShopPresenter createPresenter() {
        return new ShopPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        initView();
    }

    private void initView() {
        setTitle("店铺");
        findViewById(R.id.ll_goods_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcherUtil.jump(activity, "zbhdis://goodsManage");
            }
        });
        findViewById(R.id.ll_shop_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcherUtil.jump(activity, "zbhdis://shopManage");
            }
        });
        findViewById(R.id.ll_market).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcherUtil.jump(activity, "zbhdis://market");
            }
        });
        flFunc = ((FlowLayout) findViewById(R.id.fl_func));
        // Read once here; refreshFunc divides it by three for every tile's width.
        screenWidth = ScreenUtils.instance(this).getScreenWidth();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume refetches the modules and their badge counts each time the user
        // returns to this screen.
        presenter.loadData();
    }

    protected void refreshFunc(ShopBean data) {
        // Clears the old tiles first so repeated loads replace them instead of adding duplicates.
        // A null or empty module list leaves the area empty.
        flFunc.removeAllViews();
        if (data.getModules() == null || data.getModules().isEmpty()) {
            return;
        }
        for (int i = 0; i < data.getModules().size(); i++) {
            ShopBean.ModulesBean func = data.getModules().get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.dis_item_shop_func, null);
            ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
            // Each tile is a third of the screen width, e.g. 360 px on a 1080 px wide screen.
            LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(itemLp);

            PicassoUtil.setCenterInsideImage(this, func.getImage(), ivIcon);
            tvName.setText(func.getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jumps to whatever link the server gave for this module.
                    UriDispatcherUtil.jump(activity, func.getLink());
                }
            });
            // A badge below 1 hides the counter with INVISIBLE, which keeps its space. Badges 1 to
            // 9 show the number, and 10 or more show 9+, e.g. 12 shows 9+.
            if (func.getBadge() < 1) {
                tvCount.setVisibility(View.INVISIBLE);
            } else if (func.getBadge() < 10) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(String.valueOf(func.getBadge()));
            } else {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(String.valueOf("9+"));
            }

            flFunc.addView(view);
        }
    }

    @Override
    public void onLoadSuccess(ShopBean response, boolean refresh) {
        refreshFunc(response);
    }

    @Override
    public void onError(int code, String message) {

    }
}
