/*
 * Shows one image full screen, loaded with Picasso from the path in the imgpath extra, and closes
 * itself on a tap.
 */
package com.welveza.admin.splashscreendemo;

import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class fullimageview extends AppCompatActivity {
    public ImageView imageView;
    public String imagePath;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullimageview);
        imageView=(ImageView)findViewById(R.id.imgfullimage);
        imagePath=getIntent().getStringExtra("imgpath");
        // Picasso loads off the main thread and fills the view when the image is ready.
        Picasso.with(fullimageview.this).load(imagePath).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so the slide-and-fade animations replace the default
                // close transition.
                overridePendingTransition(R.anim.slide_fade_in,
                        R.anim.slide_fade_out);
            }
        });
    }
}
