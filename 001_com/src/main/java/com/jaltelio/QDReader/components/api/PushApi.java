/*
 * Makes the push-related requests: reporting a value under the key au, fetching messages above a
 * given id, resolving the push host and fetching author books by book id. getPushHost is the only
 * one with state. It reuses the stored SettingLastGetPushHostContent while RequestTimestamps says
 * no new request is due, and only a successful fetch refreshes both the timestamp and the stored
 * value.
 */
package com.jaltelio.QDReader.components.api;

import android.content.Context;

import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PushApi {

    public PushApi() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * 调用网络添加推送内容
     * 
     * @param context
     * @param au
     */
    public static void reportAu(Context context, String au) {
        QDHttp qdHttp = new QDHttp(true);
        ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
        postData.add(new BasicNameValuePair("au", au));
        // A bare QDHttpCallback is passed, so this method does not handle the result of the
        // report.
        qdHttp.post(context, Urls.getAddReceiveMsgUrl(), postData, new QDHttpCallback());
    }

    /**
     * 拉取新消息的消息列表
     * @param maxId
     * @return
     */
    public static QDHttpResp fetchPushMessages(String maxId) {
        QDHttp qdHttp = new QDHttp();
        ArrayList<NameValuePair> postParam = new ArrayList<NameValuePair>();
        postParam.add(new BasicNameValuePair("maxMsgId", maxId));
        // Blocking call; the response is returned unchanged for the caller to check.
        return qdHttp.postSync(Urls.getMsgListUrl(), postParam);
    }
    
    /**
     * 获取推送地址内容，不需要请求时使用上次保存的内容
     * @return 推送地址内容
     */
    public static String getPushHost() {
        if (!RequestTimestamps.needPushHostRequest()) {
            // This returns null when no host content has been stored yet.
            return QDConfig.getInstance().GetSetting("SettingLastGetPushHostContent", null);
        }
        QDHttp qdHttp = new QDHttp(true);
        ArrayList<NameValuePair> postParam = new ArrayList<NameValuePair>();
        QDHttpResp resp = qdHttp.postSync(Urls.getPushHostUrl(), postParam);
        if (resp.isValid()) {
            JSONObject json = resp.getJson();
            // Result defaults to -1, so a reply without it counts as a failure and returns null
            // without touching the cache.
            int status = json.optInt("Result", -1);
            if (status == 0) {
                String data = json.optString("Data");
                // The timestamp is refreshed and the value saved only on Result 0; every failure
                // leaves both the stored value and the request time unchanged.
                RequestTimestamps.refreshPushHostRequestTime();
                QDConfig.getInstance().SetSetting("SettingLastGetPushHostContent", data);
                return data;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
    
    public static void requestPushByBook(Context context, long bookId, QDHttpCallback callback){
        QDHttp qdHttp = new QDHttp();
        qdHttp.get(context, com.jaltelio.QDReader.component.api.Urls.getAuthorBooksUrl(bookId), callback);
    }
    
    /**
     * 备用的异步请求
     * @param context
     * @param bookId
     * @param callback
     */
    public static void requestPushByBookAlt(Context context, long bookId, QDHttpCallback callback) {
        QDHttp qdHttp = new QDHttp();
        qdHttp.get(context, com.jaltelio.QDReader.component.api.Urls.getAuthorBooksUrl(bookId), callback);
    }
}
