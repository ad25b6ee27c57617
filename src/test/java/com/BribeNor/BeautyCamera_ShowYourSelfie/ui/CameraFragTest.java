/*
 * Drives the camera screen end to end under Robolectric. It covers the permission flow from the
 * home button, the filter strip and its purchase gate, the toggles and their saved settings, frame
 * groups, the timer, touch capture, swipes and the hand-off to the collage. Camera state is read
 * through private fields by reflection (filterConfig and filterIntensity on the view,
 * capturedPaths and backgroundHandler on the fragment), so renaming any of them breaks these
 * tests. The click and idle helpers drain the main looper after each action, and openCamera reuses
 * one activity per test, reopening the camera through handleAction on later calls. Two shadows
 * replace camera calls so that failure paths can be tested.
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
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.BribeNor.BeautyCamera_ShowYourSelfie.filter.FilterCatalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import org.wysaid.view.CameraGLSurfaceView;
import org.wysaid.view.CameraGLSurfaceViewWithTexture;

/** Opening the camera from home, its controls, and capturing a collage. */
@RunWith(RobolectricTestRunner.class)
public class CameraFragTest {
    /**
     * Left null until the first openCamera or the test itself builds it; a null value makes
     * openCamera build a fresh activity and grant permissions.
     */
    private MainActivity activity;
    /**
     * Found again by id on every openCamera, so the swipe, tap and config helpers act on the view
     * currently shown.
     */
    private CameraGLSurfaceViewWithTexture camera;

    @Test
    public void cameraButtonAsksCameraThenStorageAndOpensCamera() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity.findViewById(R.id.btnCamera));
        grantRequested(Manifest.permission.CAMERA);
        // After the camera grant alone there is still no camera fragment; the storage request
        // follows, and only its grant opens the camera.
        assertNull(cameraFrag());
        grantRequested(Manifest.permission.READ_MEDIA_IMAGES);
        assertTrue(cameraFrag().isVisible());
    }

    @Test
    public void filterStripIntensityAndVipFilterReachTheCamera() {
        openCamera();
        // With the strip open, a row is as tall as its thumbnail and label and the shutter stays on screen.
        click(activity.findViewById(R.id.ivFilter));
        int[] shutter = new int[2];
        activity.findViewById(R.id.ivCapture).getLocationOnScreen(shutter);
        // The shutter's bottom edge, its on-screen top plus its height, must lie within the
        // display height in pixels.
        assertTrue(shutter[1] + activity.findViewById(R.id.ivCapture).getHeight()
                <= activity.getResources().getDisplayMetrics().heightPixels);
        // The row height must equal the name label's bottom plus the selection frame's bottom
        // padding, leaving no extra space under the label.
        View mark = filterRow(0).findViewById(R.id.filter_thumb_selected);
        assertEquals(mark.findViewById(R.id.filter_thumb_name).getBottom() + mark.getPaddingBottom(),
                filterRow(0).getHeight());
        // Row 2 is expected to apply catalog entry 2; endsWith allows for effects such as beauty
        // or blur placed before the filter in the config.
        String peach = FilterCatalog.FILTERS[2].format();
        click(filterRow(2));
        assertTrue(config().endsWith(peach));
        SeekBar bar = activity.findViewById(R.id.sbValue);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Progress 40 must become intensity 0.4, so the bar's progress is read as a percentage of
        // full strength.
        bar.setProgress(40);
        assertEquals(0.4f, (float) ReflectionHelpers.getField(camera, "filterIntensity"), 0.001f);

        // "Cool" is a VIP filter: the purchase screen opens and the camera keeps Peach until it answers.
        click(filterRow(6));
        // The VIP row starts the purchase screen for a result, naming the source screen "Filters"
        // under "fromActivity".
        ShadowActivity.IntentForResult purchase = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PurchasePremiumActivity.class.getName(), purchase.intent.getComponent().getClassName());
        assertEquals("Filters", purchase.intent.getStringExtra("fromActivity"));
        assertEquals(1923, purchase.requestCode);
        assertTrue(config().endsWith(peach));
        // Answers the purchase screen as if an ad had been watched for "Filters"; only after this
        // result does the VIP filter reach the camera.
        shadowOf(activity).receiveResult(purchase.intent, Activity.RESULT_OK,
                new Intent().putExtra("value", "watchAds").putExtra("from", "Filters"));
        idle();
        assertTrue(config().endsWith(FilterCatalog.FILTERS[6].format()));
    }

    @Test
    public void togglesBeautyFlashAndSwitchCameraAreApplied() {
        openCamera();
        click(activity.findViewById(R.id.ivBlur));
        click(activity.findViewById(R.id.ivVignette));
        click(activity.findViewById(R.id.ivTouchCapture));
        // All three toggles are saved to the "camera_settings" preferences under these keys.
        SharedPreferences prefs = activity.getSharedPreferences("camera_settings", 0);
        assertTrue(prefs.getBoolean("blur", false) && prefs.getBoolean("vignette", false)
                && prefs.getBoolean("touch_capture", false));
        // Blur and vignette appear as effects inside the filter config, not only as saved flags.
        assertTrue(config(), config().contains("@blur") && config().contains("@vignette"));
        click(activity.findViewById(R.id.ivBlur));
        // Turning blur off again must clear both the saved flag and the effect in the config.
        assertFalse(prefs.getBoolean("blur", true) || config().contains("@blur"));

        click(activity.findViewById(R.id.ivBeauty));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contBeauty).getVisibility());
        activity.findViewById(R.id.beauty3).performClick();
        idle();
        // The third beauty level puts a beautify effect with strength 1.50 at the start of the
        // config, ahead of the filter.
        assertTrue(config(), config().startsWith("@beautify face 1.50 "));

        // The camera starts on the front one, which has no flash; the back one cycles auto, on, ...
        assertFalse(camera.isCameraBackForward());
        click(activity.findViewById(R.id.ivFlash));
        // No toast has been shown earlier in this test, so a null latest toast means the flash tap
        // on the front camera showed nothing.
        assertNull(ShadowToast.getTextOfLatestToast());
        click(activity.findViewById(R.id.ivSwitchCamera));
        assertTrue(camera.isCameraBackForward());
        click(activity.findViewById(R.id.ivFlash));
        // On the back camera each flash tap moves to the next mode and toasts its name: first
        // "auto", then "on".
        assertEquals("auto", ShadowToast.getTextOfLatestToast());
        click(activity.findViewById(R.id.ivFlash));
        assertEquals("on", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void panelsFrameGroupGalleryAndBack() {
        openCamera();
        click(activity.findViewById(R.id.ivFrames));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contFrames).getVisibility());
        click(frameRow(3));
        CameraFrag frag = cameraFrag();
        // Row 3 holds a four-cell group. Its resourceId is a drawable id stored as a string and
        // shown on the frames button, and the frame-number icon becomes pre_layout4_1.
        assertEquals(4, frag.currentFrameGroup.cells.size());
        assertEquals(Integer.parseInt(frag.currentFrameGroup.resourceId), resId(R.id.ivFrames));
        assertEquals(R.mipmap.pre_layout4_1, resId(R.id.ivFrameNumber));

        click(activity.findViewById(R.id.ivGallery));
        // The gallery button starts a picker for a result with request code 201.
        assertEquals(201, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // The first back press only closes the open frames panel and keeps the camera; the second
        // returns to the home fragment.
        click(activity.findViewById(R.id.ivBack));
        assertTrue(cameraFrag().isVisible());
        assertEquals(View.GONE, activity.findViewById(R.id.contFrames).getVisibility());
        click(activity.findViewById(R.id.ivBack));
        assertTrue(((HomeFrag) activity.getSupportFragmentManager().findFragmentByTag(HomeFrag.class.getName())).isVisible());
    }

    @Test
    public void shutterTakesOneShotPerCellThenOpensCollage() {
        openCamera();
        click(activity.findViewById(R.id.ivFrames));
        click(frameRow(3));
        // One shutter press per cell: the collage fragment must not exist before the fourth shot.
        for (int i = 0; i < 4; i++) {
            assertNull(mainFrag());
            click(activity.findViewById(R.id.ivCapture));
        }
        // The collage fragment receives the shots as non-empty .jpg paths under SELECTED_IMAGES,
        // and the group id 3 under "id".
        ArrayList<String> paths = mainFrag().getArguments().getStringArrayList("SELECTED_IMAGES");
        assertEquals(4, paths.size());
        for (String path : paths)
            assertTrue(path, path.endsWith(".jpg") && new File(path).length() > 0);
        assertEquals(3, mainFrag().getArguments().getInt("id"));
    }

    @Test
    public void timerAndTouchCaptureTakeTheShots() {
        openCamera();
        click(activity.findViewById(R.id.ivFrames));
        click(frameRow(4));
        // Row 4 is a two-cell group, so the collage needs two shots.
        assertEquals(2, cameraFrag().currentFrameGroup.cells.size());
        // 1 s timer on a two-cell group: one press, the countdown runs again after the first shot.
        click(activity.findViewById(R.id.ivTimer));
        click(activity.findViewById(R.id.ivCapture));
        // 1100 ms clears the 1 s countdown with margin. The countdown then restarts for the second
        // cell, so it takes a second 1100 ms to produce the second shot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(mainFrag());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(2, mainFrag().getArguments().getStringArrayList("SELECTED_IMAGES").size());

        // Reopens the camera on the same activity through handleAction; a single tap then yields a
        // one-image collage.
        openCamera();
        click(activity.findViewById(R.id.ivTouchCapture));
        tap();
        assertEquals(1, mainFrag().getArguments().getStringArrayList("SELECTED_IMAGES").size());
    }

    @Test
    public void timerCyclesZeroOneThree() {
        openCamera();
        // Icons expected after each of three taps: 0 to 1, 1 to 3, then back to none.
        int[] icons = {R.mipmap.timer_1, R.mipmap.timer_3, R.mipmap.timer_none};
        for (int icon : icons) {
            click(activity.findViewById(R.id.ivTimer));
            assertEquals(icon, resId(R.id.ivTimer));
        }
        // Back at 0 the shutter shoots at once again.
        click(activity.findViewById(R.id.ivCapture));
        assertNotNull(mainFrag());
    }

    @Test
    public void swipesWrapAroundTheFilterList() {
        openCamera();
        String last = FilterCatalog.FILTERS[FilterCatalog.FILTERS.length - 1].format();
        // A positive dx is a swipe to the right, which selects the previous filter; from the first
        // filter it wraps to the last.
        swipe(300);   // previous from the first
        assertTrue(config(), config().endsWith(last));
        // A negative dx selects the next filter; from the last it wraps to filter 0, which is
        // checked by the ending of its config.
        swipe(-300);  // next from the last
        assertTrue(config(), config().endsWith("640 "));
        swipe(-300);
        assertTrue(config(), config().endsWith(FilterCatalog.FILTERS[1].format()));
    }

    @Test
    public void secondShutterPressWhileSavingIsIgnored() {
        openCamera();
        click(activity.findViewById(R.id.ivFrames));
        click(frameRow(3));
        View shutter = activity.findViewById(R.id.ivCapture);
        // Two full down/up pairs are dispatched before the looper runs, so the second press
        // arrives while the first shot is still being saved; only one path may be recorded.
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            shutter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            shutter.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        idle();
        assertEquals(1, ((ArrayList<?>) ReflectionHelpers.getField(cameraFrag(), "capturedPaths")).size());
    }

    /** A back camera with no flash: it takes none of the flash modes. */
    @Implements(CameraGLSurfaceView.class)
    public static class NoFlashCamera extends ShadowGLSurfaceView {
        /**
         * Rejecting every mode means a flash tap cycles through all modes without finding one the
         * camera accepts.
         */
        @Implementation
        protected boolean setFlashLightMode(String mode) {
            return false;
        }
    }

    /** Not ready: taking a picture throws. */
    @Implements(CameraGLSurfaceViewWithTexture.class)
    public static class NotReadyCamera extends NoFlashCamera {
        /**
         * Inherits the flash override, so both shadowed classes reject every flash mode, and this
         * class also fails every capture.
         */
        @Implementation
        protected void takePicture(CameraGLSurfaceView.TakePictureCallback callback, Camera.ShutterCallback shutter, String config, float intensity, boolean mirror) {
            throw new RuntimeException("camera not ready");
        }
    }

    @Test
    @Config(instrumentedPackages = "org.wysaid.view", shadows = {NoFlashCamera.class, NotReadyCamera.class})
    public void flashWithNoModeAndFailedTimedShotLeaveTheControlsWorking() {
        openCamera();
        // The back camera takes no flash mode: the tap tries each once and shows nothing.
        click(activity.findViewById(R.id.ivSwitchCamera));
        click(activity.findViewById(R.id.ivFlash));
        assertNull(ShadowToast.getTextOfLatestToast());

        // The 1 s timer's shot fails: an error, then the spinner is gone and the buttons work again.
        click(activity.findViewById(R.id.ivTimer));
        click(activity.findViewById(R.id.ivCapture));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The error toast, the hidden spinner and the timer still cycling from 1 to 3 show that
        // the failed shot put the controls back in order.
        assertEquals(activity.getString(R.string.txtError), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        click(activity.findViewById(R.id.ivTimer));
        assertEquals(R.mipmap.timer_3, resId(R.id.ivTimer));
    }

    @Test
    public void leavingWhileTheGalleryQueryRunsDoesNotCrash() throws InterruptedException {
        // querying is released once the provider's query starts; queried holds that query until
        // the test has navigated away.
        Semaphore querying = new Semaphore(0), queried = new Semaphore(0);
        // Registered under the "media" authority, so the fragment's last-gallery-image lookup
        // reaches this provider and blocks inside query.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                querying.release();
                // The 5 s bound keeps the query from blocking forever if the test never releases
                // it.
                try { queried.tryAcquire(5, TimeUnit.SECONDS); } catch (InterruptedException e) { }
                // An empty cursor with the requested columns, so the lookup finds no image.
                return new MatrixCursor(p);
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        click(activity.findViewById(R.id.btnCamera));
        // The thread behind the fragment's backgroundHandler; its uncaught-exception handler
        // records any crash after the fragment has gone.
        Thread background = ((Handler) ReflectionHelpers.getField(cameraFrag(), "backgroundHandler")).getLooper().getThread();
        Throwable[] crash = new Throwable[1];
        background.setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        // The user goes back home while the last-gallery-image query still runs.
        assertTrue(querying.tryAcquire(5, TimeUnit.SECONDS));
        // Leaves while the query is still blocked, then releases it, so the background task
        // finishes after the camera screen is closed.
        click(activity.findViewById(R.id.ivBack));
        queried.release();
        // Waits at most 5 s for the thread to end; the assertion runs either way.
        background.join(5000);
        assertNull(crash[0]);
    }

    /**
     * On the first call, both permissions are granted before the button is pressed, so the camera
     * opens directly without requests. Later calls reopen it on the same activity through
     * handleAction("CAMERA").
     */
    private void openCamera() {
        if (activity == null) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES);
            click(activity.findViewById(R.id.btnCamera));
        } else {
            activity.handleAction("CAMERA");
            idle();
        }
        camera = activity.findViewById(R.id.CameraGLSurfaceViewWithTexture);
        // The last gallery image is looked up on a background thread; the strip is blocked until it ends.
        // SystemClock.sleep only moves Robolectric's clock, so the wait is a real one.
        for (int i = 0; i < 500 && activity.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE; i++) {
            LockSupport.parkNanos(20_000_000);
            idle();
        }
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    private void grantRequested(String permission) {
        // Checks that the latest request asked for this permission first, then passes a granted
        // result back to the activity with the request's own code.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(permission, request.requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(permission);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
    }

    /**
     * Down at x=400, a move halfway, and up at 400+dx, all on one row and 20 ms apart, so the
     * gesture reads as a horizontal swipe of dx pixels.
     */
    private void swipe(float dx) {
        long t = SystemClock.uptimeMillis();
        camera.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 400, 0));
        camera.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400 + dx / 2, 400, 0));
        camera.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 400 + dx, 400, 0));
        idle();
    }

    private void tap() {
        long t = SystemClock.uptimeMillis();
        camera.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        camera.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 100, 0));
        // Advances 500 ms of looper time, so a capture the tap posts with a delay up to that long
        // has run before the caller checks it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private View filterRow(int index) {
        // getChildAt counts only rows currently attached to the list, so the index works only for
        // rows that are laid out on screen.
        return ((ViewGroup) activity.findViewById(R.id.rvFilters)).getChildAt(index).findViewById(R.id.filter_root);
    }

    private View frameRow(int index) {
        return ((ViewGroup) activity.findViewById(R.id.rvFrames)).getChildAt(index).findViewById(R.id.frame);
    }

    private int resId(int viewId) {
        // The resource id the shown drawable was created from, used to compare icons.
        return shadowOf(((ImageView) activity.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    private String config() {
        // The config string most recently applied to the camera view, read from its private field.
        return ReflectionHelpers.getField(camera, "filterConfig");
    }

    private CameraFrag cameraFrag() {
        return (CameraFrag) activity.getSupportFragmentManager().findFragmentByTag(CameraFrag.class.getName());
    }

    private MainFrag mainFrag() {
        return (MainFrag) activity.getSupportFragmentManager().findFragmentByTag(MainFrag.class.getName());
    }

    /**
     * Each click drains the main looper, so effects posted by click listeners are visible to the
     * next assertion.
     */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
