/*
 * Drives a filterable, paged list of circles, plus join and drop actions, for an
 * ICirclePoolContract.View. fetchConfigData loads the filter configuration. fetchData stores the
 * caller's ContentValues and starts at page 1, and fetchNextData reuses those same params with the
 * page advanced, so fetchData must run before fetchNextData. Page requests share mRunningRequest,
 * while join actions keep one Disposable per circle id in mJoinSubscription. A repeated action on
 * the same circle therefore cancels its earlier request, while actions on other circles carry on.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.util.LongSparseArray;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.CircleApi;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleFilterBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleModuleBean;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.contract.CirclePresenter;
import com.jaltelio.QDReader.ui.contract.ICirclePoolContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class CirclePoolPresenter extends BasePresenter<ICirclePoolContract.View> implements CirclePresenter {
    private final Context mContext;
    /**
     * This is the caller's own ContentValues, not a copy; pg and pz are written into that same
     * object.
     */
    private ContentValues mParams;
    private Disposable mRunningRequest;
    private int mCurrentPg = 1;
    /**
     * Keyed by circle id, so each circle has at most one tracked join or drop request.
     */
    private LongSparseArray<Disposable> mJoinSubscription = new LongSparseArray<>();
    private boolean isInit = true;

    public CirclePoolPresenter(Context context, ICirclePoolContract.View view) {
        mContext = context;
        attachView(view);
    }

    /**
     * Shows a confirmation dialog; only the positive button acts, calling internalJoinCircle with
     * join false and then dismissing the dialog, while the negative button has no listener.
     */
    @Override
    public void dropCircle(final long circleId, final int multiple) {
        if (mContext != null) {
            final QDAlertDialogBuilder builder = new QDAlertDialogBuilder(mContext);
            builder.setTitle(mContext.getString(R.string.cld));
            builder.setMessage(mContext.getString(R.string.clc));
            builder.setNegativeButton(mContext.getString(R.string.btf), null);
            builder.setPositiveButton(mContext.getString(R.string.cl6),
                    (dialog, which) -> {
                        internalJoinCircle(circleId, multiple, false);
                        if (builder != null) {
                            builder.dismiss();
                        }
                    });
            builder.showCenter();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void fetchConfigData() {
        if (getView() != null) {
            getView().onConfigFetchStart();
            // The config request is not stored, so repeated calls run side by side and are never
            // disposed by this presenter.
            CircleApi.j(mContext)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleConfigData, this::onConfigError, this::onConfigComplete);
        }
    }

    private void handleConfigData(CircleFilterBean bean) throws Exception {
        if (getView() != null) {
            getView().onConfigData(bean);
        }
    }

    private void onConfigError(Throwable throwable) throws Exception {
        if (getView() != null) {
            getView().onConfigFetchFailed(throwable.getMessage());
        }
    }

    private void onConfigComplete() throws Exception {
        if (getView() != null) {
            getView().onConfigFetchEnd();
        }
    }

    @Override
    public void fetchData(ContentValues params) {
        if (getView() != null) {
            mParams = params;
            getView().onDataFetchStart(isInit);
            // This cancels whichever page request is running, including a next-page load, so a new
            // filter always wins.
            if (mRunningRequest != null && !mRunningRequest.isDisposed()) {
                mRunningRequest.dispose();
            }
            mCurrentPg = 1;
            // Writes pg=1 and pz=20 into the shared params before the request is made.
            mParams.put("pg", mCurrentPg);
            mParams.put("pz", 20);
            mRunningRequest = CircleApi.n(mContext, mParams)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleFirstPage, this::onFirstPageError, this::onFirstPageComplete);
        }
    }

    private void handleFirstPage(CircleModuleBean circleModuleBean) throws Exception {
        if (getView() != null) {
            int totalCount = circleModuleBean.getListSize();
            // The second argument true marks this as the first page, so the view can replace
            // rather than append.
            getView().setData(circleModuleBean, true, !ValueUtil.isZero(totalCount));
        }
    }

    private void onFirstPageError(Throwable throwable) throws Exception {
        if (getView() != null) {
            getView().onDataFetchFailed(isInit, throwable.getMessage());
        }
    }

    private void onFirstPageComplete() throws Exception {
        if (getView() != null) {
            getView().onDataFetchEnd(isInit);
        }
        isInit = false;
    }

    @Override
    public void fetchNextData() {
        // This relies on mParams having been set by fetchData, since it is null before that.
        if (getView() != null) {
            getView().onDataFetchStart(false);

            if (mRunningRequest != null && !mRunningRequest.isDisposed()) {
                mRunningRequest.dispose();
            }
            // For example, the first call after fetchData sends pg=2 with the same filter values.
            mCurrentPg++;
            mParams.put("pg", mCurrentPg);
            mParams.put("pz", 20);
            mRunningRequest = CircleApi.n(mContext, mParams)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleNextPage, this::onNextPageError, this::onNextPageComplete);
        }
    }

    private void handleNextPage(CircleModuleBean circleModuleBean) throws Exception {
        if (getView() != null) {
            int totalCount = circleModuleBean.getListSize();
            getView().setData(circleModuleBean, false, !ValueUtil.isZero(totalCount));
        }
    }

    private void onNextPageError(Throwable throwable) throws Exception {
        if (getView() != null) {
            // After a completed first page isInit is already false, so next-page failures are
            // normally reported as non-initial.
            getView().onDataFetchFailed(isInit, throwable.getMessage());
        }
    }

    private void onNextPageComplete() throws Exception {
        if (getView() != null) {
            // Unlike onFirstPageComplete, this always reports false and does not touch isInit.
            getView().onDataFetchEnd(false);
        }
    }

    @Override
    public void joinCircle(final long circleId, final int action) {
        internalJoinCircle(circleId, action, true);
    }

    private void internalJoinCircle(final long circleId, final int action, final boolean join) {
        if (getView() != null) {
            // A still-running request for the same circle is disposed and its entry removed before
            // the new one is stored.
            Disposable runningReq = mJoinSubscription.get(circleId);
            if (runningReq != null && !runningReq.isDisposed()) {
                runningReq.dispose();
                mJoinSubscription.remove(circleId);
            }
            getView().onJoinStart();
            // The flatMap picks the endpoint from the flag: true uses loadCircleInfo (joinCircle),
            // and false uses loadCircleSetting (dropCircle). The request is built only when the
            // stream is subscribed.
            Disposable subscription = Observable.just(join)
                    .flatMap(aBoolean -> createJoinRequest(circleId, aBoolean))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((response -> handleJoinSuccess(circleId, join, action, response)),
                            (e -> handleJoinError(circleId, e)));
            // Entries are replaced per circle but not removed when a request finishes.
            mJoinSubscription.put(circleId, subscription);
        }
    }

    private ObservableSource<ServerResponse> createJoinRequest(long circleId, Boolean aBoolean) throws Exception {
        return aBoolean ? CircleApi.loadCircleInfo(mContext, circleId)
                : CircleApi.loadCircleSetting(mContext, circleId);
    }

    private void handleJoinError(long circleId, Throwable throwable) throws Exception {
        if (getView() != null) {
            getView().onJoinFailed(circleId, throwable.getMessage());
        }
    }

    /**
     * The action value and the join flag are passed back to the view, so it can tell which
     * operation on which circle finished, along with the server message.
     */
    private void handleJoinSuccess(long circleId, boolean join, int method, ServerResponse serverResponse) throws Exception {
        if (getView() != null) {
            getView().onJoinSuccess(circleId, join, method, serverResponse.message);
        }
    }
}
