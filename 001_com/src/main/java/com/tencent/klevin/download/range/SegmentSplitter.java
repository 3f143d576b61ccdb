/*
 * Splits a byte range of the given length, starting at startOfFrom, into one to three contiguous
 * inclusive Segments that share a group id and are numbered from 0. Below 20 MiB it makes one
 * piece, below 50 MiB two, and otherwise three. The first piece gets about 1% more than an even
 * share, and the last piece takes whatever remains so that it ends exactly at startOfFrom + length
 * - 1.
 */
package com.tencent.klevin.download.range;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.LinkedList;
import java.util.List;

public class SegmentSplitter {


    public static List<Segment> split(int groupId, long startOfFrom, long length) {
        AppMethodBeat.i(81211);
        List<Segment> result = new LinkedList<>();
        final int size;
        if (length < 20L << 20) {
            size = 1;
        } else if (length < 50L << 20) {
            size = 2;
        } else {
            size = 3;
        }
        if (size == 1) {
            result.add(new Segment(groupId, 0, startOfFrom, startOfFrom + length - 1));
        } else {
            // Ceiling division in long arithmetic before widening to float: for length 31457280
            // (30 MiB) and size 2, segmentSize is 15728640 and first becomes 15885926.
            float segmentSize = (length + size - 1) / size;
            final long first =
                    (long) (segmentSize + segmentSize * 0.01f); // first segment is 1% larger
            // Used only for middle pieces, which exist only when size is 3.
            long avg = (length - first) / (size - 1);

            long cs = startOfFrom;
            long cend = startOfFrom;
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    // The first end is startOfFrom + first, so piece 0 covers first + 1 bytes:
                    // with startOfFrom 0 in the 30 MiB case it is [0, 15885926], and piece 1 is
                    // [15885927, 31457279].
                    cend += first;
                } else if (i == size - 1) {
                    cend = startOfFrom + length - 1;
                } else {
                    cend += avg;
                }
                Segment r = new Segment(groupId, i, cs, cend);
                result.add(r);
                cs = cend + 1;
            }
        }

        AppMethodBeat.o(81211);
        return result;

    }
}
