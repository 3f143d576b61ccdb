package com.jaltelio.QDReader.ui.contract;

/**
 * Only the presenter type differs from the other contracts; setPresenter and getPresenter both use
 * ListViewMarker.
 */
public interface IAudioPlayContract {
    interface View extends IBaseView<ListViewMarker> {

    void onDataFetchStart();

    void onDataFetchFailed(String msg);

    void onDataFetchEnd();

    /**
     * This redeclares a getter whose type matches the IBaseView parameter, so callers get the
     * presenter back without a cast.
     */
    ListViewMarker getPresenter();

}
}
