/*
 * Renders category entries in one of two row layouts, chosen for the whole list by setViewType
 * rather than per item. Type 1 rows show a title, a cover scaled to the screen width and a strip
 * of product thumbnails. Type 2 rows show a header with avatar, name, description and optional
 * tag, then one featured item with an optional description. The theme color and screen width are
 * read once at construction and shared by every holder. Taps on covers, thumbnails or rows pass
 * the bound link to UriDispatcherUtil.
 */
package com.renvatra.flybuyer.rent.category;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;

import java.util.ArrayList;
import java.util.List;

public class TypeBuyAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CategoryBean.ListBean> dataList;

    /**
     * Read once at construction; when it is empty, type 2 prices keep their layout color.
     */
    private String colorThemeString;
    /**
     * Screen width in pixels, used as the base for cover and thumbnail sizes.
     */
    private int screenWidth;
    /**
     * One layout for every row: 1 uses Type11Holder and 2 uses Type09Holder. It is read in both
     * create and bind so the two always agree.
     */
    private int viewType;

    public TypeBuyAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();

        colorThemeString = Preferences.getString("key_mall_theme_color");
        screenWidth = ScreenUtils.instance(context).getScreenWidth();
    }

    /**
     * Replaces the rows with the bean's list. A null bean, or a null or empty list, leaves no
     * rows, and the adapter is redrawn in every case.
     */
    void setDataList(CategoryBean categoryBean) {
        dataList.clear();
        if (categoryBean == null) {
            notifyDataSetChanged();
        } else {
            if (categoryBean.getList() != null && categoryBean.getList().size() > 0) {
                dataList.addAll(categoryBean.getList());
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Appends a following page. A null bean or null list changes nothing and skips the redraw.
     */
    void addDataList(CategoryBean categoryBean) {
        if (categoryBean != null && categoryBean.getList() != null) {
            dataList.addAll(categoryBean.getList());
            notifyDataSetChanged();
        }
    }

    void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Switches on the adapter field rather than the viewType argument, because getItemViewType
        // is not overridden and so reports the same type for every row.
        switch (this.viewType) {
            case 1:
                View itemView1 = LayoutInflater.from(context).inflate(R.layout.rent_item_category_type_buy_1, parent, false);
                holder = new Type11Holder(itemView1);
                break;
            case 2:
                View itemView2 = LayoutInflater.from(context).inflate(R.layout.rent_item_category_type_buy_2, parent, false);
                holder = new Type09Holder(itemView2);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (viewType) {
            case 1:
                ((Type11Holder) holder).onBind(dataList.get(position));
                break;
            case 2:
                ((Type09Holder) holder).onBind(dataList.get(position));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class Type11Holder extends RecyclerView.ViewHolder {

        private TextView tvTitleName;
        private TextView tvTitleDesc;
        private ImageView ivCover;
        private LinearLayout llImages;

        public Type11Holder(View itemView) {
            super(itemView);
            tvTitleName = (TextView) itemView.findViewById(R.id.tv_title_name);
            tvTitleDesc = (TextView) itemView.findViewById(R.id.tv_title_desc);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            llImages = (LinearLayout) itemView.findViewById(R.id.ll_images);
        }

        /**
         * Sizes the cover to full width at a 75:50 ratio, so a 1080 px screen gives 720 px of
         * height. It then rebuilds the thumbnail strip from scratch.
         */
        public void onBind(final CategoryBean.ListBean bean) {
            tvTitleName.setText(bean.getTitle());
            tvTitleDesc.setText(bean.getDesc());

            ivCover.getLayoutParams().width = screenWidth;
            ivCover.getLayoutParams().height = screenWidth * 50 / 75;
            PicassoUtil.setCenterCropImage(context, bean.getCover(), ivCover);
            ivCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcherUtil.jump(context, bean.getLink());
                }
            });

            // Recycled holders keep their children, so thumbnails from the previous bind are
            // removed first. A row with no items stops here with an empty strip and returns before
            // the bottom margin is set.
            llImages.removeAllViews();
            if (bean.getItems() == null || bean.getItems().size() < 1) {
                return;
            }
            if (bean.getItems() != null && bean.getItems().size() > 0) {
                // Each square thumbnail is three eighths of the width left after subtracting 24dp.
                // With a 1080 px screen and 24dp equal to 72 px, (1080 - 72) * 3 / 8 = 378 px.
                int imgWidth = (screenWidth - ScreenUtils.dp2px(24.0F)) * 3 / 8;
                for (int i = 0; i < bean.getItems().size(); i++) {
                    final CategoryBean.ListBean.ItemsBean item = bean.getItems().get(i);

                    // Inflated with a null parent, so the thumbnail root gets its layout params
                    // only when addView attaches it.
                    final View view = LayoutInflater.from(context).inflate(R.layout.rent_item_category_type_buy_1_image, null);
                    final ImageView ivImage = (ImageView) view.findViewById(R.id.iv_image);
                    final TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                    final TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
                    final TextView tvOprice = (TextView) view.findViewById(R.id.tv_oprice);
                    // Strikes through the original price shown beside the current one.
                    tvOprice.setPaintFlags(tvOprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    tvName.setText(item.getName());
                    tvPrice.setText(item.getPrice());
                    tvOprice.setText(item.getOPrice());
                    ivImage.getLayoutParams().width = imgWidth;
                    ivImage.getLayoutParams().height = imgWidth;
                    PicassoUtil.setCenterCropImage(context, item.getImage(), ivImage);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriDispatcherUtil.jump(context, item.getLink());
                        }
                    });
                    llImages.addView(view);
                }
            }

            /* 设置ItemView布局参数 */
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Adds 12dp below the row by changing its existing RecyclerView params in place.
            lp.bottomMargin = ScreenUtils.dp2px(12.0F);
        }
    }

    public class Type09Holder extends RecyclerView.ViewHolder {

        private RoundedImageView ivTitleAvatar;
        private TextView tvTitleName;
        private TextView tvTitleDesc;
        private TextView tvTitleTag;

        private ImageView ivCover;

        private TextView tvName;
        private TextView tvTime;
        private TextView tvPrice;
        private TextView tvOprice;
        private TextView tvDesc;

        public Type09Holder(View itemView) {
            super(itemView);
            ivTitleAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_title_avatar);
            tvTitleName = (TextView) itemView.findViewById(R.id.tv_title_name);
            tvTitleDesc = (TextView) itemView.findViewById(R.id.tv_title_desc);
            tvTitleTag = (TextView) itemView.findViewById(R.id.tv_title_tag);

            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);

            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvOprice = (TextView) itemView.findViewById(R.id.tv_oprice);
            tvOprice.setPaintFlags(tvOprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);

            // The theme color is applied once per holder because it does not change after the
            // adapter is built.
            refreshColor();
        }

        private void refreshColor() {
            if (!TextUtils.isEmpty(colorThemeString)) {
                tvPrice.setTextColor(Color.parseColor(colorThemeString));
            }
        }

        public void onBind(final CategoryBean.ListBean bean) {
            /* 初始化标签 */
            tvTitleTag.setVisibility(View.GONE);
            tvDesc.setVisibility(View.GONE);

            PicassoUtil.setCenterCropImage(context, bean.getAvatar(), ivTitleAvatar);
            tvTitleName.setText(bean.getName());
            tvTitleDesc.setText(bean.getDesc());
            if (!TextUtils.isEmpty(bean.getTag())) {
                tvTitleTag.setVisibility(View.VISIBLE);
                tvTitleTag.setText(bean.getTag());
            }

            // An entry with an item fills the cover, the texts and the row click; one without clears them.
            if (bean.getItem() != null) {
                // Same 75:50 cover ratio as type 1 rows, e.g. 1080 px wide gives 720 px tall.
                int imgHeight = screenWidth * 50 / 75;
                ivCover.getLayoutParams().width = screenWidth;
                ivCover.getLayoutParams().height = imgHeight;
                PicassoUtil.setCenterCropImage(context, bean.getItem().getCover(), ivCover);

                tvName.setText(bean.getItem().getName());
                tvPrice.setText(bean.getItem().getPrice());
                tvOprice.setText(bean.getItem().getOPrice());

                // The link is read from bean.getItem() when the row is tapped.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UriDispatcherUtil.jump(context, bean.getItem().getLink());
                    }
                });

                if (!TextUtils.isEmpty(bean.getItem().getDesc())) {
                    tvDesc.setVisibility(View.VISIBLE);
                    tvDesc.setText(bean.getItem().getDesc());
                }
            } else {
                // Clearing these stops a recycled row from showing, or linking to, the item it was
                // bound to before.
                ivCover.setImageDrawable(null);
                tvName.setText("");
                tvPrice.setText("");
                tvOprice.setText("");
                itemView.setOnClickListener(null);
            }

            /* 设置ItemView布局参数 */
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Same 12dp bottom gap as type 1 rows, applied on both branches above.
            lp.bottomMargin = ScreenUtils.dp2px(12.0F);
        }
    }
}
