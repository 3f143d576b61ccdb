package com.jaltelio.QDReader.event;

/**
 * Bus event of a main tab's icon: the tab type (0 bookshelf, 1 bookstore, ...) and its state,
 * 1 when the icon turns into a back-to-top button, 0 when it is the plain tab icon again.
 */
public class BookStoreTabIconEvent {
    private final int tabType;
    private final int state;

    public BookStoreTabIconEvent(int tabType, int state) {
        this.tabType = tabType;
        this.state = state;
    }

    public int getTabType() {
        return tabType;
    }

    public int getState() {
        return state;
    }
}
