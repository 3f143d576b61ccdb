/*
 * Row model of type TYPE_CHARGE_WAY that carries only the pay-type code given at construction.
 */
package com.jaltelio.QDReader.component.entity.recharge;

public class PayWayChargeViewModel extends ChargeViewModel{

    private int mPayType;

    public PayWayChargeViewModel(int payType){
        mPayType=payType;
    }

    @Override
    public int getType() {
        return ChargeViewModel.TYPE_CHARGE_WAY;
    }

    public int getPayType(){
        return mPayType;
    }
}
