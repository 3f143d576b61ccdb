/*
 * Wraps one gear option parsed from a JSON object: a count, an amount, two text fields and a type
 * code. A null object and an object missing the keys produce the same values: type TYPE_NORMAL,
 * num 20, amount 200 and empty strings.
 */
package com.jaltelio.QDReader.repository.entity.HourHongBao;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class HourHongBaoGearItem {

    public static int TYPE_NORMAL = 1;

    private int mNum;
    private int mAmount;
    private String mPresent;
    private String mSolgan;
    private int mType;

    /**
     * The optInt and optString fallbacks match defaultInit, so new HourHongBaoGearItem(null) and
     * an item built from {} read back identically.
     */
    public HourHongBaoGearItem (JSONObject obj) {
        AppMethodBeat.i(140520);
        if (obj != null) {
            this.mType = obj.optInt("Type", HourHongBaoGearItem.TYPE_NORMAL);
            this.mNum = obj.optInt("Num", 20);
            this.mAmount = obj.optInt("Amount", 200);
            // mSolgan is read from BenifitDoc and mPresent from ExtDoc. The key names differ from
            // the field names.
            this.mSolgan = obj.optString("BenifitDoc", "");
            this.mPresent = obj.optString("ExtDoc", "");
        }
        else {
            defaultInit();
        }
        AppMethodBeat.o(140520);
    }

    private void defaultInit() {
        this.mType = HourHongBaoGearItem.TYPE_NORMAL;
        this.mNum = 20;
        this.mAmount = 200;
        this.mSolgan = "";
        this.mPresent = "";
    }

    public int getAmount() {
        return mAmount;
    }

    public int getNum() {
        return mNum;
    }

    public String getPresent() {
        return mPresent;
    }

    public String getSolgan() {
        return mSolgan;
    }

    public int getType() {
        return mType;
    }
}
