package com.jaltelio.QDReader.reader.callback;

import android.graphics.Rect;

import com.jaltelio.QDReader.callback.ReaderCallback;
import com.jaltelio.QDReader.readerengine.entity.qd.QDParaItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;

/**
 * Listener of a page flip view: asks the reader about the page state and is told of flips, taps
 * and edit-mode gestures.
 */
public interface FlipViewListener {
    boolean hasParagraphComment();

    boolean isChapterEndSwitchOn();

    ReaderCallback getPagerCallBack(QDRichPageType pageType);

    boolean checkTouchClickableArea(QDRichPageItem richPageItem, float x, float y, boolean isNeedMoreSpace,
                                    float roomHeight);

    boolean isMidPageCardFullScreen();

    boolean isMidPageCardFullScreenSwitch();

    void onHideReadBar();

    void onPageTurn(boolean next);

    void onGoToLastPage();

    void onShowToast(int stringId);

    void onFlipPrev();

    void onFlipNext();

    void onFlipCompleted(boolean isScroll);

    void onToggleMenu();

    void onInitEditMode(float x, float y);

    void onCancelEditMode();

    void onShowEditToolBar(float rawX, float rawY, boolean isHorizon, Rect chapterRect, Rect dragRightRect,
                           QDParaItem paragraph);

    void onChapterCommentCheck(long verifiedChapterId);

    void onFlipStart();

    void onContentChapterRead(long chapterId);

    void onHotCommentClick(int position);

    void onRefresh();
}
