/*
 * Builds a book's chapter list off the main thread and delivers it through a callback posted to
 * the handler. A load fixes the book, callback, network flag and context under the instance lock,
 * then reads the locally stored chapters. If there are none and network is allowed, it blocks on a
 * server request that may rebuild the chapter store, and reports an error if nothing usable came
 * back. Each chapter is then tagged with the book id, whether a file named by its chapter id sits
 * in the user's audio folder for the book, and whether it is VIP. A separate helper marks which
 * chapters need buying by matching them against a reference list.
 */
package com.jaltelio.QDReader.bll.helper;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.jaltelio.QDReader.component.api.ReadingApi;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChapterListLoader {
    /**
     * Held weakly so a queued or running load does not keep the caller's context alive; the
     * network path runs only while the context is still reachable.
     */
    private WeakReference<Context> contextRef;
    private long bookId;
    private boolean allowNetwork;
    /**
     * Set once in the constructor and shared by all loads; every callback is posted through it.
     */
    private ActivityHandler handler;
    private ChapterListCallback callback;
    /**
     * Set to 1 by the loading thread before the network request and back to 0 just before it
     * parks; volatile so it is read fresh after the request call returns.
     */
    private volatile int loadState;
    /**
     * Names of files in the book's audio folder, refilled on every load; a chapter counts as
     * downloaded when one name equals its id.
     */
    private  ArrayList<String> downloadedFiles = new ArrayList<>();
    /**
     * Handed from the network callback to the parked loading thread. It stays null unless the
     * server asked for a rebuild and sent a non-empty chapter list, and it is cleared once
     * consumed.
     */
    private ArrayList<ChapterItem> reloadedChapters;
    public ChapterListLoader(ActivityHandler handler) {
        AppMethodBeat.i(8305);
        this.handler = handler;
        AppMethodBeat.o(8305);
    }

    /**
     * Runs on an IO thread while holding the instance lock, and may block for the whole network
     * request.
     */
    private void loadInBackground(){
        AppMethodBeat.i(8371);
        downloadedFiles.clear();
        ArrayList<ChapterItem> chapterItems = new ArrayList<>();
        List<ChapterItem> tChapterItems = QDChapterManager.getInstance(bookId, false).getChapterListCopy();
        // An empty local list triggers the network path; without network permission or a live
        // context the load ends in onError.
        if (tChapterItems == null || tChapterItems.size() == 0){
            if (allowNetwork && contextRef.get() != null){
                loadState = 1;
                long lastChapterTime = QDChapterManager.getInstance(bookId, false).getLatestUpdateTime();
                // Captured so the response callbacks, which may run on another thread, know which
                // thread to wake.
                Thread loadingThread = Thread.currentThread();
                ReadingApi.saveReadingNote(contextRef.get(), bookId, lastChapterTime, "", new ResultCallback() {
                    @Override
                    public void onError(QDHttpResp qdHttpResp) {
                        AppMethodBeat.i(8302);
                        // A failed request only wakes the loader; reloadedChapters stays null, so
                        // the load reports onError.
                        LockSupport.unpark(loadingThread);
                        AppMethodBeat.o(8302);
                    }

                    @Override
                    public void onSuccess(QDHttpResp qdHttpResp) {
                        AppMethodBeat.i(8297);
                        try {
                            JSONObject json = qdHttpResp.toJsonObject();
                            // Only a response with Result 0 and a Data member is read; anything
                            // else leaves reloadedChapters null.
                            if (json != null && json.optInt("Result") == 0 && json.has("Data")) {
                                JSONObject data = json.optJSONObject("Data");
                                if (data != null && data.has("IsFreeLimit")){
                                    int isFreeLimit = data.optInt("IsFreeLimit");
                                    // Any non-zero IsFreeLimit, for example 1 or 2, sets the flag;
                                    // 0 clears it.
                                    QDChapterManager.getInstance(bookId, false).setFreeLimit(isFreeLimit != 0);
                                }
                                if (data != null && data.has("IsReload")){
                                    int isReload = data.optInt("IsReload");
                                    if (isReload == 1){//需要重建
                                        // The stored chapters are dropped before parsing, so they
                                        // are gone even if ChapterList turns out missing or empty.
                                        QDChapterManager.getInstance(bookId, false).clearChapterDb();
                                        if (data.has("ChapterList")){
                                            JSONArray chapters = data.optJSONArray("ChapterList");
                                            if (chapters!=null && chapters.length()>0){
                                                ArrayList<ChapterItem> chapterItems = new ArrayList<>();
                                                for (int i = 0; i < chapters.length(); i++) {
                                                    // A malformed entry is skipped and the rest are
                                                    // kept: 10 entries with one bad object give 9
                                                    // chapters.
                                                    try {
                                                        ChapterItem chapterItem = new ChapterItem(chapters.getJSONObject(i), true);
                                                        chapterItems.add(chapterItem);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                // Assigned whenever the array had entries, so an
                                                // array whose every entry fails to parse still
                                                // yields an empty, non-null list.
                                                reloadedChapters = chapterItems;
                                            }
                                        }
                                    }
                                }
                            }
                        } finally {
                            // In finally so the loader is woken even when parsing throws.
                            LockSupport.unpark(loadingThread);
                            AppMethodBeat.o(8297);
                        }
                    }
                });
                // LockSupport keeps one permit per thread: if a callback already called unpark,
                // this park returns at once instead of waiting.
                if (loadState == 1){
                    loadState = 0;
                    LockSupport.park(this);
                }

                // Null here covers a failed request, a non-zero Result, no rebuild request and an
                // empty ChapterList.
                if (reloadedChapters == null){
                    handler.post(callback::onError);
                    AppMethodBeat.o(8371);
                    return;
                }
                QDChapterManager qdChapterManager = QDChapterManager.getInstance(bookId, false);
                qdChapterManager.addAudioChapters(reloadedChapters);
                // Skipped when the server sent entries that all failed to parse.
                if (reloadedChapters.size()>0){
                    BookItem bookItem = QDBookManager.getInstance().getBookByQdId(bookId);
                    // A book missing from the shelf is counted from position 0.
                    long position = bookItem == null ? 0:bookItem.Position;
                    int index = qdChapterManager.getChapterIndex(position);
                    index = qdChapterManager.reverseIndex(index);
                    QDBookManager.getInstance().updateUnReadChapter(bookId,index);
                }
                // Cleared so a later load on this loader cannot pick up this response.
                reloadedChapters = null;
                // The list is read back from the manager rather than taken from the parsed items.
                tChapterItems = qdChapterManager.getChapterListCopy();
            }else{
                handler.post(callback::onError);
                AppMethodBeat.o(8371);
                return;
            }
        }
        int chapterCount = tChapterItems.size();

        // The folder is audio root, then user id, then book id: user 42 and book 1001 give the
        // audio root followed by 42/1001/.
        File file = new File(StoragePaths2.getAudioPath() + QDUserManager.getInstance().getUserId() + "/" + bookId + "/");
        if (file.exists()) {
            String[] files = file.list();
            // list() returns null when the path is not a directory or cannot be read.
            if (files != null) {
                for (String f : files) {
                    downloadedFiles.add(f);
                }
            }
        }

        for (int i = 0; i < chapterCount; i++) {
            ChapterItem chapterItem = tChapterItems.get(i);
            chapterItem.QDBookId = bookId;
            // Chapter 5678 counts as downloaded only if a file named exactly 5678 exists; a name
            // with an extension does not match.
            chapterItem.isDownLoad = downloadedFiles.contains(String.valueOf(chapterItem.ChapterId));
            // needBuy is raised for VIP chapters and left as it was for the others.
            if (chapterItem.IsVip == 1){
                chapterItem.needBuy = true;
            }
            // Entries with id -10000 get the same updates but are left out of the delivered list.
            if (chapterItem.ChapterId != -10000) {
                chapterItems.add(chapterItem);
            }
        }
        // The callback runs on the handler's thread, not on the IO thread. It is read here, so a
        // later load cannot swap it before the post runs.
        ChapterListCallback loadCallback = callback;
        handler.post(()->notifySuccess(loadCallback, chapterItems));
        AppMethodBeat.o(8371);
    }

    /**
     * Runs on the handler's thread.
     */
    private void notifySuccess(ChapterListCallback callback, ArrayList<ChapterItem> chapterItems){
        AppMethodBeat.i(8373);
        callback.onSuccess(chapterItems);
        AppMethodBeat.o(8373);
    }

    /**
     * Local-only load: no context and no network, so an empty local chapter list ends in onError.
     */
    public void loadBook(long bookId,ChapterListCallback callback){
        AppMethodBeat.i(8312);
        loadBookWithContext(null,bookId,false,callback);
        AppMethodBeat.o(8312);
    }

    /**
     * Returns at once; the work runs on the IO pool and the result arrives through callback on the
     * handler's thread.
     */
    public void loadBookWithContext(@Nullable Context context,long bookId,boolean allowNetwork,ChapterListCallback callback){
        AppMethodBeat.i(8319);
        // Wrapped here so the queued task holds the context only weakly while it waits.
        WeakReference<Context> ref = new WeakReference<>(context);
        ThreadPools.getIoPool().submit(() -> {
            // Loads on one loader run one at a time; the fields set below belong to the current
            // run until it returns.
            synchronized (this) {
                this.bookId = bookId;
                this.callback = callback;
                this.allowNetwork = allowNetwork;
                this.contextRef = ref;
                loadInBackground();
            }
        });
        AppMethodBeat.o(8319);
    }

    /**
     * Sets needBuy on each item of chapters by whether allChapters holds its ChapterId, copying
     * Price from the match. Example: allChapters ids 5 and 7 with chapters ids 5 and 9 give
     * chapter 5 needBuy and 5's price, and chapter 9 no needBuy.
     */
    public void markNeedBuy(long bookId,List<ChapterItem> allChapters,List<ChapterItem> chapters){
        AppMethodBeat.i(8346);
        LongSparseArray<ChapterItem> itemMap = new LongSparseArray<>();
        for (ChapterItem chapterItem : allChapters) {
            // With duplicate ids, the later item in allChapters wins.
            itemMap.put(chapterItem.ChapterId,chapterItem);
        }
        if (chapters.size()>0){
            for (int i = 0; i < chapters.size(); i++) {
                ChapterItem chapterItem = chapters.get(i);
                ChapterItem chapterItem1 = itemMap.get(chapterItem.ChapterId);
                if (chapterItem1 != null){
                    chapterItem.needBuy = true;
                    chapterItem.Price = chapterItem1.Price;
                }else{
                    chapterItem.needBuy = false;
                }
            }
        }
        AppMethodBeat.o(8346);
    }


    /**
     * Each load that returns normally posts exactly one of these through the handler.
     */
    public interface ChapterListCallback {
        void onSuccess(List<ChapterItem> result);

        void onError();

    }
}
