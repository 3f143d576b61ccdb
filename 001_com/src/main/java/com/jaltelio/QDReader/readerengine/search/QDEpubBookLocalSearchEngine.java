/*
 * Implements QDSearchEngine directly, with its own cancel flag and search algorithm. Its
 * searchInContent turns each hit into a SearchResult with chapter id, chapter name and an absolute
 * position. It feeds these to a SearchResultCombiner that merges hits across the whole content
 * string. search returns null for a null or empty chapter list. Otherwise it returns the list it
 * builds, or null when that list is empty.
 */
package com.jaltelio.QDReader.readerengine.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltelio.QDReader.readerengine.search.algorithm.SearchAlgorithm;
import com.jaltelio.QDReader.readerengine.search.algorithm.SearchAlgorithmFactory;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;

import java.util.ArrayList;
import java.util.List;

class QDEpubBookLocalSearchEngine implements QDSearchEngine<ChapterItem> {
    private static final String TAG = "QDEpubBookLocalSearchEngine";

    /**
     * abort() forwards its cancellation here.
     */
    private final SearchAlgorithm mSearchAlgorithm;
    private final SearchResultCombiner mSnapshotCombineHelper;
    /**
     * Set only by abort().
     */
    private boolean mCanceled;

    QDEpubBookLocalSearchEngine(int snapshotMaxLength) {
        mSearchAlgorithm = SearchAlgorithmFactory.create(1);
        mSnapshotCombineHelper = new SearchResultCombiner(snapshotMaxLength);
    }

    @Override
    public void abort() {
        mSearchAlgorithm.abort();
        mCanceled = true;
    }

    /**
     * position is the content's starting character offset and is added to each hit's offset;
     * byteOffset is copied unchanged into every result.
     */
    private void searchInContent(String content, String keyword, int startOffset, int maxCount, @NonNull BookItem bookItem,
                                 @NonNull ChapterItem chapterItem, @NonNull List<SearchResult> output, int chapterOffset,
                                 int position, int byteOffset) {
        if (maxCount <= 0) {
            //no more
            return;
        }

        final int[] searchResult = mSearchAlgorithm.indexOfAll(content, keyword, startOffset, maxCount);
        if (searchResult != null) {
            int count = 0;
            for (int offset : searchResult) {
                SearchResult result = new SearchResult();

                result.setType("result");
                result.bookId = bookItem.QDBookId;


                result.position = position + offset;
                result.byteOffset = byteOffset;
                result.keyword = keyword;
                result.chapterId = chapterItem.ChapterId;
                result.chapterName = chapterItem.ChapterName;

                // The first hit starts the combiner on the whole content. Later hits go to
                // combine, and only non-null combined results are added and counted.
                if (mSnapshotCombineHelper.isStarted()) {
                    SearchResult finalResult = mSnapshotCombineHelper.combine(offset, result);
                    if (finalResult != null) {
                        output.add(finalResult);
                        ++count;
                    }
                } else {
                    mSnapshotCombineHelper.start(content, offset, result);
                }
            }

            // If the algorithm returned the full requested count but fewer results were emitted,
            // the search runs again from one past the last hit for the rest.
            if (searchResult.length > 0 && searchResult.length == maxCount && count < maxCount) {
                searchInContent(content, keyword, searchResult[searchResult.length - 1] + 1,
                        maxCount - count, bookItem, chapterItem, output, chapterOffset, position, byteOffset);
            }


            // After all hits, flushes the pending combined result, adding it only while count is
            // below maxCount.
            if (mSnapshotCombineHelper.isStarted()) {
                SearchResult result = mSnapshotCombineHelper.takePendingResult();
                if (result != null && count < maxCount) {
                    output.add(result);
                }
            }
        }
    }

    @Override
    @Nullable
    public List<SearchResult> search(@NonNull BookItem bookInfoItem, @Nullable List<ChapterItem> chapterItems, String keyword, int startOffset, int maxCount) {
        // A null or empty chapter list yields null, following the interface's no-results rule.
        if (chapterItems == null || chapterItems.isEmpty()) {
            return null;
        }

        final List<SearchResult> out = new ArrayList<>();

        if (out.isEmpty()) {
            return null;
        }

        return out;
    }
}
