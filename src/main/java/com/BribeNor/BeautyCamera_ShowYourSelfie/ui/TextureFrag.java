/*
 * Shows one photo in a GL image view with a texture filter on top, lets the user pick the texture
 * from a horizontal list and tune its strength with a seek bar, and saves the result on back or
 * done. onCreate reads the two paths from the arguments and picks the second entry of
 * FilterCatalog.activeFilters as currentFilter. onViewCreated decodes the bitmap and pushes it to
 * the GL view once the surface exists. Every change to the list, the slider or the compare button
 * ends in applyFilters, which rebuilds the whole filter string. currentFilter is the same object
 * held in the shared activeFilters array, so edits to it change that array's entry.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.BribeNor.BeautyCamera_ShowYourSelfie.adapter.OverlayAdapter;
import com.BribeNor.BeautyCamera_ShowYourSelfie.filter.FilterCatalog;
import com.BribeNor.BeautyCamera_ShowYourSelfie.filter.FilterItem;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.AdHelper;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.BitmapLoader;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.ItemCallback;
import com.vashisthg.startpointseekbar.StartPointSeekBar;
import com.wang.avi.AVLoadingIndicatorView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.wysaid.view.ImageGLSurfaceView;

public class TextureFrag extends Fragment
{
    /**
     * These fields are assigned by TextureFrag_ViewBinding during ButterKnife.bind in
     * onCreateView; rvFilters is bound to R.id.rvOverlay and sbValue to R.id.sbOpacity.
     */
    @BindView(R.id.ivMain)
    ImageGLSurfaceView ivMain;
    @BindView(R.id.progressBar)
    AVLoadingIndicatorView progressBar;
    @BindView(R.id.rvOverlay)
    RecyclerView rvFilters;
    @BindView(R.id.ivOverlay)
    ImageView ivOverlay;
    @BindView(R.id.sbOpacity)
    StartPointSeekBar sbValue;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivCompare)
    ImageView ivCompare;
    @BindView(R.id.fabDone)
    ImageView fabDone;
    @BindView(R.id.fabBack)
    ImageView fabBack;
    @BindView(R.id.flMain)
    View flMain;
    @BindView(R.id.bottomToolbar)
    View bottomToolbar;
    /**
     * Null until onViewCreated decodes it, and stays null if decoding fails; while null the seek
     * bar is not made visible and finishWithResult does nothing.
     */
    private Bitmap sourceBitmap;
    private String sourcePath, destinationPath;
    /**
     * Position in FilterCatalog.textureFilters whose format equals currentFilter's; the last match
     * wins, and it stays 0 when nothing matches.
     */
    private int filterIndex;
    private FilterItem[] filterItems;
    private FilterItem currentFilter;
    private OverlayAdapter filterAdapter;
    /**
     * Reused across applyFilters calls and cleared at the start of each one, instead of allocating
     * a new builder per slider move.
     */
    private StringBuilder filterTextBuilder;
    /**
     * Measured size of the view passed to fitViewToBitmap, captured on its first layout before the
     * view is resized.
     */
    private Point viewSize;
    private BitmapLoader bitmapLoader;
    private boolean surfaceReady;
    /**
     * Re-renders only when the value really changed and only for sbValue, so a repeated value from
     * the same drag skips rebuilding the GL filter.
     */
    private StartPointSeekBar.OnSeekBarChangeListener seekBarListener = new StartPointSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onOnSeekBarValueChange(StartPointSeekBar seekBar, float value) {
            if (seekBar == sbValue && currentFilter.value != value) {
                currentFilter.value = value;
                applyFilters();
            }
        }

        @Override
        public void onStopTrackingTouch(StartPointSeekBar seekBar, float value) {
        }
    };

    /**
     * The keys "source" and "destination" must match the keys read back in onCreate.
     */
    public static Bundle newArguments(String sourcePath, String outputPath) {
        Bundle args = new Bundle();
        args.putString("source", sourcePath);
        args.putString("destination", outputPath);

        return args;
    }

    /**
     * Joins the format of every filter with a non-empty format, separated by single spaces, so
     * formats "A", "" and "B" give "A B". Intensity is then set only from currentFilter, the item
     * the seek bar edits, and only when it is editable, has a non-empty format and has moved off
     * its default.
     */
    private void applyFilters() {
        if (filterTextBuilder == null) {
            filterTextBuilder = new StringBuilder();
        } else {
            filterTextBuilder.delete(0, filterTextBuilder.length());
        }

        // Every active filter contributes, not only currentFilter, so entries other than the
        // edited one stay applied.
        for (FilterItem filterItem : filterItems) {
            final String config = filterItem.format();
            if (TextUtils.isEmpty(config))
                continue;

            filterTextBuilder.append(config);
            filterTextBuilder.append(" ");
        }

        if (filterTextBuilder.length() > 0) {
            // Chop last blank
            filterTextBuilder.deleteCharAt(filterTextBuilder.length() - 1);
        }

        // With no non-empty formats this passes "", the same call the compare button uses to show
        // the unfiltered photo.
        ivMain.setFilterWithConfig(String.valueOf(filterTextBuilder));

        final FilterItem filterItem = currentFilter;
        if (filterItem.editable && !TextUtils.isEmpty(filterItem.format())) {
            if (filterItem.value != filterItem.defaultValue) {
                ivMain.setFilterIntensity(filterItem.value);
            }
        }
    }

    /**
     * If setProgress reports back through seekBarListener, the value equals currentFilter.value,
     * so the listener's guard stops a second applyFilters.
     */
    private void syncSeekBarProgress() {
        sbValue.setProgress(currentFilter.value);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be the bundle from newArguments; a fragment created without
        // arguments fails here with a NullPointerException.
        sourcePath = getArguments().getString("source");
        destinationPath = getArguments().getString("destination");
        filterItems = FilterCatalog.activeFilters;
        // Index 1 requires activeFilters to hold at least two entries.
        currentFilter = filterItems[1];
        // For example, if currentFilter's format equals the format at textureFilters[3] only,
        // filterIndex becomes 3, and the list later selects and scrolls to that row.
        for (int i = 0; i < FilterCatalog.textureFilters.length; ++i) {
            if (FilterCatalog.textureFilters[i].format().equals(currentFilter.format()))
                filterIndex = i;
        }

        bitmapLoader = BitmapLoader.getInstance();
        AdHelper.getInstance();
    }

    /**
     * Waits for the first layout pass to learn the view's measured size, then resizes it to the
     * bitmap's aspect ratio. The listener reads sourceBitmap, which onViewCreated decodes
     * synchronously right after registering it; when that decode fails the size is left alone.
     */
    private void fitViewToBitmap(final View view) {
        if (view == null) return;

        final ViewTreeObserver vto = view.getViewTreeObserver();
        if (!vto.isAlive()) return;

        vto.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener before resizing makes it run once; setLayoutParams
                        // below starts another layout pass, which would otherwise call it again.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        viewSize = new Point(view.getWidth(), view.getHeight());
                        if (sourceBitmap == null) return;
                        // For a 4000x3000 bitmap in a 1080x1920 view this gives 1080x810, and
                        // flMain is resized to that.
                        final Point fitViewSize = computeFitSize(new Point(sourceBitmap.getWidth(), sourceBitmap.getHeight()), viewSize);

                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        params.width = fitViewSize.x;
                        params.height = fitViewSize.y;

                        view.setLayoutParams(params);
                    }
                }
        );
    }

    /**
     * Passing false always hides the bar. Passing true hides it when the current format is empty,
     * shows it when a bitmap was decoded, and otherwise leaves it as it is.
     */
    private void updateSeekBarVisibility(boolean force) {
        if (!force || TextUtils.isEmpty(currentFilter.format()))
            sbValue.setVisibility(View.GONE);
        else if (sourceBitmap != null)
            sbValue.setVisibility(View.VISIBLE);
    }

    /**
     * bias and gain become the slider's minimum and maximum and defaultValue its start point; the
     * range is set before the progress so the value is placed against the new bounds.
     */
    private void refreshSeekBar() {
        sbValue.setAbsoluteMinMaxValue(currentFilter.bias, currentFilter.gain, currentFilter.defaultValue);
        syncSeekBarProgress();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.primers);
        // Shown here but may be hidden again by updateSeekBarVisibility at the end of this method.
        sbValue.setVisibility(View.VISIBLE);
        sbValue.setOnSeekBarChangeListener(seekBarListener);
        sbValue.setThumbColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorAccent));

        // Registered before the decode below, but the listener runs only on a later layout pass on
        // the main thread, by which time sourceBitmap has been assigned.
        fitViewToBitmap(flMain);

        sourceBitmap = bitmapLoader.decodeSampledBitmap(sourcePath, 2000, 2000);

        // The GL surface is created asynchronously, so the bitmap and first filter can only be
        // pushed once this callback fires.
        ivMain.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
            @Override
            public void surfaceCreated() {
                surfaceReady = true;
                ivMain.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
                ivMain.setImageBitmap(sourceBitmap);
                applyFilters();
            }
        });

        // Pressing shows the plain photo by clearing the filter config and hiding the overlay, and
        // releasing rebuilds the filter. Returning true consumes every event so the release
        // reaches this listener.
        ivCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    ivOverlay.setVisibility(View.VISIBLE);
                    ivCompare.setActivated(false);
                    applyFilters();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    ivOverlay.setVisibility(View.GONE);
                    ivCompare.setActivated(true);
                    ivMain.setFilterWithConfig("");
                }
                return true;
            }
        });

        // Orientation 0 is LinearLayoutManager.HORIZONTAL.
        rvFilters.setLayoutManager(new LinearLayoutManager(getActivity(), 0, false));
        // The adapter is created once per fragment instance and reused if the view is recreated,
        // so its selection survives.
        if (filterAdapter == null) {
            filterAdapter = new OverlayAdapter(getActivity(), progressBar, FilterCatalog.textureFilters, new ItemCallback() {
                @Override
                public void onItemClick(Object o) {
                    // Copies the tapped catalog item's format and enabled flag into currentFilter
                    // instead of replacing it, so the shared activeFilters slot is edited. reset
                    // comes before refreshSeekBar so the slider reads the reset value.
                    FilterItem mItem = (FilterItem) o;
                    currentFilter.setTemplate(mItem.format());
                    currentFilter.enabled = mItem.enabled;
                    currentFilter.reset();
                    refreshSeekBar();
                    applyFilters();
                    updateSeekBarVisibility(true);
                }
            });
            filterAdapter.darkText = (false);
            filterAdapter.selectedPosition = (filterIndex);
        }

        rvFilters.setAdapter(filterAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(rvFilters, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        rvFilters.scrollToPosition(filterIndex);
        updateSeekBarVisibility(true);
        refreshSeekBar();
    }

    /**
     * Fits source's aspect ratio inside target, filling the width first: a 1000x2000 source in
     * 1080x1080 gives height 2160, which is too tall, so it becomes 540x1080. Results are
     * truncated to int.
     */
    public Point computeFitSize(Point source, Point target) {
        float ratio = (float) source.x / source.y;

        float calcX = target.x;
        float calcY = calcX / ratio;

        if (calcY > target.y) {
            calcY = target.y;
            calcX = calcY * ratio;
        }

        return new Point((int) calcX, (int) calcY);
    }

    // send back the image path
    public void finishWithResult() {
        // Does nothing while no bitmap is decoded or the progress bar is visible. Otherwise it
        // writes the rendered image to the destination and returns that path under "PATH" with
        // RESULT_OK.
        if (sourceBitmap == null || progressBar.getVisibility() == View.VISIBLE)
            return;

        // The actual save goes through the static helper in DetailsFrag, which gets the GL view,
        // progress bar, loader and destination path.
        DetailsFrag.saveResultAndFinish(this, ivMain, progressBar, bitmapLoader, destinationPath);
    }

    /**
     * Back and done both save; neither leaves without writing the result.
     */
    @OnClick({R.id.fabBack, R.id.fabDone})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.fabBack:
            case R.id.fabDone:
                finishWithResult();
                break;
        }

    }

    /**
     * Hides the host's ad view when the host is MainActivity or SubActivity; other hosts are left
     * unchanged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(getActivity() instanceof com.BribeNor.BeautyCamera_ShowYourSelfie.ui.MainActivity)
            ((com.BribeNor.BeautyCamera_ShowYourSelfie.ui.MainActivity)getActivity()).setAdVisible(false);

        else if(getActivity() instanceof com.BribeNor.BeautyCamera_ShowYourSelfie.ui.SubActivity)
            ((com.BribeNor.BeautyCamera_ShowYourSelfie.ui.SubActivity)getActivity()).updateAdView(false);

        View view = inflater.inflate(R.layout.frag_border, container, false);
        // Creates TextureFrag_ViewBinding, which fills the @BindView fields and wires both buttons
        // to onClick.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These calls only ask the runtime to collect garbage and run finalizers after the view is
        // torn down; none of them is guaranteed to free anything.
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.runFinalization();
    }
}
