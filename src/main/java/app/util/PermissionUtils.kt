package app.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat

/**
 * Checks the app makes before location-based work (a location permission) and before network calls (a connection).
 */
object PermissionUtils {
    @JvmStatic
    fun hasLocationPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun hasPermission(context: Context): Boolean = hasLocationPermission(context)

    @JvmStatic
    fun hasPermissions(context: Context): Boolean = hasLocationPermission(context)

    /** True while the device has a connected network. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun checkPermission(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    @JvmStatic
    fun check(context: Context): Boolean = checkPermission(context)
}
