/*
 * Shows a batch purchase panel for the chapters of one audio book, lets the user pick a preset
 * selection, pays for it and then downloads the chosen chapters one after another. The constructor
 * loads the chapter list through ChapterListLoader, loadChapterList then fetches buy info
 * (balance, prices, whole-book sale) from ReadingApi, and updateOrderPanel builds the four
 * BatchOrderItem presets, picks a default and redraws. Buying runs through buySelectedChapters and
 * startBuy; downloading runs through setDownloadQueue, downloadChapter and the
 * AudioDownloadManager callbacks, which all end in onDownloadFinished. Results from callbacks
 * reach the views as numbered messages on uiHandler, handled in handleMessage. A receiver
 * registered in the constructor and unregistered in cancelToastCallbacks resets the state when a
 * cancel-all broadcast arrives.
 */
package com.jaltelio.QDReader.ui.dialog.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.LongSparseArray;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.audiobook.core.AudioFocusHelper.AudioDownloadManager;
import com.jaltelio.QDReader.audiobook.download.DownloadRequest;
import com.jaltelio.QDReader.audiobook.util.FileUtils2;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bll.helper.ChannelHelper;
import com.jaltelio.QDReader.bll.helper.ChapterListLoader;
import com.jaltelio.QDReader.component.api.ReadingApi;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StorageUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.customerview.SmallDotsView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.bookorder.BatchOrderItem;
import com.jaltelio.QDReader.ui.activity.AudioBuyActivity;
import com.jaltelio.QDReader.ui.view.RechargeBarView;
import com.jaltelio.QDReader.util.BuyTipUtil;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import app.skin.SkinManager2;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes many fields it does not declare, such as balance, totalPrice, minPriceLimit,
 * the four order items, uiHandler and most views, so their meaning here comes from how the methods
 * below use them. The dialog is its own Handler.Callback and the listener of its own download
 * manager.
 */
public class BatchOrderDialog2 extends RechargeDialogBase implements Handler.Callback, AudioDownloadManager.DownloadCallback {
    private RelativeLayout orderedLayout;
    private TextView buyTipView;
    private SmallDotsView buyTipDots;
    private RelativeLayout allFreeChapterLayout;
    private TextView allFreeChapterTipView;
    private SmallDotsView allFreeChapterTipDots;
    private OrderListener listener;
    private TextView startChapterHelpView;
    private TextView discountFeeView;
    private View orderedDividerSpace;
    /**
     * Chapters parsed from the "ChapterList" array of the buy info; cleared on each parsed
     * response and handed to markNeedBuy together with chapters.
     */
    private ArrayList<ChapterItem> fetchedChapters = new ArrayList<>();
    /**
     * Ids chosen by selectChaptersByType; buySelectedChapters buys exactly the chapters whose ids
     * are here, and onDownloadFinished removes each id as its download ends.
     */
    private ArrayList<Long> selectedChapterIds = new ArrayList<>();
    /**
     * Chapters of the current buy run still waiting; startBuy fills it, a failed payment removes
     * the chapters that needed paying, and onDownloadFinished removes each finished one, so an
     * empty list after a success means the run is complete.
     */
    private ArrayList<ChapterItem> pendingChapters = new ArrayList<>();
    /**
     * Full chapter list in loader order; each position matches the value stored for that chapter
     * in chapterIndexMap, and both are rebuilt together.
     */
    private ArrayList<ChapterItem> chapters = new ArrayList<>();
    /**
     * ChapterId to position in chapters, used for O(log n) lookups of the first VIP chapter, the
     * start chapter and the first chapter to buy.
     */
    private LongSparseArray<Integer> chapterIndexMap = new LongSparseArray<>();
    private ChapterListLoader chapterHelper;
    /**
     * Chapter the dialog was opened for; batch presets start here when it is a VIP chapter, and it
     * is passed on to AudioBuyActivity and to onOrdered.
     */
    private long startChapterId;
    private long bookId;
    /**
     * Owned by this dialog; its callbacks arrive in onDownloadSucceeded and onDownloadFailed for
     * every download, so those filter by book id.
     */
    private AudioDownloadManager downloadManager;

    /**
     * onDownLoadChanged receives a chapter id after each finished download and 0 when the state is
     * reset by message 5; onOrdered receives startChapterId after a payment or a free download run
     * starts.
     */
    public interface OrderListener {
        void onDownLoadChanged(long chapterId);

        void onOrdered(long chapterId);
    }

    /**
     * On the cancel-all action the selection is dropped, the action bar is reset through message 5
     * and the chapters are reloaded, so flags such as isDownLoad are read again instead of being
     * left from the cancelled run.
     */
    private BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppMethodBeat.i(24426);
            String str = intent.getAction();
            if (str != null && str.equals("ACTION_CANCEL_ALL_DOWNLOADN")) {
                selectedChapterIds.clear();
                uiHandler.sendEmptyMessage(5);
                BatchOrderDialog2.this.init();
            }
            AppMethodBeat.o(24426);
        }
    };

    /**
     * Bound once; orderedClickListener is shared by the ordered, balance and discount layouts, and
     * onOrderTypeClick tells them apart by view id.
     */
    private View.OnClickListener orderedClickListener = this::onOrderTypeClick;
    private View.OnClickListener moreClickListener = this::onMoreClick;
    /**
     * Chapters of the current download run in order; playNextChapter looks up the chapter that
     * just finished here to start the one after it.
     */
    private ArrayList<ChapterItem> downloadQueue = new ArrayList<>();
    /**
     * Becomes true after the first successful buy info load; until then isRestAllBought and
     * isRestDownloadedOrBought return false and the batch options show " -- " instead of prices.
     */
    private boolean hasLoadedBook;
    /**
     * 1 when the server sells the book whole ("WholeSale" in the buy info), else 0; with 1 only
     * the whole book can be bought, for wholeBookPrice ("TotalPrice"), as the audio buy view reads
     * the same response.
     */
    private int buyType;
    /**
     * Charged instead of the summed chapter prices when buyType is 1 and every chapter of the book
     * is selected.
     */
    private int wholeBookPrice;

    /**
     * uiHandler is created first because ChapterListLoader is given it. The chapter load starts
     * here and completes asynchronously, and the receiver registered on mContext stays until
     * cancelToastCallbacks unregisters it.
     */
    public BatchOrderDialog2(Context context, long bookId, long startChapterId) {
        super(context);
        AppMethodBeat.i(24494);
        uiHandler = new ActivityHandler(this);
        chapterHelper = new ChapterListLoader(uiHandler);
        this.startChapterId = startChapterId;
        this.bookId = bookId;
        loadChapters(true);
        downloadManager = new AudioDownloadManager(mContext);
        downloadManager.setListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_CANCEL_ALL_DOWNLOADN");
        mContext.registerReceiver(cancelReceiver, intentFilter);
        AppMethodBeat.o(24494);
    }

    /**
     * On success, rebuilds chapters and chapterIndexMap, sets userId to the ChapterId of the first
     * chapter with IsVip 1 and isLoading to whether any chapter is VIP, then calls loadChapterList
     * for prices; on error queues a toast through message 1. The autoLoad argument is not read.
     */
    private void loadChapters(final boolean autoLoad) {
        AppMethodBeat.i(24607);
        chapterHelper.loadBookWithContext(mContext, bookId, true, new ChapterListLoader.ChapterListCallback() {
            @Override
            public void onSuccess(List<ChapterItem> list) {
                AppMethodBeat.i(24388);
                chapters.clear();
                chapterIndexMap.clear();
                // Reset before the scan so a list without VIP chapters leaves userId and chapterId
                // at -1 and isLoading false. Example: chapters [free 10, free 11, VIP 30, VIP 31]
                // give userId 30 and isLoading true.
                userId = -1L;
                chapterId = -1L;
                isLoading = false;
                for (int i = 0; i < list.size(); i++) {
                    ChapterItem chapterItem = list.get(i);
                    if (userId == -1L && chapterItem.IsVip == 1) {
                        userId = chapterItem.ChapterId;
                    }
                    if (chapterItem.IsVip == 1) {
                        isLoading = true;
                    }
                    chapters.add(chapterItem);
                    chapterIndexMap.put(chapterItem.ChapterId, i);
                }
                // Chained here so prices are always fetched against the freshly rebuilt list.
                loadChapterList();
                AppMethodBeat.o(24388);
            }

            @Override
            public void onError() {
                AppMethodBeat.i(24399);
                // Message 1 appends the text to the toast queue in handleMessage.
                Message obtain = Message.obtain();
                obtain.what = 1;
                obtain.obj = BatchOrderDialog2.this.getStringRes(R.string.ay8);
                uiHandler.sendMessage(obtain);
                AppMethodBeat.o(24399);
            }
        });
        AppMethodBeat.o(24607);
    }

    /**
     * Only retargets the dialog; nothing is reloaded, so init must follow for the new book's
     * chapters to appear. isCharging is cleared only when the book changes, so the same book keeps
     * the state of a running download.
     */
    public void resetBookAndChapter(long bookId, long chapterId) {
        if (this.bookId != bookId) {
            isCharging = false;
        }
        this.bookId = bookId;
        startChapterId = chapterId;
    }

    @Override
    protected View getView() {
        AppMethodBeat.i(24570);
        initViews();
        bindListeners();
        showLoadingState();
        View view = mView;
        AppMethodBeat.o(24570);
        return view;
    }

    /**
     * The ordered, balance and discount layouts share one listener, the "more" layout opens the
     * full buy screen, and the hint text reloads on tap.
     */
    private void bindListeners() {
        AppMethodBeat.i(24566);
        hintText.setOnClickListener(this::onRetryClick);
        orderedLayout.setOnClickListener(orderedClickListener);
        balanceLayout.setOnClickListener(orderedClickListener);
        discountLayout.setOnClickListener(orderedClickListener);
        activityLayout.setOnClickListener(moreClickListener);
        rechargeBar.setActionListener(this::onActionClick);
        rechargeBar.setOnlyBuyListener(this::onOnlyBuyClick);
        quickChargeView.setQuickChargeListener(this::onQuickChargeClick);
        quickChargeView.setOtherChargeListener(this::onOtherChargeClick);
        allFreeChapterTipView.setOnClickListener(this::onBuyTipClick);
        buyTipView.setOnClickListener(this::onTipClick);
        AppMethodBeat.o(24566);
    }

    public void setOrderListener(OrderListener orderListener) {
        listener = orderListener;
    }

    /**
     * Mirrors minPriceLimit into the selected state of the option layouts: 0 and 1 both select the
     * ordered layout, 5 the balance layout and 20 the discount layout; any other value leaves the
     * states unchanged.
     */
    private void setType() {
        AppMethodBeat.i(24948);
        switch (minPriceLimit) {
            case 0:
                balanceLayout.setSelected(false);
                orderedLayout.setSelected(true);
                discountLayout.setSelected(false);
                break;
            case 1:
                balanceLayout.setSelected(false);
                orderedLayout.setSelected(true);
                discountLayout.setSelected(false);
                break;
            case 5:
                balanceLayout.setSelected(true);
                orderedLayout.setSelected(false);
                discountLayout.setSelected(false);
                break;
            case 20:
                balanceLayout.setSelected(false);
                orderedLayout.setSelected(false);
                discountLayout.setSelected(true);
                break;
        }
        AppMethodBeat.o(24948);
    }

    /**
     * Restarts the full load chain, chapters first and then buy info.
     */
    private void onRetryClick(View view) {
        AppMethodBeat.i(25523);
        loadChapters(true);
        AppClickTracker.trackViewClick(view);
        AppMethodBeat.o(25523);
    }

    /**
     * The action text itself decides the path: updateActionButton sets the aci text only for a
     * logged-out user on a batch preset, so that text means login. Otherwise buying passes true so
     * the bought chapters are downloaded afterwards.
     */
    private void onActionClick(View view) {
        AppMethodBeat.i(25513);
        if (rechargeBar.getActionText().equals(mContext.getString(R.string.aci))) {
            startLoginActivity();
        } else {
            buySelectedChapters(true);
        }
        AppClickTracker.trackViewClick(view);
        AppMethodBeat.o(25513);
    }

    /**
     * Passes false, so a successful payment shows a toast and reloads through init instead of
     * downloading.
     */
    private void onOnlyBuyClick(View view) {
        AppMethodBeat.i(25496);
        if (!isOperationAllowed()) {
            AppClickTracker.trackViewClick(view);
            AppMethodBeat.o(25496);
            return;
        }
        buySelectedChapters(false);
        AppClickTracker.trackViewClick(view);
        AppMethodBeat.o(25496);
    }

    @Override
    protected void showLoadingState() {
        AppMethodBeat.i(24504);
        super.showLoadingState();
        contentLayout.setVisibility(View.INVISIBLE);
        orderedLayout.setVisibility(View.INVISIBLE);
        payInfoContainer.setVisibility(View.INVISIBLE);
        rechargeBar.setTvOnlyBuyEnable(false);
        rechargeBar.setActionEnable(false);
        rechargeBar.setProgressBarStatus(false);
        rechargeBar.setViewType(1);
        quickChargeView.setViewType(1);
        setRechargeBarVisible(true);
        AppMethodBeat.o(24504);
    }

    /**
     * Views are looked up into fields shared with the base class; bindViews and setPageName run
     * after all lookups here are done.
     */
    protected void initViews() {
        AppMethodBeat.i(24550);
        mView = mInflater.inflate(R.layout.audio_batch_order_pop_layout, null);
        orderedDividerSpace = mView.findViewById(R.id.selection_type_Ordered_divider_space);
        orderedLayout = (RelativeLayout) mView.findViewById(R.id.selection_type_Ordered);
        payInfoContainer = (LinearLayout) mView.findViewById(R.id.batch_order_selections_layout);
        orderedDividerSpace = mView.findViewById(R.id.selection_type_Ordered_divider_space);
        contentLayout = (LinearLayout) mView.findViewById(R.id.selectable_selection_layout);
        balanceLayout = (RelativeLayout) mView.findViewById(R.id.selection_type_Twenty);
        discountLayout = (RelativeLayout) mView.findViewById(R.id.selection_type_Hundred);
        activityLayout = (RelativeLayout) mView.findViewById(R.id.selection_type_More);
        priceText = (TextView) mView.findViewById(R.id.start_chapter_tip_tv);
        startChapterHelpView = (TextView) mView.findViewById(R.id.start_chapter_tip_help_tv);
        originPriceText = (TextView) mView.findViewById(R.id.selection_Ordered_tip_tv);
        statusText = (TextView) mView.findViewById(R.id.selection_Twenty_fee_tv);
        balanceText = (TextView) mView.findViewById(R.id.selection_Twenty_tip_tv);
        totalText = (TextView) mView.findViewById(R.id.selection_Hundred_fee_tv);
        couponText = (TextView) mView.findViewById(R.id.selection_Hundred_tip_tv);
        discountFeeView = (TextView) mView.findViewById(R.id.selection_Hundred_fee_tv_discount);
        remainText = (TextView) mView.findViewById(R.id.selection_more_tip_tv);
        rechargeBar = (RechargeBarView) mView.findViewById(R.id.order_action_layout);
        loadingLayout = (LinearLayout) mView.findViewById(R.id.batch_order_loading_layout);
        hintText = (TextView) mView.findViewById(R.id.batch_order_loading_fail_tv);
        buyTipView = (TextView) mView.findViewById(R.id.tvBuyTip);
        buyTipDots = (SmallDotsView) mView.findViewById(R.id.buyTipDotsView);
        allFreeChapterLayout = (RelativeLayout) mView.findViewById(R.id.buyTipAllFreeChapter);
        allFreeChapterTipView = (TextView) mView.findViewById(R.id.tvBuyTipAllFreeChapter);
        allFreeChapterTipDots = (SmallDotsView) mView.findViewById(R.id.buyTipDotsViewAllFreeChapter);
        bindViews();
        quickChargeView.setPageName("quick_charge_audio");
        AppMethodBeat.o(24550);
    }

    /**
     * Maps the clicked view to a preset and copies that preset's price into totalPrice. The
     * ordered layout picks preset 0 or 1 from pendingToastCount, which updateActionTip sets;
     * unknown ids fall back to preset 0. Example: clicking the Twenty layout when
     * thirdOrderItem.totalPrice is 250 gives totalPrice 250 and minPriceLimit 5, then the chapters
     * are reselected and the panel redrawn.
     */
    private void onOrderTypeClick(View view) {
        AppMethodBeat.i(25445);
        if (!isOperationAllowed()) {
            AppClickTracker.trackViewClick(view);
            AppMethodBeat.o(25445);
            return;
        }
        int intValue = view.getId();
        if (intValue == R.id.selection_type_Hundred) {
            totalPrice = fourthOrderItem.totalPrice;
            minPriceLimit = 20;
        } else if (intValue == R.id.selection_type_Ordered) {
            // pendingToastCount 0 means the free-only preset and 1 the free-or-owned preset; any
            // other value keeps the previous preset and price.
            if (pendingToastCount == 0) {
                totalPrice = firstOrderItem.totalPrice;
                minPriceLimit = 0;
            } else if (pendingToastCount == 1) {
                totalPrice = secondOrderItem.totalPrice;
                minPriceLimit = 1;
            }
        } else if (intValue == R.id.selection_type_Twenty) {
            totalPrice = thirdOrderItem.totalPrice;
            minPriceLimit = 5;
        } else {
            totalPrice = firstOrderItem.totalPrice;
            minPriceLimit = 0;
        }
        selectChaptersByType(minPriceLimit);
        refreshUI();
        AppClickTracker.trackViewClick(view);
        AppMethodBeat.o(25445);
    }

    /**
     * A logged-in user goes to AudioBuyActivity with the book and start chapter, request code 120,
     * which is only started when mContext is an Activity; the dialog is dismissed either way. A
     * logged-out user is sent to login.
     */
    private void onMoreClick(View view) {
        AppMethodBeat.i(25407);
        if (view.getId() == R.id.selection_type_More) {
            if (!isOperationAllowed()) {
                AppClickTracker.trackViewClick(view);
                AppMethodBeat.o(25407);
                return;
            }
            if (isUserLoggedIn()) {
                Intent intent = new Intent();
                intent.setClass(mContext, AudioBuyActivity.class);
                intent.putExtra("QDBookId", bookId);
                intent.putExtra("ChapterId", startChapterId);
                Context context = mContext;
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 120);
                }
                dismiss();
            } else {
                startLoginActivity();
            }
        }
        AppClickTracker.trackViewClick(view);
        AppMethodBeat.o(25407);
    }

    /**
     * The explanation needs an RxAppCompatActivity context; storing BUY_TIP_RED_DOT as 1 makes
     * refreshUI hide the dots from then on.
     */
    private void onTipClick(View view) {
        AppMethodBeat.i(25457);
        Context context = mContext;
        if (context instanceof RxAppCompatActivity) {
            BuyTipUtil.showSubscribeExplain((RxAppCompatActivity) context, bookId, 2);
            PreferenceUtils.setInt(mContext, "BUY_TIP_RED_DOT", 1);
            buyTipDots.setVisibility(View.GONE);
        }
        AppClickTracker.trackViewClick(view);
        AppMethodBeat.o(25457);
    }

    /**
     * Same as onTipClick for the all-free layout, and also hides the dot of that layout right
     * away.
     */
    private void onBuyTipClick(View view) {
        AppMethodBeat.i(25472);
        Context context = mContext;
        if (context instanceof RxAppCompatActivity) {
            BuyTipUtil.showSubscribeExplain((RxAppCompatActivity) context, bookId, 2);
            PreferenceUtils.setInt(mContext, "BUY_TIP_RED_DOT", 1);
            buyTipDots.setVisibility(View.GONE);
            allFreeChapterTipDots.setVisibility(View.GONE);
        }
        AppClickTracker.trackViewClick(view);
        AppMethodBeat.o(25472);
    }

    /**
     * autoTrack true makes onRechargeFinished skip the automatic reload and retry for this
     * recharge.
     */
    private void onOtherChargeClick(View view) {
        AppMethodBeat.i(25479);
        autoTrack = true;
        onRechargeClick();
        AppClickTracker.trackViewClick(view);
        AppMethodBeat.o(25479);
    }

    /**
     * Charges only the shortfall, in units of 1/100: with totalPrice 350 and balance 120 the
     * amount is (350 - 120) / 100.0 = 2.3. autoTrack false lets onRechargeFinished reload and
     * retry the purchase afterwards.
     */
    private void onQuickChargeClick(View view) {
        AppMethodBeat.i(25488);
        autoTrack = false;
        double c = QDReChargeUtil.roundToScale((totalPrice - balance) / 100.0, 2);
        Context context = mContext;
        if (context instanceof Activity) {
            QDReChargeUtil.recharge((Activity) context, 2, c, null);
        }
        AppClickTracker.trackViewClick(view);
        AppMethodBeat.o(25488);
    }

    /**
     * z leads to a recharge and z2 to login; onErrorDialog is called with z true for error code -4
     * and z2 true for code -2.
     */
    private void onErrorDialogClick(boolean z, boolean z2, DialogInterface dialogInterface, int i) {
        AppMethodBeat.i(25369);
        if (z) {
            rechargeWithSource("BuyActivity");
        } else if (z2) {
            startLoginActivity();
        }
        AppClickTracker.trackDialogClick(dialogInterface, i);
        AppMethodBeat.o(25369);
    }

    /**
     * Fetches buy info for the book. beforeSuccess parses it into fetchedChapters, balance,
     * buyType and wholeBookPrice and hands the lists to markNeedBuy; onSuccess and onError then
     * redraw through updateOrderPanel. Also run after a quick recharge and when the mobile data
     * prompt is cancelled.
     */
    public void loadChapterList() {
        AppMethodBeat.i(24610);
        ReadingApi.clearReadingCache(mContext, bookId, new ResultCallback() {
            @Override
            public void beforeSuccess(QDHttpResp qDHttpResp) {
                AppMethodBeat.i(24350);
                super.beforeSuccess(qDHttpResp);
                JSONObject jSONObject = qDHttpResp.toJsonObject();
                if (jSONObject != null) {
                    JSONObject data = jSONObject.optJSONObject("Data");
                    if (data != null) {
                        JSONArray optJSONArray = data.optJSONArray("ChapterList");
                        // Cleared whenever Data is present, even if the array is empty, so
                        // chapters from a previous response are not reused.
                        fetchedChapters.clear();
                        if (optJSONArray != null && optJSONArray.length() > 0) {
                            int length = optJSONArray.length();
                            for (int i = 0; i < length; i++) {
                                try {
                                    fetchedChapters.add(new ChapterItem(optJSONArray.getJSONObject(i), true));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Each key is read only when present, so a response without it keeps the
                        // value from the previous load.
                        if (data.has("Balance")) {
                            balance = data.optInt("Balance");
                        }
                        if (data.has("WholeSale")) {
                            buyType = data.optInt("WholeSale", 0);
                        }
                        if (data.has("TotalPrice")) {
                            wholeBookPrice = data.optInt("TotalPrice");
                        }
                    }
                    // Both lists are passed before onSuccess runs, so whatever the loader records
                    // on chapters is in place for calculateOrderItems.
                    chapterHelper.markNeedBuy(bookId, fetchedChapters, chapters);
                }
                AppMethodBeat.o(24350);
            }

            @Override
            public void onError(QDHttpResp qDHttpResp) {
                AppMethodBeat.i(24325);
                // Cleared before updateOrderPanel so message 6, which refreshUI posts, does not
                // retry a purchase after a failed reload.
                isRechargeSupported = false;
                loadingView.setVisibility(View.GONE);
                payInfoContainer.setVisibility(View.VISIBLE);
                // A 401 response gets no toast; any other error queues its message through message
                // 1.
                if (qDHttpResp != null && qDHttpResp.getErrorCode() != 401) {
                    Message obtain = Message.obtain();
                    obtain.obj = qDHttpResp.getErrorMessage();
                    obtain.what = 1;
                    uiHandler.sendMessage(obtain);
                }
                updateOrderPanel();
                AppMethodBeat.o(24325);
            }

            @Override
            public void onSuccess(QDHttpResp qDHttpResp) {
                AppMethodBeat.i(24356);
                payInfoContainer.setVisibility(View.VISIBLE);
                // Set before updateOrderPanel so the batch options show prices on this redraw.
                hasLoadedBook = true;
                updateOrderPanel();
                AppMethodBeat.o(24356);
            }
        });
        AppMethodBeat.o(24610);
    }

    /**
     * Order matters: presets are built first, then the default preset and its price are chosen
     * from them, and the redraw reads both.
     */
    private void updateOrderPanel() {
        AppMethodBeat.i(24664);
        calculateOrderItems();
        refreshOrderPrice();
        refreshUI();
        AppMethodBeat.o(24664);
    }

    /**
     * Picks the default preset, copies its price and selects its chapters; an unknown preset value
     * uses the first item's price, which is always 0.
     */
    private void refreshOrderPrice() {
        AppMethodBeat.i(24996);
        updateOrderType();
        switch (minPriceLimit) {
            case 0:
                totalPrice = firstOrderItem.totalPrice;
                break;
            case 1:
                totalPrice = secondOrderItem.totalPrice;
                break;
            case 5:
                totalPrice = thirdOrderItem.totalPrice;
                break;
            case 20:
                totalPrice = fourthOrderItem.totalPrice;
                break;
            default:
                totalPrice = firstOrderItem.totalPrice;
                break;
        }
        selectChaptersByType(minPriceLimit);
        AppMethodBeat.o(24996);
    }

    /**
     * Chooses the default preset. No VIP chapter gives 0. If all chapters before the first VIP one
     * are downloaded, 5 or 20 is chosen when something from the first VIP chapter on still needs
     * buying and every chapter there needs buying or is downloaded, else 1. Otherwise it is 1 with
     * VIP chapters, 0 without. Example: first VIP at index 3, indices 0 to 2 downloaded, 4
     * chapters left to buy and the rest downloaded, thirdOrderItem.buyCounts is 4, so 20 is
     * chosen.
     */
    private void updateOrderType() {
        AppMethodBeat.i(25017);
        if (isPrevAllDownloaded()) {
            if (!isLoading) {
                minPriceLimit = 0;
            } else if (!isRestAllBought() && isRestDownloadedOrBought()) {
                if (thirdOrderItem.buyCounts == 5) {
                    minPriceLimit = 5;
                } else {
                    minPriceLimit = 20;
                }
            } else {
                minPriceLimit = 1;
            }
        } else if (isLoading) {
            minPriceLimit = 1;
        } else {
            minPriceLimit = 0;
        }
        AppMethodBeat.o(25017);
    }

    /**
     * Adds the book only when a record for it exists and the manager does not report it as
     * available.
     */
    private void addBookToShelf() {
        AppMethodBeat.i(25350);
        BookItem bookItem = QDBookManager.getInstance().getBookByQdId(bookId);
        if (bookItem != null && !QDBookManager.getInstance().isBookAvailable(bookId)) {
            QDBookManager.getInstance().addBookWithSyncFlag(bookItem, false, false);
        }
        AppMethodBeat.o(25350);
    }

    /**
     * Rebuilds all four presets. From the start chapter on it counts chapters and sums the Price
     * of each one that needs buying, taking snapshots for the 5 and 20 presets; over the whole
     * list it counts non-VIP chapters and chapters that are non-VIP or need no buying. orderId
     * becomes the first chapter to buy from the start. Example: from index 2, chapters to buy at
     * 2, 3, 5, 6, 7, 8 at 10 each give the 5 preset 6 chapters for 50, and the 20 preset 7
     * chapters for 60 if the list ends at index 8.
     */
    private void calculateOrderItems() {
        AppMethodBeat.i(24981);
        chapterId = getFirstVipChapterId();
        orderId = -1L;
        (firstOrderItem = new BatchOrderItem()).type = 0;
        (secondOrderItem = new BatchOrderItem()).type = 1;
        (thirdOrderItem = new BatchOrderItem()).type = 5;
        (fourthOrderItem = new BatchOrderItem()).type = 20;
        int buyCount = 0;
        int countedChapters = 0;
        int price = 0;
        int freeCount = 0;
        int freeOrBoughtCount = 0;
        boolean started = false;
        boolean foundFirstToBuy = false;
        for (int i = 0; i < chapters.size(); i++) {
            ChapterItem chapterItem = chapters.get(i);
            long id = chapterItem.ChapterId;
            // When chapterId is -1 or not in the list, started never turns true: every batch count
            // stays 0 and orderId stays -1.
            if (id == chapterId) {
                started = true;
            }
            int isVip = chapterItem.IsVip;
            if (isVip != 1) {
                freeCount++;
            }
            if (isVip != 1 || !chapterItem.needBuy) {
                freeOrBoughtCount++;
            }
            if (started) {
                countedChapters++;
                if (chapterItem.needBuy) {
                    price += chapterItem.Price;
                    if (orderId == -1L && !foundFirstToBuy) {
                        orderId = id;
                        foundFirstToBuy = true;
                    }
                    buyCount++;
                }
            }
            // buyCount stays 5 across the owned chapters that follow, so the snapshot is rewritten
            // and its totalCounts keeps growing until the next chapter to buy.
            if (buyCount == 5) {
                thirdOrderItem.buyCounts = buyCount;
                thirdOrderItem.totalCounts = countedChapters;
                thirdOrderItem.totalPrice = price;
            }
            if (buyCount == 20) {
                fourthOrderItem.buyCounts = buyCount;
                fourthOrderItem.totalCounts = countedChapters;
                fourthOrderItem.totalPrice = price;
            }
        }
        // Fewer chapters to buy than the batch size: the batch covers everything that is left
        if (buyCount < 5) {
            thirdOrderItem.buyCounts = buyCount;
            thirdOrderItem.totalCounts = countedChapters;
            thirdOrderItem.totalPrice = price;
            fourthOrderItem.buyCounts = buyCount;
            fourthOrderItem.totalCounts = countedChapters;
            fourthOrderItem.totalPrice = price;
        } else if (buyCount < 20) {
            fourthOrderItem.buyCounts = buyCount;
            fourthOrderItem.totalCounts = countedChapters;
            fourthOrderItem.totalPrice = price;
        }
        // The free presets never cost anything; only their chapter counts are kept.
        secondOrderItem.totalCounts = freeOrBoughtCount;
        secondOrderItem.totalPrice = 0;
        firstOrderItem.totalCounts = freeCount;
        firstOrderItem.totalPrice = 0;
        AppMethodBeat.o(24981);
    }

    /**
     * With VIP chapters, shows the batch options, otherwise only the all-free layout. The start
     * label uses the chapter at chapterId, replaced by the first chapter to buy (orderId) when
     * known, and is cut to 20 characters plus "...": a 26 character label keeps its first 20.
     */
    private void updateBatchPanel() {
        AppMethodBeat.i(24840);
        if (isLoading) {
            contentLayout.setVisibility(View.VISIBLE);
            allFreeChapterLayout.setVisibility(View.GONE);
            String str = mContext.getString(R.string.r5);
            if (chapterId >= 0) {
                Integer num = chapterIndexMap.get(chapterId);
                if (!(num == null || num.intValue() < 0 || num.intValue() >= chapters.size())) {
                    ChapterItem chapterItem = chapters.get(chapterIndexMap.get(chapterId).intValue());
                    if (chapterItem != null) {
                        str = String.format(getStringRes(R.string.m_), new Object[]{Integer.valueOf(chapterItem.ChapterIndex), chapterItem.ChapterName});
                    }
                }
            }
            if (orderId > 0) {
                Integer num2 = chapterIndexMap.get(orderId);
                if (!(num2 == null || num2.intValue() < 0 || num2.intValue() >= chapters.size())) {
                    ChapterItem chapterItem2 = chapters.get(chapterIndexMap.get(orderId).intValue());
                    if (chapterItem2 != null) {
                        str = String.format(getStringRes(R.string.m_), new Object[]{Integer.valueOf(chapterItem2.ChapterIndex), chapterItem2.ChapterName});
                    }
                }
            }
            if (str.length() > 20) {
                str = str.substring(0, 20) + "...";
            }
            priceText.setText(mContext.getString(R.string.qu, new Object[]{str}));
            // When nothing from the first VIP chapter on needs buying, the help text changes and
            // the start label is hidden.
            if (isRestAllBought()) {
                startChapterHelpView.setText(mContext.getString(R.string.qo));
                priceText.setVisibility(View.GONE);
            }
            // The 5 option shows its price only for a full batch of 5 after loading; before
            // loading it shows " -- "; after loading with fewer than 5 to buy it is disabled with
            // empty text.
            if (thirdOrderItem.type == 5 && thirdOrderItem.buyCounts == 5 && thirdOrderItem.totalPrice >= 0 && hasLoadedBook) {
                balanceLayout.setEnabled(true);
                balanceText.setEnabled(true);
                statusText.setText(String.format(mContext.getString(R.string.pd), new Object[]{String.valueOf(thirdOrderItem.totalPrice)}));
            } else if (thirdOrderItem.type != 5 || !hasLoadedBook) {
                balanceLayout.setEnabled(true);
                balanceText.setEnabled(true);
                statusText.setText(String.format(mContext.getString(R.string.pd), new Object[]{" -- "}));
            } else {
                balanceLayout.setEnabled(false);
                balanceText.setEnabled(false);
                statusText.setText("");
            }
            totalText.setVisibility(View.VISIBLE);
            discountFeeView.setVisibility(View.INVISIBLE);
            // The 20 option shows its price for a full batch of 20; with fewer left it is disabled
            // if nothing needs buying, else labelled with the remaining count and price; before
            // loading it shows " -- ".
            if (fourthOrderItem.type == 20 && fourthOrderItem.buyCounts == 20 && fourthOrderItem.totalPrice >= 0 && hasLoadedBook) {
                couponText.setText(getStringRes(R.string.m0));
                totalText.setText(String.format(mContext.getString(R.string.pd), new Object[]{String.valueOf(fourthOrderItem.totalPrice)}));
                couponText.setEnabled(true);
                discountLayout.setEnabled(true);
            } else if (fourthOrderItem.type == 20 && fourthOrderItem.totalPrice >= 0 && hasLoadedBook) {
                if (isAllPurchased()) {
                    couponText.setText(getStringRes(R.string.m0));
                    totalText.setText("");
                    couponText.setEnabled(false);
                    discountLayout.setEnabled(false);
                } else {
                    couponText.setText(getStringRes(R.string.qz));
                    totalText.setText(String.format(mContext.getString(R.string.na), new Object[]{String.valueOf(fourthOrderItem.buyCounts), String.valueOf(fourthOrderItem.totalPrice)}));
                }
            } else {
                totalText.setText(String.format(mContext.getString(R.string.pd), new Object[]{" -- "}));
                couponText.setEnabled(true);
                discountLayout.setEnabled(true);
            }
            remainText.setText(mContext.getString(R.string.qk));
        } else {
            contentLayout.setVisibility(View.GONE);
            allFreeChapterLayout.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(24840);
    }

    /**
     * Sets the first option's text, which free preset the ordered layout stands for
     * (pendingToastCount 0 for free-only, 1 for free-or-owned) and whether that layout and its
     * divider are visible. Logged-out users always get 0; with VIP chapters and all earlier
     * chapters downloaded, the layout is hidden when the rest is only buyable or downloaded but
     * not all bought.
     */
    private void updateActionTip() {
        AppMethodBeat.i(24862);
        if (isPrevAllDownloaded()) {
            if (isLoading) {
                if (!isUserLoggedIn()) {
                    pendingToastCount = 0;
                    originPriceText.setText(getStringRes(R.string.pp));
                    orderedLayout.setVisibility(View.GONE);
                    orderedDividerSpace.setVisibility(View.GONE);
                } else if (isRestDownloadedOrBought() && !isRestAllBought()) {
                    pendingToastCount = 1;
                    originPriceText.setText(getStringRes(R.string.ps));
                    orderedLayout.setVisibility(View.GONE);
                    orderedDividerSpace.setVisibility(View.GONE);
                } else {
                    pendingToastCount = 1;
                    originPriceText.setText(getStringRes(R.string.ps));
                    orderedLayout.setVisibility(View.VISIBLE);
                    // A distinct text when every chapter is both owned and downloaded.
                    if (isAllPurchased() && isAllDownloaded()) {
                        originPriceText.setText(getStringRes(R.string.pu));
                    }
                    orderedDividerSpace.setVisibility(View.VISIBLE);
                }
            } else {
                pendingToastCount = 0;
                originPriceText.setText(getStringRes(R.string.px));
                orderedLayout.setVisibility(View.VISIBLE);
                orderedDividerSpace.setVisibility(View.GONE);
            }
        } else if (isLoading) {
            if (!isUserLoggedIn()) {
                pendingToastCount = 0;
                originPriceText.setText(getStringRes(R.string.pp));
            } else {
                pendingToastCount = 1;
                originPriceText.setText(getStringRes(R.string.ps));
            }
            orderedDividerSpace.setVisibility(View.VISIBLE);
            orderedLayout.setVisibility(View.VISIBLE);
        } else {
            pendingToastCount = 0;
            originPriceText.setText(getStringRes(R.string.pp));
            orderedLayout.setVisibility(View.VISIBLE);
            orderedDividerSpace.setVisibility(View.GONE);
        }
        AppMethodBeat.o(24862);
    }

    /**
     * Logged in with a known balance: a balance below totalPrice shows quick charge instead of the
     * bar, e.g. balance 100 with totalPrice 150. Otherwise the bar text depends on the preset and
     * download state, and the action is disabled with a progress bar while charging, paying or
     * waiting for a recharge retry. A negative balance disables everything. Logged out, batch
     * presets show the login text that onActionClick checks.
     */
    private void updateActionButton() {
        AppMethodBeat.i(24741);
        rechargeBar.setProgressBarStatus(false);
        if (isUserLoggedIn()) {
            if (balance >= 0) {
                if (balance < totalPrice) {
                    quickChargeView.setVisibility(View.VISIBLE);
                    rechargeBar.setVisibility(View.GONE);
                } else {
                    int i = minPriceLimit;
                    if (i != 0) {
                        if (i == 1) {
                            if (isAllDownloaded()) {
                                rechargeBar.setActionText(mContext.getString(R.string.pf));
                            } else {
                                rechargeBar.setActionText(mContext.getString(R.string.pe));
                            }
                        } else {
                            rechargeBar.setActionText(getStringRes(R.string.q_));
                        }
                    } else if (!isLoading && isPrevAllDownloaded()) {
                        rechargeBar.setActionText(mContext.getString(R.string.pf));
                    } else {
                        rechargeBar.setActionText(mContext.getString(R.string.pe));
                    }
                    rechargeBar.setVisibility(View.VISIBLE);
                    quickChargeView.setVisibility(View.GONE);
                }
                // Any of the three flags means a run or a retry is in progress, so a second tap
                // cannot start another purchase.
                if (!isCharging && !hasPendingPay && !isRechargeSupported) {
                    rechargeBar.setActionEnable(true);
                } else {
                    rechargeBar.setProgressBarStatus(true);
                    rechargeBar.setActionEnable(false);
                }
            } else {
                quickChargeView.setVisibility(View.GONE);
                rechargeBar.setVisibility(View.VISIBLE);
                rechargeBar.setActionText(mContext.getString(R.string.aen));
                rechargeBar.setActionEnable(false);
                rechargeBar.setTvOnlyBuyEnable(false);
            }
        } else {
            int i = minPriceLimit;
            if (i == 0 || i == 1) {
                rechargeBar.setActionText(mContext.getString(R.string.pe));
            } else {
                rechargeBar.setActionText(mContext.getString(R.string.aci));
            }
            rechargeBar.setVisibility(View.VISIBLE);
            quickChargeView.setVisibility(View.GONE);
            rechargeBar.setActionEnable(true);
            rechargeBar.setTvOnlyBuyEnable(false);
        }
        AppMethodBeat.o(24741);
    }

    /**
     * Step order matters: updateActionTip sets pendingToastCount, which the ordered layout click
     * reads, and setType and updateActionButton read minPriceLimit and totalPrice set by
     * refreshOrderPrice or the click handler.
     */
    public void refreshUI() {
        AppMethodBeat.i(24684);
        updateTitleText();
        updateActionTip();
        updateBatchPanel();
        setType();
        updateActionButton();
        updateCapacityInfo();
        int i = PreferenceUtils.getInt(mContext, "BUY_TIP_RED_DOT", 0);
        buyTipDots.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
        allFreeChapterTipDots.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
        // Message 6 is handled after this redraw and buys only when onRechargeFinished has set
        // isRechargeSupported, completing a purchase after a quick recharge.
        uiHandler.sendEmptyMessage(6);
        // Buying without download is offered only when something costs money.
        if (totalPrice > 0) {
            rechargeBar.setTvOnlyBuyEnable(true);
        } else {
            rechargeBar.setTvOnlyBuyEnable(false);
        }
        setRechargeBarVisible(false);
        AppMethodBeat.o(24684);
    }

    /**
     * Builds the balance and price texts with colored spans at fixed offsets: 0 to length-1 and 2
     * to length-1 in the balance text, 0 to 3, 3 to length-1 and length-1 to the end in the price
     * text. The quick charge label adds the shortfall: totalPrice 500 and balance 120 show the
     * channel name with ¥ 3.8; a balance of -1 shows the name alone.
     */
    private void updateTitleText() {
        String valueOf;
        AppMethodBeat.i(24927);
        if (isUserLoggedIn() && balance >= 0) {
            valueOf = String.valueOf(balance);
        } else {
            valueOf = " -- ";
        }
        String string = mContext.getString(R.string.qy, new Object[]{valueOf});
        String str = mContext.getString(R.string.q7, new Object[]{String.valueOf(totalPrice)});
        int length = string.length() - 1;
        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(mContext, R.color.a28)), 0, length, 18);
        spannableString.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(mContext, R.color.zm)), 2, length, 18);
        length = str.length() - 1;
        SpannableString spannableString2 = new SpannableString(str);
        spannableString2.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(mContext, R.color.a2a)), 0, 3, 17);
        spannableString2.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(mContext, R.color.zm)), 3, length, 18);
        spannableString2.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(mContext, R.color.a2a)), length, str.length(), 34);
        spannableString2.setSpan(new StyleSpan(1), 0, str.length(), 18);
        quickChargeView.setDeepText(spannableString2);
        // The balance line and its explanation are shown on the quick charge view only for a
        // positive balance.
        if (balance > 0) {
            quickChargeView.setLightText(spannableString);
            quickChargeView.setExplainShow(-1);
        } else {
            quickChargeView.setLightText("");
            quickChargeView.setExplainShow(0);
        }
        rechargeBar.setDeepText(spannableString2);
        rechargeBar.setLightText(spannableString);
        quickChargeView.applyTexts();
        int i = balance;
        if (i != -1) {
            double d = (totalPrice - i) / 100.0;
            quickChargeView.setQuickChargeText(ChannelHelper.getSelectedChannelName() + " ¥ " + QDReChargeUtil.roundToScale(d, 2));
        } else {
            quickChargeView.setQuickChargeText(ChannelHelper.getSelectedChannelName());
        }
        AppMethodBeat.o(24927);
    }

    /**
     * Shown only while chapters are selected. Size is taken as megabytes and turned into bytes:
     * two chapters of 1.5 and 2.25 give 3.75 * 1024 * 1024 = 3932160 bytes, shown next to the free
     * space.
     */
    private void updateCapacityInfo() {
        AppMethodBeat.i(24731);
        View capacityInfoLayout = mView.findViewById(R.id.layoutCapacityInfo);
        if (capacityInfoLayout != null) {
            if (selectedChapterIds.size() > 0) {
                capacityInfoLayout.setVisibility(View.VISIBLE);
                long selectedBytes = 0;
                for (Long selectedId : selectedChapterIds) {
                    long longValue = selectedId;
                    // Ids without a matching chapter add nothing to the total.
                    for (ChapterItem chapterItem : chapters) {
                        if (longValue == chapterItem.ChapterId) {
                            selectedBytes += (long) (chapterItem.Size * 1024.0d * 1024.0d);
                            break;
                        }
                    }
                }
                TextView selectedCountText = (TextView) mView.findViewById(R.id.tvSelectedCountInfo);
                if (selectedCountText != null) {
                    selectedCountText.setText(mContext.getString(R.string.d13, new Object[]{Integer.valueOf(selectedChapterIds.size())}));
                }
                TextView capacityText = (TextView) mView.findViewById(R.id.tvCapacityInfo);
                if (capacityText != null) {
                    long freeBytes = com.jaltelio.QDReader.core.util.FileUtils2.getAvailableExternalBytes();
                    // It returns -1 when free space is unknown, and that is shown as 0MB.
                    if (freeBytes == -1L) {
                        capacityText.setText(mContext.getString(R.string.z2, new Object[]{FileUtils2.formatFileSize(selectedBytes), "0MB"}));
                    } else {
                        capacityText.setText(mContext.getString(R.string.z2, new Object[]{FileUtils2.formatFileSize(selectedBytes), FileUtils2.formatFileSize(freeBytes)}));
                    }
                }
            } else {
                capacityInfoLayout.setVisibility(View.GONE);
            }
        }
        AppMethodBeat.o(24731);
    }

    /**
     * Batch presets 5 and 20 select from the start chapter on until their buyCounts chapters to
     * buy are included; owned chapters in between are selected but not counted. Other presets
     * select, when logged in, every chapter with Price 0 or not needing a purchase, and when
     * logged out every non-VIP chapter. Example: limit 5, start at index 2, chapters to buy at 2,
     * 3, 5, 6, 7: indices 2 to 7 are selected, including owned index 4.
     */
    private void selectChaptersByType(int i) {
        AppMethodBeat.i(25045);
        selectedChapterIds.clear();
        chapterId = getFirstVipChapterId();
        int limit = -1;
        // A batch preset whose buyCounts is 0 leaves limit at 0 and is handled like the free
        // presets.
        if (i != 0 && i != 1) {
            if (i == 5) {
                limit = thirdOrderItem.buyCounts;
            } else if (i == 20) {
                limit = fourthOrderItem.buyCounts;
            }
        }
        int count = 0;
        boolean started = false;
        for (int i4 = 0; i4 < chapters.size(); i4++) {
            ChapterItem chapterItem = chapters.get(i4);
            if (limit > 0) {
                // Batch mode: select from the start chapter on; only chapters to buy count toward the limit
                if (chapterItem.ChapterId == chapterId) {
                    started = true;
                }
                if (count >= limit || !started) {
                    continue;
                }
                selectedChapterIds.add(Long.valueOf(chapterItem.ChapterId));
                if (!chapterItem.needBuy) {
                    continue;
                }
            } else {
                boolean selected;
                if (isUserLoggedIn()) {
                    selected = chapterItem.Price == 0 || !chapterItem.needBuy;
                } else {
                    selected = chapterItem.IsVip != 1;
                }
                if (!selected) {
                    continue;
                }
                selectedChapterIds.add(Long.valueOf(chapterItem.ChapterId));
            }
            count++;
        }
        AppMethodBeat.o(25045);
    }

    /**
     * z means download after paying. Stops with a toast when offline or when nothing is selected.
     * The cost is the sum of Price over selected chapters that need buying: 15 and 20 give 35. A
     * zero cost goes straight to startBuy in mode 3.
     */
    private void buySelectedChapters(boolean z) {
        AppMethodBeat.i(25092);
        if (isActivityFinishing()) {
            AppMethodBeat.o(25092);
            return;
        }
        Message obtain;
        if (!NetworkUtils2.isNetworkAvailable()) {
            obtain = Message.obtain();
            obtain.obj = ErrorCode.getResultMessage(-10004);
            obtain.what = 1;
            uiHandler.sendMessage(obtain);
            AppMethodBeat.o(25092);
            return;
        }
        ArrayList<ChapterItem> arrayList = new ArrayList<>();
        int i = 0;
        int i2 = 0;
        for (int i3 = 0; i3 < chapters.size(); i3++) {
            ChapterItem chapterItem = chapters.get(i3);
            if (selectedChapterIds.contains(chapterItem.ChapterId)) {
                i++;
                if (chapterItem.needBuy) {
                    i2 += chapterItem.Price;
                }
                arrayList.add(chapterItem);
            }
        }
        if (i == 0) {
            obtain = Message.obtain();
            obtain.obj = mContext.getString(R.string.bpt);
            obtain.what = 1;
            uiHandler.sendMessage(obtain);
            AppMethodBeat.o(25092);
            return;
        }
        if (i2 == 0) {
            startBuy(3, arrayList, i2, z);
            AppMethodBeat.o(25092);
            return;
        }
        // For a whole-sale book only a full selection may be bought, at wholeBookPrice in mode 1;
        // a partial one shows a notice instead.
        if (buyType == 1) {
            if (i != chapters.size()) {
                showPartialBuyDialog();
                AppMethodBeat.o(25092);
                return;
            }
            i2 = wholeBookPrice;
        }
        if (buyType == 1) {
            startBuy(1, arrayList, i2, z);
        } else {
            startBuy(3, arrayList, i2, z);
        }
        AppMethodBeat.o(25092);
    }

    /**
     * The batch dialog is dismissed before the notice appears; the notice's only button just
     * closes it.
     */
    private void showPartialBuyDialog() {
        AppMethodBeat.i(25311);
        DialogInterface.OnClickListener clickListener = (dialogInterface, which) -> {
            AppMethodBeat.i(25365);
            if (dialogInterface != null) {
                dialogInterface.dismiss();
            }
            AppClickTracker.trackDialogClick(dialogInterface, which);
            AppMethodBeat.o(25365);
        };
        dismiss();
        TipDialogHelper2.showTipDialog(mContext, getStringRes(R.string.dad), getStringRes(R.string.a4l), null, getStringRes(R.string.crz), null, clickListener);
        AppMethodBeat.o(25311);
    }

    /**
     * Resets the action bar through message 5 when the mobile data prompt is declined.
     */
    private void onCancelBuyClick(DialogInterface dialogInterface, int i) {
        AppMethodBeat.i(25379);
        uiHandler.sendEmptyMessage(5);
        dialogInterface.dismiss();
        AppClickTracker.trackDialogClick(dialogInterface, i);
        AppMethodBeat.o(25379);
    }

    /**
     * Same reset when the prompt is dismissed without a choice.
     */
    private void onCancelDismiss(DialogInterface dialogInterface) {
        AppMethodBeat.i(25373);
        uiHandler.sendEmptyMessage(5);
        dialogInterface.dismiss();
        AppMethodBeat.o(25373);
    }

    /**
     * Confirmation for a run with nothing to pay: starts the download chain and reports the order
     * through message 2.
     */
    private void onBuyConfirmed(ArrayList<ChapterItem> arrayList, DialogInterface dialogInterface, int i) {
        AppMethodBeat.i(25388);
        isCharging = true;
        setDownloadQueue(arrayList);
        QDToast.show(mContext, R.string.n1, 0);
        uiHandler.sendEmptyMessage(2);
        AppClickTracker.trackDialogClick(dialogInterface, i);
        AppMethodBeat.o(25388);
    }

    /**
     * Puts the bar in the paying state, records the run in pendingChapters and resets the finished
     * counter errorCount, with recordCount as the total used for progress. Ids of chapters that
     * need buying are joined with commas, e.g. 11 and 12 give "11,12". With any such ids, payment
     * goes through loadReadingState in the given mode; otherwise downloading starts directly,
     * after a prompt on mobile data.
     */
    private void startBuy(int i, ArrayList<ChapterItem> arrayList, int i2, boolean z) {
        AppMethodBeat.i(25176);
        Logger.e("startBuy");
        if (!NetworkUtils2.isNetworkAvailable()) {
            Message obtain = Message.obtain();
            obtain.obj = ErrorCode.getResultMessage(-10004);
            obtain.what = 1;
            uiHandler.sendMessage(obtain);
            AppMethodBeat.o(25176);
            return;
        }
        // The recharge waiting view from onRechargeFinished is hidden once buying starts.
        if (waitingView.getVisibility() == View.VISIBLE) {
            waitingView.setVisibility(View.GONE);
        }
        hasPendingPay = true;
        rechargeBar.setActionEnable(false);
        rechargeBar.setActionText(getStringRes(R.string.aet));
        rechargeBar.setProgressBarStatus(true);
        pendingChapters.clear();
        pendingChapters.addAll(arrayList);
        recordCount = arrayList.size();
        errorCount = 0;
        StringBuilder stringBuilder = new StringBuilder();
        for (ChapterItem chapterItem : arrayList) {
            if (chapterItem.needBuy) {
                stringBuilder.append(chapterItem.ChapterId);
                stringBuilder.append(",");
            }
        }
        String stringBuilder2 = stringBuilder.toString();
        if (stringBuilder2.length() > 0) {
            String substring = stringBuilder2.substring(0, stringBuilder2.length() - 1);
            ReadingApi.loadReadingState(mContext, bookId, substring, i, new ReadingApi.StringCallback() {
                @Override
                public void onError(int code, String message) {
                    AppMethodBeat.i(24517);
                    hasPendingPay = false;
                    boolean hasFreeChapter = false;
                    for (ChapterItem chapterItem : arrayList) {
                        if (!chapterItem.needBuy) {
                            hasFreeChapter = true;
                            continue;
                        }
                        pendingChapters.remove(chapterItem);
                    }
                    if (hasFreeChapter) {
                        isCharging = true;
                    } else {
                        rechargeBar.setActionEnable(true);
                        rechargeBar.setProgressBarStatus(false);
                    }
                    Message obtain = Message.obtain();
                    obtain.what = 3;
                    obtain.obj = message;
                    uiHandler.sendMessage(obtain);
                    AutoTracker.trackCol(new AutoTrackerItem.Builder().setPn("OKR_AudioBuyAnalytics").setCol("audio_buy_multiple_chapters").setPdt("1100").setPdid(String.valueOf(bookId)).setDt("1101").setDid(String.valueOf(code)).setEx1(message).buildCol());
                    if (code == -2) {
                        onErrorDialog(message, false, true);
                    } else if (code == -4) {
                        onErrorDialog(message, true, false);
                    } else if (code == -10004) {
                        Message networkMessage = Message.obtain();
                        networkMessage.what = 1;
                        networkMessage.obj = ErrorCode.getResultMessage(-10004);
                        uiHandler.sendMessage(networkMessage);
                    } else if (code == 401) {
                        startLoginActivity();
                    } else if (code == -20030) {
                        startLoginActivity();
                    }
                    AppMethodBeat.o(24517);
                }

                @Override
                public void onSuccess(String str) {
                    AppMethodBeat.i(24560);
                    uiHandler.sendEmptyMessage(2);
                    AutoTracker.trackCol(new AutoTrackerItem.Builder().setPn("OKR_AudioBuyAnalytics").setCol("audio_buy_multiple_chapters").setPdt("1100").setPdid(String.valueOf(bookId)).setDt("1101").setDid("0").buildCol());
                    addBookToShelf();
                    if (z) {
                        isCharging = true;
                        rechargeBar.setActionText(getStringRes(R.string.cty));
                        if (NetworkUtils2.isNonWifiAvailable()) {
                            double size = 0.0;
                            for (ChapterItem chapterItem : arrayList) {
                                size += chapterItem.Size;
                            }
                            // Total size in megabytes with two decimals: 3.5 and 1.25 give "4.75".
                            String sizeText = new DecimalFormat("#.00").format(size);
                            String str2 = String.format(BatchOrderDialog2.this.mContext.getResources().getString(R.string.mt), new Object[]{sizeText});
                            dismiss();
                            TipDialogHelper2.showTipDialogWithCancel(mContext, str2, "", mContext.getResources().getString(R.string.ctp), mContext.getResources().getString(R.string.btf),
                                    (dialogInterface, which) -> {
                                        AppMethodBeat.i(24580);
                                        setDownloadQueue(arrayList);
                                        AppClickTracker.trackDialogClick(dialogInterface, which);
                                        AppMethodBeat.o(24580);
                                    },
                                    (dialogInterface, which) -> {
                                        AppMethodBeat.i(24573);
                                        loadChapterList();
                                        uiHandler.sendEmptyMessage(5);
                                        dialogInterface.dismiss();
                                        AppClickTracker.trackDialogClick(dialogInterface, which);
                                        AppMethodBeat.o(24573);
                                    },
                                    dialogInterface -> {
                                        AppMethodBeat.i(24565);
                                        loadChapterList();
                                        uiHandler.sendEmptyMessage(5);
                                        dialogInterface.dismiss();
                                        AppMethodBeat.o(24565);
                                    });
                        } else {
                            setDownloadQueue(arrayList);
                            QDToast.show(mContext, R.string.m3, 0);
                        }
                    } else {
                        QDToast.show(mContext, R.string.aeg, 0);
                        rechargeBar.setProgressBarStatus(false);
                        BatchOrderDialog2.this.init();
                    }
                    // The local balance is lowered only when the result does not go below zero. A
                    // balance of 300 after a 120 purchase becomes 180, and 100 after a 100
                    // purchase becomes 0.
                    if (balance - i2 >= 0) {
                        balance -= i2;
                    }
                    AppMethodBeat.o(24560);
                }
            });
        } else if (NetworkUtils2.isNonWifiAvailable()) {
            double size = 0.0;
            for (ChapterItem chapterItem : arrayList) {
                size += chapterItem.Size;
            }
            String format = new DecimalFormat("#.00").format(size);
            String format2 = String.format(mContext.getResources().getString(R.string.mt), new Object[]{format});
            dismiss();
            TipDialogHelper2.showTipDialogWithCancel(mContext, format2, "", mContext.getResources().getString(R.string.ctp), mContext.getResources().getString(R.string.btf),
                    (dialogInterface, which) -> onBuyConfirmed(arrayList, dialogInterface, which),
                    (dialogInterface, which) -> onCancelBuyClick(dialogInterface, which),
                    dialogInterface -> onCancelDismiss(dialogInterface));
        } else {
            // On Wi-Fi the download chain starts at once and the order is reported.
            isCharging = true;
            rechargeBar.setActionText(getStringRes(R.string.cty));
            setDownloadQueue(arrayList);
            QDToast.show(mContext, R.string.n1, 0);
            uiHandler.sendEmptyMessage(2);
        }
        AppMethodBeat.o(25176);
    }

    /**
     * Skipped when the activity is finishing. This dialog is dismissed before the error tip is
     * shown, and the tip's button leads to recharge or login depending on z and z2.
     */
    public void onErrorDialog(String str, boolean z, boolean z2) {
        AppMethodBeat.i(25301);
        if (isActivityFinishing()) {
            AppMethodBeat.o(25301);
            return;
        }
        dismiss();
        TipDialogHelper2.showTipDialog(mContext, mContext.getString(R.string.chb), str, mContext.getString(R.string.bss), null,
                (dialogInterface, which) -> onErrorDialogClick(z, z2, dialogInterface, which), null);
        AppMethodBeat.o(25301);
    }

    /**
     * Applies only to quick charge recharges while showing: the reload runs after 5000 ms, and its
     * refreshUI posts message 6, which buys the selection without download and clears
     * isRechargeSupported.
     */
    public void onRechargeFinished() {
        AppMethodBeat.i(25336);
        if (!autoTrack && isShowing()) {
            isRechargeSupported = true;
            waitingView.setVisibility(View.VISIBLE);
            uiHandler.postDelayed(this::loadChapterList, 5000L);
        }
        AppMethodBeat.o(25336);
    }

    /**
     * True when no chapter needs buying, including an empty list.
     */
    private boolean isAllPurchased() {
        AppMethodBeat.i(24880);
        for (ChapterItem chapterItem : chapters) {
            if (chapterItem.needBuy) {
                AppMethodBeat.o(24880);
                return false;
            }
        }
        AppMethodBeat.o(24880);
        return true;
    }

    /**
     * True when every chapter is downloaded, including an empty list.
     */
    private boolean isAllDownloaded() {
        AppMethodBeat.i(24912);
        for (ChapterItem chapterItem : chapters) {
            if (!chapterItem.isDownLoad) {
                AppMethodBeat.o(24912);
                return false;
            }
        }
        AppMethodBeat.o(24912);
        return true;
    }

    /**
     * Checks the chapters before the first VIP chapter, with the index capped at size - 1. Without
     * VIP chapters userId is -1, the range is empty and the result is true. Example: first VIP at
     * index 4 checks indices 0 to 3.
     */
    private boolean isPrevAllDownloaded() {
        AppMethodBeat.i(24905);
        int intValue = userId >= 0 ? chapterIndexMap.get(userId).intValue() : 0;
        int size = chapters.size();
        if (intValue >= size) {
            intValue = size - 1;
        }
        for (int i = 0; i < intValue; i++) {
            if (!chapters.get(i).isDownLoad) {
                AppMethodBeat.o(24905);
                return false;
            }
        }
        AppMethodBeat.o(24905);
        return true;
    }

    /**
     * From the first VIP chapter (index 0 when none) to the end, each chapter must need buying or
     * be downloaded; false when logged out or before buy info has loaded.
     */
    private boolean isRestDownloadedOrBought() {
        AppMethodBeat.i(24874);
        if (!isUserLoggedIn() || !hasLoadedBook) {
            AppMethodBeat.o(24874);
            return false;
        }
        int intValue = userId >= 0 ? chapterIndexMap.get(userId).intValue() : 0;
        int size = chapters.size();
        while (intValue < size) {
            ChapterItem chapterItem = chapters.get(intValue);
            if (chapterItem.needBuy || chapterItem.isDownLoad) {
                intValue++;
            } else {
                AppMethodBeat.o(24874);
                return false;
            }
        }
        AppMethodBeat.o(24874);
        return true;
    }

    /**
     * From the first VIP chapter to the end, no chapter may need buying; false when logged out or
     * before buy info has loaded.
     */
    private boolean isRestAllBought() {
        AppMethodBeat.i(24893);
        if (!isUserLoggedIn() || !hasLoadedBook) {
            AppMethodBeat.o(24893);
            return false;
        }
        int intValue = userId >= 0 ? chapterIndexMap.get(userId).intValue() : 0;
        int size = chapters.size();
        for (int i = intValue; i < size; i++) {
            if (chapters.get(i).needBuy) {
                AppMethodBeat.o(24893);
                return false;
            }
        }
        AppMethodBeat.o(24893);
        return true;
    }

    public long getBookId() {
        return bookId;
    }

    @Override
    public void onDownloadSucceeded(DownloadRequest downloadRequest) {
        AppMethodBeat.i(25225);
        SongInfo song = downloadRequest.getSong();
        if (song.getBookId() == bookId) {
            playNextChapter(song);
            onDownloadFinished(song, true);
        }
        AppMethodBeat.o(25225);
    }

    /**
     * Finds the finished chapter in downloadQueue and downloads the one after it; the last chapter
     * ends the chain.
     */
    private void playNextChapter(SongInfo songInfo) {
        int i = 0;
        AppMethodBeat.i(25212);
        if (songInfo == null || downloadQueue == null) {
            AppMethodBeat.o(25212);
            return;
        }
        while (i < downloadQueue.size()) {
            if (downloadQueue.get(i).ChapterId == songInfo.getId()) {
                if (i == downloadQueue.size() - 1) {
                    AppMethodBeat.o(25212);
                    return;
                } else {
                    downloadChapter(downloadQueue.get(i + 1));
                }
            }
            i++;
        }
        AppMethodBeat.o(25212);
    }

    @Override
    public void onDownloadFailed(DownloadRequest downloadRequest) {
        AppMethodBeat.i(25289);
        SongInfo song = downloadRequest.getSong();
        String str = StoragePaths2.getAudioPath() + QDUserManager.getInstance().getUserId() + "/" + song.getBookId() + "/" + song.getId();
        File file = new File(str);
        if (file.exists()) {
            FileUtils2.deleteRecursively(file);
        }
        if (song.getBookId() == bookId) {
            canBuyBatch = false;
            onDownloadFinished(song, false);
        }
        AppMethodBeat.o(25289);
    }

    /**
     * Ends one chapter of the run. The chapter leaves pendingChapters and the selection,
     * errorCount (the finished count) goes up, and a successful chapter is marked owned and
     * downloaded. When the last one succeeds, the panel resets and reloads; a failure resets at
     * once with the count reached so far.
     */
    private void onDownloadFinished(SongInfo songInfo, boolean z) {
        AppMethodBeat.i(25273);
        int i = 0;
        while (i < pendingChapters.size()) {
            if (pendingChapters.get(i).ChapterId == songInfo.getId()) {
                pendingChapters.remove(i);
                selectedChapterIds.remove(Long.valueOf(songInfo.getId()));
                errorCount++;
            }
            i++;
        }
        Message obtain = Message.obtain();
        // Message 4 notifies the listener and updates the progress text; a successful chapter is
        // marked owned and downloaded in chapters.
        for (i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).ChapterId == songInfo.getId()) {
                obtain.what = 4;
                obtain.obj = chapters.get(i);
                uiHandler.sendMessage(obtain);
                if (z) {
                    chapters.get(i).needBuy = false;
                    chapters.get(i).isDownLoad = true;
                }
            }
        }
        // Only the final success shows the total and reloads; a failure shows the count so far and
        // resets without reloading.
        if (pendingChapters.size() == 0 && z) {
            obtain = Message.obtain();
            obtain.obj = String.format(mContext.getString(R.string.qc), new Object[]{Integer.valueOf(errorCount)});
            obtain.what = 1;
            uiHandler.sendMessage(obtain);
            uiHandler.sendEmptyMessage(5);
            init();
        } else if (!z) {
            obtain = Message.obtain();
            obtain.obj = String.format(mContext.getString(R.string.qa), new Object[]{Integer.valueOf(errorCount)});
            obtain.what = 1;
            uiHandler.sendMessage(obtain);
            uiHandler.sendEmptyMessage(5);
        }
        AppMethodBeat.o(25273);
    }

    @Override
    public void dismiss() {
        AppMethodBeat.i(25312);
        super.dismiss();
        AppMethodBeat.o(25312);
    }

    /**
     * Restarts the full chain: chapters, then buy info, then the redraw.
     */
    public void init() {
        AppMethodBeat.i(25327);
        loadChapters(true);
        AppMethodBeat.o(25327);
    }

    @Override
    public void cancelToastCallbacks() {
        AppMethodBeat.i(25357);
        try {
            mContext.unregisterReceiver(cancelReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.cancelToastCallbacks();
        AppMethodBeat.o(25357);
    }

    /**
     * Returns startChapterId when that chapter is VIP, otherwise the first VIP chapter (userId),
     * or -1 without VIP chapters. Example: a free start chapter with the first VIP chapter id 30
     * gives 30.
     */
    private long getFirstVipChapterId() {
        long j;
        AppMethodBeat.i(24964);
        if (userId == -1L) {
            j = -1L;
        } else {
            j = userId;
        }
        Integer index = chapterIndexMap.get(startChapterId);
        if (index != null && index.intValue() >= 0 && chapters.size() > 0 && index.intValue() < chapters.size()) {
            ChapterItem chapterItem = chapters.get(index);
            if (chapterItem != null && chapterItem.IsVip == 1) {
                j = chapterItem.ChapterId;
            }
        }
        AppMethodBeat.o(24964);
        return j;
    }

    /**
     * Runs on the handler's thread: 1 queues a toast, 2 reports an order, 3 shows a buy error, 4
     * reports a finished chapter and progress, 5 resets the action bar and flags, 6 retries a
     * purchase after a quick recharge.
     */
    @Override
    public boolean handleMessage(Message message) {
        AppMethodBeat.i(24602);
        String str;
        switch (message.what) {
            case 1:
                str = (String) message.obj;
                toastQueue.add(str);
                if (!isToastShowing) {
                    showNextToast();
                }
                break;
            case 2:
                hasPendingPay = false;
                if (listener != null) {
                    listener.onOrdered(startChapterId);
                }
                break;
            case 3:
                hasPendingPay = false;
                str = (String) message.obj;
                if (str != null) {
                    QDToast.show(mContext, str, 0);
                }
                break;
            case 4:
                ChapterItem chapterItem = (ChapterItem) message.obj;
                if (listener != null) {
                    listener.onDownLoadChanged(chapterItem.ChapterId);
                }
                if (isCharging) {
                    // Finished share in percent, truncated: 3 of 8 chapters give 37.
                    rechargeBar.setActionText(String.format(mContext.getString(R.string.pg), new Object[]{Integer.valueOf((int) (errorCount * 100.0F / recordCount))}));
                }
                break;
            case 5:
                if (listener != null) {
                    listener.onDownLoadChanged(0L);
                }
                hasPendingPay = false;
                isCharging = false;
                canBuyBatch = true;
                rechargeBar.setActionEnable(true);
                rechargeBar.setActionText(mContext.getString(R.string.pe));
                rechargeBar.setProgressBarStatus(false);
                break;
            case 6:
                if (isRechargeSupported) {
                    buySelectedChapters(false);
                }
                isRechargeSupported = false;
                break;
            default:
                break;
        }
        AppMethodBeat.o(24602);
        return true;
    }

    /**
     * Replaces the queue with the given list and starts its first chapter; the rest follow one by
     * one through playNextChapter.
     */
    private void setDownloadQueue(ArrayList<ChapterItem> arrayList) {
        AppMethodBeat.i(25184);
        downloadQueue.clear();
        downloadQueue = arrayList;
        downloadChapter(arrayList.get(0));
        AppMethodBeat.o(25184);
    }

    /**
     * The auto-buy setting is read as an integer, default "0", and sent with the request;
     * onMessage queues the returned address with the download manager, and onError reports the
     * count finished so far and resets through message 5.
     */
    private void downloadChapter(ChapterItem chapterItem) {
        AppMethodBeat.i(25194);
        int autoBuy = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingAudioBookAutoBuy", "0"));
        ReadingApi.e(mContext, bookId, chapterItem.ChapterId, autoBuy, new ReadingApi.BundleCallback() {
            @Override
            public void onError(int i, String str) {
                AppMethodBeat.i(24339);
                Message obtain = Message.obtain();
                obtain.obj = String.format(BatchOrderDialog2.this.mContext.getString(R.string.qa), new Object[]{Integer.valueOf(errorCount)});
                obtain.what = 1;
                uiHandler.sendMessage(obtain);
                uiHandler.sendEmptyMessage(5);
                AppMethodBeat.o(24339);
            }

            @Override
            public void onMessage(String str, int i) {
                AppMethodBeat.i(24329);
                // str is the download address. The book id is set so that onDownloadSucceeded and
                // onDownloadFailed can ignore downloads of other books.
                SongInfo songInfo = new SongInfo(str, chapterItem.ChapterId);
                songInfo.setSongName(chapterItem.ChapterName);
                songInfo.setBookId(bookId);
                downloadManager.enqueueDownload(songInfo);
                AppMethodBeat.o(24329);
            }

            @Override
            public void onBundle(Bundle bundle) {
            }
        });
        AppMethodBeat.o(25194);
    }
}
