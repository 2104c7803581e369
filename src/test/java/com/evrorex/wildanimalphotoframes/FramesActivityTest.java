/*
 * Covers the frames grid of 60 frames, 20 of each type: which cells are locked, cell sizes by
 * type, which editor an open frame starts, what happens to a locked frame offline, without an ad
 * or after a reward, the interstitial and back behaviour, and the banner. Lock flags are seeded
 * through store() before open(), since the grid reads them when it binds.
 */
package com.evrorex.wildanimalphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrorex.wildanimalphotoframes.Activity.FramesActivity;
import com.evrorex.wildanimalphotoframes.Activity.LandscapeActivity;
import com.evrorex.wildanimalphotoframes.Activity.PortraitActivity;
import com.evrorex.wildanimalphotoframes.Activity.SquareActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import helper.AppData;

/** The frames grid: its cells and locks, taps on open and locked frames, back and the banner. */
public class FramesActivityTest extends AppTest {

    /**
     * Zero-based positions locked by default, five in each block of 20.
     */
    static final List<Integer> LOCKED = Arrays.asList(1, 4, 9, 12, 17, 20, 25, 28, 33, 36, 41, 44, 49, 52, 57);

    FramesActivity activity;
    RecyclerView grid;

    void open() {
        activity = Robolectric.buildActivity(FramesActivity.class).setup().get();
        grid = activity.findViewById(R.id.recycler_view);
        settle();
    }

    /**
     * Typed as the grid's own holder, so the tests can reach its inner layout, photo and overlay.
     */
    FramesActivity.FrameAdapter.FrameViewHolder cell(int position) {
        return holderAt(grid, position);
    }

    @Test
    public void listsSixtyFramesSizedByTypeWithFifteenLocked() throws Exception {
        // Storing false unlocks position 4 in advance, so it is the one default-locked cell
        // without an overlay.
        store("frame_fourValue", false);
        open();

        assertEquals(60, grid.getAdapter().getItemCount());
        for (int i = 0; i < 60; i++) {
            assertEquals("position " + i, LOCKED.contains(i) && i != 4, overlayShown(grid, i));
        }
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Cell heights by type for a half-width cell: width 480 gives 160, 240 and 320.
        int[] heights = {width / 3, width / 2, width / 2 + width / 6};
        for (int type = 0; type < 3; type++) {
            // Positions 0, 20 and 40 are the first cells of types 0, 1 and 2.
            ViewGroup.LayoutParams size = cell(type * 20).innerLayout.getLayoutParams();
            assertEquals(width / 2, size.width);
            assertEquals(heights[type], size.height);
        }
        assertShows(cell(0).photo, R.drawable.frame1);
    }

    @Test
    public void openFrameOpensTheEditorOfItsType() {
        // Unlocking position 1 makes it open, so positions 1, 21 and 45 each open an editor of its
        // own type.
        store("frame_oneValue", false);
        open();
        Class<?>[] editors = {LandscapeActivity.class, SquareActivity.class, PortraitActivity.class};
        int[] positions = {1, 21, 45};
        for (int type = 0; type < 3; type++) {
            // A tap records the type and the overall position in the shared app state before
            // starting the editor.
            cell(positions[type]).itemView.performClick();
            assertEquals(type, AppData.selectedType);
            assertEquals(positions[type], AppData.selectedPosition);
            nextStarted(activity, editors[type]);
        }
    }

    @Test
    public void lockedFrameOfflineSaysSo() {
        goOffline();
        open();
        cell(1).itemView.performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // Offline, the tap only shows a toast and the frame stays locked.
        assertTrue(stored("frame_oneValue"));
    }

    @Test
    public void lockedFrameWithoutAdStaysLocked() {
        open();
        cell(1).itemView.performClick();
        // The ad failure is posted, so the looper must run before the toast and overlay are
        // checked.
        settle();
        assertEquals("Ad failed to load", ShadowToast.getTextOfLatestToast());
        assertTrue(stored("frame_oneValue"));
        assertEquals(View.VISIBLE, cell(1).rewardAdLayout.getVisibility());
    }

    @Test
    public void rewardUnlocksTheFrameAndOpensIt() {
        open();
        AdRequest.fill = true;
        // Position 20 is locked and of type 1, so the reward opens the square editor and closes
        // the grid.
        cell(20).itemView.performClick();
        settle();
        assertFalse(stored("frame_twentyValue"));
        assertEquals(View.GONE, cell(20).rewardAdLayout.getVisibility());
        assertEquals(20, AppData.selectedPosition);
        nextStarted(activity, SquareActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openFrameGoesThroughLoadedInterstitial() {
        // Fill is set before open(), so the interstitial loaded at creation is ready; after it the
        // grid starts the editor and stays open.
        AdRequest.fill = true;
        open();
        cell(40).itemView.performClick();
        nextStarted(activity, PortraitActivity.class);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backFinishesAfterInterstitialOrAtOnce() {
        AdRequest.fill = true;
        open();
        // With an ad loaded, back finishes once the interstitial is done; with no ad, back
        // finishes at once.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        AdRequest.fill = false;
        open();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerFillsTheAdContainer() {
        open();
        ViewGroup container = activity.findViewById(R.id.ad_view_container);
        // The container holds exactly one child, the banner.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
    }
}
