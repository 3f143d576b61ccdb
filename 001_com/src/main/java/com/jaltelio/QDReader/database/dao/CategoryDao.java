/*
 * Manages categories in the category table of the QDReaderDatabase singleton through static
 * methods. Rows are addressed by their Id column. Id is removed from the values before insert and
 * update, so it is never written from the item. getAll reads only the rows of the current user
 * from QDUserManager. assignUnownedToUser hands rows with QDUserId 0 to that user.
 */
package com.jaltelio.QDReader.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.CategoryItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class CategoryDao {
    public static boolean addCategory(CategoryItem item) {
        AppMethodBeat.i(138337);
        ContentValues cv = item.getContentValues();
        cv.remove("Id");
        long nlRet = QDReaderDatabase.getInstance().insert("category", null, cv);
        // The result is true for any insert result of 0 or more and false for a negative one.
        if (nlRet >= 0) {
            AppMethodBeat.o(138337);
            return true;
        }
        AppMethodBeat.o(138337);
        return false;
    }

    public static boolean deleteCategory(int id) {
        AppMethodBeat.i(138351);
        // The result is true only if at least one row with this Id was removed.
        int result = QDReaderDatabase.getInstance().delete("category", "Id=" + id, null);
        if (result > 0) {
            AppMethodBeat.o(138351);
            return true;
        }
        AppMethodBeat.o(138351);
        return false;
    }

    public static ArrayList<CategoryItem> getAll() {
        AppMethodBeat.i(138340);
        ArrayList<CategoryItem> data = new ArrayList<>();
        Cursor c = null;
        try {
            // Only the current user's rows are read, oldest first by CreateTime.
            c = QDReaderDatabase.getInstance().query("category", null,
                    "QDUserId=" + QDUserManager.getInstance().getUserId(), null, null, null, "CreateTime");
            while (c.moveToNext()) {
                CategoryItem item = new CategoryItem(c);
                if (item.Name == null || item.Name.length() == 0) {
                    // The label 未命名 ("unnamed") is set on the returned item only. The stored row
                    // is not changed.
                    item.Name = "未命名";
                }
                data.add(item);
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (c != null) {
                c.close();
            }
            AppMethodBeat.o(138340);
        }
        return data;
    }

    public static boolean updateCategory(CategoryItem item) {
        AppMethodBeat.i(138343);
        ContentValues cv = item.getContentValues();
        cv.remove("Id");

        // All columns except Id are written to the row with item.Id. The result is false when no
        // row matched.
        int nRet = QDReaderDatabase.getInstance().update("category", cv, "Id=" + item.Id, null);
        if (nRet > 0) {
            AppMethodBeat.o(138343);
            return true;
        }
        AppMethodBeat.o(138343);
        return false;
    }

    public static boolean assignUnownedToUser() {
        AppMethodBeat.i(138347);
        try {
            // One UPDATE moves every category with QDUserId 0 to the current user. The method
            // returns false only when execSQL throws, not when no row changes.
            QDReaderDatabase.getInstance().execSQL("update category set QDUserId=" + QDUserManager.getInstance().getUserId() + " where QDUserId=0");
        } catch (Exception ex) {
            Logger.exception(ex);
            AppMethodBeat.o(138347);
            return false;
        }
        AppMethodBeat.o(138347);
        return true;
    }
}
