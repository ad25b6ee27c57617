/*
 * Clips the children of a FrameLayout to a rounded rectangle the size of the view whenever
 * cornerRadius is positive. The path and rectangle are reused fields rebuilt on each draw, so
 * drawing allocates nothing.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

import com.BribeNor.BeautyCamera_ShowYourSelfie.collage.CollageCell;

/**
 * The frame of one collage cell; its children are clipped to a rectangle with corners rounded by
 * cornerRadius pixels (0 keeps them square). Call invalidate() after changing cornerRadius.
 */
public class CollageCellView extends FrameLayout {
    public int cornerRadius;

    /** The cell this frame shows. */
    private final CollageCell cell;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public CollageCellView(CollageCell cell, Context context) {
        super(context);
        this.cell = cell;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // With no positive radius, children draw unclipped and the path is not touched.
        if (cornerRadius <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip is applied between save and restoreToCount, so the canvas goes back to its
        // prior state once the children are drawn.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
