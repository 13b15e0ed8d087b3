/*
 * Shows a full-screen splash with a progress bar, then after a delay checks whether a Wi-Fi or
 * mobile network is connected. If so it opens MainActivity and finishes; if not it hides the bar
 * and shows a dialog whose Retry schedules the same delayed check again and whose Exit finishes
 * the screen. The one Handler holds the pending check, and onDestroy clears it so the check cannot
 * run after the screen is gone.
 */
package com.welveza.admin.splashscreendemo;

import android.support.v7.app.AppCompatActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

public class splashscreenactivity extends AppCompatActivity {
      /**
       * Wait in seconds before each connectivity check; scheduleSplash multiplies it by 1000, so 3
       * gives a 3000 ms delay.
       */
      public int delaySeconds=3;
     public ProgressBar progressBar;
    public Handler handler = new Handler();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call stays ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splashscreenactivity);
        getSupportActionBar().hide();
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        scheduleSplash();
    }
    public void showNetworkError(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Network Error");
        builder.setMessage("No Internet Connectivity");
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_NEGATIVE:
                        finish();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        // Retry waits the full delay again before re-checking; the progress bar
                        // stays hidden during that wait, since nothing here shows it again.
                        scheduleSplash();
                        break;
                }
            }
        };
        builder.setNegativeButton("Exit",dialogClickListener);
        builder.setPositiveButton("Retry",dialogClickListener);
        // Only Retry or Exit closes the dialog.
        builder.setCancelable(false);
        builder.show();
    }
    public void scheduleSplash(){
        handler.postDelayed(new Runnable() {
            public void run() {
                // Success finishes the splash so Back from MainActivity does not land on it again.
                if (isNetworkAvailable()) {
                    Intent intent = new Intent(splashscreenactivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    // The two calls together leave the bar hidden while the dialog is shown.
                    progressBar.setVisibility(View.GONE);
                    showNetworkError();
                }
            }
        }, delaySeconds*1000);
    }
    @Override
    public void onDestroy() {
        // The splash is gone, e.g. left with Back, so the pending check is dropped.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    public final boolean isNetworkAvailable() {
        boolean wifiNWStatus = false;
        boolean mobileDataNWStatus = false;
        //Check network Connectivity
        ConnectivityManager connMngr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each network counts only when its type name is WIFI or MOBILE, compared ignoring case,
        // and it reports isConnected.
        NetworkInfo[] netInfos = connMngr.getAllNetworkInfo();
        for (NetworkInfo netInfo : netInfos) {
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI")) {
                if (netInfo.isConnected()) {
                    wifiNWStatus = true;
                }
            }
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (netInfo.isConnected()) {
                    mobileDataNWStatus = true;
                }
            }
        }
        // True when either kind is connected; if no such network is found both flags stay false
        // and the error dialog follows.
        return wifiNWStatus || mobileDataNWStatus;
    }
}
