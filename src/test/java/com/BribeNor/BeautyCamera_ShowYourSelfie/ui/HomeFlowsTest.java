/*
 * Drives MainActivity under Robolectric through four routes from the home screen. They are the
 * premium purchase screen and its result, the privacy page in SubActivity both online and offline,
 * the exit dialog on back, and up or back reaching whichever fragment is showing. Every helper
 * builds or clicks and then drains the main looper, because clicks, fragment transactions and
 * dialog updates are posted there and would otherwise run after the assertions. Robolectric does
 * not launch screens started by intent, so each test takes the started intent from the shadow
 * activity, builds the next screen from it with follow, and hands results back with receiveResult.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.awt.image.BufferedImage;
import java.time.Duration;

import javax.imageio.ImageIO;

/** Go premium, privacy policy, exit and back routing, each from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeFlowsTest {

    /**
     * Runs MainActivity through create, start and resume, then drains posted work so the home
     * fragment and ad view exist before any assertion.
     */
    private static MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Acts as the system launching a screen: the captured intent becomes the new activity's
     * intent, so its action and extras arrive exactly as the caller set them.
     */
    private static <T extends Activity> T follow(Class<T> type, Intent started) {
        T activity = Robolectric.buildActivity(type, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void goPremiumOpensThePurchaseScreenAndReturningHidesTheAds() {
        MainActivity home = home();
        // The ad starts visible, so the GONE check at the end proves that the purchase result hid
        // it, not that it never showed.
        assertEquals(View.VISIBLE, home.adView.getVisibility());

        click(home, R.id.tvGoPremium);
        // getNextStartedActivityForResult pops the queue and returns null if the click used plain
        // startActivity; the request code is what later routes the result back to home.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1923, started.requestCode);
        // "NoDialog" is the home entry point; PurchasePremiumActivityTest shows that this entry
        // point closes without the offer dialog and returns no data.
        assertEquals("NoDialog", started.intent.getStringExtra("fromActivity"));

        PurchasePremiumActivity purchase = follow(PurchasePremiumActivity.class, started.intent);
        purchase.onPremiumViewClosed();
        assertTrue(purchase.isFinishing());
        // receiveResult matches the original intent to recover the request code, then calls home's
        // onActivityResult with whatever code and data the purchase screen set.
        shadowOf(home).receiveResult(started.intent, shadowOf(purchase).getResultCode(), shadowOf(purchase).getResultIntent());

        // No toast shows that the empty result is not treated as an error.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home.adView.getVisibility());
        // The lookup expects HomeFrag to have been added with its class name as tag; if it is
        // missing, isVisible throws instead of failing the assertion.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(HomeFrag.class.getName()).isVisible());
    }

    @Test
    public void privacyPolicyLoadsTheUrlOnlineAndSaysNoInternetOffline() {
        MainActivity home = home();
        click(home, R.id.txtPrivacyPolicy);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), started.getComponent().getClassName());
        // SubActivity picks the fragment it hosts from the intent action, here the WebviewFrag
        // class name.
        assertEquals(WebviewFrag.class.getName(), started.getAction());

        SubActivity online = follow(SubActivity.class, started);
        assertEquals(home.getString(R.string.privacyPolicyUrl),
                shadowOf((WebView) online.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.GONE, online.findViewById(R.id.tvNoInternet).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connectivity check reports offline; the same started intent
        // builds a second screen, so only the network state differs between the two runs.
        shadowOf(cm).setActiveNetworkInfo(null);
        SubActivity offline = follow(SubActivity.class, started);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.tvNoInternet).getVisibility());
        // Offline, no URL is loaded at all; the page is not just hidden behind the message.
        assertNull(shadowOf((WebView) offline.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void backOnHomeShowsTheExitDialogCancelStaysYesFinishes() {
        MainActivity home = home();
        home.onBackPressed();
        // getLatestDialog returns the most recently created dialog, and the second back press
        // expects this same instance to show again, so the dialog is reused.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.adlayout));

        dialog.findViewById(R.id.cancel).performClick();
        // Cancel does not dismiss at once: a second of looper time passes before the dialog is
        // expected to be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.yes).performClick();
        assertFalse(dialog.isShowing());
        // Yes dismisses at once but finishing is posted, so 200 ms of looper time must pass before
        // isFinishing turns true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(home.isFinishing());
    }

    @Test
    public void backAndUpReachTheVisibleFragmentsHandler() throws Exception {
        // Home: the up button shows the exit dialog.
        MainActivity home = home();
        // A RoboMenuItem with android.R.id.home stands for the action bar's up button; true means
        // the activity consumed it.
        assertTrue(home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(home.isFinishing());

        // Texture screen: up returns the written image's path.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.jpg");
        // A real 40x30 JPEG gives the texture screen a source it can decode; ImageIO runs on the
        // JVM, so no Android bitmap is needed.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", image);
        String out = new File(image.getParent(), "out.jpg").getPath();
        // newArguments puts the source and destination paths into extras; the destination is what
        // up must return as PATH.
        Intent texture = new Intent(home, SubActivity.class).setAction(TextureFrag.class.getName())
                .putExtras(TextureFrag.newArguments(image.getPath(), out));
        SubActivity textureScreen = follow(SubActivity.class, texture);
        // Up finishes with RESULT_OK and the destination path even though no texture was chosen.
        textureScreen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(textureScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(textureScreen).getResultCode());
        assertEquals(out, shadowOf(textureScreen).getResultIntent().getStringExtra("PATH"));

        // A fragment with no handler (the privacy page): the back key leaves the screen.
        Intent web = new Intent(home, SubActivity.class).setAction(WebviewFrag.class.getName())
                .putExtras(WebviewFrag.newArguments("https://example.com/"));
        SubActivity webScreen = follow(SubActivity.class, web);
        // WebviewFrag has no handler, so back falls through to the default and finishes
        // SubActivity.
        webScreen.onBackPressed();
        assertTrue(webScreen.isFinishing());
    }
}
