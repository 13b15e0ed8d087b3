/*
 * Lets a user pick a gallery image, enter a member id and phone number, choose a caste and upload
 * the image. Each onStart runs CasteLoadTask, which fetches caste names as JSON and fills the
 * shared list behind the spinner adapter. The picked image is shown in the ImageView. The upload
 * button reads that image back from the view, JPEG-encodes and Base64-encodes it, and posts it
 * with the form values while a progress dialog is shown. A parsed server reply is shown in a
 * toast, after which MainActivity is started and this screen finishes.
 */
package com.welveza.admin.splashscreendemo;

import android.support.v7.app.AppCompatActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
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

public class photoupload extends AppCompatActivity implements View.OnClickListener {

    public Button bntphotochoose,bntphotoupload;
    public EditText memid,phno;
    public Spinner caste;
    public LinearLayout tcNo;
    /**
     * Backing list of arrayAdapter; it is changed only in CasteLoadTask.onPostExecute on the UI
     * thread, and notifyDataSetChanged follows each change.
     */
    public ArrayList<String> castelist = new ArrayList<String>();
    public ArrayAdapter<String> arrayAdapter;
    /**
     * Created in PhotoUploadTask.onPreExecute and dismissed in its onPostExecute.
     */
    public ProgressDialog progressDialog;

    public ImageView img_profile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoupload);


        bntphotochoose = (Button)findViewById(R.id.bntPhotoChoose);
        bntphotoupload = (Button)findViewById(R.id.bntPhotoUpload);
        memid = (EditText)findViewById(R.id.etmemberid2);
        phno = (EditText)findViewById(R.id.etphoneno);
        caste = (Spinner)findViewById(R.id.spcaste2);
        tcNo = (LinearLayout)findViewById(R.id.tcNo);
        img_profile = (ImageView)findViewById(R.id.imgPhoto);
        arrayAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item,castelist);
        caste.setAdapter(arrayAdapter);

        bntphotochoose.setOnClickListener(this);
        bntphotoupload.setOnClickListener(this);
        // The tcNo section starts hidden, and nothing in this class makes it visible again.
        tcNo.setVisibility(View.GONE);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from another activity such as the photo picker,
        // so the caste list is fetched again each time.
        new CasteLoadTask().execute();
    }

    /**
     * Uploads the bitmap given to its constructor; the member id, caste and phone values are read
     * from the views while the body is built in doInBackground.
     */
    public class PhotoUploadTask extends AsyncTask<Void,Void,String>{

        public Bitmap bitmap;

        public PhotoUploadTask(Bitmap bitmap,String memid){
            this.bitmap = bitmap;
        }

        @Override
        public String doInBackground(Void... voids) {
            String result;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Quality 100 gives the largest JPEG, and the whole image is held in memory, both as
            // bytes and as a Base64 string, before it is sent.
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,byteArrayOutputStream);
            byte[] imgbyte_array = byteArrayOutputStream.toByteArray();
            // Base64.DEFAULT inserts line breaks every 76 characters; the URL encoding below turns
            // these, along with '+' and '/', into percent escapes, so the value survives form
            // decoding.
            String imgencode = Base64.encodeToString(imgbyte_array,Base64.DEFAULT);
            try {
               URL url = new URL("https://members.example/mobilephotoupload.php");
               HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
               httpURLConnection.setRequestMethod("POST");
               httpURLConnection.setDoOutput(true);
               httpURLConnection.setDoInput(true);
               OutputStream outputStream = httpURLConnection.getOutputStream();
               BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
               String post_data = URLEncoder.encode("img2","UTF-8")+"="+URLEncoder.encode(imgencode,"UTF-8")+
                                   "&"+URLEncoder.encode("memberid","UTF-8")+"="+URLEncoder.encode(memid.getText().toString(),"UTF-8")+
                                   "&"+URLEncoder.encode("caste2","UTF-8")+"="+URLEncoder.encode(caste.getSelectedItem().toString(),"UTF-8")+
                                   "&"+URLEncoder.encode("phoneno","UTF-8")+"="+URLEncoder.encode(phno.getText().toString(),"UTF-8");

                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream,"UTf-8"));
                String line = "";
                result = "";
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
            String  errmsg = "";
            try {
                // The dialog is dismissed before the result is checked, so it closes on network
                // failure as well.
                progressDialog.dismiss();
                if(result==null){
                    Toast.makeText(photoupload.this,"Network Error",Toast.LENGTH_LONG).show();
                    return;
                }
                JSONArray jsonArray = new JSONArray(result);
                // Only the first object of the reply array is read; its errmsg text is shown
                // whether it reports success or failure, and the screen then moves to
                // MainActivity.
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                errmsg = jsonObject.getString("errmsg");
                Toast.makeText(photoupload.this,errmsg,Toast.LENGTH_LONG).show();
                Intent intent = new Intent(photoupload.this,MainActivity.class);
                startActivity(intent);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e){
                // Other exceptions are logged under the tag devtag, and the screen stays open.
                Log.d("devtag",e.getMessage());
            }

        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(photoupload.this);
            progressDialog.setTitle("Bridal Link");
            progressDialog.setMessage("Photo Uploading...Please wait!");
            progressDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 143 matches the request code used by the choose button; a cancelled pick or null data
        // leaves the previous image shown.
        if(requestCode==143 && resultCode==RESULT_OK && data!=null){
            Uri uri = data.getData();
            img_profile.setImageURI(uri);
        }

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.bntPhotoChoose:
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent,143);
                break;
            case R.id.bntPhotoUpload:
                // The spinner has no item while the caste list is not loaded.
                if(caste.getSelectedItem()==null){
                    Toast.makeText(photoupload.this,"Please select caste",Toast.LENGTH_LONG).show();
                    break;
                }
                // The upload takes the drawable currently displayed, which setImageURI decoded
                // from the picked Uri, rather than reading the Uri again.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) img_profile.getDrawable();
                Bitmap bitmap = bitmapDrawable.getBitmap();
                new PhotoUploadTask(bitmap,memid.getText().toString()).execute();
                break;
        }
    }

    /**
     * Builds a fresh list on each run: onPreExecute creates it, doInBackground fills it off the UI
     * thread, and onPostExecute copies it into the adapter's list on the UI thread.
     */
    public class CasteLoadTask extends AsyncTask<Void,Void,String>{

        public ArrayList<String> listcaste;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            listcaste = new ArrayList<String>();
        }

        @Override
        public String doInBackground(Void... voids) {
            String result;
            try {
                URL url = new URL("https://members.example/castelist.php");
                HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                // No request body is written; getInputStream sends the POST and reads the reply.
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream,"UTf-8"));
                String line = "";
                result = "";
                while((line=bufferedReader.readLine())!=null){
                    result+=line;
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();

                try {
                    JSONArray jsonArray = new JSONArray(result);
                    String caste = "";
                    int count = 0;

                    // The placeholder is added only after the reply has parsed as a JSON array, so
                    // it sits at position 0 ahead of the names; if the array fails to parse, the
                    // list stays empty.
                    listcaste.add("-- Select Caste --");

                    while(count<jsonArray.length()){
                        JSONObject jobj  = jsonArray.getJSONObject(count);
                        caste = jobj.getString("caste_name");
                        count++;
                        listcaste.add(caste);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The raw reply is returned even when parsing failed; onPostExecute ignores it and
                // works only from listcaste.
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
            // A loaded list replaces the one of an earlier start.
            if(!listcaste.isEmpty()){
                castelist.clear();
            }
            // When listcaste is empty after a network or parse failure, nothing is added, so the
            // list from an earlier start, if any, remains shown.
            castelist.addAll(listcaste);
            arrayAdapter.notifyDataSetChanged();
        }
    }
}
