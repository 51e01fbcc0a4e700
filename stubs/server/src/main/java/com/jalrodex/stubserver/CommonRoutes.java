package com.jalrodex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;

import static com.jalrodex.stubserver.Router.ok;

/**
 * Routes the apps share: the SMS code (stand-in for the SMS gateway: the code goes to the log),
 * phone login, image upload and the uploaded files, the platform theme, guide pages, app version.
 */
public class CommonRoutes implements Router.Area {

    private final Random random = new Random();
    private Store store;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        router.route("/user_user/code", this::code);
        router.route("/user_user/login", this::login);
        router.route("/upload/img", this::upload);
        router.prefix("/files/", this::file);
        router.route("/color", this::color);
        router.route("/config/guidepages", this::guidePages);
        router.route("/version", this::version);
    }

    /** {phone}: keeps a fresh 6-digit code for the phone and "sends" it to the log. */
    private Object code(Req r) {
        String phone = r.param("phone");
        if (phone.isEmpty()) throw new Router.Fail(Router.ERROR, "请输入手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        store.codes.put(phone, code);
        System.out.println("SMS " + phone + ": " + code);
        return ok(new JsonObject());
    }

    /**
     * {phone, code}: LoginBean {tip, user {userId, sign, phone}} with a new session. A phone with no
     * user answers 1003 (flybuyer opens registration with the same code, so the code stays valid).
     */
    private Object login(Req r) {
        String phone = r.param("phone");
        String code = store.codes.get(phone);
        if (code == null || !code.equals(r.param("code"))) throw new Router.Fail(Router.ERROR, "验证码错误");
        JsonObject user = store.find("users", "phone", phone);
        if (user == null) throw new Router.Fail(1003, "该手机号尚未注册");
        store.codes.remove(phone);
        String userId = user.get("id").getAsString();
        JsonObject u = new JsonObject();
        u.addProperty("userId", userId);
        u.addProperty("sign", store.newSign(userId));
        u.addProperty("phone", phone);
        JsonObject bean = new JsonObject();
        bean.addProperty("tip", "");
        bean.add("user", u);
        return ok(bean);
    }

    /** Multipart "file": stored in memory; UploadImageBean {url, path}. */
    private Object upload(Req r) {
        if (r.file == null) throw new Router.Fail(Router.ERROR, "没有收到图片");
        String ext = r.fileName != null && r.fileName.lastIndexOf('.') >= 0 ? r.fileName.substring(r.fileName.lastIndexOf('.')) : "";
        String name = "upload" + (store.files.size() + 1) + ext;
        store.files.put(name, r.file);
        JsonObject bean = new JsonObject();
        bean.addProperty("url", r.fileUrl(name));
        bean.addProperty("path", name);
        return ok(bean);
    }

    /** GET /files/<name>: an uploaded file's bytes. */
    private Object file(Req r) {
        String name = r.path.substring("/files/".length());
        byte[] bytes = store.files.get(name);
        if (bytes == null) return new Router.Raw(404, "text/plain", ("no file: " + name).getBytes(StandardCharsets.UTF_8));
        String type = URLConnection.guessContentTypeFromName(name);
        return new Router.Raw(200, type == null ? "application/octet-stream" : type, bytes);
    }

    /** The platform's theme, as flybuyer's SplashActivity.AppThemeConfigBean: {plan {planId, sample, colors[4], icons}}. */
    private Object color(Req r) {
        JsonObject platform = store.byId("platforms", r.platformId());
        if (platform == null) throw new Router.Fail(Router.ERROR, "平台不存在");
        JsonObject theme = platform.getAsJsonObject("theme");
        JsonObject icons = new JsonObject();
        for (Map.Entry<String, JsonElement> e : theme.getAsJsonObject("icons").entrySet()) {
            icons.addProperty(e.getKey(), r.fileUrl(e.getValue().getAsString()));
        }
        JsonObject plan = new JsonObject();
        plan.add("planId", theme.get("planId"));
        plan.addProperty("sample", r.fileUrl(theme.get("sample").getAsString()));
        plan.add("colors", theme.get("colors"));
        plan.add("icons", icons);
        JsonObject bean = new JsonObject();
        bean.add("plan", plan);
        return ok(bean);
    }

    /** The platform's splash pages, as SplashAdsUtil.SplashPageBean: {list [{image, link}]}. */
    private Object guidePages(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("guidePages")) {
            JsonObject page = e.getAsJsonObject();
            if (!page.get("platformId").getAsString().equals(r.platformId())) continue;
            JsonObject o = new JsonObject();
            o.addProperty("image", r.fileUrl(page.get("image").getAsString()));
            o.add("link", page.get("link"));
            list.add(o);
        }
        JsonObject bean = new JsonObject();
        bean.add("list", list);
        return ok(bean);
    }

    /**
     * The newest app version, for common's CheckUpdateAppUtil.VersionBean:
     * {versionCode, versionName, desc, url}.
     */
    private Object version(Req r) {
        JsonObject v = store.data.getAsJsonObject("version");
        JsonObject bean = new JsonObject();
        bean.add("versionCode", v.get("versionCode"));
        bean.add("versionName", v.get("versionName"));
        bean.add("desc", v.get("desc"));
        bean.addProperty("url", r.fileUrl(v.get("apk").getAsString()));
        return ok(bean);
    }
}
