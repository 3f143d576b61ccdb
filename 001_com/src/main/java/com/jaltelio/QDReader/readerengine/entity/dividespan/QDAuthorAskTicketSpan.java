package com.jaltelio.QDReader.readerengine.entity.dividespan;

import com.jaltelio.QDReader.repository.entity.AskMonthTicket;

/**
 * Marks the author's month-ticket request at a chapter's end, with what the block shows: the
 * author's name and avatar, whether an author comment stands above it (1) or not (0), whether
 * the month-ticket activity is on, and the request itself.
 */
public class QDAuthorAskTicketSpan {
    public String authorName;
    public String authorHeadUrl;
    public int hasAuthorComment;
    public int inMonthTicketActivity;
    public AskMonthTicket monthTicket;
}
