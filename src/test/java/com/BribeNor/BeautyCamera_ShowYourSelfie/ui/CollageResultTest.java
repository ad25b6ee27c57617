/*
 * Robolectric tests that drive MainActivity into the collage screen and check what that screen
 * does. Solid-colour JPEGs are written into the external cache, and their paths are passed to
 * openSelectedImages along with a frame id. The tests then check the template's laid-out size and
 * cell positions, the watermark's purchase request, and that back, save, share and edit each close
 * the screen. The main looper only advances when a test moves it, so idle or click must run before
 * any view or fragment is inspected. The seen set carries gallery-scan paths across calls within
 * one test, so newlySaved can single out the one file each action added.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.BribeNor.BeautyCamera_ShowYourSelfie.collage.CollageLayout;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utils.AppUtils;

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
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** The collage result screen, opened the way CameraFrag opens it after capture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CollageResultTest {
    /**
     * Reassigned by launch; openCollage, fragment, click and blueUnderBadge all act on whichever
     * activity was launched last, so launch must run before them.
     */
    private MainActivity activity;
    /**
     * Paths newlySaved has already reported. JUnit builds a new instance for each test method, so
     * it starts empty in every test.
     */
    private final Set<String> seen = new HashSet<>();

    @Before
    public void setUp() {
        // Mounted storage is set before any activity is built, because openCollage writes its
        // shots into the external cache directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
    }

    private void launch() {
        // setup() runs the activity through create, start and resume, so its views exist. idle
        // then lets work posted during start-up run.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Moves the looper clock 400 ms ahead and runs every task due in that window; work posted
        // with a longer delay stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Two captured 300x200 shots (red, blue), handed over as CameraFrag does. */
    private void openCollage() throws Exception {
        // Frame 4 with a red shot first and a blue shot second. The pixel check in blueUnderBadge
        // depends on this order.
        openCollage(4, Color.RED, Color.BLUE);
    }

    private void openCollage(int layoutId, int... colors) throws Exception {
        // One 300x200 JPEG per colour, so the number of colours is the number of images handed
        // over.
        ArrayList<String> paths = new ArrayList<>();
        for (int color : colors)
            paths.add(writeJpeg(activity.getExternalCacheDir(), color, 300, 200).getPath());
        activity.openSelectedImages(paths, layoutId);
        idle();
        // Fails here, right after opening, if the collage fragment never appeared, instead of
        // later as a null view.
        assertTrue(fragment(MainFrag.class).isVisible());
    }

    static File writeJpeg(File dir, int color, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // createTempFile gives each call a unique name, so reopening the collage never overwrites
        // an earlier shot.
        File file = File.createTempFile("shot", ".jpg", dir);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 keeps the plain colour close to its value, which the channel thresholds
            // in the watermark test rely on.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    private <T> T fragment(Class<T> type) {
        // Fragments are looked up by a tag equal to the class's full name. The result is null when
        // none is attached, which the back-navigation asserts use.
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    private void click(int id) {
        // The click is followed by idle, so the fragment transaction or file write it starts has
        // run before the caller asserts.
        activity.findViewById(id).performClick();
        idle();
    }

    /** The one file scanned into the gallery since the last call. */
    private String newlySaved() {
        // The shadow keeps every path scanned during the test; subtracting seen leaves only those
        // added by the latest action.
        Set<String> added = new HashSet<>(ShadowMediaScannerConnection.getSavedPaths());
        added.removeAll(seen);
        // The set itself is the failure message, so a wrong count shows which paths were scanned.
        assertEquals(added.toString(), 1, added.size());
        seen.addAll(added);
        String path = added.iterator().next();
        // A scanned path must also point to a non-empty file, not just be registered.
        assertTrue(path, new File(path).length() > 0);
        return path;
    }

    @Test
    public void collageIsLaidOutThenSavedSharedEditedOrLeft() throws Exception {
        launch();
        openCollage();
        // The 450x600 two-cell template fitted to the 1080 px wide view; one cell per shot.
        View collage = activity.findViewById(R.id.frameLayoutCollage);
        // 360dp at xxhdpi is 1080 px; a height of 600 scaled by 1080/450 (2.4) gives 1440.
        assertEquals(1080, collage.getWidth());
        assertEquals(1440, collage.getHeight());
        ViewGroup cells = (ViewGroup) ((ViewGroup) collage).getChildAt(0);
        assertEquals(2, cells.getChildCount());
        // The second cell starts at half of 1440, so the two cells are stacked vertically.
        assertEquals(720f, cells.getChildAt(1).getY(), 0f);
        ImageView firstImage = (ImageView) ((ViewGroup) ((ViewGroup) cells.getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertNotNull(firstImage.getDrawable());

        // Tapping the watermark opens the purchase screen from "Watermark".
        activity.findViewById(R.id.watermark_rel).performClick();
        // The shadow records the request instead of starting the purchase screen, so the test can
        // read its intent and code.
        ShadowActivity.IntentForResult purchase = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PurchasePremiumActivity.class.getName(), purchase.intent.getComponent().getClassName());
        assertEquals("Watermark", purchase.intent.getStringExtra("fromActivity"));
        assertEquals(1923, purchase.requestCode);

        // Back leaves without saving.
        click(R.id.ivBack);
        // After back, the lookup returns null because the collage fragment has been removed, not
        // just hidden.
        assertNull(fragment(MainFrag.class));
        assertTrue(fragment(HomeFrag.class).isVisible());
        // Still empty, which is why newlySaved's first call below finds exactly one path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());

        // Save writes the file, scans it into the gallery and closes the screen.
        openCollage();
        click(R.id.ivSave);
        String saved = newlySaved();
        // The file is written at the view's pixel width, 1080, not at the 300 px width of the
        // shots.
        assertEquals(1080, BitmapFactory.decodeFile(saved).getWidth());
        assertTrue(fragment(HomeFrag.class).isVisible());

        openCollage();
        click(R.id.ivGoToShare);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The shared path must be the same file that was just scanned into the gallery.
        assertEquals(newlySaved(), share.getStringExtra("frameLayout"));

        openCollage();
        click(R.id.ivGoToMain);
        EditFrag editor = fragment(EditFrag.class);
        assertTrue(editor.isVisible());
        // The editor gets the saved collage's path, not the original shots.
        assertEquals(newlySaved(), editor.getArguments().getString("SELECTED_IMAGES"));
    }

    @Test
    public void eachFrameGivesItsOwnTemplate() throws Exception {
        launch();
        // Frame 5 is the second two-cell template: 600x450, side by side.
        openCollage(5, Color.RED, Color.BLUE);
        ViewGroup collage = activity.findViewById(R.id.frameLayoutCollage);
        // Width-bound: 450 scaled by 1080/600 (1.8) gives 810.
        assertEquals(810, collage.getHeight());
        View second = ((ViewGroup) collage.getChildAt(0)).getChildAt(1);
        // The second cell starts at half of 1080 and at the top, so this template places cells
        // side by side.
        assertEquals(540f, second.getX(), 0f);
        assertEquals(0f, second.getY(), 0f);

        // Frame 0 takes the single photo's own 3:2 aspect.
        click(R.id.ivBack);
        openCollage(0, Color.RED);
        collage = activity.findViewById(R.id.frameLayoutCollage);
        // A 300x200 shot at 1080 px wide gives 200 × 1080/300 = 720, and its single cell fills
        // that height.
        assertEquals(720, collage.getHeight());
        assertEquals(720, ((ViewGroup) collage.getChildAt(0)).getChildAt(0).getHeight());
    }

    /** Blue channel of the saved image just inside the left end of the bottom-right badge. */
    private int blueUnderBadge(String path) {
        Bitmap saved = BitmapFactory.decodeFile(path);
        float margin = activity.getResources().getDimension(R.dimen.pir_watermark_margin);
        // The badge is assumed to be 30% of the image width, with a third of that as its height.
        // For 1080x1440 that is 324 by 108.
        float badgeWidth = saved.getWidth() * 0.3f;
        float badgeHeight = badgeWidth / 3;
        // The sampled point is one fifth of the badge height in from its left edge and at half its
        // height. For 1080x1440 that is x = 777.6 − margin, y = 1386 − margin.
        int x = (int) (saved.getWidth() - margin - badgeWidth + badgeHeight * 0.2f);
        int y = (int) (saved.getHeight() - margin - badgeHeight / 2);
        // The bottom-right area lies in the blue shot, so an untouched pixel keeps a blue channel
        // near 255.
        return Color.blue(saved.getPixel(x, y));
    }

    @Test
    public void watermarkIsDrawnIntoSavesUnlessEditingOrPremium() throws Exception {
        launch();
        openCollage();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.watermark_rel).getVisibility());
        click(R.id.ivSave);
        // A value below 160 means the badge was drawn over the blue.
        assertTrue(blueUnderBadge(newlySaved()) < 160);

        // Edit saves the picture without the badge.
        openCollage();
        click(R.id.ivGoToMain);
        // Above 230 means the blue is nearly untouched: the image saved for the editor carries no
        // badge.
        assertTrue(blueUnderBadge(newlySaved()) > 230);

        // commit() writes the flag synchronously, so the next line and the activity launched after
        // it both see premium.
        RuntimeEnvironment.getApplication().getSharedPreferences("iaplibrary_premium", Context.MODE_PRIVATE)
                .edit().putBoolean("premium", true).commit();
        assertTrue(AppUtils.isPremium(RuntimeEnvironment.getApplication()));
        // A new activity is launched so the collage screen is built with premium already set.
        launch();
        openCollage();
        assertEquals(View.GONE, activity.findViewById(R.id.watermark_rel).getVisibility());
        click(R.id.ivSave);
        // With premium, saving also leaves the blue under the badge area untouched.
        assertTrue(blueUnderBadge(newlySaved()) > 230);
    }

    @Test
    public void templateIsFittedIntoTheContainerKeepingItsAspect() {
        PhotoGridFrag grid = new PhotoGridFrag();
        // Taller than the container allows: height-bound.
        assertEquals(new Point(900, 1200), grid.fitSize(new Point(3, 4), new Point(1080, 1200)));
        // Wider: width-bound.
        assertEquals(new Point(1080, 810), grid.fitSize(new Point(4, 3), new Point(1080, 1920)));

        // The field is set directly, so no layout pass is needed before asking for the template's
        // params.
        grid.containerSize = new Point(1080, 600);
        ViewGroup.LayoutParams square = grid.getTemplateLayoutParams(
                new CollageLayout(1, new ArrayList<>(), null, "0", 450f, 450f, 1));
        // The 450x450 template in a 1080x600 container is height-bound, which gives 600 on both
        // sides.
        assertEquals(600, square.width);
        assertEquals(600, square.height);
    }

    @Test
    public void templateOverlayIsDecodedFromItsFile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A 45x60 JPEG is written as the overlay file, so getDrawable has a real image to decode.
        File overlay = writeJpeg(app.getCacheDir(), Color.RED, 45, 60);
        CollageLayout template = new CollageLayout(1, new ArrayList<>(), overlay.getPath(), "0", 450f, 600f, 1);
        assertNotNull(template.getDrawable(app.getResources()));
    }

    /** Nothing left scheduled on the main thread after the given time. */
    private static boolean settlesWithin(Duration time) {
        // Advances the clock by the given time, running everything due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        // A zero next-task time means nothing is left queued on the main looper.
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero();
    }

    @Test
    public void watermarkTogglingStopsOnceRemovedOrClosed() throws Exception {
        launch();
        openCollage();
        // While the watermark is shown, work keeps getting rescheduled, so the queue does not
        // empty within 3 s.
        assertFalse(settlesWithin(Duration.ofSeconds(3)));
        // A watched ad removes the watermark.
        activity.findViewById(R.id.watermark_rel).performClick();
        Intent purchase = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The result is delivered as if the purchase screen had returned "watchAds".
        shadowOf(activity).receiveResult(purchase, Activity.RESULT_OK, new Intent().putExtra("value", "watchAds"));
        // Once the watermark is removed, the rescheduling stops and the queue drains.
        assertTrue(settlesWithin(Duration.ofSeconds(3)));

        click(R.id.ivBack);
        openCollage();
        // A fresh collage screen shows the watermark again and starts the repeating work anew.
        assertFalse(settlesWithin(Duration.ofSeconds(3)));
        click(R.id.ivBack);
        // Leaving the screen by back also ends it, even though the watermark was still shown.
        assertTrue(settlesWithin(Duration.ofSeconds(3)));
    }
}
