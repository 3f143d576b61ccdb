/*
 * Draws a page made of several rich page items. The background pass hands the whole pageItems list
 * to the shared renderer in one call. The content pass points the renderer at each item in turn
 * and then draws it. Because drawing changes the renderer's current page, the renderer is left on
 * the last item of the list afterwards.
 */
package com.jaltelio.QDReader.readerengine.view.content;

import android.content.Context;
import android.graphics.Canvas;

import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class RichPageContentView extends QDBaseContentView {
    public RichPageContentView(Context context, int width, int height, ReaderLayoutConfig readerLayoutConfig) {
        super(context, width, height, readerLayoutConfig);
    }

    /**
     * A null item is skipped. setCurrentPage runs first so that the following drawPage call works
     * on this item.
     */
    private void drawPageItem(Canvas canvas, QDRichPageItem pageItem) {
        AppMethodBeat.i(83560);
        if (pageItem == null) {
            AppMethodBeat.o(83560);
            return;
        }
        this.renderer.setCurrentPage(pageItem);
        this.renderer.drawPage(canvas, this.width, false, true);
        AppMethodBeat.o(83560);
    }

    @Override // com.jaltelio.QDReader.readerengine.view.content.QDBaseContentView
    protected void drawBackground(Canvas canvas) {
        AppMethodBeat.i(83541);
        this.renderer.drawPageBackgrounds(canvas, this.pageItems);
        AppMethodBeat.o(83541);
    }

    @Override // com.jaltelio.QDReader.readerengine.view.content.QDBaseContentView
    protected void drawContent(Canvas canvas) {
        AppMethodBeat.i(83551);
        // Without a page manager nothing is drawn, even when pageItems is set. A null pageItems
        // list also draws nothing.
        if (this.pageManager == null) {
            AppMethodBeat.o(83551);
            return;
        }
        if (this.pageItems != null) {
            for (int index = 0; index < this.pageItems.size(); index++) {
                drawPageItem(canvas, this.pageItems.get(index));
            }
        }
        AppMethodBeat.o(83551);
    }
}
