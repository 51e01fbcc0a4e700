package com.jalrodex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static com.jalrodex.stubserver.Router.ok;

/**
 * flylamp's start: the followed platforms, selecting one (the owner's sign) and unfollowing it,
 * the owner's config (VIP check), the friends list, the media list by tag and the shop tab (/index).
 * Every route but select_platform needs the owner's sign.
 */
public class FlylampRoutes implements Router.Area {

    /** flylamp's config_local_activity_scheme: the scheme of the links sent to it. */
    static final String SCHEME = "zbhdis";

    private Store store;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        router.route("/platform/index", this::platforms);
        router.route("/user_user/select_platform", this::selectPlatform);
        router.route("/platform/unfollow", this::unfollow);
        router.route("/user_me/config", this::config);
        router.route("/distribute_distributor/distributors", this::friends);
        router.route("/media/list", this::media);
        router.route("/index", this::shopHome);
    }

    /** PlatformHomeBean {list [{platformId, name, desc, logo}], shopLink, wp, isEnd}; keyword filters by name. */
    private Object platforms(Req r) {
        JsonObject user = r.user();
        JsonArray all = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("platforms")) {
            JsonObject p = store.byId("platforms", id.getAsString());
            if (!p.get("name").getAsString().contains(r.param("keyword"))) continue;
            JsonObject o = new JsonObject();
            o.add("platformId", p.get("id"));
            o.add("name", p.get("name"));
            o.add("desc", p.get("intro"));
            o.addProperty("logo", r.fileUrl(p.get("logo").getAsString()));
            all.add(o);
        }
        JsonObject bean = r.page(all);
        bean.addProperty("shopLink", user.has("shopId") ? SCHEME + "://shop" : "");
        return ok(bean);
    }

    /**
     * PlatformChangeResultBean {userId, sign, platformId}. The signed-in owner keeps the sign; an
     * unsigned request (flylamp's first start) gets a new session for the owner of a shop on that
     * platform.
     */
    private Object selectPlatform(Req r) {
        String platformId = r.param("platformId");
        if (store.byId("platforms", platformId) == null) throw new Router.Fail(Router.ERROR, "平台不存在");
        JsonObject user = r.userOrNull();
        String sign = r.param("sign");
        if (user == null) {
            JsonObject shop = null;
            for (JsonElement e : store.list("shops")) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("platformId").getAsString().equals(platformId) && !s.get("ownerId").getAsString().isEmpty()) shop = s;
            }
            if (shop == null) throw new Router.Fail(Router.NOT_SIGNED_IN, "请先登录");
            user = store.byId("users", shop.get("ownerId").getAsString());
            sign = store.newSign(user.get("id").getAsString());
        }
        if (!user.getAsJsonArray("platforms").contains(new JsonPrimitive(platformId))) {
            throw new Router.Fail(Router.ERROR, "未关注该平台");
        }
        JsonObject bean = new JsonObject();
        bean.add("userId", user.get("id"));
        bean.addProperty("sign", sign);
        bean.addProperty("platformId", platformId);
        return ok(bean);
    }

    /** {platformId}: the owner no longer follows it. */
    private Object unfollow(Req r) {
        JsonArray platforms = r.user().getAsJsonArray("platforms");
        if (!platforms.remove(new JsonPrimitive(r.param("platformId")))) {
            throw new Router.Fail(Router.ERROR, "未关注该平台");
        }
        return ok(new JsonObject());
    }

    /** CheckVipResultBean {isVip, shareAbilities {wxSession, wxTimeline, xcx}}. */
    private Object config(Req r) {
        JsonObject user = r.user();
        JsonObject bean = new JsonObject();
        bean.addProperty("isVip", user.has("vip") && user.get("vip").getAsBoolean());
        bean.add("shareAbilities", user.has("shareAbilities") ? user.get("shareAbilities") : new JsonObject());
        return ok(bean);
    }

    /**
     * DistributorHomeBean {list [{userId, avatar, name, desc, vipIcon, urgeIcon}], share, wp, isEnd}:
     * the users the owner invited; keyword filters by name. A VIP friend shows the VIP icon, the
     * others the urge icon.
     */
    private Object friends(Req r) {
        JsonObject user = r.user();
        String userId = user.get("id").getAsString();
        JsonArray all = new JsonArray();
        for (JsonElement e : store.list("users")) {
            JsonObject f = e.getAsJsonObject();
            if (!f.has("inviterId") || !f.get("inviterId").getAsString().equals(userId)) continue;
            if (!f.get("name").getAsString().contains(r.param("keyword"))) continue;
            boolean vip = f.has("vip") && f.get("vip").getAsBoolean();
            String phone = f.get("phone").getAsString();
            JsonObject o = new JsonObject();
            o.add("userId", f.get("id"));
            o.addProperty("avatar", r.fileUrl(f.get("avatar").getAsString()));
            o.add("name", f.get("name"));
            o.addProperty("desc", phone.substring(0, 3) + "****" + phone.substring(7));
            o.addProperty("vipIcon", vip ? r.fileUrl("icon_vip.png") : "");
            o.addProperty("urgeIcon", vip ? "" : r.fileUrl("icon_urge.png"));
            all.add(o);
        }
        JsonObject bean = r.page(all);
        JsonObject shop = store.byId("shops", user.get("shopId").getAsString());
        JsonObject share = new JsonObject();
        share.addProperty("title", user.get("name").getAsString() + "邀请你一起开店");
        share.add("desc", shop.get("name"));
        share.addProperty("link", r.base() + "/invite?inviterId=" + userId);
        bean.add("share", share);
        return ok(bean);
    }

    /**
     * NewMediaBean {shopName, tags [{tagId, name, isSelected}], list [{title, desc, cover, link}],
     * instructionLink (FlylampMediaRoutes' page), wp, isEnd}: the articles of the tag asked for, else of the owner's first tag.
     */
    private Object media(Req r) {
        JsonObject user = r.user();
        JsonArray myTags = user.getAsJsonArray("mediaTags");
        String tagId = r.param("tagId").isEmpty() && myTags.size() > 0 ? myTags.get(0).getAsString() : r.param("tagId");
        JsonArray tags = new JsonArray();
        for (JsonElement id : myTags) {
            JsonObject t = store.byId("mediaTags", id.getAsString());
            JsonObject o = new JsonObject();
            o.add("tagId", t.get("id"));
            o.add("name", t.get("name"));
            o.addProperty("isSelected", t.get("id").getAsString().equals(tagId));
            tags.add(o);
        }
        JsonArray all = new JsonArray();
        for (JsonElement e : store.list("media")) {
            JsonObject m = e.getAsJsonObject();
            if (!m.getAsJsonArray("tags").contains(new JsonPrimitive(tagId))) continue;
            String article = r.base() + "/media/article?mediaId=" + m.get("id").getAsString();
            JsonObject o = new JsonObject();
            o.add("title", m.get("title"));
            o.add("desc", m.get("desc"));
            o.addProperty("cover", r.fileUrl(m.get("cover").getAsString()));
            o.addProperty("link", SCHEME + "://mediaWeb?refer=" + URLEncoder.encode(article, StandardCharsets.UTF_8));
            all.add(o);
        }
        JsonObject bean = r.page(all);
        bean.add("shopName", store.byId("shops", user.get("shopId").getAsString()).get("name"));
        bean.add("tags", tags);
        bean.addProperty("instructionLink", FlylampMediaRoutes.instructionLink(r));
        return ok(bean);
    }

    /** ShopHomeBean {shopName, logo, figures [{name, value}]}: goods and friends counted, today's visitors. */
    private Object shopHome(Req r) {
        JsonObject user = r.user();
        JsonObject shop = store.byId("shops", user.get("shopId").getAsString());
        int goods = 0;
        for (JsonElement e : store.list("items")) {
            if (e.getAsJsonObject().get("shopId").equals(shop.get("id"))) goods++;
        }
        int friends = 0;
        for (JsonElement e : store.list("users")) {
            if (e.getAsJsonObject().has("inviterId") && e.getAsJsonObject().get("inviterId").equals(user.get("id"))) friends++;
        }
        JsonArray figures = new JsonArray();
        figures.add(figure("商品", String.valueOf(goods)));
        figures.add(figure("好友", String.valueOf(friends)));
        figures.add(figure("今日访客", String.valueOf(FlylampMoneyRoutes.visitors(store, shop, 1))));
        JsonObject bean = new JsonObject();
        bean.add("shopName", shop.get("name"));
        bean.addProperty("logo", r.fileUrl(shop.get("logo").getAsString()));
        bean.add("figures", figures);
        return ok(bean);
    }

    private static JsonObject figure(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", value);
        return o;
    }

}
