/*
 * Shows the soft keyboard when the phone number field gains focus and hides it when focus leaves.
 */
package app.ui;

import androidx.compose.ui.platform.SoftwareKeyboardController;

import android.view.View;

public final class FocusPopupListener implements View.OnFocusChangeListener {
  public final PhoneNumberField field;

  public final SoftwareKeyboardController popup;

  public FocusPopupListener(PhoneNumberField field, SoftwareKeyboardController popup) {
    this.field = field;
    this.popup = popup;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
    SoftwareKeyboardController popup = this.popup;
    if (hasFocus) {
      ShowPopupTask task = new ShowPopupTask(popup);
      // When focus arrives, showing the keyboard is deferred by 10 ms through a ShowPopupTask
      // posted to the field. The task is posted even when the controller is null, and the task
      // itself skips that case.
      this.field.postDelayed(task, 10L);
    } else if (popup != null) {
      // When focus is lost, the hide runs at once, and only if the controller is non-null.
      popup.hide();
    } 
  }
}
