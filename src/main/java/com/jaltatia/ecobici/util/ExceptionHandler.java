package com.jaltatia.ecobici.util;

import android.util.Log;

/**
 * Logs a caught exception under the class and method it was caught in.
 */
public class ExceptionHandler {

    public static void printExceptionMessage(String className, String methodName, Exception exception) {
        Log.e(className, methodName + ": " + exception.getMessage());
    }

    public static void printExceptionStackTrace(String className, String methodName, Exception exception) {
        Log.e(className, methodName + ": " + exception.getMessage(), exception);
    }
}
