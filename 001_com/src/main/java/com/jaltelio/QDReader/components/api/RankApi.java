/*
 * Static helpers that request rank and HongBao list pages through a fresh QDHttp per call and pass
 * the caller's QDHttpCallback on untouched, so parsing is left to the caller. Five of the six
 * methods send a GET. Each QDHttp has caching enabled and setTryCache(false), and every address
 * used comes from the Urls class in the com.jaltelio.QDReader.component.api package rather than
 * this one.
 */
package com.jaltelio.QDReader.components.api;

import android.content.Context;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

/**
 　* 操作排行榜,月票
 */
public class RankApi {

    public RankApi() {
        // dalvik 类校验 hack
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * 获取章节榜
     */
    public static void requestChapterPage(Context ctx,int chapterId,int pageIndex,long type,QDHttpCallback httpCallback){
        // chapterId is an int here, narrower than the long chapter ids that BookApi takes.
        QDHttp QDHttp = new QDHttp();
        QDHttp.setCacheEnabled(true);
        QDHttp.setTryCache(false);
        QDHttp.get(ctx,com.jaltelio.QDReader.component.api.Urls.getHongBaoSquareUrl(chapterId,pageIndex,type),httpCallback);
    }


    /**
     * 获取书籍榜
     */
    public static void requestBookPage(Context ctx,int start,int pageIndex, int bookType, QDHttpCallback qdHttpCallback){
        // start, pageIndex and bookType are passed in the same order to the URL builder; all three
        // are ints, so swapping two at a call site still compiles and changes the request.
        QDHttp http = new QDHttp();
        http.setCacheEnabled(true);
        http.setTryCache(false);
        String url = com.jaltelio.QDReader.component.api.Urls.getHongBaoRichTopUrl(start,pageIndex,bookType);
        http.get(ctx,url,qdHttpCallback);
    }


    /**
     * 获取排行总榜
     */
    public static void requestBookRank(Context ctx,int start,int pageIndex,int bookType,QDHttpCallback qdHttpCallback){
        // Same parameters and cache settings as requestBookPage; only the URL builder differs.
        QDHttp http = new QDHttp();
        http.setCacheEnabled(true);
        http.setTryCache(false);
        String url = com.jaltelio.QDReader.component.api.Urls.getHongBaoBookTopUrl(start,pageIndex,bookType);
        http.get(ctx,url,qdHttpCallback);
    }

    /**
     * 获取章节排行
     */
    public static void requestChapterRank(Context ctx,int pageNum,int type,long bookId,QDHttpCallback qdHttpCallback){
        QDHttp http = new QDHttp();
        http.setCacheEnabled(true);
        http.setTryCache(false);
        // The argument order differs from requestChapterPage: page number comes first, then type,
        // then bookId.
        // Its address (Urls.getChapterRankUrl) stands nowhere in the first commit and nothing calls it,
        // so no request is made: each call ends unsuccessful.
        qdHttpCallback.onError(new QDHttpResp(false));
    }

    /**
     * 获取排行列表
     */
    public static void requestRankList(Context ctx , int start ,int pageIndex ,QDHttpCallback qdHttpCallback){
        QDHttp http = new QDHttp();
        http.setCacheEnabled(true);
        http.setTryCache(false);
        // No book type is sent; only start and pageIndex reach the address.
        String url = com.jaltelio.QDReader.component.api.Urls.getHongBaoReceivedUrl(start ,pageIndex);
        http.get(ctx,url,qdHttpCallback);
    }

    /**
     * 获取分类榜
     */
    public static void requestCategoryList(Context ctx ,int start ,int pageIndex,QDHttpCallback qdHttpCallback){
        QDHttp http = new QDHttp();
        http.setCacheEnabled(true);
        http.setTryCache(false);
        // As in requestRankList, only start and pageIndex shape the address.
        String url = com.jaltelio.QDReader.component.api.Urls.getHongBaoSendUrl(start ,pageIndex);
        http.get(ctx,url,qdHttpCallback);
    }



}
