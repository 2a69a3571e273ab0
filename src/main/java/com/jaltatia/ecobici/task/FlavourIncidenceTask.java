/*
 * Runs a login-then-report flow as a background task: doInBackground gets an access token, from
 * stored preferences for a logged-in user or through an OAuth password-grant login, then either
 * posts the incidence JSON to a type-specific URL through Volley or, for a plain LOGIN, shows the
 * map screen. onPostExecute chains a usage task for LOGIN_USAGE, or opens the login screen with
 * the pending action when no token was obtained. The Volley listeners turn the server reply into
 * dialogs and analytics tracks, and on failure go back to the matching incidence form. The
 * progress dialog is shared state that shouldShowProgress gates and hideDialog clears, while
 * logout runs on its own thread.
 */
package com.jaltatia.ecobici.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.fragment.LoginScreenFragment;
import com.jaltatia.ecobici.fragment.MoreMenuFragment;
import com.jaltatia.ecobici.fragment.incidence.InBicycleFragment;
import com.jaltatia.ecobici.fragment.incidence.InNotRecBikeFragmentMain;
import com.jaltatia.ecobici.fragment.incidence.InStationProblemFragment;
import com.jaltatia.ecobici.fragment.incidence.IncidenceMainFragment;
import com.jaltatia.screens.map.MapFragment;
import com.jaltatia.ecobici.util.ConfigUtil;
import com.jaltatia.ecobici.util.Firebase.FirebaseAnalyticsCrashlytics;
import com.jaltatia.ecobici.util.Firebase.PushNotifications.FMCManagement;
import com.jaltatia.ecobici.util.Firebase.PushNotifications.PushNotificationsUtils;
import com.jaltatia.ecobici.util.FlavourDialogUtils;
import com.jaltatia.ecobici.util.HTTPDataHandler;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlavourIncidenceTask extends IncideceTask {

    /**
     * Log tag built from the parent class name and reused as the tag passed to TokenUtils when
     * token variables are saved.
     */
    public static final String TAG = IncideceTask.class.getName();
    /**
     * Held weakly so the task does not keep the Context alive; every use calls get(), which
     * returns null once the Context has been collected.
     */
    private WeakReference<Context> contextRef;
    FragmentManager fragmentManager;
    private ProgressDialog progressDialog;
    private ShowDialogCallback showDialogCallback;
    /**
     * Starts as an empty object; only the first constructor replaces it, so tasks built with the
     * second constructor send and forward "{}".
     */
    private JSONObject incidence = new JSONObject();
    /**
     * Set by makeLoginRequest and read afterwards by the two methods that save token variables; it
     * stays null when the user takes the stored-token path.
     */
    private OAuthJSONAccessTokenResponse response;
    private ConfigUtil configUtil;
    /**
     * Filled from the third task argument; onPostExecute and the Volley listeners branch on it.
     */
    private String typeIncident = "";
    /**
     * Null means no usable token; doInBackground returns it, so it decides which branch
     * onPostExecute takes.
     */
    private String token = null;
    private TaskRetainerFragment.RunTask runTask;
    private boolean isUserLogged;
    /**
     * Gate for showProgressDialog: set to true just before showing, and reset by hideDialog.
     */
    private boolean shouldShowProgress = false;

    /**
     * <h1>Constructor IncidenceTask</h1>
     * Gives incidence information to the task to be sent.
     *
     * @param context             Context needed to show Dialogs.
     * @param incidence           JSONObject with incidence information.
     * @param showDialogCallback  ShowDialogCallback to get user input.
     * @param runTask             TaskRetainerFragment.RunTask to bring the user to the next Task.
     */
    public FlavourIncidenceTask(FragmentManager fragmentManager, Context context, JSONObject incidence, ShowDialogCallback showDialogCallback, TaskRetainerFragment.RunTask runTask) {
        // The parent gets all arguments, but this class keeps its own copies in its fields, and
        // only those are read by the methods below.
        super(fragmentManager, context, incidence, showDialogCallback, runTask);
        this.contextRef = new WeakReference<>(context);
        this.fragmentManager = fragmentManager;
        this.incidence = incidence;
        Log.d("calls incidence", " -> " +incidence);
        // Uses the application context so the ConfigUtil does not depend on the lifetime of the
        // passed Context.
        configUtil = new ConfigUtil(context.getApplicationContext());
        this.showDialogCallback = showDialogCallback;
        this.runTask = runTask;
    }

    /**
     * <h1>Constructor IncidenceTask</h1>
     * Gives context to the task to show dialogs, without incidence information.
     *
     * @param context             Context needed to show Dialogs.
     * @param showDialogCallback  ShowDialogCallback to get user input.
     * @param runTask             TaskRetainerFragment.RunTask to bring the user to the next Task.
     */
    public FlavourIncidenceTask(FragmentManager fragmentManager, Context context, ShowDialogCallback showDialogCallback, TaskRetainerFragment.RunTask runTask) {
        // Without incidence data, so the incidence field keeps its empty default and is forwarded
        // as "{}" if this task later sends or retries a report.
        super(fragmentManager, context, showDialogCallback, runTask);
        this.contextRef = new WeakReference<>(context);
        this.fragmentManager = fragmentManager;
        configUtil = new ConfigUtil(context.getApplicationContext());
        this.showDialogCallback = showDialogCallback;
        this.runTask = runTask;
    }

    @Override
    protected void onPreExecute() {
        // The flag must be set first because showProgressDialog does nothing while it is false.
        shouldShowProgress = true;
        showProgressDialog();
    }

    @Override
    protected String doInBackground(String... args) {
        // Arguments are positional: username, password, incidence type; fewer than three throws
        // ArrayIndexOutOfBoundsException.
        String username = args[0];
        String password = args[1];
        typeIncident = args[2];

        isUserLogged = SharedPreferencesUtils.getUserIsLogged(contextRef.get());
        // The stored-token branch is taken when the user is logged in or either credential is
        // empty; for example username "" with password "x" lands here even when logged out, and
        // the token stays null unless TokenUtils allows the stored one.
        if (isUserLogged || ("".equals(username) || "".equals(password))) {
            if (TokenUtils.canUseUserToken(contextRef.get())) {
                Log.d(TAG, "*** IncidenceTask user puede usar userToken");
                token = SharedPreferencesUtils.getUserAccessToken(contextRef.get());
            }
        } else {
            Log.d(TAG, "***IncidenceTask user no logged");
            try {
                // Order matters: makeLoginRequest fills response and token, which the next steps
                // use; if it throws, the remaining steps are skipped and token stays null.
                makeLoginRequest(username, password);
                saveLoginDataIntoSharedPreferences(response);
                sendLoginTrackToFirebase();
                letPushNotificationsAppear();
                sendRegisterDeviceIfLoginIsCorrect();
            } catch (OAuthSystemException e) {
                // A login failure is only tracked and logged; the null token later sends the user
                // to the login screen.
                FirebaseAnalyticsCrashlytics.sendContentToFirebase(contextRef.get(), contextRef.get().getString(R.string.track_login_exception)+" "+e.getMessage(), contextRef.get().getString(R.string.track_content_login));
                FirebaseAnalyticsCrashlytics.sendExceptionToCrashlytics(e);
                e.printStackTrace();
            } catch (OAuthProblemException e) {
                FirebaseAnalyticsCrashlytics.sendContentToFirebase(contextRef.get(), contextRef.get().getString(R.string.track_login_exception)+" "+e.getDescription(), contextRef.get().getString(R.string.track_content_login));
                FirebaseAnalyticsCrashlytics.sendExceptionToCrashlytics(e);
                e.printStackTrace();
            }
            if (token != null) {
                // Writes the login response's token variables through the same TokenUtils call,
                // but only when the login produced a token.
                writeUserTokenPreferences(response);
            }
        }
        // if Task is LOGIN only go ahead, with other actions as REPORT a bike, etc. show a Dialog.
        if (token != null){
            // Any type other than LOGIN, including LOGIN_USAGE, sends an incidence to the URL
            // chosen by getURL.
            if (!"LOGIN".equals(typeIncident)) {
                sendIncidence(typeIncident);
                Log.d("Token", "Send incident");
            } else {
                // For LOGIN the dialog is dismissed here and the map screen replaces the
                // container, since no network report follows.
                hideDialog();
                goToMapScreen();
            }
        }
        // The returned token is the argument onPostExecute receives.
        return token;
    }

    @Override
    protected void onPostExecute(String token) {
        if (token != null) {
            // LOGIN_USAGE chains a FlavourUserUsageTask through runTask, with two empty strings as
            // its arguments.
            if (typeIncident.equals("LOGIN_USAGE")){
                Log.d("typeincident", "equal: "+typeIncident);
                FlavourUserUsageTask userUsageTask = new FlavourUserUsageTask(contextRef.get(), showDialogCallback, fragmentManager);
                runTask.runTaskWithString(userUsageTask, "", "");
            }
            Log.d("Token", "Access Token retrieved");
        } else {
            // The login screen gets the pending action, the incidence JSON and an error flag in
            // its arguments so it can show the error and know what was being attempted.
            Bundle bundle = new Bundle();
            bundle.putString("TYPE_ACTION", typeIncident);
            if (incidence != null) {
                bundle.putString("JSON_INCIDENCE", incidence.toString());
            }
            bundle.putBoolean("IS_ERROR", true);
            hideDialog();
            Fragment loginScreenFragment = new LoginScreenFragment();
            loginScreenFragment.setArguments(bundle);
            fragmentManager.beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.container, loginScreenFragment, "loginScreen")
                    .commit();
        }
        // Called on both branches, so runTask always learns the task has ended.
        runTask.onFinish();
    }

    /**
     * show progress dialog while waiting for HTTP response
     */
    @Override
    public void showProgressDialog() {
        Log.d("dlla", "Incidence Task show progress dialog");
        if (shouldShowProgress) {
            // Not cancelable, so it stays up until hideDialog dismisses it; the reference is kept
            // for that dismissal.
            ProgressDialog progressDialog = ProgressDialog.show(contextRef.get(), null, contextRef.get().getResources().getString(R.string.dialog_login_wait));
            progressDialog.setCancelable(false);
            setProgressDialog(progressDialog);
        }
    }

    /**
     *  Go to Map Screen after login was clicked
     */
    private void goToMapScreen(){
        // Added to the back stack, so Back returns to the screen that started the login.
        Fragment fragment = new MapFragment();
        fragmentManager.beginTransaction()
                .addToBackStack(null)
                .replace(R.id.container, fragment, "map fragment")
                .commit();
    }

    /**
     *  Go to Menu Screen after logout was done
     */
    private void goToMenuScreen(){
        // Shown once logout finishes; added to the back stack like the other screen swaps.
        Fragment fragment = new MoreMenuFragment();
        fragmentManager.beginTransaction()
                .addToBackStack(null)
                .replace(R.id.container, fragment, "more menu fragment")
                .commit();
    }

    /**
     * <p> Calls method to logout.</p>
     */
    @Override
    public void logout() {
        // Reuses the same dialog gate as onPreExecute, then starts the logout request.
        shouldShowProgress = true;
        Log.d("dlla", "showProgress logout");
        showProgressDialog();
        logoutRequest();
    }


    /**
     *  Logout Request
     */
    private void logoutRequest() {
        // The logout HTTP call blocks, so it runs on a new thread rather than the caller's.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The current access token is stored before logout so the device-unregister
                    // task can read it afterwards.
                    SharedPreferencesUtils.setUserTokenSavedForUnregisterCall(contextRef.get(), SharedPreferencesUtils.getUserAccessToken(contextRef.get()));
                    // construct the url and make the logout request
                    String httpUrl = configUtil.getURL_LOGOUT();
                    HTTPDataHandler webreq = new HTTPDataHandler();
                    webreq.getHTTPData(httpUrl);
                    // Steps run in order: stop push notifications, unregister the device, dismiss
                    // the dialog, show the menu; an exception at any step skips the rest and is
                    // only logged.
                    avoidPushNotificationsAppear();
                    sendUnregisterDeviceTask();
                    hideDialog();
                    goToMenuScreen();
                } catch (Exception e) {
                    Log.e("logout", "Error loging out");
                }
            }
        });
        t.start();
    }


    /**
     * Write UserToken Preferences
     *
     * @param response  OAuth access token response of the login request.
     */
    private void writeUserTokenPreferences(OAuthJSONAccessTokenResponse response) {
        // Saves the access token variables from the login response into shared preferences.
        TokenUtils.saveUserTokenVariablesInSharedPreferences(contextRef.get(), response, TAG);
    }

    /**
     * <h2>getURL</h2>
     * Builds the server URL for the given incidence type, with the user access token appended.
     *
     * @param typeIncidence String.
     * @return String
     */
    private String getURL(String typeIncidence) {
        // Maps the type to a configured URL and appends the stored token; for example "INC_LOST"
        // gives the URL_INC_LOST value followed by "?access_token=" and the token, while an
        // unknown type leaves only the query string.
        String urlIncidence;
        ConfigUtil configUtil;

        // Builds its own ConfigUtil from the current Context rather than reusing the field.
        configUtil = new ConfigUtil(contextRef.get());

        String accessToken = SharedPreferencesUtils.getUserAccessToken(contextRef.get());

        if ("INC_BIC".equals(typeIncidence)) {
            urlIncidence = configUtil.getURL_INC_BIC();
        } else if ("INC_COMMENT".equals(typeIncidence)) {
            urlIncidence = configUtil.getURL_INC_COMMENT();
        } else if ("INC_LOST".equals(typeIncidence)) {
            urlIncidence = configUtil.getURL_INC_LOST();
        } else if ("INC_UNREC".equals(typeIncidence)) {
            urlIncidence = configUtil.getURL_INC_UNREC();
        } else if ("INC_STA".equals(typeIncidence)) {
            urlIncidence = configUtil.getURL_INC_STA();
        } else if ("INC_BLOCK_CARD".equals(typeIncidence)) {
            urlIncidence = configUtil.getURL_INC_BLOCK_CARD();
        } else {
            urlIncidence = "";
        }
        Log.d(TAG, "calls report bug add acces token to incidence url" + " --> " + urlIncidence);
        return urlIncidence + "?access_token=" + accessToken;
    }



    private void sendIncidence(final String type) {

        // A 30000 ms timeout with one retry and a backoff multiplier of 1.0, so the retry also
        // waits 30 s and a request can take about 60 s before failing.
        int socketTimeout = 30000;//30 seconds
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);

        String url = getURL(type);

        Log.d("calls", "sendIncidence type -> " + type);

        // Success listener: parses the server reply into a dialog, and on malformed replies falls
        // back to the error-body format.
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("calls", " response" + response);
                /**
                 Functions to send track
                 **/
                sendTrackToFirebase(response, type);

                String errorString = "incidence error";
                String incidenceTitleReport = "";
                String ticketNumber;

                try {
                    // getBoolean throws JSONException when the key is missing, which moves control
                    // to the error-body parsing in the catch.
                    boolean isReported = response.getBoolean("isProblemReported");
                    if (isReported) {
                        // Card blocking reads isBlocked too: true shows the blocked message, false
                        // the already-blocked one, both with the ticket number.
                        if (type.equals("INC_BLOCK_CARD")){
                            boolean isBlocked = response.getBoolean("isBlocked");
                            incidenceTitleReport = "fields to fill";
                            ticketNumber = response.getString("ticketNumber");
                            if (isBlocked) {
                                showDialogCallback.showDialog(FlavourDialogUtils.incidenceBlockCardReportedDialog(contextRef.get(), ticketNumber, R.string.block_card_correct_response), incidenceTitleReport);
                            } else {
                                showDialogCallback.showDialog(FlavourDialogUtils.incidenceBlockCardReportedDialog(contextRef.get(), ticketNumber, R.string.block_card_correct_response_already_blocked), incidenceTitleReport);
                            }

                        }else{
                            incidenceTitleReport = "fields to fill";
                            // A missing ticketNumber also throws and falls to the error-body
                            // parsing.
                            ticketNumber = response.getString("ticketNumber");
                            showDialogCallback.showDialog(FlavourDialogUtils.incidenceReportedDialog(contextRef.get(), ticketNumber), incidenceTitleReport);
                        }

                        Log.d(TAG, "onResponse: Problem reported");
                    } else {
                        // A report the server did not accept still shows its ticket number, titled
                        // by block card or by report problem.
                        if (type.equals("INC_BLOCK_CARD") ) {
                            incidenceTitleReport = "incidence not reported";
                            ticketNumber = response.getString("ticketNumber");
                            showDialogCallback.showDialog(FlavourDialogUtils.incidenceNotReportedDialog(contextRef.get(), ticketNumber, R.string.block_card_title), incidenceTitleReport);
                        }else {
                            incidenceTitleReport = "incidence not reported";
                            ticketNumber = response.getString("ticketNumber");
                            showDialogCallback.showDialog(FlavourDialogUtils.incidenceNotReportedDialog(contextRef.get(), ticketNumber, R.string.report_problem), incidenceTitleReport);
                            Log.d(TAG, "onResponse: Problem not reported");

                        }
                    }
                    // Reached only after a dialog was shown; on this path the user stays on the
                    // current screen.
                    hideDialog();
                } catch (JSONException exception1){

                    try {
                        // Expects errors.general[0] to be a string that itself holds JSON with a
                        // description field.
                        JSONObject errorBody = (JSONObject) response.getJSONObject("errors");

                        JSONArray errorsGeneral = (JSONArray) errorBody.getJSONArray("general");
                        String errorGeneral = errorsGeneral.getString(0);
                        JSONObject generalBody = new JSONObject(errorGeneral);
                        String description = generalBody.getString("description");
                        // Splitting on the ticket marker: a description "Bike on ride TICKET
                        // NUMBER: 123" gives ["Bike on ride ", " 123"], so element 1, leading
                        // space kept, is shown as the ticket.
                        String [] ticketNumToTrim = description.split("TICKET NUMBER:");
                        if(ticketNumToTrim.length > 1) {
                            showDialogCallback.showDialog(FlavourDialogUtils.incidenceBlockCardReportedDialog(contextRef.get(), ticketNumToTrim[1], R.string.block_card_response_bike_on_ride), "fields to fill");
                            goBackToIncidenceScreen(type);
                            hideDialog();
                        } else {
                            showDialogCallback.showDialog(FlavourDialogUtils.incidenceErrorDialog(contextRef.get()), errorString);
                            goBackToIncidenceScreen(type);
                            hideDialog();
                        }

                    } catch (JSONException exception2) {
                        // Any parse failure in the error body also ends in the generic error
                        // dialog and a return to the form.
                        showDialogCallback.showDialog(FlavourDialogUtils.incidenceErrorDialog(contextRef.get()), errorString);
                        goBackToIncidenceScreen(type);
                        hideDialog();
                    }

                }


            }
        };

        //Error Listener
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
                String errorString = "incidence error";
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        FirebaseAnalyticsCrashlytics.sendExceptionToCrashlytics(error);
                        Log.d(TAG, "onErrorResponse: TimeOut Error");

                        showDialogCallback.showDialog(FlavourDialogUtils.incidenceErrorDialog(contextRef.get()), errorString);

                    }
                } else {

                    // Any HTTP error status gets the generic error dialog.
                    showDialogCallback.showDialog(FlavourDialogUtils.incidenceErrorDialog(contextRef.get()), errorString);
                }
                // Every Volley error returns to the form for the type and dismisses the progress
                // dialog, dialog shown or not.
                goBackToIncidenceScreen(type);
                hideDialog();
            }



        };


        // The incidence object is the request body; because it is non-null, Volley sends this as a
        // POST.
        JsonObjectRequest req = new JsonObjectRequest(url, incidence, responseListener, errorListener);

        //Aqui establecemos la elección de reiniciar la consulta si es o no exitosa
        req.setRetryPolicy(policy);

        // Logs the serialized body decoded as UTF-8.
        byte[] body = req.getBody();
        if (body != null) {
            try {
                Log.d("calls", "req body:" + new String(body, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Log.d("calls", "req body exception");
                e.printStackTrace();
            }
        }

        // Builds a new request queue for each call and adds the request, which Volley runs off the
        // main thread.
        Volley.newRequestQueue(contextRef.get()).add(req);
    }


    /**
     * Replaces the container with the form matching the type and adds the swap to the back stack.
     */
    private void goBackToIncidenceScreen(String type){


        Fragment incidenceFragment  = chooseBetweenDiferentIncidences(type);

        if (incidenceFragment != null) {
            fragmentManager.beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.container, incidenceFragment, "incidence screen")
                    .commit();
        }

    }

    /**
     * Only bicycle, station and unrecognized-bike types have their own form; every other type,
     * including lost, comment and block card, goes to the main incidence screen, and a null type
     * throws NullPointerException.
     */
    private  Fragment chooseBetweenDiferentIncidences(String incidenceType){
        switch (incidenceType) {
            case "INC_BIC":
                return new InBicycleFragment();
            case "INC_STA":
                return new InStationProblemFragment();
            case "INC_UNREC":
                return new InNotRecBikeFragmentMain();
            default:
                return new IncidenceMainFragment();
        }
    }

    /**
     * Keep a reference to the shown progress dialog
     */
    private void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    private void hideDialog() {
        // Clearing the flag keeps a later showProgressDialog call from reopening the dialog until
        // it is set again.
        shouldShowProgress = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void setCallback(ShowDialogCallback showDialogCallback) {
        // Replaces the callback that both listeners and onPostExecute use to show dialogs.
        this.showDialogCallback = showDialogCallback;
    }

    /***********
     * Firebase
     ************/

    /**
     * This function sends the track to firebase.
     * @param response server response to the incidence request
     * @param typeIncidence type of the reported incidence
     */

    private void sendTrackToFirebase(JSONObject response, String typeIncidence) {
        // A reply with isProblemReported true is tracked as OK, or as already blocked for a card
        // that was not newly blocked; false sends no track; a missing key is tracked through
        // getError.
        try {
            // Error controlled by Ecobici
            if (response.has("isProblemReported")) {
                //Success
                if (response.getBoolean("isProblemReported")) {
                    String nameOfTrack = contextRef.get().getString(R.string.track_report_ok_response);
                    if(typeIncidence.equals("INC_BLOCK_CARD") && !response.getBoolean("isBlocked")){
                        nameOfTrack = contextRef.get().getString(R.string.track_report_already_blocked_response);
                    }
                    FirebaseAnalyticsCrashlytics.sendContentToFirebase(contextRef.get(), nameOfTrack, typeIncidence);
                }
            }else { //Error not controlled that not has "isProblemReported"
                String nameOfTrack = getError(response);
                FirebaseAnalyticsCrashlytics.sendContentToFirebase(contextRef.get(), nameOfTrack, typeIncidence);
            }

        } catch (JSONException e) {

            try {

                //Error not controlled that not has "isProblemReported" un summary
                String errorString = response.getString("errors");
                FirebaseAnalyticsCrashlytics.sendContentToFirebase(contextRef.get(), errorString, typeIncidence);
            } catch (Exception e2) {

                //Other Errors
                if(response.toString().length() < 35){
                    FirebaseAnalyticsCrashlytics.sendContentToFirebase(contextRef.get(), response.toString()+"...", typeIncidence);
                }else{
                    FirebaseAnalyticsCrashlytics.sendContentToFirebase(contextRef.get(), response.toString().substring(0, 35)+"...", typeIncidence);
                }
            }
        }
    }

    /**
     * Starts from the generic error track name and refines it from errors.general[0].code.
     */
    private String getError(JSONObject response){
        String nameOfTrack = contextRef.get().getString(R.string.track_report_generic_error_response);
        try {
            JSONObject body = (JSONObject) response.getJSONObject("errors");
            JSONArray errors = (JSONArray) body.getJSONArray("general");
            JSONObject error = new JSONObject(errors.getString(0));
            String code = error.getString("code");
            // This code gets its own bike-on-ride track; any other code is appended, giving the
            // generic name, ": " and the code, and any parse failure keeps the plain generic name.
            if(code.equals("BLOCKING_ACCESS_MODE_ERROR__3003")){
                nameOfTrack = contextRef.get().getString(R.string.track_report_bike_on_ride_response);
            }else{
                nameOfTrack = nameOfTrack + ": " + code;
            }

        } catch (Exception e) {
            Log.d("Exception: ", "FlavourIncidenceTask/getError"+e);
        }
        return nameOfTrack;

    }


    /**
     * OAuth password grant against host plus token path, with client credentials from ConfigUtil
     * and parameters in the request body.
     */
    private void makeLoginRequest(String username, String password) throws OAuthSystemException, OAuthProblemException {
        OAuthClientRequest request = OAuthClientRequest.tokenLocation(configUtil.getHOST() + configUtil.getUSER_REQUEST_TOKEN())
                .setGrantType(GrantType.PASSWORD)
                .setClientId(configUtil.getCLIENT_ID())
                .setClientSecret(configUtil.getCLIENT_SECRET())
                .setUsername(username)
                .setPassword(password)
                .buildBodyMessage();

        // The call blocks on the network, which is why it is reached only from doInBackground.
        OAuthClient client = new OAuthClient(new URLConnectionClient());
        response = client.accessToken(request);
        // Assigned only after accessToken returns, so a thrown login failure leaves token null.
        token = response.getAccessToken();
        // Tracks a successful login, using the same track name as sendLoginTrackToFirebase.
        FirebaseAnalyticsCrashlytics.sendContentToFirebase(contextRef.get(), contextRef.get().getString(R.string.track_login_successful), contextRef.get().getString(R.string.track_content_login));

        Log.d(TAG, "URL --> " + request.getLocationUri());
        Log.d(TAG, "URL response received");
    }


    private void sendLoginTrackToFirebase() {
        // Tracks a successful login under the login content category.
        FirebaseAnalyticsCrashlytics.sendContentToFirebase(contextRef.get(), contextRef.get().getString(R.string.track_login_successful), contextRef.get().getString(R.string.track_content_login));
    }


    private void sendRegisterDeviceIfLoginIsCorrect() {
        // Starts device registration for push notifications once login succeeded.
        PushNotificationsUtils.startRegisterDeviceTask(contextRef.get());
    }


    private void saveLoginDataIntoSharedPreferences(OAuthJSONAccessTokenResponse response) {
        // Stores the login response's token variables through TokenUtils.
        TokenUtils.saveUserTokenVariablesInSharedPreferences(contextRef.get(), response, TAG);
    }


    private void sendUnregisterDeviceTask() {
        // Starts device unregistration as part of logout.
        PushNotificationsUtils.startUnregisterDeviceTask(contextRef.get());
    }


    private void letPushNotificationsAppear() {
        // Turns the messaging instance on so push notifications are shown after login.
        FMCManagement.activateFMCInstance(true);
    }


    private void avoidPushNotificationsAppear() {
        // Turns the messaging instance off so push notifications stop after logout.
        FMCManagement.activateFMCInstance(false);
    }


}
