/*
 * Search screen: two age spinners offer 18 to 60, and an education spinner is filled from a
 * resource array. The search button first checks that the upper age is 0 to 5 years above the
 * lower one. It then opens the result screen with the criteria plus member and table values copied
 * from this screen's own intent extras. The member-id button skips the age check and opens the
 * details screen for the typed id, passing the same member values and view_flag "Yes".
 */
package com.welveza.admin.splashscreendemo;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

public class paidsearch extends AppCompatActivity {

    public Spinner agefrom,ageto,equ;
    public EditText memid;
    public Button bntSearch,bntmemid;
    /**
     * Holds the extras of the launching intent; both click handlers read from it, so this screen
     * expects to be started with extras present.
     */
    public Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paidsearch);
        agefrom = (Spinner)findViewById(R.id.agefrom);
        ageto = (Spinner)findViewById(R.id.ageto);
        equ = (Spinner)findViewById(R.id.equ);
        bntSearch = (Button)findViewById(R.id.bntSearch);
        memid = (EditText)findViewById(R.id.etmemberid);
        bntmemid = (Button)findViewById(R.id.bntmemidSearch);

        bundle = getIntent().getExtras();

        ArrayList<String> data = new ArrayList<String>();
        // Ages 18 to 60 inclusive give 43 entries, and list position i holds age 18 + i.
        for(int i=18;i<=60;i++)
        {
            data.add(String.valueOf(i));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.support_simple_spinner_dropdown_item,data);
        // Both spinners share one adapter and therefore one list of ages.
        agefrom.setAdapter(adapter);
        ageto.setAdapter(adapter);
        // Position 4 is age 22, so the default range of 18 to 22 passes validateAges with a
        // difference of 4.
        ageto.setSelection(4);

        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this,R.array.education,android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        equ.setAdapter(adapter1);

        bntSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               boolean flag = validateAges();

               if (flag){
                   String agefrom1 = agefrom.getSelectedItem().toString();
                   String ageto1 = ageto.getSelectedItem().toString();
                   String vtype = bundle.getString("view_table");
                   String equ1 = equ.getSelectedItem().toString();
                   Intent intent = new Intent(paidsearch.this,paidsearchresult.class);
                   intent.putExtra("agefrom",agefrom1);
                   intent.putExtra("ageto",ageto1);
                   intent.putExtra("view_table",vtype);
                   intent.putExtra("equcation",equ1);
                   // The member values are passed through unchanged from this screen's extras, so
                   // the result screen gets them under the same keys.
                   intent.putExtra("member_id", bundle.getString("member_id"));
                   intent.putExtra("member_name", bundle.getString("member_name"));
                   intent.putExtra("own_table",bundle.getString("own_table"));
                   intent.putExtra("login_id", bundle.getString("login_id"));
                   intent.putExtra("pageno", bundle.getString("2"));
                   startActivity(intent);
               }
            }
        });

        bntmemid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String vtype = bundle.getString("view_table");
                Intent intent = new Intent(paidsearch.this, memberdetails.class);
                intent.putExtra("member_id",bundle.getString("member_id"));
                intent.putExtra("member_name",bundle.getString("member_name"));
                intent.putExtra("own_table",bundle.getString("own_table"));
                intent.putExtra("view_table",vtype);
                // The typed id is sent as entered, with no validation, while the member's own id
                // still travels as member_id.
                intent.putExtra("view_id",memid.getText().toString());
                intent.putExtra("login_id", bundle.getString("login_id"));
                intent.putExtra("view_flag", "Yes");
                startActivity(intent);
            }
        });
    }

    /**
     * Returns false and shows a toast when the range is reversed or wider than five years: 25 to
     * 31 gives 6 and fails, 30 to 25 gives -5 and fails, and 25 to 30 gives 5 and passes.
     */
    public boolean validateAges(){
        boolean flag = true;
        // Parsing cannot throw here, because every spinner entry was produced by String.valueOf of
        // an int.
        int ageFrom = Integer.parseInt(agefrom.getSelectedItem().toString());
        int ageTo = Integer.parseInt(ageto.getSelectedItem().toString());
        int ageDifference = ageTo - ageFrom;

        if(ageDifference>5 || ageDifference<0){
            Toast.makeText(paidsearch.this,"Age only different 5 years",Toast.LENGTH_LONG).show();
            agefrom.requestFocus();
            flag = false;
        }

        return flag;

    }
}
