/*
 * Turns images from the camera, the picker and views into local files and bitmaps. Picker and
 * capture Uris go through toLocalPath, which prefers an existing readable file and otherwise
 * copies the stream into the temp folder through createFile. decodeSampledBitmap, called directly
 * or through loadAsync, then reads that path at a reduced size, and saveBitmap writes results into
 * files that createImageFile names. The singleton holds no state, so its methods can be called in
 * any order; every folder is derived from external storage on each call.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.utility;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files and bitmaps: the app folder that saved images go to (getSaveDirectory) with its ".Temp"
 * sub-folder for captures and copies (getTempDirectory), decoding, saving, rotating and capturing.
 */
public class BitmapLoader {
    private static final String APP_FOLDER = "BeautyCamera";
    private static final String TEMP_FOLDER = ".Temp";

    private static BitmapLoader instance;

    private BitmapLoader() {
    }

    public static synchronized BitmapLoader getInstance() {
        if (instance == null) {
            instance = new BitmapLoader();
        }
        return instance;
    }

    /** The folder the app saves its images in ("my creations"). */
    public File getSaveDirectory() {
        return new File(Environment.getExternalStorageDirectory(), APP_FOLDER);
    }

    /** Temporary files live here; MainActivity deletes the folder when it finishes. */
    public File getTempDirectory() {
        return new File(getSaveDirectory(), TEMP_FOLDER);
    }

    /**
     * A new, not yet existing file in the given sub-folder of the save directory (created if
     * needed), named by the current time. The context is not needed and may be null.
     */
    public File createFile(Context context, String folder, String extension) {
        // A null folder means the save directory itself; TEMP_FOLDER puts the file in
        // getTempDirectory.
        File dir = folder == null ? getSaveDirectory() : new File(getSaveDirectory(), folder);
        dir.mkdirs();
        // The file is only named here, not created; the extension must include its dot, as in
        // ".jpg".
        String name = "IMG_" + System.currentTimeMillis();
        File file = new File(dir, name + extension);
        // Two calls in the same millisecond would collide, so a counter is added: when
        // IMG_<ms>.jpg exists the next is IMG_<ms>_1.jpg, then IMG_<ms>_2.jpg.
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, name + "_" + i + extension);
        }
        return file;
    }

    /** A new file directly in the save directory. */
    public File createImageFile(Context context, String extension) {
        return createFile(context, null, extension);
    }

    /**
     * Writes the bitmap as JPEG (PNG when the path ends with ".png"). Returns the path, or null
     * when nothing could be written.
     */
    public String saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return null;
        }
        File file = new File(path);
        // A bare file name has no parent, hence the check.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // Any other ending, or none, gives JPEG; the quality of 95 only matters for JPEG, since
        // PNG is lossless.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        // try-with-resources closes the stream whether compress succeeds, returns false or throws.
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 95, out) ? path : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The source is recycled when a new bitmap is made. */
    public Bitmap rotateBitmap(Bitmap source, int degrees) {
        // Multiples of 360, negative ones too, return the same object untouched, so the result is
        // not always a new bitmap.
        if (source == null || degrees % 360 == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A turn of 90 or 270 degrees swaps the sides, so 640x480 becomes 480x640; true asks for
        // filtered sampling.
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        // Once a new bitmap comes back the source is gone, so callers must use only the returned
        // one.
        if (rotated != source) {
            source.recycle();
        }
        return rotated;
    }

    /** Hands the file to the media scanner so it shows up in the gallery. */
    public void addToGallery(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** What the view draws, transparent where it draws nothing; null for an unmeasured view. */
    public Bitmap getBitmapFromView(View view) {
        // A width or height of zero means the view has not been laid out, and createBitmap rejects
        // a zero size.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Decodes the file at a power-of-two reduction that fits it within maxWidth x maxHeight:
     * 3000x4000 within 2000x2000 is decoded at half size, 1500x2000. Null when it cannot be
     * decoded.
     */
    public Bitmap decodeSampledBitmap(String path, int maxWidth, int maxHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the header, to learn the size without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // A zero or negative limit means no reduction. If the header can't be read the sizes are
        // not positive, so sample stays 1 and the second decode returns null. For example,
        // 5000x3000 within 1024x1024 goes 1, 2, 4, 8 and is decoded at 625x375.
        if (maxWidth > 0 && maxHeight > 0) {
            while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
                sample *= 2;
            }
        }
        // A fresh Options object, so inJustDecodeBounds is false again and the pixels are decoded.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public Bitmap decodeResource(Resources resources, int id) {
        return BitmapFactory.decodeResource(resources, id);
    }

    public Uri toUri(String path) {
        return Uri.fromFile(new File(path));
    }

    /**
     * Decodes like decodeSampledBitmap on a worker thread; the callback gets the bitmap (or null)
     * on the main thread. A cancelled task does not call back.
     */
    public AsyncTask<String, Void, Bitmap> loadAsync(ItemCallback callback, String path, int maxWidth, int maxHeight) {
        AsyncTask<String, Void, Bitmap> task = new LoadTask(this, callback, maxWidth, maxHeight);
        // execute must be called on the main thread. By default it runs tasks one after another on
        // AsyncTask's shared serial executor.
        task.execute(path);
        return task;
    }

    /**
     * Static, so the task keeps no outer instance alive, only the loader and callback until it
     * finishes.
     */
    private static class LoadTask extends AsyncTask<String, Void, Bitmap> {
        private final BitmapLoader loader;
        private final ItemCallback callback;
        private final int maxWidth;
        private final int maxHeight;

        LoadTask(BitmapLoader loader, ItemCallback callback, int maxWidth, int maxHeight) {
            this.loader = loader;
            this.callback = callback;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }

        @Override
        protected Bitmap doInBackground(String... paths) {
            return loader.decodeSampledBitmap(paths[0], maxWidth, maxHeight);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (callback != null) {
                // onPostExecute runs on the main thread, so the callback may touch views; a null
                // bitmap means the decode failed.
                callback.onItemClick(bitmap);
            }
        }
    }

    /** The path of the image a camera app wrote to the capture Uri (request 202). */
    public String getCapturedImagePath(Context context, Uri uri, String extension) {
        // The extension names the temp copy that is made when no readable file stands behind the
        // Uri.
        return toLocalPath(context, uri, extension);
    }

    /** The path of the image chosen in the picker (request 201). */
    public String getSelectedImagePath(Context context, Intent data) {
        // The picker's result may carry no Uri; toLocalPath then returns null.
        return data == null ? null : toLocalPath(context, data.getData(), ".jpg");
    }

    /**
     * A file Uri gives its path and a media Uri the file it stands for; anything else (or a file
     * that cannot be read) is copied into the temp directory. Null when nothing can be read.
     */
    private String toLocalPath(Context context, Uri uri, String extension) {
        if (uri == null) {
            return null;
        }
        // File Uris skip the content resolver, and an unreadable file gives null rather than a
        // copy.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath()).canRead() ? uri.getPath() : null;
        }
        // Asks the provider for the file-path column; try-with-resources skips closing a null
        // cursor.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // A missing path, or one the app cannot read, falls through to the stream copy
                // below.
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            // A provider that rejects the query is not fatal; the copy is tried next.
            e.printStackTrace();
        }
        // TEMP_FOLDER under the save directory, so the copy is one of the files getTempDirectory
        // holds.
        File copy = createFile(context, TEMP_FOLDER, extension);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            // openInputStream can return null; the empty file already opened for the copy is
            // removed, so no zero-byte image is left behind.
            if (in == null) {
                copy.delete();
                return null;
            }
            // Copies 8 KiB at a time until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed copy deletes the partial file before null is returned.
            copy.delete();
            return null;
        }
    }
}
