/*
 * Searches QD-format chapters by loading each chapter's HTML, converting it to plain text and
 * running the inherited search loop. Hits are grouped by line instead of getting a snippet each.
 * alignSearchResult cuts out the line around a hit, starts a SearchResultCombiner on it and merges
 * later hits on the same line into it. When a new line begins, it returns the result pending from
 * the previous line. Results therefore surface one step late, and onSearchFinish flushes the last
 * pending one. The combiner, the line bounds and the cached offsets persist between calls on the
 * same engine.
 */
package com.jaltelio.QDReader.readerengine.search;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.jaltelio.QDReader.readerengine.loader.HtmlTextExtractor;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;

import java.util.List;

/**
 * 本地全本搜索
 */
class QDBookLocalSearchEngine extends BookLocalSearchEngine<ChapterItem> {
    /**
     * Holds the line currently being merged; its start, combine and takePendingResult calls decide
     * which result objects are emitted.
     */
    private final SearchResultCombiner mSnapshotHelper;
    /**
     * Used for chapters whose Fl is 1: entry i counts the characters at or below ' ' before index
     * i. It is built lazily and cleared when the chapter changes.
     */
    private int[] _TmpBreakLineOffsets;
    /**
     * The chapter that _TmpBreakLineOffsets was built for; -1 until the first chapter is handled.
     */
    private long mLastHandleChapterId = -1;

    QDBookLocalSearchEngine(int snapshotMaxLen) {
        super(snapshotMaxLen);

        //添加摘要合并分析
        mSnapshotHelper = new SearchResultCombiner(snapshotMaxLen);
    }

    /**
     * Bounds of the line that holds the last hit: mParaStart is its first character, and mParaEnd
     * is exclusive, at the next newline or the end of the content.
     */
    private int mParaStart, mParaEnd;

    @Override
    protected boolean requireSnapshot() {
        //摘要交由 mSnapshotHelper 在对齐结果时合并生成
        return false;
    }

    private void clearTmpData() {
        _TmpBreakLineOffsets = null;
    }

    @Override
    protected @Nullable
    SearchResult alignSearchResult(String content, int innerContentOffset, @NonNull SearchResult result, @Nullable ChapterItem chapterItem) {
        // Whole-book chunks have no chapter, so their results pass through without line merging.
        if (chapterItem == null) {
            clearTmpData();
            return result;
        }

        if (mLastHandleChapterId != chapterItem.ChapterId) {
            clearTmpData();
            mLastHandleChapterId = chapterItem.ChapterId;
        }

        if (chapterItem.Fl == 1) {
            if (_TmpBreakLineOffsets == null) {
                final int contentLen = content.length();

                _TmpBreakLineOffsets = new int[contentLen];
                int currentLineOffset = 0;
                char ch;

                for (int i = 0; i < contentLen; ++i) {
                    _TmpBreakLineOffsets[i] = currentLineOffset;

                    ch = content.charAt(i);
                    if (ch == '\n' || ch <= ' ') {
                        ++currentLineOffset;
                    }
                }
            }

            // Recomputes byteOffset as position + 1 minus the whitespace and control characters
            // before the hit. Example: position 10 with 3 such characters among indices 0 to 9
            // gives 8.
            result.byteOffset = result.position + 1;

            if (result.position < _TmpBreakLineOffsets.length) {
                result.byteOffset -= _TmpBreakLineOffsets[result.position];
            }
        }

        result.setChapterName(chapterItem.ChapterName);
        result.setChapterId(chapterItem.ChapterId);

        SearchResult outSearchResult = null;
        final String keyword = result.keyword;
        boolean isSameParaMain = false;

        if (mSnapshotHelper.isStarted()) {
            SearchResult tmp = mSnapshotHelper.getLastResult();

            if (tmp != null) {
                // A change of keyword or chapter since the last result resets both bounds to 0, so
                // the next test fails and a new line is started.
                isSameParaMain = keyword.equals(tmp.keyword) && chapterItem.ChapterId == tmp.chapterId;

                if (!isSameParaMain) {
                    mParaStart = mParaEnd = 0;
                }
            }
        }

        // Both comparisons are strict, so the hit must lie inside the current line and after its
        // first character.
        if (innerContentOffset > mParaStart && innerContentOffset < mParaEnd) {
            //同一段落, 合并
            if (mSnapshotHelper.isStarted()) {
                // combine receives the hit's offset within the line. Its return value, which may
                // be null, becomes this call's result, and null makes the base loop drop it.
                outSearchResult = mSnapshotHelper.combine(innerContentOffset - mParaStart, result);
            }
        } else {
            //其他段落, 重新分割
            if (mSnapshotHelper.isStarted()) {
                // Emits whatever the previous line had pending before the combiner is restarted.
                outSearchResult = mSnapshotHelper.takePendingResult();
            }

            //计算段落起始
            mParaStart = mParaEnd = innerContentOffset;
            mParaEnd += keyword.length();

            // Example: for the text "ab", newline, "cd key ef", newline, "gh" with "key" found at
            // 6, mParaStart walks back to 3 and mParaEnd forward to 12. That gives the line "cd
            // key ef" with the hit at 3.
            for (int i = innerContentOffset - 1; i >= 0 && content.charAt(i) != '\n'; --i) {
                mParaStart = i;
            }

            for (int i = innerContentOffset + keyword.length(); i < content.length() && content.charAt(i) != '\n'; ) {
                ++i;
                mParaEnd = i;
            }

            //开始段落新的数据匹配
            String paraCut = content.substring(mParaStart, mParaEnd);
            mSnapshotHelper.start(paraCut, innerContentOffset - mParaStart, result);
        }

        return outSearchResult;
    }

    @Override
    protected void onSearchFinish(@NonNull List<SearchResult> results, int remaining) {
        //发现一个结束还没完结, 添加过去
        if (mSnapshotHelper.isStarted()) {
            // The pending result is taken either way but added only while room remains.
            final SearchResult result = mSnapshotHelper.takePendingResult();
            if (remaining > 0 && result != null) {
                results.add(result);
            }
        }
    }

    @Override
    protected int getBookContent(@NonNull BookItem bookItem, int byteOffset, int byteSize, @Size(2) String[] output) {
        return BookContentLoader.readBookContent(bookItem, byteOffset, byteSize, output);
    }

    @SuppressLint("Range")
    @Override
    protected int getChapterContent(@NonNull BookItem bookItem, @Nullable ChapterItem chapterItem, @Size(2) String[] output) {
        // For a missing chapter this returns 0 and leaves output untouched; the base then sees the
        // reset empty text and skips the chapter.
        if (chapterItem == null) {
            return 0;
        }

        // Loads the whole chapter; the returned byte size feeds the base's chapterByteOffset.
        int byteSize = BookContentLoader.loadContent(bookItem, chapterItem, 0, Integer.MAX_VALUE, output);
        // Chapters with Fl 1 use the trimmed conversion, and only when text is present; other
        // chapters are always converted.
        if (chapterItem.Fl == 1) {
            if (output[0] != null && !output[0].isEmpty()) {
                output[0] = HtmlTextExtractor.htmlToPlainTextTrimmed(output[0], chapterItem.ChapterName);
            }

        } else {
            output[0] = HtmlTextExtractor.htmlToPlainText(output[0], chapterItem.ChapterName);
        }
        return byteSize;
    }

    @Nullable
    @Override
    protected String getChapterTitleContent(@NonNull BookItem bookInfoItem, @NonNull ChapterItem chapterItem) {
        // 全本搜索视搜索整部书籍为一体, 不需要单独对标题进行处理.
        return null;
    }
}
