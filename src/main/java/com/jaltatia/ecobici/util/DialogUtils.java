/*
 * Builds and shows the app's alert dialogs in two ways. The static showDialog and
 * showWebViewDialog build an AlertDialog at once from a layout, mark a dialog as open in shared
 * preferences, and wire buttons by action strings that end in the splash screen's move to the main
 * activity or in an external link. The other factories write text, buttons, listeners and a which
 * code into static fields, then return a new fragment; onCreateDialog reads those fields when the
 * fragment builds its dialog. For three which codes it builds the listener itself from the hosting
 * activity.
 */
package com.jaltatia.ecobici.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jaltatia.ecobici.MainActivity;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.SplashScreen;
import com.jaltatia.ecobici.fragment.incidence.IncidenceMainFragment;
import com.jaltatia.screens.map.MapFragment;
import com.jaltatia.screens.map.StopRouteAction;
import com.jaltatia.ecobici.task.FlavourIncidenceTask;
import com.jaltatia.ecobici.task.TaskRetainerFragment;

import org.json.JSONException;

/**
 * onCreateDialog takes all dialog content from the static fields below, which every instance
 * shares, so no other factory call may come between a factory and the showing of the instance it
 * returned.
 */
public class DialogUtils extends DialogFragment {

    /**
     * Set in onCreateDialog so the ROUTE_STOP_DIALOG listener can reach the hosting MainActivity
     * when the button is tapped later.
     */
    private Activity activity;
    /**
     * Code set by each factory; getPositiveButtonListener and getNegativeButtonListener switch on
     * it to pick the button listeners.
     */
    protected static int which;
    /**
     * Assigned only by showDialog or showWebViewDialog when they show the checkbox, and stays null
     * until one of them does; their button listeners read it to save the don't-show-again choice.
     */
    private static CheckBox checkBoxDialog;
    protected static String title;
    protected static String message;
    protected static int iconID;
    protected static int positiveTextID;
    protected static int negativeTextID;
    protected static boolean hasPositive;
    protected static boolean hasNegative;
    /**
     * Defaults: not cancelable and no icon until a factory sets otherwise.
     */
    protected static boolean isCancelable = false;
    protected static boolean hasIcon = false;
    protected static DialogInterface.OnClickListener positiveButtonListener;
    protected static DialogInterface.OnClickListener negativeButtonListener;
    protected static String usernameValue;
    protected static String passwordValue;
    /**
     * Values for which; the listener lookups only treat INCIDENCE_REPORTED, BLOCK_CARD and
     * ROUTE_STOP_DIALOG specially, and every other code falls back to the listeners the factory
     * stored.
     */
    public static final int SHOW_NO_CONNECTION_POPUP = 0;
    public static final int INCIDENCE_REPORTED = 1;
    public static final int INCIDENCE_NOT_REPORTED = 2;
    public static final int INCIDENCE_ERROR = 3;
    public static final int SHOW_MESSAGE = 4;
    public static final int SHOW_BLOCKED_POPUP = 5;
    public static final int SHOW_UPDATE_AVAILABLE_POPUP = 6;
    public static final int SHOW_FORCE_UPDATE = 7;
    public static final int CREATE_ALERT_DIALOG = 8;
    public static final int SAVE_ROUTE_DIALOG = 9;
    public static final int ROUTE_DETAIL_DIALOG = 10;
    public static final int BLOCK_CARD = 11;
    public static final int ROUTE_STOP_DIALOG = 12;
    public static final String SAVE_ROUTE_FINAL_TIME = "SAVE_ROUTE_FINAL_TIME";

    /**
     * Resets hasIcon so an icon left by an earlier newInstanceWithIcon call doesn't appear on this
     * dialog.
     */
    protected static DialogUtils newInstance() {
        hasIcon = false;
        return new DialogUtils();
    }

    /**
     * Used by createAlertDialogIcon; onCreateDialog then passes iconID to setIcon because hasIcon
     * is true.
     */
    private static DialogUtils newInstanceWithIcon(int iconID) {
        hasIcon = true;
        DialogUtils.iconID = iconID;
        return new DialogUtils();
    }

    private static DialogUtils newInstance(Bundle args) {
        hasIcon = false;
        DialogUtils dialogUtils = new DialogUtils();
        dialogUtils.setArguments(args);
        Log.d("bndl", "new instance, bund nul?" + (args == null));
        return dialogUtils;
    }


    /**
     * Shows an AlertDialog built on the dialog_generic layout, with the message parsed as HTML. A
     * button appears only for a non-null action string, and its text comes from the given string
     * resource id. The negative button and the main-activity positive button cast context to
     * SplashScreen, so context must be one when either is attached.
     */
    public static void showDialog(LayoutInflater inflater, final Context context, String title, String message, boolean showPopupCheckBox,
                                  String checkBoxText, String positiveButtonAction, int positiveButtonName, String negativeButtonAction,
                                  int negativeButtonName, String notificationID) {
        // Only the main-activity button listeners set this back to false; the store button leaves
        // it true.
        SharedPreferencesUtils.saveIsDialogOpened(context, true);
        View dialogView = inflater.inflate(R.layout.dialog_generic, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        TextView dialogText = (TextView) dialogView.findViewById(R.id.dialogText);
        dialogText.setVisibility(View.VISIBLE);
        // FROM_HTML_OPTION_USE_CSS_COLORS keeps CSS color styles from the message, and
        // LinkMovementMethod makes its links tappable.
        dialogText.setText(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_OPTION_USE_CSS_COLORS));
        dialogText.setMovementMethod(LinkMovementMethod.getInstance());

        if (title != null) {
            dialog.setTitle(title);
        }

        if (positiveButtonAction != null) {
            setPositiveButtonAction(positiveButtonAction, dialog, context, notificationID, positiveButtonName);
        }

        if (negativeButtonAction != null) {
            setNegativeButtonAction(negativeButtonAction, dialog, context, negativeButtonName, notificationID);
        }

        // Storing the checkbox in the shared field is what lets the button listeners save its
        // state when tapped.
        if (showPopupCheckBox) {
            checkBoxDialog = dialogView.findViewById(R.id.dialogCheckBox);
            checkBoxDialog.setVisibility(View.VISIBLE);
            checkBoxDialog.setText(checkBoxText);
        }

        dialog.setView(dialogView);

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }


    /**
     * Follows the same flow as showDialog, but renders the message as HTML in a WebView with a
     * fixed style sheet placed before it, and web links open outside the app.
     */
    public static void showWebViewDialog(LayoutInflater inflater, final Context context, String title, String message, boolean showPopupCheckBox,
                                         String checkBoxText, String positiveButtonAction, int positiveButtonName, String negativeButtonAction,
                                         int negativeButtonName, String notificationID) {
        SharedPreferencesUtils.saveIsDialogOpened(context, true);
        View dialogView = inflater.inflate(R.layout.dialog_web_view, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        WebView dialogText = (WebView) dialogView.findViewById(R.id.dialogTextWebView);
        dialogText.setVisibility(View.VISIBLE);

        if (title != null) {
            dialog.setTitle(title);
        }

        if (positiveButtonAction != null) {
            setPositiveButtonAction(positiveButtonAction, dialog, context, notificationID, positiveButtonName);
        }

        if (negativeButtonAction != null) {
            setNegativeButtonAction(negativeButtonAction, dialog, context, negativeButtonName, notificationID);
        }

        if (showPopupCheckBox) {
            checkBoxDialog = dialogView.findViewById(R.id.dialogCheckBox);
            checkBoxDialog.setVisibility(View.VISIBLE);
            checkBoxDialog.setText(checkBoxText);
        }

        dialogText.getSettings().setJavaScriptEnabled(true);
        // The page is the style block followed by message, loaded with a null base URL; the two
        // @font-face rules load fonts from the app's assets folder for the h1, h2, body and link
        // styles.
        dialogText.loadDataWithBaseURL(null, "<style>@font-face {font-family:AntwerpenRegular;src:url(\"file:///android_asset/fonts/AntwerpenRegular.ttf\")} @font-face {font-family:SunAntwerpenRegular;src:url(\"file:///android_asset/fonts/font_regular.ttf\")}" +
                        "h1 {text-align: center;font-size: 33px;font-weight: 400;font-family:AntwerpenRegular; color: #cf0139;}" + "h2 {font-size: 23px;font-weight: 400;" + "font-family: 'AntwerpenRegular';" +
                        "color: #000000;}body {font-size: 19px;Font-weight: normal;font-family: 'SunAntwerpenRegular';color: #000000;}i {font-size: 19px;font-weight: normal;font-size: italic;font-family: serif;color: " +
                        "#000000;}a:link {font-size: 19px;font-weight: normal;font-family: 'SunAntwerpenRegular';color: #F7A40A;}</style>" + message, "text/html", "UTF-8",
                null);
        // http and https links go to whatever app handles ACTION_VIEW, and returning true stops
        // the WebView from loading them itself; any other URL returns false so the WebView loads
        // it in place.
        dialogText.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    try {
                        view.getContext().startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (ActivityNotFoundException e) {
                        // No app opens the link: the dialog stays.
                    }
                    return true;
                }
                return false;
            }
        });

        dialog.setView(dialogView);

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    private static void setPositiveButtonAction(String positiveButtonAction, AlertDialog.Builder dialog, final Context context, final String notificationID,
                                                int positiveButtonName) {

        // Any action other than GOTOPLAYSTORE, GOTOMAINACTIVITY included, falls to the default
        // main-activity button.
        switch (positiveButtonAction) {
            case "GOTOMAINACTIVITY":
            default:
                dialog.setPositiveButton(positiveButtonName, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Clears the open flag before navigating, and saves the checkbox choice
                        // under notificationID once a checkbox has been shown.
                        SharedPreferencesUtils.saveIsDialogOpened(context, false);
                        if (checkBoxDialog != null)
                            dialogDontShowAgain(context, checkBoxDialog, notificationID);
                        ((SplashScreen) context).goToMainActivity();
                    }
                });
                break;
            // The store button neither clears the dialog-open flag nor changes screens; it saves
            // the checkbox choice and opens the web_url string in a viewing app.
            case "GOTOPLAYSTORE":
                dialog.setPositiveButton(positiveButtonName, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (checkBoxDialog != null)
                            dialogDontShowAgain(context, checkBoxDialog, notificationID);
                        Uri uri = Uri.parse(context.getString(R.string.web_url));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No app opens the link: the dialog just closes.
                        }
                    }
                });
                break;
        }
    }

    /**
     * negativeButtonName is a string resource id; whatever negativeButtonAction holds, the same
     * negative button is attached below.
     */
    private static void setNegativeButtonAction(String negativeButtonAction, AlertDialog.Builder dialog, final Context context,
                                                int negativeButtonName, final String notificationID) {

        switch (negativeButtonAction) {
            case "GOTOMAINACTIVITY":

            default:
                //Do nothing
                break;
        }

        // Acts like the default positive button: clears the flag, saves the checkbox choice and
        // asks the SplashScreen to go on to the main activity, so context must be a SplashScreen.
        dialog.setNegativeButton(negativeButtonName, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                SharedPreferencesUtils.saveIsDialogOpened(context, false);
                if (checkBoxDialog != null)
                    dialogDontShowAgain(context, checkBoxDialog, notificationID);
                ((SplashScreen) context).goToMainActivity();
            }
        });

    }

    /**
     * Saves the checked state as it is under notificationID, so an unticked box also writes false
     * for that id.
     */
    private static void dialogDontShowAgain(Context context, CheckBox checkBoxDialog, String notificationID) {
        SharedPreferencesUtils.setDialogDontShowAgain(context, checkBoxDialog.isChecked(), notificationID);
    }

    /**
     * Builds a framework android.app.AlertDialog from the static fields. A null or empty title or
     * message is left off. Each button appears only when its has flag is set, with text from its
     * resource id and a listener chosen by which.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());

        // Not cancelable means Back and touches outside don't dismiss the dialog; only a button
        // does.
        setCancelable(isCancelable);
        if (title != null) {
            if (title.length() > 0)
                builder.setTitle(title);
        }

        if (message != null) {
            if (message.length() > 0)
                builder.setMessage(message);
        }

        if (hasPositive)
            builder.setPositiveButton(positiveTextID, getPositiveButtonListener(getArguments()));

        if (hasNegative)
            builder.setNegativeButton(negativeTextID, getNegativeButtonListener(getArguments()));

        if (hasIcon)
            builder.setIcon(iconID);

        // Kept for the ROUTE_STOP_DIALOG listener, which runs after the dialog is created.
        activity = getActivity();
        return builder.create();
    }

    /**
     * title is a string resource id; message is the incidence_sent_error text, a newline, then
     * user. The empty OK listener just lets AlertDialog close the dialog after the click.
     */
    public static DialogUtils incidenceNotReportedDialog(Context context, String user, int title) {
        which = INCIDENCE_NOT_REPORTED;
        DialogUtils.title = context.getResources().getString(title);
        DialogUtils.message = context.getResources().getString(R.string.incidence_sent_error) + "\n" + user;
        DialogUtils.positiveTextID = R.string.ok;
        DialogUtils.hasPositive = true;
        DialogUtils.hasNegative = false;
        DialogUtils.isCancelable = false;
        DialogUtils.positiveButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        return DialogUtils.newInstance();
    }

    /**
     * Three which codes get a listener built here from the hosting activity; every other code
     * returns the listener its factory stored, and a null one still gives a button that only
     * closes the dialog.
     */
    private DialogInterface.OnClickListener getPositiveButtonListener(Bundle bundle) {
        switch(which){
            case INCIDENCE_REPORTED:
                return new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the whole back stack, then puts a fresh IncidenceMainFragment in
                        // the container; the hosting activity must be a MainActivity.
                        IncidenceMainFragment incidenceMainFragment = new IncidenceMainFragment();
                        FragmentManager fragmentManager = ((MainActivity) getActivity()).getSupportFragmentManager();
                        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        fragmentManager.beginTransaction().replace(R.id.container, incidenceMainFragment).commit();
                    }
                };
            case BLOCK_CARD:
                // The hosting activity must implement both TaskRetainerFragment.RunTask and
                // ShowDialogCallback; the tap runs a FlavourIncidenceTask with the stored
                // username, password and the INC_BLOCK_CARD string.
                return new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((TaskRetainerFragment.RunTask)getActivity()).runTaskWithString(new FlavourIncidenceTask(getFragmentManager(), getActivity(),
                                        (ShowDialogCallback) getActivity(), (TaskRetainerFragment.RunTask) getActivity()), usernameValue,
                                passwordValue, "INC_BLOCK_CARD");
                    }
                };
            case ROUTE_STOP_DIALOG:
                // Uses the activity saved in onCreateDialog and expects a MapFragment in
                // R.id.container at tap time, which it hands to StopRouteAction.
                return new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MapFragment mapFragment = (MapFragment) (((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container)) ;
                        new StopRouteAction(mapFragment).invoke();

                    }
                };
            default:
                return positiveButtonListener;
        }
    }

    private DialogInterface.OnClickListener getNegativeButtonListener(Bundle bundle) {
        switch (which) {
            // The program's map keeps recording while this dialog shows, so declining leaves it
            // as it is.
            case ROUTE_STOP_DIALOG:
                return new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                };
            // Other codes use the negative listener their factory stored, or a close-only button
            // when it is null.
            default:
                return negativeButtonListener;
        }
    }

    /**
     * No title and a single button that runs the caller's listener; since the dialog is not
     * cancelable, that button is the only way to dismiss it.
     */
    public static DialogUtils showNoConnectionPopUp(Context context, DialogInterface.OnClickListener onClickListener) {
        which = SHOW_NO_CONNECTION_POPUP;
        title = null;
        message = context.getResources().getString(R.string.versionCheckNoInternet);
        positiveTextID = R.string.versionCheckNoInternetButton;
        positiveButtonListener = onClickListener;
        hasPositive = true;
        hasNegative = false;
        isCancelable = false;
        return DialogUtils.newInstance();
    }

    /**
     * message fills the form_sent_successfully format with user. The OK tap is handled by the
     * INCIDENCE_REPORTED case of getPositiveButtonListener, which resets the back stack to
     * IncidenceMainFragment.
     */
    public static DialogUtils incidenceReportedDialog(final Context context, String user) throws JSONException {
        which = INCIDENCE_REPORTED;
        DialogUtils.title = context.getResources().getString(R.string.report_problem);
        DialogUtils.message = context.getResources().getString(R.string.form_sent_successfully, user);
        DialogUtils.positiveTextID = R.string.ok;
        DialogUtils.hasPositive = true;
        DialogUtils.hasNegative = false;
        DialogUtils.isCancelable = false;
        DialogUtils.positiveButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IncidenceMainFragment incidenceMainFragment = new IncidenceMainFragment();
                FragmentManager fragmentManager = ((MainActivity) context).getSupportFragmentManager();
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentManager.beginTransaction().replace(R.id.container, incidenceMainFragment).commit();
            }
        };
        return DialogUtils.newInstance();
    }

    /**
     * Like incidenceNotReportedDialog, but with a fixed report_problem title and no user line.
     */
    public static DialogUtils incidenceErrorDialog(Context context) {
        which = INCIDENCE_ERROR;
        DialogUtils.title = context.getResources().getString(R.string.report_problem);
        DialogUtils.message = context.getResources().getString(R.string.incidence_sent_error);
        DialogUtils.positiveTextID = R.string.ok;
        DialogUtils.hasPositive = true;
        DialogUtils.hasNegative = false;
        DialogUtils.isCancelable = false;
        DialogUtils.positiveButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        return DialogUtils.newInstance();
    }
    /**
     * A null text id falls back to a default: a null positive gives versionCheckShowMessageButton
     * and a null negative gives cancel. The negative button only shows when hasNegative is true.
     */
    public static DialogUtils showMessage(Context context, String title, String message, DialogInterface.OnClickListener onClickListener,
                                          boolean hasNegative, Integer positiveButtonTextId, Integer negativeButtonTextId) {
        which = SHOW_MESSAGE;
        DialogUtils.title = title;
        DialogUtils.message = message;
        positiveButtonTextId = positiveButtonTextId == null ? R.string.versionCheckShowMessageButton : positiveButtonTextId;
        negativeButtonTextId = negativeButtonTextId == null ? R.string.cancel : negativeButtonTextId;
        DialogUtils.positiveTextID = positiveButtonTextId;
        DialogUtils.negativeTextID = negativeButtonTextId;
        DialogUtils.hasPositive = true;
        DialogUtils.hasNegative = hasNegative;
        DialogUtils.isCancelable = false;
        DialogUtils.positiveButtonListener = onClickListener;
        return DialogUtils.newInstance();
    }

    /**
     * A null or empty blockedText falls back to versionCheckDefaultBlockedText. With no buttons
     * and not cancelable, the dialog gives the user no way to close it.
     */
    public static DialogUtils showBlockedPopUp(Context context, String blockedText) {
        if (blockedText != null) {
            message = !blockedText.equals("") ? blockedText : context.getResources().getString(R.string.versionCheckDefaultBlockedText);
        } else {
            message = context.getResources().getString(R.string.versionCheckDefaultBlockedText);
        }
        which = SHOW_BLOCKED_POPUP;
        title = null;
        hasPositive = false;
        hasNegative = false;
        isCancelable = false;
        return DialogUtils.newInstance();
    }

    /**
     * A null or empty forceUpdateText falls back to versionCheckDefaultForceUpdateText; the single
     * button runs the caller's listener and Back cannot dismiss the dialog.
     */
    public static DialogUtils showForceUpdate(Context context, String forceUpdateText, DialogInterface.OnClickListener onClickListener) {
        if (forceUpdateText != null) {
            message = !forceUpdateText.equals("") ? forceUpdateText : context.getResources().getString(R.string.versionCheckDefaultForceUpdateText);
        } else {
            message = context.getResources().getString(R.string.versionCheckDefaultForceUpdateText);
        }
        which = SHOW_FORCE_UPDATE;
        title = context.getResources().getString(R.string.versionCheckForceUpdatePopupTitle);
        positiveTextID = R.string.versionCheckForceUpdateButton;
        hasPositive = true;
        hasNegative = false;
        isCancelable = false;
        positiveButtonListener = onClickListener;
        return DialogUtils.newInstance();
    }

    public static DialogUtils routeStopDialog(String title, String message, int positiveText, int negativeText) {
        initAlertDialog(title,message, false,  positiveText, null, negativeText,null,true, true);
        // Must come after initAlertDialog, which sets which to CREATE_ALERT_DIALOG; with
        // ROUTE_STOP_DIALOG the lookups swap in their own listeners for the nulls passed above.
        which = ROUTE_STOP_DIALOG;
        return DialogUtils.newInstance();
    }

    /**
     * Positive button only; the cancel text id passed along is never stored because hasNegative is
     * false.
     */
    public static DialogUtils showAlertWithPositiveButton (String message, boolean isCancelable, int positiveText,
                                                           DialogInterface.OnClickListener onClickListener){
        return createAlertDialog(null, message, isCancelable, positiveText, onClickListener, R.string.cancel, null, true, false);
    }

    public static DialogUtils showAlertWithPositiveAndNegativeAndIcon (String title, String message, boolean isCancelable, int positiveText,
                                                                       DialogInterface.OnClickListener onPositiveClickListener, int negativeText, DialogInterface.OnClickListener onNegativeClickListener, int icon){
        return createAlertDialogIcon(title, message, isCancelable, positiveText, onPositiveClickListener, negativeText, onNegativeClickListener, true, true, icon);
    }

    public static DialogUtils showAlertWithPositiveAndNegative (String title, String message, boolean isCancelable, int positiveText,
                                                                DialogInterface.OnClickListener onPositiveClickListener, int negativeText, DialogInterface.OnClickListener onNegativeClickListener){
        return createAlertDialog(title, message, isCancelable, positiveText, onPositiveClickListener, negativeText, onNegativeClickListener, true, true);
    }


    /**
     * Negative button only; the ok text id passed along is never stored because hasPositive is
     * false.
     */
    public static DialogUtils showAlertWithNegativeButton (String message, boolean isCancelable, int negativeText,
                                                           DialogInterface.OnClickListener onClickListener){
        return createAlertDialog(null, message, isCancelable, R.string.ok, null, negativeText, onClickListener, false, true);
    }


    private static DialogUtils createAlertDialogIcon(String title, String message, boolean isCancelable, int positiveText, DialogInterface.OnClickListener onPositiveClickListener,
                                                     int negativeText, DialogInterface.OnClickListener onNegativeClickListener, boolean hasPositive, boolean hasNegative, int imgResource){
        initAlertDialog(title,message, isCancelable,  positiveText, onPositiveClickListener, negativeText, onNegativeClickListener, hasPositive, hasNegative);
        return DialogUtils.newInstanceWithIcon(imgResource);
    }

    private static DialogUtils createAlertDialog(String title, String message, boolean isCancelable, int positiveText, DialogInterface.OnClickListener onPositiveClickListener,
                                                 int negativeText, DialogInterface.OnClickListener onNegativeClickListener, boolean hasPositive, boolean hasNegative){
        initAlertDialog(title,message, isCancelable,  positiveText, onPositiveClickListener, negativeText, onNegativeClickListener, hasPositive, hasNegative);
        return DialogUtils.newInstance();
    }

    /**
     * Writes the shared fields for a generic alert and sets which to CREATE_ALERT_DIALOG, so the
     * buttons use the listeners given here. A button's text and listener are written only when its
     * flag is true; an earlier value left in the other pair is ignored because onCreateDialog
     * checks the flag first.
     */
    private static void initAlertDialog(String title, String message, boolean isCancelable, int positiveText, DialogInterface.OnClickListener onPositiveClickListener,
                                         int negativeText, DialogInterface.OnClickListener onNegativeClickListener, boolean hasPositive, boolean hasNegative){
        which = CREATE_ALERT_DIALOG;
        DialogUtils.title = title;
        DialogUtils.message = message;
        DialogUtils.isCancelable = isCancelable;
        DialogUtils.hasPositive = hasPositive;
        DialogUtils.hasNegative = hasNegative;
        if (hasPositive){
            DialogUtils.positiveTextID = positiveText;
            DialogUtils.positiveButtonListener = onPositiveClickListener;
        }
        if (hasNegative){
            DialogUtils.negativeTextID = negativeText;
            DialogUtils.negativeButtonListener = onNegativeClickListener;
        }

    }

    private static Dialog createAlertDialog2(Activity activity){
        Log.d("dgut", "createAlert2");
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setMessage("asdasdasd: "+ which);
        return builder.create();

    }


}
