package com.jalrodex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * zbhui's start screens as commands of its protocol: the guide (get_my_addr, start), the home
 * tab's advert carousel and its five paged lists, the cart, order, wallet and user tabs. Data in
 * the seed's "zb*" lists; ids and prices (cents) are numbers, as zbhui reads them.
 * zbhui knows its user only by the uid it sends: the session is valid while the zbUsers entry of
 * that uid is signed in ("signedIn"); otherwise the commands that need it answer 4003.
 */
public class ZbhuiCommands implements Router.Area {

    public static final int SESSION_INVALID = 4003;
    /** Rows in one page of a home list (page_no counts from 0). */
    private static final int PAGE_SIZE = 10;

    private Store store;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        router.command("get_my_addr", this::myAddr);
        router.command("start", this::start);
        router.command("homepage_advert", this::adverts);
        router.command("homepage_all_items", (r, d) -> itemPage(r, d, item -> true));
        router.command("homepage_box_items", (r, d) -> itemPage(r, d, item -> item.has("box") && item.get("box").getAsBoolean()));
        router.command("homepage_lease_items", (r, d) -> itemPage(r, d, item -> item.get("item_type").getAsInt() == 1));
        router.command("homepage_shop_items", this::shopPage);
        router.command("homepage_banner_items", this::bannerPage);
        router.command("get_my_money", (r, d) -> one("money", user(store, d).get("money")));
        router.command("cart_get", this::cart);
        router.command("get_my_order", this::orders);
        router.command("get_app_cfg", this::appCfg);
    }

    /** The signed-in zbUsers entry of data's uid; 4003 when there is none. */
    static JsonObject user(Store store, JsonObject data) {
        JsonObject user = data.has("uid") ? store.find("zbUsers", "uid", data.get("uid").getAsString()) : null;
        if (user == null || !user.get("signedIn").getAsBoolean()) throw new Router.Fail(SESSION_INVALID, "登录已失效，请重新登录");
        return user;
    }

    /** {addrs [{uaid, rec_name, rec_phone, rec_roominfo, rec_province, rec_city}]} of the user. */
    private JsonObject myAddr(Req r, JsonObject data) {
        String uid = user(store, data).get("uid").getAsString();
        JsonArray addrs = new JsonArray();
        for (JsonElement e : store.list("zbAddrs")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            if (!a.remove("uid").getAsString().equals(uid)) continue;
            addrs.add(a);
        }
        return one("addrs", addrs);
    }

    /** {is_updated}: 1 when version_code is the newest (zbVersion), else 0 with update_path and version_updated. */
    private JsonObject start(Req r, JsonObject data) {
        JsonObject v = store.data.getAsJsonObject("zbVersion");
        JsonObject result = new JsonObject();
        boolean current = data.has("version_code") && data.get("version_code").getAsInt() >= v.get("version_code").getAsInt();
        result.addProperty("is_updated", current ? 1 : 0);
        if (!current) {
            result.addProperty("update_path", r.fileUrl(v.get("apk").getAsString()));
            result.add("version_updated", v.get("version_name"));
        }
        return result;
    }

    /** {adverts [{cid, img_url, type, obj_info, share_imgurl, share_desc}]}. */
    private JsonObject adverts(Req r, JsonObject data) {
        JsonArray adverts = new JsonArray();
        for (JsonElement e : store.list("zbAdverts")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("img_url", r.fileUrl(a.get("img_url").getAsString()));
            a.addProperty("share_imgurl", r.fileUrl(a.get("share_imgurl").getAsString()));
            adverts.add(a);
        }
        return one("adverts", adverts);
    }

    /** {is_end, items [{siid, item_img_main, item_name}]}: one page of the items that match. */
    private JsonObject itemPage(Req r, JsonObject data, Predicate<JsonObject> match) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("zbItems")) {
            JsonObject item = e.getAsJsonObject();
            if (match.test(item)) rows.add(itemRow(r, item));
        }
        return page(data, rows);
    }

    /** {is_end, items [{sid, image_url, name}]}. */
    private JsonObject shopPage(Req r, JsonObject data) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("zbShops")) {
            JsonObject shop = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("sid", shop.get("sid"));
            o.addProperty("image_url", r.fileUrl(shop.get("logo").getAsString()));
            o.add("name", shop.get("name"));
            rows.add(o);
        }
        return page(data, rows);
    }

    /** {is_end, items [{bid, main_img, banner_name}]}. */
    private JsonObject bannerPage(Req r, JsonObject data) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("zbBanners")) {
            JsonObject banner = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("bid", banner.get("bid"));
            o.addProperty("main_img", r.fileUrl(banner.get("main_img").getAsString()));
            o.add("banner_name", banner.get("banner_name"));
            rows.add(o);
        }
        return page(data, rows);
    }

    /**
     * {sum_price, shops [{name, logo_url, sid, sum_price, free_deli_money_remain, min_delivery_money,
     * items [{siid, item_name, price_one, unit, cart_id, number, cart_img, item_type}]}]}. A signed-in
     * uid gets its own cart lines; uid 0 (not signed in) the lines kept for its phone_code.
     */
    private JsonObject cart(Req r, JsonObject data) {
        boolean signedIn = data.has("uid") && data.get("uid").getAsInt() >= 1;
        String owner = signedIn ? user(store, data).get("uid").getAsString() : "0";
        String phoneCode = data.has("phone_code") ? data.get("phone_code").getAsString() : "";
        Map<String, JsonObject> shops = new LinkedHashMap<>();
        int sum = 0;
        for (JsonElement e : store.list("zbCarts")) {
            JsonObject line = e.getAsJsonObject();
            if (!line.get("uid").getAsString().equals(owner)) continue;
            if (!signedIn && !line.get("phone_code").getAsString().equals(phoneCode)) continue;
            JsonObject item = store.find("zbItems", "siid", line.get("siid").getAsString());
            JsonObject shop = shops.computeIfAbsent(item.get("sid").getAsString(), sid -> cartShop(r, sid));
            int price = item.get("price_one").getAsInt() * line.get("number").getAsInt();
            shop.addProperty("sum_price", shop.get("sum_price").getAsInt() + price);
            sum += price;
            JsonObject o = new JsonObject();
            o.add("siid", item.get("siid"));
            o.add("item_name", item.get("item_name"));
            o.add("price_one", item.get("price_one"));
            o.add("unit", item.get("unit"));
            o.add("cart_id", line.get("cart_id"));
            o.add("number", line.get("number"));
            o.addProperty("cart_img", r.fileUrl(item.get("item_img_main").getAsString()));
            o.add("item_type", item.get("item_type"));
            shop.getAsJsonArray("items").add(o);
        }
        JsonArray list = new JsonArray();
        for (JsonObject shop : shops.values()) {
            int free = store.find("zbShops", "sid", shop.get("sid").getAsString()).get("free_deli_money").getAsInt();
            shop.addProperty("free_deli_money_remain", Math.max(0, free - shop.get("sum_price").getAsInt()));
            list.add(shop);
        }
        JsonObject result = one("sum_price", sum);
        result.add("shops", list);
        return result;
    }

    private JsonObject cartShop(Req r, String sid) {
        JsonObject shop = store.find("zbShops", "sid", sid);
        JsonObject o = new JsonObject();
        o.add("name", shop.get("name"));
        o.addProperty("logo_url", r.fileUrl(shop.get("logo").getAsString()));
        o.add("sid", shop.get("sid"));
        o.addProperty("sum_price", 0);
        o.add("min_delivery_money", shop.get("min_delivery_money"));
        o.add("items", new JsonArray());
        return o;
    }

    /**
     * {order_shops [{order_shop_id, sid, logo_url, shop_name, create_time, order_status,
     * order_status_code, item_view {item_img, item_name, price_sum, send_time, item_sum}}]} in the
     * seed's order; item_view shows the first item, with the sums over all of the order's items.
     */
    private JsonObject orders(Req r, JsonObject data) {
        String uid = user(store, data).get("uid").getAsString();
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("zbOrders")) {
            JsonObject order = e.getAsJsonObject();
            if (!order.get("uid").getAsString().equals(uid)) continue;
            JsonObject shop = store.find("zbShops", "sid", order.get("sid").getAsString());
            int priceSum = 0;
            int itemSum = 0;
            for (JsonElement i : order.getAsJsonArray("items")) {
                JsonObject line = i.getAsJsonObject();
                priceSum += line.get("price").getAsInt() * line.get("number").getAsInt();
                itemSum += line.get("number").getAsInt();
            }
            JsonObject first = store.find("zbItems", "siid", order.getAsJsonArray("items").get(0).getAsJsonObject().get("siid").getAsString());
            JsonObject view = new JsonObject();
            view.addProperty("item_img", r.fileUrl(first.get("item_img_main").getAsString()));
            view.add("item_name", first.get("item_name"));
            view.addProperty("price_sum", priceSum);
            view.add("send_time", order.get("send_time"));
            view.addProperty("item_sum", itemSum);
            String code = order.get("order_status_code").getAsString();
            JsonObject o = new JsonObject();
            o.add("order_shop_id", order.get("order_shop_id"));
            o.add("sid", shop.get("sid"));
            o.addProperty("logo_url", r.fileUrl(shop.get("logo").getAsString()));
            o.add("shop_name", shop.get("name"));
            o.add("create_time", order.get("create_time"));
            o.add("order_status", store.data.getAsJsonObject("zbOrderStatus").get(code));
            o.add("order_status_code", order.get("order_status_code"));
            o.add("item_view", view);
            list.add(o);
        }
        return one("order_shops", list);
    }

    /** {kefu_phone, about_mail, data {app_about_url}} (the user tab and AboutActivity read it). */
    private JsonObject appCfg(Req r, JsonObject data) {
        JsonObject cfg = store.data.getAsJsonObject("zbAppCfg");
        JsonObject result = new JsonObject();
        result.add("kefu_phone", cfg.get("kefu_phone"));
        result.add("about_mail", cfg.get("about_mail"));
        result.add("data", one("app_about_url", cfg.get("app_about_url")));
        return result;
    }

    private JsonObject itemRow(Req r, JsonObject item) {
        JsonObject o = new JsonObject();
        o.add("siid", item.get("siid"));
        o.addProperty("item_img_main", r.fileUrl(item.get("item_img_main").getAsString()));
        o.add("item_name", item.get("item_name"));
        return o;
    }

    /** {is_end (1 on the last page), items}: page page_no (from 0) of rows. */
    static JsonObject page(JsonObject data, List<JsonObject> rows) {
        int from = (data.has("page_no") ? data.get("page_no").getAsInt() : 0) * PAGE_SIZE;
        int to = Math.min(from + PAGE_SIZE, rows.size());
        JsonArray items = new JsonArray();
        for (int i = from; i < to; i++) items.add(rows.get(i));
        JsonObject result = one("is_end", to >= rows.size() ? 1 : 0);
        result.add("items", items);
        return result;
    }

    private static JsonObject one(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, Router.GSON.toJsonTree(value));
        return o;
    }
}
