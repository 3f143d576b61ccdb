/*
 * Starts book list, book and chapter requests and parses their JSON into entity objects. Each
 * fetch method sets up a fresh QDHttp and attaches a callback that keeps this instance as its
 * owner; on a Result of 0 the callback calls back into the package-private parse methods and
 * passes their output to the BookDataListener. getInstance keeps one lazily created instance for
 * shared use, though the public constructor still allows others.
 */
package com.jaltelio.QDReader.components.api;

import android.content.Context;

import com.jaltelio.QDReader.components.entity.BookBrief;
import com.jaltelio.QDReader.components.entity.BookDetail;
import com.jaltelio.QDReader.components.entity.RankUser;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookDataApi {

    private static BookDataApi instance;

    public BookDataApi() {
        // dalvik 类校验 hack
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public static BookDataApi getInstance(){
        if(instance == null) instance = new BookDataApi();
        return instance;
    }

    /**
     * 解析书详情信息
     */
    BookDetail parseBookDetail(JSONObject jSONObject){
        return new BookDetail(jSONObject);
    }

    /**
     * A null or empty array gives an empty list, never null; each element goes through
     * optJSONObject, so a non-object element, such as 5 in [{...}, 5], is passed to BookBrief as
     * null.
     */
    final List<BookBrief> parseBookBriefs(JSONArray jsonArray) {
        List<BookBrief> list = new ArrayList<BookBrief>();
        if(jsonArray != null&& jsonArray.length() > 0){
            for(int i=0;i<jsonArray.length();i++){
                JSONObject json = jsonArray.optJSONObject(i);
                list.add(new BookBrief(json));
            }
        }
        return list;
    }

    List<RankUser> parseBookItems(JSONArray jsonArray){

        List<RankUser> list = new ArrayList<RankUser>();
        if(jsonArray != null && jsonArray.length() > 0){
            for (int i=0;i<jsonArray.length();i++){
                JSONObject json = jsonArray.optJSONObject(i);
                list.add(new RankUser(json));
            }
        }
        return list;
    }



    /**
     * Cache storage is off but the try-cache flag follows bTryCache; BookItemListCallback delivers
     * the parsed RankUser list through onItemList.
     */
    public void fetchBookList(Context ctx,int type,long categoryId,int page,boolean bTryCache,BookDataListener listener){
        QDHttp qdHttp = new QDHttp();
        qdHttp.setCacheEnabled(false);
        qdHttp.setTryCache(bTryCache);
        qdHttp.get(ctx, Urls.getBookListUrl(type, categoryId, page), new BookItemListCallback(this,listener));
    }

    /**
     * 根据bookId获取书籍信息
     */
    public void fetchBookDetail(Context context,long bookId,boolean bTryCache,BookDataListener listener){
        QDHttp qdHttp = new QDHttp();
        qdHttp.setCacheEnabled(true);
        qdHttp.setTryCache(bTryCache);
        // BookBriefCallback handles this response, so a success reaches the listener as
        // onBriefList built from a Data array, not as onDetail.
        qdHttp.get(context,Urls.getBookInfoUrl(bookId),new BookBriefCallback(this,listener));
    }

    /**
     * 根据bookId章节Id获取章节信息
     */
    public void fetchChapterDetail(Context context,long bookId,long chapterId,boolean bTryCache,BookDataListener listener){
        QDHttp qdHttp = new QDHttp();
        qdHttp.setCacheEnabled(true);
        qdHttp.setTryCache(bTryCache);
        qdHttp.get(context,Urls.getChapterDetailUrl(bookId,chapterId),new BookDetailCallback(this,listener));
    }
}
