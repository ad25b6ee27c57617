/*
 * Robolectric tests of the editor flow. Home's edit button asks for image-read permission, then
 * starts a gallery pick under request 201, and the picked file is loaded into EditFrag's
 * ImageGLSurfaceView. The static helpers openEditor, editor, jpeg, idle and settle are shared with
 * DetailsScreenTest. openEditor grants permission, clicks edit, answers the recorded pick with a
 * file URI and settles. Tests then press tools and deliver purchase, crop and sub-screen results
 * by hand with receiveResult. Saved files are checked through ShadowMediaScannerConnection and
 * pixel tests. idle only runs tasks already due, while settle moves the clock a full second.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.BribeNor.BeautyCamera_ShowYourSelfie.filter.FilterCatalog;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.wysaid.view.ImageGLSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A gallery image opened in the editor, and the editor's tools, save and back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class EditorTest {

    @Test
    public void editAsksForStorageThenOpensPickedImageInEditor() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No permission is granted yet, so the click must ask for it instead of opening the
        // gallery.
        activity.findViewById(R.id.btnEdit).performClick();
        idle();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Whatever was started for result at this point is not the gallery pick, so the picker
        // waits for the permission answer.
        assertNotEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The permission answer is delivered by hand under request code 101.
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_GRANTED});
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(201, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals("image/*", pick.intent.getType());

        File jpg = jpeg(activity, 400, 300);
        // The picker answers with a file URI for a 400x300 JPEG.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        settle();
        assertTrue(editor(activity).isVisible());
        ImageGLSurfaceView ivMain = activity.findViewById(R.id.ivMain);
        // A 400 px image is shown at its own width, so images under the decode bound are not
        // scaled.
        assertEquals(400, ivMain.getImageBitmap().getWidth());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.watermark_rel).getVisibility());
    }

    @Test
    public void pickerAnsweringWithoutImageShowsError() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        activity.findViewById(R.id.btnEdit).performClick();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // A null data intent stands for a picker that returns without an image.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(activity.getString(R.string.txtError), ShadowToast.getTextOfLatestToast());
        // No editor fragment is added when the pick fails.
        assertNull(editor(activity));
    }

    @Test
    public void effectsListIntensityAndCompare() throws Exception {
        MainActivity activity = openEditor(400, 300);
        ImageGLSurfaceView ivMain = activity.findViewById(R.id.ivMain);
        activity.findViewById(R.id.effects).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rvFilters).getVisibility());
        assertEquals("Effects", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());

        ViewGroup list = activity.findViewById(R.id.rvFilters);
        // Row index 1 maps to presetFilters[1], and the filter is appended at the end of the
        // config.
        list.getChildAt(1).performClick();
        String pink = FilterCatalog.presetFilters[1].format();
        assertTrue(ivMain.getFilterConfig().endsWith(pink));
        SeekBar bar = activity.findViewById(R.id.sbValue);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Progress 500 becomes an intensity of 0.5, within 0.01.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 500, true);
        assertEquals(0.5f, ivMain.getFilterIntensity(), 0.01f);

        View compare = activity.findViewById(R.id.ivCompare);
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("", ivMain.getFilterConfig());
        // Compare also hides the overlay view, not only the filter.
        assertEquals(View.GONE, activity.findViewById(R.id.ivOverlay).getVisibility());
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(ivMain.getFilterConfig().endsWith(pink));

        // a VIP effect opens the purchase screen and is not applied
        assertTrue(FilterCatalog.presetFilters[8].visible);
        list.getChildAt(8).performClick();
        Intent purchase = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PurchasePremiumActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("Filters", purchase.getStringExtra("fromActivity"));
        assertTrue(ivMain.getFilterConfig().endsWith(pink));
        // "noThanks" leaves the earlier filter in place.
        shadowOf(activity).receiveResult(purchase, Activity.RESULT_OK, new Intent().putExtra("value", "noThanks"));
        assertTrue(ivMain.getFilterConfig().endsWith(pink));
        // a watched ad applies it
        shadowOf(activity).receiveResult(purchase, Activity.RESULT_OK,
                new Intent().putExtra("value", "watchAds").putExtra("from", "Filters"));
        assertTrue(ivMain.getFilterConfig().endsWith(FilterCatalog.presetFilters[8].format()));
    }

    @Test
    public void toolsOpenTheirScreensAndCropReloadsImage() throws Exception {
        MainActivity activity = openEditor(2400, 1200);
        ImageGLSurfaceView ivMain = activity.findViewById(R.id.ivMain);
        // 1200 is half of 2400, not the 2000 bound itself.
        assertEquals(1200, ivMain.getImageBitmap().getWidth()); // decoded within 2000x2000

        activity.findViewById(R.id.crop).performClick();
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // Crop is started under request 69.
        assertEquals(69, crop.requestCode);
        // UCropActivity is only created, so its result code and intent are whatever it sets by
        // then. They are passed back unchanged.
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(),
                shadowOf(cropScreen).getResultIntent());
        settle();
        assertEquals(2000, ivMain.getImageBitmap().getWidth()); // the crop, bounded to 2000

        // Each row pairs a tool's view id with the request code it must use.
        int[][] tools = {{R.id.adjust, 104}, {R.id.details, 104}, {R.id.textureOverlay, 103}};
        Class<?>[] screens = {AdjustFrag.class, DetailsFrag.class, TextureFrag.class};
        for (int i = 0; i < tools.length; i++) {
            activity.findViewById(tools[i][0]).performClick();
            IntentForResult sub = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(tools[i][1], sub.requestCode);
            assertEquals(SubActivity.class.getName(), sub.intent.getComponent().getClassName());
            // The screen to show is sent as the intent action, set to the fragment class's name.
            assertEquals(screens[i].getName(), sub.intent.getAction());
            // The editor writes the source file before starting the screen.
            assertTrue(new File(sub.intent.getStringExtra("source")).exists());
        }

        activity.findViewById(R.id.watermark_rel).performClick();
        Intent purchase = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("Watermark", purchase.getStringExtra("fromActivity"));
        shadowOf(activity).receiveResult(purchase, Activity.RESULT_OK,
                new Intent().putExtra("value", "watchAds").putExtra("from", "Watermark"));
        assertEquals(View.GONE, activity.findViewById(R.id.watermark_rel).getVisibility());
    }

    @Test
    public void saveWritesWatermarkedFileAndOpensShare() throws Exception {
        MainActivity activity = openEditor(400, 300);
        // Earlier starts are cleared, so the next started activity can only come from the save.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.fabDone).performClick();
        activity.findViewById(R.id.fabDone).performClick(); // a second tap while saving is ignored
        settle();

        // After settle, the share screen has been started with the saved file's path.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        String path = share.getStringExtra("frameLayout");
        // Exactly one scanned path, equal to the shared one, shows that only one file was written.
        assertEquals(Collections.singleton(path), ShadowMediaScannerConnection.getSavedPaths());
        // No second share was started, which confirms that the second tap did nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(400, saved.getWidth());
        assertTrue(hasBadge(saved));
        // Saving keeps the on-screen badge; only premium or a watched ad removes it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.watermark_rel).getVisibility());
    }

    @Test
    public void premiumEditorSavesWithoutWatermark() throws Exception {
        // The flag is written before openEditor, so the editor is built as premium.
        RuntimeEnvironment.getApplication().getSharedPreferences("iaplibrary_premium", Context.MODE_PRIVATE)
                .edit().putBoolean("premium", true).commit();
        MainActivity activity = openEditor(400, 300);
        assertEquals(View.GONE, activity.findViewById(R.id.watermark_rel).getVisibility());
        activity.findViewById(R.id.fabDone).performClick();
        settle();
        String path = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
        // No non-red pixel in the bottom-right corner means no badge was drawn.
        assertFalse(hasBadge(BitmapFactory.decodeFile(path)));
    }

    @Test
    public void backLeavesEffectsThenAsksBeforeLeavingEditor() throws Exception {
        MainActivity activity = openEditor(400, 300);
        activity.findViewById(R.id.effects).performClick();
        // The first back only closes the effects list and brings back the tool bar, with no
        // dialog.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.rvFilters).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomTools).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // The second back asks before leaving.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Cancel keeps the editor open.
        assertTrue(editor(activity).isVisible());

        activity.findViewById(R.id.fabBack).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // The back button followed by yes leaves the editor and returns to home.
        dialog.findViewById(R.id.yes).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The editor may be removed or only hidden; either passes.
        assertFalse(editor(activity) != null && editor(activity).isVisible());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(HomeFrag.class.getName()).isVisible());
    }

    @Test
    public void editorHostedBySubActivityResumesAndCloses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // SubActivity picks the fragment from the action, set to EditFrag's class name. The
        // arguments come from createArguments with a null second value.
        Intent intent = new Intent(main, SubActivity.class).setAction(EditFrag.class.getName())
                .putExtras(EditFrag.createArguments(jpeg(main, 400, 300).getPath(), null));
        ActivityController<SubActivity> sub = Robolectric.buildActivity(SubActivity.class, intent).setup();
        settle();
        assertEquals(400, ((ImageGLSurfaceView) sub.get().findViewById(R.id.ivMain)).getImageBitmap().getWidth());
        // The full teardown checks that closing the hosted editor does not throw.
        sub.pause().stop().destroy();
    }

    @Test
    public void watermarkFadesInOneLoopThatEndsWithTheEditor() throws Exception {
        MainActivity activity = openEditor(400, 300);
        View image = activity.findViewById(R.id.watermark_image);
        for (int i = 0; i < 3; i++) { // each loaded image lays the badge out again
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            // Each result under 104 with a PATH loads a new 200x100 image, which lays the badge
            // out again. The three loads are 700 ms apart.
            shadowOf(activity).callOnActivityResult(104, Activity.RESULT_OK,
                    new Intent().putExtra("PATH", jpeg(activity, 200, 100).getPath()));
        }
        List<Long> turns = badgeTurns(image);
        // More than two turns are needed for the gaps to mean anything.
        assertTrue(turns.size() > 2);
        for (int i = 1; i < turns.size(); i++) // one loop waits 1 s after each fade
            assertTrue(turns.get(i) - turns.get(i - 1) > 1000);

        activity.findViewById(R.id.fabBack).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Leaving the editor and idling 3 s must end the loop, so the following 6 s show no turns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Collections.emptyList(), badgeTurns(image));
    }

    @Test
    public void pickedFileThatIsNoImageOpensTheEditorEmpty() throws Exception {
        MainActivity activity = openEditor(a -> {
            File file = File.createTempFile("picked", ".jpg", a.getExternalCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Plain text under a .jpg name, so decoding fails while the URI still resolves to
                // a file.
                out.write("not an image".getBytes());
            }
            return file;
        });
        // The editor still opens, just without a bitmap.
        assertNull(((ImageGLSurfaceView) activity.findViewById(R.id.ivMain)).getImageBitmap());
        assertTrue(editor(activity).isVisible());
    }

    /** Home → edit → picker answers with a new JPEG of the given size → the editor shows it. */
    static MainActivity openEditor(int width, int height) throws Exception {
        return openEditor(activity -> jpeg(activity, width, height));
    }

    interface Pick {
        /**
         * Lets a test supply the picked file; it is called after edit has been clicked, on the new
         * activity.
         */
        File file(Activity activity) throws Exception;
    }

    static MainActivity openEditor(Pick pick) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The permission is granted up front, so clicking edit starts the pick directly, with no
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btnEdit).performClick();
        // The file is made before the recorded pick is read, so its directory comes from the
        // activity just launched.
        Uri picked = Uri.fromFile(pick.file(activity));
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // settle is used instead of idle, because the picked image reaches the editor after a
        // delay.
        settle();
        return activity;
    }

    static EditFrag editor(MainActivity activity) {
        // Returns null when no editor fragment has been added.
        return (EditFrag) activity.getSupportFragmentManager().findFragmentByTag(EditFrag.class.getName());
    }

    static File jpeg(Activity activity, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Always plain red, which is what hasBadge tests against.
        bitmap.eraseColor(Color.RED);
        File file = File.createTempFile("picked", ".jpg", activity.getExternalCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Some pixel in the bottom-right corner is no longer the picture's plain red. */
    private static boolean hasBadge(Bitmap bitmap) {
        // Scans the right third and the bottom quarter on every second pixel. For 400x300 that is
        // x from 266 to 398 and y from 225 to 299.
        for (int x = bitmap.getWidth() * 2 / 3; x < bitmap.getWidth(); x += 2)
            for (int y = bitmap.getHeight() * 3 / 4; y < bitmap.getHeight(); y += 2)
                if (Color.red(bitmap.getPixel(x, y)) < 200)
                    return true;
        return false;
    }

    /** The times at which the badge image turns on or off in the next 6 s. */
    private static List<Long> badgeTurns(View image) {
        List<Long> turns = new ArrayList<>();
        boolean shown = image.getAlpha() > 0.5f;
        // 120 steps of 50 ms cover 6 s, so a turn is timed to within 50 ms.
        for (int i = 0; i < 120; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Alpha above 0.5 counts as shown, so each fade is recorded once, at the step where it
            // crosses the midpoint.
            if (shown != image.getAlpha() > 0.5f) {
                shown = !shown;
                // The shadowed uptime advances with idleFor, so these are looper-clock times.
                turns.add(SystemClock.uptimeMillis());
            }
        }
        return turns;
    }

    static void idle() {
        // Runs only tasks already due, without moving the clock, so delayed posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper past the editors' 500 ms image hand-over. */
    static void settle() {
        // Advancing the clock a full second also runs any other delayed work due within that
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
