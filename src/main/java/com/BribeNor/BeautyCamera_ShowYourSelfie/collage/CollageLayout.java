/*
 * Models one collage template: its size in layout units, the cells placed inside it, and a preview
 * image source backed by a cached bitmap and drawable. loadBitmap decodes the source once, and
 * getDrawable wraps that cached bitmap. recycle frees both caches along with each cell's bitmaps
 * and pending load task, so call it only once the layout is off screen. applyLayoutSize scales the
 * template's width and height to fit a box and writes the result into a view's layout params.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.collage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollageLayout implements Serializable{

    public enum Orientation {
        PORTRAIT,  SQUARE, LANDSCAPE,
    }

    public Float width;
    public Float height;

    public List<CollageCell> cells = new ArrayList<CollageCell>();
    public Integer categoryId;

    public Integer layoutId;
    public String source; // either a numeric resource id or a file path
    public String resourceId;
    String resourcePrefix = "drawable://";

    /**
     * These caches are transient, so they stay null after deserialization until loadBitmap or
     * getDrawable fills them.
     */
    private transient Bitmap cachedBitmap;
    private transient Drawable cachedDrawable;

    private CollageLayout(int layoutId, ArrayList<CollageCell> cells, float width, float height, int categoryId) {
        this.layoutId = layoutId;
        this.cells = cells;
        this.width = width;
        this.height = height;
        this.categoryId = categoryId;
        updateOrientation();
    }

    public CollageLayout(int layoutId, ArrayList<CollageCell> cells, String path, String resId, float width, float height, int categoryId) {
        this(layoutId, cells,width, height, categoryId);
        this.source = path;
        this.resourceId = resId;
    }

    private void releaseBitmap() {
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    // scales size to fit within bounds, keeping its aspect ratio
    private Point fitInside(Point size, Point bounds) {
        // Example: a 450x600 size in 300x300 bounds gives dw=0.75 and h=400. That exceeds 300, so
        // h becomes 300 and w becomes 225, giving 225x300.
        float dw = (float) size.x / size.y;
        float h = bounds.x / dw;
        float w = bounds.x;
        if (h > bounds.y) {
            h = bounds.y;
            w = h * dw;
        }
        return new Point((int) w, (int) h);
    }

    public void recycle() {

        this.releaseBitmap();

        // The drawable wraps the bitmap that was just recycled, so it is dropped as well and
        // rebuilt on the next getDrawable.
        if (cachedDrawable!= null) {
            cachedDrawable = null;
        }

        for (int i = 0 ; i < cells.size(); i++) {

            CollageCell cell = cells.get(i);

            // The isRecycled check lets recycle run more than once without recycling the same
            // bitmap twice.
            if (cell.bitmap != null && !cell.bitmap.isRecycled()) {
                cell.bitmap.recycle();
                cell.bitmap = null;
            }

            if (cell.thumbnail != null && !cell.thumbnail.isRecycled()) {
                cell.thumbnail.recycle();
                cell.thumbnail = null;
            }

            AsyncTask task = cell.loadTask;
            if (task != null) {
                // cancel(true) may interrupt a load that is already running. Clearing the
                // reference means a later recycle does not cancel the same task again.
                task.cancel(true);
                cell.loadTask = null;
            }
        }
    }

    public Bitmap loadBitmap(Resources res) {

        if (source == null) return null;

        if (cachedBitmap == null) {

            // A digits-only source is parsed as a resource id, and anything else is read as a file
            // path. inScaled=false keeps the decoded image at its stored pixel size rather than
            // scaling it for screen density. If decoding returns null the cache stays null, so the
            // next call tries again.
            if (TextUtils.isDigitsOnly(source)) {
                int id = Integer.parseInt(source);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;
                cachedBitmap = BitmapFactory.decodeResource(res, id, options);
            } else {

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;
                cachedBitmap = BitmapFactory.decodeFile(source, options);
            }
        }

        return this.cachedBitmap;
    }

    public Drawable getDrawable(Resources res) {
        // The drawable is built once from the cached bitmap. If the bitmap cannot be loaded it
        // stays null, and the next call retries.
        if (cachedDrawable == null) {
            Bitmap bitmap = loadBitmap(res);
            if (bitmap != null) {
                cachedDrawable = new BitmapDrawable(res, bitmap);
            }
        }
        return cachedDrawable;
    }

    public void loadThumbnail(ImageView imgview, Context context, int tag) {
        // Only a digits-only resourceId is loaded, as a resource id through Glide. Any other value
        // leaves the view as it was.
        if (TextUtils.isDigitsOnly(resourceId)) {
            int id = Integer.parseInt(resourceId);
            Glide.with(context).load(id).into(imgview);
        }
    }

    public void applyLayoutSize(View view, Point fit) {

        if (view == null) return;

        // Width and height are truncated to ints before fitting. Example: a 600x450 layout in a
        // 1080x1920 box gives 1080x810, which replaces the view's width and height.
        Point act = new Point(width.intValue(),height.intValue());
        act = fitInside(act, fit);

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = act.x;
        lp.height = act.y;
         view.setLayoutParams(lp);
    }

    public void updateOrientation() {
        if (width / height == 1.0f) {
            Orientation orientation = Orientation.SQUARE;
        } else if (width / height > 1.0f) {
            Orientation orientation = Orientation.LANDSCAPE;
        } else {
            Orientation orientation = Orientation.PORTRAIT;
        }
    }
}
