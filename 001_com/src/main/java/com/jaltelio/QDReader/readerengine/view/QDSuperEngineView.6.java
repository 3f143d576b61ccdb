package com.jaltelio.QDReader.readerengine.view;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.report.ReportManager;
import com.jaltelio.QDReader.component.report.ReportParam;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.bus.EventBus;
import com.jaltelio.QDReader.core.util.BookUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.module.event.EventMessage2;
import com.jaltelio.QDReader.readerengine.controller.QDNewUserStarShowController;
import com.jaltelio.QDReader.readerengine.controller.ReaderController;
import com.jaltelio.QDReader.readerengine.controller.TxtBookController;
import com.jaltelio.QDReader.readerengine.controller.MarkLineController;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookImageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDFLRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDKeywordItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.view.flip.FlipView;
import com.jaltelio.QDReader.readerengine.view.flip.VerticalScrollFlipView;
import com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollFlipView;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.repository.entity.QDMarkLineRectItem;
import com.jaltelio.QDReader.res.StringIds;
import com.ixlefen.readercore.epubengine.kernel.page.EpubPage;

import format.epub.view.EpubTextLine;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({"ViewConstructor"})
public class QDSuperEngineView extends QDBaseEngineView implements View.OnTouchListener {
    private ReaderController mController;
    private FlipView mFlipView;
    public boolean mIsAutoScroll;
    private MarkLineController mMarkLineController;
    private int mSelectedLineIndex;
    // Stays -1 until a touch-down records a page, and touchDownPageChapterId likewise.
    private int touchDownPageIndex = -1;
    private long touchDownPageChapterId = -1;
    private boolean mIsChapterCommentEnable = false;
    private TTSPlayListener ttsPlayListener;
    
    private boolean isTouchImageArea(QDRichPageItem qdRichPageItem, float x, float y, boolean isEpubPositionTop, float startY) {
        if (this.mController == null) {
            return false;
        }
        
        // The lift must land on the page where the touch went down, so a gesture that ends on
        // another page is ignored. Epub-top mode skips this check.
        if (!isEpubPositionTop && touchDownPageIndex != this.mController.getCurrentPageIndex()) {
            return false;
        }
        
        if (qdRichPageItem == null) {
            return false;
        }
        
        // The chapter must match too, since the same page index in another chapter is not the page
        // that was touched.
        if (qdRichPageItem.getChapterId() != touchDownPageChapterId) {
            return false;
        }
        
        ArrayList<QDRichLineItem> richLineItems = qdRichPageItem.getRichLineItems();
        if (richLineItems != null && richLineItems.size() != 0) {
            for (int i = 0; i < richLineItems.size(); i++) {
                QDRichLineItem richLineItem = richLineItems.get(i);
                if (richLineItem == null) {
                    continue;
                }
                
                QDBookImageItem bookImage = richLineItem.getBookImage();
                if (bookImage == null || TextUtils.isEmpty(bookImage.getImgUrl())) {
                    continue;
                }
                
                Rect imgRect = bookImage.getImgRect();
                if (imgRect != null) {
                    if (imgRect.contains((int) x, (int) y)) {
                        saveCurrPosition();
                        
                        try {
                            EventMessage2 eventMessage = new EventMessage2(140);
                            eventMessage.setChapterId(qdRichPageItem.getChapterId());
                            final String chapterContentPath = QDChapterManager.getInstance(this.mBookItem.QDBookId, true)
                                    .getChapterContentPath(qdRichPageItem.getChapterId());
                            if (isEpubPositionTop) {
                                // The shift is applied to the clone only, so the page's own image
                                // item keeps its layout rect for later hit tests.
                                QDBookImageItem cloneBookImage = bookImage.clone();
                                // If the clone is null, the event is still posted but carries no
                                // params.
                                if (cloneBookImage != null) {
                                    Rect imgRect1 = cloneBookImage.getImgRect();
                                    if (imgRect1 != null) {
                                        // Shift the rect by the scroll offset of the page
                                        int startYint = (int) startY;
                                        // Both edges shift by the truncated offset. For example,
                                        // top 1200 with startY 900.7 becomes 1200 - 900 = 300.
                                        Rect imgRect2 = new Rect(imgRect1.left, imgRect1.top - startYint, imgRect1.right, imgRect1.bottom - startYint);
                                        cloneBookImage.setImgRect(imgRect2);
                                    }
                                    
                                    Object[] objs = {chapterContentPath, cloneBookImage};
                                    eventMessage.setParams(objs);
                                }
                            } else {
                                Object[] objs = {chapterContentPath, bookImage};
                                eventMessage.setParams(objs);
                            }
                            
                            EventBus.getInstance().post(eventMessage);
                        } catch (Exception e) {
                            Logger.exception(e);
                        }
                        // A hit consumes the touch even when building or posting the event threw.
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    private boolean isTouchKeyword(float x, float y) {
        if (mController == null) {
            return false;
        }
        
        QDRichPageItem qdRichPageItem = this.mController.getCurrentPageItem();
        if (qdRichPageItem == null || qdRichPageItem.getKeywordItems() == null || qdRichPageItem.getKeywordItems().size() <= 0) {
            return false;
        }
        
        for (QDKeywordItem qdKeywordItem : qdRichPageItem.getKeywordItems()) {
            float startX = qdKeywordItem.getStartX();
            float endX = qdKeywordItem.getEndX();
            float keywordStartY = qdKeywordItem.getStartY();
            Rect rect = new Rect();
            rect.left = (int) startX;
            // The hit box runs from one font height above the keyword's y to 10 px below it. For
            // example, y 500 and font height 48 give top 452 and bottom 510.
            rect.top = (int) keywordStartY - (int) ReaderLayoutConfig.getInstance().getFontHeight();
            rect.right = (int) endX;
            rect.bottom = (int) keywordStartY + 10;
            if (rect.contains((int) x, (int) y)) {
                // On a book without interaction support the touch is still consumed, and only a
                // toast is shown.
                if (!BookUtil.isInteractionSupported(this.mBookItem.QDBookId)) {
                    showToast(getString(StringIds.zhanbuzhichigongneng), false);
                    return true;
                }
                
                // Type 1 opens "ds" and type 2 opens "yp". Any other type, including unknown ones,
                // opens "tj".
                if (qdKeywordItem.getType() == 1) {
                    goToInteraction("ds");
                } else if (qdKeywordItem.getType() == 2) {
                    goToInteraction("yp");
                } else {
                    goToInteraction("tj");
                }
                return true;
            }
        }
        return false;
    }
    
    private boolean isTouchLink(QDRichPageItem qdRichPageItem, float x, float y, boolean isEpubPositionTop, float startY) {
        if (this.mController == null) {
            return false;
        }
        
        if (!isEpubPositionTop && touchDownPageIndex != this.mController.getCurrentPageIndex()) {
            return false;
        }
        
        if (qdRichPageItem == null) {
            return false;
        }
        
        if (qdRichPageItem instanceof QDFLRichPageItem) {
            EpubPage epubPage = ((QDFLRichPageItem) qdRichPageItem).getEpubPage();
            if (epubPage != null) {
                List<EpubTextLine> epubLineItems = epubPage.getLines();
                if (epubLineItems != null) {
                    for (EpubTextLine epubLineItem : epubLineItems) {
                        if (epubLineItem.hasLink()) {
                            Rect[] linkRects = epubLineItem.getLinkRects();
                            String[] linkUrls = epubLineItem.getLinkUrls();
                            
                            // In epub-top mode the touch is moved up by the page height (bottom
                            // minus top) before link rects are tested. For example, with top 0,
                            // bottom 1800 and y 2000, touchY is 200.
                            float touchY = isEpubPositionTop ? y - (epubPage.getBottom() - epubPage.getTop()) : y;
                            
                            // A result of -1 ends the whole search with false and 1 consumes the
                            // touch. Any other value moves on to the next line.
                            int isTouchItem = processLinkClickEvent(qdRichPageItem.getChapterId(), x, touchY, linkRects, linkUrls);
                            if (isTouchItem == -1) {
                                return false;
                            }
                            
                            if (isTouchItem == 1) {
                                return true;
                            }
                        }
                    }
                }
            }
        } else {
            List<QDRichLineItem> richLineItems = qdRichPageItem.getRichLineItems();
            if (richLineItems != null) {
                for (QDRichLineItem qdRichLineItem : richLineItems) {
                    if (qdRichLineItem.isHasLink()) {
                        Rect[] linkRects = qdRichLineItem.getLinkRects();
                        String[] linkUrls = qdRichLineItem.getLinkUrls();
                        
                        float touchY = y;
                        if (isEpubPositionTop) {
                            int linkBottom = 0;
                            // linkBottom is the first link rect's bottom minus the font descent,
                            // truncated. It stays 0 when there are no rects. For example, bottom
                            // 640 with descent 12.4 gives (int) 627.6 = 627.
                            if (linkRects != null && linkRects.length > 0) 
                                {
                                    linkBottom = linkRects[0].bottom;
                                    // If reading the font descent throws, the bottom is used
                                    // without the descent taken off.
                                    try {
                                        float descent = ReaderLayoutConfig.getInstance().getTextPaint().getFontMetrics().descent;
                                        linkBottom = (int) (linkBottom - descent);
                                    } catch (Exception e) {
                                        Logger.exception(e);
                                    }
                                }
                            
                            int scrollY = qdRichLineItem.getScrollY();
                            
                            // This maps the touch into the line's own coordinates. For example,
                            // with scrollY 1000, linkBottom 627 and y 500, touchY is 500 - 373 =
                            // 127.
                            touchY = y - (scrollY - linkBottom);
                        }
                        
                        int isTouchItem = processLinkClickEvent(qdRichPageItem.getChapterId(), x, touchY, linkRects, linkUrls);
                        
                        if (isTouchItem == -1) {
                            return false;
                        }
                        
                        if (isTouchItem == 1) {
                            return true;
                        }
                    }
                }
            }
        }
        
        return false;
    }
    
    private boolean isTouchMarkLineItem(float x, float y, boolean isEpubPositionTop) {
        if (this.mController == null || this.mMarkLineController == null) {
            return false;
        }
        
        if (!this.mIsChapterCommentEnable) {
            return false;
        }
        
        // Mark lines react only when chapter comments are enabled and the comment mode is 1.
        if (QDReaderUserSetting.getInstance().getChapterCommentMode() != 1) {
            return false;
        }
        
        if (!isEpubPositionTop && touchDownPageIndex != this.mController.getCurrentPageIndex()) {
            return false;
        }
        
        List<QDBookMarkItem> chapterCommentList = this.mMarkLineController.getMarkLineItems(this.mController.getChapterId());
        
        for (QDBookMarkItem item : chapterCommentList) {
            // Only type-7 mark items are hit-tested here, and only their rects on the current
            // page.
            if (item.Type == 7) {
                List<QDMarkLineRectItem> rectItems = item.getRectItems();
                for (QDMarkLineRectItem rectItem : rectItems) {
                    if (rectItem.getBookPageIndex() == this.mController.getCurrentPageIndex()) {
                        List<Rect> markLineRectList = rectItem.getMarkLineRectList();
                        int size = markLineRectList.size();
                        
                        for (int i = 0; i < size; i++) {
                            Rect lineRect = markLineRectList.get(i);
                            if (lineRect != null) {
                                if (lineRect.contains((int) x, (int) y)) {
                                    this.mMarkLineController.setSelectedMarkLine(item);
                                    // The flip view switches to mode 2 before the toolbar is
                                    // shown.
                                    this.mFlipView.setMode(2);
                                    // The toolbar is anchored between the first and last rects of
                                    // the hit block, not at the rect that was touched.
                                    Rect rect = markLineRectList.get(0);
                                    Rect lastRect = markLineRectList.get(markLineRectList.size() - 1);
                                    MarkLineController markLineController = this.mMarkLineController;
                                    this.showEditModeToolBarPopWindow(x, y, true, false, rect, lastRect,
                                            markLineController != null && rect != null
                                                    ? markLineController.findParaItem(x, y, this.mController.getCurrentPageItem()) : null);
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        
        return false;
    }
    
    private boolean isTouchMoreChapterCommentBtn(QDRichPageItem qdRichPageItem, float x, float y, boolean isEpubPositionTop, float startY) {
        if (this.mController == null) {
            return false;
        }
        
        if (!this.mIsChapterCommentEnable) {
            return false;
        }
        
        if (!isEpubPositionTop && touchDownPageIndex != this.mController.getCurrentPageIndex()) {
            return false;
        }
        
        if (qdRichPageItem != null) {
            Rect commentCountRect = qdRichPageItem.getChapterCommentCountContentRect();
            if (commentCountRect != null) {
                if (commentCountRect.contains((int) x, (int) y)) {
                    saveCurrPosition();
                    postEvent(135, qdRichPageItem.getChapterId(), null);
                    // The click is tracked only when mBookItem is set, but event 135 is posted
                    // either way.
                    if (this.mBookItem != null)
                        AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn("QDReaderActivity").setPdt("1").setPdid(String.valueOf(this.mBookItem.QDBookId)).setBtn("btnMoreChapterComment").buildClick());
                    return true;
                }
            }
        }
        
        return false;
    }
    
    private boolean isTouchPasswordRedPacketBtn(QDRichPageItem qdRichPageItem, float x, float y, boolean isEpubPositionTop, float startY) {
        if (this.mController == null) {
            return false;
        }
        
        if (!isEpubPositionTop && touchDownPageIndex != this.mController.getCurrentPageIndex()) {
            return false;
        }
        
        if (qdRichPageItem != null) {
            RectF redPacketRect = qdRichPageItem.getPasswordRedPacketContentRect();
            // RectF.contains takes the float touch directly, unlike the integer Rect checks
            // elsewhere, which truncate x and y first.
            if (redPacketRect != null)
                if (redPacketRect.contains(x, y)) {
                    saveCurrPosition();
                    
                    try {
                        EventMessage2 eventMessage = new EventMessage2(136);
                        eventMessage.setChapterId(qdRichPageItem.getChapterId());
                        EventBus.getInstance().post(eventMessage);
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                    return true;
                }
        }
        
        return false;
    }
    
    private boolean isTouchPraiseBtn(QDRichPageItem qdRichPageItem, float x, float y, boolean isEpubPositionTop, float startY) {
        if (mController == null) {
            return false;
        }
        
        if (!mIsChapterCommentEnable) {
            return false;
        }
        
        if (!isEpubPositionTop && this.touchDownPageIndex != mController.getCurrentPageIndex()) {
            return false;
        }
        
        if (qdRichPageItem != null) {
            SparseArray<RectF> praiseRectList = qdRichPageItem.getPraiseRectList();
            // Iteration is in ascending key order, so the lowest key whose rect contains the touch
            // wins.
            for (int i = 0; i < praiseRectList.size(); i++) {
                int key = praiseRectList.keyAt(i);
                // Keys up to 100 are praise buttons; key + 100 holds the paired rect
                if (key <= 100) {
                    RectF rect = praiseRectList.valueAt(i);
                    if (rect != null) {
                        if (rect.contains(x, y)) {
                            saveCurrPosition();
                            RectF resonanceRect = praiseRectList.get(key + 100);
                            // The posted index is key - 1. For example, key 3 posts index 2 with
                            // the rect stored under key 103, which is null if that key is absent.
                            // The chapter id comes from the controller, not from qdRichPageItem.
                            postEvent(168, this.mController.getChapterId(), new Object[]{Integer.valueOf(key - 1), resonanceRect});
                            if (this.mBookItem != null) {
                                AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn("QDReaderActivity").setPdt("1").setPdid(String.valueOf(this.mBookItem.QDBookId)).setBtn("btnPraise").buildClick());
                            }
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    
    private boolean isTouchReadImage(float x, float y) {
        if (mController == null) {
            return false;
        }
        
        QDRichPageItem richPageItem = mController.getCurrentPageItem();
        if (richPageItem == null) {
            return false;
        }
        
        ArrayList<QDRichLineItem> richLineItems = richPageItem.getRichLineItems();
        if (richLineItems == null) {
            return false;
        }
        
        for (int i = 0; i < richLineItems.size(); i++) {
            QDRichLineItem richLineItem = richLineItems.get(i);
            if (richLineItem == null)
                continue;
            
            QDBookImageItem bookImage = richLineItem.getBookImage();
            if (bookImage != null && !TextUtils.isEmpty(bookImage.getImgUrl())) {
                // Only images laid out on the current page are tested.
                if (bookImage.getPagerIndex() != mController.getCurrentPageIndex()) {
                    continue;
                }
                
                Rect rect = bookImage.getImgRect();
                float eventY = y;
                // In scroll mode image rects are in content coordinates
                if (isScrollFlipView()) {
                    if (mFlipView instanceof VerticalScrollFlipView) {
                        int currScrollPos = ((VerticalScrollFlipView) mFlipView).getCurrScrollPos();
                        eventY += currScrollPos;
                    } else if (mFlipView instanceof ScrollFlipView) {
                        int currScrollPos = ((ScrollFlipView) mFlipView).getCurrScrollPos();
                        eventY += currScrollPos;
                    }
                }
                
                if (rect != null) {
                    if (rect.contains((int) x, (int) eventY)) {
                        // The index of the hit line is kept for later use. It is only written on a
                        // hit.
                        mSelectedLineIndex = i;
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    private boolean isTouchRetryBtn(float x, float y) {
        if (mController == null) {
            return false;
        }
        
        QDRichPageItem qdRichPageItem = mController.getCurrentPageItem();
        if (qdRichPageItem != null) {
            Rect retryBtnRect = qdRichPageItem.getRetryBtnRect();
            if (retryBtnRect != null) {
                if (retryBtnRect.contains((int) x, (int) y)) {
                    saveCurrPosition();
                    // The retry flag is set before event 108 is posted.
                    mIsReTry = true;
                    postEvent(108);
                    return true;
                }
            }
        }
        
        return false;
    }
    
    private boolean isTouchSentenceCommentMarkLineItem(float x, float y) {
        if (mController == null || this.mMarkLineController == null) {
            return false;
        }
        
        if (!this.mIsChapterCommentEnable) {
            return false;
        }
        
        if (mUserSetting.getChapterCommentMode() != 1) {
            return false;
        }
        
        // Unlike the other hit tests here there is no epub-top exemption, so the current page must
        // always equal the touch-down page.
        if (this.touchDownPageIndex != this.mController.getCurrentPageIndex()) {
            return false;
        }
        
        QDBookMarkItem selectedItem = null;
        boolean touched = false;
        List<QDBookMarkItem> chapterCommentEntityList = this.mMarkLineController.getMarkLineItems(this.mController.getChapterId());
        Rect endRect = null;
        // The label lets the first hit leave all three loops at once. The first type-5 item in
        // list order wins.
        search:
        for (QDBookMarkItem item : chapterCommentEntityList) {
            if (item.Type == 5) {
                List<QDMarkLineRectItem> rectItems = item.getRectItems();
                for (QDMarkLineRectItem markLineRectItem : rectItems) {
                    int bookPageIndex = markLineRectItem.getBookPageIndex();
                    if (bookPageIndex == this.mController.getCurrentPageIndex()) {
                        List<Rect> markLineRectList = markLineRectItem.getMarkLineRectList();
                        int size = markLineRectList.size();
                        
                        for (int i = 0; i < size; i++) {
                            Rect rect = markLineRectList.get(i);
                            if (rect != null) {
                                if (rect.contains((int) x, (int) y)) {
                                    touched = true;
                                    endRect = markLineRectItem.getMarkLineEndRect();
                                    selectedItem = item;
                                    break search;
                                }
                            }
                        }
                    }
                }
            }
        }
        
        if (touched) {
            try {
                // touched is only set together with selectedItem, so selectedItem is non-null
                // here. The end rect falls back to the item's own end rect when the page rect item
                // has none.
                if (endRect == null)
                    endRect = selectedItem.getMarkLineEndRect();
                
                EventMessage2 eventMessage = new EventMessage2(144);
                eventMessage.setChapterId(this.mController.getChapterId());
                // The anchor is a 2 dp strip along the bottom of the end rect. For example, bottom
                // 900 at 3x density gives 894 to 900.
                int dp2px = this.dip2px(2.0F);
                int bottom = endRect.bottom;
                Object[] objs = {new RectF(endRect.left, bottom - dp2px, endRect.right, bottom), selectedItem};
                eventMessage.setParams(objs);
                EventBus.getInstance().post(eventMessage);
                ReportManager.report(
                        "qd_F178", false,
                        new ReportParam(20161017, String.valueOf(this.mController.getBookId())),
                        new ReportParam(20161018, String.valueOf(this.mController.getChapterId())),
                        new ReportParam(20162012, String.valueOf(0)));
                AutoTracker.trackClickEvent("QDReaderActivity", "1", "layoutLine", String.valueOf(this.mController.getBookId()), "", "", String.valueOf(this.mController.getChapterId()), "", "");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        
        return touched;
    }
    
    private boolean isTouchTongRenPublishBtn(QDRichPageItem qdRichPageItem, float x, float y, boolean isEpubPositionTop, float startY) {
        if (mController == null) {
            return false;
        }
        
        if (qdRichPageItem == null) {
            return false;
        }
        
        if (!isEpubPositionTop && touchDownPageIndex != mController.getCurrentPageIndex()) {
            return false;
        }
        
        Rect chapterTongRenPublishRect = qdRichPageItem.getChapterTongRenPublishRect();
        if (chapterTongRenPublishRect != null) {
            if (chapterTongRenPublishRect.contains((int) x, (int) y)) {
                saveCurrPosition();
                postEvent(202, qdRichPageItem.getChapterId(), null);
                // As with the comment button, event 202 is posted even when mBookItem is null, and
                // only tracking is skipped.
                if (this.mBookItem != null)
                    AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn("QDReaderActivity").setPdt("1").setPdid(String.valueOf(this.mBookItem.QDBookId)).setBtn("btnTongRenPublishComment").buildClick());
                return true;
            }
        }
        
        return false;
    }
    
    private void notifyTtsListener() {
        ttsPlayListener.notifyPlay();
    }
    
    private boolean isTxtReader() {
        boolean isTxtReader = false;
        // Returns false when there is no controller.
        if (mController != null) {
            isTxtReader = mController instanceof TxtBookController;
        }
        
        return isTxtReader;
    }
    
    // Loops until mIsAutoScroll is cleared. Each tick sends message 2 to mHandler. The sleep
    // blocks the calling thread, so running this on the Android main thread would freeze the UI.
    private void autoScrollLoop() {
        while (mIsAutoScroll) {
            try {
                if (this.getCurrentPageType() == QDRichPageType.PAGE_TYPE_MID_PAGE.ordinal()) {
                    // Mid pages move on after 10 ms instead of the user's auto-scroll interval.
                    Thread.sleep(10L);
                } else {
                    Thread.sleep(mUserSetting.getAutoScrollInterval());
                }
            } catch (InterruptedException e) {
                // An interrupt does not end the loop, and a tick is still sent. Only clearing
                // mIsAutoScroll stops it.
                Logger.exception(e);
            }
            
            mHandler.sendEmptyMessage(2);
        }
    }
    
    private kotlin.Unit refreshAfterStarShow() {
        // The period is marked completed before the refresh, so the refreshed view already sees
        // it.
        QDNewUserStarShowController.INSTANCE.setPeriodCompleted(true);
        this.refreshView();
        return null;
    }
}
