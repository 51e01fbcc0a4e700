/*
 * Shows group-buy search results in a RecyclerView. The caller replaces the list with setDatas or
 * appends a page with addDatas, and each change triggers a full refresh. Each row's holder sizes
 * the cover image from the screen width and the bean's aspect value, fills in the title, price and
 * count, and opens the bean's link when tapped. The theme colour from preferences is applied once,
 * when a holder is created, so holders built before that preference changes keep their earlier
 * colouring.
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

public class GroupItemsSearchAdapter extends RecyclerView.Adapter<GroupItemsSearchAdapter.ItemHolder> {

    private Context context;
    /**
     * Created in the constructor and only cleared or appended to afterwards, so it is never null
     * and getItemCount can read it directly.
     */
    private List<GroupItemsBean.ListBean> datas;

    /**子view点击回调*/
    private OnClickChildListener onClickChildListener;

    public GroupItemsSearchAdapter(Context context){
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Clears first, so a null bean or a bean with a null list leaves an empty list, and the
     * RecyclerView is still told to refresh in both cases.
     */
    protected void setDatas(GroupItemsBean data){
        datas.clear();
        if(data == null) notifyDataSetChanged();
        else {
            if(data.getList()!=null)
                datas.addAll(data.getList());
            notifyDataSetChanged();
        }
    }

    /**
     * A null bean or null list is ignored without a refresh; otherwise the new page goes after the
     * existing rows.
     */
    protected void addDatas(GroupItemsBean data){
        if(data!=null && data.getList()!=null) {
            datas.addAll(data.getList());
            notifyDataSetChanged();
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.groupbuying_item_items_search, parent, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // The total count is passed along so the holder can tell whether it is binding the last
        // row.
        holder.onBind(datas.get(position),getItemCount());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    interface OnClickChildListener {
        void onClickGroupBuy(String link);
    }
    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        private RoundedImageView ivIcon;
        private TextView tvTitle;
        private TextView tvPrice;
        private TextView tvCount;
        private TextView tvGroupBuy;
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
            // Read once per holder and reused on every bind to size the cover.
            screenWidth = ScreenUtils.instance(context).getScreenWidth();

            refreshColor();

        }

        private void refreshColor() {
            // When the preference is empty, the colours from the layout stay as they are.
            if(!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))){
                tvGroupBuy.setBackgroundDrawable(BackgroundDrawableUtil.getThemeRectShape(ScreenUtils.dp2px(1)));
                // The stored value must be a string that Color.parseColor accepts, such as
                // "#FF5500", or this call throws.
                tvPrice.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            }
        }

        protected void onBind(final GroupItemsBean.ListBean bean, int itemCount){
            // Width is the screen width minus 24dp, and height is that width divided by the bean's
            // aspect value, truncated to int; e.g. 1080px screen at 3x density: 1080 - 72 = 1008
            // wide, aspect 2.0 gives 504 high.
            ivIcon.getLayoutParams().width = screenWidth - ScreenUtils.dp2px(24);
            ivIcon.getLayoutParams().height = (int) (ivIcon.getLayoutParams().width / bean.getAr());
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
            // Holders are reused, so the bottom margin is hidden first and then shown only on the
            // last row.
            vMarginBottom.setVisibility(View.GONE);
            if(getAdapterPosition()==itemCount-1) vMarginBottom.setVisibility(View.VISIBLE);
        }

    }

}
