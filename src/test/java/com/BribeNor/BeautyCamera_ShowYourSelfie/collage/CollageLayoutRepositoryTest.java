/*
 * Exercises the singleton repository's store, a private app file named "FramesList". The first
 * test covers a first load that writes the defaults, reloads that do not duplicate them, a
 * user-saved layout that stays first across reloads, and a corrupt file that gets replaced. The
 * second test filters the same default set by cell count. layoutCount sums layouts over every
 * group, so the counts hold however the layouts are split into groups.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The collage layouts kept in "FramesList". */
@RunWith(RobolectricTestRunner.class)
public class CollageLayoutRepositoryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same singleton instance serves both tests; only the file's state decides what load
     * returns.
     */
    private final CollageLayoutRepository repository = CollageLayoutRepository.getInstance();

    /**
     * Total layouts across all groups; an empty group list gives 0.
     */
    private static int layoutCount(CollageGroupList list) {
        int count = 0;
        for (CollageCategory group : list.groups)
            count += group.layouts.size();
        return count;
    }

    @Test
    public void firstLoadWritesTheDefaultsAndLaterLoadsKeepSavedLayoutsWithoutDoubling() throws Exception {
        File file = context.getFileStreamPath("FramesList");
        // Precondition: there is no saved file yet, so this load must take the path that writes
        // the defaults.
        assertFalse(file.exists());
        CollageGroupList first = repository.load(context);
        assertEquals(1, first.groups.size());
        assertEquals("Grid", first.groups.get(0).title);
        assertEquals(12, layoutCount(first));
        assertTrue(file.length() > 0);

        CollageGroupList second = repository.load(context);
        assertEquals("Grid", second.groups.get(0).title);
        assertEquals(12, layoutCount(second));

        // A saved layout (file thumbnail) stays in front of the rebuilt defaults, load after load.
        File thumb = context.getFileStreamPath("saved_thumb.png");
        // The layout is appended at the end of the group, yet after reload it is expected at index
        // 0: load puts saved layouts ahead of the rebuilt defaults. Its resourceId holds the
        // thumbnail file path.
        second.groups.get(0).layouts.add(new CollageLayout(11, new ArrayList<>(),
                null, thumb.getPath(), 450f, 450f, 1));
        repository.save(context, second);
        // Two loads in a row check that merging never adds the defaults again: 12 defaults plus 1
        // saved layout stays 13 each time.
        for (int i = 0; i < 2; i++) {
            CollageGroupList merged = repository.load(context);
            assertEquals(13, layoutCount(merged));
            assertEquals(thumb.getPath(), merged.groups.get(0).layouts.get(0).resourceId);
        }

        // An unreadable file is replaced by the defaults.
        try (FileOutputStream out = context.openFileOutput("FramesList", Context.MODE_PRIVATE)) {
            out.write("not a layout list".getBytes());
        }
        // The garbage content cannot be read as a layout list, so load falls back to the 12
        // defaults.
        assertEquals(12, layoutCount(repository.load(context)));
        // The 17-byte garbage string has been overwritten by something over 100 bytes, which shows
        // the defaults were written back to the file.
        assertTrue(file.length() > 100);
    }

    @Test
    public void loadForCategoryKeepsTheLayoutsOfOneCellCount() {
        // Pairs of {cell count, expected layouts}; the expected counts sum to 3+2+1+2+1+2+1 = 12,
        // the whole default set.
        int[][] cellCountAndLayouts = {{1, 3}, {2, 2}, {3, 1}, {4, 2}, {5, 1}, {6, 2}, {9, 1}};
        for (int[] expected : cellCountAndLayouts) {
            CollageGroupList list = repository.loadForCategory(context, expected[0]);
            assertEquals(expected[1], layoutCount(list));
            for (CollageLayout layout : list.groups.get(0).layouts) {
                assertEquals(expected[0], layout.categoryId.intValue());
                // Only multi-cell categories must have exactly that many cells; layouts in
                // category 1 are checked by category id alone.
                if (expected[0] > 1)
                    assertEquals(expected[0], layout.cells.size());
            }
        }
        // No layout has 7 cells: no group is left. Outside 1-9 every layout is kept.
        assertTrue(repository.loadForCategory(context, 7).groups.isEmpty());
        assertEquals(12, layoutCount(repository.loadForCategory(context, 0)));
    }
}
