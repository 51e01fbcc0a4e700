package com.jalrodex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * zbhui's user commands: sign-in by SMS code (the code goes to the server's log) and sign-out,
 * the user's red packets (zbOrderBonus) and followed shops (zbShopFollows), recharge cards
 * (zbRechargeCards; "used_uid" 0 while unused) and the account statement (zbAccounts: {uid, time
 * "yyyy-MM-dd HH:mm", account_type, money (cents, negative when spent), desc}). A sign-in marks
 * the zbUsers entry of the phone signed in, creating it for a new phone.
 */
public class ZbhuiUserCommands implements Router.Area {

    /** recharge_card_scan's status for a card that can't be used. */
    private static final int CARD_FAIL = 4007;
    private static final int ACCOUNT_RECHARGE_CARD = 10;

    private final SecureRandom random = new SecureRandom();
    private Store store;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        router.command("login_sendcode", this::sendCode);
        router.command("login_submit", this::login);
        router.command("logout", this::logout);
        router.command("get_my_bonus", this::bonuses);
        router.command("get_my_collect_shops", this::followedShops);
        router.command("recharge_card_scan", this::recharge);
        router.command("get_my_accounts", this::accounts);
    }

    /** {phone}: keeps a fresh 4-digit code for the phone and "sends" it to the log. */
    private JsonObject sendCode(Req r, JsonObject data) {
        String phone = str(data, "phone");
        if (!phone.matches("1\\d{10}")) throw new Router.Fail(Router.ERROR, "请输入正确的手机号码");
        String code = String.format("%04d", random.nextInt(10000));
        store.codes.put(phone, code);
        System.out.println("SMS " + phone + ": " + code);
        return new JsonObject();
    }

    /** {phone, sms_code, phone_model, device_token?}: {uid} of the phone's user, now signed in. */
    private JsonObject login(Req r, JsonObject data) {
        String phone = str(data, "phone");
        String code = store.codes.get(phone);
        if (code == null || !code.equals(str(data, "sms_code"))) throw new Router.Fail(Router.ERROR, "验证码错误");
        store.codes.remove(phone);
        JsonObject user = store.find("zbUsers", "phone", phone);
        if (user == null) {
            int uid = 0;
            for (JsonElement e : store.list("zbUsers")) uid = Math.max(uid, e.getAsJsonObject().get("uid").getAsInt());
            user = new JsonObject();
            user.addProperty("uid", uid + 1);
            user.addProperty("phone", phone);
            user.addProperty("money", 0);
            store.list("zbUsers").add(user);
        }
        user.addProperty("signedIn", true);
        user.addProperty("phone_model", str(data, "phone_model"));
        if (data.has("device_token")) user.add("device_token", data.get("device_token"));
        JsonObject result = new JsonObject();
        result.add("uid", user.get("uid"));
        return result;
    }

    /** {uid, phone}: ends the user's session. */
    private JsonObject logout(Req r, JsonObject data) {
        ZbhuiCommands.user(store, data).addProperty("signedIn", false);
        return new JsonObject();
    }

    /** {bonus_list [{use_limit, use_order_money_min, invalid_time, money}]}: the user's red packets. */
    private JsonObject bonuses(Req r, JsonObject data) {
        String uid = ZbhuiCommands.user(store, data).get("uid").getAsString();
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("zbOrderBonus")) {
            JsonObject packet = e.getAsJsonObject();
            if (!packet.get("uid").getAsString().equals(uid)) continue;
            String rule = "满" + yuan(packet.get("use_order_money_min").getAsInt()) + "元可用";
            JsonObject o = new JsonObject();
            o.addProperty("use_limit", "订单" + rule);
            o.addProperty("use_order_money_min", rule);
            o.addProperty("invalid_time", packet.get("invalid_time").getAsString() + "到期");
            o.add("money", packet.get("money"));
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("bonus_list", list);
        return result;
    }

    /** {shops [{name, sid, logo_url}]}: the shops the user follows. */
    private JsonObject followedShops(Req r, JsonObject data) {
        String uid = ZbhuiCommands.user(store, data).get("uid").getAsString();
        JsonArray shops = new JsonArray();
        for (JsonElement e : store.list("zbShopFollows")) {
            JsonObject follow = e.getAsJsonObject();
            if (!follow.get("uid").getAsString().equals(uid)) continue;
            JsonObject shop = store.find("zbShops", "sid", follow.get("sid").getAsString());
            JsonObject o = new JsonObject();
            o.add("name", shop.get("name"));
            o.add("sid", shop.get("sid"));
            o.addProperty("logo_url", r.fileUrl(shop.get("logo").getAsString()));
            shops.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("shops", shops);
        return result;
    }

    /**
     * {card_key, uid}: an unused card's money goes to the user's balance and statement:
     * {recharge_rst_code 0, card_money, user_money, result_desc}. An unknown or used card answers 4007.
     */
    private JsonObject recharge(Req r, JsonObject data) {
        JsonObject user = ZbhuiCommands.user(store, data);
        JsonObject card = store.find("zbRechargeCards", "card_key", str(data, "card_key"));
        if (card == null) throw new Router.Fail(CARD_FAIL, "无效的充值卡");
        if (card.get("used_uid").getAsInt() != 0) throw new Router.Fail(CARD_FAIL, "该充值卡已被使用");
        int money = card.get("money").getAsInt();
        card.add("used_uid", user.get("uid"));
        user.addProperty("money", user.get("money").getAsInt() + money);
        JsonObject entry = new JsonObject();
        entry.add("uid", user.get("uid"));
        entry.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        entry.addProperty("account_type", ACCOUNT_RECHARGE_CARD);
        entry.addProperty("money", money);
        entry.addProperty("desc", "充值卡充值");
        store.list("zbAccounts").add(entry);
        JsonObject result = new JsonObject();
        result.addProperty("recharge_rst_code", 0);
        result.addProperty("card_money", money);
        result.add("user_money", user.get("money"));
        result.addProperty("result_desc", "充值成功，余额" + yuan(user.get("money").getAsInt()) + "元");
        return result;
    }

    /** {account_list [{month_name, list [{account_type, month_day, monty, account_desc}]}]}: newest first. */
    private JsonObject accounts(Req r, JsonObject data) {
        String uid = ZbhuiCommands.user(store, data).get("uid").getAsString();
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement e : store.list("zbAccounts")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) entries.add(e.getAsJsonObject());
        }
        entries.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
        Map<String, JsonArray> months = new LinkedHashMap<>();
        for (JsonObject entry : entries) {
            String time = entry.get("time").getAsString();
            String month = time.substring(0, 4) + "年" + time.substring(5, 7) + "月";
            JsonObject o = new JsonObject();
            o.add("account_type", entry.get("account_type"));
            o.addProperty("month_day", time.substring(5, 7) + "-" + time.substring(8));
            o.add("monty", entry.get("money"));
            o.add("account_desc", entry.get("desc"));
            months.computeIfAbsent(month, m -> new JsonArray()).add(o);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> m : months.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("month_name", m.getKey());
            o.add("list", m.getValue());
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("account_list", list);
        return result;
    }

    private static String str(JsonObject data, String key) {
        return data.has(key) && !data.get(key).isJsonNull() ? data.get(key).getAsString() : "";
    }

    private static String yuan(int cents) {
        return cents % 100 == 0 ? String.valueOf(cents / 100) : String.format("%.2f", cents / 100.0);
    }
}
