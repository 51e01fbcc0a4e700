/*
 * Renders category entries in one of two row layouts, chosen once for the whole list from
 * viewType. Kind 1 shows a cover image above a row of item cards, and kind 2 shows an avatar
 * header above one featured item. The adapter owns dataList: setDataList replaces it on refresh
 * and addDataList extends it on paging, both followed by notifyDataSetChanged. Image sizes derive
 * from the screen width read at construction, and a theme color read from Preferences at the same
 * time tints prices in kind 2. Tapping a cover, card or featured item passes its link to
 * UriDispatcherUtil.jump.
 */
package com.renvatra.flybuyer.rent.category;

import android.content.Context;
import android.graphics.Color;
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

public class TypeRentAdapter extends RecyclerView.Adapter {
    private Context context;
    // 当前页面的数据结构的类型1或2
    private int viewType;
    private List<CategoryBean.ListBean> dataList;
    /**
     * Read once when the adapter is built, so a later change to the preference does not reach this
     * list.
     */
    private String colorThemeString;
    /**
     * Screen width in pixels, the base for every cover and card size below.
     */
    private int screenWidth;

    public TypeRentAdapter(Context context) {
        this.context = context;
        this.dataList = new ArrayList<>();
        this.colorThemeString = Preferences.getString("key_mall_theme_color");
        this.screenWidth = ScreenUtils.instance(context).getScreenWidth();
    }

    /**
     * Always clears first, so a null bean or a bean without entries leaves an empty list on
     * screen.
     */
    void setDataList(CategoryBean categoryBean) {
        this.dataList.clear();
        if (categoryBean == null) {
            notifyDataSetChanged();
            return;
        }
        if (categoryBean.getList() != null && categoryBean.getList().size() > 0) {
            dataList.addAll(categoryBean.getList());
        }
        notifyDataSetChanged();
    }

    /**
     * Appends only a non-empty page. Otherwise nothing changes and no redraw is requested.
     */
    void addDataList(CategoryBean categoryBean) {
        if (categoryBean != null && categoryBean.getList() != null && !categoryBean.getList().isEmpty()) {
            dataList.addAll(categoryBean.getList());
            notifyDataSetChanged();
        }
    }

    /**
     * Call before the adapter is attached, since both holder creation and binding read this value.
     */
    void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Switches on the field rather than the viewType parameter, and getItemViewType is not
        // overridden, so every row gets the same layout.
        switch (this.viewType) {
            case 1:
                View type08View = LayoutInflater.from(context).inflate(R.layout.rent_item_category_type_rent_1, parent, false);
                holder = new Type08Holder(type08View);
                break;
            case 2:
                View type06View = LayoutInflater.from(context).inflate(R.layout.rent_item_category_type_rent_2, parent, false);
                holder = new Type06Holder(type06View);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast matches the holder built in onCreateViewHolder because both switches read the
        // same field.
        switch (viewType) {
            case 1:
                ((Type08Holder) holder).onBind(dataList.get(position));
                break;
            case 2:
                ((Type06Holder) holder).onBind(dataList.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * 带封面图和一排图文条目的布局
     * */
    public class Type08Holder extends RecyclerView.ViewHolder {
        private TextView tvTitleName, tvTitleDesc;
        private ImageView ivCover;
        private LinearLayout llImages;

        public Type08Holder(View itemView) {
            super(itemView);
            tvTitleName = (TextView) itemView.findViewById(R.id.tv_title_name);
            tvTitleDesc = (TextView) itemView.findViewById(R.id.tv_title_desc);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            llImages = (LinearLayout) itemView.findViewById(R.id.ll_images);
        }

        public void onBind(final CategoryBean.ListBean bean) {
            tvTitleName.setText(bean.getTitle());
            tvTitleDesc.setText(bean.getDesc());

            // The cover spans the screen at a 3:2 ratio. On a 1080 px screen, 1080 * 50 / 75 = 720
            // px high, and multiplying before dividing keeps integer precision.
            ivCover.getLayoutParams().width = screenWidth;
            ivCover.getLayoutParams().height = screenWidth * 50 / 75;
            PicassoUtil.setCenterCropImage(context, bean.getCover(), ivCover);
            ivCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcherUtil.jump(context, bean.getLink());
                }
            });

            // Holders are recycled, so cards from a previous bind are removed before the new ones
            // are added.
            llImages.removeAllViews();
            if (bean.getItems() != null && bean.getItems().size() > 0) {
                // Each card image is a square, 3/8 of the screen width less 24 dp. At 1080 px with
                // 24 dp = 72 px, (1080 - 72) * 3 / 8 = 378 px.
                int imgWidth = (screenWidth - ScreenUtils.dp2px(24)) * 3 / 8;
                for (int i = 0; i < bean.getItems().size(); i++) {
                    final CategoryBean.ListBean.ItemsBean item = bean.getItems().get(i);
                    View view = LayoutInflater.from(context).inflate(R.layout.rent_item_category_type_rent_1_image, null);
                    ImageView ivImage = (ImageView) view.findViewById(R.id.iv_image);
                    TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                    TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
                    TextView tvOprice = (TextView) view.findViewById(R.id.tv_oprice);
                    tvName.setText(item.getName());
                    tvPrice.setText(item.getPrice());
                    tvOprice.setText(item.getDesc());

                    ivImage.getLayoutParams().width = imgWidth;
                    ivImage.getLayoutParams().height = imgWidth;
                    PicassoUtil.setCenterCropImage(context, item.getImage(), ivImage);
                    // The final item variable is captured, so each card opens its own link.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriDispatcherUtil.jump(context, item.getLink());
                        }
                    });
                    llImages.addView(view);
                }
            }

            // The cast holds because the row was inflated with the RecyclerView as parent. The 12
            // dp bottom margin is set again on every bind and spaces rows apart.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.bottomMargin = ScreenUtils.dp2px(12);
        }
    }

    /**
     * 带头像昵称和单个封面条目的布局
     * */
    public class Type06Holder extends RecyclerView.ViewHolder {
        private RoundedImageView ivTitleAvatar;
        private TextView tvTitleName, tvTitleDesc;
        private ImageView ivCover;
        private TextView tvName, tvDesc, tvPrice, tvOprice, tvPer;

        public Type06Holder(View itemView) {
            super(itemView);
            ivTitleAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_title_avatar);
            tvTitleName = (TextView) itemView.findViewById(R.id.tv_title_name);
            tvTitleDesc = (TextView) itemView.findViewById(R.id.tv_title_desc);

            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvOprice = (TextView) itemView.findViewById(R.id.tv_oprice);
            tvPer = (TextView) itemView.findViewById(R.id.tv_per);
            // Tinting once at creation is enough, because colorThemeString never changes after
            // construction and recycled holders keep the color.
            refreshColor();
        }

        private void refreshColor() {
            // The preference must be a string Color.parseColor accepts, such as "#RRGGBB", or it
            // throws. An empty or missing value keeps the layout's own price color.
            if (!TextUtils.isEmpty(colorThemeString)) {
                tvPrice.setTextColor(Color.parseColor(colorThemeString));
            }
        }

        public void onBind(final CategoryBean.ListBean bean) {
            // Avatar and header text are set for every entry, with or without a featured item.
            PicassoUtil.setCenterCropImage(context, bean.getAvatar(), ivTitleAvatar);
            tvTitleName.setText(bean.getName());
            tvTitleDesc.setText(bean.getDesc());

            if (bean.getItem() != null) {
                // Same full-width 3:2 cover sizing as in Type08Holder.
                int imgHeight = screenWidth * 50 / 75;
                ivCover.getLayoutParams().width = screenWidth;
                ivCover.getLayoutParams().height = imgHeight;
                PicassoUtil.setCenterCropImage(context, bean.getItem().getCover(), ivCover);

                tvName.setText(bean.getItem().getName());
                tvDesc.setText(bean.getItem().getDesc());
                tvPrice.setText(bean.getItem().getPrice());
                tvOprice.setText(bean.getItem().getOPrice());
                tvPer.setText(bean.getItem().getPer());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UriDispatcherUtil.jump(context, bean.getItem().getLink());
                    }
                });
            } else {
                // Without a featured item, every item view and the click listener are cleared, so
                // a recycled holder neither shows nor opens the previous entry's item.
                ivCover.setImageDrawable(null);
                tvName.setText(null);
                tvDesc.setText(null);
                tvPrice.setText(null);
                tvOprice.setText(null);
                tvPer.setText(null);
                itemView.setOnClickListener(null);
            }

            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.bottomMargin = ScreenUtils.dp2px(12);
        }
    }

}
