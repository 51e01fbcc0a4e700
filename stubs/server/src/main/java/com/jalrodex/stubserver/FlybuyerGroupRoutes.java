package com.jalrodex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.jalrodex.stubserver.FlylampOrderRoutes.TUAN_OPEN;
import static com.jalrodex.stubserver.FlylampOrderRoutes.created;
import static com.jalrodex.stubserver.FlylampOrderRoutes.remaining;
import static com.jalrodex.stubserver.Router.ok;

/**
 * flybuyer's group buying on the paths flylamp's group routes answer too (routes go by path): a
 * signed-in shop owner gets FlylampOrderRoutes' answer, anyone else the buyer's. The activities are
 * "pintuanActivities", the groups "pintuanTuans" (members: user ids, the leader first). An order
 * placed with an activity (/mall_order/generate, skus[].activity) starts a group or joins the one
 * named by activityGroupId, and keeps it as its tuanId.
 */
public class FlybuyerGroupRoutes implements Router.Area {

    private static final String LINK_PREFIX = FlybuyerRoutes.SCHEME + "://";
    private static final int PAGE_SIZE = 10;

    private final Map<String, Router.Route> others = new HashMap<>();
    private Store store;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        Router capture = new Router(store) {
            @Override
            public void route(String path, Route route) {
                others.put(path, route);
            }
        };
        new FlylampOrderRoutes().register(capture, store);
        new FlybuyerItemRoutes().register(capture, store);
        Router.Route owners = others.get("/mall_pintuan/activities");
        router.route("/mall_pintuan/activities", r -> owner(r) ? owners.handle(r) : activities(r));
        router.route("/mall_pintuan/joins", r -> owner(r) ? others.get("/mall_pintuan/joins").handle(r) : joins(r));
        router.route("/mall_pintuan/tuandetail", r -> owner(r) ? others.get("/mall_pintuan/tuandetail").handle(r) : tuanDetail(r));
        new FlybuyerOrderRoutes().register(capture, store);
        router.route("/mall_order/confirm", this::confirm);
        router.route("/mall_order/generate", this::generate);
    }

    private boolean owner(Req r) {
        JsonObject user = r.userOrNull();
        return user != null && !str(user, "shopId").isEmpty();
    }

    /** {keywords?, itemType?, activityType?, wp}: GroupItemsBean of the activities whose item title holds the keywords. */
    private Object activities(Req r) {
        // the list screen passes its unset filters on to the search screen as "null"
        String itemType = r.param("itemType").equals("null") ? "" : r.param("itemType");
        String activityType = r.param("activityType").equals("null") ? "" : r.param("activityType");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("pintuanActivities")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject item = store.byId("items", str(a, "itemId"));
            if (!str(item, "title").contains(r.param("keywords").trim())) continue;
            if (!itemType.isEmpty() && !itemType.equals(str(item, "itemType").isEmpty() ? "0" : str(item, "itemType"))) continue;
            if (!activityType.isEmpty() && !activityType.equals(activityType(a))) continue;
            found.add(a);
        }
        int from = from(r);
        int to = Math.min(from + PAGE_SIZE, found.size());
        JsonArray list = new JsonArray();
        for (JsonObject a : found.subList(Math.min(from, to), to)) {
            JsonObject item = store.byId("items", str(a, "itemId"));
            JsonObject o = new JsonObject();
            o.addProperty("cover", r.fileUrl(str(item, "image")));
            o.addProperty("ar", 1.0);
            o.add("title", item.get("title"));
            o.addProperty("price", "￥" + str(a, "price"));
            o.addProperty("pinQuantity", str(a, "pinQuantity") + "人团");
            o.addProperty("link", itemLink(a));
            list.add(o);
        }
        JsonObject bean = page(list, to, found.size());
        bean.addProperty("title", "拼团");
        return ok(bean);
    }

    /** {wp}: GroupMyItemsBean of the groups the user started or joined, newest first. */
    private Object joins(Req r) {
        String userId = str(r.user(), "id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("pintuanTuans")) {
            if (members(e.getAsJsonObject()).contains(userId)) found.add(0, e.getAsJsonObject());
        }
        int from = from(r);
        int to = Math.min(from + PAGE_SIZE, found.size());
        JsonArray list = new JsonArray();
        for (JsonObject t : found.subList(Math.min(from, to), to)) {
            JsonObject a = activity(t);
            JsonObject item = store.byId("items", str(a, "itemId"));
            JsonObject o = new JsonObject();
            o.addProperty("title", str(a, "pinQuantity") + "人拼团");
            o.addProperty("status", status(t, userId));
            o.addProperty("statusDesc", statusDesc(status(t, userId)));
            o.addProperty("createTime", time(created(t)));
            o.addProperty("deadline", created(t) + TUAN_OPEN);
            o.addProperty("remainingPerson", String.valueOf(remaining(store, t)));
            JsonArray others = new JsonArray();
            for (String m : members(t)) if (!m.equals(userId)) others.add(r.fileUrl(str(store.byId("users", m), "avatar")));
            o.add("otherMembers", others);
            o.addProperty("link", LINK_PREFIX + "groupDetail?tuanId=" + str(t, "id"));
            JsonObject info = new JsonObject();
            info.addProperty("cover", r.fileUrl(str(item, "image")));
            info.add("name", item.get("title"));
            info.addProperty("price", "￥" + str(a, "price"));
            info.addProperty("needPersons", str(a, "pinQuantity") + "人团");
            info.addProperty("link", itemLink(a));
            o.add("itemInfo", info);
            list.add(o);
        }
        return ok(page(list, to, found.size()));
    }

    /** {tuanId, wp}: GroupDetailBean of the group as the user sees it; the other activities are its paged recommends. */
    private Object tuanDetail(Req r) {
        JsonObject t = store.byId("pintuanTuans", r.param("tuanId"));
        if (t == null) throw new Router.Fail(Router.ERROR, "拼团不存在");
        JsonObject user = r.userOrNull();
        int status = status(t, user == null ? "" : str(user, "id"));
        JsonObject a = activity(t);
        JsonObject item = store.byId("items", str(a, "itemId"));
        JsonObject bean = new JsonObject();
        bean.add("tuanId", t.get("id"));
        bean.add("activityId", a.get("id"));
        bean.addProperty("activityType", activityType(a));
        bean.addProperty("status", status);
        bean.addProperty("statusDesc", statusDesc(status));
        bean.addProperty("remainingPerson", String.valueOf(remaining(store, t)));
        bean.addProperty("deadline", created(t) + TUAN_OPEN);
        JsonObject info = new JsonObject();
        info.add("shopId", item.get("shopId"));
        info.addProperty("itemType", str(item, "itemType").isEmpty() ? 0 : item.get("itemType").getAsInt());
        info.addProperty("price", "￥" + str(a, "price"));
        info.add("name", item.get("title"));
        info.addProperty("cover", r.fileUrl(str(item, "image")));
        info.add("discount", a.get("desc"));
        info.addProperty("accumulated", str(a, "pinQuantity") + "人团");
        info.addProperty("link", itemLink(a));
        bean.add("itemInfo", info);
        bean.add("skuInfo", skuInfo(r, a));
        JsonObject share = new JsonObject();
        share.addProperty("title", str(store.byId("users", str(t, "userId")), "name") + "邀请你拼团：" + str(item, "title"));
        share.add("desc", a.get("desc"));
        share.addProperty("link", LINK_PREFIX + "groupDetail?tuanId=" + str(t, "id"));
        bean.add("shareInfo", share);
        JsonObject create = new JsonObject();
        create.addProperty("avatar", r.fileUrl(str(store.byId("users", str(t, "userId")), "avatar")));
        bean.add("createInfo", create);
        JsonArray members = new JsonArray();
        for (String id : members(t)) {
            JsonObject u = store.byId("users", id);
            JsonObject m = new JsonObject();
            m.addProperty("avatar", r.fileUrl(str(u, "avatar")));
            m.add("uname", u.get("name"));
            m.addProperty("joinTime", time(t.has("joinTimes") && t.getAsJsonObject("joinTimes").has(id)
                    ? t.getAsJsonObject("joinTimes").get(id).getAsLong() : created(t)));
            m.addProperty("isLeader", id.equals(str(t, "userId")));
            members.add(m);
        }
        bean.add("members", members);
        List<JsonObject> others = new ArrayList<>();
        for (JsonElement e : store.list("pintuanActivities")) if (!e.equals(a)) others.add(e.getAsJsonObject());
        int from = from(r);
        int to = Math.min(from + PAGE_SIZE, others.size());
        JsonArray recommends = new JsonArray();
        for (JsonObject o : others.subList(Math.min(from, to), to)) {
            JsonObject it = store.byId("items", str(o, "itemId"));
            JsonObject rec = new JsonObject();
            rec.addProperty("cover", r.fileUrl(str(it, "image")));
            rec.addProperty("ar", 1.0);
            rec.add("name", it.get("title"));
            rec.add("desc", o.get("desc"));
            rec.addProperty("price", "￥" + str(o, "price"));
            rec.addProperty("link", itemLink(o));
            recommends.add(rec);
        }
        bean.add("recommends", recommends);
        bean.addProperty("wp", String.valueOf(to));
        bean.addProperty("isEnd", to >= others.size());
        return ok(bean);
    }

    /** The item's SKUs at the group price, as the item page (/mall_item with the activity) gives them. */
    private JsonElement skuInfo(Req r, JsonObject a) {
        Map<String, String> params = new HashMap<>(r.params);
        r.params.put("itemId", str(a, "itemId"));
        r.params.put("activityId", str(a, "id"));
        JsonObject answer = (JsonObject) others.get("/mall_item").handle(r);
        r.params.clear();
        r.params.putAll(params);
        return answer.getAsJsonObject("data").getAsJsonObject("pintuanInfo").get("skuInfo");
    }

    /** The buyer's /mall_order/confirm, each line keeping the activity it was bought with (skus[].activity), for /generate. */
    private Object confirm(Req r) {
        JsonObject answer = (JsonObject) others.get("/mall_order/confirm").handle(r);
        if (answer.get("code").getAsInt() != 0 || r.param("skus").isEmpty()) return answer;
        Map<String, JsonElement> acts = new HashMap<>();
        for (JsonElement e : JsonParser.parseString(r.param("skus")).getAsJsonArray()) {
            if (e.getAsJsonObject().has("activity")) acts.put(str(e.getAsJsonObject(), "skuId"), e.getAsJsonObject().get("activity"));
        }
        for (JsonElement info : answer.getAsJsonObject("data").getAsJsonArray("orderInfo")) {
            for (JsonElement sku : info.getAsJsonObject().getAsJsonArray("skuInfo")) {
                JsonElement act = acts.get(str(sku.getAsJsonObject(), "skuId"));
                if (act != null) sku.getAsJsonObject().add("activity", act);
            }
        }
        return answer;
    }

    /**
     * The buyer's /mall_order/generate; then each line bought with an activity starts a group, or
     * joins the open group named by activityGroupId (which must not be full, closed or joined).
     */
    private Object generate(Req r) {
        List<JsonObject> acts = new ArrayList<>();
        if (!r.param("orderInfos").isEmpty()) {
            for (JsonElement e : JsonParser.parseString(r.param("orderInfos")).getAsJsonArray()) {
                for (JsonElement s : e.getAsJsonObject().getAsJsonArray("skus")) {
                    JsonElement act = s.getAsJsonObject().get("activity");
                    if (act != null && act.isJsonObject() && !str(act.getAsJsonObject(), "activityId").isEmpty()) acts.add(act.getAsJsonObject());
                }
            }
        }
        String userId = acts.isEmpty() ? "" : str(r.user(), "id");
        for (JsonObject act : acts) {
            JsonObject t = store.byId("pintuanTuans", str(act, "activityGroupId"));
            if (!str(act, "activityGroupId").isEmpty() && (t == null || status(t, userId) != 1)) throw new Router.Fail(Router.ERROR, "该团已满或已结束，请重新开团");
        }
        Object answer = others.get("/mall_order/generate").handle(r);
        if (((JsonObject) answer).get("code").getAsInt() != 0) return answer;
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject act : acts) {
            JsonObject t = store.byId("pintuanTuans", str(act, "activityGroupId"));
            if (t == null) {
                t = new JsonObject();
                t.addProperty("id", "fbgt" + (store.list("pintuanTuans").size() + 1));
                t.add("activityId", act.get("activityId"));
                t.addProperty("userId", userId);
                t.add("members", new JsonArray());
                t.addProperty("createTime", now);
                store.list("pintuanTuans").add(t);
            } else {
                if (!t.has("joinTimes")) t.add("joinTimes", new JsonObject());
                t.getAsJsonObject("joinTimes").addProperty(userId, now);
            }
            t.getAsJsonArray("members").add(userId);
            // the order of the activity's item is placed in the group (the payLink names the new orders)
            for (String id : ((JsonObject) answer).getAsJsonObject("data").get("payLink").getAsString().replaceAll(".*orders=", "").split(",")) {
                JsonObject o = store.byId("orders", id);
                for (JsonElement l : o.getAsJsonArray("lines")) {
                    if (str(l.getAsJsonObject(), "itemId").equals(str(activity(t), "itemId"))) o.add("tuanId", t.get("id"));
                }
            }
        }
        return answer;
    }

    /** 1 open to the user, 2 the user's open group, 3 full with the user, 4 closed unfilled, 5 full without the user. */
    private int status(JsonObject t, String userId) {
        boolean in = members(t).contains(userId);
        if (remaining(store, t) == 0) return in ? 3 : 5;
        if (System.currentTimeMillis() / 1000 >= created(t) + TUAN_OPEN) return 4;
        return in ? 2 : 1;
    }

    private static String statusDesc(int status) {
        return new String[]{"", "拼团中", "拼团中，等待好友参团", "拼团成功", "拼团失败，人数不足", "该团已满"}[status];
    }

    private List<String> members(JsonObject t) {
        List<String> ids = new ArrayList<>();
        for (JsonElement m : t.getAsJsonArray("members")) ids.add(m.getAsString());
        return ids;
    }

    private JsonObject activity(JsonObject t) {
        return store.byId("pintuanActivities", str(t, "activityId"));
    }

    private static String activityType(JsonObject a) {
        return str(a, "activityType").isEmpty() ? "1" : str(a, "activityType");
    }

    private static String itemLink(JsonObject a) {
        return LINK_PREFIX + "mallItem?itemId=" + str(a, "itemId") + "&activityId=" + str(a, "id");
    }

    private static int from(Req r) {
        return r.param("wp").isEmpty() ? 0 : Integer.parseInt(r.param("wp"));
    }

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

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
