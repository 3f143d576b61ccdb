// Stand-in for the live-show module's user card (a live-video service, not rebuilt): the card of a
// chat sender is filled from the live room's user service, which cannot be had here, so no card is
// shown; the user is told so.
package com.qq.reader.liveshow.utils;

import android.app.Activity;
import android.widget.Toast;

public final class UserCardHelper {

    private UserCardHelper() {
    }

    public static void showInfoDialog(Activity activity, long authorId, String id, String nickName, String avatar,
                                      Object extra, boolean isHost) {
        if (activity != null) {
            Toast.makeText(activity, "user card not available", Toast.LENGTH_SHORT).show();
        }
    }
}
