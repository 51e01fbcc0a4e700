/*
 * Serves the shop side of orders, refunds, shop coupons, carriers and group buys from the JSON
 * collections in the store, and it changes those objects in place: order status strings "1" to
 * "6", the shopDeleted flag, a refund's status, amount and records, and a group's createTime. For
 * the order paths it shares with buyers, each request is sent one of two ways. A signed-in user
 * with a shopId gets the shop handler. Anyone else gets the buyer handler, which register captured
 * by running the buyer routes through a Router subclass that only fills a map. Lists are paged by
 * the wp offset, ten rows at a time, and return the next offset and isEnd. A group's status comes
 * from its member count against pinQuantity and from a 24-hour window after createTime. A coupon's
 * status comes from comparing today's ISO date string with its startTime and endTime strings.
 */
package com.jalrodex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.jalrodex.stubserver.Router.ok;

/**
 * flylamp's orders, refunds, shop coupons and group buying. The order paths are flybuyer's too
 * (routes go by path): a signed-in user who owns a shop gets the shop's view with zbhdis links,
 * anyone else FlybuyerOrderRoutes' answer. The orders are the ones buyers place ("orders"); an
 * order is "distributed" (scope 2) when one of its items was put into the shop from the source
 * market (an item with "sourceItemId"), else the shop's own (scope 1). The shop deleting an order
 * hides it from the shop's lists only. Shop coupons are "shopCoupons" (status from their dates, sent
 * = the buyers' "coupons" taken from them, flybuyer's /mall_coupon/shop_receive);
 * group buys are "pintuanActivities" and the groups started on them, "pintuanTuans". The shop
 * ships with one of the "shippingCompanies".
 */
public class FlylampOrderRoutes implements Router.Area {

    private static final String LINK_PREFIX = FlylampRoutes.SCHEME + "://";
    private static final int PAGE_SIZE = 10;
    private static final String[] STATUS = {"", "待付款", "待发货", "待收货", "待评价", "已完成", "已取消"};
    private static final String[] REFUND_STATUS = {"", "退款申请中", "已撤销", "退款成功", "退款处理中", "退款关闭", "商家已拒绝"};
    /** Seconds a group buy stays open after it is started (flybuyer's group routes too). */
    static final long TUAN_OPEN = 24 * 3600;

    private final Map<String, Router.Route> buyer = new HashMap<>();
    private Store store;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        new FlybuyerOrderRoutes().register(new Router(store) {
            @Override
            public void route(String path, Route route) {
                buyer.put(path, route);
            }
        }, store);
        router.route("/mall_order/list", r -> owner(r) ? list(r) : buyer.get("/mall_order/list").handle(r));
        router.route("/mall_order", r -> owner(r) ? detail(r) : buyer.get("/mall_order").handle(r));
        router.route("/mall_order/cancel", r -> owner(r) ? cancel(r) : buyer.get("/mall_order/cancel").handle(r));
        router.route("/mall_order/delete", r -> owner(r) ? delete(r) : buyer.get("/mall_order/delete").handle(r));
        router.route("/mall_shipping_company/list", this::companies);
        router.route("/mall_order/deliver", this::deliver);
        router.route("/mall_refund/accept_show", this::acceptRefund);
        router.route("/mall_coupon/index", this::coupons);
        router.route("/mall_coupon/send", this::sendCoupon);
        router.route("/mall_pintuan/activities", this::activities);
        router.route("/mall_pintuan/joins", this::joins);
        router.route("/mall_pintuan/tuandetail", this::tuanDetail);
    }

    /** Whether the request comes from a signed-in shop owner. */
    private boolean owner(Req r) {
        JsonObject user = r.userOrNull();
        return user != null && !str(user, "shopId").isEmpty();
    }

    private String shopId(Req r) {
        String shopId = str(r.user(), "shopId");
        if (shopId.isEmpty()) throw new Router.Fail(Router.ERROR, "您还没有店铺");
        return shopId;
    }

    // ---------------------------------------------------------------- orders

    /** {status ("0" all), scope ("0" all, "1" own, "2" distributed), wp}: OrderListBean, newest first. */
    private Object list(Req r) {
        String status = r.param("status").isEmpty() ? "0" : r.param("status");
        String scope = r.param("scope").isEmpty() ? "0" : r.param("scope");
        List<JsonObject> found = shopOrders(r, status, scope);
        int from = r.param("wp").isEmpty() ? 0 : Integer.parseInt(r.param("wp"));
        int to = Math.min(from + PAGE_SIZE, found.size());
        JsonArray list = new JsonArray();
        for (JsonObject o : found.subList(Math.min(from, to), to)) {
            JsonObject item = new JsonObject();
            item.add("orderId", o.get("id"));
            item.addProperty("link", LINK_PREFIX + "orderDetail?orderId=" + str(o, "id"));
            item.add("status", o.get("status"));
            item.addProperty("statusForShow", statusText(o));
            item.addProperty("shippingFee", "运费￥" + str(o, "shippingFee"));
            item.addProperty("totalPrice", "￥" + str(o, "totalPrice"));
            item.add("buttons", buttons(o));
            JsonObject tuan = tuanOf(o);
            if (tuan != null) {
                JsonObject pintuan = new JsonObject();
                pintuan.addProperty("progress", progress(store, tuan));
                pintuan.addProperty("showinvite", tuanStatus(store, tuan) == 1);
                pintuan.add("shareInfo", tuanShare(r, tuan));
                item.add("pintuaninfo", pintuan);
            }
            JsonObject info = new JsonObject();
            info.add("shopName", store.byId("shops", str(o, "shopId")).get("name"));
            JsonArray skus = new JsonArray();
            for (JsonElement l : o.getAsJsonArray("lines")) skus.add(skuRow(r, l.getAsJsonObject()));
            info.add("skuInfo", skus);
            JsonArray infos = new JsonArray();
            infos.add(info);
            item.add("orderInfos", infos);
            list.add(item);
        }
        JsonObject orders = page(list, to, found.size());
        JsonObject bean = new JsonObject();
        bean.add("orders", orders);
        return ok(bean);
    }

    /** The orders of the owner's shop that the list shows for the status and scope ("0" all), newest first. */
    List<JsonObject> shopOrders(Req r, String status, String scope) {
        String shopId = shopId(r);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!str(o, "shopId").equals(shopId) || bool(o, "shopDeleted")) continue;
            if (!"0".equals(status) && !status.equals(str(o, "status"))) continue;
            if (!"0".equals(scope) && distributed(o) != "2".equals(scope)) continue;
            found.add(0, o);
        }
        return found;
    }

    /** {orderId, orderType?}: OrderDetailBean of an order of the owner's shop. */
    private Object detail(Req r) {
        JsonObject o = myOrder(r);
        JsonObject bean = new JsonObject();
        bean.addProperty("statusDesc", statusText(o));
        JsonObject c = o.getAsJsonObject("consignee");
        JsonObject consignee = new JsonObject();
        consignee.add("name", c.get("name"));
        consignee.add("phone", c.get("phone"));
        consignee.addProperty("address", str(c, "province") + str(c, "city") + str(c, "district") + str(c, "address"));
        bean.add("consigneeInfo", consignee);
        bean.add("buyerRemark", o.get("remark"));
        if (o.has("express")) {
            JsonObject express = new JsonObject();
            express.add("company", o.getAsJsonObject("express").get("company"));
            express.add("identity", o.getAsJsonObject("express").get("no"));
            bean.add("express", express);
        }
        bean.addProperty("payId", str(o, "payId"));
        bean.addProperty("payTime", o.get("payTime").getAsLong() == 0 ? "" : time(o.get("payTime").getAsLong()));
        bean.add("payMethod", o.get("payMethod"));
        bean.addProperty("totalPrice", "实付款：￥" + str(o, "totalPrice"));
        bean.add("buttons", buttons(o));
        JsonObject info = new JsonObject();
        JsonObject shopInfo = new JsonObject();
        shopInfo.add("shopName", store.byId("shops", str(o, "shopId")).get("name"));
        info.add("shopInfo", shopInfo);
        JsonObject refund = refundOf(str(o, "id"));
        JsonArray skus = new JsonArray();
        for (JsonElement l : o.getAsJsonArray("lines")) {
            JsonObject line = l.getAsJsonObject();
            JsonObject s = skuRow(r, line);
            s.addProperty("refundLink", refund != null && refund.get("status").getAsInt() == 1 ? LINK_PREFIX + "refundAccept?orderId=" + str(o, "id") : "");
            JsonObject item = store.byId("items", str(line, "itemId"));
            JsonObject source = item == null || str(item, "sourceItemId").isEmpty() ? null : store.byId("items", str(item, "sourceItemId"));
            s.addProperty("distributionPolicy", source == null ? "" : "货源" + str(store.byId("shops", str(source, "shopId")), "name") + "，供货价￥" + str(source, "supplyPrice"));
            s.addProperty("days", bool(line, "rent") ? "租期" + str(line, "days") + "天" : "");
            s.addProperty("deposit", bool(line, "rent") ? "￥" + str(line, "deposit") : "");
            skus.add(s);
        }
        info.add("skuInfo", skus);
        info.addProperty("shippingFee", "￥" + str(o, "shippingFee"));
        info.addProperty("totalPrice", "￥" + str(o, "totalPrice"));
        info.addProperty("orderTime", time(o.get("createTime").getAsLong()));
        JsonArray points = new JsonArray();
        int used = o.get("points").getAsInt() + o.get("timelessPoints").getAsInt();
        if (used > 0) {
            JsonObject p = new JsonObject();
            p.addProperty("name", "积分抵扣");
            p.addProperty("value", String.valueOf(used));
            points.add(p);
        }
        info.add("point", points);
        JsonObject tuan = tuanOf(o);
        if (tuan != null) {
            JsonObject pintuan = new JsonObject();
            pintuan.addProperty("showInvite", tuanStatus(store, tuan) == 1);
            pintuan.addProperty("progress", progress(store, tuan));
            pintuan.addProperty("link", LINK_PREFIX + "groupDetail?tuanId=" + str(tuan, "id"));
            pintuan.add("shareInfo", tuanShare(r, tuan));
            info.add("pintuanInfo", pintuan);
        }
        if (!str(o, "couponId").isEmpty()) {
            JsonObject promo = new JsonObject();
            promo.addProperty("title", "店铺优惠");
            promo.add("desc", o.get("couponName"));
            promo.addProperty("effect", "-￥" + str(o, "couponCut"));
            info.add("promotions", promo);
        }
        JsonArray infos = new JsonArray();
        infos.add(info);
        bean.add("itemInfos", infos);
        return ok(bean);
    }

    /** {orderId}: the shop closes an unpaid order; the stock goes back. */
    private Object cancel(Req r) {
        JsonObject o = myOrder(r);
        if (!"1".equals(str(o, "status"))) throw new Router.Fail(Router.ERROR, "只能取消待付款的订单");
        o.addProperty("status", "6");
        for (JsonElement l : o.getAsJsonArray("lines")) {
            JsonObject sku = sku(str(l.getAsJsonObject(), "skuId"));
            if (sku != null) sku.addProperty("stock", sku.get("stock").getAsInt() + l.getAsJsonObject().get("amount").getAsInt());
        }
        return ok(new JsonObject());
    }

    /** {orderId}: hides a finished or cancelled order from the shop's lists. */
    private Object delete(Req r) {
        JsonObject o = myOrder(r);
        if (!"5".equals(str(o, "status")) && !"6".equals(str(o, "status"))) throw new Router.Fail(Router.ERROR, "只能删除已完成或已取消的订单");
        o.addProperty("shopDeleted", true);
        return ok(new JsonObject());
    }

    /** ShippingCompanyBean {list [{companyId, name}]}: the carriers a shop ships with. */
    private Object companies(Req r) {
        shopId(r);
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("shippingCompanies")) {
            JsonObject o = new JsonObject();
            o.add("companyId", e.getAsJsonObject().get("id"));
            o.add("name", e.getAsJsonObject().get("name"));
            list.add(o);
        }
        JsonObject bean = new JsonObject();
        bean.add("list", list);
        return ok(bean);
    }

    /**
     * {orderId, companyId, number}: the shop ships a paid order with its parcel; the buyer then has
     * it to receive (status 3) and sees the parcel in the express detail.
     */
    private Object deliver(Req r) {
        JsonObject o = myOrder(r);
        if (!"2".equals(str(o, "status"))) throw new Router.Fail(Router.ERROR, "订单不在待发货状态");
        JsonObject company = store.byId("shippingCompanies", r.param("companyId"));
        if (company == null) throw new Router.Fail(Router.ERROR, "请选择快递公司");
        if (r.param("number").trim().isEmpty()) throw new Router.Fail(Router.ERROR, "请输入快递单号");
        JsonObject express = new JsonObject();
        express.add("company", company.get("name"));
        express.addProperty("no", r.param("number").trim());
        express.add("traces", new JsonArray());
        o.add("express", express);
        o.addProperty("status", "3");
        return ok(new JsonObject());
    }

    /**
     * {orderId}: RefundAccpetBean {amount (the refund asked), accountType, accountName, accountNumber}.
     * {orderId, amount, cause?, images?}: the shop agrees to the pending refund with at most the
     * amount asked; the refund succeeds and gets the shop's record.
     */
    private Object acceptRefund(Req r) {
        JsonObject o = myOrder(r);
        JsonObject refund = refundOf(str(o, "id"));
        if (refund == null || refund.get("status").getAsInt() != 1) throw new Router.Fail(Router.ERROR, "没有待处理的退款申请");
        if (r.param("amount").isEmpty()) {
            JsonObject account = refund.has("account") ? refund.getAsJsonObject("account") : new JsonObject();
            JsonObject bean = new JsonObject();
            bean.add("amount", refund.get("price"));
            bean.addProperty("accountType", str(account, "type").isEmpty() ? "1" : str(account, "type"));
            bean.addProperty("accountName", str(account, "name"));
            bean.addProperty("accountNumber", str(account, "account"));
            return ok(bean);
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.param("amount")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw new Router.Fail(Router.ERROR, "请输入退款金额");
        }
        if (amount.signum() <= 0 || amount.compareTo(new BigDecimal(str(refund, "price"))) > 0) {
            throw new Router.Fail(Router.ERROR, "退款金额应在0.01到" + str(refund, "price") + "之间");
        }
        long now = System.currentTimeMillis() / 1000;
        refund.addProperty("status", 3);
        refund.addProperty("refundPrice", amount.toString());
        refund.addProperty("refundTime", now);
        JsonObject rec = new JsonObject();
        rec.addProperty("type", 2);
        rec.addProperty("title", "商家同意退款");
        rec.addProperty("time", now);
        rec.addProperty("desc", "退款金额：￥" + amount + (r.param("cause").isEmpty() ? "" : "\n说明：" + r.param("cause")));
        rec.add("images", r.param("images").isEmpty() ? new JsonArray() : JsonParser.parseString(r.param("images")).getAsJsonArray());
        refund.getAsJsonArray("records").add(rec);
        for (JsonElement l : o.getAsJsonArray("lines")) l.getAsJsonObject().addProperty("refundStatus", REFUND_STATUS[3]);
        return ok(new JsonObject());
    }

    /** The order of the owner's shop named by orderId; else "订单不存在". */
    private JsonObject myOrder(Req r) {
        JsonObject o = store.byId("orders", r.param("orderId"));
        if (o == null || !str(o, "shopId").equals(shopId(r))) throw new Router.Fail(Router.ERROR, "订单不存在");
        return o;
    }

    /** What the shop can do with the order: close it while unpaid, ship it, delete it when finished. */
    private JsonObject buttons(JsonObject o) {
        JsonObject b = new JsonObject();
        switch (str(o, "status")) {
            case "1":
                b.addProperty("showCanceling", "");
                break;
            case "2":
                b.addProperty("showShipping", LINK_PREFIX + "deliver?orderId=" + str(o, "id"));
                break;
            case "5":
            case "6":
                b.addProperty("showDeleting", "");
                break;
            default:
                break;
        }
        return b;
    }

    private boolean distributed(JsonObject o) {
        for (JsonElement l : o.getAsJsonArray("lines")) {
            JsonObject item = store.byId("items", str(l.getAsJsonObject(), "itemId"));
            if (item != null && !str(item, "sourceItemId").isEmpty()) return true;
        }
        return false;
    }

    private String statusText(JsonObject o) {
        JsonObject refund = refundOf(str(o, "id"));
        String text = STATUS[Integer.parseInt(str(o, "status"))];
        return refund != null && refund.get("status").getAsInt() != 2 ? text + "（" + REFUND_STATUS[refund.get("status").getAsInt()] + "）" : text;
    }

    private JsonObject skuRow(Req r, JsonObject line) {
        JsonObject s = new JsonObject();
        s.addProperty("image", r.fileUrl(str(line, "image")));
        s.add("title", line.get("title"));
        s.add("skuDesc", line.get("spec"));
        s.addProperty("oPrice", str(line, "oPrice").isEmpty() ? "" : "￥" + str(line, "oPrice"));
        s.addProperty("price", "￥" + str(line, "price"));
        s.addProperty("amount", str(line, "amount"));
        s.add("refundStatusShow", line.get("refundStatus"));
        return s;
    }

    private JsonObject refundOf(String orderId) {
        return store.data.has("refunds") ? store.find("refunds", "orderId", orderId) : null;
    }

    private JsonObject sku(String skuId) {
        for (JsonElement e : store.list("items")) {
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("skus")) {
                if (str(s.getAsJsonObject(), "id").equals(skuId)) return s.getAsJsonObject();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- coupons

    /** {status ("1" not started, "2" going, "3" expired), wp}: SalesCouponListBean of the owner's shop. */
    private Object coupons(Req r) {
        String shopId = shopId(r);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("shopCoupons")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "shopId").equals(shopId) && couponStatus(c).equals(r.param("status"))) found.add(c);
        }
        int from = r.param("wp").isEmpty() ? 0 : Integer.parseInt(r.param("wp"));
        int to = Math.min(from + PAGE_SIZE, found.size());
        JsonArray list = new JsonArray();
        for (JsonObject c : found.subList(Math.min(from, to), to)) {
            int sent = sent(c);
            JsonObject o = new JsonObject();
            o.add("couponId", c.get("id"));
            o.add("name", c.get("name"));
            o.addProperty("faceWorth", "￥" + str(c, "faceWorth"));
            o.addProperty("condition", "满" + str(c, "condition") + "元可用");
            o.addProperty("time", str(c, "startTime") + "至" + str(c, "endTime"));
            o.addProperty("totalNum", c.has("totalNum") ? c.get("totalNum").getAsString() : "不限");
            o.addProperty("sendNum", String.valueOf(sent));
            o.addProperty("remainderNum", c.has("totalNum") ? "剩余" + (c.get("totalNum").getAsInt() - sent) + "张" : "不限量");
            o.add("share", couponShare(r, c));
            list.add(o);
        }
        return ok(page(list, to, found.size()));
    }

    /** {promotionId}: SalesCouponListBean with the share of a running coupon of the owner's shop. */
    private Object sendCoupon(Req r) {
        JsonObject c = store.byId("shopCoupons", r.param("promotionId"));
        if (c == null || !str(c, "shopId").equals(shopId(r))) throw new Router.Fail(Router.ERROR, "优惠券不存在");
        if (!"2".equals(couponStatus(c))) throw new Router.Fail(Router.ERROR, "优惠券不在发放期内");
        if (c.has("totalNum") && sent(c) >= c.get("totalNum").getAsInt()) throw new Router.Fail(Router.ERROR, "优惠券已发完");
        JsonObject bean = new JsonObject();
        bean.add("share", couponShare(r, c));
        return ok(bean);
    }

    /** How many buyers took the coupon (their "coupons" that name it as promotionId). */
    private int sent(JsonObject c) {
        int n = 0;
        for (JsonElement e : store.list("coupons")) {
            if (str(e.getAsJsonObject(), "promotionId").equals(str(c, "id"))) n++;
        }
        return n;
    }

    private static String couponStatus(JsonObject c) {
        String today = LocalDate.now().toString();
        return today.compareTo(str(c, "startTime")) < 0 ? "1" : today.compareTo(str(c, "endTime")) > 0 ? "3" : "2";
    }

    private JsonObject couponShare(Req r, JsonObject c) {
        JsonObject share = new JsonObject();
        share.addProperty("title", str(store.byId("shops", str(c, "shopId")), "name") + "送你" + str(c, "faceWorth") + "元优惠券");
        share.addProperty("desc", str(c, "name"));
        share.addProperty("link", r.base() + "/coupon?promotionId=" + str(c, "id"));
        return share;
    }

    // ---------------------------------------------------------------- group buying

    /** {keywords?, wp}: GroupItemsBean of the group-buy activities whose item title holds the keywords. */
    private Object activities(Req r) {
        boolean owner = owner(r);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("pintuanActivities")) {
            JsonObject a = e.getAsJsonObject();
            if (str(store.byId("items", str(a, "itemId")), "title").contains(r.param("keywords").trim())) found.add(a);
        }
        int from = r.param("wp").isEmpty() ? 0 : Integer.parseInt(r.param("wp"));
        int to = Math.min(from + PAGE_SIZE, found.size());
        JsonArray list = new JsonArray();
        for (JsonObject a : found.subList(Math.min(from, to), to)) {
            JsonObject item = store.byId("items", str(a, "itemId"));
            JsonObject o = new JsonObject();
            o.add("activityId", a.get("id"));
            o.addProperty("cover", r.fileUrl(str(item, "image")));
            o.addProperty("ar", 1.0);
            o.add("title", item.get("title"));
            o.addProperty("price", "￥" + str(a, "price"));
            o.addProperty("pinQuantity", str(a, "pinQuantity") + "人团");
            o.addProperty("link", owner ? LINK_PREFIX + "mallItem?itemId=" + str(item, "id") + "&activityId=" + str(a, "id")
                    : FlybuyerRoutes.SCHEME + "://mallItem?itemId=" + str(item, "id"));
            list.add(o);
        }
        return ok(page(list, to, found.size()));
    }

    /** {wp}: GroupMyItemsBean of the groups the user started or joined, newest first. */
    private Object joins(Req r) {
        String userId = str(r.user(), "id");
        List<JsonObject> found = new ArrayList<>();
        if (store.data.has("pintuanTuans")) {
            for (JsonElement e : store.list("pintuanTuans")) {
                JsonObject t = e.getAsJsonObject();
                if (t.getAsJsonArray("members").toString().contains("\"" + userId + "\"")) found.add(0, t);
            }
        }
        int from = r.param("wp").isEmpty() ? 0 : Integer.parseInt(r.param("wp"));
        int to = Math.min(from + PAGE_SIZE, found.size());
        JsonArray list = new JsonArray();
        for (JsonObject t : found.subList(Math.min(from, to), to)) {
            JsonObject a = store.byId("pintuanActivities", str(t, "activityId"));
            JsonObject item = store.byId("items", str(a, "itemId"));
            JsonObject o = new JsonObject();
            o.addProperty("title", str(a, "pinQuantity") + "人拼团");
            o.addProperty("status", tuanStatus(store, t));
            o.addProperty("statusDesc", tuanStatusDesc(t));
            o.addProperty("createTime", time(created(t)));
            o.addProperty("deadline", created(t) + TUAN_OPEN);
            o.addProperty("remainingPerson", String.valueOf(remaining(store, t)));
            JsonArray avatars = new JsonArray();
            for (JsonElement m : t.getAsJsonArray("members")) avatars.add(r.fileUrl(str(store.byId("users", m.getAsString()), "avatar")));
            o.add("members", avatars);
            o.add("shareInfo", tuanShare(r, t));
            o.addProperty("link", LINK_PREFIX + "groupDetail?tuanId=" + str(t, "id"));
            JsonObject info = new JsonObject();
            info.addProperty("cover", r.fileUrl(str(item, "image")));
            info.add("name", item.get("title"));
            info.addProperty("price", "￥" + str(a, "price"));
            info.addProperty("needPersons", str(a, "pinQuantity") + "人团");
            info.addProperty("link", LINK_PREFIX + "mallItem?itemId=" + str(item, "id") + "&activityId=" + str(a, "id"));
            o.add("itemInfo", info);
            list.add(o);
        }
        return ok(page(list, to, found.size()));
    }

    /** {tuanId, wp}: GroupDetailBean; its members are paged. */
    private Object tuanDetail(Req r) {
        r.user();
        JsonObject t = store.data.has("pintuanTuans") ? store.byId("pintuanTuans", r.param("tuanId")) : null;
        if (t == null) throw new Router.Fail(Router.ERROR, "拼团不存在");
        JsonObject a = store.byId("pintuanActivities", str(t, "activityId"));
        JsonObject leader = store.byId("users", str(t, "userId"));
        JsonObject bean = new JsonObject();
        bean.addProperty("status", tuanStatus(store, t));
        bean.addProperty("statusDesc", tuanStatusDesc(t));
        bean.addProperty("deadline", created(t) + TUAN_OPEN);
        bean.addProperty("progress", progress(store, t));
        bean.add("shareInfo", tuanShare(r, t));
        JsonObject create = new JsonObject();
        create.addProperty("avatar", r.fileUrl(str(leader, "avatar")));
        create.addProperty("desc", str(leader, "name") + " " + time(created(t)) + " 开团");
        bean.add("createInfo", create);
        JsonArray members = t.getAsJsonArray("members");
        int from = r.param("wp").isEmpty() ? 0 : Integer.parseInt(r.param("wp"));
        int to = Math.min(from + PAGE_SIZE, members.size());
        JsonArray list = new JsonArray();
        for (int i = Math.min(from, to); i < to; i++) {
            JsonObject u = store.byId("users", members.get(i).getAsString());
            JsonObject m = new JsonObject();
            m.addProperty("avatar", r.fileUrl(str(u, "avatar")));
            m.add("uname", u.get("name"));
            m.addProperty("joinTime", time(t.has("joinTimes") && t.getAsJsonObject("joinTimes").has(str(u, "id"))
                    ? t.getAsJsonObject("joinTimes").get(str(u, "id")).getAsLong() : created(t)));
            m.addProperty("earning", i == 0 ? "团长" : "￥" + str(a, "price"));
            list.add(m);
        }
        bean.add("members", list);
        bean.addProperty("wp", String.valueOf(to));
        bean.addProperty("isEnd", to >= members.size());
        return ok(bean);
    }

    /** The group an order was placed in, or null. */
    private JsonObject tuanOf(JsonObject o) {
        return str(o, "tuanId").isEmpty() || !store.data.has("pintuanTuans") ? null : store.byId("pintuanTuans", str(o, "tuanId"));
    }

    /** When the group was started; a group started without a time starts now. */
    static long created(JsonObject t) {
        if (!t.has("createTime")) t.addProperty("createTime", System.currentTimeMillis() / 1000);
        return t.get("createTime").getAsLong();
    }

    static int remaining(Store store, JsonObject t) {
        JsonObject a = store.byId("pintuanActivities", str(t, "activityId"));
        return Math.max(0, a.get("pinQuantity").getAsInt() - t.getAsJsonArray("members").size());
    }

    /** 1 open, 3 full, 4 closed unfilled (flybuyer's orders read it too). */
    static int tuanStatus(Store store, JsonObject t) {
        if (remaining(store, t) == 0) return 3;
        return System.currentTimeMillis() / 1000 < created(t) + TUAN_OPEN ? 1 : 4;
    }

    private String tuanStatusDesc(JsonObject t) {
        int status = tuanStatus(store, t);
        return status == 1 ? "拼团中" : status == 3 ? "拼团成功" : "拼团失败，人数不足";
    }

    static String progress(Store store, JsonObject t) {
        int left = remaining(store, t);
        return left == 0 ? "拼团成功" : "已有" + t.getAsJsonArray("members").size() + "人参团，还差" + left + "人成团";
    }

    private JsonObject tuanShare(Req r, JsonObject t) {
        JsonObject a = store.byId("pintuanActivities", str(t, "activityId"));
        JsonObject share = new JsonObject();
        share.addProperty("title", str(store.byId("users", str(t, "userId")), "name") + "邀请你拼团："
                + str(store.byId("items", str(a, "itemId")), "title"));
        share.add("desc", a.get("desc"));
        share.addProperty("link", r.base() + "/tuan?tuanId=" + str(t, "id"));
        return share;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject page(JsonArray list, int to, int size) {
        JsonObject bean = new JsonObject();
        bean.add("list", list);
        bean.addProperty("wp", String.valueOf(to));
        bean.addProperty("isEnd", to >= size);
        return bean;
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
