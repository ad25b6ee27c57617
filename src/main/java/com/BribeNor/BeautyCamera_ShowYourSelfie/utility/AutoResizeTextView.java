/*
 * Keeps a one-line label's text within the view's width by measuring it with a copy of the view's
 * paint and shrinking one pixel at a time. fitText runs after every text change and every width
 * change. It always starts again from maxTextSize, so text that gets shorter grows back toward the
 * layout size.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.utility;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line TextView that lowers its text size, down to MIN_SIZE_PX, until the text fits its
 * width. The size from the layout is the largest it uses.
 */
public class AutoResizeTextView extends TextView {
    private static final float MIN_SIZE_PX = 6f;

    private float maxTextSize;
    /**
     * Set while fitText applies its result, so a call back into fitText from inside that
     * setTextSize returns at once.
     */
    private boolean fitting;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        setSingleLine(true);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // One line fits or not by width alone, so a change of height only is ignored.
        if (w != oldw) {
            fitText();
        }
    }

    private void fitText() {
        int available = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // The TextView constructor sets text before maxTextSize is known.
        if (available <= 0 || maxTextSize <= 0 || fitting) {
            return;
        }
        String text = getText().toString();
        // A copy, so trying sizes never changes the paint the view draws with.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // From 40px the loop tries 39, 38 and so on. It stops at the first size whose measured
        // width is at most available, or at 6px even if the text still overflows.
        while (size > MIN_SIZE_PX && paint.measureText(text) > available) {
            size = Math.max(MIN_SIZE_PX, size - 1f);
            paint.setTextSize(size);
        }
        // An unchanged size is not set again, which avoids a needless relayout.
        if (size != getTextSize()) {
            fitting = true;
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            fitting = false;
        }
    }
}
