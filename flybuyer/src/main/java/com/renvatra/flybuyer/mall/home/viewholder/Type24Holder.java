/*
 * Binds a product image strip. The header title and description are shown first. Then each item
 * becomes an inflated cell with a sized rounded image, the item's title beneath it, and a click
 * that opens its link. Cell width comes from the cached screen width, and every cell uses the
 * first item's aspect ratio. The top margin is applied on every bind, whether or not there are
 * items.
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
 * 商品图片列表
 */

public class Type24Holder extends RecyclerView.ViewHolder {

    private Context context;
    private int screenWidth;
    private TextView tvTitle;
    private TextView tvDesc;
    private LinearLayout llImages;

    public Type24Holder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        // Cached once; onBind derives every cell's image width from it.
        screenWidth = ScreenUtils.instance(context).getScreenWidth();
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvDesc = itemView.findViewById(R.id.tv_desc);
        llImages = itemView.findViewById(R.id.ll_images);

    }

    public void onBind(TabMallBean.ListBean bean, int itemCount) {
        // Both header texts are written only when a title object exists. Otherwise they are
        // cleared.
        if (bean.getHeader() != null && bean.getHeader().getTitle() != null) {
            tvTitle.setText(bean.getHeader().getTitle().getText());
            tvDesc.setText(bean.getHeader().getTitle().getDesc());
        } else {
            tvTitle.setText(null);
            tvDesc.setText(null);
        }
        // Holders are reused, so cells from the previous bind are dropped before new ones are
        // added.
        llImages.removeAllViews();
        if (bean.getItems() != null && bean.getItems().size() > 0) {
            // Screen width less 100dp, times 4/19, in integer math: at 1080 px and density 3 this
            // is (1080 − 300) × 4 / 19 = 3120 / 19 = 164 px.
            final int width = (screenWidth - ScreenUtils.dp2px(100)) * 4 / 19;
            // Height uses the first item's ratio for all cells: 164 px wide with ar 0.8 gives 205
            // px.
            final int height = (int) (width / bean.getItems().get(0).getAr());
            for (int i = 0; i < bean.getItems().size(); i++) {
                final TabMallBean.ListBean.ItemsBean item = bean.getItems().get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.item_tab_mall_type24_item, null);
                RoundedImageView ivIcon = view.findViewById(R.id.iv_icon);
                // This local hides the header field tvDesc; inside the loop it is the cell's text
                // and receives the item title.
                TextView tvDesc = view.findViewById(R.id.tv_desc);
                ivIcon.getLayoutParams().width = width;
                ivIcon.getLayoutParams().height = height;

                PicassoUtil.setCenterCropImage(context, item.getImage(), ivIcon);
                ivIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UriDispatcherUtil.jump(context, item.getLink());
                    }
                });
                tvDesc.setText(item.getTitle());
                llImages.addView(view);
            }
        }

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        lp.topMargin = bean.isShowMarginTop() ? ScreenUtils.dp2px(12) : 0;
    }


}
