// Stand-in for the app's servers: the routes by path, and the handlers for users and sign-in (regapi, SMS
// codes, sessions, profile), system and config (time, versions, start page, operations, push settings),
// stats, uploads (images, videos), the VOD player's caption files, messages, diamonds, VIP and payment. Content and live handlers are in
// Content.java and Live.java. Every answer is computed from the Store and the request.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.StandInServer.Handler;
import standin.StandInServer.NeedLogin;
import standin.StandInServer.Reply;

final class Routes {

    private Routes() {
    }

    static final long DAY = 24L * 3600 * 1000;

    static void install(final StandInServer s) {
        Content.install(s);
        Live.install(s);
        final Store st = s.store;

        // ---- sign-in and registration (reg / reg2 / register .app-portal hosts: /regapi) ----
        Handler reg = new Handler() {
            @Override
            public Reply handle(Req r) {
                return regapi(st, r);
            }
        };
        on(s, reg, "/regapi", "/regapi/");
        on(s, new Handler() { // security.app-portal.example/interface/{sms,mail,account}?m=...&jsoncallback=resp
            @Override
            public Reply handle(Req r) {
                return security(st, r);
            }
        }, "/interface/sms", "/interface/mail", "/interface/account");
        on(s, new Handler() { // image captcha: a small picture, its code kept for the account check (smsCode("image"))
            @Override
            public Reply handle(Req r) {
                String code = st.newCode();
                synchronized (st) {
                    st.smsCodes.put("image", code);
                }
                return Reply.bytes(Img.png(code.hashCode()), "image/png");
            }
        }, "/image");
        on(s, new Handler() { // the account SDK's sign-in with account (phone or e-mail) and password
            @Override
            public Reply handle(Req r) {
                return accountLogin(st, r);
            }
        }, "/member/accountLogin");
        on(s, new Handler() { // third-party sign-in (QQ, Sina, WeChat) needs the vendors' services: refused
            @Override
            public Reply handle(Req r) {
                JsonObject o = new JsonObject();
                o.addProperty("retCode", 2);
                o.addProperty("msg", "third-party sign-in is not available");
                return Reply.json(o);
            }
        }, "/thirdlogin2/entrance.php");
        on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = need(r);
                JsonObject u = st.user(uid);
                if (u == null) throw new NeedLogin();
                return Reply.ok(userView(st, u));
            }
        }, "/star/getUserInfo", "/mobile/getUserInfo");
        on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                String name = r.p("nickName", r.p("nickname", "")).trim();
                if (name.length() == 0 || name.length() > 16) return Reply.error(38, "nickname must be 1 to 16 characters");
                for (JsonObject u : st.find("users")) {
                    if (name.equals(Store.str(u, "nickName")) && Store.num(u, "id") != r.uid) return Reply.error(1001, "nickname already taken");
                }
                return Reply.ok();
            }
        }, "/account/checkNickName");
        on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = need(r);
                JsonObject u = st.user(uid);
                synchronized (st) {
                    for (Map.Entry<String, String> e : r.params.entrySet()) {
                        String k = e.getKey();
                        if (k.equals("userId") || k.equals("uid") || k.equals("balance") || k.equals("vipLevel") || k.equals("type")) continue;
                        u.addProperty(k, e.getValue());
                        if (k.equals("nickname")) u.addProperty("nickName", e.getValue());
                        if (k.equals("userImg") || k.equals("portrait")) Store.put(u, e.getValue(), "userImg", "avatar");
                    }
                }
                return Reply.ok(userView(st, u));
            }
        }, "/account/updateUserInfo");
        on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = need(r);
                JsonObject u = st.user(uid);
                String old = r.p("useroldpass");
                String pass = r.p("usernewpass", "");
                if (pass.length() < 6) return Reply.error(411, "password too short");
                synchronized (st) {
                    if (r.path.endsWith("changeUserPass") && !Store.str(u, "password").equals(old == null ? "" : old)) {
                        return Reply.error(412, "old password is wrong");
                    }
                    u.addProperty("password", pass);
                }
                return Reply.ok();
            }
        }, "/account/changeUserPass", "/account/resetPasswd");
        on(s, new Handler() { // light user info of chat partners
            @Override
            public Reply handle(Req r) {
                JsonArray out = new JsonArray();
                for (String id : r.p("uids", "").split(",")) {
                    JsonObject u = st.user(Store.toLong(id));
                    if (u == null) u = st.starOf(Store.toLong(id));
                    if (u != null) out.add(userLite(u));
                }
                return Reply.ok(out);
            }
        }, "/star/getUserInfoLightList");

        // ---- system, config, versions ----
        on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                JsonObject o = new JsonObject();
                o.addProperty("time", String.valueOf(System.currentTimeMillis()));
                return Reply.ok(o);
            }
        }, "/star/getCurrentTimeMillis");
        on(s, new Handler() { // latest version: the seed's release, as AboutUsActivity / UpdatePresenter read it
            @Override
            public Reply handle(Req r) {
                JsonObject v = st.config.getAsJsonObject("version").deepCopy();
                v.remove("_comment");
                return Reply.ok(v);
            }
        }, "/system/getLatestVersion");
        on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                JsonObject v = st.config.getAsJsonObject("version");
                JsonObject o = new JsonObject();
                o.addProperty("title", "StarZone " + Store.str(v, "version"));
                o.addProperty("msg", Store.str(v, "desc"));
                o.addProperty("prompt", false);
                return Reply.ok(o);
            }
        }, "/system/getAppUpgradeMessage");
        on(s, new Handler() { // start page: the newest seeded start-page ad still running
            @Override
            public Reply handle(Req r) {
                long now = System.currentTimeMillis();
                for (JsonObject a : st.find("startPages")) {
                    if (Store.num(a, "startDate") <= now && Store.num(a, "expireDate") > now) return Reply.ok(a.deepCopy());
                }
                return Reply.ok(null);
            }
        }, "/starConfig/getStartPageConfig");
        on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long now = System.currentTimeMillis();
                for (JsonObject a : st.find("operations")) {
                    if (Store.num(a, "startTime") <= now && Store.num(a, "endTime") > now) return Reply.ok(a.deepCopy());
                }
                return Reply.ok(null);
            }
        }, "/starConfig/getSidebarOperation");
        on(s, new Handler() { // first sign-in of the month (a VIP-gift hint is only a message here)
            @Override
            public Reply handle(Req r) {
                long uid = need(r);
                String month = new SimpleDateFormat("yyyyMM", Locale.US).format(new Date());
                boolean first;
                synchronized (st) {
                    first = !st.related("monthlyLogin", uid, month);
                    st.relate("monthlyLogin", uid, month, true);
                }
                JsonObject o = new JsonObject();
                o.addProperty("rtn", first ? 1 : 0);
                o.addProperty("errMsg", first ? "first sign-in this month" : "");
                return Reply.ok(o);
            }
        }, "/vip/getUserMonthlyLoginInfo");
        on(s, new Handler() { // "experience VIP" campaign: none running, so nothing is given
            @Override
            public Reply handle(Req r) {
                JsonObject o = new JsonObject();
                o.addProperty("type", 0);
                o.addProperty("msg", "");
                return Reply.ok(o);
            }
        }, "/incNewAct/incNewByGiveVIP");
        on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = need(r);
                JsonObject set = settings(st, uid);
                return Reply.ok(set.deepCopy());
            }
        }, "/userMsgPushSet/getUserPushSet");
        on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = need(r);
                String type = r.p("msgType");
                if (type == null) return Reply.error(9, "msgType missing");
                JsonObject set = settings(st, uid);
                synchronized (st) {
                    set.addProperty("msgType" + type, Store.toInt(r.p("accept"), 1));
                    if (type.equals("1")) set.addProperty("acceptNewsPush", Store.toInt(r.p("accept"), 1));
                    if (type.equals("2")) set.addProperty("acceptSNSPush", Store.toInt(r.p("accept"), 1));
                    JsonArray list = set.getAsJsonArray("list");
                    for (JsonElement e : list) {
                        if (Store.str(e.getAsJsonObject(), "msgType").equals(type)) {
                            e.getAsJsonObject().addProperty("accept", Store.toInt(r.p("accept"), 1));
                        }
                    }
                }
                return Reply.ok(set.deepCopy());
            }
        }, "/userMsgPushSet/userPushSet");
        on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                String content = r.any("content", "suggestion", "text");
                if (content == null || content.trim().length() == 0) return Reply.error(9, "content missing");
                JsonObject f = new JsonObject();
                f.addProperty("userId", r.uid);
                f.addProperty("content", content);
                f.addProperty("mobile", r.p("mobile", r.p("contact", ""))); // the phone number FeedBackAbsActivity sends
                st.add("feedback", f);
                return Reply.ok();
            }
        }, "/feedback/submitFeedBack");
        on(s, new Handler() { // enter codes: only codes in the seed are valid
            @Override
            public Reply handle(Req r) {
                JsonObject c = st.first("enterCodes", "code", r.p("code", ""));
                if (c == null) return Reply.error(15, "no such code");
                if (r.path.endsWith("bindEnterCode")) {
                    long uid = need(r);
                    st.relate("enterCode", uid, Store.str(c, "code"), true);
                }
                return Reply.ok();
            }
        }, "/enterCode/validateEnterCode", "/enterCode/bindEnterCode");
        on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                int n = 0;
                for (JsonObject c : st.find("enterCodes")) n += st.left("enterCode", Store.str(c, "code")).size();
                return Reply.ok(new JsonPrimitive(n));
            }
        }, "/enterCode/getAttenderNum");
        on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                String no = r.p("userno", "");
                JsonObject u = st.first("users", "phone", no);
                if (u == null) u = st.first("users", "email", no);
                return u == null ? Reply.error(15, "no such account") : Reply.ok();
            }
        }, "/enterCode/validateAccount");
        on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = need(r);
                JsonObject u = st.user(uid);
                JsonObject o = new JsonObject();
                o.addProperty("confined", Store.num(u, "confined") > System.currentTimeMillis() ? 1 : 0);
                return Reply.ok(o);
            }
        }, "/fansForumUser/isUserConfined");

        on(s, new Handler() { // the VOD player's captions (DataProxy.getCaption): those the seed lists for the gcid
            @Override
            public Reply handle(Req r) {
                JsonArray subs = new JsonArray();
                for (JsonObject c : st.find("captions", "gcid", r.p("gcid", "-"))) subs.add(c.deepCopy());
                JsonObject o = new JsonObject();
                o.add("sublist", subs);
                return Reply.json(o);
            }
        }, "/subtitle/list");

        on(s, new Handler() { // the VOD player's CDN address for a gcid (KankanP2SAddressTask reads this script)
            @Override
            public Reply handle(Req r) {
                String gcid = r.p("gcid", "");
                if (!gcid.matches("[0-9a-fA-F]{40}")) return Reply.status(404, "no such resource");
                long param1 = System.currentTimeMillis() / 1000;
                long param2 = Math.abs((long) gcid.hashCode());
                return Reply.text("var cdnList = [{ip:\"cdn.video.example\",port:80,path:\"v/" + gcid.toLowerCase() + ".flv\"}];\n"
                        + "var jsCheckOutObj = {param1:" + param1 + ",param2:" + param2 + "};\n", "application/javascript");
            }
        }, "/getCdnresource_flv");

        // ---- stats, reports, device ----
        on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                JsonObject e = new JsonObject();
                for (Map.Entry<String, String> p : r.params.entrySet()) e.addProperty(p.getKey(), p.getValue());
                e.addProperty("path", r.host + r.path);
                e.addProperty("userId", r.uid);
                // queued stats come as one JSON body (gzip-compressed by the app's GzipRequestInterceptor)
                if (r.params.isEmpty() && r.body != null && r.body.length > 0) e.addProperty("body", bodyText(r.body));
                st.add("stats", e);
                return Reply.ok();
            }
        }, "/starDevice/reportDeviceInfo", "/vip", "/UClick", "/live/saveLiveAppLog", "/android-event-reports",
                "/android-event-reports/", "/report", "/testCode/test");

        // ---- uploads ----
        on(s, new Handler() { // images (port 8088 on the image hosts): kept, answered with their URLs
            @Override
            public Reply handle(Req r) {
                byte[] data = null;
                for (byte[] b : r.files.values()) data = b;
                if (data == null || data.length == 0) return Reply.error(9, "no image");
                JsonObject f = new JsonObject();
                f.addProperty("size", data.length);
                f.addProperty("userId", r.uid);
                JsonObject saved = st.add("files", f);
                Files.put(Store.num(saved, "id"), data);
                String url = "http://img.example/img/u" + Store.num(saved, "id") + ".jpg";
                int[] wh = Img.size(data);
                JsonObject o = new JsonObject();
                Store.put(o, url, "originalUrl", "url", "imgUrl", "imageUrl");
                Store.put(o, url + "?thumb=1", "thumbUrl", "imageThumbUrl");
                Store.put(o, String.valueOf(wh[0]), "originalW", "thumbW");
                Store.put(o, String.valueOf(wh[1]), "originalH", "thumbH");
                o.addProperty("msg", "ok");
                JsonArray a = new JsonArray();
                a.add(o);
                return Reply.ok(a);
            }
        }, "/image/upload");
        on(s, new Handler() { // video chunks (port 9096): appended to the upload of that id
            @Override
            public Reply handle(Req r) {
                byte[] data = null;
                for (byte[] b : r.files.values()) data = b;
                JsonObject resp = new JsonObject();
                String id = r.p("id");
                if (id == null || data == null) {
                    JsonObject err = new JsonObject();
                    err.addProperty("code", 101);
                    err.addProperty("message", "missing id or file");
                    resp.add("error", err);
                    return Reply.json(resp);
                }
                Files.append("video-" + id, data);
                JsonObject v = st.first("videoUploads", "uploadId", id);
                if (v != null) {
                    synchronized (st) {
                        v.addProperty("bytes", Files.size("video-" + id));
                        v.addProperty("chunk", r.p("chunk", "0"));
                    }
                }
                resp.addProperty("result", "OK");
                return Reply.json(resp);
            }
        }, "/upload");
        on(s, new Handler() { // a video id for a moment or topic video; uploadStatus updates it
            @Override
            public Reply handle(Req r) {
                long uid = need(r);
                long vid = r.id("videoId");
                JsonObject v = vid > 0 ? st.get("videoUploads", vid) : null;
                if (v == null) {
                    v = new JsonObject();
                    v.addProperty("userId", uid);
                    v.addProperty("type", r.p("type", ""));
                    v = st.add("videoUploads", v);
                    v.addProperty("uploadId", String.valueOf(Store.num(v, "id")));
                }
                synchronized (st) {
                    v.addProperty("uploadStatus", r.p("uploadStatus", "0"));
                }
                JsonObject o = new JsonObject();
                o.addProperty("videoId", Store.num(v, "id"));
                return Reply.ok(o);
            }
        }, "/dynamics/uploadVideo");
        on(s, new Handler() { // pictures: uploads by id, else a picture drawn from the name
            @Override
            public Reply handle(Req r) {
                String name = r.path.substring(r.path.lastIndexOf('/') + 1);
                if (name.startsWith("u")) {
                    byte[] b = Files.get(Store.toLong(name.substring(1).replaceAll("\\..*", "")));
                    if (b != null) return Reply.bytes(b, "image/jpeg");
                }
                return Reply.bytes(Img.png(name.hashCode()), "image/png");
            }
        }, "/img");

        // ---- messages ----
        on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = need(r);
                JsonArray out = new JsonArray();
                String[] names = {"", "fans", "likes", "comments", "system"};
                for (int type = 1; type <= 4; type++) {
                    int unread = 0, read = 0;
                    for (JsonObject m : st.find("messages", "receiver", String.valueOf(uid), "type", String.valueOf(type))) {
                        if (Store.num(m, "status") == 0) unread++; else read++;
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("type", type);
                    o.addProperty("typeName", names[type]);
                    o.addProperty("unreadNums", unread);
                    o.addProperty("readNums", read);
                    out.add(o);
                }
                return Reply.ok(out);
            }
        }, "/fansForumUser/getMessageNotifyNums");
        on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = need(r);
                String type = r.p("type");
                List<JsonObject> all = st.find("messages", "receiver", String.valueOf(uid), "type", type);
                List<JsonObject> page = page(all, r, 20);
                JsonArray msgs = new JsonArray();
                for (JsonObject m : page) {
                    JsonObject o = m.deepCopy();
                    o.addProperty("messageId", Store.num(m, "id"));
                    o.addProperty("sendTime", String.valueOf(Store.num(m, "createTime")));
                    msgs.add(o);
                }
                JsonObject o = new JsonObject();
                o.addProperty("totalNum", all.size());
                o.addProperty("pageNum", (all.size() + 19) / 20);
                o.addProperty("pageNo", r.page(1));
                o.add("messages", msgs);
                return Reply.ok(o);
            }
        }, "/fansForumUser/getMessageNotifyList");
        on(s, new Handler() { // marks the user's messages of a type read
            @Override
            public Reply handle(Req r) {
                long uid = need(r);
                int n = 0;
                synchronized (st) {
                    for (JsonObject m : st.find("messages", "receiver", String.valueOf(uid), "type", r.p("type"))) {
                        if (Store.num(m, "status") == 0) n++;
                        m.addProperty("status", 1);
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("updated", n);
                return Reply.ok(o);
            }
        }, "/fansForumUser/updateMessageNotifyStatus");

        Pay.install(s);
    }

    // ---- registration / sign-in ----

    private static Reply regapi(Store st, Req r) {
        String op = r.p("op", "");
        JsonObject o = new JsonObject();
        String mobile = r.p("mobile", "");
        if (op.equals("sendSmsMxkj") || op.equals("sendSms") || op.equals("sendEmailCode") || op.equals("sendMail")
                || op.equals("sendMailSms")) {
            String to = mobile.length() > 0 ? mobile : r.p("email", r.p("mail", ""));
            if (to.length() < 5) {
                o.addProperty("result", 500);
                o.addProperty("msg", "bad number");
                return reg(r, o);
            }
            String code = st.newCode();
            synchronized (st) {
                st.smsCodes.put(to, code);
            }
            System.out.println("[standin] verification code for " + to + ": " + code);
            o.addProperty("result", 200);
            o.addProperty("data", 1);
            return reg(r, o);
        }
        if (op.equals("checkSms")) {
            boolean ok = codeOk(st, mobile, r.p("code"));
            o.addProperty("result", ok ? 200 : 600);
            o.addProperty("msg", ok ? 0 : 2);
            if (r.path.startsWith("/regapi") && r.params.containsKey("response")) {
                // RespCallback-style callers (checkApplyPhoneCaptcha) read rtn
                o.addProperty("rtn", ok ? 0 : 10);
            }
            return reg(r, o);
        }
        if (op.equals("checkBind")) {
            String account = r.p("account", "");
            boolean bound = st.userByPhone(account) != null || st.first("users", "email", account) != null;
            o.addProperty("result", 200);
            o.addProperty("binded", bound ? 1 : 0);
            return reg(r, o);
        }
        if (op.equals("mobileReg") || op.equals("mobileRegPwd") || op.equals("emailSmsReg")) {
            String account = mobile.length() > 0 ? mobile : r.p("email", "");
            if (!codeOk(st, account, r.p("code"))) {
                o.addProperty("result", 600);
                o.addProperty("msg", st.smsCodes.containsKey(account) ? 2 : 1);
                return reg(r, o);
            }
            JsonObject u;
            boolean created = false;
            synchronized (st) {
                st.smsCodes.remove(account);
                u = mobile.length() > 0 ? st.userByPhone(mobile) : st.first("users", "email", account);
                if (u == null) {
                    u = new JsonObject();
                    if (mobile.length() > 0) u.addProperty("phone", mobile);
                    else u.addProperty("email", account);
                    u.addProperty("nickName", "fan" + account.substring(Math.max(0, account.length() - 4)));
                    u.addProperty("userImg", "http://img.example/img/avatar-new.png");
                    u.addProperty("sex", 0);
                    u.addProperty("balance", 0);
                    u.addProperty("isNewUser", 1);
                    u = st.add("users", u);
                    created = true;
                }
                if (r.p("pwd") != null) u.addProperty("password", md5(md5(r.p("pwd"))));
            }
            long uid = Store.num(u, "id");
            String sid = st.openSession(uid);
            o.addProperty("result", created ? 200 : 201);
            Store.put(o, String.valueOf(uid), "uid", "userid", "userId");
            o.addProperty("sessionid", sid);
            return reg(r, o);
        }
        o.addProperty("result", 500);
        o.addProperty("msg", "unknown op " + op);
        return reg(r, o);
    }

    private static Reply reg(Req r, JsonObject o) {
        String cb = r.p("jsoncallback");
        if (cb != null) return Reply.text(cb + "(" + o + ")", "text/javascript;charset=UTF-8");
        return Reply.json(o);
    }

    private static boolean codeOk(Store st, String to, String code) {
        synchronized (st) {
            String want = st.smsCodes.get(to);
            return want != null && want.equals(code);
        }
    }

    /**
     * security.app-portal: password recovery. m=check (account + image code; result 0 with data v3 for a phone,
     * v2 for an e-mail account), find_send / find_send_captcha (a code to the checked account; the app sends it
     * masked), find_check / find_check_captcha, pwd_set / pwd_set2 (the new password as MD5(MD5(pwd))).
     * The recovery code is kept under "find:" + account.
     */
    private static Reply security(Store st, Req r) {
        String m = r.p("m", "");
        JsonObject o = new JsonObject();
        synchronized (st) {
            String last = st.smsCodes.get("find:last");
            if (m.equals("check")) {
                String account = r.p("account", "");
                boolean mail = account.indexOf('@') >= 0;
                String image = st.smsCodes.remove("image");
                JsonObject u = mail ? st.first("users", "email", account) : st.userByPhone(account);
                if (image == null || !image.equalsIgnoreCase(r.p("verifycode", ""))) {
                    o.addProperty("result", 1006);
                } else if (u == null) {
                    o.addProperty("result", mail ? 1002 : 1003);
                } else {
                    st.smsCodes.put("find:last", account);
                    st.smsCodes.remove("find:verified");
                    JsonObject data = new JsonObject();
                    data.addProperty(mail ? "v2" : "v3", 1);
                    o.addProperty("result", 0);
                    o.add("data", data);
                }
            } else if (m.equals("find_send") || m.equals("find_send_captcha")) {
                String to = r.p("mobile", r.p("mail", ""));
                boolean mail = m.equals("find_send_captcha");
                if (last == null) {
                    o.addProperty("result", mail ? 1201 : 1101);
                } else if (!masked(last, mail).equals(to)) {
                    o.addProperty("result", mail ? 1204 : 1104);
                } else {
                    String code = st.newCode();
                    st.smsCodes.put("find:" + last, code);
                    System.out.println("[standin] recovery code for " + last + ": " + code);
                    o.addProperty("result", 0);
                }
            } else if (m.equals("find_check") || m.equals("find_check_captcha")) {
                String want = last == null ? null : st.smsCodes.get("find:" + last);
                String code = r.p("code", "");
                if (code.length() == 0) {
                    o.addProperty("result", 33);
                } else if (want == null || !want.equals(code)
                        || (m.equals("find_check_captcha") && !last.equals(r.p("mail", "")))) {
                    o.addProperty("result", 3009);
                } else {
                    st.smsCodes.remove("find:" + last);
                    st.smsCodes.put("find:verified", last);
                    o.addProperty("result", 0);
                }
            } else if (m.startsWith("pwd_set")) {
                String to = st.smsCodes.get("find:verified");
                JsonObject u = to == null ? null : to.indexOf('@') >= 0 ? st.first("users", "email", to) : st.userByPhone(to);
                if (u == null) {
                    o.addProperty("result", 4005);
                } else {
                    u.addProperty("password", r.p("psw", ""));
                    st.smsCodes.remove("find:verified");
                    o.addProperty("result", 0);
                }
            } else {
                o.addProperty("result", 500);
            }
        }
        return reg(r, o);
    }

    /** a phone with digits 4 to 7 starred, an e-mail with its name starred but the first and last letter */
    private static String masked(String account, boolean mail) {
        StringBuilder sb = new StringBuilder(account);
        int from = mail ? 1 : 3;
        int to = mail ? account.indexOf('@') - 1 : Math.min(7, account.length());
        for (int i = from; i < to; i++) sb.setCharAt(i, '*');
        return sb.toString();
    }

    /**
     * The account SDK's sign-in: account (phone or e-mail) and password (as MD5(MD5(pwd)), the form the account
     * server keeps). result 0 with uid and sessionid; 2 no such account; 3 wrong password.
     */
    private static Reply accountLogin(Store st, Req r) {
        String account = r.p("account", "");
        JsonObject o = new JsonObject();
        JsonObject u;
        synchronized (st) {
            u = account.indexOf('@') >= 0 ? st.first("users", "email", account) : st.userByPhone(account);
        }
        if (u == null) {
            o.addProperty("result", 2);
        } else if (!Store.str(u, "password").equals(r.p("password", "")) || Store.str(u, "password").length() == 0) {
            o.addProperty("result", 3);
        } else {
            long uid = Store.num(u, "id");
            o.addProperty("result", 0);
            o.addProperty("uid", uid);
            o.addProperty("sessionid", st.openSession(uid));
        }
        return Reply.json(o);
    }

    static String md5(String text) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- shared helpers ----

    static void on(StandInServer s, Handler h, String... paths) {
        for (String p : paths) s.routes.put(p, h);
    }

    static long need(Req r) {
        if (r.uid <= 0) throw new NeedLogin();
        return r.uid;
    }

    /** a request body as text, gunzipped when it is gzip data */
    static String bodyText(byte[] b) {
        try {
            if (b.length > 1 && (b[0] & 0xff) == 0x1f && (b[1] & 0xff) == 0x8b) {
                java.util.zip.GZIPInputStream in = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(b));
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                b = out.toByteArray();
            }
            return new String(b, "UTF-8");
        } catch (java.io.IOException e) {
            return "";
        }
    }

    static JsonObject settings(Store st, long uid) {
        synchronized (st) {
            JsonObject set = st.settings.get(uid);
            if (set == null) {
                set = new JsonObject();
                JsonArray list = new JsonArray();
                for (int t = 1; t <= 3; t++) {
                    JsonObject e = new JsonObject();
                    e.addProperty("msgType", t);
                    e.addProperty("accept", 0);
                    list.add(e);
                    set.addProperty("msgType" + t, 0);
                }
                set.add("list", list);
                // as the push settings screen reads them: 0 accepts (star news = type 1, star posts = type 2)
                set.addProperty("acceptNewsPush", 0);
                set.addProperty("acceptSNSPush", 0);
                st.settings.put(uid, set);
            }
            return set;
        }
    }

    /** a page of a newest-first list: older than minId / newer than maxId, or by pageNo */
    static List<JsonObject> page(List<JsonObject> all, Req r, int defSize) {
        int size = Math.max(1, Math.min(100, r.pageSize(defSize)));
        long minId = Store.toLong(r.p("minId"));
        long maxId = Store.toLong(r.p("maxId"));
        if (maxId > 0 && "1".equals(r.p("includeMaxId"))) maxId++; // the page starts at maxId itself
        List<JsonObject> l = new ArrayList<JsonObject>();
        if (minId > 0 || maxId > 0) {
            for (JsonObject o : all) {
                long id = Store.num(o, "id");
                if (minId > 0 && id >= minId) continue;
                if (maxId > 0 && minId <= 0 && id >= maxId) continue;
                l.add(o);
                if (l.size() >= size) break;
            }
            return l;
        }
        int pageNo = Math.max(1, r.page(1));
        for (int i = (pageNo - 1) * size; i < all.size() && l.size() < size; i++) l.add(all.get(i));
        return l;
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
    }

    static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(ms));
    }

    /** a user as the small author blocks of comments, fans, chat partners and lists read it */
    static JsonObject userLite(JsonObject u) {
        if (u == null) u = new JsonObject();
        JsonObject o = new JsonObject();
        long id = Store.num(u, "id");
        Store.put(o, id, "userId", "uid", "id", "ui");
        Store.put(o, Store.str(u, "nickName"), "nickName", "nickname", "userName", "userNickName", "nn");
        Store.put(o, Store.str(u, "userImg"), "userImg", "portrait", "avatar", "userImage", "avater50");
        Store.put(o, Store.num(u, "sex"), "sex", "se");
        Store.put(o, Store.str(u, "signature"), "signature");
        Store.put(o, Store.num(u, "isWangHong") > 0 ? 2 : u.has("fandomId") ? 1 : 0, "userType", "type", "ut");
        Store.put(o, Store.num(u, "vipLevel"), "vipLevel", "vl");
        Store.put(o, u.has("fandomId") ? 1 : 0, "isSign");
        return o;
    }

    static JsonObject userView(Store st, JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        long uid = Store.num(u, "id");
        o.add("uid", new JsonPrimitive(uid));
        o.addProperty("userId", uid);
        o.addProperty("portrait", Store.str(u, "userImg"));
        // profile fields the user has not filled in yet come as empty texts
        for (String k : new String[] {"birthday", "signature", "district", "school", "profession"}) if (!o.has(k)) o.addProperty(k, "");
        int stars = 0, cyber = 0;
        for (String sid : st.right("follow", uid)) {
            JsonObject star = st.star(sid);
            if (star == null) continue;
            if (Store.num(star, "isWangHong") > 0) cyber++; else stars++;
        }
        o.addProperty("followedStarsCount", stars);
        o.addProperty("followedWangHongsCount", cyber);
        o.addProperty("topicsCount", st.find("topics", "userId", String.valueOf(uid)).size());
        o.addProperty("balance", Store.num(u, "balance"));
        int vipCount = Pay.activeVips(st, uid).size();
        o.addProperty("vipLevel", vipCount > 0 ? Math.min(9, vipCount) : 0);
        long expire = 0; // the VIP centre's expiry: the last day of the user's VIPs in force
        for (JsonObject v : Pay.activeVips(st, uid)) expire = Math.max(expire, Store.num(v, "expireTime"));
        o.addProperty("expireDate", expire > 0 ? date(expire) : "");
        o.addProperty("currentTime", String.valueOf(System.currentTimeMillis()));
        o.addProperty("createTime", String.valueOf(Store.num(u, "createTime")));
        // the app's UserType: 0 common, 1 star, 3 VIP (a paid VIP in force), 4 cyber-star (2 is an editor)
        o.addProperty("type", Store.num(u, "isWangHong") > 0 ? 4 : u.has("fandomId") ? 1 : vipCount > 0 ? 3 : 0);
        return o;
    }

    /** unknown paths: answered from the request's form (reads get an empty list, writes are recorded) */
    static Handler fallback(final StandInServer s, final Req r) {
        return new Handler() {
            @Override
            public Reply handle(Req req) {
                String p = req.path;
                if (p.startsWith("/socket.io")) return null;
                String last = p.substring(p.lastIndexOf('/') + 1);
                JsonObject e = new JsonObject();
                for (Map.Entry<String, String> pr : req.params.entrySet()) e.addProperty(pr.getKey(), pr.getValue());
                e.addProperty("path", req.host + p);
                e.addProperty("userId", req.uid);
                if (req.host.contains("stat")) { // launch, login and play reports
                    s.store.add("stats", e);
                    return Reply.ok();
                }
                if (p.startsWith("/liveconf/")) { // player / live SDK remote configuration
                    JsonObject conf = s.store.config.getAsJsonObject("liveconf").deepCopy();
                    conf.remove("_comment");
                    return Reply.json(conf);
                }
                if (last.endsWith(".html") || last.endsWith(".htm") || p.equals("/") || last.length() == 0) {
                    return Reply.text("<html><head><title>" + req.host + "</title></head><body><h1>" + req.host + p
                            + "</h1><p>stand-in page</p></body></html>", "text/html;charset=UTF-8");
                }
                if (last.endsWith(".png") || last.endsWith(".jpg") || last.endsWith(".gif") || last.endsWith(".webp")) {
                    return Reply.bytes(Img.png(p.hashCode()), "image/png");
                }
                for (JsonObject c : s.store.find("captions", "surl", "http://" + req.host + p)) { // a caption file the seed lists
                    return Reply.text(Store.str(c, "text"), "text/plain;charset=UTF-8");
                }
                s.store.add("requests", e);
                boolean read = last.startsWith("get") || last.startsWith("query") || last.startsWith("page") || last.endsWith(".json")
                        || last.startsWith("search") || last.startsWith("list");
                return read ? Reply.ok(new JsonArray()) : Reply.ok();
            }
        };
    }

    static Object markPaid(StandInServer s, String rand) {
        return Pay.markPaid(s.store, rand);
    }
}
