/*
 * Paints a flat light grey under the image whenever no drawable is set. It always uses centre-crop
 * scaling.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ImageView;

/**
 * A collage cell's image: fills the cell (centre crop) and shows a plain grey area until an
 * image has been set.
 */
public class PlaceholderView extends ImageView {
    private static final int PLACEHOLDER_COLOR = Color.rgb(224, 224, 224);

    public PlaceholderView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The grey is painted before super.onDraw, so a drawable, once set, is drawn on top of it.
        if (getDrawable() == null) {
            canvas.drawColor(PLACEHOLDER_COLOR);
        }
        super.onDraw(canvas);
    }
}
