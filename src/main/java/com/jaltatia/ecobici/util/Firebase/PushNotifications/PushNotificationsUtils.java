/*
 * Coordinates registering and unregistering this device for push notifications with the server,
 * using shared-preference flags to remember pending work. startRegisterDeviceTask and
 * startUnregisterDeviceTask read the stored token and device id and hand them to a register or
 * unregister task run by the caller's context. When either step cannot start or later fails, a
 * required flag is set. checkPushNoticationsStatus reads those flags and retries whichever
 * operation is still pending.
 */
package com.jaltatia.ecobici.util.Firebase.PushNotifications;

import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.jaltatia.ecobici.task.TaskRetainerFragment;
import com.jaltatia.ecobici.util.SharedPreferencesUtils;
import com.jaltatia.ecobici.util.Tasks.RegisterDeviceTask;
import com.jaltatia.ecobici.util.Tasks.UnRegisterDeviceTask;

public class PushNotificationsUtils {

    public static String getDeviceName(){
        return Build.MODEL;
    }

    public static boolean isNotificationActivatedInSettings(Context context){
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        return notificationManager.areNotificationsEnabled();
    }

    /**
     * Returns the flag as the string "1" or "0" because it is sent as a field in the register
     * request.
     */
    public static String getAllowNotificationsState(Context context){
        String allowNotificationsState;
        if(isNotificationActivatedInSettings(context)){
            allowNotificationsState = "1";
        }else{
            allowNotificationsState = "0";
        }
        return allowNotificationsState;
    }

    /**
     * Register and unregister success both clear the pending state through the same preference
     * call.
     */
    public static void registerDeviceOKSaveSP(Context context){
        SharedPreferencesUtils.setRegisterAndUnregisterPushSendedCorrectly(context);
    }

    public static void registerDeviceKOSaveSP(Context context){
        SharedPreferencesUtils.setPushRegisterDeviceRequired(context);
    }

    public static void unregisterDeviceOKSaveSP(Context context){
        SharedPreferencesUtils.setRegisterAndUnregisterPushSendedCorrectly(context);
    }

    public static void unregisterDeviceKOSaveSP(Context context){
        SharedPreferencesUtils.setPushUnegisterDeviceRequired(context);
    }

    public static void startRegisterDeviceTask(Context context){
        try {

            // The token refresh is asynchronous, so the read on the next line uses whatever token
            // was already stored; an empty value defers registration to a later status check.
            FMCManagement.getFirebaseToken(context);
            String pushNotificationId = SharedPreferencesUtils.getFirebaseToken(context);
            if (!SharedPreferencesUtils.getUserIsLogged(context) || pushNotificationId.equals("")) {
                PushNotificationsUtils.registerDeviceKOSaveSP(context);
            } else {
                String deviceName = PushNotificationsUtils.getDeviceName();
                String deviceID = SharedPreferencesUtils.getDeviceRandomUUID(context);
                String allowNotifications = PushNotificationsUtils.getAllowNotificationsState(context);
                // The context must implement TaskRetainerFragment.RunTask. Otherwise the cast
                // throws and the catch marks registration as required.
                TaskRetainerFragment.RunTask runTask = (TaskRetainerFragment.RunTask) context;
                RegisterDeviceTask registerDeviceTask = new RegisterDeviceTask(context, runTask);
                ((TaskRetainerFragment.RunTask) context).runTaskWithString(registerDeviceTask, deviceName, pushNotificationId, deviceID, allowNotifications);
            }

        }catch(Exception ex){
            PushNotificationsUtils.registerDeviceKOSaveSP(context);
        }

    }

    public static void startUnregisterDeviceTask(Context context){
        String pushNotificationId = SharedPreferencesUtils.getFirebaseToken(context);
        // An empty stored token means the server was never given one, so the unregister is only
        // marked as pending.
        if(pushNotificationId.equals("")){
            PushNotificationsUtils.unregisterDeviceKOSaveSP(context);
        }else{
            String deviceID = SharedPreferencesUtils.getDeviceRandomUUID(context);
            TaskRetainerFragment.RunTask runTask = (TaskRetainerFragment.RunTask) context;
            UnRegisterDeviceTask unregisterDeviceTask = new UnRegisterDeviceTask(context, runTask);
            runTask.runTaskWithString(unregisterDeviceTask, deviceID);
        }
    }


    /**
     * Registration is checked before unregistration. Both can start tasks in the same call if both
     * flags are set.
     */
    public static void checkPushNoticationsStatus(Context context){
        checkPushRegisterDeviceOK(context);
        checkPushUnregisterDeviceOK(context);
    }


    private static void checkPushRegisterDeviceOK(Context context){
        if(SharedPreferencesUtils.getPushRegisterDeviceNeeded(context)){
            PushNotificationsUtils.startRegisterDeviceTask(context);
        }
    }


    private static void checkPushUnregisterDeviceOK(Context context){
        if(SharedPreferencesUtils.getPushUnregisterDeviceNeeded(context)){
            PushNotificationsUtils.startUnregisterDeviceTask(context);
        }
    }



}
