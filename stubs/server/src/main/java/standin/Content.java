// Stand-in for the app's content servers: stars and follows, star home pages, moments ("dynamics") with
// their comments and likes, materials, activities, schedules, headlines, news and star SNS posts, the fan
// circle (fandom topics, comments, lights, sticks, blacklists, sign-in) and short videos. All lists are
// read from the Store; what the app posts (a follow, a like, a comment, a topic, a moment) changes the Store
// and shows in the next answer.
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

final class Content {

    private Content() {
    }

    private static Store st;

    static void install(StandInServer s) {
        st = s.store;
        stars(s);
        moments(s);
        schedules(s);
        news(s);
        fandom(s);
        videos(s);
    }

    // =============================== views ===============================

    static int fansCount(Store st, JsonObject star) {
        return (int) Store.num(star, "baseFans") + st.left("follow", Store.num(star, "id")).size();
    }

    static JsonObject starView(JsonObject s, long viewer) {
        JsonObject o = s.deepCopy();
        long id = Store.num(s, "id");
        Store.put(o, id, "userId", "uid", "starUserId", "starId", "id", "ui");
        Store.put(o, Store.str(s, "userImg"), "userImg", "portrait", "starImg", "avatar");
        Store.put(o, Store.str(s, "nickName"), "nickName", "starName", "showName", "nn");
        Store.put(o, viewer > 0 && st.related("follow", viewer, id) ? 1 : 0, "isFollowed");
        Store.put(o, fansCount(st, s), "fansCount");
        Store.put(o, st.find("moments", "starUserId", String.valueOf(id)).size(), "dynamicCount", "xbDynamicCount");
        Store.put(o, st.find("topics", "groupId", Store.str(s, "fandomId")).size(), "fanTopicsCount");
        Store.put(o, st.left("support", id).size() + (int) Store.num(s, "baseSupport"), "supportCount");
        Store.put(o, viewer > 0 && Pay.hasVip(st, viewer, id) ? 1 : 0, "isVip");
        Store.put(o, Routes.date(Store.num(s, "createTime")), "enterTime");
        Store.put(o, "http://img.example/img/vip-" + id + ".png", "vipImg");
        int diamonds = 0;
        for (JsonObject g : st.find("giftsSent", "starId", String.valueOf(id))) diamonds += Store.num(g, "price");
        Store.put(o, diamonds + (int) Store.num(s, "baseDiamonds"), "diamonds", "dm");
        List<JsonObject> vipOrders = st.find("orders", "starUserId", String.valueOf(id), "paid", "1", "bizNo", Pay.BIZ_VIP);
        Store.put(o, vipOrders.size(), "vips");
        long dues = 0;
        for (JsonObject v : vipOrders) dues += Store.num(v, "amount");
        Store.put(o, dues, "dues");
        // the star's own income rows (diamonds, members and their statements) are shown to the star only
        Store.put(o, viewer > 0 && viewer == id ? 1 : 0, "isShowDiamonds", "isShowDiamondDetail", "isShowVips", "isShowVipDetail");
        JsonObject live = st.first("lives", "starId", String.valueOf(id), "status", "2"); // live now, else to come
        if (live == null) live = st.first("lives", "starId", String.valueOf(id), "status", "1");
        Store.put(o, live != null ? 1 : 0, "isLive");
        Store.put(o, live != null ? String.valueOf(Store.num(live, "id")) : "", "liveVid");
        return o;
    }

    static JsonObject momentView(JsonObject m, long viewer) {
        JsonObject o = m.deepCopy();
        long id = Store.num(m, "id");
        Store.put(o, String.valueOf(id), "dynamicId", "relatedId", "snsId");
        o.addProperty("seqId", id);
        JsonObject author = author(m);
        Store.put(o, Store.num(author, "id"), "userId");
        Store.put(o, Store.str(author, "nickName"), "nickName");
        Store.put(o, Store.str(author, "userImg"), "userImg");
        Store.put(o, Store.num(author, "isWangHong") > 0 ? 2 : author.has("fandomId") ? 1 : 0, "userType");
        int likes = st.left("likeMoment", id).size();
        int comments = st.find("comments", "target", "moment:" + id).size();
        Store.put(o, likes, "likes", "likeCount", "likesNum");
        Store.put(o, comments, "comments", "commentCount", "commentNum");
        Store.put(o, viewer > 0 && st.related("likeMoment", viewer, id) ? 1 : 0, "isLikes", "isLiked");
        Store.put(o, viewer > 0 && st.related("follow", viewer, Store.num(author, "id")) ? 1 : 0, "isFollowed");
        Store.put(o, String.valueOf(Store.num(m, "createTime")), "createTime");
        Store.put(o, m.has("imgList") ? m.get("imgList") : new JsonArray(), "imgList", "imgs");
        Store.put(o, m.has("videoId") && Store.str(m, "videoId").length() > 0 ? 2 : 1, "resourceType");
        Store.put(o, Store.num(m, "status") == 0 ? 1 : Store.num(m, "status"), "status"); // the app's Moment: 1 shown (stored as 0, as comments are)
        o.addProperty("type", 1);
        return o;
    }

    static JsonObject author(JsonObject item) {
        long uid = Store.num(item, "userId");
        if (uid == 0) uid = Store.num(item, "starUserId");
        JsonObject a = st.starOf(uid);
        if (a == null) a = st.user(uid);
        return a == null ? new JsonObject() : a;
    }

    /** a comment under every name the app's comment beans read (moments, schedules, news, SNS, topics, videos, live) */
    static JsonObject commentView(JsonObject c) {
        JsonObject o = new JsonObject();
        long id = Store.num(c, "id");
        JsonObject a = author(c);
        Store.put(o, id, "seqid", "commentId", "srcCommentId", "id");
        Store.put(o, Store.num(a, "id"), "commentUserId", "userId", "srcId", "ui");
        Store.put(o, Store.str(a, "nickName"), "commentNickName", "userName", "userNickName", "srcNick", "nickName", "nn");
        Store.put(o, Store.str(a, "userImg"), "commentUserImg", "userImage", "userImg", "srcImg");
        Store.put(o, Store.num(a, "isWangHong") > 0 ? 2 : a.has("fandomId") ? 1 : 0, "userType", "srcUserType", "ut");
        Store.put(o, Store.num(a, "vipLevel"), "vipLevel", "srcVipLevel", "commentUserVipLevel");
        Store.put(o, Store.str(c, "content"), "content", "commentContent", "co");
        Store.put(o, String.valueOf(Store.num(c, "createTime")), "createTime");
        Store.put(o, Routes.time(Store.num(c, "createTime")), "time", "pubTime");
        Store.put(o, Store.num(c, "status"), "status");
        String target = Store.str(c, "target");
        String tid = target.substring(target.indexOf(':') + 1);
        Store.put(o, tid, "dynamicId", "topicId", "scheduleId", "snsIdOrNewsId", "vedioId", "videoId");
        Store.put(o, Store.str(c, "groupId"), "groupId");
        long reply = Store.num(c, "replyUserId");
        if (reply > 0) {
            JsonObject ru = st.user(reply);
            if (ru == null) ru = st.starOf(reply);
            Store.put(o, Store.num(c, "replyCommentId"), "replyCommentId", "targetCommentId");
            Store.put(o, reply, "replyCommentUserId", "commentedUserId", "targetId");
            Store.put(o, Store.str(ru, "nickName"), "replyCommentNickName", "commentedUserName", "targetNick");
            Store.put(o, Store.str(ru, "userImg"), "replyCommentUserImg", "targetImg");
        }
        return o;
    }

    static JsonObject addComment(String target, long uid, String content, Req r) {
        JsonObject c = new JsonObject();
        c.addProperty("target", target);
        c.addProperty("userId", uid);
        c.addProperty("content", content);
        c.addProperty("status", 0);
        long replyUser = r.id("replyCommentUserId", "replyToUserId", "targetId");
        if (replyUser > 0) c.addProperty("replyUserId", replyUser);
        long replyComment = r.id("replyCommentId", "commentId", "targetCommentId");
        if (replyComment > 0) c.addProperty("replyCommentId", replyComment);
        if (r.p("groupId") != null) c.addProperty("groupId", r.p("groupId"));
        c = st.add("comments", c);
        if (replyUser > 0 && replyUser != uid) notifyUser(replyUser, uid, 3, content, target, Store.num(c, "id"));
        return c;
    }

    /** the kinds a message may be about, as its relateIdType 1..5 (a moment, a topic, a news item, a star news post, a short video); a live opens nothing */
    private static final List<String> RELATE_KINDS = java.util.Arrays.asList("moment", "topic", "news", "sns", "video", "live");
    private static final String[] RELATE_STORE = {"moments", "topics", "news", "sns", "videos", "lives"};

    static void notifyUser(long receiver, long sender, int type, String content, String relate) {
        notifyUser(receiver, sender, type, content, relate, 0);
    }

    /**
     * a message to a user's message center (type 1 fans, 2 likes, 3 comments, 4 system: the app's MessageDao types),
     * about relate ("moment:3001"), of the comment commentId when it tells of one. It carries what a tap opens: the
     * kind of the target (relateIdType, -1 for what opens nothing), its fan circle (fandomId), its owner (ext) and
     * how the row shows it (relateType % 3: 0 its text, 1 its picture, 2 its video's picture, in relateContent).
     */
    static void notifyUser(long receiver, long sender, int type, String content, String relate, long commentId) {
        JsonObject m = new JsonObject();
        JsonObject from = st.user(sender);
        if (from == null) from = st.starOf(sender);
        m.addProperty("receiver", receiver);
        m.addProperty("sender", sender);
        m.addProperty("type", type);
        m.addProperty("content", content);
        m.addProperty("nickName", Store.str(from, "nickName"));
        m.addProperty("avatar", Store.str(from, "userImg"));
        m.addProperty("relateId", relate.substring(relate.indexOf(':') + 1));
        int kind = RELATE_KINDS.indexOf(relate.substring(0, relate.indexOf(':')));
        JsonObject o = kind < 0 ? null : st.get(RELATE_STORE[kind], relate.substring(relate.indexOf(':') + 1));
        String pic = "";
        for (String k : new String[]{"imgList", "imageUrls", "screenshot", "cover", "imgUrl"}) {
            JsonElement e = o == null || pic.length() > 0 ? null : o.get(k);
            if (e != null && e.isJsonArray() && e.getAsJsonArray().size() > 0) pic = e.getAsJsonArray().get(0).getAsString();
            else if (e != null && e.isJsonPrimitive()) pic = e.getAsString();
        }
        int shape = kind == 1 ? (int) Store.num(o, "topicType") : kind == 4 || Store.str(o, "videoId").length() > 0 ? 2 : pic.length() > 0 ? 1 : 0;
        String text = Store.str(o, "content").length() > 0 ? Store.str(o, "content") : Store.str(o, "title");
        m.addProperty("relateIdType", kind >= 0 && kind < 5 ? kind + 1 : -1);
        m.addProperty("relateType", shape);
        m.addProperty("relateContent", shape % 3 == 0 ? text : pic);
        m.addProperty("fandomId", Store.str(o, "groupId"));
        m.addProperty("commentId", commentId);
        m.addProperty("ext", o == null ? "" : String.valueOf(ownerOf(relate)));
        m.addProperty("status", 0);
        st.add("messages", m);
    }

    static JsonArray comments(String target, Req r, int size) {
        JsonArray a = new JsonArray();
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject c : st.find("comments", "target", target)) if (Store.num(c, "status") == 0) all.add(c);
        for (JsonObject c : Routes.page(all, r, size)) a.add(commentView(c));
        return a;
    }

    static int commentCount(String target) {
        int n = 0;
        for (JsonObject c : st.find("comments", "target", target)) if (Store.num(c, "status") == 0) n++;
        return n;
    }

    /** deletes (status 1) a comment: its author, the owner of what it is under, or a star may */
    static Reply deleteComment(Req r, long uid, String target, long id) {
        JsonObject c = st.get("comments", id);
        if (c == null || !Store.str(c, "target").equals(target)) return Reply.error(15, "no such comment");
        if (Store.num(c, "userId") != uid && st.starOf(uid) == null && ownerOf(target) != uid) return Reply.error(501, "not yours");
        synchronized (st) {
            c.addProperty("status", 1);
        }
        return Reply.ok();
    }

    static long ownerOf(String target) {
        String kind = target.substring(0, target.indexOf(':'));
        long id = Store.toLong(target.substring(target.indexOf(':') + 1));
        String k = kind.equals("moment") ? "moments" : kind.equals("topic") ? "topics" : kind.equals("news") ? "news"
                : kind.equals("sns") ? "sns" : kind.equals("schedule") ? "schedules" : kind.equals("video") ? "videos" : "lives";
        JsonObject o = st.get(k, id);
        if (o == null) return 0;
        long u = Store.num(o, "userId");
        return u > 0 ? u : Store.num(o, "starUserId") > 0 ? Store.num(o, "starUserId") : Store.num(o, "starId");
    }

    static JsonObject topicView(JsonObject t, long viewer) {
        JsonObject o = t.deepCopy();
        long id = Store.num(t, "id");
        JsonObject a = author(t);
        JsonObject group = st.first("fandoms", "groupId", Store.str(t, "groupId"));
        Store.put(o, String.valueOf(id), "topicId");
        Store.put(o, Store.str(t, "groupId"), "groupId");
        Store.put(o, Store.str(group, "groupName"), "groupName");
        Store.put(o, Store.num(a, "id"), "userId");
        Store.put(o, Store.str(a, "nickName"), "userName", "nickName");
        Store.put(o, Store.str(a, "userImg"), "userImage", "userImg");
        Store.put(o, Store.num(a, "isWangHong") > 0 ? 2 : a.has("fandomId") ? 1 : 0, "userType");
        Store.put(o, Store.str(t, "content"), "topicContent", "content");
        Store.put(o, Store.str(t, "title"), "topicTitle", "title");
        Store.put(o, t.has("imageUrls") ? t.get("imageUrls") : new JsonArray(), "imageUrls", "thumbImageUrls", "imgList");
        Store.put(o, commentCount("topic:" + id), "commentNum", "comments");
        Store.put(o, st.left("likeTopic", id).size(), "likesNum", "likes");
        Store.put(o, viewer > 0 && st.related("likeTopic", viewer, id) ? 1 : 0, "isLiked");
        Store.put(o, st.related("light", "topic", id) ? 1 : 0, "isLight");
        Store.put(o, st.related("stick", "topic", id) ? 1 : 0, "hot");
        Store.put(o, Store.num(t, "readNum") + st.left("read", id).size(), "readNum", "views");
        Store.put(o, Routes.time(Store.num(t, "createTime")), "time");
        long last = Store.num(t, "createTime");
        for (JsonObject c : st.find("comments", "target", "topic:" + id)) last = Math.max(last, Store.num(c, "createTime"));
        Store.put(o, String.valueOf(last / 1000), "lastCommentTime"); // epoch seconds (FandomTopicAdpter multiplies by 1000)
        Store.put(o, Store.num(t, "status") == 0 ? 1 : Store.num(t, "status"), "status"); // the app's TopicBean: 1 shown (stored as 0, as comments are)
        Store.put(o, Store.str(group, "starName"), "starName");
        return o;
    }

    static JsonObject newsView(JsonObject n, long viewer) {
        JsonObject o = n.deepCopy();
        long id = Store.num(n, "id");
        JsonObject star = st.starOf(Store.num(n, "starUserId"));
        Store.put(o, id, "newsId", "relatedId", "seqId");
        Store.put(o, Store.str(star, "userImg"), "starUserImg", "userImg");
        Store.put(o, Store.str(star, "nickName"), "nickName", "starUserName");
        Store.put(o, Store.num(n, "starUserId"), "userId");
        Store.put(o, commentCount("news:" + id), "comments");
        Store.put(o, st.left("likeNews", id).size(), "likes");
        Store.put(o, viewer > 0 && st.related("likeNews", viewer, id) ? 1 : 0, "isLiked");
        Store.put(o, Routes.time(Store.num(n, "createTime")), "ptime", "lmodify");
        Store.put(o, Store.str(n, "cover"), "imgSrc", "screenshot", "coverImg1");
        JsonArray imgs = new JsonArray();
        JsonObject img = new JsonObject();
        img.addProperty("url", Store.str(n, "cover"));
        img.addProperty("width", 16);
        img.addProperty("height", 16);
        imgs.add(img);
        o.add("images", imgs);
        o.addProperty("type", 6);
        o.addProperty("resourceType", 6);
        return o;
    }

    static JsonObject snsView(JsonObject n, long viewer) {
        JsonObject o = n.deepCopy();
        long id = Store.num(n, "id");
        JsonObject star = st.starOf(Store.num(n, "starUserId"));
        Store.put(o, String.valueOf(id), "snsId", "relatedId");
        o.addProperty("seqId", id);
        Store.put(o, Store.str(star, "userImg"), "starUserImg", "userImg");
        Store.put(o, Store.str(star, "nickName"), "starUserName", "nickName");
        if (!o.has("title")) o.addProperty("title", Store.str(star, "nickName") + " posted"); // the post's headline, as the SNS list items show it
        Store.put(o, Store.num(n, "starUserId"), "userId");
        Store.put(o, commentCount("sns:" + id), "comments");
        Store.put(o, st.left("likeSns", id).size(), "likes");
        Store.put(o, viewer > 0 && st.related("likeSns", viewer, id) ? 1 : 0, "isLiked");
        Store.put(o, String.valueOf(Store.num(n, "createTime")), "createTime");
        Store.put(o, Routes.time(Store.num(n, "createTime")), "releaseTime");
        JsonArray imgs = new JsonArray();
        if (n.has("imgList")) {
            for (JsonElement e : n.getAsJsonArray("imgList")) {
                JsonObject i = new JsonObject();
                i.addProperty("url", e.getAsString());
                i.addProperty("width", "16");
                i.addProperty("height", "16");
                imgs.add(i);
            }
        }
        o.add("originalInfos", imgs);
        o.add("middlePlusInfos", imgs.deepCopy());
        Store.put(o, Store.num(n, "type"), "snsType"); // the network (101.. as the app's sns_type array), "type" in the SNS beans
        Store.put(o, Store.str(n, "typeUrl"), "snsTypeUrl");
        Store.put(o, Store.num(n, "contentType"), "resourceType"); // text, pictures, video (SNSListInfo.TYPE_*)
        return o;
    }

    static JsonObject scheduleView(JsonObject d, long viewer) {
        JsonObject o = d.deepCopy();
        long id = Store.num(d, "id");
        JsonObject star = st.starOf(Store.num(d, "userId"));
        Store.put(o, String.valueOf(id), "seqid", "relatedId");
        Store.put(o, Store.str(star, "nickName"), "nickName");
        // an event's times are epoch milliseconds as text: DirectionAdapter and StarDirectionFm read them with Long.parseLong
        Store.put(o, String.valueOf(Store.num(d, "startTime")), "startTime");
        Store.put(o, String.valueOf(Store.num(d, "endTime")), "endTime");
        Store.put(o, Routes.date(Store.num(d, "startTime")), "dateStr");
        Store.put(o, commentCount("schedule:" + id), "comments");
        Store.put(o, st.find("scheduleImgs", "scheduleId", String.valueOf(id)).size(), "imgNum");
        Store.put(o, viewer > 0 && st.related("remind", viewer, id) ? 1 : 0, "hasRemind");
        JsonArray attend = new JsonArray();
        if (star != null) attend.add(Routes.userLite(star));
        o.add("attendStarList", attend);
        return o;
    }

    static JsonObject actView(JsonObject a) {
        JsonObject o = a.deepCopy();
        JsonObject star = st.starOf(Store.num(a, "userId"));
        Store.put(o, String.valueOf(Store.num(a, "id")), "actId");
        Store.put(o, Store.num(a, "id"), "relatedId", "seqId");
        Store.put(o, Store.str(star, "nickName"), "nickName");
        Store.put(o, Store.str(star, "userImg"), "userImg");
        // an event's times are epoch milliseconds as text: ActItemView and HomeActsManager read them with Long.valueOf
        Store.put(o, String.valueOf(Store.num(a, "startTime")), "startTime");
        Store.put(o, String.valueOf(Store.num(a, "endTime")), "endTime");
        Store.put(o, Routes.time(Store.num(a, "createTime")), "creatTime");
        Store.put(o, Store.num(a, "endTime") > System.currentTimeMillis() ? 1 : 2, "status");
        o.addProperty("type", 2);
        return o;
    }

    static JsonObject videoView(JsonObject v, long viewer) {
        JsonObject o = v.deepCopy();
        long id = Store.num(v, "id");
        Store.put(o, id, "videoId");
        Store.put(o, st.left("likeVideo", id).size(), "likeNum", "likes");
        Store.put(o, commentCount("video:" + id), "commentNum", "comments");
        Store.put(o, Store.num(v, "baseViews") + st.find("plays", "videoId", String.valueOf(id)).size(), "viewNum", "views");
        Store.put(o, viewer > 0 && st.related("likeVideo", viewer, id) ? 1 : 0, "isLike");
        return o;
    }

    private static JsonObject wrap(String key, JsonElement v) {
        JsonObject o = new JsonObject();
        o.add(key, v);
        return o;
    }

    private static long viewer(Req r) {
        return r.uid;
    }

    private static List<JsonObject> stars(boolean wangHong) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject s : st.find("stars")) if ((Store.num(s, "isWangHong") > 0) == wangHong) l.add(s);
        java.util.Collections.sort(l, new java.util.Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Store.num(b, "priority"), Store.num(a, "priority"));
            }
        });
        return l;
    }

    // =============================== stars and follows ===============================

    private static void stars(StandInServer s) {
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                JsonArray all = new JsonArray();
                JsonArray signs = new JsonArray();
                for (JsonObject star : stars(false)) {
                    if (Store.num(star, "isSign") > 0) signs.add(starView(star, viewer(r)));
                }
                // all stars by the spelling of their names: the A–Z list (StarSelectAct) takes its sections in list order
                List<JsonObject> byName = stars(false);
                java.util.Collections.sort(byName, new java.util.Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Store.str(a, "nameSpell").compareToIgnoreCase(Store.str(b, "nameSpell"));
                    }
                });
                if (!"1".equals(r.p("onlySign"))) for (JsonObject star : byName) all.add(starView(star, viewer(r)));
                JsonObject o = new JsonObject();
                o.add("starsList", all);
                o.add("signsList", signs);
                return Reply.ok(o);
            }
        }, "/star/getStarList2");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = r.id("userId");
                if (uid <= 0) uid = Routes.need(r);
                boolean wh = r.path.contains("WangHong");
                List<JsonObject> l = new ArrayList<JsonObject>();
                JsonObject own = st.starOf(uid); // a star's list holds her own star first (she is no fan of hers)
                if (own != null && !wh && Store.num(own, "isWangHong") == 0) l.add(own);
                for (String id : st.right("follow", uid)) {
                    JsonObject star = st.star(id);
                    if (star != null && star != own && (Store.num(star, "isWangHong") > 0) == wh) l.add(star);
                }
                JsonArray a = new JsonArray();
                int size = r.pageSize(100), from = (Math.max(1, r.page(1)) - 1) * size;
                for (int i = from; i < l.size() && i < from + size; i++) a.add(starView(l.get(i), viewer(r)));
                return Reply.ok(wrap("starsList", a));
            }
        }, "/star/getFollowedStarList", "/star/getFollowedWangHongList");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = r.id("userId");
                if (uid <= 0) uid = Routes.need(r);
                boolean wh = r.path.contains("WangHong");
                JsonArray a = new JsonArray();
                for (String id : st.right("follow", uid)) {
                    JsonObject star = st.star(id);
                    if (star != null && (!wh || Store.num(star, "isWangHong") > 0)) a.add(new JsonPrimitive(id));
                }
                return Reply.ok(wrap("starsList", a));
            }
        }, "/star/getFollowedStarUserIdList", "/star/getFollowedWangHongIDList");
        Routes.on(s, new Handler() { // type 1 / 2 follow, -1 / -2 unfollow
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                long star = r.id("starUserId");
                if (st.starOf(star) == null) return Reply.error(15, "no such star");
                int type = Store.toInt(r.p("type"), 1);
                boolean on = type > 0;
                synchronized (st) {
                    if (on && !st.related("follow", uid, star) && st.right("follow", uid).size() >= 200) {
                        return Reply.error(StarLimits.OVER_FOLLOW, "too many follows");
                    }
                    st.relate("follow", uid, star, on);
                }
                if (on) notifyUser(star, uid, 1, "followed you", "star:" + star);
                return Reply.ok();
            }
        }, "/star/followStar");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                for (String id : r.p("starUserIds", "").split(",")) {
                    if (st.star(id) != null) st.relate("follow", uid, Store.toLong(id), true);
                }
                return Reply.ok();
            }
        }, "/star/bacthFollowStar");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                JsonObject star = st.star(r.p("userId"));
                if (star == null) return Reply.error(4009, "no such star");
                return Reply.ok(starView(star, viewer(r)));
            }
        }, "/star/getStarInfo", "/star/getWangHongInfo");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long star = r.id("starUserId");
                List<JsonObject> fans = new ArrayList<JsonObject>();
                for (String id : st.left("follow", star)) {
                    JsonObject u = st.user(Store.toLong(id));
                    if (u != null) {
                        JsonObject f = Routes.userLite(u);
                        f.addProperty("id", Store.num(u, "id"));
                        f.addProperty("seqid", Store.num(u, "id"));
                        f.addProperty("starUserId", star);
                        fans.add(f);
                    }
                }
                java.util.Collections.reverse(fans);
                JsonArray a = new JsonArray();
                for (JsonObject f : Routes.page(fans, r, 20)) a.add(f);
                return Reply.ok(wrap("FansList", a));
            }
        }, "/star/getFansList");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                String q = r.p("idOrName", "").trim().toLowerCase();
                JsonArray a = new JsonArray();
                for (JsonObject star : stars(true)) {
                    if (q.length() == 0 || Store.str(star, "nickName").toLowerCase().contains(q) || String.valueOf(Store.num(star, "id")).equals(q)) {
                        a.add(starView(star, viewer(r)));
                    }
                }
                return Reply.ok(wrap("starsList", a));
            }
        }, "/star/searchWangHongList");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                JsonArray a = new JsonArray();
                for (JsonObject star : stars(false)) a.add(starView(star, viewer(r)));
                return Reply.ok(wrap("starsList", a));
            }
        }, "/star/getStarWall");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                JsonObject star = st.star(r.p("starUserId"));
                if (star == null) return Reply.error(15, "no such star");
                if (r.path.endsWith("supportStar")) {
                    long uid = Routes.need(r);
                    String day = Routes.date(System.currentTimeMillis());
                    if (st.related("supportDay", uid, Store.num(star, "id") + "@" + day)) return Reply.error(14, "already supported today");
                    st.relate("supportDay", uid, Store.num(star, "id") + "@" + day, true);
                    st.relate("support", uid + "@" + day, Store.num(star, "id"), true);
                    return Reply.ok();
                }
                JsonObject o = new JsonObject();
                o.addProperty("num", Store.num(starView(star, 0), "supportCount"));
                return Reply.ok(o);
            }
        }, "/star/getSupportCount", "/star/supportStar");
        Routes.on(s, new Handler() { // a user's (or star's) home: base info and the VIPs they hold
            @Override
            public Reply handle(Req r) {
                long uid = r.id("userId");
                JsonObject u = st.user(uid);
                if (u == null) u = st.starOf(uid);
                if (u == null) return Reply.error(15, "no such user");
                JsonObject base = Routes.userLite(u);
                base.addProperty("followedStarsCount", Store.num(Routes.userView(st, u), "followedStarsCount"));
                base.addProperty("topicsCount", st.find("topics", "userId", String.valueOf(uid)).size());
                base.addProperty("fandomsCount", st.right("follow", uid).size());
                base.addProperty("blackUser", st.related("black", "all", uid));
                base.addProperty("bannedUser", Store.num(u, "confined") > System.currentTimeMillis());
                JsonArray vips = new JsonArray();
                for (JsonObject v : Pay.activeVips(st, uid)) {
                    JsonObject star = st.starOf(Store.num(v, "starUserId"));
                    JsonObject x = Routes.userLite(star);
                    x.addProperty("startDate", Routes.date(Store.num(v, "startTime")));
                    x.addProperty("expireDate", Routes.date(Store.num(v, "expireTime")));
                    x.addProperty("vipImg", "http://img.example/img/vip-" + Store.num(star, "id") + ".png");
                    vips.add(x);
                }
                JsonObject o = new JsonObject();
                o.add("BaseStarUser", base);
                o.add("VipList", vips);
                return Reply.ok(o);
            }
        }, "/star/getBaseStarUserInfo");
        Routes.on(s, new Handler() { // star search: stars with pages, and the wished-for ones without
            @Override
            public Reply handle(Req r) {
                JsonArray a = new JsonArray();
                boolean hot = r.path.contains("Hot");
                long max = Store.toLong(r.p("maxSeqId"));
                for (JsonObject c : st.find("stars")) a.add(searchView(c, true, r));
                for (JsonObject c : st.find("starCandidates")) {
                    if (max > 0 && Store.num(c, "id") <= max) continue;
                    a.add(searchView(c, false, r));
                }
                if (hot) {
                    JsonArray top = new JsonArray();
                    for (int i = 0; i < a.size() && i < 8; i++) top.add(a.get(i));
                    a = top;
                }
                return Reply.ok(a);
            }
        }, "/starInfoSearch/getStarInfoSearchList", "/starInfoSearch/getHotStarInfoSearchList");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long id = r.id("starUserId");
                JsonObject c = st.get("starCandidates", id);
                if (c == null) return Reply.error(15, "no such star");
                if (r.path.endsWith("applyBuildStarHomePage")) {
                    long uid = Routes.need(r);
                    if (st.related("vote", uid, id)) return Reply.error(14, "already voted");
                    st.relate("vote", uid, id, true);
                    return Reply.ok();
                }
                JsonObject o = new JsonObject();
                o.addProperty("applyRtn", r.uid > 0 && st.related("vote", r.uid, id) ? 1 : 0);
                o.addProperty("fullVote", Store.num(c, "fullVote"));
                o.addProperty("voteCount", st.left("vote", id).size());
                return Reply.ok(o);
            }
        }, "/starInfoSearch/applyBuildStarHomePage", "/starInfoSearch/hasApplyHomePage");
        Routes.on(s, new Handler() { // a star's home: moments, news and SNS posts mixed, and the star's activities
            @Override
            public Reply handle(Req r) {
                String star = r.p("userId", r.p("starUserId"));
                List<JsonObject> items = new ArrayList<JsonObject>();
                for (JsonObject m : st.find("moments", "starUserId", star)) items.add(momentView(m, viewer(r)));
                for (JsonObject n : st.find("news", "starUserId", star)) items.add(newsView(n, viewer(r)));
                for (JsonObject n : st.find("sns", "starUserId", star)) {
                    JsonObject o = snsView(n, viewer(r));
                    o.addProperty("type", 7); // 7: an SNS post among the star's home contents
                    items.add(o);
                }
                sortNewest(items);
                JsonArray home = new JsonArray();
                for (JsonObject o : Routes.page(items, r, 20)) home.add(o);
                JsonArray acts = new JsonArray();
                for (JsonObject a : st.find("acts", "userId", star)) acts.add(actView(a));
                JsonObject o = new JsonObject();
                o.add("starHomeList", home);
                o.add("starActList", acts);
                o.add("publishingList", new JsonArray());
                return Reply.ok(o);
            }
        }, "/starHome/getStarHomeList2", "/starHome/getEditorHomeList");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                Routes.need(r);
                st.relate("related", r.id("starUserId"), r.id("relatedId"), !"-1".equals(r.p("operate")));
                return Reply.ok();
            }
        }, "/starHome/relatedEditorDynamicToStar");
        Routes.on(s, new Handler() { // lucky bags / operation contents of the home page
            @Override
            public Reply handle(Req r) {
                JsonArray a = new JsonArray();
                long now = System.currentTimeMillis();
                for (JsonObject b : st.find("operations")) {
                    if (Store.num(b, "startTime") <= now && Store.num(b, "endTime") > now) {
                        JsonObject x = b.deepCopy();
                        x.addProperty("relateContent", Store.str(b, "href"));
                        a.add(x);
                    }
                }
                JsonObject cfg = new JsonObject();
                cfg.addProperty("actHref", a.size() > 0 ? Store.str(a.get(0).getAsJsonObject(), "href") : "");
                JsonObject o = new JsonObject();
                o.add("contents", a);
                o.add("config", cfg);
                return Reply.ok(o);
            }
        }, "/operationPostion/getOperationContents");
    }

    static JsonObject searchView(JsonObject c, boolean hasPage, Req r) {
        JsonObject o = c.deepCopy();
        long id = Store.num(c, "id");
        Store.put(o, String.valueOf(id), "userId");
        o.addProperty("seqId", id);
        o.addProperty("hasHomePage", hasPage ? 1 : 0);
        o.addProperty("status", 1); // listed: status 0 tells the app to drop its stored copy (StarSearchBean.isRemoved)
        o.addProperty("showName", Store.str(c, "nickName"));
        o.addProperty("voteCount", st.left("vote", id).size());
        o.addProperty("voted", r.uid > 0 && st.related("vote", r.uid, id));
        return o;
    }

    static void sortNewest(List<JsonObject> l) {
        java.util.Collections.sort(l, new java.util.Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Store.num(b, "id"), Store.num(a, "id"));
            }
        });
    }

    /** the follow limit the app handles (StarManager.SVR_RESP_OVER_FOLLOW) */
    static final class StarLimits {
        static final int OVER_FOLLOW = -2;
    }

    // =============================== moments ===============================

    private static void moments(StandInServer s) {
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                String star = r.p("starUserId");
                List<JsonObject> all = st.find("moments", "starUserId", star);
                JsonArray a = new JsonArray();
                for (JsonObject m : Routes.page(all, r, 20)) a.add(momentView(m, viewer(r)));
                JsonObject o = new JsonObject();
                o.add("dynamics", a);
                o.addProperty("total", all.size());
                return Reply.ok(o);
            }
        }, "/dynamics/getStarHomeDynamicsList");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                JsonObject m = st.get("moments", r.p("dynamicId"));
                if (m == null) return Reply.error(15, "moment deleted");
                long id = Store.num(m, "id");
                JsonArray likes = new JsonArray();
                int max = Store.toInt(r.p("likesListCount"), 20);
                for (String u : st.left("likeMoment", id)) {
                    JsonObject user = st.user(Store.toLong(u));
                    if (user != null && likes.size() < max) likes.add(Routes.userLite(user));
                }
                JsonObject o = new JsonObject();
                o.add("dynamic", momentView(m, viewer(r)));
                o.add("likesList", likes);
                return Reply.ok(o);
            }
        }, "/dynamics/getDynamicDetail", "/dynamics/getDynamicDetail2");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                JsonObject m = st.get("moments", r.p("dynamicId"));
                if (m == null) return Reply.error(15, "moment deleted");
                boolean on = !"-1".equals(r.p("oper")) && !"0".equals(r.p("oper"));
                st.relate("likeMoment", uid, Store.num(m, "id"), on);
                if (on && Store.num(m, "starUserId") != uid) notifyUser(Store.num(m, "starUserId"), uid, 2, "liked your moment", "moment:" + Store.num(m, "id"));
                return Reply.ok();
            }
        }, "/dynamics/likes");
        Routes.on(s, new Handler() { // stars post moments; the text or a picture / video is needed
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                String content = r.p("content", "");
                String pics = r.p("picUrl", "");
                if (content.trim().length() == 0 && pics.length() == 0 && r.p("videoId", "").length() == 0) {
                    return Reply.error(9, "empty moment");
                }
                JsonObject m = new JsonObject();
                m.addProperty("starUserId", uid);
                m.addProperty("userId", uid);
                m.addProperty("content", content);
                JsonArray imgs = new JsonArray();
                for (String p : pics.split(",")) if (p.trim().length() > 0) imgs.add(new JsonPrimitive(p.trim()));
                m.add("imgList", imgs);
                m.addProperty("videoId", r.p("videoId", ""));
                // a video moment plays from the video's address (the uploaded video, by its id)
                m.addProperty("playaddr", r.p("videoId", "").length() == 0 ? "" : "http://cdn.video.example/v/" + r.p("videoId") + ".mp4");
                m.addProperty("screenshot", r.p("screenshot", ""));
                String size = r.p("videoId", "").length() == 0 ? "" : videoSize(r.p("videoId"), r.p("screenshot", ""));
                if (size.length() > 0) m.addProperty("encodeparam", size); // the player's height follows it
                m.addProperty("from", r.p("from", "android"));
                m = st.add("moments", m);
                JsonObject o = new JsonObject();
                o.addProperty("dynamicId", String.valueOf(Store.num(m, "id")));
                o.addProperty("key", st.newToken());
                return Reply.ok(o);
            }
        }, "/dynamics/publicStarDynamics");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                JsonObject m = st.get("moments", r.p("dynamicId"));
                if (m == null) return Reply.error(15, "moment deleted");
                if (Store.num(m, "starUserId") != uid && Store.num(m, "userId") != uid) return Reply.error(1405, "not yours");
                st.remove("moments", Store.num(m, "id"));
                return Reply.ok();
            }
        }, "/dynamics/deleteDynamic");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                JsonObject m = st.get("moments", r.p("dynamicId"));
                if (m == null) return Reply.error(15, "moment deleted");
                String content = r.p("content", "").trim();
                if (content.length() == 0) return Reply.error(9, "empty comment");
                if (badWord(content)) return Reply.error(502, "illegal word");
                JsonObject c = addComment("moment:" + Store.num(m, "id"), uid, content, r);
                if (Store.num(m, "starUserId") != uid) notifyUser(Store.num(m, "starUserId"), uid, 3, content, "moment:" + Store.num(m, "id"), Store.num(c, "id"));
                return Reply.ok();
            }
        }, "/commentDynamics/commentDynamics");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                String target = "moment:" + r.p("dynamicId");
                JsonObject o = new JsonObject();
                o.add("comments", comments(target, r, 20));
                o.addProperty("total", commentCount(target));
                return Reply.ok(o);
            }
        }, "/commentDynamics/getCommentsList");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                return deleteComment(r, uid, "moment:" + r.p("dynamicId"), r.id("seqid", "commentId"));
            }
        }, "/commentDynamics/deleteComment");
        Routes.on(s, new Handler() { // new items of the followed stars since the user last looked
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                long since = Store.num(Routes.settings(st, uid), "lastUnreadCheck");
                JsonArray a = new JsonArray();
                for (String star : st.right("follow", uid)) {
                    int moments = 0, acts = 0, topics = 0;
                    for (JsonObject m : st.find("moments", "starUserId", star)) if (Store.num(m, "createTime") > since) moments++;
                    for (JsonObject m : st.find("acts", "userId", star)) if (Store.num(m, "createTime") > since) acts++;
                    JsonObject star0 = st.star(star);
                    for (JsonObject m : st.find("topics", "groupId", Store.str(star0, "fandomId"))) if (Store.num(m, "createTime") > since) topics++;
                    JsonObject o = new JsonObject();
                    o.addProperty("starUserId", Store.toLong(star));
                    o.addProperty("dynamicNum", moments);
                    o.addProperty("actNum", acts);
                    o.addProperty("topicNum", topics);
                    a.add(o);
                }
                synchronized (st) {
                    Routes.settings(st, uid).addProperty("lastUnreadCheck", System.currentTimeMillis());
                }
                return Reply.ok(a);
            }
        }, "/dynamics/getAllUnreadNum");
        Routes.on(s, new Handler() { // materials (folders of pictures and videos) a star may post from
            @Override
            public Reply handle(Req r) {
                Routes.need(r);
                String type = r.p("type");
                JsonArray a = new JsonArray();
                for (JsonObject m : Routes.page(st.find("materials", "type", type), r, 20)) {
                    JsonObject o = m.deepCopy();
                    o.addProperty("number", Store.num(m, "id"));
                    o.addProperty("updateTime", Routes.time(Store.num(m, "createTime")));
                    a.add(o);
                }
                return Reply.ok(a);
            }
        }, "/dynamics/getStarMaterial");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                Routes.need(r);
                JsonObject folder = st.get("materials", r.p("number"));
                JsonArray a = new JsonArray();
                if (folder != null && folder.has("images")) {
                    for (JsonElement e : folder.getAsJsonArray("images")) {
                        JsonObject o = new JsonObject();
                        o.addProperty("imageUrl", e.getAsString());
                        o.addProperty("imageThumbUrl", e.getAsString());
                        o.addProperty("originalW", "16");
                        o.addProperty("originalH", "16");
                        a.add(o);
                    }
                }
                return Reply.ok(a);
            }
        }, "/dynamics/getStarMaterialImages");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                JsonObject m = st.first("materials", "videoId", r.p("videoId", "-"));
                JsonArray a = new JsonArray();
                if (m != null) for (int i = 1; i <= 4; i++) a.add(new JsonPrimitive("http://img.example/img/shot-" + r.p("videoId") + "-" + i + ".png"));
                return Reply.ok(a);
            }
        }, "/dynamics/getStarMaterialVideoScreenShots");
        Routes.on(s, new Handler() { // activities, as multi items of type 2 (StarAct)
            @Override
            public Reply handle(Req r) {
                JsonArray a = new JsonArray();
                for (JsonObject act : Routes.page(st.find("acts"), r, 20)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("type", 2);
                    item.addProperty("priority", String.valueOf(Store.num(act, "id")));
                    item.add("vo", Shaped.as("com.quavelio.starspace.module.act.model.StarAct", actView(act)));
                    a.add(item);
                }
                return Reply.ok(a);
            }
        }, "/actList/getActList");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                List<JsonObject> all = st.find("acts", "userId", r.p("userId"));
                JsonArray a = new JsonArray();
                List<JsonObject> page = Routes.page(all, r, 20);
                for (JsonObject act : page) a.add(actView(act));
                JsonObject o = new JsonObject();
                o.add("activities", a);
                o.addProperty("minId", page.isEmpty() ? 0 : Store.num(page.get(page.size() - 1), "id"));
                return Reply.ok(o);
            }
        }, "/starActivity/getStarActivityList");
    }

    /**
     * a posted video's size as "<width>X<height>": a library video's from its record, an uploaded one's from
     * its uploaded cover shot (a frame of the video); "" when unknown
     */
    static String videoSize(String videoId, String cover) {
        JsonObject material = st.first("materials", "videoId", videoId);
        if (material != null) return Store.str(material, "encodeparam");
        byte[] shot = cover.matches(".*/img/u\\d+\\.jpg") ? Files.get(Store.toLong(cover.replaceAll(".*/u(\\d+)\\.jpg", "$1"))) : null;
        int[] wh = shot == null ? new int[]{0, 0} : Img.size(shot);
        return wh[0] > 0 && wh[1] > 0 ? wh[0] + "X" + wh[1] : "";
    }

    static boolean badWord(String s) {
        return blockedWord(s) != null;
    }

    /** the first blocked word the text holds, or null */
    static String blockedWord(String s) {
        for (JsonElement w : st.config.getAsJsonArray("badWords")) if (s.contains(w.getAsString())) return w.getAsString();
        return null;
    }

    // =============================== schedules ===============================

    private static void schedules(StandInServer s) {
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                String star = r.p("userId");
                int year = Store.toInt(r.p("year"), 0), month = Store.toInt(r.p("month"), 0);
                JsonArray list = new JsonArray();
                java.util.TreeSet<String> months = new java.util.TreeSet<String>();
                JsonObject next = null;
                long now = System.currentTimeMillis(), nextStart = Long.MAX_VALUE;
                Calendar c = Calendar.getInstance();
                for (JsonObject d : st.find("schedules", "userId", star)) {
                    c.setTimeInMillis(Store.num(d, "startTime"));
                    months.add(String.format("%04d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1));
                    long start = Store.num(d, "startTime");
                    if (start > now && start < nextStart) {
                        nextStart = start;
                        next = d;
                    }
                    if (year > 0 && c.get(Calendar.YEAR) != year) continue;
                    if (month > 0 && c.get(Calendar.MONTH) + 1 != month) continue;
                    if (r.path.endsWith("getNextSchedule")) continue;
                    list.add(scheduleView(d, viewer(r)));
                }
                if (r.path.endsWith("getNextSchedule") && next != null) list.add(scheduleView(next, viewer(r)));
                JsonObject o = new JsonObject();
                o.add("scheduleList", list);
                JsonArray ms = new JsonArray();
                for (String m : months) ms.add(new JsonPrimitive(m));
                o.add("months", ms);
                if (next != null) o.add("nextSchedule", scheduleView(next, viewer(r)));
                return Reply.ok(o);
            }
        }, "/starSchedule/getStarScheduleList", "/starSchedule/getNextSchedule");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                JsonObject d = st.get("schedules", r.p("seqid", r.p("scheduleId")));
                if (d == null) return Reply.error(15, "no such schedule");
                JsonObject o = new JsonObject();
                o.add("starSchedule", scheduleView(d, viewer(r)));
                o.addProperty("isWhiteUser", r.uid > 0 && st.related("white", Store.num(d, "userId"), r.uid) ? 1 : 0);
                return Reply.ok(o);
            }
        }, "/starSchedule/getStarScheduleDetail");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                String target = "schedule:" + r.p("scheduleId");
                JsonObject o = new JsonObject();
                o.add("comments", comments(target, r, 20));
                o.addProperty("total", commentCount(target));
                return Reply.ok(o);
            }
        }, "/starSchedule/getCommentsList");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                JsonObject d = st.get("schedules", r.p("scheduleId"));
                if (d == null) return Reply.error(15, "no such schedule");
                String content = r.p("content", "").trim();
                if (content.length() == 0) return Reply.error(9, "empty comment");
                if (badWord(content)) return Reply.error(502, "illegal word");
                addComment("schedule:" + Store.num(d, "id"), uid, content, r);
                return Reply.ok();
            }
        }, "/starSchedule/commentSchedule");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                return deleteComment(r, uid, "schedule:" + r.p("scheduleId"), r.id("seqid"));
            }
        }, "/starSchedule/deleteComment");
        Routes.on(s, new Handler() { // remind me: type 1 on, else off
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                if (st.get("schedules", r.p("scheduleId")) == null) return Reply.error(15, "no such schedule");
                st.relate("remind", uid, r.id("scheduleId"), !"0".equals(r.p("type")) && !"-1".equals(r.p("type")));
                return Reply.ok();
            }
        }, "/starSchedule/remindSchedule");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                JsonObject p = new JsonObject();
                p.addProperty("scheduleId", r.p("scheduleId", ""));
                p.addProperty("videoId", r.p("videoId", ""));
                st.add("plays", p);
                return Reply.ok();
            }
        }, "/starSchedule/reportPlayNum");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                JsonObject o = new JsonObject();
                o.addProperty("isWhiteUser", st.related("white", r.id("userId"), uid) ? 1 : 0);
                return Reply.ok(o);
            }
        }, "/starSchedule/reloadWhiteUser");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                List<JsonObject> all = st.find("scheduleImgs", "scheduleId", r.p("scheduleId"));
                JsonArray a = new JsonArray();
                List<JsonObject> page = Routes.page(all, r, 20);
                for (JsonObject i : page) {
                    JsonObject o = i.deepCopy();
                    o.addProperty("seqid", Store.num(i, "id"));
                    o.addProperty("imageThumbUrl", Store.str(i, "imgUrl"));
                    o.addProperty("createTime", String.valueOf(Store.num(i, "createTime")));
                    o.addProperty("status", 1); // ScheduleImg.status is the app's upload state: a picture on the server is uploaded (COMPLETE_UPLOAD)
                    a.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("imgs", a);
                o.addProperty("minId", page.isEmpty() ? 0 : Store.num(page.get(page.size() - 1), "id"));
                return Reply.ok(o);
            }
        }, "/starSchedule/getScheduleImages");
        Routes.on(s, new Handler() { // the schedule's star adds pictures
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                JsonObject d = st.get("schedules", r.p("scheduleId"));
                if (d == null) return Reply.error(15, "no such schedule");
                if (Store.num(d, "userId") != uid && !st.related("white", Store.num(d, "userId"), uid)) return Reply.error(1001, "no authority");
                JsonArray added = new JsonArray();
                for (String url : r.p("imgUrl", "").split(",")) {
                    if (url.trim().length() == 0) continue;
                    JsonObject i = new JsonObject();
                    i.addProperty("scheduleId", Store.num(d, "id"));
                    i.addProperty("userId", uid);
                    i.addProperty("imgUrl", url.trim());
                    i.addProperty("status", 0);
                    st.add("scheduleImgs", i);
                    added.add(new JsonPrimitive(url.trim()));
                }
                return Reply.ok(wrap("imgList", added));
            }
        }, "/starSchedule/addScheduleMaterial");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                JsonObject i = st.get("scheduleImgs", r.p("seqid"));
                if (i == null) return Reply.error(15, "no such picture");
                if (Store.num(i, "userId") != uid) return Reply.error(1001, "no authority");
                st.remove("scheduleImgs", Store.num(i, "id"));
                return Reply.ok();
            }
        }, "/starSchedule/deleteScheduleMaterial");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                JsonArray a = new JsonArray();
                for (JsonObject v : st.find("scheduleVideos", "scheduleId", r.p("scheduleId"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("type", 1);
                    item.addProperty("priority", String.valueOf(Store.num(v, "id")));
                    JsonObject vo = new JsonObject();
                    vo.addProperty("videoId", Store.num(v, "id"));
                    vo.addProperty("playaddr", Store.str(v, "playaddr"));
                    vo.addProperty("title", Store.str(v, "title"));
                    vo.addProperty("screenshot", Store.str(v, "cover"));
                    vo.addProperty("playNum", String.valueOf(Store.num(v, "playNum")));
                    vo.addProperty("encodeParam", Store.num(v, "width") + "X" + Store.num(v, "height")); // the video's size, 0X0 unknown
                    item.add("vo", vo);
                    a.add(item);
                }
                return Reply.ok(wrap("list", a));
            }
        }, "/starSchedule/getScheduleVideos");
        Routes.on(s, new Handler() { // a schedule video was played: its play count goes up
            @Override
            public Reply handle(Req r) {
                JsonObject v = st.get("scheduleVideos", r.p("videoId"));
                if (v == null || !String.valueOf(Store.num(v, "scheduleId")).equals(r.p("scheduleId"))) return Reply.error(15, "no such video");
                synchronized (st) {
                    v.addProperty("playNum", Store.num(v, "playNum") + 1);
                }
                return Reply.ok();
            }
        }, "/starSchedule/reportPlayNum");
    }

    // =============================== headlines, news, SNS ===============================

    private static void news(StandInServer s) {
        Routes.on(s, new Handler() { // all headlines: every star's news, moments and activities, newest first
            @Override
            public Reply handle(Req r) {
                List<JsonObject> items = headlines(null, viewer(r));
                JsonArray a = new JsonArray();
                for (JsonObject o : Routes.page(items, r, 20)) a.add(o);
                JsonObject o = new JsonObject();
                o.add("headLineList", a);
                return Reply.ok(o);
            }
        }, "/headLine/getHeadlineList");
        Routes.on(s, new Handler() { // the followed stars' headlines
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                List<JsonObject> items = headlines(st.right("follow", uid), uid);
                JsonArray a = new JsonArray();
                for (JsonObject o : Routes.page(items, r, 20)) a.add(o);
                JsonArray top = new JsonArray();
                for (JsonObject live : st.find("lives", "status", "1")) {
                    if (st.related("follow", uid, Store.num(live, "starId"))) top.add(Live.hlView(live, uid));
                }
                JsonObject o = new JsonObject();
                o.add("topList", top);
                o.add("headLineList", a);
                return Reply.ok(o);
            }
        }, "/headLine/getFocusHeadLineList");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                JsonArray a = new JsonArray();
                for (JsonObject b : st.find("banners")) {
                    JsonObject o = b.deepCopy();
                    Store.put(o, Store.str(b, "img"), "screenshot", "imgUrl", "cover");
                    Store.put(o, Store.str(b, "href"), "activeUrl", "playurl");
                    a.add(o);
                }
                return Reply.ok(wrap("bannerList", a));
            }
        }, "/headLine/getHeadLineBannerList", "/live/getWangHongBannerList");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                JsonArray a = new JsonArray();
                for (JsonObject n : Routes.page(st.find("news", "starUserId", r.p("starUserId")), r, 20)) {
                    JsonObject o = newsView(n, viewer(r));
                    // the star news list's time in milliseconds, as StarNewsMediaAdapter (TimeUtils.getTime) reads it
                    o.addProperty("ptime", String.valueOf(Store.num(n, "createTime")));
                    a.add(o);
                }
                return Reply.ok(wrap("news", a));
            }
        }, "/starNews/getStarNewsList");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                JsonObject n = st.get("news", r.p("newsId"));
                if (n == null) return Reply.error(15, "no such news");
                st.relate("read", r.uid, "news" + Store.num(n, "id"), true);
                JsonObject o = newsView(n, viewer(r));
                // the article's body as the app reads it: each paragraph in <P>..</P>
                o.addProperty("content", "<P>" + Store.str(n, "content").replace("\n", "</P><P>") + "</P>");
                return Reply.ok(wrap("news", o));
            }
        }, "/starNews/getNewsDetail");
        Routes.on(s, new Handler() { // comments of a news item or an SNS post
            @Override
            public Reply handle(Req r) {
                String id = r.p("newsIdOrSNSId", r.p("snsId"));
                String target = (st.get("news", id) != null ? "news:" : "sns:") + id;
                if (r.path.startsWith("/starSNS")) target = "sns:" + id;
                JsonArray list = comments(target, r, 20);
                JsonObject o = new JsonObject();
                o.add("comments", list);
                o.add("data", list);
                o.addProperty("total", commentCount(target));
                o.addProperty("totalNum", commentCount(target));
                o.addProperty("pageSize", r.pageSize(20));
                if (list.size() > 0) {
                    o.addProperty("minId", String.valueOf(list.get(list.size() - 1).getAsJsonObject().get("commentId").getAsLong()));
                    o.addProperty("maxId", String.valueOf(list.get(0).getAsJsonObject().get("commentId").getAsLong()));
                }
                return Reply.ok(o);
            }
        }, "/starNews/getCommentsList", "/starSNS/getStarSNSCommentList");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                boolean sns = r.path.startsWith("/starSNS");
                String id = sns ? r.p("snsId") : r.p("newsId");
                if (st.get(sns ? "sns" : "news", id) == null) return Reply.error(15, "no such item");
                String content = r.p("content", "").trim();
                if (content.length() == 0) return Reply.error(9, "empty comment");
                if (badWord(content)) return Reply.error(502, "illegal word");
                addComment((sns ? "sns:" : "news:") + id, uid, content, r);
                return Reply.ok();
            }
        }, "/starNews/commentNews", "/starSNS/commentStarSNSInfo");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                String id = r.p("newsIdOrSNSId");
                String target = (st.get("news", id) != null ? "news:" : "sns:") + id;
                return deleteComment(r, uid, target, r.id("commentId"));
            }
        }, "/starNews/deleteComment");
        Routes.on(s, new Handler() { // type 1 hides (deletes) a comment, other values bring it back
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                JsonObject c = st.get("comments", r.p("commentId"));
                if (c == null || !Store.str(c, "target").equals("sns:" + r.p("snsId"))) return Reply.error(15, "no such comment");
                if (Store.num(c, "userId") != uid && st.starOf(uid) == null) return Reply.error(501, "not yours");
                synchronized (st) {
                    c.addProperty("status", "1".equals(r.p("type")) ? 1 : 0);
                }
                return Reply.ok();
            }
        }, "/starSNS/updateStarSNSCommentState");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                boolean sns = r.path.startsWith("/starSNS");
                String id = sns ? r.p("snsId") : r.p("newsId");
                if (st.get(sns ? "sns" : "news", id) == null) return Reply.error(15, "no such item");
                String oper = r.p("oper");
                boolean on = sns ? !st.related("likeSns", uid, Store.toLong(id)) : !"-1".equals(oper) && !"0".equals(oper);
                st.relate(sns ? "likeSns" : "likeNews", uid, Store.toLong(id), on);
                return Reply.ok();
            }
        }, "/starNews/likes", "/starSNS/likeStarSNSInfo");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                List<JsonObject> all = st.find("sns", "starUserId", r.p("starUserId"));
                JsonArray a = new JsonArray();
                List<JsonObject> page = Routes.page(all, r, 20);
                for (JsonObject n : page) a.add(snsView(n, viewer(r)));
                JsonObject o = new JsonObject();
                o.add("data", a);
                o.addProperty("pageSize", r.pageSize(20));
                if (!page.isEmpty()) {
                    o.addProperty("minId", String.valueOf(Store.num(page.get(page.size() - 1), "id")));
                    o.addProperty("maxId", String.valueOf(Store.num(page.get(0), "id")));
                }
                return Reply.ok(o);
            }
        }, "/starSNS/getStarSNSList");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                JsonObject n = st.get("sns", r.p("snsId"));
                if (n == null) return Reply.error(15, "no such post");
                return Reply.ok(wrap("data", snsView(n, viewer(r))));
            }
        }, "/starSNS/getStarSNSDetail");
    }

    /** headline items (HLListInfo): news, moments and activities of the given stars (all when null) */
    static List<JsonObject> headlines(List<String> starIds, long viewer) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject n : st.find("news")) {
            if (starIds == null || starIds.contains(Store.str(n, "starUserId"))) {
                JsonObject o = newsView(n, viewer);
                o.addProperty("relatedId", String.valueOf(Store.num(n, "id")));
                o.addProperty("createTime", Store.num(n, "createTime"));
                items.add(o);
            }
        }
        for (JsonObject m : st.find("moments")) {
            if (starIds == null || starIds.contains(Store.str(m, "starUserId"))) {
                JsonObject o = momentView(m, viewer);
                o.addProperty("createTime", Store.num(m, "createTime"));
                items.add(o);
            }
        }
        for (JsonObject a : st.find("acts")) {
            if (starIds == null || starIds.contains(Store.str(a, "userId"))) {
                JsonObject o = actView(a);
                o.addProperty("startTime", Store.num(a, "startTime"));
                o.addProperty("createTime", Store.num(a, "createTime"));
                items.add(o);
            }
        }
        // the feed's sequence (seqId, the app's paging cursor: minId) follows its newest-first order
        for (JsonObject o : items) {
            long seq = Store.num(o, "createTime") * 1000 + (o.get("seqId") != null ? Store.num(o, "seqId") : Store.num(o, "id")) % 1000;
            Store.put(o, seq, "seqId", "id");
        }
        java.util.Collections.sort(items, new java.util.Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Store.num(b, "seqId"), Store.num(a, "seqId"));
            }
        });
        return items;
    }

    // =============================== fan circle (fandom) ===============================

    static boolean isAdmin(long uid, String group) {
        JsonObject g = st.first("fandoms", "groupId", group);
        return g != null && (Store.num(g, "starId") == uid || st.related("admin", group, uid));
    }

    private static void fandom(StandInServer s) {
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                JsonObject g = st.first("fandoms", "groupId", r.p("groupId", "-"));
                if (g == null) return Reply.error(15, "no such fan circle");
                JsonObject o = g.deepCopy();
                JsonObject star = st.starOf(Store.num(g, "starId"));
                o.addProperty("groupId", Store.toLong(Store.str(g, "groupId")));
                o.addProperty("starName", Store.str(star, "nickName"));
                o.addProperty("groupIcon", Store.str(star, "userImg"));
                o.addProperty("fans", fansCount(st, star));
                o.addProperty("topics", st.find("topics", "groupId", Store.str(g, "groupId")).size());
                String today = Routes.date(System.currentTimeMillis());
                o.addProperty("isSign", r.uid > 0 && st.related("signIn", r.uid, Store.str(g, "groupId") + "@" + today) ? 1 : 0);
                o.addProperty("signDays", r.uid > 0 ? signDays(r.uid, Store.str(g, "groupId")) : 0);
                return Reply.ok(o);
            }
        }, "/fansGroup/getFansGroupDetail");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                String group = r.p("groupId", "");
                if (st.first("fandoms", "groupId", group) == null) return Reply.error(15, "no such fan circle");
                String today = Routes.date(System.currentTimeMillis());
                synchronized (st) {
                    st.relate("signIn", uid, group + "@" + today, true);
                }
                JsonObject o = new JsonObject();
                o.addProperty("userId", uid);
                o.addProperty("signInState", 1);
                o.addProperty("signInDays", signDays(uid, group));
                o.addProperty("lastSignInDate", today);
                return Reply.ok(o);
            }
        }, "/fansForumUser/userSignIn");
        Routes.on(s, new Handler() { // topics of a circle (stuck ones first), of the circle's star, or of a user
            @Override
            public Reply handle(Req r) {
                List<JsonObject> all;
                boolean starOnly = r.path.endsWith("getStarTopicList");
                if (r.path.endsWith("getAllTopicForUser")) {
                    all = st.find("topics", "userId", r.p("userId"), "state", "0");
                } else {
                    String group = r.p("groupId", "");
                    all = new ArrayList<JsonObject>();
                    JsonObject g = st.first("fandoms", "groupId", group);
                    List<JsonObject> stuck = new ArrayList<JsonObject>();
                    for (JsonObject t : st.find("topics", "groupId", group, "state", "0")) {
                        if (starOnly && (g == null || Store.num(t, "userId") != Store.num(g, "starId"))) continue;
                        if (st.related("stick", "topic", Store.num(t, "id"))) stuck.add(t); else all.add(t);
                    }
                    if (Store.toLong(r.p("minId")) <= 0) all.addAll(0, stuck);
                }
                JsonArray a = new JsonArray();
                List<JsonObject> page = Routes.page(all, r, 20);
                for (JsonObject t : page) a.add(topicView(t, viewer(r)));
                JsonObject o = new JsonObject();
                o.add("data", a);
                o.addProperty("pageNo", r.page(1));
                o.addProperty("pageSize", r.pageSize(20));
                o.addProperty("totalCount", all.size());
                o.addProperty("hasStarTopic", 0);
                if (!page.isEmpty()) {
                    o.addProperty("minId", String.valueOf(Store.num(page.get(page.size() - 1), "id")));
                    o.addProperty("maxId", String.valueOf(Store.num(page.get(0), "id")));
                }
                return Reply.ok(o);
            }
        }, "/fansForumTopic/getTopicsListByGroupId2", "/fansForumTopic/getStarTopicList", "/fansForumUser/getAllTopicForUser");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                JsonObject t = st.get("topics", r.p("topicId"));
                if (t == null || Store.num(t, "state") != 0) return Reply.error(15, "topic deleted");
                if (r.uid > 0) st.relate("read", r.uid, Store.num(t, "id"), true);
                return Reply.ok(topicView(t, viewer(r)));
            }
        }, "/fansForumTopic/getTopicBaseInfo");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                String target = "topic:" + r.p("topicId");
                JsonArray list = comments(target, r, 20);
                JsonObject o = new JsonObject();
                o.add("data", list);
                o.addProperty("totalNum", commentCount(target));
                o.addProperty("pageSize", r.pageSize(20));
                if (list.size() > 0) {
                    o.addProperty("minId", String.valueOf(list.get(list.size() - 1).getAsJsonObject().get("commentId").getAsLong()));
                    o.addProperty("maxId", String.valueOf(list.get(0).getAsJsonObject().get("commentId").getAsLong()));
                }
                return Reply.ok(o);
            }
        }, "/fansForumTopic/getAllComments");
        Routes.on(s, new Handler() { // a new topic in a circle; black-listed or confined users may not post
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                String group = r.p("groupId", "");
                if (st.first("fandoms", "groupId", group) == null) return Reply.error(15, "no such fan circle");
                if (st.related("black", group, uid) || st.related("black", "all", uid)) return Reply.error(4013, "you are blocked");
                JsonObject u = st.user(uid);
                if (u != null && Store.num(u, "confined") > System.currentTimeMillis()) return Reply.error(503, "you are muted");
                String content = r.p("content", "").trim();
                String pics = r.p("picUrl", "");
                if (content.length() == 0 && pics.length() == 0 && r.p("videoId", "").length() == 0) return Reply.error(9, "empty topic");
                if (badWord(content)) return Reply.error(502, "illegal word");
                JsonObject t = new JsonObject();
                t.addProperty("groupId", group);
                t.addProperty("userId", uid);
                t.addProperty("content", content);
                JsonArray imgs = new JsonArray();
                for (String p : pics.split(",")) if (p.trim().length() > 0) imgs.add(new JsonPrimitive(p.trim()));
                t.add("imageUrls", imgs);
                t.addProperty("topicType", Store.toInt(r.p("topicType"), imgs.size() > 0 ? 1 : 0));
                t.addProperty("videoId", r.p("videoId", ""));
                t.addProperty("screenshot", r.p("screenshot", ""));
                t.addProperty("state", 0);
                t.addProperty("status", 0);
                t = st.add("topics", t);
                JsonObject o = new JsonObject();
                o.addProperty("topicId", Store.num(t, "id"));
                o.addProperty("key", st.newToken());
                return Reply.ok(o);
            }
        }, "/fansForumTopic/releaseTopic");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                JsonObject t = st.get("topics", r.p("topicId"));
                if (t == null || Store.num(t, "state") != 0) return Reply.error(15, "topic deleted");
                if (st.related("black", Store.str(t, "groupId"), uid)) return Reply.error(4013, "you are blocked");
                JsonObject u = st.user(uid);
                if (u != null && Store.num(u, "confined") > System.currentTimeMillis()) return Reply.error(503, "you are muted");
                String content = r.p("commentContent", r.p("content", "")).trim();
                if (content.length() == 0) return Reply.error(9, "empty comment");
                if (badWord(content)) return Reply.error(502, "illegal word");
                JsonObject c = addComment("topic:" + Store.num(t, "id"), uid, content, r);
                if (Store.num(t, "userId") != uid) notifyUser(Store.num(t, "userId"), uid, 3, content, "topic:" + Store.num(t, "id"), Store.num(c, "id"));
                return Reply.ok();
            }
        }, "/fansForumTopic/releaseComment");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                JsonObject t = st.get("topics", r.p("topicId"));
                if (t == null) return Reply.error(15, "topic deleted");
                long id = Store.num(t, "id");
                String p = r.path;
                if (p.endsWith("/likes")) {
                    boolean on = !"-1".equals(r.p("oper")) && !"0".equals(r.p("oper"));
                    st.relate("likeTopic", uid, id, on);
                    if (on && Store.num(t, "userId") != uid) notifyUser(Store.num(t, "userId"), uid, 2, "liked your topic", "topic:" + id);
                    return Reply.ok();
                }
                if (p.endsWith("/shareTopic")) {
                    st.relate("share", uid, id, true);
                    return Reply.ok();
                }
                String group = Store.str(t, "groupId");
                boolean own = Store.num(t, "userId") == uid;
                boolean admin = isAdmin(uid, group);
                if (p.endsWith("/updateTopicState")) {
                    if (!own && !admin) return Reply.error(501, "no permission");
                    synchronized (st) {
                        t.addProperty("state", Store.toInt(r.p("type"), 1) == 0 ? 0 : 1);
                    }
                    return Reply.ok();
                }
                if (!admin) return Reply.error(501, "no permission");
                if (p.endsWith("/lightTopic") || p.endsWith("/unlightTopic")) st.relate("light", "topic", id, p.endsWith("/lightTopic"));
                else st.relate("stick", "topic", id, p.endsWith("/stickTopic"));
                return Reply.ok();
            }
        }, "/fansForumTopic/likes", "/fansForumTopic/shareTopic", "/fansForumTopic/updateTopicState", "/fansForumTopic/lightTopic",
                "/fansForumTopic/unlightTopic", "/fansForumTopic/stickTopic", "/fansForumTopic/unStickTopic");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                JsonObject c = st.get("comments", r.p("commentId"));
                if (c == null || !Store.str(c, "target").equals("topic:" + r.p("topicId"))) return Reply.error(15, "no such comment");
                if (Store.num(c, "userId") != uid && !isAdmin(uid, r.p("groupId", "")) && ownerOf(Store.str(c, "target")) != uid) {
                    return Reply.error(501, "no permission");
                }
                synchronized (st) {
                    c.addProperty("status", Store.toInt(r.p("type"), 1) == 0 ? 0 : 1);
                }
                return Reply.ok();
            }
        }, "/fansForumTopic/updateCommentState");
        Routes.on(s, new Handler() { // a key for a checked text; illegal words are refused
            @Override
            public Reply handle(Req r) {
                String content = r.p("content", "");
                if (badWord(content)) return Reply.error(502, "illegal word");
                JsonObject o = new JsonObject();
                o.addProperty("key", Integer.toHexString(content.hashCode()) + st.newToken().substring(0, 8));
                return Reply.ok(o);
            }
        }, "/fansForumTopic/checkContent");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                JsonArray a = new JsonArray();
                for (JsonObject b : st.find("banners", "groupId", r.p("groupId"))) {
                    JsonObject o = b.deepCopy();
                    o.addProperty("fandomId", Store.toLong(Store.str(b, "groupId")));
                    o.addProperty("imgUrl", Store.str(b, "img"));
                    o.addProperty("halfSizeImg", Store.str(b, "img"));
                    a.add(o);
                }
                return Reply.ok(wrap("data", a));
            }
        }, "/fansForumTopic/getFandomBanner");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                String group = r.p("groupId", "");
                JsonObject g = st.first("fandoms", "groupId", group);
                JsonArray a = new JsonArray();
                if (g != null) {
                    JsonObject star = st.starOf(Store.num(g, "starId"));
                    JsonObject o = Routes.userLite(star);
                    o.addProperty("groupId", Store.toLong(group));
                    o.addProperty("type", 1);
                    a.add(o);
                    for (String id : st.right("admin", group)) {
                        JsonObject u = st.user(Store.toLong(id));
                        if (u == null) continue;
                        JsonObject x = Routes.userLite(u);
                        x.addProperty("groupId", Store.toLong(group));
                        x.addProperty("type", 2);
                        a.add(x);
                    }
                }
                return Reply.ok(a);
            }
        }, "/fansForumUser/getAllAdminInfo");
        Routes.on(s, new Handler() { // what the user may do in each circle (owner star / admin / fan)
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                JsonArray a = new JsonArray();
                for (JsonObject g : st.find("fandoms")) {
                    String group = Store.str(g, "groupId");
                    int type = Store.num(g, "starId") == uid ? 1 : st.related("admin", group, uid) ? 2 : 0;
                    if (type == 0) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("userId", uid);
                    o.addProperty("groupId", group);
                    o.addProperty("type", type);
                    o.addProperty("starId", String.valueOf(Store.num(g, "starId")));
                    for (String k : new String[]{"delcomment", "stick", "deltopic", "light", "black", "muzzle"}) o.addProperty(k, 1);
                    a.add(o);
                }
                return Reply.ok(a);
            }
        }, "/fansForumUser/getFansUserPermissionInfo");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = r.id("userId");
                if (uid <= 0) uid = Routes.need(r);
                int type = 0;
                for (JsonObject g : st.find("fandoms")) {
                    if (Store.num(g, "starId") == uid) type = 1;
                    else if (type == 0 && st.related("admin", Store.str(g, "groupId"), uid)) type = 2;
                }
                return Reply.ok(new JsonPrimitive(type));
            }
        }, "/fansForumUser/getUserPermissionType");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                long target = r.id("userId");
                if (r.path.endsWith("isBlackUser")) {
                    boolean black = st.related("black", "all", target);
                    return black ? Reply.error(4013, "user is blocked") : Reply.ok();
                }
                if (!isAnyAdmin(uid)) return Reply.error(4053, "no permission");
                st.relate("black", "all", target, !"0".equals(r.p("operType")) && !"-1".equals(r.p("operType")));
                JsonObject b = new JsonObject();
                b.addProperty("userId", target);
                b.addProperty("operator", String.valueOf(uid));
                st.add("blackOps", b);
                return Reply.ok();
            }
        }, "/fansForumUser/isBlackUser", "/fansForumUser/operBlackUser");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                if (!isAnyAdmin(uid)) return Reply.error(4053, "no permission");
                List<JsonObject> all = new ArrayList<JsonObject>();
                for (String id : st.right("black", "all")) {
                    JsonObject u = st.user(Store.toLong(id));
                    if (u == null) continue;
                    JsonObject o = Routes.userLite(u);
                    JsonObject op = st.first("blackOps", "userId", id);
                    o.addProperty("operator", Store.str(op, "operator"));
                    o.addProperty("time", Store.num(op, "createTime"));
                    o.addProperty("id", Store.num(op, "id"));
                    all.add(o);
                }
                JsonArray a = new JsonArray();
                for (JsonObject o : Routes.page(all, r, 20)) a.add(o);
                JsonObject o = new JsonObject();
                o.add("data", a);
                o.addProperty("totalNum", all.size());
                o.addProperty("pageSize", r.pageSize(20));
                return Reply.ok(o);
            }
        }, "/fansForumUser/getFansGroupBlackUsers");
        Routes.on(s, new Handler() { // mute (confine) a user: operType 1 mutes for a day, else lifts it
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                if (!isAnyAdmin(uid)) return Reply.error(4053, "no permission");
                JsonObject u = st.user(r.id("userId"));
                if (u == null) return Reply.error(15, "no such user");
                boolean mute = !"0".equals(r.p("operType")) && !"-1".equals(r.p("operType"));
                synchronized (st) {
                    u.addProperty("confined", mute ? System.currentTimeMillis() + Routes.DAY : 0);
                }
                JsonObject o = new JsonObject();
                o.addProperty("confined", mute ? 1 : 0);
                o.addProperty("msg", mute ? "muted" : "unmuted");
                return Reply.ok(o);
            }
        }, "/fansForumUser/confineUser");
    }

    static boolean isAnyAdmin(long uid) {
        for (JsonObject g : st.find("fandoms")) if (isAdmin(uid, Store.str(g, "groupId"))) return true;
        return false;
    }

    static int signDays(long uid, String group) {
        int n = 0;
        for (String k : st.right("signIn", uid)) if (k.startsWith(group + "@")) n++;
        return n;
    }

    // =============================== short videos ===============================

    private static void videos(StandInServer s) {
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                JsonArray a = new JsonArray();
                String category = r.p("category");
                String exclude = r.p("videoId", "");
                for (JsonObject v : Routes.page(st.find("videos", "category", category), r, Store.toInt(r.p("perPage"), 20))) {
                    if (!String.valueOf(Store.num(v, "id")).equals(exclude)) a.add(videoView(v, viewer(r)));
                }
                return Reply.ok(wrap("videoList", a));
            }
        }, "/shortVideo/getFrontPageVideos", "/shortVideo/getMoreVideos", "/shortVideo/getVideoListByCategory");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                JsonArray a = new JsonArray();
                for (JsonObject c : st.find("videoCategories")) a.add(c.deepCopy());
                return Reply.ok(wrap("categoryList", a));
            }
        }, "/shortVideo/getCategoryList");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                JsonObject v = st.get("videos", r.p("videoId"));
                if (v == null) return Reply.error(15, "no such video");
                return Reply.ok(wrap("videoItem", videoView(v, viewer(r))));
            }
        }, "/shortVideo/getVideoDetails");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                String target = "video:" + r.p("videoId");
                JsonObject o = new JsonObject();
                o.add("commentList", comments(target, r, Store.toInt(r.p("perPage"), 20)));
                o.addProperty("commentNum", commentCount(target));
                o.addProperty("pageNo", r.page(1));
                o.addProperty("perPage", Store.toInt(r.p("perPage"), 20));
                return Reply.ok(o);
            }
        }, "/shortVideo/getVideoComment");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                JsonObject v = st.get("videos", r.p("videoId"));
                if (v == null) return Reply.error(15, "no such video");
                if (st.related("speechBan", "video", uid)) return Reply.error(503, "you are muted");
                String content = r.p("content", "").trim();
                if (content.length() == 0) return Reply.error(9, "empty comment");
                if (badWord(content)) return Reply.error(502, "illegal word");
                JsonObject c = addComment("video:" + Store.num(v, "id"), uid, content, r);
                JsonObject o = new JsonObject();
                o.addProperty("commentNum", commentCount("video:" + Store.num(v, "id")));
                o.add("commentItem", commentView(c));
                return Reply.ok(o);
            }
        }, "/shortVideo/commentVideo");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                return deleteComment(r, uid, "video:" + r.p("videoId"), r.id("commentId"));
            }
        }, "/shortVideo/deleteVideoComment");
        Routes.on(s, new Handler() { // like / unlike (toggles)
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                JsonObject v = st.get("videos", r.p("videoId"));
                if (v == null) return Reply.error(15, "no such video");
                long id = Store.num(v, "id");
                synchronized (st) {
                    st.relate("likeVideo", uid, id, !st.related("likeVideo", uid, id));
                }
                JsonObject o = new JsonObject();
                o.addProperty("likeNum", st.left("likeVideo", id).size());
                return Reply.ok(o);
            }
        }, "/shortVideo/updateLikeStatus");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                JsonObject v = st.get("videos", r.p("videoId"));
                if (v == null) return Reply.error(15, "no such video");
                JsonObject p = new JsonObject();
                p.addProperty("videoId", String.valueOf(Store.num(v, "id")));
                p.addProperty("userId", r.uid);
                st.add("plays", p);
                JsonObject o = new JsonObject();
                o.addProperty("viewNum", Store.num(videoView(v, 0), "viewNum"));
                return Reply.ok(o);
            }
        }, "/shortVideo/addPlayRecord");
        Routes.on(s, new Handler() {
            @Override
            public Reply handle(Req r) {
                long uid = Routes.need(r);
                if (r.path.endsWith("isSpeechBanned")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("bannedUser", st.related("speechBan", "video", uid) ? 1 : 0);
                    return Reply.ok(o);
                }
                if (!isAnyAdmin(uid) && st.starOf(uid) == null) return Reply.error(4053, "no permission");
                st.relate("speechBan", "video", r.id("targetId"), !"0".equals(r.p("needBan")));
                return Reply.ok();
            }
        }, "/shortVideo/isSpeechBanned", "/shortVideo/speechBan");
    }

    /** lays an item out as one of the app's bean classes (for items nested in multi-item lists) */
    static final class Shaped {
        static JsonElement as(String type, JsonObject src) {
            java.lang.reflect.Type t = Shaper.parse(type, Content.class.getClassLoader());
            return t == null ? src : Shaper.shape(t, src);
        }
    }
}
