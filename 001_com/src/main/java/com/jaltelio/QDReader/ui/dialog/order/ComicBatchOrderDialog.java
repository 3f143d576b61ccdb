/*
 * Shows a batch-purchase dialog for one comic's sections. It buys the unpaid sections the user
 * selects, then queues their downloads. The constructor calls loadSectionList, which fills
 * sectionInfoList and sectionIndexMap, and that calls loadBuyStatus, which attaches each section's
 * buy status and price and reads the balance. refreshAll then runs computeBatchItems,
 * refreshSelection and refreshUi in that order to price the four batch options, pick one and
 * redraw. A purchase goes buySelectedSections → startBatchBuy → downloadSections →
 * checkNetworkAndDownload → startDownloadTask. Download callbacks and network results post codes
 * to uiHandler, and handleMessage applies them to the shared bar and purchase state.
 */
package com.jaltelio.QDReader.ui.dialog.order;

import android.annotation.TargetApi;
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
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.audiobook.util.ExecutorUtil;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bll.helper.ChannelHelper;
import com.jaltelio.QDReader.comic.app.ComicPlugin;
import com.jaltelio.QDReader.comic.app.ComicTaskExecutor;
import com.jaltelio.QDReader.comic.bll.manager.DalsaTorManager;
import com.jaltelio.QDReader.comic.bll.manager.ComicConfigManager;
import com.jaltelio.QDReader.comic.download.QDAbsTask;
import com.jaltelio.QDReader.comic.download.ComicDownloadListener;
import com.jaltelio.QDReader.comic.download.ComicDownloadManager;
import com.jaltelio.QDReader.comic.download.DownloadProgress;
import com.jaltelio.QDReader.comic.entity.ComicBase;
import com.jaltelio.QDReader.comic.entity.ComicSection;
import com.jaltelio.QDReader.comic.entity.ComicSectionInfo;
import com.jaltelio.QDReader.comic.entity.DownloadHistory;
import com.jaltelio.QDReader.comic.entity.QDBuyComicSectionResult;
import com.jaltelio.QDReader.comic.entity.QDSectionBuyStatus;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.database.dao.BrowserHistoryDao;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.customerview.SmallDotsView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.bookorder.BatchOrderItem;
import com.jaltelio.QDReader.ui.activity.DalsaTorDownloadActivity;
import com.jaltelio.QDReader.ui.view.QuickChargeView;
import com.jaltelio.QDReader.ui.view.RechargeBarView;
import com.jaltelio.QDReader.util.BuyTipUtil;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import app.skin.SkinManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so that network and download callbacks can hand their results to
 * handleMessage as numbered messages through uiHandler, rather than each one updating the bar
 * itself.
 */
public class ComicBatchOrderDialog extends RechargeDialogBase implements Handler.Callback {
    /**
     * Maps a section id to its position in sectionInfoList. It is rebuilt together with that list,
     * and every lookup checks the index against the list size before using it.
     */
    private HashMap<String, Integer> sectionIndexMap = new HashMap<>();
    /**
     * Sections in server order. loadBuyStatus later attaches a buy status and price to each one
     * whose id it finds in the status list.
     */
    private ArrayList<ComicSectionInfo> sectionInfoList = new ArrayList<>();
    /**
     * Collects the purchase results of this dialog across several buys. The constructor creates
     * its two lists, which mergeBuyResult needs before it can add ids.
     */
    private QDBuyComicSectionResult pendingBuyResult;
    private String comicId;
    private String sectionId;
    /**
     * Set to true only after the first successful buy-status load. It gates the twenty and hundred
     * option texts and isFreeAllBought.
     */
    private boolean buyStatusLoaded;
    /**
     * Holds waiting plus downloading counts from the last progress read, and is used to work out
     * the percentage on the action bar.
     */
    private int finishedCount;
    /**
     * Filled by computeSelectedSections and read by buySelectedSections to decide which sections
     * go into a purchase.
     */
    private ArrayList<String> selectedSectionIds = new ArrayList<>();
    /**
     * Sections of the current batch that have not yet completed. Completed ones are removed, and
     * an empty list ends the batch with a summary toast.
     */
    private ArrayList<ComicSectionInfo> pendingSectionInfos = new ArrayList<>();
    /**
     * Replaced whole by onComicSectionsLoaded from a listener callback, hence volatile. Its size
     * is the denominator of the progress percentage.
     */
    public volatile Map<String, ComicSection> downloadSectionMap = new HashMap<>();
    private ComicPlugin comicAppManager;
    private DalsaTorManager comicManager;
    private BuySuccessListener buySuccessListener;
    private RelativeLayout orderedSelectionLayout;
    private View selectionDividerSpace;
    private TextView buyTipView;
    private TextView startChapterHelpTv;
    private TextView hundredDiscountFeeTv;
    private SmallDotsView buyTipDotsView;
    private RelativeLayout freeChapterLayout;
    private TextView freeChapterBuyTipView;
    private SmallDotsView freeChapterBuyTipDotsView;
    /**
     * First PayType 1 section of the list. getInitialSectionId uses it as the default start.
     */
    private String firstSectionId;
    /**
     * The last PayType 2 section in the list, because each match overwrites it.
     * isFirstSectionDownloaded checks this id.
     */
    private String specialSectionId;
    /**
     * Start section for counting, taken from getInitialSectionId by computeBatchItems and
     * computeSelectedSections.
     */
    private String currentSectionId;
    /**
     * First unpaid section at or after the start. updateSummaryViews prefers its name.
     */
    private String firstUnpaidSectionId;
    /**
     * Last section before the first unpaid one, counting from the start. isEndSectionDownloaded
     * checks it.
     */
    private String lastSectionId;
    /**
     * Id of the last entry in the loaded list. isLastSectionPurchased checks it.
     */
    private String finalSectionId;

    /**
     * Shows the subscription explanation only when the context is an RxAppCompatActivity. It
     * stores preference value 1 so that refreshUi keeps both red dots hidden from then on. The
     * click is tracked in every case.
     */
    private void onBuyTipDotClick(View view) {
        if (mContext instanceof RxAppCompatActivity) {
            BuyTipUtil.showSubscribeExplain((RxAppCompatActivity) mContext, Long.valueOf(comicId), 3);
            PreferenceUtils.setInt(mContext, "BUY_TIP_RED_DOT", 1);
            buyTipDotsView.setVisibility(View.GONE);
            freeChapterBuyTipDotsView.setVisibility(View.GONE);
        }
        AppClickTracker.trackView(view);
    }

    private void onQuickChargeClick(View view) {
        // The shortfall between the selected option's price and the balance, divided by 100 and
        // rounded to two places. For example, a price of 350 and a balance of 120 give 2.30, the
        // same figure updatePriceTexts shows on the quick-charge text.
        double amount = QDReChargeUtil.roundToScale((minChapterAmount - lastResult) / 100.0, 2);
        if (mContext instanceof Activity) {
            QDReChargeUtil.recharge((Activity) mContext, 3, amount, null);
        }
        AppClickTracker.trackView(view);
    }

    private void onOtherChargeClick(View view) {
        onRechargeClick();
        AppClickTracker.trackView(view);
    }

    private void onActionClick(View view) {
        // updateActionButton sets the aci text only for a logged-out user on the twenty or hundred
        // option. A click then opens login, and any other text starts a purchase.
        if (rechargeBar.getActionText().equals(mContext.getString(R.string.aci))) {
            startLoginActivity();
        } else {
            buySelectedSections();
        }
        AppClickTracker.trackView(view);
    }

    /**
     * Turns a click on an option layout into minChapterAmount and minPriceLimit, then recomputes
     * the selection and redraws. For the Ordered layout, pendingToastCount, as set by
     * updateButtonStates, chooses the option: 0 picks the first item with limit 0, and 1 picks the
     * second with limit 1. Any other value keeps the previous choice.
     */
    private View.OnClickListener purchaseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // When isOperationAllowed refuses, the click is still tracked but nothing else
            // changes.
            if (!isOperationAllowed()) {
                AppClickTracker.trackView(view);
                return;
            }
            switch (view.getId()) {
                case R.id.selection_type_Ordered:
                    if (pendingToastCount == 0) {
                        minChapterAmount = firstOrderItem.totalPrice;
                        minPriceLimit = 0;
                    } else if (pendingToastCount == 1) {
                        minChapterAmount = secondOrderItem.totalPrice;
                        minPriceLimit = 1;
                    }
                    break;
                case R.id.selection_type_Twenty:
                    minChapterAmount = thirdOrderItem.totalPrice;
                    minPriceLimit = 5;
                    break;
                case R.id.selection_type_Hundred:
                    minChapterAmount = fourthOrderItem.totalPrice;
                    minPriceLimit = 20;
                    break;
                default:
                    minChapterAmount = firstOrderItem.totalPrice;
                    minPriceLimit = 0;
                    break;
            }
            computeSelectedSections(minPriceLimit);
            refreshUi();
            AppClickTracker.trackView(view);
        }
    };


    /**
     * Runs off the main thread through notifyBuyResultAsync. It saves the merged success ids, or
     * the buy-all flag, under the current user id. Nothing is saved when the plugin config or the
     * result is null.
     */
    private void notifyBuyResult(QDBuyComicSectionResult result, boolean isBuyAll) {
        // 通知购买结果
        if (comicAppManager != null && result != null) {
            DalsaTorManager comicManager = (DalsaTorManager) comicAppManager.getManager(1);
            comicManager.saveBuyInfo(isBuyAll, comicAppManager.getUserId(), result.comicId, result.sectionIdListSuccess);
        }
    }

    /**
     * 合并购买结果
     */
    private void mergeBuyResult(QDBuyComicSectionResult result, boolean isBuyAll) {
        // Copies the type and comic id of the latest result. A buy-all result only sets the flag.
        // Otherwise success ids are appended without duplicates, so pending [a, b] merged with
        // result [b, c] becomes [a, b, c].
        pendingBuyResult.buyType = result.buyType;
        pendingBuyResult.comicId = result.comicId;
        if (isBuyAll) {
            pendingBuyResult.buyAll = true;
        } else {
            List<String> sectionIdListSuccess = result.sectionIdListSuccess;
            if (sectionIdListSuccess != null) {
                for (String sectionId : sectionIdListSuccess) {
                    if (!pendingBuyResult.sectionIdListSuccess.contains(sectionId)) {
                        pendingBuyResult.sectionIdListSuccess.add(sectionId);
                    }
                }
            }
        }
    }


    /**
     * Limits 0 and 1 both highlight the Ordered layout, 5 highlights the twenty layout
     * (balanceLayout) and 20 the hundred layout (discountLayout). Any other value leaves the
     * highlight unchanged.
     */
    private void updateSelectionState() {
        switch (minPriceLimit) {
            case 0: // Ordered
                balanceLayout.setSelected(false);
                orderedSelectionLayout.setSelected(true);
                discountLayout.setSelected(false);
                break;
            case 1: // Second
                balanceLayout.setSelected(false);
                orderedSelectionLayout.setSelected(true);
                discountLayout.setSelected(false);
                break;
            case 5: // Twenty
                balanceLayout.setSelected(true);
                orderedSelectionLayout.setSelected(false);
                discountLayout.setSelected(false);
                break;
            case 20:
                balanceLayout.setSelected(false);
                orderedSelectionLayout.setSelected(false);
                discountLayout.setSelected(true);
                break;
            default:
                break;
        }


    }

    private void loadSectionList() {
        QDHttpClient qdHttpClient = new QDHttpClient.Builder()
                .build();
        qdHttpClient.get(this.toString(), com.jaltelio.QDReader.component.api.Urls.getFullComicSectionListUrl(comicId), new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                JSONObject json = result.toJsonObject();
                int code = json.optInt("Result");
                if (code == 0) {
                    JSONArray data = json.optJSONArray("Data");
                    if (data != null && data.length() > 0) {
                        // The list and index map are rebuilt only when Result is 0 and Data is
                        // non-empty. An empty Data keeps the previous sections but still reloads
                        // buy status. A non-zero Result or a network error shows the error and
                        // ends the loading state.
                        sectionInfoList.clear();
                        sectionIndexMap.clear();
                        // Clears the derived ids so that values from an earlier list cannot
                        // survive a reload that lacks them.
                        firstSectionId = "";
                        finalSectionId = "";
                        specialSectionId = "";
                        currentSectionId = "";
                        int size = data.length();
                        for (int i = 0; i < size; i++) {
                            // A malformed item is logged and skipped, and the remaining items are
                            // still read.
                            try {
                                JSONObject jsonItem = data.getJSONObject(i);
                                String sectionId = jsonItem.optString("SectionId");
                                int payType = jsonItem.optInt("PayType");
                                ComicSectionInfo sectionInfo = new ComicSectionInfo(jsonItem);
                                // Each PayType 2 item overwrites the id, so the last such section
                                // in the list wins.
                                if (payType == 2) {
                                    specialSectionId = sectionId;
                                }
                                if (i == size - 1) {
                                    finalSectionId = sectionId;
                                }
                                if (TextUtils.isEmpty(firstSectionId) && payType == 1) {
                                    firstSectionId = sectionId;
                                }
                                // Any PayType 1 section sets the inherited isLoading to true.
                                // Nothing here sets it back. updateSummaryViews and the selection
                                // logic then show the paid options instead of the free-chapter
                                // layout.
                                if (payType == 1) {
                                    isLoading = true;
                                }
                                sectionInfoList.add(sectionInfo);
                                sectionIndexMap.put(sectionId, i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Runs whenever Result is 0, even when Data is empty, so the balance and
                    // statuses still refresh.
                    loadBuyStatus();
                } else {
                    onError(result);
                }
            }

            @Override
            public void onError(QDHttpResp error) {
                // Hides the bar and the loading view, then posts message 1 with the server's
                // Message text or, when that is empty, the client error message. handleMessage
                // queues it as a toast.
                setRechargeBarVisible(false);
                loadingView.setVisibility(View.GONE);
                if (error != null) {
                    String message = error.toJsonObject() != null ? error.toJsonObject().optString("Message") : "";
                    Message msg = Message.obtain();
                    msg.obj = TextUtils.isEmpty(message) ? error.getErrorMessage() : message;
                    msg.what = 1;
                    uiHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 异步通知购买结果
     */
    private void notifyBuyResultAsync(final QDBuyComicSectionResult result,
                                      final boolean isBuyAll) {
        // Receives the shared pendingBuyResult after merging, so the background save sees every id
        // gathered so far.
        ExecutorUtil.runOffMainThread(() -> notifyBuyResult(result, isBuyAll));
    }

    /**
     * Sets up the plugin managers, the handler and the result lists before any field is read, then
     * starts the section-list request immediately.
     */
    public ComicBatchOrderDialog(Context context, String comicId, String sectionId) {
        super(context);
        comicAppManager = ComicConfigManager.getInstance().getConfig();
        if (comicAppManager != null) {
            comicManager = (DalsaTorManager) comicAppManager.getManager(1);
        }
        // Built with this dialog as its callback, so posted codes are handled in handleMessage.
        uiHandler = new ActivityHandler(this);
        pendingBuyResult = new QDBuyComicSectionResult();
        pendingBuyResult.sectionIdListSuccess = new ArrayList<>();
        pendingBuyResult.sectionIdListRemain = new ArrayList<>();
        this.comicId = comicId;
        this.sectionId = sectionId;
        loadSectionList();
    }

    private MoreClickListener moreClickListener = new MoreClickListener();

    /**
     * Acts only on the More layout. A logged-in user gets the download activity, opened for result
     * with request code 120, comic and section ids and comicBuyType 0, and the dialog then closes,
     * even when the context is not an Activity. A logged-out user is sent to login instead.
     */
    private class MoreClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.selection_type_More) {
                if (!isOperationAllowed()) {
                    AppClickTracker.trackView(v);
                    return;
                }
                if (isUserLoggedIn()) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, DalsaTorDownloadActivity.class);
                    intent.putExtra("comicID", comicId);
                    intent.putExtra("sectionId", sectionId);
                    intent.putExtra("comicBuyType", 0);
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).startActivityForResult(intent, 120);
                    }
                    dismiss();
                } else {
                    startLoginActivity();
                }
            }
            AppClickTracker.trackView(v);
        }
    }

    /**
     * Redraws in a fixed order: prices, Ordered state, option summaries, highlight, then the
     * action bar, which reads minChapterAmount and minPriceLimit. Message 6 then starts a purchase
     * only when refreshAfterRecharge set isRechargeSupported. The section query lets the download
     * listener report sections already queued.
     */
    public void refreshUi() {
        updatePriceTexts();
        updateButtonStates();
        updateSummaryViews();
        updateSelectionState();
        updateActionButton();
        int redDot = PreferenceUtils.getInt(mContext, "BUY_TIP_RED_DOT", 0);
        buyTipDotsView.setVisibility(redDot == 0 ? View.VISIBLE : View.GONE);
        freeChapterBuyTipDotsView.setVisibility(redDot == 0 ? View.VISIBLE : View.GONE);
        uiHandler.sendEmptyMessage(6);
        ComicDownloadManager.getInstance().queryComicSections(comicId);
    }

    private void updatePriceTexts() {
        // Shows "--" for the balance when the user is logged out or lastResult is negative.
        boolean hasBalance = isUserLoggedIn() && lastResult >= 0;
        String lastResultText = hasBalance ? String.valueOf(lastResult) : "--";
        String balanceText = mContext.getString(R.string.qy, lastResultText);
        String chapterPriceText = mContext.getString(R.string.q7, String.valueOf(minChapterAmount));

        int balanceLen = balanceText.length() - 1;
        SpannableString balanceSpan = new SpannableString(balanceText);
        // The whole balance text except its last character gets color a28, and from the third
        // character on zm overrides it, so the first two characters and the last keep different
        // colors.
        balanceSpan.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(mContext, R.color.a28)), 0, balanceLen, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        balanceSpan.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(mContext, R.color.zm)), 2, balanceLen,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        int priceLen = chapterPriceText.length() - 1;
        SpannableString priceSpan = new SpannableString(chapterPriceText);
        // The first three characters and the last one of the price text get a2a, the part between
        // them gets zm, and the whole text is bold.
        priceSpan.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(mContext, R.color.a2a)), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(mContext, R.color.zm)), 3, priceLen, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        priceSpan.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(mContext, R.color.a2a)), priceLen, chapterPriceText.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        priceSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, chapterPriceText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        rechargeBar.setDeepText(priceSpan);
        rechargeBar.setLightText(balanceSpan);

        quickChargeView.setDeepText(priceSpan);
        // A positive balance is shown on the quick-charge view with explain flag -1. Zero or a
        // negative value clears the text and passes flag 0.
        if (lastResult > 0) {
            quickChargeView.setLightText(balanceSpan);
            quickChargeView.setExplainShow(-1);
        } else {
            quickChargeView.setLightText("");
            quickChargeView.setExplainShow(0);
        }
        quickChargeView.refreshChargeWay();

        // -1 shows only the channel name. Any other balance appends the shortfall, for example 350
        // and 120 give "¥ 2.3".
        if (lastResult != -1) {
            double donateAmount = ((double) (minChapterAmount - lastResult)) / 100;
            quickChargeView.setQuickChargeText(ChannelHelper.getSelectedChannelName() + " ¥ " + QDReChargeUtil.roundToScale(donateAmount, 2));
        } else {
            quickChargeView.setQuickChargeText(ChannelHelper.getSelectedChannelName());
        }
    }

    /**
     * Adds the comic to the shelf and browser history after a purchase. It uses a cached request
     * for the comic info. A non-200 response is ignored, and parse failures go to the empty
     * onError, so any failure here is silent.
     */
    private void addComicToBookshelf(final String comicId) {
        QDHttpClient.Builder builder = new QDHttpClient.Builder();
        builder.setCacheEnabled(true);
        QDHttpClient httpClient = builder.build();
        String url = com.jaltelio.QDReader.component.api.Urls.getComicInfoUrl(String.valueOf(comicId));
        httpClient.get(this.toString(), url, new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                if (result != null && result.getErrorCode() == 200) {
                    try {
                        Gson gson = new Gson();
                        ServerResponse<ComicBase> response = gson.fromJson(result.getData(), new TypeToken<ServerResponse<ComicBase>>() {
                        }.getType());
                        if (response.code == 0) {
                            ComicBase comicBase = response.data;
                            BookItem book = new BookItem();
                            // LastChapterName takes the comic's name rather than a section name.
                            // BookStatus is set only for ActionStatus 1 or 2.
                            book.Type = "comic";
                            book.QDBookId = Long.valueOf(comicId);
                            book.CategoryId = 0;
                            book.Author = TextUtils.isEmpty(comicBase.getAuthor()) ? "" : comicBase.getAuthor();
                            book.BookName = TextUtils.isEmpty(comicBase.getComicName()) ? "" : comicBase.getComicName();
                            book.LastChapterTime = comicBase.getLastUpdateSectionUpdateTime();
                            book.LastChapterName = TextUtils.isEmpty(comicBase.getComicName()) ? "" : comicBase.getComicName();
                            book.LastChapterId = comicBase.getLastUpdateSectionId();
                            if (comicBase.getActionStatus() == 1) {
                                book.BookStatus = mContext.getResources().getString(R.string.b7f);
                            } else if (comicBase.getActionStatus() == 2) {
                                book.BookStatus = mContext.getResources().getString(R.string.cp1);
                            }

                            // The book is added only when the manager does not already have it.
                            // The history entry is refreshed when it exists and created otherwise.
                            if (!QDBookManager.getInstance().isBookAvailable(Long.valueOf(comicId))) {
                                QDBookManager.getInstance().addBook(book, false);
                            }

                            if (BrowserHistoryDao.exists(Long.valueOf(comicId))) {
                                BrowserHistoryDao.updateLastReadTime(Long.valueOf(comicId));
                            } else {
                                BrowserHistoryDao.add(book, book.Type);
                            }

                        } else {
                            onError(result);
                        }
                    } catch (Exception e) {
                        onError(result);
                    }
                }
            }

            @Override
            public void onError(QDHttpResp error) {

            }
        });

    }

    /**
     * Sets pendingToastCount, which purchaseClickListener reads, along with the Ordered option's
     * text and visibility. Trace: with specialSectionId at status 104, isLoading true and a user
     * logged in, the Ordered option is hidden when lastSectionId is also done and not everything
     * is bought; otherwise it is shown with mode 1. A logged-out user hides it with mode 0.
     */
    private void updateButtonStates() {
        if (isFirstSectionDownloaded()) {
            if (isLoading) {
                if (!isUserLoggedIn()) {
                    pendingToastCount = 0;
                    originPriceText.setText(getStringRes(R.string.pq));

                    orderedSelectionLayout.setVisibility(View.GONE);
                    selectionDividerSpace.setVisibility(View.GONE);
                } else {
                    if (isEndSectionDownloaded() && !isFreeAllBought()) {
                        pendingToastCount = 1;
                        originPriceText.setText(getStringRes(R.string.pt));
                        orderedSelectionLayout.setVisibility(View.GONE);
                        selectionDividerSpace.setVisibility(View.GONE);
                    } else {
                        pendingToastCount = 1;
                        originPriceText.setText(getStringRes(R.string.pt));
                        orderedSelectionLayout.setVisibility(View.VISIBLE);
                        // The pv text replaces pt only when every known paid section is bought and
                        // the final section has download status 104.
                        if (isAllPaid() && isLastSectionPurchased()) {
                            originPriceText.setText(getStringRes(R.string.pv));
                        }
                        selectionDividerSpace.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                pendingToastCount = 0;
                originPriceText.setText(getStringRes(R.string.py));
                orderedSelectionLayout.setVisibility(View.VISIBLE);
                selectionDividerSpace.setVisibility(View.GONE);
            }
        } else {
            // When the special section is not at status 104, the Ordered option is always visible,
            // and mode 1 is used only for a logged-in user with paid sections.
            if (isLoading) {
                if (!isUserLoggedIn()) {
                    pendingToastCount = 0;
                    originPriceText.setText(getStringRes(R.string.pq));
                } else {
                    pendingToastCount = 1;
                    originPriceText.setText(getStringRes(R.string.pt));
                }
                selectionDividerSpace.setVisibility(View.VISIBLE);
            } else {
                pendingToastCount = 0;
                originPriceText.setText(getStringRes(R.string.pq));
                selectionDividerSpace.setVisibility(View.GONE);
            }
            orderedSelectionLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * With paid sections (isLoading), this shows the start-section line and the twenty and hundred
     * options; otherwise only the free-chapter layout. The start name defaults to r5 and is cut to
     * 20 characters plus "...", so a 25-character name shows its first 20.
     */
    private void updateSummaryViews() {
        if (isLoading) {
            couponContainer.setVisibility(View.VISIBLE);
            freeChapterLayout.setVisibility(View.GONE);
            String name = mContext.getString(R.string.r5);
            if (currentSectionId != null && !TextUtils.isEmpty(currentSectionId)) {
                Integer index = sectionIndexMap.get(currentSectionId);
                // A first unpaid section, when found, overrides the current section's name.
                if (index != null && index >= 0 && index < sectionInfoList.size()) {
                    ComicSectionInfo info = sectionInfoList.get(sectionIndexMap.get(currentSectionId));
                    if (info != null) {
                        name = info.getSectionName();
                    }
                }
            }
            if (firstUnpaidSectionId != null && !TextUtils.isEmpty(firstUnpaidSectionId)) {
                Integer index = sectionIndexMap.get(firstUnpaidSectionId);
                if (index != null && index >= 0 && index < sectionInfoList.size()) {
                    ComicSectionInfo info = sectionInfoList.get(index);
                    if (info != null) {
                        name = info.getSectionName();
                    }
                }
            }
            if (name.length() > 20) {
                name = name.substring(0, 20) + "...";
            }
            String courseName = mContext.getString(R.string.qv, name);
            priceText.setText(courseName);

            // Once the hundred option counts no unpaid sections, a help text replaces the
            // start-section line.
            if (isFreeAllBought()){
                startChapterHelpTv.setText(mContext.getString(R.string.qp));
                priceText.setVisibility(View.GONE);
            }

            // The twenty option shows its price only when exactly 20 unpaid sections were counted.
            // With fewer, it is disabled and blank once statuses have loaded, and before that it
            // shows " -- ".
            if (thirdOrderItem.type == 5 && thirdOrderItem.buyCounts == 20 && thirdOrderItem.totalPrice >= 0
                    && buyStatusLoaded) {
                balanceLayout.setEnabled(true);
                balanceText.setEnabled(true);
                statusText.setText(String.format(mContext.getString(R.string.pd),
                        String.valueOf(thirdOrderItem.totalPrice)));
            } else if (thirdOrderItem.type == 5 && thirdOrderItem.totalPrice >= 0
                    && buyStatusLoaded) {
                balanceLayout.setEnabled(false);
                balanceText.setEnabled(false);
                statusText.setText("");
            } else {
                balanceLayout.setEnabled(true);
                balanceText.setEnabled(true);
                statusText.setText(String.format(mContext.getString(R.string.pd), " -- "));
            }

            totalText.setVisibility(View.VISIBLE);
            hundredDiscountFeeTv.setVisibility(View.INVISIBLE);
            // With exactly 100 unpaid sections the hundred option shows its price. With fewer, say
            // 37 at 50 each, it shows r0 with 37 and 1850, or goes disabled and blank when all are
            // paid. That r0 branch keeps the previous enabled state.
            if (fourthOrderItem.type == 20 && fourthOrderItem.buyCounts == 100
                    && fourthOrderItem.totalPrice >= 0 && buyStatusLoaded) {
                couponText.setText(getStringRes(R.string.q4));
                totalText.setText(String.format(mContext.getString(R.string.pd),
                        String.valueOf(fourthOrderItem.totalPrice)));
                couponText.setEnabled(true);
                discountLayout.setEnabled(true);
            } else if (fourthOrderItem.type == 20 && fourthOrderItem.totalPrice >= 0 && buyStatusLoaded) {
                if (isAllPaid()){
                    couponText.setText(getStringRes(R.string.q4));
                    totalText.setText("");
                    couponText.setEnabled(false);
                    discountLayout.setEnabled(false);
                }else {
                    couponText.setText(getStringRes(R.string.r0));
                    totalText.setText(String.format(mContext.getString(R.string.q1),
                            String.valueOf(fourthOrderItem.buyCounts), String.valueOf(fourthOrderItem.totalPrice)));
                }
            } else {
                totalText.setText(String.format(mContext.getString(R.string.pd), " -- "));
                couponText.setEnabled(true);
                discountLayout.setEnabled(true);
            }
            remainText.setText(mContext.getString(R.string.qk));
        } else {
            couponContainer.setVisibility(View.GONE);
            freeChapterLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Without a network, only a toast appears and nothing is queued. On a network other than
     * Wi-Fi, the dialog closes first and a confirm dialog decides. On Wi-Fi the tasks start at
     * once.
     */
    private void checkNetworkAndDownload(final LinkedList<ComicSection> sections,
                                         final boolean isNeedBuy) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            QDToast.show(mContext, mContext.getResources().getString(R.string.biv), 0);
        } else if (!NetworkUtils2.isWifiAvailable()) {
            dismiss();
            android.content.DialogInterface.OnClickListener okClickListener = (dialog, which) -> onNetworkConfirm(sections, isNeedBuy, dialog, which);
            android.content.DialogInterface.OnClickListener cancelClickListener = (dialog, which) -> onNetworkCancel(dialog, which);
            TipDialogHelper2.showTipDialog(mContext,
                    mContext.getResources().getString(R.string.bdx), "",
                    mContext.getResources().getString(R.string.bsi),
                    mContext.getResources().getString(R.string.btf),
                    okClickListener,
                    cancelClickListener);
        } else {
            startDownloadTask(sections, isNeedBuy);
        }
    }

    /**
     * Sections without a loaded status count as paid, and an empty list gives true.
     */
    private boolean isAllPaid() {
        for (ComicSectionInfo sectionInfo : sectionInfoList) {
            if (sectionInfo.getPayType() == 1 && sectionInfo.getBuyStatus() != null && !sectionInfo.getBuyStatus().isSectionPaid()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false when the comic manager is missing. It reads the history under the current
     * config user id and requires status 104.
     */
    private boolean isSectionDownloaded(String sectionId) {
        DownloadHistory downloadHistory = null;
        if (comicManager != null) {
            downloadHistory = comicManager.getDownloadHistory(comicId, sectionId, ComicConfigManager.getInstance().getConfig().getUserId());
        }
        return downloadHistory != null && downloadHistory.status == 104;
    }

    /**
     * Checks specialSectionId, the last PayType 2 section. An empty id is passed to the lookup as
     * it is.
     */
    private boolean isFirstSectionDownloaded() {
        return isSectionDownloaded(specialSectionId);
    }

    /**
     * An empty lastSectionId, meaning none was recorded, counts as downloaded.
     */
    private boolean isEndSectionDownloaded() {
        if (TextUtils.isEmpty(lastSectionId)) {
            return true;
        }
        return isSectionDownloaded(lastSectionId);
    }

    private boolean isLastSectionPurchased() {
        return isSectionDownloaded(finalSectionId);
    }

    /**
     * True for a logged-in user once statuses have loaded and the hundred option counted zero
     * unpaid sections from the start section.
     */
    private boolean isFreeAllBought() {
        return isUserLoggedIn() && buyStatusLoaded && fourthOrderItem.buyCounts == 0;
    }

    /**
     * Closes the prompt before queueing, so the tasks start only after the user accepts the
     * network type.
     */
    private void onNetworkConfirm(LinkedList sections, boolean isNeedBuy, DialogInterface dialog,
                                  int which) {
        dialog.dismiss();
        startDownloadTask(sections, isNeedBuy);
        AppClickTracker.onDialogClick(dialog, which);
    }

    // Queues the pending sections not yet downloaded, counting them in recordCount, so that
    // the free or paid ones left after a failed purchase are still downloaded.
    private void downloadRemainingSections() {
        ArrayList<String> remainIdList = new ArrayList<>();
        for (ComicSectionInfo info : pendingSectionInfos) {
            if (!isSectionDownloaded(info.getSectionId())) {
                remainIdList.add(info.getSectionId());
                recordCount += 1;
            }
        }
        // false selects the n1 toast in startDownloadTask instead of the bought-sections text.
        downloadSections(remainIdList, false);
    }

    /**
     * Nothing was queued, so the bar returns to idle and can be pressed again.
     */
    private void onNetworkCancel(DialogInterface dialog, int which) {
        isCharging = false;
        rechargeBar.setActionEnable(true);
        rechargeBar.setProgressBarStatus(false);
        dialog.dismiss();
        AppClickTracker.onDialogClick(dialog, which);
    }

    /**
     * Posted with a 500 ms delay by refreshAfterRecharge, so the balance is read again after a
     * recharge.
     */
    private void reloadAfterDelay() {
        loadBuyStatus();
    }

    /**
     * Same behavior as onBuyTipDotClick, bound to the free-chapter layout's tip text.
     */
    private void onBuyTipTextClick(View view) {
        if (mContext instanceof RxAppCompatActivity) {
            BuyTipUtil.showSubscribeExplain((RxAppCompatActivity) mContext, Long.valueOf(comicId), 3);
            PreferenceUtils.setInt(mContext, "BUY_TIP_RED_DOT", 1);
            buyTipDotsView.setVisibility(View.GONE);
            freeChapterBuyTipDotsView.setVisibility(View.GONE);
        }
        AppClickTracker.trackView(view);
    }

    /** 刷新comicId */
    public void updateComicAndSection(String comicId, String sectionId) {
        if (this.comicId != null && !this.comicId.equals(comicId)) {
            isCharging = false;
        }
        this.comicId = comicId;
        this.sectionId = sectionId;
    }

    /** 注销下载监听 */
    public void unregisterComicListener() {
        if (comicAppManager != null) {
            comicAppManager.removeDownloadListener(comicDownloadListener);
        }
    }


    /**
     * Every handling callback first checks that the section or progress belongs to comicId before
     * touching the dialog's state.
     */
    private final ComicDownloadListener comicDownloadListener = new ComicDownloadListener() {

        @Override
        public void onComicSectionTaskDownload(ComicSection section) {
        }

        @Override
        public void onComicSectionsLoaded(HashMap<String, ComicSection> sectionHashMap,
                                       boolean isAddSubTask) {
            // Only a non-empty sub-task load replaces the map, and it recomputes progress with
            // isInit true, which can rebuild pendingSectionInfos.
            if (isAddSubTask && sectionHashMap.size() > 0) {
                downloadSectionMap = sectionHashMap;
                DownloadProgress downloadProgress = ComicDownloadManager.getInstance().getDownloadProgress(comicId);
                updateDownloadProgress(downloadProgress, true);
            }
        }

        @Override
        public void onComicSectionTaskComplete(ComicSection section, long fileSize) {
            // Matches the comic id ignoring case, and updates progress only while a batch still
            // has pending sections.
            if (section != null && section.comicId.equalsIgnoreCase(comicId)) {
                if (pendingSectionInfos.size() > 0) {
                    removeCompletedSection(section);
                }
            }
        }

        @Override
        public void onComicSectionTaskError(ComicSection section, int errorCode, String msg) {
            if (section != null && section.getComicId().equals(comicId)) {
                // Only while charging does an error reset the bar, through message 9, which also
                // clears the pending sections and shows a toast.
                if (isCharging) {
                    // 下载出错，恢复按钮状态
                    Message message = Message.obtain();
                    message.what = 9;
                    uiHandler.sendMessage(message);
                }
            }
        }

        @Override
        public void onComicDownloadBatchEnd() {
            // Message 5 returns the bar to idle and reloads buy status, so the options reflect the
            // new purchases.
            uiHandler.sendEmptyMessage(5);
        }

        @Override
        public void onComicSectionTaskProgress(ComicSection downloadTask, int errorCode, long currentSize,
                                               long totalSize) {
        }

        @Override
        public void onComicSectionTaskPause(ComicSection section, boolean isRemove) {
            Logger.d("onComicSectionTaskPause");
        }
    };

    /**
     * 计算有多少章节被选中
     */
    private void computeSelectedSections(int priceLimit) {
        selectedSectionIds.clear();
        currentSectionId = getInitialSectionId();
        int count = -1;
        switch (priceLimit) {
            case 0:
            case 1:
                break;
            case 5:
                count = thirdOrderItem.buyCounts; //买满20章
                break;
            case 20:
                count = fourthOrderItem.buyCounts; //买满100章
                break;
        }
        int selectedCount = 0;
        boolean isStartCount = false;
        for (int i = 0; i < sectionInfoList.size(); i++) {
            ComicSectionInfo sectionInfo = sectionInfoList.get(i);
            if (count > 0) {
                if (sectionInfo.getSectionId().equals(currentSectionId)) {
                    isStartCount = true;
                }
                if (selectedCount < count && isStartCount) {
                    selectedSectionIds.add(sectionInfo.getSectionId());
                    if (sectionInfo.getPayType() == 1 && sectionInfo.getBuyStatus() != null && !sectionInfo.getBuyStatus().isSectionPaid()) {
                        selectedCount++;
                    }
                }
            } else {
                if (sectionInfo.getPayType() == 2
                        || (sectionInfo.getBuyStatus() != null && sectionInfo.getBuyStatus().isSectionPaid())) {
                    selectedSectionIds.add(sectionInfo.getSectionId());
                    selectedCount++;
                }
            }
        }
    }

    /**
     * 批量购买
     */
    private void startBatchBuy(int buyType, @NonNull final ArrayList<ComicSectionInfo> pendingInfoList, int toPayAmount) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            Message message = Message.obtain();
            message.obj = ErrorCode.getResultMessage(-10004);
            message.what = 1;
            uiHandler.sendMessage(message);
            return;
        }
        if (waitingView.getVisibility() == View.VISIBLE) {
            waitingView.setVisibility(View.GONE);
        }
        hasPendingPay = true;
        rechargeBar.setActionEnable(false);
        rechargeBar.setProgressBarStatus(true);
        pendingSectionInfos.clear();
        pendingSectionInfos.addAll(pendingInfoList);

        recordCount = 0;
        errorCount = 0;
        ArrayList<String> idList = new ArrayList<>();
        for (ComicSectionInfo sectionInfo : pendingInfoList) {
            if (sectionInfo.getPayType() == 1 && sectionInfo.getBuyStatus() != null && !sectionInfo.getBuyStatus().isSectionPaid()
                    && (sectionInfo.getBuyStatus() != null ? sectionInfo.getBuyStatus().price : 0) > 0) {
                idList.add(sectionInfo.getSectionId());
            }
        }

        // With nothing to pay for, the else branch downloads straight away and reports success
        // through message 2.
        if (idList.size() > 0) {
            QDHttpClient qdHttpClient = new QDHttpClient.Builder().build();
            String url = com.jaltelio.QDReader.component.api.Urls.getBuyComicUrl(comicId, idList, 1);
            qdHttpClient.get(this.toString(), url, new ResultCallback() {

                @Override
                public void onError(QDHttpResp error) {

                    // Shows the error text right away. Message 3 below clears hasPendingPay as
                    // well.
                    QDToast.show(mContext, error.getErrorMessage(), 0);
                    boolean hasPendingPayWait = false;
                    // On failure the unpaid sections are dropped from pendingSectionInfos. If free
                    // or paid ones remain, they are still downloaded; otherwise the bar is
                    // re-enabled.
                    for (ComicSectionInfo info : pendingInfoList) {
                        if (info.getPayType() == 1 && info.getBuyStatus() != null
                                && !info.getBuyStatus().isSectionPaid()) {
                            pendingSectionInfos.remove(info);
                        } else {
                            hasPendingPayWait = true;
                        }
                    }
                    if (hasPendingPayWait) {
                        isCharging = true;
                        downloadRemainingSections();
                    } else {
                        rechargeBar.setActionEnable(true);
                        rechargeBar.setProgressBarStatus(false);
                    }
                    // Message 3 clears hasPendingPay in handleMessage.
                    Message message = Message.obtain();
                    message.what = 3;
                    message.obj = error.getErrorMessage();
                    uiHandler.sendMessage(message);
                    AutoTracker.track(new AutoTrackerItem.Builder()
                            .setPn("OKR_ComicBuyAnalytics")
                            .setCol("comic_buy_multiple_chapters")
                            .setPdt("1100")
                            .setPdid(String.valueOf(comicId))
                            .setDt("1101")
                            .setDid(String.valueOf(error.getErrorCode()))
                            .setEx1(error.getErrorMessage())
                            .buildCol());
                }

                @Override
                public void onSuccess(QDHttpResp result) {
                    try {
                        Gson gson = new Gson();
                        ServerResponse<QDBuyComicSectionResult> resp = gson.fromJson(result.getData(), new TypeToken<ServerResponse<QDBuyComicSectionResult>>() {
                        }.getType());
                        if (resp != null && resp.code == 0) {
                            AutoTracker.track(new AutoTrackerItem.Builder()
                                    .setPn("OKR_ComicBuyAnalytics")
                                    .setCol("comic_buy_multiple_chapters")
                                    .setPdt("1100")
                                    .setPdid(String.valueOf(comicId))
                                    .setDt("1101")
                                    .setDid(String.valueOf(resp.code))
                                    .buildCol());
                            // Message 2 clears hasPendingPay and calls the success listener before
                            // the downloads are queued.
                            uiHandler.sendEmptyMessage(2);
                            addComicToBookshelf(comicId);
                            // buyType 2 is treated as buying everything, so mergeBuyResult sets
                            // the flag instead of merging ids.
                            boolean isBuyAll = (resp.data).buyType == 2;
                            mergeBuyResult(resp.data, isBuyAll);
                            notifyBuyResultAsync(pendingBuyResult, isBuyAll);
                            isCharging = true;
                            // Queues every section of the batch that lacks status 104, bought or
                            // free, and counts each one in recordCount. true picks the m3 toast.
                            ArrayList<String> sectionIdList = new ArrayList<>();
                            for (ComicSectionInfo sectionInfo : pendingInfoList) {
                                if (!isSectionDownloaded(sectionInfo.getSectionId())) {
                                    sectionIdList.add(sectionInfo.getSectionId());
                                    recordCount += 1;
                                }
                            }
                            downloadSections(sectionIdList, true);
                        } else if (resp != null) {
                            QDToast.show(mContext, resp.message, 0);
                            boolean hasPendingPayWait = false;
                            for (ComicSectionInfo info : pendingInfoList) {
                                if (info.getPayType() == 1 && info.getBuyStatus() != null
                                        && !info.getBuyStatus().isSectionPaid()) {
                                    pendingSectionInfos.remove(info);
                                } else {
                                    hasPendingPayWait = true;
                                }
                            }
                            if (hasPendingPayWait) {
                                isCharging = true;
                                downloadRemainingSections();
                            } else {
                                rechargeBar.setActionEnable(true);
                                rechargeBar.setProgressBarStatus(false);
                            }
                            Message message = Message.obtain();
                            message.what = 3;
                            message.obj = resp.message;
                            uiHandler.sendMessage(message);
                            AutoTracker.track(new AutoTrackerItem.Builder()
                                    .setPn("OKR_ComicBuyAnalytics")
                                    .setCol("comic_buy_multiple_chapters")
                                    .setPdt("1100")
                                    .setPdid(String.valueOf(comicId))
                                    .setDt("1101")
                                    .setDid(String.valueOf(resp.code))
                                    .setEx1(resp.message)
                                    .buildCol());
                        }
                    } catch (Exception e) {
                        // A parse failure, including a response whose data is missing, is handled
                        // as a network error with the raw result.
                        onError(result);
                    }
                }
            });
        } else {
            isCharging = true;
            ArrayList<String> sectionIdList = new ArrayList<>();
            for (ComicSectionInfo sectionInfo : pendingInfoList) {
                if (!isSectionDownloaded(sectionInfo.getSectionId())) {
                    sectionIdList.add(sectionInfo.getSectionId());
                    recordCount += 1;
                }
            }
            downloadSections(sectionIdList, false);
            uiHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Items must be computed first, because computeSelectionType reads thirdOrderItem.buyCounts
     * and the price lookup reads each item's total before the UI redraws.
     */
    private void refreshAll() {
        computeBatchItems();
        refreshSelection();
        refreshUi();
    }

    /**
     * 刷新选择情况
     */
    private void refreshSelection() {
        // Picks the option to use, then copies that option's total into minChapterAmount. Any
        // value other than 0, 1, 5 or 20 falls back to the first item.
        computeSelectionType();
        switch (minPriceLimit) {
            case 0:
                minChapterAmount = firstOrderItem.totalPrice;
                break;
            case 1:
                minChapterAmount = secondOrderItem.totalPrice;
                break;
            case 5:
                minChapterAmount = thirdOrderItem.totalPrice;
                break;
            case 20:
                minChapterAmount = fourthOrderItem.totalPrice;
                break;
            default:
                minChapterAmount = firstOrderItem.totalPrice;
                break;
        }
        computeSelectedSections(minPriceLimit);
    }

    public void setBuySuccessListener(BuySuccessListener buySuccessListener) {
        this.buySuccessListener = buySuccessListener;
    }

    /**
     * 计算价格
     */
    private void computeBatchItems() {
        currentSectionId = getInitialSectionId();
        firstUnpaidSectionId = "";
        firstOrderItem = new BatchOrderItem();
        firstOrderItem.type = 0;
        secondOrderItem = new BatchOrderItem();
        secondOrderItem.type = 1;
        thirdOrderItem = new BatchOrderItem();
        thirdOrderItem.type = 5;
        fourthOrderItem = new BatchOrderItem();
        fourthOrderItem.type = 20;
        int buyCount = 0;
        int sectionCount = 0;
        int unPaidCount = 0;
        int packPriceCount = 0;
        int freeAlloutCount = 0;
        boolean flag = false;
        boolean buyFinish = false;
        for (int i = 0; i < sectionInfoList.size(); i++) {
            ComicSectionInfo sectionInfo = sectionInfoList.get(i);
            if (sectionInfo.getSectionId().equalsIgnoreCase(currentSectionId)) {
                flag = true;
            }
            if (sectionInfo.getPayType() == 2) {
                packPriceCount += 1;
            }
            if (sectionInfo.getPayType() == 2
                    || sectionInfo.getPayType() == 1 && sectionInfo.getBuyStatus() != null && sectionInfo.getBuyStatus().isSectionPaid()) {
                freeAlloutCount += 1;
            }
            if (flag) {
                sectionCount += 1;
                if (sectionInfo.getPayType() == 1 && sectionInfo.getBuyStatus() != null && !sectionInfo.getBuyStatus().isSectionPaid()) {
                    unPaidCount += sectionInfo.getBuyStatus() != null ? sectionInfo.getBuyStatus().price : 0;
                    // buyFinish is set at the first unpaid section, so lastSectionId stops at the
                    // section just before it. When the start section is itself unpaid,
                    // lastSectionId is not updated and keeps its earlier value.
                    if (firstUnpaidSectionId.isEmpty() && !buyFinish) {
                        firstUnpaidSectionId = sectionInfo.getSectionId();
                        buyFinish = true;
                    }
                    buyCount += 1;
                }
                if (!buyFinish) {
                    lastSectionId = sectionInfo.getSectionId();
                }
            }
            // buyCount stays 20 while free or paid sections follow the twentieth unpaid one, so
            // this snapshot is rewritten with a growing totalCounts but the same price until the
            // next unpaid section.
            if (buyCount == 20) {
                thirdOrderItem.buyCounts = buyCount;
                thirdOrderItem.totalCounts = sectionCount;
                thirdOrderItem.totalPrice = unPaidCount;
            }
            if (buyCount == 100) {
                fourthOrderItem.buyCounts = buyCount;
                fourthOrderItem.totalCounts = sectionCount;
                fourthOrderItem.totalPrice = unPaidCount;
            }
        }

        // Fewer than 20 unpaid sections fill both options with the full tallies. From 20 to 99,
        // only the hundred option takes them.
        if (buyCount < 20) {
            thirdOrderItem.buyCounts = buyCount;
            thirdOrderItem.totalCounts = sectionCount;
            thirdOrderItem.totalPrice = unPaidCount;
            fourthOrderItem.buyCounts = buyCount;
            fourthOrderItem.totalCounts = sectionCount;
            fourthOrderItem.totalPrice = unPaidCount;
        } else if (buyCount < 100) {
            fourthOrderItem.buyCounts = buyCount;
            fourthOrderItem.totalCounts = sectionCount;
            fourthOrderItem.totalPrice = unPaidCount;
        }
        // The first two options cost nothing. Their counts cover the whole list, not just the part
        // after the start section.
        secondOrderItem.totalCounts = freeAlloutCount;
        secondOrderItem.totalPrice = 0;
        firstOrderItem.totalCounts = packPriceCount;
        firstOrderItem.totalPrice = 0;
    }

    /**
     * 重新评估批量方式
     */
    private void computeSelectionType() {
        if (isFirstSectionDownloaded() == true) {
            if (isLoading) {
                if (isFreeAllBought() == false && isEndSectionDownloaded() == true) {
                    if (thirdOrderItem.buyCounts == 20) {
                        minPriceLimit = 5;
                    } else {
                        minPriceLimit = 20;
                    }
                } else {
                    minPriceLimit = 1;
                }
            } else {
                minPriceLimit = 0;
            }
        } else {
            if (isLoading) {
                minPriceLimit = 1;
            } else {
                minPriceLimit = 0;
            }
        }
    }

    /**
     * 取得初始章节id
     */
    private String getInitialSectionId() {
        // Defaults to the first PayType 1 section. The opening sectionId wins only when it is
        // itself PayType 1, so a free opening section starts counting at firstSectionId. An empty
        // result matches no section with a non-empty id, which leaves every count at zero.
        String result = "";
        if (firstSectionId != null && !TextUtils.isEmpty(firstSectionId)) {
            result = firstSectionId;
        }
        Integer index = sectionIndexMap.get(sectionId);
        if (index != null && index >= 0 && sectionInfoList.size() > 0 && index < sectionInfoList.size()) {
            ComicSectionInfo sectionInfoItem = sectionInfoList.get(index);
            if (sectionInfoItem != null && sectionInfoItem.getPayType() == 1) {
                result = sectionInfoItem.getSectionId();
            }
        }
        return result;
    }

    @TargetApi(9)
    private void startDownloadTask(LinkedList<ComicSection> sections, boolean isWaitBuy) {
        // Re-enables the action at once. Adding the tasks and querying sections run on
        // ComicTaskExecutor, off the caller's thread.
        rechargeBar.setActionEnable(true);
        ComicTaskExecutor.getInstance().execute(new QDAbsTask() {
            @Override
            public void run() {
                ComicDownloadManager.getInstance().addSectionTasks(sections, false);
                ComicDownloadManager.getInstance().queryComicSections(comicId);
            }
        });
        String tips = isWaitBuy ? mContext.getString(R.string.m3) : mContext.getString(R.string.n1);
        QDToast.show(mContext, tips, 0);
    }

    /**
     * 更新下载进度信息
     */
    private void updateDownloadProgress(DownloadProgress downloadProgress, boolean isInit) {
        int success = 0;
        int waiting = 0;
        int error = 0;
        int downloading = 0;
        if (downloadProgress != null) {
            success = downloadProgress.successCount;
            waiting = downloadProgress.waitingCount;
            error = downloadProgress.errorCount;
            downloading = downloadProgress.downloadingCount;
        }
        finishedCount = waiting + downloading;

        if (finishedCount != 0 && isInit) {
            pendingSectionInfos.clear();
            if (downloadSectionMap != null) {
                for (ComicSection sp : downloadSectionMap.values()) {
                    if (sp != null) {
                        if (sp.downloadHistory != null && sp.downloadHistory.getStatus() != 104
                                && sp.downloadHistory.getStatus() != 103) {
                            ComicSectionInfo sectionInfo = new ComicSectionInfo();
                            sectionInfo.setComicId(sp.comicId);
                            sectionInfo.setSectionId(sp.sectionId);
                            sectionInfo.setSectionName(sp.name);
                            pendingSectionInfos.add(sectionInfo);
                        }
                    }
                }
            }
            if (pendingSectionInfos.size() > 0 && downloadSectionMap != null && downloadSectionMap.size() > 0) {
                Message msg = Message.obtain();
                msg.what = 10;
                uiHandler.sendMessage(msg);
                int percentage = (downloadSectionMap.size() - finishedCount) * 100 / downloadSectionMap.size();
                rechargeBar.setActionText(String.format(mContext.getString(R.string.pg), percentage));
            }
        } else if (finishedCount == 0 && isInit) {
            // With nothing left to download, message 4 returns the bar to idle.
            uiHandler.sendEmptyMessage(4);
        }
    }

    /**
     * 更新动作按钮
     */
    private void updateActionButton() {
        if (isUserLoggedIn()) {
            if (lastResult < 0) {
                rechargeBar.setVisibility(View.VISIBLE);
                quickChargeView.setVisibility(View.GONE);
                rechargeBar.setActionText(mContext.getString(R.string.ctp));
            } else if (lastResult < minChapterAmount) {
                quickChargeView.setVisibility(View.VISIBLE);
                rechargeBar.setVisibility(View.GONE);
            } else {
                switch (minPriceLimit) {
                    case 0:
                        if (isLoading == false && isFirstSectionDownloaded() == true) {
                            rechargeBar.setActionText(mContext.getString(R.string.pf));
                        } else {
                            rechargeBar.setActionText(mContext.getString(R.string.pe));
                        }
                        break;
                    case 1:
                        if (isLastSectionPurchased() == true) {
                            rechargeBar.setActionText(mContext.getString(R.string.pf));
                        } else {
                            rechargeBar.setActionText(mContext.getString(R.string.pe));
                        }
                        break;
                    default:
                        rechargeBar.setActionText(mContext.getString(R.string.q_));
                        break;
                }
                rechargeBar.setVisibility(View.VISIBLE);
                quickChargeView.setVisibility(View.GONE);
            }
        } else {
            switch (minPriceLimit) {
                case 0:
                case 1:
                    rechargeBar.setActionText(mContext.getString(R.string.pe));
                    break;
                default:
                    rechargeBar.setActionText(mContext.getString(R.string.aci));
                    break;
            }
            rechargeBar.setVisibility(View.VISIBLE);
            quickChargeView.setVisibility(View.GONE);
        }
        rechargeBar.setActionEnable(true);
        rechargeBar.setProgressBarStatus(false);
        DownloadProgress downloadProgress = ComicDownloadManager.getInstance().getDownloadProgress(comicId);
        if (downloadProgress != null && downloadProgress.state == 101) {
            rechargeBar.setActionEnable(false);
            rechargeBar.setActionText(mContext.getString(R.string.cty));
            rechargeBar.setProgressBarStatus(true);
        }
    }

    /**
     * 移除已经下载完成的
     */
    private void removeCompletedSection(ComicSection section) {
        for (int i = 0; i < pendingSectionInfos.size(); i++) {
            if (pendingSectionInfos.get(i).getSectionId().equalsIgnoreCase(section.getSectionId())) {
                pendingSectionInfos.remove(i);
            }
        }
        updateDownloadProgress(ComicDownloadManager.getInstance().getDownloadProgress(comicId), false);
        if (downloadSectionMap != null && downloadSectionMap.size() > 0) {
            int percentage = (downloadSectionMap.size() - finishedCount) * 100 / downloadSectionMap.size();
            rechargeBar.setActionText(String.format(mContext.getString(R.string.pg), percentage));
        }
        if (pendingSectionInfos.size() == 0) {
            String tip = String.format(mContext.getString(R.string.qc), downloadSectionMap.size());
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = tip;
            uiHandler.sendMessage(msg);
            uiHandler.sendEmptyMessage(5);
        }
    }

    /**
     * 下载购买的章节
     */
    private void downloadSections(ArrayList<String> sectionIdList, boolean isNeedBuy) {
        // An empty list shows the a77 toast. The bare message that follows has what 0, which
        // handleMessage ignores, and message 5 resets the bar. A null list only clears isCharging.
        if (sectionIdList != null && sectionIdList.size() == 0) {
            QDToast.show(mContext, mContext.getString(R.string.a77), 0);
            Message msg = Message.obtain();
            uiHandler.sendMessage(msg);
            uiHandler.sendEmptyMessage(5);
        } else {
            final LinkedList<ComicSection> sections = new LinkedList<>();
            if (sectionIdList != null && sectionIdList.size() > 0) {
                for (String sectionId : sectionIdList) {
                    ComicSection comicSection = new ComicSection();
                    comicSection.setComicId(comicId);
                    comicSection.setSectionId(sectionId);
                    sections.add(comicSection);
                }
                checkNetworkAndDownload(sections, isNeedBuy);
            } else {
                isCharging = false;
            }
        }
    }

    @Override
    protected View getView() {
        // initViews must run before showLoadingState and bindListeners, because both use the views
        // it looks up.
        initViews();
        showLoadingState();
        bindListeners();
        return mView;
    }

    /**
     * The free-chapter tip text and the ordinary tip text run separate handlers that behave the
     * same way.
     */
    private void bindListeners() {
        orderedSelectionLayout.setOnClickListener(purchaseClickListener);
        balanceLayout.setOnClickListener(purchaseClickListener);
        discountLayout.setOnClickListener(purchaseClickListener);
        activityLayout.setOnClickListener(moreClickListener);
        freeChapterBuyTipView.setOnClickListener(this::onBuyTipTextClick);
        buyTipView.setOnClickListener(this::onBuyTipDotClick);
        quickChargeView.setQuickChargeListener(this::onQuickChargeClick);
        quickChargeView.setOtherChargeListener(this::onOtherChargeClick);
        rechargeBar.setActionListener(this::onActionClick);

    }

    protected void initViews() {
        mView = mInflater.inflate(R.layout.comic_batch_order_pop_layout, null);
        quickChargeView = mView.findViewById(R.id.quick_charge_view);
        payInfoContainer = (LinearLayout) mView.findViewById(R.id.batch_order_selections_layout);
        selectionDividerSpace = mView.findViewById(R.id.selection_type_Ordered_divider_space);
        couponContainer = (LinearLayout) mView.findViewById(R.id.selectable_selection_layout);
        orderedSelectionLayout = (RelativeLayout) mView.findViewById(R.id.selection_type_Ordered);
        balanceLayout = (RelativeLayout) mView.findViewById(R.id.selection_type_Twenty);
        discountLayout = (RelativeLayout) mView.findViewById(R.id.selection_type_Hundred);
        activityLayout = (RelativeLayout) mView.findViewById(R.id.selection_type_More);

        priceText = (TextView) mView.findViewById(R.id.start_chapter_tip_tv);
        startChapterHelpTv = (TextView) mView.findViewById(R.id.start_chapter_tip_help_tv);

        originPriceText = (TextView) mView.findViewById(R.id.selection_Ordered_tip_tv);
        statusText = (TextView) mView.findViewById(R.id.selection_Twenty_fee_tv);
        balanceText = (TextView) mView.findViewById(R.id.selection_Twenty_tip_tv);
        totalText = (TextView) mView.findViewById(R.id.selection_Hundred_fee_tv);
        couponText = (TextView) mView.findViewById(R.id.selection_Hundred_tip_tv);
        hundredDiscountFeeTv = (TextView) mView.findViewById(R.id.selection_Hundred_fee_tv_discount);

        remainText = (TextView) mView.findViewById(R.id.selection_more_tip_tv);

        rechargeBar = (RechargeBarView) mView.findViewById(R.id.order_action_layout);
        contentLayout = (LinearLayout) mView.findViewById(R.id.batch_order_loading_layout);
        hintText = (TextView) mView.findViewById(R.id.batch_order_loading_fail_tv);

        buyTipView = mView.findViewById(R.id.tvBuyTip);
        buyTipDotsView = mView.findViewById(R.id.buyTipDotsView);

        freeChapterLayout = (RelativeLayout) mView.findViewById(R.id.buyTipAllFreeChapter);
        freeChapterBuyTipView = mView.findViewById(R.id.tvBuyTipAllFreeChapter);
        freeChapterBuyTipDotsView = mView.findViewById(R.id.buyTipDotsViewAllFreeChapter);

        // In landscape on an Activity with a notch, the options and the bar are padded by the
        // notch's left inset. On API P and later the dialog is also extended into the notch.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && mContext instanceof Activity
                && NotchHelper.hasNotch((Activity) mContext)) {
            Rect rect = NotchHelper.getNotchInsets((Activity) mContext);
            if (rect != null) {
                payInfoContainer.setPadding(rect.left, 0, 0, 0);
                rechargeBar.setPadding(rect.left, 0, 0, 0);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                NotchHelper.extendIntoNotch(getBuilder().getDialog());
            }
        }

        bindViews();
        quickChargeView.setPageName("quick_charge_comic");
    }


    @Override
    protected void showLoadingState() {
        super.showLoadingState();
        couponContainer.setVisibility(View.INVISIBLE);
        rechargeBar.setProgressBarStatus(false);
        payInfoContainer.setVisibility(View.INVISIBLE);
        quickChargeView.setViewType(1);
        rechargeBar.setViewType(1);
        rechargeBar.setActionEnable(false);
        setRechargeBarVisible(true);
    }

    /**
     * 重新加载章节内容
     */
    public void init() {
        setRechargeBarVisible(true);
        loadSectionList();
    }

    /**
     * 充值后延迟重新加载购买状态，加载完成后继续购买
     */
    public void refreshAfterRecharge() {
        if (isShowing()) {
            isRechargeSupported = true;
            waitingView.setVisibility(View.VISIBLE);
            uiHandler.postDelayed(this::reloadAfterDelay, 500L);
        }
    }


    @Override
    public void show() {
        // Removing before adding keeps repeated show calls from registering the listener more than
        // once.
        if (comicAppManager != null) {
            comicAppManager.removeDownloadListener(comicDownloadListener);
            comicAppManager.addDownloadListener(comicDownloadListener, false);
        }
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * On success, the balance goes into lastResult and each status entry is matched by id against
     * every listed section, which then gets a new status and its QdPrice. Ids not in the list are
     * ignored, and sections without an entry keep their previous status. A null Data leaves the
     * dialog in its loading state.
     */
    public void loadBuyStatus() {
        QDHttpClient qdHttpClient = new QDHttpClient.Builder().build();
        qdHttpClient.get(this.toString(), com.jaltelio.QDReader.component.api.Urls.getComicSubscriptionInfoUrl(comicId, null), new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                // Disables buying and shows the error only when the error code is not 200. It
                // still calls refreshAll, so the options render from whatever status is already
                // known.
                isRechargeSupported = false;
                setRechargeBarVisible(false);
                loadingView.setVisibility(View.GONE);
                payInfoContainer.setVisibility(View.VISIBLE);
                rechargeBar.setActionEnable(false);
                if (error != null) {
                    String message = "";
                    if (error.toJsonObject() != null) {
                        message = error.toJsonObject().optString("Message");
                    }
                    if (error.getErrorCode() != 200) {
                        Message msg = Message.obtain();
                        msg.obj = TextUtils.isEmpty(message) ? error.getErrorMessage() : message;
                        msg.what = 1;
                        uiHandler.sendMessage(msg);
                    }
                }
                refreshAll();
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                JSONObject json = result.toJsonObject();
                int code = json.optInt("Result");
                if (code == 0) {
                    JSONObject jsonObject = json.optJSONObject("Data");
                    if (jsonObject != null) {
                        lastResult = jsonObject.optInt("Balance");
                        JSONArray data = jsonObject.optJSONArray("SectionBuyStatusList");
                        if (data != null && data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                try {
                                    JSONObject jsonObject1 = data.getJSONObject(i);
                                    String sectionId = jsonObject1.optString("SectionId");
                                    int buyStatus = jsonObject1.optInt("BuyStatus");
                                    int price = jsonObject1.optInt("QdPrice");
                                    for (ComicSectionInfo info : sectionInfoList) {
                                        if (sectionId.equals(info.getSectionId())) {
                                            QDSectionBuyStatus sectionBuyStatus = new QDSectionBuyStatus(sectionId, buyStatus);
                                            sectionBuyStatus.price = price;
                                            info.setBuyStatus(sectionBuyStatus);
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        setRechargeBarVisible(false);
                        payInfoContainer.setVisibility(View.VISIBLE);
                        buyStatusLoaded = true;
                        refreshAll();
                    }
                } else {
                    onError(result);
                }
            }
        });
    }

    /**
     * Handles the posted codes. 1 queues a toast, 2 and 3 clear hasPendingPay (2 also notifies the
     * listener), 4, 5 and 9 return the bar to idle (5 also reloads status, 9 clears pending
     * sections), 6 may start an auto-purchase, and 10 locks the bar during downloads. Every
     * message is reported as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                hasPendingPay = false;
                if (buySuccessListener != null) {
                    buySuccessListener.onBuySuccess();
                }
                break;
            case 3:
                hasPendingPay = false;
                break;
            case 4:
                isCharging = false;
                canBuyBatch = true;
                rechargeBar.setProgressBarStatus(false);
                rechargeBar.setActionEnable(true);
                break;
            case 1:
                String tips = (String) msg.obj;
                toastQueue.add(tips);
                if (isToastShowing != true) {
                    showNextToast();
                }
                break;
            case 5:
                isCharging = false;
                canBuyBatch = true;
                rechargeBar.setProgressBarStatus(false);
                rechargeBar.setActionText(mContext.getString(R.string.pe));
                rechargeBar.setActionEnable(true);
                loadBuyStatus();
                break;
            case 6:
                if (isRechargeSupported == true) {
                    buySelectedSections();
                }
                isRechargeSupported = false;
                break;
            case 9: {
                isCharging = false;
                canBuyBatch = true;
                rechargeBar.setProgressBarStatus(false);
                rechargeBar.setActionText(mContext.getString(R.string.pe));
                rechargeBar.setActionEnable(true);
                pendingSectionInfos.clear();
                QDToast.show(mContext, mContext.getString(R.string.ctt), 0);
            }
            break;
            case 10:
                isCharging = true;
                rechargeBar.setActionEnable(false);
                rechargeBar.setProgressBarStatus(true);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 购买已经选中的章节，购买分为两步，第一步，提交购买请求，第二步，下载成功的章节
     */
    private void buySelectedSections() {
        if (isActivityFinishing()) {
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            Message message = Message.obtain();
            message.obj = ErrorCode.getResultMessage(-10004);
            message.what = 1;
            uiHandler.sendMessage(message);
            return;
        }
        int totalPrice = 0;
        int count = 0;
        ArrayList<ComicSectionInfo> pendingInfoList = new ArrayList<>();
        for (int i = 0; i < sectionInfoList.size(); i++) {
            ComicSectionInfo sectionInfo = sectionInfoList.get(i);
            if (selectedSectionIds.contains(sectionInfo.getSectionId())) {
                count += 1;
                if (sectionInfo.getPayType() == 1 && sectionInfo.getBuyStatus() != null
                        && !sectionInfo.getBuyStatus().isSectionPaid()) {
                    totalPrice += sectionInfo.getBuyStatus() != null ? sectionInfo.getBuyStatus().price : 0;
                }
                pendingInfoList.add(sectionInfo);
            }
        }
        if (count == 0) {
            Message message = Message.obtain();
            message.obj = mContext.getString(R.string.bps);
            message.what = 1;
            uiHandler.sendMessage(message);
        } else {
            startBatchBuy(1, pendingInfoList, totalPrice);
        }
    }

    /**
     * Called from handleMessage on message 2, once a purchase has succeeded or there was nothing
     * to pay for.
     */
    public interface BuySuccessListener {
        void onBuySuccess();
    }

}
