// Stand-in for the interstitial ads library's manager: no ad network here, so nothing ever loads or shows.
package com.app.ads.interstitial;

import android.content.Context;
import android.view.View;

public class InterstitialManager {
    private final Context context;

    InterstitialManager(Context context, Listener listener) {
        this.context = context;
    }

    public void init() {
    }

    public void start() {
    }

    /** Nothing is loaded, so nothing shows. */
    public void showInterstitial() {
    }

    /** Never: no ad is loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** The native ad area: a new, empty view without a parent. */
    public View getView() {
        return new View(context);
    }

    public interface Listener {
        void onConfigChanged();
    }
}
