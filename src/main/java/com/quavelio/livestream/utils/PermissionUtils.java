/*
 * Checks whether this app's own package holds the camera or the record-audio permission by asking
 * the PackageManager of the AppEnvironment context. Each method returns true only when the result
 * equals PERMISSION_GRANTED, and the two differ only in the permission they pass.
 */
package com.quavelio.livestream.utils;

import android.Manifest;
import android.content.pm.PackageManager;

import com.quavelio.livestream.env.AppEnvironment;

/**
 * Permission
 */
public class PermissionUtils {

    public static boolean hasCameraPermission() {
        int status = AppEnvironment.getContext()
                .getPackageManager()
                .checkPermission(Manifest.permission.CAMERA, AppEnvironment.getContext()
                        .getPackageName());
        return status == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasRecordAudioPermission() {
        int status = AppEnvironment.getContext()
                .getPackageManager()
                .checkPermission(Manifest.permission.RECORD_AUDIO, AppEnvironment.getContext()
                        .getPackageName());
        return status == PackageManager.PERMISSION_GRANTED;
    }
}
