// Stand-in for the app's servers (the hosts in com/quavelio/starspace/http/Constants.java, the busimanager
// APIs, upload, image, pay, register, live, chat and stats hosts), which cannot be had. One small server on
// loopback that answers every endpoint the app calls from in-memory state seeded from standin/seed.json.
//
// start() binds 127.0.0.1 (or -Dstandin.address) on the ports the app's URLs use: HTTP 80, 8080, 8088, 9096, 7004, 59799, HTTPS 443
// (with the keystore made by tools/test-tls.sh), the live message channel (length-prefixed frames, port
// 39299), and a SOCKS relay on 1080 that carries the connections to the fixed IP addresses in the code to
// loopback (see README). The app's host names reach it through the hosts file src/test/hosts
// (-Djdk.net.hosts.file). start() is idempotent and may be called from any test class; stop() ends it.
// The payment side never grants what was not paid: orders end unpaid, and only a test may mark one paid
// with markPaid(rand). A test may retire old app builds (refuseServerVersionsBelow): their requests then get the
// app's "app error" answer (rtn 8888) that makes the app close.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** plain HTTP ports the app's URLs use (80; image upload 8088; video upload 9096; stats 7004; portal 59799; p2s 8080) */
    static final int[] HTTP_PORTS = {80, 8080, 8088, 9096, 7004, 59799};
    static final int HTTPS_PORT = 443;
    static final int FRAME_PORT = 39299;
    static final int SOCKS_PORT = 1080;
    /** the loopback address it binds (-Dstandin.address; the test runs' hosts file points the app's names there) */
    static final String ADDRESS = System.getProperty("standin.address", "127.0.0.1");
    /** the key under which the running instance is kept in the system properties (shared by all class loaders) */
    private static final String RUNNING = "standin.server.instance";

    private static StandInServer instance;

    final Store store;
    final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final Map<String, List<String>> types = new HashMap<String, List<String>>();
    private final List<HttpServer> servers = new ArrayList<HttpServer>();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    final LiveHub hub;
    private FrameServer frames;
    private SocksRelay socks;

    interface Handler {
        Reply handle(Req r) throws Exception;
    }

    /** thrown by a handler that needs a signed-in user when the request has none: answered as "session ended" */
    static final class NeedLogin extends RuntimeException {
    }

    private StandInServer() throws IOException {
        store = new Store(resource("seed.json"));
        loadTypes();
        hub = new LiveHub(store);
        Routes.install(this);
    }

    // ---- life cycle ----

    /** Starts the stand-in on loopback; does nothing when it already runs in this JVM. */
    public static synchronized void start() {
        if (instance != null || System.getProperties().get(RUNNING) != null) return;
        try {
            StandInServer s = new StandInServer();
            s.bind();
            instance = s;
            System.getProperties().put(RUNNING, s);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start: " + e, e);
        }
    }

    /** Stops the stand-in started by this class loader. */
    public static synchronized void stop() {
        Object running = System.getProperties().get(RUNNING);
        if (running instanceof StandInServer) {
            ((StandInServer) running).unbind();
        } else if (running != null) {
            call(running, "unbind");
        }
        System.getProperties().remove(RUNNING);
        instance = null;
    }

    public static boolean isRunning() {
        return System.getProperties().get(RUNNING) != null;
    }

    /** For tests only: marks the order submitted with this rand as paid and grants what it bought. */
    public static boolean markPaid(String rand) {
        Object running = System.getProperties().get(RUNNING);
        if (running == null) return false;
        Object r = running instanceof StandInServer ? ((StandInServer) running).paid(rand) : call(running, "paid", rand);
        return Boolean.TRUE.equals(r);
    }

    /** The code the stand-in "sent by SMS" to this phone (the stand-in has no SMS gateway; tests and the log read it here). */
    public static String smsCode(String phone) {
        Object running = System.getProperties().get(RUNNING);
        if (running == null) return null;
        Object r = running instanceof StandInServer ? ((StandInServer) running).code(phone) : call(running, "code", phone);
        return (String) r;
    }

    /**
     * For tests only: the server stops serving the app builds whose API version (their "ServerVersion" header)
     * is below this one, as when an old release is retired; null serves every version again.
     */
    public static void refuseServerVersionsBelow(String version) {
        Object running = System.getProperties().get(RUNNING);
        if (running instanceof StandInServer) ((StandInServer) running).minServerVersion(version);
        else if (running != null) call(running, "minServerVersion", version);
    }

    void minServerVersion(String version) {
        synchronized (store) {
            if (version == null) store.config.remove("minServerVersion");
            else store.config.addProperty("minServerVersion", version);
        }
    }

    /** the app's "app error" answer (rtn 8888, type 1: shown, then the app closes) to a build whose API version is retired */
    private Reply retired(Req r) {
        String min;
        synchronized (store) {
            min = store.config.has("minServerVersion") ? store.config.get("minServerVersion").getAsString() : null;
        }
        String v = r.exchange.getRequestHeaders().getFirst("ServerVersion");
        if (min == null || v == null || Double.parseDouble(v) >= Double.parseDouble(min)) return null;
        JsonObject err = new JsonObject();
        err.addProperty("errMsg", "This version (" + v + ") is no longer supported. Please install the latest release.");
        err.addProperty("type", 1);
        Reply reply = Reply.ok(err);
        reply.json.addProperty("rtn", Reply.RTN_APP_ERROR);
        reply.json.addProperty("msg", "version retired");
        return reply;
    }

    Object paid(String rand) {
        return Routes.markPaid(this, rand);
    }

    Object code(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** calls a method of the instance another class loader made (Robolectric runs each sandbox in its own loader) */
    private static Object call(Object target, String name, Object... args) {
        try {
            for (Method m : target.getClass().getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    m.setAccessible(true);
                    return m.invoke(target, args);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server running on " + ADDRESS + " (ports 80, 443, 8080, 8088, 9096, 7004, 59799, "
                + FRAME_PORT + ", socks " + SOCKS_PORT + "); Ctrl-C to stop");
        Thread.currentThread().join();
    }

    private void bind() throws IOException {
        HttpHandler h = new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        };
        for (int port : HTTP_PORTS) {
            HttpServer s = HttpServer.create(new InetSocketAddress(ADDRESS, port), 64);
            s.createContext("/", h);
            s.setExecutor(pool);
            s.start();
            servers.add(s);
        }
        SSLContext ssl = tls();
        if (ssl != null) {
            HttpsServer s = HttpsServer.create(new InetSocketAddress(ADDRESS, HTTPS_PORT), 64);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", h);
            s.setExecutor(pool);
            s.start();
            servers.add(s);
        }
        frames = new FrameServer(hub, FRAME_PORT);
        frames.start();
        socks = new SocksRelay(SOCKS_PORT);
        socks.start();
    }

    void unbind() {
        for (HttpServer s : servers) s.stop(0);
        servers.clear();
        if (frames != null) frames.close();
        if (socks != null) socks.close();
        hub.close();
        pool.shutdownNow();
    }

    /** the server key made by tools/test-tls.sh (target/test-tls/server.p12, or -Dstandin.keystore) */
    private static SSLContext tls() {
        String path = System.getProperty("standin.keystore", "target/test-tls/server.p12");
        File f = new File(path);
        if (!f.isFile()) {
            System.err.println("[standin] no " + path + ": HTTPS not served (run tools/test-tls.sh)");
            return null;
        }
        try {
            char[] pass = System.getProperty("standin.keystorePassword", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
            InputStream in = new FileInputStream(f);
            try {
                ks.load(in, pass);
            } finally {
                in.close();
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, pass);
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (Exception e) {
            System.err.println("[standin] HTTPS not served: " + e);
            return null;
        }
    }

    static InputStream resource(String name) throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("/standin/" + name);
        if (in == null) throw new IOException("missing resource standin/" + name);
        return in;
    }

    /** standin/types.txt: each endpoint path and the app's type its answer's data is read as */
    private void loadTypes() throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(resource("types.txt"), "UTF-8"));
        try {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.startsWith("#") || line.trim().length() == 0) continue;
                String[] p = line.split("\t");
                if (p.length < 2) continue;
                List<String> l = types.get(p[0]);
                if (l == null) {
                    l = new ArrayList<String>();
                    types.put(p[0], l);
                }
                l.add(p[1]);
            }
        } finally {
            r.close();
        }
    }

    // ---- dispatch ----

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        Req r = null;
        try {
            r = new Req(ex);
            authenticate(r);
            reply = retired(r);
            if (reply == null) {
                Handler h = routes.get(r.path);
                if (h == null && r.path.endsWith("/") && r.path.length() > 1) h = routes.get(r.path.substring(0, r.path.length() - 1));
                if (h == null) h = Routes.fallback(this, r);
                reply = h.handle(r);
            }
        } catch (NeedLogin e) {
            reply = r != null && r.kickedOut ? Reply.error(Reply.RTN_KICKED_OUT, "signed in on another device")
                    : Reply.error(Reply.RTN_SESSION_INVALID, "session ended, please sign in again");
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(Reply.RTN_UNKNOWN, String.valueOf(e));
        }
        if (reply == null) reply = Reply.status(404, "no such endpoint");
        if (reply.json != null && reply.shape && r != null) shapeData(r.path, reply.json);
        byte[] body = reply.bytes();
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private void authenticate(Req r) {
        String sid = r.cookies.get("sessionid");
        long uid = Store.toLong(r.cookies.get("userid"));
        if (sid == null || sid.length() == 0) return;
        synchronized (store) {
            Long owner = store.sessions.get(sid);
            if (owner != null && owner == uid) r.uid = uid;
            else if (store.kicked.containsKey(sid)) r.kickedOut = true;
            else r.staleSession = true;
        }
    }

    private void shapeData(String path, JsonObject json) {
        if (json.get("rtn") == null || json.get("rtn").getAsInt() != 0) return;
        JsonElement data = json.get("data");
        List<String> names = types.get(path);
        if (names == null || data == null || data.isJsonNull()) return;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = StandInServer.class.getClassLoader();
        JsonElement merged = null;
        for (String n : names) {
            Type t = Shaper.parse(n, StandInServer.class.getClassLoader());
            if (t == null) t = Shaper.parse(n, loader);
            if (t == null) continue;
            JsonElement s = Shaper.shape(t, data);
            if (merged == null || !merged.isJsonObject() || !s.isJsonObject()) {
                if (merged == null) merged = s;
            } else {
                for (Map.Entry<String, JsonElement> e : s.getAsJsonObject().entrySet()) {
                    if (!merged.getAsJsonObject().has(e.getKey())) merged.getAsJsonObject().add(e.getKey(), e.getValue());
                }
            }
        }
        if (merged != null) json.add("data", merged);
    }

    /** an answer: either a Resp-style JSON object {rtn, data, msg} (laid out by Shaper) or raw bytes */
    static final class Reply {
        static final int RTN_SESSION_INVALID = 11;
        static final int RTN_KICKED_OUT = 12;
        static final int RTN_UNKNOWN = 500;
        static final int RTN_APP_ERROR = 8888;
        int status = 200;
        String contentType = "application/json;charset=UTF-8";
        JsonObject json;
        byte[] raw;
        boolean shape = true;

        static Reply ok(JsonElement data) {
            Reply r = new Reply();
            r.json = new JsonObject();
            r.json.addProperty("rtn", 0);
            r.json.add("data", data == null ? JsonNull.INSTANCE : data);
            r.json.addProperty("msg", "ok");
            return r;
        }

        static Reply ok() {
            return ok(new JsonObject());
        }

        /** a business error: the app's RespCallback reads data as a String for most codes */
        static Reply error(int rtn, String msg) {
            Reply r = new Reply();
            r.json = new JsonObject();
            r.json.addProperty("rtn", rtn);
            // for 13, 4013 and 502 RespCallback reads data as the endpoint's own type: no data then
            r.json.add("data", rtn == 13 || rtn == 4013 || rtn == 502 ? JsonNull.INSTANCE : new JsonPrimitive(msg));
            r.json.addProperty("msg", msg);
            return r;
        }

        static Reply json(JsonElement any) {
            Reply r = new Reply();
            r.raw = any.toString().getBytes(java.nio.charset.Charset.forName("UTF-8"));
            return r;
        }

        static Reply text(String s, String type) {
            Reply r = new Reply();
            r.raw = s.getBytes(java.nio.charset.Charset.forName("UTF-8"));
            r.contentType = type;
            return r;
        }

        static Reply bytes(byte[] b, String type) {
            Reply r = new Reply();
            r.raw = b;
            r.contentType = type;
            return r;
        }

        static Reply status(int code, String msg) {
            Reply r = text(msg, "text/plain;charset=UTF-8");
            r.status = code;
            return r;
        }

        byte[] bytes() {
            if (raw != null) return raw;
            return json.toString().getBytes(java.nio.charset.Charset.forName("UTF-8"));
        }
    }
}
