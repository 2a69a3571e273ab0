package com.jaltatia.ecobici.util;

import com.jaltatia.ecobici.model.VersionCheck;

/**
 * Implemented by the activities that TaskCheckAppVersion reports the version check to.
 */
public interface CheckDevice {
    void checkAppVersion(VersionCheck versionCheck);
}
