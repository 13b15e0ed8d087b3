/*
 * Collects a search filter of age range, caste and education and, once it passes validation,
 * starts the result screen with those four values as string extras. Both age spinners share one
 * list of 18 to 60, and the education spinner reads a resource array. The caste spinner is backed
 * by casteList, which CasteListTask refills from a POST to the caste service each time the
 * activity starts. The task builds its names off the main thread and swaps them into casteList in
 * onPostExecute, after which the adapter is told to redraw. validateInput gates the search button
 * and relies on the caste placeholder that the task puts first.
 */
package com.welveza.admin.splashscreendemo;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class freesearch extends AppCompatActivity {
    public Spinner ageFromSpinner,ageToSpinner,casteSpinner,educationSpinner;
    public Button searchButton;
    /**
     * Shared by reference with casteAdapter, so it is changed in place and never reassigned; any
     * change must be followed by notifyDataSetChanged on the main thread.
     */
    public ArrayList<String> casteList=new ArrayList<>();
    public ArrayAdapter<String> casteAdapter;
    /**
     * Runs both checks every time, so the caste error and the age error can show together. Ages
     * come from the 18 to 60 list, so parseInt always gets digits. For example, 25 to 31 differs
     * by 6 and is rejected, as is 30 to 25, while 25 to 30 passes.
     */
    public boolean validateInput() {
        boolean validateStatus=true;
        int ageFrom = Integer.parseInt((String) ageFromSpinner.getSelectedItem());
        int ageTo = Integer.parseInt((String) ageToSpinner.getSelectedItem());
        int ageDifference = ageTo - ageFrom;
        // The placeholder text must equal the first entry CasteListTask adds; the selected item is
        // null while the list is still empty.
        if(casteSpinner.getSelectedItem()==null||casteSpinner.getSelectedItem().toString().equals("-- Select Caste --")||casteSpinner.getSelectedItem().toString().equals("")){
            // The cast relies on the spinner row layout being a TextView. There is no row while the
            // caste list is not loaded.
            TextView errorText = (TextView)casteSpinner.getSelectedView();
            if(errorText!=null){
                errorText.setError("Please Select caste");
            }
            Toast.makeText(freesearch.this, "Please select caste", Toast.LENGTH_LONG).show();
            casteSpinner.requestFocus();
            validateStatus=false;
        }
        if(ageDifference>5||ageDifference<0){
            TextView errorText = (TextView)ageFromSpinner.getSelectedView();
            errorText.setError("Age only different 5 years");
            Toast.makeText(freesearch.this, "Age only different 5 years", Toast.LENGTH_LONG).show();
            ageFromSpinner.requestFocus();
            validateStatus=false;
        }
        return validateStatus;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freesearch);
        ageFromSpinner=(Spinner)findViewById(R.id.agefrom);
        ageToSpinner=(Spinner)findViewById(R.id.ageto);
        casteSpinner=(Spinner)findViewById(R.id.caste);
        educationSpinner=(Spinner)findViewById(R.id.education);
        searchButton=(Button)findViewById(R.id.bntSearch);
        /////////////////////////// AGE DIFFERENCE 5 YEARS ALLOWED ///////////////////////////////
        ArrayList<String> ageList=new ArrayList<>();
        // Gives 43 entries, "18" at index 0 through "60" at index 42.
        for(int i=18;i<=60;i++){
            ageList.add(String.valueOf(i));
        }
        ArrayAdapter<String> dataAdapter=new ArrayAdapter<String>(this,R.layout.support_simple_spinner_dropdown_item,ageList);
        ageFromSpinner.setAdapter(dataAdapter);
        ageToSpinner.setAdapter(dataAdapter);
        // Index 4 is "22", so the default range 18 to 22 differs by 4 and passes validateInput.
        ageToSpinner.setSelection(4);
        ////////////////////// SHOW CASTE SPINNER ///////////////////////
        casteAdapter=new ArrayAdapter<String>(this,
                R.layout.support_simple_spinner_dropdown_item,
                casteList);

        casteSpinner.setAdapter(casteAdapter);
        ///////////////EDUCATION SPINNER///////////////////////////
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.education, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        educationSpinner.setAdapter(adapter);
        /////////////////////////// ON CLICK SEARCH LISTENER ////////////////////////
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validateInput()){
                    String ageFrom = ageFromSpinner.getSelectedItem().toString();
                    String ageTo=ageToSpinner.getSelectedItem().toString();
                    String caste=casteSpinner.getSelectedItem().toString();
                    String education=educationSpinner.getSelectedItem().toString();
                    // The extra keys, including the spelling "equcation", must match what
                    // freesearchresult reads.
                    Intent intent=new Intent(freesearch.this,freesearchresult.class);
                    intent.putExtra("agefrom",ageFrom);
                    intent.putExtra("ageto",ageTo);
                    intent.putExtra("caste",caste);
                    intent.putExtra("equcation",education);
                    startActivity(intent);
                }

            }
        });


    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from the result screen, so the caste list is
        // fetched again each time.
        new CasteListTask().execute();
    }
    public class CasteListTask extends AsyncTask<Void, Void, String> {
        public ArrayList<String> casteNames;
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // A fresh list for each run, made on the main thread before the background step fills
            // it.
            casteNames=new ArrayList<>();
        }

        @Override
        public String doInBackground(Void... params) {
            try

            {
                URL url = new URL("https://portal.example/castelist.php");

                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                // No request body is written; the reply is read straight away.
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setDoInput(true);

                InputStream is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTf-8"));
                String line;
                String result = "";
                // readLine strips line breaks, so result holds the whole reply on one line.
                while ((line = reader.readLine()) != null) {
                    result += line;
                }
                reader.close();
                is.close();
                conn.disconnect();
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    JSONObject tempObject;
                    // Added only after the reply parses as a JSON array, so a failed request or a
                    // non-array reply leaves casteNames empty.
                    casteNames.add("-- Select Caste --");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        tempObject = jsonArray.getJSONObject(i);

                        // A missing caste_name throws JSONException and ends the loop; names added
                        // before it are kept.
                        casteNames.add(tempObject.getString("caste_name"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The raw text is returned, but onPostExecute works only from casteNames.
                return result;

            } catch (ProtocolException e)

            {
                e.printStackTrace();
            } catch (MalformedURLException e)

            {
                e.printStackTrace();
            } catch (IOException e)

            {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        public void onPostExecute(String result) {
            // replace the list loaded by an earlier start instead of appending to it
            if(!casteNames.isEmpty()){
                casteList.clear();
            }
                // When casteNames is empty, nothing is added and the list from the previous start
                // stays.
                casteList.addAll(casteNames);
            // Needed because the adapter reads casteList directly and is not told of in-place
            // changes otherwise.
            casteAdapter.notifyDataSetChanged();

        }
    }
}
