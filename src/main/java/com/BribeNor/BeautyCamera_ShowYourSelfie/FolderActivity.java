/*
 * Lists the ".jpg" and ".png" files in BitmapLoader's save directory and shows them newest first
 * in a three-column grid of square thumbnails. When no such file exists, a centred text replaces
 * the grid. The image list is filled once in onCreate and captured by the adapter and the click
 * listener, so both index the same sorted list. A tap passes that file's path to ShareActivity.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.BribeNor.BeautyCamera_ShowYourSelfie.ui.ShareActivity;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.BitmapLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * "My creations": the images the app saved, newest first. Tapping one opens it in ShareActivity.
 */
public class FolderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final BitmapLoader loader = BitmapLoader.getInstance();
        final List<File> images = new ArrayList<>();
        // listFiles returns null when the directory is missing or unreadable; that case falls
        // through to the empty-list message.
        File[] files = loader.getSaveDirectory().listFiles();
        if (files != null) {
            for (File file : files) {
                // The name is lower-cased so that ".JPG" or ".Png" also match. Directories are
                // skipped by isFile.
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".png"))) {
                    images.add(file);
                }
            }
        }
        // The method returns here, so the sort, grid and listeners below run only when at least
        // one image exists.
        if (images.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setGravity(Gravity.CENTER);
            empty.setText("No saved images yet");
            setContentView(empty);
            return;
        }
        // The arguments are swapped (b before a), so larger lastModified values, the newer files,
        // come first.
        images.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        // Each cell is a third of the screen width; on a 1080-pixel-wide screen that is 360 by 360
        // pixels.
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused when the grid offers one; otherwise a new ImageView is
                // made.
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(FolderActivity.this);
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Decoding is sampled down to the cell size rather than loading the full picture.
                // This runs on the calling thread each time a cell is bound.
                image.setImageBitmap(loader.decodeSampledBitmap(images.get(position).getPath(), size, size));
                return image;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, ShareActivity.class);
            // ShareActivity receives the file path under the "frameLayout" key.
            intent.putExtra("frameLayout", images.get(position).getPath());
            startActivity(intent);
        });
        setContentView(grid);
    }
}
