/*
 * Loads a user's or author's home page, derives follow state from the response, and drives a View
 * to render it, report the user or toggle chasing. loadData subscribes to HomePageApi.d:
 * handleHomePageResponse runs on the io scheduler to set isChased, canBeChased and isKOL from the
 * raw HomePageData, then renderHomePage runs on the main thread against the List of HomePageItem
 * that HomePageApi.b returns. renderHomePage may replace mAuthorId and mUserId and sets isMaster,
 * which reportUser and toggleChaseUser read later, so those actions depend on an earlier load.
 * loadData keeps its Disposable so a repeat call cancels the previous one, and detachView disposes
 * every handle it holds.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.component.api.HomePageApi;
import com.jaltelio.QDReader.component.api.MicroBlogApi;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.homepage.AuthorInfoBean;
import com.jaltelio.QDReader.repository.entity.homepage.HomePageData;
import com.jaltelio.QDReader.repository.entity.homepage.HomePageItem;
import com.jaltelio.QDReader.repository.entity.homepage.UserInfoBean;
import com.jaltelio.QDReader.ui.contract.IHomePageInfoContract;
import com.jaltelio.QDReader.ui.contract.UserActionPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

public class HomePageInfoPresenter extends BasePresenter<IHomePageInfoContract.View> implements UserActionPresenter {
    private static final String TAG = HomePageInfoPresenter.class.getSimpleName();
    private final Context mContext;
    private final Gson mGson;
    /**
     * Starts as the constructor's id; a load done while the view reports a login replaces it with
     * the first home page item's user id, which reportUser and toggleChaseUser send.
     */
    private long mUserId;
    /**
     * Zero or below means no author is known yet; renderHomePage may then fill it from the
     * response's author info, and handleHomePageResponse passes whether it is positive to
     * HomePageApi.b.
     */
    private long mAuthorId;

    /**
     * The view receives true only for the first load that ends, whether it ends by error or by
     * completion.
     */
    private boolean isFirstLoad = true;
    /**
     * True only when a load made while logged in finds a positive page user id equal to the
     * signed-in user's id.
     */
    private boolean isMaster;
    private boolean isChased;
    /**
     * Author info takes precedence: canBeChased is true when the author can be chased or, failing
     * that, the user info can; isKOL marks only that second case.
     */
    private boolean canBeChased;
    private boolean isKOL;

    private Disposable mLoadDataHandle;
    private Disposable mReportHandle;
    private Disposable mChaseUserHandle;
    private Disposable mPrivacyUserHandle;

    public HomePageInfoPresenter(@NonNull Context context, @NonNull IHomePageInfoContract.View view,
                                 long userId, long authorId) {
        mContext = context;
        mUserId = userId;
        mAuthorId = authorId;
        mGson = new Gson();
        attachView(view);
    }

    @Override
    public void detachView() {
        // Handles are nulled after disposal so the next loadData skips its dispose check.
        super.detachView();
        unsubscribe(mLoadDataHandle);
        unsubscribe(mReportHandle);
        unsubscribe(mChaseUserHandle);
        unsubscribe(mPrivacyUserHandle);
        mLoadDataHandle = null;
        mReportHandle = null;
        mChaseUserHandle = null;
        mPrivacyUserHandle = null;
    }

    @Override
    public void loadData() {
        if (!NetworkUtils2.isNetworkAvailable() && getView() != null) {
            getView().setLoadingError(ErrorCode.getResultMessage(-10004));
            return;
        }
        // Cancels a load still in flight so only the latest response reaches renderHomePage.
        if (mLoadDataHandle != null && !mLoadDataHandle.isDisposed()) {
            mLoadDataHandle.dispose();
        }
        // State derivation runs off the main thread and rendering on it; the error and completion
        // handlers both end loading and clear isFirstLoad.
        mLoadDataHandle = HomePageApi
                .d(mContext, mUserId, mAuthorId, mGson)
                .observeOn(Schedulers.io())
                .map(response -> handleHomePageResponse(response))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> renderHomePage(response),
                        throwable ->  {
                            // No error message is shown here; an exception thrown from
                            // renderHomePage also lands in this handler.
                            if (getView() != null) {
                                getView().onLoadDataEnd(isFirstLoad);
                            }
                            isFirstLoad = false;
                        },
                        () -> {
                            if (getView() != null) {
                                getView().onLoadDataEnd(isFirstLoad);
                            }
                            isFirstLoad = false;
                        });

    }

    private ServerResponse handleHomePageResponse(ServerResponse response) throws Exception {
        // Flags change only for code 0 with data; any other response leaves the values from the
        // previous load.
        if (response.code == 0 && response.data != null) {
            AuthorInfoBean authorInfo = ((HomePageData) response.data).getAuthorInfo();
            UserInfoBean userInfo = ((HomePageData) response.data).getUserInfo();
            // Chased if either the author info or the user info says so.
            isChased = (authorInfo != null && authorInfo.isChased())
                    || (userInfo != null && userInfo.isChased());
            boolean doesAuthorCanBeChased = authorInfo != null && authorInfo.canBeChased();
            // Example: author can be chased and user can too gives canBeChased true and isKOL
            // false; author cannot but user can gives both true.
            boolean doesKolCanBeChased = !doesAuthorCanBeChased && userInfo != null && userInfo.canBeChased();
            canBeChased = doesAuthorCanBeChased || doesKolCanBeChased;
            isKOL = doesKolCanBeChased;
        }
        return HomePageApi.b(response, mAuthorId > 0);
    }

    private void renderHomePage(ServerResponse response) throws Exception {
        IHomePageInfoContract.View view = getView();
        if (view == null) {
            return;
        }

        // Order of checks: null response shows empty, a non-zero code shows that code's message, a
        // null or empty list shows empty.
        if (response == null) {
            view.setEmpty();
            return;
        }

        if (response.code != 0) {
            view.setLoadingError(ErrorCode.getResultMessage(response.code));
            return;
        }

        if (response.data != null && !((List) response.data).isEmpty()) {
            // Only the first item feeds the name, user id and follow state; the whole list still
            // goes to inflateData.
            HomePageItem homePage = ((List<HomePageItem>) response.data).get(0);
            if (homePage != null) {
                AuthorInfoBean authorInfo = homePage.getAuthorInfoBean();
                if (authorInfo != null) {
                    // Adopts the response's author id when none was given; the name is set only if
                    // the resulting id is positive, so an author info with id 0 sets no name.
                    if (mAuthorId <= 0) mAuthorId = authorInfo.getAuthorId();
                    if (mAuthorId > 0) view.setAuthorName(authorInfo.getAuthorName());
                } else if (homePage.getUserInfoBean() != null) {
                    view.setAuthorName(homePage.getUserInfoBean().getNickName());
                }

                // isMaster and mUserId are updated only when logged in; otherwise isMaster keeps
                // its earlier value.
                if (view.isLogin()) {
                    long id = homePage.getUserId();
                    mUserId = id;
                    isMaster = id > 0 && id == QDUserManager.getInstance().getUserId();
                }
                view.setIsMaster(isMaster);
                // The follow control is offered only to visitors, never on the user's own page.
                view.setChasedUser(!isMaster && canBeChased, isChased);
                view.inflateData(((List<HomePageItem>) response.data), false);
            }
        } else {
            view.setEmpty();
        }
    }


    @Override
    public void release() {
        detachView();
    }

    @Override
    public void reportUser() {
        IHomePageInfoContract.View view = getView();
        if (view == null) {
            return;
        }
        // Needs a load to have set isMaster and a positive mUserId; on one's own page it only
        // logs.
        if (isMaster) {
            Logger.d(TAG, "can't report self");
        } else if (mUserId > 0){
            view.showReportDialog(1200, mUserId);
        } else {
            Logger.e(TAG, "report failed:invalid user id");
        }
    }


    private void unsubscribe(Disposable disposable) {
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    @Override
    public void toggleChaseUser() {
        IHomePageInfoContract.View view = getView();
        if (view == null) {
            return;
        }

        // Logged-out users are sent to login and no request is made.
        if (!view.isLogin()) {
            view.showLogin();
            return;
        }

        if (mChaseUserHandle != null && !mChaseUserHandle.isDisposed()) {
            mChaseUserHandle.dispose();
        }

        // Sends the current isChased with mUserId; success flips the flag and reloads, while
        // errors leave it unchanged.
        MicroBlogApi.a(mContext, mUserId, isChased, new QDHttpCallbackForData<JSONObject>() {
            @Override
            public void onSuccess(JSONObject o, String msg, int code) {
                final IHomePageInfoContract.View view = getView();
                if (view == null) {
                    return;
                }
                // Chosen before the flip: 801 when isChased was false, 802 when it was true, with
                // mUserId as the event argument.
                int eventCode = 802;
                if (!isChased) {
                    eventCode = 801;
                }
                BaseParam baseParam = new BaseParam(eventCode);
                baseParam.setArgs(new Object[]{mUserId});
                view.postEvent(baseParam);
                isChased = !isChased;
                view.setChasedUser(canBeChased, isChased);
                // The setting defaults to "1", so the first chase shows the one-time dialog and
                // stores "0"; later chases show the server message and showAppreciate, and
                // unchasing only shows the message.
                if (isChased &&
                        "1".equals(QDConfig.getInstance().GetSetting("SettingMicroBlogFirstChaseKOL", "1"))) {
                    QDConfig.getInstance().SetSetting("SettingMicroBlogFirstChaseKOL", "0");
                    view.showFirstChasedDialog();
                } else {
                    view.showToast(msg);
                    if (isChased) {
                        view.showAppreciate();
                    }
                }
                // Reloads so the page matches the server after the change; loadData also cancels
                // any load in flight.
                loadData();
            }

            @Override
            public void onError(int code, String msg) {
                IHomePageInfoContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.showToast(msg);
            }

            @Override
            public boolean onLogout() {
                // Asks for login again when the request reports a logout.
                IHomePageInfoContract.View view = getView();
                if (view != null) {
                    view.showLogin();
                }
                return false;
            }
        });
    }
}
