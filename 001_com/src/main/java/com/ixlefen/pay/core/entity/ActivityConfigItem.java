/*
 * Holds a key, a guid and two type codes fixed at construction, plus an extension map and a
 * first-save value changed later through native methods; callers build it either from raw codes or
 * from ChargeType and ProductType values.
 */
package com.ixlefen.pay.core.entity;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Map;

import shellsuperv.vmppro;

public class ActivityConfigItem {

    private final String mYWKey;
    private final String mYWGuid;

    private final int mChargeType;
    private final long mProductType;

    /**
     * Neither constructor assigns it, so it starts null.
     */
    private Map<String, Object> extMap;

    /**
     * Starts at -1 rather than the int default of 0.
     */
    private int firstSave =-1;

    static {
        vmppro.init(3694);
        vmppro.init(3693);
        vmppro.init(3692);
        vmppro.init(3691);
        vmppro.init(3690);
        vmppro.init(3689);
        vmppro.init(3688);
        vmppro.init(3687);
    }

    /**
     * Stores the codes exactly as given, with no default substitution and no trace calls.
     */
    public ActivityConfigItem(String ywKey, String ywGuid, int chargeType, long productType) {
        this.mYWKey = ywKey;
        this.mYWGuid = ywGuid;
        this.mChargeType = chargeType;
        this.mProductType = productType;
    }

    public ActivityConfigItem(String ywKey, String ywGuid, ChargeType chargeType, ProductType productType) {
        // AppMethodBeat.i and AppMethodBeat.o bracket the constructor for Matrix method tracing,
        // keyed by the same number.
        AppMethodBeat.i(122601);
        this.mYWKey = ywKey;
        this.mYWGuid = ywGuid;
        // 未指定时使用默认类型
        this.mChargeType = chargeType != null ? chargeType.getCode() : ChargeType.Common.getCode();
        // Example: passing null for productType stores ProductType.Common.getCode(), while a
        // non-null value stores its own code in the long field.
        this.mProductType = productType != null ? productType.getCode() : ProductType.Common.getCode();
        AppMethodBeat.o(122601);
    }

    public native String getYWKey();

    public native String getYWGuid();
    
    public native int getChargeType();
    
    public native long getProductType();

    public native void putExtMap(String key, Object value);

    public native String getExtMapJsonString();
    /**
     * 设置首单信息
     * @param firstSave 是否首单
     */
    public native void setFirstSave(boolean firstSave);

    public native int getFirstSave();
 }
