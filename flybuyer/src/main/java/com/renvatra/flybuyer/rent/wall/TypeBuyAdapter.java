/*
 * Holds the items of the buy grid and binds each one into a card half the screen wide. setDataList
 * replaces the list with a first page, and addDataList appends later pages. Both call
 * notifyDataSetChanged, so every visible card is bound again. A card's image height follows from
 * its width and the item's getAr value, and tapping a card dispatches its link.
 */
package com.renvatra.flybuyer.rent.wall;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 租穿墙 买取列表
 */

public class TypeBuyAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<WallBean.ListBean> dataList;
    private int screenWidth;

    public TypeBuyAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
        // Read once, when the adapter is built; card sizes come from this value, not from the
        // measured width of the RecyclerView.
        screenWidth = ScreenUtils.instance(context).getScreenWidth();
    }

    /**
     * Clears the list first, so a null bean, or a bean with a null or empty list, leaves the grid
     * empty.
     */
    void setDataList(WallBean bean) {
        dataList.clear();
        if (bean == null) {
            notifyDataSetChanged();
        } else {
            if (bean.getList() != null && bean.getList().size() > 0) {
                dataList.addAll(bean.getList());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * A null bean, or a null or empty list, changes nothing and skips the notify call.
     */
    void addDataList(WallBean bean) {
        if (bean != null && bean.getList() != null && !bean.getList().isEmpty()) {
            dataList.addAll(bean.getList());
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.rent_item_wall_type_buy, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemHolder) holder).onBind(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvPrice;
        private TextView tvOprice;

        public ItemHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvOprice = (TextView) itemView.findViewById(R.id.tv_oprice);
            // Set once for each holder. The flag stays on the view across rebinds, so the text
            // bound into tvOprice is always struck through.
            tvOprice.setPaintFlags(tvOprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        public void onBind(final WallBean.ListBean bean) {
            // The two columns share the screen width minus 12dp. For example, a 1080px screen at
            // 3x density gives (1080 - 36) / 2 = 522px for each card. The image height is this
            // width divided by getAr, with the fraction dropped by the int cast: 522 with a getAr
            // of 2 gives 261.
            int width = (screenWidth - ScreenUtils.dp2px(12)) / 2;
            tvName.setText(bean.getName());
            tvPrice.setText(bean.getPrice());
            tvOprice.setText(bean.getDesc());

            ivIcon.getLayoutParams().width = width;
            ivIcon.getLayoutParams().height = (int) (width / bean.getAr());
            itemView.setPadding(ScreenUtils.dp2px(3), 0, 0, 0);

            PicassoUtil.setCenterCropImage(context, bean.getImage(), ivIcon);
            // Set again on every bind, so a recycled holder opens the link of the item it now
            // shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UriDispatcherUtil.jump(context, bean.getLink());
                }
            });

            // The cast only works with the StaggeredGridLayoutManager that the activity sets.
            // setFullSpan(false) keeps each card in one column.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(false);
            lp.bottomMargin = ScreenUtils.dp2px(8);
        }
    }
}
