/*
 * Collects a phone number and email for a pending incidence report, or lets the user switch to the
 * login screen instead. onCreateView reads the incidence JSON and action type from the arguments,
 * inflates the layout, looks up the views, and then wires the send button and the login link. A
 * send click validates both fields through the manager, writes them into the same incidence
 * JSONObject and passes it to the manager's async send request. The login link forwards the
 * current incidence JSON and type to LoginScreenFragment. The arguments must be set before the
 * view is created, because "TYPE_ACTION" is read from them without a null check.
 */
package com.jaltatia.ecobici.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.jaltatia.ecobici.MainActivity;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.manager.AlternativeLogInManager;
import com.jaltatia.ecobici.util.ExceptionHandler;
import com.jaltatia.ecobici.util.Utils;
import com.jaltatia.ecobici.util.UtilsMain;

import org.json.JSONException;
import org.json.JSONObject;

public class AlternativeLogInFragment extends Fragment{

    private RelativeLayout fragmentRelativeLayout;
    private TextView incidenceSend, txtRealLogIn;
    private ScrollView sv;
    private EditText etAltLogInPhone, etAltLogInEmail;
    private String typeIncident;
    private JSONObject jsonIncidence;
    private AlternativeLogInManager manager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the scroll view can still
        // reach the input fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    // Inflate the layout for this fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hideBottomMenu();
        onBackPressHandler();
        getActivity().setTitle(getResources().getString(R.string.problem_report));
        setManager(new AlternativeLogInManager(getActivity()));
        // Runs before the views are set up, so the incidence JSON and type are ready before any
        // click listener can use them.
        setUpBundleData(getArguments());
        setFragmentRelativeLayout((RelativeLayout) inflater.inflate(R.layout.fragment_alternative_log_in, container, false));
        setUpViews();
        // The type is read from the arguments again here and captured by the send listener,
        // separately from the typeIncident field.
        setUpInputEvents(getArguments().getString("TYPE_ACTION"));
        return getFragmentRelativeLayout();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view takes focus after the keyboard is hidden so that the key listener below
        // receives the hardware back key.
        UtilsMain.hideKeyboard(getView(), getActivity().getApplicationContext());
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( actionButtonBack() );
    }

    /**
     * Any failure, such as a null bundle or missing or malformed JSON, is only logged. When the
     * JSON parse fails, typeIncident is not set either, because it comes after the parse.
     */
    private void setUpBundleData(Bundle pBundle)  {
        try{
            setJsonIncidence(new JSONObject(pBundle.getString("JSON_INCIDENCE")));
            setTypeIncident(pBundle.getString("TYPE_ACTION"));
        } catch (Exception pException) {
            // The anonymous Object's enclosing method supplies the name of this method for the log
            // entry.
            ExceptionHandler.printExceptionStackTrace(this.getClass().getSimpleName(), new Object(){}.getClass().getEnclosingMethod().getName(), pException);
        }
    }

    /**
     * Mutates and returns the same object passed in. put replaces existing keys, so sending again
     * after editing overwrites the earlier phone and email instead of adding new ones.
     */
    private JSONObject addEmailPhoneToJSON(JSONObject pJSONObject, String pUserEmail, String pUserPhone){
        try {
            pJSONObject.put("phone",pUserPhone);
            pJSONObject.put("email",pUserEmail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pJSONObject;
    }

    private void setUpViews(){
        setSv((ScrollView) getFragmentRelativeLayout().findViewById(R.id.svAltLogIn));
        setEtAltLogInPhone((EditText) getFragmentRelativeLayout().findViewById(R.id.etAltLogInPhone));
        setEtAltLogInEmail((EditText) getFragmentRelativeLayout().findViewById(R.id.etAltLogInEmail));
        setTxtRealLogIn((TextView) getFragmentRelativeLayout().findViewById(R.id.txtRealLogIn));
        Utils.underlineTextView(getTxtRealLogIn());
        setIncidenceSend((TextView) getFragmentRelativeLayout().findViewById(R.id.incidence_send));
        ((TextView) getFragmentRelativeLayout().findViewById(R.id.year_card_question)).setTypeface(null, Typeface.BOLD);
    }

    private void setUpInputEvents(final String pTypeIncident){

        getIncidenceSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getManager().isValidInputData(getEtAltLogInPhone(), getEtAltLogInEmail())) {
                    // The email and phone are passed in swapped order to match
                    // addEmailPhoneToJSON's parameters (email first, then phone).
                    getManager().runSendRequestAsyncTask(view, addEmailPhoneToJSON(getJsonIncidence(), getEtAltLogInEmail().getText().toString(), getEtAltLogInPhone().getText().toString()), pTypeIncident);
                } else {
                    // When validation fails, the form scrolls back up instead of sending.
                    scrollToTheTopOfScreen();
                }
            }
        });

        getTxtRealLogIn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNotLoggedInAlert();
            }
        });

    }

    private void scrollToTheTopOfScreen(){
        // Scrolls to the ScrollView's own top offset within its parent. For example, a scroll view
        // placed 0px from its parent's top scrolls to y=0.
        getSv().scrollTo(0, getSv().getTop());
    }

    //Opens the login screen, passing along the pending incidence
    private void showNotLoggedInAlert(){

        Bundle bundle = new Bundle();
        bundle.putString("TYPE_ACTION", getTypeIncident());
        bundle.putString("JSON_INCIDENCE", getJsonIncidence().toString());
        // IS_ERROR is false because the login screen is opened by the user's choice and not after
        // a failure.
        bundle.putBoolean("IS_ERROR", false);
        Fragment log_in_screen = new LoginScreenFragment();
        log_in_screen.setArguments(bundle);

        // addToBackStack lets back return to this form from the login screen.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .setReorderingAllowed(true)
                .addToBackStack(null)
                .replace(R.id.container, log_in_screen, "loginScreen")
                .commit();
    }

    /* Set action button of phone back */
    private View.OnKeyListener actionButtonBack(){
        // Reacts only to ACTION_UP, so the matching ACTION_DOWN passes through and one press pops
        // the back stack once.
        return new View.OnKeyListener(){
            @Override
            public boolean onKey( View view, int keyCode, KeyEvent event ){
                if( event.getAction() == KeyEvent.ACTION_UP  ) {
                    if( keyCode == KeyEvent.KEYCODE_BACK ) {
                        getFragmentManager().popBackStack();
                        return true;
                    }
                }
                return false;
            }
        };
    }

    public RelativeLayout getFragmentRelativeLayout() { return fragmentRelativeLayout; }

    public void setFragmentRelativeLayout(RelativeLayout pFragmentRelativeLayout) { this.fragmentRelativeLayout = pFragmentRelativeLayout; }

    public TextView getIncidenceSend() { return incidenceSend; }

    public void setIncidenceSend(TextView pIncidenceSend) { this.incidenceSend = pIncidenceSend; }

    public ScrollView getSv() { return sv; }

    public void setSv(ScrollView pSv) { this.sv = pSv; }

    public TextView getTxtRealLogIn() { return txtRealLogIn; }

    public void setTxtRealLogIn(TextView pTxtRealLogIn) { this.txtRealLogIn = pTxtRealLogIn; }

    public EditText getEtAltLogInPhone() { return etAltLogInPhone; }

    public void setEtAltLogInPhone(EditText pEtAltLogInPhone) { this.etAltLogInPhone = pEtAltLogInPhone; }

    public EditText getEtAltLogInEmail() { return etAltLogInEmail; }

    public void setEtAltLogInEmail(EditText pEtAltLogInEmail) { this.etAltLogInEmail = pEtAltLogInEmail; }

    public JSONObject getJsonIncidence() { return jsonIncidence; }

    public void setJsonIncidence(JSONObject pJsonIncidence) { this.jsonIncidence = pJsonIncidence; }

    public String getTypeIncident() { return typeIncident; }

    public void setTypeIncident(String pTypeIncident) { this.typeIncident = pTypeIncident; }

    public AlternativeLogInManager getManager() {
        return manager;
    }

    public void setManager(AlternativeLogInManager pLogInManager) {
        this.manager = pLogInManager;
    }

    private void hideBottomMenu() {
        // The cast assumes a MainActivity host. Only a NullPointerException, such as when the
        // fragment has no context, is caught and logged.
        try {
            ((MainActivity)getContext()).hideBottomMenu();
        } catch (NullPointerException ex) {
            Log.d("Exception: ", "AlternativeLogInFragment/hideBottomMenu: " + ex);
        }
    }

    private void onBackPressHandler() {
        // While this callback is enabled, it consumes the system back press, so the dispatcher's
        // default back handling does not run.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                actionButtonBack();
            }
        };
        // Registering with this fragment as the lifecycle owner removes the callback when the
        // fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
