package com.jalrodex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.jalrodex.stubserver.Router.ok;

/**
 * flylamp's goods: the owner's goods (the items of his shop) by status, their actions, search and
 * detail; the shop's goods categories ("goodsGroups"); the source market (items that carry a
 * supplyPrice, of other shops of the platform) and putting a market item into the shop (a new item
 * of the shop with the owner's retail prices and "sourceItemId"). An item's "status" 3 is off the
 * shelf; a larger "stick" comes first. Every route needs the owner's sign.
 */
public class FlylampGoodsRoutes implements Router.Area {

    private static final int STATUS_ON_SALE = 1;
    private static final int STATUS_SOLD_OUT = 2;
    private static final int STATUS_OFF_SALE = 3;

    private Store store;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        router.route("/distribute_item/item", this::goods);
        router.route("/distribute_item/stick", r -> change(r, "stick"));
        router.route("/distribute_item/delete", r -> change(r, "delete"));
        router.route("/distribute_item/offsale", r -> change(r, "offsale"));
        router.route("/distribute_item/onsale", r -> change(r, "onsale"));
        router.route("/distribute_item/share_info", this::shareInfo);
        router.route("/distribute_item/search", this::search);
        router.route("/distribute_item/info", r -> detail(r, true));
        router.route("/mall_item_distribution", r -> detail(r, false));
        router.route("/mall_pintuan/create_tuan", this::createTuan);
        router.route("/mall_marketing", this::market);
        router.route("/mall_marketing/search", this::marketSearch);
        router.route("/mall_marketing/item", this::marketSetting);
        router.route("/mall_marketing/fork", this::fork);
        router.route("/distribute_item", this::editSetting);
        router.route("/distribute_item/edit", this::editPrices);
        router.route("/mall_group/list", this::groups);
        router.route("/mall_group/items", this::groupItems);
        router.route("/mall_group/info", this::groupInfo);
        router.route("/mall_group/create", this::createGroup);
        router.route("/mall_group/edit", this::editGroup);
        router.route("/mall_group/delete", this::deleteGroups);
        router.route("/mall_group/sort", this::sortGroups);
        router.route("/mall_group/change_item_groups", this::changeItemGroups);
    }

    // ---- my goods ----

    private String shopId(Req r) {
        return r.user().get("shopId").getAsString();
    }

    /** The shop's items, stuck ones first (latest stick first), else in store order. */
    private List<JsonObject> myItems(Req r) {
        String shopId = shopId(r);
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : store.list("items")) {
            if (e.getAsJsonObject().get("shopId").getAsString().equals(shopId)) items.add(e.getAsJsonObject());
        }
        items.sort(Comparator.comparingInt((JsonObject o) -> -intOf(o, "stick")));
        return items;
    }

    /** The shop's item with this id; else the request fails. */
    private JsonObject myItem(Req r, String itemId) {
        JsonObject item = store.byId("items", itemId);
        if (item == null || !item.get("shopId").getAsString().equals(shopId(r))) throw new Router.Fail(Router.ERROR, "商品不存在");
        return item;
    }

    private static int intOf(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static int stock(JsonObject item) {
        int stock = 0;
        for (JsonElement sku : item.getAsJsonArray("skus")) stock += sku.getAsJsonObject().get("stock").getAsInt();
        return stock;
    }

    /** 3 off the shelf, 2 sold out, 1 on sale. */
    private static int status(JsonObject item) {
        if (intOf(item, "status") == STATUS_OFF_SALE) return STATUS_OFF_SALE;
        return stock(item) == 0 ? STATUS_SOLD_OUT : STATUS_ON_SALE;
    }

    /** A goods row: {itemId, image, ar, title, sales, quantity, price, errorInfo, link}. */
    private JsonObject row(Req r, JsonObject item) {
        JsonObject o = new JsonObject();
        o.add("itemId", item.get("id"));
        o.addProperty("image", r.fileUrl(item.get("image").getAsString()));
        o.addProperty("ar", "1");
        o.add("title", item.get("title"));
        o.addProperty("sales", String.valueOf(intOf(item, "sales")));
        o.addProperty("quantity", String.valueOf(stock(item)));
        o.add("price", item.get("price"));
        o.addProperty("errorInfo", sourceGone(item) ? "货源已下架" : "");
        o.addProperty("link", FlylampRoutes.SCHEME + "://mallItem?itemId=" + item.get("id").getAsString() + "&status=" + status(item));
        return o;
    }

    /** A distributed item whose market item is gone or off the shelf. */
    private boolean sourceGone(JsonObject item) {
        if (!item.has("sourceItemId")) return false;
        JsonObject source = store.byId("items", item.get("sourceItemId").getAsString());
        return source == null || intOf(source, "status") == STATUS_OFF_SALE;
    }

    /**
     * CategoryGoodsListBean {itemCount {onSale, sellOut, offSale}, list [rows], wp, isEnd}: the
     * shop's goods of the status (1 on sale, 2 sold out, 3 off the shelf), of the category groupId
     * when given; the counts are over the same goods.
     */
    private Object goods(Req r) {
        List<String> inGroup = r.param("groupId").isEmpty() ? null : strings(myGroup(r, r.param("groupId")).getAsJsonArray("itemIds"));
        int status = r.param("status").isEmpty() ? STATUS_ON_SALE : Integer.parseInt(r.param("status"));
        int[] counts = new int[4];
        JsonArray all = new JsonArray();
        for (JsonObject item : myItems(r)) {
            if (inGroup != null && !inGroup.contains(item.get("id").getAsString())) continue;
            counts[status(item)]++;
            if (status(item) == status) all.add(row(r, item));
        }
        JsonObject bean = r.page(all);
        JsonObject count = new JsonObject();
        count.addProperty("onSale", String.valueOf(counts[STATUS_ON_SALE]));
        count.addProperty("sellOut", String.valueOf(counts[STATUS_SOLD_OUT]));
        count.addProperty("offSale", String.valueOf(counts[STATUS_OFF_SALE]));
        bean.add("itemCount", count);
        return ok(bean);
    }

    /** {items: JSON array of item ids}: sticks (to the top), deletes, takes off or puts on the shop's items. */
    private Object change(Req r, String action) {
        List<String> ids = strings(json(r.param("items")).getAsJsonArray());
        if (ids.isEmpty()) throw new Router.Fail(Router.ERROR, "请选择商品");
        int stick = 0;
        for (JsonObject item : myItems(r)) stick = Math.max(stick, intOf(item, "stick"));
        for (String id : ids) {
            JsonObject item = myItem(r, id);
            if (action.equals("stick")) {
                item.addProperty("stick", ++stick);
            } else if (action.equals("offsale")) {
                item.addProperty("status", STATUS_OFF_SALE);
            } else if (action.equals("onsale")) {
                if (sourceGone(item)) throw new Router.Fail(Router.ERROR, "货源已下架，不能上架");
                item.remove("status");
            } else {
                store.list("items").remove(item);
                for (JsonObject group : myGroups(r)) group.getAsJsonArray("itemIds").remove(new JsonPrimitive(id));
            }
        }
        return ok(new JsonObject());
    }

    /** GoodsManagePopularizeBean {share {title, desc, link}}: the item's page for buyers. */
    private Object shareInfo(Req r) {
        JsonObject item = myItem(r, r.param("itemId"));
        JsonObject shop = store.byId("shops", shopId(r));
        JsonObject share = new JsonObject();
        share.add("title", item.get("title"));
        share.addProperty("desc", shop.get("name").getAsString() + " ¥" + item.get("price").getAsString());
        share.addProperty("link", r.base() + "/item?itemId=" + item.get("id").getAsString());
        JsonObject bean = new JsonObject();
        bean.add("share", share);
        return ok(bean);
    }

    /** GoodsSearchBean {onSaleItems, saleOutItems, offSaleItems}: the shop's goods whose title holds the keyword. */
    private Object search(Req r) {
        if (r.param("keyword").isEmpty()) throw new Router.Fail(Router.ERROR, "请填写关键字");
        JsonArray[] byStatus = {null, new JsonArray(), new JsonArray(), new JsonArray()};
        for (JsonObject item : myItems(r)) {
            if (item.get("title").getAsString().contains(r.param("keyword"))) byStatus[status(item)].add(row(r, item));
        }
        JsonObject bean = new JsonObject();
        bean.add("onSaleItems", byStatus[STATUS_ON_SALE]);
        bean.add("saleOutItems", byStatus[STATUS_SOLD_OUT]);
        bean.add("offSaleItems", byStatus[STATUS_OFF_SALE]);
        return ok(bean);
    }

    // ---- detail ----

    /**
     * GoodsDetailBean of the shop's item (mine) or of a market item: itemInfo {status (2 off the
     * shelf), title, desc, price, profit, distributePrice, distributeProfit, discountInfo, sales,
     * city, coverImage {ar, src}, detailContent [{type, text}]}, share, shopInfo {qq} (the
     * supplier's), button (a market item: "clientQq" when the supplier has a QQ, "onShelf" while
     * the shop does not sell it yet), policy (the distribution terms), pintuanInfo {desc,
     * activityId, instruction} when the item has a group-buy activity.
     */
    private Object detail(Req r, boolean mine) {
        JsonObject item = mine ? myItem(r, r.param("itemId")) : marketItem(r.param("itemId"));
        JsonObject source = item.has("sourceItemId") ? store.byId("items", item.get("sourceItemId").getAsString()) : mine ? null : item;
        JsonObject supplier = store.byId("shops", (source != null ? source : item).get("shopId").getAsString());
        JsonObject info = new JsonObject();
        info.addProperty("status", intOf(item, "status") == STATUS_OFF_SALE ? 2 : 1);
        info.add("title", item.get("title"));
        info.addProperty("desc", item.has("desc") ? item.get("desc").getAsString() : "");
        info.add("price", item.get("price"));
        if (source != null) {
            BigDecimal supply = new BigDecimal(source.get("supplyPrice").getAsString());
            info.addProperty("distributePrice", money(supply));
            info.addProperty("profit", money(new BigDecimal(item.get("price").getAsString()).subtract(supply)));
        }
        info.addProperty("discountInfo", "");
        info.addProperty("sales", String.valueOf(intOf(item, "sales")));
        info.addProperty("city", supplier.has("city") ? supplier.get("city").getAsString() : "");
        JsonObject cover = new JsonObject();
        cover.addProperty("ar", 1.0);
        JsonArray src = new JsonArray();
        src.add(r.fileUrl(item.get("image").getAsString()));
        cover.add("src", src);
        info.add("coverImage", cover);
        JsonArray content = new JsonArray();
        if (info.get("desc").getAsString().length() > 0) {
            JsonObject text = new JsonObject();
            text.addProperty("type", "text");
            text.add("text", info.get("desc"));
            content.add(text);
        }
        info.add("detailContent", content);
        JsonObject bean = new JsonObject();
        bean.add("itemInfo", info);
        JsonObject share = new JsonObject();
        share.add("title", item.get("title"));
        share.addProperty("desc", "¥" + item.get("price").getAsString());
        share.addProperty("link", r.base() + "/item?itemId=" + item.get("id").getAsString());
        bean.add("share", share);
        JsonObject shopInfo = new JsonObject();
        shopInfo.addProperty("qq", supplier.has("qq") ? supplier.get("qq").getAsString() : "");
        bean.add("shopInfo", shopInfo);
        JsonArray button = new JsonArray();
        if (!mine) {
            if (supplier.has("qq")) button.add("clientQq");
            if (distributed(r, item) == null) button.add("onShelf");
        }
        bean.add("button", button);
        bean.add("policy", policy(source));
        JsonObject activity = store.data.has("pintuanActivities") ? store.find("pintuanActivities", "itemId", item.get("id").getAsString()) : null;
        if (activity != null) {
            JsonObject pintuan = new JsonObject();
            pintuan.add("desc", activity.get("desc"));
            pintuan.add("activityId", activity.get("id"));
            pintuan.add("instruction", activity.get("instruction"));
            bean.add("pintuanInfo", pintuan);
        }
        return ok(bean);
    }

    /** The distribution terms of a market item: [{content, tip}], none for the shop's own goods. */
    private static JsonArray policy(JsonObject source) {
        JsonArray policy = new JsonArray();
        if (source == null) return policy;
        String[][] terms = {{"一件代发", "下单后由供货商直接发货给买家"}, {"售后由供货商处理", "退换货由供货商受理，利润在买家确认收货后结算"}};
        for (String[] term : terms) {
            JsonObject o = new JsonObject();
            o.addProperty("content", term[0]);
            o.addProperty("tip", term[1]);
            policy.add(o);
        }
        return policy;
    }

    /**
     * {activityId}: the owner opens a group of the group-buy activity ("pintuanTuans" {id,
     * activityId, userId, members}); GroupCreateResultBean {shareInfo} invites to it.
     */
    private Object createTuan(Req r) {
        JsonObject user = r.user();
        JsonObject activity = store.data.has("pintuanActivities") ? store.byId("pintuanActivities", r.param("activityId")) : null;
        if (activity == null) throw new Router.Fail(Router.ERROR, "拼团活动不存在");
        if (!store.data.has("pintuanTuans")) store.data.add("pintuanTuans", new JsonArray());
        JsonObject tuan = new JsonObject();
        tuan.addProperty("id", "gdt" + (store.list("pintuanTuans").size() + 1));
        tuan.add("activityId", activity.get("id"));
        tuan.add("userId", user.get("id"));
        JsonArray members = new JsonArray();
        members.add(user.get("id"));
        tuan.add("members", members);
        store.list("pintuanTuans").add(tuan);
        JsonObject item = store.byId("items", activity.get("itemId").getAsString());
        JsonObject share = new JsonObject();
        share.addProperty("title", user.get("name").getAsString() + "邀请你拼团：" + item.get("title").getAsString());
        share.add("desc", activity.get("desc"));
        share.addProperty("link", r.base() + "/tuan?tuanId=" + tuan.get("id").getAsString());
        JsonObject bean = new JsonObject();
        bean.add("shareInfo", share);
        return ok(bean);
    }

    // ---- categories ----

    /** The shop's categories by priority. */
    private List<JsonObject> myGroups(Req r) {
        String shopId = shopId(r);
        List<JsonObject> groups = new ArrayList<>();
        for (JsonElement e : store.list("goodsGroups")) {
            if (e.getAsJsonObject().get("shopId").getAsString().equals(shopId)) groups.add(e.getAsJsonObject());
        }
        groups.sort(Comparator.comparingInt(g -> intOf(g, "priority")));
        return groups;
    }

    private JsonObject myGroup(Req r, String groupId) {
        for (JsonObject group : myGroups(r)) {
            if (group.get("id").getAsString().equals(groupId)) return group;
        }
        throw new Router.Fail(Router.ERROR, "分类不存在");
    }

    /**
     * GoodsCategoryBean / CategoryEditBean / CategorySettingsBean {list [{groupId, name, itemCount,
     * priority, isSelected}]}: isSelected tells whether the item itemId is in the category.
     */
    private Object groups(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject group : myGroups(r)) {
            JsonObject o = new JsonObject();
            o.add("groupId", group.get("id"));
            o.add("name", group.get("name"));
            o.addProperty("itemCount", String.valueOf(group.getAsJsonArray("itemIds").size()));
            o.addProperty("priority", intOf(group, "priority"));
            o.addProperty("isSelected", group.getAsJsonArray("itemIds").contains(new JsonPrimitive(r.param("itemId"))));
            list.add(o);
        }
        JsonObject bean = new JsonObject();
        bean.add("list", list);
        return ok(bean);
    }

    /**
     * CategoryGoodsBean {list [{itemId, image, ar, title, sales, quantity, price, isSelected}], wp,
     * isEnd}: the shop's goods to choose from (title holding keyword), isSelected when in groupId.
     */
    private Object groupItems(Req r) {
        List<String> inGroup = r.param("groupId").isEmpty() ? new ArrayList<>() : strings(myGroup(r, r.param("groupId")).getAsJsonArray("itemIds"));
        JsonArray all = new JsonArray();
        for (JsonObject item : myItems(r)) {
            if (!item.get("title").getAsString().contains(r.param("keyword"))) continue;
            JsonObject o = row(r, item);
            o.addProperty("isSelected", inGroup.contains(item.get("id").getAsString()));
            all.add(o);
        }
        return ok(r.page(all));
    }

    /** EditCategoryBean {name, itemCount, itemIds (a JSON array as text)}. */
    private Object groupInfo(Req r) {
        JsonObject group = myGroup(r, r.param("groupId"));
        JsonObject bean = new JsonObject();
        bean.add("name", group.get("name"));
        bean.addProperty("itemCount", String.valueOf(group.getAsJsonArray("itemIds").size()));
        bean.addProperty("itemIds", group.getAsJsonArray("itemIds").toString());
        return ok(bean);
    }

    /** {name, itemIds?}: a new category, last by priority. */
    private Object createGroup(Req r) {
        String name = groupName(r, null);
        int priority = 0;
        for (JsonObject group : myGroups(r)) priority = Math.max(priority, intOf(group, "priority"));
        JsonObject group = new JsonObject();
        group.addProperty("id", "gdg" + System.nanoTime());
        group.addProperty("shopId", shopId(r));
        group.addProperty("name", name);
        group.addProperty("priority", priority + 1);
        group.add("itemIds", itemIds(r));
        store.list("goodsGroups").add(group);
        JsonObject bean = new JsonObject();
        bean.add("groupId", group.get("id"));
        return ok(bean);
    }

    /** {groupId, name, itemIds?}: renames the category; given itemIds replace its goods. */
    private Object editGroup(Req r) {
        JsonObject group = myGroup(r, r.param("groupId"));
        group.addProperty("name", groupName(r, group));
        if (r.params.containsKey("itemIds")) group.add("itemIds", itemIds(r));
        return ok(new JsonObject());
    }

    /** The param name: not empty and not the name of another of the shop's categories. */
    private String groupName(Req r, JsonObject self) {
        String name = r.param("name").trim();
        if (name.isEmpty()) throw new Router.Fail(Router.ERROR, "请输入分类名称");
        for (JsonObject group : myGroups(r)) {
            if (group != self && group.get("name").getAsString().equals(name)) throw new Router.Fail(Router.ERROR, "分类名称已存在");
        }
        return name;
    }

    /** The param itemIds (a JSON array), each the shop's item. */
    private JsonArray itemIds(Req r) {
        JsonArray ids = r.param("itemIds").isEmpty() ? new JsonArray() : json(r.param("itemIds")).getAsJsonArray();
        for (String id : strings(ids)) myItem(r, id);
        return ids;
    }

    /** {groupIds: JSON array}. */
    private Object deleteGroups(Req r) {
        for (String id : strings(json(r.param("groupIds")).getAsJsonArray())) store.list("goodsGroups").remove(myGroup(r, id));
        return ok(new JsonObject());
    }

    /** {groups: JSON [{groupId, priority}]}. */
    private Object sortGroups(Req r) {
        for (JsonElement e : json(r.param("groups")).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            myGroup(r, o.get("groupId").getAsString()).addProperty("priority", o.get("priority").getAsInt());
        }
        return ok(new JsonObject());
    }

    /** {itemId, groupIds: JSON array}: the item is in exactly these categories. */
    private Object changeItemGroups(Req r) {
        String itemId = myItem(r, r.param("itemId")).get("id").getAsString();
        List<String> groupIds = strings(json(r.param("groupIds")).getAsJsonArray());
        for (String id : groupIds) myGroup(r, id);
        JsonPrimitive item = new JsonPrimitive(itemId);
        for (JsonObject group : myGroups(r)) {
            JsonArray ids = group.getAsJsonArray("itemIds");
            ids.remove(item);
            if (groupIds.contains(group.get("id").getAsString())) ids.add(item);
        }
        return ok(new JsonObject());
    }

    // ---- market ----

    /** A market item: an item of the platform that carries a supplyPrice; else the request fails. */
    private JsonObject marketItem(String itemId) {
        JsonObject item = store.byId("items", itemId);
        if (item == null || !item.has("supplyPrice") || intOf(item, "status") == STATUS_OFF_SALE) throw new Router.Fail(Router.ERROR, "商品不存在");
        return item;
    }

    /** The market items of the request's platform, on the shelf, with a supplyPrice. */
    private List<JsonObject> marketItems(Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : store.list("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject shop = store.byId("shops", item.get("shopId").getAsString());
            if (item.has("supplyPrice") && intOf(item, "status") != STATUS_OFF_SALE && shop != null
                    && shop.get("platformId").getAsString().equals(r.platformId())) {
                items.add(item);
            }
        }
        return items;
    }

    /** A market row: {itemId, image, ar, title, desc, price (suggested), profit (over the supply price), isDistributed, link}. */
    private JsonObject marketRow(Req r, JsonObject item) {
        JsonObject o = new JsonObject();
        o.add("itemId", item.get("id"));
        o.addProperty("image", r.fileUrl(item.get("image").getAsString()));
        o.addProperty("ar", "1");
        o.add("title", item.get("title"));
        o.addProperty("desc", item.has("desc") ? item.get("desc").getAsString() : "");
        o.add("price", item.get("price"));
        o.addProperty("profit", money(new BigDecimal(item.get("price").getAsString()).subtract(new BigDecimal(item.get("supplyPrice").getAsString()))));
        o.addProperty("isDistributed", distributed(r, item) == null ? "0" : "1");
        o.addProperty("link", FlylampRoutes.SCHEME + "://marketMallItem?itemId=" + item.get("id").getAsString());
        return o;
    }

    private static final String[][] SORTS = {{"", "综合排序"}, {"sales", "销量优先"}, {"price_asc", "价格从低到高"}, {"price_desc", "价格从高到低"}};

    /**
     * Without params: TabMarketBean {list [{name, value (categoryId)}]}, the platform's categories.
     * With categoryId / general (sort) / wp: SubCategoryBean {list [market rows], sifts [{options
     * [{name, value, isSelected}]}], wp, isEnd}.
     */
    private Object market(Req r) {
        r.user();
        if (r.param("categoryId").isEmpty() && r.param("general").isEmpty() && r.param("key").isEmpty() && r.param("wp").isEmpty()) {
            JsonArray tabs = new JsonArray();
            for (JsonElement e : store.list("categories")) {
                JsonObject c = e.getAsJsonObject();
                if (!c.get("platformId").getAsString().equals(r.platformId())) continue;
                JsonObject o = new JsonObject();
                o.add("name", c.get("name"));
                o.add("value", c.get("id"));
                tabs.add(o);
            }
            JsonObject bean = new JsonObject();
            bean.add("list", tabs);
            return ok(bean);
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : marketItems(r)) {
            if (r.param("categoryId").isEmpty() || item.get("categoryId").getAsString().equals(r.param("categoryId"))) items.add(item);
        }
        String sort = r.param("general");
        if (sort.equals("sales")) items.sort(Comparator.comparingInt((JsonObject o) -> -intOf(o, "sales")));
        if (sort.startsWith("price")) items.sort(Comparator.comparing((JsonObject o) -> new BigDecimal(o.get("price").getAsString())));
        if (sort.equals("price_desc")) java.util.Collections.reverse(items);
        JsonArray all = new JsonArray();
        for (JsonObject item : items) all.add(marketRow(r, item));
        JsonObject bean = r.page(all);
        JsonArray options = new JsonArray();
        for (String[] s : SORTS) {
            JsonObject o = new JsonObject();
            o.addProperty("name", s[1]);
            o.addProperty("value", s[0]);
            o.addProperty("isSelected", s[0].equals(sort));
            options.add(o);
        }
        JsonObject sift = new JsonObject();
        sift.add("options", options);
        JsonArray sifts = new JsonArray();
        sifts.add(sift);
        bean.add("sifts", sifts);
        return ok(bean);
    }

    /** SearchResultBean {list [market rows], wp, isEnd}: the market items whose title holds key. */
    private Object marketSearch(Req r) {
        r.user();
        JsonArray all = new JsonArray();
        for (JsonObject item : marketItems(r)) {
            if (item.get("title").getAsString().contains(r.param("key"))) all.add(marketRow(r, item));
        }
        return ok(r.page(all));
    }

    /**
     * OnSaleSettingsBean of a market item to put into the shop: itemInfo {itemId, title, desc,
     * coverImage}, policy, groupIds [], skus {ratio, list [{skuId, spec, quantity, price
     * (suggested), minPrice (the supply price)}]}; ratio is the item's suggested profit share.
     */
    private Object marketSetting(Req r) {
        JsonObject item = marketItem(r.param("itemId"));
        if (distributed(r, item) != null) throw new Router.Fail(Router.ERROR, "该商品已在你的店铺中");
        return ok(setting(r, item, item, new JsonArray()));
    }

    /** The same of the shop's distributed item to edit: its categories, salePrice its retail price. */
    private Object editSetting(Req r) {
        JsonObject item = myItem(r, r.param("itemId"));
        JsonObject source = item.has("sourceItemId") ? store.byId("items", item.get("sourceItemId").getAsString()) : null;
        JsonArray groupIds = new JsonArray();
        for (JsonObject group : myGroups(r)) {
            if (group.getAsJsonArray("itemIds").contains(item.get("id"))) groupIds.add(group.get("id"));
        }
        return ok(setting(r, item, source, groupIds));
    }

    private JsonObject setting(Req r, JsonObject item, JsonObject source, JsonArray groupIds) {
        JsonObject info = new JsonObject();
        info.add("itemId", item.get("id"));
        info.add("title", item.get("title"));
        info.addProperty("desc", item.has("desc") ? item.get("desc").getAsString() : "");
        JsonObject cover = new JsonObject();
        cover.addProperty("ar", 1.0);
        JsonArray src = new JsonArray();
        src.add(r.fileUrl(item.get("image").getAsString()));
        cover.add("src", src);
        info.add("coverImage", cover);
        JsonArray list = new JsonArray();
        for (JsonElement e : item.getAsJsonArray("skus")) {
            JsonObject sku = e.getAsJsonObject();
            JsonObject sourceSku = sourceSku(source, sku);
            JsonObject o = new JsonObject();
            o.add("skuId", sku.get("id"));
            o.add("spec", sku.get("spec"));
            o.addProperty("quantity", sku.get("stock").getAsString());
            o.add("price", (sourceSku != null ? sourceSku : sku).get("price"));
            if (sourceSku != null) o.add("minPrice", sourceSku.get("supplyPrice"));
            if (source != item) o.add("salePrice", sku.get("price"));
            list.add(o);
        }
        JsonObject skus = new JsonObject();
        BigDecimal price = new BigDecimal(item.get("price").getAsString());
        skus.addProperty("ratio", source == null ? 1.0
                : price.subtract(new BigDecimal(source.get("supplyPrice").getAsString())).divide(price, 2, java.math.RoundingMode.HALF_UP).doubleValue());
        skus.add("list", list);
        JsonObject bean = new JsonObject();
        bean.add("itemInfo", info);
        bean.add("policy", policy(source != null ? source : item));
        bean.add("groupIds", groupIds);
        bean.add("skus", skus);
        return bean;
    }

    /** The market SKU behind the sku: itself in a market item, its sourceSkuId in a distributed one. */
    private static JsonObject sourceSku(JsonObject source, JsonObject sku) {
        if (source == null) return null;
        String id = sku.has("sourceSkuId") ? sku.get("sourceSkuId").getAsString() : sku.get("id").getAsString();
        for (JsonElement e : source.getAsJsonArray("skus")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * {itemId, groupIds?, skus [{skuId, price}]}: the market item becomes an item of the shop
     * (the supplier's SKUs at these retail prices, not below the supply price), in the categories.
     */
    private Object fork(Req r) {
        JsonObject source = marketItem(r.param("itemId"));
        if (distributed(r, source) != null) throw new Router.Fail(Router.ERROR, "该商品已在你的店铺中");
        JsonObject item = new JsonObject();
        item.addProperty("id", "gdf" + System.nanoTime());
        item.addProperty("shopId", shopId(r));
        item.add("categoryId", source.get("categoryId"));
        item.add("sourceItemId", source.get("id"));
        item.add("title", source.get("title"));
        if (source.has("desc")) item.add("desc", source.get("desc"));
        item.add("image", source.get("image"));
        JsonArray skus = new JsonArray();
        for (JsonElement e : source.getAsJsonArray("skus")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject sku = new JsonObject();
            sku.addProperty("id", item.get("id").getAsString() + "-" + s.get("id").getAsString());
            sku.add("sourceSkuId", s.get("id"));
            sku.add("spec", s.get("spec"));
            sku.add("price", s.get("price"));
            sku.add("stock", s.get("stock"));
            skus.add(sku);
        }
        item.add("skus", skus);
        setPrices(item, source, json(r.param("skus")).getAsJsonArray());
        JsonArray groupIds = itemGroups(r);
        store.list("items").add(item);
        putInGroups(r, item, groupIds);
        return ok(new JsonObject());
    }

    /** {distributeItemId, groupIds?, skus [{skuId, price}]}: new retail prices (and categories) of the shop's item. */
    private Object editPrices(Req r) {
        JsonObject item = myItem(r, r.param("distributeItemId"));
        JsonObject source = item.has("sourceItemId") ? store.byId("items", item.get("sourceItemId").getAsString()) : null;
        JsonArray groupIds = itemGroups(r);
        setPrices(item, source, json(r.param("skus")).getAsJsonArray());
        if (r.params.containsKey("groupIds")) putInGroups(r, item, groupIds);
        return ok(new JsonObject());
    }

    /** Sets each SKU's retail price (a fork's SKUs are named by the market SKU ids); the item's price is the lowest. */
    private static void setPrices(JsonObject item, JsonObject source, JsonArray prices) {
        for (JsonElement e : prices) {
            JsonObject p = e.getAsJsonObject();
            JsonObject sku = null;
            for (JsonElement s : item.getAsJsonArray("skus")) {
                JsonObject o = s.getAsJsonObject();
                if (o.get("id").getAsString().equals(p.get("skuId").getAsString())
                        || o.has("sourceSkuId") && o.get("sourceSkuId").getAsString().equals(p.get("skuId").getAsString())) sku = o;
            }
            if (sku == null) throw new Router.Fail(Router.ERROR, "规格不存在");
            BigDecimal price;
            try {
                price = new BigDecimal(p.get("price").getAsString());
            } catch (NumberFormatException ex) {
                throw new Router.Fail(Router.ERROR, "请输入正确的零售价");
            }
            JsonObject sourceSku = sourceSku(source, sku);
            if (sourceSku != null && price.compareTo(new BigDecimal(sourceSku.get("supplyPrice").getAsString())) < 0) {
                throw new Router.Fail(Router.ERROR, "零售价不能低于进货价");
            }
            sku.addProperty("price", money(price));
        }
        BigDecimal lowest = null;
        for (JsonElement s : item.getAsJsonArray("skus")) {
            BigDecimal price = new BigDecimal(s.getAsJsonObject().get("price").getAsString());
            if (lowest == null || price.compareTo(lowest) < 0) lowest = price;
        }
        item.addProperty("price", money(lowest));
    }

    /** The param groupIds (a JSON array), each the shop's category. */
    private JsonArray itemGroups(Req r) {
        JsonArray ids = r.param("groupIds").isEmpty() ? new JsonArray() : json(r.param("groupIds")).getAsJsonArray();
        for (String id : strings(ids)) myGroup(r, id);
        return ids;
    }

    private void putInGroups(Req r, JsonObject item, JsonArray groupIds) {
        for (JsonObject group : myGroups(r)) {
            JsonArray ids = group.getAsJsonArray("itemIds");
            ids.remove(item.get("id"));
            if (groupIds.contains(group.get("id"))) ids.add(item.get("id"));
        }
    }

    /** The shop's item distributed from the market item, or null. */
    private JsonObject distributed(Req r, JsonObject marketItem) {
        for (JsonObject item : myItems(r)) {
            if (item.has("sourceItemId") && item.get("sourceItemId").equals(marketItem.get("id"))) return item;
        }
        return null;
    }

    // ---- helpers ----

    private static JsonElement json(String text) {
        if (text.isEmpty()) throw new Router.Fail(Router.ERROR, "参数错误");
        return JsonParser.parseString(text);
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : array) list.add(e.getAsString());
        return list;
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

}
