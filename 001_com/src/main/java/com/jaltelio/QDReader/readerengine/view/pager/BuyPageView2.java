/*
 * Renders the locked-chapter purchase page inside the reader: chapter title, a summary, the user's
 * balance, a price with special-price, coupon and discount variants, and controls to buy one
 * chapter, buy the whole book, toggle auto-buy or open batch subscription. initViews must run
 * first, because every later step dereferences the views that inflateLayout looks up. Data arrives
 * through setChapterContent, which parses the page text as JSON into chapterJson. refresh or
 * refreshContent then reapplies fonts, colors and the auto-buy switch and calls bindPageData,
 * which builds vipPriceItem and either fills the word-balance layout or hands off to bindBuyInfo;
 * bindBuyInfo sets the buy button tag that onClick later dispatches on. ReaderStateHolder links a
 * hand-off to the host with a later bind: the hand-off records the book and chapter, and a
 * logged-in bind with enough balance for that same chapter starts the purchase automatically.
 */
package com.jaltelio.QDReader.readerengine.view.pager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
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
import com.jaltelio.QDReader.bus.IntParam;
import com.jaltelio.QDReader.bus.TimedParam;
import com.jaltelio.QDReader.callback.ReaderActionListener;
import com.jaltelio.QDReader.component.api.ChapterListApi;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.bll.manager.ReaderStateHolder;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.fonts.FontTypeUtil;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.framework.widget.customerview.SmallDotsView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.utils.ReaderPayType;
import com.jaltelio.QDReader.readerengine.view.content.ReadFooterView;
import com.jaltelio.QDReader.readerengine.view.content.ReaderHeaderView;
import com.jaltelio.QDReader.readerengine.view.dialog.LoadingDialog;
import com.jaltelio.QDReader.readerengine.view.dialog.WordPagDialogWrap;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.repository.entity.QDVipPriceItem;
import com.jaltelio.QDReader.res.DrawableIds;
import com.jaltelio.QDReader.res.LayoutRes2;
import com.jaltelio.QDReader.res.ReaderComponents;
import com.jaltelio.QDReader.res.StringResources;
import com.jaltelio.QDReader.res.StyleIds;
import com.jaltelio.QDReader.res.ViewIds;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.yw.baseutil.qdutils.NumberUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own widgets: taps go to onClick, user toggles of the auto-buy switch go to
 * onCheckedChanged, and the deferred message queued by inflateLayout goes to handleMessage.
 */
public class BuyPageView2 extends BasePageView implements Handler.Callback, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Footer showing battery, page counter and percent. It stays null in scroll-flip mode, which
     * is why setBatterPercent, setPageCount and setPagePercent check it before use.
     */
    private ReadFooterView pageInfoView;
    /**
     * Header drawing the book name inside the top offset; like the footer, it is not created in
     * scroll-flip mode.
     */
    private ReaderHeaderView bookNameView;
    /**
     * Context captured in the constructor; used for string lookups in the word-balance layout and
     * to build WordPagDialogWrap.
     */
    private Context appContext;
    /**
     * Built with this view passed in; destroy clears its queue so a pending layout message is not
     * delivered after teardown.
     */
    private ActivityHandler mHandler;

    private View rootView;
    private TextView chapterNameText;
    private TextView chapterContentText;
    private TextView firstPaySign;
    private ImageView balanceExplainIcon;
    private TextView balanceYueText;
    private View bottomButtonsLayout;
    private RelativeLayout autoBuyLayout;
    private View batchSubscriptionLayout;
    private View buyThisChapterButton;
    private TextView mtmPriceText;
    private SwitchCompat autoBuySwitch;
    private TextView eventLabel;
    private ImageView batchSubscriptionIcon;
    /**
     * Price data for the current chapter, rebuilt from chapterJson on every bindPageData. It is
     * null until the first bind with a payload, which isWordBalanceUsable and the click handlers
     * guard against.
     */
    private QDVipPriceItem vipPriceItem;
    /**
     * Parsed page payload stored by setChapterContent; while it is null, bindPageData sets only
     * the chapter name.
     */
    private JSONObject chapterJson;

    /**
     * Does nothing once the page is destroyed. The styling steps run before bindPageData, which
     * comes last because it can end early or start an automatic purchase; unlike refreshContent it
     * never calls the base class.
     */
    public void refresh() {
        AppMethodBeat.i(75942);
        if (destroyed) {
            AppMethodBeat.o(75942);
            return;
        }
        applyFonts();
        syncAutoBuyState();
        applyTextColors();
        applyHighlightColors();
        bindPageData();
        AppMethodBeat.o(75942);
    }

    /**
     * Builds the page once. inflateLayout has to come first since every later call uses the views
     * it finds. Footer and header are added after rootView, so they are drawn above it. Prices are
     * not bound here; a refresh or refreshContent is needed before any price appears.
     */
    @Override
    public void initViews() {
        AppMethodBeat.i(75926);
        inflateLayout();
        applyFonts();
        bindClickListeners();
        initBatteryView();
        initBookNameView();

        applyTextColors();
        applyHighlightColors();
        AppMethodBeat.o(75926);
    }

    /**
     * Same steps as refresh, then passes rect to the base class after the page data is bound, so
     * the base class sees the final texts and visibilities.
     */
    @Override
    public void refreshContent(Rect rect) {
        AppMethodBeat.i(75935);
        if (destroyed) {
            AppMethodBeat.o(75935);
            return;
        }

        applyFonts();
        syncAutoBuyState();
        applyTextColors();
        applyHighlightColors();
        bindPageData();
        super.refreshContent(rect);
        AppMethodBeat.o(75935);
    }

    /**
     * Resets the one-shot renewal-prompt flag and the series flag, and caches the shared user
     * setting that the switch and the binding code read.
     */
    public BuyPageView2(Context context, int w, int h) {
        super(context, w, h);
        AppMethodBeat.i(75908);
        wordPagShown = false;
        isSeriesBook = false;
        appContext = context;
        mHandler = new ActivityHandler(this);
        userSetting = QDReaderUserSetting.getInstance();
        AppMethodBeat.o(75908);
    }

    /**
     * 初始化界面布局
     */
    private void inflateLayout() {
        AppMethodBeat.i(75987);
        // Inflated without a parent; the root is attached at the end of this method with the
        // page's own width and height.
        rootView = LayoutInflater.from(getContext()).inflate(LayoutRes2.v5_text_read_buy, null);
        chapterNameText = rootView.findViewById(ViewIds.text_read_buy_chaptername);
        chapterContentText = rootView.findViewById(ViewIds.text_read_buy_chapter);
        firstPaySign = rootView.findViewById(ViewIds.firstpay_sign);
        balanceText = rootView.findViewById(ViewIds.text_read_buy_banlance);
        balanceExplainIcon = rootView.findViewById(ViewIds.text_read_buy_banlance_explain);
        balanceYueText = rootView.findViewById(ViewIds.text_read_buy_banlance_yue);
        bottomButtonsLayout = rootView.findViewById(ViewIds.layoutBottomBtns);
        // The series-book flag is decided once, here, from the local book record; a missing record
        // counts as not a series book. Series books hide the bottom buttons row, and the price and
        // purchase code later reads the cached flag.
        BookItem bookItem = QDBookManager
                .getInstance().getBookByQdId(qdBookId);
        boolean isSeriesBook1 = bookItem != null && (bookItem.isSeriesBook());
        isSeriesBook = isSeriesBook1;
        if (isSeriesBook1) {
            bottomButtonsLayout.setVisibility(View.GONE);
        }
        autoBuyLayout = rootView.findViewById(ViewIds.text_read_buy_autobuy_layout);
        batchSubscriptionLayout = rootView.findViewById(ViewIds.layoutBatchSubscription);
        buyThisChapterButton = rootView.findViewById(ViewIds.text_read_buy_capter_this_button);
        buyTitleText = rootView.findViewById(ViewIds.text_read_buy_capter_this_title);
        mtmPriceText = rootView.findViewById(ViewIds.text_read_buy_capter_this_price_mtm);
        priceText = rootView.findViewById(ViewIds.text_read_buy_capter_this_price);
        activityText = rootView.findViewById(ViewIds.text_read_buy_activity_text);
        autoBuySwitch = rootView.findViewById(ViewIds.text_read_buy_other_autobuy_checkbox);
        autoBuyText = rootView.findViewById(ViewIds.text_read_buy_other_autobuy_text);
        batchSubscriptionText = rootView.findViewById(ViewIds.tvBatchSubscription);
        balanceDianText = rootView.findViewById(ViewIds.text_read_buy_banlance_dian);
        lockText1 = rootView.findViewById(ViewIds.text_read_buy_lock_text1);
        // Lock texts use the shared FontTypeUtil typeface, while the chapter name and summary take
        // readerManager's typeface in applyFonts.
        lockText1.setTypeface(FontTypeUtil.getInstance().getTypeface());
        lockText2 = rootView.findViewById(ViewIds.text_read_buy_lock_text2);
        lockText2.setTypeface(FontTypeUtil.getInstance().getTypeface());
        // Shown with an empty message while a purchase request is in flight and dismissed by
        // either callback.
        loadingDialog = new LoadingDialog(getContext(), StyleIds.loadingDialog);
        eventLabel = rootView.findViewById(ViewIds.event_label);
        batchSubscriptionIcon = rootView.findViewById(ViewIds.ivBatchSubscription);
        vipTipView = rootView.findViewById(ViewIds.tvVipTip);
        buyTipText = rootView.findViewById(ViewIds.tvBuyTip);
        buyTipDotsView = rootView.findViewById(ViewIds.buyTipDotsView);
        buyTipLayout = rootView.findViewById(ViewIds.buyTipLayout);
        discountTagView = rootView.findViewById(ViewIds.tagDiscount);

        // Notch adjustment only applies when the context is an Activity and the device reports a
        // notch with non-null insets.
        if (getContext() instanceof Activity) {
            // With screen orientation setting 1 only the chapter title moves: its top margin
            // becomes the inset top plus 40dp, with a 20dp left margin.
            if (QDReaderUserSetting.getInstance().getScreenOrientation() == 1) {
                if(NotchHelper.hasNotch((Activity) getContext())){
                    android.graphics.Rect rect = NotchHelper.getNotchInsets((Activity) getContext());
                    if (rect != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chapterNameText.getLayoutParams();
                        layoutParams.topMargin = rect.top + DensityUtil.dpToPx(40);
                        layoutParams.leftMargin = DensityUtil.dpToPx(20);
                    }
                }
            } else {
                // For any other orientation value the whole root is padded on the left and the
                // title gets fixed 40dp top and left margins.
                if (NotchHelper.hasNotch((Activity) getContext())) {
                    android.graphics.Rect rect = NotchHelper.getNotchInsets((Activity) getContext());
                    if (rect != null) {
                        // Uses the left inset, or the top inset when the left one is 0; for
                        // example insets left 0 and top 80 give 80px of left padding.
                        rootView.setPadding(rect.left == 0 ? rect.top : rect.left, 0, 0, 0);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chapterNameText.getLayoutParams();
                        layoutParams.topMargin = DensityUtil.dpToPx(40);
                        layoutParams.leftMargin = DensityUtil.dpToPx(40);
                    }
                }
            }
        }

        addView(rootView, width, height);
        // Queues message 1 so handleMessage reports the auto-buy switch's top to the host after
        // this call returns, not during inflation.
        mHandler.sendEmptyMessage(1);
        AppMethodBeat.o(75987);
    }

    /**
     * Every tappable widget routes to onClick. The switch also gets a checked-change listener,
     * which onCheckedChanged filters down to presses by the user.
     */
    private void bindClickListeners() {
        AppMethodBeat.i(75994);
        autoBuyText.setOnClickListener(this);
        autoBuySwitch.setOnClickListener(this);
        autoBuySwitch.setOnCheckedChangeListener(this);
        buyThisChapterButton.setOnClickListener(this);
        firstPaySign.setOnClickListener(this);
        batchSubscriptionLayout.setOnClickListener(this);
        balanceExplainIcon.setOnClickListener(this);
        vipTipView.setOnClickListener(this);
        buyTipLayout.setOnClickListener(this);
        AppMethodBeat.o(75994);
    }

    /**
     * Only reacts to changes made by a finger on the switch. Programmatic setChecked calls from
     * syncAutoBuyState and setAutoBuy leave isPressed false and return here, so they cannot toggle
     * the stored setting a second time. The new value passed on is the negation of the stored
     * setting, not isChecked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppMethodBeat.i(76322);
        if (!buttonView.isPressed()) {
            AppClickTracker.trackView(buttonView);
            AppMethodBeat.o(76322);
            return;
        }

        setAutoBuy(!userSetting.isAutoDownloadNextChapter());
        AppClickTracker.trackView(buttonView);
        AppMethodBeat.o(76322);
    }

    /**
     * Confirm handler for the dialog built with a single neutral button. isJump records book,
     * chapter and present flag in ReaderStateHolder and asks the host to switch with
     * onTitleChanged; isLogin asks for login without the VIP flag; isJump wins when both are set,
     * and with neither only the click is tracked.
     */
    private void onBuyChapterConfirmed(boolean isJump, boolean isLogin, DialogInterface dialog, int which) {
        AppMethodBeat.i(76339);
        if (isJump) {
            ReaderStateHolder.setReady(true);
            ReaderStateHolder.setBookId(qdBookId);
            ReaderStateHolder.setChapterId(pageItem.getChapterId());
            ReaderStateHolder.setEnabled(vipPriceItem == null ? false : vipPriceItem.getIsShowPresent());
            ((ReaderActionListener)pageViewCallback).onTitleChanged("TextReadActivity");
        } else if (isLogin) {
            requestLogin(false);
        }
        AppClickTracker.onDialogClick(dialog, which);
        AppMethodBeat.o(76339);
    }

    /**
     * Same flow as onBuyChapterConfirmed, run by the confirm button of the two-button dialog.
     */
    private void onBuyChapterDialogConfirmed(boolean isJump, boolean isLogin, DialogInterface dialog, int which) {
        AppMethodBeat.i(76334);
        if (isJump) {
            ReaderStateHolder.setReady(true);
            ReaderStateHolder.setBookId(qdBookId);
            ReaderStateHolder.setChapterId(pageItem.getChapterId());
            ReaderStateHolder.setEnabled(vipPriceItem == null ? false : vipPriceItem.getIsShowPresent());
            ((ReaderActionListener)pageViewCallback).onTitleChanged("TextReadActivity");
        } else if (isLogin) {
            requestLogin(false);
        }
        AppClickTracker.onDialogClick(dialog, which);
        AppMethodBeat.o(76334);
    }

    /**
     * Shared reader setting that holds the auto-download flag mirrored by the auto-buy switch,
     * plus the font, orientation and Big5 options read while binding.
     */
    private QDReaderUserSetting userSetting;

    private TextView priceText;
    private TextView activityText;
    private TextView buyTitleText;
    private TextView autoBuyText;
    private TextView batchSubscriptionText;
    private TextView balanceText;
    private TextView balanceDianText;
    private TextView lockText1;
    private TextView lockText2;
    private LoadingDialog loadingDialog;
    /**
     * Limits the word-balance renewal prompt in bindPageData to one appearance per view instance;
     * only the constructor resets it.
     */
    private boolean wordPagShown;
    private QDUIAlphaTextView vipTipView;
    /**
     * Discount tag, shown when the discount type lies strictly between 0 and 100.
     */
    private QDUITagView discountTagView;
    private TextView buyTipText;
    /**
     * Red dot on the buy tip; visible while the BUY_TIP_RED_DOT preference is 0, and cleared for
     * good by tapping buyTipLayout.
     */
    private SmallDotsView buyTipDotsView;
    private RelativeLayout buyTipLayout;

    /**
     * Applies the theme font color to the body texts. The two divider lines and the lock texts use
     * the same color at half alpha, through withAlphaFraction with 0.5f.
     */
    private void applyTextColors() {
        AppMethodBeat.i(76286);
        int i = QDReaderThemeManager.getInstance().getFontColor();
        chapterNameText.setTextColor(i);
        chapterContentText.setTextColor(i);
        balanceYueText.setTextColor(i);
        batchSubscriptionText.setTextColor(i);
        balanceDianText.setTextColor(i);
        autoBuyText.setTextColor(i);
        balanceText.setTextColor(i);
        int lineColor = ColorHelper.withAlphaFraction(i, 0.5f);
        rootView.findViewById(ViewIds.text_read_buy_lock_line1).setBackgroundColor(lineColor);
        rootView.findViewById(ViewIds.text_read_buy_lock_line2).setBackgroundColor(lineColor);
        lockText1.setTextColor(lineColor);
        lockText2.setTextColor(lineColor);
        AppMethodBeat.o(76286);
    }

    /**
     * Applies the theme highlight color to the call-to-action views, the auto-buy switch tint and
     * the batch-subscription icon, which is re-tinted from a freshly loaded drawable on each call.
     */
    private void applyHighlightColors() {
        AppMethodBeat.i(76294);
        int highlightColor = QDReaderThemeManager.getInstance().getHighLightColor();
        int i = highlightColor;
        firstPaySign.setTextColor(i);
        buyThisChapterButton.setBackgroundColor(QDReaderThemeManager.getInstance().getHighLightColor());
        vipTipView.setTextColor(i);
        buyTipText.setTextColor(i);

        tintSwitch(autoBuySwitch, highlightColor);
        Drawable drawable = ContextCompat.getDrawable(getContext(), DrawableIds.vector_subscribe_download);
        DrawableTintHelper.applyTintedDrawable(getContext(), batchSubscriptionIcon, drawable, highlightColor);
        AppMethodBeat.o(76294);
    }

    /**
     * Read from the theme manager on every call, so the balance spans built in bindBuyInfo follow
     * theme changes.
     */
    private int getHighLightColor() {
        AppMethodBeat.i(76297);
        int highLightColor = QDReaderThemeManager.getInstance().getHighLightColor();
        AppMethodBeat.o(76297);
        return highLightColor;
    }

    /**
     * Order matters in each ColorStateList: the first state set that matches wins, and the empty
     * set matches every state, so it must come last as the fallback. The checked thumb takes color
     * and the unchecked thumb is white; the checked track is color at a 0.3 alpha fraction and the
     * unchecked track is the font color at 0.15.
     */
    private void tintSwitch(SwitchCompat switchCompat, int color) {
        AppMethodBeat.i(76306);
        int normalTrackColor = ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().getFontColor(), 0.15f);
        int checkedTrackColor = ColorHelper.withAlphaFraction(color, 0.3f);
        DrawableCompat.setTintList(
                switchCompat.getThumbDrawable(),
                new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_checked},
                                new int[]{}
                        },
                        new int[]{color,
                                Color.WHITE}));
        DrawableCompat.setTintList(
                switchCompat.getTrackDrawable(),
                new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_checked},
                                new int[]{}
                        },
                        new int[]{checkedTrackColor,
                                normalTrackColor}));
        AppMethodBeat.o(76306);
    }

    /**
     * Shows a titled message dialog. With useNeutralBtn a single neutral confirm button runs
     * onBuyChapterConfirmed; otherwise confirm runs onBuyChapterDialogConfirmed and cancel only
     * dismisses. Every call in this class passes false.
     */
    private void showAlertDialog(String msg, boolean isJump, boolean isLogin, boolean useNeutralBtn) {
        AppMethodBeat.i(76277);
        QDAlertDialogBuilder builder = new QDAlertDialogBuilder(getContext());
        builder.setMessage(msg);
        builder.setTitle(StringResources.tishi);
        if (useNeutralBtn) {
            builder.setNeutralButton(StringResources.queren, (dialog, which) -> {
                onBuyChapterConfirmed(isJump, isLogin, dialog, which);
            });
        } else {
            builder.setPositiveButton(StringResources.queren, (dialog, which) -> {
                onBuyChapterDialogConfirmed(isJump, isLogin, dialog, which);
            });
            builder.setNegativeButton(StringResources.quxiao, null);
        }
        builder.showCenter();
        AppMethodBeat.o(76277);
    }

    /**
     * True when less than the configured free-balance period, in milliseconds, has passed since
     * chargeTime. With a period of 0 it is true only when chargeTime lies in the future.
     */
    protected boolean isWithinFreeBalanceTime(long chargeTime) {
        AppMethodBeat.i(76317);
        boolean b = System.currentTimeMillis() - chargeTime < getChargeLimitedTimeCloudSetting();
        AppMethodBeat.o(76317);
        return b;
    }

    /**
     * Converts the configured hours to milliseconds; for example "24" gives 24*60*60*1000 =
     * 86,400,000. A missing config, or text that does not parse as a long, is logged and yields 0.
     */
    protected long getChargeLimitedTimeCloudSetting() {
        AppMethodBeat.i(76314);
        String limitedTime = QDAppConfigHelper.getConfigSetting() != null ? QDAppConfigHelper.getConfigSetting().getFreeBalanceBuyHours() : "";
        long freeBalancePeriod = 0;
        try {
            freeBalancePeriod = Long.parseLong(limitedTime) * 60 * 60 * 1000;
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(76314);
        return freeBalancePeriod;
    }

    /**
     * Thin wrapper that starts a purchase of the given type with isNew false.
     */
    private void buyChapter(int type) {
        AppMethodBeat.i(76255);
        requestBuy(type, false);
        AppMethodBeat.o(76255);
    }

    /**
     * Issues a purchase request and returns before any UI change when no page item is bound. The
     * button stays disabled and the loading dialog visible until either callback runs; setAutoBuy
     * checks isEnabled, so it cannot start a second request meanwhile.
     */
    private void requestBuy(final int type, boolean isNew) {
        AppMethodBeat.i(76267);
        if (pageItem == null) {
            AppMethodBeat.o(76267);
            return;
        }
        loadingDialog.showWithMessage("");
        buyThisChapterButton.setEnabled(false);

        // Captured now so the success callback reports the chapter that was requested, even if the
        // page item changes before the response arrives.
        final long chapterId = pageItem.getChapterId();
        ChapterListApi.ChapterListCallback callback = new ChapterListApi.ChapterListCallback() {
            @Override
            public void onSuccess(String result) {
                AppMethodBeat.i(95593);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                buyThisChapterButton.setEnabled(true);
                if (pageViewCallback != null && pageViewCallback instanceof ReaderActionListener) {
                    ((ReaderActionListener)pageViewCallback).onChapterSelected(chapterId);
                    ((ReaderActionListener)pageViewCallback).onOrientationChanged(StringResources.dingyue_chenggong, true);
                    // Completes the new-user balance notice cycle. bindBuyInfo moves the flag from
                    // "0" to "2" and hides the menu on a short balance; the first success
                    // afterwards writes "1" and shows the menu again, so the cycle runs once.
                    String showNoBalanceFlag = QDConfig.getInstance().GetSetting("SettingNewuserNoBalanceNotify", "0");
                    if (showNoBalanceFlag.startsWith("2")) {
                        QDConfig.getInstance().SetSetting("SettingNewuserNoBalanceNotify", "1");
                        ((ReaderActionListener)pageViewCallback).onMenuShow();

                    }
                    // The tracked column depends on type: 1 is logged as a full-book purchase,
                    // every other type as a single chapter.
                    AutoTracker.trackColumn(new AutoTrackerItem.Builder().setPn("OKR_BookBuyAnalytics")
                            .setCol(type == 1 ? "book_buy_full_chapter" : "book_buy_single_chapter")
                            .setPdt("1100").setPdid(String.valueOf(qdBookId)).setDt("1101").setDid("0").setAbtest("A")
                            .buildCol());
                }
                AppMethodBeat.o(95593);
            }

            @Override
            public void onError(int status, String content) {
                AppMethodBeat.i(95601);
                AutoTracker.trackColumn(new AutoTrackerItem.Builder().setPn("OKR_BookBuyAnalytics")
                        .setCol(type == 1 ? "book_buy_full_chapter" : "book_buy_single_chapter")
                        .setPdt("1100").setPdid(String.valueOf(qdBookId)).setDt("1101").setDid(String.valueOf(status)).setEx1(content).setAbtest("A").buildCol());

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                buyThisChapterButton.setEnabled(true);
                if (pageViewCallback != null && pageViewCallback instanceof ReaderActionListener) {
                    // Status mapping: -2 shows a dialog whose confirm asks for login, -4 one whose
                    // confirm records state and hands off through onTitleChanged, -10004 goes to
                    // the host as the ErrorCode message, -1109315 and 401 show nothing, and any
                    // other status shows the server text in a plain dialog.
                    if (status == -2 || status == -4) {
                        showAlertDialog(content, status == -4, status == -2, false);
                    } else if (status == -10004) {
                        ((ReaderActionListener)pageViewCallback).onTextResult(ErrorCode.getResultMessage(status), false);
                    } else if (status != -1109315 && status != 401) {
                        showAlertDialog(content, false, false, false);
                    }
                }
                AppMethodBeat.o(95601);
            }
        };

        // Type 1 takes ChapterListApi.b with 1 for series books and 2 otherwise; any other type
        // takes ChapterListApi.g with the chapter id, type, isNew, algInfo and "1" or "0" from
        // isWordBalanceUsable.
        if (type == 1) {
            ChapterListApi.b(getContext(), qdBookId, isSeriesBook ? 1 : 2, "", algInfo, callback, "");
        } else {
            ChapterListApi.g(getContext(), qdBookId,
                    String.valueOf(chapterId), type,
                    false, isNew, algInfo, callback, isWordBalanceUsable() ? "1" : "0");
        }
        AppMethodBeat.o(76267);
    }

    /**
     * Shows the normal price against the special price and returns the amount to compare with the
     * balance. For example price 50 and mtmPrice 30: the title switches to the special-price text,
     * 30 is shown as the price, 50 goes in mtmPriceText, and the result is min(30, 50) = 30. With
     * price 30 and mtmPrice 50 only 30 is shown and the result is still 30.
     */
    private int updateMtmPrice(int price, int mtmPrice) {
        AppMethodBeat.i(76132);
        int buyPrice;
        if (price <= mtmPrice) {
            mtmPriceText.setVisibility(View.GONE);
            priceText.setText(String.valueOf(price));
            buyPrice = price;
        } else {
            buyTitleText.setText(StringResources.tejia_dingyue_benzhang);
            priceText.setText(String.valueOf(mtmPrice));
            mtmPriceText.setVisibility(View.VISIBLE);
            mtmPriceText.setText(String.valueOf(price));
            buyPrice = price;
        }

        if (mtmPrice > 0) {
            buyPrice = Math.min(mtmPrice, price);
        }
        AppMethodBeat.o(76132);
        return buyPrice;
    }

    /**
     * Character count of the chapter, from WordsCnt; compared with the word balance to decide
     * whether the word-balance path can pay.
     */
    private long wordCount;
    /**
     * Cached by inflateLayout; selects whole-book wording, the full-book price and the series
     * argument of the whole-book request.
     */
    private boolean isSeriesBook;
    /**
     * Value set through setAlgInfo and forwarded unchanged with every purchase request; setting it
     * does not rebind.
     */
    private String algInfo;

    /**
     * Fills the coin-purchase layout from vipPriceItem and sets the buy button tag that onClick
     * dispatches on: -1 when logged in but short of balance, 0 for a single chapter, 1 for whole
     * book or series, 999 for the logged-out path when getIsNewUserTrained is true. The plain
     * logged-out branch leaves the tag unchanged. Returns true only after starting the automatic
     * purchase recorded in ReaderStateHolder, which tells bindPageData to stop.
     */
    private boolean bindBuyInfo(String endText) {
        AppMethodBeat.i(76112);
        int mtmPrice = vipPriceItem.getMTMPrice();
        int mtmWholeTotalPrice = vipPriceItem.getTotalPrice();
        int balance = vipPriceItem.getBalance();
        int freeBalance = vipPriceItem.getFreeBalance();
        boolean isMTMWholeSale = vipPriceItem.getWholeSale() == 1;

        Context context = rootView.getContext();
        ChapterItem chapterItem = QDChapterManager.getInstance(qdBookId, true).getChapterById(pageItem.getChapterId());
        SpannableString balanceSS;
        boolean isUseCoupon = false;
        int couponCountActual = 0;

        // Within the free-balance window after the chapter's UpdateTime, the free part is left out
        // of the shown balance and the explain icon appears; for example balance 500 with
        // freeBalance 200 shows 300. Coupons are considered only outside that window.
        if (chapterItem != null) {
            if (isWithinFreeBalanceTime(chapterItem.UpdateTime)) {
                balance = balance - freeBalance;// balance includes freeBalance, need remove freeBalance.
                balanceExplainIcon.setVisibility(View.VISIBLE);
                balanceExplainIcon.setEnabled(true);
                balanceSS = new SpannableString(String.valueOf(balance));
                balanceSS.setSpan(new ForegroundColorSpan(getHighLightColor()), 0, String.valueOf(balance).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                balanceExplainIcon.setVisibility(View.GONE);
                balanceExplainIcon.setEnabled(false);
                balanceSS = new SpannableString(String.valueOf(balance));
                balanceSS.setSpan(new ForegroundColorSpan(getHighLightColor()), 0, String.valueOf(balance).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                // The coupon saving is the full price minus the coupon price, using the whole-sale
                // total when whole sale is on; for example 100 and 80 give 20. A coupon counts as
                // used only when that difference is positive.
                if (vipPriceItem.getCouponAmount() > 0) {
                    int totalPrice = isMTMWholeSale ? mtmWholeTotalPrice : vipPriceItem.getPrice();
                    couponCountActual = totalPrice - vipPriceItem.getCouponPrice();
                    isUseCoupon = couponCountActual > 0;
                }
            }
        } else {
            // Without a local chapter record neither the free-balance nor the coupon adjustment is
            // made, and the full balance is shown.
            balanceExplainIcon.setVisibility(View.GONE);
            balanceSS = new SpannableString(String.valueOf(balance));
            balanceSS.setSpan(new ForegroundColorSpan(getHighLightColor()), 0, String.valueOf(balance).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        balanceText.setText(balanceSS);

        // The discount type counts only strictly between 0 and 100; 0, negative values and 100 or
        // more show no tag.
        boolean showDiscount = vipPriceItem.getDiscountType() > 0 && vipPriceItem.getDiscountType() < 100;
        // INVISIBLE rather than GONE keeps the label's space in the layout when there is no award
        // text.
        eventLabel.setVisibility(View.INVISIBLE);
        if (!StringUtils2.isBlank(endText)) {
            eventLabel.setText(endText);
            eventLabel.setVisibility(View.VISIBLE);
        }
        String contentString = vipPriceItem.getSummary();
        String baseStr = "...";
        // The summary gets "..." appended and is rendered as HTML; with Big5 value "1" and the
        // default font it first passes through the speech engine's convert.
        String bottomContent = contentString + baseStr;
        if ("1".equals(userSetting.getBig5Value()) && userSetting.isDefaultFont()) {
            if (readerManager.getSpeechEngine() != null) {
                bottomContent = readerManager.getSpeechEngine().convert(bottomContent);
            }
        }
        // Orientation setting 2 hides the summary entirely; any other value shows up to 5 lines.
        if (userSetting.getScreenOrientation() == 2) {
            chapterContentText.setLines(2);
            chapterContentText.setVisibility(View.GONE);
        } else {
            chapterContentText.setLines(5);
            chapterContentText.setVisibility(View.VISIBLE);
        }

        chapterContentText.setText(Html.fromHtml(bottomContent));

        // Whole-sale pricing hides the auto-buy row; otherwise it is shown.
        if (isMTMWholeSale) {
            autoBuyLayout.setVisibility(View.GONE);
        } else {
            autoBuyLayout.setVisibility(View.VISIBLE);
        }

        // Keeps the coupon saving when a coupon replaces the price; it stays 0 otherwise and later
        // selects the discount text shown.
        int dotWidth = 0;
        int price = vipPriceItem.getPrice();
        // Activity type -1 skips the special-price display; the price is the chapter price or,
        // with whole sale, the whole-sale total.
        if (vipPriceItem.getMTMActivityType() == -1) {
            mtmPriceText.setVisibility(View.GONE);
            price = isMTMWholeSale ? mtmWholeTotalPrice : price;
            SpannableString ss = new SpannableString(String.valueOf(price));

            // With a coupon the text becomes the full price, the StringResources.dian text, two
            // spaces and the coupon price, and the strike covers the digits plus one character
            // after them. For example price 100 and coupon 80: "100" has 3 characters, so 4 are
            // struck, dotWidth becomes 20 and price becomes 80 for the balance check.
            if (isUseCoupon) {
                String priceStr = price + rootView.getContext().getString(StringResources.dian);
                String text = priceStr + "  " + vipPriceItem.getCouponPrice();
                dotWidth = (price - vipPriceItem.getCouponPrice());
                ss = new SpannableString(text);
                ss.setSpan(new StrikethroughSpan(), 0, String.valueOf(price).length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                price = vipPriceItem.getCouponPrice();
            }
            priceText.setText(ss);
        } else {
            // Whole sale compares the whole-sale total with getMTMWholeTotalPrice; otherwise the
            // chapter price is compared with mtmPrice.
            price = isMTMWholeSale ? updateMtmPrice(mtmWholeTotalPrice, vipPriceItem.getMTMWholeTotalPrice())
                    : updateMtmPrice(price, mtmPrice);
        }

        if (showDiscount) {
            discountTagView.setVisibility(View.VISIBLE);
            // For example discount type 85 is shown as 85 / 10 = 8.5, formatted to one decimal,
            // inside event_discount_info.
            discountTagView.setText(context.getString(StringResources.event_discount_info, NumberUtils.formatDecimal(vipPriceItem.getDiscountType() / 10F, 1)));
        } else {
            discountTagView.setVisibility(View.GONE);
        }

        boolean isLogin = QDUserManager.getInstance().isLoggedIn();
        // price is now the final payable amount after any coupon or special price; for example 80
        // against a balance of 60 marks the button -1.
        if (price > balance && isLogin) {
            buyThisChapterButton.setTag(-1);
            if (!isMTMWholeSale && !isSeriesBook) {
                buyTitleText.setText(StringResources.yue_benzhang_maohao);
            } else {
                buyTitleText.setText(StringResources.yue_zhengbendingyue_maohao);
            }
            String showNoBalanceFlag = QDConfig.getInstance().GetSetting("SettingNewuserNoBalanceNotify", "0");
            if (showNoBalanceFlag.equals("0")) {
                QDConfig.getInstance().SetSetting("SettingNewuserNoBalanceNotify", "2");
                if(pageViewCallback != null && pageViewCallback instanceof ReaderActionListener){
                    ((ReaderActionListener)pageViewCallback).onMenuHide();
                }
            }

        } else if (isLogin) {
            if (!isMTMWholeSale && !isSeriesBook) {
                buyThisChapterButton.setTag(0);
                buyTitleText.setText(StringResources.benzhang_maohao);
            } else {
                buyThisChapterButton.setTag(1);
                buyTitleText.setText(StringResources.zhengbendingyue_maohao);
            }
            // Automatic purchase after a hand-off: if ReaderStateHolder holds this book and
            // chapter, it is reset first so the next bind cannot repeat the purchase, then a
            // single-chapter purchase with isNew true starts.
            if(ReaderStateHolder.isReady() && pageItem != null && ReaderStateHolder.getBookId() == qdBookId && ReaderStateHolder.getChapterId() == pageItem.getChapterId()) {
                ReaderStateHolder.reset();
                Logger.d("QDBuyPageView", "Directly Download After Charge.");
                requestBuy(3, true);
                AppMethodBeat.o(76112);
                return true;
            }

        } else if (QDAppConfigHelper.getIsNewUserTrained()) {
            // A trained new user who is not logged in gets tag 999 for openVipBuy; the price views
            // are hidden and the bottom buttons made INVISIBLE.
            buyThisChapterButton.setTag(999);
            buyTitleText.setText(StringResources.xinyonghu_vip_xuandao);
            discountTagView.setVisibility(View.GONE);
            priceText.setVisibility(View.GONE);
            mtmPriceText.setVisibility(View.GONE);
            rootView.findViewById(ViewIds.text_read_buy_capter_this_price_dian).setVisibility(View.GONE);
            bottomButtonsLayout.setVisibility(View.INVISIBLE);
        } else {
            if (!isMTMWholeSale && !isSeriesBook) {
                buyTitleText.setText(StringResources.benzhang_maohao);
            } else {
                buyTitleText.setText(StringResources.zhengbendingyue_maohao);
            }
        }

        // 处理优惠券与活动
        String mtmTip = vipPriceItem.getMTMTip();
        if (StringUtils2.isBlank(mtmTip) && !isUseCoupon && !showDiscount) {
            activityText.setVisibility(View.GONE);
        } else {
            activityText.setVisibility(View.VISIBLE);
            if (isUseCoupon) {
                View root = rootView;
                if (root != null) {
                    String counteractFormat = root.getContext().getString(StringResources.counteract_info, String.valueOf(couponCountActual));
                    activityText.setText(counteractFormat);
                }
            }
            if (!StringUtils2.isBlank(mtmTip)) {
                activityText.setText(Html.fromHtml(mtmTip));
            }
            if (showDiscount) {
                // A positive coupon saving shows the deducted amount; otherwise the original price
                // is shown struck through.
                if(dotWidth>0) {
                    activityText.setVisibility(View.VISIBLE);
                    activityText.setText(context.getString(StringResources.dicouquan_yidikou_dian, dotWidth));
                } else {
                    SpannableString ss=new SpannableString(context.getString(StringResources.yuanjia_dian,vipPriceItem.getOriginPrice()));
                    ss.setSpan(new StrikethroughSpan(), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    activityText.setText(ss);
                }

                // Trained new users who are not logged in never see the discount line, even when a
                // discount applies.
                if (!isLogin && QDAppConfigHelper.getIsNewUserTrained()) {
                    activityText.setVisibility(View.GONE);
                }
            }
        }
        AppMethodBeat.o(76112);
        return false;
    }

    /**
     * Rebinds from chapterJson: always the chapter name, then a fresh vipPriceItem built from Data
     * plus the top-level flags. Word-balance pricing fills its layout here; otherwise bindBuyInfo
     * fills the coin layout and may end the bind early. The VIP tip, first-pay sign and buy tip
     * follow.
     */
    private void bindPageData() {
        AppMethodBeat.i(76049);
        if (pageItem == null) {
            AppMethodBeat.o(76049);
            return;
        }
        String chapterName0 = pageItem.getChapterName();

        // With Big5 value "1" and the default font the title passes through the speech engine's
        // convert; that call is skipped when no manager or engine is present.
        if ("1".equals(userSetting.getBig5Value()) && userSetting.isDefaultFont()) {
            if (readerManager != null && readerManager.getSpeechEngine() != null) {
                chapterName0 = readerManager.getSpeechEngine().convert(chapterName0);
            }
        }

        chapterNameText.setText(chapterName0);
        if (chapterJson != null) {
            chapterJson.optInt("Result");
            JSONObject json = chapterJson.optJSONObject("Data");

            // Data may be absent; the item is still built and the top-level flags are applied to
            // it.
            vipPriceItem = new QDVipPriceItem(json);
            vipPriceItem.setIsShowPresent(chapterJson.optInt("IsPresent", 0) == 1);
            vipPriceItem.setPresentCount(chapterJson.optInt("PresentChapterNum", 0));
            vipPriceItem.setOpenInvitation(chapterJson.optInt("IsShowFreeRead") == 1);
            vipPriceItem.setInvitationUrl(chapterJson.optString("InvitationUrl", ""));
            vipPriceItem.setAssistanceInfo(chapterJson.optJSONObject("ShareChapter"));

            // Series books replace the chapter price with FullBookPrice, or 0 when that key is
            // missing.
            if (isSeriesBook && (json != null)) {
                vipPriceItem.setPrice(json.optInt("FullBookPrice",  0));
            }

            if (json != null) {
                wordCount = json.optLong("WordsCnt");
            }

            String endText = "";
            JSONObject awards = chapterJson.optJSONObject("Awards");
            if (awards != null) {
                endText = awards.optString("ShowFlag");
            }

            if (vipPriceItem != null) {
                boolean isDownload;
                // Word-balance path: tag 0 sends a tap to the default click branch, and the price
                // slot shows the word count through xx_zi instead of coins.
                if (isWordBalanceUsable()) {
                    buyThisChapterButton.setTag(0);
                    priceText.setVisibility(View.VISIBLE);
                    mtmPriceText.setVisibility(View.GONE);
                    rootView.findViewById(ViewIds.text_read_buy_capter_this_price_dian).setVisibility(View.GONE);
                    discountTagView.setVisibility(View.GONE);
                    activityText.setVisibility(View.GONE);
                    buyTitleText.setText(appContext.getString(StringResources.yuedubao_dingyue_benzhang));
                    priceText.setText(appContext.getString(StringResources.xx_zi, String.valueOf(wordCount)));

                    isDownload = userSetting.isAutoDownloadNextChapter();
                    boolean isBalanceEnough = wordCount <= vipPriceItem.getWordBalance();
                    boolean isLogin = QDUserManager.getInstance().isLoggedIn();
                    // The renewal prompt needs auto-download on, a short word balance, a logged-in
                    // user and no earlier prompt from this view; for example wordCount 3000
                    // against a word balance of 2000.
                    if (!wordPagShown && isDownload && !isBalanceEnough && isLogin) {
                        wordPagShown = true;
                        WordPagDialogWrap wordPagDialogWrap = new WordPagDialogWrap(appContext);
                        wordPagDialogWrap.checkRenew(false);
                    }
                } else {
                    // isDownload is the inverse of bindBuyInfo's result, so true from bindBuyInfo
                    // means an automatic purchase started and the rest of the bind is skipped.
                    isDownload = !bindBuyInfo(endText);
                    if (!isDownload) {
                        AppMethodBeat.o(76049);
                        return;
                    }
                }

                // The VIP tip shows only when the user is not a member and the book is a member
                // book.
                if (!QDAppConfigHelper.isMember() && QDChapterManager
                        .getInstance(qdBookId, true).isMemberBook()) {
                    vipTipView.setVisibility(View.VISIBLE);
                } else {
                    vipTipView.setVisibility(View.GONE);
                }

                JSONObject freshManAwards = chapterJson.optJSONObject("FreshManAwards");
                // The first-pay sign is hidden first; it is shown only from the first AwardList
                // entry's ShowFlag plus " >", and only when new-user recharge is open.
                firstPaySign.setVisibility(View.GONE);
                boolean newUserRechargeOpen = QDAppConfigHelper.getNewUserRechargeOpen();
                if (freshManAwards != null && newUserRechargeOpen) {
                    JSONArray awardsList = freshManAwards.optJSONArray("AwardList");
                    if (awardsList != null) {
                        JSONObject firstPayObject = awardsList.optJSONObject(0);
                        if (firstPayObject != null) {
                            String showFirstFlag = firstPayObject.optString("ShowFlag");
                            firstPaySign.setText(showFirstFlag +" >");
                            firstPaySign.setVisibility(View.VISIBLE);
                            AutoTracker.trackColumn(new AutoTrackerItem.Builder()
                                    .setPn("QDReaderActivity").setPdt("1").setPdid(String.valueOf(qdBookId)).setCol("firstpay").buildCol());
                        }
                    }
                }
            }

            // The buy tip and the first-pay sign never show together; the tip's red dot stays
            // until the preference becomes 1.
            if (firstPaySign.getVisibility() != View.VISIBLE) {
                buyTipLayout.setVisibility(View.VISIBLE);
                int flag = com.jaltelio.QDReader.core.util.PreferenceUtils.getInt(getContext(), "BUY_TIP_RED_DOT", 0);
                buyTipDotsView.setVisibility(flag == 0 ? View.VISIBLE : View.GONE);
            } else {
                buyTipLayout.setVisibility(View.GONE);
            }
        }
        AppMethodBeat.o(76049);
    }

    /**
     * True only when a price item exists, its canUseWordBalance holds and
     * ReaderPayType.isPayTypeTwo is true. It chooses the word or coin layout, the click branch,
     * and the "1" or "0" flag sent with single-chapter purchases.
     */
    private boolean isWordBalanceUsable() {
        AppMethodBeat.i(76121);
        if (vipPriceItem == null) {
            AppMethodBeat.o(76121);
            return false;
        }
        boolean b = vipPriceItem.canUseWordBalance() && ReaderPayType.isPayTypeTwo();
        AppMethodBeat.o(76121);
        return b;
    }

    /**
     * The page text carries JSON. A null builder or text that fails to parse leaves the previous
     * chapterJson in place, and nothing is shown until the next refresh binds it.
     */
    @Override
    public void setChapterContent(QDSpannableStringBuilder spannableStringBuilder) {
        AppMethodBeat.i(76215);
        try {
            if (spannableStringBuilder != null) {
                chapterJson = new JSONObject(spannableStringBuilder.toString());
            }
        } catch (JSONException e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(76215);
    }

    /**
     * Records book, chapter and present flag in ReaderStateHolder, then hands off with
     * onTitleChanged("BuyChapter"). bindBuyInfo later consumes the record and buys automatically
     * once the balance covers the price. Does nothing without a ReaderActionListener host and a
     * page item.
     */
    private void jumpToBuyChapter() {
        AppMethodBeat.i(76234);
        if (pageViewCallback != null && pageViewCallback instanceof ReaderActionListener
                && pageItem != null) {
            ReaderStateHolder.setReady(true);
            ReaderStateHolder.setBookId(qdBookId);
            ReaderStateHolder.setChapterId(pageItem.getChapterId());
            ReaderStateHolder.setEnabled(vipPriceItem == null ? false : vipPriceItem.getIsShowPresent());
            ((ReaderActionListener)pageViewCallback).onTitleChanged("BuyChapter");
        }
        AppMethodBeat.o(76234);
    }

    /**
     * Flips the stored auto-download setting instead of storing checked, so callers pass the
     * negation of the current setting to keep switch and setting equal. Turning it on also writes
     * SettingBuyBookCount "never" and buys the current chapter as type 3 when the buy button is
     * enabled and visible.
     */
    private void setAutoBuy(boolean checked) {
        AppMethodBeat.i(76253);
        autoBuySwitch.setChecked(checked);

        String chapterId = "";
        if (pageItem != null) {
            chapterId = String.valueOf(pageItem.getChapterId());
        }

        userSetting.setAutoDownloadNextChapter(!userSetting.isAutoDownloadNextChapter());
        boolean autoDownload = userSetting.isAutoDownloadNextChapter();

        if (autoDownload) {
            QDConfig.getInstance().SetSetting("SettingBuyBookCount", "never");
        }

        AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn("QDReaderActivity").setPdt("1").setPdid(String.valueOf(qdBookId))
                .setDt("15").setDid(autoDownload ? "1" : "0").setBtn("cbxAutoBuy").setChapid(chapterId).buildClick());
        if (autoDownload && buyThisChapterButton.isEnabled() && buyThisChapterButton.getVisibility() == View.VISIBLE) {
            //执行购买.
            buyChapter(3);
        }
        AppMethodBeat.o(76253);
    }

    /**
     * Forwards the flag to the host's onNightModeChanged; onClick passes true only for the buy
     * button, and the dialog handlers pass false.
     */
    private void requestLogin(boolean isVip) {
        AppMethodBeat.i(76235);
        if (pageViewCallback != null && pageViewCallback instanceof ReaderActionListener
                && pageItem != null) {
            ((ReaderActionListener)pageViewCallback).onNightModeChanged(isVip);
        }
        AppMethodBeat.o(76235);
    }

    /**
     * Forwards to the host's onPageTap; reached through the buy button when its tag is 999.
     */
    private void openVipBuy() {
        AppMethodBeat.i(76242);
        if (pageViewCallback != null && pageViewCallback instanceof ReaderActionListener
                && pageItem != null) {
            ((ReaderActionListener)pageViewCallback).onPageTap();
        }
        AppMethodBeat.o(76242);
    }

    /**
     * Teenager mode blocks every tap with a toast. The balance explanation and the tag-999 buy
     * button work without login; any other tap asks for login when logged out. Every exit path
     * calls AppClickTracker.trackView before returning.
     */
    @Override
    public void onClick(View v) {
        AppMethodBeat.i(76195);
        boolean isTeenagerModeOn = QDAppConfigHelper.isTeenagerModeOn();
        if (isTeenagerModeOn) {
            QDToast.show(getContext(),
                    getContext().getString(StringResources.teenager_click_error),false);
            AppClickTracker.trackView(v);
            AppMethodBeat.o(76195);
            return;
        }
        int id = v.getId();
        if (id == ViewIds.text_read_buy_banlance_explain) {
            // The toast shows the configured hours text as-is, or an empty value when there is no
            // config.
            String limitedTime = QDAppConfigHelper.getConfigSetting() != null? QDAppConfigHelper.getConfigSetting().getFreeBalanceBuyHours(): "";
            String toastText = getContext().getString(StringResources.format_balance_explain,limitedTime);
            QDToast.show(getContext(), toastText,
                   1);
            AppClickTracker.trackView(v);
            AppMethodBeat.o(76195);
            return;
        } else if (id == ViewIds.text_read_buy_capter_this_button) {
            // Compared as text so the Integer tag 999 set by bindBuyInfo matches.
            if(v.getTag() != null && String.valueOf(999).equals(v.getTag().toString())) {
                openVipBuy();
                AppClickTracker.trackView(v);
                AppMethodBeat.o(76195);
                return;
            }
        }

        if (!QDUserManager.getInstance().isLoggedIn()) {
            requestLogin(v.getId() == ViewIds.text_read_buy_capter_this_button ? true : false);
            AppClickTracker.trackView(v);
            AppMethodBeat.o(76195);
            return;
        }

        if (id == ViewIds.firstpay_sign) {
            jumpToBuyChapter();
            String chapterId = "-1";
            if (pageItem != null) {
                chapterId = String.valueOf(pageItem.getChapterId());
            }
            AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn("QDReaderActivity").setPdt("1").setPdid(String.valueOf(qdBookId))
                    .setBtn("layoutFirstPay").setChapid(chapterId).buildClick());
            AppClickTracker.trackView(v);
            AppMethodBeat.o(76195);
            return;
        }
        if (id == ViewIds.text_read_buy_capter_this_button) {
            // Rapid repeated taps on the buy button are dropped before any purchase starts.
            if (ClickGuard.isRapidClick()) {
                AppClickTracker.trackView(v);
                AppMethodBeat.o(76195);
                return;
            }
            if (v.getTag() != null) {
                String chapterId = "-1";
                int buyType = 0;
                // Tags are set only as Integers by bindBuyInfo and bindPageData, so the unboxing
                // cast holds.
                int type = (int) v.getTag();
                // case -1 follows default in the source, but Java still matches -1 exactly before
                // falling to default; tag 0 and any unknown tag land in default.
                switch (type) {
                    case 1:
                        buyChapter(1);
                        buyType = 1;
                        break;
                    default:
                        // A usable but short word balance opens the renewal dialog instead of
                        // buying; otherwise a single-chapter purchase starts. buyType ends as 1
                        // for a started purchase, 2 for a hand-off and 0 when the dialog opened.
                        boolean isEnough = vipPriceItem == null
                                ? false
                                : vipPriceItem.getWordBalance() >= wordCount;
                        if (isWordBalanceUsable() && !isEnough) {
                            WordPagDialogWrap wordPagDialogWrap = new WordPagDialogWrap(appContext);
                            wordPagDialogWrap.checkRenew(true);
                        } else {
                            requestBuy(3, false);
                            buyType = 1;
                        }
                        break;
                    case -1:
                        jumpToBuyChapter();
                        buyType = 2;
                        break;
                }

                if (pageItem != null) {
                    chapterId = String.valueOf(pageItem.getChapterId());
                }
                AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn("QDReaderActivity").setPdt("1").setPdid(String.valueOf(qdBookId))
                        .setDt("15").setDid(String.valueOf(buyType)).setBtn("btnBuyChapter").setAbtest("A").setChapid(chapterId).buildClick());
            }
        } else if (id == ViewIds.text_read_buy_other_autobuy_text) {
            // Tapping the label toggles auto-buy the same way a switch press does.
            setAutoBuy(!userSetting.isAutoDownloadNextChapter());
        } else if (id == ViewIds.layoutBatchSubscription) {
            // The bus post is wrapped so a failure is only logged and the click is still tracked.
            try {
                BusHolder.getBus().post(new IntParam(201));
            } catch (Exception e) {
                Logger.exception(e);
            }
            String chapterId = "-1";
            if (pageItem != null) {
                chapterId = String.valueOf(pageItem.getChapterId());
            }
            AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn("QDReaderActivity").setPdt("1").setPdid(String.valueOf(qdBookId))
                    .setBtn("layoutBatch").setChapid(chapterId).buildClick());
        } else if (id == ViewIds.tvVipTip) {
            try {
                BusHolder.getBus().post(new TimedParam(164));
            } catch (Exception e) {
                Logger.exception(e);
            }
        } else if (id == ViewIds.buyTipLayout) {
            // Needs an RxAppCompatActivity context; marks the red dot as seen in preferences and
            // hides it at once.
            if (getContext() instanceof RxAppCompatActivity) {
                RxAppCompatActivity activity = (RxAppCompatActivity) getContext();
                ReaderComponents.getInstance().getFontConfig().openBook(activity, qdBookId);
                com.jaltelio.QDReader.core.util.PreferenceUtils.setInt(activity, "BUY_TIP_RED_DOT", 1);
                buyTipDotsView.setVisibility(View.GONE);
            }
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(76195);
    }

    public void setAlgInfo(String algInfo) {
        this.algInfo = algInfo;
    }

    @Override
    public void setBatterPercent(float percent) {
        AppMethodBeat.i(76203);
        if (pageInfoView != null) {
            pageInfoView.setBatteryPercent(percent);
        }
        AppMethodBeat.o(76203);
    }

    /**
     * For example page index 0 with a page count of 5 shows "1/5"; nothing happens without a
     * footer or page item.
     */
    @Override
    public void setPageCount(int pageCount) {
        AppMethodBeat.i(76207);
        if (pageInfoView != null && pageItem != null) {
            String page = (pageItem.getPageIndex() + 1) + "/" + pageCount;
            pageInfoView.setPagerCountStr(page);
        }

        AppMethodBeat.o(76207);
    }

    @Override
    public void setPagePercent(float percent) {
        AppMethodBeat.i(76210);
        if (pageInfoView != null) {
            pageInfoView.setPercent(percent);
        }
        AppMethodBeat.o(76210);
    }

    @Override
    public void onPageShow() {
    }

    @Override
    public void setPageScrolling(boolean scrolling) {

    }

    /**
     * Clears queued messages after base teardown so message 1 is not handled on a destroyed page.
     */
    @Override
    public void destroy() {
        AppMethodBeat.i(76226);
        super.destroy();
        mHandler.removeCallbacksAndMessages(null);
        AppMethodBeat.o(76226);
    }

    @Override
    public void setIsStartTTS(boolean isStart) {
    }

    @Override
    public void onPageHide() {
    }

    /**
     * Only message 1 is handled: it reports the auto-buy switch's current top to the host through
     * onSizeChanged. Returns false in every case.
     */
    @Override
    public boolean handleMessage(Message msg) {
        AppMethodBeat.i(75920);
        if (msg.what == 1) {
            if (pageViewCallback != null && pageViewCallback instanceof ReaderActionListener &&
                    autoBuySwitch != null) {
                ((ReaderActionListener)pageViewCallback).onSizeChanged(autoBuySwitch.getTop());
            }
        }
        AppMethodBeat.o(75920);
        return false;
    }

    @Override
    public void onBookmarkDown(float downX, float downY, QDBookMarkItem qdBookMarkItem) {

    }

    @Override
    public void onBookmarkUp(float upX, float upY, QDBookMarkItem qdBookMarkItem) {

    }

    @Override
    public void setCurrentPageIndex(int index) {
    }

    /**
     * Footer 30dp tall pinned to the bottom, using readerManager's left margin and its footer text
     * size as the bottom margin. Skipped in scroll-flip mode, leaving pageInfoView null.
     */
    private void initBatteryView() {
        AppMethodBeat.i(76146);
        if (isScrollFlip) {
            AppMethodBeat.o(76146);
            return;
        }

        int h = dp(30);
        float marginLeft = readerManager.getLeftMargin();
        float marginBottom = readerManager.getFooterTextSize();
        pageInfoView = new com.jaltelio.QDReader.readerengine.view.content.ReadFooterView(getContext(), width, h);
        pageInfoView.setPaint(readerManager.getFootnotePaint());
        pageInfoView.setMarginLeft(marginLeft);
        pageInfoView.setMarginBottom(marginBottom);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(pageInfoView, params);

        AppMethodBeat.o(76146);
    }

    /**
     * Header whose height is topOffset, pinned to the top, with the book name and readerManager's
     * caption paint and margins. Skipped in scroll-flip mode.
     */
    private void initBookNameView() {
        AppMethodBeat.i(76154);
        if (isScrollFlip) {
            AppMethodBeat.o(76154);
            return;
        }

        int h = topOffset;
        float marginLeft = readerManager.getLeftMargin();
        float marginTop = readerManager.getFooterTextSizeAlt();
        bookNameView = new ReaderHeaderView(getContext());
        bookNameView.setPaint(readerManager.getCaptionPaint());
        bookNameView.setMarginLeft(marginLeft);
        bookNameView.setMarginTop(marginTop);
        bookNameView.setBookName(bookName);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(bookNameView, params);
        AppMethodBeat.o(76154);
    }

    /**
     * Teenager mode disables the switch and leaves its checked state alone. Otherwise the switch
     * mirrors the setting; both scroll-flip branches check it, and an enabled setting writes
     * SettingBuyBookCount "never" as setAutoBuy does. onCheckedChanged ignores these calls because
     * the switch is not pressed.
     */
    private void syncAutoBuyState() {
        AppMethodBeat.i(76137);
        boolean isTeenagerModeOn = QDAppConfigHelper.isTeenagerModeOn();
        if (isTeenagerModeOn) {
            autoBuySwitch.setEnabled(false);
            AppMethodBeat.o(76137);
            return;
        }
        if (userSetting.isAutoDownloadNextChapter()) {
            if (isScrollFlip){
                autoBuySwitch.setChecked(true);
            }else{
                autoBuySwitch.setChecked(true);
            }
            QDConfig.getInstance().SetSetting("SettingBuyBookCount", "never");
        } else {
            autoBuySwitch.setChecked(false);
        }
        AppMethodBeat.o(76137);
    }

    /**
     * Chapter name and summary follow readerManager's current typeface on each refresh.
     */
    private void applyFonts() {
        AppMethodBeat.i(76139);
        chapterNameText.setTypeface(readerManager.getTypeface());
        chapterContentText.setTypeface(readerManager.getTypeface());
        AppMethodBeat.o(76139);
    }

    /**
     * Only stores the item; nothing is redrawn until the next refresh, and bindPageData and
     * requestBuy return early while it is null.
     */
    @Override
    public void setPageItem(QDRichPageItem item) {
        this.pageItem = item;
    }
}
