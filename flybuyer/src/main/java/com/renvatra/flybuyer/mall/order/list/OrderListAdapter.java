/*
 * Turns a list of orders into one flat list of rows for a ListView. For each order it adds a
 * header row, then a row for each shop, each shop followed by a row for each of its items, and
 * ends with a footer row built to hold the fee, the total, the action buttons and the group-buy
 * invite data. getItemViewType chooses the row kind from each entry's class. getView inflates a
 * new layout or reuses a recycled one through a holder kept in its tag, binds the fields, and sets
 * click handlers. Most clicks open a URI through UriDispatcherUtil, while cancel, delete and
 * confirm-received first open a confirmation dialog that hands the order id to the presenter.
 * setOrderList appends and clear empties, and neither notifies the list view.
 */
package com.renvatra.flybuyer.mall.order.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.util.BackgroundDrawableUtil;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.config.CustomConstant;
import com.jalrodex.common.widget.dialog.CommonAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    /**
     * The constants run from 0 to 3 because BaseAdapter requires each view type to lie in the
     * range from 0 up to getViewTypeCount() minus one, and getViewTypeCount returns 4.
     */
    public static final int VIEW_TYPE_ORDER_INFO = 0;  // 订单信息
    public static final int VIEW_TYPE_SHOP_INFO = 1;  // 店铺信息
    public static final int VIEW_TYPE_SKU_INFO = 2;  // 宝贝信息
    public static final int VIEW_TYPE_ORDER_SHIP_INFO = 3;  // 运费信息

    private Context context;

    /**
     * Holds entries of four different classes in display order. Each entry's runtime class alone
     * decides which layout renders it.
     */
    private List<Object> datas;
    /**
     * Receives the cancel, delete and confirm-received actions, each keyed by order id, after the
     * user confirms the dialog.
     */
    private OrderListPresenter presenter;

    public OrderListAdapter(Context context, OrderListPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        datas = new ArrayList<>();
    }

    /**
     * Appends rows and never replaces them. Example: one order with two shops, the first holding
     * three items and the second one item, adds 1 + 2 + 3 + 1 + 1 = 8 entries in the order header,
     * shop, item, item, item, shop, item, footer. A null shop list or item list is skipped, but
     * the header and footer are always added.
     */
    public void setOrderList(List<OrderListBean.OrdersBean.ListBean> orderList) {
        for (OrderListBean.OrdersBean.ListBean order : orderList) {
            datas.add(order);
            if (order.getOrderInfos() != null) {
                for (OrderListBean.OrdersBean.ListBean.OrderInfosBean shop : order.getOrderInfos()) {
                    // The shop entry's link is overwritten with the order's link, although the
                    // shop row's click uses the shop link instead.
                    shop.setLink(order.getLink());
                    datas.add(shop);
                    if (shop.getSkuInfo() != null) {
                        for (OrderListBean.OrdersBean.ListBean.OrderInfosBean.SkuInfoBean sku : shop.getSkuInfo()) {
                            sku.setLink(order.getLink());
                            datas.add(sku);
                        }
                    }
                }
            }
            // A footer is created for every order, even one with no shops. It copies the fields it
            // needs so the footer row can bind without looking up its order.
            OrderShipInfo shipInfo = new OrderShipInfo();
            shipInfo.setOrderId(order.getOrderId());
            shipInfo.setShippingFee(order.getShippingFee());
            shipInfo.setTotalPrice(order.getTotalPrice());
            shipInfo.setLink(order.getLink());
            shipInfo.setStatus(order.getStatus());
            shipInfo.setButtons(order.getButtons());
            // The group-buy fields are set only when group-buy info exists. Otherwise the flag
            // stays false and the link stays null, so the invite button stays hidden.
            if (order.getPintuanInfo() != null) {
                shipInfo.setGroupbuyShowInvite(order.getPintuanInfo().isShowInvite());
                shipInfo.setGroupbuyDetailLink(order.getPintuanInfo().getLink());
            }
            datas.add(shipInfo);
        }
    }

    /**
     * Only empties the backing list. Replacing the contents means calling this before
     * setOrderList.
     */
    public void clear() {
        datas.clear();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof OrderListBean.OrdersBean.ListBean) {
            return VIEW_TYPE_ORDER_INFO;
        } else if (item instanceof OrderListBean.OrdersBean.ListBean.OrderInfosBean) {
            return VIEW_TYPE_SHOP_INFO;
        } else if (item instanceof OrderListBean.OrdersBean.ListBean.OrderInfosBean.SkuInfoBean) {
            return VIEW_TYPE_SKU_INFO;
        } else if (item instanceof OrderShipInfo) {
            return VIEW_TYPE_ORDER_SHIP_INFO;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of type constants, because ListView keeps one recycle pool
        // for each view type.
        return 4;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot be used to tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // ListView recycles views separately for each view type, so a non-null convertView in a
        // branch was inflated by that same branch, and casting its tag to that branch's holder is
        // valid.
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_ORDER_INFO) {
            OrderInfoHolderView holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.mol_item_order_list_order_info, parent, false);
                holder = new OrderInfoHolderView(convertView);
                // The holder is kept in the view's tag so that reusing the view skips the
                // findViewById lookups.
                convertView.setTag(holder);
            } else {
                holder = (OrderInfoHolderView) convertView.getTag();
            }
            final OrderListBean.OrdersBean.ListBean item = (OrderListBean.OrdersBean.ListBean) getItem(position);
            holder.tvStatus.setText(item.getStatusForShow());
            // The listener is set again on every bind so that it captures this position's order
            // and not the one the recycled view showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcherUtil.jump(context, item.getLink());
                }
            });
            // The view is hidden first because a recycled header may still show another order's
            // group-buy progress.
            holder.tvGroupbuyStatus.setVisibility(View.GONE);
            if (item.getPintuanInfo() != null) {
                holder.tvGroupbuyStatus.setVisibility(View.VISIBLE);
                holder.tvGroupbuyStatus.setText(item.getPintuanInfo().getProgress());
            }
        } else if (viewType == VIEW_TYPE_SHOP_INFO) {
            ShopInfoHolderView holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.mol_item_order_list_shop_info, parent, false);
                holder = new ShopInfoHolderView(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ShopInfoHolderView) convertView.getTag();
            }
            final OrderListBean.OrdersBean.ListBean.OrderInfosBean item = (OrderListBean.OrdersBean.ListBean.OrderInfosBean) getItem(position);
            holder.tvShopName.setText(item.getShopName());
            // Only the shop item area is clickable, and it opens the shop's own link.
            holder.llShopItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcherUtil.jump(context, item.getShopLink());

                }
            });
        } else if (viewType == VIEW_TYPE_SKU_INFO) {
            SkuInfoHolderView holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.mol_item_order_list_sku_info, parent, false);
                holder = new SkuInfoHolderView(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SkuInfoHolderView) convertView.getTag();
            }
            final OrderListBean.OrdersBean.ListBean.OrderInfosBean.SkuInfoBean item = (OrderListBean.OrdersBean.ListBean.OrderInfosBean.SkuInfoBean) getItem(position);
            // Loads the item image center-cropped into the recycled ImageView, which replaces
            // whatever image the view showed before.
            PicassoUtil.setCenterCropImage(context, item.getImage(), holder.ivPic);
            holder.tvName.setText(item.getTitle());
            holder.tvSkuDesc.setText(item.getSkuDesc());
            // The original price is hidden when it is null or empty, and shown otherwise.
            if (TextUtils.isEmpty(item.getOPrice())) {
                holder.tvOPrice.setVisibility(View.GONE);
            } else {
                holder.tvOPrice.setVisibility(View.VISIBLE);
                // With the %s format, a null value would show as the text "null". The same applies
                // to the price and the amount below.
                holder.tvOPrice.setText(String.format("%s", item.getOPrice()));
                // The strike-through is added to the existing paint flags. The
                // strike-through stays on a recycled view even when the original price is later
                // hidden.
                holder.tvOPrice.getPaint().setFlags(holder.tvOPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            holder.tvPrice.setText(String.format("%s", item.getPrice()));
            // The amount gets an x prefix. For example, an amount of 2 shows as "x2".
            holder.tvCount.setText(String.format("x%s", item.getAmount()));
            // Visibility and text are both set on every bind so that a recycled row never keeps a
            // refund status from another item.
            holder.tvRefundStatus.setVisibility(TextUtils.isEmpty(item.getRefundStatusShow()) ? View.GONE : View.VISIBLE);
            holder.tvRefundStatus.setText(item.getRefundStatusShow());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcherUtil.jump(context, item.getLink());
                }
            });
        } else if (viewType == VIEW_TYPE_ORDER_SHIP_INFO) {
            OrderShipInfoHolderView holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.mol_item_order_list_order_ship_info, parent, false);
                holder = new OrderShipInfoHolderView(convertView);
                convertView.setTag(holder);
            } else {
                holder = (OrderShipInfoHolderView) convertView.getTag();
            }
            final OrderShipInfo item = (OrderShipInfo) getItem(position);
            // Puts the fee in front of a fixed label. For example, a fee of 6.00 shows as "6.00
            // 合计:".
            holder.tvShip.setText(String.format("%s 合计:", item.getShippingFee()));
            holder.tvTotalPrice.setText(item.getTotalPrice());
            // The container and every action button are hidden first. Each key present in the
            // buttons map then shows one button again, so a recycled footer never keeps buttons
            // from another order.
            holder.flButtons.setVisibility(View.GONE);
            holder.tvCancel.setVisibility(View.GONE);
            holder.tvPay.setVisibility(View.GONE);
            holder.tvConfirmReceived.setVisibility(View.GONE);
            holder.tvComment.setVisibility(View.GONE);
            holder.tvDelete.setVisibility(View.GONE);
            holder.tvRentApply.setVisibility(View.GONE);
            holder.tvRentReturn.setVisibility(View.GONE);
            holder.tvRentHistory.setVisibility(View.GONE);
            if (item.getButtons() != null && !item.getButtons().isEmpty()) {
                holder.flButtons.setVisibility(View.VISIBLE);
                // Only the presence of a key decides whether its button shows. The map values are
                // used as jump targets only for the evaluating, paying and history buttons.
                if (item.getButtons().containsKey("showEvaluating")) {
                    // 评价按钮
                    holder.tvComment.setVisibility(View.VISIBLE);
                    holder.tvComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriDispatcherUtil.jump(context, item.getButtons().get("showEvaluating"));
                        }
                    });
                }
                if (item.getButtons().containsKey("showPaying")) {
                    // 支付按钮
                    holder.tvPay.setVisibility(View.VISIBLE);
                    holder.tvPay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriDispatcherUtil.jump(context, item.getButtons().get("showPaying"));
                        }
                    });
                }
                // The cancel button's click handler is set below, outside this block.
                if (item.getButtons().containsKey("showCanceling")) {
                    // 取消按钮
                    holder.tvCancel.setVisibility(View.VISIBLE);
                }
                if (item.getButtons().containsKey("showReceiving")) {
                    // 收货按钮
                    holder.tvConfirmReceived.setVisibility(View.VISIBLE);
                }
                if (item.getButtons().containsKey("showDeleting")) {
                    // 删除按钮
                    holder.tvDelete.setVisibility(View.VISIBLE);
                }
                if (item.getButtons().containsKey("showReturnButton")) {
                    // 归还按钮
                    holder.tvRentReturn.setVisibility(View.VISIBLE);
                    holder.tvRentReturn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Builds a local-scheme URI from the order id. For example, order id
                            // 123 gives the scheme followed by "://rentReturn?orderId=123".
                            UriDispatcherUtil.jump(context, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://rentReturn?orderId=" + item.getOrderId());
                        }
                    });
                }
                if (item.getButtons().containsKey("showApplyButton")) {
                    // 租赁申请按钮
                    holder.tvRentApply.setVisibility(View.VISIBLE);
                    holder.tvRentApply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriDispatcherUtil.jump(context, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://rentApply?orderId=" + item.getOrderId());
                        }
                    });
                }
                if (item.getButtons().containsKey("showHistoryButton")) {
                    // 租赁历史按钮
                    holder.tvRentHistory.setVisibility(View.VISIBLE);
                    holder.tvRentHistory.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriDispatcherUtil.jump(context, item.getButtons().get("showHistoryButton"));
                        }
                    });
                }
            }
            // 取消订单
            holder.tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CommonAlertDialog cancelDialog = new CommonAlertDialog(context);
                    cancelDialog.setNegativeTextColor(Color.parseColor("#999999"));
                    cancelDialog.setMessage("确认要取消订单吗?");
                    cancelDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.cancelOrder(item.getOrderId());
                            cancelDialog.dismiss();
                        }
                    });
                    cancelDialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelDialog.dismiss();
                        }
                    });
                }
            });
            // 删除订单
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CommonAlertDialog delDialog = new CommonAlertDialog(context);
                    delDialog.setNegativeTextColor(Color.parseColor("#999999"));
                    delDialog.setMessage("确认要删除订单吗?");
                    delDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.deleteOrder(item.getOrderId());
                            delDialog.dismiss();
                        }
                    });
                    delDialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delDialog.dismiss();
                        }
                    });
                }
            });
            // 确认收货
            holder.tvConfirmReceived.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CommonAlertDialog confirDialog = new CommonAlertDialog(context);
                    confirDialog.setNegativeTextColor(Color.parseColor("#999999"));
                    confirDialog.setMessage("确认收到货了吗?");
                    confirDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.confirmReceived(item.getOrderId());
                            confirDialog.dismiss();
                        }
                    });
                    confirDialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirDialog.dismiss();
                        }
                    });
                }
            });
            // Clicking elsewhere on the footer opens the order's link, which is the same link the
            // header and item rows open.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcherUtil.jump(context, item.getLink());
                }
            });
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.llContainer.getLayoutParams();
            // Only the last row of the whole list gets a 14dp bottom margin, and every other row
            // gets 0. For example, with 8 entries only position 7 gets the margin. The margin is
            // set on every bind because views are recycled.
            lp.bottomMargin = position == getCount() - 1 ? ScreenUtils.dp2px(14) : 0;
            // 拼团邀请
            holder.tvGroupbuyInvite.setVisibility(View.GONE);
            // The invite is hidden and its width reset to 100dp before the check, so a recycled
            // view starts from the same state every time.
            holder.tvGroupbuyInvite.getLayoutParams().width = ScreenUtils.dp2px(100);
            // The invite can show even when the buttons map is empty, so the buttons container is
            // made visible again here.
            if (item.isGroupbuyShowInvite()) {
                holder.flButtons.setVisibility(View.VISIBLE);
                holder.tvGroupbuyInvite.setVisibility(View.VISIBLE);
                holder.tvGroupbuyInvite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The invite flag is added to the detail link as one more query parameter,
                        // joined with '&'.
                        UriDispatcherUtil.jump(context, item.getGroupbuyDetailLink() + "&showInvite=1");
                    }
                });
            }
            // Runs after visibility is set. Every themed button gets its own drawable instance.
            holder.refreshColor();
        }
        return convertView;
    }

    /**
     * Holds the data for an order's footer row, filled in by setOrderList. Its own class lets
     * getItemViewType tell footer entries apart from the other three kinds.
     */
    private static class OrderShipInfo {

        private String orderId;
        private String shippingFee;
        private String totalPrice;
        private String link;
        private String status;
        /**
         * Maps button keys to link values. getView checks for the keys by name.
         */
        private HashMap<String, String> buttons;
        private boolean groupbuyShowInvite;
        private String groupbuyDetailLink;

        public OrderShipInfo() {
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getShippingFee() {
            return shippingFee;
        }

        public void setShippingFee(String shippingFee) {
            this.shippingFee = shippingFee;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public HashMap<String, String> getButtons() {
            return buttons;
        }

        public void setButtons(HashMap<String, String> buttons) {
            this.buttons = buttons;
        }

        public boolean isGroupbuyShowInvite() {
            return groupbuyShowInvite;
        }

        public void setGroupbuyShowInvite(boolean groupbuyShowInvite) {
            this.groupbuyShowInvite = groupbuyShowInvite;
        }

        public String getGroupbuyDetailLink() {
            return groupbuyDetailLink;
        }

        public void setGroupbuyDetailLink(String groupbuyDetailLink) {
            this.groupbuyDetailLink = groupbuyDetailLink;
        }
    }

    /**
     * Applies the theme color once, when the holder is built. The stored value must be a string
     * that Color.parseColor accepts, or it throws.
     */
    private class OrderInfoHolderView {
        private TextView tvStatus;
        private TextView tvGroupbuyStatus;

        public OrderInfoHolderView(View v) {
            tvStatus = (TextView) v.findViewById(R.id.tv_status);
            tvGroupbuyStatus = (TextView) v.findViewById(R.id.tv_groupbuy_status);
            if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                tvGroupbuyStatus.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            }
        }

    }

    /**
     * llShopItem receives the shop click, and tvShopName shows the shop's name.
     */
    private class ShopInfoHolderView {
        private final LinearLayout llShopItem;
        private TextView tvShopName;

        public ShopInfoHolderView(View v) {
            llShopItem = (LinearLayout) v.findViewById(R.id.ll_shop_item);
            tvShopName = (TextView) v.findViewById(R.id.tv_shop_name);
        }
    }

    private class SkuInfoHolderView {
        private ImageView ivPic;
        private TextView tvName;
        private TextView tvSkuDesc;
        private TextView tvOPrice;
        private TextView tvPrice;
        private TextView tvCount;
        private TextView tvRefundStatus;

        public SkuInfoHolderView(View v) {
            ivPic = (ImageView) v.findViewById(R.id.iv_pic);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvSkuDesc = (TextView) v.findViewById(R.id.tv_sku_desc);
            tvOPrice = (TextView) v.findViewById(R.id.tv_oprice);
            tvPrice = (TextView) v.findViewById(R.id.tv_price);
            tvCount = (TextView) v.findViewById(R.id.tv_count);
            tvRefundStatus = (TextView) v.findViewById(R.id.tv_sku_refund_status);
        }
    }

    /**
     * Holds every footer view that getView shows, hides or colors. llContainer is kept only to
     * adjust its bottom margin.
     */
    private class OrderShipInfoHolderView {
        private TextView tvShip;
        private TextView tvTotalPrice;
        private FrameLayout flButtons;
        private TextView tvPay;
        private TextView tvCancel;
        private TextView tvDelete;
        private TextView tvConfirmReceived;
        private TextView tvComment;
        private View llContainer;
        private TextView tvGroupbuyInvite;
        private TextView tvRentApply;
        private TextView tvRentReturn;
        private TextView tvRentHistory;

        public OrderShipInfoHolderView(View v) {
            tvShip = (TextView) v.findViewById(R.id.tv_ship);
            tvTotalPrice = (TextView) v.findViewById(R.id.tv_total_price);
            flButtons = (FrameLayout) v.findViewById(R.id.fl_buttons);
            tvPay = (TextView) v.findViewById(R.id.tv_pay);
            tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
            tvDelete = (TextView) v.findViewById(R.id.tv_delete);
            tvConfirmReceived = (TextView) v.findViewById(R.id.tv_confirm_received);
            tvComment = (TextView) v.findViewById(R.id.tv_comment);
            llContainer = v.findViewById(R.id.ll_container);
            tvGroupbuyInvite = (TextView) v.findViewById(R.id.tv_groupbuy_invite);
            tvRentApply = (TextView) v.findViewById(R.id.tv_rent_apply);
            tvRentReturn = (TextView) v.findViewById(R.id.tv_rent_return);
            tvRentHistory = (TextView) v.findViewById(R.id.tv_rent_history);
        }

        /**
         * The theme backgrounds are applied only when a theme color preference exists, using a 2dp
         * corner size. The cancel and delete buttons keep their layout backgrounds.
         */
        private void refreshColor() {
            if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                Drawable themeBtnDrawable = BackgroundDrawableUtil.getThemeRectShape(ScreenUtils.dp2px(2));
                tvPay.setBackgroundDrawable(themeBtnDrawable);
                tvConfirmReceived.setBackgroundDrawable(BackgroundDrawableUtil.getThemeRectShape(ScreenUtils.dp2px(2)));
                tvComment.setBackgroundDrawable(BackgroundDrawableUtil.getThemeRectShape(ScreenUtils.dp2px(2)));
                tvGroupbuyInvite.setBackgroundDrawable(BackgroundDrawableUtil.getThemeRectShape(ScreenUtils.dp2px(2)));
                tvRentApply.setBackgroundDrawable(BackgroundDrawableUtil.getThemeRectShape(ScreenUtils.dp2px(2)));
                tvRentReturn.setBackgroundDrawable(BackgroundDrawableUtil.getThemeRectShape(ScreenUtils.dp2px(2)));
                tvRentHistory.setBackgroundDrawable(BackgroundDrawableUtil.getThemeRectShape(ScreenUtils.dp2px(2)));
            }
        }
    }
}
