/*
 * Shows a decoded photo on a GL image view and lets the user tune a shared list of filter settings
 * through bottom tabs and a seek bar, then saves the rendered result. onCreate reads the source
 * and destination paths from the arguments built by createArguments. onViewCreated then decodes
 * the bitmap, wires the compare, surface, seek bar and tab listeners, builds the tabs and calls
 * loadImage. Every value change rebuilds one space-joined config string from all filters' format()
 * output, hands it to the view and refreshes the tab flags. Rendering needs both a created GL
 * surface (surfaceReady) and a decoded bitmap, and saving goes through saveResultAndFinish, which
 * returns the written path to the host activity.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.BribeNor.BeautyCamera_ShowYourSelfie.filter.FilterCatalog;
import com.BribeNor.BeautyCamera_ShowYourSelfie.filter.FilterItem;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.AdHelper;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.BitmapLoader;
import com.google.android.material.tabs.TabLayout;
import com.vashisthg.startpointseekbar.StartPointSeekBar;
import com.wang.avi.AVLoadingIndicatorView;

import org.wysaid.view.ImageGLSurfaceView;

public class DetailsFrag extends Fragment {

    @BindView(R.id.flMain) View flMain;
    @BindView(R.id.ivMain) ImageGLSurfaceView ivMain;

    /**
     * Set from the "source" and "destination" arguments in onCreate; the destination is passed
     * unchanged to the save step.
     */
    private String sourcePath, destinationPath;
    /**
     * Runs the delayed edit-state update posted by loadImage; its queue is cleared in onDestroy.
     */
    private Handler handler;
    private BitmapLoader bitmapLoader;
    /**
     * Size of flMain captured at its first layout pass; it stays null until then, and resizeView
     * reads it.
     */
    private Point viewSize;
    /**
     * Photo decoded with a 2000 by 2000 request; while it is null, saving is skipped and the seek
     * bar stays hidden.
     */
    private Bitmap bitmap;

    @BindView(R.id.bottomToolbar) View bottomToolbar;
    @BindView(R.id.sbValue) StartPointSeekBar sbValue;
    @BindView(R.id.tlBottomLayout) TabLayout tabLayout;
    @BindView(R.id.ivReset) ImageView ivReset;
    @BindView(R.id.seekBarsCont) View seekBarsCont;
    @BindView(R.id.progressBar) AVLoadingIndicatorView progressBar;
    @BindView(R.id.ivCompare) ImageView ivCompare;
    @BindView(R.id.fabBack) ImageView fabBack;
    @BindView(R.id.fabDone) ImageView fabDone;
    @BindView(R.id.tvTitle) TextView tvTitle;

    /**
     * Becomes true only in the surface-created callback; updateEditState pushes the bitmap to the
     * view only after that.
     */
    private boolean surfaceReady;
    /**
     * Filter the seek bar edits and the reset button restores; setFilter takes it from the
     * selected tab's tag.
     */
    private FilterItem currentFilter;
    /**
     * Holds the FilterCatalog.FILTERS array itself, so value changes made here live in that shared
     * array.
     */
    private FilterItem[] filters;
    /**
     * Reused between calls: it is emptied instead of replaced on each applyFilters.
     */
    private StringBuilder filterConfig;

    /**
     * Only the end of a drag applies a value, because the per-move callback is empty, so the image
     * re-renders once per gesture.
     */
    private StartPointSeekBar.OnSeekBarChangeListener seekBarListener = new StartPointSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onOnSeekBarValueChange(StartPointSeekBar seekBar, float value) {

        }

        @Override
        public void onStopTrackingTouch(StartPointSeekBar seekBar, float value) {
            // Releasing the thumb on the value it already had skips the re-render.
            if (seekBar == sbValue && currentFilter.value != value) {
                currentFilter.value = value;
                applyFilters();
            }
        }
    };

    /**
     * Builds the Bundle that onCreate reads; the "source" and "destination" keys must stay in step
     * with it.
     */
    public static Bundle createArguments(String sourcePath, String destinationPath) {
        Bundle bundle = new Bundle();
        bundle.putString("source", sourcePath);
        bundle.putString("destination", destinationPath);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Hides the host's ad while this screen is open; hosts of any other type are left alone.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setAdVisible(false);
        } else if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).updateAdView(false);
        }

        View view = inflater.inflate(R.layout.frag_adjust, container, false);
        // Fills the @BindView fields and click handlers through DetailsFrag_ViewBinding; none of
        // those views can be used before this call.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.ivReset, R.id.fabBack, R.id.fabDone})
    void onClick(View v) {
        switch (v.getId()) {
            // Restores the current filter's default, moves the thumb back, then re-renders so the
            // image and the tab flags match the reset value.
            case R.id.ivReset:
                currentFilter.reset();
                updateSeekBar();
                applyFilters();
                break;
            case R.id.fabBack:
            // Back and done take the same path, so leaving by either one saves the current edits.
            case R.id.fabDone:
                finishWithResult();
                break;
        }
    }

    /**
     * Rebuilds the tab row from the filter array, tagging each tab with its FilterItem so
     * onTabSelected can pass it to setFilter, then refreshes the flags and enables or greys the
     * controls depending on whether a bitmap was decoded.
     */
    private void setupTabs() {
        tabLayout.removeAllTabs();
        // the first eight filters get no tab here
        for (int i = 8; i < filters.length; i++) {
            FilterItem item = filters[i];
            addTab(item.label, item.type, item);
        }
        updateTabFlags();
        updateEditState(bitmap != null);
    }

    private void updateSeekBar() {
        sbValue.setProgress(currentFilter.value);
    }

    /**
     * A tag that is not a FilterItem is ignored, and the previous filter stays current.
     */
    private void setFilter(final Object object) {

        if (object instanceof FilterItem) {
            currentFilter = (FilterItem) object;
            // The seek bar gets this filter's range and start point before its progress is moved
            // to the filter's value.
            applyFilterToSeekBar();
            updateSeekBarVisibility(true);
        }
    }

    private void setTabSelected(boolean selected, TabLayout.Tab tab) {
        int color = ContextCompat.getColor(getActivity(), selected ? R.color.colorAccent : R.color.white);
        tintTab(tab, color);
    }

    // shows the flag on every tab whose filter is currently in use
    private void updateTabFlags() {
        for (int i = 0; i < tabLayout.getTabCount(); ++i) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            ImageView ivFlag = tab.getCustomView().findViewById(R.id.ivFlag);
            if (tab.getTag() instanceof FilterItem) {
                FilterItem item = (FilterItem) tab.getTag();
                boolean filterEmpty;
                // An editable filter counts as in use when format() gives non-empty text; any
                // other filter is compared with its default by exact float equality, so a value of
                // 0.5 against a default of 0.5 hides the flag.
                if (item.editable) {
                    filterEmpty = TextUtils.isEmpty(item.format());
                } else {
                    filterEmpty = item.value == item.defaultValue;
                }
                ivFlag.setVisibility(filterEmpty ? View.INVISIBLE : View.VISIBLE);
            } else {
                ivFlag.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * With enabled true, a ready surface and a bitmap, the picture is pushed and rendered first.
     * Then the icons and tabs are tinted white or dark grey. Enabling also selects tab 0, which
     * fires onTabSelected and so calls setFilter with that tab's item.
     */
    private void updateEditState(boolean enabled) {
        if (enabled && surfaceReady && bitmap != null) {
            ivMain.setImageBitmap(bitmap);
            applyFilters();
        }

        int color = ContextCompat.getColor(getActivity(), enabled ? R.color.white : R.color.grey_dark);

        ivCompare.setColorFilter(color);
        ivReset.setColorFilter(color);

        for (int i = 0; i < tabLayout.getTabCount(); ++i) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (!enabled) {
                tintTab(tab, color);
            } else {
                if (i == 0) {
                    tab.select();
                    setTabSelected(true, tab);
                } else {
                    setTabSelected(false, tab);
                }
            }
        }

        // The first child of TabLayout holds one view per tab, so disabling those views blocks tab
        // taps as well as changing their look.
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setEnabled(enabled);
        }
    }

    private void applyFilterToSeekBar() {
        sbValue.setAbsoluteMinMaxValue(currentFilter.bias, currentFilter.gain, currentFilter.defaultValue);
        updateSeekBar();
    }

    /**
     * The container is hidden when animate is false, when the filter formats to empty text, or
     * when it is disabled. Otherwise it is shown only if a bitmap exists.
     */
    private void updateSeekBarVisibility(boolean animate) {
        int visibility;
        if (!animate || TextUtils.isEmpty(currentFilter.format()) || !currentFilter.enabled) {
            visibility = View.GONE;
        } else {
            // without a bitmap the current visibility is left as it is
            if (bitmap == null) return;
            visibility = View.VISIBLE;
        }
        seekBarsCont.setVisibility(visibility);
    }

    /**
     * The tag stores the object that setFilter later receives; the flag icon is tinted white once
     * here, since tintTab colours only the icon and title.
     */
    private void addTab(String text, int textureId, Object object) {
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(R.layout.view_tab_item);
        View view = tab.getCustomView();
        ImageView ivIcon = view.findViewById(R.id.ivTab);
        TextView tvTitle = view.findViewById(R.id.tvTab);
        ImageView ivFlag = view.findViewById(R.id.ivFlag);
        ivFlag.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white));

        tvTitle.setText(text);
        ivIcon.setImageResource(textureId);
        tab.setTag(object);
        tabLayout.addTab(tab);
    }

    /**
     * Recycles the previous bitmap before decoding the new one. Before the first layout it waits
     * for flMain to be measured, and after that it resizes at once. The edit-state update runs 500
     * ms later; if the surface is still not ready, only the controls change and the surface
     * callback renders later.
     */
    public void loadImage(String path) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = bitmapLoader.decodeSampledBitmap(path, 2000, 2000);

        if (viewSize == null) {
            waitForLayout(flMain);
        } else {
            resizeView(flMain);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateEditState(true);
            }
        }, 500);
    }

    /**
     * The listener removes itself on the first layout so the size is captured once; below Jelly
     * Bean the older removal method name is used. If the observer is not alive, nothing is
     * registered and viewSize stays null.
     */
    private void waitForLayout(final View view) {
        if (view == null) return;
        final ViewTreeObserver vto = view.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    viewSize = new Point(view.getWidth(), view.getHeight());
                    resizeView(view);
                }
            });
        }
    }

    /**
     * Fits to the parent's width first and falls back to its height if the result is too tall. For
     * a 4000x3000 bitmap (ratio 1.333) in 1080x1920 the result is 1080x810. In 1080x600 the height
     * 810 exceeds 600, so it becomes 600x800. Both values are truncated to int.
     */
    public Point calculateFitSize(Point bitmapSize, Point parentSize) {
        float bitRatio = (float) bitmapSize.x / bitmapSize.y;

        float fitWidth = parentSize.x;
        float fitHeight = fitWidth / bitRatio;

        if (fitHeight > parentSize.y) {
            fitHeight = parentSize.y;
            fitWidth = fitHeight * bitRatio;
        }
        Point fitSize = new Point((int) fitWidth, (int) fitHeight);
        return fitSize;
    }

    private void resizeView(View view) {
        // Needs viewSize to be set. Without a decoded bitmap the view keeps its size.
        if (bitmap == null) return;
        Point size = new Point(bitmap.getWidth(), bitmap.getHeight());
        Point newSize = calculateFitSize(size, viewSize);
        // Gives flMain the fitted size so the frame around the GL view takes the photo's aspect
        // ratio.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = newSize.x;
        params.height = newSize.y;
        view.setLayoutParams(params);
    }

    public void finishWithResult() {
        // Nothing is saved without a bitmap. A visible progress indicator means a save is already
        // running, so a repeated tap is ignored.
        if (bitmap == null) return;
        if (progressBar.getVisibility() == View.VISIBLE) return;
        saveResultAndFinish(this, ivMain, progressBar, bitmapLoader, destinationPath);
    }

    /**
     * Writes the view's rendered image to the destination while the progress indicator shows, then
     * finishes the fragment's activity. The result carries the written path under "PATH".
     */
    static void saveResultAndFinish(final Fragment fragment, ImageGLSurfaceView view, final View progressBar,
                                    final BitmapLoader bitmapLoader, final String destinationPath) {
        // Shown first; its visibility is the busy flag that finishWithResult checks.
        progressBar.setVisibility(View.VISIBLE);
        // The bitmap is written inside this callback, and only the view and activity changes are
        // posted to the UI thread.
        view.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
            @Override
            public void get(Bitmap result) {
                // Once the fragment is detached there is no activity to return a result to, so the
                // bitmap is not written.
                if (fragment.getActivity() == null) return;
                final String path = bitmapLoader.saveBitmap(result, destinationPath);
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again, because the fragment can detach between the write and
                        // this posted runnable.
                        if (fragment.getActivity() == null) return;
                        progressBar.setVisibility(View.GONE);
                        // A null path means the write returned no location; the activity still
                        // finishes, but RESULT_OK is not set.
                        if (path != null) {
                            Intent intent = new Intent();
                            intent.putExtra("PATH", path);
                            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
                        }
                        fragment.getActivity().supportFinishAfterTransition();
                    }
                });
            }
        });
    }

    /**
     * Joins the non-empty format() strings of all filters with single spaces. For example, formats
     * "a", "" and "b" give "a b" once the trailing space is removed.
     */
    private void applyFilters() {
        if (filterConfig == null) {
            filterConfig = new StringBuilder();
        } else {
            filterConfig.delete(0, filterConfig.length());
        }

        for (FilterItem item : filters) {
            String format = item.format();
            if (!TextUtils.isEmpty(format)) {
                filterConfig.append(format);
                filterConfig.append(" ");
            }
        }
        // Removes the space left after the last appended format.
        filterConfig.deleteCharAt(filterConfig.length() - 1);
        String config = filterConfig.toString();

        ivMain.setFilterWithConfig(config);

        // the intensity of the first filter is applied separately
        FilterItem item = filters[0];
        // Applies an extra intensity only when the first filter is editable, gives non-empty text
        // and has moved off its default.
        if (item.editable && !TextUtils.isEmpty(item.format()) && item.value != item.defaultValue) {
            // Uses the per-index intensity for index 0 when the selected filter is enabled, and
            // otherwise the intensity for the whole view.
            if (currentFilter.enabled) {
                ivMain.setFilterIntensityForIndex(item.value, 0);
            } else {
                ivMain.setFilterIntensity(item.value);
            }
        }
        // Flags are refreshed after every render, so they follow the reset, seek bar and compare
        // paths alike.
        updateTabFlags();
    }

    /**
     * Colours only the icon and the title of the tab.
     */
    private void tintTab(TabLayout.Tab tab, int color) {
        ImageView ivIcon = (ImageView) tab.getCustomView().findViewById(R.id.ivTab);
        TextView tvTitle = (TextView) tab.getCustomView().findViewById(R.id.tvTab);
        ImageView ivFlag = (ImageView) tab.getCustomView().findViewById(R.id.ivFlag);
        ivIcon.setColorFilter(color);
        tvTitle.setTextColor(color);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments made by createArguments.
        sourcePath = getArguments().getString("source");
        destinationPath = getArguments().getString("destination");
        bitmapLoader = BitmapLoader.getInstance();
        AdHelper.getInstance();
        handler = new Handler();
        filters = FilterCatalog.FILTERS;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.details);
        // Decoded before setupTabs so that its updateEditState call can tell whether to enable the
        // controls.
        bitmap = bitmapLoader.decodeSampledBitmap(sourcePath, 2000, 2000);

        // A new view comes with a new GL surface, so rendering waits until the callback below sets
        // this to true.
        surfaceReady = false;

        // Holding compare shows the unfiltered photo through an empty config, and releasing it
        // reapplies the filters. Returning true keeps the later events of the gesture coming to
        // this listener.
        ivCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ivCompare.setActivated(false);
                    applyFilters();
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ivCompare.setActivated(true);
                    ivMain.setFilterWithConfig("");
                }
                return true;
            }
        });

        // Once the surface exists, the view uses aspect-fit mode, receives the bitmap and renders
        // the current filters.
        ivMain.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
            @Override
            public void surfaceCreated() {
                DetailsFrag.this.surfaceReady = true;
                ivMain.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
                ivMain.setImageBitmap(bitmap);
                applyFilters();
            }
        });

        sbValue.setOnSeekBarChangeListener(seekBarListener);
        sbValue.setThumbColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

        // Selection changes both recolour the tabs and switch the filter the seek bar edits; a
        // reselection does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabSelected(false, tab);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setFilter(tab.getTag());
                setTabSelected(true, tab);
            }
        });

        int color = ContextCompat.getColor(getActivity(), R.color.white);

        // Tabs must exist before setFilter; filters[8] is the first filter that has a tab.
        setupTabs();
        setFilter(filters[8]);

        // Loads the source photo again and schedules the edit-state update.
        loadImage(sourcePath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the pending edit state update would run without a host
        handler.removeCallbacksAndMessages(null);
        // ask the VM to reclaim the bitmap memory
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.runFinalization();
    }
}
