/*
 * Static helpers read and write the category table through the shared QDReaderDatabase instance,
 * returning a success flag or a list instead of throwing. Reads are scoped to the current user:
 * loadCategories filters on QDUserManager's current QDUserId, and resetCategoryUserId gives rows
 * still stored with QDUserId 0 to that user, so those rows only appear in loadCategories after it
 * has run. Insert and update both drop the Id column from the entity's values, so category.id is
 * used only in the where clause of update and delete.
 */
package com.jaltelio.QDReader.components.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.jaltelio.QDReader.components.entity.Category;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.jaltelio.QDReader.core.log.QDLog;

import java.util.ArrayList;

public class CategoryDao {

	/**
	 * The constructor touches AntiLazyLoad, by printing its class object, only when
	 * NotDoVerifyClasses.DO_VERIFY_CLASSES is set; otherwise it does nothing.
	 */
	public CategoryDao() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	public static boolean insertCategory(Category category) {
		ContentValues values = category.toContentValues();
		// With Id left out of the values, the stored key is not taken from category.id.
		values.remove("Id");
		long result = QDReaderDatabase.getInstance().insert("category", null,
				values);
		// Any non-negative row id counts as success; a negative result means the insert failed.
		return result >= 0;
	}

	public static boolean deleteCategory(int categoryId) {
		int result = QDReaderDatabase.getInstance().delete("category",
				"Id=" + categoryId, null);
		// True only when at least one row had this Id; an unknown id returns false rather than
		// raising an error.
		return result > 0;
	}

	public static boolean updateCategory(Category category) {
		ContentValues values = category.toContentValues();
		values.remove("Id");
		String whereClause = "Id=" + category.id;
		int result = QDReaderDatabase.getInstance().update("category", values,
				whereClause, null);
		return result > 0;
	}

	public static boolean resetCategoryUserId() {
		try {
			StringBuilder sql = new StringBuilder(
					"update category set QDUserId=");
			sql.append(QDUserManager.getInstance().getQDUserId());
			sql.append(" where QDUserId=0");

			// Success means the statement ran, not that any row changed, so true is also returned
			// when no rows have QDUserId 0.
			QDReaderDatabase.getInstance().execSQL(sql.toString());
			return true;
		} catch (Exception ex) {
			QDLog.exception(ex);
		}

		return false;
	}

	public static ArrayList<Category> loadCategories() {
		Cursor cursor = null;
		// The list exists before the try, so an exception part-way still returns the categories
		// read up to that point.
		ArrayList<Category> categories = new ArrayList<Category>();
		try {
			StringBuilder selection = new StringBuilder();
			selection.append("QDUserId=");
			selection.append(QDUserManager.getInstance().getQDUserId());
			cursor = QDReaderDatabase.getInstance().query("category", null,
					selection.toString(), null, null, null, "CreateTime");
			while (cursor.moveToNext()) {
				Category qdCategory = new Category(cursor);
				// A null or empty name is replaced with a fixed placeholder in the returned object
				// only; the stored row keeps its empty name.
				if (qdCategory.name == null || qdCategory.name.length() == 0) {
					qdCategory.name = "未命名";
				}

				categories.add(qdCategory);
			}

		} catch (Exception e) {
			QDLog.exception(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return categories;
	}

}
