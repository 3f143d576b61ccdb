/*
 * Renders a chapter purchase page into a reader's canvas and turns raw touch events into taps on
 * its controls. draw binds the server's buy JSON to a detached inflated layout, sizes the layout
 * to the canvas and paints it. handleTouch hit-tests the same layout and calls onClick, which
 * opens login or recharge, asks for confirmation, toggles auto-buy, or starts a BuyApi purchase.
 * Two tags carry state from drawing to clicking: the chapter id that draw stores on the root view,
 * and the button tag that bindBuyInfo sets. refreshHandler and canRefresh keep redraws from
 * running during a touch.
 */
package com.jaltelio.QDReader.readerengine.view.buy;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.components.api.BuyApi;
import com.jaltelio.QDReader.components.book.BookChapterManager;
import com.jaltelio.QDReader.components.book.ReaderState;
import com.jaltelio.QDReader.components.entity.Chapter;
import com.jaltelio.QDReader.components.event.EventMessage;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.BusProvider;
import com.jaltelio.QDReader.core.util.NumberConverter;
import com.jaltelio.QDReader.readerengine.LayoutIds;
import com.jaltelio.QDReader.readerengine.ReaderResourceIds;
import com.jaltelio.QDReader.readerengine.ReaderStringRes;
import com.jaltelio.QDReader.readerengine.ReaderStyleRes;
import com.jaltelio.QDReader.callback.ReaderCallback;
import com.jaltelio.QDReader.readerengine.view.dialog.LoadingDialog;
import com.jaltelio.QDReader.widget.dialog.AlertDialogBuilder;
import com.jaltelio.QDReader.widget.toggbutton.ToggleButton;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class ChapterBuyView extends BaseBuyView implements View.OnClickListener {
    private NumberConverter digitConverter;
    private View wholeLayout;
    private View otherLayout;
    private View lockLayout;
    private TextView chapterName;
    private TextView chapterText;
    private TextView thisTitle;
    private TextView thisPrice;
    private TextView thisPriceMtm;
    private TextView firstPayText;
    private View thisButton;
    /**
     * Updated only when Data carries DQBalance; otherwise the previous value stays.
     */
    int dqBalance;
    private TextView balanceText;
    private TextView autoBuyText;
    private View autoBuyLayout;
    private View batchSubscriptionLayout;
    private View batchGiftLayout;
    private TextView batchSubscriptionText;
    private String sourceTag;
    private TextView activityText;
    /**
     * Inflated with no parent and never attached. Once draw has run, its tag holds the current
     * chapter id as a Long, which onClick and the stat events read.
     */
    View rootView;
    ToggleButton autoBuyCheckbox;
    /**
     * The views handleTouch hit-tests, in the order they were added; on release, the first one
     * that contains the touch point gets the click.
     */
    private ArrayList<View> clickableViews;
    /**
     * Targets recoloured by applyTextColor; each StyleTarget's type picks text colour (0) or
     * background colour (1).
     */
    private ArrayList<StyleTarget> textStyleTargets;
    private ArrayList<StyleTarget> colorTargets;
    long chapterId;
    /**
     * False from a touch-down until the touch ends, so BuyViewHandler holds back refreshes while
     * the user is pressing the page.
     */
    boolean canRefresh;
    /**
     * True while a gesture that started on an enabled control has not moved more than 20 px on
     * either axis.
     */
    private boolean touchInside;
    /**
     * True when the current gesture started on an enabled control; handleTouch returns it for
     * events that fire no click.
     */
    private boolean touchHit;
    private Handler handler;
    private JSONObject buyInfo;
    private boolean batchSubscribed;
    boolean presentAvailable;
    private int presentChapterNum;
    private int balanceValue;
    LoadingDialog loadingDialog;
    Activity activity;
    BuyListener listener;
    /**
     * A BuyViewHandler bound to the looper of the thread that built this view; it also queues the
     * deferred refreshes.
     */
    Handler refreshHandler;
    ReaderCallback refreshCallback;
    private float touchDownX;
    private float touchDownY;

    /**
     * Must run on a thread with a Looper, because both handlers are created here. initViews runs
     * last because it uses activity and the userSetting set by the base constructor.
     */
    public ChapterBuyView(Activity context, long bookId, QDReaderUserSetting userSetting, ReaderCallback callback, BuyListener callback2) {
        super(bookId, userSetting, callback);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.chapterId = -1;
        this.clickableViews = new ArrayList();
        this.textStyleTargets = new ArrayList();
        this.colorTargets = new ArrayList();
        this.canRefresh = true;
        this.touchInside = false;
        this.touchHit = false;
        this.handler = new Handler();
        this.batchSubscribed = false;
        this.presentAvailable = false;
        this.refreshHandler = new BuyViewHandler(this);
        this.activity = context;
        this.listener = callback2;
        this.refreshCallback = callback;
        this.digitConverter = new NumberConverter(this.activity);
        initViews();
    }

    public void setTypeface(Typeface typeface) {
        this.chapterText.setTypeface(typeface);
        this.chapterName.setTypeface(typeface);
    }

    /**
     * Inflates the buy layout once and caches its children. The clickable and styleable views are
     * collected here so handleTouch and applyTextColor can reach them without further lookups.
     */
    private void initViews() {
        this.loadingDialog = new LoadingDialog(this.activity, ReaderStyleRes.loadingDialog);
        this.rootView = LayoutInflater.from(this.activity).inflate(LayoutIds.v5_text_read_buy, null);
        this.wholeLayout = this.rootView.findViewById(ReaderResourceIds.text_read_buy_whole);
        this.otherLayout = this.rootView.findViewById(ReaderResourceIds.text_read_buy_other);
        this.lockLayout = this.rootView.findViewById(ReaderResourceIds.text_read_buy_lock);
        this.chapterName = (TextView) this.rootView.findViewById(ReaderResourceIds.text_read_buy_chaptername);
        this.chapterText = (TextView) this.rootView.findViewById(ReaderResourceIds.text_read_buy_chapter);
        this.autoBuyLayout = this.rootView.findViewById(ReaderResourceIds.text_read_buy_autobuy_layout);
        this.batchSubscriptionLayout = this.rootView.findViewById(ReaderResourceIds.layoutBatchSubscription);
        this.clickableViews.add(this.batchSubscriptionLayout);
        this.batchGiftLayout = this.rootView.findViewById(ReaderResourceIds.layoutBatchGift);
        this.activityText = (TextView) this.rootView.findViewById(ReaderResourceIds.text_read_buy_activity_text);
        this.thisPrice = (TextView) this.rootView.findViewById(ReaderResourceIds.text_read_buy_capter_this_price);
        this.thisPriceMtm = (TextView) this.rootView.findViewById(ReaderResourceIds.text_read_buy_capter_this_price_mtm);
        // The paint flags of the second price view are set once here; resolvePrice later changes
        // only its visibility and text.
        this.thisPriceMtm.getPaint().setFlags(17);
        this.thisButton = this.rootView.findViewById(ReaderResourceIds.text_read_buy_capter_this_button);
        this.clickableViews.add(this.thisButton);
        this.balanceText = (TextView) this.rootView.findViewById(ReaderResourceIds.text_read_buy_banlance);
        this.firstPayText = (TextView) this.rootView.findViewById(ReaderResourceIds.firstpay_sign);
        this.autoBuyCheckbox = (ToggleButton) this.rootView.findViewById(ReaderResourceIds.text_read_buy_other_autobuy_checkbox);
        this.autoBuyText = (TextView) this.rootView.findViewById(ReaderResourceIds.text_read_buy_other_autobuy_text);
        this.batchSubscriptionText = (TextView) this.rootView.findViewById(ReaderResourceIds.tvBatchSubscription);
        this.clickableViews.add(this.autoBuyText);
        // Must come after autoBuyCheckbox is looked up, because it updates that toggle.
        refreshAutoBuyState();
        this.clickableViews.add(this.autoBuyCheckbox);
        this.thisTitle = (TextView) this.rootView.findViewById(ReaderResourceIds.text_read_buy_capter_this_title);
        this.textStyleTargets.add(new StyleTarget(this, 0, this.chapterName));
        this.textStyleTargets.add(new StyleTarget(this, 0, this.chapterText));
        this.textStyleTargets.add(new StyleTarget(this, 0, this.autoBuyText));
        this.textStyleTargets.add(new StyleTarget(this, 0, this.batchSubscriptionText));
        this.colorTargets.add(new StyleTarget(this, 0, this.balanceText));
        this.colorTargets.add(new StyleTarget(this, 0, this.rootView.findViewById(ReaderResourceIds.text_read_buy_banlance_yue)));
        this.colorTargets.add(new StyleTarget(this, 0, this.rootView.findViewById(ReaderResourceIds.text_read_buy_banlance_dian)));
        this.colorTargets.add(new StyleTarget(this, 0, this.rootView.findViewById(ReaderResourceIds.text_read_buy_lock_text1)));
        this.colorTargets.add(new StyleTarget(this, 0, this.rootView.findViewById(ReaderResourceIds.text_read_buy_lock_text2)));
        this.colorTargets.add(new StyleTarget(this, 1, this.rootView.findViewById(ReaderResourceIds.text_read_buy_lock_line1)));
        this.colorTargets.add(new StyleTarget(this, 1, this.rootView.findViewById(ReaderResourceIds.text_read_buy_lock_line2)));
    }

    /**
     * Mirrors the auto-download setting on the toggle. When the setting is on, SettingBuyBookCount
     * becomes "never", and scheduleNextPopup then returns at once from then on.
     */
    private void refreshAutoBuyState() {
        if (this.userSetting.isAutoDownloadNextChapter()) {
            this.autoBuyCheckbox.b();
            QDConfig.getInstance().SetSetting("SettingBuyBookCount", "never");
            return;
        }
        this.autoBuyCheckbox.c();
    }

    // Entries are "%"-separated; the first one for this book with a count above 1 shows the popup once and disables it afterwards.
    private void scheduleNextPopup() {
        String buyBookCount = QDConfig.getInstance().GetSetting("SettingBuyBookCount", "");
        if ("never".equals(buyBookCount)) {
            return;
        }
        if (buyBookCount.contains(this.chapter.bookId + "")) {
            for (String s : buyBookCount.split("%")) {
                if (s.contains(this.chapter.bookId + "")) {
                    // Example: with the stored value "123,1%456,2" and bookId 456, the loop
                    // reaches entry "456,2", and because 2 > 1 it posts BuyPopupTask; with bookId
                    // 123 it stops at a count of 1 and shows no popup. A second field that is
                    // missing or not a number throws, and draw's catch logs it.
                    if (Integer.parseInt(s.split(",")[1]) > 1) {
                        QDConfig.getInstance().SetSetting("SettingBuyBookCount", "never");
                        this.handler.postDelayed(new BuyPopupTask(this), 500);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Fills the page from the buy JSON and derives the button tag that onClick reads. The tag is
     * -1 when the effective price exceeds Balance for a logged-in user, 1 for a whole-book sale,
     * and 0 for a single chapter. Logged-out users get no new tag, because onClick sends them to
     * login first. A null buyInfo leaves the views unchanged, and any exception stops binding
     * partway through and is only logged.
     */
    private void bindBuyInfo(JSONObject buyInfo, Chapter chapter) {
        try {
            if (buyInfo != null) {
                // Buy info has arrived, so the 100 ms polling loop of BuyViewHandler message 1 is
                // stopped.
                this.refreshHandler.removeMessages(1);
                this.otherLayout.setVisibility(View.VISIBLE);
                this.lockLayout.setVisibility(View.VISIBLE);
                int result = buyInfo.optInt("Result");
                // Presents need both the cloud switch and IsPresent 1; presentAvailable later
                // controls the gift layout, the confirm dialog in onClick and an extra stat event.
                this.presentAvailable = CloudConfig.getInstance().isPresentEnabled() && buyInfo.optInt("IsPresent", 0) == 1;
                this.presentChapterNum = buyInfo.optInt("PresentChapterNum", 0);
                JSONObject data = buyInfo.optJSONObject("Data");
                int mtmActivityType = data.optInt("MTMActivityType", -1);
                boolean wholeSold = data.optInt("WholeSale", 0) == 1;
                if (data != null && data.has("DQBalance")) {
                    this.dqBalance = data.optInt("DQBalance");
                }
                int price = data.optInt("Price");
                this.balanceValue = data.optInt("Balance");
                int iMTMPrice = data.optInt("MTMPrice");
                // The ellipsis is appended every time, so an empty Summary shows "...".
                String summary = data.optString("Summary", "") + "...";
                int totalPrice = data.optInt("TotalPrice");
                this.balanceText.setText("" + this.balanceValue);
                if ("1".equals(this.userSetting.getBig5Setting()) && this.userSetting.isPraiseUnset()) {
                    summary = this.digitConverter.convert(summary);
                }
                this.chapterText.setText(summary);
                // A screen orientation setting of 2 hides the summary entirely; any other value
                // shows up to five lines.
                if (this.userSetting.getScreenOrientation() == 2) {
                    this.chapterText.setLines(2);
                    this.chapterText.setVisibility(View.GONE);
                } else {
                    this.chapterText.setLines(5);
                    this.chapterText.setVisibility(View.VISIBLE);
                }
                if (data.optInt("EnableBookUnitBuy", 0) == 0 && data.optInt("EnableBookUnitLease", 0) == 0) {
                }
                if (wholeSold) {
                    this.autoBuyLayout.setVisibility(View.GONE);
                } else {
                    this.autoBuyLayout.setVisibility(View.VISIBLE);
                }
                this.thisButton.setEnabled(true);
                this.thisTitle.setText(ReaderStringRes.benzhang_maohao);
                // With MTMActivityType -1, which is also the default when the key is absent, no
                // second price is shown, and the price is Price for a single chapter or TotalPrice
                // for a whole-book sale. Otherwise resolvePrice compares the normal and special
                // prices for the same case and returns the effective one.
                if (mtmActivityType == -1) {
                    this.thisPriceMtm.setVisibility(View.GONE);
                    if (!wholeSold) {
                        totalPrice = price;
                    }
                    this.thisPrice.setText(totalPrice + "");
                } else if (wholeSold) {
                    totalPrice = resolvePrice(totalPrice, data.optInt("MTMWholeTotalPrice", 0), result);
                } else {
                    totalPrice = resolvePrice(price, iMTMPrice, result);
                }
                // totalPrice is now the effective price. For example, Price 20, MTMPrice 12 and
                // Balance 10 give 12 > 10, so a logged-in user gets tag -1 and the recharge path.
                if (totalPrice > this.balanceValue && QDUserManager.getInstance().isLogin()) {
                    this.thisButton.setTag(Integer.valueOf(-1));
                    if (wholeSold) {
                        this.thisTitle.setText(ReaderStringRes.yue_zhengbendingyue_maohao);
                    } else {
                        this.thisTitle.setText(getString(ReaderStringRes.yue_benzhang_maohao));
                    }
                    // SettingNewuserNoBalanceNotify starts as "0" and is set to "2" here, so
                    // listener.onNoBalance fires only the first time, until that setting is reset.
                    if (QDConfig.getInstance().GetSetting("SettingNewuserNoBalanceNotify", "0").equals("0")) {
                        QDConfig.getInstance().SetSetting("SettingNewuserNoBalanceNotify", "2");
                        this.listener.onNoBalance();
                    }
                } else if (QDUserManager.getInstance().isLogin()) {
                    if (wholeSold) {
                        this.thisButton.setTag(Integer.valueOf(1));
                        this.thisTitle.setText(ReaderStringRes.zhengbendingyue_maohao);
                    } else {
                        this.thisButton.setTag(Integer.valueOf(0));
                        this.thisTitle.setText(getString(ReaderStringRes.benzhang_maohao));
                    }
                    // onClick's recharge path saves this book and chapter as pending. If a later
                    // bind for that same book and chapter has enough balance, it clears the
                    // pending state and buys the chapter directly with type 3 and isYoHui true.
                    // The early return skips the tip, first-pay and batch layout updates for this
                    // bind.
                    if (ReaderState.isPending() && this.chapter != null && ReaderState.getSavedBookId() == this.chapter.bookId && chapter != null && ReaderState.getSavedChapterId() == chapter.chapterId) {
                        ReaderState.reset();
                        QDLog.d("QDReaderBuyView", "Directly Download After Charge.");
                        requestBuyDetailed(false, 3, chapter.chapterId, true);
                        return;
                    }
                } else if (wholeSold) {
                    this.thisTitle.setText(ReaderStringRes.zhengbendingyue_maohao);
                } else {
                    this.thisTitle.setText(getString(ReaderStringRes.benzhang_maohao));
                }
                String MTMTip = data.optString("MTMTip");
                if (TextUtils.isEmpty(MTMTip)) {
                    this.activityText.setVisibility(View.GONE);
                } else {
                    this.activityText.setVisibility(View.VISIBLE);
                    this.activityText.setText(Html.fromHtml(MTMTip));
                }
                data.optString("BuyTips", "");
                if (CloudConfig.getInstance().isFirstRechargeSign() && QDReaderUserSetting.getInstance().isFirstPay()) {
                    this.firstPayText.setVisibility(View.VISIBLE);
                    String firstRechage = CloudConfig.getInstance().getFirstRechargeText();
                    this.firstPayText.setText(firstRechage);
                }
                if (this.batchGiftLayout != null) {
                    // The gift entry needs presents enabled, a balance below the effective price
                    // and a positive PresentChapterNum.
                    this.batchGiftLayout.setVisibility(this.presentAvailable && totalPrice > this.balanceValue && this.presentChapterNum > 0 ? View.VISIBLE : View.GONE);
                }
                if (this.batchSubscriptionLayout != null) {
                    // Batch subscription is hidden on the book's last chapter, and shown whenever
                    // the book info or the chapter is null.
                    if (this.chapter == null || chapter == null) {
                        this.batchSubscribed = false;
                    } else {
                        this.batchSubscribed = BookChapterManager.getInstance(this.chapter.bookId).isLastChapter(chapter.chapterId);
                    }
                    this.batchSubscriptionLayout.setVisibility(this.batchSubscribed ? View.GONE : View.VISIBLE);
                }
            }
        } catch (Exception e) {
            QDLog.exception(e);
        }
    }

    /**
     * Shows daPrice alone when it is not above xiaoPrice; otherwise it shows xiaoPrice, with
     * daPrice in the second price view. Returns the lower of the two when xiaoPrice is positive.
     * Example: 20 and 12 show 12 beside 20 and return 12; 10 and 15 show 10 and return 10.
     */
    private int resolvePrice(int daPrice, int xiaoPrice, int result) {
        if (daPrice <= xiaoPrice) {
            this.thisPriceMtm.setVisibility(View.GONE);
            this.thisPrice.setText(daPrice + "");
        } else {
            this.thisTitle.setText(getString(ReaderStringRes.tejia_dingyue_benzhang));
            this.thisPriceMtm.setVisibility(View.VISIBLE);
            this.thisPrice.setText(xiaoPrice + "");
            this.thisPriceMtm.setText(daPrice + "");
        }
        if (xiaoPrice > 0) {
            return Math.min(xiaoPrice, daPrice);
        }
        return daPrice;
    }

    /**
     * handleTouch calls this for the tapped control. Any tap while logged out goes to
     * listener.login. The buy button's action comes from the tag set in bindBuyInfo, and the
     * chapter id comes from rootView's tag, so draw must have run before any click.
     */
    @Override
    public void onClick(View view) {
        this.canRefresh = true;
        Object tag = view.getTag();
        if (!QDUserManager.getInstance().isLogin()) {
            this.listener.login();
        } else if (view.getId() == ReaderResourceIds.text_read_buy_capter_this_button) {
            if (tag != null) {
                long j;
                switch (((Integer) view.getTag()).intValue()) {
                    case -1:
                        // When presents are available and fewer than 10 present chapters remain,
                        // the user is asked to confirm first. The positive button goes to
                        // ConfirmCallback with isYoHui true and whole-or-single false.
                        if (this.presentAvailable && this.presentChapterNum < 10) {
                            showConfirmDialogWithCancel(getString(ReaderStringRes.dingyue_youhui_tishi), true, false, true);
                        } else {
                            // Saves the book (or -1000 when there is no book info) and the chapter
                            // as pending, so that a later bindBuyInfo with enough balance buys
                            // this chapter directly.
                            ReaderState.setSavedBookId(this.chapter == null ? -1000 : this.chapter.bookId);
                            ReaderState.setSavedChapterId(((Long) this.rootView.getTag()).longValue());
                            ReaderState.setPending(true);
                            ReaderState.setCloudEnabled(this.presentAvailable);
                            startBuyChapter();
                        }
                        if (this.presentAvailable) {
                            StatTracker.trackEvent("qd_F142", false,
                                    new EventParam(20161017, this.chapter != null ? String.valueOf(this.chapter.bookId) : ""),
                                    new EventParam(20161018, String.valueOf(this.rootView.getTag())));
                        }
                        break;
                    // Tag 1 marks a whole-book sale and is bought with type 1; tag 0, and any
                    // other value, uses type 3.
                    case 1:
                        j = ((Long) this.rootView.getTag()).longValue();
                        requestBuy(false, 1, j);
                        break;
                    default:
                        j = ((Long) this.rootView.getTag()).longValue();
                        requestBuy(false, 3, j);
                        break;
                }
            }
        } else if (view.getId() == ReaderResourceIds.text_read_buy_other_autobuy_text || view.getId() == ReaderResourceIds.text_read_buy_other_autobuy_checkbox) {
            // Flips the stored auto-download setting first, so the branches below read the new
            // value.
            this.userSetting.setAutoDownloadNextChapter(!this.userSetting.isAutoDownloadNextChapter());
            EventParam bookId = new EventParam(20161017, this.chapter != null ? String.valueOf(this.chapter.bookId) : "");
            EventParam chapterId = new EventParam(20161018, String.valueOf(this.rootView.getTag()));
            EventParam auth = new EventParam(20162012, String.valueOf(0));
            if (userSetting.isAutoDownloadNextChapter()) {
                autoBuyCheckbox.b();
                QDConfig.getInstance().SetSetting("SettingBuyBookCount", "never");
                StatTracker.trackEvent("qd_F34", false, bookId, chapterId, auth);
            } else {
                autoBuyCheckbox.c();
                StatTracker.trackEvent("qd_F35", false, bookId, chapterId, auth);
            }
            // Turning auto-buy on also buys the shown chapter at once when the buy button is
            // enabled and visible.
            if (userSetting.isAutoDownloadNextChapter() && thisButton.isEnabled() && thisButton.getVisibility() == View.VISIBLE) {
                requestBuy(false, 3, ((Long) this.rootView.getTag()).longValue());
            }
            // Asks BuyViewHandler for a redraw so the toggle's new state appears on the painted
            // page.
            this.refreshHandler.sendEmptyMessage(0);
        } else if (view.getId() == ReaderResourceIds.layoutBatchSubscription) {
            try {
                // Batch subscription is left to whatever subscribes to EventMessage 201 on the
                // bus; a failure to post is only logged.
                BusProvider.getInstance().post(new EventMessage(201));
            } catch (Exception e2) {
                QDLog.exception(e2);
            }
        }
    }

    private void startBuyChapter() {
        this.listener.openCharge("BuyChapter");
        StatTracker.trackEvent("qd_F38", false, new EventParam(20161017, this.chapter != null ? String.valueOf(this.chapter.bookId) : ""), new EventParam(20161018, String.valueOf(this.rootView.getTag())), new EventParam(20162012, String.valueOf(0)));
    }

    private void requestBuy(boolean isVoucherOrder, int buyChapterType, long chapterId) {
        requestBuyDetailed(isVoucherOrder, buyChapterType, chapterId, false);
    }

    /**
     * Sends the purchase only when the book info exists; otherwise nothing happens, not even the
     * loading dialog. A chapterId of -1 is sent as a null chapter string. BuyResultCallback
     * receives the outcome together with this view and the chapter id, and isYoHui selects
     * buyChapterSigned over buyChapter. sourceTag stays null until setSource is called.
     */
    private void requestBuyDetailed(boolean isVoucherOrder, int buyWholeOrSingle, long chapterId, boolean isYoHui) {
        EventParam bookId = new EventParam(20161017, this.chapter != null ? String.valueOf(this.chapter.bookId) : "");
        EventParam chapterId1 = new EventParam(20161018, String.valueOf(chapterId));
        EventParam auth = new EventParam(20162012, String.valueOf(0));
        String str = null;
        if (chapterId != -1) {
            str = chapterId + "";
        }
        if (this.chapter != null) {
            this.loadingDialog.show("");
            this.listener.onBuyStart();
            StatTracker.trackEvent("qd_F36", false, bookId, chapterId1, auth);
            BuyResultCallback buyResultCallback = new BuyResultCallback(this, chapterId);
            if (isYoHui) {
                BuyApi.buyChapterSigned(this.activity, this.chapter.bookId, isVoucherOrder, str, buyWholeOrSingle, false, true, sourceTag, buyResultCallback);
            } else {
                BuyApi.buyChapter(this.activity, this.chapter.bookId, isVoucherOrder, str, buyWholeOrSingle, sourceTag, buyResultCallback);
            }
        }
    }

    public void showConfirmDialog(String text, boolean isYoHui, boolean buyWholeOrSingle) {
        showConfirmDialogWithCancel(text, isYoHui, buyWholeOrSingle, false);
    }

    /**
     * Does nothing while the activity is finishing or when text is null. The positive button
     * passes isYoHui and buyWholeOrSingle to ConfirmCallback, and a cancel button is added only
     * when showCancel is set.
     */
    public void showConfirmDialogWithCancel(String text, boolean isYoHui, boolean buyWholeOrSingle, boolean showCancel) {
        if (!this.activity.isFinishing() && text != null && !this.activity.isFinishing()) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this.activity);
            builder.setMessage(text);
            builder.setTitle(getString(ReaderStringRes.tishi));
            builder.setPositiveButton(getString(ReaderStringRes.queren), new ConfirmCallback(this, isYoHui, buyWholeOrSingle));
            if (showCancel) {
                builder.setNegativeButton(getString(ReaderStringRes.quxiao), null);
            }
            builder.show();
        }
    }

    private String getString(int id) {
        return this.activity.getString(id);
    }

    /**
     * Converts the view's bounds to rootView coordinates by adding each ancestor's left and top up
     * to the parentless root. Returns false if the view or any ancestor is not visible. This
     * matches the event coordinates because draw lays rootView out at 0,0 of the canvas; scroll
     * offsets and translations are not counted. Example: a button at 30,40 inside a layout at
     * 0,500 gives a rectangle starting at 30,540. The cast of each parent holds only while
     * rootView stays detached, because its parent is then null.
     */
    private boolean isTouchInView(MotionEvent ev, View view) {
        int left = view.getLeft();
        int top = view.getTop();
        if (view.getVisibility() == 0) {
            View parent = (View) view.getParent();
            while (parent != null) {
                top += parent.getTop();
                left += parent.getLeft();
                if (parent.getVisibility() != 0) {
                    return false;
                }
                parent = (View) parent.getParent();
            }
            return new Rect(left, top, left + view.getWidth(), top + view.getHeight()).contains((int) ev.getX(), (int) ev.getY());
        }
        return false;
    }

    /**
     * Returns true once a tap fires a click; otherwise returns whether the gesture started on an
     * enabled control.
     */
    public boolean handleTouch(MotionEvent ev) {
        View view;
        Iterator it;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchInside = false;
            this.touchHit = false;
            // Blocks BuyViewHandler refreshes while the finger is down; they resume on up or
            // cancel.
            this.canRefresh = false;
            it = this.clickableViews.iterator();
            while (it.hasNext()) {
                view = (View) it.next();
                // Only an enabled control under the down point can start a tap.
                if (isTouchInView(ev, view) && view.isEnabled()) {
                    this.touchInside = true;
                    this.touchHit = true;
                    this.touchDownX = ev.getX();
                    this.touchDownY = ev.getY();
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && this.touchInside) {
            // Moving more than 20 px on either axis means the gesture is no longer a tap. For
            // example, a down at 100,100 followed by a move to 125,105 gives 25 > 20, so no click
            // fires on release, yet handleTouch still returns true.
            if (Math.abs(ev.getX() - this.touchDownX) > 20.0f || Math.abs(ev.getY() - this.touchDownY) > 20.0f) {
                this.touchInside = false;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            this.canRefresh = true;
            it = this.clickableViews.iterator();
            while (it.hasNext()) {
                view = (View) it.next();
                // The release may land on a different control than the press; the first control in
                // clickableViews that contains the release point gets the click.
                if (isTouchInView(ev, view) && view.isEnabled() && this.touchInside) {
                    onClick(view);
                    return true;
                }
            }
        }
        return this.touchHit;
    }

    @Override
    public void draw(Canvas canvas, Chapter chapter, JSONObject buyInfo) {
        try {
            this.rootView.setVisibility(View.VISIBLE);
            this.buyInfo = buyInfo;
            this.rootView.setTag(Long.valueOf(chapter.chapterId));
            bindBuyInfo(this.buyInfo, chapter);
            if ("1".equals(this.userSetting.getBig5Setting()) && this.userSetting.isPraiseUnset()) {
                this.chapterName.setText(this.digitConverter.convert(chapter.chapterName));
            } else {
                this.chapterName.setText(chapter.chapterName);
            }
            // Reapplied on each draw so the toggle matches the current auto-download setting.
            refreshAutoBuyState();
            // The detached rootView has to be measured and laid out to the canvas size here,
            // because nothing else lays it out before it is drawn.
            this.rootView.measure(View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), 1073741824));
            this.rootView.layout(0, 0, canvas.getWidth(), canvas.getHeight());
            this.rootView.draw(canvas);
            // Runs after layout, because BuyPopupTask reads the toggle's laid-out position when it
            // fires 500 ms later.
            scheduleNextPopup();
        } catch (Exception e) {
            QDLog.exception(e);
        }
    }

    /**
     * Type 0 targets get the colour as text colour and type 1 targets as background; as filled by
     * initViews, textStyleTargets holds only type 0 entries.
     */
    public void applyTextColor(int textColor) {
        Iterator it = this.textStyleTargets.iterator();
        while (it.hasNext()) {
            StyleTarget styleTarget = (StyleTarget) it.next();
            switch (styleTarget.type) {
                case 0:
                    ((TextView) styleTarget.view).setTextColor(textColor);
                    break;
                case 1:
                    styleTarget.view.setBackgroundColor(textColor);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The value is passed as sourceTag to both BuyApi calls in requestBuyDetailed.
     */
    public void setSource(String source) {
        this.sourceTag = source;
    }
}
