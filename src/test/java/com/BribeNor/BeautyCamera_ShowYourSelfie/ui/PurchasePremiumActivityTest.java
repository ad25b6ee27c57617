/*
 * Tests PurchasePremiumActivity for each value of the fromActivity extra, checking which dialog
 * close and back raise and which result the screen finishes with. Robolectric has no ad network
 * and no billing store, so the rewarded ad always fails to load and a plan purchase never
 * completes; the tests use this to reach the failure dialogs and the no-thanks result. The billing
 * view is built in code, so its buttons are found by text, not by id. Connectivity is turned off
 * through the ConnectivityManager shadow to reach the no-internet branch.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The purchase screen and the results it returns per entry point. */
@RunWith(RobolectricTestRunner.class)
public class PurchasePremiumActivityTest {

    /** Opens the screen; when settled, the rewarded ad's load has already failed (no ad network). */
    private static PurchasePremiumActivity open(String from, boolean settled) {
        // fromActivity selects the entry point: "NoDialog" closes straight away, while "Watermark"
        // and "Filters" offer the watch-ad dialog, each with its own header.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchasePremiumActivity.class)
                .putExtra("fromActivity", from);
        // When not settled, only onCreate runs and the looper is not drained, so the rewarded ad's
        // load is still pending when the test acts.
        if (!settled)
            return Robolectric.buildActivity(PurchasePremiumActivity.class, intent).create().get();
        PurchasePremiumActivity activity = Robolectric.buildActivity(PurchasePremiumActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static PurchasePremiumActivity open(String from) {
        return open(from, true);
    }

    /** The billing view's button with this text (a plan's sku or "Close"). */
    private static Button premiumButton(Activity activity, String text) {
        // The billing view is the first child of premiumViewContainer; only its direct children
        // are searched, so a button nested deeper would not be found.
        ViewGroup premiumView = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.premiumViewContainer)).getChildAt(0);
        for (int i = 0; i < premiumView.getChildCount(); i++) {
            View child = premiumView.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(text))
                return (Button) child;
        }
        // An AssertionError names the missing text and fails the test here, before a null can
        // surface as a less clear error later.
        throw new AssertionError("no button " + text);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Dialog clicks can post what follows them, such as finishing or showing the next dialog,
        // so the looper is drained.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void assertNoThanks(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The "value" extra is what the caller reads; ResultsRoutingTest shows that "noThanks"
        // leaves the watermark in place.
        assertEquals("noThanks", shadowOf(activity).getResultIntent().getStringExtra("value"));
    }

    @Test
    public void closingFromWatermarkOffersTheDialogAndNoThanksReturnsNoThanks() {
        PurchasePremiumActivity activity = open("Watermark");
        premiumButton(activity, "Close").performClick();

        // Close hides the premium view before the offer appears; because the view is gone, a
        // second back press in resultsPerEntryPoint counts as no thanks.
        assertEquals(View.GONE, activity.findViewById(R.id.premiumViewContainer).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The header depends on the entry point: remove_watermark here, useFilter for "Filters".
        assertEquals(activity.getString(R.string.remove_watermark), title(dialog, R.id.headertext));
        assertFalse(activity.isFinishing());

        click(dialog, R.id.no_thanks);
        assertFalse(dialog.isShowing());
        assertNoThanks(activity);
    }

    @Test
    public void resultsPerEntryPoint() {
        // From home ("NoDialog"): closing and the back key both return OK with no data.
        PurchasePremiumActivity home = open("NoDialog");
        premiumButton(home, "Close").performClick();
        assertTrue(home.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
        // A null result intent separates a plain close from home from the no-thanks answer, which
        // carries data.
        assertNull(shadowOf(home).getResultIntent());
        PurchasePremiumActivity homeBack = open("NoDialog");
        homeBack.onBackPressed();
        assertTrue(homeBack.isFinishing());
        assertNull(shadowOf(homeBack).getResultIntent());

        // From "Filters": the dialog speaks of filters.
        PurchasePremiumActivity filters = open("Filters");
        premiumButton(filters, "Close").performClick();
        assertEquals(filters.getString(R.string.useFilter), title(ShadowDialog.getLatestDialog(), R.id.headertext));

        // The back key on the premium view offers the dialog too; back again (the view gone) is no thanks.
        PurchasePremiumActivity back = open("Watermark");
        back.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(back.isFinishing());
        // With the premium view already gone, back does not reopen the offer; it finishes with
        // noThanks.
        back.onBackPressed();
        assertNoThanks(back);
    }

    @Test
    public void watchingWhenNoAdComesEndsInNoThanks() {
        // Tapped while the ad is still loading: the loading dialog, then the failed-loading one.
        PurchasePremiumActivity loading = open("Watermark", false);
        premiumButton(loading, "Close").performClick();
        // No idle follows the watch_ad click, so the loading dialog is seen before the pending
        // load result arrives.
        ShadowDialog.getLatestDialog().findViewById(R.id.watch_ad).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertEquals(loading.getString(R.string.txt_loading_ad), title(wait, R.id.header_text));
        assertEquals(loading.getString(R.string.cancel), title(wait, R.id.no));
        // Draining the looper lets the load fail, which replaces the loading dialog with the
        // failed-loading one; both keep their cancel button under the id no.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals(loading.getString(R.string.txt_failedloading_ad), title(failed, R.id.header_text));
        click(failed, R.id.no);
        assertNoThanks(loading);

        // Tapped after the load failed, online: the failed-loading dialog.
        PurchasePremiumActivity online = open("Watermark");
        premiumButton(online, "Close").performClick();
        // When settled the load has already failed, so watch_ad goes straight to the
        // failed-loading dialog with no loading step.
        click(ShadowDialog.getLatestDialog(), R.id.watch_ad);
        assertEquals(online.getString(R.string.txt_failedloading_ad), title(ShadowDialog.getLatestDialog(), R.id.header_text));

        // Offline: the no-internet dialog, whose OK is no thanks.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the tap shows the no-internet dialog instead of the
        // failed-loading one, even though the load has failed here as it did online.
        shadowOf(cm).setActiveNetworkInfo(null);
        PurchasePremiumActivity offline = open("Filters");
        premiumButton(offline, "Close").performClick();
        click(ShadowDialog.getLatestDialog(), R.id.watch_ad);
        Dialog noInternet = ShadowDialog.getLatestDialog();
        assertEquals(offline.getString(R.string.no_internet), title(noInternet, R.id.header_text));
        click(noInternet, R.id.no);
        assertNoThanks(offline);
    }

    @Test
    public void choosingAPlanWithoutAStoreKeepsTheScreenOpen() {
        PurchasePremiumActivity activity = open("Watermark");
        // The plan button's label is the monthly_subs string; with no store, the purchase cannot
        // start, so the screen neither finishes nor sets a result.
        premiumButton(activity, activity.getString(R.string.monthly_subs)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
    }
}
