package com.jaltatia.ecobici.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.fragment.LoginScreenFragment;
import com.jaltatia.ecobici.util.ConfigUtil;
import com.jaltatia.ecobici.util.Firebase.FirebaseAnalyticsCrashlytics;
import com.jaltatia.ecobici.util.Firebase.PushNotifications.FMCManagement;
import com.jaltatia.ecobici.util.Firebase.PushNotifications.PushNotificationsUtils;
import com.jaltatia.ecobici.util.FlavourMenuNavigation;
import com.jaltatia.ecobici.util.SettingsPreferences;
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

// Provide class with 3 elements types (input, progress and results)
public class TaskLogin extends AsyncTask<String, String, String> implements ShowProgressDialogInterface {


    /**
     * Set by makeLoginRequest; remains null if the token request throws.
     */
    private OAuthJSONAccessTokenResponse response;
    // Flag to stop the progress dialog
    private boolean shouldShowProgress = false;
    private String token = null;
    private String TAG = "TaskLogin";
    private String nextScreen;
    private FragmentManager fragmentManager;
    private ShowDialogCallback showDialogCallback;
    private WeakReference<Context> contextRef;
    private ProgressDialog progressDialog;
    private ConfigUtil configUtil;


    public TaskLogin(Context context, ShowDialogCallback showDialogCallback, FragmentManager fm, String nextScreen) {
        this.contextRef = new WeakReference<Context>(context);
        this.configUtil = new ConfigUtil(context.getApplicationContext());

        this.nextScreen = nextScreen;
        this.showDialogCallback = showDialogCallback;
        this.fragmentManager = fm;
    }


    /**
     * Show the progressDialog
     */
    @Override
    protected void onPreExecute() {
        // to show the progressdialog when it is not logged in
        shouldShowProgress = true;
        // The flag is set first because showProgressDialog only shows the dialog while it is true.
        showProgressDialog();
    }

    @Override
    protected String doInBackground(String... args) {

        // args must hold the username and password in that order; with fewer than two elements,
        // the ArrayIndexOutOfBoundsException is not caught below.
        String username = args[0];
        String password = args[1];
        // The tokens are saved before the login is tracked and push notifications are activated,
        // and the register-device task is started last.
        try {
            makeLoginRequest(username, password);
            saveDataIntoSharedPreferences(response);
            sendLoginTrackToFirebase();
            letPushNotificationsAppear();
            // The stopper is set before the register-device task starts.
            SharedPreferencesUtils.setRegisterRequestOnGoingStopper(contextRef.get(), true);
            sendRegisterDeviceIfLoginIsCorrect();
        } catch (OAuthSystemException e) {
            FirebaseAnalyticsCrashlytics.sendContentToFirebase(contextRef.get(), contextRef.get().getString(R.string.track_login_exception) + " " + e.getMessage(), contextRef.get().getString(R.string.track_content_login));
            e.printStackTrace();
            goBackToLogin();
        } catch (OAuthProblemException e) {
            FirebaseAnalyticsCrashlytics.sendContentToFirebase(contextRef.get(), contextRef.get().getString(R.string.track_login_exception) + " " + e.getDescription(), contextRef.get().getString(R.string.track_content_login));
            e.printStackTrace();
            goBackToLogin();
        }

        if (token != null) {
            writeUserTokenPreferences(response);
        }

        // A null token makes onPostExecute return to the login screen.
        return token;
    }


    /**
     * Shows the progress Dialog
     */
    @Override
    public void showProgressDialog() {
        // False after hideDialog has run, so a late call shows nothing.
        if (shouldShowProgress) {
            progressDialog = ProgressDialog.show(contextRef.get(), null, contextRef.get().getResources().getString(R.string.dialog_login_wait));
            // The back button cannot dismiss it; only hideDialog does.
            progressDialog.setCancelable(false);
        }
    }


    /**
     * Sets the callback
     *
     * @param callback
     */
    @Override
    public void setCallback(ShowDialogCallback callback) {
        this.showDialogCallback = callback;
    }


    /**
     * Depending on the token response, it sends you to the next screen if you log in successfully
     * and if error, goes back to the login screen
     * @param token
     */
    @Override
    protected void onPostExecute(String token) {
        if (token != null) {
            goToSpecificScreen(contextRef.get());
        } else {
            goBackToLogin();
        }
    }


    /**
     * Once hidden the dialog, it calls to the respective method that builds this specific screen (main activity),
     * depending on the next screen variable value
     * @param context
     */
    private void goToSpecificScreen(Context context) {
        hideDialog();

        // Only "GOTOMAINACTIVITY" navigates; any other value just hides the dialog. A null
        // nextScreen throws a NullPointerException.
        switch (nextScreen) {
            case "GOTOMAINACTIVITY":
                displayView(context);
                break;
        }

    }


    /**
     * Generates the parameters for the POST, sends them on <code>OAuthClientRequest.tokenLocation</code>
     * and requests an Access Token
     *
     * @param username
     * @param password
     * @throws OAuthSystemException
     * @throws OAuthProblemException
     */
    private void makeLoginRequest(String username, String password) throws OAuthSystemException, OAuthProblemException {
        // OAuth2 password grant: the client credentials and the user's username and password are
        // sent in the form body.
        OAuthClientRequest tokenRequest = OAuthClientRequest
                .tokenLocation(configUtil.getHOST() + configUtil.getUSER_REQUEST_TOKEN())
                .setGrantType(GrantType.PASSWORD)
                .setClientId(configUtil.getCLIENT_ID())
                .setClientSecret(configUtil.getCLIENT_SECRET())
                .setUsername(username)
                .setPassword(password)
                .buildBodyMessage();

        // create OAuth client that uses a URLConnection http client under the hood
        OAuthClient oAuthClient = new OAuthClient(new URLConnectionClient());

        // Throws OAuthProblemException when the server answers with an OAuth error.
        response = oAuthClient.accessToken(tokenRequest);

        token = response.getAccessToken();

        Log.d(TAG, "URL --> " + tokenRequest.getLocationUri());

    }


    /**
     * Depending on the server's access token response, gets the currect variables and writes them in the SharedPreferences
     *
     * @param response
     */
    private void saveDataIntoSharedPreferences(OAuthJSONAccessTokenResponse response) {
        TokenUtils.saveUserTokenVariablesInSharedPreferences(contextRef.get(), response, TAG);
    }


    /**
     * send login successful tracking to Firebase
     */
    private void sendLoginTrackToFirebase() {
        FirebaseAnalyticsCrashlytics.sendContentToFirebase(contextRef.get(), contextRef.get().getString(R.string.track_login_successful), contextRef.get().getString(R.string.track_content_login));
    }


    /**
     * On login successful, activates the FCM instance so push notifications can appear
     */
    private void letPushNotificationsAppear() {
        FMCManagement.activateFMCInstance(true);
    }


    /**
     * If the user has logged in correctly, it calls the task to register the device's identifier to integrate the notifications
     */
    private void sendRegisterDeviceIfLoginIsCorrect() {
        PushNotificationsUtils.startRegisterDeviceTask(contextRef.get());
    }


    /**
     * Method to hide the dialog and go back to the login screen
     */
    private void goBackToLogin() {
        Bundle bundle = new Bundle();
        // Tells LoginScreenFragment which action was attempted and that it failed.
        bundle.putString("TYPE_ACTION", nextScreen);
        bundle.putBoolean("IS_ERROR", true);

        hideDialog();
        FragmentManager fragmentManager = this.fragmentManager;

        Fragment loginScreenFragment = new LoginScreenFragment();
        loginScreenFragment.setArguments(bundle);

        // Added to the back stack, so back returns to the previous fragment; the tag "loginScreen"
        // lets it be looked up later.
        fragmentManager.beginTransaction()
                       .addToBackStack(null)
                       .replace(R.id.container, loginScreenFragment, "loginScreen")
                       .commit();

    }


    /**
     * Method that hides the progress Dialog
     */
    private void hideDialog() {
        shouldShowProgress = false;
        // Covers both a dialog that was never shown and one already dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Writes the user token variables from the server's response in the SharedPreferences
     *
     * @param response Access and Refresh Token from the server
     */
    public void writeUserTokenPreferences(OAuthJSONAccessTokenResponse response) {
        TokenUtils.saveUserTokenVariablesInSharedPreferences(contextRef.get(), response, TAG);
    }


    /**
     * Shows the start-up screen chosen in the settings
     */
    private void displayView(Context context) {
        // update the screen
        LoginScreenFragment fragment = new LoginScreenFragment();
        // context must be an AppCompatActivity, otherwise the cast throws.
        FlavourMenuNavigation.displayFragment((AppCompatActivity) context, SettingsPreferences.getStartUpScreen(context), fragment, null);
    }


}
