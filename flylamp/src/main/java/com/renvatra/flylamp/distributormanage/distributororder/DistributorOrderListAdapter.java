/*
 * Turns a page of distributor orders into one flat list of rows for a ListView, and draws each row
 * according to the class of the object behind it. setOrderList appends three kinds of row for each
 * order: a header (the order bean itself), one row per SKU across all of the order's shops, and a
 * footer. The footer is an OrderShipInfo built from the order's id, fee, total, link, status and
 * button map. getItemViewType maps each object back to one of the layouts, and getView binds it
 * through holder objects kept in each view's tag. Row taps send stored links to UriDispatcher,
 * while the footer's cancel, delete and confirm-receipt buttons go through a confirmation dialog
 * into DistributorOrderPagerPresenter.
 */
package com.renvatra.flylamp.distributormanage.distributororder;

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

/**
 * Rows are objects of different classes kept in one list, and the VIEW_TYPE constants are the
 * values handed to ListView for recycling, so every value returned by getItemViewType must stay
 * between 0 and getViewTypeCount() - 1.
 */
public class DistributorOrderListAdapter extends BaseAdapter {
    public static final int VIEW_TYPE_ORDER_INFO = 0;
    public static final int VIEW_TYPE_SHOP_INFO = 1;
    public static final int VIEW_TYPE_SKU_INFO = 2;
    public static final int VIEW_TYPE_ORDER_SHIP_INFO = 3;

    /**
     * Mixed-type row list in display order; getView relies on each order's SKU rows sitting
     * between that order's header and its footer.
     */
    private List<Object> datas;
    private Context context;
    /**
     * Receives the cancel, delete and confirm-receipt requests made from footer rows; the outcome
     * comes back through the presenter's view callbacks, not through this adapter.
     */
    private DistributorOrderPagerPresenter presenter;

    public DistributorOrderListAdapter(Context context, DistributorOrderPagerPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        datas = new ArrayList<>();
    }

    /**
     * Appends to the existing rows and never replaces them, so a fresh first page needs clear()
     * beforehand, while a further page simply extends the list. For example, an order with two
     * shops holding 1 and 2 SKUs adds 1 header + 3 SKU rows + 1 footer = 5 rows, since shops only
     * group the SKUs here.
     */
    public void setOrderList(List<DistributorOrderListBean.OrdersBean.ListBean> orderList) {
        for (DistributorOrderListBean.OrdersBean.ListBean order : orderList) {
            datas.add(order);
            // A null shop list or a null SKU list only means no SKU rows for it; the header and
            // the footer are still added.
            if (order.getOrderInfos() != null) {
                for (DistributorOrderListBean.OrdersBean.ListBean.OrderInfosBean shop : order.getOrderInfos()) {
                    if (shop.getSkuInfo() != null) {
                        for (DistributorOrderListBean.OrdersBean.ListBean.OrderInfosBean.SkuInfoBean sku : shop.getSkuInfo()) {
                            // Each SKU bean is given its order's link in place, so tapping any
                            // product row opens the same target as the order header and footer.
                            sku.setLink(order.getLink());
                            datas.add(sku);
                        }
                    }
                }
            }
            // The footer is a separate object so that getItemViewType can tell it apart from the
            // header even though both come from one order. The button map is passed by reference,
            // so footer and order bean share the same map.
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

    /**
     * The type depends only on the object's class, so a new row class needs a new constant here, a
     * new getView branch and a larger getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        return item instanceof DistributorOrderListBean.OrdersBean.ListBean ? VIEW_TYPE_ORDER_INFO
                : item instanceof DistributorOrderListBean.OrdersBean.ListBean.OrderInfosBean ? VIEW_TYPE_SHOP_INFO :
                item instanceof DistributorOrderListBean.OrdersBean.ListBean.OrderInfosBean.SkuInfoBean ? VIEW_TYPE_SKU_INFO
                        : item instanceof OrderShipInfo ? VIEW_TYPE_ORDER_SHIP_INFO : super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of type constants above, because ListView keeps one recycle pool
        // per type and expects every type value to be below this count.
        return 4;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds check; ListView only asks for positions below getCount().
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each branch below follows the same pattern: inflate the layout and store a new holder in
        // the tag on first use, otherwise reuse the recycled view's holder. ListView only returns
        // a convertView from the pool of the same type, so the tag cast matches the branch.
        int type = getItemViewType(position);
        if (type == VIEW_TYPE_ORDER_INFO) {
            OrderInfoHolderView holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.distributormanage_item_order_list_order_info, parent, false);
                holder = new OrderInfoHolderView(convertView);
                convertView.setTag(holder);
            } else {
                holder = (OrderInfoHolderView) convertView.getTag();
            }
            final DistributorOrderListBean.OrdersBean.ListBean item = (DistributorOrderListBean.OrdersBean.ListBean) getItem(position);
            holder.tvStatus.setText(item.getStatusForShow());
            // The listener is set again on every bind so that a recycled view dispatches the
            // current item's link instead of the link of the row it last showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, item.getLink());
                }
            });
        } else if (type == VIEW_TYPE_SHOP_INFO) {
            ShopInfoHolderView holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.distributormanage_item_order_list_shop_info, parent, false);
                holder = new ShopInfoHolderView(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ShopInfoHolderView) convertView.getTag();
            }
            final DistributorOrderListBean.OrdersBean.ListBean.OrderInfosBean item = (DistributorOrderListBean.OrdersBean.ListBean.OrderInfosBean) getItem(position);
            holder.tvShopName.setText(item.getShopName());
            holder.llShopItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, item.getShopLink());
                }
            });
        } else if (type == VIEW_TYPE_SKU_INFO) {
            SkuInfoHolderView holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.distributormanage_item_order_list_sku_info, parent, false);
                holder = new SkuInfoHolderView(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SkuInfoHolderView) convertView.getTag();
            }
            final DistributorOrderListBean.OrdersBean.ListBean.OrderInfosBean.SkuInfoBean item = (DistributorOrderListBean.OrdersBean.ListBean.OrderInfosBean.SkuInfoBean) getItem(position);
            // If starting the image load throws, any pending request on this ImageView is
            // cancelled and the image is cleared, so a recycled row does not keep the previous
            // product's picture.
            try {
                Picasso.with(context).load(item.getImage()).centerCrop().fit().into(holder.ivPic);
            } catch (Exception e) {
                e.printStackTrace();
                Picasso.with(context).cancelRequest(holder.ivPic);
                holder.ivPic.setImageDrawable(null);
            }
            // The divider above a SKU shows only when the previous row is also a SKU. Because
            // every order begins with its header row, that previous SKU always belongs to the same
            // order. For rows header, sku, sku, the first SKU hides the line and the second shows
            // it.
            if (position > 0) {
                if (getItemViewType(position - 1) == VIEW_TYPE_SKU_INFO) {
                    holder.vTopLine.setVisibility(View.VISIBLE);
                } else {
                    holder.vTopLine.setVisibility(View.GONE);
                }
            }
            holder.tvName.setText(item.getTitle());
            holder.tvSkuDesc.setText(item.getSkuDesc());

            // The original price is optional. When present it is struck through next to the
            // current price; the flag is OR-ed into the existing paint flags so the others are
            // kept.
            if (TextUtils.isEmpty(item.getOPrice())) {
                holder.tvOPrice.setVisibility(View.GONE);
            } else {
                holder.tvOPrice.setVisibility(View.VISIBLE);
                holder.tvOPrice.setText(String.format("%s", item.getOPrice()));
                holder.tvOPrice.getPaint().setFlags(holder.tvOPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            holder.tvPrice.setText(String.format("%s", item.getPrice()));
            // The amount is prefixed with "x", so an amount of 3 reads "x3".
            holder.tvCount.setText(String.format("x%s", item.getAmount()));
            // TextUtils.isEmpty treats null as empty, so the refund label is hidden for both a
            // missing status and an empty one.
            holder.tvRefundStatus.setVisibility(TextUtils.isEmpty(item.getRefundStatusShow()) ? View.GONE : View.VISIBLE);
            holder.tvRefundStatus.setText(item.getRefundStatusShow());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, item.getLink());
                }
            });
        } else if (type == VIEW_TYPE_ORDER_SHIP_INFO) {
            OrderShipInfoHolderView holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.distributormanage_item_order_list_order_ship_info, parent, false);
                holder = new OrderShipInfoHolderView(convertView);
                convertView.setTag(holder);
            } else {
                holder = (OrderShipInfoHolderView) convertView.getTag();
            }
            final OrderShipInfo item = (OrderShipInfo) getItem(position);
            // The shipping fee string is placed in front of the "total:" label, and the total
            // price sits in its own view.
            holder.tvShip.setText(String.format("%s 合计:", item.getShippingFee()));
            holder.tvTotalPrice.setText(item.getTotalPrice());
            // The keys in the button map decide which actions appear, and the whole button bar
            // hides when the map is null or empty. For showEvaluating and showPaying the key's
            // value is the URI dispatched on tap; for the other keys only the key's presence
            // matters. For example, a map with showPaying and showCanceling shows pay and cancel
            // and hides the rest.
            if (item.getButtons() != null && !item.getButtons().isEmpty()) {
                holder.flButtons.setVisibility(View.VISIBLE);
                if (item.getButtons().containsKey("showEvaluating")) {
                    holder.tvComment.setVisibility(View.VISIBLE);
                    holder.tvComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriDispatcher.getInstance().dispatch(context, item.getButtons().get("showEvaluating"));
                        }
                    });
                } else {
                    holder.tvComment.setVisibility(View.GONE);
                }

                if (item.getButtons().containsKey("showPaying")) {
                    holder.tvPay.setVisibility(View.VISIBLE);
                    holder.tvPay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriDispatcher.getInstance().dispatch(context, item.getButtons().get("showPaying"));
                        }
                    });
                } else {
                    holder.tvPay.setVisibility(View.GONE);
                }

                if (item.getButtons().containsKey("showCanceling")) {
                    holder.tvCancel.setVisibility(View.VISIBLE);
                } else {
                    holder.tvCancel.setVisibility(View.GONE);
                }

                if (item.getButtons().containsKey("showReceiving")) {
                    holder.tvConfirmReceived.setVisibility(View.VISIBLE);
                } else {
                    holder.tvConfirmReceived.setVisibility(View.GONE);
                }

                if (item.getButtons().containsKey("showDeleting")) {
                    holder.tvDelete.setVisibility(View.VISIBLE);
                } else {
                    holder.tvDelete.setVisibility(View.GONE);
                }

            } else {
                holder.flButtons.setVisibility(View.GONE);
            }

            // The cancel, delete and confirm-receipt listeners are attached on every bind even
            // when the button is hidden; the visibility set above is what decides whether they can
            // be reached. Each one builds a CommonAlertDialog with grey negative text. Its confirm
            // button calls the presenter with this footer's order id and then dismisses the
            // dialog, and its negative button only dismisses it.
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

            // Tapping the footer body opens the same order link as the header.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, item.getLink());
                }
            });
            // Only the very last row of the whole list gets a 14dp bottom margin. Every other row
            // is reset to 0, because a recycled view may still carry the margin. The cast requires
            // ll_container's parent to be a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.llContainer.getLayoutParams();
            lp.bottomMargin = position == getCount() - 1 ? ScreenUtils.dp2px(14) : 0;
        }

        return convertView;
    }

    /**
     * Holders look views up by id once per inflated layout, and getView then reuses them on every
     * later bind of that recycled view.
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
        private TextView tvOPrice;
        private TextView tvPrice;
        private TextView tvSkuDesc;
        private TextView tvRefundStatus;
        private TextView tvCount;
        private final View vTopLine;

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
     * Footer row model, filled field by field from its order in setOrderList.
     */
    private static class OrderShipInfo {
        private String orderId;
        private String shippingFee;
        private String totalPrice;
        private String link;
        private String status;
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
