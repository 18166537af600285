package com.quavelio.starspace.activity.messagedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.user.login.activity.LoginActivity;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.TitleBar;
import com.quavelio.starspace.testsupport.misc.JobFlows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Job 49: the message centre. Lin Yue follows Su Qing, logs out; Su Qing logs in and finds the new fan
 * in her message centre.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MiscMessageJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void aNewFanShowsInTheFollowedStarsMessageCentre() {
        AppHost host = new AppHost();
        Activity home = JobFlows.meTab(host, JobFlows.STAR_PHONE);
        Activity followed = host.click(home.findViewById(R.id.btn_follow_star));
        Activity picker = host.click(TitleBar.right(followed));
        View su = JobFlows.itemWithText((RecyclerView) picker.findViewById(R.id.list_star), R.id.txt_name, "Su Qing");
        host.click(su.findViewById(R.id.img_avatar));
        JobFlows.back(host);
        JobFlows.back(host);

        host.click(home.findViewById(R.id.btn_settings));
        host.click(host.top().findViewById(R.id.btn_logout));
        Activity login = JobFlows.tapInDialog(host, "Quit");
        assertEquals(LoginActivity.class, login.getClass());

        home = JobFlows.logInAgain(host, "13900001003");
        Activity centre = host.click(home.findViewById(R.id.btn_message));
        assertEquals(MessageNoticeActivity.class, centre.getClass());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.num_newfans).getVisibility());

        Activity fans = host.click(centre.findViewById(R.id.rl_fragment_tab_mine_message_myfans));
        assertEquals(NewFansActivity.class, fans.getClass());
        ListView list = (ListView) fans.findViewById(R.id.swipe_target);
        assertNotNull(JobFlows.itemWithText(list, R.id.tv_item_name, "Lin Yue"));
        assertTrue(AppHost.texts(fans).contains("Lin Yue"));
    }
}
