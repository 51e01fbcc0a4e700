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
        router.route("/assets/incomes", r -> ok(page(r, details(r.user(), false))));
        router.route("/assets/refunds", r -> ok(page(r, details(r.user(), true))));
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
        return page(r, all);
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

    /** One page of the list (param wp = offset) with wp and isEnd. */
    static JsonObject page(Req r, JsonArray all) {
        int from = r.param("wp").isEmpty() ? 0 : Integer.parseInt(r.param("wp"));
        int to = Math.min(from + 10, all.size());
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) list.add(all.get(i));
        JsonObject bean = new JsonObject();
        bean.add("list", list);
        bean.addProperty("wp", String.valueOf(to));
        bean.addProperty("isEnd", to >= all.size());
        return bean;
    }
}
