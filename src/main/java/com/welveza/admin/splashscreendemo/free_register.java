/*
 * Collects a free registration form and hands it to a service. onStart runs CasteLoadTask to fill
 * the caste spinner with a placeholder and the names from the server. The date button opens a
 * DatePickerDialog seeded from calendar; each picked date is written back to calendar and shown on
 * the button as dd.MM.yyyy, and that button text is what gets sent as dob. On submit the fields
 * are copied into the String fields and checked by validateFields. When they pass,
 * startRegistration starts store_freeregister with them as extras, plus a ResultAdapter wrapping a
 * ResultHandler, whose onReceiveResult shows a message and closes the screen.
 */
package com.welveza.admin.splashscreendemo;

import android.support.v7.app.AppCompatActivity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import app.service.result.receiver.ResultAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class free_register extends AppCompatActivity {

    public EditText nameET, fathernameET, cityET,contactET;
    public Button registerBtn, dobBtn;
    public Spinner casteSpin;

    /**
     * Snapshot of the form taken in the submit listener; validateFields and startRegistration read
     * these fields rather than the views.
     */
    public String username, fathername, contactno, caste, city, dob;
    public ArrayAdapter<String> catelist;
    public ArrayList<String> castnames = new ArrayList<>();
    /**
     * Holds the chosen birth date. It starts as the current date, which updateDobText puts on the
     * button during onCreate.
     */
    public Calendar calendar = Calendar.getInstance();
    public String actionLabel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_register);

        getSupportActionBar().setTitle("Free Registeration");
        nameET = (EditText)findViewById(R.id.etName);
        fathernameET = (EditText)findViewById(R.id.etFathername);
        cityET = (EditText)findViewById(R.id.etCity);
        contactET = (EditText)findViewById(R.id.etPhoneno);

        registerBtn = (Button)findViewById(R.id.bntRegister);
        casteSpin = (Spinner)findViewById(R.id.spinner);

        catelist = new ArrayAdapter<>(this, R.layout.spinner_layout, R.id.txt, castnames);
        casteSpin.setAdapter(catelist);

        dobBtn =(Button)findViewById(R.id.btnDob);
        dobBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDatePicker();
            }
        });

        updateDobText();

        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled at once so a second tap cannot start a second registration; it is
                // enabled again only when validation fails.
                registerBtn.setEnabled(false);

                username = nameET.getText().toString();
                fathername = fathernameET.getText().toString();
                contactno = contactET.getText().toString();

                // The spinner has no item while the caste list is not loaded.
                caste = casteSpin.getSelectedItem()==null ? "" : casteSpin.getSelectedItem().toString();
                city = cityET.getText().toString();
                // dob is taken from the button text, so it always has the dd.MM.yyyy form, such as
                // 05.03.1990.
                dob = dobBtn.getText().toString();
                actionLabel = "Register";

               if(!validateFields()){
                   Toast.makeText(free_register.this, "Registeration has Failed", Toast.LENGTH_SHORT).show();

                   registerBtn.setEnabled(true);
                } else {
                   registerBtn.setEnabled(false);
                   startRegistration();
               }
            }
        });
    }

    public void startRegistration(){
        // The handler is wrapped in a ResultAdapter and sent under the receiver extra next to the
        // six form values.
        ResultAdapter resultReceiver= new ResultAdapter(new ResultHandler());

        Intent intent1 = new Intent(this, store_freeregister.class);
        intent1.putExtra("username", username);
        intent1.putExtra("fathername", fathername);
        intent1.putExtra("contactno", contactno);
        intent1.putExtra("caste", caste);
        intent1.putExtra("city", city);
        intent1.putExtra("dob", dob);
        intent1.putExtra("receiver", resultReceiver);

        startService(intent1);

    }

    /**
     * Shows the message string from the result bundle in a dialog. The result code is not read, so
     * outcomes differ only by their text, and OK closes the activity either way.
     */
    public class ResultHandler implements ResultAdapter.Receiver {

        public void onReceiveResult(int result, Bundle data) {

            String txtstatus = data.getString("message");

            AlertDialog.Builder alert = new AlertDialog.Builder(free_register.this);
            alert.setTitle("Example Portal");
            alert.setMessage(txtstatus);
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            alert.show();

        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start; a failed load leaves castname empty, so the spinner keeps its
        // previous entries.
        new CasteLoadTask().execute();
    }

    public class CasteLoadTask extends AsyncTask<Void, Void, String>{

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
                try {
                    JSONArray jsonArray = new JSONArray(castlist);
                    // Placeholder first, matching the string validateFields rejects, so the
                    // default selection cannot be submitted.
                    castname.add("-- Select Caste --");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String caste_name = jsonObject.getString("caste_name");
                        castname.add(caste_name);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return castlist;
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // null means a caught I/O exception; castname is then empty and onPostExecute leaves
            // the spinner unchanged.
            return null;
        }

        @Override
        public void onPostExecute(String castlist) {
            // Only the UI thread changes castnames, the adapter's backing list, and each change is
            // followed by notifyDataSetChanged. A loaded list replaces the one of an earlier start.
            if(!castname.isEmpty()){
                castnames.clear();
            }
            castnames.addAll(castname);
            catelist.notifyDataSetChanged();
        }
    }

    //Date of Birth picker

    public DatePickerDialog.OnDateSetListener mDatePicker = new DatePickerDialog.OnDateSetListener(){

        // month arrives zero-based, the same as Calendar.MONTH, so it is stored unchanged: picking
        // 5 March 1990 gives month 2, and the button then reads 05.03.1990.
        public void onDateSet(DatePicker datePicker, int year, int month, int day){
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);

            updateDobText();
        }
    };
    public final void updateDobText(){
        String myFormat = "dd.MM.yyyy";
        // A new formatter is built on each call with the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        String format = sdf.format(calendar.getTime());
        dobBtn.setText(format);
    }

    public final void openDatePicker () {
        // The dialog opens on the date last picked, or on today if none was picked.
        DatePickerDialog  datePickerDialog = new DatePickerDialog (this, mDatePicker, calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Every check runs so that each bad field gets its error. Since each failure calls
     * requestFocus, focus ends on the last failing field in the order name, father name, city,
     * caste, contact. dob is not checked.
     */
    public boolean validateFields(){
        boolean result = true;
        if(username.equals("")){
            nameET.setError("Please Enter valid Name");
            nameET.requestFocus();
            result = false;
        }

        if(fathername.equals("")){
            fathernameET.setError("Please Enter valid Father Name");
            fathernameET.requestFocus();
            result = false;
        }

        if(city.equals("")){
            cityET.setError("Please Enter valid City");
            cityET.requestFocus();
            result = false;
        }

        // An empty caste comes from a spinner with no items; the placeholder means no caste was
        // chosen.
        if(caste.equals("") || caste.equals("-- Select Caste --")){
            Toast.makeText(free_register.this, "Please select caste", Toast.LENGTH_SHORT).show();
            casteSpin.requestFocus();
            result = false;
        }
        // Only emptiness and length are tested: 98765 has 5 characters and fails, while 9876543210
        // has 10 and passes.
        if (contactno.equals("") || contactno.length() < 10) {
            contactET.setError("Please Enter valid Contact No");
            contactET.requestFocus();
            result = false;
        }

        return  result;
    }
}
