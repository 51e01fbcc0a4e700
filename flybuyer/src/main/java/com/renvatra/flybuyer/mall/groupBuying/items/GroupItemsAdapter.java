/*
 * Adapter behind the group-buy list and its host screens, holding one row per ListBean. setDatas
 * replaces all rows for a refresh, and addDatas appends a page. Each ItemHolder sizes its cover
 * image to the screen width and the item's aspect ratio. It also fills the text fields, opens the
 * item's link on tap and shows a bottom spacer only under the last row. The theme colour stored in
 * Preferences is applied once per holder, when it is created.
 */
package com.renvatra.flybuyer.mall.groupBuying.items;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.util.BackgroundDrawableUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupItemsAdapter extends RecyclerView.Adapter<GroupItemsAdapter.ItemHolder>{

    private Context context;
    /**
     * Backing list, created empty and never replaced, so the refresh and append methods mutate
     * this same instance.
     */
    private List<GroupItemsBean.ListBean> datas;

    private OnClickChildListener onClickChildListener;

    public GroupItemsAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    /**
     * A null response clears every row; a response with a null list also leaves the adapter empty.
     */
    protected void setDatas(GroupItemsBean groupItemsBean) {
        datas.clear();
        if (groupItemsBean == null) {
            notifyDataSetChanged();
        } else {
            if (groupItemsBean.getList() != null) {
                datas.addAll(groupItemsBean.getList());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appends a page to the existing rows; a null response or list leaves the rows and display
     * untouched.
     */
    protected void addDatas(GroupItemsBean groupItemsBean) {
        if (groupItemsBean != null && groupItemsBean.getList() != null) {
            datas.addAll(groupItemsBean.getList());
            notifyDataSetChanged();
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.groupbuying_item_items, parent, false);
        ItemHolder itemHolder = new ItemHolder(itemView);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Passes the current size so the holder can tell whether it is binding the last row.
        holder.onBind(datas.get(position), getItemCount());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    interface OnClickChildListener{
        void onClickGroupBuy(String tuanId);
    }

    class ItemHolder extends RecyclerView.ViewHolder{

        private RoundedImageView ivIcon;
        private TextView tvTitle, tvPrice, tvCount, tvGroupBuy;
        private View vMarginBottom;
        private int screenWidth;

        public ItemHolder(View itemView) {
            super(itemView);
            ivIcon = (RoundedImageView) itemView.findViewById(R.id.iv_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            tvGroupBuy = (TextView) itemView.findViewById(R.id.tv_group_buy);
            vMarginBottom = itemView.findViewById(R.id.view_margin_bottom);
            // Cached once per holder, so each bind sizes the image without asking ScreenUtils
            // again.
            screenWidth = ScreenUtils.instance(context).getScreenWidth();
            refreshColor();
        }

        /**
         * Runs only in the constructor, so a theme colour saved later reaches only holders created
         * after that. Without a saved colour, the layout's own button background and price colour
         * remain.
         */
        private void refreshColor() {
            if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                tvGroupBuy.setBackgroundDrawable(BackgroundDrawableUtil.getThemeRectShape(ScreenUtils.dp2px(1)));
                tvPrice.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            }
        }

        protected void onBind(final GroupItemsBean.ListBean bean, int itemCount){
            // The width is the screen width minus 24dp, and the height is width divided by the
            // item's ratio; for a 1080px screen where dp2px(24) gives 72, width is 1008, and ar
            // 2.0 gives height 504.
            ivIcon.getLayoutParams().width = screenWidth- ScreenUtils.dp2px(24);
            ivIcon.getLayoutParams().height = (int) (ivIcon.getLayoutParams().width/ bean.getAr());
            PicassoUtil.setCenterCropImage(context, bean.getCover(), ivIcon);
            tvTitle.setText(bean.getTitle());
            tvPrice.setText(bean.getPrice());
            tvCount.setText(bean.getPinQuantity());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcherUtil.jump(context, bean.getLink());
                }
            });

            // Reset first because holders are recycled; a holder that once showed the last row
            // would otherwise keep its spacer.
            vMarginBottom.setVisibility(View.GONE);
            if(getAdapterPosition()==itemCount-1) vMarginBottom.setVisibility(View.VISIBLE);
        }

    }
}
