/*
 * Draws a single page. The content pass makes one renderer call for the current page at the view
 * width and passes the isStartTTS flag through. release adds nothing beyond the base class
 * cleanup.
 */
package com.jaltelio.QDReader.readerengine.view.content;

import android.content.Context;
import android.graphics.Canvas;

import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SimpleContentView extends QDBaseContentView {
    public SimpleContentView(Context context, int width, int height, ReaderLayoutConfig readerLayoutConfig) {
        super(context, width, height, readerLayoutConfig);
    }

    @Override // com.jaltelio.QDReader.readerengine.view.content.QDBaseContentView
    protected void drawContent(Canvas canvas) {
        AppMethodBeat.i(81237);
        // The last argument is false here, whereas the multi-item rich view passes true.
        this.renderer.drawPage(canvas, this.width, this.isStartTTS, false);
        AppMethodBeat.o(81237);
    }

    @Override // com.jaltelio.QDReader.readerengine.view.content.QDBaseContentView
    public void release() {
        AppMethodBeat.i(81234);
        super.release();
        AppMethodBeat.o(81234);
    }
}
