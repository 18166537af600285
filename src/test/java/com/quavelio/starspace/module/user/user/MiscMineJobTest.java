package com.quavelio.starspace.module.user.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.module.star.select.StarSelectAct;
import com.quavelio.starspace.module.user.user.star.view.DiamondStatementDetailFm;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.TitleBar;
import com.quavelio.starspace.testsupport.misc.JobFlows;
import com.quavelio.starspace.testsupport.misc.StandInState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Jobs 46 and 48: the star's "Me" centre, income statement, followed stars. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MiscMineJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void starSeesDiamondIncomeAndFollowsAStar() {
        AppHost host = new AppHost();
        Activity home = JobFlows.meTab(host, JobFlows.STAR_PHONE);
        assertTrue(AppHost.fragments(home).contains("  " + StarUCenterFm.class.getName()));
        assertEquals("Lin Yue", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());

        // income: the diamonds the server counts for this star, formatted
        Activity statement = host.click(home.findViewById(R.id.btn_diamond));
        assertTrue(AppHost.fragments(statement).contains(DiamondStatementDetailFm.class.getName()));
        assertEquals("5,200", ((TextView) statement.findViewById(R.id.tv_diamond)).getText().toString());
        JobFlows.back(host);

        // followed stars: a star follows another one from the picker and sees it in the list
        Activity followed = host.click(host.top().findViewById(R.id.btn_follow_star));
        assertTrue(AppHost.fragments(followed).contains(FoStarFm.class.getName()));
        int before = ((RecyclerView) followed.findViewById(R.id.list)).getAdapter().getItemCount();
        Activity picker = host.click(TitleBar.right(followed));
        assertEquals(StarSelectAct.class, picker.getClass());
        View zhou = JobFlows.itemWithText((RecyclerView) picker.findViewById(R.id.list_star), R.id.txt_name, "Zhou Chen")
                .findViewById(R.id.img_avatar);
        host.click(zhou);
        for (int i = 0; i < 100 && !StandInState.related("follow", 1001, 1002); i++) {
            host.follow(200);
        }
        assertTrue(StandInState.related("follow", 1001, 1002));
        host.follow(2000);
        Activity back = JobFlows.back(host);
        assertEquals(PublicFmActivity.class, back.getClass());
        assertEquals(before + 1, ((RecyclerView) back.findViewById(R.id.list)).getAdapter().getItemCount());
    }
}
