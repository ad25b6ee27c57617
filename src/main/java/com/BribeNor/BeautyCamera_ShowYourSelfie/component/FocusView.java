/*
 * Keeps one drawable taken from a collage cell's mipmapId and, in onDraw, fits it into the view
 * with its aspect ratio kept and centred. setFrame replaces the drawable and requests a redraw; a
 * null cell also clears it.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.BribeNor.BeautyCamera_ShowYourSelfie.collage.CollageCell;

/**
 * Overlay on the camera preview that marks the collage cell the next shot fills: it draws the
 * cell's frame picture (CollageCell.mipmapId, the frame with that cell marked) centred and
 * scaled to fit, half transparent so the preview shows through. A cell without a picture (id 0)
 * clears it.
 */
public class FocusView extends View {
    /**
     * An alpha of 160 on the 0 to 255 scale leaves the frame partly see-through.
     */
    private static final int ALPHA = 160;

    private Drawable frame;

    public FocusView(Context context) {
        super(context);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrame(CollageCell cell) {
        frame = cell == null || cell.mipmapId == 0 ? null : getContext().getDrawable(cell.mipmapId);
        if (frame != null) {
            // mutate() gives this view its own drawable state, so setAlpha does not change other
            // users of the same resource.
            frame = frame.mutate();
            frame.setAlpha(ALPHA);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int dw = frame.getIntrinsicWidth();
        int dh = frame.getIntrinsicHeight();
        int w = getWidth();
        int h = getHeight();
        // Drawables without an intrinsic size (zero or negative) are stretched over the whole view
        // instead of fitted.
        if (dw > 0 && dh > 0) {
            // The smaller ratio makes the whole picture fit. For example, in a 1080×1920 view a
            // 500×1000 drawable gives min(2.16, 1.92) = 1.92, so it is drawn 960×1920 at left 60,
            // top 0.
            float scale = Math.min((float) w / dw, (float) h / dh);
            w = Math.round(dw * scale);
            h = Math.round(dh * scale);
        }
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        frame.setBounds(left, top, left + w, top + h);
        frame.draw(canvas);
    }
}
