/*
 * Builds the screen for reporting a problem at a station and sends the report. The send button
 * checks the station number and collects the chosen failures with Station.prepareIncidence. It
 * then turns them into JSON with Station.writeJSON. When online, the JSON goes to the host
 * activity's runTaskWithString inside a FlavourIncidenceTask tagged INC_STA, and
 * InHelper.goToAlternativeLogIn is called first when no user is logged in. The host activity is
 * cast to MainActivity, TaskRetainerFragment.RunTask and ShowDialogCallback, so it must implement
 * all three.
 */
package com.jaltatia.ecobici.fragment.incidence;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.jaltatia.ecobici.MainActivity;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.task.FlavourIncidenceTask;
import com.jaltatia.ecobici.task.TaskRetainerFragment;
import com.jaltatia.ecobici.util.BusProvider;
import com.jaltatia.ecobici.util.Firebase.FirebaseAnalyticsCrashlytics;
import com.jaltatia.ecobici.util.FlavourDialogUtils;
import com.jaltatia.ecobici.util.SharedPreferencesUtils;
import com.jaltatia.ecobici.util.ShowDialogCallback;
import com.jaltatia.ecobici.util.UtilsMain;
import com.jaltatia.ecobici.util.incidence.Station;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The Fragment that contains the visual UI for reporting a problem at a station.
 */

public class InStationProblemFragment extends Fragment {

    private RelativeLayout relativeLayout;
    /**
     * Tag passed both to the task runner and to the alternative login, so each path labels the
     * report the same way.
     */
    private final String TYPE_INCIDENT = "INC_STA";
    /**
     * Refers to the same R.id.id_station view that the click handler looks up again as
     * etIdStation.
     */
    private EditText idStation;
    private String idNumber;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen is sent as a view.
        FirebaseAnalyticsCrashlytics.sendViewToFirebase((AppCompatActivity) getActivity(),
                getContext().getString(R.string.track_problem_station));

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstaceState) {
        // Runs on every view creation, before inflation, so the bottom menu stays hidden whenever
        // this screen is rebuilt.
        hideBottomMenu();
        // Registers this fragment with the shared bus each time its view is created.
        BusProvider.getInstance().register(this);
        relativeLayout = (RelativeLayout) inflater
                .inflate(R.layout.incidence_station, container, false);
        final TextView sendButton = relativeLayout.findViewById(R.id.incidence_send);
        idStation = relativeLayout.findViewById(R.id.id_station);
        idStation.setHint(R.string.unrecognized_station_number_example);
        // One font is loaded once and applied to the edit text and both checkboxes.
        Typeface font = ResourcesCompat.getFont(getContext(), R.font.font_regular);
        idStation.setTypeface(font);

        CheckBox checkbox_previous = relativeLayout
                .findViewById(R.id.checkBox1);
        checkbox_previous.setTypeface(font);
        final CheckBox checkbox_after = relativeLayout
                .findViewById(R.id.checkBox2);
        checkbox_after.setTypeface(font);

        // The two checkboxes are mutually exclusive
        checkbox_previous
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only checking a box clears the other, so the user can select zero or
                        // one, never both. Clearing the other box fires its listener with false,
                        // which does nothing, so the two listeners cannot loop.
                        if (isChecked)
                            checkbox_after.setChecked(false);
                    }
                });

        checkbox_after.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    checkbox_previous.setChecked(false);
            }
        });

        // These lookups find the same views as above. The listener is attached only when both are
        // found.
        final TextView sendTextButton = relativeLayout == null ? null
                : relativeLayout.findViewById(R.id.incidence_send);
        final EditText etIdStation = relativeLayout == null ? null
                : relativeLayout.findViewById(R.id.id_station);

        if (sendTextButton != null && etIdStation != null) {
            sendTextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList failureList;
                    // The text is trimmed before the empty check, so "   " counts as empty and
                    // only shows an error on the field.
                    if (etIdStation.getText().toString().trim().equals(""))
                        setUpVoidBikeStationNumberErrorOnEditText(etIdStation);
                    else {
                        // An empty failure list skips the network and shows the fields-to-fill
                        // dialog instead.
                        failureList = getFailures(relativeLayout);
                        if (failureList.size() != 0) {
                            // The connection is checked before any JSON is built; when offline,
                            // only the no-connection dialog is shown.
                            if (UtilsMain.isOnline(getActivity())) {
                                // The station number goes into the JSON untrimmed, exactly as
                                // typed.
                                JSONObject incidenceJSON = Station.writeJSON(failureList, etIdStation.getText().toString());
                                if (SharedPreferencesUtils.getUserIsLogged(getContext())) {
                                    ((TaskRetainerFragment.RunTask) getActivity())
                                            .runTaskWithString(
                                                    new FlavourIncidenceTask(
                                                            getFragmentManager(),
                                                            getActivity(),
                                                            incidenceJSON,
                                                            (ShowDialogCallback) getActivity(),
                                                            ((TaskRetainerFragment.RunTask) getActivity())),
                                                    "", "", TYPE_INCIDENT);
                                } else {
                                    // After the alternative login is started, the login flag is
                                    // read again. The task runs here only if the user counts as
                                    // logged in by then; otherwise nothing more happens in this
                                    // handler.
                                    InHelper.goToAlternativeLogIn(
                                            incidenceJSON, TYPE_INCIDENT, getActivity());
                                    if (SharedPreferencesUtils.getUserIsLogged(getContext())) {
                                        ((TaskRetainerFragment.RunTask) getActivity())
                                                .runTaskWithString(
                                                        new FlavourIncidenceTask(
                                                                getFragmentManager(),
                                                                getActivity(),
                                                                incidenceJSON,
                                                                (ShowDialogCallback) getActivity(),
                                                                ((TaskRetainerFragment.RunTask) getActivity())),
                                                        "", "", TYPE_INCIDENT);
                                    }

                                }
                            } else {
                                UtilsMain.showNoConnectionDialog((AppCompatActivity) getActivity());
                            }
                        } else
                            FlavourDialogUtils.showAlertWithPositiveButton(getActivity().getResources().
                                            getString(R.string.fields_to_fill),
                                    true, R.string.ok, null).show(getActivity().getSupportFragmentManager(),
                                    "fields to fill");
                    }
                }
            });
        }
        return relativeLayout;
    }

    /**
     * Clears all four given boxes. Any listener on them fires with false.
     */
    private void unCheckBoxes(CheckBox box1, CheckBox box2, CheckBox box3, CheckBox box4) {
        box1.setChecked(false);
        box2.setChecked(false);
        box3.setChecked(false);
        box4.setChecked(false);
    }

    @Override
    public void onCreate(Bundle savedInstaceState) {
        super.onCreate(savedInstaceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only a null context is caught. A context that is not a MainActivity would throw
     * ClassCastException, which is not caught here.
     */
    private void hideBottomMenu() {
        try {
            ((MainActivity) getContext()).hideBottomMenu();
        } catch (NullPointerException ex) {
            Log.d("Exception: ", "InStationProblemFragment/hideBottomMenu: " + ex);
        }
    }

    /**
     * Shows the error on the field and also replaces the example hint with an empty-number
     * message.
     */
    private void setUpVoidBikeStationNumberErrorOnEditText(@NonNull EditText editText) {
        editText.setError(getActivity().getResources().getString(R.string.empty_sta_id_alert));
        editText.setHint(getActivity().getResources().getString(R.string.empty_sta_id_mg));
    }

    private ArrayList getFailures(@NonNull RelativeLayout relativeLayout) {
        // The number of failure options comes from a string resource parsed as an int, so
        // non-numeric text throws NumberFormatException. It is passed with the layout, the
        // "inc_sta_val" prefix and the package name to build the list.
        int numberOfIncidences = Integer.parseInt(getActivity().getResources().
                getString(R.string.inc_sta_number));
        String packageName = getActivity().getPackageName();
        return Station.prepareIncidence(
                getActivity(), relativeLayout, numberOfIncidences,
                "inc_sta_val", packageName);

    }
}
