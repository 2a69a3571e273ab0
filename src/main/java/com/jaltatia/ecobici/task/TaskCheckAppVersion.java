/*
 * Fetches the server's app-version verdict in the background and hands it to the screen that
 * started the check. doInBackground picks the stored user token when TokenUtils allows it and
 * otherwise a client-credentials token. requestVersion then builds the check URL, getJson fetches
 * and parses it, and mapResponse turns the JSON into a VersionCheck. onPostExecute passes that
 * object to checkAppVersion on SplashScreen or MainActivity; any other activity type receives
 * nothing.
 */
package com.jaltatia.ecobici.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.jaltatia.ecobici.MainActivity;
import com.jaltatia.ecobici.SplashScreen;
import com.jaltatia.ecobici.model.VersionCheck;
import com.jaltatia.ecobici.util.ConfigUtil;
import com.jaltatia.ecobici.util.Firebase.FirebaseAnalyticsCrashlytics;
import com.jaltatia.ecobici.util.HTTPDataHandler;
import com.jaltatia.ecobici.util.SharedPreferencesUtils;
import com.jaltatia.ecobici.util.TokenUtils;

import org.json.JSONObject;

public class TaskCheckAppVersion extends AsyncTask<String, Void, Void> {

    public static final String TAG = TaskCheckAppVersion.class.getName();

    private TokenUtils tokenUtils = new TokenUtils();
    private Context context;
    private String token;

    /**
     * Stays null if an exception escapes before mapResponse runs, and the activity then receives
     * null.
     */
    private VersionCheck versionCheck;

    /**
     * Its runtime type decides which checkAppVersion is called in onPostExecute.
     */
    public Activity callerActivity;

    public TaskCheckAppVersion(Context context, Activity callingActivity) {
        this.context = context;

        this.callerActivity = callingActivity;
    }

    @Override
    protected Void doInBackground(String... strings) {
        try {
            //1 --> use the user token if possible, otherwise access as a guest
            Log.d(TAG, "***TaskCheckAppVersion --> check si el usario está logIn --> " + TokenUtils.canUseUserToken(context));
            if (TokenUtils.canUseUserToken(context)) {
                token = SharedPreferencesUtils.getUserAccessToken(context);

            } else {
                //1.2 ---> validate the client credentials token
                token = TokenUtils.validateClientCredentialsToken(context.getApplicationContext());

            }

            requestVersion(token);

        } catch (Exception e) {
            // Any failure while getting the token or calling requestVersion is only logged.
            Log.e("onCreate", "Error validating token");
        }


        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if(callerActivity instanceof SplashScreen){
            ((SplashScreen)callerActivity).checkAppVersion(versionCheck);
        }else if(callerActivity instanceof  MainActivity){
            ((MainActivity)callerActivity).checkAppVersion(versionCheck);
        }
    }

    private void requestVersion(String tokenn) {

        ConfigUtil EB = new ConfigUtil(context.getApplicationContext());

        // The token is concatenated right after the check path, followed by osType=android, the
        // device's release string and a literal appVersion of 3.1.2.
        String versioncheck = (EB.getHOST() + EB.getURL_CHECK_VERSION() + tokenn) + "&osType=android&osVersion=" + android.os.Build.VERSION.RELEASE + "&appVersion=3.1.2";

        Log.d("calls", "check device url -->" + EB.getHOST() + EB.getURL_CHECK_VERSION());
        JSONObject jsonResponsee = getJson(versioncheck, context);

        Log.d("calls", "check device response -->" + jsonResponsee);

        mapResponse(jsonResponsee);
    }

    /**
     * Returns null on any failure. A NullPointerException while fetching or parsing also triggers
     * TokenUtils.refreshToken before null is returned.
     */
    private static JSONObject getJson(String urlString, Context context) {

        JSONObject Jobject = null;
        HTTPDataHandler hh = new HTTPDataHandler();
        String stream;
        try {
            stream = hh.getHTTPData(urlString);

            Jobject = new JSONObject(stream);

            Log.d("URL", "-> " + urlString);
        } catch (NullPointerException ne) {
            FirebaseAnalyticsCrashlytics.sendExceptionToCrashlytics(ne);

            if (Jobject == null) {
                Log.d("URL response", "-> " + Jobject);
                TokenUtils.refreshToken(context);
            }
        } catch (Exception e) {
            FirebaseAnalyticsCrashlytics.sendExceptionToCrashlytics(e);
            Log.e(TAG, "Unable to request : " + e.getMessage());
        }

        return Jobject;
    }

    /**
     * A missing action, text or dynamic_contents key, or a null jsonObject, lands in the catch,
     * which resets those three fields to ""; the result is therefore never null once this runs.
     */
    private void mapResponse(JSONObject jsonObject) {
        versionCheck = new VersionCheck();

        try {
            versionCheck.setAction(jsonObject.getString("action") == null ? "" : jsonObject.getString("action"));
            versionCheck.setText(jsonObject.getString("text") == null ? "" : jsonObject.getString("text"));
            versionCheck.setDynamicContents(jsonObject.getString("dynamic_contents") == null ? "" : jsonObject.getString("dynamic_contents"));
            // Presence is tested with a substring search over the whole JSON text, and the value
            // is then read from dynamic_contents.recurrence. A failed nested lookup jumps to the
            // catch.
            if (jsonObject.toString().contains("idNotification")) {
                versionCheck.setNotificationID(jsonObject.getJSONObject("dynamic_contents").getJSONObject("recurrence").getString("idNotification") == null ? "" : jsonObject.getJSONObject("dynamic_contents").getJSONObject("recurrence").getString("idNotification"));
            }
            if (jsonObject.toString().contains("recurrence")) {
                versionCheck.setRecurrence(jsonObject.getJSONObject("dynamic_contents").getJSONObject("recurrence").getString("recurrence") == null ? "" : jsonObject.getJSONObject("dynamic_contents").getJSONObject("recurrence").getString("recurrence"));
            }
        } catch (Exception e) {
            Log.d(TAG, "Unable to request app Version:: " + e);
            versionCheck.setAction("");
            versionCheck.setText("");
            versionCheck.setDynamicContents("");
        }
    }
}
