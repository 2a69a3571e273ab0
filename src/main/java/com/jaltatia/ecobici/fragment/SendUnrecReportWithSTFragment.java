/*
 * Collects a customer code and four-character PIN to send an incident report whose JSON and type
 * arrive in the fragment arguments under "JSON_INCIDENCE" and "TYPE_ACTION". onCreateView reads
 * the arguments, inflates the layout, finds the views and attaches listeners. Text watchers on
 * both fields enable the send button only when the code is non-empty and the PIN has exactly four
 * characters. Send adds custId and pin to the incident JSON and passes it, with the type, to
 * SendUnrecReportWithSTManager; the login link instead forwards the same incident to
 * LoginScreenFragment. Back, through either the dispatcher callback or the key listener, pops one
 * back-stack entry.
 */
package com.jaltatia.ecobici.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.jaltatia.ecobici.MainActivity;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.manager.SendUnrecReportWithSTManager;
import com.jaltatia.ecobici.task.TaskRetainerFragment;
import com.jaltatia.ecobici.util.ExceptionHandler;
import com.jaltatia.ecobici.util.ShowDialogCallback;
import com.jaltatia.ecobici.util.Utils;
import com.jaltatia.ecobici.util.UtilsMain;

import org.json.JSONException;
import org.json.JSONObject;

public class SendUnrecReportWithSTFragment extends Fragment {

    private RelativeLayout fragmentRelativeLayout;
    private EditText customerCode, customerPin;
    private TextView sendButton;
    private TextView makeLoginTextButton;
    private SendUnrecReportWithSTManager manager;
    /**
     * Shared by both buttons: send adds custId and pin into this object, so a later login-link tap
     * forwards JSON that already contains them.
     */
    private JSONObject jsonIncidence;
    private String typeIncident;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resizes the layout when the keyboard opens. The mode is set on the activity's window, so
        // it applies there beyond this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Hide bottomBarNav during SendUnrecReportWithSTFragment
        hideBottomMenu();
        onBackPressHandler();
        getActivity().setTitle(getResources().getString(R.string.report_problem));
        setManager(new SendUnrecReportWithSTManager(getActivity()));

        // Must run before the listeners are used. On a parse failure the error is only logged and
        // jsonIncidence stays null.
        setUpBundleData(getArguments());

        setFragmentRelativeLayout((RelativeLayout) inflater.inflate(R.layout.send_report_with_st, container, false));

        // Same key setUpBundleData stores as typeIncident; this copy is captured by the send
        // listener.
        String type = getArguments().getString("TYPE_ACTION");
        setUpViews();
        setUpListeners(type);
        return getFragmentRelativeLayout();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hide keyboard
        UtilsMain.hideKeyboard(getView(), getActivity().getApplicationContext());

        // Give the root view focus so its key listener receives key events
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        // Action On back button pressed
        getView().setOnKeyListener(actionButtonBack());
    }

    private void setUpViews() {
        customerCode = getFragmentRelativeLayout().findViewById(R.id.STCustomerCodeEditText);
        customerPin = getFragmentRelativeLayout().findViewById(R.id.STPinEditText);
        sendButton = getFragmentRelativeLayout().findViewById(R.id.st_incidence_send);
        makeLoginTextButton = getFragmentRelativeLayout().findViewById(R.id.txtLoginButton);
        Utils.underlineTextView(makeLoginTextButton);
        TextView txtLoginButtonQuestion = getFragmentRelativeLayout().findViewById(R.id.txtLoginButtonQuestion);
        txtLoginButtonQuestion.setTypeface(null, Typeface.BOLD);
    }

    private void setUpListeners(final String type) {
        // Every change to either field re-checks both fields and updates the send button.
        customerPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editTextSetErrorAndEnableLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        customerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editTextSetErrorAndEnableLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The host activity must implement TaskRetainerFragment.RunTask; a
                    // ClassCastException is not caught here, since only JSONException is.
                    ShowDialogCallback sdc = ((TaskRetainerFragment.RunTask) getActivity()).getShowDialogCallback();
                    JSONObject jsonObject = getJsonIncidence();
                    // put replaces existing keys, so sending again with new values overwrites the
                    // previous custId and pin.
                    jsonObject.put("custId", customerCode.getText().toString());
                    jsonObject.put("pin", customerPin.getText().toString());
                    setJsonIncidence(jsonObject);
                    getManager().sendIncidence(view, getJsonIncidence(), type, sdc, ((TaskRetainerFragment.RunTask) getActivity()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        makeLoginTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same keys this fragment reads, so the login screen receives the
                // incident unchanged, plus IS_ERROR set to false.
                Bundle args = new Bundle();
                args.putString("TYPE_ACTION", getTypeIncident());
                args.putString("JSON_INCIDENCE", getJsonIncidence().toString());
                args.putBoolean("IS_ERROR", false);

                Fragment loginFragment = new LoginScreenFragment();
                loginFragment.setArguments(args);

                // Added to the back stack so back from the login screen returns here.
                getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null)
                        .replace(R.id.container, loginFragment, "loginScreen").commit();
            }
        });
    }

    private void setUpBundleData(Bundle args) {
        try {
            setJsonIncidence(new JSONObject(args.getString("JSON_INCIDENCE")));
            setTypeIncident(args.getString("TYPE_ACTION"));
        } catch (Exception exception) {
            ExceptionHandler.printExceptionStackTrace(this.getClass().getSimpleName(),
                    new Object() {
                    }.getClass().getEnclosingMethod().getName(),
                    exception);
        }
    }

    private void editTextSetErrorAndEnableLoginButton() {
        // Example: code "12" with PIN "123" disables send, because the PIN length is 3; PIN "1234"
        // makes both checks true and enables it.
        boolean isCustomerCodeOk = (customerCode.getText().length() != 0) ? true : false;
        boolean isCustomerPinOk = (customerPin.getText().length() == 4) ? true : false;
        boolean isEnabled = isCustomerCodeOk & isCustomerPinOk;

        if (isEnabled) {
            sendButton.setEnabled(true);
            sendButton.setTextColor(getResources().getColor(R.color.app_color));
        } else {
            sendButton.setEnabled(false);
            sendButton.setTextColor(getResources().getColor(R.color.app_color_disabled));
        }
    }


    public SendUnrecReportWithSTManager getManager() {
        return manager;
    }

    public void setManager(SendUnrecReportWithSTManager manager) {
        this.manager = manager;
    }

    public void setJsonIncidence(JSONObject jsonIncidence) {
        this.jsonIncidence = jsonIncidence;
    }

    public JSONObject getJsonIncidence() {
        return jsonIncidence;
    }

    public void setTypeIncident(String typeIncident) {
        this.typeIncident = typeIncident;
    }

    public String getTypeIncident() {
        return typeIncident;
    }

    public void setFragmentRelativeLayout(RelativeLayout fragmentRelativeLayout) {
        this.fragmentRelativeLayout = fragmentRelativeLayout;
    }

    public RelativeLayout getFragmentRelativeLayout() {
        return fragmentRelativeLayout;
    }

    // Action On back button pressed
    private View.OnKeyListener actionButtonBack() {
        View.OnKeyListener keylistener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP is handled, so one press pops once. The listener fires only while
                // the root view has focus, which onResume requests.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    getFragmentManager().popBackStack();
                    return true;
                }
                return false;
            }
        };
        return keylistener;
    }

    private void hideBottomMenu() {
        try {
            ((MainActivity) getContext()).hideBottomMenu();
        } catch (NullPointerException e) {
            Log.d("Exception: ","SendUnrecReportWithSTFragment/hideBottomMenu: " + e);
        }
    }

    private void onBackPressHandler() {

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Pops one entry, returning to whichever fragment was below this one.
                getFragmentManager().popBackStack();
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
