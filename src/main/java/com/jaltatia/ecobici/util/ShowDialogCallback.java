package com.jaltatia.ecobici.util;

import androidx.fragment.app.DialogFragment;

/**
 * Implemented by a host that can show a dialog for a task or fragment that has no fragment manager
 * of its own at hand.
 */
public interface ShowDialogCallback {
    void showDialog(DialogFragment dialogFragment, String tag);
}
