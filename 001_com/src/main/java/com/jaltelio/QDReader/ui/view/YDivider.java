package com.jaltelio.QDReader.ui.view;

/**
 * A horizontal grid line of a PreLayoutView at y = position.
 */
final class YDivider {
    final PreLayoutView owner;
    int position;

    YDivider(PreLayoutView owner) {
        this.owner = owner;
    }
}
