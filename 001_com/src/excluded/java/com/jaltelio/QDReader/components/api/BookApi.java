/*
 * Static helpers that each send one HTTP request for book, chapter, report, rule or HongBao data
 * and return nothing, so every result arrives through a callback the caller supplies. Every method
 * makes its own QDHttp, so no client state is shared between calls, and nine of them turn caching
 * off before sending. GET requests put any identifiers into the address that Urls builds, while
 * POST requests collect BasicNameValuePair entries in the order they are added. Three methods wrap
 * the caller's listener before sending: getBookBrief in ForwardingCallback, getBookRewardList in
 * JsonResultCallback and getHongBaoDetail in HongBaoResultCallback; the rest pass the callback
 * straight to QDHttp.
 */
package com.jaltelio.QDReader.components.api;

import android.content.Context;
import android.util.Log;

import com.jaltelio.QDReader.components.entity.DiscussMessage;
import com.jaltelio.QDReader.repository.entity.HongBaoItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpCallback;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 　* 操作书籍明细信息
 */
public class BookApi {
    public BookApi() {
        // dalvik 类校验 hack
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * Both bookId and tag go into the address from Urls.getBookWithTagUrl, and caching is switched
     * off on this QDHttp before the GET.
     */
    public static void getBookWithTag(Context ctx,long bookId,String tag,QDHttpCallback httpCallback){
        QDHttp QDHttp = new QDHttp();
        QDHttp.setCacheEnabled(false);
        QDHttp.get(ctx, Urls.getBookWithTagUrl(bookId, tag), httpCallback);
    }

    /**
     * Unlike getBookBrief, this sends a GET with bookId in the address and passes the raw
     * QDHttpCallback through, so parsing is left to the caller.
     */
    public static void getBookDetail(Context ctx, long bookId,QDHttpCallback httpCallback) {
        QDHttp QDHttp = new QDHttp();
        QDHttp.setCacheEnabled(false);
        String url = Urls.getBookDetailUrl(bookId);
        QDLog.e("url:",url);
        QDHttp.get(ctx,url, httpCallback);
    }
    //获取书籍简略信息
    public static void getBookBrief(Context context,long bookId,JsonHttpCallback listener){
        // The one form field uses the key "BookId" with a capital B, while the other POSTs in this
        // class use "bookId".
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("BookId",String.valueOf(bookId)));
        QDHttp http = new QDHttp();
        // ForwardingCallback turns QDHttp's onSuccess and onError into the listener's onSuccess
        // and onFailure; caching stays at QDHttp's default here.
        http.post(context,Urls.getBookBriefUrl(),params,new ForwardingCallback(listener));
    }
    //读取书籍打赏榜
    public static void getBookRewardList(Context ctx,long bookId,int getType,int countOrMoney,int pageIndex,long lastRewardUserId,JsonResultListener listener){
        QDHttp QDHttp = new QDHttp();
        // Each argument becomes a string before Urls builds the address, so bookId 1001, pageIndex
        // 2 and lastRewardUserId 0 arrive as "1001", "2" and "0".
        String url = Urls.getBookRewardListUrl(String.valueOf(bookId), String.valueOf(getType),String.valueOf(countOrMoney),String.valueOf(pageIndex),String.valueOf(lastRewardUserId));
        // JsonResultCallback reads Result and Data from the response and reports them through the
        // JsonResultListener methods rather than raw QDHttp calls.
        QDHttp.get(ctx,url, new JsonResultCallback(listener));
    }
    //获取红包详情
    public static void getHongBaoDetail(Context context,int hongBaoId,JsonResultListener listener){
        // hongBaoId is an int here, while receiveHongBao and openHongBao take it as a long.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("hongBaoId",String.valueOf(hongBaoId)));
        QDHttp QDHttp = new QDHttp();
        // HongBaoResultCallback hands the whole response JSON to onObjectData when Result is 0,
        // not the Data array.
        QDHttp.post(context, Urls.getHongBaoDetailUrl(), params, new HongBaoResultCallback(listener));
    }
    //获取章节信息
    public static void getChapterInfo(Context ctx,long bookId,long chapterId,JsonHttpCallback httpCallback){
        QDHttp qdHttp = new QDHttp();
        // No cache flag is set, so this request uses whatever QDHttp does by default.
        qdHttp.get(ctx,Urls.getChapterInfoUrl(bookId,chapterId),httpCallback);
    }

    /*操作类数据*/

    /**
     * 举报被投诉信息
     */
    public static void reportComplaint(Context ctx,int reasonType,JsonHttpCallback httpCallback){
        QDHttp qdHttp = new QDHttp();
        qdHttp.setCacheEnabled(false);
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("ReasonType",String.valueOf(reasonType)));
        // Only ReasonType is posted; nothing else goes into the form.
        qdHttp.post(ctx,Urls.getReportComplaintUrl(),params,httpCallback);
    }

    /**
     * @param operate 操作类型
     * @param reportMsgType 信息类型,operate为3时不传
     * @param forbiddenTime 禁言时长, operate为2时需要传参
     */
    public static void reportMessage(Context context,int operate,int reportMsgType,int forbiddenTime,DiscussMessage message, JsonHttpCallback callback) {
        String url = Urls.getReportMessageUrl();
        QDHttp qdHttp = new QDHttp();
        qdHttp.setCacheEnabled(false);
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("operate", String.valueOf(operate)));
        //禁言,需要指定时间
        if(operate==2 && forbiddenTime>0){
            // Added only for operate 2 with a positive duration, so operate 2 with forbiddenTime 0
            // sends no forbiddenTime key at all.
            params.add(new BasicNameValuePair("forbiddenTime", String.valueOf(forbiddenTime)));
        }

        // Besides being skipped for operate 3, reportMsgType is also dropped when it is 0 or
        // negative; for example operate 1 with reportMsgType 0 sends only operate and the message
        // fields.
        if(operate!=3 && reportMsgType>0){
            params.add(new BasicNameValuePair("reportMsgType", String.valueOf(reportMsgType)));
        }

        // message must not be null, since its fields are read without a check; msgType 0 reports
        // the text content, and any other msgType reports hongBaoMessage.
        params.add(new BasicNameValuePair("reportMsg", message.msgType == 0 ? message.content : message.hongBaoMessage));
        params.add(new BasicNameValuePair("bookId", String.valueOf(message.bookId)));
        params.add(new BasicNameValuePair("beReportedUserID", String.valueOf(message.userId)));
        params.add(new BasicNameValuePair("msgCreateTime", String.valueOf(message.createTime)));
        params.add(new BasicNameValuePair("reportChatID", String.valueOf(message.chatId)));
        // Uses the same msgType test as reportMsg, so reportHongBaoId is present exactly when the
        // HongBao text was reported.
        if (message.msgType != 0){
            params.add(new BasicNameValuePair("reportHongBaoId", String.valueOf(message.hongBaoId)));
        }
        qdHttp.post(context,url,params,callback);
    }
    /**
     * 获取书籍的规则
     * @param getRuleType 获取类型
     */
    public static void getBookRule(Context ctx,long bookId,int getRuleType,JsonHttpCallback listener) {
        QDHttp qdHttp = new QDHttp();
        qdHttp.setCacheEnabled(false);
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        //书籍id
        params.add(new BasicNameValuePair("bookId",String.valueOf(bookId)));
        //获取类型
        params.add(new BasicNameValuePair("getRuleType",String.valueOf(getRuleType)));
        // The JsonHttpCallback goes straight to post, with no wrapping or Result check here.
        qdHttp.post(ctx,Urls.getBookRuleUrl(), params, listener);
    }

    /**
     * 获取书籍设置
     */
    public static void getBookSetting(Context ctx,long bookId,JsonHttpCallback httpCallback){
        String url = Urls.getBookSettingUrl();
        QDHttp qdHttp = new QDHttp();
        qdHttp.setCacheEnabled(false);
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("bookId",String.valueOf(bookId)));
        qdHttp.post(ctx,url,params,httpCallback);
    }

    /**
     * 发红包
     */
    public static void sendHongBao(Context ctx,HongBaoItem item,String topicID, JsonHttpCallback httpCallback){
        // item must be non-null because every field is read from it; topicID is posted under the
        // key "uuid".
        QDHttp qdHttp = new QDHttp();
        qdHttp.setCacheEnabled(false);
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("bookId",String.valueOf(item.getBookId())));
        params.add(new BasicNameValuePair("getRuleType",String.valueOf(item.getRuleType())));

        params.add(new BasicNameValuePair("serviceFee",String.valueOf(item.getServiceFee())));

        params.add(new BasicNameValuePair("totalCount",String.valueOf(item.getTotalCount())));
        params.add(new BasicNameValuePair("totalMoney",String.valueOf(item.getTotalMoney())));
        params.add(new BasicNameValuePair("type",String.valueOf(item.getType())));
        // The one-argument URLEncoder.encode percent-encodes with the platform default charset, so
        // a space in the message becomes "+" before the value is added.
        params.add(new BasicNameValuePair("message",URLEncoder.encode(item.getMessage())));
        params.add(new BasicNameValuePair("uuid",topicID));
        params.add(new BasicNameValuePair("gender",String.valueOf(item.getGender())));
        Log.e("data",""+params);
        qdHttp.post(ctx,Urls.getSendHongBaoUrl(),params,httpCallback);

    }

    /**
     * Only setTryCache(false) is called here and setCacheEnabled stays at QDHttp's default, unlike
     * receiveHongBao and openHongBao, which turn both off; timeStamp is posted exactly as passed.
     */
    public static void getChapterAuth(Context ctx,long bookId,long chapterId,String timeStamp,int getRuleType, JsonHttpCallback httpCallback) {
        String url = Urls.getChapterAuthUrl();
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("bookId",String.valueOf(bookId)));
        params.add(new BasicNameValuePair("chapterId",String.valueOf(chapterId)));
        params.add(new BasicNameValuePair("timeStamp",timeStamp));
        params.add(new BasicNameValuePair("getRuleType",String.valueOf(getRuleType)));
        QDHttp http = new QDHttp();
        http.setTryCache(false);
        http.post(ctx,url,params,httpCallback);
    }
    // 领取红包
    public static void receiveHongBao(Context ctx,String gender,long hongBaoId,long bookId,String hongBaoSign,JsonHttpCallback httpCallback) {
        // Same form fields and cache settings as openHongBao; the two differ only in the Urls
        // address used. gender arrives as a String here, whereas sendHongBao reads it from the
        // item.
        String url = Urls.getReceiveHongBaoUrl();
        QDHttp qdHttp = new QDHttp();
        qdHttp.setCacheEnabled(false);
        qdHttp.setTryCache(false);
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("hongBaoId",String.valueOf(hongBaoId)));
        params.add(new BasicNameValuePair("bookId",String.valueOf(bookId)));
        params.add(new BasicNameValuePair("hongBaoSign",hongBaoSign));
        params.add(new BasicNameValuePair("gender",gender));
        qdHttp.post(ctx,url,params,httpCallback);
    }
    // 开红包
    public static void openHongBao(Context ctx,String gender,long hongBaoId,long bookId,String hongBaoSign,JsonHttpCallback httpCallback) {
        String url = Urls.getOpenHongBaoUrl();
        QDHttp qdHttp = new QDHttp();
        qdHttp.setCacheEnabled(false);
        qdHttp.setTryCache(false);
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("hongBaoId",String.valueOf(hongBaoId)));
        params.add(new BasicNameValuePair("bookId",String.valueOf(bookId)));
        params.add(new BasicNameValuePair("hongBaoSign",hongBaoSign));
        params.add(new BasicNameValuePair("gender",gender));
        qdHttp.post(ctx,url,params,httpCallback);
    }


    /**
     * bookId is turned into a string before Urls.getBookStatusUrl, and no cache flag is set.
     */
    public static void getBookStatus(Context ctx,long bookId,JsonHttpCallback callback){
        QDHttp qdHttp = new QDHttp();
        qdHttp.get(ctx,Urls.getBookStatusUrl(String.valueOf(bookId)),callback);
    }

    /**
     * A fresh QDHttp is created inline with default cache settings, and all three values are
     * posted as decimal strings.
     */
    public static void updateUserOperation(Context ctx,long bookId,long userId,int operation,JsonHttpCallback callback){
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("bookId",String.valueOf(bookId)));
        params.add(new BasicNameValuePair("userId",String.valueOf(userId)));
        params.add(new BasicNameValuePair("operation",String.valueOf(operation)));
        new QDHttp().post(ctx,Urls.getUpdateUserOperationUrl(),params,callback);
    }

    public static void getFansLevel(Context ctx,long bookId,int fansLevelId,JsonHttpCallback callback){
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("bookId",String.valueOf(bookId)));
        params.add(new BasicNameValuePair("fansLevelId",String.valueOf(fansLevelId)));
        new QDHttp().post(ctx,Urls.getFansLevelUrl(),params,callback);
    }

    /**
     * Sends no parameters; the address from Urls.getBaseInfoUrl is fetched as it is.
     */
    public static void getBaseInfo(Context ctx,JsonHttpCallback callback) {
        QDHttp qdHttp = new QDHttp();
        qdHttp.get(ctx, Urls.getBaseInfoUrl(), callback);
    }

}
