/*
 * Shows one coupon list that can hold send items (CouponMyListSendBean.ListBean) and used items
 * (CouponMyListUsedBean.ListBean) in a single list of objects. The overloads of setDataList and
 * addDataList fill it from the matching response. getItemViewType picks a row type by checking
 * each item's class, and onCreateViewHolder and onBindViewHolder switch on that type to inflate
 * and bind the matching holder. Both holders receive the item count so the last row can show a
 * bottom spacer, and both reset their views on every bind because holders are recycled. Row clicks
 * open links through UriDispatcherUtil.
 */
package com.renvatra.flylamp.marketing.coupon;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.UriDispatcherUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponMyListAdapter extends RecyclerView.Adapter {
    /**
     * Both row types are non-zero, so they differ from the 0 the base adapter returns for any
     * other item.
     */
    private static final int VIEW_TYPE_COUPON_SEND = 1;
    private static final int VIEW_TYPE_COUPON_USED = 2;

    private Context context;
    private List<Object> dataList;

    public CouponMyListAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    /**
     * A null bean clears the list and redraws, so the screen empties. A null or empty list has the
     * same effect, because nothing is added after the clear.
     */
    protected void setDataList(CouponMyListSendBean listBean) {
        dataList.clear();
        if (listBean == null) {
            notifyDataSetChanged();
            return;
        }
        if (listBean.getList() != null && listBean.getList().size() > 0) {
            dataList.addAll(listBean.getList());
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike setDataList, a null bean or an empty page returns early without a redraw, since the
     * list has not changed.
     */
    protected void addDataList(CouponMyListSendBean listBean) {
        if (listBean== null|| listBean.getList() == null || listBean.getList().isEmpty()) {
            return;
        }
        dataList.addAll(listBean.getList());
        notifyDataSetChanged();
    }

    /**
     * Same replace rule as the send overload. The declared type of the argument picks the
     * overload, and so decides which kind of item enters the list.
     */
    protected void setDataList(CouponMyListUsedBean listBean) {
        dataList.clear();
        if (listBean == null) {
            notifyDataSetChanged();
            return;
        }
        if (listBean.getList() != null && listBean.getList().size() > 0) {
            dataList.addAll(listBean.getList());
        }
        notifyDataSetChanged();
    }

    /**
     * Same early return as the send overload for a null or empty page.
     */
    protected void addDataList(CouponMyListUsedBean listBean) {
        if (listBean== null|| listBean.getList() == null || listBean.getList().isEmpty()) {
            return;
        }
        dataList.addAll(listBean.getList());
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;
        // viewType is the value getItemViewType gave for the position, so each layout is paired
        // with the holder class that looks up its views.
        switch (viewType) {
            case VIEW_TYPE_COUPON_SEND:
                itemView = LayoutInflater.from(context).inflate(R.layout.dis_coupon_item_my_list_send, parent, false);
                holder = new ItemSendHolder(itemView);
                break;
            case VIEW_TYPE_COUPON_USED:
                itemView = LayoutInflater.from(context).inflate(R.layout.dis_coupon_item_my_list_used, parent, false);
                holder = new ItemUsedHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item, so each branch's cast matches the item's class.
        // getItemCount is passed so the holder can tell whether it is the last row.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_COUPON_SEND:
                ((ItemSendHolder) holder).onBind((CouponMyListSendBean.ListBean) dataList.get(position), getItemCount());
                break;
            case VIEW_TYPE_COUPON_USED:
                ((ItemUsedHolder) holder).onBind((CouponMyListUsedBean.ListBean) dataList.get(position), getItemCount());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the class of the stored object decides the row type; any other object gets the base
        // adapter's default type.
        Object item = dataList.get(position);
        if (item instanceof CouponMyListSendBean.ListBean) {
            return VIEW_TYPE_COUPON_SEND;
        } else if (item instanceof CouponMyListUsedBean.ListBean) {
            return VIEW_TYPE_COUPON_USED;
        }
        return super.getItemViewType(position);
    }

    protected class ItemSendHolder extends RecyclerView.ViewHolder {
        private TextView tvPrice;
        private TextView tvCouponName;
        private TextView tvTimeSend;
        private TextView tvTimeCreate;
        private TextView tvCondition;
        private TextView tvPeopleCount;
        private TextView tvStatusDesc;
        private View viewBottom;

        public ItemSendHolder(View itemView) {
            super(itemView);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvCouponName = (TextView) itemView.findViewById(R.id.tv_coupon_name);
            tvTimeSend = (TextView) itemView.findViewById(R.id.tv_time_send);
            tvTimeCreate = (TextView) itemView.findViewById(R.id.tv_time_create);
            tvCondition = (TextView) itemView.findViewById(R.id.tv_condition);
            tvPeopleCount = (TextView)itemView. findViewById(R.id.tv_people_count);
            tvStatusDesc = (TextView) itemView.findViewById(R.id.tv_status_desc);
            viewBottom = itemView.findViewById(R.id.view_margin_bottom);
        }

        /**
         * length is the adapter's item count at bind time.
         */
        protected void onBind(final CouponMyListSendBean.ListBean bean, int length) {
            tvPrice.setText(bean.getEffect());
            tvCouponName.setText(bean.getName());
            tvTimeCreate.setText("创建日期：" + bean.getCreateTime());
            tvTimeSend.setText("发放日期：" + bean.getSendTime());
            // When there is no send time, the send date row is hidden instead of showing the label
            // with an empty value.
            tvTimeSend.setVisibility(TextUtils.isEmpty(bean.getSendTime()) ? View.GONE : View.VISIBLE);
            tvCondition.setText(bean.getThreshold());
            tvPeopleCount.setText(bean.getParticipant());
            tvStatusDesc.setText(bean.getStatusDesc());

            // Only the last row shows the bottom spacer. With 5 items, position 4 shows it and
            // positions 0 to 3 hide it. Both branches set visibility so a recycled holder does not
            // keep the spacer from an earlier position.
            if (getAdapterPosition() == length - 1) {
                viewBottom.setVisibility(View.VISIBLE);
            } else {
                viewBottom.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UriDispatcherUtil.jump(context, bean.getLink());
                }
            });

            // Colours are set on every bind for the same recycling reason.
            changeColor(bean.getStatus());

        }

        private void changeColor(int status) {
            int colorDark = Color.parseColor("#333333");
            int colorGray = Color.parseColor("#a0a0a0");
            // Status 1 uses the dark colour for every field and a separate colour for the status
            // text. Any other status greys out every field, the status text included.
            if (status == 1) {
                tvPrice.setTextColor(colorDark);
                tvCouponName.setTextColor(colorDark);
                tvTimeCreate.setTextColor(colorDark);
                tvTimeSend.setTextColor(colorDark);
                tvCondition.setTextColor(colorDark);
                tvPeopleCount.setTextColor(colorDark);
                tvStatusDesc.setTextColor(Color.parseColor("#5394d4"));
            } else {
                tvPrice.setTextColor(colorGray);
                tvCouponName.setTextColor(colorGray);
                tvTimeCreate.setTextColor(colorGray);
                tvTimeSend.setTextColor(colorGray);
                tvCondition.setTextColor(colorGray);
                tvPeopleCount.setTextColor(colorGray);
                tvStatusDesc.setTextColor(colorGray);
            }
        }
    }

    protected class ItemUsedHolder extends RecyclerView.ViewHolder {

        private RoundedImageView ivAvatar;
        private TextView tvUsername;
        private TextView tvPrice;
        private TextView tvCouponName;
        private TextView tvTimeSend;
        private TextView tvTimeUse;
        private LinearLayout llOrderInfo;
        private View viewBottom;


        public ItemUsedHolder(View itemView) {
            super(itemView);
            ivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_avatar);
            tvUsername = (TextView)itemView. findViewById(R.id.tv_username);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvCouponName = (TextView)itemView. findViewById(R.id.tv_coupon_name);
            tvTimeSend = (TextView) itemView.findViewById(R.id.tv_time_send);
            tvTimeUse = (TextView) itemView.findViewById(R.id.tv_time_used);
            llOrderInfo = (LinearLayout) itemView.findViewById(R.id.ll_order_info);
            viewBottom = itemView.findViewById(R.id.view_margin_bottom);
        }

        protected void onBind(final CouponMyListUsedBean.ListBean bean, int length) {
            // Without user info, the avatar and name are cleared so a recycled row does not show
            // the previous user.
            if(bean.getUserInfo()!=null) {
                PicassoUtil.setCenterCropImage(context, bean.getUserInfo().getAvatar(), ivAvatar);
                tvUsername.setText(bean.getUserInfo().getName());
            } else {
                ivAvatar.setImageDrawable(null);
                tvUsername.setText("");
            }
            tvPrice.setText(bean.getEffect());
            tvCouponName.setText(bean.getName());
            tvTimeUse.setText("使用日期：" + bean.getUsedTime());
            tvTimeSend.setText("发放日期：" + bean.getSendTime());

            // Hiding the block first covers beans with no orders. Old order rows are only removed
            // when new ones are added; otherwise they stay hidden.
            llOrderInfo.setVisibility(View.GONE);
            if (bean.getOrders() != null && bean.getOrders().size() > 0) {
                llOrderInfo.setVisibility(View.VISIBLE);
                llOrderInfo.removeAllViews();
                for (int i = 0; i < bean.getOrders().size(); i++) {
                    // One row is inflated per order. The link is copied into a final local, so
                    // each row's listener opens its own order's link and not the last one's.
                    View view = LayoutInflater.from(context).inflate(R.layout.dis_coupon_item_my_list_used_order, null);
                    TextView tvOrderId = (TextView) view.findViewById(R.id.tv_order_id);
                    tvOrderId.setText(bean.getOrders().get(i).getTitle());
                    final  String link=bean.getOrders().get(i).getLink();
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UriDispatcherUtil.jump(context, link);
                        }
                    });
                    llOrderInfo.addView(view);
                }
            }

            // Same last-row spacer rule as the send holder.
            if (getAdapterPosition() == length - 1) {
                viewBottom.setVisibility(View.VISIBLE);
            } else {
                viewBottom.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UriDispatcherUtil.jump(context, bean.getLink());
                }
            });
        }
    }
}
