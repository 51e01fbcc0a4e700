/*
 * Flattens a page of orders into one mixed list for a ListView and draws each entry with its own
 * row layout. setOrderList appends each order, then every SKU of every shop in it, then an
 * OrderShipInfo footer built from that order. getItemViewType picks the layout from the entry's
 * runtime class, and getView binds it through a holder cached in the row's tag. Footer actions go
 * to the shared ShopOrderListPresenter or are routed as links through UriDispatcher. When
 * replacing data, the owner must call clear before setOrderList and notifyDataSetChanged
 * afterwards.
 */
package com.renvatra.flylamp.orderManage.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.orderManage.list.OrderListBean.OrdersBean.ListBean;
import com.renvatra.flylamp.orderManage.list.OrderListBean.OrdersBean.ListBean.OrderInfosBean;
import com.renvatra.flylamp.orderManage.list.OrderListBean.OrdersBean.ListBean.OrderInfosBean.SkuInfoBean;
import com.renvatra.flylamp.util.CheckVipUtil;
import com.renvatra.flylamp.widgets.DialogShareFragment;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.dialog.CommonAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    /**
     * The type ids run 0 to 3, and ListView requires each id to be below getViewTypeCount. Adding
     * a row type means adding a constant here and raising that count.
     */
    public static final int VIEW_TYPE_ORDER_INFO = 0;
    public static final int VIEW_TYPE_SHOP_INFO = 1;
    public static final int VIEW_TYPE_SKU_INFO = 2;
    public static final int VIEW_TYPE_ORDER_SHIP_INFO = 3;

    private Context context;
    /**
     * Holds the rows in display order as plain Objects, so each element's class is its only type
     * tag. A class not checked in getItemViewType falls back to BaseAdapter's type 0, and getView
     * would then cast it to ListBean.
     */
    private List<Object> datas;
    private ShopOrderListPresenter presenter;

    public OrderListAdapter(Context context, ShopOrderListPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        datas = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, which lets load-more pages pile up. For example, an order with
     * one shop holding two SKUs adds four entries: the ListBean, two SkuInfoBeans, then one
     * OrderShipInfo. A null order info list or SKU list just contributes no SKU rows, but the
     * header and footer are still added.
     */
    public void setOrderList(List<OrderListBean.OrdersBean.ListBean> orderList) {
        for (ListBean order : orderList) {
            datas.add(order);
            if (order.getOrderInfos() != null) {
                for (OrderInfosBean shop : order.getOrderInfos()) {
                    if (shop.getSkuInfo() != null) {
                        for (SkuInfoBean sku : shop.getSkuInfo()) {
                            // Each SKU is given its order's link, because a tap on a SKU row opens
                            // that link and the SKU row holds no reference to its order.
                            sku.setLink(order.getLink());
                            datas.add(sku);
                        }
                    }
                }
            }
            // The footer is a separate object so the footer row can be typed apart from the
            // ListBean header while carrying the fields it needs: the id for the presenter
            // actions, the totals, the link and the buttons map. The map is stored by reference,
            // not copied.
            OrderShipInfo shipInfo = new OrderShipInfo();
            shipInfo.setOrderId(order.getOrderId());
            shipInfo.setShippingFee(order.getShippingFee());
            shipInfo.setTotalPrice(order.getTotalPrice());
            shipInfo.setLink(order.getLink());
            shipInfo.setStatus(order.getStatus());
            shipInfo.setButtons(order.getButtons());
            // If the order has no Pintuaninfo, the footer's pintuaninfoBean stays null, and
            // getView then hides the llGroupBuyInfo block.
            if (order.getPintuaninfo() != null) {
                OrderShipInfo.PintuaninfoBean pintuaninfoBean = new OrderShipInfo.PintuaninfoBean();
                pintuaninfoBean.setProgress(order.getPintuaninfo().getProgress());
                pintuaninfoBean.setShowinvite(order.getPintuaninfo().isShowinvite());
                // An absent share info leaves the field null, and that null is later passed
                // straight to DialogShareFragment.showInConfig.
                if (order.getPintuaninfo().getShareInfo() != null) {
                    pintuaninfoBean.setShareInfo(order.getPintuaninfo().getShareInfo());
                }
                shipInfo.setPintuaninfoBean(pintuaninfoBean);
            }
            datas.add(shipInfo);
        }
    }

    /**
     * Does not notify the ListView, so the caller must follow it with notifyDataSetChanged, as
     * onLoadSuccess does after setOrderList.
     */
    public void clear() {
        datas.clear();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof OrderListBean.OrdersBean.ListBean) {
            return VIEW_TYPE_ORDER_INFO;
        } else if (item instanceof ListBean.OrderInfosBean) {
            return VIEW_TYPE_SHOP_INFO;
        } else if (item instanceof ListBean.OrderInfosBean.SkuInfoBean) {
            return VIEW_TYPE_SKU_INFO;
        } else if (item instanceof OrderShipInfo) {
            return VIEW_TYPE_ORDER_SHIP_INFO;
        }
        // BaseAdapter's default here is 0, the same value as VIEW_TYPE_ORDER_INFO.
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct ids returned by getItemViewType (0 to 3), or
        // ListView's recycler can index past its type arrays.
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_ORDER_INFO) {
            OrderInfoHolderView orderInfoHolderView;
            // This is the holder pattern. ListView only passes back a convertView of the same view
            // type, so the tag read in the else branch is always this branch's holder class.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.dis_mol_item_order_list_order_info, parent, false);
                orderInfoHolderView = new OrderInfoHolderView(convertView);
                convertView.setTag(orderInfoHolderView);
            } else {
                orderInfoHolderView = (OrderInfoHolderView) convertView.getTag();
            }

            final ListBean item = (ListBean) getItem(position);
            orderInfoHolderView.tvStatus.setText(item.getStatusForShow());
            // The listener is rebound on every bind so that a recycled row opens the link of the
            // item it now shows, not the one it was first made for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, item.getLink());
                }
            });
        } else if (viewType == VIEW_TYPE_SHOP_INFO) {
            ShopInfoHolderView shopInfoHolderView;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.dis_mol_item_order_list_shop_info, parent, false);
                shopInfoHolderView = new ShopInfoHolderView(convertView);
                convertView.setTag(shopInfoHolderView);
            } else {
                shopInfoHolderView = (ShopInfoHolderView) convertView.getTag();
            }

            final OrderInfosBean item = (OrderInfosBean) getItem(position);
            shopInfoHolderView.tvShopName.setText(item.getShopName());
        } else if (viewType == VIEW_TYPE_SKU_INFO) {
            SkuInfoHolderView skuInfoHolderView;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.dis_mol_item_order_list_sku_info, parent, false);
                skuInfoHolderView = new SkuInfoHolderView(convertView);
                convertView.setTag(skuInfoHolderView);
            } else {
                skuInfoHolderView = (SkuInfoHolderView) convertView.getTag();
            }

            // Shows the divider above a SKU only when the previous row is also a SKU. For example,
            // with rows [order, sku, sku, footer], position 1 hides it and position 2 shows it.
            // Position 0 keeps whatever visibility the recycled view last had.
            if (position > 0) {
                if (getItemViewType(position - 1) == VIEW_TYPE_SKU_INFO)
                    skuInfoHolderView.vTopLine.setVisibility(View.VISIBLE);
                else
                    skuInfoHolderView.vTopLine.setVisibility(View.GONE);
            }

            final SkuInfoBean item = (SkuInfoBean) getItem(position);
            // If loading throws, the pending request on this recycled ImageView is cancelled and
            // its drawable cleared, so the image of the row it last showed does not stay or arrive
            // late.
            try {
                Picasso.with(context).load(item.getImage()).centerCrop().fit().into(skuInfoHolderView.ivPic);
            } catch (Exception e) {
                e.printStackTrace();
                Picasso.with(context).cancelRequest(skuInfoHolderView.ivPic);
                skuInfoHolderView.ivPic.setImageDrawable(null);
            }

            skuInfoHolderView.tvName.setText(item.getTitle());
            skuInfoHolderView.tvSkuDesc.setText(item.getSkuDesc());
            // An empty or null original price hides its view, because a recycled row may still be
            // showing the previous SKU's struck-through price.
            if (TextUtils.isEmpty(item.getOPrice())) {
                skuInfoHolderView.tvOPrice.setVisibility(View.GONE);
            } else {
                skuInfoHolderView.tvOPrice.setVisibility(View.VISIBLE);
                skuInfoHolderView.tvOPrice.setText(String.format("%s", item.getOPrice()));
                // ORs the strike-through bit into the existing paint flags, so flags such as
                // anti-aliasing are kept. The bit is set on the view's own Paint, so it stays set
                // on that view after recycling.
                skuInfoHolderView.tvOPrice.getPaint().setFlags(skuInfoHolderView.tvOPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            skuInfoHolderView.tvPrice.setText(String.format("%s", item.getPrice()));
            // Shows the quantity with an "x" prefix, so an amount of 2 reads "x2".
            skuInfoHolderView.tvCount.setText(String.format("x%s", item.getAmount()));
            // The refund label is shown only when the server sent text for it, and is hidden
            // otherwise.
            skuInfoHolderView.tvRefundStatus.setVisibility(TextUtils.isEmpty(item.getRefundStatusShow()) ? View.GONE : View.VISIBLE);
            skuInfoHolderView.tvRefundStatus.setText(item.getRefundStatusShow());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, item.getLink());
                }
            });
        } else if (viewType == VIEW_TYPE_ORDER_SHIP_INFO) {
            OrderShipInfoHolderView orderShipInfoHolderView;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.dis_mol_item_order_list_order_ship_info, parent, false);
                orderShipInfoHolderView = new OrderShipInfoHolderView(convertView);
                convertView.setTag(orderShipInfoHolderView);
            } else {
                orderShipInfoHolderView = (OrderShipInfoHolderView) convertView.getTag();
            }

            final OrderShipInfo item = (OrderShipInfo) getItem(position);
            // Shows the shipping fee text followed by the literal label 合计: ("total"), and the
            // total price goes in its own view next to it.
            orderShipInfoHolderView.tvShip.setText(String.format("%s 合计:", item.getShippingFee()));
            orderShipInfoHolderView.tvTotalPrice.setText(item.getTotalPrice());
            // A null or empty buttons map hides the whole action frame. The individual button
            // visibilities then keep their last values, but the frame hides them all.
            if (item.getButtons() == null || item.getButtons().isEmpty()) {
                orderShipInfoHolderView.flButtons.setVisibility(View.GONE);
            } else {
                orderShipInfoHolderView.flButtons.setVisibility(View.VISIBLE);
                // Only the keys matter for visibility. For example, the map {showPaying: uri,
                // showCanceling: x} shows Pay and Cancel and hides Comment, Confirm received and
                // Delete. Only the showEvaluating and showPaying values are used, as links to
                // dispatch.
                if (item.getButtons().containsKey("showEvaluating")) {
                    orderShipInfoHolderView.tvComment.setVisibility(View.VISIBLE);
                    orderShipInfoHolderView.tvComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriDispatcher.getInstance().dispatch(context, item.getButtons().get("showEvaluating"));
                        }
                    });
                } else {
                    orderShipInfoHolderView.tvComment.setVisibility(View.GONE);
                }
                if (item.getButtons().containsKey("showPaying")) {
                    orderShipInfoHolderView.tvPay.setVisibility(View.VISIBLE);
                    orderShipInfoHolderView.tvPay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriDispatcher.getInstance().dispatch(context, item.getButtons().get("showPaying"));
                        }
                    });
                } else {
                    orderShipInfoHolderView.tvPay.setVisibility(View.GONE);
                }
                if (item.getButtons().containsKey("showCanceling")) {
                    orderShipInfoHolderView.tvCancel.setVisibility(View.VISIBLE);
                } else {
                    orderShipInfoHolderView.tvCancel.setVisibility(View.GONE);
                }
                if (item.getButtons().containsKey("showReceiving")) {
                    orderShipInfoHolderView.tvConfirmReceived.setVisibility(View.VISIBLE);
                } else {
                    orderShipInfoHolderView.tvConfirmReceived.setVisibility(View.GONE);
                }

                if (item.getButtons().containsKey("showDeleting")) {
                    orderShipInfoHolderView.tvDelete.setVisibility(View.VISIBLE);
                } else {
                    orderShipInfoHolderView.tvDelete.setVisibility(View.GONE);
                }
            }

            // Cancel, Delete and Confirm received get listeners whatever their visibility. Each
            // builds a CommonAlertDialog whose positive button calls the presenter with this
            // footer's order id and then dismisses the dialog, and whose negative button only
            // dismisses it.
            orderShipInfoHolderView.tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CommonAlertDialog cancelDialog = new CommonAlertDialog(context);
                    // Greys out the negative "取消" (cancel) button text.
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
            orderShipInfoHolderView.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same confirmation flow as cancel, but the positive button calls
                    // presenter.deleteOrder.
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
            orderShipInfoHolderView.tvConfirmReceived.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same confirmation flow again, asking whether the goods have arrived, and the
                    // positive button calls presenter.confirmReceived.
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

            // A tap elsewhere on the footer opens the order link, the same target as the header
            // row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, item.getLink());
                }
            });
            // Only the footer of the final entry gets a 14dp bottom gap. With 8 entries, position
            // 7 gets the gap, and every other footer is reset to 0 because views are recycled.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) orderShipInfoHolderView.llContainer.getLayoutParams();
            lp.bottomMargin = position == getCount() - 1 ? ScreenUtils.dp2px(14) : 0;

            // Hides the Pintuaninfo block first, so a recycled footer from an order that had one
            // does not keep showing it.
            orderShipInfoHolderView.llGroupBuyInfo.setVisibility(View.GONE);
            if (item.getPintuaninfoBean() != null) {
                orderShipInfoHolderView.llGroupBuyInfo.setVisibility(View.VISIBLE);
                orderShipInfoHolderView.tvGroupBuyInfo.setText(item.getPintuaninfoBean().getProgress());
                orderShipInfoHolderView.tvGroupBuyInvite.setVisibility(item.getPintuaninfoBean().isShowinvite() ? View.VISIBLE : View.GONE);
                // Requires this adapter's context to be a ShopOrderListActivity, because the
                // progress calls and the fragment manager are reached by casting to it. A tap
                // shows a spinner and runs an asynchronous VIP check, and both the success and
                // failure callbacks hide the spinner.
                orderShipInfoHolderView.tvGroupBuyInvite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ShopOrderListActivity) context).showProgress();
                        CheckVipUtil.checkVip(new CheckVipUtil.OnCheckResultListener() {
                            @Override
                            public void onCheckVipSuc(CheckVipUtil.CheckVipResultBean resultBean) {
                                ((ShopOrderListActivity) context).hideProgress();
                                if (resultBean.isVip()) {
                                    // A VIP gets the share dialog, titled 邀请好友拼团, filled from this
                                    // order's share info. A non-VIP instead gets the dialog for
                                    // buying VIP.
                                    DialogShareFragment.showInConfig(((ShopOrderListActivity) context).getSupportFragmentManager(), item.getPintuaninfoBean().getShareInfo(), "邀请好友拼团");
                                } else {
                                    CheckVipUtil.showBuyVipDialog(context);
                                }
                            }

                            @Override
                            public void onCheckVipFail(int code, String msg) {
                                ((ShopOrderListActivity) context).hideProgress();
                            }
                        });
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Each holder caches the findViewById lookups for one row layout, so that rebinding a recycled
     * row skips the view-tree search.
     */
    private class OrderInfoHolderView {
        private TextView tvStatus;

        public OrderInfoHolderView(View v) {
            tvStatus = (TextView) v.findViewById(R.id.tv_status);
        }
    }

    private class ShopInfoHolderView {

        private final LinearLayout llShopItem;
        private TextView tvShopName;

        public ShopInfoHolderView(View v) {
            llShopItem = (LinearLayout) v.findViewById(R.id.ll_shop_item);
            tvShopName = (TextView) v.findViewById(R.id.tv_shop_name);
        }
    }

    private class SkuInfoHolderView {
        private final View vTopLine;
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
            vTopLine = v.findViewById(R.id.v_top);
        }
    }

    /**
     * Holds every view of the footer row. llContainer's layout params are changed in place in
     * getView, so they must be LinearLayout.LayoutParams.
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
        private LinearLayout llGroupBuyInfo;
        private TextView tvGroupBuyInfo;
        private TextView tvGroupBuyInvite;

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
            llGroupBuyInfo = (LinearLayout) v.findViewById(R.id.ll_group_buy_info);
            tvGroupBuyInfo = (TextView) v.findViewById(R.id.tv_group_buy_info);
            tvGroupBuyInvite = (TextView) v.findViewById(R.id.tv_group_buy_invite);
        }
    }


    /**
     * The footer entry. Its class alone marks a row as VIEW_TYPE_ORDER_SHIP_INFO, and it carries
     * the order fields that the footer displays or acts on.
     */
    private static class OrderShipInfo {
        private String orderId;
        private String shippingFee;
        private String totalPrice;
        private String link;
        private String status;
        private HashMap<String, String> buttons;
        private PintuaninfoBean pintuaninfoBean;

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

        public PintuaninfoBean getPintuaninfoBean() {
            return pintuaninfoBean;
        }

        public void setPintuaninfoBean(PintuaninfoBean pintuaninfoBean) {
            this.pintuaninfoBean = pintuaninfoBean;
        }

        /**
         * Holds the footer's copy of the order's Pintuaninfo: the progress text, whether the
         * invite button shows, and the share payload for the invite dialog.
         */
        private static class PintuaninfoBean {
            private String progress;
            private boolean showinvite;
            private DialogShareFragment.ShareInfo shareInfo;

            public String getProgress() {
                return progress;
            }

            public void setProgress(String progress) {
                this.progress = progress;
            }

            public boolean isShowinvite() {
                return showinvite;
            }

            public void setShowinvite(boolean showinvite) {
                this.showinvite = showinvite;
            }

            public DialogShareFragment.ShareInfo getShareInfo() {
                return shareInfo;
            }

            public void setShareInfo(DialogShareFragment.ShareInfo shareInfo) {
                this.shareInfo = shareInfo;
            }
        }
    }
}
