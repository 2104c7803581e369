/*
 * Lets the user pan and zoom one photo inside a square window and returns the result. onCreate
 * sizes the window to the screen width, loads either the file named by the "path" extra or the
 * shared AppData.selectedBitmap, and attaches ImageTouchListener, which moves the image through
 * its matrix. Done draws the ImageView into a new bitmap, hands it back through
 * AppData.editedBitmap, writes a copy with saveCrop and then finishes. The result Intent carries
 * no data, so the caller must read AppData.
 */
package com.evrorex.wildanimalphotoframes.Activity;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.evrorex.wildanimalphotoframes.R;

import helper.AppData;
import helper.ImageTouchListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Crop screen, started for result 10. It shows the photo at the "path" extra (the camera photo),
 * else AppData.selectedBitmap, and the user pans and zooms it inside the square crop window. Done
 * puts what the window shows into AppData.editedBitmap, keeps it in
 * Download/<app_name>/<crop_files_location>/ and returns RESULT_OK.
 */
public class CropActivity extends AppCompatActivity {

    FrameLayout cropWindow;
    ImageView cropImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        cropWindow = findViewById(R.id.crop_window);
        // Setting the height to the screen width in pixels makes the window square; a
        // 1080-pixel-wide screen gives a 1080 × 1080 window.
        cropWindow.getLayoutParams().height = displayMetrics.widthPixels;

        cropImage = findViewById(R.id.crop_image);
        String path = getIntent().getStringExtra("path");
        // decodeFile returns null for a path it cannot read, which leaves the view empty; without
        // the extra, the shared bitmap is shown as it is.
        cropImage.setImageBitmap(path != null ? BitmapFactory.decodeFile(path) : AppData.selectedBitmap);
        cropImage.setOnTouchListener(new ImageTouchListener());

        findViewById(R.id.crop_done_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new bitmap matches the ImageView's size, and draw renders the view with its
                // current matrix, so the pan and zoom done by ImageTouchListener are baked into
                // the pixels.
                Bitmap cropped = Bitmap.createBitmap(cropImage.getWidth(), cropImage.getHeight(),
                        Bitmap.Config.ARGB_8888);
                cropImage.draw(new Canvas(cropped));
                // Set before finish so the caller finds it when its result callback runs.
                AppData.editedBitmap = cropped;
                // saveCrop catches its own IOException, so Done still returns RESULT_OK when the
                // copy is not written.
                saveCrop(cropped);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Saved the way the editors save theirs: through MediaStore from Android 10, as a file
     * before, so that the history panel of CropLandscapeActivity lists it.
     */
    private void saveCrop(Bitmap bitmap) {
        String folder = getString(R.string.app_name) + "/" + getString(R.string.crop_files_location);
        // The name has one-second resolution, so two crops made in the same second get the same
        // name.
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/" + folder + "/");
                // On Android 10 and up, a row is inserted with RELATIVE_PATH under Download, and
                // the JPEG bytes go to the Uri that the insert returns.
                Uri uri = getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
                try (OutputStream out = getContentResolver().openOutputStream(uri)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            } else {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), folder);
                // The result of mkdirs is not checked; a directory that cannot be made shows up as
                // an IOException from FileOutputStream, which is caught below.
                dir.mkdirs();
                try (OutputStream out = new FileOutputStream(new File(dir, fileName + ".png"))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        } catch (IOException e) {
            Log.d("CropActivity", "Crop not kept: " + e.getMessage());
        }
    }
}
