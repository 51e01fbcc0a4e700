/*
 * A RecyclerView adapter that lists a category's goods items, each showing title, photo, price,
 * stock and sales, with a check box that appears only in edit mode. Checked state is kept on the
 * item objects themselves, which are shared between the adapter's row list and the stored bean's
 * list, so row clicks and the bulk helpers at the bottom see the same flags. setData must run with
 * a non-null bean before addData, since addData appends into that stored bean. The registered
 * listener receives pop-icon clicks and a select-all flag recomputed after binds and check
 * toggles.
 */
package com.renvatra.flylamp.goodsManage.categorygoods.categorygoodsitem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryGoodsItemAdapter extends RecyclerView.Adapter<CategoryGoodsItemAdapter.ItemHolder> {
    private Context context;
    /**
     * Holds ListBean objects typed as Object; onBindViewHolder casts each entry back, so only
     * ListBean instances may be put here.
     */
    private ArrayList<Object> data;
    /**
     * The bean last passed non-null to setData; addData appends into its list so the selection
     * helpers cover every row shown.
     */
    private CategoryGoodsItemBean bean;
    public OnItemChckAndClickListener listener;
    /**
     * Decides whether bindData shows the check box; setEdit rebinds all rows so the change appears
     * at once.
     */
    private boolean isEdit = false;

    public CategoryGoodsItemAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public void setOnItemChckAndClickListener(OnItemChckAndClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces all rows; the added entries are the same item objects as in bean's list, so
     * checking a row also marks the bean's item.
     */
    public void setData(CategoryGoodsItemBean bean) {
        data.clear();
        if (bean != null) {
            this.bean = bean;
            data.addAll(bean.getList());
        }
        notifyDataSetChanged();
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * Appends to both the stored bean's list and the rows so they stay in step; this.bean is
     * dereferenced, so setData must have stored a bean first.
     */
    public void addData(CategoryGoodsItemBean bean) {
        if (bean != null) {
            this.bean.getList().addAll(bean.getList());
            data.addAll(bean.getList());
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_goodsmanage_item, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Safe cast only because setData and addData fill data solely from getList items.
        holder.bindData((CategoryGoodsItemBean.ListBean) data.get(position));
    }

    @Override
    public int getItemCount() {
        // data is assigned in the constructor, so the null branch only guards; an empty list
        // yields zero rows.
        return data == null ? 0 : data.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final TextView tvSales;
        private final TextView tvStock;
        private final TextView tvMarketprice;
        private final TextView tvSelfprice;
        private final TextView tvSelfpricedesc;
        private final TextView tvTitle;
        private final ImageView ivGoodsphoto;
        private final ImageView ivCheck;
        private final ImageView ivPop;
        private final LinearLayout llMarketprice;
        private final LinearLayout llSelfprice;

        public ItemHolder(View itemView) {
            super(itemView);
            ivPop = itemView.findViewById(R.id.iv_pop);
            tvSales = itemView.findViewById(R.id.tv_sales);
            tvStock = itemView.findViewById(R.id.tv_stock);
            llMarketprice = itemView.findViewById(R.id.ll_market_price);
            tvMarketprice = itemView.findViewById(R.id.tv_market_price);
            llSelfprice = itemView.findViewById(R.id.ll_self_price);
            tvSelfprice = itemView.findViewById(R.id.tv_self_price);
            tvSelfpricedesc = itemView.findViewById(R.id.tv_self_price_desc);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivGoodsphoto = itemView.findViewById(R.id.iv_goods_photo);
            ivCheck = itemView.findViewById(R.id.iv_check);
        }

        public void bindData(final CategoryGoodsItemBean.ListBean itemBean) {
            // GONE rather than INVISIBLE, so the check box takes no space outside edit mode.
            ivCheck.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            tvTitle.setText(itemBean.getTitle());
            String img_ar = itemBean.getAr();
            PicassoUtil.setCenterCropImage(context, itemBean.getImage(), ivGoodsphoto);
            ivPop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onClickPop(itemBean.getItemId(), ivPop);
                }
            });

            // Each bind reports the current select-all state, so the listener hears it repeatedly
            // while rows scroll in.
            if (listener != null)
                listener.onSelectAll(isSelectAll(bean));
            tvSelfprice.setText(itemBean.getPrice());
            tvStock.setText("库存:" + itemBean.getQuantity());
            tvSales.setText("销量:" + itemBean.getSales());

            final String itemId = itemBean.getItemId();
            final String link = itemBean.getLink();
            // Click listeners are reattached on every bind because holders are recycled and must
            // capture the item now bound.
            ivCheck.setSelected(itemBean.isChecked());
            ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the shared flag, rebinds this row to redraw the check, then reports;
                    // checking the last unchecked item of three gives onSelectAll(true).
                    itemBean.setChecked(!itemBean.isChecked());
                    notifyItemChanged(getAdapterPosition());
                    if (listener != null)
                        listener.onSelectAll(isSelectAll(bean));
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the item's link through the app's URI dispatcher on a tap anywhere on
                    // the row.
                    UriDispatcher.getInstance().dispatch(context, itemBean.getLink());
                }
            });
        }
    }

    public interface OnItemChckAndClickListener {
        void onClickPop(String id, View popAnchorView);

        void onSelectAll(boolean isAll);
    }

    /**
     * Returns ids of checked items in list order; a null bean or an empty list gives an empty
     * list.
     */
    public List<String> getCheckItemIds(CategoryGoodsItemBean bean) {
        List<String> itemIds = new ArrayList<>();
        if (bean != null) {
            if (bean.getList() != null && bean.getList().size() > 0) {
                for (CategoryGoodsItemBean.ListBean itemBean : bean.getList()) {
                    if (itemBean.isChecked())
                        itemIds.add(itemBean.getItemId());
                }
            }
        }
        return itemIds;
    }

    /**
     * Sets every item's flag, then rebinds all rows so each check box redraws and each bind
     * reports the new select-all state.
     */
    public void setIsSelectAll(boolean isAll) {
        if (bean != null) {
            if (bean.getList() != null && bean.getList().size() > 0) {
                for (CategoryGoodsItemBean.ListBean itemBean : bean.getList()) {
                    itemBean.setChecked(isAll);
                }
            }
        }
        notifyDataSetChanged();
    }

    // True only for a non-empty list in which every item is checked
    public boolean isSelectAll(CategoryGoodsItemBean bean) {
        if (bean != null) {
            if (bean.getList() != null && bean.getList().size() > 0) {
                // The first unchecked item ends the scan: with items checked, unchecked, checked
                // it returns false at the second.
                for (CategoryGoodsItemBean.ListBean itemBean : bean.getList()) {
                    if (!itemBean.isChecked())
                        return false;
                }
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

}
