package com.jaltelio.QDReader.ui.view.readtime

/**
 * State of a bought reading package (UsagePag.state). A package starts waiting to be used, which is
 * also what a reply without a State key means (1).
 */
enum class ReadingPagState(val value: Int) {
    WAIT_TO_USE(1),
    USING(2),
    EXPIRED(3),
    USE_UP(4)
}
