package com.jalrodex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * zbhui's browsing commands: a campaign's items, search (hot words, by word), a shop (header,
 * categories, items, follow), an item's detail, its SKUs and adding it to the cart. Data in the
 * seed's zbItems, zbShops and zbBanners, with zbItemInfo (detail fields per siid; parent_id is the
 * siid unless given), zbShopClasses (a shop's categories and their siids), zbShopFollows ({uid, sid})
 * and zbSearchPwds (words with their search counts). Cart lines go to zbCarts as the cart tab reads them.
 */
public class ZbhuiShopCommands implements Router.Area {

    private static final int PAGE_SIZE = 10;

    private Store store;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        router.command("banner_info_items", this::bannerItems);
        router.command("get_search_pwds", this::searchPwds);
        router.command("homepage_search", this::search);
        router.command("shop_info", this::shopInfo);
        router.command("shop_info_search_list", this::shopClasses);
        router.command("shop_info_items", this::shopItems);
        router.command("collect_shop", (r, d) -> follow(d, true));
        router.command("del_collect_shop", (r, d) -> follow(d, false));
        router.command("item_get", this::itemGet);
        router.command("query_sku", this::skus);
        router.command("cart_add_from_iteminfo", this::cartAdd);
    }

    /** {is_end, items}: one page of the campaign's items, in its order. */
    private JsonObject bannerItems(Req r, JsonObject data) {
        JsonObject banner = store.find("zbBanners", "bid", str(data, "bid"));
        List<JsonObject> rows = new ArrayList<>();
        if (banner != null) {
            for (JsonElement siid : banner.getAsJsonArray("siids")) rows.add(row(r, store.find("zbItems", "siid", siid.getAsString())));
        }
        return ZbhuiCommands.page(data, rows);
    }

    /** {pwds [{pwd}]}: the words searched most, most first. */
    private JsonObject searchPwds(Req r, JsonObject data) {
        List<JsonObject> words = new ArrayList<>();
        for (JsonElement e : store.list("zbSearchPwds")) words.add(e.getAsJsonObject());
        words.sort((a, b) -> b.get("count").getAsInt() - a.get("count").getAsInt());
        JsonArray pwds = new JsonArray();
        for (JsonObject w : words.subList(0, Math.min(PAGE_SIZE, words.size()))) {
            JsonObject o = new JsonObject();
            o.add("pwd", w.get("pwd"));
            pwds.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("pwds", pwds);
        return result;
    }

    /** {is_end, items}: the items whose name holds pwd; page 0 counts the word as searched once more. */
    private JsonObject search(Req r, JsonObject data) {
        String pwd = str(data, "pwd").trim().toLowerCase();
        if (str(data, "page_no").equals("0") && !pwd.isEmpty()) {
            JsonObject word = store.find("zbSearchPwds", "pwd", pwd);
            if (word == null) {
                word = new JsonObject();
                word.addProperty("pwd", pwd);
                word.addProperty("count", 0);
                store.list("zbSearchPwds").add(word);
            }
            word.addProperty("count", word.get("count").getAsInt() + 1);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("zbItems")) {
            JsonObject item = e.getAsJsonObject();
            if (!pwd.isEmpty() && item.get("item_name").getAsString().toLowerCase().contains(pwd)) rows.add(row(r, item));
        }
        return ZbhuiCommands.page(data, rows);
    }

    /** {name, people_sum, logo_url, collection (1 when uid follows the shop)}. */
    private JsonObject shopInfo(Req r, JsonObject data) {
        JsonObject shop = shop(data);
        String sid = shop.get("sid").getAsString();
        JsonObject result = new JsonObject();
        result.add("name", shop.get("name"));
        result.addProperty("people_sum", followers(sid));
        result.addProperty("logo_url", r.fileUrl(shop.get("logo").getAsString()));
        result.addProperty("collection", followOf(str(data, "uid"), sid) == null ? 0 : 1);
        return result;
    }

    /** {search_list [{class_id, search_char, class_name}]}: the shop's categories. */
    private JsonObject shopClasses(Req r, JsonObject data) {
        String sid = shop(data).get("sid").getAsString();
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("zbShopClasses")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("sid").getAsString().equals(sid)) continue;
            JsonObject o = new JsonObject();
            o.add("class_id", c.get("class_id"));
            o.add("search_char", c.get("search_char"));
            o.add("class_name", c.get("class_name"));
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("search_list", list);
        return result;
    }

    /** {is_end, items}: the shop's items, of category class_id (0 = all). */
    private JsonObject shopItems(Req r, JsonObject data) {
        String sid = shop(data).get("sid").getAsString();
        JsonObject c = str(data, "class_id").equals("0") ? null : store.find("zbShopClasses", "class_id", str(data, "class_id"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("zbItems")) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("sid").getAsString().equals(sid) && (c == null || c.getAsJsonArray("siids").contains(item.get("siid")))) rows.add(row(r, item));
        }
        return ZbhuiCommands.page(data, rows);
    }

    /** Follows (or unfollows) the shop for the signed-in uid: {people_sum}. */
    private JsonObject follow(JsonObject data, boolean on) {
        JsonObject user = ZbhuiCommands.user(store, data);
        String sid = shop(data).get("sid").getAsString();
        JsonObject follow = followOf(user.get("uid").getAsString(), sid);
        if (on && follow == null) {
            follow = new JsonObject();
            follow.add("uid", user.get("uid"));
            follow.addProperty("sid", Integer.parseInt(sid));
            store.list("zbShopFollows").add(follow);
        } else if (!on && follow != null) {
            store.list("zbShopFollows").remove(follow);
        }
        JsonObject result = new JsonObject();
        result.addProperty("people_sum", followers(sid));
        return result;
    }

    /**
     * {sid, item_name, price_one, unit, item_type, item_content ("url^WxH" joined by $), sale_number
     * (units in orders), img_desc (urls joined by $), mortgage_price, market_price, pay_receive,
     * parent_id, product_id, shop_name, cart_id (null when not in the cart), cart_number}.
     */
    private JsonObject itemGet(Req r, JsonObject data) {
        JsonObject item = item(str(data, "siid"));
        JsonObject info = info(item);
        String siid = item.get("siid").getAsString();
        JsonObject result = new JsonObject();
        for (String key : new String[]{"sid", "item_name", "price_one", "unit", "item_type"}) result.add(key, item.get(key));
        result.addProperty("item_content", urls(r, info.getAsJsonArray("item_content")));
        int sold = 0;
        for (JsonElement o : store.list("zbOrders")) {
            for (JsonElement line : o.getAsJsonObject().getAsJsonArray("items")) {
                if (line.getAsJsonObject().get("siid").getAsString().equals(siid)) sold += line.getAsJsonObject().get("number").getAsInt();
            }
        }
        result.addProperty("sale_number", sold);
        result.addProperty("img_desc", urls(r, info.getAsJsonArray("img_desc")));
        for (String key : new String[]{"mortgage_price", "market_price", "pay_receive", "parent_id", "product_id"}) result.add(key, info.get(key));
        result.add("shop_name", store.find("zbShops", "sid", item.get("sid").getAsString()).get("name"));
        JsonObject line = cartLine(data, siid);
        result.add("cart_id", line == null ? null : line.get("cart_id"));
        result.addProperty("cart_number", line == null ? 0 : line.get("number").getAsInt());
        return result;
    }

    /** {items [{siid, unit, market_price, mortgage_price, sale_price}]}: the items of parent_id. */
    private JsonObject skus(Req r, JsonObject data) {
        JsonArray items = new JsonArray();
        for (JsonElement e : store.list("zbItems")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject info = info(item);
            if (!info.get("parent_id").getAsString().equals(str(data, "parent_id"))) continue;
            JsonObject o = new JsonObject();
            o.add("siid", item.get("siid"));
            o.add("unit", item.get("unit"));
            o.add("market_price", info.get("market_price"));
            o.add("mortgage_price", info.get("mortgage_price"));
            o.add("sale_price", item.get("price_one"));
            items.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        return result;
    }

    /**
     * Sets the cart's number of siid to number (a new line when absent): the signed-in uid's cart, or
     * for uid 0 the cart kept for phone_code. Answers {}; 4003 for a uid whose session is gone.
     */
    private JsonObject cartAdd(Req r, JsonObject data) {
        boolean signedIn = data.has("uid") && data.get("uid").getAsInt() >= 1;
        if (signedIn) ZbhuiCommands.user(store, data);
        JsonObject item = item(str(data, "siid"));
        int number = Integer.parseInt(str(data, "number"));
        JsonObject line = cartLine(data, item.get("siid").getAsString());
        if (line == null) {
            int id = 0;
            for (JsonElement e : store.list("zbCarts")) id = Math.max(id, e.getAsJsonObject().get("cart_id").getAsInt());
            line = new JsonObject();
            line.addProperty("cart_id", id + 1);
            line.addProperty("uid", signedIn ? data.get("uid").getAsInt() : 0);
            line.addProperty("phone_code", signedIn ? "" : str(data, "phone_code"));
            line.add("siid", item.get("siid"));
            store.list("zbCarts").add(line);
        }
        line.addProperty("number", number);
        return new JsonObject();
    }

    /** The cart line of siid for data's uid (uid 0: the one kept for its phone_code), or null. */
    private JsonObject cartLine(JsonObject data, String siid) {
        String uid = data.has("uid") ? data.get("uid").getAsString() : "0";
        for (JsonElement e : store.list("zbCarts")) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("uid").getAsString().equals(uid) && line.get("siid").getAsString().equals(siid)
                    && (!uid.equals("0") || line.get("phone_code").getAsString().equals(str(data, "phone_code")))) return line;
        }
        return null;
    }

    private JsonObject followOf(String uid, String sid) {
        for (JsonElement e : store.list("zbShopFollows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("uid").getAsString().equals(uid) && f.get("sid").getAsString().equals(sid)) return f;
        }
        return null;
    }

    private int followers(String sid) {
        int n = 0;
        for (JsonElement e : store.list("zbShopFollows")) {
            if (e.getAsJsonObject().get("sid").getAsString().equals(sid)) n++;
        }
        return n;
    }

    private JsonObject shop(JsonObject data) {
        JsonObject shop = store.find("zbShops", "sid", str(data, "sid"));
        if (shop == null) throw new Router.Fail(Router.ERROR, "店铺不存在");
        return shop;
    }

    private JsonObject item(String siid) {
        JsonObject item = store.find("zbItems", "siid", siid);
        if (item == null) throw new Router.Fail(Router.ERROR, "商品不存在");
        return item;
    }

    /** The item's zbItemInfo entry, with parent_id the siid unless the entry names one. */
    private JsonObject info(JsonObject item) {
        JsonObject info = store.find("zbItemInfo", "siid", item.get("siid").getAsString()).deepCopy();
        if (!info.has("parent_id")) info.add("parent_id", item.get("siid"));
        return info;
    }

    private static String urls(Req r, JsonArray names) {
        StringBuilder out = new StringBuilder();
        for (JsonElement name : names) out.append(out.length() == 0 ? "" : "$").append(r.fileUrl(name.getAsString()));
        return out.toString();
    }

    private static JsonObject row(Req r, JsonObject item) {
        JsonObject o = new JsonObject();
        o.add("siid", item.get("siid"));
        o.addProperty("item_img_main", r.fileUrl(item.get("item_img_main").getAsString()));
        o.add("item_name", item.get("item_name"));
        return o;
    }


    private static String str(JsonObject data, String key) {
        return data.has(key) && !data.get(key).isJsonNull() ? data.get(key).getAsString() : "";
    }
}
