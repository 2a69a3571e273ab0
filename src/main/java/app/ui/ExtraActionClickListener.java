/*
 * When its button is clicked, reports Result.ExtraAction to the owning ConfirmDialogFragment. The
 * result goes into a one-entry Bundle under "CONFIRM_RESULT_KEY", the key ConfirmResultReader.read
 * looks up, and the bundle is handed to sendResultAndDismiss.
 */
package app.ui;

import app.dialog.ConfirmDialogFragment;
import androidx.core.os.BundleKt;

import android.content.DialogInterface;
import android.os.Bundle;

import kotlin.Pair;

public final class ExtraActionClickListener implements DialogInterface.OnClickListener {
  public final ConfirmDialogFragment fragment;

  public ExtraActionClickListener(ConfirmDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    Pair[] pairs = new Pair[1];
    ConfirmDialogFragment.Result result = ConfirmDialogFragment.Result.ExtraAction;
    Pair<String, ConfirmDialogFragment.Result> pair = new Pair<>("CONFIRM_RESULT_KEY", result);
    pairs[0] = pair;
    Bundle bundle = BundleKt.bundleOf(pairs);
    this.fragment.sendResultAndDismiss(bundle);
  }
}
