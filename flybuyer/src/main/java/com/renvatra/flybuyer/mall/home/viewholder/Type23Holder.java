/*
 * Binds a list block. Each item becomes an inflated row showing its title, description and icon,
 * with a divider below. Tapping the icon opens the item's link. Rows from the previous bind are
 * always cleared first. The divider is hidden on the last row, and the top margin is set only when
 * there are items.
 */
package com.renvatra.flybuyer.mall.home.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.mall.home.TabMallBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;

/**
 * 列表布局
 */

public class Type23Holder extends RecyclerView.ViewHolder {

    private Context context;
    private LinearLayout linearLayout;

    public Type23Holder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        linearLayout = itemView.findViewById(R.id.linear_layout);
    }

    public void onBind(TabMallBean.ListBean bean, int itemCount) {
        // Cleared before the item check, so binding an empty block still leaves no stale rows.
        linearLayout.removeAllViews();
        if (bean.getItems() != null && bean.getItems().size() >= 1) {
            for (int i = 0; i < bean.getItems().size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_tab_mall_type23_item, null);
                TextView tvTitle = view.findViewById(R.id.tv_title);
                TextView tvDesc = view.findViewById(R.id.tv_desc);
                RoundedImageView ivIcon = view.findViewById(R.id.iv_icon);
                View viewLine = view.findViewById(R.id.view_line);

                final TabMallBean.ListBean.ItemsBean item = bean.getItems().get(i);
                tvTitle.setText(item.getTitle());
                tvDesc.setText(item.getDesc());
                PicassoUtil.setCenterInsideImage(context, item.getImage(), ivIcon);
                // Only the icon gets a click listener; tapping the row's text does nothing here.
                ivIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UriDispatcherUtil.jump(context, item.getLink());
                    }
                });
                // INVISIBLE rather than GONE keeps the divider's space, so the last row is as tall
                // as the others.
                if ((i == bean.getItems().size() - 1)) {
                    viewLine.setVisibility(View.INVISIBLE);
                } else {
                    viewLine.setVisibility(View.VISIBLE);
                }
                linearLayout.addView(view);
            }
            // Set only inside the item branch, so a bind with no items leaves the margin from an
            // earlier bind.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.topMargin = bean.isShowMarginTop() ? ScreenUtils.dp2px(12) : 0;
        }
    }
}
