/*
 * Keeps one shared queue of book download tasks. Each task is held both in insertion order and by
 * book id, alongside lists of pending and waiting ids. addTask and addTasks register tasks and
 * call scheduleNext. scheduleNext hands the head of the list to pool 3 only while no task reports
 * a state of 2 or higher. removeTask, removeTasks and stopAll drop tasks from every collection and
 * stop them, and stopAll also shuts pool 3 down with shutdownNow. Status, progress and counts are
 * read through downloadsById, and outcomes go out as broadcasts built by createBroadcastIntent.
 */
package com.jaltelio.QDReader.components.book;

import android.content.Intent;
import android.util.SparseArray;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.statistics.StatisticsLogger;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDThreadPool;

import java.util.ArrayList;

public class QDBookDownloadManager
{
  /**
   * Created inside the class lock by getInstance but returned outside it; volatile makes the
   * finished object visible to that unlocked read.
   */
  private static volatile QDBookDownloadManager instance;
  /**
   * Holds tasks in the order they were added; scheduleNext always submits index 0, and
   * cleanupIfEmpty checks whether this list is empty.
   */
  ArrayList<DownloadTask> downloads = new ArrayList();
  /**
   * Holds one started thread per book id; startDownload starts a new thread only when the id has
   * no entry here.
   */
  SparseArray<Thread> threads = new SparseArray();
  /**
   * Filled by addTask and addTasks; its size is the second value of getCounts.
   */
  private ArrayList<Integer> pendingIds = new ArrayList();
  /**
   * Its size plus one is the first value of getCounts.
   */
  ArrayList<Integer> waitingIds = new ArrayList();
  /**
   * Points to the same task objects as downloads, so both must change together, as every add and
   * remove method here does.
   */
  SparseArray<DownloadTask> downloadsById = new SparseArray();

  public QDBookDownloadManager()
  {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
      System.out.print(AntiLazyLoad.class);
  }

  public static QDBookDownloadManager getInstance()
  {
    synchronized (QDBookDownloadManager.class)
    {
      if (instance == null)
        instance = new QDBookDownloadManager();
    }
    return instance;
  }

  /**
   * Returns 0 both for an id with no task and for a task whose own state is 0, so callers cannot
   * tell those two cases apart.
   */
  private int getTaskState(int paramInt)
  {
    DownloadTask localDownloadTask = this.downloadsById.get(paramInt);
    if (localDownloadTask != null)
      return localDownloadTask.getState();
    return 0;
  }

  /**
   * Broadcasts state 6 for the book in the last argument, with the error code and message as
   * extras.
   */
  private void sendErrorBroadcast(int paramInt1, String paramString, int paramInt2)
  {
    Intent localIntent = createBroadcastIntent(paramInt2, 6);
    localIntent.putExtra("code", paramInt1);
    localIntent.putExtra("msg", paramString);
    ApplicationContext.getInstance().sendBroadcast(localIntent);
  }

  /**
   * Broadcasts state 3 for the book in the second argument, carrying the chapter update result
   * under updateChapterReturn.
   */
  private void sendUpdateChapterBroadcast(int paramInt1, int paramInt2)
  {
    Intent localIntent = createBroadcastIntent(paramInt2, 3);
    localIntent.putExtra("updateChapterReturn", paramInt1);
    ApplicationContext.getInstance().sendBroadcast(localIntent);
  }

  /**
   * Adds a task only when getTaskState gives 0, then tries to schedule; both flags pass straight
   * to the DownloadTask constructor.
   */
  public void addTask(int paramInt, boolean paramBoolean1, boolean paramBoolean2)
  {
    if (getTaskState(paramInt) == 0)
    {
      DownloadTask localDownloadTask = new DownloadTask(this, paramInt, paramBoolean1, paramBoolean2);
      this.downloads.add(localDownloadTask);
      this.downloadsById.put(paramInt, localDownloadTask);
      this.pendingIds.add(Integer.valueOf(paramInt));
      scheduleNext();
    }
  }

  /**
   * Ids that already have a task are skipped, and scheduleNext below runs once for the batch.
   */
  public void addTasks(int[] paramArrayOfInt, boolean paramBoolean1, boolean paramBoolean2)
  {
    for (int k : paramArrayOfInt)
    {
      // Skips a book that already has a task
      if (getTaskState(k) != 0)
        continue;
      DownloadTask localDownloadTask = new DownloadTask(this, k, paramBoolean1, paramBoolean2);
      this.downloads.add(localDownloadTask);
      this.downloadsById.put(k, localDownloadTask);
      this.pendingIds.add(Integer.valueOf(k));
    }
    scheduleNext();
  }

  /**
   * Returns false when no task exists for the id. The task leaves every collection before it is
   * stopped.
   */
  public boolean removeTask(int paramInt)
  {
    try
    {
      DownloadTask localDownloadTask = this.downloadsById.get(paramInt);
      if (localDownloadTask == null)
        return false;
      this.pendingIds.remove(Integer.valueOf(paramInt));
      this.waitingIds.remove(Integer.valueOf(paramInt));
      this.downloads.remove(localDownloadTask);
      this.downloadsById.remove(paramInt);
      localDownloadTask.stop(false);
      return true;
    }
    finally
    {
      // Runs on every exit, including the false return, so the id lists are emptied as soon as no
      // task remains.
      cleanupIfEmpty();
    }
  }

  /**
   * Gathers the matching tasks first, removes them from downloads in one removeAll, and only then
   * stops them. Ids without a task are ignored; for example, ids {4, 9} where only 9 has a task
   * stop task 9 alone.
   */
  public void removeTasks(int[] paramArrayOfInt)
  {
    ArrayList<DownloadTask> localArrayList = new ArrayList<>();
    for (int k : paramArrayOfInt)
    {
      DownloadTask localDownloadTask = this.downloadsById.get(k);
      if (localDownloadTask != null)
      {
        this.pendingIds.remove(Integer.valueOf(k));
        this.waitingIds.remove(Integer.valueOf(k));
        localArrayList.add(localDownloadTask);
        this.downloadsById.remove(k);
      }
    }
    this.downloads.removeAll(localArrayList);
    for (DownloadTask localDownloadTask : localArrayList)
      localDownloadTask.stop(false);
    cleanupIfEmpty();
  }

  /**
   * With no tasks left, both id lists are cleared, so getCounts then reports {1, 0}.
   */
  final void cleanupIfEmpty()
  {
    if (this.downloads.size() == 0)
    {
      this.pendingIds.clear();
      this.waitingIds.clear();
    }
  }

  /**
   * Returns true at the first id that has a task and false for an empty array.
   */
  public boolean containsAny(int[] paramArrayOfInt)
  {
    for (int k : paramArrayOfInt)
    {
      if (this.downloadsById.get(k) != null)
        return true;
    }
    return false;
  }

  /**
   * Each task is stopped with true before the collections are cleared.
   */
  public void stopAll()
  {
    for (DownloadTask localDownloadTask : this.downloads)
      localDownloadTask.stop(true);
    this.pendingIds.clear();
    this.waitingIds.clear();
    this.downloads.clear();
    this.downloadsById.clear();
    QDThreadPool.getInstance(3).shutdownNow();
  }

  public boolean hasTasks()
  {
    boolean bool = true;
    if (this.downloads.size() != 0)
      return bool;
    bool = false;
    return bool;
  }

  /**
   * Returns {waiting + 1, pending}; for example, two waiting ids and three pending ids give {3,
   * 3}.
   */
  public int[] getCounts()
  {
    return new int[] { 1 + this.waitingIds.size(), this.pendingIds.size() };
  }

  /**
   * The thread is stored only after start, and it runs DownloadRunnable with the given flag.
   */
  public void startDownload(int paramInt, boolean paramBoolean)
  {
    if (this.threads.get(paramInt) == null)
    {
      Thread localThread = new Thread(new DownloadRunnable(this, paramInt, paramBoolean));
      localThread.start();
      this.threads.put(paramInt, localThread);
    }
  }

  /**
   * Runs the chapter list update on the calling thread and broadcasts its return value for this
   * book.
   */
  public void startBook(int paramInt)
  {
    sendUpdateChapterBroadcast(BookTypeHelper.forBook(paramInt).updateChapterList(true, false, false), paramInt);
  }

  // Maps the task state code to the public download status
  public QDBookDownloadManager$Status getStatus(int paramInt)
  {
    QDBookDownloadManager$Status localStatus;
    switch (getTaskState(paramInt))
    {
    case 0:
    case 5:
    case 6:
      localStatus = QDBookDownloadManager$Status.NONE;
      break;
    case 1:
      localStatus = QDBookDownloadManager$Status.WAITING;
      break;
    case 2:
    case 3:
    case 4:
      localStatus = QDBookDownloadManager$Status.DOWNLOADING;
      break;
    default:
      localStatus = QDBookDownloadManager$Status.NONE;
      break;
    }
    return localStatus;
  }

  /**
   * True for WAITING or DOWNLOADING; an id with no task maps to NONE and gives false.
   */
  public boolean isDownloading(int paramInt)
  {
    QDBookDownloadManager$Status localStatus = getStatus(paramInt);
    return localStatus != null && localStatus != QDBookDownloadManager$Status.NONE;
  }

  /**
   * Returns -1 when the id has no task, otherwise the task's progress field.
   */
  public int getProgress(int paramInt)
  {
    DownloadTask localDownloadTask = this.downloadsById.get(paramInt);
    if (localDownloadTask != null)
      return localDownloadTask.progress;
    return -1;
  }

  // Submits the first queued task unless a task is already running
  final void scheduleNext()
  {
    for (DownloadTask localDownloadTask : this.downloads)
    {
      if (localDownloadTask.getState() >= 2)
        return;
    }
    // An empty list submits nothing; otherwise the head of the list, whose state is below 2 at
    // this point, goes to pool 3.
    if (this.downloads.size() != 0)
      QDThreadPool.getInstance(3).submit(this.downloads.get(0));
  }

  /**
   * Every download broadcast shares this action and carries the book id under qdbookid and the
   * state code under state.
   */
  final Intent createBroadcastIntent(int paramInt1, int paramInt2)
  {
    Intent localIntent = new Intent();
    localIntent.setAction("com.jaltelio.QDReader.components.ACTION_DOWNLOAD_MANAGER");
    localIntent.putExtra("qdbookid", paramInt1);
    localIntent.putExtra("state", paramInt2);
    return localIntent;
  }

  final void reportChapterList(boolean paramBoolean, long paramLong1, long paramLong2, String paramString)
  {
    StatisticsLogger.report(paramBoolean, paramLong1, paramLong2, paramString, "DEV_GETCHAPTERLIST");
  }
}
