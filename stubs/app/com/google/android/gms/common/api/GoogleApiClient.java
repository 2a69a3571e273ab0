// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient (only passed around and stored by the app).
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
