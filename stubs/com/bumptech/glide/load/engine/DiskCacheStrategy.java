// Stand-in for Glide's DiskCacheStrategy: a constant only; nothing is cached here.
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {
    public static final DiskCacheStrategy ALL = new DiskCacheStrategy();

    private DiskCacheStrategy() {
    }
}
