/*
 * Runs a keyword search over a book's text, either chapter by chapter or, when no chapter list is
 * given, over the whole book in fixed-size byte chunks, and collects SearchResult objects until
 * maxCount is reached. Subclasses supply the text through the abstract content getters, which fill
 * a two-slot array with the decoded text and its charset name and return the byte size consumed.
 * Each hit becomes a result with a character position, a byte offset and, if wanted, a snippet. It
 * then passes through the alignSearchResult hook, which may rewrite or drop it. onSearchFinish
 * runs once after any search that was not aborted.
 */
package com.jaltelio.QDReader.readerengine.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.jaltelio.QDReader.readerengine.search.algorithm.SearchAlgorithm;
import com.jaltelio.QDReader.readerengine.search.algorithm.SearchAlgorithmFactory;
import com.jaltelio.QDReader.repository.entity.BookItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 默认的本地书籍搜索使用逻辑
 */

abstract class BookLocalSearchEngine<ChapterItem> implements QDSearchEngine<ChapterItem> {
    /**
     * Finds the hit offsets; abort() forwards its cancellation here as well as setting mCanceled.
     */
    private SearchAlgorithm mSearchAlgorithm;

    /**
     * Number of characters kept on each side of a hit when the base class builds a snippet.
     */
    protected final int mSnapshotMaxLength;

    /**
     * Volatile so that abort() called from another thread is seen by the search loop, which checks
     * it before each chapter or chunk.
     */
    private volatile boolean mCanceled;

    BookLocalSearchEngine(int snapshotMaxLen) {
        mSnapshotMaxLength = snapshotMaxLen;
        mSearchAlgorithm = SearchAlgorithmFactory.create(1);
    }

    /**
     * Subclasses return false to skip the snippet and highlight built in searchInContent, which
     * leaves those fields null.
     */
    protected boolean requireSnapshot() {
        return true;
    }

    /**
     * Body-text variant: forwards with isChapterTitle false, so position and byteOffset are filled
     * in.
     */
    private void searchInContent(String content, String keyword, int startOffset, int maxCount, BookItem bookItem, ChapterItem chapterItem, @NonNull List<SearchResult> output, int chapterOffset, String charsetName) {
        this.searchInContent(content, keyword, startOffset, maxCount, bookItem, chapterItem, output, chapterOffset, charsetName, false);
    }

    /**
     * 以此作为获取单章内容的方式, 方便子类依需求实现不同的拼法
     *
     * @param chapterItem 当前章节
     */
    protected abstract int getChapterContent(@NonNull BookItem bookInfoItem, @Nullable ChapterItem chapterItem, @Size(2) String[] output);

    /**
     * 获取单章本身的标题
     *
     * @param chapterItem 当前章节
     */
    protected abstract @Nullable
    String getChapterTitleContent(@NonNull BookItem bookInfoItem, @NonNull ChapterItem chapterItem);

    /**
     * Reads up to maxByteSize bytes from startOffset, puts the decoded text in output[0] and its
     * charset name in output[1], and returns the byte count read. search stops once a call returns
     * fewer than BOOK_LOAD_CHUNK_SIZE bytes or empty text.
     */
    protected abstract int getBookContent(@NonNull BookItem bookInfoItem, int startOffset, int maxByteSize, @Size(2) String[] output);


    /**
     * 缓存粒度
     */
    private static final int BOOK_LOAD_CHUNK_SIZE = 1 << 20;

    /**
     * Cancellation is checked only between chapters or chunks, and search() clears the flag at its
     * start, so a flag set before search begins is discarded.
     */
    @Override
    public void abort() {
        mSearchAlgorithm.abort();
        mCanceled = true;
    }

    @Override
    @Nullable
    public List<SearchResult> search(@NonNull BookItem bookInfoItem, List<ChapterItem> chapterItems, String keyword, int startOffset, int maxCount) {
        mCanceled = false;

        List<SearchResult> result = new ArrayList<>();

        //缓存加载到文中
        String[] contentOut = new String[2];
        String chapterContent;

        int readOffset;

        // A chapter list selects per-chapter search; null selects chunked reading of the whole
        // book.
        if (chapterItems != null) {
            int totalCharCount = 0;
            int chapterByteOffset = 0;

            for (ChapterItem chapterItem : chapterItems) {
                if (mCanceled) {
                    return null;
                }

                // Both slots are reset so that a getter which writes nothing leaves empty text,
                // and the next check skips it.
                contentOut[0] = contentOut[1] = "";
                int byteSize = this.getChapterContent(bookInfoItem, chapterItem, contentOut);

                chapterContent = contentOut[0];
                // Empty chapters are skipped before their byte size is added, so they advance
                // neither chapterByteOffset nor totalCharCount.
                if (chapterContent == null || chapterContent.isEmpty()) {
                    continue;
                }

                String charset = contentOut[1];

                // Chapters lying wholly before startOffset are only counted. Example: startOffset
                // 150 with chapters of 100 and 120 characters skips the first, leaving
                // totalCharCount at 100, and searches the second from character 50.
                if (totalCharCount < startOffset) {
                    if (totalCharCount + chapterContent.length() < startOffset) {
                        totalCharCount += chapterContent.length();
                        chapterByteOffset += byteSize;
                        continue;
                    } else {
                        // 当前章节正好包含了 startOffset，跳过一部分进行搜索
                        searchInContent(chapterContent, keyword, startOffset - totalCharCount, maxCount - result.size(),
                                bookInfoItem, chapterItem, result, chapterByteOffset, charset);
                        totalCharCount += chapterContent.length();
                    }
                } else {
                    // The title is searched only in chapters reached after startOffset, with
                    // isChapterTitle set, so its hits carry no position or byteOffset; a null
                    // title skips this step.
                    String chapterTitle = getChapterTitleContent(bookInfoItem, chapterItem);
                    if (chapterTitle != null && !chapterTitle.isEmpty()) {
                        searchInContent(chapterTitle, keyword, 0, maxCount - result.size(), bookInfoItem,
                                chapterItem, result, chapterByteOffset, charset, true);
                    }

                    searchInContent(chapterContent, keyword, 0, maxCount - result.size(), bookInfoItem,
                            chapterItem, result, chapterByteOffset, charset);
                    totalCharCount += chapterContent.length();
                }

                // chapterByteOffset is the sum of the byte sizes of the earlier non-empty chapters
                // and is stored in each result as chapterOffset.
                chapterByteOffset += byteSize;

                if (result.size() >= maxCount) {
                    break;
                }
            }

            // remaining is maxCount minus the results found, so a subclass can add pending
            // results.
            onSearchFinish(result, maxCount - result.size());
        } else {
            // Whole-book mode reads chunks of 1 << 20 bytes until a read comes back short or
            // empty.
            readOffset = 0;
            int byteRead;
            do {
                if (mCanceled) {
                    return null;
                }

                contentOut[0] = contentOut[1] = "";
                byteRead = getBookContent(bookInfoItem, readOffset, BOOK_LOAD_CHUNK_SIZE, contentOut);

                chapterContent = contentOut[0];
                if (chapterContent == null || chapterContent.isEmpty()) {
                    break;
                }

                // startOffset counts characters across chunks. Example: startOffset 1,500,000 with
                // a first chunk that decodes to 1,000,000 characters skips that chunk and searches
                // the next one from 500,000.
                if (startOffset > chapterContent.length()) {
                    readOffset += byteRead;
                    startOffset -= chapterContent.length();
                } else {
                    // No chapter item exists here, so alignSearchResult receives null; readOffset
                    // is the chunk's byte start.
                    searchInContent(chapterContent, keyword, startOffset, maxCount - result.size(),
                            bookInfoItem, null, result, readOffset, contentOut[1]);

                    if (result.size() >= maxCount) {
                        break;
                    }

                    readOffset += byteRead;
                    // Later chunks are searched from their beginning.
                    startOffset = 0;
                }
            } while (byteRead >= BOOK_LOAD_CHUNK_SIZE);

            onSearchFinish(result, maxCount - result.size());
        }

        // Null rather than an empty list signals no results; an abort also returns null.
        return !result.isEmpty() ? result : null;
    }

    /**
     * Searches content from startOffset and builds a SearchResult for each hit with chapterOffset
     * and keyword. It adds a snippet and highlight when requireSnapshot() is true, then keeps the
     * result only if alignSearchResult returns it.
     */
    private void searchInContent(String content, String keyword, int startOffset, int maxCoun, BookItem bookItem,
                                 ChapterItem chapterItem, @NonNull List<SearchResult> output, int chapterOffset,
                                 String charsetName, boolean isChapterTitle) {
        if (maxCoun <= 0) {
            //no more
            return;
        }

        final int[] searchResult = mSearchAlgorithm.indexOfAll(content, keyword, startOffset, maxCoun);
        if (searchResult != null) {
            int count = 0;
            for (int offset : searchResult) {
                SearchResult result = new SearchResult();

                result.setType("result");
                result.bookId = bookItem.QDBookId;

                // Title hits leave position and byteOffset at 0, so they don't point into the body
                // text.
                if (!isChapterTitle) {
                    result.position = offset;

                    // byteOffset is the encoded length of the text before the hit. Example: in
                    // UTF-8 a hit after two CJK characters has position 2 and byteOffset 6. If the
                    // charset name is unsupported, the character offset is used instead.
                    String contentToContain = content.substring(0, offset);
                    try {
                        byte[] temp = contentToContain.getBytes(charsetName);
                        result.byteOffset = temp.length;
                    } catch (UnsupportedEncodingException e) {
                        result.byteOffset = offset;
                    }
                }
                result.chapterOffset = chapterOffset;
                result.keyword = keyword;

                if (requireSnapshot()) {
                    // Example with mSnapshotMaxLength 40, a hit at 100 and a 3-character keyword:
                    // the window runs from 60 to 143, is capped at the content length, and is then
                    // narrowed to the hit's line.
                    int start, end;

                    // 头部
                    if (offset > mSnapshotMaxLength) {
                        start = offset - mSnapshotMaxLength;
                    } else {
                        start = 0;
                    }

                    // 尾部
                    end = offset + keyword.length() + mSnapshotMaxLength;
                    if (end > content.length()) {
                        end = content.length();
                    }

                    // 去头部换行
                    for (int i = offset; i >= start; --i) {
                        // Scanning back from the hit, the first newline moves start just past it,
                        // but never beyond the hit.
                        if (content.charAt(i) == '\n') {
                            start = Math.min(i + 1, offset);
                            break;
                        }
                    }

                    // 去尾部换行
                    for (int i = offset + keyword.length(); i < end; ++i) {
                        // Scanning forward from the keyword's end, the first newline ends the
                        // snippet there, never before the keyword's end.
                        if (content.charAt(i) == '\n') {
                            end = Math.max(offset + keyword.length(), i);
                            break;
                        }
                    }
                    result.snippet = content.substring(start, end);

                    // The single highlight is the hit's offset inside the snippet, for example 40
                    // in the window above when no newline intervenes.
                    result.highlights = new int[]{offset - start};
                }

                // A subclass may rewrite the result or return null to drop it; a dropped result
                // does not increase count.
                result = alignSearchResult(content, offset, result, chapterItem);
                if (result == null) {
                    //出错丢弃
                    continue;
                }

                output.add(result);
                ++count;
            }

            // If the algorithm returned exactly the requested number of offsets but some were
            // dropped, the search runs again from one past the last hit for the shortfall.
            if (searchResult.length > 0 && searchResult.length == maxCoun && count < maxCoun) {
                searchInContent(content, keyword, searchResult[searchResult.length - 1] + 1,
                        maxCoun - count, bookItem, chapterItem, output, chapterOffset, charsetName, isChapterTitle);
            }
        }
    }

    /**
     * The default keeps the result unchanged; innerContentOffset is the hit's character offset
     * within content.
     */
    @Nullable
    protected SearchResult alignSearchResult(String content, int innerContentOffset, @NonNull SearchResult result, @Nullable ChapterItem chapterItem) {
        return result;
    }

    /**
     * The default does nothing; it is called with the collected list and the number of results
     * that would still fit.
     */
    protected void onSearchFinish(@NonNull List<SearchResult> results, int remaining) {

    }
}
