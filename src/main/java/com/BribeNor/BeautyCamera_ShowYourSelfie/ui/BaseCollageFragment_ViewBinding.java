/*
 * Attaches the shared collage container to BaseCollageFragment and clears it again on unbind.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;

/**
 * Binds the collage container shared by the collage screens.
 */
public class BaseCollageFragment_ViewBinding implements Unbinder {
    private BaseCollageFragment target;

    public BaseCollageFragment_ViewBinding(BaseCollageFragment target, View source) {
        this.target = target;
        // The lookup fails with the quoted description when the layout lacks frameLayoutCollage.
        target.frameLayoutCollage = Utils.findRequiredViewAsType(source, R.id.frameLayoutCollage, "field 'frameLayoutCollage'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        target.frameLayoutCollage = null;
        // With target null afterwards, unbind may be called only once.
        target = null;
    }
}
