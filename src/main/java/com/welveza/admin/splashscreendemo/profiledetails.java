/*
 * Shows one member's profile from string extras passed in the launching Intent, filling eight text
 * views and loading a photo with Picasso from a fixed server folder plus the photo extra. After a
 * successful load the photo becomes a circular drawable that opens a full-image screen on tap; an
 * empty photo name or a failed load shows a placeholder instead. The bottom navigation bar and the
 * options menu route the same three actions: search, which forwards all extras; the member's own
 * account view, which rebuilds a chosen set of extras; and logout to the login screen. The extras
 * bundle is kept in a field so these later handlers can reuse it.
 */
package com.welveza.admin.splashscreendemo;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class profiledetails extends AppCompatActivity {
    public TextView memberNameView, allocateView, balanceView, lastDayView;
    public TextView faNameView, dobView, placeView, casteView;
    public ImageView photoView;
    public String photoPath;
    /**
     * Bundle from the launching Intent, read once in onCreate and reused by the navigation and
     * menu handlers that run after it.
     */
    public Bundle extras;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profiledetails);

        memberNameView=(TextView)findViewById(R.id.tvmname);
        allocateView=(TextView)findViewById(R.id.tvallocate);
        balanceView=(TextView)findViewById(R.id.tvbalance);
        lastDayView=(TextView)findViewById(R.id.tvlastday);
        faNameView=(TextView)findViewById(R.id.tvfaname);
        dobView=(TextView)findViewById(R.id.tvdob);
        placeView=(TextView)findViewById(R.id.tvplace);
        casteView=(TextView)findViewById(R.id.tvcaste);
        photoView=(ImageView)findViewById(R.id.mphoto);
        // Every key read below is looked up as a String extra, so each screen that opens this one
        // must supply these keys as strings.
        extras=getIntent().getExtras();
        memberNameView.setText(extras.getString("member_name"));
        allocateView.setText(extras.getString("allocate"));
        balanceView.setText(extras.getString("balance"));
        lastDayView.setText(extras.getString("expire_date"));
        faNameView.setText(extras.getString("faname"));
        dobView.setText(extras.getString("dob"));
        placeView.setText(extras.getString("place"));
        casteView.setText(extras.getString("caste"));
        photoPath=extras.getString("photo");
        // An empty photo name skips the network request entirely and shows the placeholder
        // drawable.
        if(photoPath.isEmpty()){
            photoView.setImageResource(R.drawable.noimage);
        }else {
            // The extra holds only a file name; this prefix makes the full URL, which is also what
            // the full-image screen receives later.
            photoPath = "https://app.example/photoms/" + photoPath;
            RequestCreator requestCreator = Picasso.with(this).load(photoPath);
            // Decodes the image at exactly 300 by 300 pixels, so the bitmap rounded in onSuccess
            // is square.
            requestCreator.resize(300, 300);
            requestCreator.into(photoView,new Callback() {
                @Override
                public void onSuccess() {
                    // Once loaded, show the photo as a rounded drawable and open it full size on click
                    Bitmap bitmap = ((BitmapDrawable)photoView.getDrawable()).getBitmap();
                    RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                    rounded.setCircular(true);
                    // With the 300 by 300 resize, max(300, 300) / 2 gives a radius of 150, half
                    // the side, so the corners meet in a full circle.
                    rounded.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight())/2.0f);
                    photoView.setImageDrawable(rounded);

                    // The listener is set only here, after a successful load, so the placeholder
                    // shown on empty name or error never opens the full-image screen.
                    photoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(profiledetails.this, fullimageview.class);
                            // Passes the full URL built above under "imgpath", not the bare file
                            // name.
                            intent.putExtra("imgpath", photoPath);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                        }
                    });
                }

                @Override
                public void onError() {
                    // On failure the placeholder replaces the view's image and no click listener
                    // is attached.
                    photoView.setImageResource(R.drawable.noimage);

                }
            });
        }
        BottomNavigationView navigation = (BottomNavigationView)findViewById(R.id.membermenu);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Intent intent;
                switch (item.getItemId()) {
                    case R.id.action_item1: {
                        intent=new Intent(profiledetails.this, paidsearch.class);
                        // Search receives the whole bundle unchanged, so it sees every member
                        // extra this screen was given.
                        intent.putExtras(extras);
                        break;
                    }
                    case R.id.action_item2: {
                        intent=new Intent(profiledetails.this, memberdetails.class);
                        // Opens memberdetails on the member's own record: the view_* keys reuse
                        // member_id, member_name and own_table, so viewer and viewed are the same
                        // member, with view_flag set to "Yes".
                        intent.putExtra("member_id",extras.getString("member_id"));
                        intent.putExtra("own_table",extras.getString("own_table"));
                        intent.putExtra("view_id",extras.getString("member_id"));
                        intent.putExtra("view_name",extras.getString("member_name"));
                        intent.putExtra("view_table",extras.getString("own_table"));
                        intent.putExtra("login_id",extras.getString("login_id"));
                        intent.putExtra("view_flag","Yes");
                        break;
                    }
                    case R.id.action_item3: {
                        // Logout finishes this screen so Back does not return here, and returns
                        // early because it has no intent for the shared startActivity below.
                        Intent intent1=new Intent(profiledetails.this, memberlogin.class);
                        startActivity(intent1);
                        finish();
                        return true;
                    }
                    // Any other item is reported handled without starting anything.
                    default: return true;
                }
                // Reached only from the first two cases, the ones that assign intent.
                startActivity(intent);
                return true;
            }
        });

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mymenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Intent intent;
        // Mirrors the bottom navigation handler: search, myaccount and logout build the same
        // intents as action_item1, action_item2 and action_item3.
        switch (item.getItemId()) {
            case R.id.search:
                intent=new Intent(profiledetails.this, paidsearch.class);
                intent.putExtras(extras);
                break;
            case R.id.myaccount:
                intent=new Intent(profiledetails.this, memberdetails.class);
                intent.putExtra("member_id",extras.getString("member_id"));
                intent.putExtra("own_table",extras.getString("own_table"));
                intent.putExtra("view_id",extras.getString("member_id"));
                intent.putExtra("view_name",extras.getString("member_name"));
                intent.putExtra("view_table",extras.getString("own_table"));
                intent.putExtra("login_id",extras.getString("login_id"));
                intent.putExtra("view_flag","Yes");
                break;
            case R.id.logout:
                intent=new Intent(profiledetails.this, memberlogin.class);
                startActivity(intent);
                finish();
                return true;
            default:
                return true;
        }
        startActivity(intent);
        return true;
    }

}
