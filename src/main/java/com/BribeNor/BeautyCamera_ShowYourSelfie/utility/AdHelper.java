/*
 * Provides a lazily created singleton with small shared helpers. Ad eligibility combines
 * AppUtils.isPremium with the current connection. openGallery and shareImage start system
 * activities through intents; gallery results return to the calling activity under
 * REQUEST_GALLERY.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;

import com.BribeNor.BeautyCamera_ShowYourSelfie.utils.AppUtils;

import java.io.File;
import java.util.Random;

/**
 * Small helpers the screens share: network state, whether ads may be shown, sizes, random numbers,
 * the gallery picker and the share sheet.
 */
public class AdHelper {
    /**
     * This request code is passed to startActivityForResult; onActivityResult has to compare
     * against it to recognise a picked image.
     */
    public static final int REQUEST_GALLERY = 201;

    private static AdHelper instance;
    private final Random random = new Random();

    private AdHelper() {
    }

    /**
     * synchronized so that threads calling at the same time still share one instance.
     */
    public static synchronized AdHelper getInstance() {
        if (instance == null) {
            instance = new AdHelper();
        }
        return instance;
    }

    /**
     * Converts with the display density and rounds. For example, 16 dp at density 2.0 gives 32 px,
     * and at 1.5 gives 24 px.
     */
    public int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Ads are for users who have not bought premium, and only while a network can deliver them.
     */
    public boolean isAdEnabled(Context context) {
        return !AppUtils.isPremium(context) && isNetworkAvailable(context);
    }

    /**
     * Currently gives the same answer as isAdEnabled.
     */
    public boolean shouldShowAd(Context context) {
        return isAdEnabled(context);
    }

    /**
     * Both bounds are included: randomInt(0, 3) gives 0, 1, 2 or 3.
     */
    public int randomInt(int min, int max) {
        // The bound is max - min + 1. max below min makes that bound zero or negative, and nextInt
        // then throws IllegalArgumentException.
        return min + random.nextInt(max - min + 1);
    }

    /**
     * Opens an image picker; the chosen image comes back to the activity with REQUEST_GALLERY.
     */
    public void openGallery(Activity activity) {
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            activity.startActivityForResult(pick, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            Intent content = new Intent(Intent.ACTION_GET_CONTENT);
            content.setType("image/*");
            content.addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(Intent.createChooser(content, null), REQUEST_GALLERY);
        }
    }

    public void shareImage(Context context, String path) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(share, null);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
