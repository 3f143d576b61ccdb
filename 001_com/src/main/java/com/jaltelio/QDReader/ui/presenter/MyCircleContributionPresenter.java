/*
 * Loads a circle's contribution info for the attached view. fetchData cancels any earlier request,
 * signals the start, and subscribes to CircleApi.s with results delivered on the main thread. Data
 * goes to setData, a failure to onDataFetchFailed, and completion to onDataFetchEnd. Each handler
 * skips silently once the view is gone.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.component.api.CircleApi;
import com.jaltelio.QDReader.repository.entity.richtext.circle.MyCircleContributionInfoBean;
import com.jaltelio.QDReader.ui.contract.ICircleContributionContract;
import com.jaltelio.QDReader.ui.contract.DetailFetcher;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class MyCircleContributionPresenter extends BasePresenter<ICircleContributionContract.View> implements DetailFetcher {

    private final Context mContext;
    /**
     * Holds the running request, so a new fetchData disposes it and a stale result cannot reach
     * the view.
     */
    private Disposable mSubscription;

    public MyCircleContributionPresenter(@NonNull Context context, ICircleContributionContract.View view) {
        super();
        AppMethodBeat.i(12030);
        this.mContext = context;
        attachView(view);
        AppMethodBeat.o(12030);
    }

    @Override
    public void fetchData(long circleId) {
        AppMethodBeat.i(12045);
        // Without an attached view, nothing is started and onDataFetchStart is not called.
        if(getView() == null){
            AppMethodBeat.o(12045);
            return;
        }
        if(mSubscription != null && !mSubscription.isDisposed()){
            mSubscription.dispose();
        }
        getView().onDataFetchStart();
        mSubscription = CircleApi.s(mContext, circleId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::showContributionData, this::handleFetchError, this::notifyFetchEnd);
        AppMethodBeat.o(12045);
    }

    private void notifyFetchEnd() throws Exception {
        AppMethodBeat.i(12049);
        if(getView() != null){
            getView().onDataFetchEnd();
        }
        AppMethodBeat.o(12049);
    }

    /**
     * RxJava delivers either an error or a completion, never both, so a failure is not followed by
     * onDataFetchEnd.
     */
    private void handleFetchError(Throwable throwable) throws Exception {
        AppMethodBeat.i(12054);
        if(getView() != null){
            getView().onDataFetchFailed(throwable.getMessage());
        }
        AppMethodBeat.o(12054);
    }

    private void showContributionData(MyCircleContributionInfoBean bean) throws Exception {
        AppMethodBeat.i(12060);
        if(getView() != null){
            getView().setData(bean);
        }
        AppMethodBeat.o(12060);
    }
}
