/*
 * Builds the home screen fragment. It binds the layout views, sets fonts, pulses the premium
 * button, and routes taps on the camera, edit, creation, premium and privacy views to the host
 * activity or to a purchase screen. The exit dialog is built once, kept in dialog and reused. Each
 * time it opens for a non-premium user, a native ad is requested and placed into adContainer, the
 * container inside that dialog. At most one native ad is held, in nativeAd. It is stopped and
 * destroyed before it is replaced, and when either dialog button is pressed.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.BribeNor.BeautyCamera_ShowYourSelfie.base.BaseActivity;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utils.AppUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

public class HomeFrag extends Fragment {

    @BindView(R.id.btnCamera)
    View btnCamera;
    @BindView(R.id.btnCreation)
    LinearLayoutCompat btnCreation;
    @BindView(R.id.topSubLayout)
    LinearLayoutCompat topSubLayout;
    @BindView(R.id.adlayoutt)
    RelativeLayout adlayoutt;
    @BindView(R.id.tvBeauty)
    TextView tvBeauty;
    @BindView(R.id.tvCamera)
    TextView tvCamera;
    @BindView(R.id.tvShootUrSelfies)
    TextView tvShootUrSelfies;
    @BindView(R.id.tvCamera1)
    TextView tvCamera1;
    @BindView(R.id.tvGallery)
    TextView tvGallery;
    @BindView(R.id.tvCreation)
    TextView tvCreation;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.tvGoPremium)
    TextView tvGoPremium;
    /**
     * Stays null until buildExitDialog runs; showExitDialog uses this null check to decide whether
     * it must build the dialog first.
     */
    AlertDialog dialog = null;

       /**
        * Assigned only in buildExitDialog, so the ad-loaded callback in loadNativeAd relies on
        * buildExitDialog having run before it fills this container.
        */
       RelativeLayout adContainer;

    /**
     * The ad currently shown in the exit dialog, or null. Any earlier ad is destroyed before this
     * is overwritten, so only one stays alive.
     */
    UnifiedNativeAd nativeAd;

    /**
     * Registers each asset view with the UnifiedNativeAdView, copies the ad's text, image, icon
     * and rating into them, and then hands the ad to the view. The casts assume the ad_unified
     * layout uses TextView, Button, ImageView and RatingBar for those ids.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {



        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();

            }
        });

         MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImage = adView.findViewById(R.id.ad_image);
// Apps can check the VideoController's hasVideoContent property to determine if the
// NativeAd has a video asset.
        if (vc.hasVideoContent()) {
            // With video content the media view is used and the static image hidden, otherwise the
            // reverse, so only one of the two is visible.
            adView.setMediaView(mediaView);
            mainImage.setVisibility(View.GONE);
        } else {

            adView.setImageView(mainImage);
            mediaView.setVisibility(View.GONE);


            // Only the first image of a non-empty list is applied; when the list is empty,
            // mainImage gets no drawable.
            List<NativeAd.Image> images = nativeAd.getImages();

            if (images.size() > 0) {
                mainImage.setImageDrawable(images.get(0).getDrawable());

            }
        }

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));



        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());


        // Set the secondary views to be visible/gone depending on whether they contain data.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // The icon becomes GONE when missing, but the price, store, rating and advertiser views
        // become INVISIBLE, so they keep their space in the layout.
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }


        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);


    }

    /**
     * Starts one asynchronous request using the ad unit id in R.string.nativeadd. The listener
     * below swaps the result into adContainer, so a repeated call replaces the shown ad once the
     * new one arrives.
     */
    private void loadNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getString(R.string.nativeadd));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Show the ad.

                if (getActivity() == null) {
                    // An ad that arrives while getActivity() returns null is released without being shown.
                    unifiedNativeAd.destroy();
                    return;
                }

                // Inflated without a parent because it is added to adContainer by hand below.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
                // If an older ad is present, its video is stopped when it is playing and the ad is
                // destroyed, so the replaced ad neither keeps playing nor stays alive.
                if (nativeAd != null) {
                    if (nativeAd.getVideoController().hasVideoContent()) {
                        //video exist
                        if (nativeAd.getVideoController().getPlaybackState() == 1) {
                            //video is playing now
                            nativeAd.getVideoController().stop();
                        }
                    }
                    nativeAd.destroy();
                    nativeAd = null;
                }

                nativeAd = unifiedNativeAd;

                populateNativeAdView(nativeAd, adView);
                // Clearing first keeps exactly one ad view in the container after repeated loads.
                adContainer.removeAllViews();
                adContainer.addView(adView);


            }
        });

        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");

        VideoOptions.Builder configBuilder =
                new VideoOptions.Builder();
        // Video ads in this request start with sound on.
        configBuilder.setStartMuted(false);


        VideoOptions requestConfiguration = configBuilder.build();
        requestConfiguration.getStartMuted();
        requestConfiguration.getCustomControlsRequested();


        // Carries the video options; it is attached to the builder below so they apply to this
        // request.
        NativeAdOptions.Builder videoOptions = new NativeAdOptions.Builder();
        videoOptions.setVideoOptions(requestConfiguration);


        builder.withNativeAdOptions(videoOptions.build());
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {

            }
        });
        AdLoader adLoader = builder.build();

        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);


    }


    /**
     * Clicks are wired through HomeFrag_ViewBinding and are dispatched by view id. Camera, edit
     * and creation send action strings to the host and need a MainActivity host; the privacy link
     * needs only a BaseActivity.
     */
    @OnClick({R.id.btnCamera, R.id.btnCreation, R.id.tvGoPremium, R.id.btnEdit, R.id.txtPrivacyPolicy})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCamera:
                ((MainActivity) getActivity()).handleAction("CAMERA");
                break;
            case R.id.btnEdit:
                ((MainActivity) getActivity()).handleAction("EDIT");
                break;
            case R.id.btnCreation:
                ((MainActivity) getActivity()).handleAction("ACTION_MY_CREATION");
                break;
            case R.id.tvGoPremium:
                openPremiumPurchase();
                break;
            // Opens WebviewFrag as a sub-screen, passing the privacy policy URL from resources.
            case R.id.txtPrivacyPolicy: {

                ((BaseActivity) getActivity()).openSubActivity(WebviewFrag.class.getName(),
                        WebviewFrag.newArguments(getString(R.string.privacyPolicyUrl)));

            }
            break;
        }
    }

    /**
     * Grows the view to 1.2 times its size over 510 ms and shrinks it back, without end. With
     * REVERSE mode, one full grow-and-shrink cycle takes 1020 ms.
     */
    private void startPulseAnimation(View v) {
        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(v,
                PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f));
        scaleDown.setDuration(510);

        scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown.setRepeatMode(ObjectAnimator.REVERSE);

        scaleDown.start();
    }


    /**
     * Request code 1923 is the value onActivityResult matches to react to the purchase result;
     * fromActivity is passed as NoDialog.
     */
    private void openPremiumPurchase() {
        Intent intent = new Intent(getActivity(), PurchasePremiumActivity.class);
        intent.putExtra("fromActivity", "NoDialog");
        startActivityForResult(intent, 1923);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subscription bar is hidden on every resume, premium or not. Only premium users also
        // get the manage-purchase label on the button.
        topSubLayout.setVisibility(View.GONE);


        if (AppUtils.isPremium(getActivity())) {
            tvGoPremium.setText(R.string.managePurchase);
            topSubLayout.setVisibility(View.GONE);
        }

    }

     /**
      * Three cases. With no dialog yet, it is built (which starts an ad load) and shown. With a
      * dialog that exists but is hidden, a new ad is requested for non-premium users and the
      * dialog is shown again. With the dialog already showing, it returns without change.
      */
     public void showExitDialog() {

        if (dialog != null && !dialog.isShowing()) {



            if (!AppUtils.isPremium(getActivity())) {
                loadNativeAd();
            }


        } else {
            if (dialog != null) {
                return;
            }
          buildExitDialog();
  }
        dialog.show();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Inflates dialogexit, finds both buttons and the ad container, starts an ad load for
     * non-premium users, and stores the dialog without showing it. adContainer is assigned before
     * loadNativeAd so a loaded ad has a place to go.
     */
    public void buildExitDialog() {


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Not cancelable, so a back press or an outside touch leaves it open; only yes and cancel
        // close it.
        builder.setCancelable(false);

        View dialogView = View.inflate(getActivity(), R.layout.dialogexit, null);
        builder.setView(dialogView);


        CardView yes = dialogView.findViewById(R.id.yes);
        CardView cancel = dialogView.findViewById(R.id.cancel);

        adContainer = dialogView.findViewById(R.id.adlayout);

        if (!AppUtils.isPremium(getActivity())) {
            loadNativeAd();
        }


        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases the ad before the dialog closes so no ad video keeps playing while the
                // activity finishes.
                if (nativeAd != null) {
                    if (nativeAd.getVideoController().hasVideoContent()) {
                        //video exist
                        if (nativeAd.getVideoController().getPlaybackState() == 1) {
                            //video is playing now
                            nativeAd.getVideoController().stop();
                        }
                    }
                    nativeAd.destroy();
                    nativeAd = null;
                }


                adContainer.removeAllViews();
                dialog.dismiss();
                // Finishing waits 200 ms after dismiss. The task re-checks getActivity() for null before
                // casting.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                         ((MainActivity)getActivity()).supportFinishAfterTransition();
                    }
                }, 200);

            }
        });


        // Cancel releases the ad and dismisses the dialog but keeps the dialog object. The next
        // showExitDialog reuses it and loads a fresh ad into the same container.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nativeAd != null) {
                    if (nativeAd.getVideoController().hasVideoContent()) {
                        //video exist
                        if (nativeAd.getVideoController().getPlaybackState() == 1) {
                            //video is playing now
                            nativeAd.getVideoController().stop();
                        }
                    }
                    nativeAd.destroy();
                    nativeAd = null;
                }

                adContainer.removeAllViews();
                dialog.dismiss();
            }
        });

        dialog = builder.create();

    }

    /**
     * Acts only on request code 1923 with RESULT_OK. It turns banner ads off in whichever host
     * type is present. If premium is now recorded, the button shows the manage-purchase text and
     * the subscription bar is hidden.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1923) {
            if (resultCode == Activity.RESULT_OK) {

                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).setAdVisible(false);
                } else if (getActivity() instanceof SubActivity) {
                    ((SubActivity) getActivity()).updateAdView(false);
                }


                if (AppUtils.isPremium(getActivity())) {
                    tvGoPremium.setText(R.string.managePurchase);
                    topSubLayout.setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Handler handler = new Handler();


    }


    /**
     * Hides the host's action bar and turns its banner ad on before inflating; the cast requires a
     * MainActivity host.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        ((BaseActivity) getActivity()).getSupportActionBar().hide();
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        ((MainActivity) getActivity()).setAdVisible(true);
        View view = inflater.inflate(R.layout.frag_home, container, false);
        // The bound fields stay null until this runs, so the typeface and animation calls below
        // must follow it.
        ButterKnife.bind(this, view);


        // Both fonts are read from the app's assets; createFromAsset throws if either file is
        // missing.
        Typeface boldTypeface = Typeface.createFromAsset(getContext().getAssets(), "FuturaPTHeavy.otf");
        Typeface lightTypeface = Typeface.createFromAsset(getContext().getAssets(), "futura_pt_demi.otf");

        tvBeauty.setTypeface(boldTypeface);
        tvCamera.setTypeface(boldTypeface);
        tvShootUrSelfies.setTypeface(boldTypeface);
        tvCamera1.setTypeface(lightTypeface);
        tvGallery.setTypeface(lightTypeface);
        tvCreation.setTypeface(lightTypeface);

        startPulseAnimation(tvGoPremium);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Requests a garbage collection and finalization pass as the fragment's views are torn
        // down.
        System.gc();
         Runtime.getRuntime().runFinalization();
        System.runFinalization();
         super.onDestroyView();
    }


}
