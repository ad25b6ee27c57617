/*
 * Robolectric tests that drive the home screen's "my creations" button through the storage
 * permission request into FolderActivity, then check what that screen shows. openCreations clears
 * the request that home makes when it starts, taps the button, and checks that only a permission
 * request was started. It then answers the request and hands back whatever home started after the
 * answer. Each run gets a fresh MainActivity from home().
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.BribeNor.BeautyCamera_ShowYourSelfie.ui.MainActivity;
import com.BribeNor.BeautyCamera_ShowYourSelfie.ui.ShareActivity;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.BitmapLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** "My creations" from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {
    /**
     * Only READ_MEDIA_IMAGES, as checkStoragePermission asks on API 33 and above; the asserted
     * request relies on the test SDK being that new.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_MEDIA_IMAGES};

    private static MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main-looper work posted during setup before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps "my creations", answers the storage request, and returns what home started then. */
    private static Intent openCreations(MainActivity home, boolean grant) {
        ShadowActivity shadow = shadowOf(home);
        // Home asked for storage at start (to clear its temp files); that request is answered "deny" first.
        Intent startRequest = shadow.getNextStartedActivity();
        // Robolectric records a permission request as a started activity; this result delivers the
        // denial to home as the system dialog would.
        shadow.receiveResult(startRequest, android.app.Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, STORAGE)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        // Drops anything else started at launch, so the next assertion sees only what the tap
        // started.
        shadow.clearNextStartedActivities();
        home.findViewById(R.id.btnCreation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the permission request is started, not the folder screen.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        // Nothing else was started: the folder screen must wait for the answer.
        assertNull(shadow.getNextStartedActivity());
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, asked.requestedPermissions[0]);
        if (grant)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        home.onRequestPermissionsResult(asked.requestCode, STORAGE,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // The folder screen's intent when granted; null when nothing was started.
        return shadow.getNextStartedActivity();
    }

    private static View content(FolderActivity activity) {
        // The root view FolderActivity set as its content: a grid when there are images, a text
        // view when there are none.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void listsTheSavedImagesAndOpensOneInTheShareScreen() throws Exception {
        File dir = BitmapLoader.getInstance().getSaveDirectory();
        // The file in .Temp is there to show that working files are not listed; only IMG_1.jpg
        // counts.
        new File(dir, ".Temp").mkdirs();
        File saved = new File(dir, "IMG_1.jpg");
        // ImageIO writes real JPEG files from the JVM, so the listing sees images that can be
        // decoded.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", saved);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, ".Temp/tmp.jpg"));

        Intent started = openCreations(home(), true);
        assertEquals(FolderActivity.class.getName(), started.getComponent().getClassName());

        FolderActivity folder = Robolectric.buildActivity(FolderActivity.class, started).setup().get();
        GridView grid = (GridView) content(folder);
        assertEquals(1, grid.getAdapter().getCount());
        // performItemClick calls the grid's click listener as a tap on the first cell would.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        Intent share = shadowOf(folder).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share screen gets the file's path in the "frameLayout" extra.
        assertEquals(saved.getPath(), share.getStringExtra("frameLayout"));
    }

    @Test
    public void noSavedImagesSaysSoAndADeniedPermissionOpensNothing() {
        // With the request denied, home starts nothing.
        assertNull(openCreations(home(), false));

        Intent started = openCreations(home(), true);
        FolderActivity folder = Robolectric.buildActivity(FolderActivity.class, started).setup().get();
        // No images are written in this test, so the folder screen shows only its message.
        assertEquals("No saved images yet", ((TextView) content(folder)).getText().toString());
    }
}
