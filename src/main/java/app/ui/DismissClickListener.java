package app.ui;

import F1.b_2;

import android.content.DialogInterface;
import android.os.Bundle;

import kotlin.Pair;

/**
 * Posts Cancelled, the same value as CancelClickListener.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
  public final ConfirmDialogFragment fragment;

  public DismissClickListener(ConfirmDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    Pair[] pairs = new Pair[1];
    // A reader therefore cannot tell a dismiss from a cancel.
    ConfirmDialogFragment.ConfirmResult result = ConfirmDialogFragment.ConfirmResult.Cancelled;
    Pair<String, ConfirmDialogFragment.ConfirmResult> pair = new Pair<>("CONFIRM_RESULT_KEY", result);
    pairs[0] = pair;
    Bundle bundle = b_2.a(pairs);
    this.fragment.setResult(bundle);
  }
}
