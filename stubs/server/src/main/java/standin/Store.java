// Stand-in for the app's servers (the hosts in http/Constants.java and the busimanager APIs): the in-memory
// state behind every answer. It is seeded from the data file standin/seed.json that ships with the stand-in;
// what the app posts (users, follows, moments, comments, likes, topics, uploads, orders...) is kept here and
// shows in the next answer.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    /** kind -> id -> entity, in insertion order */
    private final Map<String, LinkedHashMap<Long, JsonObject>> kinds = new HashMap<String, LinkedHashMap<Long, JsonObject>>();
    /** relation name -> set of "a:b" keys (follow, like, light, black, ban, monitor, remind...) */
    private final Map<String, Set<String>> relations = new HashMap<String, Set<String>>();
    /** session id -> user id */
    final Map<String, Long> sessions = new HashMap<String, Long>();
    /** sessions ended because the same account signed in again elsewhere: session id -> user id */
    final Map<String, Long> kicked = new HashMap<String, Long>();
    /** phone -> issued sms code */
    final Map<String, String> smsCodes = new HashMap<String, String>();
    /** user id -> (key -> value) settings such as push switches */
    final Map<Long, JsonObject> settings = new HashMap<Long, JsonObject>();
    final JsonObject config;
    private final SecureRandom random = new SecureRandom();
    private long nextId = 100000;

    Store(InputStream seed) {
        JsonObject root = new JsonParser().parse(new InputStreamReader(seed, java.nio.charset.Charset.forName("UTF-8"))).getAsJsonObject();
        config = root.has("config") ? root.getAsJsonObject("config") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getKey().equals("config") || e.getKey().equals("relations") || e.getKey().startsWith("_")) continue;
            for (JsonElement el : e.getValue().getAsJsonArray()) {
                JsonObject o = el.getAsJsonObject();
                relativeTimes(o);
                add(e.getKey(), o);
            }
        }
        if (root.has("relations")) {
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("relations").entrySet()) {
                for (JsonElement el : e.getValue().getAsJsonArray()) {
                    relate(e.getKey(), el.getAsString(), true);
                }
            }
        }
    }

    /** the seed writes times relative to the start ("now", "now-2d", "now+3h", "now-30m"); they become epoch milliseconds */
    private static void relativeTimes(JsonObject o) {
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> f : o.entrySet()) {
            JsonElement v = f.getValue();
            if (!v.isJsonPrimitive() || !v.getAsJsonPrimitive().isString()) continue;
            String s = v.getAsString();
            if (!s.matches("now([+-]\\d+[dhm])?")) continue;
            long t = now;
            if (s.length() > 3) {
                long n = Long.parseLong(s.substring(4, s.length() - 1));
                char unit = s.charAt(s.length() - 1);
                long ms = n * (unit == 'd' ? 86400000L : unit == 'h' ? 3600000L : 60000L);
                t = s.charAt(3) == '-' ? now - ms : now + ms;
            }
            f.setValue(new JsonPrimitive(t));
        }
    }

    // ---- entities ----

    synchronized JsonObject add(String kind, JsonObject o) {
        long id = o.has("id") ? o.get("id").getAsLong() : ++nextId;
        if (id > nextId) nextId = id;
        o.addProperty("id", id);
        if (!o.has("createTime")) o.addProperty("createTime", System.currentTimeMillis());
        LinkedHashMap<Long, JsonObject> m = kinds.get(kind);
        if (m == null) {
            m = new LinkedHashMap<Long, JsonObject>();
            kinds.put(kind, m);
        }
        m.put(id, o);
        return o;
    }

    synchronized JsonObject get(String kind, long id) {
        LinkedHashMap<Long, JsonObject> m = kinds.get(kind);
        return m == null ? null : m.get(id);
    }

    synchronized JsonObject get(String kind, String id) {
        return get(kind, toLong(id));
    }

    synchronized boolean remove(String kind, long id) {
        LinkedHashMap<Long, JsonObject> m = kinds.get(kind);
        return m != null && m.remove(id) != null;
    }

    /** all entities of a kind whose fields equal the given pairs (key, value, key, value...), newest first */
    synchronized List<JsonObject> find(String kind, String... pairs) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        LinkedHashMap<Long, JsonObject> m = kinds.get(kind);
        if (m == null) return out;
        for (JsonObject o : m.values()) {
            boolean ok = true;
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                if (pairs[i + 1] == null) continue;
                JsonElement v = o.get(pairs[i]);
                if (v == null || v.isJsonNull() || !v.getAsString().equals(pairs[i + 1])) {
                    ok = false;
                    break;
                }
            }
            if (ok) out.add(o);
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong());
            }
        });
        return out;
    }

    synchronized JsonObject first(String kind, String... pairs) {
        List<JsonObject> l = find(kind, pairs);
        return l.isEmpty() ? null : l.get(0);
    }

    synchronized long newId() {
        return ++nextId;
    }

    String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    String newCode() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    // ---- relations ----

    synchronized boolean related(String rel, Object a, Object b) {
        Set<String> s = relations.get(rel);
        return s != null && s.contains(a + ":" + b);
    }

    synchronized void relate(String rel, Object a, Object b, boolean on) {
        relate(rel, a + ":" + b, on);
    }

    private void relate(String rel, String key, boolean on) {
        Set<String> s = relations.get(rel);
        if (s == null) {
            s = new HashSet<String>();
            relations.put(rel, s);
        }
        if (on) s.add(key); else s.remove(key);
    }

    /** the b side of every (a, b) in the relation */
    synchronized List<String> right(String rel, Object a) {
        List<String> out = new ArrayList<String>();
        Set<String> s = relations.get(rel);
        if (s == null) return out;
        String p = a + ":";
        for (String k : s) if (k.startsWith(p)) out.add(k.substring(p.length()));
        Collections.sort(out);
        return out;
    }

    /** the a side of every (a, b) in the relation */
    synchronized List<String> left(String rel, Object b) {
        List<String> out = new ArrayList<String>();
        Set<String> s = relations.get(rel);
        if (s == null) return out;
        String p = ":" + b;
        for (String k : s) if (k.endsWith(p)) out.add(k.substring(0, k.length() - p.length()));
        Collections.sort(out);
        return out;
    }

    // ---- users and sessions ----

    /** a signed-in account: a fan, or a star (stars sign in to host their lives) */
    synchronized JsonObject user(long uid) {
        JsonObject u = get("users", uid);
        return u != null ? u : get("stars", uid);
    }

    synchronized JsonObject userByPhone(String phone) {
        JsonObject u = first("users", "phone", phone);
        return u != null ? u : first("stars", "phone", phone);
    }

    /** a new session; the account's earlier sessions end as "signed in elsewhere" */
    synchronized String openSession(long uid) {
        for (java.util.Iterator<Map.Entry<String, Long>> it = sessions.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Long> e = it.next();
            if (e.getValue() == uid) {
                kicked.put(e.getKey(), uid);
                it.remove();
            }
        }
        String sid = newToken();
        sessions.put(sid, uid);
        return sid;
    }

    /** the star (a user with a star page) by its user id */
    synchronized JsonObject star(String starUserId) {
        return starOf(toLong(starUserId));
    }

    synchronized JsonObject starOf(long id) {
        JsonObject s = get("stars", id);
        return s;
    }

    static long toLong(String s) {
        if (s == null) return 0;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int toInt(String s, int def) {
        if (s == null || s.length() == 0) return def;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }

    static JsonArray array(List<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        for (JsonElement e : l) a.add(e);
        return a;
    }

    /** sets the same value under each of the names (the app's beans read one field under several names) */
    static void put(JsonObject o, Object v, String... names) {
        for (String n : names) {
            if (v == null) o.add(n, null);
            else if (v instanceof JsonElement) o.add(n, (JsonElement) v);
            else if (v instanceof Number) o.add(n, new JsonPrimitive((Number) v));
            else if (v instanceof Boolean) o.add(n, new JsonPrimitive((Boolean) v));
            else o.add(n, new JsonPrimitive(String.valueOf(v)));
        }
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return 0;
        try {
            return e.getAsLong();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
