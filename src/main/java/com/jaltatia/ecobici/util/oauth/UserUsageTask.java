/*
 * Logs a user in with an OAuth password grant, or reuses a stored token, off the main thread. It
 * then fetches the usage history and the invoice history through Volley and opens a usage fragment
 * with both responses. onPreExecute shows a wait dialog, and doInBackground returns the token or
 * null. When the token is non-null, onPostExecute starts the usage request; its success handler
 * starts the invoice request, and that one's success handler builds the fragment. The shared
 * bundle collects both responses along this chain, and the dialog is dismissed either when no
 * token is obtained or when the fragment is handed to the activity callback.
 */
package com.jaltatia.ecobici.util.oauth;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.fragment.UserUsageFragment;
import com.jaltatia.ecobici.task.ShowProgressDialogInterface;
import com.jaltatia.ecobici.util.ConfigUtil;
import com.jaltatia.ecobici.util.Firebase.FirebaseAnalyticsCrashlytics;
import com.jaltatia.ecobici.util.Firebase.PushNotifications.FMCManagement;
import com.jaltatia.ecobici.util.Firebase.PushNotifications.PushNotificationsUtils;
import com.jaltatia.ecobici.util.MainActivityCallbacks;
import com.jaltatia.ecobici.util.SharedPreferencesUtils;
import com.jaltatia.ecobici.util.ShowDialogCallback;
import com.jaltatia.ecobici.util.TokenUtils;

import java.lang.ref.WeakReference;

import org.apache.amber.oauth2.client.OAuthClient;
import org.apache.amber.oauth2.client.URLConnectionClient;
import org.apache.amber.oauth2.client.request.OAuthClientRequest;
import org.apache.amber.oauth2.client.response.OAuthJSONAccessTokenResponse;
import org.apache.amber.oauth2.common.exception.OAuthProblemException;
import org.apache.amber.oauth2.common.exception.OAuthSystemException;
import org.apache.amber.oauth2.common.message.types.GrantType;

/**
 * The two String params are the username and the password, and the String result is the access
 * token or null.
 */
public class UserUsageTask extends AsyncTask<String, String, String> implements ShowProgressDialogInterface {

    private final String TAG = UserUsageTask.class.getSimpleName();
    /**
     * USAGE and INVOICE match the literal case labels 1 and 2 in getURL.
     */
    private final int USAGE = 1;
    private final int INVOICE = 2;
    /**
     * Held weakly, so every use goes through get() rather than a strong reference.
     */
    private WeakReference<Context> contextRef;
    private ConfigUtil configUtil;
    /**
     * Set by makeLoginRequest and read afterwards by saveLoginDataIntoSharedPreferences.
     */
    private OAuthJSONAccessTokenResponse response;
    private ProgressDialog progressDialog;
    /**
     * Gates showProgressDialog; it is set true in onPreExecute and cleared by hideDialog.
     */
    private boolean shouldShowProgress = false;
    /**
     * Stays null unless a usable stored token is found or a login succeeds; doInBackground returns
     * it.
     */
    private String token = null;
    private ShowDialogCallback showDialogCallback;
    private RequestQueue queue;
    /**
     * Receives "usageResponse" and then "invoiceResponse", and becomes the fragment's arguments.
     */
    private Bundle bundle;
    protected FragmentManager fragmentManager;

    /**
     * Contructor
     */
    public UserUsageTask(Context context, ShowDialogCallback showDialogCallback, FragmentManager fragmentManager) {

        this.contextRef = new WeakReference<>(context);
        this.configUtil = new ConfigUtil(context.getApplicationContext());
        this.queue = Volley.newRequestQueue(context);
        this.bundle = new Bundle();
        this.fragmentManager = fragmentManager;
        this.showDialogCallback = showDialogCallback;
    }

    @Override
    protected void onPreExecute() {
        // The flag must be set first, or showProgressDialog shows nothing.
        shouldShowProgress = true;
        showProgressDialog();
    }

    @Override
    protected String doInBackground(String... params) {

        // params must hold at least two elements, or indexing throws.
        String username = params[0];
        String password = params[1];

        // Skips the network login when the user is already logged in or either credential is
        // empty. For example, a logged-out user with username "" gets a null token, and
        // onPostExecute then only hides the dialog.
        if (SharedPreferencesUtils.getUserIsLogged(this.contextRef.get()) || ("".equals(username) || "".equals(password))) {

           if (SharedPreferencesUtils.getUserIsLogged(this.contextRef.get())) {
               Log.d(TAG,"***UserUsageTask check if user token is be used or need a refresh ");
               // The stored token is reused only when TokenUtils reports it usable; otherwise
               // token stays null.
               boolean canBeUsedUserToken = TokenUtils.canUseUserToken(this.contextRef.get());
               if (canBeUsedUserToken) {
                   this.token = SharedPreferencesUtils.getUserAccessToken(this.contextRef.get());
               }
           }

        } else {

            // Order matters here: makeLoginRequest fills response and token, and the later steps
            // rely on them. An OAuth exception skips all of the remaining steps.
            try {

                this.makeLoginRequest(username, password);
                this.saveLoginDataIntoSharedPreferences(response);
                this.sendLoginTrackToFirebase();
                this.letPushNotificationsAppear();
                this.sendRegisterDeviceIfLoginIsCorrect();

            } catch (OAuthSystemException e) {
                e.printStackTrace();
            } catch (OAuthProblemException e) {
                e.printStackTrace();
            }

            if (this.token != null) {
                this.saveLoginDataIntoSharedPreferences(response);
            }
        }

        // Delivered to onPostExecute on the main thread.
        return this.token;
    }

    @Override
    protected void onPostExecute(String accessToken) {
        // The dialog stays up on success until callFragment hides it after both requests finish.
        if (accessToken != null) {
            openFragmentHistory();
            Log.d("Token", "Access Token retrieved");
        } else {
            hideDialog();
            Log.d("Token", "No access token retrieved:");
        }
    }

    /**
     * Obtain url according case
     *
     * @param caseUrl
     * @return String
     */
    private String getURL(int caseUrl) {

        // A local ConfigUtil that shadows the field, built from the current context.
        ConfigUtil configUtil = new ConfigUtil(this.contextRef.get());

        Log.d(TAG,"***UserUsageTask check if user token can be used or refresh");
        boolean canBeUsedUserToken = TokenUtils.canUseUserToken(this.contextRef.get());
        // Stays empty when the token is not usable or caseUrl is neither 1 nor 2.
        String url = "";

        if (canBeUsedUserToken) {
            String accesToken = SharedPreferencesUtils.getUserAccessToken(this.contextRef.get());
            // For example, caseUrl 1 yields the usage URL plus "?access_token=" plus the stored
            // token.
            switch (caseUrl) {
                // USAGE
                case 1:
                    url = configUtil.getURL_USR_USAGE() + "?access_token=" + accesToken;
                    break;
                // INVOICE
                case 2:
                    url = configUtil.getURL_USR_INVOICE() + "?access_token=" + accesToken;
                    break;
                default:
                    break;
            }
            // Log the URL without its query, which holds the access token
            Log.d("URL -> ", url.split("\\?")[0]);
        }
        return url;
    }


    /**
     * Call for info to generate the activity history
     */
    public void openFragmentHistory() {

        try {

            // Usage is requested first; the invoice request is queued only from this request's
            // success handler.
            String url = this.getURL(this.USAGE);

            StringRequest stringRequest = new StringRequest

            (Request.Method.GET, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    // Volley delivers this callback on the main thread, so the bundle is touched
                    // there.
                    Log.d("calls", "Response Activity History (Usage)" + response);

                    //Send as param the Response to fragment loaded
                    bundle.putString("usageResponse", response);

                    //Load Invoice Call
                    loadInvoiceHistory();
                }

                //Error Handler
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "Error on load Usage History Call: " + error.toString());
                }
            });

            //Set a retry policy (Timeout if not response after 30 seconds)
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
            // The policy allows a 30000 ms timeout, one retry and a backoff multiplier of 1.0, so
            // the retry's timeout grows to 30000 + 30000 = 60000 ms.
            queue.add(stringRequest);

        } catch (Exception ex) {
            // This only covers failures while building or queueing the request; network errors go
            // to the ErrorListener.
            Log.e(TAG, "Error on load Usage History: " + ex.toString());
        }
    }

    /**
     * Call for info to generate the invoice history
     */
    public void loadInvoiceHistory() {

        try {

            // Reached only after a successful usage response, so the bundle already holds
            // "usageResponse".
            String url = this.getURL(this.INVOICE);

            StringRequest stringRequest = new StringRequest
                    (Request.Method.GET, url, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            Log.d("calls", "Response Invoice History" + response);

                            //Send as param the Response to fragment loaded
                            bundle.putString("invoiceResponse", response);

                            //FRAGMENT
                            Fragment fragment = new UserUsageFragment();

                            // The same bundle instance carries both responses into the fragment.
                            fragment.setArguments(bundle);

                            callFragment(fragment);
                        }

                        //Error Handler
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "Error on load Invoice History Call: " + error.toString());
                }
            });

            //Set a retry policy (Timeout if not response after 30 seconds)
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
            // Uses the same 30000 ms timeout, single retry and 1.0 multiplier as the usage
            // request.
            queue.add(stringRequest);

        } catch (Exception ex) {
            Log.e(TAG, "Error on load Invoice History: " + ex.toString());
        }
    }

    /**
     * Call for a new fragment
     *
     * @param fragment
     */
    private void callFragment(Fragment fragment) {

        // Invoke the fragment
        if (fragment != null) {

            // The fragment is shown and the dialog hidden only when the callback is a
            // MainActivityCallbacks; otherwise nothing happens.
            if (this.showDialogCallback instanceof MainActivityCallbacks) {

                MainActivityCallbacks mainActivityCallbacks = (MainActivityCallbacks) this.showDialogCallback;
                mainActivityCallbacks.replaceFragmentAndSetTitle(fragment, R.string.usage_history);

                hideDialog();
            }
        }
    }

    /**
     * Method to show a dialog with wait message
     */
    @Override
    public void showProgressDialog() {

        if (shouldShowProgress) {

            // Uses the context from the weak reference both as the dialog host and to read the
            // wait message.
            ProgressDialog pd = ProgressDialog.show(contextRef.get(), null, this.contextRef.get().getResources().getString
                    (R.string.dialog_login_wait));

            // Not cancelable, so the user cannot dismiss it while the requests are running.
            pd.setCancelable(false);

            setProgressDialog(pd);
        }
    }

    /**
     * Method to hide the dialog
     */
    private void hideDialog() {
        // Clearing the flag makes any later showProgressDialog call a no-op.
        this.shouldShowProgress = false;
        // The dialog may never have been created or may already be closed.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Mehtod for set the progress dialog
     *
     * @param progressDialog
     */
    private void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    /**
     * Sets the callback
     *
     * @param callback
     */
    @Override
    public void setCallback(ShowDialogCallback callback) {
        // Replaces the callback that callFragment checks; one that is not a MainActivityCallbacks
        // means the fragment is never shown.
        this.showDialogCallback = callback;
    }

    //region LOGIN ----------------------> Shared

    /**
     * Make petition to server and creates a response with de token, if the call has a succesful result
     *
     * @param username
     * @param password
     * @throws OAuthSystemException
     * @throws OAuthProblemException
     */
    private void makeLoginRequest(String username, String password) throws OAuthSystemException, OAuthProblemException {

        OAuthClient oAuthClient;
        // Password grant: the client id, client secret, username and password go in the request
        // body, sent to HOST plus the token path.
        OAuthClientRequest request = OAuthClientRequest.tokenLocation(this.configUtil.getHOST() + this.configUtil.getUSER_REQUEST_TOKEN())
                .setGrantType(GrantType.PASSWORD)
                .setClientId(this.configUtil.getCLIENT_ID())
                .setClientSecret(this.configUtil.getCLIENT_SECRET())
                .setUsername(username)
                .setPassword(password)
                .buildBodyMessage();

        //Response with JSON
        oAuthClient = new OAuthClient(new URLConnectionClient());
        // Throws OAuthProblemException on an error response, in which case token is never
        // assigned.
        response = oAuthClient.accessToken(request);
        //Token
        token = response.getAccessToken();
        //Trace Tag for Firebase --> Track Login successful
        FirebaseAnalyticsCrashlytics.sendContentToFirebase(this.contextRef.get(), this.contextRef.get().getString(R.string.track_login_successful), this.contextRef.get().getString(R.string.track_content_login));

        // Logs only the endpoint URI, not the body with its credentials.
        Log.d(TAG, "URL --> " + request.getLocationUri());
    }

    /**
     * Save the token and others shared preferences at the app
     *
     * @param oAuthResponse
     */
    private void saveLoginDataIntoSharedPreferences(OAuthJSONAccessTokenResponse oAuthResponse) {
        // Delegates storage of the token fields from the OAuth response to TokenUtils, tagged with
        // this class's name.
        TokenUtils.saveUserTokenVariablesInSharedPreferences(this.contextRef.get(), oAuthResponse, TAG);
    }

    /**
     * Send the successful login trace to Firebase.
     */
    private void sendLoginTrackToFirebase() {
        // Sends the login-success event with the login content tag.
        FirebaseAnalyticsCrashlytics.sendContentToFirebase(this.contextRef.get(), this.contextRef.get().getString(R.string.track_login_successful), this.contextRef.get().getString(R.string.track_content_login));
    }

    /**
     * Send device register if the login is correct.
     */
    private void sendRegisterDeviceIfLoginIsCorrect() {
        // Starts the device registration task using the current context.
        PushNotificationsUtils.startRegisterDeviceTask(this.contextRef.get());
    }

    /**
     * Activate the push notifications for a new login.
     */
    private void letPushNotificationsAppear() {
        // Passes true to re-enable the push messaging instance after a new login.
        FMCManagement.activateFMCInstance(true);
    }
    //endregion LOGIN ----------------------> Shared
}
