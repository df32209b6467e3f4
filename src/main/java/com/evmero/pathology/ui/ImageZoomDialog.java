package com.evmero.pathology.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Shows the local image at extra "img_url" over the whole screen; a tap closes it.
 */
public class ImageZoomDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(image);
        Picasso.with(this).load(new File(getIntent().getStringExtra("img_url"))).fit().centerInside().into(image);
    }
}
