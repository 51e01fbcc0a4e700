package com.jalrodex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static com.jalrodex.stubserver.Router.ok;

/**
 * flybuyer's points mall and rent pages: the points goods ("pointItems"), exchanging them for
 * points of the ledger "userPoints" (type "1") with the stock taken ("pointOrders"), the points
 * details; the rent/buy category pages and item walls built from "rentGroups" and the items (an
 * item with itemType 1 is rented, any other is bought); renewals of a rent order ("rentApplies":
 * applying, cancelled, agreed, paid, refused) and the return of a rented item ("rentReturns", to
 * one of the shop's "returnAddresses").
 */
public class FlybuyerPointsRentRoutes implements Router.Area {

    private static final String LINK_PREFIX = FlybuyerRoutes.SCHEME + "://";
    private static final int PAGE_SIZE = 10;
    /** Category page types (the last path segment) and their titles. */
    private static final Map<String, String> KINDS = new LinkedHashMap<>();
    /** Category kinds shown in layout 2 (one row per item); the others show a group per row. */
    private static final List<String> LAYOUT_2 = java.util.Arrays.asList("collection", "antique", "watches");

    static {
        String[][] kinds = {{"style", "风格"}, {"brand", "品牌"}, {"designer", "设计师"}, {"country", "国家"},
                {"collection", "系列"}, {"antique", "古董"}, {"watches", "名表"}};
        for (String[] k : kinds) KINDS.put(k[0], k[1]);
    }

    private Store store;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        router.route("/pointmall_wall", this::pointWall);
        router.route("/pointmall_wall/more", this::pointWall);
        router.route("/pointmall_item", this::pointItem);
        router.route("/pointmall_order/confirm", this::exchangeConfirm);
        router.route("/pointmall_order/generate", this::exchange);
        router.route("/pointmall_order/list", this::exchanges);
        router.route("/pointmall_order/listmore", this::exchanges);
        router.route("/pointmall_point/details", this::pointDetails);
        for (String kind : KINDS.keySet()) {
            router.route("/zbh_rent/" + kind, r -> category(r, kind, true));
            router.route("/zbh_index/" + kind, r -> category(r, kind, false));
        }
        for (String kind : new String[]{"style", "brand", "designer", "country"}) {
            router.route("/zbh_rent_" + kind + "/index", r -> wall(r, kind, true));
            router.route("/zbh_index_" + kind + "/index", r -> wall(r, kind, false));
        }
        router.route("/zbh_rent/new", r -> wall(r, "new", true));
        router.route("/zbh_index/new", r -> wall(r, "new", false));
        router.route("/zbh_rent/suite", r -> wall(r, "suite", true));
        router.route("/zbh_index/suite", r -> wall(r, "suite", false));
        router.route("/mall_rentorder/apply", this::apply);
        router.route("/mall_rentorder/history", this::history);
        router.route("/mall_rentorder/cancel", this::cancel);
        router.route("/mall_rentorder/order", this::renewal);
        router.route("/mall_rentorder/goreturn", this::prepareReturn);
        router.route("/mall_rentorder/address", this::returnAddresses);
        router.route("/mall_rentorder/return", this::giveBack);
    }

    // ---------------------------------------------------------------- points mall

    /** {wp}: pointMall WallBean {items {wp, isEnd, list [{image, title, price, sales, link}]}}: the goods on sale. */
    private Object pointWall(Req r) {
        List<JsonObject> onSale = new ArrayList<>();
        for (JsonObject item : all("pointItems")) {
            if (item.get("onSale").getAsBoolean()) onSale.add(item);
        }
        JsonObject bean = new JsonObject();
        bean.add("items", page(r, onSale, item -> {
            JsonObject o = new JsonObject();
            o.addProperty("image", r.fileUrl(str(item, "image")));
            o.add("title", item.get("title"));
            o.addProperty("price", item.get("price").getAsInt() + "积分");
            o.addProperty("sales", "已兑换" + item.get("sales").getAsInt() + "件");
            o.addProperty("link", LINK_PREFIX + "pointMallItem?itemId=" + str(item, "id"));
            return o;
        }));
        return ok(bean);
    }

    /** {itemId}: PointsGoodsDetailBean {itemInfo}; status 0 on sale, 1 sold out, 2 off the shelf. */
    private Object pointItem(Req r) {
        JsonObject item = pointItem(r.param("itemId"));
        JsonObject info = new JsonObject();
        info.addProperty("status", status(item));
        info.add("title", item.get("title"));
        info.add("desc", item.get("desc"));
        info.addProperty("price", item.get("price").getAsInt() + "积分");
        info.addProperty("discountInfo", "包邮");
        info.addProperty("sales", "已兑换" + item.get("sales").getAsInt() + "件  库存" + item.get("stock").getAsInt() + "件");
        JsonObject cover = new JsonObject();
        cover.addProperty("ar", 1.0);
        JsonArray src = new JsonArray();
        src.add(r.fileUrl(str(item, "image")));
        cover.add("src", src);
        info.add("coverImage", cover);
        JsonArray detail = new JsonArray();
        for (JsonElement e : item.getAsJsonArray("detail")) {
            JsonObject block = e.getAsJsonObject().deepCopy();
            if (block.has("image")) block.addProperty("image", r.fileUrl(str(block, "image")));
            detail.add(block);
        }
        info.add("detailContent", detail);
        JsonObject bean = new JsonObject();
        bean.add("itemInfo", info);
        return ok(bean);
    }

    /** POST {itemId}: ExchangeConfirmBean with the user's default consignee (null when none). */
    private Object exchangeConfirm(Req r) {
        JsonObject user = r.user();
        JsonObject item = pointItem(r.param("itemId"));
        JsonObject shop = store.byId("shops", str(item, "shopId"));
        JsonObject consignee = null;
        for (JsonObject c : mine("consignees", str(user, "id"))) {
            if (consignee == null || "true".equals(str(c, "isDefault"))) consignee = c;
        }
        String points = item.get("price").getAsInt() + "积分";
        JsonObject shopInfo = new JsonObject();
        shopInfo.addProperty("logo", r.fileUrl(str(shop, "logo")));
        shopInfo.add("shopName", shop.get("name"));
        JsonObject sku = new JsonObject();
        sku.addProperty("image", r.fileUrl(str(item, "image")));
        sku.add("title", item.get("title"));
        sku.addProperty("price", points);
        sku.addProperty("amount", "1");
        JsonArray skus = new JsonArray();
        skus.add(sku);
        JsonObject info = new JsonObject();
        info.addProperty("totalPrice", points);
        info.addProperty("shippingFee", "运费：包邮");
        info.add("shopInfo", shopInfo);
        info.add("skuInfo", skus);
        JsonArray infos = new JsonArray();
        infos.add(info);
        JsonObject bean = new JsonObject();
        bean.addProperty("totalPrice", item.get("price").getAsString());
        bean.add("consigneeInfo", consignee == null ? JsonNull.INSTANCE : consigneeInfo(consignee));
        bean.add("orderInfos", infos);
        return ok(bean);
    }

    /**
     * POST {itemId, consigneeId}: takes the item's points from the user's points (type "1") and one
     * from its stock, and keeps the exchange with the address.
     */
    private Object exchange(Req r) {
        JsonObject user = r.user();
        JsonObject item = pointItem(r.param("itemId"));
        JsonObject consignee = store.byId("consignees", r.param("consigneeId"));
        if (consignee == null || !str(consignee, "userId").equals(str(user, "id"))) throw new Router.Fail(Router.ERROR, "请选择收货地址");
        if (status(item) == 1) throw new Router.Fail(Router.ERROR, "已售罄");
        if (status(item) == 2) throw new Router.Fail(Router.ERROR, "已下架");
        int price = item.get("price").getAsInt();
        if (points(str(user, "id")) < price) throw new Router.Fail(Router.ERROR, "积分不足");
        item.addProperty("stock", item.get("stock").getAsInt() - 1);
        item.addProperty("sales", item.get("sales").getAsInt() + 1);
        String now = now();
        JsonObject entry = new JsonObject();
        entry.addProperty("id", "fbpl" + (store.list("userPoints").size() + 1));
        entry.add("userId", user.get("id"));
        entry.addProperty("type", "1");
        entry.addProperty("title", "积分兑换");
        entry.addProperty("amount", -price);
        entry.addProperty("date", now);
        store.list("userPoints").add(entry);
        JsonObject order = new JsonObject();
        order.addProperty("id", "fbpo" + (store.list("pointOrders").size() + 1));
        order.add("userId", user.get("id"));
        order.add("itemId", item.get("id"));
        order.add("title", item.get("title"));
        order.add("image", item.get("image"));
        order.addProperty("price", price);
        order.addProperty("amount", 1);
        order.add("shopId", item.get("shopId"));
        order.add("consignee", consigneeInfo(consignee));
        order.addProperty("time", now);
        store.list("pointOrders").add(order);
        return ok(new JsonObject());
    }

    /** {wp}: MyExchangeBean {orders {wp, isEnd, list}}: the user's exchanges, newest first. */
    private Object exchanges(Req r) {
        List<JsonObject> orders = mine("pointOrders", str(r.user(), "id"));
        java.util.Collections.reverse(orders);
        JsonObject bean = new JsonObject();
        bean.add("orders", page(r, orders, o -> {
            String points = o.get("price").getAsInt() * o.get("amount").getAsInt() + "积分";
            JsonObject sku = new JsonObject();
            sku.addProperty("image", r.fileUrl(str(o, "image")));
            sku.add("title", o.get("title"));
            sku.add("amount", o.get("amount"));
            sku.addProperty("skuDesc", "兑换时间 " + str(o, "time"));
            sku.addProperty("price", o.get("price").getAsInt() + "积分");
            JsonArray skus = new JsonArray();
            skus.add(sku);
            JsonObject info = new JsonObject();
            info.add("shopName", store.byId("shops", str(o, "shopId")).get("name"));
            info.add("skuInfo", skus);
            JsonArray infos = new JsonArray();
            infos.add(info);
            JsonObject row = new JsonObject();
            row.addProperty("shippingFee", "运费：包邮");
            row.addProperty("totalPrice", points);
            row.add("orderInfos", infos);
            return row;
        }));
        return ok(bean);
    }

    /** {wp}: PointBean {balance, uses {wp, isEnd, list [{desc, time, amount}]}}: points of type "1", newest first. */
    private Object pointDetails(Req r) {
        String userId = str(r.user(), "id");
        List<JsonObject> uses = new ArrayList<>();
        for (JsonObject e : mine("userPoints", userId)) {
            if ("1".equals(str(e, "type"))) uses.add(0, e);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("balance", String.valueOf(points(userId)));
        bean.add("uses", page(r, uses, e -> {
            int amount = e.get("amount").getAsInt();
            JsonObject row = new JsonObject();
            row.add("desc", e.get("title"));
            row.add("time", e.get("date"));
            row.addProperty("amount", (amount > 0 ? "+" : "") + amount);
            return row;
        }));
        return ok(bean);
    }

    private JsonObject pointItem(String id) {
        JsonObject item = store.byId("pointItems", id);
        if (item == null) throw new Router.Fail(Router.ERROR, "商品不存在");
        return item;
    }

    private static int status(JsonObject item) {
        return !item.get("onSale").getAsBoolean() ? 2 : item.get("stock").getAsInt() <= 0 ? 1 : 0;
    }

    private int points(String userId) {
        int sum = 0;
        for (JsonObject e : mine("userPoints", userId)) {
            if ("1".equals(str(e, "type"))) sum += e.get("amount").getAsInt();
        }
        return sum;
    }

    /** ConsigneeInfoBean {consigneeId, name, phone, address (with province, city and district)}. */
    private JsonObject consigneeInfo(JsonObject c) {
        StringBuilder region = new StringBuilder();
        for (JsonObject p = store.find("regions", "code", str(c, "districtCode")); p != null; p = store.find("regions", "code", str(p, "parent"))) {
            region.insert(0, str(p, "name"));
        }
        JsonObject o = new JsonObject();
        o.add("consigneeId", c.get("id"));
        o.add("name", c.get("name"));
        o.add("phone", c.get("phone"));
        o.addProperty("address", region + str(c, "address"));
        return o;
    }

    // ---------------------------------------------------------------- rent / buy pages

    /**
     * {wp}: CategoryBean {title, wp, isEnd, list} of the groups of a kind with items to rent (or
     * buy). Layout 1: a group per row, linking to its wall; layout 2: a row per item.
     */
    private Object category(Req r, String kind, boolean rent) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject group : all("rentGroups")) {
            if (!str(group, "kind").equals(kind)) continue;
            List<JsonObject> items = items(group, rent);
            if (LAYOUT_2.contains(kind)) {
                for (JsonObject item : items) {
                    JsonObject row = new JsonObject();
                    row.addProperty("avatar", r.fileUrl(str(group, "cover")));
                    row.add("name", group.get("title"));
                    row.add("desc", group.get("desc"));
                    row.add("tag", group.get("tag"));
                    JsonObject o = new JsonObject();
                    o.addProperty("cover", r.fileUrl(str(item, "image")));
                    o.add("name", item.get("title"));
                    o.addProperty("desc", shopName(item));
                    o.addProperty("price", price(item));
                    o.addProperty("oPrice", oPrice(item));
                    o.addProperty("per", rent ? "/天" : "");
                    o.addProperty("link", LINK_PREFIX + "mallItem?itemId=" + str(item, "id"));
                    row.add("item", o);
                    rows.add(row);
                }
            } else if (!items.isEmpty()) {
                JsonObject row = new JsonObject();
                row.add("title", group.get("title"));
                row.add("desc", group.get("desc"));
                row.addProperty("cover", r.fileUrl(str(group, "cover")));
                row.addProperty("link", LINK_PREFIX + (rent ? "rentWall" : "buyWall") + "?type=" + kind + "&categoryId=" + str(group, "id"));
                JsonArray list = new JsonArray();
                for (JsonObject item : items) {
                    JsonObject o = new JsonObject();
                    o.add("name", item.get("title"));
                    o.addProperty("price", price(item));
                    o.addProperty("desc", shopName(item));
                    o.addProperty("oPrice", oPrice(item));
                    o.addProperty("image", r.fileUrl(str(item, "image")));
                    o.addProperty("link", LINK_PREFIX + "mallItem?itemId=" + str(item, "id"));
                    list.add(o);
                }
                row.add("items", list);
                rows.add(row);
            }
        }
        JsonObject bean = page(r, rows, row -> row);
        bean.addProperty("title", (rent ? "租" : "买") + "·" + KINDS.get(kind));
        return ok(bean);
    }

    /**
     * {categoryId?, wp}: WallBean {title, wp, isEnd, list [{name, price, desc, image, ar, link}]}:
     * the items to rent (or buy) of the group categoryId, else of all groups of the kind; "new"
     * lists every such item of the platform, newest first.
     */
    private Object wall(Req r, String kind, boolean rent) {
        List<JsonObject> items = new ArrayList<>();
        String title = "new".equals(kind) ? "新品" : "suite".equals(kind) ? "套装" : KINDS.get(kind);
        if ("new".equals(kind)) {
            for (JsonObject item : all("items")) {
                if (isRent(item) == rent && r.platformId().equals(str(store.byId("shops", str(item, "shopId")), "platformId"))) items.add(0, item);
            }
        } else {
            for (JsonObject group : all("rentGroups")) {
                if (!str(group, "kind").equals(kind) || !r.param("categoryId").isEmpty() && !str(group, "id").equals(r.param("categoryId"))) continue;
                if (!r.param("categoryId").isEmpty()) title = str(group, "title");
                for (JsonObject item : items(group, rent)) {
                    if (!items.contains(item)) items.add(item);
                }
            }
        }
        JsonObject bean = page(r, items, item -> {
            JsonObject o = new JsonObject();
            o.add("name", item.get("title"));
            o.addProperty("price", price(item));
            o.addProperty("desc", rent ? shopName(item) : oPrice(item));
            o.addProperty("image", r.fileUrl(str(item, "image")));
            o.addProperty("ar", 0.75);
            o.addProperty("link", LINK_PREFIX + "mallItem?itemId=" + str(item, "id"));
            return o;
        });
        bean.addProperty("title", (rent ? "租" : "买") + "·" + title);
        return ok(bean);
    }

    private List<JsonObject> items(JsonObject group, boolean rent) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement id : group.getAsJsonArray("itemIds")) {
            JsonObject item = store.byId("items", id.getAsString());
            if (item != null && isRent(item) == rent) items.add(item);
        }
        return items;
    }

    private static boolean isRent(JsonObject item) {
        return item.has("itemType") && item.get("itemType").getAsInt() == 1;
    }

    private static String price(JsonObject item) {
        return "￥" + str(item, "price") + (isRent(item) ? "/天" : "");
    }

    private static String oPrice(JsonObject item) {
        return item.has("oPrice") ? "￥" + str(item, "oPrice") : "";
    }

    private String shopName(JsonObject item) {
        return str(store.byId("shops", str(item, "shopId")), "name");
    }

    // ---------------------------------------------------------------- renewals and returns

    /** {orderId, days}: a renewal application for a rented order that is with the buyer. */
    private Object apply(Req r) {
        JsonObject order = rentedOrder(r);
        int days;
        try {
            days = Integer.parseInt(r.param("days"));
        } catch (NumberFormatException e) {
            days = 0;
        }
        if (days < 1) throw new Router.Fail(Router.ERROR, "请选择续租天数");
        for (JsonObject a : renewals(str(order, "id"))) {
            if ("applying".equals(str(a, "status")) || "agreed".equals(str(a, "status"))) throw new Router.Fail(Router.ERROR, "已有续租申请待处理");
        }
        JsonObject line = rentLine(order);
        JsonObject apply = new JsonObject();
        apply.addProperty("id", "fbpa" + (store.list("rentApplies").size() + 1));
        apply.add("orderId", order.get("id"));
        apply.add("userId", order.get("userId"));
        apply.addProperty("days", days);
        apply.add("price", line.get("price"));
        apply.addProperty("status", "applying");
        apply.addProperty("createTime", now());
        store.list("rentApplies").add(apply);
        return ok(new JsonObject());
    }

    /**
     * {orderId, wp}: RentHistoryBean: per application (newest first) its events; applyingId and
     * the showCancel button for a pending one, showPayButton (the pay link) for an agreed one.
     */
    private Object history(Req r) {
        JsonObject order = rentOrder(r);
        List<JsonObject> applies = renewals(str(order, "id"));
        java.util.Collections.reverse(applies);
        JsonObject buttons = new JsonObject();
        String applyingId = "";
        for (JsonObject a : applies) {
            if ("applying".equals(str(a, "status"))) {
                applyingId = str(a, "id");
                buttons.addProperty("showCancel", "");
            }
            if ("agreed".equals(str(a, "status"))) buttons.addProperty("showPayButton", str(a, "payLink"));
        }
        JsonObject paged = page(r, applies, a -> a);
        JsonArray events = new JsonArray();
        for (JsonElement e : paged.getAsJsonArray("list")) {
            JsonObject a = e.getAsJsonObject();
            String link = LINK_PREFIX + "mallRentOrder?orderId=" + str(a, "id");
            JsonArray group = new JsonArray();
            group.add(event(true, str(a, "createTime"), "申请续租", "续租" + str(a, "days") + "天", ""));
            switch (str(a, "status")) {
                case "cancelled":
                    group.add(event(true, str(a, "cancelTime"), "取消申请", "买家取消了续租申请", ""));
                    break;
                case "refused":
                    group.add(event(false, str(a, "agreeTime"), "拒绝续租", "商家拒绝了续租申请", ""));
                    break;
                case "agreed":
                case "paid":
                    group.add(event(false, str(a, "agreeTime"), "同意续租", "续租费用 ￥" + fee(a), link));
                    if ("paid".equals(str(a, "status"))) {
                        group.add(event(true, str(a, "payTime"), "已支付", "付款方式：" + str(a, "payMethod"), link));
                    }
                    break;
                default:
                    break;
            }
            events.add(group);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("applyingId", applyingId);
        bean.add("buttons", buttons);
        bean.add("wp", paged.get("wp"));
        bean.add("isEnd", paged.get("isEnd"));
        bean.add("events", events);
        return ok(bean);
    }

    private static JsonObject event(boolean customer, String date, String title, String content, String link) {
        JsonObject o = new JsonObject();
        o.addProperty("isCustomer", customer);
        o.addProperty("date", date);
        o.addProperty("title", title);
        o.addProperty("content", content);
        o.addProperty("showDetailButton", !link.isEmpty());
        o.addProperty("link", link);
        return o;
    }

    /** {applyingId}: cancels the user's pending renewal application. */
    private Object cancel(Req r) {
        JsonObject a = store.byId("rentApplies", r.param("applyingId"));
        if (a == null || !str(a, "userId").equals(str(r.user(), "id"))) throw new Router.Fail(Router.ERROR, "续租申请不存在");
        if (!"applying".equals(str(a, "status"))) throw new Router.Fail(Router.ERROR, "该申请已处理，不能取消");
        a.addProperty("status", "cancelled");
        a.addProperty("cancelTime", now());
        return ok(new JsonObject());
    }

    /** {orderId = the renewal's id}: RentDetailBean of an agreed or paid renewal. */
    private Object renewal(Req r) {
        JsonObject a = store.byId("rentApplies", r.param("orderId"));
        if (a == null || !str(a, "userId").equals(str(r.user(), "id"))) throw new Router.Fail(Router.ERROR, "续租订单不存在");
        JsonObject order = store.byId("orders", str(a, "orderId"));
        JsonObject line = rentLine(order);
        JsonObject bean = new JsonObject();
        bean.addProperty("totalPay", "￥" + fee(a));
        bean.addProperty("payLink", "agreed".equals(str(a, "status")) ? str(a, "payLink") : "");
        bean.add("shopName", store.byId("shops", str(order, "shopId")).get("name"));
        bean.addProperty("image", r.fileUrl(str(line, "image")));
        bean.add("title", line.get("title"));
        bean.add("skuDesc", line.get("spec"));
        bean.addProperty("price", "￥" + str(a, "price") + "/天");
        bean.addProperty("days", str(a, "days"));
        bean.addProperty("damage", "￥0.00");
        bean.add("orderId", a.get("id"));
        bean.add("submitTime", a.get("createTime"));
        bean.addProperty("payMethod", str(a, "payMethod"));
        bean.addProperty("payTime", str(a, "payTime"));
        return ok(bean);
    }

    /** {orderId}: RentReturnPrepareInfoBean {showUserAccount}: a paid deposit needs an account to go back to. */
    private Object prepareReturn(Req r) {
        JsonObject order = rentedOrder(r);
        JsonObject bean = new JsonObject();
        bean.addProperty("showUserAccount", new BigDecimal(str(order, "deposit")).signum() > 0);
        return ok(bean);
    }

    /** {orderId}: ReturnAddressBean {addresses}: the return addresses of the order's shop. */
    private Object returnAddresses(Req r) {
        JsonObject order = rentedOrder(r);
        JsonArray list = new JsonArray();
        for (JsonObject a : all("returnAddresses")) {
            if (!str(a, "shopId").equals(str(order, "shopId"))) continue;
            JsonObject o = a.deepCopy();
            o.remove("id");
            o.remove("shopId");
            o.add("addressId", a.get("id"));
            list.add(o);
        }
        JsonObject bean = new JsonObject();
        bean.add("addresses", list);
        return ok(bean);
    }

    /**
     * {orderId, identity (waybill no.), addressId, company, comment, images (JSON array of URLs),
     * userAccount (JSON {type, name, account, bank?}, needed when a deposit was paid)}: keeps the
     * return of the rented item.
     */
    private Object giveBack(Req r) {
        JsonObject order = rentedOrder(r);
        JsonObject address = store.byId("returnAddresses", r.param("addressId"));
        if (address == null || !str(address, "shopId").equals(str(order, "shopId"))) throw new Router.Fail(Router.ERROR, "请选择归还地址");
        if (r.param("identity").trim().isEmpty() || r.param("company").trim().isEmpty()) throw new Router.Fail(Router.ERROR, "请填写运单号和快递公司");
        JsonArray images = r.param("images").isEmpty() ? new JsonArray() : JsonParser.parseString(r.param("images")).getAsJsonArray();
        if (images.size() == 0) throw new Router.Fail(Router.ERROR, "至少上传一张商品图片");
        JsonElement account = r.param("userAccount").isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(r.param("userAccount"));
        if (new BigDecimal(str(order, "deposit")).signum() > 0 && (!account.isJsonObject() || str(account.getAsJsonObject(), "account").isEmpty())) {
            throw new Router.Fail(Router.ERROR, "请填写押金退款账户");
        }
        JsonObject back = new JsonObject();
        back.addProperty("id", "fbprt" + (store.list("rentReturns").size() + 1));
        back.add("orderId", order.get("id"));
        back.add("userId", order.get("userId"));
        back.add("addressId", address.get("id"));
        back.addProperty("company", r.param("company"));
        back.addProperty("identity", r.param("identity"));
        back.addProperty("comment", r.param("comment"));
        back.add("images", images);
        back.add("userAccount", account);
        back.addProperty("time", now());
        store.list("rentReturns").add(back);
        return ok(new JsonObject());
    }

    /** The signed-in user's rent order named by param orderId. */
    private JsonObject rentOrder(Req r) {
        JsonObject order = store.byId("orders", r.param("orderId"));
        if (order == null || !str(order, "userId").equals(str(r.user(), "id")) || rentLine(order) == null) {
            throw new Router.Fail(Router.ERROR, "租赁订单不存在");
        }
        return order;
    }

    /** The user's rent order (param orderId) while the item is with the buyer: received, not yet returned. */
    private JsonObject rentedOrder(Req r) {
        JsonObject order = rentOrder(r);
        if (!"3".equals(str(order, "status")) && !"4".equals(str(order, "status"))) throw new Router.Fail(Router.ERROR, "订单不在租用中");
        if (store.find("rentReturns", "orderId", str(order, "id")) != null) throw new Router.Fail(Router.ERROR, "商品已归还");
        return order;
    }

    /** The order's rented line, or null for an order of goods to buy. */
    static JsonObject rentLine(JsonObject order) {
        for (JsonElement e : order.getAsJsonArray("lines")) {
            if (e.getAsJsonObject().get("rent").getAsBoolean()) return e.getAsJsonObject();
        }
        return null;
    }

    private List<JsonObject> renewals(String orderId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : all("rentApplies")) {
            if (str(a, "orderId").equals(orderId)) found.add(a);
        }
        return found;
    }

    private static String fee(JsonObject apply) {
        return new BigDecimal(str(apply, "price")).multiply(BigDecimal.valueOf(apply.get("days").getAsInt())).toString();
    }

    // ---------------------------------------------------------------- helpers

    /** {wp, isEnd, list}: the page of rows after cursor wp (an index), each shown through row. */
    private static JsonObject page(Req r, List<JsonObject> rows, Function<JsonObject, JsonObject> row) {
        int from = r.param("wp").isEmpty() ? 0 : Integer.parseInt(r.param("wp"));
        int to = Math.min(from + PAGE_SIZE, rows.size());
        JsonArray list = new JsonArray();
        for (JsonObject o : rows.subList(Math.min(from, to), to)) list.add(row.apply(o));
        JsonObject bean = new JsonObject();
        bean.addProperty("wp", String.valueOf(to));
        bean.addProperty("isEnd", to >= rows.size());
        bean.add("list", list);
        return bean;
    }

    private List<JsonObject> all(String list) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list(list)) found.add(e.getAsJsonObject());
        return found;
    }

    private List<JsonObject> mine(String list, String userId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : all(list)) {
            if (str(o, "userId").equals(userId)) found.add(o);
        }
        return found;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
