/*
 * Shows one page of search results in a RecyclerView. The criteria arrive as intent extras, and
 * each ResultLoadTask posts them with a "start" offset. The task parses the JSON array reply into
 * MemberResult rows, replaces the list and installs a new adapter. The first and third
 * bottom-navigation items move the offset back or forward by 50 and reload, while the middle
 * item's title shows the page number derived from the offset. The fields page and start are shared
 * state: the selection handler writes them on the UI thread before the next task reads start.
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
import android.view.Menu;
import android.view.MenuItem;

import app.ui.search.result.MemberResult;
import app.ui.search.result.adapter.MemberResultAdapter;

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

public class paidsearchresult extends AppCompatActivity {

    public List<MemberResult> results;
    public String agefrom, ageto, vtype, equ,start;
    public RecyclerView RV;
    /**
     * Kept so the adapter receives the launching intent with all its extras.
     */
    public Intent intent;
    public MemberResultAdapter adapter;
    /**
     * page is the offset of the first result, in steps of 50; start is its string form as sent to
     * the server.
     */
    public int page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paidsearchresult);
        intent = getIntent();
        agefrom = intent.getStringExtra("agefrom");
        ageto = intent.getStringExtra("ageto");
        vtype = intent.getStringExtra("view_table");
        equ = intent.getStringExtra("equcation");

        results = new ArrayList<>();
        RV = (RecyclerView)findViewById(R.id.pRecycler);
        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter's items
        // change.
        RV.setHasFixedSize(true);

        RV.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        RV.setItemAnimator(itemAnimator);

        page = 0;
        start = String.valueOf(page);
        new ResultLoadTask().execute();

        final BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        Menu menu = navigation.getMenu();
        MenuItem menuItem = menu.findItem(R.id.action_item2);
        // Integer division gives the page label: offset 0 is page 1, and offset 100 is 100/50 + 1
        // = 3; Math.round receives an int that is already whole.
        menuItem.setTitle("Page : "+ String.valueOf(Math.round(page/50)+1));

        navigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.action_item1:
                               // Clamped at 0, so pressing back on the first page keeps offset 0
                               // but still reloads that page.
                               page = Math.max(0, page-50);
                               start = String.valueOf(page);
                                break;
                            case R.id.action_item3:
                                // Forward has no upper limit in this code; the offset simply grows
                                // by 50 with each tap.
                                page = page+50;
                                start = String.valueOf(page);
                                break;

                        }

                        if(page>= 0) {
                            Menu menu = navigation.getMenu();
                            MenuItem menuItem = menu.findItem(R.id.action_item2);
                            // Refreshes the label from the new offset; for example, forward from 0
                            // gives 50/50 + 1 = page 2.
                            menuItem.setTitle("Page : " + String.valueOf(Math.round(page / 50) + 1));


                        }
                        // The switch has no default, so selecting the middle item reloads the
                        // current offset unchanged.
                        new ResultLoadTask().execute();
                        return true;
                    }
                });
    }

    /**
     * doInBackground returns the raw reply, or null after a caught exception; onPostExecute
     * rebuilds the shown rows from a non-null reply.
     */
    public class ResultLoadTask extends AsyncTask<Void,Void,String>{

        @Override
        public String doInBackground(Void... voids) {
            String result;
            try {
                URL url = new URL("https://members.example/newpaidsearchresult.php");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                String post_data = URLEncoder.encode("agefrom","UTF-8")+"="+URLEncoder.encode(agefrom,"UTF-8")+"&"+
                                   URLEncoder.encode("ageto","UTF-8")+"="+URLEncoder.encode(ageto,"UTF-8")+"&"+
                                   URLEncoder.encode("view_table","UTF-8")+"="+URLEncoder.encode(vtype,"UTF-8")+"&"+
                                   URLEncoder.encode("equcation","UTF-8")+"="+URLEncoder.encode(equ,"UTF-8")+"&"+
                                   URLEncoder.encode("start","UTF-8")+"="+URLEncoder.encode(start,"UTF-8");
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream,"UTf-8"));
                String line = "";
                result = "";
                // readLine drops line breaks, so the JSON text is joined into one string before it
                // is parsed.
                while((line=bufferedReader.readLine())!=null){
                    result+=line;
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                return result;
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
        public void onPostExecute(String result) {
            // the request failed, keep what is shown
            if(result==null){
                return;
            }
            try {
                JSONArray jsonArray = new JSONArray(result);
                // Cleared only after the reply has parsed as an array, so a reply that is not an
                // array leaves the old rows in place.
                results.clear();
                int count = 0;
                while(count<jsonArray.length()){

                    JSONObject jobj  = jsonArray.getJSONObject(count);

                    // The first argument is the row's position on this page as text, e.g. "0" for
                    // the first item; the title joins name and id as "name - id".
                    MemberResult information = new MemberResult(String.valueOf(count),
                            jobj.getString("member_name") + " - " + jobj.getString("member_id"),
                            jobj.getString("dob"),
                            jobj.getString("equ"),
                            jobj.getString("bus_place"),
                            jobj.getString("photo1"));

                    results.add(information);
                    count++;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs whether or not parsing succeeded: if the reply is not a JSON array, the
            // previous rows are shown again, and if one item fails, the rows parsed before it are
            // shown.
            adapter = new MemberResultAdapter(paidsearchresult.this,results, intent);
            RV.setAdapter(adapter);
        }
    }
}
