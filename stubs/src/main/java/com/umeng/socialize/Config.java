// Stand-in for the Umeng share SDK's Config (com.umeng.socialize, not served): the progress dialog
// the app shows during third-party sign-in, which the SDK dismisses when sign-in ends.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    public static Dialog dialog;
}
