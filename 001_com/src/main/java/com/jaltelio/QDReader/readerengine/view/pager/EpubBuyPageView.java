/*
 * Shows a reader page that offers the whole EPUB book for purchase instead of text.
 * setChapterContent parses the page content as JSON price data. refreshContent then reapplies
 * background, fonts and theme colors and calls updateBuyView, which fills in the chapter name,
 * balance, price, coupon, discount and tip views. updateBuyView also tags the buy button 1 when a
 * logged-in user can pay and -1 when the balance is short. onClick reads that tag to either start
 * buyBook through ChapterListApi or hand off to recharge. Every outcome is reported to
 * pageViewCallback, but only when it is a ReaderActionListener.
 */
package com.jaltelio.QDReader.readerengine.view.pager;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qd.ui.component.util.ColorHelper;
import com.qd.ui.component.util.ViewUtils;
import com.qd.ui.component.widget.QDUITagView;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.component.api.ChapterListApi;
import com.jaltelio.QDReader.component.bll.manager.ReaderStateHolder;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.fonts.FontTypeUtil;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.customerview.SmallDotsView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.res.LayoutRes2;
import com.jaltelio.QDReader.res.ReaderComponents;
import com.jaltelio.QDReader.res.StringResources;
import com.jaltelio.QDReader.res.StyleIds;
import com.jaltelio.QDReader.res.ViewIds;
import com.jaltelio.QDReader.callback.ReaderActionListener;
import com.jaltelio.QDReader.callback.ReaderCallback;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.utils.ThemeViewHelper;
import com.jaltelio.QDReader.readerengine.view.content.ReadFooterView;
import com.jaltelio.QDReader.readerengine.view.content.ReaderHeaderView;
import com.jaltelio.QDReader.readerengine.view.dialog.LoadingDialog;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.repository.entity.QDVipPriceItem;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.yw.baseutil.qdutils.NumberUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the Handler.Callback for its own ActivityHandler and as the single click listener for
 * both the buy button and the buy-tip row; onClick tells them apart by view id.
 */
public class EpubBuyPageView extends BasePageView implements Handler.Callback, View.OnClickListener {
    private QDReaderUserSetting userSetting;
    private ActivityHandler handler;
    private View rootView;
    private TextView chapterNameText;
    private TextView balanceText;
    private View buyButton;
    private TextView buyPriceText;
    private TextView buyTitleText;
    private TextView activityText;
    private TextView firstPaySign;
    private TextView buyTipText;
    private QDUITagView discountTag;
    private SmallDotsView buyTipDotsView;
    private RelativeLayout buyTipLayout;
    private LoadingDialog loadingDialog;
    /**
     * Views grouped by the color they take. They are filled once in initViews2 and recolored on
     * each refresh, so a view added here follows theme changes without further code.
     */
    private ArrayList<ThemeViewHelper> fontColorViews;
    private ArrayList<ThemeViewHelper> halfFontColorViews;
    private ArrayList<ThemeViewHelper> highLightViews;
    private ReaderHeaderView headerView;
    private ReadFooterView footerView;
    /**
     * Set only by setChapterContent and stays null until a parsable content string arrives; while
     * it is null, updateBuyView leaves every price view as it was.
     */
    private JSONObject priceJson;
    /**
     * Rebuilt from priceJson on each updateBuyView call; gotoRecharge and onDialogConfirm read its
     * present flag and treat a null item as false.
     */
    private QDVipPriceItem vipPriceItem;
    /**
     * Passed unchanged into the ChapterListApi request; it stays null unless setAlgInfo is called
     * before a purchase.
     */
    private String algInfo;

    /**
     * The three color lists and the handler must exist before initViews, because initViews2 fills
     * the lists and posts to the handler.
     */
    public EpubBuyPageView(Context context, int pageWidth, int pageHeight) {
        super(context, pageWidth, pageHeight);
        AppMethodBeat.i(92691);
        this.fontColorViews = new ArrayList<>();
        this.halfFontColorViews = new ArrayList<>();
        this.highLightViews = new ArrayList<>();
        this.handler = new ActivityHandler(this);
        this.userSetting = QDReaderUserSetting.getInstance();
        AppMethodBeat.o(92691);
    }

    /**
     * Reads the theme font color on every call, so a theme switch followed by refreshContent
     * recolors these views; the half group gets the same color with its alpha scaled by 0.5.
     */
    private void applyThemeBackground() {
        AppMethodBeat.i(92841);
        int fontColor = QDReaderThemeManager.getInstance().getFontColor();
        ThemeViewHelper.applyColor(this.fontColorViews, fontColor);
        ThemeViewHelper.applyColor(this.halfFontColorViews, ColorHelper.withAlphaFraction(fontColor, 0.5f));
        AppMethodBeat.o(92841);
    }

    /**
     * buyTipText comes from findViewById and is null-checked here; the highlight group is
     * recolored whether or not it is present.
     */
    private void applyThemeText() {
        AppMethodBeat.i(92843);
        int highLightColor = QDReaderThemeManager.getInstance().getHighLightColor();
        TextView textView = this.buyTipText;
        if (textView != null) {
            textView.setTextColor(highLightColor);
        }
        ThemeViewHelper.applyColor(this.highLightViews, highLightColor);
        AppMethodBeat.o(92843);
    }

    /**
     * Must run after initViews2, since it dereferences views that the inflate step assigns.
     */
    private void bindClickListeners() {
        AppMethodBeat.i(92751);
        this.buyButton.setOnClickListener(this);
        this.buyTipLayout.setOnClickListener(this);
        AppMethodBeat.o(92751);
    }

    /**
     * The flags are captured by the positive button and handed to onDialogConfirm, where
     * toRecharge is checked before toNotify; with both false, confirming only records the click.
     * Every call in this class passes showCancel false, so only the confirm button appears.
     */
    private void showBuyDialog(String message, final boolean toRecharge, final boolean toNotify, boolean showCancel) {
        AppMethodBeat.i(92854);
        QDAlertDialogBuilder dialogBuilder = new QDAlertDialogBuilder(getContext());
        dialogBuilder.setMessage(message);
        dialogBuilder.setTitle(StringResources.tishi);
        dialogBuilder.setPositiveButton(StringResources.queren, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                onDialogConfirm(toRecharge, toNotify, dialogInterface, which);
            }
        });
        if (showCancel) {
            dialogBuilder.setNegativeButton(StringResources.quxiao, null);
        }
        dialogBuilder.showCenter();
        AppMethodBeat.o(92854);
    }

    /**
     * With no page item it returns before the loading dialog is shown; otherwise the dialog stays
     * up until one of the two API callbacks dismisses it.
     */
    private void buyBook(int type) {
        AppMethodBeat.i(92848);
        if (this.pageItem == null) {
            AppMethodBeat.o(92848);
            return;
        }
        this.loadingDialog.showWithMessage("");
        // Captured before the asynchronous request so onSuccess reports the chapter that was
        // current when the purchase began, even if pageItem changes meanwhile.
        final long chapterId = this.pageItem.getChapterId();
        long bookId = this.qdBookId;
        ChapterListApi.b(getContext(), bookId, 2, "", this.algInfo, new ChapterListApi.ChapterListCallback() {
            @Override
            public void onError(int code, String message) {
                AppMethodBeat.i(101031);
                // Tracked for every error code, even when no dialog follows because pageViewCallback
                // is not a ReaderActionListener.
                AutoTracker.trackColumn(new AutoTrackerItem.Builder().setPn("OKR_BookBuyAnalytics").setCol("book_buy_epub").setPdt("1100").setPdid(String.valueOf(EpubBuyPageView.this.qdBookId)).setDt("1101").setDid(String.valueOf(code)).setAbtest("A").setEx1(message).buildCol());
                if (EpubBuyPageView.this.loadingDialog != null && EpubBuyPageView.this.loadingDialog.isShowing()) {
                    EpubBuyPageView.this.loadingDialog.dismiss();
                }
                ReaderCallback callback = EpubBuyPageView.this.pageViewCallback;
                if (callback != null && (callback instanceof ReaderActionListener)) {
                    // Error mapping: -2 shows a dialog whose confirm calls notifyBuy(false); -4
                    // shows one whose confirm goes to recharge; -10004 reports a text result with
                    // no dialog; -1109315 shows nothing; any other code shows a plain dialog.
                    if (code == -2) {
                        EpubBuyPageView.this.showBuyDialog(message, false, true, false);
                    } else if (code == -4) {
                        EpubBuyPageView.this.showBuyDialog(message, true, false, false);
                    } else if (code == -10004) {
                        ((ReaderActionListener) callback).onTextResult(ErrorCode.getResultMessage(-10004), false);
                    } else if (code != -1109315) {
                        EpubBuyPageView.this.showBuyDialog(message, false, false, false);
                    }
                }
                AppMethodBeat.o(101031);
            }

            @Override
            public void onSuccess(String result) {
                AppMethodBeat.i(100999);
                // Dismissed before the listener is notified, so any UI the listener opens is not
                // covered by the loading dialog.
                if (EpubBuyPageView.this.loadingDialog != null && EpubBuyPageView.this.loadingDialog.isShowing()) {
                    EpubBuyPageView.this.loadingDialog.dismiss();
                }
                ReaderCallback callback = EpubBuyPageView.this.pageViewCallback;
                if (callback != null) {
                    if (callback instanceof ReaderActionListener) {
                        ((ReaderActionListener) callback).onChapterSelected(chapterId);
                        ((ReaderActionListener) EpubBuyPageView.this.pageViewCallback).onOrientationChanged(StringResources.dingyue_chenggong, true);
                        // Completes the one-time notice that updateBuyView starts: within this
                        // class the setting moves from "0" to "2" on the first short balance and
                        // to "1" here after a purchase, at which point the menu is shown again.
                        if (QDConfig.getInstance().GetSetting("SettingNewuserNoBalanceNotify", "0").startsWith("2")) {
                            QDConfig.getInstance().SetSetting("SettingNewuserNoBalanceNotify", "1");
                            ((ReaderActionListener) EpubBuyPageView.this.pageViewCallback).onMenuShow();
                        }
                        // Success is tracked with did "0", unlike onError, which tracks with the
                        // error code; with no ReaderActionListener nothing is tracked on success.
                        AutoTracker.trackColumn(new AutoTrackerItem.Builder().setPn("OKR_BookBuyAnalytics").setCol("book_buy_epub").setPdt("1100").setPdid(String.valueOf(EpubBuyPageView.this.qdBookId)).setDt("1101").setDid("0").setAbtest("A").buildCol());
                    }
                }
                AppMethodBeat.o(100999);
            }
        }, "");
        AppMethodBeat.o(92848);
    }

    /**
     * Returns early without a page item, which also leaves the buy-tip row's visibility as it was.
     */
    private void updateBuyView() {
        AppMethodBeat.i(92773);
        QDRichPageItem richPageItem = this.pageItem;
        if (richPageItem == null) {
            AppMethodBeat.o(92773);
            return;
        }
        String chapterName = richPageItem.getChapterName();
        String big5Value = this.userSetting.getBig5Value();
        // Convert the chapter name when traditional characters are enabled
        if ("1".equals(big5Value) && this.userSetting.isDefaultFont()) {
            ReaderLayoutConfig layoutConfig = this.readerManager;
            if (layoutConfig != null && layoutConfig.getSpeechEngine() != null) {
                chapterName = this.readerManager.getSpeechEngine().convert(chapterName);
            }
        }
        this.chapterNameText.setText(chapterName);
        JSONObject jsonObject = this.priceJson;
        if (jsonObject != null) {
            jsonObject.optInt("Result");
            QDVipPriceItem priceItem = new QDVipPriceItem(this.priceJson.optJSONObject("Data"));
            this.vipPriceItem = priceItem;
            if (priceItem != null) {
                int totalPrice = priceItem.getTotalPrice();
                int balance = this.vipPriceItem.getBalance();
                this.balanceText.setText(balance + "");
                this.vipPriceItem.getMTMActivityType();
                int couponSaving = 0;
                boolean hasCoupon = false;
                // Coupon example: total 100 and coupon price 80 give couponSaving 20 and hasCoupon
                // true; a coupon price of 100 or more gives no saving, so the coupon is ignored.
                if (this.vipPriceItem.getCouponAmount() > 0) {
                    couponSaving = totalPrice - this.vipPriceItem.getCouponPrice();
                    if (couponSaving > 0) {
                        hasCoupon = true;
                    }
                }
                // Only discountType 1 to 99 counts as a discount. It is shown divided by 10 with
                // one decimal, so 85 becomes "8.5".
                boolean hasDiscount = this.vipPriceItem.getDiscountType() > 0 && this.vipPriceItem.getDiscountType() < 100;
                SpannableString spannableString = new SpannableString(String.valueOf(totalPrice));
                if (hasCoupon) {
                    // Original price struck through, followed by the coupon price
                    SpannableString couponPriceString = new SpannableString(totalPrice + getContext().getString(StringResources.dian) + "  " + this.vipPriceItem.getCouponPrice());
                    // Flag 18 is SPAN_INCLUSIVE_INCLUSIVE. The strike covers the digits of the
                    // original total plus one character; with total 100 it spans indices 0 to 4,
                    // leaving the coupon price after the two spaces unstruck.
                    couponPriceString.setSpan(new StrikethroughSpan(), 0, String.valueOf(totalPrice).length() + 1, 18);
                    spannableString = couponPriceString;
                    // From here totalPrice is what the buyer pays, so the balance check below
                    // compares the coupon price, not the original one.
                    totalPrice = this.vipPriceItem.getCouponPrice();
                }
                this.buyPriceText.setText(spannableString);
                boolean isLoggedIn = QDUserManager.getInstance().isLoggedIn();
                // Example: balance 50 with a coupon price of 80 tags the button -1. A logged-out
                // user gets no new tag, but onClick sends logged-out users to notifyBuy before any
                // tag is read.
                if (totalPrice <= balance || !isLoggedIn) {
                    if (isLoggedIn) {
                        this.buyButton.setTag(1);
                        this.buyTitleText.setText(StringResources.zhengbendingyue_maohao);
                    } else {
                        this.buyTitleText.setText(StringResources.zhengbendingyue_maohao);
                    }
                } else {
                    this.buyButton.setTag(-1);
                    this.buyTitleText.setText(StringResources.yue_zhengbendingyue_maohao);
                    // Runs only while the setting is still "0", so the menu is hidden on the first
                    // short balance and not again until the value is reset.
                    if (QDConfig.getInstance().GetSetting("SettingNewuserNoBalanceNotify", "0").equals("0")) {
                        QDConfig.getInstance().SetSetting("SettingNewuserNoBalanceNotify", "2");
                        ReaderCallback callback = this.pageViewCallback;
                        if (callback != null && (callback instanceof ReaderActionListener)) {
                            ((ReaderActionListener) callback).onMenuHide();
                        }
                    }
                }
                if (hasDiscount) {
                    this.discountTag.setVisibility(View.VISIBLE);
                    QDUITagView tagView = this.discountTag;
                    tagView.setText(tagView.getContext().getString(StringResources.event_discount_info, NumberUtils.formatDecimal(this.vipPriceItem.getDiscountType() / 10.0f, 1)));
                } else {
                    this.discountTag.setVisibility(View.GONE);
                }
                // activityText is reset to hidden, then each later case overwrites it: discount,
                // then coupon saving, then the HTML tip. With a discount, a coupon and a tip all
                // present, the tip text is what shows.
                this.activityText.setVisibility(View.GONE);
                if (hasDiscount) {
                    this.activityText.setVisibility(View.VISIBLE);
                    SpannableString originPriceString = new SpannableString(this.activityText.getContext().getString(StringResources.yuanjia_dian, Integer.valueOf(this.vipPriceItem.getOriginPrice())));
                    originPriceString.setSpan(new StrikethroughSpan(), 0, originPriceString.length(), 33);
                    this.activityText.setText(originPriceString);
                }
                // The coupon line takes its string from rootView's context, so it is skipped if
                // the layout has not been inflated.
                if (hasCoupon && this.rootView != null) {
                    this.activityText.setVisibility(View.VISIBLE);
                    this.activityText.setText(this.rootView.getContext().getString(StringResources.counteract_info, String.valueOf(couponSaving)));
                }
                String mtmTip = this.vipPriceItem.getMTMTip();
                if (!StringUtils2.isBlank(mtmTip)) {
                    this.activityText.setVisibility(View.VISIBLE);
                    this.activityText.setText(Html.fromHtml(mtmTip));
                }
            }
        }
        // The tip row is shown only while the first-pay sign is hidden. Its red dot stays until
        // onClick stores 1 under BUY_TIP_RED_DOT.
        if (this.firstPaySign.getVisibility() != View.VISIBLE) {
            this.buyTipLayout.setVisibility(View.VISIBLE);
            this.buyTipDotsView.setVisibility(PreferenceUtils.getInt(getContext(), "BUY_TIP_RED_DOT", 0) == 0 ? View.VISIBLE : View.GONE);
        } else {
            this.buyTipLayout.setVisibility(View.GONE);
        }
        AppMethodBeat.o(92773);
    }

    /**
     * Forwards to buyBook; onClick calls it only with type 1.
     */
    private void buyChapterByType(int type) {
        AppMethodBeat.i(92831);
        buyBook(type);
        AppMethodBeat.o(92831);
    }

    /**
     * Does nothing unless the callback is a ReaderActionListener and a page item is set. It fills
     * ReaderStateHolder before the listener call so the receiving side can read it, and passes
     * "BuyChapter", unlike the "TextReadActivity" used in onDialogConfirm.
     */
    private void gotoRecharge() {
        AppMethodBeat.i(92836);
        ReaderCallback callback = this.pageViewCallback;
        if (callback != null && (callback instanceof ReaderActionListener) && this.pageItem != null) {
            ReaderStateHolder.setReady(true);
            ReaderStateHolder.setChapterId(this.qdBookId);
            ReaderStateHolder.setBookId(this.pageItem.getChapterId());
            QDVipPriceItem priceItem = this.vipPriceItem;
            ReaderStateHolder.setEnabled(priceItem == null ? false : priceItem.getIsShowPresent());
            ((ReaderActionListener) this.pageViewCallback).onTitleChanged("BuyChapter");
        }
        AppMethodBeat.o(92836);
    }

    /**
     * Keeps whatever background is already set when the layout config has no bitmap.
     */
    private void loadBackground() {
        AppMethodBeat.i(92728);
        Bitmap bitmap = ReaderLayoutConfig.getInstance().getBackground();
        if (bitmap != null) {
            ViewUtils.setBackgroundCompat(this, new BitmapDrawable(bitmap));
        }
        AppMethodBeat.o(92728);
    }

    /**
     * Reached only from dialogs created in buyBook's onError, which already checked that
     * pageViewCallback is a ReaderActionListener. That check is what makes the cast below hold.
     */
    private void onDialogConfirm(boolean toRecharge, boolean toNotify, DialogInterface dialogInterface, int which) {
        AppMethodBeat.i(92873);
        if (toRecharge) {
            ReaderStateHolder.setReady(true);
            ReaderStateHolder.setChapterId(this.qdBookId);
            ReaderStateHolder.setBookId(this.pageItem.getChapterId());
            QDVipPriceItem priceItem = this.vipPriceItem;
            ReaderStateHolder.setEnabled(priceItem != null && priceItem.getIsShowPresent());
            ((ReaderActionListener) this.pageViewCallback).onTitleChanged("TextReadActivity");
        } else if (toNotify) {
            notifyBuy(false);
        }
        // Recorded on every confirm, including the plain-message dialog where both flags are
        // false.
        AppClickTracker.onDialogClick(dialogInterface, which);
        AppMethodBeat.o(92873);
    }

    /**
     * Inflates with no parent so the page can add the root at its own width and height. lockText
     * takes the FontTypeUtil typeface once, while the chapter name is retyped from readerManager
     * on each refresh.
     */
    private void initViews2() {
        AppMethodBeat.i(92750);
        View inflate = LayoutInflater.from(getContext()).inflate(LayoutRes2.v690_text_read_epub_buy, null);
        this.rootView = inflate;
        this.chapterNameText = (TextView) inflate.findViewById(ViewIds.text_read_buy_chaptername);
        this.firstPaySign = (TextView) this.rootView.findViewById(ViewIds.firstpay_sign);
        this.balanceText = (TextView) this.rootView.findViewById(ViewIds.text_read_buy_banlance);
        this.buyButton = this.rootView.findViewById(ViewIds.text_read_buy_chapter_this_button);
        this.buyTitleText = (TextView) this.rootView.findViewById(ViewIds.text_read_buy_chapter_this_title);
        this.buyPriceText = (TextView) this.rootView.findViewById(ViewIds.text_read_buy_chapter_this_price);
        this.activityText = (TextView) this.rootView.findViewById(ViewIds.text_read_buy_activity_text);
        TextView lockText = (TextView) this.rootView.findViewById(ViewIds.text_read_buy_lock_text2);
        lockText.setTypeface(FontTypeUtil.getInstance().getTypeface());
        this.loadingDialog = new LoadingDialog(getContext(), StyleIds.loadingDialog);
        this.discountTag = (QDUITagView) this.rootView.findViewById(ViewIds.tagDiscount);
        this.buyTipText = (TextView) this.rootView.findViewById(ViewIds.tvBuyTip);
        this.buyTipDotsView = (SmallDotsView) this.rootView.findViewById(ViewIds.buyTipDotsView);
        this.buyTipLayout = (RelativeLayout) this.rootView.findViewById(ViewIds.buyTipLayout);
        // Membership in these lists decides which theme color each view gets in
        // applyThemeBackground and applyThemeText.
        this.fontColorViews.add(new ThemeViewHelper(0, this.chapterNameText));
        this.fontColorViews.add(new ThemeViewHelper(0, this.rootView.findViewById(ViewIds.text_read_buy_banlance_yue)));
        this.fontColorViews.add(new ThemeViewHelper(0, this.rootView.findViewById(ViewIds.text_read_buy_banlance_dian)));
        this.halfFontColorViews.add(new ThemeViewHelper(0, lockText));
        this.highLightViews.add(new ThemeViewHelper(1, this.buyButton));
        this.highLightViews.add(new ThemeViewHelper(0, this.balanceText));
        addView(this.rootView, this.width, this.height);
        this.handler.sendEmptyMessage(1);
        AppMethodBeat.o(92750);
    }

    /**
     * Requires readerManager to be set, both in initViews and on each refreshContent.
     */
    private void applyFont() {
        AppMethodBeat.i(92777);
        this.chapterNameText.setTypeface(this.readerManager.getTypeface());
        AppMethodBeat.o(92777);
    }

    /**
     * Skipped in scroll-flip mode, leaving footerView null; the battery, percent and page-count
     * setters check for that. The footer is 30dp high, matches the parent's width (-1) and is
     * aligned to the parent's bottom (rule 12).
     */
    private void addPageInfoView() {
        AppMethodBeat.i(92783);
        if (this.isScrollFlip) {
            AppMethodBeat.o(92783);
            return;
        }
        int dp = dp(30.0f);
        float leftMargin = this.readerManager.getLeftMargin();
        float footerTextSize = this.readerManager.getFooterTextSize();
        ReadFooterView readFooterView = new ReadFooterView(getContext(), this.width, dp);
        this.footerView = readFooterView;
        readFooterView.setPaint(this.readerManager.getFootnotePaint());
        this.footerView.setMarginLeft(leftMargin);
        this.footerView.setMarginBottom(footerTextSize);
        // The count display is turned off here even though setPageCount still fills in the count
        // string.
        this.footerView.setIsShowPageCount(false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, dp);
        layoutParams.addRule(12);
        addView(this.footerView, layoutParams);
        AppMethodBeat.o(92783);
    }

    /**
     * Also skipped in scroll-flip mode. The header is topOffset high, matches the parent's width
     * and is aligned to the parent's top (rule 10).
     */
    private void addBookNameView() {
        AppMethodBeat.i(92791);
        if (this.isScrollFlip) {
            AppMethodBeat.o(92791);
            return;
        }
        int headerHeight = this.topOffset;
        float leftMargin = this.readerManager.getLeftMargin();
        float headerTextTop = this.readerManager.getHeaderTextTop();
        ReaderHeaderView readerHeaderView = new ReaderHeaderView(getContext());
        this.headerView = readerHeaderView;
        readerHeaderView.setPaint(this.readerManager.getCaptionPaint());
        this.headerView.setMarginLeft(leftMargin);
        this.headerView.setMarginTop(headerTextTop);
        this.headerView.setBookName(this.bookName);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, headerHeight);
        layoutParams.addRule(10);
        addView(this.headerView, layoutParams);
        AppMethodBeat.o(92791);
    }

    /**
     * Clears pending handler messages, including the one posted in initViews2, so none is
     * delivered after the page is destroyed.
     */
    @Override
    public void destroy() {
        AppMethodBeat.i(92828);
        super.destroy();
        this.handler.removeCallbacksAndMessages(null);
        AppMethodBeat.o(92828);
    }

    /**
     * Order matters: the views must be inflated before fonts and listeners are set. The header and
     * footer are added after the root, so they draw above it. Colors are applied last, once every
     * color list is filled. Prices are not filled in until refreshContent.
     */
    @Override
    public void initViews() {
        AppMethodBeat.i(92709);
        loadBackground();
        initViews2();
        applyFont();
        bindClickListeners();
        addPageInfoView();
        addBookNameView();
        applyThemeBackground();
        applyThemeText();
        AppMethodBeat.o(92709);
    }

    /**
     * Returns false for every message, so none is consumed here.
     */
    @Override
    public boolean handleMessage(Message message) {
        int what = message.what;
        return false;
    }

    @Override
    public void onBookmarkDown(float x, float y, QDBookMarkItem bookMarkItem) {
    }

    @Override
    public void onBookmarkUp(float x, float y, QDBookMarkItem bookMarkItem) {
    }

    @Override
    public void onPageHide() {
    }

    @Override
    public void onPageShow() {
    }

    /**
     * Does nothing after destroy. Otherwise it reapplies the background, font and colors, since
     * any of them may have changed between refreshes, and fills the buy views before the base
     * refresh runs.
     */
    @Override
    public void refreshContent(Rect rect) {
        AppMethodBeat.i(92720);
        if (this.destroyed) {
            AppMethodBeat.o(92720);
            return;
        }
        loadBackground();
        applyFont();
        applyThemeBackground();
        applyThemeText();
        updateBuyView();
        super.refreshContent(rect);
        AppMethodBeat.o(92720);
    }

    /**
     * Checks run in order: teenager mode blocks everything with a toast; a logged-out user goes to
     * notifyBuy, passing true only for the buy button; only then is the view id checked. The click
     * is tracked on every path.
     */
    @Override
    public void onClick(View view) {
        AppMethodBeat.i(92800);
        if (QDAppConfigHelper.isTeenagerModeOn()) {
            QDToast.show(getContext(), getContext().getString(StringResources.teenager_click_error), false);
            AppClickTracker.trackView(view);
            AppMethodBeat.o(92800);
            return;
        }
        if (!QDUserManager.getInstance().isLoggedIn()) {
            boolean isBuyButton = view.getId() == ViewIds.text_read_buy_chapter_this_button;
            notifyBuy(isBuyButton);
            AppClickTracker.trackView(view);
            AppMethodBeat.o(92800);
            return;
        }
        int id = view.getId();
        if (id == ViewIds.text_read_buy_chapter_this_button) {
            // A button with no tag, which happens before any refresh with price data, does nothing
            // and is not tracked as a buy. Tag 1 buys with buyType 1, tag -1 recharges with
            // buyType 2, and any other tag is tracked with buyType 0.
            if (view.getTag() != null) {
                int intValue = ((Integer) view.getTag()).intValue();
                int buyType = 0;
                if (intValue != -1) {
                    if (intValue == 1) {
                        buyChapterByType(1);
                        buyType = 1;
                    }
                } else {
                    gotoRecharge();
                    buyType = 2;
                }
                QDRichPageItem richPageItem = this.pageItem;
                // Reported as -1 when no page item is set.
                String chapterIdText = String.valueOf(richPageItem == null ? -1L : richPageItem.getChapterId());
                AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn("QDReaderActivity").setPdt("1").setPdid(String.valueOf(this.qdBookId)).setDt("15").setDid(String.valueOf(buyType)).setBtn("btnBuyChapter").setAbtest("A").setChapid(chapterIdText).buildClick());
            }
        } else if (id == ViewIds.buyTipLayout) {
            Context context = getContext();
            // Works only when the context is an RxAppCompatActivity. Storing 1 hides the red dot
            // now and on every later updateBuyView.
            if (context instanceof RxAppCompatActivity) {
                RxAppCompatActivity rxAppCompatActivity = (RxAppCompatActivity) context;
                ReaderComponents.getInstance().getFontConfig().openBook(rxAppCompatActivity, this.qdBookId);
                PreferenceUtils.setInt(rxAppCompatActivity, "BUY_TIP_RED_DOT", 1);
                this.buyTipDotsView.setVisibility(View.GONE);
            }
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(92800);
    }

    public void setAlgInfo(String algInfo) {
        this.algInfo = algInfo;
    }

    @Override
    public void setBatterPercent(float percent) {
        AppMethodBeat.i(92810);
        ReadFooterView readFooterView = this.footerView;
        if (readFooterView != null) {
            readFooterView.setBatteryPercent(percent);
        }
        AppMethodBeat.o(92810);
    }

    /**
     * Expects the whole content string to be JSON. Null content or a parse error keeps the
     * previous priceJson, and the error is only logged.
     */
    @Override
    public void setChapterContent(QDSpannableStringBuilder content) {
        AppMethodBeat.i(92823);
        try {
            if (content != null) {
                this.priceJson = new JSONObject(content.toString());
            }
        } catch (JSONException e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(92823);
    }

    @Override
    public void setCurrentPageIndex(int pageIndex) {
    }

    @Override
    public void setIsStartTTS(boolean isStartTTS) {
    }

    @Override
    public void setPageCount(int pageCount) {
        AppMethodBeat.i(92815);
        // Shows the 1-based page index over the total, so index 0 of 3 pages reads "1/3"; nothing
        // is shown without a footer or a page item.
        if (this.footerView != null && this.pageItem != null) {
            this.footerView.setPagerCountStr((this.pageItem.getPageIndex() + 1) + "/" + pageCount);
        }
        AppMethodBeat.o(92815);
    }

    /**
     * Only stores the item; the views reflect it on the next refreshContent.
     */
    @Override
    public void setPageItem(QDRichPageItem richPageItem) {
        this.pageItem = richPageItem;
    }

    @Override
    public void setPagePercent(float percent) {
        AppMethodBeat.i(92817);
        ReadFooterView readFooterView = this.footerView;
        if (readFooterView != null) {
            readFooterView.setPercent(percent);
        }
        AppMethodBeat.o(92817);
    }

    @Override
    public void setPageScrolling(boolean scrolling) {
    }

    /**
     * Passes to the listener whether the buy button was the source, but only when a page item is
     * set and the callback is a ReaderActionListener.
     */
    private void notifyBuy(boolean isBuyButton) {
        AppMethodBeat.i(92838);
        ReaderCallback callback = this.pageViewCallback;
        if (callback != null && (callback instanceof ReaderActionListener) && this.pageItem != null) {
            ((ReaderActionListener) callback).onNightModeChanged(isBuyButton);
        }
        AppMethodBeat.o(92838);
    }
}
