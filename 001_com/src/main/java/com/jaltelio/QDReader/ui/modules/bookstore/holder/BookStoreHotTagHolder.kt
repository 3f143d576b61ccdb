/*
 * Binds a hot-tag book store card by copying the card's column name, site id, strategy ids and
 * position onto the BookStoreHotTagWidget in its container. The widget's tag list is replaced and
 * redrawn only when the card's tags differ from what it holds, or when the skin id differs from
 * the one stored at the last redraw.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.holder

import android.view.View
import app.skin.SkinManager3
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.ui.modules.bookstore.widget.BookStoreHotTagWidget
import com.tencent.matrix.trace.core.AppMethodBeat

class BookStoreHotTagHolder : BookStoreCardViewHolder {

    override val containerView: View

    // Skin state at the last render; a change forces the tags to be drawn again
    private var lastVersion = SkinManager3.getPrevSkinId()

    constructor(containerView: View) : super(containerView) {
        AppMethodBeat.i(40005);
        this.containerView = containerView
        AppMethodBeat.o(40005);
    }

    override fun render() {
        AppMethodBeat.i(40001);
        containerView.findViewById<BookStoreHotTagWidget>(ViewIds.hotTagRankWidget).apply {
            colName = cardItem.colName
            siteId = this@BookStoreHotTagHolder.siteId
            strategyIds = cardItem.strategyIds
            cardPosition = this@BookStoreHotTagHolder.cardPosition
            cardItem.hotTagData?.let {
                // The != compares list contents, so an equal list under a skin id that has not
                // changed skips the redraw. The widget's own list is cleared and refilled instead
                // of replaced. Inside apply, render() resolves to the widget's render, not this
                // holder's.
                if (tagItem != it.items || lastVersion != SkinManager3.getPrevSkinId()) {
                    tagItem.clear()
                    tagItem.addAll(it.items)
                    render()
                    lastVersion = SkinManager3.getPrevSkinId()
                }
            }
        }
        AppMethodBeat.o(40001);
    }
}
