/*
 * Keeps two kinds of OAuth access token in shared preferences: an app-level client-credentials
 * token fetched by an HTTP request and read from a JSON reply, and a user token renewed with the
 * refresh_token grant through the Amber OAuth client. Each token is stored with its expires_in in
 * seconds and the epoch-millisecond time it was saved. The validate methods compare the elapsed
 * time with that lifetime and fetch a new token when it is stale. canUseUserToken decides whether
 * the user token may be used and refreshes it when stale. If the server rejects the refresh token,
 * the user session is erased, a push unregister is flagged and a client-credentials token is
 * requested instead.
 */
package com.jaltatia.ecobici.util;

import android.content.Context;
import android.util.Log;

import com.jaltatia.ecobici.util.Firebase.FirebaseAnalyticsCrashlytics;

import java.util.Calendar;

import org.apache.amber.oauth2.client.OAuthClient;
import org.apache.amber.oauth2.client.URLConnectionClient;
import org.apache.amber.oauth2.client.request.OAuthClientRequest;
import org.apache.amber.oauth2.client.response.OAuthJSONAccessTokenResponse;
import org.apache.amber.oauth2.common.exception.OAuthProblemException;
import org.apache.amber.oauth2.common.exception.OAuthSystemException;
import org.apache.amber.oauth2.common.message.types.GrantType;
import org.json.JSONObject;

public class TokenUtils {

    private static final String TAG = TokenUtils.class.getName();
    /**
     * Static flag shared by all callers, set by canUseUserToken and cleared by
     * refreshTokenInvalid; canUseUserToken returns it, so an exception thrown before it is
     * reassigned returns the previous call's value.
     */
    private static boolean useUserToken = false;

    /**
     * Returns the stored client token, requesting a new one first when none is stored or it has
     * expired; because request failures are swallowed, the result can still be the empty or stale
     * value that was stored before.
     */
    public static String validateClientCredentialsToken(Context context){

        Log.d(TAG,"validateClientCredentialsToken");

        String clientCredentialToken = "";

        clientCredentialToken = SharedPreferencesUtils.getClientCredentialsAccesToken(context);

        Log.d(TAG,"***validateClientCredentialsToken ");

        if (clientCredentialToken.equals("")) {
            Log.d(TAG,"***validateClientCredentialsToken token es `` request token");
            requestClientCredentialsToken(context);
            // The request method returns nothing and only writes preferences, so the new token has
            // to be read back from there.
            clientCredentialToken = SharedPreferencesUtils.getClientCredentialsAccesToken(context);
        }
        else {
            // True means the time elapsed since the last save is greater than the stored lifetime.
            if (validateCreditCredentialsTokenTime(context)){
                Log.d(TAG,"***validateClientCredentialsToken token caducado request token");
                requestClientCredentialsToken(context);
                clientCredentialToken = SharedPreferencesUtils.getClientCredentialsAccesToken(context);
            }
            else {
                Log.d(TAG,"***validateClientCredentialsToken usar mismo token, no está caducado");
            }
        }

        return clientCredentialToken;
    }

    /**
     * Expects a JSON reply with access_token and expires_in, and saves the token, the lifetime and
     * the current time in that order; any exception is only logged, so a failure after the first
     * save leaves the new token paired with the old lifetime and time.
     */
    public static void requestClientCredentialsToken(final Context context){

        Log.d(TAG, "***requestClientCredentialsToken");

        ConfigUtil configUtil = new ConfigUtil(context.getApplicationContext());
        String urlTokenClientCredentials = configUtil.getURL_CLIENT_CREDENTIALS_REQ_TOK();

        HTTPDataHandler httpDataHandler = new HTTPDataHandler();

        Log.d(TAG, "***refresh client credential token");
        // hideToken keeps token values out of the log, showing only whether one is null, empty or
        // present.
        Log.d(TAG, "***before access_token -> " + hideToken(SharedPreferencesUtils.getClientCredentialsAccesToken(context)));
        Log.d(TAG, "***before expires_in -> " + SharedPreferencesUtils.getClientCredentialsExpiresIn(context));
        Log.d(TAG, "***before refresh time -> " + SharedPreferencesUtils.getClientCredentialsRefreshTime(context));

        try {

            Log.d("URL", "-> " + urlTokenClientCredentials);

            String response = httpDataHandler.getHTTPData(urlTokenClientCredentials);
            JSONObject jsonObject = new JSONObject(response);

            // optInt yields 0 when the field is missing, so this log line cannot throw; the getInt
            // below does.
            Log.d("URL response", "-> expires_in " + jsonObject.optInt("expires_in"));

            SharedPreferencesUtils.saveClientCredentialsAccesToken(context,jsonObject.getString("access_token"));
            SharedPreferencesUtils.saveClientCredentialsExpiresIn(context,jsonObject.getInt("expires_in"));
            // The time is taken after the reply arrives, so expiry is measured from receipt, not
            // from the request.
            SharedPreferencesUtils.saveClientCredentialsRefreshTime(context,(Calendar.getInstance().getTimeInMillis()));


            Log.d(TAG, "***after access_token -> " + hideToken(SharedPreferencesUtils.getClientCredentialsAccesToken(context)));
            Log.d(TAG, "***after expires_in -> " + SharedPreferencesUtils.getClientCredentialsExpiresIn(context));
            Log.d(TAG, "***after refresh time -> " + SharedPreferencesUtils.getClientCredentialsRefreshTime(context));

        } catch (Exception e) {
            Log.e(TAG, "Unable to request : " + e.getMessage());
        }

    }


    /**
     * Example: expires_in 3600 becomes 3,600,000 ms; saved at 1,000,000 and checked at 4,700,000,
     * the difference 3,700,000 is greater, so it returns true. An exact match returns false
     * because the test is strict.
     */
    public static boolean  validateCreditCredentialsTokenTime(Context context){

        Log.d(TAG,"***validateClientCredentialsTokenTime ");

        Log.d(TAG,"validateCreditCredentialsTokenTime");

        boolean isRefreshTokenNeeded = false;

        long expiresIn = SharedPreferencesUtils.getClientCredentialsExpiresIn(context) * 1000;
        long refResfreshTime = SharedPreferencesUtils.getClientCredentialsRefreshTime(context);
        Calendar cal = Calendar.getInstance();
        long afterRefresh = cal.getTimeInMillis();

        Log.d(TAG,"***validateClientCredentialsTokenTime expires in ->" + expiresIn);
        Log.d(TAG,"***validateClientCredentialsTokenTime resta ->" + (afterRefresh - refResfreshTime));

        if ((afterRefresh - refResfreshTime) > expiresIn){
            Log.d(TAG,"***validateClientCredentialsTokenTime need refresh");
            isRefreshTokenNeeded = true;
        }

        return isRefreshTokenNeeded;
    }

    /**
     * A logged user with a null or empty token is logged out and gets false. Otherwise the result
     * is true and the token is refreshed when stale. If that refresh hits an invalid or expired
     * refresh token, refreshTokenInvalid resets the flag, so false is returned.
     */
    public static boolean canUseUserToken(Context context){

        try {

            if (SharedPreferencesUtils.getUserIsLogged(context)){

                Log.d(TAG,"***canUseUserToken el usurio está logged");


                // The null test comes first so equals is never called on null.
                if ((SharedPreferencesUtils.getUserAccessToken(context) == null ) || (SharedPreferencesUtils.getUserAccessToken(context).equals(""))) {
                    Log.d(TAG,"***user token is null or empty value -> " + SharedPreferencesUtils.getUserAccessToken(context));
                    Log.d(TAG,"***set user is logged to false -> ");
                    eraseUserTokenPreferences(context);
                    useUserToken = false;
                }
                else {
                    Log.d(TAG,"***canUseUserToken el token no es null se puede usar el token de usuario");
                    // Set before the refresh so that refreshTokenInvalid, reached from inside the
                    // refresh, can turn it back to false.
                    useUserToken = true;

                    if (validateUserTokenTime(context)){
                        Log.d(TAG,"***canUseUserToken necesario refrescar token");
                        refreshUserToken(context);
                    }
                    else {
                        Log.d(TAG,"***canUseUserToken NO necesario refrescar token");
                    }
                }
            }
            else {
                useUserToken = false;
            }
        }
        catch (Exception e){
            // Exceptions are reported to Crashlytics rather than thrown.
            Log.e(TAG, e.toString());
            FirebaseAnalyticsCrashlytics.sendExceptionToCrashlytics(e);
        }

        return useUserToken;

    }

    /**
     * Same elapsed-time rule as the client token, using the user fields. After
     * eraseUserTokenPreferences both values are 0, so any current time gives true.
     */
    public static boolean  validateUserTokenTime(Context context){

        boolean refreshUserToken = false;

        Log.d(TAG,"***ValidateUserTokenTime");


        long expiresIn = SharedPreferencesUtils.getUserTimeExpiresIn(context) * 1000;
        long refResfreshTime = SharedPreferencesUtils.getUserRefreshTime(context);

        Calendar cal = Calendar.getInstance();
        long afterRefresh = cal.getTimeInMillis();

        Log.d(TAG,"***validateUserTokenTime expires in ->" + expiresIn);
        Log.d(TAG,"***validateUserTokenTime resta ->" + (afterRefresh - refResfreshTime));

        if ((afterRefresh - refResfreshTime) > expiresIn){
               refreshUserToken = true;
        }

        Log.d(TAG,"***refreshUserToken " + ((afterRefresh - refResfreshTime) > expiresIn));

        return refreshUserToken;
    }

    /**
     * Sends the refresh token with the client id and secret in the request body, to the host
     * joined with the user token path, and saves the new tokens on success. A system error is only
     * printed and leaves the stored tokens unchanged.
     */
    public static void refreshUserToken(Context context){

        String clientId = new ConfigUtil(context.getApplicationContext()).getCLIENT_ID();
        String clientSecret = new ConfigUtil(context.getApplicationContext()).getCLIENT_SECRET();
        String urlTokenUser = new ConfigUtil(context.getApplicationContext()).getHOST() + new ConfigUtil(context.getApplicationContext()).getUSER_REQUEST_TOKEN();

        try {

            OAuthClientRequest request = OAuthClientRequest.tokenLocation(urlTokenUser)
                    .setGrantType(GrantType.REFRESH_TOKEN)
                    .setClientId(clientId)
                    .setClientSecret(clientSecret)
                    .setRefreshToken(SharedPreferencesUtils.getUserRefreshToken(context))
                    .buildBodyMessage();

            OAuthClient client = new OAuthClient(new URLConnectionClient());

            OAuthJSONAccessTokenResponse response = client.accessToken(request);

            // Passes this class's TAG so the logged before/after values are attributed here.
            saveUserTokenVariablesInSharedPreferences(context,response,TAG);

            Log.d(TAG,"***calls: refresh user token url-> "+request);
            Log.d(TAG,"***calls: refresh user token response-> "+response);

            Log.d(TAG, "calls: refresh user token url-> " + request);
            Log.d(TAG, "calls: refresh user token response-> " + response);

        } catch (OAuthSystemException e) {
            e.printStackTrace();
        } catch (OAuthProblemException e) {
            e.printStackTrace();

            Log.d("tokens","EXPIRED REFRESH TOKEN");

            // Only these two exact, case-sensitive descriptions drop the user session; any other
            // problem leaves the stored user tokens as they were.
            if (e.getDescription().equals("Invalid refresh token") || e.getDescription().equals("Refresh token has expired")){
                refreshTokenInvalid(context);
            }
        }
    }

    /**
     * A null response changes nothing. Otherwise it stores both tokens, the lifetime and the save
     * time, and marks the user as logged in.
     */
    public static void saveUserTokenVariablesInSharedPreferences(Context context, OAuthJSONAccessTokenResponse oAuthJSONAccessTokenResponse,String TAG){

        if (oAuthJSONAccessTokenResponse != null){

            Log.d(TAG, "***refresh user token");
            Log.d(TAG, "***before access_token -> " + hideToken(SharedPreferencesUtils.getUserAccessToken(context)));
            Log.d(TAG, "***before expires_in -> " + SharedPreferencesUtils.getUserTimeExpiresIn(context));
            Log.d(TAG, "***before refresh_token -> " + hideToken(SharedPreferencesUtils.getUserRefreshToken(context)));
            Log.d(TAG, "***before refresh time -> " + SharedPreferencesUtils.getUserRefreshTime(context));
            Log.d(TAG, "***before is user logged -> " + SharedPreferencesUtils.getUserIsLogged(context));

            SharedPreferencesUtils.saveUserAccessToken(context,oAuthJSONAccessTokenResponse.getAccessToken());
            SharedPreferencesUtils.saveUserTimeExpiresIn(context,oAuthJSONAccessTokenResponse.getExpiresIn().intValue());
            SharedPreferencesUtils.saveUserRefreshToken(context,oAuthJSONAccessTokenResponse.getRefreshToken());
            SharedPreferencesUtils.saveUserRefreshTime(context,(Calendar.getInstance().getTimeInMillis()));
            SharedPreferencesUtils.saveIsUserLogged(context, true);
            // Keeps a second copy of the access token for the unregister call, separate from the
            // slot that eraseUserTokenPreferences blanks.
            SharedPreferencesUtils.setUserTokenSavedForUnregisterCall(context, oAuthJSONAccessTokenResponse.getAccessToken());

            Log.d(TAG, "***after access_token -> " + hideToken(SharedPreferencesUtils.getUserAccessToken(context)));
            Log.d(TAG, "***after expires_in -> " + SharedPreferencesUtils.getUserTimeExpiresIn(context));
            Log.d(TAG, "***after refresh_token -> " + hideToken(SharedPreferencesUtils.getUserRefreshToken(context)));
            Log.d(TAG, "***after refresh time -> " + SharedPreferencesUtils.getUserRefreshTime(context));
            Log.d(TAG, "***after is user logged -> " + SharedPreferencesUtils.getUserIsLogged(context));

        }
    }

    public static void eraseUserTokenPreferences(Context context){

        // The token is copied into the unregister slot before being blanked; in the other order
        // the slot would receive an empty string.
        SharedPreferencesUtils.setUserTokenSavedForUnregisterCall(context, SharedPreferencesUtils.getUserAccessToken(context));

        SharedPreferencesUtils.saveUserAccessToken(context, "");
        SharedPreferencesUtils.saveUserRefreshToken(context, "");
        SharedPreferencesUtils.saveUserRefreshTime(context, 0L);
        SharedPreferencesUtils.saveIsUserLogged(context, false);
        SharedPreferencesUtils.saveUserTimeExpiresIn(context, 0);

    }

    /**
     * Marks the push unregister as needed and erases the user data, which keeps the old token for
     * that unregister. It then records that the refresh token expired and stops user-token use.
     * Last, it fetches a client token so later calls still have an app-level token.
     */
    public static void refreshTokenInvalid(Context context){

        setPushNotificationsStatusToUnregisterRequestNeeded(context);

        eraseUserTokenPreferences(context);

        SharedPreferencesUtils.saveHasRefreshTokenExpired(context,true);

        useUserToken = false;

        requestClientCredentialsToken(context);

    }

    /**
     * Refreshes whichever token matches the logged-in flag without checking expiry, so it always
     * makes a network call.
     */
    public static void refreshToken(Context context) {

        if (SharedPreferencesUtils.getUserIsLogged(context))
            refreshUserToken(context);
        else
            requestClientCredentialsToken(context);
    }


    private static void setPushNotificationsStatusToUnregisterRequestNeeded(Context context){

        SharedPreferencesUtils.setPushUnegisterDeviceRequired(context);

    }

    // Evita escribir el valor de los tokens en el log
    private static String hideToken(String token){

        // A null token logs as "null", an empty one as an empty string, and any other as "***".
        if (token == null)
            return "null";

        return token.isEmpty() ? "" : "***";
    }


}
