/*
 * Handles the server reply for the VIP upgrade guide. A successful reply marks the VIP guide as
 * seen. When rtn is 0 and prompt is set, it shows the shared GuidePop as type 1 with the reply's
 * title and message, posted through the home tab bar onto the main thread.
 */
package com.quavelio.starspace.activity.home;

import android.content.Intent;

import com.quavelio.starspace.activity.personcenter.VipInfoActivity;
import com.quavelio.starspace.app.AppInfoManager;
import com.quavelio.starspace.bean.UpgradeMessage;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.ui.GuidePop;

class VipUpgradeCallback extends RespCallback<UpgradeMessage> {
    final HomeAct homeAct;
    final GuidePop guidePop;

    VipUpgradeCallback(HomeAct homeAct, GuidePop guidePop) {
        this.homeAct = homeAct;
        this.guidePop = guidePop;
    }

    @Override
    public void onSuccess(final UpgradeMessage upgradeMessage) {
        // Set regardless of rtn or prompt, so a reply with a nonzero rtn still records the VIP
        // guide as shown.
        AppInfoManager.getInstance(homeAct.getApplicationContext()).setHasGuideVip(true);
        if (upgradeMessage.rtn == 0) {
            if (upgradeMessage.prompt) {
                homeAct.tabHostLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        guidePop.setType(1);
                        guidePop.setTitle(upgradeMessage.title);
                        guidePop.setContent(upgradeMessage.msg);
                        guidePop.setOnBtnClickListener(new GuidePop.OnGuidePopBtnClickListener() {
                            @Override
                            public void onClick() {
                                // The button dismisses the pop and then opens VipInfoActivity from
                                // the home activity.
                                guidePop.dismiss();
                                homeAct.startActivity(new Intent(homeAct, VipInfoActivity.class));
                            }
                        });
                        guidePop.showPop(homeAct.getWindow().getDecorView());
                    }
                });
            }
        }
    }
}
