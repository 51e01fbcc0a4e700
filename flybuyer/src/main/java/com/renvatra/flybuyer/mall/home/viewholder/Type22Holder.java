/*
 * Binds a menu block as a four-column grid. onBind copies each item's image, title and link into
 * TabMallType22Adapter's beans and serializes them to JSON for that adapter's setData. It sizes
 * the grid to its row count and installs a fresh adapter. With no items the grid is emptied and
 * collapsed to zero height.
 */
package com.renvatra.flybuyer.mall.home.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.google.gson.Gson;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.mall.home.TabMallBean;
import com.jalrodex.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单网格布局
 */

public class Type22Holder extends RecyclerView.ViewHolder {

    private Context context;
    private GridView gridView;
    private TabMallType22Adapter cateAdapter;

    public Type22Holder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        gridView = itemView.findViewById(R.id.grid_view);
        // The column count is fixed here, and the row calculation in onBind divides by the same 4.
        gridView.setNumColumns(4);
    }

    public void onBind(TabMallBean.ListBean bean, int itemCount) {
        if (bean.getItems() != null && bean.getItems().size() >= 1) {
            TabMallType22Adapter.CatesBean catesBean = new TabMallType22Adapter.CatesBean();
            TabMallType22Adapter.CatesBean.CateBean cateBean;
            List<TabMallType22Adapter.CatesBean.CateBean> cateBeans = new ArrayList<>();
            for (TabMallBean.ListBean.ItemsBean item : bean.getItems()) {
                cateBean = new TabMallType22Adapter.CatesBean.CateBean();
                cateBean.setImage(item.getImage());
                cateBean.setTitle(item.getTitle());
                cateBean.setLink(item.getLink());
                cateBeans.add(cateBean);
            }
            catesBean.setCate(cateBeans);

            // 网格高度根据菜单个数变化
            int plus = 0;
            final int size = bean.getItems().size() / 4;
            final int temp = bean.getItems().size() % 4;
            if (temp > 0) {
                plus = size + 1;
            } else {
                plus = size;
            }
            gridView.getLayoutParams().height = ScreenUtils.dp2px(plus * 124 + 16);
            cateAdapter = new TabMallType22Adapter(context);
            // The beans go through a JSON round trip because the grid adapter's setData takes a
            // string.
            cateAdapter.setData(new Gson().toJson(catesBean));
            gridView.setAdapter(cateAdapter);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.topMargin = bean.isShowMarginTop() ? ScreenUtils.dp2px(12) : 0;
        } else {
            // This branch does not touch the top margin, so the item keeps whatever margin the
            // previous bind set.
            cateAdapter = null;
            gridView.setAdapter(null);
            gridView.getLayoutParams().height = 0;
        }
    }
}
