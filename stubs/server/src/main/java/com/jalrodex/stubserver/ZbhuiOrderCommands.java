/*
 * Imitates zbhui's cart, address, order and payment commands on the in-memory store: each command
 * checks the signed-in uid, then reads or changes zbCarts, zbAddrs, zbOrders, zbUsers and zbPays
 * in place. Nothing here contacts Alipay or WeChat Pay, unlike a real payment backend, which
 * learns the result from the payment service itself. An order paid that way becomes paid only when
 * the app sends alipay_rst_app_notify or wechat_rst_app_notify with a success code.
 */
package com.jalrodex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * zbhui's buying commands: changing the cart, the user's addresses, placing orders from the cart
 * (one order_shop per shop), paying them (balance, cash on delivery, Alipay/WeChat pay records
 * that only their result notices settle), and the order screens (detail, delivery, cancel, red
 * packet, rating, receipt, refusal). Data in the seed's zbCarts, zbAddrs, zbOrders, zbUsers
 * (money in cents; what the balance pays goes into zbAccounts), zbShops with zbShopService (phone, delivery
 * fee), zbPays and zbOrderBonus.
 * Order status codes: 1 unpaid, 2 paid, 5 on its way, 6 received, 7 rated, 20-22 refused.
 */
public class ZbhuiOrderCommands implements Router.Area {

    private static final int UNPAID = 1;
    private static final int PAID = 2;
    private static final int SENT = 5;
    private static final int RECEIVED = 6;
    private static final int RATED = 7;
    private static final int REFUSED = 20;

    private Store store;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        router.command("cart_add", this::cartAdd);
        router.command("cart_del_invalidshop", this::cartDelShop);
        router.command("address_addnew", (r, d) -> saveAddr(d, null));
        router.command("address_modify", (r, d) -> saveAddr(d, mine("zbAddrs", "uaid", d)));
        router.command("placeorder_get", this::placeOrderGet);
        router.command("placeorder_submit", this::placeOrderSubmit);
        router.command("pay_order", this::payOrder);
        router.command("pay_order_submit", (r, d) -> settle(d, "balance"));
        router.command("pay_order_received_submit", (r, d) -> settle(d, "on_delivery"));
        router.command("get_alipay_sign_orderinfo", (r, d) -> newPay(d, "alipay"));
        router.command("get_wechat_sign_orderinfo", (r, d) -> newPay(d, "wechat"));
        router.command("alipay_rst_app_notify", (r, d) -> payNotify(d, "9000".equals(str(d, "result_status"))));
        router.command("wechat_rst_app_notify", (r, d) -> payNotify(d, "0".equals(str(d, "return_code"))));
        router.command("get_order_info", this::orderInfo);
        router.command("get_order_deli_status", this::deliStatus);
        router.command("order_shop_delete", this::orderDelete);
        router.command("get_order_bonus_desc", (r, d) -> one("bonus_desc", bonus(d).get("desc")));
        router.command("get_order_bonus_money", this::bonusMoney);
        router.command("order_issue_submit", this::issueSubmit);
        router.command("get_order_issue", this::issue);
        router.command("order_shop_sign", (r, d) -> move(d, SENT, RECEIVED, null));
        router.command("order_shop_reject", (r, d) -> move(d, SENT, REFUSED, str(d, "reason")));
        router.command("get_order_reject_status", this::rejectStatus);
    }

    /** Sets the count of siid in the cart (0 removes it): the signed-in uid's cart, or uid 0's for phone_code. */
    private JsonObject cartAdd(Req r, JsonObject d) {
        String owner = cartOwner(d);
        JsonObject item = store.find("zbItems", "siid", str(d, "siid"));
        if (item == null || !item.get("sid").getAsString().equals(str(d, "sid"))) throw new Router.Fail(Router.ERROR, "商品已下架");
        int number = d.get("number").getAsInt();
        JsonObject line = null;
        for (JsonObject l : cartLines(owner, str(d, "phone_code"))) {
            if (l.get("siid").getAsString().equals(str(d, "siid"))) line = l;
        }
        if (number <= 0) {
            if (line != null) store.list("zbCarts").remove(line);
        } else if (line != null) {
            line.addProperty("number", number);
        } else {
            line = new JsonObject();
            line.addProperty("cart_id", nextId("zbCarts", "cart_id"));
            line.addProperty("uid", Integer.parseInt(owner));
            line.addProperty("phone_code", owner.equals("0") ? str(d, "phone_code") : "");
            line.add("siid", item.get("siid"));
            line.addProperty("number", number);
            store.list("zbCarts").add(line);
        }
        return new JsonObject();
    }

    /** Removes every cart line of shop sid. */
    private JsonObject cartDelShop(Req r, JsonObject d) {
        for (JsonObject line : cartLines(cartOwner(d), str(d, "phone_code"))) {
            if (item(line).get("sid").getAsString().equals(str(d, "sid"))) store.list("zbCarts").remove(line);
        }
        return new JsonObject();
    }

    /** Adds an address (addr null) or changes the user's own one; answers {uaid}. */
    private JsonObject saveAddr(JsonObject d, JsonObject addr) {
        JsonObject user = ZbhuiCommands.user(store, d);
        if (str(d, "rec_phone").length() != 11) throw new Router.Fail(Router.ERROR, "请填写11位手机号码");
        if (addr == null) {
            addr = new JsonObject();
            addr.addProperty("uaid", nextId("zbAddrs", "uaid"));
            addr.add("uid", user.get("uid"));
            store.list("zbAddrs").add(addr);
        }
        for (String key : new String[]{"rec_name", "rec_phone", "rec_province", "rec_city", "rec_roominfo"}) {
            addr.addProperty(key, str(d, key));
        }
        return one("uaid", addr.get("uaid"));
    }

    /** {account {item_price_sum, deli_price_sum, youhui_price_sum, order_price_sum}, shops [...]} of the cart. */
    private JsonObject placeOrderGet(Req r, JsonObject d) {
        ZbhuiCommands.user(store, d);
        mine("zbAddrs", "uaid", d);
        Map<String, List<JsonObject>> shops = cartByShop(d);
        int items = 0;
        int deli = 0;
        JsonArray list = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : shops.entrySet()) {
            JsonObject shop = store.find("zbShops", "sid", e.getKey());
            int sum = 0;
            for (JsonObject line : e.getValue()) sum += item(line).get("price_one").getAsInt() * line.get("number").getAsInt();
            if (sum < shop.get("min_delivery_money").getAsInt()) {
                throw new Router.Fail(Router.ERROR, shop.get("name").getAsString() + "未满起送金额" + yuan(shop.get("min_delivery_money").getAsInt()) + "元");
            }
            JsonObject o = new JsonObject();
            o.add("name", shop.get("name"));
            o.addProperty("item_price_sum", sum);
            o.add("sid", shop.get("sid"));
            o.addProperty("deli_price", deliPrice(shop, sum));
            o.addProperty("shop_logo_url", r.fileUrl(shop.get("logo").getAsString()));
            list.add(o);
            items += sum;
            deli += deliPrice(shop, sum);
        }
        if (list.size() == 0) throw new Router.Fail(Router.ERROR, "购物车是空的");
        JsonObject account = new JsonObject();
        account.addProperty("item_price_sum", items);
        account.addProperty("deli_price_sum", deli);
        account.addProperty("youhui_price_sum", 0);
        account.addProperty("order_price_sum", items + deli);
        JsonObject result = one("account", account);
        result.add("shops", list);
        return result;
    }

    /** Turns the cart into one unpaid order_shop per shop under a new order_id; {order_id, order_shop_id_list}. */
    private JsonObject placeOrderSubmit(Req r, JsonObject d) {
        placeOrderGet(r, d);
        JsonObject user = ZbhuiCommands.user(store, d);
        JsonObject addr = mine("zbAddrs", "uaid", d);
        int orderId = nextId("zbOrders", "order_id");
        JsonArray ids = new JsonArray();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        for (Map.Entry<String, List<JsonObject>> e : cartByShop(d).entrySet()) {
            JsonObject order = new JsonObject();
            order.addProperty("order_shop_id", nextId("zbOrders", "order_shop_id"));
            order.addProperty("order_id", orderId);
            order.add("uid", user.get("uid"));
            order.addProperty("sid", Integer.parseInt(e.getKey()));
            order.addProperty("create_time", now);
            order.addProperty("order_status_code", UNPAID);
            order.addProperty("send_time", "");
            order.add("uaid", addr.get("uaid"));
            JsonArray items = new JsonArray();
            int sum = 0;
            for (JsonObject line : e.getValue()) {
                JsonObject i = new JsonObject();
                i.add("siid", line.get("siid"));
                i.add("number", line.get("number"));
                i.add("price", item(line).get("price_one"));
                items.add(i);
                sum += i.get("price").getAsInt() * i.get("number").getAsInt();
                store.list("zbCarts").remove(line);
            }
            order.add("items", items);
            order.addProperty("deli_price", deliPrice(store.find("zbShops", "sid", e.getKey()), sum));
            store.list("zbOrders").add(order);
            ids.add(order.get("order_shop_id"));
        }
        JsonObject result = one("order_id", orderId);
        result.add("order_shop_id_list", ids);
        return result;
    }

    /** {data {price_sum, account_money, need_money, youhui_price_sum}} of the unpaid orders named. */
    private JsonObject payOrder(Req r, JsonObject d) {
        JsonObject user = ZbhuiCommands.user(store, d);
        int sum = 0;
        for (JsonObject order : toPay(d)) sum += realPrice(order);
        int money = user.get("money").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("price_sum", sum);
        data.addProperty("account_money", money);
        data.addProperty("need_money", Math.max(0, sum - money));
        data.addProperty("youhui_price_sum", 0);
        return one("data", data);
    }

    /** Pays the orders named from the balance, or marks them paid on delivery. */
    private JsonObject settle(JsonObject d, String method) {
        JsonObject user = ZbhuiCommands.user(store, d);
        List<JsonObject> orders = toPay(d);
        int sum = 0;
        for (JsonObject order : orders) sum += realPrice(order);
        if (method.equals("balance")) {
            if (sum > user.get("money").getAsInt()) throw new Router.Fail(Router.ERROR, "账户余额不足");
            user.addProperty("money", user.get("money").getAsInt() - sum);
            account(user, sum, orders);
        }
        for (JsonObject order : orders) {
            order.addProperty("order_status_code", PAID);
            order.addProperty("pay_method", method);
        }
        return new JsonObject();
    }

    /** Opens a payment of the part the balance does not cover, for Alipay or WeChat; {data {pay_num, ...}}. */
    private JsonObject newPay(JsonObject d, String method) {
        JsonObject user = ZbhuiCommands.user(store, d);
        JsonArray ids = new JsonArray();
        int sum = 0;
        for (JsonObject order : toPay(d)) {
            ids.add(order.get("order_shop_id"));
            sum += realPrice(order);
        }
        JsonObject pay = new JsonObject();
        String payNum = "ZB" + System.currentTimeMillis() + store.list("zbPays").size();
        pay.addProperty("pay_num", payNum);
        pay.add("uid", user.get("uid"));
        pay.addProperty("method", method);
        pay.addProperty("money", Math.max(0, sum - user.get("money").getAsInt()));
        pay.add("order_shop_ids", ids);
        pay.addProperty("status", "waiting");
        store.list("zbPays").add(pay);
        JsonObject data = one("pay_num", payNum);
        if (method.equals("alipay")) {
            // Alipay's app SDK expects an order string with method, charset, sign_type, timestamp,
            // version and biz_content, plus an RSA2 sign over them. This one carries only app_id,
            // out_trade_no, total_amount and subject, with no signature, so only a client that
            // does not check it can use it.
            data.addProperty("sign_order_info", "app_id=" + str(d, "app_id") + "&out_trade_no=" + payNum
                    + "&total_amount=" + yuan(pay.get("money").getAsInt()) + "&subject=zbhui order " + ids);
        } else {
            // WeChat Pay's app call needs the merchant's registered appid and a sign computed with
            // the merchant key, MD5 or HMAC-SHA256 over the sorted parameters. Here appid is fixed
            // text and sign is only the Java hashCode of "wx" plus pay_num, so the real WeChat SDK
            // would not accept these values.
            data.addProperty("appid", "YOUR_WECHAT_APP_ID");
            data.addProperty("partnerid", "zbhui");
            data.addProperty("prepayid", "wx" + payNum);
            data.addProperty("noncestr", Long.toHexString(payNum.hashCode() & 0xffffffffL));
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.addProperty("package", "Sign=WXPay");
            data.addProperty("sign", Integer.toHexString(("wx" + payNum).hashCode()));
        }
        return one("data", data);
    }

    /** The app's report of a payment's result: stored on the payment; a success takes the balance part and pays the orders. */
    private JsonObject payNotify(JsonObject d, boolean success) {
        JsonObject user = ZbhuiCommands.user(store, d);
        JsonObject pay = store.find("zbPays", "pay_num", str(d, "pay_num"));
        if (pay == null || !pay.get("uid").getAsString().equals(user.get("uid").getAsString())) throw new Router.Fail(Router.ERROR, "支付单不存在");
        pay.add("notify", d.deepCopy());
        if (!success || !pay.get("status").getAsString().equals("waiting")) {
            if (!success) pay.addProperty("status", "failed");
            return new JsonObject();
        }
        pay.addProperty("status", "paid");
        int fromBalance = -pay.get("money").getAsInt();
        for (JsonElement id : pay.getAsJsonArray("order_shop_ids")) {
            JsonObject order = store.find("zbOrders", "order_shop_id", id.getAsString());
            fromBalance += realPrice(order);
            order.addProperty("order_status_code", PAID);
            order.add("pay_method", pay.get("method"));
        }
        fromBalance = Math.min(fromBalance, user.get("money").getAsInt());
        user.addProperty("money", user.get("money").getAsInt() - fromBalance);
        if (fromBalance > 0) account(user, fromBalance, new ArrayList<>());
        return new JsonObject();
    }

    /** {order_info {uaid, order_id, order_status, order_num, deli_time, rec_*, have_bonus, shop {...}}}. */
    private JsonObject orderInfo(Req r, JsonObject d) {
        JsonObject order = order(d);
        JsonObject addr = orderAddr(order);
        JsonObject shop = store.find("zbShops", "sid", order.get("sid").getAsString());
        JsonObject service = store.find("zbShopService", "sid", order.get("sid").getAsString());
        JsonObject info = new JsonObject();
        info.add("uaid", addr.get("uaid"));
        info.add("order_id", order.get("order_id"));
        info.add("order_status", status(order));
        info.addProperty("order_num", order.get("create_time").getAsString().replaceAll("\\D", "") + String.format("%04d", order.get("order_shop_id").getAsInt()));
        info.add("deli_time", order.get("send_time"));
        info.add("rec_name", addr.get("rec_name"));
        info.add("rec_phone", addr.get("rec_phone"));
        info.addProperty("rec_addr", addr.get("rec_province").getAsString() + addr.get("rec_city").getAsString() + addr.get("rec_roominfo").getAsString());
        info.addProperty("have_bonus", order.has("bonus") && !order.getAsJsonObject("bonus").has("claimed") ? 1 : 0);
        JsonObject s = new JsonObject();
        s.add("sid", shop.get("sid"));
        s.add("shop_name", shop.get("name"));
        s.addProperty("logo_url", r.fileUrl(shop.get("logo").getAsString()));
        int num = 0;
        boolean rent = false;
        JsonArray items = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = item(line);
            JsonObject o = new JsonObject();
            o.add("item_name", item.get("item_name"));
            o.addProperty("item_img", r.fileUrl(item.get("item_img_main").getAsString()));
            o.add("sale_price", line.get("price"));
            o.add("number", line.get("number"));
            items.add(o);
            num += line.get("number").getAsInt();
            rent |= item.get("item_type").getAsInt() == 1;
        }
        s.addProperty("sum_item_num", num);
        s.addProperty("deli_price", orderDeli(order));
        s.addProperty("real_price", realPrice(order));
        s.add("shop_phone", service.get("shop_phone"));
        s.add("back_address", service.get("back_address"));
        s.addProperty("have_rent_item", rent ? 1 : 0);
        s.add("contact_qq", service.get("contact_qq"));
        s.add("shop_items", items);
        info.add("shop", s);
        return one("order_info", info);
    }

    /** {shop {shop_name, shop_phone, logo_url}, deli_status {status_1..3_result, _desc}}: paid, sent, received. */
    private JsonObject deliStatus(Req r, JsonObject d) {
        JsonObject order = order(d);
        JsonObject shop = store.find("zbShops", "sid", order.get("sid").getAsString());
        JsonObject s = new JsonObject();
        s.add("shop_name", shop.get("name"));
        s.add("shop_phone", store.find("zbShopService", "sid", order.get("sid").getAsString()).get("shop_phone"));
        s.addProperty("logo_url", r.fileUrl(shop.get("logo").getAsString()));
        int code = order.get("order_status_code").getAsInt();
        JsonObject st = new JsonObject();
        stage(st, 1, code >= PAID, "订单已支付，" + shop.get("name").getAsString() + "正在备货");
        stage(st, 2, code >= SENT, "商品已发出，预计送达 " + order.get("send_time").getAsString());
        stage(st, 3, code >= RECEIVED && code < REFUSED, "您已签收");
        JsonObject result = one("shop", s);
        result.add("deli_status", st);
        return result;
    }

    /** Cancels an unpaid order_shop: it leaves the store. */
    private JsonObject orderDelete(Req r, JsonObject d) {
        JsonObject order = order(d);
        if (order.get("order_status_code").getAsInt() != UNPAID) throw new Router.Fail(Router.ERROR, "订单已支付，不能取消");
        store.list("zbOrders").remove(order);
        return new JsonObject();
    }

    /** Claims the order's red packet into zbOrderBonus (the user's red packets); {bonus_money}. */
    private JsonObject bonusMoney(Req r, JsonObject d) {
        JsonObject bonus = bonus(d);
        bonus.addProperty("claimed", true);
        JsonObject packet = new JsonObject();
        packet.add("uid", d.get("uid"));
        packet.add("order_shop_id", d.get("order_shop_id"));
        packet.add("money", bonus.get("money"));
        packet.add("use_order_money_min", bonus.get("use_order_money_min"));
        packet.add("invalid_time", bonus.get("invalid_time"));
        store.list("zbOrderBonus").add(packet);
        return one("bonus_money", bonus.get("money"));
    }

    /** Rates a received order_shop: {star, info, discontent_option} kept on it, status 7. */
    private JsonObject issueSubmit(Req r, JsonObject d) {
        JsonObject order = order(d);
        if (order.get("order_status_code").getAsInt() != RECEIVED) throw new Router.Fail(Router.ERROR, "该订单不能评价");
        int star = d.get("star").getAsInt();
        if (star < 1 || star > 5) throw new Router.Fail(Router.ERROR, "请选择星级");
        JsonObject issue = new JsonObject();
        issue.addProperty("star", star);
        issue.addProperty("info", str(d, "info"));
        issue.addProperty("discontent_option", str(d, "discontent_option"));
        order.add("issue", issue);
        order.addProperty("order_status_code", RATED);
        return new JsonObject();
    }

    private JsonObject issue(Req r, JsonObject d) {
        JsonObject order = order(d);
        if (!order.has("issue")) throw new Router.Fail(Router.ERROR, "该订单还没有评价");
        return order.getAsJsonObject("issue").deepCopy();
    }

    /** {shop {sid, money, reject_reason}, reject_status {status_1..3_result, _desc}}: refused, checked, refunded. */
    private JsonObject rejectStatus(Req r, JsonObject d) {
        JsonObject order = order(d);
        int code = order.get("order_status_code").getAsInt();
        if (code < REFUSED) throw new Router.Fail(Router.ERROR, "该订单没有拒收");
        JsonObject s = new JsonObject();
        s.add("sid", order.get("sid"));
        s.addProperty("money", realPrice(order));
        s.add("reject_reason", order.get("reject_reason"));
        JsonObject st = new JsonObject();
        stage(st, 1, true, "拒收申请已提交");
        stage(st, 2, code > REFUSED, code == 22 ? "商家审核未通过，请联系商家" : "商家已同意拒收");
        stage(st, 3, code == 21, yuan(realPrice(order)) + "元已退回原支付账户");
        JsonObject result = one("shop", s);
        result.add("reject_status", st);
        return result;
    }

    /** Moves an order_shop from status from to status to (signing or refusing it), keeping a refusal's reason. */
    private JsonObject move(JsonObject d, int from, int to, String reason) {
        JsonObject order = order(d);
        if (order.get("order_status_code").getAsInt() != from) throw new Router.Fail(Router.ERROR, "订单状态已变化，请刷新");
        if (reason != null && reason.trim().isEmpty()) throw new Router.Fail(Router.ERROR, "请填写拒收原因");
        order.addProperty("order_status_code", to);
        if (reason != null) order.addProperty("reject_reason", reason);
        return new JsonObject();
    }

    /** A line of the user's account statement (zbAccounts) for money spent on orders. */
    private void account(JsonObject user, int money, List<JsonObject> orders) {
        JsonObject entry = new JsonObject();
        entry.add("uid", user.get("uid"));
        entry.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        entry.addProperty("account_type", 1);
        entry.addProperty("money", -money);
        entry.addProperty("desc", orders.size() == 1 ? store.find("zbShops", "sid", orders.get(0).get("sid").getAsString()).get("name").getAsString() + "订单" : "订单支付");
        store.list("zbAccounts").add(entry);
    }

    private static void stage(JsonObject st, int n, boolean done, String desc) {
        st.addProperty("status_" + n + "_result", done ? 1 : 0);
        st.addProperty("status_" + n + "_desc", done ? desc : "");
    }

    /** The order's red packet, while not claimed. */
    private JsonObject bonus(JsonObject d) {
        JsonObject order = order(d);
        if (!order.has("bonus") || order.getAsJsonObject("bonus").has("claimed")) throw new Router.Fail(Router.ERROR, "红包已领取");
        return order.getAsJsonObject("bonus");
    }

    /** The signed-in user's order_shop named by order_shop_id. */
    private JsonObject order(JsonObject d) {
        return mine("zbOrders", "order_shop_id", d);
    }

    /** The entry of list whose key equals data's, owned by data's signed-in uid; else a failure. */
    private JsonObject mine(String list, String key, JsonObject d) {
        String uid = ZbhuiCommands.user(store, d).get("uid").getAsString();
        JsonObject o = store.find(list, key, str(d, key));
        if (o == null || !o.get("uid").getAsString().equals(uid)) throw new Router.Fail(Router.ERROR, list.equals("zbAddrs") ? "请选择收货地址" : "订单不存在");
        return o;
    }

    /** The unpaid orders to pay: the one order_shop_id, or (-1) every order_shop of order_id. */
    private List<JsonObject> toPay(JsonObject d) {
        String uid = ZbhuiCommands.user(store, d).get("uid").getAsString();
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : store.list("zbOrders")) {
            JsonObject o = e.getAsJsonObject();
            boolean named = d.get("order_shop_id").getAsInt() > -1 ? o.get("order_shop_id").getAsString().equals(str(d, "order_shop_id"))
                    : o.get("order_id").getAsString().equals(str(d, "order_id"));
            if (named && o.get("uid").getAsString().equals(uid) && o.get("order_status_code").getAsInt() == UNPAID) orders.add(o);
        }
        if (orders.isEmpty()) throw new Router.Fail(Router.ERROR, "订单已支付或已取消");
        return orders;
    }

    /** The order's address: its own uaid, else the user's first. */
    private JsonObject orderAddr(JsonObject order) {
        if (order.has("uaid")) return store.find("zbAddrs", "uaid", order.get("uaid").getAsString());
        return store.find("zbAddrs", "uid", order.get("uid").getAsString());
    }

    private int orderDeli(JsonObject order) {
        if (order.has("deli_price")) return order.get("deli_price").getAsInt();
        return deliPrice(store.find("zbShops", "sid", order.get("sid").getAsString()), itemSum(order));
    }

    private int realPrice(JsonObject order) {
        return itemSum(order) + orderDeli(order);
    }

    private static int itemSum(JsonObject order) {
        int sum = 0;
        for (JsonElement e : order.getAsJsonArray("items")) sum += e.getAsJsonObject().get("price").getAsInt() * e.getAsJsonObject().get("number").getAsInt();
        return sum;
    }

    /** The shop's delivery fee (zbShopService), none from its free_deli_money on. */
    private int deliPrice(JsonObject shop, int sum) {
        if (sum >= shop.get("free_deli_money").getAsInt()) return 0;
        return store.find("zbShopService", "sid", shop.get("sid").getAsString()).get("deli_price").getAsInt();
    }

    private JsonElement status(JsonObject order) {
        return store.data.getAsJsonObject("zbOrderStatus").get(order.get("order_status_code").getAsString());
    }

    /** "0" for a uid below 1 (the cart kept for a phone_code); else the signed-in uid. */
    private String cartOwner(JsonObject d) {
        return d.has("uid") && d.get("uid").getAsInt() >= 1 ? ZbhuiCommands.user(store, d).get("uid").getAsString() : "0";
    }

    private List<JsonObject> cartLines(String owner, String phoneCode) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : store.list("zbCarts")) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("uid").getAsString().equals(owner) && (!owner.equals("0") || line.get("phone_code").getAsString().equals(phoneCode))) lines.add(line);
        }
        return lines;
    }

    /** The signed-in user's cart lines by sid, in cart order. */
    private Map<String, List<JsonObject>> cartByShop(JsonObject d) {
        Map<String, List<JsonObject>> shops = new LinkedHashMap<>();
        for (JsonObject line : cartLines(ZbhuiCommands.user(store, d).get("uid").getAsString(), "")) {
            shops.computeIfAbsent(item(line).get("sid").getAsString(), k -> new ArrayList<>()).add(line);
        }
        return shops;
    }

    private JsonObject item(JsonObject line) {
        return store.find("zbItems", "siid", line.get("siid").getAsString());
    }

    private int nextId(String list, String key) {
        int max = 0;
        for (JsonElement e : store.list(list)) max = Math.max(max, e.getAsJsonObject().get(key).getAsInt());
        return max + 1;
    }

    private static String yuan(int cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    private static String str(JsonObject d, String key) {
        return d.has(key) && !d.get(key).isJsonNull() ? d.get(key).getAsString() : "";
    }

    private static JsonObject one(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, Router.GSON.toJsonTree(value));
        return o;
    }
}
