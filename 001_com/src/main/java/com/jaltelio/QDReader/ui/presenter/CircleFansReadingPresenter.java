package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.component.api.CircleApi;
import com.jaltelio.QDReader.repository.entity.ListBookItem;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleFansReadingListBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleFansReadingTopicBean;
import com.jaltelio.QDReader.ui.contract.circle.FansReadingPresenter;
import com.jaltelio.QDReader.ui.contract.circle.FansReadingView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Pages the books a circle's fans are reading, 20 a request, as the circle page's
 * CircleFansReadingFragment does: the first page comes with the topic (popular, unpopular and
 * other books), the pages after it start at 2 and move on after each answer. Every book is tagged
 * with the circle id before it reaches the view.
 */
public class CircleFansReadingPresenter extends BasePresenter<FansReadingView> implements FansReadingPresenter {

    private static final int PAGE_SIZE = 20;

    private final Context mContext;
    private Disposable mSubscription;
    private int mPageIndex = 1;
    /**
     * True until one request has completed.
     */
    private boolean isInit = true;

    public CircleFansReadingPresenter(@NonNull Context context, FansReadingView view) {
        mContext = context;
        attachView(view);
    }

    @Override
    public void loadFirstPage(long circleId) {
        if (getView() == null) {
            return;
        }
        cancel();
        getView().onDataFetchStart(isInit);
        mSubscription = CircleApi.i(mContext, circleId, PAGE_SIZE)
                .map(topic -> {
                    tag(topic.getPopularBooksData(), circleId);
                    tag(topic.getUnpopularBooksData(), circleId);
                    tag(topic.getOtherBooksData(), circleId);
                    return topic;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFirstPage, this::onFetchError, this::onFetchComplete);
    }

    @Override
    public void loadNextPage(long circleId) {
        if (getView() == null) {
            return;
        }
        cancel();
        getView().onDataFetchStart(isInit);
        mSubscription = CircleApi.h(mContext, circleId, mPageIndex, PAGE_SIZE)
                .map(list -> {
                    tag(list.getItems(), circleId);
                    return list;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onNextPage, this::onFetchError, this::onFetchComplete);
    }

    @Override
    public void destroy() {
        cancel();
        detachView();
    }

    private void onFirstPage(CircleFansReadingTopicBean topic) {
        if (getView() != null) {
            getView().setData(topic);
            // The first page came with the topic, so paging goes on at page 2.
            mPageIndex = 2;
        }
    }

    private void onNextPage(CircleFansReadingListBean list) {
        if (getView() != null) {
            getView().setMoreData(list);
            mPageIndex++;
        }
    }

    private void onFetchError(Throwable throwable) {
        if (getView() != null) {
            getView().onDataFetchFailed(isInit, throwable.getMessage());
        }
    }

    private void onFetchComplete() {
        if (getView() != null) {
            getView().onDataFetchEnd(isInit);
            isInit = false;
        }
    }

    private void cancel() {
        if (mSubscription != null && !mSubscription.isDisposed()) {
            mSubscription.dispose();
        }
    }

    private static void tag(List<ListBookItem> books, long circleId) {
        if (books != null) {
            for (ListBookItem book : books) {
                book.setCircleId(circleId);
            }
        }
    }
}
