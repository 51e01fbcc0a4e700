package com.jalrodex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.jalrodex.stubserver.Router.ok;

/**
 * flylamp's money: the shop's revenue, withdrawals (flmWithdrawals: status "1" pending, "2" paid
 * out) and the income and refund details. Income is the paid orders of the owner's shop; an order
 * is settled once completed (status 4 or 5); refunds that succeeded (status 3) are taken off.
 */
public class FlylampMoneyRoutes implements Router.Area {

    private static final String[] ACCOUNT_TYPES = {"", "支付宝", "微信", "银行卡"};
    private static final String[] WITHDRAW_STATUS = {"", "处理中", "已到账"};

    private Store store;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        router.route("/assets", this::assets);
        router.route("/assets/apply_withdraw", this::applyWithdraw);
        router.route("/distribute_withdraw/history", r -> ok(withdrawals(r, "")));
        router.route("/assets/withdraw_processed", r -> ok(withdrawals(r, "2")));
        router.route("/assets/withdraw_pendings", r -> ok(withdrawals(r, "1")));
        router.route("/distribute_withdraw/detail", this::withdrawDetail);
        router.route("/assets/incomes", r -> ok(r.page(details(r.user(), false))));
        router.route("/assets/refunds", r -> ok(r.page(details(r.user(), true))));
        router.route("/distribute_metrics/article", r -> ok(visits(r, "mediaId")));
        router.route("/distribute_metrics/item", r -> ok(visits(r, "itemId")));
        router.route("/distribute_metrics/earnings", this::earnings);
        router.route("/distribute_metrics/orders", this::orderMetrics);
        router.route("/distribute_earnings", r -> ok(revenue(r, null)));
        router.route("/distribute_earnings/self", r -> ok(revenue(r, false)));
        router.route("/distribute_earnings/distribute", r -> ok(revenue(r, true)));
        router.route("/distribute_rank/day", r -> ok(rank(r, 1)));
        router.route("/distribute_rank/month", r -> ok(rank(r, 30)));
        router.route("/distribute_client/clients", this::clients);
        router.route("/distribute_client/info", this::client);
    }

    /** ShopRevenueBean {withdrawAmount, withdrawnAmount, withdrawingAmount}. */
    private Object assets(Req r) {
        JsonObject user = r.user();
        JsonObject bean = new JsonObject();
        bean.addProperty("withdrawAmount", withdrawable(user).toString());
        bean.addProperty("withdrawnAmount", withdrawn(user, "2").toString());
        bean.addProperty("withdrawingAmount", withdrawn(user, "1").toString());
        return ok(bean);
    }

    /**
     * {accountType 1..3, amount, accountBankName (bank), accountName, accountNumber}: a pending
     * withdrawal, at most the withdrawable amount.
     */
    private Object applyWithdraw(Req r) {
        JsonObject user = r.user();
        int type = r.param("accountType").matches("[123]") ? Integer.parseInt(r.param("accountType")) : 0;
        if (type == 0 || r.param("accountName").isEmpty() || r.param("accountNumber").isEmpty()
                || type == 3 && r.param("accountBankName").isEmpty()) {
            throw new Router.Fail(Router.ERROR, "请补充账号信息");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.param("amount")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw new Router.Fail(Router.ERROR, "请填写提现金额");
        }
        if (amount.compareTo(new BigDecimal("0.01")) < 0 || amount.compareTo(withdrawable(user)) > 0) {
            throw new Router.Fail(Router.ERROR, "您的提现金额不足");
        }
        JsonObject w = new JsonObject();
        w.addProperty("id", "flmw" + (store.list("flmWithdrawals").size() + 1));
        w.add("userId", user.get("id"));
        w.addProperty("amount", amount.toString());
        w.addProperty("accountType", String.valueOf(type));
        w.addProperty("accountBankName", r.param("accountBankName"));
        w.addProperty("accountName", r.param("accountName"));
        w.addProperty("accountNumber", r.param("accountNumber"));
        w.addProperty("status", "1");
        w.addProperty("time", System.currentTimeMillis() / 1000);
        store.list("flmWithdrawals").add(w);
        return ok(new JsonObject());
    }

    /** CashRecordBean (also the processed / pending lists): {list [{id, title, amount, status, time}], wp, isEnd}, newest first. */
    private JsonObject withdrawals(Req r, String status) {
        JsonArray all = new JsonArray();
        for (JsonObject w : mine(r.user())) {
            if (!status.isEmpty() && !status.equals(w.get("status").getAsString())) continue;
            JsonObject o = new JsonObject();
            o.add("id", w.get("id"));
            o.addProperty("title", "提现到" + ACCOUNT_TYPES[w.get("accountType").getAsInt()]);
            o.add("amount", w.get("amount"));
            o.addProperty("status", WITHDRAW_STATUS[w.get("status").getAsInt()]);
            o.addProperty("time", time(w.get("time").getAsLong()));
            all.add(o);
        }
        return r.page(all);
    }

    /** {id}: CashRecordDetailBean {amount, method, status, time, account}. */
    private Object withdrawDetail(Req r) {
        JsonObject w = store.byId("flmWithdrawals", r.param("id"));
        if (w == null || !w.get("userId").equals(r.user().get("id"))) throw new Router.Fail(Router.ERROR, "提现记录不存在");
        String bank = w.get("accountBankName").getAsString();
        JsonObject bean = new JsonObject();
        bean.add("amount", w.get("amount"));
        bean.addProperty("method", ACCOUNT_TYPES[w.get("accountType").getAsInt()] + (bank.isEmpty() ? "" : "（" + bank + "）"));
        bean.addProperty("status", WITHDRAW_STATUS[w.get("status").getAsInt()]);
        bean.addProperty("time", time(w.get("time").getAsLong()));
        bean.addProperty("account", w.get("accountName").getAsString() + " " + w.get("accountNumber").getAsString());
        return ok(bean);
    }

    /** TotalIncomeBean rows {title, desc, amount, time}: the shop's paid orders, or its refunds, newest first. */
    private JsonArray details(JsonObject user, boolean refunds) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : paidOrders(user)) {
            JsonObject refund = refundOf(o);
            if (refunds && refund == null) continue;
            JsonObject row = new JsonObject();
            row.add("title", o.getAsJsonArray("lines").get(0).getAsJsonObject().get("title"));
            row.addProperty("desc", "订单号 " + o.get("id").getAsString() + (refunds ? "" : settled(o) ? " 已结算" : " 待结算"));
            row.add("amount", refunds ? refund.get("price") : o.get("totalPrice"));
            row.addProperty("sortTime", refunds ? refund.get("createTime").getAsLong() : o.get("payTime").getAsLong());
            rows.add(row);
        }
        rows.sort((a, b) -> Long.compare(b.get("sortTime").getAsLong(), a.get("sortTime").getAsLong()));
        JsonArray all = new JsonArray();
        for (JsonObject row : rows) {
            row.addProperty("time", time(row.remove("sortTime").getAsLong()));
            all.add(row);
        }
        return all;
    }

    // ---------------------------------------------------------------- statistics

    /**
     * StatisticsBean for the visitors of the shared articles (key mediaId) or of the goods (key
     * itemId) over the last duration days (flmViews, by daysAgo): visitorMetric {uv, pv}, chart
     * {x {values}, uv, pv}, the articles or items {icon, title, uv, pv} by page views, and the
     * links. The cursor wp carries the duration, so a next page needs only wp.
     */
    private JsonObject visits(Req r, String key) {
        JsonObject user = r.user();
        String[] cursor = r.param("wp").split(":");
        int days = cursor.length == 2 ? Integer.parseInt(cursor[0]) : duration(r);
        int[] uv = new int[days];
        int[] pv = new int[days];
        java.util.Map<String, int[]> byTarget = new java.util.LinkedHashMap<>();
        for (JsonElement e : store.list("flmViews")) {
            JsonObject v = e.getAsJsonObject();
            int ago = v.get("daysAgo").getAsInt();
            if (!v.has(key) || !v.get("shopId").equals(user.get("shopId")) || ago >= days) continue;
            uv[days - 1 - ago] += v.get("uv").getAsInt();
            pv[days - 1 - ago] += v.get("pv").getAsInt();
            int[] sum = byTarget.computeIfAbsent(v.get(key).getAsString(), k -> new int[2]);
            sum[0] += v.get("uv").getAsInt();
            sum[1] += v.get("pv").getAsInt();
        }
        List<String> targets = new ArrayList<>(byTarget.keySet());
        targets.sort((a, b) -> byTarget.get(b)[1] - byTarget.get(a)[1]);
        JsonArray rows = new JsonArray();
        for (String id : targets) {
            JsonObject t = store.byId("mediaId".equals(key) ? "media" : "items", id);
            JsonObject o = new JsonObject();
            o.addProperty("icon", r.fileUrl(t.get("mediaId".equals(key) ? "cover" : "image").getAsString()));
            o.add("title", t.get("title"));
            o.addProperty("uv", String.valueOf(byTarget.get(id)[0]));
            o.addProperty("pv", String.valueOf(byTarget.get(id)[1]));
            rows.add(o);
        }
        int from = cursor.length == 2 ? Integer.parseInt(cursor[1]) : 0;
        int to = Math.min(from + 10, rows.size());
        JsonArray pageRows = new JsonArray();
        for (int i = from; i < to; i++) pageRows.add(rows.get(i));
        JsonObject metric = new JsonObject();
        metric.addProperty("uv", String.valueOf(java.util.Arrays.stream(uv).sum()));
        metric.addProperty("pv", String.valueOf(java.util.Arrays.stream(pv).sum()));
        JsonObject chart = chart(days);
        chart.add("uv", Router.GSON.toJsonTree(uv));
        chart.add("pv", Router.GSON.toJsonTree(pv));
        JsonObject bean = new JsonObject();
        bean.add("visitorMetric", metric);
        bean.add("chart", chart);
        bean.add("mediaId".equals(key) ? "articles" : "items", pageRows);
        bean.add("list", links());
        bean.addProperty("wp", days + ":" + to);
        bean.addProperty("isEnd", to >= rows.size());
        return bean;
    }

    /** StatisticsBean for the earnings of the last duration days: earningMetric and chart {total, self, distribute}. */
    private Object earnings(Req r) {
        int days = duration(r);
        BigDecimal[][] sums = new BigDecimal[3][days];
        for (BigDecimal[] row : sums) java.util.Arrays.fill(row, BigDecimal.ZERO.setScale(2));
        long today = today();
        for (JsonObject o : paidOrders(r.user())) {
            long t = o.get("payTime").getAsLong();
            int day = days - 1 - (int) ((today - t) / 86400);
            if (day < 0 || day >= days) continue;
            BigDecimal[] split = earning(o);
            sums[0][day] = sums[0][day].add(split[0]).add(split[1]);
            sums[1][day] = sums[1][day].add(split[0]);
            sums[2][day] = sums[2][day].add(split[1]);
        }
        JsonObject metric = new JsonObject();
        JsonObject chart = chart(days);
        String[] names = {"total", "self", "distribute"};
        for (int i = 0; i < 3; i++) {
            metric.addProperty(names[i], java.util.Arrays.stream(sums[i]).reduce(BigDecimal.ZERO.setScale(2), BigDecimal::add).toString());
            JsonArray values = new JsonArray();
            for (BigDecimal v : sums[i]) values.add(v.floatValue());
            chart.add(names[i], values);
        }
        JsonObject bean = new JsonObject();
        bean.add("earningMetric", metric);
        bean.add("chart", chart);
        bean.add("list", links());
        bean.addProperty("wp", "");
        bean.addProperty("isEnd", true);
        return ok(bean);
    }

    /** StatisticsOrderBean: orders paid and delivered per day of the last duration days. */
    private Object orderMetrics(Req r) {
        int days = duration(r);
        int[] paid = new int[days];
        int[] delivered = new int[days];
        long today = today();
        for (JsonObject o : paidOrders(r.user())) {
            long t = o.get("payTime").getAsLong();
            int day = days - 1 - (int) ((today - t) / 86400);
            if (day < 0 || day >= days) continue;
            paid[day]++;
            if (!"2".equals(o.get("status").getAsString())) delivered[day]++;
        }
        JsonObject metric = new JsonObject();
        metric.addProperty("paid", String.valueOf(java.util.Arrays.stream(paid).sum()));
        metric.addProperty("delivered", String.valueOf(java.util.Arrays.stream(delivered).sum()));
        JsonObject chart = chart(days);
        chart.add("paid", Router.GSON.toJsonTree(paid));
        chart.add("delivered", Router.GSON.toJsonTree(delivered));
        JsonObject bean = new JsonObject();
        bean.add("orderMetric", metric);
        bean.add("chart", chart);
        bean.add("list", links());
        return ok(bean);
    }

    /**
     * StatisticsRevenueBean: per paid order {time, amount, earning}, all orders (distribute null),
     * the own goods' (false) or the distributed goods' (true), with salesVolume and profit.
     */
    private JsonObject revenue(Req r, Boolean distribute) {
        JsonArray all = new JsonArray();
        BigDecimal sales = BigDecimal.ZERO.setScale(2);
        BigDecimal profit = BigDecimal.ZERO.setScale(2);
        List<JsonObject> orders = paidOrders(r.user());
        orders.sort((a, b) -> Long.compare(b.get("payTime").getAsLong(), a.get("payTime").getAsLong()));
        for (JsonObject o : orders) {
            BigDecimal[] split = earning(o);
            boolean isDistributed = split[1].signum() > 0;
            if (distribute != null && distribute != isDistributed) continue;
            BigDecimal earning = split[0].add(split[1]);
            sales = sales.add(new BigDecimal(o.get("totalPrice").getAsString()));
            profit = profit.add(earning);
            JsonObject row = new JsonObject();
            row.addProperty("time", time(o.get("payTime").getAsLong()));
            row.add("amount", o.get("totalPrice"));
            row.addProperty("earning", earning.toString());
            all.add(row);
        }
        JsonObject bean = r.page(all);
        bean.addProperty("salesVolume", "销售额 " + sales);
        bean.addProperty("profit", "收益 " + profit);
        return bean;
    }

    /** The shop's visitors (flmViews uv) today (days 1) or in the last days. */
    static int visitors(Store store, JsonObject shop, int days) {
        int uv = 0;
        for (JsonElement v : store.list("flmViews")) {
            JsonObject view = v.getAsJsonObject();
            if (view.get("shopId").equals(shop.get("id")) && view.get("daysAgo").getAsInt() < days) uv += view.get("uv").getAsInt();
        }
        return uv;
    }

    /**
     * RankListBean: the shops of the owner's platform by visitors today (days 1) or in the last 30
     * days: {list [{rank, shopId, name, logo, uv, isMine}], wp, isEnd}.
     */
    private JsonObject rank(Req r, int days) {
        JsonObject user = r.user();
        String platformId = store.byId("shops", user.get("shopId").getAsString()).get("platformId").getAsString();
        List<JsonObject> shops = new ArrayList<>();
        for (JsonElement e : store.list("shops")) {
            JsonObject shop = e.getAsJsonObject();
            if (!shop.get("platformId").getAsString().equals(platformId)) continue;
            int uv = visitors(store, shop, days);
            JsonObject o = new JsonObject();
            o.add("shopId", shop.get("id"));
            o.add("name", shop.get("name"));
            o.addProperty("logo", r.fileUrl(shop.get("logo").getAsString()));
            o.addProperty("uv", uv);
            o.addProperty("isMine", shop.get("id").equals(user.get("shopId")));
            shops.add(o);
        }
        shops.sort((a, b) -> b.get("uv").getAsInt() - a.get("uv").getAsInt());
        JsonArray all = new JsonArray();
        for (JsonObject o : shops) {
            o.addProperty("rank", all.size() + 1);
            o.addProperty("uv", "访客 " + o.get("uv").getAsInt());
            all.add(o);
        }
        return r.page(all);
    }

    // ---------------------------------------------------------------- customers

    /**
     * CustomerHomeBean: the buyers of the owner's shop's paid orders, keyword filtering by name or
     * phone: {list [{userId, avatar, name, desc}], share, wp, isEnd}.
     */
    private Object clients(Req r) {
        JsonObject user = r.user();
        JsonArray all = new JsonArray();
        for (java.util.Map.Entry<String, List<JsonObject>> e : customers(user).entrySet()) {
            JsonObject buyer = store.byId("users", e.getKey());
            String name = buyer.get("name").getAsString();
            if (!name.contains(r.param("keyword")) && !buyer.get("phone").getAsString().contains(r.param("keyword"))) continue;
            JsonObject o = new JsonObject();
            o.add("userId", buyer.get("id"));
            o.addProperty("avatar", r.fileUrl(buyer.get("avatar").getAsString()));
            o.add("name", buyer.get("name"));
            o.addProperty("desc", e.getValue().size() + "笔订单 消费" + spent(e.getValue()));
            all.add(o);
        }
        JsonObject shop = store.byId("shops", user.get("shopId").getAsString());
        JsonObject share = new JsonObject();
        share.add("title", shop.get("name"));
        share.add("desc", shop.get("intro"));
        share.addProperty("link", r.base() + "/shop?shopId=" + shop.get("id").getAsString());
        JsonObject bean = r.page(all);
        bean.add("share", share);
        return ok(bean);
    }

    /** The shop's customers: buyer id -> the buyer's paid orders, in the order of their first. */
    java.util.Map<String, List<JsonObject>> customers(JsonObject user) {
        java.util.Map<String, List<JsonObject>> byBuyer = new java.util.LinkedHashMap<>();
        for (JsonObject o : paidOrders(user)) byBuyer.computeIfAbsent(o.get("userId").getAsString(), k -> new ArrayList<>()).add(o);
        return byBuyer;
    }

    /** {userId}: CustomerDataBean {userInfo {name, phone, tel}, infos [{name, value, link}]} of a buyer of the shop; the order count links to the orders. */
    private Object client(Req r) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject o : paidOrders(r.user())) {
            if (o.get("userId").getAsString().equals(r.param("userId"))) orders.add(o);
        }
        if (orders.isEmpty()) throw new Router.Fail(Router.ERROR, "客户不存在");
        JsonObject buyer = store.byId("users", r.param("userId"));
        String phone = buyer.get("phone").getAsString();
        long last = 0;
        for (JsonObject o : orders) last = Math.max(last, o.get("payTime").getAsLong());
        JsonObject info = new JsonObject();
        info.add("name", buyer.get("name"));
        info.addProperty("phone", phone.substring(0, 3) + "****" + phone.substring(7));
        info.addProperty("tel", phone);
        JsonArray infos = new JsonArray();
        String[][] rows = {{"订单数", String.valueOf(orders.size()), FlylampRoutes.SCHEME + "://customerOrders?userId=" + buyer.get("id").getAsString()},
                {"消费金额", spent(orders), ""}, {"最近下单", time(last), ""}};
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

    private static String spent(List<JsonObject> orders) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (JsonObject o : orders) sum = sum.add(new BigDecimal(o.get("totalPrice").getAsString()));
        return "¥" + sum;
    }

    /** The order's earning: own goods at their price, distributed goods at price less supply price. */
    private BigDecimal[] earning(JsonObject order) {
        BigDecimal self = BigDecimal.ZERO.setScale(2);
        BigDecimal distributed = BigDecimal.ZERO.setScale(2);
        for (JsonElement e : order.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = store.byId("items", line.get("itemId").getAsString());
            BigDecimal price = new BigDecimal(line.get("price").getAsString()).multiply(new BigDecimal(line.get("amount").getAsInt()));
            if (item == null || !item.has("sourceItemId")) {
                self = self.add(price);
                continue;
            }
            BigDecimal supply = BigDecimal.ZERO;
            for (JsonElement k : item.getAsJsonArray("skus")) {
                if (k.getAsJsonObject().get("id").getAsString().equals(line.get("skuId").getAsString())) {
                    JsonObject source = store.byId("items", item.get("sourceItemId").getAsString());
                    for (JsonElement sk : source.getAsJsonArray("skus")) {
                        if (sk.getAsJsonObject().get("id").equals(k.getAsJsonObject().get("sourceSkuId"))) {
                            supply = new BigDecimal(sk.getAsJsonObject().get("supplyPrice").getAsString());
                        }
                    }
                }
            }
            distributed = distributed.add(price.subtract(supply.multiply(new BigDecimal(line.get("amount").getAsInt()))));
        }
        return new BigDecimal[]{self, distributed};
    }

    /** The chart's x axis: the last days as MM-dd, today last. */
    private static JsonObject chart(int days) {
        JsonArray values = new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        for (int i = days - 1; i >= 0; i--) values.add(format.format(new Date(System.currentTimeMillis() - i * 86400000L)));
        JsonObject x = new JsonObject();
        x.add("values", values);
        JsonObject chart = new JsonObject();
        chart.add("x", x);
        return chart;
    }

    /** The statistics screens' links: order statistics, the revenue breakdown and the rankings. */
    private static JsonArray links() {
        JsonArray list = new JsonArray();
        String[][] links = {{"订单统计", "statisticsOrder"}, {"收益明细", "statisticsRevenue"}, {"今日排行", "rankList?type=1"}, {"本月排行", "rankList?type=2"}};
        for (String[] l : links) {
            JsonObject o = new JsonObject();
            o.addProperty("name", l[0]);
            o.addProperty("link", FlylampRoutes.SCHEME + "://" + l[1]);
            list.add(o);
        }
        return list;
    }

    private static int duration(Req r) {
        return "30".equals(r.param("duration")) ? 30 : "90".equals(r.param("duration")) ? 90 : 7;
    }

    /** Epoch seconds of the end of today. */
    private static long today() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 23);
        c.set(java.util.Calendar.MINUTE, 59);
        c.set(java.util.Calendar.SECOND, 59);
        return c.getTimeInMillis() / 1000;
    }

    /** Settled income less refunds and every withdrawal applied for. */
    BigDecimal withdrawable(JsonObject user) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (JsonObject o : paidOrders(user)) {
            if (settled(o)) sum = sum.add(new BigDecimal(o.get("totalPrice").getAsString()));
            if (refundOf(o) != null) sum = sum.subtract(new BigDecimal(refundOf(o).get("price").getAsString()));
        }
        return sum.subtract(withdrawn(user, "1")).subtract(withdrawn(user, "2"));
    }

    private BigDecimal withdrawn(JsonObject user, String status) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (JsonObject w : mine(user)) {
            if (status.equals(w.get("status").getAsString())) sum = sum.add(new BigDecimal(w.get("amount").getAsString()));
        }
        return sum;
    }

    private List<JsonObject> mine(JsonObject user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("flmWithdrawals")) {
            if (e.getAsJsonObject().get("userId").equals(user.get("id"))) found.add(0, e.getAsJsonObject());
        }
        return found;
    }

    /** The orders of the owner's shop that were paid and not cancelled. */
    List<JsonObject> paidOrders(JsonObject user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            String status = o.get("status").getAsString();
            if (user.has("shopId") && o.get("shopId").equals(user.get("shopId")) && !"1".equals(status) && !"6".equals(status)) {
                found.add(o);
            }
        }
        return found;
    }

    private static boolean settled(JsonObject order) {
        return "4".equals(order.get("status").getAsString()) || "5".equals(order.get("status").getAsString());
    }

    /** The order's refund that succeeded, or null. */
    private JsonObject refundOf(JsonObject order) {
        if (!store.data.has("refunds")) return null;
        JsonObject refund = store.find("refunds", "orderId", order.get("id").getAsString());
        return refund != null && refund.get("status").getAsInt() == 3 ? refund : null;
    }

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

}
