/*
 * Holds one process-wide map from permission name to its latest granted or denied answer, filled
 * from the paired arrays of a permission result.
 */
package com.quavelio.starspace.utils.runtimepermission;

import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the answers of the runtime-permission requests that the screens hand on from
 * onRequestPermissionsResult.
 */
public class PermissionsManager {

    private static PermissionsManager sInstance;

    /**
     * A later answer for the same permission replaces the earlier one.
     */
    private final Map<String, Permissions> mResults = new HashMap<>();

    public static synchronized PermissionsManager getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionsManager();
        }
        return sInstance;
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        if (permissions == null || results == null) {
            return;
        }
        // Only indexes present in both arrays are paired, so a shorter array limits the count.
        int size = Math.min(permissions.length, results.length);
        for (int i = 0; i < size; i++) {
            // Any value other than PERMISSION_GRANTED is stored as DENIED.
            mResults.put(permissions[i],
                    results[i] == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED : Permissions.DENIED);
        }
    }
}
