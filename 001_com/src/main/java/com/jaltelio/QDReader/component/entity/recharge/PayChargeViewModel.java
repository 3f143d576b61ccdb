/*
 * Row model of type TYPE_PAY_BUTTON. It holds an agreement title and link fixed at construction,
 * plus a money name that stays null until setMoneyName is called.
 */
package com.jaltelio.QDReader.component.entity.recharge;

public class PayChargeViewModel extends ChargeViewModel {
    private String mMoneyName;
    private String mProtocolTitle;
    private String mProtocolUrl;

    @Override
    public int getType() {
        return ChargeViewModel.TYPE_PAY_BUTTON;
    }

    /**
     * Both values are stored as given, without any null check.
     */
    public PayChargeViewModel(String protocolTitle, String protocolUrl){
        mProtocolTitle = protocolTitle;
        mProtocolUrl = protocolUrl;
    }

    public String getMoneyName() {
        return mMoneyName;
    }

    public void setMoneyName(String moneyName) {
        mMoneyName = moneyName;
    }

    public String getProtocolTitle(){
        return mProtocolTitle;
    }

    public String getProtocolUrl(){
        return mProtocolUrl;
    }
}
