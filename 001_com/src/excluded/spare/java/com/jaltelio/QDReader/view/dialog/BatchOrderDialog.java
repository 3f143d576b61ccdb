/*
 * Runs a dialog that lets the user pick a range of a book's chapters, prices that range from the
 * loaded chapter list and any account discount, and then either sends the user to recharge or buys
 * and downloads the chapters. Loading starts in the constructor, and results come back through
 * callback classes. Every cross-thread UI change goes through handleMessage, on a handler bound to
 * the main looper, as integer codes 1 to 8. refreshCalculation runs calculateFees, updatePrice and
 * refreshViews in that order, and it holds off while discount info is loading or calculation is
 * disabled. A purchase flows buySomeChapter → startBuy → per-chapter downloads that report to
 * onDownloadResult; when the last one reports, message 5 reloads prices.
 */
package com.jaltelio.QDReader.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.collection.LongSparseArray;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.ChargeDetailActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.BuyApi;
import com.jaltelio.QDReader.components.book.BookChapterManager;
import com.jaltelio.QDReader.components.book.BookManager2;
import com.jaltelio.QDReader.components.entity.BookInfo;
import com.jaltelio.QDReader.components.entity.Chapter;
import com.jaltelio.QDReader.components.entity.charge.ChargeChannel;
import com.jaltelio.QDReader.components.recharge.ChargeInfoSetManager;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.framework.network.qd.handler.CallbackHandler;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.util.MoneyFormatter;
import com.jaltelio.QDReader.view.buychapter.ChapterBuyManager;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.dialog.BaseDialog;
import com.jaltelio.QDReader.widget.loadingview.CircleProgressBar;

import java.util.ArrayList;
import java.util.concurrent.Future;

import org.json.JSONObject;

public class BatchOrderDialog
        extends BaseDialog
        implements Handler.Callback {
    /**
     * The only value the shown code tests is 1, and in that mode show() never displays the dialog.
     */
    protected int mode;
    protected String tag;
    protected int selectedCount;
    protected int pageIndex;
    long bookId = -1;
    /**
     * The chapter the dialog was opened for; resolveStartChapterId starts from it only when it
     * maps to a VIP chapter in the list.
     */
    long selectedChapterId = -1;
    /**
     * A value of 1 switches buySomeChapter to a mode that requires every listed chapter to be
     * chosen and charges baseFee instead of the summed chapter fees.
     */
    protected int buyType;
    /**
     * When true, fees add each chapter's readProgress instead of its price, and calculateFees
     * gathers no discount total.
     */
    protected boolean useReadProgress;
    /**
     * -1 means the balance is unknown; refreshViews then shows " -- " and, for a logged-in user,
     * disables the order button.
     */
    protected int balance = -1;
    long lastChapterId;
    ChargeChannel chargeInfo;
    long startChapterId;
    private TextView chargeWayTv;
    private ImageView chargeIconImg;
    private TextView balanceChargeTv;
    private TextView balanceDownloadTv;
    private LinearLayout quickChargeLayout;
    private LinearLayout otherChargeLayout;
    /**
     * Fee of the current orderMode, set by updatePrice and compared against balance to choose
     * between the charge and download panels.
     */
    int totalFee;
    /**
     * Maps a chapter id to its position in chapters; every lookup checks the index against
     * chapters.size() before use.
     */
    LongSparseArray<Integer> chapterIndexMap = new LongSparseArray();
    ArrayList<Chapter> chapters = new ArrayList();
    ArrayList<String> chapterNames = new ArrayList();
    long defaultChapterId;
    /**
     * Chapters of the running purchase that have not yet reported a download result;
     * onDownloadResult removes each one, and an empty list ends the batch.
     */
    ArrayList<Chapter> pendingChapters = new ArrayList();
    /**
     * Ids chosen for the current orderMode, rebuilt by buildChapterList and trimmed as downloads
     * succeed; buySomeChapter buys only chapters whose id is here.
     */
    private ArrayList<Long> selectedChapterIds = new ArrayList();
    /**
     * baseFee and the two limits are read only when buyType is 1; a limit of -1 means no cap.
     */
    int baseFee = 0;
    int firstLimit = -1;
    int secondLimit = -1;
    /**
     * -1 before the first decision; 0 and 1 are the free and free-plus-owned options, while 20 and
     * 100 mean that many chapters from the start chapter.
     */
    int orderMode = -1;
    /**
     * Whether the 20/100/more options are offered; it also steers decideOrderType and vipStatus.
     */
    boolean selectable = false;
    LinearLayout batchOrderLayout;
    /**
     * Set by startBuy and cleared by messages 2 and 3; while true, the order button stays
     * disabled.
     */
    private boolean buying = false;
    /**
     * Goes false once any chapter download fails in a batch, which picks the failure summary text;
     * message 5 resets it.
     */
    private boolean downloadSuccess = true;
    private View orderedDividerSpace;
    private LinearLayout selectableLayout;
    private LinearLayout loadingLayout;
    private RelativeLayout orderedSelection;
    private RelativeLayout twentySelection;
    private RelativeLayout hundredSelection;
    private RelativeLayout moreSelection;
    private TextView startChapterTipTv;
    private TextView orderedTipTv;
    private TextView twentyFeeTv;
    private TextView hundredFeeTv;
    private TextView hundredDiscountTv;
    private TextView moreTipTv;
    private LinearLayout chargeLayout;
    private LinearLayout downloadLayout;
    /**
     * refreshCalculation does nothing until calculationEnabled is true; priceReady must also be
     * true for refreshViews to show numeric fees.
     */
    boolean calculationEnabled = false;
    boolean priceReady = false;
    ProgressBar loadingProgressBar;
    private TextView loadingFailTv;
    LinearLayout selectionsLayout;
    private CircleProgressBar chargeLoading;
    /**
     * Set by showLoadingTimeout; message 6 then runs the deferred purchase and clears it.
     */
    boolean loadingTimedOut = false;
    public boolean loadingRequested = false;
    private ProgressListener callback;
    CallbackHandler handler;
    /**
     * Rebuilt on each calculateFees run: offset holds a chapter count, length holds a fee and
     * index holds the orderMode code the item stands for.
     */
    PageState freeItem;
    PageState freeAndOrderedItem;
    PageState twentyItem;
    PageState hundredItem;
    boolean downloadPending = false;
    BaseActivity activity;
    /**
     * Used to compute the percent shown during a download batch.
     */
    private int downloadTotal = 0;
    private int downloadedCount = 0;
    long lastToastTime = 0L;
    // -1: not requested, 0: loading, 1: loaded
    private int discountState = -1;
    /**
     * disAccountPer is a percentage kept in 1..100, where 100 means no discount; parseDiscountInfo
     * and message 8 reset it.
     */
    private boolean isDisAccount = false;
    private int disAccountPer = 100;
    /**
     * Recomputed by calculateFees; false when any of the first 100 chapters from the start cannot
     * take part in the discounted 100-chapter price.
     */
    private boolean discountApplicable = true;
    /**
     * refreshViews sets this to 1 only when the options are selectable and the user is logged in,
     * and to 0 otherwise.
     */
    int vipStatus = 0;
    private View.OnClickListener selectionClickListener = new SelectionClickListener(this);
    private View.OnClickListener chargeClickListener = new ChargeClickListener(this);
    TextView batchOrderTv;
    ProgressBar loadingProgress;

    public BatchOrderDialog(Context context, long bookId, long selectedChapterId) {
        super(context);
        // Dalvik class verification workaround
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        QDLog.e("BATCHORDER_创建:" + System.currentTimeMillis());
        // Binding to the main looper makes handleMessage run on the UI thread even when the
        // callbacks fire elsewhere.
        this.handler = new CallbackHandler(Looper.getMainLooper(), this);
        this.selectedChapterId = selectedChapterId;
        this.bookId = bookId;
        this.activity = ((BaseActivity) context);
        // This is paired with releaseLoader, which unregisters the same context.
        ChapterBuyManager.getInstance().register(context);
        // Forces a fresh catalog load right away, before getView has built any views.
        loadCatalog(true);
    }

    /**
     * Puts the panel into its initial waiting state: it prepares the retry text but keeps it
     * hidden, shows the progress bar, hides the options and disables ordering until refreshViews
     * runs.
     */
    private void showLoadFailed() {
        // Only the refresh part is wrapped in a colored font tag, which the next line closes
        // before the HTML is parsed.
        String failedMessage = getStringRes(R.string.batch_order_loading_fail) + "，<font color='#6194d1'>" + getStringRes(R.string.batch_order_loading_refresh);
        Spanned spanned = Html.fromHtml(failedMessage + "</font>");
        this.balanceDownloadTv.setText(String.format(this.activity.getString(R.string.batch_yue), new Object[]{" -- "}));
        this.loadingFailTv.setText(spanned);
        // Visibility values here and below are Android's View constants: 0 VISIBLE, 4 INVISIBLE, 8
        // GONE.
        this.loadingFailTv.setVisibility(8);
        this.loadingProgressBar.setVisibility(0);
        this.orderedSelection.setVisibility(4);
        this.selectableLayout.setVisibility(4);
        this.chargeLayout.setVisibility(8);
        this.downloadLayout.setVisibility(0);
        this.loadingProgress.setVisibility(8);
        setLoading(true);
        this.selectionsLayout.setVisibility(4);
        this.batchOrderLayout.setEnabled(false);
        this.chargeLoading.setVisibility(8);
    }

    /**
     * Inflates the layout and caches every view field; this must run before any method that
     * touches those fields.
     */
    private void initViews() {
        this.rootView = this.inflater.inflate(R.layout.batch_order_pop_layout, null);
        this.selectionsLayout = ((LinearLayout) this.rootView.findViewById(R.id.batch_order_selections_layout));
        this.orderedDividerSpace = this.rootView.findViewById(R.id.selection_type_Ordered_divider_space);
        this.selectableLayout = ((LinearLayout) this.rootView.findViewById(R.id.selectable_selection_layout));
        this.orderedSelection = ((RelativeLayout) this.rootView.findViewById(R.id.selection_type_Ordered));
        this.twentySelection = ((RelativeLayout) this.rootView.findViewById(R.id.selection_type_Twenty));
        this.hundredSelection = ((RelativeLayout) this.rootView.findViewById(R.id.selection_type_Hundred));
        this.moreSelection = ((RelativeLayout) this.rootView.findViewById(R.id.selection_type_More));

        this.startChapterTipTv = ((TextView) this.rootView.findViewById(R.id.start_chapter_tip_tv));
        this.orderedTipTv = ((TextView) this.rootView.findViewById(R.id.selection_Ordered_tip_tv));
        this.twentyFeeTv = ((TextView) this.rootView.findViewById(R.id.selection_Twenty_fee_tv));
        this.hundredFeeTv = ((TextView) this.rootView.findViewById(R.id.selection_Hundred_fee_tv));
        this.hundredDiscountTv = ((TextView) this.rootView.findViewById(R.id.selection_Hundred_fee_tv_discount));
        this.moreTipTv = ((TextView) this.rootView.findViewById(R.id.selection_more_tip_tv));

        this.chargeLayout = ((LinearLayout) this.rootView.findViewById(R.id.order_charge_layout));
        this.chargeWayTv = ((TextView) this.rootView.findViewById(R.id.charge_way_tv));
        this.chargeIconImg = ((ImageView) this.rootView.findViewById(R.id.charge_icon_img));
        this.balanceChargeTv = ((TextView) this.rootView.findViewById(R.id.user_balance_charge_tv));
        this.downloadLayout = ((LinearLayout) this.rootView.findViewById(R.id.order_download_layout));
        this.balanceDownloadTv = ((TextView) this.rootView.findViewById(R.id.user_balance_download_tv));
        this.batchOrderTv = ((TextView) this.rootView.findViewById(R.id.batch_order_tv));
        this.loadingProgress = ((ProgressBar) this.rootView.findViewById(R.id.batch_order_loading_Progress));

        this.quickChargeLayout = ((LinearLayout) this.rootView.findViewById(R.id.quick_charge_layout));
        this.otherChargeLayout = ((LinearLayout) this.rootView.findViewById(R.id.other_charge_layout));
        this.batchOrderLayout = ((LinearLayout) this.rootView.findViewById(R.id.batch_order_layout));

        this.loadingLayout = ((LinearLayout) this.rootView.findViewById(R.id.batch_order_loading_layout));

        this.loadingProgressBar = ((ProgressBar) this.rootView.findViewById(R.id.batch_order_loading_progress));
        this.loadingFailTv = ((TextView) this.rootView.findViewById(R.id.batch_order_loading_fail_tv));

        this.chargeLoading = ((CircleProgressBar) this.rootView.findViewById(R.id.charge_loading));
    }

    private void bindClickListeners() {
        this.loadingFailTv.setOnClickListener(new RetryClickListener(this));
        this.orderedSelection.setOnClickListener(this.selectionClickListener);
        this.twentySelection.setOnClickListener(this.selectionClickListener);
        this.hundredSelection.setOnClickListener(this.selectionClickListener);
        // The "more" option uses the charge listener rather than the selection listener.
        this.moreSelection.setOnClickListener(this.chargeClickListener);

        this.quickChargeLayout.setOnClickListener(this.chargeClickListener);
        this.otherChargeLayout.setOnClickListener(this.chargeClickListener);
        this.batchOrderLayout.setOnClickListener(this.chargeClickListener);
    }

    @Override
    protected View getView() {
        // The order matters: the later two calls dereference the fields that initViews assigns.
        initViews();
        showLoadFailed();
        bindClickListeners();
        return this.rootView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes: 1 toast, 2 buy dispatched, 3 buy ended, 4 one chapter finished, 5 batch finished,
        // 6 after a view refresh, 7 discount loaded, 8 discount failed.
        switch (msg.what) {
            case 1:
                String message = (String) msg.obj;
                long now = System.currentTimeMillis();
                // Toasts are spaced at least 2000 ms apart: with the last at t=1000 and a new one
                // at t=2500, the gap of 1500 fails the test and the message goes to ToastRunnable,
                // posted 2000 ms later.
                if (now - this.lastToastTime > 2000L) {
                    this.lastToastTime = now;
                    QDToast.Show(this.activity, message, 1);
                } else {
                    this.handler.postDelayed(new ToastRunnable(this, message), 2000L);
                }
                break;
            case 2:
                this.buying = false;
                if (this.callback != null) {
                    this.callback.onProgress(this.selectedChapterId);
                }
                break;
            case 3:
                this.buying = false;
                break;
            case 4:
                Chapter chapter = (Chapter) msg.obj;
                // arg2 carries success as 1 or 0, and arg1 carries the percent computed in
                // onDownloadResult.
                boolean downloadSuccess = msg.arg2 == 1;
                if ((this.callback != null) && (downloadSuccess)) {
                    this.callback.onComplete(chapter.chapterId);
                }
                int statePercent = msg.arg1;
                this.batchOrderTv.setText(String.format(this.activity.getString(R.string.batch_download_persent), new Object[]{Integer.valueOf(statePercent)}));
                break;
            case 5:
                if (this.callback != null) {
                    this.callback.onComplete(0L);
                }
                // The batch is done, so the flags are reset and unbought prices and discount info
                // are fetched again to reflect the newly owned chapters.
                this.downloadPending = false;
                this.downloadSuccess = true;
                this.loadingProgress.setVisibility(8);
                this.batchOrderTv.setText(this.activity.getString(R.string.batch_download));
                loadUnbought(true);
                applyDiscount();
                break;
            case 6:
                // A purchase that was deferred while loading timed out runs here, once
                // refreshViews has posted this message with fresh prices.
                if (this.loadingTimedOut) {
                    buySomeChapter();
                }
                this.loadingTimedOut = false;
                break;
            case 7:
                this.discountState = 1;
                parseDiscountInfo((JSONObject) msg.obj);
                break;
            case 8:
                // Resetting to -1 lets a later applyDiscount request the info again, and the
                // recalculation proceeds without a discount.
                this.discountState = -1;
                this.isDisAccount = false;
                this.disAccountPer = 100;
                refreshCalculation();
        }

        return true;
    }

    /**
     * Reads Data.IsDisAccount (1 means discounted) and Data.DisAccountPer. A missing result,
     * missing Data or empty percentage falls back to no discount, and each path ends by
     * recalculating.
     */
    private void parseDiscountInfo(JSONObject result) {
        if (result != null) {
            JSONObject data = result.optJSONObject("Data");
            if (data != null) {
                this.isDisAccount = (data.optInt("IsDisAccount", 0) == 1);
                String per = data.optString("DisAccountPer", "");
                if (StringUtil.isNotEmpty(per)) {
                    this.disAccountPer = Integer.valueOf(per).intValue();
                    // Out-of-range percentages such as 0 or 150 are treated as 100, no discount.
                    if ((this.disAccountPer < 1) || (this.disAccountPer > 100)) {
                        this.disAccountPer = 100;
                    }
                } else {
                    this.disAccountPer = 100;
                }
                refreshCalculation();
                return;
            }
        }
        this.isDisAccount = false;
        this.disAccountPer = 100;
        refreshCalculation();
    }

    public void setCallback(ProgressListener callback) {
        this.callback = callback;
    }

    String getStringRes(int id) {
        return this.activity.getString(id);
    }

    /**
     * forceLoad is passed to ChapterBuyManager, and the result arrives through
     * BatchOrderListCallback.
     */
    private void loadCatalog(boolean forceLoad) {
        QDLog.e("BATCHORDER_加载目录:" + System.currentTimeMillis());
        ChapterBuyManager.getInstance().startLoad(this.bookId, forceLoad, new BatchOrderListCallback(this));
    }

    /**
     * Shows the loading panel and requests the book's chapter list with prices;
     * BatchOrderPriceCallback handles the response.
     */
    public void loadUnbought(boolean showLoading) {
        setLoading(true);
        QDLog.e("BATCHORDER_加载未购买:" + System.currentTimeMillis());
        BuyApi.getBookChapterList(this.activity, this.bookId, new BatchOrderPriceCallback(this));
    }

    /**
     * Requests discount info at most once per reset cycle: only when the cloud flag allows it and
     * nothing is loaded or in flight. State 0 then blocks refreshCalculation until message 7 or 8
     * arrives.
     */
    final void applyDiscount() {
        if ((CloudConfig.getInstance().isDisAccountEnabled()) && (this.discountState == -1)) {
            QDLog.d("BatchOrderDialog", "apply batch discount info");
            this.discountState = 0;
            QDThreadPool.getInstance(0).submit(new DiscountInfoRunnable(this));
        }
    }

    final void refreshCalculation() {
        // Skipping while the discount is loading keeps the 100-chapter price from showing without
        // the discount and then jumping.
        if ((this.discountState == 0) || (!this.calculationEnabled)) {
            QDLog.d("BatchOrderDialog", "return startCalculateAndDisplay");
            return;
        }
        QDLog.e("BATCHORDER_相关计算和展示:" + System.currentTimeMillis());
        // The order matters: updatePrice reads the items that calculateFees builds, and
        // refreshViews reads the totalFee and orderMode that updatePrice sets.
        calculateFees();
        updatePrice();
        QDLog.e("BATCHORDER_相关计算和展示FINISH:" + System.currentTimeMillis());
        refreshViews();
    }

    final boolean isSingleMode() {
        return this.mode == 1;
    }

    @Override
    public void show() {
        // In single mode, show() does nothing.
        if (!isSingleMode()) {
            super.show();
        }
    }

    /**
     * Redraws the panel from the computed state: the balance, which options are visible, the fee
     * labels, the selected tab and whether the charge or download panel shows. It then posts
     * message 6 so a deferred purchase can run.
     */
    public void refreshViews() {
        // A logged-in user with an unknown balance (-1) is shown " -- " like a logged-out user.
        boolean isLogin = ((this.activity.isLoggedIn()) && (this.balance >= 0));
        String yuanStr = String.format(this.activity.getString(R.string.batch_dian), new Object[]{isLogin ? String.valueOf(this.balance) : " -- "});
        Spanned spannedChargeControl = Html.fromHtml(String.format(this.activity.getString(R.string.batch_yue), new Object[]{"<font color='#d43c33'> " + yuanStr + " </font>"}));
        this.balanceChargeTv.setText(spannedChargeControl);
        this.balanceDownloadTv.setText(spannedChargeControl);

        // This check runs on the thread pool and blocks until it returns; decideOrderType runs it
        // again during the same refresh.
        if (isFreeChapterAvailable()) {
            if (this.selectable) {
                if (!this.activity.isLoggedIn()) {
                    this.vipStatus = 0;
                    this.orderedTipTv.setText(getStringRes(R.string.batch_free_chapters));
                } else {
                    this.vipStatus = 1;
                    this.orderedTipTv.setText(getStringRes(R.string.batch_free_chapters_hasvip));
                }
                this.orderedSelection.setVisibility(8);
                this.orderedDividerSpace.setVisibility(8);
            } else {
                this.orderedTipTv.setText(getStringRes(R.string.batch_free_chapters));
                this.orderedSelection.setVisibility(0);
                this.orderedDividerSpace.setVisibility(8);
                this.vipStatus = 0;
            }
        } else {
            if (this.selectable) {
                if (!this.activity.isLoggedIn()) {
                    this.orderedTipTv.setText(getStringRes(R.string.batch_free_chapters));
                    this.vipStatus = 0;
                } else {
                    this.orderedTipTv.setText(getStringRes(R.string.batch_free_chapters_hasvip));
                    this.vipStatus = 1;
                }
            } else {
                this.orderedTipTv.setText(getStringRes(R.string.batch_free_chapters));
                this.vipStatus = 0;
            }
            this.orderedSelection.setVisibility(0);
            this.orderedDividerSpace.setVisibility(0);
        }
        if (this.selectable) {
            this.selectableLayout.setVisibility(0);
            String startChapter = this.activity.getString(R.string.batch_start_defaultstring);
            if (this.startChapterId >= 0L) {
                Integer chapterIndex = (Integer) this.chapterIndexMap.get(Long.valueOf(this.startChapterId));
                // Index 0 also falls back to the default text, since the check needs a positive
                // index.
                if ((chapterIndex != null) && (chapterIndex.intValue() > 0) && (chapterIndex.intValue() < this.chapters.size())) {
                    Chapter tempChapter = this.chapters.get(((Integer) this.chapterIndexMap.get(Long.valueOf(this.startChapterId))).intValue());
                    if (tempChapter != null) {
                        startChapter = tempChapter.chapterName;
                    }
                }
            }
            // Long names are cut to 10 characters plus "...": a 14-character name shows its first
            // 10 followed by "...".
            if (startChapter.length() > 10) {
                startChapter = startChapter.substring(0, 10) + "...";
            }
            Spanned spannedChapter = Html.fromHtml(String.format(this.activity.getString(R.string.batch_order_start_chapter), new Object[]{"<font color=#6194d1> " + startChapter + " </font>"}));
            this.startChapterTipTv.setText(spannedChapter);

            // The plain fee shows only when all 20 chapters from the start are chargeable (offset
            // 20). If, say, 15 of them are, the count-and-fee format shows 15 and the fee; without
            // prices, " -- " shows.
            if ((this.twentyItem.index == 20) && (this.twentyItem.offset == 20) && (this.twentyItem.length >= 0) && (this.priceReady)) {
                this.twentyFeeTv.setText(String.format(this.activity.getString(R.string.batch_dian), new Object[]{String.valueOf(this.twentyItem.length)}));
            } else if ((this.twentyItem.index == 20) && (this.twentyItem.length >= 0) && (this.priceReady)) {
                this.twentyFeeTv.setText(String.format(this.activity.getString(R.string.batch_zhang_dian), new Object[]{String.valueOf(this.twentyItem.offset), String.valueOf(this.twentyItem.length)}));
            } else {
                this.twentyFeeTv.setText(String.format(this.activity.getString(R.string.batch_dian), new Object[]{String.valueOf(" -- ")}));
            }

            this.hundredFeeTv.setVisibility(0);
            this.hundredDiscountTv.setVisibility(4);
            if ((this.hundredItem.index == 100) && (this.hundredItem.offset == 100) && (this.hundredItem.length >= 0) && (this.priceReady)) {
                String discountTitle = formatDiscount(this.disAccountPer);
                // The discount label replaces the plain fee only when the account is discounted,
                // all of the first 100 chapters qualify and formatDiscount returned text; for a
                // percentage of 100 it returns an empty string.
                if ((this.isDisAccount) && (this.discountApplicable) && (!"".equals(discountTitle))) {
                    this.hundredDiscountTv.setText(String.format(getStringRes(R.string.batch_zhe_dian), new Object[]{discountTitle, String.valueOf(this.hundredItem.length)}));
                    this.hundredDiscountTv.setVisibility(0);
                    this.hundredFeeTv.setVisibility(4);
                } else {
                    this.hundredFeeTv.setText(String.format(this.activity.getString(R.string.batch_dian), new Object[]{String.valueOf(this.hundredItem.length)}));
                }
            } else if ((this.hundredItem.index == 100) && (this.hundredItem.length >= 0) && (this.priceReady)) {
                this.hundredFeeTv.setText(String.format(this.activity.getString(R.string.batch_zhang_dian), new Object[]{String.valueOf(this.hundredItem.offset), String.valueOf(this.hundredItem.length)}));
            } else {
                this.hundredFeeTv.setText(String.format(this.activity.getString(R.string.batch_dian), new Object[]{String.valueOf(" -- ")}));
            }
            this.moreTipTv.setText(this.activity.getString(R.string.gengduo));
        } else {
            this.selectableLayout.setVisibility(8);
        }
        updateTabSelection();

        // The channel is read again on each refresh so that the quick-charge button follows the
        // current preferred channel.
        this.chargeInfo = ChargeInfoSetManager.getIntence().getChargeChannel();
        updateChargeView(this.chargeInfo);
        if (this.activity.isLoggedIn()) {
            if (this.balance >= 0) {
                // If the balance cannot cover totalFee, the charge panel replaces the download
                // button.
                if (this.balance < this.totalFee) {
                    this.chargeLayout.setVisibility(0);
                    this.downloadLayout.setVisibility(8);
                } else {
                    switch (this.orderMode) {
                        case 0:
                        case 1:
                            this.batchOrderTv.setText(getStringRes(R.string.batch_download));
                            break;
                        default:
                            this.batchOrderTv.setText(getStringRes(R.string.batch_order_download));
                    }
                    this.downloadLayout.setVisibility(0);
                    this.chargeLayout.setVisibility(8);
                }
                // The button is enabled only when no purchase, download batch or timed-out load is
                // in progress.
                if ((!this.downloadPending) && (!this.buying) && (!this.loadingTimedOut)) {
                    this.batchOrderLayout.setEnabled(true);
                } else {
                    this.batchOrderLayout.setEnabled(false);
                }
            } else {
                this.downloadLayout.setVisibility(0);
                this.chargeLayout.setVisibility(8);
                this.batchOrderTv.setText(this.activity.getString(R.string.xiazai));
                this.batchOrderLayout.setEnabled(false);
            }
        } else {
            // Logged-out users can still use the free options (0 and 1); any other mode shows the
            // login text instead.
            if ((this.orderMode == 0) || (this.orderMode == 1)) {
                this.batchOrderTv.setText(this.activity.getString(R.string.batch_download));
            } else {
                this.batchOrderTv.setText(this.activity.getString(R.string.denglu));
            }
            this.downloadLayout.setVisibility(0);
            this.chargeLayout.setVisibility(8);
            this.batchOrderLayout.setEnabled(true);
        }
        this.handler.sendEmptyMessage(6);
        // This second check does not look at loadingTimedOut, so the button can be re-enabled here
        // even after the earlier branch disabled it.
        if ((!this.downloadPending) && (!this.buying)) {
            this.batchOrderLayout.setEnabled(true);
        }
        setLoading(false);
        QDLog.e("showLoadingView:false");
    }

    /**
     * Showing the loading panel also hides the charge panel, blanks the balance and disables
     * ordering; hiding it changes only the loading panel.
     */
    private void setLoading(boolean loading) {
        this.loadingLayout.setVisibility(loading ? 0 : 8);
        if (loading) {
            this.chargeLayout.setVisibility(8);
            this.balanceDownloadTv.setText(String.format(this.activity.getString(R.string.batch_yue), new Object[]{" -- "}));
            this.batchOrderLayout.setEnabled(false);
            this.downloadLayout.setVisibility(0);
        }
    }

    private void updateTabSelection() {
        // Modes 0 and 1 both highlight the owned/free option; -1 and other values leave the
        // current selection states as they are.
        switch (this.orderMode) {
            case 0:
                this.twentySelection.setSelected(false);
                this.orderedSelection.setSelected(true);
                this.hundredSelection.setSelected(false);
                break;
            case 1:
                this.twentySelection.setSelected(false);
                this.orderedSelection.setSelected(true);
                this.hundredSelection.setSelected(false);
                break;
            case 20:
                this.twentySelection.setSelected(true);
                this.orderedSelection.setSelected(false);
                this.hundredSelection.setSelected(false);
                break;
            case 100:
                this.twentySelection.setSelected(false);
                this.orderedSelection.setSelected(false);
                this.hundredSelection.setSelected(true);
        }
    }

    /**
     * Sets the quick-charge icon and label for the channel key, then appends the shortfall when
     * the balance is known.
     */
    private void updateChargeView(ChargeChannel chargeChannel) {
        if (chargeChannel.key.equals(this.activity.getString(R.string.charge_channel_alipay))) {
            this.chargeIconImg.setImageResource(R.drawable.batch_order_payicon_alipay);
            this.quickChargeLayout.setBackgroundResource(R.drawable.batch_order_charge_blue_selector);
            this.chargeWayTv.setText(chargeChannel.name);
        } else if (chargeChannel.key.equals(this.activity.getString(R.string.charge_channel_qqwallet))) {
            this.chargeIconImg.setImageResource(R.drawable.batch_order_payicon_qq);
            this.quickChargeLayout.setBackgroundResource(R.drawable.batch_order_charge_blue_selector);
            this.chargeWayTv.setText(chargeChannel.name);
        } else {
            // Fall back to WeChat as the default channel
            this.chargeIconImg.setImageResource(R.drawable.batch_order_payicon_wechat);
            this.quickChargeLayout.setBackgroundResource(R.drawable.batch_order_charge_green_selector);
            // Unknown keys are treated as the default channel, and the passed channel object is
            // overwritten with that channel's key and name and a blank url.
            chargeChannel.key = this.activity.getString(R.string.charge_channel_weixin);
            chargeChannel.name = this.activity.getString(R.string.charge_weixin);
            chargeChannel.url = "";
            this.chargeWayTv.setText(chargeChannel.name);
        }
        if (this.balance != -1) {
            // The shortfall is in hundredths: totalFee 1250 and balance 300 give 9.5. If the
            // balance covers the fee, the amount is zero or negative.
            double fee = (this.totalFee - this.balance) / 100.0D;
            String details = chargeChannel.name + " ¥ " + MoneyFormatter.format(fee, 2);
            this.chargeWayTv.setText(details);
        } else {
            this.chargeWayTv.setText(chargeChannel.name);
        }
    }

    /**
     * Returns defaultChapterId unless selectedChapterId maps to a VIP chapter in the list, in
     * which case that chapter starts the range. A start id that matches no chapter leaves every
     * count in calculateFees at zero.
     */
    private long resolveStartChapterId() {
        long startId = this.defaultChapterId != -1L ? this.defaultChapterId : -1L;
        Integer index = (Integer) this.chapterIndexMap.get(Long.valueOf(this.selectedChapterId));
        if ((index != null) && (index.intValue() >= 0) && (this.chapters.size() > 0) && (index.intValue() < this.chapters.size())) {
            Chapter target = this.chapters.get(index.intValue());
            if ((target != null) && (target.isVip == 1)) {
                startId = target.chapterId;
            }
        }
        return startId;
    }

    /**
     * Walks the whole list once: free counts cover every chapter, while the 20 and 100 figures
     * cover only chapters from the start chapter onward, snapshotting the count and fee when 20
     * and 100 chapters have been passed.
     */
    private void calculateFees() {
        this.startChapterId = resolveStartChapterId();
        this.discountApplicable = true;

        int processedCount = 0;
        int orderedCount = 0;
        int totalFee = 0;

        int freeCount = 0;
        int freeAndOrderedCount = 0;

        int twentyCount = 0;
        int hundredCount = 0;

        int twentyFee = 0;
        int hundredFee = 0;
        int discountTotal = 0;

        boolean startFound = false;
        int freeAndOrderedBlockCount = 0;
        for (int row = 0; row < this.chapters.size(); row++) {
            Chapter cursor = this.chapters.get(row);
            if (cursor.chapterId == this.startChapterId) {
                startFound = true;
            }
            if (cursor.isVip != 1) {
                freeCount++;
            }
            // A chapter counts here if it is free or not marked isSelected, which is the flag
            // every fee sum in this class is gated on.
            if ((cursor.isVip != 1) || (!cursor.isSelected)) {
                freeAndOrderedCount++;
            }
            if (startFound) {
                processedCount++;
                if (cursor.isSelected) {
                    if (this.useReadProgress) {
                        totalFee += cursor.readProgress;
                    } else {
                        totalFee += cursor.price;
                        // The discounted 100-chapter total adds each chapter's lockStatus in place
                        // of its price, for the first 100 chapters from the start only.
                        if (this.isDisAccount && (processedCount <= 100)) {
                            discountTotal += cursor.lockStatus;
                        }
                    }
                    orderedCount++;
                } else if (processedCount <= 100) {
                    this.discountApplicable = false;
                }
                // Free or zero-price chapters within the first 100 also disable it; the zero-price
                // ones are counted so that the 100 option can report fewer payable chapters.
                if ((this.isDisAccount) && (processedCount <= 100) && ((cursor.isVip != 1) || (cursor.price == 0))) {
                    this.discountApplicable = false;
                    if (cursor.price == 0) {
                        freeAndOrderedBlockCount++;
                    }
                }
            }
            // Example: starting 25 chapters before the end with every chapter marked at price 10,
            // the snapshot here is 20 chapters for 200; the loop ends with 25 processed, so the
            // hundred item gets 25 chapters for 250.
            if (processedCount == 20) {
                twentyFee = totalFee;
                twentyCount = orderedCount;
            }
            if (processedCount == 100) {
                hundredFee = totalFee;
                hundredCount = orderedCount;
            }
        }

        // A range of 20 or fewer chapters gives the 20 option the whole range. Above 100, the
        // totals fall back to the 100-chapter snapshot; between 21 and 100, the hundred item
        // covers the whole range.
        if (processedCount <= 20) {
            twentyFee = totalFee;
            twentyCount = orderedCount;
        } else if (processedCount > 100) {
            totalFee = hundredFee;
            orderedCount = hundredCount;
        }

        QDLog.d("item_free_and_ordered: " + freeAndOrderedCount + " counts");
        // The two free items carry a zero fee and only a chapter count.
        this.freeAndOrderedItem = new PageState(this);
        this.freeAndOrderedItem.offset = freeAndOrderedCount;
        this.freeAndOrderedItem.length = 0;
        this.freeAndOrderedItem.index = 1;

        QDLog.d("item_free: " + freeCount + " counts");
        this.freeItem = new PageState(this);
        this.freeItem.offset = freeCount;
        this.freeItem.length = 0;
        this.freeItem.index = 0;

        QDLog.d("item_twenty: " + twentyCount + " counts, " + twentyFee + " fee");
        this.twentyItem = new PageState(this);
        this.twentyItem.offset = twentyCount;
        this.twentyItem.length = twentyFee;
        this.twentyItem.index = 20;

        QDLog.d("item_hundred: " + orderedCount + " counts, " + totalFee + " fee");
        this.hundredItem = new PageState(this);
        this.hundredItem.offset = orderedCount;
        // Example: with 100 marked chapters whose prices sum to 1000 and whose lockStatus values
        // sum to 850, the hundred fee becomes 850. If one of them costs 0, the fee stays 1000 and
        // the count drops to 99.
        if ((this.isDisAccount) && (discountTotal > 0) && (orderedCount == 100)) {
            if (this.discountApplicable) {
                QDLog.d("BatchOrderDialog", "before discounted = " + totalFee);
                QDLog.d("BatchOrderDialog", "after discounted = " + discountTotal);
                totalFee = discountTotal;
            } else {
                this.hundredItem.offset = (orderedCount - freeAndOrderedBlockCount);
            }
        }
        this.hundredItem.length = totalFee;
        this.hundredItem.index = 100;
    }

    private void updatePrice() {
        // A user's choice of 20 or 100 is kept; unset and free modes are re-derived on each
        // refresh.
        if (this.orderMode != -1) {
            if ((this.orderMode == 0) || (this.orderMode == 1)) {
                decideOrderType();
            }
        } else {
            decideOrderType();
        }
        switch (this.orderMode) {
            case 0:
                this.totalFee = this.freeItem.length;
                break;
            case 1:
                this.totalFee = this.freeAndOrderedItem.length;
                break;
            case 20:
                this.totalFee = this.twentyItem.length;
                break;
            case 100:
                this.totalFee = this.hundredItem.length;
                break;
            default:
                // An unknown mode falls back to the free item, whose fee is 0.
                this.totalFee = this.freeItem.length;
        }
        buildChapterList(this.orderMode);
    }

    /**
     * With free chapters available: 20 if the options are selectable, else 0. Without: 1 if
     * selectable, else 0.
     */
    private void decideOrderType() {
        if (isFreeChapterAvailable()) {
            if (this.selectable) {
                this.orderMode = 20;
            } else {
                this.orderMode = 0;
            }
        } else if (this.selectable) {
            this.orderMode = 1;
        } else {
            this.orderMode = 0;
        }
    }

    /**
     * Waits on the pool task's result; any exception, including interruption, yields false.
     */
    private boolean isFreeChapterAvailable() {
        boolean available = false;
        try {
            Future<?> future = QDThreadPool.getInstance(0).submit(new DownloadedChapterCheck(this));
            available = (Boolean) future.get();
            QDLog.d("result:" + available);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return available;
    }

    /**
     * The 20/100 modes take up to that many consecutive chapters starting at the start chapter,
     * marked or not. Other modes take every chapter that costs nothing to this user.
     */
    final void buildChapterList(int orderMode) {
        this.selectedChapterIds.clear();
        this.startChapterId = resolveStartChapterId();
        int targetCount = -1;
        switch (orderMode) {
            case 0:
            case 1:
                targetCount = -1;
                break;
            case 20:
                targetCount = 20;
                break;
            case 100:
                targetCount = 100;
        }
        boolean startFound = false;
        int added = 0;
        for (int i = 0; i < this.chapters.size(); i++) {
            Chapter cursor = this.chapters.get(i);
            if (targetCount > 0) {
                if (added < targetCount) {
                    if (cursor.chapterId == this.startChapterId) {
                        startFound = true;
                    }
                    if (startFound) {
                        this.selectedChapterIds.add(Long.valueOf(cursor.chapterId));
                        added++;
                    }
                }
            } else {
                // Logged-in users also get chapters that are unmarked or priced 0; logged-out
                // users get only non-VIP chapters.
                boolean isFree = false;
                if (this.activity.isLoggedIn()) {
                    isFree = (cursor.price == 0) || (!cursor.isSelected);
                } else {
                    isFree = cursor.isVip != 1;
                }
                if (isFree) {
                    this.selectedChapterIds.add(Long.valueOf(cursor.chapterId));
                    added++;
                }
            }
        }
    }

    /**
     * Opens the charge screen for the preferred channel, or the default channel when none is set,
     * and tags the source so the result comes back to the activity under request code 119.
     */
    final void startRecharge() {
        ChargeChannel channel = ChargeInfoSetManager.getIntence().getChargeChannel();

        Intent intent = new Intent();
        Bundle byExtras = new Bundle();
        if (!TextUtils.isEmpty(channel.key)) {
            byExtras.putString("url", channel.url);
            byExtras.putString("key", channel.key);
            byExtras.putString("name", channel.name);
        } else {
            byExtras.putString("url", "");
            byExtras.putString("key", this.activity.getString(R.string.charge_channel_weixin));
            byExtras.putString("name", this.activity.getString(R.string.charge_weixin));
        }
        byExtras.putString("source", "BatchOrderDialog");
        intent.putExtras(byExtras);
        intent.setClass(this.activity, ChargeDetailActivity.class);
        this.activity.startActivityForResult(intent, 119);
    }

    /**
     * Rechecks the network, gathers the chapters in selectedChapterIds in list order, sums the
     * fees of the marked ones, and picks an empty-selection toast, a free purchase or a paid one.
     */
    final void buySomeChapter() {
        QDLog.e("buySomeChapter");
        // A finishing activity means the dialog is going away, so nothing is started.
        if (this.activity.isFinishing()) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this.activity)) {
            Message errorMsg = new Message();
            errorMsg.obj = ErrorCode.getResultMessage(-10004);
            errorMsg.what = 1;
            this.handler.sendMessage(errorMsg);
        } else {
            int chapterCount = 0;
            ArrayList<Chapter> selectedList = new ArrayList();
            int feeTotal = 0;
            for (int i = 0; i < this.chapters.size(); i++) {
                Chapter currentChapter = (Chapter) this.chapters.get(i);
                // Unmarked chapters still join the list so that they get downloaded, but they add
                // nothing to the fee.
                if (this.selectedChapterIds.contains(currentChapter.chapterId)) {
                    chapterCount++;
                    if (currentChapter.isSelected) {
                        if (this.useReadProgress) {
                            feeTotal += currentChapter.readProgress;
                        } else {
                            feeTotal += currentChapter.price;
                        }
                    }
                    selectedList.add(currentChapter);
                }
            }
            if (chapterCount == 0) {
                Message toastMsg = new Message();
                toastMsg.obj = this.activity.getString(R.string.qing_xuanzhe_zhangjie);
                toastMsg.what = 1;
                this.handler.sendMessage(toastMsg);
            } else if (feeTotal == 0) {
                startBuy(3, selectedList, feeTotal);
            } else {
                if (this.buyType == 1) {
                    // buyType 1 accepts only a selection of every listed chapter; a partial one
                    // shows the explanation dialog instead.
                    if (chapterCount != this.chapters.size()) {
                        showTraditionalBuyDialog();
                        return;
                    }
                    // The fee is replaced by baseFee and, when reading progress is used, capped by
                    // each limit that is set: baseFee 500 with firstLimit 400 and secondLimit -1
                    // gives 400.
                    feeTotal = this.baseFee;
                    if (this.useReadProgress) {
                        if ((this.firstLimit != -1) && (this.firstLimit < feeTotal)) {
                            feeTotal = this.firstLimit;
                        }
                        if ((this.secondLimit != -1) && (this.secondLimit < feeTotal)) {
                            feeTotal = this.secondLimit;
                        }
                    }
                }
                if (this.buyType == 1) {
                    startBuy(1, selectedList, feeTotal);
                } else {
                    startBuy(3, selectedList, feeTotal);
                }
                // The size of a multi-chapter order is stored in the settings; single-chapter
                // orders are not recorded.
                if (chapterCount > 1) {
                    QDConfig.getInstance().SetSetting("SettingLastBuyChapter", "" + chapterCount);
                }
            }
        }
    }

    /**
     * Locks the UI, records the batch for progress tracking, and either sends a purchase request
     * for the marked chapters or, if none are marked, downloads the whole selection.
     */
    private void startBuy(int autoBuy, ArrayList<Chapter> selectedList, int feeTotal) {
        QDLog.e("startBuy");
        if (!NetworkUtil.isNetworkAvailable(this.activity)) {
            Message errorMsg = new Message();
            errorMsg.obj = ErrorCode.getResultMessage(-10004);
            errorMsg.what = 1;
            this.handler.sendMessage(errorMsg);
        } else {
            // The timeout spinner from showLoadingTimeout is hidden once a purchase actually
            // starts.
            if (this.chargeLoading.getVisibility() == 0) {
                this.chargeLoading.setVisibility(8);
            }
            this.buying = true;
            this.batchOrderLayout.setEnabled(false);
            this.loadingProgress.setVisibility(0);
            this.pendingChapters.clear();
            this.pendingChapters.addAll(selectedList);
            this.downloadTotal = selectedList.size();
            this.downloadedCount = 0;

            // Ids are comma-joined with a trailing comma that is cut off next: ids 11 and 12 give
            // "11,12".
            StringBuilder chapterIdBuilder = new StringBuilder();
            for (Chapter chapter : selectedList) {
                if (chapter.isSelected) {
                    chapterIdBuilder.append(chapter.chapterId).append(",");
                }
            }
            String chapterIds = chapterIdBuilder.toString();
            if (chapterIds.length() > 0) {
                chapterIds = chapterIds.substring(0, chapterIds.length() - 1);
                BuyOrderCallback buyCallback = new BuyOrderCallback(this, selectedList, feeTotal);
                // The signed purchase call is used only for a discounted batch of exactly 100
                // chapters, matching the case where calculateFees priced the 100 option at the
                // discount.
                if ((this.isDisAccount) && (this.discountApplicable) && (selectedList != null) && (selectedList.size() == 100)) {
                    BuyApi.buyChapterSigned(this.activity, this.bookId, false, chapterIds, autoBuy, true, false, null, buyCallback);
                } else {
                    BuyApi.buyChapter(this.activity, this.bookId, false, chapterIds, autoBuy, null, buyCallback);
                }
            } else {
                // Nothing to pay for: download the chapters directly
                this.downloadPending = true;
                // Each download reports through its own listener, which leads back to
                // onDownloadResult and counts the batch down.
                WeakListener weakListener;
                for (Chapter chapter : selectedList) {
                    weakListener = new WeakListener(this, this, chapter);
                    BookChapterManager.getInstance(this.bookId).refreshChapter(chapter.chapterId, false, false, weakListener);
                }
                // Downloaded chapters need the book on the shelf, so it is added if missing.
                refreshBookInfo();
                // Message 2 clears buying and notifies the progress listener right away, while the
                // downloads continue.
                this.handler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Does nothing if the activity is finishing; the two flags are handed to
     * PurchaseClickListener, which acts on the confirm choice.
     */
    public void showConfirmDialog(String message, boolean doChargeForCancel, boolean doSignForOk) {
        if (this.activity.isFinishing()) {
            return;
        }
        ConfirmDialog.show(this.activity, this.activity.getString(R.string.tishi), message, this.activity.getString(R.string.queren), null, new PurchaseClickListener(this, doChargeForCancel, doSignForOk), null);
    }

    /**
     * Called once per chapter in the batch, and may run off the main thread, which is why UI
     * updates go through the handler. Success unmarks the chapter, flags it downloaded and drops
     * it from the selection.
     */
    public void onDownloadResult(boolean success, Chapter chapter) {
        this.pendingChapters.remove(chapter);
        if (success) {
            this.downloadedCount += 1;
            chapter.isSelected = false;
            chapter.isDownloaded = true;
            this.selectedChapterIds.remove(Long.valueOf(chapter.chapterId));
        } else {
            this.downloadSuccess = false;
        }
        Message progressMsg = new Message();
        // Integer percent: 3 of 8 chapters done gives 300 / 8 = 37.
        progressMsg.arg1 = (this.downloadedCount * 100 / this.downloadTotal);
        progressMsg.arg2 = (success ? 1 : 0);
        progressMsg.obj = chapter;
        progressMsg.what = 4;
        this.handler.sendMessage(progressMsg);
        // When the last pending chapter reports, a summary toast with the count of chapters
        // downloaded is posted, followed by message 5 to reset and reload.
        if (this.pendingChapters.size() == 0) {
            String doneMessage = (this.downloadSuccess) ? String.format(this.activity.getString(R.string.batch_order_download_sucess_xiazai_zhang), new Object[]{Integer.valueOf(this.downloadedCount)}) : String.format(this.activity.getString(R.string.batch_order_download_failed_xiazai_zhang), new Object[]{Integer.valueOf(this.downloadedCount)});
            Message doneMsg = new Message();
            doneMsg.obj = doneMessage;
            doneMsg.what = 1;
            this.handler.sendMessage(doneMsg);
            this.handler.sendEmptyMessage(5);
        }
    }

    /**
     * Shown by buySomeChapter when buyType 1 is used with only part of the list selected.
     */
    private void showTraditionalBuyDialog() {
        TraditionalBuyCallback callback = new TraditionalBuyCallback(this);
        ConfirmDialog.show(this.activity, getStringRes(R.string.zhengben_goumai), getStringRes(R.string.chuantong_goumai_fangshi), null, getStringRes(R.string.wozhidaole), null, callback);
    }

    /**
     * Adds the book to the shelf without the two optional behaviours, only when its info is cached
     * and it is not already there.
     */
    final void refreshBookInfo() {
        BookInfo bookInfo = BookManager2.getInstance().getBookInfo(this.bookId);
        if ((bookInfo != null) && (!BookManager2.getInstance().isOnShelf(this.bookId))) {
            BookManager2.getInstance().addToShelf(bookInfo, false, false);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * True only when no purchase, download batch or timed-out load is in progress.
     */
    final boolean isIdle() {
        return (!this.buying) && (!this.downloadPending) && (!this.loadingTimedOut);
    }

    /**
     * Undoes the registration made in the constructor.
     */
    public void releaseLoader() {
        ChapterBuyManager.getInstance().unregister(this.activity);
    }

    /**
     * Changes which book and chapter the next load and start-chapter choice use; nothing is
     * reloaded until reloadCatalog is called.
     */
    public void setBookIds(long bookId, long chapterId) {
        this.bookId = bookId;
        this.selectedChapterId = chapterId;
    }

    public void reloadCatalog() {
        loadCatalog(true);
    }

    /**
     * If the load has not yet been requested while the dialog is visible, the purchase is
     * deferred: the spinner shows, the flag makes message 6 run buySomeChapter later, and
     * PanelResetTask is posted after 5000 ms.
     */
    public void showLoadingTimeout() {
        if ((!this.loadingRequested) && (isShowing())) {
            this.loadingTimedOut = true;
            this.chargeLoading.setVisibility(0);
            this.handler.postDelayed(new PanelResetTask(this), 5000L);
        }
    }

    /**
     * Splits a percentage of 1..99 into tens and units: 85 gives 8 and 5 for the decimal format,
     * and 80 gives 8 for the whole-number format. Anything else returns an empty string, which
     * hides the discount label.
     */
    private String formatDiscount(int discount) {
        String result = "";
        if ((discount >= 1) && (discount <= 99)) {
            int zhe = discount / 10;
            int dian = discount % 10;
            if (dian == 0) {
                result = String.format(getStringRes(R.string.format_discount_integer), new Object[]{Integer.valueOf(zhe)});
            } else {
                result = String.format(getStringRes(R.string.format_discount_decimals), new Object[]{Integer.valueOf(zhe), Integer.valueOf(dian)});
            }
        }
        return result;
    }
}
