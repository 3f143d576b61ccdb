/*
 * Routes bookmark operations to two stores: static methods forward to BookmarkDao2 keyed by an int
 * book id, while instance methods use a BookmarkDao built for one book id and user id pair.
 * getInstance keeps one shared instance and replaces it whenever either id changes. The static
 * book id it records is also what the remote calls send. Each method brackets its work with
 * AppMethodBeat.i and AppMethodBeat.o using the same tag, and several catch and log exceptions,
 * returning false, an empty list or nothing instead. uploadBookMark posts a bookmark and, on a
 * successful reply, copies the server id into the matching pending local row.
 */
package com.jaltelio.QDReader.component.bll.manager;

import android.content.ContentValues;
import android.content.Context;

import com.jaltelio.QDReader.component.api.BookmarkApi;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.database.dao.BookmarkDao;
import com.jaltelio.QDReader.database.dao.BookmarkDao2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.repository.entity.QDLocalBookMarkItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

import org.json.JSONObject;

public class BookMarkManager
{
  /**
   * Ids of the current mInstance, compared by getInstance to decide reuse; mQDBookId is also the
   * book id used by loadRemoteBookMarks and uploadBookMark.
   */
  private static long mQDBookId;
  private static long mBookShelfUserId;
  private static BookMarkManager mInstance;
  /**
   * Bound to the book and user ids given at construction, so every instance method acts on that
   * one pair.
   */
  private BookmarkDao bookMarkStore;
  
  private BookMarkManager(long paramLong1, long paramLong2)
  {
    // Every exit path, including catch and throw paths below, calls AppMethodBeat.o with the tag
    // passed to i, so a new return needs its own o call.
    AppMethodBeat.i(113733);
    this.bookMarkStore = new BookmarkDao(paramLong1, paramLong2);
    AppMethodBeat.o(113733);
  }
  
  /**
   * Static and independent of mInstance; forwards to BookmarkDao2.saveBookmark, not to the
   * per-book store.
   */
  public static boolean isLocalBookMark(QDLocalBookMarkItem bookMark)
  {
    AppMethodBeat.i(113803);
    boolean bool = BookmarkDao2.saveBookmark(bookMark);
    AppMethodBeat.o(113803);
    return bool;
  }
  
  /**
   * Book id is an int here while the instance ids are long; both positions go to
   * BookmarkDao2.hasBookmark unchanged.
   */
  public static boolean hasLocalBookMark(int bookId, long position, long position2)
  {
    AppMethodBeat.i(113796);
    boolean bool = BookmarkDao2.hasBookmark(bookId, position, position2);
    AppMethodBeat.o(113796);
    return bool;
  }
  
  /**
   * Delegates to BookmarkDao2.deleteBookmarks; any exception is logged and thrown on to the
   * caller.
   */
  public static void saveLocalBookMarks(ArrayList<QDLocalBookMarkItem> paramArrayList) throws Exception
  {
    AppMethodBeat.i(113815);
    try
    {
      BookmarkDao2.deleteBookmarks(paramArrayList);
    }
    catch (Exception localException)
    {
      Logger.exception(localException);
      // Closes the trace pair before rethrowing, so the failure path still calls o.
      AppMethodBeat.o(113815);
      throw localException;
    }
    AppMethodBeat.o(113815);
  }
  
  public static boolean removeLocalBookMark(QDLocalBookMarkItem bookMark)
  {
    AppMethodBeat.i(113805);
    boolean bool = BookmarkDao2.deleteBookmark(bookMark);
    AppMethodBeat.o(113805);
    return bool;
  }
  
  public static synchronized BookMarkManager getInstance(long bookId, long userId)
  {
    AppMethodBeat.i(113730);
    // A changed user alone forces a rebuild: an instance for book 10 and user 5, then a call with
    // (10, 6), creates a new BookmarkDao and drops the old instance.
    if ((mInstance == null) || (mBookShelfUserId != userId) || (mQDBookId != bookId))
    {
      mInstance = new BookMarkManager(bookId, userId);
      mQDBookId = bookId;
      mBookShelfUserId = userId;
    }
    BookMarkManager localBookMarkManager = mInstance;
    AppMethodBeat.o(113730);
    return localBookMarkManager;
  }
  
  /**
   * The local store is queried by book id only; no user id is involved.
   */
  public static ArrayList<QDLocalBookMarkItem> getLocalBookMarks(int bookId)
  {
    AppMethodBeat.i(113801);
    ArrayList<QDLocalBookMarkItem> localArrayList = BookmarkDao2.getBookmarks(bookId);
    AppMethodBeat.o(113801);
    return localArrayList;
  }
  
  /**
   * Returns addBookmark's raw result and lets exceptions through, unlike saveBookMark.
   */
  public long insertBookMark(QDBookMarkItem bookMark)
  {
    AppMethodBeat.i(113760);
    long rowId = this.bookMarkStore.addBookmark(bookMark);
    AppMethodBeat.o(113760);
    return rowId;
  }
  
  public boolean saveBookMark(QDBookMarkItem bookMark)
  {
    AppMethodBeat.i(113746);
    try
    {
      long rowId = this.bookMarkStore.addBookmark(bookMark);
      // The row id is written back only when addBookmark returns a positive value. On zero, a negative
      // value or an exception, the item is left unchanged and false is returned.
      if (rowId > 0L)
      {
        bookMark.ID = rowId;
        AppMethodBeat.o(113746);
        return true;
      }
    }
    catch (Exception localException)
    {
      Logger.exception(localException);
    }
    AppMethodBeat.o(113746);
    return false;
  }
  
  public boolean updateBookMarkRecord(QDBookMarkItem bookMark)
  {
    AppMethodBeat.i(113898);
    // Returns the result of BookmarkDao.exists and writes nothing.
    boolean bool = this.bookMarkStore.exists(bookMark);
    AppMethodBeat.o(113898);
    return bool;
  }
  
  public boolean containsBookMark(QDBookMarkItem bookMark)
  {
    AppMethodBeat.i(113784);
    // Calls markDeleted on the store and returns its result.
    boolean bool = this.bookMarkStore.markDeleted(bookMark);
    AppMethodBeat.o(113784);
    return bool;
  }
  
  public boolean saveBookMarks(ArrayList<QDBookMarkItem> list)
  {
    AppMethodBeat.i(113793);
    try
    {
      // Only an exception yields false; deleteItems has no result to check.
      this.bookMarkStore.deleteItems(list);
    }
    catch (Exception localException)
    {
      Logger.exception(localException);
      AppMethodBeat.o(113793);
      return false;
    }
    AppMethodBeat.o(113793);
    return true;
  }
  
  public boolean deleteBookMark(QDBookMarkItem bookMark)
  {
    AppMethodBeat.i(113750);
    boolean bool = this.bookMarkStore.softDelete(bookMark);
    AppMethodBeat.o(113750);
    return bool;
  }
  
  public int getBookMarkCount()
  {
    AppMethodBeat.i(113892);
    int i = this.bookMarkStore.countNotes();
    AppMethodBeat.o(113892);
    return i;
  }
  
  public String getBookMarkSummary()
  {
    AppMethodBeat.i(113850);
    String deletedIds = this.bookMarkStore.getDeletedIds();
    AppMethodBeat.o(113850);
    return deletedIds;
  }
  
  public ArrayList<QDBookMarkItem> getAllBookMarks()
  {
    AppMethodBeat.i(113738);
    // If getTypedItems throws, this empty list is what the caller gets.
    ArrayList<QDBookMarkItem> localArrayList = new ArrayList<>();
    try
    {
      localArrayList = this.bookMarkStore.getTypedItems();
    }
    catch (Exception localException)
    {
      Logger.exception(localException);
    }
    AppMethodBeat.o(113738);
    return localArrayList;
  }
  
  public ArrayList<QDBookMarkItem> getUnsyncedBookMarks()
  {
    AppMethodBeat.i(113844);
    ArrayList<QDBookMarkItem> localArrayList = this.bookMarkStore.getUnsyncedItems();
    AppMethodBeat.o(113844);
    return localArrayList;
  }
  
  public String getSyncKey()
  {
    AppMethodBeat.i(113839);
    String uploadedIds = this.bookMarkStore.getUploadedIds();
    AppMethodBeat.o(113839);
    return uploadedIds;
  }
  
  public ArrayList<QDBookMarkItem> getPendingBookMarks()
  {
    AppMethodBeat.i(113868);
    ArrayList<QDBookMarkItem> localArrayList = this.bookMarkStore.getSortedItems();
    AppMethodBeat.o(113868);
    return localArrayList;
  }
  
  public ArrayList<QDBookMarkItem> getBookMarksInRange(int page, int size)
  {
    AppMethodBeat.i(113880);
    ArrayList<QDBookMarkItem> localArrayList = this.bookMarkStore.getPagedItems(page, size);
    AppMethodBeat.o(113880);
    return localArrayList;
  }
  
  public void loadRemoteBookMarks(BookmarkApi.BookmarkListener paramBookmarkListener)
  {
    AppMethodBeat.i(113754);
    // Uses the static mQDBookId, the book of the most recently built instance, which can differ
    // from this instance's book after getInstance was called with new ids.
    BookmarkApi.addBookmarkListener(mQDBookId, paramBookmarkListener);
    AppMethodBeat.o(113754);
  }
  
  public void modifyBookMark(QDBookMarkItem bookMark)
  {
    AppMethodBeat.i(113819);
    try
    {
      // Exceptions are logged and swallowed, so the caller cannot tell whether the update
      // happened.
      this.bookMarkStore.updateItem(bookMark);
    }
    catch (Exception localException)
    {
      Logger.exception(localException);
    }
    AppMethodBeat.o(113819);
  }
  
  public boolean isBookMarkValid(QDBookMarkItem bookMark)
  {
    AppMethodBeat.i(113834);
    boolean bool;
    try
    {
      // False comes back both when markUploaded returns false and when it throws.
      bool = this.bookMarkStore.markUploaded(bookMark);
    }
    catch (Exception localException)
    {
      Logger.exception(localException);
      AppMethodBeat.o(113834);
      return false;
    }
    AppMethodBeat.o(113834);
    return bool;
  }
  
  public boolean deleteBookMarks(ArrayList<QDBookMarkItem> items, ArrayList<Long> waitDeleteIds)
  {
    AppMethodBeat.i(113859);
    // Both lists go to syncBookmarks together, and its result is returned as is.
    boolean bool = this.bookMarkStore.syncBookmarks(items, waitDeleteIds);
    AppMethodBeat.o(113859);
    return bool;
  }
  
  public void uploadBookMark(Context paramContext, final QDBookMarkItem paramQDBookMarkItem)
  {
    AppMethodBeat.i(113771);
    String url = Urls.q();
    ContentValues localContentValues = paramQDBookMarkItem.getDataForUrl();
    // Overwrites any bookid already in the values from getDataForUrl with the static book id as a
    // string.
    localContentValues.put("bookid", String.valueOf(mQDBookId));
    Logger.d("reader_pos", "add mark start");
    // The post runs asynchronously, so this method returns before either callback runs and reports
    // no outcome to its caller.
    new QDHttpClient.Builder().build().post(paramContext.toString(), url, localContentValues, new ResultCallback()
    {
      @Override
      public void onError(QDHttpResp paramAnonymousQDHttpResp)
      {
        AppMethodBeat.i(116292);
        // Only logs; the local store is left untouched.
        Logger.e("reader_pos", "add mark fail");
        AppMethodBeat.o(116292);
      }
      
      @Override
      public void onSuccess(QDHttpResp paramAnonymousQDHttpResp)
      {
        AppMethodBeat.i(116291);
        JSONObject localJSONObject = paramAnonymousQDHttpResp.toJsonObject();
        // optInt defaults to -1, so a reply without Result, or with any value other than 0, is
        // handled like a failure.
        if ((localJSONObject != null) && (localJSONObject.optInt("Result", -1) == 0))
        {
          Logger.d("reader_pos", "add mark  success");
          // The local row is matched by the uploaded item's CreateTime through findFirstPending;
          // if none matches, the reply is ignored.
          QDBookMarkItem localQDBookMarkItem = BookMarkManager.this.bookMarkStore.findFirstPending(paramQDBookMarkItem.CreateTime);
          if (localQDBookMarkItem != null)
          {
            // optLong gives 0 when BookMarkId is absent, so that value would be stored.
            localQDBookMarkItem.MarkID = localJSONObject.optLong("BookMarkId");
            // Only items of Type 2 are written back through modifyBookMark; for other types the
            // MarkID is set only on the fetched object and is not persisted here.
            if (paramQDBookMarkItem.Type == 2) {
              BookMarkManager.this.modifyBookMark(localQDBookMarkItem);
            }
          }
        }
        AppMethodBeat.o(116291);
      }
    });
    AppMethodBeat.o(113771);
  }
}
