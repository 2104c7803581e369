/*
 * Builds the launcher activity under Robolectric, clicks its two buttons in turn and checks,
 * through the shadow's record of started intents, that each click launched the matching grid
 * activity.
 */
package com.evrorex.wildanimalphotoframes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.evrorex.wildanimalphotoframes.Activity.BackgroundsActivity;
import com.evrorex.wildanimalphotoframes.Activity.FramesActivity;
import com.evrorex.wildanimalphotoframes.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher opens the frames grid and the backgrounds grid. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonsStartTheTwoGrids() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.frames_btn).performClick();
        assertEquals(FramesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // getNextStartedActivity removes the intent it returns, so this check sees the intent from
        // the second click rather than the frames one again.
        activity.findViewById(R.id.backgrounds_btn).performClick();
        assertEquals(BackgroundsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
