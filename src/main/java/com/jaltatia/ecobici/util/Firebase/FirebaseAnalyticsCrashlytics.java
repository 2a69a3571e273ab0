/*
 * Static helpers that send analytics events and screen views to Firebase Analytics, and exceptions
 * and log lines to Crashlytics. The analytics calls fetch the instance from the given context each
 * time and keep it in a shared static field.
 */
package com.jaltatia.ecobici.util.Firebase;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class FirebaseAnalyticsCrashlytics {

    private static FirebaseAnalytics firebaseAnalytics;
    /**
     * One Bundle is shared by every sendContentToFirebase call, so each call overwrites the same
     * two keys before logging.
     */
    private static Bundle bundle = new Bundle();


    public static void sendContentToFirebase(Context context, String id, String name){
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, name);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public static void sendViewToFirebase(AppCompatActivity activity, String name){
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        // The null third argument means no screen class override is given, so only the screen name
        // is set.
        firebaseAnalytics.setCurrentScreen(activity, name, null);
    }

    public static void sendExceptionToCrashlytics(Exception e){
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    public static void sendLogToCrashlytics(String log){
        FirebaseCrashlytics.getInstance().log(log);
    }

}
