// Stand-in for the app's live message server that com.quavelio.livestream.message.MessageClient talks to
// over xSocket: the server side of the same framing (each message a 4-byte big-endian length, then the UTF-8
// JSON text). It speaks LiveSession's messages: LOGIN (bs 1) with the magic the /portal answer issued is
// answered by LOGIN_REPLY (bs 2, status 0, or 1 for a wrong magic); HEARTBEAT (bs 13) by PING_ACK (bs 14);
// PLAYER_INFO, JOIN_RESULT, MULTI_START, LEAVE, JOIN_REJECTED and PUSH_HOST are acknowledged with the status
// reply (bs + 1) and passed on to every other member of the same session (its "sn"), so what one member sends
// reaches the others.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class FrameServer extends Thread {

    /** uid -> magic issued by the portal */
    static final ConcurrentHashMap<String, String> MAGIC = new ConcurrentHashMap<String, String>();

    private final ServerSocket server;
    private final List<Member> members = new CopyOnWriteArrayList<Member>();

    FrameServer(LiveHub hub, int port) throws IOException {
        super("standin-frames");
        setDaemon(true);
        server = new ServerSocket(port, 50, InetAddress.getByName(StandInServer.ADDRESS));
    }

    private final class Member extends Thread {
        final Socket socket;
        final DataOutputStream out;
        String sn;
        int uid;
        boolean loggedIn;

        Member(Socket s) throws IOException {
            super("standin-frame-member");
            setDaemon(true);
            socket = s;
            out = new DataOutputStream(s.getOutputStream());
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int len = in.readInt();
                    if (len < 0 || len > (1 << 20)) break;
                    byte[] b = new byte[len];
                    in.readFully(b);
                    onMessage(this, new String(b, "UTF-8"));
                }
            } catch (IOException ignored) {
                // closed by the client
            } finally {
                members.remove(this);
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        synchronized void send(JsonObject json) {
            try {
                byte[] b = json.toString().getBytes("UTF-8");
                // one write per frame: MessageClient decodes whole frames from each read
                java.nio.ByteBuffer frame = java.nio.ByteBuffer.allocate(4 + b.length);
                frame.putInt(b.length).put(b);
                out.write(frame.array());
                out.flush();
            } catch (IOException e) {
                members.remove(this);
            }
        }
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try {
                Member m = new Member(server.accept());
                members.add(m);
                m.start();
            } catch (IOException e) {
                if (server.isClosed()) return;
            }
        }
    }

    private void onMessage(Member from, String text) {
        JsonObject json;
        try {
            json = new JsonParser().parse(text).getAsJsonObject();
        } catch (Exception e) {
            return;
        }
        int bs = json.has("bs") ? json.get("bs").getAsInt() : 0;
        JsonObject reply = new JsonObject();
        reply.addProperty("tm", System.currentTimeMillis());
        switch (bs) {
            case 1: { // LOGIN: mode 0 joins, mode 1 leaves
                from.uid = json.has("uid") ? json.get("uid").getAsInt() : 0;
                from.sn = json.has("sn") ? json.get("sn").getAsString() : "";
                int mode = json.has("mode") ? json.get("mode").getAsInt() : 0;
                String magic = json.has("magic") && !json.get("magic").isJsonNull() ? json.get("magic").getAsString() : "";
                boolean ok = magic.equals(MAGIC.get(String.valueOf(from.uid)));
                from.loggedIn = ok && mode == 0;
                reply.addProperty("bs", 2);
                reply.addProperty("status", ok ? 0 : 1);
                from.send(reply);
                return;
            }
            case 13: // HEARTBEAT
                reply.addProperty("bs", 14);
                reply.addProperty("status", from.loggedIn ? 0 : 1);
                from.send(reply);
                return;
            case 3:
            case 5:
            case 7:
            case 9:
            case 11:
            case 15: {
                reply.addProperty("bs", bs + 1);
                reply.addProperty("status", from.loggedIn ? 0 : 1);
                from.send(reply);
                if (!from.loggedIn) return;
                json.addProperty("uid", from.uid);
                List<Member> others = new ArrayList<Member>();
                for (Member m : members) {
                    if (m != from && m.loggedIn && from.sn.equals(m.sn)) others.add(m);
                }
                for (Member m : others) m.send(json);
                return;
            }
            default:
                // status replies (even bs) from clients need no answer
        }
    }

    void close() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Member m : members) {
            try {
                m.socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
