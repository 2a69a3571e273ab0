/*
 * Requests a client credentials token through TokenUtils on the AsyncTask background thread, using
 * the context passed to the constructor.
 */
package com.jaltatia.ecobici.task;

import android.content.Context;
import android.os.AsyncTask;

import com.jaltatia.ecobici.util.TokenUtils;

public class TaskRefreshClientCredentialsToken extends AsyncTask<String, Void, Void> {
    private Context context;


    public TaskRefreshClientCredentialsToken(Context context) {
        this.context = context;
    }


    @Override
    protected Void doInBackground(String... unused) {
        // Arguments given to execute are ignored, and the task yields null.
        TokenUtils.requestClientCredentialsToken(context);


        return null;
    }

}
