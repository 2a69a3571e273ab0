/*
 * Validates an unrecognized-bike report made of slot, bicycle and station ids plus a "safely
 * locked" checkbox, then builds its JSON with NotRecBike. When online, a logged-in user's report
 * goes to the host activity as a FlavourIncidenceTask of type "INC_UNREC". Other users are moved
 * to SendUnrecReportWithSTFragment, with the type and JSON text as arguments. The fragment is
 * itself the send button's click listener, and onCreateView also logs the screen view to Firebase
 * and hides the host's bottom menu.
 */
package com.jaltatia.ecobici.fragment.incidence;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.jaltatia.ecobici.MainActivity;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.fragment.SendUnrecReportWithSTFragment;
import com.jaltatia.ecobici.task.FlavourIncidenceTask;
import com.jaltatia.ecobici.task.TaskRetainerFragment;
import com.jaltatia.ecobici.util.BusProvider;
import com.jaltatia.ecobici.util.Firebase.FirebaseAnalyticsCrashlytics;
import com.jaltatia.ecobici.util.FlavourDialogUtils;
import com.jaltatia.ecobici.util.SharedPreferencesUtils;
import com.jaltatia.ecobici.util.ShowDialogCallback;
import com.jaltatia.ecobici.util.UtilsMain;
import com.jaltatia.ecobici.util.incidence.NotRecBike;

import org.json.JSONObject;

public class InNotRecBikeFragmentMain extends Fragment implements View.OnClickListener   {

	protected final String TAG = InNotRecBikeFragmentMain.class.getName();

	protected EditText idSlot;
	protected EditText idBicycle;
	protected EditText idStation;
	/**
	 * Kept so that onClick can find the checkbox, which has no field of its own.
	 */
	protected View fragmentView;

	protected final String TYPE_INCIDENT = "INC_UNREC";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");

		FirebaseAnalyticsCrashlytics.sendViewToFirebase((AppCompatActivity) getActivity(),
				getContext().getString(R.string.track_unrecognized_bike));
		hideBottomMenu();
	  	
		// Paired with the unregister in onDestroy.
		BusProvider.getInstance().register(this);

		fragmentView = inflater.inflate(R.layout.incidence_bicycle_not_recognized, container,false);
		
	
		TextView sendView = (TextView) fragmentView.findViewById(R.id.incidence_send);
		idSlot = (EditText) fragmentView.findViewById(R.id.id_slot);
		idBicycle = (EditText) fragmentView.findViewById(R.id.id_bicycle);
		idStation = (EditText) fragmentView.findViewById(R.id.id_station);

		sendView.setOnClickListener(this);

		// All three input fields use the regular font from the app resources.
		Typeface type = ResourcesCompat.getFont(getContext(), R.font.font_regular);
		idSlot.setTypeface(type);
		idBicycle.setTypeface(type);
		idStation.setTypeface(type);

		return fragmentView;
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		BusProvider.getInstance().unregister(this);

	}

	@Override
	public void onClick(View v) {
		// Looked up on each click; fragmentView is always inflated by then, since the listener is
		// only set in onCreateView.
		CheckBox safelyLockedCheckBox = (CheckBox) fragmentView.findViewById(R.id.safely_locked_checkbox);

		Log.d(TAG,"onClick is checkBox checked: "+ (safelyLockedCheckBox).isChecked());

		// Each check runs even after an earlier one fails, so every empty field shows its error at
		// once; a field counts as empty after trimming, so one holding only spaces fails.
		boolean isAllCorrect = true;
		if(idSlot.getText().toString().trim().equals("")) {
			isAllCorrect = false;
			idSlot.setError(getActivity().getResources().getString(R.string.empty_slot_id_alert));
			idSlot.setHint(getActivity().getResources().getString(R.string.empty_slot_id_mg));
		}

		if(idBicycle.getText().toString().trim().equals("")) {
			isAllCorrect = false;
			idBicycle.setError(getActivity().getResources().getString(R.string.empty_bic_id_alert));
			idBicycle.setHint(getActivity().getResources().getString(R.string.empty_bic_id_mg));
		}

		if(idStation.getText().toString().trim().equals("")) {
			isAllCorrect = false;
			idStation.setError(getActivity().getResources().getString(R.string.empty_sta_id_alert));
			idStation.setHint(getActivity().getResources().getString(R.string.empty_sta_id_mg));
		}
		
		// The checkbox is only checked once all three ids are filled, so this alert never shows
		// together with field errors. It blocks sending, and its button just closes it.
		if (isAllCorrect && !safelyLockedCheckBox.isChecked()){
			FlavourDialogUtils.showAlertWithPositiveButton(
					getString(R.string.unknown_bike_alert_message), false,
					R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show(getActivity().getSupportFragmentManager(),
					"cannot send dialog");
			isAllCorrect = false;
		}
		 
		if (isAllCorrect) {

			if (UtilsMain.isOnline(getActivity())) {
				JSONObject jsonIncidence = NotRecBike.writeJSON(NotRecBike.prepareIncidence(idSlot.getText().toString(), 
							idBicycle.getText().toString(),idStation.getText().toString()));

				// The JSON is built before the login check, so both paths carry the same data; the
				// second path passes it as text under "JSON_INCIDENCE", with "TYPE_ACTION" set to
				// TYPE_INCIDENT.
				if (SharedPreferencesUtils.getUserIsLogged(getContext())){
					((TaskRetainerFragment.RunTask) getActivity()).runTaskWithString(
							new FlavourIncidenceTask(getFragmentManager(),getActivity(), jsonIncidence, (ShowDialogCallback)getActivity(),(TaskRetainerFragment.RunTask) getActivity()),
							"", "", TYPE_INCIDENT);

				}else {
					Bundle bundle = new Bundle();
					bundle.putString("TYPE_ACTION",TYPE_INCIDENT);
					bundle.putString("JSON_INCIDENCE", jsonIncidence.toString());
					SendUnrecReportWithSTFragment sendUnrecBikeFragment = new SendUnrecReportWithSTFragment();
					sendUnrecBikeFragment.setArguments(bundle);
					getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, sendUnrecBikeFragment).addToBackStack(null)
							.commit();
				}
			}else {
				UtilsMain.showNoConnectionDialog((AppCompatActivity) getActivity());
			}
		}
	}

	/**
	 * Calls the host's hideBottomMenu through a cast to MainActivity; when no context is attached,
	 * the resulting NullPointerException is logged and ignored.
	 */
	private void hideBottomMenu() {
		try {
			((MainActivity)getContext()).hideBottomMenu();
		}catch (NullPointerException e) {
			Log.d("Exception: ", "InNotRecBikeFragmentMain/hideBottomMenu: " + e);
		}
	}
}
