/*
 * Shows two sets of twelve text cells, named rasi and amsam, whose texts arrive as string extras.
 * onCreate binds views tvr1 to tvr12 to the rasi fields and tva1 to tva12 to the amsam fields. It
 * then copies extra RasiN into the Nth rasi view and AmsamN into the Nth amsam view. Nothing is
 * computed, and the text is shown exactly as passed.
 */
package com.welveza.admin.splashscreendemo;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class jothgam extends AppCompatActivity {
    /**
     * Cells 1 to 12 of the rasi set, bound to tvr1 to tvr12 in order.
     */
    public TextView rasi1Text,rasi2Text,rasi3Text,rasi4Text,rasi5Text,rasi6Text,rasi7Text,rasi8Text,rasi9Text,rasi10Text,rasi11Text,rasi12Text;
    /**
     * Cells 1 to 12 of the amsam set, bound to tva1 to tva12 in order.
     */
    public TextView amsam1Text,amsam2Text,amsam3Text,amsam4Text,amsam5Text,amsam6Text,amsam7Text,amsam8Text,amsam9Text,amsam10Text,amsam11Text,amsam12Text;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jothgam);
        rasi1Text=(TextView)findViewById(R.id.tvr1);
        rasi2Text=(TextView)findViewById(R.id.tvr2);
        rasi3Text=(TextView)findViewById(R.id.tvr3);
        rasi4Text=(TextView)findViewById(R.id.tvr4);
        rasi5Text=(TextView)findViewById(R.id.tvr5);
        rasi6Text=(TextView)findViewById(R.id.tvr6);
        rasi7Text=(TextView)findViewById(R.id.tvr7);
        rasi8Text=(TextView)findViewById(R.id.tvr8);
        rasi9Text=(TextView)findViewById(R.id.tvr9);
        rasi10Text=(TextView)findViewById(R.id.tvr10);
        rasi11Text=(TextView)findViewById(R.id.tvr11);
        rasi12Text=(TextView)findViewById(R.id.tvr12);
        // These IDs must exist in activity_jothgam; findViewById returns null for an absent ID,
        // and the later setText would then throw.
        amsam1Text=(TextView)findViewById(R.id.tva1);
        amsam2Text=(TextView)findViewById(R.id.tva2);
        amsam3Text=(TextView)findViewById(R.id.tva3);
        amsam4Text=(TextView)findViewById(R.id.tva4);
        amsam5Text=(TextView)findViewById(R.id.tva5);
        amsam6Text=(TextView)findViewById(R.id.tva6);
        amsam7Text=(TextView)findViewById(R.id.tva7);
        amsam8Text=(TextView)findViewById(R.id.tva8);
        amsam9Text=(TextView)findViewById(R.id.tva9);
        amsam10Text=(TextView)findViewById(R.id.tva10);
        amsam11Text=(TextView)findViewById(R.id.tva11);
        amsam12Text=(TextView)findViewById(R.id.tva12);
        // Keys are case-sensitive and 1-based: Rasi1 to Rasi12 and Amsam1 to Amsam12, with no
        // zero-padding.
        Intent intent=getIntent();

        // A missing key gives null from getStringExtra, and setText(null) leaves that cell empty
        // rather than failing.
        rasi1Text.setText(intent.getStringExtra("Rasi1"));
        rasi2Text.setText(intent.getStringExtra("Rasi2"));
        rasi3Text.setText(intent.getStringExtra("Rasi3"));
        rasi4Text.setText(intent.getStringExtra("Rasi4"));
        rasi5Text.setText(intent.getStringExtra("Rasi5"));
        rasi6Text.setText(intent.getStringExtra("Rasi6"));
        rasi7Text.setText(intent.getStringExtra("Rasi7"));
        rasi8Text.setText(intent.getStringExtra("Rasi8"));
        rasi9Text.setText(intent.getStringExtra("Rasi9"));
        rasi10Text.setText(intent.getStringExtra("Rasi10"));
        rasi11Text.setText(intent.getStringExtra("Rasi11"));
        rasi12Text.setText(intent.getStringExtra("Rasi12"));
        // Amsam values go to the second set of cells in the same order as the rasi values above.
        amsam1Text.setText(intent.getStringExtra("Amsam1"));
        amsam2Text.setText(intent.getStringExtra("Amsam2"));
        amsam3Text.setText(intent.getStringExtra("Amsam3"));
        amsam4Text.setText(intent.getStringExtra("Amsam4"));
        amsam5Text.setText(intent.getStringExtra("Amsam5"));
        amsam6Text.setText(intent.getStringExtra("Amsam6"));
        amsam7Text.setText(intent.getStringExtra("Amsam7"));
        amsam8Text.setText(intent.getStringExtra("Amsam8"));
        amsam9Text.setText(intent.getStringExtra("Amsam9"));
        amsam10Text.setText(intent.getStringExtra("Amsam10"));
        amsam11Text.setText(intent.getStringExtra("Amsam11"));
        amsam12Text.setText(intent.getStringExtra("Amsam12"));
    }
}
