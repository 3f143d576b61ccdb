/*
 * Copies the item's title, description and URL, joined by two spaces, to the clipboard, then
 * reports success through the callback set by startShare.
 */
package com.jaltelio.QDReader.component.share;

import android.content.ClipboardManager;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ClipboardShare extends ShareBase {
    @Override
    public void doShare() {
        AppMethodBeat.i(41473);
        ((ClipboardManager) this.ctx.getSystemService("clipboard")).setText(mShareItem.Title + "  " + mShareItem.Description + "  " + mShareItem.Url);
        this.mCallback.onComplete(true, "", mShareItem);
        AppMethodBeat.o(41473);
    }
}
