/*
 * Runs the portrait photo-frame editor: the user puts a camera or gallery picture under a frame
 * image, adds text and sticker overlays, and saves the composed canvas as an image. onCreate
 * measures the screen, reads from shared preferences which frames need a rewarded ad, and wires up
 * the option buttons, a sticker grid and a frame grid. onClick sends those buttons to a source
 * dialog, the two toggled panels, the text editor or saveImage. Results from the camera, crop,
 * gallery and text screens come back through onActivityResult and land in the photo view or the
 * canvas layout. Static fields for screen size and for the canvas and panel layouts are shared
 * with the static hideMenus and the inner adapters, so they hold values only after onCreate has
 * run.
 */
package com.evrorex.wildanimalphotoframes.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrorex.wildanimalphotoframes.R;
import com.evrorex.wildanimalphotoframes.Utility.PhotoSortrView;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import model.FrameItem;
import helper.AppData;
import helper.StickerView;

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

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class PortraitActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Screen size in pixels, set in onCreate and used to size nearly every layout here. For
     * example, a 1080-pixel-wide screen gives 360-pixel sticker cells.
     */
    public static int screenWidth, screenHeight;
    RelativeLayout optionsLayout;
    /**
     * Parent that receives every added text and sticker StickerView; saveImage captures its
     * drawing cache as the saved picture, and hideMenus walks its children.
     */
    public static RelativeLayout canvasLayout;

    PhotoSortrView photoSortView;
    ImageView frameImage;
    RelativeLayout addImageLayout, addFrameLayout, addTextLayout, addStickersLayout, doneLayout;

    List<FrameItem> frameList;
    SharedPreferences preferences;
    /**
     * One entry per frame, in frame order. A value of 1 marks a frame that needs a rewarded ad
     * before use and 0 one that applies directly. It is filled in onCreate and rebuilt after a
     * reward.
     */
    ArrayList<Integer> frameUnlocked = new ArrayList<>();
    ProgressDialog progressDialog;
    RecyclerView stickersRecyclerView, framesRecyclerView;
    /**
     * Static so the static hideMenus can reach them; they stay null until onCreate assigns them.
     */
    public static RelativeLayout framesLayout, stickersLayout;

    StickerAdapter stickerAdapter;
    FrameAdapter frameAdapter;

    /**
     * Drawable ids for the 59 stickers, in grid order; StickerAdapter indexes this array by
     * adapter position.
     */
    int[] stickerIds = {
            R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3,
            R.drawable.sticker_4, R.drawable.sticker_5, R.drawable.sticker_6,
            R.drawable.sticker_7, R.drawable.sticker_8, R.drawable.sticker_9,
            R.drawable.sticker_10, R.drawable.sticker_11, R.drawable.sticker_12,
            R.drawable.sticker_13, R.drawable.sticker_14, R.drawable.sticker_15,
            R.drawable.sticker_16, R.drawable.sticker_17, R.drawable.sticker_18,
            R.drawable.sticker_19, R.drawable.sticker_20, R.drawable.sticker_21,
            R.drawable.sticker_22, R.drawable.sticker_23, R.drawable.sticker_24,
            R.drawable.sticker_25, R.drawable.sticker_26, R.drawable.sticker_27,
            R.drawable.sticker_28, R.drawable.sticker_29, R.drawable.sticker_30,
            R.drawable.sticker_31, R.drawable.sticker_32, R.drawable.sticker_33,
            R.drawable.sticker_34, R.drawable.sticker_35, R.drawable.sticker_36,
            R.drawable.sticker_37, R.drawable.sticker_38, R.drawable.sticker_39,
            R.drawable.sticker_40, R.drawable.sticker_41, R.drawable.sticker_42,
            R.drawable.sticker_43, R.drawable.sticker_44, R.drawable.sticker_45,
            R.drawable.sticker_46, R.drawable.sticker_47, R.drawable.sticker_48,
            R.drawable.sticker_49, R.drawable.sticker_50, R.drawable.sticker_51,
            R.drawable.sticker_52, R.drawable.sticker_53, R.drawable.sticker_54,
            R.drawable.sticker_55, R.drawable.sticker_56, R.drawable.sticker_57,
            R.drawable.sticker_58, R.drawable.sticker_59
    };
    /**
     * Id given to the next added sticker or text view. It starts at 0 and goes up by one per view,
     * so views get 0, 1, 2 in the order they are added within this activity instance.
     */
    int nextViewId = 0;

    /**
     * Track whether each panel is showing, so a second tap on its button hides it; onClick opens
     * at most one of the two at a time.
     */
    boolean framesVisible = false;
    boolean stickersVisible = false;

    /**
     * Camera output target. frameUri is a file Uri for the same file, and its path is what
     * CropActivity receives.
     */
    public static File frameFile;
    Uri frameUri;

    /**
     * Request codes for camera and gallery; onActivityResult also matches 10 for the crop screen
     * and 1 for the text screen.
     */
    int cameraRequestCode = 121;
    int galleryRequestCode = 212;

    /**
     * Latest loaded rewarded ad. It is set back to null when loading fails, when showing fails, or
     * when the ad is dismissed.
     */
    private RewardedAd rewardedAd;
    /**
     * Set by the reward callback while the ad is on screen and read when the ad is dismissed;
     * reset to false after a frame is unlocked.
     */
    boolean rewardEarned = false;

    /**
     * Builds the editor once. Screen metrics come first because the layout sizes and adapters
     * below depend on them; lock states come next, then views, panels and the camera file.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portrait);
        getSupportActionBar().hide();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Edit Photo");
        getSupportActionBar().setElevation(0);

        preferences = getSharedPreferences("com.evrorex.wildanimalphotoframes", Context.MODE_PRIVATE);
        // Reads the five stored flags. A key that was never written defaults to true, so on first
        // run positions 1, 4, 9, 12 and 17 get 1 (need an ad) and the other fifteen positions get
        // 0.
        frameUnlocked.clear();
        for (int i = 0; i < 20; i++) {
            if (i == 1) {
                Boolean frameFourtyoneValue = preferences.getBoolean("frame_fourtyoneValue", true);
                Log.e("vlaue", "frame_fourtyoneValue : " + frameFourtyoneValue);
                if (frameFourtyoneValue) {
                    frameUnlocked.add(1);
                } else {
                    frameUnlocked.add(0);
                }
            } else if (i == 4) {
                Boolean frameFourtyfourValue = preferences.getBoolean("frame_fourtyfourValue", true);
                Log.e("vlaue", "frame_fourtyfourValue : " + frameFourtyfourValue);
                if (frameFourtyfourValue) {
                    frameUnlocked.add(1);
                } else {
                    frameUnlocked.add(0);
                }
            } else if (i == 9) {
                Boolean frameFourtynineValue = preferences.getBoolean("frame_fourtynineValue", true);
                Log.e("vlaue", "frame_fourtynineValue : " + frameFourtynineValue);
                if (frameFourtynineValue) {
                    frameUnlocked.add(1);
                } else {
                    frameUnlocked.add(0);
                }
            } else if (i == 12) {
                Boolean frameFiftytwoValue = preferences.getBoolean("frame_fiftytwoValue", true);
                Log.e("vlaue", "frame_fiftytwoValue : " + frameFiftytwoValue);
                if (frameFiftytwoValue) {
                    frameUnlocked.add(1);
                } else {
                    frameUnlocked.add(0);
                }
            } else if (i == 17) {
                Boolean frameFiftysevenValue = preferences.getBoolean("frame_fiftysevenValue", true);
                Log.e("vlaue", "frame_fiftysevenValue : " + frameFiftysevenValue);
                if (frameFiftysevenValue) {
                    frameUnlocked.add(1);
                } else {
                    frameUnlocked.add(0);
                }
            } else {
                frameUnlocked.add(0);
            }
        }

        // buildFrameList reads frameUnlocked at indexes 0 to 19, so the loop above must fill all
        // 20 entries first.
        frameList = buildFrameList();

        optionsLayout = findViewById(R.id.options_lay);
        optionsLayout.getLayoutParams().width = screenWidth;
        // The option bar takes a ninth of the screen height using integer division, e.g. 1920 / 9
        // = 213 pixels.
        optionsLayout.getLayoutParams().height = screenHeight / 9;

        canvasLayout = findViewById(R.id.main_hold_lay);
        photoSortView = findViewById(R.id.photoSortrView);
        frameImage = findViewById(R.id.frame);

        // Shows the frame at AppData.selectedPosition in AppData.frameIds until the user picks
        // another.
        Glide.with(getApplicationContext()).load(AppData.frameIds[AppData.selectedPosition])
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(frameImage);

        addImageLayout = findViewById(R.id.add_image_lay);
        addImageLayout.setOnClickListener(this);
        addFrameLayout = findViewById(R.id.add_frame_lay);
        addFrameLayout.setOnClickListener(this);
        addTextLayout = findViewById(R.id.add_text_lay);
        addTextLayout.setOnClickListener(this);
        addStickersLayout = findViewById(R.id.add_stickers_lay);
        addStickersLayout.setOnClickListener(this);
        doneLayout = findViewById(R.id.done_lay);
        doneLayout.setOnClickListener(this);

        stickersLayout = findViewById(R.id.stickers_lay);
        // Both panels start hidden; onClick toggles them.
        stickersLayout.setVisibility(View.GONE);
        stickersRecyclerView = findViewById(R.id.stickers_recycler_view);

        // Three sticker columns. GridLayoutManager is a subclass of LinearLayoutManager, so it can
        // be held in this type and setOrientation applies to it.
        LinearLayoutManager stickersLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        stickersLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        stickersRecyclerView.setLayoutManager(stickersLayoutManager);
        stickersRecyclerView.setItemAnimator(new DefaultItemAnimator());

        stickerAdapter = new StickerAdapter(getApplicationContext(), stickerIds);
        stickersRecyclerView.setAdapter(stickerAdapter);

        framesLayout = findViewById(R.id.frames_lay);
        framesLayout.setVisibility(View.GONE);
        framesRecyclerView = findViewById(R.id.frames_recycler_view);
        // Two columns for the frame grid.
        LinearLayoutManager framesLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        framesLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        framesRecyclerView.setLayoutManager(framesLayoutManager);
        framesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with the same list object as frameList; setFrames later swaps in a
        // rebuilt list.
        frameAdapter = new FrameAdapter(getApplicationContext(), frameList);
        framesRecyclerView.setAdapter(frameAdapter);

        File cameraFolder = getExternalFilesDir("GeeksForGeeks");
        // Every capture reuses this one file name, so a new photo replaces the previous one on
        // disk.
        frameFile = new File(cameraFolder, "frame.jpg");
        frameUri = Uri.fromFile(frameFile);
    }

    /**
     * Pairs drawables frame41 to frame60 with the lock flag at the same index, so list position i
     * uses frameUnlocked.get(i). frameUnlocked must already hold 20 entries, or get throws
     * IndexOutOfBoundsException.
     */
    private List<FrameItem> buildFrameList(){
        List<FrameItem> mFrames = new ArrayList<>();
        mFrames.add(new FrameItem(R.drawable.frame41, frameUnlocked.get(0)));
        mFrames.add(new FrameItem(R.drawable.frame42, frameUnlocked.get(1)));
        mFrames.add(new FrameItem(R.drawable.frame43, frameUnlocked.get(2)));
        mFrames.add(new FrameItem(R.drawable.frame44, frameUnlocked.get(3)));
        mFrames.add(new FrameItem(R.drawable.frame45, frameUnlocked.get(4)));
        mFrames.add(new FrameItem(R.drawable.frame46, frameUnlocked.get(5)));
        mFrames.add(new FrameItem(R.drawable.frame47, frameUnlocked.get(6)));
        mFrames.add(new FrameItem(R.drawable.frame48, frameUnlocked.get(7)));
        mFrames.add(new FrameItem(R.drawable.frame49, frameUnlocked.get(8)));
        mFrames.add(new FrameItem(R.drawable.frame50, frameUnlocked.get(9)));
        mFrames.add(new FrameItem(R.drawable.frame51, frameUnlocked.get(10)));
        mFrames.add(new FrameItem(R.drawable.frame52, frameUnlocked.get(11)));
        mFrames.add(new FrameItem(R.drawable.frame53, frameUnlocked.get(12)));
        mFrames.add(new FrameItem(R.drawable.frame54, frameUnlocked.get(13)));
        mFrames.add(new FrameItem(R.drawable.frame55, frameUnlocked.get(14)));
        mFrames.add(new FrameItem(R.drawable.frame56, frameUnlocked.get(15)));
        mFrames.add(new FrameItem(R.drawable.frame57, frameUnlocked.get(16)));
        mFrames.add(new FrameItem(R.drawable.frame58, frameUnlocked.get(17)));
        mFrames.add(new FrameItem(R.drawable.frame59, frameUnlocked.get(18)));
        mFrames.add(new FrameItem(R.drawable.frame60, frameUnlocked.get(19)));

        return mFrames;
    }

    /**
     * Dispatches by comparing the clicked view with the five option layouts. Each branch except
     * the frame and sticker toggles closes both panels first, and saveImage does the same itself.
     */
    @Override
    public void onClick(View view) {
        if (view == addImageLayout) {
            stickersVisible = false;
            framesVisible = false;
            framesLayout.setVisibility(View.GONE);
            stickersLayout.setVisibility(View.GONE);

            final Dialog dialogChooseSource = new Dialog(PortraitActivity.this);
            dialogChooseSource.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogChooseSource.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The dialog ignores back presses and outside touches; it closes only through its
            // cancel button or after a source is picked.
            dialogChooseSource.setCancelable(false);
            dialogChooseSource.setContentView(R.layout.layout_choose_dialog);

            RelativeLayout mainHoldLayout = dialogChooseSource.findViewById(R.id.main_hold_lay);
            // Sized from the screen. On a 1080 x 1920 screen the dialog is 1080 - 180 = 900 wide
            // and 960 tall, the title is 192 tall, the cancel button is 160 square, and the app
            // area is 960 - 192 = 768 tall.
            mainHoldLayout.getLayoutParams().width = screenWidth - (screenWidth / 6);
            mainHoldLayout.getLayoutParams().height = screenHeight / 2;

            RelativeLayout titleLayout = dialogChooseSource.findViewById(R.id.moreapps_title_lay);
            titleLayout.getLayoutParams().width = screenWidth - (screenWidth / 6);
            titleLayout.getLayoutParams().height = screenHeight / 10;

            RelativeLayout cancelLayout = dialogChooseSource.findViewById(R.id.cancel_lay);
            cancelLayout.getLayoutParams().width = screenHeight / 12;
            cancelLayout.getLayoutParams().height = screenHeight / 12;
            cancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogChooseSource.dismiss();
                }
            });

            RelativeLayout appsLayout = dialogChooseSource.findViewById(R.id.apps_layout);
            appsLayout.getLayoutParams().width = screenWidth - (screenWidth / 6);
            appsLayout.getLayoutParams().height = (screenHeight / 2) - (screenHeight / 10);

            FloatingActionButton actionCamera = dialogChooseSource.findViewById(R.id.action_camera);
            FloatingActionButton actionGallery = dialogChooseSource.findViewById(R.id.action_gallery);

            actionCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Below API 24 the camera gets a plain file Uri. From API 24 the same file is
                    // shared through a FileProvider content Uri whose authority is the package
                    // name plus .provider, which has to match the provider declared in the
                    // manifest.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, frameUri);
                    } else {
                        File photoFile = new File(frameUri.getPath());
                        Uri photoURI = FileProvider.getUriForFile(PortraitActivity.this, getPackageName()+".provider", photoFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    }
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // If no app can handle the capture intent, nothing starts, but the dialog is
                    // still dismissed.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, cameraRequestCode);
                    }
                    dialogChooseSource.dismiss();
                }
            });

            actionGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent, galleryRequestCode);
                    dialogChooseSource.dismiss();
                }
            });
            dialogChooseSource.show();
        } else if (view == addFrameLayout) {
            stickersVisible = false;
            stickersLayout.setVisibility(View.GONE);
            // Stickers are always closed here; the frame panel flips between shown and hidden.
            if (framesVisible) {
                framesLayout.setVisibility(View.GONE);
                framesVisible = false;
            } else {
                framesLayout.setVisibility(View.VISIBLE);
                framesVisible = true;
            }
        } else if (view == addTextLayout) {
            stickersVisible = false;
            framesVisible = false;
            framesLayout.setVisibility(View.GONE);
            stickersLayout.setVisibility(View.GONE);
            Intent addText = new Intent(PortraitActivity.this, TextActivity.class);
            // Request code 1 is matched in onActivityResult, which reads the typed text from the
            // TADA extra.
            startActivityForResult(addText, 1);
        } else if (view == addStickersLayout) {
            framesVisible = false;
            framesLayout.setVisibility(View.GONE);
            if (stickersVisible) {
                stickersLayout.setVisibility(View.GONE);
                stickersVisible = false;
            } else {
                stickersLayout.setVisibility(View.VISIBLE);
                stickersVisible = true;
            }
        } else if (view == doneLayout) {
            saveImage();
        }
    }

    /**
     * Handles four kinds of result: a camera shot is sent on to cropping, a crop returns an edited
     * bitmap, a gallery pick is decoded, and text comes back as a string drawn into a new sticker.
     * The photo view is cleared before each new image, so it holds one image at a time.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
            Intent turnToCrop = new Intent(PortraitActivity.this, CropActivity.class);
            // CropActivity reads the photo from this path. Its result comes back as request code
            // 10, and the image is read from AppData.editedBitmap rather than from the Intent.
            turnToCrop.putExtra("path", frameUri.getPath());
            startActivityForResult(turnToCrop, 10);
        } else if (requestCode == galleryRequestCode && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            // From API 29 the picked image is decoded through a file descriptor, before that
            // through an input stream; try-with-resources closes either one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try (ParcelFileDescriptor pfd = getContentResolver().
                        openFileDescriptor(selectedImage, "r")) {
                    if (pfd != null) {
                        // If the descriptor is null, AppData.selectedBitmap keeps its previous
                        // value, and that bitmap is what gets added below.
                        AppData.selectedBitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
                    }
                } catch (IOException ex) {
                    // The previously selected bitmap and the view are kept
                    Toast.makeText(PortraitActivity.this, "Image could not be opened", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                try (InputStream imageStream = getContentResolver().openInputStream(selectedImage)) {
                    AppData.selectedBitmap = BitmapFactory.decodeStream(imageStream);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(PortraitActivity.this, "Image could not be opened", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // The view is rebuilt from the picked image, placed in a screenWidth by screenWidth
            // square.
            photoSortView.clearImages();
            photoSortView.addImage(PortraitActivity.this, AppData.selectedBitmap, screenWidth, screenWidth);
        } else if (requestCode == 10) {
            if (AppData.editedBitmap != null) {
                photoSortView.clearImages();
                photoSortView.addImage(PortraitActivity.this, AppData.editedBitmap, screenWidth, screenWidth);
            }
        }

        // A separate if after the chain above. An empty string adds nothing; otherwise the text is
        // drawn with AppData.textColor and AppData.textTypeface and placed on the canvas as a
        // StickerView.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (!data.getExtras().getString("TADA").equalsIgnoreCase("")) {
                Bitmap textBitmap = createTextBitmap(data.getExtras().getString("TADA"), AppData.textColor, AppData.textTypeface);
                // Panels and the controls of existing stickers are hidden before the new view is
                // added.
                hideMenus();
                StickerView stickerView = new StickerView(getApplicationContext(), textBitmap, screenWidth / 2, screenWidth / 2);
                canvasLayout.addView(stickerView);

                stickerView.setId(nextViewId++);

                // Tapping any added sticker hides the panels and the controls of every StickerView
                // on the canvas.
                stickerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideMenus();
                    }
                });
            }
        }
    }

    /**
     * Draws one line of text at size 80 into a bitmap just large enough for it, plus 50 pixels of
     * width and 30 of height. For example, if ascent() is -75 and descent() is 20, the baseline
     * sits at 75 and the bitmap is 75 + 20 + 30 = 125 tall; text measuring 400 gives a width of
     * 450.
     */
    public Bitmap createTextBitmap(String mText, int textColor, Typeface typeface) {
        Paint textPaint = new Paint();
        textPaint.setTextSize(80);
        textPaint.setColor(textColor);
        textPaint.setTypeface(typeface);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setShadowLayer(0f, 1.0f, 1.0f, Color.BLACK);
        textPaint.setAntiAlias(true);
        float baseline = -textPaint.ascent(); // ascent() is negative
        // The float-to-int casts truncate, so fractional widths round down before the padding
        // takes effect.
        int width = (int) (textPaint.measureText(mText) + 50);
        int height = (int) (baseline + textPaint.descent() + 30);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // The text starts at x = 0, so all 50 extra pixels of width fall on the right and the 30
        // extra pixels of height fall below the descent.
        canvas.drawText(mText, 0, baseline, textPaint);
        return image;
    }

    /**
     * Static, so the adapters and sticker click listeners can call it; it relies on the static
     * layouts set in onCreate. It hides both panels and calls hideControls only on StickerView
     * children, and it does not reset framesVisible or stickersVisible, which callers handle
     * themselves.
     */
    public static void hideMenus() {
        framesLayout.setVisibility(View.GONE);
        stickersLayout.setVisibility(View.GONE);
        for (int i = 0; i < canvasLayout.getChildCount(); i++) {
            if (canvasLayout.getChildAt(i) instanceof StickerView) {
                ((StickerView) canvasLayout.getChildAt(i)).hideControls();
            }
        }
    }

    /**
     * Captures the canvas layout as a bitmap, writes it to Downloads in a folder named from the
     * app_name and save_files_location strings, records the result in AppData, and then opens
     * ShareActivity. The storage route depends on the API level.
     */
    private void saveImage() {
        // Sticker controls are hidden first so they are not drawn into the captured bitmap.
        hideMenus();
        stickersVisible = false;
        framesVisible = false;
        framesLayout.setVisibility(View.GONE);
        stickersLayout.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // The drawing cache is enabled only long enough to copy it. copy makes a separate
                // mutable ARGB_8888 bitmap that stays usable after the cache is turned off.
                canvasLayout.setDrawingCacheEnabled(true);
                Bitmap bitmap = canvasLayout.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, true);
                canvasLayout.setDrawingCacheEnabled(false);
                // The display name follows the pattern yyyyMMdd_HHmmss, so it has one-second
                // resolution.
                String imageFileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                ContentValues mContentValues = new ContentValues();
                mContentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imageFileName);
                mContentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                mContentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.app_name) + "/" + getString(R.string.save_files_location) + "/");
                // Adds a row to the external Files collection under RELATIVE_PATH, then opens the
                // returned content Uri for writing.
                Uri imageUri = getContentResolver().insert(MediaStore.Files.getContentUri("external"), mContentValues);
                OutputStream fos = getContentResolver().openOutputStream(imageUri);
                try {
                    // Written as JPEG at quality 100, which matches the image/jpeg MIME type set
                    // above.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                } catch (FileNotFoundException e) {
                    // A FileNotFoundException here is only logged, and execution goes on to record
                    // the path. An IOException shows a toast and returns before ShareActivity
                    // opens.
                    Log.d("error", "File not found: " + e.getMessage());
                } catch (IOException e) {
                    Log.d("error", "Error accessing file: " + e.getMessage());
                    Toast.makeText(PortraitActivity.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                    return;
                }

                // AppData.getRealPath turns the content Uri into a file path; the Uri itself is
                // stored as well.
                AppData.savedImagePath = new File(AppData.getRealPath(PortraitActivity.this, imageUri)).getAbsolutePath();
                AppData.savedImageUri = imageUri;
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(PortraitActivity.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            try {
                canvasLayout.setDrawingCacheEnabled(true);
                Bitmap bitmap = canvasLayout.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, true);
                canvasLayout.setDrawingCacheEnabled(false);
                // Below API 29 the file is written directly into the public Downloads directory,
                // creating the app and location folders if they are missing. This branch writes
                // PNG with a .png name, unlike the JPEG of the other branch.
                File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
                File appPath_dir = new File(root, getString(R.string.app_name));
                if (!appPath_dir.exists()) {
                    appPath_dir.mkdirs();
                }
                File pathDir = new File(appPath_dir, getString(R.string.save_files_location));
                if (!pathDir.exists()) {
                    pathDir.mkdirs();
                }
                String imageFileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                File file = new File(pathDir.getAbsolutePath() + File.separator + imageFileName + ".png");
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();

                AppData.savedImagePath = file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(PortraitActivity.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // ShareActivity opens and this activity finishes only after a save; a failed save keeps
        // the editor open.
        startActivity(new Intent(PortraitActivity.this, ShareActivity.class));
        finish();
    }

    /**
     * Shows the sticker drawables as square cells loaded with Glide. Tapping one decodes the full
     * drawable, drops it on the canvas as a new StickerView, and closes the panel.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
        int[] stickerIds;
        Context context;

        public StickerAdapter(Context context, int[] stickerIds) {
            this.context = context;
            this.stickerIds = stickerIds;
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout cardLayout;
            public ImageView stickerImage;

            public StickerViewHolder(View view) {
                super(view);
                cardLayout = view.findViewById(R.id.cardview1);
                stickerImage = view.findViewById(R.id.gridImage);
            }
        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_items, parent, false);
            return new StickerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(StickerViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Each cell is screenWidth / 3 square, e.g. 360 x 360 on a 1080-wide screen, matching
            // the three grid columns.
            holder.cardLayout.getLayoutParams().width = screenWidth / 3;
            holder.cardLayout.getLayoutParams().height = screenWidth / 3;

            holder.stickerImage.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(getApplicationContext()).load(stickerIds[position])
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(holder.stickerImage);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured when the holder was bound; stickerIds is not
                    // reassigned after the adapter is built.
                    int drawableResId = stickerIds[position];
                    // Decoded at full resource size, unlike the Glide-loaded image in the cell.
                    final Bitmap stickerBitmap = BitmapFactory.decodeResource(getResources(), drawableResId);

                    hideMenus();
                    StickerView stickerView = new StickerView(getApplicationContext(), stickerBitmap, screenWidth / 2, screenWidth / 2);
                    canvasLayout.addView(stickerView);

                    stickerView.setId(nextViewId++);

                    stickerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hideMenus();
                        }
                    });
                    // The panel closes after a pick, and notifyDataSetChanged rebinds every cell.
                    stickersVisible = false;
                    stickersLayout.setVisibility(View.GONE);
                    StickerAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return stickerIds.length;
        }
    }

    /**
     * Lists the 20 frames two per row. A frame with lock state 1 shows the reward overlay and
     * needs a watched rewarded ad before it can be applied; a frame with 0 is applied to the main
     * frame image at once. setFrames replaces the list after an unlock.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
        private List<FrameItem> frames;
        Context context;

        public FrameAdapter(Context context, List<FrameItem> framesList) {
            this.context = context;
            this.frames = framesList;
        }

        /**
         * The holder itself is the item's click listener, so each tap looks up its own position
         * when it happens.
         */
        public class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            RelativeLayout cardLayout, rewardAdLayout;
            public ImageView frameImage;

            public FrameViewHolder(View view) {
                super(view);
                cardLayout = view.findViewById(R.id.cardview1);
                frameImage = view.findViewById(R.id.gridImage);
                rewardAdLayout = view.findViewById(R.id.reward_ad_lay);

                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Panels close on any frame tap, before the lock is checked.
                hideMenus();
                framesVisible = false;
                // Only positions 1, 4, 9, 12 and 17 can hold 1, so only those frames go through
                // the ad path.
                if (frames.get(getPosition()).getLockState() == 1) {
                    // Without a connection no ad is requested and the frame stays locked.
                    if (AppData.isOnline(PortraitActivity.this)) {
                        // This progress dialog cannot be cancelled. Each load callback dismisses
                        // it, either on failure or just before the ad is shown.
                        progressDialog = new ProgressDialog(PortraitActivity.this);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Video Ad Loading ....");
                        progressDialog.show();

                        AdRequest adRequest = new AdRequest.Builder().build();

                        RewardedAd.load(PortraitActivity.this, getString(R.string.Admob_Rewarded_id),
                                adRequest, new RewardedAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                        // Handle the error.
                                        Log.d("PortraitActivity", loadAdError.toString());
                                        rewardedAd = null;
                                        progressDialog.dismiss();
                                        Toast.makeText(PortraitActivity.this, "Ad failed to load", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onAdLoaded(@NonNull RewardedAd ad) {
                                        rewardedAd = ad;
                                        Log.d("PortraitActivity", "Ad was loaded");
                                        // The callback is attached before show so that the dismiss
                                        // and show-failure events reach it.
                                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                // Called when ad is dismissed.
                                                Log.d("PortraitActivity", "Ad dismissed fullscreen content");
                                                rewardedAd = null;
                                                // Earning the reward does not unlock anything by
                                                // itself. The unlock happens here, on dismissal, and
                                                // only if onUserEarnedReward set rewardEarned while
                                                // the ad was showing.
                                                if (rewardEarned) {
                                                    SharedPreferences.Editor editor = preferences.edit();
                                                    // Writes false for the clicked position's key, so
                                                    // the next read gives that position lock state 0.
                                                    // Positions 1, 4, 9, 12 and 17 map to the same five
                                                    // keys, in the same order, that onCreate reads.
                                                    if (getAdapterPosition() == 1) {
                                                        editor.putBoolean("frame_fourtyoneValue", false);
                                                    } else if (getAdapterPosition() == 4) {
                                                        editor.putBoolean("frame_fourtyfourValue", false);
                                                    } else if (getAdapterPosition() == 9) {
                                                        editor.putBoolean("frame_fourtynineValue", false);
                                                    } else if (getAdapterPosition() == 12) {
                                                        editor.putBoolean("frame_fiftytwoValue", false);
                                                    } else if (getAdapterPosition() == 17) {
                                                        editor.putBoolean("frame_fiftysevenValue", false);
                                                    }
                                                    // commit updates the in-memory values before it
                                                    // returns, so the loop below reads the new flag.
                                                    editor.commit();

                                                    // The same 20-entry rebuild as in onCreate, now
                                                    // reflecting the stored flag.
                                                    frameUnlocked.clear();
                                                    for (int i = 0; i < 20; i++) {
                                                        if (i == 1) {
                                                            Boolean frameFourtyoneValue = preferences.getBoolean("frame_fourtyoneValue", true);
                                                            Log.e("vlaue", "frame_fourtyoneValue : " + frameFourtyoneValue);
                                                            if (frameFourtyoneValue) {
                                                                frameUnlocked.add(1);
                                                            } else {
                                                                frameUnlocked.add(0);
                                                            }
                                                        } else if (i == 4) {
                                                            Boolean frameFourtyfourValue = preferences.getBoolean("frame_fourtyfourValue", true);
                                                            Log.e("vlaue", "frame_fourtyfourValue : " + frameFourtyfourValue);
                                                            if (frameFourtyfourValue) {
                                                                frameUnlocked.add(1);
                                                            } else {
                                                                frameUnlocked.add(0);
                                                            }
                                                        } else if (i == 9) {
                                                            Boolean frameFourtynineValue = preferences.getBoolean("frame_fourtynineValue", true);
                                                            Log.e("vlaue", "frame_fourtynineValue : " + frameFourtynineValue);
                                                            if (frameFourtynineValue) {
                                                                frameUnlocked.add(1);
                                                            } else {
                                                                frameUnlocked.add(0);
                                                            }
                                                        } else if (i == 12) {
                                                            Boolean frameFiftytwoValue = preferences.getBoolean("frame_fiftytwoValue", true);
                                                            Log.e("vlaue", "frame_fiftytwoValue : " + frameFiftytwoValue);
                                                            if (frameFiftytwoValue) {
                                                                frameUnlocked.add(1);
                                                            } else {
                                                                frameUnlocked.add(0);
                                                            }
                                                        } else if (i == 17) {
                                                            Boolean frameFiftysevenValue = preferences.getBoolean("frame_fiftysevenValue", true);
                                                            Log.e("vlaue", "frame_fiftysevenValue : " + frameFiftysevenValue);
                                                            if (frameFiftysevenValue) {
                                                                frameUnlocked.add(1);
                                                            } else {
                                                                frameUnlocked.add(0);
                                                            }
                                                        } else {
                                                            frameUnlocked.add(0);
                                                        }
                                                    }
                                                    frameList = buildFrameList();
                                                    // setFrames replaces the adapter's list and
                                                    // refreshes the grid, so the unlocked frame loses
                                                    // its overlay.
                                                    FrameAdapter.this.setFrames(frameList);
                                                    frameAdapter.notifyDataSetChanged();
                                                    rewardEarned = false;

                                                    // After setFrames, frames is the rebuilt list, so
                                                    // the unlocked frame's drawable is read from it and
                                                    // loaded into the main frame image.
                                                    Glide.with(getApplicationContext()).load(frames.get(getPosition()).getResId())
                                                            .placeholder(R.mipmap.ic_launcher)
                                                            .error(R.mipmap.ic_launcher)
                                                            .into(PortraitActivity.this.frameImage);
                                                    framesVisible = false;
                                                    framesLayout.setVisibility(View.GONE);
                                                } else {
                                                    framesVisible = false;
                                                    framesLayout.setVisibility(View.GONE);
                                                }
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                                // Called when ad fails to show.
                                                Log.d("PortraitActivity", "Ad failed to show fullscreen content");
                                                rewardedAd = null;
                                                Toast.makeText(PortraitActivity.this, "Ad Network issue", Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                        if (rewardedAd != null) {
                                            progressDialog.dismiss();
                                            rewardedAd.show(PortraitActivity.this, new OnUserEarnedRewardListener() {
                                                @Override
                                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                                    // Handle the reward.
                                                    Log.d("PortraitActivity", "The user earned the reward");
                                                    // Only sets the flag; the unlock itself is applied
                                                    // in onAdDismissedFullScreenContent.
                                                    rewardEarned = true;
                                                    Toast.makeText(PortraitActivity.this, "Frame Unlocked Successfully", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        } else {
                                            rewardEarned = false;
                                            progressDialog.dismiss();
                                            Log.d("PortraitActivity", "The rewarded ad wasn't ready yet");
                                            Toast.makeText(PortraitActivity.this, "Ad network issue", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    } else {
                        Toast.makeText(PortraitActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An unlocked frame replaces the main frame image directly, and the panel
                    // closes.
                    Glide.with(getApplicationContext()).load(frames.get(getPosition()).getResId())
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher)
                            .into(PortraitActivity.this.frameImage);
                    framesVisible = false;
                    framesLayout.setVisibility(View.GONE);
                    FrameAdapter.this.notifyDataSetChanged();
                }
            }
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_items, parent, false);
            return new FrameViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FrameViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Cards are half the screen wide and half the screen tall, e.g. 540 x 960 on a 1080 x
            // 1920 screen; the reward overlay gets the same size.
            holder.cardLayout.getLayoutParams().width = screenWidth / 2;
            holder.cardLayout.getLayoutParams().height = screenHeight / 2;

            // Lock state 0 hides the overlay and any other value shows it. Both branches set
            // visibility, so a recycled holder never keeps the previous item's state.
            if (frames.get(position).getLockState() == 0) {
                holder.rewardAdLayout.getLayoutParams().width = screenWidth / 2;
                holder.rewardAdLayout.getLayoutParams().height = screenHeight / 2;
                holder.rewardAdLayout.setVisibility(View.GONE);
            } else {
                holder.rewardAdLayout.getLayoutParams().width = screenWidth / 2;
                holder.rewardAdLayout.getLayoutParams().height = screenHeight / 2;
                holder.rewardAdLayout.setVisibility(View.VISIBLE);
            }

            holder.frameImage.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(getApplicationContext()).load(frames.get(position).getResId())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(holder.frameImage);
        }

        @Override
        public int getItemCount() {
            return frames.size();

        }

        /**
         * Replaces the backing list and refreshes the grid, so positions now refer to the rebuilt
         * list.
         */
        public void setFrames(List<FrameItem> frames) {
            this.frames = frames;
            notifyDataSetChanged();
        }
    }

    /**
     * Finishes the activity directly instead of calling super.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Clears the photo view's images when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        photoSortView.clearImages();
    }

    /**
     * The DPAD center key goes to the photo view and is consumed by returning true; every other
     * key gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            photoSortView.handleCenterKey();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
