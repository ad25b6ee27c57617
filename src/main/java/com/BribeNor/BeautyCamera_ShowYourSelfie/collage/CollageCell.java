/*
 * Describes one cell of a collage layout: its rectangle in layout units, its crop size, a flip
 * flag, and the image path or mipmap preview that fills it. Only the plain geometry, path and flag
 * fields survive serialization. The bitmaps, view and load task are transient, so they come back
 * null after a read. The owning layout's recycle releases them.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.collage;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.Serializable;

public class CollageCell implements Serializable {

    public int mipmapId;
    public String tag;
    public String imagePath;
    public Float left;
    public Float top;
    public Float width;
    public Float height;

    public Float cropWidth;
    public Float cropHeight;
    public Boolean flipped;
    public Boolean isInBgMode = false;
    public int rows;
    public int columns;

    /**
     * These are transient, so they are null after deserialization and must be reloaded before
     * drawing.
     */
    transient public Bitmap bitmap;
    transient public Bitmap thumbnail;

    transient public ImageView imageView;
    transient public AsyncTask<String, Void, Bitmap> loadTask;

    public CollageCell() {
    }

    public CollageCell(float left, float top, float width, float height, float cropWidth, float cropHeight, boolean flipped, String path, String tag) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        this.flipped = flipped;
        this.imagePath = path;
        this.tag = tag;
    }

    /**
     * Builds a preview cell with no flip, path or tag. The chained constructor sets the crop size
     * equal to the cell size, so a 225x225 cell gets a 225x225 crop.
     */
    public CollageCell(float left, float top, float width, float height, int mipmapId) {
        this(left, top, width, height, false, null, null);
        this.mipmapId = mipmapId;
    }

    public CollageCell(float left, float top, float width, float height, boolean flipped, String path, String tag) {
        this(left, top, width, height, width, height, flipped, path, tag);
    }

    public void setImage(String imagePath, ImageView image) {
        this.imagePath = imagePath;
        this.imageView = image;
    }
}
