/*
 * Base for the collage screens. onCreate takes the image paths from the "SELECTED_IMAGES" argument
 * and the shared BitmapLoader. Subclasses fill templateContainer, currentTemplate and
 * containerSize. resetTemplate releases the current template before another is shown, and
 * getTemplateLayoutParams sizes a template to the container. containerSize must be set before
 * sizing is requested.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import android.graphics.Point;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.BribeNor.BeautyCamera_ShowYourSelfie.collage.CollageLayout;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.BitmapLoader;

import java.util.ArrayList;

/**
 * Holds the collage state shared by the collage screens: the image paths from the
 * "SELECTED_IMAGES" argument, the container the template is drawn into and its measured size.
 */
public abstract class BaseCollageFragment extends Fragment {
    @BindView(R.id.frameLayoutCollage)
    FrameLayout frameLayoutCollage;
    /**
     * Starts as an empty list, so with no argument the screens see zero images rather than null.
     */
    protected ArrayList<String> imagePaths = new ArrayList<>();
    protected CollageLayout currentTemplate;
    protected FrameLayout templateContainer;
    protected Point containerSize;
    protected BitmapLoader bitmapLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bitmapLoader = BitmapLoader.getInstance();
        // The list is replaced only when the argument bundle exists and holds the key.
        if (getArguments() != null && getArguments().getStringArrayList("SELECTED_IMAGES") != null) {
            imagePaths = getArguments().getStringArrayList("SELECTED_IMAGES");
        }
    }

    /**
     * Frees the bitmaps and pending loads of the template shown so far.
     */
    protected void resetTemplate() {
        if (currentTemplate != null) {
            // The template is recycled but the field still points at it; callers assign the next
            // template afterwards.
            currentTemplate.recycle();
        }
    }

    /**
     * The largest size with the template's aspect ratio that fits in containerSize.
     */
    protected ViewGroup.LayoutParams getTemplateLayoutParams(CollageLayout template) {
        // Worked example: a 1080×1500 container with a template twice as tall as wide (ratio 0.5)
        // first gives 1080×2160. That is too tall, so it becomes 750×1500. A square template stays
        // 1080×1080.
        float ratio = template.width / template.height;
        float width = containerSize.x;
        float height = width / ratio;
        if (height > containerSize.y) {
            height = containerSize.y;
            width = height * ratio;
        }
        // The fractional sizes are truncated, not rounded, when converted to pixels.
        return new FrameLayout.LayoutParams((int) width, (int) height);
    }
}
