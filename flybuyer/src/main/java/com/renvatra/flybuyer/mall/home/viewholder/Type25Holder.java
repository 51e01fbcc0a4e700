/*
 * Binds an activity block that shows only a header title and description, then applies the
 * optional 12dp top margin; onBind reads no items.
 */
package com.renvatra.flybuyer.mall.home.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.mall.home.TabMallBean;
import com.jalrodex.common.util.ScreenUtils;

/**
 * 商品活动布局
 */

public class Type25Holder extends RecyclerView.ViewHolder {

    private Context context;
    private int screenWidth;
    private TextView tvTitle;
    private TextView tvDesc;

    public Type25Holder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        screenWidth = ScreenUtils.instance(context).getScreenWidth();
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvDesc = itemView.findViewById(R.id.tv_desc);
    }

    public void onBind(TabMallBean.ListBean bean, int itemCount) {
        // Both texts come from the header's title, and are cleared when it is missing.
        if (bean.getHeader() != null && bean.getHeader().getTitle() != null) {
            tvTitle.setText(bean.getHeader().getTitle().getText());
            tvDesc.setText(bean.getHeader().getTitle().getDesc());
        } else {
            tvTitle.setText(null);
            tvDesc.setText(null);
        }

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // Set to 12dp or back to zero on every bind, so a recycled holder never keeps an earlier
        // block's margin.
        lp.topMargin = bean.isShowMarginTop() ? ScreenUtils.dp2px(12) : 0;
    }
}
