/*
 * Builds the ordinary top-up screen: a scrollable list of preset amounts, an optional
 * custom-amount box, a payment-method row, an agreement checkbox, two ad slots and a buy button.
 * loadProducts stores the product list and preselects an entry through setMonNum. A tap on the
 * list and typing in the box both end in fillProductInfo, which writes the amount into the shared
 * selectedProduct. The buy button checks that product and hands it to chargeListener.startBuy.
 * selectedIndex of -1 marks custom-entry mode, and setButtonText always re-enables the button, so
 * any step that disables the button must run after it.
 */
package com.jaltelio.QDReader.ui.fragment.charge.chargess;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.framework.widget.checkbox.QDCheckBox;
import com.jaltelio.QDReader.framework.widget.customerview.QDScrollView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.repository.entity.recharge.ChargeProductItem;
import com.jaltelio.QDReader.repository.entity.recharge.GearsPromotionInfo;
import com.jaltelio.QDReader.repository.entity.recharge.Products;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.jaltelio.QDReader.util.KeyboardUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 普通充值view
 */
public class ChargeCommonView extends ChargeBaseView {

    private ImageView clearIcon;
    private EditText costEdit;
    private View editItemView;

    /**
     * Holds the ad area; initViews sets its layout and bindAds inflates it once, since a ViewStub
     * can be inflated only a single time.
     */
    private ViewStub operationEventStub;

    private View chargeLayout;
    private TextView chargeProductText;
    private TextView eventInfoText;
    private ChargeProductAdapter productAdapter;
    /**
     * Checked by default in initViews; the buy button refuses to start a purchase while it is
     * unchecked.
     */
    private QDCheckBox agreeCheckbox;

    //充值产品列表数据
    private ArrayList<ChargeProductItem> productItems = new ArrayList<>();

    /**
     * 聚焦条目
     */
    private int selectedIndex = 0;

    /**
     * 点击充值按钮时，是否需要提示用户
     */
    private boolean emptyCostFlag = false;
    /**
     * When false, initViews hides the custom-amount box, and the fallbacks in initScrollListener
     * and setMonNum pick the first product instead of focusing the box.
     */
    private boolean supportEdit = true;
    /**
     * Placement passed to the banner AdView in bindAds; the other ad slot uses a fixed position
     * string.
     */
    private String adPosition;

    /**
     * Uses the default supportEdit of true, so the custom-amount box is shown.
     */
    public ChargeCommonView(Context context, String adPosition) {
        super(context);
        this.adPosition = adPosition;
        qdAmountTitle = this.context.getString(R.string.r0);
        discountTitle = this.context.getString(R.string.qx);
        fullReduceTitle = this.context.getString(R.string.rd);

        // DecimalFormat "#.##" keeps at most two decimals and drops trailing zeros, e.g. 6.50
        // formats as "6.5" and 10.0 as "10".
        numberFormat = new DecimalFormat("#.##");

        initViews();
    }

    /**
     * Same setup as the other constructor, but supportEdit is assigned before initViews so the box
     * visibility is decided on the first pass.
     */
    public ChargeCommonView(Context context, String adPosition, boolean supportEdit) {
        super(context);
        this.supportEdit = supportEdit;
        this.adPosition = adPosition;
        qdAmountTitle = this.context.getString(R.string.r0);
        discountTitle = this.context.getString(R.string.qx);
        fullReduceTitle = this.context.getString(R.string.rd);

        numberFormat = new DecimalFormat("#.##");

        initViews();
    }
    @Override
    protected View getChildView() {
        // Builds the scroll view and inflated layout only once; later calls return the same
        // instance, so initViews can look up every child from it.
        if (scrollView == null) {
            scrollView = new QDScrollView(getContext());
            inflater = LayoutInflater.from(getContext());
            View mainView = inflater.inflate(R.layout.charge_fragment_common_layout, null);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                enableOverScroll();
            }

            scrollView.setVerticalFadingEdgeEnabled(false);
            scrollView.setVerticalScrollBarEnabled(false);
            scrollView.addView(mainView);
        }

        return scrollView;

    }

    /**
     * OVER_SCROLL_NEVER turns off the over-scroll glow and stretch at the top and bottom of the
     * page.
     */
    private void enableOverScroll() {
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Requires scrollView to be built already, because every lookup below goes through it. Ends
     * with showLoading, and the loading state lasts until product data arrives.
     */
    private void initViews() {
        setRefreshEnable(false);

        chargeLayout = scrollView.findViewById(R.id.charge_view); /* 套餐产品父布局 */
        recyclerView = scrollView.findViewById(R.id.charge_products); /* 套餐产品列表 */
        operationEventStub = scrollView.findViewById(R.id.operiationEvent_view);
        // The layout must be set before bindAds calls inflate on the stub.
        operationEventStub.setLayoutResource(R.layout.charge_operation_event_view);

        //充值方式
        relativeLayout = scrollView.findViewById(R.id.charge_way_layout); /* 切换充值方式父布局 */
        titleText = scrollView.findViewById(R.id.charge_way_name); /* 充值方式 文字 */
        iconView = scrollView.findViewById(R.id.charge_way_img); /* 充值方式 图标 */

        //充值协议
        subtitleView = scrollView.findViewById(R.id.charge_protocol); /* 充值协议 */

        button = scrollView.findViewById(R.id.charge_button); /* 确定充值 */

        //edit_charge_item
        editItemView = scrollView.findViewById(R.id.edit_Item); /*自定义充值编辑框*/
        clearIcon = scrollView.findViewById(R.id.img);
        costEdit = scrollView.findViewById(R.id.edit_cost);/*充值额度*/

        chargeProductText = scrollView.findViewById(R.id.charge_product); /* 充值额度明细 */
        eventInfoText = scrollView.findViewById(R.id.event_info); /*额度优惠相关信息*/

        tipView = scrollView.findViewById(R.id.tip);

        productAdapter = new ChargeProductAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(productAdapter);

        agreeCheckbox = findViewById(R.id.agree_checkbox);

        editItemView.setBackgroundColor(ContextCompat.getColor(context, R.color.s));
        clearIcon.setVisibility(View.INVISIBLE);

        agreeCheckbox.setCheck(true);

        // The agreement link target comes from the cloud setting "RechargeAlertUrl" and is opened
        // when the agreement text is tapped.
        payTitle = CloudConfig.getInstance().getCloudSetting("RechargeAlertUrl");

        String str = context.getString(R.string.r_);
        SpannableString spannableString = new SpannableString(str);
        // Styles the agreement string from character index 3 to its end with R.style.ll, leaving
        // the first three characters in the default look.
        spannableString.setSpan(new TextAppearanceSpan(context, R.style.ll), 3
                , str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        subtitleView.setText(spannableString);
        button.setText(context.getString(R.string.amt));

        // supportEdit is read only here for visibility, so a later setSupportEdit call does not
        // show or hide the box.
        if (supportEdit) {
            editItemView.setVisibility(View.VISIBLE);
        } else {
            editItemView.setVisibility(View.GONE);
        }

        bindAds();
        bindListeners();

        showLoading();
    }

    @Override
    public void initScrollListener() {
        // Restores the selection when the list is non-empty: a list index re-highlights that
        // product and refills the order. An index of -1 means the custom box was active, so focus
        // returns to it. Without editing, the code falls back to the first product.
        if (productItems != null && productItems.size() > 0) {
            if (selectedIndex != -1) {
                ChargeProductItem item = productItems.get(selectedIndex);
                setSelectedList(selectedIndex);
                fillProductInfo(item.rmbAmount, item.goodsId);
                setButtonText(item.rmbAmount);
            } else if (supportEdit) {
                costEdit.requestFocus();
            } else {
                selectedIndex = 0;
                ChargeProductItem item = productItems.get(selectedIndex);
                setSelectedList(selectedIndex);
                fillProductInfo(item.rmbAmount, item.goodsId);
                setButtonText(item.rmbAmount);
            }
        }
    }


    /**
     * Inflates the event stub and binds two ad slots: a fixed "newcharge1" slot tracked as column
     * "topic" and the constructor's adPosition slot tracked as "banner". Each is tracked and
     * configured only when an ad item actually comes back.
     */
    private void bindAds() {
        final String pageName = getContext().getClass().getSimpleName();
        View opEventView = operationEventStub.inflate();
        AdView tpAdView = opEventView.findViewById(R.id.trumpet);
        tpAdView.setPos("newcharge1");
        tpAdView.dataBind(new AdView.AdLoadCallback() {
            @Override
            public void onAdResult(boolean hasAd, QDADItem adItem) {
                if (hasAd && adItem != null) {
                    //埋点
                    AutoTracker.trackColumn(new AutoTrackerItem.Builder()
                            .setPn(pageName)
                            .setCol("topic")
                            .setDt("5")
                            .setDid(adItem.ActionUrl)
                            .setEx2(adItem.PositionMark)
                            .buildCol()
                    );

                    // Layout configuration for R.id.ivAd is applied only when the hosting context
                    // is a BaseActivity.
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).configLayoutData(new int[]{R.id.ivAd}, adItem);
                    }
                }

            }
        });

        AdView adView = opEventView.findViewById(R.id.banner);
        adView.setPos(adPosition);
        adView.dataBind(new AdView.AdLoadCallback() {
            @Override
            public void onAdResult(boolean hasAd, QDADItem adItem) {
                if (hasAd && adItem != null) {
                    //埋点
                    AutoTracker.trackColumn(new AutoTrackerItem.Builder()
                            .setPn(pageName)
                            .setCol("banner")
                            .setDt("5")
                            .setDid(adItem.ActionUrl)
                            .setEx2(adItem.PositionMark)
                            .buildCol()
                    );

                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).configLayoutData(new int[]{R.id.ivAd}, adItem);
                    }
                }

            }
        });
    }


    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners() {
        subtitleView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                try {
                    ((BaseActivity) context).openInternalUrl(payTitle);
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }
        });

        relativeLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Switching the payment method is left to the listener set on the base view.
                otherChargeWayListener.chargeWay();
            }
        });

        // Gaining focus switches to custom-entry mode and clears the list highlight. Losing focus
        // empties the box, which makes the text watcher reset the cost display to 0.
        costEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editItemView.setSelected(true);
                    clearIcon.setVisibility(View.VISIBLE);
                    // -1 is the custom-entry marker that initScrollListener, setMonNum and the
                    // list highlight all read.
                    selectedIndex = -1;
                    setSelectedList(selectedIndex);
                    setButtonText(-1);
                    // setButtonText(-1) just re-enabled the button, so the empty-box disable has
                    // to come after it.
                    if (costEdit.getText().length() == 0 && editItemView.isSelected()) {
                        emptyCostFlag = true;
                        button.setEnabled(false);
                    }
                } else {
                    editItemView.setSelected(false);
                    clearIcon.setVisibility(View.INVISIBLE);
                    // Clearing here also clears any half-typed amount when the user taps a
                    // product.
                    costEdit.setText("");
                }
            }
        });

        costEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false keeps the EditText's own touch handling (cursor, focus,
                // keyboard).
                return false;
            }
        });
        // Tapping anywhere on the row focuses the box and opens the keyboard. The button is
        // disabled after setButtonText(-1) re-enabled it, so an empty box cannot be submitted.
        editItemView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                costEdit.requestFocus();
                KeyboardUtil.showKeyboard(costEdit, context);
                setSelectedList(selectedIndex);
                setButtonText(-1);
                if (costEdit.getText().length() == 0) {
                    emptyCostFlag = true;
                    button.setEnabled(false);
                }
            }

        });
        costEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Normalises the typed text into "¥ + number" form and pushes the parsed amount to
            // updateCostDisplay. Each setText call here fires this watcher again, so every rule
            // must leave already-normal text unchanged, or the watcher would loop.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                emptyCostFlag = true;
                if (s.toString().contains(".")) {
                    // Limits input to two decimals: for "¥12.345" the length is 7 and '.' is at 3,
                    // so 7-1-3 = 3 > 2, and the text is cut to index 3+3, giving "¥12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        costEdit.setText(s);
                        costEdit.setSelection(costEdit.getText().length());
                    }
                }
                if (!s.toString().startsWith("\u00a5") && s.length() > 0) {
                    costEdit.setText(String.format(context.getString(R.string.ck), s.toString()));
                    costEdit.setSelection(costEdit.getText().length());
                } else if (s.toString().trim().length() == 1) {
                    costEdit.setText("");
                    costEdit.setSelection(0);
                }


                // A bare decimal point gets a leading zero, so "¥." becomes "¥0." and parses as a
                // number.
                if (s.length() > 1 && s.toString().substring(1).trim().equals(".")) {
                    String str = "0" + s.toString().substring(1).trim();
                    str = String.format(context.getString(R.string.ck), str);
                    costEdit.setText(str);
                    costEdit.setSelection(costEdit.getText().length());
                }

                if (s.toString().trim().length() > 1) {
                    String str = s.toString().substring(1).trim();
                    // Strips one leading zero unless a decimal point follows: "¥05" becomes "¥5",
                    // while "¥0.5" is kept.
                    if (str.length() > 1 && str.startsWith("0")
                            && !str.substring(1, 2).equals(".")) {
                        Logger.d(str);
                        String str2 = str.substring(1);
                        costEdit.setText(String.format(context.getString(R.string.ck), str2));
                        costEdit.setSelection(costEdit.getText().length());
                    }
                }

                // Reads the edit box again rather than s, because the rules above may have
                // replaced its text. Empty text or a lone sign counts as "0"; otherwise the first
                // character is dropped before parsing.
                String currencyValue = costEdit.getText().toString();
                if (currencyValue.length() == 0 || (currencyValue.trim().length() == 1 && currencyValue.startsWith("\u00a5"))) {
                    currencyValue = "0";
                } else {
                    currencyValue = currencyValue.substring(1).trim();
                }
                updateCostDisplay(currencyValue);
            }

            // An empty box resets the button to its plain label and disables it. An amount of 0 in
            // an unfocused box, e.g. "¥0" left behind, is cleared.
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                double money;
                if (TextUtils.isEmpty(str)) {
                    button.setText(context.getString(R.string.amt));
                    button.setEnabled(false);
                    money = 0d;
                } else {
                    str = str.substring(1).trim();
                    money = parseAmount(str);

                }
                if (money == 0d && !costEdit.isFocused()) {
                    s.clear();
                }
            }
        });

        button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // With no network, it shows the message for error code -10004 and leaves the
                // button untouched.
                if (!NetworkUtil.isNetworkAvailable()) {
                    QDToast.show(context, ErrorCode.getResultMessage(-10004), false);
                } else {
                    // The button stays disabled, with the R.string.blz label, on the success path.
                    // Only the early returns below, initView or setButtonText enable it again.
                    button.setEnabled(false);
                    button.setText(context.getString(R.string.blz));
                    String costStr = costEdit.getText().toString();
                    // An empty box with emptyCostFlag false means a list product was chosen, so
                    // the selectedProduct already filled from the list is used as is.
                    if ("".equals(costStr)) {
                        if (emptyCostFlag) {
                            QDToast.show(context, context.getString(R.string.b0j), Toast.LENGTH_LONG);
                            button.setText(context.getString(R.string.amt));
                            button.setEnabled(true);
                            return;
                        }
                    } else {
                        // A typed amount replaces the order: "¥12.345" would parse to 12.35, and
                        // fillProductInfo gives it a null product id.
                        double str = parseAmount(costStr.substring(1).trim());
                        if (str == 0d) {
                            QDToast.show(context, context.getString(R.string.b0j), Toast.LENGTH_LONG);
                            button.setText(context.getString(R.string.amt));
                            button.setEnabled(true);
                            return;
                        }
                        fillProductInfo(str, null);
                    }
                    // Blocks a zero-priced order, for example one filled from a product whose
                    // rmbAmount is 0.
                    if (selectedProduct != null && parseAmount(selectedProduct.getPrice()) == 0d) {
                        QDToast.show(context, context.getString(R.string.b0m), Toast.LENGTH_LONG);
                        button.setText(context.getString(R.string.amt));
                        button.setEnabled(true);
                        return;
                    }

                    // An unchecked agreement restores the price label, or the plain label when no
                    // product exists, and re-enables the button.
                    if (!agreeCheckbox.isChecked()) {
                        QDToast.show(context, context.getString(R.string.c1i), Toast.LENGTH_LONG);
                        double money = selectedProduct != null ? parseAmount(selectedProduct.getPrice()) : -1;
                        setButtonText(money);
                        button.setEnabled(true);
                        return;
                    }

                    // selectedProduct can still be null here if nothing was ever filled, and only
                    // the tracking call below checks for that.
                    chargeListener.startBuy(selectedProduct);

                    //充值埋点
                    if (selectedProduct != null) {
                        AutoTracker.trackClick("ChargeDetailActivity",
                                null, "btnCharge",
                                null, selectedProduct.getId(),
                                "21",
                                null, null,
                                null);
                    }

                }
            }
        });

        productAdapter.setOnProductSelectedListener(new ChargeProductAdapter.OnProductSelectedListener() {
            @Override
            public void onProductSelected(int position) {

                // Switches from the custom box to a list item. Moving focus to the list takes it
                // away from costEdit, whose focus listener then clears the typed amount.
                KeyboardUtil.hideKeyboard(costEdit, context);
                editItemView.setSelected(false);
                recyclerView.requestFocus();
                productAdapter.setSelectedIndex(position);
                productAdapter.notifyDataSetChanged();
                // Clearing the flag lets a later click with an empty box go through using this
                // product.
                emptyCostFlag = false;

                selectedIndex = position;
                ChargeProductItem item = productItems.get(position);
                fillProductInfo(item.rmbAmount, item.goodsId);
                // Items with promotion info get the plain label (setButtonText(0)); other items
                // show their price.
                if (item.getEventInfo() != null) {
                    setButtonText(0);
                } else {
                    setButtonText(item.rmbAmount);
                }
            }
        });

    }

    @Override
    public void loadProducts(ArrayList<ChargeProductItem> items, double total) {

        //处理充值额度布局
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, items.size() * DensityUtil.dp2px(56F));
        recyclerView.setLayoutParams(linearParams);

        // The old list is emptied before the field is pointed at the caller's list. The adapter
        // then gets that same reference.
        productItems.clear();
        productItems = items;
        reloadProducts();
        productAdapter.setProducts(productItems);

        // total picks the preselected product: a matching rmbAmount selects that row, and 0 keeps
        // the current index.
        setMonNum(total);
        chargeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Pushes the current eventType to the adapter and redraws every row without re-binding event
     * info.
     */
    public void refreshProductList() {
        if (productAdapter != null) {
            productAdapter.setEventType(eventType);
            productAdapter.notifyDataSetChanged();
        }
    }

    public void reloadProducts() {

        // Attaches promotion info from the base view to the products before the adapter learns the
        // new event type.
        bindEventInfo(productItems);

        if (productAdapter != null) {
            productAdapter.setEventType(eventType);
        }

        // Writing the same text back fires the text watcher, so the custom amount's cost and
        // promotion lines are redrawn against the new event data.
        String price = costEdit.getText().toString();
        if (costEdit != null && !StringUtil2.isEmpty(price)) {
            costEdit.setText(price);
        }
    }

    public void resetProducts() {

        // Removes promotion info from the products, then redraws the custom amount the same way
        // reloadProducts does.
        clearEventInfo(productItems);

        String price = costEdit.getText().toString();
        if (costEdit != null && !StringUtil2.isEmpty(price)) {
            costEdit.setText(price);
        }
    }

    /**
     * Fills the single shared Products instance in place; a new one is created only on first use.
     * An amount of 12.34 gives cent 1234, so body and subject become "1234" followed by their
     * suffix strings, and price becomes "12.34".
     */
    protected void fillProductInfo(double rmbAmount, String productId) {
        if (selectedProduct == null) {
            selectedProduct = new Products();
        }

        // Converts yuan to cents by scaling by 100 and then flooring: 0.1 yields 10.
        int cent = (int) Math.floor(QDReChargeUtil.multiplyScaled(rmbAmount, 100, 2));

        selectedProduct.setBody(cent + context.getString(R.string.a1n));
        selectedProduct.setPrice(String.valueOf(rmbAmount));
        selectedProduct.setSubject(cent + context.getString(R.string.b09));
        selectedProduct.setId(productId);
    }

    @Override
    public void initView() {
        // Restores the button after a purchase attempt, labelling it from selectedProduct's price
        // or with the plain label when there is none.
        button.setEnabled(true);
        setButtonText(selectedProduct != null ? Double.parseDouble(selectedProduct.getPrice()) : -1);
    }

    /** 计算显示充值金额 */
    protected void setButtonText(double money) {
        // Positive amounts use the default-locale number format with 0 to 2 decimals, so 6.5 shows
        // "6.5" and 10.0 shows "10". Zero or negative values, including the -1 sentinel, show the
        // plain label.
        if (money > 0) {
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMaximumFractionDigits(2);
            numberFormat.setMinimumFractionDigits(0);
            button.setText(String.format(context.getString(R.string.an3),
                    numberFormat.format(money)));
        } else {
            button.setText(context.getString(R.string.amt));
        }
        // Every call re-enables the button, whatever state it was in.
        button.setEnabled(true);
    }

    /**
     * An index of -1 makes the adapter highlight no row.
     */
    private void setSelectedList(int index) {
        productAdapter.setSelectedIndex(index);
        productAdapter.notifyDataSetChanged();
    }

    /*
        选中与金额匹配的充值项
     */
    private void setMonNum(double money) {
        Logger.d("setMonNum");
        if (money != 0) {
            boolean hasEqual = false;
            for (int i = 0; i < productItems.size(); i++) {

                // Compares doubles with ==, so only an identical amount value counts as a match.
                if (money == productItems.get(i).rmbAmount) {
                    hasEqual = true;
                    selectedIndex = i;
                    ChargeProductItem item = productItems.get(selectedIndex);
                    setButtonText(item.rmbAmount);
                    fillProductInfo(item.rmbAmount, item.goodsId);
                    break;
                }

            }

            if (!hasEqual) {
                if (supportEdit) {
                    // For example, 15 becomes "15.0". The text watcher then adds the sign and
                    // updates the cost display before focus moves to the box.
                    costEdit.setText(String.valueOf(money));
                    costEdit.requestFocus();
                } else {
                    selectedIndex = 0;
                    ChargeProductItem item = productItems.get(selectedIndex);
                    setButtonText(item.rmbAmount);
                    fillProductInfo(item.rmbAmount, item.goodsId);
                }
            }
        } else if (selectedIndex != -1 && !productItems.isEmpty()) {
            // An index left over from a longer list is reset to the first product.
            if (selectedIndex >= productItems.size()) {
                selectedIndex = 0;
            }
            // Shows the R.string.a51 detail text with "0" and colors the whole string.
            String str = String.format(context.getString(R.string.a51), String.valueOf(0));
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(new ForegroundColorSpan(
                            ContextCompat.getColor(context, R.color.e)),
                    0, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            chargeProductText.setText(spannableString);


            ChargeProductItem item = productItems.get(selectedIndex);
            setButtonText(item.rmbAmount);
            fillProductInfo(item.rmbAmount, item.goodsId);

        }

        // Runs in every branch, so the adapter highlight always matches selectedIndex, including
        // -1 for custom entry.
        setSelectedList(selectedIndex);
    }

    /** 更改产品参数 */
    protected void updateCostDisplay(String inputAmount) {
        double curCost = parseAmount(inputAmount);

        /**0.1元=10起点币*/
        int changeBiNum = (int) Math.floor(QDReChargeUtil.multiplyScaled(curCost, 100, 0));

        setButtonText(curCost);

        String str = String.format(context.getString(R.string.ch), String.valueOf(changeBiNum));
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ForegroundColorSpan(
                ContextCompat.getColor(context, R.color.e)), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Bold is applied only for positive amounts, so the "0" line shown for an empty box stays
        // normal weight.
        if (curCost > 0) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        chargeProductText.setText(spannableString);

        // Returns null for amounts of 0 or less, when isShow is not 1, or when no tier matches;
        // the hint is then hidden.
        GearsPromotionInfo gearsInfo = findGearsPromotion(changeBiNum, curCost);
        if (gearsInfo != null) {
            String str2 = formatPromotionText(gearsInfo);
            SpannableString spannableString1 = null;
            // eventType picks the hint color and background: 1 and 2 each have their own color and
            // drawable, while 3, 4 and 5 share the highlight color and drawable. 0 hides the hint,
            // and any other value leaves the hint as it was.
            switch (eventType) {
                case 0: {
                    eventInfoText.setVisibility(View.GONE);
                    break;
                }
                case 1: {
                    spannableString1 = createColoredText(str2, R.color.ez);
                    eventInfoText.setBackgroundResource(R.drawable.pk);
                    eventInfoText.setVisibility(View.VISIBLE);
                }
                break;
                case 2: {
                    spannableString1 = createColoredText(str2, R.color.lj);
                    eventInfoText.setBackgroundResource(R.drawable.pt);
                    eventInfoText.setVisibility(View.VISIBLE);
                }
                break;
                case 3:
                case 5: {
                    spannableString1 = createHighlightedText(str2);
                    eventInfoText.setBackgroundResource(R.drawable.pr);
                    eventInfoText.setVisibility(View.VISIBLE);
                }
                break;
                case 4: {
                    spannableString1 = createHighlightedText(str2);
                    eventInfoText.setBackgroundResource(R.drawable.pr);
                    eventInfoText.setVisibility(View.VISIBLE);
                }
                break;
            }
            // Only branches that built text replace the hint; for type 0, or any unlisted type,
            // the old text stays.
            if (spannableString1 != null) {
                eventInfoText.setText(spannableString1);
            }
        } else {
            eventInfoText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the first tier whose coin condition equals changeBiNum or whose yuan condition
     * equals curCost. For example, 6 yuan matches a tier with qdAmountCondition 600 or with
     * amountCondition 6.
     */
    private GearsPromotionInfo findGearsPromotion(int changeBiNum, double curCost) {
        if (curCost <= 0) {
            return null;
        }

        // Tiers are searched only when isShow is 1 and eventInfoList is non-empty.
        int size = eventInfoList.size();
        if (isShow == 1 && size > 0) {
            for (int i = 0; i < eventInfoList.size(); i++) {
                GearsPromotionInfo gearsInfo;
                gearsInfo = eventInfoList.get(i);
                if (changeBiNum == gearsInfo.qdAmountCondition || curCost == gearsInfo.amountCondition) {
                    return gearsInfo;
                }
            }
        }
        return null;
    }

    /**
     * Colors the whole string with R.color.jw; the switch uses it for event types 3, 4 and 5.
     */
    protected SpannableString createHighlightedText(String content) {
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(
                ContextCompat.getColor(context, R.color.jw)), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Colors the whole string with the given color resource; the switch uses it for event types 1
     * and 2.
     */
    protected SpannableString createColoredText(String content, int colorRes) {
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void setSupportEdit(boolean support) {
        // Only updates the flag read by the fallbacks in initScrollListener and setMonNum; the
        // box's visibility stays as set in initViews.
        this.supportEdit = support;
    }

    /**
     * 解析金额字符串为double值，四舍五入保留2位小数
     *
     * @param amountStr 金额字符串
     * @return 解析后的double值，为空时返回0
     */
    private double parseAmount(String amountStr) {
        // Empty or null input counts as 0, which every caller treats as no amount.
        if (TextUtils.isEmpty(amountStr)) {
            return 0d;
        }

        try {
            // Rounds half up to two decimals: "12.345" gives 12.35 and "0.005" gives 0.01.
            BigDecimal bigDecimal = new BigDecimal(amountStr);
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            Logger.exception(e);
            // 如果BigDecimal解析失败，尝试用double解析
            return parseAmountFallback(amountStr);
        }
    }

    /**
     * 备用的金额解析方法，使用double并进行四舍五入
     */
    private double parseAmountFallback(String amountStr) {
        // Returns 0 when parsing fails, so an unreadable amount is rejected like an empty one.
        double value = 0d;
        try {
            // Trims first, so text that BigDecimal rejected only for its spaces, such as " 5 ",
            // still parses to 5.0. The US-locale "%.2f" round trip then rounds to two decimals
            // with '.' as the separator.
            value = Double.parseDouble(amountStr.trim());
            // 四舍五入保留2位小数
            value = Double.parseDouble(String.format(Locale.US, "%.2f", value));
        } catch (Exception e) {
            Logger.exception(e);
        }
        return value;
    }
}
