/*
 * Collects a line of text plus a colour and a font for an editor. onCreate fills two rows with one
 * control per entry of colors and typefaces. Each tap updates chosenColor or chosenTypeface and
 * restyles the input, so the input previews the result. Done copies both choices into AppData and
 * the text into the result Intent, then finishes.
 */
package com.evrorex.wildanimalphotoframes.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.evrorex.wildanimalphotoframes.R;

import helper.AppData;

/**
 * Text screen, started for result 1 by the editors. Done stores the chosen colour and font in
 * AppData and returns the typed text in the "TADA" extra; an empty text comes back as "".
 */
public class TextActivity extends AppCompatActivity {

    /**
     * Each entry becomes one swatch, so adding a colour here adds a swatch with no other change.
     */
    int[] colors = {Color.BLACK, Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE,
            Color.MAGENTA};
    Typeface[] typefaces = {Typeface.DEFAULT, Typeface.DEFAULT_BOLD, Typeface.SERIF,
            Typeface.SANS_SERIF, Typeface.MONOSPACE};

    EditText textInput;
    /**
     * Starts at the first entry on every open rather than at AppData's value, so Done writes black
     * and the default font back unless the user picks others.
     */
    int chosenColor = colors[0];
    Typeface chosenTypeface = typefaces[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);

        textInput = findViewById(R.id.text_input);

        // One swatch a colour and one "Aa" button a font; the text field previews the choice.
        LinearLayout colorsLayout = findViewById(R.id.colors_lay);
        for (final int color : colors) {
            View swatch = new View(this);
            swatch.setBackgroundColor(color);
            // Width 0 with weight 1 splits the row evenly, so seven swatches each take a seventh
            // of it; the height is fixed at 96 pixels.
            swatch.setLayoutParams(new LinearLayout.LayoutParams(0, 96, 1));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chosenColor = color;
                    textInput.setTextColor(color);
                }
            });
            colorsLayout.addView(swatch);
        }

        LinearLayout fontsLayout = findViewById(R.id.fonts_lay);
        for (final Typeface typeface : typefaces) {
            Button fontButton = new Button(this);
            fontButton.setText("Aa");
            fontButton.setTypeface(typeface);
            fontButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            fontButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chosenTypeface = typeface;
                    textInput.setTypeface(typeface);
                }
            });
            fontsLayout.addView(fontButton);
        }

        findViewById(R.id.done_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before finish so the editor can read them when it handles the result.
                AppData.textColor = chosenColor;
                AppData.textTypeface = chosenTypeface;
                Intent result = new Intent();
                result.putExtra("TADA", textInput.getText().toString());
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
