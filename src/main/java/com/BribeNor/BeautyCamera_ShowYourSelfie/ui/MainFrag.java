/*
 * Shows the composed photo in frameLayout with a tappable watermark, and saves, shares or reopens
 * it in the editor. onCreateView decides showWatermark from premium status and posts
 * setupWatermark until layout sizes are known. setupWatermark places the overlay and starts a loop
 * in which toggleWatermarkAnimation swaps image and text. Tapping the overlay opens
 * PurchasePremiumActivity, and onActivityResult or onResume hides the watermark once a reward is
 * unlocked or the user is premium. Button actions run after a click animation, and saveResult
 * writes the image, caching its path in savedImagePath for later actions.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.BribeNor.BeautyCamera_ShowYourSelfie.base.BaseActivity;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.AnimationHelper;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.AutoResizeTextView;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.ItemCallback;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utils.AppUtils;

public class MainFrag extends PhotoGridFrag {
    /**
     * Null until the first successful save. Every button saves only while this is null, so later
     * actions reuse the first file as written.
     */
    private String savedImagePath;
    private AnimationHelper clickHelper;
    @BindView(R.id.ivGoToMain)
    View ivGoToMain;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    private RelativeLayout watermarkLayout;
    private ImageView watermarkImage;
    Bitmap watermarkBitmap;
    private AutoResizeTextView watermarkText;
    private AnimatorSet outAnimator;
    private AnimatorSet inAnimator;
    /**
     * Starts true and is set from premium status in onCreateView. When false, it stops the toggle
     * loop and keeps the watermark out of saved images.
     */
    boolean showWatermark = true;
    /**
     * True while the text side is the one animated in; toggleWatermarkAnimation flips it on each
     * call.
     */
    private boolean showingText = false;

    /**
     * Runs the chosen action only after the click animation finishes. The edit button saves
     * without the watermark, while share and save add it. Each of these three then pops this
     * fragment off the back stack.
     */
    private void dispatchClick(final View view) {
        clickHelper.animate(view, new ItemCallback() {
            @Override
            public void onItemClick(Object object) {
                switch (view.getId()) {
                    case R.id.ivBack:
                        getActivity().onBackPressed();
                        return;
                    case R.id.ivGoToMain:
                        if (savedImagePath == null) {
                            watermarkLayout.setVisibility(View.GONE);
                            saveResult(false);
                        }
                        // savedImagePath is read after the save above; a failed save leaves it
                        // null, and openEditor then does nothing.
                        getFragmentManager().popBackStack();
                        ((MainActivity) getActivity()).openEditor(savedImagePath);
                        return;
                    case R.id.ivGoToShare:
                        if (savedImagePath == null)
                            saveResult(true);
                        getFragmentManager().popBackStack();
                        Intent intent = new Intent(getActivity(), ShareActivity.class);
                        intent.putExtra("frameLayout", savedImagePath);
                        intent.putExtra("isOpen", false);
                        startActivity(intent);
                        // The interstitial follows the share screen only for non-premium users.
                        if (!AppUtils.isPremium(getActivity()))
                            ((BaseActivity) getActivity()).showInterstitialAd();
                        return;
                    case R.id.ivSave:
                        if (savedImagePath == null)
                            saveResult(true);
                        getFragmentManager().popBackStack();
                        return;
                }
            }
        });
    }

    /**
     * Needs frameLayout laid out, since the watermark is sized from its width and placed from its
     * size; onCreateView posts this call for that reason.
     */
    private void setupWatermark() {
        if (showWatermark) {
            watermarkBitmap = AppUtils.createWatermark(getActivity(), frameLayout.getWidth(), 1.0f);
            watermarkImage.setImageBitmap(watermarkBitmap);
            watermarkLayout.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(watermarkBitmap.getWidth(), watermarkBitmap.getHeight());
            watermarkLayout.setLayoutParams(layoutParams);
            // The overlay goes in the bottom-right corner. With a 1080x1440 frame, a 300x100
            // watermark and a 16 px margin, x is 1080-300-16 = 764 and y is 1440-100-16 = 1324.
            watermarkLayout.setX(frameLayout.getWidth() - watermarkBitmap.getWidth() - getResources().getDimension(R.dimen.pir_watermark_margin));
            watermarkLayout.setY(frameLayout.getHeight() - watermarkBitmap.getHeight() - getResources().getDimension(R.dimen.pir_watermark_margin));
            watermarkText.setText(getResources().getString(R.string.tap_to_remove));

            // Both sets are loaded once per setup and retargeted on every toggle, so only one out
            // animation and one in animation exist.
            outAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.out_animation);
            inAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.in_animation);
            inAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Each in-animation end schedules another toggle 1000 ms later, so
                            // image and text keep alternating while the watermark is shown on a
                            // visible screen.
                            if (showWatermark && isVisible())
                                toggleWatermarkAnimation();
                        }
                    }, 1000);

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            // Starts the first swap; later swaps come from the in-animation's end listener.
            toggleWatermarkAnimation();

            // A tap opens the purchase screen, whose result this fragment handles in
            // onActivityResult under request code 1923.
            watermarkLayout.setOnClickListener(v -> openPurchase());

        } else {
            watermarkLayout.clearAnimation();
            watermarkLayout.setVisibility(View.GONE);
        }
    }

    private void openPurchase() {
        Intent intent = new Intent(getActivity(), PurchasePremiumActivity.class);
        intent.putExtra("fromActivity", "Watermark");
        startActivityForResult(intent, 1923);
    }

    /**
     * Rechecks on every resume, so a reward or purchase made on another screen hides the watermark
     * when this screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (((MainActivity) getActivity()).isRewardUnlocked()) {
            watermarkLayout.clearAnimation();
            watermarkLayout.setVisibility(View.GONE);
            showWatermark = false;
        }
        if (AppUtils.isPremium(getActivity())) {
            watermarkLayout.clearAnimation();
            watermarkLayout.setVisibility(View.GONE);
            showWatermark = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    /**
     * Needs setupWatermark to have loaded the animators first. Whichever view is shown is animated
     * out and the other in: when showingText is false, the image goes out and the text comes in.
     */
    public void toggleWatermarkAnimation() {
        if (!showingText) {
            outAnimator.setTarget(watermarkImage);
            inAnimator.setTarget(watermarkText);
            outAnimator.start();
            inAnimator.start();
            showingText = true;
        } else {
            outAnimator.setTarget(watermarkText);
            inAnimator.setTarget(watermarkImage);
            outAnimator.start();
            inAnimator.start();
            showingText = false;
        }
    }

    /**
     * The overlay is hidden before capture so frameLayout's bitmap excludes it. The watermark is
     * drawn in only when requested, the user is not premium and showWatermark is still true. The
     * overlay is shown again afterwards for non-premium users with the watermark on.
     */
    public void saveResult(boolean addWatermark) {
        watermarkLayout.setVisibility(View.GONE);
        Bitmap bitmap = bitmapLoader.getBitmapFromView(frameLayout);
        if (addWatermark && !AppUtils.isPremium(getActivity())) {
            if (showWatermark)
                bitmap = AppUtils.addWatermark(getActivity(), bitmap, watermarkBitmap);
        }
        if (bitmap != null) {
            String filePath = savedImagePath;
            if (filePath == null)
                filePath = bitmapLoader.createImageFile(getActivity(), ".jpg").getPath();

            // saveBitmap's returned path replaces the planned one. Null means the save failed, so
            // nothing is added to the gallery and savedImagePath stays as it was.
            filePath = bitmapLoader.saveBitmap(bitmap, filePath);
            if (filePath != null) {
                bitmapLoader.addToGallery(getActivity(), filePath);
                savedImagePath = filePath;
            }
        }
        if (!AppUtils.isPremium(getActivity())) {
            if (showWatermark)
                watermarkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For request 1923 the banner is hidden on either host activity. A "watchAds" value marks the
     * reward unlocked on MainActivity. The watermark is then removed only when a reward is
     * unlocked or the user is premium, so "purchase" alone removes it once premium status is set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (requestCode == 1923 && resultCode == Activity.RESULT_OK) {
                if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).setAdVisible(false);
                else if (getActivity() instanceof SubActivity)
                    ((SubActivity) getActivity()).updateAdView(false);

                if (data == null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.txtError), Toast.LENGTH_SHORT).show();
                    return;
                }
                String value = "";
                if (data.hasExtra("value")) {
                    value = data.getStringExtra("value");
                }

                if (!value.equalsIgnoreCase("watchAds") && !value.equalsIgnoreCase("purchase")) {
                    return;
                }
                if(value.equalsIgnoreCase("watchAds"))
                    ((MainActivity)getActivity()).setRewardUnlocked(true);
                if(((MainActivity)getActivity()).isRewardUnlocked() || AppUtils.isPremium(getActivity())) {
                    watermarkLayout.clearAnimation();
                    watermarkLayout.setVisibility(View.GONE);
                    showWatermark = false;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Handler handler = new Handler();
        clickHelper = AnimationHelper.getInstance();
    }

    /**
     * Clicks that arrive while a click animation runs are dropped, so one tap can't trigger two
     * actions.
     */
    @OnClick({R.id.ivGoToMain, R.id.ivGoToShare, R.id.ivBack, R.id.ivSave})
    protected void onClick(View view) {
        if (clickHelper.isAnimating)
            return;
        dispatchClick(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().hide();
        View view = inflater.inflate(R.layout.frag_main, container, false);
        ButterKnife.bind(this, view);

        // Premium users never see the watermark; all others start with it on.
        if (!AppUtils.isPremium(getActivity()))
            showWatermark = true;
        else
            showWatermark = false;

        watermarkLayout = view.findViewById(R.id.watermark_rel);
        watermarkImage = view.findViewById(R.id.watermark_image);
        watermarkText = view.findViewById(R.id.watermark_text);

        // The nested posts delay setupWatermark until layout has given frameLayout and the overlay
        // their sizes.
        frameLayout.post(new Runnable() {
            @Override
            public void run() {
                watermarkLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        setupWatermark();
                    }
                });

            }
        });

        if (!showWatermark) {
            try {
                watermarkLayout.clearAnimation();
                watermarkLayout.setVisibility(View.GONE);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        return view;
    }

    /**
     * Resetting the flag limits a watched-ad unlock to this fragment instance; the next MainFrag
     * shows the watermark again for non-premium users.
     */
    @Override
    public void onDestroy() {
        ((MainActivity) getActivity()).setRewardUnlocked(false);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.runFinalization();
    }
}
