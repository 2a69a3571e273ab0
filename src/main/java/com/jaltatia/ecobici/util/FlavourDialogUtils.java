/*
 * Builds ready-made dialogs on top of DialogUtils. Each static factory writes the title, message,
 * button text ids, button flags, cancelable flag and click listeners into static fields inherited
 * from DialogUtils, then returns newInstance(). Those fields are static and shared, so each call
 * overwrites what the previous one stored. A field that a factory leaves alone keeps the last
 * value written by any factory. The block-card factories show two buttons, and the unrec factories
 * show a single OK button.
 */
package com.jaltatia.ecobici.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentManager;

import com.jaltatia.ecobici.R;

import org.json.JSONException;

public class FlavourDialogUtils extends DialogUtils {

    //extended from dialogUtils
    public static DialogUtils incidenceBlockCardReportedDialog(final Context context, String description, int flavourText) throws JSONException {
        final int which = 1;
        final String title = context.getResources().getString(R.string.block_card_title);
        // getString with a format argument fills the resource's placeholder. For a resource like
        // "Card %1$s was reported" and description "0042", the message becomes "Card 0042 was
        // reported"; a resource with no placeholder ignores description.
        String message = context.getResources().getString(flavourText, description);
        final int positiveTextID = R.string.ok;
        final int negativeTextID = R.string.block_card_duplicate_button_txt;
        final boolean hasPositive = true;
        final boolean hasNegative = true;
        final boolean isCancelable = false;
        // All the shared fields are assigned before newInstance() is called at the end, and a
        // later call to any factory overwrites them.
        FlavourDialogUtils.which = which;
        FlavourDialogUtils.title = title;
        FlavourDialogUtils.message = message;
        FlavourDialogUtils.positiveTextID = positiveTextID;
        FlavourDialogUtils.negativeTextID = negativeTextID;
        FlavourDialogUtils.hasPositive = hasPositive;
        FlavourDialogUtils.hasNegative = hasNegative;
        FlavourDialogUtils.isCancelable = isCancelable;
        // OK only closes the dialog.
        positiveButtonListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        };
        // The duplicate-card button opens the URL from block_card_duplicate_info_url with
        // ACTION_VIEW; it does not call dismiss itself.
        negativeButtonListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                Uri uri = Uri.parse(context.getResources().getString(R.string.block_card_duplicate_info_url));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app opens the link: the dialog just closes.
                }
            }
        };
        return newInstance();
    }

    /**
     * Takes ready-made title and message strings instead of looking up resources. which is set
     * near the end rather than first, but still before newInstance().
     */
    public static DialogUtils dialogBlockCard(final Context context, final String title, final String message, final int positiveTextID, final int negativeTextID) {
        final boolean hasPositive = true;
        final boolean hasNegative = true;
        final boolean isCancelable = false;
        FlavourDialogUtils.title = title;
        FlavourDialogUtils.message = message;
        FlavourDialogUtils.positiveTextID = positiveTextID;
        FlavourDialogUtils.negativeTextID = negativeTextID;
        FlavourDialogUtils.hasPositive = hasPositive;
        FlavourDialogUtils.hasNegative = hasNegative;
        FlavourDialogUtils.isCancelable = isCancelable;
        positiveButtonListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        };
        // The negative button closes the dialog.
        negativeButtonListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        };
        which = 11;
        return newInstance();
    }

    /**
     * Same settings as dialogBlockCard, plus usernameValue and passwordValue stored in the shared
     * static fields next to the dialog settings.
     */
    public static DialogUtils dialogBlockCardFromLogin(FragmentManager supportFragmentManager, final Context context, final String title, final String message, final String usernameValue, final String passwordValue, final int positiveTextID, final int negativeTextID){
        final boolean hasPositive = true;
        final boolean hasNegative = true;
        final boolean isCancelable = false;
        FlavourDialogUtils.title = title;
        FlavourDialogUtils.message = message;
        FlavourDialogUtils.positiveTextID = positiveTextID;
        FlavourDialogUtils.negativeTextID = negativeTextID;
        FlavourDialogUtils.hasPositive = hasPositive;
        FlavourDialogUtils.hasNegative = hasNegative;
        FlavourDialogUtils.isCancelable = isCancelable;
        FlavourDialogUtils.usernameValue=usernameValue;
        FlavourDialogUtils.passwordValue=passwordValue;

        positiveButtonListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        };
        negativeButtonListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        };
        which = 11;
        return newInstance();
    }

    /**
     * Single-button dialog whose title comes from the given resource id and whose message is fixed
     * to unrec_st_login_error. hasNegative is false, while negativeTextID and
     * negativeButtonListener keep whatever an earlier factory stored.
     */
    public static DialogUtils unrecReportedIncorrectSTValuesDialog(Context context, int title) {
        final int which = 2;
        final String title1 = context.getResources().getString(title);
        final String message = context.getResources().getString(R.string.unrec_st_login_error);
        final int positiveTextID = R.string.ok;
        final boolean hasPositive = true;
        final boolean hasNegative = false;
        final boolean isCancelable = false;
        FlavourDialogUtils.which = which;
        FlavourDialogUtils.title = title1;
        FlavourDialogUtils.message = message;
        FlavourDialogUtils.positiveTextID = positiveTextID;
        FlavourDialogUtils.hasPositive = hasPositive;
        FlavourDialogUtils.hasNegative = hasNegative;
        FlavourDialogUtils.isCancelable = isCancelable;
        positiveButtonListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        };
        return newInstance();
    }

    /**
     * Same layout as unrecReportedIncorrectSTValuesDialog, with the message incidence_sent_error.
     */
    public static DialogUtils unrecReportedIncorrectUnrecValuesDialog(Context context, int title) {
        final int which = 2;
        final String title1 = context.getResources().getString(title);
        final String message = context.getResources().getString(R.string.incidence_sent_error);
        final int positiveTextID = R.string.ok;
        final boolean hasPositive = true;
        final boolean hasNegative = false;
        final boolean isCancelable = false;
        FlavourDialogUtils.which = which;
        FlavourDialogUtils.title = title1;
        FlavourDialogUtils.message = message;
        FlavourDialogUtils.positiveTextID = positiveTextID;
        FlavourDialogUtils.hasPositive = hasPositive;
        FlavourDialogUtils.hasNegative = hasNegative;
        FlavourDialogUtils.isCancelable = isCancelable;
        positiveButtonListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        };
        return newInstance();
    }
}
