/*
 * Drives one signed-in session through the settings screens in a fixed order, each step starting
 * from the SettingActivity reached through the Me tab and going back to it. Each action is checked
 * on screen and also where it is stored: in the server's state, read through StandInState, or on
 * the device, read through AppInfoManager. The order matters. The second About visit only offers
 * an update because the version record is changed after the first visit and the screen is then
 * reopened.
 */
package com.quavelio.starspace.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.quavelio.starspace.R;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.misc.JobFlows;
import com.quavelio.starspace.testsupport.OnScreen;
import com.quavelio.starspace.testsupport.misc.StandInState;
import com.quavelio.starspace.testsupport.misc.WebPages;
import com.quavelio.starspace.app.AppInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** Job 52: settings — push switches, feedback (once empty), report, the disclaimer, about with the update check. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MiscSettingsJobTest {

    /**
     * Runs before the test, so the device has an id and the server is running before any screen
     * opens and sends requests.
     */
    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void pushSwitchesFeedbackReportAndAbout() {
        AppHost host = new AppHost();
        Activity home = JobFlows.meTab(host, JobFlows.STAR_PHONE);
        Activity settings = OnScreen.tap(host, home, "Settings");
        assertEquals(SettingActivity.class, settings.getClass());

        // push: star news off goes to the server; the master switch off is kept on the device
        Activity push = OnScreen.tap(host, settings, "Push notifications");
        assertEquals(MsgPushActivity.class, push.getClass());
        OnScreen.tap(host, push, "Star news");
        // The server keeps user 1001's settings as JSON text, so the check looks for the exact
        // pair "acceptNewsPush":1. Any change in how that text is serialized would fail it.
        assertTrue(StandInState.settings(1001).contains("\"acceptNewsPush\":1"));
        assertFalse(AppInfoManager.getInstance(push).getStarNewsPushSwitch());
        assertEquals(View.GONE, push.findViewById(R.id.imageview_star_news_push).getVisibility()); // its tick went
        OnScreen.tap(host, push, "Receive push notifications");
        // The master switch is a CompoundButton whose checked state and whose stored value in
        // AppInfoManager are checked separately, because the comment above has it kept on the
        // device rather than sent to the server.
        assertFalse(((CompoundButton) OnScreen.word(push, "Receive push notifications")).isChecked());
        assertFalse(AppInfoManager.getInstance(push).getMsgPushSwitch());
        // With the master switch off, the row holding the "Fan circle" label stops being
        // clickable. The check goes to the label's parent because the row, not the label, is what
        // takes clicks.
        assertFalse(((View) OnScreen.word(push, "Fan circle").getParent()).isClickable());
        JobFlows.back(host);

        // feedback: an empty text is refused, a written one reaches the server with the phone number given
        Activity feedback = OnScreen.tap(host, settings, "Feedback");
        assertEquals(FeedBackActivity.class, feedback.getClass());
        // Send is tapped before any field is filled, so the toast read next must be the one for
        // empty input. This step has to come before the setText calls.
        OnScreen.tap(host, feedback, "Send");
        assertEquals("你输入的内容为空", ShadowToast.getTextOfLatestToast());
        OnScreen.field(feedback, "Tell us what happened").setText("The live room lags at nine");
        OnScreen.field(feedback, "Your phone number").setText("13812345678");
        OnScreen.tap(host, feedback, "Send");
        // The thanks toast comes only after the server answers, so it is awaited rather than read
        // at once like the empty-input toast.
        assertEquals("Thanks for your feedback", JobFlows.awaitToast(host, "Thanks for your feedback"));
        // Stored feedback records are matched by field and value pairs. Exactly one record with
        // both the text and the number shows the send happened once.
        assertEquals(1, StandInState.find("feedback", "content", "The live room lags at nine", "mobile", "13812345678").size());
        assertEquals(SettingActivity.class, JobFlows.awaitTop(host, SettingActivity.class).getClass());

        Activity report = OnScreen.tap(host, settings, "Report");
        assertEquals(ReportActivity.class, report.getClass());
        OnScreen.field(report, "Tell us what happened").setText("Spam in the fan circle");
        OnScreen.tap(host, report, "Send");
        assertEquals(SettingActivity.class, JobFlows.awaitTop(host, SettingActivity.class).getClass());
        // A report lands in the same "feedback" collection as feedback and is found by its content
        // alone, since no phone number was given.
        assertEquals(1, StandInState.find("feedback", "content", "Spam in the fan circle").size());

        // the disclaimer: its H5 page under the title bar with back
        Activity disclaimer = OnScreen.tap(host, settings, "Disclaimer");
        // startsWith rather than equals, so the check still holds if the loaded URL carries extra
        // query parameters.
        assertTrue(WebPages.loaded(disclaimer).startsWith("http://web.example/app/copyright.html"));
        WebPages.shown(disclaimer);
        JobFlows.back(host);

        // about: the running version and the server's latest release (the same one: no update)
        Activity about = OnScreen.tap(host, settings, "About");
        assertEquals(AboutUsActivity.class, about.getClass());
        OnScreen.word(about, "版本1.0");
        OnScreen.word(about, "已是最新版本");
        OnScreen.word(about, "User agreement");

        // a newer release: "Update now" has the device download its apk, and once downloaded the installer opens
        StandInState.configure("version", "order", 2);
        StandInState.configure("version", "version", "1.1");
        StandInState.configure("version", "url", "http://update.example/starzone-1.1.apk");
        JobFlows.back(host);
        about = OnScreen.tap(host, settings, "About");
        OnScreen.tap(host, about, "版本更新：1.1");
        JobFlows.tapInDialog(host, "Update now");
        DownloadManager downloads = (DownloadManager) AppHost.app().getSystemService(Context.DOWNLOAD_SERVICE);
        // Robolectric's DownloadManager shadow records each enqueued request. Request 0 is the
        // only one made here, and its URI must be the configured apk URL.
        assertEquals("http://update.example/starzone-1.1.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        // Completing the downloads is what triggers the install. The app's reply is read as the
        // next activity-start intent recorded on the application: a VIEW of a .apk with the
        // package-archive MIME type.
        AppHost.completeDownloads();
        Intent install = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith(".apk"));
    }
}
