/*
 * Mutable holder for paging state: a current index, a total count and a list of start/end ranges.
 * Setters store values without checking them. setItems keeps the caller's list reference, so later
 * changes to that list show through getItems.
 */
package com.jaltelio.QDReader.ui.view;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class PageState2 {

    /**
     * Stores only start and end from its three constructor arguments.
     */
    public static class IndexRange {

        private int start;
        private int end;

        public IndexRange(int index, int start, int end) {

            this.start = start;

            this.end = end;


        }

        public int getEnd() {
            return end;
        }


        public int getStart() {
            return start;
        }


    }


    private int currentIndex;
    private List<IndexRange> items;
    private int count;

    public PageState2() {
        AppMethodBeat.i(11425);
        // Starting with an empty list keeps getItems non-null until setItems is given null.
        items = new ArrayList<IndexRange>();
        AppMethodBeat.o(11425);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }


    public List<IndexRange> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }

    public void setCurrentIndex(int currentPage) {
        this.currentIndex = currentPage;
    }

    public void setItems(List<IndexRange> sections) {
        this.items = sections;
    }

    public void setCount(int totalCount) {
        this.count = totalCount;
    }


}
