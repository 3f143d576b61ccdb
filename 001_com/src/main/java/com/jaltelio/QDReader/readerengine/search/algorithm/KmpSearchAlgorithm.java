/*
 * Finds a keyword in text with the Knuth-Morris-Pratt method: a failure table built once from the
 * keyword lets the scan move forward through the target without ever stepping back in it. indexOf
 * returns the first match at or after fromIndex. indexOfAll collects the start positions of
 * non-overlapping matches, up to maxCount, and can be stopped from another thread through abort,
 * which sets a volatile flag the loop reads on each step. Both searches reject an empty keyword,
 * or one longer than the target, before the table is built.
 */
package com.jaltelio.QDReader.readerengine.search.algorithm;

import androidx.annotation.Nullable;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

/**
 * @description KMP算法
 */
class KmpSearchAlgorithm implements SearchAlgorithm {

    private volatile boolean aborted;

    /**
     * Entry i holds the length of the longest proper prefix of keyword[0..i) that is also its
     * suffix, with -1 at index 0; for example, "abab" gives [-1, 0, 0, 1]. The keyword must be
     * non-empty, because table[0] is written unconditionally.
     */
    private int[] buildFailureTable(String keyword) {
        AppMethodBeat.i(82143);
        char[] chars = keyword.toCharArray();
        int[] table = new int[chars.length];
        table[0] = -1;
        if (chars.length == 1) {
            AppMethodBeat.o(82143);
            return table;
        }

        table[1] = 0;
        int i = 2, j = 0, end = keyword.length();
        while (i < end) {
            if (chars[i - 1] == chars[j]) {
                table[i++] = ++j;
            } else {
                if (j > 0) {
                    j = table[j];
                } else {
                    table[i++] = 0;
                }
            }
        }
        AppMethodBeat.o(82143);
        return table;
    }

    @Override
    public int indexOf(String target, String keyword, int fromIndex) {
        AppMethodBeat.i(82113);
        int i = fromIndex, j = 0;
        int targetLen = target.length();
        int keywordLen = keyword.length();
        if (keywordLen == 0 || keywordLen > targetLen) {
            AppMethodBeat.o(82113);
            return -1;
        }

        int[] table = buildFailureTable(keyword);
        while (i < targetLen && j < keywordLen) {
            // A j of -1 means even the first keyword character failed to match, so both indexes
            // advance and j restarts at 0.
            if (j == -1 || target.charAt(i) == keyword.charAt(j)) {
                ++i;
                ++j;
            } else {
                j = table[j];
            }
        }

        if (j == keywordLen) {
            AppMethodBeat.o(82113);
            return i - j;
        } else {
            AppMethodBeat.o(82113);
            return -1;
        }
    }

    @Override
    public void abort() {
        aborted = true;
    }

    @Override
    @Nullable
    public int[] indexOfAll(String target, String keyword, int fromIndex, int maxCount) {
        AppMethodBeat.i(82127);
        aborted = false;
        List<Integer> indices = new ArrayList<>();
        int i = fromIndex, j = 0;
        int targetLen = target.length();
        int keywordLen = keyword.length();
        if (keywordLen == 0 || keywordLen > targetLen) {
            AppMethodBeat.o(82127);
            return null;
        }

        int[] table = buildFailureTable(keyword);
        while (i < targetLen) {
            if (j == -1 || target.charAt(i) == keyword.charAt(j)) {
                ++i;
                ++j;
            } else {
                j = table[j];
            }

            if (j == keywordLen) {
                indices.add(i - j);
                if (indices.size() >= maxCount) {
                    break;
                }

                // Restarting at 0 keeps matches from overlapping: searching "aa" in "aaaa" yields
                // 0 and 2, not 0, 1 and 2.
                j = 0;
            }

            if (aborted) {
                break;
            }
        }

        if (indices.isEmpty()) {
            AppMethodBeat.o(82127);
            return null;
        }

        int size = indices.size();
        int[] result = new int[size];
        i = 0;
        while (i < size) {
            result[i] = indices.get(i);
            i++;
        }
        AppMethodBeat.o(82127);
        return result;
    }
}
