/*
 * Shows a two-column grid of 25 background images; items whose stored lock flag is still set open
 * a rewarded video ad, and the rest open CropLandscapeActivity, sometimes after an interstitial.
 * onCreate reads the screen size and starts interstitial and banner loading when online. It then
 * turns six SharedPreferences booleans into the unlockValues list and builds the frames list,
 * which the inner adapter reads directly. After a rewarded ad is dismissed with a reward, the
 * matching preference is set false, both lists are rebuilt and the crop screen starts. Every path
 * to the crop screen sets AppData.cropPending and AppData.selectedPosition first, and onResume
 * rebuilds the lists whenever cropPending is set.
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
import model.FrameItem;

import java.util.ArrayList;
import java.util.List;

public class BackgroundsActivity extends AppCompatActivity {

    /**
     * Display size in pixels, read once in onCreate and handed to the adapter, which derives each
     * grid cell's size from the width.
     */
    int screenWidth;
    int screenHeight;
    private FrameLayout adContainer;

    /**
     * Private preferences holding the lock flags under twoValue, sevenValue, tenValue,
     * fifteenValue, eighteenValue and twentythreeValue. A key that was never written reads as
     * true, which maps to lock state 1, so those six backgrounds start locked.
     */
    SharedPreferences prefs;


    /**
     * Grid contents read by the adapter on every count, bind and click. The list is replaced as a
     * whole by buildFrameList after each rebuild of unlockValues, so the two lists stay in step.
     */
    List<FrameItem> frames;

    RecyclerView recyclerView;
    BackgroundAdapter adapter;

    /**
     * One 0 or 1 per background index. It must hold at least 25 entries before buildFrameList
     * runs, because that method reads indices 0 through 24.
     */
    ArrayList<Integer> unlockValues = new ArrayList<>();

    //Interstitial Ad
    private InterstitialAd interstitialAd;
    /**
     * Set only in onBackPressed; the interstitial dismiss callback checks it to choose between
     * finishing the activity and opening the crop screen.
     */
    boolean finishAfterAd;
    /**
     * Recreated on each locked-item tap and shown as non-cancelable. Every rewarded-load outcome
     * dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Holds the rewarded ad between its load callback and its show call, and is cleared again on
     * dismissal or show failure.
     */
    private RewardedAd rewardedAd;
    /**
     * Set by the reward listener while the ad is on screen and read in the dismiss callback, so
     * the unlock only happens when a reward arrived before the ad closed.
     */
    boolean rewardEarned = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames);
        getSupportActionBar().setTitle("Backgrounds");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Pixel size of the default display; only the width is used later, to size cells and as
        // the banner fallback width.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        adContainer = findViewById(R.id.ad_view_container);
        // Ads are requested only when AppData reports a connection. Offline, interstitialAd stays
        // null, so taps and the back button take the plain, ad-free branches.
        if (AppData.isOnline(this)) {
            //load Interstitial Ad
            loadInterstitialAd();
            // Posting defers the banner until the container has gone through layout, so
            // createAdSize can read a real width instead of 0.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadBannerAd();
                }
            });
        }
        prefs = getSharedPreferences("com.evrorex.wildanimalphotoframes", MODE_PRIVATE);

        // The list is a field, so it is cleared before refilling; otherwise a second fill would
        // append past index 24 and buildFrameList would read stale entries.
        unlockValues.clear();
        // Only indices 2, 7, 10, 15, 18 and 23 consult a preference; every other index is always
        // 0. On first launch all six keys are absent, default to true, and give 1, so the list
        // holds six 1s and nineteen 0s.
        for (int i = 0; i < 25; i++) {
            if (i == 2) {
                Boolean twoValue = prefs.getBoolean("twoValue", true);
                Log.e("vlaue", "twoValue : " + twoValue);
                if (twoValue) {
                    unlockValues.add(1);
                } else {
                    unlockValues.add(0);
                }
            } else if (i == 7) {
                Boolean sevenValue = prefs.getBoolean("sevenValue", true);
                Log.e("vlaue", "sevenValue : " + sevenValue);
                if (sevenValue) {
                    unlockValues.add(1);
                } else {
                    unlockValues.add(0);
                }
            } else if (i == 10) {
                Boolean tenValue = prefs.getBoolean("tenValue", true);
                Log.e("vlaue", "tenValue : " + tenValue);
                if (tenValue) {
                    unlockValues.add(1);
                } else {
                    unlockValues.add(0);
                }
            } else if (i == 15) {
                Boolean fifteenValue = prefs.getBoolean("fifteenValue", true);
                Log.e("vlaue", "fifteenValue : " + fifteenValue);

                if (fifteenValue) {
                    unlockValues.add(1);
                } else {
                    unlockValues.add(0);
                }
            } else if (i == 18) {
                Boolean eighteenValue = prefs.getBoolean("eighteenValue", true);
                Log.e("vlaue", "eighteenValue : " + eighteenValue);
                if (eighteenValue) {
                    unlockValues.add(1);
                } else {
                    unlockValues.add(0);
                }
            } else if (i == 23) {
                Boolean twentythreeValue = prefs.getBoolean("twentythreeValue", true);
                Log.e("vlaue", "twentythreeValue : " + twentythreeValue);
                if (twentythreeValue) {
                    unlockValues.add(1);
                } else {
                    unlockValues.add(0);
                }
            } else {
                unlockValues.add(0);
            }

        }

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        // Two vertical columns. The staggered layout lets cells of differing height pack without
        // row alignment.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // frames must exist before the adapter is attached, because getItemCount reads
        // frames.size() as soon as the RecyclerView lays out.
        frames = buildFrameList();
        adapter = new BackgroundAdapter(this, screenWidth, screenHeight);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Pairs drawables bg1 to bg25 with the unlockValues entry at the same zero-based index, so bg3
     * takes index 2, bg8 index 7, and so on. Each call returns a new list, and callers assign it
     * to frames.
     */
    private List<FrameItem> buildFrameList() {
        //  this method create list of frames

        final List<FrameItem> frameList = new ArrayList<>();
        frameList.add(new FrameItem(R.drawable.bg1, 0, unlockValues.get(0)));
        frameList.add(new FrameItem(R.drawable.bg2, 0, unlockValues.get(1)));
        frameList.add(new FrameItem(R.drawable.bg3, 0, unlockValues.get(2)));
        frameList.add(new FrameItem(R.drawable.bg4, 0, unlockValues.get(3)));
        frameList.add(new FrameItem(R.drawable.bg5, 0, unlockValues.get(4)));

        frameList.add(new FrameItem(R.drawable.bg6, 0, unlockValues.get(5)));
        frameList.add(new FrameItem(R.drawable.bg7, 0, unlockValues.get(6)));
        frameList.add(new FrameItem(R.drawable.bg8, 0, unlockValues.get(7)));
        frameList.add(new FrameItem(R.drawable.bg9, 0, unlockValues.get(8)));
        frameList.add(new FrameItem(R.drawable.bg10, 0, unlockValues.get(9)));

        frameList.add(new FrameItem(R.drawable.bg11, 0, unlockValues.get(10)));
        frameList.add(new FrameItem(R.drawable.bg12, 0, unlockValues.get(11)));
        frameList.add(new FrameItem(R.drawable.bg13, 0, unlockValues.get(12)));
        frameList.add(new FrameItem(R.drawable.bg14, 0, unlockValues.get(13)));
        frameList.add(new FrameItem(R.drawable.bg15, 0, unlockValues.get(14)));

        frameList.add(new FrameItem(R.drawable.bg16, 0, unlockValues.get(15)));
        frameList.add(new FrameItem(R.drawable.bg17, 0, unlockValues.get(16)));
        frameList.add(new FrameItem(R.drawable.bg18, 0, unlockValues.get(17)));
        frameList.add(new FrameItem(R.drawable.bg19, 0, unlockValues.get(18)));
        frameList.add(new FrameItem(R.drawable.bg20, 0, unlockValues.get(19)));

        frameList.add(new FrameItem(R.drawable.bg21, 0, unlockValues.get(20)));
        frameList.add(new FrameItem(R.drawable.bg22, 0, unlockValues.get(21)));
        frameList.add(new FrameItem(R.drawable.bg23, 0, unlockValues.get(22)));
        frameList.add(new FrameItem(R.drawable.bg24, 0, unlockValues.get(23)));
        frameList.add(new FrameItem(R.drawable.bg25, 0, unlockValues.get(24)));

        return frameList;
    }

    /**
     * Builds a new AdView each time and places it as the only child of the container. The size is
     * set before loadAd, because the request needs a size to fill.
     */
    private void loadBannerAd() {
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.Admob_Banner_id));

        // Clearing first keeps repeated calls from stacking several banners in the container.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);

        // Initialize AdRequest
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Turns the container width into dp for the AdSize call. Example: 1080 px at density 2.75 gives
     * 392.7, truncated to 392 dp.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = this.adContainer.getWidth();

        // A container that has not been laid out reports width 0. In that case the full display
        // width is used, since the banner container is expected to span the screen.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int widthDp = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, widthDp);
    }

    /**
     * When online with a loaded interstitial, it flags finishAfterAd and shows the ad; the dismiss
     * callback then finishes the activity. In every other case, including a NullPointerException
     * raised inside the block, the activity finishes at once.
     */
    @Override
    public void onBackPressed() {
        if (AppData.isOnline(this)) {
            try {
                if (interstitialAd != null) {
                    finishAfterAd = true;
                    interstitialAd.show(this);
                } else {
                    finish();
                }
            } catch (NullPointerException e) {
                finish();
            }
        } else {
            finish();
        }

    }

    /**
     * No menu resource is inflated here. Returning true still shows the menu, which holds only the
     * home/up action enabled in onCreate.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * AppData.cropPending is set whenever a crop screen is started from here. Coming back with it
     * set re-reads all six preferences, so an unlock stored while this activity was in the
     * background shows in the grid.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppData.cropPending) {
            unlockValues.clear();
            for (int i = 0; i < 25; i++) {
                if (i == 2) {
                    Boolean twoValue = prefs.getBoolean("twoValue", true);
                    Log.e("vlaue", "twoValue : " + twoValue);
                    if (twoValue) {
                        unlockValues.add(1);
                    } else {
                        unlockValues.add(0);
                    }
                } else if (i == 7) {
                    Boolean sevenValue = prefs.getBoolean("sevenValue", true);
                    Log.e("vlaue", "sevenValue : " + sevenValue);
                    if (sevenValue) {
                        unlockValues.add(1);
                    } else {
                        unlockValues.add(0);
                    }
                } else if (i == 10) {
                    Boolean tenValue = prefs.getBoolean("tenValue", true);
                    Log.e("vlaue", "sevenValue : " + tenValue);
                    if (tenValue) {
                        unlockValues.add(1);
                    } else {
                        unlockValues.add(0);
                    }
                } else if (i == 15) {
                    Boolean fifteenValue = prefs.getBoolean("fifteenValue", true);
                    Log.e("vlaue", "fifteenValue : " + fifteenValue);
                    if (fifteenValue) {
                        unlockValues.add(1);
                    } else {
                        unlockValues.add(0);
                    }
                } else if (i == 18) {
                    Boolean eighteenValue = prefs.getBoolean("eighteenValue", true);
                    Log.e("vlaue", "eighteenValue : " + eighteenValue);
                    if (eighteenValue) {
                        unlockValues.add(1);
                    } else {
                        unlockValues.add(0);
                    }
                } else if (i == 23) {
                    Boolean twentythreeValue = prefs.getBoolean("twentythreeValue", true);
                    Log.e("vlaue", "twentythreeValue : " + twentythreeValue);
                    if (twentythreeValue) {
                        unlockValues.add(1);
                    } else {
                        unlockValues.add(0);
                    }
                } else {
                    unlockValues.add(0);
                }
            }

            // Rebuilding from the refreshed unlockValues and passing the list through setFrames
            // redraws every cell's lock overlay.
            frames = buildFrameList();
            setFrames(frames);
            adapter.notifyDataSetChanged();

        }

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The toolbar up arrow takes the same route as the system back button, so it can also
        // trigger the interstitial.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Loads one interstitial asynchronously into interstitialAd. Within this class it is called
     * only from onCreate, so after the ad is dismissed or fails to show, the field stays null and
     * later taps go straight to the crop screen.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.Admob_Middle_Interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("BackgroundsActivity", loadAdError.getMessage());
                        // A null field sends onBackPressed and unlocked-item taps down their no-ad
                        // branches.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        // The full-screen callback is attached only once an ad has arrived. It
                        // decides what happens after the ad closes, which is why callers just call
                        // show and return.
                        interstitialAd = ad;
                        Log.i("BackgroundsActivity", "onAdLoaded");
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                interstitialAd = null;
                                // finishAfterAd true means the back button caused the show, so the
                                // screen closes. Otherwise an unlocked-item tap caused it, and
                                // that tap already set cropPending and selectedPosition before the
                                // crop screen opens here.
                                if (finishAfterAd) {
                                    finish();
                                } else {
                                    Intent cropLandActivity = new Intent(BackgroundsActivity.this, CropLandscapeActivity.class);
                                    startActivity(cropLandActivity);
                                }
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            // On a show failure this only clears the reference and logs; it
                            // neither finishes the activity nor opens the crop screen.
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                interstitialAd = null;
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
     * Inner, non-static adapter that reads the enclosing activity's frames field directly rather
     * than holding its own copy. This is why setFrames only has to swap that field and notify.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private int screenWidth;
        private int screenHeight;

        public BackgroundAdapter(Context context, int screenWidth, int screenHeight) {
            this.context = context;
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
        }



        /**
         * The view type is the item's getType(). buildFrameList passes 0 as the second constructor
         * argument for every item, and onBindViewHolder fills only type-0 holders.
         */
        @Override
        public int getItemViewType(int position) {
            return frames.get(position).getType();
        }

        @Override
        public int getItemCount() {
            return frames.size();
        }

        /**
         * Both branches inflate the same layout into the same holder class, so the view type
         * affects binding, not inflation.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != 0) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.frames_activity_frames_view, null);
                return new BackgroundViewHolder(v);
            }
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.frames_activity_frames_view, null);
            return new BackgroundViewHolder(v);
        }

        /**
         * Sizes each cell from the screen width: at 1080 px wide, the inner layout and overlay
         * become 540 by 360 px. That is half the width, so two cells fill a row, with a 3:2
         * aspect.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == 0) {
                final BackgroundViewHolder holder2 = (BackgroundViewHolder) holder;
                holder2.innerLayout.getLayoutParams().width = screenWidth / 2;
                holder2.innerLayout.getLayoutParams().height = screenWidth / 3;

                // Shown for items whose getLockState() is non-zero, hidden otherwise. The size is set in both
                // branches so a recycled holder never keeps a stale size.
                if (frames.get(position).getLockState() == 0) {
                    holder2.rewardAdLayout.getLayoutParams().width = screenWidth / 2;
                    holder2.rewardAdLayout.getLayoutParams().height = screenWidth / 3;
                    holder2.rewardAdLayout.setVisibility(View.GONE);

                } else {
                    holder2.rewardAdLayout.getLayoutParams().width = screenWidth / 2;
                    holder2.rewardAdLayout.getLayoutParams().height = screenWidth / 3;
                    holder2.rewardAdLayout.setVisibility(View.VISIBLE);
                }


                // Glide loads the drawable asynchronously into the image view, with the launcher
                // icon showing while loading and on failure.
                Glide.with(context).load(frames.get(position).getResId()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder2.photoView);
            }
        }

        /**
         * Each holder is its own click listener for the whole row view, so a tap anywhere on the
         * cell runs onClick.
         */
        public class BackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView photoView;
            public RelativeLayout innerLayout;
            public RelativeLayout rewardAdLayout;


            public BackgroundViewHolder(View view) {
                super(view);
                // Registered on the root item view, not on the image, so the overlay area counts
                // as a tap too.
                view.setOnClickListener(this);
                innerLayout = view.findViewById(R.id.inner_lay);
                photoView = view.findViewById(R.id.country_photo);
                rewardAdLayout = view.findViewById(R.id.reward_ad_lay);
            }

            @Override
            public void onClick(View view) {
                // The tapped index selects both the lock state here and the drawable the crop
                // screen later uses through AppData.selectedPosition.
                int i = getPosition();
                // Lock state 1 comes only from a preference still true at index 2, 7, 10, 15, 18
                // or 23. Any other item goes to the else branch.
                if (frames.get(i).getLockState() == 1) {
                    if (AppData.isOnline(BackgroundsActivity.this)) {
                        // Blocks the screen with a non-cancelable dialog while the rewarded ad
                        // loads, so the user cannot start a second load by tapping again.
                        progressDialog = new ProgressDialog(BackgroundsActivity.this);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Video Ad Loading ....");
                        progressDialog.show();
                        AdRequest adRequest = new AdRequest.Builder().build();
                        // Loads a fresh rewarded ad on every locked tap; nothing is preloaded. The
                        // callbacks below run on the main thread after the network request
                        // finishes.
                        RewardedAd.load(BackgroundsActivity.this,
                                getString(R.string.Admob_Rewarded_id),
                                adRequest,
                                new RewardedAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                        Log.d("BackgroundsActivity", adError.toString());
                                        // On load failure the dialog is closed and a toast is
                                        // shown. The item stays locked because no preference is
                                        // written.
                                        rewardedAd = null;
                                        progressDialog.dismiss();
                                        Toast.makeText(BackgroundsActivity.this, "Ad failed to load", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onAdLoaded(@NonNull RewardedAd ad) {
                                        rewardedAd = ad;
                                        Log.d("BackgroundsActivity", "Ad was loaded");

                                        // The dismiss handler does all the unlock work, so a
                                        // reward only takes effect once the user closes the ad.
                                        // Dismissing without a reward leaves rewardEarned false
                                        // and changes nothing.
                                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                Log.d("BackgroundsActivity", "Ad dismissed fullscreen content");
                                                rewardedAd = null;
                                                if (rewardEarned) {
                                                    SharedPreferences.Editor editor = prefs.edit();
                                                    // getAdapterPosition is read when the ad closes, not
                                                    // when it was tapped. Only the six lockable indices
                                                    // have keys; the other indices never reach this
                                                    // path, because their lock state is always 0.
                                                    if (getAdapterPosition() == 2) {
                                                        editor.putBoolean("twoValue", false);
                                                    } else if (getAdapterPosition() == 7) {
                                                        editor.putBoolean("sevenValue", false);
                                                    } else if (getAdapterPosition() == 10) {
                                                        editor.putBoolean("tenValue", false);
                                                    } else if (getAdapterPosition() == 15) {
                                                        editor.putBoolean("fifteenValue", false);
                                                    } else if (getAdapterPosition() == 18) {
                                                        editor.putBoolean("eighteenValue", false);
                                                    } else if (getAdapterPosition() == 23) {
                                                        editor.putBoolean("twentythreeValue", false);
                                                    }

                                                    // commit writes synchronously, so the reads in the
                                                    // rebuild loop just below already see the key as
                                                    // false and the tapped item becomes 0.
                                                    editor.commit();

                                                    // Same rebuild as in onCreate and onResume. For
                                                    // example, after unlocking index 7, sevenValue reads
                                                    // false and unlockValues.get(7) becomes 0, so bg8's
                                                    // overlay is hidden.
                                                    unlockValues.clear();
                                                    for (int i = 0; i < 25; i++) {
                                                        if (i == 2) {
                                                            Boolean twoValue = prefs.getBoolean("twoValue", true);
                                                            Log.e("vlaue", "twoValue : " + twoValue);
                                                            if (twoValue) {
                                                                unlockValues.add(1);
                                                            } else {
                                                                unlockValues.add(0);
                                                            }
                                                        } else if (i == 7) {
                                                            Boolean sevenValue = prefs.getBoolean("sevenValue", true);
                                                            Log.e("vlaue", "sevenValue : " + sevenValue);
                                                            if (sevenValue) {
                                                                unlockValues.add(1);
                                                            } else {
                                                                unlockValues.add(0);
                                                            }
                                                        } else if (i == 10) {
                                                            Boolean tenValue = prefs.getBoolean("tenValue", true);
                                                            Log.e("vlaue", "tenValue : " + tenValue);
                                                            if (tenValue) {
                                                                unlockValues.add(1);
                                                            } else {
                                                                unlockValues.add(0);
                                                            }
                                                        } else if (i == 15) {
                                                            Boolean fifteenValue = prefs.getBoolean("fifteenValue", true);
                                                            Log.e("vlaue", "fifteenValue : " + fifteenValue);
                                                            if (fifteenValue) {
                                                                unlockValues.add(1);
                                                            } else {
                                                                unlockValues.add(0);
                                                            }
                                                        } else if (i == 18) {
                                                            Boolean eighteenValue = prefs.getBoolean("eighteenValue", true);
                                                            Log.e("vlaue", "eighteenValue : " + eighteenValue);
                                                            if (eighteenValue) {
                                                                unlockValues.add(1);
                                                            } else {
                                                                unlockValues.add(0);
                                                            }
                                                        } else if (i == 23) {
                                                            Boolean twentythreeValue = prefs.getBoolean("twentythreeValue", true);
                                                            Log.e("vlaue", "twentythreeValue : " + twentythreeValue);
                                                            if (twentythreeValue) {
                                                                unlockValues.add(1);
                                                            } else {
                                                                unlockValues.add(0);
                                                            }
                                                        } else {
                                                            unlockValues.add(0);
                                                        }
                                                    }

                                                    frames = buildFrameList();
                                                    setFrames(frames);
                                                    adapter.notifyDataSetChanged();
                                                    // Reset so the next ad needs a fresh reward.
                                                    rewardEarned = false;
                                                    // Sets the shared flags the crop screen reads before
                                                    // starting it, then finishes this activity. Coming
                                                    // back therefore recreates it through onCreate
                                                    // rather than onResume.
                                                    AppData.cropPending = true;
                                                    AppData.selectedPosition = getPosition();
                                                    Intent cropLandActivity = new Intent(BackgroundsActivity.this, CropLandscapeActivity.class);
                                                    startActivity(cropLandActivity);
                                                    finish();
                                                }
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                                Log.d("BackgroundsActivity", "Ad failed to show fullscreen content");
                                                rewardedAd = null;
                                                Toast.makeText(BackgroundsActivity.this, "Ad Network issue", Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                        // rewardedAd was just assigned, and the dismiss callback
                                        // is registered before the show call. The dialog is closed
                                        // first so it does not sit over the ad.
                                        if (rewardedAd != null) {
                                            progressDialog.dismiss();
                                            rewardedAd.show(BackgroundsActivity.this, new OnUserEarnedRewardListener() {
                                                @Override
                                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                                    Log.d("BackgroundsActivity", "The user earned the reward");
                                                    // Only marks the reward and shows a toast. The
                                                    // preference write waits for the dismiss callback
                                                    // above, which reads this flag.
                                                    rewardEarned = true;
                                                    Toast.makeText(BackgroundsActivity.this, "Frame Unlocked Successfully", Toast.LENGTH_SHORT).show();

                                                }
                                            });
                                        } else {
                                            // Cleared so a stale true from an earlier ad cannot
                                            // unlock anything through a later dismissal.
                                            rewardEarned = false;
                                            progressDialog.dismiss();
                                            Log.d("BackgroundsActivity", "The rewarded ad wasn't ready yet");
                                            Toast.makeText(BackgroundsActivity.this, "Ad network issue", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                    } else {
                        // Offline taps on locked items do nothing but show this toast; no dialog
                        // is created.
                        Toast.makeText(BackgroundsActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The flags are set before any ad is shown. The interstitial dismiss callback
                    // then opens the crop screen with this selection already stored.
                    AppData.cropPending = true;
                    AppData.selectedPosition = getPosition();
                    // Same ad gating as onBackPressed, except finishAfterAd is left as is. With a
                    // loaded interstitial, the crop screen opens from its dismiss callback;
                    // otherwise it opens directly.
                    if (AppData.isOnline(BackgroundsActivity.this)) {
                        try {
                            if (interstitialAd != null) {
                                interstitialAd.show(BackgroundsActivity.this);
                            } else {
                                Intent cropLandActivity = new Intent(BackgroundsActivity.this, CropLandscapeActivity.class);
                                startActivity(cropLandActivity);
                            }
                        } catch (NullPointerException e) {
                            Intent cropLandActivity = new Intent(BackgroundsActivity.this, CropLandscapeActivity.class);
                            startActivity(cropLandActivity);
                        }
                    } else {
                        Intent cropLandActivity = new Intent(BackgroundsActivity.this, CropLandscapeActivity.class);
                        startActivity(cropLandActivity);
                    }
                }
            }
        }
    }

    /**
     * Swaps in the given list and redraws every cell. The adapter reads frames through the outer
     * instance, so no separate copy needs updating.
     */
    public void setFrames(List<FrameItem> mFrameList) {
        this.frames = mFrameList;
        adapter.notifyDataSetChanged();
    }


}
