/*
 * Re-broadcasts the received intent's extras under the action "action_shortcut_game", relaying the
 * shortcut to whatever listens for that action.
 */
package com.jaltelio.QDReader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ShortcutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppMethodBeat.i(8731);
        Intent intent2 = new Intent();
        // An intent without extras is relayed with none rather than failing.
        if (intent.getExtras() != null) {
            intent2.putExtras(intent.getExtras());
        }
        intent2.setAction("action_shortcut_game");
        context.sendBroadcast(intent2);
        AppMethodBeat.o(8731);
    }
}
