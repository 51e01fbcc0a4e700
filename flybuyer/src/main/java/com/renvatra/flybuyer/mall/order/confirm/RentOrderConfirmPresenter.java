/*
 * Turns the order-confirm screen's data into flat string parameter maps and sends them to two
 * endpoints: orderConfirm asks for a priced preview of the order, and orderGenerate submits it.
 * Nested parts such as per-shop shipping templates, shop coupons and per-shop order items are
 * serialized to JSON strings with Gson before they go into the map. Both requests show progress
 * before sending and hide it in both the success and failure callbacks, then hand the parsed bean,
 * or the error code and message, to the attached view.
 */
package com.renvatra.flybuyer.mall.order.confirm;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RentOrderConfirmPresenter extends BasePresenter<IRentOrderConfirmView> {

    public RentOrderConfirmPresenter() {
    }

    /**
     * Rebuilds the request from the current bean so the server can price it again. When
     * consigneeChanged is true, or there is no bean or order info, no shipping templates or shop
     * coupons are sent, so only skus, address, points and the bean's optional fields reach the
     * server. onlyChangeTotalPrice only chooses which view callback receives the response.
     */
    public void orderConfirm(String cartList, String consigneeId, RentOrderConfirmBean orderConfirmBean
            , String point, String timelessPoint, boolean consigneeChanged, boolean onlyChangeTotalPrice) {
        Map<String, String> params = new HashMap<>();
        params.put("skus", cartList);
        if (!TextUtils.isEmpty(consigneeId)) {
            params.put("consigneeId", consigneeId);
        }
        List<Coupon> coupons = new ArrayList<>();
        if (!consigneeChanged && orderConfirmBean != null && orderConfirmBean.getOrderInfo() != null && !orderConfirmBean.getOrderInfo().isEmpty()) {
            List<RentOrderItemInfoToPost.ShippingTemplate> shippingTemplates = new ArrayList<>();
            for (RentOrderConfirmBean.OrderInfoBean orderInfoBean : orderConfirmBean.getOrderInfo()) {
                RentOrderItemInfoToPost.ShippingTemplate shippingTemplate = new RentOrderItemInfoToPost.ShippingTemplate();
                // Takes this shop's selected shipping option; if several are flagged the last one
                // wins, and if none is, the template goes out with no shippingId.
                for (RentOrderConfirmBean.OrderInfoBean.ShippingListBean shippingListBean : orderInfoBean.getShippingList()) {
                    if (shippingListBean.isSelected()) {
                        shippingTemplate.setShippingId(shippingListBean.getShippingId());
                    }
                }
                shippingTemplate.setTemplateId(orderInfoBean.getShippingTemplateId());
                shippingTemplates.add(shippingTemplate);
                // 提取店铺优惠券信息
                if (orderInfoBean.getPromotions() != null) {
                    coupons.add(new Coupon(orderInfoBean.getPromotions().getShopId(),
                            orderInfoBean.getPromotions().getCouponId()));
                }
            }
            if (!shippingTemplates.isEmpty()) {
                params.put("shippingTemplates", new Gson().toJson(shippingTemplates));
            }
        }
        // Only a non-empty coupon list is sent, one entry per shop that has promotions, e.g.
        // [{"shopId":"12","couponId":"7"}].
        if (coupons.size() > 0) {
            params.put("coupons", new Gson().toJson(coupons));
        }
        // Empty or "0" point values are left out, so point "0" with timelessPoint "150" sends only
        // timelessPoint=150.
        if (!TextUtils.isEmpty(point) && !TextUtils.equals(point, "0")) {
            params.put("point", point);
        }
        if (!TextUtils.isEmpty(timelessPoint) && !TextUtils.equals(timelessPoint, "0")) {
            params.put("timelessPoint", timelessPoint);
        }
        // The platform coupon picked in SelectCardFragment (kept in the response as cardId).
        if (orderConfirmBean != null && !TextUtils.isEmpty(orderConfirmBean.getCardId())) {
            params.put("platformCouponId", orderConfirmBean.getCardId());
        }
        if (orderConfirmBean != null && !TextUtils.isEmpty(orderConfirmBean.getShowFreeDeposit())) {
            params.put("showFreeDeposit", orderConfirmBean.getShowFreeDeposit());
        }
        showProgress();
        networkRequest.get(UrlName.MALL_ORDER_CONFIRM, params, true, new NetworkCallback<RentOrderConfirmBean>() {
            @Override
            public void onSuccess(RentOrderConfirmBean response) {
                hideProgress();
                // A price-only refresh is reported through onRefreshTotalPrice, and every other
                // call through onOrderConfirmSuccess, with the same response bean.
                if (onlyChangeTotalPrice) {
                    getView().onRefreshTotalPrice(response);
                } else {
                    getView().onOrderConfirmSuccess(response);
                }
            }

            @Override
            public void onFail(int code, String message) {
                // Failure also hides progress first, so the indicator does not stay up after an
                // error.
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Builds one posted item per shop order from the confirmed bean and submits the order. The
     * bean, its order info list, and each entry's shop info, sku list and shipping list must be
     * non-null, because all of them are dereferenced without checks.
     */
    public void orderGenerate(String consigneeId, RentOrderConfirmBean orderConfirmBean
            , String point, String pointKeep, String cardId, String payType, String alipayUserId) {
        List<RentOrderConfirmBean.OrderInfoBean> list = orderConfirmBean.getOrderInfo();
        List<RentOrderItemInfoToPost> itemInfosToPost = new ArrayList<>();
        for (RentOrderConfirmBean.OrderInfoBean infosBean : list) {
            RentOrderItemInfoToPost itemToPost = new RentOrderItemInfoToPost();
            itemToPost.setShopId(infosBean.getShopInfo().getShopId());
            // 设置相关商品信息
            List<RentOrderItemInfoToPost.SkuToPost> skuToPostList = new ArrayList<>();
            // Declared per shop, but each sku that has an activity gets a new object, so a sku
            // without one keeps its activity unset instead of taking the previous sku's.
            RentOrderItemInfoToPost.ActivityInfo activityInfo = null;
            for (RentOrderConfirmBean.OrderInfoBean.SkuInfoBean sku : infosBean.getSkuInfo()) {
                RentOrderItemInfoToPost.SkuToPost skuToPost = new RentOrderItemInfoToPost.SkuToPost();
                skuToPost.setSkuId(sku.getSkuId());
                skuToPost.setAmount(String.valueOf(sku.getAmount()));
                skuToPost.setCartId(sku.getCartId());
                // If reading or setting the rental days throws, the trace is printed and the sku
                // is still posted without days.
                try {
                    skuToPost.setDays(sku.getDays());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 添加快递配送信息
                for (RentOrderConfirmBean.OrderInfoBean.ShippingListBean shippingListBean : infosBean.getShippingList()) {
                    if (shippingListBean.isSelected()) {
                        skuToPost.setShippingId(shippingListBean.getShippingId());
                    }
                }

                if (sku.getActivity() != null) {
                    activityInfo = new RentOrderItemInfoToPost.ActivityInfo();
                    activityInfo.setActivityId(sku.getActivity().getActivityId());
                    activityInfo.setActivityGroupId(sku.getActivity().getActivityGroupId());
                    skuToPost.setActivity(activityInfo);
                }
                skuToPostList.add(skuToPost);
            }
            itemToPost.setSkus(skuToPostList);
            // 添加 快递模板信息
            for (RentOrderConfirmBean.OrderInfoBean.ShippingListBean shippingListBean : infosBean.getShippingList()) {
                if (shippingListBean.isSelected()) {
                    itemToPost.setShippingId(shippingListBean.getShippingId());
                }
            }
            // 判断各种优惠活动信息
            if (!TextUtils.isEmpty(infosBean.getRemark())) {
                itemToPost.setRemark(infosBean.getRemark());
            }
            if (infosBean.getPromotions() != null) {
                itemToPost.setCouponId(infosBean.getPromotions().getCouponId());
            }
            if (infosBean.getItemPromotions() != null) {
                itemToPost.setItemPromotions(infosBean.getItemPromotions());
            }
            itemInfosToPost.add(itemToPost);
        }
        Map<String, String> params = new HashMap<>();
        // consigneeId and payType are always put, even when null or empty, unlike the optional
        // fields that follow.
        params.put("consigneeId", consigneeId);
        params.put("orderInfos", new Gson().toJson(itemInfosToPost));
        // 积分抵扣金额
        if (!TextUtils.isEmpty(point)) {
            params.put("point", point);
        }
        // 不过期积分抵扣
        if (!TextUtils.isEmpty(pointKeep)) {
            params.put("timelessPoint", pointKeep);
        }
        if (!TextUtils.isEmpty(cardId)) {
        }
        // 选择订单平台优惠券
        if (!TextUtils.isEmpty(String.valueOf(orderConfirmBean.getPlatformPromotionId()))) {
            params.put("platformPromotionId", String.valueOf(orderConfirmBean.getPlatformPromotionId()));
        }
        // 是否显示免押
        if (!TextUtils.isEmpty(orderConfirmBean.getShowFreeDeposit())) {
            params.put("showFreeDeposit", orderConfirmBean.getShowFreeDeposit());
        }
        params.put("payType", payType);
        if (!TextUtils.isEmpty(alipayUserId)) {
            params.put("alipayUserId", alipayUserId);
        }
        showProgress();
        networkRequest.get(UrlName.MALL_ORDER_GENERATE, params, false, new NetworkCallback<RentOrderGenerateBean>() {
            @Override
            public void onSuccess(RentOrderGenerateBean response) {
                hideProgress();
                getView().onOrderGenerateSuccess(response);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * 店铺优惠券的信息
     */
    private class Coupon {

        /**
         * Gson uses these field names as the JSON keys of each coupon entry.
         */
        private String shopId;
        private String couponId;

        public Coupon(String shopId, String couponId) {
            this.shopId = shopId;
            this.couponId = couponId;
        }
    }
}
