/*
 * Groups the author's month-ticket data, name, head image URL and comment flag with the startY and
 * scrollY positions it belongs to.
 */
package com.jaltelio.QDReader.readerengine.entity.qd

import com.jaltelio.QDReader.repository.entity.AskMonthTicket

data class AuthorAskMonthData(
    val startY: Float,
    val scrollY: Float,
    var inMonthTicketActivity: Int,
    var askMonthTicket: AskMonthTicket? = null,
    var authorName: String? = null,
    var authorHeadUrl: String? = null,
    var hasAuthorComment: Int = 0
)
