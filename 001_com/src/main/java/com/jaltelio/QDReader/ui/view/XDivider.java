package com.jaltelio.QDReader.ui.view;

/**
 * A vertical grid line of a PreLayoutView at x = position.
 */
final class XDivider {
    final PreLayoutView owner;
    int position;

    XDivider(PreLayoutView owner) {
        this.owner = owner;
    }
}
