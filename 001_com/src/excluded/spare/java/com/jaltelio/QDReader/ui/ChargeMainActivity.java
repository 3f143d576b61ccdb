/*
 * Charge screen that requires a logged-in user, then shows a shortcut to the last-used charge
 * option, two phone options and a list of charge groups built from JSON. The list is first built
 * from local data: a per-user Charge.json if it exists, otherwise the bundled charge_list.txt. A
 * request to the charge URL is then started with ChargeListCallback, and refreshChargeList lets
 * other classes in the package rebuild the list. Every charge row and the history shortcut get a
 * ChargeOptionClickListener that carries that row's key, uri and name. A result whose request and
 * result codes are both 120 delivers the amount into moneyNum.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.database.HttpRequest2;
import com.jaltelio.QDReader.ui.v3.view.DownLoadAppView;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.ChargeCache;
import com.jaltelio.QDReader.util.ChargeHelper;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.util.ImageTarget;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChargeMainActivity extends BaseActivity {
    AdView headAd;
    AdView footAd;
    TextView backView;
    RelativeLayout showHistory;
    LinearLayout phone1Layout;
    LinearLayout phone2Layout;
    TextView chargeName1;
    TextView chargeName2;
    /**
     * name, uri, key and iconUrl are scratch fields that loadChargeList overwrites for each mode
     * row, so after a build they hold the last row's values.
     */
    String name;
    String uri;
    String key;
    String iconUrl;
    /**
     * Stays empty unless the intent carries a "Source" extra; it is passed to the tracking call in
     * onCreate.
     */
    String source = "";
    Context context;
    JSONObject chargeJson;
    private TextView lastChargeName;
    /**
     * Null until onActivityResult receives a 120/120 result; other classes read it through
     * getMoneyNum.
     */
    private String moneyNum;
    public int type;
    DownLoadAppView downLoadAppView;

    /**
     * Read from SettingsStore with an empty-string default, so a user who never charged gets ""
     * rather than null.
     */
    String lastCharge;
    String lastChargeUrl;
    String lastChargeKey;

    ChargeHelper chargeHelper;

    private ChargeCache chargeCache;

    ImageTarget imageTarget = new ChargeImageCallback(this);

    /**
     * One listener instance is shared by the back view and both phone layouts.
     */
    private View.OnClickListener clickListener = new ChargeMainClickListener(this);

    // Accessors used by the listener and callback classes.
    static String getMoneyNum(ChargeMainActivity activity) {
        return activity.moneyNum;
    }

    static TextView getLastChargeName(ChargeMainActivity activity) {
        return activity.lastChargeName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.charge_main);
        // These are created before the login check, so they exist even when the activity leaves
        // early to log in.
        chargeCache = new ChargeCache(this);
        context = this;
        chargeHelper = new ChargeHelper(this);
        // Returning here skips every view lookup, listener and request, so the view fields stay
        // null for this instance.
        if (!isLoggedIn()) {
            startLogin();
            return;
        }
        // Defaults to 0 when the caller passes no "type" extra.
        type = getIntent().getIntExtra("type", 0);
        backView = (TextView) this.findViewById(R.id.charge_back);
        downLoadAppView = (DownLoadAppView) this.findViewById(R.id.down_load_view);
        chargeName1 = (TextView) this.findViewById(R.id.charge_name1);
        chargeName2 = (TextView) this.findViewById(R.id.charge_name2);
        showHistory = (RelativeLayout) this.findViewById(R.id.show_history);
        lastChargeName = (TextView) this.findViewById(R.id.lastChargeName);
        lastCharge = SettingsStore.getString("SettingLastCharge1", "");
        lastChargeUrl = SettingsStore.getString("SettingLastChargeUrl1", "");
        lastChargeKey = SettingsStore.getString("SettingLastChargeKey1", "");
        phone1Layout = (LinearLayout) this.findViewById(R.id.phone1);
        phone2Layout = (LinearLayout) this.findViewById(R.id.phone2);
        if (lastCharge != null && lastCharge.length() > 0) {
            showHistory.setVisibility(View.VISIBLE);
            // The two known shortcut keys show a logo drawable with empty text. Any other key
            // shows the stored name, and background resource 0 removes any previous logo.
            if (lastChargeKey.equalsIgnoreCase("g_4_alipay_shortcut")) {
                lastChargeName.setBackgroundResource(R.drawable.zhifubao_logo_icon);
                lastChargeName.setText("");
            } else if (lastChargeKey.equalsIgnoreCase("g_4_shengpay_shortcut")) {
                lastChargeName.setBackgroundResource(R.drawable.shengfutong_logo_icon);
                lastChargeName.setText("");
            } else {
                lastChargeName.setText(lastCharge);
                lastChargeName.setBackgroundResource(0);
            }
        }
        downLoadAppView.bindAdId("ChargeMainActivity");
        downLoadAppView.setVisibility(View.GONE);

        backView.setOnClickListener(clickListener);
        phone1Layout.setOnClickListener(clickListener);
        phone2Layout.setOnClickListener(clickListener);

        Intent intent = getIntent();
        if (intent.hasExtra("Source")) {
            source = intent.getStringExtra("Source");
        }
        // Records the visit to the charge screen, tagged with the caller's source.
        trackCmfu(source, "", "", "GetCharge", "", app.sessionId);
        // Builds the list from local data before the network request, so options appear without
        // waiting for the response.
        loadChargeList();
        HttpRequest2.get(ApiUrls.CHARGE_URL, new ChargeListCallback(this), false, true);

        bindChargeClick(showHistory, lastChargeUrl, lastChargeKey, lastCharge);

        headAd = (AdView) this.findViewById(R.id.charge_head_ad);
        footAd = (AdView) this.findViewById(R.id.charge_foot_ad);
        headAd.setPlace("charge");
        headAd.load();
        footAd.setPlace("charge1");
        footAd.load();
    }

    static void refreshChargeList(ChargeMainActivity activity) {
        activity.loadChargeList();
    }

    /**
     * Parses the charge JSON into chargeJson, then rebuilds the add_layout container with one
     * block per entry of "Data". Each block holds a "GroupName" header followed by one row per
     * entry of "Modes".
     */
    private void loadChargeList() {
        try {
            // The file name is appended directly, so the storage dir string must already end with
            // a path separator for the file to sit inside it.
            String filePath = app.getUserSession().getStorageDir() + "Charge.json";
            File chargeFile = new File(filePath);
            String json = null;
            if (chargeFile.exists()) {
                json = FileUtil.read(chargeFile, "UTF-8");
            } else {
                json = new String(FileUtil.read(this, "charge_list.txt"));
            }
            chargeJson = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            String json = new String(FileUtil.read(this, "charge_list.txt"));
            try {
                chargeJson = new JSONObject(json);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        if (chargeJson != null) {
            LinearLayout addLayout = (LinearLayout) this.findViewById(R.id.add_layout);
            JSONArray data = chargeJson.optJSONArray("Data");
            if (data != null) {
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Old rows are removed only when "Data" has entries. An empty array appends
                // nothing and leaves the previous list on screen.
                if (data != null && data.length() > 0)
                    addLayout.removeAllViews();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.optJSONObject(i);
                    // Gets one vertical container per group: the header text first, then that
                    // group's mode rows in array order.
                    LinearLayout chargeTypelayout = new LinearLayout(this);
                    addLayout.addView(chargeTypelayout, dividerParams);
                    chargeTypelayout.setOrientation(LinearLayout.VERTICAL);
                    // Inflated without a parent, so its layout params come from dividerParams when
                    // it is added.
                    TextView textview = (TextView) this.getLayoutInflater().inflate(R.layout.charge_type_item, null);
                    chargeTypelayout.addView(textview, dividerParams);
                    if (item.has("GroupName")) {
                        textview.setText(item.optString("GroupName"));
                    }
                    if (item.has("Modes")) {
                        JSONArray chargeItemList = item.optJSONArray("Modes");
                        for (int j = 0; j < chargeItemList.length(); j++) {
                            JSONObject chargeItem = chargeItemList.optJSONObject(j);
                            LinearLayout layout = (LinearLayout) this.getLayoutInflater().inflate(
                                    R.layout.charge_list_item, null);
                            TextView chargeName = (TextView) layout.findViewById(R.id.charge_name);
                            if (chargeItem.has("Key")) {
                                key = chargeItem.optString("Key");
                            }
                            if (chargeItem.has("Name")) {
                                name = chargeItem.optString("Name");
                            }
                            if (chargeItem.has("Uri")) {
                                uri = chargeItem.optString("Uri");
                            }
                            if (chargeItem.has("Icon")) {
                                iconUrl = chargeItem.optString("Icon");
                            }
                            chargeName.setText(name);
                            ImageView logoView = (ImageView) layout.findViewById(R.id.charge_logo);
                            TextView chargeOtherInfo = (TextView) layout.findViewById(R.id.chargeOtherInfo);
                            // The two shortcut keys get a logo and blank name text. Every other
                            // key hides the logo and shows only the name.
                            if ("g_4_alipay_shortcut".equals(key)) {
                                logoView.setBackgroundResource(R.drawable.zhifubao_logo_icon);
                                chargeName.setText("");
                            } else if ("g_4_shengpay_shortcut".equals(key)) {
                                logoView.setBackgroundResource(R.drawable.shengfutong_logo_icon);
                                chargeName.setText("");
                            } else {
                                logoView.setVisibility(View.GONE);
                            }
                            // The two SMS keys get a fixed subtitle. For any other key the
                            // subtitle view is hidden.
                            if ("g_3_pay1_mobilesms".equals(key)) {
                                chargeOtherInfo.setText("移动/联通/电信手机充值卡");
                            } else if ("g_3_pay0_mobilesms".equals(key)) {
                                chargeOtherInfo.setText("移动/联通/电信手机话费");
                            } else {
                                chargeOtherInfo.setVisibility(View.GONE);
                            }

                            chargeTypelayout.addView(layout, dividerParams);

                            // The listener receives the current uri, key and name values. Each row
                            // therefore keeps its own option even though the next iteration
                            // overwrites the fields.
                            bindChargeClick(layout, uri, key, name);
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces any listener already set on v, so calling it again on the same view rebinds that
     * view rather than adding a second handler.
     */
    final void bindChargeClick(View v, String uri, String key, String name) {
        v.setOnClickListener(new ChargeOptionClickListener(this, key, uri, name));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when both codes are 120. An empty or missing "moneyNum" closes the screen. A
        // null intent or extras throws, the exception is swallowed, and the activity stays open.
        if (requestCode == 120 && resultCode == 120) {
            try {
                moneyNum = data.getExtras().getString("moneyNum");
                if (null == moneyNum || moneyNum.equals(""))
                    finish();
            } catch (Exception e) {
            }
        }
    }
}
