/*
 * Shares a screen image. shareScreenshot writes the bitmap as a JPEG into the app's private files,
 * turns that file into a content URI through FileProvider, and opens a system chooser with the
 * image and a text message. The context supplies storage and the package name; the fragment
 * supplies the string and starts the chooser.
 */
package app.route;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

import app.push.AppLogger;

public final class RouteShareHelper {
    public final Context context;
    public final RouteScreen fragment;

    public RouteShareHelper(Context context, RouteScreen fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    // Stores the screenshot in app-private storage and offers it to other apps through the FileProvider
    public final void shareScreenshot(Bitmap bitmap) {
        if (bitmap != null) {
            String filename = System.currentTimeMillis() + ".jpg";
            // Must match the FileProvider authority the manifest declares (the application id), or
            // building the content URI fails.
            String authority = context.getPackageName();
            try (FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                fos.flush();
            } catch (Exception e) {
                AppLogger.INSTANCE.logError("RouteFragment", "Error saving screenshot", e);
                // If the write fails, the error is logged and the method returns before any intent
                // is built, so no chooser opens for an unwritten file.
                return;
            }
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            // Without this flag the receiving app could not read the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.shared_message));
            // getFileStreamPath resolves the same private-files location that openFileOutput wrote
            // to.
            File file = context.getFileStreamPath(filename);
            Uri photoURI = FileProvider.getUriForFile(context, authority, file);
            share.putExtra(Intent.EXTRA_STREAM, photoURI);
            fragment.startActivity(Intent.createChooser(share, null));
        }
    }
}
