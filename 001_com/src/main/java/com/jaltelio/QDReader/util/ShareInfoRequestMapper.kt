/*
 * Maps a card type ordinal to the matching share-info request. Subject cards call getTopicShare
 * with the topic id and the card ids. All other card types call getCardShare with the card ids
 * alone.
 */
package com.jaltelio.QDReader.util

import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.repository.entity.CardType
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.role.TopicCardShareBean
import com.tencent.matrix.trace.core.AppMethodBeat

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class ShareInfoRequestMapper(private val topicId: Long, private val cardIdStr: StringBuffer) : Function<Int, ObservableSource<ServerResponse<TopicCardShareBean>>> {

    override fun apply(integer: Int): ObservableSource<ServerResponse<TopicCardShareBean>> {
        AppMethodBeat.i(27181)
        return (if (integer == CardType.SUBJECT_CARD.ordinal) {
            // cardIdStr is read only when apply runs, so any ids added to the buffer before then
            // are included.
            RetrofitManager.getRoleApi().getTopicShare(topicId, cardIdStr.toString())
        } else {
            RetrofitManager.getRoleApi().getCardShare(cardIdStr.toString())
        }).also { AppMethodBeat.o(27181) }
    }
}
