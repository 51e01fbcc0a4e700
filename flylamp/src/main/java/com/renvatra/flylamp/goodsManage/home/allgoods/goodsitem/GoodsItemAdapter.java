/*
 * RecyclerView adapter that lists goods rows from a single CategoryGoodsListBean and, in edit
 * mode, shows a check icon on each row. Each row's checked flag is stored on its own list item, so
 * selection survives view recycling and can be read back by getCheckItemIds and isSelectAll. The
 * registered listener hears about pop-icon taps, and after every checkbox toggle it is told
 * whether every row is now checked. Call setData before addData, because addData appends into the
 * list already held.
 */
package com.renvatra.flylamp.goodsManage.home.allgoods.goodsitem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;

import java.util.ArrayList;
import java.util.List;

public class GoodsItemAdapter extends RecyclerView.Adapter<GoodsItemAdapter.ItemHolder> {
    private Context context;
    /**
     * Single data source for all rows. A null bean, or a bean with a null list, shows zero rows.
     */
    private CategoryGoodsListBean bean;
    /**
     * Read only at bind time, so setEdit refreshes every row to show or hide the check icons.
     */
    private boolean isEdit = false;

    public GoodsItemAdapter(Context context) {
        this.context = context;
    }

    public void setData(CategoryGoodsListBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    /**
     * Appends the new items into the existing list in place. This needs a bean with a non-null
     * list from an earlier setData call.
     */
    public void addData(CategoryGoodsListBean bean) {
        this.bean.getList().addAll(bean.getList());
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_goodsmanage_item, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // The position is in range because getItemCount reports the size of this same list.
        CategoryGoodsListBean.ListBean itemBean = bean.getList().get(position);
        holder.bindData(itemBean);
    }

    @Override
    public int getItemCount() {
        return bean == null || bean.getList() == null ? 0 : bean.getList().size();
    }

    public OnItemChckAndClickListener listener;

    public void setOnItemChckAndClickListener(OnItemChckAndClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemChckAndClickListener {
        void onClickPop(String itemId, View top);

        void onSelectAll(boolean isSelectAll);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final ImageView ivPop;
        private final TextView tvSales;
        private final TextView tvStock;
        private final LinearLayout llMarketprice;
        private final TextView tvMarketprice;
        private final LinearLayout llSelfprice;
        private final TextView tvSelfprice;
        private final TextView tvSelfpricedesc;
        private final TextView tvTitle;
        private final ImageView ivGoodsphoto;
        private final ImageView ivCheck;
        private final TextView tvErrorinfo;

        public ItemHolder(View itemView) {
            super(itemView);
            ivPop = (ImageView) itemView.findViewById(R.id.iv_pop);
            tvSales = (TextView) itemView.findViewById(R.id.tv_sales);
            tvStock = (TextView) itemView.findViewById(R.id.tv_stock);
            llMarketprice = (LinearLayout) itemView.findViewById(R.id.ll_market_price);
            tvMarketprice = (TextView) itemView.findViewById(R.id.tv_market_price);
            llSelfprice = (LinearLayout) itemView.findViewById(R.id.ll_self_price);
            tvSelfprice = (TextView) itemView.findViewById(R.id.tv_self_price);
            tvSelfpricedesc = (TextView) itemView.findViewById(R.id.tv_self_price_desc);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivGoodsphoto = (ImageView) itemView.findViewById(R.id.iv_goods_photo);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
            tvErrorinfo = (TextView) itemView.findViewById(R.id.tv_errorinfo);
        }

        public void bindData(CategoryGoodsListBean.ListBean itemBean) {
            // When the check icon is hidden, the checked flags still stay on the items.
            ivCheck.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            // fit() sizes the image to the ImageView's bounds, and centerCrop() fills those
            // bounds, cropping any overflow.
            Picasso.with(context).load(itemBean.getImage())
                    .centerCrop()
                    .fit()
                    .into(ivGoodsphoto);
            tvTitle.setText(itemBean.getTitle());
            tvSales.setText("销量:" + itemBean.getSales());
            tvStock.setText("库存:" + itemBean.getQuantity());
            // The market price block is hidden for every row.
            llMarketprice.setVisibility(View.GONE);
            // An error message replaces the price block
            if (TextUtils.isEmpty(itemBean.getErrorInfo())) {
                // Both branches set the visibility of both views, because a recycled holder may
                // still show the previous row's state.
                tvErrorinfo.setVisibility(View.GONE);
                llSelfprice.setVisibility(View.VISIBLE);
                tvSelfpricedesc.setText("售价:");
                // Concatenating with an empty string hands setText a String, whatever type
                // getPrice returns.
                tvSelfprice.setText("" + itemBean.getPrice());
            } else {
                tvErrorinfo.setVisibility(View.VISIBLE);
                llSelfprice.setVisibility(View.GONE);
                tvErrorinfo.setText(itemBean.getErrorInfo());
            }
            ivPop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // ivPop is passed as the anchor view, alongside the row's item ID.
                        listener.onClickPop(itemBean.getItemId(), ivPop);
                    }
                }
            });
            // The icon's selected state mirrors the item's checked flag on every bind.
            ivCheck.setSelected(itemBean.isChecked());
            ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the flag on the item itself, then rebinds only this row so the icon
                    // updates.
                    itemBean.setChecked(!itemBean.isChecked());
                    notifyItemChanged(getAdapterPosition());
                    if (listener != null) {
                        // Tests the adapter's own bean. For example, with three rows of which two
                        // are checked, checking the third sends onSelectAll(true).
                        listener.onSelectAll(isSelectAll(bean));
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the row body, outside the two icons, routes the item's link through
                    // UriDispatcher.
                    UriDispatcher.getInstance().dispatch(context, itemBean.getLink());
                }
            });
        }
    }

    /**
     * Works on the bean it is given, not on the adapter's field. It returns checked IDs in list
     * order, and an empty list for a null or empty bean.
     */
    public List<String> getCheckItemIds(CategoryGoodsListBean bean) {
        List<String> itemIds = new ArrayList<>();
        if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
            for (CategoryGoodsListBean.ListBean itemBean : bean.getList()) {
                if (itemBean.isChecked()) {
                    itemIds.add(itemBean.getItemId());
                }
            }
        }
        return itemIds;
    }

    /**
     * Sets every item's flag to the same value and then refreshes all rows. The refresh happens
     * even when there are no items.
     */
    public void setIsSelectAll(boolean isSelectAll) {
        if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
            for (CategoryGoodsListBean.ListBean itemBean : bean.getList()) {
                itemBean.setChecked(isSelectAll);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A null or empty list yields false, so an empty list never counts as all selected. With items
     * [checked, unchecked], the loop stops at the second item and returns false.
     */
    public boolean isSelectAll(CategoryGoodsListBean bean) {
        boolean isSelectAll = false;
        if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
            isSelectAll = true;
            for (CategoryGoodsListBean.ListBean itemBean : bean.getList()) {
                if (!itemBean.isChecked()) {
                    isSelectAll = false;
                    break;
                }
            }
        }
        return isSelectAll;
    }
}
