/*
 * Serves a book's character screens: pages of the role list, one role's detail combined with its
 * first page of tags, further tag pages, and like toggles for roles and tags. Each request builds
 * a fresh HTTP client and issues a GET tagged with the context's string form. The JSON body is
 * parsed with Gson into a ServerResponse wrapper, where HTTP status 200 plus server code 0 counts
 * as success. Detail and first tag page are wrapped in Observables and zipped, so the view gets
 * one list of typed rows only after both answer. That subscription is held in a
 * CompositeDisposable disposed by detachView, and every view callback is skipped while getView()
 * returns null.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.BookRoleApi;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.event.TextHolder;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.floattextview.FloatingTextManager;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.role.BookRoleDetail;
import com.jaltelio.QDReader.repository.entity.role.BookRoleDetailItem;
import com.jaltelio.QDReader.repository.entity.role.BookRoleTag;
import com.jaltelio.QDReader.repository.entity.role.RoleItem;
import com.jaltelio.QDReader.repository.entity.role.RoleListItem;
import com.jaltelio.QDReader.repository.entity.role.RoleTagItem;
import com.jaltelio.QDReader.ui.contract.IBookRoleContract;
import com.jaltelio.QDReader.ui.contract.RolePresenter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONObject;

public class BookRolePresenter extends BasePresenter<IBookRoleContract.View> implements RolePresenter {
    /**
     * Holds only the zipped detail subscription from getRoleDetailMerge; the other requests use
     * plain callbacks and are not tracked here, so disposing this stops nothing but that pipeline.
     */
    private CompositeDisposable mSubscription;
    /**
     * Used as the request tag, for API calls, toasts and colours; the floating like text is only
     * shown when this is an Activity.
     */
    private Context mContext;

    /**
     * The view is attached at construction, so callbacks from any request started afterwards can
     * reach it until detachView.
     */
    public BookRolePresenter(@NonNull Context context, IBookRoleContract.View view) {
        AppMethodBeat.i(11835);
        mSubscription = new CompositeDisposable();
        this.mContext = context;
        super.attachView(view);
        AppMethodBeat.o(11835);
    }

    /**
     * Emits one RoleDetailLoadResult per outcome: roleDetail set when the server code is 0,
     * errorMessage set on a non-zero code, a transport error or a parse failure. The success and
     * non-zero-code paths also complete the emitter; the error path only emits. Zip needs just one
     * item from each source to build its combined value.
     */
    private void fetchRoleDetail(long bookId, long roleId, ObservableEmitter<RoleDetailLoadResult> emitter) throws Exception {
        AppMethodBeat.i(11972);
        String urlString = com.jaltelio.QDReader.component.api.Urls.getRoleDetailsUrl(bookId, roleId);
        QDHttpClient httpClient = new QDHttpClient.Builder().build();
        // The context's toString() serves as the request tag for this call.
        httpClient.get(mContext.toString(), urlString, new ResultCallback() {
            @Override
            public void onError(QDHttpResp result) {
                AppMethodBeat.i(12281);
                RoleDetailLoadResult roleDetailLoadResult = new RoleDetailLoadResult();
                roleDetailLoadResult.errorMessage = result.getErrorMessage();
                emitter.onNext(roleDetailLoadResult);
                AppMethodBeat.o(12281);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(12272);
                if (result != null && result.getErrorCode() == 200) {
                    try {
                        // The anonymous TypeToken subclass carries the generic type to Gson, which
                        // is why data.data can be cast to BookRoleDetail below; a malformed body
                        // throws into the catch and is reported through onError with the
                        // response's error message.
                        ServerResponse data = new Gson().fromJson(result.getData(), new TypeToken<ServerResponse<BookRoleDetail>>() {
                        }.getType());
                        if (data.code == 0) {
                            BookRoleDetail roleDetail = (BookRoleDetail) data.data;
                            RoleDetailLoadResult roleDetailLoadResult = new RoleDetailLoadResult();
                            roleDetailLoadResult.roleDetail = roleDetail;
                            emitter.onNext(roleDetailLoadResult);
                            emitter.onComplete();
                        } else {
                            RoleDetailLoadResult roleDetailLoadResult = new RoleDetailLoadResult();
                            roleDetailLoadResult.errorMessage = data.message;
                            emitter.onNext(roleDetailLoadResult);
                            emitter.onComplete();
                        }
                    } catch (Exception e) {
                        onError(result);
                    }
                } else if (result != null) {
                    onError(result);
                }
                AppMethodBeat.o(12272);
            }
        });
        AppMethodBeat.o(11972);
    }

    /**
     * Runs on the main thread because of observeOn in getRoleDetailMerge. A non-null items list is
     * the success signal, since the merge only fills items when the detail loaded; otherwise the
     * view gets the error message, or an empty string when none exists.
     */
    private void handleRoleDetail(RoleDetailMergeResult resp) throws Exception {
        AppMethodBeat.i(11990);
        if (resp != null && resp.items != null) {
            if (getView() != null) {
                getView().onRoleDetailSuccess(resp.items, resp.tagCount, resp.roleDetail);
            }
        } else if (getView() != null) {
            getView().onRoleDetailError(resp == null || resp.errorMessage == null ? "" : resp.errorMessage);
        }
        AppMethodBeat.o(11990);
    }

    /**
     * Requests page 1 with 20 tags. Every failure, whether transport error, non-zero code or parse
     * error, emits an empty BookRoleTag instead of signalling an error. Zip therefore still
     * receives a value, and the detail still displays with the no-tags row.
     */
    private void fetchFirstTagPage(long roleId, ObservableEmitter<BookRoleTag> emitter) throws Exception {
        AppMethodBeat.i(11963);
        String urlString = com.jaltelio.QDReader.component.api.Urls.getRoleTagInfoListUrl(roleId, 1, 20);
        QDHttpClient httpClient = new QDHttpClient.Builder().build();
        httpClient.get(mContext.toString(), urlString, new ResultCallback() {
            @Override
            public void onError(QDHttpResp result) {
                AppMethodBeat.i(11999);
                emitter.onNext(new BookRoleTag());
                AppMethodBeat.o(11999);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(11998);
                if (result != null && result.getErrorCode() == 200) {
                    try {
                        ServerResponse data = new Gson().fromJson(result.getData(), new TypeToken<ServerResponse<BookRoleTag>>() {
                            }.getType());
                        if (data.code == 0) {
                            BookRoleTag roleTagResp = (BookRoleTag) data.data;
                            emitter.onNext(roleTagResp);
                        } else {
                            emitter.onNext(new BookRoleTag());
                        }
                    } catch (Exception e) {
                        onError(result);
                    }
                } else {
                    onError(result);
                }
                AppMethodBeat.o(11998);
            }
        });
        AppMethodBeat.o(11963);
    }

    /**
     * Observable.create is cold: the detail request is only sent when the zip in
     * getRoleDetailMerge subscribes, once per subscription.
     */
    private Observable<RoleDetailLoadResult> getRoleDetail(long bookId, long roleId) {
        AppMethodBeat.i(11881);
        Observable<RoleDetailLoadResult> observable = Observable.create(emitter -> fetchRoleDetail(bookId, roleId, emitter));
        AppMethodBeat.o(11881);
        return observable;
    }

    /**
     * Loads later tag pages outside the zip. Each tag becomes a row of view type 2, as in the
     * merged list, and the view receives the rows with the server's TotalCount. With no tags it
     * gets an empty list. A transport error, a non-zero code or a null data field produces no view
     * call.
     */
    public void getRoleTagListPage(long roleId, int pageIndex, int pageSize) {
        AppMethodBeat.i(11901);
        String urlString = com.jaltelio.QDReader.component.api.Urls.getRoleTagInfoListUrl(roleId, pageIndex, pageSize);
        QDHttpClient httpClient = new QDHttpClient.Builder().build();
        httpClient.get(mContext.toString(), urlString, new ResultCallback() {
            @Override
            public void onError(QDHttpResp result) {

            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(12250);
                if (result != null && result.getErrorCode() == 200) {
                    try {
                        ServerResponse data = new Gson().fromJson(result.getData(), new TypeToken<ServerResponse<BookRoleTag>>() {
                        }.getType());
                        if (data.code == 0) {
                            BookRoleTag roleTagResp = (BookRoleTag) data.data;
                            if (roleTagResp != null) {
                                ArrayList<RoleTagItem> roleTagItemList = roleTagResp.Items;
                                int tagCount = roleTagResp.TotalCount;
                                ArrayList<BookRoleDetailItem> items = new ArrayList<>();
                                if (roleTagItemList != null && roleTagItemList.size() > 0) {
                                    for (RoleTagItem roleTagItem : roleTagItemList) {
                                        BookRoleDetailItem item = new BookRoleDetailItem();
                                        item.setViewType(2);
                                        item.setTagItem(roleTagItem);
                                        items.add(item);
                                    }
                                }
                                if (getView() != null) {
                                    getView().onRoleTagListSuccess(items, tagCount);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Routes to this callback's own onError, which has an empty body.
                        onError(result);
                    }
                }
                AppMethodBeat.o(12250);
            }
        });
        AppMethodBeat.o(11901);
    }

    /**
     * Cold like getRoleDetail; the first tag page is fetched when zip subscribes.
     */
    private Observable<BookRoleTag> getRoleTagListPageOne(long roleId) {
        AppMethodBeat.i(11888);
        Observable<BookRoleTag> observable = Observable.create(emitter -> fetchFirstTagPage(roleId, emitter));
        AppMethodBeat.o(11888);
        return observable;
    }

    public void addRoleTag(long roleId, String tag) {

    }


    public void delTag(long roleId, long tagId) {

    }

    public void getUserTagList(long roleId, int pageIndex, int pageSize) {

    }

    /**
     * 角色列表
     */
    @Override
    public void getRoleList(long bookId, int pageIndex, int pageSize) {
        // Loads one page of roles. On code 0 the view gets the items and total count, or null and
        // 0 when the data field is absent. A non-zero code passes the server message to
        // onRoleListError.
        AppMethodBeat.i(11859);
        String urlString = com.jaltelio.QDReader.component.api.Urls.getRoleInfoListUrl(bookId, pageIndex, pageSize);
        QDHttpClient httpClient = new QDHttpClient.Builder().build();
        httpClient.get(mContext.toString(), urlString, new ResultCallback() {
            @Override
            public void onError(QDHttpResp result) {
                AppMethodBeat.i(11683);
                if (getView() != null) {
                    getView().onRoleListError(result.getErrorMessage());
                }
                AppMethodBeat.o(11683);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(11673);
                if (result != null && result.getErrorCode() == 200) {
                    try {
                        ServerResponse data = new Gson().fromJson(result.getData(), new TypeToken<ServerResponse<RoleListItem>>() {
                        }.getType());
                        if (data.code == 0) {
                            RoleListItem roleListItem = (RoleListItem) data.data;
                            if (getView() != null) {
                                getView().onRoleListSuccess(roleListItem != null ? roleListItem.getItems() : null, roleListItem != null ? roleListItem.getTotalCount() : 0);
                            }
                        } else {
                            if (getView() != null) {
                                getView().onRoleListError(data.message);
                            }
                        }
                    } catch (Exception e) {
                        onError(result);
                    }
                }
                AppMethodBeat.o(11673);
            }
        });
        AppMethodBeat.o(11859);
    }

    /**
     * 设置角色喜欢状态
     */
    @Override
    public void setRoleLikeStatus(View view, long bookId, long roleId, RoleItem roleItem, int status) {
        AppMethodBeat.i(11930);
        view.setEnabled(false);
        int type = 0;
        if (status == 1) {
            type = 0;
        } else {
            type = 1;
        }
        // The callback below can only capture an effectively final local, and type is reassigned
        // above, so a final copy is taken.
        int finalType = type;
        BookRoleApi.likeRole(mContext, bookId, roleId, type, new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(11794);
                // A body that cannot be turned into JSON is treated as a transport error, and the
                // early return keeps the trace markers paired.
                JSONObject json = result.toJsonObject();
                if (json == null) {
                    onError(result);
                    AppMethodBeat.o(11794);
                    return;
                }
                if (json.optInt("Result") == 0) {
                    JSONObject jsonObject = json.optJSONObject("Data");
                    // Defaults to 1 when Data is missing. Otherwise it is taken from LikeCount,
                    // again defaulting to 1, and used both as the number in the floating text and
                    // as the status handed to the view, e.g. LikeCount 7 shows "+7".
                    int likeStatus = 1;
                    if (jsonObject != null) {
                        likeStatus = jsonObject.optInt("LikeCount", 1);
                    }
                    if (finalType == 1) {
                        showSpecialEffects(view, likeStatus);
                    }
                    // The server's Message is toasted on every Result 0 response, whatever the
                    // type.
                    QDToast.show(mContext, json.optString("Message"), 0);
                    if (getView() != null) {
                        getView().onRoleLikeStatusChange(view, roleItem, finalType, likeStatus);
                    }
                } else {
                    if (getView() != null) {
                        getView().onSetLikeStatusError(result, json.optString("Message"), view);
                    }
                }
                AppMethodBeat.o(11794);
            }

            @Override
            public void onError(QDHttpResp result) {
                AppMethodBeat.i(11805);
                if (getView() != null) {
                    getView().onSetLikeStatusError(result, result.getErrorMessage(), view);
                }
                AppMethodBeat.o(11805);
            }
        });
        AppMethodBeat.o(11930);
    }

    /**
     * 设置标签喜欢状态
     */
    @Override
    public void setTagLikeStatus(View view, RoleTagItem roleTagItem) {
        AppMethodBeat.i(11953);
        if (roleTagItem == null) {
            AppMethodBeat.o(11953);
            return;
        }
        view.setEnabled(false);
        int type;
        if (roleTagItem.getLikeStatus() == 0 || roleTagItem.getLikeStatus() == -1) {
            type = 1;
        } else {
            type = 0;
        }
        int finalType = type;
        BookRoleApi.unlikeRole(mContext, roleTagItem.getRoleId(), roleTagItem.getTagId(), type, new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(12296);
                JSONObject json = result.toJsonObject();
                if (json == null) {
                    onError(result);
                    AppMethodBeat.o(12296);
                    return;
                }
                if (json.optInt("Result") == 0) {
                    if (finalType == 1) {
                        showSpecialEffects(view, 1);
                    }
                    if (getView() != null) {
                        getView().onTagLikeStatusChange(view, roleTagItem, finalType);
                    }
                    // Posted only on Result 0 and after the view callback, so other bus
                    // subscribers are notified once the local state has been updated.
                    BusHolder.getBus().post(new TextHolder(2));
                } else {
                    if (getView() != null) {
                        getView().onSetLikeStatusError(result, json.optString("Message"), view);
                    }
                }
                AppMethodBeat.o(12296);
            }

            @Override
            public void onError(QDHttpResp result) {
                AppMethodBeat.i(12302);
                if (getView() != null) {
                    getView().onSetLikeStatusError(result, result.getErrorMessage(), view);
                }
                AppMethodBeat.o(12302);
            }
        });
        AppMethodBeat.o(11953);
    }

    /**
     * Skipped when the view is null, the user is not logged in, or the context is not an Activity.
     * The text is "+" followed by the number, e.g. 3 gives "+3". Any exception while building or
     * showing it is logged so the like callback still reaches the view.
     */
    private void showSpecialEffects(View v, int type) {
        AppMethodBeat.i(11956);
        if (v == null || !QDUserManager.getInstance().isLoggedIn()) {
            AppMethodBeat.o(11956);
            return;
        }
        try {
            if (mContext instanceof Activity) {
                FloatingTextManager.Builder builder = new FloatingTextManager.Builder((Activity) mContext);
                builder.setTextColor(ContextCompat.getColor(mContext, R.color.zm));
                builder.setTextSize(DensityUtil.dpToPx(14F));
                builder.setText("+" + String.valueOf(type));
                FloatingTextManager floatingTextManager = builder.build();
                floatingTextManager.show();
                floatingTextManager.removeView(v);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(11956);
    }

    /**
     * Disposing stops handleRoleDetail from running for a zip still in flight. The other request
     * callbacks are not cancelled and rely on their getView() null checks after
     * super.detachView().
     */
    @Override
    public void detachView() {
        AppMethodBeat.i(11844);
        super.detachView();
        if (mSubscription != null && !mSubscription.isDisposed()) {
            mSubscription.dispose();
        }
        AppMethodBeat.o(11844);
    }

    /**
     * Holds exactly one of its fields: roleDetail when the server returned code 0, errorMessage
     * otherwise.
     */
    static class RoleDetailLoadResult {
        public BookRoleDetail roleDetail;
        public String errorMessage;
    }

    /**
     * items is non-null only when the detail loaded. tagCount is the number of tags on the first
     * page, not the server total, which goes into the title row. For example, TotalCount 57 with
     * 20 returned tags gives a title of 57 and tagCount 20.
     */
    static class RoleDetailMergeResult {
        ArrayList<BookRoleDetailItem> items;
        BookRoleDetail roleDetail;
        String errorMessage;
        int tagCount;
    }

    /**
     * 并发处理角色详情，角色下的标签列表
     */
    public void getRoleDetailMerge(long bookId, long roleId) {
        AppMethodBeat.i(11872);
        mSubscription.add(
                Observable.zip(getRoleDetail(bookId, roleId), getRoleTagListPageOne(roleId), (detailResp, roleTagListResp) -> {
                    AppMethodBeat.i(12031);
                    RoleDetailMergeResult result = new RoleDetailMergeResult();
                    if (detailResp != null && detailResp.roleDetail != null) {
                        ArrayList<BookRoleDetailItem> items = new ArrayList<>();
                        //角色详情
                        BookRoleDetailItem detailItem = new BookRoleDetailItem();
                        result.roleDetail = detailResp.roleDetail;
                        detailItem.setBookRoleDetail(result.roleDetail);
                        detailItem.setViewType(1);
                        items.add(detailItem);
                        //标签列表
                        ArrayList<RoleTagItem> roleTagItemList = roleTagListResp == null ? null : roleTagListResp.Items;
                        //标签总数
                        BookRoleDetailItem tagTitleItem = new BookRoleDetailItem();
                        tagTitleItem.setViewType(3);
                        tagTitleItem.setTagCount(roleTagListResp == null ? 0 : roleTagListResp.TotalCount);
                        items.add(tagTitleItem);

                        if (roleTagListResp != null && roleTagListResp.UserCount > 0) {
                            BookRoleDetailItem subscribeItem = new BookRoleDetailItem();
                            subscribeItem.setViewType(5);
                            items.add(subscribeItem);
                        }
                        if (roleTagListResp != null && roleTagItemList != null && roleTagItemList.size() > 0) {
                            result.tagCount = roleTagItemList.size();
                            for (RoleTagItem roleTagItem : roleTagItemList) {
                                BookRoleDetailItem item = new BookRoleDetailItem();
                                item.setViewType(2);
                                item.setTagItem(roleTagItem);
                                items.add(item);
                            }
                        } else {//没有标签
                            BookRoleDetailItem item = new BookRoleDetailItem();
                            item.setViewType(4);
                            result.tagCount = 0;
                            items.add(item);
                        }
                        result.items = items;
                    } else {
                        // Without a detail the tag page is discarded and only the detail's error
                        // message is kept, with an empty string as a fallback.
                        result.errorMessage = detailResp == null ? "" : detailResp.errorMessage;
                    }
                    AppMethodBeat.o(12031);
                    return result;
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.from(ThreadPools.getIoPool()))
                        .subscribe(resp -> handleRoleDetail(resp)));
        AppMethodBeat.o(11872);
    }

}
