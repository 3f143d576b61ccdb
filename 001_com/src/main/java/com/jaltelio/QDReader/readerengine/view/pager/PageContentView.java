/*
 * Content view for paged reading that hands all drawing to a ReaderPageDrawer, built once in the
 * constructor from the inherited pageManager. setPageItem updates both the base view and the
 * drawer, and drawContent asks the drawer to paint the current item.
 */
package com.jaltelio.QDReader.readerengine.view.pager;

import android.content.Context;
import android.graphics.Canvas;

import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.utils.ReaderPageDrawer;
import com.jaltelio.QDReader.readerengine.view.content.QDBaseContentView;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class PageContentView extends QDBaseContentView {
    private ReaderPageDrawer pageDrawer;

    public PageContentView(Context context, int width, int height, ReaderLayoutConfig readerManager) {
        super(context, width, height, readerManager);
        AppMethodBeat.i(77023);
        pageDrawer = new ReaderPageDrawer(getContext(), pageManager);
        AppMethodBeat.o(77023);

    }

    @Override
    protected void drawContent(Canvas canvas) {
        AppMethodBeat.i(77036);
        // Orientation is read on every draw, so a changed setting shows on the next redraw without
        // rebuilding the view.
        boolean isVertical = QDReaderUserSetting.getInstance().getScreenOrientation() == 1;

        if (pageDrawer != null) {
            pageDrawer.draw(canvas, isVertical, false);
        }
        AppMethodBeat.o(77036);
    }

    @Override
    public void setPageItem(QDRichPageItem mPageItem) {
        AppMethodBeat.i(77031);
        super.setPageItem(mPageItem);
        // A null item reaches the base view but not the drawer, which then keeps drawing the
        // previous item.
        if (mPageItem != null && pageDrawer != null) {
            pageDrawer.setPageItem(mPageItem);
        }
        AppMethodBeat.o(77031);
    }

}
