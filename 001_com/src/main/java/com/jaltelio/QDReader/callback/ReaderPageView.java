/*
 * Contract for a reader page view. It covers text settings (font size, page mode, night mode),
 * layout and data refreshes, menu visibility, touch, scrolling, selection and paragraph drawing.
 * getPageView returns a ReaderCallback for a QDRichPageType. Because ReaderCallback declares
 * nothing, callers must cast the result to a subinterface such as ReaderActionListener or
 * ReaderStateListener before they can call anything on it.
 */
package com.jaltelio.QDReader.callback;

import android.graphics.Rect;

import com.jaltelio.QDReader.readerengine.entity.qd.QDParaItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;

public interface ReaderPageView {
    void setFontSize(int fontSize);

    void refreshLayout();

    void setPageMode(int pageMode);

    void clearSelection();

    void scrollToChapter(long cid);

    void showMenu();

    void hideMenu();

    void onTouchMove(float x, float y);

    void setAutoScroll(boolean should);

    void drawParagraph(float density, float density2, boolean showPopup, Rect drawRect, Rect containerRect, QDParaItem paraItem);

    void onDetach();

    float getScrollOffset();

    void recycle();

    void setNightMode(boolean isNight);

    boolean isMenuShowing();

    void onRefresh();

    ReaderCallback getPageView(QDRichPageType pageType);

    boolean isScrolling();

    void resetState();

    /**
     * The parameter names drawRect, containerRect and y2 do not describe their types
     * (QDRichPageItem, boolean, float), so implementations must read the arguments by position and
     * type.
     */
    boolean handleTap(QDRichPageItem drawRect, float x, float y, boolean containerRect, float y2);

    boolean canScrollNext();

    boolean canScrollPrevious();

    void notifyDataChanged();
}
