/*
 * Receives the author's books response. Only when "Result" is 0 and a "Data" key exists does it
 * store the array and count on the activity and call bindBooks. Any other result, and any failure,
 * leaves the activity unchanged.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.JsonRequestCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import org.json.JSONObject;

class AuthorWritedBooksCallback extends JsonRequestCallback
{

	final AuthorWritedBooksActivity activity;

	AuthorWritedBooksCallback(AuthorWritedBooksActivity authorwritedbooksactivity)
	{
		activity = authorwritedbooksactivity;
		if(NotDoVerifyClasses.DO_VERIFY_CLASSES)
		{
			System.out.print(AntiLazyLoad.class);
		} else
		{
			return;
		}
	}

	@Override
	public void onFailure(QDHttpResp qdhttpresp, String s)
	{
	}

	@Override
	public void onJsonSuccess(JSONObject jsonobject, String s, int i)
	{
		// A missing "Result" reads as -1 and so counts as a failure. A missing "count" is stored
		// as 0.
		if(jsonobject.optInt("Result", -1) == 0 && jsonobject.has("Data"))
		{
			activity.booksArray = jsonobject.optJSONArray("Data");
			activity.booksCount = jsonobject.optInt("count", 0);
			activity.bindBooks();
		}
	}
}
