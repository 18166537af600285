package com.quavelio.starspace.http.busimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.boot.SplashActivity;
import com.quavelio.starspace.receiver.ReportReceiver;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.misc.JobFlows;
import com.quavelio.starspace.testsupport.misc.StandInState;
import com.quavelio.starspace.testsupport.misc.WebPages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

/** Job 55: stats are queued and posted when the report alarm fires; an uncaught error restarts the app. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MiscStatsJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void queuedStatsArePostedAndACrashSchedulesARestart() throws Exception {
        AppHost host = new AppHost();
        Activity home = JobFlows.meTab(host, JobFlows.USER_PHONE);
        Activity page = host.click(home.findViewById(R.id.miv_ticket_info));
        int queued = StatApi.listTask.size();
        WebPages.navigate(host, page, "vstar://pay?starUserId=1001");   // a counted function (VIP pay from H5)
        assertTrue(StatApi.listTask.size() > queued);

        // the report alarm HomeAct set fires
        ShadowAlarmManager alarms = shadowOf((AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm report = alarm(alarms, ReportReceiver.ACTION, null);
        assertEquals(ReportReceiver.STAT_INTERVAL_TIME, report.interval);
        report.operation.send();
        host.follow(1000);
        List<String> posted = null;
        for (int i = 0; i < 50 && (posted == null || posted.isEmpty()); i++) {
            Thread.sleep(100);
            posted = StandInState.find("stats", "path", "stats.example/vip");
        }
        assertEquals(1, posted.size());
        // the H5 pay event of this user, in the queued list the receiver posted
        assertTrue(posted.get(0), posted.get(0).contains("\\\"u2\\\":\\\"h5\\\""));
        assertTrue(posted.get(0), posted.get(0).contains("\\\"u7\\\":\\\"2001\\\""));
        assertEquals(0, StatApi.listTask.size());

        // an uncaught error, handed to the process's handler (the crash reporter's, which hands it on to the
        // AppExceptionHandler SZApp installed): the app's restart at the splash is scheduled
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("made-up failure"));
        Intent restart = shadowOf(alarm(alarms, null, SplashActivity.class.getName()).operation).getSavedIntent();
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    private static ShadowAlarmManager.ScheduledAlarm alarm(ShadowAlarmManager alarms, String action, String component) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent i = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
            if (i != null && (action == null || action.equals(i.getAction()))
                    && (component == null || (i.getComponent() != null && component.equals(i.getComponent().getClassName())))) {
                return a;
            }
        }
        throw new AssertionError("no alarm for " + action + " " + component);
    }
}
