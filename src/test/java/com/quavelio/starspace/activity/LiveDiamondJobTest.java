package com.quavelio.starspace.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.live.LiveUi;
import com.quavelio.starspace.activity.pay.DiamondComboActivity;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 41: the diamond balance, and paying for diamonds, which ends unpaid with the payment stand-ins. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h3000dp")
public class LiveDiamondJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void balanceThenAPlanPaidWithAlipayStaysUnpaid() {
        AppHost host = new AppHost();
        HomeAct home = LiveUi.signIn(host, "13800000003");
        LiveUi.tab(host, home, 4);
        Activity remain = host.click(LiveUi.seek(home, R.id.miv_diamond_remain));
        assertEquals(DiamondRemainActivity.class, remain.getClass());
        host.follow(10000);
        assertTrue(((TextView) remain.findViewById(R.id.tv_diamond_remain)).getText().toString().matches("\\D*0"));

        Activity plans = host.click(remain.findViewById(R.id.ib_buy_diamond));
        assertEquals(DiamondComboActivity.class, plans.getClass());
        host.follow(10000);
        assertNotNull(LiveUi.text(plans, "300"));

        GridView grid = (GridView) plans.findViewById(R.id.gv_combo_diamond);
        View plan = LiveUi.text(plans, "300");
        while (plan.getParent() != grid) {
            plan = (View) plan.getParent();
        }
        int position = grid.getPositionForView(plan);
        grid.performItemClick(plan, position, grid.getItemIdAtPosition(position));
        host.follow(AppHost.QUIET_MS);
        Dialog ways = ShadowDialog.getLatestDialog();
        host.click(LiveUi.clickable(LiveUi.withText(ways.getWindow().getDecorView(), plans.getString(R.string.pos_pay_ali)).get(0)));
        host.follow(10000);
        // the payment stand-in answers unpaid: the app says so (its Alipay answer), stays on the plans, and the
        // balance stays as the server holds it
        assertEquals("亲,还没安装支付宝", ShadowToast.getTextOfLatestToast());
        assertEquals(DiamondComboActivity.class, host.top().getClass());
        assertTrue(((TextView) plans.findViewById(R.id.tv_diamond_remain)).getText().toString().matches("\\D*0"));
    }
}
