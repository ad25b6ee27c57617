/*
 * Shows a finished image, lets the user share it, and collects a three-level rating that leads
 * either to a feedback e-mail or to the app's store page. onCreate reads the image path from the
 * launching intent, binds the views and loads the image with Glide. For users who are not premium,
 * it also requests ads and attaches the shared MainActivity.interstitialAd2 view to the native
 * area. Tapping a rating fills the information texts and the action button from the parallel
 * FeedbackOptions arrays at selectedIndex. Tapping that button starts the e-mail or the store page
 * with request code 9999. When that activity returns, onActivityResult stores a helpAndFeedback
 * flag, and updateAdVisibility switches the bottom bar from the feedback prompt to the ad area; it
 * also remakes this choice on every onResume.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.BribeNor.BeautyCamera_ShowYourSelfie.base.BaseActivity;
import com.BribeNor.BeautyCamera_ShowYourSelfie.collage.FeedbackOptions;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.AdHelper;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.AnimationHelper;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utils.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ShareActivity extends BaseActivity {


    /**
     * Shared AdHelper singleton, set in onCreate and used here only to share the image.
     */
    private AdHelper networkHelper;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvAskTitle)
    TextView tvAskTitle;
    @BindView(R.id.information1)
    TextView information1;
    @BindView(R.id.information2)
    TextView information2;
    private AnimationHelper animationHelper;
    @BindView(R.id.fabBack)
    ImageView fabBack;
    @BindView(R.id.imageView)
    ImageView imageView;
    /**
     * String from the launching intent's "frameLayout" extra, shown with Glide and passed to
     * shareImage; it is null if the extra is absent.
     */
    private String imagePath;
    @BindView(R.id.fabDone)
    ImageView fabDone;
    @BindView(R.id.lay_native)
    RelativeLayout lay_native;
    @BindView(R.id.rateText)
    TextView rateText;
    @BindView(R.id.rateimage)
    ImageView rateImage;

    @BindView(R.id.rateClick)
    LinearLayout rateclick;
    /**
     * Chosen rating: 0 bad, 1 good, 2 excellent. It indexes the FeedbackOptions arrays and picks
     * the action in the rateClick branch. It starts at 0, but the action button stays hidden until
     * a rating is tapped.
     */
    int selectedIndex = 0;

    AdView adView;
    @BindView(R.id.more_apps)
    TextView more_apps;

    @BindView(R.id.feedbackLayout)
    LinearLayout feedbackLayout;
    @BindView(R.id.badImage)
    ImageView badImage;
    @BindView(R.id.goodImage)
    ImageView goodImage;
    @BindView(R.id.excellentImage)
    ImageView excellentImage;
    @BindView(R.id.badText)
    TextView badText;
    @BindView(R.id.goodText)
    TextView goodText;
    @BindView(R.id.excellentText)
    TextView excellentText;

    private void openDeveloperPage() {
        // Builds the store's developer-page URL from the moreApp string resource and opens it with
        // whatever app handles ACTION_VIEW.
        String uri = "https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.moreApp);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(uri));
        startActivity(goToMarket);
    }

    /**
     * Assigned in onCreate only after the ad setup, so updateAdVisibility and markFeedbackGiven
     * must not run before that point; both are reached later, from onResume and onActivityResult.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    private void markFeedbackGiven() {
        // apply() updates the in-memory preferences at once and writes to disk later, so the
        // visibility check just below already sees the new flag.
        preferencesEditor.putBoolean("helpAndFeedback", true);
        preferencesEditor.apply();
        updateAdVisibility();
    }

    /**
     * Found with findViewById in onCreate rather than bound; it holds the feedback prompt that
     * stays visible until the flag is set.
     */
    LinearLayoutCompat helpAndFeedbackLayout;

    @BindView(R.id.lay_bottom)
    LinearLayoutCompat lay_bottom;

    /**
     * Ad-free: the bottom bar and native area are hidden. Feedback not yet given: the bottom bar
     * shows the feedback prompt and the native area is hidden. Feedback given: the bottom bar and
     * native area show only with network, a non-null interstitialAd2 and isLoaded() returning
     * true, and the prompt is hidden.
     */
    private void updateAdVisibility() {
        if (!AppUtils.isPremium(ShareActivity.this)) {
            if (preferences.getBoolean("helpAndFeedback", false)) {
                if (AdHelper.getInstance().isNetworkAvailable(ShareActivity.this) && MainActivity.interstitialAd2 != null && MainActivity.interstitialAd2.isLoaded()) {
                    lay_bottom.setVisibility(View.VISIBLE);
                    lay_native.setVisibility(View.VISIBLE);
                } else {
                    lay_bottom.setVisibility(View.GONE);
                    lay_native.setVisibility(View.GONE);
                }
            } else {
                lay_bottom.setVisibility(View.VISIBLE);
                lay_native.setVisibility(View.GONE);
                helpAndFeedbackLayout.setVisibility(View.VISIBLE);
                // Returns early so the prompt stays visible; every other path falls through and
                // hides it below.
                return;
            }
        } else {
            lay_bottom.setVisibility(View.GONE);
            lay_native.setVisibility(View.GONE);
        }
        helpAndFeedbackLayout.setVisibility(View.GONE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that layout inflation in this activity passes through
        // ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void goToMain() {
        Intent it = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it, this
        // one included, are finished instead of a second copy being stacked.
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9999: returning from the feedback e-mail or the store page
        if (requestCode == 9999) {
            // Runs whatever resultCode is, so backing out of the mail app or the store page also
            // counts as feedback given.
            markFeedbackGiven();
        }
    }

    @OnClick({R.id.more_apps, R.id.rateClick, R.id.share, R.id.bad, R.id.good, R.id.excellent})
    protected void onClick(View view) {
        LinearLayout linearLayout;
        int background;
        // The three rating taps share one path: store the index, highlight it, reveal the
        // information block, fill it from the FeedbackOptions arrays, then set the background
        // after the switch. For example, tapping good sets selectedIndex 1, so titles[1],
        // descriptions[1], icons[1], buttonLabels[1] and backgrounds[1] are used.
        switch (view.getId()) {
            case R.id.bad:
                selectedIndex = 0;
                updateRatingImages();
                setInformationVisible(true);
                information1.setText(FeedbackOptions.titles[selectedIndex]);
                information2.setText(FeedbackOptions.descriptions[selectedIndex]);
                rateImage.setImageResource(FeedbackOptions.icons[selectedIndex]);
                rateText.setText(FeedbackOptions.buttonLabels[selectedIndex]);
                linearLayout = rateclick;
                background = FeedbackOptions.backgrounds[selectedIndex];
                break;
            case R.id.good:
                selectedIndex = 1;
                updateRatingImages();
                setInformationVisible(true);
                information1.setText(FeedbackOptions.titles[selectedIndex]);
                information2.setText(FeedbackOptions.descriptions[selectedIndex]);
                rateImage.setImageResource(FeedbackOptions.icons[selectedIndex]);
                rateText.setText(FeedbackOptions.buttonLabels[selectedIndex]);
                linearLayout = rateclick;
                background = FeedbackOptions.backgrounds[selectedIndex];
                break;
            case R.id.excellent:
                selectedIndex = 2;
                updateRatingImages();
                setInformationVisible(true);
                information1.setText(FeedbackOptions.titles[selectedIndex]);
                information2.setText(FeedbackOptions.descriptions[selectedIndex]);
                rateImage.setImageResource(FeedbackOptions.icons[selectedIndex]);
                rateText.setText(FeedbackOptions.buttonLabels[selectedIndex]);
                linearLayout = rateclick;
                background = FeedbackOptions.backgrounds[selectedIndex];
                break;

            // The remaining cases return so they skip the background step below, which needs
            // linearLayout and background to have been set.
            case R.id.more_apps:
                openDeveloperPage();
                return;

            case R.id.rateClick:
                // Appended to the app name to form the e-mail subject.
                String endOfSubject = " 2.6";

                // Indexes 0 and 1 open an e-mail chooser titled Help or Suggestion, each with its
                // own body text; index 2 opens the store page. Both routes use request code 9999,
                // so their return marks feedback as given.
                switch (selectedIndex) {
                    case 0:
                        sendFeedbackEmail(
                                this,
                                getString(R.string.app_name) + endOfSubject,
                                "Please give your suggestions, how can we improve the app..",
                                getString(R.string.emailSupport),
                                "Help");
                        break;

                    case 1:
                        sendFeedbackEmail(
                                this,
                                getString(R.string.app_name) + endOfSubject,
                                "Please give your feedback here..",
                                getString(R.string.emailSupport),
                                "Suggestion");

                        break;

                    case 2:
                        openPlayStore(this);
                        break;

                }
                return;
            case R.id.share:
                // The interstitial is requested after the share starts, and only for users who are
                // not premium.
                networkHelper.shareImage(this, imagePath);
                if (!AppUtils.isPremium(ShareActivity.this)) {
                    showInterstitialAd();
                }
                return;
            default:
                return;
        }
        linearLayout.setBackgroundResource(background);
    }

    /**
     * ACTION_SENDTO with a mailto URI matches e-mail apps only, and the intent is wrapped in a
     * chooser. If starting it throws ActivityNotFoundException, the exception is only printed and
     * no 9999 result comes from this call.
     */
    public void sendFeedbackEmail(Context context, String subjectLine, String emailText, String emailAddress, String dialogTitle) {
        try {
            Intent it = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailAddress, null));
            it.putExtra(Intent.EXTRA_SUBJECT, subjectLine);
            it.putExtra(Intent.EXTRA_TEXT, emailText);
            startActivityForResult(Intent.createChooser(it, dialogTitle), 9999);

        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    @OnClick({R.id.fabBack, R.id.fabDone})
    void onClickAction(View view) {
        // fabBack goes back, fabDone goes to MainActivity, and any other id is ignored.
        int id = view.getId();
        if (id == R.id.fabBack) {
            onBackPressed();
        } else {
            if (id != R.id.fabDone)
                return;
            goToMain();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);

        imagePath = getIntent().getStringExtra("frameLayout");
        getIntent().getBooleanExtra("isOpen", false);


        networkHelper = AdHelper.getInstance();
        animationHelper = AnimationHelper.getInstance();


        adView = findViewById(R.id.adView);
        helpAndFeedbackLayout = findViewById(R.id.lay_helpAndFeedback);

        // Users who are not premium get a banner request and then the banner is shown; premium
        // users get it hidden. Visibility is decided now from network state, not from whether the
        // banner has finished loading.
        if (!AppUtils.isPremium(this)) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            showBannerAd(true);
            prepareAd();
        } else {
            showBannerAd(false);
        }


        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        preferencesEditor = preferences.edit();

        // The done button becomes a home button on this screen.
        fabDone.setImageResource(R.mipmap.home);
        tvTitle.setText(R.string.share);

        // DiskCacheStrategy.ALL caches both the source and the transformed image on disk. A
        // loading placeholder shows until the image is ready, and an error image shows if the path
        // fails to load.
        Glide.with(this)
                .load(imagePath)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_loading)
                .error(R.drawable.ic_loaderror)
                .into(imageView);
        if (!AppUtils.isPremium(ShareActivity.this)) {
            if (MainActivity.interstitialAd2 != null) {
                // A view can have only one parent, so the native area is emptied before the shared
                // ad view is added. onDestroy empties it again, which frees that view for the next
                // screen that adds it.
                if (lay_native.getChildCount() > 0) {
                    lay_native.removeAllViews();
                }
                this.lay_native.addView(MainActivity.interstitialAd2.getView());
            }
        }

        // The information texts and the action button start hidden until a rating is tapped.
        setInformationVisible(false);

        // Runs the three rating icon animations on the UI thread 90 ms after posting.
        badImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                ShareActivity.this.animationHelper.animateView(badImage, null);
                ShareActivity.this.animationHelper.animateView(goodImage, null);
                ShareActivity.this.animationHelper.animateView(excellentImage, null);
            }
        }, 90);
    }

    private void setInformationVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so the hidden views take no layout space.
        int inv = visible ? View.VISIBLE : View.GONE;
        information1.setVisibility(inv);
        information2.setVisibility(inv);
        rateclick.setVisibility(inv);
    }

    /**
     * Resets all three icons and labels to their plain image and white text first, then highlights
     * only the selected one, so an earlier highlight never lingers. An index outside 0 to 2 leaves
     * all three plain.
     */
    private void updateRatingImages() {
        badImage.setImageResource(R.drawable.badsmile);
        goodImage.setImageResource(R.drawable.good);
        excellentImage.setImageResource(R.drawable.excellent);
        badText.setTextColor(ContextCompat.getColor(this, R.color.white));
        goodText.setTextColor(ContextCompat.getColor(this, R.color.white));
        excellentText.setTextColor(ContextCompat.getColor(this, R.color.white));

        int selectedTextColorResId;

        switch (selectedIndex) {
            case 0:
                // Bad
                badImage.setImageResource(R.drawable.badsmile1);
                selectedTextColorResId = R.color.box1;
                badText.setTextColor(ContextCompat.getColor(this, selectedTextColorResId));
                break;

            case 1:
                // Good
                goodImage.setImageResource(R.drawable.good1);
                selectedTextColorResId = R.color.box2;
                goodText.setTextColor(ContextCompat.getColor(this, selectedTextColorResId));
                break;

            case 2:
                // Excellent
                excellentImage.setImageResource(R.drawable.excellent1);
                selectedTextColorResId = R.color.box3;
                excellentText.setTextColor(ContextCompat.getColor(this, selectedTextColorResId));
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the shared interstitialAd2 view so this activity's layout no longer holds it.
        lay_native.removeAllViews();
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.runFinalization();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.runFinalization();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the shared ad only when it exists but has not loaded. The visibility check
        // right after sees the load state at this moment, and it is remade only on the next resume
        // or when feedback is marked.
        if (MainActivity.interstitialAd2 != null && !MainActivity.interstitialAd2.isLoaded()) {
            MainActivity.interstitialAd2.init();
            MainActivity.interstitialAd2.start();
        }
        updateAdVisibility();
    }

    public void showBannerAd(boolean show) {
        // Visible only when show is true and the network is available; for example, show true with
        // no network gives GONE.
        adView.setVisibility(((AdHelper.getInstance().isNetworkAvailable(this)) && show) ? View.VISIBLE : View.GONE);
    }

    public void openPlayStore(Context context) {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
        // Store page for this app's own package. A failure of any kind when starting it is caught
        // and printed.
        String url = "http://play.google.com/store/apps/details?id=" + context.getPackageName();
        goToMarket.setData(Uri.parse(url));
        try {
            startActivityForResult(goToMarket, 9999);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
