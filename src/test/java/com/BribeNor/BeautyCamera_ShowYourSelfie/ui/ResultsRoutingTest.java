/*
 * Feeds results into MainActivity.onActivityResult and checks that each request code reaches its
 * consumer. The image pick opens the editor, crop and tool results replace its image, overlay
 * results set the overlay views, and the purchase screen's answer reaches the collage screen.
 * Images are real JPEGs in the external cache so they can be decoded, and NATIVE graphics with a
 * fixed 360x640 dp xxhdpi screen give real bitmaps and sizes. Results arrive either through
 * receiveResult on a captured intent or through a direct onActivityResult call with a chosen code,
 * and each one is followed by 700 ms of looper time.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import static com.BribeNor.BeautyCamera_ShowYourSelfie.ui.CollageResultTest.writeJpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.wysaid.view.ImageGLSurfaceView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** MainActivity.onActivityResult hands each result to the screen that asked for it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ResultsRoutingTest {
    private MainActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        // jpeg writes into the external cache, which needs mounted storage; the permissions are
        // granted before the activity is built, so setup finds them already held.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
        idle();
    }

    private static void idle() {
        // 700 ms of looper time rather than a bare idle, so delayed posts run too, along with
        // immediate ones, before any assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    private File jpeg(int width, int height) throws Exception {
        return writeJpeg(activity.getExternalCacheDir(), Color.GREEN, width, height);
    }

    private void deliver(int requestCode, int resultCode, Intent data) {
        // callOnActivityResult skips matching a started intent, so codes that were never
        // requested, such as 500, can still be delivered.
        shadow.callOnActivityResult(requestCode, resultCode, data);
        idle();
    }

    private <T> T fragment(Class<T> type) {
        // Fragments are looked up with their class name as tag; the cast passes null through when
        // the fragment was never added.
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    @Test
    public void pickCropToolAndOverlayResultsReachTheEditor() throws Exception {
        File picked = jpeg(300, 200);
        activity.handleAction("EDIT");
        // The EDIT action starts the picker for a result with code 201.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(201, pick.requestCode);
        // The pick answers with the file's Uri as data; the editor gets the file's path under
        // SELECTED_IMAGES.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        EditFrag editor = fragment(EditFrag.class);
        assertTrue(editor.isVisible());
        assertEquals(picked.getPath(), editor.getArguments().getString("SELECTED_IMAGES"));
        ImageGLSurfaceView image = activity.findViewById(R.id.ivMain);
        // Each delivery below uses a different width (300, then 100, 140, 160), so an image that
        // failed to update would fail the width check.
        assertEquals(300, image.getImageBitmap().getWidth());

        // The crop screen's output replaces the image.
        deliver(UCrop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(jpeg(100, 100))));
        assertEquals(100, image.getImageBitmap().getWidth());
        // Adjust/details (104) and textures (103) hand back a PATH.
        deliver(104, Activity.RESULT_OK, new Intent().putExtra("PATH", jpeg(140, 80).getPath()));
        assertEquals(140, image.getImageBitmap().getWidth());
        deliver(103, Activity.RESULT_OK, new Intent().putExtra("PATH", jpeg(160, 80).getPath()));
        assertEquals(160, image.getImageBitmap().getWidth());
        // Light overlay (102) with its alpha; overlay (105) 0 clears the overlay.
        deliver(102, Activity.RESULT_OK, new Intent().putExtra("PATH", 0).putExtra("alpha", 0.3f));
        assertEquals(0.3f, activity.findViewById(R.id.ivLightsOver).getAlpha(), 0.001f);
        deliver(105, Activity.RESULT_OK, new Intent().putExtra("PATH", 0));
        Drawable overlay = ((ImageView) activity.findViewById(R.id.ivOverlay)).getDrawable();
        // Clearing is seen as a BitmapDrawable whose bitmap is null after code 105 with 0.
        assertNull(((BitmapDrawable) overlay).getBitmap());
    }

    @Test
    public void purchaseResultReachesTheCollageScreen() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(jpeg(300, 200).getPath());
        // Opening one selected path leads to a screen that shows the watermark view.
        activity.openSelectedImages(paths, 1);
        idle();
        View watermark = activity.findViewById(R.id.watermark_rel);
        assertEquals(View.VISIBLE, watermark.getVisibility());
        // The watermark's purchase screen answers the collage screen; "noThanks" changes nothing.
        watermark.performClick();
        Intent purchase = shadow.getNextStartedActivityForResult().intent;
        // Both answers reuse the same captured intent, so they route by the same request code;
        // only the extras differ.
        shadow.receiveResult(purchase, Activity.RESULT_OK, new Intent().putExtra("value", "noThanks"));
        idle();
        assertEquals(View.VISIBLE, watermark.getVisibility());
        // A watched ad removes the watermark.
        shadow.receiveResult(purchase, Activity.RESULT_OK,
                new Intent().putExtra("value", "watchAds").putExtra("from", "Watermark"));
        idle();
        assertEquals(View.GONE, watermark.getVisibility());
        // The unlock is also recorded on the activity, not only shown by hiding the watermark.
        assertTrue(activity.isRewardUnlocked());
    }

    @Test
    public void knownCodeWithoutDataShowsTheErrorOthersAreIgnored() {
        // 201 is a known code, and OK with no data shows the txtError toast.
        deliver(201, Activity.RESULT_OK, null);
        assertEquals(activity.getString(R.string.txtError), ShadowToast.getTextOfLatestToast());

        // The toast count is reset so the check below covers only the next three deliveries.
        ShadowToast.reset();
        // No capture is pending, the pick was cancelled, the code is unknown.
        deliver(202, Activity.RESULT_OK, new Intent());
        deliver(201, Activity.RESULT_CANCELED, new Intent());
        deliver(500, Activity.RESULT_OK, null);
        assertEquals(0, ShadowToast.shownToastCount());
        // The home fragment is still visible and no editor was added, which shows that none of the
        // three deliveries changed the screen.
        assertTrue(fragment(HomeFrag.class).isVisible());
        assertNull(fragment(EditFrag.class));
        assertFalse(activity.isRewardUnlocked());
    }
}
