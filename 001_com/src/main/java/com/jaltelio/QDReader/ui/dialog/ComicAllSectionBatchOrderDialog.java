/*
 * Shows a dialog that lets a user buy a whole comic and queue all of its sections for download.
 * When shown, it registers a download listener and fetches the section list. It then fetches the
 * balance, purchase status and full price, and switches the bottom area between a buy or download
 * button and a quick-charge panel. Pressing the button either buys first through the server or
 * downloads at once; both paths drop sections already downloaded and check the network before
 * queuing tasks. Download callbacks shrink the pending list and update a percentage, and handler
 * messages reset the button and show toasts; the listener is removed again in dismiss().
 */
package com.jaltelio.QDReader.ui.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.audiobook.util.ExecutorUtil;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bll.helper.ChannelHelper;
import com.jaltelio.QDReader.bll.helper.ComicHelper;
import com.jaltelio.QDReader.comic.app.ComicPlugin;
import com.jaltelio.QDReader.comic.app.ComicTaskExecutor;
import com.jaltelio.QDReader.comic.bll.manager.ComicConfigManager;
import com.jaltelio.QDReader.comic.bll.manager.DalsaTorManager;
import com.jaltelio.QDReader.comic.download.ComicDownloadInfo;
import com.jaltelio.QDReader.comic.download.ComicDownloadListener;
import com.jaltelio.QDReader.comic.download.ComicDownloadManager;
import com.jaltelio.QDReader.comic.download.QDAbsTask;
import com.jaltelio.QDReader.comic.download.DownloadProgress;
import com.jaltelio.QDReader.comic.entity.ComicSection;
import com.jaltelio.QDReader.comic.entity.ComicSectionInfo;
import com.jaltelio.QDReader.comic.entity.DownloadHistory;
import com.jaltelio.QDReader.comic.entity.QDBuyComicSectionResult;
import com.jaltelio.QDReader.dialog.BaseDialog;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.customerview.SmallDotsView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.modules.recharge.QDRechargeActivity;
import com.jaltelio.QDReader.ui.view.QuickChargeView;
import com.jaltelio.QDReader.util.BuyTipUtil;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own Handler.Callback through the ActivityHandler made in the constructor, so
 * listener events can be turned into messages and handled in handleMessage.
 */
public class ComicAllSectionBatchOrderDialog extends BaseDialog implements View.OnClickListener, Handler.Callback {
    /**
     * Server BuyStatus value meaning the comic is already bought; onClick and refreshViews compare
     * buyStatus against the literal 1 with the same meaning.
     */
    private static final int BUY_STATUS_OK = 1;
    private static final int MSG_COMIC_BUY_SUCCESS = 3;
    /**
     * Sent by the listener's batch-end callback and by onSectionDownloaded once no section is
     * pending; it only resets the button.
     */
    private static final int MSG_COMIC_DOWNLOAD_BATCH_END = 1;
    private static final int MSG_COMIC_DOWNLOAD_SECTION_ERROR = 2;
    private TextView bookNameView;
    private TextView bookPriceView;
    private TextView balanceView;
    private View bottomActionLayout;
    private ProgressBar progressBar;
    private TextView bottomActionButton;
    private QuickChargeView quickChargeView;
    private TextView buyTipView;
    private SmallDotsView buyTipDotsView;
    protected View loadingLayout;
    protected QDUIBaseLoadingView loadingAnimationView;
    private FrameLayout containerLayout;
    /**
     * Filled from BuyStatus by fetchBuyInfo; defaults to 0 when the field is missing, which makes
     * the dialog treat the comic as not yet bought.
     */
    private int buyStatus;
    /**
     * Balance and full price share one unit; refreshViews and the quick-charge listener divide
     * their difference by 100.0 to get the charge amount.
     */
    private long userBalance;
    private int fullBookPrice;
    private String comicId;
    private String bookName;
    private ActivityHandler handler;
    private ArrayList<ComicSectionInfo> sectionInfos = new ArrayList<>();
    /**
     * Despite its name, collectPendingSections stores downloading plus pending task counts here,
     * and startDownload seeds it with the full section total; the percentage is computed from it.
     */
    private int downloadedCount;
    /**
     * Sections queued by this dialog that have not yet reported completion; emptying it triggers
     * the batch-end and buy-success messages.
     */
    private ArrayList<ComicSectionInfo> pendingSections = new ArrayList<>();
    /**
     * Written from the download listener when sections are loaded, and read when computing the
     * percentage and rebuilding the pending list.
     */
    public volatile Map<String, ComicSection> comicSections = null;
    /**
     * Set to true when the "other" recharge option is chosen and to false for the quick charge, so
     * callers can tell which path was taken.
     */
    public boolean isOtherCharge;
    /**
     * Collects the purchase results across buy requests; its success list is merged without
     * duplicates and then saved through the comic manager.
     */
    private QDBuyComicSectionResult buyResult;
    private final ComicDownloadListener downloadListener = new ComicDownloadListener() {
        @Override
        public void onComicDownloadBatchEnd() {
            // Posting through the handler means the button reset runs in handleMessage rather than
            // inside this callback.
            Message msg = handler.obtainMessage();
            msg.what = MSG_COMIC_DOWNLOAD_BATCH_END;
            handler.sendMessage(msg);
        }

        @Override
        public void onComicSectionsLoaded(HashMap<String, ComicSection> comicSectionInfo, boolean isDeleted) {
            // Only acts when the flag is true, and an empty map never replaces a map already
            // stored, so the previous sections stay usable.
            if (isDeleted) {
                if (comicSectionInfo.size() > 0) {
                    comicSections = comicSectionInfo;
                }
                DownloadProgress downloadProgress = ComicDownloadManager.getInstance().getDownloadProgress(comicId);
                // Passes true so the pending list is rebuilt from the fresh map and the button
                // shows the current percentage.
                collectPendingSections(downloadProgress, true);
            }
        }

        @Override
        public void onComicSectionTaskComplete(ComicSection comicSectionInfo, long limit) {
            // Ignores events while the dialog is hidden and events for other comics, because the
            // manager's listeners may see tasks of any comic.
            if (isShowing() && comicSectionInfo != null && comicSectionInfo.getComicId().equals(comicId)) {
                onSectionDownloaded(comicSectionInfo);
            }
        }

        @Override
        public void onComicSectionTaskPause(ComicSection comicSectionInfo, boolean isForce) {
            Logger.d("onComicSectionTaskPause");
        }

        @Override
        public void onComicSectionTaskDownload(ComicSection comicSectionInfo) {
            Logger.d("onComicSectionTaskDownload");

        }

        @Override
        public void onComicTaskListChanged(ArrayList<ComicDownloadInfo> comicDownloadInfos, boolean isMax) {
            super.onComicTaskListChanged(comicDownloadInfos, isMax);

        }

        @Override
        public void onComicSectionTaskProgress(ComicSection comicSectionInfo, int allPageCount, long sectionTotalSize, long downloadedLength) {
            Logger.d("onComicSectionTaskProgress");
        }

        @Override
        public void onComicSectionTaskError(ComicSection comicSectionInfo, int type, String errorMsg) {
            // Uses the same filter as task completion; a single section error resets the whole
            // button and clears the pending list in handleMessage.
            if (isShowing() && comicSectionInfo != null && comicSectionInfo.getComicId().equals(comicId)) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_COMIC_DOWNLOAD_SECTION_ERROR;
                handler.sendMessage(msg);
            }
        }
    };
    private DalsaTorManager comicManager;
    private ComicPlugin comicAppManager;

    public ComicAllSectionBatchOrderDialog(Context context, String comicId, String bookName) {
        super(context);
        // Initialises the comic helper when no config exists yet, so the getConfig() call below
        // has an object to return.
        if (ComicConfigManager.getInstance().getConfig() == null) {
            ComicHelper.getInstance().init(mContext);
        }
        comicAppManager = ComicConfigManager.getInstance().getConfig();
        // Manager index 1 is cast to DalsaTorManager; isSectionDownloaded later reads download
        // history through it.
        comicManager = (DalsaTorManager) comicAppManager.getManager(1);
        handler = new ActivityHandler(this);
        this.comicId = comicId;
        this.bookName = bookName;
        buyResult = new QDBuyComicSectionResult();
        // Both lists start empty so mergeBuyResult can call contains and add without null checks.
        buyResult.sectionIdListSuccess = new ArrayList<>();
        buyResult.sectionIdListRemain = new ArrayList<>();
    }

    private void refreshViews() {
        bookNameView.setText(bookName);
        bookPriceView.setText(String.format("( %1$s )", String.format(mContext.getString(R.string.d2k), fullBookPrice)));
        balanceView.setText(String.format(mContext.getString(R.string.d2k), userBalance));

        // The quick-charge panel appears only when the balance is short and the comic is not
        // bought; a bought comic always gets the action button whatever the balance.
        if (userBalance < fullBookPrice && buyStatus != BUY_STATUS_OK) {
            if (bottomActionLayout.getVisibility() != View.GONE) {
                bottomActionLayout.setVisibility(View.GONE);
            }
            if (quickChargeView.getVisibility() != View.VISIBLE) {
                quickChargeView.setVisibility(View.VISIBLE);
            }
            quickChargeView.refreshChargeWay();
            // Example: with a price of 1500 and a balance of 1200, the shortfall is 300 / 100.0 =
            // 3.0, rounded to two decimals for the label.
            double charge = (fullBookPrice - userBalance) / 100.0;
            quickChargeView.setQuickChargeText(ChannelHelper.getSelectedChannelName() + " ¥ " + QDReChargeUtil.roundToScale(charge, 2));

        } else {
            if (bottomActionLayout.getVisibility() != View.VISIBLE) {
                bottomActionLayout.setVisibility(View.VISIBLE);
            }
            if (quickChargeView.getVisibility() != View.GONE) {
                quickChargeView.setVisibility(View.GONE);
            }
            // A bought comic shows the same text that resetDownloadButton sets; an unbought one
            // gets the other string.
            if (buyStatus == 1) {
                bottomActionButton.setText(mContext.getString(R.string.mf));
            } else {
                bottomActionButton.setText(mContext.getString(R.string.aen));
            }
        }

        // A stored 0 (also the default) shows the red dot; onBuyTipClick stores 1, which hides it
        // in every later refresh.
        int buyTipDotsViewVisible = PreferenceUtils.getInt(mContext, "BUY_TIP_RED_DOT", 0);
        buyTipDotsView.setVisibility(buyTipDotsViewVisible == 0 ? View.VISIBLE : View.GONE);

    }

    private void startRecharge(String tag, int requestCode) {
        if (mContext == null)
            return;

        // Request code -999 starts recharge without waiting for a result; any other code uses
        // startActivityForResult, and only when the context is an Activity, otherwise nothing
        // starts.
        if (requestCode == -999) {
            QDRechargeActivity.start(mContext);
        } else {
            if (mContext instanceof Activity) {
                QDRechargeActivity.startActivityForResult((Activity) mContext, requestCode);
            }
        }
    }

    // Counts the sections still in progress and, when asked, rebuilds the list of unfinished sections.
    private void collectPendingSections(DownloadProgress downloadProgress, boolean flag) {
        int downloadedCount = 0;
        int downloadingCount = 0;
        int pendingCount = 0;
        int errorCount = 0;
        if (downloadProgress != null) {
            downloadingCount = downloadProgress.downloadingCount;
            pendingCount = downloadProgress.pendingCount;
            errorCount = downloadProgress.errorCount;
            downloadedCount = downloadProgress.downloadedCount;
        }
        // Only downloading and pending tasks are counted; downloaded and error counts are read but
        // do not affect the stored value, so a missing progress object gives 0.
        this.downloadedCount = downloadingCount + pendingCount;
        // With a zero count, or when called with false, only the count is updated and the pending
        // list and button stay as they were.
        if (this.downloadedCount == 0 || !flag) {
            return;
        }
        pendingSections.clear();

        if (comicSections != null) {
            Collection<ComicSection> values = comicSections.values();
            for (ComicSection comicSection : values) {
                // Keeps every section that has a download history whose status is not 104
                // (downloaded); sections with no history are left out.
                if (comicSection != null && comicSection.downloadHistory != null && comicSection.downloadHistory.getStatus() != 104) {
                    ComicSectionInfo pendingSection = new ComicSectionInfo();
                    pendingSection.setComicId(comicSection.comicId);
                    pendingSection.setSectionId(comicSection.sectionId);
                    pendingSection.setSectionName(comicSection.name);
                    pendingSections.add(pendingSection);
                }
            }
        }

        if (pendingSections.size() > 0) {
            if (comicSections != null && comicSections.size() > 0) {
                // Example: 20 known sections with 5 still in progress gives (20 - 5) * 100 / 20 =
                // 75, using integer division.
                int p = (comicSections.size() - this.downloadedCount) * 100 / comicSections.size();
                String downloadProgressText = String.format(mContext.getString(R.string.pg), p);
                this.bottomActionButton.setText(downloadProgressText);
            }
            // Disabling the layout blocks another click while downloads run; resetDownloadButton
            // enables it again.
            bottomActionLayout.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            resetDownloadButton();
        }
    }

    private void initViews() {
        loadingLayout = mView.findViewById(R.id.batch_order_loading_layout);
        loadingAnimationView = mView.findViewById(R.id.loading_animation_view);
        // Starts the loading animation at once; showLoading only toggles the visibility of the
        // layout around it.
        loadingAnimationView.playAnimationStyle(1);

        bookNameView = mView.findViewById(R.id.tvBookName);
        bookPriceView = mView.findViewById(R.id.tvBookPrice);
        balanceView = mView.findViewById(R.id.tvBalance);

        bottomActionLayout = mView.findViewById(R.id.layoutBottomActionBtn);
        progressBar = mView.findViewById(R.id.batch_order_loading_Progress);
        // The progress bar and the quick-charge panel start hidden; downloads and refreshViews
        // decide when each one appears.
        progressBar.setVisibility(View.GONE);
        bottomActionButton = mView.findViewById(R.id.tvBottomActionBtn);
        containerLayout = mView.findViewById(R.id.container_layout);
        buyTipView = mView.findViewById(R.id.tvBuyTip);
        buyTipDotsView = mView.findViewById(R.id.buyTipDotsView);


        bottomActionLayout.setOnClickListener(this);
        buyTipView.setOnClickListener(view -> {
            onBuyTipClick(view);
        });
        quickChargeView = mView.findViewById(R.id.quickChargeView);
        quickChargeView.setVisibility(View.GONE);
        quickChargeView.setPageName("quick_charge_comic");
        quickChargeView.setQuickChargeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOtherCharge = false;
                // Charges exactly the shortfall between full price and balance, rounded to two
                // decimals, with recharge type 3.
                double charge = QDReChargeUtil.roundToScale((fullBookPrice - userBalance) / 100.0, 2);
                QDReChargeUtil.recharge((Activity) mContext
                        , 3, charge, null);
                AppClickTracker.trackView(v);
            }
        });
        quickChargeView.setOtherChargeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOtherCharge = true;
                // Request code 119 goes through startActivityForResult, so the host activity can
                // call onRechargeReturn when the recharge screen closes.
                startRecharge("BatchOrderDialog", 119);
                AppClickTracker.trackView(v);
            }
        });

        // In landscape, keep the content clear of the display notch.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mContext instanceof Activity && NotchHelper.hasNotch((Activity) mContext)) {
                Rect rect = NotchHelper.getNotchInsets((Activity) mContext);
                if (null != rect) {
                    // Only left padding is applied, taken from the notch insets, and only when the
                    // context is an Activity that has a notch.
                    containerLayout.setPadding(rect.left, 0, 0, 0);
                }
            }
        }
    }


    private void startBatchOrder(final boolean buyed) {
        // Built fresh on each call from sectionInfos, leaving out any section whose stored history
        // already marks it as downloaded.
        final LinkedList<ComicSection> comicSectionInfos = new LinkedList<>();
        if (sectionInfos != null && sectionInfos.size() > 0) {
            for (ComicSectionInfo sectionInfo : sectionInfos) {
                ComicSection comicSectionInfo = new ComicSection();
                comicSectionInfo.setComicId(comicId);
                comicSectionInfo.setSectionId(sectionInfo.getSectionId());
                if (isSectionDownloaded(sectionInfo.getSectionId())) {
                    continue;
                }
                comicSectionInfos.add(comicSectionInfo);
            }
            // When every section is already downloaded, shows a toast, restores the button and
            // stops before any network check.
            if (comicSectionInfos.size() == 0) {
                QDToast.show(mContext, mContext.getString(R.string.a77), Toast.LENGTH_SHORT);
                resetDownloadButton();
                return;
            }
        } else {
            // With no section list loaded, nothing happens, and the button keeps its current
            // state.
            return;
        }
        confirmAndDownload(comicSectionInfos, buyed);
    }

    private void requestBatchBuy() {
        // An anonymous user is sent to login when the context is a BaseActivity, and no buy
        // request is made either way.
        if (!QDUserManager.getInstance().isLoggedIn()) {
            if (mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).login();
            }
            return;
        }
        QDHttpClient httpClient = new QDHttpClient.Builder().build();
        // Requests the buy URL with type 2 and no section id, which asks the server to act on the
        // comic as a whole.
        String url = com.jaltelio.QDReader.component.api.Urls.getBuyComicUrl(comicId, null, 2);
        httpClient.get(ComicAllSectionBatchOrderDialog.this.toString(), url, new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                Gson gson = new Gson();
                ServerResponse<QDBuyComicSectionResult> checkOneResponse = gson.fromJson(result.getData(), new TypeToken<ServerResponse<QDBuyComicSectionResult>>() {
                }.getType());
                if (checkOneResponse != null && checkOneResponse.code == 0) {
                    QDBuyComicSectionResult data = checkOneResponse.data;
                    // A buyType of 2 counts as buying the whole comic; any other type merges only
                    // the listed successful section ids.
                    boolean buyAll = data.buyType == 2;
                    mergeBuyResult(data, buyAll);
                    recordBuyResult(buyResult, buyAll);
                    // Labels are updated locally, with the price set to 0 and the balance lowered
                    // by the full price, without fetching the buy info again.
                    bookPriceView.setText(String.format("( %1$s )", String.format(mContext.getString(R.string.d2k), 0)));
                    balanceView.setText(String.format(mContext.getString(R.string.d2k), userBalance - fullBookPrice));
                    // Passes true so the download toast uses the bought-and-downloading text.
                    startBatchOrder(true);
                } else {
                    // A non-zero code shows the server message; a response that fails to parse to
                    // an object shows nothing.
                    if (checkOneResponse != null) {
                        QDToast.show(mContext, checkOneResponse.message, Toast.LENGTH_SHORT);
                    }

                }
            }

            @Override
            public void onError(QDHttpResp error) {
                QDToast.show(mContext, StringUtils2.isBlank(error.getErrorMessage()) ? ErrorCode.getResultMessage(error.getErrorCode()) : error.getErrorMessage(), Toast.LENGTH_LONG);
            }
        });

    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void startDownload(final LinkedList<ComicSection> comicSectionInfos, boolean buyed) {
        // The pending list holds only the queued sections, and the count starts at the full total.
        pendingSections = new ArrayList<>();
        // Walks sectionInfos in its own order and keeps only the queued ones, so the pending list
        // follows the section list order.
        for (ComicSectionInfo sectionInfo : sectionInfos) {
            for (ComicSection queuedSection : comicSectionInfos) {
                if (sectionInfo.getSectionId().equals(queuedSection.getSectionId())) {
                    pendingSections.add(sectionInfo);
                    break;
                }
            }
        }
        // Starts the count at the full section total, not the queued count, so the percentage in
        // onSectionDownloaded begins from the comic's size.
        downloadedCount = sectionInfos.size();
        bottomActionLayout.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        // Adding tasks and then querying sections run in this order inside one task on the comic
        // executor, so the query comes after the new tasks are registered.
        ComicTaskExecutor.getInstance().execute(new QDAbsTask() {
            @Override
            public void run() {
                ComicDownloadManager.getInstance().addSectionTasks(comicSectionInfos, false);
                ComicDownloadManager.getInstance().queryComicSections(comicId);
            }
        });

        String text;
        if (buyed) {
            text = mContext.getString(R.string.m3);
        } else {
            text = mContext.getString(R.string.n1);
        }
        QDToast.show(mContext, text, Toast.LENGTH_SHORT);
    }

    public void reloadBuyInfo() {
        fetchBuyInfo();
    }

    private void onBuyTipClick(View view) {
        // Only a RxAppCompatActivity can show the subscribe explanation; only on that path is the
        // dot flag saved and the dot hidden, and the click is tracked for any context.
        if (mContext instanceof RxAppCompatActivity) {
            BuyTipUtil.showSubscribeExplain((RxAppCompatActivity) mContext, Long.valueOf(comicId), 3);
            PreferenceUtils.setInt(mContext, "BUY_TIP_RED_DOT", 1);
            buyTipDotsView.setVisibility(View.GONE);
        }
        AppClickTracker.trackView(view);
    }

    private void fetchSectionList() {
        // Only a BaseActivity context is checked for login; for other contexts the request is sent
        // anyway.
        if (mContext instanceof BaseActivity && !((BaseActivity) mContext).isLogin(false)) {
            ((BaseActivity) mContext).login();
            return;
        }
        showLoading(true);
        QDHttpClient httpClient = new QDHttpClient.Builder().build();
        httpClient.get(this.toString(), com.jaltelio.QDReader.component.api.Urls.getFullComicSectionListUrl(comicId), new JsonHttpCallback() {
            @Override
            public void onJsonSuccess(JSONObject result, String url, int urlId) {

                final int gsonResCode = result.optInt("Result");

                String message = result.optString("Message", "");

                if (gsonResCode == 0) {
                    JSONArray data = result.optJSONArray("Data");
                    // The old list is cleared only when new data is present, so an empty Data
                    // array keeps the sections from the last load.
                    if (data != null && data.length() > 0) {
                        sectionInfos.clear();
                        for (int i = 0; i < data.length(); i++) {
                            try {
                                JSONObject sectionObj = data.getJSONObject(i);
                                ComicSectionInfo sectionInfo = new ComicSectionInfo(sectionObj);
                                sectionInfos.add(sectionInfo);
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }
                    }
                    // Chains straight into the buy-info request, which hides the loading view and
                    // fills the price labels.
                    fetchBuyInfo();

                } else if (gsonResCode == -2) {
                    ((BaseActivity) mContext).login();
                } else if (gsonResCode != 401) {
                    onFailed(null, message);
                }
            }

            @Override
            public void onFailed(QDHttpResp errorResponse, String errorMessage) {
                showLoading(false);
                if (errorResponse != null) {
                    int errorCode = errorResponse.getErrorCode();
                    // A 401 from the transport also triggers login, together with the standard
                    // message for that code.
                    if (errorCode == 401) {
                        ((BaseActivity) mContext).login();
                        QDToast.show(mContext, ErrorCode.getResultMessage(errorCode), Toast.LENGTH_LONG);
                    } else {
                        QDToast.show(mContext, StringUtils2.isBlank(errorMessage) ? ErrorCode.getResultMessage(errorCode) : errorMessage, Toast.LENGTH_LONG);
                    }
                } else {
                    // With no response object, the server message is used, or a fixed fallback
                    // string if it is blank.
                    QDToast.show(mContext, StringUtils2.isBlank(errorMessage) ? mContext.getString(R.string.ajd) : errorMessage, Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Example: when the stored list is [a, b] and the server returns [b, c], the list becomes [a,
     * b, c]; whole-comic purchases only set the buyAll flag.
     */
    private void mergeBuyResult(QDBuyComicSectionResult buyResult, boolean buyAll) {
        this.buyResult.buyType = buyResult.buyType;
        this.buyResult.comicId = buyResult.comicId;

        if (buyAll) {
            this.buyResult.buyAll = true;
        } else if (buyResult.sectionIdListSuccess != null) {
            for (String remoteSection : buyResult.sectionIdListSuccess) {
                if (!this.buyResult.sectionIdListSuccess.contains(remoteSection)) {
                    this.buyResult.sectionIdListSuccess.add(remoteSection);
                }
            }
        }
    }

    private void recordBuyResult(final QDBuyComicSectionResult bought, final boolean buyAll) {
        // Saving purchase info runs off the main thread and uses the merged buyResult, so ids from
        // earlier requests are saved again with the new ones.
        ExecutorUtil.runOffMainThread(new Runnable() {
            @Override
            public void run() {
                if (comicAppManager != null && bought != null) {
                    DalsaTorManager comicManager = (DalsaTorManager) comicAppManager.getManager(1);
                    comicManager.saveBuyInfo(buyAll, comicAppManager.getUserId(), bought.comicId, bought.sectionIdListSuccess);
                }
            }
        });
    }

    private void showLoading(boolean isShow) {
        if (isShow) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    public void confirmAndDownload(final LinkedList<ComicSection> comicSectionInfos, final boolean buyed) {
        // Without any network, only a toast is shown and the button keeps its state; without
        // Wi-Fi, the user is asked to confirm first.
        if (!NetworkUtils2.isNetworkAvailable()) {
            QDToast.show(mContext, mContext.getResources().getString(R.string.biv), Toast.LENGTH_SHORT);
            return;
        } else if (!NetworkUtils2.isWifiAvailable()) {
            // Dismissing here also removes the download listener, so after a confirmed download
            // this dialog gets no further download callbacks until it is shown again.
            dismiss();
            TipDialogHelper2.showTipDialog(mContext, mContext.getResources().getString(R.string.bdx), "", mContext.getResources().getString(R.string.bsi),
                    mContext.getResources().getString(R.string.btf), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startDownload(comicSectionInfos, buyed);
                            AppClickTracker.onDialogClick(dialog, which);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining restores the button and clears the pending list, so no
                            // stale sections stay for a later count.
                            resetDownloadButton();
                            pendingSections.clear();
                            dialog.dismiss();
                            AppClickTracker.onDialogClick(dialog, which);
                        }
                    });
        } else {
            startDownload(comicSectionInfos, buyed);
        }
    }

    public void onRechargeReturn() {
        if (isShowing()) {
            // Waits 500 ms before reloading balance and status, and does nothing when the dialog
            // is not showing.
            handler.postDelayed(() -> reloadBuyInfo(), 500);
        }
    }

    public void onSectionDownloaded(ComicSection comicSectionInfo) {
        for (int i = 0; i < pendingSections.size(); i++) {
            // Section ids are compared without regard to case.
            if (pendingSections.get(i).getSectionId().equalsIgnoreCase(comicSectionInfo.getSectionId())) {
                pendingSections.remove(i);
            }
        }
        // Passes false so only the in-progress count is refreshed and the pending list this method
        // just edited is left alone.
        collectPendingSections(ComicDownloadManager.getInstance().getDownloadProgress(comicId), false);
        if (comicSections != null && comicSections.size() > 0) {
            // Uses the same integer formula as collectPendingSections, but with a fixed text
            // prefix instead of the formatted string resource.
            int downloadPercent = (comicSections.size() - downloadedCount) * 100 / comicSections.size();
            bottomActionButton.setText("\u4e0b\u8f7d" + downloadPercent + "%");
        }
        // Once nothing is pending, the batch-end message is queued before the buy-success toast
        // message, so the button resets first.
        if (pendingSections.size() == 0) {
            Message message = new Message();
            message.what = MSG_COMIC_DOWNLOAD_BATCH_END;
            handler.sendMessage(message);
            handler.sendEmptyMessage(MSG_COMIC_BUY_SUCCESS);
        }
    }

    public void fetchBuyInfo() {

        QDHttpClient httpClient = new QDHttpClient.Builder().build();
        httpClient.get(toString(), com.jaltelio.QDReader.component.api.Urls.getComicSubscriptionInfoUrl(comicId, null), new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                JSONObject jsonObj = result.toJsonObject();
                int gsonResCode = jsonObj.optInt("Result");
                // On a zero Result the labels are filled from Data, and a missing Data object
                // leaves the previous values and views unchanged.
                if (gsonResCode == 0) {
                    // On a zero Result the loading view is hidden here; otherwise onError hides it.
                    showLoading(false);
                    JSONObject jsonData = jsonObj.optJSONObject("Data");
                    if (jsonData != null) {
                        // optInt gives 0 for a missing field, so a missing price with a zero
                        // balance shows the action button and not the quick-charge panel.
                        userBalance = jsonData.optInt("Balance");
                        buyStatus = jsonData.optInt("BuyStatus");
                        fullBookPrice = jsonData.optInt("FullBookPrice");
                        refreshViews();
                    }
                } else {
                    // Any non-zero Result goes to the error path, which hides loading and shows
                    // the response message or the standard text for its code.
                    onError(result);
                }
            }

            @Override
            public void onError(QDHttpResp error) {
                showLoading(false);
                QDToast.show(mContext, StringUtils2.isBlank(error.getErrorMessage()) ? ErrorCode.getResultMessage(error.getErrorCode()) : error.getErrorMessage(), Toast.LENGTH_LONG);
            }
        });
    }

    // A download history with status 104 means the section is fully downloaded.
    public boolean isSectionDownloaded(String sectionId) {
        // History is looked up for the user id of the current comic config; no history at all
        // counts as not downloaded.
        DownloadHistory downloadHistory = comicManager.getDownloadHistory(comicId, sectionId, ComicConfigManager.getInstance().getConfig().getUserId());
        return downloadHistory != null && downloadHistory.status == 104;
    }

    @Override
    public void dismiss() {
        if (comicAppManager != null) {
            // Undoes the addDownloadListener call made in show(), so the manager stops calling
            // this dialog after it closes.
            comicAppManager.removeDownloadListener(downloadListener);
        }
        super.dismiss();
    }

    public void resetDownloadButton() {
        // Re-enables the click, hides the progress bar and restores the default download text;
        // every success, error and cancel path ends here.
        bottomActionLayout.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        bottomActionButton.setText(mContext.getString(R.string.mf));
    }

    @Override
    protected View getView() {
        // Inflates with no parent and then binds every child view, so the view fields are set only
        // after this runs.
        mView = LayoutInflater.from(mContext).inflate(R.layout.batch_order_pop_layout_for_comic, null);
        initViews();
        return mView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_COMIC_DOWNLOAD_BATCH_END:
                resetDownloadButton();
                break;
            case MSG_COMIC_DOWNLOAD_SECTION_ERROR:
                resetDownloadButton();
                // Clearing the pending list after an error means later completions cannot empty it
                // again and resend the success messages.
                pendingSections.clear();
                QDToast.show(mContext, mContext.getString(R.string.ctt), Toast.LENGTH_SHORT);
                break;
            case MSG_COMIC_BUY_SUCCESS:
                // The toast count uses the whole section list size, not the number of sections
                // queued in this batch.
                QDToast.show(mContext, String.format(mContext.getString(R.string.qb), sectionInfos.size()), Toast.LENGTH_SHORT);
                break;

        }
        // Returns false so the message is not marked as consumed.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layoutBottomActionBtn) {
            // A bought comic goes straight to downloading; otherwise purchase comes first and the
            // download starts only when the purchase succeeds.
            if (buyStatus == 1) {
                startBatchOrder(false);
            } else {
                requestBatchBuy();
            }
        }
        AppClickTracker.trackView(v);
    }

    @Override
    public void show() {
        // Without a network the dialog is never shown and no listener is registered, so dismiss()
        // has nothing to remove.
        if (!NetworkUtils2.isNetworkAvailable()) {
            QDToast.show(mContext, ErrorCode.getResultMessage(-10004), Toast.LENGTH_LONG);
            return;
        }
        if (comicAppManager != null) {
            // The listener is registered before the section query so the query's loaded callback
            // can reach this dialog.
            comicAppManager.addDownloadListener(downloadListener, false);
            ComicDownloadManager.getInstance().queryComicSections(comicId);
        }
        super.show();
        // Fetches the section list only after super.show(), which then leads on to the buy-info
        // request.
        fetchSectionList();
    }
}
