/*
 * Renders a recharge screen: a list of fixed-price products, an optional row for typing a custom
 * amount, and a pay button whose label shows the chosen price. The listeners built in setListeners
 * share this view's package-private fields (selectedIndex, editTouched, costEditText, payButton,
 * productAdapter). They call back into setSelectedList, setButtonText and setOrderInfo to keep the
 * highlight, the button and chargeInfo in step. selectedIndex is a position in products, or -1
 * when the edit field is the current choice. bindData loads the products and preselects an amount;
 * bindListeners later restores the previous choice.
 */
package com.jaltelio.QDReader.fragment.charge.chargess;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.charge.ChargeInfo;
import com.jaltelio.QDReader.components.entity.charge.ChargeProduct;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.util.MoneyFormatter;
import com.jaltelio.QDReader.view.AdView;
import com.jaltelio.QDReader.view.OnStateChangeListener;
import com.jaltelio.QDReader.framework.widget.checkbox.QDCheckBox;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.customerview.QDScrollView;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class ChargeProductView extends ChargeBaseView {
    /**
     * Package-private so that the listener classes in this package can read and change them
     * directly.
     */
    View editItemView;
    QDImageView productImage;
    EditText costEditText;
    private TextView productText;
    QDCheckBox agreeCheckBox;

    ProductListAdapter productAdapter;
    private ViewStub operationEventStub;

    /**
     * Set to true by ChargeEditTouchListener and back to false by ChargeProductSelectListener.
     */
    boolean editTouched  = false;
    /**
     * bindData replaces this list with the caller's list; the same reference goes to
     * productAdapter.
     */
    ArrayList<ChargeProduct> products = new ArrayList<ChargeProduct>();
    /**
     * -1 means the custom-amount field is selected; any other value must be a valid index into
     * products before it is used with get.
     */
    int selectedIndex = 0;
    private String adPos;
    /**
     * Controls whether the edit row is visible and whether an amount that matches no product is
     * put into the edit field or falls back to the first product.
     */
    private boolean supportEdit = true;

    /**
     * initViews2 runs in the body, after the field initializers, so trumpetCallback and
     * bannerCallback already exist when initAds reads them.
     */
    public ChargeProductView(Context context, String adPos, boolean isSupportEdit) {
        super(context);

        this.context = context;
        this.supportEdit = isSupportEdit;
        this.adPos = adPos;
        initViews2();
    }

    /**
     * supportEdit keeps its default of true with this constructor.
     */
    public ChargeProductView(Context context, String adPos) {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.context = context;
        this.adPos = adPos;
        initViews2();
    }

    @Override
    protected View createContentView(Context context) {
        // Builds the scroll container and the inflated layout only once; later calls return the
        // same scrollView.
        if(scrollView==null){
            scrollView = new QDScrollView(context);
            inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.charge_fragment_common_layout, null);
            // setOverScrollMode exists from API level 9, so older platforms skip it;
            // Build.VERSION.SDK is a string and has to be parsed.
            if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
                disableOverScroll();
            }
            scrollView.setVerticalFadingEdgeEnabled(false);
            scrollView.setVerticalScrollBarEnabled(false);
            scrollView.addView(v);
        }
        return scrollView;
    }

    private void disableOverScroll() {
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Reads every child view from scrollView, so createContentView must already have set
     * scrollView.
     */
    private void initViews2() {

        setRefreshEnable(false);
        chargeLayout = (LinearLayout) scrollView.findViewById(R.id.charge_view);
        productList = (RecyclerView) scrollView.findViewById(R.id.charge_products);
        operationEventStub = (ViewStub)scrollView.findViewById(R.id.operiationEvent_view);
        operationEventStub.setLayoutResource(R.layout.charge_operation_event_view);

        wayLayout = (RelativeLayout) scrollView.findViewById(R.id.charge_way_layout);
        wayNameText = (TextView) scrollView.findViewById(R.id.charge_way_name);
        wayImage = (QDImageView) scrollView.findViewById(R.id.charge_way_img);
        protocolText = (TextView) scrollView.findViewById(R.id.charge_protocol);
        payButton = (Button) scrollView.findViewById(R.id.charge_button);
        editItemView = scrollView.findViewById(R.id.edit_Item);
        productImage = (QDImageView) scrollView.findViewById(R.id.img) ;
        costEditText = (EditText) scrollView.findViewById(R.id.edit_cost);
        productText  = (TextView) scrollView.findViewById(R.id.charge_product);
        tipText = (TextView) scrollView.findViewById(R.id.tip);


        // The adapter must exist before setListeners, which installs its select callback.
        productAdapter = new ProductListAdapter(context);
        productList.setLayoutManager(new LinearLayoutManager(context));
        productList.setAdapter(productAdapter);
        if(supportEdit){
            editItemView.setVisibility(View.VISIBLE);
        }else{
            editItemView.setVisibility(View.GONE);
        }

        // Looked up on this view instead of scrollView.
        agreeCheckBox = (QDCheckBox) findViewById(R.id.agree_checkbox);
        agreeCheckBox.setCheck(true);
        // The protocol link opens this cloud-configured URL in ChargeProtocolClickListener.
        extraText = CloudConfig.getInstance().getCloudSetting("RechargeAlertUrl");


        String protocol = context.getString(R.string.charge_protocol);
        SpannableString protocolSpannableString = new SpannableString(protocol);
        // The style applies from the fourth character to the end, so the protocol string needs at
        // least three characters.
        protocolSpannableString.setSpan(new TextAppearanceSpan(context, R.style.charge_protocol), 3, protocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolText.setText(protocolSpannableString);
        payButton.setText(context.getString(R.string.liji_zhifu));


        // initAds inflates the ViewStub; setListeners comes last, once every view and the adapter
        // are assigned.
        initAds();
        setListeners();
    }

    /**
     * Restores the previous choice. A product index reselects that product and refreshes
     * chargeInfo and the button. With -1, the edit field gets focus again when editing is allowed;
     * otherwise the first product is chosen.
     */
    @Override
    public void bindListeners() {
        QDLog.d("backToLastOrder");

        if(products != null && products.size() > 0){
            if(selectedIndex != -1){
                ChargeProduct product = products.get(selectedIndex);
                setSelectedList(selectedIndex);
                setOrderInfo(product.money, product.dianNumber);
                setButtonText(product.money);

            }else{
                    // Editing not allowed means the edit row is hidden, so -1 can't stay selected
                    // and index 0 is used.
                    if(supportEdit){
                        costEditText.requestFocus();
                    }else{
                        selectedIndex = 0;
                        ChargeProduct product = products.get(selectedIndex);
                        setSelectedList(selectedIndex);
                        setOrderInfo(product.money, product.dianNumber);
                        setButtonText(product.money);
                    }

            }
        }

    }

    /**
     * A ViewStub can be inflated only once, so this must run only once per instance, as it does
     * from initViews2.
     */
    private void initAds() {

        View view = operationEventStub.inflate();
        AdView trumpet = (AdView)view.findViewById(R.id.trumpet);
        // The trumpet uses a fixed position key, while the banner uses the adPos given to the
        // constructor.
        trumpet.setPos("newcharge1");
        trumpet.setOnStateChangeListener(trumpetCallback);

        AdView banner  = (AdView)view.findViewById(R.id.banner);
        banner.setPos(adPos);
        banner.setOnStateChangeListener(bannerCallback);
    }
    /**
     * These field initializers run after super(context) returns and before the constructor body.
     */
    OnStateChangeListener trumpetCallback = new ChargeTrumpetCallback(this);

    OnStateChangeListener bannerCallback = new ChargeBannerCallback(this);

    /**
     * Each listener keeps this view as its owner and changes the shared fields above.
     */
    private void setListeners() {

        protocolText.setOnClickListener(new ChargeProtocolClickListener(this));
        wayLayout.setOnClickListener(new ChargeWayClickListener(this));
        costEditText.setOnFocusChangeListener(new ChargeEditFocusListener(this));
        costEditText.setOnTouchListener(new ChargeEditTouchListener(this));
        editItemView.setOnClickListener(new ChargeItemClickListener(this));
        costEditText.addTextChangedListener(new AmountTextWatcher(this));
        payButton.setOnClickListener(new PayClickListener(this));
        productAdapter.setSelectCallback(new ChargeProductSelectListener(this));

    }


    @Override
    public void bindData(ArrayList<ChargeProduct> products ,JSONObject promotionJson,double initSelectAmount){
        // The list height is 45dp converted by DensityUtil.dip2px, times the number of products,
        // e.g. 4 products give 4 rows' height.
        android.widget.LinearLayout.LayoutParams layoutParams= new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT, DensityUtil.dip2px(context, 45.0F) *products.size());
        productList.setLayoutParams(layoutParams);
        parsePromotionJson(promotionJson);
        // The old list is emptied before the field points to the caller's list.
        this.products.clear();
        this.products = products;
        productAdapter.setData(products,promotionJson);
        // Must run after this.products is assigned, because setMonNum searches it.
        setMonNum(initSelectAmount);
        chargeLayout.setVisibility(View.VISIBLE);

    }


    /**
     * Creates chargeInfo on first use, then stores money and its point count, which is money times
     * 100, floored.
     */
    protected void setOrderInfo(double money , String dianNumber) {
        if (chargeInfo == null) {
            chargeInfo = new ChargeInfo();
        }

        int num = 0;
        // Going through String.valueOf and BigDecimal avoids double rounding: 0.29 gives 29, while
        // 0.29 * 100 as a double is 28.999999999999996 and would floor to 28.
        num = (int) Math.floor(new BigDecimal(String.valueOf(money)).multiply(new BigDecimal(100)).doubleValue());
        chargeInfo.setDianText(num + context.getString(R.string.dian_one));
        chargeInfo.setMoney(String.valueOf(money));
        chargeInfo.setQidianBiText(num + context.getString(R.string.qidianbi));
        chargeInfo.setDianNumber(dianNumber);
    }


    /**
     * Uses the stored order amount if there is one, otherwise -1 for the plain label; chargeInfo's
     * money was written with String.valueOf(double), so parseDouble reads it back.
     */
    @Override
    public void initViews() {

        payButton.setEnabled(true);
        setButtonText(chargeInfo != null ? Double.parseDouble(chargeInfo.getMoney()) : -1);
    }

    /**
     * A positive amount goes into the formatted label; zero or a negative value such as -1 shows
     * the plain label. The button is enabled in both cases.
     */
    protected void setButtonText(double money) {
        if (money > 0) {
            // Default-locale number format with 0 to 2 fraction digits: 6.0 shows as "6", 12.5 as
            // "12.5".
            NumberFormat np = NumberFormat.getNumberInstance();
            np.setMaximumFractionDigits(2);
            np.setMinimumFractionDigits(0);
            payButton.setText(String.format(context.getString(R.string.lijizhifu_yuan), np.format(money)));
        } else {
            payButton.setText(context.getString(R.string.liji_zhifu));
        }
        payButton.setEnabled(true);
    }
    /**
     * Passes a product position, or -1 for the edit field, to the adapter and redraws the list.
     */
    final void setSelectedList(int position) {
            productAdapter.checkViewType(position);
            productAdapter.refresh();
    }

    /**
     * Preselects the amount passed to bindData. A nonzero amount that equals a product price
     * selects that product. Zero keeps the current selectedIndex, or index 0 if it is out of
     * range.
     */
    private void setMonNum(double money) {
        QDLog.d("setMonNum");

        if      (money != 0){
            boolean isExist = false;
            for(int i = 0;i<products.size();i++){
                // Exact double comparison, so the amount must equal the product's money exactly,
                // e.g. 30.0 matches 30.0.
                if(money == products.get(i).money){
                    isExist = true;
                    selectedIndex = i;
                    ChargeProduct product = products.get(selectedIndex);
                    setButtonText(product.money);
                    setOrderInfo(product.money,product.dianNumber);
                    break;
                }
            }
            if(!isExist){
                // amount is not one of the listed products: enter it manually or fall back to the first product
                if(supportEdit){
                    // Puts the amount in the field as text, e.g. 7.5 becomes "7.5"; requestFocus
                    // then fires ChargeEditFocusListener, which sets selectedIndex to -1.
                    costEditText.setText(String.valueOf(money));
                    costEditText.requestFocus();
                }else{
                    selectedIndex = 0;
                    ChargeProduct product = products.get(selectedIndex);
                    setButtonText(product.money);
                    setOrderInfo(product.money, product.dianNumber);
                }
            }
        } else{
            // Brings a stale index back to 0 when the new list is shorter, e.g. index 5 with 3
            // products.
            if (selectedIndex >= products.size()) {
                selectedIndex = 0;
            }
            // With an empty list or selectedIndex -1, nothing is shown here and only the adapter
            // highlight is updated below.
            if(selectedIndex != -1 && selectedIndex < products.size()){
                int dian = 0;
                // The product text always shows 0 points here; the styles cover all but its final
                // character.
                String dianStr = String.format(context.getString(R.string._dian), String.valueOf(dian));
                SpannableString ss = new SpannableString(dianStr);
                ss.setSpan(new TextAppearanceSpan(context, R.style.charge_product), 0,dianStr.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StyleSpan(Typeface.BOLD), 0, dianStr.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                productText.setText(ss);
                ChargeProduct product = products.get(selectedIndex);
                setButtonText(product.money);
                setOrderInfo(product.money, product.dianNumber);
            }
        }
        // Runs on every path, so the adapter highlight matches whatever selectedIndex ended as,
        // including -1.
        setSelectedList(selectedIndex);
    }

    /**
     * Parses the typed amount, sets the pay button from it, and shows the point count as
     * floor(money * 100). When isShow is 1 and the amount exactly matches a promotion entry's
     * money, promotionType picks the wording for the promotion.
     */
    protected void showAmountText(String moneyStr) {
        try {
            double money = parseAmount(moneyStr);
            // Scale 0 rounding happens in MoneyFormatter.multiply before the floor, e.g. 12.5
            // gives 1250 points.
            double unit = MoneyFormatter.multiply(money, 100d,0);
            int dian = (int) Math.floor(unit);
            setButtonText(money);
            StringBuilder dianStrBuilder = new StringBuilder();
            String dianStr = String.format(context.getString(R.string._dian), String.valueOf(dian));
            dianStrBuilder.append(dianStr);
            // Only isShow equal to 1 turns on the promotion lookup; every other case shows the
            // plain bold point count.
            if (isShow == 1) {
                if (promotionList.size() > 0) {
                    boolean ispromotion = false;
                    int promotionIndex = -1;
                    for (int j = 0; j < promotionList.size(); j++) {
                        // Exact double match against each entry; the first match wins.
                        if (money == promotionList.get(j).money) {
                            ispromotion = true;
                            promotionIndex = j;
                            break;

                        }
                    }
                    if (ispromotion) {
                        // promotionType decides how the matching promotion is shown
                        SpannableString ss = null;
                        if (promotionType == 0) {
                            String dian_promotion = dianStrBuilder.toString();
                            ss = new SpannableString(dian_promotion);
                            ss.setSpan(new TextAppearanceSpan(context, R.style.charge_product), 0, dian_promotion.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, dian_promotion.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        } else if (promotionType == 1) {
                            // promotionValue is a percentage: money 10 with value "80" gives 10 *
                            // 80 / 100 = 8.0 to pay.
                            double discount = Double.parseDouble(promotionList.get(promotionIndex).promotionValue);
                            double realMoney = (money * discount) / 100d;
                            String promotionDeatil = String.format(context.getString(R.string.dian_xufu), String.valueOf(dian), realMoney);
                            ss = new SpannableString(promotionDeatil);
                        } else if (promotionType == 2) {
                            double preferential = Double.parseDouble(promotionList.get(promotionIndex).promotionValue);
                            // promotionValue is an amount off: money 10 with value "2" gives 8.0
                            // to pay.
                            double realMoney = money - preferential;
                            String promotionDeatil = String.format(context.getString(R.string.dian_xufu), String.valueOf(dian), realMoney);
                            ss = new SpannableString(promotionDeatil);

                        } else if (promotionType == 3) {
                            // Adds a second point count after " + ". Bold runs up to the first
                            // point word, and the appearance span goes from just after '+' to the
                            // second-to-last character.
                            dianStrBuilder.append(" + ");
                            dianStr = String.format(context.getString(R.string._dian), promotionList.get(promotionIndex).promotionValue);
                            dianStrBuilder.append(dianStr);

                            String dian_promotion = dianStrBuilder.toString();
                            ss = new SpannableString(dian_promotion);
                            int index = dian_promotion.indexOf(context.getString(R.string.dian));
                            int index1 = dian_promotion.indexOf("+");
                            int index2 = dian_promotion.lastIndexOf(context.getString(R.string.dian));
                            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss.setSpan(new TextAppearanceSpan(context, R.style.charge_product), index1 + 1, dian_promotion.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss.setSpan(new TextAppearanceSpan(context, R.style.charge_product), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        } else if (promotionType == 4) {
                            // Adds the gift name after " + " and styles from just after '+' to the
                            // very end.
                            dianStrBuilder.append(" + ");
                            String giftDeatil = String.format(context.getString(R.string.zeng_), promotionList.get(promotionIndex).giftName);
                            dianStrBuilder.append(giftDeatil);

                            String dian_promotion = dianStrBuilder.toString();
                            ss = new SpannableString(dian_promotion);
                            int index = dian_promotion.indexOf(context.getString(R.string.dian));
                            int index1 = dian_promotion.indexOf("+");
                            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss.setSpan(new TextAppearanceSpan(context, R.style.charge_product), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss.setSpan(new TextAppearanceSpan(context, R.style.charge_product), index1 + 1, dian_promotion.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        } else if (promotionType == 5) {
                            dianStrBuilder.append(" + ");
                            String giftDeatil = String.format(context.getString(R.string._dian), promotionList.get(promotionIndex).promotionValue);
                            dianStrBuilder.append(giftDeatil);

                            String dian_promotion = dianStrBuilder.toString();
                            ss = new SpannableString(dian_promotion);
                            int index = dian_promotion.indexOf(context.getString(R.string.dian));
                            int index1 = dian_promotion.indexOf("+");
                            int index2 = dian_promotion.lastIndexOf(context.getString(R.string.dian));
                            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss.setSpan(new TextAppearanceSpan(context, R.style.charge_product), index1 + 1, dian_promotion.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss.setSpan(new TextAppearanceSpan(context, R.style.charge_product), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }
                        productText.setText(ss);
                    } else {
                        // The amount matched no promotion, so only the plain point count is shown.
                        String dian_promotion = dianStrBuilder.toString();
                        SpannableString ss = new SpannableString(dian_promotion);
                        ss.setSpan(new TextAppearanceSpan(context, R.style.charge_product), 0, dian_promotion.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, dian_promotion.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        productText.setText(ss);
                    }
                }else{
                    String dian_promotion = dianStrBuilder.toString();
                    SpannableString ss = new SpannableString(dian_promotion);
                    ss.setSpan(new TextAppearanceSpan(context, R.style.charge_product), 0, dian_promotion.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new StyleSpan(Typeface.BOLD), 0, dian_promotion.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    productText.setText(ss);
                }
            }else{
                String dian_promotion = dianStrBuilder.toString();
                SpannableString ss = new SpannableString(dian_promotion);
                ss.setSpan(new TextAppearanceSpan(context, R.style.charge_product), 0, dian_promotion.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StyleSpan(Typeface.BOLD), 0, dian_promotion.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                productText.setText(ss);
            }
        } catch (Exception ex) {
            // Any failure above, such as a promotionValue parseDouble can't read or a span range
            // that becomes negative because indexOf finds nothing, shows 0 points instead.
            String dianStr = String.format(context.getString(R.string._dian), String.valueOf(0));
            SpannableString ss = new SpannableString(dianStr);
            ss.setSpan(new TextAppearanceSpan(context, R.style.charge_product), 0, dianStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, dianStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            productText.setText(ss);
        }
    }
    @Override
    public void setSupportEdit(boolean isSupportEdit) {
        this.supportEdit = isSupportEdit;
    }

    /**
     * An empty or null string gives 0. Otherwise the value is rounded to two decimals, e.g.
     * "12.345" gives 12.35; if BigDecimal rejects the text, the lenient parse is tried.
     */
    private double parseAmount(String moneyStr){
        double money = 0;
        if (TextUtils.isEmpty(moneyStr)){
            return 0;
        }
        try {
            // two decimals, rounding mode 4 (half up)
            money = new BigDecimal(moneyStr).setScale(2, 4).doubleValue();
        } catch (Exception e) {
            QDLog.exception(e);
            // BigDecimal rejects surrounding spaces, e.g. " 12.5", which the fallback trims and
            // accepts.
            money = parseAmountSafe(moneyStr);
        }
        return money;
    }

    /**
     * Returns 0 if the text still can't be parsed.
     */
    private double parseAmountSafe(String moneyStr){
        double money = 0;
        try {
            money = Double.parseDouble(moneyStr.trim());
            // Locale.US makes the formatted text use a dot, so parseDouble can read it back; 3.456
            // becomes "3.46" and then 3.46.
            money = Double.parseDouble(String.format(Locale.US, "%." + 2 + "f",money));
        } catch (Exception ex) {
            QDLog.exception(ex);
        }
        return money;
    }

}
