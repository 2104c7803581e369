/*
 * Exercises the frame editors and the share screen: stickers and text added to the canvas, moving
 * and removing stickers, fitting and moving a photo, saving and sharing the result, a failed save,
 * the frame panels with their locks, and unlocking a frame through a reward. open() sets the
 * selected position before building an editor, since the editor reads it when created, and settles
 * the looper afterwards. addText() runs the text screen and hands its result back, because
 * separately built activities do not pass results to each other.
 */
package com.evrorex.wildanimalphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrorex.wildanimalphotoframes.Activity.CropLandscapeActivity;
import com.evrorex.wildanimalphotoframes.Activity.LandscapeActivity;
import com.evrorex.wildanimalphotoframes.Activity.PortraitActivity;
import com.evrorex.wildanimalphotoframes.Activity.ShareActivity;
import com.evrorex.wildanimalphotoframes.Activity.SquareActivity;
import com.evrorex.wildanimalphotoframes.Activity.TextActivity;
import com.evrorex.wildanimalphotoframes.Utility.PhotoSortrView;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;

import helper.AppData;
import helper.StickerView;

/** The frame editors, and the share screen. */
public class EditorsTest extends AppTest {

    <T extends Activity> T open(Class<T> editor, int position) {
        // The editor picks its frame from this shared position when created, so it has to be set
        // first.
        AppData.selectedPosition = position;
        T activity = Robolectric.buildActivity(editor).setup().get();
        settle();
        return activity;
    }

    static ViewGroup canvas(Activity editor) {
        return editor.findViewById(R.id.main_hold_lay);
    }

    /**
     * New stickers are added last, so the newest is the canvas's last child.
     */
    static StickerView lastSticker(Activity editor) {
        ViewGroup canvas = canvas(editor);
        return (StickerView) canvas.getChildAt(canvas.getChildCount() - 1);
    }

    static boolean controlsShown(StickerView sticker) {
        // Child 1 of a sticker is its control handle, shown while the sticker is active; child 0
        // is its image.
        return sticker.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    static Bitmap bitmapOf(View image) {
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
    }

    /** Runs the text screen as the editor started it and hands its answer back. */
    static void addText(Activity editor, String text, int colourIndex) {
        // The text screen's entry, colour swatch and done button are driven like a user would, and
        // its result code and data are passed back to the editor unchanged.
        editor.findViewById(R.id.add_text_lay).performClick();
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        TextActivity screen = Robolectric.buildActivity(TextActivity.class, started).setup().get();
        ((EditText) screen.findViewById(R.id.text_input)).setText(text);
        ((ViewGroup) screen.findViewById(R.id.colors_lay)).getChildAt(colourIndex).performClick();
        screen.findViewById(R.id.done_btn).performClick();
        shadowOf(editor).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void stickerAndTextLandOnTheCanvas() {
        // Position 40 is the first portrait frame.
        PortraitActivity editor = open(PortraitActivity.class, 40);
        int before = canvas(editor).getChildCount();

        editor.findViewById(R.id.add_stickers_lay).performClick();
        // Picking the first sticker adds it to the canvas and closes the sticker panel.
        holderAt((RecyclerView) editor.findViewById(R.id.stickers_recycler_view), 0).itemView.performClick();
        StickerView sticker = lastSticker(editor);
        assertTrue(bitmapOf(sticker.getChildAt(0)).sameAs(
                BitmapFactory.decodeResource(editor.getResources(), R.drawable.sticker_1)));
        assertEquals(View.GONE, editor.findViewById(R.id.stickers_lay).getVisibility());

        // Swatch 2 of the colour row must give red, stored in the shared text colour.
        addText(editor, "Hello", 2);
        assertEquals(Color.RED, AppData.textColor);
        StickerView text = lastSticker(editor);
        assertEquals(before + 2, canvas(editor).getChildCount());
        // The text sticker's bitmap is as wide as one drawn by the editor's own text renderer with
        // the same text, colour and typeface.
        assertEquals(editor.createTextBitmap("Hello", Color.RED, AppData.textTypeface).getWidth(),
                bitmapOf(text.getChildAt(0)).getWidth());

        // Empty text adds nothing: the canvas still holds only the two new stickers.
        addText(editor, "", 0);
        assertEquals(before + 2, canvas(editor).getChildCount());
    }

    @Test
    public void stickerMovesShowsControlsOnTouchAndIsRemovedByItsHandle() {
        LandscapeActivity editor = open(LandscapeActivity.class, 0);
        editor.findViewById(R.id.add_stickers_lay).performClick();
        holderAt((RecyclerView) editor.findViewById(R.id.stickers_recycler_view), 1).itemView.performClick();
        StickerView first = lastSticker(editor);
        addText(editor, "Hi", 0);
        StickerView second = lastSticker(editor);

        // Touching one sticker makes it the only active one: the other hides its handle.
        tap(second);
        assertFalse(controlsShown(first));
        assertTrue(controlsShown(second));

        float x = first.getX();
        // Dragging by (50, 30) moves the sticker right by exactly 50 and makes it active again.
        drag(first, 10, 10, 50, 30);
        assertEquals(x + 50, first.getX(), 0.01);
        assertTrue(controlsShown(first));

        // Clicking the handle takes the sticker off the canvas.
        first.getChildAt(1).performClick();
        assertEquals(-1, canvas(editor).indexOfChild(first));
    }

    @Test
    public void photoStaysFittedMovesAndCentreKeyPutsItBack() throws Exception {
        PortraitActivity editor = open(PortraitActivity.class, 40);
        // A 2:1 picture, so its fitted size is easy to predict.
        File photo = writePng(new File(editor.getCacheDir(), "pick.png"), 200, 100);
        editor.findViewById(R.id.add_image_lay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_gallery).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();

        PhotoSortrView photos = editor.findViewById(R.id.photoSortrView);
        View image = photos.getChildAt(0);
        int width = editor.getResources().getDisplayMetrics().widthPixels;
        // The photo is fitted to the screen width, and its height keeps the 2:1 shape: width 480
        // gives 480 by 240.
        assertEquals(width, image.getWidth());
        assertEquals(width / 2, image.getHeight());

        // The drag starts inside the image, so the photo view moves it by (40, 25) as a
        // translation.
        drag(photos, image.getLeft() + 20, image.getTop() + 20, 40, 25);
        assertEquals(40, image.getTranslationX(), 0.01);
        assertEquals(25, image.getTranslationY(), 0.01);

        // The centre key puts the photo back to zero translation.
        editor.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(0, image.getTranslationX(), 0.01);
        assertEquals(0, image.getTranslationY(), 0.01);
    }

    @Test
    public void doneSavesThePictureAndShareScreenSharesIt() throws Exception {
        // Position 50 shows frame51, since positions count from 0 and drawables from 1.
        PortraitActivity editor = open(PortraitActivity.class, 50);
        assertShows((ImageView) editor.findViewById(R.id.frame), R.drawable.frame51);
        // Settling lets the canvas finish layout before it is drawn into the saved picture.
        settle();
        editor.findViewById(R.id.done_lay).performClick();

        assertNotNull(AppData.savedImageUri);
        File saved = new File(AppData.savedImagePath);
        assertTrue(saved.getPath().endsWith("Download/Wild Animal Photo Frames/Saved/" + saved.getName()));
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(saved)) {
            assertEquals(2, in.read(head));
        }
        // A JPEG file starts with the bytes 0xFF 0xD8, so the save wrote JPEG data.
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
        Intent share = nextStarted(editor, ShareActivity.class);
        // After saving, the editor starts the share screen and closes itself.
        assertTrue(editor.isFinishing());

        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        ImageView shown = screen.findViewById(R.id.share_image);
        int placeholder = screen.getDrawable(R.mipmap.ic_launcher).getIntrinsicWidth();
        // Waits, bounded as in assertShows, until the shown drawable is no longer the launcher
        // icon placeholder.
        for (int i = 0; i < 300 && shown.getDrawable().getIntrinsicWidth() == placeholder; i++) {
            settle();
            Thread.sleep(10);
        }
        // Glide fits the picture into the view: the canvas' shape, not the placeholder's.
        Bitmap picture = bitmapOf(shown);
        // Heights over widths must agree to within 0.02, since scaling rounds each side to whole
        // pixels.
        assertEquals((float) canvas(editor).getHeight() / canvas(editor).getWidth(),
                (float) picture.getHeight() / picture.getWidth(), 0.02);
        screen.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent that carries the saved picture's URI.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(AppData.savedImageUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void doneBeforeAndroid10KeepsTheEditorOpenWhenTheFolderCannotBeMade() throws Exception {
        PortraitActivity editor = open(PortraitActivity.class, 50);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // A file where the app's folder belongs: the folder can't be made, so the save fails.
        assertTrue(downloads.mkdirs() || downloads.isDirectory());
        // A plain file with the folder's name blocks the folder from being made.
        assertTrue(new File(downloads, "Wild Animal Photo Frames").createNewFile());
        int sdk = Build.VERSION.SDK_INT;
        // The SDK level is set to 28 so the save takes its pre-Android-10 path; the finally block
        // restores it so later tests see the real level even if the click throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            editor.findViewById(R.id.done_lay).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // A failed save records no path, starts nothing, keeps the editor open and says so in a
        // toast.
        assertNull(AppData.savedImagePath);
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void landscapeAndSquareListTheirOwnFramesAndApplyAnOpenOne() throws Exception {
        Class<?>[] editors = {LandscapeActivity.class, SquareActivity.class};
        // Zero-based panel positions that start locked, one row per editor.
        int[][] locked = {{1, 4, 9, 12, 17}, {0, 5, 8, 13, 16}};
        for (int e = 0; e < 2; e++) {
            // Positions 3 and 23 are the fourth landscape and fourth square frames; frameIds is
            // indexed by these overall positions.
            Activity editor = open(editors[e].asSubclass(Activity.class), 20 * e + 3);
            ImageView frame = editor.findViewById(R.id.frame);
            assertShows(frame, AppData.frameIds[20 * e + 3]);

            RecyclerView panel = editor.findViewById(R.id.frames_recycler_view);
            // Each editor's panel lists only the 20 frames of its own type.
            assertEquals(20, panel.getAdapter().getItemCount());
            for (int i = 0; i < 20; i++) {
                boolean isLocked = false;
                for (int p : locked[e]) {
                    isLocked |= p == i;
                }
                assertEquals(editors[e].getSimpleName() + " " + i, isLocked, overlayShown(panel, i));
            }
            editor.findViewById(R.id.add_frame_lay).performClick();
            // Panel position 19 maps to the overall position 20 * e + 19, the last frame of that
            // type.
            holderAt(panel, 19).itemView.performClick();
            assertShows(frame, AppData.frameIds[20 * e + 19]);
        }
    }

    /** A locked frame in an editor's frames panel: offline, no fill, then a reward. */
    void unlockInPanel(Activity editor, int position, String key, int frameViewId, int frameId) throws Exception {
        // Runs the same locked cell twice: first with ads switched off, then with them filled.
        RecyclerView panel = editor.findViewById(R.id.frames_recycler_view);
        editor.findViewById(R.id.add_frame_lay).performClick();

        // With fill off the ad fails: a toast shows and the key stays true.
        holderAt(panel, position).itemView.performClick();
        settle();
        assertEquals("Ad failed to load", ShadowToast.getTextOfLatestToast());
        assertTrue(stored(key));

        // With fill on, the reward stores the key as false, hides the overlay and applies the item
        // to the editor's view.
        AdRequest.fill = true;
        editor.findViewById(R.id.add_frame_lay).performClick();
        holderAt(panel, position).itemView.performClick();
        settle();
        assertFalse(stored(key));
        assertFalse(overlayShown(panel, position));
        assertShows((ImageView) editor.findViewById(frameViewId), frameId);
    }

    @Test
    public void rewardUnlocksAFrameInThePortraitPanel() throws Exception {
        // Portrait panel position 4 is overall position 44, hence that key and frame45.
        unlockInPanel(open(PortraitActivity.class, 40), 4, "frame_fourtyfourValue", R.id.frame, R.drawable.frame45);
    }

    @Test
    public void rewardUnlocksAFrameInTheSquarePanel() throws Exception {
        // Square panel position 5 is overall position 25, hence frame26.
        unlockInPanel(open(SquareActivity.class, 20), 5, "frame_twentyfiveValue", R.id.frame, R.drawable.frame26);
    }

    @Test
    public void rewardUnlocksABackgroundInTheBackgroundEditorPanel() throws Exception {
        // Background panel position 10 is the eleventh background, bg11, stored under tenValue.
        unlockInPanel(open(CropLandscapeActivity.class, 0), 10, "tenValue", R.id.bg_frame, R.drawable.bg11);
    }

    @Test
    public void backgroundEditorDoneSavesThePicture() {
        CropLandscapeActivity editor = open(CropLandscapeActivity.class, 1);
        editor.findViewById(R.id.done_lay).performClick();
        assertNotNull(AppData.savedImageUri);
        File saved = new File(AppData.savedImagePath);
        assertTrue(saved.getPath().contains("/Download/Wild Animal Photo Frames/Saved/"));
        // The background editor's save writes a non-empty file in the same saved folder and starts
        // the share screen.
        assertTrue(saved.length() > 0);
        nextStarted(editor, ShareActivity.class);
    }
}
