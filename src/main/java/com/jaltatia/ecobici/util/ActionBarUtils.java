/*
 * Hides an action bar with its show/hide animation turned off, or shows it again.
 */
package com.jaltatia.ecobici.util;

import androidx.appcompat.app.ActionBar;

public class ActionBarUtils {
  public static void hideActionBar(ActionBar actionBar) {
    actionBar.setShowHideAnimationEnabled(false);
    actionBar.hide();
  }

  public static void showActionBar(ActionBar actionBar) {
    actionBar.show();
  }
}
