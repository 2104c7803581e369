/*
 * Follows a photo from the add-photo dialog, through the crop screen, back into an editor.
 * choose() opens the dialog and returns the pick or capture intent; the test answers it; crop()
 * then runs the crop screen the editor started and passes its result back. The gallery test also
 * checks that the crop is kept and offered in the next editor's history panel.
 */
package com.evrorex.wildanimalphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrorex.wildanimalphotoframes.Activity.CropActivity;
import com.evrorex.wildanimalphotoframes.Activity.CropLandscapeActivity;
import com.evrorex.wildanimalphotoframes.Activity.PortraitActivity;
import com.evrorex.wildanimalphotoframes.Utility.PhotoSortrView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import helper.AppData;
import helper.StickerView;

/** A photo from the gallery or the camera goes through the crop screen. */
public class CropFlowTest extends AppTest {

    /** Picks a source in the add-photo dialog and returns what the editor started for it. */
    static Intent choose(Activity editor, int source) {
        // Opens the dialog and taps the chosen source button; the editor then starts its picker
        // for a result, which is returned here.
        editor.findViewById(R.id.add_image_lay).performClick();
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        return shadowOf(editor).getNextStartedActivityForResult().intent;
    }

    /** Runs the crop screen that the editor started, pans the photo, and hands its answer back. */
    static Bitmap crop(Activity editor) {
        // The start recorded after the photo was handed in must be the crop screen.
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), started.getComponent().getClassName());
        CropActivity screen = Robolectric.buildActivity(CropActivity.class, started).setup().get();
        ImageView photo = screen.findViewById(R.id.crop_image);
        // A copy is taken so the check below compares against the matrix from before the drag, not
        // the same object.
        Matrix before = new Matrix(photo.getImageMatrix());
        // Drags 30 right and 20 down from (50, 50), which must pan the photo.
        drag(photo, 50, 50, 30, 20);
        assertNotEquals(before, photo.getImageMatrix());

        screen.findViewById(R.id.crop_done_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The cropped bitmap is as wide as the crop view, so the crop matches what the view shows.
        assertEquals(photo.getWidth(), AppData.editedBitmap.getWidth());
        // Robolectric does not route results between activities built apart, so the result is
        // handed to the editor by hand.
        shadowOf(editor).receiveResult(started, Activity.RESULT_OK, null);
        return AppData.editedBitmap;
    }

    @Test
    public void galleryPhotoIsCroppedIntoTheLandscapeEditorAndKeptInHistory() throws Exception {
        CropLandscapeActivity editor = Robolectric.buildActivity(CropLandscapeActivity.class).setup().get();
        editor.findViewById(R.id.hist_lay).performClick();
        // Before any crop exists, the history button only shows a toast.
        assertEquals("No History Image", ShadowToast.getTextOfLatestToast());

        // A 300 by 200 picture, so its width can be checked once decoded.
        File picked = writePng(new File(editor.getCacheDir(), "pick.png"), 300, 200);
        Intent pick = choose(editor, R.id.action_gallery);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The picked picture is decoded at full size into the shared selected bitmap before the
        // crop screen runs.
        assertEquals(300, AppData.selectedBitmap.getWidth());
        Bitmap cropped = crop(editor);
        ImageView photo = editor.findViewById(R.id.crop_imageView);
        // assertSame shows the editor displays the very bitmap the crop screen produced.
        assertSame(cropped, ((BitmapDrawable) photo.getDrawable()).getBitmap());

        // The crop is kept in the crop folder, which the history panel of the next editor lists.
        CropLandscapeActivity next = Robolectric.buildActivity(CropLandscapeActivity.class).setup().get();
        // The history list is filled when the next editor is created, here with the one crop.
        assertEquals(1, AppData.historyUris.size());
        String kept = AppData.getRealPath(next, AppData.historyUris.get(0));
        assertTrue(kept, kept.contains("/Download/Wild Animal Photo Frames/Crops/"));
        next.findViewById(R.id.hist_lay).performClick();
        assertEquals(View.VISIBLE, next.findViewById(R.id.history_lay).getVisibility());
        ViewGroup canvas = next.findViewById(R.id.main_hold_lay);
        int before = canvas.getChildCount();
        // Tapping a history entry adds one sticker on top of the canvas and hides the panel.
        holderAt((RecyclerView) next.findViewById(R.id.history_recycler_view), 0).itemView.performClick();
        assertEquals(before + 1, canvas.getChildCount());
        assertTrue(canvas.getChildAt(before) instanceof StickerView);
        assertEquals(View.GONE, next.findViewById(R.id.history_lay).getVisibility());
    }

    @Test
    public void cameraPhotoIsCroppedIntoThePortraitEditor() throws Exception {
        // Registers an activity that answers the capture action, so the camera choice has
        // something to start.
        ActivityInfo camera = new ActivityInfo();
        camera.packageName = "com.example.camera";
        camera.name = "Camera";
        ResolveInfo resolver = new ResolveInfo();
        resolver.activityInfo = camera;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), resolver);
        // Selects position 41, in the portrait range, before the editor reads it on creation.
        AppData.selectedPosition = 41;
        PortraitActivity editor = Robolectric.buildActivity(PortraitActivity.class).setup().get();

        Intent capture = choose(editor, R.id.action_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture intent must carry an output URI for the camera to write into.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        // The picture is written to the file the editor reads back after capture, at 240 by 320.
        writePng(PortraitActivity.frameFile, 240, 320);
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);

        Bitmap cropped = crop(editor);
        // Settling lets the photo view add and lay out the image before it is read.
        settle();
        ImageView photo = (ImageView) ((PhotoSortrView) editor.findViewById(R.id.photoSortrView)).getChildAt(0);
        assertSame(cropped, ((BitmapDrawable) photo.getDrawable()).getBitmap());
    }
}
