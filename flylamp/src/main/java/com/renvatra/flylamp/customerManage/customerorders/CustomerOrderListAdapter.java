/*
 * Flattens a page of customer orders into one row list for a ListView and binds each row according
 * to its runtime class. For each order, setOrderList appends a header, one row per SKU of each
 * shop, and a built OrderShipInfo footer that holds the order's totals, link and action buttons.
 * getItemViewType picks the row layout from the object's class, and getView inflates a holder or
 * reuses the one stored on the recycled view. Taps open links through UriDispatcher. Cancel,
 * delete and confirm-receipt go through a confirmation dialog to the presenter, passing the order
 * id.
 */
package com.renvatra.flylamp.customerManage.customerorders;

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
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.dialog.CommonAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomerOrderListAdapter extends BaseAdapter {

    /**
     * Row type codes in the range 0..3, matching getViewTypeCount, so ListView keeps a separate
     * recycle pool per type and a convertView always carries the holder that type expects.
     */
    public static final int VIEW_TYPE_ORDER_INFO = 0;
    public static final int VIEW_TYPE_SHOP_INFO = 1;
    public static final int VIEW_TYPE_SKU_INFO = 2;
    public static final int VIEW_TYPE_ORDER_SHIP_INFO = 3;

    /**
     * Mixed rows in display order: ListBean headers, SkuInfoBean items and OrderShipInfo footers.
     * getItemViewType tells them apart with instanceof, so the order of this list is the order on
     * screen.
     */
    private final List<Object> datas;
    /**
     * Receives the cancel, delete and confirm-received calls made from the footer dialogs.
     */
    private final CustomerOrderPagerPresenter presenter;

    private Context context;

    public CustomerOrderListAdapter(Context context, CustomerOrderPagerPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        datas = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so successive calls accumulate rows; clear must run first to
     * reload from scratch. Example: an order with two shops holding 2 and 1 SKUs adds 5 rows:
     * header, three SKU rows, footer. A null shop list or SKU list just adds no SKU rows, while a
     * null orderList throws a NullPointerException.
     */
    public void setOrderList(List<CustomerOrderListBean.OrdersBean.ListBean> orderList) {

        for (CustomerOrderListBean.OrdersBean.ListBean order : orderList) {
            datas.add(order);
            if (order.getOrderInfos() != null) {
                for (CustomerOrderListBean.OrdersBean.ListBean.OrderInfosBean shop : order.getOrderInfos()) {
                    if (shop.getSkuInfo() != null) {
                        for (CustomerOrderListBean.OrdersBean.ListBean.OrderInfosBean.SkuInfoBean sku : shop.getSkuInfo()) {
                            // Copies the order's link onto each SKU, so tapping a SKU row opens
                            // the same link as its order header.
                            sku.setLink(order.getLink());
                            datas.add(sku);
                        }
                    }
                }
            }

            // Footer row for this order, built from its fields so it can be recognised by class
            // and carries the order id the footer actions need.
            OrderShipInfo shipInfo = new OrderShipInfo();
            shipInfo.setOrderId(order.getOrderId());
            shipInfo.setShippingFee(order.getShippingFee());
            shipInfo.setTotalPrice(order.getTotalPrice());
            shipInfo.setLink(order.getLink());
            shipInfo.setStatus(order.getStatus());
            shipInfo.setButtons(order.getButtons());
            datas.add(shipInfo);
        }
    }

    public void clear() {
        datas.clear();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof CustomerOrderListBean.OrdersBean.ListBean) {
            return VIEW_TYPE_ORDER_INFO;
        } else if (item instanceof CustomerOrderListBean.OrdersBean.ListBean.OrderInfosBean) {
            return VIEW_TYPE_SHOP_INFO;
        } else if (item instanceof CustomerOrderListBean.OrdersBean.ListBean.OrderInfosBean.SkuInfoBean) {
            return VIEW_TYPE_SKU_INFO;
        } else if (item instanceof OrderShipInfo) {
            return VIEW_TYPE_ORDER_SHIP_INFO;
        }
        // Any other class falls back to BaseAdapter's default of 0, the order-header type.
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of VIEW_TYPE_ constants, because ListView requires every
        // getItemViewType result to be below this count.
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
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView came from an earlier getView for the same view type, so its tag
        // holds the matching holder class; that is what makes the getTag casts below valid.
        View view = convertView;
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_ORDER_INFO) {
            OrderInfoHolderView holderView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.customermanage_item_order_list_order_info, parent, false);
                holderView = new OrderInfoHolderView(view);

                view.setTag(holderView);
            } else {
                holderView = (OrderInfoHolderView) view.getTag();
            }

            // Final so the listener can capture it. The listener is replaced on every bind, so a
            // recycled view never opens the link of the row it showed before.
            final CustomerOrderListBean.OrdersBean.ListBean item = (CustomerOrderListBean.OrdersBean.ListBean) getItem(position);
            holderView.tvStatus.setText(item.getStatusForShow());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, item.getLink());
                }
            });
        } else if (viewType == VIEW_TYPE_SHOP_INFO) {
            ShopInfoHolderView holderView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.customermanage_item_order_list_shop_info, parent, false);
                holderView = new ShopInfoHolderView(view);

                view.setTag(holderView);
            } else {
                holderView = (ShopInfoHolderView) view.getTag();
            }

            final CustomerOrderListBean.OrdersBean.ListBean.OrderInfosBean item = (CustomerOrderListBean.OrdersBean.ListBean.OrderInfosBean) getItem(position);
            holderView.tvShopName.setText(item.getShopName());
            // Only the shop strip (llShopItem) opens the shop link, not the whole row.
            holderView.llShopItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, item.getShopLink());
                }
            });
        } else if (viewType == VIEW_TYPE_SKU_INFO) {
            SkuInfoHolderView holderView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.customermanage_item_order_list_sku_info, parent, false);
                holderView = new SkuInfoHolderView(view);

                view.setTag(holderView);
            } else {
                holderView = (SkuInfoHolderView) view.getTag();
            }

            final CustomerOrderListBean.OrdersBean.ListBean.OrderInfosBean.SkuInfoBean item = (CustomerOrderListBean.OrdersBean.ListBean.OrderInfosBean.SkuInfoBean) getItem(position);

            // If Picasso throws while building the request, the catch cancels any earlier request
            // still bound to this recycled ImageView and clears it, so a previous row's picture is
            // not left showing.
            try {
                Picasso.with(context).load(item.getImage()).centerCrop().fit().into(holderView.ivPic);
            } catch (Exception e) {
                e.printStackTrace();
                Picasso.with(context).cancelRequest(holderView.ivPic);
                holderView.ivPic.setImageDrawable(null);
            }

            // The divider above a SKU shows only when the row above is also a SKU. It therefore
            // separates consecutive SKUs but not a SKU from its header. Position 0 is skipped
            // because there is no row before it.
            if (position > 0) {
                if (getItemViewType(position - 1) == VIEW_TYPE_SKU_INFO) {
                    holderView.vTopLine.setVisibility(View.VISIBLE);
                } else {
                    holderView.vTopLine.setVisibility(View.GONE);
                }
            }
            holderView.tvName.setText(item.getTitle());
            holderView.tvSkuDesc.setText(item.getSkuDesc());
            // The original price is hidden when empty. Otherwise it is drawn struck through by
            // OR-ing STRIKE_THRU_TEXT_FLAG into the paint's existing flags, which keeps the other
            // flags set.
            if (TextUtils.isEmpty(item.getOPrice())) {
                holderView.tvOPrice.setVisibility(View.GONE);
            } else {
                holderView.tvOPrice.setVisibility(View.VISIBLE);
                holderView.tvOPrice.setText(String.format("%s", item.getOPrice()));
                holderView.tvOPrice.getPaint().setFlags(holderView.tvOPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            holderView.tvPrice.setText(String.format("%s", item.getPrice()));
            // Quantity gets an x prefix, e.g. amount 3 shows as x3.
            holderView.tvCount.setText(String.format("x%s", item.getAmount()));
            // The refund label appears only for a non-empty refund status.
            holderView.tvRefundStatus.setVisibility(!TextUtils.isEmpty(item.getRefundStatusShow()) ? View.VISIBLE : View.GONE);
            holderView.tvRefundStatus.setText(item.getRefundStatusShow());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the order link copied in by setOrderList.
                    UriDispatcher.getInstance().dispatch(context, item.getLink());
                }
            });
        } else if (viewType == VIEW_TYPE_ORDER_SHIP_INFO) {
            OrderShipInfoHolderView holderView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.customermanage_item_order_list_order_ship_info, parent, false);
                holderView = new OrderShipInfoHolderView(view);

                view.setTag(holderView);
            } else {
                holderView = (OrderShipInfoHolderView) view.getTag();
            }

            final OrderShipInfo item = (OrderShipInfo) getItem(position);
            // Shows the shipping fee, a space, then the total label, with the total itself in the
            // next view.
            holderView.tvShip.setText(String.format("%s 合计:", item.getShippingFee()));
            holderView.tvTotalPrice.setText(item.getTotalPrice());

            // The buttons map decides which actions show: each key's presence toggles its button.
            // For showPaying and showEvaluating, the key's value is also the link dispatched on
            // tap. A null or empty map hides the whole button bar. Each branch sets visibility
            // explicitly because the view may be recycled from a footer that showed other buttons.
            if (item.getButtons() != null && !item.getButtons().isEmpty()) {
                holderView.flButtons.setVisibility(View.VISIBLE);
                if (item.getButtons().containsKey("showEvaluating")) {
                    holderView.tvComment.setVisibility(View.VISIBLE);
                    holderView.tvComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriDispatcher.getInstance().dispatch(context, item.getButtons().get("showEvaluating"));
                        }
                    });
                } else {
                    holderView.tvComment.setVisibility(View.GONE);
                }
                if (item.getButtons().containsKey("showPaying")) {
                    holderView.tvPay.setVisibility(View.VISIBLE);
                    holderView.tvPay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriDispatcher.getInstance().dispatch(context, item.getButtons().get("showPaying"));
                        }
                    });
                } else {
                    holderView.tvPay.setVisibility(View.GONE);
                }

                if (item.getButtons().containsKey("showCanceling")) {
                    holderView.tvCancel.setVisibility(View.VISIBLE);
                } else {
                    holderView.tvCancel.setVisibility(View.GONE);
                }

                if (item.getButtons().containsKey("showReceiving")) {
                    holderView.tvConfirmReceived.setVisibility(View.VISIBLE);
                } else {
                    holderView.tvConfirmReceived.setVisibility(View.GONE);
                }

                if (item.getButtons().containsKey("showDeleting")) {
                    holderView.tvDelete.setVisibility(View.VISIBLE);
                } else {
                    holderView.tvDelete.setVisibility(View.GONE);
                }
            } else {
                holderView.flButtons.setVisibility(View.GONE);
            }

            // Listeners are attached on every bind even when a button is hidden; a GONE view takes
            // no taps, so only visible buttons act. The positive button calls the presenter with
            // this footer's order id and then dismisses; the negative one only dismisses.
            holderView.tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built per tap, so each confirmation acts on the order id of
                    // the footer that was tapped.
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

            holderView.tvDelete.setOnClickListener(new View.OnClickListener() {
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

            // Confirm-received follows the same dialog pattern, ending in
            // presenter.confirmReceived.
            holderView.tvConfirmReceived.setOnClickListener(new View.OnClickListener() {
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

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, item.getLink());
                }
            });

            // Only the last row of the whole list gets a 14dp bottom margin. Every other footer is
            // reset to 0 because a recycled footer may have been the last row earlier. The cast
            // requires ll_container's parent to be a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holderView.llContainer.getLayoutParams();
            lp.bottomMargin = (position == getCount() - 1) ? ScreenUtils.dp2px(14.0F) : 0;
        }

        return view;
    }

    /**
     * Holders cache the findViewById results of one inflated row and live in that view's tag, one
     * holder class per row type.
     */
    private class OrderInfoHolderView {
        private TextView tvStatus;

        public OrderInfoHolderView(View v) {
            tvStatus = (TextView) v.findViewById(R.id.tv_status);
        }
    }

    private class ShopInfoHolderView {
        private TextView tvShopName;
        private final LinearLayout llShopItem;

        public ShopInfoHolderView(View v) {
            llShopItem = (LinearLayout) v.findViewById(R.id.ll_shop_item);
            tvShopName = (TextView) v.findViewById(R.id.tv_shop_name);
        }
    }

    private class SkuInfoHolderView {
        private ImageView ivPic;
        private TextView tvName;
        private TextView tvSkuDesc;
        private TextView tvPrice;
        private TextView tvOPrice;
        private TextView tvCount;
        /**
         * Divider above the SKU row, shown or hidden according to the row before it.
         */
        private final View vTopLine;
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

    private class OrderShipInfoHolderView {
        private TextView tvShip;
        private TextView tvTotalPrice;
        private FrameLayout flButtons;
        private TextView tvPay;
        private TextView tvCancel;
        private TextView tvDelete;
        private TextView tvConfirmReceived;
        private TextView tvComment;
        /**
         * getView adjusts the bottom margin of its LayoutParams for the last row.
         */
        private View llContainer;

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
        }
    }

    /**
     * Footer row model; a separate class so getItemViewType can recognise footers by instanceof.
     * setOrderList sets every field from the matching order.
     */
    private static class OrderShipInfo {

        private String orderId;
        private String shippingFee;
        private String totalPrice;
        private String link;
        private String status;
        /**
         * Keys such as showPaying name the actions to show; for showPaying and showEvaluating,
         * getView dispatches the value as a link.
         */
        private HashMap<String, String> buttons;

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
    }
}
