/*
 * Fetches one circle's opening detail for an ICircleOpeningDetailContract.View. fetchData cancels
 * any pending request, tells the view a fetch is starting, and delivers the result on the main
 * thread. isInited starts false and becomes true after the first completed load, which is the
 * reverse of the isInit flag in the other presenters.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.jaltelio.QDReader.component.api.CircleApi;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleSquareOpeningBean;
import com.jaltelio.QDReader.ui.contract.ICircleOpeningDetailContract;
import com.jaltelio.QDReader.ui.contract.SimpleFetcher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class CircleOpeningPresenter extends BasePresenter<ICircleOpeningDetailContract.View> implements SimpleFetcher {

    private final Context mContext;
    /**
     * The circle id is set once in the constructor, and every fetchData call uses it.
     */
    private long mCircleId;
    private Disposable mSubscription;
    private boolean isInited = false;

    public CircleOpeningPresenter(Context context, ICircleOpeningDetailContract.View view, long circleId) {
        mContext = context;
        mCircleId = circleId;
        attachView(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void fetchData() {
        if (mSubscription != null && !mSubscription.isDisposed()) {
            mSubscription.dispose();
        }
        // The start notice is skipped when no view is attached, but the request is still sent, and
        // its callbacks then drop the result.
        if (getView() != null) {
            getView().onDataFetchStart(isInited);
        }
        mSubscription = CircleApi.m(mContext, mCircleId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleOpeningDetail, this::onOpeningFetchError, this::onOpeningFetchComplete);
    }

    private void handleOpeningDetail(CircleSquareOpeningBean circleSquareOpeningBean) throws Exception {
        if (getView() != null) {
            getView().setCircleOpeningDetail(circleSquareOpeningBean);
        }
    }

    /**
     * Unlike the start and end callbacks, the failure callback does not receive isInited.
     */
    private void onOpeningFetchError(Throwable throwable) throws Exception {
        if (getView() != null) {
            getView().onDataFetchFailed(throwable.getMessage());
        }
    }

    private void onOpeningFetchComplete() throws Exception {
        if (getView() != null) {
            getView().onDataFetchEnd(isInited);
        }
        // The flag is set only on completion, so an error leaves the next fetch reported as the
        // first one.
        isInited = true;
    }
}
