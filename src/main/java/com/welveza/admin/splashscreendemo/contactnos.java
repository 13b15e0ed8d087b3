/*
 * Shows a member's contact numbers for one viewed profile. onCreate sets the title from the
 * launching intent's view_name and view_id extras and starts ContactFetchTask. That task posts six
 * intent extras to the server on a background thread and returns the whole response body, or null
 * when a caught I/O exception occurs. onPostExecute then parses the first object of the returned
 * JSON array and fills the layout, choosing by the ownuse and errmsg fields whether to show the
 * numbers or a server message. The intent field is set in onCreate before the task starts, and the
 * task reads its extras from it.
 */
package com.welveza.admin.splashscreendemo;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class contactnos extends AppCompatActivity {

    /**
     * Kept as a field so the background task can read the same extras that onCreate used for the
     * title.
     */
    public Intent intent;
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactnos);
        intent = getIntent();

        // A missing extra is concatenated as the text null, so an intent with only view_id 42
        // gives the title "null - 42".
        String title = intent.getStringExtra("view_name") + " - " + intent.getStringExtra("view_id");

        titleView = (TextView) findViewById(R.id.tvTitle6);
        titleView.setText(title);
        // Started once per creation of the activity; its result is applied to the views in
        // onPostExecute on the UI thread.
        new ContactFetchTask().execute();
    }

    public class ContactFetchTask extends AsyncTask<Void, Void, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... voids) {
            try {
                URL url = new URL("https://portal.example/mobilemember.php");

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);

                OutputStream outputStream = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // The body is form-encoded as key=value pairs joined by &, with each key and value
                // URL-encoded in UTF-8. A value such as "a b&c" is sent as a+b%26c, so it cannot
                // split a pair.
                String data = URLEncoder.encode("member_id", "UTF-8") + "=" + URLEncoder.encode(intent.getStringExtra("member_id"), "UTF-8") + "&"
                        + URLEncoder.encode("own_table", "UTF-8") + "=" + URLEncoder.encode(intent.getStringExtra("own_table"), "UTF-8") + "&"
                        + URLEncoder.encode("view_id", "UTF-8") + "=" + URLEncoder.encode(intent.getStringExtra("view_id"), "UTF-8") + "&"
                        + URLEncoder.encode("view_table", "UTF-8") + "=" + URLEncoder.encode(intent.getStringExtra("view_table"), "UTF-8") + "&"
                        + URLEncoder.encode("login_id", "UTF-8") + "=" + URLEncoder.encode(intent.getStringExtra("login_id"), "UTF-8") + "&"
                        + URLEncoder.encode("encodeno", "UTF-8") + "=" + URLEncoder.encode(intent.getStringExtra("encodeno"), "UTF-8");

                // The body must be written and the stream closed before getInputStream, which
                // sends the request and waits for the response.
                writer.write(data);
                writer.flush();
                writer.close();
                outputStream.close();

                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTf-8"));

                String contactDetails = "";
                String line = "";

                // readLine drops line breaks, so a body split over several lines is joined into
                // one string before JSON parsing.
                while ((line = bufferedReader.readLine()) != null) {
                    contactDetails += line;

                }
                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();
                return contactDetails;

            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reached only after one of the caught I/O exceptions; onPostExecute treats null as a
            // network error.
            return null;
        }

        @Override
        public void onPostExecute(String contactDetails) {
            if(contactDetails==null){
                Toast.makeText(contactnos.this, "Network Error", Toast.LENGTH_LONG).show();
                return;
            }

            try {

                // Only the first element of the array is read. An empty array or a missing key
                // throws JSONException, which is printed and leaves the layout as it was.
                JSONArray contactNos = new JSONArray(contactDetails);
                JSONObject contactObject = contactNos.getJSONObject(0);
                String errmsg = contactObject.getString("errmsg");
                String ownuse = contactObject.getString("ownuse");
                String mobile1 = contactObject.getString("mobile1");
                String mobile2 = contactObject.getString("mobile2");
                String fromdate = contactObject.getString("from_date");
                String todate = contactObject.getString("to_date");
                String balance = contactObject.getString("balance");
                String lastview = contactObject.getString("lastview");

                LinearLayout tvnoownuse = (LinearLayout)findViewById(R.id.tvnoownuse);
                TextView tvcontactno1 = (TextView)findViewById(R.id.tvcontactno1);
                TextView tvcontactno2 = (TextView)findViewById(R.id.tvcontactno2);
                TextView tvfrom_date = (TextView)findViewById(R.id.tvfrom_date);
                TextView tvto_date = (TextView)findViewById(R.id.tvto_date);
                TextView tvdesc1 = (TextView)findViewById(R.id.tvdesc1);
                TextView tvdesc2 = (TextView)findViewById(R.id.tvdesc2);
                TextView tvdesc3= (TextView)findViewById(R.id.tvdesc3);

                tvfrom_date.setText(fromdate);
                tvto_date.setText(todate);
                // Both texts are fixed phrases with the balance and lastview values inserted in
                // the middle; they are set whatever branch follows.
                String tvdesc = "\u0ba8\u0bc0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0b87\u0ba9\u0bcd\u0ba9\u0bc1\u0bae\u0bcd "+ balance +" \u0bb5\u0bb0\u0ba9\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0ba4\u0bca\u0bb2\u0bc8 \u0baa\u0bc7\u0b9a\u0bbf \u0b8e\u0ba3\u0bcd\u0b95\u0bb3\u0bc8 \u0baa\u0bbe\u0bb0\u0bcd\u0b95\u0bcd\u0b95\u0bb2\u0bbe\u0bae\u0bcd.";
                String tvdesc3txt = "\u0ba8\u0bc0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0b87\u0ba8\u0bcd\u0ba4 \u0bb5\u0bb0\u0ba9\u0bcd\u0ba9\u0bbf\u0ba9\u0bcd \u0ba4\u0bca\u0bb2\u0bc8 \u0baa\u0bc7\u0b9a\u0bbf \u0b8e\u0ba3\u0bcd\u0b95\u0bb3\u0bc8 "+ lastview +" \u0b85\u0ba9\u0bcd\u0bb1\u0bc1 \u0baa\u0bbe\u0bb0\u0bcd\u0ba4\u0bcd\u0ba4\u0bc2\u0bb3\u0bcd\u0bb3\u0bbf\u0bb0\u0bcd\u0b95\u0bb3\u0bcd.";

                tvdesc2.setText(tvdesc);
                tvdesc3.setText(tvdesc3txt);

                // Three cases: ownuse Yes shows both numbers and hides tvnoownuse. Otherwise
                // tvnoownuse is shown, and either the numbers appear when errmsg is the string
                // null, or the errmsg text replaces the first number, the second is cleared and
                // tvnoownuse is hidden again.
                if(ownuse.equals("Yes")){
                    tvcontactno1.setText(mobile1);
                    tvcontactno2.setText(mobile2);

                    tvnoownuse.setVisibility(View.GONE);
                }else{
                    tvnoownuse.setVisibility(View.VISIBLE);

                    if(errmsg.equals("null")){
                        tvcontactno1.setText(mobile1);
                        tvcontactno2.setText(mobile2);
                        // tvdesc3 holds the last-view sentence, so it is hidden when the server
                        // sent lastview as the string null.
                        if(lastview.equals("null")){
                            tvdesc3.setVisibility(View.GONE);
                        }else{
                            tvdesc3.setVisibility(View.VISIBLE);
                        }

                    }else{
                        tvcontactno1.setText(errmsg);
                        tvcontactno2.setText("");

                        tvnoownuse.setVisibility(View.GONE);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }catch (Exception e){
                Log.d("jdoe", e.getMessage());
            }
        }
    }
}
