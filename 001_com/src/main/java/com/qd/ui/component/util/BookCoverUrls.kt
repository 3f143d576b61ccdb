/*
 * Builds cover image URLs for a book id from one fixed address pattern. The id fills the first
 * placeholder and a width the second. The screen-sized form takes its width from
 * getScreenCoverWidth at call time. The small and medium forms prefix the id with "s_" or "m_" and
 * always pass 300. The per-kind helpers route to one of these, and @JvmStatic in the companion
 * lets Java call them on BookCoverUrls directly.
 */
package com.qd.ui.component.util

import android.content.Context
import android.content.res.Resources

import app.resources.ResourceHub

import com.tencent.matrix.trace.core.AppMethodBeat

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class BookCoverUrls {

    companion object {

        // Picks a cover width bucket (90, 150 or 180) from a third of the screen width.
        private fun getScreenCoverWidth(): Int {
            // Each method opens and closes AppMethodBeat with the same id, so any new return path
            // must call o first, as the early return below does.
            AppMethodBeat.i(107831);
            val appContext: Context? = ResourceHub.getAppContext()
            var width = 180
            // With no app context there is no screen size to read, so the largest bucket is used.
            if (appContext == null) {
                AppMethodBeat.o(107831);
                return 180
            }
            val resources: Resources = ResourceHub.getAppContext().resources
            // Integer division: 1080 px gives 360, above 150, so 180 stays; 400 px gives 133, so
            // 150; 270 px gives 90, so 90.
            val thirdOfScreen = resources.displayMetrics.widthPixels / 3
            if (thirdOfScreen <= 90) {
                width = 90
            } else if (thirdOfScreen in 91..150) {
                width = 150
            }
            AppMethodBeat.o(107831);
            return width
        }

        @JvmStatic
        @JvmOverloads
        fun getCoverUrl(bookId: Long, screenSized: Boolean = true): String? {
            AppMethodBeat.i(107834);
            val url = if (screenSized) getScreenCoverUrl(bookId) else getSmallCoverUrl(bookId)
            AppMethodBeat.o(107834);
            return url
        }

        @JvmStatic
        fun getSmallCoverUrl(bookId: Long): String? {
            AppMethodBeat.i(107818);
            // Uses the "s_" prefixed id and a fixed 300, so the result does not depend on the
            // screen.
            val url = String.format("https://bookcover.example/img/349573/s_%1\$d/%2\$d", bookId, 300)
            AppMethodBeat.o(107818);
            return url
        }

        @JvmStatic
        fun getSmallCoverUrlAlt(bookId: Long): String? {
            AppMethodBeat.i(107810);
            // Gives exactly the same string as getSmallCoverUrl for every id.
            val url = String.format("https://bookcover.example/img/349573/s_%1\$d/%2\$d", bookId, 300)
            AppMethodBeat.o(107810);
            return url
        }

        @JvmStatic
        fun getScreenCoverUrl(bookId: Long): String {
            AppMethodBeat.i(107806);
            val width = getScreenCoverWidth()
            // Two screens of different widths can yield different URLs for the same book.
            val url = String.format("https://bookcover.example/img/349573/%1\$d/%2\$d", bookId, width)
            AppMethodBeat.o(107806);
            return url
        }

        // The cover of a text book: the screen-sized one.
        @JvmStatic
        fun getBookCoverUrl(bookId: Long): String = getScreenCoverUrl(bookId)

        // The cover in a grid cell, a fraction of the screen wide: the screen-sized one.
        @JvmStatic
        fun getGridCoverUrl(bookId: Long): String = getScreenCoverUrl(bookId)

        // The cover of an audio book: the small one.
        @JvmStatic
        fun getAudioCoverUrl(bookId: Long): String? = getSmallCoverUrl(bookId)

        // The cover of a comic: the medium one.
        @JvmStatic
        fun getComicCoverUrl(bookId: Long): String? = getMediumCoverUrl(bookId)

        @JvmStatic
        fun getMediumCoverUrl(bookId: Long): String? {
            AppMethodBeat.i(107821);
            // Same as the small form but with an "m_" prefix on the id.
            val url = String.format("https://bookcover.example/img/349573/m_%1\$d/%2\$d", bookId, 300)
            AppMethodBeat.o(107821);
            return url
        }
    }
}
