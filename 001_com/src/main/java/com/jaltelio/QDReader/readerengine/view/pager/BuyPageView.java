/*
 * Draws the purchase panel that a reader page shows over a locked chapter, and runs the buy flow
 * from it. initViews builds the child views once. setPageItem, setPageItems and setChapterContent
 * then supply the page, the chapter's page list and the chapter's price JSON. refreshContent or
 * refreshBuyView re-themes the views and calls refreshPageData, which turns that JSON into
 * vipPriceItem, loads comments and ads once per chapter, and lets updateBuyButton choose a button
 * mode stored as the button's Integer tag. onClick reads that tag to start a purchase, a recharge,
 * a chapter-card dialog or a redirect, and startBuyChapter's callback shows the result dialogs or
 * toasts.
 */
package com.jaltelio.QDReader.readerengine.view.pager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.qd.ui.component.alpha.QDUIAlphaTextView;
import com.qd.ui.component.util.ColorHelper;
import com.qd.ui.component.util.CommonUtils;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bus.IntParam;
import com.jaltelio.QDReader.bus.TimedParam;
import com.jaltelio.QDReader.component.api.ChapterListApi;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.bll.manager.ReaderStateHolder;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.checkbox.QDCircleCheckBox;
import com.jaltelio.QDReader.framework.widget.customerview.SmallDotsView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.res.LayoutRes2;
import com.jaltelio.QDReader.res.ReaderComponents;
import com.jaltelio.QDReader.res.StringResources;
import com.jaltelio.QDReader.res.StyleIds;
import com.jaltelio.QDReader.res.ViewIds;
import com.jaltelio.QDReader.callback.ReaderActionListener;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.entity.QDRichPageCacheItem;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.utils.ReaderPayType;
import com.jaltelio.QDReader.readerengine.view.content.QDBaseContentView;
import com.jaltelio.QDReader.readerengine.view.content.ReadFooterView;
import com.jaltelio.QDReader.readerengine.view.content.ReaderHeaderView;
import com.jaltelio.QDReader.readerengine.view.content.RichPageContentView;
import com.jaltelio.QDReader.readerengine.view.content.SimpleContentView;
import com.jaltelio.QDReader.readerengine.view.dialog.LoadingDialog;
import com.jaltelio.QDReader.readerengine.view.dialog.QDChapterCardSheetDialog;
import com.jaltelio.QDReader.readerengine.view.dialog.QDSubscribeTipDialog;
import com.jaltelio.QDReader.readerengine.view.dialog.SingleChapterSubscribeTipBuilder;
import com.jaltelio.QDReader.readerengine.view.dialog.WordPagDialogWrap;
import com.jaltelio.QDReader.readerengine.view.other.BuyPageHotCommentView;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterCard;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.repository.entity.QDVipPriceItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.UserTag;
import com.jaltelio.QDReader.repository.entity.buy.BuyCommentInfoData;
import com.jaltelio.QDReader.repository.entity.buy.CommentInfo;
import com.jaltelio.QDReader.repository.entity.buy.HotComment;
import com.jaltelio.QDReader.repository.entity.buy.ReadBuyAd;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.squareup.otto.Subscribe;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.yw.baseutil.qdutils.NumberUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;

/**
 * Acts as the Handler.Callback for its own ActivityHandler, but handleMessage returns false, so
 * the message posted during initBuyView is not consumed here. All shared state lives in the fields
 * below and is rewritten on each refresh.
 */
public class BuyPageView extends BasePageView implements Handler.Callback, View.OnClickListener{
    /**
     * Built with this view as its callback. destroy clears its pending messages.
     */
    private ActivityHandler handler;
    private Context context;
    private LoadingDialog loadingDialog;
    private QDReaderUserSetting userSetting;

    private ViewGroup rootView;
    private View buyButtonView;
    private TextView tipTextView;
    private TextView titleView;
    private TextView priceMtmView;
    private TextView priceView;
    private TextView activityTextView;

    /**
     * Opaque value handed unchanged to both purchase requests in startBuyChapter. It is set only
     * through setAlgInfo.
     */
    private String algInfo;
    /**
     * Word count of the current chapter. It is read from the chapter JSON's "WordsCnt" on each
     * refresh and overwritten again when the comment response arrives. It is compared with the
     * word balance both when choosing the button and on click.
     */
    private long wordCount = 0L;
    /**
     * Makes sure updateBuyButton opens the renewal dialog at most once for the life of this view.
     */
    private boolean wordPagShown = false;
    /**
     * Starts at -1 so the first refresh always counts as a chapter change. That change triggers
     * the comment request and the chapter-card reset.
     */
    private long lastChapterId = -1L;

    /**
     * Set once a chapter-card dialog reports outcome "2" in card-only mode, which makes
     * hasChapterCardCoupon false. It is cleared when the chapter changes.
     */
    private boolean chapterCardUsed = false;

    private QDUIAlphaTextView vipTipView;
    private QDUITagView discountTagView;
    private View vipView;

    private QDUIButton batchSubscriptionButton;

    private QDUIRoundLinearLayout buyButtonsLayout;
    private BuyPageHotCommentView hotCommentView;
    private QDUIRoundLinearLayout noCommentShadowLayout;
    private QDUIRoundLinearLayout danmuInfoLayout;
    private TextView commentCountView;

    private ReaderHeaderView bookNameView;
    private ReadFooterView progressView;

    private View tipLayout;
    private SmallDotsView tipDotsView;

    /**
     * Parsed from the content set through setChapterContent. While it is null, refreshPageData
     * skips all price and button work.
     */
    private JSONObject chapterJson;
    /**
     * Rebuilt from chapterJson on every refreshPageData. hasChapterCardCoupon, isChapterCardOnly,
     * updateBuyPrice and showChapterCardDialog dereference it directly, so they rely on a refresh
     * having run first.
     */
    private QDVipPriceItem vipPriceItem;

    /**
     * True when the book manager reports a series book. It then routes whole-book purchases with
     * flag 1 instead of 2, makes the button titles use whole-book wording, and makes the price
     * come from "FullBookPrice".
     */
    private boolean seriesBook = false;

    /**
     * One more than the index of the last buy-type page in the chapter's page list, and 0 when
     * none is found. The page at index buyPageStart - 1 is the one that shows the buy panel.
     */
    private int buyPageStart;
    private QDBaseContentView contentView;
    private Vector<QDRichPageItem> pageItems;
    /**
     * Mirrors the checkbox in the success dialogs. When it is true on dismiss, the per-user
     * preference that enables those dialogs is switched off.
     */
    private boolean autoSubscribeChecked = false;

    private QDUIRoundRelativeLayout adLayout;
    private ImageView adIconView;
    private TextView adTextView;
    /**
     * Set once a server ad is shown. showChapterCardAd then leaves the ad layout visible instead
     * of hiding it.
     */
    private boolean hasAd;

    public BuyPageView(Context context, int width, int height) {
        super(context, width, height);
        this.context = context;
        handler = new ActivityHandler(this);
        userSetting = QDReaderUserSetting.getInstance();
    }

    /**
     * Forwards the flag to the listener's onNightModeChanged, but only when the callback is a
     * ReaderActionListener and a page item is set. It is called with true for a logged-out
     * buy-button click and with false from the monthly branch of the confirm handlers.
     */
    private void setTtsPlaying(boolean playing) {
        if (pageViewCallback != null && (pageViewCallback instanceof ReaderActionListener) && pageItem != null) {
            ((ReaderActionListener) pageViewCallback).onNightModeChanged(playing);
        }
    }

    /**
     * Called from the purchase error path. The two flags decide what confirming does: recharge
     * records the pending chapter, monthly calls setTtsPlaying(false), and neither just records
     * the click. When isCloud is set, the dialog has a single neutral button and no cancel button.
     */
    private void showErrorDialog(String message, boolean showRecharge, boolean showMonthly, boolean isCloud) {
        QDAlertDialogBuilder builder = new QDAlertDialogBuilder(getContext());
        builder.setMessage(message);
        builder.setTitle(StringResources.tishi);
        if (isCloud) {
            builder.setNeutralButton(StringResources.queren, (dialog, which) -> onSubscribeConfirm(showRecharge, showMonthly, dialog, which));
        } else {
            builder.setPositiveButton(StringResources.queren, (dialog, which) -> onPurchaseConfirm(showRecharge, showMonthly, dialog, which));
            builder.setNegativeButton(StringResources.quxiao, null);
        }
        builder.showCenter();
    }

    private void onNewUserVip() {
        if (pageViewCallback != null && (pageViewCallback instanceof ReaderActionListener) && pageItem != null) {
            ((ReaderActionListener) pageViewCallback).onNewUserVipClick();
        }
    }

    /**
     * Outside teenager mode, turning on auto-download of the next chapter forces the
     * "SettingBuyBookCount" setting to "never". This runs on every refresh.
     */
    private void updateBuyCountSetting() {
        if (QDAppConfigHelper.isTeenagerModeOn()) {
            return;
        }
        if (userSetting.isAutoDownloadNextChapter()) {
            QDConfig.getInstance().SetSetting("SettingBuyBookCount", "never");
        }
    }

    /**
     * Opens the chapter-card sheet in single-chapter mode, priced from vipPriceItem. Its callback
     * goes to onChapterCardOperation, which either buys with pay mode "2" or marks the card as
     * used.
     */
    private void showChapterCardDialog() {
        QDChapterCardSheetDialog dialog = new QDChapterCardSheetDialog(context);
        dialog.setSelectedFee(vipPriceItem.getPrice());
        dialog.setMChapterCard(vipPriceItem.getChapterCard());
        dialog.setBatch(false);
        dialog.setMOperationListener(this::onChapterCardOperation);
        dialog.show();
    }

    /**
     * Inflates the buy layout and caches its views, then resolves the series flag from the book
     * manager. It must run after initContentView so that the buy layout is added on top of the
     * page content.
     */
    private void initBuyView() {
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(LayoutRes2.v5_text_read_buy_for_plan_b, null);
        BookItem bookByQdId = QDBookManager.getInstance().getBookByQdId(qdBookId);
        seriesBook = bookByQdId != null && bookByQdId.isSeriesBook();
        buyButtonView = rootView.findViewById(ViewIds.text_read_buy_capter_this_button);
        titleView = rootView.findViewById(ViewIds.text_read_buy_capter_this_title);
        priceMtmView = rootView.findViewById(ViewIds.text_read_buy_capter_this_price_mtm);
        priceView = rootView.findViewById(ViewIds.text_read_buy_capter_this_price);
        activityTextView = rootView.findViewById(ViewIds.text_read_buy_activity_text);
        loadingDialog = new LoadingDialog(getContext(), StyleIds.loadingDialog);

        vipTipView = rootView.findViewById(ViewIds.tvVipTip);
        vipView = rootView.findViewById(ViewIds.layoutVipView);
        discountTagView = rootView.findViewById(ViewIds.tagDiscount);

        batchSubscriptionButton = rootView.findViewById(ViewIds.layoutBatchSubscription);

        noCommentShadowLayout = rootView.findViewById(ViewIds.layoutNoCommentShadow);
        danmuInfoLayout = rootView.findViewById(ViewIds.layoutDanmuInfo);
        buyButtonsLayout = rootView.findViewById(ViewIds.layoutBuyButtonsInfo);
        commentCountView = rootView.findViewById(ViewIds.tvCommentCount);
        hotCommentView = rootView.findViewById(ViewIds.viewBuyPageHotComment);

        adLayout = rootView.findViewById(ViewIds.adLayout);
        adIconView = rootView.findViewById(ViewIds.adIcon);
        adTextView = rootView.findViewById(ViewIds.adText);
        adLayout.setChangeAlphaWhenPress(false);
        // When not in orientation mode 1 and the activity has a notch, each panel gets extra left
        // padding. The amount is the notch's left inset, or its top inset when the left inset is
        // 0. For example, a rect with left 0 and top 80 adds 80 px to every panel.
        if (getContext() instanceof Activity && QDReaderUserSetting.getInstance().getScreenOrientation() != 1 && NotchHelper.hasNotch((Activity) getContext())) {
            Rect rect = NotchHelper.getNotchInsets((Activity) getContext());
            if (rect != null) {
                noCommentShadowLayout.setPadding((0 ==rect.left ? rect.top :rect.left) + noCommentShadowLayout.getPaddingLeft(), noCommentShadowLayout.getPaddingTop(), noCommentShadowLayout.getPaddingRight(), noCommentShadowLayout.getPaddingBottom());
                danmuInfoLayout.setPadding((0 ==rect.left ? rect.top :rect.left) + danmuInfoLayout.getPaddingLeft(), danmuInfoLayout.getPaddingTop(), danmuInfoLayout.getPaddingRight(), danmuInfoLayout.getPaddingBottom());
                buyButtonsLayout.setPadding((0 ==rect.left ? rect.top :rect.left) + buyButtonsLayout.getPaddingLeft(), buyButtonsLayout.getPaddingTop(), buyButtonsLayout.getPaddingRight(), buyButtonsLayout.getPaddingBottom());
            }
        }

        addView(rootView, width, height);
        // Message 1 reaches handleMessage, which returns false without acting on it.
        handler.sendEmptyMessage(1);
    }

    private void initContentView() {
        // Page-switch setting 6 selects the rich-page renderer. Every other value uses the simple
        // one. Both receive the same size and reader manager.
        boolean isRichPage = QDReaderUserSetting.getInstance().getPageSwitch() == 6;

        if (isRichPage) {
            contentView = new RichPageContentView(getContext(), width, height, readerManager);
        } else {
            contentView = new SimpleContentView(getContext(), width, height, readerManager);
        }

        contentView.setTag(getTag());
        contentView.setQDBookId(qdBookId);
        addView(contentView, width, height);

    }

    /**
     * Shown after a purchase that used word balance. The title, the auto-subscribe flag "1"/"0"
     * and the three balance figures all come from the purchase response.
     */
    private void showSubscribeSuccessDialog(BuyResponse.BuyData buyData, int buyType, BuyResponse.BuyData.BalanceInfo balance, ChapterItem chapter) {
        QDSubscribeTipDialog.Builder builder = new QDSubscribeTipDialog.Builder(getContext());
        builder.setTitle(getResources().getString(isWordBalanceUsable() ? StringResources.yuedubao_dingyue_chenggong_ganxiezhichi : StringResources.dingyue_chenggong_ganxiezhichi));
        builder.setAutoSubscribeFlag(isWordBalanceUsable() ? "1" : "0");
        builder.setWordCount(balance.getWordBalance());
        builder.setBalance(balance.getBalance());
        builder.setFreeCount(balance.getFreeBalance());
        builder.setChapter(chapter);
        builder.setUserTag(buyData.upgradeMessage);
        builder.setImageUrl(balance.authorIcon);
        builder.setMode(1);
        builder.setCheckedListener(this::onAutoSubscribeToggle);
        boolean isChapterBuy = (3 == buyType);
        // With auto-download already on, or for anything other than a single-chapter purchase
        // (buyType 3), only an acknowledge button is shown. Otherwise a second button offers to
        // turn on auto-subscribe through onAutoBuyClick.
        if (userSetting.isAutoDownloadNextChapter() || !isChapterBuy) {
            builder.setButtonMode(0);
            builder.setConfirmText(getResources().getString(StringResources.wozhidaole));
            builder.setConfirmListener((dialog, which) -> dialog.dismiss());
            builder.setDismissListener(this::onSubscribeDialogDismiss);
            builder.create().show();
            trackBuyDialogShow("buy_success_dialog");
        } else {
            builder.setButtonMode(1);
            builder.setLeftText(getResources().getString(StringResources.wozhidaole));
            builder.setNegativeListener(this::onOkClick);
            builder.setDismissListener(this::onAutoBuyDismiss);
            builder.setRightText(getResources().getString(StringResources.kaiqi_zidong_dingyue));
            builder.setPositiveListener(this::onAutoBuyClick);
            builder.create().show();
            trackBuyDialogShow("buy_success_dialog");
        }
    }

    /**
     * Adds a 50dp footer showing page count, percent and battery. It also creates the bottom buy
     * tip, so neither exists in scroll-flip mode. That is why later code checks progressView and
     * tipLayout for null.
     */
    private void initProgressBar() {
        if (isScrollFlip) {
            return;
        }

        int footerHeight = dp(50.0f);
        float marginLeft = readerManager.getLeftMargin();
        float marginBottom = readerManager.getBottomSpacing();
        progressView = new ReadFooterView(getContext(), width, footerHeight);
        // Copies the shared footer paint, so that tinting it for the dark theme does not change
        // the paint the reader manager hands to other pages.
        Paint paint = new Paint(readerManager.getFooterPaint());
        if (isDarkTheme()) {
            paint.setColor(QDReaderThemeManager.getInstance().getTintColor());
        }
        progressView.setPaint(paint);
        progressView.setMarginLeft(marginLeft);
        progressView.setMarginBottom(marginBottom);
        progressView.setShowLeftInfo(false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(progressView, layoutParams);
        initBuyTip();
    }

    /**
     * Single entry point for a normal purchase: no direct download, default pay mode and no
     * coupon.
     */
    private void buyChapter(final int buyType) {
        buyChapterWithFlag(buyType, false);
    }

    /**
     * Adds the book-name header at the top, with the height of topOffset. It is skipped in
     * scroll-flip mode, so setPageItem has to tolerate a null bookNameView.
     */
    private void initBookNameView() {
        if (isScrollFlip) {
            return;
        }
        int height = topOffset;
        float marginLeft = readerManager.getLeftMargin();
        float marginTop = readerManager.getTopMargin();
        bookNameView = new ReaderHeaderView(getContext());
        bookNameView.setPaint(readerManager.getHeaderPaint());
        bookNameView.setMarginLeft(marginLeft);
        bookNameView.setMarginTop(marginTop);
        bookNameView.setBookName(bookName);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(bookNameView, layoutParams);
    }

    private void buyChapterWithFlag(int buyType, boolean directlyDownload) {
        startBuyChapter(buyType, directlyDownload, null, null);
    }

    /**
     * Does nothing without a page item. Otherwise it shows a loading dialog and disables the buy
     * button until the callback fires, so repeat taps cannot send a second request. An empty
     * payMode defaults to "1" when word balance is usable and "0" otherwise. The chapter-card path
     * passes "2", which changes the success feedback to a toast.
     */
    private void startBuyChapter(int buyType, boolean directlyDownload, String payMode, String coupons) {
        if (pageItem == null) {
            return;
        }
        Logger.e("startBuyChapter");
        loadingDialog.showWithMessage("");
        buyButtonView.setEnabled(false);

        final long chapterId = pageItem.getChapterId();
        if (TextUtils.isEmpty(payMode)) {
            payMode = isWordBalanceUsable() ? "1" : "0";
        }
        // The final copy lets the anonymous callback read the resolved pay mode after the
        // parameter has been reassigned.
        final String finalPayMode = payMode;
        ChapterListApi.ChapterListCallback callback = new ChapterListApi.ChapterListCallback() {
            @Override
            public void onSuccess(String result) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                buyButtonView.setEnabled(true);
                if (pageViewCallback != null && (pageViewCallback instanceof ReaderActionListener)) {
                    // When the multi-page buy mode is on and the buy page is not the first page of
                    // the chapter (buyPageStart >= 2), the chapter's entry in the rank map is set
                    // to 1 before the listener is told the chapter was selected.
                    if (QDAppConfigHelper.isBuyPageShowMultiPages()) {
                        if (buyPageStart >= 2) {
                            QDChapterManager.getInstance(qdBookId, true).getChapterRankMap().put(chapterId, 1);
                        }
                    }
                    ((ReaderActionListener) pageViewCallback).onChapterSelected(chapterId);
                    // If parsing leaves no "Data", BuyResponse keeps the default BuyData its
                    // constructor created, so getData() still returns an object.
                    BuyResponse response = new Gson().fromJson(result, BuyResponse.class);
                    if (TextUtils.equals(finalPayMode, "2")) {
                        QDToast.showAtCenter(context, context.getString(StringResources.duihuan_chenggong), "", true);
                    } else {
                        // The dialog preference is stored per user and defaults to true. The
                        // dismiss handlers switch it off when auto-subscribe was ticked. After
                        // that, only the upgrade text or a plain success message is shown.
                        if (PreferenceUtils.getBoolean(getContext(), "IsShowBuyPageViewDialog" + QDUserManager.getInstance().getUserId(), true)) {
                            showBuyDialog(response.getData(), buyType);
                        } else {
                            if (response != null && response.getData().upgradeMessage != null) {
                                UserTag userTag = response.getData().upgradeMessage;
                                if (userTag != null) {
                                    ((ReaderActionListener) pageViewCallback).onTextResult(userTag.getDesc(), true);
                                }
                            } else {
                                ((ReaderActionListener) pageViewCallback).onOrientationChanged(StringResources.dingyue_chenggong, true);
                            }
                        }
                    }

                    // Completes a small state cycle for this setting. updateBuyPrice moves it from
                    // "0" to "2" the first time the balance is short and hides the menu. A later
                    // successful purchase moves any value starting with "2" to "1" and shows the
                    // menu again.
                    String setting = QDConfig.getInstance().GetSetting("SettingNewuserNoBalanceNotify", "0");
                    if (setting.startsWith("2")) {
                        QDConfig.getInstance().SetSetting("SettingNewuserNoBalanceNotify", "1");
                        ((ReaderActionListener) pageViewCallback).onMenuShow();
                    }

                    // Buy type 1 is logged as a full-book purchase and every other type as a
                    // single chapter. A successful purchase always records did "0".
                    AutoTracker.trackCol(new AutoTrackerItem.Builder()
                            .setPn("OKR_BookBuyAnalytics")
                            .setCol(buyType == 1 ? "book_buy_full_chapter" : "book_buy_single_chapter")
                            .setPdt("1100")
                            .setPdid(String.valueOf(qdBookId))
                            .setDt("1101")
                            .setDid("0")
                            .setAbtest("B")
                            .buildCol());
                }
            }

            // Failure path. It re-enables the button, logs the error code as did along with the
            // message, and then picks the feedback from the code.
            @Override
            public void onError(int errorCode, String message) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                buyButtonView.setEnabled(true);
                AutoTracker.trackCol(new AutoTrackerItem.Builder()
                        .setPn("OKR_BookBuyAnalytics")
                        .setCol(buyType == 1 ? "book_buy_full_chapter" : "book_buy_single_chapter")
                        .setPdt("1100")
                        .setPdid(String.valueOf(qdBookId))
                        .setDt("1101")
                        .setDid(String.valueOf(errorCode))
                        .setAbtest("B")
                        .setEx1(message)
                        .buildCol());
                if (pageViewCallback != null && (pageViewCallback instanceof ReaderActionListener)) {
                    // Code -2 shows the dialog with the monthly action and -4 with the recharge
                    // action. Code -10004 shows only a mapped text. The codes -1109315 and 401 get
                    // no feedback here, and every other code shows a plain error dialog.
                    if (errorCode == -2) {
                        showErrorDialog(message, false, true, false);
                    } else if (errorCode == -4) {
                        showErrorDialog(message, true, false, false);
                    } else if (errorCode == -10004) {
                        ((ReaderActionListener) pageViewCallback).onTextResult(ErrorCode.getResultMessage(-10004), false);
                    } else if (errorCode != -1109315 && errorCode != 401) {
                        showErrorDialog(message, false, false, false);
                    }
                }
            }
        };
        // Whole-book purchases (type 1) use the first request and pass 1 for series books and 2
        // for others. Every other type uses the second request with the chapter id, the type, the
        // download flag, the pay mode and the coupons.
        if (buyType == 1) {
            ChapterListApi.b(getContext(), qdBookId, seriesBook ? 1 : 2, "", algInfo, callback, "");
        } else {
            ChapterListApi.h(getContext(), qdBookId, String.valueOf(chapterId), buyType, false, directlyDownload, algInfo, callback, payMode, coupons);
        }
    }

    /**
     * True only when the price data carries a chapter card whose type check passes. In that case
     * the card takes over the main button instead of appearing as an ad.
     */
    private boolean isChapterCardOnly() {
        ChapterCard chapterCard = vipPriceItem.getChapterCard();
        return chapterCard != null && chapterCard.isChapterCardTypeB();
    }

    /**
     * Exposure event tagged with the current chapter, or 0 without a page, and the A/B label from
     * getBuyPageABTest.
     */
    private void trackBuyDialogShow(String col) {
        AutoTracker.trackCol(new AutoTrackerItem.Builder()
                .setPn("QDReaderActivity")
                .setPdt("1")
                .setPdid(String.valueOf(qdBookId))
                .setChapid(String.valueOf(null != pageItem ? pageItem.getChapterId() : 0L))
                .setAbtest(getBuyPageABTest())
                .setCol(col)
                .buildCol());
    }

    /**
     * Click counterpart of trackBuyDialogShow, used for buttons inside the success dialogs.
     */
    private void trackBuyClick(String btn) {
        AutoTracker.trackClick(new AutoTrackerItem.Builder()
                .setPn("QDReaderActivity")
                .setPdt("1")
                .setPdid(String.valueOf(qdBookId))
                .setChapid(String.valueOf(null != pageItem ? pageItem.getChapterId() : 0L))
                .setAbtest(getBuyPageABTest())
                .setBtn(btn)
                .buildClick());
    }

    /**
     * Dark means the background-image setting is -999 while the theme mode is anything but 1.
     * Several methods use this check to swap in the tint colour.
     */
    private boolean isDarkTheme() {
        int backImage = QDReaderUserSetting.getInstance().getBackImage();
        int themeMode = QDReaderUserSetting.getInstance().getThemeMode();
        if (backImage == -999 && themeMode != 1) {
            return true;
        }
        return false;
    }

    /**
     * Chooses the button mode in priority order. An unused chapter card in card-only mode gives
     * tag 3. Usable word balance gives tag 0, or tag 2 for an extended chapter of type 1.
     * Everything else goes to updateBuyPrice, whose true result means a purchase was just started,
     * and the method then stops early. page is 1 on the buy page itself or in scroll-flip mode,
     * and that decides whether the bottom tip shows.
     */
    private void updateBuyButton() {
        rootView.findViewById(ViewIds.text_read_buy_capter_this_price_dian).setVisibility(View.VISIBLE);
        int page = (pageItem.getPageIndex() == buyPageStart - 1 || isScrollFlip) ? 1 : 0;

        if (vipPriceItem != null) {
            if (hasChapterCardCoupon() && isChapterCardOnly()) {
                buyButtonView.setTag(3);
                discountTagView.setVisibility(GONE);
                activityTextView.setVisibility(View.GONE);
                priceView.setVisibility(View.VISIBLE);

                titleView.setText(context.getString(StringResources.zhangjiebao_dingyue_benzhang));
                priceView.setText(String.valueOf(vipPriceItem.getPrice()));
            } else if (isWordBalanceUsable()) {
                // The chapter is looked up again here because the word-balance branch must still
                // defer to the extended-chapter action when the chapter is extended and of type 1.
                ChapterItem chapterItem = QDChapterManager.getInstance(qdBookId, true).getChapterById(pageItem.getChapterId());
                if (chapterItem == null || !chapterItem.isExtendChapter() || vipPriceItem == null || vipPriceItem.getChapterType() != 1) {
                    buyButtonView.setTag(0);
                    priceView.setVisibility(View.VISIBLE);
                    priceMtmView.setVisibility(View.GONE);
                    rootView.findViewById(ViewIds.text_read_buy_capter_this_price_dian).setVisibility(View.GONE);
                    discountTagView.setVisibility(GONE);
                    activityTextView.setVisibility(View.GONE);
                    titleView.setText(context.getString(StringResources.yuedubao_dingyue_benzhang));
                    priceView.setText(context.getString(StringResources.xx_zi, String.valueOf(wordCount)));
                    boolean autoSubscribe = userSetting.isAutoDownloadNextChapter();
                    // True when the chapter needs more words than the balance holds. For example,
                    // 3000 words against a balance of 2000 is true, so a logged-in user with
                    // auto-subscribe on sees the renewal dialog once.
                    boolean sufficiency = wordCount > vipPriceItem.getWordBalance();
                    boolean logged = QDUserManager.getInstance().isLoggedIn();
                    if (!wordPagShown && autoSubscribe && sufficiency && logged) {
                        wordPagShown = true;
                        new WordPagDialogWrap(context).checkRenew(false);
                    }
                } else {
                    buyButtonView.setTag(2);
                    titleView.setText(vipPriceItem.getActionText());
                    priceView.setVisibility(View.GONE);
                    priceMtmView.setVisibility(View.GONE);
                    rootView.findViewById(ViewIds.text_read_buy_capter_this_price_dian).setVisibility(View.GONE);

                    // The activity line appears only when the server supplies a non-blank tip,
                    // which is rendered as HTML.
                    String mtmTip = vipPriceItem.getMTMTip();
                    if (!StringUtils2.isBlank(mtmTip)) {
                        activityTextView.setVisibility(View.VISIBLE);
                        activityTextView.setText(Html.fromHtml(mtmTip));
                    } else {
                        activityTextView.setVisibility(View.GONE);
                    }

                }

            } else if (updateBuyPrice()) return;
            // The VIP hint is shown only to non-members reading a member book.
            if (!QDAppConfigHelper.isMember()) {
                boolean isMemberBook = QDChapterManager.getInstance(qdBookId, true).isMemberBook();
                if (isMemberBook) {
                    vipView.setVisibility(View.VISIBLE);
                } else {
                    vipView.setVisibility(View.GONE);
                }
            } else {
                vipView.setVisibility(View.GONE);
            }
        }

        // The bottom tip is visible only on the buy page itself. Its red dot stays visible until
        // onBuyTipClick stores 1 under "BUY_TIP_RED_DOT".
        if (tipLayout != null) {
            tipLayout.setVisibility(page != 0 ? View.VISIBLE : View.GONE);
            int visibility = PreferenceUtils.getInt(getContext(), "BUY_TIP_RED_DOT", 0);
            tipDotsView.setVisibility(visibility != 0 ? View.GONE : View.VISIBLE);
        }
        if (page != 0) {
            trackBuyDialogShow("buy_button");
        }

        // The button grows from 40dp to 48dp whenever the activity line is visible, so that the
        // second line of text fits.
        ViewGroup.LayoutParams params = buyButtonView.getLayoutParams();
        params.height = CommonUtils.dpToPxIntWithContext(getContext(), activityTextView.getVisibility() == View.VISIBLE ? 48 : 40);
        buyButtonView.setLayoutParams(params);
    }

    /**
     * Opens the book through the font-config component when the context is an RxAppCompatActivity,
     * and stores the flag that hides the red dot for good.
     */
    private void onBuyTipClick(View v) {
        if (getContext() instanceof RxAppCompatActivity) {
            RxAppCompatActivity activity = (RxAppCompatActivity) getContext();
            ReaderComponents.getInstance().getFontConfig().openBook(activity, qdBookId);
            PreferenceUtils.setInt(activity, "BUY_TIP_RED_DOT", 1);
            tipDotsView.setVisibility(GONE);
        }
        AppClickTracker.trackView(v);
    }

    /**
     * Works out the payable price, shows it, and sets the button tag and title by comparing that
     * price with the balance. It returns true only when a recharge started from this page has
     * finished and it has just started the purchase itself, which tells updateBuyButton to stop.
     */
    private boolean updateBuyPrice() {
        priceView.setVisibility(View.VISIBLE);
        priceMtmView.setVisibility(View.VISIBLE);
        int MTMPrice = vipPriceItem.getMTMPrice();
        int buyPrice = vipPriceItem.getTotalPrice();
        int balance = vipPriceItem.getBalance();
        int freeBalance = vipPriceItem.getFreeBalance();
        SpannableString buyPriceText;
        boolean isWhole = vipPriceItem.getWholeSale() == 1;
        QDUITagView tagDiscount = discountTagView;
        Context context = rootView.getContext();
        boolean hasCoupon = false;
        int priceAfterCoupon = 0;
        int deductedAmount = 0;
        // A null chapter skips both the free-window adjustment and the coupon check.
        ChapterItem chapterItem = QDChapterManager.getInstance(qdBookId, true).getChapterById(pageItem.getChapterId());
        if (null != chapterItem) {
            // Inside the free window, the free balance is taken off the balance before it is
            // compared with the price. Outside the window, a coupon is considered instead. For
            // example, with price 30 and coupon price 12, priceAfterCoupon is 18 and hasCoupon
            // becomes true.
            boolean isFree = isWithinFreeTime(chapterItem.UpdateTime);
            if (isFree) {
                balance -= freeBalance;
                new SpannableString(String.valueOf(balance)).setSpan(new ForegroundColorSpan(getHighLightColor()), 0, String.valueOf(balance).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                new SpannableString(String.valueOf(balance)).setSpan(new ForegroundColorSpan(getHighLightColor()), 0, String.valueOf(balance).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                if (vipPriceItem.getCouponAmount() > 0) {
                    priceAfterCoupon = (isWhole?buyPrice:vipPriceItem.getPrice()) - vipPriceItem.getCouponPrice();
                    if (priceAfterCoupon > 0) {
                        hasCoupon = true;
                    }
                }
            }
        } else {
            new SpannableString(String.valueOf(balance)).setSpan(new ForegroundColorSpan(getHighLightColor()), 0, String.valueOf(balance).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // Only discount types from 1 to 99 count as a discount. The tag shows type / 10 to one
        // decimal place, so 85 is shown as 8.5.
        boolean isDiscount = vipPriceItem.getDiscountType() > 0
                && vipPriceItem.getDiscountType() < 100;
        int price = vipPriceItem.getPrice();

        // Activity type -1 means no special price is shown. A single chapter then uses the unit
        // price, while a whole-sale book keeps the total price.
        if (vipPriceItem.getMTMActivityType() == -1) {
            priceMtmView.setVisibility(View.GONE);
            if (!isWhole) {
                buyPrice = price;
            }
            buyPriceText = new SpannableString(String.valueOf(buyPrice));
            // With a coupon, the coupon price is shown first and the original price after it,
            // partly struck through. The coupon price then replaces buyPrice for the balance
            // check. For example, 30 with coupon price 12 gives deductedAmount 18 and compares 12
            // against the balance.
            if (hasCoupon) {
                rootView.findViewById(ViewIds.text_read_buy_capter_this_price_dian).setVisibility(GONE);
                String priceText = vipPriceItem.getCouponPrice() + rootView.getContext().getString(StringResources.dian) + "  " + buyPrice + rootView.getContext().getString(StringResources.dian);
                deductedAmount = buyPrice - vipPriceItem.getCouponPrice();
                buyPriceText = new SpannableString(priceText);
                buyPriceText.setSpan(new StrikethroughSpan(), String.valueOf(buyPrice).length() + 2, priceText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                buyPrice = vipPriceItem.getCouponPrice();
            }

            priceView.setText(buyPriceText);
        } else {
            // Otherwise setPriceDisplay shows both prices and returns the lower positive one as
            // the price to compare.
            if (isWhole) {
                buyPrice = setPriceDisplay(buyPrice, vipPriceItem.getMTMWholeTotalPrice());
            } else {
                buyPrice = setPriceDisplay(price, MTMPrice);
            }
        }
        if (isDiscount) {
            discountTagView.setVisibility(View.VISIBLE);
            tagDiscount.setText(context.getString(StringResources.event_discount_info, NumberUtils.formatDecimal(vipPriceItem.getDiscountType() / 10.0F, 1)));
        } else {
            discountTagView.setVisibility(View.GONE);
        }
        boolean isLogged = QDUserManager.getInstance().isLoggedIn();
        // Extended chapters of type 1 always become action buttons (tag 2), whatever the price.
        if (chapterItem != null && chapterItem.isExtendChapter() && vipPriceItem != null && vipPriceItem.getChapterType() == 1) {
            buyButtonView.setTag(2);
            titleView.setText(vipPriceItem.getActionText());
            priceView.setVisibility(View.GONE);
            priceMtmView.setVisibility(View.GONE);
            rootView.findViewById(ViewIds.text_read_buy_capter_this_price_dian).setVisibility(View.GONE);

        } else if (buyPrice > balance && isLogged) {
            buyButtonView.setTag(-1);
            if (isWhole || seriesBook) {
                titleView.setText(StringResources.yue_zhengbendingyue_maohao);
            } else {
                titleView.setText(StringResources.yue_benzhang_maohao);
            }

            // Fires once per setting value. On first sight of "0" it stores "2" and hides the
            // menu, and the purchase success path later completes the cycle.
            if (QDConfig.getInstance().GetSetting("SettingNewuserNoBalanceNotify", "0").equals("0")) {
                QDConfig.getInstance().SetSetting("SettingNewuserNoBalanceNotify", "2");
                if (pageViewCallback != null && pageViewCallback instanceof ReaderActionListener) {
                    ((ReaderActionListener) pageViewCallback).onMenuHide();
                }
            }
        } else {
            if (isLogged) {
                if (isWhole || seriesBook) {
                    buyButtonView.setTag(1);
                    titleView.setText(StringResources.zhengbendingyue_maohao);
                } else {
                    buyButtonView.setTag(0);
                    titleView.setText(StringResources.benzhang_maohao);
                }
                // a recharge started from this page finished: buy the chapter right away
                if (ReaderStateHolder.isReady() && pageItem != null
                        && ReaderStateHolder.getChapterId() == qdBookId
                        && ReaderStateHolder.getBookId() == pageItem.getChapterId()) {
                    // Clearing the holder first keeps later refreshes from buying again. The
                    // purchase is a single chapter with direct download.
                    ReaderStateHolder.reset();
                    Logger.d("QDBuyPageView", "Directly Download After Charge.");
                    buyChapterWithFlag(3, true);
                    return true;
                }
            } else {
                // A logged-out user who has had the new-user training gets tag 999, which onClick
                // sends to the new-user VIP flow, and all price views are hidden. Other logged-out
                // users keep whatever tag was set before, because onClick handles logged-out
                // clicks before it reads ordinary tags.
                if (QDAppConfigHelper.getIsNewUserTrained()) {
                    buyButtonView.setTag(999);
                    titleView.setText(StringResources.xinyonghu_vip_xuandao);
                    discountTagView.setVisibility(View.GONE);
                    activityTextView.setVisibility(View.GONE);
                    priceView.setVisibility(View.GONE);
                    priceMtmView.setVisibility(View.GONE);
                    rootView.findViewById(ViewIds.text_read_buy_capter_this_price_dian).setVisibility(View.GONE);
                } else {
                    if (isWhole || seriesBook) {
                        titleView.setText(StringResources.zhengbendingyue_maohao);
                    } else {
                        titleView.setText(StringResources.benzhang_maohao);
                    }
                }
            }
        }

        // The activity line is written up to three times and the last write wins. The coupon text
        // is written first, a server tip overrides it, and a discount overrides both with either
        // the deducted amount or the struck-through original price.
        String mtmTip = vipPriceItem.getMTMTip();
        if (!StringUtils2.isBlank(mtmTip) || hasCoupon || isDiscount) {
            activityTextView.setVisibility(View.VISIBLE);
            if (hasCoupon) {
                if ( null != rootView) {
                    String shadeString = rootView.getContext().getString(StringResources.counteract_info, String.valueOf(priceAfterCoupon));
                    activityTextView.setText(shadeString);
                }

            }
            if (!StringUtils2.isBlank(mtmTip)) {
                activityTextView.setText(Html.fromHtml(mtmTip));
            }
            if (isDiscount) {
                if (deductedAmount > 0) {
                    activityTextView.setVisibility(View.VISIBLE);
                    activityTextView.setText(context.getString(StringResources.dicouquan_yidikou_dian, deductedAmount));
                } else {
                    SpannableString spanned = new SpannableString(context.getString(StringResources.yuanjia_dian, vipPriceItem.getOriginPrice()));
                    spanned.setSpan(new StrikethroughSpan(), 0, spanned.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    activityTextView.setText(spanned);
                }

                // Logged-out, trained new users never see the discount line, because their button
                // shows the VIP offer instead.
                if (!isLogged && QDAppConfigHelper.getIsNewUserTrained()) {
                    activityTextView.setVisibility(View.GONE);
                }
            }
        } else {
            activityTextView.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Runs on the main thread after requestBuyComment. It uses the data only when the code is 0
     * and data is present, and replaces wordCount with the server's figure before drawing the
     * comment line.
     */
    private void handleBuyCommentInfo(ServerResponse serverResponse) throws Exception {
        if (serverResponse.code == 0 && serverResponse.data != null) {
            wordCount = ((BuyCommentInfoData) serverResponse.data).getWordsCnt();
            showCommentInfo(((BuyCommentInfoData) serverResponse.data).getCommentInfo(), ((BuyCommentInfoData) serverResponse.data).getAdvList());
        }
    }

    /**
     * Opens the ad's action URL through the reader listener and logs the click with the URL as
     * did.
     */
    private void onAdClick(ReadBuyAd advEntity, View v) {
        if (pageViewCallback != null && pageViewCallback instanceof ReaderActionListener) {
            ((ReaderActionListener) pageViewCallback).openUrl(advEntity.getActionUrl());
            AutoTracker.trackClick(new AutoTrackerItem.Builder()
                    .setPn("QDReaderActivity")
                    .setPdt("1")
                    .setPdid(String.valueOf(qdBookId))
                    .setCol("chongzhifuli")
                    .setBtn("adLayout")
                    .setDt("5")
                    .setDid(advEntity.getActionUrl())
                    .setEx2("android_readpage")
                    .buildClick());
        }
        AppClickTracker.trackView(v);
    }

    /**
     * The chapter-card ad opens the same sheet that tag 3 opens, and logs a fixed deep link as
     * did.
     */
    private void onChapterCardAdClick(View v) {
        showChapterCardDialog();
        AutoTracker.trackClick(new AutoTrackerItem.Builder()
                .setPn("QDReaderActivity")
                .setPdt("1")
                .setPdid(String.valueOf(qdBookId))
                .setCol("chongzhifuli")
                .setBtn("adLayout")
                .setDt("5")
                .setDid("QDReader://app/chapterCard")
                .setEx2("android_readpage")
                .buildClick());
        AppClickTracker.trackView(v);
    }

    /**
     * The recharge flag records this book and chapter in ReaderStateHolder before asking the
     * listener to switch title. updateBuyPrice checks those values to buy automatically once the
     * balance is enough. The monthly flag only calls setTtsPlaying(false).
     */
    private void onSubscribeConfirm(boolean showRecharge, boolean showMonthly, DialogInterface dialog, int which) {
        if (showRecharge) {
            ReaderStateHolder.setReady(true);
            ReaderStateHolder.setChapterId(qdBookId);
            ReaderStateHolder.setBookId(pageItem.getChapterId());
            ReaderStateHolder.setEnabled(null != vipPriceItem && vipPriceItem.getIsShowPresent());
            ((ReaderActionListener) pageViewCallback).onTitleChanged("TextReadActivity");
        } else if (showMonthly) {
            setTtsPlaying(false);
        }
        AppClickTracker.onDialogClick(dialog, which);
    }

    /**
     * Same steps as onSubscribeConfirm. It serves the two-button variant of the error dialog,
     * whose cancel button has no listener.
     */
    private void onPurchaseConfirm(boolean showRecharge, boolean showMonthly, DialogInterface dialog, int which) {
        if (showRecharge) {
            ReaderStateHolder.setReady(true);
            ReaderStateHolder.setChapterId(qdBookId);
            ReaderStateHolder.setBookId(pageItem.getChapterId());
            ReaderStateHolder.setEnabled(null != vipPriceItem && vipPriceItem.getIsShowPresent());
            ((ReaderActionListener) pageViewCallback).onTitleChanged("TextReadActivity");
        } else if (showMonthly) {
            setTtsPlaying(false);
        }
        AppClickTracker.onDialogClick(dialog, which);
    }

    /**
     * Outcome "1" buys the current chapter at once with pay mode "2" and the chosen coupon id.
     * Outcome "2" in card-only mode marks the card as used and redraws the button, which then
     * falls through to the word-balance or price branches. The Unit return is there because the
     * sheet expects a Kotlin function.
     */
    private Unit onChapterCardOperation(String from, String couponId) {
        switch (from) {
            case "1": {
                startBuyChapter(3, false, "2", couponId);
                break;
            }
            case "2": {
                if (isChapterCardOnly()) {
                    chapterCardUsed = true;
                    updateBuyButton();
                }
                break;
            }
            default: {
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Only records the checkbox state and logs the click. The state takes effect in
     * onSaveDialogDismiss.
     */
    private void onAutoSubscribeChanged(QDCircleCheckBox checkBox, boolean check) {
        autoSubscribeChecked = check;
        AutoTracker.trackClick(new AutoTrackerItem.Builder()
                .setPn("QDSingleChapterSubscribeTipDialog")
                .setPdt("1")
                .setPdid(String.valueOf(qdBookId))
                .setCol("newdysuccess")
                .setBtn("autoSubscribeCheckBox")
                .buildClick());
    }

    /**
     * Switches off the success dialog for this user when auto-subscribe was ticked.
     * onBuyDialogDismiss, onSubscribeDialogDismiss and onAutoBuyDismiss do the same.
     */
    private void onSaveDialogDismiss(DialogInterface dialog) {
        if (autoSubscribeChecked) {
            PreferenceUtils.setBoolean(getContext(), "IsShowBuyPageViewDialog" + QDUserManager.getInstance().getUserId(), false);
        }
    }

    /**
     * TimedParam 201 is posted before the teenager-mode check, so it goes out even when the action
     * is then blocked with a toast. Bus failures are logged and swallowed, so the click is still
     * tracked.
     */
    private void onEnableAutoSubscribe(DialogInterface dialog, int which) {
        postEvent(201);
        if (QDAppConfigHelper.isTeenagerModeOn()) {
            QDToast.show(getContext(), getContext().getString(StringResources.teenager_click_error), false);
            return;
        }

        try {
            IntParam intParam = new IntParam(209);
            BusHolder.getBus().post(intParam);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AutoTracker.trackClick(new AutoTrackerItem.Builder()
                .setPn("QDSingleChapterSubscribeTipDialog")
                .setPdt("1")
                .setPdid(String.valueOf(qdBookId))
                .setCol("newdysuccess")
                .setBtn("btnOpenAutoSubscribe")
                .buildClick());
    }

    /**
     * Plan B builds one label per comma-separated sub-plan, each made of the upper-cased plan name
     * followed by that part. For example, plan "b" with subs "1,2" gives "B1,B2". Without plan B
     * the label is always "A".
     */
    private String getBuyPageABTest() {
        if (QDAppConfigHelper.isReadBuyPagePlanB()) {
            String[] ss = QDAppConfigHelper.getSubscribePageSub().split(",");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < ss.length; i++) {
                sb.append(QDAppConfigHelper.getReadBuyPagePlan().toUpperCase());
                sb.append(ss[i]);
                if (i < ss.length - 1) {
                    sb.append(",");
                }

            }
            return sb.toString();
        } else {
            return "A";
        }
    }

    private void onBuyDialogDismiss(DialogInterface dialog) {
        if (autoSubscribeChecked) {
            PreferenceUtils.setBoolean(getContext(), "IsShowBuyPageViewDialog" + QDUserManager.getInstance().getUserId(), false);
        }
    }

    private void onSubscribeDialogDismiss(DialogInterface dialog) {
        if (autoSubscribeChecked) {
            PreferenceUtils.setBoolean(getContext(), "IsShowBuyPageViewDialog" + QDUserManager.getInstance().getUserId(), false);
        }
    }

    /**
     * Checkbox handler for the word-balance success dialog. Like onAutoSubscribeChanged it only
     * records state, but it uses the buy-page tracking.
     */
    private void onAutoSubscribeToggle(QDCircleCheckBox checkBox, boolean check) {
        autoSubscribeChecked = check;
        trackBuyClick("cbAutoSubscribe");
    }

    /**
     * Positive button of the word-balance success dialog. It matches onEnableAutoSubscribe,
     * including posting 201 before the teenager check, and differs only in the tracked button
     * name.
     */
    private void onAutoBuyClick(DialogInterface dialog, int which) {
        postEvent(201);
        if (QDAppConfigHelper.isTeenagerModeOn()) {
            QDToast.show(getContext(), getContext().getString(StringResources.teenager_click_error), false);
            return;
        }
        try {
            IntParam intParam = new IntParam(209);
            BusHolder.getBus().post(intParam);
        } catch (Exception e) {
            Logger.exception(e);
        }
        trackBuyClick("btnAutoBuy");
    }

    private void onOkClick(DialogInterface dialog, int which) {
        trackBuyClick("btnOK");
    }

    private void onAutoBuyDismiss(DialogInterface dialog) {
        if (autoSubscribeChecked) {
            PreferenceUtils.setBoolean(getContext(), "IsShowBuyPageViewDialog" + QDUserManager.getInstance().getUserId(), false);
        }
    }

    /**
     * Inflates the small bottom-left tip, which has its own click listener. In landscape on a
     * notched screen, the left notch inset is added to the 16dp that becomes the tip's left
     * padding, which keeps the tip clear of the cut-out.
     */
    private void initBuyTip() {
        tipLayout = LayoutInflater.from(getContext()).inflate(LayoutRes2.view_buy_tip_of_plan_b, null);
        tipTextView = tipLayout.findViewById(ViewIds.tvBuyTip);
        tipDotsView = tipLayout.findViewById(ViewIds.buyTipDotsView);
        tipTextView.setText(getResources().getString(StringResources.buy_tip_agree));
        tipTextView.setTextSize(10.0F);
        tipLayout.setOnClickListener(this::onBuyTipClick);

        int rightMargin = DensityUtil.dpToPx(16.0F);
        if (getContext() instanceof Activity && QDReaderUserSetting.getInstance().getScreenOrientation() != 1 && NotchHelper.hasNotch((Activity) getContext())) {
            Rect rect = NotchHelper.getNotchInsets((Activity) getContext());
            if (rect != null) {
                rightMargin += rect.left;
            }
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipLayout.setPadding(rightMargin, DensityUtil.dpToPx(13.0F), DensityUtil.dpToPx(16.0F), DensityUtil.dpToPx(13.0F));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(tipLayout, layoutParams);
    }

    /**
     * Only the first ad entry is used. A null list, an empty list or a null first entry hides the
     * layout. Once an ad is shown, hasAd stays set, so showChapterCardAd will not hide the layout
     * afterwards.
     */
    private void setupAdPosition(List<ReadBuyAd> advEntities) {
        boolean showAd = false;
        if (advEntities != null && advEntities.size() > 0) {
            ReadBuyAd advEntity = advEntities.get(0);
            showAd = advEntity != null;
            if (advEntity != null) {
                hasAd = true;
                YWImageLoader.loadImage(adIconView, advEntity.getImageUrl());
                adTextView.setText(advEntity.getTips());
                // The lambda captures this ad entry, so a later call replaces the listener along
                // with the text and icon.
                adLayout.setOnClickListener((v) -> onAdClick(advEntity, v));
                AutoTracker.trackCol(new AutoTrackerItem.Builder()
                        .setPn("QDReaderActivity")
                        .setPdt("1")
                        .setPdid(String.valueOf(qdBookId))
                        .setCol("chongzhifuli")
                        .setDt("5")
                        .setDid(advEntity.getActionUrl())
                        .setEx2("android_readpage")
                        .buildCol());
            }
        }
        adLayout.setVisibility(showAd ? VISIBLE : GONE);
    }

    @Override
    public void onPageShow() {
    }

    @Override
    public void onPageHide() {
    }

    @Override
    public void onBookmarkDown(float x, float y, QDBookMarkItem bookmark) {

    }

    @Override
    public void onBookmarkUp(float x, float y, QDBookMarkItem bookmark) {

    }

    /**
     * Feeds the current page and page list to the renderer and forces a redraw. refreshPageData
     * calls it before any price work.
     */
    private void updateContentView() {
        contentView.setPageItem(pageItem);
        contentView.setPageItems(pageItems);
        contentView.invalidate();
    }

    /**
     * The context must be an RxAppCompatActivity, because the request is bound to its lifecycle.
     * The result is handled by handleBuyCommentInfo, and failures are only logged.
     */
    @SuppressLint("CheckResult")
    private void requestBuyComment() {
        RetrofitManager.getChapterCommentApi().getVipChapterInfo(qdBookId, pageItem.getChapterId())
                .compose(RxTransformers.applySchedulers(((RxAppCompatActivity) getContext()).bindToLifecycle()))
                .subscribe(this::handleBuyCommentInfo, throwable -> Logger.e(String.valueOf(throwable)));
    }

    /**
     * Needs a page item. The content view is always shown, while the buy panel appears only on the
     * buy page (index buyPageStart - 1) or in scroll-flip mode. Price work runs only when chapter
     * JSON is present.
     */
    private void refreshPageData() {
        if (pageItem == null) {
            return;
        }
        contentView.setVisibility(VISIBLE);

        int page = (pageItem.getPageIndex() == buyPageStart - 1 || isScrollFlip) ? 1 : 0;
        if (0 != page) {
            rootView.setVisibility(VISIBLE);
        } else {
            rootView.setVisibility(GONE);
        }
        updateContentView();

        if (chapterJson != null) {
            chapterJson.optInt("Result");
            JSONObject data = chapterJson.optJSONObject("Data");
            // vipPriceItem is rebuilt from the "Data" object on every refresh, and the top-level
            // flags for present, present count, free-read invitation and share info are copied
            // onto it.
            vipPriceItem = new QDVipPriceItem(data);
            vipPriceItem.setIsShowPresent(chapterJson.optInt("IsPresent", 0) == 1);
            vipPriceItem.setPresentCount(chapterJson.optInt("PresentChapterNum", 0));
            vipPriceItem.setOpenInvitation(chapterJson.optInt("IsShowFreeRead") == 1);
            vipPriceItem.setInvitationUrl(chapterJson.optString("InvitationUrl", ""));
            vipPriceItem.setAssistanceInfo(chapterJson.optJSONObject("ShareChapter"));
            // For series books the displayed unit price becomes the full-book price, or 0 when
            // that field is absent.
            if (seriesBook) {
                if (null != data) {
                    vipPriceItem.setPrice(data.optInt("FullBookPrice", 0));
                }
            }
            if (null != data) {
                wordCount = data.optLong("WordsCnt");
            }
            boolean loadComment =false;
            // Work that should happen once per chapter runs only when the chapter id differs from
            // the last one handled. That work is the layout-mode choice, resetting chapterCardUsed
            // and the comment request.
            if (lastChapterId != pageItem.getChapterId()) {
                loadComment = true;
                lastChapterId = pageItem.getChapterId();
            }
            if (loadComment) {
                chapterCardUsed = false;
                // Three layouts are possible. Plan B with hot danmaku shows the comment strip,
                // with its list kept invisible until loaded. Plan B with the paragraph tip hides
                // both shadows. Any other case also hides the comment count. The button area gets
                // 48dp of bottom padding in the first two cases and 80dp otherwise.
                if (QDAppConfigHelper.isReadBuyPagePlanB() && QDAppConfigHelper.isBuyPageShowHotDanmaku()) {
                    danmuInfoLayout.setVisibility(VISIBLE);
                    noCommentShadowLayout.setVisibility(GONE);
                    buyButtonsLayout.setPadding(buyButtonsLayout.getPaddingLeft(), buyButtonsLayout.getPaddingTop(), buyButtonsLayout.getPaddingRight(), DensityUtil.dpToPx(48.0F));
                    if (null != hotCommentView) {
                        hotCommentView.setVisibility(View.INVISIBLE);
                    }
                } else if (QDAppConfigHelper.isReadBuyPagePlanB() && QDAppConfigHelper.isBuyPageShowParaTip()) {
                    danmuInfoLayout.setVisibility(GONE);
                    noCommentShadowLayout.setVisibility(GONE);
                    buyButtonsLayout.setPadding(buyButtonsLayout.getPaddingLeft(), buyButtonsLayout.getPaddingTop(), buyButtonsLayout.getPaddingRight(), DensityUtil.dpToPx(48.0F));
                } else {
                    commentCountView.setVisibility(GONE);
                    danmuInfoLayout.setVisibility(GONE);
                    noCommentShadowLayout.setVisibility(GONE);
                    buyButtonsLayout.setPadding(buyButtonsLayout.getPaddingLeft(), buyButtonsLayout.getPaddingTop(), buyButtonsLayout.getPaddingRight(), DensityUtil.dpToPx(80.0F));
                }
                requestBuyComment();
            }
            // Runs on every refresh, not only on a chapter change, so that balance or chapter-card
            // changes reach the button.
            updateBuyButton();
        }
    }

    /**
     * Wraps the code in a TimedParam for the bus, and logs any posting exception instead of
     * letting it escape a click handler.
     */
    private void postEvent(final int code) {
        try {
            TimedParam param = new TimedParam(code);
            BusHolder.getBus().post(param);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * The chapter-card ad takes the ad slot ahead of any server ad. The comment count line appears
     * only in paragraph-tip mode. Hot comments load only when the danmaku strip was made visible
     * by refreshPageData.
     */
    private void showCommentInfo(CommentInfo commentInfo, List<ReadBuyAd> activities) {
        if (!showChapterCardAd()) {
            setupAdPosition(activities);
        }
        if (QDAppConfigHelper.isBuyPageShowParaTip()) {
            commentCountView.setVisibility(VISIBLE);
            SpannableStringBuilder spannableString = buildCommentSpannable(wordCount,
                    commentInfo.getChapterReviewCnt(), commentInfo.getMarkCnt(), commentInfo.getCvCnt());
            commentCountView.setText(spannableString);
        }

        if (danmuInfoLayout.getVisibility() != VISIBLE) {
            return;
        }
        if (QDAppConfigHelper.isBuyPageShowHotDanmaku()) {
            List<HotComment> commentList = commentInfo.getHotCommentList();
            if (commentList != null && commentList.size() > 0) {
                // The server's list is modified in place. Two empty entries go in front and a
                // "more comments" entry with the formatted review count goes at the end. A list of
                // 3 comments therefore becomes 6 entries.
                commentList.add(0, new HotComment("", ""));
                commentList.add(0, new HotComment("", ""));
                commentList.add(new HotComment("", getContext().getString(StringResources.more_chpatercomment_text, NumberUtils.formatCount(getContext(), commentInfo.getChapterReviewCnt()))));
                long id = 0;
                if (null != pageItem) {
                    id = pageItem.getChapterId();
                }
                hotCommentView.loadComments(qdBookId, id, commentList, !isScrollFlip);
            }
        }

    }

    /**
     * Both shadow layouts fade from the fully transparent page background to the opaque one, so
     * the panel blends into the page in any theme. The hot comment view is redrawn so that it
     * picks up the new colours.
     */
    private void applyBackgroundTheme() {
        int backgroundColor = QDReaderThemeManager.getInstance().getBackgroundColor();
        int transColor = ColorHelper.withAlphaFraction(backgroundColor, 0.0F);

        danmuInfoLayout.setBackgroundGradientColor(transColor, ColorHelper.withAlphaFraction(backgroundColor, 1.0F));
        noCommentShadowLayout.setBackgroundGradientColor(ColorHelper.withAlphaFraction(backgroundColor, 0.0F), ColorHelper.withAlphaFraction(backgroundColor, 1.0F));
        hotCommentView.refreshComments();

        int backgroundLightColor = QDReaderThemeManager.getInstance().getBackgroundLightColor();
        buyButtonsLayout.setBackgroundColor(backgroundLightColor);
    }

    /**
     * Usable only when the card has not been used for this chapter, the card says it can be used
     * and its total covers the price. For example, a total of 50 against a price of 30 is usable,
     * and a total of 20 is not.
     */
    private boolean hasChapterCardCoupon() {
        ChapterCard card = vipPriceItem.getChapterCard();
        return !chapterCardUsed && card != null && card.canUseChapterCard() && card.getTotalAmount() >= vipPriceItem.getPrice();
    }

    /**
     * Re-applies the theme colours to the tip, the buy button, the VIP hint and the batch button.
     * The footer paint is copied again, as in initProgressBar. Each refresh calls it so that a
     * theme change reaches views built earlier.
     */
    private void applyTextColors() {
        int fontColor = QDReaderThemeManager.getInstance().getFontColor();

        if (tipTextView != null) {
            if (isDarkTheme()) {
                tipTextView.setTextColor(QDReaderThemeManager.getInstance().getTintColor());
            } else {
                tipTextView.setTextColor(ColorHelper.withAlphaFraction(fontColor, 0.5F));
            }
        }

        int highLightColor = QDReaderThemeManager.getInstance().getHighLightColor();
        buyButtonView.setBackgroundColor(highLightColor);
        vipView.setBackgroundColor(ColorHelper.withAlphaFraction(highLightColor, 0.15F));
        vipTipView.setTextColor(highLightColor);

        batchSubscriptionButton.setBackgroundColor(ColorHelper.withAlphaFraction(highLightColor, 0.15F));
        batchSubscriptionButton.setNormalTextColor(highLightColor);
        Paint paint = new Paint(readerManager.getFooterPaint());
        if (isDarkTheme()) {
            paint.setColor(QDReaderThemeManager.getInstance().getTintColor());
        }
        if (progressView != null) {
            progressView.setPaint(paint);
        }
    }

    /**
     * Displays the page number starting from 1. For example, page index 2 of 10 shows "3/10". It
     * does nothing in scroll-flip mode, where no footer exists, or before a page item is set.
     */
    @Override
    public void setPageCount(int pageCount) {
        if (null != progressView && null != pageItem) {
            String countStr = pageItem.getPageIndex() + 1 + "/" + pageCount;
            progressView.setPagerCountStr(countStr);
        }
    }

    @Override
    public void setPagePercent(float percent) {
        if (progressView != null) {
            progressView.setPercent(percent);
        }
    }

    /**
     * Requires parsed price data that allows word balance and the pay type check to pass. With no
     * price data yet it is false, so startBuyChapter defaults the pay mode to "0".
     */
    private boolean isWordBalanceUsable() {
        if (null == vipPriceItem) {
            return false;
        }
        return vipPriceItem.canUseWordBalance() && ReaderPayType.isPayTypeTwo();
    }

    private void onPageReset() {
    }

    /**
     * The three buttons share onClick, which dispatches on view id. The bottom tip is not
     * registered here because initBuyTip gives it its own listener.
     */
    private void bindClickListeners() {
        buyButtonView.setOnClickListener(this);
        vipView.setOnClickListener(this);
        batchSubscriptionButton.setOnClickListener(this);

    }

    /**
     * Builds a line like "3.2k words · 5 marks". The word count is always present. Reviews, marks
     * and voice-overs are each added only when greater than 0, and each follows a divider. Every
     * number is bold in the full font colour, while the rest of the line uses that colour at half
     * alpha.
     */
    private SpannableStringBuilder buildCommentSpannable(long wordsCnt, long chapterReviewCnt, long markCnt, long cvCnt) {
        int fontColor = QDReaderThemeManager.getInstance().getFontColor();
        if (isDarkTheme()) {
            fontColor = QDReaderThemeManager.getInstance().getTintColor();
        }

        int secondaryFontColor = ColorHelper.withAlphaFraction(fontColor, 0.5F);
        commentCountView.setTextColor(secondaryFontColor);

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        int temStart = spannableString.length();
        spannableString.append(NumberUtils.formatCount(getContext(), wordsCnt));
        spannableString.setSpan(new ForegroundColorSpan(fontColor), temStart, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), temStart, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.append(" ").append(getContext().getString(StringResources.zi));

        if (chapterReviewCnt > 0) {
            spannableString.append(getContext().getString(StringResources.divider_dot));
            temStart = spannableString.length();
            spannableString.append(NumberUtils.formatCount(getContext(), chapterReviewCnt));
            spannableString.setSpan(new ForegroundColorSpan(fontColor), temStart, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), temStart, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.append(" ").append(getContext().getString(StringResources.tiao_benzhangshuo));
        }

        if (markCnt > 0) {
            spannableString.append(getContext().getString(StringResources.divider_dot));
            temStart = spannableString.length();
            spannableString.append(NumberUtils.formatCount(getContext(), markCnt));
            spannableString.setSpan(new ForegroundColorSpan(fontColor), temStart, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), temStart, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.append(" ").append(getContext().getString(StringResources.ren_biaoji));
        }

        if (cvCnt > 0) {
            spannableString.append(getContext().getString(StringResources.divider_dot));
            temStart = spannableString.length();
            spannableString.append(NumberUtils.formatCount(getContext(), cvCnt));
            spannableString.setSpan(new ForegroundColorSpan(fontColor), temStart, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), temStart, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.append(" ").append(getContext().getString(StringResources.tiao_peiyin));

        }
        return spannableString;
    }

    /**
     * When the special price is lower, it is shown as the price with the special title, and the
     * normal price goes into the secondary view. Otherwise only the normal price is shown. The
     * return value is the lower of the two when discountPrice is positive and the normal price
     * otherwise: 30 and 20 return 20, and 20 and 30 also return 20.
     */
    private int setPriceDisplay(int price, int discountPrice) {

        if (price <= discountPrice) {
            priceMtmView.setVisibility(View.GONE);
            priceView.setText(String.valueOf(price));
        } else {
            titleView.setText(StringResources.tejia_dingyue_benzhang);
            priceView.setText(String.valueOf(discountPrice));
            priceMtmView.setVisibility(View.VISIBLE);
            priceMtmView.setText(String.valueOf(price));
        }
        int showPrice;
        if (discountPrice > 0) {
            showPrice = Math.min(discountPrice, price);
        } else {
            showPrice = price;
        }
        return showPrice;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Drops the pending messages so that the handler no longer reaches this view after
        // teardown.
        handler.removeCallbacksAndMessages(null);
    }

    private int getHighLightColor() {
        return QDReaderThemeManager.getInstance().getHighLightColor();
    }

    /**
     * Tag -1 path. It records book, chapter and the present flag in ReaderStateHolder, then tells
     * the listener "BuyChapter". When the user comes back with enough balance, updateBuyPrice sees
     * the matching holder and buys straight away.
     */
    private void onBuyChapter() {
        if (null != pageViewCallback && pageViewCallback instanceof ReaderActionListener && pageItem != null) {
            ReaderStateHolder.setReady(true);
            ReaderStateHolder.setChapterId(qdBookId);
            ReaderStateHolder.setBookId(pageItem.getChapterId());
            ReaderStateHolder.setEnabled(null == vipPriceItem ? false : vipPriceItem.getIsShowPresent());
            ((ReaderActionListener) pageViewCallback).onTitleChanged("BuyChapter");
        }
    }

    /**
     * The order matters. The content view is added before the buy layout so the panel draws on
     * top. Listeners are bound only after inflation. The footer and tip come before the header,
     * and colours and background are applied last because they touch views created in the earlier
     * steps.
     */
    @Override
    public void initViews() {
        initContentView();
        initBuyView();
        onPageReset();
        bindClickListeners();
        initProgressBar();
        initBookNameView();
        applyTextColors();
        applyBackgroundTheme();
    }


    /**
     * A usable card that is not card-only is advertised in the ad slot, and the method returns
     * true so the server ad is skipped. Otherwise the slot is hidden unless a server ad is already
     * showing.
     */
    private boolean showChapterCardAd() {
        if (hasChapterCardCoupon() && !isChapterCardOnly()) {
            adLayout.setVisibility(VISIBLE);
            ChapterCard chapterCard = vipPriceItem.getChapterCard();
            adTextView.setText(chapterCard.getTip());
            YWImageLoader.loadImage(adIconView, chapterCard.getIcon());
            adLayout.setOnClickListener(v -> onChapterCardAdClick(v));
            AutoTracker.trackCol(new AutoTrackerItem.Builder()
                    .setPn("QDReaderActivity")
                    .setPdt("1")
                    .setPdid(String.valueOf(qdBookId))
                    .setCol("chongzhifuli")
                    .setDt("5")
                    .setDid("QDReader://app/chapterCard")
                    .setEx2("android_readpage")
                    .buildCol());
            return true;
        }
        if (!hasAd) {
            adLayout.setVisibility(GONE);
        }
        return false;
    }



    /**
     * The public refresh entry. It does nothing after destroy and otherwise runs the same steps as
     * refreshContent, without the base-class redraw.
     */
    public void refreshBuyView() {
        if (destroyed) {
            return;
        }
        onPageReset();
        updateBuyCountSetting();
        applyTextColors();
        applyBackgroundTheme();
        refreshPageData();
    }

    /**
     * Needs a page item and returns quietly when the response has no balance info. Word-balance
     * purchases use the subscribe-tip dialog instead. Otherwise auto-download users, and any
     * purchase other than a single chapter, get an acknowledge dialog, while single-chapter
     * purchases get the coupon info and the auto-subscribe controls.
     */
    public void showBuyDialog(BuyResponse.BuyData data, int buyType) {
        BuyResponse.BuyData.BalanceInfo balance = data.getBalanceInfo();
        if (balance == null) {
            return;
        }
        ChapterItem chapter = QDChapterManager.getInstance(qdBookId, true).getChapterById(pageItem.getChapterId());
        if (isWordBalanceUsable()) {
            showSubscribeSuccessDialog(data, buyType, balance, chapter);
            return;
        }
        boolean isChapterBuy = (3 == buyType);

        SingleChapterSubscribeTipBuilder builder = new SingleChapterSubscribeTipBuilder(getContext());
        if (userSetting.isAutoDownloadNextChapter() || !isChapterBuy) {
            builder.setBalance(balance.getBalance());
            builder.setBookId(qdBookId);
            builder.setChapterItem(chapter);
            builder.setChapterCost(balance.getFreeBalance());
            builder.setButtonText(getResources().getString(StringResources.wozhidaole));
            builder.setClickListener((dialog, which) -> dialog.dismiss());
            builder.setDismissListener(this::onBuyDialogDismiss);
            builder.build().show();
        } else {
            builder.setSubscribeInfo(data.getCouponInfo());
            builder.setUserTag(data.upgradeMessage);
            builder.setBalance(balance.getBalance());
            builder.setBookId(qdBookId);
            builder.setChapterItem(chapter);
            builder.setChapterCost(balance.getFreeBalance());
            builder.setCheckListener(this::onAutoSubscribeChanged);
            builder.setDismissListener(this::onSaveDialogDismiss);
            builder.setClickListener(this::onEnableAutoSubscribe);
            builder.build().show();
            trackBuyDialogShow("buy_success_dialog");
        }
    }

    /**
     * True while less time has passed since the given time than the configured limit. For example,
     * a limit of 24 hours (86,400,000 ms) and a chapter updated 3 hours ago gives true.
     */
    protected boolean isWithinFreeTime(long lastPullTime) {
        return System.currentTimeMillis() - lastPullTime < getChargeLimitedTimeCloudSetting();
    }

    /**
     * Converts the configured number of hours to milliseconds, so "24" becomes 86,400,000. If the
     * setting is missing or not a number, parsing throws, the exception is logged and the limit
     * stays 0.
     */
    protected long getChargeLimitedTimeCloudSetting() {
        String setting = "";
        if (QDAppConfigHelper.getConfigSetting() != null) {
            setting = QDAppConfigHelper.getConfigSetting().getFreeBalanceBuyHours();
        }
        long defaultTime = 0;
        try {
            defaultTime = Long.parseLong(setting) * 60 * 60 * 1000;
        } catch (Exception e) {
            Logger.exception(e);
        }
        return defaultTime;
    }


    /**
     * Receives bus events only while attached, between the register and unregister calls in the
     * window callbacks.
     */
    @Subscribe
    public void handleMenuEvent(IntParam param) {
        Object[] args = param.getArgs();
        if (param.getType() == 238) {
            ((Integer) args[0]).intValue();
        }
    }

    public void setAlgInfo(String algInfo) {
        this.algInfo = algInfo;
    }

    /**
     * Returning false leaves every message, including the one from initBuyView, unhandled by this
     * view.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * The hot comments scroll only while the pager reports animation.
     */
    @Override
    public void setAnimating(boolean animating) {
        if (null != hotCommentView) {
            hotCommentView.setPlaying(animating);
        }
    }

    /**
     * The opposite mapping from setAnimating: comments play while nothing is loading and pause
     * during loads.
     */
    @Override
    public void setLoading(boolean loading) {
        if (null != hotCommentView) {
            hotCommentView.setPlaying(!loading);
        }
    }

    @Override
    public void setPageScrolling(boolean isScrolling) {
    }

    @Override
    public void setCurrentPageIndex(int currentPageIndex) {

    }

    @Override
    public void setIsStartTTS(boolean isStartTTS) {
    }

    /**
     * Refreshes the data and then lets the base class redraw the given area. It does nothing once
     * destroyed.
     */
    @Override
    public void refreshContent(Rect rect) {
        if (destroyed) {
            return;
        }
        onPageReset();
        updateBuyCountSetting();
        applyTextColors();
        applyBackgroundTheme();
        refreshPageData();
        super.refreshContent(rect);
    }

    /**
     * The checks run in order. Teenager mode blocks everything. Tag 999 goes to the new-user VIP
     * flow before any login check. Logged-out users are redirected. The rapid-click guard applies
     * only to the buy button. Every exit records the view click.
     */
    @Override
    public void onClick(View v) {
        if (QDAppConfigHelper.isTeenagerModeOn()) {
            QDToast.show(getContext(), getContext().getString(StringResources.teenager_click_error), false);
            AppClickTracker.trackView(v);
            return;
        }
        int id = v.getId();
        if (id == ViewIds.text_read_buy_capter_this_button && v.getTag() != null
                && String.valueOf(999).equals(v.getTag().toString())) {
            onNewUserVip();
            AppClickTracker.trackView(v);
            return;
        }
        if (!QDUserManager.getInstance().isLoggedIn()) {
            setTtsPlaying(v.getId() == ViewIds.text_read_buy_capter_this_button);
            AppClickTracker.trackView(v);
            return;
        }
        int clickResult = 0;
        if (id == ViewIds.text_read_buy_capter_this_button) {
            if (ClickGuard.isRapidClick()) {
                AppClickTracker.trackView(v);
                return;
            }
            // Tags are set as Integer values by updateBuyButton, so the cast holds for every tag
            // written in this class.
            if (v.getTag() != null) {
                // tag -1: balance not enough, 1: whole book, 2: extended chapter, 3: chapter card, otherwise single chapter
                int tag = (Integer) v.getTag();
                if (tag == -1) {
                    onBuyChapter();
                    clickResult = 2;
                } else if (tag == 1) {
                    buyChapter(1);
                    clickResult = 1;
                } else if (tag == 2) {
                    if (vipPriceItem != null) {
                        // Action buttons (tag 2) open the server's URL when unlocking is allowed.
                        // Otherwise they show the server's reason, or an empty toast when none is
                        // given.
                        if (vipPriceItem.getCanUnlock() == 1) {
                            if (!StringUtils2.isBlank(vipPriceItem.getActionUrl())) {
                                ((ReaderActionListener) pageViewCallback).openUrl(vipPriceItem.getActionUrl());
                            }
                        } else {
                            QDToast.show(getContext(), !StringUtils2.isBlank(vipPriceItem.getReason()) ? vipPriceItem.getReason() : "", 0);
                        }
                    }
                } else if (tag == 3) {
                    showChapterCardDialog();
                } else {
                    // Ordinary tags buy a single chapter, unless word balance is usable and does
                    // not cover the chapter. In that case the renewal dialog opens instead. For
                    // example, a balance of 1000 against 3000 words opens the dialog.
                    boolean enoughWords = vipPriceItem != null && vipPriceItem.getWordBalance() >= wordCount;
                    if (isWordBalanceUsable() && !enoughWords) {
                        new WordPagDialogWrap(context).checkRenew(true);
                    } else {
                        buyChapterWithFlag(3, false);
                        clickResult = 1;
                    }
                }
                // clickResult is logged as did. It is 2 for the recharge path and 1 when a
                // purchase was started, and stays 0 for action, card and renewal paths.
                String chapterId = String.valueOf(pageItem != null ? pageItem.getChapterId() : -1L);
                AutoTracker.trackClick(new AutoTrackerItem.Builder()
                        .setPn("QDReaderActivity")
                        .setPdt("1")
                        .setPdid(String.valueOf(qdBookId))
                        .setDt("15")
                        .setDid(String.valueOf(clickResult))
                        .setBtn("btnBuyChapter")
                        .setAbtest(getBuyPageABTest())
                        .setChapid(chapterId)
                        .setEx1(vipPriceItem != null ? String.valueOf(vipPriceItem.getChapterType()) : "0")
                        .setSpdt("15")
                        .setSpdid(vipPriceItem != null ? String.valueOf(vipPriceItem.getActionType()) : "0")
                        .buildClick());
            }
        } else if (id == ViewIds.layoutVipView) {
            try {
                BusHolder.getBus().post(new TimedParam(164));
            } catch (Exception e) {
                Logger.exception(e);
            }
        } else if (id == ViewIds.buyTipLayout) {
            if (getContext() instanceof RxAppCompatActivity) {
                RxAppCompatActivity activity = (RxAppCompatActivity) getContext();
                ReaderComponents.getInstance().getFontConfig().openBook(activity, qdBookId);
                PreferenceUtils.setInt(activity, "BUY_TIP_RED_DOT", 1);
                tipDotsView.setVisibility(GONE);
            }
        } else if (id == ViewIds.layoutBatchSubscription) {
            try {
                BusHolder.getBus().post(new IntParam(201));
            } catch (Exception e) {
                Logger.exception(e);
            }
            String chapterId = String.valueOf(pageItem != null ? pageItem.getChapterId() : -1L);
            // Batch clicks use their own label: B1 for plan B with the paragraph tip, B2 for plan
            // B with danmaku, and B3 otherwise.
            String abTest = QDAppConfigHelper.isReadBuyPagePlanB() && QDAppConfigHelper.isBuyPageShowParaTip() ? "B1"
                    : QDAppConfigHelper.isReadBuyPagePlanB() && QDAppConfigHelper.isBuyPageShowHotDanmaku() ? "B2" : "B3";
            AutoTracker.trackClick(new AutoTrackerItem.Builder()
                    .setPn("QDReaderActivity")
                    .setPdt("1")
                    .setPdid(String.valueOf(qdBookId))
                    .setBtn("layoutBatch")
                    .setChapid(chapterId)
                    .setAbtest(abTest)
                    .setSpdt("15")
                    .setEx1(vipPriceItem != null ? String.valueOf(vipPriceItem.getChapterType()) : "0")
                    .setSpdid(vipPriceItem != null ? String.valueOf(vipPriceItem.getActionType()) : "0")
                    .buildClick());
        }
        AppClickTracker.trackView(v);
    }

    /**
     * Only stores the page and updates the header. The panel itself changes on the next refresh.
     */
    @Override
    public void setPageItem(QDRichPageItem pageItem) {
        this.pageItem = pageItem;
        if (bookNameView != null) {
            bookNameView.setPageItem(pageItem);
        }
    }

    /**
     * The chapter content is expected to be the price JSON. If parsing fails, the error is logged
     * and the previous chapterJson is kept.
     */
    @Override
    public void setChapterContent(QDSpannableStringBuilder builder) {
        if (builder != null) {
            try {
                chapterJson = new JSONObject(builder.toString());
            } catch (JSONException e) {
                Logger.exception(e);
            }
        }
    }

    @Override
    public void setBatterPercent(float batterPercent) {
        if (progressView != null) {
            progressView.setBatteryPercent(batterPercent);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BusHolder.getBus().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BusHolder.getBus().unregister(this);
    }

    /**
     * Prefers the cached page list for the current chapter over the one passed in, then scans from
     * the end for the last buy page. For example, 5 pages with the buy page at index 4 give
     * buyPageStart 5. With no buy page the loop ends at -1 and buyPageStart becomes 0. Nothing
     * changes when there is no page item or the list is empty.
     */
    @Override
    public void setPageItems(Vector<QDRichPageItem> pageItems) {
        if (this.pageItem != null) {
            QDRichPageCacheItem cacheItem = QDRichPageCache.getInstance().getCacheItem(this.pageItem.getChapterId(), qdBookId);
            if (cacheItem != null && cacheItem.getPageItems() != null) {
                this.pageItems = cacheItem.getPageItems();
            } else {
                this.pageItems = pageItems;
            }

            if (this.pageItems != null && this.pageItems.size() > 0) {
                // scan from the end for the last buy page; its index + 1 is stored
                int i;
                for (i = this.pageItems.size() - 1; i >= 0; i--) {
                    if (i < this.pageItems.size()) {
                        try {
                            if (this.pageItems.get(i).getPageType() == QDRichPageType.PAGE_TYPE_BUY) {
                                break;
                            }
                        } catch (Exception e) {
                            Logger.exception(e);
                            break;
                        }
                    }
                }
                this.buyPageStart = i + 1;
            }
        }

    }

    /**
     * Gson target for the purchase response. Gson uses the no-argument constructor, so a response
     * without "Data" still yields a BuyData whose balance info is non-null.
     */
    public static class BuyResponse {
        @SerializedName("Data")
        private BuyData data;

        public BuyResponse() {
            this.data = new BuyData();
        }

        public BuyData getData() {
            return data;
        }

        public void setResult(int result) {

        }

        /**
         * Holds the balance after purchase, the single-chapter coupon offer and an optional
         * upgrade tag. The upgrade tag is shown as text when the success dialog is turned off.
         */
        public static class BuyData {

            @SerializedName("BalanceInfo")
            private BalanceInfo balanceInfo;

            @SerializedName("BuyOneCouponInfo")
            private CouponInfo buyOneCoupon;

            @SerializedName("UpgradeMessage")
            private UserTag upgradeMessage;

            public BuyData() {
                this.balanceInfo = new BalanceInfo();
                new ArrayList<>();
            }

            public BalanceInfo getBalanceInfo() {
                return balanceInfo;
            }

            public CouponInfo getCouponInfo() {
                return buyOneCoupon;
            }

            public UserTag getUpgradeMessage() {
                return upgradeMessage;
            }

            /**
             * Passed whole to the two-button success dialog for single-chapter purchases. This
             * class reads none of its fields itself.
             */
            public static class CouponInfo {
                @SerializedName("HasCoupon")
                private int hasCoupon;
                @SerializedName("Title")
                private String title;
                @SerializedName("SubTitle")
                private String subTitle;

                @SerializedName("DiscountType")
                private int discountType;
                @SerializedName("NotifyContent")
                private String notifyContent;
                @SerializedName("AuthorName")
                private String authorName;
                @SerializedName("AuthorHeadImg")
                private String authorHeadImg;
                @SerializedName("AuthorWord")
                private String authorWord;
                @SerializedName("HasAuthorInfo")
                private int hasAuthorInfo;
                @SerializedName("Amount")
                private String amount;
                @SerializedName("AmountType")
                private int amountType;
                @SerializedName("EventTrack")
                private String eventTrack;

                public int getHasCoupon() {
                    return hasCoupon;
                }

                public String getTitle() {
                    return title;
                }

                public String getSubTitle() {
                    return subTitle;
                }

                public int getDiscountType() {
                    return discountType;
                }

                public String getNotifyContent() {
                    return notifyContent;
                }

                public String getAuthorName() {
                    return authorName;
                }

                public String getAuthorHeadImg() {
                    return authorHeadImg;
                }

                public String getAuthorWord() {
                    return authorWord;
                }

                public int getHasAuthorInfo() {
                    return hasAuthorInfo;
                }

                public String getAmount() {
                    return amount;
                }

                public int getAmountType() {
                    return amountType;
                }

                public String getEventTrack() {
                    return eventTrack;
                }
            }

            /**
             * Balance figures shown in the success dialogs. The author icon is read through the
             * field directly by showSubscribeSuccessDialog.
             */
            public static class BalanceInfo {
                @SerializedName("Balance")
                private int balance;
                @SerializedName("FreeBalance")
                private int freeBalance;
                @SerializedName("WordBalance")
                private long wordBalance;
                @SerializedName("AuthorIcon")
                private String authorIcon;

                public int getBalance() {
                    return balance;
                }

                public int getFreeBalance() {
                    return freeBalance;
                }

                public long getWordBalance() {
                    return wordBalance;
                }

                public String getAuthorIcon() {
                    return authorIcon;
                }
            }
        }
    }
}
