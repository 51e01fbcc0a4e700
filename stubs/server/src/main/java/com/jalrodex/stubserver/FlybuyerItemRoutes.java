package com.jalrodex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.jalrodex.stubserver.FlylampOrderRoutes.TUAN_OPEN;
import static com.jalrodex.stubserver.FlylampOrderRoutes.created;
import static com.jalrodex.stubserver.Router.ok;

/**
 * flybuyer's item area: the cart's changes (total, amount, spec, delete, clear invalid, add), the
 * item page (/mall_item, with its group buy) with favourites and shop follows, the comments' rows
 * and ratings (their routes are FlybuyerCommentRoutes) and the favourites lists. Data:
 * items/skus/shops/carts of the seed, plus "itemDetails" (extra page fields per item), "comments",
 * "favItems" and "favShops", and the group buys' "pintuanActivities"/"pintuanTuans". The item page
 * also shows the shop's reductions ("fboReductions") and the item's flash sale ("limitDiscounts").
 */
public class FlybuyerItemRoutes implements Router.Area {

    private static final String SCHEME = FlybuyerRoutes.SCHEME;
    /** Comments and favourites per page. */
    private static final int PAGE_SIZE = 10;

    private Store store;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        router.route("/mall_cart/totalprice", this::totalPrice);
        router.route("/mall_cart/change", this::change);
        router.route("/mall_cart/deletes", this::deletes);
        router.route("/mall_cart/clear_invalid", this::clearInvalid);
        router.route("/mall_cart/add", this::add);
        router.route("/mall_item", this::item);
        router.route("/mall_item/follow", r -> followItem(r, true));
        router.route("/mall_item/unfollow", r -> followItem(r, false));
        router.route("/mall_shop/follow", r -> followShop(r, true));
        router.route("/mall_shop/unfollow", r -> followShop(r, false));
        router.route("/zbh_service", this::servicePhone);
        router.route("/mall_collection/item", this::favItems);
        router.route("/mall_collection/itemdel", this::favItemsDelete);
        router.route("/mall_collection/shop", this::favShops);
    }

    // ---- cart

    /** skus=[{skuId, amount, cartId, shopId}]: {totalPrice, saved} at the SKUs' current prices. */
    private Object totalPrice(Req r) {
        r.user();
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal saved = BigDecimal.ZERO;
        for (JsonElement e : JsonParser.parseString(r.param("skus")).getAsJsonArray()) {
            JsonObject line = e.getAsJsonObject();
            JsonObject sku = sku(line.get("skuId").getAsString());
            JsonObject item = itemOfSku(sku);
            BigDecimal amount = new BigDecimal(line.get("amount").getAsInt());
            BigDecimal price = new BigDecimal(sku.get("price").getAsString());
            total = total.add(price.multiply(amount));
            if (item.has("oPrice")) {
                saved = saved.add(new BigDecimal(item.get("oPrice").getAsString()).subtract(price).max(BigDecimal.ZERO).multiply(amount));
            }
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("totalPrice", "￥" + total.setScale(2));
        bean.addProperty("saved", "￥" + saved.setScale(2));
        return ok(bean);
    }

    /** {cartId, amount, skuId}: amount 0 removes the line, else the line takes the SKU and amount. */
    private Object change(Req r) {
        JsonObject line = line(r, r.param("cartId"));
        int amount = Integer.parseInt(r.param("amount"));
        if (amount == 0) {
            store.list("carts").remove(line);
            return ok(null);
        }
        JsonObject sku = sku(r.param("skuId"));
        if (amount > sku.get("stock").getAsInt()) throw new Router.Fail(Router.ERROR, "库存不足");
        line.add("skuId", sku.get("id"));
        line.addProperty("amount", amount);
        return ok(null);
    }

    /** cartIds=["id", ...]: removes those lines of the user. */
    private Object deletes(Req r) {
        for (JsonElement id : JsonParser.parseString(r.param("cartIds")).getAsJsonArray()) {
            store.list("carts").remove(line(r, id.getAsString()));
        }
        return ok(null);
    }

    /** Removes the user's lines whose SKU has no stock left. */
    private Object clearInvalid(Req r) {
        String userId = r.user().get("id").getAsString();
        Iterator<JsonElement> it = store.list("carts").iterator();
        while (it.hasNext()) {
            JsonObject line = it.next().getAsJsonObject();
            if (line.get("userId").getAsString().equals(userId) && sku(line.get("skuId").getAsString()).get("stock").getAsInt() <= 0) {
                it.remove();
            }
        }
        return ok(null);
    }

    /** {skuId, amount, shopId, days?}: adds to the user's line of that SKU (or a new line) within the stock. */
    private Object add(Req r) {
        String userId = r.user().get("id").getAsString();
        JsonObject sku = sku(r.param("skuId"));
        int amount = Integer.parseInt(r.param("amount"));
        JsonObject line = null;
        for (JsonElement e : store.list("carts")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").getAsString().equals(userId) && o.get("skuId").equals(sku.get("id"))) line = o;
        }
        int total = amount + (line == null ? 0 : line.get("amount").getAsInt());
        if (amount < 1 || total > sku.get("stock").getAsInt()) throw new Router.Fail(Router.ERROR, "库存不足");
        if (line == null) {
            line = new JsonObject();
            line.addProperty("id", newId("carts", "ficart"));
            line.addProperty("userId", userId);
            line.add("skuId", sku.get("id"));
            store.list("carts").add(line);
        }
        line.addProperty("amount", total);
        if (!r.param("days").isEmpty()) line.addProperty("days", Integer.parseInt(r.param("days")));
        return ok(null);
    }

    private JsonObject line(Req r, String cartId) {
        JsonObject line = store.byId("carts", cartId);
        if (line == null || !line.get("userId").equals(r.user().get("id"))) throw new Router.Fail(Router.ERROR, "购物车中没有该宝贝");
        return line;
    }

    // ---- item page

    /**
     * ItemBean {itemInfo, shopInfo, commentInfo, recommend, shareInfo}. The SKUs' specs ("米白 M")
     * give the properties: word n of each spec is a value of property n (names from itemDetails'
     * specNames), keyed by letter and number ("a1", "b2"); stockInfo holds every combination of
     * the first two properties ("a1-b2"), quantity 0 where no SKU has it.
     */
    private Object item(Req r) {
        JsonObject item = store.byId("items", r.param("itemId"));
        if (item == null) throw new Router.Fail(Router.ERROR, "商品不存在");
        JsonObject user = r.userOrNull();
        JsonObject detail = detail(item);
        JsonObject shop = store.byId("shops", item.get("shopId").getAsString());
        int stock = 0;
        for (JsonElement s : item.getAsJsonArray("skus")) stock += s.getAsJsonObject().get("stock").getAsInt();

        JsonObject cover = new JsonObject();
        cover.addProperty("ar", 1.0);
        JsonArray src = new JsonArray();
        src.add(r.fileUrl(item.get("image").getAsString()));
        cover.add("src", src);
        JsonArray content = new JsonArray();
        JsonObject text = new JsonObject();
        text.addProperty("type", "text");
        text.addProperty("text", str(detail, "desc"));
        content.add(text);
        JsonObject image = new JsonObject();
        image.addProperty("type", "image");
        image.addProperty("image", r.fileUrl(item.get("image").getAsString()));
        image.addProperty("ar", 1.0);
        content.add(image);

        JsonObject info = new JsonObject();
        info.add("title", item.get("title"));
        info.addProperty("desc", str(detail, "desc"));
        info.addProperty("price", "￥" + item.get("price").getAsString());
        info.addProperty("oPrice", item.has("oPrice") ? "￥" + item.get("oPrice").getAsString() : "");
        info.addProperty("sales", "已售" + sales(item.get("id").getAsString()) + "件");
        info.addProperty("city", str(detail, "city"));
        info.addProperty("status", detail.has("status") ? detail.get("status").getAsInt() : stock > 0 ? 1 : 0);
        info.addProperty("itemType", item.has("itemType") ? item.get("itemType").getAsInt() : 0);
        info.addProperty("deposit", str(detail, "deposit"));
        info.addProperty("isFav", user != null && fav("favItems", user, "itemId", item.get("id").getAsString()) != null);
        info.add("coverImage", cover);
        info.add("detailContent", content);
        info.add("skuInfo", skuInfo(r, item, detail));

        JsonObject bean = new JsonObject();
        bean.add("itemInfo", info);
        bean.add("shopInfo", shopInfo(r, shop, user));
        bean.add("commentInfo", commentInfo(r, item));
        bean.add("recommend", recommend(r, item));
        JsonObject share = new JsonObject();
        share.add("title", item.get("title"));
        share.addProperty("desc", str(detail, "desc"));
        share.addProperty("link", itemLink(item));
        bean.add("shareInfo", share);
        JsonObject activity = store.data.has("pintuanActivities") ? store.byId("pintuanActivities", r.param("activityId")) : null;
        if (activity != null && activity.get("itemId").equals(item.get("id"))) {
            bean.add("activityId", activity.get("id"));
            bean.addProperty("activityType", str(activity, "activityType").isEmpty() ? "1" : str(activity, "activityType"));
            bean.add("pintuanInfo", pintuanInfo(r, item, detail, activity));
        }
        JsonObject reduction = reductionInfo(shop);
        if (reduction.getAsJsonArray("tags").size() > 0) bean.add("reductionInfo", reduction);
        JsonObject sale = runningSale(store, item.get("id").getAsString());
        if (sale != null) bean.add("limitdiscountInfo", limitdiscountInfo(sale, user));
        return ok(bean);
    }

    /** ReductionInfoBean {tags, rules}: the shop's reductions ("fboReductions"), a tag and a rule group each. */
    private JsonObject reductionInfo(JsonObject shop) {
        JsonArray tags = new JsonArray();
        JsonArray rules = new JsonArray();
        for (JsonElement e : list("fboReductions")) {
            JsonObject red = e.getAsJsonObject();
            if (!red.get("shopId").equals(shop.get("id"))) continue;
            tags.add(red.get("title"));
            JsonObject rule = new JsonObject();
            rule.addProperty("text", "满" + str(red, "condition") + "减" + str(red, "cut"));
            JsonArray group = new JsonArray();
            group.add(rule);
            rules.add(group);
        }
        JsonObject o = new JsonObject();
        o.add("tags", tags);
        o.add("rules", rules);
        return o;
    }

    /** The item's flash sale ("limitDiscounts" {itemId, tag, limit, endTime}) while it runs, or null. */
    static JsonObject runningSale(Store store, String itemId) {
        JsonObject sale = store.find("limitDiscounts", "itemId", itemId);
        return sale != null && sale.get("endTime").getAsLong() > System.currentTimeMillis() / 1000 ? sale : null;
    }

    /** What is left of the sale's limit per buyer after the pieces in the user's orders that were not cancelled. */
    static int purchasesLeft(Store store, JsonObject sale, JsonObject user) {
        int left = sale.get("limit").getAsInt();
        for (JsonElement e : store.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (user == null || !order.get("userId").equals(user.get("id")) || "6".equals(str(order, "status"))) continue;
            for (JsonElement l : order.getAsJsonArray("lines")) {
                if (l.getAsJsonObject().get("itemId").equals(sale.get("itemId"))) left -= l.getAsJsonObject().get("amount").getAsInt();
            }
        }
        return Math.max(0, left);
    }

    /** LimitdiscountInfoBean {tag, deadline, restrictDesc, restPurchaseCount} of the item's running flash sale. */
    private JsonObject limitdiscountInfo(JsonObject sale, JsonObject user) {
        JsonObject o = new JsonObject();
        o.add("tag", sale.get("tag"));
        o.add("deadline", sale.get("endTime"));
        o.addProperty("restrictDesc", "每人限购" + sale.get("limit").getAsInt() + "件");
        o.addProperty("restPurchaseCount", purchasesLeft(store, sale, user));
        return o;
    }

    /**
     * The group-buy side of the page (param activityId): the group price, also on every SKU, the
     * activity's rules and its open groups (not full, started less than a day ago), as flylamp's
     * group routes keep them in "pintuanTuans".
     */
    private JsonObject pintuanInfo(Req r, JsonObject item, JsonObject detail, JsonObject activity) {
        String price = "￥" + activity.get("price").getAsString();
        JsonObject skuInfo = skuInfo(r, item, detail);
        for (Map.Entry<String, JsonElement> e : skuInfo.getAsJsonObject("stockInfo").entrySet()) e.getValue().getAsJsonObject().addProperty("price", price);
        long now = System.currentTimeMillis() / 1000;
        int persons = 0;
        JsonArray tuans = new JsonArray();
        for (JsonElement e : list("pintuanTuans")) {
            JsonObject t = e.getAsJsonObject();
            int left = activity.get("pinQuantity").getAsInt() - t.getAsJsonArray("members").size();
            if (!t.get("activityId").equals(activity.get("id")) || left <= 0) continue;
            long deadline = created(t) + TUAN_OPEN;
            if (deadline <= now) continue;
            JsonObject leader = store.byId("users", t.get("userId").getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("avatar", r.fileUrl(str(leader, "avatar")));
            o.add("uname", leader.get("name"));
            o.addProperty("remainingPerson", String.valueOf(left));
            o.addProperty("deadline", deadline);
            o.addProperty("link", SCHEME + "://groupDetail?tuanId=" + t.get("id").getAsString());
            tuans.add(o);
            persons += t.getAsJsonArray("members").size();
        }
        JsonObject info = new JsonObject();
        info.add("title", item.get("title"));
        info.addProperty("price", price);
        info.add("desc", activity.get("desc"));
        info.add("rules", activity.get("instruction"));
        info.add("illustration", activity.get("instruction"));
        info.addProperty("ongoingPersons", persons + "人正在拼团");
        info.add("tuans", tuans);
        info.add("skuInfo", skuInfo);
        return info;
    }

    private JsonObject skuInfo(Req r, JsonObject item, JsonObject detail) {
        List<List<String>> values = new ArrayList<>();
        Map<String, JsonObject> byKey = new LinkedHashMap<>();
        for (JsonElement e : item.getAsJsonArray("skus")) {
            String[] words = e.getAsJsonObject().get("spec").getAsString().split(" ", 2);
            String key = "";
            for (int p = 0; p < words.length; p++) {
                if (values.size() <= p) values.add(new ArrayList<>());
                if (!values.get(p).contains(words[p])) values.get(p).add(words[p]);
                key += (p > 0 ? "-" : "") + (char) ('a' + p) + (values.get(p).indexOf(words[p]) + 1);
            }
            byKey.put(key, e.getAsJsonObject());
        }
        JsonArray properties = new JsonArray();
        JsonArray names = detail.has("specNames") ? detail.getAsJsonArray("specNames") : new JsonArray();
        for (int p = 0; p < values.size(); p++) {
            JsonArray list = new JsonArray();
            for (int v = 0; v < values.get(p).size(); v++) {
                JsonObject o = new JsonObject();
                o.addProperty("k", "" + (char) ('a' + p) + (v + 1));
                o.addProperty("v", values.get(p).get(v));
                list.add(o);
            }
            JsonObject property = new JsonObject();
            property.addProperty("propertyName", p < names.size() ? names.get(p).getAsString() : "规格");
            property.add("propertyValueList", list);
            properties.add(property);
        }
        JsonObject stockInfo = new JsonObject();
        for (int a = 1; a <= values.get(0).size(); a++) {
            for (int b = values.size() > 1 ? 1 : 0; b <= (values.size() > 1 ? values.get(1).size() : 0); b++) {
                String key = "a" + a + (b > 0 ? "-b" + b : "");
                JsonObject sku = byKey.get(key);
                JsonObject o = new JsonObject();
                o.addProperty("skuId", sku == null ? "" : sku.get("id").getAsString());
                o.addProperty("quantity", sku == null ? 0 : sku.get("stock").getAsInt());
                o.addProperty("price", "￥" + (sku == null ? item.get("price") : sku.get("price")).getAsString());
                o.addProperty("image", r.fileUrl(item.get("image").getAsString()));
                o.addProperty("deposit", str(detail, "deposit"));
                o.addProperty("minDuration", str(detail, "minDays"));
                o.addProperty("maxDuration", str(detail, "maxDays"));
                stockInfo.add(key, o);
            }
        }
        JsonArray covers = new JsonArray();
        JsonObject c = new JsonObject();
        c.add("name", item.get("title"));
        c.addProperty("cover", r.fileUrl(item.get("image").getAsString()));
        covers.add(c);
        JsonObject defaultInfo = new JsonObject();
        defaultInfo.addProperty("deposit", str(detail, "deposit"));
        JsonObject skuInfo = new JsonObject();
        skuInfo.add("properties", properties);
        skuInfo.add("stockInfo", stockInfo);
        skuInfo.add("covers", covers);
        skuInfo.add("defaultInfo", defaultInfo);
        return skuInfo;
    }

    /** The value keys of a SKU's spec, as /mall_item numbers them ("a1", "b2"). */
    static JsonArray propertyKeys(JsonObject item, JsonObject sku) {
        List<List<String>> values = new ArrayList<>();
        for (JsonElement e : item.getAsJsonArray("skus")) {
            String[] words = e.getAsJsonObject().get("spec").getAsString().split(" ", 2);
            for (int p = 0; p < words.length; p++) {
                if (values.size() <= p) values.add(new ArrayList<>());
                if (!values.get(p).contains(words[p])) values.get(p).add(words[p]);
            }
        }
        JsonArray keys = new JsonArray();
        String[] words = sku.get("spec").getAsString().split(" ", 2);
        for (int p = 0; p < words.length; p++) keys.add("" + (char) ('a' + p) + (values.get(p).indexOf(words[p]) + 1));
        return keys;
    }

    /** Shop card: sales, followers, whether the user follows it, and the DSR from its items' comments. */
    private JsonObject shopInfo(Req r, JsonObject shop, JsonObject user) {
        String shopId = shop.get("id").getAsString();
        int sales = 0;
        for (JsonElement e : store.list("items")) {
            if (e.getAsJsonObject().get("shopId").getAsString().equals(shopId)) sales += sales(e.getAsJsonObject().get("id").getAsString());
        }
        int favCount = 0;
        for (JsonElement e : list("favShops")) favCount += e.getAsJsonObject().get("shopId").getAsString().equals(shopId) ? 1 : 0;
        JsonObject o = new JsonObject();
        o.addProperty("shopId", shopId);
        o.add("shopName", shop.get("name"));
        o.addProperty("logo", r.fileUrl(str(shop, "logo")));
        o.addProperty("link", SCHEME + "://mallShop?shopId=" + shopId);
        o.addProperty("sales", String.valueOf(sales));
        o.addProperty("favCount", String.valueOf(favCount));
        o.addProperty("isFav", user != null && fav("favShops", user, "shopId", shopId) != null);
        o.addProperty("phone", phone(shop));
        o.addProperty("qq", str(shop, "qq"));
        o.add("dsr", dsr(shopComments(shopId)));
        return o;
    }

    /** {qb, ms, jg, zl} {title, v, d}: overall, description (d), logistics (s), attitude (r) as averages of the comments' ratings. */
    JsonObject dsr(List<JsonObject> comments) {
        String[][] parts = {{"ms", "描述相符", "d"}, {"jg", "物流服务", "s"}, {"zl", "服务态度", "r"}};
        JsonObject dsr = new JsonObject();
        double all = 0;
        for (String[] p : parts) {
            double sum = 0;
            for (JsonObject c : comments) sum += c.get(p[2]).getAsInt();
            double v = comments.isEmpty() ? 5 : sum / comments.size();
            all += v;
            dsr.add(p[0], score(p[1], v));
        }
        dsr.add("qb", score("综合评分", all / parts.length));
        return dsr;
    }

    private static JsonObject score(String title, double v) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("v", String.format("%.1f", v));
        o.addProperty("d", v >= 4.5 ? "高" : v >= 3.5 ? "中" : "低");
        return o;
    }

    /** {cmtCount, link, comments: the newest 3}. */
    private JsonObject commentInfo(Req r, JsonObject item) {
        List<JsonObject> comments = itemComments(item.get("id").getAsString());
        JsonArray list = new JsonArray();
        for (int i = 0; i < comments.size() && i < 3; i++) list.add(comment(r, comments.get(i)));
        JsonObject o = new JsonObject();
        o.addProperty("cmtCount", String.valueOf(comments.size()));
        o.addProperty("link", SCHEME + "://mallCommentList?itemId=" + item.get("id").getAsString());
        o.add("comments", list);
        return o;
    }

    JsonObject comment(Req r, JsonObject c) {
        JsonObject user = store.byId("users", c.get("userId").getAsString());
        boolean anonymous = c.has("anonymous") && c.get("anonymous").getAsBoolean();
        String name = user.get("name").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("avatar", anonymous ? "" : r.fileUrl(str(user, "avatar")));
        o.addProperty("name", anonymous ? name.charAt(0) + "**" : name);
        o.add("content", c.get("content"));
        o.add("time", c.get("time"));
        o.add("skuDesc", sku(c.get("skuId").getAsString()).get("spec"));
        JsonArray images = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("images")) images.add(e.getAsString().contains("://") ? e.getAsString() : r.fileUrl(e.getAsString()));
        o.add("images", images);
        return o;
    }

    /** {list: up to 4 other items of the same category}. */
    private JsonObject recommend(Req r, JsonObject item) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("items")) {
            JsonObject other = e.getAsJsonObject();
            if (other != item && other.get("categoryId").equals(item.get("categoryId")) && list.size() < 4) {
                JsonObject o = new JsonObject();
                o.addProperty("image", r.fileUrl(other.get("image").getAsString()));
                o.addProperty("ar", 1.0);
                o.add("title", other.get("title"));
                o.addProperty("desc", "￥" + other.get("price").getAsString());
                o.addProperty("link", itemLink(other));
                list.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /** {itemId}: adds or removes the item in the user's favourites. */
    private Object followItem(Req r, boolean follow) {
        JsonObject user = r.user();
        String itemId = r.param("itemId");
        if (store.byId("items", itemId) == null) throw new Router.Fail(Router.ERROR, "商品不存在");
        JsonObject fav = fav("favItems", user, "itemId", itemId);
        if (follow && fav == null) addFav("favItems", "fif", user, "itemId", itemId);
        if (!follow && fav != null) list("favItems").remove(fav);
        return ok(null);
    }

    /** {shopId}: adds or removes the shop in the user's followed shops. */
    private Object followShop(Req r, boolean follow) {
        JsonObject user = r.user();
        String shopId = r.param("shopId");
        if (store.byId("shops", shopId) == null) throw new Router.Fail(Router.ERROR, "店铺不存在");
        JsonObject fav = fav("favShops", user, "shopId", shopId);
        if (follow && fav == null) addFav("favShops", "fis", user, "shopId", shopId);
        if (!follow && fav != null) list("favShops").remove(fav);
        return ok(null);
    }

    /** {shopId}: PhoneNumberBean {phone}: the shop owner's phone. */
    private Object servicePhone(Req r) {
        JsonObject shop = store.byId("shops", r.param("shopId"));
        if (shop == null || phone(shop).isEmpty()) throw new Router.Fail(Router.ERROR, "暂无客服电话");
        JsonObject bean = new JsonObject();
        bean.addProperty("phone", phone(shop));
        return ok(bean);
    }

    private String phone(JsonObject shop) {
        JsonObject owner = store.byId("users", str(shop, "ownerId"));
        return owner == null ? "" : str(owner, "phone");
    }

    // ---- favourites

    /** TreasureBean {list, wp, isEnd}: the user's favourite items, newest first; error when none is left to buy. */
    private Object favItems(Req r) {
        List<JsonObject> favs = favs("favItems", r.user());
        int from = r.param("wp").isEmpty() ? 0 : Integer.parseInt(r.param("wp"));
        int to = Math.min(from + PAGE_SIZE, favs.size());
        JsonArray list = new JsonArray();
        for (JsonObject fav : favs.subList(from, to)) {
            JsonObject item = store.byId("items", fav.get("itemId").getAsString());
            int stock = 0;
            for (JsonElement s : item.getAsJsonArray("skus")) stock += s.getAsJsonObject().get("stock").getAsInt();
            JsonObject o = new JsonObject();
            o.add("itemId", item.get("id"));
            o.addProperty("image", r.fileUrl(item.get("image").getAsString()));
            o.add("name", item.get("title"));
            o.addProperty("price", "￥" + item.get("price").getAsString());
            o.addProperty("oPrice", item.has("oPrice") ? "￥" + item.get("oPrice").getAsString() : "");
            o.addProperty("error", stock > 0 ? "" : "已失效");
            o.addProperty("similarLink", similarLink(item));
            o.addProperty("link", itemLink(item));
            list.add(o);
        }
        return ok(page(list, to, favs.size()));
    }

    /** items=["itemId", ...]: removes them from the user's favourites. */
    private Object favItemsDelete(Req r) {
        JsonObject user = r.user();
        for (JsonElement id : JsonParser.parseString(r.param("items")).getAsJsonArray()) {
            JsonObject fav = fav("favItems", user, "itemId", id.getAsString());
            if (fav != null) list("favItems").remove(fav);
        }
        return ok(null);
    }

    /** ShopsBean {list, wp, isEnd}: the shops the user follows with their sales, followers and items. */
    private Object favShops(Req r) {
        List<JsonObject> favs = favs("favShops", r.user());
        int from = r.param("wp").isEmpty() ? 0 : Integer.parseInt(r.param("wp"));
        int to = Math.min(from + PAGE_SIZE, favs.size());
        JsonArray list = new JsonArray();
        for (JsonObject fav : favs.subList(from, to)) {
            JsonObject shop = store.byId("shops", fav.get("shopId").getAsString());
            JsonObject info = shopInfo(r, shop, null);
            JsonArray items = new JsonArray();
            String similar = "";
            for (JsonElement e : store.list("items")) {
                JsonObject item = e.getAsJsonObject();
                if (!item.get("shopId").equals(shop.get("id"))) continue;
                if (similar.isEmpty()) similar = similarLink(item);
                JsonObject o = new JsonObject();
                o.addProperty("image", r.fileUrl(item.get("image").getAsString()));
                o.addProperty("link", itemLink(item));
                items.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("image", info.get("logo"));
            o.add("name", shop.get("name"));
            o.add("sales", info.get("sales"));
            o.add("favCount", info.get("favCount"));
            o.addProperty("count", String.valueOf(items.size()));
            o.addProperty("similarLink", similar);
            o.add("link", info.get("link"));
            o.add("items", items);
            list.add(o);
        }
        return ok(page(list, to, favs.size()));
    }

    private static JsonObject page(JsonArray list, int to, int size) {
        JsonObject bean = new JsonObject();
        bean.add("list", list);
        bean.addProperty("wp", String.valueOf(to));
        bean.addProperty("isEnd", to >= size);
        return bean;
    }

    /** The user's entries of a favourites list, newest first. */
    private List<JsonObject> favs(String list, JsonObject user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(list)) {
            if (e.getAsJsonObject().get("userId").equals(user.get("id"))) found.add(0, e.getAsJsonObject());
        }
        return found;
    }

    private String similarLink(JsonObject item) {
        return SCHEME + "://mallSearch?type=1&key=" + java.net.URLEncoder.encode(
                store.byId("categories", item.get("categoryId").getAsString()).get("name").getAsString(), java.nio.charset.StandardCharsets.UTF_8);
    }

    // ---- data helpers

    private JsonObject fav(String list, JsonObject user, String key, String id) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").equals(user.get("id")) && o.get(key).getAsString().equals(id)) return o;
        }
        return null;
    }

    private void addFav(String list, String prefix, JsonObject user, String key, String id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", newId(list, prefix));
        o.add("userId", user.get("id"));
        o.addProperty(key, id);
        list(list).add(o);
    }

    /** The list of the seed, created empty when absent. */
    private JsonArray list(String name) {
        if (!store.data.has(name)) store.data.add(name, new JsonArray());
        return store.list(name);
    }

    /** A new id: prefix and the first free number. */
    private String newId(String list, String prefix) {
        int n = list(list).size() + 1;
        while (store.byId(list, prefix + n) != null) n++;
        return prefix + n;
    }

    private JsonObject detail(JsonObject item) {
        JsonObject d = store.find("itemDetails", "itemId", item.get("id").getAsString());
        return d == null ? new JsonObject() : d;
    }

    /** Pieces of the item in the paid orders (order lines {itemId, amount}; status "1" is unpaid). */
    private int sales(String itemId) {
        int n = 0;
        for (JsonElement e : list("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (!order.has("lines") || "1".equals(str(order, "status"))) continue;
            for (JsonElement l : order.getAsJsonArray("lines")) {
                JsonObject line = l.getAsJsonObject();
                if (itemId.equals(str(line, "itemId"))) n += line.get("amount").getAsInt();
            }
        }
        return n;
    }

    /** The item's comments, newest first. */
    List<JsonObject> itemComments(String itemId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list("comments")) {
            if (e.getAsJsonObject().get("itemId").getAsString().equals(itemId)) found.add(e.getAsJsonObject());
        }
        found.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
        return found;
    }

    private List<JsonObject> shopComments(String shopId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list("comments")) {
            JsonObject item = store.byId("items", e.getAsJsonObject().get("itemId").getAsString());
            if (item.get("shopId").getAsString().equals(shopId)) found.add(e.getAsJsonObject());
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

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String itemLink(JsonObject item) {
        return SCHEME + "://mallItem?itemId=" + item.get("id").getAsString();
    }
}
