/*
 * Binds MainActivity's toolbar, ad view and content view from the given root, failing when any id
 * is missing, and clears those fields again on unbind.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.google.android.gms.ads.AdView;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
        target.parentView = Utils.findRequiredView(source, R.id.content_main, "field 'parentView'");
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.toolbar = null;
        target.adView = null;
        target.parentView = null;
    }
}
