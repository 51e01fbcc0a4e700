/*
 * Shows search results as a mixed RecyclerView list. setData replaces the whole list, and each
 * element's type picks its row. A String gives a title row, and a CategoryGoodsListBean.ListBean
 * gives a goods row with image, title, price and stock. Tapping a goods row dispatches that item's
 * link.
 */
package com.renvatra.flylamp.goodsManage.goodssearch;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.PicassoUtil;
import com.renvatra.flylamp.R;
import com.renvatra.flylamp.goodsManage.home.allgoods.goodsitem.CategoryGoodsListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results: a String is a status title, a ListBean a goods row that opens the goods link.
 */
public class GoodsSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_GOODS = 1;

    private final Context context;
    /**
     * Starts empty, so getItemCount is 0 before the first setData.
     */
    private List<Object> data = new ArrayList<>();

    public GoodsSearchAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Object> data) {
        // The list passed in is kept as given, and later changes to it show at the next notify.
        this.data = data;
        // A full refresh is used because the row types can change at any position.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any element that is not a String counts as a goods row and is cast in onBindViewHolder,
        // so the list must hold only these two types.
        return data.get(position) instanceof String ? TYPE_TITLE : TYPE_GOODS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_TITLE ? R.layout.item_goodssearch_title : R.layout.item_goodssearch_goods;
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract. The child
        // views are looked up again on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (getItemViewType(position) == TYPE_TITLE) {
            ((TextView) view.findViewById(R.id.tv_title)).setText((String) data.get(position));
            // Returning here keeps a title row out of the goods binding below.
            return;
        }
        // Final so the click listener can capture it.
        final CategoryGoodsListBean.ListBean bean = (CategoryGoodsListBean.ListBean) data.get(position);
        PicassoUtil.setCenterCropImage(context, bean.getImage(), (ImageView) view.findViewById(R.id.iv_goods_photo));
        ((TextView) view.findViewById(R.id.tv_title)).setText(bean.getTitle());
        ((TextView) view.findViewById(R.id.tv_price)).setText("售价:" + bean.getPrice());
        ((TextView) view.findViewById(R.id.tv_stock)).setText("库存:" + bean.getQuantity());
        // The listener is replaced on every bind, so a recycled row opens the link of the item now
        // bound to it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(context, bean.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
