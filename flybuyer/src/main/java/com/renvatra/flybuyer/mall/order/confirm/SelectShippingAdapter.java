/*
 * Lists the shipping options of one shop order, showing each option's content and a check icon,
 * and reports a tapped option's id, content and fee to the listener. Rows only mirror each
 * option's selected flag, so the caller updates the flags and calls setData again to redraw.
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

public class SelectShippingAdapter extends RecyclerView.Adapter<SelectShippingAdapter.ShippingHolder> {

    private List<RentOrderConfirmBean.OrderInfoBean.ShippingListBean> datas;
    private OnClickCardListener onClickCardListener;

    public SelectShippingAdapter(OnClickCardListener onClickCardListener) {
        this.onClickCardListener = onClickCardListener;
        datas = new ArrayList<>();
    }


    /**
     * A null order or a null shipping list gives an empty list; the view is notified either way,
     * so old options do not linger.
     */
    public void setData(RentOrderConfirmBean.OrderInfoBean orderInfoBean) {
        datas.clear();
        if (orderInfoBean != null && orderInfoBean.getShippingList() != null) {
            // The list holds the same option objects as the order, so flag changes made on the
            // order appear after the next setData.
            datas.addAll(orderInfoBean.getShippingList());
        }
        notifyDataSetChanged();
    }

    @Override
    public SelectShippingAdapter.ShippingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rent_order_confirm_select_shipping, parent, false);
        ShippingHolder holder = new ShippingHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(SelectShippingAdapter.ShippingHolder holder, int position) {
        holder.onBind(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ShippingHolder extends RecyclerView.ViewHolder {

        private TextView tvCard;
        private ImageView ivCard;

        public ShippingHolder(View itemView) {
            super(itemView);
            tvCard = (TextView) itemView.findViewById(R.id.tv_select_card_name);
            ivCard = (ImageView) itemView.findViewById(R.id.iv_select_card);
        }

        /**
         * The click listener is set on every bind because rows are reused, so a tap reports the
         * option currently shown, including its fee.
         */
        public void onBind(RentOrderConfirmBean.OrderInfoBean.ShippingListBean bean) {
            tvCard.setText(bean.getContent());
            ivCard.setSelected(bean.isSelected());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickCardListener != null) {
                        onClickCardListener.onClicked(bean.getShippingId(), bean.getContent(), bean.getFee());
                    }
                }
            });
            setItemSelectedIcon(bean.isSelected());
        }

        /**
         * Shows the bundled check drawable unless the option is selected and a custom icon is
         * stored in preferences. In that case the icon is loaded through PicassoUtil and set when
         * the bitmap arrives, and a failed load leaves the view as it was.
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

    /**
     * Receives the tapped option's id, its display text and its fee, all as strings.
     */
    public interface OnClickCardListener {
        void onClicked(String shippingId, String content, String fee);
    }
}
