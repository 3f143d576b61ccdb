/*
 * Shows one comic's chapter list with each chapter's buy and download status, taken from a server
 * section-list request or, when offline, from the locally stored comic history. onCreate reads the
 * launch extras, looks up saved read progress, builds the views and calls requestDir; a successful
 * load binds the list and posts DOWNLOAD_DIR, whose handler fetches buy status (ending in
 * REFRESH_VIEW) and checks chapter files on the IO pool (ending in CHECK_DOWNLOAD). All of these
 * share the chapters list that the adapter displays, and mIsDesc reverses the display order, so
 * positions map back through size-1-index. The order button opens a whole-book or batch purchase
 * dialog, or a download screen; purchase, recharge, login and download-complete events re-fetch
 * status.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.bll.helper.ComicHelper;
import com.jaltelio.QDReader.comic.app.ComicPlugin;
import com.jaltelio.QDReader.comic.bll.manager.ComicConfigManager;
import com.jaltelio.QDReader.comic.bll.manager.DalsaTorManager;
import com.jaltelio.QDReader.comic.download.ComicDownloadListener;
import com.jaltelio.QDReader.comic.download.cache.DalsaTorFileUtil;
import com.jaltelio.QDReader.comic.entity.ComicHistory;
import com.jaltelio.QDReader.comic.entity.ComicReadProgress;
import com.jaltelio.QDReader.comic.entity.ComicSection;
import com.jaltelio.QDReader.comic.entity.ComicSectionInfo;
import com.jaltelio.QDReader.comic.entity.QDSectionBuyStatus;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll.DefaultViewProvider;
import com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll.FastScroller;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.receiver.ChargeReceiver;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.ui.adapter.DalsaTorDirectoryAdapter;
import com.jaltelio.QDReader.ui.dialog.ComicAllSectionBatchOrderDialog;
import com.jaltelio.QDReader.ui.dialog.order.ComicBatchOrderDialog;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DalsaTorDirectoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnQDScrollListener, View.OnClickListener, Handler.Callback, DalsaTorDirectoryAdapter.OnItemClickListener, DalsaTorDirectoryAdapter.OnItemLongClickListener, ComicBatchOrderDialog.BuySuccessListener {
    protected QDSuperRefreshLayout mListView;
    private DalsaTorDirectoryAdapter mAdapter;
    /**
     * When true the adapter shows chapters newest-first, so a displayed position p maps to
     * chapters index size-1-p.
     */
    private boolean mIsDesc;
    private ImageView tvBack;
    private TextView tvTitle;
    private ImageView ivChapterReverse;
    private QDUIButton btnOrder;
    private String comicId;
    /**
     * Equal to 1 selects the whole-book purchase dialog and button text; any other value uses the
     * batch order path.
     */
    private int WholeSale;
    private DalsaTorManager comicManager;
    private ActivityHandler mHandler;
    /**
     * Message codes handled in handleMessage; they are sent through mHandler so list updates from
     * network and IO-pool callbacks are applied on the handler's thread.
     */
    public static final int REFRESH_VIEW = 3;
    public static final int DOWNLOAD_DIR = 4;
    public static final int CHECK_DOWNLOAD = 5;
    private FastScroller fastScroller;
    /**
     * Filled by the section-list callback or replaced by the history list when offline; read by
     * the adapter, the buy-status parser and the IO-pool download check.
     */
    private List<ComicSectionInfo> chapters = new ArrayList();
    /**
     * Section of the saved read progress; stays null when no progress is stored, and is passed to
     * the batch dialog and download screen as the starting section.
     */
    private String sectionId;
    /**
     * Set by scrollToPosition when the target lies below the visible rows; onScrolled consumes it
     * once to finish the alignment.
     */
    private boolean move;
    /**
     * Index of the saved read section in ascending order; 0 when no progress exists.
     */
    private int mCurrentChapterIndex;
    /**
     * 62dp in pixels, used as the top offset so a scrolled-to row lands below the title area; at
     * density 3.0 this is 186 px.
     */
    private int mTitleHeight;
    private ComicAllSectionBatchOrderDialog allSectionBatchOrderDialog;
    private ComicBatchOrderDialog batchOrderDialog;
    private int AllBuyStatus;
    /**
     * Only ever set to true, when any loaded section has pay type 1; it decides whether the order
     * button opens a purchase dialog or the download screen.
     */
    private boolean mHasVIP;
    private String mComicName;
    private boolean isLimitedFree;
    private BroadcastReceiver receiver;
    /**
     * True while a pull-to-refresh is in progress; bindData skips its automatic scroll while set,
     * and REFRESH_VIEW clears it.
     */
    private boolean isRefreshing;
    private boolean mIsLand;
    private ComicPlugin comicPlugin;

    /**
     * A batch dialog opened before login shows stale buy status, so a login-complete broadcast
     * reloads it if the dialog is on screen.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            AppMethodBeat.i(22272);
            if ("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE".equals(intent.getAction())
                    && batchOrderDialog != null && batchOrderDialog.isShowing()) {
                batchOrderDialog.loadBuyStatus();
            }
            AppMethodBeat.o(22272);
        }
    };
    /**
     * Registered through the pay receiver in onStart; forwards the charge type to afterCharge.
     */
    private ChargeReceiver.OnChargeCompleteListener chargeReceiver = new ChargeReceiver.OnChargeCompleteListener() {
        public void onReceiveComplete(int chargeType) {
            AppMethodBeat.i(20284);
            afterCharge(chargeType);
            AppMethodBeat.o(20284);
        }
    };

    /**
     * Only section completion is handled: when a finished section belongs to this comic, buy
     * status and download flags are re-fetched. Added in onStart and removed in onStop, so updates
     * arrive only while the screen is started.
     */
    private final ComicDownloadListener mDalsaTorDownloaderObserver = new ComicDownloadListener() {
        @Override
        public void onComicSectionTaskComplete(ComicSection section, long time) {
            AppMethodBeat.i(18029);
            if (section != null && comicId.equalsIgnoreCase(section.comicId)) {
                getComicBuyStatus();
                initChapterDownloadStatus();
            }
            AppMethodBeat.o(18029);
        }

        @Override
        public void onComicSectionTaskPause(ComicSection section, boolean isFromLocal) {
        }

        @Override
        public void onComicSectionTaskProgress(ComicSection section, int imageIndex, long chapterID, long serverTime) {
        }

        @Override
        public void onComicSectionTaskDownload(ComicSection section) {
        }

        @Override
        public void onComicDownloadBatchEnd() {
        }

        @Override
        public void onComicSectionsLoaded(HashMap<String, ComicSection> comics, boolean verifyResult) {
        }

        @Override
        public void onComicSectionTaskError(ComicSection section, int imageIndex, String imageUrl) {
        }
    };

    /**
     * Only charge type 0 refreshes the open purchase dialogs; other types are ignored.
     */
    private void afterCharge(int chargeType) {
        AppMethodBeat.i(19438);
        if (chargeType == 0) {
            if (batchOrderDialog != null) {
                batchOrderDialog.refreshAfterRecharge();
            }
            if (allSectionBatchOrderDialog != null) {
                allSectionBatchOrderDialog.onRechargeReturn();
            }
        }
        AppMethodBeat.o(19438);
    }

    protected boolean isActivityAlwaysTranslucent() {
        return true;
    }

    /**
     * The extra keys written here are the ones onCreate reads; a changed key silently falls back
     * to the defaults there.
     */
    public static void start(Context context, String bookId, int wholeSale, boolean isLimitedFree, String comicName, boolean isLandScape) {
        AppMethodBeat.i(19307);
        Intent intent = new Intent(context, DalsaTorDirectoryActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("WholeSale", wholeSale);
        intent.putExtra("isLimitedFree", isLimitedFree);
        intent.putExtra("comicName", comicName);
        intent.putExtra("IsLandScape", isLandScape);
        context.startActivity(intent);
        AppMethodBeat.o(19307);
    }

    protected void onCreate(Bundle savedInstanceState) {
        DalsaTorDirectoryActivity activity = this;
        AppMethodBeat.i(19357);
        // Automatic orientation is turned off before super.onCreate so the IsLandScape extra alone
        // decides: 0 requests landscape and 1 portrait, the Android ActivityInfo constants.
        setIsAutoSetRequestedOrientation(false);
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(SkinManager2.getColorWithContext(activity, R.color.comic_directory_background));
        Intent intent = getIntent();
        if (intent != null) {
            activity.mIsLand = intent.getBooleanExtra("IsLandScape", false);
            if (activity.mIsLand) {
                activity.setRequestedOrientation(0);
            } else {
                activity.setRequestedOrientation(1);
            }
        } else {
            activity.setRequestedOrientation(1);
        }

        activity.setContentView(R.layout.activity_comic_directory);
        // Without a plugin config, ComicHelper is initialised instead and comicManager stays null,
        // so later uses of it are null-checked.
        comicPlugin = ComicConfigManager.getInstance().getConfig();
        if (comicPlugin != null) {
            comicManager = (DalsaTorManager) comicPlugin.getManager(1);
        } else {
            ComicHelper.getInstance().init(activity);
        }
        activity.mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 62, getResources().getDisplayMetrics());
        activity.mHandler = new ActivityHandler(this);
        // comicId must be read before getCurrentSection and requestDir, which both use it.
        if (intent != null) {
            activity.comicId = intent.getStringExtra("bookId");
            activity.WholeSale = intent.getIntExtra("WholeSale", 0);
            activity.isLimitedFree = intent.getBooleanExtra("isLimitedFree", false);
            activity.mComicName = intent.getStringExtra("comicName");
        }

        // findViews must run before requestDir, because requestDir calls showLoading on the list
        // view and touches the order button.
        activity.getCurrentSection();
        activity.findViews();
        activity.requestDir(true);
        regReceiver(activity.mReceiver, new IntentFilter("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE"));
        // The root view is padded by the notch's left inset only when not on Android P, the device
        // has a notch and the saved orientation setting equals 2.
        int orientation = QDReaderUserSetting.getInstance().getScreenOrientation();
        if ((!NotchHelper.isAndroidP() && NotchHelper.hasNotch(activity)) && orientation == 2) {
            Rect rect = NotchHelper.getNotchInsets(activity);
            if (rect != null) {
                int notchHeight = rect.left;
                View rootView = activity.findViewById(R.id.root_view);
                rootView.setPadding(notchHeight, 0, 0, 0);
            }
        }
        configLayouts();
        // Attaches the comic id to this screen's tracking data.
        Map<String, Object> props = new HashMap<>();
        props.put("comicId", String.valueOf(comicId));
        configActivityData(this, props);
        AppMethodBeat.o(19357);
    }

    /**
     * Both receivers and the download listener are released, and pending handler messages are
     * dropped so no queued update runs against a destroyed activity.
     */
    protected void onDestroy() {
        AppMethodBeat.i(19412);
        super.onDestroy();
        unRegReceiver(receiver);
        unRegReceiver(mReceiver);
        if (comicPlugin != null) {
            comicPlugin.removeDownloadListener(mDalsaTorDownloaderObserver);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        AppMethodBeat.o(19412);
    }

    protected void onStart() {
        AppMethodBeat.i(19399);
        super.onStart();
        // Any earlier pay receiver is unregistered first so repeated start/stop cycles do not
        // stack registrations.
        if (receiver != null) {
            unRegReceiver(receiver);
        }
        receiver = QDReChargeUtil.registerPayReceiver(this, chargeReceiver);
        if (comicPlugin != null) {
            comicPlugin.addDownloadListener(mDalsaTorDownloaderObserver, false);
        }
        AppMethodBeat.o(19399);
    }

    protected void onStop() {
        AppMethodBeat.i(19418);
        super.onStop();
        if (comicPlugin != null) {
            comicPlugin.removeDownloadListener(mDalsaTorDownloaderObserver);
        }
        AppMethodBeat.o(19418);
    }

    /**
     * Read progress is keyed by the user id as a string plus comicId; its section id is then
     * turned into a list index. With no manager or no progress, sectionId stays null and the index
     * stays 0.
     */
    private void getCurrentSection() {
        AppMethodBeat.i(19388);
        if (comicPlugin != null) {
            comicManager = (DalsaTorManager) comicPlugin.getManager(1);
        } else {
            ComicHelper.getInstance().init(this);
        }

        if (comicManager != null) {
            ComicReadProgress item = comicManager.getReadProgress(String.valueOf(QDUserManager.getInstance().getUserId()), comicId);
            if (item != null) {
                sectionId = item.getSectionId();
                mCurrentChapterIndex = comicManager.getSectionIndex(null, comicId, sectionId);
            }
        }
        AppMethodBeat.o(19388);
    }

    /**
     * Wires the list, fast scroller, back, reverse and order controls to this activity. The
     * recycler gets 50dp of bottom padding with clipToPadding on, and in landscape on a notched
     * device the list is padded left by the notch's top inset.
     */
    private void findViews() {
        AppMethodBeat.i(19492);
        fastScroller = (FastScroller) findViewById(R.id.fastScrollBar);
        btnOrder = (QDUIButton) findViewById(R.id.btnOrder);
        mListView = (QDSuperRefreshLayout) findViewById(R.id.listDirectory);
        tvBack = (ImageView) findViewById(R.id.tvBack);
        ivChapterReverse = (ImageView) findViewById(R.id.ivChapterReverse);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvBack.setOnClickListener(this);
        tvTitle.setText(R.string.comic_directory_title);
        mAdapter = new DalsaTorDirectoryAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        mAdapter.setLimit(isLimitedFree);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyLayoutPaddingTop(0);
        mListView.setRefreshEnable(true);
        DefaultViewProvider defaultViewProvider = new DefaultViewProvider();
        fastScroller.setViewProvider(defaultViewProvider);
        fastScroller.setRecyclerView(mListView.getQDRecycleView());
        mListView.removeDivider();
        mListView.setOnQDScrollListener(this);
        mListView.getQDRecycleView().setClipToPadding(true);
        int margin = DensityUtil.dpToPx(50.0F);
        mListView.getQDRecycleView().setPadding(0, 0, 0, margin);
        mListView.setOnRefreshListener(this);
        ivChapterReverse.setOnClickListener(this);
        btnOrder.setOnClickListener(this);
        if (mIsLand && NotchHelper.hasNotch(this)) {
            Rect rect = NotchHelper.getNotchInsets(this);
            if (rect != null) {
                int notchHeight = rect.top;
                mListView.setPadding(notchHeight, 0, 0, 0);
            }
        }
        AppMethodBeat.o(19492);
    }

    /**
     * Parses the response in beforeSuccess and only then posts REFRESH_VIEW from onSuccess;
     * onError also posts REFRESH_VIEW so the refresh indicator is always stopped.
     */
    private void getComicBuyStatus() {
        AppMethodBeat.i(19483);
        QDHttpClient client = new QDHttpClient.Builder().build();
        String url = com.jaltelio.QDReader.component.api.Urls.getComicSubscriptionInfoUrl(comicId, null);
        ResultCallback res = new ResultCallback() {
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(20314);
                mHandler.sendEmptyMessage(3);
                AppMethodBeat.o(20314);
            }

            public void beforeSuccess(QDHttpResp result) {
                AppMethodBeat.i(20309);
                if (result == null) {
                    AppMethodBeat.o(20309);
                    return;
                }
                JSONObject obj = result.toJsonObject();
                // Only Result 0 is parsed; any other value leaves every chapter's previous buy
                // status in place.
                int Result = obj.optInt("Result");
                if (Result == 0) {
                    JSONObject Data = obj.optJSONObject("Data");
                    if (Data != null) {
                        AllBuyStatus = Data.optInt("BuyStatus");
                        JSONArray jSONArray = Data.optJSONArray("SectionBuyStatusList");
                        if (jSONArray != null && jSONArray.length() > 0) {
                            // Each chapter is compared against every entry in the status list, so
                            // 200 chapters and 200 entries cost 40,000 comparisons; chapters with
                            // no matching entry keep their old status.
                            for (int i = 0; i < chapters.size(); i++) {
                                ComicSectionInfo item = chapters.get(i);
                                if (item == null)
                                    continue;
                                for (int j = 0; j < jSONArray.length(); j++) {
                                    JSONObject temp = jSONArray.optJSONObject(j);
                                    if (temp != null) {
                                        String sectionId = temp.optString("SectionId");
                                        int buyStatus = temp.optInt("BuyStatus");
                                        if (sectionId.equals(item.getSectionId())) {
                                            item.setBuyStatus(new QDSectionBuyStatus(sectionId, buyStatus));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                AppMethodBeat.o(20309);
            }

            public void onError(QDHttpResp errorResp) {
                mHandler.sendEmptyMessage(REFRESH_VIEW);
            }
        };
        // The activity's toString is used as the request tag.
        client.get(toString(), url, res);
        AppMethodBeat.o(19483);
    }

    /**
     * Converts an ascending index into its descending display position: with 10 chapters, key 2
     * gives 7. An empty list gives -1 for key 0, which callers clamp.
     */
    private int getReverseIndex(int key) {
        AppMethodBeat.i(19423);
        if (chapters == null) {
            AppMethodBeat.o(19423);
            return 0;
        }
        int toType = chapters.size() - 1 - key;
        AppMethodBeat.o(19423);
        return toType;
    }

    /**
     * A true argument shows the loading view first. The list is cleared before either path, so a
     * failed online load binds an empty list.
     */
    private void requestDir(boolean type) {
        AppMethodBeat.i(19469);
        if (type) {
            mListView.showLoading();
        }
        chapters.clear();
        // Offline: fall back to the locally stored section list
        if (!NetworkUtils2.isNetworkAvailable()) {
            // The offline path binds the stored section list directly, re-saves it, and does not
            // fetch buy status or download flags; nothing is bound if no history or section list
            // is stored.
            ComicHistory comic = comicManager != null ? comicManager.getComicHistory(comicId) : null;
            if (comic != null) {
                List date = comic.sectionInfos;
                if (date != null) {
                    chapters = date;
                    if (chapters.size() > 0) {
                        updateBottomButton();
                        btnOrder.setVisibility(View.VISIBLE);
                        comicManager.saveSectionInfos(comicId, chapters);
                    } else {
                        btnOrder.setVisibility(View.GONE);
                        mListView.setEmptyLayoutPaddingTop(0);
                    }
                    mListView.setRefreshing(false);
                    bindData();
                }
            }
            AppMethodBeat.o(19469);
            return;
        }
        // Online, beforeSuccess fills chapters, then onSuccess binds them and posts DOWNLOAD_DIR
        // to start the status checks.
        QDHttpClient client = new QDHttpClient.Builder().build();
        String url = com.jaltelio.QDReader.component.api.Urls.getFullComicSectionListUrl(comicId);
        ResultCallback res = new ResultCallback() {
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(18595);
                bindData();
                mHandler.sendEmptyMessage(DOWNLOAD_DIR);
                AppMethodBeat.o(18595);
            }

            public void beforeSuccess(QDHttpResp result) {
                AppMethodBeat.i(18583);
                if (result == null) {
                    AppMethodBeat.o(18583);
                    return;
                }
                JSONObject obj = result.toJsonObject();
                int Result = obj.optInt("Result");
                if (Result == 0) {
                    JSONArray jSONArray = obj.optJSONArray("Data");
                    if (jSONArray != null && jSONArray.length() > 0) {
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject temp = jSONArray.optJSONObject(i);
                            if (temp != null) {
                                ComicSectionInfo item = new ComicSectionInfo(temp);
                                // Any section with pay type 1 makes the order button use the
                                // purchase dialogs instead of the download screen.
                                if (item.getPayType() == 1) {
                                    mHasVIP = true;
                                }
                                chapters.add(item);
                            }
                        }
                    }
                }
                AppMethodBeat.o(18583);
            }

            public void onError(QDHttpResp errorResp) {
                bindData();
            }
        };
        client.get(toString(), url, res);
        AppMethodBeat.o(19469);
    }

    /**
     * Checks every chapter's files on the IO pool, since each check touches the file system, then
     * posts CHECK_DOWNLOAD so the adapter redraws on the handler's thread. An empty list submits
     * no task.
     */
    private void initChapterDownloadStatus() {
        AppMethodBeat.i(19475);
        if (chapters != null && chapters.size() > 0) {
            ThreadPools.getIoPool().submit(new Runnable() {
                public void run() {
                    AppMethodBeat.i(18393);
                    for (int i = 0; i < chapters.size(); i++) {
                        ComicSectionInfo item = chapters.get(i);
                        item.setDownload(isDownloaded(item.getSectionId()));
                    }
                    mHandler.sendEmptyMessage(CHECK_DOWNLOAD);
                    AppMethodBeat.o(18393);
                }
            });
        }
        AppMethodBeat.o(19475);
    }

    /**
     * A section counts as downloaded when its section path exists for the plugin's user id; with
     * no plugin config the answer is false.
     */
    public boolean isDownloaded(String sectionID) {
        AppMethodBeat.i(19637);
        ComicPlugin config = ComicConfigManager.getInstance().getConfig();
        if (config == null) {
            AppMethodBeat.o(19637);
            return false;
        }
        int userId = config.getUserId();
        boolean exists = new File(DalsaTorFileUtil.getSectionPath(userId, comicId, sectionID)).exists();
        AppMethodBeat.o(19637);
        return exists;
    }

    /**
     * Registers the reverse button and the center layout for click tracking with the comic id.
     */
    private void configLayouts() {
        AppMethodBeat.i(19365);
        SingleTrackerItem singleTrackerItem = new SingleTrackerItem(String.valueOf(comicId));
        configLayoutData(new int[]{R.id.ivChapterReverse, R.id.btnCenterLayout}, singleTrackerItem);
        AppMethodBeat.o(19365);
    }

    /**
     * Only request code 119 reloads the open dialogs' buy information; the download screen is
     * started with 120, which is not handled here.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(19651);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 119) {
            if (batchOrderDialog != null && batchOrderDialog.isShowing()) {
                batchOrderDialog.loadBuyStatus();
            }
            if (allSectionBatchOrderDialog != null && allSectionBatchOrderDialog.isShowing()) {
                allSectionBatchOrderDialog.reloadBuyInfo();
            }
        }
        AppMethodBeat.o(19651);
    }

    /**
     * Maps a displayed position back to the chapters index when descending: with 50 chapters,
     * tapping position 0 opens index 49. The reader is opened at that section and this screen
     * closes.
     */
    public void onItemClick(View view, int position) {
        AppMethodBeat.i(19634);
        if (chapters == null) {
            AppMethodBeat.o(19634);
            return;
        }
        if (mIsDesc) {
            position = chapters.size() - 1 - position;
        }
        ComicSectionInfo item = chapters.get(position);
        ComicHelper.getInstance().openComicWithOptions(this, this.comicId, item.getSectionId(), 0, "", 0, true);
        finish();
        AppMethodBeat.o(19634);
    }

    public void onItemLongClick(View view, int position) {
    }

    /**
     * WholeSale 1 selects the whole-book label, any other value the batch label; button state 1 is
     * used for limited-free comics and 0 otherwise.
     */
    private void updateBottomButton() {
        AppMethodBeat.i(19626);
        QDUIButton qDUIButton = this.btnOrder;
        Resources result = getResources();
        int id = (WholeSale == 1) ? R.string.comic_buy_whole_book : R.string.comic_batch_order;
        qDUIButton.setText(result.getString(id));
        if (isLimitedFree) {
            this.btnOrder.setButtonState(1);
        } else {
            this.btnOrder.setButtonState(0);
        }
        AppMethodBeat.o(19626);
    }

    /**
     * REFRESH_VIEW ends a refresh and pushes chapters and whole-book status to the adapter;
     * DOWNLOAD_DIR runs after a successful list load and starts the status checks; CHECK_DOWNLOAD
     * redraws after the file check. Every message returns true.
     */
    public boolean handleMessage(Message message) {
        AppMethodBeat.i(19598);
        switch (message.what) {
            case REFRESH_VIEW:
                mListView.setRefreshing(false);
                isRefreshing = false;
                mAdapter.setChapters(chapters, isLogin());
                if (mAdapter != null) {
                    if (chapters.size() > 0) {
                        mAdapter.setAllBuyBook(AllBuyStatus);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                AppMethodBeat.o(19598);
                return true;
            case DOWNLOAD_DIR:
                if (chapters.size() > 0) {
                    updateBottomButton();
                    getComicBuyStatus();
                    initChapterDownloadStatus();
                    btnOrder.setVisibility(View.VISIBLE);
                    if (comicManager != null) {
                        comicManager.saveSectionInfos(comicId, chapters);
                    }
                } else {
                    btnOrder.setVisibility(View.GONE);
                    mListView.setEmptyLayoutPaddingTop(0);
                }
                AppMethodBeat.o(19598);
                return true;
            case CHECK_DOWNLOAD:
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                AppMethodBeat.o(19598);
                return true;
        }
        AppMethodBeat.o(19598);
        return true;
    }

    private void bindData() {
        AppMethodBeat.i(19618);
        // Computed before the adapter is updated, from the saved chapter index in the current
        // order; with 10 chapters, index 2 and descending order give 7.
        final int targetIndex = mIsDesc ? getReverseIndex(mCurrentChapterIndex) : mCurrentChapterIndex;

        if (mAdapter != null) {
            if (chapters.size() > 0) {
                mAdapter.setChapters(chapters, isLogin());
                mAdapter.setCurrentChapterId(sectionId);
                updateBottomButton();
                btnOrder.setVisibility(View.VISIBLE);
            } else {
                btnOrder.setVisibility(View.GONE);
                mListView.setEmptyLayoutPaddingTop(0);
            }
            // REFRESH_VIEW is always sent here, which also resets isRefreshing and stops the
            // refresh indicator.
            mHandler.sendEmptyMessage(REFRESH_VIEW);
        }
        if (!isRefreshing) {
            // The scroll is posted so it runs after the adapter change has been queued; a negative
            // target, as on an empty descending list, is clamped to 0.
            mHandler.post(new Runnable() {

                public void run() {
                    AppMethodBeat.i(23638);
                    scrollToPosition(targetIndex < 0 ? 0 : targetIndex);
                    AppMethodBeat.o(23638);
                }
            });
            isRefreshing = false;
        }
        AppMethodBeat.o(19618);
    }

    /**
     * Back closes the screen; reverse flips the order and rebinds, which re-scrolls to the saved
     * chapter in the new order. The order button shows a toast for limited-free comics, asks for
     * login when logged out, and otherwise opens a purchase dialog or the download screen. Every
     * handled path records the click with AppClickTracker.
     */
    public void onClick(View view) {
        DalsaTorDirectoryActivity activity;
        AppMethodBeat.i(19579);
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.ivChapterReverse:
                if (mAdapter == null) {
                    AppClickTracker.trackView(view);
                    AppMethodBeat.o(19579);
                    return;
                }
                if (!mIsDesc){
                    activity = this;
                    mIsDesc=true;
                } else {
                    activity = this;
                    mIsDesc =false;
                }
                if (activity.mAdapter != null) {
                    mAdapter.setIsDesc(mIsDesc);
                }
                bindData();
                break;
            case R.id.btnOrder:
                if (isLimitedFree) {
                    QDToast.show(this, getString(R.string.comic_limited_free_tip), 0);
                    AppClickTracker.trackView(view);
                    AppMethodBeat.o(19579);
                    return;
                }
                if (!isLogin()) {
                    login();
                    AppClickTracker.trackView(view);
                    AppMethodBeat.o(19579);
                    return;
                }
                if (mHasVIP) {
                    if (WholeSale == 1) {
                        if (isLogin()) {
                            // The whole-book dialog is created once and reused; it is only shown
                            // if not already visible.
                            if (allSectionBatchOrderDialog == null)
                                allSectionBatchOrderDialog = new ComicAllSectionBatchOrderDialog(this, comicId, mComicName);
                            if (!allSectionBatchOrderDialog.isShowing())
                                allSectionBatchOrderDialog.show();
                        } else {
                            login();
                        }
                    } else {
                        // The batch dialog is created once; on later taps it is given the current
                        // comic and section and re-initialised so it does not show stale data.
                        if (batchOrderDialog == null) {
                            batchOrderDialog = new ComicBatchOrderDialog(this, comicId, sectionId);
                            batchOrderDialog.setBuySuccessListener(this);
                        } else {
                            batchOrderDialog.updateComicAndSection(comicId, sectionId);
                            batchOrderDialog.init();
                        }

                        if (batchOrderDialog != null && !batchOrderDialog.isShowing()) {
                            batchOrderDialog.show();
                        }
                    }
                } else {
                    // Without pay-type-1 sections the download screen opens with buy type 0 and
                    // request code 120.
                    Intent intent = new Intent();
                    intent.setClass(this, DalsaTorDownloadActivity.class);
                    intent.putExtra("comicID", comicId);
                    intent.putExtra("sectionId", sectionId);
                    intent.putExtra("comicBuyType", 0);
                    startActivityForResult(intent, 120);
                }
                break;
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(19579);
    }

    /**
     * Pull-to-refresh does not reload the chapter list; it only re-fetches buy status and download
     * flags, and isRefreshing stops bindData from auto-scrolling until REFRESH_VIEW arrives.
     */
    public void onRefresh() {
        AppMethodBeat.i(19495);
        isRefreshing = true;
        getComicBuyStatus();
        initChapterDownloadStatus();
        AppMethodBeat.o(19495);
    }

    public void onScrollStateChanged(RecyclerView view, int newState) {
    }

    public void onScrolled(RecyclerView view, int dx, int dy) {
        AppMethodBeat.i(19529);
        // Finishes a scroll started by scrollToPosition once the target row has been laid out
        if (move) {
            move = false;
            // The target is clamped into 0..size-1 and turned into a child index relative to the
            // first visible row minus one: target 40 with first visible 38 gives child 1, whose
            // top is shifted to mTitleHeight. If that child is outside the laid-out children the
            // list scrolls up by mTitleHeight instead.
            int position = mIsDesc ? getReverseIndex(mCurrentChapterIndex) : mCurrentChapterIndex;
            if (position >= chapters.size())
                position = chapters.size() - 1;
            if (position < 0) {
                position = 0;
            }

            position = position - mListView.getLayoutManager().findFirstVisibleItemPosition() - 1;
            int h = position >= 0 && position < mListView.getQDRecycleView().getChildCount() ? mListView.getQDRecycleView().getChildAt(position).getTop() - mTitleHeight : 0 - mTitleHeight;
            mListView.getQDRecycleView().scrollBy(0, h);
        }
        AppMethodBeat.o(19529);
    }

    /**
     * A target at or above the first visible row is simply scrolled to. A visible target scrolls
     * so the row three places above it sits at mTitleHeight: first 10 and target 20 give child 7.
     * A target below the last visible row is scrolled into view and move lets onScrolled align it
     * afterwards.
     */
    public void scrollToPosition(int position) {
        AppMethodBeat.i(19641);
        int firstIndex = mListView.getLayoutManager().findFirstVisibleItemPosition();
        int lastIndex = mListView.getLayoutManager().findLastVisibleItemPosition();
        int distance = 0;
        if (position <= firstIndex) {
            mListView.getQDRecycleView().scrollToPosition(position);
        } else if (position <= lastIndex) {
            position = position - 3 - firstIndex;
            position = position < 0 ? 0 : position;
            distance = mListView.getQDRecycleView().getChildAt(position).getTop() - mTitleHeight;
            mListView.getQDRecycleView().scrollBy(0, distance);
        } else {
            mListView.getQDRecycleView().scrollToPosition(position);
            move = true;
        }
        AppMethodBeat.o(19641);
    }

    /**
     * After the batch dialog reports a purchase, buy status and download flags are reloaded so the
     * list shows the new state.
     */
    @Override
    public void onBuySuccess() {
        AppMethodBeat.i(19644);
        getComicBuyStatus();
        initChapterDownloadStatus();
        AppMethodBeat.o(19644);
    }

    /**
     * Passes focus changes to the AppMethodBeat tracer, which also brackets the other methods with
     * i and o calls using matching ids.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
