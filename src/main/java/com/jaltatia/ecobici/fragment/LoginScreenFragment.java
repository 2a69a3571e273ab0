/*
 * Collects a username and PIN and, on the login button, dispatches them to a task chosen by the
 * TYPE_ACTION argument: incidence, user-usage and login tasks run through the activity's RunTask,
 * while the block-card action opens a confirmation dialog. Arguments are read after inflation and
 * before the views are set up, because setUpViews uses the IS_ERROR flag and the listeners and
 * back handler use typeAction. The button stays disabled and grey until both fields hold text. A
 * back press clears the back stack and goes to MoreMenuFragment for USER_USAGE, or to the
 * configured start-up screen otherwise.
 */
package com.jaltatia.ecobici.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaltatia.ecobici.MainActivity;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.task.FlavourIncidenceTask;
import com.jaltatia.ecobici.task.FlavourUserUsageTask;
import com.jaltatia.ecobici.task.TaskLogin;
import com.jaltatia.ecobici.task.TaskRetainerFragment;
import com.jaltatia.ecobici.util.BusProvider;
import com.jaltatia.ecobici.util.Firebase.FirebaseAnalyticsCrashlytics;
import com.jaltatia.ecobici.util.FlavourDialogUtils;
import com.jaltatia.ecobici.util.FlavourMenuNavigation;
import com.jaltatia.ecobici.util.SettingsPreferences;
import com.jaltatia.ecobici.util.SharedPreferencesUtils;
import com.jaltatia.ecobici.util.ShowDialogCallback;
import com.jaltatia.ecobici.util.UtilsMain;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginScreenFragment extends Fragment {

    private static int behaviour;
    private static final int BEHAVIOUR_BASIC = 0;

    /**
     * Snapshots of the two fields, taken when the login button is pressed.
     */
    private String loginUsernameString;
    private String loginPinString;
    /**
     * From the TYPE_ACTION argument; it picks the task on login and the target screen on back
     * press, and both switch on it, so the arguments must set it.
     */
    private String typeAction;
    private EditText loginUsername;
    private EditText loginPassword;
    private TextView loginShowError;
    private TextView loginForgotPassword;
    private TextView loginInformativeUpperText;
    private Button loginButton;
    private ConstraintLayout constraintLayout;
    /**
     * Parsed from JSON_INCIDENCE when that argument is present; otherwise it stays null and is
     * passed as is to the incidence task.
     */
    private JSONObject incidence;
    /**
     * From IS_ERROR; false when the key is absent, since getBoolean defaults to false.
     */
    private boolean showError;
    private Context context = getActivity();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hideBottomMenu();
        getActivity().setTitle(getActivity().getResources().getString(R.string.login));
        onBackPressHandler();
        BusProvider.getInstance().register(this);
        constraintLayout = (ConstraintLayout) inflater.inflate(R.layout.login_screen, container,false);
        // Must come before setUpViews, which reads showError.
        getDataFromBundles();
        setUpViews();
        setUpListeners();
        return constraintLayout;
    }

    private void setUpViews() {
        loginButton = (Button) constraintLayout.findViewById(R.id.login_button);
        loginUsername = (EditText) constraintLayout.findViewById(R.id.login_username);
        loginPassword = (EditText) constraintLayout.findViewById(R.id.login_password);
        loginShowError = (TextView) constraintLayout.findViewById(R.id.login_show_error);
        loginForgotPassword = (TextView) constraintLayout.findViewById(R.id.forgot_password_button);
        loginInformativeUpperText = (TextView) constraintLayout.findViewById(R.id.informative_text);

        // An expired refresh token swaps the banner for the security message; the flag is cleared
        // just below, so that message appears only on the first login screen after the expiry.
        if(SharedPreferencesUtils.getHasRefreshTokenExpired(getContext())) {
            loginInformativeUpperText.setText(R.string.login_security_error);
        } else {
            loginInformativeUpperText.setText(R.string.login_informative_banner);
        }

        if (showError) {
            loginShowError.setVisibility(View.VISIBLE);
            loginShowError.setText(R.string.dialog_login_error);
        }

        SharedPreferencesUtils.saveHasRefreshTokenExpired(getContext(), false);


        // Starts disabled because both fields are empty on a fresh view; the text watchers enable
        // it once both have text.
        disableOrEnableLoginButton(false, getResources().getColor(R.color.grey_soft_label));
    }

    private void setUpListeners() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginUsernameString = loginUsername.getText().toString();
                loginPinString = loginPassword.getText().toString();
                // The analytics label is the tracked click text, a space and typeAction, so a
                // LOGIN action is tracked as that text followed by " LOGIN".
                FirebaseAnalyticsCrashlytics.sendContentToFirebase(getActivity(),getActivity().getString(R.string.track_make_logIn_button) + " " + typeAction,
                        getActivity().getString(R.string.track_content_click));
                actionsDependingOnScreen(loginUsernameString, loginPinString, getActivity());
                UtilsMain.hideKeyboard(getView(), getActivity());
            }
        });

        loginUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A change in either field re-checks both, so the button follows the current state
                // of the pair.
                enableOrNotLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        loginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enableOrNotLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        loginForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalyticsCrashlytics.sendContentToFirebase(getActivity(),getActivity().getString(R.string.track_forget_password),
                        getActivity().getString(R.string.track_content_click));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.go_to_forgot_password_web)));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app opens the link: the login screen stays.
                }
            }
        });

    }

    //ENABLE / DISABLE / SHOW / HIDE METHODS//
    private void enableOrNotLoginButton() {
        // Example: username "a" and an empty PIN give lengths 1 and 0, so the button stays
        // disabled and grey; typing one PIN character enables it with the title colour.
        if (loginUsername.getText().length() != 0 && loginPassword.getText().length() != 0) {
            disableOrEnableLoginButton(true, getResources().getColor(R.color.incidence_title_color));
        } else {
            disableOrEnableLoginButton(false, getResources().getColor(R.color.grey_soft_label));
        }
    }

    /**
     * Sets the enabled state and the background together, so the button's look always matches
     * whether it can be clicked.
     */
    private void disableOrEnableLoginButton(boolean state, int color) {
        loginButton.setEnabled(state);
        loginButton.setBackgroundColor(color);
    }

    //DATA FROM BUNDLES//
    private void getDataFromBundles() {
        // A JSON parse failure is logged and skips the reads below, leaving typeAction null and
        // showError false.
        try {
            if (getArguments().getString("JSON_INCIDENCE") != null) {
                incidence = new JSONObject(getArguments().getString("JSON_INCIDENCE"));
            }
            typeAction = getArguments().getString("TYPE_ACTION");
            showError = getArguments().getBoolean("IS_ERROR");
        } catch (JSONException e) {
            Log.e("Errors ","LoginScreenFragment Json error: " + e);
        }
    }

    private void actionsDependingOnScreen(String loginEmail, String loginPin, Context context) {
        switch (typeAction) {
            // Four action codes share the incidence task, which also receives the parsed incidence
            // and typeAction; a code matching no case does nothing.
            case "LOGIN":
            case "INC_BIC":
            case "INC_STA":
            case "INC_UNREC":
                ((TaskRetainerFragment.RunTask) getActivity()).runTaskWithString(new FlavourIncidenceTask(getFragmentManager(), getActivity(), incidence, (ShowDialogCallback) getActivity(), (TaskRetainerFragment.RunTask) getActivity()), loginEmail, loginPin, typeAction);
                break;
            // The usage task receives only the credentials, without typeAction.
            case "USER_USAGE":
                ((TaskRetainerFragment.RunTask) getActivity()).runTaskWithString(new FlavourUserUsageTask(getActivity(), (ShowDialogCallback) getActivity(), getFragmentManager()), loginEmail, loginPin);
                break;
            case "INC_BLOCK_CARD":
                // No task runs here: the block-card dialog gets the credentials directly and is
                // shown on the activity's fragment manager under the tag "blockCard".
                FlavourDialogUtils.dialogBlockCardFromLogin(getFragmentManager(), context, getString(R.string.block_card_title), getString(R.string.block_card_text), loginEmail, loginPin, R.string.ok, R.string.cancel).show(getActivity().getSupportFragmentManager(), "blockCard");
                break;
            // Runs a login task told to continue to the main activity.
            case "GOTOMAINACTIVITY":
                ((TaskRetainerFragment.RunTask) getActivity()).runTaskWithString(new TaskLogin(getActivity(), (ShowDialogCallback) getActivity(), getFragmentManager(), "GOTOMAINACTIVITY"), loginEmail, loginPin);
                break;
        }
    }

    private void onBackPressHandler() {
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fragmentManager = ((MainActivity) getContext()).getSupportFragmentManager();
                // The back stack is emptied first in both cases, so the new screen becomes the
                // only entry.
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                switch (typeAction) {
                    case "USER_USAGE":
                        Fragment fragment = new MoreMenuFragment();
                        fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
                        break;
                    default:
                        // The item id comes from the stored start-up screen setting and a new
                        // LoginScreenFragment is passed as the fragment; FlavourMenuNavigation
                        // decides what is actually shown.
                        Fragment fragmentToLoad = new LoginScreenFragment();
                        FlavourMenuNavigation.displayFragment((AppCompatActivity) getContext(), SettingsPreferences.getStartUpScreen(getContext()), fragmentToLoad, null);
                }

            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    //ENABLE / DISABLE / SHOW / HIDE METHODS//
    private void hideBottomMenu() {
        // A detached fragment has a null context; the resulting NullPointerException is caught and
        // logged.
        try {
            ((MainActivity) getContext()).hideBottomMenu();
        } catch (NullPointerException e) {
            Log.d("Exception: ","LoginScreenFragment/hideBottomMenu: " + e);
        }
    }
}
