package com.jaltatia.ecobici.task;

import com.jaltatia.ecobici.util.ShowDialogCallback;

/**
 * A task with a progress dialog: TaskRetainerFragment hands it the new host after the activity is
 * recreated and has it show its dialog again.
 */
public interface ShowProgressDialogInterface {
    void showProgressDialog();

    void setCallback(ShowDialogCallback callback);
}
