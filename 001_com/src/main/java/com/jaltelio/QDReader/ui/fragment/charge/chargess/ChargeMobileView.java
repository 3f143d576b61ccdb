/*
 * Builds and runs a recharge screen. The user picks one of three operators, then a product from
 * that operator's list, and submits either a phone-number charge (mode X_msg) or a prepaid-card
 * charge with card number and password (mode X_kadian). setDatas parses the server response into
 * one product list per operator, shows only the operators that have products, and picks a default
 * operator from the info ChargeInfoSetManager saved last time. Choosing an operator or tapping a
 * row writes that row's price, amount and id into the shared selectedProduct. The charge button
 * validates the input, saves the choice back, and passes selectedProduct to
 * chargeListener.startBuy.
 */
package com.jaltelio.QDReader.ui.fragment.charge.chargess;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.recharge.ChargeInfoSetManager;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.framework.widget.checkbox.QDCheckBox;
import com.jaltelio.QDReader.framework.widget.customerview.QDScrollView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.repository.entity.recharge.ChargeProductItem;
import com.jaltelio.QDReader.repository.entity.recharge.ChargeWayGroupItem;
import com.jaltelio.QDReader.repository.entity.recharge.ChargeWayItem;
import com.jaltelio.QDReader.repository.entity.recharge.MobileCardChargeProductItem;
import com.jaltelio.QDReader.repository.entity.recharge.Products;
import com.jaltelio.QDReader.repository.entity.recharge.ReChargeRespItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.view.AdView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Operator indexes 0, 1 and 2 stand for the mobile, unicom and telecom layouts, lists and price
 * fields everywhere below. The same index is also mapped to a name string by getOperatorName.
 */
public class ChargeMobileView extends ChargeBaseView {
    /**
     * Values of mode. setHistoryRecord switches on the literals 0 and 1, so these constants must
     * keep those values.
     */
    private static final int X_msg = 0;
    private static final int X_kadian = 1;

    /**
     * Filled from AppConfig only in X_msg mode and not read anywhere below.
     */
    public String mobileNumber;

    private LinearLayout mobileLayout, unicomLayout, telecomLayout;
    private EditText phoneEdit, cardNumEdit, passWordEdit;
    private TextView mobileText, unicomText, telecomText;
    private QDCheckBox agreeCheckBox;
    private ViewStub operationEventStub;
    /**
     * Row to highlight after an operator switch. It is always reset by setHistoryRecord before
     * setSelectedList reads it.
     */
    private int selectedIndex = 0;
    /**
     * Currently chosen operator index, 0 to 2. It is stored into selectedProduct and used to name
     * the operator when saving.
     */
    private int operateType = 0;

    /**
     * Card value saved from the last card charge. setHistoryRecord matches it against each row's
     * qdAmount.
     */
    private int cardValue;
    private String phoneNumber;
    /**
     * chargeType is set to the group id of the chosen operator in card mode; the three goods ids
     * come from parseWayItem.
     */
    private String chargeType, mobileGoodsId, unicomGoodsId, telecomGoodsId;
    private ChargeProductAdapter productAdapter;
    /**
     * Working copy of the chosen operator's list. It is cleared and refilled on every switch, so
     * the three per-operator lists below are never emptied by it.
     */
    private ArrayList<ChargeProductItem> currentProducts = new ArrayList<ChargeProductItem>();
    private ArrayList<ChargeProductItem> telecomProducts = new ArrayList<ChargeProductItem>();
    private ArrayList<ChargeProductItem> unicomProducts = new ArrayList<ChargeProductItem>();
    private ArrayList<ChargeProductItem> mobileProducts = new ArrayList<ChargeProductItem>();

    private int mobileChargeType;
    private int mode;
    private String adPosition;
    private String operatorName;
    /**
     * The three per-operator prices hold the last price picked for each operator in this view. 0.0
     * means nothing has been picked yet, which setMessageCover treats as "select row 0".
     */
    private double operatorPrice, chinaMobilePrice, chinaUnicomPrice, chinaTelecomPrice;
    private int selectedTextColor, normalTextColor;


    /**
     * mode must be X_msg or X_kadian: getOperatorInfo only sets operatorName for those two, and
     * later code calls operatorName.equals.
     */
    public ChargeMobileView(Context context, int mode, String adPosition) {
        super(context);
        this.mode = mode;
        this.adPosition = adPosition;
        qdAmountTitle = this.context.getString(R.string.r0);
        discountTitle = this.context.getString(R.string.qx);
        fullReduceTitle = this.context.getString(R.string.rd);
        // "#.##" keeps at most two decimals, e.g. 12.5 prints as "12.5" and 3.0 as "3".
        numberFormat = new DecimalFormat("#.##");
        initViews();
    }

    /**
     * Builds the scroll view and its inflated content only once. Later calls return the cached
     * instance, so initViews can look views up inside scrollView.
     */
    @Override
    protected View getChildView() {
        if (scrollView == null) {
            scrollView = new QDScrollView(getContext());
            inflater = LayoutInflater.from(getContext());
            // Inflated with a null root and then added to the scroll view by hand below.
            View childView = inflater.inflate(R.layout.charge_mobile_msg_layout, null);
            initScrollView();
            scrollView.setVerticalFadingEdgeEnabled(false);// 取消竖直渐变边框
            scrollView.setVerticalScrollBarEnabled(false);// 去除滑动轴
            scrollView.addView(childView);
        }
        return scrollView;
    }


    /**
     * Turns off the over-scroll glow of the cached scroll view.
     */
    private void initScrollView() {
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);//去除滑动的阴影
    }


    /**
     * Looks views up inside scrollView, so getChildView must already have built it. Operator
     * layouts and input fields start hidden; setDatas and setOperateChecked reveal only those that
     * apply.
     */
    private void initViews() {
        setRefreshEnable(false);
        normalTextColor = ContextCompat.getColor(context, R.color.eg);
        selectedTextColor = ContextCompat.getColor(context, R.color.q8);
        linearLayout = (LinearLayout) scrollView.findViewById(R.id.charge_view);
        recyclerView2 = (RecyclerView) scrollView.findViewById(R.id.charge_products);
        relativeLayout = (RelativeLayout) scrollView.findViewById(R.id.charge_way_layout);
        titleText = (TextView) scrollView.findViewById(R.id.charge_way_name);
        iconView = (ImageView) scrollView.findViewById(R.id.charge_way_img);
        subtitleView = (TextView) scrollView.findViewById(R.id.charge_protocol);
        button = (Button) scrollView.findViewById(R.id.charge_button);
        mobileLayout = (LinearLayout) scrollView.findViewById(R.id.chinaMobileLayout);
        unicomLayout = (LinearLayout) scrollView.findViewById(R.id.chinaUnicomLayout);
        telecomLayout = (LinearLayout) scrollView.findViewById(R.id.chinaTelecomLayout);
        mobileLayout.setVisibility(View.GONE);
        unicomLayout.setVisibility(View.GONE);
        telecomLayout.setVisibility(View.GONE);
        phoneEdit = (EditText) scrollView.findViewById(R.id.mobileEditText);
        cardNumEdit = (EditText) scrollView.findViewById(R.id.cardNumEdit);
        passWordEdit = (EditText) scrollView.findViewById(R.id.passWordEdit);
        phoneEdit.setVisibility(View.GONE);
        cardNumEdit.setVisibility(View.GONE);
        passWordEdit.setVisibility(View.GONE);
        mobileText = (TextView) scrollView.findViewById(R.id.chinaMobileText);
        unicomText = (TextView) scrollView.findViewById(R.id.chinaUnicomText);
        telecomText = (TextView) scrollView.findViewById(R.id.chinaTelecomText);
        operationEventStub = (ViewStub) scrollView.findViewById(R.id.operiationEvent_view);
        operationEventStub.setLayoutResource(R.layout.charge_operation_event_view);
        tipView = (TextView) scrollView.findViewById(R.id.tip);


        productAdapter = new ChargeProductAdapter(context);
        recyclerView2.setLayoutManager(new LinearLayoutManager(context));
        recyclerView2.setAdapter(productAdapter);
        // The agreement box starts ticked; the charge button refuses to proceed if the user
        // unticks it.
        agreeCheckBox = (QDCheckBox) findViewById(R.id.agree_checkbox);
        agreeCheckBox.setCheck(true);
        payTitle = CloudConfig.getInstance().getCloudSetting("RechargeAlertUrl");
        String str = context.getString(R.string.r_);
        SpannableString subStr = new SpannableString(str);
        // Styles the text from index 3 to the end of the string, so the string must have at least
        // three characters or setSpan throws.
        subStr.setSpan(new TextAppearanceSpan(context, R.style.ll), 3, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subtitleView.setText(subStr);
        button.setText(context.getString(R.string.amt));
        // Listeners are attached before any data arrives. The operator layouts stay hidden until
        // setDatas, so they cannot be tapped earlier.
        setListeners();
        getOperatorInfo();
        bindAds();
        showLoading();
    }


    /**
     * ViewStub.inflate may run only once, because the stub removes itself from its parent, so this
     * must not be called again.
     */
    private void bindAds() {
        View popupView = operationEventStub.inflate();
        AdView adView = (AdView) popupView.findViewById(R.id.trumpet);
        // The view with id trumpet always uses the fixed position "newcharge1". The one with id
        // banner uses the position given to the constructor.
        adView.setPos("newcharge1");
        adView.dataBind(trumpetAdListener);

        AdView trumpetView = (AdView) popupView.findViewById(R.id.banner);
        trumpetView.setPos(adPosition);
        trumpetView.dataBind(bannerAdListener);
    }


    /**
     * Loads what was saved at the last charge. In X_msg mode that is the operator, price and phone
     * number; in X_kadian mode it is the operator and card value, and phoneNumber stays unset.
     */
    private void getOperatorInfo() {
        if (mode == X_msg) {//固定面额话费充值
            operatorName = ChargeInfoSetManager.getIntence().getMessageChargeInfo().operator;
            operatorPrice = ChargeInfoSetManager.getIntence().getMessageChargeInfo().price;
            phoneNumber = ChargeInfoSetManager.getIntence().getMessageChargeInfo().phoneNum;
            mobileNumber = AppConfig.getInstance().getMobileNumber();
        } else if (mode == X_kadian) {//话卡充值
            operatorName = ChargeInfoSetManager.getIntence().getCardChargeInfo().operator;
            cardValue = ChargeInfoSetManager.getIntence().getCardChargeInfo().cardValue;
        }

    }


    /**
     * Wires every user action. The operator layouts route to setOperateChecked with their index,
     * and the button runs validation and then the purchase.
     */
    private void setListeners() {
        subtitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast fails when the context is not a BaseActivity; the exception is only
                // logged and the tap does nothing.
                try {
                    ((BaseActivity) context).openInternalUrl(payTitle);
                } catch (Exception ex) {
                    Logger.exception(ex);
                }
            }
        });

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherChargeWayListener.chargeWay();
            }
        });

        mobileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOperateChecked(0);
            }
        });

        unicomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOperateChecked(1);
            }
        });

        telecomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOperateChecked(2);
            }
        });

        // The tapped row is highlighted first, then copied into selectedProduct, so the
        // highlighted row and the product that gets bought stay the same.
        productAdapter.setOnProductSelectedListener(new ChargeProductAdapter.OnProductSelectedListener() {
            @Override
            public void onProductSelected(int pos) {
                productAdapter.setSelectedIndex(pos);
                productAdapter.notifyDataSetChanged();
                // Guards against a stale position after currentProducts has been refilled for
                // another operator.
                if (pos >= 0 && pos < currentProducts.size()) {
                    ChargeProductItem productItem = currentProducts.get(pos);
                    if (mode == X_msg) {
                        // The row's own mobileOperationType picks the formula. For types 0 and 1,
                        // amount is in hundredths, e.g. amount 1000 gives price 10.0, and qdAmount
                        // and goodsId go into the product.
                        if (productItem.mobileOperationType == 0) {
                            chinaMobilePrice = productItem.amount / 100.0;
                            setProductInfo(chinaMobilePrice, productItem.qdAmount, productItem.goodsId);
                        } else if (productItem.mobileOperationType == 1) {
                            chinaUnicomPrice = productItem.amount / 100.0;
                            setProductInfo(chinaUnicomPrice, productItem.qdAmount, productItem.goodsId);
                        } else if (productItem.mobileOperationType == 2) {
                            // Type 2 rows read the price from rmbAmount and use amount, cast to
                            // int, as the charged amount, with ServiceId as the product id.
                            chinaTelecomPrice = productItem.rmbAmount / 100.0;
                            setProductInfo(chinaTelecomPrice, (int) productItem.amount,
                                    productItem.ServiceId);
                        }
                    } else if (mode == X_kadian) {
                        // In card mode amount is passed as the price unscaled, and the
                        // per-operator price fields are not updated by a tap.
                        setProductInfo(productItem.amount, productItem.qdAmount,
                                productItem.goodsId);
                    }
                }
            }
        });

        // Watches the phone field so that an emptied field also clears the remembered phone
        // number.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This local shadows the phoneNumber field; the field is only refreshed when the
                // button is pressed.
                String phoneNumber = phoneEdit.getText().toString();
                // When the field becomes empty, the saved info is overwritten with an empty
                // number, the current operator's name and the previously saved operatorPrice.
                if ("".equals(phoneNumber)) {
                    ChargeInfoSetManager.getIntence().saveMessageChargeInfo(phoneNumber, getOperatorName(operateType),
                            operatorPrice, true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text starting with "0" is wiped in full, e.g. typing "0" leaves the field
                // empty. That clear fires onTextChanged again with empty text, which saves the
                // empty number.
                if (s.toString().startsWith("0")) {
                    s.clear();
                }
            }
        });


        // The button is disabled before validation so it cannot be pressed twice. Every failed
        // check calls initView to restore it. On success it stays disabled here, and only initView
        // re-enables it.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check runs before the button is disabled, so a failure here leaves
                // it untouched.
                if (!NetworkUtil.isNetworkAvailable()) {
                    QDToast.show(context, ErrorCode.getResultMessage(-10004), false);
                    return;
                }
                button.setText(context.getString(R.string.blz));
                button.setEnabled(false);
                String message;
                if (mode == X_msg) {
                    phoneNumber = phoneEdit.getText().toString();
                    // Only operator 2 skips the phone check, matching setOperateChecked, which
                    // hides the phone field for that operator.
                    if (operateType != 2 && "".equals(phoneNumber)) {//手机号码为空,电信除外
                        message = context.getString(R.string.a8p);
                        QDToast.show(context, message, Toast.LENGTH_LONG);
                        initView();
                        return;
                    }
                } else if (mode == X_kadian) {
                    String cardNum = cardNumEdit.getText().toString();
                    String passWord = passWordEdit.getText().toString();
                    // Card mode needs both the card number and the password to be non-empty.
                    if ("".equals(cardNum) || "".equals(passWord)) {
                        message = context.getString(R.string.bwn);
                        QDToast.show(context, message, 5000);
                        initView();
                        return;
                    }
                }
                if (!agreeCheckBox.isChecked()) {
                    message = context.getString(R.string.c1i);
                    QDToast.show(context, message, Toast.LENGTH_LONG);
                    initView();
                } else {
                    if (mode == X_msg) {//固定面额话费充值
                        // selectedProduct must already exist. It is created by setProductInfo the
                        // first time setSelectedList or a row tap runs, so an operator must have
                        // been chosen.
                        selectedProduct.setPhoneNum(phoneNumber);
                        ChargeInfoSetManager.getIntence().saveMessageChargeInfo(phoneNumber, getOperatorName(operateType),
                                Double.parseDouble(selectedProduct.getPrice()), true);
                    } else if (mode == X_kadian) {//话卡充值
                        selectedProduct.setCardNum(cardNumEdit.getText().toString());
                        selectedProduct.setPassWord(passWordEdit.getText().toString());
                        selectedProduct.setChargeType(chargeType);
                        String selectedBody = selectedProduct.getBody();
                        // Removes the single trailing character that setProductInfo appended after
                        // the amount and parses the rest. This works only while that suffix is
                        // exactly one character, otherwise parseInt throws.
                        int chargeAmount = Integer.parseInt(selectedBody.substring(0, selectedBody.length() - 1));
                        ChargeInfoSetManager.getIntence().saveCardChargeInfo(getOperatorName(operateType), chargeAmount);
                    }
                    // selectedProduct is shared and reused, so anything that changes it after this
                    // call changes what the listener received.
                    chargeListener.startBuy(selectedProduct);
                }
            }
        });
    }

    private void updateListHeight() {
        // Sizes the list to a fixed 56dp per row so that every row shows inside the outer scroll
        // view, e.g. 4 products give 224dp. An empty list gives a height of 0.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, currentProducts.size() * DensityUtil.dp2px(56f));
        recyclerView2.setLayoutParams(layoutParams);
    }

    /**
     * Restores the button's idle text and enables it again; the click handler calls this after
     * each failed check.
     */
    @Override
    public void initView() {
        button.setEnabled(true);
        button.setText(context.getString(R.string.amt));
    }

    /**
     * Sizes the list and rebinds it to currentProducts; the list that is passed in is not used.
     */
    @Override
    public void loadProducts(ArrayList<ChargeProductItem> array, double amount) {
        updateListHeight();
        productAdapter.setProducts(currentProducts);
    }

    /**
     * Passes currentProducts to the inherited bindEventInfo and then gives the adapter the
     * inherited eventType.
     */
    public void refreshList() {
        bindEventInfo(currentProducts);
        if (productAdapter != null) {
            productAdapter.setEventType(eventType);
        }
    }

    /**
     * Passes currentProducts to the inherited clearEventInfo.
     */
    public void showProducts() {
        clearEventInfo(currentProducts);
    }

    /**
     * Re-sends eventType to the adapter and redraws it; it does nothing if the adapter has not
     * been created.
     */
    public void refreshAdapter() {
        if (productAdapter != null) {
            productAdapter.setEventType(eventType);
            productAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initScrollListener() {

    }

    /**
     * Creates selectedProduct lazily and overwrites its fields in place, so every selection reuses
     * the same object.
     */
    protected void setProductInfo(double price, int chargeAmount, String goodsId) {
        if (selectedProduct == null) {
            selectedProduct = new Products();
        }
        // Body and subject are the amount followed by a resource suffix. The button handler parses
        // body back to an int, so the suffix must stay one character long.
        selectedProduct.setBody(chargeAmount + context.getString(R.string.a1n));
        // Stored as the double's string form, e.g. 10.0 becomes "10.0", which the button handler
        // turns back into a number with Double.parseDouble.
        selectedProduct.setPrice(price + "");
        selectedProduct.setSubject(chargeAmount + context.getString(R.string.b09));
        selectedProduct.setId(goodsId);
        // Only message-mode products carry the mobile charge type and the operator index.
        if (mode == X_msg) {//固定面额话费充值
            selectedProduct.setChinamobile_ChargeType(mobileChargeType);
            selectedProduct.setMobilemessage_chargeType(operateType);
        }
    }

    /**
     * Sets isEnabled to false whatever value is passed in.
     */
    @Override
    public void setSupportEdit(boolean bSupportEdit) {
        isEnabled = false;
    }


    /**
     * Any failure while parsing, such as an unexpected object type, is printed and swallowed. The
     * main layout then stays hidden because setVisibility runs last.
     */
    public void setDatas(Object object) {
        try {
            if (mode == X_msg) {//固定面额话费充值
                ArrayList<ChargeWayItem> chargeWayItems = ((ChargeWayGroupItem) object).Modes;
                for (int i = 0; i < chargeWayItems.size(); i++) {
                    parseWayItem(chargeWayItems.get(i));
                }
            } else if (mode == X_kadian) {//话卡充值
                // In card mode the response's Data is cast to a list of per-operator card groups.
                ArrayList<MobileCardChargeProductItem> chargeProductItems = (ArrayList<MobileCardChargeProductItem>)
                        ((ReChargeRespItem) object).Data;
                for (int i = 0; i < chargeProductItems.size(); i++) {
                    parseWayItem(chargeProductItems.get(i));
                }
            }
            // Showing the layouts must come first, because selectDefaultOperator only picks an
            // operator whose layout is already visible.
            showAvailableOperators();
            selectDefaultOperator();
            linearLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Sorts one response entry into the mobile, unicom or telecom list by matching its name
     * against the operator strings. A later entry for the same operator replaces the earlier list.
     * Data that is not an ArrayList leaves the previous list in place.
     */
    private void parseWayItem(Object item) {
        if (mode == X_msg) {//固定面额话费充值
            ChargeWayItem chargeWayItem = (ChargeWayItem) item;
            // For index 0 the Key also decides mobileChargeType, 1 or 0. setOperateChecked uses it
            // to choose the tip text, and setProductInfo stores it in the product. A Key matching
            // neither string leaves the list unset.
            if (chargeWayItem.Name.equals(context.getString(R.string.sf))) {
                if (chargeWayItem.Key.equals(context.getString(R.string.qj))) {
                    mobileChargeType = 1;
                    if (chargeWayItem.Data instanceof ArrayList) {
                        mobileProducts = (ArrayList<ChargeProductItem>) chargeWayItem.Data;
                    }
                } else if (chargeWayItem.Key.equals(context.getString(R.string.ql))) {
                    mobileChargeType = 0;
                    if (chargeWayItem.Data instanceof ArrayList) {
                        mobileProducts = (ArrayList<ChargeProductItem>) chargeWayItem.Data;
                    }
                }
            } else if (chargeWayItem.Name.equals(context.getString(R.string.sh))) {
                if (chargeWayItem.Data instanceof ArrayList) {
                    unicomProducts = (ArrayList<ChargeProductItem>) chargeWayItem.Data;
                }
            } else if (chargeWayItem.Name.equals(context.getString(R.string.sg))) {
                if (chargeWayItem.Data instanceof ArrayList) {
                    telecomProducts = (ArrayList<ChargeProductItem>) chargeWayItem.Data;
                }
            } else if (chargeWayItem.Key.equals(context.getString(R.string.qa))) {

            }
        } else if (mode == X_kadian) {//话卡充值
            MobileCardChargeProductItem mobileCardChargeProductItem = (MobileCardChargeProductItem) item;
            // Card groups are matched by payType, and each group's id is kept so setOperateChecked
            // can use it as chargeType.
            if (mobileCardChargeProductItem.payType.equals(context.getString(R.string.sf))) {
                mobileGoodsId = mobileCardChargeProductItem.id;
                if (mobileCardChargeProductItem.goods instanceof ArrayList) {
                    mobileProducts = (ArrayList<ChargeProductItem>) mobileCardChargeProductItem.goods;
                }
            } else if (mobileCardChargeProductItem.payType.equals(context.getString(R.string.sh))) {
                unicomGoodsId = mobileCardChargeProductItem.id;
                if (mobileCardChargeProductItem.goods instanceof ArrayList) {
                    unicomProducts = (ArrayList<ChargeProductItem>) mobileCardChargeProductItem.goods;
                }
            } else if (mobileCardChargeProductItem.payType.equals(context.getString(R.string.sg))) {
                telecomGoodsId = mobileCardChargeProductItem.id;
                if (mobileCardChargeProductItem.goods instanceof ArrayList) {
                    telecomProducts = (ArrayList<ChargeProductItem>) mobileCardChargeProductItem.goods;
                }
            }
        }
    }

    // 选择默认的运营商
    private void selectDefaultOperator() {
        // If the saved operator is known but its layout is hidden, nothing is selected and there
        // is no fallback. An unknown saved name falls back to the first visible layout in the
        // order 0, 1, 2.
        if (operatorName.equals(context.getString(R.string.sf))) {
            if (mobileLayout.getVisibility() == View.VISIBLE) {
                setOperateChecked(0);
            }
        } else if (operatorName.equals(context.getString(R.string.sh))) {
            if (unicomLayout.getVisibility() == View.VISIBLE) {
                setOperateChecked(1);
            }
        } else if (operatorName.equals(context.getString(R.string.sg))) {
            if (telecomLayout.getVisibility() == View.VISIBLE) {
                setOperateChecked(2);
            }
        } else {
            if (mobileLayout.getVisibility() == View.VISIBLE) {
                setOperateChecked(0);
            } else if (unicomLayout.getVisibility() == View.VISIBLE) {
                setOperateChecked(1);
            } else if (telecomLayout.getVisibility() == View.VISIBLE) {
                setOperateChecked(2);
            }
        }
    }

    // 选择运营商移动联通还是电信
    private void setSelectedOperation(int operateType) {
        // The shared list is cleared even when the adapter is null, in which case it stays empty.
        // An index outside 0 to 2 also leaves it empty.
        currentProducts.clear();
        if (productAdapter != null) {
            switch (operateType) {
                case 0:// 移动
                    currentProducts.addAll(mobileProducts);
                    break;
                case 1:// 联通
                    currentProducts.addAll(unicomProducts);
                    break;
                case 2:// 电信
                    currentProducts.addAll(telecomProducts);
                    break;
            }
        }
        refreshList();
    }


    /**
     * A layout is shown only when its list has rows. setOperateChecked depends on that, because it
     * reads row selectedIndex without checking the size.
     */
    private void showAvailableOperators() {//展示运营商集合
        if (mobileProducts.size() > 0) {
            if (mode == X_msg) {
                // In message mode the mobile layout also needs mobileChargeType to be anything but
                // -1.
                if (mobileChargeType != -1) {
                    mobileLayout.setVisibility(View.VISIBLE);
                }
            } else if (mode == X_kadian) {
                mobileLayout.setVisibility(View.VISIBLE);
            }
        }
        if (unicomProducts.size() > 0) {
            unicomLayout.setVisibility(View.VISIBLE);
        }
        if (telecomProducts.size() > 0) {
            telecomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters. The list is refilled before setHistoryRecord searches it, and selectedIndex
     * is set before setSelectedList reads it. currentProducts must not be empty here, or
     * setSelectedList throws.
     */
    private void setOperateChecked(int operateType) {
        this.operateType = operateType;
        setSelectedOperation(operateType);
        setOperateCheckedStatus(operateType);
        recyclerView2.setVisibility(View.VISIBLE);
        setHistoryRecord(operateType);
        setSelectedList(selectedIndex);
        Logger.d("dataList:-------" + currentProducts.size());

        if (mode == X_msg) {//固定面额话费充值
            tipView.setVisibility(View.VISIBLE);
            if (this.operateType == 0) {  // 中国移动
                if (mobileChargeType == 1) {
                    tipView.setText(context.getString(R.string.arh));
                } else {
                    tipView.setText(context.getString(R.string.arg));
                }
                // The saved number is prefilled only when it is not the empty string.
                if (!"".equals(phoneNumber)) {
                    phoneEdit.setText(phoneNumber);
                }
                phoneEdit.setVisibility(View.VISIBLE);
            } else if (this.operateType == 1) {//中国联通
                tipView.setText(context.getString(R.string.arg));
                if (!"".equals(phoneNumber)) {
                    phoneEdit.setText(phoneNumber);
                }
                phoneEdit.setVisibility(View.VISIBLE);
            } else if (this.operateType == 2) {  // 中国电信
                tipView.setText(context.getString(R.string.arg));
                // Operator 2 hides the phone field, which is why the button does not require a
                // number for it.
                phoneEdit.setVisibility(View.GONE);
            }
        } else if (mode == X_kadian) {//话卡充值
            passWordEdit.setVisibility(View.VISIBLE);
            cardNumEdit.setVisibility(View.VISIBLE);
            // chargeType becomes the group id that parseWayItem recorded for the chosen operator;
            // it is null if that group never appeared.
            switch (this.operateType) {
                case 0:  // 中国移动
                    chargeType = mobileGoodsId;
                    break;
                case 1:  // 中国联通
                    chargeType = unicomGoodsId;
                    break;
                case 2: // 中国电信
                    chargeType = telecomGoodsId;
                    break;
            }
        }
    }


    /**
     * For the operator saved at the last charge, the row matching the saved amount is selected:
     * operatorPrice in message mode, cardValue in card mode. For any other operator, the last
     * price picked in this view is used instead.
     */
    private void setHistoryRecord(int operateType) {
        if (operatorName.equals(getOperatorName(operateType))) {
            switch (mode) {
                case 0://固定面额话费充值
                    selectIndexByAmount(operateType, operatorPrice);
                    break;
                case 1://话卡充值
                    selectIndexByAmount(operateType, cardValue);
                    break;
            }
        } else {
            switch (mode) {
                case 0://固定面额话费充值
                case 1://话卡充值
                    setMessageCover(operateType);
                    break;
            }
        }
    }

    /**
     * Restores the row the user last picked for this operator during this view. Example: unicom
     * 20.0 is picked, then telecom, then unicom again; chinaUnicomPrice is 20.0, so that row is
     * selected again. A price of 0.0 or no match selects row 0.
     */
    private void setMessageCover(int operateType) {
        double price = 0.0;
        switch (operateType) {
            case 0:
                price = chinaMobilePrice;
                break;
            case 1:
                price = chinaUnicomPrice;
                break;
            case 2:
                price = chinaTelecomPrice;
                break;
            default:
                break;
        }
        if (price != 0.0) {
            boolean hasSelected = false;
            for (int i = 0; i < currentProducts.size(); i++) {
                ChargeProductItem chargeProductItem = currentProducts.get(i);
                hasSelected = matchAmount(operateType, chargeProductItem, price);
                if (hasSelected) {
                    selectedIndex = i;
                    break;
                }
            }
            if (!hasSelected) {
                selectedIndex = 0;
            }
        } else {
            selectedIndex = 0;
        }
    }

    /**
     * The first row whose amount equals the target wins; with no match, row 0 is selected.
     */
    private void selectIndexByAmount(int operateType, double operatorPrice) {
        boolean hasSelected = false;
        for (int i = 0; i < currentProducts.size(); i++) {
            ChargeProductItem chargeProductItem = currentProducts.get(i);
            hasSelected = matchAmount(operateType, chargeProductItem, operatorPrice);
            if (hasSelected) {
                selectedIndex = i;
                break;
            }
        }
        if (!hasSelected) {
            selectedIndex = 0;
        }
    }

    /**
     * Converts a row to the same unit as the remembered price. In message mode it uses amount/100
     * for operators 0 and 1 and rmbAmount/100 for 2; in card mode it uses qdAmount. E.g. amount
     * 5000 matches 50.0.
     */
    public boolean matchAmount(int operateType, ChargeProductItem chargeProductItem, double operatorPrice) {
        double price = 0.0;
        if (mode == X_msg) {//固定面额话费充值
            switch (operateType) {
                case 0:
                    price = chargeProductItem.amount / 100.0;
                    break;
                case 1:
                    price = chargeProductItem.amount / 100.0;
                    break;
                case 2:
                    price = chargeProductItem.rmbAmount / 100.0;
                    break;
                default:
                    break;
            }
        } else if (mode == X_kadian) {//话卡充值
            price = chargeProductItem.qdAmount;
        }
        // Exact double comparison, equivalent to price == operatorPrice. Both sides come from the
        // same integer-to-double conversions, so equal stored amounts compare equal.
        return Math.abs(price - operatorPrice) == 0.0;
    }

    /**
     * Maps an operator index to its resource name string; any other index gives "". The result is
     * used for saving and for comparing with the saved operatorName.
     */
    public String getOperatorName(int operateType) {
        String operatorName = "";
        switch (operateType) {
            case 0:
                operatorName = context.getString(R.string.sf);
                break;
            case 1:
                operatorName = context.getString(R.string.sh);
                break;
            case 2:
                operatorName = context.getString(R.string.sg);
                break;
            default:
                break;
        }
        return operatorName;
    }

    // 设置选中运营商及状态变色
    private void setOperateCheckedStatus(int operateType) {
        // The chosen layout is disabled so tapping it again does not rerun the selection. Its text
        // takes the selected colour and the other two are reset. An index outside 0 to 2 changes
        // nothing.
        switch (operateType) {
            case 0:
                mobileLayout.setEnabled(false);
                unicomLayout.setEnabled(true);
                telecomLayout.setEnabled(true);
                mobileText.setTextColor(selectedTextColor);
                unicomText.setTextColor(normalTextColor);
                telecomText.setTextColor(normalTextColor);
                break;
            case 1:
                mobileLayout.setEnabled(true);
                unicomLayout.setEnabled(false);
                telecomLayout.setEnabled(true);
                mobileText.setTextColor(normalTextColor);
                unicomText.setTextColor(selectedTextColor);
                telecomText.setTextColor(normalTextColor);
                break;
            case 2:
                mobileLayout.setEnabled(true);
                unicomLayout.setEnabled(true);
                telecomLayout.setEnabled(false);
                mobileText.setTextColor(normalTextColor);
                unicomText.setTextColor(normalTextColor);
                telecomText.setTextColor(selectedTextColor);
                break;
        }
    }


    /**
     * Redraws the list with the given row highlighted and copies that row into selectedProduct.
     * selectedIndex must be a valid index of currentProducts, or get throws.
     */
    private void setSelectedList(int selectedIndex) {
        updateListHeight();
        productAdapter.setProducts(currentProducts);
        productAdapter.setSelectedIndex(selectedIndex);
        productAdapter.notifyDataSetChanged();

        NumberFormat nf = NumberFormat.getCurrencyInstance();
        nf.setMaximumFractionDigits(0);
        nf.setMinimumFractionDigits(0);

        ChargeProductItem productItem = currentProducts.get(selectedIndex);
        if (mode == X_msg) {//固定面额话费充值
            // The formula follows the row's own mobileOperationType, as in the row-tap listener,
            // so the same row yields the same price, amount and id either way.
            if (productItem.mobileOperationType == 0) {
                chinaMobilePrice = productItem.amount / 100.0;
                setProductInfo(chinaMobilePrice, productItem.qdAmount, productItem.goodsId);
            } else if (productItem.mobileOperationType == 1) {
                chinaUnicomPrice = productItem.amount / 100.0;
                setProductInfo(chinaUnicomPrice, productItem.qdAmount, productItem.goodsId);
            } else if (productItem.mobileOperationType == 2) {
                chinaTelecomPrice = productItem.rmbAmount / 100.0;
                setProductInfo(chinaTelecomPrice, (int) productItem.amount, productItem.ServiceId);
            }
        } else if (mode == X_kadian) {//话卡充值
            // In card mode the per-operator price stores qdAmount, the unit that matchAmount
            // compares in card mode. The amount goes into the product as the price, unscaled.
            if (productItem.mobileOperationType == 0) {
                chinaMobilePrice = productItem.qdAmount;
            } else if (productItem.mobileOperationType == 1) {
                chinaUnicomPrice = productItem.qdAmount;
            } else if (productItem.mobileOperationType == 2) {
                chinaTelecomPrice = productItem.qdAmount;
            }
            setProductInfo(productItem.amount, productItem.qdAmount, productItem.goodsId);
        }
    }

    /**
     * Receives the load result for the view bound at position "newcharge1" in bindAds.
     */
    AdView.AdLoadCallback trumpetAdListener = new AdView.AdLoadCallback() {

        @Override
        public void onAdResult(boolean bSuccess, QDADItem adItem) {

        }
    };

    AdView.AdLoadCallback bannerAdListener = new AdView.AdLoadCallback() {

        @Override
        public void onAdResult(boolean bSuccess, QDADItem adItem) {

        }
    };
}
