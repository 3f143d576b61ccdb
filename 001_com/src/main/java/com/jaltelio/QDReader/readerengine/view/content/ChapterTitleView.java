/*
 * Draws a chapter title page. At draw time it takes the chapter name from the current page item,
 * falls back to the name stored by setChapterName when that is missing, and passes it to the
 * renderer's loading-text drawing along with the page size and the chapter-name paint.
 */
package com.jaltelio.QDReader.readerengine.view.content;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ChapterTitleView extends QDBaseContentView {

    private String chapterName = "";

    public ChapterTitleView(Context context, int width, int height, ReaderLayoutConfig layoutConfig) {
        super(context, width, height, layoutConfig);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        AppMethodBeat.i(106034);
        QDRichPageItem item = pageItem;
        String title = item == null ? "" : item.getChapterName();
        // TextUtils.isEmpty treats null and "" alike, so a missing page item or a blank name both
        // use the stored fallback, which starts as "".
        if (TextUtils.isEmpty(title)) {
            title = chapterName;
        }
        renderer.drawLoadingText(canvas, title, height, width, pageManager.getChapterNamePaint());
        AppMethodBeat.o(106034);
    }

    @Override
    public void release() {
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }
}
