package com.jalrodex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static com.jalrodex.stubserver.Router.ok;

/**
 * flybuyer's luck draw (一元夺宝). An activity ("luckDraws", one period of a prize item) sells
 * chances at singlePrice coins each until threshold chances are sold; the coins are the user's
 * balance ("coins"), logged in "luckCoinLogs". Each purchase ("luckParticipants") gets the next
 * numbers from 10000001. When the last chance is sold the activity is drawn at once: the lucky
 * number is 10000001 + (the sum of the purchase times in ms) mod threshold, and its holder wins a
 * prize ("luckPrizes", status 1 address to confirm, 2 to ship, 3 shipped, 4 received). An
 * activity whose endTime passes before it fills expires and the coins are refunded. Top-ups
 * ("luckCharges") wait for the cashier's payment.
 */
public class FlybuyerLuckRoutes implements Router.Area {

    private static final String LINK_PREFIX = FlybuyerRoutes.SCHEME + "://";
    private static final int PAGE_SIZE = 10;
    private static final long FIRST_NUMBER = 10000001L;
    private static final String[] PRIZE_STATUS = {"", "待确认地址", "待发货", "已发货", "已收货"};

    private Store store;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        // flylamp's platform shop (FlylampShopRoutes) names the same path with the same params;
        // only the user tells them apart: a shop owner gets flylamp's answer.
        Router.Route platformShop = captured(store, "/index/index");
        router.route("/index/index", r -> ownsShop(r) ? platformShop.handle(r) : home(r, Comparator.comparingInt(this::sold).reversed()));
        router.route("/index/latest", r -> home(r, Comparator.comparingLong((JsonObject a) -> a.get("startTime").getAsLong()).reversed()));
        router.route("/index/progress", r -> home(r, Comparator.comparingDouble((JsonObject a) -> (double) sold(a) / a.get("threshold").getAsInt()).reversed()));
        router.route("/mall_treasure_activity", this::detail);
        router.route("/mall_treasure_activity/prize_detail", this::prizeDetail);
        router.route("/mall_treasure_activity/history_prizes", this::history);
        router.route("/mall_treasure_activity/confirm_pending", this::confirmPending);
        router.route("/mall_treasure_activity/confirm_submit", this::confirmSubmit);
        router.route("/mall_treasure_participant/participant", this::buy);
        router.route("/mall_treasure_participant/success", this::buyResult);
        router.route("/mall_treasure_participant/history", this::records);
        router.route("/mall_treasure_participant/activity", this::recordDetail);
        router.route("/mall_treasure_participant/detail", this::numbers);
        router.route("/mall_treasure_participant/refund", this::refund);
        router.route("/mall_treasure_award/lucky", this::wins);
        router.route("/mall_treasure_award/award", this::award);
        router.route("/mall_treasure_award/receive", this::receive);
        router.route("/mall_treasure_charge/index", this::chargeOptions);
        router.route("/mall_treasure_charge/confirm", this::charge);
        router.route("/mall_treasure_charge/records", this::coinLogs);
    }

    // ---------------------------------------------------------------- browsing

    /**
     * LuckDrawHomeBean {advert {ar, list [{image, link}]} (first page), items [{cover, title,
     * progress, link, showBuy}], wp, isEnd}: the platform's open activities in the tab's order.
     */
    private Object home(Req r, Comparator<JsonObject> order) {
        expire();
        List<JsonObject> open = new ArrayList<>();
        for (JsonElement e : store.list("luckDraws")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("platformId").getAsString().equals(r.platformId()) && "1".equals(state(a))) open.add(a);
        }
        open.sort(order);
        JsonObject bean = page(r, open, a -> {
            JsonObject item = item(a);
            JsonObject o = new JsonObject();
            o.addProperty("cover", r.fileUrl(item.get("image").getAsString()));
            o.add("title", item.get("title"));
            o.addProperty("progress", String.valueOf(progress(a)));
            o.addProperty("link", detailLink(a));
            o.addProperty("showBuy", "1");
            return o;
        });
        bean.add("items", bean.remove("list"));
        if (r.param("wp").isEmpty()) {
            JsonArray ads = new JsonArray();
            for (JsonElement e : store.list("luckAdverts")) {
                JsonObject ad = e.getAsJsonObject();
                if (!ad.get("platformId").getAsString().equals(r.platformId())) continue;
                JsonObject o = new JsonObject();
                o.addProperty("image", r.fileUrl(ad.get("image").getAsString()));
                o.addProperty("link", LINK_PREFIX + "luckDrawDetail?activityId=" + ad.get("activityId").getAsString());
                ads.add(o);
            }
            JsonObject advert = new JsonObject();
            advert.addProperty("ar", 2.5);
            advert.add("list", ads);
            if (ads.size() > 0) bean.add("advert", advert);
        }
        return ok(bean);
    }

    /**
     * LuckDrawDetailBean of {activityId}: type "1" open, "2" open and joined by me, "3" drawn,
     * "5" expired; the winner, my chances and numbers, a bar to the open period of the same prize,
     * and the purchases, newest first, paged by wp (a date heads each new day).
     */
    private Object detail(Req r) {
        expire();
        JsonObject a = activity(r.param("activityId"));
        JsonObject user = r.userOrNull();
        JsonObject item = item(a);
        List<JsonObject> mine = user == null ? new ArrayList<>() : purchases(a, user.get("id").getAsString());
        String state = state(a);
        String type = "1".equals(state) && !mine.isEmpty() ? "2" : state;
        List<JsonObject> all = purchases(a, null);
        all.sort(Comparator.comparingLong((JsonObject p) -> p.get("time").getAsLong()).reversed());
        String[] lastDay = {null};
        JsonObject record = page(r, all, p -> {
            JsonObject buyer = store.byId("users", p.get("userId").getAsString());
            String day = date(p.get("time").getAsLong()).substring(0, 10);
            JsonObject content = new JsonObject();
            content.addProperty("avatar", r.fileUrl(buyer.get("avatar").getAsString()));
            content.add("name", buyer.get("name"));
            content.addProperty("ip", city(buyer));
            content.addProperty("number", String.valueOf(p.get("amount").getAsInt()));
            content.addProperty("time", date(p.get("time").getAsLong()));
            JsonObject o = new JsonObject();
            o.addProperty("head", day.equals(lastDay[0]) ? "" : day);
            o.add("content", content);
            lastDay[0] = day;
            return o;
        });
        record.addProperty("beginTime", date(a.get("startTime").getAsLong()));

        JsonObject bean = new JsonObject();
        bean.addProperty("type", type);
        bean.addProperty("showBuy", "1".equals(state));
        bean.add("singlePrice", a.get("singlePrice"));
        JsonObject next = openPeriod(a);
        if (!"1".equals(state) && next != null) {
            JsonObject button = new JsonObject();
            button.addProperty("desc", "新一期 " + next.get("id").getAsString() + " 正在进行中");
            button.addProperty("link", detailLink(next));
            bean.add("button", button);
        }
        JsonObject share = new JsonObject();
        share.add("title", item.get("title"));
        share.addProperty("desc", a.get("singlePrice").getAsInt() + "夺宝币一次，还剩" + (a.get("threshold").getAsInt() - sold(a)) + "人次");
        share.addProperty("link", detailLink(a));
        bean.add("share", share);
        bean.addProperty("prizeDetailLink", LINK_PREFIX + "luckDrawTextPic?activityId=" + a.get("id").getAsString());
        JsonObject itemBean = new JsonObject();
        JsonArray images = new JsonArray();
        images.add(r.fileUrl(item.get("image").getAsString()));
        itemBean.add("images", images);
        itemBean.addProperty("ar", 1.0);
        itemBean.add("name", item.get("title"));
        bean.add("item", itemBean);

        JsonObject act = new JsonObject();
        act.addProperty("previousWinnersLink", LINK_PREFIX + "luckDrawHistory?activityId=" + a.get("id").getAsString());
        act.add("number", a.get("id"));
        act.addProperty("allParticipantTimes", String.valueOf(a.get("threshold").getAsInt()));
        act.addProperty("participantTimes", String.valueOf(a.get("threshold").getAsInt() - sold(a)));
        act.addProperty("progress", String.valueOf(progress(a)));
        if ("1".equals(state)) act.addProperty("endTime", String.valueOf(a.get("endTime").getAsLong()));
        JsonArray winners = new JsonArray();
        if ("3".equals(state)) winners.add(winner(r, a));
        act.add("winners", winners);
        bean.add("activity", act);
        if (!mine.isEmpty()) {
            JsonObject participant = new JsonObject();
            participant.addProperty("participantTimes", String.valueOf(amount(mine)));
            participant.addProperty("captureNumber", numbers(mine));
            bean.add("participant", participant);
        }
        bean.add("record", record);
        return ok(bean);
    }

    /** TextPicBean {list}: the prize's picture, then its description. */
    private Object prizeDetail(Req r) {
        JsonObject item = item(activity(r.param("activityId")));
        JsonArray list = new JsonArray();
        JsonObject image = new JsonObject();
        image.addProperty("type", "image");
        image.addProperty("image", r.fileUrl(item.get("image").getAsString()));
        image.addProperty("ar", 1.0);
        list.add(image);
        JsonObject details = store.find("itemDetails", "itemId", item.get("id").getAsString());
        JsonObject text = new JsonObject();
        text.addProperty("type", "text");
        text.addProperty("text", item.get("title").getAsString() + (details == null ? "" : "：" + details.get("desc").getAsString()));
        list.add(text);
        JsonObject bean = new JsonObject();
        bean.add("list", list);
        return ok(bean);
    }

    /** LuckDrawHistoryBean {list [{head {activityId, announceTime}, content {winner}}]}: the drawn periods of the same prize, newest first. */
    private Object history(Req r) {
        JsonObject a = activity(r.param("activityId"));
        List<JsonObject> drawn = new ArrayList<>();
        for (JsonElement e : store.list("luckDraws")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("itemId").equals(a.get("itemId")) && "3".equals(state(o))) drawn.add(o);
        }
        drawn.sort(Comparator.comparingLong((JsonObject o) -> o.get("announceTime").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject o : drawn) {
            JsonObject w = winner(r, o);
            JsonObject head = new JsonObject();
            head.add("activityId", o.get("id"));
            head.add("announceTime", w.get("announceTime"));
            JsonObject content = new JsonObject();
            content.add("avatar", w.get("avatar"));
            content.add("uname", w.get("userName"));
            content.add("city", w.get("city"));
            content.add("userId", w.get("userId"));
            content.add("luckyNumber", w.get("luckNumber"));
            content.add("currentThreshold", w.get("participantTimes"));
            JsonObject row = new JsonObject();
            row.add("head", head);
            row.add("content", content);
            list.add(row);
        }
        JsonObject bean = new JsonObject();
        bean.add("list", list);
        return ok(bean);
    }

    // ---------------------------------------------------------------- buying

    /**
     * {activityId, amount}: takes amount × singlePrice coins, hands out the next numbers and draws
     * the activity when it fills; PayResultBean {link} to the purchase's result.
     */
    private Object buy(Req r) {
        expire();
        JsonObject user = r.user();
        JsonObject a = activity(r.param("activityId"));
        int amount = r.param("amount").matches("\\d{1,6}") ? Integer.parseInt(r.param("amount")) : 0;
        if (amount < 1) throw new Router.Fail(Router.ERROR, "购买人次不能小于1");
        if (!"1".equals(state(a))) throw new Router.Fail(Router.ERROR, "本期夺宝已结束");
        int left = a.get("threshold").getAsInt() - sold(a);
        if (amount > left) throw new Router.Fail(Router.ERROR, "本期只剩" + left + "人次");
        int cost = amount * a.get("singlePrice").getAsInt();
        if (coins(user) < cost) throw new Router.Fail(Router.ERROR, "夺宝币不足，请先充值");
        long now = System.currentTimeMillis();
        JsonArray numbers = new JsonArray();
        for (int i = 0; i < amount; i++) numbers.add(String.valueOf(FIRST_NUMBER + sold(a) + i));
        JsonObject p = new JsonObject();
        p.addProperty("id", "fblp" + (store.list("luckParticipants").size() + 1));
        p.add("userId", user.get("id"));
        p.add("activityId", a.get("id"));
        p.addProperty("amount", amount);
        p.add("numbers", numbers);
        p.addProperty("time", now / 1000);
        p.addProperty("timeMs", now);
        store.list("luckParticipants").add(p);
        log(user, "夺宝 " + item(a).get("title").getAsString(), -cost);
        if (sold(a) == a.get("threshold").getAsInt()) draw(a);
        JsonObject bean = new JsonObject();
        bean.addProperty("link", LINK_PREFIX + "participantSuccess?participantId=" + p.get("id").getAsString());
        return ok(bean);
    }

    /** LuckDrawPayResultBean of {participantId}: the prize, period, numbers and chances of a purchase of mine. */
    private Object buyResult(Req r) {
        JsonObject p = purchase(r);
        JsonObject a = activity(p.get("activityId").getAsString());
        JsonObject bean = new JsonObject();
        bean.add("itemName", item(a).get("title"));
        bean.add("activityId", a.get("id"));
        bean.addProperty("numbers", numbers(List.of(p)));
        bean.addProperty("itemCount", "1");
        bean.addProperty("times", String.valueOf(p.get("amount").getAsInt()));
        return ok(bean);
    }

    // ---------------------------------------------------------------- my draw records

    /**
     * LuckDrawDrawRecordsBean: the activities I joined, newest purchase first; type "0" all, "1"
     * open, "2" drawn, "3" expired. wp is "type:index" because the next page sends only wp.
     */
    private Object records(Req r) {
        expire();
        JsonObject user = r.user();
        String userId = user.get("id").getAsString();
        String wp = r.param("wp");
        String type = wp.isEmpty() ? r.param("type") : wp.substring(0, wp.indexOf(':'));
        String[] states = {"", "1", "3", "5"};
        Map<String, JsonObject> joined = new LinkedHashMap<>();
        List<JsonObject> mine = purchases(null, userId);
        mine.sort(Comparator.comparingLong((JsonObject p) -> p.get("time").getAsLong()).reversed());
        for (JsonObject p : mine) {
            JsonObject a = activity(p.get("activityId").getAsString());
            int t = type.matches("[0-3]") ? Integer.parseInt(type) : 0;
            if (t == 0 || states[t].equals(state(a))) joined.putIfAbsent(a.get("id").getAsString(), a);
        }
        r.params.put("wp", wp.isEmpty() ? "" : wp.substring(wp.indexOf(':') + 1));
        JsonObject bean = page(r, new ArrayList<>(joined.values()), a -> {
            JsonObject item = item(a);
            List<JsonObject> ps = purchases(a, userId);
            String state = state(a);
            JsonObject itemBean = new JsonObject();
            itemBean.addProperty("cover", r.fileUrl(item.get("image").getAsString()));
            itemBean.add("name", item.get("title"));
            JsonObject o = new JsonObject();
            o.add("item", itemBean);
            o.add("activityId", a.get("id"));
            o.addProperty("myAmount", String.valueOf(amount(ps)));
            JsonArray buttons = new JsonArray();
            if ("1".equals(state)) buttons.add("buy");
            o.add("buttons", buttons);
            o.add("singlePrice", a.get("singlePrice"));
            if ("3".equals(state)) {
                JsonObject w = winner(r, a);
                o.add("winner", w.get("userName"));
                o.add("winnerAmount", w.get("participantTimes"));
            }
            if ("5".equals(state)) {
                o.addProperty("link", LINK_PREFIX + "luckDrawRefund?participantId=" + ps.get(0).get("id").getAsString());
                o.addProperty("refund", refundText(a, ps));
            } else {
                o.addProperty("link", detailLink(a));
            }
            o.addProperty("detailLink", LINK_PREFIX + "luckDrawDrawDetail?activityId=" + a.get("id").getAsString());
            return o;
        });
        bean.addProperty("wp", type + ":" + bean.get("wp").getAsString());
        return ok(bean);
    }

    /** LuckDrawDrawDetailBean of {activityId}: the activity and each of my purchases in it, linking to its numbers. */
    private Object recordDetail(Req r) {
        JsonObject user = r.user();
        JsonObject a = activity(r.param("activityId"));
        List<JsonObject> mine = purchases(a, user.get("id").getAsString());
        JsonArray list = new JsonArray();
        for (JsonObject p : mine) {
            JsonObject o = new JsonObject();
            o.addProperty("time", date(p.get("time").getAsLong()));
            o.addProperty("amount", p.get("amount").getAsInt() + "人次");
            o.addProperty("link", LINK_PREFIX + "luckDrawDrawNumber?participantId=" + p.get("id").getAsString());
            list.add(o);
        }
        JsonObject bean = new JsonObject();
        bean.add("itemName", item(a).get("title"));
        bean.add("activityId", a.get("id"));
        bean.addProperty("announceTime", "3".equals(state(a)) ? date(a.get("announceTime").getAsLong()) : "");
        bean.add("luckyNumber", a.get("luckyNumber"));
        bean.addProperty("myAmount", String.valueOf(amount(mine)));
        bean.add("list", list);
        return ok(bean);
    }

    /** LuckDrawDrawNumberBean of {participantId}: the numbers of one purchase of mine. */
    private Object numbers(Req r) {
        JsonObject p = purchase(r);
        JsonObject a = activity(p.get("activityId").getAsString());
        JsonObject bean = new JsonObject();
        bean.add("itemName", item(a).get("title"));
        bean.add("activityId", a.get("id"));
        bean.addProperty("announceTime", "3".equals(state(a)) ? date(a.get("announceTime").getAsLong()) : "");
        bean.addProperty("myAmount", String.valueOf(p.get("amount").getAsInt()));
        bean.addProperty("numbers", numbers(List.of(p)));
        bean.add("luckyNumber", a.get("luckyNumber"));
        return ok(bean);
    }

    /** LuckDrawRefundBean of {participantId}: what the expired activity needed, what I bought, what came back. */
    private Object refund(Req r) {
        expire();
        JsonObject p = purchase(r);
        JsonObject a = activity(p.get("activityId").getAsString());
        List<JsonObject> mine = purchases(a, p.get("userId").getAsString());
        JsonObject item = item(a);
        JsonObject itemBean = new JsonObject();
        itemBean.addProperty("cover", r.fileUrl(item.get("image").getAsString()));
        itemBean.add("name", item.get("title"));
        JsonObject bean = new JsonObject();
        bean.add("item", itemBean);
        bean.addProperty("allParticipantTimes", String.valueOf(a.get("threshold").getAsInt()));
        bean.addProperty("participantTimes", String.valueOf(amount(mine)));
        bean.addProperty("refund", refundText(a, mine));
        return ok(bean);
    }

    // ---------------------------------------------------------------- wins

    /** LuckDrawLuckRecordsBean: my prizes, newest first; a prize without an address links to its confirmation. */
    private Object wins(Req r) {
        JsonObject user = r.user();
        List<JsonObject> prizes = new ArrayList<>();
        for (JsonElement e : store.list("luckPrizes")) {
            if (e.getAsJsonObject().get("userId").equals(user.get("id"))) prizes.add(0, e.getAsJsonObject());
        }
        JsonObject bean = page(r, prizes, z -> {
            JsonObject a = activity(z.get("activityId").getAsString());
            JsonObject o = award(r, a);
            JsonObject status = new JsonObject();
            status.addProperty("desc", PRIZE_STATUS[z.get("status").getAsInt()]);
            o.add("status", status);
            o.addProperty("link", LINK_PREFIX + (z.get("status").getAsInt() == 1 ? "luckDrawWinConfirm" : "luckDrawLuckDetail")
                    + "?activityId=" + a.get("id").getAsString());
            return o;
        });
        return ok(bean);
    }

    /** LuckDrawLuckDetailBean of {activityId}: the address, the prize and the steps so far; a shipped prize can be received. */
    private Object award(Req r) {
        JsonObject a = activity(r.param("activityId"));
        JsonObject z = prize(r, a);
        int status = z.get("status").getAsInt();
        JsonArray steps = new JsonArray();
        steps.add(step("已中奖", date(a.get("announceTime").getAsLong()), false));
        if (status >= 2) steps.add(step("已确认收货地址", date(z.get("confirmTime").getAsLong()), false));
        if (status >= 3) {
            JsonObject ex = z.getAsJsonObject("express");
            steps.add(step("已发货", ex.get("company").getAsString() + " " + ex.get("no").getAsString() + " " + date(z.get("shipTime").getAsLong()), status == 3));
        }
        if (status >= 4) steps.add(step("已收货", date(z.get("receiveTime").getAsLong()), false));
        JsonObject bean = new JsonObject();
        if (z.get("consignee").isJsonObject()) {
            JsonObject c = z.getAsJsonObject("consignee");
            JsonObject address = new JsonObject();
            address.add("name", c.get("name"));
            address.add("phone", c.get("phone"));
            address.add("address", c.get("address"));
            bean.add("address", address);
        }
        bean.add("award", award(r, a));
        bean.add("express", steps);
        return ok(bean);
    }

    /** {activityId}: my shipped prize is received. */
    private Object receive(Req r) {
        JsonObject z = prize(r, activity(r.param("activityId")));
        if (z.get("status").getAsInt() != 3) throw new Router.Fail(Router.ERROR, "奖品尚未发货");
        z.addProperty("status", 4);
        z.addProperty("receiveTime", System.currentTimeMillis() / 1000);
        return ok(null);
    }

    /** LuckDrawWinConfirmBean of {activityId}: my prize waiting for its address, with my default consignee. */
    private Object confirmPending(Req r) {
        JsonObject user = r.user();
        JsonObject a = activity(r.param("activityId"));
        JsonObject z = prize(r, a);
        JsonObject item = item(a);
        JsonObject itemBean = new JsonObject();
        itemBean.addProperty("cover", r.fileUrl(item.get("image").getAsString()));
        itemBean.add("name", item.get("title"));
        JsonObject w = winner(r, a);
        JsonObject act = new JsonObject();
        act.addProperty("maxThreshold", String.valueOf(a.get("threshold").getAsInt()));
        act.add("prizeId", z.get("id"));
        act.add("currentThreshold", w.get("participantTimes"));
        act.add("announceTime", w.get("announceTime"));
        JsonObject bean = new JsonObject();
        bean.add("item", itemBean);
        bean.add("activity", act);
        for (JsonElement e : store.list("consignees")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("userId").equals(user.get("id")) && c.get("isDefault").getAsBoolean()) {
                JsonObject consignee = new JsonObject();
                consignee.add("uname", c.get("name"));
                consignee.add("phone", c.get("phone"));
                consignee.addProperty("address", address(c));
                consignee.add("consigneeId", c.get("id"));
                bean.add("consignee", consignee);
            }
        }
        return ok(bean);
    }

    /** {consigneeId, prizeId}: my prize is to be sent to that consignee of mine. */
    private Object confirmSubmit(Req r) {
        JsonObject user = r.user();
        JsonObject z = store.byId("luckPrizes", r.param("prizeId"));
        if (z == null || !z.get("userId").equals(user.get("id"))) throw new Router.Fail(Router.ERROR, "奖品不存在");
        if (z.get("status").getAsInt() != 1) throw new Router.Fail(Router.ERROR, "已确认过收货地址");
        JsonObject c = store.byId("consignees", r.param("consigneeId"));
        if (c == null || !c.get("userId").equals(user.get("id"))) throw new Router.Fail(Router.ERROR, "请选择收货地址");
        JsonObject consignee = new JsonObject();
        consignee.add("consigneeId", c.get("id"));
        consignee.add("name", c.get("name"));
        consignee.add("phone", c.get("phone"));
        consignee.addProperty("address", address(c));
        z.add("consignee", consignee);
        z.addProperty("status", 2);
        z.addProperty("confirmTime", System.currentTimeMillis() / 1000);
        return ok(null);
    }

    // ---------------------------------------------------------------- coins

    /** LuckDrawRechargeValuesBean {options [{amount}]}. */
    private Object chargeOptions(Req r) {
        r.user();
        JsonArray options = new JsonArray();
        for (JsonElement e : store.list("luckChargeOptions")) {
            JsonObject o = new JsonObject();
            o.add("amount", e);
            options.add(o);
        }
        JsonObject bean = new JsonObject();
        bean.add("options", options);
        return ok(bean);
    }

    /** {amount} yuan: an unpaid top-up of as many coins; RechargeResultBean {link} to the cashier. */
    private Object charge(Req r) {
        JsonObject user = r.user();
        if (!r.param("amount").matches("[1-9]\\d{0,5}")) throw new Router.Fail(Router.ERROR, "请输入充值金额");
        JsonObject c = new JsonObject();
        c.addProperty("id", "fblc" + (store.list("luckCharges").size() + 1));
        c.add("userId", user.get("id"));
        c.addProperty("amount", Integer.parseInt(r.param("amount")));
        c.addProperty("paid", false);
        c.addProperty("time", System.currentTimeMillis() / 1000);
        store.list("luckCharges").add(c);
        JsonObject bean = new JsonObject();
        bean.addProperty("link", LINK_PREFIX + "cashier?orders=" + c.get("id").getAsString() + "&type=charge");
        return ok(bean);
    }

    /** LuckDrawRechargeRecordsBean: my coin records, newest first, a month heading each new month. */
    private Object coinLogs(Req r) {
        JsonObject user = r.user();
        List<JsonObject> logs = new ArrayList<>();
        for (JsonElement e : store.list("luckCoinLogs")) {
            if (e.getAsJsonObject().get("userId").equals(user.get("id"))) logs.add(e.getAsJsonObject());
        }
        logs.sort(Comparator.comparingLong((JsonObject l) -> l.get("time").getAsLong()).reversed());
        String[] lastMonth = {null};
        if (!r.param("wp").isEmpty() && r.param("wp").matches("\\d+")) {
            int before = Integer.parseInt(r.param("wp")) - 1;
            if (before >= 0 && before < logs.size()) lastMonth[0] = date(logs.get(before).get("time").getAsLong()).substring(0, 7);
        }
        JsonObject bean = page(r, logs, l -> {
            String month = date(l.get("time").getAsLong()).substring(0, 7);
            int amount = l.get("amount").getAsInt();
            JsonObject content = new JsonObject();
            content.add("title", l.get("title"));
            content.addProperty("date", date(l.get("time").getAsLong()));
            content.addProperty("amount", (amount > 0 ? "+" : "") + amount);
            JsonObject o = new JsonObject();
            if (!month.equals(lastMonth[0])) {
                JsonObject head = new JsonObject();
                head.addProperty("month", month);
                o.add("head", head);
            }
            o.add("content", content);
            lastMonth[0] = month;
            return o;
        });
        return ok(bean);
    }

    // ---------------------------------------------------------------- helpers

    /** flylamp's route for path, as FlylampShopRoutes registers it. */
    private static Router.Route captured(Store store, String path) {
        Router.Route[] found = new Router.Route[1];
        new FlylampShopRoutes().register(new Router(store) {
            @Override
            public void route(String p, Route route) {
                if (p.equals(path)) found[0] = route;
            }
        }, store);
        return found[0];
    }

    /** Whether the signed-in user owns a shop (flylamp's user). */
    private boolean ownsShop(Req r) {
        JsonObject user = r.userOrNull();
        if (user == null) return false;
        if (user.has("shopId")) return true;
        for (JsonElement e : store.list("shops")) {
            if (e.getAsJsonObject().get("ownerId").equals(user.get("id"))) return true;
        }
        return false;
    }

    /** Expires the activities whose end passed before they filled, refunding their coins. */
    private void expire() {
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : store.list("luckDraws")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("refunded").getAsBoolean() || !a.get("winnerId").getAsString().isEmpty() || a.get("endTime").getAsLong() > now) continue;
            a.addProperty("refunded", true);
            for (JsonObject p : purchases(a, null)) {
                log(store.byId("users", p.get("userId").getAsString()), "过期退款 " + item(a).get("title").getAsString(),
                        p.get("amount").getAsInt() * a.get("singlePrice").getAsInt());
            }
        }
    }

    /** The activity is full: its lucky number's holder wins a prize. */
    private void draw(JsonObject a) {
        long sum = 0;
        for (JsonObject p : purchases(a, null)) sum += p.has("timeMs") ? p.get("timeMs").getAsLong() : p.get("time").getAsLong() * 1000;
        String lucky = String.valueOf(FIRST_NUMBER + sum % a.get("threshold").getAsInt());
        for (JsonObject p : purchases(a, null)) {
            for (JsonElement n : p.getAsJsonArray("numbers")) {
                if (n.getAsString().equals(lucky)) a.add("winnerId", p.get("userId"));
            }
        }
        a.addProperty("luckyNumber", lucky);
        a.addProperty("announceTime", System.currentTimeMillis() / 1000);
        JsonObject z = new JsonObject();
        z.addProperty("id", "fblz" + (store.list("luckPrizes").size() + 1));
        z.add("activityId", a.get("id"));
        z.add("userId", a.get("winnerId"));
        z.addProperty("status", 1);
        z.add("consignee", JsonNull.INSTANCE);
        z.addProperty("confirmTime", 0);
        z.addProperty("shipTime", 0);
        z.addProperty("receiveTime", 0);
        z.add("express", JsonNull.INSTANCE);
        store.list("luckPrizes").add(z);
    }

    /** "1" open, "3" drawn, "5" expired. */
    private String state(JsonObject a) {
        if (!a.get("winnerId").getAsString().isEmpty()) return "3";
        return a.get("refunded").getAsBoolean() ? "5" : "1";
    }

    /** The open period of the same prize, other than a; null when there is none. */
    private JsonObject openPeriod(JsonObject a) {
        for (JsonElement e : store.list("luckDraws")) {
            JsonObject o = e.getAsJsonObject();
            if (o != a && o.get("itemId").equals(a.get("itemId")) && "1".equals(state(o))) return o;
        }
        return null;
    }

    /** The winner as LuckDrawDetailBean's WinnersBean. */
    private JsonObject winner(Req r, JsonObject a) {
        JsonObject user = store.byId("users", a.get("winnerId").getAsString());
        JsonObject w = new JsonObject();
        w.addProperty("avatar", r.fileUrl(user.get("avatar").getAsString()));
        w.add("userName", user.get("name"));
        w.addProperty("city", city(user));
        w.add("userId", user.get("id"));
        w.addProperty("participantTimes", String.valueOf(amount(purchases(a, user.get("id").getAsString()))));
        w.addProperty("announceTime", date(a.get("announceTime").getAsLong()));
        w.add("luckNumber", a.get("luckyNumber"));
        return w;
    }

    /** A prize row {img, title, required, number, times, date} for the win lists. */
    private JsonObject award(Req r, JsonObject a) {
        JsonObject item = item(a);
        JsonObject w = winner(r, a);
        JsonObject o = new JsonObject();
        o.addProperty("img", r.fileUrl(item.get("image").getAsString()));
        o.add("title", item.get("title"));
        o.addProperty("required", String.valueOf(a.get("threshold").getAsInt()));
        o.add("number", a.get("luckyNumber"));
        o.add("times", w.get("participantTimes"));
        o.add("date", w.get("announceTime"));
        return o;
    }

    private static JsonObject step(String title, String desc, boolean receive) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("desc", desc);
        JsonArray buttons = new JsonArray();
        if (receive) buttons.add("receive");
        o.add("buttons", buttons);
        return o;
    }

    /** My prize of the activity. */
    private JsonObject prize(Req r, JsonObject a) {
        JsonObject user = r.user();
        JsonObject z = store.find("luckPrizes", "activityId", a.get("id").getAsString());
        if (z == null || !z.get("userId").equals(user.get("id"))) throw new Router.Fail(Router.ERROR, "您没有中得本期奖品");
        return z;
    }

    private String refundText(JsonObject a, List<JsonObject> mine) {
        return "本期未满人次，已退还" + amount(mine) * a.get("singlePrice").getAsInt() + "夺宝币";
    }

    /** My purchase {participantId}. */
    private JsonObject purchase(Req r) {
        JsonObject user = r.user();
        JsonObject p = store.byId("luckParticipants", r.param("participantId"));
        if (p == null || !p.get("userId").equals(user.get("id"))) throw new Router.Fail(Router.ERROR, "夺宝记录不存在");
        return p;
    }

    /** The purchases of an activity (null: all) by a user (null: everyone), oldest first. */
    private List<JsonObject> purchases(JsonObject a, String userId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("luckParticipants")) {
            JsonObject p = e.getAsJsonObject();
            if ((a == null || p.get("activityId").equals(a.get("id"))) && (userId == null || p.get("userId").getAsString().equals(userId))) found.add(p);
        }
        return found;
    }

    private int sold(JsonObject a) {
        return amount(purchases(a, null));
    }

    private int progress(JsonObject a) {
        return sold(a) * 100 / a.get("threshold").getAsInt();
    }

    private static int amount(List<JsonObject> purchases) {
        int n = 0;
        for (JsonObject p : purchases) n += p.get("amount").getAsInt();
        return n;
    }

    private static String numbers(List<JsonObject> purchases) {
        List<String> all = new ArrayList<>();
        for (JsonObject p : purchases) {
            for (JsonElement n : p.getAsJsonArray("numbers")) all.add(n.getAsString());
        }
        return String.join(" ", all);
    }

    private static int coins(JsonObject user) {
        return user.has("coins") ? Integer.parseInt(user.get("coins").getAsString()) : 0;
    }

    /** Changes the user's coins by amount and logs it. */
    private void log(JsonObject user, String title, int amount) {
        user.addProperty("coins", String.valueOf(coins(user) + amount));
        JsonObject l = new JsonObject();
        l.addProperty("id", "fbll" + (store.list("luckCoinLogs").size() + 1));
        l.add("userId", user.get("id"));
        l.addProperty("title", title);
        l.addProperty("amount", amount);
        l.addProperty("time", System.currentTimeMillis() / 1000);
        store.list("luckCoinLogs").add(l);
    }

    private JsonObject activity(String id) {
        JsonObject a = store.byId("luckDraws", id);
        if (a == null) throw new Router.Fail(Router.ERROR, "夺宝活动不存在");
        return a;
    }

    private JsonObject item(JsonObject a) {
        return store.byId("items", a.get("itemId").getAsString());
    }

    /** The city of the user's default consignee, "" without one. */
    private String city(JsonObject user) {
        for (JsonElement e : store.list("consignees")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("userId").equals(user.get("id")) && c.get("isDefault").getAsBoolean()) {
                JsonObject district = store.find("regions", "code", c.get("districtCode").getAsString());
                JsonObject city = district == null ? null : store.find("regions", "code", district.get("parent").getAsString());
                return city == null ? "" : city.get("name").getAsString();
            }
        }
        return "";
    }

    /** A consignee's full address: province, city and district names, then the street. */
    private String address(JsonObject c) {
        String names = "";
        JsonObject region = store.find("regions", "code", c.get("districtCode").getAsString());
        while (region != null) {
            names = region.get("name").getAsString() + names;
            region = store.find("regions", "code", region.get("parent").getAsString());
        }
        return names + c.get("address").getAsString();
    }

    private static String detailLink(JsonObject a) {
        return LINK_PREFIX + "luckDrawDetail?activityId=" + a.get("id").getAsString();
    }

    /** {wp, isEnd, list}: the page of rows after cursor wp (an index). */
    private static JsonObject page(Req r, List<JsonObject> rows, Function<JsonObject, JsonObject> row) {
        int from = r.param("wp").matches("\\d+") ? Integer.parseInt(r.param("wp")) : 0;
        int to = Math.min(from + PAGE_SIZE, rows.size());
        JsonArray list = new JsonArray();
        for (JsonObject o : rows.subList(Math.min(from, to), to)) list.add(row.apply(o));
        JsonObject bean = new JsonObject();
        bean.add("list", list);
        bean.addProperty("wp", String.valueOf(to));
        bean.addProperty("isEnd", to >= rows.size());
        return bean;
    }

    private static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }
}
