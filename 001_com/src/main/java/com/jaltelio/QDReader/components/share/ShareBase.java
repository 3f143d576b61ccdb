/*
 * Common base for the share channels. startShare stores the activity, item and callback and then
 * hands off to the subclass's doShare. Channels that share an image call checkShareType to
 * classify the item's image URL as either a local sdcard path or a web URL, and then
 * getSDCardBitmap to decode the local case. Results reach the ShareCallBack through
 * shareCompleted.
 */
package com.jaltelio.QDReader.components.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.jaltelio.QDReader.image.pool.util.BitmapDecodeUtil;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public abstract class ShareBase {
	public final static int SHARE_SOURCE_MORE = 0;
	public final static int SHARE_SOURCE_WERIXINP = 1;
	public final static int SHARE_SOURCE_WERIXINH = 2;
	public final static int SHARE_SOURCE_QQ = 3;
	public final static int SHARE_SOURCE_QZONE = 4;
	public final static int SHARE_SOURCE_SINA = 5;
	public final static int SHARE_SOURCE_ZFB = 6;
	public final static int SHARE_SOURCE_BAIDU = 7;

	public final static int SHARE_SOURCE_UNINSTALL = 1001;

	protected Activity ctx;

	/**
	 * Static, so it is shared by every channel object: the latest startShare call sets it, and
	 * getShareItem keeps returning that item after the share ends.
	 */
	protected static ShareItem mShareItem;
	ShareCallBack mCallback;

	protected boolean mIsShareLocalImg;
	protected String mShareImgUrl;

	public ShareBase() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	public static ShareItem getShareItem() {
		return mShareItem;
	}

	public boolean isAppInstalled() {
		return false;
	}

	public boolean isVersionSupported() {
		return false;
	}

	/**
	 * @categroy 发起分享
	 * @param context
	 * @param item
	 * @param callback
	 */
	public void startShare(Activity context, ShareItem item, ShareCallBack callback) {
		// These fields must be set before doShare runs, because doShare reads them.
		ctx = context;
		ShareBase.mShareItem = item;
		this.mCallback = callback;
		doShare();
	}

	/**
	 * @categroy 判断分享的图片类型，http://还是sdcard://
	 * @return true合法
	 */
	protected boolean checkShareType() {
		boolean ret = true;
		try {
			Uri uri = Uri.parse(ShareBase.mShareItem.ImageUrl);
			String scheme = uri.getScheme();
			if (scheme.equalsIgnoreCase("sdcard")) {
				mIsShareLocalImg = true;
				mShareImgUrl = uri.getSchemeSpecificPart().substring(1);
			} else if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
				mIsShareLocalImg = false;
				mShareImgUrl = mShareItem.ImageUrl;
			} else {
				ret = false;
				shareCompleted(ret, "分享失败，无效的imageUrl", mShareItem);
			}
		} catch (Exception e) {
			ret = false;
			shareCompleted(ret, "分享失败，参数错误：" + e.getMessage(), mShareItem);
		}
		return ret;
	}

	protected void shareCompleted(boolean succeed, String message, ShareItem item) {
		if (mCallback != null)
			mCallback.onComplete(succeed, message, item);

	}

	/**
	 * @categroy 实现每个平台的分享方法
	 */
	protected abstract void doShare();

	/**
	 * @categroy 获取sdcard图片
	 * @return null表示分享出错
	 */
	protected Bitmap getSDCardBitmap() {
		// Requires checkShareType to have set mShareImgUrl first. A full decode is tried, and only
		// on OutOfMemoryError does the code read the bounds and retry with a sample size aimed at
		// half the width and half the height. Returns null when a decode yields nothing or throws
		// an ordinary exception.
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(mShareImgUrl);
		} catch (OutOfMemoryError e) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(mShareImgUrl, options); // 此时返回的bitmap为null
			// 计算缩放比
			options.inSampleSize = BitmapDecodeUtil.calculateInSampleSize(options, options.outWidth / 2, options.outHeight / 2);
			options.inJustDecodeBounds = false;

			try {
				bitmap = BitmapFactory.decodeFile(mShareImgUrl, options);
			} catch (Exception e2) {
			}

		} catch (Exception e3) {
		}
		return bitmap;
	}

	public interface ShareCallBack {
		/**
		 * 结果数据回调函数
		 * 
		 * @param succeed
		 *            分享是否成功
		 * @param message
		 *            成功或失败的消息
		 */
		void onComplete(boolean succeed, String message, ShareItem item);
	}
}
