/*
 * Reuses the PortraitActivity editor and replaces only its frames list with a 20-entry panel taken
 * from AppData.frameIds, starting at firstFrame. buildPanelFrames marks each entry locked or open
 * from keyAt and the stored preferences. PanelFrameAdapter's holders either pass a tap to the
 * inherited handler or start the rewarded-ad unlock. The unlock runs from onUserEarnedReward,
 * which sets rewardEarned, to onAdDismissedFullScreenContent, which stores the key as false and
 * rebuilds the panel. SquareActivity changes only firstFrame, lockedPositions and lockKeys, so the
 * methods here must read those fields rather than literal values.
 */
package com.evrorex.wildanimalphotoframes.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.evrorex.wildanimalphotoframes.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import helper.AppData;
import model.FrameItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor for the landscape frames (frame1-20). Photo, text, stickers, Done and the centre key
 * work as in PortraitActivity; only the frames panel differs: it lists this editor's own 20 frames,
 * locked at the positions whose keys FramesActivity uses for them.
 */
public class LandscapeActivity extends PortraitActivity {

    /** Index in AppData.frameIds of the panel's first frame. */
    int firstFrame = 0;
    /**
     * Parallel to lockKeys: lockedPositions[i] is the panel position guarded by lockKeys[i], so
     * both arrays must keep the same length and order.
     */
    int[] lockedPositions = {1, 4, 9, 12, 17};
    String[] lockKeys = {"frame_oneValue", "frame_fourValue", "frame_nineValue",
            "frame_tweleveValue", "frame_seventeenValue"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called first; afterwards the panel list and its adapter replace whatever the parent put
        // on framesRecyclerView.
        super.onCreate(savedInstanceState);
        frameList = buildPanelFrames();
        frameAdapter = new PanelFrameAdapter(getApplicationContext(), frameList);
        framesRecyclerView.setAdapter(frameAdapter);
    }

    /** A keyed frame is locked while its key is stored true, which is also its default. */
    private List<FrameItem> buildPanelFrames() {
        List<FrameItem> frames = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            String key = keyAt(i);
            // A position without a key is always open. For example, position 4 maps to
            // frame_fourValue and stays locked until that key is stored false, while position 2
            // has no key and is open.
            boolean locked = key != null && preferences.getBoolean(key, true);
            // Lock state 1 means locked and 0 means open; with firstFrame 20, position 3 takes
            // frameIds[23].
            frames.add(new FrameItem(AppData.frameIds[firstFrame + i], locked ? 1 : 0));
        }
        return frames;
    }

    /**
     * Linear search of lockedPositions that returns null for an unguarded position; keyAt(9) gives
     * frame_nineValue and keyAt(10) gives null.
     */
    private String keyAt(int position) {
        for (int i = 0; i < lockedPositions.length; i++) {
            if (lockedPositions[i] == position) {
                return lockKeys[i];
            }
        }
        return null;
    }

    public class PanelFrameAdapter extends FrameAdapter {

        public PanelFrameAdapter(Context context, List<FrameItem> frames) {
            super(context, frames);
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_items, parent, false);
            return new PanelFrameViewHolder(view);
        }

        public class PanelFrameViewHolder extends FrameViewHolder {

            public PanelFrameViewHolder(View view) {
                super(view);
            }

            /** An open frame is applied as in PortraitActivity; a locked one needs a reward. */
            @Override
            public void onClick(View view) {
                final int position = getAdapterPosition();
                // Open frames go straight to the inherited handler; only locked ones reach the ad
                // flow below.
                if (frameList.get(position).getLockState() != 1) {
                    super.onClick(view);
                    return;
                }
                hideMenus();
                framesVisible = false;
                // An offline tap ends here with a toast, after the menus have already been hidden.
                if (!AppData.isOnline(LandscapeActivity.this)) {
                    Toast.makeText(LandscapeActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The non-cancelable dialog blocks further taps until the load either fails or
                // succeeds, and both callbacks dismiss it.
                progressDialog = new ProgressDialog(LandscapeActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Video Ad Loading ....");
                progressDialog.show();
                RewardedAd.load(LandscapeActivity.this, getString(R.string.Admob_Rewarded_id),
                        new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                progressDialog.dismiss();
                                Toast.makeText(LandscapeActivity.this, "Ad failed to load", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onAdLoaded(@NonNull RewardedAd ad) {
                                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // The unlock waits until the ad closes with a reward earned.
                                        if (rewardEarned) {
                                            rewardEarned = false;
                                            // A position that reaches this point was locked, so
                                            // keyAt returns its key. It is stored as false before
                                            // the panel is rebuilt, so buildPanelFrames now
                                            // reports the frame as open.
                                            preferences.edit().putBoolean(keyAt(position), false).commit();
                                            frameList = buildPanelFrames();
                                            // Passing the rebuilt list refreshes the lock marks,
                                            // and the unlocked frame is then loaded into the
                                            // editor's frame image.
                                            setFrames(frameList);
                                            Glide.with(getApplicationContext()).load(frameList.get(position).getResId())
                                                    .placeholder(R.mipmap.ic_launcher)
                                                    .error(R.mipmap.ic_launcher)
                                                    .into(LandscapeActivity.this.frameImage);
                                        }
                                        // Runs whether or not a reward was earned, so the frames
                                        // panel closes after any ad.
                                        framesVisible = false;
                                        framesLayout.setVisibility(View.GONE);
                                    }
                                });
                                progressDialog.dismiss();
                                ad.show(LandscapeActivity.this, new OnUserEarnedRewardListener() {
                                    @Override
                                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                        // Only records the reward; the unlock itself waits for the
                                        // dismiss callback above.
                                        rewardEarned = true;
                                        Toast.makeText(LandscapeActivity.this, "Frame Unlocked Successfully", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
            }
        }
    }
}
