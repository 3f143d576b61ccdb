/*
 * Shows an audiobook's chapter list and lets the user jump to a chapter, reverse the order,
 * refresh the list and buy chapters. Chapters load through ChapterListLoader and come back as
 * handler messages; handleMessage stores them, binds them to the adapter, then starts two side
 * jobs. One job reads downloaded chapter ids from disk on an IO pool thread, and the other fetches
 * purchase and balance data from ReadingApi. Each side job ends by sending REFRESH_VIEW, which
 * pushes the download list, purchase list and limited-free flag into the adapter. Playback
 * broadcasts and Otto menu events rebind or reload the list, and the order button opens either
 * AudioBuyActivity or a reused BatchOrderDialog2.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.audiobook.AudioMenuEvent;
import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager;
import com.jaltelio.QDReader.audiobook.constant.PlaybackActions;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bll.helper.ChapterListLoader;
import com.jaltelio.QDReader.component.api.ReadingApi;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView;
import com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll.DefaultViewProvider;
import com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll.FastScroller;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.receiver.ChargeReceiver;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.ui.adapter.AudioDirectoryAdapter;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialog2;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity listens for its own clicks, pull-to-refresh, handler messages, adapter item clicks,
 * order completion from the batch dialog and list scroll callbacks. Each method opens with
 * AppMethodBeat.i and closes with AppMethodBeat.o using the same id, and every early return calls
 * o first so the pair stays balanced.
 */
public class AudioDirectoryActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, Handler.Callback, AudioDirectoryAdapter.OnItemClickListener, AudioDirectoryAdapter.OnItemLongClickListener, BatchOrderDialog2.OrderListener, QDSuperRefreshLayout.OnQDScrollListener {
    /**
     * Message what codes handled in handleMessage: 1 and 2 fade the order button in and out, and 3
     * pushes the current status lists into the adapter and redraws it.
     */
    public static final int HIDE_BOTTOM_PANEL = 2;
    public static final int REFRESH_VIEW = 3;
    public static final int SHOW_BOTTOM_PANEL = 1;
    /**
     * 书籍ID
     **/
    protected long mQDBookId;
    protected QDSuperRefreshLayout mListView;
    protected ActivityHandler mHandler;
    /**
     * Set in onCreate to 62dp in pixels and used by scrollToPosition as the offset from the list
     * top for a row it scrolls into place.
     */
    int mTitleHeight;
    BatchOrderDialog2 batchOrderdialog;
    /**
     * 目录列表适配器
     **/
    private AudioDirectoryAdapter mAdapter;
    private TextView tvTitle;
    private TextView chapterCounts;
    private RelativeLayout countLayout;
    private QDUIButton btnOrder;
    private Animation mFadeInAnimation;
    private Animation mFadeOutAnimation;
    private FastScroller fastScroller;
    private ArrayList<ChapterItem> mChapters = new ArrayList<>(); // 正在使用书籍的目录列表
    /**
     * Ids of chapters whose audio file exists on disk. initChapterStatus clears and refills it on
     * an IO pool thread while main-thread code reads it and refreshView adds to it; Vector
     * synchronizes each single call.
     */
    private Vector<Long> mDownLoadChapters = new Vector<>();
    /**
     * Chapter items parsed from the ChapterList array of the purchase response, passed to the
     * adapter as its buy list on each REFRESH_VIEW.
     */
    private ArrayList<ChapterItem> mBuyChapters = new ArrayList<>();
    private ChapterListLoader audioChapterHelper;
    private ImageView ivChapterReverse, tvBack;
    /**
     * Set only from the response's Balance field; nothing else in this class reads it.
     */
    private int Balance;
    /**
     * Starts from the "WholeSale" intent extra and is overwritten by the response's WholeSale
     * field. A value of 1 changes the button label and sends the order click to AudioBuyActivity
     * instead of the batch dialog.
     */
    private int WholeSale;
    /**
     * While true, REFRESH_VIEW skips the adapter update and the reverse button does nothing.
     */
    private boolean isScrolling = false;
    /**
     * updateView stops the refresh spinner only when both this flag and isGetLoadStatus are true,
     * and message 1107 checks this flag before stopping it.
     */
    private boolean isUpdateOver = false;
    private boolean isGetLoadStatus = false;
    /**
     * Set by onRefresh so the bindData that follows a pull-to-refresh does not jump to the playing
     * chapter; bindData clears it after each run.
     */
    private boolean isRefreshing = false;//显示刷新布局
    /**
     * When true the adapter shows chapters last-first, so adapter positions must be mirrored to
     * get indexes in mChapters.
     */
    private boolean mIsDesc;//章节是否倒序
    private boolean move = false;
    /**
     * Id and index of the song the audio service reports as current, read in bindData; they keep
     * their old values when the service is absent or throws.
     */
    private long mCurrentChapterId;//当前播放章节id
    private int mCurrentChapterIndex;//当前播放章节index
    /**
     * Rebinds the list whenever the player reports a play-state or track change, so the
     * highlighted current chapter follows playback.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppMethodBeat.i(20149);
            String action = intent.getAction();
            if (action.equals(PlaybackActions.ACTION_PLAYSTATE_CHANGED) || action.equals(PlaybackActions.ACTION_META_CHANGED)) {
                bindData();
            }
            AppMethodBeat.o(20149);
        }
    };
    private BroadcastReceiver chargeResultReceiver;
    /**
     * Set when the purchase request returns Result -4001. From then on the order button only shows
     * notUseMessage, the Message text from that response.
     */
    private boolean canNotUse = false;
    private String notUseMessage = "";
    /**
     * Receives the pay result registered in registerBroadcast and hands it to afterCharge.
     */
    private ChargeReceiver.OnChargeCompleteListener chargeReceiver = new ChargeReceiver.OnChargeCompleteListener() {
        @Override
        public void onReceiveComplete(int result) {
            AppMethodBeat.i(19228);
            afterCharge(result);
            AppMethodBeat.o(19228);
        }
    };

    public AudioDirectoryActivity() {
        AppMethodBeat.i(19035);
        AppMethodBeat.o(19035);
    }

    /**
     * Only a result of 0 reaches the batch dialog, and only if one was created; other results are
     * ignored.
     */
    private void afterCharge(int result) {
        AppMethodBeat.i(19499);
        // Only a charge result of 0 tells the dialog that the recharge finished.
        if (result == 0) {
            if (batchOrderdialog != null) {
                batchOrderdialog.onRechargeFinished();
            }
        }
        AppMethodBeat.o(19499);
    }

    /**
     * 打开目录
     *
     * @param context
     * @param bookId
     * @param wholeSale
     */
    public static void start(Context context, long bookId, int wholeSale) {
        AppMethodBeat.i(19048);
        Intent intent = new Intent(context, AudioDirectoryActivity.class);
        intent.putExtra("bookId", bookId); // 参数：书籍ID
        intent.putExtra("WholeSale", wholeSale);
        context.startActivity(intent);
        AppMethodBeat.o(19048);
    }

    /**
     * Refreshes the current chapter from the audio service, gives the adapter the chapter list and
     * current id, and sets the visibility of the button and counter. It updates the chapter count
     * and, unless a pull-to-refresh started this, scrolls to the playing chapter. It is called
     * after a load, on playback broadcasts and when the order is reversed.
     */
    private void bindData() {
        AppMethodBeat.i(19372);
        try {
            if (AudioServiceManager.service != null && AudioServiceManager.service.getCurrentSong() != null) {
                SongInfo info = AudioServiceManager.service.getCurrentSong();
                mCurrentChapterId = info.getId();
                mCurrentChapterIndex = info.getIndex();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        ivChapterReverse.setOnClickListener(this);

        // The playing index is mirrored for descending order. With 10 chapters and index 2, the
        // row to show is 10 - 1 - 2 = 7.
        int reverseIndex = mIsDesc ? getReverseIndex(mCurrentChapterIndex) : mCurrentChapterIndex;

        if (mAdapter != null) {
            mAdapter.setChapters(mChapters);
            mAdapter.setCurrentChapterId(mCurrentChapterId);
            if (mChapters.size() > 0) {
                updateBottomButton();
                btnOrder.setVisibility(View.VISIBLE);
                countLayout.setVisibility(View.VISIBLE);
            } else {
                btnOrder.setVisibility(View.GONE);
                countLayout.setVisibility(View.GONE);
                // With no chapters the button and counter are hidden and the empty layout sits at
                // the top.
                mListView.setEmptyLayoutPaddingTop(0);
            }
            mHandler.sendEmptyMessage(REFRESH_VIEW);
        }

        chapterCounts.setText(String.format(getString(R.string.nb), "" + mChapters.size()));
        if (!isRefreshing) {
            //  定位到当前播放条目
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(20372);
                    // A mirrored index can go below 0 when the stored index is past the end of a
                    // shorter list, so it is clamped to the first row.
                    scrollToPosition(reverseIndex < 0 ? 0 : reverseIndex);
                    AppMethodBeat.o(20372);
                }
            });
        }
        isRefreshing = false;

        AppMethodBeat.o(19372);
    }

    /**
     * The count layout is hidden in both branches. An error message is shown only when no chapters
     * are loaded and a result code was given.
     */
    private void changeViewStatus(Integer resultCode) {
        AppMethodBeat.i(19382);
        if (isLoadChapterList()) {
            countLayout.setVisibility(View.GONE);
        } else {
            countLayout.setVisibility(View.GONE);
            if (resultCode != null)
                mListView.setLoadingError(ErrorCode.getResultMessage(resultCode));
        }
        AppMethodBeat.o(19382);
    }

    private void findViews() {
        AppMethodBeat.i(19173);
        fastScroller = findViewById(R.id.fastScrollBar);
        mListView = findViewById(R.id.listDirectory);
        chapterCounts = findViewById(R.id.chapterCounts);
        ivChapterReverse = findViewById(R.id.ivChapterReverse);
        btnOrder = findViewById(R.id.btnOrder);
        countLayout = findViewById(R.id.all_count);
        tvBack = findViewById(R.id.tvBack);
        tvTitle = findViewById(R.id.tvTitle);
        AppMethodBeat.o(19173);
    }

    /**
     * Maps an index to its mirrored position. With 10 chapters index 0 becomes 9 and index 9
     * becomes 0; an index of 10 or more gives a negative result, which callers must clamp.
     */
    private int getReverseIndex(int index) {
        AppMethodBeat.i(19439);
        if (mChapters == null) {
            AppMethodBeat.o(19439);
            return 0;
        }

        int reverseIndex = mChapters.size() - 1 - index;
        AppMethodBeat.o(19439);
        return reverseIndex;
    }

    /**
     * 初始化全部章节的下载状态
     */
    private void initChapterStatus() {
        AppMethodBeat.i(19405);
        if (mChapters != null && mChapters.size() > 0) {
            ThreadPools.getIoPool().submit(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(22225);
                    mDownLoadChapters.clear();
                    // The folder is per user and per book: the audio root, then the user id, then
                    // the book id, each ending in a slash.
                    String path = StoragePaths2.getAudioPath() + QDUserManager.getInstance().getUserId() + "/" + mQDBookId + "/";
                    File file = new File(path);
                    if (file.exists()) {
                        String[] files = file.list();
                        if (files != null) {
                            if (files.length > 0) {
                                for (int i = 0; i < files.length; i++) {
                                    try {
                                        // The text before the first dot must parse as a long. A
                                        // file named 123.mp3 yields chapter 123, and a name that
                                        // does not parse is logged and skipped without stopping
                                        // the scan.
                                        String[] temp = files[i].split("\\.");
                                        if (temp.length > 0) {
                                            long chapterId = Long.parseLong(temp[0]);
                                            mDownLoadChapters.add(chapterId);
                                        }
                                    } catch (Exception e) {
                                        Logger.exception(e);
                                    }
                                }
                            }
                        }
                    }

                    // 1107 brings the result back to the main thread, where handleMessage sets
                    // isGetLoadStatus and redraws the adapter.
                    mHandler.sendEmptyMessage(1107);
                    AppMethodBeat.o(22225);
                }
            });
        } else {
            isGetLoadStatus = true;
        }
        AppMethodBeat.o(19405);
    }

    /**
     * 获取章节列表
     */
    private void initChapters(boolean isRefresh) {
        AppMethodBeat.i(19115);
        audioChapterHelper.loadBookWithContext(this, mQDBookId, true, new ChapterListLoader.ChapterListCallback() {
            @Override
            public void onError() {
                AppMethodBeat.i(19850);
                QDToast.show(AudioDirectoryActivity.this, getString(R.string.ml), Toast.LENGTH_SHORT);
                mListView.setRefreshing(false);
                if (!isLoadChapterList())
                    mListView.setLoadingError(getString(R.string.ml));
                AppMethodBeat.o(19850);
            }

            @Override
            public void onSuccess(List<ChapterItem> chapterItemList) {
                AppMethodBeat.i(19842);
                // An empty list is handled the same way as onError: toast, stop the spinner, and
                // show the error view if no chapters were loaded before.
                if (chapterItemList.size() > 0) {
                    if (isRefresh) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1104;
                        msg.obj = chapterItemList;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1102;
                        msg.obj = chapterItemList;
                        mHandler.sendMessage(msg);
                    }
                    mListView.setRefreshing(false);
                } else {
                    QDToast.show(AudioDirectoryActivity.this, getString(R.string.ml), Toast.LENGTH_SHORT);
                    mListView.setRefreshing(false);
                    if (!isLoadChapterList())
                        mListView.setLoadingError(getString(R.string.ml));
                }
                AppMethodBeat.o(19842);
            }
        });
        AppMethodBeat.o(19115);

    }

    /**
     * 初始化View
     */

    private void initView() {
        AppMethodBeat.i(19158);
        tvBack.setOnClickListener(this);
        btnOrder.setOnClickListener(this);

        tvTitle.setText(R.string.bfl);

        mAdapter = new AudioDirectoryAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyLayoutPaddingTop(0);
        mListView.setRefreshEnable(true);

        DefaultViewProvider viewProvider = new DefaultViewProvider();

        fastScroller.setViewProvider(viewProvider);
        fastScroller.setRecyclerView(mListView.getQDRecycleView());

        mListView.removeDivider();
        mListView.setOnQDScrollListener(this);

        mListView.getQDRecycleView().setClipToPadding(true);
        // With clipToPadding true the list keeps 53dp of empty space below its last row.
        mListView.getQDRecycleView().setPadding(0, 0, 0, DensityUtil.dpToPx(53.0F));

        mFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.bq);
        mFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.br);

        String txtNum = getString(R.string.blt);
        SpannableString builderNum = new SpannableString(txtNum);
        TextAppearanceSpan texSpanTitle = new TextAppearanceSpan(this, R.style.wc);
        builderNum.setSpan(texSpanTitle, 0, txtNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Placeholder count shown until bindData writes the real chapter count.
        chapterCounts.setText(String.format(getString(R.string.nb), " -- "));
        mListView.setOnRefreshListener(this);
        AppMethodBeat.o(19158);
    }

    /***
     * 是否是限免
     * */
    private boolean isLimitedFree() {
        AppMethodBeat.i(19493);
        boolean isLimited = QDChapterManager.getInstance(mQDBookId, false).isFreeLimit();
        AppMethodBeat.o(19493);
        return isLimited;
    }

    /**
     * True only when at least one chapter is loaded; null and empty lists both count as not
     * loaded.
     */
    private boolean isLoadChapterList() {
        AppMethodBeat.i(19391);
        if (mChapters == null) {
            AppMethodBeat.o(19391);
            return false;
        } else if (mChapters.size() == 0) {
            AppMethodBeat.o(19391);
            return false;
        } else {
            AppMethodBeat.o(19391);
            return true;
        }
    }

    /**
     * 首先去db中读取数据
     */
    private void loadChaptersFromDb(boolean isShowLoading) {
        AppMethodBeat.i(19111);
        if (mQDBookId > 0) {
            if (isShowLoading)
                mListView.showLoading();
            initChapters(false);
        }
        AppMethodBeat.o(19111);
    }

    /**
     * Registers the pay-result receiver and a local receiver for playback changes; onDestroy
     * unregisters both.
     */
    private void registerBroadcast() {
        AppMethodBeat.i(19102);
        chargeResultReceiver = QDReChargeUtil.registerPayReceiver(this, chargeReceiver);
        IntentFilter filter = new IntentFilter();
        filter.addAction(PlaybackActions.ACTION_PLAYSTATE_CHANGED);
        filter.addAction(PlaybackActions.ACTION_META_CHANGED);
        regLocalReceiver(receiver, filter);
        AppMethodBeat.o(19102);
    }

    /**
     * Sets the label from WholeSale. When the book is not whole-sale and is limited-free, the
     * button is also put in state 1; otherwise its state is left unchanged.
     */
    private void updateBottomButton() {
        AppMethodBeat.i(19425);
        btnOrder.setText(WholeSale == 1 ? getResources().getString(R.string.dab) : getResources().getString(R.string.bls));
        if (WholeSale != 1) {
            // 限免
            if (isLimitedFree()) {
                // 限免状态
                btnOrder.setButtonState(1);
            }
        }

        AppMethodBeat.o(19425);
    }

    /**
     * isClear skips the status-view update, and isRefresh chooses a full rebind through bindData
     * over a plain REFRESH_VIEW redraw.
     */
    private void updateView(boolean isClear, boolean isRefresh, Integer resultCode) {
        AppMethodBeat.i(19325);
        if (isUpdateOver && isGetLoadStatus) {
            mListView.setRefreshing(false);
        }
        if (!isClear)
            changeViewStatus(resultCode);
        if (isRefresh) {
            bindData();
        } else {
            mHandler.sendEmptyMessage(REFRESH_VIEW);
        }
        AppMethodBeat.o(19325);
    }

    @Subscribe
    public void handleMenuEvent(AudioMenuEvent event) {
        AppMethodBeat.i(19505);
        loadChaptersFromDb(false);
        AppMethodBeat.o(19505);
    }

    // 收到消息的响应
    @Override
    public boolean handleMessage(Message msg) {
        AppMethodBeat.i(19310);
        switch (msg.what) {
            case 1102:
                // The list object from the loader replaces mChapters outright, so later reads see
                // the new list.
                mChapters = (ArrayList<ChapterItem>) msg.obj;
                if (mChapters.size() > 0) {
                    updateView(true, true, null);
                }
                // The purchase and download-status jobs start even for an empty list.
                // initChapterStatus then only marks the status as loaded.
                getUnBuyChapterList();
                initChapterStatus();

                break;
            case 1107:
                isGetLoadStatus = true;
                if (isUpdateOver) {
                    mListView.setRefreshing(false);
                }
                mHandler.sendEmptyMessage(REFRESH_VIEW);
                break;
            case SHOW_BOTTOM_PANEL:
                // The visibility checks make repeated show or hide messages no-ops, so each fade
                // plays once per change.
                if (btnOrder.getVisibility() == View.GONE) {
                    btnOrder.setVisibility(View.VISIBLE);
                    updateBottomButton();
                    btnOrder.startAnimation(mFadeInAnimation);
                }
                break;
            case HIDE_BOTTOM_PANEL:
                if (btnOrder.getVisibility() == View.VISIBLE) {
                    btnOrder.setVisibility(View.GONE);
                    btnOrder.startAnimation(mFadeOutAnimation);
                }
                break;
            case REFRESH_VIEW:
                if (mAdapter != null && !isScrolling) {
                    // Skipped for an empty list, so the adapter keeps whatever it last showed.
                    if (mChapters.size() > 0) {
                        updateBottomButton();
                        mAdapter.setDownLoadList(mDownLoadChapters);
                        mAdapter.setBuyList(mBuyChapters);
                        mAdapter.setLimit(isLimitedFree());
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
        AppMethodBeat.o(19310);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(19527);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    if (batchOrderdialog != null && batchOrderdialog.isShowing()) {
                        batchOrderdialog.init();
                    }

                }
                break;
            case 119:
                if (batchOrderdialog != null && batchOrderdialog.isShowing()) {
                    getUnBuyChapterList();
                    batchOrderdialog.loadChapterList();
                } else {
                    // This branch is reached only when the dialog is not showing, so its own
                    // isShowing check is false and refreshUI does not run.
                    if (resultCode == RESULT_CANCELED) {
                        if (batchOrderdialog != null && batchOrderdialog.isShowing()) {
                            batchOrderdialog.refreshUI();
                        }
                    }
                }
                break;
        }
        AppMethodBeat.o(19527);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(19266);
        switch (v.getId()) {
            case R.id.ivChapterReverse:
                // The reverse toggle is ignored while the list is scrolling or before the adapter
                // exists.
                if (mAdapter == null || isScrolling) {
                    break;
                }
                mIsDesc = !mIsDesc;
                if (mAdapter != null) {
                    mAdapter.setIsDesc(mIsDesc);
                }
                bindData();
                break;
            case R.id.tvBack:
                finish();
                break;
            case R.id.btnOrder:
                // The order button checks, in this order: the -4001 block, teenager mode,
                // limited-free, then login. Only when all pass does it open a purchase screen.
                if (canNotUse) {
                    QDToast.show(AudioDirectoryActivity.this, notUseMessage, Toast.LENGTH_SHORT);
                    break;
                }

                boolean isLimited = isTeenagerModeOn();
                if (isLimited) {
                    QDToast.show(AudioDirectoryActivity.this, getString(R.string.cf7), false);
                    break;
                }

                BookItem mBook = QDBookManager.getInstance().getBookByQdId(mQDBookId);
                // 如果是限免书籍,则弹出提示
                if (isLimitedFree()) {
                    QDToast.show(AudioDirectoryActivity.this, getString(R.string.mo), Toast.LENGTH_SHORT);
                    break;
                }
                if (!isLogin()) {
                    login();
                    break;
                }

                // Whole-sale books open AudioBuyActivity with request code 120, passing the book's
                // stored Position as ChapterId, or 0 if the book is not in the shelf manager.
                if (WholeSale == 1) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(AudioDirectoryActivity.this, AudioBuyActivity.class);
                    mIntent.putExtra("QDBookId", mQDBookId);
                    mIntent.putExtra("ChapterId", mBook == null ? 0L : mBook.Position);
                    startActivityForResult(mIntent, 120);
                } else {
                    SongInfo info = null;
                    //如果是正在听书
                    if (AudioServiceManager.service != null) {
                        try {
                            info = AudioServiceManager.service.getCurrentSong();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        // The dialog is created once and kept. Later clicks reset its book and
                        // chapter and re-init it instead of building a new one.
                        if (batchOrderdialog == null) {
                            batchOrderdialog = new BatchOrderDialog2(this, mQDBookId, info == null ? 0L : info.getId());
                            batchOrderdialog.setOrderListener(this);
                        } else {
                            batchOrderdialog.resetBookAndChapter(mQDBookId, info == null ? 0L : info.getId());
                            batchOrderdialog.init();
                        }
                    } else {
                        if (batchOrderdialog == null) {
                            batchOrderdialog = new BatchOrderDialog2(this, mQDBookId, mBook == null ? 0L : mBook.Position);
                            batchOrderdialog.setOrderListener(this);
                        } else {
                            batchOrderdialog.resetBookAndChapter(mQDBookId, mBook == null ? 0L : mBook.Position);
                            batchOrderdialog.init();
                        }
                    }
                    if (batchOrderdialog != null && !batchOrderdialog.isShowing())
                        batchOrderdialog.show();
                }
                break;
        }

        AppClickTracker.trackView(v);
        AppMethodBeat.o(19266);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(19088);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_directory);
        Intent intent = this.getIntent();
        // 62dp converted with the screen density; at a density of 3.0 this gives 186 pixels.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 62, getResources().getDisplayMetrics());
        mHandler = new ActivityHandler(this);
        audioChapterHelper = new ChapterListLoader(mHandler);
        if (null != intent) {
            mQDBookId = intent.getLongExtra("bookId", 0);
            WholeSale = intent.getIntExtra("WholeSale", 0);
        }
        BusHolder.getBus().register(this);

        findViews();
        initView();
        loadChaptersFromDb(true);
        registerBroadcast();

        Map<String, Object> map = new HashMap<>();
        map.put("mQDBookId", String.valueOf(mQDBookId));
        configActivityData(this, map);

        Map<String, Object> map2 = new HashMap<>();
        map2.put("mQDBookId", String.valueOf(mQDBookId));
        configLayoutData(getResIdArr("btnCenterLayout,chapterReverse"), map2);
        AppMethodBeat.o(19088);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(19450);
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(chargeResultReceiver);
        unRegLocalReceiver(receiver);
        BusHolder.getBus().unregister(this);
        if (batchOrderdialog != null) {
            batchOrderdialog.cancelToastCallbacks();
        }
        AppMethodBeat.o(19450);
    }


    @Override
    public void onDownLoadChanged(long id) {
        AppMethodBeat.i(19459);
        if (id > 0) {
            refreshView(true, id);
        } else {
            refreshView(false, id);
        }
        AppMethodBeat.o(19459);
    }

    @Override
    public void onItemClick(View view, final int position) {
        AppMethodBeat.i(19283);
        if (mChapters == null) {
            AppMethodBeat.o(19283);
            return;
        }

        int realPostion = position;
        if (mIsDesc) {
            realPostion = mChapters.size() - 1 - position;
        }
        final ChapterItem item = mChapters.get(realPostion);
        AudioPlayActivity.start(this, mQDBookId, item.ChapterId, true, true);
        AudioDirectoryActivity.this.finish();
        AppMethodBeat.o(19283);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onOrdered(long bookId) {
        AppMethodBeat.i(19453);
        getUnBuyChapterList();
        AppMethodBeat.o(19453);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(19292);
        isRefreshing = true;
        mListView.setRefreshing(true);
        loadChaptersFromDb(false);
        AppMethodBeat.o(19292);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    //刷新控件
    public void refreshView(boolean isDownLoad, long chapterId) {
        AppMethodBeat.i(19415);
        if (isDownLoad) {
            //如果下载列表中已经有了，就不重复添加了
            if (!mDownLoadChapters.contains(chapterId)) {
                mDownLoadChapters.add(chapterId);
                mHandler.sendEmptyMessage(REFRESH_VIEW);
            }
        } else {
            initChapterStatus();
        }
        AppMethodBeat.o(19415);
    }

    /**
     * Three cases, chosen by where the target sits relative to the visible rows. At or above the
     * first visible row, it jumps to one row before the target. Inside the visible range, it
     * scrolls by pixels. Below the last visible row, it jumps to one row past the target, clamped
     * to the last index.
     */
    public void scrollToPosition(int position) {
        AppMethodBeat.i(19489);
        int firstItem = mListView.getLayoutManager().findFirstVisibleItemPosition();
        int lastItem = mListView.getLayoutManager().findLastVisibleItemPosition();
        QDRecyclerView listView = mListView.getQDRecycleView();

        if (listView == null) {
            AppMethodBeat.o(19489);
            return;
        }

        if (position <= firstItem) {
            listView.scrollToPosition(position - 1 < 0 ? 0 : position - 1);
        } else if (position <= lastItem) {
            // The child three rows above the target, counted from the first visible row and
            // clamped to 0, is scrolled so its top lands mTitleHeight below the list top. With
            // first visible 10 and target 15, child 2 (row 12) is used.
            int top = listView.getChildAt(position - 3 - firstItem < 0 ? 0 : position - 3 - firstItem).getTop();
            listView.scrollBy(0, top - mTitleHeight);
        } else {
            listView.scrollToPosition(position + 1 > mChapters.size() - 1 ? mChapters.size() - 1 : position + 1);
            move = true;
        }
        AppMethodBeat.o(19489);
    }

    /**
     * 获得章节购买
     */
    public void getUnBuyChapterList() {
        AppMethodBeat.i(19397);
        ReadingApi.clearReadingCache(this, mQDBookId, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(19315);
                JSONObject jSONObject = result.toJsonObject();
                if (jSONObject != null && jSONObject.optInt("Result") == 0) {

                    JSONObject jSonObj = jSONObject.optJSONObject("Data");
                    if (jSonObj != null) {
                        JSONArray chapterlist = jSonObj.optJSONArray("ChapterList");
                        // The buy list is cleared only when a Data object is present; entries that
                        // fail to parse are skipped and the rest are kept.
                        mBuyChapters.clear();
                        if (chapterlist != null && chapterlist.length() > 0) {
                            int len = chapterlist.length();
                            for (int i = 0; i < len; i++) {
                                ChapterItem chapterItem;
                                try {
                                    chapterItem = new ChapterItem(chapterlist.getJSONObject(i), true);
                                    mBuyChapters.add(chapterItem);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (jSonObj.has("Balance")) {
                            Balance = jSonObj.optInt("Balance");
                        }
                        if (jSonObj.has("WholeSale")) {
                            WholeSale = jSonObj.optInt("WholeSale");
                        }
                        if (jSonObj.has("IsFreeLimit")) {
                            int isLimitFree = jSonObj.optInt("IsFreeLimit");
                            // Any nonzero IsFreeLimit counts as limited-free, which
                            // updateBottomButton and REFRESH_VIEW read back through isLimitedFree.
                            QDChapterManager.getInstance(mQDBookId, false).setFreeLimit(isLimitFree == 0 ? false : true);
                        }

                        btnOrder.setVisibility(View.VISIBLE);

                    }
                    // Sent for any Result of 0, even without a Data object, so the adapter redraws
                    // with whatever lists are current.
                    mHandler.sendEmptyMessage(REFRESH_VIEW);
                } else if (jSONObject != null && jSONObject.optInt("Result") == -4001) {
                    canNotUse = true;
                    notUseMessage = jSONObject.optString("Message");
                }
                AppMethodBeat.o(19315);
            }
        });
        AppMethodBeat.o(19397);
    }//获得章节购买
}
