/*
 * A chapter picker for one audiobook: the user selects chapters, pays for those that still need
 * buying, tops up the balance if short, and downloads the audio. ChapterListLoader supplies the
 * list first; loadChapterList then asks the server for purchase flags, balance, wholesale mode and
 * total price, and refreshSummary recomputes the selected price and the bottom bar from those. A
 * purchase runs onBuyClicked, then buyChapters, then either BatchBuyCallback or straight to
 * startBatchBuy, which downloads chapters one at a time, each success requesting the next through
 * playNextChapter. Callbacks report back through the ActivityHandler, whose message codes drive
 * list redraws, queued toasts, purchase results and resetting the buy state. Selection lives in
 * selectedChapterIds, which the adapter receives on every redraw.
 */
package com.jaltelio.QDReader.ui.view.buy;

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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.audiobook.AudioBookPlaceholder;
import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.audiobook.core.AudioFocusHelper;
import com.jaltelio.QDReader.audiobook.download.DownloadRequest;
import com.jaltelio.QDReader.audiobook.util.FileUtils2;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bll.helper.ChannelHelper;
import com.jaltelio.QDReader.bll.helper.ChapterListLoader;
import com.jaltelio.QDReader.component.api.ReadingApi;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StorageUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll.DefaultViewProvider;
import com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll.FastScroller;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.ui.activity.AudioBuyActivity;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.AudioBuyChapterListAdapter;
import com.jaltelio.QDReader.ui.view.QuickChargeView;
import com.jaltelio.QDReader.ui.view.RechargeBarView;
import com.jaltelio.QDReader.ui.widget.PopupMenu;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioBuyChapterView extends RelativeLayout implements Handler.Callback, AudioFocusHelper.AudioDownloadManager.DownloadCallback {
    /**
     * 1 switches pricing to the book-level totalPrice and makes a click on a paid chapter select
     * or clear all chapters; 0 prices per chapter. Only beforeSuccess in loadChapterList sets it,
     * and only when the reply has the key.
     */
    protected int wholesaleMode;
    private LinearLayout bottomPriceLayout;
    private QuickChargeView quickChargeView;
    private FastScroller fastScroller;
    /**
     * Full chapter list in display order; adapter positions index into it, so the click listener
     * reads it by tag.position.
     */
    List<ChapterItem> chapters = new ArrayList<>();
    /**
     * Chapters of the batch in progress: buyChapters fills it and each finished download removes
     * its chapter, so an empty list after a success means the batch is done.
     */
    List<ChapterItem> chaptersToBuy = new ArrayList();
    /**
     * IDs of checked chapters, handed to the adapter on every redraw. It holds Long objects, so
     * removals pass Long.valueOf to call remove(Object) rather than remove(int index).
     */
    ArrayList<Long> selectedChapterIds = new ArrayList();
    private ImageView backButton;
    TextView filterButton;
    private TextView titleView;
    private View emptyView;
    private RecyclerView recyclerView;
    private AudioBuyChapterListAdapter chapterAdapter;
    /**
     * Messages waiting for showNextToast; it only grows at the tail, so the head is always the
     * next one shown.
     */
    private ArrayList<String> toastQueue = new ArrayList();
    /**
     * Account balance in the same units as Price; the constructor sets -1, meaning unknown, which
     * the bar shows as " -- ".
     */
    protected int balance;
    protected LayoutInflater inflater;
    /**
     * Becomes true on the first server reply, success or error, and stays true; before that the
     * bar keeps the loading label and buying is disabled.
     */
    private boolean hasLoaded = false;
    /**
     * True while a purchase request is in flight; buyChapters sets it, and messages 2, 3 and 5 or
     * BatchBuyCallback.onError clear it.
     */
    boolean buyingRequest = false;
    /**
     * True while the download chain runs; it blocks selection and buying until message 5 clears
     * it.
     */
    boolean buyingInProgress = false;
    /**
     * Set by showLoadingView after a quick charge; while true the bar is disabled, and the next
     * refreshSummary retries the purchase through message 6.
     */
    private  boolean loadingShown = false;
    /**
     * True after the general charge page was opened instead of quick charge; showLoadingView does
     * nothing while it holds.
     */
    private boolean chargeStarted = false;
    /**
     * True from the start of a showNextToast run until the queue empties, so message 1 only
     * enqueues while a run is pending.
     */
    private boolean toastShowing = false;
    Context context;
    /**
     * True while the list is dragged or settling; message 0 then skips notifyDataSetChanged and
     * leaves the redraw to a later message.
     */
    private boolean userScrolling;
    private AudioFocusHelper.AudioDownloadManager downloadManager;
    private RelativeLayout rootView;
    /**
     * Sum of Price over selected chapters that still need buying, clamped at 0; -1 only until the
     * first refreshSummary.
     */
    private int totalAmount = -1;
    /**
     * Chapter count of the current batch, the denominator of the download percentage in message 4.
     */
    private int totalSize = 0;
    /**
     * Counts downloaded chapters during the initial load; buyChapters resets it, and each
     * successful download of the batch adds one.
     */
    private int downloadedCount = 0;
    /**
     * Index of the chosen filter menu item, 0 to 3; it highlights the popup entry and is reset to
     * 0 after a purchase.
     */
    int filterType = 0;
    private long lastToastTime = 0;
    /**
     * Adapter index of the chapter the view opens on, or -1 when getCurrentChapterPosition finds
     * none.
     */
    private int currentPosition;
    /**
     * Book-level price from the server's TotalPrice; it replaces the per-chapter sum when
     * wholesaleMode is 1.
     */
    private int totalPrice;
    private PopupMenu filterPopup;
    long bookId;
    private long initialChapterId;
    ActivityHandler handler;
    private QDUIBaseLoadingView loadingView;
    private LinearLayoutManager layoutManager;
    private View.OnClickListener itemClickListener;
    private View.OnClickListener toolbarClickListener;
    /**
     * Chapters of the download chain in order; playNextChapter finds the finished one here and
     * requests the one after it.
     */
    private List<ChapterItem> pendingChapters;
    /**
     * Set when scrollToChapter jumps to a row below the visible range, so the next onScrolled can
     * fine-tune the position.
     */
    private boolean scrollToPending;
    private RecyclerView.OnScrollListener scrollListener;
    private int scrollOffset;
    private ChapterListLoader chapterListPresenter;
    RechargeBarView rechargeBarView;
    /**
     * Registered at the end of the constructor and unregistered in onDetach.
     */
    private BroadcastReceiver downloadReceiver;

    /**
     * Listeners are built before the layout is inflated; then findViews must precede bindListeners
     * and initBuyBar, which use the views it finds. The loader and download manager must exist
     * before loadChapters starts the first load, and the receiver registered last is released only
     * by onDetach.
     */
    public AudioBuyChapterView(Context context2, long bookId2, long initialChapterId2) {
        super(context2);
        this.userScrolling = false;
        this.totalSize = 0;
        this.downloadedCount = 0;
        this.filterType = 0;
        this.lastToastTime = 0;
        // -1 marks the balance as unknown until the server sends one; updateBalanceText and
        // refreshSummary both test for it.
        this.balance = -1;
        this.scrollToPending = false;
        AppMethodBeat.i(9208);
        this.downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AppMethodBeat.i(9295);
                // When this broadcast cancels every download, the selection is cleared, the rows
                // are redrawn (0) and the buy state is reset (5), which also reloads prices from
                // the server.
                if (intent.getAction().equals("ACTION_CANCEL_ALL_DOWNLOADN")) {
                    AudioBuyChapterView.this.selectedChapterIds.clear();
                    AudioBuyChapterView.this.handler.sendEmptyMessage(0);
                    AudioBuyChapterView.this.handler.sendEmptyMessage(5);
                }
                AppMethodBeat.o(9295);
            }
        };
        this.itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(9182);
                if (view.getId() == R.id.layoutRoot) {
                    // Clicks are ignored while a purchase or download runs, or before anything has
                    // loaded into an empty list.
                    if (!AudioBuyChapterView.this.canSelectChapters()) {
                        AppClickTracker.trackView(view);
                        AppMethodBeat.o(9182);
                        return;
                    }
                    AudioBuyChapterListAdapter.ChapterTag2 tag = (AudioBuyChapterListAdapter.ChapterTag2) view.getTag();
                    int selectItemPos = tag.position;
                    AudioBuyChapterListAdapter.ChapterViewHolder holder = tag.holder;
                    ChapterItem selectedItem = AudioBuyChapterView.this.chapters.get(selectItemPos);
                    // Downloaded chapters cannot be toggled.
                    if (selectedItem.isDownLoad) {
                        AppClickTracker.trackView(view);
                        AppMethodBeat.o(9182);
                        return;
                    }
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.setCheckAnimation(false);
                    } else {
                        holder.checkBox.setCheckAnimation(true);
                    }
                    // Read after setCheckAnimation, so the selection follows the box as that call
                    // leaves it.
                    boolean isChecked = holder.checkBox.isChecked();
                    // In wholesale mode a paid chapter toggles the whole book
                    if (AudioBuyChapterView.this.wholesaleMode == 1 && selectedItem.Price > 0) {
                        AudioBuyChapterView.this.applySelection(isChecked);
                        AudioBuyChapterView.this.refreshSummary();
                        AudioBuyChapterView.this.handler.sendEmptyMessage(0);
                        AppClickTracker.trackView(view);
                        AppMethodBeat.o(9182);
                        return;
                    }
                    // Per-chapter mode only adds or removes this chapter's ID; Long.valueOf makes
                    // remove take the object rather than an index.
                    if (isChecked) {
                        AudioBuyChapterView.this.selectedChapterIds.add(Long.valueOf(selectedItem.ChapterId));
                    } else {
                        AudioBuyChapterView.this.selectedChapterIds.remove(Long.valueOf(selectedItem.ChapterId));
                    }
                    // refreshSummary recomputes price and bar state; message 0 then redraws the
                    // rows with the new selection.
                    AudioBuyChapterView.this.refreshSummary();
                    AudioBuyChapterView.this.handler.sendEmptyMessage(0);
                }
                AppClickTracker.trackView(view);
                AppMethodBeat.o(9182);
            }
        };
        this.toolbarClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(9232);
                int id = view.getId();
                // Back finishes the host only when it is an AudioBuyActivity; the filter button
                // rebuilds the popup, marks the current filter and swaps the button's end drawable
                // until the popup's dismiss listener restores it.
                if (id != R.id.btn_back) {
                    if (id == R.id.btn_filter) {
                        AudioBuyChapterView.this.showFilterPopup();
                        AudioBuyChapterView.this.filterPopup.setSelectedIndex(AudioBuyChapterView.this.filterType);
                        AudioBuyChapterView.this.filterPopup.showAtTop(view, true);
                        AudioBuyChapterView.this.filterButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.atl, 0);
                    }
                } else if (AudioBuyChapterView.this.context instanceof AudioBuyActivity) {
                    ((AudioBuyActivity) AudioBuyChapterView.this.context).finish();
                }
                AppClickTracker.trackView(view);
                AppMethodBeat.o(9232);
            }
        };
        this.pendingChapters = new ArrayList();
        this.scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                AppMethodBeat.i(9282);
                // Both dragging and settling count as user scrolling; only the idle state lets
                // message 0 redraw again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Logger.d("SCROLL_STATE_IDLE");
                    AudioBuyChapterView.this.userScrolling = false;
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Logger.d("SCROLL_STATE_DRAGGING");
                    AudioBuyChapterView.this.userScrolling = true;
                } else if (newState != RecyclerView.SCROLL_STATE_SETTLING) {
                    Logger.d("SCROLL_STATE_DEFAULT");
                } else {
                    Logger.d("SCROLL_STATE_SETTLING");
                    AudioBuyChapterView.this.userScrolling = true;
                }
                super.onScrollStateChanged(recyclerView, newState);
                AppMethodBeat.o(9282);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                AppMethodBeat.i(9307);
                // Finishes a scroll to a chapter that was off screen
                if (AudioBuyChapterView.this.scrollToPending) {
                    AudioBuyChapterView.this.scrollToPending = false;
                    // Clamps the target to the list, e.g. 50 in a 40-item list becomes 39, and the
                    // next line lifts -1 to 0.
                    int findPos = AudioBuyChapterView.this.currentPosition >= AudioBuyChapterView.this.chapters.size() ? AudioBuyChapterView.this.chapters.size() - 1 : AudioBuyChapterView.this.currentPosition;
                    // Child index of the row just above the target: with target 40 and first
                    // visible 38, visibleIndex is 1, the row for position 39, and scrolling by its
                    // top brings it to the top so the target sits second. The flag is cleared
                    // first because scrollBy fires onScrolled again.
                    int visibleIndex = (findPos < 0 ? 0 : findPos) - AudioBuyChapterView.this.layoutManager.findFirstVisibleItemPosition() - 1;
                    // Fallback when that row is not laid out: move the list up by scrollOffset.
                    int itemOffset = 0 - AudioBuyChapterView.this.scrollOffset;
                    if (visibleIndex >= 0 && visibleIndex < AudioBuyChapterView.this.recyclerView.getChildCount()) {
                        itemOffset = AudioBuyChapterView.this.recyclerView.getChildAt(visibleIndex).getTop();
                    }
                    AudioBuyChapterView.this.recyclerView.scrollBy(0, itemOffset);
                }
                AppMethodBeat.o(9307);
            }
        };
        this.context = context2;
        this.bookId = bookId2;
        this.initialChapterId = initialChapterId2;
        this.handler = new ActivityHandler(this);
        this.inflater = LayoutInflater.from(getContext());
        this.inflater.inflate(R.layout.audio_buy_chapter_view, this, true);
        this.rootView = this;
        findViews();
        bindListeners();
        initBuyBar();
        this.chapterListPresenter = new ChapterListLoader(this.handler);
        this.downloadManager = new AudioFocusHelper.AudioDownloadManager(context2);
        this.downloadManager.setListener(this);
        loadChapters(true);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_CANCEL_ALL_DOWNLOADN");
        context2.registerReceiver(this.downloadReceiver, intentFilter);
        AppMethodBeat.o(9208);
    }

    private void loadChapters(boolean fromLocal) {
        AppMethodBeat.i(9331);
        // Shows the label refreshSummary also uses before hasLoaded, until the server answers.
        this.rechargeBarView.setActionText(this.context.getString(R.string.b_k));
        this.chapterListPresenter.loadBook(this.bookId, new ChapterListLoader.ChapterListCallback() {
            @Override
            public void onError() {
                AppMethodBeat.i(9207);
                // A failed local load only queues the ay8 toast; the view stays empty and
                // unloaded.
                Message msg = AudioBuyChapterView.this.handler.obtainMessage();
                msg.what = 1;
                msg.obj = AudioBuyChapterView.this.context.getString(R.string.ay8);
                AudioBuyChapterView.this.handler.sendMessage(msg);
                AppMethodBeat.o(9207);
            }

            @Override
            public void onSuccess(List<ChapterItem> items) {
                AppMethodBeat.i(9198);
                // Refills the list in place and counts chapters already downloaded;
                // downloadedCount is only added to here, so it relies on starting from 0.
                AudioBuyChapterView.this.chapters.clear();
                for (int i = 0; i < items.size(); i++) {
                    ChapterItem item = items.get(i);
                    AudioBuyChapterView.this.chapters.add(item);
                    if (item.isDownLoad) {
                        AudioBuyChapterView.this.downloadedCount++;
                    }
                }
                // setupChapterList must run first because loadChapterList's success callback uses
                // the adapter it creates.
                AudioBuyChapterView.this.setupChapterList();
                AudioBuyChapterView.this.loadChapterList(true);
                AppMethodBeat.o(9198);
            }
        });
        AppMethodBeat.o(9331);
    }

    /**
     * Recomputes selected count and price and then every control on the bar; each selection change
     * and each load ends here. Example: chapter A (Price 30, needBuy) and chapter B (Price 20,
     * already bought) both selected give count 2 and totalAmount 30. It finishes by posting
     * message 6, which retries a purchase when showLoadingView set loadingShown.
     */
    private void refreshSummary() {
        AppMethodBeat.i(9417);
        int amount = 0;
        int selectedCount = 0;
        for (int i = 0; i < this.chapters.size(); i++) {
            ChapterItem item = this.chapters.get(i);
            if (this.selectedChapterIds.contains(Long.valueOf(item.ChapterId))) {
                selectedCount++;
                if (item.needBuy) {
                    amount += item.Price;
                }
            }
        }
        if (amount < 0) {
            amount = 0;
        }
        // Stored before updateBalanceText, which formats totalAmount.
        this.totalAmount = amount;
        setSelectedCount(selectedCount);
        updateBalanceText();
        if (this.hasLoaded) {
            // With a selection, the bar offers aen with only-buy enabled whenever something costs
            // money; when nothing does, amount 0 in per-chapter mode or totalPrice 0 in wholesale
            // mode, it shows ctp with only-buy disabled, as for an empty selection.
            if (selectedCount > 0) {
                if (amount == 0 && this.wholesaleMode == 0) {
                    this.rechargeBarView.setActionText(this.context.getString(R.string.ctp));
                    this.rechargeBarView.setTvOnlyBuyEnable(false);
                } else if (this.wholesaleMode != 1 || this.totalPrice != 0) {
                    this.rechargeBarView.setActionText(this.context.getString(R.string.aen));
                    this.rechargeBarView.setTvOnlyBuyEnable(true);
                } else {
                    this.rechargeBarView.setActionText(this.context.getString(R.string.ctp));
                    this.rechargeBarView.setTvOnlyBuyEnable(false);
                }
            } else {
                this.rechargeBarView.setActionText(this.context.getString(R.string.ctp));
                this.rechargeBarView.setTvOnlyBuyEnable(false);
            }
        } else {
            this.rechargeBarView.setActionText(this.context.getString(R.string.b_k));
        }
        this.rechargeBarView.setVisibility(View.VISIBLE);
        // When the price exceeds a known balance, quick charge replaces both buy buttons; with
        // balance -1 the test always passes since amount is at least 0, so quick charge shows
        // beside the action button. Example: amount 300 and balance 120 hide both buttons, balance
        // -1 keeps the action.
        int i2 = this.balance;
        if (amount > i2) {
            if (i2 != -1) {
                this.quickChargeView.setVisibility(View.VISIBLE);
                this.rechargeBarView.setActionVisible(false);
                this.rechargeBarView.setTvOnlyBuyVisible(false);
            } else {
                this.quickChargeView.setVisibility(View.VISIBLE);
                this.rechargeBarView.setActionVisible(true);
                this.rechargeBarView.setTvOnlyBuyVisible(false);
            }
        } else {
            this.quickChargeView.setVisibility(View.GONE);
            this.rechargeBarView.setActionVisible(true);
            this.rechargeBarView.setTvOnlyBuyVisible(true);
        }
        // This final step overrides the enable states above: nothing is clickable during a
        // request, a download or the post-charge wait, or before the first load.
        if (this.buyingInProgress || this.buyingRequest || this.loadingShown || !this.hasLoaded) {
            this.rechargeBarView.setActionEnable(false);
            this.rechargeBarView.setTvOnlyBuyEnable(false);
        } else if (selectedCount > 0) {
            this.rechargeBarView.setActionEnable(true);
        } else {
            this.rechargeBarView.setActionEnable(false);
            this.rechargeBarView.setTvOnlyBuyEnable(false);
        }
        // Message 6 is where a post-charge purchase resumes.
        this.handler.sendEmptyMessage(6);
        AppMethodBeat.o(9417);
    }

    /**
     * Sets RESULT_OK (-1) with the opening chapter ID but does not close the activity; the cast
     * requires an AudioBuyActivity host.
     */
    private void finishWithResult() {
        AppMethodBeat.i(9843);
        Intent intent = new Intent();
        intent.putExtra("chapterid", this.initialChapterId);
        ((AudioBuyActivity) this.context).setResult(-1, intent);
        AppMethodBeat.o(9843);
    }

    // Shows queued toasts at least two seconds apart
    private void showNextToast() {
        // toastShowing stays true while a delayed show is pending, so message 1 only enqueues.
        // Example with the last toast 5 s ago and two queued: the first shows now, the recursion
        // finds 0 ms elapsed and posts the second 2 s later via showToastDelayed, whose own
        // recursion then finds the queue empty and clears the flag.
        AppMethodBeat.i(9328);
        try {
            this.toastShowing = true;
            long nowTime = System.currentTimeMillis();
            if (this.toastQueue.size() <= 0) {
                this.toastShowing = false;
                AppMethodBeat.o(9328);
                return;
            }
            String message = this.toastQueue.get(0);
            if (nowTime - this.lastToastTime > 2000) {
                QDToast.show(this.context, message, 1);
                this.toastQueue.remove(0);
                this.lastToastTime = nowTime;
                showNextToast();
            } else {
                // Posted on the handler, so onDetach's removeCallbacksAndMessages cancels it.
                this.handler.postDelayed(() -> showToastDelayed(message), 2000);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(9328);
    }

    /**
     * Locks the bar, records the batch for progress counting, then either asks the server to buy
     * the chapters that need it, leaving the rest to BatchBuyCallback, or goes straight to
     * downloading when nothing needs paying for. loadBy (1 or 3) is passed to the server;
     * needShowTip tells BatchBuyCallback whether to download after buying.
     */
    private void buyChapters(int loadBy, List<ChapterItem> selectedBookItems, int payFrom, boolean needShowTip) {
        AppMethodBeat.i(9744);
        this.filterButton.setClickable(false);
        this.rechargeBarView.setActionEnable(false);
        this.rechargeBarView.setProgressBarStatus(false);
        this.rechargeBarView.setTvOnlyBuyEnable(false);
        this.buyingRequest = true;
        this.chaptersToBuy.clear();
        this.chaptersToBuy.addAll(selectedBookItems);
        this.totalSize = selectedBookItems.size();
        this.downloadedCount = 0;
        // Joins needBuy chapter IDs with commas and the substring below drops the trailing one,
        // e.g. chapters 11 and 12 give "11,12," and then "11,12".
        StringBuilder chapterIds = new StringBuilder();
        for (ChapterItem item : selectedBookItems) {
            if (item.needBuy) {
                chapterIds.append(item.ChapterId);
                chapterIds.append(",");
            }
        }
        String chapterIdsStr = chapterIds.toString();
        if (chapterIdsStr.length() > 0) {
            // In wholesale mode with totalPrice 0 no purchase call is made: downloads start at
            // once and message 2 records the result.
            if (this.wholesaleMode != 1 || this.totalPrice != 0) {
                ReadingApi.a(getContext(), this.bookId, chapterIdsStr.substring(0, chapterIdsStr.length() - 1), loadBy, new BatchBuyCallback(this, selectedBookItems, needShowTip));
            } else {
                this.buyingInProgress = true;
                this.rechargeBarView.setActionEnable(false);
                startBatchBuy(selectedBookItems);
                QDToast.show(this.context, R.string.n1, 0);
                this.handler.sendEmptyMessage(2);
            }
        } else if (NetworkUtils2.isNonWifiAvailable()) {
            double totalSize2 = 0.0d;
            for (ChapterItem item2 : selectedBookItems) {
                totalSize2 += item2.Size;
            }
            DecimalFormat format = new DecimalFormat("#.00");
            String msg = String.format(this.context.getResources().getString(R.string.mu), format.format(totalSize2));
            TipDialogHelper2.showTipDialogWithCancel(this.context, msg, "", this.context.getResources().getString(R.string.ctp), this.context.getResources().getString(R.string.btf),
                    (dialogInterface, which) -> onConfirmBuyDialog(selectedBookItems, dialogInterface, which),
                    (dialogInterface, which) -> onCancelBuyDialog(dialogInterface, which),
                    dialogInterface -> onDismissBuyDialog(dialogInterface));
        } else {
            // Otherwise downloads start without asking, with the progress bar on.
            this.buyingInProgress = true;
            this.rechargeBarView.setActionEnable(false);
            this.rechargeBarView.setProgressBarStatus(true);
            startBatchBuy(selectedBookItems);
            QDToast.show(this.context, R.string.n1, 0);
            this.handler.sendEmptyMessage(2);
        }
        AppMethodBeat.o(9744);
    }

    /**
     * Drives the download chain: after chapter i succeeds it requests chapter i+1 of
     * pendingChapters and stops after the last. Failed downloads never reach it, so the chain ends
     * at the first failure.
     */
    private void playNextChapter(SongInfo song) {
        AppMethodBeat.i(9822);
        if (song != null && this.pendingChapters != null) {
            for (int i = 0; i < this.pendingChapters.size(); i++) {
                if (this.pendingChapters.get(i).ChapterId == song.getId()) {
                    if (i == this.pendingChapters.size() - 1) {
                        AppMethodBeat.o(9822);
                        return;
                    }
                    buySingleChapter(this.pendingChapters.get(i + 1));
                }
            }
        }
        AppMethodBeat.o(9822);
    }

    /**
     * Rebuilds both bar texts and the quick-charge label from balance, totalAmount and totalPrice,
     * so it must run after any of those change.
     */
    private void updateBalanceText() {
        AppMethodBeat.i(9497);
        int i = this.balance;
        String balanceText = i >= 0 ? String.valueOf(i) : " -- ";
        StringBuilder chapterInfo = new StringBuilder();
        // Wholesale mode shows totalPrice with a daa note in parentheses; otherwise the
        // per-chapter sum.
        if (this.wholesaleMode == 1) {
            chapterInfo.append(this.context.getString(R.string.q7, String.valueOf(this.totalPrice)));
            chapterInfo.append(" (");
            chapterInfo.append(this.context.getString(R.string.daa));
            chapterInfo.append(")");
        } else {
            chapterInfo.append(this.context.getString(R.string.q7, String.valueOf(this.totalAmount)));
        }
        String lightText = String.format(this.context.getString(R.string.qy), balanceText);
        int lightTextLength = lightText.length();
        SpannableString lightSpan = new SpannableString(lightText);
        // Colours from index 2 to just before the last character, so the formatted qy text needs
        // at least three characters; flag 34 is SPAN_EXCLUSIVE_INCLUSIVE.
        lightSpan.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(this.context, R.color.zm)), 2, lightTextLength - 1, 34);
        String mPrice = this.context.getString(R.string.ad6);
        // The ad6 label must appear after index 3, otherwise a span below gets an end before its
        // start and setSpan throws. The spans colour the first three characters, then up to the
        // label, then the rest, and, once "(" is present, recolour everything after the label's
        // first character.
        int priceLabelIndex = chapterInfo.indexOf(mPrice);
        int separatorIndex = chapterInfo.indexOf("(");
        SpannableString deepSpan = new SpannableString(chapterInfo);
        deepSpan.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(this.context, R.color.a2a)), 0, 3, 17);
        deepSpan.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(this.context, R.color.zm)), 3, priceLabelIndex, 18);
        deepSpan.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(this.context, R.color.a2a)), priceLabelIndex, chapterInfo.length(), 34);
        if (separatorIndex > 0) {
            deepSpan.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(this.context, R.color.zm)), priceLabelIndex + 1, chapterInfo.length(), 18);
        }
        // StyleSpan(1) is Typeface.BOLD across the whole text.
        deepSpan.setSpan(new StyleSpan(1), 0, chapterInfo.length(), 18);
        this.rechargeBarView.setLightText(lightSpan);
        this.rechargeBarView.setDeepText(deepSpan);
        this.quickChargeView.refreshChargeWay();
        // With a known balance the label shows the shortfall after " ¥ ", price minus balance
        // divided by 100 and rounded to two places: totalAmount 350 and balance 120 give 2.3.
        // Wholesale mode subtracts from totalPrice instead.
        if (this.balance != -1) {
            if (this.wholesaleMode == 1) {
                StringBuilder sb = new StringBuilder();
                sb.append(ChannelHelper.getSelectedChannelName());
                sb.append(" ¥ ");
                double round = QDReChargeUtil.roundToScale(((double) (this.totalPrice - this.balance)) / 100.0d, 2);
                sb.append(round);
                this.quickChargeView.setQuickChargeText(sb.toString());
            } else {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(ChannelHelper.getSelectedChannelName());
                sb2.append(" ¥ ");
                double round2 = QDReChargeUtil.roundToScale(((double) (this.totalAmount - this.balance)) / 100.0d, 2);
                sb2.append(round2);
                this.quickChargeView.setQuickChargeText(sb2.toString());
            }
        } else {
            this.quickChargeView.setQuickChargeText(ChannelHelper.getSelectedChannelName());
        }
        AppMethodBeat.o(9497);
    }

    /**
     * Shows the count and total size of the selected chapters against free external storage, or
     * hides the row when nothing is selected. Views are looked up on each call and any missing one
     * is skipped.
     */
    private void updateCapacityInfo() {
        AppMethodBeat.i(9960);
        View capacityInfoLayout = this.rootView.findViewById(R.id.layoutCapacityInfo);
        if (capacityInfoLayout != null) {
            if (this.selectedChapterIds.size() > 0) {
                capacityInfoLayout.setVisibility(View.VISIBLE);
                // Size is in MB: each match adds Size × 1024 × 1024 bytes, e.g. 1.5 adds 1572864.
                // Each selected ID scans the whole list, so the cost grows with selected ×
                // chapters.
                long totalBytes = 0;
                for (Long selectedId : this.selectedChapterIds) {
                    long chapterId = selectedId;
                    for (ChapterItem chapterItem : this.chapters) {
                        if (chapterId == chapterItem.ChapterId) {
                            totalBytes += (long) (chapterItem.Size * 1024.0d * 1024.0d);
                            break;
                        }
                    }
                }
                TextView selectedCountInfo = (TextView) this.rootView.findViewById(R.id.tvSelectedCountInfo);
                if (selectedCountInfo != null) {
                    selectedCountInfo.setText(this.context.getString(R.string.d13, Integer.valueOf(this.selectedChapterIds.size())));
                }
                TextView sizeInfoText = (TextView) this.rootView.findViewById(R.id.tvCapacityInfo);
                if (sizeInfoText != null) {
                    // This FileUtils2 is the core.util one, not the imported audiobook.util one
                    // used for formatting; -1 means the free space is unknown and shows as "0MB".
                    long capacity = com.jaltelio.QDReader.core.util.FileUtils2.getAvailableExternalBytes();
                    if (capacity == -1) {
                        sizeInfoText.setText(this.context.getString(R.string.z2, FileUtils2.formatFileSize(totalBytes), "0MB"));
                    } else {
                        sizeInfoText.setText(this.context.getString(R.string.z2, FileUtils2.formatFileSize(totalBytes), FileUtils2.formatFileSize(capacity)));
                    }
                }
            } else {
                capacityInfoLayout.setVisibility(View.GONE);
            }
        }
        AppMethodBeat.o(9960);
    }

    /**
     * Same d13 format as the count in the capacity row.
     */
    private void setSelectedCount(int selectedCount) {
        AppMethodBeat.i(9422);
        titleView.setText(this.context.getString(R.string.d13, Integer.valueOf(selectedCount)));
        AppMethodBeat.o(9422);
    }

    /**
     * Runs after a successful purchase; the book is added with both sync flags false only when the
     * manager has it and isBookAvailable is false.
     */
    final void saveBookToShelf() {
        AppMethodBeat.i(9913);
        BookItem bookItem = QDBookManager.getInstance().getBookByQdId(this.bookId);
        if (bookItem != null && !QDBookManager.getInstance().isBookAvailable(this.bookId)) {
            QDBookManager.getInstance().addBookWithSyncFlag(bookItem, false, false);
        }
        AppMethodBeat.o(9913);
    }

    /**
     * Entry point for both bar buttons and the post-charge retry. isBuyIcon is true for the action
     * button and false for only-buy; it becomes BatchBuyCallback's showDialog, so only the action
     * button downloads after buying. Nothing happens once the activity is finishing.
     */
    private void onBuyClicked(boolean isBuyIcon) {
        AppMethodBeat.i(9694);
        if (!((AudioBuyActivity) this.context).isFinishing()) {
            // No network: queue the -10004 message and hide the spinner that showLoadingView may
            // have shown.
            if (!NetworkUtils2.isNetworkAvailable()) {
                Message msg = this.handler.obtainMessage();
                msg.what = 1;
                msg.obj = ErrorCode.getResultMessage(-10004);
                this.handler.sendMessage(msg);
                this.loadingView.setVisibility(View.GONE);
                AppMethodBeat.o(9694);
                return;
            }
            List<ChapterItem> selectedBookItems = new ArrayList<>();
            int selectedCount = 0;
            int amount = 0;
            // Collects selected chapters in list order and sums the price of those still needing
            // purchase, as refreshSummary does.
            for (int i = 0; i < this.chapters.size(); i++) {
                ChapterItem item = this.chapters.get(i);
                if (this.selectedChapterIds.contains(Long.valueOf(item.ChapterId))) {
                    selectedCount++;
                    if (item.needBuy) {
                        amount += item.Price;
                    }
                    selectedBookItems.add(item);
                }
            }
            if (selectedCount == 0) {
                Message msg2 = this.handler.obtainMessage();
                msg2.obj = this.context.getString(R.string.bpt);
                msg2.what = 1;
                this.handler.sendMessage(msg2);
                this.loadingView.setVisibility(View.GONE);
                AppMethodBeat.o(9694);
                return;
            }
            // loadBy 1 is used only in wholesale mode with a non-zero totalPrice; every other case
            // sends 3. Example: wholesale with totalPrice 500 gives 1, wholesale with 0 or any
            // per-chapter sale gives 3.
            int mode = this.wholesaleMode;
            if (mode == 1) {
                amount = this.totalPrice;
            }
            if (amount == 0) {
                buyChapters(3, selectedBookItems, amount, isBuyIcon);
                AppMethodBeat.o(9694);
                return;
            } else if (mode == 1) {
                buyChapters(1, selectedBookItems, amount, isBuyIcon);
            } else {
                buyChapters(3, selectedBookItems, amount, isBuyIcon);
            }
        }
        AppMethodBeat.o(9694);
    }

    /**
     * Selection is blocked while a purchase request or a download runs, and before the first load
     * while the list is still empty.
     */
    private boolean canSelectChapters() {
        AppMethodBeat.i(9642);
        boolean canSelect = true;
        if (this.buyingRequest || (!this.hasLoaded && this.chapters.size() <= 0) || this.buyingInProgress) {
            canSelect = false;
        }
        AppMethodBeat.o(9642);
        return canSelect;
    }

    private void applySelection(boolean selected) {
        AppMethodBeat.i(9565);
        setAllSelected(selected);
        AppMethodBeat.o(9565);
    }

    /**
     * Selecting appends every chapter ID, downloaded ones included; clearing removes only chapters
     * with needBuy, so free or already bought chapters stay selected.
     */
    private void setAllSelected(boolean selected) {
        AppMethodBeat.i(9586);
        if (selected) {
            for (int i = 0; i < this.chapters.size(); i++) {
                this.selectedChapterIds.add(Long.valueOf(this.chapters.get(i).ChapterId));
            }
        } else {
            for (int i2 = 0; i2 < this.chapters.size(); i2++) {
                ChapterItem chapterItem = this.chapters.get(i2);
                if (chapterItem.needBuy) {
                    this.selectedChapterIds.remove(Long.valueOf(chapterItem.ChapterId));
                }
            }
        }
        AppMethodBeat.o(9586);
    }

    /**
     * Bookkeeping for one finished download: it leaves the batch and the selection, is marked
     * bought and downloaded on success, and the rows are redrawn. The last success or any failure
     * queues a summary toast and resets via message 5.
     */
    private void onDownloadFinished(SongInfo song, boolean success) {
        AppMethodBeat.i(9782);
        for (int i = 0; i < this.chaptersToBuy.size(); i++) {
            if (this.chaptersToBuy.get(i).ChapterId == song.getId()) {
                this.chaptersToBuy.remove(i);
                this.selectedChapterIds.remove(Long.valueOf(song.getId()));
                if (success) {
                    this.downloadedCount++;
                }
            }
        }
        for (int i2 = 0; i2 < this.chapters.size(); i2++) {
            if (this.chapters.get(i2).ChapterId == song.getId()) {
                // Message 4 is handled after downloadedCount was raised above, so the progress
                // includes this chapter: 3 of 8 gives (int) 37.5, that is 37.
                Message message = Message.obtain();
                message.what = 4;
                message.obj = this.chapters.get(i2);
                this.handler.sendMessage(message);
                if (success) {
                    this.chapters.get(i2).needBuy = false;
                    this.chapters.get(i2).isDownLoad = true;
                }
            }
        }
        this.chapterAdapter.setData(this.chapters);
        this.handler.sendEmptyMessage(0);
        // Batch complete: toast qc with the count, post an AudioBookPlaceholder on the bus for
        // other listeners, then reset.
        if (this.chaptersToBuy.size() == 0 && success) {
            Message message2 = Message.obtain();
            message2.what = 1;
            message2.obj = String.format(this.context.getString(R.string.qc), Integer.valueOf(this.downloadedCount));
            AudioBookPlaceholder audioBookPlaceholder = new AudioBookPlaceholder();
            BusHolder.getBus().post(audioBookPlaceholder);
            this.handler.sendMessage(message2);
            this.handler.sendEmptyMessage(5);
        } else if (!success) {
            Message message3 = this.handler.obtainMessage();
            message3.what = 1;
            message3.obj = String.format(this.context.getString(R.string.qa), Integer.valueOf(this.downloadedCount));
            this.handler.sendMessage(message3);
            this.handler.sendEmptyMessage(5);
        }
        AppMethodBeat.o(9782);
    }

    /**
     * Replaces the selection by filter type: 1 every chapter not downloaded, 2 not-downloaded
     * chapters needing no purchase (IsVip not 1, or IsVip 1 but already bought), 3 chapters with
     * IsVip 1 still to buy, 0 nothing. Example: c1 (IsVip 1, needBuy), c2 (IsVip 1, bought, not
     * downloaded), c3 (free, downloaded) give [c1, c2], [c2] and [c1] for types 1, 2 and 3. An
     * empty list returns before clearing and keeps the old selection.
     */
    private void selectByFilter(int type) {
        AppMethodBeat.i(9631);
        if (this.chapters.size() == 0) {
            AppMethodBeat.o(9631);
            return;
        }
        this.selectedChapterIds.clear();
        for (int i = 0; i < this.chapters.size(); i++) {
            ChapterItem item = this.chapters.get(i);
            if (type != 1) {
                if (type != 2) {
                    if (type == 3 && item.IsVip == 1 && item.needBuy) {
                        this.selectedChapterIds.add(Long.valueOf(item.ChapterId));
                    }
                } else if (item.IsVip != 1 && !item.isDownLoad) {
                    this.selectedChapterIds.add(Long.valueOf(item.ChapterId));
                } else if (item.IsVip == 1 && !item.needBuy && !item.isDownLoad) {
                    this.selectedChapterIds.add(Long.valueOf(item.ChapterId));
                }
            } else if (!item.isDownLoad) {
                this.selectedChapterIds.add(Long.valueOf(item.ChapterId));
            }
        }
        AppMethodBeat.o(9631);
    }

    /**
     * Asks the server for one chapter using the SettingAudioBookAutoBuy setting (default "0",
     * parsed as an int), then queues its audio for download; the download callbacks continue the
     * chain. An error ends the batch with the qa toast and message 5.
     */
    private void buySingleChapter(final ChapterItem chapter) {
        AppMethodBeat.i(9834);
        ReadingApi.e(this.context, this.bookId, chapter.ChapterId, Integer.valueOf(QDConfig.getInstance().GetSetting("SettingAudioBookAutoBuy", "0")).intValue(), new ReadingApi.BundleCallback() {
            @Override
            public void onBundle(Bundle result) {
            }

            @Override
            public void onMessage(String result, int totalChapterCount) {
                AppMethodBeat.i(9183);
                // This ID is what playNextChapter and onDownloadFinished match against
                // song.getId().
                SongInfo iSong = new SongInfo(result, chapter.ChapterId);
                iSong.setSongName(chapter.ChapterName);
                iSong.setBookId(AudioBuyChapterView.this.bookId);
                AudioBuyChapterView.this.downloadManager.enqueueDownload(iSong);
                AppMethodBeat.o(9183);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                AppMethodBeat.i(9199);
                Message msg = Message.obtain();
                msg.obj = String.format(AudioBuyChapterView.this.context.getString(R.string.qa), Integer.valueOf(AudioBuyChapterView.this.downloadedCount));
                msg.what = 1;
                AudioBuyChapterView.this.handler.sendMessage(msg);
                AudioBuyChapterView.this.handler.sendEmptyMessage(5);
                AppMethodBeat.o(9199);
            }
        });
        AppMethodBeat.o(9834);
    }

    /**
     * Opens the charge page only when the host is an AudioBuyActivity.
     */
    private void openCharge() {
        AppMethodBeat.i(9559);
        if (this.context instanceof AudioBuyActivity) {
            ((AudioBuyActivity) this.context).charge("BuyActivity", 119);
        }
        AppMethodBeat.o(9559);
    }

    /**
     * Starts a download chain at 0 percent, in the same pg format message 4 updates. The list must
     * not be empty, since its first chapter is requested directly; the previous pending list is
     * cleared before pendingChapters takes the new one by reference.
     */
    final void startBatchBuy(List<ChapterItem> selectedBookItems) {
        AppMethodBeat.i(9761);
        this.rechargeBarView.setProgressBarStatus(true);
        this.rechargeBarView.setActionText(this.context.getString(R.string.pg, 0));
        this.pendingChapters.clear();
        this.pendingChapters = selectedBookItems;
        buySingleChapter(selectedBookItems.get(0));
        AppMethodBeat.o(9761);
    }

    /**
     * Binds the adapter, a new layout manager and the scroll listener; an empty list shows the
     * empty view, otherwise the opening chapter is preselected and scrolled to. The layoutManager
     * set here is needed by scrollToChapter and onScrolled.
     */
    private void setupChapterList() {
        AppMethodBeat.i(9527);
        if (this.chapterAdapter == null) {
            this.chapterAdapter = new AudioBuyChapterListAdapter(this.context);
        }
        this.chapterAdapter.setData(this.chapters);
        this.chapterAdapter.setOnClickListener(this.itemClickListener);
        this.layoutManager = new LinearLayoutManager(this.context);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.chapterAdapter);
        this.recyclerView.addOnScrollListener(this.scrollListener);
        if (this.chapters == null || this.chapters.size() <= 0) {
            this.recyclerView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
            this.currentPosition = getCurrentChapterPosition();
        }
        this.handler.sendEmptyMessage(0);
        if (this.chapters != null && this.chapters.size() > 0) {
            scrollToChapter(this.currentPosition);
        }
        AppMethodBeat.o(9527);
    }

    /**
     * Both bar buttons end in onBuyClicked; the two charge buttons differ in whether
     * showLoadingView later waits and retries.
     */
    private void bindListeners() {
        AppMethodBeat.i(9247);
        this.filterButton.setOnClickListener(this.toolbarClickListener);
        this.backButton.setOnClickListener(this.toolbarClickListener);
        this.rechargeBarView.setActionListener(view -> onActionClick(view));
        this.rechargeBarView.setOnlyBuyListener(view -> onOnlyBuyClick(view));
        this.quickChargeView.setQuickChargeListener(view -> onQuickChargeClick(view));
        this.quickChargeView.setOtherChargeListener(view -> onOtherChargeClick(view));
        AppMethodBeat.o(9247);
    }

    /**
     * Builds the popup on first use and clears it on later uses before adding the four items; item
     * positions 0 to 3 match the filter types and button labels in onFilterSelected. The cast
     * requires a BaseActivity host.
     */
    private void showFilterPopup() {
        AppMethodBeat.i(9606);
        PopupMenu popupMenu = this.filterPopup;
        if (popupMenu == null) {
            this.filterPopup = new PopupMenu((BaseActivity) this.context);
        } else {
            popupMenu.clearItems();
        }
        this.filterPopup.setBoldSelected(true);
        this.filterPopup.setSelectedColor(SkinManager2.getColorWithContext(getContext(), R.color.a2a));
        this.filterPopup.setDismissListener(() -> resetFilterIcon());
        this.filterPopup.addItem(this.context.getString(R.string.pl));
        this.filterPopup.addItem(this.context.getString(R.string.ph));
        this.filterPopup.addItem(this.context.getString(R.string.mh));
        this.filterPopup.addItem(this.context.getString(R.string.mi));
        this.filterPopup.setItemSelectListener(position -> onFilterSelected(position));
        AppMethodBeat.o(9606);
    }

    /**
     * Starts with buying disabled, quick charge hidden and "--" placeholders until the server's
     * prices arrive.
     */
    private void initBuyBar() {
        AppMethodBeat.i(9260);
        this.quickChargeView.setVisibility(View.GONE);
        this.rechargeBarView.setViewType(1);
        this.rechargeBarView.setActionEnable(false);
        this.rechargeBarView.setProgressBarStatus(false);
        this.rechargeBarView.setDeepText(this.context.getString(R.string.q7, "--"));
        this.rechargeBarView.setLightText(this.context.getString(R.string.qy, "--"));
        this.quickChargeView.refreshChargeWay();
        setSelectedCount(0);
        AppMethodBeat.o(9260);
    }

    private void findViews() {
        AppMethodBeat.i(9235);
        // 30dp in pixels, e.g. 90 at a density of 3, used by the fallback scroll in onScrolled.
        this.scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, this.context.getResources().getDisplayMetrics());
        this.backButton = (ImageView) this.rootView.findViewById(R.id.btn_back);
        this.filterButton = (TextView) this.rootView.findViewById(R.id.btn_filter);
        this.titleView = (TextView) this.rootView.findViewById(R.id.title);
        this.emptyView = this.rootView.findViewById(R.id.emptyView);
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recycler_list);
        this.fastScroller = (FastScroller) this.rootView.findViewById(R.id.fastScrollBar);
        // The fast scroller must get the RecyclerView before its view provider.
        this.fastScroller.setRecyclerView(this.recyclerView);
        this.fastScroller.setViewProvider(new DefaultViewProvider());
        this.bottomPriceLayout = (LinearLayout) this.rootView.findViewById(R.id.buy_chapter_price_bottom);
        this.quickChargeView = (QuickChargeView) this.rootView.findViewById(R.id.quick_charge_view);
        this.quickChargeView.setPageName("quick_charge_audio");
        this.rechargeBarView = (RechargeBarView) this.rootView.findViewById(R.id.rechargeBarView);
        this.loadingView = (QDUIBaseLoadingView) this.rootView.findViewById(R.id.charge_progressbar);
        this.loadingView.playAnimationStyle(1);
        AppMethodBeat.o(9235);
    }

    /**
     * Runs 5 s after showLoadingView; the reload ends in refreshSummary, whose message 6 retries
     * the purchase if loadingShown is still true.
     */
    private void hideLoading() {
        AppMethodBeat.i(9964);
        loadChapterList(false);
        AppMethodBeat.o(9964);
    }

    private void onActionClick(View v) {
        AppMethodBeat.i(10076);
        onBuyClicked(true);
        AppClickTracker.trackView(v);
        AppMethodBeat.o(10076);
    }

    // Preselects the requested chapter, or the first one not yet downloaded
    private int getCurrentChapterPosition() {
        // With no initial ID, the first not-downloaded chapter is selected and returned; with one,
        // its index is returned and it is selected only if not downloaded. Example: initial ID 0
        // with chapters 0 and 1 downloaded returns 2. Returns -1 when all are downloaded or the ID
        // is absent.
        AppMethodBeat.i(9552);
        for (int i = 0; i < this.chapters.size(); i++) {
            ChapterItem item = this.chapters.get(i);
            if (this.initialChapterId <= 0) {
                if (!item.isDownLoad) {
                    this.selectedChapterIds.add(Long.valueOf(item.ChapterId));
                    this.handler.sendEmptyMessage(0);
                    AppMethodBeat.o(9552);
                    return i;
                }
            } else if (item.ChapterId == this.initialChapterId) {
                if (!item.isDownLoad) {
                    this.selectedChapterIds.add(Long.valueOf(item.ChapterId));
                    this.handler.sendEmptyMessage(0);
                }
                AppMethodBeat.o(9552);
                return i;
            }
        }
        AppMethodBeat.o(9552);
        return -1;
    }

    private void onOnlyBuyClick(View v) {
        AppMethodBeat.i(10074);
        onBuyClicked(false);
        AppClickTracker.trackView(v);
        AppMethodBeat.o(10074);
    }

    /**
     * Clears chargeStarted so a later showLoadingView can wait and retry. The amount is
     * totalAmount minus balance, or totalPrice in wholesale mode, divided by 100 and rounded: 350
     * and 120 recharge 2.3.
     */
    private void onQuickChargeClick(View v) {
        AppMethodBeat.i(10069);
        this.chargeStarted = false;
        int amount = this.wholesaleMode == 1 ? this.totalPrice : this.totalAmount - this.balance;
        if (this.context instanceof AudioBuyActivity) {
            QDReChargeUtil.recharge((AudioBuyActivity) this.context, 2, QDReChargeUtil.roundToScale(((double) amount) / 100.0d, 2), null);
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(10069);
    }

    /**
     * Setting chargeStarted makes showLoadingView skip the spinner and the automatic retry.
     */
    private void onOtherChargeClick(View v) {
        AppMethodBeat.i(10045);
        this.chargeStarted = true;
        openCharge();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(10045);
    }

    private void resetFilterIcon() {
        AppMethodBeat.i(10033);
        this.filterButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aul, 0);
        AppMethodBeat.o(10033);
    }

    /**
     * Applies the chosen popup item as both selection and button label; the redraw and summary run
     * only once the adapter exists.
     */
    private void onFilterSelected(int position) {
        AppMethodBeat.i(10027);
        this.filterType = position;
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    if (position == 3) {
                        selectByFilter(3);
                        this.filterButton.setText(this.context.getString(R.string.mi));
                    }
                } else {
                    selectByFilter(2);
                    this.filterButton.setText(this.context.getString(R.string.mh));
                }
            } else {
                selectByFilter(1);
                this.filterButton.setText(this.context.getString(R.string.ph));
            }
        } else {
            selectByFilter(0);
            this.filterButton.setText(this.context.getString(R.string.pl));
        }
        if (this.chapterAdapter != null) {
            this.handler.sendEmptyMessage(0);
            refreshSummary();
        }
        AppMethodBeat.o(10027);
    }

    /**
     * Removes the head, which is this message because the queue only grows at the tail.
     */
    private void showToastDelayed(String message) {
        AppMethodBeat.i(10040);
        QDToast.show(this.context, message, 1);
        this.toastQueue.remove(0);
        this.lastToastTime = System.currentTimeMillis();
        showNextToast();
        AppMethodBeat.o(10040);
    }

    /**
     * Confirming the size prompt starts the download chain, and message 2 clears buyingRequest and
     * sets the result.
     */
    private void onConfirmBuyDialog(List selectedBookItems, DialogInterface dialog, int which) {
        AppMethodBeat.i(9999);
        this.buyingInProgress = true;
        this.rechargeBarView.setActionEnable(false);
        this.rechargeBarView.setProgressBarStatus(true);
        startBatchBuy(selectedBookItems);
        QDToast.show(this.context, R.string.n1, 0);
        this.handler.sendEmptyMessage(2);
        AppClickTracker.onDialogClick(dialog, which);
        AppMethodBeat.o(9999);
    }

    /**
     * Cancelling the prompt resets the buy state through message 5.
     */
    private void onCancelBuyDialog(DialogInterface dialog, int which) {
        AppMethodBeat.i(9985);
        this.handler.sendEmptyMessage(5);
        dialog.dismiss();
        AppClickTracker.onDialogClick(dialog, which);
        AppMethodBeat.o(9985);
    }

    /**
     * Closing the prompt any other way resets the same way as cancel.
     */
    private void onDismissBuyDialog(DialogInterface dialog) {
        AppMethodBeat.i(9975);
        this.handler.sendEmptyMessage(5);
        AppMethodBeat.o(9975);
    }

    /**
     * Drops queued messages and delayed runnables, including pending toasts and the post-charge
     * reload, then unregisters the receiver; it must run exactly once, since a second
     * unregisterReceiver throws.
     */
    public void onDetach(Context context2) {
        AppMethodBeat.i(9649);
        this.handler.removeCallbacksAndMessages(null);
        this.context.unregisterReceiver(this.downloadReceiver);
        AppMethodBeat.o(9649);
    }

    /**
     * beforeSuccess parses the reply into the chapter flags, balance, wholesaleMode and
     * totalPrice; onSuccess and onError then mark the view loaded and call refreshSummary.
     * onSuccess uses the adapter, so setupChapterList must have run.
     */
    public void loadChapterList(boolean loadCacheFirst) {
        AppMethodBeat.i(9337);
        ReadingApi.clearReadingCache(this.context, this.bookId, new QDHttpCallback() {
            @Override
            public void onError(QDHttpResp resp) {
                AppMethodBeat.i(9228);
                // An error cancels any post-charge retry, since refreshSummary's message 6 then
                // finds loadingShown false.
                AudioBuyChapterView.this.loadingShown = false;
                Message msg = AudioBuyChapterView.this.handler.obtainMessage();
                msg.obj = resp.getErrorMessage();
                msg.what = 1;
                AudioBuyChapterView.this.handler.sendMessage(msg);
                // Even on error the view counts as loaded, so selection and the buttons become
                // usable.
                if (!AudioBuyChapterView.this.hasLoaded) {
                    AudioBuyChapterView.this.hasLoaded = true;
                }
                AudioBuyChapterView.this.refreshSummary();
                AppMethodBeat.o(9228);
            }

            @Override
            public void onSuccess(QDHttpResp resp) {
                AppMethodBeat.i(9266);
                AudioBuyChapterView.this.chapterAdapter.setLoaded(true);
                // wholesaleMode and totalPrice are set from the reply by beforeSuccess; a book
                // sold whole at a non-zero price preselects every not-downloaded chapter.
                if (AudioBuyChapterView.this.wholesaleMode == 1 && AudioBuyChapterView.this.totalPrice > 0) {
                    AudioBuyChapterView.this.selectByFilter(1);
                    AudioBuyChapterView.this.filterButton.setText(AudioBuyChapterView.this.context.getString(R.string.ph));
                }
                AudioBuyChapterView.this.handler.sendEmptyMessage(0);
                if (!AudioBuyChapterView.this.hasLoaded) {
                    AudioBuyChapterView.this.hasLoaded = true;
                }
                AudioBuyChapterView.this.refreshSummary();
                AppMethodBeat.o(9266);
            }

            @Override
            public void beforeSuccess(QDHttpResp resp) {
                AppMethodBeat.i(9261);
                super.beforeSuccess(resp);
                JSONObject jsonObject = resp.toJsonObject();
                if (jsonObject != null) {
                    JSONObject data = jsonObject.optJSONObject("Data");
                    if (data != null) {
                        JSONArray array = data.optJSONArray("ChapterList");
                        if (array != null && array.length() > 0) {
                            List<ChapterItem> items = new ArrayList<>();
                            int size = array.length();
                            // Malformed entries are logged and skipped.
                            for (int i = 0; i < size; i++) {
                                try {
                                    items.add(new ChapterItem(array.getJSONObject(i), true));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            AudioBuyChapterView.this.chapterListPresenter.markNeedBuy(AudioBuyChapterView.this.bookId, items, AudioBuyChapterView.this.chapters);
                        } else if (AudioBuyChapterView.this.chapters != null && AudioBuyChapterView.this.chapters.size() > 0) {
                            for (ChapterItem item : AudioBuyChapterView.this.chapters) {
                                if (item.IsVip == 1) {
                                    item.needBuy = false;
                                }
                            }
                        }
                        // Each field changes only when its key is present, so a missing key keeps
                        // the previous value, e.g. balance stays -1.
                        if (data.has("Balance")) {
                            AudioBuyChapterView.this.balance = data.optInt("Balance");
                        }
                        if (data.has("WholeSale")) {
                            AudioBuyChapterView.this.wholesaleMode = data.optInt("WholeSale", 0);
                        }
                        if (data.has("TotalPrice")) {
                            AudioBuyChapterView.this.totalPrice = data.optInt("TotalPrice");
                        }
                    }
                }
                AppMethodBeat.o(9261);
            }
        });
        AppMethodBeat.o(9337);
    }

    /**
     * Public redraw for callers outside this view; does nothing before the adapter exists.
     */
    public void refreshList() {
        AppMethodBeat.i(9180);
        if (this.chapterAdapter != null) {
            this.chapterAdapter.setData(this.chapters);
            this.handler.sendEmptyMessage(0);
        }
        AppMethodBeat.o(9180);
    }

    /**
     * At or above the first visible row it uses scrollToPosition. Inside the visible range it
     * scrolls so the row three above pos comes to the top, e.g. first 10 and pos 15 give child 2,
     * position 12, leaving the target fourth. Below the last row it jumps and lets onScrolled
     * finish.
     */
    public void scrollToChapter(int pos) {
        AppMethodBeat.i(9902);
        int firstItem = this.layoutManager.findFirstVisibleItemPosition();
        int lastItem = this.layoutManager.findLastVisibleItemPosition();
        if (pos <= firstItem) {
            this.recyclerView.scrollToPosition(pos);
        } else if (pos <= lastItem) {
            int index = pos - 3;
            int i = 0;
            if (index - firstItem >= 0) {
                i = index - firstItem;
            }
            this.recyclerView.scrollBy(0, this.recyclerView.getChildAt(i).getTop());
        } else {
            this.recyclerView.scrollToPosition(pos);
            this.scrollToPending = true;
        }
        AppMethodBeat.o(9902);
    }

    /**
     * After a quick charge: shows the spinner above the price bar, with bottom margin equal to the
     * bar's height minus 18dp (a 150px bar at density 2 gives 114), and reloads 5 s later. Skipped
     * after the general charge page was opened.
     */
    public void showLoadingView() {
        AppMethodBeat.i(9872);
        if (!this.chargeStarted) {
            this.loadingShown = true;
            int offset = this.bottomPriceLayout.getHeight() - DensityUtil.dpToPx(18.0f);
            // -2 is WRAP_CONTENT; rules 12 and 14 are ALIGN_PARENT_BOTTOM and CENTER_HORIZONTAL.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(12);
            params.addRule(14);
            params.setMargins(0, 0, 0, offset);
            this.loadingView.setLayoutParams(params);
            this.loadingView.setVisibility(View.VISIBLE);
            this.handler.postDelayed(() -> hideLoading(), 5000);
        }
        AppMethodBeat.o(9872);
    }

    @Override
    public void onDownloadSucceeded(DownloadRequest request) {
        // Requests the next chapter before the bookkeeping; a request without a song is ignored.
        AppMethodBeat.i(9772);
        SongInfo songInfo = request.getSong();
        if (songInfo != null) {
            playNextChapter(songInfo);
            onDownloadFinished(songInfo, true);
        }
        AppMethodBeat.o(9772);
    }

    @Override
    public void onDownloadFailed(DownloadRequest request) {
        // Deletes whatever was written at audio path + user ID/book ID/chapter ID, then records
        // the failure, which ends the batch.
        AppMethodBeat.i(9800);
        SongInfo song = request.getSong();
        File file = new File(StoragePaths2.getAudioPath() + QDUserManager.getInstance().getUserId() + "/" + song.getBookId() + "/" + song.getId());
        if (file.exists()) {
            FileUtils2.deleteRecursively(file);
        }
        onDownloadFinished(song, false);
        AppMethodBeat.o(9800);
    }

    // 0 refresh list, 1 queue toast, 2 purchase done, 3 purchase request ended,
    // 4 download progress, 5 reset buy state, 6 resume buying after recharge
    @Override
    public boolean handleMessage(Message msg) {
        // Always returns true, so the handler does nothing further with the message. Case 0 also
        // hides the filter button once downloadedCount equals the list size; case 4 only updates
        // while the download chain runs.
        AppMethodBeat.i(9313);
        switch (msg.what) {
            case 0:
                if (!this.userScrolling && this.chapterAdapter != null) {
                    this.chapterAdapter.setWholeSale(this.wholesaleMode);
                    this.chapterAdapter.setSelectedChapterIds(this.selectedChapterIds);
                    this.chapterAdapter.notifyDataSetChanged();
                }
                if (this.downloadedCount == this.chapters.size()) {
                    this.filterButton.setVisibility(View.INVISIBLE);
                }
                updateCapacityInfo();
                break;
            case 1:
                String toast = (String) msg.obj;
                this.toastQueue.add(toast);
                if (!this.toastShowing) {
                    showNextToast();
                    break;
                }
                break;
            case 2:
                this.buyingRequest = false;
                finishWithResult();
                break;
            case 3:
                this.buyingRequest = false;
                break;
            case 4:
                if (this.buyingInProgress) {
                    this.rechargeBarView.setActionText(this.context.getString(R.string.pg, Integer.valueOf((int) ((((float) this.downloadedCount) * 100.0f) / ((float) this.totalSize)))));
                    break;
                }
                break;
            case 5:
                // Clears every buy flag, restores the filter label and the bar, and reloads so
                // prices and download marks reflect the outcome.
                this.filterType = 0;
                this.buyingRequest = false;
                this.buyingInProgress = false;
                this.filterButton.setClickable(true);
                this.rechargeBarView.setActionEnable(true);
                this.rechargeBarView.setProgressBarStatus(false);
                this.rechargeBarView.setActionText(this.context.getString(R.string.pe));
                this.filterButton.setText(this.context.getString(R.string.c5d));
                loadChapterList(false);
                break;
            case 6:
                if (this.loadingShown) {
                    onBuyClicked(false);
                }
                this.loadingShown = false;
                break;
        }
        AppMethodBeat.o(9313);
        return true;
    }
}
