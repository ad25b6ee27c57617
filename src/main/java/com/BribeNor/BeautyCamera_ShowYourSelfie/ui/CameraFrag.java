/*
 * Runs the camera screen: a live GL preview with a chosen colour filter, a beauty level, optional
 * blur and vignette, flash and self-timer controls, and a frame layout that collects several
 * shots. Every visual setting is turned into one config string, buildFilterConfig() plus
 * currentFilter.format(), which is sent to the preview by applyFilterConfig and passed with each
 * takePicture call. Each shot is saved as a temporary JPEG in capturedPaths, and the frame overlay
 * moves to the next cell. When the count matches the selected layout's cell count, the paths go to
 * MainActivity. onCreate must fill filters, currentFilter, frameGroups and capturedPaths before
 * onViewCreated reads them.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.BribeNor.BeautyCamera_ShowYourSelfie.adapter.FilterAdapter;
import com.BribeNor.BeautyCamera_ShowYourSelfie.adapter.LayoutDefAdapter;
import com.BribeNor.BeautyCamera_ShowYourSelfie.collage.CollageLayout;
import com.BribeNor.BeautyCamera_ShowYourSelfie.collage.CollageLayoutRepository;
import com.BribeNor.BeautyCamera_ShowYourSelfie.component.CameraTouchListener;
import com.BribeNor.BeautyCamera_ShowYourSelfie.component.FocusView;
import com.BribeNor.BeautyCamera_ShowYourSelfie.filter.FilterCatalog;
import com.BribeNor.BeautyCamera_ShowYourSelfie.filter.FilterItem;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.AdHelper;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.AnimationHelper;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.BitmapLoader;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.ItemCallback;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.PreferenceHelper;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utils.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.wang.avi.AVLoadingIndicatorView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import java.io.File;
import java.util.ArrayList;

import org.wysaid.camera.CameraInstance;
import org.wysaid.view.CameraGLSurfaceView;
import org.wysaid.view.CameraGLSurfaceViewWithTexture;

/**
 * The fragment instance, with its adapters and selections, can outlive its view. onViewCreated
 * therefore reattaches the kept adapters to the newly bound RecyclerViews instead of building new
 * ones.
 */
public class CameraFrag extends Fragment {

    public static final String TAG = CameraFrag.class.getSimpleName();
    /**
     * Index into flashModes of the next mode to try, kept in 0..flashModes.length - 1 by the
     * modulo in cycleFlashMode.
     */
    int flashIndex = 0;
    /**
     * Order in which the flash button cycles: auto, on, torch, off, then back to auto.
     */
    String[] flashModes = {Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_OFF};
    @BindView(R.id.rvFilters)
    RecyclerView rvFilters;
    @BindView(R.id.ivVignette)
    ImageView ivVignette;
    @BindView(R.id.ivTouchCapture)
    ImageView ivTouchCapture;
    @BindView(R.id.ivFlash)
    ImageView ivFlash;
    @BindView(R.id.ivRandom)
    ImageView ivRandom;
    @BindView(R.id.ivBlur)
    ImageView ivBlur;
    @BindView(R.id.ivCapture)
    View ivCapture;
    @BindView(R.id.ivGallery)
    ImageView gallery;
    @BindView(R.id.ivFilter)
    View ivFilter;
    @BindView(R.id.ivFrames)
    ImageView ivFrames;
    @BindView(R.id.ivFrameNumber)
    ImageView ivFrameNumber;
    @BindView(R.id.rvFrames)
    RecyclerView rvFrames;
    @BindView(R.id.ivTimer)
    ImageView ivTimer;
    @BindView(R.id.ivClickAnimation)
    ImageView ivClickAnimation;
    @BindView(R.id.sbValue)
    SeekBar sbValue;
    @BindView(R.id.CameraGLSurfaceViewWithTexture)
    CameraGLSurfaceViewWithTexture mCameraView;
    @BindView(R.id.slideDown)
    View slideDown;
    @BindView(R.id.slideUp)
    View slideUp;
    @BindView(R.id.progressBar)
    AVLoadingIndicatorView progressBar;

    @BindView(R.id.progressBarForTimer)
    TextView progressBarForTimer;

    @BindView(R.id.recordProgress)
    DonutProgress recordProgress;

    @BindView(R.id.focusViewFrame)
    FocusView focusViewFrame;

    @BindView(R.id.contCapture)
    View contCapture;

    @BindView(R.id.contFrames)
    View contFrames;

    @BindView(R.id.contFilter)
    View contFilter;

    @BindView(R.id.contBeauty)
    View contBeauty;

    @BindView(R.id.rgBeauty)
    RadioGroup rgBeauty;

    /**
     * Built only in the timer branch of onClick, so it stays null until the timer button is first
     * pressed. timerMode changes only in that branch, so a nonzero timerMode means this timer has
     * been built with that duration.
     */
    private CountDownTimer countDownTimer;
    /**
     * Handler on a lazily started background thread, used for the gallery query; see
     * getBackgroundHandler.
     */
    private Handler backgroundHandler;
    /**
     * Replaced with a new main-thread Handler on every ACTION_DOWN of the capture button, and used
     * to cancel the pending longPressRunnable.
     */
    private Handler handler;
    /**
     * True from ACTION_DOWN until longPressRunnable fires one second later. ACTION_UP captures
     * only while it is still true, so a press held longer than that takes no photo.
     */
    private boolean longPressing;
    private FilterItem[] filters;
    /**
     * The one open panel (contFilter, contFrames or contBeauty), or null when none is shown;
     * togglePanel keeps it in step with what is on screen.
     */
    private View currentPanel;
    /**
     * Set to filters[0] in onCreate and then only replaced by another catalogue entry, so the seek
     * bar, capture and config code can dereference it.
     */
    private FilterItem currentFilter;
    /**
     * Filter the user last picked in the list. It becomes currentFilter at once for free filters,
     * and for premium ones only after onActivityResult.
     */
    private FilterItem pendingFilter;
    // Self-timer delay in milliseconds; 0 captures immediately
    private int timerMode;
    /**
     * Holds only the five literal values set by beautyListener, which is why updateBeautyRadio can
     * compare them with ==.
     */
    private float beautyLevel = 1.0f;
    private PreferenceHelper preferences;
    private FilterAdapter filterAdapter;
    private AnimationHelper animationHelper;
    private BitmapLoader imageHelper;
    /**
     * File paths of the shots taken so far for currentFrameGroup. Its size is the index of the
     * next cell to fill, and it is cleared when a new layout is picked or the view is recreated.
     */
    private ArrayList<String> capturedPaths;
    /**
     * True while a timed capture sequence is running. onClick, the capture button's touch listener
     * and onTap all return early while it is set.
     */
    private boolean capturing;
    private ArrayList<CollageLayout> frameGroups;
    /**
     * Layout whose cells decide how many shots make one set; its resourceId is parsed as the frame
     * button's icon.
     */
    public CollageLayout currentFrameGroup;
    private LayoutDefAdapter frameAdapter;

    /**
     * Ends the press window one second after ACTION_DOWN, so the following ACTION_UP does not
     * capture.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null) return;
            longPressing = false;
        }
    };
    /**
     * Maps progress 0..100 to an intensity of 0..1, so progress 75 gives 0.75. It pushes the value
     * to the preview only when it differs from the stored one, which avoids redundant GL calls
     * while dragging.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar == sbValue) {
                float p = (float) seekBar.getProgress() / 100;
                if (currentFilter.intensity != p) {
                    currentFilter.intensity = p;
                    mCameraView.setFilterIntensity(currentFilter.intensity);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Plays the system key-click sound when the shutter fires, on the camera callback passed into
     * takePicture.
     */
    private final Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        public void onShutter() {
            AudioManager mgr = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            mgr.playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    };
    

    /**
     * The five beauty buttons map to 1.00 through 2.00 in steps of 0.25. Rebuilding the config
     * afterwards makes the preview show the new level at once.
     */
    private RadioGroup.OnCheckedChangeListener beautyListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.beauty1:
                    beautyLevel = 1.00f;
                    break;
                case R.id.beauty2:
                    beautyLevel = 1.25f;
                    break;
                case R.id.beauty3:
                    beautyLevel = 1.50f;
                    break;
                case R.id.beauty4:
                    beautyLevel = 1.75f;
                    break;
                case R.id.beauty5:
                    beautyLevel = 2.00f;
                    break;
            }
            applyFilterConfig();
        }
    };

    /**
     * The bitmap is recycled in the animation's end callback, after the view has let go of it.
     * Callers must not use it once that callback has run.
     */
    private void showCaptureAnimation(Bitmap shown) {
        ivClickAnimation.setImageBitmap(shown);
        animationHelper.animateCapturePreview(ivClickAnimation, new ItemCallback() {
            @Override
            public void onItemClick(Object obj) {
                ivClickAnimation.setImageBitmap(null);
                if (shown != null && !shown.isRecycled()) {
                    shown.recycle();
                }
            }
        });
    }

    /**
     * With isJustLoad true, both bars are slid into place and all three panels hidden before the
     * normal toggle runs. Passing the open panel closes it (contFilter open, pView contFilter
     * gives currentPanel null). Passing another panel hides the old one and shows the new one, and
     * null just closes. The random-filter button is visible only while no panel is open.
     */
    private void togglePanel(View pView, boolean isJustLoad) {
        if (isJustLoad) {
            animationHelper.animateSlideUp(slideUp, null);
            animationHelper.animateSlideDown(slideDown, null);
            animationHelper.hideView(contFilter, null);
            animationHelper.hideView(contFrames, null);
            animationHelper.hideView(contBeauty, null);
        }
        if (currentPanel != null && currentPanel == pView) {
            animationHelper.hideView(currentPanel, null);
            currentPanel = null;
        } else {
            if (currentPanel != null) {
                animationHelper.hideView(currentPanel, null);
            }
            if (pView != null) {
                animationHelper.showView(pView, null);
            }
            currentPanel = pView;
        }
        if (currentPanel == null) {
            animationHelper.showView(ivRandom, null);
        } else {
            animationHelper.hideView(ivRandom, null);
        }
    }

    /**
     * The flash button's visibility depends on which camera faces forward, so it is refreshed
     * after every switch.
     */
    private void switchCamera() {
        mCameraView.switchCamera();
        updateFlashVisibility();
    }

    /**
     * Takes one shot and stores it as a temporary JPEG in capturedPaths. Once the count reaches
     * currentFrameGroup.cells.size(), it hands the whole list on and clears capturing. Until then
     * each shot moves the frame overlay to the next slot.
     */
    private void capturePhoto() {
        // The fragment may already be detached when a timer finishes, and the callbacks below need
        // the activity.
        if (getActivity() == null) return;
        animationHelper.animatePress(ivCapture, null);
        // The visible progress bar is what startCapture checks to refuse a second capture while
        // this one is pending.
        progressBar.setVisibility(View.VISIBLE);
        try {
            mCameraView.takePicture(new CameraGLSurfaceView.TakePictureCallback() {
                @Override
                public void takePictureOK(Bitmap bmp) {
                    // Runs when the camera delivers the processed picture. A null bitmap adds no
                    // path, but the timer and overlay steps below still run.
                    progressBar.setVisibility(View.GONE);
                    if (bmp != null) {
                        // These models deliver the picture upside down
                        if ((mCameraView.isCameraBackForward() && Build.MODEL.toLowerCase().contains("nexus 5x"))
                                || (!mCameraView.isCameraBackForward() && Build.MODEL.toLowerCase().contains("nexus 6"))) {
                            bmp = imageHelper.rotateBitmap(bmp, 180);
                        }
                        showCaptureAnimation(bmp);
                        // The bitmap was just handed to the preview animation, which recycles it
                        // when finished, and is saved to a new JPEG file from the bitmap helper
                        // here.
                        String path = imageHelper.saveBitmap(bmp, imageHelper.createFile(null, ".Temp", ".jpg").getPath());
                        capturedPaths.add(path);
                        // With a four-cell layout, the fourth saved path makes the size 4, which
                        // equals cells.size(). The set is then passed on and capturing is cleared
                        // so the controls respond again.
                        if (capturedPaths.size() == currentFrameGroup.cells.size()) {
                            capturing = false;
                            ((MainActivity) getActivity()).openSelectedImages(capturedPaths, currentFrameGroup.layoutId);
                        }
                    }
                    // For timed captures in layouts whose layoutId is above 2, the countdown
                    // restarts after each shot until every cell is filled, so one press fills the
                    // whole layout.
                    if (timerMode != 0 && currentFrameGroup != null && currentFrameGroup.layoutId > 2) {
                        progressBarForTimer.setText("0");
                        if (capturedPaths.size() < currentFrameGroup.cells.size()) {
                            progressBarForTimer.setVisibility(View.VISIBLE);
                            countDownTimer.start();
                        }
                    }

                    // Moves the overlay and number icon to the cell that the next shot will fill.
                    updateFrameOverlay();
                }
            }, shutterCallback, buildFilterConfig() + currentFilter.format(), currentFilter.intensity, true);
        } catch (Error | Exception e) {
            progressBar.setVisibility(View.GONE);
            capturing = false;
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.txtError), Toast.LENGTH_SHORT).show();
            }
            e.printStackTrace();
        }
    }

    private void startCapture() {
        // The progress bar is visible from the start of capturePhoto until its callback runs or the
        // call fails, and during the gallery thumbnail load, so a second capture cannot begin while
        // either is pending.
        if (progressBar.isShown()) {
            return;
        }
        // Any open panel is closed before shooting so it does not cover the preview.
        togglePanel(null, false);
        // With no self-timer the shot is taken at once and capturing is never set. A timed capture
        // sets capturing, which blocks clicks, taps and the capture button until the last photo of
        // the group is taken or a shot fails.
        if (timerMode == 0) {
            capturePhoto();
        } else {
            capturing = true;
            progressBarForTimer.setText("0");
            if (capturedPaths.size() < currentFrameGroup.cells.size()) {
                progressBarForTimer.setVisibility(View.VISIBLE);
                countDownTimer.start();
            }
        }
    }

    /**
     * The flash button is shown only for the back camera and only on SDK 29 or lower.
     */
    private void updateFlashVisibility() {
        ivFlash.setVisibility(mCameraView.isCameraBackForward() && Build.VERSION.SDK_INT <= 29 ? View.VISIBLE : View.GONE);
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's space, so the layout does not shift when filters
     * change.
     */
    private void updateSeekBarVisibility() {
        sbValue.setVisibility(currentFilter.format().equals("") ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Restores the radio selection from the kept beautyLevel when the view is rebuilt. It runs
     * before the listener is attached, so restoring does not reapply the config.
     */
    private void updateBeautyRadio() {
        if (beautyLevel == 1.00f) {
            rgBeauty.check(R.id.beauty1);
        } else if (beautyLevel == 1.25f) {
            rgBeauty.check(R.id.beauty2);
        } else if (beautyLevel == 1.50f) {
            rgBeauty.check(R.id.beauty3);
        } else if (beautyLevel == 1.75f) {
            rgBeauty.check(R.id.beauty4);
        } else if (beautyLevel == 2.00f) {
            rgBeauty.check(R.id.beauty5);
        }
    }

    /**
     * Accent tint marks touch capture as on; the state itself lives in preferences.
     */
    private void updateTouchCaptureTint() {
        if (preferences.isTouchCaptureEnabled(getActivity())) {
            ivTouchCapture.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        } else {
            ivTouchCapture.clearColorFilter();
        }
    }

    /**
     * The next cell is the one at index capturedPaths.size(). With three cells and one shot taken,
     * cell 1 is framed and its number icon shown. Once all cells are filled, the overlay is left
     * as is and the icon is cleared with resource 0.
     */
    private void updateFrameOverlay() {
        if (capturedPaths.size() < currentFrameGroup.cells.size()) {
            focusViewFrame.setFrame(currentFrameGroup.cells.get(capturedPaths.size()));
        }
        ivFrameNumber.setVisibility(View.VISIBLE);
        ivFrameNumber.setImageResource(currentFrameGroup.cells.size() > capturedPaths.size() ? currentFrameGroup.cells.get(capturedPaths.size()).mipmapId : 0);
    }

    /**
     * One handler for all toolbar buttons. Every button is ignored while a timed capture sequence
     * runs.
     */
    @OnClick({R.id.ivSwitchCamera, R.id.ivCloseFilter, R.id.ivCloseFrames, R.id.ivBack, R.id.ivGallery, R.id.ivFilter,
            R.id.ivFrames, R.id.ivBeauty, R.id.ivCapture, R.id.ivTimer, R.id.ivFlash, R.id.ivBlur, R.id.ivVignette,
            R.id.ivTouchCapture, R.id.ivRandom})
    void onClick(View v) {
        if (capturing) {
            return;
        }
        switch (v.getId()) {
            case R.id.ivSwitchCamera:
                switchCamera();
                break;
            case R.id.ivCloseFilter:
            case R.id.ivCloseFrames:
            case R.id.ivBack:
                goBack();
                break;
            case R.id.ivGallery:
                ((MainActivity) getActivity()).handleAction("EDIT");
                break;
            case R.id.ivFilter:
                togglePanel(contFilter, false);
                break;
            case R.id.ivFrames:
                togglePanel(contFrames, false);
                break;
            case R.id.ivBeauty:
                togglePanel(contBeauty, false);
                break;
            case R.id.ivCapture:
                startCapture();
                break;
            case R.id.ivTimer:
                // The timer cycles 0 → 1001 → 3001 → 0 milliseconds, and the icon and a fresh
                // CountDownTimer are built for the new duration.
                if (timerMode == 0) {
                    timerMode = 1001;
                } else if (timerMode == 1001) {
                    timerMode = 3001;
                } else if (timerMode == 3001) {
                    timerMode = 0;
                }
                updateTimerIcon();
                // An interval of 1 ms asks for ticks as often as the framework delivers them, so
                // the shown digit changes close to each second boundary.
                countDownTimer = new CountDownTimer(timerMode, 1) {
                    public void onTick(long millisUntilFinished) {
                        // Elapsed whole seconds plus one. For a 3001 ms timer, 2500 ms left gives
                        // (501 / 1000) + 1 = 1, and 1000 ms left gives (2001 / 1000) + 1 = 3.
                        String time = String.valueOf((timerMode - millisUntilFinished) / 1000 + 1);
                        System.out.println(time);
                        progressBarForTimer.setText(time);
                    }

                    public void onFinish() {
                        if (getActivity() == null) {
                            return;
                        }
                        // The shot is taken when the countdown ends. Its callback may start the
                        // countdown again for the next cell.
                        capturePhoto();
                        progressBarForTimer.setVisibility(View.INVISIBLE);
                    }
                };
                break;
            case R.id.ivFlash:
                // Starts a fresh attempt count so at most flashModes.length modes are tried.
                cycleFlashMode(0);
                break;
            case R.id.ivBlur:
                // The preference is flipped first so that buildFilterConfig, called by
                // applyFilterConfig, reads the new value.
                preferences.setBlurEnabled(getActivity(), !preferences.isBlurEnabled(getActivity()));
                applyFilterConfig();
                updateBlurTint();
                break;
            case R.id.ivVignette:
                preferences.setVignetteEnabled(getActivity(), !preferences.isVignetteEnabled(getActivity()));
                applyFilterConfig();
                updateVignetteTint();
                break;
            case R.id.ivTouchCapture:
                boolean isTouchCapture = preferences.isTouchCaptureEnabled(getActivity());
                preferences.setTouchCaptureEnabled(getActivity(), !isTouchCapture);
                updateTouchCaptureTint();
                break;
            case R.id.ivRandom:
                // Picks an index from 0 to filters.length - 1, selects it in the filter adapter
                // and scrolls the list so it is visible.
                int randomIndex = AdHelper.getInstance().randomInt(0, filters.length - 1);
                filterAdapter.selectAndNotify(randomIndex);
                rvFilters.scrollToPosition(randomIndex);
                break;
        }
    }

    private void cycleFlashMode(int tried) {
        // The flash index moves forward even when a mode is rejected, so the next call tries the
        // following mode. A rejected mode makes this method call itself for the next one, until
        // every mode has been tried once.
        if (!mCameraView.isCameraBackForward()) return;
        String mode = flashModes[flashIndex];
        boolean canFlash = mCameraView.setFlashLightMode(mode);
        // Pre-increment then modulo. From 3 with four modes, flashIndex becomes 4 % 4 = 0.
        flashIndex = ++flashIndex % flashModes.length;

        if (canFlash) {
            switch (mode) {
                case Camera.Parameters.FLASH_MODE_TORCH:
                    ivFlash.setImageResource(R.mipmap.camera_flash_torch);
                    break;
                case Camera.Parameters.FLASH_MODE_ON:
                    ivFlash.setImageResource(R.mipmap.camera_flash_on);
                    break;
                case Camera.Parameters.FLASH_MODE_OFF:
                    ivFlash.setImageResource(R.mipmap.camera_flash_off);
                    break;
                case Camera.Parameters.FLASH_MODE_AUTO:
                    ivFlash.setImageResource(R.mipmap.camera_flash_auto);
                    break;
            }
            // The accepted mode's name is shown as confirmation.
            Toast.makeText(getActivity(), mode, Toast.LENGTH_SHORT).show();
        } else if (tried + 1 < flashModes.length) {
            cycleFlashMode(tried + 1);
        }
    }

    /**
     * Covers exactly the three values the timer button cycles through.
     */
    private void updateTimerIcon() {
        if (timerMode == 0) {
            ivTimer.clearColorFilter();
            ivTimer.setImageResource(R.mipmap.timer_none);
        } else if (timerMode == 1001) {
            ivTimer.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            ivTimer.setImageResource(R.mipmap.timer_1);
        } else if (timerMode == 3001) {
            ivTimer.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            ivTimer.setImageResource(R.mipmap.timer_3);
        }
    }

    private void updateBlurTint() {
        if (preferences.isBlurEnabled(getActivity())) {
            ivBlur.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        } else {
            ivBlur.clearColorFilter();
        }
    }

    private void updateVignetteTint() {
        if (preferences.isVignetteEnabled(getActivity())) {
            ivVignette.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        } else {
            ivVignette.clearColorFilter();
        }
    }

    /**
     * Loads the newest photo in the device gallery into the gallery button as a round thumbnail.
     * The query runs on the background thread and the image load on the UI thread. The progress
     * bar stays visible meanwhile, which also blocks startCapture.
     */
    private void loadLastGalleryImage() {
        progressBar.setVisibility(View.VISIBLE);
        getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                final Activity activity = getActivity();
                if (activity == null) return;
                String[] projection = {
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.DATE_TAKEN,
                        MediaStore.Images.Media.MIME_TYPE
                };
                // No selection, so every image in external storage is a candidate, sorted newest
                // first by DATE_TAKEN.
                String selection = null;
                Cursor cursor = activity.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, selection, null,
                        MediaStore.Images.Media.DATE_TAKEN + " DESC");
                // Column 1 of the projection is DATA, the file path
                final String finalPath = cursor.moveToFirst() ? cursor.getString(1) : null;
                cursor.close();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // getActivity() is checked again here because it may have become null while the
                        // query ran.
                        if (getActivity() == null) return;
                        // The stored path can point to a deleted file, so the button keeps its
                        // current image unless the file exists.
                        if (finalPath != null && new File(finalPath).exists())
                            Glide.with(getActivity())
                                    .load(finalPath)
                                    .apply(RequestOptions.circleCropTransform())
                                    .into(gallery);
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * One background thread is created lazily and reused. onDestroy quits it and clears the field,
     * so the next call starts a fresh thread.
     */
    private Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        return backgroundHandler;
    }

    private String buildFilterConfig() {
        String config = String.format("@beautify face %.2f 480 640 ", beautyLevel);
        if (preferences.isBlurEnabled(getActivity())) {
            config += "#unpack @blur lerp 0.12 ";
        }
        if (preferences.isVignetteEnabled(getActivity())) {
            config += "@vignette 0.4 1 ";
        }
        return config;
    }

    /**
     * Called after any change to beauty, blur, vignette or filter, and once the GL view reports it
     * has been created.
     */
    private void applyFilterConfig() {
        mCameraView.setFilterWithConfig(buildFilterConfig() + currentFilter.format());
    }

    /**
     * Back first closes an open panel; only with no panel open does it leave the screen by popping
     * the fragment back stack.
     */
    public void goBack() {
        if (currentPanel != null) {
            togglePanel(null, false);
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Shows the selected layout's icon on the frames button.
     */
    public void updateFrameIcon() {
        // resourceId is stored as a string and parsed as a resource id, so a non-numeric value throws
        // NumberFormatException. ivFrames is null until the view is bound.
        if (ivFrames != null)
            ivFrames.setImageResource(Integer.parseInt(currentFrameGroup.resourceId));
    }

    /**
     * Hides the host's ad view while the camera is shown, for either host activity type.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setAdVisible(false);
        } else if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).updateAdView(false);
        }
        View view = inflater.inflate(R.layout.frag_camera, container, false);
        // Binding must happen before onViewCreated touches any of the annotated views.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A recreated view starts the current layout over, because the shots of an unfinished set
        // are dropped.
        capturedPaths.clear();
        currentPanel = null;
        mCameraView.presetCameraForward(false);

        // Safe this early because currentFilter was set in onCreate.
        updateSeekBarVisibility();

        rvFilters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Adapters survive view recreation along with the fragment, keeping their selection, and
        // are only created the first time.
        if (filterAdapter == null) {
            filterAdapter = new FilterAdapter(getActivity(), progressBar, filters, new ItemCallback() {
                @Override
                public void onItemClick(Object object) {
                    pendingFilter = (FilterItem) object;
                    // Premium filters are held in pendingFilter and applied only when the purchase
                    // screen returns with request code 1923 (see onActivityResult).
                    if (pendingFilter.visible && !AppUtils.isPremium(getActivity())) {
                        Intent intent = new Intent(getActivity(), PurchasePremiumActivity.class);
                        intent.putExtra("fromActivity", "Filters");
                        startActivityForResult(intent, 1923);
                        return;
                    }

                    // The old filter is reset before the new one replaces it. setProgress(100)
                    // runs first so the listener pushes intensity 1.0 to the view. The explicit
                    // assignment covers the case where progress was already 100, when no change
                    // callback fires.
                    currentFilter.reset();
                    // The old filter's reset runs before the swap, so its state no longer affects
                    // the filter being left.
                    currentFilter = pendingFilter;
                    applyFilterConfig();
                    sbValue.setProgress(100);
                    currentFilter.intensity = 1.0f;
                    updateSeekBarVisibility();
                }
            });
        }
        rvFilters.setAdapter(filterAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(rvFilters, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

        rvFrames.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (frameAdapter == null) {
            // Choosing another layout discards shots taken for the previous one and restarts at
            // its first cell.
            frameAdapter = new LayoutDefAdapter(getActivity(), frameGroups, new ItemCallback() {
                @Override
                public void onItemClick(Object object) {
                    capturedPaths.clear();
                    currentFrameGroup = (CollageLayout) object;
                    updateFrameIcon();
                    updateFrameOverlay();
                }
            });
        }
        rvFrames.setAdapter(frameAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(rvFrames, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);


        updateTimerIcon();
        updateFrameIcon();
        updateFrameOverlay();
        updateTouchCaptureTint();
        updateBlurTint();
        updateVignetteTint();

        sbValue.setOnSeekBarChangeListener(seekBarListener);

        updateBeautyRadio();
        rgBeauty.setOnCheckedChangeListener(beautyListener);

        ivCapture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch during a timed sequence so the button does nothing.
                if (capturing) {
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        longPressing = true;
                        handler = new Handler();
                        // The one-second window after which releasing no longer counts as a tap;
                        // see longPressing.
                        handler.postDelayed(longPressRunnable, 1000);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (longPressing) {
                            handler.removeCallbacks(longPressRunnable);
                            startCapture();
                        }
                        break;
                }
                // Returning true consumes the event, so the button's click handling never fires
                // and capture starts only from ACTION_UP.
                return true;
            }
        });

        // Recording and picture sizes are set before the camera surface is created and opened.
        mCameraView.presetRecordingSize(720, 1280);
        mCameraView.setPictureSize(2048, 2048, true);
        mCameraView.setZOrderOnTop(false);
        // Together these keep the preview surface out of the topmost layer, so the fragment's
        // controls stay visible.
        mCameraView.setZOrderMediaOverlay(true);
        updateFlashVisibility();
        fitPreviewFullView(true);

        mCameraView.setOnCreateCallback(new CameraGLSurfaceView.OnCreateCallback() {
            @Override
            public void createOver() {
                Log.i(TAG, "view create OK");
                // The config is reapplied here because calls made before the GL view exists may
                // not reach the preview.
                applyFilterConfig();
            }
        });


        loadLastGalleryImage();
        // Panels are reset after the camera view has been laid out, and not if getActivity() has become null
        // by then.
        mCameraView.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                // Runs after layout so the slide and hide animations work on measured views.
                togglePanel(null, true);
            }
        });

        // Gestures on the preview: a panel toggle, tap to capture, double tap to switch camera,
        // and swipes to step through filters.
        mCameraView.setOnTouchListener(new CameraTouchListener(getActivity()) {

            @Override
            public void onTogglePanel() {
                // Any open panel is closed; with none open the filter panel is opened.
                if (currentPanel != null) {
                    togglePanel(null, false);
                } else if (currentPanel != contFilter) {
                    togglePanel(contFilter, false);
                }
            }

            @Override
            public void onTap() {
                boolean isTouchCapture = preferences.isTouchCaptureEnabled(getActivity());
                if (!capturing && isTouchCapture) {
                    startCapture();
                }
            }

            @Override
            public void onDoubleTap() {
                switchCamera();
            }

            @Override
            public void onSwipePrevious() {
                // Steps back one filter with wrap-around: index 0 goes to filters.length - 1. If
                // currentFilter is not found in the array, the last filter is chosen.
                int targetIndex = filters.length - 1;
                if (currentFilter == null) {
                    currentFilter = filters[0];
                }
                for (int i = 0; i < filters.length; i++) {
                    if (currentFilter == filters[i]) {
                        targetIndex = i != 0 ? i - 1 : filters.length - 1;
                        break;
                    }
                }
                filterAdapter.selectAndNotify(targetIndex);
                rvFilters.scrollToPosition(targetIndex);
            }

            @Override
            public void onSwipeNext() {
                // Steps forward one filter: the last index wraps to 0, and a filter not found in
                // the array also gives 0.
                int targetIndex = 0;
                if (currentFilter == null) {
                    currentFilter = filters[0];
                }
                for (int i = 0; i < filters.length; i++) {
                    if (currentFilter == filters[i]) {
                        targetIndex = i < filters.length - 1 ? i + 1 : 0;
                        break;
                    }
                }
                filterAdapter.selectAndNotify(targetIndex);
                rvFilters.scrollToPosition(targetIndex);
            }

        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up the state that onViewCreated relies on. It runs once per fragment instance, not
        // on each view recreation.
        super.onCreate(savedInstanceState);
        imageHelper = BitmapLoader.getInstance();
        animationHelper = AnimationHelper.getInstance();
        preferences = PreferenceHelper.getInstance();
        // filters is shared catalogue state, so intensity changes made here persist on those
        // filter objects.
        filters = FilterCatalog.FILTERS;
        currentFilter = filters[0];
        currentFilter.intensity = 1.0f;
        handler = new Handler();
        // Only the first group's layouts are offered, and its first layout is the default.
        frameGroups = CollageLayoutRepository.getInstance().load(getActivity()).groups.get(0).layouts;
        currentFrameGroup = frameGroups.get(0);
        capturedPaths = new ArrayList<>();
    }


    /**
     * Public so the host can switch the preview between filling the view and fitting inside it.
     */
    public void fitPreviewFullView(boolean fit) {
        mCameraView.setFitFullView(fit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1923 matches the request started for a premium filter in the filter list callback. The
        // result's extras must carry "value" and "from".
        if (requestCode == 1923 && resultCode == Activity.RESULT_OK) {
            if (data == null) return;
            Bundle bundle = data.getExtras();
            String value = bundle.getString("value");
            String from = bundle.getString("from");
            // Watching an ad unlocks the held filter for use now, applied the same way as a free
            // filter.
            if (value.equals("watchAds")) {
                if (from.equals("Filters")) {
                    currentFilter.reset();
                    currentFilter = pendingFilter;
                    applyFilterConfig();
                    sbValue.setProgress(100);
                    currentFilter.intensity = 1.0f;
                    updateSeekBarVisibility();
                }
            }
            if (value.equals("purchase")) {
                // After a purchase the adapter is refreshed so premium items redraw in their
                // unlocked state, then the held filter is applied.
                if (filterAdapter != null) {
                    filterAdapter.notifyDataSetChanged();
                }
                if (from.equals("Filters")) {
                    currentFilter.reset();
                    currentFilter = pendingFilter;
                    applyFilterConfig();
                    sbValue.setProgress(100);
                    currentFilter.intensity = 1.0f;
                    updateSeekBarVisibility();
                }
            }
        }
    }

    @Override
    public void onResume() {
        // The camera view is resumed before the countdown restarts, so a resumed timer shoots with
        // a live camera.
        super.onResume();
        mCameraView.onResume();
        // A countdown stopped by the pause starts again.
        if (capturing && progressBarForTimer.getVisibility() == View.VISIBLE)
            countDownTimer.start();
    }

    @Override
    public void onPause() {
        // The self-timer must not fire against the paused camera.
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (mCameraView != null) {
            // The camera is stopped and the GL resources released before the view pauses and
            // before super.onPause.
            CameraInstance.getInstance().stopCamera();
            Log.i(TAG, "activity onPause...");
            mCameraView.release(null);
            mCameraView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The background thread is stopped only when the fragment itself is destroyed, not when
        // its view is.
        super.onDestroy();
        if (backgroundHandler != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // quitSafely lets messages that are already due finish before the looper stops.
                // Older versions only have quit, which drops all pending work.
                backgroundHandler.getLooper().quitSafely();
            } else {
                backgroundHandler.getLooper().quit();
            }
            backgroundHandler = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Asks the runtime to collect and run finalizers as the view is torn down. Both calls are
        // only requests to the runtime.
        System.gc();
        java.lang.Runtime.getRuntime().runFinalization();
        System.runFinalization();
        super.onDestroyView();
    }
}
