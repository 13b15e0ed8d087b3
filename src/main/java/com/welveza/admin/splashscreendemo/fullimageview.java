package com.welveza.admin.splashscreendemo;

import a.b.h.a.d;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import b.b.a.t;

/**
 * Shows the image at the "imgpath" extra. A tap on the image closes the screen.
 */
public class fullimageview extends d {
    public ImageView imageView;
    public String imagePath;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullimageview);
        imageView=(ImageView)findViewById(R.id.imgfullimage);
        imagePath=getIntent().getStringExtra("imgpath");
        t.a(fullimageview.this).a(imagePath).a(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called right after finish so these animations apply to the closing transition.
                finish();
                overridePendingTransition(R.anim.slide_fade_in,
                        R.anim.slide_fade_out);
            }
        });
    }
}
