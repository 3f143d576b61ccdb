/*
 * Click listener that opens the option dialog it was built with; the detail activity attaches one
 * to each setting tile.
 */
package com.jaltelio.QDReader.ui.activity.component

import android.view.View
import com.qd.ui.component.widget.dialog.OptionListDialog

internal class DialogShowClickListener(private val options: List<Pair<Int, String>>,
                              private val position: Int,
                              private val dialog: OptionListDialog): View.OnClickListener {
    override fun onClick(v: View) {
    dialog.showDialog()
}

}
