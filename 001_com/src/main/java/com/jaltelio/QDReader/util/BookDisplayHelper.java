/*
 * Turns shelf book records into display strings and removes books from the shelf. deleteBooks
 * stops audio playback of any book being removed, deletes the rows through QDBookManager and waits
 * for the result, reports the deletion, and only on success clears the per-book caches, chapter
 * managers, downloads and epub chapters, all keyed by the QD book id. The text helpers read an
 * item's timestamps, status and type, and either return a label or write formatted strings back
 * into the BookItem's own fields. All methods are static and keep no state of their own.
 */
package com.jaltelio.QDReader.util;

import android.content.Context;
import android.os.RemoteException;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager;
import com.jaltelio.QDReader.component.bll.manager.ChapterCommentCache;
import com.jaltelio.QDReader.component.bll.manager.AuthorCommentManager;
import com.jaltelio.QDReader.component.bll.manager.ParagraphCommentCacheManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookDownloadManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.manager.EpubChapterManager2;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 书籍显示辅助类
 * 处理书籍相关的显示逻辑
 */
public class BookDisplayHelper {

    /**
     * 删除书籍（同步）
     *
     * @param deleteBooks 要删除的书籍列表
     * @param pageItemName deleteBooks 的页面代码
     * @return true - 删除成功, false - 删除失败
     */

    public static boolean deleteBooks(List<BookItem> deleteBooks, String pageItemName) {
        // Every exit from a method calls AppMethodBeat.o with the same id that was passed to
        // AppMethodBeat.i, so the tracer sees balanced enter and exit pairs; any new early return
        // needs the matching o call.
        AppMethodBeat.i(8140);
        // Three parallel lists share one index per book: the row id for the database delete, the
        // QD id for tracking and cache removal, and the JingPai flag that later decides the epub
        // cleanup.
        ArrayList<Integer> deleteIds = new ArrayList<>();
        ArrayList<Long> deleteQdIds = new ArrayList<>();
        ArrayList<Boolean> deleteBookIsJingPai = new ArrayList<>();
        for (BookItem bookItem : deleteBooks) {
            deleteIds.add(bookItem._Id);
            deleteQdIds.add(bookItem.QDBookId);
            deleteBookIsJingPai.add(bookItem.isJingPai());
            if (bookItem.QDBookId > 0
                    && bookItem.Type.equalsIgnoreCase("qd")) {
            }
            // Playback is checked once per book before anything is deleted. If the audio service
            // is not bound, service is null and nothing is stopped. A RemoteException is only
            // printed, so one failing call does not stop the loop over the other books.
            try {
                SongInfo playing = AudioServiceManager.service == null ? null : AudioServiceManager.service.getCurrentSong();
                if (playing != null && playing.getBookId() == bookItem.QDBookId)
                    AudioServiceManager.service.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // blockingGet makes this method synchronous by blocking the calling thread until the async
        // delete emits its result.
        boolean success = QDBookManager.getInstance().deleteBooksAsync(deleteIds).blockingGet();

        // The deletion is tracked with every collected QD id, whether or not the delete succeeded.
        QDBookManager.getInstance().trackBookDelete(pageItemName, 1, deleteQdIds);

        // Caches are cleared only after a successful delete, so a failed delete leaves chapters,
        // comments and downloads in place for books that are still on the shelf.
        if (success) {
            //将缓存中的书籍也删除掉
            for (int i = 0; i < deleteQdIds.size(); i++) {
                // Index i reads both lists together; they were filled in the same loop, so their
                // sizes always match.
                long qdBookId = deleteQdIds.get(i);
                boolean isJingPai = deleteBookIsJingPai.get(i);

                //书籍内容缓存，每章阅读信息缓存
                QDRichPageCache.getInstance().removeByType(qdBookId, QDRichPageType.PAGE_TYPE_ALL);

                //删除这本书的章节缓存
                QDChapterManager.removeInstance(qdBookId);

                //精品评论，作者有话说缓存（仅查询，结果未使用）
                ChapterCommentCache.getInstance().hasEssenceComments(qdBookId);

                AuthorCommentManager.getInstance().hasAuthorComment(qdBookId);

                //书籍段评缓存
                ParagraphCommentCacheManager.getInstance().deleteChapterComments(qdBookId);

                //书籍在缓存中的可段评标志（仅查询，结果未使用）
                ParagraphCommentCacheManager.getInstance().isChapterCommentable(qdBookId);

                //正在下载的设为取消
                if (QDBookDownloadManager.getInstance().isDownloading(qdBookId))
                    QDBookDownloadManager.getInstance().cancelTask(qdBookId);

                //精品书籍清理epub章节
                if (isJingPai) {
                    // Epub chapter data is cleared only for books whose JingPai flag was recorded
                    // as true during collection.
                    EpubChapterManager2.getInstance(qdBookId).clearChapters();
                }
            }
        }
        AppMethodBeat.o(8140);
        return success;
    }


    /**
     * 获取最后更新时间显示文本
     */
    public static String getLastUpdateText(Context context,BookShelfItem bookItem) {
        // A zero update time means none is known, so the label is blank rather than a formatted
        // epoch date.
        AppMethodBeat.i(7981);
        if(0==bookItem.getLastUpdateTime()){
            AppMethodBeat.o(7981);
            return "";
        }
        // The difference is only a sanity check. With a device clock of 1000 and an update time of
        // 1500 it is -500, so the label is hidden.
        long lastUpdateTime = System.currentTimeMillis() - bookItem.getLastUpdateTime();
        if (lastUpdateTime < 0) {
            //客户端系统时间错误，不显示
            AppMethodBeat.o(7981);
            return "";
        }

        // TimeUtil formats the absolute update timestamp, not the elapsed difference computed
        // above.
        String text = TimeUtil.format(bookItem.getLastUpdateTime());
        AppMethodBeat.o(7981);
        return text;


    }

    /**
     * 填充书籍显示字段（阅读进度、作者、时间等）
     *
     * @param context Context
     * @param bookItem 书籍对象
     */
    public static void fillBookDisplayFields(Context context, BookItem bookItem) {
        // A null item is ignored. Otherwise the item's display string fields are overwritten in
        // place, so callers read the results from the item itself.
        AppMethodBeat.i(8073);
        if (bookItem == null) {
            AppMethodBeat.o(8073);
            return;
        }

        // 阅读进度
        float percent = bookItem.ReadPercent * 100;
        // ReadPercent is a fraction that is scaled by 100 and printed with exactly two decimals:
        // 0.5f becomes 50.0, then "50.00", then "50.00%".
        DecimalFormat formater = new DecimalFormat("0.00");
        bookItem.PercentString = formater.format(percent) + "%";
        if (bookItem.PercentString == null) {
            bookItem.PercentString = "";
        }

        // 作者
        if (bookItem.Author == null || bookItem.Author.length() <= 0) {
            // A missing or empty author is replaced by a localized resource string.
            bookItem.Author = context.getString(R.string.czn);
        }

        // 上次阅读时间
        long readTime = System.currentTimeMillis() - bookItem.LastReadTime;
        // 上次更新时间
        long updateTime = System.currentTimeMillis() - bookItem.LastChapterTime;

        // The zero test runs before the clock test. A never-read book with LastReadTime 0 has a
        // large positive difference, but it still gets a blank string instead of a formatted epoch
        // date.
        long timestamp = bookItem.LastReadTime;
        if (timestamp == 0) {
            bookItem.LastReadTimeString = "";
        } else if (readTime < 0) {
            // 客户端系统时间错误，不显示
            bookItem.LastReadTimeString = "";
        } else {
            bookItem.LastReadTimeString = TimeUtil.format(bookItem.LastReadTime);
        }

        // Only a chapter time later than the device clock is hidden; any other value, including 0,
        // is formatted.
        if (updateTime < 0) {
            // 客户端系统时间错误，不显示
            bookItem.LastChapterTimeStr = "";
        } else {
            bookItem.LastChapterTimeStr = TimeUtil.format(bookItem.LastChapterTime);
        }
        AppMethodBeat.o(8073);
    }

    /**
     * 获取未读提示文本
     *
     * @param context Context
     * @param bookItem BookItem 对象
     * @return 未读提示文本
     */
    public static String getUnreadHint(Context context, BookItem bookItem) {
        // Picks the label through three tests in order: whether the book was never opened, whether
        // unread chapters remain, and then the book status. For each outcome only the types qd,
        // audio, comic and newDialog set a label, and any other type returns the empty string.
        AppMethodBeat.i(8041);
        String label = "";
        // A book counts as unopened when it has no read time or no saved position. qd, comic and
        // newDialog share one resource here, and audio has its own.
        if (bookItem.LastReadTime == 0 || bookItem.Position == 0) {
            if (bookItem.Type.equalsIgnoreCase("qd")) {
                label = context
                        .getString(R.string.cpv);
            } else if (bookItem.Type.equalsIgnoreCase("audio")) {
                label = context
                        .getString(R.string.cpp);
            } else if (bookItem.Type.equalsIgnoreCase("comic")) {
                label = context
                        .getString(R.string.cpv);
            } else if (bookItem.Type.equalsIgnoreCase("newDialog")) {
                label = context
                        .getString(R.string.cpv);
            }
        } else {
            // The unread count is put in front of a type-specific suffix string, so 3 unread
            // chapters give "3" followed by that suffix. comic and newDialog use the same suffix.
            if (bookItem.UnReadChapter > 0) {
                if (bookItem.Type.equalsIgnoreCase("qd")) {
                    label = bookItem.UnReadChapter + context.getString(R.string.d_k);
                } else if (bookItem.Type.equalsIgnoreCase("audio")) {
                    label = bookItem.UnReadChapter + context
                            .getString(R.string.b0i);
                } else if (bookItem.Type.equalsIgnoreCase("comic")) {
                    label = bookItem.UnReadChapter + context.getString(R.string.awb);
                } else if (bookItem.Type.equalsIgnoreCase("newDialog")) {
                    label = bookItem.UnReadChapter + context.getString(R.string.awb);
                }
            } else {
                // Position is compared with LastChapterId, but both outcomes run the same status
                // test and select the same resource ids, so only BookStatus and Type change the
                // result.
                if (bookItem.Position >= bookItem.LastChapterId) {
                    // The status matches when it is the code "2" or equals the localized text in
                    // cp1, so both a coded status and a display-text status select this label set.
                    if ("2".equals(bookItem.BookStatus) || context
                            .getString(R.string.cp1).equals(bookItem.BookStatus)) {
                        if (bookItem.Type.equalsIgnoreCase("qd")) {
                            label = context.getString(R.string.cyt);
                        } else if (bookItem.Type.equalsIgnoreCase("audio")) {
                            label = context
                                    .getString(R.string.cy4);
                        } else if (bookItem.Type.equalsIgnoreCase("comic")) {
                            label = context.getString(R.string.cyt);
                        } else if (bookItem.Type.equalsIgnoreCase("newDialog")) {
                            label = context.getString(R.string.cyt);
                        }
                    } else {
                        if (bookItem.Type.equalsIgnoreCase("qd")) {
                            label = context.getString(R.string.buz);
                        } else if (bookItem.Type.equalsIgnoreCase("audio")) {
                            label = context
                                    .getString(R.string.cy5);
                        } else if (bookItem.Type.equalsIgnoreCase("comic")) {
                            label = context
                                    .getString(R.string.cxt);
                        } else if (bookItem.Type.equalsIgnoreCase("newDialog")) {
                            label = context
                                    .getString(R.string.cxt);
                        }
                    }
                } else {
                    if ("2".equals(bookItem.BookStatus) || context
                            .getString(R.string.cp1).equals(bookItem.BookStatus)) {
                        if (bookItem.Type.equalsIgnoreCase("qd")) {
                            label = context.getString(R.string.cyt);
                        } else if (bookItem.Type.equalsIgnoreCase("audio")) {
                            label = context
                                    .getString(R.string.cy4);
                        } else if (bookItem.Type.equalsIgnoreCase("comic")) {
                            label = context.getString(R.string.cyt);
                        } else if (bookItem.Type.equalsIgnoreCase("newDialog")) {
                            label = context.getString(R.string.cyt);
                        }
                    } else {
                        if (bookItem.Type.equalsIgnoreCase("qd")) {
                            label = context.getString(R.string.buz);
                        } else if (bookItem.Type.equalsIgnoreCase("audio")) {
                            label = context
                                    .getString(R.string.cy5);
                        } else if (bookItem.Type.equalsIgnoreCase("comic")) {
                            label = context
                                    .getString(R.string.cxt);
                        } else if (bookItem.Type.equalsIgnoreCase("newDialog")) {
                            label = context
                                    .getString(R.string.cxt);
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(8041);
        return label;
    }

    /**
     * 书籍是否连载中
     *
     * @param book 书籍实体类
     * @return boolean 是否是连载书籍
     */
    public static boolean isSerializing(BookItem book) {
        // Returns true when the status is the code "1" or one of the written forms 连载 or 連載,
        // compared ignoring case. A null book, a null status or any other value gives false.
        AppMethodBeat.i(8084);
        boolean result = false;

        if (book != null) {
            if ("1".equals(book.BookStatus)
                    || "连载".equalsIgnoreCase(book.BookStatus) || "連載".equalsIgnoreCase(book.BookStatus)) {
                result = true;
            } else {
                result = false;
            }
            AppMethodBeat.o(8084);
            return result;
        }

        AppMethodBeat.o(8084);
        return false;
    }
}
