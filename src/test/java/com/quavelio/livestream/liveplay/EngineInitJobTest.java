package com.quavelio.livestream.liveplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.quavelio.livestream.env.AppEnvironment;
import com.quavelio.livestream.liveplay.stateManage.RecorderConfigurator;
import com.quavelio.livestream.network.NetMonitor;
import com.quavelio.livestream.network.NetworkHelper;
import com.quavelio.livestream.report.EventStore;
import com.quavelio.livestream.report.ReportManager;
import com.quavelio.livestream.utils.DeviceUtil;
import com.quavelio.starspace.testsupport.AppHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowApplication;

/**
 * Job: the live engine as SZApp's start leaves it: the engine's environment holds the app, one
 * connectivity monitor is registered, the recorder is configured from the screen and follows its preferences,
 * and the remote configuration was fetched from the server stand-in into the engine's own preferences.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EngineInitJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void appStartInitialisesTheEngine() throws Exception {
        new AppHost().launch();
        Application app = AppHost.app();

        assertSame(app, AppEnvironment.getApplication());
        assertSame(app, AppEnvironment.getContext());
        assertNotNull(NetworkHelper.getInstance());

        int monitors = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof NetMonitor) {
                monitors++;
                assertTrue(w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
        assertEquals(1, monitors);

        // the recorder's quality comes from the screen; a changed bitrate preference (kbps) reaches it
        assertEquals(DeviceUtil.getScreenWidth(), RecorderConfigurator.quality.width);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putString("video_bitrate", "800").commit();
        assertEquals(800000, RecorderConfigurator.quality.bitrate);

        // the device lists of the stand-in's remote configuration name no model: no GL record/beauty, no HD
        SharedPreferences engine = app.getSharedPreferences("RtmpPreference", Context.MODE_PRIVATE);
        for (int i = 0; i < 100 && !engine.contains("support_hq"); i++) {
            Thread.sleep(100);
        }
        assertEquals(-1, engine.getInt("opengl_record", 0));
        assertEquals(-1, engine.getInt("opengl_beauty", 0));
        assertFalse(engine.getBoolean("support_hq", true));
        assertTrue(LivePlaySDK.getInstance().isSupportRecordMode());

        // a stream event stored while the report is on its way to the stand-in stays for the next report
        ReportManager.reportRtmpEvent(1, 0, 0);
        ReportManager.reportDeviceInfo();
        ReportManager.reportRtmpEvent(3, 0, 0);
        for (int i = 0; i < 100 && storedEvents().contains("event_rtmp_connect_succ"); i++) {
            Thread.sleep(100);
        }
        assertFalse(storedEvents().contains("event_rtmp_connect_succ"));
        assertTrue(storedEvents().contains("event_rtmp_publish_stop"));
    }

    private static String storedEvents() throws Exception {
        EventStore store = EventStore.getInstance(AppEnvironment.getContext());
        store.open();
        JSONObject events = store.queryEvents();
        store.close();
        return String.valueOf(events);
    }
}
