/*
 * Shows the daily reading items in a pull-to-refresh list. onCreate binds the views and shows any
 * items CachedItemListManager already holds. A pull triggers loadDailyReadings, which asks the
 * manager to reload, and the results come back through DailyReadingCallback. setReadingList builds
 * the adapter on the first non-empty list and only updates it after that.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;
import android.widget.TextView;

import com.jaltelio.QDReader.adapter.DailyReadingAdapter;
import com.jaltelio.QDReader.components.api.CachedItemListManager;
import com.jaltelio.QDReader.components.entity.DailyReadingItem;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;

import java.util.ArrayList;

public class DailyReadingActivity extends BaseActivity {
    QDRefreshRecyclerView recyclerView;
    private DailyReadingAdapter adapter;
    private TextView backButton;
    private TextView titleView;

    public DailyReadingActivity() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailyreading_activity);
        loadModes();
        if (CachedItemListManager.getInstance().getItems() != null)
        {
            setReadingList(CachedItemListManager.getInstance().getItems());
        }
    }

    /**
     * Binds the back button, the title and the refresh list, and connects the pull gesture to
     * loadDailyReadings.
     */
    private void loadModes() {
        backButton = (TextView)findViewById(R.id.btnBack);
        titleView = (TextView)findViewById(R.id.dailyreading_title);
        titleView.setText(getResources().getString(R.string.meiri_daodu));
        backButton.setOnClickListener(new FinishClickListener2(this));

        recyclerView = (QDRefreshRecyclerView)findViewById(R.id.mContentView);
        recyclerView.setEnabled(false);
        recyclerView.setOnRefreshListener(new QDRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void SetRefresh() {
                loadDailyReadings();
            }
        });
    }

    /**
     * Ignores null or empty lists. The adapter is created only once; on that first build, if the
     * "SettingFirstDailyReadingRequestToday" setting is "0" and the cache holds more than one
     * item, the list scrolls to the item at index 1.
     */
    private void setReadingList(ArrayList<DailyReadingItem> readingItems) {
        if (readingItems != null && readingItems.size() > 0)
        {
            if (adapter == null)
            {
                adapter = new DailyReadingAdapter(this);
                adapter.setItems(readingItems);
                recyclerView.setAdapter(adapter);
                String isFirstLoad = QDConfig.getInstance().GetSetting("SettingFirstDailyReadingRequestToday", "1");
                if (isFirstLoad.equals("0")) {
                    if (CachedItemListManager.getInstance().getItems() != null && CachedItemListManager.getInstance().getItems().size() > 1)
                        recyclerView.scrollToItem(1);
                }
            }
            adapter.setItems(readingItems);
            adapter.refreshItems();
        }
    }

    /**
     * Shows the refresh spinner, then reloads with the stored global id, which defaults to "0".
     */
    final void loadDailyReadings()
    {
        recyclerView.setRefreshing(true);
        long uedasGlobaId = Long.parseLong(QDConfig.getInstance().GetSetting("SettingUedasGlobalId", "0"));
        CachedItemListManager.getInstance().load(this, uedasGlobaId, true, new DailyReadingCallback(this));
    }

    /**
     * Redraws the existing adapter each time the screen comes back into view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null)
        {
            adapter.refreshItems();
        }
    }
}
