/*
 * Runs short scale, fade and slide animations through a shared singleton. Each public method ends
 * by calling the ItemCallback with the animated view, except when the animation is cancelled.
 * pulse drives ObjectAnimator scale pulses, while the other methods use the view's
 * ViewPropertyAnimator. Those cancel any running property animation on the view first, then reset
 * its starting state. isAnimating is one flag for the whole app, set and cleared only by
 * animate().
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.utility;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Short view animations. Each callback gets the animated view once its animation has ended; a
 * null callback is allowed.
 */
public class AnimationHelper {
    /**
     * Durations in milliseconds.
     */
    private static final long SHORT = 150;
    private static final long MEDIUM = 300;

    /**
     * Single shared instance; its isAnimating flag is shared by every caller.
     */
    private static AnimationHelper instance;

    /** True while a click animation started by animate() is running. */
    public boolean isAnimating;

    private AnimationHelper() {
    }

    public static synchronized AnimationHelper getInstance() {
        if (instance == null) {
            instance = new AnimationHelper();
        }
        return instance;
    }

    /**
     * Wraps the callback so every end path can run it without a null check.
     */
    private static Runnable done(final View view, final ItemCallback callback) {
        return new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onItemClick(view);
                }
            }
        };
    }

    /**
     * Scales the view to the given factor and back. The callback runs only when the animation
     * completes; afterEnd runs in either case.
     */
    private void pulse(View view, float scale, long duration, final ItemCallback callback, final Runnable afterEnd) {
        // The scale runs 1, then the factor, then 1 again, so the view ends at its normal size.
        // For example, 0.85 shrinks it to 85% at the midpoint.
        final Runnable end = done(view, callback);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, scale, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, scale, 1f));
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            // ObjectAnimator still calls onAnimationEnd after a cancel; this flag lets that call
            // skip the callback.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (afterEnd != null) {
                    afterEnd.run();
                }
                // afterEnd has already run above, so isAnimating is cleared even when the
                // animation was cancelled.
                if (!cancelled) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    /** Shrinks the view a little and back; clicks wait for it through isAnimating. */
    public void animate(View view, ItemCallback callback) {
        // Set before the animation starts and cleared in afterEnd. With overlapping calls, the
        // first one to end clears it while the other is still running.
        isAnimating = true;
        pulse(view, 0.85f, SHORT, callback, new Runnable() {
            @Override
            public void run() {
                isAnimating = false;
            }
        });
    }

    /** The press of a button, such as the shutter. */
    public void animatePress(View view, ItemCallback callback) {
        pulse(view, 0.8f, SHORT, callback, null);
    }

    /**
     * Shows the just-taken picture over the preview and shrinks it away towards the bottom; the
     * view ends hidden and reset for the next shot.
     */
    public void animateCapturePreview(final View view, ItemCallback callback) {
        final Runnable end = done(view, callback);
        // Cancelling the previous animation drops its end action. A shot taken while the last
        // preview is still shrinking therefore skips that earlier callback, and the view restarts
        // from full size.
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationY(0f);
        // Shrinks to 20%, fades out and moves down half its height over MEDIUM. The end action
        // hides the view and resets alpha, scale and translation for the next use.
        view.animate().scaleX(0.2f).scaleY(0.2f).alpha(0f).translationY(view.getHeight() / 2f)
                .setDuration(MEDIUM).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.GONE);
                        view.setAlpha(1f);
                        view.setScaleX(1f);
                        view.setScaleY(1f);
                        view.setTranslationY(0f);
                        end.run();
                    }
                }).start();
    }

    /** Slides the view up into place from below its position. */
    public void animateSlideUp(View view, ItemCallback callback) {
        // An unmeasured view (height 0) starts 200 pixels below instead of its own height.
        slideIn(view, view.getHeight() > 0 ? view.getHeight() : 200, callback);
    }

    /** Slides the view down into place from above its position. */
    public void animateSlideDown(View view, ItemCallback callback) {
        slideIn(view, -(view.getHeight() > 0 ? view.getHeight() : 200), callback);
    }

    private void slideIn(View view, float fromY, ItemCallback callback) {
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        view.setTranslationY(fromY);
        view.animate().translationY(0f).setDuration(MEDIUM).withEndAction(done(view, callback)).start();
    }

    /** Fades the view in; it is visible from the start. */
    public void showView(View view, ItemCallback callback) {
        view.animate().cancel();
        // A view already visible keeps its current alpha and animates from there to 1; a hidden
        // one starts fully transparent.
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(1f).setDuration(SHORT).withEndAction(done(view, callback)).start();
    }

    /** Fades the view out and removes it from the layout (GONE). */
    public void hideView(final View view, ItemCallback callback) {
        final Runnable end = done(view, callback);
        view.animate().cancel();
        // A view that is not visible (INVISIBLE or GONE) is set to GONE at once, and the callback
        // runs synchronously before this method returns.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.GONE);
            end.run();
            return;
        }
        // Alpha is set back to 1 after hiding, so the view is opaque if shown again without
        // showView.
        view.animate().alpha(0f).setDuration(SHORT).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
                end.run();
            }
        }).start();
    }

    /** Draws attention to the view: it pops up a little and settles back. */
    public void animateView(View view, ItemCallback callback) {
        pulse(view, 1.2f, MEDIUM, callback, null);
    }
}
