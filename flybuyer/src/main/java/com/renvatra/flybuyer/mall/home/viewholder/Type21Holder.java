/*
 * Binds a home block that shows a title and then images two per row. onBind clears the rows from
 * any earlier bind and walks the items two at a time. For each pair it inflates a row, sizes and
 * loads both rounded images and wires each to open its item's link. The last row's right image is
 * hidden when the count is odd. The item's top margin is applied last.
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
 * 两张图左右排列
 */

public class Type21Holder extends RecyclerView.ViewHolder {

    private Context context;
    private int screenWidth;
    private TextView tvTitle;
    private LinearLayout linearLayout;

    public Type21Holder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        // Read once when the holder is built; every later bind sizes its images from this cached
        // value.
        screenWidth = ScreenUtils.instance(context).getScreenWidth();
        tvTitle = itemView.findViewById(R.id.tv_title);
        linearLayout = itemView.findViewById(R.id.linear_layout);
    }

    public void onBind(TabMallBean.ListBean bean, int itemCount) {
        if (bean.getHeader() != null && bean.getHeader().getTitle() != null) {
            tvTitle.setText(bean.getHeader().getTitle().getText());
        } else {
            // Cleared so a recycled holder does not keep the title of the block it showed before.
            tvTitle.setText("");
        }
        // Holders are reused, so rows from the previous bind are removed before new ones are
        // added.
        linearLayout.removeAllViews();
        if (bean.getItems() != null && bean.getItems().size() > 0) {
            // Each image gets half of the screen width less 36dp: at 1080 px and density 3, 36dp
            // is 108 px, giving 972 / 2 = 486 px.
            int screen = screenWidth - ScreenUtils.dp2px(36);
            final int width = screen / 2;
            // All images share the first item's aspect ratio: with ar 1.5, 486 px wide gives 324
            // px tall.
            final int height = (int) (width / bean.getItems().get(0).getAr());
            for (int i = 0; i < bean.getItems().size(); i++) {
                // With no parent passed, the row root's own layout attributes are ignored and
                // LinearLayout gives it default params when added.
                View view = LayoutInflater.from(context).inflate(R.layout.item_tab_mall_type21_item, null);
                RoundedImageView iv01 = view.findViewById(R.id.iv_icon_01);
                RoundedImageView iv02 = view.findViewById(R.id.iv_icon_02);

                final TabMallBean.ListBean.ItemsBean item = bean.getItems().get(i);
                PicassoUtil.setCenterCropImage(context, item.getImage(), iv01);
                iv01.getLayoutParams().width = width;
                iv01.getLayoutParams().height = height;

                iv01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UriDispatcherUtil.jump(context, item.getLink());
                    }
                });

                // This second step plus the loop's own step move two items per row: items 0 and 1
                // fill row one, 2 and 3 row two.
                i++;
                // With an odd count such as 3, the second pass reaches i = 3, fails this test and
                // hides the right image.
                if (i < bean.getItems().size()) {
                    final TabMallBean.ListBean.ItemsBean item2 = bean.getItems().get(i);
                    PicassoUtil.setCenterCropImage(context, item2.getImage(), iv02);
                    iv02.getLayoutParams().width = width;
                    iv02.getLayoutParams().height = height;

                    iv02.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriDispatcherUtil.jump(context, item2.getLink());
                        }
                    });

                    iv02.setVisibility(View.VISIBLE);
                } else {
                    iv02.setVisibility(View.GONE);
                }

                linearLayout.addView(view);

            }
        }
        // The top margin is set here when the block asks for it, and cleared otherwise.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        lp.topMargin = bean.isShowMarginTop() ? ScreenUtils.dp2px(12) : 0;
    }


}
