/*
 * Turns server JSON replies into entities. Each method returns a result only when Result is 0 and
 * returns null otherwise. Exceptions are logged rather than thrown, so a caller may get a partly
 * built result.
 */
package com.jaltelio.QDReader.components.network;

import com.jaltelio.QDReader.components.entity.BookReviewEntity;
import com.jaltelio.QDReader.components.entity.InteractionBookInfo;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookInfoParser {
    public BookInfoParser() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public static InteractionBookInfo parseBookInfo(JSONObject serverData){
        InteractionBookInfo info = null;

        try{
            // A null reply or a Result other than 0 gives null. A missing Result throws, is
            // logged, and info stays null.
            if(serverData!= null && serverData.getInt("Result") == 0)
            {
                JSONObject data = serverData.getJSONObject("Data");
                // info is assigned before the remaining fields are read, so an exception after
                // this point returns an object holding only the fields set so far.
                info = new InteractionBookInfo();
                info.bookName=data.optString("BookName");
                info.author=data.optString("Author") ;
                info.authorId=data.optInt("AuthorId") ;
                info.bookImageUrl = data.optString("BookImageUrl");
                info.bookFansCount = data.optLong("BookFansCount");
                // ypEnabled defaults to 0 and becomes 1 only when YP.Enable is 1. When YP is
                // absent, ypStatus and ypMessage keep their InteractionBookInfo defaults.
                info.ypEnabled = 0;
                if(data.has("YP")){
                    JSONObject yp = data.getJSONObject("YP");
                    if(yp.getInt("Enable") == 1){
                        info.ypStatus = 1;
                        info.ypEnabled = 1;
                        info.ypMessage = yp.optString("MsgInfo");
                    }else{
                        info.ypMessage = yp.optString("MsgInfo");
                        info.ypStatus = 0;
                    }
                }

                // TJ has no status field. Its message is stored only when Enable is 1.
                info.tjEnabled = 0 ;
                if(data.has("TJ")){
                    JSONObject tj = data.getJSONObject("TJ");
                    if(tj.getInt("Enable") == 1){
                        info.tjEnabled = 1;
                        info.tjMessage = tj.optString("MsgInfo");
                    }
                }

                // DS follows the same rules as YP: enabled gives status 1, otherwise status 0, and
                // the message is kept in both cases.
                info.dsEnabled = 0;
                if(data.has("DS")){
                    JSONObject ds = data.getJSONObject("DS");
                    if(ds.getInt("Enable") == 1){
                        info.dsStatus = 1;
                        info.dsEnabled = 1;
                        info.dsMessage = ds.optString("MsgInfo");
                    }else{
                        info.dsMessage = ds.optString("MsgInfo");
                        info.dsStatus = 0;
                    }
                }


                info.forumCount = data.optLong("ForumCount");
                info.bestReviewCount = data.optLong("BestReviewCount");

            } else
                info = null;
        }catch (Exception e){
            QDLog.exception(e);
        }

        return info;
    }

    public static ArrayList<BookReviewEntity> parseReviewList(JSONObject serverData){
        ArrayList<BookReviewEntity> reviewlist = new ArrayList<BookReviewEntity>();
        try{
            // Data must be an array of objects. Each element goes to the BookReviewEntity
            // constructor in order.
            if(serverData != null && serverData.getInt("Result") == 0){
                JSONArray list = serverData.getJSONArray("Data");

                for(int i =0; i<list.length(); i++){
                    JSONObject obj = list.getJSONObject(i);
                    BookReviewEntity e = new BookReviewEntity(obj);
                    reviewlist.add(e);
                }
            }else{
                // A reply that is not successful gives null rather than an empty list, so callers
                // must tell the two apart.
                reviewlist = null;
            }
        } catch (Exception e) {
            // If one element fails, the list returned holds only the entries parsed before it.
            QDLog.exception(e);
        }
        return reviewlist;
    }





}
