/*
 * Start screen with two buttons, one opening FramesActivity and the other BackgroundsActivity. It
 * keeps no state and finishes neither, so Back from either grid returns here.
 */
package com.evrorex.wildanimalphotoframes.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evrorex.wildanimalphotoframes.R;

/**
 * Launcher: opens the frames grid or the backgrounds grid.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.frames_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain start, not for result, with nothing passed to the grid.
                startActivity(new Intent(MainActivity.this, FramesActivity.class));
            }
        });
        findViewById(R.id.backgrounds_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, BackgroundsActivity.class));
            }
        });
    }
}
