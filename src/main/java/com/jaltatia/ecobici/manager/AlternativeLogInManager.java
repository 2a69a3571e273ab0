/*
 * Sends an incidence report to a bike or station endpoint without a user login, and validates the
 * phone and email fields of that form. The manager wraps a FragmentActivity that must also
 * implement TaskRetainerFragment.RunTask; runSendRequestAsyncTask hands that activity a
 * SendRequestAsyncTask together with the incidence type. The task shows a progress dialog, builds
 * the URL with a client-credentials token and queues a Volley request, then its onPostExecute pops
 * the back stack and calls onFinish, usually before the server answers. The Volley listeners later
 * show the result dialog through the shared ShowDialogCallback, log analytics, clear the progress
 * flag and dismiss the progress dialog.
 */
package com.jaltatia.ecobici.manager;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.task.CallbackSetterInterface;
import com.jaltatia.ecobici.task.ShowProgressDialogInterface;
import com.jaltatia.ecobici.task.TaskRetainerFragment;
import com.jaltatia.ecobici.util.ConfigUtilFlavor;
import com.jaltatia.ecobici.util.Firebase.FirebaseAnalyticsCrashlytics;
import com.jaltatia.ecobici.util.FlavourDialogUtils;
import com.jaltatia.ecobici.util.ShowDialogCallback;
import com.jaltatia.ecobici.util.TokenUtils;
import com.jaltatia.ecobici.util.UtilsMain;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlternativeLogInManager {

    /**
     * runSendRequestAsyncTask casts this to TaskRetainerFragment.RunTask, while isValidInputData
     * only uses it to read string resources.
     */
    private FragmentActivity mActivity;

    public AlternativeLogInManager(FragmentActivity activity) {
        setmActivity(activity);
    }

    /**
     * Method to handle the sending of incidence requests
     */
    public void runSendRequestAsyncTask(View v, JSONObject jsonObject, String typeIncidence) {
        // Both casts assume the activity implements TaskRetainerFragment.RunTask, otherwise a
        // ClassCastException is thrown here. The callback is fetched once and stored in the task,
        // where setCallback can replace it later; doInBackground expects the incidence type as
        // params[0].
        ShowDialogCallback showDialogCallback =
                ((TaskRetainerFragment.RunTask) getmActivity()).getShowDialogCallback();
        ((TaskRetainerFragment.RunTask) getmActivity()).runTaskWithString(new SendRequestAsyncTask(getmActivity(), v, jsonObject, showDialogCallback, ((TaskRetainerFragment.RunTask)getmActivity())), typeIncidence);
    }

    /**
     * Method to check if the fields contain valid data
     */
    public boolean isValidInputData(EditText vPhoneNumber, EditText vEmail) {

        // Checks run in order and stop at the first failure, so at most one kind of error is set
        // per call. Both fields empty after trimming marks both with the same message; the later
        // checks use the untrimmed text, so a whitespace-only email next to a filled phone fails
        // the email pattern.
        if (vPhoneNumber.getText()
                .toString()
                .trim()
                .equals("") && vEmail.getText()
                .toString()
                .trim()
                .equals("")) {
            vPhoneNumber.setError(getmActivity().getResources()
                    .getString(R.string.alternativeLogIn_emptyPhoneAndEmail));
            vEmail.setError(getmActivity().getResources()
                    .getString(R.string.alternativeLogIn_emptyPhoneAndEmail));
            return false;
        } else if (vPhoneNumber.getText() != null && vPhoneNumber.getText().toString().length() < 6
                && !Patterns.PHONE.matcher(vPhoneNumber.getText()).matches()
                && PhoneNumberUtils.isGlobalPhoneNumber(vPhoneNumber.getText().toString())) {
            // The phone error is set only when all three hold: fewer than 6 characters, no match
            // for Patterns.PHONE, and accepted by PhoneNumberUtils.isGlobalPhoneNumber.
            vPhoneNumber.setError(
                    getmActivity().getResources().getString(R.string.alternativeLogIn_enterValidPhoneNumber));
            return false;
        } else if (vEmail.getText() != null
                && vEmail.getText()
                .toString()
                .length() > 0
                && !Patterns.EMAIL_ADDRESS.matcher(vEmail.getText())
                .matches()) {
            // An email is checked only if something was typed, so an empty email next to a phone
            // that passed the check above returns true.
            vEmail.setError(
                    getmActivity().getResources().getString(R.string.alternativeLogIn_enterValidEmailAddress));
            return false;
        }
        // Reaching here means at least one field has text after trimming and neither field failed
        // its check.
        return true;
    }

    public FragmentActivity getmActivity() {
        return mActivity;
    }

    public void setmActivity(FragmentActivity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Tasks to send incidence requests
     */
    public static class SendRequestAsyncTask extends AsyncTask<String, String, String> implements CallbackSetterInterface<ShowDialogCallback>, ShowProgressDialogInterface {

        public static final String TAG = SendRequestAsyncTask.class.getName();
        /**
         * Holds an exception message only when building or queueing the request throws; the
         * server's answer never reaches it, because the listeners report through dialogs instead.
         */
        private String resp;
        private ProgressDialog progressDialog;
        /**
         * The activity and view are held weakly, and every use dereferences them with get() at
         * that moment, including inside the Volley listeners.
         */
        private WeakReference<FragmentActivity> fragmentActivityRef;
        private WeakReference<View> viewRef;
        private JSONObject incidence;
        /**
         * The listeners read this field when the response arrives, not when they are created, so a
         * callback passed to setCallback in between is the one used.
         */
        private ShowDialogCallback showDialogCallback;
        private TaskRetainerFragment.RunTask runTask;
        /**
         * Gates showProgressDialog: set in onPreExecute and cleared by either listener, so a call
         * to showProgressDialog after the server answered opens nothing.
         */
        private boolean shouldShowProgress = false;

        SendRequestAsyncTask(FragmentActivity fragmentActivity, View view, JSONObject incidence, ShowDialogCallback showDialogCallback, TaskRetainerFragment.RunTask runTask) {
            setFragmentActivityRef(new WeakReference<FragmentActivity>(fragmentActivity));
            setViewRef(new WeakReference<View>(view));
            this.incidence = incidence;
            this.showDialogCallback = showDialogCallback;
            this.runTask = runTask;
        }

        /**
         * Before starting the asynchronous task
         */
        @Override
        protected void onPreExecute() {
            Log.d(getClass().getSimpleName(), "Preparing to send request operation...");
            // The flag must be set first, since showProgressDialog does nothing while it is false.
            shouldShowProgress = true;
            Log.d("calls", "showProgress AlternativeLogin");
            showProgressDialog();
        }

        /**
         * Asynchronous task
         */
        @Override
        protected String doInBackground(String... params) {
            Log.d(getClass().getSimpleName(), "Sending request operation...");
            String typeIncidence = params[0];
            try {
                // sendIncidence only queues the request and returns; the HTTP call runs on
                // Volley's own threads, so this method finishes before any response arrives.
                sendIncidence(incidence, typeIncidence);
            } catch (Exception e) {
                e.printStackTrace();
                setResp(e.getMessage());
                Log.d("calls", "AlternativeLogin error, " + e.getMessage());
            }
            // Null unless an exception was caught above; onPostExecute ignores the result.
            return getResp();
        }

        /**
         * Once the tasks has finished
         */
        @Override
        protected void onPostExecute(String result) {

            Log.d(getClass().getSimpleName(), "Finishing request operation...");
            // Runs as soon as the request is queued, so the form is popped, the keyboard hidden
            // and onFinish called while the progress dialog is still open; the listeners close it
            // later.
            getFragmentActivityRef().get().getSupportFragmentManager().popBackStack();
            UtilsMain.hideKeyboard(getViewRef().get(), getFragmentActivityRef().get().getApplicationContext());
            runTask.onFinish();
        }

        /**
         * Enable progress dialog
         */
        @Override
        public void showProgressDialog() {
            if (shouldShowProgress) {
                // ProgressDialog.show creates and displays the dialog at once; the reference is
                // kept so the listeners can dismiss it.
                setProgressDialog(ProgressDialog.show(getFragmentActivityRef().get(), null,
                        getFragmentActivityRef().get().getResources()
                                .getString(R.string.dialog_login_wait)));
            }
        }

        /**
         * Method to send the incidence to the server of the selected flavor
         */
        private void sendIncidence(final JSONObject incidence, final String typeIncidence) {

            // 30 s initial timeout with one retry; with the default backoff multiplier of 1 the
            // retry waits 30000 + 30000 × 1 = 60000 ms, so the error listener can fire about 90 s
            // after sending.
            DefaultRetryPolicy socketTimeout = new DefaultRetryPolicy(
                    30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

            String url = getURL(typeIncidence);

            final com.android.volley.Response.Listener<JSONObject> responseListener =
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            Log.d("calls", "AlternativeLogin response: " + response);

                            // Analytics run before parsing, so they are logged even when the
                            // fields read below are missing.
                            sendTrackToFirebase(response, typeIncidence);
                            try {
                                // A missing ticketNumber or isProblemReported throws JSONException
                                // and leads to the generic error dialog.
                                String ticketNumber = response.getString("ticketNumber");
                                boolean isReported = response.getBoolean("isProblemReported");
                                if (isReported) {

                                    showDialogCallback.showDialog(
                                            FlavourDialogUtils.incidenceReportedDialog(
                                                    fragmentActivityRef.get(), ticketNumber),"incidence reported dialog");
                                    Log.d(TAG, "onResponse: Problem reported");
                                } else {
                                    showDialogCallback.showDialog(
                                            FlavourDialogUtils.incidenceNotReportedDialog(
                                                    fragmentActivityRef.get(), ticketNumber,R.string.report_problem),"incidence not reported");
                                    Log.d(TAG, "onResponse: Problem not reported");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.d(TAG, "onResponse: Unexpected response");
                                showDialogCallback.showDialog(FlavourDialogUtils.incidenceErrorDialog(
                                        fragmentActivityRef.get()),"incidence error");
                            } finally {
                                // Runs after every parsing outcome, including the catch above, so
                                // the progress dialog closes whichever result dialog was shown.
                                shouldShowProgress = false;
                                getProgressDialog().dismiss();
                            }

                        }
                    };

            final Response.ErrorListener errorListener = new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());

                    // Without a network response, only an error whose class is exactly
                    // TimeoutError shows a dialog (equals does not match subclasses); other
                    // failures such as no connection show nothing, though the progress is still
                    // closed below. A server reply with an error status shows the generic error
                    // dialog.
                    if (error.networkResponse == null) {
                        if (error.getClass().equals(TimeoutError.class)) {
                            FirebaseAnalyticsCrashlytics.sendExceptionToCrashlytics(error);
                            Log.d(TAG, "onErrorResponse: TimeOut Error");
                            showDialogCallback.showDialog(FlavourDialogUtils.incidenceErrorDialog(
                                    fragmentActivityRef.get()),"incidence error");
                        }
                    } else {
                        showDialogCallback.showDialog(FlavourDialogUtils.incidenceErrorDialog(
                                fragmentActivityRef.get()),"incidence error");
                    }
                    shouldShowProgress = false;
                    getProgressDialog().dismiss();
                }
            };

            // A non-null body makes this constructor send a POST with the incidence as its JSON
            // body.
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(url, incidence, responseListener,
                    errorListener);
            Log.d("calls", "AlternativeLogin request, " + incidence);

            jsObjRequest.setRetryPolicy(socketTimeout);
            // A new queue is created for every send, using the activity from the weak reference as
            // its context.
            RequestQueue queueSendReport = Volley.newRequestQueue(fragmentActivityRef.get());
            queueSendReport.add(jsObjRequest);
        }

        /**
         * Get the url of the selected flavor
         */
        private String getURL(String typeIncidence) {

            Log.d(TAG,
                    "***AlternativeLogInManager utilizar clientCredentialsToken para incidencia sin login");
            // Types other than INC_BIC and INC_STA leave the base empty, so the result is only the
            // query string.
            String URL = "";
            ConfigUtilFlavor configUtilFlavor = new ConfigUtilFlavor(fragmentActivityRef.get());
            // Fetched through TokenUtils on the background thread, since getURL is called from
            // doInBackground.
            String clientCredentialsToken = TokenUtils.validateClientCredentialsToken(
                    fragmentActivityRef.get());

            if ("INC_BIC".equals(typeIncidence)) {
                URL = configUtilFlavor.getURL_BIKE_WITHOUT_LOGIN();
            } else if ("INC_STA".equals(typeIncidence)) {
                URL = configUtilFlavor.getURL_STATIONS_WITHOUT_LOGIN();
            }

            // Example: type INC_STA gives the station base URL followed by ?access_token= and the
            // token.
            URL += "?access_token=" + clientCredentialsToken;
            return URL;
        }

        String getResp() {
            return resp;
        }

        void setResp(String resp) {
            this.resp = resp;
        }

        ProgressDialog getProgressDialog() {
            return progressDialog;
        }

        void setProgressDialog(ProgressDialog progressDialog) {
            this.progressDialog = progressDialog;
        }

        WeakReference<FragmentActivity> getFragmentActivityRef() {
            return fragmentActivityRef;
        }

        void setFragmentActivityRef(WeakReference<FragmentActivity> fragmentActivityRef) {
            this.fragmentActivityRef = fragmentActivityRef;
        }

        WeakReference<View> getViewRef() {
            return viewRef;
        }

        void setViewRef(WeakReference<View> viewRef) {
            this.viewRef = viewRef;
        }

        @Override
        public void setCallback(ShowDialogCallback callback) {
            // Replaces the callback that both Volley listeners read when they fire.
            showDialogCallback = callback;
        }

        private void sendTrackToFirebase(JSONObject response, String typeReport){
            try {
                // The analytics label is the type plus _without_login, e.g. INC_BIC_without_login.
                // A true isProblemReported sends the success text; a false one sends nothing.
                if (response.has("isProblemReported")){
                    if (response.getBoolean("isProblemReported")){
                        String content = fragmentActivityRef.get().getString(R.string.track_report_ok_response);
                        FirebaseAnalyticsCrashlytics.sendContentToFirebase(fragmentActivityRef.get(),content,
                                typeReport.concat("_without_login"));
                    }
                } else {
                    // Without isProblemReported the reply is read as errors.general[0], itself a
                    // JSON string, and the text after the first CallMethod ERROR: marker in its
                    // description is sent.
                    JSONObject deepJsonObject = response.getJSONObject("errors");
                    JSONArray jsonArray = deepJsonObject.getJSONArray("general");
                    JSONObject innerObject = new JSONObject(jsonArray.getString(0));
                    String appendText = innerObject.getString("description").split("CallMethod ERROR:")[1];

                    FirebaseAnalyticsCrashlytics.sendContentToFirebase(fragmentActivityRef.get(),
                            appendText, typeReport.concat("_without_login"));
                }
            } catch (JSONException e) {
                // A missing key anywhere in that chain falls back to error_description, and
                // failing that to the raw response text.
                try {
                    String errorDescription = response.getString("error_description");
                    FirebaseAnalyticsCrashlytics.sendContentToFirebase(fragmentActivityRef.get(),
                            errorDescription, typeReport.concat("_without_login"));
                } catch (Exception exception) {
                    // The text is cut to 35 characters before ... is added, e.g. a 50-character
                    // reply sends its first 35 characters plus ..., while a 20-character one is
                    // sent whole plus ....
                    if (response.toString().length() < 35) {
                        FirebaseAnalyticsCrashlytics.sendContentToFirebase(fragmentActivityRef.get(),
                                response.toString() + "...", typeReport.concat("_without_login"));
                    }else {
                        FirebaseAnalyticsCrashlytics.sendContentToFirebase(fragmentActivityRef.get(),
                                response.toString().substring(0,35) + "...", typeReport.concat("_without_login"));
                    }
                }
            }
        }

        /**
         * Nothing in this task calls publishProgress; progress is shown only by the dialog.
         */
        @Override
        protected void onProgressUpdate(String... values) {
        }
    }
}
