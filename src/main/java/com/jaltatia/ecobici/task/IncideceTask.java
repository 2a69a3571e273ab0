/*
 * Sends an incidence report, or just logs in, in the background and shows the outcome through
 * dialogs. doInBackground gets an access token in one of two ways: an OAuth password-grant login
 * when preferences say the user is not logged in and both credentials are non-empty, or the stored
 * user token when TokenUtils allows it. With a token, it posts the incidence JSON through Volley,
 * and the listeners show the result dialog. With no token, onPostExecute offers a LoginDialog
 * carrying the type and the incidence. The progress dialog opens in onPreExecute and is closed by
 * hideDialog on whichever path ends the work, and runTask.onFinish runs after every execution.
 */
package com.jaltatia.ecobici.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.util.ConfigUtil;
import com.jaltatia.ecobici.util.Firebase.FirebaseAnalyticsCrashlytics;
import com.jaltatia.ecobici.util.Firebase.PushNotifications.FMCManagement;
import com.jaltatia.ecobici.util.Firebase.PushNotifications.PushNotificationsUtils;
import com.jaltatia.ecobici.util.FlavourDialogUtils;
import com.jaltatia.ecobici.util.HTTPDataHandler;
import com.jaltatia.ecobici.util.LoginDialog;
import com.jaltatia.ecobici.util.SharedPreferencesUtils;
import com.jaltatia.ecobici.util.ShowDialogCallback;
import com.jaltatia.ecobici.util.TokenUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import org.apache.amber.oauth2.client.OAuthClient;
import org.apache.amber.oauth2.client.URLConnectionClient;
import org.apache.amber.oauth2.client.request.OAuthClientRequest;
import org.apache.amber.oauth2.client.response.OAuthJSONAccessTokenResponse;
import org.apache.amber.oauth2.common.exception.OAuthProblemException;
import org.apache.amber.oauth2.common.exception.OAuthSystemException;
import org.apache.amber.oauth2.common.message.types.GrantType;
import org.json.JSONException;
import org.json.JSONObject;

public class IncideceTask extends AsyncTask<String, String, String> implements ShowProgressDialogInterface {

    public static final String TAG = IncideceTask.class.getName();

    /**
     * Package-private; passed on to FlavourUserUsageTask when a LOGIN_USAGE run succeeds.
     */
    FragmentManager fragmentManager;

    /**
     * JSON body of the incidence request, also handed to LoginDialog when no token is obtained; it
     * stays an empty object with the first constructor.
     */
    private JSONObject incidence = new JSONObject();
    private boolean isUserLogged;
    /**
     * Every use calls get() directly, so the Context must still be reachable for as long as the
     * task and its Volley callbacks run.
     */
    private WeakReference<Context> contextRef;
    private ProgressDialog progressDialog;
    /**
     * Filled by makeLoginRequest and then handed to the token-preference writers.
     */
    private OAuthJSONAccessTokenResponse response;
    /**
     * Non-null once a login succeeds or the stored token is accepted; it is also the task result
     * that onPostExecute tests.
     */
    private String token;
    private ConfigUtil configUtil;
    /**
     * Taken from the third execute argument; it decides whether an incidence is sent, which
     * endpoint getURL picks and what onPostExecute chains.
     */
    private String typeIncident = "";
    /**
     * Gate for showProgressDialog: onPreExecute and logout set it, and hideDialog clears it.
     */
    private boolean shouldShowProgress = false;
    private ShowDialogCallback showDialogCallback;
    private TaskRetainerFragment.RunTask runTask;


    /**
     * Leaves incidence as the empty JSON object, so any request sent from this form carries an
     * empty body.
     */
    public IncideceTask(FragmentManager fragmentManager, Context context, ShowDialogCallback showDialogCallback, TaskRetainerFragment.RunTask runTask) {
        this.contextRef = new WeakReference<>(context);
        this.fragmentManager = fragmentManager;
        this.configUtil = new ConfigUtil(context.getApplicationContext());
        this.showDialogCallback = showDialogCallback;
        this.runTask = runTask;
    }

    public IncideceTask(FragmentManager fragmentManager, Context context, JSONObject object, ShowDialogCallback showDialogCallback, TaskRetainerFragment.RunTask runTask) {

        this.contextRef = new WeakReference<>(context);
        this.fragmentManager = fragmentManager;
        this.incidence = object;
        Log.d("calls incidence", " -> " + object);
        this.configUtil = new ConfigUtil(context.getApplicationContext());
        this.showDialogCallback = showDialogCallback;
        this.runTask = runTask;
    }

    @Override
    protected void onPreExecute() {
        // The flag must be set before the call, because showProgressDialog shows nothing while it
        // is false.
        this.shouldShowProgress = true;
        showProgressDialog();
    }

    @Override
    protected String doInBackground(String... strings) {
        // Expects three arguments in order: user name, password and incidence type; fewer
        // arguments throw ArrayIndexOutOfBoundsException.
        String userName = strings[0];
        String password = strings[1];
        this.typeIncident = strings[2];
        isUserLogged = SharedPreferencesUtils.getUserIsLogged(contextRef.get());

        //1 --> check if user is logged, if not > login, otherwise use user token
        if (!isUserLogged && !"".equals(userName) && !"".equals(password)) {

            // Reached only when preferences say the user is not logged in and neither credential
            // is empty; otherwise the stored-token branch below is tried.
            Log.d(TAG, "***IncidenceTask user no logged");
            // 1.1 --> tries to log in with the given credentials
            try {
                // If the login throws, the remaining steps in this block are skipped and token
                // stays null, so no incidence is sent and onPostExecute shows the LoginDialog.
                makeLoginRequest(userName, password);
                // 1.1.1 --> save all logIn related variables in shared preferences
                saveLoginDataIntoSharedPreferences(response);
                // 1.1.2 --> sending track login to Firebase
                sendLoginTrackToFirebase();
                // 1.1.3 --> activating all push notifications environment
                letPushNotificationsAppear();
                // 1.1.4 --> send registerDevice Task function
                sendRegisterDeviceIfLoginIsCorrect();

            } catch (OAuthSystemException e) {
                // Failures are only reported to Firebase and Crashlytics; the null token is what
                // signals the failure further on.
                FirebaseAnalyticsCrashlytics.sendContentToFirebase(contextRef.get(), contextRef.get().getString(R.string.track_login_exception) + " " + e.getMessage(), contextRef.get().getString(R.string.track_content_login));
                FirebaseAnalyticsCrashlytics.sendExceptionToCrashlytics(e);
                e.printStackTrace();
            } catch (OAuthProblemException e) {
                FirebaseAnalyticsCrashlytics.sendContentToFirebase(contextRef.get(), contextRef.get().getString(R.string.track_login_exception) + " " + e.getDescription(), contextRef.get().getString(R.string.track_content_login));
                FirebaseAnalyticsCrashlytics.sendExceptionToCrashlytics(e);
                e.printStackTrace();
            }
            // 1.2 --> if token is not null, saves user token variables into shared preferences
            if (token != null) {
                writeTokenPreferences(response);
            }

        } else if (TokenUtils.canUseUserToken(contextRef.get())) {

            Log.d(TAG, "*** IncidenceTask user puede usar userToken");
            // If TokenUtils also refuses the stored token, token stays null and the run ends with
            // the LoginDialog.
            token = SharedPreferencesUtils.getUserAccessToken(contextRef.get());
        }

        // 2 --> in case we have a valid token, we send the incidence

        if (token != null) {
            Log.d(TAG, "calls report bug token no null, envia incidencia");
            // "LOGIN" only needs authentication, so the progress dialog is closed here; for the
            // other types the Volley listeners close it.
            if (!"LOGIN".equals(typeIncident)) {
                // This only queues the request, so the result dialog appears from Volley's
                // callbacks, possibly after onPostExecute has run.
                sendIncidence(typeIncident);
                Log.d("Token", "Send incident");
            } else {
                hideDialog();
            }
        }

        // This value becomes onPostExecute's argument; null means no usable token was obtained.
        return token;
    }

    @Override
    protected void onPostExecute(String s) {

        if (s != null) {
            // On a LOGIN_USAGE run with a token, FlavourUserUsageTask is started through runTask
            // with two empty string arguments.
            if (typeIncident.equals("LOGIN_USAGE")) {
                Log.d("typeincident", "equal: " + typeIncident);
                runTask.runTaskWithString(new FlavourUserUsageTask(contextRef.get(), showDialogCallback, fragmentManager), "", "");
            }
            Log.d("Token", "Access Token retrieved");
        } else {
            // The type and incidence are passed along so the login dialog can carry the same
            // report forward.
            LoginDialog loginDialog = LoginDialog.newInstance(typeIncident, incidence, true);
            showDialogCallback.showDialog(loginDialog, "login error");
            hideDialog();
            Log.d("Token", "No access token retrieved:");
        }
        // Runs for both outcomes, after any chained task has already been handed to runTask.
        runTask.onFinish();
    }

    @Override
    public void showProgressDialog() {
        Log.d("dlla", "Incidence Task show progress dialog");
        // Once hideDialog has cleared the flag, a later call shows nothing.
        if (shouldShowProgress) {
            ProgressDialog progressDialog = ProgressDialog.show(contextRef.get(), null, contextRef.get().getResources().getString(R.string.dialog_login_wait));
            progressDialog.setCancelable(false);
            // Kept so that hideDialog can dismiss it later.
            setProgressDialog(progressDialog);
        }
    }

    @Override
    public void setCallback(ShowDialogCallback callback) {
        // Volley listeners read this field when they fire, so a replacement also applies to
        // responses that are still pending.
        this.showDialogCallback = callback;
    }

    /**
     * The progress dialog is shown on the caller's thread, and the network work then runs on a new
     * thread.
     */
    public void logout() {
        shouldShowProgress = true;
        Log.d("dlla", "showProgress logout");
        showProgressDialog();
        logoutRequest();
    }

    private void logoutRequest() {
        // getHTTPData is a blocking call, so it runs on its own thread. Any exception is only
        // logged, and the steps after the failing one are skipped.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String url = configUtil.getURL_LOGOUT();
                    HTTPDataHandler hh = new HTTPDataHandler();
                    hh.getHTTPData(url);
                    // The steps run in this order: server logout, disable FCM, unregister the
                    // device, then dismiss the progress dialog.
                    avoidPushNotificationsAppear();
                    sendUnregisterDeviceTask();
                    hideDialog();
                } catch (Exception e) {
                    Log.e("logout", "Error loging out");
                }
            }
        });

        thread.start();
    }

    private void sendUnregisterDeviceTask() {
        PushNotificationsUtils.startUnregisterDeviceTask(contextRef.get());
    }

    private void avoidPushNotificationsAppear() {
        FMCManagement.activateFMCInstance(false);
    }

    private void writeTokenPreferences(OAuthJSONAccessTokenResponse oAuthResponse) {
        TokenUtils.saveUserTokenVariablesInSharedPreferences(contextRef.get(), oAuthResponse, TAG);
    }


    /**
     * Picks the base URL from one of five incidence codes and appends the token from preferences,
     * not the field, as access_token. For example, "INC_LOST" with token abc gives
     * getURL_INC_LOST() + "?access_token=abc". An unmatched type leaves the base empty, giving
     * just "?access_token=abc".
     */
    private String getURL(String typeOfProblem) {

        ConfigUtil configUtil = new ConfigUtil(contextRef.get());
        String urlService = "";
        String urlBase = "";
        String token = SharedPreferencesUtils.getUserAccessToken(contextRef.get());

        if ("INC_BIC".equals(typeOfProblem)) {
            urlBase = configUtil.getURL_INC_BIC();
        } else if ("INC_COMMENT".equals(typeOfProblem)) {
            urlBase = configUtil.getURL_INC_COMMENT();
        } else if ("INC_LOST".equals(typeOfProblem)) {
            urlBase = configUtil.getURL_INC_LOST();
        } else if ("INC_UNREC".equals(typeOfProblem)) {
            urlBase = configUtil.getURL_INC_UNREC();
        } else if ("INC_STA".equals(typeOfProblem)) {
            urlBase = configUtil.getURL_INC_STA();
        }

        Log.d(TAG, "calls report bug add acces token to incidence url --> " + urlBase);

        urlService = urlBase + "?access_token=" + token;

        return urlService;
    }

    private void sendIncidence(String typeOfProblem) {


        // DefaultRetryPolicy(timeout, retries, multiplier): the first attempt waits 30 s. On the
        // single retry, Volley adds timeout × 1, so that retry waits 60 s.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);

        final String url = getURL(typeOfProblem);

        Log.d("calls", "sendIncidence type -> " + typeOfProblem);


        Response.Listener li = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("calls", " response" + response);
                try {
                    // A missing ticketNumber or isProblemReported key throws JSONException, which
                    // leads to the error dialog; the finally block dismisses the progress dialog
                    // in every case.
                    String tickedId = response.getString("ticketNumber");
                    if (response.getBoolean("isProblemReported")) {
                        showDialogCallback.showDialog(FlavourDialogUtils.incidenceReportedDialog(contextRef.get(), tickedId), "fields to fill");
                        Log.d(TAG, "onResponse: Problem reported");
                    } else {
                        showDialogCallback.showDialog(FlavourDialogUtils.incidenceNotReportedDialog(contextRef.get(), tickedId, R.string.report_problem), "incidence not reported");
                        Log.d(TAG, "onResponse: Problem not reported");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(TAG, "onResponse: Unexpected response");
                    showDialogCallback.showDialog(FlavourDialogUtils.incidenceErrorDialog(contextRef.get()), "incidence error");
                } finally {
                    hideDialog();
                }
            }
        };
        Response.ErrorListener response = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
                // Without a network response, only a TimeoutError shows a dialog, and other
                // transport errors just close the progress dialog. Any HTTP error response shows
                // the error dialog.
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        Log.d(TAG, "onErrorResponse: TimeOut Error");
                        showDialogCallback.showDialog(FlavourDialogUtils.incidenceErrorDialog(contextRef.get()), "incidence error");
                    }
                } else {
                    showDialogCallback.showDialog(FlavourDialogUtils.incidenceErrorDialog(contextRef.get()), "incidence error");
                }
                hideDialog();
            }
        };

        //request an object from the server in JSON format
        JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(url, incidence, li, response);
        // Because a non-null JSON body is given without a method, Volley sends this request as a
        // POST.
        jsonArrayRequest.setRetryPolicy(policy);

        // The body is read here only to log it as UTF-8 text.
        byte[] body = jsonArrayRequest.getBody();
        if (body != null) {
            try {
                String data = new String(body, "UTF-8");
                Log.d("calls", "req body:" + data);
            } catch (UnsupportedEncodingException e) {
                Log.d("calls", "req body exception");
                e.printStackTrace();
            }
        }

        // A new queue is built for each call, and Volley delivers the listener callbacks on the
        // main thread.
        RequestQueue queue = Volley.newRequestQueue(contextRef.get());
        queue.add(jsonArrayRequest);
    }


    private void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    /**
     * The flag is cleared first so that later showProgressDialog calls stay silent, and dismiss
     * happens only if the dialog is showing.
     */
    private void hideDialog() {
        shouldShowProgress = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Performs an OAuth2 resource-owner password grant against HOST + USER_REQUEST_TOKEN, with
     * client id and secret in the form body. On a transport or OAuth error it throws before
     * response and token are assigned.
     */
    private void makeLoginRequest(String userName, String password) throws OAuthSystemException, OAuthProblemException {

        OAuthClientRequest oAuthRequest =
                OAuthClientRequest
                        .tokenLocation(configUtil.getHOST() + configUtil.getUSER_REQUEST_TOKEN())
                        .setGrantType(GrantType.PASSWORD)
                        .setClientId(configUtil.getCLIENT_ID())
                        .setClientSecret(configUtil.getCLIENT_SECRET())
                        .setUsername(userName)
                        .setPassword(password)
                        .buildBodyMessage();

        OAuthClient oAuthClient = new OAuthClient(new URLConnectionClient());

        // This call blocks on the network, so it must run on the worker thread of doInBackground.
        response = oAuthClient.accessToken(oAuthRequest);
        token = response.getAccessToken();

        FirebaseAnalyticsCrashlytics.sendContentToFirebase(contextRef.get(), contextRef.get().getString(R.string.track_login_successful), contextRef.get().getString(R.string.track_content_login));

        Log.d(TAG, "URL --> " + oAuthRequest);


    }

    //------------- > TRACKERS
    private void sendLoginTrackToFirebase() {
        FirebaseAnalyticsCrashlytics.sendContentToFirebase(contextRef.get(), contextRef.get().getString(R.string.track_login_successful), contextRef.get().getString(R.string.track_content_login));
    }

    // ------------- > SAVE VARIABLES
    private void saveLoginDataIntoSharedPreferences(OAuthJSONAccessTokenResponse response) {
        TokenUtils.saveUserTokenVariablesInSharedPreferences(contextRef.get(), response, TAG);
    }

    //------------- > PUSH NOTIFICATIONS
    private void sendRegisterDeviceIfLoginIsCorrect() {
        // Called after letPushNotificationsAppear, so FCM is already enabled when the device
        // registers.
        PushNotificationsUtils.startRegisterDeviceTask(contextRef.get());
    }

    private void letPushNotificationsAppear() {
        FMCManagement.activateFMCInstance(true);
    }
}
