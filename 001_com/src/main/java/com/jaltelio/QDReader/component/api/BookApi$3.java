/*
 * Turns a JSON payload from the HTTP layer into a BookPartItem and hands it, or any error code and
 * message, to the BookInfoCallback given at construction.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.repository.entity.BookPartItem;

import org.json.JSONObject;

/**
 * Adapts the HTTP callback to a BookInfoCallback. A null callback turns both results into no-ops.
 */
final class BookApi$3 extends QDHttpCallbackForData<JSONObject> {
	final BookInfoApi.BookInfoCallback callBack;

	BookApi$3(BookInfoApi.BookInfoCallback callBack) {
		this.callBack = callBack;
	
	}

	@Override
	public void onError(int code, String message) {
		if(callBack != null) {
			callBack.onError(code, message);
		}
	
	}

	@Override
	public void onSuccess(JSONObject data, String message, int code) {
		// A successful response whose data is null is dropped, so the callback then gets neither
		// onSuccess nor onError.
		if(data != null && this.callBack != null) {
			BookPartItem bookPartItem = new BookPartItem(data);
			this.callBack.onSuccess(bookPartItem);
		}
	
	}
}
