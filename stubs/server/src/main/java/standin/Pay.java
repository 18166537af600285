// Stand-in for the app's mall and pay servers (svr.mall.vip / pay-api / mall hosts): diamond plans, star VIP
// prices, orders, the diamond balance and its records, VIP status and titles. It grants no VIP and no
// diamonds that were not paid for: an order made through WeChat or Alipay stays unpaid (the payment
// stand-ins never pay), verifyOrder reports it unpaid, and only markPaid (called by a test) pays it. Paying
// VIP with diamonds spends diamonds the user holds and is refused when the balance is short; activation
// tickets are accepted only when the seed lists them, each once (others get business code 13).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.StandInServer.Handler;
import standin.StandInServer.Reply;

final class Pay {

    static final String BIZ_VIP = "000001032";
    static final String BIZ_DIAMOND = "000001063";

    private Pay() {
    }

    static void install(final StandInServer s) {
        final Store st = s.store;
        Handler prices = new Handler() { // VIP prices (diamonds and money) and diamond plans
            @Override
            public Reply handle(Req r) {
                JsonObject o = new JsonObject();
                JsonArray member = new JsonArray();
                for (JsonElement e : st.config.getAsJsonArray("vipPrices")) member.add(e.deepCopy());
                o.add("memberPrices", member);
                o.add("privileges", st.config.getAsJsonArray("privileges").deepCopy());
                JsonArray dia = new JsonArray();
                for (JsonObject d : st.find("diamondPlans")) {
                    JsonObject x = d.deepCopy();
                    x.addProperty("productId", Store.str(d, "productId"));
                    dia.add(x);
                }
                o.add("diamondPrices", reverse(dia));
                return Reply.ok(o);
            }
        };
        Routes.on(s, prices, "/mobile/verifyVipForAndroid", "/mobile/verifyVipForAndroidNew");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                JsonObject o = new JsonObject();
                o.add("priviledges", st.config.getAsJsonArray("vipCenter").deepCopy());
                return Reply.ok(o);
            }
        }, "/vipPriviledge/getVipCenter");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                return submit(st, r);
            }
        }, "/pay/submit");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                JsonObject order = st.first("orders", "rand", r.p("rand", "-"), "userId", String.valueOf(uid));
                if (order == null) return Reply.error(15, "no such order");
                return Reply.ok(result(st, order));
            }
        }, "/pay/verifyOrder");
        Routes.on(s, new Handler() { // activation tickets: only those the seed lists, each once
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                String code = r.p("ticketId", "").trim();
                JsonObject t = st.first("tickets", "code", code);
                if (code.length() == 0 || t == null || Store.num(t, "usedBy") > 0) {
                    // a refused code: business code 13 with the result's msg, which ActivationCode shows
                    JsonObject no = new JsonObject();
                    no.addProperty("paid", 0);
                    no.addProperty("msg", t == null ? "no such activation code" : "this activation code has been used");
                    Reply refused = Reply.ok(no);
                    refused.json.addProperty("rtn", 13);
                    refused.json.addProperty("msg", Store.str(no, "msg"));
                    return refused;
                }
                long star = Store.toLong(r.p("starUserId"));
                if (star <= 0) star = Store.num(t, "starUserId");
                synchronized (st) {
                    t.addProperty("usedBy", uid);
                }
                JsonObject order = newOrder(st, uid, BIZ_VIP, "T1", (int) Store.num(t, "months"), 0, star, "", r.p("rand", ""));
                synchronized (st) {
                    order.addProperty("paid", 1);
                }
                grant(st, order);
                return Reply.ok(result(st, order));
            }
        }, "/pay/useTicket");
        Routes.on(s, new Handler() { // diamond balance and its records
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                JsonObject u = st.user(uid);
                List<JsonObject> recs = Routes.page(st.find("diamondRecords", "userId", String.valueOf(uid)), r, 20);
                JsonArray a = new JsonArray();
                for (JsonObject d : recs) {
                    JsonObject o = d.deepCopy();
                    o.addProperty("opTime", Routes.time(Store.num(d, "createTime")));
                    a.add(o);
                }
                JsonObject o = new JsonObject();
                o.addProperty("balance", Store.num(u, "balance"));
                o.addProperty("pageNo", r.page(1));
                o.add("records", a);
                return Reply.ok(o);
            }
        }, "/fansForumUser/getUserDiamondBalance");
        Routes.on(s, new Handler() { // the stars the user holds VIP for
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                List<JsonObject> vips = activeVips(st, uid);
                JsonArray a = new JsonArray();
                JsonArray ids = new JsonArray();
                for (JsonObject v : vips) {
                    JsonObject star = st.starOf(Store.num(v, "starUserId"));
                    JsonObject o = star == null ? new JsonObject() : Routes.userLite(star);
                    o.addProperty("startDate", Routes.date(Store.num(v, "startTime")));
                    o.addProperty("expireDate", Routes.date(Store.num(v, "expireTime")));
                    o.addProperty("firstStartTime", Routes.date(Store.num(v, "startTime")));
                    o.addProperty("totalDays", (Store.num(v, "expireTime") - Store.num(v, "startTime")) / Routes.DAY);
                    o.addProperty("vipImg", "http://img.example/img/vip-" + Store.num(v, "starUserId") + ".png");
                    a.add(o);
                    ids.add(new JsonPrimitive(Store.num(v, "starUserId")));
                }
                JsonObject o = new JsonObject();
                o.addProperty("currentNums", vips.size());
                o.addProperty("totalNums", st.find("vips", "userId", String.valueOf(uid)).size());
                o.add("vips", r.path.endsWith("getUserVipIds") ? ids : a);
                return Reply.ok(o);
            }
        }, "/fansForumUser/getUserVipInfo", "/fansForumUser/getUserVipIds");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                JsonArray a = new JsonArray();
                for (JsonObject star : st.find("stars")) {
                    if (Store.num(star, "isWangHong") > 0 || hasVip(st, uid, Store.num(star, "id"))) continue;
                    JsonObject o = Routes.userLite(star);
                    o.addProperty("enterTime", String.valueOf(Store.num(star, "createTime"))); // ms, as NotBuyStarInfo reads it
                    o.addProperty("fansCount", Content.fansCount(st, star));
                    a.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("starsList", a);
                return Reply.ok(o);
            }
        }, "/star/getNotBuyStarList");
        Routes.on(s, new Handler() { // VIP titles ("plates"): one per star the user holds VIP for
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                JsonObject u = st.user(uid);
                JsonArray titles = new JsonArray();
                for (JsonObject v : activeVips(st, uid)) {
                    JsonObject star = st.starOf(Store.num(v, "starUserId"));
                    JsonObject t = new JsonObject();
                    long sid = Store.num(v, "starUserId");
                    Store.put(t, sid, "title", "titleId", "starUserId", "userId", "id");
                    Store.put(t, star == null ? "" : Store.str(star, "nickName"), "nickName", "name", "titleName");
                    Store.put(t, "http://img.example/img/vip-" + sid + ".png", "titleImg", "img", "imgUrl", "vipTitleImg");
                    t.addProperty("selected", Store.num(u, "vipTitle") == sid ? 1 : 0);
                    titles.add(t);
                }
                JsonObject o = new JsonObject();
                o.addProperty("total", titles.size());
                o.add("titles", titles);
                return Reply.ok(o);
            }
        }, "/vip/getVipTitles");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                long title = Store.toLong(r.p("title"));
                JsonObject o = new JsonObject();
                if (title != 0 && !hasVip(st, uid, title)) {
                    o.addProperty("rtn", 1003);
                    o.addProperty("errMsg", "no VIP for this star");
                    return Reply.ok(o);
                }
                synchronized (st) {
                    st.user(uid).addProperty("vipTitle", title);
                    st.user(uid).addProperty("vipTitleImg", title == 0 ? "" : "http://img.example/img/vip-" + title + ".png");
                }
                o.addProperty("rtn", 0);
                o.addProperty("errMsg", "");
                return Reply.ok(o);
            }
        }, "/vip/updateVipTitle");
        Handler statements = new Handler() { // a star's income: VIP sold and diamonds (gifts) received
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                boolean vip = r.path.contains("Vip");
                boolean byMonth = r.path.endsWith("ByMonth");
                int year = Store.toInt(r.p("year"), Calendar.getInstance().get(Calendar.YEAR));
                int month = Store.toInt(r.p("month"), 0);
                java.util.TreeMap<String, long[]> sums = new java.util.TreeMap<String, long[]>();
                Calendar c = Calendar.getInstance();
                List<JsonObject> src = vip ? st.find("orders", "starUserId", String.valueOf(uid), "paid", "1", "bizNo", BIZ_VIP)
                        : st.find("giftsSent", "starId", String.valueOf(uid));
                for (JsonObject e : src) {
                    c.setTimeInMillis(Store.num(e, "createTime"));
                    if (byMonth && (c.get(Calendar.YEAR) != year || (month > 0 && c.get(Calendar.MONTH) + 1 != month))) continue;
                    String key = byMonth ? String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
                            : String.format("%04d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
                    long[] v = sums.get(key);
                    if (v == null) sums.put(key, v = new long[2]);
                    v[0] += vip ? 1 : Store.num(e, "price");
                    v[1] += vip ? Store.num(e, "amount") : 0;
                }
                JsonArray details = new JsonArray();
                for (java.util.Map.Entry<String, long[]> e : sums.descendingMap().entrySet()) {
                    JsonObject d = new JsonObject();
                    String[] p = e.getKey().split("-");
                    d.addProperty("year", p[0]);
                    d.addProperty("month", p[1]);
                    d.addProperty("label", e.getKey());
                    if (vip) {
                        d.addProperty("vips", String.valueOf(e.getValue()[0]));
                        d.addProperty("dues", String.valueOf(e.getValue()[1]));
                    } else {
                        d.addProperty("diamonds", String.valueOf(e.getValue()[0]));
                    }
                    details.add(d);
                }
                JsonObject o = new JsonObject();
                o.add("details", details);
                return Reply.ok(o);
            }
        };
        Routes.on(s, statements, "/star/getStarDiamondDetailByMonth", "/star/getStarDiamondDetailByYear",
                "/star/getStarVipDetailByMonth", "/star/getStarVipDetailByYear");
    }

    /** a WeChat / Alipay pay request is read as a plain JSONObject (RtnJsonCallback), not as BuyVipResult */
    private static Reply raw(Reply r) {
        r.shape = false;
        return r;
    }

    private static JsonArray reverse(JsonArray a) {
        JsonArray out = new JsonArray();
        for (int i = a.size() - 1; i >= 0; i--) out.add(a.get(i));
        return out;
    }

    /** /pay/submit: with needAmount 0 VIP is paid from the diamond balance; otherwise an unpaid order for WeChat / Alipay */
    private static Reply submit(Store st, Req r) {
        long uid = Routes.need(r);
        String biz = r.p("bizNo", "");
        String payType = r.p("payType", "");
        int months = Store.toInt(r.p("month"), 0);
        int need = Store.toInt(r.p("needAmount"), -1);
        long star = Store.toLong(r.p("starUserId"));
        String rand = r.p("rand", "");
        if (BIZ_VIP.equals(biz)) {
            JsonObject price = vipPrice(st, months);
            // starUserId 0: the app-wide membership (PaySureActivity sends 0)
            if (price == null || star != 0 && st.starOf(star) == null) return Reply.error(38, "no such VIP plan");
            if (need == 0) {
                int cost = (int) Store.num(price, "diamonds");
                JsonObject u = st.user(uid);
                JsonObject order = newOrder(st, uid, biz, "D1", months, cost, star, "", rand);
                synchronized (st) {
                    if (Store.num(u, "balance") < cost) {
                        order.addProperty("paid", 0);
                        order.addProperty("msg", "not enough diamonds");
                        JsonObject res = result(st, order);
                        res.addProperty("msg", "not enough diamonds");
                        return Reply.ok(res);
                    }
                    u.addProperty("balance", Store.num(u, "balance") - cost);
                    order.addProperty("paid", 1);
                }
                record(st, uid, cost, "VIP " + months + " month(s) for " + Store.str(st.starOf(star), "nickName"), 2);
                grant(st, order);
                JsonObject res = result(st, order);
                res.addProperty("balanceChange", -cost);
                return Reply.ok(res);
            }
            JsonObject order = newOrder(st, uid, biz, payType, months, (int) Store.num(price, "price"), star, "", rand);
            return raw(Reply.ok(payRequest(st, order, payType)));
        }
        if (BIZ_DIAMOND.equals(biz)) {
            JsonObject plan = st.first("diamondPlans", "productId", r.p("productId", "-"));
            if (plan == null) return Reply.error(38, "no such diamond plan");
            JsonObject order = newOrder(st, uid, biz, payType, 0, (int) Store.num(plan, "price"), 0, Store.str(plan, "productId"), rand);
            return raw(Reply.ok(payRequest(st, order, payType)));
        }
        return Reply.error(38, "unknown bizNo");
    }

    private static JsonObject payRequest(Store st, JsonObject order, String payType) {
        JsonObject o = new JsonObject();
        String orderNo = Store.str(order, "orderNo");
        if (payType.startsWith("W")) { // WeChat prepay request, as PayUtils.WXPayDetail reads it
            o.addProperty("appId", Store.str(st.config, "wxAppId"));
            o.addProperty("partnerId", Store.str(st.config, "wxPartnerId"));
            o.addProperty("prepayId", "prepay-" + orderNo);
            o.addProperty("nonceStr", st.newToken());
            o.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            o.addProperty("packageValue", "Sign=WXPay");
            o.addProperty("sign", Integer.toHexString((orderNo + Store.num(order, "amount")).hashCode()));
        } else { // Alipay order string
            o.addProperty("ext", "out_trade_no=\"" + orderNo + "\"&total_fee=\"" + Store.num(order, "amount") + "\"&subject=\""
                    + (Pay.BIZ_VIP.equals(Store.str(order, "bizNo")) ? "VIP" : "diamonds") + "\"");
        }
        o.addProperty("orderNo", orderNo);
        return o;
    }

    static JsonObject newOrder(Store st, long uid, String biz, String payType, int months, int amount, long star, String product,
                               String rand) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", uid);
        o.addProperty("bizNo", biz);
        o.addProperty("payType", payType);
        o.addProperty("months", months);
        o.addProperty("amount", amount);
        o.addProperty("starUserId", star);
        o.addProperty("productId", product);
        o.addProperty("rand", rand);
        o.addProperty("paid", 0);
        o = st.add("orders", o);
        o.addProperty("orderNo", "SZ" + Store.num(o, "id"));
        return o;
    }

    /** BuyVipResult for an order */
    static JsonObject result(Store st, JsonObject order) {
        long uid = Store.num(order, "userId");
        JsonObject u = st.user(uid);
        JsonObject o = new JsonObject();
        boolean vip = BIZ_VIP.equals(Store.str(order, "bizNo"));
        o.addProperty("paid", Store.num(order, "paid"));
        o.addProperty("orderType", vip ? 1 : 0);
        o.addProperty("balance", Store.num(u, "balance"));
        o.addProperty("balanceChange", vip ? 0 : Store.num(order, "paid") == 1 ? Store.num(order, "diamonds") : 0);
        long star = Store.num(order, "starUserId");
        o.addProperty("starUserId", star);
        JsonObject s = st.starOf(star);
        o.addProperty("nickName", s == null ? "" : Store.str(s, "nickName"));
        JsonObject v = vip ? st.first("vips", "userId", String.valueOf(uid), "starUserId", String.valueOf(star)) : null;
        o.addProperty("expireDate", v == null ? "" : Routes.date(Store.num(v, "expireTime")));
        o.addProperty("vipLevel", activeVips(st, uid).size());
        o.addProperty("msg", Store.num(order, "paid") == 1 ? "paid" : "not paid");
        boolean paid = vip && Store.num(order, "paid") == 1;
        // the result page's lines: what the paid VIP holds until when, and the user's VIP level
        o.addProperty("tips1", paid ? (s == null ? "Membership" : Store.str(s, "nickName") + " VIP") + " until " + Store.str(o, "expireDate") : "");
        o.addProperty("tips2", paid ? "VIP level " + Store.num(o, "vipLevel") : "");
        return o;
    }

    /** what a paid order buys: VIP months for its star, or the plan's diamonds */
    static void grant(Store st, JsonObject order) {
        long uid = Store.num(order, "userId");
        synchronized (st) {
            if (Store.num(order, "granted") == 1 || Store.num(order, "paid") != 1) return;
            order.addProperty("granted", 1);
            if (BIZ_VIP.equals(Store.str(order, "bizNo"))) {
                long star = Store.num(order, "starUserId");
                long now = System.currentTimeMillis();
                JsonObject v = st.first("vips", "userId", String.valueOf(uid), "starUserId", String.valueOf(star));
                if (v == null) {
                    v = new JsonObject();
                    v.addProperty("userId", uid);
                    v.addProperty("starUserId", star);
                    v.addProperty("startTime", now);
                    v.addProperty("expireTime", now);
                    v = st.add("vips", v);
                }
                long from = Math.max(now, Store.num(v, "expireTime"));
                v.addProperty("expireTime", from + Store.num(order, "months") * 30L * Routes.DAY);
            } else {
                JsonObject plan = st.first("diamondPlans", "productId", Store.str(order, "productId"));
                long d = Store.num(plan, "diamonds");
                order.addProperty("diamonds", d);
                JsonObject u = st.user(uid);
                u.addProperty("balance", Store.num(u, "balance") + d);
                record(st, uid, (int) d, "bought " + Store.str(plan, "name"), 0);
            }
        }
    }

    /** a diamond record as DiamondDetailView reads it: opType 0 a purchase, 2 a spending, the value positive */
    static void record(Store st, long uid, int value, String comment, int type) {
        JsonObject d = new JsonObject();
        d.addProperty("userId", uid);
        d.addProperty("value", value);
        d.addProperty("comment", comment);
        d.addProperty("opType", type);
        st.add("diamondRecords", d);
    }

    /** for tests: the order with this rand becomes paid and its purchase is granted */
    static Object markPaid(Store st, String rand) {
        JsonObject order = st.first("orders", "rand", rand);
        if (order == null) return Boolean.FALSE;
        synchronized (st) {
            order.addProperty("paid", 1);
        }
        grant(st, order);
        return Boolean.TRUE;
    }

    static JsonObject vipPrice(Store st, int months) {
        for (JsonElement e : st.config.getAsJsonArray("vipPrices")) {
            if (e.getAsJsonObject().get("months").getAsInt() == months) return e.getAsJsonObject();
        }
        return null;
    }

    static List<JsonObject> activeVips(Store st, long uid) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        long now = System.currentTimeMillis();
        for (JsonObject v : st.find("vips", "userId", String.valueOf(uid))) {
            if (Store.num(v, "expireTime") > now) out.add(v);
        }
        return out;
    }

    static boolean hasVip(Store st, long uid, long star) {
        JsonObject v = st.first("vips", "userId", String.valueOf(uid), "starUserId", String.valueOf(star));
        return v != null && Store.num(v, "expireTime") > System.currentTimeMillis();
    }

    /** spends diamonds for a gift; false when the balance is short */
    static boolean spend(Store st, long uid, int cost, String what) {
        synchronized (st) {
            JsonObject u = st.user(uid);
            if (u == null || Store.num(u, "balance") < cost) return false;
            u.addProperty("balance", Store.num(u, "balance") - cost);
        }
        record(st, uid, cost, what, 2);
        return true;
    }
}
