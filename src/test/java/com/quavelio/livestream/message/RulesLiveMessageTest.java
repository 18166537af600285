/*
 * Runs MessageClient against a plain ServerSocket on the loopback address to check the channel's
 * framing: the test writes length-prefixed frames by hand and reads the client's own frame back
 * with DataInputStream. ServerAddress's static host and port are pointed at the test socket before
 * each test. The listeners collect connect results and messages into lists, and waitFor polls
 * those lists while idling the main looper so queued callbacks run.
 */
package com.quavelio.livestream.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavelio.starspace.testsupport.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Framing of the live message channel: each message is a 4-byte big-endian length and its
 * UTF-8 bytes, both ways; several messages may arrive in one read.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RulesLiveMessageTest {

    private ServerSocket server;
    private MessageClient client;

    @Before
    public void listen() throws Exception {
        AppHost.giveDeviceId();
        AppHost.app();
        // Port 0 lets the system pick a free port, with a backlog of 1 and bound to loopback only;
        // the client is then aimed at it through ServerAddress's static fields.
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        ServerAddress.host = "127.0.0.1";
        ServerAddress.port = server.getLocalPort();
    }

    @After
    public void close() throws Exception {
        // The client may be null if the test failed before creating it.
        if (client != null) {
            client.close();
        }
        server.close();
    }

    /**
     * Builds the bytes the channel carries: for each message a 4-byte length in ByteBuffer's
     * default big-endian order, then its UTF-8 bytes. For example frame("") is four zero bytes,
     * and a 50-character ASCII message gives 54 bytes.
     */
    private static byte[] frame(String... messages) throws Exception {
        int size = 0;
        for (String m : messages) {
            size += 4 + m.getBytes("UTF-8").length;
        }
        ByteBuffer b = ByteBuffer.allocate(size);
        for (String m : messages) {
            byte[] bytes = m.getBytes("UTF-8");
            b.putInt(bytes.length).put(bytes);
        }
        return b.array();
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 s, until the list holds n items; it returns quietly
     * on timeout, so the asserts after it report any failure.
     */
    private static void waitFor(List<?> list, int n) throws InterruptedException {
        for (int i = 0; i < 100 && list.size() < n; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void framesAreSplitOnReceiptAndLengthPrefixedOnSend() throws Exception {
        final List<Integer> results = new ArrayList<Integer>();
        final List<String> received = new ArrayList<String>();
        client = new MessageClient();
        client.setConnectionListener(new MessageClient.ConnectionListener() {
            @Override
            public void onConnectResult(int result) {
                results.add(result);
            }

            @Override
            public void onDisconnected() {
            }
        });
        client.setMessageListener(new MessageClient.OnMessageListener() {
            @Override
            public void onMessage(String message) {
                received.add(message);
            }
        });
        client.connect();
        Socket peer = server.accept();
        waitFor(results, 1);
        assertEquals(ConnectResult.SUCCESS, (int) results.get(0));

        // two comments in one write, an empty frame (dropped), then a frame split across two writes
        OutputStream out = peer.getOutputStream();
        // The empty third frame is just a length of zero; only two messages arrive, so it is
        // dropped.
        byte[] two = frame("{\"type\":1,\"text\":\"hello\"}", "{\"type\":1,\"text\":\"second\"}", "");
        out.write(two);
        out.flush();
        waitFor(received, 2);
        assertEquals(2, received.size());
        assertEquals("{\"type\":1,\"text\":\"hello\"}", received.get(0));
        assertEquals("{\"type\":1,\"text\":\"second\"}", received.get(1));

        // A header announcing 50 bytes followed by only one of them: no message may be delivered
        // yet, so waitFor runs its full wait and the count stays at 2.
        out.write(new byte[]{0, 0, 0, 50, 'x'});
        out.flush();
        waitFor(received, 3);
        assertEquals(2, received.size());
        String split = "x" + new String(new char[49]).replace('\0', 'y');
        // frame(split) is 54 bytes; offset 5 skips the header and the 'x' already sent, so these
        // 49 bytes complete the 50-byte body.
        out.write(frame(split), 5, 49);
        out.flush();
        waitFor(received, 3);
        assertEquals(split, received.get(2));

        // The client's frame is read back the same way: '好' takes 3 UTF-8 bytes and ' comment' 8,
        // so the length must be 11, counting bytes, not characters.
        client.send("好 comment");
        DataInputStream in = new DataInputStream(peer.getInputStream());
        int length = in.readInt();
        byte[] body = new byte[length];
        in.readFully(body);
        assertEquals("好 comment".getBytes("UTF-8").length, length);
        assertEquals("好 comment", new String(body, "UTF-8"));
        peer.close();
    }

    @Test
    public void noServerGivesAFailedConnect() throws Exception {
        // With the listening socket closed before connect, the connect attempt fails and the
        // listener gets FAILURE.
        server.close();
        final List<Integer> results = new ArrayList<Integer>();
        client = new MessageClient();
        client.setConnectionListener(new MessageClient.ConnectionListener() {
            @Override
            public void onConnectResult(int result) {
                results.add(result);
            }

            @Override
            public void onDisconnected() {
            }
        });
        client.connect();
        waitFor(results, 1);
        assertEquals(ConnectResult.FAILURE, (int) results.get(0));
    }
}
