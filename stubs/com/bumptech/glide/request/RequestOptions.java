// Small working replacement for Glide's RequestOptions: records the placeholder and override size.
package com.bumptech.glide.request;

public class RequestOptions {
    public int placeholder;
    public int width;
    public int height;

    /** A ready-made options instance; its transformation does not change the result here. */
    public static RequestOptions circleCropTransform() {
        return new RequestOptions();
    }

    public RequestOptions placeholder(int resourceId) {
        placeholder = resourceId;
        return this;
    }

    public RequestOptions override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }
}
