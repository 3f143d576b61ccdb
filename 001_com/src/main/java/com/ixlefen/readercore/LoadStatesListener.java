package com.ixlefen.readercore;

/**
 * The core's side of the host's chapter loading: the host tells it, each time it builds its page
 * view, whether the reader scrolls through chapters or turns pages.
 */
public class LoadStatesListener {

    private static final LoadStatesListener instance = new LoadStatesListener();

    private volatile boolean scrollMode;

    public static LoadStatesListener getInstance() {
        return instance;
    }

    /** True while the host shows chapters in one scrolling view. */
    public void setScrollMode(boolean scrollMode) {
        this.scrollMode = scrollMode;
    }
}
