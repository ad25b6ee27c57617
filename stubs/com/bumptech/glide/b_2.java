// Small working replacement for Glide's entry point under its obfuscated name (v = with).
package com.bumptech.glide;

import android.content.Context;

public final class b_2 {

    private b_2() {
    }

    public static RequestManager v(Context context) {
        return Glide.with(context);
    }
}
