/*
 * Publishes launcher app shortcuts through the platform ShortcutManager: init registers a check-in
 * shortcut and a search shortcut, updateLastRead adds or replaces an "OpenBook" shortcut for one
 * book, and removeLastRead disables that same id. Every shortcut launches a two-intent stack: the
 * main screen first, then the target screen, which carries a "ShortCuts" extra equal to its
 * shortcut id. Each method is static, does nothing below API level 25, and logs any exception
 * instead of throwing it, so callers need no version check or error handling.
 */
package com.jaltelio.QDReader.bll.manager;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.activity.QDBrowserActivity;
import com.jaltelio.QDReader.ui.activity.QDLoginDialogActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;
import com.jaltelio.QDReader.ui.activity.QDSearchActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The annotation only silences lint for the class; the runtime SDK checks inside each method are
 * what keep these calls off older devices.
 */
@TargetApi(Build.VERSION_CODES.N_MR1)
public class ShortcutsManager {
    /**
     * Both shortcuts are built from the login state at the time of the call, so the check-in
     * shortcut keeps opening the same screen until init runs again.
     */
    public static void init(Application context) {
        // The begin and end tracing calls in each method share one value, and the catch block
        // ensures the end call is still reached when a shortcut call throws.
        AppMethodBeat.i(8433);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                ShortcutManager mgr = context.getSystemService(ShortcutManager.class);
                // The main screen is placed first so that back from the shortcut target returns to it.
                Intent mainIntent = new Intent(Intent.ACTION_VIEW, Uri.EMPTY, context, MainGroupActivity.class);
                Intent intent;
                // When logged in, the browser opens the check-in page with its bottom bar, share
                // and refresh hidden. Otherwise the login dialog opens instead, but both intents
                // carry the same "UserCheck" tag.
                if (QDUserManager.getInstance().isLoggedIn()) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.EMPTY, context, QDBrowserActivity.class);
                    intent.putExtra("Url", com.jaltelio.QDReader.component.api.Urls.getUserCheckInUrl());
                    intent.putExtra("isShowBottom", false);
                    intent.putExtra("isShowShare", false);
                    intent.putExtra("isShowRefresh", false);
                    intent.putExtra("isCheckIn", true);

                    intent.putExtra("ShortCuts", "UserCheck");
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.EMPTY, context, QDLoginDialogActivity.class);

                    intent.putExtra("ShortCuts", "UserCheck");
                }
                // Registering a dynamic shortcut whose id already exists updates it, so repeated
                // init calls replace these two shortcuts rather than adding duplicates.
                ShortcutInfo user = new ShortcutInfo.Builder(context, "UserCheck")
                        .setShortLabel(context.getString(R.string.boj))
                        .setLongLabel(context.getString(R.string.boj))
                        .setIcon(
                                Icon.createWithResource(context,
                                        R.drawable.al7))
                        .setIntents(
                                new Intent[] {
                                        mainIntent, intent
                                }).build();
                Intent intentFilter = new Intent(Intent.ACTION_VIEW, Uri.EMPTY, context, QDSearchActivity.class);
                intentFilter.putExtra("ShortCuts", "Filter");
                ShortcutInfo filter = new ShortcutInfo.Builder(context, "Filter")
                        .setShortLabel(context.getString(R.string.c3v))
                        .setLongLabel(context.getString(R.string.c3v))
                        .setIcon(
                                Icon.createWithResource(context,
                                        R.drawable.al6)
                        )
                        .setIntents(
                                new Intent[] {
                                        mainIntent,
                                        intentFilter
                                }
                        ).build();

                ArrayList<ShortcutInfo> info = new ArrayList<>();
                info.add(user);
                info.add(filter);
                // The boolean result of addDynamicShortcuts is ignored; only thrown exceptions
                // reach the log below.
                mgr.addDynamicShortcuts(info);

            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(8433);
    }

    public static void removeLastRead(Application context) {
        AppMethodBeat.i(8463);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                ShortcutManager mgr = context.getSystemService(ShortcutManager.class);
                List<String> info = new ArrayList<>();
                info.add("OpenBook");
                // The id must match the one updateLastRead registers. disableShortcuts also
                // disables pinned copies, which a plain dynamic-shortcut removal would leave
                // usable.
                mgr.disableShortcuts(info);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(8463);
    }

    /**
     * The fixed id means each call replaces the previous book's shortcut: calling with 12 and then
     * 34 leaves a single shortcut that opens book 34.
     */
    public static void updateLastRead(Application context, long bookId) {
        AppMethodBeat.i(8456);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                ShortcutManager mgr = context.getSystemService(ShortcutManager.class);
                Intent mainIntent = new Intent(Intent.ACTION_VIEW, Uri.EMPTY, context, MainGroupActivity.class);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.EMPTY, context, QDReaderActivity.class);
                // The id is stored as a long extra, so whatever reads it has to ask for a long
                // under "QDBookId".
                intent.putExtra("QDBookId", bookId);
                intent.putExtra("ShortCuts", "OpenBook");
                ShortcutInfo lastRead = new ShortcutInfo.Builder(context, "OpenBook")
                        .setShortLabel(context.getString(R.string.b3e))
                        .setLongLabel(context.getString(R.string.b3e))
                        .setIcon(Icon.createWithResource(context, R.drawable.al5))
                        .setIntents(new Intent[]{mainIntent, intent}).build();
                mgr.addDynamicShortcuts(Collections.singletonList(lastRead));
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(8456);
    }
}
