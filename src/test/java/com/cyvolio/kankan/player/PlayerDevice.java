package com.cyvolio.kankan.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.cyvolio.kankan.player.core.videoview.XCKanKanVideoView;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.rules.TemporaryFolder;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * The parts of the device the player stands on, for the player's tests: the window system hands the video view
 * its surface (Robolectric never creates one), and the decoder (libmediaplayer_jni, which cannot be had: its
 * natives do nothing here) sends its events the way the native side does, through MediaPlayer.postEventFromNative.
 */
public final class PlayerDevice {

    public static final int MEDIA_PREPARED = 1;
    public static final int MEDIA_PLAYBACK_COMPLETE = 2;
    public static final int MEDIA_INFO = 200;
    public static final int MEDIA_INFO_VIDEO_PLAYING_START = 1002;

    private PlayerDevice() {
    }

    /** A player test's device (@Rule): its id and the server stand-in, and a storage folder for its video files. */
    public static final class Storage extends TemporaryFolder {
        @Override
        protected void before() throws Throwable {
            AppHost.giveDeviceId();
            AppHost.startServer();
            super.before();
        }

        /** a video file of this size on the device's storage */
        public File videoFile(String name, int size) throws IOException {
            File f = new File(getRoot(), name);
            FileOutputStream out = new FileOutputStream(f);
            out.write(new byte[size]);
            out.close();
            return f;
        }
    }

    /** the first video view under root */
    public static XCKanKanVideoView videoView(View root) {
        if (root instanceof XCKanKanVideoView) {
            return (XCKanKanVideoView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                XCKanKanVideoView v = videoView(g.getChildAt(i));
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** the window system creates the video view's surface */
    public static void surfaceCreated(XCKanKanVideoView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
            c.surfaceCreated(holder);
        }
        idle();
    }

    /** the decoder of the view's current player sends an event */
    public static void event(XCKanKanVideoView view, int what, int arg1, int arg2) {
        try {
            Object wrapper = field(XCKanKanVideoView.class, "mMediaPlayer").get(view);
            if (wrapper == null) {
                throw new AssertionError("the video view opened no player");
            }
            Object player = field(wrapper.getClass(), "mMediaPlayer").get(wrapper);
            Method post = com.alnolia.media.MediaPlayer.class.getDeclaredMethod("postEventFromNative",
                    Object.class, int.class, int.class, int.class, Object.class);
            post.setAccessible(true);
            post.invoke(null, new WeakReference<Object>(player), what, arg1, arg2, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        idle();
    }

    /** what the video view handed the decoder to open */
    public static String openedUri(XCKanKanVideoView view) {
        try {
            Object uri = field(XCKanKanVideoView.class, "mUri").get(view);
            return uri == null ? null : uri.toString();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void prepared(XCKanKanVideoView view) {
        event(view, MEDIA_PREPARED, 0, 0);
    }

    /** the user, with auto-rotate on, turns the phone from upright to its side: the orientation sensor reports it */
    public static void turnToLandscape(View playerView) {
        Settings.System.putInt(AppHost.app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        try {
            OrientationEventListener sensor = (OrientationEventListener) field(playerView.getClass(), "mOrientationEventListener").get(playerView);
            sensor.onOrientationChanged(0);
            sensor.onOrientationChanged(270);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        idle();
    }

    /**
     * The decoder's playing position, length and play state, which the device reports; a seek moves the position
     * (tests that play on: @Config(shadows = Decoder.class)).
     */
    @Implements(com.alnolia.media.MediaPlayer.class)
    public static final class Decoder {
        public static int positionMs;
        public static int durationMs;
        public static boolean playing;

        @Implementation
        protected int getCurrentPosition() {
            return positionMs;
        }

        @Implementation
        protected int getDuration() {
            return durationMs;
        }

        @Implementation
        protected boolean isPlaying() {
            return playing;
        }

        @Implementation
        protected void _start() {
            playing = true;
        }

        @Implementation
        protected void _pause() {
            playing = false;
        }

        @Implementation
        protected void _seekTo(int msec) {
            positionMs = msec;
        }
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
