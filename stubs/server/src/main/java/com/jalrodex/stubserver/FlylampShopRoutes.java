package com.jalrodex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static com.jalrodex.stubserver.Router.ok;

/**
 * flylamp's platforms and shop: recommended platforms and follow, a platform's goods, the
 * per-platform shop home, VIP packages and their payment orders (left unpaid: the pay stand-ins
 * never pay), the shop workbench, the shop profile (logo, name, introduction) and its decoration
 * (templates, cover, goods-list style). Every route needs the owner's sign; the shop is the
 * owner's shop on the request's platform. The profile's contacts and location are set here too.
 */
public class FlylampShopRoutes implements Router.Area {

    private Store store;
    /** The order and customer lists, on this store, which the module badges count (their routes go to a router of their own). */
    private final FlylampOrderRoutes orders = new FlylampOrderRoutes();
    private final FlylampMoneyRoutes money = new FlylampMoneyRoutes();

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        orders.register(new Router(store), store);
        money.register(new Router(store), store);
        router.route("/platform/recommend", this::recommend);
        router.route("/platform/follow", this::follow);
        router.route("/platform_item/item", this::platformItems);
        router.route("/index/index", this::platformShop);
        router.route("/user_me/vip", this::vipPackages);
        router.route("/pay_vip/alipay", r -> payVip(r, "alipay"));
        router.route("/pay_vip/wxpay", r -> payVip(r, "wxpay"));
        router.route("/index/shop", this::workbench);
        router.route("/mall_shop", this::shopInfo);
        router.route("/mall_shop/logo", r -> setShop(r, "logo", fileName(r, r.param("logo")), "请上传店铺头像"));
        router.route("/mall_shop/name", r -> setShop(r, "name", r.param("name").trim(), "请输入店铺名称"));
        router.route("/mall_shop/desc", r -> setShop(r, "intro", r.param("desc").trim(), "请输入店铺介绍"));
        router.route("/mall_shop/serviceqq", r -> setShop(r, "serviceQq", r.param("serviceQq").trim(), "请输入QQ接待号码"));
        router.route("/mall_shop/contactqq", r -> setShop(r, "contactQq", r.param("contactQq").trim(), "请输入联系QQ"));
        router.route("/mall_shop/contactname", r -> setShop(r, "contactName", r.param("contactName").trim(), "请输入联系人"));
        router.route("/mall_shop/phone", r -> setShop(r, "phone", r.param("phone").trim(), "请输入联系电话"));
        router.route("/mall_shop/location", this::setLocation);
        router.route("/mall_shop/decorate", this::templates);
        router.route("/mall_shop/template", this::template);
        router.route("/mall_shop/settemplate", this::useTemplate);
        router.route("/mall_shop/covers", this::covers);
        router.route("/mall_shop/setcover", this::setCover);
        router.route("/mall_shop/itemtemplate", this::itemStyles);
        router.route("/mall_shop/setitemtemplate", this::setItemStyle);
    }

    /** PlatformMoreBean {list [{platformId, name, desc, logo, icon, isFollow}], wp, isEnd}; keyword filters by name. */
    private Object recommend(Req r) {
        JsonArray followed = r.user().getAsJsonArray("platforms");
        JsonArray all = new JsonArray();
        for (JsonElement e : store.list("platforms")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("name").getAsString().contains(r.param("keyword"))) continue;
            JsonObject o = new JsonObject();
            o.add("platformId", p.get("id"));
            o.add("name", p.get("name"));
            o.add("desc", p.get("intro"));
            o.addProperty("logo", r.fileUrl(p.get("logo").getAsString()));
            o.addProperty("icon", r.fileUrl(p.has("rankIcon") ? p.get("rankIcon").getAsString() : ""));
            o.addProperty("isFollow", followed.contains(p.get("id")) ? 1 : 0);
            all.add(o);
        }
        return ok(r.page(all));
    }

    /** {platformId}: the owner follows it. */
    private Object follow(Req r) {
        JsonArray followed = r.user().getAsJsonArray("platforms");
        JsonPrimitive id = new JsonPrimitive(r.param("platformId"));
        if (store.byId("platforms", id.getAsString()) == null) throw new Router.Fail(Router.ERROR, "平台不存在");
        if (followed.contains(id)) throw new Router.Fail(Router.ERROR, "已关注该平台");
        followed.add(id);
        return ok(new JsonObject());
    }

    /** PlatformDetailBean {name, list [{itemId, image, title, price}], wp, isEnd}: the goods of the platform's shops. */
    private Object platformItems(Req r) {
        r.user();
        JsonObject platform = store.byId("platforms", r.platformId());
        if (platform == null) throw new Router.Fail(Router.ERROR, "平台不存在");
        JsonArray all = new JsonArray();
        for (JsonElement e : store.list("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject shop = store.byId("shops", item.get("shopId").getAsString());
            if (!shop.get("platformId").equals(platform.get("id"))) continue;
            JsonObject o = new JsonObject();
            o.add("itemId", item.get("id"));
            o.addProperty("image", r.fileUrl(item.get("image").getAsString()));
            o.add("title", item.get("title"));
            o.add("price", item.get("price"));
            all.add(o);
        }
        JsonObject bean = r.page(all);
        bean.add("name", platform.get("name"));
        return ok(bean);
    }

    /**
     * PlatformShopBean {shopName, share, modules, config {distributionItemRange}, instructionLink}:
     * the owner's shop on the platform and its module tiles.
     */
    private Object platformShop(Req r) {
        JsonObject shop = shop(r);
        JsonObject platform = store.byId("platforms", shop.get("platformId").getAsString());
        JsonObject config = new JsonObject();
        config.addProperty("distributionItemRange", platform.has("distributionItemRange") ? platform.get("distributionItemRange").getAsString() : "0");
        JsonObject bean = new JsonObject();
        bean.add("shopName", shop.get("name"));
        bean.add("share", share(r, shop));
        bean.add("modules", modules(r));
        bean.add("config", config);
        bean.addProperty("instructionLink", FlylampMediaRoutes.instructionLink(r));
        return ok(bean);
    }

    /** PlatformRechargeBean {vipPackage [{type, name, price, icon, checked}]}. */
    private Object vipPackages(Req r) {
        r.user();
        JsonArray packages = new JsonArray();
        for (JsonElement e : store.list("vipPackages")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("type", p.get("id"));
            o.add("name", p.get("name"));
            o.add("price", p.get("price"));
            o.addProperty("icon", r.fileUrl(p.get("icon").getAsString()));
            o.addProperty("checked", false);
            packages.add(o);
        }
        JsonObject bean = new JsonObject();
        bean.add("vipPackage", packages);
        return ok(bean);
    }

    /**
     * {type}: a new unpaid VIP order; AliPaySignResult {sign: order string} or WXPaySignResult
     * {sign {appid, partnerid, prepayid, package, noncestr, timestamp, sign}}. The owner becomes a
     * VIP only when a payment is confirmed, which the pay stand-ins never do.
     */
    private Object payVip(Req r, String method) {
        JsonObject user = r.user();
        JsonObject pack = store.byId("vipPackages", r.param("type"));
        if (pack == null) throw new Router.Fail(Router.ERROR, "请选择会员套餐");
        JsonArray orders = store.list("vipOrders");
        String orderId = "vip" + (orders.size() + 1);
        JsonObject order = new JsonObject();
        order.addProperty("id", orderId);
        order.add("userId", user.get("id"));
        order.add("packageId", pack.get("id"));
        order.add("amount", pack.get("price"));
        order.addProperty("method", method);
        order.addProperty("paid", false);
        orders.add(order);
        JsonObject bean = new JsonObject();
        if (method.equals("alipay")) {
            bean.addProperty("sign", "out_trade_no=\"" + orderId + "\"&subject=\"" + pack.get("name").getAsString()
                    + "\"&total_fee=\"" + pack.get("price").getAsString() + "\"");
        } else {
            JsonObject sign = new JsonObject();
            sign.addProperty("appid", "");
            sign.addProperty("partnerid", "");
            sign.addProperty("prepayid", orderId);
            sign.addProperty("package", "Sign=WXPay");
            sign.addProperty("noncestr", orderId);
            sign.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            sign.addProperty("sign", "");
            bean.add("sign", sign);
        }
        return ok(bean);
    }

    /** ShopBean {modules [{image, name, link, badge}]}. */
    private Object workbench(Req r) {
        shop(r);
        JsonObject bean = new JsonObject();
        bean.add("modules", modules(r));
        return ok(bean);
    }

    /** ShopManageBean: the shop's profile, its link and its share info. */
    private Object shopInfo(Req r) {
        JsonObject shop = shop(r);
        JsonObject bean = new JsonObject();
        bean.add("name", shop.get("name"));
        bean.add("desc", shop.get("intro"));
        bean.addProperty("logo", r.fileUrl(shop.get("logo").getAsString()));
        for (String key : new String[]{"business", "serviceQq", "contactQq", "contactName", "phone",
                "province", "city", "district", "districtCode", "address"}) {
            bean.addProperty(key, shop.has(key) ? shop.get(key).getAsString() : "");
        }
        bean.addProperty("shopLink", FlylampRoutes.SCHEME + "://shop");
        bean.add("share", share(r, shop));
        return ok(bean);
    }

    /** Sets one field of the shop; an empty value answers the message. */
    private Object setShop(Req r, String key, String value, String emptyMessage) {
        JsonObject shop = shop(r);
        if (value.isEmpty()) throw new Router.Fail(Router.ERROR, emptyMessage);
        shop.addProperty(key, value);
        return ok(new JsonObject());
    }

    /** {districtCode, address}: the shop's location; its province, city and district are named from the region code. */
    private Object setLocation(Req r) {
        JsonObject shop = shop(r);
        JsonObject region = store.find("regions", "code", r.param("districtCode"));
        if (region == null) throw new Router.Fail(Router.ERROR, "请选择所在地区");
        if (r.param("address").trim().isEmpty()) throw new Router.Fail(Router.ERROR, "请输入详细地址");
        shop.addProperty("districtCode", r.param("districtCode"));
        for (String level : new String[]{"district", "city", "province"}) {
            shop.addProperty(level, region == null ? "" : region.get("name").getAsString());
            region = region == null ? null : store.find("regions", "code", region.get("parent").getAsString());
        }
        shop.addProperty("address", r.param("address").trim());
        return ok(new JsonObject());
    }

    /** ShopDecorateBean {list [{templateId, title, cover, isUsed, link}]}. */
    private Object templates(Req r) {
        JsonObject shop = shop(r);
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("shopTemplates")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("templateId", t.get("id"));
            o.add("title", t.get("title"));
            o.addProperty("cover", r.fileUrl(t.get("cover").getAsString()));
            o.addProperty("isUsed", t.get("id").equals(shop.get("templateId")) ? 1 : 0);
            o.addProperty("link", FlylampRoutes.SCHEME + "://shopModel?templateId=" + t.get("id").getAsString());
            list.add(o);
        }
        JsonObject bean = new JsonObject();
        bean.add("list", list);
        return ok(bean);
    }

    /** ShopModelBean {title, shopLink, shopCover, itemStyle, ar, cover, isUsed} of the shop's template. */
    private Object template(Req r) {
        JsonObject shop = shop(r);
        JsonObject t = template(r.param("templateId"));
        String id = t.get("id").getAsString();
        JsonObject bean = new JsonObject();
        bean.add("title", t.get("title"));
        bean.addProperty("shopLink", FlylampRoutes.SCHEME + "://shop");
        bean.addProperty("shopCover", r.fileUrl(setting(shop, "templateCovers", id, t.get("shopCover").getAsString())));
        bean.add("itemStyle", store.byId("itemStyles", setting(shop, "templateItemStyles", id, t.get("itemStyle").getAsString())).get("name"));
        bean.add("ar", t.get("ar"));
        bean.addProperty("cover", r.fileUrl(t.get("cover").getAsString()));
        bean.addProperty("isUsed", t.get("id").equals(shop.get("templateId")) ? 1 : 0);
        return ok(bean);
    }

    /** {templateId}: the shop uses the template. */
    private Object useTemplate(Req r) {
        JsonObject shop = shop(r);
        shop.add("templateId", template(r.param("templateId")).get("id"));
        return ok(new JsonObject());
    }

    /** ShopCoverBean {list [{image}]}: the covers to choose from. */
    private Object covers(Req r) {
        shop(r);
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("shopCovers")) {
            JsonObject o = new JsonObject();
            o.addProperty("image", r.fileUrl(e.getAsJsonObject().get("image").getAsString()));
            list.add(o);
        }
        JsonObject bean = new JsonObject();
        bean.add("list", list);
        return ok(bean);
    }

    /** {templateId, cover}: the shop's cover for the template, a cover of the list or an uploaded image. */
    private Object setCover(Req r) {
        JsonObject shop = shop(r);
        String id = template(r.param("templateId")).get("id").getAsString();
        String cover = fileName(r, r.param("cover"));
        if (cover.isEmpty()) throw new Router.Fail(Router.ERROR, "请选择封面");
        settings(shop, "templateCovers").addProperty(id, cover);
        return ok(new JsonObject());
    }

    /** GoodsListStyleBean {list [{id, name, image, isUsed}]} for the template. */
    private Object itemStyles(Req r) {
        JsonObject shop = shop(r);
        JsonObject t = template(r.param("templateId"));
        String used = setting(shop, "templateItemStyles", t.get("id").getAsString(), t.get("itemStyle").getAsString());
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("itemStyles")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("id", s.get("id"));
            o.add("name", s.get("name"));
            o.addProperty("image", r.fileUrl(s.get("image").getAsString()));
            o.addProperty("isUsed", s.get("id").getAsString().equals(used) ? 1 : 0);
            list.add(o);
        }
        JsonObject bean = new JsonObject();
        bean.add("list", list);
        return ok(bean);
    }

    /** {templateId, id}: the template shows the shop's goods in that style. */
    private Object setItemStyle(Req r) {
        JsonObject shop = shop(r);
        String id = template(r.param("templateId")).get("id").getAsString();
        if (store.byId("itemStyles", r.param("id")) == null) throw new Router.Fail(Router.ERROR, "样式不存在");
        settings(shop, "templateItemStyles").addProperty(id, r.param("id"));
        return ok(new JsonObject());
    }

    /** The signed-in owner's shop on the request's platform, else his own shop. */
    private JsonObject shop(Req r) {
        JsonObject user = r.user();
        for (JsonElement e : store.list("shops")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("ownerId").equals(user.get("id")) && s.get("platformId").getAsString().equals(r.platformId())) return s;
        }
        if (!user.has("shopId")) throw new Router.Fail(Router.ERROR, "还没有店铺");
        return store.byId("shops", user.get("shopId").getAsString());
    }

    private JsonObject template(String id) {
        JsonObject t = store.byId("shopTemplates", id);
        if (t == null) throw new Router.Fail(Router.ERROR, "模板不存在");
        return t;
    }

    /** The shop's per-template settings object of that name, made when missing. */
    private static JsonObject settings(JsonObject shop, String name) {
        if (!shop.has(name)) shop.add(name, new JsonObject());
        return shop.getAsJsonObject(name);
    }

    private static String setting(JsonObject shop, String name, String templateId, String fallback) {
        JsonObject s = settings(shop, name);
        return s.has(templateId) ? s.get(templateId).getAsString() : fallback;
    }

    /** The stored file's name of a URL from /files/ (uploaded or seeded); "" for any other URL. */
    private static String fileName(Req r, String url) {
        String prefix = r.base() + "/files/";
        return url.startsWith(prefix) ? url.substring(prefix.length()) : "";
    }

    /**
     * The module tiles: {image, name, link, badge}. The orders module's badge counts the orders
     * waiting to be shipped, the customers module's the shop's customers, as their lists do.
     */
    private JsonArray modules(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("shopModules")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("image", r.fileUrl(m.get("image").getAsString()));
            o.add("name", m.get("name"));
            o.add("link", m.get("link"));
            o.addProperty("badge", badge(r, m.get("link").getAsString()));
            list.add(o);
        }
        return list;
    }

    private int badge(Req r, String link) {
        if (link.equals(FlylampRoutes.SCHEME + "://shopOrderList")) return orders.shopOrders(r, "2", "0").size();
        if (link.equals(FlylampRoutes.SCHEME + "://customerHome")) return money.customers(r.user()).size();
        return 0;
    }

    /** ShareInfo {title, desc, link} of the shop. */
    private static JsonObject share(Req r, JsonObject shop) {
        JsonObject share = new JsonObject();
        share.add("title", shop.get("name"));
        share.add("desc", shop.get("intro"));
        share.addProperty("link", r.base() + "/shop?shopId=" + shop.get("id").getAsString());
        return share;
    }
}
