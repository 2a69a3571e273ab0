package app.ui;

import J0.b2_2;

/**
 * Runnable posted by FocusPopupListener.
 */
public final class ShowPopupTask implements Runnable {
  public final b2_2 $popup;

  public ShowPopupTask(b2_2 popup) {
    this.$popup = popup;
  }

  @Override
  public final void run() {
    b2_2 popup = this.$popup;
    // This check is required because the posting side does not test popup for null.
    if (popup != null)
      popup.show(); 
  }
}
