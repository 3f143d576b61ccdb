/*
 * Counts the visible bookshelf books into groups for a statistics view and returns them in a
 * TreeMap keyed by group number, so iteration runs 1, 3, 4, 5, 6. Group 1 always holds a single
 * total. Groups 3 to 6 are filled only when the book list is non-null. That happens in one pass,
 * which increments type, status, reading-progress and update-age counters and tallies categories
 * per FreeType in sparse arrays. Labels come from string resources, and the elapsed time is logged
 * before returning.
 */
package com.jaltelio.QDReader.component.bll.manager;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.jaltelio.QDReader.res.StringResources;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookStatistics;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BookStatisticsCounter {
    /**
     * Nothing is cached between calls, so each call reads QDBookManager's visible books again and
     * recounts everything on the caller's thread.
     */
    public static Map<Integer, List<BookStatistics>> getBookStatistics() {
        AppMethodBeat.i(137940);
        long time = System.currentTimeMillis();
        TreeMap treeMap = new TreeMap();
        List visibleBooks = QDBookManager.getInstance().getVisibleBooks();
        // The total uses the full list size, including books later skipped in teenager mode, and
        // is 0 for a null list. With a null list the returned map contains only group 1.
        int size = visibleBooks != null ? visibleBooks.size() : 0;
        ArrayList allList = new ArrayList();
        allList.add(new BookStatistics(1, "\u5168\u90e8", size, -1));
        treeMap.put(1, allList);
        SparseArray maleCategoryNames = new SparseArray();
        SparseIntArray maleCategoryCounts = new SparseIntArray();
        SparseArray femaleCategoryNames = new SparseArray();
        SparseIntArray femaleCategoryCounts = new SparseIntArray();
        if (visibleBooks != null) {
            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Field 5 is Calendar.DATE, and the lenient calendar normalizes a day below 1 into the
            // previous month. On May 3, for example, 3 - 10 = -7 becomes April 23, keeping the
            // current time of day.
            calendar.set(5, calendar.get(5) - 10);
            long tenDaysAgo = calendar.getTimeInMillis();
            Calendar monthCalendar = Calendar.getInstance();
            monthCalendar.setTime(date);
            monthCalendar.set(5, monthCalendar.get(5) - 30);
            long thirtyDaysAgo = monthCalendar.getTimeInMillis();
            // Read once before the loop. When it is on, books with BookMode 0 are left out of
            // every count below except the total.
            boolean isTeenagerModeOn2 = QDAppConfigHelper.isTeenagerModeOn();
            int maleCount = 0;
            int femaleCount = 0;
            int comicCount = 0;
            int audioCount = 0;
            int publicationCount = 0;
            int dialogCount = 0;
            int serialCount = 0;
            int finishedCount = 0;
            int notReadCount = 0;
            int readFinishedCount = 0;
            int unread50Count = 0;
            int unread100Count = 0;
            int updated10DaysCount = 0;
            int updated30DaysCount = 0;
            for (int i = 0; i < visibleBooks.size(); i++) {
                BookItem bookItem = (BookItem) visibleBooks.get(i);
                if (!isTeenagerModeOn2 || bookItem.BookMode != 0) {
                    // Type feeds at most one type counter. For "qd" books a publication wins over
                    // FreeType, and a FreeType other than 1 or 0 is counted in none of them.
                    if ("audio".equalsIgnoreCase(bookItem.Type)) {
                        audioCount++;
                    } else if ("comic".equalsIgnoreCase(bookItem.Type)) {
                        comicCount++;
                    } else if ("newDialog".equalsIgnoreCase(bookItem.Type)) {
                        dialogCount++;
                    } else if ("qd".equalsIgnoreCase(bookItem.Type)) {
                        if (bookItem.getIsPublication() == 1) {
                            publicationCount++;
                        } else if (bookItem.getFreeType() == 1) {
                            maleCount++;
                        } else if (bookItem.getFreeType() == 0) {
                            femaleCount++;
                        }
                    } else {
                        "txt".equalsIgnoreCase(bookItem.Type);
                    }
                    // BookStatus may be a numeric code or a text label, so both forms are matched.
                    // A status matching neither set counts as neither serial nor finished.
                    if ("1".equals(bookItem.BookStatus) || "\u8fde\u8f7d".equalsIgnoreCase(bookItem.BookStatus) || "\u9023\u8f09".equalsIgnoreCase(bookItem.BookStatus)) {
                        serialCount++;
                    } else if ("2".equals(bookItem.BookStatus) || "\u5b8c\u672c".equalsIgnoreCase(bookItem.BookStatus) || "\u5b8c\u7ed3".equalsIgnoreCase(bookItem.BookStatus)) {
                        finishedCount++;
                    }
                    // Unread thresholds count only books already opened, meaning LastReadTime and
                    // Position are both non-zero. A book with 120 unread chapters lands in both
                    // the 50 and 100 counts, while an unopened book goes to notReadCount instead.
                    if (bookItem.LastReadTime != 0 && bookItem.Position != 0 && bookItem.UnReadChapter >= 50) {
                        unread50Count++;
                    }
                    if (bookItem.LastReadTime != 0 && bookItem.Position != 0 && bookItem.UnReadChapter >= 100) {
                        unread100Count++;
                    }
                    if (bookItem.LastReadTime == 0 || bookItem.Position == 0) {
                        notReadCount++;
                    }
                    // Reading to the end is judged only for finished books. A non-JingPai "qd"
                    // book must be opened, with Position at or past LastChapterId or zero unread
                    // chapters; a JingPai book needs ReadPercent of at least 1.0. Audio, comic and
                    // newDialog books must be opened with zero unread chapters, and any other type
                    // never counts.
                    if ("2".equals(bookItem.BookStatus) || "\u5b8c\u672c".equals(bookItem.BookStatus) || "\u5b8c\u7ed3".equalsIgnoreCase(bookItem.BookStatus)) {
                        boolean readFinished;
                        if (bookItem.Type.equalsIgnoreCase("qd")) {
                            if (!bookItem.isJingPai() && bookItem.LastReadTime != 0 && bookItem.Position != 0 && (bookItem.Position >= bookItem.LastChapterId || bookItem.UnReadChapter == 0)) {
                                readFinished = true;
                            } else {
                                readFinished = bookItem.isJingPai() && bookItem.ReadPercent >= 1.0f;
                            }
                        } else {
                            readFinished = bookItem.Type.equalsIgnoreCase("audio") ? bookItem.LastReadTime != 0 && bookItem.Position != 0 && bookItem.UnReadChapter == 0 : bookItem.Type.equalsIgnoreCase("comic") ? bookItem.LastReadTime != 0 && bookItem.Position != 0 && bookItem.UnReadChapter == 0 : bookItem.Type.equalsIgnoreCase("newDialog") && bookItem.LastReadTime != 0 && bookItem.Position != 0 && bookItem.UnReadChapter == 0;
                        }
                        if (readFinished) {
                            readFinishedCount++;
                        }
                    }
                    // Both windows are measured back from the same moment, so a book updated 5
                    // days ago counts in both the 10-day and 30-day totals.
                    if (bookItem.LastChapterTime >= tenDaysAgo) {
                        updated10DaysCount++;
                    }
                    if (bookItem.LastChapterTime >= thirtyDaysAgo) {
                        updated30DaysCount++;
                    }
                    // Category tallies use only non-publication "qd" books. SparseIntArray.get
                    // returns 0 for a missing key, so the first book of a category stores 1. The
                    // name array keeps the name from the last book seen for that id.
                    if ("qd".equalsIgnoreCase(bookItem.Type) && bookItem.getIsPublication() != 1) {
                        int freeType = bookItem.FreeType;
                        if (freeType == 1) {
                            maleCategoryCounts.put(bookItem.BookCategoryId, maleCategoryCounts.get(bookItem.BookCategoryId) + 1);
                            maleCategoryNames.put(bookItem.BookCategoryId, bookItem.BookCategoryName);
                        } else if (freeType == 0) {
                            femaleCategoryCounts.put(bookItem.BookCategoryId, femaleCategoryCounts.get(bookItem.BookCategoryId) + 1);
                            femaleCategoryNames.put(bookItem.BookCategoryId, bookItem.BookCategoryName);
                        }
                    }
                }
            }
            ArrayList typeList = new ArrayList();
            typeList.add(new BookStatistics(3, ApplicationContext.getInstance().getString(StringResources.booktype_nansheng), maleCount, 1));
            typeList.add(new BookStatistics(3, ApplicationContext.getInstance().getString(StringResources.booktype_nvsheng), femaleCount, 0));
            typeList.add(new BookStatistics(3, ApplicationContext.getInstance().getString(StringResources.booktype_comic), comicCount, 4));
            typeList.add(new BookStatistics(3, ApplicationContext.getInstance().getString(StringResources.booktype_audio), audioCount, 3));
            typeList.add(new BookStatistics(3, ApplicationContext.getInstance().getString(StringResources.booktype_chuban), publicationCount, 2));
            typeList.add(new BookStatistics(3, ApplicationContext.getInstance().getString(StringResources.duihuaxiaoshuo), dialogCount, 6));
            treeMap.put(3, typeList);
            // Groups 3 and 4 list every entry even when its count is 0, unlike the category groups
            // built below.
            ArrayList statusList = new ArrayList();
            statusList.add(new BookStatistics(4, ApplicationContext.getInstance().getString(StringResources.lianzai), serialCount, 2));
            statusList.add(new BookStatistics(4, ApplicationContext.getInstance().getString(StringResources.wanben), finishedCount, 1));
            statusList.add(new BookStatistics(4, ApplicationContext.getInstance().getString(StringResources.weiduguo), notReadCount, 5));
            statusList.add(new BookStatistics(4, ApplicationContext.getInstance().getString(StringResources.yiduwan), readFinishedCount, 6));
            statusList.add(new BookStatistics(4, ApplicationContext.getInstance().getString(StringResources.unread_up_50), unread50Count, 3));
            statusList.add(new BookStatistics(4, ApplicationContext.getInstance().getString(StringResources.unread_up_100), unread100Count, 4));
            statusList.add(new BookStatistics(4, ApplicationContext.getInstance().getString(StringResources.update_within_10_day), updated10DaysCount, 7));
            statusList.add(new BookStatistics(4, ApplicationContext.getInstance().getString(StringResources.update_within_30_day), updated30DaysCount, 8));
            treeMap.put(4, statusList);
            ArrayList maleCategoryList = new ArrayList();
            // SparseIntArray keeps its keys sorted, so categories come out by ascending id. A
            // category whose stored name is blank is dropped even when books were counted for it.
            for (int i = 0; i < maleCategoryCounts.size(); i++) {
                int keyAt = maleCategoryCounts.keyAt(i);
                int count = maleCategoryCounts.get(keyAt);
                String name = (String) maleCategoryNames.get(keyAt);
                if (count > 0 && !StringUtils2.isBlank(name)) {
                    maleCategoryList.add(new BookStatistics(5, name, count, keyAt));
                }
            }
            ArrayList femaleCategoryList = new ArrayList();
            for (int i = 0; i < femaleCategoryCounts.size(); i++) {
                int keyAt = femaleCategoryCounts.keyAt(i);
                int count = femaleCategoryCounts.get(keyAt);
                String name = (String) femaleCategoryNames.get(keyAt);
                if (count > 0 && !StringUtils2.isBlank(name)) {
                    femaleCategoryList.add(new BookStatistics(6, name, count, keyAt));
                }
            }
            treeMap.put(5, maleCategoryList);
            treeMap.put(6, femaleCategoryList);
        }
        // The logged time covers everything from reading the book list up to this point.
        Logger.w("QDBookStatisticesManager", "getBookStatisticsCount 消耗时间:" + (System.currentTimeMillis() - time) + "ms");
        AppMethodBeat.o(137940);
        return treeMap;
    }
}
