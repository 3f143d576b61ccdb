/*
 * Shows the book list square, where the top bar's back button closes the screen and its help slot
 * opens search. Between onCreate and onDestroy the activity is registered on the app event bus, so
 * it receives RecomBookListEvent posts, such as the type 501 event sent after a book is added to a
 * list. That event makes the embedded square view reload its data. A returning request 117 asks
 * the same view to refresh its site type instead.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.AppEventBus;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.QDRecomBookListSquareView;
import com.squareup.otto.Subscribe;

/**
 * Book list square with a search entry in the top bar.
 */
public class QDRecomSquareActivity extends BaseActivity implements View.OnClickListener {
    private View topBar;
    private TextView titleView;
    private TextView backButton;
    private ImageView helpButton;
    private QDRecomBookListSquareView hotView;

    public QDRecomSquareActivity() {
        // Never executed; only keeps a reference to Predicate.
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recom_booklist_sqaure_activity);
        topBar = findViewById(R.id.top_include);
        hotView = (QDRecomBookListSquareView) findViewById(R.id.viewHotView);

        // The title, back and help views are looked up inside the included top bar, not the whole
        // layout, so the top bar must be found before them.
        titleView = (TextView) topBar.findViewById(R.id.title);
        titleView.setText(getString(R.string.main_shudan));
        backButton = (TextView) topBar.findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        helpButton = (ImageView) topBar.findViewById(R.id.help);
        helpButton.setVisibility(View.VISIBLE);
        // The help slot in the top bar is reused as the search button.
        helpButton.setImageResource(R.drawable.v6_icon_search);
        helpButton.setOnClickListener(this);
        // Must stay paired with the unregister in onDestroy.
        AppEventBus.getInstance().register(this);
        trackAction("qd_P_BookList", false);
    }

    @Override
    public void onClick(View v) {
        // Both the back and help buttons share this listener, so the view id decides which action
        // runs. Other ids do nothing.
        int id = v.getId();
        if (id == R.id.btnBack) {
            finish();
        } else if (id == R.id.help) {
            openSearch();
        }
    }

    // 搜索
    private void openSearch() {
        Intent intent = new Intent();
        intent.setClass(QDRecomSquareActivity.this, QDSearchActivity.class);
        startActivity(intent);
        trackAction("qd_Q49", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppEventBus.getInstance().unregister(this);
    }

    @Subscribe
    public void handleEvent(RecomBookListEvent event) {
        // Any exception thrown by the reload is logged here and does not leave the handler, so one
        // failed refresh does not break delivery through the bus.
        try {
            QDLog.message("recomBookList : Square handle event");
            // Event types other than 501 are ignored, and the reload is skipped if the square view
            // was not found in the layout.
            if(event.getEventType() == 501 && hotView != null) {
                hotView.loadData(false);
            }
        } catch (Exception e) {
            QDLog.exception(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 117 with RESULT_OK refreshes the site type.
        if(requestCode == 117 && resultCode == RESULT_OK){
            if(hotView != null){
                hotView.requestSiteType();
            }
        }
    }
}
