/*
 * Runs a dialog for buying, or only downloading, a run of chapters of one book. The choices are
 * the owned chapters, the next 20 or 100 chapters that need buying, every remaining chapter, or a
 * jump to a separate buy screen. Construction fetches the chapter list through ChapterDownloader.
 * OrderInfoCallback then fills chapters, chapterIndexMap and the download flags, starts
 * loadOrderInfo for balances, prices and coupons, and, when enabled, starts checkBuyActivityInfo
 * for award and ad data on an IO thread. Both requests end in refreshAfterInfoLoad, which builds
 * the tier items, picks a default tier and redraws only once order info has finished and no
 * activity request is in flight. Background results reach the views as Message codes posted to
 * uiHandler and dispatched by handleMessage; a purchase runs buySelectedChapters, then
 * orderChaptersWithFee, then one ChapterBuyCallback per chapter reporting to onChapterOrdered
 * until pendingChapters is empty.
 */
package com.jaltelio.QDReader.ui.dialog.order;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;

import com.google.gson.reflect.TypeToken;
import com.qd.ui.component.widget.QDUIRoundImageView;
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.ExposureTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.bll.helper.ChannelHelper;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.bus.CountParam;
import com.jaltelio.QDReader.bus.TimedParam;
import com.jaltelio.QDReader.component.api.ChapterListApi;
import com.jaltelio.QDReader.component.api.UserApi;
import com.jaltelio.QDReader.component.bll.callback.ChapterLoadCallback;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.json.QDGsonProvider;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.rx.QDObserver;
import com.jaltelio.QDReader.component.util.MonitorUtil;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.event.TimestampHolder;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.customerview.SmallDotsView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ChapterDownloader;
import com.jaltelio.QDReader.readerengine.utils.ReaderPayType;
import com.jaltelio.QDReader.readerengine.view.dialog.QDChapterCardSheetDialog;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterCard;
import com.jaltelio.QDReader.repository.entity.ChapterContentItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.DiscountCoupon;
import com.jaltelio.QDReader.repository.entity.bookorder.BatchOrderItem;
import com.jaltelio.QDReader.repository.entity.bookorder.CouponItem;
import com.jaltelio.QDReader.repository.entity.bookorder.EventInfoItem;
import com.jaltelio.QDReader.repository.entity.readerpag.CheckRenew;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.BuyActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;
import com.jaltelio.QDReader.ui.activity.QDVipMonthPayActivity;
import com.jaltelio.QDReader.ui.activity.SelectDiscountCouponActivity;
import com.jaltelio.QDReader.ui.view.RechargeBarView;
import com.jaltelio.QDReader.util.BuyTipUtil;
import com.jaltelio.QDReader.util.CouponSelector;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.ywlogin.ui.utils.ToastUtils;
import com.yw.baseutil.qdutils.NumberUtils;
import com.jaltelio.QDReader.core.util.NumberFormatUtil2;

import app.skin.SkinManager2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  章节的选择框和章节价格
 */
public class BatchOrderDialog extends RechargeDialogBase implements Handler.Callback {
    /**
     * Shown instead of the tier rows by updateChapterTip when there is nothing left to choose; its
     * red dot shares the preference used by the buy tip dot.
     */
    private RelativeLayout allFreeChapterLayout;
    private SmallDotsView allFreeChapterDotsView;
    private FrameLayout adContainer;
    private QDUIRoundRelativeLayout adLayout;
    private QDUIRoundImageView adImage;
    private TextView adText;
    protected QDUIRoundLinearLayout joinMemberLayout;
    private View orderedDivider;
    private RelativeLayout orderedSelection;
    private RelativeLayout leftSelection;
    private TextView startChapterHelpText;
    private View tipInfoLayout;
    private LinearLayout couponLayout;
    private TextView couponNameText;
    private View discountCouponLayout;
    private TextView discountCouponName;
    private TextView discountCouponDesc;
    /**
     * Tier 999. initItems rebuilds it with the totals of every chapter from the start chapter to
     * the end of the list, and its status decides whether the "left" row can be chosen.
     */
    private BatchOrderItem leftOrderItem;
    private CouponListDialog couponDialog;
    /**
     * Parsed from the "DisCountCoupons" array and set to null when the response has none.
     * CouponSelector.selectBestCoupon picks from this list, against totalPrice and timestamp,
     * wherever a discount is shown or sent.
     */
    private ArrayList<DiscountCoupon> discountCoupons;
    private String iconAdText;
    private String rechargeAdText;
    private String rechargeAdActionUrl;
    private String rechargeAdImage;
    /**
     * Both flags are reset to true on each successful chapter list load and cleared by any chapter
     * whose isDownLoad is false. allNonVipDownloaded only looks at chapters whose IsVip is not 1.
     */
    private boolean allNonVipDownloaded;
    private boolean allDownloaded;
    private OrderListener orderListener;
    /**
     * Callback of the latest chapter list fetch. loadChapterList replaces it, and release and
     * onDismissWrapper remove it from ChapterDownloader.
     */
    private ChapterDownloader.ChapterListCallback chapterListCallback;
    private boolean fromReadActivity;
    /**
     * Set only by TimestampHolder events of type 100 and passed to CouponSelector, so coupon
     * choice uses this value rather than the device clock. It stays 0 until such an event arrives.
     */
    private long timestamp;
    private TextView buyTipText;
    private SmallDotsView buyTipDotsView;
    private long bookId;
    private long chapterId;
    /**
     * Award events appended by parseBuyActivityInfo; findMatchingEvent picks the one shown under a
     * tier row.
     */
    private ArrayList<EventInfoItem> eventInfos;
    /**
     * Ids picked by applySelection for the current tier. buySelectedChapters buys exactly the
     * chapters listed here, and onChapterOrdered removes each chapter that finished successfully.
     */
    private ArrayList<Long> selectedChapterIds;
    /**
     * Chapters whose order or download result is still awaited. onChapterOrdered removes one per
     * callback and treats an empty list as the end of the batch, so the list must be filled before
     * any preload task starts.
     */
    private ArrayList<ChapterItem> pendingChapters;
    private ArrayList<String> nonVipChapterIds;
    private ArrayList<String> allChapterIds;
    protected ArrayList<ChapterItem> chapters;
    /**
     * Maps a chapter id to its position in chapters. It is rebuilt together with chapters after
     * chapters of chapterType 1 are removed, so positions match the filtered list.
     */
    private LongSparseArray<Integer> chapterIndexMap;
    /**
     * Coupons from order info, cleared and refilled on each load; their points are summed in
     * updateCouponPoints.
     */
    private ArrayList<CouponItem> coupons;
    /**
     * Points still to pay for the selected tier after coupons, computed in updatePriceText.
     * updateButtons compares it with usableBalance to choose between the action bar and the quick
     * charge view.
     */
    private int payablePoints;
    /**
     * Sum of coupon points capped at totalPrice, or 0 in free balance mode; set by
     * updateCouponPoints.
     */
    private int usedPoints;
    /**
     * -1 means no activity info request is running (initial state or after failure), 0 means one
     * is in flight, and 1 means it succeeded. refreshAfterInfoLoad waits while it is 0, and
     * checkBuyActivityInfo only starts a request from -1.
     */
    private int requestState;
    /**
     * False while loadOrderInfo waits for its response and true after success or error;
     * refreshAfterInfoLoad does nothing while it is false.
     */
    private boolean loadFinished6;
    /**
     * Set by applySelection. For a tier it ends true only when no counted to-buy chapter is older
     * than the free-balance window; the owned and free selections force it false. While it is
     * true, coupon points are not used and usableBalance excludes freeBalance.
     */
    private boolean freeBalanceMode;
    private LinearLayout selectableSelectionLayout;
    private RelativeLayout twentySelection;
    private RelativeLayout hundredSelection;
    private RelativeLayout moreSelection;
    private TextView startChapterTipText;
    private TextView orderedTipText;
    private TextView twentyFeeText;
    private TextView twentyTipText;
    private TextView twentyAwardText;
    private TextView hundredFeeText;
    private TextView hundredTipText;
    private TextView hundredAwardText;
    private TextView leftFeeText;
    private TextView leftTipText;
    private TextView leftAwardText;
    private TextView loadFailText;
    /**
     * Chosen tier: 0 for non-VIP chapters, 1 for non-VIP or already owned chapters, and 20, 100
     * and 999 for the to-buy tiers. It selects the BatchOrderItem in updateSelectedPrice and the
     * chapters in applySelection.
     */
    private int selectionType;
    /**
     * Set to 0 or 1 by updateOrderedTip and copied into selectionType when the ordered row is
     * tapped.
     */
    private int orderedSelectionType;
    private boolean hasVipChapter;
    /**
     * -1 when no chapter is VIP; otherwise the first chapter in list order whose IsVip is 1.
     */
    private long firstVipChapterId;
    /**
     * Chapter where tier counting starts, taken from getStartChapterId; -1 when the book has no
     * VIP chapter.
     */
    private long startChapterId;
    /**
     * First chapter at or after startChapterId that still needs buying, found by initItems; -1
     * when there is none.
     */
    private long firstNeedBuyChapterId;
    /**
     * Words of the selected tier, set by updateSelectedPrice and compared with wordBalance for
     * points payment.
     */
    private int totalWordCounts;
    private long wordBalance;
    private int wholePrice;
    /**
     * Whole-book prices from the response, where -1 means the field was absent.
     * buySelectedChapters only uses a value other than -1 that is lower than the current amount.
     */
    private int rebateTotalPrice;
    private int fixTotalPrice;
    /**
     * -1 when "MTMActivityType" is absent. Any other value sets isMtm, which switches prices to
     * mtmPrice. A value of 1 blocks show and dismisses the dialog after order info loads.
     */
    private int mtmActivityType;
    private String mtmTip;
    private boolean isMtm;
    private int freeBalance;
    /**
     * Balance that can actually pay, recomputed in refreshView: balance minus freeBalance in free
     * balance mode, and 0 when balance is not positive.
     */
    private int usableBalance;
    private int isAutoBuy;
    /**
     * A value of 1 marks a book sold only as a whole. buySelectedChapters then refuses partial
     * selections and charges wholePrice.
     */
    private int wholeSale;
    private int isMemberBook;
    /**
     * Becomes true after a successful order info load. Until then bindSelectionItem shows
     * placeholders and isAllSelectionsUnavailable reports false.
     */
    private boolean orderInfoReady;
    /**
     * Set by scheduleAutoBuy. handleMessage code 6, sent at the end of refreshView, runs
     * buyDefault once and clears the flag, and a failed order info load clears it too.
     */
    private boolean autoBuyPending;
    /**
     * isBuying and isDownloading disable the action buttons in updateButtons while a purchase
     * request or the downloads that follow it are running.
     */
    private boolean isBuying;
    private boolean isDownloading;
    private boolean allOrderSuccess;
    /**
     * orderCount is the size of the batch and orderedCount the number of chapters that succeeded;
     * onChapterOrdered turns them into a percentage.
     */
    private int orderCount;
    private int orderedCount;
    private boolean chapterCardDeclined;
    /**
     * Set by the other-charge button and cleared by quick charge; while it is true,
     * scheduleAutoBuy does nothing.
     */
    public boolean isOtherCharge;
    /**
     * When non-blank and not "BookShelf", updateChapterTip shows a generic label instead of the
     * dialog's own chapter name.
     */
    private String fromPage;
    private String actionText1;
    private String actionText2;
    private String actionText3;
    private String loginActionText;
    private boolean fromBrowser;
    /**
     * Passed to the buy screen, and sent with a purchase only when it is not 0.
     */
    private long activityId;
    /**
     * Keeps the chapter card exposure from being tracked more than once per showing;
     * onDismissWrapper resets it.
     */
    private boolean dingyueAlertTracked;
    private View.OnClickListener onSelectionClickListener;
    private View.OnClickListener onMoreClickListener;

    /**
     * Receives the outcome of loading one chapter after a purchase. The dialog and the chapter are
     * held through weak references, so a pending load does not by itself keep them reachable, and
     * a result arriving after either is collected is dropped.
     */
    private class ChapterBuyCallback implements ChapterLoadCallback {
        private WeakReference<BatchOrderDialog> order;
        private WeakReference<ChapterItem> chapterItem;

        public ChapterBuyCallback(BatchOrderDialog dialog, ChapterItem item) {
            AppMethodBeat.i(24483);
            this.order = new WeakReference<>(dialog);
            this.chapterItem = new WeakReference<>(item);
            AppMethodBeat.o(24483);
        }

        @Override
        public void onSuccess6(ChapterContentItem content, long chapterId) {
        }

        /**
         * A cached chapter counts as success and onFailed below counts as failure; both go through
         * notifyResult.
         */
        @Override
        public void onCached(boolean isCached, long chapterId) {
            AppMethodBeat.i(24492);
            notifyResult(true);
            AppMethodBeat.o(24492);
        }

        @Override
        public void onFailed(String errorMessage, int status, long chapterId) {
            AppMethodBeat.i(24496);
            notifyResult(false);
            AppMethodBeat.o(24496);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onDownloaded(String message, long chapterId) {
            AppMethodBeat.i(24497);
            notifyResult(false);
            AppMethodBeat.o(24497);
        }

        /**
         * Passes the result to onChapterOrdered only while both referents are still alive. That
         * method updates the progress counters and posts all view work to uiHandler.
         */
        private void notifyResult(boolean success) {
            AppMethodBeat.i(24505);
            BatchOrderDialog dialog = this.order.get();
            ChapterItem item = this.chapterItem.get();
            if (this.order.get() != null && item != null) {
                dialog.onChapterOrdered(success, item);
            }
            AppMethodBeat.o(24505);
        }
    }

    /**
     * Handles the chapter list fetch started by loadChapterList. It keeps a strong reference to
     * the dialog, and message is the text shown when the fetch fails.
     */
    private static class OrderInfoCallback implements ChapterDownloader.ChapterListCallback {
        private BatchOrderDialog dialog;
        private String message;

        public OrderInfoCallback(BatchOrderDialog dialog, String message) {
            this.dialog = dialog;
            this.message = message;
        }

        @Override
        public void onError() {
            // Shows the failure text through handleMessage code 1, which queues it behind any
            // toast already showing.
            AppMethodBeat.i(24465);
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = this.message;
            this.dialog.uiHandler.sendMessage(msg);
            AppMethodBeat.o(24465);
        }

        @Override
        public void onSuccess(List<ChapterItem> chapterList) {
            // Rebuilds all chapter state from a fresh list. For example, chapters A (not VIP,
            // downloaded), B (VIP, not downloaded) and C (VIP) give firstVipChapterId B,
            // hasVipChapter true, allDownloaded false and allNonVipDownloaded true.
            AppMethodBeat.i(24457);
            // The resets must come before the loop, because inside it the download flags are only
            // ever lowered and firstVipChapterId is only set while it is still -1.
            dialog.chapters.clear();
            dialog.chapterIndexMap.clear();
            dialog.firstVipChapterId = -1L;
            dialog.startChapterId = -1L;
            dialog.firstNeedBuyChapterId = -1L;
            dialog.allNonVipDownloaded = true;
            dialog.allDownloaded = true;
            // Chapters of chapterType 1 are removed from the caller's list in place before
            // indexing, so every index stored in chapterIndexMap counts only the remaining
            // chapters.
            Iterator<ChapterItem> iterator = chapterList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().chapterType == 1) {
                    iterator.remove();
                }
            }
            for (int i = 0; i < chapterList.size(); i++) {
                ChapterItem item = chapterList.get(i);
                if (!item.isDownLoad) {
                    dialog.allDownloaded = false;
                }
                if (item.IsVip != 1) {
                    // nonVipChapterIds and allChapterIds receive chapter ids as strings, appended
                    // in list order on each load.
                    dialog.nonVipChapterIds.add(String.valueOf(item.ChapterId));
                    if (!item.isDownLoad) {
                        dialog.allNonVipDownloaded = false;
                    }
                }

                if (dialog.firstVipChapterId == -1L && item.IsVip == 1) {
                    dialog.firstVipChapterId = item.ChapterId;
                }
                if (item.IsVip == 1) {
                    dialog.hasVipChapter = true;
                }
                dialog.chapters.add(item);
                dialog.chapterIndexMap.put(item.ChapterId, i);
                dialog.allChapterIds.add(String.valueOf(item.ChapterId));
            }
            // Order info is requested only after chapters exist, because its response writes
            // prices into these chapter items; the activity info request is started alongside it.
            dialog.loadOrderInfo(true);
            dialog.checkBuyActivityInfo();
            AppMethodBeat.o(24457);
        }
    }

    /**
     * onDownLoadChanged receives each chapter id that loaded successfully, and 0 once the whole
     * batch is done. onOrdered receives the dialog's own chapterId when a purchase request
     * succeeds or no purchase was needed.
     */
    public interface OrderListener {
        void onDownLoadChanged(long chapterId);

        void onOrdered(long chapterId);
    }

    public BatchOrderDialog(Context context, long bookId, long chapterId) {
        this(context, bookId, chapterId, false);
    }

    /**
     * Click listeners and uiHandler are created before loadChapterList, so the fetch callbacks can
     * post to the handler. setOnDismissListener(null) installs the cleanup wrapper even when
     * callers never set a listener.
     */
    public BatchOrderDialog(Context context, long bookId, long chapterId, boolean needShowLoading) {
        super(context);
        AppMethodBeat.i(24368);
        this.bookId = -1L;
        this.chapterId = -1L;
        this.eventInfos = new ArrayList<>();
        this.selectedChapterIds = new ArrayList<>();
        this.pendingChapters = new ArrayList<>();
        this.nonVipChapterIds = new ArrayList<>();
        this.allChapterIds = new ArrayList<>();
        new ArrayList<>();
        this.chapters = new ArrayList<>();
        this.chapterIndexMap = new LongSparseArray<>();
        this.coupons = new ArrayList<>();
        this.payablePoints = 0;
        this.usedPoints = 0;
        this.requestState = -1;
        this.loadFinished6 = false;
        this.freeBalanceMode = false;
        this.fromPage = "";
        this.actionText1 = "";
        this.actionText3 = "";
        this.actionText2 = "";
        this.loginActionText = "";
        this.fromBrowser = false;
        this.activityId = 0L;
        this.dingyueAlertTracked = false;
        // Maps the tapped row to a selectionType. The ordered row takes orderedSelectionType,
        // which updateOrderedTip set to 0 or 1.
        this.onSelectionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(24371);
                // Taps are ignored while isOperationAllowed is false, but the view is still
                // tracked before returning.
                if (!BatchOrderDialog.this.isOperationAllowed()) {
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(24371);
                    return;
                }
                switch (v.getId()) {
                    case R.id.selection_type_Hundred:
                        BatchOrderDialog.this.selectionType = 100;
                        break;
                    case R.id.selection_type_Left:
                        BatchOrderDialog.this.selectionType = 999;
                        break;
                    case R.id.selection_type_Ordered:
                        if (BatchOrderDialog.this.orderedSelectionType == 0) {
                            BatchOrderDialog.this.selectionType = 0;
                            break;
                        } else if (BatchOrderDialog.this.orderedSelectionType == 1) {
                            BatchOrderDialog.this.selectionType = 1;
                        }
                        break;
                    case R.id.selection_type_Twenty:
                        BatchOrderDialog.this.selectionType = 20;
                        break;
                    default:
                        BatchOrderDialog.this.selectionType = 0;
                        break;
                }
                // The order matters: updateSelectedPrice sets totalPrice, applySelection picks the
                // chapters and sets freeBalanceMode, and refreshView then reads both for coupons,
                // prices and buttons.
                BatchOrderDialog.this.updateSelectedPrice();
                BatchOrderDialog dialog = BatchOrderDialog.this;
                BatchOrderDialog.this.applySelection(dialog.selectionType);
                BatchOrderDialog.this.refreshView();
                AppClickTracker.trackView(v);
                AppMethodBeat.o(24371);
            }
        };
        // For logged-in users, opens the separate buy screen with book, chapter, source flags and
        // activityId, then dismisses this dialog; logged-out users are sent to login instead.
        this.onMoreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(24461);
                if (v.getId() == R.id.selection_type_More) {
                    if (!BatchOrderDialog.this.isOperationAllowed()) {
                        AppClickTracker.trackView(v);
                        AppMethodBeat.o(24461);
                        return;
                    }
                    if (BatchOrderDialog.this.isUserLoggedIn()) {
                        Intent intent = new Intent();
                        intent.setClass(BatchOrderDialog.this.mContext, BuyActivity.class);
                        intent.putExtra("QDBookId", BatchOrderDialog.this.bookId);
                        intent.putExtra("ChapterId", BatchOrderDialog.this.chapterId);
                        intent.putExtra("FromReadActivity", BatchOrderDialog.this.fromReadActivity);
                        intent.putExtra("FromQDBrowser", BatchOrderDialog.this.fromBrowser);
                        intent.putExtra("ActivityId", BatchOrderDialog.this.activityId);
                        // startActivityForResult needs an Activity. With any other context nothing
                        // is started, but the dialog is still dismissed.
                        if (BatchOrderDialog.this.mContext instanceof Activity) {
                            ((Activity) BatchOrderDialog.this.mContext).startActivityForResult(intent, 120);
                        }
                        BatchOrderDialog.this.dismiss();
                    } else {
                        BatchOrderDialog.this.startLoginActivity();
                    }
                }
                AppClickTracker.trackView(v);
                AppMethodBeat.o(24461);
            }
        };
        // Must exist before loadChapterList below, because OrderInfoCallback and later requests
        // post their results to it.
        this.uiHandler = new ActivityHandler(this);
        this.chapterId = chapterId;
        this.bookId = bookId;
        // Registered here and unregistered in release, so release has to be called once the dialog
        // is no longer needed.
        ChapterDownloader.getInstance().registerReceiver(context);
        loadChapterList(true, needShowLoading);
        setTransparent(true);
        BusHolder.getBus().register(this);
        // A null listener is still wrapped, so onDismissWrapper always clears per-showing flags
        // and removes the chapter list callback.
        setOnDismissListener(null);
        AppMethodBeat.o(24368);
    }

    /**
     * findViews must run first, because showLoadingState and bindClickListeners dereference the
     * views it assigns; mView is returned as the dialog content.
     */
    @Override
    protected View getView() {
        AppMethodBeat.i(24377);
        findViews();
        showLoadingState();
        bindClickListeners();
        View view = this.mView;
        AppMethodBeat.o(24377);
        return view;
    }

    /**
     * Handles only event type 100, which stores the timestamp CouponSelector uses and redraws. A
     * failure inside refreshView is uploaded through MonitorUtil and swallowed, so it does not
     * escape the bus dispatch.
     */
    @Subscribe
    public void handleEvent(TimestampHolder timestampHolder) {
        AppMethodBeat.i(24383);
        switch (timestampHolder.getEventType()) {
            case 100:
                this.timestamp = timestampHolder.getTimestamp();
                try {
                    refreshView();
                } catch (Exception e) {
                    MonitorUtil.uploadException("BatchOrderException", e);
                }
                break;
            default:
                break;
        }
        AppMethodBeat.o(24383);
    }

    /**
     * Dispatches the codes posted by background callbacks: 1 toast text, 2 purchase done, 3
     * purchase failed, 4 progress for one chapter, 5 batch finished, 6 run a pending auto-buy, 7
     * and 8 activity info success or failure, and 11 dismiss. Every message counts as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        AppMethodBeat.i(24724);
        switch (msg.what) {
            case 1:
                String message = (String) msg.obj;
                // Toasts are queued, so several messages sent in a row appear one after another
                // instead of replacing each other.
                this.toastQueue.add(message);
                if (!this.isToastShowing) {
                    showNextToast();
                }
                break;
            case 2:
                this.isBuying = false;
                if (this.orderListener != null) {
                    // Reports the dialog's own chapterId, not the ids that were bought.
                    this.orderListener.onOrdered(this.chapterId);
                }
                break;
            case 3:
                this.isBuying = false;
                break;
            case 4:
                ChapterItem chapter = (ChapterItem) msg.obj;
                // arg2 is 1 for success and arg1 is the percentage computed in onChapterOrdered;
                // for example, 3 of 8 chapters gives 37.
                boolean success = msg.arg2 == 1;
                if (this.orderListener != null && success) {
                    this.orderListener.onDownLoadChanged(chapter.ChapterId);
                }
                int percent = msg.arg1;
                this.rechargeBar.setActionText(String.format(this.mContext.getString(R.string.pg), percent));
                break;
            case 5:
                if (this.orderListener != null) {
                    this.orderListener.onDownLoadChanged(0L);
                }
                this.isDownloading = false;
                this.allOrderSuccess = true;
                this.rechargeBar.setProgressBarStatus(false);
                this.rechargeBar.setActionText(this.mContext.getString(R.string.pe));
                // init reloads the chapter list, so needBuy, download states and all tiers are
                // rebuilt from fresh data after a batch.
                init();
                break;
            case 6:
                if (this.autoBuyPending) {
                    // Code 6 is sent at the end of every refreshView, so an auto-buy set up by
                    // scheduleAutoBuy runs only after order info has been reloaded and redrawn.
                    buyDefault();
                }
                this.autoBuyPending = false;
                break;
            case 7:
                // State 1 marks the request as done, so checkBuyActivityInfo never starts another.
                // Code 8 puts the state back to -1 so a later chapter list load can retry, and in
                // both cases refreshAfterInfoLoad is tried again.
                this.requestState = 1;
                parseBuyActivityInfo((JSONObject) msg.obj);
                break;
            case 8:
                this.requestState = -1;
                refreshAfterInfoLoad();
                break;
            case 11:
                dismiss();
                break;
            default:
                break;
        }
        AppMethodBeat.o(24724);
        return true;
    }

    /**
     * TimedParam type 227 reloads balances and prices without fetching the chapter list again.
     */
    @Subscribe
    public void handleReaderEvent(TimedParam event) {
        AppMethodBeat.i(24394);
        if (event.getEventType() == 227) {
            loadOrderInfo(false);
        }
        AppMethodBeat.o(24394);
    }

    /**
     * Public entry for refetching everything: the chapter list is forced to refresh, and its
     * callback then reloads order info.
     */
    public void init() {
        AppMethodBeat.i(25656);
        loadChapterList(true);
        AppMethodBeat.o(25656);
    }

    /**
     * Hides the selection rows, prices and tips and disables both buttons until data arrives;
     * refreshAfterInfoLoad and refreshView show them again.
     */
    @Override
    protected void showLoadingState() {
        AppMethodBeat.i(24412);
        super.showLoadingState();
        this.orderedSelection.setVisibility(View.INVISIBLE);
        this.selectableSelectionLayout.setVisibility(View.INVISIBLE);
        this.payInfoContainer.setVisibility(View.INVISIBLE);
        this.tipInfoLayout.setVisibility(View.GONE);
        this.rechargeBar.setViewType(1);
        this.rechargeBar.setProgressBarStatus(false);
        this.rechargeBar.setActionEnable(false);
        this.rechargeBar.setTvOnlyBuyEnable(false);
        this.rechargeBar.setTvOnlyBuyVisible(false);
        this.quickChargeView.setViewType(1);
        showLoading(true);
        AppMethodBeat.o(24412);
    }

    public long getBookId() {
        return bookId;
    }

    private void showLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Requests order info for the book. loadFinished6 goes false first, so refreshAfterInfoLoad
     * ignores any activity info result that arrives in the meantime.
     */
    public void loadOrderInfo(final boolean needUpdateChapterPrice) {
        AppMethodBeat.i(24744);
        showLoading(true);
        this.loadFinished6 = false;
        ChapterListApi.j(this.mContext, this.bookId, new ResultCallback() {

            @Override
            public void beforeSuccess(QDHttpResp response) {
                AppMethodBeat.i(24361);
                super.beforeSuccess(response);
                JSONObject json = response.getJson();
                if (json == null) {
                    AppMethodBeat.o(24361);
                    return;
                }
                int code = json.optInt("Result");
                if (code == 0 || code == 401) {
                    JSONObject data = json.optJSONObject("Data");
                    if (data == null) {
                        AppMethodBeat.o(24361);
                        return;
                    }
                    BatchOrderDialog.this.wordBalance = data.optLong("NewWordBalance", 0L);
                    BatchOrderDialog.this.paymentType = data.optInt("CanUseWordBalance", 0);
                    BatchOrderDialog.this.chapterCard = QDGsonProvider.getGson().fromJson(data.optString("ChapterCard"), ChapterCard.class);
                    BatchOrderDialog.this.wholePrice = data.optInt("Price", 0);
                    // The -1 defaults mark rebateTotalPrice and fixTotalPrice as absent;
                    // buySelectedChapters checks for -1 before using them.
                    BatchOrderDialog.this.rebateTotalPrice = data.optInt("RebateTotalPrice", -1);
                    BatchOrderDialog.this.fixTotalPrice = data.optInt("FixTotalPrice", -1);
                    BatchOrderDialog.this.mtmActivityType = data.optInt("MTMActivityType", -1);
                    BatchOrderDialog.this.mtmTip = data.optString("MTMTip");
                    // isMtm becomes true for any MTMActivityType present in the response, which
                    // makes initItems and buySelectedChapters sum mtmPrice instead of Price.
                    BatchOrderDialog.this.isMtm = (BatchOrderDialog.this.mtmActivityType != -1);
                    BatchOrderDialog.this.balance = data.optInt("Balance");
                    BatchOrderDialog.this.freeBalance = data.optInt("FreeBalance");
                    BatchOrderDialog.this.isAutoBuy = data.optInt("IsAutoBuy", 0);
                    BatchOrderDialog.this.wholeSale = data.optInt("WholeSale", 0);
                    BatchOrderDialog.this.isMemberBook = data.optInt("IsMemberBook", -1);
                    // Coupons and chapter prices are applied only when the chapter list is loaded,
                    // because applyChapterPrices writes into these chapter items. With no
                    // chapters, the previous coupon lists stay as they were.
                    if (BatchOrderDialog.this.chapters != null && BatchOrderDialog.this.chapters.size() > 0) {
                        JSONArray couponsJson = data.optJSONArray("Coupons");
                        // Cleared before refilling, so a reload does not duplicate coupons.
                        BatchOrderDialog.this.coupons.clear();
                        if (couponsJson != null && couponsJson.length() > 0) {
                            for (int i = 0; i < couponsJson.length(); i++) {
                                JSONObject couponJson = couponsJson.optJSONObject(i);
                                CouponItem item = new CouponItem(couponJson);
                                BatchOrderDialog.this.coupons.add(item);
                            }
                        }
                        JSONArray discountCouponsJson = data.optJSONArray("DisCountCoupons");
                        if (discountCouponsJson != null) {
                            BatchOrderDialog.this.discountCoupons = (ArrayList) QDGsonProvider.getGson().fromJson(discountCouponsJson.toString(), new TypeToken<ArrayList<DiscountCoupon>>() {
                            }.getType());
                        } else {
                            BatchOrderDialog.this.discountCoupons = null;
                        }
                        ChapterDownloader.getInstance().applyChapterPrices(BatchOrderDialog.this.bookId, response.getData(), BatchOrderDialog.this.chapters);
                    }
                }
                AppMethodBeat.o(24361);
            }

            @Override
            public void onError(QDHttpResp response) {
                // Clears autoBuyPending so a failed reload never buys automatically. Marks loading
                // as finished so refreshAfterInfoLoad can still rebuild the tiers from the current
                // chapter data. A toast is queued only for non-200 HTTP codes, and it prefers the
                // server's "Message" text over the transport error message.
                AppMethodBeat.i(24391);
                BatchOrderDialog.this.autoBuyPending = false;
                BatchOrderDialog.this.loadFinished6 = true;
                BatchOrderDialog.this.loadingView.setVisibility(View.GONE);
                BatchOrderDialog.this.payInfoContainer.setVisibility(View.VISIBLE);
                BatchOrderDialog.this.rechargeBar.setActionEnable(false);
                if (response != null) {
                    String errorMessage = "";
                    if (response.getJson() != null) {
                        errorMessage = response.getJson().optString("Message");
                    }
                    if (response.getHttpCode() != 200) {
                        Message msg = Message.obtain();
                        msg.obj = TextUtils.isEmpty(errorMessage) ? response.getErrorMessage() : errorMessage;
                        msg.what = 1;
                        BatchOrderDialog.this.uiHandler.sendMessage(msg);
                    }
                }
                BatchOrderDialog.this.refreshAfterInfoLoad();
                AppMethodBeat.o(24391);
            }

            @Override
            public void onSuccess(QDHttpResp response) {
                // With Result 0 or 401 and a Data object, mtmActivityType 1 dismisses the dialog
                // and shows the server message or a default text instead of the tiers. Otherwise
                // order info is marked ready and the tiers are built. Any other result goes
                // through onError.
                AppMethodBeat.i(24424);
                JSONObject json = response.getJson();
                if (json == null) {
                    AppMethodBeat.o(24424);
                    return;
                }
                int code = json.optInt("Result");
                if (code == 0 || code == 401) {
                    JSONObject data = json.optJSONObject("Data");
                    if (data == null) {
                        AppMethodBeat.o(24424);
                        return;
                    }
                    if (BatchOrderDialog.this.isMtmActivityBlocked()) {
                        if (BatchOrderDialog.this.isShowing()) {
                            BatchOrderDialog.this.dismiss();
                        }
                        String msg = data.optString("MTMActivityTypeMsg", "");
                        QDToast.show(BatchOrderDialog.this.mContext, StringUtil.isBlank(msg) ? BatchOrderDialog.this.getStringRes(R.string.ag1) : msg, 1);
                        AppMethodBeat.o(24424);
                        return;
                    }
                    BatchOrderDialog.this.payInfoContainer.setVisibility(View.VISIBLE);
                    BatchOrderDialog.this.orderInfoReady = true;
                    BatchOrderDialog.this.loadFinished6 = true;
                    BatchOrderDialog.this.refreshAfterInfoLoad();
                    AppMethodBeat.o(24424);
                    return;
                }
                onError(response);
                AppMethodBeat.o(24424);
            }
        });

        AppMethodBeat.o(24744);
    }

    protected void findViews() {
        // Inflates the layout for the current orientation and looks up every view. If
        // createContentView returns null, no view is assigned.
        AppMethodBeat.i(24512);
        this.mView = createContentView();
        if (this.mView != null) {
            adLayout = (QDUIRoundRelativeLayout) mView.findViewById(R.id.adLayout);
            adContainer = (FrameLayout) mView.findViewById(R.id.adContainer);
            adText = (TextView) mView.findViewById(R.id.tvAd);
            adImage = (QDUIRoundImageView) mView.findViewById(R.id.ivAd);
            adLayout.setVisibility(View.GONE);

            this.joinMemberLayout = (QDUIRoundLinearLayout) mView.findViewById(R.id.joinMemberLayout);
            this.joinMemberLayout.setVisibility(View.GONE);

            payInfoContainer = (LinearLayout) this.mView.findViewById(R.id.batch_order_selections_layout);
            orderedDivider = mView.findViewById(R.id.selection_type_Ordered_divider_space);
            selectableSelectionLayout = (LinearLayout) mView.findViewById(R.id.selectable_selection_layout);
            orderedSelection = (RelativeLayout) this.mView.findViewById(R.id.selection_type_Ordered);
            twentySelection = (RelativeLayout) this.mView.findViewById(R.id.selection_type_Twenty);
            hundredSelection = (RelativeLayout) this.mView.findViewById(R.id.selection_type_Hundred);
            leftSelection = (RelativeLayout) this.mView.findViewById(R.id.selection_type_Left);
            moreSelection = (RelativeLayout) this.mView.findViewById(R.id.selection_type_More);
            startChapterTipText = (TextView) this.mView.findViewById(R.id.start_chapter_tip_tv);
            startChapterHelpText = (TextView) this.mView.findViewById(R.id.start_chapter_tip_help_tv);
            orderedTipText = (TextView) this.mView.findViewById(R.id.selection_Ordered_tip_tv);
            twentyFeeText = (TextView) this.mView.findViewById(R.id.selection_Twenty_fee_tv);
            twentyTipText = (TextView) this.mView.findViewById(R.id.selection_Twenty_tip_tv);
            twentyAwardText = (TextView) this.mView.findViewById(R.id.selection_Twenty_award_tv);
            hundredFeeText = (TextView) this.mView.findViewById(R.id.selection_Hundred_fee_tv);
            hundredTipText = (TextView) this.mView.findViewById(R.id.selection_Hundred_tip_tv);
            hundredAwardText = (TextView) this.mView.findViewById(R.id.selection_Hundred_award_tv);
            leftFeeText = (TextView) this.mView.findViewById(R.id.selection_Left_fee_tv);
            leftTipText = (TextView) this.mView.findViewById(R.id.selection_Left_tip_tv);
            leftAwardText = (TextView) this.mView.findViewById(R.id.selection_Left_award_tv);
            remainText = (TextView) this.mView.findViewById(R.id.selection_more_tip_tv);
            tipInfoLayout = mView.findViewById(R.id.tip_info_layout);
            couponLayout = (LinearLayout) mView.findViewById(R.id.coupon_layout);
            couponNameText = (TextView) mView.findViewById(R.id.coupon_name);
            discountCouponLayout = mView.findViewById(R.id.discount_coupon_layout);
            discountCouponName = (TextView) mView.findViewById(R.id.discount_coupon_name);
            discountCouponDesc = (TextView) mView.findViewById(R.id.discount_coupon_desc);
            this.rechargeBar = (RechargeBarView) this.mView.findViewById(R.id.order_action_layout);
            loadingLayout = (LinearLayout) this.mView.findViewById(R.id.batch_order_loading_layout);
            // hintText and loadFailText refer to the same view.
            hintText = loadFailText = (TextView) this.mView.findViewById(R.id.batch_order_loading_fail_tv);
            buyTipText = (TextView) mView.findViewById(R.id.tvBuyTip);
            buyTipDotsView = (SmallDotsView) mView.findViewById(R.id.buyTipDotsView);
            allFreeChapterLayout = (RelativeLayout) mView.findViewById(R.id.buyTipAllFreeChapter);
            TextView allFreeChapterTipText = (TextView) mView.findViewById(R.id.tvBuyTipAllFreeChapter);
            allFreeChapterDotsView = (SmallDotsView) mView.findViewById(R.id.buyTipDotsViewAllFreeChapter);

            // In landscape, with an Activity context on a device with a notch, the prices and
            // action bar are padded by the left notch inset. From Android P the dialog window is
            // also allowed into the notch area.
            if (this.mContext.getResources().getConfiguration().orientation == 2 && (this.mContext instanceof Activity) && NotchHelper.hasNotch((Activity) this.mContext)) {
                Rect rect = NotchHelper.getNotchInsets((Activity) this.mContext);
                if (rect != null) {
                    payInfoContainer.setPadding(rect.left, 0, 0, 0);
                    rechargeBar.setPadding(rect.left, 0, 0, 0);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    NotchHelper.extendIntoNotch(getBuilder().getDialog());
                }
            }
            // The action labels are cached once, and updateActionText and updateButtons switch
            // between them. onActionClick detects the login state by comparing the bar text with
            // the same string that loginActionText holds.
            actionText1 = getStringRes(R.string.q_);
            actionText2 = getStringRes(R.string.pf);
            actionText3 = getStringRes(R.string.pe);
            loginActionText = mContext.getString(R.string.aci);
            bindViews();
            rechargeBar.setTvOnlyBuyText(mContext.getString(R.string.add));
            quickChargeView.setPageName("quick_charge_book");
        }
        AppMethodBeat.o(24512);
    }

    /**
     * Only stores the ids; nothing is reloaded until init or another load runs.
     */
    public void setBookAndChapterIds(long bookId, long chapterId) {
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    @Override
    public void release() {
        // Undoes the constructor's registrations with ChapterDownloader and the bus before the
        // base release runs.
        AppMethodBeat.i(25652);
        ChapterDownloader.getInstance().removeCallback(this.chapterListCallback);
        ChapterDownloader.getInstance().unregisterReceiver(this.mContext);
        BusHolder.getBus().unregister(this);
        super.release();
        AppMethodBeat.o(25652);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Every dismiss listener, null included, is wrapped so onDismissWrapper runs first.
        AppMethodBeat.i(25642);
        super.setOnDismissListener(dialog -> onDismissWrapper(listener, dialog));
        AppMethodBeat.o(25642);
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    @Override
    public void show() {
        // Does nothing while mtmActivityType is 1. Otherwise the dialog shows, and exposure
        // tracking covers the listed rows. The event prefix is sourceTag or the context class
        // name, and did is 1 for logged-in users and 2 otherwise.
        AppMethodBeat.i(25635);
        if (isMtmActivityBlocked()) {
            AppMethodBeat.o(25635);
            return;
        }
        super.show();
        String evenId = TextUtils.isEmpty(sourceTag) ? mContext.getClass().getSimpleName() : sourceTag;
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("qdBookId", String.valueOf(bookId));
        extInfo.put("col", "batch_order");
        ExposureTracker.trackExposure(
                getBuilder().getDialog(),
                evenId + "_BatchOrderDialog",
                !TextUtils.isEmpty(sourceTag),
                extInfo,
                new int[]{
                        R.id.action_button_layout,
                        R.id.selection_type_Ordered,
                        R.id.selection_type_Twenty,
                        R.id.selection_type_Hundred,
                        R.id.selection_type_Left,
                        R.id.selection_type_More,
                        R.id.tvBuyTip,
                        R.id.quick_charge_layout,
                        R.id.other_charge_layout,
                        R.id.discount_coupon_layout
                },
                new SingleTrackerItem.Builder()
                        .setId(String.valueOf(bookId))
                        .setDid(isUserLoggedIn() ? "1" : "2")
                        .build()
        );
        AppMethodBeat.o(25635);
    }

    public void setOrderListener(OrderListener listener) {
        this.orderListener = listener;
    }

    public void setFromBrowser(boolean fromBrowser) {
        this.fromBrowser = fromBrowser;
    }

    public void setFromReader(boolean fromReadActivity) {
        this.fromReadActivity = fromReadActivity;
    }

    public void setRefPage(String pageName) {
        this.fromPage = pageName;
    }

    public void refreshView() {
        // Redraws everything from the current fields. It first recomputes usableBalance: with
        // balance 500, freeBalance 200 and free balance mode on, it becomes 300, and any balance
        // of 0 or below gives 0.
        AppMethodBeat.i(24826);
        // The free balance notice appears as a toast on every refresh while free balance mode is
        // on and points payment is not active.
        if (!this.isPointsPayment() && this.freeBalanceMode) {
            String freeBalanceHours = QDAppConfigHelper.getConfigSetting() != null ? QDAppConfigHelper.getConfigSetting().getFreeBalanceBuyHours() : "";
            QDToast.show(this.mContext, this.mContext.getString(R.string.amo, freeBalanceHours), 1);
        }
        int balanceTemp = this.balance;
        if (balanceTemp > 0) {
            if (this.freeBalanceMode) {
                balanceTemp -= this.freeBalance;
            }
        } else {
            balanceTemp = 0;
        }
        this.usableBalance = balanceTemp;
        // The order matters: updateCouponPoints sets usedPoints, which updatePriceText needs for
        // payablePoints, and updateButtons then compares payablePoints with usableBalance.
        updateCouponPoints();
        updateOrderedTip();
        updateChapterTip();
        updateSelectionState();
        updatePriceText();
        updateButtons();
        // The red dots stay visible until one of the buy tips has been tapped, which stores 1
        // under this key.
        int buyTipRedDotFlag = PreferenceUtils.getInt(this.mContext, "BUY_TIP_RED_DOT", 0);
        buyTipDotsView.setVisibility(buyTipRedDotFlag == 0 ? View.VISIBLE : View.GONE);
        allFreeChapterDotsView.setVisibility(buyTipRedDotFlag == 0 ? View.VISIBLE : View.GONE);
        // The top ad block appears only when activity info supplied a non-blank recharge ad text.
        // Each redraw logs an ad exposure and rebinds both ad clicks.
        if (!StringUtil.isBlank(rechargeAdText)) {
            adLayout.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.VISIBLE);
            adImage.setBorderColor(SkinManager2.getColor(R.color.a22));
            adImage.setHasBorder(true);
            adImage.setBorderHeight(1);

            YWImageLoader.loadImage(adImage, rechargeAdImage);

            adText.setText(!StringUtil.isBlank(rechargeAdText) ? rechargeAdText : "");
            AutoTracker.trackCol(new AutoTrackerItem.Builder().setPn("BatchOrderDialog").setCol("top_ad").setPdt("1").setPdid(String.valueOf(bookId)).setDt("5").setDid(!StringUtil.isBlank(rechargeAdActionUrl) ? rechargeAdActionUrl : "").buildCol());
            adLayout.setOnClickListener(v -> onAdClick(v));
            adContainer.setOnClickListener(v -> onAdCloseClick(v));

        } else {
            adLayout.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
        }
        // Lets handleMessage code 6 run a pending auto-buy after this redraw.
        this.uiHandler.sendEmptyMessage(6);
        showLoading(false);
        // The member entry is only ever made visible here; findViews hides it at first.
        if (!QDAppConfigHelper.isMemberEntranceHidden() && this.isMemberBook == 1) {
            this.joinMemberLayout.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(24826);
    }

    /**
     * 延迟重新加载订阅信息,之后自动购买
     */
    public void scheduleAutoBuy() {
        // Acts only when no other-charge flow was chosen and the dialog is showing. After 5000 ms
        // reloadOrderInfo runs; on success it ends in refreshView, which posts code 6 to call
        // buyDefault, and a failure clears autoBuyPending. The waiting view stays up until
        // orderChaptersWithFee hides it.
        AppMethodBeat.i(25666);
        if (!isOtherCharge && isShowing()) {
            autoBuyPending = true;
            this.waitingView.setVisibility(View.VISIBLE);
            this.uiHandler.postDelayed(() -> reloadOrderInfo(), 5000L);
        }
        AppMethodBeat.o(25666);
    }

    /**
     * mtmActivityType 1 blocks the dialog: show returns early, and a successful order info load
     * dismisses it.
     */
    private boolean isMtmActivityBlocked() {
        return this.mtmActivityType == 1;
    }

    /**
     * 获取开始购买的章节ID
     */
    private long getStartChapterId() {
        // Returns the dialog's own chapter when it is VIP, else the first VIP chapter, else -1.
        // For example, opening on a non-VIP chapter of a book whose first VIP chapter has id 300
        // gives 300, as does a chapterId missing from the map.
        AppMethodBeat.i(25189);
        long startId = this.firstVipChapterId;
        if (startId == -1L) {
            startId = -1L;
        }
        Integer chapterIndex = this.chapterIndexMap.get(this.chapterId);
        if (chapterIndex != null && chapterIndex >= 0 && this.chapters.size() > 0 && chapterIndex < this.chapters.size()) {
            ChapterItem item = this.chapters.get(chapterIndex);
            if (item != null && item.IsVip == 1) {
                startId = item.ChapterId;
            }
        }
        AppMethodBeat.o(25189);
        return startId;
    }

    private void chooseDefaultSelection() {
        // Keeps the previous tier after a rebuild if its item still has status 0, and otherwise
        // lets chooseSelectionType decide. Price and chapter selection are then recomputed for
        // that tier.
        AppMethodBeat.i(25299);
        if (this.selectionType != -1) {
            switch (this.selectionType) {
                case 20:
                    if (this.thirdOrderItem.status == 0) {
                        this.selectionType = 20;
                        break;
                    } else {
                        chooseSelectionType();
                        break;
                    }
                case 100:
                    if (this.fourthOrderItem.status == 0) {
                        this.selectionType = 100;
                        break;
                    } else {
                        chooseSelectionType();
                        break;
                    }
                case 999:
                    if (this.leftOrderItem.status == 0) {
                        this.selectionType = 999;
                        break;
                    } else {
                        chooseSelectionType();
                        break;
                    }
                default:
                    chooseSelectionType();
                    break;
            }
        } else {
            chooseSelectionType();
        }
        updateSelectedPrice();
        Logger.d("user_selection:" + this.selectionType);
        applySelection(this.selectionType);
        AppMethodBeat.o(25299);
    }

    /**
     * 免费余额可用的时长(毫秒)
     */
    private long getFreeBalanceMillis() {
        // Converts the configured hours to milliseconds; for example, "24" gives 86,400,000. A
        // missing or non-numeric value gives 0, which makes every chapter with a past UpdateTime
        // count as expired in applySelection.
        AppMethodBeat.i(25676);
        String freeBalanceHours = QDAppConfigHelper.getConfigSetting() != null ? QDAppConfigHelper.getConfigSetting().getFreeBalanceBuyHours() : "";
        long lockTime;
        try {
            lockTime = Long.parseLong(freeBalanceHours) * 60L * 60L * 1000L;
        } catch (Exception e) {
            Logger.exception(e);
            lockTime = 0L;
        }
        AppMethodBeat.o(25676);
        return lockTime;
    }

    /**
     * 解析活动、Icon广告和充值广告
     */
    private void parseBuyActivityInfo(JSONObject jsonObject) {
        // Award entries are appended to eventInfos. Because requestState stays 1 after a success,
        // this succeeds at most once per dialog. Ad text, image and action url are kept for
        // refreshView and the quick charge tag, and a null object still goes on to
        // refreshAfterInfoLoad.
        AppMethodBeat.i(24764);
        if (jsonObject != null) {
            JSONObject data = jsonObject.optJSONObject("Data");
            if (data != null) {
                JSONObject awards = data.optJSONObject("Awards");
                if (awards != null) {
                    JSONArray awardList = awards.optJSONArray("AwardList");
                    if (awardList != null) {
                        for (int i = 0; i < awardList.length(); i++) {
                            JSONObject awardItem = awardList.optJSONObject(i);
                            EventInfoItem item = new EventInfoItem(awardItem);
                            this.eventInfos.add(item);
                        }
                    }
                }
                JSONObject iconAdJson = data.optJSONObject("IconAd");
                if (iconAdJson != null && iconAdJson.has("Text")) {
                    this.iconAdText = iconAdJson.optString("Text");
                }
                JSONObject rechargeAdJson = data.optJSONObject("RechargeAd");
                if (rechargeAdJson != null) {
                    rechargeAdText = rechargeAdJson.optString("Text");
                    rechargeAdImage = rechargeAdJson.optString("Image");
                    rechargeAdActionUrl = rechargeAdJson.optString("ActionUrl");
                }
            }
        }
        refreshAfterInfoLoad();
        AppMethodBeat.o(24764);
    }

    private void refreshAfterInfoLoad() {
        // Called from both the order info path and the activity info path, so whichever finishes
        // last does the build. For example, if order info arrives while requestState is 0, nothing
        // happens until code 7 or 8 sets the state to 1 or -1. With buy events disabled,
        // requestState stays -1 and only loadFinished6 matters.
        AppMethodBeat.i(24771);
        if (this.requestState == 0 || !this.loadFinished6) {
            AppMethodBeat.o(24771);
            return;
        }
        initItems();
        chooseDefaultSelection();
        refreshView();
        AppMethodBeat.o(24771);
    }

    private void loadBuyActivityInfo() {
        // Runs on an IO pool thread through checkBuyActivityInfo. Results go back through
        // uiHandler as code 7 carrying the JSON, or as code 8 on error or a null response.
        AppMethodBeat.i(25725);
        UserApi.b(this.bookId, String.valueOf(this.chapterId), false, new UserApi.RespCallback() {
            @Override
            public void onSuccess(QDHttpResp response) {
                AppMethodBeat.i(24406);
                if (response != null) {
                    JSONObject jsonObject = response.getJson();
                    Message msg = Message.obtain();
                    msg.what = 7;
                    msg.obj = jsonObject;
                    BatchOrderDialog.this.uiHandler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 8;
                    BatchOrderDialog.this.uiHandler.sendMessage(msg);
                }
                AppMethodBeat.o(24406);
            }

            @Override
            public void onError(QDHttpResp response) {
                AppMethodBeat.i(24415);
                Message msg = Message.obtain();
                msg.what = 8;
                BatchOrderDialog.this.uiHandler.sendMessage(msg);
                AppMethodBeat.o(24415);
            }
        });
        AppMethodBeat.o(25725);
    }

    private View createContentView() {
        // Returns null for any orientation value other than landscape or portrait.
        AppMethodBeat.i(24522);
        View contentView2;
        int orient = this.mContext.getResources().getConfiguration().orientation;
        if (orient == Configuration.ORIENTATION_LANDSCAPE) {
            contentView2 = mInflater.inflate(R.layout.batch_order_pop_layout_landscape, null);
            AppMethodBeat.o(24522);
            return contentView2;
        } else if (orient == Configuration.ORIENTATION_PORTRAIT) {
            contentView2 = mInflater.inflate(R.layout.batch_order_pop_layout_portrait, null);
            AppMethodBeat.o(24522);
            return contentView2;
        }
        contentView2 = null;
        AppMethodBeat.o(24522);
        return contentView2;
    }

    private void chooseSelectionType() {
        // Picks the default tier when the previous one is unusable. Free chapters must all be
        // downloaded, the book must have VIP chapters, isAllSelectionsUnavailable must be false,
        // and owned chapters after the first to-buy one must be downloaded. Only then does it take
        // the first of 20, 100 and 999 whose item has status 0; otherwise it takes 1 with VIP
        // chapters and 0 without.
        AppMethodBeat.i(25353);
        if (this.isAllFreeDownloaded()) {
            if (this.hasVipChapter) {
                if (!this.isAllSelectionsUnavailable() && isRemainingDownloaded()) {
                    if (this.thirdOrderItem.status == 0) {
                        this.selectionType = 20;
                    } else if (this.fourthOrderItem.status == 0) {
                        this.selectionType = 100;
                    } else if (this.leftOrderItem.status == 0) {
                        this.selectionType = 999;
                    } else {
                        Logger.e("Error");
                    }
                } else {
                    this.selectionType = 1;
                }
            } else {
                this.selectionType = 0;
            }
        } else if (this.hasVipChapter) {
            this.selectionType = 1;
        } else {
            this.selectionType = 0;
        }
        AppMethodBeat.o(25353);
    }

    /**
     * 20章、100章和剩余章节的档位是否都不可选
     */
    private boolean isAllSelectionsUnavailable() {
        AppMethodBeat.i(25412);
        // Reports false when the user is logged out or order info is not ready yet, whatever the
        // item statuses are.
        boolean z = isUserLoggedIn() && this.orderInfoReady && this.thirdOrderItem.status != 0 && this.fourthOrderItem.status != 0 && this.leftOrderItem.status != 0;
        AppMethodBeat.o(25412);
        return z;
    }

    /**
     * 从第一个需购买的章节起,已购买的章节是否都已下载
     */
    private boolean isRemainingDownloaded() {
        AppMethodBeat.i(25140);
        // Scans from firstNeedBuyChapterId to the end and fails on the first chapter that is owned
        // (needBuy false) but not downloaded. With no to-buy chapter, the id -1 is not in the map,
        // the default -1 comes back and the answer is true.
        Integer index = this.chapterIndexMap.get(this.firstNeedBuyChapterId, Integer.valueOf(-1));
        if (index == -1) {
            AppMethodBeat.o(25140);
            return true;
        }
        int size = this.chapters.size();
        for (int i = index; i < size; i++) {
            ChapterItem chapterItem = this.chapters.get(i);
            if (!chapterItem.needBuy && !chapterItem.isDownLoad) {
                AppMethodBeat.o(25140);
                return false;
            }
        }
        AppMethodBeat.o(25140);
        return true;
    }

    /**
     * 判断字数余额是否不足
     */
    private boolean isWordBalanceInsufficient() {
        // Compares with the totalWordCounts of the selected tier, which updateSelectedPrice sets.
        return this.wordBalance < this.totalWordCounts;
    }

    private void loadChapterList(boolean forceRefresh) {
        AppMethodBeat.i(24728);
        loadChapterList(forceRefresh, false);
        AppMethodBeat.o(24728);
    }

    private void updateButtons() {
        // Chooses between the action bar and the quick charge view, and their labels, for three
        // payment modes: chapter card, points (word balance) and ordinary balance. In every
        // logged-in mode the action stays disabled while downloading, buying or waiting for an
        // auto-buy.
        AppMethodBeat.i(24941);
        Logger.d("BatchOrderDialog", "isDownloading:" + isDownloading);
        if (isUserLoggedIn()) {
            if (canUseChapterCard()) {
                quickChargeView.setVisibility(View.GONE);
                rechargeBar.setVisibility(View.VISIBLE);
                rechargeBar.setActionText(mContext.getString(R.string.zr));
                rechargeBar.setTvOnlyBuyVisible(false);
                if (!isDownloading && !isBuying && !autoBuyPending) {
                    rechargeBar.setActionEnable(true);
                } else {
                    rechargeBar.setActionEnable(false);
                }
                // The chapter card exposure is tracked once until the next dismiss.
                if (!dingyueAlertTracked) {
                    AutoTracker.trackCol(new AutoTrackerItem.Builder().setPn("QDReaderActivity").setPdt("1").setPdid(String.valueOf(bookId)).setCol("dingyue_alert").setChapid(String.valueOf(chapterId)).buildCol());
                }
                dingyueAlertTracked = true;
            } else if (isPointsPayment()) {
                quickChargeView.setVisibility(View.GONE);
                rechargeBar.setVisibility(View.VISIBLE);
                // In points mode, an insufficient word balance turns the main action into renewal
                // (onActionClick then calls renewSubscription) and shows the extra buy button.
                if (this.isWordBalanceInsufficient()) {
                    rechargeBar.setTvOnlyBuyVisible(true);
                    rechargeBar.setActionText(mContext.getString(R.string.cwb));
                } else {
                    rechargeBar.setTvOnlyBuyVisible(false);
                    updateActionText();
                }
                if (!isDownloading && !isBuying && !autoBuyPending) {
                    rechargeBar.setActionEnable(true);
                    rechargeBar.setTvOnlyBuyEnable(true);
                } else {
                    rechargeBar.setActionEnable(false);
                    rechargeBar.setTvOnlyBuyEnable(false);
                }
            } else {
                rechargeBar.setTvOnlyBuyVisible(false);
                // A negative balance is treated as unknown: the bar shows actionText3 and stays
                // disabled.
                if (balance >= 0) {
                    // Too little usable balance swaps the bar for the quick charge view; for
                    // example, usableBalance 100 against payablePoints 150 shows quick charge.
                    if (usableBalance < payablePoints) {
                        quickChargeView.setVisibility(View.VISIBLE);
                        rechargeBar.setVisibility(View.GONE);
                    } else {
                        updateActionText();
                        rechargeBar.setVisibility(View.VISIBLE);
                        quickChargeView.setVisibility(View.GONE);
                    }
                    if (!isDownloading && !isBuying && !autoBuyPending) {
                        rechargeBar.setActionEnable(true);
                    } else {
                        rechargeBar.setActionEnable(false);
                    }
                } else {
                    quickChargeView.setVisibility(View.GONE);
                    rechargeBar.setVisibility(View.VISIBLE);
                    rechargeBar.setActionText(actionText3);
                    rechargeBar.setActionEnable(false);
                }
            }
            // The coupon row shows only when there is at least one coupon, free balance mode is
            // off and usedPoints is positive.
            if (this.coupons != null && this.coupons.size() > 0) {
                if (!freeBalanceMode) {
                    if (this.usedPoints > 0) {
                        couponLayout.setVisibility(View.VISIBLE);
                        AutoTracker.trackColumn(new AutoTrackerItem.Builder().setPn(((BaseActivity) mContext).getTag()).setPdid(String.valueOf(bookId)).setPdt("1").setCol("tip").buildCol());
                    } else {
                        couponLayout.setVisibility(View.GONE);
                    }
                } else {
                    couponLayout.setVisibility(View.GONE);
                }
            } else {
                couponLayout.setVisibility(View.GONE);
            }
            if (CouponSelector.selectBestCoupon(this.discountCoupons, totalPrice, timestamp) != null) {
                discountCouponLayout.setVisibility(View.VISIBLE);
            } else {
                discountCouponLayout.setVisibility(View.GONE);
            }
            // The tip area holds the coupon rows. It is hidden for chapter card and points
            // payment, and otherwise shown only when one of the rows is visible.
            if (canUseChapterCard() || isPointsPayment()) {
                tipInfoLayout.setVisibility(View.GONE);
            } else {
                if (couponLayout.getVisibility() == View.VISIBLE || discountCouponLayout.getVisibility() == View.VISIBLE) {
                    tipInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    tipInfoLayout.setVisibility(View.GONE);
                }
            }
            if (!StringUtil.isBlank(this.iconAdText)) {
                quickChargeView.setAdTag(this.iconAdText);
            }
            AutoTracker.trackCol(new AutoTrackerItem.Builder().setPn("QDReaderActivity").setPdt("1").setCol("btnOther").setPdid(String.valueOf(bookId)).setDt("15").setDid(StringUtil.isBlank(this.iconAdText) ? "0" : "1").buildCol());
        } else {
            // When logged out, types 0 and 1, which only cover chapters that need no purchase,
            // keep actionText3 and any tier shows the login label. The action stays enabled so a
            // tap can lead to login.
            if (this.selectionType == 0 || this.selectionType == 1) {
                rechargeBar.setActionText(actionText3);
            } else {
                rechargeBar.setActionText(loginActionText);
            }
            rechargeBar.setVisibility(View.VISIBLE);
            quickChargeView.setVisibility(View.GONE);
            tipInfoLayout.setVisibility(View.GONE);
            rechargeBar.setActionEnable(true);
        }
        AppMethodBeat.o(24941);
    }

    /**
     * 按章节列表统计各档位的章节数、字数和价格
     */
    private void initItems() {
        // Makes one pass from the start chapter. Each to-buy chapter adds its words, its price
        // (mtmPrice when isMtm) and its original price. The running totals are copied into the 20
        // tier when buyCount reaches 20 and into the 100 tier at 100. For example, with 25 to-buy
        // chapters from the start chapter, the 20 tier holds the first 20 and the 100 and left
        // tiers both hold all 25.
        AppMethodBeat.i(25282);
        this.startChapterId = getStartChapterId();
        this.firstNeedBuyChapterId = -1L;
        this.firstOrderItem = new BatchOrderItem();
        this.firstOrderItem.type = 0;
        this.secondOrderItem = new BatchOrderItem();
        this.secondOrderItem.type = 1;
        this.thirdOrderItem = new BatchOrderItem();
        this.thirdOrderItem.type = 20;
        this.fourthOrderItem = new BatchOrderItem();
        this.fourthOrderItem.type = 100;
        this.leftOrderItem = new BatchOrderItem();
        this.leftOrderItem.type = 999;
        boolean started = false;
        boolean firstNeedBuyFound = false;
        int discountType = 0;
        int orderedCount = 0;
        int nonVipCount = 0;
        int buyCount = 0;
        int totalCount = 0;
        int wordCount = 0;
        int priceSum = 0;
        int originSum = 0;
        for (int i = 0; i < this.chapters.size(); i++) {
            ChapterItem chapter = this.chapters.get(i);
            long id = chapter.ChapterId;
            if (id == startChapterId) {
                started = true;
            }
            if (chapter.IsVip != 1) {
                nonVipCount++;
            }
            // The owned tier counts chapters that are non-VIP or already bought anywhere in the
            // list, not only from the start chapter.
            if (chapter.IsVip != 1 || !chapter.needBuy) {
                orderedCount++;
            }
            if (started) {
                totalCount++;
                if (chapter.needBuy) {
                    wordCount += chapter.WordsCount;
                    priceSum += isMtm ? chapter.mtmPrice : chapter.Price;
                    originSum += chapter.OriginPrice;
                    if (this.firstNeedBuyChapterId == -1L && !firstNeedBuyFound) {
                        this.firstNeedBuyChapterId = id;
                        firstNeedBuyFound = true;
                    }
                    // discountType ends as the DiscountType of the last priced to-buy chapter, and
                    // all three tiers share it.
                    if (chapter.Price > 0) {
                        discountType = chapter.DiscountType;
                    }
                    buyCount++;
                }
            }
            // The copy repeats on each chapter while buyCount stays at 20, so owned chapters
            // directly after the 20th to-buy chapter still raise the totalCounts of the 20 tier.
            if (buyCount == 20) {
                setItemTotals(this.thirdOrderItem, totalCount, buyCount, wordCount, priceSum, originSum);
            }
            if (buyCount == 100) {
                setItemTotals(this.fourthOrderItem, totalCount, buyCount, wordCount, priceSum, originSum);
            }
        }
        // Tiers whose cap was never reached take the full totals, so with fewer than 20 to-buy
        // chapters the 20, 100 and left tiers are identical.
        if (buyCount < 20) {
            setItemTotals(this.thirdOrderItem, totalCount, buyCount, wordCount, priceSum, originSum);
            setItemTotals(this.fourthOrderItem, totalCount, buyCount, wordCount, priceSum, originSum);
        } else if (buyCount < 100) {
            setItemTotals(this.fourthOrderItem, totalCount, buyCount, wordCount, priceSum, originSum);
        }
        // Tiers 0 and 1 never cost anything, so only their counts are set.
        this.secondOrderItem.totalCounts = orderedCount;
        this.secondOrderItem.totalPrice = 0;
        this.firstOrderItem.totalCounts = nonVipCount;
        this.firstOrderItem.totalPrice = 0;
        setItemTotals(this.leftOrderItem, totalCount, buyCount, wordCount, priceSum, originSum);
        this.thirdOrderItem.discountType = discountType;
        this.fourthOrderItem.discountType = discountType;
        this.leftOrderItem.discountType = discountType;
        this.fourthOrderItem.initStatus();
        this.leftOrderItem.initStatus();
        this.secondOrderItem.initStatus();
        this.firstOrderItem.initStatus();
        this.thirdOrderItem.initStatus();
        AppMethodBeat.o(25282);
    }

    private void setItemTotals(BatchOrderItem batchOrderItem, int totalCounts, int buyCounts, int totalWordCounts, int totalPrice, int totalOriginPrice) {
        batchOrderItem.totalCounts = totalCounts;
        batchOrderItem.buyCounts = buyCounts;
        batchOrderItem.totalPrice = totalPrice;
        batchOrderItem.totalOriginPrice = totalOriginPrice;
        batchOrderItem.totalWordCounts = totalWordCounts;
    }

    private void loadChapterList(boolean forceRefresh, boolean needShowLoading) {
        // Removes the previous callback first, so an earlier fetch that finishes late cannot
        // overwrite state. Each fetch gets a new OrderInfoCallback carrying the failure text.
        AppMethodBeat.i(24736);
        if (this.chapterListCallback != null) {
            ChapterDownloader.getInstance().removeCallback(this.chapterListCallback);
        }
        this.chapterListCallback = new OrderInfoCallback(this, getStringRes(R.string.ay8));
        ChapterDownloader.getInstance().fetchChapters(this.bookId, forceRefresh, this.chapterListCallback, needShowLoading);
        AppMethodBeat.o(24736);
    }

    private void checkBuyActivityInfo() {
        // Starts the activity info request only when none is running or done and the config
        // enables buy events. Setting requestState to 0 before submitting makes
        // refreshAfterInfoLoad wait for the result.
        AppMethodBeat.i(24747);
        if (this.requestState == -1 && QDAppConfigHelper.isBuyEventEnabled()) {
            this.requestState = 0;
            ThreadPools.getIoPool().submit(() -> {
                loadBuyActivityInfo();
            });
        }
        AppMethodBeat.o(24747);
    }

    private void bindClickListeners() {
        // Needs the views from findViews. The four tier rows share onSelectionClickListener, while
        // the "more" row has its own listener.
        AppMethodBeat.i(24546);
        loadFailText.setOnClickListener(view -> onReloadClick(view));
        orderedSelection.setOnClickListener(this.onSelectionClickListener);
        twentySelection.setOnClickListener(this.onSelectionClickListener);
        hundredSelection.setOnClickListener(this.onSelectionClickListener);
        leftSelection.setOnClickListener(this.onSelectionClickListener);
        moreSelection.setOnClickListener(this.onMoreClickListener);
        allFreeChapterLayout.setOnClickListener(view -> onAllFreeChapterTipClick(view));
        buyTipText.setOnClickListener(view -> onBuyTipClick(view));
        quickChargeView.setQuickChargeListener(view -> onQuickChargeClick(view));
        quickChargeView.setOtherChargeListener(view -> onOtherChargeClick(view));
        quickChargeView.setExplainListener(view -> onExplainClick(view));
        rechargeBar.setActionListener(view -> onActionClick(view));
        rechargeBar.setOnlyBuyListener(view -> onOnlyBuyClick(view));
        rechargeBar.setExplainListener(view -> onExplainHelpClick(view));
        couponLayout.setOnClickListener(view -> onCouponLayoutClick(view));
        discountCouponLayout.setOnClickListener(view -> onDiscountCouponClick(view));
        joinMemberLayout.setOnClickListener(view -> onVipClick(view));
        AppMethodBeat.o(24546);
    }

    private void updatePriceText() {
        // Computes payablePoints and formats the two price lines. For example, totalPrice 300,
        // usedPoints 50 and a best discount coupon worth 100 give 150. The coupon subtraction is
        // clamped at 0, and in free balance mode usedPoints is not subtracted.
        AppMethodBeat.i(24985);
        boolean validResult = isUserLoggedIn() && balance >= 0;
        payablePoints = freeBalanceMode ? totalPrice : totalPrice - usedPoints;
        DiscountCoupon coupon = CouponSelector.selectBestCoupon(this.discountCoupons, totalPrice, timestamp);
        // Without login, or with a negative balance, the owned amount shows as " -- ".
        String ownPoint = validResult ? String.valueOf(usableBalance) : " -- ";
        if (coupon != null) {
            payablePoints = Math.max(0, payablePoints - coupon.getPoint());
        }
        String topText;
        String secondPart;
        int secondPartLength;
        if (this.canUseChapterCard()) {
            topText = mContext.getString(R.string.qy, ownPoint);
            secondPart = mContext.getString(R.string.q8, String.valueOf(totalPrice));
            secondPartLength = String.valueOf(totalPrice).length();
        } else if (this.isPointsPayment()) {
            topText = mContext.getString(R.string.qx, String.valueOf(wordBalance));
            secondPart = mContext.getString(R.string.qw, String.valueOf(totalWordCounts));
            secondPartLength = String.valueOf(totalWordCounts).length();
        } else {
            topText = mContext.getString(R.string.qy, ownPoint);
            secondPart = mContext.getString(R.string.q7, String.valueOf(payablePoints));
            secondPartLength = String.valueOf(payablePoints).length();
        }
        // The span offsets assume the number in the second line starts at index 3. For example, a
        // number "150" is coloured over indexes 3 to 6, and the rest of the line gets the grey
        // colour.
        int greyStart = 3;
        int pointEnd = secondPartLength + greyStart;
        // On the top line, everything except the last character gets one colour, and indexes 2 up
        // to that point are then recoloured.
        int vipEnd = topText.length() - 1;
        SpannableString topSpannableString = new SpannableString(topText);
        topSpannableString.setSpan(new ForegroundColorSpan(SkinManager2.getColor(R.color.a28)), 0, vipEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        topSpannableString.setSpan(new ForegroundColorSpan(SkinManager2.getColor(R.color.zm)), 2, vipEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableString orderSpannableString = new SpannableString(secondPart);
        orderSpannableString.setSpan(new ForegroundColorSpan(SkinManager2.getColor(R.color.a2a)), 0, greyStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        orderSpannableString.setSpan(new ForegroundColorSpan(SkinManager2.getColor(R.color.zm)), 3, pointEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        orderSpannableString.setSpan(new ForegroundColorSpan(SkinManager2.getColor(R.color.a2a)), pointEnd, secondPart.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        orderSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, secondPart.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        rechargeBar.setDeepText(orderSpannableString);
        rechargeBar.setLightText(topSpannableString);
        rechargeBar.setExplainEnable(freeBalanceMode);
        quickChargeView.setDeepText(orderSpannableString);
        // Without a positive balance the quick charge view drops the top line, and its explain
        // value is 0 instead of -1 when free balance mode is off.
        if (balance > 0) {
            quickChargeView.setLightText(topSpannableString);
            quickChargeView.setExplainShow(freeBalanceMode ? 1 : -1);
        } else {
            quickChargeView.setLightText("");
            quickChargeView.setExplainShow(freeBalanceMode ? 1 : 0);
        }
        quickChargeView.applyTexts();
        if (balance != -1) {
            // The amount still needed, in currency units rounded to two decimals: payablePoints
            // 150 and usableBalance 30 give 1.2. A balance of -1 shows only the channel name.
            double needAmount = QDReChargeUtil.roundToScale((payablePoints - usableBalance) / 100.0d, 2);
            String quickChargeStr = ChannelHelper.getSelectedChannelName() + " ¥ " + needAmount;
            quickChargeView.setQuickChargeText(quickChargeStr);
        } else {
            quickChargeView.setQuickChargeText(ChannelHelper.getSelectedChannelName());
        }
        AppMethodBeat.o(24985);
    }

    private void onAllFreeChapterTipClick(View view) {
        // Shows the subscribe explanation and stores the red dot preference, so both dots stay
        // hidden on later refreshes. It needs an RxAppCompatActivity context; with any other
        // context only the tap is tracked.
        AppMethodBeat.i(25834);
        if (this.mContext instanceof RxAppCompatActivity) {
            BuyTipUtil.showSubscribeExplain((RxAppCompatActivity) this.mContext, getBookId(), 1);
            PreferenceUtils.setInt(this.mContext, "BUY_TIP_RED_DOT", 1);
            this.buyTipDotsView.setVisibility(View.GONE);
            this.allFreeChapterDotsView.setVisibility(View.GONE);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(25834);
    }

    private void onAdCloseClick(View view) {
        // Tapping the ad container dismisses the whole dialog, not only the ad.
        AppMethodBeat.i(25713);
        dismiss();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(25713);
    }

    private void onAdClick(View view) {
        // Opens the ad url only when it is non-blank and the context is a BaseActivity, and tracks
        // the click only in that case.
        AppMethodBeat.i(25721);
        if (!StringUtil.isBlank(rechargeAdActionUrl)) {
            if (this.mContext instanceof BaseActivity) {
                ((BaseActivity) this.mContext).openInternalUrl(rechargeAdActionUrl);
                AutoTracker.trackClick(new AutoTrackerItem.Builder()
                        .setPn("BatchOrderDialog")
                        .setCol("top_ad")
                        .setPdt("1")
                        .setBtn("adLayout")
                        .setPdid(String.valueOf(bookId))
                        .setDt("5")
                        .setDid(!StringUtil.isBlank(rechargeAdActionUrl) ? rechargeAdActionUrl : "")
                        .buildClick()
                );
            }
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(25721);
    }

    private void onDiscountCouponClick(View view) {
        // Opens the coupon picker preselected with the coupon CouponSelector currently prefers;
        // when no coupon applies, nothing opens.
        AppMethodBeat.i(25746);
        DiscountCoupon coupon = CouponSelector.selectBestCoupon(this.discountCoupons, this.totalPrice, this.timestamp);
        if (coupon != null) {
            SelectDiscountCouponActivity.start(mContext, discountCoupons, coupon.getDiscountId(), totalPrice, bookId);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(25746);
    }

    private void onVipClick(View view) {
        // Logged-out users go to login and others to the member purchase screen; the dialog is
        // dismissed either way.
        AppMethodBeat.i(25740);
        if (!isUserLoggedIn()) {
            startLoginActivity();
        } else {
            QDVipMonthPayActivity.start(mContext, true);
        }
        AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn(((BaseActivity) mContext).getTag()).setPdt("1").setPdid(String.valueOf(bookId)).setBtn("btnBuyVIP").buildClick());
        dismiss();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(25740);
    }

    private void onCouponLayoutClick(View view) {
        // Dismisses this dialog through code 11 and shows the coupon list. The coupon dialog's
        // dismiss listener calls show again, so the order dialog returns once the list closes. The
        // coupon dialog is created once and refreshed with the current usedPoints and coupons on
        // each later open; one that is already showing is left alone.
        AppMethodBeat.i(25764);
        if (this.uiHandler != null) {
            this.uiHandler.sendEmptyMessage(11);
        }
        if (couponDialog == null) {
            couponDialog = new CouponListDialog(this.mContext);
            couponDialog.setCounteract2(usedPoints);
            couponDialog.setData(coupons, null);
            couponDialog.setOnDismissListener(dialog -> onCouponDialogDismiss(dialog));
            couponDialog.show();
        } else if (!couponDialog.isShowing()) {
            couponDialog.setCounteract2(usedPoints);
            couponDialog.setData(coupons, null);
            couponDialog.show();
        }
        AutoTracker.trackClick(new AutoTrackerItem.Builder()
                .setPn(((BaseActivity) mContext).getTag())
                .setPdt("1")
                .setPdid(String.valueOf(bookId))
                .setBtn("layoutCoupon")
                .setChapid(String.valueOf(chapterId))
                .buildClick()
        );
        AppClickTracker.trackView(view);
        AppMethodBeat.o(25764);
    }

    private void onOnlyBuyClick(View view) {
        // Changes the reader pay type, and refreshView then recomputes prices and buttons under
        // it.
        AppMethodBeat.i(25775);
        ReaderPayType.setPayTypeOne();
        refreshView();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(25775);
    }

    private void onOtherChargeClick(View view) {
        // Setting isOtherCharge keeps scheduleAutoBuy from buying after this recharge path.
        AppMethodBeat.i(25806);
        isOtherCharge = true;
        onRechargeClick();
        AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn("QDReaderActivity").setPdt("1").setCol("btnOther").setPdid(String.valueOf(bookId)).setDt("15").setBtn("otherBtn").setDid(StringUtil.isBlank(iconAdText) ? "0" : "1").buildClick());
        AppClickTracker.trackView(view);
        AppMethodBeat.o(25806);
    }

    private void onActionClick(View view) {
        // Detects the login case by comparing the bar text with the login label set in
        // updateButtons. Next come the chapter card, then renewal when points payment lacks word
        // balance, and otherwise a normal purchase.
        AppMethodBeat.i(25786);
        if (rechargeBar.getActionText().equals(mContext.getString(R.string.aci))) {
            startLoginActivity();
        } else if (canUseChapterCard()) {
            openChapterCard();
        } else if (isPointsPayment() && isWordBalanceInsufficient()) {
            renewSubscription();
        } else {
            buyDefault();
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(25786);
    }

    private void openChapterCard() {
        // The tap is tracked before the rapid-click guard, so ignored rapid taps are tracked too.
        // The sheet reports back through handleOrderResult.
        AppMethodBeat.i(24564);
        AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn("QDReaderActivity").setPdt("1").setPdid(String.valueOf(bookId)).setCol("dingyue_alert").setBtn("chapterCardBtn").setChapid(String.valueOf(chapterId)).buildClick());
        if (ClickGuard.isRapidClick()) {
            AppMethodBeat.o(24564);
            return;
        }
        QDChapterCardSheetDialog dialog = new QDChapterCardSheetDialog(mContext);
        dialog.setMChapterCard(chapterCard);
        dialog.setSelectedFee(totalPrice);
        dialog.setBatch(true);
        dialog.setMOperationListener((extra1, extra2) -> handleOrderResult(extra1, extra2));
        dialog.show();
        AppMethodBeat.o(24564);
    }

    private void updateSelectionState() {
        // Types 0 and 1 both highlight the ordered row; an unknown value leaves all rows
        // unchanged.
        AppMethodBeat.i(25185);
        switch (this.selectionType) {
            case 0:
            case 1:
                this.twentySelection.setSelected(false);
                this.orderedSelection.setSelected(true);
                this.hundredSelection.setSelected(false);
                this.leftSelection.setSelected(false);
                break;
            case 20:
                this.twentySelection.setSelected(true);
                this.orderedSelection.setSelected(false);
                this.hundredSelection.setSelected(false);
                this.leftSelection.setSelected(false);
                break;
            case 100:
                this.twentySelection.setSelected(false);
                this.orderedSelection.setSelected(false);
                this.hundredSelection.setSelected(true);
                this.leftSelection.setSelected(false);
                break;
            case 999:
                this.twentySelection.setSelected(false);
                this.orderedSelection.setSelected(false);
                this.hundredSelection.setSelected(false);
                this.leftSelection.setSelected(true);
                break;
            default:
                break;
        }
        AppMethodBeat.o(25185);
    }

    private void onReloadClick(View view) {
        // Same as init: refetches the chapter list, which then reloads order info.
        AppMethodBeat.i(25837);
        loadChapterList(true);
        AppClickTracker.trackView(view);
        AppMethodBeat.o(25837);
    }

    private void updateCouponPoints() {
        // usedPoints is the sum of all coupon points, capped at totalPrice. For example, coupons
        // of 30 and 40 give 50 for a total of 50, and 70 for a total of 100. Free balance mode
        // forces it to 0.
        AppMethodBeat.i(24839);
        this.usedPoints = 0;
        int size = this.coupons.size();
        int point = 0;
        for (int i = 0; i < size; i++) {
            point += this.coupons.get(i).Point;
        }
        if (!this.freeBalanceMode) {
            if (point >= this.totalPrice) {
                this.usedPoints = this.totalPrice;
            } else {
                this.usedPoints = point;
            }
        }
        this.couponNameText.setText(mContext.getString(R.string.a93, String.valueOf(this.usedPoints)));
        DiscountCoupon coupon = CouponSelector.selectBestCoupon(this.discountCoupons, this.totalPrice, this.timestamp);
        if (coupon != null) {
            // NONUSE_COUPON is a sentinel choice with its own pair of labels, while a real coupon
            // shows its point value.
            if (coupon != DiscountCoupon.NONUSE_COUPON) {
                this.discountCouponName.setText(mContext.getString(R.string.af0, String.valueOf(coupon.getPoint())));
                this.discountCouponDesc.setText(mContext.getString(R.string.cv6));
            } else {
                this.discountCouponName.setText(mContext.getString(R.string.baz));
                this.discountCouponDesc.setText(mContext.getString(R.string.xi));
            }
        }
        AppMethodBeat.o(24839);
    }

    public void showOrderError(String error, boolean canRecharge, boolean needLogin) {
        // Does nothing while the activity is finishing. Otherwise it replaces this dialog with a
        // tip dialog whose confirm button recharges when canRecharge is set, or else logs in when
        // needLogin is set.
        AppMethodBeat.i(25562);
        if (this.isActivityFinishing()) {
            AppMethodBeat.o(25562);
            return;
        }
        dismiss();
        TipDialogHelper2.showTipDialog(this.mContext, this.mContext.getString(R.string.chb), error, this.mContext.getString(R.string.bss), null, (dialog, which) -> onInsufficientConfirm(canRecharge, needLogin, dialog, which), null);
        AppMethodBeat.o(25562);
    }

    /**
     * 根据选中的档位更新价格和字数
     */
    private void updateSelectedPrice() {
        // Any type not listed, 0 included, uses firstOrderItem, whose price is 0.
        BatchOrderItem orderItem;
        switch (this.selectionType) {
            case 1:
                orderItem = this.secondOrderItem;
                break;
            case 20:
                orderItem = this.thirdOrderItem;
                break;
            case 100:
                orderItem = this.fourthOrderItem;
                break;
            case 999:
                orderItem = this.leftOrderItem;
                break;
            default:
                orderItem = this.firstOrderItem;
                break;
        }
        this.totalPrice = orderItem.totalPrice;
        this.totalWordCounts = orderItem.totalWordCounts;
    }

    private void updateOrderedTip() {
        // Sets orderedSelectionType, the ordered row's label and whether the row and its divider
        // are visible. The type is 1 only for logged-in users of a book with VIP chapters, and 0
        // otherwise. The row is hidden only when free chapters are all downloaded, the book has
        // VIP chapters, and either the user is logged out or the owned chapters after the first
        // to-buy one are downloaded while isAllSelectionsUnavailable is false.
        AppMethodBeat.i(25121);
        if (isAllFreeDownloaded()) {
            if (hasVipChapter) {
                if (!this.isUserLoggedIn()) {
                    this.orderedSelectionType = 0;
                    this.orderedTipText.setText(getStringRes(R.string.po));
                    this.orderedSelection.setVisibility(View.GONE);
                    this.orderedDivider.setVisibility(View.GONE);
                } else if (isRemainingDownloaded() && !isAllSelectionsUnavailable()) {
                    this.orderedSelectionType = 1;
                    this.orderedTipText.setText(getStringRes(R.string.pr));
                    this.orderedSelection.setVisibility(View.GONE);
                    this.orderedDivider.setVisibility(View.GONE);
                } else {
                    this.orderedSelectionType = 1;
                    this.orderedTipText.setText(getStringRes(R.string.pr));
                    this.orderedSelection.setVisibility(View.VISIBLE);
                    // The divider hides when nothing is left to buy.
                    if (isAllChaptersBought()) {
                        this.orderedDivider.setVisibility(View.GONE);
                    } else {
                        this.orderedDivider.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                this.orderedSelectionType = 0;
                this.orderedTipText.setText(getStringRes(R.string.pw));
                this.orderedSelection.setVisibility(View.VISIBLE);
                this.orderedDivider.setVisibility(View.GONE);
            }
        } else {
            if (this.hasVipChapter) {
                if (!this.isUserLoggedIn()) {
                    this.orderedSelectionType = 0;
                    this.orderedTipText.setText(getStringRes(R.string.po));
                } else {
                    this.orderedSelectionType = 1;
                    this.orderedTipText.setText(getStringRes(R.string.pr));
                }
                this.orderedDivider.setVisibility(View.VISIBLE);
            } else {
                this.orderedSelectionType = 0;
                this.orderedTipText.setText(getStringRes(R.string.po));
                this.orderedDivider.setVisibility(View.GONE);
            }
            this.orderedSelection.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(25121);
    }

    private void trackReadingRenew(String msg) {
        AppMethodBeat.i(24672);
        AutoTracker.trackCol(new AutoTrackerItem.Builder().setPn("OKR_BatchOrderDialog").setCol("readingPagRenewClick").setEx1(msg).buildCol());
        AppMethodBeat.o(24672);
    }

    private void bindSelectionItem(int type, BatchOrderItem item, TextView textView, TextView textView2, TextView textView3, View view) {
        // Fills one tier row in one of three states. After order info loads, a row with status 0
        // is selectable and a row with any other status has its fee hidden and is disabled. Before
        // order info loads, the row shows the " -- " placeholder and stays enabled.
        AppMethodBeat.i(25074);
        textView.setVisibility(View.VISIBLE);
        if (item.status == 0 && this.orderInfoReady) {
            textView.setEnabled(true);
            textView2.setEnabled(true);
            view.setEnabled(true);
            // A discount is shown for discountType 1 to 99 as discountType / 10 with one decimal,
            // so 85 gives 8.5. Type 3, the left tier, also prefixes its buyCounts.
            boolean hasDiscount = item.discountType > 0 && item.discountType < 100;
            if (isPointsPayment()) {
                textView.setText(String.format(this.mContext.getString(R.string.ra), NumberFormatUtil2.formatWordCount(item.totalWordCounts)));
            } else if (hasDiscount) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                if (type == 3) {
                    builder.append(String.valueOf(item.buyCounts))
                            .append(this.mContext.getString(R.string.d_i))
                            .append("·")
                            .append(this.mContext.getString(R.string.ai5, NumberUtils.formatDecimal(item.discountType / 10.0F, 1)))
                            .append(" : ")
                            .append(String.valueOf(item.totalPrice))
                            .append(this.mContext.getString(R.string.ad6));
                } else {
                    builder.append(this.mContext.getString(R.string.ai5, NumberUtils.formatDecimal(item.discountType / 10.0F, 1))).append(" : ").append(String.valueOf(item.totalPrice)).append(this.mContext.getString(R.string.ad6));
                }
                builder.setSpan(new ForegroundColorSpan(SkinManager2.getColor(R.color.zm)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(builder);
            } else {
                textView.setText(String.format(this.mContext.getString(R.string.pd), String.valueOf(item.totalPrice)));
            }
            textView3.setVisibility(View.GONE);
            if (!isPointsPayment()) {
                // An award event within its active period wins over the struck-through original
                // price. Neither is shown under points payment, where the third text stays hidden.
                EventInfoItem eventInfoItem = findMatchingEvent(item);
                if (eventInfoItem != null && isInEventPeriod(System.currentTimeMillis(), eventInfoItem) && !StringUtil.isBlank(eventInfoItem.AwardsInfo)) {
                    if (hasDiscount) {
                        textView3.setTextColor(SkinManager2.getColor(R.color.a2a));
                    } else {
                        textView3.setTextColor(SkinManager2.getColor(R.color.zm));
                    }
                    textView3.setText(eventInfoItem.AwardsInfo);
                    textView3.setVisibility(View.VISIBLE);
                } else if (hasDiscount) {
                    textView3.setVisibility(View.VISIBLE);
                    textView3.setTextColor(SkinManager2.getColor(R.color.a25));
                    SpannableString spannableString = new SpannableString(this.mContext.getString(R.string.ai4, String.valueOf(item.totalOriginPrice)));
                    spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView3.setText(spannableString);
                } else {
                    textView3.setVisibility(View.GONE);
                }
            }
        } else if (orderInfoReady) {
            textView.setEnabled(false);
            textView.setVisibility(View.GONE);
            textView.setText(String.format(this.mContext.getString(!isPointsPayment() ? R.string.pd : R.string.ra), " -- "));
            textView2.setEnabled(false);
            view.setEnabled(false);
            textView3.setVisibility(View.GONE);
        } else {
            textView.setEnabled(true);
            textView.setText(String.format(this.mContext.getString(!isPointsPayment() ? R.string.pd : R.string.ra), " -- "));
            textView2.setEnabled(true);
            view.setEnabled(true);
            textView3.setVisibility(View.GONE);
        }
        AppMethodBeat.o(25074);
    }

    /**
     * 查找满足购买章节数和金额条件的活动
     */
    private EventInfoItem findMatchingEvent(BatchOrderItem spvItem) {
        // Among the events the tier satisfies by both chapter count and price, returns the one
        // with the highest MinBuyChapterCount, keeping the earlier one on a tie. For example,
        // events needing 10 and 50 chapters give the 10-chapter event for a tier of 20.
        AppMethodBeat.i(25154);
        EventInfoItem eventInfoItem = null;
        if (this.eventInfos.size() > 0) {
            for (int i = 0; i < this.eventInfos.size(); i++) {
                EventInfoItem eventInfo = this.eventInfos.get(i);
                if (spvItem.buyCounts >= eventInfo.MinBuyChapterCount && spvItem.totalPrice >= eventInfo.MinBuyChapterMoney && (eventInfoItem == null || eventInfo.MinBuyChapterCount > eventInfoItem.MinBuyChapterCount)) {
                    eventInfoItem = eventInfo;
                }
            }
        }
        AppMethodBeat.o(25154);
        return eventInfoItem;
    }

    private boolean isInEventPeriod(long timeMillis, EventInfoItem eventInfoItem) {
        // The period includes BeginTime and excludes EndTime.
        return timeMillis >= eventInfoItem.BeginTime && timeMillis < eventInfoItem.EndTime;
    }

    private void updateActionText() {
        // Tiers always show actionText1. Type 0 shows actionText2 only when the book has no VIP
        // chapter and all free chapters are downloaded, and type 1 only when every chapter is
        // downloaded; otherwise they show actionText3.
        AppMethodBeat.i(24960);
        switch (this.selectionType) {
            case 0:
                if (!this.hasVipChapter && isAllFreeDownloaded()) {
                    this.rechargeBar.setActionText(this.actionText2);
                } else {
                    this.rechargeBar.setActionText(this.actionText3);
                }
                break;
            case 1:
                if (isAllDownloaded()) {
                    this.rechargeBar.setActionText(this.actionText2);
                } else {
                    this.rechargeBar.setActionText(this.actionText3);
                }
                break;
            default:
                this.rechargeBar.setActionText(this.actionText1);
                break;
        }
        AppMethodBeat.o(24960);
    }

    private void showCancelOrderDialog() {
        // Used when a whole-sale book is bought with only some of its chapters selected. This
        // dialog closes, and the tip dialog's button only dismisses the tip.
        AppMethodBeat.i(25591);
        dismiss();
        TipDialogHelper2.showTipDialog(this.mContext, this.getStringRes(R.string.dad), this.getStringRes(R.string.a4l), this.getStringRes(R.string.crz), null, (dialog, which) -> {
            AppMethodBeat.i(25706);
            dialog.dismiss();
            AppClickTracker.onDialogClick(dialog, which);
            AppMethodBeat.o(25706);
        }, null);
        AppMethodBeat.o(25591);
    }

    private Unit handleOrderResult(String extra1, String extra2) {
        // Handles the chapter card sheet's result. "1" buys the selection with pending "2" and the
        // sheet's sign, and "2" records that the card was declined and redraws. Returns Unit
        // because the sheet's listener is a Kotlin function type.
        AppMethodBeat.i(25732);
        switch (extra1) {
            case "1":
                buySelectedChapters("2", extra2);
                break;
            case "2":
                this.chapterCardDeclined = true;
                refreshView();
                break;
            default:
                break;
        }
        Unit unit = Unit.INSTANCE;
        AppMethodBeat.o(25732);
        return unit;
    }

    private void orderChapters(int type, @NonNull ArrayList<ChapterItem> chapters1, int price) {
        // A plain order with an empty pending flag and an empty sign.
        AppMethodBeat.i(25530);
        orderChaptersWithFee(type, chapters1, price, "", "");
        AppMethodBeat.o(25530);
    }

    private void onInsufficientConfirm(boolean canRecharge, boolean needLogin, DialogInterface dialog, int which) {
        AppMethodBeat.i(25711);
        if (canRecharge) {
            rechargeWithSource("BuyActivity");
        } else if (needLogin) {
            startLoginActivity();
        }
        AppClickTracker.onDialogClick(dialog, which);
        AppMethodBeat.o(25711);
    }

    private void reloadOrderInfo() {
        AppMethodBeat.i(25699);
        loadOrderInfo(false);
        AppMethodBeat.o(25699);
    }

    /**
     * 按档位从起始章节开始选取章节
     */
    private void applySelection(int selection) {
        // Tiers with a positive maxn add every chapter from startChapterId onward, owned ones
        // included, until maxn to-buy chapters have been added; owned chapters do not count toward
        // maxn. Other types, and tiers with 0 to-buy chapters, switch free balance mode off. When
        // logged in they take every free or owned chapter, and when logged out every non-VIP
        // chapter.
        AppMethodBeat.i(25399);
        this.selectedChapterIds.clear();
        this.startChapterId = getStartChapterId();
        int maxn;
        switch (selection) {
            case 20:
                maxn = this.thirdOrderItem.buyCounts;
                break;
            case 100:
                maxn = this.fourthOrderItem.buyCounts;
                break;
            case 999:
                maxn = this.leftOrderItem.buyCounts;
                break;
            default:
                maxn = -1;
                break;
        }
        long freeBalanceTime = getFreeBalanceMillis();
        int idx = 0;
        boolean startFlag = false;
        boolean expiredFlag = false;
        for (int i = 0; i < this.chapters.size(); i++) {
            ChapterItem chapter = this.chapters.get(i);
            if (maxn > 0) {
                long id = chapter.ChapterId;
                if (id == this.startChapterId) {
                    startFlag = true;
                }
                if (idx >= maxn || !startFlag) {
                    continue;
                }
                this.selectedChapterIds.add(Long.valueOf(id));
                if (!chapter.needBuy) {
                    continue;
                }
                // Any counted to-buy chapter updated longer ago than the free-balance window ends
                // free balance mode for this selection. With a 24 hour window, a chapter updated
                // 30 hours ago does this.
                if (System.currentTimeMillis() - chapter.UpdateTime > freeBalanceTime) {
                    expiredFlag = true;
                }
                this.freeBalanceMode = !expiredFlag;
            } else {
                this.freeBalanceMode = false;
                boolean skip = isUserLoggedIn() ? chapter.Price != 0 && chapter.needBuy : chapter.IsVip == 1;
                if (skip) {
                    continue;
                }
                this.selectedChapterIds.add(Long.valueOf(chapter.ChapterId));
            }
            idx++;
        }
        AppMethodBeat.o(25399);
    }

    private boolean isAllDownloaded() {
        return this.allDownloaded;
    }

    private void buySelectedChapters(String pending, String sign) {
        // Collects the chapters in selectedChapterIds and sums the price of those still needing
        // purchase, using mtmPrice when isMtm. An empty selection shows a toast, and a zero total
        // only downloads the chapters through orderChapters.
        AppMethodBeat.i(25518);
        if (isActivityFinishing()) {
            AppMethodBeat.o(25518);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            Message msg = Message.obtain();
            msg.obj = ErrorCode.getResultMessage(-10004);
            msg.what = 1;
            this.uiHandler.sendMessage(msg);
            AppMethodBeat.o(25518);
            return;
        }
        ArrayList<ChapterItem> selectedChapters = new ArrayList<>();
        int payAmount = 0;
        int count = 0;

        for (int i = 0; i < this.chapters.size(); i++) {
            ChapterItem chapter = this.chapters.get(i);
            if (this.selectedChapterIds.contains(chapter.ChapterId)) {
                count++;
                if (chapter.needBuy) {
                    payAmount += isMtm ? chapter.mtmPrice : chapter.Price;
                }
                selectedChapters.add(chapter);
            }
        }
        if (count == 0) {
            Message msg = Message.obtain();
            msg.obj = this.mContext.getString(R.string.bpt);
            msg.what = 1;
            this.uiHandler.sendMessage(msg);
            AppMethodBeat.o(25518);
            return;
        }
        //如果支付的金额为0,就直接完成相关支付
        if (payAmount == 0) {
            orderChapters(3, selectedChapters, payAmount);
            AppMethodBeat.o(25518);
            return;
        }
        //全本购买时没有选中全部章节,直接弹框提示
        if (this.wholeSale == 1) {
            if (count != this.chapters.size()) {
                showCancelOrderDialog();
                AppMethodBeat.o(25518);
                return;
            }
            // A whole-sale book costs wholePrice, lowered under isMtm by a rebate or fixed total
            // when that value is present and smaller. For example, wholePrice 1000, rebate 800 and
            // fixed 900 give 800.
            payAmount = this.wholePrice;
            if (isMtm) {
                if (this.rebateTotalPrice != -1 && this.rebateTotalPrice < payAmount) {
                    payAmount = this.rebateTotalPrice;
                }
                if (this.fixTotalPrice != -1 && this.fixTotalPrice < payAmount) {
                    payAmount = this.fixTotalPrice;
                }
            }
        }

        // Whole-sale orders go without a pending flag or sign; other orders pass on the values
        // from the chapter card sheet when there are any.
        if (this.wholeSale == 1) {
            orderChapters(1, selectedChapters, payAmount);
        } else {
            orderChaptersWithFee(3, selectedChapters, payAmount, pending, sign);
        }
        //保存最近购买的数目
        if (count > 1) {
            QDConfig.getInstance().SetSetting("SettingLastBuyChapter", "" + count);
        }
        AppMethodBeat.o(25518);
    }

    private void orderChaptersWithFee(final int type, @NonNull final ArrayList<ChapterItem> selectedChapters, final int payAmount, final String pending, final String sign) {
        // Sets isBuying, disables the bar and fills pendingChapters before any request or preload,
        // because the end of the batch is detected when pendingChapters empties.
        AppMethodBeat.i(25554);
        if (!NetworkUtil.isNetworkAvailable()) {
            Message msg = Message.obtain();
            msg.obj = ErrorCode.getResultMessage(-10004);
            msg.what = 1;
            this.uiHandler.sendMessage(msg);
            AppMethodBeat.o(25554);
            return;
        }
        if (this.waitingView.getVisibility() == View.VISIBLE) {
            this.waitingView.setVisibility(View.GONE);
        }
        this.isBuying = true;
        this.rechargeBar.setActionEnable(false);
        this.rechargeBar.setProgressBarStatus(true);
        this.pendingChapters.clear();
        this.pendingChapters.addAll(selectedChapters);
        this.orderCount = selectedChapters.size();
        this.orderedCount = 0;
        this.allOrderSuccess = true;
        StringBuilder orderIds = new StringBuilder();
        // Only chapters that need buying go into the id list. It is comma separated with a
        // trailing comma that is trimmed later, so "11,12," becomes "11,12".
        for (ChapterItem chapterItem : selectedChapters) {
            if (chapterItem.needBuy) {
                orderIds.append(chapterItem.ChapterId);
                orderIds.append(",");
            }
        }
        String ids = orderIds.toString();
        // With nothing to buy, or for types 0 and 1, no purchase request is made: each selected
        // chapter is preloaded and code 2 reports success at once.
        if (ids.length() <= 0 || this.selectionType <= 1) {
            this.isDownloading = true;
            for (ChapterItem chapterItem : selectedChapters) {
                ChapterBuyCallback callback = new ChapterBuyCallback(this, chapterItem);
                QDChapterManager.getInstance(this.bookId, true).startPreloadTask(chapterItem.ChapterId, false, false, callback);
            }
            addBookToShelf();
            this.uiHandler.sendEmptyMessage(2);
        } else {
            final String finalPending;
            // pending is the caller's value when given, else "1" for points payment and "0"
            // otherwise.
            if (!TextUtils.isEmpty(pending)) {
                finalPending = pending;
            } else if (isPointsPayment()) {
                finalPending = "1";
            } else {
                finalPending = "0";
            }
            String chapterIds = ids.substring(0, ids.length() - 1);
            ChapterListApi.ChapterListCallback callback = new ChapterListApi.ChapterListCallback() {

                @Override
                public void onError(int error, String message) {
                    // Chapters already owned are still downloaded, and only the to-buy ones leave
                    // pendingChapters, so completion waits just for those downloads. With nothing
                    // to download, the bar is re-enabled. Code 3 clears isBuying. Error -2 asks
                    // for login, -4 offers recharge, -10004 shows the network message, and other
                    // negative codes show a plain error.
                    AppMethodBeat.i(24507);
                    boolean hasOrderedChapter = false;
                    boolean needAddToShelf = false;
                    for (ChapterItem chapter : selectedChapters) {
                        if (!chapter.needBuy) {
                            ChapterBuyCallback callback1 = new ChapterBuyCallback(BatchOrderDialog.this, chapter);
                            QDChapterManager.getInstance(BatchOrderDialog.this.bookId, true).startPreloadTask(chapter.ChapterId, false, false, callback1);
                            hasOrderedChapter = true;
                            needAddToShelf = true;
                            continue;
                        }
                        BatchOrderDialog.this.pendingChapters.remove(chapter);
                    }
                    if (hasOrderedChapter) {
                        BatchOrderDialog.this.isDownloading = true;
                    } else {
                        BatchOrderDialog.this.rechargeBar.setActionEnable(true);
                        BatchOrderDialog.this.rechargeBar.setProgressBarStatus(false);
                    }
                    if (needAddToShelf) {
                        BatchOrderDialog.this.addBookToShelf();
                    }
                    Message msg = Message.obtain();
                    msg.what = 3;
                    msg.obj = message;
                    BatchOrderDialog.this.uiHandler.sendMessage(msg);
                    AutoTracker.trackCol(new AutoTrackerItem.Builder().setPn("OKR_BookBuyAnalytics").setCol("book_buy_multiple_chapters").setPdt("1100").setPdid(String.valueOf(BatchOrderDialog.this.bookId)).setDt("1101").setDid(String.valueOf(error)).setEx1(message).buildCol());
                    if (error == -2) {
                        BatchOrderDialog.this.showOrderError(message, false, true);
                    } else if (error == -4) {
                        BatchOrderDialog.this.showOrderError(message, true, false);
                    } else if (error == -10004) {
                        Message msg2 = Message.obtain();
                        msg2.what = 1;
                        msg2.obj = ErrorCode.getResultMessage(-10004);
                        BatchOrderDialog.this.uiHandler.sendMessage(msg2);
                    } else if (error < 0) {
                        BatchOrderDialog.this.showOrderError(message, false, false);
                    }
                    AppMethodBeat.o(24507);
                }

                @Override
                public void onSuccess(String message) {
                    // Ends the buying state through code 2 and downloads every selected chapter.
                    // usableBalance is lowered locally only while it stays positive: 500 minus 300
                    // gives 200, but 300 minus 300 leaves 300.
                    AppMethodBeat.i(24475);
                    if (TextUtils.equals(finalPending, "2")) {
                        QDToast.showAtCenter(BatchOrderDialog.this.mContext, BatchOrderDialog.this.mContext.getString(R.string.agj), "", true);
                    }
                    BatchOrderDialog.this.uiHandler.sendEmptyMessage(2);
                    if (BatchOrderDialog.this.fromBrowser) {
                        BusHolder.getBus().post(new CountParam(3001));
                    }
                    BatchOrderDialog.this.addBookToShelf();
                    BatchOrderDialog.this.isDownloading = true;
                    for (ChapterItem chapterItem2 : selectedChapters) {
                        long id = chapterItem2.ChapterId;
                        boolean preload = false;
                        // The preload flag is true only for the dialog's own chapter, and only
                        // when the context is the reader activity.
                        if (BatchOrderDialog.this.mContext instanceof QDReaderActivity) {
                            preload = id == BatchOrderDialog.this.chapterId;
                        }
                        ChapterBuyCallback callback = new ChapterBuyCallback(BatchOrderDialog.this, chapterItem2);
                        QDChapterManager.getInstance(BatchOrderDialog.this.bookId, true).startPreloadTask(id, false, preload, callback);
                    }

                    try {
                        BaseParam refreshParam = new TimedParam(163);
                        refreshParam.setArgs(new Object[]{BatchOrderDialog.this.bookId});
                        BusHolder.getBus().post(refreshParam);
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                    if (BatchOrderDialog.this.usableBalance - payAmount > 0 && BatchOrderDialog.this.balance > 0) {
                        BatchOrderDialog.this.usableBalance -= payAmount;
                    }
                    AutoTracker.trackCol(new AutoTrackerItem.Builder().setPn("OKR_BookBuyAnalytics").setCol("book_buy_multiple_chapters").setPdt("1100").setPdid(String.valueOf(BatchOrderDialog.this.bookId)).setDt("1101").setDid("0").buildCol());
                    AppMethodBeat.o(24475);
                }
            };

            //如果使用了优惠券,那么就计算优惠券的值
            DiscountCoupon coupon = CouponSelector.selectBestCoupon(this.discountCoupons, this.totalPrice, this.timestamp);
            String couponStr;
            // The sentinel id for no coupon is sent as an empty id, and an activityId of 0 as an
            // empty string.
            if (coupon != null && coupon.getDiscountId() != DiscountCoupon.NONUSE_COUPON_ID) {
                couponStr = String.valueOf(coupon.getDiscountId());
            } else {
                couponStr = "";
            }
            String activityIdStr;
            if (this.activityId != 0L) {
                activityIdStr = Long.toString(this.activityId);
            } else {
                activityIdStr = "";
            }
            if (this.wholeSale == 1) {
                ChapterListApi.b(this.mContext, this.bookId, 2, couponStr, null, callback, activityIdStr);
            } else {
                ChapterListApi.e(this.mContext, this.bookId, chapterIds, type, couponStr, false, false, null, callback, activityIdStr, finalPending, sign);
            }
        }
        AppMethodBeat.o(25554);
    }

    /**
     * 把书加入书架
     */
    private void addBookToShelf() {
        // Adds the book only when a local record exists and isBookAvailable reports false.
        AppMethodBeat.i(25601);
        BookItem item = QDBookManager.getInstance().getBookByQdId(this.bookId);
        if (item != null && !QDBookManager.getInstance().isBookAvailable(this.bookId)) {
            QDBookManager.getInstance().addBookWithSyncFlag(item, false, false);
        }
        AppMethodBeat.o(25601);
    }

    private void onCouponDialogDismiss(DialogInterface dialog) {
        // Brings this dialog back after the coupon list closes.
        AppMethodBeat.i(25768);
        show();
        AppMethodBeat.o(25768);
    }

    private void buyDefault() {
        AppMethodBeat.i(25447);
        buySelectedChapters("", "");
        AppMethodBeat.o(25447);
    }

    private void onDismissWrapper(DialogInterface.OnDismissListener onDismissListener, DialogInterface dialog) {
        // Clears per-showing flags and drops the chapter list callback, so a fetch finishing after
        // dismissal does not update this dialog, then forwards to the caller's listener if there
        // is one.
        AppMethodBeat.i(25704);
        this.chapterCardDeclined = false;
        this.dingyueAlertTracked = false;
        ChapterDownloader.getInstance().removeCallback(this.chapterListCallback);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
        AppMethodBeat.o(25704);
    }

    private void renewSubscription() {
        // When the context is an RxAppCompatActivity, the request is bound to its lifecycle.
        // Results arrive on the main thread: the dialog closes, states 1 and 3 post TimedParam
        // 225, and state 2 shows the server message. The tap is tracked right after subscribing,
        // whatever the result.
        AppMethodBeat.i(24581);
        Observable observable = RetrofitManager.getCommonApi().checkRenew();
        (mContext instanceof RxAppCompatActivity
                ? observable.compose(((RxAppCompatActivity) mContext).bindToLifecycle()) : observable)
                .compose(RxTransformers.extractServerData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDObserver<CheckRenew>() {
                    @Override
                    public void onError(@NotNull Throwable throwable) {
                        AppMethodBeat.i(24448);
                        super.onError(throwable);
                        trackReadingRenew("error:" + throwable.getMessage());
                        AppMethodBeat.o(24448);
                    }

                    @Override
                    public void onNext(CheckRenew checkRenew) {
                        AppMethodBeat.i(24441);
                        super.onNext(checkRenew);
                        dismiss();
                        switch (checkRenew.getState()) {
                            case 3:
                            case 1:
                                BusHolder.getBus().post(new TimedParam(225));
                                break;
                            case 2:
                                ToastUtils.showToast(checkRenew.getMessage());
                                break;
                            default:
                                break;
                        }
                        trackReadingRenew("success:state=" + checkRenew.getState());
                        AppMethodBeat.o(24441);
                    }
                });

        AutoTracker.trackCol(new AutoTrackerItem.Builder().setPn("BatchOrderDialog").setCol("batch_order").setBtn("yuedubaoXufei").buildClick());
        AppMethodBeat.o(24581);
    }

    private void onChapterOrdered(boolean success, ChapterItem chapter) {
        // Counts one finished chapter. Success marks it bought and downloaded and drops it from
        // selectedChapterIds by value; Long.valueOf selects remove(Object) rather than remove by
        // index. Progress is orderedCount * 100 / orderCount in integer steps, so 3 of 8 gives 37.
        AppMethodBeat.i(25585);
        this.pendingChapters.remove(chapter);
        if (success) {
            this.orderedCount++;
            chapter.needBuy = false;
            chapter.isDownLoad = true;
            this.selectedChapterIds.remove(Long.valueOf(chapter.ChapterId));
        } else {
            this.allOrderSuccess = false;
        }
        Message message = Message.obtain();
        message.arg1 = (this.orderedCount * 100) / this.orderCount;
        message.arg2 = success ? 1 : 0;
        message.obj = chapter;
        message.what = 4;
        this.uiHandler.sendMessage(message);
        // The last result posts a summary toast with the success count, then code 5, which resets
        // the bar and reloads everything.
        if (this.pendingChapters.size() == 0) {
            String str;
            if (this.allOrderSuccess) {
                str = String.format(mContext.getString(R.string.qc), this.orderedCount);
            } else {
                str = String.format(this.mContext.getString(R.string.qa), this.orderedCount);
            }
            Message resultMsg = Message.obtain();
            resultMsg.obj = str;
            resultMsg.what = 1;
            this.uiHandler.sendMessage(resultMsg);
            this.uiHandler.sendEmptyMessage(5);
        }
        AppMethodBeat.o(25585);
    }

    private void updateChapterTip() {
        // Without VIP chapters the all-free layout replaces the tiers. It also does so when no
        // tier is selectable, free chapters are downloaded and nothing is left to buy. Otherwise
        // the start line names a chapter and the three tier rows are filled.
        AppMethodBeat.i(25066);
        if (this.hasVipChapter) {
            if (isAllSelectionsUnavailable() && isAllFreeDownloaded() && isAllChaptersBought()) {
                this.selectableSelectionLayout.setVisibility(View.GONE);
                this.allFreeChapterLayout.setVisibility(View.VISIBLE);
            } else {
                this.selectableSelectionLayout.setVisibility(View.VISIBLE);
                this.allFreeChapterLayout.setVisibility(View.GONE);
                String chapterName = this.mContext.getString(R.string.r5);
                long id = this.startChapterId;
                if (id >= 0) {
                    Integer index = this.chapterIndexMap.get(id);
                    if (index != null && index >= 0 && index < this.chapters.size()) {
                        ChapterItem chapter = this.chapters.get(index);
                        if (chapter != null) {
                            chapterName = chapter.ChapterName;
                            if (chapter.ChapterId == chapterId && !StringUtil.isBlank(this.fromPage) && !"BookShelf".equals(this.fromPage)) {
                                chapterName = mContext.getString(R.string.r1);
                            }
                        }
                    }
                }
                // The first to-buy chapter, when its id is positive, replaces the start chapter's
                // name. Either name becomes a generic label when it belongs to the dialog's own
                // chapter and fromPage is non-blank and not "BookShelf".
                long id2 = this.firstNeedBuyChapterId;
                if (id2 > 0) {
                    Integer index = this.chapterIndexMap.get(id2);
                    if (index != null && index >= 0 && index < this.chapters.size()) {
                        ChapterItem chapter2 = this.chapters.get(index);
                        if (chapter2 != null) {
                            chapterName = chapter2.ChapterName;
                            if (chapter2.ChapterId == chapterId && !StringUtil.isBlank(this.fromPage) && !"BookShelf".equals(this.fromPage)) {
                                chapterName = mContext.getString(R.string.r1);
                            }
                        }
                    }
                }
                // Names over 20 characters are cut to their first 20 characters plus "...".
                String name = chapterName.length() > 20 ? chapterName.substring(0, 20) + "..." : chapterName;
                String chapterTip = String.format(this.mContext.getString(R.string.qt), name);
                SpannableString orderStatus = new SpannableString(chapterTip);
                orderStatus.setSpan(new ForegroundColorSpan(
                        SkinManager2.getColor(R.color.a28)), 0, chapterTip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                this.startChapterTipText.setText(orderStatus);
                this.startChapterTipText.setVisibility(View.VISIBLE);
                // When no tier is selectable, the help text tells apart whether everything is
                // bought, and the start line hides.
                if (isAllSelectionsUnavailable()) {
                    if (isAllChaptersBought()) {
                        this.startChapterHelpText.setText(mContext.getString(R.string.qm));
                    } else {
                        startChapterHelpText.setText(mContext.getString(R.string.qn));
                    }
                    startChapterTipText.setVisibility(View.GONE);
                }
                // The type argument 3 marks the left tier, whose fee text also shows its chapter
                // count.
                bindSelectionItem(1, thirdOrderItem, twentyFeeText, twentyTipText, twentyAwardText, twentySelection);
                bindSelectionItem(2, fourthOrderItem, hundredFeeText, hundredTipText, hundredAwardText, hundredSelection);
                bindSelectionItem(3, leftOrderItem, leftFeeText, leftTipText, leftAwardText, leftSelection);
                this.remainText.setText(mContext.getString(R.string.qk));
            }
        } else {
            this.selectableSelectionLayout.setVisibility(View.GONE);
            this.allFreeChapterLayout.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(25066);
    }

    /**
     * 非VIP章节是否都已下载
     */
    private boolean isAllFreeDownloaded() {
        return allNonVipDownloaded;
    }

    /**
     * 是否没有需要购买的章节
     */
    private boolean isAllChaptersBought() {
        // An empty chapter list counts as all bought.
        AppMethodBeat.i(25429);
        boolean allBought = true;
        for (int i = 0; i < this.chapters.size(); i++) {
            ChapterItem item = this.chapters.get(i);
            if (item != null && item.needBuy) {
                allBought = false;
                break;
            }
        }
        AppMethodBeat.o(25429);
        return allBought;
    }

    private void onExplainClick(View view) {
        AppMethodBeat.i(25796);
        try {
            String freeBalanceHours = QDAppConfigHelper.getConfigSetting() != null ? QDAppConfigHelper.getConfigSetting().getFreeBalanceBuyHours() : "";
            QDToast.show(this.mContext, this.mContext.getString(R.string.amo, freeBalanceHours), 1);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(25796);
    }

    private void onExplainHelpClick(View view) {
        // Shows the same toast as onExplainClick, without the try block.
        AppMethodBeat.i(25774);
        String freeBalanceHours = QDAppConfigHelper.getConfigSetting() != null ? QDAppConfigHelper.getConfigSetting().getFreeBalanceBuyHours() : "";
        QDToast.show(mContext, String.format(getStringRes(R.string.amo), freeBalanceHours), 1);
        AppClickTracker.trackView(view);
        AppMethodBeat.o(25774);
    }

    private void onQuickChargeClick(View view) {
        // Clears isOtherCharge so scheduleAutoBuy can run after this recharge. It then asks for
        // (payablePoints - usableBalance) / 100 rounded to two decimals, so 150 and 30 give 1.2. A
        // non-Activity context starts nothing.
        AppMethodBeat.i(25814);
        isOtherCharge = false;
        double needAmount = QDReChargeUtil.roundToScale((payablePoints - usableBalance) / 100.0, 2);
        if (this.mContext instanceof Activity) {
            QDReChargeUtil.recharge((Activity) this.mContext, 1, needAmount, null);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(25814);
    }

    private void onBuyTipClick(View view) {
        // Same as the all-free tip: shows the explanation and hides both red dots from then on.
        AppMethodBeat.i(25825);
        if (mContext instanceof RxAppCompatActivity) {
            BuyTipUtil.showSubscribeExplain((RxAppCompatActivity) mContext, getBookId(), 1);
            PreferenceUtils.setInt(mContext, "BUY_TIP_RED_DOT", 1);
            buyTipDotsView.setVisibility(View.GONE);
            allFreeChapterDotsView.setVisibility(View.GONE);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(25825);
    }
}
