/*
 * Plays the single video in the "url" extra as soon as the screen is created, with an empty title.
 * Back first lets the player handle it, for example leaving an enlarged view. Otherwise Back
 * releases all players and closes the screen. onPause and onResume pause and continue playback
 * along with the screen.
 */
package com.renrivex.lalsacademy.VideoView;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.renrivex.lalsacademy.R;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * Plays the video whose address comes in the "url" extra, such as a banner's video.
 */
public class VideoView extends AppCompatActivity {
    private JzvdStd jz_video;
    private ImageView ivback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        ivback = findViewById(R.id.ivback);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        jz_video = findViewById(R.id.jz_video);
        // The empty title means no name is shown over the video.
        jz_video.setUp(getIntent().getStringExtra("url"), "", Jzvd.SCREEN_NORMAL);
        jz_video.startVideo();
    }

    @Override
    public void onBackPressed() {
        // Both paths release the players, so playback stops whether or not the screen closes.
        if (Jzvd.backPress()) {
            Jzvd.releaseAllVideos();
        } else {
            Jzvd.releaseAllVideos();
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }
}
