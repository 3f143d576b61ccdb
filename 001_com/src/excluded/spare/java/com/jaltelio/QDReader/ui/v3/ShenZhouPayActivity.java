/*
 * Runs a prepaid-card top-up screen. On creation it checks for a stored user token, then requests
 * the channel list from ApiUrls.shenzhouPayUrl. parseChannels turns the response's Data array into
 * channelList and channelMap, then updateProductSpinner picks the channel matching the "key"
 * extra, shows it and fills the product spinner with that channel's amounts. showConfirmDialog
 * asks the user to confirm the chosen amount, and submitOrder sends goods id, channel type, card
 * serial and password as a GET query to the same URL. The static methods take the activity and
 * read or write its fields directly.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.HttpCallback;
import com.jaltelio.QDReader.database.HttpRequest2;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.model.ImageInfo;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.tool.StateViewController;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;
import com.jaltelio.QDReader.util.ApiUrls;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShenZhouPayActivity extends BaseActivity {
    private Button payButton;
    private TextView backView;
    private TextView userNameView;
    private TextView qidianBiCountView;
    private TextView channelView;
    private LoadingDialog payRequest;
    private Spinner productSpinner;
    private EditText serialInput, passwordInput;
    /**
     * Holds the chosen channel's "Id" value, which submitOrder sends as the radiomtype parameter.
     */
    private String radioMtype;
    /**
     * The first product's GoodsInfo text; showConfirmDialog parses it as an integer and divides it
     * by 100.
     */
    private String selectedAmount;
    private HttpCallback channelCallback;
    private HttpCallback requestCallback;
    /**
     * Maps each channel's Radiomtype value to its PayInfoData; parseChannels fills it.
     */
    private Map channelMap = new HashMap();
    private String baseUrl = ApiUrls.shenzhouPayUrl;
    /**
     * Radiomtype values in response order; an index into this list selects the displayed channel.
     */
    private List channelList = new ArrayList();
    private List productNames = new ArrayList();
    private String channelName;
    private String payKey;
    private String selectedGoodsId;
    private String orderUrl;
    /**
     * Holds the chosen channel's Radiomtype value, used as the key into channelMap and into that
     * channel's cache.
     */
    private String channelId;
    private StateViewController listController;
    private LinearLayout loadingLayout;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, because Android throws if a window
        // feature is requested after content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.shenzhou_pay_layout);

        // Requires a "key" extra in the starting intent; a key matching none of the three leaves
        // channelName null, so updateProductSpinner falls back to the first channel.
        payKey = getIntent().getExtras().getString("key");
        if (payKey.equals("g_8_shenzhouYD_USDCOST")) {
        	channelName = getString2(R.string.china_yidong);
        } else if (payKey.equals("g_8_shenzhouLT_USDCOST")) {
        	channelName = getString2(R.string.china_liantong);
        } else if (payKey.equals("g_8_shenzhouDX_USDCOST")) {
        	channelName = getString2(R.string.china_dianxin);
        }
        
        payButton = (Button) findViewById(R.id.payBtn);
        backView = (TextView) findViewById(R.id.back);
        userNameView = (TextView) findViewById(R.id.user);
        qidianBiCountView = (TextView) findViewById(R.id.qidianbiCount);
        channelView = (TextView) findViewById(R.id.yunYinSpinner);
        productSpinner = (Spinner) findViewById(R.id.paySpinner);
        serialInput = (EditText) findViewById(R.id.payXulieNum);
        passwordInput = (EditText) findViewById(R.id.payPasswordNum);
        loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
        if(payRequest == null){
        	payRequest = new LoadingDialog(this);
        }
        
      //判断是否登陆
        String userToken = SettingsStore.getString("SettingUserToken", "");
        // After startLogin returns, the rest of onCreate still runs, so the views and channel
        // request are set up either way.
        if (userToken == null || userToken.length() == 0) {
                // not logged in, login
            startLogin();
        } else {
            // The token only counts as logged in if the ImageInfo built from it has a non-empty
            // extraInfo, which is shown as the user name.
            ImageInfo info = ImageInfo.saveUserToken(userToken);
            String userName = info.extraInfo;
            if (userName == null || userName.length() == 0) {
                // not logged in, login
            	startLogin();
            } else {
            	userNameView.setText(info.extraInfo);
            }
        }
        
        payButton.setOnClickListener(new ShenZhouPayClickListener(this));
        backView.setOnClickListener(new ShenZhouPayCloseListener(this));
        productSpinner.setOnItemSelectedListener(new ShenZhouPayItemSelectedListener(this));
        
        channelCallback = new PayCallback2(this);
        requestCallback = new PayResultCallback(this);
        if (null == listController){
            listController = new StateViewController(baseUrl, channelCallback, loadingLayout);
        }
        // Starts the channel download; channelCallback receives the response.
        HttpRequest2.request(baseUrl, channelCallback, null, true);
        
        }

        /**
         * Does nothing until channels are parsed; otherwise shows one channel and lists its
         * products, choosing the first product as the default.
         */
        private void updateProductSpinner() {
                // 填充选项Spinner
                int i2 = 0;
                if (channelList.isEmpty()) {
                        return;
                }
                // Finds the channel whose value equals channelName. With list ["A","B","C"] and
                // channelName "B", i2 becomes 1; if nothing matches, i2 stays 0.
                for(int i = 0; i < channelList.size(); i++) {
                        if(channelList.get(i).equals(channelName)) {
                                i2 = i;
                                break;
                        }
                }
                channelView.setText((String) channelList.get(i2));
                // 取Name
                radioMtype = PayInfoData.getName((PayInfoData) channelMap.get(channelList.get(i2)));
                channelId = PayInfoData.getUrl((PayInfoData) channelMap.get(channelList.get(i2)));

                if(channelList.size() > 0) {
                        String sessionId = (String) channelList.get(i2);
                        // 清空productNames
                        if (productNames != null) {
                                productNames.clear();
                        }

                        // Orders are stored in the channel's cache under its own Radiomtype key,
                        // so the same key reads them back here.
                        List orders = (List) PayInfoData.getCache((PayInfoData) channelMap.get(sessionId)).get(sessionId);
                        for(int i = 0; i < orders.size(); i++) {
                        	// Each label is the product's Amount followed by 元, e.g. "10" gives
                        	// "10元".
                        	productNames.add(PayOrderData.getSessionId((PayOrderData) orders.get(i)) + "元");
                        }
                }
                ArrayAdapter productAdapter = new ArrayAdapter(this,
                                android.R.layout.simple_spinner_item, productNames);
                productSpinner.setAdapter(productAdapter);
                // 下拉样式
                productAdapter
                                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                if (productNames.isEmpty()) {
                        return;
                }

                // Presets the first product's values so the confirm dialog and order have values
                // before the spinner selection changes.
                selectedGoodsId = PayOrderData.getOrderNo((PayOrderData) ((List) PayInfoData.getCache((PayInfoData) channelMap.get(channelId)).get(channelId)).get(0));
                selectedAmount = PayOrderData.getPayUrl((PayOrderData) ((List) PayInfoData.getCache((PayInfoData) channelMap.get(channelId)).get(channelId)).get(0));
                productSpinner.setSelection(0);
        }
        
        static void showConfirmDialog(ShenZhouPayActivity activity) {
        	ConfirmDialog dialog = new ConfirmDialog(activity);
            // Worked example: GoodsInfo "1000" shows 10 and "1050" also shows 10, because of
            // integer division; text that is not an integer makes parseInt throw
            // NumberFormatException.
            String msg = Html.fromHtml(activity
                    .getString(R.string.check_chongzhika)
                    + "<font color='#cb0b3e'>"
                    + Integer.parseInt(activity.selectedAmount)
                    / 100
                    + "</font>" + activity.getString(R.string.yuan_one))
                    + activity.getString(R.string.sure_chognzhika_num)
              ;
            dialog.setMessage(msg);

            dialog.setTitle(activity.getString(R.string.wenxin_tishi));

            dialog.setPositiveButton(activity.getString(R.string.queren), new ShenZhouPayDialogClickListener(activity));
            dialog.setNegativeButton(activity.getString(R.string.quxiao), new PayCancelListener(activity));
            dialog.show();
        }
        
        static void submitOrder(ShenZhouPayActivity activity) {
                // GET方法提交
        	activity.orderUrl = activity.baseUrl + "?a=c&gid="
                + activity.selectedGoodsId + "&radiomtype=" + activity.radioMtype + "&sn="
                + encodeQueryValue(activity.serialInput.getText().toString()) + "&psd=" + encodeQueryValue(activity.passwordInput.getText().toString());
        HttpRequest2.request(activity.orderUrl,
        	      activity.requestCallback, null, true);
        }

        private static String encodeQueryValue(String value) {
                try {
                        // Java platforms must support UTF-8, so the catch only turns the checked
                        // exception into an unchecked one.
                        return URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                }
        }
        
        private String getString2(int resId) {
                return getResources().getString(resId);
        }
        
        static void parseChannels(ShenZhouPayActivity activity,
                JSONObject json) {
        // Expects Data and each ProductList to be arrays; optJSONArray returns null when one is
        // missing, and length() would then throw.
        JSONArray array = json.optJSONArray("Data");
        for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                PayInfoData infoData = new PayInfoData(activity);

                // The channel's "Id" goes into the name slot and "Radiomtype" into the url slot;
                // later reads rely on this placement.
                PayInfoData.setName(infoData, obj.optString("Id"));
                PayInfoData.setUrl(infoData, obj.optString("Radiomtype"));
                activity.channelList.add(PayInfoData
                                .getUrl(infoData));

                JSONArray array2 = obj.optJSONArray("ProductList");
                List orders = new ArrayList();
                for (int j = 0; j < array2.length(); j++) {
                        JSONObject obj2 = array2.optJSONObject(j);
                        PayOrderData payOrderData = new PayOrderData(
                                        activity);

                        // GoodsId becomes the order number, GoodsInfo the pay url, Amount the
                        // session id, QDAmount the pay type and Display the pay amount.
                        PayOrderData
                                        .setOrderNo(payOrderData, obj2.optString("GoodsId"));
                        PayOrderData
                                        .setPayUrl(payOrderData, obj2.optString("GoodsInfo"));
                        PayOrderData.setSessionId(payOrderData, obj2.optString("Amount"));
                        PayOrderData.setPayType(payOrderData, obj2.optString("QDAmount"));
                        PayOrderData
                                        .setPayAmount(payOrderData, obj2.optString("Display"));

                        orders.add(payOrderData);
                }

                // Stores the product list in this channel's cache under its Radiomtype key, the
                // same key updateProductSpinner reads back.
                PayInfoData.getCache(infoData).put(PayInfoData.getUrl(infoData),
                                orders);
                activity.channelMap.put(PayInfoData.getUrl(infoData),
                                infoData);
        }
        // Refreshes the spinner once, after all channels have been added.
        activity.updateProductSpinner();
        }
}
