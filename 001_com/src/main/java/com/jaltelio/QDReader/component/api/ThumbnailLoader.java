/*
 * Runnable that decodes the image at path through ImageUtils.b, asking for 200 by 200. It sends
 * the resulting Bitmap as the obj of a Message to the given Handler, so the bitmap is picked up on
 * that Handler's thread.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.tencent.matrix.trace.core.AppMethodBeat;

final class ThumbnailLoader implements Runnable {
    final Context context;
    final String path;
    final Handler handler;

    ThumbnailLoader(Context context, String path, Handler handler) {
        this.context = context;
        this.path = path;
        this.handler = handler;
    }

    @Override
    public void run() {
        AppMethodBeat.i(129494);
        // No check is made on the result, so whatever b returns, null included, is put in the
        // message and sent.
        Bitmap b = ImageUtils.b(context.getResources(), path, 200, 200);
        // obtainMessage takes the Message from the Handler's pool and targets it at that same
        // Handler.
        Message message = handler.obtainMessage();
        message.obj = b;
        handler.sendMessage(message); // Postback to handler
        AppMethodBeat.o(129494);
    }
}
