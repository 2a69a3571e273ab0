/*
 * Reads back the Result that the click listeners store under "CONFIRM_RESULT_KEY", and returns
 * null when the bundle holds no such entry.
 */
package app.ui;

import app.dialog.ConfirmDialogFragment;
import android.os.Bundle;


public final class ConfirmResultReader {
  public static ConfirmDialogFragment.Result read(Bundle bundle) {
    return bundle.getSerializable("CONFIRM_RESULT_KEY", ConfirmDialogFragment.Result.class);
  }
}
