package com.jaltelio.QDReader.readerengine.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.view.View;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.tts.TtsEntity;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.AppStateUtil;
import com.jaltelio.QDReader.engine.StringIds;
import com.jaltelio.QDReader.engine.callback.InteractionCallback;
import com.jaltelio.QDReader.engine.callback.PagerViewCallBack;
import com.jaltelio.QDReader.engine.callback.RetryListener;
import com.jaltelio.QDReader.engine.callback.TtsPlaybackCallback;
import com.jaltelio.QDReader.engine.loader.ReadCardLoader;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.controller.QDChapterCommentController;
import com.jaltelio.QDReader.readerengine.entity.QDRichPageCacheItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookSentencesItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.entity.tts.ParaRangeEntry;
import com.jaltelio.QDReader.readerengine.entity.tts.ReadTextEntry;
import com.jaltelio.QDReader.readerengine.service.TTSPlayerService;
import com.jaltelio.QDReader.readerengine.utils.ReaderStatLogger;
import com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollFlipView;
import com.ixlefen.midpage.util.YWMidPageManager;

import java.util.ArrayList;
import java.util.Vector;

@SuppressLint("ViewConstructor")
public class QDSuperEngineView  extends QDBaseEngineView  implements View.OnTouchListener {


    private ReadTextEntry textEntry;

    /**
     * These are static, so every instance shares them. -2 means nothing has been recorded yet, and
     * onSpeechProgress relies on it to skip the first page turn.
     */
    public static int ttsPageIndex = -2;
    public static int ttsParagraphIndex = -2;

    private com.jaltelio.QDReader.readerengine.controller.TTSController mTTSController;

    private com.jaltelio.QDReader.readerengine.view.flip.FlipView mFlipView;

    private TTSPlayListener ttsPlayListener;


    private boolean hasShowParagraphHighlight;

    private boolean mIsScrollStartTTS;
    private boolean isTTSInitStart;
    private boolean mIsChapterCommentEnable = false;
    private boolean mIsChapterCommentAudioEnable = false;
    private boolean mChapterCommentSwitchChanged = false;
    private QDChapterCommentController mChapterCommentController;
    private boolean mIsMidPageCardWidgetPlay = false;
    private boolean mIsDanmakuShowed = false;
    private com.jaltelio.QDReader.readerengine.controller.ReaderController mController;
    public boolean speechProgressChangeEnable = false;

    private class ChapterCommentCallback implements QDChapterCommentController.ChapterCommentListener {

        /**
         * This returns -1 unless the chapter is cached, its last page is a mid page, and pageIndex
         * > 0. The cast requires mFlipView to be a ScrollFlipView, and it is only called from the
         * scroll branch.
         */
        private int getMidPageIndex(long chapterId, int pageIndex){
            QDRichPageCacheItem cacheItem =  QDRichPageCache.getInstance().getCacheItem(chapterId,mBookItem.QDBookId);
            boolean isGetMidPage = false;
            if(cacheItem != null){
                Vector<QDRichPageItem> pageItems =  cacheItem.getPageItems();
                if(pageItems != null && pageItems.size() >0 && pageItems.get(pageItems.size()-1).getPageType() == QDRichPageType.PAGE_TYPE_MID_PAGE){
                    isGetMidPage = true;
                }
            }
            if(isGetMidPage && pageIndex > 0){
                pageIndex = ((ScrollFlipView)mFlipView).findMidPageIndex(chapterId,pageIndex);
            }else {
                pageIndex = -1;
            }
            return pageIndex;
        }
        @Override
        public void onPageSelected(long chapterId, boolean isPositiveOrder) {
            if (mIsMidPageCardWidgetPlay) {
                return;
            }
            if (mIsDanmakuShowed){
                return;
            }
            if(isFromGoToParagraph() && hasShowParagraphHighlight) {
                // The first element of this extra is compared to the chapter id. The highlight
                // flag is cleared once that chapter is selected.
                long[] pItemIndex = mIntent.getLongArrayExtra("GoToParagraph");
                if (pItemIndex != null && (pItemIndex.length > 0)) {
                    long curChapterId = pItemIndex[0];
                    if (chapterId == curChapterId) {
                        hasShowParagraphHighlight = false;
                    }
                }
            }
            if (isScrollFlipView()) {
                // No chapter comments are loaded while TTS is running.
                if (mIsScrollStartTTS || isStartTTS()) {
                    return;
                }
                if (isFLBook()) {
                    if (mChapterCommentController != null) {
                        mChapterCommentController.loadChapterComment(chapterId);
                    }
                } else if (isQDReader()) {
                    long openActionChapterId = YWMidPageManager.getINSTANCE().getOpenActionUrlCache().getActionChapterId();
                    int pageIndex = YWMidPageManager.getINSTANCE().getOpenActionUrlCache().getActionPageIndex();
                    boolean isShowOpenActionWindow = YWMidPageManager.getINSTANCE().getOpenActionUrlCache().isShowWindow();
                    int midPageIndex = getMidPageIndex(openActionChapterId,pageIndex);
                    // The window is shown only for the chapter the cache recorded. If either index
                    // is not positive, the show flag stays set, but the event is still posted.
                    if(isShowOpenActionWindow && openActionChapterId == chapterId){
                        if(pageIndex > 0 && midPageIndex > 0){
                            ((ScrollFlipView) mFlipView).showOpenActionWindow(openActionChapterId, pageIndex, midPageIndex);
                            YWMidPageManager.getINSTANCE().getOpenActionUrlCache().setShowWindow(false);
                        }
                        postEvent(184);
                    } else {
                        ((ScrollFlipView) mFlipView).showChapterComment(chapterId, false);
                    }
                }
            } else {
                if (mController != null) {
                    // In paged modes only the controller's current chapter is handled. For other
                    // chapters, only forward order preloads the read card.
                    if (chapterId == mController.getChapterId()) {
                        if (mIsScrollStartTTS|| isStartTTS()){
                            return;
                        }
                        if (isFLBook()) {
                            if (mChapterCommentController != null) {
                                mChapterCommentController.loadChapterComment(chapterId);
                            }
                        } else if (isQDReader()) {
                            // The two branches differ only in the message code sent when no window
                            // is pending.
                            if (isPositiveOrder) {
                                long openActionChapterId11 = YWMidPageManager.getINSTANCE().getOpenActionUrlCache().getActionChapterId();
                                int pageIndex = YWMidPageManager.getINSTANCE().getOpenActionUrlCache().getActionPageIndex();
                                int count =YWMidPageManager.getINSTANCE().getOpenActionUrlCache().getActionCount();
                                if(YWMidPageManager.getINSTANCE().getOpenActionUrlCache().isShowWindow()){
                                    postMenuEvent(205, new Object[] {openActionChapterId11, pageIndex, count});
                                    YWMidPageManager.getINSTANCE().getOpenActionUrlCache().setShowWindow(false);
                                    postEvent(184);
                                }else {
                                    mHandler.sendMessage(mHandler.obtainMessage(5, chapterId));

                                }
                            } else {
                                long openActionChapterId11 = YWMidPageManager.getINSTANCE().getOpenActionUrlCache().getActionChapterId();
                                int pageIndex = YWMidPageManager.getINSTANCE().getOpenActionUrlCache().getActionPageIndex();
                                int count =YWMidPageManager.getINSTANCE().getOpenActionUrlCache().getActionCount();
                                if(YWMidPageManager.getINSTANCE().getOpenActionUrlCache().isShowWindow()){
                                    postMenuEvent(205,new Object[] {openActionChapterId11, pageIndex, count});
                                    YWMidPageManager.getINSTANCE().getOpenActionUrlCache().setShowWindow(false);
                                    postEvent(184);
                                }else {
                                    mHandler.sendMessage(mHandler.obtainMessage(6, chapterId));
                                }
                            }
                        }
                    } else {
                        if (isQDReader()) {
                            if (isPositiveOrder) {
                                String chapterName = QDChapterManager.getInstance(mBookItem.QDBookId, true).getChapterName(chapterId);
                                ReadCardLoader.getInstance().load(mBookItem.QDBookId, chapterId, chapterName, mScreenWidth, mScreenHeight,false,true);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onChapterChangeRequested(long chapterId) {
            if (mController != null) {
                if (isFLBook()) {
                    if (isScrollFlipView()) {
                        mHandler.sendMessage(mHandler.obtainMessage(6, chapterId));
                    } else if (isRealFlipView() && mFlipView.isFlipping()) {
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(5, chapterId));
                    }
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(6, chapterId));
                }
            }
        }

        @Override
        public void onPageScrolled(long chapterId) {
            if (!isFLBook() || mIsScrollStartTTS || isStartTTS()) {
                return;
            }
            if (isScrollFlipView()) {
                ((ScrollFlipView) mFlipView).showChapterComment(chapterId, false);
            } else {
                if (isQDReader()) {
                    mHandler.sendMessage(mHandler.obtainMessage(5, chapterId));
                }
            }
        }


        @Override
        public void onChapterCommentSwitched(boolean isChapterCommentEnable, boolean isChapterCommentAudioEnable) {

            // The current chapter is reloaded only when the enabled state actually changes, and
            // not during TTS. arg1 is 1 only on this message.
            if (mIsChapterCommentEnable != isChapterCommentEnable) {
                mIsChapterCommentEnable = isChapterCommentEnable;
                mChapterCommentSwitchChanged = true;
                if (mController != null) {
                    if (!isStartTTS()) {
                        Message mMessage = mHandler.obtainMessage(5, mController.getChapterId());
                        mMessage.arg1 = 1;
                        mHandler.sendMessage(mMessage);
                    }
                }
            }
            // The audio flag is stored even when nothing else changed.
            mIsChapterCommentAudioEnable = isChapterCommentAudioEnable;
            if (mController == null) return;
            if (isQDReader()) {
                // No comment request is made for buy, loading or error pages.
                if ((mController.isBuyPage() || mController.isLoadingPage() || mController.isErrorPage())) {
                    return;
                }
                // Chapter id -10000 is excluded from the request.
                if (mController.getChapterId() != -10000) {
                    long chapterId = mController.getChapterId();
                    boolean isLastPage = mController.isLastPage();
                    if (mChapterCommentController != null) {
                        mChapterCommentController.requestChapterComment(chapterId, false, mBookItem.QDBookId, isLastPage);
                    }
                }
            }
        }

    }

    private class MarkLineCallback implements com.jaltelio.QDReader.engine.callback.MarkLineListener{
        @Override
        public void onLoadMarkLine() {
            loadMarkLine();
        }
    }

    private class RetryCallback implements RetryListener {

        @Override
        public void onRetry() {
            // This is set before posting, so the event's handler sees the retry.
            mIsReTry = true;
            postEvent(108);
        }
    }

    private class TtsCallback implements TtsPlaybackCallback {

        @Override
        public void onTtsDialogInit() {
            initializeTtsDialog();
            // Both cursors restart at sentence 0 of the current page. The paragraph is reset to -2
            // so the next progress event repaints. Nothing is reset when the chapter has no cache
            // item.
            QDRichPageCacheItem richPageCacheItem =  QDRichPageCache.getInstance().getCacheItem(mController.getChapterId(), mBookItem.QDBookId);
            if(richPageCacheItem!=null){
                richPageCacheItem.setTtsSynthesizePageIndex(mController.getCurrentPageIndex());
                richPageCacheItem.setTtsSynthesizePageSentenceIndex(0);
                richPageCacheItem.setTtsSpeakPageIndex(mController.getCurrentPageIndex());
                richPageCacheItem.setTtsSpeakPageSentenceIndex(0);
                ttsPageIndex = mController.getCurrentPageIndex();
                ttsParagraphIndex = -2;
            }
        }

        @Override
        public TtsEntity getTtsEntity() {
            return getTTSEntity();
        }

        @Override
        public String loadReadText(boolean isNextChapter, boolean isUserClick) {
            // The entry is kept for onSpeechProgress. A null result also clears it and leaves
            // speechProgressChangeEnable as it was.
            textEntry = mController.getReadTextEntry(isNextChapter,isUserClick,false);
            if (textEntry == null) {
                return null;
            }
            if (isQDReader() || isQDEpubReader() || isLocalEpubReader()) {
                speechProgressChangeEnable = true;
            } else {
                speechProgressChangeEnable = false;
            }
            return textEntry.mReadText;
        }

        @Override
        public void refreshTtsScreen() {
            refreshScreen();
        }

        @Override
        public String getReadText(boolean isCurrentChapter) {
            // This passes true as the third argument, unlike loadReadText, and does not replace
            // textEntry.
            ReadTextEntry readTextEntry = mController.getReadTextEntry(isCurrentChapter, false, true);
            if(readTextEntry == null){
                return null;
            }
            return readTextEntry.mReadText;
        }

        @Override
        public void onTtsCancel(boolean isByUser) {
            isTTSInitStart = false;
            cancelTTS(isByUser);
        }

        @Override
        public void onSpeechFinished() {
            QDRichPageCacheItem richPageCacheItem = QDRichPageCache.getInstance().getCacheItem(mController.getChapterId(), mBookItem.QDBookId);
            if(richPageCacheItem!=null){
                int listIndex =0;
                int pageIndex = richPageCacheItem.getTtsSpeakPageIndex();
                QDRichPageItem richPageItem = mController.getCurrentPageItem();
                if(richPageItem!=null){
                    ArrayList<QDBookSentencesItem> sentencesItems = richPageItem.getSentencesItems() ;
                    if(sentencesItems!=null && sentencesItems.size() > 0){
                        listIndex = sentencesItems.get(0).getParagraphIndex();
                        // This looks on the current page for the sentence whose paragraph is the
                        // one last spoken. If none matches, listIndex keeps the first sentence's
                        // paragraph index and pageIndex keeps the stored speak page.
                        for (int i =0 ;i < sentencesItems.size(); i++){
                            QDBookSentencesItem sentencesItem = sentencesItems.get(i);
                            if(sentencesItem!=null){
                                int paragraphIndex = sentencesItem.getParagraphIndex();
                                if(paragraphIndex != -2 && paragraphIndex == ttsParagraphIndex ){
                                    listIndex = i ;
                                    pageIndex = sentencesItem.getPageIndex();
                                    break;
                                }
                            }
                        }
                    }
                }
                // The speak and synthesize cursors are set to the same spot, so a restart
                // synthesizes from where speech stopped.
                richPageCacheItem.setTtsSpeakPageIndex(pageIndex);
                richPageCacheItem.setTtsSpeakPageSentenceIndex(listIndex);
                richPageCacheItem.setTtsSynthesizePageIndex(pageIndex);
                richPageCacheItem.setTtsSynthesizePageSentenceIndex(listIndex);
            }
            speechProgressChangeEnable = false;
            // For these reader types the method ends here, and the page item's speak position is
            // left untouched.
            if(isQDReader() || isQDEpubReader()){
                return;
            }
            QDRichPageItem richPageItem = mController.getCurrentPageItem();
            if (richPageItem != null) {
                // Both positions are read before clearSpeakPosition() runs.
                int speakPosition = richPageItem.getSpeakPosition();// 当前段落的坐标
                int synthPosition = richPageItem.getTtsSynthesizePosition(); //当前合成段落的坐标
                clearSpeakPosition();
                // If synthesis had not yet reached the spoken position, the speak position is
                // moved back to the synthesis position.
                if (synthPosition < speakPosition) {
                    richPageItem.setSpeakPosition(synthPosition);
                }
            }
        }

        @Override
        public void onSpeechProgress(int progress) {
            // This flag is set by loadReadText for the supported reader types and cleared in
            // onSpeechFinished, so progress outside that window only reaches the listener.
            if(!speechProgressChangeEnable){
                return;
            }
            if(textEntry !=null && textEntry.mParaRangeList !=null && textEntry.mParaRangeList.size()>0){
                for (ParaRangeEntry itemRange: textEntry.mParaRangeList) {
                    // The start is exclusive and the end inclusive, and the loop stops at the
                    // first match. With ranges [0,40] and [40,90], progress 40 falls in the first
                    // paragraph and 41 in the second, while progress 0 matches nothing.
                    if(progress > itemRange.start && progress <= itemRange.end){
                        // The screen is repainted only when the spoken paragraph changes, not on
                        // every progress tick inside one paragraph.
                        if(ttsParagraphIndex != itemRange.paragraphIndex){
                            ttsParagraphIndex = itemRange.paragraphIndex;
                            refreshTtsScreen();
                        }
                        if(ttsPageIndex != itemRange.pageIndex ){
                            // A page turn happens only when a previous page is recorded (not -2)
                            // and the new range lies on a later page. The first progress event, or
                            // a backward jump, only records the page.
                            if(ttsPageIndex != -2 && itemRange.pageIndex > ttsPageIndex) {
                                onTtsNextPage();
                            }
                            ttsPageIndex = itemRange.pageIndex;
                        }
                        break;
                    }
                }
            }
            if(ttsPlayListener!=null){
                ttsPlayListener.onPlayProgress();
            }
        }

        @Override
        public boolean onTtsNextPage() {
            if(mController.getCurrentPageItem()!=null){
                // The speak position is reset to -1 before the page advances.
                mController.getCurrentPageItem().setSpeakPosition(-1);
            }
            return nextPage();
        }

        private void notifyPlayStart(){
            ttsPlayListener.onPlayStart();
        }

        @Override
        public void onTtsServiceStart() {
            try {
                // From Android 8 (O), a service started from the background must use
                // startForegroundService and then call startForeground. Any failure is swallowed,
                // which also skips the listener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mContext.startForegroundService(new Intent(mContext, TTSPlayerService.class));
                } else {
                    mContext.startService(new Intent(mContext, TTSPlayerService.class));
                }
                if(ttsPlayListener !=null){
                    // The listener is notified later through the handler, not inside this call.
                    mHandler.post(()-> notifyPlayStart());
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void stopTtsService() {
            try {
                mContext.stopService(new Intent(mContext, TTSPlayerService.class));
                // If stopService throws, onPlayStop is never called.
                if(ttsPlayListener !=null){
                    ttsPlayListener.onPlayStop();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onTtsError(int outerError, int innerErrorCode, String msg) {
            ReaderStatLogger.INSTANCE.logError(mBookItem.QDBookId,getCurrentChapterId(),
                    innerErrorCode,msg,
                    AppStateUtil.getState().toString());
            // TTS is cancelled before any message is shown. Codes 3 and 4 get the failure dialog,
            // and every other code gets a toast carrying the inner code.
            onTtsCancel(false);
            switch (outerError) {
                case 3:
                case 4:
                    isTTSInitStart=false;
                    showTTSFailureDialog(innerErrorCode);
                    return;
                default:
                    QDToast.show(ApplicationContext.getInstance(),ApplicationContext.getInstance().getString(StringIds.tts_fial_retry,String.valueOf(innerErrorCode)),0);
            }
        }

        @Override
        public boolean onTtsNextChapter() {
            // This always reports success once the chapter change has been requested.
            clearSpeakPosition();
            goToNextChapter();
            return true;
        }

    }






    public interface MidPageChangedListener {
        void onMidPageChanged(long chapterId);
    }


    public class InteractionClickListener implements InteractionCallback {
        @Override
        public void onInteraction(String text) {
            // Once TTS has started, an interaction tap opens the TTS menu instead of the
            // interaction.
            if (mTTSController != null && isTTSInitStart) {
                showTTSPlayMenu();
            } else {
                goToInteraction(text);
            }
        }


    }

    private class ContentPageCallback implements PagerViewCallBack {


    }
}
