/*
 * Builds, persists and reloads the collage layouts, kept as one serialized object in the
 * app-private file "FramesList". load reads that file and merges the saved non-built-in layouts
 * into a freshly built default list, or uses the defaults alone when the read fails. It then
 * writes the result back, so every load also rewrites the file. loadForCategory narrows a loaded
 * list to layouts with one categoryId. load and save are synchronized on the single shared
 * instance.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.collage;

import android.content.Context;
import android.text.TextUtils;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class CollageLayoutRepository {

    /**
     * The lazily created instance returned by getInstance.
     */
    private static CollageLayoutRepository instance;

    private CollageLayoutRepository() {
    }

    public static CollageLayoutRepository getInstance() {
        if (instance == null) {
            instance = new CollageLayoutRepository();
        }
        return instance;
    }

    /**
     * Fills layouts with the built-in templates and adds them all to groups as one category titled
     * Grid. Cell rectangles are in the same units as the layout's width and height. The digit
     * string is the preview resource id that loadThumbnail hands to Glide. In every built-in
     * layout the last argument, categoryId, equals its number of cells.
     */
    private void addDefaultLayouts(ArrayList<CollageLayout> layouts, ArrayList<CollageCategory> groups) {

        ArrayList<CollageCell> cells;

        int cat = 1;

        // 1 cell
        cells = new ArrayList<>();
        // These single-cell layouts use mipmap 0 for the cell preview, and the cell fills the
        // whole layout.
        cells.add(new CollageCell(0f, 0f, 450f, 450f, 0));
        layouts.add(new CollageLayout(2, cells, null,"2131689577", 450f, 450f, cat));
        cells = new ArrayList<>();
        cells.add(new CollageCell(0f, 0f, 450f, 600f, 0));
        layouts.add(new CollageLayout(1, cells, null, "2131689581", 450f, 600f, cat));

        cells = new ArrayList<>();
        cells.add(new CollageCell(0f, 0f, 0f, 0f, 0));
        layouts.add(new CollageLayout(0, cells, null, "2131689582", 300f, 600f, cat));

        cells = new ArrayList<>();
        // Four 225x225 quarters tile the 450x450 layout.
        cells.add(new CollageCell(0f, 0f, 225f, 225f, R.mipmap.pre_layout4_1));
        cells.add(new CollageCell(225f, 0f, 225f, 225f,  R.mipmap.pre_layout4_2));
        cells.add(new CollageCell(225F, 225f, 225f, 225f,  R.mipmap.pre_layout4_3));
        cells.add(new CollageCell(0f, 225f, 225f, 225f,  R.mipmap.pre_layout4_4));
        layouts.add(new CollageLayout(3, cells, null, "2131689583", 450f, 450f, 4));

        cells = new ArrayList<>();
        // Two 450x300 cells are stacked to fill the 450x600 layout.
        cells.add(new CollageCell(0f, 0f, 450f, 300f,  R.mipmap.pre_layout5_1));
        cells.add(new CollageCell(0f, 300f, 450f, 300f, R.mipmap.pre_layout5_2));
        layouts.add(new CollageLayout(4, cells, null, "2131689584", 450f, 600f, 2));

        cells = new ArrayList<>();
        cells.add(new CollageCell(0f, 0f, 300f, 450f, R.mipmap.pre_layout6_1));
        cells.add(new CollageCell(300f, 0f, 300f, 450f, R.mipmap.pre_layout6_2));
        layouts.add(new CollageLayout(5, cells, null, "2131689585", 600f, 450f, 2));

        cells = new ArrayList<>();
        // A 3x3 grid of 150x150 cells fills the 450x450 layout.
        cells.add(new CollageCell(0f, 0f, 150f, 150f, R.mipmap.pre_layout7_1));
        cells.add(new CollageCell(150f, 0f, 150f, 150f, R.mipmap.pre_layout7_2));
        cells.add(new CollageCell(300f, 0f, 150f, 150f, R.mipmap.pre_layout7_3));
        cells.add(new CollageCell(0, 150f, 150f, 150f, R.mipmap.pre_layout7_4));
        cells.add(new CollageCell(150f, 150f, 150f, 150f, R.mipmap.pre_layout7_5));
        cells.add(new CollageCell(300f, 150f, 150f, 150f, R.mipmap.pre_layout7_6));
        cells.add(new CollageCell(0, 300f, 150f, 150f, R.mipmap.pre_layout7_7));
        cells.add(new CollageCell(150f, 300f, 150f, 150f, R.mipmap.pre_layout7_8));
        cells.add(new CollageCell(300f, 300f, 150f, 150f, R.mipmap.pre_layout7_9));
        layouts.add(new CollageLayout(6, cells, null,"2131689586", 450f, 450f, 9));

        cells = new ArrayList<>();
        cells.add(new CollageCell(0f, 0f, 150f, 450f, R.mipmap.pre_layout8_1));
        cells.add(new CollageCell(150f, 0f, 150f, 450f,  R.mipmap.pre_layout8_2));
        cells.add(new CollageCell(300f, 0f, 150f, 450f,  R.mipmap.pre_layout8_3));
        layouts.add(new CollageLayout(6, cells, null, "2131689587", 450f, 450f, 3));


        cells = new ArrayList<>();
        // One 300x300 cell sits top-left, with five 150x150 cells wrapped around its right and
        // bottom edges.
        cells.add(new CollageCell(0f, 0f, 300f, 300f,  R.mipmap.pre_layout9_1));
        cells.add(new CollageCell(300f, 0f, 150f, 150f,  R.mipmap.pre_layout9_2));
        cells.add(new CollageCell(300f, 150f, 150f, 150f,  R.mipmap.pre_layout9_3));
        cells.add(new CollageCell(300f, 300f, 150f, 150f,  R.mipmap.pre_layout9_4));
        cells.add(new CollageCell(150f, 300f, 150f, 150f, R.mipmap.pre_layout9_5));
        cells.add(new CollageCell(0f, 300f, 150f, 150f, R.mipmap.pre_layout9_6));

        layouts.add(new CollageLayout(7, cells, null, "2131689588", 450f, 450f, 6));

        cells = new ArrayList<>();
        // A left column of four 225x150 cells sits beside a right column of two 225x300 cells,
        // filling 450x600.
        cells.add(new CollageCell(0, 0, 225f, 150f, R.mipmap.pre_layout10_1));
        cells.add(new CollageCell(0, 150f, 225f, 150f,  R.mipmap.pre_layout10_2));
        cells.add(new CollageCell(0, 300f, 225f, 150f,  R.mipmap.pre_layout10_3));
        cells.add(new CollageCell(0, 450f, 225f, 150f,  R.mipmap.pre_layout10_4));

        cells.add(new CollageCell(225f, 0, 225f, 300f,  R.mipmap.pre_layout10_5));
        cells.add(new CollageCell(225f, 300f, 225f, 300f,  R.mipmap.pre_layout10_6));
        layouts.add(new CollageLayout(8, cells, null, "2131689578", 450f, 600f, 6));

        cells = new ArrayList<>();
        // Four 300x150 and 150x300 cells turn around a central 150x150 cell, covering the 450x450
        // square.
        cells.add(new CollageCell(0, 0, 300f, 150f,  R.mipmap.pre_layout11_1));
        cells.add(new CollageCell(300f, 0, 150f, 300f,  R.mipmap.pre_layout11_2));
        cells.add(new CollageCell(150f, 300f, 300f, 150f,  R.mipmap.pre_layout11_3));
        cells.add(new CollageCell(0, 150f, 150f, 300f,  R.mipmap.pre_layout11_4));
        cells.add(new CollageCell(150f, 150f, 150f, 150f,  R.mipmap.pre_layout11_5));
        layouts.add(new CollageLayout(9, cells, null, "2131689579", 450f, 450f, 5));

        cells = new ArrayList<>();
        // Two 150x150 cells sit top-left, with a 300x300 cell below them and a 150x450 cell down
        // the right edge.
        cells.add(new CollageCell(0, 0, 150f, 150f,  R.mipmap.pre_layout12_1));
        cells.add(new CollageCell(150f, 0, 150f, 150f,  R.mipmap.pre_layout12_2));
        cells.add(new CollageCell(300f, 0, 150f, 450f,  R.mipmap.pre_layout12_3));
        cells.add(new CollageCell(0, 150f, 300f, 300f,  R.mipmap.pre_layout12_4));
        layouts.add(new CollageLayout(10, cells, null, "2131689580", 450f, 450f, 4));

        // The category holds this same layouts list, so anything later prepended to it, as
        // mergeWithDefaults does, shows up in the Grid group.
        groups.add(new CollageCategory("Grid", layouts));
    }

    /**
     * Builds new objects on each call, so callers may change the result without touching other
     * lists.
     */
    private CollageGroupList createDefaultList(Context context) {
        ArrayList<CollageCategory> groups = new ArrayList<>();
        ArrayList<CollageLayout> layouts = new ArrayList<>();
        addDefaultLayouts(layouts, groups);
        return new CollageGroupList(groups);
    }

    // drops the built-in layouts (digits-only resourceId), which are rebuilt, and prepends the
    // remaining saved layouts to the default group with the same title
    private CollageGroupList mergeWithDefaults(Context context, CollageGroupList groups) {

        CollageGroupList groupList = createDefaultList(context);

        // This list collects layouts across all saved groups and is never cleared. Each matching
        // default group therefore receives the kept layouts of this saved group and of every
        // earlier one.
        ArrayList<CollageLayout> layouts = new ArrayList<> ();
        ArrayList<CollageLayout> layouts2;
        ArrayList<CollageCategory> cgroups = groups.groups;

        int i,j,k;

        for (i = 0; i < cgroups.size(); i++) {

            layouts2 = (ArrayList<CollageLayout>) cgroups.get(i).layouts;
            layouts.addAll(layouts2);

            // The loop walks the saved group's own list while removing from the copy, so removals
            // do not shift its indices. CollageLayout defines no equals, so remove drops that
            // exact object.
            for (j = 0; j < layouts2.size(); j++) {
                CollageLayout l = layouts2.get(j);
                if (TextUtils.isDigitsOnly(l.resourceId))
                {
                    layouts.remove(l);
                }
            }

            // Only the first default group with the same title receives the layouts, and they go
            // to the front. Example: a saved Grid with the built-ins plus one user layout makes
            // that user layout first, followed by the rebuilt built-ins. A saved group whose title
            // matches no default group is dropped.
            for (k = 0; k < groupList.groups.size(); k++) {
               if (groupList.groups.get(k).title.equals(groups.groups.get(i).title)) {
                   groupList.groups.get(k).layouts.addAll(0, layouts);
                   break;
               }
            }
        }

        return groupList;
    }

    /**
     * Each call reads the file and returns a newly built list, so changes to an earlier result are
     * not shared.
     */
    public synchronized CollageGroupList load(Context context) {

        CollageGroupList groups = null;

        try (FileInputStream fis = context.openFileInput("FramesList");
             ObjectInputStream is = new ObjectInputStream(fis)) {
            // Any IO or class-loading failure, including the file not existing yet, is only logged
            // and leaves groups null. That falls back to the defaults.
            groups = (CollageGroupList) is.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (groups == null) {
            groups = createDefaultList(context);
        } else {
            groups = mergeWithDefaults(context, groups);
        }

        // The merged result is written back so the next load starts from it.
        save(context, groups);

        return groups;
    }

    /**
     * Changes the given list in place. Each category's layouts are replaced by those whose
     * categoryId equals id, and categories left empty are removed. Example: id 2 keeps only
     * layouts 4 and 5 in Grid. The Integer categoryId is unboxed for the comparison.
     */
    private void filterByCategory(CollageGroupList groups, int id) {
        CollageCategory cat;

        ArrayList<CollageCategory> arr;
        ArrayList<CollageLayout> layouts;

        arr = new ArrayList<>();

        CollageLayout layout;

        for (int i = 0; i < groups.groups.size(); i++) {
            cat = groups.groups.get(i);
            layouts = cat.layouts;
            ArrayList<CollageLayout> items = new ArrayList<>();

            for (int j = 0; j < layouts.size(); j++) {
                layout = layouts.get(j);
                if (layout.categoryId == id) {
                    items.add(layout);
                }
            }
            cat.layouts = items;
            if (items.size() > 0) {
                arr.add(cat);
            }
        }

        groups.groups = arr;
    }

    /**
     * Only ids 1 to 9 filter; 0, negatives and 10 or more return the full list. load has already
     * saved by this point, so the file keeps every layout.
     */
    public CollageGroupList loadForCategory(Context context, int categoryId) {
        CollageGroupList groups = load(context);
        if (categoryId > 0 && categoryId < 10) {
            filterByCategory(groups, categoryId);
        }
        return groups;
    }

    /**
     * Overwrites the file in MODE_PRIVATE. A write failure is only logged, so callers get no
     * signal. Every object reachable from list must be Serializable, while transient bitmaps,
     * views and tasks are skipped.
     */
    public synchronized void save(Context context, CollageGroupList list) {
        try (FileOutputStream fos = context.openFileOutput("FramesList", Context.MODE_PRIVATE);
             ObjectOutputStream os = new ObjectOutputStream(fos)) {
            os.writeObject(list);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
