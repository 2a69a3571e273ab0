/*
 * Background task that sends the device id to the unregister-device endpoint so the server stops
 * sending pushes to this device. It follows the same steps as RegisterDeviceTask: the URL and
 * access token are built at construction, and the body and listeners are built in doInBackground
 * before a Volley request is queued. On a confirmed reply, the pending flag is cleared and the
 * user token preferences are erased. Any error or unexpected reply sets the unregister-required
 * flag so checkPushNoticationsStatus can retry.
 */
package com.jaltatia.ecobici.util.Tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jaltatia.ecobici.task.TaskRetainerFragment;
import com.jaltatia.ecobici.util.ConfigUtil;
import com.jaltatia.ecobici.util.Firebase.FirebaseAnalyticsCrashlytics;
import com.jaltatia.ecobici.util.Firebase.PushNotifications.PushNotificationsUtils;
import com.jaltatia.ecobici.util.SharedPreferencesUtils;
import com.jaltatia.ecobici.util.TokenUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class UnRegisterDeviceTask extends AsyncTask<String, String, Void> {

    private final String TAG = "UnregisterDeviceTask";
    /**
     * Held weakly, so the context may be null when the asynchronous listeners run.
     */
    private WeakReference<Context> contextRef;
    private ConfigUtil configUtil;
    private String url;
    private JSONObject unregisterDeviceFields;
    private RetryPolicy policy;

    private Response.Listener<JSONObject> responseListener;
    private Response.ErrorListener errorListener;


    public UnRegisterDeviceTask(Context context, TaskRetainerFragment.RunTask runTask) {
        contextRef = new WeakReference<>(context);
        configUtil = new ConfigUtil(context.getApplicationContext());
        // The token comes from the value saved for the unregister call, not from the current user
        // access token.
        String userAccessToken = SharedPreferencesUtils.getUserTokenSavedForUnregisterCall(context);
        url = configUtil.getURL_UNREGISTER_DEVICE() + "?access_token=" + userAccessToken;
    }

    @Override
    protected Void doInBackground(String... strings) {

        // Allows 30 seconds per attempt, with Volley's default retry count and backoff multiplier.
        policy = new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        // Only one parameter, the device id, is read. Calling with no arguments throws
        // ArrayIndexOutOfBoundsException.
        setUnregisterDeviceFields(strings[0]);
        responseListener();
        errorListener();
        sendRequest();

        return null;
    }


    private void sendRequest() {

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (url, unregisterDeviceFields, responseListener, errorListener);
        jsObjRequest.setRetryPolicy(policy);

        //LOGGER
        byte[] body = jsObjRequest.getBody();
        // The body is null if building unregisterDeviceFields failed, and then the logging is
        // skipped.
        if (body != null) {
            try {
                String str = new String(body, "UTF-8");
                // Logged without the access token query parameter
                Log.d("calls", "url unregisterDevice:" + configUtil.getURL_UNREGISTER_DEVICE());
                Log.d("calls", "req body unregisterDevice:" + str);
            } catch (UnsupportedEncodingException e) {
                Log.d("calls", "req body exception in UnRegisterDeviceTask sendRequest()");
                e.printStackTrace();
                // An encoding failure is reported to Crashlytics as well as marking the unregister
                // as pending.
                FirebaseAnalyticsCrashlytics.sendExceptionToCrashlytics(e);
                PushNotificationsUtils.unregisterDeviceKOSaveSP(contextRef.get());
            }
        }

        // The request goes on a new queue, and the response is delivered to the listeners after
        // doInBackground has already returned.
        RequestQueue requestQueue = Volley.newRequestQueue(contextRef.get());
        requestQueue.add(jsObjRequest);
    }

    private void responseListener() {
        responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("calls", " response unregisterDevice:" + response);

                // Like registration, success is judged only by the presence of the
                // allowNotifications key in the reply.
                if (response.has("allowNotifications")) {
                    PushNotificationsUtils.unregisterDeviceOKSaveSP(contextRef.get());
                    // Token preferences are erased only after a confirmed reply, so a failed or
                    // rejected call keeps the saved token available for a retry.
                    eraseTokenPreferences();
                }else{
                    PushNotificationsUtils.unregisterDeviceKOSaveSP(contextRef.get());
                }
            }
        };
    }

    private void errorListener() {
        errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("calls error: ", error.getMessage());
                PushNotificationsUtils.unregisterDeviceKOSaveSP(contextRef.get());
            }
        };
    }


    /**
     * Builds the one-field body. A JSONException marks the unregister as required.
     */
    private void setUnregisterDeviceFields(String deviceID) {
        try {

            unregisterDeviceFields = new JSONObject();
            unregisterDeviceFields.put("deviceID", deviceID);

        } catch (JSONException e) {
            Log.d(TAG, "setRegisterDeviceFields error --> " + e);
            PushNotificationsUtils.unregisterDeviceKOSaveSP(contextRef.get());
        }
    }

    /**
     * Delegates to TokenUtils with the weakly held context, which may be null by then.
     */
    private void eraseTokenPreferences(){
        Log.d(TAG,"calls eraseTokenPreferences");
        TokenUtils.eraseUserTokenPreferences(contextRef.get());
    }


}
