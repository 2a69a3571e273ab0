/*
 * A form for reporting a problem with a bicycle: the user enters the bike number and ticks
 * numbered failure checkboxes (ids checkBox1 to checkBoxN, looked up by name), plus an optional
 * comment revealed by checkbox 9. The "failureValues" argument pre-ticks boxes. Sending first
 * checks that the bike number is filled in, then collects the ticked values through
 * Bicycle.prepareIncidence and checks connectivity. The resulting JSON is run as a
 * FlavourIncidenceTask through the activity when the user is logged in, or handed to an
 * alternative login otherwise. Both back paths store the ticked numbers in the "InBicycle"
 * fragment and MainActivity before popping the back stack. The window's soft-input mode is set to
 * resize for this form and changed back when its view is destroyed.
 */
package com.jaltatia.ecobici.fragment.incidence;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.jaltatia.ecobici.MainActivity;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.task.FlavourIncidenceTask;
import com.jaltatia.ecobici.task.TaskRetainerFragment.RunTask;
import com.jaltatia.ecobici.util.BusProvider;
import com.jaltatia.ecobici.util.FlavourDialogUtils;
import com.jaltatia.ecobici.util.SharedPreferencesUtils;
import com.jaltatia.ecobici.util.ShowDialogCallback;
import com.jaltatia.ecobici.util.UtilsMain;
import com.jaltatia.ecobici.util.incidence.Bicycle;

import java.util.ArrayList;

import org.json.JSONObject;

public class InBicycleFormFragment extends Fragment {

    /**
     * Incidence type sent with both the task and the login handoff.
     */
    private final String TYPE_INCIDENT = "INC_BIC";
    private EditText idBicycle, commentEditText;
    private RelativeLayout relativeLayout;
    private String packageName;
    private Resources res;
    /**
     * Number of failure checkboxes, read in onCreateView; the back handler loops over it, so a
     * back press must come after the view is built.
     */
    private int numChecks;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Paired with the unregister in onDestroy.
        BusProvider.getInstance().register(this);

        getActivity().setTitle(getResources().getString(R.string.problem_report));
        hideBottomMenu();
        onBackPressHandler();

        packageName = getActivity().getPackageName();
        res = getResources();

        // Checkbox numbers to pre-tick, possibly null; for example [2, 9] ticks checkBox2 and
        // checkBox9 and, because 9 is present, shows the comment field.
        ArrayList<Integer> integerArrayList = this.getArguments().getIntegerArrayList("failureValues");

        relativeLayout = (RelativeLayout) inflater.inflate(R.layout.incidence_bicycle, container, false);

        // Listen for layout changes
        relativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(getLayoutListener(relativeLayout));

        final ScrollView sv = (ScrollView) relativeLayout.findViewById(R.id.inc_scroll_view);

        TextView sendText = relativeLayout.findViewById(R.id.incidence_send);
        idBicycle = relativeLayout.findViewById(R.id.idbicycle);
        idBicycle.setHint(R.string.unrecognized_bike_number_example);
        final LinearLayout commentLayout = relativeLayout.findViewById(R.id.comment_layout);
        commentEditText = relativeLayout.findViewById(R.id.comment_edit_text);
        final CheckBox commentCheckBox = relativeLayout.findViewById(R.id.checkBox9);

        /**
         * Observa los cambios en el checkbox para mostrar o no el imput de comentario
         * */
        if (integerArrayList != null && integerArrayList.contains(9)) {
            commentLayout.setVisibility(View.VISIBLE);
        }
        commentCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text matters because getJSONIncidence includes the comment whenever
                // the text is non-empty, even if the box is unticked.
                if (!commentCheckBox.isChecked()) {
                    commentLayout.setVisibility(View.INVISIBLE);
                    commentEditText.setText("");
                } else {
                    commentLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        idBicycle.requestFocus();
        /**
         * Envía el reporte al presionar el botón de enviar
         */
        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("dlla", "on CLICK SEND");
                setUpOnSendClickEvent(sv, commentCheckBox, idBicycle, commentEditText, relativeLayout);
            }
        });

        Typeface myTypeface =  ResourcesCompat.getFont(getContext(),R.font.font_regular);
        idBicycle.setTypeface(myTypeface);
        // The count comes from a string resource and must parse as an integer; every id from
        // checkBox1 to checkBoxN must exist in the layout, or findViewById returns null before
        // setTypeface.
        numChecks = Integer.parseInt(getActivity().getResources().getString(R.string.inc_bic_number));
        for(int i = 1; i < numChecks+1; i++) {
            int resId = res.getIdentifier("checkBox" + i, "id", packageName);
            CheckBox tv = relativeLayout.findViewById(resId);
            tv.setTypeface(myTypeface);
        }

        /**
         * Automatiza el select en los item seleccionados del reporte
         */
        if (integerArrayList != null) {
            for(int i = 0; i < integerArrayList.size(); i++){
                // Each pre-ticked number must match a checkBox id in the layout for the lookup to
                // find a view.
                int resId = res.getIdentifier("checkBox" + integerArrayList.get(i), "id", packageName);
                CheckBox chkTerm = relativeLayout.findViewById(resId);
                chkTerm.setChecked(true);
            }
        }

        return relativeLayout;
    }

    private void setUpOnSendClickEvent(ScrollView sv, CheckBox commentCheckBox, EditText idBicycle, EditText commentEditText, RelativeLayout incidenceBicycle) {
        // With the comment field unfocused, the layout listener no longer forces the scroll to the
        // bottom, so the error scroll below can take effect.
        commentEditText.clearFocus();
        // Whitespace-only input counts as empty here, but getJSONIncidence sends the untrimmed
        // text.
        if (idBicycle.getText().toString().trim().equals("")) {
            setUpVoidBikeNumberErrorOnEditText(idBicycle, sv);
        } else {
            setUpSendRequest(commentCheckBox, idBicycle, commentEditText, incidenceBicycle);
        }
    }

    private void setUpVoidBikeNumberErrorOnEditText(EditText idBicycle, ScrollView sv) {
        idBicycle.setError(getActivity().getResources().getString(R.string.empty_bic_id_alert));
        idBicycle.setHint(getActivity().getResources().getString(R.string.empty_bic_id_mg));
        sv.scrollTo(0, sv.getTop());
    }

    /**
     * Crea la incidencia y se envia el reporte
     * Si el usuario no se encuentra logueado entonces se redirige a la vista para que se loguee
     */
    private void setUpSendRequest(CheckBox commentCheckBox, EditText idBicycle, EditText commentEditText, RelativeLayout incidenceBicycle) {
        int numChecks = Integer.parseInt(getActivity().getResources().getString(R.string.inc_bic_number));
        // An empty result means nothing usable was ticked and leads to the fields-to-fill alert
        // below.
        ArrayList<Integer> incidenceArrayToPairWithId = Bicycle.prepareIncidence(getActivity(), incidenceBicycle, getActivity().getPackageName(), numChecks, "inc_bic_val");
        if (incidenceArrayToPairWithId.size() != 0) {
            if (UtilsMain.isOnline(getActivity())) {
                JSONObject jsonToSend = getJSONIncidence(idBicycle, commentEditText, incidenceArrayToPairWithId);

                // Si el usuario esta logeado se envia el JSON al servidor
                if (SharedPreferencesUtils.getUserIsLogged(getContext())) {
                    sendIncidence(commentCheckBox, commentEditText, jsonToSend);
                } else {
                    // The login state is read again right after the handoff, and the task is
                    // started here only if it now reports logged in.
                    InHelper.goToAlternativeLogIn(jsonToSend, TYPE_INCIDENT, getActivity());
                    if (SharedPreferencesUtils.getUserIsLogged(getContext())) {
                        // The hosting activity must implement both RunTask and ShowDialogCallback
                        // for these casts.
                        RunTask taskCaller = (RunTask) getActivity();
                        taskCaller.runTaskWithString(new FlavourIncidenceTask(getFragmentManager(), getActivity(), jsonToSend,
                                (ShowDialogCallback) getActivity(), (RunTask) getActivity()), "", "", TYPE_INCIDENT);
                    }
                }
            } else {
                UtilsMain.showNoConnectionDialog((AppCompatActivity) getActivity());
            }
        } else {
            FlavourDialogUtils.showAlertWithPositiveButton(getActivity().getResources().getString(R.string.fields_to_fill), true, R.string.ok, null)
                    .show(getActivity().getSupportFragmentManager(), "fields to fill");
        }
    }

    /**
     * Genera el JSON que se enviará a la tarea
     */
    private JSONObject getJSONIncidence(EditText idBicycle, EditText commentEditText, ArrayList<Integer> incidenceArrayToPairWithId) {
        JSONObject jsonToSend;
        String idBikeString = idBicycle.getText().toString();
        // An empty comment selects the writeJSON overload without a comment argument.
        if (commentEditText.getText().toString().equals("")) {
            jsonToSend = Bicycle.writeJSON(incidenceArrayToPairWithId, idBikeString);
        } else {
            jsonToSend = Bicycle.writeJSON(incidenceArrayToPairWithId, idBikeString, commentEditText.getText().toString());
        }
        return jsonToSend;
    }

    /**
     * Si el checkbox de comentario ha sido seleccionado entonces el comentario es obligatorio
     */
    private void sendIncidence(CheckBox commentCheckBox, EditText commentEditText, JSONObject jsonToSend) {
        // A ticked comment box makes the comment mandatory: with empty text only an error is set
        // and nothing is sent; when unticked, the report is sent either way.
        if(commentCheckBox.isChecked()) {
            if (commentEditText.getText().toString().equals("")) {
                commentEditText.setError(getActivity().getResources().getString(R.string.report_bike_add_comment));
            } else {
                RunTask taskCaller = (RunTask) getActivity();
                taskCaller.runTaskWithString(new FlavourIncidenceTask(getFragmentManager(), getActivity(), jsonToSend,
                        (ShowDialogCallback) getActivity(), (RunTask) getActivity()), "", "", TYPE_INCIDENT);
            }
        }
        else {
            RunTask taskCaller = (RunTask) getActivity();
            taskCaller.runTaskWithString(new FlavourIncidenceTask(getFragmentManager(), getActivity(), jsonToSend,
                    (ShowDialogCallback) getActivity(), (RunTask) getActivity()), "", "", TYPE_INCIDENT);
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener getLayoutListener(View root){
        ViewTreeObserver.OnGlobalLayoutListener layout = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int screenHeight = root.getRootView().getHeight();
                // Keyboard height is the root height minus the bottom of the visible frame; for
                // example, a root 2000 high with a frame bottom at 1200 gives 800.
                int keypadHeight = screenHeight - r.bottom;

                ScrollView sv = (ScrollView) root.findViewById(R.id.inc_scroll_view);
                if (commentEditText.isFocused()) {
                    // The target (2800 in that example) exceeds the content, and ScrollView clamps
                    // it, so the view lands at the bottom with the focused comment field in view.
                    sv.scrollTo(0, screenHeight + keypadHeight);
                }
            }
        };
        return layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // Resize mode makes the window shrink when the keyboard opens, which the layout listener
        // relies on; onDestroyView changes the shared window's mode back.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        idBicycle.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false lets the back key keep propagating after the field loses focus.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    idBicycle.clearFocus();
                }
                return false;
            }
        });
        // The root view must be focusable and focused to receive the key events handled by
        // actionButtonBack.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(actionButtonBack());
    }

    /**
     * Evento para regresar al anterior fragmento al presionar en el botón físico back
     */
    private View.OnKeyListener actionButtonBack(){
        return new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only ACTION_UP is acted on, so one press is handled once rather than on both
                // down and up.
                if( event.getAction() == KeyEvent.ACTION_UP  && keyCode == KeyEvent.KEYCODE_BACK) {

                    ArrayList<Integer> failureValuesFromHere = new ArrayList<>();

                    // Requires a fragment tagged "InBicycle" in the activity's manager; its
                    // previous values are reset first so re-adding does not duplicate them.
                    InBicycleFragment frag1 = (InBicycleFragment) getActivity().getSupportFragmentManager().findFragmentByTag("InBicycle");
                    frag1.resetFailureValue();

                    // Example: with checkBox2 and checkBox5 ticked, both the "InBicycle"
                    // fragment's list and failureValuesFromHere become [2, 5].
                    for(int i = 1; i < numChecks+1; i++) {
                        int resId = res.getIdentifier("checkBox" + i, "id", packageName);
                        CheckBox tv = relativeLayout.findViewById(resId);
                        if (tv != null) {
                            if (tv.isChecked()) {
                                frag1.getFailureValuesFromBack().add(i);
                                failureValuesFromHere.add(i);
                            }
                        }
                    }

                    MainActivity activity = (MainActivity) getActivity();
                    activity.setFailureValues(failureValuesFromHere);

                    // Pops this form so the previous fragment, whose values were just updated, is
                    // shown.
                    getFragmentManager().popBackStack();
                    return true;
                }else {
                    return false;
                }
            }
        };
    }

    /**
     * Oculta el menú inferior
     */
    private void hideBottomMenu() {
        // A null context (fragment not attached) raises NullPointerException, which is only
        // logged.
        try {
            ((MainActivity) getContext()).hideBottomMenu();
        } catch (NullPointerException e) {
            Log.d("Exception: ", "InBicycleFormFragment/hideBottomMenu: " + e);
        }
    }

    /**
     * Evento para regresar al anterior fragmento al presionar en el botón físico back
     */
    private void onBackPressHandler() {
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // The dispatcher path reuses the key listener with a synthetic ACTION_UP back
                // event, so both back paths store the ticked values the same way.
                actionButtonBack().onKey(getView(), KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        };
        // Tied to this fragment's lifecycle, so the callback stops handling back presses once the
        // fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
