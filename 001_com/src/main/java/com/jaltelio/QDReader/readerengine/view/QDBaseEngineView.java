/*
 * Abstract FrameLayout base for the reader's page views. It holds the current book, settings, host
 * activity and listeners that subclasses read, and declares the lifecycle, paging, menu and
 * listen-aloud operations each concrete reader must implement. The host builds it with the
 * two-argument constructor, then injects collaborators and flags through the setters. Messages
 * given to handleMessage go straight to the subclass's handleMessageImp, and shared helpers
 * convert dp and px, fetch resources, recycle bitmaps and show toasts.
 */
package com.jaltelio.QDReader.readerengine.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.util.BrightnessHelper;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.callback.ReaderLayoutCallback;
import com.jaltelio.QDReader.callback.ReaderStatusQuery;
import com.jaltelio.QDReader.callback.TipCallback;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.ReadMenuData;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

/**
 * 书籍阅读器的基类View
 */
public abstract class QDBaseEngineView extends FrameLayout implements Handler.Callback{
    /**
     * 日志tag
     */
    public static final String TAG = "QDReaderActivity";
    /**
     * 最大变字大小  dp
     */
    public static final int MAX_FONTSIZE = 40;
    /**
     * 最小变字大小  dp
     */
    public static final int MIN_FONTSIZE = 12;
    /**
     * 书籍实例
     */
    protected BookItem mBookItem;
    /**
     * Set in the constructor from MAX_FONTSIZE (40) and MIN_FONTSIZE (12) passed through dip2px,
     * so they are not the raw dp values.
     */
    protected int mMaxFontSize;        //最大的字号
    protected int mMinFontSize;        //最小的字号
    protected QDReaderUserSetting mUserSetting;
    protected Context mContext;
    protected ActivityHandler mHandler;
    protected RxAppCompatActivity mActivity;
    protected BrightnessHelper mBrightnessUtil;
    /**
     * Defaults that stay in effect until a subclass or caller assigns them; nothing in this class
     * updates them.
     */
    protected int mScreenHeight = 1080;
    protected int mScreenWidth = 720;
    protected boolean mIsResumeFullScreen = true;
    /**
     * Derived from mBookItem: the constructor and setBookItem both recompute it so it tracks the
     * current book, and it is false when the book is null.
     */
    protected boolean mIsSeriesBook = false;
    protected FragmentManager mFragmentManager;
    protected FragmentTransaction mFragmentTransaction;
    protected ReadMenuData mMenuData;
    /**
     * Nothing in this class sets it, so isMenuShowing reports whatever a subclass stores.
     */
    protected boolean isMenuShowing = false;
    protected String mAlgInfo;
    protected boolean isTTSReadSyncInterrupted = false;//TTS听书同步阅读是否被打断
    /**
     * 是否重试
     */
    protected boolean mIsReTry;
    protected boolean mIsUpdateChapters;


    protected boolean mIsReloadChapters;


    protected Intent mIntent;
    protected boolean mIsCurrentActivityBeRetryOpen = false;
    protected View mRootView;
    protected int mStatusBarHeight;
    protected int mVisibleHeight;
    protected ReaderLayoutCallback mReaderMenuShowingListener;
    protected TtsStateListener ittsStateListener;
    protected ReaderStatusQuery mRedirectListener;
    protected TipCallback mLoadingFinishListener;
    protected int mBatteryPercent;

    /**
     * Leaves mContext, mActivity, mHandler and the font sizes unset, and the resource and toast
     * helpers below read mContext, so they need the two-argument constructor.
     */
    public QDBaseEngineView(Context context){
        super(context);
    }

    public QDBaseEngineView(Context context, BookItem mBookItem){
        super(context);
        this.mContext = context;
        // The context must be an RxAppCompatActivity, or this cast throws ClassCastException; the
        // support FragmentManager is then taken from that activity.
        mActivity = (RxAppCompatActivity) context;
        mFragmentManager = mActivity.getSupportFragmentManager();
        mHandler = new ActivityHandler(this);
        mBrightnessUtil = new BrightnessHelper(mContext);
        this.mBookItem = mBookItem;
        mIsSeriesBook = mBookItem!= null && mBookItem.isSeriesBook();
        mMaxFontSize = dip2px(MAX_FONTSIZE);
        mMinFontSize = dip2px(MIN_FONTSIZE);
        // Alpha 00 makes the background fully transparent, so whatever lies behind the view shows
        // through until a subclass paints.
        setBackgroundColor(Color.parseColor("#00000000"));
    }


    protected int px2dip(int paramInt) {
        return DensityUtil.pxToDp(paramInt);
    }

    protected int dip2px(float paramFloat) {
        return DensityUtil.dpToPx(paramFloat);
    }

    protected void recycleBitmap(Bitmap bitmap) {
        // Skips null and already-recycled bitmaps, so callers can pass any reference without
        // checking first.
        if ((bitmap != null) && (!bitmap.isRecycled()))
            bitmap.recycle();
    }

    protected int getColor(int id) {
        return ContextCompat.getColor(mContext, id);
    }

    protected Drawable getDrawable(int id) {
        return mContext.getResources().getDrawable(id);
    }

    protected String getString(int id) {
        return mContext.getResources().getString(id);
    }

    /**
     * Receives each message given to handleMessage, and its boolean is returned unchanged as the
     * Handler.Callback result.
     */
    protected abstract boolean handleMessageImp(Message paramMessage);
    public abstract void init();
    public abstract void notifyReaderTheme();
    public abstract void refreshView();
    public abstract void initController();
    public abstract void initUserSetting();
    public abstract void initScreenSetting();
    public abstract void closeAllWin();
    public abstract boolean onAddNewChapter();
    public abstract long getCurrentChapterId();
    public abstract void refreshPageState();
    public abstract void initFlipView(boolean paramBoolean);
    public abstract void setReadMenuData(ReadMenuData menuData);
    public abstract void setAdItem(QDADItem ad);
    public abstract void onAudioStateChange();
    public abstract boolean onCreateOptionsMenu();
    public abstract boolean isScrollFlipView();
    public abstract void onResume();
    public abstract void onPause();
    public abstract void onDestroy();
    public abstract void onStart();
    public abstract void onStop();
    public abstract void onConfigurationChanged();
    public abstract void onThemeChange();
    public abstract boolean isMiddlePage();
    public abstract boolean isQDReader();
    public abstract boolean isQDEpubReader();
    public abstract boolean isBuyPage();
    public abstract boolean isErrorPage();
    public abstract boolean isContentPage();
    public abstract void onNewIntent(Intent intent);
    public abstract boolean isLastPageOfChapter();
    public abstract void reInit(boolean isReTry, boolean forceReload);
    public abstract void initFinish();
    public abstract void hideReadBar();
    public abstract void showReadBar();
    public abstract void refreshScreen();
    public abstract void refreshScreenDelay(long delay);
    public abstract ChapterItem getChapterItem();
    public abstract QDRichPageItem getCurrentPageItem();
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    public abstract void refreshChapter(long chapterId);
    public abstract boolean isStartTTS();

    /**
     * Optional hooks with no-op or false defaults; unlike the abstract methods above, subclasses
     * need not override them.
     */
    public void onPlaySentenceChanged(long chapterId, long paragraphStartOffset, int paragraphSentenceCount,
        boolean isTextEndEllipsize) {
    }

    public boolean isPlayingCurrentPage() {
        return false;
    }

    public void setTTSReadSyncInterrupted(boolean isInterrupted){
        this.isTTSReadSyncInterrupted = isInterrupted;
    }

    public void setTTSStateListener(TtsStateListener listener){
        this.ittsStateListener = listener;
    }

    public void setIntent(Intent intent){
        this.mIntent = intent;
    }

    public void setIsCurrentActivityBeRetryOpen(boolean isRetryOpen){
        this.mIsCurrentActivityBeRetryOpen = isRetryOpen;
    }

    public void setIsUpdateChapters(boolean isUpdateChapters){
        this.mIsUpdateChapters = isUpdateChapters;
    }

    public void setRootView(View mRootView) {
        this.mRootView = mRootView;
    }

    public void setResumeFullScreen(boolean mIsResumeFullScreen) {
        this.mIsResumeFullScreen = mIsResumeFullScreen;
    }

    public void setReaderMenuShowingListener(ReaderLayoutCallback mReaderMenuShowingListener) {
        this.mReaderMenuShowingListener = mReaderMenuShowingListener;
    }

    public boolean isMenuShowing(){
        return isMenuShowing;
    }

    public void setBatteryPercent(int level){
        this.mBatteryPercent = level;
    }

    public void setRedirectListener(ReaderStatusQuery listener){
        this.mRedirectListener = listener;
    }

    public void setOnLoadingFinishListener(TipCallback listener){
        mLoadingFinishListener = listener;
    }

    /**
     * Each book-type query here returns false when no book is set, instead of reading a null
     * mBookItem.
     */
    public boolean isFLBook() {
        return this.mBookItem != null && this.mBookItem.isFLBook();
    }

    public boolean isFullScreen() {
        // Reads the global settings singleton on every call, not the mUserSetting field, and
        // treats only the value 1 as full screen.
        return QDReaderUserSetting.getInstance().getFullScreen() == 1;
    }

    public void setBookItem(BookItem book) {
        this.mBookItem = book;
        mIsSeriesBook = book!= null && book.isSeriesBook();
    }

    public boolean isEpubBook() {
        return this.mBookItem != null && this.mBookItem.isEpubBook();
    }

    public boolean isLocalEpubBook() {
        // Unlike isEpubBook, which asks the BookItem, this compares the Type field with "epub"
        // ignoring case, so "EPUB" also matches.
        return this.mBookItem != null && "epub".equalsIgnoreCase(this.mBookItem.Type);
    }

    public void setAlgInfo(String alg) {
        this.mAlgInfo = alg;
    }


    protected void showToast(int resId){
        // The single-argument variants pass 0 as the third argument, while the boolean variants
        // pass isSystem instead.
        QDToast.show(mContext,resId,0);
    }

    protected void showToast(String content){
        QDToast.show(mContext,content,0);
    }

    protected void showToast(int resId,boolean isSystem){
        // Uses mActivity rather than mContext; after the two-argument constructor both refer to
        // the same object.
        QDToast.show(mActivity,resId,isSystem);
    }

    protected void showToast(String content,boolean isSystem){
        QDToast.show(mContext,content,isSystem);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning true tells the Handler that the message needs no further handling.
        return handleMessageImp(msg);
    }

    /**
     * Lets the host report whether speech is in progress; it is kept in ittsStateListener for
     * subclasses to query.
     */
    public interface TtsStateListener {
        boolean isSpeaking();
    }

}
