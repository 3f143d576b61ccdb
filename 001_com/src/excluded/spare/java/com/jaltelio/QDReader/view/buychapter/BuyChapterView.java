/*
 * Shows a book's chapter list in a scrollable view where the user picks chapters, compares the
 * total price with their balance, and then pays for and downloads them. The constructor builds the
 * views, wires the click listeners, applies the current charge channel, registers with
 * ChapterBuyManager and starts loading chapters. UI work is funnelled through handleMessage on the
 * main looper, keyed by message codes 0 to 6. A purchase goes from buySelectedChapters to
 * downloadChapters, then either to BuyApi.buyMtmBooks or to one download per chapter; each
 * finished chapter reports to onChapterDownloaded, which ends the batch with message 5 and a
 * reload of buy info. The flags isBuying, isOrdering and isShowingProgress, together with chapters
 * and selectedChapterIds, decide whether the buy button is enabled and what the price bar shows.
 */
package com.jaltelio.QDReader.view.buychapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.BuyActivity;
import com.jaltelio.QDReader.ChargeDetailActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.BuyChapterAdapter;
import com.jaltelio.QDReader.components.api.BuyApi;
import com.jaltelio.QDReader.components.book.BookChapterManager;
import com.jaltelio.QDReader.components.book.BookManager2;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.components.entity.Chapter;
import com.jaltelio.QDReader.repository.entity.VolumeItem;
import com.jaltelio.QDReader.components.entity.charge.ChargeChannel;
import com.jaltelio.QDReader.components.recharge.ChargeInfoSetManager;
import com.jaltelio.QDReader.framework.network.qd.handler.CallbackHandler;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.util.MoneyFormatter;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;
import com.jaltelio.QDReader.view.MoreMenuPopup;
import com.jaltelio.QDReader.view.dialog.ConfirmDialog;
import com.jaltelio.QDReader.widget.OnCheckChangeListener;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.widget.catalog.ChapterListAdapter;
import com.jaltelio.QDReader.widget.loadingview.CircleProgressBar;
import com.jaltelio.QDReader.widget.recyclerviewfastscroll.FastScroller;
import com.jaltelio.QDReader.widget.recyclerviewfastscroll.ScrollBubbleProvider;

import java.util.ArrayList;

/**
 * Implements Handler.Callback so that messages sent to its CallbackHandler, which is bound to the
 * main looper, are handled in handleMessage on the UI thread.
 */
public class BuyChapterView extends QDRefreshRecyclerView implements Handler.Callback {
    Context context;
    protected LayoutInflater inflater;
    long bookId;
    long chapterId;

    private TextView backButton;

    private TextView titleText;

    Button filterButton;

    View activityView;

    TextView activityText;

    QDImageView activityImage;

    /**
     * 列表数据
     */
    RecyclerView recyclerView;
    /**
     * Shown in place of the list when setupAdapter finds no chapters.
     */
    private View emptyView;

    private RelativeLayout rootLayout;
    private LinearLayout priceBottomLayout;
    LinearLayout buyButton;
    private FastScroller fastScroller;

    ProgressBar loadingProgress;

    /**
     * 计价章节价钱部分
     */
    private View mtmPriceLayout;
    /**
     * Shows the capped price; normalPriceText beside it shows chargeBalance struck through.
     */
    private TextView mtmPriceText;
    private TextView normalPriceText;
    private TextView chapterCountText;
    private TextView priceText;
    private View priceDivider;

    /**
     * 批量操作（Mtm和Pay）右侧按钮
     */
    TextView batchOrderText;

    /**
     * 充值方式（Mtm,Pay）
     */
    private LinearLayout orderChargeLayout;
    /**
     * otherChargeLayout and quickChargeLayout sit inside orderChargeLayout's area, which replaces
     * the buy button when the price exceeds the balance.
     */
    private LinearLayout otherChargeLayout;
    private LinearLayout quickChargeLayout;
    private ImageView chargeIcon;
    private TextView chargeWayText;
    private TextView balanceText;

    CircleProgressBar progressBar;
    MoreMenuPopup chargeDialog;

    LinearLayoutManager layoutManager;
    BuyChapterAdapter adapter;

    ChargeChannel chargeChannel;

    CallbackHandler handler;
    /**
     * Full chapter list given to both adapters; selection is tracked separately by id in
     * selectedChapterIds.
     */
    ArrayList<Chapter> chapters = new ArrayList();
    /**
     * Chapters of the running batch that have not reported back yet; the batch ends when this list
     * becomes empty in onChapterDownloaded.
     */
    ArrayList<Chapter> pendingChapters = new ArrayList();
    /**
     * Ids of the chapters ticked in the list, matched against chapters by chapterId in the price
     * and buy loops.
     */
    ArrayList<Long> selectedChapterIds = new ArrayList();
    private String algInfo;
    /**
     * Gates the button label and enablement in updatePriceInfo; while false the label reads as
     * loading.
     */
    boolean hasLoaded = false;
    /**
     * isBuying is true from downloadChapters until message 2 or 3; isOrdering is true during
     * per-chapter downloads until message 5. Either one keeps the buy button disabled.
     */
    boolean isBuying = false;
    boolean isOrdering = false;
    /**
     * Cleared by any failed chapter and reset to true only by message 5, so one failure marks the
     * whole batch as failed.
     */
    boolean downloadSuccess = true;
    /**
     * Set by showBuyProgress; message 6 turns it into a purchase and clears it.
     */
    boolean isShowingProgress = false;
    boolean isProgressSuppressed = false;

    /**
     * Last total computed by updatePriceInfo, clamped to zero or above.
     */
    int selectedPrice = -1;

    protected int chapterType;
    protected int pageIndex;
    protected int pageSize;
    protected String bookName;
    protected int sortMode;

    /**
     * totalDownloadCount and finishedDownloadCount feed the progress percent in
     * onChapterDownloaded.
     */
    private int totalDownloadCount = 0;
    private int finishedDownloadCount = 0;
    int lastDownloadIndex = 0;
    private long lastToastTime = 0L;

    protected boolean isMtmMode;
    /**
     * chargeBalance is the whole-book price used when chapterType is 1; limitPrice and
     * limitPriceSecond are optional caps, with -1 meaning unset; balance is the user's balance,
     * with -1 meaning not known yet.
     */
    int chargeBalance = 0;
    int limitPrice = -1;
    int limitPriceSecond = -1;
    protected int balance = -1;

    boolean isLoadingChapters = false;

    ArrayList<VolumeItem> downloadEntities = new ArrayList();
    private OnCheckChangeListener onChapterSelectListener = new CheckChangeListener(this);
    private OnClickListener onChapterClickListener = new ChapterClickListener(this);
    private OnClickListener onButtonClickListener = new BuyButtonClickListener(this);
    /**
     * Set by scrollToPosition when the target lies below the visible range and a jump alone was
     * done.
     */
    boolean needScrollFix = false;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerScrollListener(this);            //用于跳转到某项时，滚动的模式切换
    int scrollTargetPosition;                                                //要滚动到的目标位置
    /**
     * Height in pixels of 30dp, multiplied by a volume index in scrollToPosition to offset the
     * scroll.
     */
    int itemHeight;

    public BuyChapterView(Context context, long bookId, long chapterId) {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // The order below matters: initViews fills the view fields, initListeners and initCharge
        // use them, and loadChapters, which writes to batchOrderText, runs last. The handler is
        // created first because later steps send messages through it.
        this.context = context;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.handler = new CallbackHandler(Looper.getMainLooper(), this);

        initViews();
        initListeners();
        initCharge();

        // Paired with unregisterContext, which a caller must invoke to undo this registration.
        ChapterBuyManager.getInstance().register(context);
        loadChapters(true);
    }

    /**
     * rootLayout is created only on the first call and returned on later ones, and initViews reads
     * every view out of it.
     */
    @Override
    protected View createContentView(Context context) {
        if (rootLayout == null) {
            rootLayout = new RelativeLayout(context);
            inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.buy_chapter_view, null);
            rootLayout.addView(v);
        }
        return rootLayout;
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Converted with the device density; at density 2.0 this gives 60 px.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());

        backButton = (TextView) rootLayout.findViewById(R.id.btn_back);
        filterButton = (Button) rootLayout.findViewById(R.id.btn_filter);

        titleText = (TextView) rootLayout.findViewById(R.id.title);

        activityView = (View) rootLayout.findViewById(R.id.bookstore_booklist_activity);
        activityText = (TextView) rootLayout.findViewById(R.id.bookstore_booklist_activity_text);
        activityImage = (QDImageView) rootLayout.findViewById(R.id.bookstore_booklist_activity_img);

        emptyView = rootLayout.findViewById(R.id.emptyView);
        recyclerView = (RecyclerView) rootLayout.findViewById(R.id.recycler_list);
        fastScroller = (FastScroller) rootLayout.findViewById(R.id.fastScrollBar);

        // The fast scroller is tied to the chapter list and draws its bubble with
        // ScrollBubbleProvider.
        fastScroller.setBubbleColor(Color.RED);
        fastScroller.setHandleColor(Color.RED);
        fastScroller.setBubbleTextAppearance(R.style.StyledScrollerTextAppearance);
        fastScroller.setRecyclerView(recyclerView);
        ScrollBubbleProvider scrollBubbleProvider = new ScrollBubbleProvider();
        fastScroller.setViewProvider(scrollBubbleProvider);

        priceBottomLayout = (LinearLayout) rootLayout.findViewById(R.id.buy_chapter_price_bottom);
        chapterCountText = (TextView) rootLayout.findViewById(R.id.buy_chapter_count);
        priceText = (TextView) rootLayout.findViewById(R.id.buy_chapter_price);
        mtmPriceLayout = rootLayout.findViewById(R.id.buy_mtm_chapter_price);
        mtmPriceText = (TextView) rootLayout.findViewById(R.id.buy_chapter_price_mtm);
        normalPriceText = (TextView) rootLayout.findViewById(R.id.buy_chapter_price_mtm_normal);
        // Setting the flags directly also drops any other paint flags the view had, leaving
        // strike-through and anti-alias.
        normalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        priceDivider = rootLayout.findViewById(R.id.buy_chapter_price_dian);

        buyButton = (LinearLayout) rootLayout.findViewById(R.id.buy_chapter_buy);
        batchOrderText = (TextView) rootLayout.findViewById(R.id.batch_order_tv);
        loadingProgress = (ProgressBar) rootLayout.findViewById(R.id.batch_order_loading_Progress);
        balanceText = (TextView) rootLayout.findViewById(R.id.buy_chapter_banlance);

        orderChargeLayout = (LinearLayout) rootLayout.findViewById(R.id.order_charge_layout);
        otherChargeLayout = (LinearLayout) rootLayout.findViewById(R.id.other_charge);
        quickChargeLayout = (LinearLayout) rootLayout.findViewById(R.id.quick_charge);
        chargeIcon = (ImageView) rootLayout.findViewById(R.id.charge_icon_img);
        chargeWayText = (TextView) rootLayout.findViewById(R.id.charge_way_tv);

        progressBar = (CircleProgressBar) rootLayout.findViewById(R.id.charge_progressbar);
    }

    /**
     * 初始化控件点击事件
     */
    private void initListeners() {
        // Pull-to-refresh from the parent class is turned off for this view.
        this.setRefreshEnable(false);

        // All five buttons share one listener, so any new button must also be handled there.
        filterButton.setOnClickListener(onButtonClickListener);
        backButton.setOnClickListener(onButtonClickListener);

        quickChargeLayout.setOnClickListener(onButtonClickListener);
        otherChargeLayout.setOnClickListener(onButtonClickListener);
        buyButton.setOnClickListener(onButtonClickListener);
    }

    private void initCharge() {
        // The button stays disabled until updatePriceInfo finds a loaded list with at least one
        // chapter selected.
        buyButton.setEnabled(false);
        loadingProgress.setVisibility(View.GONE);

        ChargeChannel channel =  ChargeInfoSetManager.getIntence().getCurrentChannel();
        // updateChargeView may overwrite the channel's key, name and url with the WeChat defaults.
        updateChargeView(channel);
    }

    /**
     * Always returns true, marking every message as handled even when its code matches no case.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Skipped while chapters are loading or before setupAdapter has created the
                // adapter, so an early refresh request is dropped rather than queued.
                if (!isLoadingChapters && adapter != null) {
                    adapter.setSelectedIds(selectedChapterIds);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 1:
                String message = (String) msg.obj;
                // Toasts are spaced at least 2 s apart: a toast at t=0 shows at once, and one
                // requested at t=500 is reposted to run 2000 ms later through ShowToastTask.
                long currentTime = System.currentTimeMillis();
                long delayTime = currentTime - lastToastTime;
                if (delayTime > 2000L) {
                    lastToastTime = currentTime;
                    QDToast.Show(context, message, 1);
                } else {
                    handler.postDelayed(new ShowToastTask(this, message), 2000L);
                }
                break;
            // Sent when the free path of downloadChapters has started its downloads: hides the
            // progress circle, clears isBuying and sets the activity result.
            case 2:
               ((BuyChapterView) this).progressBar.setVisibility(View.GONE);
                this.isBuying = false;
                notifyOrderSuccess();
                break;
            case 3:
                this.isBuying = false;
                break;
            // Carries the percent from onChapterDownloaded as an Integer and shows it on the batch
            // button; the activity result is set again on every update.
            case 4:
                notifyOrderSuccess();
                int percent = (Integer) msg.obj;
                batchOrderText.setText(String.format(context.getString(R.string.batch_download_persent), percent));
                break;
            // End of a batch: resets the download state, restores the button texts and re-enables
            // clicks, then reloads buy info without price.
            case 5:
                lastDownloadIndex = 0;
                isOrdering = false;
                downloadSuccess = true;
                filterButton.setClickable(true);
                buyButton.setClickable(true);
                filterButton.setText(context.getString(R.string.shaixuan));
                batchOrderText.setText(context.getString(R.string.batch_download));
                loadingProgress.setVisibility(View.GONE);
                loadBuyInfo(false);
                break;
            // Posted at the end of every updatePriceInfo, so a purchase requested through
            // showBuyProgress runs only after the price bar has been refreshed; the flag is
            // cleared either way.
            case 6:
                if (isShowingProgress) {
                    buySelectedChapters();
                }
                isShowingProgress = false;
                break;
        }
        return true;
    }

    /**
     * 加载目录列表
     */
    private void loadChapters(boolean priceAndSelect) {
        // Shows a loading label until the manager's callback delivers chapters.
        batchOrderText.setText(context.getString(R.string.loading_title));
        loadingProgress.setVisibility(View.VISIBLE);
        ChapterBuyManager.getInstance().startLoad(bookId, priceAndSelect, new ChapterLoadCallback(this));
    }

    /**
     * 刷新购买信息
     */
    public void loadBuyInfo(boolean hasPrice) {
        // hasPrice is passed on to BuyPriceCallback, which receives the chapter list for this
        // book.
        BuyPriceCallback callback = new BuyPriceCallback(this, hasPrice);
        BuyApi.getBookChapterList(this.getContext(), this.bookId, callback);
    }

    /**
     * 更新底部部分
     */
    final void updatePriceInfo() {
        // Counts every selected chapter, but only those whose isSelected flag is also set add to
        // the price. For example, selected A (flagged, price 20) and B (not flagged, price 15)
        // give count 2 and price 20.
        boolean noneSelected = true;
        int price = 0;
        int count = 0;
        int readProgress = 0;

        for (int i = 0; i < this.chapters.size(); ++i) {
            Chapter chapter = chapters.get(i);
            if (selectedChapterIds.contains(chapter.chapterId)) {
                ++count;
                if (chapter.isSelected) {
                    price += chapter.price;
                    readProgress += chapter.readProgress;
                }

                if (chapter.isSelected) {
                    noneSelected = false;
                }
            }
        }

        // Keeps a negative sum from reaching the price label and selectedPrice.
        if (price < 0) {
            price = 0;
        }

        this.chapterCountText.setText(String.valueOf(count));
        this.selectedPrice = price;

        // The channel is re-read on each refresh, so a channel changed elsewhere takes effect
        // here.
        chargeChannel =  ChargeInfoSetManager.getIntence().getCurrentChannel();
        updateChargeView(chargeChannel);

        // With a known balance, the channel text shows the shortfall in yuan: price 350 and
        // balance 100 give (350-100)/100 = 2.5.
        if (balance != -1) {
            double money = MoneyFormatter.round((price - balance) / 100.0D, 2);
            String balanceText = "" + chargeChannel.name + " ¥ " + money;
            this.chargeWayText.setText(balanceText);
            this.balanceText.setText(String.format(context.getString(R.string.yue_dian), balance));
        } else {
            chargeWayText.setText(chargeChannel.name);
        }
        // Label choice: a free selection or no selection reads as download, a priced selection as
        // subscribe and download.
        if (this.hasLoaded) {
            if (count > 0) {
                if (price == 0) {
                    batchOrderText.setText(R.string.xiazai);
                } else {
                    batchOrderText.setText(R.string.dingyue_xiazai);
                }
            } else {
                batchOrderText.setText(R.string.xiazai);
            }
        } else {
            batchOrderText.setText(R.string.loading_title);
        }

        // When chapterType is 1 and a flagged chapter is selected, the price shown is
        // chargeBalance, not the chapter sum.
        if (chapterType == 1 && !noneSelected) {
            // In this mode the shown price is the smallest of chargeBalance and the caps that are
            // set: chargeBalance 500, limitPrice 300 and limitPriceSecond -1 give 300.
            if (isMtmMode) {
                int showPrice = chargeBalance;
                if (limitPrice != -1 && limitPrice < showPrice) {
                    showPrice = limitPrice;
                }

                if (limitPriceSecond != -1 && limitPriceSecond < showPrice) {
                    showPrice = limitPriceSecond;
                }

                priceText.setVisibility(View.GONE);
                priceDivider.setVisibility(View.GONE);
                mtmPriceLayout.setVisibility(View.VISIBLE);
                normalPriceText.setText(String.format(context.getString(R.string.yue_dian), chargeBalance));
                mtmPriceText.setText(String.valueOf(showPrice));
                // When balance is still -1, any shown price of 0 or more exceeds it, so the charge
                // layout replaces the buy button.
                if (showPrice > balance) {
                    orderChargeLayout.setVisibility(View.VISIBLE);
                    buyButton.setVisibility(View.GONE);
                } else {
                    buyButton.setVisibility(View.VISIBLE);
                    orderChargeLayout.setVisibility(View.GONE);
                }

            } else {
                priceText.setVisibility(View.VISIBLE);
                priceDivider.setVisibility(View.VISIBLE);
                mtmPriceLayout.setVisibility(View.GONE);
                priceText.setText(String.valueOf(chargeBalance));
                if (chargeBalance > balance) {
                    orderChargeLayout.setVisibility(View.VISIBLE);
                    buyButton.setVisibility(View.GONE);
                } else {
                    buyButton.setVisibility(View.VISIBLE);
                    orderChargeLayout.setVisibility(View.GONE);
                }
            }
        } else {
            priceText.setVisibility(View.VISIBLE);
            priceText.setText(String.valueOf(price));
            priceDivider.setVisibility(View.VISIBLE);
            mtmPriceLayout.setVisibility(View.GONE);
            // Here an unknown balance keeps the buy button visible; only a known balance that is
            // too small shows the charge options.
            if (price > balance) {
                if (balance != -1) {
                    orderChargeLayout.setVisibility(View.VISIBLE);
                    buyButton.setVisibility(View.GONE);
                } else {
                    buyButton.setVisibility(View.VISIBLE);
                    orderChargeLayout.setVisibility(View.GONE);
                }
            } else {
                buyButton.setVisibility(View.VISIBLE);
                orderChargeLayout.setVisibility(View.GONE);
            }
        }

        // The button is enabled only when no purchase, batch or pending progress is running, the
        // list has loaded and at least one chapter is selected.
        if (!this.isOrdering && !this.isBuying && !this.isShowingProgress) {
            if (this.hasLoaded) {
                if (count > 0) {
                    buyButton.setEnabled(true);
                } else {
                    buyButton.setEnabled(false);
                }
            } else {
                buyButton.setEnabled(false);
            }
        } else {
            buyButton.setEnabled(false);
        }

        handler.sendEmptyMessage(6);
    }

    /**
     * Matches the channel key against the Alipay and QQ Wallet keys; any other key, including an
     * empty one, falls through to WeChat and has its key, name and url rewritten on the passed
     * object.
     */
    private void updateChargeView(ChargeChannel channel) {
        if (channel.key.equals(context.getString(R.string.charge_channel_alipay))) {
            chargeIcon.setImageResource(R.drawable.batch_order_payicon_alipay);
            quickChargeLayout.setBackgroundResource(R.drawable.batch_order_charge_blue_selector);
            chargeWayText.setText(channel.name);

        } else if (channel.key.equals(context.getString(R.string.charge_channel_qqwallet))) {
            chargeIcon.setImageResource(R.drawable.batch_order_payicon_qq);
            quickChargeLayout.setBackgroundResource(R.drawable.batch_order_charge_blue_selector);
            chargeWayText.setText(channel.name);

        } else {
            chargeIcon.setImageResource(R.drawable.batch_order_payicon_wechat);
            quickChargeLayout.setBackgroundResource(R.drawable.batch_order_charge_green_selector);
            channel.key = context.getString(R.string.charge_channel_weixin);
            channel.name = context.getString(R.string.charge_weixin);
            channel.url = "";
            chargeWayText.setText(channel.name);
        }
    }

    /**
     * Reuses an existing adapter but installs a new layout manager each call; it also adds the
     * scroll listener again on each call.
     */
    final void setupAdapter() {
        if (adapter == null) {
            adapter = new BuyChapterAdapter(context);
        }

        adapter.setChapters(chapters);
        adapter.setOnCheckChangeListener(onChapterSelectListener);
        adapter.setOnItemClickListener(onChapterClickListener);

        layoutManager = new LinearLayoutManager(context);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(adapter);

        //分卷筛选
        ChapterListAdapter listAdapter = new ChapterListAdapter(context, chapters, downloadEntities);
        // Gives the list the volume catalog built from chapters and downloadEntities.
        this.recyclerView.a(listAdapter);
        this.recyclerView.addOnScrollListener(scrollListener);

        if (chapters != null && chapters.size() > 0) {
            recyclerView.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
            // Also selects the chapter found, if it is not downloaded yet; returns -1 when nothing
            // matches.
            scrollTargetPosition = getCurrentChapterPosition();
        } else {
            recyclerView.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        }

        // Refreshes the adapter with the selection that getCurrentChapterPosition may have just
        // added.
        handler.sendEmptyMessage(0);

        if (chapters != null && chapters.size() > 0) {
            scrollToPosition(scrollTargetPosition);
        }
    }

    /**
     * With no chapterId given (0 or less), the first chapter that is not yet downloaded is
     * selected and returned. Otherwise the chapter with that id is returned, and selected only if
     * it is not yet downloaded.
     */
    private int getCurrentChapterPosition() {
        int jumpPos = -1;
        for (int i = 0; i < chapters.size(); i++) {
            Chapter chapterItem = chapters.get(i);
            if (chapterId <= 0) {
                //未指定章节时，选中第一个未下载的章节
                if (!chapterItem.isDownloaded) {
                    selectedChapterIds.add(chapterItem.chapterId);
                    handler.sendEmptyMessage(0);
                    jumpPos = i;
                    break;
                }
            } else {
                if (chapterItem.chapterId == chapterId) {
                    if (!chapterItem.isDownloaded) {
                        selectedChapterIds.add(chapterItem.chapterId);
                        handler.sendEmptyMessage(0);
                    }
                    jumpPos = i;
                    break;
                }
            }
        }
        return jumpPos;
    }

    /**
     * 打开充值详情
     */
    final void openChargeDetail() {
        // An empty channel key falls back to the WeChat channel with an empty url. The "source"
        // extra names the caller.
        ChargeChannel channel =  ChargeInfoSetManager.getIntence().getCurrentChannel();

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(channel.key)) {
            bundle.putString("url", channel.url);
            bundle.putString("key", channel.key);
            bundle.putString("name", channel.name);
        } else {
            bundle.putString("url", "");
            bundle.putString("key", context.getString(R.string.charge_channel_weixin));
            bundle.putString("name", context.getString(R.string.charge_weixin));
        }
        bundle.putString("source", "BuyActivity");

        intent.putExtras(bundle);
        intent.setClass(context, ChargeDetailActivity.class);
        // Only a BuyActivity host starts the screen, with request code 119; any other context does
        // nothing.
        if (context instanceof BuyActivity) {
            ((BuyActivity) context).startActivityForResult(intent, 119);
        }
    }

    /**
     * 选中或取消选中全部章节
     */
    void selectAllChapters(boolean chooseAll) {
        // Choosing all first shows the subscription reminder, then ticks every chapter.
        if (chooseAll) {
            showBuyTypeDialog();
        }
        setChaptersSelected(chooseAll);
    }

    /**
     * 设置选中状态
     */
    private void setChaptersSelected(boolean selected) {
        // Selecting adds only ids not already present, so no duplicates build up. Deselecting
        // removes only the chapters whose isSelected flag is set and leaves the others in the
        // selection.
        if (selected) {
            for (int i = 0; i < this.chapters.size(); ++i) {
                Chapter chapter = chapters.get(i);
                if (!selectedChapterIds.contains(chapter.chapterId)) {
                    selectedChapterIds.add(chapter.chapterId);
                }
            }
        } else {
            for (int i = 0; i < this.chapters.size(); ++i) {
                Chapter chapter = chapters.get(i);
                if (chapter.isSelected) {
                    selectedChapterIds.remove(chapter.chapterId);
                }
            }
        }
    }

    /**
     * 显示筛选分类
     */
    final void showFilterDialog() {
        // The popup is created once and cleared on reuse. Its four items, in order, map to
        // selectByFilter indexes 0 (none), 1 (all), 2 (free) and 3 (buy).
        if (this.chargeDialog == null) {
            this.chargeDialog = new MoreMenuPopup((BaseActivity) context);
        } else {
            chargeDialog.clearItems();
        }

        this.chargeDialog.addPlainItem(context.getString(R.string.batch_filter_none));
        this.chargeDialog.addPlainItem(context.getString(R.string.batch_filter_all));
        this.chargeDialog.addPlainItem(context.getString(R.string.batch_filter_free));
        this.chargeDialog.addPlainItem(context.getString(R.string.batch_filter_order));
        this.chargeDialog.setItemListener(new FilterSelectListener(this));
    }

    /**
     * 按筛选条件选中章节
     */
    void selectByFilter(int index) {
        // An empty chapter list leaves the selection untouched. Otherwise the selection is cleared
        // first, so index 0 ends with nothing selected.
        if (this.chapters.size() != 0) {
            this.selectedChapterIds.clear();
            for (int i = 0; i < this.chapters.size(); ++i) {
                Chapter chapter = chapters.get(i);
                switch (index) {
                    case 1://全选
                        selectedChapterIds.add(chapter.chapterId);
                        break;
                    case 2://免费
                        if (chapter.chapterType != 1) {
                            selectedChapterIds.add(chapter.chapterId);
                        }
                        break;
                    case 3://购买
                        if (chapter.chapterType == 1 && !chapter.isSelected) {
                            selectedChapterIds.add(chapter.chapterId);
                        }
            }
        }
    }
    }

    /**
     * Needs no purchase or batch in progress and either a finished load or some chapters present.
     */
    final boolean canBuy() {
        return !isBuying && (hasLoaded || this.chapters.size() > 0) && !isOrdering;
    }

    /**
     * Undoes the register call made in the constructor; the caller passes the context to remove.
     */
    public void unregisterContext(Context paramContext) {
        ChapterBuyManager.getInstance().unregister(paramContext);
    }

    /**
     * 批量包月或购买
     */
    final void buySelectedChapters() {
        // Casts the host to BuyActivity, so this view must live in that activity; a finishing
        // activity ends the call.
        if (((BuyActivity) this.context).isFinishing()) {
            return;
        }

        // Offline: queues an error toast through message 1 and hides the progress circle.
        if (!NetworkUtil.isNetworkAvailable(this.context)) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = ErrorCode.getResultMessage(-10004);
            handler.sendMessage(msg);
            progressBar.setVisibility(View.GONE);
        } else {
            // Collects every selected chapter. The price counts only flagged chapters and sums
            // readProgress in MTM mode and price otherwise.
            ArrayList chapterList = new ArrayList();
            int count = 0;
            int price = 0;
            for (int i = 0; i < chapters.size(); ++i) {
                Chapter chapter = chapters.get(i);
                if (selectedChapterIds.contains(chapter.chapterId)) {
                    ++count;
                    if (chapter.isSelected) {
                        if (isMtmMode) {
                            price += chapter.readProgress;
                        } else {
                            price += chapter.price;
                        }
                    }
                    chapterList.add(chapter);
                }
            }

            // No selection gives a prompt toast; a zero total downloads as type 3 with no payment
            // step.
            if (count == 0) {
                Message msg = new Message();
                msg.obj = context.getString(R.string.qing_xuanzhe_zhangjie);
                msg.what = 1;
                handler.sendMessage(msg);
                progressBar.setVisibility(View.GONE);
            } else if (price == 0) {
                //无需付费
                downloadChapters(3, chapterList, price);
            } else {
                // Chapters not of type 1 are bought per chapter as type 3; a batch of more than
                // one records its size under "SettingLastBuyChapter".
                if (chapterType != 1) {
                    downloadChapters(3, chapterList, price);

                    if (count > 1) {
                        QDConfig.getInstance().SetSetting("SettingLastBuyChapter", count + "");
                    }
                } else {
                    // Type 1 is bought as a whole only when every chapter is selected; a partial
                    // selection shows the reminder instead.
                    if (count != chapters.size()) {
                        showBuyTypeDialog();
                        progressBar.setVisibility(View.GONE);
                    } else {
                        // The whole-book price starts at chargeBalance and, in MTM mode, is
                        // lowered to any set cap, as in updatePriceInfo.
                        price = this.chargeBalance;
                        if (isMtmMode) {
                            if (limitPrice != -1 && limitPrice < price) {
                                price = limitPrice;
                            }

                            if (limitPriceSecond != -1 && limitPriceSecond < price) {
                                price = limitPriceSecond;
                            }
                        }

                        if (chapterType == 1) {
                            downloadChapters(1, chapterList, price);
                        } else {
                            downloadChapters(3, chapterList, price);
                        }

                        if (count > 1) {
                            QDConfig.getInstance().SetSetting("SettingLastBuyChapter", count + "");
                        }
                    }
                }
            }
        }
    }

    /**
     * Locks the filter and buy buttons and sets isBuying; message 2, 3 or 5 sets them back.
     */
    private void downloadChapters(int type, ArrayList<Chapter> chapters, int price) {
        filterButton.setClickable(false);
        buyButton.setEnabled(false);
        buyButton.setClickable(false);
        loadingProgress.setVisibility(View.VISIBLE);

        isBuying = true;
        pendingChapters.clear();
        // pendingChapters holds its own copy of the batch, so onChapterDownloaded can remove
        // entries without touching the caller's list.
        pendingChapters.addAll(chapters);
        totalDownloadCount = chapters.size();
        finishedDownloadCount = 0;

        //组装扣费章节 ID
        StringBuilder builder = new StringBuilder();
        // Joins the flagged ids with commas and trims the trailing one: ids 11 and 12 give
        // "11,12".
        for (Chapter chapter : chapters) {
            if (chapter.isSelected) {
                builder.append(chapter.chapterId).append(",");
            }
        }
        String needPayIds = builder.toString();
        if (needPayIds.length() > 0) {
            needPayIds = needPayIds.substring(0, needPayIds.length() - 1);
            // Paid path: one purchase request covers all flagged ids, sending the type and the
            // algInfo set through setAlgInfo.
            BuyApi.buyMtmBooks(this.getContext(), this.bookId, false, needPayIds, type, algInfo, new ChapterDownloadCallback(this, chapters));
        } else {
            // Free path: each chapter downloads on its own with a listener that reports to
            // onChapterDownloaded.
            isOrdering = true;
            for (Chapter chapter : chapters) {
                ChapterDownloadListener downloadListener = new ChapterDownloadListener(this, chapter);
                BookChapterManager.getInstance(bookId).downloadChapter(chapter.chapterId, false, false, downloadListener);
            }
            refreshBookInfo();
            // Sent right after the downloads are started, not after they finish; the batch end
            // comes later through message 5.
            handler.sendEmptyMessage(2);
        }

    }

    private void notifyOrderSuccess() {
        QDLog.d("BuyChapterView: buyActivity_ordersucc");
        Intent intent = new Intent();
        // The host activity gets RESULT_OK with the chapter id this view was opened for; context
        // must be a BuyActivity.
        intent.putExtra("chapterid", chapterId);
        ((BuyActivity) context).setResult(Activity.RESULT_OK, intent);
    }


    final void refreshBookInfo() {
        // Adds the book to the shelf only when it can be fetched and is not already there.
        BookItem book = BookManager2.getInstance().getBook(bookId);
        if (book != null && !BookManager2.getInstance().containsBook(bookId)) {
            BookManager2.getInstance().addBook(book, false, false);
        }
    }

    /**
     * Called once per chapter of a batch. A success marks the chapter downloaded, drops it from
     * the selection and refreshes the list.
     */
    public void onChapterDownloaded(boolean isSuc, Chapter chapter) {
        pendingChapters.remove(chapter);
        if (isSuc) {
            finishedDownloadCount++;
            chapter.isSelected = false;
            chapter.isDownloaded = true;
            selectedChapterIds.remove(chapter.chapterId);
            handler.sendEmptyMessage(0);
        } else {
            downloadSuccess = false;
        }

        // Integer percent of successes so far: 2 of 3 gives 200/3 = 66. Failures count toward
        // finishing the batch but not toward the percent.
        Message progressMsg = new Message();
        progressMsg.obj = finishedDownloadCount * 100 / totalDownloadCount;
        progressMsg.what = 4;
        handler.sendMessage(progressMsg);

        // After the last chapter reports, a success or failure toast with the success count is
        // queued, followed by the batch reset in message 5.
        if (pendingChapters.size() == 0) {
            Message toastMsg = new Message();
            toastMsg.what = 1;
            if (downloadSuccess) {
                toastMsg.obj = String.format(context.getString(R.string.batch_order_download_sucess_xiazai_zhang), finishedDownloadCount);
            } else {
                toastMsg.obj = String.format(context.getString(R.string.batch_order_download_failed_xiazai_zhang), finishedDownloadCount);
            }
            handler.sendMessage(toastMsg);
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * 显示订阅提醒
     */
    private void showBuyTypeDialog() {
        // A single-button notice; DismissDialogListener receives the dismissal.
        DismissDialogListener listener = new DismissDialogListener(this);
        ConfirmDialog.show(context, getResources().getString(R.string.zhengben_goumai),
                getResources().getString(R.string.chuantong_goumai_fangshi), null,
                getResources().getString(R.string.wozhidaole), null, listener);
    }

    public void setAlgInfo(String algInfo) {
        // Stored and sent with the next buyMtmBooks request.
        this.algInfo = algInfo;
    }

    /**
     * 在底部价格栏上方显示购买进度，5 秒后超时
     */
    public void showBuyProgress() {
        // Does nothing while isProgressSuppressed is set. Otherwise the circle is pinned
        // bottom-centre and lifted by the bar height minus 18dp: a 150 px bar at density 2.0 gives
        // 150 - 36 = 114 px.
        if (!isProgressSuppressed) {
            isShowingProgress = true;
            int bottomMargin = priceBottomLayout.getHeight() - DensityUtil.dip2px(context, 18.0F);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, 0, 0, bottomMargin);
            progressBar.setLayoutParams(params);
            progressBar.setVisibility(View.VISIBLE);
            // ProgressTimeoutTask runs after 5000 ms; until then message 6 can still turn the
            // pending request into a purchase.
            handler.postDelayed(new ProgressTimeoutTask(this), 5000L);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        //跳转到指定位置
        int firstPositionVertical = layoutManager.findFirstVisibleItemPosition();
        // Three cases, depending on where the target lies relative to the visible rows.
        int lastPositionVertical = layoutManager.findLastVisibleItemPosition();
        if (position <= firstPositionVertical) {
            //滑动到指定位置，显示到顶部
            recyclerView.scrollToPosition(position);
        } else if (position <= lastPositionVertical) {
            //向上滑动距离过多的，先快速上滑几项，再精确滑动
            int index = position - 3 - firstPositionVertical;
            // For a visible target, it starts from the child three rows above it and subtracts its
            // volume index times itemHeight. With first visible 10, target 20 and volume 2: child
            // index 7, scroll by top(7) - 2*itemHeight.
            index = index < 0 ? 0 : index;
            int top = recyclerView.getChildAt(index).getTop();
            int bottom = getChapterFilterIndex(position) * itemHeight;
            recyclerView.scrollBy(0, top - bottom);
        } else {
            //滑动距离很远，先跳转到预指定位置，待滑动停止后再执行一次精确滑动
            recyclerView.scrollToPosition(position);
            // Left set so that a later pass can refine the position once scrolling stops.
            needScrollFix = true;
        }
    }

    /**
     * 返回章节所在分卷的序号（从 1 开始），找不到时返回 0
     */
    int getChapterFilterIndex(int chapterPosition) {
        // Linear search that takes the first volume whose volumeCode equals the chapter's; the
        // chapter's volumeCode must be non-null. With volumes A, B and C, a chapter in B gives 2.
        int bookCatalogIndex = 0;
        Chapter bookCatalogItem = chapters.get(chapterPosition);
        for (int i = 0; i < downloadEntities.size(); ++i) {
            if (bookCatalogItem.volumeCode.equals(downloadEntities.get(i).volumeCode)) {
                bookCatalogIndex = i + 1;
                break;
            }
        }
        return bookCatalogIndex;
    }
}
