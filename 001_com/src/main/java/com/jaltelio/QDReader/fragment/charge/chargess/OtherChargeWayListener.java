package com.jaltelio.QDReader.fragment.charge.chargess;

/**
 * Callback with no arguments for a click on another charge way.
 */
public interface OtherChargeWayListener {
    void onOtherChargeWayClick();
}
