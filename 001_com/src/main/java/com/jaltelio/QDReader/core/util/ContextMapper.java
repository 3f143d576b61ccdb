package com.jaltelio.QDReader.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a file of the app to another app through the system share sheet (ACTION_SEND), such as
 * the zipped error log of the about screen.
 */
public class ContextMapper {

    /**
     * From Android N on the file goes out as a content uri of the app's "<package name>.provider"
     * FileProvider, with read permission granted; before that as a file uri. A missing file, or a
     * file the provider does not serve, shares nothing.
     */
    public static void shareFile(File file, Context context) {
        if (file == null || context == null || !file.exists()) {
            return;
        }
        try {
            Uri uri;
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, file.getName());
            intent.setType("application/octet-stream");
            Intent chooser = Intent.createChooser(intent, file.getName());
            // A plain Context (not an Activity) needs a new task to start the chooser.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }
}
