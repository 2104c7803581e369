/*
 * Displays and shares the last picture an editor saved. onCreate picks one Uri from AppData, loads
 * it with Glide into the preview, and hands the same Uri to an ACTION_SEND chooser, so the preview
 * and the share always point at the same item. An editor must set AppData.savedImageUri or
 * savedImagePath before this screen starts.
 */
package com.evrorex.wildanimalphotoframes.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.evrorex.wildanimalphotoframes.R;

import helper.AppData;

import java.io.File;

/**
 * Shows the picture that an editor saved (AppData.savedImageUri from Android 10, else
 * AppData.savedImagePath) and shares it.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // Before Android 10 only the path is known; FileProvider turns it into a shareable Uri.
        final Uri imageUri = AppData.savedImageUri != null ? AppData.savedImageUri
                : FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(AppData.savedImagePath));

        ImageView shareImage = findViewById(R.id.share_image);
        // Glide shows the launcher icon while loading and whenever the Uri cannot be read.
        Glide.with(this).load(imageUri).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(shareImage);

        findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                // The read grant lets the app picked in the chooser open a content Uri it has no
                // permission of its own for.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share image"));
            }
        });
    }
}
