/*
 * An image-editing screen: it decodes one picture into a GL surface view, renders a chain of
 * filter configs over it, and stacks overlay, texture and light image layers on top. For users
 * without premium it also shows an animated watermark badge. onCreate reads the arguments and
 * resets the shared filter items, and onCreateView binds the views and decides whether the
 * watermark shows. onViewCreated wires the listeners and then calls loadImage, which sizes the
 * frame once layout is known and hands the bitmap to the surface once it exists. Saving captures
 * the layered view, asks the GL view for its filtered result and composites both in
 * snapshotCallback. The result either goes back to the calling activity or opens the share screen.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.BribeNor.BeautyCamera_ShowYourSelfie.adapter.FilterAdapter;
import com.BribeNor.BeautyCamera_ShowYourSelfie.base.BaseActivity;
import com.BribeNor.BeautyCamera_ShowYourSelfie.constants.CollageIds;
import com.BribeNor.BeautyCamera_ShowYourSelfie.filter.FilterCatalog;
import com.BribeNor.BeautyCamera_ShowYourSelfie.filter.FilterItem;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.AdHelper;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.AutoResizeTextView;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.BitmapLoader;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.ItemCallback;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utils.AppUtils;
import com.vashisthg.startpointseekbar.StartPointSeekBar;
import com.wang.avi.AVLoadingIndicatorView;
import com.yalantis.ucrop.UCrop;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import java.io.File;
import java.io.IOException;

import org.wysaid.view.ImageGLSurfaceView;

public class EditFrag extends Fragment {
    /**
     * Fade-in half of the watermark toggle; reloaded and given a new end listener on each
     * layoutWatermark call.
     */
    private AnimatorSet inAnimator;
    private FilterAdapter filterAdapter;
    /**
     * Created in onCreate; loadImage uses it to delay pushing a new bitmap to the surface by 500
     * ms.
     */
    private Handler handler;
    /**
     * Drives the 1 s watermark alternation loop; the inAnimator end listener clears its callbacks
     * before each post.
     */
    private final Handler watermarkHandler = new Handler();
    /**
     * Size of flMain after its first layout. It stays null until then, which is how loadImage
     * knows whether to wait for layout or lay out right away.
     */
    private Point containerSize;
    @BindView(R.id.bottomTools)
    HorizontalScrollView bottomTools;
    /**
     * Image being edited, decoded from selectedImages with requested bounds of 2000x2000.
     * loadImage recycles the previous one before replacing it.
     */
    private Bitmap sourceBitmap;
    /**
     * When non-null, the screen works for a caller: the result is saved to this path and returned,
     * and back closes without asking.
     */
    private String destinationPath;
    /**
     * Refers to the same array as FilterCatalog.editFilters, so changes to its items are seen
     * through the catalog too.
     */
    private FilterItem[] filterItems;
    /**
     * Reused between renders; applyFilters empties it before rebuilding.
     */
    private StringBuilder filterNames;
    @BindView(R.id.fabBack)
    ImageView fabBack;
    @BindView(R.id.fabDone)
    ImageView fabDone;
    @BindView(R.id.flMain)
    View flMain;
    @BindView(R.id.flSub)
    View flSub;
    /**
     * Set to filterItems[0] in onCreate and not reassigned here; the effects list and the slider
     * both edit this item.
     */
    private FilterItem currentFilter;
    /**
     * Last preset tapped in the list, kept across the purchase screen so onActivityResult can
     * still apply it.
     */
    private FilterItem pendingFilter;
    /**
     * False until the GL surface reports creation. Until then loadImage does not touch ivMain, and
     * the surface callback sets the bitmap instead.
     */
    private boolean surfaceReady;
    @BindView(R.id.ivBrightness)
    ImageView ivBrightness;
    @BindView(R.id.ivCompare)
    ImageView ivCompare;
    @BindView(R.id.ivLightsOver)
    ImageView ivLightsOver;
    @BindView(R.id.ivMain)
    ImageGLSurfaceView ivMain;
    @BindView(R.id.ivOverlay)
    ImageView ivOverlay;
    @BindView(R.id.ivTextureOver)
    ImageView ivTextureOver;
    /**
     * Capture of flSub taken just before the result query; snapshotCallback draws it over the
     * result and recycles it.
     */
    private Bitmap snapshotBitmap;
    private int[] overlayIds;
    private int[] textureIds;
    private int[] lightIds;
    /**
     * Index into overlayIds of the current overlay, reapplied after each new image load.
     */
    private int overlayIndex;
    private int textureIndex;
    private int lightIndex;
    @BindView(R.id.progressBar)
    AVLoadingIndicatorView progressBar;
    protected BitmapLoader bitmapLoader;
    /**
     * Overlay currently shown in ivOverlay, owned here and recycled before a new one replaces it.
     */
    private Bitmap overlayBitmap;
    @BindView(R.id.rvFilters)
    RecyclerView rvFilters;
    /**
     * File path of the image being edited, from the SELECTED_IMAGES argument or the last loadImage
     * call.
     */
    private String selectedImages;
    @BindView(R.id.sbValue)
    StartPointSeekBar sbValue;
    @BindView(R.id.seekBarsCont)
    View seekBarsCont;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    private RelativeLayout watermarkLayout;
    private ImageView watermarkImage;
    /**
     * Badge sized to the displayed frame; snapshotCallback reuses it to stamp the saved image.
     */
    Bitmap watermarkBitmap;
    private AutoResizeTextView watermarkText;
    private AnimatorSet outAnimator;
    /**
     * Set when an ad or purchase result removes the watermark; onResume keeps the badge hidden
     * while it is set, and onDestroy clears it.
     */
    boolean watermarkRemoved = false;
    /**
     * Whether the badge is shown and stamped into saved images; starts from premium state in
     * onCreateView.
     */
    boolean showWatermark = true;
    /**
     * True while the "tap to remove" text is the faded-in half of the badge.
     */
    private boolean textShowing = false;
    /**
     * Only a released thumb matters. The filter is re-rendered only if the value really changed,
     * so dragging does not render every step.
     */
    private StartPointSeekBar.OnSeekBarChangeListener seekBarListener = new StartPointSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onOnSeekBarValueChange(StartPointSeekBar bar, float value) {
        }

        @Override
        public void onStopTrackingTouch(StartPointSeekBar bar, float value) {
            if (bar == sbValue && currentFilter.value != value) {
                currentFilter.value = value;
                applyFilters();
            }
        }
    };
    /**
     * Receives the filtered full-size bitmap from the GL view. All view updates are posted with
     * runOnUiThread, and the host is checked again inside because the fragment may detach before
     * the runnable runs.
     */
    private ImageGLSurfaceView.QueryResultBitmapCallback snapshotCallback = new ImageGLSurfaceView.QueryResultBitmapCallback() {
        @Override
        public void get(Bitmap bitmap) {
            if (getActivity() == null) {
                return;
            }
            // The flSub capture is stretched over the whole result. For example, a 1080x810
            // capture drawn onto a 2000x1500 result is scaled by about 1.85 in both directions, so
            // the layered views land on the filtered pixels.
            if (snapshotBitmap != null) {
                Canvas canvas = new Canvas(bitmap);
                Rect srcRect = new Rect(0, 0, snapshotBitmap.getWidth(), snapshotBitmap.getHeight());
                Rect dstRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                canvas.drawBitmap(snapshotBitmap, srcRect, dstRect, null);
                snapshotBitmap.recycle();
            }
            // The watermark is burned into the saved file only for non-premium users who have not
            // had it removed.
            if (!AppUtils.isPremium(getActivity())) {
                if (showWatermark) {
                    bitmap = AppUtils.addWatermark(getActivity(), bitmap, watermarkBitmap);
                }
            }
            // Caller mode writes to the given destination; otherwise a new .jpg from
            // bitmapLoader.createImageFile is used.
            final String path;
            if (destinationPath != null) {
                path = bitmapLoader.saveBitmap(bitmap, destinationPath);
            } else {
                path = bitmapLoader.saveBitmap(bitmap, bitmapLoader.createImageFile(getActivity(), ".jpg").getPath());
            }
            // The result bitmap is recycled as soon as it is written; only the saved path is used
            // after this.
            bitmap.recycle();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    // Brings back the badge that onDoneClicked hid before the capture.
                    if (!AppUtils.isPremium(getActivity())) {
                        if (showWatermark) {
                            watermarkLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    progressBar.setVisibility(View.GONE);
                    // In caller mode, RESULT_OK with a "PATH" extra is set only when saving gave a
                    // path; the activity finishes either way.
                    if (destinationPath != null) {
                        if (path != null) {
                            Intent data = new Intent();
                            data.putExtra("PATH", path);
                            getActivity().setResult(Activity.RESULT_OK, data);
                        }
                        getActivity().supportFinishAfterTransition();
                    } else {
                        // Standalone mode adds the file to the gallery and opens ShareActivity
                        // with the path under "frameLayout".
                        if (path != null) {
                            bitmapLoader.addToGallery(getActivity(), path);
                            Intent intent = new Intent(getActivity(), ShareActivity.class);
                            intent.putExtra("frameLayout", path);
                            intent.putExtra("isOpen", true);
                            startActivity(intent);
                            if (!AppUtils.isPremium(getActivity())) {
                                ((BaseActivity) getActivity()).showInterstitialAd();
                            }
                        }
                    }
                }
            });
        }
    };
    /**
     * Kept in a field because the dialog's button listeners dismiss it through this reference; it
     * is assigned before show().
     */
    AlertDialog exitDialog = null;

    private enum EditTool {
        CROP, TILT_SHIFT, SQUARE_FIT, ADJUST, DETAILS, PRIMERS
    }

    /**
     * Opens AdjustFrag in a sub-activity through BaseActivity with request code 104, writing to
     * destinationPath.
     */
    private void openAdjust(Activity activity, String imagePath, String destinationPath) {
        int requestCode = 104;
        ((BaseActivity) activity).openSubActivityForResult(AdjustFrag.class.getName(),
                AdjustFrag.createArguments(imagePath, destinationPath), requestCode);
    }

    /**
     * Builds one config by joining every item's non-empty format() with single spaces. For
     * example, items giving "a", "" and "b" produce "a b", because the trailing space is cut at
     * the end. A config of all empty parts sends "" to the view. Intensity is only set for the
     * first item, and only when it is editable, has a config and differs from its default.
     */
    private void applyFilters() {
        if (filterNames == null) {
            filterNames = new StringBuilder();
        } else {
            filterNames.delete(0, filterNames.length());
        }
        for (FilterItem item : filterItems) {
            String config = item.format();
            if (!TextUtils.isEmpty(config)) {
                filterNames.append(config).append(" ");
            }
        }
        if (filterNames.length() > 0) {
            filterNames.deleteCharAt(filterNames.length() - 1);
        }
        ivMain.setFilterWithConfig(String.valueOf(filterNames));
        FilterItem firstFilter = filterItems[0];
        if (firstFilter.editable) {
            if (!TextUtils.isEmpty(firstFilter.format())) {
                if (firstFilter.value != firstFilter.defaultValue) {
                    ivMain.setFilterIntensity(firstFilter.value);
                }
            }
        }
    }

    /**
     * Crop goes through UCrop, with black bars, accent-coloured widgets and output capped at
     * 2000x2000. It is started on the activity, so the crop result is delivered to the activity
     * rather than to this fragment.
     */
    private void openCrop(Activity activity, Uri source, Uri destination) {
        UCrop.Options o = new UCrop.Options();
        o.setToolbarColor(ContextCompat.getColor(activity, R.color.black));
        o.setStatusBarColor(ContextCompat.getColor(activity, R.color.black));
        o.setActiveWidgetColor(ContextCompat.getColor(activity, R.color.colorAccent));
        o.setToolbarTitle(getString(R.string.crop));
        UCrop.of(source, destination).withMaxResultSize(2000, 2000).withOptions(o).start(activity);
        getActivity().overridePendingTransition(R.anim.alpha, R.anim.alpha_dim);
    }

    private void openDetails(Activity activity, String imagePath, String destinationPath) {
        int requestCode = 104;
        ((BaseActivity) activity).openSubActivityForResult(DetailsFrag.class.getName(),
                DetailsFrag.createArguments(imagePath, destinationPath), requestCode);
    }

    /**
     * A null destinationPath puts the new fragment in standalone mode, where it saves to the
     * gallery and opens sharing.
     */
    public static Bundle createArguments(String image, String destinationPath) {
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreate.
        args.putString("SELECTED_IMAGES", image);
        args.putString("destination", destinationPath);
        return args;
    }

    /**
     * Because filterItems is the shared catalog array, each new fragment clears the face parameter
     * on editable items and resets every item, so it does not inherit an earlier session's
     * settings.
     */
    private void resetFilterValues() {
        for (FilterItem item : filterItems) {
            if (item.editable) {
                item.setFaceParam("");
            }
            item.reset();
        }
    }

    private void setTitleRes(boolean app, int titleRes) {
        String title = getString(titleRes);
        updateHeader(app, title);
    }

    /**
     * app=true is the main toolbar mode, with back and save icons. false is the effects mode,
     * where only the done icon changes. Compare shows in main mode or when the title equals the
     * effects string.
     */
    private void updateHeader(boolean app, String title) {
        tvTitle.setText(title);
        if (app) {
            fabBack.setImageResource(R.mipmap.back);
            fabDone.setImageResource(R.mipmap.save);
        } else {
            fabDone.setImageResource(R.mipmap.done);
        }
        ivCompare.setVisibility(app || title.equals(getString(R.string.effects)) ? View.VISIBLE : View.GONE);
    }

    /**
     * In effects mode, done only returns to the main toolbar. In main mode it saves, but only with
     * a decoded image and while the progress bar is hidden, which also stops a second tap from
     * starting another save.
     */
    private void onDoneClicked() {
        if (bottomTools.getVisibility() != View.VISIBLE) {
            switchToolbar(bottomTools);
        } else {
            if (sourceBitmap != null && progressBar.getVisibility() != View.VISIBLE) {
                watermarkLayout.setVisibility(View.GONE);
                // The layered views must be captured before the asynchronous result query starts,
                // because the callback expects snapshotBitmap to be ready.
                snapshotBitmap = bitmapLoader.getBitmapFromView(flSub);
                ivMain.getResultBitmap(snapshotCallback);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * An id of 0 in overlayIds means no overlay: the view is cleared and the current overlayBitmap
     * is kept.
     */
    private void applyOverlay(int position) {
        if (overlayIds[position] == 0) {
            ivOverlay.setImageBitmap(null);
            return;
        }
        if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
            overlayBitmap.recycle();
        }
        overlayBitmap = bitmapLoader.decodeResource(getResources(), overlayIds[position]);
        // When the image is as tall or taller than the overlay in ratio, the overlay is shown as
        // decoded and the ImageView handles scaling.
        float imageRatio = (float) sourceBitmap.getWidth() / sourceBitmap.getHeight();
        float resRatio = (float) overlayBitmap.getWidth() / overlayBitmap.getHeight();
        // The image is wider than the overlay: join the overlay's top and bottom edges at the image's ratio
        if (imageRatio > resRatio) {
            // Example: overlay 1000x1000 and image 1600x900 give ratio 1.78 > 1.0 and resHeight
            // 562.5. Top takes rows 0–281. topSrc is 1000 − 281.25 = 718.75, so bottom takes the
            // last 281 rows. The result is 1000x562, with bottom drawn from y 281.
            float resHeight = overlayBitmap.getWidth() / imageRatio;
            float topSrc = overlayBitmap.getHeight() - resHeight / 2;
            Bitmap bottom = null;
            // Allocation failure surfaces as OutOfMemoryError, which is why Error is caught as
            // well; the handler logs it and asks the VM to collect and finalize.
            try {
                bottom = Bitmap.createBitmap(overlayBitmap.getWidth(), (int) resHeight / 2, Bitmap.Config.ARGB_8888);
            } catch (Error | Exception e) {
                e.printStackTrace();
                System.gc();
                System.runFinalization();
                Runtime.getRuntime().runFinalization();
            }
            Canvas canvas = new Canvas(bottom);
            canvas.drawBitmap(overlayBitmap, 0, -topSrc, null);
            Bitmap top = null;
            try {
                top = Bitmap.createBitmap(overlayBitmap.getWidth(), (int) resHeight / 2, Bitmap.Config.ARGB_8888);
            } catch (Error | Exception e) {
                e.printStackTrace();
                System.gc();
                System.runFinalization();
                Runtime.getRuntime().runFinalization();
            }
            canvas = new Canvas(top);
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
            Bitmap result = null;
            try {
                result = Bitmap.createBitmap(overlayBitmap.getWidth(), (int) resHeight, Bitmap.Config.ARGB_8888);
            } catch (Error | Exception e) {
                e.printStackTrace();
                System.gc();
                System.runFinalization();
                Runtime.getRuntime().runFinalization();
            }
            canvas = new Canvas(result);
            canvas.drawBitmap(top, 0, 0, null);
            canvas.drawBitmap(bottom, 0, result.getHeight() / 2, null);
            top.recycle();
            bottom.recycle();
            // The decoded source and both halves are recycled, and the stitched bitmap becomes the
            // owned overlayBitmap.
            overlayBitmap.recycle();
            overlayBitmap = result;
        }
        ivOverlay.setImageBitmap(overlayBitmap);
    }

    private void syncSeekBar() {
        sbValue.setProgress(currentFilter.value);
    }

    /**
     * Registers a one-shot layout listener. On the first layout it removes itself, records the
     * view's size and lays out the watermark. A dead observer means no listener is added.
     */
    private void waitForLayout(final View target) {
        if (target == null) {
            return;
        }
        ViewTreeObserver observer = target.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists from API 16; older releases only have
                    // the removeGlobalOnLayoutListener name.
                    if (Build.VERSION.SDK_INT >= 16) {
                        target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        target.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    containerSize = new Point(target.getWidth(), target.getHeight());
                    layoutWatermark(target);
                }
            });
        }
    }

    /**
     * With main=true and a non-empty filter, the brightness icon shows, but the slider shows only
     * if an image is decoded; with no image its visibility is left unchanged. Any other case hides
     * both.
     */
    private void updateSeekBarVisibility(boolean main) {
        int visibility = View.GONE;
        if (main && !TextUtils.isEmpty(currentFilter.format())) {
            visibility = View.VISIBLE;
            if (sourceBitmap != null) {
                sbValue.setVisibility(visibility);
            }
        } else {
            sbValue.setVisibility(visibility);
        }
        ivBrightness.setVisibility(visibility);
    }

    /**
     * Request code 1923 is shared with the filter purchase path; the "fromActivity" extra lets
     * onActivityResult tell them apart through the returned "from".
     */
    private void openPurchase() {
        Intent intent = new Intent(getActivity(), PurchasePremiumActivity.class);
        intent.putExtra("fromActivity", "Watermark");
        startActivityForResult(intent, 1923);
    }

    /**
     * Only rvFilters and bottomTools are recognised; any other view leaves the screen unchanged.
     */
    private void switchToolbar(View newTool) {
        if (newTool == rvFilters) {
            bottomTools.setVisibility(View.GONE);
            updateSeekBarVisibility(true);
            rvFilters.setVisibility(View.VISIBLE);
            setTitleRes(false, R.string.effects);
        } else if (newTool == bottomTools) {
            setTitleRes(true, R.string.app_name);
            bottomTools.setVisibility(View.VISIBLE);
            updateSeekBarVisibility(false);
            rvFilters.setVisibility(View.GONE);
        }
    }

    /**
     * Opens TextureFrag in a sub-activity with request code 103.
     */
    private void openTexture(Activity activity, String imagePath, String destinationPath, int index) {
        int requestCode = 103;
        ((BaseActivity) activity).openSubActivityForResult(TextureFrag.class.getName(),
                TextureFrag.newArguments(imagePath, destinationPath), requestCode);
    }

    /**
     * The target is resized to the aspect-fit size of the image, and the watermark is pinned to
     * its bottom-right corner with a margin. An image that did not decode leaves both as they are.
     */
    private void layoutWatermark(View target) {
        // Example: an image 4000x3000 in a 1080x1920 container becomes a 1080x810 frame.
        if (sourceBitmap == null) return;
        Point viewSize = fitSize(new Point(sourceBitmap.getWidth(), sourceBitmap.getHeight()), this.containerSize);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        params.width = viewSize.x;
        params.height = viewSize.y;
        target.setLayoutParams(params);
        if (showWatermark) {
            // The badge is rebuilt for the new frame width, so it scales with the displayed image.
            watermarkBitmap = AppUtils.createWatermark(getActivity(), viewSize.x, 1.0f);
            watermarkImage.setImageBitmap(watermarkBitmap);
            watermarkLayout.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(watermarkBitmap.getWidth(), watermarkBitmap.getHeight());
            watermarkLayout.setLayoutParams(layoutParams);
            // Example: frame 1080x810, badge 300x100, margin 16 px gives x = 764 and y = 694.
            watermarkLayout.setX(viewSize.x - watermarkBitmap.getWidth() - getResources().getDimension(R.dimen.pir_watermark_margin));
            watermarkLayout.setY(viewSize.y - watermarkBitmap.getHeight() - getResources().getDimension(R.dimen.pir_watermark_margin));
            watermarkText.setText(getResources().getString(R.string.tap_to_remove));
            // Both animators are reloaded on each call, so the listener attached below belongs
            // only to this pair.
            outAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.out_animation);
            inAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.in_animation);
            inAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // When each fade-in ends, the next toggle is scheduled 1 s later, replacing one
                    // still pending, so one loop keeps the badge alternating between the image
                    // and the "tap to remove" text. The loop ends once the fragment has no host.
                    watermarkHandler.removeCallbacksAndMessages(null);
                    watermarkHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            toggleWatermark();
                        }
                    }, 1000);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            // The first toggle fades the image out and the text in; the end listener then keeps
            // the loop going.
            toggleWatermark();
        } else {
            watermarkLayout.clearAnimation();
            watermarkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The slider's range runs from bias to gain, with defaultValue as its start point, and the
     * thumb is then moved to the current value.
     */
    private void refreshSeekBar() {
        sbValue.setAbsoluteMinMaxValue(currentFilter.bias, currentFilter.gain, currentFilter.defaultValue);
        syncSeekBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The three checks are independent: an ad or purchase this session, premium, or a reward
        // unlocked on MainActivity each hide the badge. None of them turns it back on.
        if (watermarkRemoved) {
            watermarkLayout.clearAnimation();
            watermarkLayout.setVisibility(View.GONE);
            showWatermark = false;
        }
        if (AppUtils.isPremium(getActivity())) {
            watermarkLayout.clearAnimation();
            watermarkLayout.setVisibility(View.GONE);
            showWatermark = false;
        }
        if (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).isRewardUnlocked()) {
            watermarkLayout.clearAnimation();
            watermarkLayout.setVisibility(View.GONE);
            showWatermark = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleRes(true, R.string.app_name);
        // Reset on each view creation because a new view hierarchy means a new GL surface that has
        // not been created yet.
        surfaceReady = false;
        // Texture and light layers start at half opacity, showing the images at the stored
        // indices.
        ivTextureOver.setAlpha(0.5f);
        ivTextureOver.setImageResource(textureIds[textureIndex]);
        ivLightsOver.setAlpha(0.5f);
        ivLightsOver.setImageResource(lightIds[lightIndex]);
        // Holding compare hides every layer and clears the filter config to show the plain image;
        // releasing restores the layers and re-renders. Returning true keeps the touch stream, so
        // ACTION_UP arrives.
        ivCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ivOverlay.setVisibility(View.VISIBLE);
                    ivTextureOver.setVisibility(View.VISIBLE);
                    ivLightsOver.setVisibility(View.VISIBLE);
                    ivCompare.setActivated(false);
                    applyFilters();
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ivOverlay.setVisibility(View.GONE);
                    ivTextureOver.setVisibility(View.GONE);
                    ivLightsOver.setVisibility(View.GONE);
                    ivCompare.setActivated(true);
                    ivMain.setFilterWithConfig("");
                }
                return true;
            }
        });
        ivMain.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
            @Override
            public void surfaceCreated() {
                // The first image reaches the GL view here, since loadImage skips the surface
                // while surfaceReady is false.
                surfaceReady = true;
                ivMain.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
                ivMain.setImageBitmap(sourceBitmap);
            }
        });
        rvFilters.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // The adapter is built once per fragment instance and reused if the view is recreated.
        if (filterAdapter == null) {
            filterAdapter = new FilterAdapter(getActivity(), progressBar, FilterCatalog.presetFilters, new ItemCallback() {
                @Override
                public void onItemClick(Object item) {
                    pendingFilter = (FilterItem) item;
                    // Presets with the visible flag set need premium. Other users go to the
                    // purchase screen with "Filters", and pendingFilter is applied from
                    // onActivityResult.
                    if (pendingFilter.visible) {
                        if (!AppUtils.isPremium(getActivity())) {
                            Intent intent = new Intent(getActivity(), PurchasePremiumActivity.class);
                            intent.putExtra("fromActivity", "Filters");
                            startActivityForResult(intent, 1923);
                        } else {
                            // Applying a preset copies its config and enabled flag into
                            // currentFilter, resets the value, updates the slider range,
                            // re-renders and shows the slider.
                            currentFilter.setFaceParam(pendingFilter.format());
                            currentFilter.enabled = pendingFilter.enabled;
                            currentFilter.reset();
                            refreshSeekBar();
                            applyFilters();
                            updateSeekBarVisibility(true);
                        }
                    } else {
                        currentFilter.setFaceParam(pendingFilter.format());
                        currentFilter.enabled = pendingFilter.enabled;
                        currentFilter.reset();
                        refreshSeekBar();
                        applyFilters();
                        updateSeekBarVisibility(true);
                    }
                }
            });
            filterAdapter.darkText = false;
        }
        rvFilters.setAdapter(filterAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(rvFilters, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        OverScrollDecoratorHelper.setUpOverScroll(bottomTools);
        sbValue.setOnSeekBarChangeListener(seekBarListener);
        sbValue.setThumbColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        // Runs last so the surface callback and listeners are in place before the image is
        // decoded.
        loadImage(selectedImages);
    }

    /**
     * Swaps the animator targets on each call: the visible half fades out while the other fades
     * in, and textShowing records which one ended visible.
     */
    public void toggleWatermark() {
        boolean fade = false;
        if (!textShowing) {
            outAnimator.setTarget(watermarkImage);
            inAnimator.setTarget(watermarkText);
            outAnimator.start();
            inAnimator.start();
            fade = true;
        } else {
            outAnimator.setTarget(watermarkText);
            inAnimator.setTarget(watermarkImage);
            outAnimator.start();
            inAnimator.start();
        }
        textShowing = fade;
    }

    /**
     * Scales the image to the target width and falls back to the target height if that is too
     * tall. Example: 4000x3000 into 1080x600 gives height 810 > 600, so the size becomes 800x600.
     */
    public Point fitSize(Point original, Point target) {
        float imageRatio = ((float) original.x) / original.y;
        int targetWidth = target.x;
        float h = targetWidth / imageRatio;
        float w = targetWidth;
        int targetHeight = target.y;
        if (h > targetHeight) {
            h = targetHeight;
            w = h * imageRatio;
        }
        return new Point((int) w, (int) h);
    }

    public void launchTool(Activity activity, String imagePath, EditTool tool) {
        try {
            // Each tool writes to a new temp .jpg in the external cache directory. If the file
            // cannot be made, the IOException is logged and no tool opens.
            File outputFile = File.createTempFile("temp", ".jpg", activity.getExternalCacheDir());
            switch (tool) {
                case CROP:
                    openCrop(activity, bitmapLoader.toUri(imagePath), Uri.fromFile(outputFile));
                    break;
                case ADJUST:
                    openAdjust(activity, imagePath, outputFile.getPath());
                    break;
                case DETAILS:
                    openDetails(activity, imagePath, outputFile.getPath());
                    break;
                case PRIMERS:
                    openTexture(getActivity(), imagePath, outputFile.getPath(), textureIndex);
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the purchase screen (1923) is handled. Ads are switched
        // back on before data is checked.
        if (requestCode == 1923 && resultCode == Activity.RESULT_OK) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setAdVisible(true);
            } else if (getActivity() instanceof SubActivity) {
                ((SubActivity) getActivity()).updateAdView(true);
            }
            if (data == null) {
                return;
            }
            Bundle extras = data.getExtras();
            String value = extras.getString("value");
            String from = extras.getString("from");
            // "value" says how the screen was unlocked and "from" says what for; a watched ad
            // unlocks only the feature it was watched for.
            if (value.equals("watchAds")) {
                if (from.equals("Watermark")) {
                    // An ad removes the watermark only while this fragment lives, because onDestroy
                    // clears watermarkRemoved.
                    watermarkRemoved = true;
                    showWatermark = false;
                    watermarkLayout.clearAnimation();
                    watermarkLayout.setVisibility(View.GONE);
                }
                if (from.equals("Filters")) {
                    currentFilter.setFaceParam(pendingFilter.format());
                    currentFilter.enabled = pendingFilter.enabled;
                    currentFilter.reset();
                    refreshSeekBar();
                    applyFilters();
                    updateSeekBarVisibility(true);
                }
            }
            // A purchase removes the watermark in every case, and the adapter is redrawn so the
            // presets reflect the new state.
            if (value.equals("purchase")) {
                watermarkRemoved = true;
                showWatermark = false;
                watermarkLayout.clearAnimation();
                watermarkLayout.setVisibility(View.GONE);
                if (filterAdapter != null) {
                    filterAdapter.notifyDataSetChanged();
                }
                if (from.equals("Filters")) {
                    currentFilter.setFaceParam(pendingFilter.format());
                    currentFilter.enabled = pendingFilter.enabled;
                    currentFilter.reset();
                    refreshSeekBar();
                    applyFilters();
                    updateSeekBarVisibility(true);
                }
            }
        }
    }

    /**
     * Back works in layers: effects mode returns to the main toolbar, caller mode closes without
     * saving, and standalone mode asks for confirmation.
     */
    public void handleBack() {
        if (bottomTools.getVisibility() != View.VISIBLE) {
            switchToolbar(bottomTools);
        } else if (destinationPath != null) {
            getActivity().supportFinishAfterTransition();
        } else {
            showExitDialog();
        }
    }

    /**
     * The index is stored so loadImage can reapply the same overlay to a new image.
     */
    public void setOverlay(int position) {
        overlayIndex = position;
        applyOverlay(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // getArguments must be non-null, so the fragment has to be created with createArguments.
        selectedImages = args.getString("SELECTED_IMAGES");
        handler = new Handler();
        filterItems = FilterCatalog.editFilters;
        currentFilter = filterItems[0];
        resetFilterValues();
        overlayIds = CollageIds.overlays;
        textureIds = CollageIds.textures;
        lightIds = CollageIds.lights;
        destinationPath = args.getString("destination");
        bitmapLoader = BitmapLoader.getInstance();
        AdHelper.getInstance();
    }

    /**
     * The previous bitmap is recycled before decoding the new one. The first load waits for
     * flMain's layout; later loads lay it out at once with the stored container size. The surface
     * is only updated, after 500 ms, when it already exists, and then filters and the current
     * overlay are reapplied.
     */
    public void loadImage(String imagePath) {
        this.selectedImages = imagePath;
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        sourceBitmap = bitmapLoader.decodeSampledBitmap(selectedImages, 2000, 2000);
        if (this.containerSize == null) {
            waitForLayout(flMain);
        } else {
            layoutWatermark(flMain);
        }
        if (surfaceReady) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    ivMain.setImageBitmap(sourceBitmap);
                    applyFilters();
                    applyOverlay(overlayIndex);
                }
            }, 500);
        }
    }

    /**
     * intentsity is used directly as the layer's alpha, where 0 is invisible and 1 is opaque.
     */
    public void setLightOverlay(int position, float intentsity) {
        lightIndex = position;
        ivLightsOver.setImageResource(lightIds[position]);
        ivLightsOver.setAlpha(intentsity);
    }

    /**
     * ButterKnife routes these ids here. Tapping the watermark badge opens the purchase screen.
     */
    @OnClick({R.id.fabBack, R.id.fabDone, R.id.crop, R.id.textureOverlay, R.id.effects, R.id.adjust, R.id.details,
            R.id.watermark_rel})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.fabBack:
                handleBack();
                break;
            case R.id.fabDone:
                onDoneClicked();
                break;
            case R.id.adjust:
                launchTool(getActivity(), selectedImages, EditTool.ADJUST);
                break;
            case R.id.details:
                launchTool(getActivity(), selectedImages, EditTool.DETAILS);
                break;
            case R.id.crop:
                launchTool(getActivity(), selectedImages, EditTool.CROP);
                break;
            case R.id.effects:
                switchToolbar(rvFilters);
                break;
            case R.id.textureOverlay:
                launchTool(getActivity(), selectedImages, EditTool.PRIMERS);
                break;
            case R.id.watermark_rel:
                openPurchase();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Ads are hidden while editing; onActivityResult turns them back on after a
        // purchase-screen return.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setAdVisible(false);
        } else if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).updateAdView(false);
        }
        View rootView = inflater.inflate(R.layout.frag_edit, container, false);
        ButterKnife.bind(this, rootView);
        if (!AppUtils.isPremium(getActivity())) {
            showWatermark = true;
        } else {
            showWatermark = false;
        }
        // The watermark views are looked up by id here instead of being bound, and they exist
        // before onViewCreated or onResume use them.
        watermarkLayout = rootView.findViewById(R.id.watermark_rel);
        watermarkImage = rootView.findViewById(R.id.watermark_image);
        watermarkText = rootView.findViewById(R.id.watermark_text);
        if (!showWatermark) {
            try {
                watermarkLayout.clearAnimation();
                watermarkLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rootView;
    }

    /**
     * The dialog cannot be cancelled from outside, so only its two buttons close it. Choosing yes
     * pops the fragment back stack without saving.
     */
    public void showExitDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        alertDialog.setCancelable(false);
        View dialogView = View.inflate(getActivity(), R.layout.dialogexit_second, null);
        alertDialog.setView(dialogView);

        final FrameLayout exitbtn = dialogView.findViewById(R.id.yes);
        final FrameLayout cancelbtn = dialogView.findViewById(R.id.cancel);

        exitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });
        exitDialog = alertDialog.create();
        exitDialog.show();

    }

    @Override
    public void onDestroy() {
        // Clears the ad-based watermark removal and MainActivity's reward flag, so a later edit
        // session shows the watermark again unless the user is premium.
        watermarkRemoved = false;
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setRewardUnlocked(false);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Releases the GL view's resources before its view hierarchy is destroyed, then asks the
        // VM to collect and finalize.
        ivMain.release();
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.runFinalization();
        super.onDestroyView();
    }
}
