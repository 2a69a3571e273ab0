/*
 * When its button is clicked, sends Result.Cancelled under "CONFIRM_RESULT_KEY" to a
 * BaseMessageDialogFragment through sendResultAndDismiss. ConfirmResultReader.read therefore sees
 * this click exactly as it sees one from CancelClickListener.
 */
package app.ui;

import app.dialog.BaseMessageDialogFragment;
import app.dialog.ConfirmDialogFragment;
import androidx.core.os.BundleKt;

import android.content.DialogInterface;
import android.os.Bundle;

import kotlin.Pair;

public final class DismissClickListener implements DialogInterface.OnClickListener {
  public final BaseMessageDialogFragment fragment;

  public DismissClickListener(BaseMessageDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    Pair[] pairs = new Pair[1];
    ConfirmDialogFragment.Result result = ConfirmDialogFragment.Result.Cancelled;
    Pair<String, ConfirmDialogFragment.Result> pair = new Pair<>("CONFIRM_RESULT_KEY", result);
    pairs[0] = pair;
    Bundle bundle = BundleKt.bundleOf(pairs);
    this.fragment.sendResultAndDismiss(bundle);
  }
}
