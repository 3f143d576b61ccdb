/*
 * Drives a circle post editor: it loads a draft by merging server-side post settings with a
 * locally stored draft, saves or clears that local draft, sends posts, and checks permission to
 * insert images, reporting each outcome to the attached view. Drafts live in preferences under a
 * key built from the circle id and user id. A separate setting records the last edited circle, so
 * an empty save clears only that circle's draft. Loading zips two single-item observables on the
 * IO pool and delivers the merged bean on the main thread. A successful send with validateCircleId
 * clears the draft through ClearDraftRunnable before the view hears of success.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.text.Editable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.bus.ChapterParam;
import com.jaltelio.QDReader.component.api.CircleApi;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.component.rx.QDRxNetException;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostDraftBean;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.contract.ICirclePostEditContract;
import com.jaltelio.QDReader.ui.contract.PostEditPresenter;
import com.jaltelio.QDReader.ui.dialog.CirclePermissionDialog;
import com.jaltelio.QDReader.util.ValidateActionLimitUtil;
import com.jaltelio.richtext.RichTextUtil;
import com.jaltelio.richtext.model.RichTextBuffer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONObject;

public class CirclePostEditPresenter extends BasePresenter<ICirclePostEditContract.View> implements PostEditPresenter {

    /**
     * Host activity used to read preferences, show toasts, the login prompt and permission
     * dialogs, and finish the screen after a save; ClearDraftRunnable also reads it.
     */
    protected BaseActivity activity;
    /**
     * When true, the merge in getPostDraftData turns off the draft's from-TongRen flag whatever
     * the isTongRenTag argument says.
     */
    protected boolean mIsReEdit;
    /**
     * Holds draft-loading subscriptions; detachView disposes it, and RxJava disposes at once
     * anything later added to a disposed CompositeDisposable.
     */
    protected CompositeDisposable subscription = new CompositeDisposable();

    public CirclePostEditPresenter(@NonNull BaseActivity activity, ICirclePostEditContract.View view) {
        this.activity = activity;
        super.attachView(view);
    }

    /**
     * Wraps the post-detail request in an observable that emits one bean and then completes. It
     * emits the parsed data when the response code is 0 and data is present, and the default
     * config otherwise, so a failed request gives defaults rather than an error in the zip.
     */
    protected Observable<PostDraftBean> getConfig(final long circleId, final long postId) {
        return Observable.create(new ObservableOnSubscribe<PostDraftBean>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<PostDraftBean> emitter) throws Exception {
                CircleApi.loadPostDetail(activity, circleId, postId, new JsonHttpCallback() {
                    @Override
                    public void onFailed(QDHttpResp resp, String errorMessage) {
                        if (emitter != null) {
                            emitter.onNext(PostDraftBean.getDefaultConfig());
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onJsonSuccess(JSONObject json, String message, int code) {
                        if (emitter == null) {
                            return;
                        }
                        if (json != null) {
                            // Gson needs the anonymous TypeToken subclass to keep the generic
                            // ServerResponse<PostDraftBean> type; a plain class literal would lose
                            // the PostDraftBean parameter.
                            ServerResponse<PostDraftBean> res = new Gson().fromJson(json.toString(), new TypeToken<ServerResponse<PostDraftBean>>(){}.getType());
                            if (res != null && res.code == 0 && res.data != null) {
                                emitter.onNext(res.data);
                                emitter.onComplete();
                                return;
                            }
                        }
                        emitter.onNext(PostDraftBean.getDefaultConfig());
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * postId is not used here; the local draft is keyed only by circle and user.
     */
    protected Observable<PostDraftBean> getPostDraft(final long circleId, long postId) {
        return Observable.create(new ObservableOnSubscribe<PostDraftBean>() {
            @Override
            public void subscribe(final ObservableEmitter<PostDraftBean> emitter) throws Exception {
                loadDraft(circleId, emitter);
            }
        });
    }

    /**
     * 获取服务端配置和本地草稿并合并
     */
    @Override
    public void getPostDraftData(long circleId, final long postId, final boolean isTongRenTag) {
        // Each source emits one item, so zip pairs them once. The first argument of apply is the
        // server config and the second is the local draft; the draft bean is the one returned and
        // shown.
        Observable<PostDraftBean> configObservable = getConfig(circleId, postId);
        Observable<PostDraftBean> draftObservable = getPostDraft(circleId, postId);
        Disposable disposable = Observable
                .zip(configObservable, draftObservable, new BiFunction<PostDraftBean, PostDraftBean, PostDraftBean>() {
                    @Override
                    public
                    @NonNull
                    PostDraftBean apply(@NonNull PostDraftBean postDraftBean,
                                        @NonNull PostDraftBean postDraftBean2)
                            throws Exception {
                        // When both beans are present, server-owned settings overwrite what the
                        // stored draft held: the donation flag, category list, fan-work category,
                        // and help and fan-work URLs.
                        if (postDraftBean != null && postDraftBean2 != null) {
                            postDraftBean2.setEnableDonate(postDraftBean.isEnableDonate() ? 1 : 0);
                            postDraftBean2.setPostCategoryList(postDraftBean.getPostCategoryList());
                            postDraftBean2.setFansWorkCategoryId(postDraftBean.getFansWorkCategoryId());
                            postDraftBean2.setHelpActionrUrl(postDraftBean.getHelpActionrUrl());
                            postDraftBean2.setFansWorkUrl(postDraftBean.getFansWorkUrl());

                            // A draft of type 5018 keeps its type. Otherwise, donation disabled on
                            // the server forces type 0; with donation enabled, a default draft
                            // takes the server's type and a non-default draft keeps its own.
                            // Example: with donation disallowed, draft type 5018 stays 5018 and
                            // draft type 3 becomes 0.
                            if (postDraftBean2.getPostType() == 5018){//保留草稿中的帖子类型
                            }else{
                                if (!postDraftBean.isEnableDonate()){//不可打赏
                                    postDraftBean2.setPostType(0);
                                }else if(postDraftBean2.isDefault()){
                                    postDraftBean2.setPostType(postDraftBean.getPostType());
                                }
                            }

                            // Re-editing clears the from-TongRen flag. A new post opened from the
                            // TongRen tab is preset to the server's fan-work category and flagged;
                            // any other new post has the flag cleared.
                            if(mIsReEdit){
                                postDraftBean2.setFromTongRenTab(false);
                            }else{
                                if (isTongRenTag) {
                                    postDraftBean2.setCategoryId(postDraftBean.getFansWorkCategoryId());
                                    postDraftBean2.setFromTongRenTab(true);
                                }else{
                                    postDraftBean2.setFromTongRenTab(false);
                                }
                            }
                        }
                        return postDraftBean2;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(ThreadPools.getIoPool()))
                .subscribe(new Consumer<PostDraftBean>() {
                    @Override
                    public void accept(PostDraftBean postDraftBean) throws Exception {
                        notifyDraftSuccess(postDraftBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        notifyDraftError(throwable);
                    }
                });

        // Tracked so that detachView can cancel a load still in flight.
        subscription.add(disposable);
    }

    private void notifyDraftSuccess(PostDraftBean postDraftBean) throws Exception {
        // The view may have detached before the zip finished; in that case the merged draft is
        // dropped.
        if (getView() != null) {
            getView().onGetDraftSuccess(postDraftBean);
        }
    }

    private void notifyDraftError(Throwable throwable) throws Exception {
        // Only QDRxNetException is reported, with its code and message; any other throwable
        // reaches no view callback.
        if (throwable instanceof QDRxNetException) {
            if (getView() != null) {
                QDRxNetException exception = (QDRxNetException) throwable;
                getView().onGetDraftError(exception.getCode(), throwable.getMessage());
            }
        }
    }

    /**
     * 在子线程读取本地草稿，没有草稿或解析失败时返回默认配置
     */
    private void loadDraft(final long circleId, final ObservableEmitter emitter) throws Exception {
        // Reading runs as a separate IO pool task and emits from there. Any failure, including
        // malformed stored JSON, is logged and replaced by the default config, so the zip still
        // receives one item.
        ThreadPools.getIoPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (emitter == null) {
                        return;
                    }
                    // The draft key joins the circle id and user id with an underscore, e.g.
                    // circle 12 and user 34 give "12_34"; savePostDraft and ClearDraftRunnable
                    // build the same key.
                    String finger = circleId + "_" + QDUserManager.getInstance().getUserId();
                    String cacheData = PreferenceUtils.getString(activity, "CIRCLE_POST_DRAFT", finger, "");
                    if (!TextUtils.isEmpty(cacheData)) {
                        JSONObject json = new JSONObject(cacheData);
                        PostDraftBean config = new PostDraftBean(json);
                        emitter.onNext(config);
                        emitter.onComplete();
                    } else {
                        emitter.onNext(PostDraftBean.getDefaultConfig());
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    Logger.exception(e);
                    emitter.onNext(PostDraftBean.getDefaultConfig());
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Runs on the IO pool and returns at once. The draft is removed instead of stored only when
     * its content is empty and circleId matches the recorded last-edited circle; a null bean
     * stores nothing.
     */
    @Override
    public void savePostDraft(final long circleId, final PostDraftBean bean, final boolean validateCircleId){
        ThreadPools.getIoPool().submit(new Runnable() {
             @Override
            public void run() {
                 try {
                     String finger = circleId + "_" + QDUserManager.getInstance().getUserId();
                     String lastEditCircleId = QDConfig.getInstance().GetSetting("SettingCircleLastEditId", "0");
                     // A setting that is not all digits counts as 0, e.g. "abc" gives lastEditId
                     // 0.
                     long lastEditId = StringUtils2.isAllDigits(lastEditCircleId) ? Long.valueOf(lastEditCircleId) : 0;
                     if (bean != null && TextUtils.isEmpty(bean.getPostContent()) && circleId == lastEditId) {
                         PreferenceUtils.removePref(activity, "CIRCLE_POST_DRAFT", finger);// 内容为空且是最后一次编辑的圈子，则清空草稿箱
                         QDConfig.getInstance().SetSetting("SettingCircleLastEditId", "0");//清空草稿箱，更新最后一次编辑的圈子id
                     } else if (bean != null) {
                         // Recording this circle as last edited lets a later empty save for the
                         // same circle clear its draft.
                         QDConfig.getInstance().SetSetting("SettingCircleLastEditId", String.valueOf(circleId));//这里要更新，最后一次编辑的圈子id
                         PreferenceUtils.setString(activity, "CIRCLE_POST_DRAFT", circleId + "_" + QDUserManager.getInstance().getUserId(), bean.toJson());
                     }
                 } catch (Exception e) {
                     Logger.exception(e);
                 }finally {
                     // Placed in finally so that, when validateCircleId is set, the activity is
                     // finished whether saving succeeded or threw.
                     if (validateCircleId && !activity.isFinishing()) {
                         activity.finish();
                     }
                 }
            }
        });
    }

    public String getUrlByFilePath(String filePath) {
        return "";
    }

    @Override
    public RichTextBuffer processHtmlToJSONObject(Editable text) {
        return RichTextUtil.toRichTextContent(text);
    }

    @Override
    public void addPost(final long circleId, final long id, final String title, String content, final PostDraftBean postDraftBean, final boolean validateCircleId, boolean fromRelevantBook, boolean permission) {
        if (!NetworkUtils2.isNetworkAvailable()){
            showToast(ErrorCode.getResultMessage(-10004));
            return;
        }
        if (!activity.isLogin()) {
            activity.login();
            return;
        }

        // These defaults are sent when postDraftBean is null: type 0, zero ids and empty strings.
        int postType = 0;
        long sourceId = 0;
        String rolesIDs = "";
        String tmpTitle = "";
        long categoryId = 0;
        long subCategoryId = 0;
        long carId = 0;
        long roleId = 0;
        long topicId = 0;

        if (postDraftBean != null) {
            // Posts from a relevant book take their type and source from the relevant bean. The
            // type is 5014 when its chapter check is set and 5017 otherwise, with the chapter id
            // as source plus its role ids.
            if (fromRelevantBook) {
                postType = postDraftBean.getRelevantBean().isChapterCheck() ? 5014 : 5017;
                sourceId = postDraftBean.getRelevantBean().getrChapterId();
                rolesIDs = postDraftBean.getRelevantBean().getRolesIds();
            } else {
                postType = postDraftBean.getPostType();
            }
            tmpTitle = postDraftBean.getRewardContent();
            categoryId = postDraftBean.getCategoryId();
            subCategoryId = postDraftBean.getSubTongRenCategoryId();
            carId = postDraftBean.getCarId();
            long idTmp = postDraftBean.getRoleOrTopicId();
            int type = postDraftBean.getShareFromType();
            // The shared id goes to roleId only for share type 28 and to topicId only for 33, so
            // at most one is non-zero; e.g. type 28 with id 77 gives roleId 77 and topicId 0.
            roleId = 28 == type ? idTmp : 0;
            topicId = 33 == type ? idTmp : 0;
        }

            CircleApi.a(activity, circleId, id, postType, title, content, tmpTitle,
                    categoryId, subCategoryId, rolesIDs, sourceId,carId,topicId,roleId, permission ? 1:0, new JsonHttpCallback() {
                @Override
                public void onFailed(QDHttpResp resp, String errorMessage) {
                    // A failure that arrives without a response object is not reported to the
                    // view.
                    if (resp != null) {
                        if (getView() != null) {
                            getView().onSendError(resp.getErrorCode(), resp.getErrorMessage());
                        }
                    }
                }

                @Override
                public void onJsonSuccess(JSONObject json, String message, int code) {
                    // A missing Result field reads as -1 and takes the error branch; a missing
                    // data object leaves reviewId at 0.
                    int result = json.optInt("Result", -1);
                    long reviewId = 0;
                    String resultMsg = json.optString("Message", "");
                    if (result == 0) {
                        JSONObject jsonData = json.optJSONObject("data");
                        reviewId = jsonData!=null?jsonData.optLong("ReviewID", 0):0 ;
                        // With validateCircleId, the stored draft is cleared first and
                        // ClearDraftRunnable then reports success on the UI thread. Without it,
                        // the draft stays in place and success is reported at once.
                        if (validateCircleId) {
                            removePostDraft(circleId, reviewId, resultMsg);
                        } else {
                            if (getView() != null) {
                                getView().onSendSuccess(reviewId, resultMsg);
                            }
                        }

                        // The bus event is posted on every successful send, whichever branch
                        // reported it.
                        BusHolder.getBus().post(new ChapterParam(853, circleId));
                    } else {
                        if (getView() != null) {
                            getView().onSendError(result, resultMsg);
                        }
                    }
                }
            });
    }


    @Override
    public void detachView() {
        // Detaching the view first means callbacks already queued see a null view; disposing the
        // subscription then stops pending draft loads.
        super.detachView();
        if (subscription != null) {
            if (!subscription.isDisposed()) {
                subscription.dispose();
            }
        }
    }

    /**
     * 需要子线程执行，并回到主线程执行。
     */
    private void removePostDraft(long id, long reviewId, String message) {
        // ClearDraftRunnable clears the draft on the IO pool and then posts NotifySuccessRunnable
        // to the UI thread, so onSendSuccess arrives only after the draft is gone.
        ThreadPools.getIoPool().submit(new ClearDraftRunnable(this, id, reviewId, message));
    }

    private void showToast(String message) {
        // A blank message, such as an empty server message, shows no toast.
        if (!StringUtils2.isBlank(message)) {
            QDToast.show(activity, message, 1);
        }
    }

    @Override
    public void checkInsertImagePermission(long id, long bookId) {
        // Validates action 9 for this object and book. Only onPassed grants the permission; every
        // other outcome just informs the user.
        ValidateActionLimitUtil.ActionLimitParams limitParams = new ValidateActionLimitUtil.ActionLimitParams();
        limitParams.bookId = bookId;
        limitParams.objId = id;
        ValidateActionLimitUtil.validateActionWithParams(activity, 9, limitParams, new ValidateActionLimitUtil.ActionLimitCallback() {
            @Override
            public void onPassed(String message, JSONObject json) {
                if (getView() != null) {
                    getView().onHasImagePermission();
                }
            }

            @Override
            public void onPermissionDenied(String message, JSONArray jsonConditions, JSONObject json) {
                showToast(message);
            }

            @Override
            public void onAllPassed(String message, JSONObject json) {
                showToast(message);
            }

            @Override
            public void onLimitsFailed(String message, JSONArray conditions, JSONObject limitsJson) {
                // A dialog listing the unmet conditions is shown when limit details are present;
                // otherwise the message is shown as a toast.
                if (limitsJson != null) {
                    new CirclePermissionDialog(activity, limitsJson, conditions).show();
                } else {
                    showToast(message);
                }
            }

            @Override
            public void onError(int i, String message) {
                showToast(message);
            }
        });
    }
}
