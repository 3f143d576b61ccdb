/*
 * Builds the search landing panel: a scrollable area with past search keys, a page of popular keys
 * and up to three recommended book covers, all inside one inflated layout. reloadData reads stored
 * history through SearchHistorySetting and asks BookApi2 for recommendations and popular labels,
 * passing callback objects built with this view, while bindRecommendBooks and bindHotLabels take
 * JSON replies. historyKeys and hotKeys are the in-memory lists that the refresh methods redraw
 * from, and hotPageIndex carries the paging position between presses of the change button. Buttons
 * and covers route clicks through onClick, and every key tag shares tagClickListener.
 */
package com.jaltelio.QDReader.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaltelio.QDReader.QDSearchActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.BookApi2;
import com.jaltelio.QDReader.components.book.ReaderUmengTracker;
import com.jaltelio.QDReader.components.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.components.setting.SearchHistorySetting;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.other.Reloadable;
import com.jaltelio.QDReader.ui.widget.PredicateLayout;
import com.jaltelio.QDReader.ui.widget.PredicateLayout.CellLayoutParams;
import com.jaltelio.QDReader.widget.QDImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchKeyView extends ScrollView implements View.OnClickListener, Reloadable {

	QDSearchActivity activity;

	private LayoutInflater inflater;
	private View contentView;
	private TextView clearHistoryButton;
	private ImageView historyOpenButton;
	private TextView changeHotButton;
	private ImageView hotOpenButton;
	private PredicateLayout historyLayout;
	private PredicateLayout hotLayout;
	private RelativeLayout recommendLayout;
	private QDImageView recommendBook1, recommendBook2, recommendBook3;

	private ArrayList<String> historyKeys = new ArrayList<String>();
	private ArrayList<String> hotKeys = new ArrayList<String>();
	/**
	 * Start index in hotKeys for the next press of the change button; it goes back to 0 once a
	 * page reaches the end of the list.
	 */
	private int hotPageIndex = 0;

	private int tagPaddingVertical;
	private int tagPaddingHorizontal;
	private int tagTextSize;
	private OnClickListener tagClickListener;

	/**
	 * Only the super constructor runs here, so activity, inflater and every child view stay null;
	 * the panel is built only by the single-argument constructor.
	 */
	public SearchKeyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchKeyView(Context context) {
		super(context);
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		// The cast requires the context to be a QDSearchActivity; any other context throws
		// ClassCastException here.
		this.activity = (QDSearchActivity) context;
		inflater = LayoutInflater.from(context);
		initViews();
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		setBackgroundColor(getResources().getColor(R.color.f6f6f6));
		// Inflated without a parent so it can be the single child a ScrollView accepts; the
		// dimensions read below are fetched once and reused for every tag.
		contentView = inflater.inflate(R.layout.search_key_view, null);
		addView(contentView);

		tagPaddingVertical = getResources().getDimensionPixelSize(R.dimen.length_5);
		tagPaddingHorizontal = getResources().getDimensionPixelSize(R.dimen.length_14);
		tagTextSize = getResources().getDimensionPixelSize(R.dimen.textsize_12);

		clearHistoryButton = (TextView) contentView.findViewById(R.id.search_clear_historykey);
		changeHotButton = (TextView) contentView.findViewById(R.id.search_hot_change);
		historyLayout = (PredicateLayout) contentView.findViewById(R.id.search_history_keys);
		hotLayout = (PredicateLayout) contentView.findViewById(R.id.search_hot_keys);
		historyOpenButton = (ImageView) contentView.findViewById(R.id.search_history_open);
		hotOpenButton = (ImageView) contentView.findViewById(R.id.search_hot_open);
		recommendLayout = (RelativeLayout) contentView.findViewById(R.id.search_recommend_books);
		recommendBook1 = (QDImageView) contentView.findViewById(R.id.search_recommend_book_1);
		recommendBook2 = (QDImageView) contentView.findViewById(R.id.search_recommend_book_2);
		recommendBook3 = (QDImageView) contentView.findViewById(R.id.search_recommend_book_3);

		// One listener instance is created here and attached to every tag view, so it must exist
		// before any refresh builds tags.
		tagClickListener = new TagClickListener(this);
		bindClickListeners();
	}

	private void bindClickListeners() {
		clearHistoryButton.setOnClickListener(this);
		changeHotButton.setOnClickListener(this);
		historyOpenButton.setOnClickListener(this);
		hotOpenButton.setOnClickListener(this);
		recommendBook1.setOnClickListener(this);
		recommendBook2.setOnClickListener(this);
		recommendBook3.setOnClickListener(this);
	}

	/**
	 * Clears the persisted keys first, then the in-memory copy, so the redraw that follows finds
	 * an empty list and hides the history section.
	 */
	private void clearHistory() {
		SearchHistorySetting.getInstance().clearHistoryKeys();
		historyKeys.clear();
		refreshHistoryKeys();
	}

	/**
	 * Rebuilds the history tags from historyKeys. Empty strings are skipped, so a list holding
	 * only empty keys still ends with zero children and the section hidden, the same as an empty
	 * list.
	 */
	private void refreshHistoryKeys() {
		historyLayout.removeAllViews();
		if (historyKeys.size() <= 0) {
			setHistoryVisibility(false);
		} else {
			for (String key : historyKeys) {
				if (!TextUtils.isEmpty(key)) {
					View item = createTagView(key, 0);
					// Both CellLayoutParams arguments are 13dp converted to pixels for the current
					// display.
					historyLayout.addView(item, new CellLayoutParams(DisplayUtil.dipToPx(activity, 13F), DisplayUtil.dipToPx(activity, 13F)));
				}
			}
			historyLayout.setCount(3);
			if (historyLayout.getChildCount() > 0) {
				setHistoryVisibility(true);
			} else {
				setHistoryVisibility(false);
			}
		}
	}

	/**
	 * Tag View 方便修改风格样式 viewType 1 热门查询 0 历史查询
	 */
	private View createTagView(String text, int viewType) {
		TextView tagView = new TextView(activity);
		tagView.setText(text);
		tagView.setGravity(Gravity.CENTER);
		tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize);
		tagView.setBackgroundResource(R.drawable.round_tag_bg);
		tagView.setPadding(tagPaddingHorizontal, tagPaddingVertical, tagPaddingHorizontal, tagPaddingVertical);
		tagView.setTextColor(activity.getResources().getColor(R.color.main_text));
		// viewType is stored on the view itself because every tag shares tagClickListener, and
		// this tag is the only per-view value set for that listener to read.
		tagView.setTag(viewType);
		tagView.setOnClickListener(tagClickListener);
		return tagView;
	}

	private void setHistoryVisibility(boolean visible) {
		if (visible) {
			historyOpenButton.setVisibility(View.VISIBLE);
			historyLayout.setVisibility(View.VISIBLE);
		} else {
			historyOpenButton.setVisibility(View.GONE);
			historyLayout.setVisibility(View.GONE);
		}
	}

	private void changeHotKeys() {
		refreshHotKeys(true);
	}

	/**
	 * Draws at most 20 popular tags. With flag true it continues from hotPageIndex; with flag
	 * false it restarts at the first key. Afterwards hotPageIndex advances by the number of tags
	 * shown and wraps to 0 once it reaches the list size. Example with 45 non-empty keys: a reload
	 * shows 0–19 and sets the index to 20, a change shows 20–39 and sets 40, the next shows 40–44
	 * and 45 wraps the index back to 0.
	 */
	private void refreshHotKeys(boolean flag) {
		hotLayout.removeAllViews();
		if (hotKeys.size() <= 0) {
			setHotVisibility(false);
		} else {
			int index = flag ? hotPageIndex : 0;
			for (; index < hotKeys.size(); index++) {
				String key = hotKeys.get(index);
				if (!TextUtils.isEmpty(key)) {
					View item = createTagView(key, 1);
					hotLayout.addView(item, new CellLayoutParams(DisplayUtil.dipToPx(activity, 13F), DisplayUtil.dipToPx(activity, 13F)));
				}
				// The limit is checked after each add, so a page stops as soon as it holds 20
				// tags, not after 20 entries are scanned.
				if (hotLayout.getChildCount() >= 20) {
					break;
				}
			}
			// A fresh load discards the old position so the addition below counts from the first
			// page.
			if (!flag) {
				hotPageIndex = 0;
			}
			hotPageIndex = hotPageIndex + hotLayout.getChildCount();
			if (hotPageIndex >= hotKeys.size()) {
				hotPageIndex = 0;
			}
			hotLayout.setCount(3);
			if (hotLayout.getChildCount() > 0) {
				setHotVisibility(true);
			} else {
				setHotVisibility(false);
			}
		}
	}

	private void setHotVisibility(boolean visible) {
		if (visible) {
			hotOpenButton.setVisibility(View.VISIBLE);
			hotLayout.setVisibility(View.VISIBLE);
		} else {
			hotOpenButton.setVisibility(View.GONE);
			hotLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void reloadData() {
		// History comes from local settings and is drawn straight away; the other two only issue
		// BookApi2 requests with callbacks that hold this view.
		loadHistoryKeys();
		loadRecommendBooks();
		loadHotLabels();
	}

	private void loadHistoryKeys() {
		// A null array from the setting is treated as no history.
		String[] keys = SearchHistorySetting.getInstance().getHistoryKeys();
		historyKeys.clear();
		if (keys != null) {
			for (String key : keys) {
				historyKeys.add(key);
			}
		}
		refreshHistoryKeys();
	}

	private void loadRecommendBooks() {
		BookApi2.getSearchRecommendBooks(getContext(), new RecommendBooksCallback(this));
	}

	private void loadHotLabels() {
		BookApi2.getSearchHotLabels(getContext(), new HotLabelsCallback(this));
	}

	/**
	 * Binds only when Result is 0; the first three Data entries fill the three covers in order and
	 * any further entries are ignored. Each cover also gets its BookId as a tag, which onClick
	 * reads back. A missing key or wrong type throws a JSONException that is logged, leaving
	 * covers bound before it in place and the section visibility unchanged.
	 */
	private void bindRecommendBooks(JSONObject json) {
		try {
			int result = json.getInt("Result");
			if (result == 0) {
				JSONArray data = json.getJSONArray("Data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject obj = data.getJSONObject(i);
					int bookId = obj.getInt("BookId");
					switch (i) {
					case 0:
						recommendBook1.setBookid(bookId);
						recommendBook1.setTag(bookId);
						break;
					case 1:
						recommendBook2.setBookid(bookId);
						recommendBook2.setTag(bookId);
						break;
					case 2:
						recommendBook3.setBookid(bookId);
						recommendBook3.setTag(bookId);
						break;
					default:
						break;
					}
				}
				// The section is shown even if Data had fewer than three entries; unfilled covers
				// keep a null tag, so clicks on them are ignored.
				recommendLayout.setVisibility(VISIBLE);
			}
		} catch (Exception e) {
			QDLog.exception(e);
		}
	}

	/**
	 * A non-zero Result keeps the previous hotKeys, but the refresh still runs, restarting the
	 * display at the first page of whatever list is held.
	 */
	final void bindHotLabels(JSONObject json) {
		try {
			int result = json.getInt("Result");
			if (result == 0) {
				hotKeys.clear();
				JSONArray data = json.getJSONArray("Data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject obj = data.getJSONObject(i);
					hotKeys.add(obj.getString("LabelName"));
				}
			}
			refreshHotKeys(false);
		} catch (Exception e) {
			QDLog.exception(e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_clear_historykey:
			clearHistory();
			break;
		case R.id.search_hot_change:
			changeHotKeys();
			break;
		case R.id.search_history_open:
			// Each open button toggles its layout between the expanded and collapsed states.
			if (historyLayout.isExpanded()) {
				historyLayout.collapse();
			} else {
				historyLayout.expand();
			}
			break;
		case R.id.search_hot_open:
			if (hotLayout.isExpanded()) {
				hotLayout.collapse();
			} else {
				hotLayout.expand();
			}
			break;
		case R.id.search_recommend_book_1:
		case R.id.search_recommend_book_2:
		case R.id.search_recommend_book_3:
			// A null tag means no recommendation has been bound to this cover, so the click does
			// nothing.
			if (v.getTag() != null) {
				// The tag was stored as an int in bindRecommendBooks and comes back boxed as an
				// Integer.
				int bookId = (Integer) v.getTag();
				ReaderUmengTracker.getInstance().trackEvent("");
				ShowBookDetailItem item = new ShowBookDetailItem(bookId);
				activity.showBookDetail((QDImageView) v, null, item);
				activity.trackClick("", String.valueOf(bookId), false);
			}
			break;
		}
	}

}
