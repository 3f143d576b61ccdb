/*
 * Sends the new-user training HTTP requests and turns their JSON envelopes (Result, Message, Data)
 * into callback calls, bus events and fields on the NewUserTrainingInfoItem singleton. The two
 * reward calls, receiveGift and receiveTaskReward, wrap a POST in an RxJava Observable through
 * createCallback and report the outcome to a GiftCallback. They then wait one second and re-fetch
 * the action info through fetchActionInfo, which on success refreshes the shared state through
 * setActionInfo and setLimitedFreeTime. loadTrainingDetail, loadTrainingInfo and loadActionInfo
 * use plain response handlers instead and answer from inside those handlers. setLimitedFreeTime
 * sets the free-reading flag and posts its event only when asked to, which the Rx chains do and
 * the plain loads do not.
 */
package com.jaltelio.QDReader.component.api;

import android.content.ContentValues;
import android.content.Context;

import com.google.gson.Gson;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.network.QDHttpResponseHandler;
import com.jaltelio.QDReader.component.rx.QDRxNetException;
import com.jaltelio.QDReader.core.bus.BusProvider;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ExecutorHolder;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.bus.TextMessageEvent;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.UserGiftReceiveResult;
import com.jaltelio.QDReader.repository.entity.UserGiftType;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailAdvTitleItem;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailBaseItem;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailBean;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailExtraItem;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailGiftItem;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailTaskInfoItem;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingInfoItem;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingTaskBean;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingWelfareListItem;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Static entry points for the new-user training requests. Results are written into the
 * NewUserTrainingInfoItem singleton and announced on the bus as TextMessageEvent codes 900, 901, 902
 * and 903.
 */
public class NewUserTrainingApi {
    /**
     * Bridges a QDHttpClient response handler to an Rx subscriber: a response ends in onNext then
     * onCompleted when the envelope's Result is 0, and in onError otherwise, so code chained after
     * it only sees Result-0 envelopes in onNext.
     */
    private static QDHttpResponseHandler createCallback(Subscriber<? super ServerResponse<JSONObject>> subscriber) {
        return new QDHttpResponseHandler() {
            @Override
            public void onFailure(QDHttpResp qdHttpResp, String message) {
                try {
                    // A null response object still has to end the stream, so it becomes a
                    // QDRxNetException with code -10021 and the message ErrorCode returns for that
                    // code.
                    if (qdHttpResp != null) {
                        subscriber.onError(new QDRxNetException(qdHttpResp.getErrorCode(), qdHttpResp.getErrorMessage()));
                    } else {
                        subscriber.onError(new QDRxNetException(-10021, ErrorCode.getResultMessage(-10021)));
                    }

                } catch (Exception ex) {
                    // Anything thrown while building the error, for example inside
                    // ErrorCode.getResultMessage, is passed on as the error itself.
                    subscriber.onError(ex);
                }
            }

            @Override
            public void onSuccess(JSONObject json, String message, int status) {
                try {
                    if (json != null) {
                        ServerResponse<JSONObject> result = new ServerResponse<>();
                        // The envelope is copied by hand with the opt getters: a missing Message
                        // becomes an empty string, a missing Result becomes 0 and a missing Data
                        // becomes null, so a body of {"Data":{}} has code 0 and is emitted as a
                        // success.
                        result.message = json.optString("Message");
                        result.code = json.optInt("Result");
                        result.data = json.optJSONObject("Data");
                        if (result.code == 0) {
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        } else {
                            // The server's code and message travel in the exception, which lets
                            // the doOnError handlers below branch on getCode().
                            subscriber.onError(new QDRxNetException(result.code, result.message));
                        }
                    } else {
                        subscriber.onError(new QDRxNetException(-10021, ErrorCode.getResultMessage(-10021)));
                    }
                } catch (Exception ex) {
                    subscriber.onError(ex);
                }
            }
        };
    }
    /**
     * 领取礼包
     */
    public static void receiveGift(Context ctx, final GiftCallback callback) {
        // unsafeCreate runs this lambda once per subscription, so each subscribe sends one POST,
        // with login not required and ctx.toString() as the client's first argument; in RxJava the
        // subscribeOn nearest the source picks the thread, here the ExecutorHolder executor.
        Observable.unsafeCreate((Observable.OnSubscribe<ServerResponse<JSONObject>>) subscriber -> {
            QDHttpClient.Builder builder = new QDHttpClient.Builder();
            builder.setLoginRequired(false);
            QDHttpClient client = builder.build();
            client.post(ctx.toString(), com.jaltelio.QDReader.component.api.Urls.getNewUserTrainingAcquireGiftUrl(), createCallback(subscriber));
        }).subscribeOn(Schedulers.from(ExecutorHolder.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(serverResponse -> {
                    // Runs on the main thread because of the preceding observeOn, before the
                    // one-second delay and the action-info re-fetch further down.
                    if (serverResponse != null) {
                        if (serverResponse.code == 0) {
                            // giftType starts at GUIDE_INFO's value and is replaced only when a
                            // callback is present and Data parses into a non-null
                            // UserGiftReceiveResult; with a null callback it keeps that starting
                            // value for the check below.
                            int giftType = UserGiftType.GUIDE_INFO.getValue();
                            if (callback != null) {
                                // First of two onSuccess calls a callback can get from one
                                // receiveGift: this one for the gift response, the second after
                                // the action info has been fetched and stored.
                                callback.onSuccess();
                                if (serverResponse.data != null) {
                                    try {
                                        // If Gson can't map Data, the exception is logged and
                                        // onGiftReceived is skipped, although onSuccess has
                                        // already run.
                                        UserGiftReceiveResult result = new Gson().fromJson(serverResponse.data.toString(), UserGiftReceiveResult.class);
                                        if (result != null) {
                                            giftType = result.getGiftType();
                                            callback.onGiftReceived(result);
                                        }
                                    } catch (Exception ex) {
                                        Logger.exception(ex);
                                    }
                                }
                            }
                            // 是新手任务
                            if (giftType == UserGiftType.NEW_USER.getValue()) {
                                // Only a NEW_USER gift type marks the user as free-reading and
                                // posts the guide event; any other type leaves both untouched.
                                QDAppConfigHelper.putIsNewUserFreeReading(true);
                                postGuideEvent();
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(serverResponse.code, serverResponse.message);
                            }
                        }
                    }
                })
                .doOnError(throwable -> {
                    // Errors are reported only when a callback exists; a throwable that is not a
                    // QDRxNetException is reported with the fixed code -10006 and its own message.
                    if (throwable != null && callback != null) {
                        int errorCode = -10006;
                        if (throwable instanceof QDRxNetException) {
                            errorCode = ((QDRxNetException) throwable).getCode();
                            // Code -20000009 posts the user-gift event, and code -1005 stores "1"
                            // under SettingUserGiftResultDialogShown before posting event 903; in
                            // both cases the callback's onError still runs afterwards.
                            if (errorCode == -20000009) {
                                postUserGiftEvent();
                            } else if (errorCode == -1005) {
                                QDConfig.getInstance().SetSetting("SettingUserGiftResultDialogShown", "1");
                                BusProvider.getInstance().post(new TextMessageEvent(903));
                            }
                        }
                        callback.onError(errorCode, throwable.getMessage());
                    }
                })
                .subscribeOn(Schedulers.from(ExecutorHolder.getExecutor()))
                // 延迟一秒
                .delay(1L, TimeUnit.SECONDS)
                .flatMap(new Func1<ServerResponse<JSONObject>, Observable<ServerResponse<JSONObject>>>() {
                    @Override
                    public Observable<ServerResponse<JSONObject>> call(ServerResponse<JSONObject> doOnError) {
                        // The delayed gift response is ignored and replaced by the action-info
                        // request; RxJava 1's delay emits on the computation scheduler by default,
                        // so that is where this GET is started. An error from the gift request
                        // passes by flatMap to the final subscriber, so no action info is fetched
                        // then.
                        return fetchActionInfo(ctx);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ServerResponse<JSONObject>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ServerResponse<JSONObject> serverResponse) {
                        // Unlike receiveTaskReward, the shared state is updated even with a null
                        // callback; ShowBtn defaults to 0 and missing times to 0L, and passing
                        // true to setLimitedFreeTime also sets the free-reading flag and posts
                        // event 902 whatever the gift type was.
                        if (serverResponse != null) {
                            if (serverResponse.code == 0 && serverResponse.data != null) {
                                setActionInfo(serverResponse.data.optInt("ShowBtn", 0),
                                        serverResponse.data.optString("ActionText"),
                                        serverResponse.data.optString("ActionUrl"));
                                setLimitedFreeTime(serverResponse.data.optLong("StartTime", 0L),
                                        serverResponse.data.optLong("EndTime", 0L), true);
                                if (callback != null) {
                                    // Second onSuccess, signalling that the action fields and
                                    // free-reading window are now stored.
                                    callback.onSuccess();
                                }
                            }
                        }
                    }
                });

    }

    /**
     * 获取新手指导内容
     */
    public static void loadTrainingDetail(Context ctx, final TrainingDetailCallback callback) {
        // Plain callback request with no Rx and no login requirement; the handler methods below
        // are the only way results get back to the caller.
        QDHttpClient.Builder builder = new QDHttpClient.Builder();
        builder.setLoginRequired(false);
        QDHttpClient client = builder.build();
        client.get(ctx.toString(), com.jaltelio.QDReader.component.api.Urls.getNewUserTrainingDetailUrl(), new QDHttpResponseHandler() {
            @Override
            protected boolean onRelogin() {
                // With a callback, the relogin goes to onLogin2 and is marked handled by returning
                // true; without one the base handler decides.
                if (callback != null) {
                    callback.onLogin2();
                    return true;
                }
                return super.onRelogin();
            }

            @Override
            public void onFailure(QDHttpResp qdHttpResp, String s) {
                if (callback != null) {
                    // A missing response object maps to -10006 with its ErrorCode message, which
                    // is also what the success path sends when Data is absent, by calling
                    // onFailure(null, ...).
                    if (qdHttpResp != null) {
                        callback.onError(qdHttpResp.getErrorCode(), qdHttpResp.getErrorMessage());
                    } else {
                        callback.onError(-10006, ErrorCode.getResultMessage(-10006));
                    }
                }
            }

            @Override
            public void onSuccess(JSONObject json, String s, int status) {
                // A missing Result reads as -1 and goes to the error branch, unlike
                // createCallback, where a missing Result reads as 0.
                int result = json.optInt("Result", -1);
                if (result == 0) {
                    JSONObject data = json.optJSONObject("Data");
                    if (data != null) {
                        NewUserTrainingDetailBean trainingDetail = null;
                        try {
                            // If Gson can't map Data, the exception is logged and trainingDetail
                            // stays null, so no callback method is called for this response at
                            // all.
                            trainingDetail = new Gson().fromJson(data.toString(), NewUserTrainingDetailBean.class);
                        } catch (Exception ex) {
                            Logger.exception(ex);
                        }
                        if (trainingDetail != null) {
                            // Rows go in display order: gift, daily task block, welfare, then the
                            // adv title followed by every adv item, each block left out when its
                            // data is missing or empty. Example: no gift info, 2 tasks, empty
                            // welfare and 3 adv items give [task info, adv title, adv1, adv2,
                            // adv3].
                            ArrayList<NewUserTrainingDetailBaseItem> list = new ArrayList<>();
                            // 赠送奖励item
                            NewUserTrainingDetailGiftItem item = trainingDetail.getFreshmanInfo();
                            if (item != null) {
                                list.add(item);
                                // 领取礼包,更新倒计时
                                if (item.getStatus() == 1) {
                                    // Status 1 copies the gift's start and end times into the
                                    // singleton, without setting the free-reading flag or posting
                                    // event 902.
                                    setLimitedFreeTime(item.getStartTime(), item.getEndTime(), false);
                                }
                            }
                            // 每日训练营item
                            ArrayList<NewUserTrainingTaskBean> taskBeans = trainingDetail.getTaskItemList();
                            trainingDetail.getTaskProcessList();
                            // A null task list counts as size 0, so the task info row is added
                            // only for a non-empty list.
                            int size = taskBeans == null ? 0 : taskBeans.size();
                            if (size > 0) {
                                NewUserTrainingDetailTaskInfoItem taskInfoItem = new NewUserTrainingDetailTaskInfoItem();
                                taskInfoItem.setSubTitle(trainingDetail.getTaskSubTitle());
                                taskInfoItem.setCurrentDayId(trainingDetail.getTodayIndex());
                                taskInfoItem.setTaskForecastList(trainingDetail.getTaskForecastList());
                                taskInfoItem.setTaskList(trainingDetail.getTaskItemList());
                                taskInfoItem.setTaskProcessList(trainingDetail.getTaskProcessList());
                                list.add(taskInfoItem);
                            }
                            // 精选福利item
                            NewUserTrainingWelfareListItem wfItem = new NewUserTrainingWelfareListItem();
                            wfItem.setWelfareListItem(trainingDetail.getWelfareListItem());
                            // The welfare row is added only when getSize() reports at least one
                            // entry.
                            if (wfItem.getSize() > 0) {
                                list.add(wfItem);
                            }
                            // 精选好书item
                            if (trainingDetail.getAdvItemList() != null
                                    && trainingDetail.getAdvItemList().size() > 0) {
                                NewUserTrainingDetailAdvTitleItem advTitleItem = new NewUserTrainingDetailAdvTitleItem();
                                advTitleItem.setSubTitle(trainingDetail.getAdvSubTitle());
                                list.add(advTitleItem);
                                list.addAll(trainingDetail.getAdvItemList());
                            }
                            // Built from the raw Data object rather than the parsed bean, and
                            // passed along even when the list is empty.
                            NewUserTrainingDetailExtraItem extraItem = new NewUserTrainingDetailExtraItem(data);
                            if (callback != null) {
                                callback.onSuccess2(list, extraItem);
                            }
                        }
                    } else {
                        onFailure(null, json.optString("Message"));
                    }
                } else if (result == -2) {
                    // Result -2 is treated as a relogin request, which reaches onLogin2 when a
                    // callback exists.
                    onRelogin();
                } else {
                    if (callback != null) {
                        callback.onError(result, json.optString("Message", s));
                    }
                    // Here 20000009 posts the user-gift event, after the callback's onError has
                    // run.
                    if (result == 20000009) {
                        postUserGiftEvent();
                    }
                }
            }
        });


    }

    /**
     * 领取任务奖励
     */
    public static void receiveTaskReward(Context ctx, long taskId, final GiftCallback callback) {
        // Same flow as receiveGift, but the POST carries the task id as the form field "taskid" in
        // decimal text, so 42 is sent as "42".
        Observable.unsafeCreate((Observable.OnSubscribe<ServerResponse<JSONObject>>) subscriber -> {
            QDHttpClient.Builder builder = new QDHttpClient.Builder();
            builder.setLoginRequired(false);
            QDHttpClient client = builder.build();
            ContentValues cv = new ContentValues();
            cv.put("taskid", String.valueOf(taskId));
            client.post(ctx.toString(), com.jaltelio.QDReader.component.api.Urls.getNewUserTrainingAcquireFreshmanTaskUrl(), cv, createCallback(subscriber));
        }).subscribeOn(Schedulers.from(ExecutorHolder.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(serverResponse -> {
                    // Nothing here runs with a null callback, so the guide event is then not
                    // posted either.
                    if (serverResponse != null) {
                        if (callback != null) {
                            if (serverResponse.code == 0) {
                                callback.onSuccess();
                                if (serverResponse.data != null) {
                                    // Built by hand instead of with Gson: BackImage goes to the
                                    // image URL, Desc to the button text and SubTitle to the
                                    // subtitle, and the type is set to NEW_USER; missing keys
                                    // become empty strings.
                                    UserGiftReceiveResult result = new UserGiftReceiveResult();
                                    result.setImageUrl(serverResponse.data.optString("BackImage"));
                                    result.setBtnText(serverResponse.data.optString("Desc"));
                                    result.setSubTitle(serverResponse.data.optString("SubTitle"));
                                    result.setGiftType(UserGiftType.NEW_USER.getValue());
                                    callback.onGiftReceived(result);
                                }
                                // Posted for every code-0 response with a callback, whether or not
                                // Data was present.
                                postGuideEvent();
                            } else if (serverResponse.code == -2
                                    || serverResponse.code == 401) {
                                callback.onLogin();
                            } else {
                                if (serverResponse.code == 20000009) {
                                    postUserGiftEvent();
                                }
                                callback.onError(serverResponse.code, serverResponse.message);
                            }
                        }
                    }
                })
                .doOnError(throwable -> {
                    if (throwable != null && callback != null) {
                        // Only QDRxNetException errors reach the callback here: codes -2 and 401
                        // become a login request, and any other code goes to onError with the
                        // exception's message.
                        if (throwable instanceof QDRxNetException) {
                            int errorCode = ((QDRxNetException) throwable).getCode();
                            if (errorCode == -2 || errorCode == 401) {
                                callback.onLogin();
                            } else {
                                callback.onError(errorCode, throwable.getMessage());
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.from(ExecutorHolder.getExecutor()))
                // 延迟一秒
                .delay(1L, TimeUnit.SECONDS)
                .flatMap((Func1<ServerResponse<JSONObject>, Observable<ServerResponse<JSONObject>>>) serverResponse -> fetchActionInfo(ctx))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ServerResponse<JSONObject>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ServerResponse<JSONObject> serverResponse) {
                        // A callback is required before shared state is touched, so with a null
                        // callback the action info is fetched but nothing is stored or posted.
                        if (serverResponse != null && callback != null) {
                            if (serverResponse.code == 0 && serverResponse.data != null) {
                                setActionInfo(serverResponse.data.optInt("ShowBtn", 0),
                                        serverResponse.data.optString("ActionText"),
                                        serverResponse.data.optString("ActionUrl"));
                                setLimitedFreeTime(serverResponse.data.optLong("StartTime", 0L),
                                        serverResponse.data.optLong("EndTime", 0L), true);
                                // Second onSuccess for this task reward, after the action fields
                                // and free-reading window are stored.
                                callback.onSuccess();
                            }
                        }
                    }
                });

    }

    /**
     * 获取头部信息
     */
    public static void loadTrainingInfo(Context ctx, final GiftCallback callback) {
        // This builder keeps its default login setting, and the URL comes from the imported
        // repository.api.legeacy Urls rather than component.api.Urls, which the other requests
        // spell out in full.
        QDHttpClient.Builder builder = new QDHttpClient.Builder();
        QDHttpClient client = builder.build();
        client.get(ctx.toString(), Urls.getTrainingInfoUrl(), new QDHttpResponseHandler() {
            @Override
            protected boolean onRelogin() {
                if (callback != null) {
                    callback.onLogin();
                    return true;
                }
                return super.onRelogin();
            }

            @Override
            public void onFailure(QDHttpResp qdHttpResp, String s) {
                // A null response object produces no callback at all.
                if (callback != null && qdHttpResp != null) {
                    callback.onError(qdHttpResp.getErrorCode(), qdHttpResp.getErrorMessage());
                }
            }

            @Override
            public void onSuccess(JSONObject json, String s, int status) {
                int result = json.optInt("Result", -1);
                JSONObject data = json.optJSONObject("Data");
                // The tab stage (GraduateStatus, default -1) and pop message (CurrentTask, default
                // "") are stored whenever Data is present, even when Result is not 0.
                if (data != null) {
                    NewUserTrainingInfoItem.getInstance().setTabStage(data.optInt("GraduateStatus", -1));
                    NewUserTrainingInfoItem.getInstance().setTabPopMessage(data.optString("CurrentTask", ""));
                }
                // Result 0 without Data falls through to the last branch, so the callback gets
                // onError with code 0.
                if (result == 0 && data != null) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (result == -2) {
                    onRelogin();
                } else {
                    String errorMessage = json.optString("Message", s);
                    if (callback != null) {
                        callback.onError(result, errorMessage);
                    }
                    if (result == 20000009) {
                        postUserGiftEvent();
                    }
                }
            }
        });
    }

    /**
     * 获取活动信息
     */
    public static void loadActionInfo(Context ctx, final GiftCallback callback) {
        // Same handler pattern as loadTrainingInfo, but success writes the action fields and
        // free-reading window into the singleton, and passes false to setLimitedFreeTime so no
        // free-reading flag or event 902 follows.
        QDHttpClient.Builder builder = new QDHttpClient.Builder();
        QDHttpClient client = builder.build();
        client.get(ctx.toString(), Urls.getActionInfoUrl(), new QDHttpResponseHandler() {
            @Override
            protected boolean onRelogin() {
                if (callback != null) {
                    callback.onLogin();
                    return true;
                }
                return super.onRelogin();
            }

            @Override
            public void onFailure(QDHttpResp qdHttpResp, String s) {
                // As in loadTrainingInfo, a null response object ends without any callback.
                if (callback != null && qdHttpResp != null) {
                    callback.onError(qdHttpResp.getErrorCode(), qdHttpResp.getErrorMessage());
                }
            }

            @Override
            public void onSuccess(JSONObject json, String s, int status) {
                int result = json.optInt("Result", -1);
                JSONObject data = json.optJSONObject("Data");
                if (result == 0 && data != null) {
                    setActionInfo(data.optInt("ShowBtn", 0),
                            data.optString("ActionText"),
                            data.optString("ActionUrl"));
                    setLimitedFreeTime(data.optLong("StartTime", 0L),
                            data.optLong("EndTime", 0L), false);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (result == -2) {
                    onRelogin();
                } else {
                    // Reached for any Result other than 0 or -2, or for Result 0 without Data; the
                    // server's Message is used, or the handler's own message when Message is
                    // missing.
                    String errorMessage = json.optString("Message", s);
                    if (callback != null) {
                        callback.onError(result, errorMessage);
                    }
                }
            }
        });
    }

    /**
     * Cold Observable: the GET is sent only when subscribed, on the thread doing the subscribing,
     * and goes through createCallback, so a non-zero Result arrives as an error. Both reward
     * chains subscribe to it from flatMap after their one-second delay.
     */
    private static Observable<ServerResponse<JSONObject>> fetchActionInfo(Context ctx) {
        return Observable.unsafeCreate((Observable.OnSubscribe<ServerResponse<JSONObject>>) subscriber -> {
            QDHttpClient.Builder builder = new QDHttpClient.Builder();
            builder.setLoginRequired(false);
            QDHttpClient client = builder.build();
            client.get(ctx.toString(), Urls.getActionInfoUrl(), createCallback(subscriber));
        });
    }

    /**
     * Public, so other code can raise the same event; here it is posted for 20000009 in
     * loadTrainingDetail, loadTrainingInfo and receiveTaskReward, and for -20000009 in
     * receiveGift's error path.
     */
    public static void postUserGiftEvent() {
        BusProvider.getInstance().post(new TextMessageEvent(900));
    }

    /**
     * Posted after a NEW_USER gift in receiveGift and after every code-0 task reward that has a
     * callback.
     */
    private static void postGuideEvent() {
        BusProvider.getInstance().post(new TextMessageEvent(901));
    }

    /**
     * One receiveGift or receiveTaskReward can call onSuccess twice, first for the reward response
     * and again once the action info is stored, with onGiftReceived between them when Data is
     * usable.
     */
    public interface GiftCallback {
        void onGiftReceived(UserGiftReceiveResult rlt);

        void onError(int code, String msg);

        /**
         * Called from the relogin path of the plain loads, and by receiveTaskReward for codes -2
         * and 401.
         */
        void onLogin();

        void onSuccess();
    }

    /**
     * Used only by loadTrainingDetail, where onLogin2 is the relogin hook and onSuccess2 receives
     * the built rows plus the raw-Data extra item.
     */
    public interface TrainingDetailCallback {
        void onSuccess2(ArrayList<NewUserTrainingDetailBaseItem> list, NewUserTrainingDetailExtraItem extraBean);

        void onError(int code, String msg);

        void onLogin2();
    }

    /**
     * Stores the three action fields on the singleton; callers pass ShowBtn as 0 and the texts as
     * empty strings when the keys are missing.
     */
    private static void setActionInfo(int showBtn, String actionText, String actionUrl) {
        NewUserTrainingInfoItem.getInstance().setActionText(actionText);
        NewUserTrainingInfoItem.getInstance().setActionUrl(actionUrl);
        NewUserTrainingInfoItem.getInstance().setShowBtn(showBtn);
    }

    /**
     * Times are stored as given, including 0L from missing keys; with needPostEvent true it also
     * sets the free-reading flag and posts event 902, which the Rx reward chains ask for and
     * loadActionInfo and loadTrainingDetail do not.
     */
    private static void setLimitedFreeTime(long startTime, long endTime, boolean needPostEvent) {
        NewUserTrainingInfoItem.getInstance().setLimitedFreeStartTime(startTime);
        NewUserTrainingInfoItem.getInstance().setLimitedFreeEndTime(endTime);
        if (needPostEvent) {
            QDAppConfigHelper.putIsNewUserFreeReading(true);
            BusProvider.getInstance().post(new TextMessageEvent(902));
        }
    }
}
