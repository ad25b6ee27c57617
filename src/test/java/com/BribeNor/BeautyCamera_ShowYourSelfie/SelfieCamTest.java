/*
 * Robolectric tests of the SelfieCam screen that feed hand-made NV21 preview frames through a
 * shadowed camera and read back the bitmap it shows. Native graphics mode gives real Bitmap pixels
 * and compression. The two shadows supply the JPEG step and a camera that refuses the torch on the
 * front lens, or refuses to open at all. start() makes AsyncTasks run inline and fires
 * surfaceCreated by hand, so each test begins with the front camera previewing, and its work is
 * done before the assertions run.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.BribeNor.BeautyCamera_ShowYourSelfie.ui.EditFrag;
import com.BribeNor.BeautyCamera_ShowYourSelfie.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;

/** SelfieCam's live preview, filter tiles, flash, camera switch, capture into the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {SelfieCamTest.LumaJpegYuvImage.class, SelfieCamTest.FlashOnlyOnBackCamera.class})
public class SelfieCamTest {

    /** The host's YuvImage encodes nothing; this stands in for the JPEG encoder: the rectangle's luma as a grey JPEG. */
    @Implements(YuvImage.class)
    public static class LumaJpegYuvImage {
        /**
         * The YuvImage being encoded; its NV21 bytes hold the Y plane first, one byte per pixel,
         * row by row.
         */
        @RealObject YuvImage real;

        @Implementation
        protected boolean compressToJpeg(Rect r, int quality, OutputStream out) {
            // Multiplying a luma byte by 0x010101 copies it into red, green and blue: 255 gives
            // opaque white 0xffffffff, and 0 gives opaque black.
            int[] px = new int[r.width() * r.height()];
            // The index (r.top + y) * width + r.left + x picks the luma under the rectangle;
            // chroma bytes are never read, so the picture is grey.
            for (int y = 0; y < r.height(); y++)
                for (int x = 0; x < r.width(); x++)
                    px[y * r.width() + x] = 0xff000000 | 0x010101 * (real.getYuvData()[(r.top + y) * real.getWidth() + r.left + x] & 0xff);
            return Bitmap.createBitmap(px, r.width(), r.height(), Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }

    /** Like a phone whose front camera has no flash: it refuses the torch. While busy, another app holds the camera. */
    @Implements(Camera.class)
    public static class FlashOnlyOnBackCamera extends ShadowCamera {
        /**
         * Static, so start() resets it to keep one test's value from reaching the next.
         */
        static boolean busy;

        @Implementation
        protected static Camera open(int id) {
            if (busy) throw new RuntimeException("Fail to connect to camera service");
            return ShadowCamera.open(id);
        }

        @Implementation
        protected void setParameters(Camera.Parameters p) {
            // The id of the last opened camera decides: front with torch throws, and anything else
            // goes on to the stock shadow.
            if (getLastOpenedCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT && "torch".equals(p.getFlashMode()))
                throw new RuntimeException("setParameters failed");
            super.setParameters(p);
        }
    }

    private SelfieCam cam;

    @Before
    public void start() {
        // Runs every AsyncTask on the calling thread, so work started by a frame or a click is
        // done when the call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FlashOnlyOnBackCamera.busy = false;
        // processedBitmap is static on SelfieCam; clearing it keeps a capture from seeing an
        // earlier test's frame.
        SelfieCam.processedBitmap = null;
        cam = Robolectric.buildActivity(SelfieCam.class,
                new Intent(RuntimeEnvironment.getApplication(), SelfieCam.class)).setup().get();
        // The callbacks are fired by hand, so the preview starts as it would when a real surface
        // appears.
        for (SurfaceHolder.Callback cb : shadowOf(cam.surface).getFakeSurfaceHolder().getCallbacks())
            cb.surfaceCreated(cam.holder);
    }

    /** A 640x480 NV21 frame, dark except its top-left 135x110 corner. */
    private Bitmap showFrame() {
        // NV21 size: 640x480 luma bytes plus half as many again for chroma. Only luma is set, and
        // 135x110 is exactly a quarter of the 270x220 crop, so each bright check samples one
        // quadrant.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        for (int y = 0; y < 110; y++)
            for (int x = 0; x < 135; x++)
                frame[y * 640 + x] = (byte) 255;
        // Hands the frame to the preview callback; idle then runs the main-thread work that puts
        // the result on backgroundimage.
        shadowOf(cam.camera).invokePreviewCallback(frame);
        shadowOf(Looper.getMainLooper()).idle();
        return ((BitmapDrawable) cam.backgroundimage.getDrawable()).getBitmap();
    }

    private static boolean bright(Bitmap b, int x, int y) {
        // The lowest byte is blue, which in a grey picture equals the luma.
        return (b.getPixel(x, y) & 0xff) > 128;
    }

    @Test
    public void frameIsCroppedTurnedMirroredFilteredAndCaptureOpensEditor() {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // 270x220 crop of the frame, EXIF "0" on the front camera: turned 270 degrees, then mirrored.
        Bitmap shown = showFrame();
        assertEquals(220, shown.getWidth());
        assertEquals(270, shown.getHeight());
        // Turning 270 degrees moves the top-left quarter to the bottom-left, and mirroring moves
        // it to the bottom-right, where (170, 200) lies; (50, 200) and (170, 50) fall in dark
        // quarters.
        assertTrue(bright(shown, 170, 200));
        assertTrue(!bright(shown, 50, 200) && !bright(shown, 170, 50));

        // Tile 3 selects LUT 2; the filtered frame is mOutputBitmap itself, keeps the shown size
        // and is the bitmap a capture takes.
        cam.layoutfilter[3].performClick();
        shown = showFrame();
        assertSame(cam.mOutputBitmap, shown);
        assertEquals(220, shown.getWidth());
        assertSame(shown, SelfieCam.processedBitmap);

        // Capture goes through EditorActivity, which saves the processed bitmap, starts
        // MainActivity with the file in PATH and finishes; MainActivity then shows EditFrag under
        // its class-name tag.
        cam.click.performClick();
        Intent editor = shadowOf(cam).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        EditorActivity saver = Robolectric.buildActivity(EditorActivity.class, editor).setup().get();
        Intent main = shadowOf(saver).getNextStartedActivity();
        assertTrue(new File(main.getStringExtra("PATH")).length() > 0);
        assertTrue(saver.isFinishing());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(EditFrag.class.getName()));

        // Back closes the camera screen.
        cam.findViewById(R.id.back).performClick();
        assertTrue(cam.isFinishing());
    }

    @Test
    public void captureBeforeAnyFrameShowsError() {
        // No frame has arrived, so processedBitmap is still null from start(); the editor toasts
        // txtError and starts nothing.
        cam.click.performClick();
        Intent editor = shadowOf(cam).getNextStartedActivity();
        EditorActivity saver = Robolectric.buildActivity(EditorActivity.class, editor).setup().get();
        assertNull(shadowOf(saver).getNextStartedActivity());
        assertEquals(saver.getString(R.string.txtError), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tileZeroMeansNoFilterAndTileKPicksLutKMinusOne() {
        int lemon = cam.getResources().getColor(R.color.lemon);
        // Counting down from 45 ends on tile 0, and every click must clear the previous tile's
        // highlight. Tile k picks LUT k-1, so tile 1 gives 0 and tile 45 gives 44, while tile 0
        // gives 100 for no filter: 46 tiles for 45 LUTs.
        for (int k = 45; k >= 0; k--) {
            cam.layoutfilter[k].performClick();
            assertEquals(k == 0 ? 100 : k - 1, cam.mFilter);
            for (int i = 0; i < 46; i++) {
                int color = ((ColorDrawable) cam.layoutfilter[i].getBackground()).getColor();
                assertEquals("tile " + i + " after " + k, i == k, color == lemon);
            }
        }
        assertEquals(45, cam.mLut3D.length);
    }

    @Test
    public void flashToastsOnFrontCameraAndTogglesTorchOnBackCamera() {
        // The screen starts on the front camera, where pressing flash only shows a toast.
        cam.flash.performClick();
        assertEquals("Flash not support on front camera", ShadowToast.getTextOfLatestToast());

        Camera front = cam.camera;
        // Switching releases the front camera before the back one is opened.
        cam.cameraswitch.performClick();
        assertTrue(shadowOf(front).isReleased());
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        // The back camera's frame is turned 90 degrees and not mirrored.
        Bitmap shown = showFrame();
        // The back camera's 90-degree turn moves the top-left quarter to the top-right, so (170,
        // 50) is bright and (170, 200) is dark.
        assertTrue(bright(shown, 170, 50) && !bright(shown, 170, 200));

        // Each press toggles between torch and off; the shadow accepts torch here because the back
        // camera is the one open.
        cam.flash.performClick();
        assertEquals("torch", cam.camera.getParameters().getFlashMode());
        cam.flash.performClick();
        assertEquals("off", cam.camera.getParameters().getFlashMode());
    }

    @Test
    public void busyCameraClosesTheScreenWithAMessage() {
        // open now throws, as it does when another app holds the camera.
        FlashOnlyOnBackCamera.busy = true;
        ActivityController<SelfieCam> busy = Robolectric.buildActivity(SelfieCam.class,
                new Intent(RuntimeEnvironment.getApplication(), SelfieCam.class)).setup();
        SelfieCam screen = busy.get();
        for (SurfaceHolder.Callback cb : shadowOf(screen.surface).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(screen.holder);
            // The surface is created and then changed to 320x470, the order in which a real
            // surface reports.
            cb.surfaceChanged(screen.holder, PixelFormat.RGBA_8888, 320, 470);
        }
        assertEquals("Camera not available", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // Pause, stop, surfaceDestroyed and destroy run after the failure, so teardown is
        // exercised with no open camera.
        busy.pause().stop();
        for (SurfaceHolder.Callback cb : shadowOf(screen.surface).getFakeSurfaceHolder().getCallbacks())
            cb.surfaceDestroyed(screen.holder);
        busy.destroy();
    }
}
