/*
 * Sends an incidence report for an unrecognized bike to a server endpoint and turns the server's
 * answer into dialogs shown through a ShowDialogCallback. A caller runs it as an AsyncTask.
 * onPreExecute shows a progress dialog, and doInBackground calls sendIncidence, which only queues
 * a Volley request. The answer therefore arrives later in the two listeners built inside
 * sendIncidence, and those listeners close the progress dialog. The success listener may also pop
 * the fragment back stack, hides the keyboard and ends by calling runTask.onFinish. The activity
 * and view are held through weak references shared by every step.
 */
package com.jaltatia.ecobici.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.manager.AlternativeLogInManager;
import com.jaltatia.ecobici.util.ConfigUtilFlavor;
import com.jaltatia.ecobici.util.Firebase.FirebaseAnalyticsCrashlytics;
import com.jaltatia.ecobici.util.FlavourDialogUtils;
import com.jaltatia.ecobici.util.ShowDialogCallback;
import com.jaltatia.ecobici.util.TokenUtils;
import com.jaltatia.ecobici.util.UtilsMain;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TaskSendUnrecWithST extends AsyncTask<String, String, String> implements CallbackSetterInterface<ShowDialogCallback>,
    ShowProgressDialogInterface {

  /**
   * The log tag comes from the nested SendRequestAsyncTask class of AlternativeLogInManager, so
   * these logs carry that class's name rather than this one's.
   */
  public static final String TAG = AlternativeLogInManager.SendRequestAsyncTask.class.getName();

  /**
   * get() on either weak reference returns null once the referent has been garbage-collected, and
   * every step that uses them calls get() again at that point.
   */
  private WeakReference<FragmentActivity> fragmentActivityRef;
  private boolean shouldShowProgress = false;
  private WeakReference<View> viewRef;
  private JSONObject incidence;
  private String type;
  /**
   * Within this class resp is set only from an exception message in doInBackground, so after a
   * normal run it stays null.
   */
  private String resp;
  private ProgressDialog progressDialog;
  private ShowDialogCallback showDialogCallback;
  private TaskRetainerFragment.RunTask runTask;
  /**
   * Starts false and is set only by the two error branches of the response listener; after a
   * JSONException it keeps whatever value it already had.
   */
  private boolean moveToUnrecIncidenceScreen;

  /**
   * The activity passed in must be an AppCompatActivity, because it is cast to one for the
   * analytics screen view; any other FragmentActivity throws ClassCastException here.
   */
  public TaskSendUnrecWithST(final FragmentActivity fragmentActivity, View view, JSONObject incidence, String type, ShowDialogCallback showDialogCallback,
      TaskRetainerFragment.RunTask runTask) {
    setFragmentActivityRef(new WeakReference<>(fragmentActivity));
    setViewRef(new WeakReference<>(view));
    this.incidence = incidence;
    this.type = type;
    this.showDialogCallback = showDialogCallback;
    this.runTask = runTask;
    String screenName = "Login unrecognized bike";
    FirebaseAnalyticsCrashlytics.sendViewToFirebase((AppCompatActivity) getFragmentActivityRef().get(), screenName);
  }

  @Override
  protected String doInBackground(final String... params) {
    // Any exception thrown while building or queuing the request is caught, and its message
    // becomes the task result; errors from the server come later through the listeners instead.
    try {
      sendIncidence(incidence, type);
    } catch (Exception ex) {
      ex.printStackTrace();
      setResp(ex.getMessage());
      Log.d("calls", "SendUnrecognizedBikeWithST error, " + ex.getMessage());
    }
    return getResp();

  }

  @Override
  protected void onPreExecute() {
    Log.d(this.getClass().getSimpleName(), "Preparing to send request operation...");
    // The flag is set before showProgressDialog because that method does nothing while the flag is
    // false.
    this.shouldShowProgress = true;
    Log.d("calls", "showProgress AlternativeLogin");
    showProgressDialog();
  }

  @Override
  public void showProgressDialog() {
    // Once a response or error has cleared shouldShowProgress, a later call shows nothing.
    if (shouldShowProgress) {
      setProgressDialog(ProgressDialog
          .show(getFragmentActivityRef().get(), null, getFragmentActivityRef().get().getResources().getString(R.string.dialog_login_wait)));
    }
  }

  @Override
  public void setCallback(ShowDialogCallback showDialogCallback) {
    this.showDialogCallback = showDialogCallback;
  }

  /**
   * Fetches a client-credentials token, appends it to the endpoint as access_token, and queues the
   * incidence JSON on a fresh request queue without blocking.
   */
  private void sendIncidence(JSONObject incidence, final String type) {
    ConfigUtilFlavor configUtil = new ConfigUtilFlavor(getFragmentActivityRef().get());
    String client_credential = TokenUtils.validateClientCredentialsToken(fragmentActivityRef.get());
    // 30000 ms timeout, one retry and backoff multiplier 1.0: Volley adds timeout × multiplier on
    // each retry, so the first attempt waits 30 s and the single retry waits 60 s.
    DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(30000, 1, 1.0f);
    String url = configUtil.getURL_SEND_UNREC_WITH_ST() + "?access_token=" + client_credential;

    // The access token is kept out of the log
    Log.d("calls", "Unrec with ST url: " + configUtil.getURL_SEND_UNREC_WITH_ST());

    Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject response) {
        Log.d("calls", "Unrec with ST response: " + response);
        try {
          // A response with isProblemReported counts as success and must also contain
          // ticketNumber. Otherwise the first entry of errors.general is read as text, parsed
          // again as an object, and its description is compared with the unrec_st_login_API_error
          // string resource. Any missing key along this path throws JSONException.
          if (response.has("isProblemReported")) {
            String ticketNumber = response.getString("ticketNumber");
            showDialogCallback.showDialog(FlavourDialogUtils.incidenceReportedDialog(fragmentActivityRef.get(), ticketNumber),
                "incidence reported dialog");
            FirebaseAnalyticsCrashlytics.sendContentToFirebase(getViewRef().get().getContext(), "UNREC_WITH_ST", "All went correctly");
          } else if (new JSONObject(response.getJSONObject("errors").getJSONArray("general").getString(0)).getString("description")
              .equals(getFragmentActivityRef().get().getString(R.string.unrec_st_login_API_error))) {
            // Description matched: the dialog about wrong ST values is shown and the current
            // screen stays in place.
            moveToUnrecIncidenceScreen = false;
            showDialogCallback
                .showDialog(FlavourDialogUtils.unrecReportedIncorrectSTValuesDialog(fragmentActivityRef.get(), R.string.report_problem),
                    "incidence not reported");
          } else {
            sendDataToFirebaseDependingOnResponseError(response, getViewRef().get().getContext());
            // Any other error is first sent to analytics by category; the flag then makes the
            // finally block pop the back stack after the dialog is shown.
            moveToUnrecIncidenceScreen = true;
            showDialogCallback
                .showDialog(FlavourDialogUtils.unrecReportedIncorrectUnrecValuesDialog(fragmentActivityRef.get(), R.string.report_problem),
                    "incidence not reported");
          }
        } catch (JSONException e) {
          // Reached when a key is missing or a value cannot be parsed; a generic error dialog is
          // shown, and the finally block still runs.
          e.printStackTrace();
          Log.d(TAG, "onResponse: Unexpected response");
          showDialogCallback
              .showDialog(FlavourDialogUtils.incidenceErrorDialog(fragmentActivityRef.get()), "incidence error");
        } finally {
          // Runs after every path of the listener: it closes the progress dialog, pops the back
          // stack only if the flag is set, hides the keyboard and reports completion.
          shouldShowProgress = false;
          getProgressDialog().dismiss();

          if (moveToUnrecIncidenceScreen) {
            getFragmentActivityRef().get().getSupportFragmentManager().popBackStack();
          }
          UtilsMain.hideKeyboard(getViewRef().get(), getFragmentActivityRef().get().getApplicationContext());

          runTask.onFinish();
        }
      }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        VolleyLog.e("Error: ", error.getMessage());

        // With no network response, only a TimeoutError gets a dialog and a crash report; other
        // such errors only close the progress dialog. Any error that carries an HTTP response
        // shows the generic error dialog.
        if (error.networkResponse == null) {
          if (error.getClass().equals(TimeoutError.class)) {
            FirebaseAnalyticsCrashlytics.sendExceptionToCrashlytics(error);
            Log.d(TAG, "onErrorResponse: TimeOut Error");
            showDialogCallback.showDialog(FlavourDialogUtils.incidenceErrorDialog(fragmentActivityRef.get()), "incidence error");
          }
        } else {
          showDialogCallback.showDialog(FlavourDialogUtils.incidenceErrorDialog(fragmentActivityRef.get()), "incidence error");
        }

        shouldShowProgress = false;
        getProgressDialog().dismiss();
      }
    };
    // Volley's four-argument JsonObjectRequest sends the incidence as a POST body, because the
    // JSON object is not null.
    JsonObjectRequest request = new JsonObjectRequest(url, incidence, listener, errorListener);
    Log.d("calls", "Unrec with ST request, " + incidence + " " + configUtil.getURL_SEND_UNREC_WITH_ST());
    request.setRetryPolicy(retryPolicy);
    // Volley.newRequestQueue builds and starts a new queue each time this method runs.
    Volley.newRequestQueue(fragmentActivityRef.get()).add(request);
  }

  private void sendDataToFirebaseDependingOnResponseError(JSONObject response, Context context) {
    // The whole response text is searched in this order and the first match wins, with
    // case-sensitive matching. For example, a response naming both BikeNumber and StationCode is
    // logged as Invalid BikeNumber.
    if (response.toString().contains("INVALID_ACCOUNT")) {
      FirebaseAnalyticsCrashlytics.sendContentToFirebase(context, "UNREC_WITH_ST", "Invalid Account");
    } else if (response.toString().contains("BikeNumber")) {
      FirebaseAnalyticsCrashlytics.sendContentToFirebase(context, "UNREC_WITH_ST", "Invalid BikeNumber");
    } else if (response.toString().contains("StationCode")) {
      FirebaseAnalyticsCrashlytics.sendContentToFirebase(context, "UNREC_WITH_ST", "Invalid StationCode");
    } else if (response.toString().contains("slotNumber")) {
      FirebaseAnalyticsCrashlytics.sendContentToFirebase(context, "UNREC_WITH_ST", "Invalid SlotNumber");
    } else {
      FirebaseAnalyticsCrashlytics.sendContentToFirebase(context, "UNREC_WITH_ST", "Unexpected error");
    }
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
}
