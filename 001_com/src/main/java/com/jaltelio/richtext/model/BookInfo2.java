/*
 * Converts book metadata between a JSON string with capitalised keys and these public fields.
 * parse and toJson use the same key names, so a round trip keeps each value. Both methods report
 * failures to Logger instead of throwing.
 */
package com.jaltelio.richtext.model;

import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class BookInfo2 {
    public long bookId;
    public String bookName;
    public int authorId;
    public String authorName;
    public int offlineStatus;
    public String bookStatus;
    public String categoryName;

    public BookInfo2() {
    }

    /**
     * Malformed text makes the JSONObject constructor throw before info is assigned, so the result
     * is null. Missing keys give 0 or an empty string instead.
     */
    public static BookInfo2 parse(String json){
        AppMethodBeat.i(126560);
        BookInfo2 info = null;
        try {
            JSONObject  object = new JSONObject(json);
            info = new BookInfo2();
            info.bookId = object.optLong("BookId");
            info.bookName = object.optString("BookName");
            info.authorId = object.optInt("AuthorId");
            info.authorName = object.optString("AuthorName");
            info.categoryName = object.optString("CategoryName");
            info.bookStatus = object.optString("BookStatus");
            info.offlineStatus = object.optInt("OfflineStatus",0);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(126560);
        return info;
    }

    public boolean isOffline(){
        // Only the value 1 counts as offline, so a missing OfflineStatus key, which parses as 0,
        // means not offline.
        return offlineStatus==1;
    }

    public String toJson(){
        AppMethodBeat.i(126583);
        JSONObject  object = new JSONObject();
        try {
            object.put("BookId",bookId);
            object.put("BookName",bookName);
            object.put("AuthorId",authorId);
            object.put("AuthorName",authorName);
            object.put("CategoryName",categoryName);
            object.put("BookStatus",bookStatus);
            object.put("OfflineStatus",offlineStatus);
        } catch (Exception e) {
            Logger.exception(e);
        }
        String json = object.toString();
        AppMethodBeat.o(126583);
        return json;
    }

}
