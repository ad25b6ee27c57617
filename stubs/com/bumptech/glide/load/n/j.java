// Stand-in for Glide's DiskCacheStrategy: a constant only; nothing is cached here.
package com.bumptech.glide.load.n;

public final class j {
    public static final j a = new j();

    private j() {
    }
}
