// Stand-in for the app's live message servers: the rooms of the live channels. The socket.io channel
// (io.socket client 0.8.3: engine.io v3 over HTTP long-polling at /socket.io/) joins viewers to a room by
// its roomID; a comment, question, gift or barrage posted to the live HTTP endpoints is pushed to every
// viewer in that room as a "msg" event {s:200, d:[{bs:..}]} as LiveManager.parseResult reads it; the live's
// counts go out once they settle (pushSoon).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

final class LiveHub {

    static final long PING_INTERVAL = 25000;
    static final long PING_TIMEOUT = 60000;

    private final Store store;
    private final Map<String, Session> sessions = new HashMap<String, Session>();

    LiveHub(Store store) {
        this.store = store;
    }

    /** one engine.io client: its queued packets (engine.io packet strings) and the room it joined */
    static final class Session {
        final String sid;
        final LinkedList<String> out = new LinkedList<String>();
        String room;
        String token;
        long lastSeen = System.currentTimeMillis();
        boolean closed;

        Session(String sid) {
            this.sid = sid;
        }
    }

    // ---- engine.io v3 polling ----

    StandInServer.Reply poll(Req r) throws InterruptedException, java.io.IOException {
        String sid = r.p("sid");
        if (sid == null) {
            Session s;
            synchronized (this) {
                s = new Session(store.newToken());
                sessions.put(s.sid, s);
            }
            JsonObject open = new JsonObject();
            open.addProperty("sid", s.sid);
            open.add("upgrades", new JsonArray());
            open.addProperty("pingInterval", PING_INTERVAL);
            open.addProperty("pingTimeout", PING_TIMEOUT);
            // engine "open", then socket.io CONNECT for the default namespace
            return payload("0" + open, "40");
        }
        Session s;
        synchronized (this) {
            s = sessions.get(sid);
        }
        if (s == null || s.closed) {
            StandInServer.Reply bad = StandInServer.Reply.text("{\"code\":1,\"message\":\"Session ID unknown\"}", "application/json");
            bad.status = 400;
            return bad;
        }
        s.lastSeen = System.currentTimeMillis();
        if ("POST".equals(r.method)) {
            List<String> packets = r.body.length > 0 && (r.body[0] == 0 || r.body[0] == 1) ? decodeBinary(r.body)
                    : decode(new String(r.body, "UTF-8"));
            for (String packet : packets) onPacket(s, packet);
            return StandInServer.Reply.text("ok", "text/html");
        }
        List<String> packets = new ArrayList<String>();
        synchronized (s) {
            long until = System.currentTimeMillis() + PING_INTERVAL;
            while (s.out.isEmpty() && !s.closed) {
                long left = until - System.currentTimeMillis();
                if (left <= 0) break;
                s.wait(left);
            }
            packets.addAll(s.out);
            s.out.clear();
        }
        if (packets.isEmpty()) packets.add("6"); // noop
        return payload(packets.toArray(new String[0]));
    }

    private static StandInServer.Reply payload(String... packets) {
        StringBuilder sb = new StringBuilder();
        for (String p : packets) sb.append(p.length()).append(':').append(p);
        return StandInServer.Reply.text(sb.toString(), "text/plain; charset=UTF-8");
    }

    private static List<String> decode(String body) {
        List<String> out = new ArrayList<String>();
        int i = 0;
        while (i < body.length()) {
            int colon = body.indexOf(':', i);
            if (colon < 0) break;
            int len = Store.toInt(body.substring(i, colon), -1);
            if (len < 0 || colon + 1 + len > body.length()) break;
            out.add(body.substring(colon + 1, colon + 1 + len));
            i = colon + 1 + len;
        }
        return out;
    }

    /** the binary payload (XHR2) the Java client posts: per packet a 0/1 byte, the length as digit bytes, 0xFF, the packet */
    private static List<String> decodeBinary(byte[] b) throws java.io.UnsupportedEncodingException {
        List<String> out = new ArrayList<String>();
        int i = 0;
        while (i < b.length) {
            int kind = b[i++];
            int len = 0;
            while (i < b.length && (b[i] & 0xff) != 0xff) len = len * 10 + b[i++];
            i++;
            if (i + len > b.length) break;
            if (kind == 0) out.add(new String(b, i, len, "UTF-8"));
            i += len;
        }
        return out;
    }

    private void onPacket(Session s, String packet) {
        if (packet.length() == 0) return;
        char type = packet.charAt(0);
        if (type == '2') { // ping
            send(s, "3" + packet.substring(1));
        } else if (type == '1') { // close
            synchronized (this) {
                sessions.remove(s.sid);
            }
            synchronized (s) {
                s.closed = true;
                s.notifyAll();
            }
        } else if (type == '4') { // message: a socket.io packet
            onSocketIo(s, packet.substring(1));
        }
    }

    /** socket.io v1/v2 packet: 0 connect, 1 disconnect, 2 event (optional ack id, then a JSON array) */
    private void onSocketIo(Session s, String p) {
        if (p.length() == 0) return;
        char type = p.charAt(0);
        if (type == '1') {
            s.room = null;
            return;
        }
        if (type != '2') return;
        int i = 1;
        while (i < p.length() && Character.isDigit(p.charAt(i))) i++;
        String ack = p.substring(1, i);
        JsonArray args;
        try {
            args = new JsonParser().parse(p.substring(i)).getAsJsonArray();
        } catch (Exception e) {
            return;
        }
        String event = args.size() > 0 ? args.get(0).getAsString() : "";
        JsonElement arg = args.size() > 1 ? args.get(1) : null;
        JsonObject result = new JsonObject();
        if ("auth".equals(event)) {
            String token = arg != null && arg.isJsonPrimitive() ? arg.getAsString() : "";
            boolean ok;
            synchronized (store) {
                ok = store.first("liveTokens", "token", token) != null;
            }
            s.token = token;
            result.addProperty("s", ok ? 200 : 401);
            emit(s, "auth", result);
        } else if ("join".equals(event)) {
            String room = arg != null && arg.isJsonObject() && arg.getAsJsonObject().has("roomID")
                    ? arg.getAsJsonObject().get("roomID").getAsString() : arg != null && arg.isJsonPrimitive() ? arg.getAsString() : null;
            s.room = room;
            result.addProperty("s", room == null ? 400 : 200);
            emit(s, "join", result);
        } else {
            result.addProperty("s", 404);
        }
        if (ack.length() > 0) {
            JsonArray a = new JsonArray();
            a.add(result);
            send(s, "43" + ack + a);
        }
    }

    private void emit(Session s, String event, JsonElement data) {
        JsonArray a = new JsonArray();
        a.add(new JsonPrimitive(event));
        a.add(data);
        send(s, "42" + a);
    }

    private void send(Session s, String packet) {
        synchronized (s) {
            s.out.add(packet);
            s.notifyAll();
        }
    }

    /** pushes live messages (TypeComm/TypeGift/TypeQue/TypeVideo... objects with their "bs") to every viewer of the room, in one "msg" */
    void broadcast(String room, JsonObject... messages) {
        JsonObject msg = new JsonObject();
        msg.addProperty("s", 200);
        JsonArray d = new JsonArray();
        for (JsonObject m : messages) d.add(m);
        msg.add("d", d);
        List<Session> targets = new ArrayList<Session>();
        synchronized (this) {
            long now = System.currentTimeMillis();
            for (Iterator<Session> it = sessions.values().iterator(); it.hasNext(); ) {
                Session s = it.next();
                if (now - s.lastSeen > PING_INTERVAL + PING_TIMEOUT) {
                    it.remove();
                    continue;
                }
                if (room.equals(s.room)) targets.add(s);
            }
        }
        for (Session s : targets) emit(s, "msg", msg);
    }

    /** a room's counts wait this long to settle, and go out at most once in PUSH_INTERVAL (the screens play a change out over the whole seconds since the last one) */
    static final long SETTLE = 300, PUSH_INTERVAL = 2000;
    private final java.util.Timer pushes = new java.util.Timer("standin-counts", true);
    private final Map<String, Long> lastPush = new HashMap<String, Long>();
    private final java.util.Set<String> pending = new java.util.HashSet<String>();

    /**
     * pushes the room's counts once they settle, at most once in PUSH_INTERVAL, made when they go out: the viewers' screens
     * play a change out over the time since the last one, so changes of one moment go as one message
     */
    void pushSoon(final String room, final java.util.concurrent.Callable<JsonObject[]> messages) {
        long delay;
        synchronized (this) {
            if (!pending.add(room)) return;
            Long last = lastPush.get(room);
            delay = Math.max(SETTLE, (last == null ? 0 : last + PUSH_INTERVAL) - System.currentTimeMillis());
        }
        pushes.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                synchronized (LiveHub.this) {
                    pending.remove(room);
                    lastPush.put(room, System.currentTimeMillis());
                }
                try {
                    broadcast(room, messages.call());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, delay);
    }

    /** who is in the room's channel: the user each session signed in with (its token), else the session */
    synchronized java.util.Set<String> viewers(String room) {
        java.util.Set<String> ids = new java.util.HashSet<String>();
        for (Session s : sessions.values()) {
            if (!room.equals(s.room)) continue;
            long uid = s.token == null ? 0 : Store.num(store.first("liveTokens", "token", s.token), "userId");
            ids.add(uid > 0 ? String.valueOf(uid) : s.sid);
        }
        return ids;
    }

    void close() {
        pushes.cancel();
        synchronized (this) {
            for (Session s : sessions.values()) {
                synchronized (s) {
                    s.closed = true;
                    s.notifyAll();
                }
            }
            sessions.clear();
        }
    }
}
