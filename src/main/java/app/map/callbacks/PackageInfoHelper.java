/*
 * Looks up package information for the Google Maps app. If that package is not installed, the
 * NameNotFoundException goes to the caller.
 */
package app.map.callbacks;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageInfoHelper {
    public static PackageInfo getGoogleMapsPackageInfo(PackageManager packageManager, PackageManager.PackageInfoFlags flags) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo("com.google.android.apps.maps", flags);
    }
}
