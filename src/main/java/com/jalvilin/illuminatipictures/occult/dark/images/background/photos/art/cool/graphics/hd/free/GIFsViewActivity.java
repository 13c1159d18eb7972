/*
 * Shows one GIF full screen: the "position" extra picks an Album from AppConfig.albumList, and
 * Fresco loads that album's URL into the drawee view.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.AppConfig;

/**
 * Shows the GIF of AppConfig.albumList at the "position" extra, full screen and animated.
 */
public class GIFsViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_view);
        SimpleDraweeView gifView = findViewById(R.id.iv_gif_view);
        // A missing extra falls back to 0, which is the first album in the shared list.
        String url = AppConfig.albumList.get(getIntent().getIntExtra("position", 0)).getUrl();
        // Auto-play starts the animation as soon as the GIF is decoded, without waiting for a tap.
        gifView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(url))
                .setAutoPlayAnimations(true)
                .build());
    }
}
