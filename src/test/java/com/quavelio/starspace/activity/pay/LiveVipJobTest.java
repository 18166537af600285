package com.quavelio.starspace.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.live.LiveUi;
import com.quavelio.starspace.activity.personcenter.BuyMoreVipActivity;
import com.quavelio.starspace.activity.personcenter.VipGetPlateActivity;
import com.quavelio.starspace.activity.personcenter.VipInfoActivity;
import com.quavelio.starspace.fragment.LiveActivity;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.OnScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;


/**
 * Jobs 42, 43 and 44: choosing a VIP plan and paying with Alipay ends unpaid with the payment stand-in, paid through
 * WeChat (the test marks it paid) it shows its result and the user is a member; an
 * activation code is checked by the server stand-in (a blank code, an unknown one, a valid one, the same one
 * again), and the VIP it gives brings a plate the user picks and an expiry the VIP centre shows. Each plan is named
 * by its length.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LiveVipJobTest {

    private AppHost host;
    private HomeAct home;

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
        Screens.freshProcess(); // each test a new start of the app: the last test's user is not signed in still
        host = new AppHost();
    }

    /** Mine tab, VIP centre, "open VIP": the plans the server offers */
    private Activity plans() {
        LiveUi.tab(host, home, 4);
        Activity vip = host.click(LiveUi.seek(home, R.id.miv_vip_info));
        assertEquals(VipInfoActivity.class, vip.getClass());
        host.follow(10000);
        OnScreen.word(vip, "Mira");
        OnScreen.word(vip, "VIP rights");
        // the button offers to open a VIP, or to renew it to a member (user type 3)
        Activity plans = OnScreen.tap(host, vip, AppHost.texts(vip).contains("会员续费") ? "会员续费" : "开通会员");
        assertEquals(ComboSelectActivity.class, plans.getClass());
        host.follow(10000);
        return plans;
    }

    @Test
    public void planPaidWithAlipayStaysUnpaid() {
        home = LiveUi.signIn(host, "13800000001");
        Activity plans = plans();
        // the server's plans, each named by its length, prices in yuan (the server's fen / 100)
        List<String> names = new ArrayList<String>();
        for (TextView name : LiveUi.withText(plans.getWindow().getDecorView(), "month")) {
            if (name.getId() == R.id.tv_combo_info) names.add(((TextView) LiveUi.see(name)).getText().toString());
        }
        assertEquals(Arrays.asList("1 month", "3 months", "12 months"), names);
        assertNotNull(LiveUi.see(plans, "￥118"));
        Activity sure = host.click(LiveUi.clickable(LiveUi.see(plans, "3 months")));
        assertEquals(PaySureActivity.class, sure.getClass());
        assertEquals("￥ 33", ((TextView) LiveUi.see(sure, R.id.tv_pay_price)).getText().toString());
        // no diamonds: paying from the balance can't be ticked
        assertFalse(LiveUi.see(sure, R.id.cb_pay).isClickable());

        host.click(LiveUi.clickable(LiveUi.see(sure, sure.getString(R.string.pos_pay_ali))));
        host.click(LiveUi.see(sure, R.id.tv_payactivity_paynow));
        host.follow(10000);
        // the order reached the server, the Alipay stand-in answers unpaid: no result screen, the user stays
        assertEquals("亲,还没安装支付宝", ShadowToast.getTextOfLatestToast());
        assertEquals(PaySureActivity.class, host.top().getClass());
        for (Activity a : host.visited()) {
            assertFalse(a instanceof PayShowResultActivity);
        }
    }

    @Test
    public void planPaidWithWeChatShowsItsResultAndMakesAMember() {
        home = LiveUi.signIn(host, "13800000003"); // Kai: not a member (the activation code's test makes Mira one)
        // the VIP-only live on the headlines offers VIP for its stars: Lin Yue's 3-month plan, paid through WeChat
        host.click(LiveUi.clickable(LiveUi.seek(home, "Acoustic night")));
        Activity buy = host.follow(10000);
        assertEquals(BuyMoreVipActivity.class, buy.getClass());
        GridView stars = (GridView) buy.findViewById(R.id.gv_buy_more_vip);
        View linYue = LiveUi.text(buy, "Lin Yue");
        while (linYue.getParent() != stars) {
            linYue = (View) linYue.getParent();
        }
        stars.performItemClick(linYue, stars.getPositionForView(linYue), 0);
        Activity sure = host.click(LiveUi.clickable(LiveUi.text(host.follow(10000), "3 months")));
        LiveUi.installWeChat(sure);
        host.click(LiveUi.clickable(LiveUi.see(sure, sure.getString(R.string.pos_pay_we))));
        host.click(LiveUi.see(sure, R.id.tv_payactivity_paynow));
        host.follow(10000);
        LiveUi.weChatPays(host, sure);
        // the app asks the server (after a second, on its own timer): the result page says what was bought
        for (int i = 0; i < 100 && host.top().findViewById(R.id.tv_vip_time) == null; i++) {
            host.follow(1000);
        }
        assertTrue(((TextView) host.top().findViewById(R.id.tv_vip_time)).getText().toString().matches("Membership until \\d{4}-\\d\\d-\\d\\d"));
        assertTrue(((TextView) host.top().findViewById(R.id.tv_extra)).getText().toString().matches("VIP level \\d+"));

        // now a member: the live opens, and the VIP centre shows the member
        while (!(host.top() instanceof HomeAct)) {
            host.top().finish();
            host.follow(AppHost.QUIET_MS);
        }
        host.click(LiveUi.clickable(LiveUi.seek(home, "Acoustic night")));
        host.follow(10000);
        assertEquals(LiveActivity.class, host.top().getClass());
        host.top().finish();
        host.follow(AppHost.QUIET_MS);
        LiveUi.tab(host, home, 4);
        Activity vip = host.click(LiveUi.seek(home, R.id.miv_vip_info));
        host.follow(10000);
        assertNotNull(LiveUi.text(vip, "会员中心"));
        assertNotNull(LiveUi.text(vip, "会员续费"));
    }

    @Test
    public void activationCodeCheckedByTheServerGivesVipAndAPlate() {
        home = LiveUi.signIn(host, "13800000001");
        Activity code = host.click(LiveUi.codeEntry(plans()));
        assertEquals(ActivationCode.class, code.getClass());
        EditText field = (EditText) LiveUi.see(code, R.id.et_activation_code);
        assertFalse(LiveUi.see(code, R.id.btn_sure_code).isEnabled());

        // blanks only: the app says the code is wrong and asks no server
        field.setText("   ");
        host.click(LiveUi.see(code, R.id.btn_sure_code));
        assertEquals("激活码有误", ShadowToast.getTextOfLatestToast());

        // a well-formed code the server doesn't know: its answer is shown, the user stays
        field.setText("ZZ00ZZ00ZZ00ZZ00");
        host.click(LiveUi.see(code, R.id.btn_sure_code));
        host.follow(10000);
        assertEquals("no such activation code", ShadowToast.getTextOfLatestToast());
        assertEquals(ActivationCode.class, host.top().getClass());

        // the code sold for Lin Yue's VIP: the result, then the plate it gives, picked by the user
        field.setText("LY2026VIPCODE001");
        Activity result = host.click(LiveUi.see(code, R.id.btn_sure_code));
        host.follow(10000);
        assertEquals(PayShowResultActivity.class, result.getClass());
        Activity plate = host.click(LiveUi.see(result, result.getString(R.string.live_pay_get_plate)));
        assertEquals(VipGetPlateActivity.class, plate.getClass());
        host.follow(10000);
        TextView name = LiveUi.see(plate, "Lin Yue");
        assertNotNull(name);
        host.click(LiveUi.clickable(name));
        host.click(LiveUi.clickable(LiveUi.see(plate, plate.getString(R.string.live_pay_use_plate))));
        host.follow(10000);
        assertEquals("铭牌设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1001L, Global.getUser().vipTitle);

        // the VIP centre tells when the month the code gave ends
        while (!(host.top() instanceof HomeAct)) {
            host.top().finish();
            host.follow(AppHost.QUIET_MS);
        }
        LiveUi.tab(host, home, 4);
        Activity centre = host.click(LiveUi.seek(home, R.id.miv_vip_info));
        host.follow(10000);
        String end = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + 30 * 24 * 3600 * 1000L));
        OnScreen.word(centre, "会员到期：" + end);
        // the member card: her plate beside her name, leaving the card's right half to the rest
        View shownPlate = LiveUi.see(centre, R.id.iv_plate);
        View card = (View) LiveUi.see(centre, R.id.civ_vip_center).getParent();
        int[] plateAt = new int[2];
        int[] cardAt = new int[2];
        shownPlate.getLocationInWindow(plateAt);
        card.getLocationInWindow(cardAt);
        assertTrue(plateAt[0] + shownPlate.getWidth() <= cardAt[0] + card.getWidth() / 2);
        centre.finish();
        host.follow(AppHost.QUIET_MS);

        // the same code a second time: the server has it as used
        Activity again = host.click(LiveUi.codeEntry(plans()));
        ((EditText) LiveUi.see(again, R.id.et_activation_code)).setText("LY2026VIPCODE001");
        host.click(LiveUi.see(again, R.id.btn_sure_code));
        host.follow(10000);
        assertEquals("this activation code has been used", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof ActivationCode);
    }
}
