/*
 * Shows a purchase screen from IapHelper. Unless the "fromActivity" extra is "NoDialog", a
 * rewarded ad is offered as a free alternative once the premium view is closed or back is pressed.
 * The activity finishes with RESULT_OK on every path here. Its "value" extra is "purchase" after a
 * premium purchase, "watchAds" after the reward is earned and "noThanks" when the user declines or
 * closes the ad; NoDialog mode returns no extras. The ad starts loading in onCreate, and
 * adLoading, rewardPending and the dialog field coordinate the load callbacks with the user's
 * request.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utils.AppUtils;
import com.example.iaplibrary.premium.IapHelper;
import com.example.iaplibrary.premium.IapSetup;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class PurchasePremiumActivity extends Activity implements IapHelper.Listener {
    private IapHelper iapHelper = null;
    private Dialog dialog = null;
    /**
     * True from loadRewardedAd until either load callback runs. While it is true, the watch button
     * shows a loading dialog instead of a failure.
     */
    private boolean adLoading = false;
    /**
     * Set when the user asks to watch while the ad is still loading, so the load callback acts for
     * them; every finishing path clears it.
     */
    private boolean rewardPending = false;
    /**
     * Created only when source is not "NoDialog"; every path that uses it is reachable only in
     * that mode.
     */
    private RewardedAd rewardedAd;
    /**
     * Value of the "fromActivity" extra; empty when the intent has no extras. It selects the
     * dialog texts and is returned as the "from" extra.
     */
    private String source = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_purchase_premium);
        // Portrait is requested only below Android O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // IapHelper gets the monthly, yearly and one-time SKUs from string resources. It is
        // initialised before its view is added to premiumViewContainer.
        IapSetup.Builder builder = IapSetup.builder(this, this);
        builder.setMonthlySku(this.getResources().getString(R.string.monthly_subs));
        builder.setYearlySku(getResources().getString(R.string.yearly_subs));
        builder.setOneTimeSku(getResources().getString(R.string.oneTime_sku));
        builder.setIconName("icon");
        builder.setFonts("FuturaPTHeavy.otf", "");
        iapHelper = builder.build();
        iapHelper.init();
        ((RelativeLayout) findViewById(R.id.premiumViewContainer)).addView(iapHelper.getView());
        if (this.getIntent().getExtras() != null)
            source = this.getIntent().getStringExtra("fromActivity");
        if (!source.equals("NoDialog")) {
            rewardedAd = new RewardedAd(this, this.getResources().getString(R.string.rewarded_ad_unit_id));
            loadRewardedAd();
        }
    }

    /**
     * In dialog mode the premium view is hidden and the reward offer shown; in NoDialog mode the
     * activity finishes.
     */
    @Override
    public void onPremiumViewClosed() {
        if (!source.equals("NoDialog")) {
            findViewById(R.id.premiumViewContainer).setVisibility(View.GONE);
            showWatermarkDialog();
        } else {
            rewardPending = false;
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onPurchasesUpdated() {
        if (AppUtils.isPremium(this)) {
            if (!source.equals("NoDialog")) {
                rewardPending = false;
                Intent i = new Intent();
                i.putExtra("value", "purchase");
                i.putExtra("from", source);
                setResult(RESULT_OK, i);
            } else {
                rewardPending = false;
                setResult(RESULT_OK);
            }
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the IapHelper before the activity is torn down.
        iapHelper.onDestroy();
        super.onDestroy();
    }

    /**
     * Loading starts right away. The callbacks act for the user only when rewardPending is set;
     * otherwise a loaded ad waits for the watch button, and a failed load is reported when the
     * button is pressed.
     */
    private void loadRewardedAd() {
        adLoading = true;
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                adLoading = false;
                // For a waiting user, this callback closes the loading dialog and plays the ad
                // when rewardedAd.isLoaded() is true.
                if (rewardPending) {
                    rewardPending = false;
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    if (rewardedAd.isLoaded()) {
                        showRewardedAd();
                    }
                }
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                adLoading = false;
                // A user waiting on the loading dialog gets the failure dialog, which replaces the
                // loading one.
                if (rewardPending) {
                    rewardPending = false;
                    showStatusDialog(DialogState.FAILED_LOADING);
                }
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    private void showRewardedAd() {
        // Only onRewardedAdClosed and onUserEarnedReward finish the activity: the first reports
        // noThanks and the second reports watchAds with source. The other two do nothing, so the
        // activity stays open after them.
        RewardedAdCallback rewardedAdCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdClosed() {
                rewardPending = false;
                Intent i = new Intent();
                i.putExtra("value", "noThanks");
                setResult(RESULT_OK, i);
                finish();
            }

            @Override
            public void onRewardedAdFailedToShow(AdError adError) {
            }

            @Override
            public void onRewardedAdOpened() {
            }

            @Override
            public void onUserEarnedReward(final RewardItem rewardItem) {
                rewardPending = false;
                Intent i = new Intent();
                i.putExtra("value", "watchAds");
                i.putExtra("from", source);
                setResult(RESULT_OK, i);
                finish();
            }
        };
        // Plays the ad with the callbacks above. rewardedAd must be loaded, and both callers check
        // isLoaded first.
        rewardedAd.show(this, rewardedAdCallback);
    }

    private void showStatusDialog(final DialogState state) {
        // The dialog is kept in the field so the load callbacks can dismiss the loading dialog; one
        // still showing is dismissed before the next replaces it.
        // Because it cannot be cancelled, its single button is the only way out, and that button
        // always finishes with noThanks.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = new Dialog(PurchasePremiumActivity.this,
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);

        dialog.setContentView(R.layout.exitalert_dialog);
        dialog.setCancelable(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        TextView title = dialog.findViewById(R.id.header_text);
        RelativeLayout background = dialog.findViewById(R.id.header_rel);
        TextView msg = dialog.findViewById(R.id.msg);
        Button yes = dialog.findViewById(R.id.yes);
        Button no = dialog.findViewById(R.id.no);

        Resources res = getResources();
        no.setText(res.getString(R.string.ok));
        // INTERNET and FAILED_LOADING keep the ok label, while LOADING relabels the button as
        // cancel.
        if (state == DialogState.INTERNET) {
            title.setText(res.getString(R.string.no_internet));
            msg.setText(getResources().getString(R.string.check_internet));
            yes.setVisibility(View.GONE);
        } else if (state == DialogState.LOADING) {
            title.setText(res.getString(R.string.txt_loading_ad));
            msg.setText(getResources().getString(R.string.txt_loading_ad_des));
            yes.setVisibility(View.GONE);
            no.setText(res.getString(R.string.cancel));
        } else if (state == DialogState.FAILED_LOADING) {
            title.setText(res.getString(R.string.txt_failedloading_ad));
            msg.setText(getResources().getString(R.string.txt_failedloading_ad_des));
            yes.setVisibility(View.GONE);
        }
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                rewardPending = false;
                Intent i = new Intent();
                i.putExtra("value", "noThanks");
                setResult(RESULT_OK, i);
                finish();
            }
        });

        lp.dimAmount = 0.7f;
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;

        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
            dialog.show();
        }

        // The full-width, wrap-content params with 0.7 dim are applied only after show().
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }

    /**
     * Offers the rewarded ad after the premium view is hidden. The local dialog shadows the field,
     * so showStatusDialog and the load callbacks never dismiss it; its two buttons dismiss it
     * themselves.
     */
    public void showWatermarkDialog() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.remove_watermark_dialog);
        dialog.setCancelable(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        TextView title = dialog.findViewById(R.id.headertext);
        TextView msg = dialog.findViewById(R.id.remove_watermark_msg);
        Button no = dialog.findViewById(R.id.no_thanks);
        Button yes = dialog.findViewById(R.id.watch_ad);

        // Texts follow source: "Watermark", "Filters", and any other value, including empty, which
        // gets the art text.
        if (source.equals("Watermark")) {
            title.setText(getResources().getString(R.string.remove_watermark));
            msg.setText(getResources().getString(R.string.remove_watermark_vid_msg));
        } else if (source.equals("Filters")) {
            title.setText(getResources().getString(R.string.useFilter));
            msg.setText(getResources().getString(R.string.remove_filter_vid_msg));
        } else {
            title.setText(getResources().getString(R.string.useart));
            msg.setText(getResources().getString(R.string.remove_sticker_vid_msg));
        }

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                rewardPending = false;
                Intent i = new Intent();
                i.putExtra("value", "noThanks");
                setResult(RESULT_OK, i);
                finish();

            }
        });
        yes.setText(getResources().getString(R.string.watchnow));
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                // A loaded ad plays at once. A load in progress shows the loading dialog and sets
                // rewardPending, so the load callback takes over. Otherwise no ad is coming, and
                // the user sees the failure dialog when online or the no-internet dialog when
                // offline.
                if (rewardedAd.isLoaded()) {
                    showRewardedAd();
                } else if (adLoading) {
                    showStatusDialog(DialogState.LOADING);
                    rewardPending = true;
                } else {
                    if (AppUtils.isOnline(PurchasePremiumActivity.this)) {
                        showStatusDialog(DialogState.FAILED_LOADING);
                    } else {
                        showStatusDialog(DialogState.INTERNET);
                    }

                }
            }
        });

        lp.dimAmount = 0.7f;
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;

        if (dialog.isShowing())
            dialog.dismiss();
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }

    @Override
    public void onBackPressed() {
        if (!source.equals("NoDialog")) {
            if (findViewById(R.id.premiumViewContainer).getVisibility() == View.VISIBLE) {
                findViewById(R.id.premiumViewContainer).setVisibility(View.GONE);
                showWatermarkDialog();
            } else {
                rewardPending = false;
                Intent i = new Intent();
                i.putExtra("value", "noThanks");
                setResult(RESULT_OK, i);
                finish();
            }
        } else {
            rewardPending = false;
            setResult(RESULT_OK);
            finish();
        }


    }

    /**
     * Selects which status dialog showStatusDialog builds: no connection, ad still loading, or ad
     * failed to load.
     */
    public enum DialogState {
        INTERNET,
        LOADING,
        FAILED_LOADING
    }

}
