/*
 * Lists the platform coupons of a confirm bean, one row per coupon with its title and a check
 * icon, and reports a tapped row's coupon id and title to the listener given at construction. The
 * adapter keeps no selection of its own: each row mirrors its bean's selected flag, so a caller
 * that changes flags must call setData again for the rows to redraw.
 */
package com.renvatra.flybuyer.mall.order.confirm;

import android.graphics.Bitmap;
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

import java.util.ArrayList;
import java.util.List;

public class SelectCardAdapter extends RecyclerView.Adapter<SelectCardAdapter.CardHolder> {

    private List<RentOrderConfirmBean.PlatformCouponsBean> datas;
    private OnClickCardListener onClickCardListener;

    public SelectCardAdapter(OnClickCardListener onClickCardListener) {
        this.onClickCardListener = onClickCardListener;
        datas = new ArrayList<>();
    }


    /**
     * Clears before checking the input, so a null bean or a null coupon list leaves an empty list
     * instead of stale rows; both paths notify the view.
     */
    public void setData(RentOrderConfirmBean confirmBean) {
        datas.clear();
        if (confirmBean == null || confirmBean.getPlatformCoupons() == null) {
            notifyDataSetChanged();
            return;
        }
        // Holds the same coupon objects as the bean, so flag changes made through the bean show up
        // on the next setData.
        datas.addAll(confirmBean.getPlatformCoupons());
        notifyDataSetChanged();
    }

    @Override
    public SelectCardAdapter.CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rent_order_confirm_select_card, parent, false);
        CardHolder holder = new CardHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(SelectCardAdapter.CardHolder holder, int position) {
        holder.onBind(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class CardHolder extends RecyclerView.ViewHolder {

        private TextView tvCard;
        private ImageView ivCard;

        public CardHolder(View itemView) {
            super(itemView);
            tvCard = (TextView) itemView.findViewById(R.id.tv_select_card_name);
            ivCard = (ImageView) itemView.findViewById(R.id.iv_select_card);
        }

        /**
         * Holders are recycled and bound again, so the click listener is reset on each bind to
         * report the bean now shown in this row.
         */
        public void onBind(RentOrderConfirmBean.PlatformCouponsBean bean) {
            tvCard.setText(bean.getTitle());
            ivCard.setSelected(bean.isSelected());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickCardListener != null) {
                        onClickCardListener.onClicked(bean.getPlatformCouponId(), bean.getTitle());
                    }
                }
            });
            setItemSelectedIcon(bean.isSelected());
        }

        /**
         * Uses the bundled check drawable for an unselected row, or when no custom icon is stored
         * in preferences. Otherwise it loads that icon through PicassoUtil into a Target and sets
         * the bitmap once it arrives, leaving the current image in place until then.
         */
        private void setItemSelectedIcon(boolean isSelected) {
            String iconCheckString = Preferences.getString("key_mall_item_icon_selected");
            if (TextUtils.isEmpty(iconCheckString) || !isSelected) {
                ivCard.setImageResource(R.drawable.bg_cart_check);
            } else {
                PicassoUtil.setInsideTarget(itemView.getContext(), iconCheckString, new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        ivCard.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
            }
        }
    }

    public interface OnClickCardListener {
        void onClicked(String cardId, String cardName);
    }
}
