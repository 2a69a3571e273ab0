package com.jaltatia.ecobici.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jaltatia.ecobici.util.ShowDialogCallback;

/**
 * A headless fragment kept across activity recreation that owns the running task. When the host
 * comes back, the task gets the new host as its dialog callback and shows its progress dialog
 * again.
 */
public class TaskRetainerFragment extends Fragment {

    /**
     * Implemented by the host activity: starts tasks through the retainer and is told when one
     * has finished.
     */
    public interface RunTask {
        void runTask(AsyncTask task);

        void runTaskWithString(AsyncTask task, String... params);

        ShowDialogCallback getShowDialogCallback();

        void onFinish();
    }

    private AsyncTask task;
    private ShowDialogCallback showDialogCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        showDialogCallback = context instanceof ShowDialogCallback ? (ShowDialogCallback) context : null;
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED && task instanceof ShowProgressDialogInterface) {
            ((ShowProgressDialogInterface) task).setCallback(showDialogCallback);
            ((ShowProgressDialogInterface) task).showProgressDialog();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        showDialogCallback = null;
    }

    public void runTask(AsyncTask task) {
        this.task = task;
        task.execute();
    }

    public void runTask(AsyncTask task, String... params) {
        this.task = task;
        task.execute((Object[]) params);
    }

    public ShowDialogCallback getShowDialogCallback() {
        return showDialogCallback;
    }

    public void onFinish() {
        task = null;
    }
}
