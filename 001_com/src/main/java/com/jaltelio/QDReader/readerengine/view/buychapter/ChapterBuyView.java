/*
 * Renders a chapter-purchase panel by inflating a layout that is never attached to a window,
 * filling it from the purchase JSON and drawing it straight into the reader's Canvas. Because the
 * panel is detached, onTouchEvent hit-tests its clickable views by hand and calls onClick, which
 * routes to login, emits a "BuyChapter" action, starts a purchase request or opens the tip.
 * updateBuyInfo stores the chosen action in the buy button's tag and draw stores the chapter id in
 * the root tag, so draw must run before a click can act. canRefresh, cleared while a finger is
 * down, makes messageHandler postpone hint refreshes until the touch ends.
 */
package com.jaltelio.QDReader.readerengine.view.buychapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qd.ui.component.util.ColorHelper;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.component.api.ChapterListApi;
import com.jaltelio.QDReader.component.bll.manager.ReaderStateHolder;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.converter.ChineseConverter;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.customerview.SmallDotsView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.utils.ThemeViewHelper;
import com.jaltelio.QDReader.readerengine.view.dialog.LoadingDialog;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.res.LayoutRes2;
import com.jaltelio.QDReader.res.ReaderComponents;
import com.jaltelio.QDReader.res.StringResources;
import com.jaltelio.QDReader.res.StyleIds;
import com.jaltelio.QDReader.res.ViewIds;
import com.jaltelio.QDReader.callback.ReaderHintCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChapterBuyView extends ChapterBuyBase implements View.OnClickListener {
    private Activity activity;
    private JSONObject data;
    private TextView balanceText;
    private TextView chapterNameText;
    private TextView priceText;
    private TextView activityText;
    private View buyButton;
    private TextView firstPaySignText;
    private TextView tipText;
    private SmallDotsView tipDotsView;
    private RelativeLayout tipLayout;
    private View lockText;
    private TextView buyTitleText;
    private View rootView;
    private View otherView;
    private LoadingDialog loadingDialog;
    private ChineseConverter textHelper;
    private BuyCallback callback;
    private String source;
    private ReaderHintCallback refresher;
    /**
     * Views hit-tested by onTouchEvent, in the order initViews adds them: the buy button, then the
     * tip row.
     */
    private ArrayList<View> clickViews = new ArrayList<>();
    /**
     * Recolour groups: setThemeColor paints chapterTextTargets and lockTextTargets, setTextColor
     * paints buyColorTargets.
     */
    private ArrayList<ThemeViewHelper> chapterTextTargets = new ArrayList<>();
    private ArrayList<ThemeViewHelper> lockTextTargets = new ArrayList<>();
    private ArrayList<ThemeViewHelper> buyColorTargets = new ArrayList<>();

    /**
     * 刷新标记
     */
    private boolean canRefresh = true;

    //touch 是否点击在 按钮区域
    private boolean touchInside = false;
    //touchDown在View上，down点
    private boolean touchStarted = false;
    /**
     * Position of the ACTION_DOWN that landed on an enabled click view; a move more than 20 px
     * away from it on either axis cancels the click.
     */
    private float downX;
    private float downY;
    /**
     * Both handlers use the looper of the thread that constructs this view; release clears
     * everything queued on them.
     */
    private Handler callbackHandler = new Handler();
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AppMethodBeat.i(103049);
            // what 0 refreshes the hint once the touch has ended; during a touch it drops any
            // queued copy and retries after 1000 ms, so at most one deferred refresh is pending.
            switch (msg.what) {
                case 0:
                    if (canRefresh) {
                        Logger.d("data");
                        refresher.onHintShow();
                    } else {
                        Logger.d("data delay");
                        messageHandler.removeMessages(0);
                        messageHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
                case 1:// loading
                {
                    // what 1 reposts itself every 100 ms and refreshes only while canRefresh is
                    // set; removing earlier copies first keeps a single pending instance, and the
                    // loop ends when updateBuyInfo receives data or release runs.
                    messageHandler.removeMessages(1);
                    Logger.e("loading----- canRefresh = " + canRefresh);
                    if (canRefresh) {
                        refresher.onHintShow();
                    }
                    messageHandler.sendEmptyMessageDelayed(1, 100L);
                }
                break;
                case 1019: {
                    // what 1019 carries a JSON result whose Message is shown as a toast; only when
                    // it equals the duihuan_chenggong resource is a hint refresh queued as what 0.
                    JSONObject result = (JSONObject) msg.obj;
                    String errMsg = result.optString("Message");
                    if (errMsg.equals(activity.getResources().getText(StringResources.duihuan_chenggong))) {
                        QDToast.show(activity, errMsg, true);
                        messageHandler.sendEmptyMessage(0);
                    } else {
                        QDToast.show(activity, errMsg, false);
                    }
                }
                break;
            }

            AppMethodBeat.o(103049);
        }
    };

    public ChapterBuyView(Activity activity, long bookId, QDReaderUserSetting userSetting, ReaderHintCallback refresher, BuyCallback buyCallback) {
        super(bookId, userSetting, refresher);
        AppMethodBeat.i(76588);
        this.activity = activity;
        this.callback = buyCallback;
        this.refresher = refresher;
        this.textHelper = new ChineseConverter(activity);
        initViews();
        AppMethodBeat.o(76588);
    }

    /**
     * Fills the panel from the chapter and the purchase JSON and picks the buy button's action:
     * tag -1 when a logged-in user's balance is below the price, tag 1 when a logged-in user can
     * pay, no tag change when logged out. Any exception, such as a missing "Data" object leaving d
     * null, is logged and ends the update early, so the tip row below keeps its previous state.
     */
    private void updateBuyInfo(JSONObject data, ChapterItem chapter) {
        AppMethodBeat.i(76649);
        try {
            if (chapter != null) {
                // The name goes through ChineseConverter only when the Big5 setting is "1" and the
                // default font is in use.
                if ("1".equals(userSetting.getBig5Value()) && userSetting.isDefaultFont()) {
                    this.chapterNameText.setText(textHelper.convert(chapter.ChapterName));
                } else {
                    this.chapterNameText.setText(chapter.ChapterName);
                }
            }

            if (data != null) {
                // Arriving data ends the what 1 loop in messageHandler.
                messageHandler.removeMessages(1);
                otherView.setVisibility(View.VISIBLE);
                this.lockText.setVisibility(View.VISIBLE);

                data.optInt("Result");
                JSONObject d = data.optJSONObject("Data");
                d.optInt("MTMActivityType", -1);

                int Banlance = d.optInt("Balance");
                int CurrentPrice = d.optInt("TotalPrice");
                int ExchangePrice = d.optInt("CouponPrice");
                int CouponAmount = d.optInt("CouponAmount");

                int ExchangePriceV;
                String CurrentPriceStr;

                boolean hasExchangePrice = false;

                balanceText.setText(String.valueOf(Banlance));

                // ExchangePriceV is the reduction the coupon gives, clamped at 0: TotalPrice 100
                // and CouponPrice 80 give 20, while CouponPrice 120 gives 0 and no discount is
                // shown.
                ExchangePriceV = Math.max(0, CurrentPrice - ExchangePrice);

                // A discount is shown only when the user holds coupons (CouponAmount > 0) and the
                // reduction is positive.
                if (CouponAmount > 0) {
                    if (ExchangePriceV > 0) {
                        hasExchangePrice = true;
                    }
                }

                CurrentPriceStr = String.valueOf(CurrentPrice);
                SpannableString spanString = new SpannableString(CurrentPriceStr);

                if (hasExchangePrice) {
                    CurrentPriceStr = CurrentPrice + activity.getString(StringResources.dian) + "  " + ExchangePrice;
                    spanString = new SpannableString(CurrentPriceStr);
                    // With 100 and 80 the text is "100", the dian string, two spaces and "80"; the
                    // strikethrough spans length("100") + 1 = 4 characters, and from here on
                    // CouponPrice is the price compared with the balance.
                    spanString.setSpan(new StrikethroughSpan(), 0, String.valueOf(CurrentPrice).length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    CurrentPrice = ExchangePrice;
                }

                buyButton.setEnabled(true);

                buyTitleText.setText(StringResources.benzhang_maohao);
                priceText.setText(spanString);

                // Logged-out users never get tag -1 even when the balance falls short; onClick
                // sends them to login before any tag is read.
                if (CurrentPrice > Banlance && QDUserManager.getInstance().isLoggedIn()) {
                    buyButton.setTag(-1);
                    buyTitleText.setText(StringResources.yue_zhengbendingyue_maohao);
                    // The SettingNewuserNoBalanceNotify flag moves from "0" to "2" here, so
                    // onNoBalanceNotify fires only while it is still "0"; a later successful
                    // purchase in doPurchase moves it on to "1".
                    if (QDConfig.getInstance().GetSetting("SettingNewuserNoBalanceNotify", "0").equals("0")) {
                        QDConfig.getInstance().SetSetting("SettingNewuserNoBalanceNotify", "2");
                        this.callback.onNoBalanceNotify();
                    }
                } else {
                    if (QDUserManager.getInstance().isLoggedIn()) {
                        buyButton.setTag(1);
                        buyTitleText.setText(StringResources.zhengbendingyue_maohao);
                    } else {
                        buyTitleText.setText(StringResources.zhengbendingyue_maohao);
                    }
                }

                // The activity line is hidden by default, then shows the coupon reduction, and a
                // non-blank MTMTip, parsed as HTML, replaces that text.
                activityText.setVisibility(View.GONE);

                if (hasExchangePrice) {
                    if (activity != null) {
                        activityText.setVisibility(View.VISIBLE);
                        String text = this.activity.getString(StringResources.counteract_info, String.valueOf(ExchangePriceV));
                        activityText.setText(text);
                    }
                }

                String MTMTip = d.optString("MTMTip");
                if (!StringUtils2.isBlank(MTMTip)) {
                    activityText.setVisibility(View.VISIBLE);
                    activityText.setText(Html.fromHtml(MTMTip));
                }
            }

            //处理显示的数据信息
            if (this.firstPaySignText.getVisibility() != View.VISIBLE) {
                // The tip row appears only while the first-pay sign is hidden; its red dot stays
                // until BUY_TIP_RED_DOT becomes non-zero, which onClick sets to 1 when the row is
                // tapped.
                this.tipLayout.setVisibility(View.VISIBLE);

                int dataBuyTip = PreferenceUtils.getInt(activity, "BUY_TIP_RED_DOT", 0);
                tipDotsView.setVisibility(dataBuyTip == 0 ? View.VISIBLE : View.GONE);
            } else {
                this.tipLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }

        AppMethodBeat.o(76649);
    }

    /**
     * Hit-tests a detached view by summing getLeft and getTop up the parent chain into coordinates
     * relative to the root, which draw lays out at (0,0) on the canvas; e.g. a button at left 20
     * inside a container at left 30 ends up at left 50. An invisible view or any invisible
     * ancestor yields false, and the walk stops at the inflated root, which has no parent.
     */
    private boolean isTouchInside(MotionEvent event, View view) {
        AppMethodBeat.i(76683);
        int left = view.getLeft();
        int top = view.getTop();
        if (view.getVisibility() != View.VISIBLE) {
            AppMethodBeat.o(76683);
            return false;
        }

        if (view.getParent() != null) {
            View parent = (View) view.getParent();
            while (parent != null) {
                top += parent.getTop();
                left += parent.getLeft();
                if (parent.getVisibility() != View.VISIBLE) {
                    AppMethodBeat.o(76683);
                    return false;
                }
                parent = (View) parent.getParent();
            }
        }

        Rect rect = new Rect(left, top, left + view.getWidth(), top + view.getHeight());
        if (rect.contains((int) event.getX(), (int) event.getY())) {
            AppMethodBeat.o(76683);
            return true;
        }
        AppMethodBeat.o(76683);
        return false;
    }

    private String getStringRes(int id) {
        AppMethodBeat.i(76751);
        String text = activity.getString(id);
        AppMethodBeat.o(76751);
        return text;
    }

    /**
     * Only reorders the arguments for doPurchase.
     */
    private void purchaseChapter(final long chapterId, int ActionType) {
        AppMethodBeat.i(76664);
        doPurchase(ActionType, chapterId);
        AppMethodBeat.o(76664);
    }

    private void notifyBuyChapter() {
        AppMethodBeat.i(76661);
        callback.onBuyAction("BuyChapter");
        AppMethodBeat.o(76661);
    }

    /**
     * Inflates the panel with no parent so it stays detached, caches its child views and registers
     * the click and recolour targets; the constructor runs this before any other method can reach
     * these fields.
     */
    private void initViews() {
        AppMethodBeat.i(76624);
        loadingDialog = new LoadingDialog(activity, StyleIds.loadingDialog);
        LayoutInflater inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(LayoutRes2.v690_text_read_epub_buy, null);
        otherView = rootView.findViewById(ViewIds.text_read_buy_other);
        lockText = rootView.findViewById(ViewIds.text_read_buy_lock_text2);
        chapterNameText = rootView.findViewById(ViewIds.text_read_buy_chaptername);
        activityText = rootView.findViewById(ViewIds.text_read_buy_activity_text);
        priceText = rootView.findViewById(ViewIds.text_read_buy_chapter_this_price);
        buyButton = rootView.findViewById(ViewIds.text_read_buy_chapter_this_button);
        clickViews.add(buyButton);
        balanceText = rootView.findViewById(ViewIds.text_read_buy_banlance);
        firstPaySignText = rootView.findViewById(ViewIds.firstpay_sign);
        buyTitleText = rootView.findViewById(ViewIds.text_read_buy_chapter_this_title);
        tipText = rootView.findViewById(ViewIds.tvBuyTip);
        tipDotsView = rootView.findViewById(ViewIds.buyTipDotsView);
        tipLayout = rootView.findViewById(ViewIds.buyTipLayout);
        clickViews.add(tipLayout);

        chapterTextTargets.add(new ThemeViewHelper(0, chapterNameText));
        chapterTextTargets.add(new ThemeViewHelper(0, rootView.findViewById(ViewIds.text_read_buy_banlance_yue)));
        chapterTextTargets.add(new ThemeViewHelper(0, rootView.findViewById(ViewIds.text_read_buy_banlance_dian)));

        lockTextTargets.add(new ThemeViewHelper(0, lockText));

        buyColorTargets.add(new ThemeViewHelper(1, buyButton));
        buyColorTargets.add(new ThemeViewHelper(0, balanceText));

        AppMethodBeat.o(76624);
    }

    /**
     * Shows the loading dialog and reports onBuyStart before the book check, so a null book still
     * ends with the dialog dismissed and onBuyError reported.
     */
    private void doPurchase(int ActionType, final long chapterId) {
        AppMethodBeat.i(76747);
        loadingDialog.showWithMessage("");
        callback.onBuyStart();
        if (book == null) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            callback.onBuyError();
            AppMethodBeat.o(76747);
            return;
        }
        // This local named callback shadows the BuyCallback field, so the anonymous class reaches
        // the field through ChapterBuyView.this.callback.
        ChapterListApi.ChapterListCallback callback = new ChapterListApi.ChapterListCallback() {
            @Override
            public void onSuccess(String responseText) {
                AppMethodBeat.i(77465);
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                ChapterBuyView.this.callback.onBuySuccess(chapterId);
                // A value starting with "2" means the first low-balance notice has fired;
                // switching it to "1" keeps onBuyDone from firing again while the flag holds that
                // value.
                if (QDConfig.getInstance().GetSetting("SettingNewuserNoBalanceNotify", "0").startsWith("2")) {
                    QDConfig.getInstance().SetSetting("SettingNewuserNoBalanceNotify", "1");
                    ChapterBuyView.this.callback.onBuyDone();
                }
                AppMethodBeat.o(77465);
            }

            @Override
            public void onError(int resultCode, String errorMessage) {
                AppMethodBeat.i(77476);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ChapterBuyView.this.callback.onBuyError();
                // -2 shows a dialog whose confirm requests login, -4 one whose confirm stores
                // reader state and emits "BuyChapter", and -10004 a toast with its mapped message.
                if (resultCode == -2) {
                    showError(errorMessage, false, true);
                } else if (resultCode == -4) {
                    showError(errorMessage, true, false);
                } else if (resultCode == -10004) {
                    QDToast.show(activity, ErrorCode.getResultMessage(-10004), false);
                }
                // These checks are not exclusive: the plain dialog appears for every code except
                // -1109315, including those handled above, and -405 additionally refreshes the
                // hint.
                if (resultCode != -1109315) {
                    showError(errorMessage, false, false);
                }
                if (resultCode == -405) {
                    refresher.onHintShow();
                }
                AppMethodBeat.o(77476);
            }

        };
        ChapterListApi.b(activity, book.QDBookId, 2, "", source, callback, "");

        AppMethodBeat.o(76747);
    }

    /**
     * Stores the chapter id as a Long in the root tag for onClick, refreshes the content, then
     * measures the root to exactly the canvas size and lays it out at (0,0) so isTouchInside's
     * coordinates match the canvas. A null chapter throws at the tag step and is only logged, so
     * nothing is drawn.
     */
    @Override
    public void draw(Canvas canvas, ChapterItem chapter, JSONObject data) {
        AppMethodBeat.i(76730);
        try {
            rootView.setVisibility(View.VISIBLE);
            this.data = data;
            rootView.setTag(chapter.ChapterId);
            updateBuyInfo(this.data, chapter);

            rootView.measure(
                    View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY));
            rootView.layout(0, 0, canvas.getWidth(), canvas.getHeight());

            rootView.draw(canvas);

        } catch (Exception ex) {
            Logger.exception(ex);
        }
        AppMethodBeat.o(76730);
    }

    /**
     * Clears every pending message and runnable on both handlers, which also stops the
     * self-reposting what 1 loop.
     */
    @Override
    public void release() {
        AppMethodBeat.i(76689);
        if(messageHandler != null){
            messageHandler.removeMessages(0);
            messageHandler.removeMessages(1);
            messageHandler.removeCallbacksAndMessages(null);
        }
        if(callbackHandler != null) {
            callbackHandler.removeCallbacksAndMessages(null);
        }
        AppMethodBeat.o(76689);
    }

    /**
     * Emulates a click for the detached panel: ACTION_DOWN clears state, sets canRefresh false and
     * arms a click if the point is on an enabled click view. A move beyond 20 px on either axis
     * disarms it, e.g. down at (100,200) then (125,205) gives dx 25. On ACTION_UP or ACTION_CANCEL
     * refreshes resume, and if still armed over an enabled click view, onClick runs and true is
     * returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppMethodBeat.i(76711);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchInside = false;
            touchStarted = false;
            canRefresh = false;
            if (clickViews != null && clickViews.size() > 0) {
                for (View view : clickViews) {
                    if(isTouchInside(event, view)) {
                        if(view.isEnabled()) {
                            touchInside = true;
                            touchStarted = true;
                            downX = event.getX();
                            downY = event.getY();
                        }
                    }
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (touchInside) {
                if (Math.abs(event.getX() - downX) > 20 || Math.abs(event.getY() - downY) > 20) {
                    touchInside = false;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            canRefresh = true;
            if (touchInside) {
                for(View view:clickViews) {
                    if(isTouchInside(event, view)) {
                        if(view.isEnabled()) {
                            if(touchInside) {
                                onClick(view);
                                AppMethodBeat.o(76711);
                                return true;
                            }
                        }
                    }
                }
            }
        }
        // Otherwise the gesture counts as consumed whenever it began on an enabled click view,
        // even if it was disarmed later.
        boolean value = touchStarted;
        AppMethodBeat.o(76711);
        return value;
    }

    @Override
    public void setSource(String source) {
        // The source is passed along with the purchase request in doPurchase.
        this.source = source;
    }

    @Override
    public void setTypeface(Typeface type) {
        AppMethodBeat.i(76589);
        chapterNameText.setTypeface(type);
        AppMethodBeat.o(76589);
    }

    @Override
    public void setTextColor(int color) {
        AppMethodBeat.i(76737);
        tipText.setTextColor(color);
        ThemeViewHelper.applyColor(buyColorTargets, color);
        AppMethodBeat.o(76737);
    }

    @Override
    public void setThemeColor(int color) {
        AppMethodBeat.i(76735);
        ThemeViewHelper.applyColor(chapterTextTargets, color);
        // The lock text takes the theme colour run through ColorHelper.withAlphaFraction with 0.5,
        // while the chapter text groups take it unchanged.
        color = ColorHelper.withAlphaFraction(color, 0.5F);
        ThemeViewHelper.applyColor(lockTextTargets, color);

        AppMethodBeat.o(76735);
    }

    /**
     * In teenager mode clicks are only tracked. Otherwise a logged-out user goes to onLogin, with
     * true only for the buy button. The buy button acts on the tag from updateBuyInfo: none does
     * nothing, -1 stores reader state and emits "BuyChapter", 1 buys the chapter whose id draw put
     * in the root tag. The tip row opens the book through the font config only when the activity
     * is an RxAppCompatActivity, and marks the red dot as seen.
     */
    @Override
    public void onClick(View v) {
        AppMethodBeat.i(76660);
        if (QDAppConfigHelper.isTeenagerModeOn()) {
            AppClickTracker.trackView(v);
            AppMethodBeat.o(76660);
            return;
        }

        canRefresh = true;
        int ActionType = 0;
        Object obj = v.getTag();
        if (!QDUserManager.getInstance().isLoggedIn()) {
            callback.onLogin(v.getId() == ViewIds.text_read_buy_chapter_this_button);
            AppClickTracker.trackView(v);
            AppMethodBeat.o(76660);
            return;
        }
        int id = v.getId();
        if (id == ViewIds.text_read_buy_chapter_this_button) {
            if (obj == null) {
                AppClickTracker.trackView(v);
                AppMethodBeat.o(76660);
                return;
            }

            // The button tag is stored as an Integer and the root tag as a Long, matching the
            // casts here and below.
            ActionType = (Integer) v.getTag();
            switch (ActionType) {
                case -1:
                    ReaderStateHolder.setChapterId(book == null ? -1000L : book.QDBookId);
                    ReaderStateHolder.setBookId((Long) rootView.getTag());
                    ReaderStateHolder.setReady(true);
                    notifyBuyChapter();
                    break;
                case 1:
                    purchaseChapter((Long) rootView.getTag(), 1);
                    break;
            }
        } else if (id == ViewIds.buyTipLayout) {
            if (activity instanceof RxAppCompatActivity) {
                ReaderComponents.getInstance().getFontConfig().openBook((RxAppCompatActivity) activity, bookId);
                PreferenceUtils.setInt(activity, "BUY_TIP_RED_DOT", 1);
                tipDotsView.setVisibility(View.GONE);
            }
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(76660);
    }

    /**
     * Shows the error dialog without a cancel button.
     */
    public void showError(String msg, boolean realBookRecharge, boolean renewBuy) {
        AppMethodBeat.i(76755);
        showErrorDialog(msg, realBookRecharge, renewBuy, false);
        AppMethodBeat.o(76755);
    }

    /**
     * Does nothing when the activity is finishing or msg is null. The confirm button either stores
     * reader state and emits "BuyChapter" (realBookRecharge, checked first) or requests login with
     * false (renewBuy); with neither flag it only closes. A cancel button with no action is added
     * only when showCancel is true.
     */
    public void showErrorDialog(String msg, final boolean realBookRecharge, final boolean renewBuy, boolean showCancel) {
        AppMethodBeat.i(76769);
        if(activity.isFinishing()) {
            AppMethodBeat.o(76769);
            return;
        }
        if (msg == null) {
            AppMethodBeat.o(76769);
            return;
        }
        if (activity.isFinishing()) {
            AppMethodBeat.o(76769);
            return;
        }
        QDAlertDialogBuilder mDialogBuilder = new QDAlertDialogBuilder(activity);
        mDialogBuilder.setMessage(msg);
        mDialogBuilder.setTitle(getStringRes(StringResources.tishi));
        mDialogBuilder.setPositiveButton(getStringRes(StringResources.queren), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppMethodBeat.i(82649);
                if (realBookRecharge) {
                    ReaderStateHolder.setChapterId(book == null ? -1000L : book.QDBookId);
                    ReaderStateHolder.setBookId((Long) rootView.getTag());
                    ReaderStateHolder.setReady(true);
                    callback.onBuyAction("BuyChapter");
                } else {
                    if (renewBuy) {
                        callback.onLogin(false);
                    }
                }
                AppClickTracker.onDialogClick(dialog, which);
                AppMethodBeat.o(82649);
            }
        });
        if (showCancel) {
            mDialogBuilder.setNegativeButton(getStringRes(StringResources.quxiao), null);
        }
        mDialogBuilder.showCenter();
        AppMethodBeat.o(76769);
    }

}
