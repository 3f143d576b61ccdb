/*
 * Converts reader bookmark items, which hold character offsets into a chapter's text, to and from
 * stored Mark records, which hold paragraph ids and offsets inside a paragraph, and keeps those
 * records through a MarkLineDao bound to one book and one owner. A single shared instance is
 * rebuilt whenever the book or owner changes. The conversions and the server sync read the static
 * bookId, so getInstance must be called with the right ids first. Positions are only converted
 * when the chapter's content is in QDRichPageCache; otherwise they get fixed placeholders.
 * syncMarksFromServer replaces a chapter's local marks with the server's list.
 */
package com.jaltelio.QDReader.readerengine.manager;

import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.database.dao.MarkLineDao;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.entity.QDRichPageCacheItem;
import com.jaltelio.QDReader.readerengine.utils.ParagraphSpanHelper;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.mark.Mark;
import com.jaltelio.QDReader.repository.entity.mark.MarkList;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class BookmarkManager {
  /**
   * bookId and ownerId are static and always hold the ids of the current instance; toMark,
   * toBookMarkItem and syncMarksFromServer read bookId, so they act on the book last passed to
   * getInstance.
   */
  private static long bookId;

  private static long ownerId;

  private static BookmarkManager instance = null;
  /**
   * Every read and write of marks goes through this DAO, which is fixed to the book and owner
   * given at construction.
   */
  private MarkLineDao store;

  private BookmarkManager(long targetBookId, long targetOwnerId) {
    AppMethodBeat.i(115309);
    this.store = new MarkLineDao(targetBookId, targetOwnerId);
    AppMethodBeat.o(115309);
  }

  public static synchronized BookmarkManager getInstance(long targetBookId, long targetOwnerId) {
    BookmarkManager bookmarkManager;
    synchronized (BookmarkManager.class) {
      AppMethodBeat.i(115305);
      // Any change in either id builds a new instance and a new DAO, so asking for book A, then B,
      // then A again builds three instances.
      if (instance == null || ownerId != targetOwnerId || bookId != targetBookId) {
        instance = new BookmarkManager(targetBookId, targetOwnerId);
        bookId = targetBookId;
        ownerId = targetOwnerId;
      }
      bookmarkManager = instance;
      AppMethodBeat.o(115305);
    }
    return bookmarkManager;
  }

  /**
   * Each character offset is passed to ParagraphSpanHelper.locateParagraph, whose result holds the
   * paragraph at [0] and the offset inside it at [1]; StartIndex and EndIndex are converted
   * separately.
   */
  private Mark toMark(QDBookMarkItem qDBookMarkItem) {
    AppMethodBeat.i(115333);
    Mark mark = new Mark();
    mark.setRid(qDBookMarkItem.ID);
    mark.setId(qDBookMarkItem.MarkID);
    mark.setChapterId(qDBookMarkItem.Position);
    mark.setChapterName(qDBookMarkItem.ChapterName);
    QDRichPageCacheItem cacheItem =
        QDRichPageCache.getInstance().getCacheItem(mark.getChapterId(), bookId);
    // -2 is kept for every position when the chapter is not in the page cache
    int beginParagraph = -2;
    int beginIndex;
    int endParagraph;
    int endIndex;
    if (cacheItem != null) {
      int[] positionByCharIndex =
          ParagraphSpanHelper.locateParagraph(cacheItem.getChapterContent(), qDBookMarkItem.StartIndex);
      beginParagraph = positionByCharIndex[0];
      beginIndex = positionByCharIndex[1];
      int[] positionByCharIndex2 =
          ParagraphSpanHelper.locateParagraph(cacheItem.getChapterContent(), qDBookMarkItem.EndIndex);
      endParagraph = positionByCharIndex2[0];
      endIndex = positionByCharIndex2[1];
    } else {
      beginIndex = -2;
      endParagraph = -2;
      endIndex = -2;
    }
    mark.setBeginParagraphId(beginParagraph);
    mark.setBeginIndexInParagraph(beginIndex);
    mark.setEndParagraphId(endParagraph);
    mark.setEndIndexInParagraph(endIndex);
    mark.setRefferContent(qDBookMarkItem.MarkSelectedContent);
    String jsonContent = qDBookMarkItem.JsonContent;
    // A null JsonContent is stored as an empty string, so the Mark never carries null there.
    if (jsonContent == null) {
      jsonContent = "";
    }
    mark.setJsonContent(jsonContent);
    AppMethodBeat.o(115333);
    return mark;
  }

  /**
   * A positive insert result is taken as the new row id and written back to the item's ID; zero, a
   * negative result or any exception returns false and leaves ID as it was.
   */
  public boolean saveMark(QDBookMarkItem qDBookMarkItem) {
    AppMethodBeat.i(115340);
    try {
      long insertMark = this.store.insertMark(toMark(qDBookMarkItem));
      if (insertMark > 0) {
        qDBookMarkItem.ID = insertMark;
        AppMethodBeat.o(115340);
        return true;
      }
    } catch (Exception e) {
      Logger.exception(e);
    }
    AppMethodBeat.o(115340);
    return false;
  }

  public boolean deleteMark(QDBookMarkItem qDBookMarkItem) {
    AppMethodBeat.i(115342);
    // The item goes through toMark first, so its positions are recomputed from the page cache
    // before the DAO sees them.
    boolean deleteMark = this.store.deleteMark(toMark(qDBookMarkItem));
    AppMethodBeat.o(115342);
    return deleteMark;
  }

  public boolean deleteMarkById(long markId) {
    AppMethodBeat.i(115344);
    // Only the mark id is set; every other field of this Mark keeps its default.
    Mark mark = new Mark();
    mark.setId(markId);
    boolean deleteMark = this.store.deleteMark(mark);
    AppMethodBeat.o(115344);
    return deleteMark;
  }

  /**
   * Reverse of toMark: findOffset turns each paragraph position back into a character offset, with
   * true for the start and false for the end; Type is always 7 and both offsets stay -1 when the
   * chapter is not cached.
   */
  public QDBookMarkItem toBookMarkItem(Mark mark) {
    int endIndex;
    AppMethodBeat.i(115322);
    QDBookMarkItem qDBookMarkItem = new QDBookMarkItem();
    qDBookMarkItem.ID = mark.getRid();
    qDBookMarkItem.MarkID = mark.getId();
    qDBookMarkItem.Position = mark.getChapterId();
    qDBookMarkItem.ChapterName = mark.getChapterName();
    qDBookMarkItem.Type = 7;
    QDRichPageCacheItem cacheItem =
        QDRichPageCache.getInstance().getCacheItem(mark.getChapterId(), bookId);
    int startIndex = -1;
    if (cacheItem != null) {
      startIndex = ParagraphSpanHelper.findOffset(cacheItem.getChapterContent(), mark.getBeginParagraphId(),
          mark.getBeginIndexInParagraph(), true);
      endIndex = ParagraphSpanHelper.findOffset(cacheItem.getChapterContent(), mark.getEndParagraphId(),
          mark.getEndIndexInParagraph(), false);
    } else {
      endIndex = -1;
    }
    qDBookMarkItem.StartIndex = startIndex;
    qDBookMarkItem.EndIndex = endIndex;
    qDBookMarkItem.MarkSelectedContent = mark.getRefferContent();
    qDBookMarkItem.JsonContent = mark.getJsonContent();
    qDBookMarkItem.CreateTime = mark.getCreateTime();
    AppMethodBeat.o(115322);
    return qDBookMarkItem;
  }

  /**
   * Any exception while reading or converting is logged, and the items converted so far are
   * returned, so the list may be empty or partial.
   */
  public ArrayList<QDBookMarkItem> getMarkItems(long chapterId) {
    AppMethodBeat.i(115335);
    ArrayList<QDBookMarkItem> arrayList = new ArrayList<>();
    try {
      Iterator<Mark> it = this.store.getMarksByChapter(chapterId).iterator();
      while (it.hasNext()) {
        arrayList.add(toBookMarkItem(it.next()));
      }
    } catch (Exception e) {
      Logger.exception(e);
    }
    AppMethodBeat.o(115335);
    return arrayList;
  }

  public boolean syncMarksFromServer(long chapterId) {
    AppMethodBeat.i(115361);
    try {
      // execute() runs the request synchronously, blocking the calling thread until the response
      // arrives.
      Response<ServerResponse<MarkList>> execute =
          RetrofitManager.getMarkApi2().getMarkListByChapter(bookId, chapterId).execute();
      if (execute != null) {
        ServerResponse body = execute.body();
        // Only a body with code 0 counts as success; the chapter's local marks are deleted before
        // the server's are inserted, so the chapter ends with just the server's marks, and a
        // successful reply with no list leaves it empty and still returns true.
        if (body != null && body.code == 0) {
          this.store.deleteByChapter(chapterId);
          if (!(body.data == null || ((MarkList) body.data).getList() == null)) {
            String chapterName =
                QDChapterManager.getInstance(bookId, true).getChapterName(chapterId);
            for (Mark mark : ((MarkList) body.data).getList()) {
              mark.setChapterId(chapterId);
              mark.setChapterName(chapterName);
              // Each mark's JsonContent becomes a JSON object holding only its Cbid; if put fails,
              // "{}" is stored.
              JSONObject jSONObject = new JSONObject();
              try {
                jSONObject.put("Cbid", mark.getCbid());
              } catch (JSONException unused) {
              }
              mark.setJsonContent(jSONObject.toString());
              this.store.insertMark(mark);
            }
          }
          AppMethodBeat.o(115361);
          return true;
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    AppMethodBeat.o(115361);
    return false;
  }

  public boolean updateMark(QDBookMarkItem qDBookMarkItem) {
    AppMethodBeat.i(115347);
    boolean updateMark = this.store.updateMark(toMark(qDBookMarkItem));
    AppMethodBeat.o(115347);
    return updateMark;
  }
}
