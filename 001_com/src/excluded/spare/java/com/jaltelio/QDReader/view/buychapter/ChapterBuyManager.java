/*
 * Process-wide singleton that coordinates loading a book's chapter list for batch purchase or
 * download. startLoad stores the book id, listener and download flag in fields, then submits a
 * ChapterLoadTask to a thread pool. That task reads those fields when it runs and posts its result
 * through the main-looper handler, which calls the listener. resolveUnbuyChapters is called
 * separately with a price response to mark which chapters still need buying. Each startLoad
 * overwrites the shared fields, so a task that has not yet run sees the latest book id and
 * listener.
 */
package com.jaltelio.QDReader.view.buychapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.collection.LongSparseArray;

import com.jaltelio.QDReader.component.bll.callback.QDBookDownloadCallback;
import com.jaltelio.QDReader.components.entity.Chapter;
import com.jaltelio.QDReader.components.parser.BuyInfoParser;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.framework.network.qd.handler.CallbackHandler;

import java.util.ArrayList;

/**
 * 批量购买/下载章节管理类
 */
public class ChapterBuyManager implements Handler.Callback
{
    /**
     * Created lazily by getInstance with a plain null check and no locking.
     */
    private static ChapterBuyManager instance;
    private QDBookDownloadCallback downloadCallback;
    /**
     * These three fields are written by startLoad and read later by ChapterLoadTask and
     * ChapterPostTask.
     */
    boolean downloadIfEmpty;
    long bookId;
    BatchOrderListener callback;
    CallbackHandler handler;
    /**
     * ChapterLoadTask fills this list with local file names stripped of .cc and .qd, then tests
     * chapter ids against it.
     */
    ArrayList<String> downloadedFiles;

    private ChapterBuyManager()
    {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // Bound to the main looper, so results posted by ChapterLoadTask run on the UI thread.
        handler = new CallbackHandler(Looper.getMainLooper(), this);
        downloadedFiles = new ArrayList<>();
        // BookDownloadListener wraps this manager. register and unregister only forward to it.
        downloadCallback = new BookDownloadListener(this);
    }

    @Override
    public boolean handleMessage(Message message)
    {
        // Returns false for every message. The shown code uses the handler only through post.
        return false;
    }

    public static ChapterBuyManager getInstance()
    {
        if (instance == null)
            instance = new ChapterBuyManager();
        return instance;
    }

    public void startLoad(long bookId,boolean downloadIfEmpty, BatchOrderListener callback)
    {
        this.bookId = bookId;
        this.callback = callback;
        this.downloadIfEmpty = downloadIfEmpty;
        submitLoadTask(this.downloadIfEmpty);
    }

    //提交后台任务去从本地检索下载情况
    private void submitLoadTask(boolean downloadIfEmpty)
    {
        ChapterLoadTask task = new ChapterLoadTask(this, downloadIfEmpty);
        // Submits to the pool returned for index 0. The task runs later, on a pool thread.
        QDThreadPool.getInstance(0).submit(task);
    }

    //注册下载事件回调
    public void register(Context context)
    {
        downloadCallback.register(context);
    }

    //解注册下载事件回调
    public void unregister(Context context)
    {
        downloadCallback.unregister(context);
    }

    /**
     * 过滤json响应结果，过滤出未购买的章节
     */
    public void resolveUnbuyChapters(long bookId, String jsonObj, ArrayList<Chapter> chapters)
    {
        QDLog.e("ChapterInstance_resoveUnbuyChapter:" + String.valueOf(System.currentTimeMillis()));
        BuyInfoParser unbuyQuery = new BuyInfoParser();
        unbuyQuery.parse(jsonObj);
        LongSparseArray<Chapter> buyChapters = unbuyQuery.getUnbuyChapters();

        // Nothing is changed when the parser yields no map or the list is empty. chapters must not
        // be null, since size() is called on it.
        if (buyChapters != null && chapters.size() > 0) {
            for (int i = 0; i < chapters.size(); i++) {
                Chapter chapter = chapters.get(i);
                // A chapter missing from the unbought map is deselected; one present is selected
                // and takes its price, lockStatus and volumeCode from the parsed entry. For
                // example, if only ids 5 and 7 come back unbought, a list of 5, 6 and 7 ends with
                // only 6 deselected.
                Chapter unBuyChapter = buyChapters.get(chapter.chapterId);
                if (unBuyChapter == null) {
                    chapter.isSelected = false;//已购买过的不再购买
                } else {
                    chapter.isSelected = true;
                    chapter.price = unBuyChapter.price;
                    chapter.lockStatus = unBuyChapter.lockStatus;
                    chapter.volumeCode = unBuyChapter.volumeCode;
                }
            }
        }
        QDLog.e("ChapterInstance_resoveUnbuyChapter-RETURN:" + String.valueOf(System.currentTimeMillis()));
    }
}
