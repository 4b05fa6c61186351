/*
 * Small stand-in for the afilechooser library, which no registry serves. It holds only the
 * member the app calls.
 */
package com.ipaulpro.afilechooser.utils;

import android.content.Context;
import android.net.Uri;

public class FileUtils {
    /**
     * The path of a file: Uri, as FileChooserActivity returns it; null for any other Uri.
     */
    public static String getPath(Context context, Uri uri) {
        return uri != null && "file".equalsIgnoreCase(uri.getScheme()) ? uri.getPath() : null;
    }
}
