// Small working replacement for Glide's RequestBuilder: into decodes the file (bounded by the override size)
// or sets the resource synchronously; on failure shows the error, else the placeholder drawable.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

public class RequestBuilder {
    private final String path;
    private final int resourceId;
    private int placeholder;
    private int error;
    private int width;
    private int height;

    RequestBuilder(String path, int resourceId) {
        this.path = path;
        this.resourceId = resourceId;
    }

    /** There is no cache here. */
    public RequestBuilder diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return this;
    }

    public RequestBuilder placeholder(int resourceId) {
        placeholder = resourceId;
        return this;
    }

    public RequestBuilder error(int resourceId) {
        error = resourceId;
        return this;
    }

    public RequestBuilder apply(RequestOptions options) {
        if (options.placeholder != 0) placeholder = options.placeholder;
        if (options.width > 0 && options.height > 0) {
            width = options.width;
            height = options.height;
        }
        return this;
    }

    /**
     * Decodes on the calling thread, where Glide loads in the background and shows the placeholder
     * meanwhile.
     */
    public void into(ImageView view) {
        if (path == null && resourceId != 0) {
            view.setImageResource(resourceId);
            return;
        }
        Bitmap bitmap = path == null ? null : decode(path);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (error != 0) {
            view.setImageResource(error);
        } else if (placeholder != 0) {
            view.setImageResource(placeholder);
        } else {
            view.setImageDrawable(null);
        }
    }

    private Bitmap decode(String file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file, options);
            int sample = 1;
            // Only power-of-two subsampling, so a 4000x3000 file with override 500x500 gives
            // sample 4 and decodes at 1000x750; Glide scales further, toward the override size.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(file, options);
    }
}
