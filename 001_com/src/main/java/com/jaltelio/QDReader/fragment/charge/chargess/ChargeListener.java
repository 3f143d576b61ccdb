package com.jaltelio.QDReader.fragment.charge.chargess;

import com.jaltelio.QDReader.components.entity.charge.ChargeInfo;

/**
 * Callback that receives the ChargeInfo of a selected charge option.
 */
public interface ChargeListener {
    void onChargeSelected(ChargeInfo chargeInfo);
}
