/*
 * Adds, deletes and loads reader text marks, keeping the server, the inherited in-memory bookMarks
 * list and two per-type stores in step. addMarkAsync and deleteMarkAsync wrap the blocking workers
 * addMark and deleteMarks in an Observable that runs on the reader IO pool and delivers its single
 * result or error on the main thread. The worker updates local state only after the server answers
 * with code 0. The overridden store hooks route by Type: 5 goes to commentStore, 7 to richStore,
 * and anything else to MarkLineHelper. loadBookMarksFromDb merges the helper's marks with
 * commentStore's unless the book turns chapter comments off.
 */
package com.jaltelio.QDReader.readerengine.controller;

import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.thread.ReaderThreadPool;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.res.StringResources;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.entity.QDRichPageCacheItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.utils.ParagraphSpanHelper;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.mark.Mark;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

import retrofit2.Response;

public class ReaderBookMarkController extends MarkLineHelper {
    /**
     * Receives marks of Type 5 in the store hooks, and supplies the extra marks merged by
     * loadBookMarksFromDb.
     */
    private BookMarkController commentStore;

    /**
     * Receives marks of Type 7 in the store hooks, and supplies the per-chapter lists used by
     * loadChapterMarks.
     */
    private UserBookMarkController richStore;

    public ReaderBookMarkController(long bookId) {
        super(bookId);
        AppMethodBeat.i(79412);
        this.commentStore = new BookMarkController(bookId);
        this.richStore = new UserBookMarkController(bookId);
        AppMethodBeat.o(79412);
    }

    /**
     * Blocking worker for deleteMarkAsync that deletes every mark overlapping the given one. It
     * emits one onNext(true) on success, or one onError carrying the server message or the default
     * delete error.
     */
    private void deleteMarks(long chapterId, QDBookMarkItem qDBookMarkItem, ObservableEmitter observableEmitter) throws Exception {
        AppMethodBeat.i(79463);
        String errorMessage = ApplicationContext.getInstance().getString(StringResources.biaoji_delete_err);
        boolean success = true;
        StringBuffer stringBuffer = new StringBuffer();
        // The ids are joined with commas and the trailing comma is cut, so marks 11 and 12 give
        // "11,12". With no overlaps the request is still sent with an empty id list.
        List<QDBookMarkItem> overlappingMarks = findOverlappingMarks(chapterId, qDBookMarkItem);
        if (overlappingMarks.size() > 0) {
            Iterator<QDBookMarkItem> it = overlappingMarks.iterator();
            while (it.hasNext()) {
                stringBuffer.append(it.next().MarkID + ",");
            }
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        Response<ServerResponse<Object>> response = RetrofitManager.getMarkApi2().deleteMarks(this.bookId, chapterId, stringBuffer.toString()).execute();
        // A missing response or body fails with the default message. A non-zero code fails with
        // the server's message instead.
        if (response == null || response.body() == null) {
            success = false;
        } else if (response.body().code == 0) {
            // Each deleted mark is dropped from memory and then from its per-type store, only
            // after the server has confirmed.
            Iterator<QDBookMarkItem> it2 = overlappingMarks.iterator();
            while (it2.hasNext()) {
                QDBookMarkItem next = it2.next();
                removeBookMark(next);
                deleteStoredMark(next);
            }
        } else {
            errorMessage = response.body().message;
            success = false;
        }
        if (success) {
            observableEmitter.onNext(success);
        } else {
            observableEmitter.onError(new Exception(errorMessage));
        }
        AppMethodBeat.o(79463);
    }

    /**
     * Blocking worker for addMarkAsync. getOverlapRange widens the new mark over the marks it
     * overlaps and collects their ids. The server saves one merged mark that replaces them, and
     * locally the absorbed marks are removed before the new one is filled in and stored.
     */
    private void addMark(long chapterId, QDBookMarkItem qDBookMarkItem, ObservableEmitter observableEmitter) throws Exception {
        AppMethodBeat.i(79505);
        String errorMessage = ApplicationContext.getInstance().getString(StringResources.biaoji_add_err);
        ArrayList arrayList = new ArrayList();
        int[] overlapRange = getOverlapRange(chapterId, qDBookMarkItem, arrayList);
        StringBuffer stringBuffer = new StringBuffer();
        if (arrayList.size() > 0) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                stringBuffer.append(((Long) it.next()) + ",");
            }
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        // The merged character range is turned into paragraph and offset pairs through the cached
        // chapter content. If the chapter is not in the page cache, both positions stay -2, no
        // request is sent, and the default add error is emitted.
        QDRichPageCacheItem cacheItem = QDRichPageCache.getInstance().getCacheItem(chapterId, this.bookId);
        int startParagraph;
        int startOffset;
        int endParagraph;
        int endOffset;
        if (cacheItem != null) {
            int[] startPosition = ParagraphSpanHelper.locateParagraph(cacheItem.getChapterContent(), overlapRange[0]);
            startParagraph = startPosition[0];
            startOffset = startPosition[1];
            int[] endPosition = ParagraphSpanHelper.locateParagraph(cacheItem.getChapterContent(), overlapRange[1]);
            endParagraph = endPosition[0];
            endOffset = endPosition[1];
        } else {
            // -2 marks a position that could not be resolved
            startParagraph = -2;
            endParagraph = -2;
            startOffset = -2;
            endOffset = -2;
        }
        boolean success = true;
        if (startParagraph == -2 || endParagraph == -2) {
            success = false;
        } else {
            // The text sent to the server and later stored in MarkSelectedContent is taken from
            // the merged range, not from the original selection.
            String selectedText = extractChapterText(chapterId, overlapRange[0], overlapRange[1]);
            Response<ServerResponse<Mark>> response = RetrofitManager.getMarkApi2().saveMark(this.bookId, chapterId, startParagraph, endParagraph, startOffset, endOffset, selectedText, stringBuffer.toString()).execute();
            if (response == null || response.body() == null) {
                success = false;
            } else if (response.body().code == 0) {
                // Removing through the iterator lets absorbed marks leave bookMarks during the
                // scan without a ConcurrentModificationException.
                Iterator it2 = this.bookMarks.iterator();
                while (it2.hasNext()) {
                    QDBookMarkItem qDBookMarkItem2 = (QDBookMarkItem) it2.next();
                    if (arrayList.contains(qDBookMarkItem2.MarkID)) {
                        it2.remove();
                        deleteStoredMark(qDBookMarkItem2);
                    }
                }
                // The item is rebuilt from the server reply and the merged range. Type 7 makes the
                // later store hooks route it to richStore, and JsonContent becomes a one-key
                // object holding the returned Cbid.
                Mark data = response.body().data;
                qDBookMarkItem.MarkID = data.getId();
                qDBookMarkItem.CreateTime = data.getCreateTime();
                qDBookMarkItem.MarkSelectedContent = selectedText;
                qDBookMarkItem.StartIndex = overlapRange[0];
                qDBookMarkItem.EndIndex = overlapRange[1];
                qDBookMarkItem.Description = "";
                qDBookMarkItem.Position = chapterId;
                qDBookMarkItem.Area = ApplicationContext.getInstance().getString(StringResources.android_kuhuduan);
                qDBookMarkItem.State = 0;
                qDBookMarkItem.Type = 7;
                qDBookMarkItem.ChapterName = QDChapterManager.getInstance(this.bookId, true).getChapterName(chapterId);
                long cbid = data.getCbid();
                JSONObject jSONObject = new JSONObject();
                qDBookMarkItem.JsonContent = jSONObject.put("Cbid", cbid).toString();
                // The old rects are cleared before buildRectItems, so highlights from the
                // pre-merge range do not survive. If the chapter is no longer cached, no rects are
                // built.
                QDRichPageCacheItem cacheItem2 = QDRichPageCache.getInstance().getCacheItem(chapterId, this.bookId);
                if (cacheItem2 != null) {
                    Vector<QDRichPageItem> pageItems = cacheItem2.getPageItems();
                    if (qDBookMarkItem.getRectItems() != null) {
                        qDBookMarkItem.getRectItems().clear();
                    }
                    buildRectItems(qDBookMarkItem, pageItems);
                }
                addBookMark(qDBookMarkItem);
                // For this Type 7 item the call goes to richStore.addBookMark, which persists the
                // new mark after it has joined the in-memory list.
                isMarkStored(qDBookMarkItem);
            } else {
                errorMessage = response.body().message;
                success = false;
            }
        }
        if (success) {
            observableEmitter.onNext(success);
        } else {
            observableEmitter.onError(new Exception(errorMessage));
        }
        AppMethodBeat.o(79505);
    }

    @Override // com.jaltelio.QDReader.readerengine.controller.MarkLineHelper
    public boolean isMarkAllowed(QDBookMarkItem qDBookMarkItem) {
        AppMethodBeat.i(79438);
        boolean result = true;
        int type = qDBookMarkItem.Type;
        if (type == 5) {
            result = this.commentStore.updateBookMark(qDBookMarkItem);
        } else if (type == 7) {
            result = this.richStore.saveBookMark(qDBookMarkItem);
        } else {
            result = super.isMarkAllowed(qDBookMarkItem);
        }
        AppMethodBeat.o(79438);
        return result;
    }

    /**
     * Nothing runs until the Observable is subscribed. deleteMarks then runs on the reader IO
     * pool, and its result or error arrives on the main thread.
     */
    public Observable<Boolean> deleteMarkAsync(QDBookMarkItem qDBookMarkItem, long chapterId, int i) {
        AppMethodBeat.i(79446);
        Observable<Boolean> observable = Observable.<Boolean>create(emitter -> deleteMarks(chapterId, qDBookMarkItem, emitter))
                .subscribeOn(Schedulers.from(ReaderThreadPool.getIoPool())).observeOn(AndroidSchedulers.mainThread());
        AppMethodBeat.o(79446);
        return observable;
    }

    @Override // com.jaltelio.QDReader.readerengine.controller.MarkLineHelper
    public boolean isMarkStored(QDBookMarkItem qDBookMarkItem) {
        AppMethodBeat.i(79423);
        boolean result = true;
        int type = qDBookMarkItem.Type;
        if (type == 5) {
            result = this.commentStore.addBookMark(qDBookMarkItem);
        } else if (type == 7) {
            result = this.richStore.addBookMark(qDBookMarkItem);
        } else {
            result = super.isMarkStored(qDBookMarkItem);
        }
        AppMethodBeat.o(79423);
        return result;
    }

    /**
     * The chapter's Type 7 marks are dropped first, so loading the same chapter again does not
     * duplicate them. A null list from richStore leaves the chapter with no Type 7 marks.
     */
    public void loadChapterMarks(long chapterId) {
        AppMethodBeat.i(79443);
        removeBookMarksAt(chapterId, 7);
        ArrayList<QDBookMarkItem> bookMarks = this.richStore.getBookMarks(chapterId);
        if (bookMarks != null) {
            Logger.e("本章的标记数量 size:" + bookMarks.size() + ",chapterId:" + chapterId);
            addBookMarks(bookMarks);
        }
        AppMethodBeat.o(79443);
    }

    /**
     * Lazy like deleteMarkAsync: addMark runs on the reader IO pool when subscribed, and the
     * outcome is observed on the main thread.
     */
    public Observable<Boolean> addMarkAsync(QDBookMarkItem qDBookMarkItem, long chapterId, int i) {
        AppMethodBeat.i(79445);
        Observable<Boolean> observable = Observable.<Boolean>create(emitter -> addMark(chapterId, qDBookMarkItem, emitter))
                .subscribeOn(Schedulers.from(ReaderThreadPool.getIoPool())).observeOn(AndroidSchedulers.mainThread());
        AppMethodBeat.o(79445);
        return observable;
    }

    @Override // com.jaltelio.QDReader.readerengine.controller.MarkLineHelper
    public boolean deleteStoredMark(QDBookMarkItem qDBookMarkItem) {
        AppMethodBeat.i(79430);
        boolean result = true;
        int type = qDBookMarkItem.Type;
        if (type == 5) {
            result = this.commentStore.removeBookMark(qDBookMarkItem);
        } else if (type == 7) {
            result = this.richStore.removeBookMark(qDBookMarkItem);
        } else {
            result = super.deleteStoredMark(qDBookMarkItem);
        }
        AppMethodBeat.o(79430);
        return result;
    }

    @Override // com.jaltelio.QDReader.readerengine.controller.MarkLineHelper
    public ArrayList<QDBookMarkItem> loadBookMarksFromDb() {
        AppMethodBeat.i(79417);
        ArrayList<QDBookMarkItem> arrayList = new ArrayList<>();
        ArrayList<QDBookMarkItem> storedMarks = super.loadBookMarksFromDb();
        if (storedMarks != null) {
            arrayList.addAll(storedMarks);
        }
        if (!QDBookManager.getInstance().getBookExtraOrDefault(this.bookId, "IsChapterCommentEnable", "1").equals("0")) {
            ArrayList<QDBookMarkItem> bookMarks = this.commentStore.getBookMarks();
            if (bookMarks != null) {
                arrayList.addAll(bookMarks);
            }
        }
        AppMethodBeat.o(79417);
        return arrayList;
    }
}
