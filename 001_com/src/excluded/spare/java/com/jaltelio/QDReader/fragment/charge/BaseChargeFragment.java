/*
 * Holds the state shared by the charge-channel fragments. This covers the channel url, key, name,
 * source and preset amount read from the arguments, the promotion settings parsed from server
 * JSON, and the selected ChargeInfo and chargeView. Subclasses and their listener classes read and
 * update these fields directly. Subclasses call loadArguments when they are created and
 * parsePromotion when promotion JSON arrives; both methods log any exception instead of passing it
 * on.
 */
package com.jaltelio.QDReader.fragment.charge;

import com.jaltelio.QDReader.BaseFragment;
import com.jaltelio.QDReader.components.entity.charge.ChargeInfo;
import com.jaltelio.QDReader.components.entity.charge.PromotionItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.fragment.charge.chargess.ChargeBaseView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseChargeFragment extends BaseFragment {
    long endDate;
    double moneyNum;
    long startDate;
    int moneyType;
    String littleTitle;

    protected ChargeBaseView chargeView;

    /**
     * Empty strings, not null, until loadArguments finds the matching argument key.
     */
    String url = "";
    String key = "";
    String source = "";
    String name = "";

    int promotionType = 0;
    int isShow = 0;
    ArrayList<PromotionItem> promotionList = new ArrayList<>();
    ChargeInfo chargeInfo;


    int payStatus = 0;
    int selectedIndex = -1;
    String payType = "";

    public BaseChargeFragment() {
        // The print runs only when DO_VERIFY_CLASSES is true.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * Each key is read only if present, so absent keys keep their defaults; with no arguments
     * Bundle the first containsKey throws, the exception is logged, and no field changes.
     */
    protected void loadArguments() {
        try {
            if (getArguments().containsKey("url")) {
                url = getArguments().getString("url");
            }

            if (getArguments().containsKey("key")) {
                key = getArguments().getString("key");
            }
            if (getArguments().containsKey("name")) {
                name = getArguments().getString("name");
            }
            if (getArguments().containsKey("source")) {
                source = getArguments().getString("source");
            }
            if (getArguments().containsKey("moneyNum")) {
                moneyNum = getArguments().getDouble("moneyNum");
            }
        } catch (Exception e) {
            QDLog.exception(e);
        }
    }

    /**
     * Clears promotionList first, so each call replaces the earlier list; missing int and long
     * keys become 0, a missing LittleTitle becomes an empty string.
     */
    protected void parsePromotion(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            promotionList.clear();
            isShow = json.optInt("IsShow");
            promotionType = json.optInt("PromotionType");
            startDate = json.optLong("StartDate");
            endDate = json.optLong("EndDate");
            littleTitle = json.optString("LittleTitle");
            moneyType = json.optInt("MoneyType");
            JSONArray jsonArray = json.optJSONArray("PromotionConfig");
            if (jsonArray != null) {
                // A missing Condition becomes NaN; an entry that is not an object makes
                // getJSONObject throw, and the items added before it stay in the list.
                for (int i = 0; i < jsonArray.length(); i++) {
                    PromotionItem info = new PromotionItem();
                    info.condition = jsonArray.getJSONObject(i).optDouble("Condition");
                    info.result = jsonArray.getJSONObject(i).optString("Result");
                    promotionList.add(info);
                }
            }
        } catch (Exception ex) {
            QDLog.exception(ex);
        }

    }

    protected String getStringRes(int resId) {
        return getResources().getString(resId);
    }
}
