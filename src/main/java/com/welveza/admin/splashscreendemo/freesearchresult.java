/*
 * Shows search results for the filter passed in by the search screen, paged in steps of fifty rows
 * with a bottom bar to move back and forth. onCreate reads the four filter extras and starts
 * ResultListTask for offset 0. Each bar selection moves pageOffset, copies it into startOffset and
 * starts the task again. The task posts the filter and startOffset as a form body and reads back a
 * JSON array. On the main thread it turns each object into one multi-line text item and binds a
 * new ResultAdapter to the RecyclerView, while the page label is derived from pageOffset.
 */
package com.welveza.admin.splashscreendemo;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import app.search.result.list.ResultItem;
import app.search.result.list.adapter.ResultAdapter;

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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class freesearchresult extends AppCompatActivity {
    public RecyclerView recyclerView;
    /**
     * Reused across pages: cleared and refilled by each reply that parses.
     */
    public List<ResultItem> resultItems;
    public ResultAdapter resultAdapter;
    public Intent intent;
    public String ageFrom, ageTo,caste,education;
    /**
     * Row offset of the page shown, a multiple of 50 starting at 0; startOffset is its string
     * form, sent as the start field.
     */
    public int pageOffset;
    public String startOffset;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freesearchresult);
        intent = getIntent();
        ageFrom = intent.getStringExtra("agefrom");
        ageTo = intent.getStringExtra("ageto");
        caste=intent.getStringExtra("caste");
        // All four extras must be present, because ResultListTask passes each to
        // URLEncoder.encode, which throws NullPointerException on null.
        education=intent.getStringExtra("equcation");
        resultItems = new ArrayList<>();
        recyclerView = (RecyclerView)findViewById(R.id.mRecycler);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        pageOffset=0;
        // Starts at the first page; the two offset fields must stay in step.
        startOffset="0";
        new ResultListTask().execute();
        final BottomNavigationView  myNav=(BottomNavigationView)findViewById(R.id.freenavigation);
        // pageOffset/50 is integer division, so Math.round changes nothing; offset 100 gives "Page
        // : 3".
        myNav.getMenu().findItem(R.id.action_item2).setTitle("Page : "+String.valueOf((Math.round(pageOffset/50))+1));
        myNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // item1 steps back and item3 forward; any other item keeps the offset but still
                // reloads the same page.
                switch (item.getItemId()) {
                    case R.id.action_item1:
                        // Previous on the first page stays on it.
                        pageOffset=Math.max(0,pageOffset-50);
                        startOffset=String.valueOf(pageOffset);
                        break;
                    case R.id.action_item3:
                        // There is no upper limit here; the page shown is whatever the server
                        // returns for the new start.
                        pageOffset+=50;
                        startOffset=String.valueOf(pageOffset);
                        break;
                    default:
                        break;
                }
                // The offset never goes below 0, so the label never goes below page 1.
                if(pageOffset>=0){
                    myNav.getMenu().findItem(R.id.action_item2).setTitle("Page : "+String.valueOf((Math.round(pageOffset/50))+1));
                }
                // Each selection starts a new task, and the last reply to arrive replaces the
                // list.
                new ResultListTask().execute();
                return true;
            }
        });
    }

    public class ResultListTask extends AsyncTask<Void, Void, String> {
        @Override
        public String doInBackground(Void... params) {
            try

            {
                URL url = new URL("https://portal.example/newfreesearchresult.php");

                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setDoInput(true);


                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // Body example: agefrom=18&ageto=22&caste=...&equcation=...&start=50, with each
                // key and value URL-encoded as UTF-8, so spaces become '+'.
                writer.write(URLEncoder.encode("agefrom", "UTF-8")+
                        "="+URLEncoder.encode(ageFrom, "UTF-8")+"&"+
                        URLEncoder.encode("ageto", "UTF-8")+
                        "="+URLEncoder.encode(ageTo, "UTF-8")+"&"+
                        URLEncoder.encode("caste", "UTF-8")+
                        "="+URLEncoder.encode(caste, "UTF-8") +"&"+
                        URLEncoder.encode("equcation", "UTF-8")+
                        "="+URLEncoder.encode(education, "UTF-8")+"&"+
                        URLEncoder.encode("start", "UTF-8")+
                        "="+URLEncoder.encode(startOffset, "UTF-8")
                        );
                // The body must be flushed and closed before getInputStream, which sends the
                // request and waits for the reply.
                writer.flush();
                writer.close();
                os.close();
                InputStream is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTf-8"));
                String line;
                String result = "";
                while ((line = reader.readLine()) != null) {
                    result += line;
                }
                reader.close();
                is.close();
                conn.disconnect();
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
            // the request failed, keep what is shown
            if(result==null){
                return;
            }
            try {
                JSONArray jsonArray=new JSONArray(result);
                // Cleared only after the reply parses as an array, so a non-array reply rebuilds
                // the adapter with the previous items.
                resultItems.clear();
                JSONObject tempObject;
                for(int i=0;i<jsonArray.length();i++){
                    tempObject=jsonArray.getJSONObject(i);
                    // Labels and JSON keys are paired as written, one key per label; Working place
                    // and Income share one line.
                    String itemDetail="Register No : "+tempObject.getString("id")+
                            "\nName : "+tempObject.getString("title")
                            +"\nCaste : "+tempObject.getString("shortdesc")
                            +"\nDate of Birth : "+tempObject.getString("rating")
                            +"\nEducation : "+tempObject.getString("price")
                            +"\nJob : "+tempObject.getString("image")
                            +"\nWorking place : "+tempObject.getString("vendor")+
                            " Income : "+tempObject.getString("discount")
                            +"\nCity : "+tempObject.getString("offer")
                            +"\nStar : "+tempObject.getString("delivery");
                    resultItems.add(new ResultItem(itemDetail));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A new adapter is made for every reply rather than notifying the old one, and the
            // activity's intent is handed on with the items.
            resultAdapter = new ResultAdapter(freesearchresult.this, resultItems,intent);
            recyclerView.setAdapter(resultAdapter);
        }


    }
}
