/*
 * Contract for the local book search engines; BookSearchUtility keeps one Factory per book type,
 * and each create() call there builds a fresh engine.
 */
package com.jaltelio.QDReader.readerengine.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltelio.QDReader.repository.entity.BookItem;

import java.util.List;

public interface QDSearchEngine<ChapterItem> {
    /**
     * 立即中断本次搜索
     */
    void abort();

    /**
     * chapterItems 为 null 表示搜索全文, 没有结果时返回 null
     */
    @Nullable
    List<SearchResult> search(@NonNull BookItem bookInfoItem, @Nullable List<ChapterItem> chapterItems, String keyword, int startOffset, int maxCount);

    interface Factory<T> {
        QDSearchEngine<T> create();
    }
}
