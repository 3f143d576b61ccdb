/*
 * Shows the books of one shelf category, named by the launching intent, in a refreshable recycler
 * view, and offers batch management, renaming and removal of that category from a popup menu.
 * onCreate reads the extras, then initViews loads the books into shelfItems and setupList binds
 * one of two adapters chosen by a saved setting. refreshShelf later rebuilds shelfItems and pushes
 * it to whichever adapter exists. Listener objects built from this activity handle item clicks,
 * refreshes, menu picks and dialog answers. The download callback is registered in onResume and
 * unregistered in onPause.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.components.book.BookCategoryManager;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.component.bll.callback.QDBookDownloadCallback;
import com.jaltelio.QDReader.components.entity.BookCategory;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.components.entity.BookShelfItem;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.adapter.BookAdapterListener;
import com.jaltelio.QDReader.adapter.BookGridAdapter;
import com.jaltelio.QDReader.adapter.BookListAdapter;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.ActionPopupMenu;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;
import com.jaltelio.QDReader.view.dialog.ConfirmDialog;
import com.jaltelio.QDReader.view.dialog.GroupEditDialog;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.ArrayList;
import java.util.List;

public class BookShelfGroupActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stays 0 when the intent has no CategoryId extra; it is used for loading the books and for
     * deleting or editing the category.
     */
    int categoryId;
    /**
     * Null when the intent lacks CategoryName, in which case the title is given null text.
     */
    String categoryName;
    private BookAdapterListener itemListener = new ShelfItemListenerImpl(this);
    private QDRefreshRecyclerView recyclerView;
    /**
     * Created lazily by showListView and used with a row count of 1.
     */
    private BookGridAdapter listAdapter;
    /**
     * Created lazily by showGridView, which takes the row count from this adapter's
     * getColumnCount.
     */
    private BookListAdapter gridAdapter;
    private ActionPopupMenu popupMenu;
    /**
     * One list instance shared with whichever adapter is bound; loadShelfItems clears and refills
     * it in place rather than replacing it.
     */
    private ArrayList<BookShelfItem> shelfItems = new ArrayList<>();
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new ShelfRefreshListener(this);
    private TextView titleView;
    /**
     * 0 selects showGridView and any other value selects showListView; read from the
     * SettingListType setting.
     */
    private int listType = 0;
    private QDImageView moreButton;

    private QDBookDownloadCallback downloadCallback = new ShelfDownloadCallback(this);

    /**
     * When NotDoVerifyClasses.DO_VERIFY_CLASSES is set, prints the AntiLazyLoad class object to
     * standard output, which references that class from this constructor.
     */
    public BookShelfGroupActivity() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookshelf_group_activity);
        // readIntentExtras must run before initViews, since initViews loads books for categoryId
        // and sets the title from categoryName.
        readIntentExtras();
        initViews();
    }

    private void initViews() {
        recyclerView = (QDRefreshRecyclerView) findViewById(R.id.mBookShelfGroupList);
        recyclerView.setOnClickListener(null);
        // Tip text and icon shown when the category holds no books.
        recyclerView.setEmptyTip(getString(R.string.gaifengzuwushuji),
                R.drawable.v6_empty_content_no_book_icon, false);
        recyclerView.setOnRefreshListener(refreshListener);
        moreButton = (QDImageView) findViewById(R.id.bookshelf_group_top_more);
        titleView = (TextView) findViewById(R.id.titleNameTxt);
        // Books are loaded before setupList so the chosen adapter is first bound with a filled
        // list.
        loadShelfItems();
        setupList();
        findViewById(R.id.backTxt).setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("CategoryId")) {
                categoryId = intent.getIntExtra("CategoryId", 0);
            }
            if (intent.hasExtra("CategoryName")) {
                categoryName = intent.getStringExtra("CategoryName");
            }
        }
    }

    private void loadShelfItems() {
        // Clearing first keeps repeated calls from appending duplicates, since refreshShelf calls
        // this on every refresh.
        shelfItems.clear();
        List<BookItem> books = BookManager.getInstance().getBooksByCategory(categoryId);
        for (int i = 0; i < books.size(); i++) {
            final BookItem item = books.get(i);
            BookShelfItem shelfItem = new BookShelfItem(item);
            // The state is looked up by the book id converted to a string.
            shelfItem.setBookState(BookManager.getInstance().getBookState(String.valueOf(item.BookId)));
            shelfItems.add(shelfItem);
        }
        // Sorted once after all items are added, so the adapters receive the list already in
        // order.
        BookManager.getInstance().sortShelfItems(shelfItems);
    }

    private void setupList() {
        // Integer.valueOf throws NumberFormatException if the stored value is not a number; with
        // nothing stored, the default 1 selects showListView.
        listType = Integer.valueOf(QDConfig.getInstance().GetSetting(
                "SettingListType", "1"));
        if (listType == 0) {
            showGridView();
        } else {
            showListView();
        }
        updateTitle();
    }

    /**
     * Reuses the adapter on later calls and rebinds it with the current list; the view's row count
     * is set to 1.
     */
    private void showListView() {
        if (listAdapter == null) {
            listAdapter = new BookGridAdapter(this, false, false, false);
            listAdapter.setBookItemListener(itemListener);
        }
        listAdapter.setData(shelfItems);
        recyclerView.setRowCount(1);
        recyclerView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
    }

    private void showGridView() {
        if (gridAdapter == null) {
            gridAdapter = new BookListAdapter(this, false, false);
            gridAdapter.setBookItemListener(itemListener);
        }
        gridAdapter.setData(shelfItems);
        // Here the view's row count follows the adapter's column count.
        recyclerView.setRowCount(gridAdapter.getColumnCount());
        recyclerView.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
    }

    private void updateTitle() {
        if (shelfItems != null) {
            titleView.setText(categoryName);
        }
    }

    /**
     * Reloads from BookManager and updates whichever adapter exists, checking gridAdapter first;
     * setupList runs once per activity and creates at most one of the two.
     */
    public void refreshShelf() {
        loadShelfItems();
        updateTitle();
        if (gridAdapter != null) {
            gridAdapter.setData(shelfItems);
            gridAdapter.notifyDataSetChanged();
        } else if (listAdapter != null) {
            listAdapter.setData(shelfItems);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the success toast only when deleteCategory returns true, but finishes the activity
     * either way.
     */
    final void cutGroup() {
        if (BookCategoryManager.getInstance().deleteCategory(categoryId)) {
            QDToast.Show(this, getString(R.string.bookshelf_cut_group_success), true, DisplayUtil.getToastOffset(this));
        }
        finish();
    }

    final void showEditDialog() {
        // Builds a category-type shelf item from the category record and its current books for the
        // edit dialog; GroupEditListener receives this activity.
        final ArrayList<BookItem> books = BookManager.getInstance().getBooksByCategory(categoryId);
        final BookCategory category = BookCategoryManager.getInstance().getCategory(categoryId);
        BookShelfItem shelfItem = new BookShelfItem(category, books);
        GroupEditDialog dialog = new GroupEditDialog(this, shelfItem, new GroupEditListener(this));
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.backTxt) {
            finish();
        } else if (id == R.id.bookshelf_group_top_more) {
            showMoreMenu();
        }
    }

    private void refreshItem(int position) {
        if (listAdapter != null) {
            listAdapter.refreshItem(position);
        } else if (gridAdapter != null) {
            gridAdapter.refreshItem(position);
        }
    }

    /**
     * The popup is created once and cleared on each later opening, so its three entries are not
     * added twice; they appear in the order they are added.
     */
    private void showMoreMenu() {
        if (popupMenu == null) {
            popupMenu = new ActionPopupMenu(this);
        } else {
            popupMenu.clearItems();
        }
        popupMenu.addItem(getString(R.string.batch_manager), R.drawable.pop_icon_zlsj);
        popupMenu.addItem(getString(R.string.rename_category), R.drawable.pop_icon_rename);
        popupMenu.addItem(getString(R.string.cancel_category), R.drawable.pop_icon_cutgroup);
        popupMenu.setOnItemClickListener(new PopupItemClickListener(this));
        popupMenu.show(moreButton, false);
    }

    final void showCutConfirmDialog() {
        // Asks for confirmation before the category is removed; both listeners receive this
        // activity.
        ConfirmDialog.show(this, getString(R.string.wenxin_tishi),
                getString(R.string.bookshelf_cut_group_notify_txt),
                getString(R.string.queren),
                getString(R.string.quxiao),
                new ConfirmOkListener(this), new ConfirmCancelListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // For request 2002, both RESULT_OK and RESULT_CANCELED reload the shelf; other result
        // codes and other requests only reach the superclass.
        if (requestCode == 2002) {
            if (resultCode == RESULT_OK) {
                refreshShelf();
            } else if (resultCode == RESULT_CANCELED) {
                refreshShelf();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistered here and registered again in onResume, so the callback stays registered
        // only between onResume and onPause.
        if (downloadCallback != null) {
            downloadCallback.unregister(this);
        }
    }

    @Override
    protected void onRestart() {
        // Reloads the books when the activity comes back from being stopped, before the superclass
        // handler runs.
        refreshShelf();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (downloadCallback != null) {
            downloadCallback.register(this);
        }
    }
}
