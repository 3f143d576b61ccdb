/*
 * Defines the contract for painting search-keyword highlights of the current page onto a mask
 * view, plus a factory that chooses the implementation from the page's type.
 */
package com.jaltelio.QDReader.highlight;

import com.jaltelio.QDReader.readerengine.controller.ReaderController;
import com.jaltelio.QDReader.readerengine.entity.qd.QDFLRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.search.algorithm.SearchAlgorithm;
import com.jaltelio.QDReader.readerengine.view.SearchResultMaskView;

public interface Highlighter {
    /**
     *
     * @param mask 遮罩层，用于绘制搜索高亮涂层
     * @param key 关键字
     * @param isReverse 是否是向前搜索，true表示向前，
     */
    boolean highlight(SearchResultMaskView mask, String key, boolean isReverse);

    class HighlighterFactory {
        public static Highlighter create(ReaderController controller,
                                         SearchAlgorithm searchAlgorithm) {
            Highlighter highlighter;

            // The page is read once here, so the returned highlighter stays bound to the page
            // current at creation; EPUB-layout pages get FLRichPageHighlighter and every other
            // page RichPageHighlighter.
            QDRichPageItem page = controller.getCurrentPageItem();
            if (page instanceof QDFLRichPageItem) {
                // EPUB 页面
                highlighter = new FLRichPageHighlighter(controller,
                        (QDFLRichPageItem) page, searchAlgorithm);
            } else {
                highlighter = new RichPageHighlighter(controller, page, searchAlgorithm);
            }

            return highlighter;
        }
    }
}
