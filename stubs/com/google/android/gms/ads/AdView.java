// Stand-in for the ads SDK's banner AdView: an empty container; no ad network here, so nothing ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** There is no ad network, so the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
