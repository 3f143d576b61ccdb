package com.jaltelio.QDReader.readerengine.view.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.image.BitmapUtil;
import com.jaltelio.QDReader.core.cache.ImageCache;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookCopyrightItem;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.utils.BookCopyrightDrawer;
import com.jaltelio.QDReader.res.DrawableIds;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDCoverContentView extends QDBaseContentView {

    private BookCopyrightDrawer copyrightDrawer;
    private Paint paint;
    private Bitmap coverBitmap;

    public QDCoverContentView(Context context, int width, int height, ReaderLayoutConfig manager) {
        super(context, width, height, manager);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        AppMethodBeat.i(78741);
        if(copyrightDrawer != null){
            copyrightDrawer.setTextColor(pageManager.getThemeColor(),pageManager.getFontColor());
        }
        Bitmap bookCover = null;
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            bookCover = coverBitmap;
        } else {
            try {
                // If an OutOfMemoryError strikes here, bookCover may end up null or recycled, and
                // the check below then skips drawing.
                bookCover = ImageCache.get(BookCoverUrls.getScreenCoverUrl(qdBookId));
                if (bookCover == null || bookCover.isRecycled()) {
                    bookCover = BitmapUtil.getBitmap(getResources(), "CoverDefault", DrawableIds.defaultcover);
                }
            } catch (OutOfMemoryError e) {
                Logger.exception(e);
            }
        }

        if (bookCover != null && !bookCover.isRecycled()) {
            try {
                int orientation = QDReaderUserSetting.getInstance().getScreenOrientation();
                // Orientation setting 1 is passed to the drawer as vertical; any other value as
                // horizontal.
                boolean isVertical = orientation == 1;
                if(copyrightDrawer != null){
                    copyrightDrawer.drawCopyright(canvas, bookCover, isVertical);
                }

            } catch (Exception | OutOfMemoryError e) {
                Logger.exception(e);
            }
        }
        AppMethodBeat.o(78741);
    }

    @Override
    protected void initPaint() {
        AppMethodBeat.i(78732);
        super.initPaint();
        // This runs from the base constructor, before this class's constructor body. The fields
        // set here have no initializers, so they keep these values.
        paint = pageManager.getSubtitlePaint();
        copyrightDrawer = new BookCopyrightDrawer(getContext(), width, height, paint, pageManager);
        AppMethodBeat.o(78732);
    }

    @Override
    public void release() {
        AppMethodBeat.i(78751);
        super.release();
        AppMethodBeat.o(78751);
    }

    public void setCopyRightItem(QDBookCopyrightItem item) {
        AppMethodBeat.i(78746);
        // A null item is ignored, and the drawer keeps whatever item it had.
        if (item != null) {
            copyrightDrawer.setCopyrightItem(item);
        }
        AppMethodBeat.o(78746);
    }

    public void setCoverBitmap(Bitmap coverBitmap) {
        // The bitmap is not copied. If the caller recycles it, drawContent falls back to the cache
        // or the default cover.
        this.coverBitmap = coverBitmap;
    }
}
