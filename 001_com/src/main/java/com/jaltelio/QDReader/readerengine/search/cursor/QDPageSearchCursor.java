/*
 * Finds which chapters of a built-in-format book are on disk and runs the engine over them, either
 * from the start or resuming just after a previous result. The downloaded set comes from the
 * numeric prefixes of file names in the book's chapter directory for the current user, matched
 * against the book's chapter list. When that list is empty, bare chapter items are built from the
 * file names alone. The chapter id held in COPY_RIGHT_CHAPTER_ID is excluded in both cases.
 */
package com.jaltelio.QDReader.readerengine.search.cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.readerengine.search.QDSearchEngine;
import com.jaltelio.QDReader.readerengine.search.SearchResult;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @description 内置格式搜索游标实现
 */
class QDPageSearchCursor extends PageSearchCursor<ChapterItem> {
    private static final int COPY_RIGHT_CHAPTER_ID = -10000;

    QDPageSearchCursor(QDSearchEngine.Factory<ChapterItem> factory, BookItem bookItem, String keyword, int pageSize) {
        super(factory, bookItem, keyword, pageSize);
    }

    @Nullable
    @Override
    protected List<SearchResult> doSearchInBackground(@NonNull QDSearchEngine<ChapterItem> searchEngine, @Nullable SearchResult preResult, int count) {
        AppMethodBeat.i(81317);
        // The downloaded list is rebuilt on every page load, reading the directory each time.
        List<ChapterItem> items = getDownloadedChapterItems();

        // 确定搜索的起始章
        if (preResult != null) {
            // Looks for preResult's chapter among the downloaded ones; if it is no longer there,
            // the code falls through to a full search from the first chapter.
            int startItemIndex = -1;
            final int size = items.size();
            for (int i = 0; i < size; ++i) {
                if (items.get(i).ChapterId == preResult.getChapterId()) {
                    startItemIndex = i;
                    break;
                }
            }

            if (startItemIndex >= 0) {
                // Example: a position of 120, a keyword length of 2 and highlights of [120, 125]
                // give 120 + 2 + 5 = 127 as the start offset.
                int startInChapter = preResult.getPosition() + mKeyword.length();
                int[] highlights = preResult.getHighlights();
                if (highlights != null && highlights.length > 1) {
                    startInChapter += (highlights[highlights.length - 1] - highlights[0]);
                }

                // Searching the sublist from the found chapter onward keeps earlier chapters out
                // of the results.
                List<SearchResult> list = searchEngine.search(mBookItem, items.subList(startItemIndex, size), mKeyword, startInChapter, count);
                if (list != null) {
                    // 累加起始结果的偏移
                    for (SearchResult srtItem : list) {
                        srtItem.addChapterOffset(preResult.getChapterOffset());
                    }
                }

                AppMethodBeat.o(81317);
                return list;
            }
        }

        //从开始全搜
        List<SearchResult> result = searchEngine.search(mBookItem, items, mKeyword, 0, count);
        AppMethodBeat.o(81317);
        return result;
    }

    /**
     * 得到已经下载的章节列表
     */
    protected List<ChapterItem> getDownloadedChapterItems() {
        AppMethodBeat.i(81323);
        // 获取章节列表
        List<ChapterItem> all = QDChapterManager.getInstance(mBookItem.QDBookId, true).getChapterListCopy();

        String bookPath = StoragePaths2.getBookChapterPath(mBookItem.QDBookId, QDUserManager.getInstance().getUserId());
        List<Long> downloadedIds = new ArrayList<>();
        //得到本地目录中已下载了的章节列表
        File file = new File(bookPath);
        if (file.exists()) {
            String[] files = file.list();
            if (files != null && files.length > 0) {
                for (String name : files) {
                    //去掉后缀名
                    try {
                        // For "123.txt" the split gives ["123", "txt"] and the id 123; names
                        // without a dot are skipped, and a non-numeric prefix throws, is logged
                        // and is skipped.
                        final String[] strings = name.split("\\.");
                        if (strings.length > 1) {
                            downloadedIds.add(Long.parseLong(strings[0]));
                        }
                    } catch (Exception e) {
                        // 文件名中有奇怪的字符，忽略它
                        Logger.exception(e);
                    }
                }
            }
        }
        //先排序
        Collections.sort(downloadedIds);

        List<ChapterItem> items = new ArrayList<>();
        if (all != null && !all.isEmpty()) {
            for (ChapterItem item : all) {
                // 得到已下载的章节列表
                if (Collections.binarySearch(downloadedIds, item.ChapterId) >= 0 && item.ChapterId != COPY_RIGHT_CHAPTER_ID) {
                    items.add(item);
                }
            }
        } else if (!downloadedIds.isEmpty()) {
            // 书籍没有章节列表，但是有零散下载的章节
            for (Long downloadedId : downloadedIds) {
                if (downloadedId == COPY_RIGHT_CHAPTER_ID) {
                    continue;
                }
                // Only ChapterId is set on these items.
                ChapterItem item = new ChapterItem();
                item.ChapterId = downloadedId;
                items.add(item);
            }
        }
        AppMethodBeat.o(81323);
        return items;
    }
}
