/*
 * Square-frame editor that reuses LandscapeActivity unchanged apart from its panel settings.
 */
package com.evrorex.wildanimalphotoframes.Activity;

/**
 * Editor for the square frames (frame21-40): LandscapeActivity with its own 20 frames and the keys
 * that FramesActivity uses for them.
 */
public class SquareActivity extends LandscapeActivity {

    public SquareActivity() {
        // Set in the constructor, after the parent's field initializers and before onCreate, so
        // buildPanelFrames sees frameIds 20-39 and these keys.
        firstFrame = 20;
        lockedPositions = new int[]{0, 5, 8, 13, 16};
        lockKeys = new String[]{"frame_twentyValue", "frame_twentyfiveValue",
                "frame_twentyeightValue", "frame_thirtythreeValue", "frame_thirtysixValue"};
    }
}
