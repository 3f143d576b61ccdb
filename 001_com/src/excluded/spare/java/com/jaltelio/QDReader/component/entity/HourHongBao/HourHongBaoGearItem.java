/*
 * Parses one gear entry (type, count, amount and two text fields) from a JSON object, using the
 * same fixed defaults for missing keys and for a null object.
 */
package com.jaltelio.QDReader.component.entity.HourHongBao;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class HourHongBaoGearItem {
    /**
     * Default type for both a missing "Type" key and a null JSON object.
     */
    public static int TYPE_NORMAL = 1;

    private int mType;
    private int mNum;
    private int mAmount;
    private String mSolgan;
    private String mPresent;

    public HourHongBaoGearItem(JSONObject json) {
        if (json != null) {
            mType = json.optInt("Type", TYPE_NORMAL);
            mNum = json.optInt("Num", 20);
            mAmount = json.optInt("Amount", 200);
            // The "BenifitDoc" key feeds mSolgan and "ExtDoc" feeds mPresent; both default to the
            // empty string.
            mSolgan = json.optString("BenifitDoc", "");
            mPresent = json.optString("ExtDoc", "");
        } else {
            defaultInit();
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Must match the optX fallbacks above (count 20, amount 200, empty strings), so a null object
     * and an empty object give the same item.
     */
    private void defaultInit() {
        mType = TYPE_NORMAL;
        mNum = 20;
        mAmount = 200;
        mSolgan = "";
        mPresent = "";
    }

    public int getType() {
        return mType;
    }

    public int getNum() {
        return mNum;
    }

    public int getAmount() {
        return mAmount;
    }

    public String getSolgan() {
        return mSolgan;
    }

    public String getPresent() {
        return mPresent;
    }
}
