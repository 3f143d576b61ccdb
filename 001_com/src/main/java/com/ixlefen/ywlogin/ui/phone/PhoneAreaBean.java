/*
 * Holds one phone area entry. An instance is built field by field from a JSONObject, and the
 * static parseData turns a JSONArray into a List of these beans.
 */
package com.ixlefen.ywlogin.ui.phone;

import androidx.annotation.NonNull;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import shellsuperv.vmppro;

/**
 * 手机区号
 */
public class PhoneAreaBean {
    public String country;
    /**
     * 中文名称
     */
    public String chineseName;
    /**
     * 简称
     */
    public String shortName;
    public String code;
    public String area;
    /**
     * 分部
     */
    public String section;

    static {
        vmppro.init(1601);
    }

    /**
     * Leaves every field null, unlike the JSON constructor.
     */
    public PhoneAreaBean() {}

    /**
     * Each field reads the key of the same name with optString. A missing key gives an empty
     * string instead of throwing, and any other keys are ignored. The AppMethodBeat i and o calls
     * with 52301 bracket the body.
     */
    public PhoneAreaBean(@NonNull JSONObject json) {
        AppMethodBeat.i(52301);
        country = json.optString("country");
        chineseName = json.optString("chineseName");
        shortName = json.optString("shortName");
        code = json.optString("code");
        area = json.optString("area");
        section = json.optString("section");
        AppMethodBeat.o(52301);
    }


    public native static List<PhoneAreaBean> parseData(JSONArray data);
}
