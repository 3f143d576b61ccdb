/*
 * Draws a purchase panel for a locked chapter onto a reader page Canvas and handles taps on it.
 * The view tree is inflated once with no parent. On each draw it is bound to the price JSON by
 * bindPriceInfo, then measured and laid out to the canvas size and painted. Touches arrive through
 * onTouchEvent, which hit-tests the views in clickableViews in canvas coordinates and passes a hit
 * to onClick. onClick branches on the view id and on the integer tag that bindPriceInfo left on
 * the buy button, and from there calls requestBuy, records state in ReaderStateHolder before a
 * recharge, asks for login or posts bus events. The current chapter id lives in rootView's tag,
 * which draw sets, so click handlers that read it need draw to have run first.
 */
package com.jaltelio.QDReader.readerengine.view.buychapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.qd.ui.component.alpha.QDUIAlphaTextView;
import com.qd.ui.component.util.ColorHelper;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUITagView;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.api.ChapterListApi;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.bll.manager.ReaderStateHolder;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.converter.ChineseConverter;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.bus.IntParam;
import com.jaltelio.QDReader.bus.TimedParam;
import com.jaltelio.QDReader.framework.widget.customerview.SmallDotsView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.utils.ThemeViewHelper;
import com.jaltelio.QDReader.readerengine.view.dialog.LoadingDialog;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.QDVipPriceItem;
import com.jaltelio.QDReader.res.DrawableIds;
import com.jaltelio.QDReader.res.LayoutRes2;
import com.jaltelio.QDReader.res.ReaderComponents;
import com.jaltelio.QDReader.res.StringResources;
import com.jaltelio.QDReader.res.StyleIds;
import com.jaltelio.QDReader.res.ViewIds;
import com.jaltelio.QDReader.callback.ReaderHintCallback;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.yw.baseutil.qdutils.NumberUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyChapterView2 extends ChapterBuyBase implements View.OnClickListener, Handler.Callback {
    private TextView thisPriceText;
    private TextView mtmPriceText;
    private TextView titleText;
    private TextView activityText;
    private TextView autoBuyText;
    private TextView balanceText;
    private TextView chapterNameText;
    private TextView chapterText;
    private TextView batchSubscriptionText;
    private TextView firstPaySign;
    private TextView eventLabelText;

    private View bottomButtons;
    /**
     * Views that onTouchEvent hit-tests, in list order; when a gesture ends, the first matching
     * view in this order receives onClick.
     */
    private ArrayList<View> clickableViews = new ArrayList();
    private SwitchCompat autoBuyCheckBox;
    private ImageView balanceExplainIcon;
    private View autoBuyLayout;
    private View otherView;
    private View batchSubscriptionLayout;
    private View lockView;
    private View rootView;
    private View buyButton;
    private QDUIAlphaTextView vipTipText;
    private QDUITagView discountTag;
    private TextView buyTipText;
    private SmallDotsView buyTipDots;
    private RelativeLayout buyTipLayout;

    /**
     * Recolored by setThemeColor at full alpha.
     */
    private ArrayList<ThemeViewHelper> textColorTargets = new ArrayList();
    /**
     * Recolored by setThemeColor with the color at half alpha.
     */
    private ArrayList<ThemeViewHelper> lockColorTargets = new ArrayList();
    /**
     * Recolored by setTextColor.
     */
    private ArrayList<ThemeViewHelper> buttonColorTargets = new ArrayList();

    private JSONObject chapterData;
    private Activity activity;
    private ActivityHandler uiHandler;
    private LoadingDialog loadingDialog;
    private ChineseConverter textConverter;
    private BuyCallback listener;
    private ReaderHintCallback reader;
    private ImageView batchSubscriptionIcon;

    /**
     * Cleared on ACTION_DOWN and set again when a pressed gesture ends or onClick runs;
     * handleMessage calls reader.onHintShow only while it is true, and otherwise postpones message
     * 0.
     */
    private boolean dataReady = true;
    /**
     * True while a press that started on a clickable view has stayed within 20 px of its down
     * point.
     */
    private boolean touchPressed = false;
    /**
     * Value returned by onTouchEvent for the rest of the gesture; it is true only when ACTION_DOWN
     * hit an enabled clickable view.
     */
    private boolean touchConsumed = false;
    private float touchDownX;
    private float touchDownY;
    /**
     * Holds the result of QDChapterManager.isLastChapter for the bound chapter; when true, the
     * batch subscription row is hidden.
     */
    private boolean chapterPurchased = false;
    /**
     * Set in bindPriceInfo from the app config and the "IsPresent" field, and copied into
     * ReaderStateHolder.setEnabled before every jump to recharge.
     */
    private boolean isPresent = false;
    private String pageSource;

    private boolean firstPayEnabled = false;
    private boolean seriesBook;

    public BuyChapterView2(Activity activity, long bookId, QDReaderUserSetting userSetting, ReaderHintCallback reader, BuyCallback listener) {
        super(bookId, userSetting, reader);
        AppMethodBeat.i(108821);
        this.uiHandler = new ActivityHandler(BuyChapterView2.this);
        this.activity = activity;
        this.listener = listener;
        this.reader = reader;
        this.textConverter = new ChineseConverter(activity);
        // Must be set before initViews, which hides the bottom buttons for series books.
        seriesBook = book != null ? book.isSeriesBook() : false;
        initViews();
        AppMethodBeat.o(108821);
    }

    /**
     * Buys without the single-and-series path, so the request goes to ChapterListApi.b for channel
     * 1 and to ChapterListApi.d for any other channel.
     */
    private void buyChapter(int buyChannel, long couponId) {
        AppMethodBeat.i(109261);
        requestBuy(buyChannel, couponId, false);
        AppMethodBeat.o(109261);
    }

    /**
     * Shows the loading dialog and tells the listener a purchase started, then sends one of three
     * API requests; both callbacks dismiss the dialog and report back to the listener. If book is
     * null it returns before any UI change. couponId is the id handed to the API and to tracking
     * as the chapter id, and -1 means none.
     */
    private void requestBuy(int buyChannel, long couponId, boolean isSingleAndSeries) {
        AppMethodBeat.i(109267);
        if (book == null) {
            AppMethodBeat.o(109267);
            return;
        }

        // showing loading
        loadingDialog.showWithMessage("");
        // state changed to loading
        listener.onBuyStart();

        // For example, 12345 becomes "12345" and -1 becomes null, so the API receives no id.
        String couponIdString = couponId != -1 ? "" + couponId : null;

        ChapterListApi.ChapterListCallback callback = new ChapterListApi.ChapterListCallback() {
            @Override
            public void onError(int code, String message) {
                AppMethodBeat.i(79774);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // The listener is told about the error before any dialog or toast appears.
                listener.onBuyError();

                // -2 opens a dialog whose confirm button goes to login, and -4 opens one whose
                // confirm goes to recharge. -10004 shows a toast with the stock message for that
                // code. -1109315 and 401 show nothing, and any other code shows a plain dialog.
                if (code == -2) {
                    showError(message, false, true);
                } else if (code == -4) {
                    showError(message, true, false);
                } else if (code == -10004) {
                    QDToast.show(activity, ErrorCode.getResultMessage(-10004), false);
                } else if (code != -1109315 && code != 401) {
                    showError(message, false, false);
                }

                // -405 also reaches the plain-dialog branch above, so for it the dialog and the
                // hint are both shown.
                if (code == -405) {
                    reader.onHintShow();
                }

                // The click is tracked with did 2 for a failure; onSuccess tracks the same button
                // with did 1.
                AutoTrackerItem autoTrackerItem = new AutoTrackerItem.Builder()
                        .setPn("QDReaderActivity")
                        .setPdt("1")
                        .setPdid(String.valueOf(bookId))
                        .setDt("15")
                        .setDid(String.valueOf(2))
                        .setBtn("btnBuyChapter")
                        .setChapid(String.valueOf(couponId))
                        .buildClick();
                AutoTracker.trackClick(autoTrackerItem);
                AppMethodBeat.o(79774);
            }

            @Override
            public void onSuccess(String word) {
                AppMethodBeat.i(79759);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                listener.onBuySuccess(couponId);

                // bindPriceInfo writes "2" here the first time a logged-in user lacks balance, so
                // the first successful purchase after that shortage flips it to "1" and fires
                // onNoBalanceNotify once. After that, neither check matches again.
                if (QDConfig.getInstance().GetSetting("SettingNewuserNoBalanceNotify", "0").startsWith("2")) {
                    QDConfig.getInstance().SetSetting("SettingNewuserNoBalanceNotify", "1");
                    listener.onNoBalanceNotify();
                }

                AutoTrackerItem autoTrackerItem = new AutoTrackerItem.Builder()
                        .setPn("QDReaderActivity")
                        .setPdt("1")
                        .setPdid(String.valueOf(bookId))
                        .setDt("15")
                        .setDid(String.valueOf(1))
                        .setBtn("btnBuyChapter")
                        .setChapid(String.valueOf(couponId))
                        .buildClick();
                AutoTracker.trackClick(autoTrackerItem);
                AppMethodBeat.o(79759);
            }
        };

        // Channel 1 sends the book id with 1 for a series book or 2 otherwise. The
        // isSingleAndSeries flag is set only on the resume-after-recharge path in bindPriceInfo.
        // Every other purchase goes through the last branch.
        if (buyChannel == 1) {
            /*购买全书*/
            ChapterListApi.b(
                    activity,
                    book.QDBookId,
                    (seriesBook ? 1 : 2),
                    "",
                    pageSource,
                    callback,
                    "");
        } else if (isSingleAndSeries) {
            ChapterListApi.g(
                    activity,
                    book.QDBookId,
                    couponIdString,
                    buyChannel,
                    false,
                    isSingleAndSeries,
                    pageSource,
                    callback,
                    "");
        } else {
            /*购买当前章节*/
            ChapterListApi.d(activity,
                    book.QDBookId,
                    couponIdString,
                    buyChannel,
                    pageSource,
                    callback);
        }
        AppMethodBeat.o(109267);
    }

    /**
     * Copies the user setting into the switch; turning it on also stores "never" for
     * SettingBuyBookCount. It runs in initViews and on every draw, so the switch follows changes
     * made elsewhere.
     */
    private void updateAutoBuyState() {
        AppMethodBeat.i(108925);
        if (userSetting.isAutoDownloadNextChapter()) {
            autoBuyCheckBox.setChecked(true);
            QDConfig.getInstance().SetSetting("SettingBuyBookCount", "never");
        } else {
            autoBuyCheckBox.setChecked(false);
        }
        AppMethodBeat.o(108925);
    }

    /**
     * Fills every price, balance, title and hint view from the server JSON and stores on buyButton
     * the tag onClick dispatches on. The tag is -1 for too little balance, 1 for whole-book or
     * series, 0 for a single chapter, and 999 for the logged-out new-user guide. With null data
     * nothing changes. Any exception is logged and leaves the views partly updated.
     */
    private void bindPriceInfo(JSONObject data, ChapterItem item) {
        AppMethodBeat.i(109167);
        try {
            boolean showDiscountSign = false;
            int couponDiffPrice = 0;
            if (data != null) {
                // Removing the pending message 1 ends the 100 ms repost cycle that handleMessage
                // keeps alive.
                uiHandler.removeMessages(1);
                otherView.setVisibility(View.VISIBLE);
                lockView.setVisibility(View.VISIBLE);
                int result = data.optInt("Result");
                JSONObject dataDetail = data.optJSONObject("Data");
                QDVipPriceItem priceItem = new QDVipPriceItem(dataDetail);
                priceItem.setAssistanceInfo(data.optJSONObject("ShareChapter"));
                isPresent = QDAppConfigHelper.getIsSubscriptionPresentOpen() && data.optInt("IsPresent", 0) == 1;//存在迭代消耗赠费
                // Series books are priced by the whole book; a missing FullBookPrice gives 0.
                if (seriesBook && dataDetail != null) {//整本
                    if (dataDetail != null) {
                        priceItem.setPrice(dataDetail.optInt("FullBookPrice", 0));
                    }
                }
                JSONObject awardsObj = data.optJSONObject("Awards");
                JSONObject firstPayItem = data.optJSONObject("FreshManAwards");
                int thisPrice = priceItem.getMTMPrice();
                int price = priceItem.getTotalPrice();
                int isWholeSale = priceItem.getWholeSale();
                int balance = priceItem.getBalance();
                int freeBalance = priceItem.getFreeBalance();
                String dian = activity.getString(StringResources.dian);

                // When free balance is valid, the shown balance excludes it and the explain icon
                // is enabled. For example, a balance of 500 with 120 free shows 380, and later
                // price checks compare against 380. Coupon deduction is only worked out in the
                // other branch.
                boolean isFreeBalanceValid = isFreeBalanceValid(item);
                SpannableString balanceSs;
                if (isFreeBalanceValid) {
                    balance = balance - freeBalance;
                    balanceExplainIcon.setVisibility(View.VISIBLE);
                    balanceExplainIcon.setEnabled(true);
                    balanceSs = new SpannableString(String.valueOf(balance));
                    // The span covers every digit of the balance in the highlight color.
                    balanceSs.setSpan(new ForegroundColorSpan(getThemeColor()), 0, String.valueOf(balance).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    balanceExplainIcon.setVisibility(View.GONE);
                    balanceExplainIcon.setEnabled(false);
                    balanceSs = new SpannableString(String.valueOf(balance));
                    balanceSs.setSpan(new ForegroundColorSpan(getThemeColor()), 0, String.valueOf(balance).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    if (priceItem.getCouponAmount() > 0) {//抵扣
                        // Example: a renew price of 30 and a coupon price of 18 give
                        // couponDiffPrice 12, which turns on showDiscountSign. A difference of 0
                        // or less shows no deduction.
                        int couponRenewPrice = isWholeSale == 1 ? price : priceItem.getPrice();
                        couponDiffPrice = couponRenewPrice - priceItem.getCouponPrice();
                        if (couponDiffPrice > 0) {
                            showDiscountSign = true;
                        }
                    }
                }

                balanceText.setText(balanceSs);

                boolean showDiscount = priceItem.getDiscountType() > 0 && priceItem.getDiscountType() < 100; //打折

                eventLabelText.setVisibility(View.INVISIBLE);

                if (awardsObj != null) {
                    String showFlag = awardsObj.optString("ShowFlag");
                    if (!StringUtils2.isBlank(showFlag)) {
                        eventLabelText.setText(showFlag);
                        eventLabelText.setVisibility(View.VISIBLE);
                    }
                }

                // The ellipsis is added before the optional Big5 conversion, and the result is
                // rendered as HTML.
                String summary = priceItem.getSummary() + "...";

                if ("1".equals(userSetting.getBig5Value()) && userSetting.isDefaultFont()) {
                    summary = textConverter.convert(summary);
                }

                // When screen orientation is 2 the summary is hidden entirely; otherwise it is
                // limited to five lines.
                if (userSetting.getScreenOrientation() == 2) {
                    chapterText.setLines(2);
                    chapterText.setVisibility(View.GONE);
                } else {
                    chapterText.setLines(5);
                    chapterText.setVisibility(View.VISIBLE);
                }

                chapterText.setText(Html.fromHtml(summary));

                // Wholesale purchases offer no auto-buy switch.
                if (isWholeSale == 1) {
                    autoBuyLayout.setVisibility(View.GONE);
                } else {
                    autoBuyLayout.setVisibility(View.VISIBLE);
                }

                buyButton.setEnabled(true);
                int wholePrice = priceItem.getPrice();
                int renewPrice ;
                // With no MTM activity, a coupon shows the struck renew price followed by the
                // coupon price, for example "30" plus the unit text, two spaces, then "18". The
                // strike covers the price digits plus one character. renewPrice then drops to the
                // coupon price, so the balance check uses 18.
                if (priceItem.getMTMActivityType() == -1) { //无活动
                    mtmPriceText.setVisibility(View.GONE);

                    renewPrice = isWholeSale == 1 ? price : wholePrice;

                    SpannableString thisPriceSs ;
                    if (showDiscountSign) {
                        String priceStr = renewPrice + dian + "  " + priceItem.getCouponPrice();
                        thisPriceSs = new SpannableString(priceStr);
                        thisPriceSs.setSpan(new StrikethroughSpan(), 0, String.valueOf(priceItem.getPrice()).length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        renewPrice = priceItem.getCouponPrice();
                    } else {
                        thisPriceSs = new SpannableString(String.valueOf(renewPrice));
                    }

                    thisPriceText.setText(thisPriceSs);
                } else {
                    if (isWholeSale == 1) {
                        // With an MTM activity, wholesale compares the total price against
                        // MTMWholeTotalPrice, and otherwise the chapter price against the MTM
                        // price; updatePriceDisplay returns the amount to compare with the
                        // balance.
                        renewPrice = updatePriceDisplay(price, data.optInt("MTMWholeTotalPrice", 0), result);
                    } else {
                        renewPrice = updatePriceDisplay(wholePrice, thisPrice, result);
                    }
                }

                if (showDiscount) {
                    discountTag.setVisibility(View.VISIBLE);
                    discountTag.setText(activity.getString(StringResources.event_discount_info, NumberUtils.formatDecimal(priceItem.getDiscountType() / 10f, 1)));
                } else {
                    discountTag.setVisibility(View.GONE);
                }

                // renewPrice is compared against the balance, which may already exclude the free
                // balance. Users who are not logged in never reach the shortage branch.
                if (renewPrice > balance && QDUserManager.getInstance().isLoggedIn()) {
                    //余额不足
                    buyButton.setTag(Integer.valueOf(-1));
                    if (isWholeSale == 1 || seriesBook) {
                        titleText.setText(StringResources.yue_zhengbendingyue_maohao);
                    } else {
                        titleText.setText(getLocalString(StringResources.yue_benzhang_maohao));
                    }
                    //余额不足提示，仅第一次
                    if (QDConfig.getInstance().GetSetting("SettingNewuserNoBalanceNotify", "0").equals("0")) {
                        QDConfig.getInstance().SetSetting("SettingNewuserNoBalanceNotify", "2");
                        listener.onBuyDone();
                    }

                } else if (QDUserManager.getInstance().isLoggedIn()) {
                    //余额足够
                    if (isWholeSale == 1 || seriesBook) {
                        buyButton.setTag(Integer.valueOf(1));
                        titleText.setText(StringResources.zhengbendingyue_maohao);
                    } else {
                        buyButton.setTag(Integer.valueOf(0));
                        titleText.setText(getLocalString(StringResources.benzhang_maohao));
                    }

                    // When ReaderStateHolder is ready and its ids match this book and chapter, the
                    // reader is coming back from recharge. The holder is reset so this runs once,
                    // the purchase is requested straight away, and the method returns early
                    // without updating the activity text, first-pay sign, batch row or buy tip.
                    if (ReaderStateHolder.isReady() && book != null && ReaderStateHolder.getBookId() == book.QDBookId && item != null && ReaderStateHolder.getChapterId() == item.ChapterId) {
                        //从去充值返回到当前页
                        ReaderStateHolder.reset();
                        requestBuy(3, item.ChapterId, true);
                        AppMethodBeat.o(109167);
                        return;
                    }
                } else {
                    //未登录状态
                    if (QDAppConfigHelper.isNewUserVipGuideEnabled()) {//新用户
                        // Tag 999 makes onClick call listener.onRefresh, and that check runs
                        // before the login check. The prices and bottom buttons are hidden in this
                        // mode.
                        buyButton.setTag(999);
                        titleText.setText(StringResources.xinyonghu_vip_xuandao);
                        thisPriceText.setVisibility(View.GONE);
                        mtmPriceText.setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.text_read_buy_capter_this_price_dian).setVisibility(View.GONE);
                        bottomButtons.setVisibility(View.INVISIBLE);
                    } else {
                        // No tag is written in this branch, so the buy button keeps whatever tag
                        // it had; onClick sends logged-out clicks to login before it reads the
                        // tag.
                        if (isWholeSale == 1 || seriesBook) {
                            titleText.setText(StringResources.zhengbendingyue_maohao);
                        } else {
                            titleText.setText(getLocalString(StringResources.benzhang_maohao));
                        }
                    }
                }

                // Later setText calls override earlier ones, so the coupon deduction text takes
                // precedence over the struck original price, and that over the MTM tip.
                String actTip = priceItem.getMTMTip();
                if (StringUtils2.isBlank(actTip) && !showDiscountSign && !showDiscount) {
                    activityText.setVisibility(View.GONE);
                } else {
                    activityText.setVisibility(View.VISIBLE);
                    if (!StringUtils2.isBlank(actTip)) {
                        activityText.setText(Html.fromHtml(actTip));
                    }
                    if (showDiscount) {
                        //打折
                        SpannableString orginPriceString = new SpannableString(activity.getString(StringResources.yuanjia_dian, priceItem.getOriginPrice()));
                        orginPriceString.setSpan(new StrikethroughSpan(), 0, orginPriceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        activityText.setText(orginPriceString);
                    }
                    if (showDiscountSign) {
                        Activity activity = this.activity;
                        if (activity != null) {
                            activityText.setText(activity.getString(StringResources.counteract_info, String.valueOf(couponDiffPrice)));
                        }
                    }
                }

                //新用户首冲奖励
                firstPaySign.setVisibility(View.GONE);
                // Only the first entry of AwardList is shown, and an exposure is tracked on every
                // bind that shows it.
                firstPayEnabled = QDAppConfigHelper.isFirstPayEnabled();
                if (firstPayItem != null && firstPayEnabled) {
                    JSONArray awards = firstPayItem.optJSONArray("AwardList");
                    JSONObject payJO;
                    if (awards != null && (payJO = awards.optJSONObject(0)) != null) {
                        String firstpayTag = payJO.optString("ShowFlag");
                        firstPaySign.setText(firstpayTag + " >");
                        firstPaySign.setVisibility(View.VISIBLE);

                        AutoTrackerItem autoTrackerItem = new AutoTrackerItem.Builder()
                                .setPn("QDReaderActivity")
                                .setPdt("1")
                                .setPdid(String.valueOf(book.QDBookId))
                                .setCol("firstpay")
                                .setChapid(String.valueOf(item.ChapterId))
                                .buildCol();
                        AutoTracker.trackColumn(autoTrackerItem);
                    }
                }
                //< 新用户首冲奖励

                //一次性订阅
                if (batchSubscriptionLayout != null) {
                    if (book != null && item != null) {
                        chapterPurchased = QDChapterManager.getInstance(book.QDBookId, true).isLastChapter(item.ChapterId);
                    } else {
                        chapterPurchased = false;
                    }
                    batchSubscriptionLayout.setVisibility(chapterPurchased || isWholeSale == 1 ?
                            View.GONE
                            : View.VISIBLE);
                }
                if (!QDAppConfigHelper.isVipTipDisabled() && QDChapterManager.getInstance(bookId, true).isMemberBook()) {
                    vipTipText.setVisibility(View.VISIBLE);
                } else {
                    vipTipText.setVisibility(View.GONE);
                }
                //< 一次性订阅

                //竖屏设置字体引导
                if (firstPaySign.getVisibility() != View.VISIBLE) {
                    buyTipLayout.setVisibility(View.VISIBLE);
                    int hasDot = PreferenceUtils.getInt(activity, "BUY_TIP_RED_DOT", 0);
                    buyTipDots.setVisibility(hasDot == 0 ? View.VISIBLE : View.GONE);
                } else {
                    buyTipLayout.setVisibility(View.GONE);
                }
                //< 竖屏设置字体引导
            }
        } catch (Exception ex) {
            Logger.exception(ex);
        }
        AppMethodBeat.o(109167);
    }

    /*判断事件是否在VIEW内*/
    private boolean isTouchInside(MotionEvent event, View view) {
        AppMethodBeat.i(109313);
        int top = view.getTop();
        int left = view.getLeft();
        if (view.getVisibility() != View.VISIBLE) {
            AppMethodBeat.o(109313);
            return false;
        }

        View parent = (View)view.getParent();
        while (parent != null) {
            top += parent.getTop();
            left += parent.getLeft();
            if (parent.getVisibility() != View.VISIBLE) {
                AppMethodBeat.o(109313);
                return false;
            }
            parent = (View)parent.getParent();
        }
        final Rect rect = new Rect(left, top, left + view.getWidth(), top + view.getHeight());
        if (rect.contains((int)event.getX(), (int)event.getY())) {
            AppMethodBeat.o(109313);
            return true;
        }
        AppMethodBeat.o(109313);
        return false;
    }

    private int getThemeColor() {
        AppMethodBeat.i(109388);
        int themeColor = QDReaderThemeManager.getInstance().getHighLightColor();
        AppMethodBeat.o(109388);
        return themeColor;
    }

    private String getLocalString(int resId) {
        AppMethodBeat.i(109296);
        String result = activity.getString(resId);
        AppMethodBeat.o(109296);
        return result;
    }

    /**
     * Sends the single "BuyChapter" action that both the recharge and first-pay paths use.
     */
    private void notifyBuyChapter() {
        AppMethodBeat.i(109259);
        listener.onBuyAction("BuyChapter");
        AppMethodBeat.o(109259);
    }

    /*初始化VIEW*/
    private void initViews() {
        // The loading dialog is created first because requestBuy shows it without a null check.
        AppMethodBeat.i(108919);
        loadingDialog = new LoadingDialog(activity, StyleIds.loadingDialog);

        // The layout is inflated without a parent, so it is never attached to a window; draw
        // measures and paints it by hand.
        rootView = LayoutInflater.from(activity).inflate(LayoutRes2.v5_text_read_buy, null);
        otherView = rootView.findViewById(ViewIds.text_read_buy_other);
        lockView = rootView.findViewById(ViewIds.text_read_buy_lock);
        chapterNameText = rootView.findViewById(ViewIds.text_read_buy_chaptername);
        chapterText = rootView.findViewById(ViewIds.text_read_buy_chapter);
        bottomButtons = rootView.findViewById(ViewIds.layoutBottomBtns);
        if (seriesBook){
            bottomButtons.setVisibility(View.GONE);
        }
        autoBuyLayout = rootView.findViewById(ViewIds.text_read_buy_autobuy_layout);
        batchSubscriptionLayout = rootView.findViewById(ViewIds.layoutBatchSubscription);
        batchSubscriptionIcon = rootView.findViewById(ViewIds.ivBatchSubscription);
        vipTipText = rootView.findViewById(ViewIds.tvVipTip);
        // The order of adds here sets the order onTouchEvent tests views in.
        clickableViews.add(batchSubscriptionLayout);
        clickableViews.add(vipTipText);
        activityText = rootView.findViewById(ViewIds.text_read_buy_activity_text);
        thisPriceText = rootView.findViewById(ViewIds.text_read_buy_capter_this_price);
        mtmPriceText = rootView.findViewById(ViewIds.text_read_buy_capter_this_price_mtm);
        // The MTM text always draws struck through, since updatePriceDisplay uses it for the
        // higher original price.
        mtmPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        buyButton = rootView.findViewById(ViewIds.text_read_buy_capter_this_button);

        clickableViews.add(buyButton);
        balanceText = rootView.findViewById(ViewIds.text_read_buy_banlance);
        balanceExplainIcon = rootView.findViewById(ViewIds.text_read_buy_banlance_explain);
        clickableViews.add(balanceExplainIcon);
        firstPaySign = rootView.findViewById(ViewIds.firstpay_sign);
        clickableViews.add(firstPaySign);

        autoBuyCheckBox = rootView.findViewById(ViewIds.text_read_buy_other_autobuy_checkbox);
        autoBuyText = rootView.findViewById(ViewIds.text_read_buy_other_autobuy_text);
        batchSubscriptionText = rootView.findViewById(ViewIds.tvBatchSubscription);
        eventLabelText = rootView.findViewById(ViewIds.event_label);
        clickableViews.add(autoBuyText);
        buyTipText = rootView.findViewById(ViewIds.tvBuyTip);
        buyTipDots = rootView.findViewById(ViewIds.buyTipDotsView);
        buyTipLayout = rootView.findViewById(ViewIds.buyTipLayout);
        discountTag = rootView.findViewById(ViewIds.tagDiscount);
        clickableViews.add(buyTipLayout);
        // Called once the switch has been looked up, so the first draw starts with the stored
        // state.
        updateAutoBuyState();

        clickableViews.add(autoBuyCheckBox);

        titleText = rootView.findViewById(ViewIds.text_read_buy_capter_this_title);
        textColorTargets.add(new ThemeViewHelper(0, chapterNameText));
        textColorTargets.add(new ThemeViewHelper(0, chapterText));
        textColorTargets.add(new ThemeViewHelper(0, autoBuyText));
        textColorTargets.add(new ThemeViewHelper(0, batchSubscriptionText));
        textColorTargets.add(new ThemeViewHelper(0, rootView.findViewById(ViewIds.text_read_buy_banlance_yue)));
        textColorTargets.add(new ThemeViewHelper(0, rootView.findViewById(ViewIds.text_read_buy_banlance_dian)));

        lockColorTargets.add(new ThemeViewHelper(0, rootView.findViewById(ViewIds.text_read_buy_lock_text1)));
        lockColorTargets.add(new ThemeViewHelper(0, rootView.findViewById(ViewIds.text_read_buy_lock_text2)));
        lockColorTargets.add(new ThemeViewHelper(1, rootView.findViewById(ViewIds.text_read_buy_lock_line1)));
        lockColorTargets.add(new ThemeViewHelper(1, rootView.findViewById(ViewIds.text_read_buy_lock_line2)));

        buttonColorTargets.add(new ThemeViewHelper(1, buyButton));
        buttonColorTargets.add(new ThemeViewHelper(0, firstPaySign));

        //处理刘海屏(非全面屏)偏移
        if (activity != null) {
            // Orientation is read from the shared QDReaderUserSetting instance rather than the
            // userSetting field.
            int orientation = QDReaderUserSetting.getInstance().getScreenOrientation();
            if (NotchHelper.hasNotch(activity) && orientation == 1) {
                Rect notchRect = NotchHelper.getNotchInsets(activity);
                if (notchRect != null) {
                    //防止遮挡章节名称
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) chapterNameText.getLayoutParams();
                    // In orientation 1 with a notch, the chapter name is pushed 40 dp plus the
                    // notch's top inset down so the notch doesn't cover it.
                    lp.topMargin = DensityUtil.dpToPx(40.0F) + notchRect.top;
                }
            } else if (NotchHelper.hasNotch(activity)) {
                Rect notchRect = NotchHelper.getNotchInsets(activity);
                if (notchRect != null) {
                    // The left padding is the notch's left inset, or its top inset when the left
                    // is 0; for example, left 0 and top 80 give a padding of 80.
                    rootView.setPadding(notchRect.left == 0 ? notchRect.top : notchRect.left, 0, 0, 0);

                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) chapterNameText.getLayoutParams();
                    lp.topMargin = DensityUtil.dpToPx(40.0F);
                    lp.leftMargin = DensityUtil.dpToPx(40.0F);
                }
            }
        }
        AppMethodBeat.o(108919);
    }

    /**
     * The recharge confirm writes the same ReaderStateHolder values as the insufficient-balance
     * click in onClick, so bindPriceInfo can resume the purchase on return. It reads rootView's
     * tag, so draw must have run. The click is tracked after whichever path runs.
     */
    private void onConfirmDialog(boolean showCharge, boolean showLogin, DialogInterface dialog, int which) {
        AppMethodBeat.i(109437);
        if (showCharge) {
            //去充值界面后的读者信息初始化
            ReaderStateHolder.setChapterId(book == null ? -1000 : book.QDBookId);
            ReaderStateHolder.setBookId(
                    (Long)rootView.getTag());
            ReaderStateHolder.setReady(true);
            //赠費訂閱
            ReaderStateHolder.setEnabled(isPresent);
            listener.onBuyAction("BuyChapter");
        } else if (showLogin) {
            listener.onLogin(false);
        }
        AppClickTracker.onDialogClick(dialog,which);
        AppMethodBeat.o(109437);
    }

    //更新价格显示
    private int updatePriceDisplay(int price, int thisPrice, int result) {
        AppMethodBeat.i(109184);
        if (price <= thisPrice) {
            mtmPriceText.setVisibility(View.GONE);
            thisPriceText.setText("" + price);
        } else {
            titleText.setText(getLocalString(StringResources.tejia_dingyue_benzhang));
            mtmPriceText.setVisibility(View.VISIBLE);
            thisPriceText.setText("" + thisPrice);
            mtmPriceText.setText("" + price);
        }
        if (thisPrice > 0) {
            int renewPrice = Math.min(thisPrice, price);
            AppMethodBeat.o(109184);
            return renewPrice;
        }
        AppMethodBeat.o(109184);
        return price;
    }

    /**
     * ColorStateList matches the first state set that applies, so the checked entry must come
     * before the empty set, which matches every state. The thumb is tintColor when checked and
     * white otherwise. The track is tintColor at 30 % alpha when checked and the font color at 15
     * % otherwise.
     */
    private void tintSwitch(SwitchCompat switchCompat, int tintColor) {
        AppMethodBeat.i(109404);
        //未选中时背景色
        int bgNormal = QDReaderThemeManager.getInstance().getFontColor();
        int cNormal = ColorHelper.withAlphaFraction(bgNormal, 0.15f);
        //选中时背景色
        int cChecked = ColorHelper.withAlphaFraction(tintColor, 0.30f);
        DrawableCompat.setTintList(switchCompat.getThumbDrawable(),
                new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_checked},
                                new int[]{}
                        },
                        new int[]{
                                //选中
                                tintColor,
                                //未选中
                                Color.WHITE
                        }));

        //背景
        DrawableCompat.setTintList(switchCompat.getTrackDrawable(),
                new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_checked},
                                new int[]{}
                        },
                        new int[]{
                                //选中
                                cChecked,
                                //未选中
                                cNormal
                        }));
        AppMethodBeat.o(109404);
    }

    /**
     * Passes the switch's top, relative to its parent, to reader.onHintHide; draw calls this after
     * layout so the value is current.
     */
    private void notifyAutoBuyOffset() {
        AppMethodBeat.i(108926);
        if (reader != null && autoBuyCheckBox != null) {
            reader.onHintHide(autoBuyCheckBox.getTop());
        }
        AppMethodBeat.o(108926);
    }

    @Override
    public void draw(Canvas canvas, ChapterItem chapterItem, JSONObject data) {
        AppMethodBeat.i(109372);
        try {
            rootView.setVisibility(View.VISIBLE);
            chapterData = data;
            rootView.setTag(Long.valueOf(chapterItem.ChapterId));
            bindPriceInfo(chapterData, chapterItem);

            if ("1".equals(userSetting.getBig5Value()) && userSetting.isDefaultFont()) {
                chapterNameText.setText(textConverter.convert(chapterItem.ChapterName));
            } else {
                chapterNameText.setText(chapterItem.ChapterName);
            }

            updateAutoBuyState();
            rootView.measure(View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY));
            rootView.layout(0, 0, canvas.getWidth(), canvas.getHeight());
            rootView.draw(canvas);

            notifyAutoBuyOffset();
        } catch (Exception ex) {
            Logger.exception(ex);
        }
        AppMethodBeat.o(109372);
    }

    @Override
    public void release() {
        AppMethodBeat.i(109324);
        if (uiHandler != null) {
            uiHandler.removeMessages(0);
            uiHandler.removeMessages(1);
            uiHandler.removeCallbacksAndMessages(null);
        }
        if(uiHandler != null){
            uiHandler.removeCallbacksAndMessages(null);
        }
        AppMethodBeat.o(109324);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppMethodBeat.i(109356);
        // Every clickable view is checked, with no early exit. A press counts only if it starts on
        // an enabled, visible view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchPressed = false;
            touchConsumed = false;
            dataReady = false;

            for (View view : clickableViews) {
                if (isTouchInside(event, view) && view.isEnabled()) {
                    touchPressed = true;
                    touchConsumed = true;
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && touchPressed) {
            // Moving more than 20 px on either axis cancels the press, but touchConsumed stays
            // true, so the gesture stays consumed.
            if (Math.abs(event.getX() - touchDownX) > 20 || Math.abs(event.getY() - touchDownY) > 20) {
                touchPressed = false;
            }
        } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && touchPressed) {
            // When a pressed gesture ends, dataReady comes back and only the first view in list
            // order under the pointer is clicked.
            dataReady = true;

            for (View view : clickableViews) {
                if (isTouchInside(event, view) && view.isEnabled() && touchPressed) {
                    onClick(view);
                    AppMethodBeat.o(109356);
                    return true;
                }
            }
        }
        boolean ans = touchConsumed;
        AppMethodBeat.o(109356);
        return ans;
    }

    @Override
    public void setSource(String from) {
        // Forwarded as the page source on every purchase request.
        pageSource = from;
    }

    /*设置文字颜色*/
    @Override
    public void setTextColor(int color) {
        AppMethodBeat.i(109386);
        ThemeViewHelper.applyColor(buttonColorTargets, color);
        DrawableTintHelper.applyTintedDrawable(activity, batchSubscriptionIcon, ContextCompat.getDrawable(activity, DrawableIds.vector_subscribe_download), color);
        tintSwitch(autoBuyCheckBox, color);
        vipTipText.setTextColor(color);
        buyTipText.setTextColor(color);
        AppMethodBeat.o(109386);
    }

    @Override
    public void setThemeColor(int color) {
        AppMethodBeat.i(109379);
        ThemeViewHelper.applyColor(textColorTargets, color);
        int lockColor = ColorHelper.withAlphaFraction(color, 0.5f);
        ThemeViewHelper.applyColor(lockColorTargets, lockColor);
        AppMethodBeat.o(109379);
    }

    @Override
    public boolean handleMessage(Message msg) {
        AppMethodBeat.i(109426);
        switch (msg.what) {
            case 0:
                // Message 0 shows the hint once dataReady is true. Until then it retries after
                // 1000 ms, and it drops any queued copy first so retries don't pile up.
                if (dataReady) {
                    Logger.d("data");
                    reader.onHintShow();
                } else {
                    Logger.d("data delay");
                    uiHandler.removeMessages(0);
                    uiHandler.sendEmptyMessageDelayed(0, 1000);
                }
                break;
            case 1:
                // Message 1 reposts itself every 100 ms and shows the hint each time dataReady is
                // true; only bindPriceInfo or release stops it.
                uiHandler.removeMessages(1);
                if (dataReady) {
                    reader.onHintShow();
                }
                uiHandler.sendEmptyMessageDelayed(1, 100);
                break;
            case 1019:
                // The message object must be a JSONObject; a "Message" equal to the success
                // resource text gives a success toast and a hint request, and any other text gives
                // a failure toast.
                String result = ((JSONObject) msg.obj).optString("Message");
                if (result.equals(activity.getResources().getText(StringResources.duihuan_chenggong))) {
                    QDToast.show(activity, result, true);
                    uiHandler.sendEmptyMessage(0);
                } else {
                    QDToast.show(activity, result, false);
                }
                break;
        }
        AppMethodBeat.o(109426);
        // Returns false for every message.
        return false;
    }

    @Override
    public void setTypeface(Typeface typeface) {
        AppMethodBeat.i(108827);
        // Only the summary and the chapter name take the reader's typeface.
        chapterText.setTypeface(typeface);
        chapterNameText.setTypeface(typeface);
        AppMethodBeat.o(108827);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(109258);
        // Teenager mode blocks every action on the panel.
        if(QDAppConfigHelper.isTeenagerModeOn()){
            QDToast.show(activity, activity.getString(StringResources.teenager_click_error), false);
            AppClickTracker.trackView(view);
            AppMethodBeat.o(109258);
            return;
        }
        int id = view.getId();
        int did = 1;
        // A click always re-enables hint display, even when it comes from outside onTouchEvent.
        dataReady = true;
        if (id == ViewIds.text_read_buy_banlance_explain) {
            // With no config setting, the hours argument is an empty string.
            String freeBalanceHour = QDAppConfigHelper.getConfigSetting() == null ? "" : QDAppConfigHelper.getConfigSetting().getFreeBalanceBuyHours();
            String tip = activity.getString(StringResources.format_balance_explain, freeBalanceHour);
            QDToast.show(activity, tip, 1);
            AppClickTracker.trackView(view);
            AppMethodBeat.o(109258);
            return;
        } else if (id == ViewIds.text_read_buy_capter_this_button && view.getTag() != null && String.valueOf(999).equals(view.getTag().toString())) {
            listener.onRefresh();
            AppClickTracker.trackView(view);
            AppMethodBeat.o(109258);
            return;
        } else if (!QDUserManager.getInstance().isLoggedIn()) {
            // Only a tap on the buy button passes true to onLogin.
            listener.onLogin(view.getId() == ViewIds.text_read_buy_capter_this_button);
            AppClickTracker.trackView(view);
            AppMethodBeat.o(109258);
            return;
        }

        /*点首充*/
        if (id == ViewIds.firstpay_sign) {
            long chapterId = (Long)rootView.getTag();
            ReaderStateHolder.setChapterId(book == null ? -1000 : book.QDBookId);
            ReaderStateHolder.setBookId(chapterId);
            ReaderStateHolder.setReady(true);
            //赠費訂閱
            ReaderStateHolder.setEnabled(isPresent);
            notifyBuyChapter();
            AutoTrackerItem autoTrackerItem = new AutoTrackerItem.Builder()
                    .setPn("QDReaderActivity")
                    .setPdt("1")
                    .setPdid(String.valueOf(bookId))
                    .setBtn("layoutFirstPay")
                    .setChapid(String.valueOf(chapterId))
                    .buildClick();
            AutoTracker.trackClick(autoTrackerItem);
            AppClickTracker.trackView(view);
            AppMethodBeat.o(109258);
            return;
        }
        if (id == ViewIds.text_read_buy_capter_this_button) {
            // Rapid repeat taps and a buy button with no tag yet are ignored.
            if (ClickGuard.isRapidClick()) {
                AppClickTracker.trackView(view);
                AppMethodBeat.o(109258);
                return;
            }
            if (view.getTag() == null) {
                AppClickTracker.trackView(view);
                AppMethodBeat.o(109258);
                return;
            }
            // Tag 1 buys through channel 1, -1 stores state and goes to recharge, and any other
            // tag, in practice 0, buys the chapter through channel 3. The tracked did is 2 only
            // for the recharge case.
            int tag = (Integer)view.getTag();
            switch (tag) {
                case 1:
                    //立即订阅
                    buyChapter(1, (Long)rootView.getTag());
                    break;
                case -1:
                    /**余额不足 跳转（去充值/去登陆）*/
                    did = 2;
                    ReaderStateHolder.setChapterId(book == null ? -1000 : book.QDBookId);
                    ReaderStateHolder.setBookId((Long)rootView.getTag());
                    ReaderStateHolder.setReady(true);
                    //赠費訂閱
                    ReaderStateHolder.setEnabled(isPresent);
                    notifyBuyChapter();
                    break;
                default:
                    //单章订阅
                    requestBuy(3, (Long)rootView.getTag(), false);
                    break;
            }
            AutoTrackerItem autoTrackerItem = new AutoTrackerItem.Builder()
                    .setPn("QDReaderActivity")
                    .setPdt("1")
                    .setPdid(String.valueOf(bookId))
                    .setDt("15")
                    .setDid(String.valueOf(did))
                    .setBtn("btnBuyChapter")
                    .setChapid(String.valueOf((Long)rootView.getTag()))
                    .buildClick();
            AutoTracker.trackClick(autoTrackerItem);
        } else if (id == ViewIds.text_read_buy_other_autobuy_text || id == ViewIds.text_read_buy_other_autobuy_checkbox) {
            Long chapterId = (Long)rootView.getTag();
            // The setting is toggled first and read back, so the switch, the "never" setting and
            // the tracked did all reflect the new state.
            userSetting.setAutoDownloadNextChapter(!userSetting.isAutoDownloadNextChapter());
            boolean autoBuyState = userSetting.isAutoDownloadNextChapter();
            if (autoBuyState) {
                autoBuyCheckBox.setChecked(true);
                QDConfig.getInstance().SetSetting("SettingBuyBookCount", "never");
            } else {
                autoBuyCheckBox.setChecked(false);
            }
            AutoTrackerItem autoTrackerItem = new AutoTrackerItem.Builder()
                    .setPn("QDReaderActivity")
                    .setPdt("1")
                    .setPdid(String.valueOf(bookId))
                    .setDt("15")
                    .setDid(autoBuyState ? "1" : "0")
                    .setBtn("cbxAutoBuy")
                    .setChapid(String.valueOf(chapterId))
                    .buildClick();
            AutoTracker.trackClick(autoTrackerItem);
            // Turning auto-buy on also buys the current chapter at once, but only while the buy
            // button is enabled and visible.
            if (userSetting.isAutoDownloadNextChapter() && buyButton.isEnabled() && buyButton.getVisibility() == View.VISIBLE) {
                //单章订阅
                buyChapter(3, chapterId);
            }
            // Asks for the hint; handleMessage shows it once dataReady allows.
            uiHandler.sendEmptyMessage(0);
        } else if (id == ViewIds.layoutBatchSubscription) {
            Long chapterId = (Long)rootView.getTag();
            try {
                // Posts an IntParam event with code 201 on the shared bus; failures are only
                // logged.
                IntParam intParam = new IntParam(201);
                BusHolder.getBus().post(intParam);
            } catch (Exception ex) {
                Logger.exception(ex);
            }
            if (book != null) {
                AutoTrackerItem autoTrackerItem = new AutoTrackerItem.Builder()
                        .setPn("QDReaderActivity")
                        .setPdt("1")
                        .setPdid(String.valueOf(bookId))
                        .setBtn("layoutBatch")
                        .setChapid(String.valueOf(chapterId))
                        .buildClick();
                AutoTracker.trackClick(autoTrackerItem);
            }
        } else if (id == ViewIds.tvVipTip) {
            try {
                // Posts a TimedParam event with code 164 on the shared bus.
                TimedParam actionEvent = new TimedParam(164);
                BusHolder.getBus().post(actionEvent);
            } catch (Exception ex) {
                Logger.exception(ex);
            }
        } else if (id == ViewIds.buyTipLayout) {
            // The font config needs an RxAppCompatActivity, so with any other activity the tap
            // does nothing and the red dot stays.
            if (activity instanceof RxAppCompatActivity) {
                ReaderComponents.getInstance()
                        .getFontConfig()
                        .openBook((RxAppCompatActivity) activity, bookId);
                PreferenceUtils.setInt(activity, "BUY_TIP_RED_DOT", 1);
                //取消小红点
                buyTipDots.setVisibility(View.GONE);
            }
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(109258);
    }

    /**
     * Opens the error dialog with no cancel button.
     */
    public void showError(String msg, boolean showCharge, boolean showLogin) {
        AppMethodBeat.i(109274);
        showErrorDialog(msg, showCharge, showLogin, false);
        AppMethodBeat.o(109274);
    }

    /**
     * Returns without a dialog when the activity is finishing or the message is null. The confirm
     * button passes both flags to onConfirmDialog, which picks recharge over login when both are
     * set. A cancel button is added only when showCancel is true.
     */
    public void showErrorDialog(String msg, boolean showCharge, boolean showLogin, boolean showCancel) {
        AppMethodBeat.i(109285);
        if (activity.isFinishing()) {
            AppMethodBeat.o(109285);
            return;
        }
        if (msg == null) {
            AppMethodBeat.o(109285);
            return;
        }
        QDAlertDialogBuilder dialogBuilder = new QDAlertDialogBuilder(activity);
        dialogBuilder.setMessage(msg);
        dialogBuilder.setTitle(getLocalString(StringResources.tishi));
        dialogBuilder.setPositiveButton(getLocalString(StringResources.queren), (dialog, which) -> {
            onConfirmDialog(showCharge, showLogin, dialog, which);
        });

        if (showCancel) {
            dialogBuilder.setNegativeButton(getLocalString(StringResources.quxiao), null);
        }
        dialogBuilder.show();
        AppMethodBeat.o(109285);
    }

}
