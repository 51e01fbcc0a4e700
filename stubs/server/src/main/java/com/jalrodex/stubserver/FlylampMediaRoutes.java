package com.jalrodex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.jalrodex.stubserver.Router.ok;

/**
 * flylamp's customers' and friends' orders, a friend's data, the owner's media tags (mediaTags
 * listed in the user's "mediaTags", in their order), sharing an article, and the plain HTML article
 * and instruction (flmInstruction) pages that the app's web views load.
 */
public class FlylampMediaRoutes implements Router.Area {

    private static final String LINK_PREFIX = FlylampRoutes.SCHEME + "://";
    private static final int PAGE_SIZE = 10;
    private static final String[] STATUS = {"", "待付款", "待发货", "待收货", "待评价", "已完成", "已取消"};

    private Store store;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        router.route("/distribute_client/orders", r -> orders(r, r.param("userId")));
        router.route("/distribute_distributor/info", this::friend);
        router.route("/distribute_distributor/orders", r -> orders(r, friendOf(r).get("id").getAsString()));
        router.route("/user_tag/list", this::tags);
        router.route("/user_tag/add", this::addTag);
        router.route("/user_tag/del", this::delTag);
        router.route("/user_tag_sort", this::sortTags);
        router.route("/media/share", this::share);
        router.route("/media/callback", this::shared);
        router.route("/media/article", this::article);
        router.route("/media/instruction", this::instruction);
    }

    // ---------------------------------------------------------------- orders and friends

    /**
     * {status ("0" all), scope? ("1" own goods, "2" distributed), wp}: the orders that buyerId placed
     * at the owner's shop, newest first, in the order list's shape (CustomerOrderListBean).
     */
    private Object orders(Req r, String buyerId) {
        JsonElement shopId = r.user().get("shopId");
        String status = r.param("status").isEmpty() ? "0" : r.param("status");
        String scope = r.param("scope").isEmpty() ? "0" : r.param("scope");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!o.get("shopId").equals(shopId) || !o.get("userId").getAsString().equals(buyerId)) continue;
            if (o.has("shopDeleted") && o.get("shopDeleted").getAsBoolean()) continue;
            if (!"0".equals(status) && !status.equals(o.get("status").getAsString())) continue;
            if (!"0".equals(scope) && distributed(o) != "2".equals(scope)) continue;
            found.add(0, o);
        }
        int from = r.param("wp").isEmpty() ? 0 : Integer.parseInt(r.param("wp"));
        int to = Math.min(from + PAGE_SIZE, found.size());
        JsonArray list = new JsonArray();
        for (JsonObject o : found.subList(Math.min(from, to), to)) {
            JsonObject item = new JsonObject();
            item.add("orderId", o.get("id"));
            item.addProperty("link", LINK_PREFIX + "orderDetail?orderId=" + o.get("id").getAsString());
            item.add("status", o.get("status"));
            item.addProperty("statusForShow", STATUS[o.get("status").getAsInt()]);
            item.addProperty("shippingFee", "运费￥" + o.get("shippingFee").getAsString());
            item.addProperty("totalPrice", "￥" + o.get("totalPrice").getAsString());
            JsonObject buttons = new JsonObject();
            if ("1".equals(o.get("status").getAsString())) buttons.addProperty("showCanceling", "");
            if ("5".equals(o.get("status").getAsString()) || "6".equals(o.get("status").getAsString())) buttons.addProperty("showDeleting", "");
            item.add("buttons", buttons);
            JsonArray skus = new JsonArray();
            for (JsonElement l : o.getAsJsonArray("lines")) {
                JsonObject line = l.getAsJsonObject();
                JsonObject s = new JsonObject();
                s.addProperty("image", r.fileUrl(line.get("image").getAsString()));
                s.add("title", line.get("title"));
                s.add("skuDesc", line.get("spec"));
                s.addProperty("oPrice", line.get("oPrice").getAsString().isEmpty() ? "" : "￥" + line.get("oPrice").getAsString());
                s.addProperty("price", "￥" + line.get("price").getAsString());
                s.addProperty("amount", line.get("amount").getAsString());
                s.add("refundStatusShow", line.get("refundStatus"));
                skus.add(s);
            }
            JsonObject info = new JsonObject();
            info.add("shopName", store.byId("shops", shopId.getAsString()).get("name"));
            info.addProperty("shopLink", LINK_PREFIX + "shop");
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

    private boolean distributed(JsonObject o) {
        for (JsonElement l : o.getAsJsonArray("lines")) {
            JsonObject item = store.byId("items", l.getAsJsonObject().get("itemId").getAsString());
            if (item != null && item.has("sourceItemId") && !item.get("sourceItemId").getAsString().isEmpty()) return true;
        }
        return false;
    }

    /** The user named by userId whom the signed-in owner invited; else "好友不存在". */
    private JsonObject friendOf(Req r) {
        JsonObject owner = r.user();
        JsonObject friend = store.byId("users", r.param("userId"));
        if (friend == null || !friend.has("inviterId") || !friend.get("inviterId").equals(owner.get("id"))) {
            throw new Router.Fail(Router.ERROR, "好友不存在");
        }
        return friend;
    }

    /** DistributorDataBean {userInfo {name, phone}, infos [{name, value, link}]}: membership and orders at the owner's shop (linking to them). */
    private Object friend(Req r) {
        JsonObject friend = friendOf(r);
        JsonElement shopId = r.user().get("shopId");
        int count = 0;
        java.math.BigDecimal spent = java.math.BigDecimal.ZERO.setScale(2);
        for (JsonElement e : store.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            String status = o.get("status").getAsString();
            if (!o.get("shopId").equals(shopId) || !o.get("userId").equals(friend.get("id")) || "1".equals(status) || "6".equals(status)) continue;
            count++;
            spent = spent.add(new java.math.BigDecimal(o.get("totalPrice").getAsString()));
        }
        String phone = friend.get("phone").getAsString();
        JsonObject info = new JsonObject();
        info.add("name", friend.get("name"));
        info.addProperty("phone", phone.substring(0, 3) + "****" + phone.substring(7));
        boolean vip = friend.has("vip") && friend.get("vip").getAsBoolean();
        String[][] rows = {{"会员", vip ? "VIP" : "普通", ""}, {"订单数", String.valueOf(count), LINK_PREFIX + "distributorOrders?userId=" + friend.get("id").getAsString()},
                {"消费金额", "¥" + spent, ""}};
        JsonArray infos = new JsonArray();
        for (String[] row : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("name", row[0]);
            o.addProperty("value", row[1]);
            o.addProperty("link", row[2]);
            infos.add(o);
        }
        JsonObject bean = new JsonObject();
        bean.add("userInfo", info);
        bean.add("infos", infos);
        return ok(bean);
    }

    // ---------------------------------------------------------------- media tags

    /** MediaEditBean {mine [{tagId, name}], recommend [{tagId, name}]}: the owner's tags, then the others. */
    private Object tags(Req r) {
        JsonArray mine = r.user().getAsJsonArray("mediaTags");
        JsonArray mineRows = new JsonArray();
        for (JsonElement id : mine) mineRows.add(tag(store.byId("mediaTags", id.getAsString())));
        JsonArray recommend = new JsonArray();
        for (JsonElement e : store.list("mediaTags")) {
            if (!mine.contains(e.getAsJsonObject().get("id"))) recommend.add(tag(e.getAsJsonObject()));
        }
        JsonObject bean = new JsonObject();
        bean.add("mine", mineRows);
        bean.add("recommend", recommend);
        return ok(bean);
    }

    private static JsonObject tag(JsonObject t) {
        JsonObject o = new JsonObject();
        o.add("tagId", t.get("id"));
        o.add("name", t.get("name"));
        return o;
    }

    /** {tagId}: the tag joins the end of the owner's tags. */
    private Object addTag(Req r) {
        JsonArray mine = r.user().getAsJsonArray("mediaTags");
        if (store.byId("mediaTags", r.param("tagId")) == null) throw new Router.Fail(Router.ERROR, "标签不存在");
        if (mine.contains(new JsonPrimitive(r.param("tagId")))) throw new Router.Fail(Router.ERROR, "已添加");
        mine.add(r.param("tagId"));
        return ok(new JsonObject());
    }

    /** {tagId}: the tag leaves the owner's tags. */
    private Object delTag(Req r) {
        if (!r.user().getAsJsonArray("mediaTags").remove(new JsonPrimitive(r.param("tagId")))) {
            throw new Router.Fail(Router.ERROR, "标签不存在");
        }
        return ok(new JsonObject());
    }

    /** {tags: JSON [{tagId, priority}]}: the owner's tags in ascending priority; every tag must be one of theirs. */
    private Object sortTags(Req r) {
        JsonArray mine = r.user().getAsJsonArray("mediaTags");
        List<JsonObject> tags = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(r.param("tags").isEmpty() ? "[]" : r.param("tags")).getAsJsonArray()) {
            tags.add(e.getAsJsonObject());
        }
        if (tags.size() != mine.size()) throw new Router.Fail(Router.ERROR, "标签不全");
        tags.sort((a, b) -> Integer.compare(a.get("priority").getAsInt(), b.get("priority").getAsInt()));
        JsonArray sorted = new JsonArray();
        for (JsonObject t : tags) {
            if (!mine.contains(t.get("tagId")) || sorted.contains(t.get("tagId"))) throw new Router.Fail(Router.ERROR, "标签不存在");
            sorted.add(t.get("tagId"));
        }
        for (int i = 0; i < sorted.size(); i++) mine.set(i, sorted.get(i));
        return ok(new JsonObject());
    }

    // ---------------------------------------------------------------- articles

    private JsonObject media(Req r) {
        JsonObject m = store.byId("media", r.param("mediaId"));
        if (m == null) throw new Router.Fail(Router.ERROR, "文章不存在");
        return m;
    }

    /** ShareInfo {title, desc, link}: the article's page. */
    private Object share(Req r) {
        r.user();
        JsonObject m = media(r);
        JsonObject bean = new JsonObject();
        bean.add("title", m.get("title"));
        bean.add("desc", m.get("desc"));
        bean.addProperty("link", r.base() + "/media/article?mediaId=" + m.get("id").getAsString());
        return ok(bean);
    }

    /** {mediaId}: the owner shared the article; its "shares" count goes up. */
    private Object shared(Req r) {
        r.user();
        JsonObject m = media(r);
        m.addProperty("shares", (m.has("shares") ? m.get("shares").getAsInt() : 0) + 1);
        return ok(new JsonObject());
    }

    /** The article as a plain HTML page: title, cover and summary. */
    private Object article(Req r) {
        JsonObject m = store.byId("media", r.param("mediaId"));
        if (m == null) return new Router.Raw(404, "text/plain", "no article".getBytes(StandardCharsets.UTF_8));
        return html(m.get("title").getAsString(), "<img src=\"" + r.fileUrl(m.get("cover").getAsString()) + "\" width=\"100%\"/><p>"
                + m.get("desc").getAsString() + "</p>");
    }

    /** The link of the instruction page, which the media tab and a platform's shop home answer. */
    static String instructionLink(Req r) {
        return r.base() + "/media/instruction";
    }

    /** The new-media instruction page (flmInstruction {title, paragraphs}). */
    private Object instruction(Req r) {
        JsonObject page = store.data.getAsJsonObject("flmInstruction");
        StringBuilder body = new StringBuilder();
        for (JsonElement p : page.getAsJsonArray("paragraphs")) body.append("<p>").append(p.getAsString()).append("</p>");
        return html(page.get("title").getAsString(), body.toString());
    }

    private static Router.Raw html(String title, String body) {
        String page = "<html><head><meta charset=\"utf-8\"/><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
        return new Router.Raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
