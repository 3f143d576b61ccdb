/*
 * Adds the row's book to the shelf when its button is clicked. The add runs through QDBookManager,
 * and the result is observed on the main thread. Only a true result switches this same button to
 * the d19 text and state 2, which is how NewUserBookAdapter shows books that are already
 * available.
 */
package com.jaltelio.QDReader.ui.dialog.newuser

import android.view.View

import com.qd.ui.component.widget.QDUIButton
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.component.rx.observeOnMainSingle
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.BookItem
import com.jaltelio.QDReader.repository.entity.newuser.QDNewUserDialogBookBean
import com.tencent.matrix.trace.core.AppMethodBeat

class BookAddClickListener(private val button: QDUIButton, private val bean: QDNewUserDialogBookBean) : View.OnClickListener {

    override fun onClick(v: View?) {
        AppMethodBeat.i(36872)
        QDBookManager.getInstance()
                .addBook(BookItem().apply {
                    QDBookId = bean.qdBookId
                    BookName = bean.qdBookName
                }, false)
                .observeOnMainSingle().subscribe { it ->
                    AppMethodBeat.i(36837)
                    // On a false result the button keeps its text, state and listener, so another
                    // click can try again.
                    if (it) {
                        button.setText(getStringById(R.string.d19))
                        button.buttonState = 2
                    }
                    AppMethodBeat.o(36837)
                }

        // The click is tracked whatever the add later returns.
        AppClickTracker.trackView(v)
        AppMethodBeat.o(36872)
    }
}
