/*
 * Writes each book cover URL from a server response into ChatCoversCache. After the whole batch is
 * written, it posts one NullParam event on the bus.
 */
package com.jaltelio.QDReader.util

import com.jaltelio.QDReader.bus.NullParam
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.repository.entity.ChatBookCoverBean
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.functions.Consumer

internal object CoverCacheConsumer : Consumer<ChatBookCoverBean> {
    
    override fun accept(coverBean: ChatBookCoverBean) {
        AppMethodBeat.i(27189)

        val list = coverBean.coverUrlList
        // A null or empty list leaves the cache untouched, and no event is posted.
        if (list != null && list.size > 0) {
            for (i in list.indices) {
                val item = list[i]
                // A later entry with the same bookId overwrites the earlier URL.
                ChatCoversCache.coverUrls[item.bookId] = item.coverUrl
            }
            try {
                // A failing post is printed and not rethrown.
                BusHolder.getBus().post(NullParam())
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        AppMethodBeat.o(27189)
    }


}
