/*
 * Binds a list of draw records to RecyclerView rows and reports "buy again" taps to a listener.
 * setDatas replaces the whole list and addDatas appends a further page; both trigger a full
 * redraw. Each row shows the goods image and name, the record id and the user's own amount. The
 * buy-again button, winner row, detail link, divider and refund note appear only when the record's
 * fields call for them. Row and detail taps go through UriDispatcher with the record's links,
 * while buy-again taps go to the OnClickChildListener set by the owner.
 */
package com.renvatra.flybuyer.luckdraw.draw.list;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.Preferences;

import java.util.ArrayList;
import java.util.List;

public class LuckDrawDrawRecordsAdapter extends RecyclerView.Adapter<LuckDrawDrawRecordsAdapter.ItemHolder> {

    private Context context;
    /**
     * Backing list; it is created empty in the constructor and never replaced, only cleared and
     * refilled.
     */
    private List<LuckDrawDrawRecordsBean.ListBean> datas;
    /**
     * May be null, in which case buy-again taps are ignored.
     */
    private OnClickChildListener onClickChildListener;

    public LuckDrawDrawRecordsAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * A null response or a null list still clears the rows, so an empty first page shows an empty
     * list rather than stale records.
     */
    public void setDatas(LuckDrawDrawRecordsBean response) {
        datas.clear();
        if (response == null) {
            notifyDataSetChanged();
        } else {
            if (response.getList() != null) {
                datas.addAll(response.getList());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike setDatas, a null response changes nothing and skips the redraw.
     */
    public void addDatas(LuckDrawDrawRecordsBean response) {
        if (response != null) {
            if (response.getList() != null) {
                datas.addAll(response.getList());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Implemented by the hosting fragment to start a purchase for one record.
     */
    public interface OnClickChildListener {
        /**
         * 再次购买
         */
        void onClickReBuy(String activityId, int singlePrice);
    }

    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_luck_draw_draw_records, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.onBind(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * An inner rather than static class, so the bind code can use the adapter's context and
     * listener.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;// 商品图片
        private TextView tvGoodsName;// 商品名称
        private TextView tvParticipateNum;// 商品期号
        private TextView tvPersonalParticipate;// 本人参与次数
        private TextView tvCurrentParticipate;// 当前赢家参与次数
        private TextView tvReBuy;// 再次购买

        private LinearLayout llWinner;// 当前赢家
        private TextView tvWinner;// 当前胜利者
        private TextView tvRecordsDetail;// 查看记录详情

        private View viewLineDesc;// 分割线
        private LinearLayout llRefund;// 退款
        private TextView tvRefund;// 退款描述

        public ItemHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView)itemView.findViewById(R.id.iv_icon);
            tvGoodsName = (TextView)itemView.findViewById(R.id.tv_goods_name);
            tvParticipateNum = (TextView)itemView.findViewById(R.id.tv_participate_num);
            tvPersonalParticipate = (TextView)itemView.findViewById(R.id.tv_participate);
            tvCurrentParticipate = (TextView)itemView.findViewById(R.id.tv_current_participate);
            tvReBuy = (TextView)itemView.findViewById(R.id.tv_re_buy);

            llWinner = (LinearLayout)itemView.findViewById(R.id.ll_winner);
            tvWinner = (TextView)itemView.findViewById(R.id.tv_winner_name);
            tvRecordsDetail = (TextView)itemView.findViewById(R.id.tv_check_records_detail);

            viewLineDesc = itemView.findViewById(R.id.view_line_desc);
            llRefund = (LinearLayout)itemView.findViewById(R.id.ll_refund);
            tvRefund = (TextView)itemView.findViewById(R.id.tv_refund);

            refreshColor();
        }

        /**
         * Runs once per holder at creation, so a theme colour stored later only reaches rows
         * created afterwards.
         */
        private void refreshColor() {
            if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                tvRefund.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            }
        }

        /**
         * Holders are reused across positions, so every optional view is explicitly shown or
         * hidden here to clear state left by the previous record.
         */
        public void onBind(final LuckDrawDrawRecordsBean.ListBean bean) {
            if (bean.getItem() != null) {
                // Picasso errors are caught and logged so that one bad cover does not stop the
                // bind.
                try {
                    Picasso.with(context).load(bean.getItem().getCover()).into(ivIcon);
                } catch (Exception e){
                    e.printStackTrace();
                }
                tvGoodsName.setText(bean.getItem().getName());
            } else {
                // With no item, any pending image load is cancelled and the image is cleared, so a
                // recycled row cannot show the previous record's cover.
                Picasso.with(context).cancelRequest(ivIcon);
                ivIcon.setImageDrawable(null);
                tvGoodsName.setText("");
            }
            tvParticipateNum.setText(bean.getActivityId());
            tvPersonalParticipate.setText(bean.getMyAmount());

            // && binds tighter than ||, so the button shows when buttons contains "buy" or when
            // buyLink is non-empty. For example, buttons null with a buyLink present still shows
            // it.
            if (bean.getButtons() != null && bean.getButtons().contains("buy")
                    || !TextUtils.isEmpty(bean.getBuyLink())) {
                tvReBuy.setVisibility(View.VISIBLE);
                // The listener is attached anew on each bind and captures this row's bean, so the
                // tap sends this record's activityId and singlePrice.
                tvReBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onClickChildListener != null) {
                            onClickChildListener.onClickReBuy(bean.getActivityId(), bean.getSinglePrice());
                        }
                    }
                });
            } else {
                tvReBuy.setVisibility(View.GONE);
            }

            // 判断当前胜利者的数据
            llWinner.setVisibility(View.GONE);
            // The winner row is hidden first and shown only when a winner name exists;
            // tvCurrentParticipate is set only in that case.
            if (!TextUtils.isEmpty(bean.getWinner())) {
                llWinner.setVisibility(View.VISIBLE);
                tvWinner.setText(bean.getWinner());
                tvCurrentParticipate.setText(bean.getWinnerAmount());
            }
            // 跳转至商品详情
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.getLink());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The detail listener is set only when a detail link exists; otherwise the view is
            // hidden, so a listener from an earlier bind cannot be reached.
            tvRecordsDetail.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(bean.getDetailLink())) {
                tvRecordsDetail.setVisibility(View.VISIBLE);
                tvRecordsDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            UriDispatcher.getInstance().dispatch(context, bean.getDetailLink());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Must run after the winner and buy-again visibility above are set. The divider hides
            // only when both are gone, for example a record with no winner and no buy button.
            viewLineDesc.setVisibility(View.VISIBLE);
            if (llWinner.getVisibility() == View.GONE && tvReBuy.getVisibility() == View.GONE) {
                viewLineDesc.setVisibility(View.GONE);
            }

            // The refund note is shown only when the refund text is non-empty.
            llRefund.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(bean.getRefund())) {
                llRefund.setVisibility(View.VISIBLE);
                tvRefund.setText(bean.getRefund());
            }
        }
    }
}
