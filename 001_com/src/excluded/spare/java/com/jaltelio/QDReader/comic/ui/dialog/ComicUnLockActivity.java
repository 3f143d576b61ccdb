/*
 * Full-screen page for one locked chapter of a comic: shows the chapter name and cover and binds
 * the unlock button. The cover is looked up in the bitmap cache, then in the cover folder on
 * storage; if neither has it, a default cover is shown and a background chapter load is started
 * whose handler can call reloadCover when data arrives. A child result with code 125 reloads data
 * and passes RESULT_OK back to this activity's caller.
 */
package com.jaltelio.QDReader.comic.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.comic.cache.ComicDataManager;
import com.jaltelio.QDReader.comic.image.BitmapCache;
import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.core.image.BitmapDecoder;
import com.jaltelio.QDReader.ui.BaseActivity;

import java.util.ArrayList;

public class ComicUnLockActivity extends BaseActivity {
	ImageView coverImage;
	TextView nameText;
	TextView unlockButton;
	private int comicId;
	private int chapterId;

	ComicDataManager dataManager;

	/**
	 * Static accessors expose the private ids and the cover loader to other classes in this
	 * package.
	 */
	static int getChapterId(ComicUnLockActivity activity) {
		return activity.chapterId;
	}

	static int getComicId(ComicUnLockActivity activity) {
		return activity.comicId;
	}

	static void reloadCover(ComicUnLockActivity activity) {
		activity.loadCover();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The full-screen flag is set before setContentView.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.comic_unlock_activity);

		comicId = this.getIntent().getIntExtra("", 0);
		chapterId = this.getIntent().getIntExtra("ChapterId", 0);
		dataManager = ComicDataManager.getInstance(comicId);

		coverImage = (ImageView) findViewById(R.id.cover);
		nameText = (TextView) findViewById(R.id.name);
		unlockButton = (TextView) findViewById(R.id.unlock);

		nameText.setText(dataManager.getChapter(chapterId).chapterName);

		/** 载入封面 */
		loadCover();

		/** 解锁监听 */
		bindUnlockButton();

		bindUnlockButton();
	}

	private void loadCover() {
		Bitmap bitmap = null;
		// The empty string forces text joining, not addition: comicId 12 and chapterId 345 give
		// key "12345", which also names the file "12345.jpg".
		String cacheKey = comicId + "" + chapterId;

		BitmapCache.init();
		bitmap = BitmapCache.get(cacheKey);

		if (bitmap == null) {
			bitmap = BitmapDecoder.decodeFile(app.getStorage().getCoverDir() + cacheKey + ".jpg");
			if (bitmap == null) {
				// Falls back to the bundled default cover, then asks the data manager to load a
				// chapter stub carrying only this chapterId, with unlockHandler as callback.
				bitmap = BitmapDecoder.decodeResource(this.getResources(), R.drawable.defaultcover);
				// 触发后台获取操作
				ArrayList<ComicChapter> chapterlist = new ArrayList<ComicChapter>();
				ComicChapter chapter = new ComicChapter();
				chapter.chapterId = chapterId;
				chapterlist.add(chapter);
				dataManager.loadChapters(chapterlist, unlockHandler);
			}
		}
		coverImage.setImageBitmap(bitmap);
	}

	private void bindUnlockButton() {
		unlockButton.setOnClickListener(new UnlockClickListener(this));
	}

	/**
	 * 获取数据后刷新封面
	 */
	Handler unlockHandler = new UnLockHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 125) {
			// RESULT_OK reloads and reports OK upward but stays open; result 1000 resets, reloads,
			// reports OK and closes this activity.
			if (resultCode == Activity.RESULT_OK) {// 刷新
				dataManager.reload();
				setResult(Activity.RESULT_OK, this.getIntent());
			} else if (resultCode == 1000) {// 刷新加退出
				dataManager.reset();
				dataManager.reload();
				setResult(Activity.RESULT_OK, this.getIntent());
				finish();
			}
		}
	}
}
