// Stand-in for the app's servers at fixed IP addresses (e.g. the live portal http://203.0.113.10:59799 in
// com.quavelio.livestream.live.PortalFetchTask): a SOCKS relay on 127.0.0.1:1080 that carries every
// connection it is asked for to the same port on loopback, where the stand-in answers. The run's JVM sends
// the connections to IP literals here through its own setting (-DsocksProxyHost=127.0.0.1
// -DsocksProxyPort=1080, with -DsocksNonProxyHosts and -Dhttp.nonProxyHosts listing the host names, which
// the hosts file already points at loopback); no fixed address is ever connected to.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

final class SocksRelay extends Thread {

    private final ServerSocket server;

    SocksRelay(int port) throws IOException {
        super("standin-socks");
        setDaemon(true);
        server = new ServerSocket(port, 50, InetAddress.getByName(StandInServer.ADDRESS));
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try {
                final Socket client = server.accept();
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                }, "standin-socks-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (server.isClosed()) return;
            }
        }
    }

    private void serve(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            int version = in.readUnsignedByte();
            int port;
            if (version == 5) {
                int methods = in.readUnsignedByte();
                in.readFully(new byte[methods]);
                // Method 0 is chosen whatever methods the client offered, whereas a standard
                // SOCKS5 server answers 0xFF when none of them is acceptable.
                out.write(new byte[]{5, 0}); // no authentication
                out.flush();
                in.readUnsignedByte(); // version
                int cmd = in.readUnsignedByte();
                in.readUnsignedByte(); // reserved
                int atyp = in.readUnsignedByte();
                if (atyp == 1) in.readFully(new byte[4]);
                else if (atyp == 3) in.readFully(new byte[in.readUnsignedByte()]);
                else if (atyp == 4) in.readFully(new byte[16]);
                port = in.readUnsignedShort();
                if (cmd != 1) {
                    out.write(new byte[]{5, 7, 0, 1, 0, 0, 0, 0, 0, 0});
                    client.close();
                    return;
                }
            } else if (version == 4) {
                in.readUnsignedByte(); // command: connect
                port = in.readUnsignedShort();
                // The SOCKS4 destination IP is discarded as well, and the command byte is not
                // checked, so a bind request is served as a connect.
                in.readFully(new byte[4]);
                while (in.readUnsignedByte() != 0) {
                    // user id, up to NUL
                }
            } else {
                client.close();
                return;
            }
            Socket target = new Socket();
            try {
                target.connect(new InetSocketAddress(InetAddress.getByName(StandInServer.ADDRESS), port), 5000);
            } catch (IOException e) {
                out.write(version == 5 ? new byte[]{5, 5, 0, 1, 0, 0, 0, 0, 0, 0} : new byte[]{0, 91, 0, 0, 0, 0, 0, 0});
                client.close();
                return;
            }
            if (version == 5) out.write(new byte[]{5, 0, 0, 1, 127, 0, 0, 1, (byte) (port >> 8), (byte) port});
            else out.write(new byte[]{0, 90, (byte) (port >> 8), (byte) port, 127, 0, 0, 1});
            out.flush();
            pipe(target.getInputStream(), out, client, target);
            pipe(in, target.getOutputStream(), client, target);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void pipe(final InputStream from, final OutputStream to, final Socket a, final Socket b) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[8192];
                try {
                    int n;
                    while ((n = from.read(buf)) > 0) {
                        to.write(buf, 0, n);
                        to.flush();
                    }
                } catch (IOException ignored) {
                } finally {
                    try {
                        a.close();
                    } catch (IOException ignored) {
                    }
                    try {
                        b.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }, "standin-socks-pipe");
        t.setDaemon(true);
        t.start();
    }

    void close() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }
}
