// Small working replacement for Glide's entry point: loads synchronously into an ImageView.
package com.bumptech.glide;

import android.content.Context;

public final class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        // Context ignored, so requests are not tied to any lifecycle.
        return new RequestManager();
    }
}
