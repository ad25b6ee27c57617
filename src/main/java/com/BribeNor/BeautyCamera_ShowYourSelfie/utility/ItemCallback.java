/*
 * A single-method listener; BitmapLoader.loadAsync calls it with the decoded bitmap, or with null
 * on failure.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.utility;

/**
 * One callback for list choices, finished animations and finished loads; the argument is the
 * chosen item, the animated view or the loaded result.
 */
public interface ItemCallback {
    void onItemClick(Object item);
}
