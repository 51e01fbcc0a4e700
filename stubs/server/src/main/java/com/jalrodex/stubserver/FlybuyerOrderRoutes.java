/*
 * Prices a checkout with price(), which groups the requested lines by shop, applies shipping,
 * reductions, shop coupons, a platform coupon and points, and sets aside lines that lack stock.
 * confirm shows that pricing. generate prices again, then stores one unpaid order per shop in
 * "orders", takes the stock, cart lines, coupons and points, and records a payment in
 * "fboPayments". cashier and sign read those unpaid orders, or an agreed renewal in "rentApplies".
 * The later handlers use the same "orders" and "refunds" lists to list, show, move through status,
 * delete and refund orders, for the buyer or the owner of the order's shop.
 */
package com.jalrodex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.jalrodex.stubserver.Router.ok;

/**
 * flybuyer from checkout to after-sale: pricing and placing orders (/mall_order/confirm,
 * /generate: stock, cart lines, coupons and points are taken), the cashier (/pay_cashier*), the
 * order list, detail, cancel, delete and receipt, refunds (/mall_refund/*), a coupon's detail,
 * the usable coupons of a shop, and parcel tracking. Orders are kept in "orders", one per shop;
 * a shop owner's sign lists the orders and refunds of the owner's shop.
 * Order status: 1 unpaid, 2 to ship, 3 to receive, 4 to review, 5 done, 6 cancelled.
 */
public class FlybuyerOrderRoutes implements Router.Area {

    private static final String LINK_PREFIX = FlybuyerRoutes.SCHEME + "://";
    private static final int PAGE_SIZE = 5;
    /** Points per yuan when points pay part of an order; at most half an order is paid so. */
    private static final int POINTS_PER_YUAN = 100;
    /** The two kinds of points in the ledger "userPoints": param point spends type "1", timelessPoint type "2". */
    private static final String[] POINT_TYPES = {"1", "2"};
    private static final String[] POINT_NAMES = {"积分", "不过期积分"};
    private static final String[] STATUS = {"", "待付款", "待发货", "待收货", "待评价", "已完成", "已取消"};
    private static final String[] REFUND_STATUS = {"", "退款申请中", "已撤销", "退款成功", "退款处理中", "退款关闭", "商家已拒绝"};
    /** Seconds a shop has to answer a refund before it is agreed to. */
    private static final long REFUND_WAIT = 3 * 24 * 3600;

    private Store store;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        router.route("/mall_order/confirm", this::confirm);
        router.route("/mall_order/generate", this::generate);
        router.route("/pay_cashier", this::cashier);
        router.route("/pay_cashier/alipaysign", r -> sign(r, true));
        router.route("/pay_cashier/wxpaysign", r -> sign(r, false));
        router.route("/mall_order/list", r -> list(r, false));
        router.route("/mall_refund/list", r -> list(r, true));
        router.route("/mall_order", this::detail);
        router.route("/mall_order/cancel", r -> change(r, "1", "6", "只能取消待付款的订单"));
        router.route("/mall_order/receive", r -> change(r, "3", "4", "订单不在待收货状态"));
        router.route("/mall_order/delete", this::delete);
        router.route("/mall_order/express", this::express);
        router.route("/mall_refund/apply", this::refundApply);
        router.route("/mall_refund/submit", this::refundSubmit);
        router.route("/mall_refund/history", this::refundHistory);
        router.route("/mall_refund/cancel", this::refundCancel);
        router.route("/mall_refund/detail", this::refundDetail);
        router.route("/mall_coupon/detail", this::couponDetail);
        router.route("/mall_coupon/usable", this::couponUsable);
    }

    // ---------------------------------------------------------------- checkout

    /** One shop's part of an order being priced. */
    private static class ShopPart {
        JsonObject shop;
        List<JsonObject> lines = new ArrayList<>();
        BigDecimal goods = BigDecimal.ZERO;
        BigDecimal deposit = BigDecimal.ZERO;
        JsonObject shipping;
        JsonObject coupon;
        JsonObject reduction;
        String remark = "";

        BigDecimal total() {
            BigDecimal t = goods.add(deposit).add(money(shipping.get("fee")));
            if (reduction != null) t = t.subtract(money(reduction.get("cut")));
            if (coupon != null) t = t.subtract(money(coupon.get("faceWorth")));
            return t.max(BigDecimal.ZERO);
        }
    }

    /** A priced order: the shop parts, lines that cannot be bought, and the order-level cuts. */
    private static class Priced {
        List<ShopPart> parts = new ArrayList<>();
        JsonArray invalids = new JsonArray();
        JsonObject card;
        /** Points spent, of type "1" and of type "2" (timeless). */
        int[] points = new int[2];
        boolean rent;
        boolean freeDeposit;

        BigDecimal total() {
            BigDecimal t = BigDecimal.ZERO;
            for (ShopPart p : parts) t = t.add(freeDeposit ? p.total().subtract(p.deposit) : p.total());
            if (card != null) t = t.subtract(money(card.get("faceWorth")));
            return t.subtract(pointsCut(points[0] + points[1])).max(BigDecimal.ZERO);
        }

        BigDecimal beforePoints() {
            return total().add(pointsCut(points[0] + points[1]));
        }
    }

    /**
     * Prices the lines [{skuId, amount, cartId?, days?}] with each shop's shipping choice
     * (shippingIds: shopId -> shippingId), shop coupon (coupons: shopId -> couponId, "-1" none),
     * the platform coupon and the points asked for (cut to what the user holds and half the order).
     * More pieces of an item than are left of its running flash sale's limit are refused.
     */
    private Priced price(JsonObject user, JsonArray skus, Map<String, String> shippingIds, Map<String, String> coupons,
                         String cardId, int[] points) {
        Priced priced = new Priced();
        Map<String, ShopPart> parts = new LinkedHashMap<>();
        Map<String, Integer> pieces = new LinkedHashMap<>();
        for (JsonElement e : skus) {
            JsonObject in = e.getAsJsonObject();
            JsonObject sku = sku(str(in, "skuId"));
            JsonObject item = itemOfSku(sku);
            int amount = Integer.parseInt(str(in, "amount").isEmpty() ? "1" : str(in, "amount"));
            boolean rent = item.has("itemType") && item.get("itemType").getAsInt() == 1;
            int days = rent ? Integer.parseInt(str(in, "days").isEmpty() ? "1" : str(in, "days")) : 0;
            JsonObject line = new JsonObject();
            line.add("skuId", sku.get("id"));
            line.add("itemId", item.get("id"));
            line.add("title", item.get("title"));
            line.add("image", item.get("image"));
            line.add("spec", sku.get("spec"));
            line.add("price", sku.get("price"));
            line.addProperty("oPrice", str(item, "oPrice"));
            line.addProperty("amount", amount);
            line.addProperty("cartId", str(in, "cartId"));
            line.addProperty("rent", rent);
            line.addProperty("days", days);
            line.addProperty("deposit", item.has("deposit") ? str(item, "deposit") : "0.00");
            int stock = sku.get("stock").getAsInt();
            if (stock < amount) {
                line.addProperty("error", stock <= 0 ? "宝贝已售罄" : "库存不足，仅剩" + stock + "件");
                priced.invalids.add(line);
                continue;
            }
            JsonObject shop = store.byId("shops", item.get("shopId").getAsString());
            ShopPart part = parts.computeIfAbsent(shop.get("id").getAsString(), k -> new ShopPart());
            part.shop = shop;
            part.lines.add(line);
            BigDecimal cost = money(sku.get("price")).multiply(BigDecimal.valueOf((long) amount * (rent ? days : 1)));
            part.goods = part.goods.add(cost);
            part.deposit = part.deposit.add(money(line.get("deposit")).multiply(BigDecimal.valueOf(amount)));
            priced.rent |= rent;
            pieces.merge(item.get("id").getAsString(), amount, Integer::sum);
        }
        for (Map.Entry<String, Integer> e : pieces.entrySet()) {
            JsonObject sale = FlybuyerItemRoutes.runningSale(store, e.getKey());
            if (sale == null) continue;
            int left = FlybuyerItemRoutes.purchasesLeft(store, sale, user);
            if (e.getValue() > left) throw new Router.Fail(Router.ERROR, "每人限购" + sale.get("limit").getAsInt() + "件，您还可购买" + left + "件");
        }
        for (ShopPart part : parts.values()) {
            String shopId = part.shop.get("id").getAsString();
            JsonArray options = store.list("fboShippings");
            part.shipping = options.get(0).getAsJsonObject();
            for (JsonElement o : options) {
                if (str(o.getAsJsonObject(), "id").equals(shippingIds.get(shopId))) part.shipping = o.getAsJsonObject();
            }
            for (JsonElement o : store.list("fboReductions")) {
                JsonObject red = o.getAsJsonObject();
                if (str(red, "shopId").equals(shopId) && part.goods.compareTo(money(red.get("condition"))) >= 0) part.reduction = red;
            }
            JsonObject coupon = coupons.containsKey(shopId) ? store.byId("coupons", coupons.get(shopId)) : null;
            if (coupon != null && usable(coupon, user, shopId, part.goods)) part.coupon = coupon;
            priced.parts.add(part);
        }
        JsonObject card = cardId.isEmpty() ? null : store.byId("coupons", cardId);
        if (card != null && usable(card, user, "", priced.total())) priced.card = card;
        int max = priced.total().multiply(BigDecimal.valueOf(POINTS_PER_YUAN / 2)).intValue();
        for (int i = 0; i < 2; i++) {
            priced.points[i] = Math.max(0, Math.min(points[i], Math.min(userPoints(user, POINT_TYPES[i]), max)));
            max -= priced.points[i];
        }
        return priced;
    }

    /**
     * {skus, consigneeId?, shippingTemplates?, coupons?, point?, platformCouponId?}:
     * RentOrderConfirmBean. Without a consigneeId the user's default address is taken.
     */
    private Object confirm(Req r) {
        JsonObject user = r.user();
        Map<String, String> shippingIds = new LinkedHashMap<>();
        if (!r.param("shippingTemplates").isEmpty()) {
            for (JsonElement e : JsonParser.parseString(r.param("shippingTemplates")).getAsJsonArray()) {
                JsonObject t = e.getAsJsonObject();
                shippingIds.put(str(t, "templateId").replace("tpl_", ""), str(t, "shippingId"));
            }
        }
        Map<String, String> coupons = new LinkedHashMap<>();
        if (!r.param("coupons").isEmpty()) {
            for (JsonElement e : JsonParser.parseString(r.param("coupons")).getAsJsonArray()) {
                coupons.put(str(e.getAsJsonObject(), "shopId"), str(e.getAsJsonObject(), "couponId"));
            }
        }
        Priced p = price(user, JsonParser.parseString(r.param("skus")).getAsJsonArray(), shippingIds, coupons,
                r.param("platformCouponId"), asked(r));
        String userId = user.get("id").getAsString();
        JsonObject bean = new JsonObject();
        JsonArray orderInfo = new JsonArray();
        for (ShopPart part : p.parts) {
            String shopId = part.shop.get("id").getAsString();
            JsonObject info = new JsonObject();
            JsonObject shopInfo = new JsonObject();
            shopInfo.addProperty("shopId", shopId);
            shopInfo.addProperty("logo", r.fileUrl(str(part.shop, "logo")));
            shopInfo.add("shopName", part.shop.get("name"));
            info.add("shopInfo", shopInfo);
            info.addProperty("shippingTemplateId", "tpl_" + shopId);
            info.addProperty("shippingFee", "￥" + str(part.shipping, "fee"));
            info.addProperty("totalPrice", "￥" + part.total());
            info.addProperty("couponUseThreshold", part.goods.toString());
            JsonArray shipping = new JsonArray();
            for (JsonElement o : store.list("fboShippings")) {
                JsonObject s = new JsonObject();
                s.add("shippingId", o.getAsJsonObject().get("id"));
                s.addProperty("content", str(o.getAsJsonObject(), "name") + " ￥" + str(o.getAsJsonObject(), "fee"));
                s.add("fee", o.getAsJsonObject().get("fee"));
                s.addProperty("selected", o.getAsJsonObject() == part.shipping);
                shipping.add(s);
            }
            info.add("shippingList", shipping);
            JsonArray reductions = new JsonArray();
            if (part.reduction != null) reductions.add(reduction(part.reduction));
            info.add("reductions", reductions);
            int usable = 0;
            for (JsonObject c : mine("coupons", userId)) if (usable(c, user, shopId, part.goods)) usable++;
            JsonObject promo = new JsonObject();
            promo.addProperty("shopId", shopId);
            promo.addProperty("couponId", part.coupon == null ? "-1" : str(part.coupon, "id"));
            promo.addProperty("title", "店铺优惠");
            promo.addProperty("desc", part.coupon != null ? str(part.coupon, "name") : usable > 0 ? usable + "张可用" : "无可用优惠券");
            promo.addProperty("effect", part.coupon == null ? "" : "-￥" + str(part.coupon, "faceWorth"));
            info.add("promotions", promo);
            JsonArray skuInfo = new JsonArray();
            for (JsonObject line : part.lines) {
                JsonObject s = new JsonObject();
                s.add("skuId", line.get("skuId"));
                s.add("amount", line.get("amount"));
                s.add("cartId", line.get("cartId"));
                s.addProperty("days", line.get("days").getAsString());
                s.add("isRenting", line.get("rent"));
                s.addProperty("image", r.fileUrl(str(line, "image")));
                s.add("title", line.get("title"));
                s.add("skuDesc", line.get("spec"));
                s.addProperty("price", "￥" + str(line, "price") + (line.get("rent").getAsBoolean() ? "/天" : ""));
                s.addProperty("oPrice", str(line, "oPrice").isEmpty() ? "" : "￥" + str(line, "oPrice"));
                s.addProperty("deposit", "￥" + str(line, "deposit"));
                skuInfo.add(s);
            }
            info.add("skuInfo", skuInfo);
            orderInfo.add(info);
        }
        bean.add("orderInfo", orderInfo);
        JsonObject consignee = consignee(userId, r.param("consigneeId"));
        bean.add("consigneeInfo", consignee == null ? JsonNull.INSTANCE : consigneeInfo(consignee));
        bean.addProperty("totalPrice", "￥" + p.total());
        bean.addProperty("showFreeDeposit", p.rent ? "1" : "");
        bean.addProperty("platformPromotionId", p.card == null ? "" : str(p.card, "id"));
        bean.addProperty("cardId", p.card == null ? "" : str(p.card, "id"));
        bean.addProperty("cardName", p.card == null ? "" : str(p.card, "name"));
        JsonArray cards = new JsonArray();
        for (JsonObject c : mine("coupons", userId)) {
            if (!usable(c, user, "", p.beforePoints().add(p.card == null ? BigDecimal.ZERO : money(p.card.get("faceWorth"))))) continue;
            JsonObject o = new JsonObject();
            o.add("platformCouponId", c.get("id"));
            o.add("title", c.get("name"));
            o.addProperty("selected", c == p.card);
            cards.add(o);
        }
        bean.add("platformCoupons", cards);
        JsonArray points = new JsonArray();
        int half = p.beforePoints().multiply(BigDecimal.valueOf(POINTS_PER_YUAN / 2)).intValue();
        for (int i = 0; i < 2; i++) {
            int held = userPoints(user, POINT_TYPES[i]);
            int max = Math.max(0, Math.min(held, half - p.points[1 - i]));
            JsonObject point = new JsonObject();
            point.addProperty("name", POINT_NAMES[i]);
            point.addProperty("title", POINT_NAMES[i] + "抵扣");
            point.addProperty("totalDesc", "共" + held + "，本单最多可用" + max + "，" + POINTS_PER_YUAN + "抵1元");
            point.addProperty("show", true);
            point.addProperty("switcher", max > 0);
            point.addProperty("total", held);
            point.addProperty("usable", max);
            point.addProperty("intValue", true);
            point.addProperty("inputHint", "最多可用" + max);
            point.addProperty("inputValue", "");
            point.addProperty("inputEnable", max > 0);
            point.addProperty("unfold", false);
            points.add(point);
        }
        bean.add("points", points);
        if (p.rent) {
            JsonObject credit = new JsonObject();
            p.freeDeposit = true;
            credit.addProperty("freeDepositTotalPriceDesc", "免押租用 ￥" + p.total());
            credit.addProperty("admittanceScoreDesc", "支付宝信用良好可免押金");
            p.freeDeposit = false;
            credit.addProperty("totalPriceDesc", "付押金租用 ￥" + p.total());
            bean.add("creditInfo", credit);
        }
        JsonArray promotions = new JsonArray();
        if (p.card != null) promotions.add(titled("平台优惠券", "-￥" + str(p.card, "faceWorth")));
        if (p.points[0] + p.points[1] > 0) promotions.add(titled("积分抵扣", "-￥" + pointsCut(p.points[0] + p.points[1])));
        bean.add("promotions", promotions);
        JsonArray invalids = new JsonArray();
        for (JsonElement e : p.invalids) {
            JsonObject line = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("image", r.fileUrl(str(line, "image")));
            o.add("title", line.get("title"));
            o.add("error", line.get("error"));
            o.addProperty("price", "￥" + str(line, "price"));
            o.addProperty("amount", line.get("amount").getAsString());
            o.addProperty("oPrice", str(line, "oPrice").isEmpty() ? "" : "￥" + str(line, "oPrice"));
            invalids.add(o);
        }
        bean.add("invalids", invalids);
        return ok(bean);
    }

    /**
     * {consigneeId, orderInfos, point?, platformPromotionId?, payType, alipayUserId?}: prices the
     * order again, takes the stock, the cart lines, the coupons and the points, stores one unpaid
     * order per shop and answers {payLink} to the cashier. payType "2" (no deposit) needs the
     * Alipay user; without it the answer is 1200 (the app offers to pay the deposit instead).
     */
    private Object generate(Req r) {
        JsonObject user = r.user();
        String userId = user.get("id").getAsString();
        JsonObject consignee = consignee(userId, r.param("consigneeId"));
        if (consignee == null || r.param("consigneeId").isEmpty()) throw new Router.Fail(Router.ERROR, "请选择收货地址");
        boolean freeDeposit = "2".equals(r.param("payType"));
        if (freeDeposit && r.param("alipayUserId").isEmpty()) throw new Router.Fail(1200, "免押申请未通过，是否付押金直接支付？");
        JsonArray skus = new JsonArray();
        Map<String, String> shippingIds = new LinkedHashMap<>();
        Map<String, String> coupons = new LinkedHashMap<>();
        Map<String, String> remarks = new LinkedHashMap<>();
        for (JsonElement e : JsonParser.parseString(r.param("orderInfos")).getAsJsonArray()) {
            JsonObject info = e.getAsJsonObject();
            String shopId = str(info, "shopId");
            shippingIds.put(shopId, str(info, "shippingId"));
            coupons.put(shopId, str(info, "couponId"));
            remarks.put(shopId, str(info, "remark"));
            info.getAsJsonArray("skus").forEach(skus::add);
        }
        String card = r.param("platformPromotionId").equals("null") ? "" : r.param("platformPromotionId");
        Priced p = price(user, skus, shippingIds, coupons, card, asked(r));
        if (p.invalids.size() > 0) throw new Router.Fail(Router.ERROR, "有宝贝库存不足，请返回修改");
        if (p.parts.isEmpty()) throw new Router.Fail(Router.ERROR, "没有可购买的宝贝");
        p.freeDeposit = freeDeposit;
        if (!store.data.has("orders")) store.data.add("orders", new JsonArray());
        if (!store.data.has("fboPayments")) store.data.add("fboPayments", new JsonArray());
        String payId = "fbop" + (store.list("fboPayments").size() + 1);
        List<String> ids = new ArrayList<>();
        BigDecimal cardLeft = p.card == null ? BigDecimal.ZERO : money(p.card.get("faceWorth"));
        int[] pointsLeft = p.points.clone();
        for (ShopPart part : p.parts) {
            String id = "fbo" + (1001 + store.list("orders").size());
            BigDecimal total = freeDeposit ? part.total().subtract(part.deposit) : part.total();
            BigDecimal cut = cardLeft.min(total);
            cardLeft = cardLeft.subtract(cut);
            int[] spent = new int[2];
            for (int i = 0; i < 2; i++) {
                spent[i] = Math.min(pointsLeft[i], total.subtract(cut).subtract(pointsCut(spent[0])).multiply(BigDecimal.valueOf(POINTS_PER_YUAN)).intValue());
                pointsLeft[i] -= spent[i];
            }
            BigDecimal pcut = pointsCut(spent[0] + spent[1]);
            JsonObject order = new JsonObject();
            order.addProperty("id", id);
            order.addProperty("userId", userId);
            order.add("shopId", part.shop.get("id"));
            order.add("platformId", part.shop.get("platformId"));
            order.addProperty("payId", payId);
            order.addProperty("status", "1");
            order.addProperty("createTime", System.currentTimeMillis() / 1000);
            order.addProperty("payTime", 0);
            order.addProperty("payMethod", "");
            order.add("consignee", consigneeInfo(consignee));
            order.addProperty("remark", remarks.get(part.shop.get("id").getAsString()));
            JsonArray lines = new JsonArray();
            for (JsonObject line : part.lines) {
                JsonObject sku = sku(str(line, "skuId"));
                sku.addProperty("stock", sku.get("stock").getAsInt() - line.get("amount").getAsInt());
                if (!str(line, "cartId").isEmpty() && store.byId("carts", str(line, "cartId")) != null) {
                    store.list("carts").remove(store.byId("carts", str(line, "cartId")));
                }
                line.addProperty("refundStatus", "");
                lines.add(line);
            }
            order.add("lines", lines);
            order.add("shippingName", part.shipping.get("name"));
            order.add("shippingFee", part.shipping.get("fee"));
            order.addProperty("deposit", freeDeposit ? "0.00" : part.deposit.toString());
            order.addProperty("freeDeposit", freeDeposit);
            order.add("reduction", part.reduction == null ? JsonNull.INSTANCE : reduction(part.reduction));
            order.addProperty("couponId", part.coupon == null ? "" : str(part.coupon, "id"));
            order.addProperty("couponName", part.coupon == null ? "" : str(part.coupon, "name"));
            order.addProperty("couponCut", part.coupon == null ? "0.00" : str(part.coupon, "faceWorth"));
            order.addProperty("cardCut", cut.toString());
            order.addProperty("points", spent[0]);
            order.addProperty("timelessPoints", spent[1]);
            order.addProperty("totalPrice", total.subtract(cut).subtract(pcut).toString());
            order.addProperty("deleted", false);
            if (part.coupon != null) part.coupon.addProperty("status", "2");
            store.list("orders").add(order);
            ids.add(id);
        }
        if (p.card != null) p.card.addProperty("status", "2");
        for (int i = 0; i < 2; i++) {
            if (p.points[i] == 0) continue;
            JsonObject entry = new JsonObject();
            entry.addProperty("id", "fbou" + (store.list("userPoints").size() + 1));
            entry.addProperty("userId", userId);
            entry.addProperty("type", POINT_TYPES[i]);
            entry.addProperty("title", "订单抵扣");
            entry.addProperty("amount", -p.points[i]);
            entry.addProperty("date", time(System.currentTimeMillis() / 1000));
            store.list("userPoints").add(entry);
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("id", payId);
        payment.addProperty("userId", userId);
        payment.addProperty("orders", String.join(",", ids));
        payment.addProperty("total", p.total().toString());
        store.list("fboPayments").add(payment);
        JsonObject bean = new JsonObject();
        bean.addProperty("payLink", LINK_PREFIX + "cashier?orders=" + String.join(",", ids));
        return ok(bean);
    }

    /** The points asked for: params point and timelessPoint. */
    private static int[] asked(Req r) {
        int[] points = new int[2];
        String[] params = {"point", "timelessPoint"};
        for (int i = 0; i < 2; i++) {
            points[i] = r.param(params[i]).isEmpty() ? 0 : new BigDecimal(r.param(params[i])).intValue();
        }
        return points;
    }

    // ---------------------------------------------------------------- cashier

    /** The signed-in user's unpaid orders named by "orders" (ids joined by ","). */
    private List<JsonObject> unpaid(Req r, String ids) {
        String userId = r.user().get("id").getAsString();
        List<JsonObject> orders = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject order = store.byId("orders", id);
            if (order == null || !str(order, "userId").equals(userId)) throw new Router.Fail(Router.ERROR, "订单不存在");
            if (!"1".equals(str(order, "status"))) throw new Router.Fail(Router.ERROR, "订单已支付或已关闭");
            orders.add(order);
        }
        return orders;
    }

    /**
     * The signed-in user's renewal of a rent order ("rentApplies") that the shop agreed and is not
     * paid yet, as the cashier prices it: {payId (the renewal's id), orderId, totalPrice (days x price)}.
     */
    private List<JsonObject> renewal(Req r, String id) {
        JsonObject a = store.byId("rentApplies", id);
        if (a == null || !str(a, "userId").equals(str(r.user(), "id")) || !"agreed".equals(str(a, "status"))) {
            throw new Router.Fail(Router.ERROR, "续租订单不存在或已支付");
        }
        JsonObject o = new JsonObject();
        o.add("payId", a.get("id"));
        o.add("orderId", a.get("orderId"));
        o.addProperty("totalPrice", money(a.get("price")).multiply(BigDecimal.valueOf(a.get("days").getAsInt())).toString());
        return java.util.Collections.singletonList(o);
    }

    /**
     * {orders, type?}: CashierBean for the payment of those unpaid orders, or (type "relet", the
     * pay link of an agreed renewal) of the renewal named by orders, with the points it may take.
     */
    private Object cashier(Req r) {
        boolean relet = "relet".equals(r.param("type"));
        List<JsonObject> orders = relet ? renewal(r, r.param("orders")) : unpaid(r, r.param("orders"));
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject o : orders) total = total.add(money(o.get("totalPrice")));
        JsonObject bean = new JsonObject();
        bean.add("payId", orders.get(0).get("payId"));
        bean.addProperty("totalPrice", "￥" + total);
        bean.addProperty("pointAmountBalance", userPoints(r.user(), POINT_TYPES[0]));
        int max = pointMax(r.user(), orders);
        bean.addProperty("pointAmountMax", max);
        bean.addProperty("canUsePoint", max > 0);
        bean.addProperty("successLink", relet ? LINK_PREFIX + "mallRentOrderHistory?orderId=" + str(orders.get(0), "orderId") : LINK_PREFIX + "mallOrderList/3");
        bean.addProperty("failLink", relet ? "" : LINK_PREFIX + "mallOrderList/1");
        return ok(bean);
    }

    /**
     * The points the cashier may take, for what checkout did not take points from (a renewal, orders
     * that spent none): at most half of that, and no more than the balance of type "1" it shows.
     */
    private int pointMax(JsonObject user, List<JsonObject> orders) {
        BigDecimal open = BigDecimal.ZERO;
        for (JsonObject o : orders) {
            if (!o.has("points") || o.get("points").getAsInt() + o.get("timelessPoints").getAsInt() == 0) open = open.add(money(o.get("totalPrice")));
        }
        return Math.max(0, Math.min(userPoints(user, POINT_TYPES[0]), open.multiply(BigDecimal.valueOf(POINTS_PER_YUAN / 2)).intValue()));
    }

    /**
     * {payId, point?}: the order string for Alipay's PayTask, or the fields of a WeChat PayReq, for the
     * payment's unpaid total (a renewal's payId is its id) less what the points cut; more points than
     * the cashier offers are refused. The orders stay unpaid, and the points in the balance, until a
     * payment notice, which the stand-in SDKs never send.
     */
    private Object sign(Req r, boolean alipay) {
        JsonObject payment = store.byId("fboPayments", r.param("payId"));
        if (payment == null && store.byId("rentApplies", r.param("payId")) == null) throw new Router.Fail(Router.ERROR, "支付单不存在");
        List<JsonObject> orders = payment == null ? renewal(r, r.param("payId")) : unpaid(r, str(payment, "orders"));
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject o : orders) total = total.add(money(o.get("totalPrice")));
        int point = asked(r)[0];
        int max = pointMax(r.user(), orders);
        if (point > max) throw new Router.Fail(Router.ERROR, String.format("最多可使用%d积分", max));
        total = total.subtract(pointsCut(point));
        JsonObject bean = new JsonObject();
        // Alipay's PayTask expects an order string that carries the app id, method, biz_content
        // and an RSA sign over them. This builds only out_trade_no, total_amount and subject and
        // signs nothing, so the string does not follow the format Alipay checks.
        if (alipay) {
            bean.addProperty("sign", "out_trade_no=" + r.param("payId") + "&total_amount=" + total + "&subject=" + orders.size() + "个订单");
        } else {
            // WeChat Pay gets a prepayid from its unified order call and signs the sorted PayReq
            // fields with the merchant key, using MD5 or HMAC-SHA256. Here appid and partnerid are
            // empty, prepayid is "wx" plus the payId, and sign is the hex of a Java String
            // hashCode, so the fields do not follow the scheme WeChat verifies.
            String nonce = Long.toHexString(Double.doubleToLongBits(Math.random()));
            bean.addProperty("appid", "");
            bean.addProperty("partnerid", "");
            bean.addProperty("prepayid", "wx" + r.param("payId"));
            bean.addProperty("package", "Sign=WXPay");
            bean.addProperty("noncestr", nonce);
            bean.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            bean.addProperty("sign", Integer.toHexString((r.param("payId") + total + nonce).hashCode()));
        }
        return ok(bean);
    }

    // ---------------------------------------------------------------- orders

    /**
     * {status ("0" all), wp}: OrderListBean {orders {list, wp, isEnd}}, newest first. After-sale
     * (refunds=true): the orders that have a refund. A shop owner sees the orders of the shop.
     */
    private Object list(Req r, boolean refunds) {
        JsonObject user = r.user();
        String status = r.param("status").isEmpty() ? "0" : r.param("status");
        List<JsonObject> found = new ArrayList<>();
        if (store.data.has("orders")) {
            for (JsonElement e : store.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (!visible(user, o) || o.get("deleted").getAsBoolean()) continue;
                if (refunds ? refundOf(str(o, "id")) == null : !"0".equals(status) && !status.equals(str(o, "status"))) continue;
                found.add(0, o);
            }
        }
        int from = r.param("wp").isEmpty() ? 0 : Integer.parseInt(r.param("wp"));
        int to = Math.min(from + PAGE_SIZE, found.size());
        JsonArray list = new JsonArray();
        for (JsonObject o : found.subList(Math.min(from, to), to)) {
            JsonObject item = new JsonObject();
            item.add("orderId", o.get("id"));
            item.addProperty("link", orderLink(o));
            item.add("status", o.get("status"));
            item.addProperty("statusForShow", statusText(o));
            item.addProperty("shippingFee", "￥" + str(o, "shippingFee"));
            item.addProperty("totalPrice", "￥" + str(o, "totalPrice"));
            item.add("buttons", buttons(o, user));
            item.add("pintuanInfo", pintuanInfo(o));
            JsonObject shop = store.byId("shops", str(o, "shopId"));
            JsonObject info = new JsonObject();
            info.add("shopName", shop.get("name"));
            info.addProperty("shopLink", LINK_PREFIX + "mallShop?shopId=" + str(shop, "id"));
            JsonArray skus = new JsonArray();
            for (JsonElement l : o.getAsJsonArray("lines")) {
                JsonObject line = l.getAsJsonObject();
                JsonObject s = skuRow(r, line);
                s.add("refundStatusShow", line.get("refundStatus"));
                skus.add(s);
            }
            info.add("skuInfo", skus);
            JsonArray infos = new JsonArray();
            infos.add(info);
            item.add("orderInfos", infos);
            list.add(item);
        }
        JsonObject orders = new JsonObject();
        orders.add("list", list);
        orders.addProperty("wp", String.valueOf(to));
        orders.addProperty("isEnd", to >= found.size());
        JsonObject bean = new JsonObject();
        bean.add("orders", orders);
        return ok(bean);
    }

    /** {orderId, orderType?}: OrderDetailBean. */
    private Object detail(Req r) {
        JsonObject user = r.user();
        JsonObject o = order(user, r.param("orderId"));
        JsonObject bean = new JsonObject();
        bean.add("status", o.get("status"));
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
        bean.addProperty("transientPoint", o.get("points").getAsInt() > 0 ? o.get("points").getAsString() : "");
        bean.addProperty("permanentPoint", o.get("timelessPoints").getAsInt() > 0 ? o.get("timelessPoints").getAsString() : "");
        bean.add("payMethod", o.get("payMethod"));
        bean.addProperty("totalPrice", "￥" + str(o, "totalPrice"));
        bean.add("buttons", buttons(o, user));
        JsonArray promotions = new JsonArray();
        if (money(o.get("cardCut")).signum() > 0) promotions.add(titled("平台优惠券", "-￥" + str(o, "cardCut")));
        int points = o.get("points").getAsInt() + o.get("timelessPoints").getAsInt();
        if (points > 0) promotions.add(titled("积分抵扣", "-￥" + pointsCut(points)));
        bean.add("promotions", promotions);
        JsonObject shop = store.byId("shops", str(o, "shopId"));
        JsonObject info = new JsonObject();
        JsonObject shopInfo = new JsonObject();
        shopInfo.add("shopName", shop.get("name"));
        shopInfo.addProperty("shopLink", LINK_PREFIX + "mallShop?shopId=" + str(shop, "id"));
        info.add("shopInfo", shopInfo);
        JsonArray skus = new JsonArray();
        JsonObject refund = refundOf(str(o, "id"));
        boolean canRefund = "2".equals(str(o, "status")) || "3".equals(str(o, "status")) || "4".equals(str(o, "status"));
        for (JsonElement l : o.getAsJsonArray("lines")) {
            JsonObject line = l.getAsJsonObject();
            JsonObject s = skuRow(r, line);
            s.add("refundStatusShow", line.get("refundStatus"));
            s.addProperty("refundLink", refund != null ? LINK_PREFIX + "mallRefundHistory?orderId=" + str(o, "id")
                    : canRefund ? LINK_PREFIX + "mallRefundApply?orderId=" + str(o, "id") : "");
            s.addProperty("itemLink", LINK_PREFIX + "mallItem?itemId=" + str(line, "itemId"));
            s.addProperty("days", line.get("rent").getAsBoolean() ? line.get("days").getAsString() : "");
            s.addProperty("deposit", line.get("rent").getAsBoolean() ? "￥" + str(line, "deposit") : "");
            skus.add(s);
        }
        info.add("skuInfo", skus);
        info.addProperty("shippingFee", "￥" + str(o, "shippingFee"));
        info.addProperty("totalPrice", "￥" + str(o, "totalPrice"));
        info.addProperty("orderTime", time(o.get("createTime").getAsLong()));
        if (!str(o, "couponId").isEmpty()) {
            JsonObject promo = titled("店铺优惠", str(o, "couponName"));
            promo.addProperty("effect", "-￥" + str(o, "couponCut"));
            info.add("promotions", promo);
        }
        JsonArray reductions = new JsonArray();
        if (o.get("reduction").isJsonObject()) reductions.add(o.get("reduction"));
        info.add("reductions", reductions);
        info.add("pintuanInfo", pintuanInfo(o));
        JsonArray infos = new JsonArray();
        infos.add(info);
        bean.add("itemInfos", infos);
        return ok(bean);
    }

    /** {orderId}: moves the signed-in user's order from status "from" to "to"; cancelling gives the stock back. */
    private Object change(Req r, String from, String to, String wrong) {
        JsonObject o = order(r.user(), r.param("orderId"));
        if (!from.equals(str(o, "status")) || !str(o, "userId").equals(r.user().get("id").getAsString())) {
            throw new Router.Fail(Router.ERROR, wrong);
        }
        o.addProperty("status", to);
        if ("6".equals(to)) {
            for (JsonElement l : o.getAsJsonArray("lines")) {
                JsonObject sku = sku(str(l.getAsJsonObject(), "skuId"));
                sku.addProperty("stock", sku.get("stock").getAsInt() + l.getAsJsonObject().get("amount").getAsInt());
            }
        }
        return ok(new JsonObject());
    }

    /** {orderId}: hides a finished or cancelled order from the buyer's lists. */
    private Object delete(Req r) {
        JsonObject o = order(r.user(), r.param("orderId"));
        if (!"5".equals(str(o, "status")) && !"6".equals(str(o, "status"))) throw new Router.Fail(Router.ERROR, "只能删除已完成或已取消的订单");
        o.addProperty("deleted", true);
        return ok(new JsonObject());
    }

    /** {orderId}: express.Bean {company {name, no}, list [{time, date, desc}]}, newest first; empty before shipping. */
    private Object express(Req r) {
        JsonObject o = order(r.user(), r.param("orderId"));
        JsonObject bean = new JsonObject();
        JsonArray list = new JsonArray();
        if (o.has("express")) {
            JsonObject express = o.getAsJsonObject("express");
            JsonObject company = new JsonObject();
            company.add("name", express.get("company"));
            company.add("no", express.get("no"));
            bean.add("company", company);
            JsonArray traces = express.getAsJsonArray("traces");
            for (int i = traces.size() - 1; i >= 0; i--) {
                JsonElement e = traces.get(i);
                long t = e.getAsJsonObject().get("time").getAsLong();
                JsonObject step = new JsonObject();
                step.addProperty("date", new SimpleDateFormat("MM-dd").format(new Date(t * 1000)));
                step.addProperty("time", new SimpleDateFormat("HH:mm").format(new Date(t * 1000)));
                step.add("desc", e.getAsJsonObject().get("desc"));
                list.add(step);
            }
        }
        bean.add("list", list);
        return ok(bean);
    }

    // ---------------------------------------------------------------- refunds

    /** {orderId}: RefundApplyBean {types, causes, ways [{typeId, name}], maxRefundAmount}. */
    private Object refundApply(Req r) {
        JsonObject o = order(r.user(), r.param("orderId"));
        JsonObject refund = refundOf(str(o, "id"));
        if (refund != null && refund.get("status").getAsInt() != 2 && refund.get("status").getAsInt() != 6) {
            throw new Router.Fail(Router.ERROR, "该订单已有退款申请");
        }
        JsonObject options = store.data.getAsJsonObject("fboRefundOptions");
        JsonObject bean = new JsonObject();
        bean.add("types", options.get("types"));
        bean.add("causes", options.get("causes"));
        bean.add("ways", options.get("ways"));
        bean.add("maxRefundAmount", o.get("totalPrice"));
        return ok(bean);
    }

    /**
     * {orderId, reasonId, price, desc?, isReceived, images?, refundAccount}: stores a pending
     * refund (status 1) with the buyer's first record; the shop has REFUND_WAIT to answer.
     */
    private Object refundSubmit(Req r) {
        JsonObject o = order(r.user(), r.param("orderId"));
        BigDecimal price;
        try {
            price = new BigDecimal(r.param("price"));
        } catch (NumberFormatException e) {
            throw new Router.Fail(Router.ERROR, "请输入退款金额");
        }
        if (price.signum() <= 0 || price.compareTo(money(o.get("totalPrice"))) > 0) {
            throw new Router.Fail(Router.ERROR, "退款金额应在0.01到" + str(o, "totalPrice") + "之间");
        }
        String cause = "";
        for (JsonElement e : store.data.getAsJsonObject("fboRefundOptions").getAsJsonArray("causes")) {
            if (str(e.getAsJsonObject(), "typeId").equals(r.param("reasonId"))) cause = str(e.getAsJsonObject(), "name");
        }
        if (cause.isEmpty()) throw new Router.Fail(Router.ERROR, "请选择退款原因");
        JsonObject refund = refundOf(str(o, "id"));
        if (!store.data.has("refunds")) store.data.add("refunds", new JsonArray());
        if (refund != null) store.list("refunds").remove(refund);
        long now = System.currentTimeMillis() / 1000;
        refund = new JsonObject();
        refund.addProperty("id", "fbr" + (store.list("refunds").size() + 1));
        refund.add("userId", o.get("userId"));
        refund.add("orderId", o.get("id"));
        refund.add("shopId", o.get("shopId"));
        refund.addProperty("status", 1);
        refund.addProperty("price", price.setScale(2, RoundingMode.HALF_UP).toString());
        refund.addProperty("reason", cause);
        refund.addProperty("desc", r.param("desc"));
        refund.addProperty("received", "1".equals(r.param("isReceived")));
        refund.add("account", JsonParser.parseString(r.param("refundAccount").isEmpty() ? "{}" : r.param("refundAccount")));
        refund.addProperty("createTime", now);
        refund.addProperty("expireTime", now + REFUND_WAIT);
        JsonArray images = r.param("images").isEmpty() ? new JsonArray() : JsonParser.parseString(r.param("images")).getAsJsonArray();
        JsonArray records = new JsonArray();
        records.add(record(1, "买家申请退款", now, "退款原因：" + cause + "\n退款金额：￥" + str(refund, "price")
                + (r.param("desc").isEmpty() ? "" : "\n说明：" + r.param("desc")), images));
        refund.add("records", records);
        store.list("refunds").add(refund);
        for (JsonElement l : o.getAsJsonArray("lines")) l.getAsJsonObject().addProperty("refundStatus", REFUND_STATUS[1]);
        return ok(new JsonObject());
    }

    /** {orderId}: RefundHistoryBean {status, expireTime (epoch seconds), refundInfos}, newest record first. */
    private Object refundHistory(Req r) {
        order(r.user(), r.param("orderId"));
        JsonObject refund = refundOf(r.param("orderId"));
        if (refund == null) throw new Router.Fail(Router.ERROR, "没有退款记录");
        JsonObject bean = new JsonObject();
        bean.add("status", refund.get("status"));
        bean.add("expireTime", refund.get("expireTime"));
        JsonArray infos = new JsonArray();
        JsonArray records = refund.getAsJsonArray("records");
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject rec = records.get(i).getAsJsonObject().deepCopy();
            rec.addProperty("time", time(rec.get("time").getAsLong()));
            infos.add(rec);
        }
        bean.add("refundInfos", infos);
        return ok(bean);
    }

    /** {orderId}: the buyer withdraws a pending refund (status 2). */
    private Object refundCancel(Req r) {
        JsonObject o = order(r.user(), r.param("orderId"));
        JsonObject refund = refundOf(str(o, "id"));
        if (refund == null || refund.get("status").getAsInt() != 1) throw new Router.Fail(Router.ERROR, "退款不在申请中");
        refund.addProperty("status", 2);
        refund.getAsJsonArray("records").add(record(1, "买家撤销退款申请", System.currentTimeMillis() / 1000, "", new JsonArray()));
        for (JsonElement l : o.getAsJsonArray("lines")) l.getAsJsonObject().addProperty("refundStatus", "");
        return ok(new JsonObject());
    }

    /** {orderId}: RefundDetailBean {desc, orderId, price, refundTime, refundPriceByOldWay}. */
    private Object refundDetail(Req r) {
        order(r.user(), r.param("orderId"));
        JsonObject refund = refundOf(r.param("orderId"));
        if (refund == null) throw new Router.Fail(Router.ERROR, "没有退款记录");
        int status = refund.get("status").getAsInt();
        // What the shop agreed to pay back (refundPrice) once it has; until then the amount asked.
        String price = refund.has("refundPrice") ? str(refund, "refundPrice") : str(refund, "price");
        JsonObject bean = new JsonObject();
        bean.addProperty("desc", REFUND_STATUS[status]);
        bean.add("orderId", refund.get("orderId"));
        bean.addProperty("price", "￥" + price);
        bean.addProperty("refundTime", time(refund.has("refundTime") ? refund.get("refundTime").getAsLong() : refund.get("createTime").getAsLong()));
        bean.addProperty("refundPriceByOldWay", status == 3 ? "￥" + price + " 原路退回" : "");
        return ok(bean);
    }

    // ---------------------------------------------------------------- coupons

    /** {couponId}: CouponMyDetailBean of one of the user's coupons. */
    private Object couponDetail(Req r) {
        JsonObject c = store.byId("coupons", r.param("couponId"));
        if (c == null || !str(c, "userId").equals(r.user().get("id").getAsString())) throw new Router.Fail(Router.ERROR, "优惠券不存在");
        JsonObject shop = str(c, "shopId").isEmpty() ? null : store.byId("shops", str(c, "shopId"));
        JsonObject bean = new JsonObject();
        bean.add("name", c.get("name"));
        bean.addProperty("price", "￥" + str(c, "faceWorth"));
        bean.addProperty("condition", "满" + str(c, "condition") + "元可用");
        bean.addProperty("time", str(c, "startTime") + " 至 " + str(c, "endTime"));
        bean.add("sendCondition", c.get("sendCondition"));
        bean.add("status", c.get("status"));
        bean.addProperty("statusDesc", "2".equals(str(c, "status")) ? "已使用" : "3".equals(str(c, "status")) ? "已过期" : "立即使用");
        bean.addProperty("suit", shop == null ? "全平台通用" : "仅限" + str(shop, "name") + "使用");
        bean.add("description", c.get("description"));
        return ok(bean);
    }

    /**
     * {shopId, itemsInfo (the shop's goods total), wp?}: CouponSelectListBean: the user's coupons of
     * the shop, usable first, then the others with the reason.
     */
    private Object couponUsable(Req r) {
        JsonObject user = r.user();
        BigDecimal total = r.param("itemsInfo").isEmpty() ? BigDecimal.ZERO : new BigDecimal(r.param("itemsInfo"));
        JsonArray usable = new JsonArray();
        JsonArray unusable = new JsonArray();
        for (JsonObject c : mine("coupons", user.get("id").getAsString())) {
            if (!str(c, "shopId").equals(r.param("shopId"))) continue;
            boolean ok = usable(c, user, r.param("shopId"), total);
            JsonObject o = new JsonObject();
            o.add("id", c.get("id"));
            o.add("name", c.get("name"));
            o.addProperty("cutPrice", "￥" + str(c, "faceWorth"));
            o.addProperty("condition", "满" + str(c, "condition") + "元可用");
            o.addProperty("time", str(c, "startTime") + " 至 " + str(c, "endTime"));
            o.addProperty("reason", ok ? "" : !"1".equals(str(c, "status")) ? "已使用或已过期" : "未达到使用金额");
            o.addProperty("isUsable", ok);
            (ok ? usable : unusable).add(o);
        }
        usable.addAll(unusable);
        JsonObject bean = new JsonObject();
        bean.add("list", usable);
        bean.addProperty("wp", String.valueOf(usable.size()));
        bean.addProperty("isEnd", true);
        return ok(bean);
    }

    // ---------------------------------------------------------------- helpers

    private boolean usable(JsonObject coupon, JsonObject user, String shopId, BigDecimal total) {
        return str(coupon, "userId").equals(user.get("id").getAsString()) && "1".equals(str(coupon, "status"))
                && str(coupon, "shopId").equals(shopId) && total.compareTo(money(coupon.get("condition"))) >= 0;
    }

    /** The buttons an order shows, each key with the link it opens ("" where the app calls the server). */
    private JsonObject buttons(JsonObject o, JsonObject user) {
        JsonObject b = new JsonObject();
        if (!str(o, "userId").equals(user.get("id").getAsString())) return b;
        String id = str(o, "id");
        switch (str(o, "status")) {
            case "1":
                b.addProperty("showPaying", LINK_PREFIX + "cashier?orders=" + id);
                b.addProperty("showCanceling", "");
                break;
            case "3":
                b.addProperty("showReceiving", "");
                break;
            case "4":
                b.addProperty("showEvaluating", LINK_PREFIX + "mallComment?orderId=" + id);
                break;
            case "5":
            case "6":
                b.addProperty("showDeleting", "");
                break;
            default:
                break;
        }
        boolean rent = FlybuyerPointsRentRoutes.rentLine(o) != null;
        // a rented item is with the buyer from shipping until it is given back
        if (rent && ("3".equals(str(o, "status")) || "4".equals(str(o, "status"))) && store.find("rentReturns", "orderId", id) == null) {
            b.addProperty("showApplyButton", LINK_PREFIX + "rentApply?orderId=" + id);
            b.addProperty("showReturnButton", LINK_PREFIX + "rentReturn?orderId=" + id);
        }
        if (rent && store.find("rentApplies", "orderId", id) != null) b.addProperty("showHistoryButton", LINK_PREFIX + "mallRentOrderHistory?orderId=" + id);
        return b;
    }

    /**
     * PintuanInfoBean {progress, link, showInvite} of the group the order was placed in (its
     * tuanId), or null; the group's state is flylamp's, and the invite shows while it is open.
     */
    private JsonObject pintuanInfo(JsonObject o) {
        JsonObject t = str(o, "tuanId").isEmpty() ? null : store.byId("pintuanTuans", str(o, "tuanId"));
        if (t == null) return null;
        int status = FlylampOrderRoutes.tuanStatus(store, t);
        JsonObject p = new JsonObject();
        p.addProperty("progress", status == 4 ? "拼团失败，人数不足" : FlylampOrderRoutes.progress(store, t));
        p.addProperty("link", LINK_PREFIX + "groupDetail?tuanId=" + str(t, "id"));
        p.addProperty("showInvite", status == 1);
        return p;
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
        s.addProperty("amount", line.get("amount").getAsString());
        return s;
    }

    private static String orderLink(JsonObject o) {
        return LINK_PREFIX + "mallOrder?orderId=" + str(o, "id");
    }

    /** The buyer's own order, or one of the owner's shop; else "订单不存在". */
    private JsonObject order(JsonObject user, String id) {
        JsonObject o = store.data.has("orders") ? store.byId("orders", id) : null;
        if (o == null || !visible(user, o)) throw new Router.Fail(Router.ERROR, "订单不存在");
        return o;
    }

    private boolean visible(JsonObject user, JsonObject order) {
        return str(order, "userId").equals(user.get("id").getAsString())
                || user.has("shopId") && str(order, "shopId").equals(str(user, "shopId"));
    }

    private JsonObject refundOf(String orderId) {
        return store.data.has("refunds") ? store.find("refunds", "orderId", orderId) : null;
    }

    private static JsonObject record(int type, String title, long time, String desc, JsonArray images) {
        JsonObject rec = new JsonObject();
        rec.addProperty("type", type);
        rec.addProperty("title", title);
        rec.addProperty("time", time);
        rec.addProperty("desc", desc);
        rec.add("images", images);
        return rec;
    }

    /** The user's consignee by id, else the default (or first) one; null when the user has none. */
    private JsonObject consignee(String userId, String id) {
        JsonObject found = null;
        for (JsonObject c : mine("consignees", userId)) {
            if (str(c, "id").equals(id)) return c;
            if (id.isEmpty() && (found == null || c.has("isDefault") && c.get("isDefault").getAsBoolean())) found = c;
        }
        return found;
    }

    /** The consignee as ConsigneeInfoBean; province, city and district are named from its districtCode. */
    private JsonObject consigneeInfo(JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("name", c.get("name"));
        o.add("phone", c.get("phone"));
        String[] names = {"district", "city", "province"};
        JsonObject region = store.data.has("regions") ? store.find("regions", "code", str(c, "districtCode")) : null;
        for (String k : names) {
            o.addProperty(k, region == null ? "" : str(region, "name"));
            region = region == null ? null : store.find("regions", "code", str(region, "parent"));
        }
        o.add("address", c.get("address"));
        o.add("consigneeId", c.get("id"));
        return o;
    }

    private static JsonObject reduction(JsonObject red) {
        JsonObject o = new JsonObject();
        o.add("title", red.get("title"));
        o.addProperty("desc", "满" + str(red, "condition") + "减" + str(red, "cut"));
        o.addProperty("price", "-￥" + str(red, "cut"));
        return o;
    }

    private static JsonObject titled(String title, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("desc", desc);
        return o;
    }

    /** The user's balance of points of a type ("1" 积分, "2" 不过期积分): the sum of the ledger "userPoints". */
    private int userPoints(JsonObject user, String type) {
        int sum = 0;
        for (JsonObject e : mine("userPoints", user.get("id").getAsString())) {
            if (type.equals(str(e, "type"))) sum += e.get("amount").getAsInt();
        }
        return sum;
    }

    private static BigDecimal pointsCut(int points) {
        return BigDecimal.valueOf(points).divide(BigDecimal.valueOf(POINTS_PER_YUAN), 2, RoundingMode.DOWN);
    }

    private static BigDecimal money(JsonElement e) {
        return new BigDecimal(e.getAsString()).setScale(2, RoundingMode.HALF_UP);
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private List<JsonObject> mine(String list, String userId) {
        List<JsonObject> found = new ArrayList<>();
        if (!store.data.has(list)) return found;
        for (JsonElement e : store.list(list)) {
            if (str(e.getAsJsonObject(), "userId").equals(userId)) found.add(e.getAsJsonObject());
        }
        return found;
    }

    private JsonObject sku(String skuId) {
        for (JsonElement e : store.list("items")) {
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("skus")) {
                if (str(s.getAsJsonObject(), "id").equals(skuId)) return s.getAsJsonObject();
            }
        }
        throw new Router.Fail(Router.ERROR, "规格不存在");
    }

    private JsonObject itemOfSku(JsonObject sku) {
        for (JsonElement e : store.list("items")) {
            if (e.getAsJsonObject().getAsJsonArray("skus").contains(sku)) return e.getAsJsonObject();
        }
        throw new Router.Fail(Router.ERROR, "商品不存在");
    }
}
