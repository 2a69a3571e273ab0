package com.jaltatia.ecobici.util;

/**
 * Told by TaskLoadStationsAndStatus when it starts a long download, so the caller can show a
 * spinner.
 */
public interface SpinnerCallbacks {
    void showSpinner();
}
