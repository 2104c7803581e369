/*
 * Checks the backgrounds grid: which of its 25 cells show a lock overlay, that tapping an open
 * cell starts the landscape crop editor showing that background, and that a rewarded ad unlocks a
 * locked cell. Each test builds the activity through open() before touching the grid.
 */
package com.evrorex.wildanimalphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evrorex.wildanimalphotoframes.Activity.BackgroundsActivity;
import com.evrorex.wildanimalphotoframes.Activity.CropLandscapeActivity;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/** The backgrounds grid: taps on open and locked backgrounds. */
public class BackgroundsActivityTest extends AppTest {

    BackgroundsActivity activity;
    RecyclerView grid;

    void open() {
        activity = Robolectric.buildActivity(BackgroundsActivity.class).setup().get();
        grid = activity.findViewById(R.id.recycler_view);
        settle();
    }

    @Test
    public void listsTwentyFiveWithSixLocked() {
        open();
        // Zero-based positions that start locked.
        List<Integer> locked = Arrays.asList(2, 7, 10, 15, 18, 23);
        assertEquals(25, grid.getAdapter().getItemCount());
        for (int i = 0; i < 25; i++) {
            assertEquals("position " + i, locked.contains(i), overlayShown(grid, i));
        }
    }

    @Test
    public void openBackgroundOpensTheEditorShowingIt() throws Exception {
        open();
        // Position 3 is the fourth background, so the editor is expected to show bg4.
        holderAt(grid, 3).itemView.performClick();
        Intent editor = nextStarted(activity, CropLandscapeActivity.class);

        // The editor is built from the intent the grid started, so the background chosen travels
        // through that intent or through the shared app state.
        CropLandscapeActivity crop = Robolectric.buildActivity(CropLandscapeActivity.class, editor).setup().get();
        assertShows(crop.findViewById(R.id.bg_frame), R.drawable.bg4);
    }

    @Test
    public void rewardUnlocksTheBackgroundAndOpensIt() {
        open();
        // Set after open(), so the reward loaded for this tap fills.
        AdRequest.fill = true;
        holderAt(grid, 7).itemView.performClick();
        settle();
        // After the reward, the position's flag is stored as false, its overlay is hidden, the
        // editor starts and the grid closes itself.
        assertFalse(stored("sevenValue"));
        assertFalse(overlayShown(grid, 7));
        nextStarted(activity, CropLandscapeActivity.class);
        assertTrue(activity.isFinishing());
    }
}
