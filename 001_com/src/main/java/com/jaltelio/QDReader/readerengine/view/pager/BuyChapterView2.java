/*
 * Renders a reader page in place of a locked chapter and lets the user buy it. initViews builds
 * the layout once: it inflates the purchase panel, sorts its text views into three theme groups,
 * wires the buy button, and adds the footer, tip strip and header unless scroll flipping is on.
 * setChapterContent stores the chapter's price JSON. refreshContent then reapplies background,
 * font and colors, and updateBuyPanel fills in name, price, balance, discount and coupon text and
 * tags the buy button with the action a click takes. onClick reads that tag to either open the
 * full purchase page or call the chapter buy API, whose callback shows result dialogs and sends
 * analytics.
 */
package com.jaltelio.QDReader.readerengine.view.pager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.qd.ui.component.util.ColorHelper;
import com.qd.ui.component.util.CommonUtils;
import com.qd.ui.component.util.ViewUtils;
import com.qd.ui.component.widget.QDUITagView;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.api.ChapterListApi;
import com.jaltelio.QDReader.component.bll.manager.ReaderStateHolder;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.fonts.FontTypeUtil;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.customerview.SmallDotsView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.utils.ThemeViewHelper;
import com.jaltelio.QDReader.readerengine.view.content.ReadFooterView;
import com.jaltelio.QDReader.readerengine.view.content.ReaderHeaderView;
import com.jaltelio.QDReader.readerengine.view.dialog.LoadingDialog;
import com.jaltelio.QDReader.readerengine.view.dialog.SingleChapterSubscribeTipBuilder;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.repository.entity.QDVipPriceItem;
import com.jaltelio.QDReader.res.LayoutRes2;
import com.jaltelio.QDReader.res.ReaderComponents;
import com.jaltelio.QDReader.res.StringResources;
import com.jaltelio.QDReader.res.StyleIds;
import com.jaltelio.QDReader.res.ViewIds;
import com.jaltelio.QDReader.callback.ReaderActionListener;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.yw.baseutil.qdutils.NumberUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyChapterView2 extends BasePageView implements Handler.Callback, View.OnClickListener {
    /**
     * Views tinted with the theme font color in applyThemeColors.
     */
    private ArrayList<ThemeViewHelper> primaryTextViews;
    /**
     * Views tinted with the theme font color at half alpha; addBuyTipView appends the tip text
     * here as well.
     */
    private ArrayList<ThemeViewHelper> secondaryTextViews;
    /**
     * Views tinted with the theme highlight color; the buy button is registered with kind 1, the
     * balance text with kind 0.
     */
    private ArrayList<ThemeViewHelper> buttonTextViews;
    /**
     * Bound to this view as its callback; destroy clears its queue.
     */
    private ActivityHandler handler;
    private View buyLayout;
    /**
     * Price JSON parsed in setChapterContent; while it is null, updateBuyPanel skips the whole
     * price section.
     */
    private JSONObject chapterJson;
    private QDReaderUserSetting userSetting;
    private ReaderHeaderView bookNameView;
    private ReadFooterView pageInfoView;
    private TextView chapterNameText;
    private TextView firstPaySignText;
    private TextView balanceText;
    private View buyButton;
    private TextView buyTitleText;
    private TextView priceText;
    private TextView activityText;
    private QDUITagView discountTag;
    private TextView priceDianText;
    private View buyTipLayout;
    private TextView buyTipText;
    private SmallDotsView buyTipDots;
    private TextView lockText;
    /**
     * Rebuilt on every updateBuyPanel call and read later by openBuyChapterPage and the error
     * dialog; null before the first refresh with price data.
     */
    private QDVipPriceItem vipPriceItem;
    private LoadingDialog loadingDialog;
    /**
     * Passed unchanged to the buy request; null unless setAlgInfo was called first.
     */
    private String algInfo;

    /**
     * The three theme lists are created here because initViews3 and addBuyTipView add to them
     * during initViews.
     */
    public BuyChapterView2(Context context, int width, int height) {
        super(context, width, height);
        this.primaryTextViews = new ArrayList<>();
        this.secondaryTextViews = new ArrayList<>();
        this.buttonTextViews = new ArrayList<>();
        this.handler = new ActivityHandler(this);
        this.userSetting = QDReaderUserSetting.getInstance();
    }

    /**
     * Order matters: initViews3 must run before applyChapterTypeface and setupClickListener, which
     * use the views it finds, and initPageInfoView adds the tip text to secondaryTextViews before
     * applyThemeColors, so the tip gets tinted on the first pass.
     */
    @Override // com.jaltelio.QDReader.readerengine.view.pager.BasePageView
    public void initViews() {
        applyPageBackground();//设置背景色
        initViews3();//初始化界面数据及控件
        applyChapterTypeface();//设置章节名字体
        setupClickListener();//设置监听事件
        initPageInfoView();//添加底部章节、页数进度页面
        initBookNameView();//添加顶部头部界面
        applyThemeColors();//设置主题颜色
        applyThemeButtonColors();//设置按钮主题颜色
    }

    /**
     * 初始化内容各控件
     */
    private void initViews3() {
        // Inflated without a parent, so its size comes only from the addView call below.
        buyLayout = LayoutInflater.from(getContext()).inflate(LayoutRes2.v690_text_read_epub_buy_for_plan_b, null);
        chapterNameText = buyLayout.findViewById(ViewIds.text_read_buy_chaptername);
        firstPaySignText = buyLayout.findViewById(ViewIds.firstpay_sign);
        balanceText = buyLayout.findViewById(ViewIds.text_read_buy_banlance);
        buyButton = buyLayout.findViewById(ViewIds.text_read_buy_chapter_this_button);
        buyTitleText = buyLayout.findViewById(ViewIds.text_read_buy_chapter_this_title);
        priceText = buyLayout.findViewById(ViewIds.text_read_buy_chapter_this_price);
        activityText = buyLayout.findViewById(ViewIds.text_read_buy_activity_text);
        lockText = buyLayout.findViewById(ViewIds.text_read_buy_lock_text2);
        lockText.setTypeface(FontTypeUtil.getInstance().getTypeface());
        loadingDialog = new LoadingDialog(getContext(), StyleIds.loadingDialog);
        discountTag = buyLayout.findViewById(ViewIds.tagDiscount);
        priceDianText = buyLayout.findViewById(ViewIds.text_read_buy_chapter_this_price_dian);
        primaryTextViews.add(new ThemeViewHelper(0, chapterNameText));
        primaryTextViews.add(new ThemeViewHelper(0, buyLayout.findViewById(ViewIds.text_read_buy_banlance_yue)));
        primaryTextViews.add(new ThemeViewHelper(0, buyLayout.findViewById(ViewIds.text_read_buy_banlance_dian)));
        secondaryTextViews.add(new ThemeViewHelper(0, lockText));
        this.buttonTextViews.add(new ThemeViewHelper(1, buyButton));
        this.buttonTextViews.add(new ThemeViewHelper(0, balanceText));
        // The panel is added at the full page width and height; footer, tip and header are added
        // on top of it later.
        addView(buyLayout, width, height);
        // handleMessage has no case for this message, so it is simply consumed and returns false.
        handler.sendEmptyMessage(1);
    }

    /**
     * 应用章节名称字体
     */
    private void applyChapterTypeface() {
        // Uses the reader's current typeface, so the chapter name follows the user's reader font,
        // while lockText keeps the font set once in initViews3.
        chapterNameText.setTypeface(readerManager.getTypeface());
    }

    /**
     * 点击购买提示，隐藏小红点
     */
    private void onBuyTipClick(View v) {
        // Only when hosted in an RxAppCompatActivity; otherwise the click is only tracked and the
        // dots stay visible.
        if (getContext() instanceof RxAppCompatActivity) {
            RxAppCompatActivity activity = (RxAppCompatActivity) getContext();
            ReaderComponents.getInstance().getFontConfig().openBook(activity, qdBookId);
            // Storing 1 makes updateBuyPanel keep the dots hidden on every later refresh, since it
            // shows them only while the stored value is 0.
            PreferenceUtils.setInt(activity, "BUY_TIP_RED_DOT", 1);
            buyTipDots.setVisibility(View.GONE);
        }
        AppClickTracker.trackView(v);
    }

    /**
     * 设置主题颜色
     */
    private void applyThemeColors() {
        int textColor = QDReaderThemeManager.getInstance().getFontColor();
        ThemeViewHelper.applyColor(this.primaryTextViews, textColor);
        // Same hue as the main text, at half its alpha, for the lock hint and tip text.
        int textColor2 = ColorHelper.withAlphaFraction(textColor, 0.5f);
        ThemeViewHelper.applyColor(this.secondaryTextViews, textColor2);
    }

    /**
     * 设置按钮主题颜色
     */
    private void applyThemeButtonColors() {
        int button = QDReaderThemeManager.getInstance().getHighLightColor();
        ThemeViewHelper.applyColor(buttonTextViews, button);
    }

    /**
     * 设置背景
     */
    private void applyPageBackground() {
        // With no background bitmap, the view keeps whatever background it already had.
        Bitmap bitmap = ReaderLayoutConfig.getInstance().getBackground();
        if (bitmap != null) {
            ViewUtils.setBackgroundCompat(this, new BitmapDrawable(bitmap));
        }
    }

    /**
     * 设置监听
     */
    private void setupClickListener() {
        buyButton.setOnClickListener(this);
    }

    /**
     * 添加新手小蓝点view
     */
    private void addBuyTipView() {
        // Called only from initPageInfoView, so in scroll-flip mode buyTipLayout stays null and
        // updateBuyPanel skips the tip logic.
        buyTipLayout = LayoutInflater.from(getContext()).inflate(LayoutRes2.view_buy_tip_of_plan_b, null);
        buyTipText = buyTipLayout.findViewById(ViewIds.tvBuyTip);
        buyTipDots = buyTipLayout.findViewById(ViewIds.buyTipDotsView);
        buyTipText.setText(getResources().getString(StringResources.buy_tip_agree));
        buyTipText.setTextSize(10);
        // Registered before applyThemeColors runs in initViews, so the tip text is tinted on the
        // first pass.
        secondaryTextViews.add(new ThemeViewHelper(0, buyTipText));
        buyTipLayout.setOnClickListener(v -> onBuyTipClick(v));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buyTipLayout.setPadding(DensityUtil.dpToPx(16), DensityUtil.dpToPx(13), DensityUtil.dpToPx(16), DensityUtil.dpToPx(13));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Pinned bottom-left and added after the footer, so it draws above the footer.
        addView(buyTipLayout, params);
    }

    /**
     * 隐藏或者显示通用的提示和部分点击事件
     */
    private void updateBuyPanel() {
        // Without a page item nothing is updated, not even the chapter name.
        if (this.pageItem == null) {
            return;
        }
        String chapterName = this.pageItem.getChapterName();
        // The chapter name is converted only when the Big5 setting is "1", the default font is in
        // use and a speech engine exists; otherwise the raw name is shown.
        if ("1".equals(this.userSetting.getBig5Value()) && this.userSetting.isDefaultFont() && readerManager != null && readerManager.getSpeechEngine() != null) {
            chapterName = readerManager.getSpeechEngine().convert(chapterName);
        }
        this.chapterNameText.setText(chapterName);
        if (this.chapterJson != null) {
            this.priceDianText.setVisibility(View.VISIBLE);
            this.chapterJson.optInt("Result");
            // The price item is rebuilt from the "Data" object on each refresh, so the null check
            // below always passes.
            vipPriceItem = new QDVipPriceItem(this.chapterJson.optJSONObject("Data"));
            if (vipPriceItem != null) {
                int price = vipPriceItem.getTotalPrice();
                int balance = vipPriceItem.getBalance();
                balanceText.setText(String.valueOf(balance));
                vipPriceItem.getMTMActivityType();
                boolean couponStatus = false;
                int couponPrice = 0;
                // Coupon mode applies only when a coupon amount exists and the price exceeds the
                // coupon price. Example: price 30 and coupon price 20 give couponStatus true and
                // couponPrice 10.
                if (vipPriceItem.getCouponAmount() > 0) {
                    couponStatus = price - vipPriceItem.getCouponPrice() > 0;
                    couponPrice = price - vipPriceItem.getCouponPrice();
                }
                boolean discountStatus = vipPriceItem.getDiscountType() > 0 && vipPriceItem.getDiscountType() < 100;
                SpannableString spanPrice = new SpannableString(String.valueOf(price));
                if (couponStatus) {
                    int customCouponPrice = vipPriceItem.getCouponPrice();
                    String couponText = customCouponPrice + buyLayout.getContext().getString(StringResources.dian);
                    String originPrice = couponText
                            + " " + price + buyLayout.getContext().getString(StringResources.dian);
                    spanPrice = new SpannableString(originPrice);
                    // With coupon price 20 and price 30 the text is the coupon price, a space,
                    // then the full price, each with the unit. The strike starts after the space,
                    // so only the full price is crossed out, and the separate unit label is hidden
                    // because the string already carries it.
                    spanPrice.setSpan(new StrikethroughSpan(), couponText.length() + 1, String.valueOf(originPrice).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    priceDianText.setVisibility(View.GONE);
                }
                priceText.setText(spanPrice);
                boolean loggedIn = QDUserManager.getInstance().isLoggedIn();
                // The tag decides what onClick does: -1 when a logged-in user cannot afford the
                // chapter (opens the full purchase page), 1 when they can (buys directly).
                // Logged-out users keep whatever tag was set on an earlier refresh, but onClick
                // never reads it for them.
                if (price > balance && loggedIn) {
                    buyButton.setTag(-1);
                    buyTitleText.setText(StringResources.yue_zhengbendingyue_maohao);
                    // Stored as "0" until first shown; setting it to "2" hides the menu only once,
                    // and a later successful purchase changes "2" to "1".
                    String showRingTips = QDConfig.getInstance().GetSetting("SettingNewuserNoBalanceNotify", "0");
                    if (showRingTips.equals("0")) {
                        //只弹一次
                        QDConfig.getInstance().SetSetting("SettingNewuserNoBalanceNotify", "2");
                        if (pageViewCallback != null && pageViewCallback instanceof ReaderActionListener) {
                            ((ReaderActionListener) pageViewCallback).onMenuHide();
                        }
                    }
                } else if (loggedIn) {
                    buyButton.setTag(1);
                    buyTitleText.setText(StringResources.zhengbendingyue_maohao);
                } else {
                    buyTitleText.setText(StringResources.zhengbendingyue_maohao);
                }

                if (discountStatus) {
                    discountTag.setVisibility(View.VISIBLE);
                    String discountTagText = discountTag.getContext().getString(StringResources.event_discount_info, NumberUtils.formatDecimal(vipPriceItem.getDiscountType() / 10.f, 1));
                    discountTag.setText(discountTagText);
                } else {
                    discountTag.setVisibility(View.GONE);
                }
                // The activity line is reset each refresh, and later writes win: the MTM tip beats
                // the coupon text, which beats the discount's struck original price.
                activityText.setVisibility(View.GONE);
                if (discountStatus) {
                    activityText.setVisibility(View.VISIBLE);
                    SpannableString spanOriginPrice = new SpannableString(activityText.getContext().getString(StringResources.yuanjia_dian, vipPriceItem.getOriginPrice()));
                    spanOriginPrice.setSpan(new StrikethroughSpan(), 0, spanOriginPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    activityText.setText(spanOriginPrice);
                }
                if (couponStatus && buyLayout != null) {
                    activityText.setVisibility(View.VISIBLE);
                    activityText.setText(buyLayout.getContext().getString(StringResources.counteract_info, String.valueOf(couponPrice)));
                }
                String mtmText = vipPriceItem.getMTMTip();
                if (!StringUtils2.isBlank(mtmText)) {
                    activityText.setVisibility(View.VISIBLE);
                    activityText.setText(Html.fromHtml(mtmText));
                }
            }
        }
        // The tip strip shows only while the first-pay sign is not visible; its dots depend on the
        // stored flag that onBuyTipClick sets.
        int redDotVisiable = firstPaySignText.getVisibility();
        if (buyTipLayout != null) {
            if (redDotVisiable != View.VISIBLE) {
                buyTipLayout.setVisibility(View.VISIBLE);
                int flag = PreferenceUtils.getInt(getContext(), "BUY_TIP_RED_DOT", 0);
                buyTipDots.setVisibility(flag == 0 ? View.VISIBLE : View.GONE);
            } else {
                buyTipLayout.setVisibility(View.GONE);
            }
        }
        ViewGroup.LayoutParams layoutParams = buyButton.getLayoutParams();
        // The button shrinks from 48dp to 40dp when the activity line is shown, so both fit in the
        // panel.
        layoutParams.height = CommonUtils.dpToPxIntWithContext(getContext(), activityText.getVisibility() == View.VISIBLE ? 40 : 48);
        buyButton.setLayoutParams(layoutParams);
    }

    /**
     * Shows the purchase result with the returned balance, using the free balance as the chapter
     * cost; its single button only dismisses it.
     */
    public void showBuySuccessDialog(BuyPageView.BuyResponse.BuyData.BalanceInfo balanceInfo) {
        SingleChapterSubscribeTipBuilder subscribeTipBuilder = new SingleChapterSubscribeTipBuilder(getContext());
        subscribeTipBuilder.setBalance(balanceInfo.getBalance());
        subscribeTipBuilder.setBookId(qdBookId);
        subscribeTipBuilder.setAutoSubscribeHidden(true);
        subscribeTipBuilder.setChapterCost(balanceInfo.getFreeBalance());
        subscribeTipBuilder.setButtonText(getResources().getString(StringResources.wozhidaole));
        subscribeTipBuilder.setClickListener((dialog, which) -> {
            dialog.dismiss();
        });
        subscribeTipBuilder.build().show();
    }

    /**
     * 购买失败dialog
     */
    private void showBuyErrorDialog(String message, boolean isToReader, boolean needCallback, boolean needRetry) {
        QDAlertDialogBuilder dialogBuilder = new QDAlertDialogBuilder(getContext());
        dialogBuilder.setMessage(message);
        dialogBuilder.setTitle(StringResources.tishi);
        dialogBuilder.setPositiveButton(StringResources.queren, (dialog, which) -> {
            if (isToReader) {
                ReaderStateHolder.setReady(true);
                ReaderStateHolder.setChapterId(qdBookId);
                ReaderStateHolder.setBookId(pageItem.getChapterId());
                ReaderStateHolder.setEnabled(vipPriceItem != null ? vipPriceItem.getIsShowPresent() : false);
                ((ReaderActionListener) this.pageViewCallback).onTitleChanged("TextReadActivity");
            } else if (needCallback) {
                notifyBuyChapter(false);
            }
            AppClickTracker.onDialogClick(dialog, which);
        });
        if (needRetry) {
            dialogBuilder.setNegativeButton(StringResources.quxiao, null);
        }
        dialogBuilder.showCenter();
    }


    /**
     * 确认购买
     */
    private void requestBuyChapter(final int type) {
        // With no page item, no loading dialog is shown and no request is sent.
        if (this.pageItem == null) {
            return;
        }
        loadingDialog.showWithMessage("");
        // Captured before the async call so the callback reports the chapter that was bought, even
        // if the page item changes meanwhile.
        final long chapterId = this.pageItem.getChapterId();
        ChapterListApi.b(getContext(), qdBookId, 2, "", this.algInfo, new ChapterListApi.ChapterListCallback() {
            @Override
            public void onError(int errorCode, String s) {
                // Failure is tracked with the error code as the event id and the server message as
                // the extra field.
                AutoTrackerItem item = new AutoTrackerItem.Builder()
                        .setPn("OKR_BookBuyAnalytics")
                        .setCol("book_buy_epub")
                        .setPdt("1100")
                        .setPdid(String.valueOf(qdBookId))
                        .setDt("1101")
                        .setDid(String.valueOf(errorCode))
                        .setAbtest("B")
                        .setEx1(s)
                        .buildCol();
                AutoTracker.track(item);
                // The loading dialog is dismissed before any error dialog is shown.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The UI reaction needs a ReaderActionListener callback; without one, only the
                // failure is tracked.
                if (pageViewCallback != null && pageViewCallback instanceof ReaderActionListener) {
                    // Error routing: -2 gives a dialog whose confirm calls
                    // notifyBuyChapter(false); -4 gives a dialog that returns to the reader;
                    // -10004 passes a mapped message to onTextResult with no dialog; -1109315
                    // shows nothing; any other code shows a plain dialog.
                    if (errorCode == -2) {
                        showBuyErrorDialog(s, false, true, false);
                    } else if (errorCode == -4) {
                        showBuyErrorDialog(s, true, false, false);
                    } else if (errorCode == -10004) {
                        ((ReaderActionListener) pageViewCallback).onTextResult(ErrorCode.getResultMessage(-10004), false);
                    } else if (errorCode != -1109315) {
                        showBuyErrorDialog(s, false, false, false);
                    }
                }
            }

            @Override
            public void onSuccess(String data) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // All success handling, including the success tracking below, runs only when the
                // callback is a ReaderActionListener.
                if (pageViewCallback != null && pageViewCallback instanceof ReaderActionListener) {
                    ((ReaderActionListener) pageViewCallback).onChapterSelected(chapterId);
                    // Gson fills the BuyResponse model; only Data.BalanceInfo is read from it.
                    BuyChapterView2.BuyResponse response = new Gson().fromJson(data, BuyChapterView2.BuyResponse.class);
                    BuyPageView.BuyResponse.BuyData.BalanceInfo balanceInfo = response.getData().getBalanceInfo();
                    //校验当前用户是否需要显示购买结果弹窗
                    boolean isShowBuyPageViewDialog = PreferenceUtils.getBoolean(getContext(), "IsShowBuyPageViewDialog" + QDUserManager.getInstance().getUserId(), true);
                    if (isShowBuyPageViewDialog) {
                        showBuySuccessDialog(balanceInfo);
                    } else {
                        ((ReaderActionListener) pageViewCallback).onOrientationChanged(StringResources.dingyue_chenggong, true);
                    }
                    String showRingTips = QDConfig.getInstance().GetSetting("SettingNewuserNoBalanceNotify", "0");
                    // "2" is written by updateBuyPanel when a logged-in user's balance was short;
                    // switching it to "1" makes this menu show happen once.
                    if (showRingTips.startsWith("2")) {
                        //只弹一次
                        QDConfig.getInstance().SetSetting("SettingNewuserNoBalanceNotify", "1");
                        ((ReaderActionListener) pageViewCallback).onMenuShow();
                    }
                    // Success is tracked under the same page and column as failure, with event id
                    // "0".
                    AutoTrackerItem item = new AutoTrackerItem.Builder()
                            .setPn("OKR_BookBuyAnalytics")
                            .setCol("book_buy_epub")
                            .setPdt("1100")
                            .setPdid(String.valueOf(qdBookId))
                            .setDt("1101")
                            .setDid(String.valueOf("0"))
                            .setAbtest("B")
                            .buildCol();
                    AutoTracker.track(item);
                }
            }
        }, "");
    }

    /**
     * 购买
     */
    private void buyChapter(int buyType) {
        // buyType is passed through unchanged.
        requestBuyChapter(buyType);
    }

    /**
     * 打开购买整本购买页
     */
    private void openBuyChapterPage() {
        // Needs both a ReaderActionListener and a page item; ReaderStateHolder is filled before
        // onTitleChanged("BuyChapter") so the purchase page can read it.
        if (pageViewCallback != null && pageViewCallback instanceof ReaderActionListener && pageItem != null) {
            ReaderStateHolder.setReady(true);
            ReaderStateHolder.setChapterId(qdBookId);
            ReaderStateHolder.setBookId(pageItem.getChapterId());
            ReaderStateHolder.setEnabled(vipPriceItem == null ? false : vipPriceItem.getIsShowPresent());
            ((ReaderActionListener) pageViewCallback).onTitleChanged("BuyChapter");
        }
    }

    /**
     * 通知页面回调处理购买
     */
    private void notifyBuyChapter(boolean nightMode) {
        // The flag is forwarded as given; onClick passes true only when a logged-out user tapped
        // the buy button.
        if (pageViewCallback != null && pageViewCallback instanceof ReaderActionListener && pageItem != null) {
            ((ReaderActionListener) pageViewCallback).onNightModeChanged(nightMode);
        }
    }

    /**
     * 添加底部章节、页数进度页面
     */
    private void initPageInfoView() {
        // In scroll-flip mode there is no footer and no tip strip, so every footer setter below
        // checks for null.
        if (isScrollFlip) {
            return;
        }

        // The footer is 30dp tall and spans the page width; left info and page count are hidden.
        int height = dp(30.0F);
        float leftMargin = readerManager.getLeftMargin();
        float footerTextSize = readerManager.getFooterTextSize();
        pageInfoView = new ReadFooterView(getContext(), width, height);
        pageInfoView.setPaint(readerManager.getFootnotePaint());
        pageInfoView.setMarginLeft(leftMargin);
        pageInfoView.setMarginBottom(footerTextSize);
        pageInfoView.setShowLeftInfo(false);
        pageInfoView.setIsShowPageCount(false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(pageInfoView, params);
        // The tip is added after the footer so it overlaps it at the bottom-left.
        addBuyTipView();
    }

    /**
     * 添加顶部头部界面
     */
    private void initBookNameView() {
        // In scroll-flip mode the header is also skipped and bookNameView stays null.
        if (isScrollFlip) {
            return;
        }

        // The header takes exactly the top offset reserved by the base page, and its top margin
        // uses the alternate footer text size.
        int height = topOffset;
        float leftMargin = readerManager.getLeftMargin();
        float titleTextSize = readerManager.getFooterTextSizeAlt();
        bookNameView = new ReaderHeaderView(getContext());
        bookNameView.setPaint(readerManager.getCaptionPaint());
        bookNameView.setMarginLeft(leftMargin);
        bookNameView.setMarginTop(titleTextSize);
        bookNameView.setBookName(this.bookName);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(bookNameView, params);
    }

    @Override
    public void refreshContent(Rect refreshArea) {
        // After destroy, refreshes are ignored so no views are touched.
        if (destroyed) {
            return;
        }

        // Theme and font are reapplied on every refresh so changes made while the page exists take
        // effect; updateBuyPanel runs before super so the new state is drawn.
        applyPageBackground();
        applyChapterTypeface();
        applyThemeColors();
        applyThemeButtonColors();
        updateBuyPanel();
        super.refreshContent(refreshArea);
    }

    @Override
    public void setBatterPercent(float percent) {
        // Ignored when no footer exists (scroll-flip mode).
        if (pageInfoView != null) {
            pageInfoView.setBatteryPercent(percent);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Removes any pending messages, including the one queued in initViews3.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No message is handled; every message returns false.
        switch (msg.what) {

        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // Teenager mode blocks every click on this page with a toast.
        if (QDAppConfigHelper.isTeenagerModeOn()) {
            QDToast.show(getContext(), getContext().getString(StringResources.teenager_click_error), false);
            AppClickTracker.trackView(v);
            return;
        }

        // Logged-out clicks never buy anything; they are handed to notifyBuyChapter, with true
        // only for the buy button.
        if (!QDUserManager.getInstance().isLoggedIn()) {
            notifyBuyChapter(v.getId() == ViewIds.text_read_buy_chapter_this_button);
            AppClickTracker.trackView(v);
            return;
        }

        int buttonId = v.getId();
        if (buttonId == ViewIds.text_read_buy_chapter_this_button) {

            // A missing tag means no refresh has set one yet (no price data, or logged out), so
            // the click does nothing besides tracking.
            if (v.getTag() != null) {
                int tagValue = (int) v.getTag();
                switch (tagValue) {
                    case -1:
                        //打开购买整本Activity
                        openBuyChapterPage();
                        break;
                    case 1:
                        buyChapter(1);
                        break;
                }
            }

        } else if (buttonId == ViewIds.buyTipLayout) {

            // Repeats the steps of onBuyTipClick.
            if (getContext() instanceof RxAppCompatActivity) {
                RxAppCompatActivity activity = (RxAppCompatActivity) getContext();
                ReaderComponents.getInstance().getFontConfig().openBook(activity, qdBookId);
                PreferenceUtils.setInt(activity, "BUY_TIP_RED_DOT", 1);
                buyTipDots.setVisibility(View.GONE);
            }
        }
        // Every click that passes the two early checks is tracked once here.
        AppClickTracker.trackView(v);
    }

    @Override
    public void setPageItem(QDRichPageItem pageItem) {
        // Only stores the item; the panel changes on the next refreshContent.
        this.pageItem = pageItem;
    }

    @Override
    public void setCurrentPageIndex(int pageIndex) {

    }

    @Override
    public void setIsStartTTS(boolean isStartTTS) {

    }

    @Override
    public void setChapterContent(QDSpannableStringBuilder ssb) {
        // The chapter content text is read as JSON; a null builder or a parse failure (which is
        // logged) leaves the previous chapterJson in place.
        if (ssb != null) {
            try {
                chapterJson = new JSONObject(ssb.toString());
            } catch (JSONException e) {
                Logger.exception(e);
            }
        }
    }

    @Override
    public void setPagePercent(float percent) {
        if (pageInfoView != null) {
            pageInfoView.setPercent(percent);
        }
    }

    @Override
    public void onPageShow() {

    }

    @Override
    public void onPageHide() {

    }

    @Override
    public void onBookmarkDown(float x, float y, QDBookMarkItem bookMark) {

    }

    @Override
    public void onBookmarkUp(float x, float y, QDBookMarkItem bookMark) {

    }

    @Override
    public void setPageCount(int pageCount) {
        // Needs both the footer and a page item.
        if (pageInfoView != null) {
            if (pageItem != null) {
                // The page index is zero-based and is added before the string concatenation, so
                // index 2 of 5 pages shows "3/5".
                String countStr = pageItem.getPageIndex() + 1 + "/" + pageCount;
                pageInfoView.setPagerCountStr(countStr);
            }
        }
    }

    @Override
    public void setPageScrolling(boolean scrolling) {

    }


    /**
     * Must be called before the buy click for the value to reach the request.
     */
    public void setAlgInfo(String alginfo) {
        this.algInfo = alginfo;
    }

    /**
     * Gson model for the buy reply. The no-arg constructors pre-create data and balanceInfo, so
     * absent keys leave non-null empty objects.
     */
    public static class BuyResponse {

        @SerializedName("Data")
        private BuyResponseData data;

        public BuyResponse() {
            this.data = new BuyResponseData();

        }

        public BuyResponseData getData() {
            return data;
        }

        /**
         * Accepts a result value but stores nothing.
         */
        public void setResult(int result) {
        }

        /**
         * Holds only the balance info from the reply's Data object.
         */
        public static class BuyResponseData {
            @SerializedName("BalanceInfo")
            private BuyPageView.BuyResponse.BuyData.BalanceInfo balanceInfo;

            public BuyResponseData() {
                balanceInfo = new BuyPageView.BuyResponse.BuyData.BalanceInfo();
            }

            public BuyPageView.BuyResponse.BuyData.BalanceInfo getBalanceInfo() {
                return this.balanceInfo;
            }
        }
    }
}
