/*
 * Shows the books a reader has browsed but not shelved, and lets the user clear that history.
 * loadHistory reads history rows from BookshelfDao and deletes rows that are stale or whose book
 * is already on the shelf. It wraps the remaining rows as BookShelfItem objects in historyItems.
 * refreshList then hands that list to the adapter and shows or hides the count and clear controls
 * to match it. refresh runs both steps in that order, and the activity calls it from onResume and
 * after clearAllHistory.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.adapter.BrowserHistoryAdapter;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.components.entity.BookShelfItem;
import com.jaltelio.QDReader.components.sqlite.BookshelfDao;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;
import com.jaltelio.QDReader.view.dialog.ConfirmDialog;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.ArrayList;
import java.util.List;

public class BrowserHistoryActivity extends BaseActivity
{
    QDRefreshRecyclerView listView;
    private TextView clearButton;
    private LinearLayout countView;
    private TextView countText;

    private BrowserHistoryAdapter adapter;
    /**
     * The filtered list on screen. The adapter receives this same instance, and loadHistory clears
     * and refills it in place.
     */
    private List<BookShelfItem> historyItems = new ArrayList<>();

    /**
     * Raw rows from the last load, including rows deleted during filtering. clearAllHistory walks
     * this list, not historyItems.
     */
    private ArrayList<BookItem> bookItems = new ArrayList<>();

    public BrowserHistoryActivity()
    {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.browser_history_layout);
        initViews();
        loadHistory();
        refreshList();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloads each time the activity returns to the foreground, so books shelved elsewhere
        // meanwhile drop out of the list. On first start this runs right after onCreate's own
        // load.
        refresh();
    }

    private void initViews()
    {
        this.clearButton = ((TextView)findViewById(R.id.browser_history_clear));
        this.countView = ((LinearLayout)findViewById(R.id.brower_history_count_view));
        this.countText = ((TextView)findViewById(R.id.brower_history_count));
        this.listView = ((QDRefreshRecyclerView)findViewById(R.id.browser_history_booklist));

        findViewById(R.id.browser_history_back).setOnClickListener(this.clickListener);
        this.clearButton.setOnClickListener(this.clickListener);
        this.listView.setOnRefreshListener(this.refreshListener);
    }

    void loadHistory()
    {
        // Emptying the list first keeps repeated refresh calls from stacking duplicate entries.
        if (this.historyItems.size() > 0)
            this.historyItems.clear();
        this.bookItems = BookshelfDao.getHistoryBooks();

        for (int i = 0; i < this.bookItems.size(); i++)
        {
            // Delete entries last read 30 or more days ago
            long l = (System.currentTimeMillis() - this.bookItems.get(i).LastReadTime) / 2592000000L;
            // Integer division truncates, so any age short of the divisor yields 0 and the row is
            // kept. A LastReadTime in the future gives a negative value and is kept too.
            if (l >= 1)
                BookshelfDao.deleteHistoryBook(this.bookItems.get(i).QDBookId);
            else if (BookManager.getInstance().isBookInShelf(this.bookItems.get(i).QDBookId))
            {
                BookshelfDao.deleteHistoryBook(this.bookItems.get(i).QDBookId);
            }
            else
            {
                BookItem item = this.bookItems.get(i);
                BookShelfItem bookShelfItem = new BookShelfItem(item);
                this.historyItems.add(bookShelfItem);
            }
        }
    }

    private void refreshList()
    {
        updateClearButton();
        if (this.historyItems.size() > 0)
        {
            this.countView.setVisibility(View.VISIBLE);
            this.countText.setText(String.format(getResources().getString(R.string.zuijin_liulanguo), new Object[] { Integer.valueOf(this.historyItems.size()) }));
        }
        else
        {
            this.countView.setVisibility(View.GONE);
        }
        this.listView.setEmptyLayout(getString(R.string.empty_content_title), R.drawable.v6_empty_content_no_book_icon, true);
        // The adapter is built once and reused, and each later refresh only resets its data.
        if (this.adapter == null)
            this.adapter = new BrowserHistoryAdapter(this);
        this.adapter.setData(this.historyItems);
        this.listView.setAdapter(this.adapter);
        this.adapter.c();
    }

    private void updateClearButton()
    {
        if (this.historyItems.size() > 0)
            this.clearButton.setVisibility(View.VISIBLE);
        else
            this.clearButton.setVisibility(View.GONE);
    }

    public void refresh()
    {
        loadHistory();
        refreshList();
    }

    final void showClearDialog()
    {
        ConfirmDialog.show(this, 
            getResources().getString(R.string.wenxin_tishi), 
            getResources().getString(R.string.quedingyaoqingkongliulanjilu), 
            getResources().getString(R.string.queding), 
            getResources().getString(R.string.quxiao), 
            new ClearConfirmListener(this), new ClearCancelListener(this));
    }

    final void clearAllHistory()
    {
        // Deletes every row from the last load, including ones hidden by filtering. The refresh
        // that follows then reloads an empty history and hides the count and clear controls.
        for (int i = 0; i < this.bookItems.size(); i++)
            BookshelfDao.deleteHistoryBook(this.bookItems.get(i).QDBookId);
        QDToast.Show(this, getString(R.string.clear_success), true, DisplayUtil.getStatusBarHeight(this));
        refresh();
    }

    private View.OnClickListener clickListener = new BrowserHistoryClickListener(this);

    private android.support.v4.widget.bf refreshListener = new BrowserHistoryRefreshListener(this);

}
