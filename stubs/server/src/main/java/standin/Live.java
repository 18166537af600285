// Stand-in for the app's live servers (the live and starLive endpoints, the message-node and portal
// hosts): live lists and details, entering and leaving, comments, questions, barrages, gifts paid with
// diamonds, likes, ranks, monitors and bans, host applications, building / starting / ending a star's own
// live, and the hand-over to the message channels: connect.json issues a token and the socket.io node
// (this server, /socket.io/), /portal issues the magic and the endpoint of the framed message server.
// What a viewer sends is stored and pushed to the other viewers of the room through LiveHub; after a like, a
// gift, a comment, a question or a viewer coming or going, the live's counts follow (bs 4, and after a gift its
// gift ranking, bs 7).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer.Handler;
import standin.StandInServer.Reply;

final class Live {

    private Live() {
    }

    private static Store st;
    private static LiveHub hub;

    static final int RTN_NOT_ENOUGH_DIAMONDS = 4014;
    static final int RTN_NO_LIVE_PERMISSION = 4019;
    static final int RTN_ONE_LIVE_ONLY = 4021;
    /** diamonds a barrage costs (the app's DANMUPRICE) */
    static final int BARRAGE_PRICE = 1;

    /** a live under the names VideoDetail (and the multi-item lists) read */
    static JsonObject detailView(JsonObject l, long viewer) {
        JsonObject o = l.deepCopy();
        long id = Store.num(l, "id");
        JsonObject star = st.starOf(Store.num(l, "starId"));
        Store.put(o, String.valueOf(id), "seqid", "seqId", "vedioId", "liveVid", "relatedId");
        Store.put(o, Store.str(star, "nickName"), "publisher", "nickName");
        Store.put(o, Store.str(star, "userImg"), "userImg");
        Store.put(o, Store.num(l, "starId"), "userId");
        Store.put(o, Store.str(l, "cover"), "screenshot", "shareImg");
        JsonArray addr = new JsonArray();
        JsonObject a = new JsonObject();
        a.addProperty("type", 1);
        a.addProperty("url", Store.str(l, "playUrl"));
        addr.add(a);
        o.add("playAddr", addr);
        java.util.Set<String> viewers = hub.viewers(String.valueOf(id)); // in the room's channel or entered, each once
        viewers.addAll(st.left("inLive", id));
        Store.put(o, String.valueOf(viewers.size()), "audience");
        Store.put(o, String.valueOf(Store.num(l, "basePlays") + st.left("entered", id).size()), "playNum", "viewNum");
        int likes = (int) Store.num(l, "prises") + st.left("prise", id).size();
        Store.put(o, String.valueOf(likes), "likes");
        o.addProperty("priseCount", likes);
        o.addProperty("priseState", viewer > 0 && st.related("prise", viewer, id));
        Store.put(o, String.valueOf(Content.commentCount("live:" + id)), "comments");
        Store.put(o, String.valueOf(st.find("liveQuestions", "vedioId", String.valueOf(id)).size()), "questionNum");
        o.addProperty("playTime", Store.num(l, "playTime"));
        // questions and gifts (unless seeded): from the live's start while it is to come or on (status 1, 2), closed
        // for an ended live or a replay (3, 4)
        long start = Store.num(l, "playTime");
        String end = String.valueOf(Store.num(l, "status") <= 2 ? Math.max(start, System.currentTimeMillis()) + 3600000L : start);
        for (String w : new String[] {"question", "gift"}) {
            if (!l.has(w + "StartTime")) Store.put(o, String.valueOf(start), w + "StartTime");
            if (!l.has(w + "EndTime")) Store.put(o, end, w + "EndTime");
        }
        o.addProperty("isFree", l.has("isFree") ? Store.str(l, "isFree") : "1");
        if (star != null) o.add("createUser", Routes.userLite(star));
        JsonObject attr = new JsonObject();
        attr.addProperty("isFollowed", viewer > 0 && st.related("follow", viewer, Store.num(l, "starId")));
        attr.addProperty("isBanned", viewer > 0 && st.related("liveBan", id, viewer));
        attr.addProperty("isMonitor", viewer > 0 && st.related("monitor", Store.num(l, "starId"), viewer));
        attr.addProperty("diamonds", star == null ? 0 : Store.num(Content.starView(star, viewer), "diamonds")); // the host's, all time
        o.add("whAttr", attr);
        JsonArray stars = new JsonArray(); // the live's stars as seeded, else its host
        if (l.has("activeStars")) {
            for (JsonElement e : l.getAsJsonArray("activeStars")) {
                JsonObject s = st.starOf(e.getAsLong());
                if (s != null) stars.add(Content.starView(s, viewer));
            }
        } else if (star != null) stars.add(Content.starView(star, viewer));
        o.add("activeStars", stars);
        o.addProperty("type", 4);
        return o;
    }

    /** a live as a headline item (HLListInfo with "live") */
    static JsonObject hlView(JsonObject l, long viewer) {
        JsonObject o = detailView(l, viewer);
        o.add("live", detailView(l, viewer));
        o.addProperty("resourceType", 4);
        return o;
    }

    private static JsonObject live(Req r) {
        return st.get("lives", r.p("vedioId", r.p("videoId")));
    }

    /** a message for the room in the short keys LiveManager.parseResult reads (bs, si, tm, co, ui, nn, ia, vi, ut...) */
    private static JsonObject roomMessage(int bs, long seq, long uid, long live, String content) {
        JsonObject u = st.user(uid);
        if (u == null) u = st.starOf(uid);
        JsonObject m = new JsonObject();
        m.addProperty("bs", bs);
        m.addProperty("si", seq);
        m.addProperty("tm", System.currentTimeMillis());
        m.addProperty("co", content);
        m.addProperty("ui", uid);
        m.addProperty("nn", Store.str(u, "nickName"));
        m.addProperty("ia", imgDomain(uid));
        m.addProperty("vi", live);
        m.addProperty("vl", Store.num(u, "vipLevel"));
        m.addProperty("ut", st.starOf(uid) != null ? 2 : 0);
        return m;
    }

    private static JsonObject seq(long id) {
        JsonObject o = new JsonObject();
        o.addProperty("seqId", String.valueOf(id));
        o.addProperty("key", st.newToken());
        return o;
    }

    /** the live's counts as TypeVideo reads them (bs 4): likes, audience, questions, views, comments and its host's diamonds */
    private static JsonObject counts(JsonObject l) {
        JsonObject d = detailView(l, 0);
        JsonObject m = new JsonObject();
        m.addProperty("bs", 4);
        m.addProperty("vi", Store.num(l, "id"));
        m.addProperty("tm", System.currentTimeMillis());
        m.addProperty("pn", Store.num(d, "priseCount"));
        m.addProperty("au", Store.num(d, "audience"));
        m.addProperty("qn", Store.num(d, "questionNum"));
        m.addProperty("vn", Store.num(d, "viewNum"));
        m.addProperty("cn", Store.num(d, "comments"));
        m.addProperty("dc", Store.num(d.getAsJsonObject("whAttr"), "diamonds"));
        return m;
    }

    /** lives whose gift ranking goes out with their next counts */
    private static final java.util.Set<Long> RANKS_DUE = java.util.Collections.synchronizedSet(new java.util.HashSet<Long>());

    /** the live's counts go to its room (LiveHub.pushSoon), after a gift with its gift ranking */
    private static void pushCounts(final JsonObject l, boolean gift) {
        if (gift) RANKS_DUE.add(Store.num(l, "id"));
        hub.pushSoon(String.valueOf(Store.num(l, "id")), new java.util.concurrent.Callable<JsonObject[]>() {
            @Override
            public JsonObject[] call() {
                return RANKS_DUE.remove(Store.num(l, "id")) ? new JsonObject[]{counts(l), ranking(l)} : new JsonObject[]{counts(l)};
            }
        });
    }

    /** the live's gift ranking: each star given gifts in it (and its host) with the diamonds given, most first, and whether the viewer gave */
    private static List<long[]> giftRanks(JsonObject l, long viewer) {
        String vid = String.valueOf(Store.num(l, "id"));
        List<long[]> ranks = new ArrayList<long[]>();
        for (JsonObject star : st.find("stars")) {
            long sum = 0;
            boolean mine = false;
            for (JsonObject g : st.find("giftsSent", "vedioId", vid, "starId", String.valueOf(Store.num(star, "id")))) {
                sum += Store.num(g, "price");
                mine |= Store.num(g, "userId") == viewer && viewer > 0;
            }
            if (sum > 0 || Store.num(star, "id") == Store.num(l, "starId")) ranks.add(new long[]{Store.num(star, "id"), sum, mine ? 1 : 0});
        }
        java.util.Collections.sort(ranks, new java.util.Comparator<long[]>() {
            @Override
            public int compare(long[] a, long[] b) {
                return Long.compare(b[1], a[1]);
            }
        });
        return ranks;
    }

    /** the live's gift ranking as TypeRank reads it (bs 7, rks of si, sn, dn) */
    private static JsonObject ranking(JsonObject l) {
        JsonArray rks = new JsonArray();
        for (long[] r : giftRanks(l, 0)) {
            JsonObject k = new JsonObject();
            k.addProperty("si", r[0]);
            k.addProperty("sn", Store.str(st.starOf(r[0]), "nickName"));
            k.addProperty("dn", r[1]);
            rks.add(k);
        }
        JsonObject m = new JsonObject();
        m.addProperty("bs", 7);
        m.addProperty("vi", Store.num(l, "id"));
        m.addProperty("tm", System.currentTimeMillis());
        m.add("rks", rks);
        return m;
    }

    static void install(StandInServer s) {
        st = s.store;
        hub = s.hub;
        Routes.on(s, new Handler() { // engine.io v3 long-polling for the socket.io channel
            @Override
            public Reply handle(Req r) throws Exception {
                return hub.poll(r);
            }
        }, "/socket.io", "/socket.io/");
        Routes.on(s, new Handler() { // message node and token, as TokenNodeResult reads it
            @Override
            public Reply handle(Req r) {
                JsonObject t = new JsonObject();
                String token = st.newToken();
                t.addProperty("token", token);
                t.addProperty("userId", r.uid);
                st.add("liveTokens", t);
                JsonObject data = new JsonObject();
                data.addProperty("token", token);
                JsonArray nodes = new JsonArray();
                JsonObject node = new JsonObject();
                node.addProperty("addr", "http://" + (r.host.equals("localhost") ? "msg.liveapp.example" : r.host) + (r.port == 80 ? "" : ":" + r.port));
                nodes.add(node);
                data.add("nodes", nodes);
                JsonObject o = new JsonObject();
                o.addProperty("status", 200);
                o.add("data", data);
                return Reply.json(o);
            }
        }, "/star/connect.json");
        Routes.on(s, new Handler() { // the live engine's portal: the framed message server and a magic for this uid
            @Override
            public Reply handle(Req r) {
                String uid = r.p("uid", "");
                JsonObject o = new JsonObject();
                if (uid.length() == 0 || r.p("session", "").length() == 0) {
                    o.addProperty("rnt", 1);
                    return Reply.json(o);
                }
                String magic = st.newToken();
                FrameServer.MAGIC.put(uid, magic);
                o.addProperty("rnt", 0);
                o.addProperty("endpoint", "msg.liveapp.example:" + StandInServer.FRAME_PORT);
                o.addProperty("magic", magic);
                o.addProperty("pinterval", 10);
                o.addProperty("pinterval2", 5);
                return Reply.json(o);
            }
        }, "/portal");
        Routes.on(s, new Handler() { // live lists as multi items of type 4 (VideoDetail), newest first, by star or topic
            @Override
            public Reply handle(Req r) {
                boolean cyber = r.path.endsWith("pageLiveVedioList");
                String topic = r.p("topic");
                String star0 = "-1".equals(r.p("starId")) ? null : r.p("starId"); // -1: every star's lives
                List<JsonObject> all = new ArrayList<JsonObject>();
                for (JsonObject l : st.find("lives", "starId", star0)) {
                    JsonObject star = st.starOf(Store.num(l, "starId"));
                    if (star == null || (Store.num(star, "isWangHong") > 0) != cyber) continue;
                    if (topic != null && topic.length() > 0 && !topic.equals(Store.str(l, "topic"))) continue;
                    all.add(l);
                }
                if (cyber && star0 != null) { // a cyber-star's page: her video posts too (moments, type 1), newest first
                    for (JsonObject m : st.find("moments", "starUserId", star0)) if (Store.str(m, "videoId").length() > 0) all.add(m);
                    java.util.Collections.sort(all, new java.util.Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject x, JsonObject y) {
                            return Long.compare(Store.num(y, "createTime"), Store.num(x, "createTime"));
                        }
                    });
                }
                JsonArray a = new JsonArray();
                for (JsonObject l : Routes.page(all, r, 20)) {
                    JsonObject item = new JsonObject();
                    boolean live = st.get("lives", Store.num(l, "id")) == l;
                    item.addProperty("type", live ? 4 : 1);
                    item.addProperty("priority", String.valueOf(Store.num(l, "id")));
                    item.add("vo", live ? Content.Shaped.as("com.quavelio.starspace.bean.live.VideoDetail", detailView(l, r.uid))
                            : Content.Shaped.as("com.quavelio.starspace.module.moment.model.Moment", Content.momentView(l, r.uid)));
                    a.add(item);
                }
                return Reply.ok(a);
            }
        }, "/live/pageLiveVedio2", "/live/pageLiveVedioList");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                JsonObject l = live(r);
                if (l == null) return Reply.error(4003, "live does not exist");
                return Reply.ok(detailView(l, r.uid));
            }
        }, "/live/getLiveVedioDetail");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                JsonObject l = live(r);
                if (l == null) return Reply.error(4003, "live does not exist");
                long id = Store.num(l, "id");
                if (st.related("liveBan", id, uid)) return Reply.error(4013, "you are banned from this live");
                boolean enter = r.path.endsWith("enterLive");
                st.relate("inLive", uid, id, enter);
                if (enter) st.relate("entered", uid, id, true);
                JsonObject status = new JsonObject();
                status.addProperty("bs", 5);
                status.addProperty("vi", id);
                status.addProperty("st", (int) Store.num(l, "status"));
                status.addProperty("tm", System.currentTimeMillis());
                status.addProperty("ty", enter ? 1 : 2);
                hub.broadcast(String.valueOf(id), status);
                pushCounts(l, false);
                return Reply.ok();
            }
        }, "/live/enterLive", "/live/leaveLive");
        Routes.on(s, new Handler() { // comments (bs 3), questions to the star (bs 1), barrages (bs 10, paid in diamonds)
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                JsonObject l = live(r);
                if (l == null) return Reply.error(4003, "live does not exist");
                long id = Store.num(l, "id");
                if (st.related("liveBan", id, uid)) return Reply.error(503, "you are muted in this live");
                String content = r.p("content", r.p("text", "")).trim();
                if (content.length() == 0) return Reply.error(9, "empty message");
                String blocked = Content.blockedWord(content);
                if (blocked != null) { // the answer names the word (SeqIdResult.key)
                    Reply no = Reply.error(502, "illegal word");
                    JsonObject key = new JsonObject();
                    key.addProperty("key", blocked);
                    no.json.add("data", key);
                    return no;
                }
                if (r.path.endsWith("sendComment")) {
                    JsonObject c = Content.addComment("live:" + id, uid, content, r);
                    c.addProperty("distance", r.p("distance", "0"));
                    hub.broadcast(String.valueOf(id), roomMessage(3, Store.num(c, "id"), uid, id, content));
                    pushCounts(l, false);
                    return Reply.ok(seq(Store.num(c, "id")));
                }
                JsonObject q = new JsonObject();
                q.addProperty("vedioId", String.valueOf(id));
                q.addProperty("userId", uid);
                q.addProperty("content", content);
                q.addProperty("targetStarId", r.p("starId", String.valueOf(Store.num(l, "starId"))));
                q.addProperty("distance", r.p("distance", "0"));
                boolean barrage = r.path.endsWith("sendBarrageToStar");
                if (barrage && !Pay.spend(st, uid, BARRAGE_PRICE, "barrage")) return Reply.error(RTN_NOT_ENOUGH_DIAMONDS, "not enough diamonds");
                q = st.add(barrage ? "liveBarrages" : "liveQuestions", q);
                JsonObject m = roomMessage(barrage ? 10 : 1, Store.num(q, "id"), uid, id, content);
                JsonObject star = st.star(Store.str(q, "targetStarId"));
                m.addProperty("sn", Store.str(star, "nickName"));
                hub.broadcast(String.valueOf(id), m);
                pushCounts(l, false);
                return Reply.ok(seq(Store.num(q, "id")));
            }
        }, "/live/sendComment", "/live/sendQuestion", "/live/sendBarrageToStar");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                JsonObject l = live(r);
                if (l == null) return Reply.error(4003, "live does not exist");
                List<JsonObject> all = new ArrayList<JsonObject>();
                for (JsonObject c : st.find("comments", "target", "live:" + Store.num(l, "id"))) {
                    JsonObject v = Content.commentView(c);
                    v.addProperty("commentType", 1);
                    v.addProperty("id", Store.num(c, "id"));
                    all.add(v);
                }
                for (JsonObject g : st.find("giftsSent", "vedioId", String.valueOf(Store.num(l, "id")))) {
                    JsonObject v = Content.commentView(g);
                    v.addProperty("commentType", 2);
                    v.addProperty("giftId", Store.num(g, "giftId"));
                    v.addProperty("giftName", Store.str(g, "giftName"));
                    v.addProperty("giftNum", Store.num(g, "combo"));
                    v.addProperty("giftPrice", Store.num(g, "price"));
                    v.addProperty("starName", Store.str(g, "starName"));
                    v.addProperty("highLightText", Store.str(g, "highLightText"));
                    v.addProperty("id", Store.num(g, "id"));
                    all.add(v);
                }
                Content.sortNewest(all);
                JsonArray a = new JsonArray();
                for (JsonObject c : Routes.page(all, r, 20)) a.add(c);
                return Reply.ok(a);
            }
        }, "/live/queryLiveVedioComments");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                JsonObject l = live(r);
                if (l == null) return Reply.error(4003, "live does not exist");
                JsonArray a = new JsonArray();
                boolean danmu = r.path.endsWith("queryDanMuData");
                List<JsonObject> all = st.find(danmu ? "liveBarrages" : "liveQuestions", "vedioId", String.valueOf(Store.num(l, "id")));
                if (danmu) all.addAll(st.find("liveQuestions", "vedioId", String.valueOf(Store.num(l, "id"))));
                for (JsonObject q : Routes.page(all, r, danmu ? 100 : 20)) {
                    JsonObject v = Content.commentView(q);
                    JsonObject star = st.star(Store.str(q, "targetStarId"));
                    v.addProperty("seqid", Store.num(q, "id"));
                    v.addProperty("targetStarId", Store.str(q, "targetStarId"));
                    v.addProperty("targetStarName", Store.str(star, "nickName"));
                    v.addProperty("targetStarImg", Store.str(star, "userImg"));
                    v.addProperty("starName", Store.str(star, "nickName"));
                    v.addProperty("starImg", Store.str(star, "userImg"));
                    v.addProperty("distance", Store.toInt(Store.str(q, "distance"), 0));
                    v.addProperty("danMuType", 1);
                    v.addProperty("vedioId", Store.str(q, "vedioId"));
                    a.add(v);
                }
                return Reply.ok(a);
            }
        }, "/live/queryLiveVedioQuestions", "/starLive/queryDanMuData");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                JsonArray a = new JsonArray();
                for (JsonObject g : st.find("gifts")) {
                    JsonObject o = g.deepCopy();
                    o.addProperty("giftId", String.valueOf(Store.num(g, "id")));
                    o.addProperty("price", String.valueOf(Store.num(g, "price")));
                    // no animation to download: an empty zipUrl (the app then plays its own animation)
                    o.addProperty("zipUrl", Store.str(g, "zipUrl"));
                    a.add(o);
                }
                JsonArray sorted = new JsonArray();
                for (int i = a.size() - 1; i >= 0; i--) sorted.add(a.get(i));
                return Reply.ok(sorted);
            }
        }, "/live/queryGiftsByVedioId");
        Routes.on(s, new Handler() { // a gift costs its price in diamonds the user holds (4014 when short)
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                JsonObject l = live(r);
                if (l == null) return Reply.error(4003, "live does not exist");
                JsonObject gift = st.get("gifts", r.p("giftId"));
                if (gift == null) return Reply.error(38, "no such gift");
                int combo = Math.max(1, Store.toInt(r.p("combo"), 1));
                int price = (int) Store.num(gift, "price") * combo;
                long star = Store.toLong(r.p("starId", String.valueOf(Store.num(l, "starId"))));
                if (!Pay.spend(st, uid, price, "gift " + Store.str(gift, "giftName") + " x" + combo)) {
                    return Reply.error(RTN_NOT_ENOUGH_DIAMONDS, "not enough diamonds");
                }
                JsonObject g = new JsonObject();
                g.addProperty("userId", uid);
                g.addProperty("starId", star);
                g.addProperty("vedioId", String.valueOf(Store.num(l, "id")));
                g.addProperty("giftId", Store.num(gift, "id"));
                g.addProperty("giftName", Store.str(gift, "giftName"));
                g.addProperty("combo", combo);
                g.addProperty("price", price);
                g.addProperty("target", "live:" + Store.num(l, "id"));
                // the gift's sentence, its text with the star's name for %s, as the giver's own line reads
                String starName = Store.str(st.starOf(star), "nickName");
                g.addProperty("content", Store.str(gift, "text").replace("%s", starName));
                g.addProperty("starName", starName);
                g.addProperty("highLightText", Store.str(gift, "highLightText"));
                g = st.add("giftsSent", g);
                JsonObject m = roomMessage(2, Store.num(g, "id"), uid, Store.num(l, "id"), Store.str(g, "content"));
                m.addProperty("gn", Store.str(gift, "giftName"));
                m.addProperty("gi", Store.num(gift, "id"));
                m.addProperty("gp", price);
                m.addProperty("sn", starName);
                m.addProperty("hlt", Store.str(gift, "highLightText"));
                hub.broadcast(String.valueOf(Store.num(l, "id")), m);
                pushCounts(l, true);
                return Reply.ok(seq(Store.num(g, "id")));
            }
        }, "/live/sendGiftToStar");
        Routes.on(s, new Handler() { // diamonds each star of the live received, with the viewer's share flag
            @Override
            public Reply handle(Req r) {
                JsonObject l = live(r);
                if (l == null) return Reply.error(4003, "live does not exist");
                String vid = String.valueOf(Store.num(l, "id"));
                JsonArray a = new JsonArray();
                int n = 0;
                for (long[] k : giftRanks(l, r.uid)) {
                    JsonObject star = st.starOf(k[0]);
                    JsonObject o = new JsonObject();
                    o.addProperty("rankNo", String.valueOf(++n));
                    o.addProperty("starImg", Store.str(star, "userImg"));
                    o.addProperty("starName", Store.str(star, "nickName"));
                    o.addProperty("starId", String.valueOf(k[0]));
                    o.addProperty("vedioId", vid);
                    o.addProperty("giftStarDiamonds", String.valueOf(k[1]));
                    o.addProperty("isActiveStarPage", 1);
                    o.addProperty("myGiftFlag", k[2] == 1);
                    a.add(o);
                }
                return Reply.ok(a);
            }
        }, "/live/queryStarGiftRank");
        Routes.on(s, new Handler() { // fans of a star by diamonds given
            @Override
            public Reply handle(Req r) {
                String star = r.p("starId");
                java.util.Map<Long, Long> sums = new java.util.HashMap<Long, Long>();
                for (JsonObject g : st.find("giftsSent", "starId", star, "vedioId", r.p("vedioId"))) {
                    Long u = Store.num(g, "userId");
                    sums.put(u, (sums.containsKey(u) ? sums.get(u) : 0L) + Store.num(g, "price"));
                }
                List<java.util.Map.Entry<Long, Long>> l = new ArrayList<java.util.Map.Entry<Long, Long>>(sums.entrySet());
                java.util.Collections.sort(l, new java.util.Comparator<java.util.Map.Entry<Long, Long>>() {
                    @Override
                    public int compare(java.util.Map.Entry<Long, Long> a, java.util.Map.Entry<Long, Long> b) {
                        return Long.compare(b.getValue(), a.getValue());
                    }
                });
                JsonArray a = new JsonArray();
                int n = 0, size = Store.toInt(r.p("count"), 20), from = (Math.max(1, r.page(1)) - 1) * size;
                for (java.util.Map.Entry<Long, Long> e : l) {
                    n++;
                    if (n <= from || a.size() >= size) continue;
                    JsonObject u = st.user(e.getKey());
                    JsonObject o = Routes.userLite(u == null ? new JsonObject() : u);
                    o.addProperty("ia", imgDomain(e.getKey()));
                    o.addProperty("dm", e.getValue());
                    o.addProperty("rk", n);
                    a.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("fn", a);
                return Reply.ok(o);
            }
        }, "/live/getValuableFansRank");
        Routes.on(s, new Handler() { // live hosts (wanghong) by diamonds received
            @Override
            public Reply handle(Req r) {
                List<JsonObject> stars = new ArrayList<JsonObject>();
                for (JsonObject star : st.find("stars")) if (Store.num(star, "isWangHong") > 0) stars.add(Content.starView(star, r.uid));
                java.util.Collections.sort(stars, new java.util.Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(Store.num(b, "diamonds"), Store.num(a, "diamonds"));
                    }
                });
                JsonArray a = new JsonArray();
                int size = Store.toInt(r.p("count"), 20), from = (Math.max(1, r.page(1)) - 1) * size;
                for (int i = from; i < stars.size() && a.size() < size; i++) {
                    JsonObject o = stars.get(i);
                    o.addProperty("rank", i + 1);
                    o.addProperty("starPinYin", Store.str(o, "nameSpell"));
                    a.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("rank", a);
                return Reply.ok(o);
            }
        }, "/live/getWanghongRankOnPage");
        Routes.on(s, new Handler() { // likes: prise / priseCancel toggle the viewer's like; starLive/prise adds a count
            @Override
            public Reply handle(Req r) {
                JsonObject l = live(r);
                if (l == null) return Reply.error(4003, "live does not exist");
                long id = Store.num(l, "id");
                if (r.path.endsWith("priseStatusForVedio")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("status", r.uid > 0 && st.related("prise", r.uid, id) ? 1 : 0);
                    return Reply.ok(o);
                }
                long uid = Routes.need(r);
                if (r.path.startsWith("/starLive")) {
                    synchronized (st) {
                        l.addProperty("prises", Store.num(l, "prises") + Math.max(1, Store.toInt(r.p("count"), 1)));
                    }
                } else {
                    st.relate("prise", uid, id, r.path.endsWith("/prise"));
                }
                pushCounts(l, false);
                return Reply.ok();
            }
        }, "/live/prise", "/live/priseCancel", "/live/priseStatusForVedio", "/starLive/prise");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                Routes.need(r);
                JsonObject l = live(r);
                if (l == null) return Reply.error(4003, "live does not exist");
                st.relate("share", r.uid, "live" + Store.num(l, "id"), true);
                return Reply.ok();
            }
        }, "/live/shareLive");
        // stars of this live the user may ask now: she holds their VIP or reads all content (the app's type 1 or 2,
        // roleType 1000) and has not yet asked them in this live; vipStars: the live's stars she holds VIP for
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                JsonObject l = live(r);
                if (l == null) return Reply.error(4003, "live does not exist");
                JsonObject u = st.user(uid);
                JsonObject me = u == null ? null : Routes.userView(st, u);
                long type = Store.num(me, "type");
                boolean readsAll = type == 1 || type == 2 || Store.num(me, "roleType") == 1000;
                String id = String.valueOf(Store.num(l, "id"));
                JsonArray active = new JsonArray(), vip = new JsonArray();
                for (JsonElement e : detailView(l, uid).getAsJsonArray("activeStars")) {
                    JsonObject star = e.getAsJsonObject();
                    String sid = Store.str(star, "id");
                    boolean isVip = Pay.hasVip(st, uid, Store.num(star, "id"));
                    if (isVip) vip.add(star);
                    if ((isVip || readsAll) && st.first("liveQuestions", "vedioId", id, "userId", String.valueOf(uid), "targetStarId", sid) == null) {
                        active.add(star);
                    }
                }
                JsonObject o = new JsonObject();
                o.add("activeStars", active);
                o.add("vipStars", vip);
                return Reply.ok(o);
            }
        }, "/live/queryUserCanActiveStars");
        Routes.on(s, new Handler() { // a viewer's card in a live room
            @Override
            public Reply handle(Req r) {
                JsonObject u = st.user(r.id("userId"));
                if (u == null) u = st.starOf(r.id("userId"));
                if (u == null) return Reply.error(15, "no such user");
                JsonObject o = Routes.userLite(u);
                o.addProperty("id", Store.num(u, "id"));
                o.addProperty("isYear", 0);
                return Reply.ok(o);
            }
        }, "/live/GetLiveAudienceInfo");
        Routes.on(s, new Handler() { // room monitors a host sets (oper 1 add, else remove), at most 5
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                if (r.path.endsWith("GetLiveMonitors")) {
                    JsonArray a = new JsonArray();
                    for (String id : st.right("monitor", uid)) {
                        JsonObject u = st.user(Store.toLong(id));
                        if (u != null) a.add(Routes.userLite(u));
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("max", 5);
                    o.addProperty("total", a.size());
                    o.add("monitors", a);
                    return Reply.ok(o);
                }
                if (st.starOf(uid) == null) return Reply.error(501, "only hosts set monitors");
                boolean add = !"0".equals(r.p("oper")) && !"-1".equals(r.p("oper"));
                if (add && st.right("monitor", uid).size() >= 5) return Reply.error(38, "too many monitors");
                st.relate("monitor", uid, r.id("userId"), add);
                JsonObject o = new JsonObject();
                o.addProperty("monitorNum", st.right("monitor", uid).size());
                return Reply.ok(o);
            }
        }, "/live/GetLiveMonitors", "/live/LiveMonitor");
        Routes.on(s, new Handler() { // hosts and their monitors mute a viewer in a live (oper 1 mute, else unmute)
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                JsonObject l = live(r);
                if (l == null) return Reply.error(4003, "live does not exist");
                long host = Store.num(l, "starId");
                if (uid != host && !st.related("monitor", host, uid)) return Reply.error(4053, "no permission");
                long target = r.id("userId");
                boolean ban = !"0".equals(r.p("oper")) && !"-1".equals(r.p("oper"));
                if (ban == st.related("liveBan", Store.num(l, "id"), target)) return Reply.error(ban ? 4054 : 4055, ban ? "already muted" : "not muted");
                st.relate("liveBan", Store.num(l, "id"), target, ban);
                return Reply.ok();
            }
        }, "/live/BanLiveUser");
        Routes.on(s, new Handler() { // a host ends (bans) or deletes its own live
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                JsonObject l = live(r);
                if (l == null) return Reply.error(4003, "live does not exist");
                if (Store.num(l, "starId") != uid) return Reply.error(4018, "no permission");
                synchronized (st) { // ended (3), or deleted: gone
                    if (r.path.endsWith("delWangHongLive")) st.remove("lives", Store.num(l, "id"));
                    else l.addProperty("status", 3);
                }
                return Reply.ok();
            }
        }, "/live/banLive", "/live/delWangHongLive");
        Routes.on(s, new Handler() { // host applications (as LiveManager sends them): isSubmitted 1 asks the state,
            // 2 withdraws, none applies; status 0 none, 1 passed, 2 in review, 3 refused (CyberStarApplyActivity)
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                JsonObject a = st.first("hostApplications", "userId", String.valueOf(uid));
                String sub = r.p("isSubmitted");
                if (sub == null) {
                    if (r.p("mobile", "").length() < 5) return Reply.error(38, "mobile missing");
                    if (a == null) {
                        a = new JsonObject();
                        a.addProperty("userId", uid);
                        a = st.add("hostApplications", a);
                    }
                    synchronized (st) {
                        a.addProperty("status", 2);
                        a.addProperty("mobile", r.p("mobile"));
                        a.addProperty("idImg", r.p("idImg", ""));
                        a.addProperty("auditImgs", r.p("auditImgs", ""));
                        a.addProperty("videoId", r.p("videoId", ""));
                    }
                } else if ("2".equals(sub) && a != null) {
                    st.remove("hostApplications", Store.num(a, "id"));
                    a = null;
                }
                JsonObject o = new JsonObject();
                o.addProperty("status", st.starOf(uid) != null ? 1 : a == null ? 0 : (int) Store.num(a, "status"));
                o.addProperty("rejection", Store.str(a, "rejection"));
                return Reply.ok(o);
            }
        }, "/live/applyLiveHost");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                JsonArray a = new JsonArray();
                for (JsonObject t : st.find("liveTopics")) {
                    JsonObject o = t.deepCopy();
                    o.addProperty("features", Store.str(t, "title"));
                    a.add(o);
                }
                int offset = Store.toInt(r.p("offset"), 0), count = Store.toInt(r.p("count"), a.size());
                JsonArray page = new JsonArray();
                for (int i = offset; i < a.size() && page.size() < count; i++) page.add(a.get(i));
                JsonObject o = new JsonObject();
                o.addProperty("count", a.size());
                o.addProperty("maxTopic", 3);
                o.add("topics", page);
                return Reply.ok(o);
            }
        }, "/live/getLiveTopicsOnPage");
        Routes.on(s, new Handler() { // the signed-in host's next reserved live
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                JsonObject o = new JsonObject();
                JsonObject l = st.first("lives", "starId", String.valueOf(uid), "status", "0");
                o.addProperty("rtn", l == null ? 1 : 0);
                if (l != null) o.add("reservedVideo", detailView(l, uid));
                return Reply.ok(o);
            }
        }, "/starLive/getReservedLiveVideo");
        Handler build = new Handler() { // a host builds a live (operType 1 now, 2 reserved); one at a time
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                JsonObject star = st.starOf(uid);
                if (star == null) return Reply.error(RTN_NO_LIVE_PERMISSION, "no permission to go live");
                if (st.first("lives", "starId", String.valueOf(uid), "status", "2") != null) {
                    return Reply.error(RTN_ONE_LIVE_ONLY, "only one live at a time");
                }
                String title = r.p("title", "").trim();
                if (title.length() == 0) {
                    JsonObject d = new JsonObject();
                    d.addProperty("rtnStr", "title missing");
                    Reply rep = Reply.ok(d);
                    rep.json.addProperty("rtn", 4050);
                    return rep;
                }
                JsonObject l = new JsonObject();
                l.addProperty("starId", uid);
                l.addProperty("title", title);
                l.addProperty("cover", r.p("cover", Store.str(star, "userImg")));
                l.addProperty("topic", r.p("topic", ""));
                l.addProperty("position", r.p("position", ""));
                l.addProperty("playTime", Store.toLong(r.p("playTime", String.valueOf(System.currentTimeMillis()))));
                l.addProperty("status", 0);
                l.addProperty("liveType", 2); // a phone live, a cyber-star's of busiType 6, as the phone lives are seeded
                if (Store.num(star, "isWangHong") > 0) l.addProperty("busiType", 6);
                l.addProperty("encodeParam", "720X1280"); // the host's portrait stream, as the phone lives are seeded
                l = st.add("lives", l);
                l.addProperty("playUrl", "rtmp://live.example/live/" + Store.num(l, "id"));
                l.addProperty("pushStreamAddr", "rtmp://push.live.example/live/" + Store.num(l, "id"));
                return Reply.ok(detailView(l, uid));
            }
        };
        Routes.on(s, build, "/starLive/buildStarLiveVedio", "/edtiorLive/buildStarLiveVedio", "/marchLive/buildStarLiveVedio");
        Handler state = new Handler() { // start (status 2, live now), end (3), finishBuild, modify the time of the host's own live
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                JsonObject l = live(r);
                if (l == null) return Reply.error(4003, "live does not exist");
                if (Store.num(l, "starId") != uid) return Reply.error(RTN_NO_LIVE_PERMISSION, "not your live");
                String p = r.path;
                synchronized (st) {
                    if (p.endsWith("startLiveVedio")) l.addProperty("status", 2);
                    else if (p.endsWith("endLiveVedio")) l.addProperty("status", 3);
                    else if (p.endsWith("modifyStarLive")) l.addProperty("playTime", Store.toLong(r.p("playTime", "0")));
                    else if (p.endsWith("finishBuild")) l.addProperty("built", 1);
                    if (r.p("streamId") != null) l.addProperty("streamId", r.p("streamId"));
                }
                if (p.endsWith("startLiveVedio") || p.endsWith("endLiveVedio")) {
                    JsonObject m = new JsonObject();
                    m.addProperty("bs", 5);
                    m.addProperty("vi", Store.num(l, "id"));
                    m.addProperty("st", (int) Store.num(l, "status"));
                    m.addProperty("tm", System.currentTimeMillis());
                    hub.broadcast(String.valueOf(Store.num(l, "id")), m);
                    if (p.endsWith("startLiveVedio")) {
                        for (String fan : st.left("follow", uid)) {
                            Content.notifyUser(Store.toLong(fan), uid, 4, Store.str(l, "title"), "live:" + Store.num(l, "id"));
                        }
                    }
                }
                return Reply.ok(detailView(l, uid));
            }
        };
        Routes.on(s, state, "/starLive/startLiveVedio", "/starLive/endLiveVedio", "/starLive/modifyStarLive", "/starLive/finishBuild",
                "/edtiorLive/startLiveVedio", "/edtiorLive/endLiveVedio", "/edtiorLive/modifyStarLive", "/edtiorLive/finishBuild",
                "/marchLive/startLiveVedio", "/marchLive/endLiveVedio", "/marchLive/modifyStarLive", "/marchLive/finishBuild");
        Routes.on(s, new Handler() { // push addresses of the host's live
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                JsonObject l = live(r);
                if (l == null) return Reply.error(4003, "live does not exist");
                if (Store.num(l, "starId") != uid) return Reply.error(RTN_NO_LIVE_PERMISSION, "not your live");
                JsonArray a = new JsonArray();
                JsonObject o = new JsonObject();
                o.addProperty("streamId", Store.num(l, "id"));
                o.addProperty("useStatus", Store.num(l, "status") == 2 ? 1 : 0);
                o.addProperty("switchStatus", 0);
                o.addProperty("pushStreamAddr", Store.str(l, "pushStreamAddr"));
                o.addProperty("alias", "main");
                a.add(o);
                return Reply.ok(a);
            }
        }, "/starLive/getStarLivePushAddr");
    }

    /** the avatar "domain" the live messages carry: LiveManager.getImgUrl makes http://<ia>.img.liveapp.example/head/... of it */
    static String imgDomain(long uid) {
        return "u" + (uid % 10);
    }

    static JsonPrimitive str(String s) {
        return new JsonPrimitive(s);
    }
}
