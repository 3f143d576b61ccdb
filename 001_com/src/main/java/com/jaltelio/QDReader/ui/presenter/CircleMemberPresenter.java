/*
 * Pages through a circle's member data for an ICircleMemberContract.View. fetchData(long) restarts
 * at page 1 and fetchNextData(long) moves on one page; both route through the private fetchData,
 * which disposes the previous request so that only one page load is in flight. isInit stays true
 * until a load completes, which lets the view tell the first load apart from later ones.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.component.api.CircleApi;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleMemberInfoBean;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.contract.ICircleMemberContract;
import com.jaltelio.QDReader.ui.contract.PagedDataFetcher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class CircleMemberPresenter extends BasePresenter<ICircleMemberContract.View> implements PagedDataFetcher
{
    private final Context mContext;
    private Disposable mSubscription;
    /**
     * Pages start at 1; the counter is changed before the request is sent, so during a request it
     * holds the page being asked for.
     */
    private int mCurrentPage = 1;
    private boolean isInit = true;

    public CircleMemberPresenter(@NonNull Context context, ICircleMemberContract.View view) {
        mContext = context;
        attachView(view);
    }

    @Override
    public void fetchData(long param) {
        fetchData(param, true);
    }

    @Override
    public void fetchNextData(long param) {
        fetchData(param, false);
    }

    private void fetchData(long circleId, final boolean isRefresh) {
        // With no view attached nothing happens, and the page counter is left unchanged.
        if (getView() != null) {
            if (mSubscription != null && !mSubscription.isDisposed()) {
                mSubscription.dispose();
            }
            // For example, a refresh requests page 1, and two following fetchNextData calls
            // request pages 2 and 3.
            if (isRefresh) {
                mCurrentPage = 1;
            } else {
                mCurrentPage++;
            }
            getView().onDataFetchStart(isInit);
            // The page size is fixed at 20, and the page number comes from mCurrentPage.
            mSubscription = CircleApi.l(mContext, circleId, mCurrentPage, 20)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(circleMemberInfoBean -> handleMemberData(isRefresh, circleMemberInfoBean),
                            e -> onMemberFetchError(e), () -> onMemberFetchComplete());
        }
    }

    private void handleMemberData(boolean isRefresh, CircleMemberInfoBean circleMemberInfoBean) throws Exception {
        if (getView() != null) {
            // A null member list counts as 0, so the view still receives the bean, but with the
            // third argument false.
            int count = circleMemberInfoBean.getMemberList() == null ? 0 : circleMemberInfoBean.getMemberList().size();
            getView().setData(circleMemberInfoBean, isRefresh, !ValueUtil.isZero(count));
        }
    }

    private void onMemberFetchError(Throwable throwable) throws Exception {
        if (getView() != null) {
            getView().onDataFetchFailed(isInit, throwable.getMessage());
        }
    }

    private void onMemberFetchComplete() throws Exception {
        if (getView() != null) {
            getView().onDataFetchEnd(isInit);
        }
        // isInit is cleared only on completion, not on error, so after a failed first load the
        // next attempt is still reported as initial.
        isInit = false;
    }
}
