/*
 * Maps one bookshelf group row between a database cursor and ContentValues, using the same six
 * column names in both directions. sortOrder is neither read from the cursor nor written out, so
 * it exists only in memory.
 */
package com.jaltelio.QDReader.components.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * 书架分组实体
 */
public class ShelfGroup {

    public ShelfGroup() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public ShelfGroup(Cursor cursor) {
        // All six values are read into locals before any field is assigned.
        int groupId = cursor.getInt(cursor.getColumnIndex("Id"));
        String name = cursor.getString(cursor.getColumnIndex("Name"));
        long createTime = cursor.getLong(cursor.getColumnIndex("CreateTime"));
        long userId = cursor.getLong(cursor.getColumnIndex("QDUserId"));
        int categoryId = cursor.getInt(cursor.getColumnIndex("QDCategoryId"));
        int status = cursor.getInt(cursor.getColumnIndex("Status"));

        this.groupId = groupId;
        this.name = name;
        this.createTime = createTime;
        this.userId = userId;
        this.categoryId = categoryId;
        this.status = status;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // groupId is written under Id even when it is still 0.
        values.put("Id", groupId);
        values.put("CreateTime", createTime);
        values.put("Name", name);
        values.put("QDUserId", userId);
        values.put("QDCategoryId", categoryId);
        values.put("Status", status);
        return values;
    }

    /**
     * Static and not final, so any code can reassign it; nothing in this class reads it.
     */
    public static int INVALID_VALUE = -100;

    public int groupId;
    public String name;
    public long createTime;
    public long userId;
    public int categoryId;
    public int status;
    public int sortOrder;
}
