// Small working replacement for Glide's RequestOptions: records the placeholder and override size.
package com.bumptech.glide.r;

public class f_2 {
    public int placeholder;
    public int width;
    public int height;

    /** A ready-made options instance; its transformation does not change the result here. */
    public static f_2 l0() {
        return new f_2();
    }

    /** placeholder. */
    public f_2 X(int resourceId) {
        placeholder = resourceId;
        return this;
    }

    /** override(width, height). */
    public f_2 W(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }
}
