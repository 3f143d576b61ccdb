package com.jaltelio.QDReader.events;

/**
 * Bus event of a main tab's red point: the tab type and its state (1 shown, 0 hidden).
 */
public class RedPointEvent {
    private final int tabType;
    private final int state;

    public RedPointEvent(int tabType, int state) {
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
