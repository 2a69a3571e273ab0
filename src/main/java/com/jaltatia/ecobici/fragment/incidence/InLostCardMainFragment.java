/*
 * Collects an e-mail and three name fields for a lost-card report and checks the e-mail. When
 * online, it builds the report JSON with LostCard and hands a FlavourIncidenceTask of type
 * "INC_LOST" to the host activity. Users who are not logged in are shown the login dialog instead.
 * The host activity must implement TaskRetainerFragment.RunTask and ShowDialogCallback, because it
 * is cast to both.
 */
package com.jaltatia.ecobici.fragment.incidence;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.task.FlavourIncidenceTask;
import com.jaltatia.ecobici.task.TaskRetainerFragment;
import com.jaltatia.ecobici.util.BusProvider;
import com.jaltatia.ecobici.util.LoginDialog;
import com.jaltatia.ecobici.util.LostCard;
import com.jaltatia.ecobici.util.MixUtils;
import com.jaltatia.ecobici.util.SharedPreferencesUtils;
import com.jaltatia.ecobici.util.ShowDialogCallback;
import com.jaltatia.ecobici.util.UtilsMain;

import org.json.JSONObject;

public class InLostCardMainFragment extends Fragment {

	protected Typeface type;
	protected EditText idEmail;
	protected EditText idName;
	protected EditText idFirstName;
	protected EditText idSecondName;
	/**
	 * Sent as the task type in runTaskWithString; being public and not final, other code can
	 * reassign it.
	 */
	public String TYPE_INCIDENT = "INC_LOST";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Paired with the unregister in onDestroy.
		BusProvider.getInstance().register(this);
		
		RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(
				R.layout.incidence_card, container, false);
		
		TextView sendView = (TextView) relativeLayout.findViewById(R.id.incidence_send);

		idEmail = (EditText) relativeLayout.findViewById(R.id.id_email);
		idName = (EditText) relativeLayout.findViewById(R.id.id_name);
		idFirstName = (EditText) relativeLayout.findViewById(R.id.id_first_name);
		idSecondName = (EditText) relativeLayout.findViewById(R.id.id_second_name);

		sendView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				boolean isEmailCorrect = true;
				// Only the e-mail is validated; the name fields are sent as typed, even when
				// empty.
				if (!MixUtils.isValidEmail(idEmail.getText().toString())) {
					isEmailCorrect = false;
					idEmail.setError(getActivity().getResources().getString(R.string.wrong_email_alert));
					idEmail.setHint(getActivity().getResources().getString(R.string.wrong_email_mg));
				}

				// While the e-mail is invalid nothing is built or sent, and the error and hint set
				// above stay on the field.
				if (isEmailCorrect) {

					if(UtilsMain.isOnline(getActivity())) {

						JSONObject jsonIncidence = LostCard.writeJSON(LostCard.prepareIncidence(idEmail.getText().toString(), idName.getText().toString(),
									idFirstName.getText().toString(), idSecondName.getText().toString()));
						
						// The task is started through the host activity rather than this fragment,
						// with two empty strings as its middle arguments.
						if (SharedPreferencesUtils.getUserIsLogged(getContext())){
							((TaskRetainerFragment.RunTask) getActivity()).runTaskWithString(
									new FlavourIncidenceTask(getFragmentManager(), getActivity(), jsonIncidence, (ShowDialogCallback)getActivity(),(TaskRetainerFragment.RunTask) getActivity()),
									"", "", TYPE_INCIDENT);

						}else {

							// DialogFragment.show only schedules the dialog and returns, so the
							// check below reads the login flag as it stands now, before the user
							// acts in the dialog.
							LoginDialog.newInstance("LOGIN").show(getActivity().getSupportFragmentManager(), "login dialog");

							if (SharedPreferencesUtils.getUserIsLogged(getContext())) {
								((TaskRetainerFragment.RunTask) getActivity()).runTaskWithString(
										new FlavourIncidenceTask(getFragmentManager(), getActivity(), jsonIncidence, (ShowDialogCallback) getActivity(), (TaskRetainerFragment.RunTask) getActivity()),
										"", "", TYPE_INCIDENT);
							}
						}

					}else {
						// When offline, no JSON is built and only the no-connection dialog
						// appears.
						UtilsMain.showNoConnectionDialog((AppCompatActivity) getActivity());
					}
				}
			}
		});

		return relativeLayout;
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
}
