/*
 * Lets a member request a password reset by member id and caste. onStart runs CasteListTask, which
 * fetches the caste names, prepends a placeholder entry and, on the UI thread, moves them into
 * castnames, the list behind the spinner's adapter. The button hides the three result panels,
 * checks the inputs with validateInput and, if they pass, runs ForgetPasswordTask. That task reads
 * both fields on the UI thread, posts them, and shows the tcYes, tcNo or tcWrong panel according
 * to the result field of the reply.
 */
package com.welveza.admin.splashscreendemo;

import android.support.v7.app.AppCompatActivity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class forgetpassword extends AppCompatActivity {

    public EditText memberidET;
    public Spinner cateSpinner;
    public Button forgetBtn;
    public LinearLayout tcYes, tcNo,tcWrong;
    public TextView tverrmsg;

    /**
     * Written by ForgetPasswordTask.onPreExecute and read by its doInBackground, so the background
     * thread does not read the views.
     */
    public String memberid, catename;

    public ArrayAdapter<String> catelist;
    /**
     * Backing list of catelist; it is changed only on the UI thread, and each change is followed
     * by notifyDataSetChanged.
     */
    public ArrayList<String> castnames = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);

        memberidET = (EditText)findViewById(R.id.etmemberid2);
        cateSpinner = (Spinner)findViewById(R.id.caste2);
        forgetBtn = (Button)findViewById(R.id.bntForget2);
        tcYes = (LinearLayout)findViewById(R.id.tcYes);
        tcNo = (LinearLayout)findViewById(R.id.tcNo);
        tcWrong = (LinearLayout)findViewById(R.id.tcWrong);
        tverrmsg = (TextView)findViewById(R.id.tverrmsg);

        // All result panels start hidden; they are shown only by a validation failure or a server
        // reply.
        tcYes.setVisibility(View.GONE);
        tcNo.setVisibility(View.GONE);
        tcWrong.setVisibility(View.GONE);
        catelist = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, castnames);
        cateSpinner.setAdapter(catelist);

        forgetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the panels first keeps an earlier result or error from staying visible
                // next to the new one.
                tcYes.setVisibility(View.GONE);
                tcNo.setVisibility(View.GONE);
                tcWrong.setVisibility(View.GONE);

                 if(validateInput()){
                     new ForgetPasswordTask().execute();
                 }
            }
        });

    }

    /**
     * Both checks always run. When both fail, tverrmsg shows the caste message because the second
     * setText overwrites the first, and focus ends on the spinner.
     */
    public boolean validateInput(){
        boolean result = true;
        if(memberidET.getText().toString().isEmpty()){
            tcWrong.setVisibility(View.VISIBLE);
            tverrmsg.setText("Wrong Member id");
            memberidET.requestFocus();
            result = false;
        }

        // The placeholder string must match the one CasteListTask puts first; a null item means
        // the list has not loaded yet.
        if(cateSpinner.getSelectedItem()==null || cateSpinner.getSelectedItem().toString().equals("-- Select Caste --") || cateSpinner.getSelectedItem().toString().equals("")){
            tcWrong.setVisibility(View.VISIBLE);
            tverrmsg.setText("Please select caste");
            cateSpinner.requestFocus();
            result = false;
        }

        return result;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen reloads the caste list.
        new CasteListTask().execute();
    }

    public class CasteListTask extends AsyncTask<Void, Void, String>{

        /**
         * Filled on the background thread and handed to castnames only in onPostExecute, keeping
         * the adapter's list off the worker thread.
         */
        public ArrayList<String> castname;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            castname = new ArrayList<>();
        }

        @Override
        public String doInBackground(Void... voids) {

            try {
                URL url = new URL("https://portal.example/castelist.php");

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);

                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTf-8"));

                String castlist = "";
                String line = "";

                while ((line = bufferedReader.readLine())!= null){
                    castlist += line;

                }
                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();
                // A body that is not a JSON array is printed and leaves castname empty, because
                // the placeholder is added only after the array parses, so onPostExecute keeps the
                // current list.
                try {
                    JSONArray jsonArray = new JSONArray(castlist);
                    // The placeholder goes first so a fresh spinner selects it and validateInput
                    // rejects it until a real caste is picked. A reply with two castes yields
                    // three entries: the placeholder, then the two names in reply order.
                    castname.add("-- Select Caste --");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String caste_name = jsonObject.getString("caste_name");
                        castname.add(caste_name);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The raw body is returned, but onPostExecute uses only castname.
                return castlist;
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(String castlist) {
            // castnames backs the adapter, so it is changed only here on the UI thread and
            // followed by notifyDataSetChanged. If the fetch failed, castname is empty and the list
            // already shown stays; else it replaces the list loaded by an earlier start.
            if(!castname.isEmpty()){
                castnames.clear();
            }
            castnames.addAll(castname);
            catelist.notifyDataSetChanged();
        }
    }

    public class ForgetPasswordTask extends AsyncTask<Void, Void, String>{
        @Override
        public void onPreExecute() {
            // The fields are read here, on the UI thread, before the request runs in the background.
            memberid = memberidET.getText().toString();
            // getSelectedItem is not null here, since the task is started only after validateInput
            // checked it.
            catename = cateSpinner.getSelectedItem().toString();
        }

        @Override
        public String doInBackground(Void... voids) {
            try {

                URL url = new URL("https://portal.example/mobileforget.php");

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);

                OutputStream outputStream = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Sent as memberid and mcaste, both URL-encoded; the caste goes as its displayed
                // name, not as a spinner position.
                String data = URLEncoder.encode("memberid", "UTF-8") + "=" + URLEncoder.encode(memberid, "UTF-8") + "&"
                        + URLEncoder.encode("mcaste", "UTF-8") + "=" + URLEncoder.encode(catename, "UTF-8");

                writer.write(data);
                writer.flush();
                writer.close();
                outputStream.close();

                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTf-8"));

                String response = "";
                String line = "";
                while ((line = bufferedReader.readLine())!= null){
                    response += line;

                }
                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();

                return response;
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // null stands for a caught I/O exception and is shown as a network error toast.
            return null;
        }

        @Override
        public void onPostExecute(String response) {
            if(response==null){
                Toast.makeText(forgetpassword.this, "Network Error", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // Only the result field of the first array element is read; a value other than
                // Yes, No or Wrong leaves every panel hidden.
                JSONArray results = new JSONArray(response);
                JSONObject resultObject = results.getJSONObject(0);
                String status = resultObject.getString("result");

                if(status.equals("Yes")){
                    tcYes.setVisibility(View.VISIBLE);
                }
                if(status.equals("No")) {
                    tcNo.setVisibility(View.VISIBLE);
                }
                if (status.equals("Wrong")) {
                    // tverrmsg is not updated here, so the tcWrong panel keeps whatever text it
                    // last held.
                    tcWrong.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (Exception e){
                Log.d("jdoe@mail.example", e.getMessage());
            }
        }
    }

}
