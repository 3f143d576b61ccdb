/*
 * Shows a launch screen whose branding panels depend on the app's market name and distribution
 * channel, then starts a background SplashCheckTask and later hands off to SplashNavigateTask via
 * scheduleNextScreen. The static prepareLocalData step imports a bundled sample book from assets
 * into the book store and a per-book database once per install, copies its cover, and then
 * prepares the book data writer's directory on external storage. onDestroy releases the dialog and
 * bitmap this activity may hold.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.BookDatabase;
import com.jaltelio.QDReader.database.BookQuery;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.model.Book;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.comicdownload.BookDataWriter;
import com.jaltelio.QDReader.update.ImageLoader;
import com.jaltelio.QDReader.util.AppConfig;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.util.Strings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
	AppConfig localBookLoader;
	private ImageLoader splashStatHelper;
	private LoadingDialog splashDialog;
	Bitmap splashBitmap;
	/**
	 * Created during construction on the thread that builds the activity, so delayed tasks posted
	 * through it run on that thread's looper.
	 */
	Handler handler = new Handler();
	LinearLayout qhSplash;
	LinearLayout sougouSplash;
	LinearLayout anzhiSplash;
	LinearLayout leidianSplash;
	ImageView splitLine;
	LinearLayout lenovoSplash;
	LinearLayout lenovoNewSplash;
	RelativeLayout bigSplashImg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_new_layout);
		localBookLoader = new AppConfig(this);
		splashStatHelper = new ImageLoader(this);
		splashDialog = new LoadingDialog(this, (byte) 0);
		qhSplash = (LinearLayout) findViewById(R.id.qh_splash);
		leidianSplash = (LinearLayout) findViewById(R.id.splash_360leidian);
		splitLine = (ImageView) findViewById(R.id.split_line);
		bigSplashImg = (RelativeLayout) findViewById(R.id.big_splash_img);
		sougouSplash = (LinearLayout) findViewById(R.id.sougou_splash);
		anzhiSplash = (LinearLayout) findViewById(R.id.anzhi_splash);
		lenovoSplash = (LinearLayout) findViewById(R.id.lenovo_splash);
		lenovoNewSplash = (LinearLayout) findViewById(R.id.lenovo_new_splash);
		
		TextView tv = (TextView) findViewById(R.id.splash_cepingtuan);
		// The notice stays at its layout default unless the market name matches, ignoring case.
		if (app.marketName.equalsIgnoreCase("cepingtuan")) {
			tv.setVisibility(View.VISIBLE);
		}

		// Branches are tested in order and the first match wins; only the first branch ignores
		// case, the prefix checks do not. For example, a channel of "360leidian" fails the exact
		// "360" test and the "C" prefix, then matches the third branch. Any other channel hides
		// every branding panel.
		if (app.channel.equalsIgnoreCase("360")
				|| app.channel.equalsIgnoreCase("36")) {
			qhSplash.setVisibility(View.VISIBLE);
			leidianSplash.setVisibility(View.GONE);
			splitLine.setVisibility(View.GONE);
			sougouSplash.setVisibility(View.GONE);
			anzhiSplash.setVisibility(View.GONE);
			lenovoSplash.setVisibility(View.GONE);
			lenovoNewSplash.setVisibility(View.GONE);
		}else if (app.channel.startsWith("C")) {
			qhSplash.setVisibility(View.VISIBLE);
			leidianSplash.setVisibility(View.GONE);
			splitLine.setVisibility(View.GONE);
			sougouSplash.setVisibility(View.GONE);
			// Same panel as the branch above, but with its caption replaced by a different string
			// resource.
			TextView qhText = (TextView) findViewById(R.id.qh_splash_textview);
			qhText.setText(getResources().getString(
					R.string.tegong_shoujizhushou));
			anzhiSplash.setVisibility(View.GONE);
			lenovoSplash.setVisibility(View.GONE);
			lenovoNewSplash.setVisibility(View.GONE);
		}else if (app.channel.startsWith("360leidian")) {// 360leidian
			qhSplash.setVisibility(View.GONE);
			leidianSplash.setVisibility(View.VISIBLE);
			splitLine.setVisibility(View.VISIBLE);
			sougouSplash.setVisibility(View.GONE);
			anzhiSplash.setVisibility(View.GONE);
			lenovoSplash.setVisibility(View.GONE);
			lenovoNewSplash.setVisibility(View.GONE);
		}  else if (app.channel.startsWith("sougou_")) {
			qhSplash.setVisibility(View.GONE);
			leidianSplash.setVisibility(View.GONE);
			splitLine.setVisibility(View.GONE);
			sougouSplash.setVisibility(View.VISIBLE);
			anzhiSplash.setVisibility(View.GONE);
			lenovoSplash.setVisibility(View.GONE);
			lenovoNewSplash.setVisibility(View.GONE);
		} else if (app.channel.startsWith("lenovomm_")) {
			qhSplash.setVisibility(View.GONE);
			leidianSplash.setVisibility(View.GONE);
			splitLine.setVisibility(View.GONE);
			sougouSplash.setVisibility(View.GONE);
			lenovoSplash.setVisibility(View.VISIBLE);
			anzhiSplash.setVisibility(View.GONE);
			lenovoNewSplash.setVisibility(View.GONE);
		}else if(app.channel.startsWith("lenovozhushou")){
			qhSplash.setVisibility(View.GONE);
			leidianSplash.setVisibility(View.GONE);
			splitLine.setVisibility(View.GONE);
			sougouSplash.setVisibility(View.GONE);
			lenovoSplash.setVisibility(View.GONE);
			anzhiSplash.setVisibility(View.GONE);
			lenovoNewSplash.setVisibility(View.VISIBLE);
		}else if (app.channel.startsWith("anzhi_")) {
			qhSplash.setVisibility(View.GONE);
			leidianSplash.setVisibility(View.GONE);
			splitLine.setVisibility(View.GONE);
			sougouSplash.setVisibility(View.GONE);
			anzhiSplash.setVisibility(View.VISIBLE);
			lenovoSplash.setVisibility(View.GONE);
			lenovoNewSplash.setVisibility(View.GONE);
		} else {
			qhSplash.setVisibility(View.GONE);
			leidianSplash.setVisibility(View.GONE);
			splitLine.setVisibility(View.GONE);
			sougouSplash.setVisibility(View.GONE);
			anzhiSplash.setVisibility(View.GONE);
			lenovoSplash.setVisibility(View.GONE);
			lenovoNewSplash.setVisibility(View.GONE);
		}

		// Work that must not block the UI thread runs on a plain thread; navigation is triggered
		// separately through scheduleNextScreen.
		new Thread(new SplashCheckTask(this)).start();
	}

	/**
	 * Waits 1000 ms before running the navigation task on the handler's thread, so the splash
	 * stays visible at least that long after this call.
	 */
	public final void scheduleNextScreen() {
		handler.postDelayed(new SplashNavigateTask(this), 1000);
	}

	/**
	 * Static and given the activity explicitly, so it can run off the UI thread; it only needs the
	 * application context and the activity for directory setup.
	 */
	static void prepareLocalData(SplashActivity activity) {
		Context context = activity.getApplicationContext();
		if (!SettingsStore.getString("InitLocalBook", "").equalsIgnoreCase("1")) {
			BookDatabase db = null;
			// the built-in book is imported only once; the flag is set whatever the outcome
			loadBook:
			try {
				byte[] bytes = FileUtil.readAssetBytes(context, "book/book.txt");
				if (bytes == null) {
					// A missing asset jumps straight to finally, which still marks the import as
					// done.
					break loadBook;
				}
				String bookstr = new String(bytes);
				JSONObject jsBook = new JSONObject(bookstr);

				Book book = new Book();
				book.categoryId = jsBook.getInt("BookId");
				book.bookName = jsBook.getString("BookName");
				book.updateNotify = 0;
				// Paths are the manager's directory plus the numeric BookId, e.g. BookId 1234
				// gives "<bookDir>1234.qd" and "<coverDir>1234.jpg".
				book.filePath = BaseApplication.getInstance().getManager().getBookDir() + book.categoryId + ".qd";
				book.type = "qd";
				book.lastReadTime = System.currentTimeMillis();
				book.author = jsBook.getString("Author");
				book.coverPath = BaseApplication.getInstance().getManager().getCoverDir() + book.categoryId + ".jpg";
				book.status = 0;
				book.bookStatus = jsBook.getString("BookStatus");
				book.lastReadTime = 0;
				BookQuery.insert(book);

				InputStream inputStream = null;
				FileOutputStream fosfrom = null;
				// Cover copy failures are logged and swallowed, so a missing or unwritable cover
				// does not stop the chapter import below.
				try {
					inputStream = context.getResources().getAssets().open("book/cover.jpg");
					File file = new File(book.coverPath);
					fosfrom = new FileOutputStream(file);
					byte[] buf = new byte[1024];
					int c;
					// Copies in 1024-byte chunks until read returns -1.
					while ((c = inputStream.read(buf)) >= 0) {
						fosfrom.write(buf, 0, c);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (fosfrom != null) {
							fosfrom.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				db = BookDatabase.forBook(book.categoryId);

				// Each chapter entry uses short keys: c id, n name, v vip flag, p price, t update
				// time, w word count, vc volume code; a missing key throws and skips the rest of
				// the import.
				JSONArray array = jsBook.getJSONArray("Chapters");
				ArrayList<ChapterItem> chapters = new ArrayList<ChapterItem>();
				for (int i = 0; i < array.length(); ++i) {
					JSONObject obj = (JSONObject) array.opt(i);
					ChapterItem chapter = new ChapterItem();
					chapter.chapterId = obj.getInt("c");
					chapter.chapterName = obj.getString("n");
					chapter.vip = obj.getInt("v");
					chapter.price = obj.getInt("p");
					chapter.updateTime = obj.getLong("t");
					chapter.wordsCount = obj.getInt("w");
					chapter.volumeCode = obj.getString("vc");
					chapters.add(chapter);
				}
				db.saveChapters(chapters);

				String[] skins = context.getResources().getAssets().list("book/chapters");
				db.beginChapters();
				// Each asset file name must be a chapter id in decimal; a non-numeric name throws,
				// ending the import before endChapters, with the database still closed in finally.
				for (String skin : skins) {
					int id = Integer.valueOf(skin);
					String text = new String(FileUtil.readAssetBytes(context, "book/chapters/" + skin), "UTF-8");
					db.putChapter(id, text);
					// Marks the chapter as stored with state 1 right after its text is saved.
					db.markChapter(id, 1);
				}
				db.endChapters();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(db!=null){
					db.close();
				}
				SettingsStore.setString("InitLocalBook", "1");
			}
		}
		// Runs on every launch, not only on the first import.
		BookDataWriter.init(activity.getApplicationContext());
		try {
			String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MagicPlusDefault/";
			// Failure to create the external directory is logged and ignored so the splash flow
			// continues.
			BookDataWriter.initDirectory(activity, dirPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing a still-showing dialog before the activity is destroyed keeps its window from
		// outliving the activity.
		if (splashDialog != null) {
			if (splashDialog.isShowing())
				splashDialog.dismiss();
		}
		if (splashBitmap != null) {
			splashBitmap.recycle();
		}
		super.onDestroy();
	}
	
	/**
	 * Thin static wrapper that delegates to Strings.lookup.
	 */
	public static String lookup(String resp, String param) {
		return Strings.lookup(resp, param);
	}
}
