/*
 * Turns keyword matches in one piece of text into SearchResults carrying a snippet and highlight
 * offsets, folding matches that lie close together into a single snippet. start binds the content
 * and seeds the first match. Each later combine either extends the pending result, when the new
 * match fits its window, or returns the pending result and makes the new match pending.
 * takePendingResult ends the run and hands over the last pending result; combine throws unless
 * start has been called since. Positions are kept relative to lastStart in the content, while
 * highlights are relative to the final snippet after leading spaces are trimmed or "..." is
 * prefixed.
 */
package com.jaltelio.QDReader.readerengine.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class SearchResultCombiner {
    /**
     * Target number of content chars in a snippet, keyword included, before any "..." is added.
     */
    private final int maxLength;
    private String content;
    /**
     * 2个长度的数组：0:前置长度，1:后置长度。
     */
    private int[] padding = new int[2];
    private SearchResult lastResult;
    /**
     * Offset of each merged match relative to lastStart, in match order.
     */
    private int[] positions;
    /**
     * Index in content where the pending snippet's window begins.
     */
    private int lastStart;
    private boolean started;

    SearchResultCombiner(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Splits the chars left after the keyword into before and after padding, with an odd extra
     * char going before; e.g. maxLength 40 and keyword length 5 leave 35, giving {18, 17}.
     */
    private void splitRemaining(int keywordLen, int[] outPadding) {
        int remaining = maxLength - keywordLen;
        int per = remaining >> 1;
        if (remaining % 2 == 0) {
            outPadding[0] = outPadding[1] = per;
        } else {
            outPadding[0] = per + 1;
            outPadding[1] = per;
        }
    }

    /**
     * Combines a match into the pending result; returns the previous result once a new snippet is started.
     */
    @Nullable
    SearchResult combine(int index, @NonNull SearchResult searchResult) {
        if (!started) {
            throw new IllegalStateException("Wrong state to combine search result,require call start method first.");
        }
        final String keyword = searchResult.keyword;
        if (keyword == null || keyword.isEmpty()) {
            return null;
        }
        SearchResult res = null;
        final int keywordLen = keyword.length();
        splitRemaining(keywordLen, padding);
        if (lastResult != null && positions != null) {
            final int lastPos0 = lastStart + positions[0];
            // The match still fits into the previous snippet: extend it instead of starting a new one.
            if (index + keywordLen - lastPos0 <= maxLength - 10) {
                // The merged window starts 5 chars before the first match and spans maxLength
                // chars; e.g. maxLength 40 with first match at 100 gives 95 to 135, clamped to the
                // content. A match at 120 with a 5-char keyword passed the test above since 125 -
                // 100 = 25 ≤ 30.
                int nextStart = Math.max(0, lastPos0 - 5);
                final int nextEnd = Math.min(content.length(), lastPos0 + maxLength - 5);
                int[] nextPositions = new int[positions.length + 1];
                final int offset;
                // If the window moved right, old positions shift left by the difference; otherwise
                // the old start is kept so old positions stay valid without shifting.
                if (lastStart <= nextStart) {
                    offset = lastStart - nextStart;
                } else {
                    nextStart = lastStart;
                    offset = 0;
                }
                for (int i = 0; i < positions.length; i++) {
                    nextPositions[i] = offset + positions[i];
                }
                nextPositions[positions.length] = index - nextStart;
                positions = nextPositions;
                String newSnippet = content.substring(nextStart, nextEnd);

                int offset0 = 0;
                final int len1 = newSnippet.length();
                for (; offset0 < len1; offset0++) {
                    if (!Character.isSpaceChar(newSnippet.charAt(offset0)))
                        break;
                }

                // A window starting deep enough in the content keeps its leading spaces and gets
                // "...", shifting highlights by +3. A window near the content start drops its
                // leading spaces instead, shifting highlights back by their count; e.g. start 0
                // with 2 spaces gives a shift of -2.
                if (nextStart > offset0) {
                    newSnippet = "..." + newSnippet;
                    offset0 = 3;
                } else {
                    newSnippet = newSnippet.substring(offset0);
                    offset0 = 0 - offset0;
                }
                if (nextEnd < content.length()) {
                    newSnippet = newSnippet + "...";
                }

                lastResult.snippet = newSnippet;
                lastResult.highlights = new int[positions.length];
                for (int i = 0; i < positions.length; i++) {
                    lastResult.highlights[i] = offset0 + positions[i];
                }
                lastStart = nextStart;
                return null;
            }
            // The match is too far from the pending snippet, so that result is final and is
            // returned, while the new match becomes pending.
            res = lastResult;
            // After a break the before-padding is capped at 5 and the excess moves after; e.g.
            // {18, 17} becomes {5, 30}.
            if (padding[0] > 5) {
                final int pn = padding[0] - 5;
                padding[1] = pn + padding[1];
                padding[0] = 5;
            }
        }

        final int start = Math.max(0, index - padding[0]);
        final int end = Math.min(content.length(), keywordLen + index + padding[1]);
        String snippet = content.substring(start, end);
        positions = new int[1];
        positions[0] = index - start;
        int offset = 0;
        final int len = snippet.length();
        for (; offset < len; offset++) {
            if (!Character.isSpaceChar(snippet.charAt(offset)))
                break;
        }

        if (start > offset) {
            snippet = "..." + snippet;
            offset = 3;
        } else {
            snippet = snippet.substring(offset);
            offset = 0 - offset;
        }
        if (end < content.length()) {
            snippet = snippet + "...";
        }

        searchResult.highlights = new int[1];
        // Clamped at 0 in case the trimmed leading spaces reach past the match start.
        searchResult.highlights[0] = Math.max(positions[0] + offset, 0);
        searchResult.snippet = snippet;
        lastResult = searchResult;
        lastStart = start;
        return res;
    }

    @Nullable
    SearchResult takePendingResult() {
        // Clears started so combine throws until start is called again.
        started = false;
        SearchResult res = lastResult;
        lastResult = null;
        return res;
    }

    SearchResult getLastResult() {
        return lastResult;
    }

    boolean isStarted() {
        return started;
    }

    /**
     * Drops any pending result not yet taken and seeds the run; this first combine returns null
     * because lastResult was just cleared.
     */
    void start(String content, int index, @NonNull SearchResult searchResult) {
        started = true;
        this.content = content;
        lastResult = null;
        positions = null;
        combine(index, searchResult);
    }
}
