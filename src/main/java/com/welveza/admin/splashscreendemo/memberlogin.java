/*
 * Login screen: the login button copies the typed name and password into fields, disables itself
 * and starts a background POST whose reply is one '~'-separated record. When the eighth field of
 * the reply is "No", the sixteen fields are copied into a Bundle under fixed keys and passed to
 * the profile screen. Any other eighth field is shown in a message dialog, and a null reply (any
 * caught I/O failure) shows a network error. The register and forgot-password buttons open their
 * screens and finish this one.
 */
package com.welveza.admin.splashscreendemo;

import android.support.v7.app.AppCompatActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class memberlogin extends AppCompatActivity {

    public EditText et_username, et_userpass;
    public Button bntlogin, bntregister, bntforget;
    /**
     * username and password are written on the UI thread before the task starts and are then read
     * by doInBackground; encodeNo is set inside doInBackground itself.
     */
    public String username, password,encodeNo;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberlogin);

        bntlogin = (Button) findViewById(R.id.bntLogin);
        bntregister = (Button) findViewById(R.id.bntRegister2);
        bntforget = (Button) findViewById(R.id.bntForget);
        et_username = (EditText) findViewById(R.id.et_username);
        et_userpass = (EditText) findViewById(R.id.et_userpass);



        bntlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The values are copied here, on the UI thread, because doInBackground runs on a
                // worker thread and reads these fields rather than the views.
                username = et_username.getText().toString();
                password = et_userpass.getText().toString();
                // Enabled again when the answer has come.
                bntlogin.setEnabled(false);
                // A new task object is needed for each click, because an AsyncTask instance can be
                // executed only once.
                new LoginTask().execute();
            }
        });

        bntregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(memberlogin.this, free_register.class);
                startActivity(intent);
                // finish() ends this activity after the next one starts, so it is not left
                // underneath on the back stack.
                finish();
            }
        });

        bntforget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(memberlogin.this, forgetpassword.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Shows a modal alert over this activity with the given text; the OK listener is empty, so
     * tapping OK only dismisses the dialog.
     */
    public class MessageDialog {
        public void showMessage(String message) {
            AlertDialog.Builder builder = new AlertDialog.Builder(memberlogin.this);
            builder.setTitle("Bridal Link");
            builder.setMessage(message);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        }

    }

    /**
     * One login request: doInBackground returns the raw reply body, or null after a protocol, URL
     * or I/O exception, and onPostExecute, on the UI thread, turns that into navigation or a
     * message.
     */
    public class LoginTask extends AsyncTask<Void,Void,String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        public String doInBackground(Void... voids) {
            String result;
            try {
                encodeNo = "YOUR_ENCODE_NO";
                URL url = new URL("https://members.example/mobilelogin.php");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // The body is form-urlencoded, with each name and value encoded separately; for
                // example, a password "a&b" is sent as userpass=a%26b, so it cannot split the pair
                // list.
                String post_data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(username, "UTF-8")+ "&" +
                                   URLEncoder.encode("userpass","UTF-8" ) + "=" + URLEncoder.encode(password, "UTF-8")+"&"+
                                   URLEncoder.encode("encodeno","UTF-8")+ "=" +URLEncoder.encode(encodeNo,"UTF-8");
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTf-8"));
                String line = "";
                result = "";
                // readLine drops line breaks, so a multi-line reply is joined into one string with
                // no separators before it is split on '~'.
                while ((line = bufferedReader.readLine()) != null) {
                    result += line;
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

            // Reached only after one of the caught exceptions; null is the failure signal that
            // onPostExecute checks.
            return null;
        }
        @Override
        public void onPostExecute(String result) {
            String memname, caste, faname, dob, place, expiredate, balance,errormsg,vtype,owntype,memid,equ,loginid,gender,allocate,photo;
            Intent intent;

            Bundle bundle;
            // The button is re-enabled before any branch, so the success, error and
            // network-failure paths all leave it usable again.
            bntlogin.setEnabled(true);
            if (result == null) {
                new MessageDialog().showMessage("Network Error");
                return;
            }
            // Fields are separated by '~'; index 7 is "No" on success, otherwise the error message
            String [] tok = result.split("~", -1);

            // The split above uses limit -1, which keeps trailing empty fields: "x~~" gives three
            // entries, so positions such as 7 stay aligned with the field order of the reply.
            errormsg = tok[7];

            if (errormsg.equals("No"))
            {
                memname = tok[0];
                caste = tok[1];
                faname = tok[2];
                dob = tok[3];
                place = tok[4];
                expiredate = tok[5];
                balance = tok[6];
                errormsg = tok[7];
                vtype = tok[8];
                owntype =tok[9];
                memid = tok[10];
                equ = tok[11];
                loginid = tok[12];
                gender = tok[13];
                allocate =tok[14];
                photo = tok[15];

                // The same key names (member_id, member_name, view_table, own_table, login_id) are
                // what paidsearch reads from its intent extras.
                bundle = new Bundle();
                bundle.putString("member_name", memname);
                bundle.putString("member_id",memid);
                bundle.putString("caste", caste);
                bundle.putString("faname", faname);
                bundle.putString("dob",dob);
                bundle.putString("place", place);
                bundle.putString("expire_date", expiredate);
                bundle.putString("balance", balance);
                bundle.putString("err_msg", errormsg);
                bundle.putString("view_table", vtype);
                bundle.putString("own_table",owntype);
                bundle.putString("equ",equ);
                bundle.putString("login_id", loginid);
                bundle.putString("gender", gender);
                bundle.putString("allocate", allocate);
                bundle.putString("photo",photo);
                intent = new Intent(memberlogin.this, profiledetails.class);
                intent.putExtras(bundle);
                // Unlike the register and forget buttons, this path does not call finish(), so the
                // login screen stays below the profile screen.
                startActivity(intent);

            } else {
                // Any eighth field other than "No" is treated as the error text and shown
                // unchanged.
                new MessageDialog().showMessage(errormsg);
            }

        }
    }
}
