package ru.fenrivex.physical.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class UriUtils {

    /** A content:// uri that other apps may read, served by the app's FileProvider. */
    public static Uri getPublicUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".files", file);
    }
}
