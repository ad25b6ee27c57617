/*
 * Starts InterstitialActivity from an explicit intent and checks, after full setup, that its
 * progressBar and imageView fields are the views inflated from the layout, both visible and
 * sharing one parent.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The interstitial screen, started by explicit intent, shows its progress bar and image. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialActivityTest {

    @Test
    public void showsProgressBarAndImage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterstitialActivity.class);
        InterstitialActivity activity = Robolectric.buildActivity(InterstitialActivity.class, intent).setup().get();
        // assertSame rather than assertEquals: the fields must hold the inflated instances, so
        // changes made through them reach the screen.
        assertSame(activity.findViewById(R.id.progressBar), activity.progressBar);
        assertSame(activity.findViewById(R.id.imageView), activity.imageView);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(View.VISIBLE, activity.imageView.getVisibility());
        // A shared parent means the layout places both views in one container.
        assertEquals(activity.progressBar.getParent(), activity.imageView.getParent());
    }
}
