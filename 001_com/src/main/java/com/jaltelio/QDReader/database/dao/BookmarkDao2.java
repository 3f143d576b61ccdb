/*
 * Static helpers that keep reader bookmarks in the bookmark table of
 * QDReaderDatabase.getInstance(). Rows are written from an item's content values, checked for by
 * book id and two position values, or deleted by row id. Reads rebuild QDLocalBookMarkItem objects
 * from cursor rows, newest CreateTime first. Query failures are logged and come back as false or
 * an empty list, while the batch delete rethrows them.
 */
package com.jaltelio.QDReader.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.QDLocalBookMarkItem;

import java.util.ArrayList;

public class BookmarkDao2
{

	/**
	 * 保存书签
	 */
	public static boolean saveBookmark(QDLocalBookMarkItem bookmark)
	{
		ContentValues contentValues = bookmark.getContentValues();
		// The item's Id is left out of the insert, and the insert does not check for an existing
		// bookmark at the same position; hasBookmark is the separate check for that.
		contentValues.remove("Id");
		long nResult = QDReaderDatabase.getInstance().insert("bookmark",
				null, contentValues);
		// insert returns -1 when the row could not be written, which becomes false here.
		if (nResult < 0)
		{
			return false;
		}

		return true;
	}

	/**
	 * 是否有书签
	 */
	public static boolean hasBookmark(int nBookId, long nPosition,
			long nPosition2)
	{
		boolean result = false;
		Cursor cursor = null;
		try
		{
			cursor = QDReaderDatabase.getInstance().query("bookmark",
					null, "BookId = " + nBookId + " And Position="
							+ nPosition + " And Position2=" + nPosition2,
					null, null, null, "CreateTime desc");
			// Only whether any row exists matters, so the desc ordering does not change the
			// result.
			if (cursor.moveToNext())
			{
				result = true;
			}
		}
		catch (Exception ex)
		{
			Logger.exception(ex);
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return result;
	}

	/**
	 * 删除书签
	 */
	public static boolean deleteBookmark(QDLocalBookMarkItem bookMark)
	{
		// Matches on the row id only, so false means either no row had that id or the delete
		// threw.
		String strWhere = "id = " + bookMark.Id;
		try
		{
			int count = QDReaderDatabase.getInstance().delete("bookmark",
					strWhere, null);
			return count > 0;
		}
		catch (Exception e)
		{
			Logger.exception(e);
		}
		return false;
	}
	
	/**
	 * 批量删除书签
	 */
	public static void deleteBookmarks(
			ArrayList<QDLocalBookMarkItem> bookmarks) throws Exception
	{
		// Any failing delete is logged and thrown on. The transaction then rolls back and no
		// bookmark is removed. A null list fails the same way.
		try{
			QDReaderDatabase.getInstance().beginTransaction();
			for(QDLocalBookMarkItem item : bookmarks)
			{
				String strWhere = "id = " + item.Id;
				QDReaderDatabase.getInstance().delete("bookmark",strWhere,
						null);
			}
			QDReaderDatabase.getInstance().setTransactionSuccessful();
		}catch(Exception e)
		{
			Logger.exception(e);
			throw e;
		}finally{
			QDReaderDatabase.getInstance().endTransaction();
		}
	}

	/**
	 * 通过书籍id查询书签
	 */
	public static ArrayList<QDLocalBookMarkItem> getBookmarks(
			int nBookId)
	{
		ArrayList<QDLocalBookMarkItem> list = new ArrayList<QDLocalBookMarkItem>();

		Cursor cursor = null;
		try
		{
			cursor = QDReaderDatabase.getInstance().query("bookmark",
					null, "BookId = " + nBookId, null, null, null,
					"CreateTime desc");

			// Each row becomes one item; if an error happens partway through, the rows read so far
			// are still returned.
			while (cursor.moveToNext())
			{
				list.add(new QDLocalBookMarkItem(cursor));
			}
		}
		catch (Exception ex)
		{
			Logger.exception(ex);
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return list;
	}
}
