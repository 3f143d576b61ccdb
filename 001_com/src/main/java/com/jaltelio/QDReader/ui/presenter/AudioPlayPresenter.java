package com.jaltelio.QDReader.ui.presenter;

import com.jaltelio.QDReader.ui.contract.IAudioPlayContract;
import com.jaltelio.QDReader.ui.contract.ListViewMarker;

/**
 * Presenter for IAudioPlayContract.View. Its three methods have empty bodies and do nothing.
 */
public class AudioPlayPresenter extends BasePresenter<IAudioPlayContract.View> implements ListViewMarker{
    public void getChargeDetailInfo() {
    }

    public void getChargeDetailNewInfo() {
    }

    public void release() {
    }
}
