package com.jalrodex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static com.jalrodex.stubserver.Router.ok;

/**
 * flybuyer's comments: all comments of an item with its ratings, and reviewing an order "to review"
 * (status 4): the review form, then publishing one comment per SKU (kept in "comments" with the
 * ratings d, s, r), which makes the order done (status 5).
 */
public class FlybuyerCommentRoutes implements Router.Area {

    private static final int PAGE_SIZE = 10;

    private Store store;
    /** The item area's comment rows and ratings, on this store (its routes go to a router of its own). */
    private final FlybuyerItemRoutes items = new FlybuyerItemRoutes();

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        items.register(new Router(store), store);
        router.route("/mall_item/comment", this::list);
        router.route("/mall_comment/ready", this::ready);
        router.route("/mall_comment/publish", this::publish);
    }

    /** {itemId, wp?}: CommentListBean {dsr of the item's comments, comments {list, wp, isEnd}}, newest first. */
    private Object list(Req r) {
        if (store.byId("items", r.param("itemId")) == null) throw new Router.Fail(Router.ERROR, "商品不存在");
        List<JsonObject> all = items.itemComments(r.param("itemId"));
        int from = r.param("wp").isEmpty() ? 0 : Integer.parseInt(r.param("wp"));
        int to = Math.min(from + PAGE_SIZE, all.size());
        JsonArray list = new JsonArray();
        for (JsonObject c : all.subList(from, to)) list.add(items.comment(r, c));
        JsonObject comments = new JsonObject();
        comments.add("list", list);
        comments.addProperty("wp", String.valueOf(to));
        comments.addProperty("isEnd", to >= all.size());
        JsonObject bean = new JsonObject();
        bean.add("dsr", items.dsr(all));
        bean.add("comments", comments);
        return ok(bean);
    }

    /** {orderId}: CommentReadyBean {shopLogo, shopName, skuInfos} of the user's order to review. */
    private Object ready(Req r) {
        JsonObject order = toReview(r);
        JsonObject shop = store.byId("shops", order.get("shopId").getAsString());
        JsonArray skus = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("skuId", line.get("skuId"));
            o.addProperty("image", r.fileUrl(line.get("image").getAsString()));
            o.add("title", line.get("title"));
            o.addProperty("oPrice", line.get("oPrice").getAsString().isEmpty() ? "" : "￥" + line.get("oPrice").getAsString());
            o.addProperty("price", "￥" + line.get("price").getAsString());
            o.addProperty("amount", "x" + line.get("amount").getAsInt());
            o.add("skuDesc", line.get("spec"));
            skus.add(o);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("shopLogo", r.fileUrl(shop.has("logo") ? shop.get("logo").getAsString() : ""));
        bean.add("shopName", shop.get("name"));
        bean.add("skuInfos", skus);
        return ok(bean);
    }

    /**
     * {orderId, comments [{skuId, d, comment?, isAnonymous "1"|"0", imageUrl [url]}], s, r}: each
     * SKU of the order rated 1-5, logistics s and attitude r 1-5; stores the comments (images of
     * this server by file name) and marks the order done.
     */
    private Object publish(Req r) {
        JsonObject order = toReview(r);
        int s = rating(r.param("s"), "请对物流服务进行评价");
        int att = rating(r.param("r"), "请对服务态度进行评价");
        JsonArray comments = JsonParser.parseString(r.param("comments")).getAsJsonArray();
        JsonArray found = new JsonArray();
        for (JsonElement e : comments) {
            JsonObject c = e.getAsJsonObject();
            JsonObject line = null;
            for (JsonElement l : order.getAsJsonArray("lines")) {
                if (l.getAsJsonObject().get("skuId").equals(c.get("skuId"))) line = l.getAsJsonObject();
            }
            if (line == null) throw new Router.Fail(Router.ERROR, "订单中没有该宝贝");
            JsonArray images = new JsonArray();
            String ours = r.base() + "/files/";
            for (JsonElement i : c.getAsJsonArray("imageUrl")) {
                images.add(i.getAsString().startsWith(ours) ? i.getAsString().substring(ours.length()) : i.getAsString());
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", "cmc" + (store.list("comments").size() + found.size() + 1));
            o.add("itemId", line.get("itemId"));
            o.add("skuId", line.get("skuId"));
            o.add("userId", order.get("userId"));
            o.add("orderId", order.get("id"));
            o.addProperty("content", c.has("comment") ? c.get("comment").getAsString() : "");
            o.add("images", images);
            o.addProperty("d", rating(c.get("d").getAsString(), "请对相符程度进行评价"));
            o.addProperty("s", s);
            o.addProperty("r", att);
            o.addProperty("anonymous", "1".equals(c.get("isAnonymous").getAsString()));
            o.addProperty("time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            found.add(o);
        }
        if (found.size() != order.getAsJsonArray("lines").size()) throw new Router.Fail(Router.ERROR, "请评价订单中的每件宝贝");
        store.list("comments").addAll(found);
        order.addProperty("status", "5");
        return ok(null);
    }

    /** The signed-in user's order of param orderId, waiting for a review. */
    private JsonObject toReview(Req r) {
        JsonObject user = r.user();
        JsonObject order = store.byId("orders", r.param("orderId"));
        if (order == null || !order.get("userId").equals(user.get("id"))) throw new Router.Fail(Router.ERROR, "订单不存在");
        if (!"4".equals(order.get("status").getAsString())) throw new Router.Fail(Router.ERROR, "该订单不能评价");
        return order;
    }

    private static int rating(String value, String missing) {
        int v = value.isEmpty() ? 0 : Integer.parseInt(value);
        if (v < 1 || v > 5) throw new Router.Fail(Router.ERROR, missing);
        return v;
    }
}
