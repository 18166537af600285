// Stand-in for the Umeng share SDK's WBShareCallBackActivity (com.umeng.socialize.media, not
// served): the activity Weibo calls back after a share. No Weibo share can be started here, so
// there is no answer to deliver and the activity closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
