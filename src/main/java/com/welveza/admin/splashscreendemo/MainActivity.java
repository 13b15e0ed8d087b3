/*
 * Home screen with three buttons, each starting one other screen: member login, free search or
 * photo upload. The activity is the single click listener for all three and tells them apart by
 * view id.
 */
package com.welveza.admin.splashscreendemo;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * The home screen that the splash opens: one button each for member login, free search and photo
 * upload.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public Button bntMemberLogin, bntFreeSearch, bntPhotoUpload;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bntMemberLogin = (Button)findViewById(R.id.bntMemberLogin);
        bntFreeSearch = (Button)findViewById(R.id.bntFreeSearch);
        bntPhotoUpload = (Button)findViewById(R.id.bntPhotoUpload);

        // The buttons are looked up in the layout set just above, so this must follow
        // setContentView. All three share this activity's onClick.
        bntMemberLogin.setOnClickListener(this);
        bntFreeSearch.setOnClickListener(this);
        bntPhotoUpload.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A view id not listed here falls through the switch and starts nothing.
        switch (view.getId()) {
            case R.id.bntMemberLogin:
                startActivity(new Intent(MainActivity.this, memberlogin.class));
                break;
            case R.id.bntFreeSearch:
                startActivity(new Intent(MainActivity.this, freesearch.class));
                break;
            case R.id.bntPhotoUpload:
                startActivity(new Intent(MainActivity.this, photoupload.class));
                break;
        }
    }
}
