package com.jaltatia.ecobici.util;

import androidx.fragment.app.Fragment;

/**
 * Interface to define MainActivity callback methods
 */
public interface MainActivityCallbacks extends ShowDialogCallback{
    /**
     * Implemented by the host activity; titleId accompanies the fragment being shown.
     */
    void replaceFragmentAndSetTitle(Fragment fragment, int titleId);
}
