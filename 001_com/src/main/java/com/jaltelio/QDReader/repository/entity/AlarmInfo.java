/*
 * Model of one stored alarm. The Cursor constructor loads a row and getContentValues writes one
 * back, and both use the same eight column names, so a record that is read, changed through its
 * setters and written again keeps every field. The no-argument constructor starts every number at
 * 0 and jsonContent at null. A status of 0 is the same as STATUS_INVALID, so a new alarm stays
 * invalid until setStatus is called.
 */
package com.jaltelio.QDReader.repository.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class AlarmInfo {
    private long id;
    private long qdBookId;
    private long sessionTime;
    private int status;
    private int type;
    private long createTime;
    private String jsonContent;
    private int sId;
    public static final int TYPE_SEC_KILL_ALARM = 1;

    /**
     * 闹钟状态
     */
    public static final int STATUS_INVALID = 0;
    public static final int STATUS_VALID = 1;

    public AlarmInfo() {
    }

    /**
     * Every field is put, id included, so the values describe the whole row. A null jsonContent
     * goes in as a null value.
     */
    public ContentValues getContentValues() {
        AppMethodBeat.i(143240);
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("qdBookId", qdBookId);
        values.put("sessionTime", sessionTime);
        values.put("status", status);
        values.put("type", type);
        values.put("createTime", createTime);
        values.put("jsonContent", jsonContent);
        values.put("sId", sId);
        AppMethodBeat.o(143240);
        return values;
    }

    /**
     * The cursor must already be positioned on a row that has all eight named columns. Each column
     * is looked up by name, so the order of columns in the query does not matter.
     */
    public AlarmInfo(Cursor cursor) {
        AppMethodBeat.i(143239);
        id = cursor.getLong(cursor.getColumnIndex("id"));
        qdBookId = cursor.getLong(cursor.getColumnIndex("qdBookId"));
        sessionTime = cursor.getLong(cursor.getColumnIndex("sessionTime"));
        status = cursor.getInt(cursor.getColumnIndex("status"));
        type = cursor.getInt(cursor.getColumnIndex("type"));
        createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        jsonContent = cursor.getString(cursor.getColumnIndex("jsonContent"));
        sId = cursor.getInt(cursor.getColumnIndex("sId"));
        AppMethodBeat.o(143239);
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    public String getJsonContent() {
        return jsonContent;
    }

    public long getQdBookId() {
        return qdBookId;
    }

    public long getSessionTime() {
        return sessionTime;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getsId() {
        return sId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJsonContent(String jsonContent) {
        this.jsonContent = jsonContent;
    }

    public void setQdBookId(long qdBookId) {
        this.qdBookId = qdBookId;
    }

    public void setSessionTime(long sessionTime) {
        this.sessionTime = sessionTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setsId(int sId) {
        this.sId = sId;
    }
}
