/*
 * Background task that sends the device's name, push token, id and notification permission to the
 * register-device endpoint. The constructor builds the URL with the user's access token.
 * doInBackground builds the JSON body and both listeners, then queues a Volley request and
 * returns. The server's answer arrives later in the listeners, which record success or a pending
 * retry through PushNotificationsUtils.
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
import com.jaltatia.ecobici.util.Firebase.PushNotifications.PushNotificationsUtils;
import com.jaltatia.ecobici.util.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDeviceTask extends AsyncTask<String, String, Void> {

    private final String TAG = "RegisterDeviceTask";
    /**
     * Only a weak reference is kept, so get() can return null if the context is gone by the time a
     * listener runs.
     */
    private WeakReference<Context> contextRef;
    private ConfigUtil configUtil;
    private String url;
    private JSONObject registerDeviceFields;
    private RetryPolicy policy;

    private Response.Listener<JSONObject> responseListener;
    private Response.ErrorListener errorListener;


    public RegisterDeviceTask(Context context, TaskRetainerFragment.RunTask runTask) {
        contextRef = new WeakReference<>(context);
        configUtil = new ConfigUtil(context.getApplicationContext());
        String userAccessToken = SharedPreferencesUtils.getUserAccessToken(contextRef.get());
        // The access token is read once at construction, so a token changed later is not used by
        // this task.
        url = configUtil.getURL_REGISTER_DEVICE() + "?access_token=" + userAccessToken;
    }

    @Override
    protected Void doInBackground(String... strings) {

        // Each attempt may take up to 30000 ms, that is 30 seconds, with Volley's default retry
        // count and backoff.
        policy = new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        // Parameters are expected in the order deviceName, pushNotificationID, deviceID,
        // allowNotifications; fewer than four throws ArrayIndexOutOfBoundsException.
        setRegisterDeviceFields(strings[0], strings[1], strings[2], strings[3]);
        // Both listeners must exist before sendRequest, because the request captures them when it
        // is built.
        responseListener();
        errorListener();
        sendRequest();

        return null;
    }


    private void sendRequest() {

        // With a non-null JSON body and no method given, Volley sends this as a POST.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (url, registerDeviceFields, responseListener, errorListener);
        jsObjRequest.setRetryPolicy(policy);

        //LOGGER
        byte[] body = jsObjRequest.getBody();
        // The body is null when building the fields failed, so nothing is logged in that case.
        if (body != null) {
            try {
                String str = new String(body, "UTF-8");
                // Logged without the access token query parameter
                Log.d("calls", "url:" + configUtil.getURL_REGISTER_DEVICE());
                Log.d("calls", "req body:" + str);
            } catch (UnsupportedEncodingException e) {
                Log.d("calls", "req body exception in RegisterDeviceTask sendRequest()");
                e.printStackTrace();
                PushNotificationsUtils.registerDeviceKOSaveSP(contextRef.get());
            }
        }

        // A new request queue is created for each registration.
        RequestQueue requestQueue = Volley.newRequestQueue(contextRef.get());
        requestQueue.add(jsObjRequest);
    }

    private void responseListener() {
        responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("calls", " response" + response);

                // Registration counts as successful only if the reply contains an
                // allowNotifications key; any other reply sets the register-required flag.
                if (response.has("allowNotifications")) {
                    PushNotificationsUtils.registerDeviceOKSaveSP(contextRef.get());
                }else{
                    PushNotificationsUtils.registerDeviceKOSaveSP(contextRef.get());
                }
            }
        };
    }

    private void errorListener() {
        errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("calls error: ", error.getMessage());
                PushNotificationsUtils.registerDeviceKOSaveSP(contextRef.get());
            }
        };
    }


    /**
     * On a JSONException, the fields object may be left partly filled, and registration is marked
     * as required.
     */
    private void setRegisterDeviceFields(String deviceName, String pushNotificationID, String deviceID, String allowNotifications) {
        try {

            registerDeviceFields = new JSONObject();
            registerDeviceFields.put("deviceName", deviceName);
            registerDeviceFields.put("pushNotificationID", pushNotificationID);
            registerDeviceFields.put("deviceID", deviceID);
            registerDeviceFields.put("allowNotifications", allowNotifications);

        } catch (JSONException e) {
            Log.d(TAG, "setRegisterDeviceFields error --> " + e);
            PushNotificationsUtils.registerDeviceKOSaveSP(contextRef.get());
        }
    }




}
