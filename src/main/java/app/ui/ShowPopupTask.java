/*
 * A Runnable that shows the soft keyboard through its stored controller when it runs, and does
 * nothing if the controller is null.
 */
package app.ui;

import androidx.compose.ui.platform.SoftwareKeyboardController;

public final class ShowPopupTask implements Runnable {
  public final SoftwareKeyboardController $popup;

  public ShowPopupTask(SoftwareKeyboardController popup) {
    this.$popup = popup;
  }

  @Override
  public final void run() {
    SoftwareKeyboardController popup = this.$popup;
    if (popup != null)
      popup.show(); 
  }
}
