/*
 * Runs a landscape photo-frame editor. A photo comes from the camera or gallery, passes through
 * CropActivity and is shown in cropImageView under a frame image. Stickers, text bitmaps and
 * earlier crops are layered on top as StickerView children of mainHoldLayout. onClick toggles the
 * frames, stickers and history panels so that at most one is open, and resetViews closes them and
 * hides sticker controls before most actions and before capture. Frames marked locked in
 * lockStates are unlocked by a rewarded video ad, and the unlock is stored in SharedPreferences
 * and read back on every rebuild. saveImage draws mainHoldLayout to a bitmap, writes it under
 * Downloads (through MediaStore from Android 10 on) and opens ShareActivity; static fields pass
 * screen size and views to the inner adapters, so onCreate must run first.
 */
package com.evrorex.wildanimalphotoframes.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrorex.wildanimalphotoframes.R;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import helper.AppData;
import helper.ImageTouchListener;
import helper.StickerView;

import model.FrameItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Listens for clicks on the toolbar buttons (onClick) and for touches on mainHoldLayout (onTouch);
 * both dispatch by comparing the incoming view with stored fields, so each listener must be
 * registered on exactly those views.
 */
public class CropLandscapeActivity extends AppCompatActivity implements View.OnClickListener,View.OnTouchListener {

    ImageView cropImageView;
    /**
     * Static so that the static resetViews and the inner adapters can reach them; they are
     * assigned in onCreate and point at the views of the most recently created instance, so
     * resetViews throws a NullPointerException if it runs before any onCreate.
     */
    public static RelativeLayout mainHoldLayout,stickersPanel,framesPanel,historyPanel;
    RelativeLayout optionsLayout,secondOptionsLayout,addImageLayout,addFramesLayout,
            addTextLayout,addStickersLayout,doneLayout,historyButtonLayout;

    RecyclerView stickersRecyclerView,framesRecyclerView,historyRecyclerView;

    StickerAdapter stickersAdapter;
    FrameAdapter framesAdapter;
    HistoryAdapter historyAdapter;

    /**
     * Display size in pixels, read once in onCreate; every layout size on this screen is a
     * fraction of these, e.g. on a 1920 by 1080 display the option columns are 1920/8 = 240 pixels
     * wide.
     */
    public static int screenWidth,screenHeight;

    /**
     * 59 sticker drawables shown in this order by StickerAdapter; the adapter position is used
     * directly as the index, so the grid shows exactly these entries and no others.
     */
    int[] stickerResIds={R.drawable.sticker_1,R.drawable.sticker_2,R.drawable.sticker_3,R.drawable.sticker_4
            ,R.drawable.sticker_5,R.drawable.sticker_6,R.drawable.sticker_7,R.drawable.sticker_8,R.drawable.sticker_9
            ,R.drawable.sticker_10,R.drawable.sticker_11,R.drawable.sticker_12,R.drawable.sticker_13
            ,R.drawable.sticker_14,R.drawable.sticker_15,R.drawable.sticker_16,R.drawable.sticker_17
            ,R.drawable.sticker_18,R.drawable.sticker_19,R.drawable.sticker_20,R.drawable.sticker_21
            ,R.drawable.sticker_22,R.drawable.sticker_23,R.drawable.sticker_24,R.drawable.sticker_25
            ,R.drawable.sticker_26,R.drawable.sticker_27,R.drawable.sticker_28,R.drawable.sticker_29
            ,R.drawable.sticker_30,R.drawable.sticker_31,R.drawable.sticker_32,R.drawable.sticker_33
            ,R.drawable.sticker_34,R.drawable.sticker_35,R.drawable.sticker_36,R.drawable.sticker_37
            ,R.drawable.sticker_38,R.drawable.sticker_39,R.drawable.sticker_40,R.drawable.sticker_41
            ,R.drawable.sticker_42,R.drawable.sticker_43,R.drawable.sticker_44,R.drawable.sticker_45
            ,R.drawable.sticker_46,R.drawable.sticker_47,R.drawable.sticker_48,R.drawable.sticker_49
            ,R.drawable.sticker_50,R.drawable.sticker_51,R.drawable.sticker_52,R.drawable.sticker_53
            ,R.drawable.sticker_54,R.drawable.sticker_55,R.drawable.sticker_56,R.drawable.sticker_57
            ,R.drawable.sticker_58,R.drawable.sticker_59};

    /**
     * Next view id for an added sticker or text view; it starts at 0 and each addition takes the
     * current value and then increments, so ids in mainHoldLayout grow 0, 1, 2 and so on.
     */
    int stickerViewId=0;

    /**
     * Current frame list shown by framesAdapter; it is always rebuilt from lockStates by
     * buildFrameList, never edited in place.
     */
    List<FrameItem> frameItems;
    ImageView bgFrameView;

    /**
     * Track which side panel is open so a second tap on the same button closes it; every code path
     * that hides a panel also clears its flag, because resetViews hides panels without touching
     * these flags.
     */
    boolean framesPanelOpen=false,stickersPanelOpen=false,historyPanelOpen=false;
    /**
     * File that the camera app writes its photo to; it lives in an app-specific external folder
     * and is created in onCreate together with cameraUri.
     */
    public static File frameFile;
    /**
     * File URI of frameFile; the camera intent either passes it directly or wraps the same file
     * through FileProvider, and onActivityResult decodes from it after a successful capture.
     */
    Uri cameraUri;
    /**
     * Request codes 121 (camera), 212 (gallery), 1 (text) and 10 (CropActivity) are told
     * apart in onActivityResult and must stay distinct.
     */
    int cameraRequestCode=121;
    int galleryRequestCode=212;

    /**
     * Lock flag per frame, index-aligned with bg1 to bg25: 1 means locked behind a rewarded ad, 0
     * means free. Only indices 2, 7, 10, 15, 18 and 23 can ever hold 1.
     */
    ArrayList<Integer> lockStates=new ArrayList<>();

    /**
     * Preference file holding the six unlock booleans; a missing key reads as true, which means
     * locked.
     */
    SharedPreferences prefs;

    /**
     * Shown while a rewarded ad loads; it is created per frame tap and dismissed on load failure
     * or just before the ad is shown.
     */
    ProgressDialog progressDialog;
    /**
     * Set when an ad loads and cleared to null on load failure, on dismissal and on failure to
     * show, so each locked-frame tap loads a fresh ad.
     */
    private RewardedAd rewardedAd;
    /**
     * Set true only inside the callback given to rewardedAd.show; read and reset in the dismissal
     * handler of FrameViewHolder.
     */
    boolean rewardEarned=false;

    /**
     * Captures the composed picture and saves it, then moves to ShareActivity. Any failure shows a
     * toast and returns early, so the screen stays open and ShareActivity is not started. On
     * success AppData.savedImagePath always ends up set, and AppData.savedImageUri too on Android
     * 10 and later.
     */
    private void saveImage() {
        // Runs first so panels and sticker handles are hidden and therefore left out of the
        // drawing cache taken below.
        resetViews();
        stickersPanelOpen = false;
        framesPanelOpen = false;
        framesPanel.setVisibility(View.GONE);
        stickersPanel.setVisibility(View.GONE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                mainHoldLayout.setDrawingCacheEnabled(true);
                // The cache bitmap is copied into a mutable ARGB_8888 bitmap before the cache is
                // turned off, because disabling the cache can release the bitmap it handed out.
                Bitmap bitmap = mainHoldLayout.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, true);
                mainHoldLayout.setDrawingCacheEnabled(false);

                // Define the file details
                String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                // The MediaStore entry is named with the timestamp pattern (year, month, day,
                // underscore, hour, minute, second) and placed in Downloads/app name/save folder;
                // the relative path makes MediaStore create those folders as needed.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.Files.FileColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Files.FileColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.app_name) + "/" + getString(R.string.save_files_location)+"/");

                // Insert the file into the MediaStore.Files collection
                Uri uri = getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);

                // Write the bitmap to the file
                OutputStream outputStream = getContentResolver().openOutputStream(uri);
                // JPEG at quality 100; an IOException here shows a toast and returns before the
                // path is recorded or ShareActivity opens.
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.close();
                } catch (FileNotFoundException e) {
                    Log.d("error", "File not found: " + e.getMessage());
                } catch (IOException e) {
                    Log.d("error", "Error accessing file: " + e.getMessage());
                    Toast.makeText(CropLandscapeActivity.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Retrieve the file path and name from the URI
                String selectedImageRealPath = AppData.getRealPath(this, uri);
                // AppData.getRealPath turns the content URI back into a file path so later screens
                // can use either the path or the URI.
                File file = new File(selectedImageRealPath);
                AppData.savedImagePath = file.getAbsolutePath();

                // Set the static savedImageUri variable to uri
                AppData.savedImageUri = uri;
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(CropLandscapeActivity.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        else {
            try {
                mainHoldLayout.setDrawingCacheEnabled(true);
                Bitmap bitmap = mainHoldLayout.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, true);
                mainHoldLayout.setDrawingCacheEnabled(false);
                // Before Android 10 the folders are created directly under the public Downloads
                // directory; mkdirs builds any missing parent as well.
                File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
                File folder = new File(directory, getString(R.string.app_name));
                if (!folder.exists()) folder.mkdirs();
                File innerFolder = new File(folder, getString(R.string.save_files_location));
                if (!innerFolder.exists()) innerFolder.mkdirs();
                // The older path writes PNG with a .png suffix, while the Android 10 path writes
                // JPEG.
                String type = ".png";
                String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                File file = new File(innerFolder.getAbsolutePath() + File.separator + fileName + type);
                // Any exception from opening, compressing or closing falls into the catch below,
                // which shows a toast and returns.
                FileOutputStream fOut = new FileOutputStream (file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.close();
                AppData.savedImagePath = file.getAbsolutePath();
            }
            catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(CropLandscapeActivity.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }

        }

        // Runs after either branch once the write succeeded. This activity finishes, so going
        // back from ShareActivity does not return here.
        Intent intent = new Intent(CropLandscapeActivity.this, ShareActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * Hides all three panels and calls hideControls on every StickerView child of mainHoldLayout,
     * leaving other children alone; it does not change the panel flags, so callers that need the
     * toggle state consistent reset those flags themselves.
     */
    public static void resetViews(){
        framesPanel.setVisibility(View.GONE);
        stickersPanel.setVisibility(View.GONE);
        historyPanel.setVisibility(View.GONE);

        for (int i=0; i<mainHoldLayout.getChildCount(); i++) {
            View child = mainHoldLayout.getChildAt(i);
            if (child instanceof StickerView) {
                StickerView sticker = (StickerView) child;
                sticker.hideControls();
            }
        }

    }

    /**
     * Queries MediaStore for images to fill the history panel on Android 10 and later and returns
     * their content URIs, newest name first; when the query returns no rows or a null cursor the
     * list is empty.
     */
    private List<Uri> loadGalleryUris() {
        List<Uri> images = new ArrayList<>();
        Uri collection;

        // From Android 10 the external-volume images collection is taken by volume name; older
        // versions use the fixed external content URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE
        };

        String selection="";
        // On Android 10 and later only images whose bucket (folder) display name equals the crop
        // folder string are selected, which keeps the list to this app's crops.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            selection= MediaStore.Images.Media.BUCKET_DISPLAY_NAME+" =? ";
        }
        else
        {
            selection= null;
        }
        
        // One argument, matching the single placeholder in the Android 10 selection.
        String[] selectionArgs = new String[] {
                getString(R.string.crop_files_location)
        };
        // Sorting by display name descending puts timestamp-named files newest first.
        String imageOrder = MediaStore.Images.Media.DISPLAY_NAME+" DESC";
        // The application context's resolver is used, so the query does not depend on this
        // activity's lifetime.
        Cursor cursor = getApplicationContext().getContentResolver().query(collection, projection, selection, selectionArgs, imageOrder);

        // moveToFirst returns false on an empty result, so the do-while below only runs when there
        // is at least one row.
        if (cursor != null && cursor.moveToFirst()) {

            Log.d("continue","not null");
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int nameColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
            int sizeColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);

            do {
                long id = cursor.getLong(idColumn);
                String name = cursor.getString(nameColumn);
                int size = cursor.getInt(sizeColumn);

                // Only the id is used to form each item; the URI is built against
                // EXTERNAL_CONTENT_URI with that id appended.
                Uri contentUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

                Log.d("continue","path-->"+contentUri);

                images.add(contentUri);
            } while (cursor.moveToNext());

        }
        else
        {
            Log.d("continue","null return");
        }
        // The cursor is closed on both the empty and non-empty paths before returning.
        if (cursor != null) {
            cursor.close();
        }

        return images;

    }

    /**
     * Builds the 25 frame entries, pairing bg1 to bg25 with the lock state at the same index of
     * lockStates. lockStates must already hold at least 25 entries or get() throws. onCreate
     * and the reward handler both refill it with exactly 25 before calling this. A value of 1
     * marks a frame as locked and 0 as free.
     */
    private List<FrameItem> buildFrameList(){

        List<FrameItem> frameLists=new ArrayList<>();
        frameLists.add(new FrameItem(R.drawable.bg1,lockStates.get(0)));
        frameLists.add(new FrameItem(R.drawable.bg2,lockStates.get(1)));
        frameLists.add(new FrameItem(R.drawable.bg3,lockStates.get(2)));
        frameLists.add(new FrameItem(R.drawable.bg4,lockStates.get(3)));
        frameLists.add(new FrameItem(R.drawable.bg5,lockStates.get(4)));
        frameLists.add(new FrameItem(R.drawable.bg6,lockStates.get(5)));
        frameLists.add(new FrameItem(R.drawable.bg7,lockStates.get(6)));
        frameLists.add(new FrameItem(R.drawable.bg8,lockStates.get(7)));
        frameLists.add(new FrameItem(R.drawable.bg9,lockStates.get(8)));
        frameLists.add(new FrameItem(R.drawable.bg10,lockStates.get(9)));
        frameLists.add(new FrameItem(R.drawable.bg11,lockStates.get(10)));
        frameLists.add(new FrameItem(R.drawable.bg12,lockStates.get(11)));
        frameLists.add(new FrameItem(R.drawable.bg13,lockStates.get(12)));
        frameLists.add(new FrameItem(R.drawable.bg14,lockStates.get(13)));
        frameLists.add(new FrameItem(R.drawable.bg15,lockStates.get(14)));
        frameLists.add(new FrameItem(R.drawable.bg16,lockStates.get(15)));
        frameLists.add(new FrameItem(R.drawable.bg17,lockStates.get(16)));
        frameLists.add(new FrameItem(R.drawable.bg18,lockStates.get(17)));
        frameLists.add(new FrameItem(R.drawable.bg19,lockStates.get(18)));
        frameLists.add(new FrameItem(R.drawable.bg20,lockStates.get(19)));
        frameLists.add(new FrameItem(R.drawable.bg21,lockStates.get(20)));
        frameLists.add(new FrameItem(R.drawable.bg22,lockStates.get(21)));
        frameLists.add(new FrameItem(R.drawable.bg23,lockStates.get(22)));
        frameLists.add(new FrameItem(R.drawable.bg24,lockStates.get(23)));
        frameLists.add(new FrameItem(R.drawable.bg25,lockStates.get(24)));
        return frameLists;

    }

    /**
     * Decodes the picked image at full size into AppData.selectedBitmap, then opens
     * CropActivity with request code 10. If opening fails, selectedBitmap keeps its previous
     * value and CropActivity is not started.
     */
    private void loadSelectedImage(Uri uri){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //For Android 10 devices
            try (ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "r")) {
                // openFileDescriptor may return null, in which case selectedBitmap is left as it
                // was and CropActivity still starts.
                if (pfd != null) {
                    AppData.selectedBitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
                }
            } catch (IOException e) {
                Toast.makeText(CropLandscapeActivity.this, "Image could not be opened", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        else {
            // Try-with-resources closes the stream whether or not decoding succeeds; decodeStream
            // returns null for data it cannot decode.
            try (InputStream inputStream = this.getContentResolver().openInputStream(uri)) {
                AppData.selectedBitmap = BitmapFactory.decodeStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(CropLandscapeActivity.this, "Image could not be opened", Toast.LENGTH_SHORT).show();
                return;
            }

        }

        // CropActivity is expected to read AppData.selectedBitmap and leave its result in
        // AppData.editedBitmap, which the request-code-10 branch of onActivityResult shows.
        Intent intent=new Intent(getApplicationContext(), CropActivity.class);
        startActivityForResult(intent,10);

    }
    /**
     * Routes returns from the camera, gallery, CropActivity and TextActivity. The first three are
     * one if/else-if chain, and the text case is a separate check evaluated afterwards for every
     * result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==cameraRequestCode&&resultCode==RESULT_OK){
            // getExternalFilesDir is app-specific storage, so no storage permission is needed to
            // create or clear this folder.
            File tempFolder = getExternalFilesDir("Temp File");
            if(!tempFolder.exists()){
                tempFolder.mkdir();
            }
            // Any leftover my_temp_image.jpg in that folder is deleted; the captured photo itself
            // is read from cameraUri, not from this file.
            File tempFile = new File(tempFolder,"my_temp_image"+".jpg");
            if(tempFile.exists()){
                tempFile.delete();
            }
            // cameraUri points at frameFile, which the camera app wrote because it was passed as
            // EXTRA_OUTPUT.
            loadSelectedImage(cameraUri);

        }
        else if (requestCode==galleryRequestCode&&resultCode==RESULT_OK){
            // ACTION_PICK returns the chosen image's URI through getData.
            loadSelectedImage(data.getData());
        }
        else if (requestCode==10&&AppData.editedBitmap!=null){
            // This branch ignores resultCode and runs whenever AppData.editedBitmap is non-null,
            // so cancelling CropActivity shows whatever edited bitmap is already stored.
            resetViews();
            cropImageView.setImageBitmap(AppData.editedBitmap);
        }

        // Evaluated after the chain above for every result; requestCode == 1 is tested first, so
        // the extras are only read for returns from TextActivity with RESULT_OK.
        if (requestCode == 1 && resultCode == RESULT_OK &&!data.getExtras().getString("TADA").equalsIgnoreCase("")) {
            // Colour and typeface come from AppData, so TextActivity must set them before
            // returning; the text itself comes from the "TADA" extra.
            Bitmap textBitmap=createTextBitmap(data.getExtras().getString("TADA"),AppData.textColor,AppData.textTypeface);
            resetViews();
            // Like stickers and history images, the text bitmap becomes a StickerView, passed half
            // the screen width for both size arguments (960 on a 1920-wide screen).
            View stickerView = new StickerView(getApplicationContext(),textBitmap,screenWidth/2,screenWidth/2);
            mainHoldLayout.addView(stickerView);
            // A click on any added view only runs resetViews, which hides every sticker's
            // controls.
            stickerView.setId(stickerViewId++);
            stickerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetViews();
                }
            });
        }

    }
    /**
     * Calls finish instead of super, so back always closes this screen without going through the
     * default handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
    /**
     * Dispatches by identity against the stored button views. A view registered here that matches
     * no branch, such as historyPanel, is clickable but does nothing.
     */
    @Override
    public void onClick(View V) {
        if (V == addImageLayout) {
            framesPanelOpen = false;
            stickersPanelOpen = false;
            historyPanelOpen = false;
            framesPanel.setVisibility(View.GONE);
            stickersPanel.setVisibility(View.GONE);
            historyPanel.setVisibility(View.GONE);
            // Image source picker. The dialog cannot be dismissed by back or an outside tap, only
            // by its cancel button or after choosing camera or gallery.
            Dialog chooseDialog = new Dialog(CropLandscapeActivity.this);
            chooseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            chooseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            chooseDialog.setCancelable(false);
            chooseDialog.setContentView(R.layout.layout_choose_dialog);
            RelativeLayout mainHoldLay = chooseDialog.findViewById(R.id.main_hold_lay);
            // Sizes are fractions of the screen: on a 1920 by 1080 display the dialog is 1920 -
            // 320 = 1600 wide and 540 high, with a 108-high title.
            mainHoldLay.getLayoutParams().width = screenWidth - (screenWidth / 6);
            mainHoldLay.getLayoutParams().height = (screenHeight / 2);

            RelativeLayout headTitleLay = chooseDialog.findViewById(R.id.moreapps_title_lay);
            headTitleLay.getLayoutParams().width = screenWidth - (screenWidth / 6);
            headTitleLay.getLayoutParams().height = screenHeight / 10;

            RelativeLayout cancelBtnLay = chooseDialog.findViewById(R.id.cancel_lay);
            // The cancel button is a square of screenHeight/12, e.g. 1080/12 = 90 pixels.
            cancelBtnLay.getLayoutParams().width = screenHeight / 12;
            cancelBtnLay.getLayoutParams().height = screenHeight / 12;
            cancelBtnLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chooseDialog.dismiss();
                }
            });
            RelativeLayout appsMainLay = chooseDialog.findViewById(R.id.apps_layout);
            appsMainLay.getLayoutParams().width = (screenWidth- (screenWidth / 6));
            // The content area gets the dialog height minus the title height, e.g. 540 - 108 = 432
            // pixels.
            appsMainLay.getLayoutParams().height =(screenHeight/2)-(screenHeight/10);

            FloatingActionButton cameraBtn = chooseDialog.findViewById(R.id.action_camera);
            FloatingActionButton galleryBtn=chooseDialog.findViewById(R.id.action_gallery);
            cameraBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The camera writes the full-size photo to the EXTRA_OUTPUT location instead
                    // of returning a thumbnail in the result.
                    Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // Below Android N the raw file URI is passed; from N on the same file is
                    // wrapped by FileProvider under the package name plus ".provider", since file
                    // URIs cannot be shared with other apps there.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        File file = new File(cameraUri.getPath());
                        Uri photoURI = FileProvider.getUriForFile(CropLandscapeActivity.this, getPackageName() + ".provider", file);
                        camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    } else {
                        File file = new File(cameraUri.getPath());
                        Uri photoURI = FileProvider.getUriForFile(CropLandscapeActivity.this, getPackageName() + ".provider", file);
                        camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    }
                    // Grants the camera app read access to the FileProvider URI.
                    camera_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // If no app can handle the capture intent, nothing starts, but the dialog is
                    // still dismissed.
                    if (camera_intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(camera_intent, cameraRequestCode);
                    }
                    chooseDialog.dismiss();

                }
            });
            galleryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens on the external images collection and its result arrives in
                    // onActivityResult under galleryRequestCode.
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), galleryRequestCode);
                    chooseDialog.dismiss();
                }
            });

            chooseDialog.show();

        }
        else if (V == addFramesLayout) {
            // The frames button closes the other two panels, then toggles its own panel from the
            // framesPanelOpen flag.
            stickersPanelOpen = false;
            stickersPanel.setVisibility(View.GONE);
            historyPanelOpen = false;
            historyPanel.setVisibility(View.GONE);
            if (framesPanelOpen) {
                framesPanel.setVisibility(View.GONE);
                framesPanelOpen = false;
            }
            else {
                framesPanel.setVisibility(View.VISIBLE);
                framesPanelOpen = true;

            }
        }
        else if (V == addTextLayout) {
            // Text entry always closes every panel before TextActivity opens; its result is
            // handled under request code 1.
            framesPanelOpen = false;
            framesPanel.setVisibility(View.GONE);
            stickersPanelOpen = false;
            stickersPanel.setVisibility(View.GONE);
            historyPanelOpen = false;
            historyPanel.setVisibility(View.GONE);
            Intent intent = new Intent(CropLandscapeActivity.this, TextActivity.class);
            startActivityForResult(intent, 1);
        }
        else if (V == addStickersLayout) {
            // Same toggle as frames, with stickersPanelOpen as the state.
            framesPanelOpen = false;
            framesPanel.setVisibility(View.GONE);
            historyPanelOpen = false;
            historyPanel.setVisibility(View.GONE);
            if (stickersPanelOpen) {
                stickersPanel.setVisibility(View.GONE);
                stickersPanelOpen = false;
            }
            else {
                stickersPanel.setVisibility(View.VISIBLE);
                stickersPanelOpen = true;
            }
        }
        else if (V == doneLayout) {
            // saveImage resets panels itself, so no extra reset is needed here.
            saveImage();
        }
        else if (V == historyButtonLayout) {
            // Closes the other panels, then toggles history, but only opens it when there is
            // something to show.
            framesPanelOpen = false;
            framesPanel.setVisibility(View.GONE);
            stickersPanelOpen = false;
            stickersPanel.setVisibility(View.GONE);
            if (historyPanelOpen) {
                historyPanel.setVisibility(View.GONE);
                historyPanelOpen = false;
            }
            else {
                // Android 10 and later check the MediaStore URI list and older versions the file
                // path list, matching how onCreate filled history; with an empty list a toast
                // appears and the panel and flag stay closed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if(AppData.historyUris.size() == 0) {
                        Toast.makeText(CropLandscapeActivity.this, "No History Image", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        historyPanel.setVisibility(View.VISIBLE);
                        historyPanelOpen = true;
                    }
                }
                else {
                    if(AppData.historyPaths.size() == 0) {
                        Toast.makeText(CropLandscapeActivity.this, "No History Image", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        historyPanel.setVisibility(View.VISIBLE);
                        historyPanelOpen = true;
                    }
                }
            }
        }

    }

    /**
     * Sets up the screen in a fixed order: screen size first (every size below uses it), then
     * lockStates from preferences, then the frame list built from them, then the views, adapters
     * and history, and finally the camera target file.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_croplandscape);

        // Uses the default display's metrics, in pixels, and stores them in static fields read by
        // the adapters.
        DisplayMetrics displayMetrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth=displayMetrics.widthPixels;
        screenHeight=displayMetrics.heightPixels;

        // The same preference file is read again by the reward handler in FrameViewHolder when a
        // frame is unlocked.
        prefs = CropLandscapeActivity.this.getSharedPreferences("com.evrorex.wildanimalphotoframes", Context.MODE_PRIVATE);

        // Builds 25 entries. Only indices 2, 7, 10, 15, 18 and 23 read a preference, defaulting to
        // true (locked, 1), and every other index is 0. On a first run indices 2, 7, 10, 15, 18
        // and 23 hold 1; after "sevenValue" is stored false, index 7 holds 0.
        lockStates.clear();
        for(int i=0;i<25;i++){
            if(i==2){
                Boolean twovalue = prefs.getBoolean("twoValue", true);
                Log.e("vlaue","twoValue : "+twovalue);
                if(twovalue){
                    lockStates.add(1);
                }
                else {
                    lockStates.add(0);
                }
            }

            else if(i==7){
                Boolean sevenvalue = prefs.getBoolean("sevenValue", true);
                Log.e("vlaue","sevenValue : "+sevenvalue);
                if(sevenvalue){
                    lockStates.add(1);
                }
                else {
                    lockStates.add(0);
                }
            }
            else if(i==10){
                Boolean tenvalue = prefs.getBoolean("tenValue", true);
                Log.e("vlaue","tenValue : "+tenvalue);
                if(tenvalue){
                    lockStates.add(1);
                }
                else {
                    lockStates.add(0);
                }
            }
            else if(i==15){
                Boolean fifteenvalue = prefs.getBoolean("fifteenValue", true);
                Log.e("vlaue","fifteenValue : "+fifteenvalue);
                if(fifteenvalue){
                    lockStates.add(1);
                }
                else {
                    lockStates.add(0);
                }
            }
            else if(i==18){
                Boolean eighteenvalue = prefs.getBoolean("eighteenValue", true);
                Log.e("vlaue","eighteenValue : "+eighteenvalue);
                if(eighteenvalue){
                    lockStates.add(1);
                }
                else {
                    lockStates.add(0);
                }
            }
            else if(i==23){
                Boolean twentythreevalue = prefs.getBoolean("twentythreeValue", true);
                Log.e("vlaue","twentythreeValue : "+twentythreevalue);
                if(twentythreevalue){
                    lockStates.add(1);
                }
                else {
                    lockStates.add(0);
                }
            }

            else {
                lockStates.add(0);
            }
        }

        // Must follow the loop above, since buildFrameList reads indices 0 to 24 of lockStates.
        frameItems=buildFrameList();

        optionsLayout=findViewById(R.id.options_lay);
        // Options column is one eighth of the width and full height, e.g. 240 by 1080; the second
        // column is half as tall, 540.
        optionsLayout.getLayoutParams().width=screenWidth/8;
        optionsLayout.getLayoutParams().height=screenHeight;

        secondOptionsLayout=findViewById(R.id.second_options_lay);
        secondOptionsLayout.getLayoutParams().width=screenWidth/8;
        secondOptionsLayout.getLayoutParams().height=screenHeight/2;

        // Stored in a static field and given this activity as touch listener, so taps on empty
        // canvas run resetViews through onTouch.
        mainHoldLayout=findViewById(R.id.main_hold_lay);
        mainHoldLayout.setOnTouchListener(this);

        // Initial frame comes from AppData.frameResIds at the index chosen before this screen;
        // later frame taps set bg1 to bg25 directly with setImageResource.
        bgFrameView=findViewById(R.id.bg_frame);
        // AppData.selectedPosition must be a valid index into AppData.frameResIds when this screen
        // opens.
        Glide.with(getApplicationContext()).load(AppData.frameResIds[AppData.selectedPosition]).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(bgFrameView);

        cropImageView=findViewById(R.id.crop_imageView);
        // The crop image gets its own ImageTouchListener instance, separate from the canvas
        // listener.
        cropImageView.setOnTouchListener(new ImageTouchListener());

        addImageLayout=findViewById(R.id.add_image_lay);
        addImageLayout.setOnClickListener(this);

        addFramesLayout=findViewById(R.id.add_frame_lay);
        addFramesLayout.setOnClickListener(this);

        addTextLayout=findViewById(R.id.add_text_lay);
        addTextLayout.setOnClickListener(this);

        addStickersLayout=findViewById(R.id.add_stickers_lay);
        addStickersLayout.setOnClickListener(this);

        doneLayout=findViewById(R.id.done_lay);
        doneLayout.setOnClickListener(this);

        historyButtonLayout=findViewById(R.id.hist_lay);
        historyButtonLayout.setOnClickListener(this);

        stickersPanel=findViewById(R.id.stickers_lay);
        stickersPanel.setVisibility(View.GONE);

        stickersRecyclerView=findViewById(R.id.stickers_recycler_view);
        // Three-column vertical grid for stickers.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        ((GridLayoutManager) mLayoutManager).setOrientation(GridLayoutManager.VERTICAL);
        stickersRecyclerView.setLayoutManager(mLayoutManager);
        stickersRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Gets the full sticker array; its length is the item count.
        stickersAdapter=new StickerAdapter(getApplicationContext(),stickerResIds);
        stickersRecyclerView.setAdapter(stickersAdapter);

        framesPanel=findViewById(R.id.frames_lay);
        framesPanel.setVisibility(View.GONE);

        framesRecyclerView=findViewById(R.id.frames_recycler_view);
        // Two-column vertical grid for frames.
        RecyclerView.LayoutManager mLayoutManager2= new GridLayoutManager(getApplicationContext(),2);

        ((GridLayoutManager) mLayoutManager2).setOrientation(GridLayoutManager.VERTICAL);
        framesRecyclerView.setLayoutManager(mLayoutManager2);
        framesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter holds the same list reference as frameItems until updateItems replaces it
        // after an unlock.
        framesAdapter=new FrameAdapter(getApplicationContext(),frameItems);
        framesRecyclerView.setAdapter(framesAdapter);

        historyPanel=findViewById(R.id.history_lay);
        // Registered with this activity's onClick, which has no branch for historyPanel.
        historyPanel.setOnClickListener(this);

        historyRecyclerView=findViewById(R.id.history_recycler_view);

        // Cleared on every creation so paths from an earlier visit are not listed twice on older
        // Android versions.
        AppData.historyPaths.clear();

        // Android 10 and later list history through MediaStore; older versions list the crop
        // folder's files directly.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppData.historyUris=loadGalleryUris();
            RecyclerView.LayoutManager mLayoutManager3 = new GridLayoutManager(getApplicationContext(), 2);
            ((GridLayoutManager) mLayoutManager3).setOrientation(GridLayoutManager.VERTICAL);
            historyRecyclerView.setLayoutManager(mLayoutManager3);
            historyRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // This constructor keeps the URI list and records its size as the item count at
            // construction time.
            historyAdapter = new HistoryAdapter(getApplicationContext(), AppData.historyUris);
            historyRecyclerView.setAdapter(historyAdapter);
        }
        else {

            // Before Android 10 the app folder under Downloads is created if missing, and the crop
            // folder inside it is listed.
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
            File folder = new File(directory, getString(R.string.app_name));
            if (!folder.exists()) folder.mkdirs();
            File cropFolder= new File(folder, getString(R.string.crop_files_location));
            // If the crop folder does not exist it is created and history stays empty; File.list
            // returns names in no guaranteed order.
            if (cropFolder.exists()) {
                String[] fileNames = cropFolder.list();
                if (fileNames != null) {
                    int count = fileNames.length;
                    Log.e("count", "" + count);
                    if (count != 0) {

                        for (int i = 0; i < count; i++) {
                            // Each name is joined with the folder path, giving full paths the
                            // history adapter loads and decodes.
                            AppData.historyPaths.add(cropFolder.getAbsolutePath() + File.separator + fileNames[i]);
                        }
                        RecyclerView.LayoutManager mLayoutManager3 = new GridLayoutManager(getApplicationContext(), 2);
                        ((GridLayoutManager) mLayoutManager3).setOrientation(GridLayoutManager.VERTICAL);
                        historyRecyclerView.setLayoutManager(mLayoutManager3);
                        historyRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        // This constructor stores only a count; binding on older versions reads
                        // from AppData.historyPaths by position, so that list must not shrink
                        // while the adapter is in use.
                        historyAdapter = new HistoryAdapter(getApplicationContext(), AppData.historyPaths.size());
                        historyRecyclerView.setAdapter(historyAdapter);
                    }
                }
            }
            else
            {

                // Without an adapter the history button finds an empty path list and shows the
                // toast instead of the panel.
                cropFolder.mkdir();
            }
        }

        // App-specific external folder for camera output; frame.jpg is overwritten by each
        // capture.
        File cameraFolder = getExternalFilesDir("GeeksForGeeks");

        frameFile = new File(cameraFolder,"frame.jpg");
        // A file URI; the camera button wraps it through FileProvider on Android N and later.
        cameraUri = Uri.fromFile(frameFile);

    }

    /**
     * Any touch reaching mainHoldLayout hides all panels and sticker controls, but leaves the
     * panel flags as they are.
     */
    @Override
    public boolean onTouch(View V, MotionEvent event)
    {
        if (V == mainHoldLayout) {
            resetViews();
        }
        // Returns true for every view and event, consuming the gesture so later events of the same
        // touch also arrive here.
        return true;
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

    }
    @Override
    protected void onPause()
    {
        super.onPause();

    }
    @Override
    protected void onResume()
    {
        super.onResume();

    }

    /**
     * Renders one line of text into a bitmap just large enough to hold it plus padding. For text
     * that measures 200 pixels at size 80, the width is (int)(200 + 50) = 250, and the height is
     * descent plus ascent height plus 30.
     */
    public Bitmap createTextBitmap(String text, int textColor, Typeface textTypeface) {
        Paint paint = new Paint();
        paint.setTextSize(80);
        paint.setColor(textColor);
        paint.setTypeface(textTypeface);
        paint.setTextAlign(Paint.Align.LEFT);
        // A shadow radius of 0 with a 1,1 offset; the shadow colour is black whatever the text
        // colour is.
        paint.setShadowLayer(0, 1, 1, Color.BLACK);
        paint.setAntiAlias(true);
        // ascent is negative, so its negation is the distance from the top to the baseline, which
        // puts the glyphs' tops at the bitmap's top edge.
        float baseline = -paint.ascent();
        // 50 pixels are added to the measured width as right-hand padding, since drawing starts at
        // x = 0.
        int width = (int) (paint.measureText(text) + 50.0f);
        int height = (int) (paint.descent() + baseline + 30.0f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // Drawn left-aligned at x = 0 and y = baseline; the bitmap is ARGB_8888, so the area
        // around the glyphs stays transparent.
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    /**
     * Shows the sticker drawables in a grid; tapping one decodes it at full resource size, adds it
     * to the canvas as a StickerView and closes the sticker panel.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
        Context context;

        int[] stickerIds;

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            RelativeLayout cardLayout;

            public StickerViewHolder(View view) {
                super(view);

                cardLayout=view.findViewById(R.id.cardview1);

                imageView = view.findViewById(R.id.gridImage);

            }
        }

        public StickerAdapter(Context context,int[] stickerIds) {
            this.context=context;
            this.stickerIds = stickerIds;

        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_view_items, parent, false);
            return new StickerViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final StickerViewHolder holder, final @SuppressLint("RecyclerView") int position) {

            // Square cards of a quarter screen width, e.g. 480 by 480 on a 1920-wide screen.
            holder.cardLayout.getLayoutParams().width=screenWidth/4;
            holder.cardLayout.getLayoutParams().height=screenWidth/4;

            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            Glide.with(getApplicationContext()).load(stickerIds[position]).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.imageView);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click handler captures the bound position, so it decodes the drawable at
                    // that index of stickerIds.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), stickerIds[position]);
                    resetViews();
                    // New stickers get half the screen width for both size arguments, and
                    // resetViews runs first so earlier stickers lose their controls.
                    StickerView stickerView = new StickerView(getApplicationContext(),bitmap,screenWidth/2,screenWidth/2);
                    mainHoldLayout.addView(stickerView);
                    stickerView.setId(stickerViewId++);

                    stickerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetViews();
                        }
                    });
                    // Closes the panel and clears its flag together, so the next tap on the
                    // sticker button opens it again.
                    stickersPanelOpen = false;
                    stickersPanel.setVisibility(View.GONE);
                    notifyDataSetChanged();

                }
            });
        }

        @Override
        public int getItemCount() {
            return stickerIds.length;
        }
    }

    /**
     * Shows the 25 frames with a lock overlay on locked entries. A tap on a free frame applies it
     * at once, and a tap on a locked one runs the rewarded-ad unlock flow.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
        private List<FrameItem> items;
        Context context;

        /**
         * Each holder is its own click listener, registered on the whole item view in the
         * constructor.
         */
        public class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView imageView;
            RelativeLayout cardLayout,rewardAdLayout;

            public FrameViewHolder(View view) {
                super(view);

                cardLayout=view.findViewById(R.id.cardview1);

                imageView = view.findViewById(R.id.gridImage);

                rewardAdLayout=view.findViewById(R.id.reward_ad_lay);

                view.setOnClickListener(this);

            }
            /**
             * Locked frames, whose lockState is 1, go through the ad flow; free ones set the
             * background straight away. The panel flag is cleared first in every case.
             */
            @Override
            public void onClick(View v){
                resetViews();
                framesPanelOpen=false;
                // The holder's current position indexes the adapter's items, which stay aligned
                // with lockStates because both come from buildFrameList.
                if(items.get(getPosition()).getLockState()==1) {
                    // Without a connection only a toast is shown and no ad request is made.
                    if (AppData.isOnline(CropLandscapeActivity.this)) {
                        // A new non-cancellable dialog is created per tap and stored in the field
                        // used by the load callbacks.
                        progressDialog = new ProgressDialog(CropLandscapeActivity.this);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Video Ad Loading ....");
                        progressDialog.show();

                        AdRequest adRequest = new AdRequest.Builder().build();
                        // Loads asynchronously. The load callback attaches the content callback
                        // and shows the ad, and the unlock only happens later in
                        // onAdDismissedFullScreenContent.
                        RewardedAd.load(CropLandscapeActivity.this, getString(R.string.Admob_Rewarded_id), adRequest, new RewardedAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Handle the error.
                                Log.d("CropLandscapeActivity", loadAdError.toString());
                                // On load failure the dialog is closed, nothing is unlocked and
                                // the frame stays locked.
                                rewardedAd = null;
                                progressDialog.dismiss();
                                Toast.makeText(CropLandscapeActivity.this, "Ad failed to load", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onAdLoaded(@NonNull RewardedAd ad) {
                                // The content callback must be attached before show so dismissal
                                // and show failure are reported.
                                rewardedAd = ad;
                                Log.d("CropLandscapeActivity", "Ad was loaded");

                                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        Log.d("CropLandscapeActivity", "Ad dismissed fullscreen content");
                                        // Dismissal is where an earned reward is applied, after
                                        // the ad has closed and this screen is visible again.
                                        rewardedAd = null;

                                        // rewardEarned is set true only inside the callback given
                                        // to rewardedAd.show below, and it is reset to false after
                                        // use here. Each unlock therefore needs its own earned
                                        // reward.
                                        if(rewardEarned){
                                            SharedPreferences.Editor editor = prefs.edit();
                                            // The position at dismissal time picks which key to
                                            // clear. Only the six lockable indices can reach this
                                            // path, so exactly one of these branches matches.
                                            if(getAdapterPosition()==2){
                                                editor.putBoolean("twoValue", false);
                                            }
                                            else if(getAdapterPosition()==7){
                                                editor.putBoolean("sevenValue", false);
                                            }
                                            else if(getAdapterPosition()==10){
                                                editor.putBoolean("tenValue", false);
                                            }
                                            else if(getAdapterPosition()==15){
                                                editor.putBoolean("fifteenValue", false);
                                            }
                                            else if(getAdapterPosition()==18){
                                                editor.putBoolean("eighteenValue", false);
                                            }
                                            else if(getAdapterPosition()==23){
                                                editor.putBoolean("twentythreeValue", false);
                                            }

                                            // commit writes synchronously, so the rebuild below
                                            // reads the new false value.
                                            editor.commit();
                                            // Refills lockStates the same way onCreate does, so
                                            // buildFrameList below again sees 25 entries with the
                                            // unlocked index now 0.
                                            lockStates.clear();
                                            for(int i=0;i<25;i++){
                                                if(i==2){
                                                    Boolean twovalue = prefs.getBoolean("twoValue", true);
                                                    Log.e("vlaue","twoValue : "+twovalue);
                                                    if(twovalue){
                                                        lockStates.add(1);
                                                    }
                                                    else {
                                                        lockStates.add(0);
                                                    }
                                                }
                                                else if(i==7){
                                                    Boolean sevenvalue = prefs.getBoolean("sevenValue", true);
                                                    Log.e("vlaue","sevenValue : "+sevenvalue);
                                                    if(sevenvalue){
                                                        lockStates.add(1);
                                                    }
                                                    else {
                                                        lockStates.add(0);
                                                    }
                                                }
                                                else if(i==10){
                                                    Boolean tenvalue = prefs.getBoolean("tenValue", true);
                                                    Log.e("vlaue","tenValue : "+tenvalue);
                                                    if(tenvalue){
                                                        lockStates.add(1);
                                                    }
                                                    else {
                                                        lockStates.add(0);
                                                    }
                                                }
                                                else if(i==15){
                                                    Boolean fifteenvalue = prefs.getBoolean("fifteenValue", true);
                                                    Log.e("vlaue","fifteenValue : "+fifteenvalue);
                                                    if(fifteenvalue){
                                                        lockStates.add(1);
                                                    }
                                                    else {
                                                        lockStates.add(0);
                                                    }
                                                }
                                                else if(i==18){
                                                    Boolean eighteenvalue = prefs.getBoolean("eighteenValue", true);
                                                    Log.e("vlaue","eighteenValue : "+eighteenvalue);
                                                    if(eighteenvalue){
                                                        lockStates.add(1);
                                                    }
                                                    else {
                                                        lockStates.add(0);
                                                    }
                                                }

                                                else if(i==23) {
                                                    Boolean twentythreevalue = prefs.getBoolean("twentythreeValue", true);
                                                    Log.e("vlaue", "twentythreeValue : " + twentythreevalue);
                                                    if (twentythreevalue) {
                                                        lockStates.add(1);
                                                    } else {
                                                        lockStates.add(0);
                                                    }
                                                }
                                                else {
                                                    lockStates.add(0);
                                                }
                                            }

                                            // A new list replaces frameItems, and updateItems
                                            // swaps it into this adapter so the overlay disappears
                                            // on the next bind.
                                            frameItems=buildFrameList();
                                            updateItems(frameItems);
                                            framesAdapter.notifyDataSetChanged();

                                            // Reset here so a later dismissal without a new reward
                                            // unlocks nothing.
                                            rewardEarned=false;
                                            // Reads the new items list, which holds the same
                                            // drawables in the same order as before, so the tapped
                                            // frame is applied.
                                            bgFrameView.setImageResource(items.get(getPosition()).getResId());
                                            framesPanelOpen=false;
                                            framesPanel.setVisibility(View.GONE);

                                        }
                                        else
                                        {
                                            // Closing the ad without earning the reward only
                                            // closes the panel and leaves the frame locked.
                                            framesPanelOpen=false;
                                            framesPanel.setVisibility(View.GONE);
                                        }

                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        // Code to be executed when the ad failed to show.
                                        Log.d("CropLandscapeActivity", "Ad failed to show fullscreen content");
                                        // The loading dialog was already dismissed before show, so
                                        // only the toast remains; no unlock happens.
                                        rewardedAd = null;
                                        Toast.makeText(CropLandscapeActivity.this, "Ad Network issue", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                // rewardedAd was assigned just above, so it is non-null in this
                                // branch.
                                if (rewardedAd != null) {
                                    progressDialog.dismiss();

                                    // The listener only sets the flag and shows a toast; the frame
                                    // is unlocked when the ad is dismissed.
                                    rewardedAd.show(CropLandscapeActivity.this, new OnUserEarnedRewardListener() {
                                        @Override
                                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                            // Handle the reward.
                                            Log.d("CropLandscapeActivity", "The user earned the reward");
                                            rewardEarned = true;
                                            Toast.makeText(CropLandscapeActivity.this, "Frame Unlocked Successfully", Toast.LENGTH_SHORT).show();

                                        }
                                    });
                                } else {
                                    // Clears any stale reward and closes the dialog when there is
                                    // no ad to show.
                                    rewardEarned = false;
                                    progressDialog.dismiss();
                                    Log.d("CropLandscapeActivity", "The rewarded ad wasn't ready yet");
                                    Toast.makeText(CropLandscapeActivity.this, "Ad network issue", Toast.LENGTH_SHORT).show();

                                }
                            }
                        });

                    } else {
                        Toast.makeText(CropLandscapeActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // Free frames are applied as the drawable of that item, closing the panel and
                    // rebinding the grid.
                    bgFrameView.setImageResource(items.get(getPosition()).getResId());
                    framesPanelOpen=false;
                    framesPanel.setVisibility(View.GONE);
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * items is replaced through updateItems after an unlock; getItemCount and bind always read
         * the current list.
         */
        public FrameAdapter(Context context, List<FrameItem> items) {
            this.context=context;
            this.items = items;

        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_view_items, parent, false);
            return new FrameViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final FrameViewHolder holder, final @SuppressLint("RecyclerView") int position) {

            // Each card is a third of the width and half the height, e.g. 640 by 540 on a 1920 by
            // 1080 display.
            holder.cardLayout.getLayoutParams().width=screenWidth/3;
            holder.cardLayout.getLayoutParams().height=screenHeight/2;

            // Free frames hide the lock overlay. Locked ones show it at half the screen width (960
            // on a 1920-wide screen), wider than the card, and both cases set its size before
            // visibility because holders are reused.
            if(items.get(position).getLockState()==0) {
                holder.rewardAdLayout.getLayoutParams().width = screenWidth / 3;
                holder.rewardAdLayout.getLayoutParams().height = screenHeight / 2;
                holder.rewardAdLayout.setVisibility(View.GONE);
            }
            else {
                holder.rewardAdLayout.getLayoutParams().width = screenWidth / 2;
                holder.rewardAdLayout.getLayoutParams().height = screenHeight / 2;
                holder.rewardAdLayout.setVisibility(View.VISIBLE);

            }
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            Glide.with(getApplicationContext()).load(items.get(position).getResId()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.imageView);

        }

        /**
         * Replaces the list reference and notifies, so all items rebind against the new lock
         * states.
         */
        public void updateItems(List<FrameItem> newItems) {
            items=newItems;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Always 25 from buildFrameList.
            return items.size();
        }
    }

    /**
     * Lists earlier crops and adds a tapped one to the canvas as a StickerView. Android 10 and
     * later use the MediaStore URI list, older versions the file paths in AppData.historyPaths.
     */
    public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
        Context context;
        List<Uri> uris;
        /**
         * Item count fixed at construction by either constructor; it does not follow later changes
         * to the backing list.
         */
        int count;

        public class HistoryViewHolder extends RecyclerView.ViewHolder{
            public ImageView imageView;
            RelativeLayout cardLayout;

            public HistoryViewHolder(View view) {
                super(view);

                cardLayout=view.findViewById(R.id.cardview1);

                imageView = view.findViewById(R.id.gridImage);

            }

        }

        /**
         * Used before Android 10; uris stays null there, and binding reads AppData.historyPaths
         * instead.
         */
        public HistoryAdapter(Context context,int count) {
            this.context=context;
            this.count=count;

        }

        /**
         * Used on Android 10 and later; the count is the list size when the adapter is created.
         */
        public HistoryAdapter(Context context,List<Uri> uris) {
            this.context=context;
            this.count=uris.size();
            this.uris=uris;

        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_view_items, parent, false);
            return new HistoryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final HistoryViewHolder holder, final @SuppressLint("RecyclerView") int position) {

            // Square cards of half the screen width, e.g. 960 by 960.
            holder.cardLayout.getLayoutParams().width=screenWidth/2;
            holder.cardLayout.getLayoutParams().height=screenWidth/2;

            // The Android version check matches the constructor used, so uris is only read when it
            // was set.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Glide.with(getApplicationContext()).load(uris.get(position)).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.imageView);
            }
            else {
                Glide.with(getApplicationContext()).load(AppData.historyPaths.get(position)).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.imageView);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stays null if the file cannot be opened or decoding fails or runs out of
                    // memory, in which case no sticker is added but the panel still closes.
                    Bitmap bm=null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        //For Android 10 devices
                        try (ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uris.get(position), "r")) {
                            // The Android 10 path decodes through a file descriptor of the content
                            // URI; the descriptor is closed by try-with-resources.
                            if (pfd != null) {
                                bm = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
                            }
                        } catch (IOException e) {
                            Log.e("error",""+e.getMessage());
                            Toast.makeText(getApplicationContext(), "something wrong with high resolution image ", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        try{
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // With inJustDecodeBounds set, this first decode only fills the
                            // options with the image size and returns no bitmap.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(AppData.historyPaths.get(position), options);
                            // The second decode reads the full image with default options; an
                            // OutOfMemoryError here is caught below and shows a toast.
                            bm = BitmapFactory.decodeFile(AppData.historyPaths.get(position), new BitmapFactory.Options());

                        }
                        catch(OutOfMemoryError e)
                        {
                            Log.e("error",""+e.getMessage());
                            Toast.makeText(getApplicationContext(), "something wrong with high resolution image ", Toast.LENGTH_SHORT).show();

                        }
                    }

                    // Only a decoded bitmap is added to the canvas, at half the screen width for
                    // both size arguments like stickers and text.
                    if(bm!=null) {
                        StickerView stickerView = new StickerView(getApplicationContext(), bm, screenWidth / 2, screenWidth / 2);
                        mainHoldLayout.addView(stickerView);
                        stickerView.setId(stickerViewId++);

                        stickerView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetViews();
                            }
                        });
                        notifyDataSetChanged();
                    }
                    // Runs after the possible addition, so the new sticker's controls are hidden
                    // too, then the panel closes and its flag is cleared.
                    resetViews();
                    historyPanelOpen=false;
                    historyPanel.setVisibility(View.GONE);

                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns the count captured at construction, not the current size of uris or
            // AppData.historyPaths.
            return count;
        }
    }

}
