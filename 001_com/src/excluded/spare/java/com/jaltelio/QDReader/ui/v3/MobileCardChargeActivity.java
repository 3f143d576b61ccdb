/*
 * Runs a screen where the user tops up with a prepaid phone card: it fetches carriers and their
 * card amounts, lets the user pick a carrier and amount, and submits the card number and password.
 * onCreate binds the views and listeners and requests the carrier list from baseUrl. loadCarriers
 * turns a JSON response into one CarrierGroup per carrier, each holding its ChargeProduct list,
 * then restores the last carrier and amount saved in PaymentInfoStore. getString2 selects a
 * carrier by its position and picks the goods id to charge. showConfirmDialog saves the choice and
 * asks for confirmation, and submitCharge sends the charge request built from that shared state.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.HttpCallback;
import com.jaltelio.QDReader.database.HttpRequest2;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.tool.PaymentInfoStore;
import com.jaltelio.QDReader.tool.StateViewController;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the chosen carrier and product in fields that the static helpers read and write;
 * getString2 must run before submitCharge so goodsId and radioMType are set.
 */
public class MobileCardChargeActivity extends BaseActivity {

    private ChargeAmountAdapter amountAdapter;
    private String baseUrl = ApiUrls.mobileCardChargeUrl;
    /**
     * Text colour of carrier tabs that can still be tapped; orangeColor marks the tab currently
     * selected.
     */
    private int enableColor;
    private int orangeColor;
    private LinearLayout yidongLayout;
    private LinearLayout lianTongLayout;
    private LinearLayout dianXinLayout;
    private HttpCallback netCallback;
    private GridView gridView;
    private LinearLayout loadingBar;
    private StateViewController stateViewController;
    private LoadingDialog loadingDialog;
    /**
     * Maps each carrier's Radiomtype string to its CarrierGroup; a repeated Radiomtype replaces
     * the earlier group here.
     */
    private Map carrierMap = new HashMap();

    private String chargeUrl;
    private String rechargeAlertUrl;
    private List netDataList;
    /**
     * Radiomtype strings in the order of the server's Data array, so the position passed to
     * getString2 indexes this list; a repeated Radiomtype adds a second entry.
     */
    private List carrierIds = new ArrayList();
    private List carrierGroups = new ArrayList();
    private List productList = new ArrayList();
    private String carrierName;
    /**
     * QDAmount of the chosen product as a string, or "0" when no stored amount matched.
     */
    private String selectedAmount;
    /**
     * Position of the chosen product within the current carrier's product list.
     */
    private int selectedIndex;
    /**
     * GoodsId of the chosen product, sent as gid when charging.
     */
    private String goodsId;
    /**
     * The chosen carrier group's Id value, sent as radiomtype when charging.
     */
    private String radioMType;
    private HttpCallback submitCallback;
    private EditText cardNumberEdit;
    private EditText passwordEdit;
    private TextView backButton;
    private TextView chargeNotice;
    private TextView gridViewText;
    private Button startChargeButton;

    private TextView lianTongText;
    private TextView yidongText;
    private TextView dianXinText;
    private LayoutInflater layoutInflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.mobile_card_charge_layout);

        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        enableColor = this.getResources().getColor(R.color.text_enable);
        orangeColor = this.getResources().getColor(R.color.orange_yellow);

        gridViewText = (TextView) this.findViewById(R.id.gridViewText);
        yidongText = (TextView) this.findViewById(R.id.yidongText);
        lianTongText = (TextView) this.findViewById(R.id.lianTongText);
        dianXinText = (TextView) this.findViewById(R.id.dianXinText);

        startChargeButton = (Button) this.findViewById(R.id.startChargeBtn);
        backButton = (TextView) this.findViewById(R.id.charge_back);
        cardNumberEdit = (EditText) this.findViewById(R.id.kaHaoEdit);
        passwordEdit = (EditText) this.findViewById(R.id.passwordEdit);
        loadingBar = (LinearLayout) this.findViewById(R.id.loadingBar);
        gridView = (GridView) this.findViewById(R.id.gridview);
        yidongLayout = (LinearLayout) this.findViewById(R.id.chinaYiDongLayout);
        lianTongLayout = (LinearLayout) this.findViewById(R.id.chinaLianTongLayout);
        dianXinLayout = (LinearLayout) this.findViewById(R.id.chinaDianXinLayout);
        // Guard keeps a single dialog per activity instance.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, (byte) 0);
        }

        AppConfig appConfig = new AppConfig(this);
        rechargeAlertUrl = appConfig.getValue("RechargeAlertUrl");

        chargeNotice = (TextView) this.findViewById(R.id.charge_notice);
        // Joins a grey agreement prefix with an underlined red link text; tapping it is handled by
        // NoticeClickListener.
        chargeNotice.setText(Html.fromHtml("<font color='#999999'>" + this.getStringRes(R.string.woyiyuedu_tongyi) + "</font>" + "<u><font color='#cb0b3e'>" + this.getStringRes(R.string.guanyuchong_yueding) + "</font></u>"));
        amountAdapter = new ChargeAmountAdapter(this, new ArrayList());
        gridView.setAdapter(amountAdapter);
        startChargeButton.setOnClickListener(new StartChargeClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        yidongLayout.setOnClickListener(new YiDongClickListener(this));
        lianTongLayout.setOnClickListener(new LianTongClickListener(this));
        dianXinLayout.setOnClickListener(new DianXinClickListener(this));
        chargeNotice.setOnClickListener(new NoticeClickListener(this));
        gridView.setOnItemClickListener(new AmountItemClickListener(this));

        // Both callbacks are created before the first request so responses have a receiver.
        netCallback = new NetCallback(this);
        submitCallback = new SubmitCallback(this);
        if (stateViewController == null) {
            stateViewController = new StateViewController(baseUrl, netCallback, loadingBar);
        }
        // Starts the carrier list fetch; the amount grid stays empty until a carrier is selected.
        HttpRequest2.request(baseUrl, netCallback, null, true);

    }

    // Shows the amounts of the carrier at the given index and highlights its tab
    private void getString2(int yinHangId) {
        gridViewText.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.VISIBLE);
        if (amountAdapter != null) {
            // Looks up the carrier at this position; an index past the end of carrierIds throws.
            String s2 = (String) carrierIds.get(yinHangId);
            this.radioMType = CarrierGroup.getOrderId((CarrierGroup) carrierMap.get(s2));
            this.carrierName = (String) carrierIds.get(yinHangId);
            boolean flag = false;
            // Tries to keep the previously chosen amount: with products of QDAmount "500" and
            // "1000" and selectedAmount "1000", the loop stops at j = 1 and goodsId comes from
            // that product.
            if (!selectedAmount.equals("")) {
                for (int j = 0; j < ((List) CarrierGroup.getCache((CarrierGroup) carrierMap.get(s2)).get(s2)).size(); j++) {
                    if (selectedAmount.equals(ChargeProduct.getQidianbi((ChargeProduct) ((List) CarrierGroup.getCache((CarrierGroup) carrierMap.get(s2)).get(s2)).get(j)))) {
                        selectedIndex = j;
                        flag = true;
                        break;
                    }
                }

                if (flag) {
                    goodsId = ChargeProduct.getName((ChargeProduct) ((List) CarrierGroup.getCache((CarrierGroup) carrierMap.get(s2)).get(s2)).get(selectedIndex));
                }

            } else {
                selectedIndex = 0;
                this.selectedAmount = "0";
            }
            // With no match, or no stored amount, falls back to the first product and resets the
            // amount to "0"; an empty product list makes get(0) throw.
            if (!flag) {
                selectedIndex = 0;
                this.selectedAmount = "0";
                goodsId = ChargeProduct.getName((ChargeProduct) ((List) CarrierGroup.getCache((CarrierGroup) carrierMap.get(s2)).get(s2)).get(0));
            }

            // Shows the carrier's products in the grid, read from the group's cache under its own
            // Radiomtype key.
            amountAdapter.setItems((List) CarrierGroup.getCache((CarrierGroup) carrierMap.get(s2)).get(s2));

        }

        // Disables the selected carrier's tab so it can't be tapped again and colours it orange;
        // an index other than 0, 1 or 2 leaves the tabs unchanged.
        if (yinHangId == 0) {

            yidongLayout.setEnabled(false);
            lianTongLayout.setEnabled(true);
            dianXinLayout.setEnabled(true);

            yidongText.setTextColor(orangeColor);
            lianTongText.setTextColor(enableColor);
            dianXinText.setTextColor(enableColor);
        } else if (yinHangId == 1) {

            yidongLayout.setEnabled(true);
            lianTongLayout.setEnabled(false);
            dianXinLayout.setEnabled(true);

            yidongText.setTextColor(enableColor);
            dianXinText.setTextColor(enableColor);
            lianTongText.setTextColor(orangeColor);
        } else if (yinHangId == 2) {

            yidongLayout.setEnabled(true);
            lianTongLayout.setEnabled(true);
            dianXinLayout.setEnabled(false);

            yidongText.setTextColor(enableColor);
            dianXinText.setTextColor(orangeColor);
            lianTongText.setTextColor(enableColor);
        }
    }

    /**
     * Stores the choice, then asks the user to confirm; the positive button goes to
     * ConfirmDialogListener.
     */
    static void showConfirmDialog(MobileCardChargeActivity activity) {
        // Saved so the next loadCarriers can restore this carrier and amount; parseInt throws if
        // selectedAmount isn't a whole number.
        PaymentInfoStore.getInstance().setMobileCardInfo(activity.carrierName, Integer.parseInt(activity.selectedAmount));
        ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        // The amount is divided by 100 in integer arithmetic before display, so "5000" shows as 50
        // and "5050" also as 50.
        confirmDialog.setMessage(Html.fromHtml(activity.getString(R.string.check_chongzhika) + "<font color='#cb0b3e'>" + Integer.parseInt(activity.selectedAmount) / 100 + "</font>" + activity.getString(R.string.yuan_one)) + activity.getString(R.string.sure_chognzhika_num));
        confirmDialog.setTitle(activity.getString(R.string.wenxin_tishi));
        confirmDialog.setPositiveButton(activity.getString(R.string.queren), new ConfirmDialogListener(activity));
        confirmDialog.setNegativeButton(activity.getString(R.string.quxiao), new CancelDialogListener(activity));
        confirmDialog.show();
    }

    /**
     * Sends the charge as a GET query on baseUrl with action a=c, the chosen goods and carrier,
     * and the card number and password.
     */
    static void submitCharge(MobileCardChargeActivity activity) {

        // Card number and password are URL-encoded so characters like &, = or spaces can't split
        // the query; goodsId and radioMType are appended as they are.
        activity.chargeUrl = activity.baseUrl + "?" + "a=c&gid=" + activity.goodsId
                + "&radiomtype=" + activity.radioMType + "&sn=" + encodeParam(activity.cardNumberEdit.getText().toString())
                + "&psd=" + encodeParam(activity.passwordEdit.getText().toString());

        // Records the charge attempt with the current session before the request goes out.
        activity.trackCmfu("MobileCardChargeActivity", activity.goodsId, "", activity.radioMType, "", activity.app.session);
        HttpRequest2.request(activity.chargeUrl, activity.submitCallback, null, true);

    }

    /**
     * Builds carrierIds, carrierMap and each carrier's products from the response's Data array,
     * then selects the carrier saved in PaymentInfoStore.
     */
    static void loadCarriers(MobileCardChargeActivity activity, JSONObject jsonObj) {
        // optJSONArray returns null when Data is missing or not an array, and the loop then
        // throws.
        JSONArray jsonArray = jsonObj.optJSONArray("Data");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            CarrierGroup carrierGroup = new CarrierGroup(activity, (byte) 0);
            CarrierGroup.setOrderId(carrierGroup, jsonObject.optString("Id"));
            CarrierGroup.setPayType(carrierGroup, jsonObject.optString("Radiomtype"));
            // Order of insertion here fixes the positions that getString2 and the tab colouring
            // use.
            activity.carrierIds.add(CarrierGroup.getPayType(carrierGroup));
            JSONArray jsonArray2 = jsonObject.optJSONArray("ProductList");
            List cache = new ArrayList();
            for (int j = 0; j < jsonArray2.length(); j++) {
                JSONObject jsonObject2 = jsonArray2.optJSONObject(j);
                ChargeProduct chargeProduct = new ChargeProduct(activity, (byte) 0);
                ChargeProduct.setName(chargeProduct, jsonObject2.optString("GoodsId"));
                ChargeProduct.setCardType(chargeProduct, jsonObject2.optString("GoodsInfo"));
                ChargeProduct.setPrice(chargeProduct, jsonObject2.optString("Amount"));
                ChargeProduct.setQidianbi(chargeProduct, jsonObject2.optString("QDAmount"));
                ChargeProduct.setProductId(chargeProduct, jsonObject2.optString("Display"));
                cache.add(chargeProduct);
            }
            // Each group's cache holds one list keyed by its own Radiomtype, matching how
            // getString2 reads it.
            CarrierGroup.getCache(carrierGroup).put(CarrierGroup.getPayType(carrierGroup), cache);

            activity.carrierMap.put(CarrierGroup.getPayType(carrierGroup), carrierGroup);
        }

        // Restores the last saved choice; the stored int amount becomes a string for matching
        // against QDAmount values.
        activity.carrierName = PaymentInfoStore.getInstance().getMobileCardInfo().carrierName;
        activity.selectedAmount = PaymentInfoStore.getInstance().getMobileCardInfo().amount + "";
        // Matches the saved carrier name against the three carrier name strings and selects tab 0,
        // 1 or 2; the products are then set again, read from carrierMap by that carrier name.
        if (activity.carrierName.equals(activity.getString(R.string.china_yidong))) {
            activity.getString2(0);//yidong
            if (activity.amountAdapter != null) {
                activity.amountAdapter.setItems((List) CarrierGroup.getCache((CarrierGroup) activity.carrierMap.get(activity.getString(R.string.china_yidong))).get(activity.getString(R.string.china_yidong)));
            }
        } else if (activity.carrierName.equals(activity.getString(R.string.china_liantong))) {
            activity.getString2(1);//liantong
            if (activity.amountAdapter != null) {
                activity.amountAdapter.setItems((List) CarrierGroup.getCache((CarrierGroup) activity.carrierMap.get(activity.getString(R.string.china_liantong))).get(activity.getString(R.string.china_liantong)));
            }
        } else if (activity.carrierName.equals(activity.getString(R.string.china_dianxin))) {
            activity.getString2(2);//china_dianxin
            if (activity.amountAdapter != null) {
                activity.amountAdapter.setItems((List) CarrierGroup.getCache((CarrierGroup) activity.carrierMap.get(activity.getString(R.string.china_dianxin))).get(activity.getString(R.string.china_dianxin)));
            }
        } else if (activity.carrierName.equals("")) {
            activity.gridViewText.setVisibility(View.GONE);
            activity.gridView.setVisibility(View.GONE);
        }
    }

    private String getStringRes(int id) {
        return getResources().getString(id);
    }

    /**
     * URL-encodes a query value as UTF-8; Java platforms always support UTF-8, so the raw value is
     * returned only if that lookup fails.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

}
