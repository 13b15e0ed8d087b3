/*
 * Runs on the IntentService worker thread. It reads six form fields from the intent extras and
 * URL-encodes them as a POST body. It then sends the body to the registration endpoint and reads
 * the whole response. The response text, or a fixed failure message if an I/O step throws, goes
 * back with result code 0 under the key "message". It travels through the ResultReceiver passed as
 * the "receiver" extra.
 */
package com.welveza.admin.splashscreendemo;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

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

/**
 * Posts the free registration form that free_register collects, and sends the server's answer back
 * through the "receiver" extra as the "message" of the result bundle.
 */
public class store_freeregister extends IntentService {

    public store_freeregister() {
        super("store_freeregister");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        // This message is kept if the request fails. It is replaced only after the whole response
        // has been read.
        String message = "Registration has failed. Please try again.";
        try {
            URL url = new URL("https://portal.example/freeregister.php");
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            // Each extra must be non-null, since URLEncoder.encode throws NullPointerException on
            // null and that is not caught here. The body has the form
            // username=...&fathername=...&contactno=...&caste=...&city=...&dob=..., with spaces
            // encoded as "+".
            String post_data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(intent.getStringExtra("username"), "UTF-8") + "&" +
                               URLEncoder.encode("fathername", "UTF-8") + "=" + URLEncoder.encode(intent.getStringExtra("fathername"), "UTF-8") + "&" +
                               URLEncoder.encode("contactno", "UTF-8") + "=" + URLEncoder.encode(intent.getStringExtra("contactno"), "UTF-8") + "&" +
                               URLEncoder.encode("caste", "UTF-8") + "=" + URLEncoder.encode(intent.getStringExtra("caste"), "UTF-8") + "&" +
                               URLEncoder.encode("city", "UTF-8") + "=" + URLEncoder.encode(intent.getStringExtra("city"), "UTF-8") + "&" +
                               URLEncoder.encode("dob", "UTF-8") + "=" + URLEncoder.encode(intent.getStringExtra("dob"), "UTF-8");
            bufferedWriter.write(post_data);
            // Flushing and closing the writer sends the whole body before getInputStream waits for
            // the server's answer.
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();
            InputStream inputStream = httpURLConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line = "";
            String result = "";
            // readLine drops line breaks, so a multi-line answer is joined without separators. For
            // example, "Thank you" and "Kumar" on two lines become "Thank youKumar".
            while ((line = bufferedReader.readLine()) != null) {
                result += line;
            }
            bufferedReader.close();
            inputStream.close();
            httpURLConnection.disconnect();
            message = result;
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        // receiver is used without a null check, so callers must set the "receiver" extra. Success
        // or failure shows only in the message text.
        receiver.send(0, bundle);
    }
}
