/*
 * Keeps the current user's bookshelf in memory and in step with the book table. Books loaded at
 * construction sit in a list that is indexed by local _Id and by QDBookId. Most changes update the
 * item in memory and its row through BookTable or batched QDOperation calls. Adds, deletes, pins
 * and saves mostly run on the IO pool via runAsync, and many of them then start a shelf sync.
 * Status numbers decide what the queries return: online-type deletes leave rows at -3, and local
 * adds use -4. Per-book extras live in an LRU cache backed by the bookextra table, and shelf rows
 * sort by pin, check level and time.
 */
package com.jaltelio.QDReader.component.bll.manager;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.collection.LruCache;

import com.google.gson.Gson;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.json.BookShelfSyncResponse;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.db.BookDatabase;
import com.jaltelio.QDReader.core.db.CacheTableDao;
import com.jaltelio.QDReader.core.db.DatabaseFactory;
import com.jaltelio.QDReader.core.db.QDOperation;
import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.database.dao.BookTable;
import com.jaltelio.QDReader.database.dao.CategoryDao;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Single;
import io.reactivex.subjects.SingleSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * A lazily created singleton whose three book collections must stay in step. An item in books is
 * expected under its _Id in booksById and under its QDBookId in booksByQdId. addBookToShelf,
 * mergeBooks, reloadBooks and the removal methods each touch all three.
 */
public class QDBookManager
{
  /**
   * Created on the first getInstance call and never replaced; a user switch relies on reloadBooks
   * to swap the lists.
   */
  private static QDBookManager sInstance;
  /**
   * Filled as a side effect of isFreeBook, which splits the FreeBook setting again on every call.
   */
  private String[] freeBookIds;
  /**
   * Master list of the user's books, including rows with negative Status; the query methods filter
   * this list rather than querying the database.
   */
  private ArrayList<BookItem> books = new ArrayList();
  /**
   * Index by server book id. Items that share a QDBookId collapse to the last one put, so a lookup
   * here can miss an item that is still in books.
   */
  private LongSparseArray<BookItem> booksByQdId = new LongSparseArray();
  /**
   * Index by the local row id _Id; the by-id updates and lookups go through it.
   */
  private SparseArray<BookItem> booksById = new SparseArray();
  /**
   * Extras held only in memory, written by putBookExtra and read by getMemoryBookExtra; they are
   * separate from extraCache and nothing here persists them.
   */
  private LongSparseArray<ArrayMap<String, String>> bookExtras = new LongSparseArray();
  /**
   * Plain reference held for callers; it is set and read without synchronization.
   */
  private BookItem currentBook = null;
  /**
   * Cache of bookextra values keyed by local book id; its size counts key/value pairs across all
   * books, not the number of books.
   */
  private final LruCache<Long, Map<String, String>> extraCache;
  /**
   * Split form of the SettingPreViewBookIds setting; null or empty makes isPreviewBook load it
   * from config again.
   */
  private String[] previewBookIds;
  /**
   * Shelf rows built elsewhere and handed in through setShelfItems; the list object itself is kept
   * and only its contents change.
   */
  private ArrayList<BookShelfItem> shelfItems = new ArrayList();

  private QDBookManager()
  {
    // AppMethodBeat.i and AppMethodBeat.o bracket each instrumented method with the same number,
    // and every early return calls o first so the pairs stay matched.
    AppMethodBeat.i(139047);
    // The capacity of 10000 counts entries because sizeOf returns each map's size: 30 books with 5
    // extras each use 150 of it.
    this.extraCache = new LruCache<Long, Map<String, String>>(10000)
    {
      @Override
      protected int sizeOf(Long bookId, Map<String, String> extras)
      {
        AppMethodBeat.i(123691);
        int size = extras.size();
        AppMethodBeat.o(123691);
        return size;
      }
    };
    // The book list is loaded during construction, so the first getInstance call runs that query
    // on whatever thread makes the call.
    reloadBooks();
    AppMethodBeat.o(139047);
  }

  /**
   * The work is submitted to the IO pool at once, not on subscribe. The SingleSubject keeps its
   * single outcome, so a subscriber that arrives late still gets the value or the error.
   */
  private <T> Single<T> runAsync(Callable<T> callable)
  {
    AppMethodBeat.i(139051);
    SingleSubject<T> subject = SingleSubject.create();
    ThreadPools.getIoPool().submit(() -> {
      AppMethodBeat.i(139254);
      try
      {
        subject.onSuccess(callable.call());
      }
      catch (Exception e)
      {
        // Any exception from the callable, including those declared by saveBook or hideQdBooks,
        // becomes onError instead of escaping on the pool thread.
        subject.onError(e);
      }
      AppMethodBeat.o(139254);
    });
    AppMethodBeat.o(139051);
    return subject;
  }

  /**
   * Moves the files kept under the guest folder "0/" into the folder named by the current user id,
   * then deletes the guest folder. It does nothing when the in-memory book list is empty.
   */
  private void moveGuestDataToUser()
  {
    AppMethodBeat.i(139250);
    ArrayList<BookItem> bookList = this.books;
    if ((bookList != null) && (bookList.size() > 0))
    {
      // Open book databases and the DAO singletons are dropped before the copy, so no handle still
      // points at files under "0/" while they are copied and deleted.
      BookDatabase.closeAll();
      DatabaseFactory.resetInstance();
      CacheTableDao.resetInstance();
      String bookPath = StoragePaths2.getBookPath();
      // Example: with book path P and user id 42, the files go from P0/ to P42/. The target comes
      // from getUserId at the time this runs.
      FileUtil.copyDirectory(bookPath + "0/", bookPath + QDUserManager.getInstance().getUserId() + "/");
      FileUtil.deleteRecursive(new File(bookPath + "0/"));
    }
    AppMethodBeat.o(139250);
  }

  /**
   * Only syncShelf changes what this does; when it is false the call has no effect, which lets
   * addBookByInfo run its own blocking sync instead.
   */
  private void notifyShelfChanged(boolean addedByUser, long qdBookId, boolean syncShelf)
  {
    AppMethodBeat.i(139090);
    if (syncShelf)
      BookShelfSyncManager.getInstance().syncAsync(null);
    AppMethodBeat.o(139090);
  }

  /**
   * The method is synchronized, so two threads racing on the first call still share one instance;
   * the constructor's database load runs inside this lock.
   */
  public static synchronized QDBookManager getInstance()
  {
    AppMethodBeat.i(139048);
    if (sInstance == null)
      sInstance = new QDBookManager();
    QDBookManager instance = sInstance;
    AppMethodBeat.o(139048);
    return instance;
  }

  private long getLastReadTime(BookItem bookItem)
  {
    return bookItem.LastReadTime;
  }

  /**
   * Returns the most recent of three timestamps. SortTime 100, LastChapterTime 250 and
   * LastReadTime 180 give 250, so a new chapter lifts a book as much as reading it does.
   */
  private long getLatestTime(BookItem bookItem)
  {
    AppMethodBeat.i(139061);
    long latest = Math.max(Math.max(bookItem.SortTime, bookItem.LastChapterTime), bookItem.LastReadTime);
    AppMethodBeat.o(139061);
    return latest;
  }

  /**
   * Removes one book by local id from all three collections. The QDBookId index is cleared only
   * when the item was found in booksById.
   */
  private void removeBookFromMemory(int bookId)
  {
    AppMethodBeat.i(139083);
    SparseArray<BookItem> byId = this.booksById;
    BookItem bookItem;
    if (byId != null)
    {
      bookItem = byId.get(bookId);
      this.booksById.remove(bookId);
    }
    else
      bookItem = null;
    LongSparseArray<BookItem> byQdId = this.booksByQdId;
    if ((byQdId != null) && (bookItem != null))
      byQdId.remove(bookItem.QDBookId);
    ArrayList<BookItem> bookList = this.books;
    if (bookList != null)
      bookList.remove(bookItem);
    AppMethodBeat.o(139083);
  }

  /**
   * Inserts a new row through BookTable.addBook and indexes the item in all three collections only
   * after that reports success. An item whose non-zero QDBookId is already indexed is refused with
   * a toast. QDBookId 0 skips that check, so several items without an id can be added.
   */
  private boolean addBookToShelf(BookItem bookItem)
  {
    AppMethodBeat.i(139072);
    try
    {
      long qdBookId = bookItem.QDBookId;
      if ((qdBookId != 0L) && (this.booksByQdId.indexOfKey(qdBookId) > -1))
      {
        showToast("加入书架::书籍已存在:" + bookItem.QDBookId);
        AppMethodBeat.o(139072);
        return false;
      }
      if (!BookTable.addBook(bookItem))
      {
        AppMethodBeat.o(139072);
        return false;
      }
      // Memory is touched only after the database insert succeeds, so a failed insert leaves the
      // in-memory shelf unchanged.
      this.books.add(bookItem);
      this.booksById.put(bookItem._Id, bookItem);
      this.booksByQdId.put(bookItem.QDBookId, bookItem);
    }
    catch (Exception e)
    {
      Logger.exception(e);
      // A failure is shown to the user by a toast posted to the main thread and becomes false; the
      // exception never reaches the caller.
      showToast("加入书架::操作失败:" + e.getMessage());
      AppMethodBeat.o(139072);
      return false;
    }
    AppMethodBeat.o(139072);
    return true;
  }

  /**
   * Orders by CheckLevelStatus ascending, then by LastReadTime newest first. Levels 0 and 2 give 0
   * - 2 = -2, so the level-0 book sorts first whatever its read time. With equal levels, read
   * times 500 and 300 give -1, so the 500 book comes first.
   */
  private int compareByCheckLevelAndReadTime(BookItem first, BookItem second)
  {
    AppMethodBeat.i(139248);
    long firstTime = getLastReadTime(first);
    long secondTime = getLastReadTime(second);
    int firstLevel;
    if (first == null)
      firstLevel = 0;
    else
      firstLevel = first.CheckLevelStatus;
    int secondLevel;
    if (second == null)
      secondLevel = 0;
    else
      secondLevel = second.CheckLevelStatus;
    if (firstLevel != secondLevel)
    {
      AppMethodBeat.o(139248);
      return firstLevel - secondLevel;
    }
    if (firstTime > secondTime)
    {
      AppMethodBeat.o(139248);
      return -1;
    }
    if (firstTime == secondTime)
    {
      AppMethodBeat.o(139248);
      return 0;
    }
    AppMethodBeat.o(139248);
    return 1;
  }

  /**
   * Newest LastReadTime first. Ties return 0, and Collections.sort is stable, so tied books keep
   * their previous order.
   */
  private int compareByReadTime(BookItem first, BookItem second)
  {
    AppMethodBeat.i(139246);
    long firstTime = getLastReadTime(first);
    long secondTime = getLastReadTime(second);
    if (firstTime > secondTime)
    {
      AppMethodBeat.o(139246);
      return -1;
    }
    if (firstTime == secondTime)
    {
      AppMethodBeat.o(139246);
      return 0;
    }
    AppMethodBeat.o(139246);
    return 1;
  }

  /**
   * Same ordering as compareByReadTime but on getLatestTime, so a book with a recent chapter
   * update can outrank one that was read more recently.
   */
  private int compareBySortTime(BookItem first, BookItem second)
  {
    AppMethodBeat.i(139252);
    long firstTime = getLatestTime(first);
    long secondTime = getLatestTime(second);
    if (firstTime > secondTime)
    {
      AppMethodBeat.o(139252);
      return -1;
    }
    if (firstTime == secondTime)
    {
      AppMethodBeat.o(139252);
      return 0;
    }
    AppMethodBeat.o(139252);
    return 1;
  }

  /**
   * Ranks shelf rows: pinned rows (IsTop exactly 1) first, then lower CheckLevelStatus, then the
   * newer getLatestTime. A group row takes its pin and time from its first book, so its members
   * must already be sorted, which sortShelfBySortTime does first. An empty or null group counts as
   * unpinned with time 0.
   */
  private int compareShelfBySortTime(BookShelfItem first, BookShelfItem second)
  {
    AppMethodBeat.i(139251);
    int firstTop;
    long firstTime;
    if (first.isSingleBook())
    {
      firstTop = first.getBookItem().IsTop;
      firstTime = getLatestTime(first.getBookItem());
    }
    else
    {
      List<BookItem> bookItems = first.getBookItems();
      if ((bookItems != null) && (bookItems.size() > 0))
      {
        firstTop = bookItems.get(0).IsTop;
        firstTime = getLatestTime(bookItems.get(0));
      }
      else
      {
        firstTime = 0L;
        firstTop = 0;
      }
    }
    int secondTop;
    long secondTime;
    if (second.isSingleBook())
    {
      secondTop = second.getBookItem().IsTop;
      secondTime = getLatestTime(second.getBookItem());
    }
    else
    {
      List<BookItem> bookItems = second.getBookItems();
      if ((bookItems != null) && (bookItems.size() > 0))
      {
        secondTop = bookItems.get(0).IsTop;
        secondTime = getLatestTime(bookItems.get(0));
      }
      else
      {
        secondTime = 0L;
        secondTop = 0;
      }
    }
    // Only the value 1 counts as pinned. updateCategory turns 1 into 2, so a book moved to a
    // category drops out of the pinned band here.
    if ((firstTop == 1) && (secondTop != 1))
    {
      AppMethodBeat.o(139251);
      return -1;
    }
    if ((firstTop != 1) && (secondTop == 1))
    {
      AppMethodBeat.o(139251);
      return 1;
    }
    // The level comes from getBookItem() even for group rows, unlike pin and time; a null
    // getBookItem() compares at level 0. For example, two unpinned level-0 rows with times 900 and
    // 700 return -1, so the 900 row goes first.
    int firstLevel;
    if (first.getBookItem() == null)
      firstLevel = 0;
    else
      firstLevel = first.getBookItem().CheckLevelStatus;
    int secondLevel;
    if (second.getBookItem() == null)
      secondLevel = 0;
    else
      secondLevel = second.getBookItem().CheckLevelStatus;
    if (firstLevel != secondLevel)
    {
      AppMethodBeat.o(139251);
      return firstLevel - secondLevel;
    }
    if (firstTime > secondTime)
    {
      AppMethodBeat.o(139251);
      return -1;
    }
    if (firstTime == secondTime)
    {
      AppMethodBeat.o(139251);
      return 0;
    }
    AppMethodBeat.o(139251);
    return 1;
  }

  /**
   * Uses the same three keys as compareShelfBySortTime, but the time is LastReadTime only, so
   * chapter updates and pin times do not move a row.
   */
  private int compareShelfByReadTime(BookShelfItem first, BookShelfItem second)
  {
    AppMethodBeat.i(139245);
    int firstTop;
    long firstTime;
    if (first.isSingleBook())
    {
      firstTop = first.getBookItem().IsTop;
      firstTime = getLastReadTime(first.getBookItem());
    }
    else
    {
      List<BookItem> bookItems = first.getBookItems();
      if ((bookItems != null) && (bookItems.size() > 0))
      {
        firstTop = bookItems.get(0).IsTop;
        firstTime = getLastReadTime(bookItems.get(0));
      }
      else
      {
        firstTime = 0L;
        firstTop = 0;
      }
    }
    int secondTop;
    long secondTime;
    if (second.isSingleBook())
    {
      secondTop = second.getBookItem().IsTop;
      secondTime = getLastReadTime(second.getBookItem());
    }
    else
    {
      List<BookItem> bookItems = second.getBookItems();
      if ((bookItems != null) && (bookItems.size() > 0))
      {
        secondTop = bookItems.get(0).IsTop;
        secondTime = getLastReadTime(bookItems.get(0));
      }
      else
      {
        secondTime = 0L;
        secondTop = 0;
      }
    }
    if ((firstTop == 1) && (secondTop != 1))
    {
      AppMethodBeat.o(139245);
      return -1;
    }
    if ((firstTop != 1) && (secondTop == 1))
    {
      AppMethodBeat.o(139245);
      return 1;
    }
    int firstLevel;
    if (first.getBookItem() == null)
      firstLevel = 0;
    else
      firstLevel = first.getBookItem().CheckLevelStatus;
    int secondLevel;
    if (second.getBookItem() == null)
      secondLevel = 0;
    else
      secondLevel = second.getBookItem().CheckLevelStatus;
    if (firstLevel != secondLevel)
    {
      AppMethodBeat.o(139245);
      return firstLevel - secondLevel;
    }
    if (firstTime > secondTime)
    {
      AppMethodBeat.o(139245);
      return -1;
    }
    if (firstTime == secondTime)
    {
      AppMethodBeat.o(139245);
      return 0;
    }
    AppMethodBeat.o(139245);
    return 1;
  }

  /**
   * Moves one book into categoryId, sets Status -2 and stamps a new OpTime. The row is written
   * first, and the cached item is updated only on success. The result is true only when the write
   * succeeded and the book is present in booksById.
   */
  private boolean updateCategory(BookItem bookItem, int categoryId)
  {
    AppMethodBeat.i(139079);
    if (bookItem != null)
    {
      ContentValues values = new ContentValues();
      if (bookItem.IsTop == 1)
      {
        // A pinned book becomes IsTop 2 with a fresh SortTime. IsTop and SortTime are put into
        // values only in this branch, so an unpinned book keeps its stored values.
        bookItem.IsTop = 2;
        bookItem.SortTime = System.currentTimeMillis();
        values.put("IsTop", Integer.valueOf(bookItem.IsTop));
        values.put("SortTime", Long.valueOf(bookItem.SortTime));
      }
      bookItem.CategoryId = categoryId;
      bookItem.Status = -2;
      bookItem.OpTime = System.currentTimeMillis();
      values.put("CategoryId", Integer.valueOf(bookItem.CategoryId));
      values.put("Status", Integer.valueOf(bookItem.Status));
      values.put("OpTime", Long.valueOf(bookItem.OpTime));
      if (BookTable.updateBookById(bookItem._Id, values))
      {
        // When bookItem is the cached object itself these copies change nothing; they matter when
        // the caller passed a different object with the same _Id. SortTime is not copied.
        BookItem cached = this.booksById.get(bookItem._Id);
        if (cached != null)
        {
          cached.IsTop = bookItem.IsTop;
          cached.CategoryId = bookItem.CategoryId;
          cached.Status = bookItem.Status;
          cached.OpTime = bookItem.OpTime;
          AppMethodBeat.o(139079);
          return true;
        }
      }
    }
    AppMethodBeat.o(139079);
    return false;
  }

  /**
   * Runs every category update inside one database transaction. When updateCategory returns false
   * for a book, the loop neither stops nor rolls back. A shelf sync starts afterwards even when
   * the transaction was not marked successful.
   */
  private void updateBooksCategory(List<BookItem> bookList, int categoryId)
  {
    AppMethodBeat.i(139233);
    if ((bookList == null) || (bookList.size() == 0))
    {
      AppMethodBeat.o(139233);
      return;
    }
    try
    {
      QDReaderDatabase.getInstance().beginTransaction();
      for (int i = 0; i < bookList.size(); i++)
        updateCategory(bookList.get(i), categoryId);
      QDReaderDatabase.getInstance().setTransactionSuccessful();
    }
    catch (Exception e)
    {
      Logger.exception(e);
    }
    finally
    {
      // endTransaction sits in finally with its own catch, so the transaction is always closed and
      // an error there is only logged.
      try
      {
        QDReaderDatabase.getInstance().endTransaction();
      }
      catch (Exception e)
      {
        Logger.exception(e);
      }
    }
    BookShelfSyncManager.getInstance().syncAsync(null);
    AppMethodBeat.o(139233);
  }

  /**
   * Stores the item's SourceBookId as an extra under the local id bookId. The write is
   * asynchronous and its Single is dropped, so the outcome is not checked.
   */
  private void saveSourceBookId(long bookId, BookItem bookItem)
  {
    AppMethodBeat.i(139088);
    if (bookItem != null)
      setBookExtraAsync(bookId, "SourceBookId", String.valueOf(bookItem.SourceBookId));
    AppMethodBeat.o(139088);
  }

  /**
   * Core of the add paths, run on the IO pool through saveBookWithOptions. It stamps Status (-4
   * local, -1 online), AddSource and both times. Then it either revives an already indexed book
   * with the same positive QDBookId, returning TRUE, or inserts the item and returns
   * addBookToShelf's result.
   */
  private Boolean saveBook(boolean isLocal, BookItem bookItem, boolean addedByUser, boolean syncShelf)
    throws Exception
  {
    AppMethodBeat.i(139243);
    if (isLocal)
      bookItem.Status = -4;
    else
      bookItem.Status = -1;
    // AddSource takes IntHolder's value at the moment this runs on the IO pool, not at the moment
    // the caller asked.
    bookItem.AddSource = IntHolder.getValue();
    bookItem.OpTime = System.currentTimeMillis();
    bookItem.LastReadTime = System.currentTimeMillis();
    long qdBookId = bookItem.QDBookId;
    // Ids of 0 or below skip the duplicate lookup and always reach addBookToShelf.
    if (qdBookId > 0L)
    {
      BookItem existing = this.booksByQdId.get(qdBookId);
      if (existing != null)
      {
        // A local re-add of a known book only records the SourceBookId. The existing row's status
        // and times stay as they are, and the fields stamped on the incoming item are not applied.
        if (isLocal)
          saveSourceBookId(existing._Id, bookItem);
        else
        {
          // An online re-add restores Status -1 in memory and through updateBookStatus, and
          // refreshes the IsOffline extra. It notifies only when that status write succeeded and
          // the book is not IsJingPai 1.
          existing.Status = -1;
          boolean updated = updateBookStatus(bookItem.QDBookId, -1);
          setBookExtraAsync(existing._Id, "IsOffline", String.valueOf(bookItem.getOffline()));
          saveSourceBookId(existing._Id, bookItem);
          if (updated && (bookItem.IsJingPai != 1))
            notifyShelfChanged(addedByUser, bookItem.QDBookId, syncShelf);
        }
        AppMethodBeat.o(139243);
        return Boolean.TRUE;
      }
    }
    boolean added = addBookToShelf(bookItem);
    if (added)
    {
      setBookExtraAsync(bookItem._Id, "IsOffline", String.valueOf(bookItem.getOffline()));
      saveSourceBookId(bookItem._Id, bookItem);
    }
    // For a new book the notify depends only on it being online and not IsJingPai 1, not on
    // whether the insert succeeded.
    if (!isLocal && (bookItem.IsJingPai != 1))
      notifyShelfChanged(addedByUser, bookItem.QDBookId, syncShelf);
    AppMethodBeat.o(139243);
    return added;
  }

  /**
   * Deletes books by local id. Online-type books with a positive QDBookId keep their rows but are
   * soft-deleted and reset, then their files, purchase records and extras are removed. Any other
   * book leaves memory and loses its book, txtchapter and bookextra rows. All row changes go into
   * one executeBatch, followed by a shelf sync.
   */
  private Boolean deleteOrHideBooks(ArrayList<Integer> bookIds)
    throws Exception
  {
    AppMethodBeat.i(139225);
    try
    {
      ArrayList<QDOperation> operations = new ArrayList<>();
      ArrayList<Long> onlineBookIds = new ArrayList<>();
      for (int i = 0; i < bookIds.size(); i++)
      {
        // Ids missing from memory are skipped without notice, so the result can be TRUE even when
        // nothing was deleted.
        BookItem bookItem = getBookById(bookIds.get(i));
        if (bookItem == null)
          continue;
        if ((bookItem.QDBookId > 0L) && ((bookItem.Type.equalsIgnoreCase("qd")) || (bookItem.Type.equalsIgnoreCase("audio")) || (bookItem.Type.equalsIgnoreCase("comic")) || (bookItem.Type.equalsIgnoreCase("newDialog"))))
        {
          // Online books are only marked as deleted so the state can be synced.
          bookItem.Status = -3;
          bookItem.OpTime = System.currentTimeMillis();
          bookItem.CategoryId = 0;
          bookItem.IsTop = 0;
          bookItem.Position = 0L;
          bookItem.Position2 = 0L;
          bookItem.Position3 = 0L;
          bookItem.LastReadTime = 0L;
          ContentValues values = new ContentValues();
          values.put("Status", Integer.valueOf(bookItem.Status));
          values.put("OpTime", Long.valueOf(bookItem.OpTime));
          values.put("CategoryId", Integer.valueOf(bookItem.CategoryId));
          values.put("IsTop", Integer.valueOf(bookItem.IsTop));
          values.put("Position", Long.valueOf(bookItem.Position));
          values.put("Position2", Long.valueOf(bookItem.Position2));
          values.put("Position3", Long.valueOf(bookItem.Position3));
          values.put("LastReadTime", Long.valueOf(bookItem.LastReadTime));
          operations.add(new QDOperation("book", QDOperation.QDOperationType.Update, values, "BookId=" + bookItem._Id));
          // Only the soft-deleted ids are collected for file cleanup; local books lose their rows,
          // but their files on disk are not touched here.
          onlineBookIds.add(Long.valueOf(bookItem.QDBookId));
        }
        else
        {
          // Memory removal happens before executeBatch. If the batch throws, these books are gone
          // from memory while their rows remain until the next reloadBooks.
          removeBookFromMemory(bookItem._Id);
          QDOperation.QDOperationType type = QDOperation.QDOperationType.Delete;
          operations.add(new QDOperation("book", type, null, "BookId=" + bookItem._Id));
          operations.add(new QDOperation("txtchapter", type, null, "BookId=" + bookItem._Id));
          operations.add(new QDOperation("bookextra", type, null, "BookId=" + bookItem._Id));
        }
      }
      // deleteBookFilesAndRecords runs after the batch, while the soft-deleted items are still in
      // booksByQdId; it needs them there to find their bookextra rows.
      QDOperation.executeBatch(operations);
      if (onlineBookIds.size() > 0)
        deleteBookFilesAndRecords(onlineBookIds);
      BookShelfSyncManager.getInstance().syncAsync(null);
    }
    catch (Exception e)
    {
      Logger.exception(e);
      AppMethodBeat.o(139225);
      return Boolean.FALSE;
    }
    AppMethodBeat.o(139225);
    return Boolean.TRUE;
  }

  /**
   * Hides books by server id, but only books of type "qd" get Status -3 and the reset fields.
   * Audio, comic and other types keep their rows unchanged, yet deleteBookFilesAndRecords still
   * runs for every id given.
   */
  private Boolean hideQdBooks(ArrayList<Long> qdBookIds)
    throws Exception
  {
    AppMethodBeat.i(139217);
    try
    {
      ArrayList<QDOperation> operations = new ArrayList<>();
      for (int i = 0; i < qdBookIds.size(); i++)
      {
        BookItem bookItem = getBookByQdId(qdBookIds.get(i));
        // getBookByQdId returns null for unknown ids, and those are skipped here.
        if ((bookItem != null) && (bookItem.QDBookId > 0L) && (bookItem.Type.equalsIgnoreCase("qd")))
        {
          bookItem.Status = -3;
          bookItem.OpTime = System.currentTimeMillis();
          bookItem.CategoryId = 0;
          bookItem.IsTop = 0;
          bookItem.Position = 0L;
          bookItem.Position2 = 0L;
          bookItem.Position3 = 0L;
          bookItem.LastReadTime = 0L;
          ContentValues values = new ContentValues();
          values.put("Status", Integer.valueOf(bookItem.Status));
          values.put("OpTime", Long.valueOf(bookItem.OpTime));
          values.put("CategoryId", Integer.valueOf(bookItem.CategoryId));
          values.put("IsTop", Integer.valueOf(bookItem.IsTop));
          values.put("Position", Long.valueOf(bookItem.Position));
          values.put("Position2", Long.valueOf(bookItem.Position2));
          values.put("Position3", Long.valueOf(bookItem.Position3));
          values.put("LastReadTime", Long.valueOf(bookItem.LastReadTime));
          operations.add(new QDOperation("book", QDOperation.QDOperationType.Update, values, "BookId=" + bookItem._Id));
        }
      }
      QDOperation.executeBatch(operations);
      deleteBookFilesAndRecords(qdBookIds);
      BookShelfSyncManager.getInstance().syncAsync(null);
    }
    catch (Exception e)
    {
      Logger.exception(e);
      AppMethodBeat.o(139217);
      return Boolean.FALSE;
    }
    AppMethodBeat.o(139217);
    return Boolean.TRUE;
  }

  /**
   * Writes Status and a fresh OpTime through updateBookForUser, which targets the row by QDBookId,
   * then copies both into memory. The in-memory OpTime comes from a second clock read, so it can
   * differ from the stored one by a few milliseconds.
   */
  private boolean updateBookStatus(long qdBookId, int status)
  {
    AppMethodBeat.i(139081);
    try
    {
      ContentValues values = new ContentValues();
      values.put("Status", Integer.valueOf(status));
      values.put("OpTime", Long.valueOf(System.currentTimeMillis()));
      if (!BookTable.updateBookForUser(qdBookId, values))
      {
        AppMethodBeat.o(139081);
        return false;
      }
      BookItem bookItem = this.booksByQdId.get(qdBookId);
      if (bookItem != null)
      {
        bookItem.Status = status;
        bookItem.OpTime = System.currentTimeMillis();
      }
    }
    catch (Exception e)
    {
      Logger.exception(e);
      AppMethodBeat.o(139081);
      return false;
    }
    AppMethodBeat.o(139081);
    return true;
  }

  /**
   * Saves the chapter and offset positions, percent and unread count for a book found by QDBookId,
   * stamping OpTime and LastReadTime. LastChapterName is written again with the value already in
   * memory. Position3 is neither changed nor stored.
   */
  private Boolean saveReadProgress(long qdBookId, long position, int position2, float readPercent, int unReadChapter)
    throws Exception
  {
    AppMethodBeat.i(139214);
    BookItem bookItem = getBookByQdId(qdBookId);
    if (bookItem == null)
    {
      AppMethodBeat.o(139214);
      return Boolean.FALSE;
    }
    bookItem.Position = position;
    bookItem.Position2 = position2;
    bookItem.ReadPercent = readPercent;
    bookItem.UnReadChapter = unReadChapter;
    bookItem.OpTime = System.currentTimeMillis();
    bookItem.LastReadTime = System.currentTimeMillis();
    ContentValues values = new ContentValues();
    values.put("Position", Long.valueOf(position));
    values.put("Position2", Integer.valueOf(position2));
    values.put("ReadPercent", Float.valueOf(readPercent));
    values.put("UnReadChapter", Integer.valueOf(unReadChapter));
    values.put("OpTime", Long.valueOf(System.currentTimeMillis()));
    values.put("LastReadTime", Long.valueOf(System.currentTimeMillis()));
    values.put("LastChapterName", bookItem.LastChapterName);
    Boolean result = BookTable.updateBookById(bookItem._Id, values);
    AppMethodBeat.o(139214);
    return result;
  }

  /**
   * Sets IsTop for a book by local id, always resetting CategoryId to 0 and Status to -2 and
   * stamping SortTime and OpTime. Pinning (isTop 1) an online-type book returns FALSE when ten
   * online books are already pinned; other values of isTop skip the count.
   */
  private Boolean setBookTop(int isTop, String type, int bookId)
    throws Exception
  {
    Boolean result = Boolean.FALSE;
    AppMethodBeat.i(139238);
    try
    {
      if (isTop == 1)
      {
        // At most 10 online books can be pinned at the same time.
        int topCount = 0;
        // Counting stops once ten pinned online books are found. With 12 pinned, the loop breaks
        // at 10 and a new online pin returns FALSE. With 9, it finishes at 9 and the pin goes
        // ahead, making 10.
        for (int i = 0; i < this.booksById.size(); i++)
        {
          BookItem bookItem = this.booksById.valueAt(i);
          if ((bookItem.IsTop == 1) && ((bookItem.Type.equalsIgnoreCase("qd")) || (bookItem.Type.equalsIgnoreCase("audio")) || (bookItem.Type.equalsIgnoreCase("comic")) || (bookItem.Type.equalsIgnoreCase("newDialog"))) && (++topCount >= 10))
            break;
        }
        // The limit applies only when the requested type is online, so pinning a txt or epub book
        // succeeds even when ten online books are pinned.
        if ((topCount >= 10) && ((type.equalsIgnoreCase("qd")) || (type.equalsIgnoreCase("audio")) || (type.equalsIgnoreCase("comic")) || (type.equalsIgnoreCase("newDialog"))))
        {
          AppMethodBeat.o(139238);
          return result;
        }
      }
      ContentValues values = new ContentValues();
      values.put("IsTop", Integer.valueOf(isTop));
      values.put("SortTime", Long.valueOf(System.currentTimeMillis()));
      values.put("OpTime", Long.valueOf(System.currentTimeMillis()));
      values.put("CategoryId", Integer.valueOf(0));
      values.put("Status", Integer.valueOf(-2));
      // The row is updated before memory, and memory's SortTime and OpTime come from later clock
      // reads than the stored ones.
      if (!BookTable.updateBookById(bookId, values))
      {
        AppMethodBeat.o(139238);
        return result;
      }
      BookItem bookItem = getBookById(bookId);
      if (bookItem != null)
      {
        bookItem.IsTop = isTop;
        bookItem.CategoryId = 0;
        bookItem.SortTime = System.currentTimeMillis();
        bookItem.OpTime = System.currentTimeMillis();
        bookItem.Status = -2;
      }
    }
    catch (Exception e)
    {
      Logger.exception(e);
      AppMethodBeat.o(139238);
      return result;
    }
    AppMethodBeat.o(139238);
    return Boolean.TRUE;
  }

  /**
   * Replaces name, author and cover in memory first and then in the row, by local id; an unknown
   * id returns FALSE without a write.
   */
  private Boolean updateBookInfo(int bookId, String bookName, String author, String cover)
    throws Exception
  {
    AppMethodBeat.i(139215);
    BookItem bookItem = getBookById(bookId);
    if (bookItem == null)
    {
      AppMethodBeat.o(139215);
      return Boolean.FALSE;
    }
    bookItem.BookName = bookName;
    bookItem.Author = author;
    bookItem.Cover = cover;
    ContentValues values = new ContentValues();
    values.put("BookName", bookName);
    values.put("Author", author);
    values.put("Cover", cover);
    Boolean result = BookTable.updateBookById(bookId, values);
    AppMethodBeat.o(139215);
    return result;
  }

  /**
   * Sets LastReadTime and SortTime to the given time and uses it as OpTime too. A book missing
   * from memory returns TRUE without touching the database.
   */
  private Boolean updateLastReadTime(int bookId, long time)
    throws Exception
  {
    AppMethodBeat.i(139228);
    BookItem bookItem = getBookById(bookId);
    if (bookItem != null)
    {
      bookItem.LastReadTime = time;
      bookItem.SortTime = time;
      ContentValues values = new ContentValues();
      values.put("LastReadTime", Long.valueOf(bookItem.LastReadTime));
      values.put("SortTime", Long.valueOf(bookItem.SortTime));
      values.put("OpTime", Long.valueOf(bookItem.SortTime));
      if (!BookTable.updateBookById(bookId, values))
      {
        AppMethodBeat.o(139228);
        return Boolean.FALSE;
      }
    }
    AppMethodBeat.o(139228);
    return Boolean.TRUE;
  }

  /**
   * Merges server books into the shelf. Books not yet indexed by QDBookId are inserted in one
   * batch and then indexed. Indexed books get their server fields copied in place and are written
   * in one update. Returns true for null or empty input and false when the insert fails; otherwise
   * it returns the update's result, or true when there were only inserts.
   */
  public boolean mergeBooks(ArrayList<BookItem> bookList)
  {
    AppMethodBeat.i(139102);
    boolean result = true;
    if ((bookList == null) || (bookList.size() == 0))
    {
      AppMethodBeat.o(139102);
      return true;
    }
    // Keyed by QDBookId, so two incoming new books with the same id collapse to the last one, and
    // only that one is inserted.
    LongSparseArray<BookItem> newBooks = new LongSparseArray<>();
    ArrayList<BookItem> changedBooks = new ArrayList<>();
    for (int i = 0; i < bookList.size(); i++)
    {
      BookItem bookItem = bookList.get(i);
      BookItem existing = getInstance().getBookByQdId(bookItem.QDBookId);
      if (existing == null)
      {
        newBooks.put(bookItem.QDBookId, bookItem);
      }
      else
      {
        existing.BookName = bookItem.BookName;
        existing.Author = bookItem.Author;
        existing.Status = bookItem.Status;
        existing.BookStatus = bookItem.BookStatus;
        existing.IsPublication = bookItem.IsPublication;
        existing.IsJingPai = bookItem.IsJingPai;
        existing.WholeSale = bookItem.WholeSale;
        existing.SourceBookId = bookItem.SourceBookId;
        existing.CategoryId = bookItem.CategoryId;
        existing.IsTop = bookItem.IsTop;
        existing.LastChapterId = bookItem.LastChapterId;
        existing.LastChapterName = bookItem.LastChapterName;
        long lastChapterTime = bookItem.LastChapterTime;
        existing.LastChapterTime = lastChapterTime;
        // SortTime only moves forward here: a stored 500 with LastChapterTime 800 becomes 800,
        // while LastChapterTime 300 leaves 500.
        if (lastChapterTime > existing.SortTime)
          existing.SortTime = lastChapterTime;
        existing.OpTime = System.currentTimeMillis();
        existing.Adid = bookItem.Adid;
        existing.BookCategoryId = bookItem.BookCategoryId;
        existing.BookCategoryName = bookItem.BookCategoryName;
        existing.BookSubCategoryId = bookItem.BookSubCategoryId;
        existing.BookSubCategoryName = bookItem.BookSubCategoryName;
        existing.FreeType = bookItem.FreeType;
        existing.BookLevel = bookItem.BookLevel;
        existing.BookMode = bookItem.BookMode;
        existing.CheckLevelStatus = bookItem.CheckLevelStatus;
        changedBooks.add(existing);
      }
    }
    if (newBooks.size() > 0)
    {
      // When the insert fails, no new book is indexed and the changed books are not written,
      // although their in-memory fields were already overwritten above.
      result = BookTable.insertBooks(newBooks);
      if (!result)
      {
        AppMethodBeat.o(139102);
        return false;
      }
      // New items are indexed only after the insert, keyed by the _Id each one holds at that
      // point.
      for (int i = 0; i < newBooks.size(); i++)
      {
        BookItem bookItem = newBooks.valueAt(i);
        if (bookItem != null)
        {
          saveSourceBookId(bookItem._Id, bookItem);
          this.books.add(bookItem);
          this.booksByQdId.put(bookItem.QDBookId, bookItem);
          this.booksById.put(bookItem._Id, bookItem);
        }
      }
    }
    if (changedBooks.size() > 0)
    {
      for (int i = 0; i < changedBooks.size(); i++)
      {
        BookItem bookItem = changedBooks.get(i);
        if (bookItem != null)
          saveSourceBookId(bookItem._Id, bookItem);
      }
      result = BookTable.updateBooks(changedBooks);
    }
    AppMethodBeat.o(139102);
    return result;
  }

  /**
   * Empties the list in place, so callers holding the list from getShelfItems see it empty too.
   */
  public void clearShelfItems()
  {
    AppMethodBeat.i(139212);
    this.shelfItems.clear();
    AppMethodBeat.o(139212);
  }

  /**
   * Queues moveGuestDataToUser on the IO pool; the caller gets no signal when it finishes or
   * fails.
   */
  public void clearGuestDataAsync()
  {
    AppMethodBeat.i(139115);
    ThreadPools.getIoPool().submit(() -> {
      moveGuestDataToUser();
    });
    AppMethodBeat.o(139115);
  }

  /**
   * For each server id it closes the book's database and deletes three .qd files. It also wipes
   * the chapter and epub chapter folders and queues deletes of the buyedchapterlist rows and, for
   * indexed books, the bookextra rows. The queued deletes run in one batch. Null or empty input
   * returns true at once.
   */
  private boolean deleteBookFilesAndRecords(ArrayList<Long> qdBookIds)
  {
    AppMethodBeat.i(139066);
    if ((qdBookIds != null) && (qdBookIds.size() != 0))
    {
      try
      {
        long userId = QDUserManager.getInstance().getUserId();
        ArrayList<QDOperation> operations = new ArrayList<>();
        for (Long id : qdBookIds)
        {
          long qdBookId = id;
          // The database is closed before its files are deleted, so no open handle is left on
          // them.
          BookDatabase.closeDatabase(qdBookId, userId);
          // Example: with book path P, user 42 and id 7, the files tried are P7.qd, P42/7.qd and
          // P42/7.qd-journal.
          String path = StoragePaths2.getBookPath() + qdBookId + ".qd";
          File file = new File(path);
          if (file.exists())
            file.delete();
          path = StoragePaths2.getBookPath() + userId + "/" + qdBookId + ".qd";
          file = new File(path);
          if (file.exists())
            file.delete();
          path = StoragePaths2.getBookPath() + userId + "/" + qdBookId + ".qd-journal";
          file = new File(path);
          if (file.exists())
            file.delete();
          deleteGuestBookFile(qdBookId);
          deleteUserBookFiles(qdBookId);
          QDOperation.QDOperationType type = QDOperation.QDOperationType.Delete;
          operations.add(new QDOperation("buyedchapterlist", type, null, "QDBookId = " + qdBookId + " and QDUserId=" + userId));
          // The bookextra delete needs the local _Id, so this lookup only finds it while the book
          // is still indexed.
          BookItem bookItem = this.booksByQdId.get(qdBookId);
          if (bookItem != null)
            operations.add(new QDOperation("bookextra", type, null, "BookId=" + bookItem._Id));
        }
        QDOperation.executeBatch(operations);
      }
      catch (Exception e)
      {
        Logger.exception(e);
        AppMethodBeat.o(139066);
        return false;
      }
      AppMethodBeat.o(139066);
      return true;
    }
    AppMethodBeat.o(139066);
    return true;
  }

  /**
   * Removes books for good by server id: files and records first, then the current user's book
   * rows, and the items leave all three collections. The returned value reflects only the row
   * deletes; the result of the file cleanup is not used.
   */
  private boolean removeBooksFromMemory(ArrayList<Long> qdBookIds)
  {
    AppMethodBeat.i(139070);
    if ((qdBookIds != null) && (qdBookIds.size() != 0))
    {
      // Runs before the loop below clears booksByQdId, because it looks up each item there to find
      // its bookextra rows.
      deleteBookFilesAndRecords(qdBookIds);
      try
      {
        long userId = QDUserManager.getInstance().getUserId();
        ArrayList<QDOperation> operations = new ArrayList<>();
        for (Long id : qdBookIds)
        {
          long qdBookId = id;
          operations.add(new QDOperation("book", QDOperation.QDOperationType.Delete, null, "QDBookId=" + qdBookId + " and QDUserId=" + userId));
          BookItem bookItem = this.booksByQdId.get(qdBookId);
          if (bookItem != null)
          {
            this.booksByQdId.remove(bookItem.QDBookId);
            this.booksById.remove(bookItem._Id);
            this.books.remove(bookItem);
          }
        }
        QDOperation.executeBatch(operations);
      }
      catch (Exception e)
      {
        Logger.exception(e);
        AppMethodBeat.o(139070);
        return false;
      }
      AppMethodBeat.o(139070);
      return true;
    }
    AppMethodBeat.o(139070);
    return true;
  }

  /**
   * Deletes the per-user chapter folder recursively if it exists; the result is true in every
   * case.
   */
  public boolean deleteGuestBookFile(long qdBookId)
  {
    AppMethodBeat.i(139120);
    String path = StoragePaths2.getBookChapterPath(qdBookId, QDUserManager.getInstance().getUserId());
    File file = new File(path);
    if (file.exists())
      FileUtil.deleteRecursive(file);
    AppMethodBeat.o(139120);
    return true;
  }

  private boolean deleteUserBookFiles(long qdBookId)
  {
    AppMethodBeat.i(139092);
    String path = StoragePaths2.getEpubChapterPath(qdBookId, QDUserManager.getInstance().getUserId());
    File file = new File(path);
    if (file.exists())
      FileUtil.deleteRecursive(file);
    AppMethodBeat.o(139092);
    return true;
  }

  /**
   * Returns books with Status -2 or higher, which leaves out -3 (set by the delete paths) and -4
   * (set by saveBook for local adds). In teenager mode only books with BookMode 1 are included.
   */
  public ArrayList<BookItem> getVisibleBooks()
  {
    AppMethodBeat.i(139147);
    ArrayList<BookItem> result;
    try
    {
      // The mode flag is read once per call, so a mode change shows on the next call.
      boolean teenagerMode = QDAppConfigHelper.isTeenagerModeOn();
      result = new ArrayList<>();
      List<BookItem> bookList = this.books;
      for (int i = 0; i < bookList.size(); i++)
      {
        BookItem bookItem = bookList.get(i);
        if (bookItem.Status >= -2)
        {
          if (teenagerMode)
          {
            if (bookItem.BookMode == 1)
              result.add(bookItem);
          }
          else
            result.add(bookItem);
        }
      }
    }
    catch (Exception e)
    {
      // Any exception while scanning gives an empty list rather than a partial one.
      Logger.exception(e);
      AppMethodBeat.o(139147);
      return new ArrayList<>();
    }
    AppMethodBeat.o(139147);
    return result;
  }

  /**
   * Like getVisibleBooks but with no Status filter, so books at -3 and -4 are included; only the
   * teenager-mode BookMode rule applies.
   */
  public ArrayList<BookItem> getBooksByMode()
  {
    AppMethodBeat.i(139149);
    ArrayList<BookItem> result;
    try
    {
      boolean teenagerMode = QDAppConfigHelper.isTeenagerModeOn();
      result = new ArrayList<>();
      List<BookItem> bookList = this.books;
      for (int i = 0; i < bookList.size(); i++)
      {
        BookItem bookItem = bookList.get(i);
        if (teenagerMode)
        {
          if (bookItem.BookMode == 1)
            result.add(bookItem);
        }
        else
          result.add(bookItem);
      }
    }
    catch (Exception e)
    {
      Logger.exception(e);
      AppMethodBeat.o(139149);
      return new ArrayList<>();
    }
    AppMethodBeat.o(139149);
    return result;
  }

  /**
   * Plain lookup by local id; null when the id is not indexed.
   */
  public BookItem getBookById(int bookId)
  {
    AppMethodBeat.i(139140);
    SparseArray<BookItem> byId = this.booksById;
    BookItem bookItem = byId != null ? byId.get(bookId) : null;
    AppMethodBeat.o(139140);
    return bookItem;
  }

  /**
   * Plain lookup by server id; null when the id is not indexed.
   */
  public BookItem getBookByQdId(long qdBookId)
  {
    AppMethodBeat.i(139142);
    LongSparseArray<BookItem> byQdId = this.booksByQdId;
    BookItem bookItem = byQdId != null ? byQdId.get(qdBookId) : null;
    AppMethodBeat.o(139142);
    return bookItem;
  }

  /**
   * Reads the category's local ids from the database, maps each to its in-memory item and keeps it
   * only when isBookAvailable is true, meaning it is indexed by QDBookId with Status above -3. Ids
   * missing from memory are dropped.
   */
  private ArrayList<BookItem> loadBooksByCategory(int categoryId)
    throws Exception
  {
    AppMethodBeat.i(139216);
    ArrayList<Integer> bookIds = BookTable.queryBookIdsByCategory(categoryId);
    ArrayList<BookItem> result = new ArrayList<>();
    for (int i = 0; i < bookIds.size(); i++)
    {
      BookItem bookItem = getBookById(bookIds.get(i).intValue());
      if ((bookItem != null) && getInstance().isBookAvailable(bookItem.QDBookId))
        result.add(bookItem);
    }
    AppMethodBeat.o(139216);
    return result;
  }

  public Single<ArrayList<BookItem>> loadBooksByCategoryAsync(int categoryId)
  {
    AppMethodBeat.i(139204);
    Single<ArrayList<BookItem>> single = runAsync(() -> loadBooksByCategory(categoryId));
    AppMethodBeat.o(139204);
    return single;
  }

  /**
   * Reads in two steps: the cached map for bookId first, then the bookextra table. A missing row
   * is cached as an empty string, so later calls return it from memory without another query. It
   * is synchronized together with setBookExtraAsync on the same instance.
   */
  public synchronized String getBookExtra(long bookId, String key)
  {
    AppMethodBeat.i(139170);
    Map<String, String> extras = this.extraCache.get(bookId);
    String cached = null;
    if (extras != null)
      cached = extras.get(key);
    if (cached != null)
    {
      AppMethodBeat.o(139170);
      return cached;
    }
    String value = BookTable.getBookExtraValue(bookId, key);
    if (value == null)
      value = "";
    if (extras == null)
      extras = new ConcurrentHashMap<>();
    // The map is put back even when it already existed, which marks the book as recently used in
    // the LRU order.
    extras.put(key, value);
    this.extraCache.put(bookId, extras);
    AppMethodBeat.o(139170);
    return value;
  }

  /**
   * An empty stored value and a missing row both give defaultValue, because getBookExtra returns
   * "" for a missing row.
   */
  public String getBookExtraOrDefault(long bookId, String key, String defaultValue)
  {
    AppMethodBeat.i(139171);
    String value = getBookExtra(bookId, key);
    if (TextUtils.isEmpty(value))
    {
      AppMethodBeat.o(139171);
      return defaultValue;
    }
    AppMethodBeat.o(139171);
    return value;
  }

  /**
   * Reads only the memory map filled by putBookExtra; values set through setBookExtraAsync are not
   * seen here.
   */
  public String getMemoryBookExtra(long bookId, String key, String defaultValue)
  {
    AppMethodBeat.i(139155);
    ArrayMap<String, String> extras = this.bookExtras.get(bookId, null);
    if (extras != null)
    {
      String value = extras.get(key);
      String result = value != null ? value : defaultValue;
      AppMethodBeat.o(139155);
      return result;
    }
    AppMethodBeat.o(139155);
    return defaultValue;
  }

  /**
   * Returns 0 when the server id is not indexed.
   */
  public long getBookIdByQdId(long qdBookId)
  {
    AppMethodBeat.i(139143);
    LongSparseArray<BookItem> byQdId = this.booksByQdId;
    if (byQdId != null)
    {
      BookItem bookItem = byQdId.get(qdBookId);
      if (bookItem != null)
      {
        long bookId = bookItem._Id;
        AppMethodBeat.o(139143);
        return bookId;
      }
    }
    AppMethodBeat.o(139143);
    return 0L;
  }

  /**
   * Filters in memory, unlike loadBooksByCategory: it keeps books with a matching CategoryId and
   * Status -2 or higher, plus the teenager-mode BookMode 1 rule.
   */
  public ArrayList<BookItem> getBooksByCategory(int categoryId)
  {
    AppMethodBeat.i(139144);
    ArrayList<BookItem> result;
    try
    {
      boolean teenagerMode = QDAppConfigHelper.isTeenagerModeOn();
      result = new ArrayList<>();
      List<BookItem> bookList = this.books;
      for (int i = 0; i < bookList.size(); i++)
      {
        BookItem bookItem = bookList.get(i);
        if ((bookItem.CategoryId == categoryId) && (bookItem.Status >= -2))
        {
          if (teenagerMode)
          {
            if (bookItem.BookMode == 1)
              result.add(bookItem);
          }
          else
            result.add(bookItem);
        }
      }
    }
    catch (Exception e)
    {
      Logger.exception(e);
      AppMethodBeat.o(139144);
      return new ArrayList<>();
    }
    AppMethodBeat.o(139144);
    return result;
  }

  /**
   * Returns, as strings, the server ids of books whose Type is newDialog in any letter case. On an
   * error the stack trace is printed and the ids gathered so far are returned.
   */
  public List<String> getNewDialogBookIds()
  {
    AppMethodBeat.i(139141);
    List<String> result = new ArrayList<>();
    try
    {
      for (int i = 0; i < this.books.size(); i++)
      {
        if ("newDialog".equalsIgnoreCase(this.books.get(i).Type))
          result.add(String.valueOf(this.books.get(i).QDBookId));
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    AppMethodBeat.o(139141);
    return result;
  }

  public BookItem getCurrentBook()
  {
    return this.currentBook;
  }

  /**
   * Queued on the IO pool, this gives book rows and then unowned categories to the current user.
   * It does not touch the in-memory lists, so items keep their previous values until reloadBooks
   * runs.
   */
  public void clearBookCachesAsync()
  {
    AppMethodBeat.i(139190);
    ThreadPools.getIoPool().submit(() -> {
      AppMethodBeat.i(139232);
      BookTable.assignCurrentUserToBooks();
      CategoryDao.assignUnownedToUser();
      AppMethodBeat.o(139232);
    });
    AppMethodBeat.o(139190);
  }

  /**
   * Linear scan with a case-insensitive path match. Items with an empty FilePath never match, and
   * the first match wins.
   */
  public BookItem getBookByFilePath(String filePath)
  {
    AppMethodBeat.i(139138);
    if (this.books != null)
    {
      for (int i = 0; i < this.books.size(); i++)
      {
        BookItem bookItem = this.books.get(i);
        String path = bookItem.FilePath;
        if (!TextUtils.isEmpty(path) && path.equalsIgnoreCase(filePath))
        {
          AppMethodBeat.o(139138);
          return bookItem;
        }
      }
    }
    AppMethodBeat.o(139138);
    return null;
  }

  /**
   * Returns every book whose Type is none of qd, audio, comic or newDialog, whatever its Status.
   */
  public ArrayList<BookItem> getNonQdBooks()
  {
    AppMethodBeat.i(139151);
    ArrayList<BookItem> result;
    try
    {
      result = new ArrayList<>();
      List<BookItem> bookList = this.books;
      for (int i = 0; i < bookList.size(); i++)
      {
        BookItem bookItem = bookList.get(i);
        if ((!bookItem.Type.equalsIgnoreCase("qd")) && (!bookItem.Type.equalsIgnoreCase("audio")) && (!bookItem.Type.equalsIgnoreCase("comic")) && (!bookItem.Type.equalsIgnoreCase("newDialog")))
          result.add(bookItem);
      }
    }
    catch (Exception e)
    {
      Logger.exception(e);
      AppMethodBeat.o(139151);
      return new ArrayList<>();
    }
    AppMethodBeat.o(139151);
    return result;
  }

  /**
   * Queues updateBooksCategory; the caller gets no result, and per-book failures are not reported.
   */
  public void updateCategoryAsync(List<BookItem> bookList, int categoryId)
  {
    AppMethodBeat.i(139188);
    ThreadPools.getIoPool().submit(() -> {
      updateBooksCategory(bookList, categoryId);
    });
    AppMethodBeat.o(139188);
  }

  /**
   * Creates the per-book map on first use; a repeated key overwrites its value.
   */
  public void putBookExtra(long bookId, String key, String value)
  {
    AppMethodBeat.i(139153);
    ArrayMap<String, String> extras = this.bookExtras.get(bookId, null);
    if (extras == null)
    {
      extras = new ArrayMap<>();
      this.bookExtras.put(bookId, extras);
    }
    extras.put(key, value);
    AppMethodBeat.o(139153);
  }

  /**
   * Replaces the list with a fresh query for the current user and rebuilds both indexes from it,
   * so item objects taken earlier are no longer the ones in memory. The extras caches stay as they
   * are. The lock covers this method only; other methods read the fields without it.
   */
  public synchronized void reloadBooks()
  {
    AppMethodBeat.i(139053);
    this.books = BookTable.queryBookPage(QDUserManager.getInstance().getUserId(), -1, 0, 50000, true);
    this.booksByQdId = new LongSparseArray();
    this.booksById = new SparseArray();
    for (int i = 0; i < this.books.size(); i++)
    {
      BookItem bookItem = this.books.get(i);
      // When two rows share a QDBookId the later one wins in booksByQdId, while both stay in
      // books.
      this.booksByQdId.put(bookItem.QDBookId, bookItem);
      this.booksById.put(bookItem._Id, bookItem);
    }
    AppMethodBeat.o(139053);
  }

  /**
   * Adds with addedByUser and syncShelf both true.
   */
  public Single<Boolean> addBook(BookItem bookItem, boolean isLocal)
  {
    AppMethodBeat.i(139182);
    Single<Boolean> single = saveBookWithOptions(bookItem, isLocal, true, true);
    AppMethodBeat.o(139182);
    return single;
  }

  /**
   * Returns online-type books with Status -3, -2 or -1, the only integers strictly between -4 and
   * 0. Unlike getVisibleBooks, this includes soft-deleted (-3) books and leaves out local types.
   */
  public ArrayList<BookItem> getReadingBooks()
  {
    AppMethodBeat.i(139150);
    ArrayList<BookItem> result;
    try
    {
      result = new ArrayList<>();
      List<BookItem> bookList = this.books;
      for (int i = 0; i < bookList.size(); i++)
      {
        BookItem bookItem = bookList.get(i);
        int status = bookItem.Status;
        if ((status > -4) && (status < 0) && ((bookItem.Type.equalsIgnoreCase("qd")) || (bookItem.Type.equalsIgnoreCase("audio")) || (bookItem.Type.equalsIgnoreCase("comic")) || (bookItem.Type.equalsIgnoreCase("newDialog"))))
          result.add(bookItem);
      }
    }
    catch (Exception e)
    {
      Logger.exception(e);
      AppMethodBeat.o(139150);
      return new ArrayList<>();
    }
    AppMethodBeat.o(139150);
    return result;
  }

  /**
   * Queues reloadBooks on the IO pool; until it reassigns the fields, readers on other threads
   * keep seeing the old list.
   */
  public void reloadBooksAsync()
  {
    AppMethodBeat.i(139192);
    ThreadPools.getIoPool().submit(this::reloadBooks);
    AppMethodBeat.o(139192);
  }

  public Single<Boolean> addBookWithSyncFlag(BookItem bookItem, boolean isLocal, boolean addedByUser)
  {
    AppMethodBeat.i(139183);
    Single<Boolean> single = saveBookWithOptions(bookItem, isLocal, addedByUser, true);
    AppMethodBeat.o(139183);
    return single;
  }

  /**
   * Returns the live list, not a copy, so setShelfItems and clearShelfItems change what callers
   * already hold.
   */
  public ArrayList<BookShelfItem> getShelfItems()
  {
    return this.shelfItems;
  }

  /**
   * Sets the read-time key Sp on the calling thread before queuing saveBook. An online book
   * without Sp takes the stored key for its QDBookId, one with Sp has it stored, and a local book
   * gets "". The returned Single has already started.
   */
  public Single<Boolean> saveBookWithOptions(BookItem bookItem, boolean isLocal, boolean addedByUser, boolean syncShelf)
  {
    AppMethodBeat.i(139184);
    if (!isLocal)
    {
      if (TextUtils.isEmpty(bookItem.Sp))
        bookItem.Sp = BookReadStatManager.ReadTimeKeyHelper.getKey(bookItem.QDBookId);
      else
        BookReadStatManager.ReadTimeKeyHelper.saveKey(bookItem.QDBookId, bookItem.Sp);
    }
    else
      bookItem.Sp = "";
    Single<Boolean> single = runAsync(() -> saveBook(isLocal, bookItem, addedByUser, syncShelf));
    AppMethodBeat.o(139184);
    return single;
  }

  /**
   * Removes one id from the comma-separated SettingPreViewBookIds, writes the rest back and
   * refreshes previewBookIds. "11,22,33" minus "22" becomes "11,33". List.remove drops only the
   * first match, so "11,22,22" becomes "11,22".
   */
  public void removePreviewBookId(String bookId)
  {
    AppMethodBeat.i(139165);
    String setting = QDConfig.getInstance().GetSetting("SettingPreViewBookIds", "");
    if (TextUtils.isEmpty(setting))
    {
      AppMethodBeat.o(139165);
      return;
    }
    String[] ids = setting.split(",");
    List<String> idList = new ArrayList<>();
    for (int i = 0; i < ids.length; i++)
      idList.add(ids[i]);
    idList.remove(bookId);
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < idList.size(); i++)
    {
      // The last element gets no trailing comma, so the string keeps the form that split reads
      // back.
      if (i == idList.size() - 1)
      {
        buffer.append(idList.get(i));
      }
      else
      {
        buffer.append(idList.get(i));
        buffer.append(",");
      }
    }
    QDConfig.getInstance().SetSetting("SettingPreViewBookIds", buffer.toString());
    getInstance().reloadPreviewBookIds();
    AppMethodBeat.o(139165);
  }

  /**
   * The category extra is queued first, keyed by the JSON's BookId, and then the book is saved
   * with both flags true.
   */
  public Single<Boolean> addBookFromJson(JSONObject json, boolean isLocal)
  {
    AppMethodBeat.i(139180);
    BookItem bookItem = new BookItem(json);
    saveCategoryFromJson(json);
    Single<Boolean> single = saveBookWithOptions(bookItem, isLocal, true, true);
    AppMethodBeat.o(139180);
    return single;
  }

  /**
   * True only for an indexed book with Status above -3, so books at -3 or -4 count as unavailable.
   */
  public boolean isBookAvailable(long qdBookId)
  {
    AppMethodBeat.i(139130);
    LongSparseArray<BookItem> byQdId = this.booksByQdId;
    if (byQdId != null)
    {
      BookItem bookItem = byQdId.get(qdBookId);
      boolean available = (bookItem != null) && (bookItem.Status > -3);
      AppMethodBeat.o(139130);
      return available;
    }
    AppMethodBeat.o(139130);
    return false;
  }

  /**
   * Serializes the list with a new Gson and writes the text on the calling thread.
   */
  public void saveBooksToFile(List<BookItem> bookList, String path)
  {
    AppMethodBeat.i(139054);
    String json = new Gson().toJson(bookList);
    FileUtil.writeTextFile(new File(path), json);
    AppMethodBeat.o(139054);
  }

  /**
   * Builds the item from JSON and saves it with syncShelf true; unlike addBookFromJson, it does
   * not store the category extra.
   */
  public Single<Boolean> addBookFromJsonWithSync(JSONObject json, boolean isLocal, boolean addedByUser)
  {
    AppMethodBeat.i(139181);
    Single<Boolean> single = saveBookWithOptions(new BookItem(json), isLocal, addedByUser, true);
    AppMethodBeat.o(139181);
    return single;
  }

  public boolean isFlBook(long qdBookId)
  {
    AppMethodBeat.i(139135);
    LongSparseArray<BookItem> byQdId = this.booksByQdId;
    if (byQdId != null)
    {
      BookItem bookItem = byQdId.get(qdBookId);
      if (bookItem != null)
      {
        boolean flBook = bookItem.isFLBook();
        AppMethodBeat.o(139135);
        return flBook;
      }
    }
    AppMethodBeat.o(139135);
    return false;
  }

  public void saveShelfToFile(List<BookShelfItem> shelfList, String path)
  {
    AppMethodBeat.i(139055);
    String json = new Gson().toJson(shelfList);
    FileUtil.writeTextFile(new File(path), json);
    AppMethodBeat.o(139055);
  }

  /**
   * Adds a book and syncs while blocking. It saves the online book with syncShelf false, waits via
   * blockingGet, then runs syncNow(true) and counts a first field of 0 or -20029 as success. If
   * either step fails, it still returns true when the indexed book has Status 0. Both waits block
   * the calling thread, so this belongs off the main thread.
   */
  public boolean addBookByInfo(long qdBookId, String bookName, String author)
  {
    AppMethodBeat.i(139095);
    BookItem bookItem = new BookItem();
    bookItem.QDBookId = qdBookId;
    bookItem.BookName = bookName;
    bookItem.Author = author;
    QDBookManager manager = getInstance();
    boolean added = manager.saveBookWithOptions(bookItem, false, true, false).blockingGet();
    if (added)
    {
      // The first element of syncNow's array is parsed with Integer.parseInt; a non-numeric value
      // throws NumberFormatException out of this method.
      int code = Integer.parseInt(BookShelfSyncManager.getInstance().syncNow(true)[0]);
      added = (code == 0) || (code == -20029);
    }
    boolean result = added;
    if (!added)
    {
      BookItem saved = getInstance().getBookByQdId(bookItem.QDBookId);
      if ((saved != null) && (saved.Status == 0))
        result = true;
    }
    AppMethodBeat.o(139095);
    return result;
  }

  /**
   * Splits the FreeBook setting on every call and looks for an exact match; a null or empty id
   * returns false. With the setting "3,8", "8" is free but " 8" is not.
   */
  public boolean isFreeBook(String bookId)
  {
    AppMethodBeat.i(139158);
    boolean isFree = false;
    if ((bookId != null) && (bookId.length() > 0))
    {
      String setting = QDConfig.getInstance().GetSetting("FreeBook", "");
      if (!TextUtils.isEmpty(setting) && ((this.freeBookIds = setting.split(",")) != null))
      {
        for (int i = 0; i < this.freeBookIds.length; i++)
        {
          if (bookId.equals(this.freeBookIds[i]))
          {
            isFree = true;
            break;
          }
        }
      }
      AppMethodBeat.o(139158);
      return isFree;
    }
    AppMethodBeat.o(139158);
    return false;
  }

  /**
   * Reloads the cached preview ids from config; an empty setting sets the cache to null.
   */
  public void reloadPreviewBookIds()
  {
    AppMethodBeat.i(139159);
    String setting = QDConfig.getInstance().GetSetting("SettingPreViewBookIds", "");
    if (!TextUtils.isEmpty(setting))
      this.previewBookIds = setting.split(",");
    else
      this.previewBookIds = null;
    AppMethodBeat.o(139159);
  }

  /**
   * Creates a local book from a file, or returns the existing item with the same path ignoring
   * case. The Type comes from the extension: .umd gives umd, .epub gives epub, and anything else
   * txt. After the add, the item is looked up again by path, which gives null if addBookToShelf
   * refused it.
   */
  public BookItem createBookFromFile(long qdBookId, String bookName, String filePath, int categoryId)
  {
    AppMethodBeat.i(139178);
    BookItem existing = getBookByFilePath(filePath);
    if (existing != null)
    {
      AppMethodBeat.o(139178);
      return existing;
    }
    int fileType;
    if (filePath.toLowerCase().endsWith(".umd"))
      fileType = 3;
    else
      fileType = 2;
    // This check runs after the umd one and overrides it; the path is lower-cased first, so
    // "A.EPUB" ends as 4.
    if (filePath.toLowerCase().endsWith(".epub"))
      fileType = 4;
    // now feeds only the generated id: with qdBookId 0 and a clock value of 5,000, the id is
    // 100,005,000. A positive qdBookId is used as given.
    long now = System.currentTimeMillis();
    File file = new File(filePath);
    BookItem bookItem = new BookItem();
    int lastSlash = filePath.lastIndexOf("/");
    boolean added = true;
    String fileName = filePath.substring(lastSlash + 1);
    // Local files without a book id get one derived from the current time.
    bookItem.QDBookId = qdBookId <= 0L ? now + 100000000L : qdBookId;
    // Examples: "dir/story.txt" gives "story", and "dir/readme" has no dot and keeps "readme". A
    // bookName of only spaces also falls back to the file name.
    bookItem.BookName = StringUtils2.isBlank(bookName) ? (fileName.lastIndexOf(".") < 0 ? fileName : fileName.substring(0, fileName.lastIndexOf("."))) : bookName;
    bookItem.Author = "";
    bookItem.Cover = "";
    bookItem.CategoryId = categoryId;
    bookItem.FilePath = filePath;
    bookItem.SortTime = System.currentTimeMillis();
    bookItem.LastReadTime = System.currentTimeMillis();
    // A missing file is recorded with size 0 instead of failing.
    bookItem.FileSize = file.exists() ? file.length() : 0L;
    if (fileType == 2)
    {
      bookItem.Position = 0L;
      bookItem.Position2 = 0L;
      bookItem.Position3 = 0L;
      bookItem.Type = "txt";
      // The result of addBookToShelf is not checked here; the lookup by path at the end shows
      // whether the add took effect.
      addBookToShelf(bookItem);
    }
    else if (fileType == 3)
    {
      // umd books reset only Position and Position2; Position3 keeps the value that new BookItem()
      // gives it.
      bookItem.Position = 0L;
      bookItem.Position2 = 0L;
      bookItem.Type = "umd";
      addBookToShelf(bookItem);
    }
    else if (fileType == 4)
    {
      bookItem.Position = 0L;
      bookItem.Position2 = 0L;
      bookItem.Position3 = 0L;
      bookItem.Type = "epub";
      addBookToShelf(bookItem);
    }
    else
      added = false;
    BookItem result = added ? getBookByFilePath(filePath) : bookItem;
    AppMethodBeat.o(139178);
    return result;
  }

  public boolean isJingPai(long qdBookId)
  {
    AppMethodBeat.i(139132);
    LongSparseArray<BookItem> byQdId = this.booksByQdId;
    if (byQdId != null)
    {
      BookItem bookItem = byQdId.get(qdBookId);
      if (bookItem != null)
      {
        boolean jingPai = bookItem.isJingPai();
        AppMethodBeat.o(139132);
        return jingPai;
      }
    }
    AppMethodBeat.o(139132);
    return false;
  }

  /**
   * Updates the cached map at once, so getBookExtra sees the value immediately, then queues the
   * bookextra insert on the IO pool. The Single reports that insert. Because the cache is written
   * first, a failed insert leaves memory and database differing until the entry is evicted.
   */
  public synchronized Single<Boolean> setBookExtraAsync(long bookId, String key, String value)
  {
    AppMethodBeat.i(139169);
    Map<String, String> extras = this.extraCache.get(bookId);
    if (extras == null)
      extras = new ConcurrentHashMap<>();
    extras.put(key, value);
    this.extraCache.put(bookId, extras);
    Single<Boolean> single = runAsync(() -> {
      AppMethodBeat.i(139244);
      Boolean result = BookTable.insertBookExtra(bookId, key, value);
      AppMethodBeat.o(139244);
      return result;
    });
    AppMethodBeat.o(139169);
    return single;
  }

  /**
   * qdBookId 0 and a null name make createBookFromFile generate the id and take the name from the
   * file.
   */
  public BookItem addLocalBookFile(String filePath, int categoryId)
  {
    AppMethodBeat.i(139175);
    BookItem bookItem = createBookFromFile(0L, null, filePath, categoryId);
    AppMethodBeat.o(139175);
    return bookItem;
  }

  /**
   * Uses the cached previewBookIds when it has entries, and otherwise loads and caches them from
   * config. Matching is exact and case-sensitive, and an empty cached array is treated like a
   * missing one and reloaded.
   */
  public boolean isPreviewBook(String bookId)
  {
    AppMethodBeat.i(139156);
    boolean isPreview = false;
    if ((bookId != null) && (bookId.length() > 0))
    {
      String[] ids = this.previewBookIds;
      if ((ids != null) && (ids.length > 0))
      {
        for (int i = 0; i < this.previewBookIds.length; i++)
        {
          if (bookId.equals(this.previewBookIds[i]))
          {
            isPreview = true;
            break;
          }
        }
      }
      else
      {
        String setting = QDConfig.getInstance().GetSetting("SettingPreViewBookIds", "");
        if (!TextUtils.isEmpty(setting))
        {
          this.previewBookIds = setting.split(",");
          for (int i = 0; i < this.previewBookIds.length; i++)
          {
            if (bookId.equals(this.previewBookIds[i]))
            {
              isPreview = true;
              break;
            }
          }
        }
      }
      AppMethodBeat.o(139156);
      return isPreview;
    }
    AppMethodBeat.o(139156);
    return false;
  }

  /**
   * Stores the JSON's CategoryId as the QDCategoryId extra under its BookId; optLong gives 0 when
   * BookId is missing.
   */
  public void saveCategoryFromJson(JSONObject json)
  {
    AppMethodBeat.i(139172);
    if (json != null)
      setBookExtraAsync(json.optLong("BookId"), "QDCategoryId", json.optString("CategoryId"));
    AppMethodBeat.o(139172);
  }

  /**
   * Queues deleteOrHideBooks; errors are caught inside it and come back as FALSE rather than
   * through onError.
   */
  public Single<Boolean> deleteBooksAsync(ArrayList<Integer> bookIds)
  {
    AppMethodBeat.i(139200);
    Single<Boolean> single = runAsync(() -> deleteOrHideBooks(bookIds));
    AppMethodBeat.o(139200);
    return single;
  }

  public boolean isPublication(long qdBookId)
  {
    AppMethodBeat.i(139131);
    LongSparseArray<BookItem> byQdId = this.booksByQdId;
    if (byQdId != null)
    {
      BookItem bookItem = byQdId.get(qdBookId);
      if (bookItem != null)
      {
        boolean publication = bookItem.isPublication();
        AppMethodBeat.o(139131);
        return publication;
      }
    }
    AppMethodBeat.o(139131);
    return false;
  }

  public void setCurrentBook(BookItem bookItem)
  {
    this.currentBook = bookItem;
  }

  /**
   * Wraps removeBooksFromMemory, which also deletes the books' files and rows.
   */
  public boolean removeBooks(ArrayList<Long> qdBookIds)
  {
    AppMethodBeat.i(139107);
    boolean result = removeBooksFromMemory(qdBookIds);
    AppMethodBeat.o(139107);
    return result;
  }

  /**
   * True when the SourceBookId extra is all digits and above 0. A value that Long.valueOf cannot
   * parse throws, and the catch leaves the result false.
   */
  public boolean hasSourceBook(long bookId)
  {
    AppMethodBeat.i(139173);
    boolean result = false;
    try
    {
      String sourceBookId = getBookExtra(bookId, "SourceBookId");
      if (StringUtils2.isAllDigits(sourceBookId) && (Long.valueOf(sourceBookId) > 0L))
        result = true;
    }
    catch (Exception e)
    {
      Logger.exception(e);
    }
    AppMethodBeat.o(139173);
    return result;
  }

  /**
   * Queues hideQdBooks; as with deleteBooksAsync, failures come back as FALSE.
   */
  public Single<Boolean> hideQdBooksAsync(ArrayList<Long> qdBookIds)
  {
    AppMethodBeat.i(139202);
    Single<Boolean> single = runAsync(() -> hideQdBooks(qdBookIds));
    AppMethodBeat.o(139202);
    return single;
  }

  /**
   * Finds the local _Id from the server id and checks its SourceBookId extra; unknown ids give
   * false.
   */
  public boolean hasSourceBookByItem(long qdBookId)
  {
    AppMethodBeat.i(139174);
    LongSparseArray<BookItem> byQdId = this.booksByQdId;
    if (byQdId != null)
    {
      BookItem bookItem = byQdId.get(qdBookId);
      if (bookItem != null)
      {
        boolean result = hasSourceBook(bookItem._Id);
        AppMethodBeat.o(139174);
        return result;
      }
    }
    AppMethodBeat.o(139174);
    return false;
  }

  /**
   * Posts through a Handler on the main looper, so it can be called from the IO pool threads that
   * run the add paths.
   */
  public void showToast(String message)
  {
    AppMethodBeat.i(139073);
    new Handler(Looper.getMainLooper()).post(() -> {
      AppMethodBeat.i(139253);
      QDToast.show(ApplicationContext.getInstance(), message, 1);
      AppMethodBeat.o(139253);
    });
    AppMethodBeat.o(139073);
  }

  /**
   * Queues saveReadProgress; a book that is not indexed by QDBookId yields FALSE.
   */
  public Single<Boolean> saveReadProgressAsync(long qdBookId, long position, int position2, float readPercent, int unReadChapter)
  {
    AppMethodBeat.i(139209);
    Single<Boolean> single = runAsync(() -> saveReadProgress(qdBookId, position, position2, readPercent, unReadChapter));
    AppMethodBeat.o(139209);
    return single;
  }

  public boolean isWholeSale(long qdBookId)
  {
    AppMethodBeat.i(139136);
    LongSparseArray<BookItem> byQdId = this.booksByQdId;
    if (byQdId != null)
    {
      BookItem bookItem = byQdId.get(qdBookId);
      if (bookItem != null)
      {
        boolean wholeSale = bookItem.isWholeSale();
        AppMethodBeat.o(139136);
        return wholeSale;
      }
    }
    AppMethodBeat.o(139136);
    return false;
  }

  /**
   * Sorts in place with compareByCheckLevelAndReadTime: lower CheckLevelStatus first, then the
   * most recently read.
   */
  public void sortByCheckLevel(List<BookItem> bookList)
  {
    AppMethodBeat.i(139127);
    Collections.sort(bookList, (first, second) -> compareByCheckLevelAndReadTime(first, second));
    AppMethodBeat.o(139127);
  }

  /**
   * The reader's full position of the book with local id bookId: chapter (Position), start
   * (Position2), page kind (Position3), percent, unread count and the scroll view's offset
   * (StartScrollY, ScrollToExtra), with the read times. The book table has no column for the
   * content server id and the flip mode the reader passes with them, so those are not stored.
   */
  public boolean saveReadPosition(int bookId, int position, int position2, int position3, float readPercent,
      int unReadChapter, String contentServerId, int startScrollY, int scrollToExtra, int flipMode)
  {
    BookItem bookItem = getBookById(bookId);
    if (bookItem == null)
    {
      return false;
    }
    // The clock is read once, so the stored OpTime and LastReadTime are equal, unlike the QDBookId
    // overloads, which read the clock for each.
    long now = System.currentTimeMillis();
    bookItem.Position = position;
    bookItem.Position2 = position2;
    bookItem.Position3 = position3;
    bookItem.ReadPercent = readPercent;
    bookItem.UnReadChapter = unReadChapter;
    bookItem.StartScrollY = startScrollY;
    bookItem.ScrollToExtra = scrollToExtra;
    bookItem.OpTime = now;
    bookItem.LastReadTime = now;
    ContentValues values = new ContentValues();
    values.put("Position", Integer.valueOf(position));
    values.put("Position2", Integer.valueOf(position2));
    values.put("Position3", Integer.valueOf(position3));
    values.put("ReadPercent", Float.valueOf(readPercent));
    values.put("UnReadChapter", Integer.valueOf(unReadChapter));
    values.put("StartScrollY", Integer.valueOf(startScrollY));
    values.put("ScrollToExtra", Integer.valueOf(scrollToExtra));
    values.put("OpTime", Long.valueOf(now));
    values.put("LastReadTime", Long.valueOf(now));
    values.put("LastChapterName", bookItem.LastChapterName);
    return BookTable.updateBookById(bookId, values);
  }

  /**
   * Keeps the last main-text chapter read in the book with local id bookId (LastReadUpdateChapterId).
   * A positive lastChapterId (the closing reader passes the book's LastChapterId) is kept as
   * LastChapterId with it.
   */
  public boolean updateLastReadChapter(int bookId, long chapterId, long lastChapterId)
  {
    BookItem bookItem = getBookById(bookId);
    // An unknown book or a chapter id of 0 or below returns false with no write. lastChapterId is
    // written only when positive, so 0 keeps the stored value.
    if (bookItem == null || chapterId <= 0L)
    {
      return false;
    }
    bookItem.LastReadUpdateChapterId = chapterId;
    ContentValues values = new ContentValues();
    values.put("LastReadUpdateChapterId", Long.valueOf(chapterId));
    if (lastChapterId > 0L)
    {
      bookItem.LastChapterId = lastChapterId;
      values.put("LastChapterId", Long.valueOf(lastChapterId));
    }
    return BookTable.updateBookById(bookId, values);
  }

  /**
   * Stores the flag in memory and in the row by local id; unknown ids return false without a
   * write.
   */
  public boolean setGeneratedChapter(int bookId, int generated)
  {
    AppMethodBeat.i(139100);
    BookItem bookItem = getBookById(bookId);
    if (bookItem == null)
    {
      AppMethodBeat.o(139100);
      return false;
    }
    bookItem.IsGeneratedChapter = generated;
    ContentValues values = new ContentValues();
    values.put("IsGeneratedChapter", Integer.valueOf(generated));
    boolean result = BookTable.updateBookById(bookId, values);
    AppMethodBeat.o(139100);
    return result;
  }

  /**
   * SettingSortType "0", the default, sorts by getLatestTime and any other number by last read
   * time. Exceptions thrown while sorting are only logged.
   */
  public void sortShelf(List<BookShelfItem> shelfList)
  {
    AppMethodBeat.i(139126);
    int sortType = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSortType", "0"));
    if ((shelfList != null) && (shelfList.size() > 0))
    {
      try
      {
        if (sortType == 0)
          sortShelfBySortTime(shelfList);
        else
          sortShelfByReadTime(shelfList);
      }
      catch (Exception e)
      {
        Logger.exception(e);
      }
    }
    AppMethodBeat.o(139126);
  }

  /**
   * The argument order differs from setBookTop's: bookId comes first here.
   */
  public Single<Boolean> setBookTopAsync(int bookId, int isTop, String type)
  {
    AppMethodBeat.i(139185);
    Single<Boolean> single = runAsync(() -> setBookTop(isTop, type, bookId));
    AppMethodBeat.o(139185);
    return single;
  }

  /**
   * Sorts each group's books first, so that index 0 holds the newest by getLatestTime;
   * compareShelfBySortTime takes a group's pin and time from that first book.
   */
  private void sortShelfBySortTime(List<BookShelfItem> shelfList)
    throws ConcurrentModificationException
  {
    AppMethodBeat.i(139087);
    if (shelfList.size() == 0)
    {
      AppMethodBeat.o(139087);
      return;
    }
    Comparator<BookItem> comparator = (first, second) -> compareBySortTime(first, second);
    for (int i = 0; i < shelfList.size(); i++)
    {
      BookShelfItem shelfItem = shelfList.get(i);
      if (!shelfItem.isSingleBook())
      {
        List<BookItem> bookItems = shelfItem.getBookItems();
        if (bookItems != null)
          Collections.sort(bookItems, comparator);
      }
    }
    Collections.sort(shelfList, (first, second) -> compareShelfBySortTime(first, second));
    AppMethodBeat.o(139087);
  }

  /**
   * The same two-stage sort as sortShelfBySortTime, but by LastReadTime; it has no empty-list
   * shortcut, and an empty list simply passes through both sorts.
   */
  public void sortShelfByReadTime(List<BookShelfItem> shelfList)
    throws ConcurrentModificationException
  {
    AppMethodBeat.i(139128);
    Comparator<BookItem> comparator = (first, second) -> compareByReadTime(first, second);
    for (int i = 0; i < shelfList.size(); i++)
    {
      BookShelfItem shelfItem = shelfList.get(i);
      if (!shelfItem.isSingleBook())
      {
        List<BookItem> bookItems = shelfItem.getBookItems();
        if (bookItems != null)
          Collections.sort(bookItems, comparator);
      }
    }
    Collections.sort(shelfList, (first, second) -> compareShelfByReadTime(first, second));
    AppMethodBeat.o(139128);
  }

  /**
   * Applies a new latest chapter for a book by server id. All three chapter values must be valid
   * (non-zero id, non-empty name, positive time) or nothing is written. The row is updated through
   * updateBookForUser even when the book is not in memory. SortTime is raised to chapterTime and
   * written only when the item exists.
   */
  public boolean updateLastChapter(long qdBookId, long chapterId, String chapterName, long chapterTime)
  {
    AppMethodBeat.i(139106);
    if ((chapterId != 0L) && (chapterName != null) && (chapterName.length() > 0) && (chapterTime > 0L))
    {
      BookItem bookItem = getBookByQdId(qdBookId);
      if (bookItem != null)
      {
        bookItem.LastChapterId = chapterId;
        bookItem.LastChapterName = chapterName;
        bookItem.LastChapterTime = chapterTime;
        if (bookItem.SortTime < chapterTime)
          bookItem.SortTime = chapterTime;
      }
      ContentValues values = new ContentValues();
      values.put("LastChapterId", Long.valueOf(chapterId));
      values.put("LastChapterName", chapterName);
      values.put("LastChapterTime", Long.valueOf(chapterTime));
      if (bookItem != null)
        values.put("SortTime", Long.valueOf(bookItem.SortTime));
      if (!BookTable.updateBookForUser(qdBookId, values))
      {
        AppMethodBeat.o(139106);
        return false;
      }
      AppMethodBeat.o(139106);
      return true;
    }
    AppMethodBeat.o(139106);
    return false;
  }

  public Single<Boolean> updateBookInfoAsync(int bookId, String bookName, String author, String cover)
  {
    AppMethodBeat.i(139206);
    Single<Boolean> single = runAsync(() -> updateBookInfo(bookId, bookName, author, cover));
    AppMethodBeat.o(139206);
    return single;
  }

  /**
   * Sends one tracking event. Its id list keeps a trailing comma and its count is the list size:
   * ids 5 and 7 give "5,7," and "2", while null gives "" and "0". The current time fills the pdid
   * field.
   */
  public void trackBookDelete(String source, int type, List<Long> qdBookIds)
  {
    AppMethodBeat.i(139213);
    long now = System.currentTimeMillis();
    StringBuffer buffer = new StringBuffer();
    int count;
    if (qdBookIds != null)
    {
      for (Long qdBookId : qdBookIds)
      {
        buffer.append(qdBookId);
        buffer.append(",");
      }
      count = qdBookIds.size();
    }
    else
      count = 0;
    AutoTracker.track(new AutoTrackerItem.Builder().setPn("OKR_BookDelete").setPdt(String.valueOf(type)).setPdid(String.valueOf(now)).setEx1(source).setEx2(buffer.toString()).setEx3(String.valueOf(count)).buildCol());
    AppMethodBeat.o(139213);
  }

  /**
   * Updates memory at once and queues the row write. It returns null, not a Single, for an unknown
   * local id, so callers must check for that. StartScrollY and ScrollToExtra always change in
   * memory but are stored only when saveScroll is true; LastReadTime is left unchanged.
   */
  public Single<Boolean> saveBookPosition(int bookId, long position, long position2, long position3, float readPercent, int unReadChapter, String chapterName, int startScrollY, int scrollToExtra, boolean saveScroll)
  {
    AppMethodBeat.i(139196);
    BookItem bookItem = getBookById(bookId);
    if (bookItem == null)
    {
      AppMethodBeat.o(139196);
      return null;
    }
    bookItem.Position = position;
    bookItem.Position2 = position2;
    bookItem.Position3 = position3;
    bookItem.StartScrollY = startScrollY;
    bookItem.ScrollToExtra = scrollToExtra;
    bookItem.ReadPercent = readPercent;
    bookItem.UnReadChapter = unReadChapter;
    bookItem.OpTime = System.currentTimeMillis();
    Single<Boolean> single = runAsync(() -> {
      AppMethodBeat.i(139230);
      ContentValues values = new ContentValues();
      values.put("Position", Long.valueOf(position));
      values.put("Position2", Long.valueOf(position2));
      values.put("Position3", Long.valueOf(position3));
      if (saveScroll)
      {
        values.put("StartScrollY", Integer.valueOf(startScrollY));
        values.put("ScrollToExtra", Integer.valueOf(scrollToExtra));
      }
      values.put("ReadPercent", Float.valueOf(readPercent));
      values.put("UnReadChapter", Integer.valueOf(unReadChapter));
      values.put("OpTime", Long.valueOf(System.currentTimeMillis()));
      Boolean result = BookTable.updateBookById(bookId, values);
      AppMethodBeat.o(139230);
      return result;
    });
    AppMethodBeat.o(139196);
    return single;
  }

  /**
   * Writes FilePath only when it differs ignoring case; a change of case alone, or the same path,
   * returns true without a write.
   */
  public boolean updateFilePath(long qdBookId, String filePath)
  {
    AppMethodBeat.i(139125);
    BookItem bookItem = getBookByQdId(qdBookId);
    if (bookItem == null)
    {
      AppMethodBeat.o(139125);
      return false;
    }
    ContentValues values = new ContentValues();
    if (!StringUtils2.isEqualIgnoreCase(bookItem.FilePath, filePath))
    {
      bookItem.FilePath = filePath;
      values.put("FilePath", filePath);
    }
    if (values.size() <= 0)
    {
      AppMethodBeat.o(139125);
      return true;
    }
    boolean result = BookTable.updateBookForUser(bookItem.QDBookId, values);
    AppMethodBeat.o(139125);
    return result;
  }

  /**
   * Queues updateLastReadTime; the Single carries its TRUE or FALSE.
   */
  public Single<Boolean> updateLastReadTimeAsync(int bookId, long time)
  {
    AppMethodBeat.i(139198);
    Single<Boolean> single = runAsync(() -> updateLastReadTime(bookId, time));
    AppMethodBeat.o(139198);
    return single;
  }

  /**
   * Copies display and catalogue fields from server items into the indexed books and writes them
   * in one batch. Unlike mergeBooks, it never inserts and leaves Status, category, pin and chapter
   * fields alone. It returns true when there is nothing to write.
   */
  public boolean updateBookInfos(ArrayList<BookItem> bookList)
  {
    AppMethodBeat.i(139123);
    if ((bookList == null) || (bookList.size() == 0))
    {
      AppMethodBeat.o(139123);
      return true;
    }
    ArrayList<BookItem> changedBooks = new ArrayList<>();
    for (int i = 0; i < bookList.size(); i++)
    {
      BookItem bookItem = bookList.get(i);
      BookItem existing = getInstance().getBookByQdId(bookItem.QDBookId);
      if (existing == null)
        continue;
      existing.BookName = bookItem.BookName;
      existing.Author = bookItem.Author;
      existing.IsPublication = bookItem.IsPublication;
      existing.IsJingPai = bookItem.IsJingPai;
      existing.WholeSale = bookItem.WholeSale;
      existing.BookCategoryId = bookItem.BookCategoryId;
      existing.BookCategoryName = bookItem.BookCategoryName;
      existing.BookSubCategoryId = bookItem.BookSubCategoryId;
      existing.BookSubCategoryName = bookItem.BookSubCategoryName;
      existing.FreeType = bookItem.FreeType;
      existing.BookLevel = bookItem.BookLevel;
      existing.CheckLevelStatus = bookItem.CheckLevelStatus;
      changedBooks.add(existing);
    }
    boolean result = changedBooks.size() > 0 ? BookTable.updateBooks(changedBooks) : true;
    AppMethodBeat.o(139123);
    return result;
  }

  /**
   * Clears and refills the existing list, so references taken from getShelfItems stay valid.
   * Passing in the list that getShelfItems returned empties it, because clear runs before addAll.
   */
  public void setShelfItems(ArrayList<BookShelfItem> shelfList)
  {
    AppMethodBeat.i(139211);
    this.shelfItems.clear();
    this.shelfItems.addAll(shelfList);
    AppMethodBeat.o(139211);
  }

  /**
   * Updates the unread count found by server id, writing the row by its local _Id.
   */
  public boolean updateUnReadChapter(long qdBookId, int unReadChapter)
  {
    AppMethodBeat.i(139098);
    BookItem bookItem = getBookByQdId(qdBookId);
    if (bookItem == null)
    {
      AppMethodBeat.o(139098);
      return false;
    }
    bookItem.UnReadChapter = unReadChapter;
    ContentValues values = new ContentValues();
    values.put("UnReadChapter", Integer.valueOf(unReadChapter));
    boolean result = BookTable.updateBookById(bookItem._Id, values);
    AppMethodBeat.o(139098);
    return result;
  }

  /**
   * Flags the book's last chapter as having a mid page only when the item's chapterId equals the
   * stored LastChapterId; otherwise nothing changes. The row is updated directly by user id and
   * server id.
   */
  public void updateLastChapterMidPage(BookShelfSyncResponse.MidpageItem midpageItem)
  {
    AppMethodBeat.i(139111);
    BookItem bookItem = getBookByQdId(midpageItem.bookId);
    if ((bookItem != null) && (midpageItem.chapterId == bookItem.LastChapterId))
    {
      bookItem.LastChapterHasMidPage = 1;
      ContentValues values = new ContentValues();
      values.put("LastChapterHasMidPage", Integer.valueOf(bookItem.LastChapterHasMidPage));
      QDReaderDatabase.getInstance().update("book", values, "QDUserId=" + QDUserManager.getInstance().getUserId() + " and QDBookId=" + midpageItem.bookId, null);
    }
    AppMethodBeat.o(139111);
  }

  /**
   * Same as saveReadProgress but synchronous and public, so the database write happens on the
   * caller's thread.
   */
  public boolean saveReadPosition(long qdBookId, int position, int position2, float readPercent, int unReadChapter)
  {
    AppMethodBeat.i(139119);
    BookItem bookItem = getBookByQdId(qdBookId);
    if (bookItem == null)
    {
      AppMethodBeat.o(139119);
      return false;
    }
    bookItem.Position = position;
    bookItem.Position2 = position2;
    bookItem.ReadPercent = readPercent;
    bookItem.UnReadChapter = unReadChapter;
    bookItem.OpTime = System.currentTimeMillis();
    bookItem.LastReadTime = System.currentTimeMillis();
    ContentValues values = new ContentValues();
    values.put("Position", Integer.valueOf(position));
    values.put("Position2", Integer.valueOf(position2));
    values.put("ReadPercent", Float.valueOf(readPercent));
    values.put("UnReadChapter", Integer.valueOf(unReadChapter));
    values.put("OpTime", Long.valueOf(System.currentTimeMillis()));
    values.put("LastReadTime", Long.valueOf(System.currentTimeMillis()));
    values.put("LastChapterName", bookItem.LastChapterName);
    boolean result = BookTable.updateBookById(bookItem._Id, values);
    AppMethodBeat.o(139119);
    return result;
  }

  /**
   * One-time migration gated by SettingUpgradBookShelf, where any value other than "0" means it
   * already ran. One transaction drops CategoryId -100 rows, moves negative categories to 0,
   * resets qd books to category 0 with Status -2, and gives the current user its rows. Errors
   * inside it are only logged, so the flag is set to "1" even when it did not commit.
   */
  public void upgradeBookShelf()
  {
    AppMethodBeat.i(139114);
    try
    {
      String upgraded = QDConfig.getInstance().GetSetting("SettingUpgradBookShelf", "0");
      if ((upgraded != null) && (!upgraded.equalsIgnoreCase("0")))
      {
        AppMethodBeat.o(139114);
        return;
      }
      try
      {
        QDReaderDatabase.getInstance().beginTransaction();
        QDReaderDatabase.getInstance().delete("book", "CategoryId=-100", null);
        QDReaderDatabase.getInstance().execSQL("update book set CategoryId=0 where CategoryId < 0");
        QDReaderDatabase.getInstance().execSQL("update book set QDUserId=" + QDUserManager.getInstance().getUserId() + " where type<>'qd'");
        boolean newShelf = QDConfig.getInstance().GetSetting("SettingNewShelf", "1").equalsIgnoreCase("1");
        // On the new shelf layout, qd books with a non-zero CategoryType take it as their
        // CategoryId after the reset; otherwise all qd books stay in category 0.
        if (newShelf)
        {
          QDReaderDatabase.getInstance().execSQL("update book set CategoryId=0, Status=-2 where type='qd'");
          QDReaderDatabase.getInstance().execSQL("update book set CategoryId=CategoryType where type='qd' and CategoryType <> 0");
        }
        else
        {
          QDReaderDatabase.getInstance().execSQL("update book set CategoryId=0, Status=-2 where type='qd'");
        }
        QDReaderDatabase.getInstance().execSQL("update category set Status=-1");
        QDReaderDatabase.getInstance().execSQL("update category set QDUserId=" + QDUserManager.getInstance().getUserId() + " where QDUserId=0");
        QDReaderDatabase.getInstance().setTransactionSuccessful();
      }
      catch (Exception e)
      {
        Logger.exception(e);
      }
      finally
      {
        try
        {
          QDReaderDatabase.getInstance().endTransaction();
        }
        catch (Exception e)
        {
          Logger.exception(e);
        }
      }
      // The reload runs after the transaction, so the in-memory lists reflect the migrated rows.
      reloadBooks();
      CategoryManager.getInstance().reloadCategories();
      QDUserManager.getInstance().hasNeverSynced();
      QDConfig.getInstance().SetSetting("SettingUpgradBookShelf", "1");
    }
    catch (Exception e)
    {
      Logger.exception(e);
    }
    AppMethodBeat.o(139114);
  }

  /**
   * Identical in effect to the QDBookId overload of saveReadPosition.
   */
  public boolean saveReadPositionSync(long qdBookId, int position, int position2, float readPercent, int unReadChapter)
  {
    AppMethodBeat.i(139117);
    BookItem bookItem = getBookByQdId(qdBookId);
    if (bookItem == null)
    {
      AppMethodBeat.o(139117);
      return false;
    }
    bookItem.Position = position;
    bookItem.Position2 = position2;
    bookItem.ReadPercent = readPercent;
    bookItem.UnReadChapter = unReadChapter;
    bookItem.OpTime = System.currentTimeMillis();
    bookItem.LastReadTime = System.currentTimeMillis();
    ContentValues values = new ContentValues();
    values.put("Position", Integer.valueOf(position));
    values.put("Position2", Integer.valueOf(position2));
    values.put("ReadPercent", Float.valueOf(readPercent));
    values.put("UnReadChapter", Integer.valueOf(unReadChapter));
    values.put("OpTime", Long.valueOf(System.currentTimeMillis()));
    values.put("LastReadTime", Long.valueOf(System.currentTimeMillis()));
    values.put("LastChapterName", bookItem.LastChapterName);
    boolean result = BookTable.updateBookById(bookItem._Id, values);
    AppMethodBeat.o(139117);
    return result;
  }

  /**
   * Applies chapter updates from the server. The rows are written first in one call, and only when
   * that succeeds are the in-memory items updated and unread counts raised. The user's last
   * chapter update time then moves to the newest chapterTime seen.
   */
  public boolean syncChapterInfos(ArrayList<BookShelfSyncResponse.HasNewItem> newItems)
  {
    AppMethodBeat.i(139108);
    boolean updated = BookTable.updateLastChapterInfos(newItems);
    if (updated)
    {
      long lastUpdateTime = QDUserManager.getInstance().getLastChapterUpdateTime();
      long latestTime = lastUpdateTime;
      for (int i = 0; i < newItems.size(); i++)
      {
        BookShelfSyncResponse.HasNewItem newItem = newItems.get(i);
        BookItem bookItem = getBookByQdId(newItem.bookId);
        if ((bookItem != null) && (newItem != null))
        {
          bookItem.LastChapterId = newItem.chapterId;
          bookItem.LastChapterName = newItem.chapterName;
          long chapterTime = newItem.chapterTime;
          bookItem.LastChapterTime = chapterTime;
          if (chapterTime > latestTime)
            latestTime = chapterTime;
          QDChapterManager chapterManager = QDChapterManager.getInstance(bookItem.QDBookId, true);
          int unread = chapterManager.reverseIndex(chapterManager.getChapterIndex(bookItem.Position));
          // Example: a server count of 120 with 101 local chapters gives 120 - 100 = 20 new
          // chapters, added to the unread value derived from Position. A count of 100 or less adds
          // nothing and leaves the stored unread count alone.
          int newCount = newItem.chapterCount - (chapterManager.getChapterCount() - 1);
          if (newCount > 0)
            updateUnReadChapter(bookItem.QDBookId, unread + newCount);
        }
      }
      // The stored time only moves forward: with 1,000 saved and chapter times 900 and 1,200, it
      // becomes 1,200.
      if (latestTime > lastUpdateTime)
        QDUserManager.getInstance().saveLastChapterUpdateTime(latestTime);
    }
    AppMethodBeat.o(139108);
    return updated;
  }

  /**
   * Gives the book with this local id a new server id and moves its booksByQdId key, so lookups by
   * the old id miss and the new id hits. A blank bookName keeps the current name. Memory changes
   * before the row write.
   */
  public boolean updateQdBookId(int bookId, long qdBookId, String bookName)
  {
    AppMethodBeat.i(139097);
    BookItem bookItem = getBookById(bookId);
    if (bookItem == null)
    {
      AppMethodBeat.o(139097);
      return false;
    }
    long oldQdBookId = bookItem.QDBookId;
    ContentValues values = new ContentValues();
    bookItem.QDBookId = qdBookId;
    values.put("QDBookId", Long.valueOf(qdBookId));
    if (!StringUtils2.isBlank(bookName))
    {
      bookItem.BookName = bookName;
      values.put("BookName", bookName);
    }
    LongSparseArray<BookItem> byQdId = this.booksByQdId;
    if (byQdId != null)
    {
      byQdId.remove(oldQdBookId);
      this.booksByQdId.put(bookItem.QDBookId, bookItem);
    }
    boolean result = BookTable.updateBookById(bookId, values);
    AppMethodBeat.o(139097);
    return result;
  }

  /**
   * Resets and reapplies mid-page flags in one transaction. For a non-empty list, every visible
   * book flagged 1 is cleared, then each item flags its book when the chapter matches; an empty
   * list changes nothing. It returns false when anything throws, and memory changes made before
   * the error stay.
   */
  public boolean updateMidPageFlags(ArrayList<BookShelfSyncResponse.MidpageItem> midpageItems)
  {
    AppMethodBeat.i(139110);
    try
    {
      QDReaderDatabase.getInstance().beginTransaction();
      if (midpageItems.size() > 0)
      {
        for (BookItem bookItem : getInstance().getVisibleBooks())
        {
          if (bookItem.LastChapterHasMidPage == 1)
          {
            bookItem.LastChapterHasMidPage = 0;
            ContentValues values = new ContentValues();
            values.put("LastChapterHasMidPage", Integer.valueOf(0));
            QDReaderDatabase.getInstance().update("book", values, "QDUserId=" + QDUserManager.getInstance().getUserId() + " and QDBookId=" + bookItem.QDBookId, null);
          }
        }
      }
      for (int i = 0; i < midpageItems.size(); i++)
        updateLastChapterMidPage(midpageItems.get(i));
      QDReaderDatabase.getInstance().setTransactionSuccessful();
    }
    catch (Exception e)
    {
      Logger.exception(e);
      return false;
    }
    finally
    {
      try
      {
        QDReaderDatabase.getInstance().endTransaction();
      }
      catch (Exception e)
      {
        Logger.exception(e);
      }
      // The trace exit sits in finally, so it runs on the false path too.
      AppMethodBeat.o(139110);
    }
    return true;
  }

  /**
   * Copies name, author and BookStatus from a server item into the indexed book, writing only the
   * fields that differ ignoring case. If nothing changed it returns true without a write, and an
   * unknown id returns false.
   */
  public boolean updateBookDetails(BookItem bookItem)
  {
    AppMethodBeat.i(139105);
    BookItem existing = getBookByQdId(bookItem.QDBookId);
    if (existing == null)
    {
      AppMethodBeat.o(139105);
      return false;
    }
    ContentValues values = new ContentValues();
    if (!StringUtils2.isEqualIgnoreCase(existing.BookName, bookItem.BookName))
    {
      existing.BookName = bookItem.BookName;
      values.put("BookName", existing.BookName);
    }
    if (!StringUtils2.isEqualIgnoreCase(existing.Author, bookItem.Author))
    {
      existing.Author = bookItem.Author;
      values.put("Author", existing.Author);
    }
    if (!StringUtils2.isEqualIgnoreCase(existing.BookStatus, bookItem.BookStatus))
    {
      existing.BookStatus = bookItem.BookStatus;
      values.put("BookStatus", existing.BookStatus);
    }
    if (values.size() <= 0)
    {
      AppMethodBeat.o(139105);
      return true;
    }
    boolean result = BookTable.updateBookForUser(existing.QDBookId, values);
    AppMethodBeat.o(139105);
    return result;
  }
}
