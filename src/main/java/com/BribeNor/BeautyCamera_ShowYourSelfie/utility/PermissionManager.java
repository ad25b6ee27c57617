/*
 * Works out which runtime permissions a feature needs on the running Android version and requests
 * only those not yet granted. Both public checks go through check, which returns at once. When it
 * returns false, the caller must wait for onRequestPermissionsResult and match the request code
 * before going on.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks a runtime permission and, when it is missing, asks for it. The answer comes back to the
 * activity's onRequestPermissionsResult with STORAGE_REQUEST or CAMERA_REQUEST.
 */
public class PermissionManager {
    /**
     * The request codes let the activity tell the two answers apart.
     */
    public static final int STORAGE_REQUEST = 101;
    public static final int CAMERA_REQUEST = 102;

    private static PermissionManager instance;

    private PermissionManager() {
    }

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * Android 13 replaced the storage permissions with READ_MEDIA_IMAGES for reading images.
     */
    public boolean checkStoragePermission(Activity activity) {
        String[] permissions = Build.VERSION.SDK_INT >= 33
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        return check(activity, permissions, STORAGE_REQUEST);
    }

    public boolean checkCameraPermission(Activity activity) {
        return check(activity, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
    }

    /**
     * True when every permission is granted; otherwise the missing ones are requested and false
     * is returned.
     */
    private boolean check(Activity activity, String[] permissions, int requestCode) {
        // Before API 23 permissions are granted at install, so nothing is asked.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // Only the missing ones are requested. On older versions, with READ granted and WRITE
        // missing, the request holds WRITE alone. A denied permission is asked for again on the
        // next check.
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        return false;
    }
}
