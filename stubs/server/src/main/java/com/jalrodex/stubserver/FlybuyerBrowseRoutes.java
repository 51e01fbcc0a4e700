package com.jalrodex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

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
