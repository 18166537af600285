package com.quavelio.starspace.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.quavelio.starspace.R;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.misc.JobFlows;
import com.quavelio.starspace.testsupport.misc.StandInState;
import com.quavelio.starspace.app.AppInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** Job 52: settings — push switches, feedback (once empty), report, about with the update check. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MiscSettingsJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void pushSwitchesFeedbackReportAndAbout() {
        AppHost host = new AppHost();
        Activity home = JobFlows.meTab(host, JobFlows.STAR_PHONE);
        Activity settings = host.click(home.findViewById(R.id.btn_settings));
        assertEquals(SettingActivity.class, settings.getClass());

        // push: star news off goes to the server; the master switch off is kept on the device
        Activity push = host.click(settings.findViewById(R.id.fragment_setting_msg_push));
        assertEquals(MsgPushActivity.class, push.getClass());
        host.click(push.findViewById(R.id.rl_star_news_push_setting));
        assertTrue(StandInState.settings(1001).contains("\"acceptNewsPush\":1"));
        assertFalse(AppInfoManager.getInstance(push).getStarNewsPushSwitch());
        ((CompoundButton) push.findViewById(R.id.toggleButton)).setChecked(false);
        assertFalse(AppInfoManager.getInstance(push).getMsgPushSwitch());
        assertFalse(push.findViewById(R.id.rl_star_sns_push_setting).isClickable());
        JobFlows.back(host);

        // feedback: an empty text is refused, a written one reaches the server with the phone number given
        Activity feedback = host.click(settings.findViewById(R.id.fragment_setting_feedback));
        assertEquals(FeedBackActivity.class, feedback.getClass());
        View send = feedback.findViewById(R.id.title_tv_right);
        host.click(send);
        assertEquals("你输入的内容为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_setting_feedback_suggestion)).setText("The live room lags at nine");
        ((EditText) feedback.findViewById(R.id.et_setting_feedback_phone_num)).setText("13812345678");
        host.click(send);
        assertEquals("Thanks for your feedback", JobFlows.awaitToast(host, "Thanks for your feedback"));
        assertEquals(1, StandInState.find("feedback", "content", "The live room lags at nine", "mobile", "13812345678").size());
        assertEquals(SettingActivity.class, JobFlows.awaitTop(host, SettingActivity.class).getClass());

        Activity report = host.click(settings.findViewById(R.id.fragment_setting_report));
        assertEquals(ReportActivity.class, report.getClass());
        ((EditText) report.findViewById(R.id.et_setting_feedback_suggestion)).setText("Spam in the fan circle");
        host.click(report.findViewById(R.id.title_tv_right));
        assertEquals(SettingActivity.class, JobFlows.awaitTop(host, SettingActivity.class).getClass());
        assertEquals(1, StandInState.find("feedback", "content", "Spam in the fan circle").size());

        // about: the running version and the server's latest release (the same one: no update)
        Activity about = host.click(settings.findViewById(R.id.fragment_setting_about));
        assertEquals(AboutUsActivity.class, about.getClass());
        assertTrue(AppHost.texts(about).contains("版本1.0"));
        assertTrue(AppHost.texts(about).contains("已是最新版本"));
    }
}
