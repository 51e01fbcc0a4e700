package com.jalrodex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.jalrodex.stubserver.Router.ok;

/**
 * flybuyer's start: the buy home (/mall_category) and rent home (/mall_index) feeds with their
 * page tags and paging, the cart list and its count, and the mine tab's profile (/user_me).
 */
public class FlybuyerRoutes implements Router.Area {

    /** flybuyer's config_local_activity_scheme: the scheme of the links sent to it. */
    static final String SCHEME = "flybuyer";
    /**
     * Items in one page of a home feed. The two home screens only pull down (their onPullUp never
     * runs), so one page holds a tag's whole feed.
     */
    private static final int PAGE_SIZE = 20;

    private Store store;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        router.route("/mall_category", r -> home(r, false));
        router.route("/mall_index", r -> home(r, true));
        router.route("/mall_cart", this::cart);
        router.route("/mall_cart/itemcount", this::itemCount);
        router.route("/user_me", this::me);
        router.prefix("/pages/", this::page);
    }

    /** The platform's text pages (about, protocol, support) that the settings rows open, as HTML. */
    private Object page(Req r) {
        JsonObject pages = store.byId("platforms", r.platformId()).getAsJsonObject("pages");
        String name = r.path.substring("/pages/".length());
        if (pages == null || !pages.has(name)) return new Router.Raw(404, "text/plain", new byte[0]);
        String html = "<html><body>" + pages.get(name).getAsString() + "</body></html>";
        return new Router.Raw(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * TabRentBean {pages [{pageId, name, isShow}], list [blocks], wp, isEnd}. The page tag (param
     * pageId, else the platform's first tag) picks the category; the feed lists that category's
     * items to buy (rent=false) or to rent (itemType 1). The first page starts with a banner
     * (type 1) and the platform's entries of this feed ("homeEntries", an icon row, type 2); each
     * page then holds one grid block of up to PAGE_SIZE items (type 10 to buy, 7 to rent).
     */
    private Object home(Req r, boolean rent) {
        JsonArray pages = new JsonArray();
        JsonObject tag = null;
        for (JsonElement e : store.list("homeTags")) {
            JsonObject t = e.getAsJsonObject();
            if (!t.get("platformId").getAsString().equals(r.platformId())) continue;
            if (tag == null && r.param("pageId").isEmpty() || t.get("id").getAsString().equals(r.param("pageId"))) tag = t;
            JsonObject page = new JsonObject();
            page.add("pageId", t.get("id"));
            page.add("name", t.get("name"));
            pages.add(page);
        }
        for (JsonElement e : pages) {
            JsonObject page = e.getAsJsonObject();
            page.addProperty("isShow", tag != null && page.get("pageId").equals(tag.get("id")));
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : store.list("items")) {
            JsonObject item = e.getAsJsonObject();
            boolean rentItem = item.has("itemType") && item.get("itemType").getAsInt() == 1;
            if (item.has("status") && item.get("status").getAsInt() == 3) continue; // taken off the shelf by the shop
            if (tag != null && rentItem == rent && item.get("categoryId").equals(tag.get("categoryId"))
                    && r.platformId().equals(shop(item).get("platformId").getAsString())) {
                items.add(item);
            }
        }
        int from = r.param("wp").isEmpty() ? 0 : Integer.parseInt(r.param("wp"));
        int to = Math.min(from + PAGE_SIZE, items.size());
        JsonArray list = new JsonArray();
        if (from == 0 && !items.isEmpty()) {
            list.add(block(1, r, items.subList(0, Math.min(3, items.size())), 2.0));
        }
        JsonArray entries = new JsonArray();
        for (JsonElement e : store.list("homeEntries")) {
            JsonObject entry = e.getAsJsonObject();
            if (!entry.get("platformId").getAsString().equals(r.platformId()) || entry.get("rent").getAsBoolean() != rent) continue;
            JsonObject o = new JsonObject();
            o.addProperty("image", r.fileUrl(entry.get("image").getAsString()));
            o.add("link", entry.get("link"));
            entries.add(o);
        }
        if (from == 0 && entries.size() > 0) {
            JsonObject block = new JsonObject();
            block.addProperty("type", 2);
            block.add("items", entries);
            list.add(block);
        }
        if (from < to) {
            list.add(block(rent ? 7 : 10, r, items.subList(from, to), 1.0));
        }
        JsonObject bean = new JsonObject();
        bean.add("pages", pages);
        bean.add("list", list);
        bean.addProperty("wp", String.valueOf(to));
        bean.addProperty("isEnd", to >= items.size());
        return ok(bean);
    }

    private JsonObject block(int type, Req r, List<JsonObject> items, double ar) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            JsonObject o = new JsonObject();
            o.addProperty("ar", ar);
            o.addProperty("image", r.fileUrl(item.get("image").getAsString()));
            o.addProperty("link", itemLink(item));
            o.add("title", item.get("title"));
            o.addProperty("price", "￥" + item.get("price").getAsString());
            o.addProperty("oPrice", item.has("oPrice") ? "￥" + item.get("oPrice").getAsString() : "");
            array.add(o);
        }
        JsonObject block = new JsonObject();
        block.addProperty("type", type);
        block.add("items", array);
        return block;
    }

    /**
     * Cart02Bean {cartInfo [{shopInfo, skuInfo [lines]}], invalidSkus [lines]}: the signed-in
     * user's cart lines in this platform, grouped by shop; a line whose SKU has no stock left is
     * invalid.
     */
    private Object cart(Req r) {
        String userId = r.user().get("id").getAsString();
        Map<String, JsonObject> shops = new LinkedHashMap<>();
        JsonArray invalid = new JsonArray();
        for (JsonObject line : lines(r, userId)) {
            JsonObject sku = sku(line.get("skuId").getAsString());
            JsonObject item = itemOfSku(sku);
            JsonObject shop = shop(item);
            int stock = sku.get("stock").getAsInt();
            JsonObject o = new JsonObject();
            o.add("cartId", line.get("id"));
            o.add("skuId", sku.get("id"));
            o.addProperty("image", r.fileUrl(item.get("image").getAsString()));
            o.add("title", item.get("title"));
            o.addProperty("link", itemLink(item));
            o.addProperty("similarLink", SCHEME + "://mallSearch?type=1&key=" + URLEncoder.encode(
                    store.byId("categories", item.get("categoryId").getAsString()).get("name").getAsString(), StandardCharsets.UTF_8));
            if (stock <= 0) {
                o.addProperty("error", "宝贝已售罄");
                invalid.add(o);
                continue;
            }
            o.add("itemId", item.get("id"));
            o.add("amount", line.get("amount"));
            o.add("properties", FlybuyerItemRoutes.propertyKeys(item, sku));
            o.addProperty("quantity", String.valueOf(stock));
            o.addProperty("price", "￥" + sku.get("price").getAsString());
            o.addProperty("oPrice", item.has("oPrice") ? "￥" + item.get("oPrice").getAsString() : "");
            o.add("skuDesc", sku.get("spec"));
            o.addProperty("warning", line.get("amount").getAsInt() > stock ? "库存不足" : "");
            JsonObject group = shops.get(shop.get("id").getAsString());
            if (group == null) {
                JsonObject shopInfo = new JsonObject();
                shopInfo.add("shopId", shop.get("id"));
                shopInfo.add("shopName", shop.get("name"));
                shopInfo.addProperty("link", SCHEME + "://mallShop?shopId=" + shop.get("id").getAsString());
                group = new JsonObject();
                group.add("shopInfo", shopInfo);
                group.add("skuInfo", new JsonArray());
                shops.put(shop.get("id").getAsString(), group);
            }
            group.getAsJsonArray("skuInfo").add(o);
        }
        JsonArray cartInfo = new JsonArray();
        shops.values().forEach(cartInfo::add);
        JsonObject bean = new JsonObject();
        bean.add("cartInfo", cartInfo);
        bean.add("invalidSkus", invalid);
        return ok(bean);
    }

    /** {itemCount}: the number of pieces in the signed-in user's cart in this platform. */
    private Object itemCount(Req r) {
        int count = 0;
        for (JsonObject line : lines(r, r.user().get("id").getAsString())) {
            count += line.get("amount").getAsInt();
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("itemCount", count);
        return ok(bean);
    }

    /**
     * TabMineBean: the signed-in user's name, avatar, gender ("1" male, "2" female), account, coins,
     * whether the platform runs lucky draws, and the counts of the user's orders in this platform
     * that are unpaid, to ship, to receive and to review (status 1-4, see FlybuyerOrderRoutes) and
     * of the user's open refunds (status 1 requested, 4 in progress).
     */
    private Object me(Req r) {
        JsonObject user = r.user();
        String userId = user.get("id").getAsString();
        int[] orders = new int[7];
        for (JsonObject order : mine("orders", userId)) {
            if (order.get("platformId").getAsString().equals(r.platformId())) orders[order.get("status").getAsInt()]++;
        }
        int refunds = 0;
        for (JsonObject refund : mine("refunds", userId)) {
            int status = refund.get("status").getAsInt();
            if (status == 1 || status == 4) refunds++;
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("unpaid", orders[1]);
        counts.addProperty("unShipping", orders[2]);
        counts.addProperty("unReceived", orders[3]);
        counts.addProperty("unEvaluated", orders[4]);
        counts.addProperty("saleAfter", refunds);
        boolean luck = false;
        if (store.data.has("luckDraws")) {
            for (JsonElement e : store.list("luckDraws")) {
                luck |= e.getAsJsonObject().get("platformId").getAsString().equals(r.platformId());
            }
        }
        JsonObject bean = new JsonObject();
        bean.add("nickName", user.get("name"));
        bean.addProperty("avatar", r.fileUrl(user.get("avatar").getAsString()));
        bean.addProperty("gender", user.get("gender").getAsString());
        bean.add("account", user.get("phone"));
        bean.addProperty("coins", user.has("coins") ? user.get("coins").getAsString() : "0");
        bean.addProperty("showLuck", luck);
        bean.add("orderPendingCount", counts);
        for (String page : new String[]{"support", "about", "protocol"}) {
            bean.addProperty(page + "Link", r.base() + "/pages/" + page + "?platformId=" + r.platformId());
        }
        return ok(bean);
    }

    /** The user's cart lines whose SKU belongs to a shop of the request's platform. */
    private List<JsonObject> lines(Req r, String userId) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject line : mine("carts", userId)) {
            JsonObject item = itemOfSku(sku(line.get("skuId").getAsString()));
            if (shop(item).get("platformId").getAsString().equals(r.platformId())) lines.add(line);
        }
        return lines;
    }

    /** The objects of a list (absent: none) whose userId is the user's. */
    private List<JsonObject> mine(String list, String userId) {
        List<JsonObject> found = new ArrayList<>();
        if (!store.data.has(list)) return found;
        for (JsonElement e : store.list(list)) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) found.add(e.getAsJsonObject());
        }
        return found;
    }

    private JsonObject sku(String skuId) {
        for (JsonElement e : store.list("items")) {
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("skus")) {
                if (s.getAsJsonObject().get("id").getAsString().equals(skuId)) return s.getAsJsonObject();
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

    private JsonObject shop(JsonObject item) {
        return store.byId("shops", item.get("shopId").getAsString());
    }

    private static String itemLink(JsonObject item) {
        return SCHEME + "://mallItem?itemId=" + item.get("id").getAsString();
    }
}
