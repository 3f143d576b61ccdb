/*
 * Loads a user's dynamic list page by page and sends likes for its entries. refreshData starts at
 * page 1 and replaces the view's data, while loadNextPage moves one page ahead and appends. Both
 * go through loadData, which signals fetch start and end to the view and routes the server
 * response to onDataLoaded. mPageIndex is rolled back when a next-page request fails, so the
 * following call retries the same page, and isInited records that a load has completed.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.jaltelio.QDReader.component.api.ActivityApi;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogTrendItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.ui.contract.IUserDynamicListContract;
import com.jaltelio.QDReader.ui.contract.UserDynamicPresenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserDynamicListPresenter extends BasePresenter<IUserDynamicListContract.View> implements UserDynamicPresenter {
    private static final String TAG = UserDynamicListPresenter.class.getSimpleName();
    /**
     * Page size sent with every request.
     */
    private static final int PAGE_COUNT = 20;

    private final Context mContext;
    private final Gson mGson;

    private Disposable mLoadDataSub;
    private Disposable mLikeUpSub;

    private long mUserId;

    /**
     * Page last requested; 0 until the first refresh sets it to 1.
     */
    private int mPageIndex;

    /**
     * False until a load completes; the fetch callbacks receive its negation, so only loads before
     * the first completion pass true.
     */
    private boolean isInited;


    public UserDynamicListPresenter(@NonNull Context context, IUserDynamicListContract.View view, long userId) {
        mContext = context;
        mGson = new Gson();
        mUserId = userId;
        attachView(view);
    }

    private void onDataLoaded(boolean isRefresh, ServerResponse serverResponse) throws Exception {
        IUserDynamicListContract.View view = getView();
        if (view == null) {
            return;
        }
        // A non-zero code shows an error on refresh, but on a next page it only undoes the page
        // increment; for example, page 3 failing drops mPageIndex back to 2.
        int code = serverResponse.code;
        if (code != 0) {
            if (isRefresh) {
                view.setLoadingError(ErrorCode.getResultMessage(code));
            } else {
                mPageIndex--;
            }
            return;
        }
        ArrayList<MicroBlogTrendItem> data = parseServerList((JSONObject) serverResponse.data);
        // Null and empty both mean no items: a refresh clears the view with null, and a next page
        // appends null with false instead of true.
        if (data == null || data.isEmpty()) {
            if (isRefresh) {
                view.setData(null);
            } else {
                view.addData(null, false);
            }
        } else {
            if (isRefresh) {
                view.setData(data);
            } else {
                view.addData(data, true);
            }
        }
    }

    private ArrayList<MicroBlogTrendItem> parseServerList(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        // Items come from the AuthorTalkList array; a missing or empty array gives null.
        JSONArray array = jsonObject.optJSONArray("AuthorTalkList");
        if (array == null || array.length() < 1) {
            return null;
        }
        ArrayList<MicroBlogTrendItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                try {
                    // Each entry is wrapped as {"CanLike":1,"AuthorTalk":entry} before the item is
                    // built. An entry that is not an object is skipped, and one that throws is
                    // logged and skipped, so the list can be shorter than the array.
                    JSONObject itemObj = new JSONObject();
                    itemObj.put("CanLike", 1);
                    itemObj.put("AuthorTalk", obj);
                    MicroBlogTrendItem item = new MicroBlogTrendItem(itemObj, 0);
                    items.add(item);
                } catch (Exception exception) {
                    Logger.exception(exception);
                }
            }
        }
        return items;
    }

    private void onLoadError(Throwable throwable) throws Exception {
        if (getView() != null) {
            getView().onDataFetchEnd(!isInited);
        }
    }

    private void onLoadComplete() throws Exception {
        if (getView() != null) {
            getView().onDataFetchEnd(!isInited);
        }
        // Set only after notifying the view, so the first completed load still reports true; an
        // error never sets it.
        isInited = true;
    }

    private Disposable loadData(Context context, long userId, int pageIndex, int pageCount, final boolean isRefresh) {
        if (getView() != null) {
            getView().onDataFetchStart(! isInited);
        }
        return ActivityApi.b(context, mGson, userId, pageIndex, pageCount)
                .subscribe(
                        serverResponse -> onDataLoaded(isRefresh, serverResponse)
                        , throwable -> {
                            // Undoes the increment made by loadNextPage so the same page is
                            // requested next time; a refresh keeps page 1.
                            if (!isRefresh) {
                                mPageIndex--;
                            }
                            onLoadError(throwable);
                        }
                        , () -> onLoadComplete());
    }

    @Override
    public void detachView() {
        super.detachView();
        // Pending loads and likes are disposed after detaching, so they no longer reach the view.
        if (mLoadDataSub != null && !mLoadDataSub.isDisposed()) {
            mLoadDataSub.dispose();
        }
        if (mLikeUpSub != null && !mLikeUpSub.isDisposed()) {
            mLikeUpSub.dispose();
        }
        mLoadDataSub = null;
        mLikeUpSub = null;
    }

    @Override
    public void refreshData() {
        if (mLoadDataSub != null && !mLoadDataSub.isDisposed()) {
            mLoadDataSub.dispose();
        }
        mPageIndex = 1;
        mLoadDataSub = loadData(mContext, mUserId, mPageIndex, PAGE_COUNT, true);
    }

    @Override
    public void loadNextPage() {
        // While any load is in flight, including a refresh, the call is ignored and the page index
        // stays unchanged.
        if (mLoadDataSub != null && !mLoadDataSub.isDisposed()) {
            return;
        }
        mPageIndex++;
        mLoadDataSub = loadData(mContext, mUserId, mPageIndex, PAGE_COUNT, false);
    }

    @Override
    public void likeUserDynamic(long dynamicId, boolean isLike) {
        if (mLikeUpSub != null && !mLikeUpSub.isDisposed()) {
            mLikeUpSub.dispose();
        }
        // Both the result and any error of a like are ignored; a new like cancels the one still
        // pending.
        mLikeUpSub = ActivityApi.f(mContext, mGson, dynamicId, isLike).subscribe(response -> { }, throwable -> { });

    }

}
