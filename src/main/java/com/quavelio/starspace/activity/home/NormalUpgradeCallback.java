/*
 * Handles the server reply for the normal-user upgrade guide. Any successful reply marks the
 * normal guide as seen. When rtn is 0 and prompt is set, it fills the shared GuidePop as type 0
 * with the reply's title and message and shows it over the home activity's decor view.
 */
package com.quavelio.starspace.activity.home;

import com.quavelio.starspace.app.AppInfoManager;
import com.quavelio.starspace.bean.UpgradeMessage;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.ui.GuidePop;

class NormalUpgradeCallback extends RespCallback<UpgradeMessage> {
    final HomeAct homeAct;
    final GuidePop guidePop;

    NormalUpgradeCallback(HomeAct homeAct, GuidePop guidePop) {
        this.homeAct = homeAct;
        this.guidePop = guidePop;
    }

    @Override
    public void onSuccess(final UpgradeMessage upgradeMessage) {
        // The flag is set before rtn is checked, so even a reply with a nonzero rtn counts as the
        // guide having been shown.
        AppInfoManager.getInstance(homeAct.getApplicationContext()).setHasGuideNormal(true);
        if (upgradeMessage.rtn == 0) {
            if (upgradeMessage.prompt) {
                // Posted through the home tab bar so that the pop is built and shown on the main
                // thread.
                homeAct.tabHostLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        guidePop.setType(0);
                        guidePop.setTitle(upgradeMessage.title);
                        guidePop.setContent(upgradeMessage.msg);
                        guidePop.setOnBtnClickListener(new GuidePop.OnGuidePopBtnClickListener() {
                            @Override
                            public void onClick() {
                                guidePop.dismiss();
                            }
                        });
                        guidePop.showPop(homeAct.getWindow().getDecorView());
                    }
                });
            }
        }
    }
}
