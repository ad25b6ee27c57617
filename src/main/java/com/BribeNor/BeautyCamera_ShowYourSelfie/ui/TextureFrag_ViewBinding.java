/*
 * Connects TextureFrag's annotated fields to the views of its inflated layout and routes the back
 * and done buttons to its onClick. The constructor looks each id up under the root view and
 * assigns it to the fragment's field, failing when a view is missing or has the wrong type. unbind
 * reverses this by nulling every field and detaching both click listeners, and it can succeed only
 * once per binding.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.vashisthg.startpointseekbar.StartPointSeekBar;
import com.wang.avi.AVLoadingIndicatorView;

import org.wysaid.view.ImageGLSurfaceView;

public class TextureFrag_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as cleared.
     */
    private TextureFrag target;
    /**
     * Kept so unbind can remove the click listeners it installed.
     */
    private View backClickView;
    private View doneClickView;

    public TextureFrag_ViewBinding(final TextureFrag target, View source) {
        this.target = target;
        // The description string is used in the exception raised when the id is not found under
        // source.
        target.flMain = Utils.findRequiredView(source, R.id.flMain, "field 'flMain'");
        target.ivMain = Utils.findRequiredViewAsType(source, R.id.ivMain, "field 'ivMain'", ImageGLSurfaceView.class);
        target.ivOverlay = Utils.findRequiredViewAsType(source, R.id.ivOverlay, "field 'ivOverlay'", ImageView.class);
        target.bottomToolbar = Utils.findRequiredView(source, R.id.bottomToolbar, "field 'bottomToolbar'");
        target.rvFilters = Utils.findRequiredViewAsType(source, R.id.rvOverlay, "field 'rvFilters'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", AVLoadingIndicatorView.class);
        target.ivCompare = Utils.findRequiredViewAsType(source, R.id.ivCompare, "field 'ivCompare'", ImageView.class);
        View view;
        // Looked up once as a plain View so the same reference serves as the field and as the view
        // whose listener unbind later removes.
        view = Utils.findRequiredView(source, R.id.fabBack, "field 'fabBack' and method 'onClick'");
        target.fabBack = Utils.castView(view, R.id.fabBack, "field 'fabBack'", ImageView.class);
        backClickView = view;
        // DebouncingOnClickListener drops a click arriving before the previous one has been
        // handled, so a quick double tap calls onClick once.
        backClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.fabDone, "field 'fabDone' and method 'onClick'");
        target.fabDone = Utils.castView(view, R.id.fabDone, "field 'fabDone'", ImageView.class);
        doneClickView = view;
        doneClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.sbValue = Utils.findRequiredViewAsType(source, R.id.sbOpacity, "field 'sbValue'", StartPointSeekBar.class);
    }

    @Override
    public void unbind() {
        TextureFrag target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.flMain = null;
        target.ivMain = null;
        target.ivOverlay = null;
        target.bottomToolbar = null;
        target.rvFilters = null;
        target.progressBar = null;
        target.ivCompare = null;
        target.fabBack = null;
        target.fabDone = null;
        target.tvTitle = null;
        target.sbValue = null;
        // Detaching the listeners stops the buttons from keeping a reference to the fragment
        // through the anonymous classes.
        backClickView.setOnClickListener(null);
        backClickView = null;
        doneClickView.setOnClickListener(null);
        doneClickView = null;
    }
}
