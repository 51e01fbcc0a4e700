package com.jalrodex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.jalrodex.stubserver.Router.ok;

/**
 * flybuyer's account: register, third-party sign-in and phone binding, the Alipay sign-in string,
 * profile changes (avatar, name, gender), the push token, points from scanned codes, the points and
 * deposit ledgers, and the signed-in user's consignees (addresses).
 */
public class FlybuyerAccountRoutes implements Router.Area {

    private static final int PAGE_SIZE = 10;

    private Store store;
    private int nextConsignee;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        router.route("/user_user/register", this::register);
        router.route("/user_user/quick", this::quick);
        router.route("/user_user/check", this::check);
        router.route("/user_user/bind", this::bind);
        router.route("/user_user/alipay_infostr", this::alipayInfoStr);
        router.route("/user_user/alipayinfo", r -> {
            throw new Router.Fail(Router.ERROR, "授权码无效");
        });
        router.route("/user_me/changeavatar", this::changeAvatar);
        router.route("/user_me/changename", this::changeName);
        router.route("/user_me/changegender", this::changeGender);
        router.route("/user_user/setpushtoken", this::setPushToken);
        router.route("/zbh_point/point", this::scanPoint);
        router.route("/user_point", this::points);
        router.route("/user_deposit", this::deposits);
        router.route("/mall_consignee/list", this::consignees);
        router.route("/mall_consignee", this::consignee);
        router.route("/mall_consignee/add", r -> saveConsignee(r, null));
        router.route("/mall_consignee/edit", r -> saveConsignee(r, ownConsignee(r)));
        router.route("/mall_consignee/setdefault", this::setDefault);
        router.route("/mall_consignee/delete", this::deleteConsignee);
    }

    /** {phone, code, avatar, name, gender}: a new buyer with that phone, signed in (LoginBean). */
    private Object register(Req r) {
        checkCode(r);
        if (store.find("users", "phone", r.param("phone")) != null) throw new Router.Fail(Router.ERROR, "该手机号已注册");
        return ok(signIn(newUser(r)));
    }

    /** {type 1 QQ / 2 WeChat / 3 Weibo / 4 Alipay, openId}: the user bound to that account, else 1004. */
    private Object quick(Req r) {
        for (JsonElement e : store.list("users")) {
            JsonObject binds = e.getAsJsonObject().getAsJsonObject("binds");
            if (binds != null && binds.has(r.param("type")) && binds.get(r.param("type")).getAsString().equals(r.param("openId"))) {
                return ok(signIn(e.getAsJsonObject()));
            }
        }
        throw new Router.Fail(1004, "请绑定手机号");
    }

    /** {phone, code}: {isReg 1|0}; the code stays valid for the bind that follows. */
    private Object check(Req r) {
        String code = store.codes.get(r.param("phone"));
        if (code == null || !code.equals(r.param("code"))) throw new Router.Fail(Router.ERROR, "验证码错误");
        JsonObject bean = new JsonObject();
        bean.addProperty("isReg", store.find("users", "phone", r.param("phone")) != null ? 1 : 0);
        return ok(bean);
    }

    /**
     * {type, openId, phone, code, name, avatar, gender?}: binds the third-party account to the phone's
     * user, or to a new user made from the profile when the phone has none; signed in (LoginBean).
     */
    private Object bind(Req r) {
        checkCode(r);
        if (r.param("openId").isEmpty()) throw new Router.Fail(Router.ERROR, "缺少第三方账号");
        JsonObject user = store.find("users", "phone", r.param("phone"));
        if (user == null) user = newUser(r);
        if (!user.has("binds")) user.add("binds", new JsonObject());
        user.getAsJsonObject("binds").addProperty(r.param("type"), r.param("openId"));
        return ok(signIn(user));
    }

    /** SignResult {infoStr}: the Alipay sign-in order string for this platform. */
    private Object alipayInfoStr(Req r) {
        JsonObject bean = new JsonObject();
        bean.addProperty("infoStr", "apiname=com.alipay.account.auth&app_id=" + r.platformId()
                + "&method=alipay.open.auth.sdk.code.get&target_id=" + System.currentTimeMillis());
        return ok(bean);
    }

    /** Multipart "file": stored as the user's new avatar; answers {url}. */
    private Object changeAvatar(Req r) {
        JsonObject user = r.user();
        if (r.file == null) throw new Router.Fail(Router.ERROR, "没有收到图片");
        String name = "avatar-" + user.get("id").getAsString() + "-" + (store.files.size() + 1) + ".png";
        store.files.put(name, r.file);
        user.addProperty("avatar", name);
        JsonObject bean = new JsonObject();
        bean.addProperty("url", r.fileUrl(name));
        return ok(bean);
    }

    private Object changeName(Req r) {
        JsonObject user = r.user();
        if (r.param("name").trim().isEmpty()) throw new Router.Fail(Router.ERROR, "请输入昵称");
        user.addProperty("name", r.param("name").trim());
        return ok(new JsonObject());
    }

    private Object changeGender(Req r) {
        JsonObject user = r.user();
        if (!r.param("gender").matches("[12]")) throw new Router.Fail(Router.ERROR, "性别错误");
        user.addProperty("gender", Integer.parseInt(r.param("gender")));
        return ok(new JsonObject());
    }

    /** {deviceToken}: the push service's token for the signed-in user's device, kept on the user. */
    private Object setPushToken(Req r) {
        r.user().addProperty("pushToken", r.param("deviceToken"));
        return ok(new JsonObject());
    }

    /** {code}: an unused points code credits its points to the user's ledger (type 1) once. */
    private Object scanPoint(Req r) {
        JsonObject user = r.user();
        JsonObject code = store.find("pointCodes", "code", r.param("code"));
        if (code == null) throw new Router.Fail(Router.ERROR, "无效的二维码");
        if (!code.get("usedBy").getAsString().isEmpty()) throw new Router.Fail(Router.ERROR, "该二维码已使用");
        code.add("usedBy", user.get("id"));
        JsonObject record = new JsonObject();
        record.addProperty("id", "fbap" + (store.list("userPoints").size() + 1));
        record.add("userId", user.get("id"));
        record.addProperty("type", "1");
        record.add("title", code.get("title"));
        record.add("amount", code.get("points"));
        record.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        store.list("userPoints").add(record);
        return ok(new JsonObject());
    }

    /** {type, wp}: Bean {balance, list [{title, date, desc, link}], wp, isEnd}, newest first. */
    private Object points(Req r) {
        String userId = r.user().get("id").getAsString();
        List<JsonObject> records = new ArrayList<>();
        int balance = 0;
        for (JsonObject o : mine("userPoints", userId)) {
            if (!o.get("type").getAsString().equals(r.param("type"))) continue;
            records.add(0, o);
            balance += o.get("amount").getAsInt();
        }
        JsonObject bean = page(r, records, o -> {
            int amount = o.get("amount").getAsInt();
            JsonObject row = new JsonObject();
            row.add("title", o.get("title"));
            row.add("date", o.get("date"));
            row.addProperty("desc", (amount > 0 ? "+" : "") + amount);
            row.addProperty("link", "");
            return row;
        });
        bean.addProperty("balance", String.valueOf(balance));
        return ok(bean);
    }

    /**
     * {wp}: Bean {balance (deposits not yet returned), list [{title, date, desc, subDesc, link}], wp,
     * isEnd}, newest first; a returned deposit says so in subDesc.
     */
    private Object deposits(Req r) {
        String userId = r.user().get("id").getAsString();
        List<JsonObject> records = new ArrayList<>();
        double balance = 0;
        for (JsonObject o : mine("deposits", userId)) {
            records.add(0, o);
            if (!o.get("returned").getAsBoolean()) balance += o.get("amount").getAsDouble();
        }
        JsonObject bean = page(r, records, o -> {
            JsonObject row = new JsonObject();
            row.add("title", o.get("title"));
            row.add("date", o.get("date"));
            row.addProperty("desc", "押金 ￥" + o.get("amount").getAsString());
            row.addProperty("subDesc", o.get("returned").getAsBoolean() ? "已退还" : "");
            row.addProperty("link", "");
            return row;
        });
        bean.addProperty("balance", String.format("%.2f", balance));
        return ok(bean);
    }

    /** {wp}: ConsigneeListBean {consignees {wp, isEnd, list [Consignee]}}. */
    private Object consignees(Req r) {
        List<JsonObject> list = mine("consignees", r.user().get("id").getAsString());
        JsonObject bean = new JsonObject();
        bean.add("consignees", page(r, list, this::consigneeJson));
        return ok(bean);
    }

    private Object consignee(Req r) {
        return ok(consigneeJson(ownConsignee(r)));
    }

    /** {name, phone, district (region code), address}: adds (c null) or changes c; add answers {consigneeId}. */
    private Object saveConsignee(Req r, JsonObject c) {
        JsonObject user = r.user();
        if (r.param("name").isEmpty() || r.param("phone").isEmpty() || r.param("address").isEmpty()) {
            throw new Router.Fail(Router.ERROR, "信息不完整");
        }
        if (store.find("regions", "code", r.param("district")) == null) throw new Router.Fail(Router.ERROR, "请选择所在地区");
        JsonObject answer = new JsonObject();
        if (c == null) {
            c = new JsonObject();
            c.addProperty("id", "fbac-" + (++nextConsignee));
            c.add("userId", user.get("id"));
            c.addProperty("isDefault", mine("consignees", user.get("id").getAsString()).isEmpty());
            store.list("consignees").add(c);
            answer.add("consigneeId", c.get("id"));
        }
        c.addProperty("name", r.param("name"));
        c.addProperty("phone", r.param("phone"));
        c.addProperty("districtCode", r.param("district"));
        c.addProperty("address", r.param("address"));
        return ok(answer);
    }

    private Object setDefault(Req r) {
        JsonObject c = ownConsignee(r);
        for (JsonObject o : mine("consignees", c.get("userId").getAsString())) {
            o.addProperty("isDefault", o == c);
        }
        return ok(new JsonObject());
    }

    private Object deleteConsignee(Req r) {
        store.list("consignees").remove(ownConsignee(r));
        return ok(new JsonObject());
    }

    /** The signed-in user's consignee named by param consigneeId. */
    private JsonObject ownConsignee(Req r) {
        JsonObject c = store.byId("consignees", r.param("consigneeId"));
        if (c == null || !c.get("userId").equals(r.user().get("id"))) throw new Router.Fail(Router.ERROR, "联系人不存在");
        return c;
    }

    /** Consignee {consigneeId, name, phone, address, isDefault, province/city/district and their codes}. */
    private JsonObject consigneeJson(JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("consigneeId", c.get("id"));
        o.add("name", c.get("name"));
        o.add("phone", c.get("phone"));
        o.add("address", c.get("address"));
        o.add("isDefault", c.get("isDefault"));
        String[] levels = {"district", "city", "province"};
        JsonObject region = store.find("regions", "code", c.get("districtCode").getAsString());
        for (int i = 0; i < levels.length && region != null; i++) {
            o.add(levels[i], region.get("name"));
            o.add(levels[i] + "Code", region.get("code"));
            region = store.find("regions", "code", region.get("parent").getAsString());
        }
        return o;
    }

    /** {wp, isEnd, list}: the page of rows after cursor wp (an index), each shown through row. */
    private static JsonObject page(Req r, List<JsonObject> rows, java.util.function.Function<JsonObject, JsonObject> row) {
        int from = r.param("wp").isEmpty() ? 0 : Integer.parseInt(r.param("wp"));
        int to = Math.min(from + PAGE_SIZE, rows.size());
        JsonArray list = new JsonArray();
        for (JsonObject o : rows.subList(Math.min(from, to), to)) list.add(row.apply(o));
        JsonObject bean = new JsonObject();
        bean.addProperty("wp", String.valueOf(to));
        bean.addProperty("isEnd", to >= rows.size());
        bean.add("list", list);
        return bean;
    }

    /** The SMS code sent to param phone must match param code; it is used up. */
    private void checkCode(Req r) {
        String code = store.codes.get(r.param("phone"));
        if (code == null || !code.equals(r.param("code"))) throw new Router.Fail(Router.ERROR, "验证码错误");
        store.codes.remove(r.param("phone"));
    }

    /** A buyer from params phone, name, avatar (an uploaded file's URL) and gender. */
    private JsonObject newUser(Req r) {
        if (r.param("name").trim().isEmpty() || !r.param("gender").matches("[12]")) {
            throw new Router.Fail(Router.ERROR, "请完善用户信息");
        }
        String avatar = r.param("avatar");
        JsonObject user = new JsonObject();
        user.addProperty("id", "fbau" + (store.list("users").size() + 1));
        user.addProperty("role", "buyer");
        user.addProperty("phone", r.param("phone"));
        user.addProperty("name", r.param("name").trim());
        user.addProperty("avatar", avatar.contains("/files/") ? avatar.substring(avatar.lastIndexOf("/files/") + 7) : "");
        user.addProperty("gender", Integer.parseInt(r.param("gender")));
        JsonArray platforms = new JsonArray();
        platforms.add(r.platformId());
        user.add("platforms", platforms);
        store.list("users").add(user);
        return user;
    }

    /** LoginBean {tip, user {userId, sign, phone}} with a new session for the user. */
    private JsonObject signIn(JsonObject user) {
        String userId = user.get("id").getAsString();
        JsonObject u = new JsonObject();
        u.addProperty("userId", userId);
        u.addProperty("sign", store.newSign(userId));
        u.add("phone", user.get("phone"));
        JsonObject bean = new JsonObject();
        bean.addProperty("tip", "");
        bean.add("user", u);
        return bean;
    }

    private List<JsonObject> mine(String list, String userId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list(list)) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) found.add(e.getAsJsonObject());
        }
        return found;
    }
}
