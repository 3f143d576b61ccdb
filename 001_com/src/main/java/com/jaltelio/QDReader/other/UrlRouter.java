package com.jaltelio.QDReader.other;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an action address of the app (a QDReader:// page or a web page) the way
 * ActionUrlProcess handles it, under the names the older screens use.
 */
public class UrlRouter {

    public static int openUri(Context context, Uri uri) {
        return ActionUrlProcess.process(context, uri);
    }

    public static int route(Context context, Uri uri) {
        return ActionUrlProcess.process(context, uri);
    }

    public static int route(Context context, String url) {
        return ActionUrlProcess.process(context, url);
    }

    public static int open(Context context, Uri uri) {
        return ActionUrlProcess.process(context, uri);
    }

    /** With the page group the address was opened from, for the statistics of the target page. */
    public static int open(Context context, Uri uri, String from) {
        return ActionUrlProcess.process(context, uri, from);
    }

    /** The title is the one of the entry that was tapped; the target page shows its own. */
    public static int openUrl(Context context, Uri uri, String title) {
        return ActionUrlProcess.process(context, uri);
    }

    /** Opens the address outside the app, in the system's browser. */
    public static void openExternal(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
