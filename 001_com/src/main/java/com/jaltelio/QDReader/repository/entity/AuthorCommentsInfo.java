/*
 * Holds one author message attached to a book chapter, with an optional red-packet block, and
 * moves it between three forms: a database Cursor row, a JSONObject and plain fields. The row
 * supplies id, book id, chapter id and time directly. Its jsonContent column is handed to
 * parseFromJSON for the author name, avatar, message text and red-packet data. parseToJSON writes
 * only those JSON-side fields, so its output matches what parseFromJSON reads, not the whole
 * object.
 */
package com.jaltelio.QDReader.repository.entity;

import android.database.Cursor;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorCommentsInfo {
    private int id;
    private long qdBookId;  //书籍ID
    private long chapterId;  //章节ID
    private long createTime;    //留言时间戳
    private String authorName;  //作者昵称
    private String headImageUrl;    //作者头像地址
    private String authorComments;  //留言内容
    private PasswordHongBaoList pwdHongBaoInfo; //红包信息

    public AuthorCommentsInfo() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * The cursor must already be positioned on a row with the id, qdBookId, chapterId, createTime
     * and jsonContent columns. The four plain columns are set first, so if jsonContent fails to
     * parse, the exception is logged and the object keeps those values while the text fields stay
     * null.
     */
    public AuthorCommentsInfo(Cursor cursor) {
        setId(cursor.getInt(cursor.getColumnIndex("id")));
        setQdBookId(cursor.getLong(cursor.getColumnIndex("qdBookId")));
        setChapterId(cursor.getLong(cursor.getColumnIndex("chapterId")));
        setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
        String jsonContent = cursor.getString(cursor.getColumnIndex("jsonContent"));
        try {
            parseFromJSON(new JSONObject(jsonContent));
        } catch (JSONException e) {
            Logger.exception(e);
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * A null argument leaves every field unchanged. Missing string keys become empty strings
     * through optString. pwdHongBaoInfo is replaced only when PasswordHongBaoInfo is present as an
     * object; otherwise any earlier value is kept. Any exception, including one from the
     * PasswordHongBaoList constructor, is logged and stops parsing, leaving the fields set so far.
     */
    public void parseFromJSON(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                setAuthorName(jsonObject.optString("AuthorName"));
                setHeadImageUrl(jsonObject.optString("HeadImageUrl"));
                setAuthorComments(jsonObject.optString("AuthorComments"));

                JSONObject PasswordHongBaoInfo = jsonObject.optJSONObject("PasswordHongBaoInfo");
                if (PasswordHongBaoInfo != null) {
                    setPwdHongBaoInfo(new PasswordHongBaoList(PasswordHongBaoInfo));
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    public JSONObject parseToJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AuthorName", authorName);
            jsonObject.put("HeadImageUrl", headImageUrl);
            jsonObject.put("AuthorComments", authorComments);
            if (pwdHongBaoInfo != null) {
                jsonObject.put("PasswordHongBaoInfo", pwdHongBaoInfo.parseToJSON());
            }
        } catch (JSONException e) {
            Logger.exception(e);
        }
        return jsonObject;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getQdBookId() {
        return qdBookId;
    }

    public void setQdBookId(long qdBookId) {
        this.qdBookId = qdBookId;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public String getAuthorComments() {
        return authorComments;
    }

    public void setAuthorComments(String authorComments) {
        this.authorComments = authorComments;
    }

    public PasswordHongBaoList getPwdHongBaoInfo() {
        return pwdHongBaoInfo;
    }

    public void setPwdHongBaoInfo(PasswordHongBaoList pwdHongBaoInfo) {
        this.pwdHongBaoInfo = pwdHongBaoInfo;
    }
}
