/*
 * Performs a blocking HTTP GET on a URL string and returns the body as one string. It returns null
 * when the status isn't 200 or when the URL or connection fails.
 */
package com.jaltatia.ecobici.util;

import android.os.Build;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

public class HTTPDataHandler {

    private final String TAG = HTTPDataHandler.class.getName();
    /**
     * Kept per handler, and each caller makes a new handler for its request, so a failed request
     * returns null rather than the body of an earlier request.
     */
    private String stream = null;

    public HTTPDataHandler() { }

    public String getHTTPData(String urlString) {
        Log.d(TAG, "GetHTTPData");
        // Below API 21, a TLSSocketFactory becomes the default SSL socket factory for every later
        // HttpsURLConnection in the process, not just this request. If creating it fails, the
        // platform default stays.
        if (Build.VERSION.SDK_INT < 21) {
            try {
                HttpsURLConnection.setDefaultSSLSocketFactory(new TLSSocketFactory());
            } catch (KeyManagementException mantError) {
                // ignored
            } catch (NoSuchAlgorithmException algError) {
                algError.printStackTrace();
            }
        }
        try {
            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // getResponseCode() opens the connection and sends the request, so network errors
            // surface here as IOException and are caught below.
            if (urlConnection.getResponseCode() == 200) {
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader r = new BufferedReader(new InputStreamReader(in));
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine drops line terminators and none are added back, so a body with the two
                // lines "a" and "b" becomes "ab".
                while ((line = r.readLine()) != null) {
                    sb.append(line);
                }
                stream = sb.toString();

                urlConnection.disconnect();
            } else {
                Log.d(TAG, "getHTTPData: Error code " + urlConnection.getResponseCode());
            }
        } catch (MalformedURLException e) {
            Log.d(TAG, e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, e.getMessage());
        }
        return stream;
    }
}
