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
import com.quavelio.starspace.testsupport.OnScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 41: the diamond balance, and paying for diamonds: unpaid with the payment stand-ins, or paid (marked so by the
 * test) through WeChat, which raises the balance; the records show the purchase as a top-up (+) and a gift sent as a
 * spending (-).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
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
        assertTrue(((TextView) LiveUi.see(remain, R.id.tv_diamond_remain)).getText().toString().matches("\\D*0"));
        // her records: none yet, and the list says so
        assertNotNull(LiveUi.see(remain, "No diamond records yet"));

        Activity plans = host.click(LiveUi.clickable(LiveUi.see(remain, remain.getString(R.string.tip_topup))));
        assertEquals(DiamondComboActivity.class, plans.getClass());
        host.follow(10000);
        assertNotNull(LiveUi.see(plans, "300"));

        pick(host, plans, "300", R.string.pos_pay_ali);
        // the payment stand-in answers unpaid: the app says so (its Alipay answer), stays on the plans, and the
        // balance stays as the server holds it
        assertEquals("亲,还没安装支付宝", ShadowToast.getTextOfLatestToast());
        assertEquals(DiamondComboActivity.class, host.top().getClass());
        assertTrue(((TextView) LiveUi.see(plans, R.id.tv_diamond_remain)).getText().toString().matches("\\D*0"));
    }

    @Test
    public void planPaidWithWeChatRaisesTheBalance() {
        AppHost host = new AppHost();
        HomeAct home = LiveUi.signIn(host, "13800000004");
        LiveUi.tab(host, home, 4);
        Activity remain = host.click(LiveUi.seek(home, R.id.miv_diamond_remain));
        host.follow(10000);
        Activity plans = host.click(LiveUi.clickable(LiveUi.see(remain, remain.getString(R.string.tip_topup))));
        host.follow(10000);
        // the plans' prices (the server's fen, shown in yuan)
        assertNotNull(LiveUi.see(plans, "￥30"));
        assertNotNull(LiveUi.see(plans, "￥198"));

        LiveUi.installWeChat(plans);
        pick(host, plans, "300", R.string.pos_pay_we);
        LiveUi.weChatPays(host, plans);
        // the app asks the server (after a second, on its own timer) and shows what the payment brought
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pay_num) == null; i++) {
            host.follow(1000);
        }
        Dialog paid = ShadowDialog.getLatestDialog();
        assertEquals("300", beside(paid, "Diamonds bought", R.id.dialog_pay_num));
        assertEquals("300", beside(paid, "Diamond balance", R.id.dialog_pay_total));
        assertEquals("微信支付", beside(paid, "Paid by", R.id.dialog_pay_way));
        host.click(OnScreen.fingerSized(OnScreen.readable(OnScreen.word(paid, "OK"))));
        host.follow(10000);
        assertEquals(DiamondRemainActivity.class, host.top().getClass());
        assertEquals("星币余额：300", ((TextView) LiveUi.see(remain, R.id.tv_diamond_remain)).getText().toString());
        // the purchase among the records: a top-up, plus
        assertEquals("+300星币", record(remain, "充值"));

        // a coffee sent in a live is a spending, minus its price
        while (!(host.top() instanceof HomeAct)) {
            host.top().finish();
            host.follow(AppHost.QUIET_MS);
        }
        Activity live = LiveUi.openLive(host, home, "Late night chat");
        host.click(LiveUi.see(live, R.id.iv_gift));
        Dialog gifts = ShadowDialog.getLatestDialog();
        LiveUi.pick(host, gifts, "Coffee");
        host.click(LiveUi.see(gifts.findViewById(R.id.btnOk)));
        host.follow(10000);
        live.finish();
        host.follow(AppHost.QUIET_MS);
        LiveUi.tab(host, home, 4);
        remain = host.click(LiveUi.seek(home, R.id.miv_diamond_remain));
        host.follow(10000);
        assertEquals("星币余额：299", ((TextView) LiveUi.see(remain, R.id.tv_diamond_remain)).getText().toString());
        assertEquals("-1星币", record(remain, "消费：gift Coffee x1"));
        assertEquals("+300星币", record(remain, "充值"));
    }

    /** the amount shown beside the diamond record that reads this, the record seen on the screen */
    private static String record(Activity remain, String what) {
        for (TextView des : LiveUi.withText(remain.getWindow().getDecorView(), what)) {
            if (des.getId() == R.id.tv_item_diamond_des && des.getText().toString().equals(what)) {
                View row = LiveUi.see(des);
                while (row.findViewById(R.id.tv_item_diamond_num) == null) {
                    row = (View) row.getParent();
                }
                return ((TextView) LiveUi.see(row.findViewById(R.id.tv_item_diamond_num))).getText().toString();
            }
        }
        throw new AssertionError("no diamond record \"" + what + "\" on " + AppHost.describe(remain));
    }

    /** the pay result's value beside this word, both whole on the dialog */
    private static String beside(Dialog paid, String word, int value) {
        View row = (View) OnScreen.word(paid, word).getParent();
        return OnScreen.seen((TextView) row.findViewById(value)).getText().toString();
    }

    /** taps this plan, then this way to pay */
    private static void pick(AppHost host, Activity plans, String plan, int way) {
        GridView grid = (GridView) plans.findViewById(R.id.gv_combo_diamond);
        View item = LiveUi.see(plans, plan);
        while (item.getParent() != grid) {
            item = (View) item.getParent();
        }
        int position = grid.getPositionForView(item);
        grid.performItemClick(item, position, grid.getItemIdAtPosition(position));
        host.follow(AppHost.QUIET_MS);
        Dialog ways = ShadowDialog.getLatestDialog();
        host.click(LiveUi.clickable(LiveUi.withText(ways.getWindow().getDecorView(), plans.getString(way)).get(0)));
        host.follow(10000);
    }
}
