package com.quavelio.livestream.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavelio.livestream.liveplay.LivePlayBuild;
import com.quavelio.livestream.liveplay.LivePlaySDK;
import com.quavelio.livestream.liveplay.stateManage.StateFlags;
import com.quavelio.livestream.player.VideoView;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.live.LiveUi;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Job: a signed-in viewer joins the cyber-star live "Late night chat" (8004) through the engine: the
 * play address comes from the server stand-in's live detail, the engine's player state flags follow the player's
 * life, and the engine's message session gets its endpoint from the stand-in's portal, logs in at the stand-in's
 * framed message server, sends a message the other member of the live receives, and receives that member's
 * messages. The other member is the live's host on a second connection of its own.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EngineViewerJobTest {

    private static final int CREATED = 4;
    private static final int PLAYING = 131072;
    private static final int STOPPED = 2048;

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void viewerPlaysTheLiveAndTalksOnItsMessageChannel() throws Exception {
        AppHost host = new AppHost();
        HomeAct home = LiveUi.signIn(host, "13800000002");
        final int uid = (int) Global.getUser().getUid();
        Matcher session = Pattern.compile("sessionid=([^;]+)").matcher(Global.getCookie());
        assertTrue(session.find());

        // the live's play address, as the stand-in holds it
        final List<VideoDetail> details = new ArrayList<VideoDetail>();
        LiveManager.queryVideoDetail("8004", new RespCallback<VideoDetail>() {
            @Override
            public void onSuccess(VideoDetail data) {
                details.add(data);
            }
        });
        host.follow(AppHost.QUIET_MS);
        assertEquals(1, details.size());
        String playUrl = details.get(0).playAddr.get(0).url;
        assertEquals("rtmp://live.example/live/8004", playUrl);

        // the player: created, playing, paused, resumed, stopped, destroyed
        VideoView video = new VideoView(home);
        video.setVisibility(View.GONE);
        LivePlaySDK sdk = LivePlaySDK.getInstance();
        sdk.onCreate(LivePlayBuild.getInstance().setContext(home).setVideoView(video).setRtmp_url_play_tcp(playUrl).build());
        assertTrue(StateFlags.hasFlags(CREATED));
        assertFalse(StateFlags.hasFlags(PLAYING));
        sdk.start();
        assertTrue(StateFlags.hasFlags(PLAYING));
        assertEquals(View.VISIBLE, video.getVisibility());
        sdk.onPause();
        assertTrue(StateFlags.hasFlags(STOPPED));
        assertFalse(StateFlags.hasFlags(PLAYING));
        sdk.onResume();
        assertTrue(StateFlags.hasFlags(PLAYING));
        assertFalse(StateFlags.hasFlags(STOPPED));

        // the message session: portal, framed server, login
        final List<String> events = new ArrayList<String>();
        LiveSession.getInstance().startSingle(uid, session.group(1), "8004", new SingleLiveListener() {
            @Override
            public void onPlayerInfo(String nickname, String headUrl, int mode, String vid, int playerUid) {
                events.add("player " + nickname + " " + vid + " " + playerUid);
            }

            @Override
            public void onPlayerLeft(int playerUid, int multi, LiveSession.PlayInfo[] infos) {
                events.add("left " + playerUid);
            }

            @Override
            public void onStatusChanged(int status, int type) {
                events.add("status " + status + " " + type);
            }

            @Override
            public void onConnected() {
                events.add("connected");
            }

            @Override
            public void onConnectionLost() {
                events.add("lost");
            }

            @Override
            public void onMultiJoined(int juid, int multi, LiveSession.PlayInfo[] infos) {
                events.add("multi " + juid + " " + infos[0].nickname + " " + infos[0].playUrl);
            }
        });
        waitFor(events, "connected");

        // the host joins the same live on its own connection
        Socket hostLink = new Socket("msg.liveapp.example", 39299);
        hostLink.setSoTimeout(20000);
        DataOutputStream out = new DataOutputStream(hostLink.getOutputStream());
        DataInputStream in = new DataInputStream(hostLink.getInputStream());
        send(out, "{\"bs\":1,\"uid\":1004,\"sn\":\"8004\",\"mode\":0,\"magic\":\"" + portalMagic(1004) + "\"}");
        assertEquals(0, read(in).get("status").getAsInt());

        // what the host sends reaches the viewer
        send(out, "{\"bs\":3,\"nickname\":\"Tao Tao\",\"headurl\":\"\",\"mode\":1,\"vid\":\"8004\"}");
        assertEquals(4, read(in).get("bs").getAsInt());
        waitFor(events, "player Tao Tao 8004 1004");
        send(out, "{\"bs\":7,\"juid\":1004,\"multi\":1,\"plays\":[{\"uid\":1004,\"nk\":\"Tao Tao\",\"role\":1,\"play\":\""
                + playUrl + "\"}]}");
        read(in);
        waitFor(events, "multi 1004 Tao Tao " + playUrl);

        // what the viewer sends reaches the host, stamped with the viewer's id, and the server acknowledges it
        LiveSession.getInstance().sendPlayerInfo("Leo", "", 1, 1004);
        JsonObject got = read(in);
        assertEquals(3, got.get("bs").getAsInt());
        assertEquals("Leo", got.get("nickname").getAsString());
        assertEquals(uid, got.get("uid").getAsInt());
        waitFor(events, "status 0 4");

        // the host leaves the live; the viewer hears of it
        send(out, "{\"bs\":9,\"multi\":0,\"plays\":[]}");
        waitFor(events, "left 1004");
        hostLink.close();
        LiveSession.getInstance().leaveSession();

        sdk.stop();
        assertEquals(View.GONE, video.getVisibility());
        sdk.onDestroy();
        assertEquals(0, StateFlags.getFlags());
    }

    /** the magic the stand-in's portal issues to a member (the same portal the engine asks) */
    private static String portalMagic(int uid) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10:59799/portal?uid=" + uid + "&session=host&sn=8004")
                .openConnection();
        InputStream is = c.getInputStream();
        String body = new Scanner(is, "UTF-8").useDelimiter("\\A").next();
        is.close();
        JsonObject o = new JsonParser().parse(body).getAsJsonObject();
        assertEquals(0, o.get("rnt").getAsInt());
        return o.get("magic").getAsString();
    }

    private static void send(DataOutputStream out, String json) throws Exception {
        byte[] b = json.getBytes("UTF-8");
        out.writeInt(b.length);
        out.write(b);
        out.flush();
    }

    private static JsonObject read(DataInputStream in) throws Exception {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return new JsonParser().parse(new String(b, "UTF-8")).getAsJsonObject();
    }

    /** runs the main looper, its clock in step with real time (heartbeats, retries), until the event came */
    private static void waitFor(List<String> events, String event) throws InterruptedException {
        for (int i = 0; i < 400 && !events.contains(event); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(events + " lacks " + event, events.contains(event));
    }
}
