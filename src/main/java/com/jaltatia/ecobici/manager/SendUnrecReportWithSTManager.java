/*
 * Holds a FragmentActivity and, on sendIncidence, builds a StartAsyncTask from it plus the
 * caller's view, JSON body, incidence type, dialog callback and RunTask, then starts it at once.
 * StartAsyncTask adds nothing to TaskSendUnrecWithST.
 */
package com.jaltatia.ecobici.manager;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jaltatia.ecobici.task.TaskRetainerFragment;
import com.jaltatia.ecobici.task.TaskSendUnrecWithST;
import com.jaltatia.ecobici.util.ShowDialogCallback;

import org.json.JSONObject;

public class SendUnrecReportWithSTManager {

	private FragmentActivity activity;
	
	public SendUnrecReportWithSTManager(FragmentActivity activity){
		setActivity(activity);		
	}
	
	public void setActivity(FragmentActivity activity){
		this.activity = activity;
	}
	
	public FragmentActivity getActivity(){
		return activity;
	}
	
    public void sendIncidence(View v, JSONObject jsonObject, String typeIncidence, ShowDialogCallback showDialogCallback, TaskRetainerFragment.RunTask runTask) {
        // The type goes in through the constructor, so execute() takes no arguments, and the task
        // is started directly rather than through RunTask.runTaskWithString.
        new StartAsyncTask(getActivity(), v, jsonObject, typeIncidence, showDialogCallback, runTask).execute();
    }

    private class StartAsyncTask extends TaskSendUnrecWithST {
		public StartAsyncTask(FragmentActivity activity, View v, JSONObject jsonObject, String typeIncidence, ShowDialogCallback showDialogCallback, TaskRetainerFragment.RunTask runTask){
			super(activity, v, jsonObject, typeIncidence, showDialogCallback, runTask);
		}
	}
}
