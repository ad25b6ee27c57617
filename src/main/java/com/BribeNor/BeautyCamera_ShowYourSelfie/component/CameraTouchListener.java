/*
 * Feeds every touch on the view to a GestureDetector and maps what it recognises onto five
 * abstract callbacks that subclasses implement. A fling counts only along its dominant axis, and
 * only when both its distance and its speed pass fixed thresholds.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.component;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns touches on the camera preview into gestures: a single tap, a double tap, a horizontal
 * swipe (left for the next filter, right for the previous one) and a vertical swipe, which
 * toggles the panel.
 */
public abstract class CameraTouchListener implements View.OnTouchListener {
    /**
     * The distance is in pixels between the down and up events. SWIPE_VELOCITY is in pixels per
     * second, as GestureDetector reports fling speed.
     */
    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;

    private final GestureDetector detector;

    public CameraTouchListener(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouch return true for it, so the view keeps
                // receiving the rest of the gesture; without it no tap or fling would be seen.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                CameraTouchListener.this.onDoubleTap();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The start event of a fling can be null; such a fling is ignored.
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // The larger displacement picks the axis. For example, dx = -150 and dy = 40 is
                // horizontal, and since 150 ≥ 100 it calls onSwipeNext if the horizontal speed is
                // also at least 100. Equal distances count as vertical.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (Math.abs(dx) < SWIPE_DISTANCE || Math.abs(velocityX) < SWIPE_VELOCITY) {
                        return false;
                    }
                    if (dx < 0) {
                        onSwipeNext();
                    } else {
                        onSwipePrevious();
                    }
                } else {
                    if (Math.abs(dy) < SWIPE_DISTANCE || Math.abs(velocityY) < SWIPE_VELOCITY) {
                        return false;
                    }
                    onTogglePanel();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The result of the detector becomes the result of the touch, so it decides whether the
        // view consumes each event.
        return detector.onTouchEvent(event);
    }

    public abstract void onTap();

    public abstract void onDoubleTap();

    public abstract void onSwipePrevious();

    public abstract void onSwipeNext();

    public abstract void onTogglePanel();
}
