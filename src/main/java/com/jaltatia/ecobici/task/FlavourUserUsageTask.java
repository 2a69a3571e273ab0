/*
 * Logs the user in through an OAuth password grant when no login is stored, or reuses a stored
 * user token, then loads usage and invoice history and shows both in a UserUsageFragment.
 * doInBackground does the login and yields the token. onPostExecute starts a chain of two Volley
 * GET requests, and the invoice request is only sent once the usage request succeeds. Both
 * responses collect in one shared Bundle, which becomes the fragment's arguments. A progress
 * dialog opened in onPreExecute is dismissed by hideDialog when the fragment is shown, when login
 * fails, or when no token is obtained.
 */
package com.jaltatia.ecobici.task;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.jaltatia.ecobici.fragment.LoginScreenFragment;
import com.jaltatia.ecobici.fragment.UserUsageFragment;
import com.jaltatia.ecobici.util.ConfigUtil;
import com.jaltatia.ecobici.util.Firebase.FirebaseAnalyticsCrashlytics;
import com.jaltatia.ecobici.util.Firebase.PushNotifications.FMCManagement;
import com.jaltatia.ecobici.util.Firebase.PushNotifications.PushNotificationsUtils;
import com.jaltatia.ecobici.util.MainActivityCallbacks;
import com.jaltatia.ecobici.util.SharedPreferencesUtils;
import com.jaltatia.ecobici.util.ShowDialogCallback;
import com.jaltatia.ecobici.util.TokenUtils;
import com.jaltatia.ecobici.util.oauth.UserUsageTask;

import java.lang.ref.WeakReference;

import org.apache.amber.oauth2.client.OAuthClient;
import org.apache.amber.oauth2.client.URLConnectionClient;
import org.apache.amber.oauth2.client.request.OAuthClientRequest;
import org.apache.amber.oauth2.client.response.OAuthJSONAccessTokenResponse;
import org.apache.amber.oauth2.common.exception.OAuthProblemException;
import org.apache.amber.oauth2.common.exception.OAuthSystemException;
import org.apache.amber.oauth2.common.message.types.GrantType;

public class FlavourUserUsageTask extends UserUsageTask {

    /**
     * Uses the superclass's simple name, so this class logs under the UserUsageTask tag.
     */
    private final String TAG = UserUsageTask.class.getSimpleName();
    private ConfigUtil configUtil;
    private ProgressDialog progressDialog;
    private RequestQueue queue;
    /**
     * Last OAuth token response, set by makeLoginRequest and later read when the token variables
     * are persisted.
     */
    private OAuthJSONAccessTokenResponse response;
    /**
     * Stays null unless a login succeeds or a stored token may be used; doInBackground returns it
     * as the task result.
     */
    private String token;
    /**
     * Holds the context weakly, so the task does not keep it alive on its own.
     */
    private WeakReference<Context> contextRef;
    private ShowDialogCallback showDialogCallback;
    private FragmentManager fragmentManager;
    /**
     * Shared across both request callbacks: "usageResponse" is added first, then
     * "invoiceResponse", before the bundle is handed to the fragment.
     */
    private Bundle bundle;
    /**
     * USAGE and INVOICE only select which endpoint getURL builds.
     */
    private final int USAGE = 1;
    private final int INVOICE = 2;
    /**
     * Gates showProgressDialog; hideDialog clears it, so a later showProgressDialog call opens
     * nothing.
     */
    private boolean shouldShowProgress = false;


    /**
     * Creates the task that logs in the user if needed and loads the usage and invoice history.
     *
     * @param context            The context of the application package implementing this class.
     * @param showDialogCallback Used to show a dialog.
     * @param fragmentManager    Used to commit the replacement of fragment that will be shown.
     */
    public FlavourUserUsageTask(Context context, ShowDialogCallback showDialogCallback, FragmentManager fragmentManager) {
        super(context, showDialogCallback, fragmentManager);
        token = null;
        contextRef = new WeakReference<>(context);
        configUtil = new ConfigUtil(context.getApplicationContext());
        queue = Volley.newRequestQueue(context);
        bundle = new Bundle();
        this.showDialogCallback = showDialogCallback;
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected void onPreExecute() {
        // Must be set before showProgressDialog, which does nothing while the flag is false.
        shouldShowProgress = true;
        showProgressDialog();
    }

    @Override
    protected String doInBackground(String... params) {
        // params must hold the user at index 0 and the password at index 1; fewer than two
        // elements throws.
        String user = params[0];
        // If the user is not logged in and either field is empty, neither branch runs and the task
        // returns null.
        String password = params[1];

        // The user is not yet logged in.
        if (!SharedPreferencesUtils.getUserIsLogged(contextRef.get()) && !"".equals(user) && !"".equals(password)) {

            // makeLoginRequest sets response and token; the persisting, tracking and push steps
            // run only if it did not throw.
            try {
                makeLoginRequest(user, password);
                saveDataIntoSharedPreferences(response);
                sendLoginTrackToFirebase();
                letPushNotificationsAppear();
                sendRegisterDeviceIfLoginIsCorrect();

            } catch (OAuthSystemException e) {
                // On failure the token is still null, so onPostExecute only hides the dialog while
                // goBackToLogin shows the login screen. This branch reports the exception message.
                FirebaseAnalyticsCrashlytics.sendContentToFirebase(contextRef.get(), contextRef.get().getString(R.string.track_login_exception) + " " + e.getMessage(), contextRef.get().getString(R.string.track_content_login));
                e.printStackTrace();
                goBackToLogin();
            } catch (OAuthProblemException e) {
                // Same handling, but reports the OAuth problem description rather than the
                // message.
                FirebaseAnalyticsCrashlytics.sendContentToFirebase(contextRef.get(), contextRef.get().getString(R.string.track_login_exception) + " " + e.getDescription(), contextRef.get().getString(R.string.track_content_login));
                e.printStackTrace();
                goBackToLogin();
            }

            // token is non-null here only after a successful login, and the write goes through the
            // same TokenUtils call as saveDataIntoSharedPreferences.
            if (token != null)
                writeUserTokenPreferences(response);
        } else if (SharedPreferencesUtils.getUserIsLogged(contextRef.get())) {
            Log.d(TAG, "***UserUsageTask check if user token is be used or need a refresh ");

            // A stored token is returned only when TokenUtils allows it; otherwise token stays
            // null and no history is loaded.
            if (TokenUtils.canUseUserToken(contextRef.get()))
                token = SharedPreferencesUtils.getUserAccessToken(contextRef.get());
        }
        return token;
    }

    /**
     * Replaces the container with the login screen, flagged with IS_ERROR and TYPE_ACTION
     * "USER_USAGE", and adds the change to the back stack.
     */
    private void goBackToLogin() {
        Bundle bundleLogin = new Bundle();
        bundleLogin.putString("TYPE_ACTION","USER_USAGE");
        bundleLogin.putBoolean("IS_ERROR", true);
        // The dialog is dismissed before the screen changes, so it does not stay over the login
        // screen.
        hideDialog();
        LoginScreenFragment fragment = new LoginScreenFragment();
        fragment.setArguments(bundleLogin);
        fragmentManager.beginTransaction().addToBackStack(null).replace(R.id.container, fragment, "loginScreen").commit();
    }


    @Override
    protected void onPostExecute(String result) {

        // A non-null token starts the request chain; the dialog stays up until callFragment hides
        // it.
        if (result != null) {
            openFragmentHistory();
            Log.d("Token", "Access Token retrieved");
        } else {
            hideDialog();
            Log.d("Token", "No access token retrieved:");
        }
    }

    /**
     * Returns an empty string when TokenUtils rejects the stored token. Otherwise, for USAGE with
     * token "abc" it yields getURL_USR_USAGE() + "?access_token=abc".
     */
    private String getURL(final int TYPE) {
        ConfigUtil configUtil = new ConfigUtil(contextRef.get());
        String url = "";
        Log.d(TAG, "***UserUsageTask check if user token can be used or refresh");
        if (TokenUtils.canUseUserToken(contextRef.get())) {
            final String tokenTemp = SharedPreferencesUtils.getUserAccessToken(contextRef.get());
            if (TYPE == USAGE)
                url = configUtil.getURL_USR_USAGE() + "?access_token=" + tokenTemp;
            else if (TYPE == INVOICE)
                url = configUtil.getURL_USR_INVOICE() + "?access_token=" + tokenTemp;
            // Only the part before the query is logged, so the access token stays out of the log
            Log.d("URL -> ", url.split("\\?")[0]);
        }
        return url;
    }

    @Override
    public void openFragmentHistory() {
        try {
            // Usage is requested first; its success listener stores the body and only then calls
            // loadInvoiceHistory.
            String url = getURL(USAGE);
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("calls", "Response Activity History (Usage)" + response);
                    bundle.putString("usageResponse", response);
                    loadInvoiceHistory();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed usage call only logs, so no invoice request is made.
                    Log.e(TAG, "Error on load Usage History Call: " + error.toString());
                }
            });
            // 30000 ms timeout per attempt, with Volley's default retry count and backoff
            // multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(30000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(request);
        } catch (Exception e) {
            Log.e(TAG, "Error on load Usage History: " + e.toString());
        }

    }

    @Override
    public void loadInvoiceHistory() {
        try {
            String url = getURL(INVOICE);
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("calls", "Response Invoice History" + response);
                    bundle.putString("invoiceResponse", response);
                    // By now the bundle holds both responses, and the fragment receives them as
                    // arguments.
                    Fragment fragment = new UserUsageFragment();
                    fragment.setArguments(bundle);
                    callFragment(fragment);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "Error on load Invoice History Call: " + error.toString());
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(30000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(request);
        } catch (Exception e) {
            FirebaseAnalyticsCrashlytics.sendExceptionToCrashlytics(e);
            Log.e(TAG, "Error on load Invoice History: " + e.toString());
        }
    }

    private void callFragment(Fragment fragment) {
        // The fragment is shown, and the dialog hidden, only when the callback implements
        // MainActivityCallbacks.
        if (fragment != null && showDialogCallback instanceof MainActivityCallbacks) {
            ((MainActivityCallbacks) showDialogCallback).replaceFragmentAndSetTitle(fragment, R.string.usage_history);
            hideDialog();
        }
    }

    /**
     * Sets the user token variables in the application shared preferences.
     *
     * @param response The response sent by the server with the user information.
     */
    public void writeUserTokenPreferences(OAuthJSONAccessTokenResponse response) {
        TokenUtils.saveUserTokenVariablesInSharedPreferences(contextRef.get(), response, TAG);
    }

    @Override
    public void showProgressDialog() {
        if (shouldShowProgress) {
            // The dialog cannot be cancelled by the user, and it is stored so that hideDialog can
            // dismiss it.
            ProgressDialog dialog = ProgressDialog.show(contextRef.get(), null,
                    contextRef.get().getResources().getString(R.string.dialog_login_wait));
            dialog.setCancelable(false);
            setProgressDialog(dialog);
        }
    }

    private void hideDialog(){
        // Clearing the flag first keeps later showProgressDialog calls from reopening the dialog.
        shouldShowProgress = false;
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public void setCallback(ShowDialogCallback showDialogCallback) {
        // Replaces the callback that callFragment checks and uses to swap fragments.
        this.showDialogCallback = showDialogCallback;
    }

    /**
     * Makes the request to log in the user.
     *
     * @param user Username of the user.
     * @param pass Password of the user.
     */
    private void makeLoginRequest(String user, String pass) throws OAuthSystemException, OAuthProblemException {

        // Password grant with the configured client id and secret, with all parameters encoded in
        // the request body.
        OAuthClientRequest tokenRequest = OAuthClientRequest.tokenLocation(configUtil.getHOST() + configUtil.getUSER_REQUEST_TOKEN())
                .setGrantType(GrantType.PASSWORD)
                .setClientId(configUtil.getCLIENT_ID())
                .setClientSecret(configUtil.getCLIENT_SECRET())
                .setUsername(user)
                .setPassword(pass)
                .buildBodyMessage();
        // Only the token endpoint is logged; the body with the credentials is not.
        Log.d("tokenRequest", String.valueOf(tokenRequest.getLocationUri()));

        OAuthClient oAuthClient = new OAuthClient(new URLConnectionClient());
        // Throws on transport or OAuth errors, which leaves token unchanged.
        response = oAuthClient.accessToken(tokenRequest);

        token = response.getAccessToken();

        Log.d(TAG, "URL --> " + tokenRequest.getLocationUri());
        Log.d(TAG, "URL response --> received");
    }

    /**
     * Sends the information about the successful login to Analytics Firebase.
     */
    private void sendLoginTrackToFirebase() {
        FirebaseAnalyticsCrashlytics.sendContentToFirebase(contextRef.get(), contextRef.get().getString(R.string.track_login_successful), contextRef.get().getString(R.string.track_content_login));
    }

    /**
     * Persists the data given in the shared preferences to log in the user.
     *
     * @param response The response sent by the server with the user information.
     */
    private void saveDataIntoSharedPreferences(OAuthJSONAccessTokenResponse response) {
        // Persists the token variables from the login response, so a later run can take the
        // logged-in branch.
        TokenUtils.saveUserTokenVariablesInSharedPreferences(contextRef.get(), response, TAG);
    }

    private void sendRegisterDeviceIfLoginIsCorrect() {
        // Runs only after a successful login, after push notifications have been enabled.
        PushNotificationsUtils.startRegisterDeviceTask(contextRef.get());
    }

    private void letPushNotificationsAppear() {
        // Passes true to the FMCManagement instance once the user has logged in.
        FMCManagement.activateFMCInstance(true);
    }

}
