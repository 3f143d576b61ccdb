/*
 * Runs the book-store search screen on a two-page pager that does not scroll by swipe: page 0
 * holds a SearchKeyView and page 1 a SearchResultView. doSearch builds the search URL, switches to
 * page 1, loads that URL into the result view and records a non-empty keyword in the search
 * history. currentPage, changed only through setPage, decides whether the back button and the Back
 * key return to page 0 and clear the field, or finish the activity. The public fields are shared
 * state for the listener objects, each of which is given this activity.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jaltelio.QDReader.adapter.TitledPagerAdapter;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.setting.SearchHistorySetting;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.util.EditTextUtil;
import com.jaltelio.QDReader.util.KeyboardUtil;
import com.jaltelio.QDReader.widget.QDNoScrollViewPager;
import com.jaltelio.QDReader.view.SearchKeyView;
import com.jaltelio.QDReader.view.SearchResultView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/*
 * 书库-搜索
 */
public class QDSearchActivity extends BaseActivity implements View.OnClickListener {
	public JSONObject jsonData;

	/**
	 * keyWord is the last key passed to doSearch. clickFrom comes from the "ClickFrom" extra. An
	 * empty baseUrl makes doSearch use Urls.getSearchUrl, and any other value is used as the URL
	 * prefix instead.
	 */
	public String keyWord = "";
	public String clickFrom = "";
	public String baseUrl = "";

	public EditText searchEdit;

	private ImageView searchButton;
	private View backButton;

	ImageView cancelImage;

	SearchKeyView keyView;
	SearchResultView resultView;

	ArrayList<View> pageViews;
	private TitledPagerAdapter pagerAdapter;
	private QDNoScrollViewPager viewPager;

	/**
	 * Mirrors the pager page. setPage is the only code that changes it.
	 */
	private int currentPage = 0;
	public int searchType = 0;
	public String typeParam = "0";

	public QDSearchActivity() {
		// dalvik class-verification workaround
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qd_search_activity);

		// Replaces the field default before initViews, so that a search started from the Intent
		// already uses this type parameter.
		typeParam = "type=-1";
		initViews();
		trackEvent("qd_P_Search", "", false);
	}
	
	private void initViews() {
		backButton = findViewById(R.id.backBtn);
		searchEdit = (EditText) findViewById(R.id.booksview_activity_search_edittext);
		searchButton = (ImageView) findViewById(R.id.booksview_search_btn);
		cancelImage = (ImageView) findViewById(R.id.mCancelImageView);

		viewPager = (QDNoScrollViewPager) findViewById(R.id.mViewPager);

		// Runs while the field is still empty, so the clear icon starts INVISIBLE.
		updateClearButton();

		cancelImage.setOnClickListener(this);
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		Intent intent = getIntent();
		if (intent.hasExtra("ClickFrom")) {
			clickFrom = intent.getStringExtra("ClickFrom");
		}

		// The pager must exist before either search branch below, because doSearch calls setPage
		// and uses resultView.
		initPager();
		bindListeners();

		// A "KeyWord" extra starts the search at once and then puts the keyword into the field.
		// The text watcher is already attached by this point, so it sees that setText.
		if (intent.hasExtra("KeyWord")) {
			KeyboardUtil.hideKeyboard(this, searchEdit);
			keyWord = intent.getStringExtra("KeyWord");
			searchType = 1;
			doSearch(keyWord);
			searchEdit.setText(keyWord);
		} else if (clickFrom.equals("BookStoreFilter")) {
			searchType = 1;
			doSearch(keyWord);
			if (!TextUtils.isEmpty(keyWord)) {
				searchEdit.setText(keyWord);
			}
		}
	}
	
	private void bindListeners() {
		searchEdit.setOnTouchListener(new SearchTouchListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));
	}

	private void initPager() {
		pageViews = new ArrayList<View>();
		
		keyView = new SearchKeyView(this);
		keyView.reloadData();
		pageViews.add(keyView);

		resultView = new SearchResultView(this);
		pageViews.add(resultView);

		pagerAdapter = new TitledPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new SearchPageChangeListener(this));
	}

	public void setPage(int curentPage) {
		this.currentPage = curentPage;
		viewPager.setCurrentPage(curentPage, true);
	}

	//提交搜索
	public void doSearch(String key) {
		keyWord = key;

		// An empty key from any other source only shows a hint toast. The page stays the same and
		// no request is made.
		if (key.length() == 0 && !clickFrom.equals("BookStoreFilter")) {
			QDToast.Show(this, getResources().getString(R.string.bookstore_sousuo_hint), 0,
					DisplayUtil.getToastOffset(this));
		} else {
			EditTextUtil.reset(searchEdit);
			KeyboardUtil.hideKeyboard(this, searchEdit);
			clearEditFocus();
			
			String url = "";
			// Example: typeParam "type=-1" and key "a b" give
			// Urls.getSearchUrl("type=-1&key=a+b"). With a baseUrl set, the encoded key is
			// appended to it instead.
			if (baseUrl.length() == 0) {
				if (TextUtils.isEmpty(keyWord))
					url = Urls.getSearchUrl(typeParam);
				else
					url = Urls.getSearchUrl(typeParam + "&key=" + URLEncoder.encode(keyWord));
			} else {
				if (TextUtils.isEmpty(keyWord))
					url = baseUrl;
				else
					url = baseUrl + "&key=" + URLEncoder.encode(keyWord);
			}

			// Switches to the result page before the load starts, so that currentPage is 1 and
			// Back will return to the key page.
			setPage(1);
			if (resultView != null) {
				resultView.loadUrl(url);
			}
			// 录入搜索关键字
			if (key.length() > 0) {
				SearchHistorySetting.getInstance().addKeyword(key);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backBtn) {
			// On the result page, back returns to page 0 and clears any text. On page 0 it closes
			// the screen.
			if (currentPage == 1) {
				setPage(0);
				if (searchEdit.getText().toString().length() > 0) {
					searchEdit.setText("");
				}
			} else {
				finish();
			}
		} else if (v.getId() == R.id.booksview_search_btn) {
			String searchKey = searchEdit.getText().toString();
			// searchType is set and passed to the result view before doSearch, so the result view
			// has the type before it loads.
			searchType = 1;
			if (resultView != null) {
				resultView.setType(searchType);
			}
			doSearch(searchKey);
		} else if (v.getId() == R.id.mCancelImageView) {
			// Clearing also resets searchType to 0. It only leaves the result page if that page is
			// currently showing.
			searchEdit.setText("");
			searchType = 0;
			if (currentPage == 1) {
				setPage(0);
			}
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is examined: KeyboardUtil decides from the focused view and the touch
		// whether to hide the keyboard. The event still goes to super, so the touch is delivered
		// as normal.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (KeyboardUtil.shouldHideKeyboard(v, ev)) {
				KeyboardUtil.hideKeyboard(QDSearchActivity.this, searchEdit);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the back button. Returning true consumes the key, so the default handling does
		// not finish the activity while page 1 is showing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentPage == 1) {
				setPage(0);
				if (searchEdit.getText().toString().length() > 0) {
					searchEdit.setText("");
				}
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void updateClearButton() {
		if (cancelImage != null && searchEdit != null) {
			if (searchEdit.getText().toString().length() > 0) {
				cancelImage.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE, so the icon's space stays in the layout and the
				// field does not shift as text comes and goes.
				cancelImage.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void clearEditFocus() {
		if (searchEdit != null) {
			searchEdit.clearFocus();
			// The cursor is hidden along with the focus, so the field looks idle after a search.
			searchEdit.setCursorVisible(false);
		}
	}
}
