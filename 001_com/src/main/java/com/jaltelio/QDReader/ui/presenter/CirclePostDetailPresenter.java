/*
 * Loads a circle post's detail and turns it into a flat list of typed RichTextItem rows for the
 * attached view. It also carries out moderation actions on the post and its members. loadData zips
 * two Observables: one wraps a callback request for the post detail on the shared IO pool, the
 * other yields a CircleCardInfoBean, or an empty one. The combined bean is converted by
 * convertContent on the main thread and handed to the view. The moderation methods send a request
 * and, on success, variously show a toast, post a bus event or ask the view to reload.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bus.ChapterParam;
import com.jaltelio.QDReader.component.api.BookShelfApi;
import com.jaltelio.QDReader.component.api.CircleApi;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.json.QDGsonProvider;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.rx.QDRxNetException;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.AuthorPostTagBean;
import com.jaltelio.QDReader.repository.entity.BitmapInfoItem;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.repository.entity.CardType;
import com.jaltelio.QDReader.repository.entity.LinkBookItem;
import com.jaltelio.QDReader.repository.entity.PostActivityBean;
import com.jaltelio.QDReader.repository.entity.QDKeyPair;
import com.jaltelio.QDReader.repository.entity.RewardItemEntity;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.UserInfo;
import com.jaltelio.QDReader.repository.entity.circle.TopicBean;
import com.jaltelio.QDReader.repository.entity.dynamic.LinkSearchBean;
import com.jaltelio.QDReader.repository.entity.richtext.RichTextBasicInfoItem;
import com.jaltelio.QDReader.repository.entity.richtext.RichTextCardItem;
import com.jaltelio.QDReader.repository.entity.richtext.RichTextItem;
import com.jaltelio.QDReader.repository.entity.richtext.base.UGCBaseItem;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleCardInfoBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.repository.entity.richtext.post.CardEntry;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostBasicBean;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostDetailBean;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostDonatorsInfo;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostMainBean;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.contract.ICirclePostDetailContract;
import com.jaltelio.QDReader.ui.contract.PostManagePresenter;
import com.jaltelio.richtext.RichTextUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CirclePostDetailPresenter extends BasePresenter<ICirclePostDetailContract.View> implements PostManagePresenter {
    /**
     * Holds the zip subscription from each loadData call. After detachView disposes it, RxJava
     * disposes anything added at once, so a load started after detaching never delivers.
     */
    private CompositeDisposable subscriptions;
    /**
     * Context for API calls and toasts, and the source of the lifecycle transformer used by the
     * Retrofit requests; it is never reassigned after the constructor.
     */
    private BaseActivity activity;

    /**
     * Keeps the activity and creates the disposable container before attaching the view, so loads
     * and actions can run right after construction.
     */
    public CirclePostDetailPresenter(@NonNull BaseActivity baseActivity, ICirclePostDetailContract.View view) {
        activity = baseActivity;
        subscriptions = new CompositeDisposable();
        attachView(view);
    }

    /**
     * Feeds a CircleCardInfoBean into the emitter that loadBasicData creates. When shouldFetch is
     * false it emits an empty bean without a request. Otherwise it passes the circle id and a
     * callback to CircleApi.quitCircle. The callback parses the server envelope with Gson and
     * emits its data only on success.
     */
    private void fetchCircleCardInfo(boolean shouldFetch, long circleId, final ObservableEmitter observer) throws Exception {
        if (!shouldFetch && observer != null) {
            // The empty bean keeps the zip in loadData able to emit. zip needs one item from each
            // source, so completing without onNext would end the pair with no detail delivered.
            observer.onNext(new CircleCardInfoBean());
            observer.onComplete();
            return;
        }
        CircleApi.quitCircle(activity, circleId, new JsonHttpCallback() {
            @Override
            public void onJsonSuccess(JSONObject json, String url, int requestId) {
                if (json != null) {
                    try {
                        // The anonymous TypeToken subclass keeps the generic argument, so Gson
                        // builds ServerResponse with a typed CircleCardInfoBean data field instead
                        // of a raw map.
                        ServerResponse<CircleCardInfoBean> jsonBean = new Gson().fromJson(json.toString(),
                                new TypeToken<ServerResponse<CircleCardInfoBean>>() {
                                }.getType());
                        // Only code 0 with non-null data counts as success. Any other code, a null
                        // envelope or a parse exception falls through to the error call below.
                        if (jsonBean != null && jsonBean.code == 0 && jsonBean.data != null && observer != null) {
                            observer.onNext(jsonBean.data);
                            observer.onComplete();
                            return;
                        }
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                }
                // Reached whenever nothing was emitted above, including after a logged parse
                // exception; reports a failed QDHttpResp with code -10006 through the callback's
                // own onError.
                onError(new QDHttpResp(false, -10006));
            }

            @Override
            public void onFailed(QDHttpResp qdHttpResp, String method) {
                if (observer != null) {
                    observer.onNext(new CircleCardInfoBean());
                    observer.onComplete();
                }
            }
        });
    }

    /**
     * Subscriber for the zipped result on the main thread. type 1 marks a topic-headed post, which
     * makes convertContent build the header and body rows. The rows and the raw bean go to the
     * view together; nothing happens once the view is detached.
     */
    private void handleDetailLoaded(int type, long postId, int postType, int sortType, PostDetailBean it) throws Exception {
        if (getView() != null) {
            boolean isTopic = type == 1;
            ArrayList<RichTextItem> list = convertContent(isTopic, it, postId, postType, sortType);
            getView().onLoadDataSuccess(it, list);
        }
    }

    /**
     * Only a QDRxNetException carries a code for the view. Any other throwable, and any error
     * after the view detaches, is dropped here without reaching the view.
     */
    private void handleLoadError(Throwable throwable) throws Exception {
        if (throwable != null && throwable instanceof QDRxNetException) {
            if (getView() != null) {
                getView().onLoadDataError(((QDRxNetException) throwable).getCode(), throwable.getMessage());
            }
        }
    }

    /**
     * Feeds the emitter created by loadDetailData through a callback passed to CircleApi.M. The
     * callback rewrites rich-text bodies inside the raw JSON before Gson parses it, then emits the
     * parsed PostDetailBean or an error. Server errors and network failures both arrive as
     * QDRxNetException, so handleLoadError can forward their code.
     */
    private void fetchPostDetail(int type, long circleId, long postId, final int sortType, boolean locateCmt, final long cmtId,
                                 final ObservableEmitter observer) throws Exception {
        CircleApi.M(activity, type, circleId, postId, sortType, locateCmt, cmtId, new JsonHttpCallback() {
            @Override
            public void onJsonSuccess(JSONObject json, String url, int requestId) {
                if (json != null) {
                    try {
                        Gson gson = new Gson();
                        JSONObject dataInfo = json.optJSONObject("Data");
                        if (dataInfo != null) {
                            // Shows a toast when a specific comment was requested on a topic post
                            // with cmtId above 0 but the server's IsFindCursorInFirstPage flag is
                            // 0 or absent. The parse continues either way.
                            if (locateCmt && type == 1) {
                                if (cmtId > 0 && dataInfo.optInt("IsFindCursorInFirstPage", 0) == 0) {
                                    if (activity != null) {
                                        QDToast.show(activity, R.string.a89, 1);
                                    }
                                }
                            }
                            // fillBodyElements edits the JSONObject tree in place. The whole
                            // response is serialized again for Gson further down, so those edits
                            // reach the parsed beans. The topic is passed false; review entries
                            // and replies are passed true.
                            JSONObject topicData = dataInfo.optJSONObject("TopicData");
                            RichTextUtil.fillBodyElements(topicData, false);
                            JSONArray review = dataInfo.optJSONArray("ReviewDataList");
                            // A review and its reply Items are processed only when the review has
                            // a Replys object; a review without one is left as received. The loop
                            // guard also copes with a missing ReviewDataList.
                            for (int i = 0; review != null && i < review.length(); i++) {
                                JSONObject item = review.getJSONObject(i);
                                JSONObject replies = item == null ? null : item.optJSONObject("Replys");
                                if (replies != null) {
                                    RichTextUtil.fillBodyElements(item, true);
                                    JSONArray children = replies.optJSONArray("Items");
                                    // len is computed once; a missing Items array gives 0 and the
                                    // loop body is skipped.
                                    for (int ii = 0, len = children == null ? 0 : children.length(); ii < len; ii++) {
                                        RichTextUtil.fillBodyElements(children.getJSONObject(ii), true);
                                    }
                                }
                            }
                        }
                        // Parses json.toString() rather than any earlier string, so the
                        // fillBodyElements edits above are included in the beans.
                        ServerResponse<PostDetailBean> jsonBean = gson.fromJson(json.toString(),
                                new TypeToken<ServerResponse<PostDetailBean>>() {
                                }.getType());
                        // Any parsed envelope ends the callback here. Code 0 with data emits and
                        // completes; everything else becomes a QDRxNetException with the server's
                        // code and message. Only a null envelope or an exception reaches the
                        // -10006 path.
                        if (jsonBean != null) {
                            if (jsonBean.code == 0 && jsonBean.data != null && observer != null) {
                                observer.onNext(jsonBean.data);
                                observer.onComplete();
                            } else if (observer != null) {
                                observer.onError(new QDRxNetException(jsonBean.code, jsonBean.message));
                            }
                            return;
                        }
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                }
                onError(new QDHttpResp(false, -10006));
            }

            @Override
            public void onFailed(QDHttpResp qdHttpResp, String method) {
                // Converts the failed response into a QDRxNetException whose message is the method
                // string, so handleLoadError passes the HTTP error code and that string to the
                // view.
                if (observer != null && qdHttpResp != null) {
                    observer.onError(new QDRxNetException(qdHttpResp.getErrorCode(), method));
                }
            }
        });
    }

    /**
     * 获取帖子详情数据
     *
     * @param type        type=1表示头为话题帖子
     * @param circleId    圈子id
     * @param postId      帖子id
     * @param sortType    评论列表排序规则
     * @param locatedCmt  是否定位到指定评论
     * @param locatedId   定位的评论id
     * @return Observable<PostDetailBean>
     */
    private Observable<PostDetailBean> loadDetailData(final int type, final long circleId, final long postId, final int sortType, boolean locatedCmt, long locatedId) {
        // Observable.create defers the request until subscription. subscribeOn moves that
        // subscription, and so the call to CircleApi.M, onto the shared IO pool.
        return Observable.<PostDetailBean>create(emitter -> fetchPostDetail(type, circleId, postId, sortType, locatedCmt, locatedId, emitter))
                .subscribeOn(Schedulers.from(ThreadPools.getIoPool()));
    }

    /**
     * 获取帖子详情页面的基本数据
     *
     * @param circleId       圈子id
     * @param showCircleCard 是否获取圈子卡片信息
     * @return Observable<CircleCardInfoBean>
     */
    private Observable<CircleCardInfoBean> loadBasicData(long circleId, boolean showCircleCard) {
        // There is no subscribeOn here, so fetchCircleCardInfo runs on whichever thread zip
        // subscribes it from, which is the caller of loadData. With showCircleCard false it emits
        // the empty bean synchronously.
        return Observable.create(emitter -> fetchCircleCardInfo(showCircleCard, circleId, emitter));
    }

    private void showToast(String msg) {
        // Blank or null messages and a missing activity produce no toast, so callers can pass a
        // server message straight through.
        if (!StringUtils2.isBlank(msg) && activity != null) {
            QDToast.show(activity, msg, 1);
        }
    }

    public void silencePost(long circleId, long postId, long userId, int transaction) {

    }

    @Override
    public void deletePost(long circleId, long postId) {
        // Passes the delete URL and a listener to BookShelfApi.c. The listener's onProgress shows
        // the message, posts a ChapterParam carrying 854 and both ids on the shared bus, and tells
        // the view the post is gone. onError only shows the message.
        BookShelfApi.c(activity, com.jaltelio.QDReader.component.api.Urls.getCircleResourceDeleteUrl(circleId, postId, 1), false, new BookShelfApi.BookShelfListener() {
            @Override
            public void onProgress(int total, String msg) {
                showToast(msg);
                BusHolder.getBus().post(new ChapterParam(854, circleId, postId));
                if (getView() != null) {
                    getView().onDeleteSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                showToast(msg);
            }

            // Each time the listener is asked isCancelled, the view is told to log in and false is
            // returned; setEssencePost and setTopPost use the same pattern.
            @Override
            public boolean isCancelled() {
                if (getView() != null) {
                    getView().login();
                }
                return false;
            }
        });
    }

    @Override
    public void setAdmin(long circleId, long userId) {
        // Requests USER_TYPE_ADMIN for the user. The activity's bindToLifecycle transformer goes
        // into applySchedulers, and the request is not added to subscriptions, so detachView does
        // not cancel it. On success a toast appears and the view reloads through loadData(false,
        // true, -1).
        RetrofitManager.getServiceM().setCircleUserType(userId, circleId, CircleStaticValue.USER_TYPE_ADMIN)
                .compose(RxTransformers.applySchedulers(activity.bindToLifecycle()))
                .subscribe(new QDBaseObserver<String>() {
                    @Override
                    protected void onHandleSuccess(String data) {
                        QDToast.show(activity, R.string.c4y, 1);
                        if (getView() != null) {
                            getView().loadData(false, true, -1);
                        }
                    }
                });
    }

    @Override
    public void setSecondMaster(long circleId, long userId) {
        // Same flow as setAdmin, but with USER_TYPE_DEPUTY_OWNER and its own success string.
        RetrofitManager.getServiceM().setCircleUserType(userId, circleId, CircleStaticValue.USER_TYPE_DEPUTY_OWNER)
                .compose(RxTransformers.applySchedulers(activity.bindToLifecycle()))
                .subscribe(new QDBaseObserver<String>() {
                    @Override
                    protected void onHandleSuccess(String data) {
                        QDToast.show(activity, R.string.c58, 1);
                        if (getView() != null) {
                            getView().loadData(false, true, -1);
                        }
                    }
                });
    }

    @Override
    public void setEssencePost(long circleId, long postId, int iRecomm) {
        // iRecomm selects the bus code: 1 posts 863 and any other value posts 864. The view is
        // asked to reload before the event is posted. onError is empty, so a failure shows
        // nothing.
        BookShelfApi.c(activity, com.jaltelio.QDReader.component.api.Urls.getCircleSetEssencePostUrl(circleId, postId, iRecomm), true, new BookShelfApi.BookShelfListener() {
            @Override
            public void onProgress(int total, String msg) {
                if (getView() != null) {
                    getView().loadData(false, true, -1);
                }
                BusHolder.getBus().post(new ChapterParam(iRecomm == 1 ? 863 : 864, circleId, postId));
            }

            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public boolean isCancelled() {
                if (getView() != null) {
                    getView().login();
                }
                return false;
            }
        });
    }

    @Override
    public void setTopPost(long circleId, long postId, int iTop) {
        // Works like setEssencePost but posts no bus event: onProgress only reloads the view, and
        // onError does nothing.
        BookShelfApi.c(activity, com.jaltelio.QDReader.component.api.Urls.getCircleSetTopPostUrl(circleId, postId, iTop), true, new BookShelfApi.BookShelfListener() {
            @Override
            public void onProgress(int total, String msg) {
                if (getView() != null) {
                    getView().loadData(false, true, -1);
                }
            }

            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public boolean isCancelled() {
                if (getView() != null) {
                    getView().login();
                }
                return false;
            }
        });
    }

    @Override
    public void lockPost(long circleId, long postId, boolean isLocked) {
        // isLocked is sent as 1 or 0. The bus code on success is chosen the same way: 867 for
        // locking, 868 for unlocking.
        RetrofitManager.getServiceM().lockCirclePost(circleId, postId, isLocked ? 1 : 0)
                .compose(RxTransformers.applySchedulers(activity.bindToLifecycle()))
                .subscribe(new QDBaseObserver<JSONObject>() {

                    @Override
                    protected void onHandleSuccess(JSONObject data, int errorCode, String errorMsg) {
                        // This overload receives the server's code and message. It runs the base
                        // handling first, then shows errorMsg as a toast.
                        super.onHandleSuccess(data, errorCode, errorMsg);
                        QDToast.show(activity, errorMsg, 1);
                    }

                    @Override
                    protected void onHandleSuccess(JSONObject data) {
                        // The one-argument overload posts the lock or unlock event; the view is
                        // not reloaded here.
                        BusHolder.getBus().post(new ChapterParam(isLocked ? 867 : 868, circleId, postId));
                    }
                });
    }

    /**
     * Builds the rows the view renders, in a fixed order. A topic post with topicData gets an
     * optional category label (101), the author (11), the title (10), the body rows, an optional
     * role or subject card, an optional role tag row (23), an optional donate row (21), an
     * optional circle, topic and link row (24) and the basic info row (9). Then any post gets one
     * row (14) per review. A null bean yields an empty list.
     */
    ArrayList<RichTextItem> convertContent(boolean isTopic, PostDetailBean bean, long postId,
                                           int postType, int sortType) {
        ArrayList<RichTextItem> richTextItems = new ArrayList<>();
        if (bean != null) {
            PostMainBean topicData = bean.getTopicData();
            // isPass is true when there is no audit info or the audit passed; it only gates the
            // donate row further down.
            boolean isPass = bean.getAuditInfo() == null || bean.getAuditInfo().isAudited();
            if (isTopic && topicData != null) {
                RichTextItem richTextItem;
                long circleId = topicData.getCircleId();
                // The label row appears only when a category name exists. A non-blank sub-category
                // replaces the id and name shown, but both action URLs keep the parent categoryId.
                if (!StringUtils2.isBlank(topicData.getCategoryName())) {
                    richTextItem = new RichTextItem(101);
                    QDKeyPair keyPair = new QDKeyPair(topicData.getCategoryId(), topicData.getCategoryName());
                    if (!StringUtils2.isBlank(topicData.getSubCategoryName())) {
                        keyPair = new QDKeyPair(topicData.getSubCategoryId(), topicData.getSubCategoryName());
                    }
                    // The URL embeds a JSON query built with positional %d specifiers, so
                    // getCircleId and getCategoryId must return integral values; String.format
                    // throws IllegalFormatConversionException otherwise. The essence URL below
                    // differs only in its pageType constant and is set only for essence posts.
                    String actionUrl = String.format("QDReader://app/openCircleDetail?query={\"circleId\": %1$d," +
                                    "\"pageType\": %2$d," +
                                    "\"categoryId\": %3$d}",
                            topicData.getCircleId(), CircleStaticValue.TAB_TYPE_POST, topicData.getCategoryId());
                    keyPair.setActionUrl(actionUrl);
                    if (topicData.isEssence()) {
                        String essenceActionUrl = String.format("QDReader://app/openCircleDetail?query={\"circleId\": %1$d," +
                                        "\"pageType\": %2$d," +
                                        "\"categoryId\": %3$d}",
                                topicData.getCircleId(), CircleStaticValue.TAB_TYPE_JINGHUA, topicData.getCategoryId());
                        keyPair.setEssenceActionUrl(essenceActionUrl);
                    }
                    richTextItem.setLabelItem(keyPair);
                    richTextItem.setEssence(topicData.isEssence());
                    richTextItem.setPostRewardBean(bean.getRewardInfos());
                    richTextItems.add(richTextItem);
                }
                richTextItem = new RichTextItem(11);
                richTextItem.setEssence(topicData.isEssence());
                // Frame id and URL come from the post. The last two constructor arguments are
                // fixed to 0 and null, and the tag list is assigned to the public field
                // afterwards.
                UserInfo userInfo = new UserInfo(topicData.getUserId(), topicData.getUserName(),
                        topicData.getUserIcon(),
                        topicData.getUserIconFrameId(),
                        topicData.getUserIconFrameUrl(),
                        0, null);
                userInfo.UserTagList = topicData.getUserTagList();
                richTextItem.setUserItem(userInfo);
                richTextItem.setPostId(postId);
                richTextItem.setPostType(postType);
                richTextItem.setCircleId(circleId);
                richTextItem.setPostRewardBean(bean.getRewardInfos());
                richTextItems.add(richTextItem);
                richTextItem = new RichTextItem(10);
                richTextItem.setLinkBookItemList(topicData.getLinkBooks());
                richTextItem.setText(topicData.getTitle());
                richTextItem.setPostId(postId);
                richTextItem.setPostType(postType);
                richTextItem.setCircleId(circleId);
                richTextItems.add(richTextItem);
                // Post types 5004 and 5005 get a RewardItemEntity built from the author icon,
                // donate text, donators, display type and word count. It is attached to body rows
                // and to the donate row below. For any other type, rewardItem stays null on every
                // row.
                boolean needDonate = topicData.getPostType() == 5005 ||
                        topicData.getPostType() == 5004;
                RewardItemEntity rewardItem = null;
                if (needDonate) {
                    PostDonatorsInfo donator = topicData.getDonators();
                    rewardItem = new RewardItemEntity(topicData.getUserIcon(), topicData.getDonateTxt(), donator,
                            topicData.getDisplayType(), topicData.getWordsCount());
                }
                // Collect distinct topics and links found in the body, keyed by topic name and
                // link title and kept in first-seen order. They are filled only while merging text
                // and end up on the type 24 row.
                List<TopicBean> topicBeans = new LinkedList<>();
                Set<String> topicsName = new HashSet<>();
                List<LinkSearchBean.ResultDataBean> mLinkSearchBeans = new LinkedList<>();
                Set<String> mLinkTitles = new HashSet<>();
                // If the body parses as a JSON array, it is split into rows. If it parses to
                // anything else, it becomes one text row without linked books. If tokenizing
                // throws JSONException, the raw body still becomes one text row, with the linked
                // books attached.
                if (!StringUtils2.isBlank(topicData.getBody())) {
                    String content = topicData.getBody();
                    List<LinkBookItem> linkBookList = topicData.getLinkBooks();
                    if (!StringUtils2.isBlank(content)) {

                        try {
                            // nextValue only reads the first JSON value to decide the body's
                            // shape; the array is then parsed again in full on the next line.
                            Object json = new JSONTokener(content).nextValue();
                            if (json != null && json instanceof JSONArray) {
                                JSONArray arr = new JSONArray(content);
                                JSONArray textArr = new JSONArray();
                                // lastIcIndex is the last array index already folded into a merged
                                // text row. With Types [1, 9, 3, 1]: i=0 merges indexes 0 and 1
                                // and sets lastIcIndex to 1; i=1 is skipped; i=2 becomes an image
                                // row; i=3 merges alone. The result is a two-element text row, an
                                // image row, and a one-element text row.
                                int lastIcIndex = -1;
                                for (int i = 0, size = arr.length(); i < size; i++) {
                                    // elements already merged into a previous text block are skipped
                                    if (i <= lastIcIndex) {
                                        continue;
                                    }
                                    JSONObject object = arr.optJSONObject(i);
                                    if (object == null) continue;
                                    // A missing Type reads as 0 and a missing Text as an empty
                                    // string. Type 0 matches no branch below, so such elements
                                    // produce no row.
                                    int type = object.optInt("Type");
                                    String text = object.optString("Text");
                                    boolean isIcon = false;
                                    // Types 2, 3, 101 and 12 each become a row of their own;
                                    // isIcon keeps them out of the text merging further down.
                                    if (type == 2 ||
                                            type == 3 ||
                                            type == 101 || type == 12) {
                                        isIcon = true;
                                        if (textArr.length() > 0) {
                                            RichTextItem richTextItem1 = new RichTextItem(1);
                                            richTextItem1.setText(textArr.toString());
                                            richTextItem1.setPostId(postId);
                                            richTextItem1.setPostType(postType);
                                            richTextItem1.setCircleId(circleId);
                                            richTextItem1.setRewardItemEntity(rewardItem);
                                            richTextItem1.setPostType(postType);
                                            richTextItems.add(richTextItem1);
                                        }
                                    }
                                    if (type == 2) {
                                        if (!StringUtils2.isBlank(text)) {
                                            try {
                                                // IsInShelf is taken from the local book manager
                                                // when the rows are built, so it reflects the shelf
                                                // at load time. A parse failure is logged and drops
                                                // only this row.
                                                BookStoreItem item = BookStoreItem.fromJson(text);
                                                item.IsInShelf = QDBookManager.getInstance().isBookAvailable(item.BookId) ? 1 : 0;
                                                item.StatId = "post";
                                                RichTextItem richTextItem2 = new RichTextItem(2);
                                                UGCBaseItem commentItem = new UGCBaseItem();
                                                commentItem.setId(postId);
                                                richTextItem2.setCommentItem(commentItem);
                                                richTextItem2.setBookItem(item);
                                                richTextItem2.setPostId(postId);
                                                richTextItem2.setPostType(postType);
                                                richTextItem2.setCircleId(circleId);
                                                richTextItem2.setPostType(postType);
                                                richTextItem2.setRewardItemEntity(rewardItem);
                                                richTextItems.add(richTextItem2);
                                            } catch (Exception e) {
                                                Logger.exception(e);
                                            }
                                        }
                                    } else if (type == 3) {
                                        if (!StringUtils2.isBlank(text)) {
                                            try {
                                                // Text must hold a JSON object string for the image;
                                                // a malformed one throws, is logged, and drops only
                                                // this row. Image rows also carry the role-cover
                                                // list and the post's book id.
                                                BitmapInfoItem item = new BitmapInfoItem(new JSONObject(text));
                                                RichTextItem richTextItem2 = new RichTextItem(3);
                                                richTextItem2.setBitmapInfoItem(item);
                                                richTextItem2.setPostId(postId);
                                                richTextItem2.setPostType(postType);
                                                richTextItem2.setCircleId(circleId);
                                                richTextItem2.setPostType(postType);
                                                richTextItem2.setCanSetRoleCoverList(bean.getCanSetRoleCoverList());
                                                richTextItem2.setBookId(topicData.getQDBookId());
                                                richTextItem2.setRewardItemEntity(rewardItem);
                                                richTextItems.add(richTextItem2);
                                            } catch (Exception e) {
                                                Logger.exception(e);
                                            }
                                        }
                                    } else if (type == 12) {
                                        try {
                                            // Blank video text skips the element. Otherwise the
                                            // raw text goes to the row unparsed, for the row to
                                            // interpret.
                                            if (StringUtils2.isBlank(text)) continue;
                                            RichTextItem richTextItem2 = new RichTextItem(12);
                                            richTextItem2.setRickVideoJsonString(text);
                                            richTextItem2.setPostId(postId);
                                            richTextItem2.setPostType(postType);
                                            richTextItem2.setCircleId(circleId);
                                            richTextItem2.setPostType(postType);
                                            richTextItem2.setRewardItemEntity(rewardItem);
                                            richTextItems.add(richTextItem2);
                                        } catch (Exception e) {
                                            Logger.exception(e);
                                        }
                                    } else if (type == 101) {
                                        try {
                                            // Activity elements become type 22 rows and also take
                                            // the post's activity type. Unlike the other body
                                            // rows, they get no circle id, post type or reward
                                            // entity.
                                            PostActivityBean postActivityBean = QDGsonProvider.getGson().fromJson(text, PostActivityBean.class);
                                            RichTextItem richTextItem1 = new RichTextItem(22);
                                            richTextItem1.setPostId(postId);
                                            richTextItem1.setPostActivityBean(postActivityBean);
                                            richTextItem1.setActivityType(bean.getActivityType());
                                            richTextItems.add(richTextItem1);
                                        } catch (Exception e) {
                                            Logger.exception(e);
                                        }
                                    }
                                    if (!isIcon) {
                                        // Text-like types 1, 9, 10, 20 and 30 start a merged row.
                                        // It takes this element and each directly following
                                        // text-like element, and stops at the first element of any
                                        // other type.
                                        if (type == 1 ||
                                                type == 9 ||
                                                type == 10 ||
                                                type == 20 ||
                                                type == 30) {
                                            // merge consecutive text-like elements into one text block
                                            JSONArray list = new JSONArray();
                                            for (int j = i; j < size; j++) {
                                                JSONObject item = arr.optJSONObject(j);
                                                int type2 = item.optInt("Type");
                                                if (type2 == 1
                                                        || type2 == 9
                                                        || type2 == 10
                                                        || type2 == 20
                                                        || type2 == 30) {
                                                    // Type 20 elements also record a topic, deduplicated
                                                    // by name. A topic with an empty name is kept out of
                                                    // the list, but its element still stays in the
                                                    // merged text.
                                                    if (type2 == 20) {
                                                        Gson gson = new Gson();
                                                        TopicBean topicBean = gson.fromJson(item.optString("Text"), TopicBean.class);
                                                        if (topicBean != null) {
                                                            if (!TextUtils.isEmpty(topicBean.getTopicName())) {
                                                                if (!topicsName.contains(topicBean.getTopicName())) {
                                                                    topicBeans.add(topicBean);
                                                                    topicsName.add(topicBean.getTopicName());
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // Type 30 elements record a link the same way,
                                                    // deduplicated by link title.
                                                    if (type2 == 30) {
                                                        Gson gson = new Gson();
                                                        LinkSearchBean.ResultDataBean link =
                                                                gson.fromJson(item.optString("Text"), LinkSearchBean.ResultDataBean.class);
                                                        if (link != null) {
                                                            if (!TextUtils.isEmpty(link.getLinkTitle())) {
                                                                if (!mLinkTitles.contains(link.getLinkTitle())) {
                                                                    mLinkSearchBeans.add(link);
                                                                    mLinkTitles.add(link.getLinkTitle());
                                                                }
                                                            }
                                                        }
                                                    }
                                                    list.put(item);
                                                    // Advancing lastIcIndex to j makes the outer loop
                                                    // skip every element merged here.
                                                    lastIcIndex = j;
                                                } else {
                                                    break;
                                                }
                                            }
                                            RichTextItem richTextItem2 = new RichTextItem(1);
                                            // Merged text rows carry the post's linked books; the
                                            // stored text is the JSON array of the merged
                                            // elements, not plain text.
                                            richTextItem2.setLinkBookItemList(linkBookList);
                                            richTextItem2.setText(list.toString());
                                            richTextItem2.setPostId(postId);
                                            richTextItem2.setPostType(postType);
                                            richTextItem2.setCircleId(circleId);
                                            richTextItem2.setPostType(postType);
                                            richTextItem2.setRewardItemEntity(rewardItem);
                                            richTextItems.add(richTextItem2);
                                        }
                                    }
                                    textArr = new JSONArray();
                                }
                            } else {
                                RichTextItem richTextItem1 = new RichTextItem(1);
                                richTextItem1.setText(content);
                                richTextItem1.setPostId(postId);
                                richTextItem1.setPostType(postType);
                                richTextItem1.setCircleId(circleId);
                                richTextItem1.setPostType(postType);
                                richTextItem1.setRewardItemEntity(rewardItem);
                                richTextItems.add(richTextItem1);
                            }
                        } catch (JSONException e) {
                            Logger.exception(e);
                            RichTextItem richTextItem1 = new RichTextItem(1);
                            richTextItem1.setLinkBookItemList(linkBookList);
                            richTextItem1.setText(content);
                            richTextItem1.setPostId(postId);
                            richTextItem1.setPostType(postType);
                            richTextItem1.setCircleId(circleId);
                            richTextItem1.setPostType(postType);
                            richTextItem1.setRewardItemEntity(rewardItem);
                            richTextItems.add(richTextItem1);
                        }
                    }
                }
                // At most one card row is added. It uses the first entry from the role card map's
                // iterator or, when there are no role cards, the first topic card entry, which
                // switches the category to SUBJECT_CARD.
                CardEntry cardEntry = null;
                CardType cardType = CardType.ROLE_CARD;
                if (topicData.getRoleCard() != null && topicData.getRoleCard().size() > 0) { // 第一个角色卡
                    Map.Entry<?, CardEntry> entry = topicData.getRoleCard().entrySet().iterator().next();
                    cardEntry = entry.getValue();
                } else if (topicData.getTopicCard() != null && topicData.getTopicCard().size() > 0) { // 话题卡
                    Map.Entry<?, CardEntry> entry = topicData.getTopicCard().entrySet().iterator().next();
                    cardEntry = entry.getValue();
                    cardType = CardType.SUBJECT_CARD;
                }
                if (cardEntry != null) {
                    // The card row is built with null, and each displayed field is copied from the
                    // chosen entry.
                    RichTextCardItem richTextCardItem = new RichTextCardItem(null);
                    richTextCardItem.setCircleId(circleId);
                    richTextCardItem.setPostId(postId);
                    richTextCardItem.setPostType(postType);
                    richTextCardItem.setCardId(cardEntry.getCardId());
                    richTextCardItem.setCardName(cardEntry.getCardName());
                    richTextCardItem.setSourceName(cardEntry.getBookName());
                    richTextCardItem.setCardType(cardEntry.getType());
                    richTextCardItem.setImageUrl(cardEntry.getImageUrl());
                    richTextCardItem.setCardActionUrl(cardEntry.getCardActionUrl());
                    richTextCardItem.setBtnActionUrl(cardEntry.getCallActionUrl());
                    richTextCardItem.setBtnText(cardEntry.getCallTitle());
                    richTextCardItem.setStatus(cardEntry.getStatus());
                    richTextCardItem.setCardCategoryType(cardType);
                    richTextItems.add(richTextCardItem);
                }
                // The role tag row appears when there is a post tag, a non-empty role list or a
                // non-zero chapter id; chapter, tag and roles go into one AuthorPostTagBean.
                if (!StringUtils2.isBlank(topicData.getPostTag())
                        || (topicData.getRoleList() != null && topicData.getRoleList().size() > 0)
                        || topicData.getChapterId() != 0) { // 展示角色信息
                    richTextItem = new RichTextItem(23);
                    // 装配角色标签、角色信息
                    AuthorPostTagBean authorPostTagBean = new AuthorPostTagBean();
                    authorPostTagBean.setChapterId(topicData.getChapterId());
                    authorPostTagBean.setChapterName(topicData.getChapterName());
                    authorPostTagBean.setPostTag(topicData.getPostTag());
                    authorPostTagBean.setRoleList(topicData.getRoleList());
                    richTextItem.setAuthorPostTagBean(authorPostTagBean);
                    richTextItem.setBookId(topicData.getQDBookId());
                    richTextItem.setRewardItemEntity(rewardItem);
                    richTextItems.add(richTextItem);
                }
                // The donate row needs both a donate post type and a passed or missing audit.
                // rewardItem is non-null here because needDonate created it above.
                if (needDonate && isPass) {
                    RichTextItem richTextItem1 = new RichTextItem(21);
                    richTextItem1.setCircleId(circleId);
                    richTextItem1.setPostId(postId);
                    richTextItem1.setPostType(postType);
                    richTextItem1.setRewardItemEntity(rewardItem);
                    richTextItems.add(richTextItem1);
                }
                // Row 24 appears when there is a category name or card info. It also carries the
                // topics and links gathered from the body, which are empty lists when the body had
                // none; cardInfo is set only when present.
                if (!StringUtils2.isBlank(topicData.getCategoryName()) || bean.getCardInfo() != null) {
                    RichTextItem richTextItem1 = new RichTextItem(24);
                    CircleCardInfoBean cardInfo = bean.getCardInfo();
                    if (cardInfo != null) {
                        richTextItem1.setCircleCardInfoBean(cardInfo);
                    }
                    richTextItem1.setTopicBeanList(topicBeans);
                    richTextItem1.setLinkBeanList(mLinkSearchBeans);
                    richTextItems.add(richTextItem1);
                }
                // The basic info row is always added for a topic post. The comment list counts as
                // empty when ReviewDataList is null or has no entries, missing audit info gives
                // status 0, and sortType is passed through unchanged.
                RichTextItem richTextItem1 = new RichTextItem(9);
                RichTextBasicInfoItem richTextBasicInfoItem = new RichTextBasicInfoItem();
                richTextBasicInfoItem.setTimeStamp(topicData.getPublishedTime());
                richTextBasicInfoItem.setEditedTimeStamp(topicData.getEditedTime());
                richTextBasicInfoItem.setFavored(topicData.isLiked());
                richTextBasicInfoItem.setFavorCount(topicData.getLikeCount());
                richTextBasicInfoItem.setCommentCount(bean.getTotalCount());
                richTextBasicInfoItem.setCommentListEmpty(bean.getReviewDataList() == null || bean.getReviewDataList().size() < 1);
                richTextBasicInfoItem.setAuditStatus((bean.getAuditInfo() == null) ? 0 : bean.getAuditInfo().getStatus());
                richTextBasicInfoItem.setSortType(sortType);
                richTextItem1.setBasicInfoItem(richTextBasicInfoItem);
                richTextItem1.setPostId(postId);
                richTextItem1.setLinkActivity(topicData.getLinkActivity());
                richTextItem1.setCircleId(circleId);
                richTextItem1.setPostRewardBean(bean.getRewardInfos());
                richTextItem1.setActivityStatusV2(bean.getActivityStatusV2());
                richTextItem1.setActivityType(bean.getActivityType());
                richTextItem1.setActivityId(bean.getActivityId());
                richTextItem1.setBookId(topicData.getQDBookId());
                richTextItems.add(richTextItem1);
            }
            // Review rows are added for any post, not only topic posts. Each review has the post
            // id written into it, and its row takes the review's own circle id.
            ArrayList<PostBasicBean> postCommentList = bean.getReviewDataList();
            if (postCommentList != null && postCommentList.size() > 0) {
                RichTextItem richTextItem;
                for (PostBasicBean comment : postCommentList) {
                    richTextItem = new RichTextItem(14);
                    comment.setPostId(postId);
                    richTextItem.setCircleId(comment.getCircleId());
                    richTextItem.setPostId(postId);
                    richTextItem.setPostType(postType);
                    richTextItem.setCommentItem(comment);
                    richTextItems.add(richTextItem);
                }
            }
        }
        return richTextItems;
    }

    @Override
    public void loadData(int postType, long circleId, long postId, int postSource,
                         final int sortType, boolean shouldFetchHeadCard, boolean locatedCmt, long id) {
        // The head card is requested only for topic posts (postType 1) that ask for it; otherwise
        // the card side emits an empty bean at once. zip waits for one item from each side and
        // stores the card info on the detail before it reaches the main thread.
        Observable<PostDetailBean> detailObservable = loadDetailData(postType, circleId, postId, sortType, locatedCmt, id);
        Observable<CircleCardInfoBean> cardObservable = loadBasicData(circleId, postType == 1 && shouldFetchHeadCard);
        // An error from the detail side ends the zip and goes to handleLoadError. A failed card
        // request does not, since it emits an empty bean instead.
        subscriptions.add(Observable.zip(detailObservable, cardObservable, (detail, cardInfo) -> {
                    if (detail != null) {
                        detail.setCardInfo(cardInfo);
                    }
                    return detail;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((it) -> handleDetailLoaded(postType, postId, postSource, sortType, it), this::handleLoadError)
        );
    }

    @Override
    public void detachView() {
        // Disposing cancels any pending zip, so no result reaches the detached view. The Retrofit
        // actions bound to the activity lifecycle are not affected.
        super.detachView();
        if (subscriptions != null && !subscriptions.isDisposed()) {
            subscriptions.dispose();
        }
    }

}
