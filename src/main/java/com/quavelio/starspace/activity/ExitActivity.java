/*
 * Calls Global.exitApp with the application context on creation and then finishes at once, without
 * setting any layout.
 */
package com.quavelio.starspace.activity;

import android.app.Activity;
import android.os.Bundle;

import com.quavelio.starspace.Global;

/**
 * 退出APP
 */
public class ExitActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Global.exitApp(getApplicationContext());
        finish();
    }
}
