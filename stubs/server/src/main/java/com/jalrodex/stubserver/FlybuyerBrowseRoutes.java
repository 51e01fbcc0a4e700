package com.jalrodex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.jalrodex.stubserver.Router.ok;

/**
 * flybuyer's browsing: search (hot words, items by key), the shop page and its coupons, the
 * category and sift walls, and group buying (activities, a group's detail, my groups). Data: the
 * seed's items/shops/categories, plus "searchHotWords", "shopCoupons" and the group-buy
 * "pintuanActivities"/"pintuanTuans".
 */
public class FlybuyerBrowseRoutes implements Router.Area {

    private static final String SCHEME = FlybuyerRoutes.SCHEME;
    /** Items per page of the search and the walls. */
    private static final int PAGE_SIZE = 6;

    private Store store;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        router.route("/mall_search/hottags", this::hotTags);
        router.route("/mall_search/item", this::search);
        Map<String, Router.Route> others = others(store);
        router.route("/mall_shop", r -> r.param("shopId").isEmpty() ? others.get("/mall_shop").handle(r) : shopPage(r));
        router.route("/mall_shop/follow", r -> withFavCount(r, others.get("/mall_shop/follow")));
        router.route("/mall_shop/unfollow", r -> withFavCount(r, others.get("/mall_shop/unfollow")));
        router.route("/mall_coupon/shop_receive", this::receiveCoupon);
        router.route("/mall_wall_siftwall", this::siftWall);
        router.route("/mall_wall_group", this::siftWall);
        router.route("/mall_wall_catewall", this::cateWall);
        router.route("/mall_wall_catewall/more", this::cateWall);
    }

    /**
     * The routes of the areas that answer paths this area shares (routes go by path): flylamp's
     * shop profile is /mall_shop without a shopId; the item area follows shops. This area comes
     * after them in StubServer.areas(), so its routes take those paths and pass the rest on.
     */
    private static Map<String, Router.Route> others(Store store) {
        Map<String, Router.Route> routes = new HashMap<>();
        Router capture = new Router(store) {
            @Override
            public void route(String path, Route route) {
                routes.put(path, route);
            }
        };
        new FlylampShopRoutes().register(capture, store);
        new FlybuyerItemRoutes().register(capture, store);
        return routes;
    }

    // ---- search

    /** SearchTagBean {tags {hot [word]}}: the platform's hot search words. */
    private Object hotTags(Req r) {
        JsonArray hot = new JsonArray();
        for (JsonElement e : store.list("searchHotWords")) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("platformId").getAsString().equals(r.platformId())) hot.add(w.get("word"));
        }
        JsonObject tags = new JsonObject();
        tags.add("hot", hot);
        JsonObject bean = new JsonObject();
        bean.add("tags", tags);
        return ok(bean);
    }

    /**
     * {key, shopId?, type? ("1" to buy, "2" to rent), general, sales, price ("1" down, "2" up),
     * wp?}: SearchBean {items {list, wp, isEnd}}, the platform's items whose title or category
     * name holds the key. The next page sends only wp and the sort, so wp carries the query:
     * "offset|shopId|type|key".
     */
    private Object search(Req r) {
        String key = r.param("key");
        String shopId = r.param("shopId");
        String type = r.param("type");
        int from = 0;
        if (!r.param("wp").isEmpty()) {
            String[] wp = r.param("wp").split("\\|", 4);
            from = Integer.parseInt(wp[0]);
            shopId = wp[1];
            type = wp[2];
            key = wp[3];
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items(r, shopId)) {
            boolean rent = item.has("itemType") && item.get("itemType").getAsInt() == 1;
            if (type.equals("1") && rent || type.equals("2") && !rent) continue;
            String category = store.byId("categories", item.get("categoryId").getAsString()).get("name").getAsString();
            if (item.get("title").getAsString().contains(key) || category.contains(key)) found.add(item);
        }
        sort(found, r.param("sales"), r.param("price"));
        int to = Math.min(from + PAGE_SIZE, found.size());
        JsonArray list = new JsonArray();
        for (JsonObject item : found.subList(from, to)) {
            JsonObject o = new JsonObject();
            o.add("image", image(r, item));
            o.add("name", item.get("title"));
            o.addProperty("price", "￥" + item.get("price").getAsString());
            o.add("extraDesc", shop(item).get("name"));
            o.addProperty("link", itemLink(item));
            list.add(o);
        }
        JsonObject items = new JsonObject();
        items.add("list", list);
        items.addProperty("wp", to + "|" + shopId + "|" + type + "|" + key);
        items.addProperty("isEnd", to >= found.size());
        JsonObject bean = new JsonObject();
        bean.add("items", items);
        return ok(bean);
    }

    // ---- shop

    /**
     * {shopId, type?, categoryId?, wp?}: ShopBean. Tab "1" (首页) lists the shop's goods with its
     * coupons to receive; tab "3" (分类) lists the goods of the chosen category (all without one)
     * under the chips of the shop's categories. The header's cover and the goods template follow
     * the shop's decoration in flylamp (its template's cover and goods style).
     */
    private Object shopPage(Req r) {
        JsonObject user = r.userOrNull();
        JsonObject shop = store.byId("shops", r.param("shopId"));
        if (shop == null) throw new Router.Fail(Router.ERROR, "店铺不存在");
        String shopId = shop.get("id").getAsString();
        String type = r.param("type").equals("3") ? "3" : "1";
        String categoryId = type.equals("3") ? r.param("categoryId") : "";
        List<JsonObject> all = items(r, shopId);
        List<JsonObject> shown = new ArrayList<>();
        int sales = 0;
        JsonArray cates = new JsonArray();
        for (JsonObject item : all) {
            sales += sales(item);
            String cate = item.get("categoryId").getAsString();
            if (categoryId.isEmpty() || cate.equals(categoryId)) shown.add(item);
            boolean listed = false;
            for (JsonElement c : cates) listed |= c.getAsJsonObject().get("value").getAsString().equals(cate);
            if (listed) continue;
            JsonObject chip = new JsonObject();
            chip.add("name", store.byId("categories", cate).get("name"));
            chip.addProperty("value", cate);
            chip.addProperty("isSelected", cate.equals(categoryId) ? 1 : 0);
            cates.add(chip);
        }
        JsonObject template = shop.has("templateId") ? store.byId("shopTemplates", shop.get("templateId").getAsString()) : null;
        JsonObject info = new JsonObject();
        info.addProperty("shopId", shopId);
        info.addProperty("logo", r.fileUrl(shop.get("logo").getAsString()));
        info.addProperty("cover", template == null ? "" : r.fileUrl(decoration(shop, template, "templateCovers", "shopCover")));
        info.add("shopName", shop.get("name"));
        info.addProperty("sales", String.valueOf(sales));
        info.addProperty("favCount", String.valueOf(favCount(shopId)));
        info.addProperty("isFav", user != null && favShop(user, shopId) != null);
        info.addProperty("score", score(all));
        JsonArray tabs = new JsonArray();
        tabs.add(tab("首页", "1", type, new JsonArray()));
        tabs.add(tab("分类", "3", type, cates));
        JsonArray promotions = new JsonArray();
        for (JsonElement e : store.list("shopCoupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("shopId").getAsString().equals(shopId) || !receivable(c)) continue;
            JsonObject o = new JsonObject();
            o.add("promotionId", c.get("id"));
            o.addProperty("faceWorth", "￥" + c.get("faceWorth").getAsString());
            o.addProperty("condition", "满" + c.get("condition").getAsString() + "可用");
            o.addProperty("time", c.get("startTime").getAsString() + "至" + c.get("endTime").getAsString());
            promotions.add(o);
        }
        int from = r.param("wp").isEmpty() ? 0 : Integer.parseInt(r.param("wp"));
        int to = Math.min(from + PAGE_SIZE, shown.size());
        JsonArray list = new JsonArray();
        for (JsonObject item : shown.subList(from, to)) {
            JsonObject content = new JsonObject();
            content.add("itemId", item.get("id"));
            content.addProperty("fav", user != null && favItem(user, item.get("id").getAsString()) != null);
            content.addProperty("ar", 1.0);
            content.addProperty("image", r.fileUrl(item.get("image").getAsString()));
            JsonArray images = new JsonArray();
            images.add(r.fileUrl(item.get("image").getAsString()));
            content.add("images", images);
            content.add("name", item.get("title"));
            content.addProperty("price", "￥" + item.get("price").getAsString());
            content.addProperty("desc", item.has("desc") ? item.get("desc").getAsString() : "");
            content.addProperty("link", itemLink(item));
            JsonObject row = new JsonObject();
            row.addProperty("head", "");
            row.add("content", content);
            list.add(row);
        }
        JsonObject items = new JsonObject();
        items.addProperty("wp", String.valueOf(to));
        items.addProperty("isEnd", to >= shown.size());
        items.addProperty("template", goodsTemplate(shop, template));
        items.add("list", list);
        JsonObject bean = new JsonObject();
        bean.add("shopInfo", info);
        bean.add("tab", tabs);
        bean.add("promotions", promotions);
        bean.add("items", items);
        return ok(bean);
    }

    private static JsonObject tab(String name, String type, String selected, JsonArray cates) {
        JsonObject tab = new JsonObject();
        tab.addProperty("name", name);
        tab.addProperty("type", type);
        tab.addProperty("isSelected", type.equals(selected) ? 1 : 0);
        tab.addProperty("showCates", cates.size() > 0 ? 1 : 0);
        tab.add("list", cates);
        return tab;
    }

    /** The shop's setting for its template (flylamp's decoration), else the template's own. */
    private static String decoration(JsonObject shop, JsonObject template, String settings, String key) {
        JsonObject s = shop.has(settings) ? shop.getAsJsonObject(settings) : new JsonObject();
        String id = template.get("id").getAsString();
        return s.has(id) ? s.get(id).getAsString() : template.get(key).getAsString();
    }

    /** The goods layout ("1".."5") of the shop's goods style ("shopItemTemplates"); "2", two columns, without one. */
    private String goodsTemplate(JsonObject shop, JsonObject template) {
        if (template == null) return "2";
        JsonObject t = store.find("shopItemTemplates", "itemStyleId", decoration(shop, template, "templateItemStyles", "itemStyle"));
        return t == null ? "2" : t.get("template").getAsString();
    }

    /** The average rating of the comments on the goods, one decimal; "0" without comments. */
    private String score(List<JsonObject> items) {
        int sum = 0;
        int count = 0;
        for (JsonElement e : store.list("comments")) {
            JsonObject c = e.getAsJsonObject();
            for (JsonObject item : items) {
                if (item.get("id").equals(c.get("itemId"))) {
                    sum += c.get("d").getAsInt();
                    count++;
                }
            }
        }
        return count == 0 ? "0" : BigDecimal.valueOf(sum).divide(BigDecimal.valueOf(count), 1, RoundingMode.HALF_UP).toString();
    }

    /** The item area's follow/unfollow answer with ShopFollowBean {favCount} for the shop page. */
    private Object withFavCount(Req r, Router.Route follow) {
        Object answer = follow.handle(r);
        if (answer instanceof JsonObject && ((JsonObject) answer).get("code").getAsInt() == 0) {
            JsonObject bean = new JsonObject();
            bean.addProperty("favCount", String.valueOf(favCount(r.param("shopId"))));
            ((JsonObject) answer).add("data", bean);
        }
        return answer;
    }

    /**
     * {promotionId, shopId}: the user receives the shop coupon into "coupons" (the ones checkout
     * offers); ReceiveCouponResultBean {type "1", price, condition}. Once per user.
     */
    private Object receiveCoupon(Req r) {
        JsonObject user = r.user();
        JsonObject promotion = store.byId("shopCoupons", r.param("promotionId"));
        if (promotion == null || !promotion.get("shopId").getAsString().equals(r.param("shopId"))) {
            throw new Router.Fail(Router.ERROR, "优惠券不存在");
        }
        if (!receivable(promotion)) throw new Router.Fail(Router.ERROR, "优惠券不在领取期内或已领完");
        for (JsonElement e : store.list("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("userId").equals(user.get("id")) && c.has("promotionId") && c.get("promotionId").equals(promotion.get("id"))) {
                throw new Router.Fail(Router.ERROR, "已领取过该优惠券");
            }
        }
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", "fbbc" + (store.list("coupons").size() + 1));
        coupon.add("userId", user.get("id"));
        coupon.add("shopId", promotion.get("shopId"));
        coupon.add("promotionId", promotion.get("id"));
        for (String key : new String[]{"name", "faceWorth", "condition", "startTime", "endTime", "description"}) {
            coupon.add(key, promotion.get(key));
        }
        coupon.addProperty("status", "1");
        coupon.addProperty("sendCondition", "店铺领取");
        store.list("coupons").add(coupon);
        JsonObject bean = new JsonObject();
        bean.addProperty("type", "1");
        bean.addProperty("price", "￥" + promotion.get("faceWorth").getAsString());
        bean.addProperty("condition", "满" + promotion.get("condition").getAsString() + "可用");
        return ok(bean);
    }

    /** A shop coupon is received between its dates, while fewer than its totalNum (if any) were taken. */
    private boolean receivable(JsonObject promotion) {
        String today = LocalDate.now().toString();
        if (today.compareTo(promotion.get("startTime").getAsString()) < 0 || today.compareTo(promotion.get("endTime").getAsString()) > 0) return false;
        int taken = 0;
        for (JsonElement e : store.list("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("promotionId") && c.get("promotionId").equals(promotion.get("id"))) taken++;
        }
        return !promotion.has("totalNum") || taken < promotion.get("totalNum").getAsInt();
    }

    private int favCount(String shopId) {
        int count = 0;
        for (JsonElement e : store.list("favShops")) count += e.getAsJsonObject().get("shopId").getAsString().equals(shopId) ? 1 : 0;
        return count;
    }

    private JsonObject favShop(JsonObject user, String shopId) {
        for (JsonElement e : store.list("favShops")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userId").equals(user.get("id")) && f.get("shopId").getAsString().equals(shopId)) return f;
        }
        return null;
    }

    private JsonObject favItem(JsonObject user, String itemId) {
        for (JsonElement e : store.list("favItems")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userId").equals(user.get("id")) && f.get("itemId").getAsString().equals(itemId)) return f;
        }
        return null;
    }

    // ---- walls

    /**
     * {cateId?, groupId?, shopId?, general?, sales?, price?, wp?}: WallShiftBean. The goods of the
     * category, or of the shop's goods group (flylamp's "goodsGroups"), or of the shop; a strip of
     * the platform's categories (each opening its own wall) and the sort groups general, sales and
     * price (down "1", up "2"), the one in use selected (general when none is sent).
     */
    private Object siftWall(Req r) {
        JsonObject category = r.param("cateId").isEmpty() ? null : store.byId("categories", r.param("cateId"));
        JsonObject group = r.param("groupId").isEmpty() ? null : store.byId("goodsGroups", r.param("groupId"));
        JsonObject shop = r.param("shopId").isEmpty() ? null : store.byId("shops", r.param("shopId"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items(r, shop == null ? "" : r.param("shopId"))) {
            if (category != null && !item.get("categoryId").equals(category.get("id"))) continue;
            if (group != null && !group.getAsJsonArray("itemIds").contains(item.get("id"))) continue;
            found.add(item);
        }
        sort(found, r.param("sales"), r.param("price"));
        JsonArray categories = new JsonArray();
        if (group == null) {
            for (JsonObject c : categories(r)) {
                JsonObject o = new JsonObject();
                o.addProperty("imageSrc", r.fileUrl(c.get("image").getAsString()));
                o.add("name", c.get("name"));
                o.addProperty("link", SCHEME + "://mallSiftWall?cateId=" + c.get("id").getAsString()
                        + (shop == null ? "" : "&shopId=" + r.param("shopId")));
                categories.add(o);
            }
        }
        boolean sales = r.param("sales").equals("1");
        boolean down = r.param("price").equals("1");
        boolean up = r.param("price").equals("2");
        JsonArray sifts = new JsonArray();
        sifts.add(sift(!sales && !down && !up));
        sifts.add(sift(sales));
        JsonObject price = sift(down);
        price.getAsJsonArray("options").add(option("2", up));
        sifts.add(price);
        int from = r.param("wp").isEmpty() ? 0 : Integer.parseInt(r.param("wp"));
        int to = Math.min(from + PAGE_SIZE, found.size());
        JsonArray list = new JsonArray();
        for (JsonObject item : found.subList(Math.min(from, to), to)) {
            JsonObject o = new JsonObject();
            o.add("id", item.get("id"));
            o.add("title", item.get("title"));
            o.addProperty("price", "￥" + item.get("price").getAsString());
            o.addProperty("link", itemLink(item));
            o.add("image", image(r, item));
            list.add(o);
        }
        JsonObject bean = new JsonObject();
        bean.add("title", group != null ? group.get("name") : category != null ? category.get("name") : shop != null ? shop.get("name") : new JsonPrimitive("全部商品"));
        bean.add("categories", categories);
        bean.add("sifts", sifts);
        bean.add("items", page(list, to, found.size()));
        return ok(bean);
    }

    private static JsonObject sift(boolean selected) {
        JsonArray options = new JsonArray();
        options.add(option("1", selected));
        JsonObject sift = new JsonObject();
        sift.add("options", options);
        return sift;
    }

    private static JsonObject option(String value, boolean selected) {
        JsonObject option = new JsonObject();
        option.addProperty("value", value);
        option.addProperty("selected", selected);
        return option;
    }

    /**
     * {cateId, wp?} (/mall_wall_catewall and its /more): WallBean, the category's goods with their
     * shop and the grid of the platform's other categories, each opening its sift wall.
     */
    private Object cateWall(Req r) {
        JsonObject category = store.byId("categories", r.param("cateId"));
        if (category == null) throw new Router.Fail(Router.ERROR, "类目不存在");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items(r, "")) {
            if (item.get("categoryId").equals(category.get("id"))) found.add(item);
        }
        JsonArray categories = new JsonArray();
        for (JsonObject c : categories(r)) {
            if (c == category) continue;
            JsonObject o = new JsonObject();
            o.add("name", c.get("name"));
            o.addProperty("image", r.fileUrl(c.get("image").getAsString()));
            o.addProperty("link", SCHEME + "://mallSiftWall?cateId=" + c.get("id").getAsString());
            categories.add(o);
        }
        int from = r.param("wp").isEmpty() ? 0 : Integer.parseInt(r.param("wp"));
        int to = Math.min(from + PAGE_SIZE, found.size());
        JsonArray list = new JsonArray();
        for (JsonObject item : found.subList(Math.min(from, to), to)) {
            JsonObject o = new JsonObject();
            o.add("image", image(r, item));
            o.add("title", item.get("title"));
            o.addProperty("price", "￥" + item.get("price").getAsString());
            o.add("extraDesc", shop(item).get("name"));
            o.addProperty("link", itemLink(item));
            list.add(o);
        }
        JsonObject bean = new JsonObject();
        bean.add("categories", categories);
        bean.add("items", page(list, to, found.size()));
        return ok(bean);
    }

    /** The request's platform's categories. */
    private List<JsonObject> categories(Req r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("categories")) {
            if (e.getAsJsonObject().get("platformId").getAsString().equals(r.platformId())) found.add(e.getAsJsonObject());
        }
        return found;
    }

    private static JsonObject page(JsonArray list, int to, int size) {
        JsonObject items = new JsonObject();
        items.add("list", list);
        items.addProperty("wp", String.valueOf(to));
        items.addProperty("isEnd", to >= size);
        return items;
    }

    // ---- shared

    /** The items on sale in the request's platform (in the shop when shopId is not empty), in seed order. */
    private List<JsonObject> items(Req r, String shopId) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : store.list("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject shop = shop(item);
            if (item.has("status") && item.get("status").getAsInt() == 3) continue;
            if (!shop.get("platformId").getAsString().equals(r.platformId())) continue;
            if (shopId.isEmpty() || shop.get("id").getAsString().equals(shopId)) items.add(item);
        }
        return items;
    }

    /** Sorts by sales (sales "1", most sold first) or price ("1" dearest first, "2" cheapest first); else keeps the order. */
    private static void sort(List<JsonObject> items, String sales, String price) {
        Comparator<JsonObject> byPrice = Comparator.comparing(i -> new BigDecimal(i.get("price").getAsString()));
        if (sales.equals("1")) items.sort(Comparator.comparingInt(FlybuyerBrowseRoutes::sales).reversed());
        else if (price.equals("1")) items.sort(byPrice.reversed());
        else if (price.equals("2")) items.sort(byPrice);
    }

    private static int sales(JsonObject item) {
        return item.has("sales") ? item.get("sales").getAsInt() : 0;
    }

    /** {w, h, src}: the catalogue's item pictures are square, 400 px. */
    private static JsonObject image(Req r, JsonObject item) {
        JsonObject image = new JsonObject();
        image.addProperty("w", "400");
        image.addProperty("h", "400");
        image.addProperty("src", r.fileUrl(item.get("image").getAsString()));
        return image;
    }

    private JsonObject shop(JsonObject item) {
        return store.byId("shops", item.get("shopId").getAsString());
    }

    private static String itemLink(JsonObject item) {
        return SCHEME + "://mallItem?itemId=" + item.get("id").getAsString();
    }
}
