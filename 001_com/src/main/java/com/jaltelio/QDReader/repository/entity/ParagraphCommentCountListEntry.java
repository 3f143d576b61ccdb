/*
 * Holds one chapter's list of paragraph comment-count items. It can be filled from a server-style
 * JSON object or from a database row whose jsonContent column stores that JSON, and both paths run
 * through parseFromJSON. parseFromJSON never reads QDBookId, id or createTime, so those come only
 * from the cursor constructor or the setters. parseToJSON writes only QDBookId, ChapterId and
 * DataList, leaving out AuthorInfo and CanAuthorForbiddenUserSpeaking.
 */
package com.jaltelio.QDReader.repository.entity;

import android.database.Cursor;

import com.jaltelio.QDReader.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParagraphCommentCountListEntry {
    /**
     * Together with createTime, set only by the cursor constructor or its setter; JSON parsing
     * leaves it at 0.
     */
    private int id;
    private long QDBookId;
    private long ChapterId;
    /**
     * Stays null unless the parsed JSON held a DataList array, so getDataList callers must allow
     * for null.
     */
    private List<ParagraphCommentCountItem> DataList;
    private long createTime;

    private AuthorInfoItem AuthorInfo;
    private boolean CanAuthorForbiddenUserSpeaking;

    public ParagraphCommentCountListEntry() {
    }

    public ParagraphCommentCountListEntry(JSONObject json) {
        if (json == null) {
            return;
        }
        parseFromJSON(json);
    }

    /**
     * The row must carry the columns id, qdBookId, chapterId, jsonContent and createTime, since
     * getColumnIndex returns -1 for any missing name.
     */
    public ParagraphCommentCountListEntry(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndex("id"));
        QDBookId = cursor.getLong(cursor.getColumnIndex("qdBookId"));
        ChapterId = cursor.getLong(cursor.getColumnIndex("chapterId"));
        String json = cursor.getString(cursor.getColumnIndex("jsonContent"));
        createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        try {
            // Runs after the column reads, so the JSON's ChapterId overwrites the column value. A
            // row with chapterId 42 whose JSON lacks ChapterId ends with ChapterId 0. On a
            // JSONException the column fields stay set and DataList stays null.
            parseFromJSON(new JSONObject(json));
        } catch (JSONException e) {
            Logger.exception(e);
        }
    }

    /**
     * Can be called again on a filled object: DataList is replaced only when an array is present,
     * otherwise the old list is kept, while AuthorInfo and CanAuthorForbiddenUserSpeaking are
     * reassigned every call.
     */
    public void parseFromJSON(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            ChapterId = json.optLong("ChapterId");
            JSONArray array = json.optJSONArray("DataList");
            if (array != null) {
                DataList = new ArrayList<ParagraphCommentCountItem>();
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    // Non-object elements give null from optJSONObject, and the item constructor
                    // turns null into an all-zero item. So the list length always matches the
                    // array, e.g. [{"ParagraphId":3}, 7] yields two items, the second all zero.
                    DataList.add(new ParagraphCommentCountItem(array.optJSONObject(i)));
                }
            }
            AuthorInfo = new AuthorInfoItem(json.optJSONObject("AuthorInfo"));
            // optBoolean gives false when the key is absent.
            CanAuthorForbiddenUserSpeaking = json.optBoolean("CanAuthorForbiddenUserSpeaking");
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    public JSONObject parseToJSON() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("QDBookId", QDBookId);
            json.put("ChapterId", ChapterId);

            // An empty or null DataList is still written as an empty array, so the DataList key is
            // always present in the output.
            JSONArray array = new JSONArray();
            if (DataList != null && DataList.size() > 0) {
                for (ParagraphCommentCountItem item : DataList) {
                    array.put(item.parseToJSON());
                }
            }
            json.put("DataList", array);
        } catch (JSONException e) {
            Logger.exception(e);
            // Drop the partial object so callers get either a full result or null.
            json = null;
        }
        return json;
    }

    public long getQDBookId() {
        return QDBookId;
    }

    public void setQDBookId(long qDBookId) {
        QDBookId = qDBookId;
    }

    public long getChapterId() {
        return ChapterId;
    }

    public void setChapterId(long chapterId) {
        ChapterId = chapterId;
    }

    public List<ParagraphCommentCountItem> getDataList() {
        return DataList;
    }

    public void setDataList(List<ParagraphCommentCountItem> dataList) {
        DataList = dataList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public AuthorInfoItem getAuthorInfo() {
        return AuthorInfo;
    }

    public void setAuthorInfo(AuthorInfoItem authorInfo) {
        AuthorInfo = authorInfo;
    }

    public boolean isCanAuthorForbiddenUserSpeaking() {
        return CanAuthorForbiddenUserSpeaking;
    }

    public void setCanAuthorForbiddenUserSpeaking(boolean canAuthorForbiddenUserSpeaking) {
        CanAuthorForbiddenUserSpeaking = canAuthorForbiddenUserSpeaking;
    }
}
