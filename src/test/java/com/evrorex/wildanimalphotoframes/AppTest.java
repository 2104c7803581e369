/*
 * Gives the Robolectric screen tests a common base: every test starts from reset static app state
 * and a fresh media provider, and ends with the Glide and FileProvider caches cleared. Helpers
 * drive the main looper, switch the network off, read and write the app's lock flags in shared
 * preferences, reach list holders, and send synthetic touches. Tests call settle() after any
 * action whose answer is posted to the looper, such as list layout or an ad callback, before
 * asserting on it.
 */
package com.evrorex.wildanimalphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import helper.AppData;
import media.MediaStoreProvider;

/** What the screen tests share: fresh state, the looper, the network and the media store. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The Robolectric application, shared by the preference, network and resource helpers below.
     */
    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshState() {
        // Ad fill is switched off before each test, so ads fail to load unless a test sets it to
        // true after this reset.
        AdRequest.fill = false;
        // The app keeps its selection, crop and saved-image state in static fields, which outlive
        // a single activity; clearing them keeps one test's picks and saves from reaching the
        // next.
        AppData.selectedPosition = 0;
        AppData.selectedType = 0;
        AppData.frameSelected = false;
        AppData.cropPending = false;
        AppData.selectedBitmap = null;
        AppData.editedBitmap = null;
        AppData.savedImagePath = null;
        AppData.savedImageUri = null;
        // Registers the media provider under the "media" authority for this test's context, so
        // saves that insert into the media store have a provider to reach.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @After
    public void tearDown() throws Exception {
        // Glide keeps a process-wide instance with its own caches and threads, so it is torn down
        // after each test and rebuilt fresh.
        Glide.tearDown();
        // FileProvider keeps its roots statically, while each test has its own files folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so it must be made accessible before it can be read.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs what the main looper has queued, frames and posted ad answers included. */
    protected static void settle() {
        // Five rounds of 50 ms advance the main looper 250 ms in all, long enough for layout
        // passes and callbacks that are posted in several steps.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    protected void goOffline() {
        // With no active network info, the app's connectivity check sees the device as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected boolean stored(String key) {
        // A key that was never written reads as true; the tests treat true as still locked and
        // false as unlocked by a reward.
        return context.getSharedPreferences("com.evrorex.wildanimalphotoframes", Context.MODE_PRIVATE)
                .getBoolean(key, true);
    }

    protected void store(String key, boolean value) {
        // commit() writes synchronously, so the flag is in place before the next activity reads
        // it.
        context.getSharedPreferences("com.evrorex.wildanimalphotoframes", Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).commit();
    }

    /** The holder at a position, scrolled into view and laid out. */
    @SuppressWarnings("unchecked")
    protected static <T extends RecyclerView.ViewHolder> T holderAt(RecyclerView list, int position) {
        // Settling before the scroll lets the list finish its first layout; settling after lets it
        // bind the holder. The result can still be null if the position was never laid out.
        settle();
        list.scrollToPosition(position);
        settle();
        return (T) list.findViewHolderForAdapterPosition(position);
    }

    /** Binds a fresh holder for a position, as the list does, and tells if its lock overlay shows. */
    @SuppressWarnings("unchecked")
    protected static boolean overlayShown(RecyclerView list, int position) {
        // A holder made and bound here shows the adapter's current lock state without waiting for
        // the list to rebind its own visible holders.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView.findViewById(R.id.reward_ad_lay).getVisibility() == View.VISIBLE;
    }

    /** Waits (bounded) for Glide to put a drawable resource into the view, told by its colour. */
    protected void assertShows(ImageView view, int drawableId) throws InterruptedException {
        // The colour of pixel (2, 2) in the decoded resource is the mark compared against the
        // view.
        int expected = BitmapFactory.decodeResource(context.getResources(), drawableId).getPixel(2, 2);
        // Polls at most 300 times with a 10 ms sleep, about three seconds: idling the main looper
        // delivers Glide's posted result, and sleeping gives its decode threads time to work.
        for (int i = 0; i < 300 && colourAt(view.getDrawable()) != expected; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails with the last colour seen if the load never arrived in time.
        assertEquals(expected, colourAt(view.getDrawable()));
    }

    private static int colourAt(Drawable drawable) {
        // A missing or non-bitmap drawable, such as a placeholder, reads as 0, so the wait loop
        // keeps polling.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getPixel(2, 2) : 0;
    }

    protected static Intent nextStarted(Activity activity, Class<?> expected) {
        // Takes the next started intent off the shadow's queue, so successive calls see successive
        // starts in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Writes a real PNG of the given size, as a gallery or camera would leave it. */
    protected static File writePng(File file, int width, int height) throws Exception {
        // Creates the parent folders first, since the output stream cannot create them itself.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress returns false when encoding fails, which fails the test here rather than
            // leaving a short file.
            assertTrue(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        return file;
    }

    /** One finger from (x, y) to (x + dx, y + dy), in the view's own coordinates. */
    protected static void drag(View view, float x, float y, float dx, float dy) {
        // Every event shares one down time; the event times 10 ms apart and the half-way move make
        // the gesture a drag of two steps, not a jump.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    protected static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up at (5, 5) with no move between, so the view takes it as a tap near its
        // top-left corner.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
