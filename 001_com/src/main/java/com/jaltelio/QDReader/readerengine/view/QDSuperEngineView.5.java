package com.jaltelio.QDReader.readerengine.view;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.View;

import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.bll.manager.ChapterCommentManager;
import com.jaltelio.QDReader.component.bll.manager.ParagraphCommentManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.report.ReportManager;
import com.jaltelio.QDReader.component.report.ReportParam;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.event.EventBus;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.message.event.EventMessage2;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.controller.MarkLineController;
import com.jaltelio.QDReader.readerengine.controller.ReaderController;
import com.jaltelio.QDReader.readerengine.entity.QDRichPageCacheItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookAuthorItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDLinePosItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDParaItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.utils.ReaderStateUtils;
import com.jaltelio.QDReader.repository.entity.ChapterCommentItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentCountItem;
import com.jaltelio.QDReader.res.StringIds;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * Touch listener for the reader page that hit-tests taps against the interactive regions laid out
 * on the current page, such as links, comment tips, author reviews and images.
 */
@SuppressLint("ViewConstructor")
public class QDSuperEngineView extends QDBaseEngineView implements View.OnTouchListener {
    private ReaderController mController;
    private MarkLineController mMarkLineController;
    /**
     * Y of the press. isTouchClickableArea compares it with the release Y to tell a tap from a
     * drag.
     */
    protected float mStartY;
    /**
     * Page index recorded at the press, -1 until one is recorded. In page mode a tap only counts
     * if the page is still the same one.
     */
    private int touchDownPageIndex = -1;
    /**
     * 是否可以有章评
     */
    private boolean mIsChapterCommentEnable = false;

    /**
     * 当前选中区域是否正好是整段
     */
    private boolean isSelectedParagraph(QDParaItem paraItem, boolean checkCrossPage) {
        QDRichPageItem pageItem = mController.getCurrentPageItem();
        if (pageItem == null)
            return false;
        if (paraItem == null)
            return false;
        Point paraStart = mMarkLineController.getParaStartPoint(paraItem.getParaNo(), pageItem);
        Point paraEnd = mMarkLineController.getParaEndPoint(paraItem.getParaNo(), pageItem);
        Point selectStart = mMarkLineController.getSelectStartPoint();
        Point selectEnd = mMarkLineController.getSelectEndPoint();
        // A selection can be dragged in either direction, so start and end are accepted in both
        // orders.
        boolean selectedWhole = (paraStart.equals(selectStart) && paraEnd.equals(selectEnd))
                || (paraStart.equals(selectEnd) && paraEnd.equals(selectStart));
        if (!selectedWhole)
            return false;
        // With checkCrossPage set, an exact match still fails when the paragraph continues onto
        // another page.
        return !checkCrossPage || !mMarkLineController.isParaCrossPage(paraItem.getParaNo(), mController.getCurrentPageIndex(), mController.getPageCount());
    }

    /**
     * The first matching check consumes the tap and runs its side effects, and later checks are
     * skipped. Reordering changes which action fires where regions overlap.
     */
    private boolean isTouchClickableArea(QDRichPageItem pageItem, float currentX, float currentY, boolean isScroll, float scrollY){
        // In page mode, a vertical move of more than 10 px between press and release counts as a
        // drag, not a click. Scroll mode skips this test.
        if(!isScroll && Math.abs(mStartY - currentY) > 10){
            return false;
        }
        if(isTouchLink(pageItem, currentX, currentY, isScroll, scrollY)){
            return true;
        }else if(isTouchMoreChapterCommentBtn(pageItem, currentX, currentY, isScroll, scrollY)){
            return true;
        }else if(isTouchTongRenPublishBtn(pageItem, currentX, currentY, isScroll, scrollY)){
            return true;
        }else if(isTouchPasswordRedPacketBtn(pageItem, currentX, currentY, isScroll, scrollY)){
            return true;
        }else if(isTouchChapterCommentCountTipBtn(pageItem, currentX, currentY, isScroll, scrollY)){
            return true;
        }else if (isTouchAuthorReviewBtn(pageItem, currentX, currentY, isScroll, scrollY)) {
            return true;
        } else if (isTouchCommentTextBtn(pageItem, currentX, currentY, isScroll, scrollY)) {
            return true;
        } else if (isTouchPraiseBtn(pageItem, currentX, currentY, isScroll, scrollY)) {
            return true;
        } else if (isTouchAuthorCommentContentBtn(pageItem, currentX, currentY, isScroll, scrollY)) {
            return true;
        } else if (isTouchChapterCommentContentBtn(pageItem, currentX, currentY, isScroll, scrollY)) {
            return true;
        } else if (isTouchHotCommentBtn(pageItem, currentX, currentY, isScroll, scrollY)) {
            return true;
        } else if (isTouchImageArea(pageItem, currentX, currentY, isScroll, scrollY)) {
            return true;
        }else if(isTouchChapterActivityBtn(pageItem, currentX, currentY, isScroll, scrollY)){
            return true;
        }else if(isReadTimeAreaBtn(pageItem, currentX, currentY, isScroll, scrollY)){
            return true;
        }
        return false;
    }

    private boolean isTouchAuthorCommentContentBtn(QDRichPageItem pageItem, float currentX, float currentY, boolean isScroll, float scrollY){
        if (mController == null)
            return false;
        if (!mIsChapterCommentEnable)
            return false;
        // Author comments only react when this setting equals 1.
        boolean openedAuthorComment = QDReaderUserSetting.getInstance().getAuthorCommentSetting() == 1;
        if (!openedAuthorComment)
            return false;
        // In page mode the tap must end on the page it started on, so a press that turned the page
        // is not treated as a click.
        if (!isScroll && (touchDownPageIndex != mController.getCurrentPageIndex()))
            return false;
        if (pageItem == null)
            return false;
        ArrayList<QDRichLineItem> list = pageItem.getRichLineItems();
        if(list == null){
            return false;
        }
        for(int i = 0; i < list.size(); i++){
            QDRichLineItem lineItem = list.get(i);
            if(!lineItem.isAuthorContentLine()){
                continue;
            }
            QDLinePosItem linePosItem = lineItem.getLinePosItem();
            if(linePosItem == null){
                continue;
            }
            int dScrollY = 0;
            if (isScroll) {
                // Converts the line's page-mode Y into scroll-mode Y. For example, with getY 300
                // and getScrollY 1500, 1200 is added to the top and bottom.
                dScrollY = (int) (lineItem.getScrollY() - lineItem.getY());
            }
            // The hit box is widened by 8dp on the left, right and bottom. It is not widened at
            // the top.
            RectF rectF = new RectF(linePosItem.getLineLeft() - dip2px(8), linePosItem.getLineTop() + dScrollY, linePosItem.getLineRight() + dip2px(8), linePosItem.getLineBottom() + dScrollY + dip2px(8));
            if(rectF.contains(currentX, currentY)){
                if(!openedAuthorComment) {//未打开
                    QDToast.show(mContext, getString(StringIds.benzhangshuo_weidakai), false, mContext.getClass().getName());
                    return true;
                }else{
                    saveCurrPosition();
                    // Paragraph number -10 is both the count key here and the paragraph number
                    // posted with event 146. A count above zero opens the list. Otherwise event
                    // 146 is posted with the chapter's "AuthorComments" text, which stays empty
                    // when there is no extra JSON.
                    ParagraphCommentCountItem countItem = ParagraphCommentManager.getInstance().getCommentCountItem(pageItem.getChapterId(), -10);
                    if(countItem != null && countItem.getCommentCount() > 0) {
                        gotoAuthorCommentParagraphList(pageItem.getChapterId());
                    }else{
                        QDParaItem paraItem = new QDParaItem();
                        paraItem.setParaNo(-10);
                        String authorCommentContent = "";
                        JSONObject jsonObject = QDChapterManager.getInstance(mBookItem.QDBookId, true).getChapterExtraJson(pageItem.getChapterId());
                        if (jsonObject != null)
                            authorCommentContent = jsonObject.optString("AuthorComments");
                        postEvent(146, pageItem.getChapterId(), new Object[]{paraItem, authorCommentContent});
                    }
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isTouchAuthorReviewBtn(QDRichPageItem pageItem, float currentX, float currentY, boolean isScroll, float scrollY){
        if (mController == null)
            return false;
        if (!mIsChapterCommentEnable)
            return false;
        if (!isScroll && (touchDownPageIndex != mController.getCurrentPageIndex()))
            return false;
        if (pageItem == null)
            return false;
        ArrayList<QDRichLineItem> list = pageItem.getRichLineItems();
        if(list == null){
            return false;
        }
        for(int i = 0; i < list.size(); i++){
            QDRichLineItem rLineItem = list.get(i);
            // Only lines of type 10 carry an author review button.
            if(rLineItem.getLineType() != 10){
                continue;
            }
            if(rLineItem.getLinePosItem() == null){
                continue;
            }

            float LineY = rLineItem.getY();
            if(isScroll){
                LineY = rLineItem.getScrollY();
            }
            //获取本页中作者书评的前一行内容，看是否是章节名
            if (isScroll || i > 0) {
                QDRichLineItem preRichLineItem = null;
                QDRichPageItem prePageItem = null;
                if (i > 0) {
                    prePageItem = pageItem;
                } else if (pageItem.getPageIndex() > 0) {
                    QDRichPageCacheItem cacheItem = QDRichPageCache.getInstance().getCacheItem(pageItem.getChapterId(), pageItem.getQdBookId());
                    // Requiring size > pageIndex keeps both the current index and pageIndex - 1
                    // inside the cached list.
                    if (cacheItem != null && cacheItem.getPageItems() != null && cacheItem.getPageItems().size() > pageItem.getPageIndex()) {
                        prePageItem = cacheItem.getPageItems().get(pageItem.getPageIndex() - 1);
                    }
                }
                if (prePageItem != null && prePageItem.getRichLineItems() != null) {
                    if (i > 0) {
                        if (prePageItem.getRichLineItems().size() > i) {
                            // Here prePageItem is this same page, so i - 1 is the line directly
                            // above.
                            preRichLineItem = prePageItem.getRichLineItems().get(i - 1);
                        }
                    } else {
                        preRichLineItem = prePageItem.getLastRichLineItem();
                    }
                }
                if (preRichLineItem != null && preRichLineItem.isChapterName()) {
                    // The button sits above the chapter name offset when it directly follows the
                    // chapter title, so the hit box moves up by that offset.
                    LineY = LineY - ReaderLayoutConfig.getInstance().getChapterNameOffset();
                }
            }
            // The hit box extends 9dp below the line's Y and is getAuthorReviewHeight tall above
            // that point.
            LineY = LineY + dip2px(9);
            RectF rectF = new RectF(ReaderLayoutConfig.getInstance().getMarginLeft(), LineY - ReaderLayoutConfig.getInstance().getAuthorReviewHeight(), ReaderLayoutConfig.getInstance().getAuthorReviewWidth() + ReaderLayoutConfig.getInstance().getMarginLeft(), LineY);
            if(rectF.contains(currentX, currentY)){
                EventMessage2 message = new EventMessage2(138);
                message.setChapterId(pageItem.getChapterId());
                QDBookAuthorItem authorItem = rLineItem.getAuthorItem();
                if(authorItem != null){
                    QDParaItem paraItem = (QDParaItem) authorItem.getParams().get("paraItem");
                    if(paraItem != null){
                        // Paragraph -1 uses the chapter name as its text. Other paragraphs slice
                        // the chapter content, with both offsets shifted by the chapter name span
                        // length.
                        String selectedText = paraItem.getParaNo() == -1 ? QDChapterManager.getInstance(mBookItem.QDBookId, true).getChapterName(pageItem.getChapterId()) :
                                getSelectedChapterContent(pageItem.getChapterId(), paraItem.getParaStartIndex() + getChapterNameSpanLength(pageItem.getChapterId()), paraItem.getParaEndIndex() + getChapterNameSpanLength(pageItem.getChapterId()));
                        message.setParams(new Object[]{rectF, paraItem, selectedText});
                        EventBus.getInstance().post(message);
                        String reviewId = authorItem.getParams().get("reviewId").toString();
                        AutoTracker.trackItem(new AutoTrackerItem.Builder()
                                .setPn("QDReaderActivity")
                                .setPdt("1")
                                .setPdid(mBookItem.QDBookId + "")
                                .setDt("28")
                                .setDid(reviewId)
                                .setBtn("btnAuthorReview")
                                .setCol("author_review")
                                .buildClick());
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 点击了章节活动区域
     */
    private boolean isTouchChapterActivityBtn(QDRichPageItem pageItem, float currentX, float currentY, boolean isScroll, float scrollY){
        if(mController == null)
            return false;
        if(!isScroll && touchDownPageIndex != mController.getCurrentPageIndex())
            return false;
        if(pageItem == null)
            return false;
        ArrayList<QDRichLineItem> list = pageItem.getRichLineItems();
        if(list == null){
            return false;
        }
        for(int i = 0; i < list.size(); i++){
            QDRichLineItem lineItem = list.get(i);
            if(!lineItem.isChapterActivityLine()){
                continue;
            }
            QDLinePosItem linePosItem = lineItem.getLinePosItem();
            if(linePosItem == null){
                continue;
            }
            int dScrollY = 0;
            if(isScroll){
                dScrollY = (int) (lineItem.getScrollY() - lineItem.getY());
            }
            RectF rectF = new RectF(linePosItem.getLineLeft() - dip2px(8), lineItem.getY() + dScrollY - ReaderLayoutConfig.getInstance().getChapterActivityHeight(), linePosItem.getLineRight() + dip2px(8), lineItem.getY() + dScrollY + dip2px(8));
            if(rectF.contains(currentX, currentY)){
                saveCurrPosition();
                // A failure while posting is logged, and the tap is still consumed.
                try{
                    EventMessage2 eventMessage = new EventMessage2(148);
                    eventMessage.setChapterId(pageItem.getChapterId());
                    eventMessage.setParams(new Object[]{lineItem.getChapterActivityIndex()});
                    EventBus.getInstance().post(eventMessage);
                }catch (Exception e){
                    Logger.exception(e);
                }
                return true;
            }
        }
        return false;
    }

    private boolean isTouchHotCommentBtn(QDRichPageItem pageItem, float currentX, float currentY, boolean isScroll, float scrollY) {
        if (mController == null)
            return false;
        if (!mIsChapterCommentEnable)
            return false;
        if (!isScroll && (touchDownPageIndex != mController.getCurrentPageIndex()))
            return false;
        if (pageItem == null)
            return false;
        RectF rectF = pageItem.getHotCommentRect();
        if ((rectF != null) && rectF.contains(currentX, currentY)) {
            // On a buy page the tap only shows a toast and reports a tracker event, but still
            // counts as handled.
            if (pageItem.getPageType() == QDRichPageType.PAGE_TYPE_BUY) {
                QDToast.show(mContext, StringIds.dingyue_hou_caineng_chakan_yo, false);
                submitBuyPagePointTracker("clickBuyPageHotBtn", pageItem.getChapterId());
            } else {
                saveCurrPosition();
                gotoHotCommentActivity(pageItem.getChapterId(), pageItem.getParaNoList(), false);
                if (mBookItem != null) {
                    AutoTracker.trackItem(new AutoTrackerItem.Builder()
                            .setPn("QDReaderActivity")
                            .setPdt("1")
                            .setPdid(mBookItem.QDBookId + "")
                            .setBtn("btnHotComment")
                            .setCol("hot_comment")
                            .buildClick());
                }
            }
            return true;
        }
        return false;
    }

    private boolean isTouchCommentTextBtn(QDRichPageItem pageItem, float currentX, float currentY, boolean isScroll, float scrollY){
        if (mController == null)
            return false;
        if (!mIsChapterCommentEnable)
            return false;
        if (!isScroll && (touchDownPageIndex != mController.getCurrentPageIndex()))
            return false;
        if (pageItem == null)
            return false;
        SparseArray<RectF> list = pageItem.getCommentTextRectList();
        // Keys are view types and values are their hit boxes. Only keys 8 and 9 trigger
        // navigation.
        for (int i = 0; i < list.size(); i++) {
            RectF rectF = list.valueAt(i);
            if (rectF == null)
                continue;
            if(rectF.contains(currentX, currentY)){
                saveCurrPosition();
                int viewType = list.keyAt(i);
                int openAuthorComment = QDReaderUserSetting.getInstance().getAuthorCommentSetting();
                // Key 8 acts only when the author comment setting is 1 and the count for paragraph
                // -10 is above zero.
                if (viewType == 8 && openAuthorComment == 1) {
                    ParagraphCommentCountItem countItem = ParagraphCommentManager.getInstance().getCommentCountItem(pageItem.getChapterId(), -10);
                    int count = countItem != null ? countItem.getCommentCount() : 0;
                    if(count > 0) {
                        gotoAuthorCommentParagraphList(pageItem.getChapterId());
                    }
                } else if (viewType == 9) {
                    int chapterCommentCount = ChapterCommentManager.getInstance().getCommentCount(pageItem.getChapterId());
                    if (chapterCommentCount > 0)
                        gotoChapterEndCommentList(pageItem);
                }
                // The tap is consumed, with the position saved, even when no list is opened.
                return true;
            }
        }
        return false;
    }

    private boolean isTouchChapterCommentCountTipBtn(QDRichPageItem pageItem, float currentX, float currentY, boolean isScroll, float scrollY){
        if (mController == null)
            return false;
        if (!mIsChapterCommentEnable)
            return false;
        if (ReaderStateUtils.isChapterCommentHidden())
            return false;
        if (!isScroll && (touchDownPageIndex != mController.getCurrentPageIndex()))
            return false;
        if (pageItem == null)
            return false;

        List<QDRichLineItem> list = pageItem.getRichLineItems();
        if (list == null || list.size() == 0)
            return false;

        for (QDRichLineItem item : list){
            RectF rectF = item.getChapterCommentCountTipRectF();
            // The tip's hit box is grown by 15dp on every side. For example, a 20dp-wide tip
            // becomes a 50dp-wide target.
            RectF extendRectF = (rectF != null) ? new RectF(rectF.left - dip2px(15), rectF.top - dip2px(15), rectF.right + dip2px(15), rectF.bottom + dip2px(15)) : null;
            if (extendRectF != null && extendRectF.contains(currentX, currentY)) {
                QDParaItem paraItem = item.getParaItem();
                boolean hasParagraphReviewContent = false;
                if (paraItem != null) {
                    ParagraphCommentCountItem countItem = ParagraphCommentManager.getInstance().getCommentCountItem(pageItem.getChapterId(), paraItem.getParaNo());
                    if (countItem != null && countItem.getCommentCount() != 0)
                        hasParagraphReviewContent = true;
                }
                // A tip without comments returns false right away. The remaining lines are not
                // checked, and the next check in isTouchClickableArea gets the tap.
                if (!hasParagraphReviewContent)
                    return false;

                if (pageItem.getPageType() == QDRichPageType.PAGE_TYPE_BUY) {
                    QDToast.show(mContext, StringIds.dingyue_hou_caineng_chakan_yo, false);
                    submitBuyPagePointTracker("clickBuyPageParaTip", pageItem.getChapterId());
                    return true;
                }

                saveCurrPosition();
                try{
                    EventMessage2 eventMessage = new EventMessage2(138);
                    eventMessage.setChapterId(pageItem.getChapterId());
                    if (item.getParaItem() != null) {
                        QDParaItem touchParaItem = item.getParaItem();
                        String selectedText = touchParaItem.getParaNo() == -1 ? QDChapterManager.getInstance(mBookItem.QDBookId, true).getChapterName(pageItem.getChapterId()) :
                                getSelectedChapterContent(pageItem.getChapterId(), touchParaItem.getParaStartIndex() + getChapterNameSpanLength(pageItem.getChapterId()), touchParaItem.getParaEndIndex() + getChapterNameSpanLength(pageItem.getChapterId()));
                        // The event carries a copy of the unexpanded tip rectangle, not the
                        // enlarged hit box.
                        eventMessage.setParams(new Object[]{new RectF(rectF.left, rectF.top, rectF.right, rectF.bottom), touchParaItem, selectedText});
                        EventBus.getInstance().post(eventMessage);
                        ReportManager.report("qd_F147", false, new ReportParam(20161017, mBookItem.QDBookId + ""),
                                new ReportParam(20161018, pageItem.getChapterId() + ""), new ReportParam(20162012, 0 + ""));
                        AutoTracker.trackClick("QDReaderActivity", "1", "layoutPop", mBookItem.QDBookId+"","","",pageItem.getChapterId()+"","","");
                    }
                }catch (Exception e){
                    Logger.exception(e);
                }
                return true;
            }
        }
        return false;
    }

    private boolean isTouchChapterCommentContentBtn(QDRichPageItem pageItem, float currentX, float currentY, boolean isScroll, float scrollY){
        if (mController == null)
            return false;
        if (!mIsChapterCommentEnable)
            return false;
        if (!isScroll && (touchDownPageIndex != mController.getCurrentPageIndex()))
            return false;
        if (pageItem == null)
            return false;
        ArrayList<QDRichLineItem> list = pageItem.getRichLineItems();
        if(list == null) {
            return false;
        }
        for(int i = 0; i < list.size(); i++){
            QDRichLineItem lineItem = list.get(i);
            if(!lineItem.isChapterContentLine()){
                continue;
            }
            QDLinePosItem linePosItem = lineItem.getLinePosItem();
            if(linePosItem == null){
                continue;
            }
            int dScrollY = 0;
            if (isScroll) {
                dScrollY = (int) (lineItem.getScrollY() - lineItem.getY());
            }
            RectF rectF = new RectF(linePosItem.getLineLeft() - dip2px(8), linePosItem.getLineTop() + dScrollY, linePosItem.getLineRight() + dip2px(8), linePosItem.getLineBottom() + dScrollY + dip2px(8));
            if(rectF.contains(currentX, currentY)){
                saveCurrPosition();
                String content = QDChapterManager.getInstance(mBookItem.QDBookId, true).getChapterName(pageItem.getChapterId());
                ChapterCommentItem commentItem = ChapterCommentManager.getInstance().getCommentItem(pageItem.getChapterId(), 0);
                // Maps the stored action type to userAction: 1 becomes 2, 2 becomes 1, and any
                // other value or a missing item gives 0.
                int userAction = (commentItem != null) ? (commentItem.getActionType() == 1 ? 2 : (commentItem.getActionType() == 2 ? 1 : 0)) : 0;
                postEvent(133, pageItem.getChapterId(), new Object[]{content, userAction});
                return true;
            }
        }
        return false;
    }
}
