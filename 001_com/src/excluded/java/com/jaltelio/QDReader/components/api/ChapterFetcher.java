/*
 * Fetches one chapter synchronously and returns the raw QDHttpResp to the caller instead of using
 * a callback, so the calling thread waits for the response.
 */
package com.jaltelio.QDReader.components.api;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class ChapterFetcher {

    public ChapterFetcher() {
        // dalvik 类校验 hack
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * 同步获取章节信息,不带缓存
     * 一定要在后台进程中使用
     */
    public static QDHttpResp fetchChapterResp(long bookId,long chapterId){
        QDHttp qdHttp = new QDHttp();
        // Both cache flags are turned off before the blocking getSync call, whose result is
        // returned without any Result or Data check.
        qdHttp.setCacheEnabled(false);
        qdHttp.setTryCache(false);
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("bookId", String.valueOf(bookId)));
        params.add(new BasicNameValuePair("chapterId", String.valueOf(chapterId)));
        return qdHttp.getSync(Urls.getChapterUrl(bookId,chapterId));
    }

}
