/*
 * Refreshes the user token through TokenUtils on the AsyncTask background thread, using the
 * context captured by the constructor.
 */
package com.jaltatia.ecobici.task;

import android.content.Context;
import android.os.AsyncTask;

import com.jaltatia.ecobici.util.TokenUtils;

public class TaskRefreshUserToken extends AsyncTask<String, Void, Void> {
    private Context context;


    public TaskRefreshUserToken(Context context) {
        this.context = context;
    }


    @Override
    protected Void doInBackground(String... unused) {
        // Arguments given to execute are ignored, and the task yields null.
        TokenUtils.refreshUserToken(context);
        return null;
    }

}
