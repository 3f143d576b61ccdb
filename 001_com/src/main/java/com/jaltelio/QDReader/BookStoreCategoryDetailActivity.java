/*
 * Lists the store books of one category. initViews reads the category id, name, source tag and
 * site id from the intent, sets up the title, the book list view and a filter bar, and starts
 * loading a search URL for that category's channel. onCreate then records a statistics event named
 * from the category name and the site's tag. loadBookList points the list view at a URL and starts
 * the load.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.view.BookItemView;
import com.jaltelio.QDReader.view.BookStoreCategoryDetailToolbar;

public class BookStoreCategoryDetailActivity extends BaseActivity implements View.OnClickListener {
    private int categoryId;
    private String categoryName;
    /**
     * Set only when an addfrom extra is present, and passed on to the list view only when
     * non-empty.
     */
    private String addFrom;
    /**
     * Defaults to 0 when the intent has no siteId extra.
     */
    private int siteId;
    TextView titleView;
    BookItemView bookItemView;
    BookStoreCategoryDetailToolbar filterBar;

    public BookStoreCategoryDetailActivity() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookstore_category_detail_activity);
        initViews();
        // Runs after initViews because the event name uses categoryName and siteId read there;
        // with name n and site tag t, the name is qd_P_Classify_, then the encoded n, then _, then
        // t.
        StatTracker.trackEvent("qd_P_Classify_" + StringUtil.encode(categoryName) + "_"
                + QDBookType.fromValue(siteId).getSiteTag(), false);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        Intent mIntent = getIntent();
        if (mIntent.hasExtra("CategoryName")) {
            categoryName = mIntent.getStringExtra("CategoryName");
        }
        if (mIntent.hasExtra("CategoryId")) {
            categoryId = mIntent.getIntExtra("CategoryId", 0);
        }
        if (mIntent.hasExtra("addfrom")) {
            addFrom = mIntent.getStringExtra("addfrom");
        }
        siteId = mIntent.getIntExtra("siteId", 0);
        // Without a category name the title is hidden rather than shown empty.
        if (categoryName != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(categoryName);
        } else {
            titleView.setVisibility(View.GONE);
        }
        findViewById(R.id.btnBack).setOnClickListener(this);
        bookItemView = (BookItemView) findViewById(R.id.main_container);
        if (addFrom != null && !addFrom.equals("")) {
            bookItemView.setAddfrom(addFrom);
        }
        bookItemView.setIsShowSubTag(false);
        // The load listener receives this activity, as does the filter bar's change listener
        // below.
        bookItemView.setOnBookItemLoadListener(new BookItemLoadListener(this));
        filterBar = (BookStoreCategoryDetailToolbar) findViewById(R.id.filter_bar);
        filterBar.setCategoryId(categoryId);
        filterBar.setCategoryType(0);
        filterBar.setEnabled(false);
        filterBar.setOnChangedListener(new FilterChangedListener(this));
        StringBuilder sb = new StringBuilder();
        // The query is channel= followed by the id, so categoryId 21 gives channel=21.
        sb.append("channel=").append(categoryId);
        loadBookList(Urls.getBookStoreSearchUrl(sb.toString()));
    }

    public void loadBookList(String url) {
        // The URL must be set before loadData so that the load uses it.
        bookItemView.setUrl(url);
        bookItemView.loadData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBack) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both settings are reset to 0 each time the activity returns to the foreground, not only
        // on first start.
        QDConfig.getInstance().SetSetting("BookItemIsRefreshOrLoadMore", "0");
        QDConfig.getInstance().SetSetting("IsClickRefresh", "0");
    }
}
