/*
 * Shows an empty layout, starts MainActivity and finishes at once, so it only forwards to the main
 * screen. The "showAnim" extra, false by default, turns on a fade.
 */
package com.welvabex.musicplayer.videoplayer.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welvabex.musicplayer.videoplayer.R;

public class EmptyActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        boolean anim = getIntent().getBooleanExtra("showAnim", false);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        if (anim) {
            // This runs after startActivity so the fade applies to the transition that was just
            // started.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        finish();
    }
}
