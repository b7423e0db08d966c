/*
 * Checks and requests runtime permissions for an Activity. getPersimmions collects the storage and
 * camera permissions that are not yet granted and sends them in one system request, so the user
 * sees a single prompt.
 */
package com.welnenix.component.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsManager {

    /**
     * Request code that getPersimmions results arrive with in the activity's
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_APP_PERMISSIONS = 100;

    /**
     * Asks at once for the storage and camera permissions the app needs and does not hold yet.
     */
    public static void getPersimmions(Activity activity) {
        List<String> missing = new ArrayList<>();
        // Each permission is checked on its own, so only the denied ones are requested.
        for (String permission : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}) {
            if (!checkPermissions(activity, permission)) {
                missing.add(permission);
            }
        }
        // When everything is already granted, no request is made and no dialog appears.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_APP_PERMISSIONS);
        }
    }

    public static boolean checkPermissions(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The caller picks requestCode to tell this request's result apart in
     * onRequestPermissionsResult.
     */
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }
}
