package com.jaltelio.QDReader.ui.view;

/**
 * The corner of a cell of a PreLayoutView, recorded in onLayout (midway in the gaps), from which
 * the grid lines are drawn.
 */
final class PreLayoutPoint {
    final PreLayoutView owner;
    int x;
    int y;

    PreLayoutPoint(PreLayoutView owner) {
        this.owner = owner;
    }
}
