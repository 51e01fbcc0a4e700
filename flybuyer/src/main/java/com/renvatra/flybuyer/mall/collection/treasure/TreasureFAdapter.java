/*
 * Shows the item list of a TreasureBean in a RecyclerView, or a single placeholder row when the
 * bean or its list is null or empty. Edit mode shows a check icon on each row. Tapping the icon
 * flips that item's checked flag in the bean itself, then sends the ids of all checked items,
 * taken from getDelItems, to the registered listener. Leaving edit mode clears every flag and
 * reports the now-empty selection before redrawing. setData replaces the bean and addData appends
 * a page to its list, so setData must have stored a bean before addData is called.
 */
package com.renvatra.flybuyer.mall.collection.treasure;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.UriDispatcherUtil;

import java.util.ArrayList;
import java.util.List;

public class TreasureFAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate rows, load images and open links.
     */
    private Context context;
    /**
     * The single source for row count, row contents and checked state; the check toggles write
     * into its items directly.
     */
    private TreasureBean bean;
    private final int VIEW_TYPE_EMPTY = 1;
    private final int VIEW_TYPE_ITEM = 2;
    /**
     * Read only when a row is bound, so a change shows only after notifyDataSetChanged.
     */
    private boolean isEdit = false;
    private OnCheckedDelListener checkedDelListener;

    public TreasureFAdapter(Context context) {
        this.context = context;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        // Turning edit mode on keeps the existing checks. Turning it off unchecks every item and
        // pushes the resulting empty id list, so the listener can reset its delete state.
        if (!isEdit) {
            initData(isEdit);
            if (null != checkedDelListener) {
                checkedDelListener.onChecked(getDelItems());
            }
        }
        // Rebinds every row so the check icons appear or disappear.
        notifyDataSetChanged();
    }

    public void setData(TreasureBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    public void addData(TreasureBean newBean) {
        // Appends to the current list in place. A bean with a non-null list must already be stored
        // by setData.
        bean.getList().addAll(newBean.getList());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two declared here.
        RecyclerView.ViewHolder holder = null;
        View itemView;
        if (viewType == VIEW_TYPE_EMPTY) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_treasuref_empty, parent, false);
            holder = new EmptyHolder(itemView);
        } else if (viewType == VIEW_TYPE_ITEM) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_treasuref_item, parent, false);
            holder = new ItemHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows have nothing to bind. With no header row, position indexes straight
        // into the list.
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            final TreasureBean.ListBean itemBean = bean.getList().get(position);
            ((ItemHolder) holder).bindData(itemBean);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type: all positions are placeholders when there is no data,
        // otherwise all are items.
        return bean == null || bean.getList() == null || bean.getList().size() == 0 ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Counts one row for the placeholder when there is no data. For example, a null list gives
        // 1 and a list of 3 items gives 3.
        return bean == null || bean.getList() == null || bean.getList().size() == 0 ? 1 : bean.getList().size();
    }

    public class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private final ImageView ivCheck;
        private final ImageView ivSkuIcon;
        private final TextView tvLoss;
        private final TextView tvSkuDesc;
        private final TextView tvNewPrice;
        private final TextView tvOldPrice;
        private final TextView tvfindSame;
        private final View vBottomLine;
        /**
         * Holds a strong reference to the latest icon-loading target for as long as this holder
         * lives.
         */
        private Target checkTarget;

        public ItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivCheck = itemView.findViewById(R.id.iv_check);
            ivSkuIcon = itemView.findViewById(R.id.iv_sku_icon);
            tvLoss = itemView.findViewById(R.id.tv_loss);
            tvSkuDesc = itemView.findViewById(R.id.tv_sku_desc);
            tvNewPrice = itemView.findViewById(R.id.tv_newPrice);
            tvOldPrice = itemView.findViewById(R.id.tv_old_price);
            tvfindSame = itemView.findViewById(R.id.tv_find_same);
            vBottomLine = itemView.findViewById(R.id.v_line_bottom);
        }

        public void bindData(final TreasureBean.ListBean itemBean) {
            // Holders are recycled, so the icon's visibility, selection and click listener are set
            // again from the current isEdit on every bind.
            ivCheck.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            if (ivCheck.getVisibility() == View.VISIBLE) {
                ivCheck.setSelected(itemBean.isChecked());
                refreshCheckedIcon();
                ivCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle is stored in the bean, so it survives view recycling and is
                        // seen by getDelItems.
                        itemBean.setChecked(!itemBean.isChecked());
                        ivCheck.setSelected(itemBean.isChecked());
                        refreshCheckedIcon();
                        if (null != checkedDelListener) {
                            checkedDelListener.onChecked(getDelItems());
                        }
                    }
                });
            }

            // The product image comes from the item's image value.
            PicassoUtil.setCenterCropImage(context, itemBean.getImage(), ivSkuIcon);

            tvSkuDesc.setText(itemBean.getName());
            tvNewPrice.setText(itemBean.getPrice());
            tvOldPrice.setText(itemBean.getOPrice());
            // OR-ing keeps the view's existing paint flags, and binding again adds the same flag
            // with no further effect.
            tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线

            // A recycled row may still show an earlier item's error, so the notice is hidden
            // explicitly when this item's error text is empty.
            if (TextUtils.isEmpty(itemBean.getError())) {
                tvLoss.setVisibility(View.GONE);
            } else {
                tvLoss.setVisibility(View.VISIBLE);
                tvLoss.setText(itemBean.getError());
            }

            tvfindSame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcherUtil.jump(context, itemBean.getSimilarLink());
                }
            });

            tvfindSame.setVisibility(View.GONE);

            // Tapping anywhere on the row opens the item's own link.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcherUtil.jump(context, itemBean.getLink());
                }
            });
        }

        /**
         * 刷新选中图标
         */
        private void refreshCheckedIcon() {
            // A stored icon address replaces the bundled drawable only for the selected state.
            // Unselected rows, and the case where no address is stored, use the bundled drawable.
            String iconCheckString = Preferences.getString("key_mall_item_icon_selected");
            if (!TextUtils.isEmpty(iconCheckString) && ivCheck.isSelected()) {
                checkTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // The bitmap arrives later, so it is applied only if the row is still
                        // selected at that point. This stops a late load from painting the
                        // selected icon after the user has unchecked the row.
                        if (ivCheck.isSelected()) {
                            ivCheck.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };
                PicassoUtil.setInsideTarget(context, iconCheckString, checkTarget);

            } else {
                // This also replaces any remote bitmap set earlier on this reused view.
                ivCheck.setImageResource(R.drawable.bg_cart_check);
            }
        }
    }

    /**
     * Sets every item's flag to the given value and does nothing when the list is null or empty.
     * It does not notify the adapter itself.
     */
    public void initData(boolean isEdit) {
        if (null != bean && null != bean.getList() && bean.getList().size() > 0) {
            for (TreasureBean.ListBean itemBean : bean.getList()) {
                itemBean.setChecked(isEdit);

            }
        }
    }

    /**
     * Collects the ids of checked items in list order. It returns an empty list, never null, when
     * there is no data. For example, items A (checked), B and C (checked) give [A, C].
     */
    public List<String> getDelItems() {
        List<String> itemids = new ArrayList<>();
        if (null != bean && null != bean.getList() && bean.getList().size() > 0) {
            for (TreasureBean.ListBean itemBean : bean.getList()) {
                if (itemBean.isChecked()) {
                    itemids.add(itemBean.getItemId());
                }
            }
        }
        return itemids;
    }

    /**
     * Called with the full set of checked ids after each toggle and when edit mode is turned off.
     */
    public interface OnCheckedDelListener {
        void onChecked(List<String> itemIds);
    }

    public void setOnCheckedDelListener(OnCheckedDelListener delListener) {
        checkedDelListener = delListener;
    }

}
