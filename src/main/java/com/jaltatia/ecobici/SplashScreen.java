/*
 * Runs when the app starts: it first compares the stored version code with this build's to clear
 * stale preference files and Realm data and to start a token refresh on a fresh install or an
 * upgrade, then, if online, starts a version check whose VersionCheck result comes back through
 * checkAppVersion. That method uses the notification ID, the stored last-seen time, the
 * dialog-open flag, the don't-show-again flag and a recurrence in hours to decide between showing
 * a web-view dialog for the action and moving straight on. Moving on to the main screen goes
 * through goToMainActivity, which starts loading stations and their status, opens MainActivity
 * without animation and finishes the splash. With no connection, a pop-up retries the whole
 * version call.
 */
package com.jaltatia.ecobici;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.jaltatia.ecobici.model.VersionCheck;
import com.jaltatia.ecobici.task.TaskCheckAppVersion;
import com.jaltatia.ecobici.task.TaskLoadStationsAndStatus;
import com.jaltatia.ecobici.task.TaskRefreshClientCredentialsToken;
import com.jaltatia.ecobici.task.TaskRefreshUserToken;
import com.jaltatia.ecobici.util.CheckDevice;
import com.jaltatia.ecobici.util.DialogUtils;
import com.jaltatia.ecobici.util.FlavourDialogUtils;
import com.jaltatia.ecobici.util.ManageStoredData;
import com.jaltatia.ecobici.util.SharedPreferencesUtils;
import com.jaltatia.ecobici.util.ShowDialogCallback;
import com.jaltatia.ecobici.util.UtilsMain;

public class SplashScreen extends AppCompatActivity implements CheckDevice, ShowDialogCallback {

    /**
     * Holds the notification ID of the check being shown, but only when that check carries a
     * recurrence.
     */
    private String notificationId = null;

    public static final String TAG = SplashScreen.class.getName();

    /**
     * Button action for the update dialogs: it opens the web_url string resource with ACTION_VIEW.
     */
    private DialogInterface.OnClickListener goToPlayStoreAction = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Uri webpage = Uri.parse(getString(R.string.web_url));
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app opens the link: the dialog just closes.
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The install or upgrade check runs before the version call, so stale data is cleared and
        // the new version code saved before any dialog appears.
        checkFirstRun(this.getBaseContext());
        ManageStoredData.deleteOldCheckDeviceMessages(this.getBaseContext());
        versionCall();
    }

    @Override
    public void onBackPressed() {
        // Back closes the splash without going on to MainActivity.
        finish();
    }

    private void versionCall() {
        if (UtilsMain.isOnline(getApplicationContext())){
            new TaskCheckAppVersion(getApplicationContext(), this).execute();
        }else {
            // The pop-up's retry button calls versionCall again, so while offline the user can
            // keep retrying from this pop-up.
            FlavourDialogUtils.showNoConnectionPopUp(this, retryCallAction).show(getSupportFragmentManager(),"no connection");
        }
    }

    //Listener for retrying to start application when there is no connection (after no connection pop-up appeared)
    private DialogInterface.OnClickListener retryCallAction = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            //reload application
            versionCall();
        }
    };

    @Override
    public void checkAppVersion(VersionCheck versionCheck) {
        try {
            //Depending on which type of message does the call return, different things will happen
            if (firstTimeThisCheckDeviceDialogIsShown(getBaseContext(), versionCheck)) {
                if(versionCheck.getNotificationID()!= null){
                    // The last-seen time is stored only when the check has both a notification ID
                    // and a recurrence; without a recurrence nothing is stored here.
                    saveDataInSharedIfVersionCheckHasDinamicContents(getBaseContext(), versionCheck);
                }
                selectDialogDependingOnCheckDeviceOptionReceived(versionCheck);
            } else if (SharedPreferencesUtils.getIsDialogOpened(getBaseContext())){
                selectDialogDependingOnCheckDeviceOptionReceived(versionCheck);
            } else {
                if (SharedPreferencesUtils.getDialogDontShowAgain(getBaseContext(), versionCheck.getNotificationID())){
                    goToMainActivity();
                }else{
                    // A null recurrence makes Long.parseLong throw, and that ends in the catch
                    // below, which opens the main screen.
                    boolean recurrenceTimePassed = hasRecurrenceTimePassed(getBaseContext(), versionCheck);
                    if (recurrenceTimePassed) {
                        saveDataInSharedIfVersionCheckHasDinamicContents(getBaseContext(), versionCheck);
                        selectDialogDependingOnCheckDeviceOptionReceived(versionCheck);
                    }else{
                        goToMainActivity();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null action or text, or a recurrence or last-seen value that
            // is not a number, sends the user on to the main screen instead of leaving them on the
            // splash.
            goToMainActivity();
            Log.d(TAG, "checkAppVersion: " + e);
        }
    }

    private void saveDataInSharedIfVersionCheckHasDinamicContents(Context context, VersionCheck versionCheck){
        if (doesRequestHaveDinamicContents(versionCheck)) {
            SharedPreferencesUtils.setCheckDeviceLastTimeSeen(context, versionCheck.getNotificationID());
        }
    }

    private boolean doesRequestHaveDinamicContents(VersionCheck versionCheck){
        // A non-null recurrence is what marks the check as dynamic content: it decides whether the
        // last-seen time is saved, whether the notification ID is kept and what is passed to the
        // dialog.
        return versionCheck.getRecurrence() != null;
    }

    private boolean hasRecurrenceTimePassed(Context context, VersionCheck versionCheck){
        boolean hasRecurrenceTimePassed = false;
        // recurrence is given in hours
        long recurrent = Long.parseLong(versionCheck.getRecurrence()) * 3600000L;
        String last_time_seen_string = SharedPreferencesUtils
                .getCheckDeviceLastTimeSeen(context, versionCheck.getNotificationID());
        long last_time_seen = Long.parseLong(last_time_seen_string);
        // The stored value is treated as epoch milliseconds: last seen at T with recurrence 24
        // shows the dialog again only once now is later than T + 86400000, and exactly at that
        // moment it does not yet count.
        if ((last_time_seen + recurrent) < System.currentTimeMillis()) hasRecurrenceTimePassed = true;
        return hasRecurrenceTimePassed;
    }

    private void selectDialogDependingOnCheckDeviceOptionReceived(VersionCheck versionCheck){
        if (doesRequestHaveDinamicContents(versionCheck)) notificationId = versionCheck.getNotificationID();
        // Each case passes the checkbox label, a button action string ("GOTOPLAYSTORE" or
        // "GOTOMAINACTIVITY") with its label resource, and null with 0 where there is no button;
        // BLOCKED passes no buttons at all, while NONE and any unknown action go straight to the
        // main screen.
        switch (versionCheck.getAction()) {
            case "BLOCKED":
                String textBlocked = setDialogText(versionCheck.getText(), getBaseContext().getResources().getString(R.string.versionCheckDefaultBlockedText));
                DialogUtils.showWebViewDialog(
                        LayoutInflater.from(this.getApplicationContext()),
                        this,
                        null,
                        textBlocked,
                        doesRequestHaveDinamicContents(versionCheck),
                        getBaseContext().getString(R.string.versionCheckDontShowAgainCheckBox),
                        null,
                        0,
                        null,
                        0,
                        versionCheck.getNotificationID());
                break;
            case "UPDATE_AVAILABLE":
                String textUpdateAvailable = setDialogText(versionCheck.getText(), getBaseContext().getResources().getString(R.string.versionCheckDefaultUpdateAvailableText));
                DialogUtils.showWebViewDialog(
                        LayoutInflater.from(this.getApplicationContext()),
                        this,
                        getBaseContext().getResources().getString(R.string.versionCheckUpdateAvailablePopupTitle),
                        textUpdateAvailable,
                        doesRequestHaveDinamicContents(versionCheck),
                        (getBaseContext().getString(R.string.versionCheckDontShowAgainCheckBox)),
                        "GOTOPLAYSTORE",
                        R.string.versionCheckUpdateAvailableUpdateButton,
                        "GOTOMAINACTIVITY",
                        R.string.versionCheckUpdateAvailableLaterButton,
                        versionCheck.getNotificationID());
                break;
            case "FORCE_UPDATE":
                String textForceUpdate = setDialogText(versionCheck.getText(), getBaseContext().getResources().getString(R.string.versionCheckDefaultForceUpdateText));
                DialogUtils.showWebViewDialog(
                        LayoutInflater.from(this.getApplicationContext()),
                        this,
                        getBaseContext().getResources().getString(R.string.versionCheckForceUpdatePopupTitle),
                        textForceUpdate,
                        doesRequestHaveDinamicContents(versionCheck),
                        getBaseContext().getString(R.string.versionCheckDontShowAgainCheckBox),
                        "GOTOPLAYSTORE",
                        R.string.versionCheckForceUpdateButton,
                        null,
                        0,
                        versionCheck.getNotificationID());
                break;
            case "SHOW_MESSAGE":
                // Unlike the other cases, SHOW_MESSAGE uses the server text as it is, with no
                // default text when it is empty.
                DialogUtils.showWebViewDialog(
                        LayoutInflater.from(this.getApplicationContext()),
                        this,
                        null,
                        versionCheck.getText(),
                        doesRequestHaveDinamicContents(versionCheck),
                        (getBaseContext().getString(R.string.versionCheckDontShowAgainCheckBox)),
                        "GOTOMAINACTIVITY",
                        R.string.ok,
                        null,
                        0,
                        versionCheck.getNotificationID());
                break;
            case "NONE":
                goToMainActivity();
                break;
            default:
                goToMainActivity();
        }
    }

    /**
     * An empty text falls back to the default string resource; a null text makes equals throw,
     * which checkAppVersion catches.
     */
    private String setDialogText(String text, String defaultText) {
        if (!text.equals("")) {
            return text;
        } else return defaultText;
    }

    private boolean firstTimeThisCheckDeviceDialogIsShown(Context context, VersionCheck versionCheck){
        String notificationId = versionCheck.getNotificationID();
        // A check without a notification ID is always treated as new, so it is shown on every
        // launch.
        if (notificationId == null) {
            return true;
        }
        String last_time_seen_string = SharedPreferencesUtils
                .getCheckDeviceLastTimeSeen(context, notificationId);
        if (last_time_seen_string.equals("")) {
            return true;
        }
        return false;
    }

    private void startGettingStationsAndStatus() {
        TaskLoadStationsAndStatus taskLoadStationsAndStatus = new TaskLoadStationsAndStatus(getApplicationContext());
        taskLoadStationsAndStatus.execute();
    }

    public void goToMainActivity() {
        // Station loading starts before the switch so it runs while MainActivity opens; the
        // NO_ANIMATION flag together with overridePendingTransition(0, 0) removes the transition,
        // and finish takes the splash off the back stack.
        startGettingStationsAndStatus();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void showDialog(DialogFragment dialogFragment, String tag) {
        dialogFragment.show(getSupportFragmentManager(), tag);
    }


    /**
     * A stored code of 0 is read as a fresh install, and a smaller stored code as an upgrade:
     * stored 192 with build 193 takes the upgrade path, while stored 193 takes neither branch and
     * only the flag false is saved. A fresh install also deletes the tokens file, which an upgrade
     * keeps and refreshes with a user token if logged in or client credentials otherwise.
     */
    private void checkFirstRun(Context context) {
        int savedVersionCode = SharedPreferencesUtils.getStoredVersionCode(context);
        boolean hasApplicationBeenUpdated = false;
        if (savedVersionCode == 0) {
            hasApplicationBeenUpdated = true;
            //FIRST INSTALATION
            //we delete old files that may collide
            ManageStoredData.deleteMyPrefsSPFile();
            ManageStoredData.deleteTokensSPFile();
            ManageStoredData.deleteStationsSPFile();
            ManageStoredData.deletePubTransportSPFile();
            ManageStoredData.deletePublicTransportFromRealm(context);
            ManageStoredData.deleteCacsFromRealm(context);
            ManageStoredData.deleteStationsFromRealm(context);
            //we set register and unregister push notifications status to 'true-true'
            setPushNotificationsStatusToTrueTrue(context);
            new TaskRefreshClientCredentialsToken(context).execute();
        } else if (BuildConfig.VERSION_CODE > savedVersionCode) {
            hasApplicationBeenUpdated = true;
            //NEW VERSION
            //we delete old files that may collide
            ManageStoredData.deleteMyPrefsSPFile();
            ManageStoredData.deleteStationsSPFile();
            ManageStoredData.deletePubTransportSPFile();
            ManageStoredData.deletePublicTransportFromRealm(context);
            ManageStoredData.deleteCacsFromRealm(context);
            ManageStoredData.deleteStationsFromRealm(context);
            boolean isLogged = SharedPreferencesUtils.getUserIsLogged(context);

            if (isLogged) {
                new TaskRefreshUserToken(context).execute();
            } else {
                new TaskRefreshClientCredentialsToken(context).execute();
            }
            setDataToRequestRegisterOrUnregisterPushNotifications(context);
        }

        // Saved every time, so the next launch of the same build sees equal codes and records that
        // the app has not been updated.
        SharedPreferencesUtils.saveStoredVersionCode(context, BuildConfig.VERSION_CODE);
        SharedPreferencesUtils.saveHasApplicationbeenUpdated(context, hasApplicationBeenUpdated);
    }

    /**
     * When logged in, push registration is marked as required so the new token gets sent;
     * otherwise both register and unregister are marked as already sent.
     */
    private void setDataToRequestRegisterOrUnregisterPushNotifications(Context context){
        boolean isLogged = SharedPreferencesUtils.getUserIsLogged(context);
        //if we are logged, there will be a need to do a register call in order to sen the new token
        if(isLogged)SharedPreferencesUtils.setPushRegisterDeviceRequired(context);
        else setPushNotificationsStatusToTrueTrue(context);
    }

    private void setPushNotificationsStatusToTrueTrue(Context context){
        SharedPreferencesUtils.setRegisterAndUnregisterPushSendedCorrectly(context);
    }
}
