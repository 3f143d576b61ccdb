package com.jaltelio.QDReader.ui.woa;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.jaltelio.QDReader.net.http.HttpHelper;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

import java.io.InputStream;

/**
 * Loads the registration page's verification image from the given address, with the page's
 * cookies, and shows it on the screen; a failed load leaves the old image and tells the user.
 */
final class RegisterTask extends AsyncTask<String, Void, Bitmap> {
	final MoveRegisterActivity activity;

	RegisterTask(MoveRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Bitmap doInBackground(String... uris) {
		try {
			HttpGet get = new HttpGet(uris[0]);
			String cookie = MoveRegisterActivity.getCookie();
			if (cookie != null && !cookie.equals("")) {
				get.addHeader("Cookie", cookie);
			}
			HttpResponse response = HttpHelper.getHttpClient(activity).execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				MoveRegisterActivity.saveCookies(response);
				InputStream in = response.getEntity().getContent();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap == null) {
			activity.handler44.sendEmptyMessage(MoveRegisterHandler.MSG_PAGE_FAILED);
			return;
		}
		MoveRegisterActivity.setVerificationBitmap(activity, bitmap);
		MoveRegisterActivity.getVerificationImageView(activity).setImageBitmap(bitmap);
	}
}
