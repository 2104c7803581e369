/*
 * Shows a two-column staggered grid of 60 photo frames, fifteen of which start locked and open an
 * editor screen only after a rewarded video ad reports an earned reward. Lock state is stored in
 * private SharedPreferences as one boolean per lockable position. onCreate, onResume and the
 * reward-dismissal callback each turn those booleans into frameValues (1 locked, 0 open), and
 * buildFrameList pairs each value with a drawable and a group number that the inner FrameAdapter
 * uses to size the cell. A tap records the choice in static AppData fields, then routes on
 * getLockState() and getType() to LandscapeActivity, SquareActivity or PortraitActivity. When
 * online, a banner fills the ad container, and an interstitial loaded once in onCreate is shown
 * before the editor opens or before leaving by back, with its dismissal callback finishing that
 * navigation.
 */
package com.evrorex.wildanimalphotoframes.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evrorex.wildanimalphotoframes.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import helper.AppData;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that owns the frame list, the lock flags and all ad objects. The inner adapter and view
 * holder are non-static inner classes, so they read and replace these fields directly rather than
 * holding copies.
 */
public class FramesActivity extends AppCompatActivity {

    /**
     * Current list shown by the adapter. getItemCount, getItemViewType, onBindViewHolder and
     * onClick all index into this field, so replacing it through setFrames changes what every
     * later bind and tap sees.
     */
    List<model.FrameItem> frames;
    RecyclerView recyclerView;

    /**
     * Created once in onCreate and reused. onResume, setFrames and the reward-dismissal callback
     * all call notifyDataSetChanged on it, so they rely on onCreate having run first.
     */
    FrameAdapter adapter;
    /**
     * Screen size in pixels, captured once in onCreate and passed to the adapter. Only the width
     * is used when the cells are sized.
     */
    int screenWidth;
    int screenHeight;

    /**
     * Holds one boolean per lockable frame position, where true means locked. It is assigned in
     * onCreate and read again in onResume and after a reward, so those paths depend on onCreate
     * having set it.
     */
    SharedPreferences prefs;
    /**
     * Container that receives the banner AdView. Its measured width also drives the adaptive
     * banner size in getAdSize.
     */
    private FrameLayout adContainer;

    /**
     * Works out an anchored adaptive banner size that matches the width of the ad container in
     * density-independent pixels. The result depends on adContainer having been laid out, which is
     * why onCreate calls loadBannerAd through adContainer.post.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        // Display metrics supply both the pixel density and the full screen width used as a
        // fallback below.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Width in raw pixels. It is still 0 if this runs before the container has gone through
        // layout.
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            // Fallback used when the container has no width yet, so the banner still gets a usable
            // width instead of 0.
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp, truncating toward zero. For example, a 1080 px width at a density
        // of 2.75 gives 1080 / 2.75 = 392.7, which becomes 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        // The returned size fixes the width and lets the ads SDK choose a height for the current
        // orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }

    //now empty list
    ArrayList<Integer> frameValues = new ArrayList<>();

    /**
     * Sets up the action bar, captures the screen size, starts ad loading when online, derives
     * lock flags from preferences and attaches the grid adapter. The flags must be filled before
     * buildFrameList runs, because that method reads all 60 entries of frameValues by index.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or the container and
        // RecyclerView lookups would return null.
        setContentView(R.layout.activity_frames);

        // Assumes the theme provides an action bar. The up arrow enabled here is handled in
        // onOptionsItemSelected, which sends it through onBackPressed.
        getSupportActionBar().setTitle("Wild Animal Frames");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Screen size is read once here. The adapter keeps its own copy, so a later size change is
        // not reflected in cell dimensions.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // Banner Ads
        adContainer = findViewById(R.id.ad_view_container);
        // Ads are requested only when AppData reports a connection. Offline, interstitialAd stays
        // null, so taps and back presses take their no-ad branches.
        if (AppData.isOnline(FramesActivity.this)) {
            // This is the only place the interstitial is loaded. Once it is shown or fails, the
            // field becomes null and later taps in this activity open the editor directly.
            loadInterstitialAd();
            // Posting defers the banner load until after the container is laid out, so getAdSize
            // can usually read a real width rather than 0.
            adContainer.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            loadBannerAd();
                        }
                    });
        }

        //preferences that saves which frames unlocked and which did not unlocked
        prefs = getSharedPreferences("com.evrorex.wildanimalphotoframes", MODE_PRIVATE);

        // Clearing first keeps the list at exactly 60 entries, matching the indexes 0 to 59 that
        // buildFrameList reads.
        frameValues.clear();

        // Builds one flag per frame position, 0 to 59. Fifteen positions (1, 4, 9, 12, 17, 20, 25,
        // 28, 33, 36, 41, 44, 49, 52, 57) are lockable and each maps to its own preference key.
        // Every other position always gets 0.
        for (int i = 0; i < 60; i++) {
            if (i == 1) {
                // A missing key reads as true, so a lockable frame is locked (flag 1) until the
                // reward flow writes false for it. On a fresh install, all fifteen show the
                // overlay.
                Boolean answer = prefs.getBoolean("frame_oneValue", true);
                Log.e("vlaue", "frame_oneValue : " + answer);
                if (answer) {
                    frameValues.add(1);
                } else {
                    frameValues.add(0);
                }
            } else if (i == 4) {
                Boolean answer = prefs.getBoolean("frame_fourValue", true);
                Log.e("vlaue", "frame_fourValue : " + answer);
                if (answer) {
                    frameValues.add(1);
                } else {
                    frameValues.add(0);
                }
            } else if (i == 9) {
                Boolean answer = prefs.getBoolean("frame_nineValue", true);
                Log.e("vlaue", "frame_nineValue : " + answer);
                if (answer) {
                    frameValues.add(1);
                } else {
                    frameValues.add(0);
                }
            } else if (i == 12) {
                Boolean answer = prefs.getBoolean("frame_tweleveValue", true);
                Log.e("vlaue", "frame_tweleveValue : " + answer);
                if (answer) {
                    frameValues.add(1);
                } else {
                    frameValues.add(0);
                }
            } else if (i == 17) {
                Boolean answer = prefs.getBoolean("frame_seventeenValue", true);
                Log.e("vlaue", "frame_seventeenValue : " + answer);
                if (answer) {
                    frameValues.add(1);
                } else {
                    frameValues.add(0);
                }
            } else if (i == 20) {
                Boolean answer = prefs.getBoolean("frame_twentyValue", true);
                Log.e("vlaue", "frame_twentyValue : " + answer);
                if (answer) {
                    frameValues.add(1);
                } else {
                    frameValues.add(0);
                }
            } else if (i == 25) {
                Boolean answer = prefs.getBoolean("frame_twentyfiveValue", true);
                Log.e("vlaue", "frame_twentyfiveValue : " + answer);
                if (answer) {
                    frameValues.add(1);
                } else {
                    frameValues.add(0);
                }
            } else if (i == 28) {
                Boolean answer = prefs.getBoolean("frame_twentyeightValue", true);
                Log.e("vlaue", "frame_twentyeightValue : " + answer);
                if (answer) {
                    frameValues.add(1);
                } else {
                    frameValues.add(0);
                }
            } else if (i == 33) {
                Boolean answer = prefs.getBoolean("frame_thirtythreeValue", true);
                Log.e("vlaue", "frame_thirtythreeValue : " + answer);
                if (answer) {
                    frameValues.add(1);
                } else {
                    frameValues.add(0);
                }
            } else if (i == 36) {
                Boolean answer = prefs.getBoolean("frame_thirtysixValue", true);
                Log.e("vlaue", "frame_thirtysixValue : " + answer);
                if (answer) {
                    frameValues.add(1);
                } else {
                    frameValues.add(0);
                }
            } else if (i == 41) {
                Boolean answer = prefs.getBoolean("frame_fourtyoneValue", true);
                Log.e("vlaue", "frame_fourtyoneValue : " + answer);
                if (answer) {
                    frameValues.add(1);
                } else {
                    frameValues.add(0);
                }
            } else if (i == 44) {
                Boolean answer = prefs.getBoolean("frame_fourtyfourValue", true);
                Log.e("vlaue", "frame_fourtyfourValue : " + answer);
                if (answer) {
                    frameValues.add(1);
                } else {
                    frameValues.add(0);
                }
            } else if (i == 49) {
                Boolean answer = prefs.getBoolean("frame_fourtynineValue", true);
                Log.e("vlaue", "frame_fourtynineValue : " + answer);
                if (answer) {
                    frameValues.add(1);
                } else {
                    frameValues.add(0);
                }
            } else if (i == 52) {
                Boolean answer = prefs.getBoolean("frame_fiftytwoValue", true);
                Log.e("vlaue", "frame_fiftytwoValue : " + answer);
                if (answer) {
                    frameValues.add(1);
                } else {
                    frameValues.add(0);
                }
            } else if (i == 57) {
                Boolean answer = prefs.getBoolean("frame_fiftysevenValue", true);
                Log.e("vlaue", "frame_fiftysevenValue : " + answer);
                if (answer) {
                    frameValues.add(1);
                } else {
                    frameValues.add(0);
                }
            } else {
                // Positions without a preference key are always unlocked.
                frameValues.add(0);
            }
        }

        // The grid that shows the frames. Its adapter and layout manager are set below.
        recyclerView = findViewById(R.id.recycler_view);

        recyclerView.setHasFixedSize(true);
        // Two vertical columns. Cells of different heights (see onBindViewHolder) pack without the
        // row alignment that a plain grid would force.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Must run after the flag loop above, since each list entry takes frameValues.get(i) for
        // its own index.
        frames = buildFrameList(); // build initial list of frames ( only frames data )

        // The adapter receives the screen size captured above and reads the frames field directly,
        // not through a constructor argument.
        adapter = new FrameAdapter(FramesActivity.this, screenWidth, screenHeight);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds a new 60-item list in which position i uses drawable frame(i+1) and flag
     * frameValues.get(i). It throws IndexOutOfBoundsException if frameValues holds fewer than 60
     * entries, so every caller fills that list first.
     */
    private List<model.FrameItem> buildFrameList() {

        // A new list on every call, so the result can replace the frames field without changing a
        // list the adapter was already reading.
        List<model.FrameItem> frames = new ArrayList<>();

        // The middle argument is 0 for positions 0 to 19, 1 for 20 to 39 and 2 for 40 to 59. The
        // adapter's getType() cases 0, 1 and 2 give these groups different cell heights and editor
        // screens.
        frames.add(new model.FrameItem(R.drawable.frame1, 0, frameValues.get(0)));
        frames.add(new model.FrameItem(R.drawable.frame2, 0, frameValues.get(1)));
        frames.add(new model.FrameItem(R.drawable.frame3, 0, frameValues.get(2)));
        frames.add(new model.FrameItem(R.drawable.frame4, 0, frameValues.get(3)));
        frames.add(new model.FrameItem(R.drawable.frame5, 0, frameValues.get(4)));
        frames.add(new model.FrameItem(R.drawable.frame6, 0, frameValues.get(5)));
        frames.add(new model.FrameItem(R.drawable.frame7, 0, frameValues.get(6)));
        frames.add(new model.FrameItem(R.drawable.frame8, 0, frameValues.get(7)));
        frames.add(new model.FrameItem(R.drawable.frame9, 0, frameValues.get(8)));

        frames.add(new model.FrameItem(R.drawable.frame10, 0, frameValues.get(9)));

        frames.add(new model.FrameItem(R.drawable.frame11, 0, frameValues.get(10)));
        frames.add(new model.FrameItem(R.drawable.frame12, 0, frameValues.get(11)));
        frames.add(new model.FrameItem(R.drawable.frame13, 0, frameValues.get(12)));
        frames.add(new model.FrameItem(R.drawable.frame14, 0, frameValues.get(13)));
        frames.add(new model.FrameItem(R.drawable.frame15, 0, frameValues.get(14)));
        frames.add(new model.FrameItem(R.drawable.frame16, 0, frameValues.get(15)));

        frames.add(new model.FrameItem(R.drawable.frame17, 0, frameValues.get(16)));
        frames.add(new model.FrameItem(R.drawable.frame18, 0, frameValues.get(17)));
        frames.add(new model.FrameItem(R.drawable.frame19, 0, frameValues.get(18)));

        frames.add(new model.FrameItem(R.drawable.frame20, 0, frameValues.get(19)));

        // From here to position 39, the group number is 1. Cells in this group are square, and a
        // tap opens SquareActivity.
        frames.add(new model.FrameItem(R.drawable.frame21, 1, frameValues.get(20)));
        frames.add(new model.FrameItem(R.drawable.frame22, 1, frameValues.get(21)));
        frames.add(new model.FrameItem(R.drawable.frame23, 1, frameValues.get(22)));
        frames.add(new model.FrameItem(R.drawable.frame24, 1, frameValues.get(23)));
        frames.add(new model.FrameItem(R.drawable.frame25, 1, frameValues.get(24)));

        frames.add(new model.FrameItem(R.drawable.frame26, 1, frameValues.get(25)));

        frames.add(new model.FrameItem(R.drawable.frame27, 1, frameValues.get(26)));
        frames.add(new model.FrameItem(R.drawable.frame28, 1, frameValues.get(27)));

        frames.add(new model.FrameItem(R.drawable.frame29, 1, frameValues.get(28)));

        frames.add(new model.FrameItem(R.drawable.frame30, 1, frameValues.get(29)));
        frames.add(new model.FrameItem(R.drawable.frame31, 1, frameValues.get(30)));

        frames.add(new model.FrameItem(R.drawable.frame32, 1, frameValues.get(31)));
        frames.add(new model.FrameItem(R.drawable.frame33, 1, frameValues.get(32)));
        frames.add(new model.FrameItem(R.drawable.frame34, 1, frameValues.get(33)));

        frames.add(new model.FrameItem(R.drawable.frame35, 1, frameValues.get(34)));
        frames.add(new model.FrameItem(R.drawable.frame36, 1, frameValues.get(35)));

        frames.add(new model.FrameItem(R.drawable.frame37, 1, frameValues.get(36)));
        frames.add(new model.FrameItem(R.drawable.frame38, 1, frameValues.get(37)));
        frames.add(new model.FrameItem(R.drawable.frame39, 1, frameValues.get(38)));

        frames.add(new model.FrameItem(R.drawable.frame40, 1, frameValues.get(39)));

        // From here to position 59, the group number is 2. Cells in this group are the tallest,
        // and a tap falls to the PortraitActivity branch.
        frames.add(new model.FrameItem(R.drawable.frame41, 2, frameValues.get(40)));
        frames.add(new model.FrameItem(R.drawable.frame42, 2, frameValues.get(41)));
        frames.add(new model.FrameItem(R.drawable.frame43, 2, frameValues.get(42)));
        frames.add(new model.FrameItem(R.drawable.frame44, 2, frameValues.get(43)));
        frames.add(new model.FrameItem(R.drawable.frame45, 2, frameValues.get(44)));
        frames.add(new model.FrameItem(R.drawable.frame46, 2, frameValues.get(45)));

        frames.add(new model.FrameItem(R.drawable.frame47, 2, frameValues.get(46)));
        frames.add(new model.FrameItem(R.drawable.frame48, 2, frameValues.get(47)));
        frames.add(new model.FrameItem(R.drawable.frame49, 2, frameValues.get(48)));

        frames.add(new model.FrameItem(R.drawable.frame50, 2, frameValues.get(49)));

        frames.add(new model.FrameItem(R.drawable.frame51, 2, frameValues.get(50)));
        frames.add(new model.FrameItem(R.drawable.frame52, 2, frameValues.get(51)));

        frames.add(new model.FrameItem(R.drawable.frame53, 2, frameValues.get(52)));
        frames.add(new model.FrameItem(R.drawable.frame54, 2, frameValues.get(53)));
        frames.add(new model.FrameItem(R.drawable.frame55, 2, frameValues.get(54)));

        frames.add(new model.FrameItem(R.drawable.frame56, 2, frameValues.get(55)));
        frames.add(new model.FrameItem(R.drawable.frame57, 2, frameValues.get(56)));

        frames.add(new model.FrameItem(R.drawable.frame58, 2, frameValues.get(57)));
        frames.add(new model.FrameItem(R.drawable.frame59, 2, frameValues.get(58)));
        frames.add(new model.FrameItem(R.drawable.frame60, 2, frameValues.get(59)));

        // Callers assign the result to the frames field, either directly or through setFrames.
        return frames;
    }

    /**
     * Creates a new banner for each call and places it in the container. It is only called from
     * the Runnable posted in onCreate.
     */
    private void loadBannerAd() {
        AdView bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.Admob_Banner_id));
        // Clears any earlier child, so the container never holds more than the one banner added
        // next.
        adContainer.removeAllViews();
        adContainer.addView(bannerAd);
        // The size is computed after the view is added, from the container's current width. The ad
        // unit and the size are both set before loadAd.
        AdSize adSize = getAdSize();
        bannerAd.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous. The banner fills in when the SDK returns an ad, and no load
        // callbacks are attached here.
        bannerAd.loadAd(adRequest);
    }


    /**
     * Binds each frame to one shared item layout, sizes the cell from its group number and shows
     * or hides the lock overlay from its flag. It reads the activity's frames field on every call,
     * so setFrames followed by a notify is enough to refresh it.
     */
    public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private int screenWidth;
        private int screenHeight;

        /**
         * Keeps the context for Glide and copies the screen size. Only screenWidth is used in the
         * sizing below.
         */
        public FrameAdapter(Context context, int width, int height) {
            this.context = context;
            screenWidth = width;
            screenHeight = height;

        }

        /**
         * The view type is the frame's group number, so the RecyclerView hands onBindViewHolder
         * holders whose getItemViewType() is 0, 1 or 2.
         */
        @Override
        public int getItemViewType(int position) {
            return frames.get(position).getType();
        }

        /**
         * Always 60 after buildFrameList, since that method adds exactly sixty entries.
         */
        @Override
        public int getItemCount() {
            return frames.size();
        }

        /**
         * Sets the width of both the inner layout and the overlay to half the screen, with a
         * height that depends on the group. The overlay is hidden when the lock flag is 0 and
         * shown otherwise, and the frame image loads through Glide. A view type outside 0 to 2
         * matches no case, so nothing is bound.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Switching on the holder's type works because onCreateViewHolder received the same
            // value from getItemViewType for this position.
            switch (holder.getItemViewType()) {
                case 0:
                    FrameAdapter.FrameViewHolder frameViewHolder = (FrameAdapter.FrameViewHolder) holder;

                    // Group 0 cells are wider than tall. For a 1080 px screen, they are 540 px
                    // wide and 1080 / 3 = 360 px high.
                    frameViewHolder.innerLayout.getLayoutParams().width = screenWidth / 2;
                    frameViewHolder.innerLayout.getLayoutParams().height = screenWidth / 3;

                    // Frames with getLockState() 0 hide the overlay, and any other value shows it.
                    if (frames.get(position).getLockState() == 0) {
                        // The overlay gets the same size as the inner layout in both branches, so
                        // it fully covers the frame whenever it is visible.
                        frameViewHolder.rewardAdLayout.getLayoutParams().width = screenWidth / 2;
                        frameViewHolder.rewardAdLayout.getLayoutParams().height = screenWidth / 3;
                        // GONE also takes the overlay out of layout. Because holders are recycled,
                        // both branches must set visibility, or a reused holder could keep the
                        // previous frame's overlay state.
                        frameViewHolder.rewardAdLayout.setVisibility(View.GONE);
                    } else {
                        frameViewHolder.rewardAdLayout.getLayoutParams().width = screenWidth / 2;
                        frameViewHolder.rewardAdLayout.getLayoutParams().height = screenWidth / 3;
                        frameViewHolder.rewardAdLayout.setVisibility(View.VISIBLE);
                    }

                    // Loads the drawable resource asynchronously into the photo view. The launcher
                    // icon is shown while loading and also if the load fails.
                    Glide.with(context).load(frames.get(position).getResId()).placeholder(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher).into(frameViewHolder.photo);

                    break;
                case 1:
                    FrameAdapter.FrameViewHolder frameViewHolder1 = (FrameAdapter.FrameViewHolder) holder;
                    // Group 1 cells are square. On a 1080 px screen, they are 540 by 540 px.
                    frameViewHolder1.innerLayout.getLayoutParams().width = screenWidth / 2;
                    frameViewHolder1.innerLayout.getLayoutParams().height = screenWidth / 2;

                    // The same overlay rule as group 0, using the square size.
                    if (frames.get(position).getLockState() == 0) {
                        frameViewHolder1.rewardAdLayout.getLayoutParams().width = screenWidth / 2;
                        frameViewHolder1.rewardAdLayout.getLayoutParams().height = screenWidth / 2;
                        frameViewHolder1.rewardAdLayout.setVisibility(View.GONE);
                    } else {
                        frameViewHolder1.rewardAdLayout.getLayoutParams().width = screenWidth / 2;
                        frameViewHolder1.rewardAdLayout.getLayoutParams().height = screenWidth / 2;
                        frameViewHolder1.rewardAdLayout.setVisibility(View.VISIBLE);
                    }


                    Glide.with(context).load(frames.get(position).getResId()).placeholder(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher).into(frameViewHolder1.photo);
                    break;
                case 2:
                    FrameAdapter.FrameViewHolder frameViewHolder2 = (FrameAdapter.FrameViewHolder) holder;
                    frameViewHolder2.innerLayout.getLayoutParams().width = screenWidth / 2;
                    // Group 2 cells are taller than wide. On a 1080 px screen, the height is 540 +
                    // 180 = 720 px, with each term truncated on its own by integer division.
                    frameViewHolder2.innerLayout.getLayoutParams().height = (screenWidth / 2) + (screenWidth / 6);

                    if (frames.get(position).getLockState() == 0) {
                        frameViewHolder2.rewardAdLayout.getLayoutParams().width = screenWidth / 2;
                        frameViewHolder2.rewardAdLayout.getLayoutParams().height = (screenWidth / 2) + (screenWidth / 6);
                        frameViewHolder2.rewardAdLayout.setVisibility(View.GONE);
                    } else {
                        frameViewHolder2.rewardAdLayout.getLayoutParams().width = screenWidth / 2;
                        frameViewHolder2.rewardAdLayout.getLayoutParams().height = (screenWidth / 2) + (screenWidth / 6);
                        frameViewHolder2.rewardAdLayout.setVisibility(View.VISIBLE);
                    }



                    // The image load is the same for every group. Only the cell sizes differ
                    // between cases.
                    Glide.with(context).load(frames.get(position).getResId())
                            .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(frameViewHolder2.photo);
                    break;
            }
        }

        /**
         * Every type, including unexpected ones, inflates the same item layout. The types differ
         * only in the sizes applied later in onBindViewHolder.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            switch (type) {
                case 0:
                    // Inflating with a null parent means the item root gets no layout params from
                    // the RecyclerView here. Sizing is applied to the inner views during binding
                    // instead.
                    View view1 = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.frames_activity_frames_view, null);
                    return new FrameAdapter.FrameViewHolder(view1);
                case 1:
                    View view2 = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.frames_activity_frames_view, null);
                    return new FrameAdapter.FrameViewHolder(view2);
                case 2:
                    View view3 = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.frames_activity_frames_view, null);
                    return new FrameAdapter.FrameViewHolder(view3);
                // Reached only if getItemViewType returns a value other than 0, 1 or 2. The holder
                // is still created, but onBindViewHolder leaves it unbound.
                default:
                    View view4 = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.frames_activity_frames_view, null);
                    return new FrameAdapter.FrameViewHolder(view4);
            }

        }

        /**
         * Caches the image, the sized inner layout and the lock overlay, and handles taps on the
         * whole item. The tap is dispatched from the frame at the holder's current position.
         */
        public class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView photo;
            public RelativeLayout innerLayout, rewardAdLayout;


            public FrameViewHolder(View itemView) {
                super(itemView);
                // The listener is set on the root item view, so a tap anywhere in the cell,
                // including on a visible overlay, reaches onClick.
                itemView.setOnClickListener(this);

                // These IDs must exist in the item layout. Otherwise the fields stay null and the
                // sizing in onBindViewHolder fails.
                photo = itemView.findViewById(R.id.country_photo);
                innerLayout = itemView.findViewById(R.id.inner_lay);
                rewardAdLayout = itemView.findViewById(R.id.reward_ad_lay);

            }

            /**
             * Locked frames need a connection and a rewarded ad. Only an earned reward followed by
             * closing the ad unlocks the frame, then opens the editor and finishes this screen.
             * Unlocked frames record the selection and open the editor at once, or after the
             * interstitial closes if one is loaded, and they leave this screen on the back stack.
             */
            @Override
            public void onClick(View v) {

                // A frame counts as locked when getLockState() is 1. Locked frames go through the
                // reward flow and open an editor only after rewardEarned is true. Any other value
                // opens the editor at once.
                if(frames.get(getPosition()).getLockState()==1) {
                    // Without a connection, a locked frame only shows a toast, and no state
                    // changes.
                    if (AppData.isOnline(FramesActivity.this)) {
                        // A new, non-cancelable dialog is created on each locked tap and stored in
                        // the activity field. Every load and show outcome below dismisses it.
                        progressDialog = new ProgressDialog(FramesActivity.this);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Video Ad Loading ....");
                        progressDialog.show();

                        AdRequest adRequest = new AdRequest.Builder().build();

                        // The load runs asynchronously. Exactly one of the two callbacks below
                        // runs, on the main thread, for each tap.
                        RewardedAd.load(FramesActivity.this, getString(R.string.Admob_Rewarded_id), adRequest,
                                new RewardedAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        // On a load failure, the ad field is cleared and the user
                                        // sees a toast. rewardEarned is left unchanged, and the
                                        // frame stays locked.
                                        Log.d("FramesActivity", loadAdError.toString());
                                        rewardedAd = null;
                                        progressDialog.dismiss();
                                        Toast.makeText(FramesActivity.this, "Ad failed to load", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onAdLoaded(@NonNull RewardedAd ad) {
                                        // Storing the ad in the activity field lets the dismissal
                                        // callback below clear it after the ad closes.
                                        rewardedAd = ad;
                                        Log.d("FramesActivity", "Ad was loaded");
                                        // Registered before the call to show below, so the dismissal
                                        // that applies the unlock goes through this callback.
                                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                // Called when ad is dismissed.
                                                Log.d("FramesActivity", "Ad dismissed fullscreen content");
                                                // A rewarded ad can be shown only once, so the
                                                // reference is dropped as soon as it closes.
                                                rewardedAd = null;
                                                // rewardEarned is set only by the callback passed to
                                                // rewardedAd.show below. Closing without that callback
                                                // having run leaves the preferences and the list
                                                // unchanged and keeps this screen open.
                                                if (rewardEarned) {
                                                    // The type is read from the tapped frame before the
                                                    // list is rebuilt. It decides which editor opens at
                                                    // the end of this block.
                                                    AppData.selectedType = frames.get(getAdapterPosition()).getType();

                                                    //save in preference that which is unlocked and which is not
                                                    SharedPreferences.Editor editor = prefs.edit();
                                                    if (getAdapterPosition() == 1) {
                                                        editor.putBoolean("frame_oneValue", false);

                                                    } else if (getAdapterPosition() == 4) {
                                                        editor.putBoolean("frame_fourValue", false);

                                                    } else if (getAdapterPosition() == 9) {
                                                        editor.putBoolean("frame_nineValue", false);

                                                    } else if (getAdapterPosition() == 12) {
                                                        editor.putBoolean("frame_tweleveValue", false);

                                                    } else if (getAdapterPosition() == 17) {
                                                        editor.putBoolean("frame_seventeenValue", false);

                                                    } else if (getAdapterPosition() == 20) {
                                                        editor.putBoolean("frame_twentyValue", false);

                                                    } else if (getAdapterPosition() == 25) {
                                                        editor.putBoolean("frame_twentyfiveValue", false);

                                                    } else if (getAdapterPosition() == 28) {
                                                        editor.putBoolean("frame_twentyeightValue", false);

                                                    } else if (getAdapterPosition() == 33) {
                                                        editor.putBoolean("frame_thirtythreeValue", false);

                                                    } else if (getAdapterPosition() == 36) {
                                                        editor.putBoolean("frame_thirtysixValue", false);

                                                    } else if (getAdapterPosition() == 41) {
                                                        editor.putBoolean("frame_fourtyoneValue", false);

                                                    } else if (getAdapterPosition() == 44) {
                                                        editor.putBoolean("frame_fourtyfourValue", false);

                                                    } else if (getAdapterPosition() == 49) {
                                                        editor.putBoolean("frame_fourtynineValue", false);

                                                    } else if (getAdapterPosition() == 52) {
                                                        editor.putBoolean("frame_fiftytwoValue", false);

                                                    } else if (getAdapterPosition() == 57) {
                                                        editor.putBoolean("frame_fiftysevenValue", false);

                                                    }
                                                    // commit writes synchronously, so the
                                                    // prefs.getBoolean reads in the loop just below
                                                    // already see the new value.
                                                    editor.commit();

                                                    // This rebuilds the flags in the same way as the
                                                    // loop in onCreate, so the unlocked position now
                                                    // reads false and maps to 0.
                                                    frameValues.clear();
                                                    for (int i = 0; i < 60; i++) {
                                                        if (i == 1) {
                                                            Boolean answer = prefs.getBoolean("frame_oneValue", true);
                                                            Log.e("vlaue", "frame_oneValue : " + answer);
                                                            if (answer) {
                                                                frameValues.add(1);
                                                            } else {
                                                                frameValues.add(0);
                                                            }
                                                        } else if (i == 4) {
                                                            Boolean answer = prefs.getBoolean("frame_fourValue", true);
                                                            Log.e("vlaue", "frame_fourValue : " + answer);
                                                            if (answer) {
                                                                frameValues.add(1);
                                                            } else {
                                                                frameValues.add(0);
                                                            }
                                                        } else if (i == 9) {
                                                            Boolean answer = prefs.getBoolean("frame_nineValue", true);
                                                            Log.e("vlaue", "frame_eightValue : " + answer);
                                                            if (answer) {
                                                                frameValues.add(1);
                                                            } else {
                                                                frameValues.add(0);
                                                            }
                                                        } else if (i == 12) {
                                                            Boolean answer = prefs.getBoolean("frame_tweleveValue", true);
                                                            Log.e("vlaue", "frame_twelveValue : " + answer);
                                                            if (answer) {
                                                                frameValues.add(1);
                                                            } else {
                                                                frameValues.add(0);
                                                            }
                                                        } else if (i == 17) {
                                                            Boolean answer = prefs.getBoolean("frame_seventeenValue", true);
                                                            Log.e("vlaue", "frame_seventeenValue : " + answer);
                                                            if (answer) {
                                                                frameValues.add(1);
                                                            } else {
                                                                frameValues.add(0);
                                                            }
                                                        } else if (i == 20) {
                                                            Boolean answer = prefs.getBoolean("frame_twentyValue", true);
                                                            Log.e("vlaue", "frame_twentyValue : " + answer);
                                                            if (answer) {
                                                                frameValues.add(1);
                                                            } else {
                                                                frameValues.add(0);
                                                            }
                                                        } else if (i == 25) {
                                                            Boolean answer = prefs.getBoolean("frame_twentyfiveValue", true);
                                                            Log.e("vlaue", "frame_twentyfiveValue : " + answer);
                                                            if (answer) {
                                                                frameValues.add(1);
                                                            } else {
                                                                frameValues.add(0);
                                                            }
                                                        } else if (i == 28) {
                                                            Boolean answer = prefs.getBoolean("frame_twentyeightValue", true);
                                                            Log.e("vlaue", "frame_twentyeightValue : " + answer);
                                                            if (answer) {
                                                                frameValues.add(1);
                                                            } else {
                                                                frameValues.add(0);
                                                            }
                                                        } else if (i == 33) {
                                                            Boolean answer = prefs.getBoolean("frame_thirtythreeValue", true);
                                                            Log.e("vlaue", "frame_thirtythreeValue : " + answer);
                                                            if (answer) {
                                                                frameValues.add(1);
                                                            } else {
                                                                frameValues.add(0);
                                                            }
                                                        } else if (i == 36) {
                                                            Boolean answer = prefs.getBoolean("frame_thirtysixValue", true);
                                                            Log.e("vlaue", "frame_thirtysixValue : " + answer);
                                                            if (answer) {
                                                                frameValues.add(1);
                                                            } else {
                                                                frameValues.add(0);
                                                            }
                                                        } else if (i == 41) {
                                                            Boolean answer = prefs.getBoolean("frame_fourtyoneValue", true);
                                                            Log.e("vlaue", "frame_fourtyoneValue : " + answer);
                                                            if (answer) {
                                                                frameValues.add(1);
                                                            } else {
                                                                frameValues.add(0);
                                                            }
                                                        } else if (i == 44) {
                                                            Boolean answer = prefs.getBoolean("frame_fourtyfourValue", true);
                                                            Log.e("vlaue", "frame_fourtyfourValue : " + answer);
                                                            if (answer) {
                                                                frameValues.add(1);
                                                            } else {
                                                                frameValues.add(0);
                                                            }
                                                        } else if (i == 49) {
                                                            Boolean answer = prefs.getBoolean("frame_fourtynineValue", true);
                                                            Log.e("vlaue", "frame_fourtynineValue : " + answer);
                                                            if (answer) {
                                                                frameValues.add(1);
                                                            } else {
                                                                frameValues.add(0);
                                                            }
                                                        } else if (i == 52) {
                                                            Boolean answer = prefs.getBoolean("frame_fiftytwoValue", true);
                                                            Log.e("vlaue", "frame_fiftytwoValue : " + answer);
                                                            if (answer) {
                                                                frameValues.add(1);
                                                            } else {
                                                                frameValues.add(0);
                                                            }
                                                        } else if (i == 57) {
                                                            Boolean answer = prefs.getBoolean("frame_fiftysevenValue", true);
                                                            Log.e("vlaue", "frame_fiftysevenValue : " + answer);
                                                            if (answer) {
                                                                frameValues.add(1);
                                                            } else {
                                                                frameValues.add(0);
                                                            }
                                                        } else {
                                                            frameValues.add(0);
                                                        }
                                                    }

                                                    // The rebuilt list replaces the adapter's data. This
                                                    // matters if this screen is shown again, although it
                                                    // is about to be finished below.
                                                    frames = buildFrameList();
                                                    setFrames(frames);

                                                    adapter.notifyDataSetChanged();

                                                    // Resetting the flag keeps a later dismissal, for
                                                    // example of an ad that ends without a reward, from
                                                    // unlocking another frame.
                                                    rewardEarned = false;
                                                    // Sets the static AppData fields before the editor
                                                    // starts, so it can read which frame was chosen.
                                                    // frameSelected also makes onResume rebuild the
                                                    // flags.
                                                    AppData.frameSelected = true;
                                                    AppData.selectedPosition = getPosition();

                                                    // Group 0 opens LandscapeActivity, group 1 opens
                                                    // SquareActivity, and any other group opens
                                                    // PortraitActivity.
                                                    if (AppData.selectedType == 0) {
                                                        Intent intent = new Intent(FramesActivity.this,
                                                                LandscapeActivity.class);
                                                        startActivity(intent);
                                                        // Finishing after an unlock means that returning
                                                        // from the editor does not come back to this
                                                        // instance. The locked path differs from the
                                                        // unlocked path here, which leaves this screen open.
                                                        finish();
                                                    } else if (AppData.selectedType == 1) {
                                                        Intent intent = new Intent(FramesActivity.this,
                                                                SquareActivity.class);
                                                        startActivity(intent);
                                                        finish();
                                                    } else {
                                                        Intent intent = new Intent(FramesActivity.this,
                                                                PortraitActivity.class);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                                // Called when ad fails to show.
                                                Log.d("FramesActivity", "Ad failed to show fullscreen content");
                                                // Only the ad reference is cleared. The dialog was
                                                // already dismissed before show was called, and the
                                                // frame stays locked.
                                                rewardedAd = null;
                                                Toast.makeText(FramesActivity.this, "Ad Network issue",
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        // Normally true, since the ad was just stored. The else
                                        // branch covers the case where the field was cleared
                                        // before this point.
                                        if (rewardedAd != null) {
                                            // Dismissed before show is called, so the dialog is gone
                                            // once the attempt moves on.
                                            progressDialog.dismiss();
                                            // The reward listener is the only place that sets
                                            // rewardEarned to true. It runs while the ad is on
                                            // screen, before the dismissal callback checks the
                                            // flag.
                                            rewardedAd.show(FramesActivity.this,
                                                    new OnUserEarnedRewardListener() {
                                                        @Override
                                                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                                            Log.d("FramesActivity", "The user earned the reward");
                                                            // The toast appears as soon as the SDK reports the
                                                            // reward. Saving the unlock waits until the ad is
                                                            // dismissed.
                                                            rewardEarned = true;
                                                            Toast.makeText(FramesActivity.this,
                                                                    "Frame Unlocked Successfully",
                                                                    Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                        } else {
                                            // The reward flag is cleared, so no unlock can follow
                                            // from this attempt.
                                            rewardEarned = false;
                                            progressDialog.dismiss();
                                            Log.d("FramesActivity", "The rewarded ad wasn't ready yet");
                                            Toast.makeText(FramesActivity.this, "Ad network issue",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    } else {
                        // Offline taps on locked frames stop here with a message.
                        Toast.makeText(FramesActivity.this, "No Internet Connection", Toast.LENGTH_SHORT)
                                .show();
                    }
                }else {
                    // Unlocked path: AppData is filled first, so both the direct navigation and
                    // the interstitial dismissal callback route with the same selectedType.
                    AppData.frameSelected = true;
                    AppData.selectedPosition = getAdapterPosition();
                    AppData.selectedType = frames.get(getAdapterPosition()).getType();

                    if (AppData.isOnline(FramesActivity.this)) {
                        try {
                            // If the interstitial loaded in onCreate is still available, it is
                            // shown, and its dismissal callback opens the editor. finishOnAdClosed
                            // is false unless back was pressed earlier.
                            if (interstitialAd != null) {
                                interstitialAd.show(FramesActivity.this);
                            } else {
                                // With no interstitial, the matching editor opens directly.
                                if (AppData.selectedType == 0) {
                                    Intent intent = new Intent(FramesActivity.this,
                                            LandscapeActivity.class);
                                    startActivity(intent);
                                } else if (AppData.selectedType == 1) {
                                    Intent intent = new Intent(FramesActivity.this,
                                            SquareActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(FramesActivity.this,
                                            PortraitActivity.class);
                                    startActivity(intent);
                                }
                            }
                        } catch (NullPointerException e) {
                            // If a NullPointerException is thrown while showing the ad, the tap
                            // still ends by opening the editor.
                            if (AppData.selectedType == 0) {
                                Intent intent = new Intent(FramesActivity.this, LandscapeActivity.class);
                                startActivity(intent);
                            } else if (AppData.selectedType == 1) {
                                Intent intent = new Intent(FramesActivity.this, SquareActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(FramesActivity.this, PortraitActivity.class);
                                startActivity(intent);
                            }
                        }
                    } else {
                        // Offline, no ad is tried. The editor opens immediately, and this screen
                        // stays on the back stack.
                        if (AppData.selectedType == 0) {
                            Intent intent = new Intent(FramesActivity.this, LandscapeActivity.class);
                            startActivity(intent);
                        } else if (AppData.selectedType == 1) {
                            Intent intent = new Intent(FramesActivity.this, SquareActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(FramesActivity.this, PortraitActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * No menu items are inflated. Returning true still lets the action bar show its up arrow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow shares the back path, so it can also show the interstitial before
        // finishing.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * After returning from an editor, flags are re-read from preferences and the list is rebuilt,
     * so unlocks saved while away are shown. On a first start, onResume runs straight after
     * onCreate and rebuilds from the same preferences only if frameSelected is already set.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // frameSelected is a static AppData field, so it can already be true from an earlier
        // selection in the same process.
        if (AppData.frameSelected) {

            // The same derivation as in onCreate: the fifteen lockable positions read their keys
            // with a default of true, and all others get 0.
            frameValues.clear();
            for (int i = 0; i < 60; i++) {
                if (i == 1) {
                    Boolean answer = prefs.getBoolean("frame_oneValue", true);
                    Log.e("vlaue", "frame_oneValue : " + answer);
                    if (answer) {
                        frameValues.add(1);
                    } else {
                        frameValues.add(0);
                    }
                } else if (i == 4) {
                    Boolean answer = prefs.getBoolean("frame_fourValue", true);
                    Log.e("vlaue", "frame_fourValue : " + answer);
                    if (answer) {
                        frameValues.add(1);
                    } else {
                        frameValues.add(0);
                    }
                } else if (i == 9) {
                    Boolean answer = prefs.getBoolean("frame_nineValue", true);
                    Log.e("vlaue", "frame_nineValue : " + answer);
                    if (answer) {
                        frameValues.add(1);
                    } else {
                        frameValues.add(0);
                    }
                } else if (i == 12) {
                    Boolean answer = prefs.getBoolean("frame_tweleveValue", true);
                    Log.e("vlaue", "frame_tweleveValue : " + answer);
                    if (answer) {
                        frameValues.add(1);
                    } else {
                        frameValues.add(0);
                    }
                } else if (i == 17) {
                    Boolean answer = prefs.getBoolean("frame_seventeenValue", true);
                    Log.e("vlaue", "frame_seventeenValue : " + answer);
                    if (answer) {
                        frameValues.add(1);
                    } else {
                        frameValues.add(0);
                    }
                } else if (i == 20) {
                    Boolean answer = prefs.getBoolean("frame_twentyValue", true);
                    Log.e("vlaue", "frame_twentyValue : " + answer);
                    if (answer) {
                        frameValues.add(1);
                    } else {
                        frameValues.add(0);
                    }
                } else if (i == 25) {
                    Boolean answer = prefs.getBoolean("frame_twentyfiveValue", true);
                    Log.e("vlaue", "frame_twentyfiveValue : " + answer);
                    if (answer) {
                        frameValues.add(1);
                    } else {
                        frameValues.add(0);
                    }
                } else if (i == 28) {
                    Boolean answer = prefs.getBoolean("frame_twentyeightValue", true);
                    Log.e("vlaue", "frame_twentyeightValue : " + answer);
                    if (answer) {
                        frameValues.add(1);
                    } else {
                        frameValues.add(0);
                    }
                } else if (i == 33) {
                    Boolean answer = prefs.getBoolean("frame_thirtythreeValue", true);
                    Log.e("vlaue", "frame_thirtythreeValue : " + answer);
                    if (answer) {
                        frameValues.add(1);
                    } else {
                        frameValues.add(0);
                    }
                } else if (i == 36) {
                    Boolean answer = prefs.getBoolean("frame_thirtysixValue", true);
                    Log.e("vlaue", "frame_thirtysixValue : " + answer);
                    if (answer) {
                        frameValues.add(1);
                    } else {
                        frameValues.add(0);
                    }
                } else if (i == 41) {
                    Boolean answer = prefs.getBoolean("frame_fourtyoneValue", true);
                    Log.e("vlaue", "frame_fourtyoneValue : " + answer);
                    if (answer) {
                        frameValues.add(1);
                    } else {
                        frameValues.add(0);
                    }
                } else if (i == 44) {
                    Boolean answer = prefs.getBoolean("frame_fourtyfourValue", true);
                    Log.e("vlaue", "frame_fourtyfourValue : " + answer);
                    if (answer) {
                        frameValues.add(1);
                    } else {
                        frameValues.add(0);
                    }
                } else if (i == 49) {
                    Boolean answer = prefs.getBoolean("frame_fourtynineValue", true);
                    Log.e("vlaue", "frame_fourtynineValue : " + answer);
                    if (answer) {
                        frameValues.add(1);
                    } else {
                        frameValues.add(0);
                    }
                } else if (i == 52) {
                    Boolean answer = prefs.getBoolean("frame_fiftytwoValue", true);
                    Log.e("vlaue", "frame_fiftytwoValue : " + answer);
                    if (answer) {
                        frameValues.add(1);
                    } else {
                        frameValues.add(0);
                    }
                } else if (i == 57) {
                    Boolean answer = prefs.getBoolean("frame_fiftysevenValue", true);
                    Log.e("vlaue", "frame_fiftysevenValue : " + answer);
                    if (answer) {
                        frameValues.add(1);
                    } else {
                        frameValues.add(0);
                    }
                } else {
                    frameValues.add(0);
                }
            }

            // Depends on prefs and adapter, which were set in onCreate.
            frames = buildFrameList();
            setFrames(frames);

            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Replaces the list that the adapter reads and tells it to rebind every item. Callers must
     * pass the full 60-entry list, since bind and click index it by position.
     */
    public void setFrames(List<model.FrameItem> frameList) {
        this.frames = frameList;
        adapter.notifyDataSetChanged();
    }

    /**
     * Set when the interstitial loads and cleared when it is dismissed or fails to show. The
     * unlocked tap path and onBackPressed test it for null to choose whether to show an ad.
     */
    private InterstitialAd interstitialAd;
    /**
     * Shared by the reward flow. It is reassigned on every locked tap and dismissed in each load
     * or show outcome.
     */
    ProgressDialog progressDialog;

    /**
     * Requests one interstitial and, once it loads, attaches a dismissal callback. Depending on
     * finishOnAdClosed, that callback either finishes this screen or opens the editor for
     * AppData.selectedType.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd
                .load(this, getString(R.string.Admob_Middle_Interstitial_id), adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // On failure, the field stays null. Later taps then open the
                                // editor directly, and back finishes at once.
                                Log.i("FramesActivity", loadAdError.getMessage());
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdLoaded(InterstitialAd ad) {
                                // The callback is set right after loading, so it is in place
                                // before any later show from a tap or a back press.
                                interstitialAd = ad;
                                Log.i("FramesActivity", "onAdLoaded");
                                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {// Called when fullscreen content is dismissed.
                                        // Cleared so that later taps or back presses do not show
                                        // the same interstitial again.
                                        interstitialAd = null;
                                        // True only after onBackPressed showed the ad. In that
                                        // case, closing it completes the back action instead of
                                        // opening an editor.
                                        if (finishOnAdClosed) {
                                            finish();
                                        } else {
                                            // Routes with the selectedType stored by the tap that
                                            // showed the ad: 0 opens landscape, 1 opens square,
                                            // and any other value opens portrait.
                                            if (AppData.selectedType == 0) {
                                                Intent intent = new Intent(FramesActivity.this,
                                                        LandscapeActivity.class);
                                                startActivity(intent);
                                            } else if (AppData.selectedType == 1) {
                                                Intent intent = new Intent(FramesActivity.this,
                                                        SquareActivity.class);
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(FramesActivity.this,
                                                        PortraitActivity.class);
                                                startActivity(intent);
                                            }
                                        }
                                        Log.d("TAG", "The ad was dismissed.");
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        interstitialAd = null;
                                        // After a failed show, the field is null, but this tap
                                        // does not open an editor or finish the screen. The next
                                        // tap or back press takes the no-ad branch.
                                        Log.d("TAG", "The ad failed to show.");
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        Log.d("TAG", "The ad was shown.");
                                    }
                                });
                            }
                        });
    }

    /**
     * Set to true only in onBackPressed and never reset here. It tells the interstitial's
     * dismissal callback to finish instead of navigating.
     */
    boolean finishOnAdClosed;
    /**
     * Set to true only by the rewarded ad's reward listener. It is read and reset in that ad's
     * dismissal callback.
     */
    boolean rewardEarned = false;
    /**
     * Holds the rewarded ad between loading and dismissal. It is cleared on load failure, on show
     * failure and after dismissal.
     */
    private RewardedAd rewardedAd;

    /**
     * When online and an interstitial is ready, back shows the ad first and lets its dismissal
     * callback call finish. In every other case, the screen finishes at once.
     */
    @Override
    public void onBackPressed() {
        if (AppData.isOnline(FramesActivity.this)) {
            try {
                if (interstitialAd != null) {
                    // Must be set before show, so the dismissal callback finishes the screen
                    // instead of opening an editor.
                    finishOnAdClosed = true;
                    interstitialAd.show(FramesActivity.this);
                } else {
                    finish();
                }
            } catch (NullPointerException e) {
                // If a NullPointerException is thrown while showing, back still leaves the screen.
                finish();
            }
        } else {
            finish();
        }
    }
}
