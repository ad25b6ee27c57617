/*
 * Robolectric tests for the adjust and details screens, which the editor starts in SubActivity
 * under request 104. open builds the editor through EditorTest.openEditor, taps a tool, and starts
 * SubActivity by hand with the intent the editor recorded. Each step is followed by settle to get
 * past the delayed image hand-over. The screen's result is then checked: assertWritten compares
 * the returned path with the destination the editor asked for and decodes a 400x300 image there.
 * assertDoneReloadsEditor feeds that result back to MainActivity and expects a new bitmap in the
 * editor.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import static com.BribeNor.BeautyCamera_ShowYourSelfie.ui.EditorTest.openEditor;
import static com.BribeNor.BeautyCamera_ShowYourSelfie.ui.EditorTest.settle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.BribeNor.BeautyCamera_ShowYourSelfie.filter.FilterCatalog;
import com.BribeNor.BeautyCamera_ShowYourSelfie.filter.FilterItem;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.wysaid.view.ImageGLSurfaceView;

import java.io.File;

/** The adjust / details screen the editor opens in SubActivity (request 104). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DetailsScreenTest {
    /**
     * The editor activity from the latest open, which receives the screen's result.
     */
    private MainActivity main;
    /**
     * The request the editor recorded for the latest open. Its intent carries the source and
     * destination extras.
     */
    private IntentForResult request;

    @Before
    public void resetSharedFilterValues() {
        // The screen keeps its values in the shared catalog, which outlives one test.
        for (FilterItem item : FilterCatalog.FILTERS)
            item.reset();
    }

    @Test
    public void detailsTabsBarCompareAndDoneReturnPath() throws Exception {
        SubActivity sub = open(R.id.details);
        assertEquals("Details", ((TextView) sub.findViewById(R.id.tvTitle)).getText().toString());
        TabLayout tabs = sub.findViewById(R.id.tlBottomLayout);
        // One tab per catalog entry except eight, so changing FilterCatalog's length changes this
        // count.
        assertEquals(FilterCatalog.FILTERS.length - 8, tabs.getTabCount());
        assertEquals("Brightness", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tvTab)).getText());

        ImageGLSurfaceView ivMain = sub.findViewById(R.id.ivMain);
        assertNotNull(ivMain.getImageBitmap());
        SeekBar bar = sub.findViewById(R.id.sbValue);
        assertEquals(View.VISIBLE, sub.findViewById(R.id.seekBarsCont).getVisibility());
        // The listener is called directly with a user-made change to 800, because Robolectric
        // gives no real drag on the SeekBar.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 800, true);
        assertTrue(ivMain.getFilterConfig().contains("@adjust brightness 0.30"));

        View compare = sub.findViewById(R.id.ivCompare);
        // Both events use time 0 and point (0, 0). Only the action matters to the compare button.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // While pressed, compare shows the image with an empty filter config.
        assertEquals("", ivMain.getFilterConfig());
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // On release the brightness filter comes back unchanged.
        assertTrue(ivMain.getFilterConfig().contains("@adjust brightness 0.30"));

        assertDoneReloadsEditor(main, sub, request);
    }

    @Test
    public void tabsSwitchTheBarAndResetRestoresDefault() throws Exception {
        SubActivity sub = open(R.id.adjust);
        TabLayout tabs = sub.findViewById(R.id.tlBottomLayout);
        SeekBar bar = sub.findViewById(R.id.sbValue);
        ImageGLSurfaceView ivMain = sub.findViewById(R.id.ivMain);

        // The click goes to the tab's custom view, which is where the screen listens.
        tabs.getTabAt(1).getCustomView().performClick(); // Contrast: 1.0 within 0.5..1.5
        // 500 is the bar position for the default 1.0, and 1000 below gives the top of the range,
        // 1.50.
        assertEquals(500, bar.getProgress());
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 1000, true);
        assertTrue(ivMain.getFilterConfig().contains("@adjust contrast 1.50"));
        // The flag marks a tab whose value differs from its default; brightness was not touched,
        // so its flag stays hidden.
        assertEquals(View.VISIBLE, flag(tabs, 1).getVisibility());
        assertEquals(View.INVISIBLE, flag(tabs, 0).getVisibility());

        sub.findViewById(R.id.ivReset).performClick();
        // Reset puts both the bar and the filter back at 1.0, and clears the contrast flag.
        assertEquals(500, bar.getProgress());
        assertTrue(ivMain.getFilterConfig().contains("@adjust contrast 1.00"));
        assertEquals(View.INVISIBLE, flag(tabs, 1).getVisibility());

        // the back key ends the screen like done
        sub.onBackPressed();
        settle();
        assertTrue(sub.isFinishing());
        // Back writes the same destination file that done does.
        assertWritten(request, shadowOf(sub).getResultIntent().getStringExtra("PATH"));
    }

    @Test
    public void cancelledScreenLeavesEditorImageAlone() throws Exception {
        SubActivity sub = open(R.id.details);
        ImageGLSurfaceView editorImage = main.findViewById(R.id.ivMain);
        Bitmap before = editorImage.getImageBitmap();
        // The screen is finished without done, so whatever code and intent it holds are passed
        // back unchanged.
        sub.finish();
        shadowOf(main).receiveResult(request.intent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        settle();
        // The same bitmap instance means the editor did not reload anything.
        assertSame(before, editorImage.getImageBitmap());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void screenLeftAtOnceOrWithoutImageDoesNotCrash() throws Exception {
        main = openEditor(400, 300);
        main.findViewById(R.id.details).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        // The screen goes through its whole lifecycle to destroy before any delayed work runs.
        Robolectric.buildActivity(SubActivity.class, intent).setup().pause().stop().destroy();
        settle(); // the 500 ms hand-over finds no screen

        // The source now names a file that was never written, so the screen opens with no image to
        // load.
        intent.putExtra("source", new File(main.getCacheDir(), "missing.jpg").getPath());
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        settle();
        // The screen still builds its title when the source file is missing.
        assertEquals("Details", ((TextView) sub.findViewById(R.id.tvTitle)).getText().toString());
    }

    /** Opens the editor, taps the tool and starts SubActivity with the intent the editor built. */
    private SubActivity open(int tool) throws Exception {
        main = openEditor(400, 300);
        main.findViewById(tool).performClick();
        request = shadowOf(main).getNextStartedActivityForResult();
        // Both adjust and details use request 104.
        assertEquals(104, request.requestCode);
        // Robolectric does not launch the recorded intent, so the SubActivity is built from it
        // directly.
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, request.intent).setup().get();
        settle();
        return sub;
    }

    /** The result is the destination the editor handed over, holding an image of the 400x300 source's size. */
    /** Done ends the screen with the image written to the destination, which the editor then loads again. */
    static void assertDoneReloadsEditor(MainActivity main, SubActivity sub, IntentForResult request) {
        sub.findViewById(R.id.fabDone).performClick();
        settle();
        assertTrue(sub.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sub).getResultCode());
        assertWritten(request, shadowOf(sub).getResultIntent().getStringExtra("PATH"));

        ImageGLSurfaceView editorImage = main.findViewById(R.id.ivMain);
        // The reference is kept before the result is delivered, so assertNotSame can tell that a
        // new bitmap was loaded.
        Bitmap before = editorImage.getImageBitmap();
        // The result is passed back by hand because Robolectric does not route a finished
        // activity's result to its caller.
        shadowOf(main).receiveResult(request.intent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        settle();
        assertNotSame(before, editorImage.getImageBitmap());
    }

    static void assertWritten(IntentForResult request, String path) {
        // The path returned must be the destination the editor put in its request.
        assertEquals(request.intent.getStringExtra("destination"), path);
        Bitmap written = BitmapFactory.decodeFile(path);
        // 400x300 is the source size every caller opens with openEditor(400, 300).
        assertEquals(400, written.getWidth());
        assertEquals(300, written.getHeight());
    }

    private static View flag(TabLayout tabs, int index) {
        // The flag is the ivFlag view inside the tab's custom view.
        return tabs.getTabAt(index).getCustomView().findViewById(R.id.ivFlag);
    }
}
