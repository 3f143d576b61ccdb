package com.jaltelio.QDReader.component.share;

import android.content.Intent;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class SystemShare extends ShareBase {
    @Override
    public void doShare() {
        AppMethodBeat.i(42447);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("android.intent.extra.SUBJECT", mShareItem.Title);
        intent.putExtra("android.intent.extra.TEXT", mShareItem.Description + mShareItem.Url);
        this.ctx.startActivity(Intent.createChooser(intent, mShareItem.Title));
        // Reports success once the chooser is started, before the user picks a target.
        shareCompleted(true, null, mShareItem);
        AppMethodBeat.o(42447);
    }
}
