package utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The part of the User-Agent inside the parentheses: OS, device and app version.
 */
public final class AgentUtil {

    /**
     * For example "Android 9; Pixel 3; 2.9.1". A null context leaves the app version out.
     */
    public static String getAgent(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("Android ").append(Build.VERSION.RELEASE)
                .append("; ").append(Build.MODEL);
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                sb.append("; ").append(info.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                // no version to add
            }
        }
        return sb.toString();
    }
}
