/*
 * Handles a pick from a sort-option dialog. It closes the dialog, then stores the chosen option
 * string on the activity and under "SettingSortField". For positions 2 through 5 it first fills in
 * missing book-name and author pinyin in the "book" table. It does this in two passes: it reads
 * every row and collects one ContentValues per row that needs pinyin, closes the cursor, and then
 * writes all the collected rows in a single transaction. The activity's views are refreshed
 * afterwards, whether or not the pinyin pass worked.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.DbHelper;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.util.DialogUtils;
import com.jaltelio.QDReader.util.GiftBagViewHolder;

import java.util.ArrayList;
import java.util.Iterator;

final class SortOptionClickListener implements DialogInterface.OnClickListener
{
  SortOptionClickListener(BooksViewActivity paramBooksViewActivity, String[] paramArrayOfString)
  {
	  this.activity = paramBooksViewActivity;
	  this.options = paramArrayOfString;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt) 
  {
	  //第一步，关闭菜单
	  if (paramDialogInterface != null)
		  DialogUtils.dismiss(paramDialogInterface);
	  
	  //第二步，保存当前位置，实行排序
	  this.activity.sortField = options[paramInt];
	  
	  // The choice is saved before any database work, so it is kept even if the pinyin pass below
	  // fails.
	  SettingsStore.putString("SettingSortField", activity.sortField);
	  
	  // Only positions 2, 3, 4 and 5 run the pinyin pass; any other position goes straight to the
	  // refresh.
	  if (paramInt == 2 || paramInt == 3 || paramInt == 4 || paramInt == 5) {
			try {
				// 为缺少拼音的书籍补全书名和作者的拼音字段
				ArrayList list = new ArrayList();
				Cursor result = null;
				try {
					result = DbHelper.BookTable.getDb().query("book", null, null, null,
							null);
					while (result.moveToNext()) {
						String bookNamePinyin = result.getString(result
								.getColumnIndex("BookNamePinyin"));
						String authorPinyin = result.getString(result
								.getColumnIndex("AuthorPinyin"));
						// A row is skipped only when both pinyin fields are non-null and
						// non-empty; for example, a filled BookNamePinyin with an empty
						// AuthorPinyin still recomputes both values.
						if (bookNamePinyin != null && bookNamePinyin.length() != 0
								&& authorPinyin != null && authorPinyin.length() != 0)
							continue;
						String bookName = result.getString(result
								.getColumnIndex("BookName"));
						String author = result.getString(result.getColumnIndex("Author"));
						int bookId = Integer.valueOf(result.getInt(result
								.getColumnIndex("BookId")));
						bookNamePinyin = GiftBagViewHolder.toPinyin(bookName);
						authorPinyin = GiftBagViewHolder.toPinyin(author);
						ContentValues values = new ContentValues();
						// Single quotes are stripped from both pinyin values before they are
						// stored.
						values.put("BookNamePinyin",
								bookNamePinyin.replaceAll("'", ""));
						values.put("AuthorPinyin", authorPinyin.replaceAll("'", ""));
						values.put("BookId", bookId);
						list.add(values);
					}
				} catch (Exception ast) {
					ast.printStackTrace();
				} finally {
					if (result != null)
						result.close();
				}
				// Updates run only after the read cursor is closed, and all of them share one
				// transaction: if any update throws, setTransactionSuccessful is skipped and
				// endTransaction rolls back every update in the batch.
				try {
					DbHelper.BookTable.getDb().beginTransaction();
					Iterator it = list.iterator();
					do {
						if (!it.hasNext())
							break;
						ContentValues values = (ContentValues) it.next();
						DbHelper.BookTable.getDb().update("book", values, "BookId="
								+ values.getAsInteger("BookId"), null);
					} while (true);
					DbHelper.BookTable.getDb().setTransactionSuccessful();
				} catch (Exception e1) {
					e1.printStackTrace();
				} finally {
					DbHelper.BookTable.getDb().endTransaction();
				}
			} catch (Exception s) {
				s.printStackTrace();
				// This toast appears only for exceptions that escape both inner blocks, because
				// those blocks catch and log their own exceptions.
				this.activity.toaster.show(this.activity,
						R.string.caozuoshibai_qingjianchasdkahouchongshi, 0);
			}
	  }
	  
	  //第三步，执行刷新
	  if (this.activity.booksViewController != null)
		  this.activity.booksViewController.refresh();
	  this.activity.refreshView();
  }

  final BooksViewActivity activity;
  private final String[] options;
}
