/*
 * Sends a launch to the home screen when UserUtil reports a valid user, and to the splash screen
 * otherwise.
 */
package com.quavelio.starspace.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.module.boot.SplashActivity;
import com.quavelio.starspace.utils.UserUtil;

public class SchemeActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (UserUtil.isValidUser()) {

            Intent intent = new Intent(SchemeActivity.this, HomeAct.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(SchemeActivity.this, SplashActivity.class);
            startActivity(intent);
        }

        // Applies the fade animations to the switch into the activity just started.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
