/*
 * Loads honor information for one book and role and drives the view's loading states. fetchData
 * cancels any request still running, signals the start with whether this is the first load, and
 * subscribes to an Rx request whose result is observed on the Android main thread. isInit stays
 * true until data first arrives and decides how errors are shown: a failure message before any
 * data, or just the end of loading afterwards.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.component.api.BookRoleApi;
import com.jaltelio.QDReader.component.rx.QDRxNetHelper;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.role.RoleHonorInfo;
import com.jaltelio.QDReader.ui.contract.IRoleHonorContract;
import com.jaltelio.QDReader.ui.contract.FetchDataPresenter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class RoleHonorPresenter extends BasePresenter<IRoleHonorContract.View> implements FetchDataPresenter {
    /**
     * Subscription of the current request; it is disposed before a new one starts, so only the
     * latest fetch can update the view.
     */
    private Disposable mFetchDataSubs;
    /**
     * True until data has been delivered once; set in the constructor and cleared in
     * handleFetchedData.
     */
    private boolean isInit;
    private final Context mContext;
    private long mBookId;
    private long mRoleId;

    public RoleHonorPresenter(@NonNull Context context, IRoleHonorContract.View view, long bookId, long roleId) {
        AppMethodBeat.i(12174);
        this.isInit = true;
        this.mContext = context;
        this.mBookId = bookId;
        this.mRoleId = roleId;
        attachView(view);
        AppMethodBeat.o(12174);
    }

    @Override
    public void fetchData() {
        AppMethodBeat.i(12194);
        Disposable disposable = this.mFetchDataSubs;
        // A fetch still in flight is cancelled so its result cannot arrive after, and overwrite,
        // the new one.
        if (disposable != null && !disposable.isDisposed()) {
            this.mFetchDataSubs.dispose();
        }
        if (getView() != null) {
            getView().onDataFetchStart(this.isInit);
        }
        // The TypeToken carries the full generic type ServerResponse<RoleHonorInfo> to the
        // request, and the stream passes through serverResponseTransformer before the subscriber
        // receives a RoleHonorInfo.
        this.mFetchDataSubs = BookRoleApi.k(this.mContext, this.mBookId, this.mRoleId, new TypeToken<ServerResponse<RoleHonorInfo>>() {
        }.getType())
                .compose(QDRxNetHelper.serverResponseTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(roleHonorInfo -> handleFetchedData(roleHonorInfo), throwable -> handleFetchError(throwable), () -> handleFetchComplete());
        AppMethodBeat.o(12194);
    }

    private void handleFetchedData(RoleHonorInfo roleHonorInfo) throws Exception {
        AppMethodBeat.i(12217);
        this.isInit = false;
        if (getView() != null) {
            getView().setData(roleHonorInfo);
        }
        AppMethodBeat.o(12217);
    }

    /**
     * Before any data has been shown the error message goes to onDataFetchFailed; after that, an
     * error only calls onDataFetchEnd.
     */
    private void handleFetchError(Throwable throwable) throws Exception {
        AppMethodBeat.i(12211);
        if (getView() != null) {
            if (this.isInit) {
                getView().onDataFetchFailed(throwable.getMessage());
            } else {
                getView().onDataFetchEnd();
            }
        }
        AppMethodBeat.o(12211);
    }

    /**
     * Runs when the stream completes; an Rx stream ends with either completion or an error, never
     * both, so only one of this method and handleFetchError runs per fetch.
     */
    private void handleFetchComplete() throws Exception {
        AppMethodBeat.i(12198);
        if (getView() != null) {
            getView().onDataFetchEnd();
        }
        AppMethodBeat.o(12198);
    }
}
