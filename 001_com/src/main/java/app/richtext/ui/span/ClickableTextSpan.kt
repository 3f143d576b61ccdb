package app.richtext.ui.span

import android.text.style.ClickableSpan
import android.view.View

/**
 * A clickable stretch of text (an @ mention) that runs [onClick] when tapped.
 */
class ClickableTextSpan(private val onClick: () -> Unit) : ClickableSpan() {

    override fun onClick(widget: View) {
        onClick.invoke()
    }
}
