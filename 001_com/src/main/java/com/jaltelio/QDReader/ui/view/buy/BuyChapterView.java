/*
 * Shows a book's chapter list as checkable rows, totals the price of the checked chapters and buys
 * them, then preloads each bought chapter and reports progress. Loading runs in a fixed order:
 * ChapterDownloader delivers chapters to ChapterLoadCallback, which builds the list, then
 * loadBuyInfo fetches balances, prices and coupons, and requestEventInfo fetches award tiers. Each
 * of those steps ends in refreshPrices. refreshPrices recomputes totalFee, remainingPrice and
 * balanceLimit from selectedChapterIds and chooses the bottom bar, the action text and which tips
 * are shown. Background callbacks hand UI work to handleMessage through numbered messages: 0
 * repaints selection, 1 queues a toast, 2 to 5 drive the purchase lifecycle, 6 runs after every
 * price refresh, and 7 and 8 carry the award result. Every method opens with AppMethodBeat.i(n)
 * and closes each return path with AppMethodBeat.o(n) using the same n, so any new early return
 * needs its own o call.
 */
package com.jaltelio.QDReader.ui.view.buy;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bll.helper.ChannelHelper;
import com.jaltelio.QDReader.component.api.ChapterListApi;
import com.jaltelio.QDReader.component.api.UserApi;
import com.jaltelio.QDReader.component.bll.callback.ChapterDownloadCallback;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.json.QDGsonProvider;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.bus.CountParam;
import com.jaltelio.QDReader.bus.TimedParam;
import com.jaltelio.QDReader.database.dao.VolumeDao;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll.DefaultViewProvider;
import com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll.FastScroller;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ChapterDownloader;
import com.jaltelio.QDReader.readerengine.utils.ReaderPayType;
import com.jaltelio.QDReader.readerengine.view.dialog.QDChapterCardSheetDialog;
import com.jaltelio.QDReader.readerengine.view.dialog.WordPagDialogWrap;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterCard;
import com.jaltelio.QDReader.repository.entity.ChapterContentItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.DiscountCoupon;
import com.jaltelio.QDReader.repository.entity.VolumeItem;
import com.jaltelio.QDReader.repository.entity.bookorder.CouponItem;
import com.jaltelio.QDReader.repository.entity.bookorder.EventInfoItem;
import com.jaltelio.QDReader.ui.activity.BuyActivity;
import com.jaltelio.QDReader.ui.activity.SelectDiscountCouponActivity;
import com.jaltelio.QDReader.ui.adapter.BuyChapterListAdapter;
import com.jaltelio.QDReader.ui.dialog.order.CouponListDialog;
import com.jaltelio.QDReader.ui.view.QuickChargeView;
import com.jaltelio.QDReader.ui.view.RechargeBarView;
import com.jaltelio.QDReader.ui.viewholder.ChapterListViewHolder;
import com.jaltelio.QDReader.ui.widget.PopupMenu;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.ui.widget.VolumeHeaderDecoration;
import com.jaltelio.QDReader.util.CouponSelector;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The view is its own Handler.Callback, so every message sent through handler lands in
 * handleMessage on the handler's thread. Shared state such as buying, loadingShown and
 * selectedChapterIds is read and written from both there and the click listeners.
 */
public class BuyChapterView extends QDSuperRefreshLayout implements Handler.Callback {
    private ImageView backButton;
    private TextView titleText;
    private TextView filterButton;
    private View filterLayout;
    private View bookstoreBooklistLayout;
    private TextView bookstoreBooklistText;
    private ImageView bookstoreBooklistImage;
    /**
     * Public so callers can reach the inflated root_view directly; it is only assigned in
     * findViews.
     */
    public RelativeLayout rootView;
    private RelativeLayout childLayout;

    private QuickChargeView quickChargeView;
    private RechargeBarView rechargeBarView;
    private QDUIBaseLoadingView chargeProgressBar;
    private LinearLayout eventInfoLayout;
    private TextView eventInfoText;
    private LinearLayout couponLayout;
    private TextView couponNameText;
    private View discountCouponLayout;
    private TextView discountCouponNameText;
    private TextView discountCouponDescText;
    private LinearLayout priceBottomLayout;
    private View emptyView;
    private RecyclerView chapterList;
    private FastScroller fastScroller;
    private View tipInfoLayout;

    private BuyChapterListAdapter adapter;
    private PopupMenu filterDialog;
    private CouponListDialog couponDialog;
    private BuyActivity activity;
    private ActivityHandler handler;
    /**
     * When set, a successful purchase also posts CountParam(3001) on the event bus.
     */
    private boolean fromQDBrowser = false;
    public void setFromQDBrowser(boolean formBrowser) {
        this.fromQDBrowser = formBrowser;
    }

    /**
     * Zero means no activity, in which case an empty string is sent to the buy APIs instead of the
     * id.
     */
    private long activityId = 0L;
    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    /**
     * Read from the launching intent's "quickSelectAll" extra; the first message 6 then applies
     * filter 1 (select every chapter) and clears this flag, so it fires only once.
     */
    private boolean quickSelectAll = false;
    private String algInfo;
    public void setAlgInfo(String algInfo) {
        this.algInfo = algInfo;
    }

    /**
     * Server flag from loadBuyInfo; only the value 1 counts, and only together with
     * ReaderPayType.isPayTypeTwo(), as checked in useWordBalance.
     */
    protected int canUseWordBalance = 0;
    public void setFromReadActivity(boolean fromReadActivity) {
    }

    /**
     * Handles row taps. A tap is ignored while canBuyChapters() is false or when the row's chapter
     * is already downloaded, so downloaded chapters can never be toggled by hand.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppMethodBeat.i(9312);
            BuyChapterListAdapter.ChapterClickTag clickTag;
            if (v.getId() == R.id.layoutRoot) {
                if (!canBuyChapters()) {
                    AppClickTracker.onViewClick(v);
                    AppMethodBeat.o(9312);
                    return;
                }
                clickTag = (BuyChapterListAdapter.ChapterClickTag) v.getTag();
                ChapterListViewHolder viewHolder = clickTag.viewHolder;
                int position = clickTag.position;
                ChapterItem chapter = chapterItems.get(position);
                if (chapter.isDownLoad) {
                    AppClickTracker.onViewClick(v);
                    AppMethodBeat.o(9312);
                    return;
                }
                // Flips the checkbox with animation, so isChecked on the next line reads the new
                // state after the tap rather than the old one.
                if (viewHolder.batchSelectCheckBox.isChecked()) {
                    viewHolder.batchSelectCheckBox.setCheckAnimation(false);
                } else {
                    viewHolder.batchSelectCheckBox.setCheckAnimation(true);
                }
                boolean isChecked = viewHolder.batchSelectCheckBox.isChecked();
                // In whole-book sale mode a paid chapter cannot be picked alone: checking one
                // selects every chapter (after a confirm dialog) and unchecking clears all paid
                // chapters.
                if (wholeSale == 1 && chapter.Price > 0) {
                    selectAllChapters(isChecked);
                    refreshPrices();
                    handler.sendEmptyMessage(0);
                    AppClickTracker.onViewClick(v);
                    AppMethodBeat.o(9312);
                    return;
                }

                if (isChecked) {
                    selectedChapterIds.add(chapter.ChapterId);
                } else {
                    // ChapterId is a long, which cannot narrow to int, so this resolves to
                    // remove(Object) and removes the id by value, not by index.
                    selectedChapterIds.remove(chapter.ChapterId);
                }
                refreshPrices();
                handler.sendEmptyMessage(0);
            }
            AppClickTracker.onViewClick(v);
            AppMethodBeat.o(9312);
        }
    };
    private long bookId;
    private long initialChapterId;
    /**
     * True while the list is dragging or settling; message 0 skips its adapter repaint during that
     * time, and the skipped repaint is not queued for later.
     */
    private boolean isScrolling = false;
    /**
     * Stays true from the first toast until showNextToast finds the queue empty, including while a
     * delayed toast is waiting, so new messages only join toastQueue.
     */
    private boolean toastShowing = false;
    private long lastToastTime = 0L;
    private ArrayList<EventInfoItem> eventInfoItems = new ArrayList<>();
    private List<ChapterItem> chapterItems = new ArrayList<>();
    private ArrayList<VolumeItem> volumeItems = new ArrayList<>();
    /**
     * Chapters of the current purchase that have not yet reported a preload result; when it
     * empties, onChapterBought posts the summary and the reset message.
     */
    private List<ChapterItem> pendingChapters = new ArrayList<>();
    /**
     * The selection that all prices, counts and purchases are derived from. Duplicates are avoided
     * at the add sites, and ids of bought chapters are removed in onChapterBought.
     */
    private ArrayList<Long> selectedChapterIds = new ArrayList<>();
    private ArrayList<CouponItem> couponItems = new ArrayList<>();
    private ArrayList<String> toastQueue = new ArrayList<>();

    private LinearLayoutManager layoutManager;
    protected long wordBalance = 0L;
    /**
     * Whole-book price from the server; the two following fields use -1 for "not offered", and in
     * MTM mode the lowest offered value of the three is charged.
     */
    private int price = 0;
    private int rebateTotalPrice = -1;
    private int fixTotalPrice = -1;
    /**
     * -1 until buy info has loaded; refreshPrices uses that sentinel to keep the quick-charge view
     * hidden and updateChargeBar shows " -- " instead of a number.
     */
    protected int balance = -1;
    protected int freeBalance = -1;
    /**
     * Spendable balance computed in updateChargeBar: the balance, minus the free balance when
     * freeBalanceUsed is true, or 0 when the balance is not positive.
     */
    protected int balanceLimit = 0;
    private boolean dataLoaded = false;
    private boolean buying = false;
    /**
     * Set once a purchase call succeeds or partly succeeds; it blocks further row taps and the
     * action button until message 5 clears it.
     */
    private boolean buySucceeded = false;
    /**
     * Cleared by any failed chapter preload so the final toast can pick the partial-success text;
     * it is reset to true by message 5.
     */
    private boolean allBuySucceeded = true;
    /**
     * Set by showLoadingAnimation after returning from a charge; the next message 6 then starts a
     * purchase automatically and clears it.
     */
    private boolean loadingShown = false;
    /**
     * True after "other charge" was tapped, which stops showLoadingAnimation from showing the
     * spinner and starting the automatic purchase.
     */
    private boolean chargeClicked = false;
    /**
     * -1 means the award request may be sent, 0 means it is in flight, 1 means it has loaded; a
     * failure puts it back to -1 so a later call can retry.
     */
    private int loginCheckState = -1;
    /**
     * True when every selected paid chapter was updated within the free-balance hour window; it
     * changes the spendable balance and turns off coupon deduction.
     */
    private boolean freeBalanceUsed = false;
    private ChapterDownloader.ChapterListCallback accountCallback;
    private int successCount = 0;
    private int filterType = 0;
    protected int wordsCount = 0;
    /**
     * wholeSale == 1 puts the page into whole-book mode, where only a full selection can be bought
     * and price, not the chapter sum, is charged.
     */
    protected int isAutoBuy, wholeSale;
    /**
     * Number of chapters in the current purchase, kept fixed while pendingChapters shrinks, so
     * progress is measured against all selected chapters.
     */
    private int pendingCount = 0;
    /**
     * Sum of coupon points, capped at totalFee, or 0 when the free balance is used; recomputed in
     * updatePriceInfo on each price refresh that reaches it.
     */
    private int couponDeduction = 0;
    /**
     * Sum of the prices of selected chapters that still need buying, set by refreshPrices; -1
     * before the first refresh.
     */
    private int totalFee = -1;
    /**
     * Price still owed after coupon deduction and the chosen discount coupon; compared with
     * balanceLimit to decide whether to offer quick charge.
     */
    private int remainingPrice = 0;
    protected int mtmActivityType;
    protected String mtmTip;
    /**
     * True whenever the server sent an MTMActivityType other than -1; then each chapter's mtmPrice
     * replaces Price in every total.
     */
    protected boolean isMtm;
    /**
     * Set when the user declines the chapter card in its dialog, so canUseChapterCard stays false
     * and the normal price path is shown from then on.
     */
    private boolean cardUsedFlag = false;
    private ArrayList<DiscountCoupon> discountCoupons;
    /**
     * Passed to CouponSelector.selectBestCoupon everywhere, so the user's pick is honoured in the
     * display, in the remaining price and in the purchase request alike.
     */
    private long userSelectedDiscountCouponId;
    private ChapterCard chapterCard;
    /**
     * Height in pixels given to each volume header; the scroll code subtracts it once per header
     * above the target row.
     */
    private int itemOffset;
    private int currentPosition;
    /**
     * Set when the target row is below the visible area; the next onScrolled call performs the
     * fine adjustment once and clears it.
     */
    private boolean needScrollToCurrent;


    /**
     * Back finishes the activity; the filter area rebuilds the popup each time, marks the current
     * filterType and shows it.
     */
    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppMethodBeat.i(9169);
            switch(v.getId()) {
                case R.id.btn_back:
                    if (activity instanceof BuyActivity) {
                        activity.finish();
                    }
                    break;
                case R.id.filterLayout:
                    showFilterDialog();
                    filterDialog.setSelectedIndex(filterType);
                    filterDialog.showAtTop(v, true);
                    break;
            }
            AppClickTracker.onViewClick(v);
            AppMethodBeat.o(9169);
        }
    };

    /**
     * Tracks scroll state and finishes the two-step jump to the current chapter started by
     * scrollLayoutToPosition.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            AppMethodBeat.i(9179);
            switch(newState) {
                // RecyclerView states: 0 is idle, 1 is dragging, 2 is settling after a fling.
                case 0:
                    isScrolling = false;
                    break;
                case 1:
                    isScrolling = true;
                    break;
                case 2:
                    isScrolling = true;
                    break;
            }
            super.onScrollStateChanged(recyclerView, newState);
            AppMethodBeat.o(9179);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            AppMethodBeat.i(9213);
            // Runs only once after scrollToPosition brought the target on screen. The position is
            // clamped into the list, so -1 from getCurrentChapterPosition becomes 0.
            if (needScrollToCurrent) {
                needScrollToCurrent = false;
                int position = currentPosition;
                if (position >= chapterItems.size()) {
                    position = chapterItems.size() - 1;
                }
                if (position < 0) {
                    position = 0;
                }
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                int targetVolume = getVolumeIndex(position);
                int firstVolume = getVolumeIndex(firstPosition);
                // Child index of the row just above the target. Example: target 50 with first
                // visible 48 gives 1, so the view at child index 1 (position 49) is measured.
                int dy2 = position - firstPosition - 1;
                if (dy2 < 0 || dy2 >= chapterList.getChildCount()) {
                    dy2 = 0 - itemOffset;
                } else {
                    View view = chapterList.getChildAt(dy2);
                    // Scrolls that row's top to the edge, minus one header height per volume
                    // between the first visible row and the target, plus two. Example: same
                    // volume, top 600px, itemOffset 90px gives 600 - 2*90 = 420px.
                    dy2 = view.getTop() - (targetVolume - firstVolume + 2) * itemOffset;
                }
                chapterList.scrollBy(0, dy2);
            }
            AppMethodBeat.o(9213);
        }
    };

    /**
     * Orders items by MinBuyChapterCount ascending: equal counts give 0, a larger first count
     * gives 1 and a smaller one -1. A null item also gives -1. findMatchedEvent and findNextEvent
     * rely on this order.
     */
    private Comparator<EventInfoItem> eventComparator = new Comparator<EventInfoItem>() {
        @Override
        public int compare(EventInfoItem o1, EventInfoItem o2) {
            AppMethodBeat.i(9273);
            int comp = -1;
            if (o1 != null && o2 != null) {
                int nums1 = o1.MinBuyChapterCount;
                int nums2 = o2.MinBuyChapterCount;
                int ret = 0;

                if (nums1 == nums2) {
                    ret = 0;
                } else {
                    ret = 1;
                }

                if (nums1 >= nums2) {
                    comp = ret;
                }
            }
            AppMethodBeat.o(9273);
            return comp;
        }
    };

    /**
     * The only constructor that sets up the page. It keeps the activity, book and start chapter,
     * wires views and listeners, reads quickSelectAll and starts the chapter load.
     */
    public BuyChapterView(BuyActivity activity, long bookId, long chapterId) {
        super(activity);
        AppMethodBeat.i(9267);
        this.activity = activity;
        this.bookId = bookId;
        this.initialChapterId = chapterId;
        // The handler is created before anything can post to it; findViews and resetViews run
        // next, and loadBookChapters last.
        handler = new ActivityHandler(this);
        findViews();
        bindListeners();
        resetViews();
        if (activity.getIntent() != null) {
            quickSelectAll = activity.getIntent().getBooleanExtra("quickSelectAll", false);
        }
        // The receiver is registered before fetchChapters so download events for this activity can
        // be delivered; release unregisters it.
        ChapterDownloader.getInstance().registerReceiver(this.activity);
        loadBookChapters(true);
        AppMethodBeat.o(9267);
    }

    /**
     * Inflation-only constructors: they leave activity, handler and every view field unset, so the
     * methods that use them work only after the BuyActivity constructor.
     */
    public BuyChapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(9311);
        AppMethodBeat.o(9311);
    }

    public BuyChapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(9352);
        AppMethodBeat.o(9352);
    }

    @Override
    protected View getChildView() {
        AppMethodBeat.i(9362);
        if (this.childLayout == null) {
            this.childLayout = new RelativeLayout(getContext());
            View view = TrackingLayoutInflater.from(getContext()).inflate(R.layout.buy_chapter_view, null);
            this.childLayout.addView(view);
        }
        AppMethodBeat.o(9362);
        return this.childLayout;
    }

    @Override
    public void scrollLayoutToPosition(int targetPosition) {
        AppMethodBeat.i(10225);
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        // Three cases: at or above the first visible row, jump directly; inside the visible range,
        // scroll by pixels; below it, jump and let onScrolled adjust afterwards.
        if (targetPosition <= firstPosition) {
            //处于第一个上面，直接滚动到指定位置
            chapterList.scrollToPosition(targetPosition);
        } else if (targetPosition <= lastPosition) {
            //处于可视区域内
            int dy = targetPosition - 3 - firstPosition;
            // Example: first visible 10, target 15 gives child index 2 (position 12), so a few
            // rows of context stay above the target; near the top the index is clamped to 0.
            if (dy < 0) {
                dy = 0;
            }

            // getChildAt counts only attached children from the first visible row, which is why
            // the index is relative to firstPosition and not an adapter position.
            View view = chapterList.getChildAt(dy);
            int top = view.getTop() - getVolumeIndex(targetPosition) * itemOffset;
            chapterList.scrollBy(0, top);
        } else {
            //处于区域以下
            chapterList.scrollToPosition(targetPosition);
            // scrollToPosition only makes the row visible at the bottom, so the next onScrolled
            // call aligns it properly.
            needScrollToCurrent = true;
        }
        AppMethodBeat.o(10225);
    }

    /**
     * Returns the 1-based index of the chapter's volume in volumeItems, or 0 when no VolumeCode
     * matches. Example: a chapter in the third volume returns 3, meaning three headers sit above
     * it.
     */
    private int getVolumeIndex(int position) {
        AppMethodBeat.i(10231);
        int volume = 0;
        ChapterItem chapter = chapterItems.get(position);
        for (int i = 0; i < volumeItems.size(); i++) {
            VolumeItem volumeItem = volumeItems.get(i);
            if (chapter.VolumeCode.equals(volumeItem.VolumeCode)) {
                volume = i + 1;
                break;
            }
        }
        AppMethodBeat.o(10231);
        return volume;
    }

    private void findViews() {
        AppMethodBeat.i(9416);
        // 30dp converted to pixels for the current screen, e.g. 90px at density 3.
        itemOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, this.activity.getResources().getDisplayMetrics());

        backButton = (ImageView) this.childLayout.findViewById(R.id.btn_back);
        filterButton = (TextView) this.childLayout.findViewById(R.id.btn_filter);
        filterLayout = this.childLayout.findViewById(R.id.filterLayout);
        ImageView filterImageView = this.childLayout.findViewById(R.id.ivFilter);
        titleText = (TextView) this.childLayout.findViewById(R.id.title);
        rootView = (RelativeLayout) this.childLayout.findViewById(R.id.root_view);
        bookstoreBooklistLayout = childLayout.findViewById(R.id.bookstore_booklist_activity);
        bookstoreBooklistText = childLayout.findViewById(R.id.bookstore_booklist_activity_text);
        bookstoreBooklistImage = childLayout.findViewById(R.id.bookstore_booklist_activity_img);
        emptyView = this.childLayout.findViewById(R.id.emptyView);

        chapterList = (RecyclerView) this.childLayout.findViewById(R.id.recycler_list);
        fastScroller = this.childLayout.findViewById(R.id.fastScrollBar);
        // The fast scroller drives chapterList and uses the stock thumb and bubble views.
        fastScroller.setRecyclerView(chapterList);
        DefaultViewProvider defaultViewProvider = new DefaultViewProvider();
        fastScroller.setViewProvider(defaultViewProvider);

        priceBottomLayout = (LinearLayout) this.childLayout.findViewById(R.id.buy_chapter_price_bottom);
        rechargeBarView = (RechargeBarView) this.childLayout.findViewById(R.id.recharge_bar_view);
        quickChargeView = (QuickChargeView) this.childLayout.findViewById(R.id.quick_charge_view);
        quickChargeView.setPageName("quick_charge_book");
        chargeProgressBar = (QDUIBaseLoadingView) this.childLayout.findViewById(R.id.charge_progressbar);
        // Only the style is chosen here; the spinner stays hidden until showLoadingAnimation shows
        // it.
        chargeProgressBar.playAnimationStyle(1);

        tipInfoLayout = this.childLayout.findViewById(R.id.tip_info_layout);

        eventInfoLayout = (LinearLayout) this.childLayout.findViewById(R.id.event_info_layout);
        eventInfoText = (TextView) this.childLayout.findViewById(R.id.event_info);
        couponLayout = (LinearLayout) this.childLayout.findViewById(R.id.coupon_layout);
        couponNameText = (TextView) this.childLayout.findViewById(R.id.coupon_name);
        discountCouponLayout = this.childLayout.findViewById(R.id.discount_coupon_layout);
        discountCouponNameText = (TextView) this.childLayout.findViewById(R.id.discount_coupon_name);
        discountCouponDescText = (TextView) this.childLayout.findViewById(R.id.discount_coupon_desc);

        AppMethodBeat.o(9416);
    }

    /**
     * Rebuilds the four filter entries in the same order as FilterListener's indexes 0 to 3,
     * reusing the popup after the first call.
     */
    private void showFilterDialog() {
        AppMethodBeat.i(9978);
        if (filterDialog == null) {
            this.filterDialog = new PopupMenu(activity);
        } else {
            // Clearing first keeps repeated opens from appending a second set of four items.
            this.filterDialog.clearItems();
        }
        this.filterDialog.setBoldSelected(true);
        this.filterDialog.setSelectedColor(SkinManager2.getColorWithContext(this.getContext(), R.color.a2a));
        this.filterDialog.addItem(this.activity.getString(R.string.pl));
        this.filterDialog.addItem(this.activity.getString(R.string.ph));
        this.filterDialog.addItem(this.activity.getString(R.string.pi));
        this.filterDialog.addItem(this.activity.getString(R.string.pm));
        this.filterDialog.setItemSelectListener(new FilterListener());
        AppMethodBeat.o(9978);
    }

    /**
     * Pull-to-refresh is turned off. Every bottom-bar and tip action is routed to one private
     * handler each.
     */
    private void bindListeners() {
        AppMethodBeat.i(9433);
        setRefreshEnable(false);
        filterLayout.setOnClickListener(toolbarClickListener);
        backButton.setOnClickListener(toolbarClickListener);
        quickChargeView.setQuickChargeListener(v -> onQuickChargeClick(v));

        quickChargeView.setOtherChargeListener(v -> onOtherChargeClick(v));

        quickChargeView.setExplainListener(v -> onQuickExplainClick(v));

        rechargeBarView.setActionListener(v -> onActionClick(v));

        rechargeBarView.setExplainListener(v -> onLimitExplainClick(v));

        discountCouponLayout.setOnClickListener(v -> onDiscountCouponClick(v));

        couponLayout.setOnClickListener(v -> onAllCouponsClick(v));

        eventInfoLayout.setOnClickListener(v -> onCouponClick(v));

        AppMethodBeat.o(9433);
    }

    private void onQuickChargeClick(View view) {
        AppMethodBeat.i(10337);
        chargeClicked = false;
        // Amount to charge in yuan: the owed price minus spendable balance, in fen, divided by
        // 100. Example: 1050 - 300 = 750 fen gives 7.5.
        double money = QDReChargeUtil.roundToScale((remainingPrice - balanceLimit) / 100.0, 2);
        if (activity instanceof BuyActivity) {
            // chargeClicked stays false, so showLoadingAnimation will later start the automatic
            // purchase after this charge.
            QDReChargeUtil.recharge(activity, 1, money, null);
        }
        AppClickTracker.onViewClick(view);
        AppMethodBeat.o(10337);
    }

    private void onOtherChargeClick(View view) {
        AppMethodBeat.i(10322);
        // Set before charging so showLoadingAnimation skips the automatic purchase for this route.
        chargeClicked = true;
        goToCharge();
        AppClickTracker.onViewClick(view);
        AppMethodBeat.o(10322);
    }

    private void onQuickExplainClick(View view) {
        AppMethodBeat.i(10314);
        // Falls back to an empty hour value when no config is loaded; the toast text then has
        // nothing in the hour slot.
        String hour = "";
        if (QDAppConfigHelper.getConfigSetting() != null) {
            hour = QDAppConfigHelper.getConfigSetting().getFreeBalanceBuyHours();
        }
        Activity activity = this.activity;
        QDToast.show(activity, String.format(activity.getString(R.string.amo), hour), 1);
        AppClickTracker.onViewClick(view);
        AppMethodBeat.o(10314);
    }

    /**
     * The action button does exactly one thing, in priority order: offer the chapter card, renew
     * word balance when it is too low, or buy with the normal balance.
     */
    private void onActionClick(View view) {
        AppMethodBeat.i(10303);
        if (canUseChapterCard()) {
            showChapterCardDialog();
        } else if (useWordBalance() && hasMoreWordsToBuy()) {
            new WordPagDialogWrap(this.activity).checkRenew(true);
        } else {
            buySelectedChapters();
        }

        AppClickTracker.onViewClick(view);
        AppMethodBeat.o(10303);
    }

    private void onLimitExplainClick(View view) {
        // Shows the same free-balance hour toast as onQuickExplainClick, for the explain icon on
        // the recharge bar.
        AppMethodBeat.i(10292);
        String hour = "";
        if (QDAppConfigHelper.getConfigSetting() != null) {
            hour = QDAppConfigHelper.getConfigSetting().getFreeBalanceBuyHours();
        }
        Activity activity = this.activity;
        QDToast.show(activity, String.format(activity.getString(R.string.amo), hour), 1);
        AppClickTracker.onViewClick(view);
        AppMethodBeat.o(10292);
    }

    /**
     * 活动优惠
     */
    private void onCouponClick(View view) {
        AppMethodBeat.i(10285);
        // false shows the award tiers (eventInfoItems) rather than the coupon list.
        showCouponDialog(false);
        AppClickTracker.onViewClick(view);
        AppMethodBeat.o(10285);
    }

    /**
     * 使用优惠券
     */
    private void onAllCouponsClick(View view) {
        AppMethodBeat.i(10280);
        // true shows the usable coupon list.
        showCouponDialog(true);
        AppClickTracker.onViewClick(view);
        AppMethodBeat.o(10280);
    }

    private void onDiscountCouponClick(View view) {
        AppMethodBeat.i(10276);
        // The coupon marked as selected is the same one updatePriceInfo displays; when
        // selectBestCoupon returns null nothing opens.
        DiscountCoupon enabledCoupon = CouponSelector.selectBestCoupon(discountCoupons, totalFee, userSelectedDiscountCouponId);
        if (enabledCoupon != null) {
            SelectDiscountCouponActivity.start(activity, discountCoupons, enabledCoupon.getDiscountId(), totalFee, bookId);
        }
        AppClickTracker.onViewClick(view);
        AppMethodBeat.o(10276);
    }

    /**
     * Initial state before any data: tips hidden, action disabled without spinner, quick charge
     * hidden and the title showing zero chapters.
     */
    private void resetViews() {
        AppMethodBeat.i(9472);
        eventInfoLayout.setVisibility(View.GONE);
        this.rechargeBarView.setViewType(1);
        this.rechargeBarView.setActionEnable(false);
        this.rechargeBarView.setProgressBarStatus(false);
        this.quickChargeView.setViewType(1);
        this.quickChargeView.refreshChargeWay();
        this.quickChargeView.setVisibility(View.GONE);
        this.updateBoughtCount(0);
        AppMethodBeat.o(9472);
    }

    /**
     * Creates the dialog once. The deduction is pushed on every open so it matches the last price
     * refresh, and the click is tracked even when the dialog is already showing.
     */
    private void showCouponDialog(boolean usableCoupon) {
        AppMethodBeat.i(9461);
        if (couponDialog == null) {
            couponDialog = new CouponListDialog(this.activity);
        }

        if (!couponDialog.isShowing()) {
            couponDialog.setCounteract2(this.couponDeduction);
            if (usableCoupon) {
                // Exactly one of the two data sets is passed; the other is null, which selects the
                // tab the dialog shows.
                couponDialog.setData(couponItems, null);
            } else {
                couponDialog.setData(null, eventInfoItems);
            }
            couponDialog.show();
        }


        AutoTracker.trackClick(this.activity.getTag(), "1", "layoutCoupon", String.valueOf(bookId), null, null, String.valueOf(initialChapterId), null, null);
        AppMethodBeat.o(9461);
    }

    /**
     * Binds chapterItems to the list, then picks the initial chapter and scrolls to it. It runs
     * once per chapter load, and each run adds another header decoration and scroll listener to
     * chapterList.
     */
    private void setupChapterList() {
        AppMethodBeat.i(9898);
        if (this.adapter == null) {
            this.adapter = new BuyChapterListAdapter(this.activity);
        }

        this.adapter.setData(chapterItems);
        this.adapter.setOnClickListener(itemClickListener);

        // A new LinearLayoutManager is assigned on every call; the scroll code reads this field,
        // so it always follows the one installed here.
        layoutManager = new LinearLayoutManager(this.activity);
        chapterList.setLayoutManager(layoutManager);
        chapterList.setAdapter(adapter);
        // The decoration reads the same chapterItems and volumeItems lists that getVolumeIndex
        // uses, so header positions and scroll offsets agree.
        VolumeHeaderDecoration headerDecor = new VolumeHeaderDecoration(this.activity, chapterItems, volumeItems);
        chapterList.addItemDecoration(headerDecor);
        chapterList.addOnScrollListener(scrollListener);

        if (chapterItems != null && chapterItems.size() > 0) {
            chapterList.setVisibility(VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Also adds the initial chapter to selectedChapterIds when it still needs downloading.
            currentPosition = getCurrentChapterPosition();
        } else {
            chapterList.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        }
        // Repaints the adapter with the selection made above before scrolling.
        handler.sendEmptyMessage(0);
        if (chapterItems != null && chapterItems.size() > 0) {
            scrollLayoutToPosition(currentPosition);
        }

        AppMethodBeat.o(9898);
    }

    /**
     * Returns the index of initialChapterId, or of the first undownloaded chapter when no id was
     * given, selecting it when it is not downloaded. Example: ids [5,6,7] with 5 downloaded and no
     * id gives index 1 and selects 6. It returns -1 when nothing matches.
     */
    private int getCurrentChapterPosition() {
        AppMethodBeat.i(9928);
        for (int i = 0; i < chapterItems.size(); i++) {
            ChapterItem chapter = chapterItems.get(i);
            // The check is inside the loop, so it is re-evaluated for each row even though
            // initialChapterId never changes.
            if (initialChapterId <= 0) {
                //未指定章节时，选中第一个未下载的章节
                if (!chapter.isDownLoad) {
                    selectedChapterIds.add(chapter.ChapterId);
                    handler.sendEmptyMessage(0);
                    AppMethodBeat.o(9928);
                    return i;
                }
            } else {
                if (chapter.ChapterId == initialChapterId) {
                    if (!chapter.isDownLoad) {
                        selectedChapterIds.add(chapter.ChapterId);
                        handler.sendEmptyMessage(0);
                    }
                    AppMethodBeat.o(9928);
                    return i;
                }
            }
        }
        AppMethodBeat.o(9928);
        return -1;
    }

    /**
     * Converts the configured free-balance window from hours to milliseconds, e.g. "24" gives
     * 86,400,000.
     */
    private long getChargeLimitedTimeCloudSetting() {
        AppMethodBeat.i(10245);
        String hour = "";
        if (QDAppConfigHelper.getConfigSetting() != null) {
            hour = QDAppConfigHelper.getConfigSetting().getFreeBalanceBuyHours();
        }
        long limitedTimeValue = 0;
        try {
            limitedTimeValue = Long.parseLong(hour);
            // An empty or non-numeric setting throws here and yields 0, after which every chapter
            // updated in the past counts as outside the window.
            limitedTimeValue = limitedTimeValue * 60 * 60 * 1000;
        } catch (Exception e) {
            Logger.exception(e);
            limitedTimeValue = 0;
        }
        AppMethodBeat.o(10245);
        return limitedTimeValue;
    }


    /**
     * Opens the generic charge flow with source tag "BuyActivity" and code 119.
     */
    private void goToCharge() {
        AppMethodBeat.i(9933);
        activity.charge("BuyActivity", 119);
        AppMethodBeat.o(9933);
    }

    /**
     * Checking the whole book first shows the confirm dialog; the selection changes at once and
     * does not wait for the dialog.
     */
    private void selectAllChapters(boolean isChecked) {
        AppMethodBeat.i(9937);
        if (isChecked) {
            showConfirmDialog();
        }

        setAllChapterSelected(isChecked);
        AppMethodBeat.o(9937);
    }

    /**
     * Checking adds every chapter, bought or not, without duplicates.
     */
    private void setAllChapterSelected(boolean isChecked) {
        AppMethodBeat.i(9957);
        if (isChecked) {
            for (int i = 0; i < chapterItems.size(); i++) {
                ChapterItem chapter = chapterItems.get(i);
                if (!selectedChapterIds.contains(chapter.ChapterId)) {
                    selectedChapterIds.add(chapter.ChapterId);
                }
            }
        } else {
            for (int i = 0; i < chapterItems.size(); i++) {
                ChapterItem chapter = chapterItems.get(i);
                // Unchecking removes only chapters that still need buying, so already bought
                // chapters stay selected.
                if (chapter.needBuy) {
                    selectedChapterIds.remove(chapter.ChapterId);
                }
            }
        }
        AppMethodBeat.o(9957);
    }

    /**
     * A single-button tip dialog whose button just dismisses it; it changes no selection and no
     * purchase state.
     */
    private void showConfirmDialog() {
        AppMethodBeat.i(10184);
        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppMethodBeat.i(9245);
                if (dialog != null) {
                    dialog.dismiss();
                }
                AppClickTracker.onDialogClick(dialog, which);
                AppMethodBeat.o(9245);
            }
        };

        TipDialogHelper2.showTipDialog(this.activity, getResources().getString(R.string.dad),
                getResources().getString(R.string.a4l),
                getResources().getString(R.string.crz), null, buttonListener, null);
        AppMethodBeat.o(10184);
    }

    /**
     * Active in the half-open range [BeginTime, EndTime): a time equal to EndTime is already
     * inactive. The caller passes the device clock.
     */
    private boolean isEventActive(long currServerTime, EventInfoItem eventInfo) {
        if (currServerTime >= eventInfo.BeginTime && currServerTime < eventInfo.EndTime) {
            return true;
        }

        return false;
    }

    /**
     * Replaces the selection by filter index: 0 leaves it empty, 1 selects all, 2 selects chapters
     * with IsVip other than 1, and 3 selects VIP chapters already bought. With no chapters the old
     * selection is kept.
     */
    private void filterChapters(int filterType) {
        AppMethodBeat.i(9986);
        if (chapterItems.size() == 0) {
            AppMethodBeat.o(9986);
            return;
        }
        // The selection is cleared first, so a filter never merges with earlier manual picks.
        selectedChapterIds.clear();
        for (int i = 0; i < chapterItems.size(); i++) {
            ChapterItem chapter = chapterItems.get(i);
            switch (filterType) {
                case 1:
                    selectedChapterIds.add(chapter.ChapterId);
                    break;
                case 2:
                    if (chapter.IsVip != 1) {
                        selectedChapterIds.add(chapter.ChapterId);
                    }
                    break;
                case 3:
                    if (chapter.IsVip == 1 && !chapter.needBuy) {
                        selectedChapterIds.add(chapter.ChapterId);
                    }

                    break;
            }
        }
        AppMethodBeat.o(9986);
    }

    /**
     * Returns the first tier whose MinBuyChapterCount is above the matched tier's; with no match
     * it returns the first tier. Because the list is sorted ascending, that is the next tier up.
     * Activity dates are not checked here.
     */
    private EventInfoItem findNextEvent(EventInfoItem matchedEventInfo) {
        AppMethodBeat.i(9604);
        EventInfoItem eventInfo = null;
        if (eventInfoItems.size() > 0) {
            for (int i = 0; i < eventInfoItems.size(); i++) {
                eventInfo = eventInfoItems.get(i);
                if (matchedEventInfo == null || eventInfo.MinBuyChapterCount > matchedEventInfo.MinBuyChapterCount) {
                    AppMethodBeat.o(9604);
                    return eventInfo;
                }
            }
        }
        AppMethodBeat.o(9604);
        return null;
    }

    /**
     * Returns the last active tier whose chapter and money minimums are met. With ascending order
     * that is the highest qualifying tier. Example: tiers at 10 and 20 chapters and 12 selected
     * gives the 10-chapter tier.
     */
    private EventInfoItem findMatchedEvent(int chapterCount, int totalMoney) {
        AppMethodBeat.i(9592);

        EventInfoItem matched = null;
        if (eventInfoItems.size() > 0) {
            for (int i = 0; i < eventInfoItems.size(); i++) {
                EventInfoItem eventInfo = eventInfoItems.get(i);
                if (eventInfo != null) {
                    if (chapterCount >= eventInfo.MinBuyChapterCount && totalMoney >= eventInfo.MinBuyChapterMoney && isEventActive(System.currentTimeMillis(), eventInfo)) {
                        matched = eventInfo;
                    }
                }
            }
        }
        AppMethodBeat.o(9592);
        return matched;
    }

    /**
     * Rows can be toggled only when no purchase is running or finishing and chapters or buy info
     * are present.
     */
    private boolean canBuyChapters() {
        AppMethodBeat.i(9995);
        boolean result = !buying && (dataLoaded || chapterItems.size() > 0) && !buySucceeded;
        AppMethodBeat.o(9995);
        return result;
    }

    private void buySelectedChapters() {
        AppMethodBeat.i(10012);
        buyChapters("", "");
        AppMethodBeat.o(10012);
    }

    /**
     * Status 3 with no type or extra is used for free selections, and status 1 for whole-book
     * purchases.
     */
    private void buyChaptersWithStatus(int status, List<ChapterItem> selectedChapters, int totalFee) {
        AppMethodBeat.i(10075);
        requestBuyChapters(status, selectedChapters, totalFee, "", "");
        AppMethodBeat.o(10075);
    }

    /**
     * Checks the activity and network, totals the selected chapters, chooses the purchase route
     * and hands it to requestBuyChapters. type and extra are only sent on the per-chapter route.
     */
    private void buyChapters(String type, String extra) {
        AppMethodBeat.i(10073);
        if (activity.isFinishing()) {
            AppMethodBeat.o(10073);
            return;
        }

        // Offline, the standard message for code -10004 is queued as a toast and nothing is sent.
        if (!NetworkUtils2.isNetworkAvailable()) {
            Message message = handler.obtainMessage();
            message.what = 1;
            message.obj = ErrorCode.getResultMessage(-10004);
            handler.sendMessage(message);
            chargeProgressBar.setVisibility(View.GONE);
            AppMethodBeat.o(10073);
            return;
        }

        // Only chapters that still need buying add to the fee, but already bought selected
        // chapters are also collected so they get preloaded too.
        List<ChapterItem> selectedChapters = new ArrayList<ChapterItem>();
        int chapterFees = 0;
        int selectedCount = 0;
        for (int j = 0; j < chapterItems.size(); j++) {
            ChapterItem chapter = chapterItems.get(j);
            if (selectedChapterIds.contains(chapter.ChapterId)) {
                selectedCount++;
                if (chapter.needBuy) {
                    // Uses the same price choice as refreshPrices, so the charged total matches
                    // the displayed one.
                    int price = (isMtm) ? chapter.mtmPrice : chapter.Price;
                    chapterFees = chapterFees + price;
                }
                selectedChapters.add(chapter);
            }
        }

        // An empty selection only shows a toast and hides the charge spinner.
        if (selectedCount == 0) {
            Message message = handler.obtainMessage();
            message.obj = activity.getString(R.string.bpt);
            message.what = 1;
            handler.sendMessage(message);
            chargeProgressBar.setVisibility(View.GONE);

            AppMethodBeat.o(10073);
            return;
        } else if (chapterFees == 0) {
            // Nothing to pay, so the chapters go through status 3 with a zero fee;
            // requestBuyChapters then skips the server when no selected chapter needs buying.
            buyChaptersWithStatus(3, selectedChapters, chapterFees);
            AppMethodBeat.o(10073);
            return;
        } else if (wholeSale == 1) {
            // Whole-book mode accepts only a full selection; anything else shows the confirm
            // dialog and stops.
            if (selectedCount != chapterItems.size()) {
                showConfirmDialog();
                chargeProgressBar.setVisibility(View.GONE);
                AppMethodBeat.o(10073);
                return;
            }

            // The fee becomes the book price, lowered to the rebate or fixed total when one is
            // offered and cheaper. Example: price 1000, rebate 800, fixed 900 gives 800.
            chapterFees = price;
            if (isMtm) {
                if (rebateTotalPrice != -1 && rebateTotalPrice < chapterFees) {
                    chapterFees = rebateTotalPrice;
                }

                if (fixTotalPrice != -1 && fixTotalPrice < chapterFees) {
                    chapterFees = fixTotalPrice;
                }
            }
        }

        // Whole-book buys go through status 1, and everything else is sent as status 3 with the
        // caller's type and extra.
        if (wholeSale == 1) {
            buyChaptersWithStatus(1, selectedChapters, chapterFees);
        } else {
            requestBuyChapters(3, selectedChapters, chapterFees, type, extra);
        }

        // Remembers the size of multi-chapter purchases in the "SettingLastBuyChapter" setting;
        // single-chapter buys leave it unchanged.
        if (selectedCount > 1) {
            QDConfig.getInstance().SetSetting("SettingLastBuyChapter", "" + selectedCount);
        }
        AppMethodBeat.o(10073);
    }

    /**
     * Locks the UI, records the chapters as pending and sends the purchase; each success then
     * preloads the chapters, and ChapterCallback reports each one to onChapterBought.
     */
    private void requestBuyChapters(final int status, final List<ChapterItem> selectedChapters, int totalPrice, final String type, String extra) {
        AppMethodBeat.i(10123);
        filterButton.setClickable(false);
        rechargeBarView.setActionEnable(false);
        rechargeBarView.setProgressBarStatus(true);
        // buying blocks row taps and the action button until message 2, message 3 or the error
        // branch below clears it.
        buying = true;
        pendingChapters.clear();
        pendingChapters.addAll(selectedChapters);
        pendingCount = selectedChapters.size();
        successCount = 0;

        // Builds "id,id," from chapters that still need buying; the trailing comma is cut off
        // below. Example: 101 and 102 give "101,102".
        StringBuilder chapters = new StringBuilder();
        for (ChapterItem chapter : selectedChapters) {
            if (chapter.needBuy) {
                chapters.append(chapter.ChapterId);
                chapters.append(",");
            }
        }

        String chapterIds = chapters.toString();
        // An empty id string means everything selected was already bought, which leads to the
        // local-only branch at the end.
        if (chapterIds.length() > 0) {
            String buyType;

            // An explicit type (for example "2" from the chapter card) wins over word balance
            // ("1"), which wins over normal balance ("0").
            if (!TextUtils.isEmpty(type)) {
                buyType = type;
            } else if (useWordBalance()) {
                buyType = "1";
            } else {
                buyType = "0";
            }


            String newIds = chapterIds.substring(0, chapterIds.length() - 1);

            ChapterListApi.ChapterListCallback callback = new ChapterListApi.ChapterListCallback() {
                @Override
                public void onSuccess(String data) {
                    AppMethodBeat.i(9299);
                    // Type "2" is the chapter card route, which gets its own success toast.
                    if(TextUtils.equals(buyType, "2")) {
                        QDToast.showAtCenter(activity, activity.getString(R.string.agj), "", true);
                    }
                    // Message 2 clears buying and sets the activity result before the preloads
                    // finish.
                    handler.sendEmptyMessage(2);
                    //从Q馆跳过来的情况
                    if (fromQDBrowser) {
                        BusHolder.getBus().post(new CountParam(3001));
                    }
                    addBookToShelf();

                    buySucceeded = true;
                    // Every selected chapter is preloaded, including ones bought earlier, so each
                    // one reports back and empties pendingChapters.
                    for (ChapterItem chapter : selectedChapters) {
                        ChapterCallback chapterCallback = new ChapterCallback(BuyChapterView.this, chapter);
                        QDChapterManager.getInstance(bookId, true).startPreloadTask(chapter.ChapterId, false, false, chapterCallback);
                    }
                    try {
                        TimedParam timedParam = new TimedParam(163);
                        timedParam.setArgs(new Object[] {bookId});
                        BusHolder.getBus().post(timedParam);
                    } catch (Exception e) {
                        Logger.exception(e);
                    }

                    AutoTracker.track(new AutoTrackerItem.Builder()
                            .setPn("OKR_BookBuyAnalytics")
                            .setCol("book_buy_check_multiple_chapters")
                            .setPdt("1100")
                            .setPdid(String.valueOf(bookId))
                            .setDt("1101")
                            .setDid("0").buildCol());
                    AppMethodBeat.o(9299);
                }

                @Override
                public void onError(int statusCode, String msg) {
                    AppMethodBeat.i(9336);
                    chargeProgressBar.setVisibility(View.GONE);
                    // On failure, chapters that needed buying are dropped from pending, while
                    // already bought ones are still preloaded, so a mixed selection partly
                    // completes.
                    boolean hasPendings = false;
                    boolean hasSuccess = false;
                    for (ChapterItem chapter : selectedChapters) {
                        if (chapter.needBuy) {
                            pendingChapters.remove(chapter);
                            continue;
                        }

                        ChapterCallback chapterCallback = new ChapterCallback(BuyChapterView.this, chapter);
                        QDChapterManager.getInstance(bookId, true).startPreloadTask(chapter.ChapterId, false, false, chapterCallback);
                        hasPendings = true;
                        hasSuccess = true;
                    }

                    // With nothing preloading, the bar is re-enabled now; otherwise buySucceeded
                    // stays set until the last preload triggers message 5.
                    if (hasSuccess) {
                        buySucceeded = true;
                    } else {
                        buying = false;
                        allBuySucceeded = true;
                        filterButton.setClickable(true);
                        rechargeBarView.setActionEnable(true);
                        rechargeBarView.setActionText(activity.getString(R.string.pe));
                        //隐藏余额进度条
                        rechargeBarView.setProgressBarStatus(false);
                    }

                    // Message 3 clears buying on the handler thread; the server message itself is
                    // shown only through the status-code branches below.
                    Message resultMessage = new Message();
                    resultMessage.what = 3;
                    resultMessage.obj = msg;
                    handler.sendMessage(resultMessage);

                    if (hasPendings) {
                        addBookToShelf();
                    }
                    AutoTracker.track(new AutoTrackerItem.Builder()
                            .setPn("OKR_BookBuyAnalytics")
                            .setCol("book_buy_check_multiple_chapters")
                            .setPdt("1100")
                            .setPdid(String.valueOf(bookId))
                            .setDt("1101")
                            .setDid(String.valueOf(statusCode))
                            .setEx1(msg).buildCol());
                    // -2 and -4 open alerts with different flags, -10004 becomes a network toast,
                    // -1109315 shows nothing, and any other negative code gets a plain alert.
                    // Positive codes show nothing.
                    if (statusCode == -2) {
                        activity.showAlert(msg, false, true);
                    } else if (statusCode == -4) {
                        activity.showAlert(msg, true, false);
                    } else if (statusCode == -10004) {
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = ErrorCode.getResultMessage(-10004);
                        handler.sendMessage(message);
                    } else if (statusCode == -1109315) {
                        //此错误码不弹窗
                    } else if (statusCode < 0) {
                        activity.showAlert(msg, false, false);
                    }
                    AppMethodBeat.o(9336);
                }


            };
            String activityIdStr = "";

            // The coupon is chosen against the field totalFee from the last price refresh; the "no
            // coupon" choice sends an empty id.
            DiscountCoupon discountCoupon = CouponSelector.selectBestCoupon(discountCoupons, totalFee, userSelectedDiscountCouponId);
            String discountCouponId = "";
            if (discountCoupon != null && discountCoupon.getDiscountId() != DiscountCoupon.NONUSE_COUPON_ID) {
                discountCouponId = String.valueOf(discountCoupon.getDiscountId());
            }

            if (activityId != 0) {
                activityIdStr = Long.toString(activityId);
            }
            // Status 1 uses the whole-book call and sends no chapter ids or coupon; the other
            // statuses use the chapter call with ids, coupon, buy type and extra.
            if (status == 1) {
                ChapterListApi.b(getContext(), bookId, 2, "", algInfo, callback, activityIdStr);
            } else {
                ChapterListApi.e(getContext(), bookId, newIds, status, discountCouponId, false, false, algInfo, callback, activityIdStr, buyType, extra);
            }
        } else {
            // No chapter needs payment, so success is reached without a network call and the
            // chapters are only preloaded.
            buySucceeded = true;
            for (ChapterItem chapter : selectedChapters) {
                ChapterCallback callback = new ChapterCallback(BuyChapterView.this, chapter);
                QDChapterManager.getInstance(bookId, true).startPreloadTask(chapter.ChapterId, false, false, callback);
            }

            addBookToShelf();
            handler.sendEmptyMessage(2);
        }
        AppMethodBeat.o(10123);
    }

    /**
     * Adds the book again only when it is stored locally but isBookAvailable reports it missing; a
     * book with no local record is left alone.
     */
    private void addBookToShelf() {
        AppMethodBeat.i(10139);
        BookItem localNovel = QDBookManager.getInstance().getBookByQdId(bookId);
        if (localNovel != null && !QDBookManager.getInstance().isBookAvailable(bookId)) {
            QDBookManager.getInstance().addBookWithSyncFlag(localNovel, false, false);
        }
        AppMethodBeat.o(10139);
    }

    /**
     * The chapter card is offered only after buy info has loaded, when something costs money, the
     * user has not declined it, and the card's total covers the fee. Example: total 500 with
     * totalFee 300 gives true.
     */
    private boolean canUseChapterCard() {
        AppMethodBeat.i(9634);
        if (!cardUsedFlag && dataLoaded && totalFee > 0) {
            if (chapterCard != null && chapterCard.canUseChapterCard()) {
                if (chapterCard.getTotalAmount() >= totalFee) {
                    AppMethodBeat.o(9634);
                    return true;
                }
            }
        }
        AppMethodBeat.o(9634);
        return false;
    }

    /**
     * Word balance is used only when the server allows it and the reader pay type is type two;
     * both conditions are read fresh on each call.
     */
    private boolean useWordBalance() {
        AppMethodBeat.i(9625);
        boolean result = canUseWordBalance == 1 && ReaderPayType.isPayTypeTwo();
        AppMethodBeat.o(9625);
        return result;
    }

    /**
     * Computes the spendable balance and the remaining price, then writes the same balance and
     * price texts into both bottom bars.
     */
    private void updateChargeBar() {
        AppMethodBeat.i(9748);
        // The hour toast appears on every refresh while the free balance is in use, not only on
        // the first one.
        if (freeBalanceUsed) {
            String hour = "";
            if (QDAppConfigHelper.getConfigSetting() != null) {
                hour = QDAppConfigHelper.getConfigSetting().getFreeBalanceBuyHours();
            }
            QDToast.show(this.activity, this.activity.getString(R.string.amo, hour), 1);
        }
        rechargeBarView.setExplainEnable(freeBalanceUsed);

        // Example: balance 500, free balance 200 and freeBalanceUsed gives 300; a balance of 0 or
        // -1 gives 0.
        int remaining = balance > 0 ? (freeBalanceUsed ? balance - freeBalance : balance) : 0;
        balanceLimit = remaining;

        String balanceText = balance >= 0 ? String.valueOf(remaining) : " -- ";
        // Coupon deduction does not apply when the free balance is used. The discount coupon
        // applies in both cases, and the clamp to 0 runs only when a coupon was found.
        remainingPrice = freeBalanceUsed ? totalFee : totalFee - couponDeduction;
        DiscountCoupon discountCoupon = CouponSelector.selectBestCoupon(discountCoupons, totalFee, userSelectedDiscountCouponId);
        if (discountCoupon != null) {
            remainingPrice -= discountCoupon.getPoint();
            remainingPrice = Math.max(0, remainingPrice); // 保证不小于0
        }
        String balanceLightDesc;
        String priceDesc;
        String priceStr;
        int totalFeeIndex;
        // The texts follow the same priority as onActionClick: chapter card shows the full fee,
        // word balance shows words, and otherwise the remaining price.
        if (canUseChapterCard()) {
            balanceLightDesc = this.activity.getString(R.string.qy, balanceText);
            priceDesc = this.activity.getString(R.string.q8, String.valueOf(totalFee));
            priceStr = String.valueOf(totalFee);
        } else if (useWordBalance()) {
            balanceLightDesc = this.activity.getString(R.string.qx, String.valueOf(wordBalance));
            priceDesc = this.activity.getString(R.string.qw, String.valueOf(wordsCount));
            priceStr = String.valueOf(wordsCount);
        } else {
            balanceLightDesc = this.activity.getString(R.string.qy, balanceText);
            priceDesc = this.activity.getString(R.string.q7, String.valueOf(remainingPrice));
            priceStr = String.valueOf(remainingPrice);
        }
        // The price digits are taken to start at index 3 of priceDesc and run for priceStr's
        // length. Example: "150" gives the range 3 to 6.
        totalFeeIndex = priceStr.length() + 3;

        // Colours from index 2 to one before the end of the balance text; this assumes the
        // formatted string is at least three characters long.
        Spannable lightDesc = new SpannableString(balanceLightDesc);
        lightDesc.setSpan(new ForegroundColorSpan(SkinManager2.getColor(R.color.zm)),
                2, balanceLightDesc.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Three colour ranges (prefix, number, rest) plus bold over the whole text. The fixed
        // index 3 only fits if the format strings put the number at that position.
        Spannable deepDesc = new SpannableString(priceDesc);
        deepDesc.setSpan(new ForegroundColorSpan(SkinManager2.getColor(R.color.a2a)),
                0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        deepDesc.setSpan(new ForegroundColorSpan(SkinManager2.getColor(R.color.zm)),
                3, totalFeeIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        deepDesc.setSpan(new ForegroundColorSpan(SkinManager2.getColor(R.color.a2a)),
                totalFeeIndex, priceDesc.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        deepDesc.setSpan(new StyleSpan(Typeface.BOLD),
                0, priceDesc.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        this.rechargeBarView.setLightText(lightDesc);
        this.rechargeBarView.setDeepText(deepDesc);
        this.rechargeBarView.setExplainEnable(freeBalanceUsed);

        this.quickChargeView.setLightText(lightDesc);
        this.quickChargeView.setDeepText(deepDesc);
        this.quickChargeView.setExplainShow(freeBalanceUsed ? 1 : -1);
        this.quickChargeView.refreshChargeWay();
        // With a known balance the quick-charge button shows channel name and yuan amount.
        // Example: remainingPrice 1050 and balanceLimit 300 give "¥ 7.5".
        if (balance != -1) {
            double money = remainingPrice - balanceLimit; // 分
            money = money / 100.00; // 元
            money = QDReChargeUtil.roundToScale(money, 2);
            String quickChargeDesc = ChannelHelper.getSelectedChannelName() + " ¥ " + String.valueOf(money);
            this.quickChargeView.setQuickChargeText(quickChargeDesc);
        } else {
            this.quickChargeView.setQuickChargeText(ChannelHelper.getSelectedChannelName());
        }
        AppMethodBeat.o(9748);
    }

    /**
     * Builds the award tip, the coupon deduction and the discount coupon row from the count and
     * fee of chapters that need buying, then shows tipInfoLayout if any of them is present.
     */
    private void updatePriceInfo(int selectedCount, int totalFee) {
        AppMethodBeat.i(9854);
        // With the chapter card or word balance, all tips are hidden and the early return also
        // leaves couponDeduction at its previous value.
        if (canUseChapterCard() || useWordBalance()) {
            this.tipInfoLayout.setVisibility(View.GONE);
            AppMethodBeat.o(9854);
            return;
        }

        Spannable mySpannable = null;

        EventInfoItem matchedEventInfo = findMatchedEvent(selectedCount, totalFee);
        EventInfoItem nextEventInfo = findNextEvent(matchedEventInfo);
        StringBuilder tips = new StringBuilder();

        if (matchedEventInfo != null) {
            tips.append(String.format(activity.getString(R.string.qe), matchedEventInfo.AwardsInfo));
        }

        // Example: tiers at 10 and 20 with 12 selected adds "8 more" for the 20 tier; with no tier
        // reached, the count and the award of the first tier are shown instead.
        if (nextEventInfo != null) {
            if (tips.length() > 0) {
                tips.append(" ");
                tips.append(String.format(activity.getString(R.string.qf), String.valueOf(nextEventInfo.MinBuyChapterCount - selectedCount)));
            } else {
                tips.append(String.format(activity.getString(R.string.qg), String.valueOf(nextEventInfo.MinBuyChapterCount - selectedCount), nextEventInfo.AwardsInfo));
            }
        }

        if (tips.length() > 0) {
            mySpannable = new SpannableString(tips.toString());
            mySpannable.setSpan(new ForegroundColorSpan(SkinManager2.getColor(R.color.a2a)),
                    0, tips.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // When a tier was reached, everything from index 3 gets the highlight colour.
            if (matchedEventInfo != null) {
                mySpannable.setSpan(new ForegroundColorSpan(SkinManager2.getColor(R.color.zm)), 3, tips.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            this.eventInfoText.setText(mySpannable);
        }

        if (mySpannable != null) {
            this.eventInfoLayout.setVisibility(View.VISIBLE);
        } else {
            this.eventInfoLayout.setVisibility(View.GONE);
        }

        // Example: coupons worth 30 and 50 against totalFee 60 gives a deduction of 60.
        couponDeduction = 0;
        if (couponItems != null && couponItems.size() > 0) {
            int num = couponItems.size();
            int coupon = 0;
            for (int j = 0; j < num; j++) {
                coupon += couponItems.get(j).Point;
            }

            if (!freeBalanceUsed) {
                couponDeduction = coupon >= this.totalFee ? this.totalFee : coupon;
            }
            couponNameText.setText(this.activity.getString(R.string.a93, String.valueOf(couponDeduction)));
        }



        if (couponItems != null && couponItems.size() > 0) {
            if (freeBalanceUsed) {
                couponLayout.setVisibility(View.GONE);
            } else if (couponDeduction > 0) {
                // Exposure is tracked only when the layout was already visible before this
                // refresh, so the first time it appears is not counted.
                if (couponLayout.getVisibility() == View.VISIBLE) {
                    AutoTracker.trackExposure(new AutoTrackerItem.Builder().setPn(this.activity.getTag()).setPdid(String.valueOf(bookId)).setPdt("1").setCol("tip").buildCol());
                }
                couponLayout.setVisibility(View.VISIBLE);
            } else {
                couponLayout.setVisibility(View.GONE);
            }
        } else {
            couponLayout.setVisibility(View.GONE);
        }

        // Any selectable coupon, including the explicit "no coupon" choice, shows the discount
        // row; only a null result hides it.
        DiscountCoupon enabledCoupon = CouponSelector.selectBestCoupon(discountCoupons, totalFee, userSelectedDiscountCouponId);
        if (enabledCoupon != null) {
            discountCouponLayout.setVisibility(View.VISIBLE);

            if (enabledCoupon != DiscountCoupon.NONUSE_COUPON) {
                discountCouponNameText.setText(activity.getString(R.string.af0, String.valueOf(enabledCoupon.getPoint())));
                discountCouponDescText.setText(activity.getString(R.string.cv6));
            } else {
                discountCouponNameText.setText(activity.getString(R.string.baz));
                discountCouponDescText.setText(activity.getString(R.string.xi));
            }

        } else {
            discountCouponLayout.setVisibility(View.GONE);
        }

        // Uses non-short-circuit &, so both sides are evaluated; the tip area shows if an award
        // tip, a coupon deduction or a discount row exists.
        boolean matchedCoupon = couponItems != null & couponDeduction > 0;
        if (mySpannable != null || matchedCoupon || enabledCoupon != null) {
            this.tipInfoLayout.setVisibility(View.VISIBLE);
        } else {
            this.tipInfoLayout.setVisibility(View.GONE);
        }
        AppMethodBeat.o(9854);
    }

    /**
     * The title shows the number of selected chapters, including already bought ones.
     */
    private void updateBoughtCount(int count) {
        AppMethodBeat.i(9659);
        String txt = this.activity.getString(R.string.ql, String.valueOf(count));
        titleText.setText(txt);
        AppMethodBeat.o(9659);
    }

    /**
     * Called once per chapter from ChapterCallback. It updates the chapter's flags, repaints,
     * reports progress and, when the last pending chapter reports, posts the summary toast and
     * message 5.
     */
    public void onChapterBought(boolean succeeded, ChapterItem chapter) {
        AppMethodBeat.i(10175);
        // Removal uses ChapterItem equality; a chapter not in the list, such as one dropped by the
        // error branch, leaves the list unchanged.
        pendingChapters.remove(chapter);
        if (succeeded) {
            successCount++;
            chapter.needBuy = false;
            chapter.isDownLoad = true;
            selectedChapterIds.remove(chapter.ChapterId);
            handler.sendEmptyMessage(0);
        } else {
            allBuySucceeded = false;
        }

        Message msg = new Message();
        // Percent of all chapters in this purchase that succeeded. Example: 3 of 4 gives 75;
        // integer division rounds down.
        int progress = successCount * 100 / pendingCount;
        msg.obj = progress;
        msg.what = 4;
        handler.sendMessage(msg);
        // Only when every pending chapter has reported does the page reset, so one missing
        // callback leaves the bar locked.
        if (pendingChapters.size() == 0) {
            Message message = handler.obtainMessage();
            message.what = 1;
            if (this.allBuySucceeded) {
                message.obj = String.format(this.activity.getString(R.string.qc), successCount);
            } else {
                message.obj = String.format(this.activity.getString(R.string.qa), successCount);
            }
            handler.sendMessage((message));
            handler.sendEmptyMessage(5);
        }
        AppMethodBeat.o(10175);
    }

    /**
     * Single dispatch point for UI work posted from network, downloader and click code; it always
     * returns true.
     */
    @Override
    public boolean handleMessage(Message message) {
        AppMethodBeat.i(9515);
        switch (message.what) {
            case 0:
                // A repaint that arrives during a scroll is dropped; the next message 0 or filter
                // change paints the current selection.
                if (!isScrolling) {
                    if (adapter != null) {
                        adapter.setSelectedChapterIds(selectedChapterIds);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            // Queues the text; if no toast cycle is running, showNextToast starts one.
            case 1: {
                String text = (String) message.obj;
                toastQueue.add(text);
                if (!toastShowing) {
                    showNextToast();
                }
                break;
            }
            // Purchase accepted: hide the spinner, allow new actions and set the activity result.
            // buySucceeded still blocks the button until message 5.
            case 2:
                chargeProgressBar.setVisibility(View.GONE);
                buying = false;
                setResultAndFinish();
                break;
            case 3:
                buying = false;
                break;
            // Sets the activity result again on each progress step, then shows the percent on the
            // action button.
            case 4: {
                setResultAndFinish();
                int progress = (Integer) message.obj;
                rechargeBarView.setActionText(String.format(activity.getString(R.string.pg), progress));
                break;
            }
            // Runs after the last chapter reports: clears the filter and the purchase flags,
            // restores the button and reloads buy info so prices and balances match the new state.
            case 5:
                filterType = 0;
                buySucceeded = false;
                allBuySucceeded = true;
                filterButton.setClickable(true);
                filterButton.setText(activity.getString(R.string.c5d));
                rechargeBarView.setActionEnable(true);
                rechargeBarView.setActionText(activity.getString(R.string.pe));
                rechargeBarView.setProgressBarStatus(false);
                loadBuyInfo(false);
                break;
            // Sent at the end of each refreshPrices. After a charge it starts the purchase with
            // the new balance. It clears loadingShown so this happens once.
            case 6:
                if (loadingShown) {
                    buySelectedChapters();
                }
                loadingShown = false;
                // onSelect calls refreshPrices, which posts another message 6; because the flag is
                // cleared right after, the next run does not apply the filter again.
                if (quickSelectAll) {
                    new FilterListener().onSelect(1);
                    quickSelectAll = false;
                }
                break;
            // Award data arrived; the state is marked loaded so requestEventInfo will not send
            // again.
            case 7:
                loginCheckState = 1;
                parseAwards((JSONObject) message.obj);
                break;
            case 8:
                loginCheckState = -1;
                refreshPrices();
                break;
            default:
                break;
        }
        AppMethodBeat.o(9515);
        return true;
    }

    // 相邻两条提示之间至少间隔 2 秒
    private void showNextToast() {
        AppMethodBeat.i(9533);
        // Shows toasts from the head of toastQueue at least 2 seconds apart. Example: two messages
        // at once show immediately and two seconds later.
        try {
            toastShowing = true;
            long currentTime = System.currentTimeMillis();
            if (toastQueue.size() <= 0) {
                toastShowing = false;
                AppMethodBeat.o(9533);
                return;
            }
            final String text = toastQueue.get(0);
            // A toast older than 2 seconds allows the next one now, and recursion continues with
            // the rest of the queue.
            if (currentTime - lastToastTime > 2000L) {
                QDToast.show(activity, text, 1);
                toastQueue.remove(0);
                lastToastTime = currentTime;
                showNextToast();
            } else {
                // Otherwise the head is shown after a fixed 2 seconds (not the remaining gap). It
                // is read now but removed only when the post runs, so new messages queue behind
                // it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(9162);
                        QDToast.show(activity, text, 1);
                        toastQueue.remove(0);
                        lastToastTime = System.currentTimeMillis();
                        showNextToast();
                        AppMethodBeat.o(9162);
                    }
                }, 2000L);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(9533);
    }

    /**
     * Shows the loading text and starts the chapter fetch; ChapterLoadCallback carries the rest of
     * the loading chain.
     */
    private void loadBookChapters(boolean isFirstLoad) {
        AppMethodBeat.i(9546);
        rechargeBarView.setActionText(activity.getString(R.string.b_k));
        rechargeBarView.setProgressBarStatus(true);
        // The previous callback is removed so only the newest request can reset the list.
        if (accountCallback != null) {
            ChapterDownloader.getInstance().removeCallback(accountCallback);
        }

        accountCallback = new ChapterLoadCallback(this.activity, this);
        ChapterDownloader.getInstance().fetchChapters(bookId, isFirstLoad, accountCallback, false);
        AppMethodBeat.o(9546);
    }

    /**
     * Loads balances, prices, coupons and MTM details, then applies them through refreshPrices.
     * beforeSuccess fills the fields and onSuccess updates the views.
     */
    public void loadBuyInfo(final boolean isFirstLoad) {
        AppMethodBeat.i(9550);
        ResultCallback callback = new ResultCallback() {
            // Parses "Data" into fields before onSuccess runs. Missing data or an empty chapter
            // list leaves every field at its previous value.
            @Override
            public void beforeSuccess(QDHttpResp resp) {
                AppMethodBeat.i(9327);
                super.beforeSuccess(resp);
                try {
                    JSONObject ja = resp.getJson().optJSONObject("Data");
                    if (ja == null) {
                        AppMethodBeat.o(9327);
                        return;
                    }

                    if (chapterItems == null || chapterItems.size() <= 0) {
                        AppMethodBeat.o(9327);
                        return;
                    }

                    // 加载用户字数余额
                    wordBalance = ja.optLong("NewWordBalance", 0);
                    // 是否可以使用字数余额
                    canUseWordBalance = ja.optInt("CanUseWordBalance", 0);
                    String cardJson = ja.optString("ChapterCard");
                    // The card comes from a nested JSON string; a missing or empty value leaves
                    // chapterCard without a usable card.
                    chapterCard = QDGsonProvider.getGson().fromJson(cardJson, ChapterCard.class);

                    price = ja.optInt("Price", 0);
                    // -1 means the server offers no such total; the whole-book code treats only
                    // other values as cheaper prices.
                    rebateTotalPrice = (int) ja.optInt("RebateTotalPrice", -1);
                    fixTotalPrice = (int) ja.optInt("FixTotalPrice", -1);
                    balance = ja.optInt("Balance");
                    freeBalance = ja.optInt("FreeBalance");
                    mtmActivityType = ja.optInt("MTMActivityType", -1);
                    mtmTip = ja.optString("MTMTip");
                    // Any MTMActivityType other than -1 switches every chapter total to mtmPrice.
                    isMtm = mtmActivityType != -1;

                    isAutoBuy = ja.optInt("IsAutoBuy", 0);
                    wholeSale = ja.optInt("WholeSale", 0);
                    // These two values are read and ignored.
                    ja.optInt("EnableBookUnitBuy", 0);
                    ja.optInt("EnableBookUnitLease", 0);
                    JSONArray couponJson = ja.optJSONArray("Coupons");
                    // Coupons are replaced on each load, not merged with the previous list.
                    couponItems.clear();
                    if (couponJson != null && couponJson.length() > 0) {
                        for (int i = 0; i < couponJson.length(); i++) {
                            JSONObject coupon = couponJson.optJSONObject(i);
                            CouponItem couponItem = new CouponItem(coupon);
                            couponItems.add(couponItem);
                        }
                    }

                    JSONArray jsonArray = ja.optJSONArray("DisCountCoupons");
                    // A missing array sets discountCoupons to null, so selectBestCoupon is given
                    // null and the discount row can hide.
                    if (jsonArray != null ) {
                        discountCoupons = (ArrayList<DiscountCoupon>) QDGsonProvider.getGson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<DiscountCoupon>>(){}.getType());
                    } else {
                        discountCoupons = null;
                    }


                    // Writes the per-chapter prices from the raw response into chapterItems, which
                    // refreshPrices then sums.
                    ChapterDownloader.getInstance().applyChapterPrices(bookId, resp.getData(), chapterItems);

                } catch (Exception e) {
                    Logger.exception(e);
                }
                AppMethodBeat.o(9327);
            }

            // On failure the error is toasted and the page is still marked loaded, so the bar
            // leaves the loading state and works with what it has.
            @Override
            public void onError(QDHttpResp resp) {
                AppMethodBeat.i(9344);
                if (isFirstLoad) {
                    rechargeBarView.setProgressBarStatus(false);
                }
                // Clearing loadingShown before refreshPrices keeps a failed reload after charging
                // from starting an automatic purchase.
                loadingShown = false;
                Message message = handler.obtainMessage();
                message.obj = resp.getErrorMessage();
                message.what = 1;
                handler.sendMessage(message);

                if (!dataLoaded) {
                    dataLoaded = true;
                }
                refreshPrices();
                AppMethodBeat.o(9344);
            }


            // The adapter learns the load finished and whether word balance applies, so rows can
            // show the matching price form.
            @Override
            public void onSuccess(QDHttpResp resp) {
                AppMethodBeat.i(9375);
                if (adapter != null) {
                    adapter.setLoaded(true);
                    adapter.setCanUseWordBalance(canUseWordBalance);
                }
                if (isFirstLoad) {
                    rechargeBarView.setProgressBarStatus(false);
                }

                bookstoreBooklistLayout.setVisibility(GONE);

                Logger.d("MTMActivityType:" + mtmActivityType + "  MTMTip:"+mtmTip);
                // The MTM banner appears only with both a type and a tip; types 0 and 1 pick
                // different icons and any other type keeps it hidden.
                if (mtmActivityType != -1 && !TextUtils.isEmpty(mtmTip)) {
                    bookstoreBooklistText.setText(Html.fromHtml(mtmTip));
                    switch (mtmActivityType) {
                        case 0:
                            bookstoreBooklistLayout.setVisibility(VISIBLE);
                            Drawable libraryDrawable = activity.getAttrDrawable(R.attr.a0p);
                            bookstoreBooklistImage.setImageDrawable(libraryDrawable);
                            break;
                        case 1:
                            bookstoreBooklistLayout.setVisibility(VISIBLE);
                            Drawable bookStoreDrawable = activity.getAttrDrawable(R.attr.a0q);
                            bookstoreBooklistImage.setImageDrawable(bookStoreDrawable);
                            break;
                        default:
                            break;

                    }
                }

                handler.sendEmptyMessage(0);

                if (!dataLoaded) {
                    dataLoaded = true;
                }
                refreshPrices();
                AppMethodBeat.o(9375);

            }
        };
        ChapterListApi.j(getContext(), bookId, callback);
        AppMethodBeat.o(9550);

    }

    /**
     * Fetches award tiers once per successful load on an IO thread and returns the JSON to the
     * handler as message 7, or message 8 on failure.
     */
    private void requestEventInfo() {
        AppMethodBeat.i(9560);
        // Runs only when no request is in flight or loaded and the config enables buy events;
        // state 0 blocks repeats until the reply.
        if (loginCheckState == -1 & QDAppConfigHelper.isBuyEventEnabled()) {
            loginCheckState = 0;

            ThreadPools.getIoPool().submit(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(9283);
                    UserApi.b(bookId, String.valueOf(initialChapterId), false, new UserApi.RespCallback() {
                        @Override
                        public void onError(QDHttpResp error) {
                            AppMethodBeat.i(9257);
                            // The callback may run off the main thread, so it only posts to the
                            // handler and touches no views.
                            Message loadBuyInfoMessage = handler.obtainMessage();
                            loadBuyInfoMessage.what = 8;
                            handler.sendMessage(loadBuyInfoMessage);
                            AppMethodBeat.o(9257);
                        }

                        @Override
                        public void onSuccess(QDHttpResp resp) {
                            AppMethodBeat.i(9248);

                            if (resp != null) {
                                JSONObject data = resp.getJson();
                                Message loadBuyInfoMessage = handler.obtainMessage();
                                loadBuyInfoMessage.what = 7;
                                loadBuyInfoMessage.obj = data;
                                handler.sendMessage(loadBuyInfoMessage);
                            } else {
                                Message loadBuyInfoMessage = handler.obtainMessage();
                                loadBuyInfoMessage.what = 8;
                                handler.sendMessage(loadBuyInfoMessage);
                            }
                            AppMethodBeat.o(9248);
                        }
                    });
                    AppMethodBeat.o(9283);
                }
            });

        }
        AppMethodBeat.o(9560);
    }

    /**
     * Appends the AwardList entries to eventInfoItems without clearing it, sorts them ascending by
     * chapter count, and refreshes prices so the tips appear.
     */
    private void parseAwards(JSONObject jo) {
        AppMethodBeat.i(9577);
        if (jo != null) {
            JSONObject Data = jo.optJSONObject("Data");
            if (Data != null) {
                JSONObject jsonObjectAwards = Data.optJSONObject("Awards");
                if (jsonObjectAwards != null) {
                    JSONArray jaAwards = jsonObjectAwards.optJSONArray("AwardList");
                    for (int i = 0; jaAwards != null && i < jaAwards.length(); i++) {
                        JSONObject item = jaAwards.optJSONObject(i);
                        EventInfoItem eventInfoItem = new EventInfoItem(item);
                        eventInfoItems.add(eventInfoItem);
                    }
                }
            }
        }

        if (eventInfoItems != null && eventInfoItems.size() > 0) {
            Collections.sort(eventInfoItems, eventComparator);
        }
        refreshPrices();
        AppMethodBeat.o(9577);
    }

    /**
     * True when the word balance cannot cover the selected words; onActionClick then opens the
     * renew dialog instead of buying.
     */
    private boolean hasMoreWordsToBuy() {
        return wordBalance < wordsCount;
    }

    /**
     * Recomputes everything derived from the selection and picks the bottom bar, the action text
     * and the enabled state. Call it after any change to the selection, prices, balances or
     * coupons.
     */
    private void refreshPrices() {
        AppMethodBeat.i(9619);
        freeBalanceUsed = false;
        int totalPrice = 0;
        int selectedChapterCount = 0;
        int batchBuyCount = 0;
        boolean currHasBought = false;
        boolean noChapterNeedBuy = true;
        // Chapters updated within this window can use the free balance; 0 puts every past update
        // outside it.
        long chargeLimitedTime = getChargeLimitedTimeCloudSetting();
        int wordCount = 0;

        for (int j = 0; j < chapterItems.size(); j++) {
            ChapterItem chapter = chapterItems.get(j);
            if (!selectedChapterIds.contains(chapter.ChapterId)) {
                continue;
            }

            selectedChapterCount ++;

            // How long ago the chapter was updated, compared with the window.
            long timeBetweenCurrentAndPurchase = System.currentTimeMillis() - chapter.UpdateTime;
            boolean isOverFreeCharge = false;
            if (timeBetweenCurrentAndPurchase> chargeLimitedTime) {
                isOverFreeCharge = true;
            }



            if (chapter.needBuy) {
                int price = chapter.Price;

                if (isMtm) {
                    price = chapter.mtmPrice;
                }
                totalPrice += price;
                wordCount = wordCount + chapter.WordsCount;

                batchBuyCount++;
                // One paid chapter outside the window makes currHasBought true for good.
                // freeBalanceUsed therefore ends true only if all selected paid chapters are
                // inside. Example: updated 2h and 30h ago with a 24h window gives false.
                if (isOverFreeCharge) {
                    currHasBought = true;
                }

                freeBalanceUsed = !currHasBought;
                noChapterNeedBuy = false;

            }
        }

        // Negative chapter prices could make the sum negative; the fee is clamped to 0 before it
        // is stored.
        if (totalPrice<0) {
            totalPrice = 0;
        }

        totalFee = totalPrice;
        wordsCount = wordCount < 0? 0: wordCount;

        // Order matters: updatePriceInfo sets couponDeduction, which updateChargeBar then uses to
        // compute remainingPrice and balanceLimit.
        updatePriceInfo(batchBuyCount, totalPrice);
        updateBoughtCount(selectedChapterCount);
        updateChargeBar();

        // Before data loads, the button always shows the loading text; afterwards it shows the
        // free-read text with no selection or a zero total, and the buy text otherwise.
        if (dataLoaded) {
            if (selectedChapterCount > 0) {
                if (totalPrice == 0) {
                    rechargeBarView.setActionText(activity.getString(R.string.ctp));
                } else {
                    rechargeBarView.setActionText(this.activity.getString(R.string.aen));
                }
            } else {
                rechargeBarView.setActionText(activity.getString(R.string.ctp));
            }
        } else {
            rechargeBarView.setActionText(activity.getString(R.string.b_k));
        }
        // Bar choice follows priority: chapter card and word balance always use the recharge bar;
        // whole-book mode compares the book price, and other cases compare remainingPrice with
        // balanceLimit.
        if (dataLoaded && canUseChapterCard()) {
            this.quickChargeView.setVisibility(View.GONE);
            this.rechargeBarView.setVisibility(View.VISIBLE);
            this.rechargeBarView.setActionText(activity.getString(R.string.zr));
            this.rechargeBarView.setTvOnlyBuyVisible(false);
        } else if (useWordBalance()) {
            this.quickChargeView.setVisibility(View.GONE);
            this.rechargeBarView.setVisibility(View.VISIBLE);
        } else if (wholeSale == 1 && !noChapterNeedBuy) {
            // Same lowest-price rule as buyChapters; quick charge is offered when that price
            // exceeds the spendable balance.
            if (isMtm) {
                int finalPrice = price;
                if (rebateTotalPrice != -1 && rebateTotalPrice < finalPrice) {
                    finalPrice = rebateTotalPrice;
                }
                if (fixTotalPrice != -1 && fixTotalPrice < finalPrice) {
                    finalPrice = fixTotalPrice;
                }
                if (finalPrice> balanceLimit) {
                    this.quickChargeView.setVisibility(View.VISIBLE);
                    this.rechargeBarView.setVisibility(View.GONE);
                } else {
                    this.quickChargeView.setVisibility(View.GONE);
                    this.rechargeBarView.setVisibility(View.VISIBLE);
                }
            } else {
                if (price > balanceLimit) {
                    this.quickChargeView.setVisibility(View.VISIBLE);
                    this.rechargeBarView.setVisibility(View.GONE);
                } else {
                    this.rechargeBarView.setVisibility(View.VISIBLE);
                    this.quickChargeView.setVisibility(View.GONE);
                }
            }

        } else {

            // With an unknown balance (-1), quick charge is not offered even when the price looks
            // higher.
            if (remainingPrice > balanceLimit) {
                if (balance != -1) {
                    this.quickChargeView.setVisibility(View.VISIBLE);
                    this.rechargeBarView.setVisibility(View.GONE);
                } else {
                    this.quickChargeView.setVisibility(View.GONE);
                    this.rechargeBarView.setVisibility(View.VISIBLE);
                }
            } else {
                this.rechargeBarView.setVisibility(View.VISIBLE);
                this.quickChargeView.setVisibility(View.GONE);
            }
        }

        // The button is disabled while a purchase is running or finishing, during the post-charge
        // reload, or before data loads, and also when nothing is selected.
        if (buySucceeded || buying || loadingShown || !dataLoaded) {
            this.rechargeBarView.setActionEnable(false);
        } else {
            if (selectedChapterCount > 0) {
                this.rechargeBarView.setActionEnable(true);
            } else {
                this.rechargeBarView.setActionEnable(false);
            }
        }

        // Posted on every refresh; message 6 decides whether to auto-buy or apply quickSelectAll.
        this.handler.sendEmptyMessage(6);
        AppMethodBeat.o(9619);
    }

    /**
     * Public entry for callers: repaints the selection and recomputes prices.
     */
    public void refreshUi() {
        AppMethodBeat.i(9652);
        handler.sendEmptyMessage(0);
        refreshPrices();
        AppMethodBeat.o(9652);
    }

    /**
     * Called after the user returns from charging. Unless "other charge" was used, it shows the
     * spinner and reloads buy info after 5 seconds; message 6 then buys automatically.
     */
    public void showLoadingAnimation() {
        AppMethodBeat.i(10205);
        if (!chargeClicked) {
            loadingShown = true;
            // Places the spinner above the price bar: bottom margin equals the bar height minus
            // 18dp.
            int marginBottom = priceBottomLayout.getHeight() - DensityUtil.dpToPx(18.0F);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, 0, 0, marginBottom);
            chargeProgressBar.setLayoutParams(params);
            chargeProgressBar.setVisibility(VISIBLE);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(9272);
                    loadBuyInfo(false);
                    AppMethodBeat.o(9272);
                }
            }, 5000);
        }
        AppMethodBeat.o(10205);
    }

    /**
     * Detaches the downloader callback and receiver and drops every queued message and delayed
     * task. That cancels pending toasts and the delayed reload, then empties the lists.
     */
    public void release(Context activityContext) {
        AppMethodBeat.i(10008);
        ChapterDownloader.getInstance().removeCallback(accountCallback);
        ChapterDownloader.getInstance().unregisterReceiver(activityContext);

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        chapterItems.clear();
        volumeItems.clear();
        selectedChapterIds.clear();
        eventInfoItems.clear();
        toastQueue.clear();
        couponItems.clear();
        AppMethodBeat.o(10008);
    }

    /**
     * Sets result -1 (Activity.RESULT_OK) with the starting chapter id under "chapterid"; it does
     * not finish the activity.
     */
    private void setResultAndFinish() {
        AppMethodBeat.i(10130);
        Intent intent = new Intent();
        intent.putExtra("chapterid", this.initialChapterId);
        this.activity.setResult(-1, intent);
        AppMethodBeat.o(10130);
    }

    /**
     * Maps the popup index to a selection filter and button label; indexes 0 to 3 match the item
     * order in showFilterDialog.
     */
    class FilterListener implements PopupMenu.OnMenuItemSelectListener {

        @Override
        public void onSelect(int index) {
            AppMethodBeat.i(9222);
            filterType = index;
            switch(index) {
                case 0:
                    filterChapters(0);
                    filterButton.setText(activity.getString(R.string.pl));
                    break;
                case 1:
                    filterChapters(1);
                    filterButton.setText(activity.getString(R.string.ph));
                    break;
                case 2:
                    filterChapters(2);
                    filterButton.setText(activity.getString(R.string.pi));
                    break;
                case 3:
                    filterChapters(3);
                    filterButton.setText(activity.getString(R.string.pm));
                    break;
            }
            // Before the adapter exists the new selection is only stored; the first
            // setupChapterList paints it.
            if (adapter != null) {
                handler.sendEmptyMessage(0);
                refreshPrices();
            }
            AppMethodBeat.o(9222);
        }
    }

    /**
     * Receives the chapter list from ChapterDownloader and starts the remaining loading chain. It
     * holds the view strongly and the activity weakly.
     */
    private static class ChapterLoadCallback implements ChapterDownloader.ChapterListCallback {
        private BuyChapterView chapterView;
        private WeakReference<BuyActivity> activityRef ;
        ChapterLoadCallback(BuyActivity activity, BuyChapterView chapterView) {
            AppMethodBeat.i(9230);
            this.activityRef = new WeakReference<BuyActivity>(activity);
            this.chapterView = chapterView;
            AppMethodBeat.o(9230);
        }

        @Override
        public void onError() {
            AppMethodBeat.i(9256);
            if (this.chapterView == null) {
                AppMethodBeat.o(9256);
                return;
            }

            Message msg = this.chapterView.handler.obtainMessage();
            msg.what = 1;
            msg.obj = this.activityRef.get().getString(R.string.ay8);
            this.chapterView.handler.sendMessage(msg);
            AppMethodBeat.o(9256);
        }

        /**
         * Replaces the chapters, reloads volumes for the current user, drops chapterType 1 entries
         * and then runs list setup, buy info and awards in that order.
         */
        @Override
        public void onSuccess(List<ChapterItem> chapters) {
            AppMethodBeat.i(9246);
            if (this.chapterView == null) {
                AppMethodBeat.o(9246);
                return;
            }

            this.chapterView.chapterItems.clear();
            this.chapterView.volumeItems.clear();
            // volumeItems is replaced with a new list here, but setupChapterList hands the field's
            // current list to the decoration, so the two stay in step.
            VolumeDao dao = new VolumeDao(this.chapterView.bookId, QDUserManager.getInstance().getUserId());
            this.chapterView.volumeItems = dao.getArgs();
            Iterator<ChapterItem> iterator = chapters.iterator();
            while (iterator.hasNext()) {
                ChapterItem chapter = iterator.next();
                if ((chapter.chapterType == 1)) {
                    iterator.remove();
                }
            }
            // setupChapterList must run before loadBuyInfo, because beforeSuccess returns early
            // when chapterItems is empty.
            this.chapterView.chapterItems.addAll(chapters);
            this.chapterView.setupChapterList();
            this.chapterView.loadBuyInfo(true);
            this.chapterView.requestEventInfo();
            AppMethodBeat.o(9246);
        }
    }

    /**
     * Turns each chapter's preload result into one onChapterBought call, holding the view and
     * chapter weakly so a closed page is not kept alive.
     */
    private static class ChapterCallback implements com.jaltelio.QDReader.component.bll.callback.ChapterLoadCallback {
        private WeakReference<BuyChapterView> viewRef;
        private WeakReference<ChapterItem> itemRef;
        public ChapterCallback(BuyChapterView view, ChapterItem chapterItem) {
            AppMethodBeat.i(9279);
            this.viewRef = new WeakReference<BuyChapterView>(view);
            this.itemRef = new WeakReference<>(chapterItem);
            AppMethodBeat.o(9279);
        }

        /**
         * Any cached result is reported as success, whatever value succeeded has.
         */
        @Override
        public void onCached(boolean succeeded, long chatperId) {
            AppMethodBeat.i(9285);
            notifyBoughtResult(true);
            AppMethodBeat.o(9285);
        }

        /**
         * Nothing is reported when the view or the chapter has been collected.
         */
        private void notifyBoughtResult(boolean result) {
            AppMethodBeat.i(9304);
            BuyChapterView view = this.viewRef.get();
            ChapterItem item = this.itemRef.get();
            if (this.viewRef.get() != null && item != null) {
                view.onChapterBought(result, item);
            }
            AppMethodBeat.o(9304);
        }

        @Override
        public void onFailed(String message, int status, long chapterId) {
            AppMethodBeat.i(9289);
            notifyBoughtResult(false);
            AppMethodBeat.o(9289);
        }

        /**
         * Start and content callbacks report nothing; only cached, downloaded and failed results
         * count.
         */
        @Override
        public void onStart() {

        }

        @Override
        public void onDownloaded(String path, long chatperId) {
            AppMethodBeat.i(9297);
            notifyBoughtResult(true);
            AppMethodBeat.o(9297);
        }

        @Override
        public void onSuccess6(ChapterContentItem chapters, long chapterId) {

        }
    }

    /**
     * Stores the user's coupon choice and recomputes, so the discount row, the remaining price and
     * the next purchase request all use it.
     */
    public void setUserSelectedDiscountCouponId(long userSelectedDiscountCouponId) {
        AppMethodBeat.i(9646);
        this.userSelectedDiscountCouponId = userSelectedDiscountCouponId;
        refreshPrices();
        AppMethodBeat.o(9646);
    }

    /**
     * 章卡弹窗的操作回调
     */
    private Unit onDiscountSelected(String discountType, String cardId) {
        // Kotlin listener for the chapter card dialog. "1" buys with type "2" and the card id as
        // extra; "2" declines the card, so later refreshes use normal prices. Other keys do
        // nothing.
        AppMethodBeat.i(10263);
        switch (discountType) {
            case "1":
                buyChapters("2", cardId);
                break;
            case "2":
                cardUsedFlag = true;
                refreshPrices();
                break;
        }
        AppMethodBeat.o(10263);
        return Unit.INSTANCE;
    }

    /**
     * Ignores rapid repeat taps, then opens the card dialog with the current card and totalFee in
     * batch mode.
     */
    private void showChapterCardDialog() {
        AppMethodBeat.i(9444);
        if (ClickGuard.isRapidClick()) {
            AppMethodBeat.o(9444);
            return;
        }

        QDChapterCardSheetDialog dialog = new QDChapterCardSheetDialog(activity);
        dialog.setMChapterCard(chapterCard);
        dialog.setSelectedFee(totalFee);
        dialog.setBatch(true);
        dialog.setMOperationListener((key, value) -> onDiscountSelected(key, value));
        dialog.show();
        AppMethodBeat.o(9444);
    }

}
