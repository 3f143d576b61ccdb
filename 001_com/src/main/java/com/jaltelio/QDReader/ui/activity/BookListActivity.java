/*
 * Hosts a BookItemView that loads a book list from a URL passed in the intent. onCreate sets the
 * layout and calls initView, which copies the GroupName, Url, UsePg and IsPost extras into the
 * view before calling initView3, and derives mType from the URL. The group name is then passed to
 * configActivityData. Each onResume resets two QDConfig settings to "0".
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.ui.view.BookItemView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class BookListActivity extends BaseActivity {

    private BookItemView hotView;
    /**
     * Stays 0 unless the URL contains GetPartListByBookId, in which case it becomes 1. Callers
     * read it through getType.
     */
    private int mType = 0;
    private String mGroupName;
    private String mUrl;
    private boolean usePg;


    private void initView() {
        Intent intent = getIntent();
        if (intent.hasExtra("GroupName")) {
            mGroupName = intent.getStringExtra("GroupName");
        }
        if (intent.hasExtra("Url")) {
            mUrl = intent.getStringExtra("Url");
        }
        if (intent.hasExtra("UsePg")) {
            usePg = intent.getBooleanExtra("UsePg", false);
        }
        if (mGroupName != null) {
            setTitle(mGroupName);
        }

        hotView = (BookItemView) findViewById(R.id.main_container);

        // Every setter runs before initView3, which is called last once the view is fully
        // configured.
        hotView.setUrl(mUrl);
        if (intent.hasExtra("IsPost")) {
            hotView.setIsPost(intent.getBooleanExtra("IsPost", false));
        }
        hotView.setUsePg(usePg);
        hotView.setGroupName(mGroupName);
        hotView.initView3();

        if (mUrl != null) {
            if (mUrl.contains("GetPartListByBookId"))
                mType = 1;
        }
    }

    public int getType() {
        return mType;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.hot_book_activity);
        initView();
        Map<String, Object> param = new HashMap<>();
        // String.valueOf turns a missing group name into the text "null" rather than a null value.
        param.put("mGroupName", String.valueOf(mGroupName));
        configActivityData(this, param);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are reset every time the screen resumes.
        QDConfig.getInstance().SetSetting("BookItemIsRefreshOrLoadMore", "0");
        QDConfig.getInstance().SetSetting("IsClickRefresh", "0");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
