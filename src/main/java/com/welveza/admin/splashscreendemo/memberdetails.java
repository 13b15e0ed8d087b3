/*
 * Shows one member's profile. onCreate copies the viewer's and the viewed member's ids from the
 * starting Intent into contactBundle, binds every view, then starts MemberDetailsLoader. The
 * loader's background step POSTs the viewed member's id, table and encodeNo as a form and returns
 * the raw response text, or null when the request fails. Its UI-thread step reads the first object
 * of the returned JSON array into the text views and loads up to five photos through loadPhoto. It
 * then wires the photo taps and the two buttons to other screens. The Intent, contactBundle and
 * view fields are shared by the activity and the task, so the views must be bound before the task
 * runs.
 */
package com.welveza.admin.splashscreendemo;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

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

public class memberdetails extends AppCompatActivity {

    /**
     * Text views for the profile fields, filled only by onPostExecute after a successful parse.
     * The sibling, married and year/month/day views get pieces of slash-separated fields rather
     * than whole JSON values.
     */
    public TextView memberIdView, memberNameView, casteView, subCasteView, dobView, ageView, colorView;
    public TextView heightView, educationView, businessView, businessPlaceView, incomeView;
    public TextView fatherNameView, motherNameView, maleSiblingsView, femaleSiblingsView, marriedMaleView, marriedFemaleView;
    public TextView peerView, nativePlaceView, bestGodView, ceeirView, educationLevelView, assetView, rasiView, laakamView, starView, newsView;
    public TextView yearView, monthView, dayView, expectView, temp3View;
    /**
     * Five photo slots. Each shows the noimage drawable when its photoN value is empty, and
     * otherwise a circular thumbnail that opens the full image when tapped.
     */
    public ImageView photoView1, photoView2, photoView3, photoView4, photoView5;
    /**
     * These buttons get click listeners only inside onPostExecute, after the whole record and both
     * bundles have been read, so a failed or partial parse leaves them without the listeners set
     * there.
     */
    public Button jathagamButton, phoneButton;

    /**
     * Sent as the encodeno form field of the details request and also copied into contactBundle,
     * so the server call and the contacts screen see the same value.
     */
    public String encodeNo = "ENCODE_NO_PLACEHOLDER";

    /**
     * Kept from onCreate so the background task can read view_id and view_table from it when it
     * builds the request.
     */
    public Intent intent;
    /**
     * Carries the ids and table names to the contacts screen. onCreate fills the ids, and
     * onPostExecute adds view_name before the phone button can send the bundle.
     */
    public Bundle contactBundle = new Bundle();

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberdetails);

        // Every extra is copied even when absent, in which case getStringExtra yields null and
        // null is stored under that key.
        intent = getIntent();
        contactBundle.putString("member_id", intent.getStringExtra("member_id"));    // Own member id
        contactBundle.putString("own_table", intent.getStringExtra("own_table"));   // Own table name
        contactBundle.putString("view_id", intent.getStringExtra("view_id"));       // View member id
        contactBundle.putString("view_table", intent.getStringExtra("view_table")); // View table name
        contactBundle.putString("login_id", intent.getStringExtra("login_id"));   // login id
        contactBundle.putString("encodeno",encodeNo);

        // Views must be found before the loader starts, because onPostExecute writes into these
        // fields.
        photoView1 = (ImageView) findViewById(R.id.ivimg1);
        photoView2 = (ImageView) findViewById(R.id.ivimg2);
        photoView3 = (ImageView) findViewById(R.id.ivimg3);
        photoView4 = (ImageView) findViewById(R.id.ivimg4);
        photoView5 = (ImageView) findViewById(R.id.ivimg5);
         memberIdView = (TextView) findViewById(R.id.tvmemberid);
         memberNameView = (TextView) findViewById(R.id.tvmembername);
         casteView = (TextView) findViewById(R.id.tvcaste);
         subCasteView = (TextView) findViewById(R.id.tvsubcaste);
          dobView = (TextView) findViewById(R.id.tvdob);
          ageView = (TextView) findViewById(R.id.tvage);
          colorView = (TextView) findViewById(R.id.tvcolor);
         heightView = (TextView) findViewById(R.id.tvheight);
          educationView = (TextView) findViewById(R.id.tvequ);
          businessView = (TextView) findViewById(R.id.tvbusiness);
          businessPlaceView = (TextView) findViewById(R.id.tvbusiness_place);
            incomeView = (TextView) findViewById(R.id.tvincome);
            fatherNameView = (TextView) findViewById(R.id.tvfaname);
            motherNameView = (TextView) findViewById(R.id.tvmoname);
            maleSiblingsView = (TextView) findViewById(R.id.tvmale);
            femaleSiblingsView = (TextView) findViewById(R.id.tvfemale);
            marriedMaleView = (TextView) findViewById(R.id.tvmmale);
            marriedFemaleView = (TextView) findViewById(R.id.tvmfemale);
            peerView = (TextView) findViewById(R.id.tvpoori);
            nativePlaceView = (TextView) findViewById(R.id.tvnative);
            bestGodView = (TextView) findViewById(R.id.tvbestgod);
            ceeirView = (TextView) findViewById(R.id.tvceer);
            educationLevelView = (TextView) findViewById(R.id.tvequlevel);
            assetView = (TextView) findViewById(R.id.tvasset);
            rasiView = (TextView) findViewById(R.id.tvrasi);
            laakamView = (TextView) findViewById(R.id.tvlakkam);
            starView = (TextView) findViewById(R.id.tvstar);
            newsView = (TextView) findViewById(R.id.tvthesai);
            yearView = (TextView) findViewById(R.id.tvyear);
            monthView = (TextView) findViewById(R.id.tvmonth);
            dayView = (TextView) findViewById(R.id.tvday);
            expectView = (TextView) findViewById(R.id.tvexpect);
            temp3View = (TextView) findViewById(R.id.tvtemp3);
            jathagamButton = (Button) findViewById(R.id.bntjathegam);
            phoneButton = (Button) findViewById(R.id.bntphoneno);
        // Started last so the bundle and all view fields are ready. The request runs off the main
        // thread, and its result comes back to onPostExecute.
        new MemberDetailsLoader().execute();
    }

    /**
     * Shows the noimage drawable for an empty path. Otherwise it appends the path to the photo
     * base address, asks Picasso for a resized copy, and swaps in a circular version once the
     * image arrives.
     */
    public void loadPhoto(final String photoPath, final ImageView imageView) {
        if (photoPath.isEmpty())
            imageView.setImageResource(R.drawable.noimage);
        else {
            String urls = "https://www.profiles.example/photoms/".concat(photoPath);
            RequestCreator requestCreator = Picasso.with(memberdetails.this).load(urls);
            // Both sides are fixed at 300 pixels, which keeps the decoded bitmap small for a
            // thumbnail slot.
            requestCreator.resize(300, 300);
            requestCreator.into(imageView, new Callback() {
                @Override public void onSuccess() {
                    // Show the loaded photo as a circle
                    Bitmap imageBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    RoundedBitmapDrawable imageDrawable = RoundedBitmapDrawableFactory.create(memberdetails.this.getResources(), imageBitmap);
                    imageDrawable.setCircular(true);
                    // The radius is half the longer side: a 300 by 300 bitmap gives 150, which
                    // rounds the square into a full circle.
                    imageDrawable.setCornerRadius(Math.max(imageBitmap.getWidth(), imageBitmap.getHeight()) / 2.0f);
                    imageView.setImageDrawable(imageDrawable);
                }
                // A failed download falls back to the same placeholder used for an empty path.
                @Override public void onError() {
                    imageView.setImageResource(R.drawable.noimage);
                }
            });
        }
    }
    /**
     * Runs the details request on a background thread and applies the response on the UI thread.
     * It takes no parameters and passes the raw response text, or null, from one step to the
     * other.
     */
    public class MemberDetailsLoader extends AsyncTask<Void, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... voids) {
            // The viewed member is chosen by the form body, not by this address.
            String getURL = "https://profiles.example/memberdetails.php";
            try {
                URL url = new URL(getURL);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                // POST with output enabled so the form body below can be written before the
                // response is read.
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                con.setDoInput(true);

                OutputStream outputStream = con.getOutputStream();
                BufferedWriter httpInput = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

                // Form body with three fields, each name and value URL-encoded in UTF-8: the
                // viewed member's id as member_id, the viewed member's table as table_name, and
                // encodeNo as encodeno. For view_id 12 and view_table t1, the body starts
                // member_id=12&table_name=t1&.
                String postData = URLEncoder.encode("member_id","UTF-8") + "=" + URLEncoder.encode(intent.getStringExtra("view_id"),"UTF-8") + "&"
                                + URLEncoder.encode("table_name", "UTF-8") + "=" + URLEncoder.encode(intent.getStringExtra("view_table"), "UTF-8") + "&"
                                + URLEncoder.encode("encodeno", "UTF-8") + "=" + URLEncoder.encode(encodeNo, "UTF-8");
                // Flushing and closing the writer and stream completes the request body before the
                // response stream is requested below.
                httpInput.write(postData);
                httpInput.flush();
                httpInput.close();
                outputStream.close();

                InputStream inputStream = con.getInputStream();
                BufferedReader httpOutput = new BufferedReader(new InputStreamReader(inputStream, "UTf-8"));
                String jsonResult="";
                String line;
                // Lines are joined with no separator, since readLine strips line endings; parsing
                // the JSON does not need them.
                while ((line = httpOutput.readLine()) != null) {
                    jsonResult += line;
                }
                httpOutput.close();
                inputStream.close();

                con.disconnect();
                return jsonResult;
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reached only after a caught exception. Null is the signal that onPostExecute checks
            // first.
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            // Null means the request failed, so only a toast is shown and no view or listener is
            // touched.
            if(s==null){
                Toast.makeText(memberdetails.this, "Network Error", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // The response must be a JSON array whose first element is this member's record.
                // An empty array or non-JSON text throws JSONException, which is caught below.
                JSONObject memObject = new JSONArray(s).getJSONObject(0);
                // Padding with /0/0/0 guarantees enough pieces after split. An empty value becomes
                // /0/0/0, which splits into "", 0, 0, 0, so indexes 1 and 2 read 0. A value x/3/2
                // becomes x/3/2/0/0/0, so indexes 1 and 2 read 3 and 2.
                String children = memObject.getString("sister_brother") + "/0/0/0";
                String married = memObject.getString("married") + "/0/0/0";
                // The date is padded the same way but read from index 0. 1990/5/7 yields year
                // 1990, month 5 and day 7, while an empty value yields an empty year and 0 for
                // month and day.
                String dateOfBirth = memObject.getString("ymd") + "/0/0/0";
                String[] additional = children.split("/");
                String[] marriedAdditional = married.split("/");
                String[] dobAdditional = dateOfBirth.split("/");
                // getString throws JSONException for any missing key, which stops the method at
                // that point. Views already set keep their text, while later views, bundles and
                // listeners are left unset.
                memberIdView.setText(memObject.getString("member_id"));
                memberNameView.setText(memObject.getString("member_name"));
                casteView.setText(memObject.getString("caste"));
                subCasteView.setText(memObject.getString("sub_caste"));
                dobView.setText(memObject.getString("dob"));
                ageView.setText(memObject.getString("age"));
                colorView.setText(memObject.getString("color"));
                heightView.setText(memObject.getString("height"));
                educationView.setText(memObject.getString("equ"));
                businessView.setText(memObject.getString("business"));
                businessPlaceView.setText(memObject.getString("bus_place"));
                incomeView.setText(memObject.getString("income"));
                fatherNameView.setText(memObject.getString("fa_name"));
                motherNameView.setText(memObject.getString("mo_name"));
                maleSiblingsView.setText(additional[1]);
                femaleSiblingsView.setText(additional[2]);
                marriedMaleView.setText(marriedAdditional[1]);
                marriedFemaleView.setText(marriedAdditional[2]);
                peerView.setText(memObject.getString("peer"));
                nativePlaceView.setText(memObject.getString("place"));
                bestGodView.setText(memObject.getString("best_god"));
                ceeirView.setText(memObject.getString("ceeir"));
                educationLevelView.setText(memObject.getString("temp5"));
                assetView.setText(memObject.getString("asset"));
                rasiView.setText(memObject.getString("rasi"));
                laakamView.setText(memObject.getString("laak"));
                starView.setText(memObject.getString("star"));
                newsView.setText(memObject.getString("news"));
                yearView.setText(dobAdditional[0]);
                monthView.setText(dobAdditional[1]);
                dayView.setText(dobAdditional[2]);
                expectView.setText(memObject.getString("expect"));
                temp3View.setText(memObject.getString("temp3"));

                // Data for Contact and Jathagam
                contactBundle.putString("view_name", memObject.getString("member_name"));

                // Holds twelve rasi and twelve amsam values for the jothgam screen. Keys are
                // passed on with a capital first letter, so rasi1 becomes Rasi1.
                final Bundle bundle = new Bundle();
                bundle.putString("Rasi1", memObject.getString("rasi1"));
                bundle.putString("Rasi2", memObject.getString("rasi2"));
                bundle.putString("Rasi3", memObject.getString("rasi3"));
                bundle.putString("Rasi4", memObject.getString("rasi4"));
                bundle.putString("Rasi5", memObject.getString("rasi5"));
                bundle.putString("Rasi6", memObject.getString("rasi6"));
                bundle.putString("Rasi7", memObject.getString("rasi7"));
                bundle.putString("Rasi8", memObject.getString("rasi8"));
                bundle.putString("Rasi9", memObject.getString("rasi9"));
                bundle.putString("Rasi10", memObject.getString("rasi10"));
                bundle.putString("Rasi11", memObject.getString("rasi11"));
                bundle.putString("Rasi12", memObject.getString("rasi12"));
                bundle.putString("Amsam1", memObject.getString("amsam1"));
                bundle.putString("Amsam2", memObject.getString("amsam2"));
                bundle.putString("Amsam3", memObject.getString("amsam3"));
                bundle.putString("Amsam4", memObject.getString("amsam4"));
                bundle.putString("Amsam5", memObject.getString("amsam5"));
                bundle.putString("Amsam6", memObject.getString("amsam6"));
                bundle.putString("Amsam7", memObject.getString("amsam7"));
                bundle.putString("Amsam8", memObject.getString("amsam8"));
                bundle.putString("Amsam9", memObject.getString("amsam9"));
                bundle.putString("Amsam10", memObject.getString("amsam10"));
                bundle.putString("Amsam11", memObject.getString("amsam11"));
                bundle.putString("Amsam12", memObject.getString("amsam12"));


                // Full photo addresses are built up front for the tap handlers. They use the same
                // prefix as loadPhoto, so the full image and the thumbnail come from the same
                // address.
                final String photoUrl1 = "https://www.profiles.example/photoms/".concat(memObject.getString("photo1"));
                final String photoUrl2 = "https://www.profiles.example/photoms/".concat(memObject.getString("photo2"));
                final String photoUrl3 = "https://www.profiles.example/photoms/".concat(memObject.getString("photo3"));
                final String photoUrl4 = "https://www.profiles.example/photoms/".concat(memObject.getString("photo4"));
                final String photoUrl5 = "https://www.profiles.example/photoms/".concat(memObject.getString("photo5"));

                // All five slots follow this pattern: an empty value shows the placeholder and
                // gets no tap handler, while a non-empty one is loaded and opens fullimageview
                // with the full address.
                if (memObject.getString("photo1").isEmpty())
                    photoView1.setImageResource(R.drawable.noimage);
                else {
                    loadPhoto(memObject.getString("photo1"), photoView1);
                    photoView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent _intent = new Intent(memberdetails.this, fullimageview.class);
                            _intent.putExtra("imgpath", photoUrl1);
                            startActivity(_intent);
                            // Slide animation for the move into the full image screen.
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                        }
                    });
                }
                if (memObject.getString("photo2").isEmpty())
                    photoView2.setImageResource(R.drawable.noimage);
                else {
                    loadPhoto(memObject.getString("photo2"), photoView2);
                    photoView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent _intent = new Intent(memberdetails.this, fullimageview.class);
                            _intent.putExtra("imgpath", photoUrl2);
                            startActivity(_intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                        }
                    });
                }
                if(memObject.getString("photo3").isEmpty())
                    photoView3.setImageResource(R.drawable.noimage);
                else {
                    loadPhoto(memObject.getString("photo3"), photoView3);
                    photoView3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent _intent = new Intent(memberdetails.this, fullimageview.class);
                            _intent.putExtra("imgpath", photoUrl3);
                            startActivity(_intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                        }
                    });
                }

                if(memObject.getString("photo4").isEmpty())
                    photoView4.setImageResource(R.drawable.noimage);
                else {
                    loadPhoto(memObject.getString("photo4"), photoView4);
                    photoView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent _intent = new Intent(memberdetails.this, fullimageview.class);
                            _intent.putExtra("imgpath", photoUrl4);
                            startActivity(_intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                        }
                    });
                }

                if (memObject.getString("photo5").isEmpty())
                    photoView5.setImageResource(R.drawable.noimage);
                else {
                    loadPhoto(memObject.getString("photo5"), photoView5);
                    photoView5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent _intent = new Intent(memberdetails.this, fullimageview.class);
                            _intent.putExtra("imgpath", photoUrl5);
                            startActivity(_intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                        }
                    });
                }

                // The final bundle captured here means every tap sends this record's rasi and
                // amsam values.
                jathagamButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(memberdetails.this, jothgam.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                // contactBundle is the activity field, so the contacts screen receives the ids
                // from onCreate plus the view_name set above.
                phoneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(memberdetails.this, contactnos.class);
                        intent.putExtras(contactBundle);
                        startActivity(intent);
                    }
                });

            } catch (JSONException e) {
                // A JSON error only prints a stack trace; the user sees no message and the screen
                // stays partly filled.
                e.printStackTrace();
            }
            catch (Exception es){
                // Any other exception is logged under the devlog tag with its message, leaving the
                // screen in the same partly filled state.
                Log.d("devlog", es.getMessage());
            }
        }
    }
}
