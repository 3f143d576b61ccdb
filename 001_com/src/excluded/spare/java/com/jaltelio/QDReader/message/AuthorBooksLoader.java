/*
 * Fetches an author's books over an HTTP session request built from ApiUrls.baseUrl with AuthorId
 * and type=1. On success it turns each entry of the response's "Data" array into a BookItem of
 * type "yp" and appends it to the activity's charge items. Any exception is printed and swallowed,
 * and items added before the failure stay in the list. In every case the activity's handler then
 * receives empty message 2.
 */
package com.jaltelio.QDReader.message;

import com.jaltelio.QDReader.network.session.SessionHttpHelper;
import com.jaltelio.QDReader.network.session.SessionHttpResponse;
import com.jaltelio.QDReader.util.ApiUrls;

import org.json.JSONArray;

final class AuthorBooksLoader implements Runnable {

	private final long authorId;

	final MsgActivity activity;

	AuthorBooksLoader(MsgActivity paramMsgActivity, long paramLong) {
		this.activity = paramMsgActivity;
		this.authorId = paramLong;
	}

	public final void run() {
		int i = 0;
		try {
			SessionHttpResponse localSessionHttpResponse = SessionHttpHelper.get(
					this.activity,
					new StringBuilder(String.valueOf(ApiUrls.baseUrl))
							.append("?AuthorId=").append(this.authorId)
							.append("&type=1").toString());
			if (localSessionHttpResponse.isSuccess()) {
				JSONArray localJSONArray = localSessionHttpResponse.getJson()
						.optJSONArray("Data");
				int k = localJSONArray.length();
				while (i < k) {
					BookItem localBookItem = new BookItem(this.activity);
					localBookItem.bookId = localJSONArray.getJSONObject(i)
							.optLong("BookId");
					localBookItem.bookName = localJSONArray.getJSONObject(i)
							.optString("BookName");
					localBookItem.type = "yp";
					MsgActivity.getChargeItems(this.activity).add(
							localBookItem);
					++i;
				}
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}

		// Sent after both success and failure, so the handler must not assume the list was filled.
		MsgActivity.getHandler(this.activity).sendEmptyMessage(2);
	}
}
