/*
 * Drives a quick-launch screen that shows a pager of recommended books, three reading-record
 * tiles, hot search words and four shortcut tiles that close the screen with a result code.
 * onCreate binds the views, hides the data area and starts network requests whose callbacks post
 * to a Handler, so the UI is only touched on the thread that created it. A what-1 response
 * carrying RecordSummaryList triggers buildGallery and then showSavedReadRecords, which reveal the
 * content. loadGroupRecommend fills recommendCovers from stored config data, filterShelfBooks
 * fills recommendItems from reading records, onResume rebuilds unreadBooks, and
 * showSavedReadRecords combines all three to fill the tiles.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ConfigStore;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.common.ConfigReader;
import com.jaltelio.QDReader.common.TimeFormatter;
import com.jaltelio.QDReader.common.UrlConstants;
import com.jaltelio.QDReader.components.BookManager;
import com.jaltelio.QDReader.components.HttpClient2;
import com.jaltelio.QDReader.components.SettingsStore;
import com.jaltelio.QDReader.components.network.HttpClientProvider;
import com.jaltelio.QDReader.model.BookInfo;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.widget.ImageLayoutParams;
import com.jaltelio.QDReader.ui.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.ui.widget.VariablePredicateLayout;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**快速启动主界面**/
public class QuickLunch extends BaseActivity {
	/**
	 * Book id opened by the third record tile; set in every branch of showSavedReadRecords that
	 * fills tile three from a record or a recommendation.
	 */
	int secondBookId;
	/**
	 * First kept reading record; the first tile's click handler reads this field at click time, so
	 * a later refresh changes which book opens.
	 */
	BookInfo currentItem;
	int currentBookId;
	BookInfo thirdItem;
	/**
	 * Book id opened by the second record tile, despite the name.
	 */
	int firstBookId;
	BookInfo secondItem;
	ConfigReader recommendLoader;
	RelativeLayout shelfLayout, signLayout, payLayout, userCenterLayout, recordOneLayout,
			recordTwoLayout, recordThreeLayout;
	LinearLayout mainLayout, hotWordsLayout, readingRecordLayout, dataLayout;
	public QDViewPager galleryPager;
	ImageView searchButton;
	EditText searchEdit;
	QuickLunch self;
	VariablePredicateLayout hotWordsContainer;
	TextView bookName, bookAuthor, bookInfo, bookName1, bookName2, bookName3,
			tipText, lastReadTime1, lastReadTime2, lastReadTime3, updateCount1, updateCount2,
			updateCount3;
	JSONArray recommendCovers;
	LayoutInflater inflater;
	String requestUrl;
	/**
	 * Reading records left after filterShelfBooks; its size (0, 1, 2 or more) picks the branch in
	 * showSavedReadRecords.
	 */
	ArrayList<BookInfo> recommendItems = new ArrayList<BookInfo>();
	QDImageView recommendCover;
	String[] hotWords;
	JSONArray coverArray;
	LoadingDialog loadingDialog;
	boolean coverVisible;
	ArrayList<View> galleryViews = new ArrayList<View>();
	View.OnClickListener clickListener;
	int galleryIndex = 0, hotWordIndex = 0; // 当前推荐页、热搜词数据起始偏移值
	long userId;
	/**
	 * Recommendation entries whose BookId has no local book for userId, rebuilt from
	 * recommendCovers on each onResume.
	 */
	ArrayList<JSONObject> unreadBooks = new ArrayList<JSONObject>();
	private ImageView pointImage;
	/**
	 * Created in a field initializer without a Looper argument, so it binds to the activity's main
	 * thread; network callbacks post here instead of touching views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {

				// Both the recommendation request and the reading-record request post what 1, so
				// either response can trigger the rebuild if it contains RecordSummaryList.
				switch (msg.what) {
				case 1: // 获取读书记录
					String res = (String) msg.obj;
					JSONObject bookRecordsJson = new JSONObject(res);
					// The rebuild runs only when the response has RecordSummaryList. The gallery
					// itself is built from recommendCovers, and any parse error is logged,
					// leaving dataLayout hidden.
					recordsArray = bookRecordsJson.optJSONArray("RecordSummaryList");
					if (recordsArray != null) {
						buildGallery();
						showSavedReadRecords();
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_lunch);

		self = this;

		recommendLoader = new ConfigReader(self);
		// 书架书籍封面是否显示状态
		coverVisible = HttpClientProvider.getCoverVisible(self);
		userId = BaseApplication.getInstance().getUserId();
		inflater = LayoutInflater.from(self);

		mainLayout = (LinearLayout) findViewById(R.id.main);
		recommendCover = (QDImageView) findViewById(R.id.recommend_cover);
		bookName = (TextView) findViewById(R.id.book_name);
		bookAuthor = (TextView) findViewById(R.id.book_author);
		bookInfo = (TextView) findViewById(R.id.book_infor);

		hotWordsLayout = (LinearLayout) findViewById(R.id.hot_words);
		dataLayout = (LinearLayout) findViewById(R.id.quicklunch_data);
		hotWordsContainer = (VariablePredicateLayout) hotWordsLayout
				.findViewById(R.id.main_hot);

		shelfLayout = (RelativeLayout) findViewById(R.id.myshelf);
		signLayout = (RelativeLayout) findViewById(R.id.sign);
		payLayout = (RelativeLayout) findViewById(R.id.pay);
		userCenterLayout = (RelativeLayout) findViewById(R.id.usercenter);
		recordOneLayout = (RelativeLayout) findViewById(R.id.record_one);
		recordTwoLayout = (RelativeLayout) findViewById(R.id.record_two);
		recordThreeLayout = (RelativeLayout) findViewById(R.id.record_three);

		readingRecordLayout = (LinearLayout) findViewById(R.id.yuedu_jilu);

		tipText = (TextView) findViewById(R.id.tip);
		bookName1 = (TextView) findViewById(R.id.quicklunch_name1);
		bookName2 = (TextView) findViewById(R.id.quicklunch_name2);
		bookName3 = (TextView) findViewById(R.id.quicklunch_name3);
		lastReadTime1 = (TextView) findViewById(R.id.quicklunch_lastreadtime1);
		lastReadTime2 = (TextView) findViewById(R.id.quicklunch_lastreadtime2);
		lastReadTime3 = (TextView) findViewById(R.id.quicklunch_lastreadtime3);

		searchEdit = (EditText) findViewById(R.id.booksview_activity_search_edittext);
		searchButton = (ImageView) findViewById(R.id.booksview_search_btn);
		updateCount1 = (TextView) findViewById(R.id.quicklunch_updatecount1);
		updateCount2 = (TextView) findViewById(R.id.quicklunch_updatecount2);
		updateCount3 = (TextView) findViewById(R.id.quicklunch_updatecount3);
		pointImage = (ImageView) findViewById(R.id.point);
		galleryPager = (QDViewPager) findViewById(R.id.myGallery);

		// Stays hidden until buildGallery finishes, so the pager area never shows half-built.
		dataLayout.setVisibility(View.GONE);

		loadingDialog = new LoadingDialog(self);
		loadingDialog.setMessage(getString(R.string.zhengzai_jiazai_shaohou));

		// The trimmed text is passed as is, so an empty box still opens the search screen with an
		// empty keyword.
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openSearch(searchEdit.getText().toString().trim());
			}
		});

		// call recommend book service
		HttpClient2.sendRequest(String
				.format(UrlConstants.GROUP_RECOMMEND_URL),
				new HttpClient2.OnResult() {
					@Override
					public void onResult(String result) {
						// Posting a Message moves the result onto the handler's thread before any
						// JSON is parsed or views are built.
						Message msg = new Message();
						msg.what = 1;
						msg.obj = result;
						handler.sendMessage(msg);
					}
				}, false);

		// Runs right after the first request is sent, so its reading-record request races the
		// recommendation request; whichever arrives with RecordSummaryList rebuilds first.
		refreshRecommendData();

		hotWordsContainer.setVisibility(View.GONE);

		// call hot words service
		if (hotWords == null) {
			// Hot-word results are posted with what 2, distinct from the what-1 code used by the
			// record and recommendation responses.
			HttpClient2.sendRequest(String
					.format(UrlConstants.HOT_WORDS_URL),
					new HttpClient2.OnResult() {
						@Override
						public void onResult(String result) {
							Message msg = new Message();
							msg.what = 2;
							msg.obj = result;
							handler.sendMessage(msg);
						}
					}, false);
		} else {

			showHotWords();
		}

		// Each shortcut tile sets a ConfigStore result code and finishes, handing the choice of
		// tab back to the caller; ids without a case are ignored.
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.myshelf:
					self.setResult(ConfigStore.TAB_BOOKSVIEW_REFRESH);
					self.finish();
					break;
				case R.id.sign:
					self.setResult(ConfigStore.TAB_SIGN_IN);
					self.finish();
					break;
				case R.id.pay:
					self.setResult(ConfigStore.TAB_PAY);
					self.finish();
					break;
				case R.id.usercenter:
					self.setResult(ConfigStore.TAB_USERCENTER);
					self.finish();
					break;
				}
			}
		};

		shelfLayout.setOnClickListener(clickListener);
		signLayout.setOnClickListener(clickListener);
		payLayout.setOnClickListener(clickListener);
		userCenterLayout.setOnClickListener(clickListener);
	}

	JSONArray recordsArray;

	/**
	 * 从网络获取书籍阅读记录的信息数据
	 */
	private void refreshRecommendData() {
		try {
			// Filter and covers load before the request goes out, so the tiles can be filled from
			// local data when the response arrives.
			filterShelfBooks();
			loadGroupRecommend();
			// The URL takes userInfo.userId and page 1, not the userId field read in onCreate.
			requestUrl = String.format(UrlConstants.READING_RECORD_URL,
					Integer.valueOf(self.userInfo.userId), Integer.valueOf(1));
			HttpClient2.sendRequest(requestUrl, new HttpClient2.OnResult() {
				@Override
				public void onResult(String result) {
					Message msg = new Message();
					msg.obj = result;
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}, false);
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			loadGroupRecommend();
			// A fresh list each time, so books added to the shelf since the last resume drop out
			// of the unread recommendations.
			unreadBooks = new ArrayList<JSONObject>();
			try {
				for (int index = 1; index <= recommendCovers.length(); index++) {
					JSONObject json = recommendCovers.getJSONObject(index - 1);
					if (BookManager.getBook(json.getInt("BookId"), userId) == null) {
						unreadBooks.add(json);
					}
				}
			} catch (JSONException exc) {
				exc.printStackTrace();
			}
			filterShelfBooks();
			showSavedReadRecords();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Opens the store search screen with the keyword under the KeyWord extra.
	 */
	private void openSearch(String keyWord) {
		Intent intent = new Intent();
		intent.setClass(self, BookStoreSearchActivity.class);
		intent.putExtra("KeyWord", keyWord);
		self.startActivity(intent);
	}

	/**
	 * Opens the book screen with the id under the QDBookId extra.
	 */
	private void openBook(int bookId) {
		Intent intent = new Intent();
		intent.setClass(self, ShowBookActivity.class);
		intent.putExtra("QDBookId", bookId);
		self.startActivity(intent);
	}

	/**
	 * Replaces recommendCovers only when stored data exists; a missing GroupRecommend_Cover key
	 * throws JSONException, which is logged and leaves the previous array in place.
	 */
	private void loadGroupRecommend() {
		try {
			JSONObject jsonObject = recommendLoader.getRecommendData();
			if (jsonObject != null) {
				jsonObject.optString("Message");
				recommendCovers = jsonObject.getJSONArray("GroupRecommend_Cover");
			}
		} catch (JSONException exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * 过滤掉没有更新的书籍
	 */
	private void filterShelfBooks() {
		try {
			// The list is taken from BookManager and then pruned in place through the iterator, so
			// removal during the loop does not throw.
			recommendItems = BookManager.getReadingRecords();

			for (Iterator<BookInfo> iter = recommendItems.iterator(); iter.hasNext();) {
				BookInfo item = iter.next();
				// Keeps a record only with a non-negative update count and either unread chapters
				// left or a key not starting with "qd". Example: updateCount 3, chapter 10 of 20
				// is kept; updateCount 3, chapter 20 of 20 with key "qd1" is removed; updateCount
				// -1 is always removed.
				if (item.updateCount >= 0 && item.updateCount != -999
						&& (item.chapterIndex < item.chapterTotal
						|| !item.bookKey.startsWith("qd"))) {
					continue;
				}
				iter.remove();
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	private void buildGallery() {
		QuickLunchGalleryAdapter mAdapter = new QuickLunchGalleryAdapter();
		if (recommendCovers != null) {
			// The indicator is drawn for the current galleryIndex before any pages exist;
			// onPageSelected redraws it on each page change.
			pointImage.setImageBitmap(createPointBitmap(dipToPx(20.0f), recommendCovers.length(), galleryIndex));
		}
		// Removing the list from itself empties it, so rebuilding does not append duplicate pages.
		galleryViews.removeAll(galleryViews);
		if (recommendCovers != null) {
			for (int i = 0; i < recommendCovers.length(); i++) {
				JSONObject json = null;
				try {
					json = recommendCovers.getJSONObject(i);
				} catch (Exception exc) {
					exc.printStackTrace();
				}
				// A cover that cannot be read ends the loop, so later covers are not shown either.
				if (json == null) {
					break;
				}
				RelativeLayout layout = (RelativeLayout) inflater.inflate(
						R.layout.recommend_gallery_item, null);

				View dividerLine = layout.findViewById(R.id.divider_line);
				RelativeLayout coverLayout = (RelativeLayout) layout
						.findViewById(R.id.cover_gallery_item);
				QDImageView cover = (QDImageView) layout
						.findViewById(R.id.recommend_header_cover);
				TextView desc = (TextView) layout.findViewById(R.id.book_infor);
				TextView bookName = (TextView) layout.findViewById(R.id.book_name);
				TextView bookAuthor = (TextView) layout.findViewById(R.id.book_author);
				dividerLine.setVisibility(View.GONE);

				layout.setBackgroundColor(getResources().getColor(
						R.color.quicklunch_bottom_icon));
				coverLayout.setBackgroundColor(getResources().getColor(
						R.color.quicklunch_bottom_icon));

				desc.setTextColor(getResources().getColor(R.color.white));
				bookName.setTextColor(getResources().getColor(R.color.white));
				bookAuthor.setTextColor(getResources().getColor(R.color.white));

				// Literal br tags are removed from the description before display.
				desc.setText(json.optString("Description").replaceAll("<br>", ""));
				bookName.setText(json.optString("BookName"));
				// The author line is shown with the "/著" suffix only for a non-empty AuthorName;
				// otherwise it is hidden.
				if (json.optString("AuthorName") != null
						&& json.optString("AuthorName").length() > 0) {
					bookAuthor.setVisibility(View.VISIBLE);
					bookAuthor.setText(json.optString("AuthorName") + "/著");
				} else {
					bookAuthor.setVisibility(View.GONE);
				}

				// 是否要显示封面图片
				boolean imageStatus = false;
				// True when the SettingBookStoreNoImage setting is "0" in any case, with "0" as
				// default when unset.
				imageStatus = SettingsStore.getString("SettingBookStoreNoImage", "0")
						.equalsIgnoreCase("0");

				int bookId = 0;
				bookId = json.optInt("BookId");
				// A positive BookId loads the cover by id; otherwise the BookStatus field is used
				// as an image URL, and when that is empty the cover is left untouched.
				if (bookId > 0) {
					if (!imageStatus && !coverVisible) {
						cover.setVisibility(View.GONE);
					} else {
						cover.setVisibility(View.VISIBLE);
						cover.loadImageById(bookId, null);
					}
				} else {
					String thumbnailUrl = json.optString("BookStatus");
					if (thumbnailUrl != null && thumbnailUrl.length() > 0) {
						if (!imageStatus && !coverVisible) {
							cover.setVisibility(View.GONE);
						} else {
							cover.setVisibility(View.VISIBLE);
							cover.loadImageByUrl(thumbnailUrl, null);
						}
					}
				}
				galleryViews.add(layout);
			}
		}

		// The adapter is set after galleryViews is filled, so getCount returns the new page count
		// from the start.
		galleryPager.setAdapter(mAdapter);
		galleryPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Uses recommendCovers length as the dot count, which matches the page count only
				// when every cover was read in the loop.
				pointImage.setImageBitmap(createPointBitmap(dipToPx(20.0f),
						recommendCovers.length(), arg0));
				pointImage.invalidate();
			}
		});

		mAdapter.notifyDataSetChanged();
		// Called even when no cover was built, so the data area becomes visible with an empty
		// pager in that case.
		loadingDialog.dismiss();
		dataLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Pages are the prebuilt views in galleryViews; each view itself is the key object returned
	 * for its position.
	 */
	private class QuickLunchGalleryAdapter extends PagerAdapter {
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View collection) {
		}

		@Override
		public int getCount() {
			return galleryViews.size();
		}

		/**
		 * If the view is still attached to a parent, addView throws; the error is only logged and
		 * the same view is still returned as the key.
		 */
		@Override
		public Object instantiateItem(View view, int position) {
			try {
				((ViewPager) view).addView(galleryViews.get(position), 0);
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			return galleryViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object arg1) {
			// Matches by equality because instantiateItem returns the page view as its key.
			return view.equals(arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}
	}

	private void showSavedReadRecords() {
		// Set by the branches that fill tile three from a recommendation; stays null when tile
		// three comes from a record.
		JSONObject thirdJson = null;
		String readContinue = getResourceString(R.string.yuedu_jixu);
		String readNext = getResourceString(R.string.kaishi_yuedu);
		String readTuiJian = getResourceString(R.string.yuedu_tuijian);
		try {
			// Fills three tiles: records first, then recommendations for any tile the records
			// cannot fill.
			if (recommendItems.size() > 0) {
				tipText.setText(readContinue);

				currentItem = (BookInfo) recommendItems.get(0);
				currentBookId = currentItem.bookId;
				bookName1.setText(currentItem.bookName);

				long srLastReadTime = currentItem.lastReadTime;
				updateCount1.setVisibility(View.VISIBLE);
				updateCount1.setText(currentItem.updateCount + "");
				String formatDateTime = TimeFormatter.formatTime(srLastReadTime);
				lastReadTime1.setText(formatDateTime);

				// The handler reads currentItem at click time rather than capturing the id.
				recordOneLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						openBook(currentItem.bookId);
					}
				});

				// One record: tiles two and three come from recommendations.
				if (recommendItems.size() < 2) {
					try {
						JSONObject secondJson = null;

						// With fewer than two unread entries, scans recommendCovers for the first
						// book not on the shelf and not the current book; failing that, falls back
						// to index 1. Example: covers [A, B, C] with A on the shelf and B current
						// picks C.
						if (unreadBooks.size() < 2) {
							for (int i = 0; i < recommendCovers.length(); i++) {
								int secondId = recommendCovers.getJSONObject(i).getInt(
										"BookId");
								if (BookManager.getBook(secondId, userId) == null
										&& secondId != currentBookId) {
									secondJson = recommendCovers.getJSONObject(i);
									break;
								}
							}
							// getJSONObject throws JSONException when index 1 is out of range,
							// which skips the rest of this branch.
							if (secondJson == null) {
								secondJson = recommendCovers.getJSONObject(1);
							}

							// Same scan for tile three, also excluding tile two's book, with index
							// 2 as fallback.
							for (int i = 0; i < recommendCovers.length(); i++) {
								int thirdId = recommendCovers.getJSONObject(i).getInt(
										"BookId");
								if (BookManager.getBook(thirdId, userId) == null
										&& thirdId != currentBookId
										&& thirdId != secondJson.getInt("BookId")) {
									thirdJson = recommendCovers.getJSONObject(i);
									break;
								}
							}
							if (thirdJson == null) {
								thirdJson = recommendCovers.getJSONObject(2);
							}
						} else {
							// With at least two unread entries, tiles two and three take the first
							// two in order, with no check against the current book.
							secondJson = unreadBooks.get(0);
							thirdJson = unreadBooks.get(1);
						}

						// Tile two's id goes into firstBookId, tile three's into secondBookId; the
						// click handlers read these fields when clicked.
						firstBookId = secondJson.getInt("BookId");
						String secondName = secondJson.getString("BookName");
						bookName2.setText(secondName);
						lastReadTime2.setText(readNext);
						updateCount2.setVisibility(View.GONE);

						recordTwoLayout.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								openBook(firstBookId);
							}
						});

						secondBookId = thirdJson.getInt("BookId");
						String thirdName = thirdJson.getString("BookName");
						bookName3.setText(thirdName);
						updateCount3.setVisibility(View.GONE);
						lastReadTime3.setText(readNext);
						recordThreeLayout.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								openBook(secondBookId);
							}
						});

					} catch (JSONException exc) {
						exc.printStackTrace();
					}
				} else if (recommendItems.size() == 2) {
					secondItem = (BookInfo) recommendItems.get(1);
					firstBookId = secondItem.bookId;
					bookName2.setText(secondItem.bookName);
					long srLastReadTime2 = secondItem.lastReadTime;
					updateCount2.setVisibility(View.VISIBLE);
					updateCount2.setText(secondItem.updateCount + "");
					String formatDateTime2 = TimeFormatter.formatTime(srLastReadTime2);
					lastReadTime2.setText(formatDateTime2);
					recordTwoLayout.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							openBook(secondItem.bookId);
						}
					});

					try {
						JSONObject secondBook = null;
						// With no unread entries, scans for a book not on the shelf and not either
						// record's book, falling back to index 1.
						if (unreadBooks.size() <= 0) {
							for (int i = 0; i < recommendCovers.length(); i++) {

								int bookId = recommendCovers.getJSONObject(i).getInt(
										"BookId");
								if (BookManager.getBook(bookId, userId) == null
										&& bookId != currentBookId
										&& bookId != firstBookId) {
									secondBook = recommendCovers.getJSONObject(i);
									break;
								}
							}
							if (secondBook == null) {
								secondBook = recommendCovers.getJSONObject(1);
							}
						} else {
							// Otherwise the first unread entry is used without comparing it to the
							// two record books.
							secondBook = unreadBooks.get(0);
						}

						secondBookId = secondBook.getInt("BookId");
						String secondName = secondBook.getString("BookName");
						bookName3.setText(secondName);
						updateCount3.setVisibility(View.GONE);
						lastReadTime3.setText(readNext);

						recordThreeLayout.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								openBook(secondBookId);
							}
						});

					} catch (JSONException exc) {
						exc.printStackTrace();
					}
				} else {
					// Three or more records: tiles two and three come from records two and three;
					// further records are not shown.
					secondItem = (BookInfo) recommendItems.get(1);
					firstBookId = secondItem.bookId;
					bookName2.setText(secondItem.bookName);
					long srLastReadTime2 = secondItem.lastReadTime;
					updateCount2.setVisibility(View.VISIBLE);
					updateCount2.setText(secondItem.updateCount + "");
					String formatDateTime2 = TimeFormatter.formatTime(srLastReadTime2);
					lastReadTime2.setText(formatDateTime2);
					recordTwoLayout.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							openBook(secondItem.bookId);
						}
					});

					thirdItem = (BookInfo) recommendItems.get(2);
					secondBookId = thirdItem.bookId;
					bookName3.setText(thirdItem.bookName);
					long srLastReadTime3 = thirdItem.lastReadTime;
					updateCount3.setVisibility(View.VISIBLE);
					updateCount3.setText(thirdItem.updateCount + "");
					String formatDateTime3 = TimeFormatter.formatTime(srLastReadTime3);
					lastReadTime3.setText(formatDateTime3);
					recordThreeLayout.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							openBook(thirdItem.bookId);
						}
					});
				}
			} else {
				// No records: all three tiles are filled from recommendations.
				tipText.setText(readTuiJian);
				try {
					// Index 0 is skipped, so at least four covers are needed; with only three,
					// getJSONObject(3) throws before any tile text is set and the tiles keep their
					// previous contents.
					JSONObject jsonOne = recommendCovers.getJSONObject(1);
					JSONObject jsonTwo = recommendCovers.getJSONObject(2);
					JSONObject jsonThree = recommendCovers.getJSONObject(3);

					final int firstId = jsonOne.getInt("BookId");
					String firstName = jsonOne.getString("BookName");
					bookName1.setText(firstName);
					lastReadTime1.setText(readNext);
					updateCount1.setVisibility(View.GONE);

					recordOneLayout.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							openBook(firstId);
						}
					});

					final int secondId = jsonTwo.getInt("BookId");
					String secondName = jsonTwo.getString("BookName");
					bookName2.setText(secondName);
					updateCount2.setVisibility(View.GONE);
					lastReadTime2.setText(readNext);

					recordTwoLayout.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							openBook(secondId);
						}
					});

					final int thirdId = jsonThree.getInt("BookId");
					String threeName = jsonThree.getString("BookName");
					bookName3.setText(threeName);
					updateCount3.setVisibility(View.GONE);
					lastReadTime3.setText(readNext);

					recordThreeLayout.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							openBook(thirdId);
						}
					});

				} catch (JSONException exc) {
					exc.printStackTrace();
				}
			}
			// Reached even when an inner JSONException was logged; only an exception reaching the
			// outer catch keeps the section hidden.
			readingRecordLayout.setVisibility(View.VISIBLE);
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Lays out words from hotWordIndex to the end of hotWords, each opening a search for its text,
	 * then advances the offset for the next call.
	 */
	public final void showHotWords() {
		if (hotWords != null) {
			hotWordsContainer.setVisibility(View.VISIBLE);
			// Cleared first so getChildCount below counts only the words added in this call.
			hotWordsContainer.removeAllViews();
			for (int i = hotWordIndex; i < hotWords.length; i++) {
				final String word = hotWords[i];
				TextView hotWord = new TextView(self);
				hotWord.setText(word);
				hotWord.setGravity(Gravity.CENTER);
				hotWord.setBackgroundResource(R.drawable.quicklunch_hotwords_bg);
				// Padding is 8dp horizontally and 5dp vertically, converted to pixels for the
				// device density.
				hotWord.setPadding(self.dipToPx(8.0f), self.dipToPx(5.0f), self.dipToPx(8.0f),
						self.dipToPx(5.0f));

				hotWord.setTextColor(getResources().getColor(R.color.white));
				hotWord.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						openSearch(word);
					}
				});

				hotWordsContainer.addView(hotWord, new ImageLayoutParams(15, 10));
			}
			// Advances by the words just shown. Example: 10 words starting at index 4 adds 6
			// views, so the index becomes 10.
			hotWordIndex += hotWordsContainer.getChildCount();
			// Wraps to the start once the end is reached, so the example above resets to 0.
			if (hotWordIndex >= hotWords.length)
				hotWordIndex = 0;
		}
	}

	/**
	 * Returns the localized load-failure message.
	 */
	private String getLoadFailText() {
		return getResourceString(R.string.jiazai_shibai_jianchawangluo);
	}

	/**
	 * Looks up a localized string from the activity's resources by resource id.
	 */
	private String getResourceString(int resourceId) {
		return getResources().getString(resourceId);
	}
}
