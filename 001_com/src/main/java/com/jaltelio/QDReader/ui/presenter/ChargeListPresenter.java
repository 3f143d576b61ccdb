/*
 * Loads the list of recharge channels through RechargeManager and passes each stage of the RxJava
 * stream to the attached view on the main thread: start, data, error and completion. Only one load
 * runs at a time, because a new request disposes the previous subscription. isInited is passed to
 * the view on start and cleared after the first completion that finds a view attached, so the view
 * can tell the first load from later refreshes.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;

import com.jaltelio.QDReader.component.entity.charge.ChannelListResp;
import com.jaltelio.QDReader.component.recharge.RechargeManager;
import com.jaltelio.QDReader.ui.contract.IChargeListContract;
import com.jaltelio.QDReader.ui.contract.ChargeListPresenterContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ChargeListPresenter extends BasePresenter<IChargeListContract.View> implements ChargeListPresenterContract {

    private final Context mContext;
    private boolean isInited = true;
    private Disposable mDisposable;

    public ChargeListPresenter(Context mContext, IChargeListContract.View view) {
        this.mContext = mContext;
        attachView(view);
    }

    private void onChannelListLoaded(ChannelListResp channelListResp) throws Exception {
        if (getView() != null) {
            getView().setData(channelListResp.getData());
        }
    }

    private void onChannelListError(Throwable throwable) throws Exception{
        if (getView() != null) {
            getView().onDataFetchFailed(throwable.getMessage());
        }
    }

    private void onChannelListComplete() throws Exception{
        if (getView()!=null) {
            getView().onDataFetchEnd();
            // This is cleared only when a view is attached, so if the view was detached the next
            // start still reports a first load.
            isInited = false;
        }
    }

    private void onChannelListStart(Disposable disposable) throws Exception{
        if (getView()!=null) {
            getView().onDataFetchStart(isInited);
        }
    }

    @Override
    public void getChannelList() {
        // Disposing the running subscription first keeps a stale response from reaching the view
        // after a newer request has started.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = RechargeManager.getInstance().loadChannelList(mContext).observeOn(AndroidSchedulers.mainThread())
                .subscribe(channelListResp -> onChannelListLoaded(channelListResp),
                throwable -> onChannelListError(throwable),()->onChannelListComplete(),disposable -> onChannelListStart(disposable));
    }
}
