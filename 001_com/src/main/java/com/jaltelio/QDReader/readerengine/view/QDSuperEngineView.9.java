package com.jaltelio.QDReader.readerengine.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.report.ReportManager;
import com.jaltelio.QDReader.component.report.ReportParam;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.tts.TTSNotificationUtil;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.thread.ReaderThreadPool;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.ui.widget.dialog.ItemsDialogBuilder;
import com.jaltelio.QDReader.ui.widget.dialog.MessageDialogBuilder;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.controller.MarkLineController;
import com.jaltelio.QDReader.readerengine.controller.ReaderController;
import com.jaltelio.QDReader.readerengine.controller.TTSController;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookImageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDParaItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.utils.font.FontItem;
import com.jaltelio.QDReader.readerengine.view.interaction.QDInteractionBarView;
import com.jaltelio.QDReader.readerengine.view.menu.ReaderAutoScrollDialog;
import com.jaltelio.QDReader.readerengine.view.menu.ReaderMenuView;
import com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollFlipView;
import com.jaltelio.QDReader.readerengine.view.flip.FlipView;
import com.jaltelio.QDReader.reader.ArrayIds;
import com.jaltelio.QDReader.reader.LayoutIds;
import com.jaltelio.QDReader.reader.StringIds;
import com.jaltelio.QDReader.reader.callback.IMarkLineCallback;
import com.jaltelio.QDReader.reader.callback.InteractionCallback;
import com.jaltelio.QDReader.reader.callback.PagerViewCallBack;
import com.ixlefen.readercore.PagingConfig;

@SuppressLint("ViewConstructor")
public class QDSuperEngineView extends QDBaseEngineView implements View.OnTouchListener {
    private ReaderController mController;
    private QDPopupWindow mAutoBuyWindow;
    private FlipView mFlipView;
    private QDInteractionBarView mInteractionBarView;
    private MarkLineController mMarkLineController;
    private QDPopupWindow mMarkPopWindow;
    private ReaderAutoScrollDialog mReaderAutoScrollDialog;
    private ReaderMenuView mReaderMenuView;
    private int mSaveScrollPos;
    private int mSaveScrollToExtra;
    private int mSelectedLineIndex;
    private int mSettingBackColor;
    private int mSettingFontColor;
    private TTSController mTTSController;
    private TTSNetChangeDialog mTTSNetChangeDialog;
    private QDMarkPopView markPopView;
    private boolean mIsChapterCommentEnable = false;
    private boolean mIsChapterCommentAudioEnable = false;
    private boolean isReloadChapter = false;
    private boolean isSelectedDictSearch = false;


    private class MarkLineCallback implements IMarkLineCallback {

        @Override
        public void onLoadMarkLine() {
            loadMarkLine();
        }

    }
    public class InteractionClickListener implements InteractionCallback{

        @Override
        public void onInteraction(String lines) {
            // While TTS has started, tapping an interaction opens the TTS play menu instead of the
            // interaction.
            if (mTTSController != null && isTTSInitStart) {
                showTTSPlayMenu();
                return;
            }
            goToInteraction(lines);
        }
    }

    private class DefaultPagerViewCallBack implements PagerViewCallBack {}

    private void setAutoBuy() {
        if(mUserSetting.isAutoBuy()) {
            mUserSetting.setAutoBuy(false);
            showToast(StringIds.quxiao_zidong_dingyue,false);
            refreshScreen();
        } else {
            mUserSetting.setAutoBuy(true);
            showToast(StringIds.kaiqi_zidong_dingyue,true);
            // Turning auto-buy on while a buy page is shown clears the whole page cache and jumps
            // back to the position. Elsewhere only this book's buy pages are cleared.
            if(isBuyPage()) {
                hideReadBar();
                QDRichPageCache.getInstance().clear();
                if(isScrollFlipView())
                    ((ScrollFlipView)mFlipView).reset();
                goToPosition();
            } else {
                if(mBookItem!=null) {
                    QDRichPageCache.getInstance().clearPages(mBookItem.QDBookId, QDRichPageType.PAGE_TYPE_BUY);
                }
                if(isScrollFlipView()) {
                    ((ScrollFlipView)mFlipView).insertPage(QDRichPageType.PAGE_TYPE_BUY);
                }
                goToPosition();
            }
        }
    }

    private void setBrightness(int brightness) {
        // Values outside 1..255 are ignored. Mode 0 is set before applying, so the user value
        // replaces any other brightness mode.
        if(brightness >= 1 && brightness <= 255) {
            mUserSetting.setBrightness(brightness);
            mBrightnessUtil.mode = 0;
            mBrightnessUtil.setBrightness(mActivity, brightness);
        }
    }

    private void setCustomReaderBg(boolean isFontColor,int color) {
        // Theme id -999 marks a custom colour theme. setReaderTheme turns it back into theme 1.
        mUserSetting.setThemeId(-999);
        // Custom colours only apply in day mode, so night mode is switched off first and event 150
        // is posted.
        if(mUserSetting.getNightMode()==1) {
            mUserSetting.setNightMode(0);
            postEvent(150);
        }
        if(isFontColor) {
            mSettingFontColor = color;
            mUserSetting.setFontColor(mSettingFontColor);
        } else {
            mSettingBackColor = color;
            mUserSetting.setBackColor(mSettingBackColor);
        }
        QDReaderThemeManager.getInstance().applyTheme(mBookItem.QDBookId, mScreenWidth, mScreenHeight, this::resetFlipAndRefreshOnTheme);
    }

    private void setFontSize(int fontSize) {
        if (mController == null) {
            return;
        }
        // Sizes outside the configured minimum and maximum are ignored without any change or
        // event.
        if( fontSize > mMaxFontSize || fontSize < mMinFontSize )
            return;
        postFontSizeChangedEvent(fontSize);
        mUserSetting.setFontSize(fontSize);
        // Saves the position before reading it back, so the reload after the size change reopens
        // where the reader was.
        saveCurrPosition();
        int[] pos = mController.getPosition();
        if (pos == null) {
            return;
        }
        try {
            mIsReloadChapters = true;
            if(pos.length > 2) {
                // The third position slot is forced to 2 on a volume page and 1 otherwise before
                // the reload, so the new layout restarts at the right kind of page.
                pos[2] = mController.getCurrentPage().getPageType() == QDRichPageType.PAGE_TYPE_VOLUME ? 2 : 1;

            }
            // The scroll view drops its pages and scrolls to 0 before the reload, so no offsets
            // measured at the old font size are reused.
            if(mFlipView instanceof ScrollFlipView) {
                ((ScrollFlipView)mFlipView).reset();
                ((ScrollFlipView)mFlipView).setCurrentScrollPos(0);
            }
            isReloadChapter = true;
            mController.setPosition(pos[0], pos[1], pos.length > 2 ? pos[2] : 0);
            ReaderLayoutConfig.getInstance().setFontSize(fontSize);
            mController.loadChapter(mController.getChapterId(), true);
        } catch (Exception ex) {
            Logger.exception(ex);
        }
    }

    private void setFontType(FontItem item) {
        if(item == null)
            return;
        // The font name "-1" is stored as an empty string. The chapter reload runs on the reader
        // thread pool.
        QDReaderUserSetting.getInstance().setFontName(item.fontName.equals("-1")?"":item.fontName);
        ReaderThreadPool.getInstance().submit(() -> reloadCurrentChapter());
        ReportManager.report("qd_F16", false,
                new ReportParam(20161028, item.displayName),
                new ReportParam(20161017, String.valueOf(mBookItem != null ? mBookItem.QDBookId : 0)),
                new ReportParam(20161018,String.valueOf(mController != null ? mController.getChapterId() : 0)),
                new ReportParam(20162012,String.valueOf(!isQDReader() ? 1 : 0))
        );
    }

    private void setIsUseSystemBrightness(boolean value) {
        // Only the window brightness changes here. The stored user brightness is left as it is.
        if (value) {
            int brightness = mBrightnessUtil.getSystemBrightness(mContext);
            mBrightnessUtil.setWindowBrightness(mActivity, brightness);
        } else {
            int brightness = mUserSetting.getBrightness();
            mBrightnessUtil.setWindowBrightness(mActivity, brightness);
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void setOrientation() {
        this.closeAllWin();
        // In multi-window mode the orientation request is skipped after the open windows are
        // closed, and the page cache is kept.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && mActivity.isInMultiWindowMode())
            return;
        // Cached pages were laid out for the old screen size, so they are dropped before rotating.
        QDRichPageCache.getInstance().clear();
        if (isScrollFlipView()) {
            ((ScrollFlipView) mFlipView).reset();
        }
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Toggles between orientations. The stored value is 2 for landscape and 1 for
            // portrait.
            mUserSetting.setOrientation(2);

            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            mUserSetting.setOrientation(1);
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void setPageSwitch(int value) {
        // The scroll position is captured from the current page only when switching to mode 6 from
        // another mode. reInit then rebuilds the view, which loses it.
        if(value == 6 && mUserSetting.getPageSwitch() != value) {
            setScrollFromCurrentPageItem();
            postEvent(130);
        }
        mUserSetting.setPageSwitch(value);
        reInit(false, false);
    }

    private void setReaderTheme(String themeStr) {
        if(!themeStr.equalsIgnoreCase("night")) {
            if(mUserSetting.getNightMode() == 1) {
                mUserSetting.setNightMode(0);
                postEvent(150);
            }
        } else {
            mUserSetting.setNightMode(1);
            postEvent(150);
        }
        // Leaving a custom colour theme falls back to theme 1 before the theme is applied.
        if(mUserSetting.getThemeId() == -999) {
            mUserSetting.setThemeId(1);
        }
        QDReaderThemeManager.getInstance().applyTheme(mBookItem.QDBookId, mScreenWidth, mScreenHeight, this::resetFlipAndRefreshOnSetting);
    }

    private void setScrollFromCurrentPageItem() {
        if (mController != null && mController.getCurrentPage() != null) {
            mSaveScrollPos = (int) mController.getCurrentPage().getPageStartScrollY();
            // An extra value of 1 marks a mid-page position. Any other page type stores 0.
            mSaveScrollToExtra = mController.getCurrentPage().getPageType() == QDRichPageType.PAGE_TYPE_MID_PAGE ? 1 : 0;
        }
    }

    private void setScrollFromFlipView() {
        mSaveScrollPos = ((ScrollFlipView) mFlipView).getCurrScrollPos();
        mSaveScrollToExtra = ((ScrollFlipView) mFlipView).isMidPageScroll() ? 1 : 0;
    }

    private void setScrollFromReset() {
        mSaveScrollPos = 0;
        mSaveScrollToExtra = 0;
    }

    private void setSkipWorkPlusChapter() {
        if(mBookItem == null) {
            return;
        }
        // Only written when a chapter with a positive id is open. A missing book item skips it.
        if(mController != null && mController.getChapterId() > 0) {
            QDBookManager.getInstance().setSetting(mBookItem.QDBookId, "isSkipWorkPlusChapter","0");
        }
    }

    private void setSpacing(int spacingValue) {
        if (mController == null) {
            return;
        }
        // Only values from 1 to 10 inclusive are accepted. Zero, negatives and anything above 10
        // change nothing.
        if( spacingValue > 10 || spacingValue <= 0)
            return;
        mIsReloadChapters = true;
        mUserSetting.setSpacing(spacingValue);
        saveCurrPosition();
        int[] pos = mController.getPosition();
        if (pos == null) {
            return;
        }
        try {
            mIsReloadChapters = true;
            mController.setPosition(pos[0], pos[1], pos.length > 2 ? pos[2] : 0);
            ReaderLayoutConfig.getInstance().setSpacing(spacingValue);
            mController.loadChapter(mController.getChapterId(), true);
            ReportManager.report("qd_F15", false,
                    new ReportParam(20161017,mBookItem!=null?String.valueOf(mBookItem.QDBookId):""),
                    new ReportParam(20161018,String.valueOf(mController.getChapterId())),
                    new ReportParam(20161027,String.valueOf(spacingValue)),
                    new ReportParam(20162012,String.valueOf(isQDReader() ? 0 : 1))
                    );
        } catch (Exception ex) {
            Logger.exception(ex);
        }
    }

    private Animation mAddMarkSuccessAnimation;
    private ImageView mAddMarkSuccessView;

    private void showAddMarkSuccessView() {
        if (mAddMarkSuccessView != null && mAddMarkSuccessAnimation != null) {
            mAddMarkSuccessView.setVisibility(View.VISIBLE);
            mAddMarkSuccessView.startAnimation(mAddMarkSuccessAnimation);
        }
    }

    private void showAutoBuyHelperPopupWindow(final int y) {
        if (mActivity.isFinishing())
            return;
        if( mReaderMenuView != null && mReaderMenuView.isShowing()) 
        	return;
        String buyBookCount = QDConfig.getInstance().GetSetting("SettingBuyBookCount", "");
        if("never".equals(buyBookCount))
            return;
        if(!buyBookCount.contains("" +mBookItem.QDBookId))
            return;
        if(isScrollFlipView())
            return;
        // The setting is a list of entries separated by "%", each entry "bookId,count". For
        // example "123,2%456,1" gives count 2 for book 123. A count above 1 shows the helper once
        // and then replaces the whole setting with "never", so it never shows again for any book.
        String[] array =  buyBookCount.split("%");
        int count = 0;
        boolean isNeedShow = false;
        // only the first entry that mentions this book is checked
        for(String str:array) {
            if(str.contains("" + mBookItem.QDBookId)) {
                String[] strs = str.split(",");
                if(strs.length > 1) {
                    count = Integer.parseInt(strs[1]);
                    if(count > 1) {
                        isNeedShow = true;
                        QDConfig.getInstance().SetSetting("SettingBuyBookCount", "never");
                    }
                }
                break;
            }
        }
        checkAutoBuyWindow();

        if(isNeedShow) {
            View contentView = LayoutInflater.from(mContext).inflate(LayoutIds.book_buy_next_popu_layout, null);
            mAutoBuyWindow = new QDPopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mAutoBuyWindow.setFocusable(false);
            mAutoBuyWindow.setOutsideTouchable(true);
            mAutoBuyWindow.setBackgroundDrawable(new ColorDrawable(0));
            // Shown through the handler so the window is attached on a later message-loop pass. It
            // sits 13dp from the left and y plus 80dp up from the bottom of the flip view.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAutoBuyWindow.showAtLocation(mFlipView, Gravity.BOTTOM | Gravity.LEFT, dip2px(13),
                            y + dip2px(80));
                }
            });
        }
    }

    private void showAutoScrollDialog() {
        // The dialog is built once and reused on later calls.
        if(mReaderAutoScrollDialog == null) {
            mReaderAutoScrollDialog = new ReaderAutoScrollDialog(mActivity);
            mReaderAutoScrollDialog.setCallback(new MenuStateProvider());
        }
        mReaderAutoScrollDialog.show();
    }

    private void showBookMarkTooMuch() {
        MessageDialogBuilder builder = new MessageDialogBuilder(mActivity);
        builder.setMessage(getString(StringIds.shuqianguoduo));
        builder.setPositiveButton(StringIds.zhenglishuqian, (dialog, which) -> {
            goToDirectory(mController.getDirectoryIndex(), true);
        });
        builder.setNegativeButton(StringIds.quxiao, null);
        builder.show();
    }

    /**
     * 展示选中划线、评论等popWindow
     */
    private void showEditModeToolBarPopWindow(float x, float y, boolean showBelowAnchor,
                                              boolean onlyOneLine, Rect paraBounds, Rect rectEnd, QDParaItem selectParagraph) {
        if (mActivity.isFinishing())
            return;
        // Only one mark popup exists at a time. The old one is dismissed before the new one is
        // built.
        if (mMarkPopWindow != null) {
            mMarkPopWindow.dismiss();
            mMarkPopWindow = null;
        }
        // In scroll mode the chapter comes from the scroll view rather than the controller, so the
        // popup acts on the chapter under the selection.
        long chapterId = (mController.getChapterId());
        if(isScrollFlipView() && mFlipView instanceof ScrollFlipView)
            chapterId = ((ScrollFlipView)mFlipView).chapterId;
        boolean paragraphSelected = PagingConfig.getInstance().isPaging() || isScrollFlipView() ||
                isSelectedParagraph(selectParagraph, onlyOneLine);
        String rewardOpend = QDBookManager.getInstance().getSetting(mBookItem.QDBookId, "IsParagraphRewardEnable", "0");
        // The per-book setting defaults to "0", so the reward stays off until the book sets it to
        // 1.
        boolean paragraphRewardEnable = (Integer.parseInt(rewardOpend) == 1);

        boolean isTTSVisible = false;
        boolean isBuyVisible = false;
        boolean isInteractionEnable = false;
        if(isQDReader() && !isFLBook() && !isScrollFlipView()) {
            isTTSVisible = true;
            isBuyVisible = true;
            isInteractionEnable = true;
        }
        // The display flags are 1, -1 or 0. 0 means the feature is off. Buy-now and reward use -1
        // when the chapter is already bought.
        boolean isBuyChapter = QDChapterManager.getManager(mBookItem.QDBookId, true).isBuyChapter(chapterId);
        boolean isSettingChapter = QDReaderUserSetting.getInstance().getChapterCommentMode() == 1;
        int isCommentDisplay = ((mIsChapterCommentEnable && isSettingChapter) ? 1 : -1);
        int isAudioCommentDisplay = ((mIsChapterCommentAudioEnable && paragraphSelected) ? 1 : 0);
        int isBuyNowDisplay = isInteractionEnable ? ((isBuyChapter ? -1 : 1) ): 0;
        int isRewardDisplay = (paragraphRewardEnable && paragraphSelected && !isScrollFlipView()) ? (isBuyChapter ? -1 : 1) : 0;
        int isTTSDisplay = isTTSVisible ? 1 : 0;
        int isBuyDisplay = (isBuyVisible && !isBuyChapter) ? 1 : 0;


        // The popup is bounded by the top-left of the paragraph and the bottom-right of the end
        // rectangle.
        Point anchorRect = new Point(paraBounds.left, paraBounds.top);
        Point anchorRectEnd = new Point(rectEnd.right, rectEnd.bottom);

        markPopView = new QDMarkPopView(mContext, mBookItem.QDBookId, chapterId, mMarkLineController.getMarkLines(), selectParagraph);
        markPopView.setCommentEnable(isCommentDisplay);
        markPopView.setAudioCommentEnable(isAudioCommentDisplay);
        markPopView.setPurchaseState(isBuyNowDisplay);
        markPopView.setTtsEnable(isTTSDisplay);
        markPopView.setRewardState(isRewardDisplay);
        markPopView.setBuyVisible(isBuyDisplay);
        markPopView.setParagraphSelected(paragraphSelected);
        markPopView.setBelowAnchor(showBelowAnchor);
        markPopView.setDictSearch(isSelectedDictSearch);
        markPopView.setBounds(anchorRect, anchorRectEnd);
        markPopView.init();
        markPopView.setEditModeMarkPopClickListener(mEditModeMarkPopClickListener);
        markPopView.setTag("Reader");
        mMarkPopWindow = new QDPopupWindow(markPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mMarkPopWindow.setFocusable(false);
        mMarkPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mMarkPopWindow.setOutsideTouchable(true);
        if(mReaderMenuView!=null) {
            mReaderMenuView.hide();
        }
        // Shown 100 ms later, after the menu has been hidden.
        mHandler.postDelayed(() -> refreshToolbarPopWindow(), 100);

    }


    private void showImagePicker() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
        photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        photoPickerIntent.setType("image/*");
        // The result comes back to the activity under request code 202.
        mActivity.startActivityForResult(
                Intent.createChooser(photoPickerIntent, getString(StringIds.choose_image)),
                202);
    }

    private void showInteractionBar() {
        if(isScrollFlipView())
            return;
        // Runs only while the bar is invisible, so repeated calls neither redraw nor track twice.
        // Page touch is disabled while the bar is up.
        if (mInteractionBarView != null &&
                mInteractionBarView.getVisibility() == View.INVISIBLE) {
            mFlipView.setTouchEnabled(false);
            // The real-flip view is given the current page again and redrawn before the bar
            // appears.
            if (isRealFlipView()) {
                mFlipView.setPages(mController.getCurrentPage(), mController.getPageIndex(), getPagerViewCallBack());
                mFlipView.refresh();
            }
            mInteractionBarView.setVisibility(View.VISIBLE);
            AutoTracker.track(new AutoTrackerItem.Builder()
                    .setPn("QDReaderActivity")
                    .setPdt("1")
                    .setPdid(String.valueOf(mBookItem.QDBookId))
                    .setDt("15")
                    .setDid(mInteractionBarView.isLiked() ? "1" : "0")
                    .setSpdt("15")
                    .setSpdid(mInteractionBarView.isDisliked() ? "0" : "1")
                    .setCol("reader_interaction_bar").buildCol());
        }
    }

    private void showNetChangeDialog() {
        if(mBookItem == null) {
            return;
        }
        // TTS is marked as paused by the network before the dialog shows. The dialog is created
        // once and reused.
        if (isStartTTS()) {
            mTTSController.setNetPaused(true);
            if (mTTSNetChangeDialog == null) {
                mTTSNetChangeDialog = new TTSNetChangeDialog(getContext(), mTTSController, mBookItem.QDBookId);
            }

            if (!mTTSNetChangeDialog.isShowing()) {
                // The notification is updated to not-playing before the dialog appears, and only
                // if the dialog is not already showing.
                TTSNotificationUtil.isPlaying = false;
                updateTTSNotification();
                mTTSNetChangeDialog.showAtCenter();
            }
        }
    }

    private void showReadImageDialog() {
        ItemsDialogBuilder builder = new ItemsDialogBuilder(mContext);
        String[] dataArray = getResources().getStringArray(ArrayIds.read_image_array);
        builder.setItems(dataArray, (dialog, which) -> {
            // The image is looked up when an item is tapped, from the line at mSelectedLineIndex
            // on the current page. Item 0 opens the image and item 1 saves it.
            final QDBookImageItem image = ((QDRichLineItem) mController.getCurrentPage().getRichLineItems()
                    .get(mSelectedLineIndex)).getBookImage();
            if (which == 0) {
                if (image != null) {
                    showReadImageFragment(image, -2, 0);
                }
            } else if (which == 1) {
                if (image != null) {
                    saveReadImage(image.getImgUrl());
                }
            }
            dialog.dismiss();
        });
        builder.setNegativeButton(getString(StringIds.quxiao), (dialog, which) -> dialog.dismiss());
        builder.show();
    }

}
