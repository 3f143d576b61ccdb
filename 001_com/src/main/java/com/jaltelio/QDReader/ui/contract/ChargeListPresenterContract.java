package com.jaltelio.QDReader.ui.contract;

/**
 * The charge-channel list presenter as its view (ChargeMainSdkView) sees it: ChargeListPresenter
 * loads the channels and hands them to the view's setData.
 */
public interface ChargeListPresenterContract {
    void getChannelList();
}
