/*
 * Binds MainFrag's views on top of PhotoGridFrag's bindings and routes clicks on the edit, share,
 * back and save buttons to MainFrag.onClick. Each listener is a DebouncingOnClickListener. The
 * button views are kept so unbind can detach their listeners before the parent's unbind clears its
 * own bindings.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;

public class MainFrag_ViewBinding extends PhotoGridFrag_ViewBinding {
    private MainFrag target;
    private View saveView;
    private View goToMainView;
    private View goToShareView;
    private View backView;

    public MainFrag_ViewBinding(final MainFrag target, View source) {
        super(target, source);
        this.target = target;
        // The edit button is both stored in target.ivGoToMain and given a click listener; the
        // other three buttons only get listeners.
        View view = Utils.findRequiredView(source, R.id.ivGoToMain, "field 'ivGoToMain' and method 'onClick'");
        target.ivGoToMain = view;
        goToMainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // frameLayout must exist and be a FrameLayout, or the lookup fails.
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.ivGoToShare, "method 'onClick'");
        goToShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSave, "method 'onClick'");
        this.saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * A second call throws, since the first sets target to null. This class's fields and listeners
     * are cleared before the parent's bindings.
     */
    @Override
    public void unbind() {
        MainFrag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ivGoToMain = null;
        target.frameLayout = null;
        goToMainView.setOnClickListener(null);
        goToMainView = null;
        goToShareView.setOnClickListener(null);
        goToShareView = null;
        backView.setOnClickListener(null);
        backView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        super.unbind();
    }
}
