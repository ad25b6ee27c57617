/*
 * Opens the texture screen the way the editor does, by clicking textureOverlay and building
 * SubActivity from the captured intent, then checks the list, the preview filter, the opacity bar,
 * the compare touch and the PATH result. The chosen texture is kept in
 * FilterCatalog.activeFilters, a static catalog that survives between tests, so it is cleared
 * before each test; the reopen test relies on it lasting within one test. Each texture is a
 * FilterItem whose format() string is the filter config the preview is expected to apply.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import static com.BribeNor.BeautyCamera_ShowYourSelfie.ui.DetailsScreenTest.assertDoneReloadsEditor;
import static com.BribeNor.BeautyCamera_ShowYourSelfie.ui.EditorTest.openEditor;
import static com.BribeNor.BeautyCamera_ShowYourSelfie.ui.EditorTest.settle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.BribeNor.BeautyCamera_ShowYourSelfie.filter.FilterCatalog;
import com.BribeNor.BeautyCamera_ShowYourSelfie.filter.FilterItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.wysaid.view.ImageGLSurfaceView;

import java.io.File;

/** The texture screen the editor opens in SubActivity (request 103). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TextureScreenTest {
    private MainActivity main;
    private IntentForResult request;

    @Before
    public void clearSharedTexture() {
        // The chosen texture is kept in the shared catalog, which outlives one test.
        FilterCatalog.activeFilters[1].setTemplate("");
    }

    @Test
    public void textureListCompareAndDoneReturnPath() throws Exception {
        SubActivity sub = open();
        assertEquals("Textures", ((TextView) sub.findViewById(R.id.tvTitle)).getText().toString());
        ViewGroup list = sub.findViewById(R.id.rvOverlay);
        // The list holds one row per textureFilters entry.
        assertEquals(FilterCatalog.textureFilters.length, list.getChildCount());
        ImageGLSurfaceView ivMain = sub.findViewById(R.id.ivMain);
        assertNotNull(ivMain.getImageBitmap());
        // The 1080 px width is 360 dp at xxhdpi (3x), and 1080 × 300 / 400 gives 810.
        assertEquals(810, sub.findViewById(R.id.flMain).getHeight()); // 400x300 fitted to the 1080 px width
        // An empty config means no texture is applied when the screen opens.
        assertEquals("", ivMain.getFilterConfig());

        list.getChildAt(2).performClick();
        String paper = FilterCatalog.textureFilters[2].format();
        assertEquals(paper, ivMain.getFilterConfig());
        SeekBar bar = sub.findViewById(R.id.sbOpacity);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The listener is called directly with fromUser true, as a drag would; progress 500 is
        // expected to give intensity 0.5.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 500, true);
        assertEquals(0.5f, ivMain.getFilterIntensity(), 0.01f);

        View compare = sub.findViewById(R.id.ivCompare);
        // Holding compare clears the filter and hides the overlay to show the original; releasing
        // restores the same config string.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("", ivMain.getFilterConfig());
        assertEquals(View.GONE, sub.findViewById(R.id.ivOverlay).getVisibility());
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(paper, ivMain.getFilterConfig());

        // The done check is shared with DetailsScreenTest and takes the editor, this screen and
        // the captured request.
        assertDoneReloadsEditor(main, sub, request);
    }

    @Test
    public void reopenedScreenMarksChosenTextureAndBackReturnsPath() throws Exception {
        SubActivity sub = open();
        ((ViewGroup) sub.findViewById(R.id.rvOverlay)).getChildAt(3).performClick();
        // Back, like done, returns the intent's destination path as PATH.
        sub.onBackPressed();
        settle();
        assertTrue(sub.isFinishing());
        assertEquals(request.intent.getStringExtra("destination"), shadowOf(sub).getResultIntent().getStringExtra("PATH"));

        // The same request intent builds a fresh screen; the chosen texture comes back from the
        // static catalog, not from the intent.
        SubActivity again = Robolectric.buildActivity(SubActivity.class, request.intent).setup().get();
        settle();
        ViewGroup list = again.findViewById(R.id.rvOverlay);
        // A background on filter_thumb_selected marks the chosen row; rows not chosen have none.
        assertNotNull(list.getChildAt(3).findViewById(R.id.filter_thumb_selected).getBackground());
        assertNull(list.getChildAt(0).findViewById(R.id.filter_thumb_selected).getBackground());
        assertEquals(FilterCatalog.textureFilters[3].format(),
                ((ImageGLSurfaceView) again.findViewById(R.id.ivMain)).getFilterConfig());
        // With a texture already chosen, the opacity bar shows at once.
        assertEquals(View.VISIBLE, again.findViewById(R.id.sbOpacity).getVisibility());
    }

    @Test
    public void everyTextureTheCatalogNamesOpensFromTheAssets() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each config string is split on spaces, and every word ending in .jpg is loaded as an
        // asset through the activity's loadImageCallback; a null result fails with that word as
        // the message.
        for (FilterItem texture : FilterCatalog.textureFilters)
            for (String word : texture.format().split(" "))
                if (word.endsWith(".jpg"))
                    assertNotNull(word, activity.loadImageCallback.loadImage(word, null));
    }

    @Test
    public void sourceThatDoesNotDecodeLeavesTheFrameAsLaidOut() throws Exception {
        main = openEditor(400, 300);
        main.findViewById(R.id.textureOverlay).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent
                .putExtra("source", new File(main.getCacheDir(), "missing.jpg").getPath());
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        settle();
        assertEquals("Textures", ((TextView) sub.findViewById(R.id.tvTitle)).getText().toString());
        // With nothing decoded, the frame is never resized to the 810 px fit and keeps its taller
        // laid-out height.
        assertTrue(sub.findViewById(R.id.flMain).getHeight() > 810);
    }

    private SubActivity open() throws Exception {
        main = openEditor(400, 300);
        main.findViewById(R.id.textureOverlay).performClick();
        request = shadowOf(main).getNextStartedActivityForResult();
        // 103 is the request code from the editor's texture tool; the request is kept so the tests
        // can compare the returned PATH with its destination extra.
        assertEquals(103, request.requestCode);
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, request.intent).setup().get();
        // settle, from EditorTest, runs before the checks so the screen has finished loading.
        settle();
        return sub;
    }
}
