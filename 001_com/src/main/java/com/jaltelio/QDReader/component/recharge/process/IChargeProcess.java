/*
 * Defines the contract for one payment attempt: placeOrder yields the order's ActionInfo, pay
 * turns it into a PayRecord, and release frees what the implementation holds.
 */
package com.jaltelio.QDReader.component.recharge.process;

import com.jaltelio.QDReader.component.entity.a.ActionInfo;
import com.jaltelio.QDReader.component.entity.a.PayRecord;

import io.reactivex.Observable;

public interface IChargeProcess {
    /**
     *
     * @param quickPay 是否快速下单
     */
    Observable<ActionInfo> placeOrder(boolean quickPay);

    Observable<PayRecord> pay(ActionInfo actionInfo);

    void release();

}
