/*
 * Holds the state that charge list rows share: the bound ChargeProduct, the row view with its
 * Context, and promotion settings parsed from a JSON object. Callers pass a product through
 * setChargeItem, may pass promotions through setData, and then call the subclass's bindView, which
 * reads both.
 */
package com.jaltelio.QDReader.fragment.charge.chargess;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.jaltelio.QDReader.components.entity.charge.ChargeProduct;
import com.jaltelio.QDReader.components.entity.charge.PromotionItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ChargeItemHolder extends RecyclerView.ViewHolder {
    /**
     * chargeItem is null until setChargeItem is called. The subclasses' bindView draws nothing
     * while it is null, and setSelected needs it to be non-null.
     */
    protected ChargeProduct chargeItem;
    protected View itemView;
    protected Context context;

    long startDate;
    long endDate;
    int moneyType;
    /**
     * The default is 0, and each setData with a non-null object replaces it. ChargeEventHolder
     * branches on this value.
     */
    int promotionType = 0;
    int isShow = 0;
    String littleTitle;
    /**
     * The list is created on the first parse and cleared on every later one, so promotions from an
     * earlier setData never mix with newer ones.
     */
    ArrayList<PromotionItem> promotionList;

    public ChargeItemHolder(View itemView) {
        super(itemView);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.itemView = itemView;
        this.context = itemView.getContext();
    }

    public void setData(JSONObject json) {
        parsePromotions(json);
    }

    public void setChargeItem(ChargeProduct item) {
        chargeItem = item;
    }

    public void setSelected(boolean selected) {
        chargeItem.selected = selected;
    }

    public abstract void bindView();

    private void parsePromotions(JSONObject json) {
        // A null json leaves every promotion field as it was.
        if (json != null) {
            try {
                if (promotionList == null)
                    promotionList = new ArrayList<>();

                promotionList.clear();
                // optInt and optLong give 0 for missing keys, so an absent PromotionType is read
                // as type 0.
                isShow = json.optInt("IsShow");
                promotionType = json.optInt("PromotionType");
                startDate = json.optLong("StartDate");
                endDate = json.optLong("EndDate");
                moneyType = json.optInt("MoneyType");
                littleTitle = json.optString("LittleTitle");

                JSONArray promotionJson = json.optJSONArray("PromotionConfig");
                if (promotionJson != null) {
                    for (int i = 0; i < promotionJson.length(); i++) {
                        PromotionItem item = new PromotionItem();
                        // optDouble gives NaN when Condition is missing, so that entry can never
                        // match a price.
                        item.condition = promotionJson.getJSONObject(i).optDouble("Condition");
                        item.result = promotionJson.getJSONObject(i).optString("Result");
                        item.userTypeName = promotionJson.getJSONObject(i).optString("UserTypeName");
                        promotionList.add(item);
                    }
                }
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }
    }
}
