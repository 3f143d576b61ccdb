/*
 * Forwards a click, with the position fixed at construction, to the card's onButtonClickListener;
 * with none set, nothing happens.
 */
package com.jaltelio.QDReader.ui.view.readtime

import android.view.View

class ItemClickListener(
    private val position: Int,
    private val cardView: ReadTimePKCardView
) : View.OnClickListener {
    override fun onClick(view: View) {
        cardView.onButtonClickListener?.onButtonClick(view, position)
    }
}
