/*
 * Opens ShareActivity on an image path given in the frameLayout extra and checks its preview,
 * share, more apps, done and back actions, and the rating prompt. Outgoing screens are never
 * launched; each click's intent is taken from the shadow activity's started queue and inspected.
 * The rating flow ends by handing a cancelled result back for request 9999, after which the
 * default shared preferences must hold the flag that hides the prompt.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The share screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * The path travels under the frameLayout extra, and the screen reads its image from that file.
     */
    private static ShareActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("frameLayout", path);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String savedImage() throws Exception {
        // The file goes in the app cache; the checks compare the path the shown bitmap was decoded
        // from, not its pixels.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_1.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        return file.getPath();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheImageSharesItAndGoesHome() throws Exception {
        String path = savedImage();
        ShareActivity activity = open(path);
        ShadowActivity shadow = shadowOf(activity);

        BitmapDrawable shown = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView)).getDrawable();
        // getCreatedFromPath gives the file a shadow bitmap was decoded from, showing that the
        // preview uses the passed path.
        assertEquals(path, shadowOf(shown.getBitmap()).getCreatedFromPath());
        assertEquals(activity.getString(R.string.share), text(activity, R.id.tvTitle));

        click(activity, R.id.share);
        Intent chooser = shadow.getNextStartedActivity();
        // Share starts a chooser that wraps an ACTION_SEND intent whose stream is a file Uri for
        // the same path.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));

        click(activity, R.id.more_apps);
        // more_apps opens the store's developer page, with the id taken from the moreApp string
        // resource.
        assertEquals("https://play.google.com/store/apps/developer?id=" + activity.getString(R.string.moreApp),
                shadow.getNextStartedActivity().getDataString());

        click(activity, R.id.fabDone);
        Intent home = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Done returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so screens above an existing
        // home are cleared rather than a new home being stacked.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        click(activity, R.id.fabBack);
        // Back only finishes; unlike done, it starts nothing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingChoicesAndComingBackMarksFeedbackGiven() throws Exception {
        ShareActivity activity = open(savedImage());
        ShadowActivity shadow = shadowOf(activity);
        // Parallel arrays indexed by choice: bad, good and excellent each set their own heading
        // and button text.
        String[] titles = {"Need Help?", "Give Suggestions", "Thank You!"};
        String[] buttons = {"ASK FOR HELP", "SEND", "GIVE 5 STARS"};
        int[] choices = {R.id.bad, R.id.good, R.id.excellent};
        Intent store = null;
        for (int i = 0; i < 3; i++) {
            click(activity, choices[i]);
            assertEquals(titles[i], text(activity, R.id.information1));
            assertEquals(buttons[i], text(activity, R.id.rateText));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.rateClick).getVisibility());

            click(activity, R.id.rateClick);
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            // Every rating action starts with request code 9999, so any of them coming back is
            // handled the same way.
            assertEquals(9999, started.requestCode);
            if (i < 2) {
                // For bad and good, the started intent is a chooser over an ACTION_SENDTO mailto
                // intent to the emailSupport address, titled Help or Suggestion.
                Intent mail = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SENDTO, mail.getAction());
                assertEquals("mailto", mail.getData().getScheme());
                assertEquals(activity.getString(R.string.emailSupport), mail.getData().getSchemeSpecificPart());
                assertEquals(i == 0 ? "Help" : "Suggestion", started.intent.getCharSequenceExtra(Intent.EXTRA_TITLE));
            } else {
                // Only the store intent is kept so its result can be handed back after the loop;
                // the details URL uses http and the app's own package name.
                store = started.intent;
                assertEquals("http://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                        started.intent.getDataString());
            }
        }

        // Coming back, even cancelled, counts as feedback given: the prompt goes away.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_helpAndFeedback).getVisibility());
        // RESULT_CANCELED with null data still counts as feedback given: the helpAndFeedback flag
        // is stored and the layout is hidden.
        shadow.receiveResult(store, Activity.RESULT_CANCELED, null);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("helpAndFeedback", false));
        assertEquals(View.GONE, activity.findViewById(R.id.lay_helpAndFeedback).getVisibility());
    }

    @Test
    public void theRateButtonIsNotOfferedBeforeAChoice() throws Exception {
        ShareActivity activity = open(savedImage());
        assertEquals(View.GONE, activity.findViewById(R.id.rateClick).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.information1).getVisibility());
        // null here shows that opening the screen starts no activity by itself.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
