/*
 * Shows the goods of a CategoryGoodsBean in a RecyclerView and lets the user toggle a selection by
 * tapping rows. Selection is stored on each ListBean's isSelected flag, not in the adapter.
 * setData replaces the held bean, and addData appends a later page's items to it. Each tap flips
 * one item's flag, rescans every loaded item through getSelectItemNum, and passes the full list of
 * selected ids to the listener. setData has to run before addData.
 */
package com.renvatra.flylamp.goodsManage.choosecategorygoods;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.jalrodex.common.util.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryGoodsAdapter extends RecyclerView.Adapter<CategoryGoodsAdapter.ItemHolder> {
    private Context context;
    private CategoryGoodsBean bean;
    private OnItemSelectedListener listener;

    public CategoryGoodsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_categorygoodssearch_item, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // bean is non-null here: getItemCount returns 0 while bean or its list is null, so no row
        // is bound.
        holder.bindData(bean.getList().get(position));
    }

    @Override
    public int getItemCount() {
        return bean == null || bean.getList() == null ? 0 : bean.getList().size();
    }

    public void setData(CategoryGoodsBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    public void addData(CategoryGoodsBean newBean) {
        // Throws a NullPointerException if setData has not supplied a bean or if either list is
        // null.
        bean.getList().addAll(newBean.getList());
        notifyDataSetChanged();
    }

    public void setOnSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the ids of every selected item loaded so far, not only the row just tapped.
     */
    public interface OnItemSelectedListener {
        void onSelected(List<String> itemIds);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final ImageView ivChecked;
        private final ImageView ivGoodsPhoto;
        private final TextView tvTitle;
        private final TextView tvSalePrice;
        private final TextView tvStock;
        private final TextView tvSales;

        public ItemHolder(View itemView) {
            super(itemView);
            ivChecked = (ImageView) itemView.findViewById(R.id.iv_check_default);
            ivGoodsPhoto =  (ImageView) itemView.findViewById(R.id.iv_goods_photo);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvSalePrice = (TextView) itemView.findViewById(R.id.tv_sale_price);
            tvStock = (TextView) itemView.findViewById(R.id.tv_stock);
            tvSales = (TextView) itemView.findViewById(R.id.tv_sales);
        }

        public void bindData(final CategoryGoodsBean.ListBean itemBean) {
            // The check image shows the selection through View.setSelected, so a rebound row
            // reflects the flag stored on the bean.
            ivChecked.setSelected(itemBean.isIsSelected());
            // A new listener is attached on every bind, so a recycled holder always toggles the
            // item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemBean.setIsSelected(!itemBean.isIsSelected());
                    if (listener != null) {
                        // The scan covers the adapter's whole bean, so ids from earlier pages stay
                        // in the reported list.
                        listener.onSelected(getSelectItemNum(bean));
                    }
                    // getAdapterPosition gives the row's current position at click time. Only that
                    // row is redrawn to update its check image.
                    notifyItemChanged(getAdapterPosition());
                }
            });
            itemBean.getAr();
            PicassoUtil.setCenterCropImage(context, itemBean.getImage(), ivGoodsPhoto);
            tvTitle.setText(itemBean.getTitle());
            tvSalePrice.setText(itemBean.getPrice());
            tvStock.setText("库存："+itemBean.getQuantity());
            tvSales.setText("销量："+itemBean.getSales());
        }
    }

    /**
     * Returns selected ids in list order, or an empty list (never null) when the bean, its list or
     * the list's contents are missing. Example: flags true, false, true on items a, b, c give [a,
     * c].
     */
    public List<String> getSelectItemNum(CategoryGoodsBean bean) {
        List<String> itemIds = new ArrayList<>();
        if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
            for (CategoryGoodsBean.ListBean itemBean : bean.getList()) {
                if (itemBean.isIsSelected()) {
                    itemIds.add(itemBean.getItemId());
                }
            }
        }
        return itemIds;
    }
}
