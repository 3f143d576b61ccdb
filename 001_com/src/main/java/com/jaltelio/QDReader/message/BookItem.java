/*
 * Holds one book's id, name and type string, linked to a MsgActivity.
 */
package com.jaltelio.QDReader.message;

import com.jaltelio.QDReader.ui.activity.MsgActivity;

final class BookItem {

	long bookId;
	String bookName;
	String type;
	final MsgActivity activity;

	BookItem(MsgActivity paramMsgActivity) {
		this.activity = paramMsgActivity;
	}
}
