/*
 * Runs a bookshelf editing screen that loads the books of one category, or of the whole shelf, and
 * lets the user select them to delete, move or batch-download. onCreate reads the launch extras,
 * finds the views and calls refreshAdapter, which reads the display settings, builds the shared
 * lists bookItems and categoryItems through refreshData, and binds them to either a list adapter
 * or a grid adapter. The selection lives in each BookShelfItem's selected flag; updateEditBarState
 * rebuilds selectedItems from those flags, and updateButtonStates then decides which action
 * buttons are enabled. Dialog confirmations, adapter events and every download callback feed back
 * into refresh, which reloads the data without rebinding the adapter.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.adapter.BookAdapterListener;
import com.jaltelio.QDReader.adapter.BookGridAdapter;
import com.jaltelio.QDReader.adapter.BookListAdapter;
import com.jaltelio.QDReader.components.book.BookCategoryManager;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.component.bll.callback.QDBookDownloadCallback;
import com.jaltelio.QDReader.components.book.QDBookDownloadManager;
import com.jaltelio.QDReader.components.entity.BookCategory;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.components.entity.BookShelfItem;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;
import com.jaltelio.QDReader.view.listener.DialogListener;
import com.jaltelio.QDReader.view.dialog.DeleteBookDialog;
import com.jaltelio.QDReader.view.dialog.MoveBookDialog;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Exactly one of the two adapters is normally used, chosen by the SettingListType setting; where
 * both exist, the grid adapter wins in toggleSelectAll, notifyAdapter and scrollAdapterTo.
 */
public class BookShelfActivity extends BaseActivity implements View.OnClickListener {

	private QDRefreshRecyclerView bookListView;
	private BookGridAdapter bookGridAdapter;
	private BookListAdapter bookListAdapter;
	
	TextView titleText;
	View downloadStatusView;
	private TextView backButton;
	private TextView selectAllText;
	private TextView downloadButton;
	private TextView deleteButton, moveButton;
	private TextView downloadStatusText;
	private ImageView deleteIcon, moveIcon, downloadIcon;
	private View deleteLayout, moveLayout, downloadLayout;
	private DeleteBookDialog deleteDialog;
	private MoveBookDialog moveDialog;
	
	/**
	 * A value of 0 means the whole shelf, which is also the default when the extra is missing; any
	 * other value limits the screen to that category's books.
	 */
	int categoryId;
	private boolean isEdit;
	/**
	 * The book with this id is preselected when data loads, and findSelectedPosition scrolls to
	 * it.
	 */
	private int selectedBookId;

	/**
	 * Holds book entries and, in the whole-shelf view, category entries as well; selection,
	 * select-all and download checks all iterate this list.
	 */
	private ArrayList<BookShelfItem> bookItems = new ArrayList<BookShelfItem>();
	/**
	 * Rebuilt from the items' selected flags by updateEditBarState in edit modes; the delete and
	 * move dialogs act on it.
	 */
	private List<BookShelfItem> selectedItems = new ArrayList<BookShelfItem>();
	/**
	 * Holds only category entries; the adapter shows this list instead of bookItems when
	 * categoryId is 0 and displayType is not 0.
	 */
	private ArrayList<BookShelfItem> categoryItems = new ArrayList<BookShelfItem>();
	private ArrayList<BookShelfItem> batchDownloadItems = new ArrayList<BookShelfItem>();
	
	/**
	 * Assigned only in loadBookItems, so it keeps its old value when that method is skipped or
	 * loads nothing.
	 */
	private int totalCount = 0;
	private boolean isGroupEdit = false;
	/**
	 * Stays 0, or at its last value, when no book matches selectedBookId.
	 */
	private int selectedPosition = 0;
	/**
	 * 0 shows books and categories mixed; any other value shows categories only. It is read from
	 * settings in refreshAdapter.
	 */
	private int displayType;

	public BookShelfActivity() {
		// keeps AntiLazyLoad referenced so this class is not pre-verified
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookshelf_activity);

		Intent intent = getIntent();
		
		categoryId = intent.getIntExtra("CategoryId", 0);
		isEdit = intent.getBooleanExtra("IsEdit", false);
		selectedBookId = intent.getIntExtra("SelectedBookId", 0);
		isGroupEdit = intent.getBooleanExtra("IsGroupEdit", false);
		
		initViews();
		
		// Paired with the unregister in onDestroy; from here on, download events call refresh or
		// updateDownloadBar on this screen.
		downloadCallback.register(this);
	}

	private void initViews() {
		
		bookListView=(QDRefreshRecyclerView)findViewById(R.id.bookshelf_booklist);
		bookListView.setEnabled(false);
		
		// The empty placeholder is set only for the whole-shelf view.
		if(categoryId == 0)
		{
			bookListView.setEmptyContent(getString(R.string.bookshelf_empty), R.drawable.v6_empty_content_no_book_icon, false);
		}

		backButton = (TextView) findViewById(R.id.btnBack);
		titleText = (TextView) findViewById(R.id.titleNameTxt);
		selectAllText = (TextView) findViewById(R.id.selectAllTxt);

		deleteButton = (TextView) findViewById(R.id.delete);
		moveButton = (TextView) findViewById(R.id.move);
		downloadButton = (TextView) findViewById(R.id.download);
		
		deleteIcon = (ImageView)findViewById(R.id.icon_delete);
		moveIcon = (ImageView)findViewById(R.id.icon_move);
		downloadIcon = (ImageView)findViewById(R.id.icon_download);
		
		deleteLayout = findViewById(R.id.delete_layout);
		moveLayout = findViewById(R.id.move_layout);
		downloadLayout = findViewById(R.id.download_layout);
		
		downloadStatusView = findViewById(R.id.taskDownloadStatus);
		downloadStatusText = (TextView)downloadStatusView.findViewById(R.id.download_status_bar);
		// Stays hidden until updateDownloadBar finds work in progress.
		downloadStatusView.setVisibility(View.GONE);

		// Must run after every view lookup above, because refreshAdapter writes to the title,
		// buttons and status bar.
		refreshAdapter();//更新本地数据
		
		setListeners();
	}

	/**
	 * 【设置监听】
	 */
	private void setListeners()
	{
		downloadLayout.setOnClickListener(this);
		
		deleteLayout.setOnClickListener(this);
		moveLayout.setOnClickListener(this);
		
		backButton.setOnClickListener(this);
		selectAllText.setOnClickListener(this);
	}

	/**
	 * The direction is taken from the button's current text. Selecting marks only book entries;
	 * deselecting clears every entry, categories included. On the select path the title is updated
	 * by updateEditBarState, which does so only in edit modes.
	 */
	private void toggleSelectAll() {
		selectedItems.clear();

		String selectAllBtnText = selectAllText.getText().toString();
		if (selectAllBtnText.equals(getString(R.string.quanxuan))) {
			selectAllText.setText(getString(R.string.quanbuxuan));

			for (int i = 0; i < bookItems.size(); i++) {
				if(bookItems.get(i).isBook()) {
					bookItems.get(i).setSelected(true);
					selectedItems.add(bookItems.get(i));
				}
			}
			updateEditBarState();
			if(bookGridAdapter != null) {
				bookGridAdapter.notifyDataChanged();
			} else if(bookListAdapter != null) {
				bookListAdapter.notifyDataChanged();
			}
		} else {
			selectAllText.setText(getString(R.string.quanxuan));
			selectedItems.clear();
			for (int i = 0; i < bookItems.size(); i++) {
				bookItems.get(i).setSelected(false);
			}
			titleText.setText(String.format(getString(R.string.bookshelf_edit_ben), selectedItems.size()));
			
			updateEditBarState();
			if(bookGridAdapter != null) {
				bookGridAdapter.notifyDataChanged();
			} else if(bookListAdapter != null) {
				bookListAdapter.notifyDataChanged();
			}
		}
	}

	/**
	 * 显示删除弹窗
	 */
	private void showDeleteDialog() {
		// An empty selection shows a hint instead of opening the dialog.
		if (selectedItems.size() == 0) {
			QDToast.Show(this, getString(R.string.bookshelf_select_book_txt), false,DisplayUtil.getToastOffset(this));
			return;
		}
		// The delete dialog is built once and reused on later clicks.
		if(deleteDialog == null) {
			deleteDialog = new DeleteBookDialog(this, selectedItems, dialogListener);
		}
		deleteDialog.show();
	}

	/**
	 * Confirming either dialog reloads the shelf through refresh, so deleted or moved books drop
	 * out of the view.
	 */
	private DialogListener dialogListener = new DialogListener() {

		public void onOkClick() {
			refresh();
		}

		public void onOkClick(int id) {
		}

		public void onKeyCancel() {
		}
	};

	/**
	 * 显示移动弹窗
	 */
	private void showMoveDialog() {
		if (selectedItems.size() == 0) {
			QDToast.Show(this, getString(R.string.bookshelf_select_movingbooks_txt), false,DisplayUtil.getToastOffset(this));
			return;
		}
		// A new move dialog is built on each click so it receives the current category.
		moveDialog = new MoveBookDialog(this, categoryId, dialogListener);
		moveDialog.show(selectedItems);
	}
	
	/**
	 * Example for categoryId 0 and displayType 0: loadBookItems fills bookItems with the shelf
	 * books, then loadCategoryItems appends one entry per non-empty category to both lists.
	 * bookItems is then sorted.
	 */
	final void refreshData() {
		
		if (categoryId == 0) {//表示全部
			// loadCategoryItems clears bookItems only when displayType is 1, so this branch relies
			// on that to drop the previous books.
			if(displayType != 0)//按分类显示
			{
				loadCategoryItems();//将分类书籍加入进去
			}
			else {
				loadBookItems();
				loadCategoryItems();
			}
		} else {
			loadBookItems();
		}
		
		BookManager.getInstance().sortItems(bookItems);
	}
	
	/**
	 * Only disables the select-all button; nothing in this code enables it again.
	 */
	private void updateSelectAllEnabled() {
		if(bookItems.size() == 0) {
			selectAllText.setEnabled(false);
		}
	}
	/**
	 * 【更新下列表显示样式】
	 */
	private void refreshAdapter()
	{
		// SettingListType "0" selects the list adapter; any other value, including the default
		// "1", selects the grid. Integer.valueOf throws NumberFormatException if a stored setting
		// is not numeric.
		int sharedPreferenceStr = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingListType","1"));
		displayType = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingDisplayType", "0"));
		refreshData();
		updateSelectAllEnabled();
		// Runs after refreshData so the index refers to the sorted bookItems.
		findSelectedPosition();
		QDLog.d("selected position =="+selectedPosition);
		if (sharedPreferenceStr == 0)
		{	
			if(bookListAdapter == null) {
				bookListAdapter = new BookListAdapter(this, isEdit,false);
				bookListAdapter.setListener(adapterListener);
			}
	
			if(categoryId == 0) {
				if(displayType != 0)//按类别显示
				{
					bookListAdapter.setItems(categoryItems);
				} else {
					bookListAdapter.setItems(bookItems);
				}
			} else {
				// Group-edit mode is passed to the adapter only inside a single category.
				if (isGroupEdit)
					bookListAdapter.setGroupEdit(isGroupEdit);
	
				bookListAdapter.setItems(bookItems);
			}
			
			// The list adapter supplies its own row count, while the grid view is given 1.
			bookListView.setRowCount(bookListAdapter.getRowCount());
			bookListView.setAdapter(bookListAdapter);
			bookListView.scrollToItem(selectedPosition);
			bookListAdapter.notifyDataChanged();
		}
		else
		{	
			if(bookGridAdapter == null) {
				bookGridAdapter = new BookGridAdapter(this, isEdit, false,false);
				bookGridAdapter.setListener(adapterListener);
			}
	
			if(categoryId == 0) {
				if(displayType != 0)//按类别显示
				{
					bookGridAdapter.setItems(categoryItems);
				} else {
					bookGridAdapter.setItems(bookItems);
				}
			} else {
				if (isGroupEdit)
					bookGridAdapter.setGroupEdit(isGroupEdit);
	
				bookGridAdapter.setItems(bookItems);
			}
			
			bookListView.setRowCount(1);
			bookListView.setAdapter(bookGridAdapter);
			bookListView.scrollToItem(selectedPosition);
			bookGridAdapter.notifyDataChanged();
		}
		
		// These run last because they read the freshly loaded lists; updateEditBarState overwrites
		// the title set by updateTitleAndShadow when an edit mode is on.
		updateTitleAndShadow();
		updateEditBarState();
		updateButtonStates();
		updateDownloadBar();
	}

	private void updateTitleAndShadow() {
		
		BookManager.getInstance().sortItems(bookItems);
		BookManager.getInstance().sortItems(categoryItems);
		
		// The title count comes from BookManager for the category, not from bookItems.
		// selectCategory is called on every refresh of the title.
		ArrayList<BookItem> bookShelfBooks = BookManager.getInstance().getBooksInCategory(categoryId);//获取到的是自定义列表下的书籍列表
		BookCategoryManager.getInstance().selectCategory(categoryId);
		
		titleText.setText(String.format(getString(R.string.bookshelf_edit_ben),bookShelfBooks.size()));
		if(isEdit || isGroupEdit) {
			findViewById(R.id.shandow).setVisibility(View.VISIBLE); 
		} else {
			findViewById(R.id.shandow).setVisibility(View.GONE); 
		}
	}
	/**
	 * 【更新编辑栏状态】
	 */
	final void updateEditBarState() {
		selectAllText.setVisibility(View.VISIBLE);

		// Outside edit and group-edit modes, selectedItems is left as it is and the buttons are
		// left to updateButtonStates.
		if ((isEdit || isGroupEdit)) {
			selectedItems.clear();
			
			int selectedCount = 0;
			int allSelectedCount = 0;
			for (int i = 0; i < bookItems.size(); i++) {
				BookShelfItem bookShelfItem = bookItems.get(i);
				if(bookShelfItem.isBook() && bookShelfItem.isSelected()) {
					selectedCount++;
					allSelectedCount++;
					selectedItems.add(bookShelfItem);
				}
			}

			titleText.setText(String.format(getString(R.string.bookshelf_edit_ben), selectedCount));
			
			// Example: with totalCount 5 and all five books flagged, the button offers deselect
			// all; with two flagged, the title shows 2 and the button offers select all. An empty
			// shelf always shows select all.
			if (allSelectedCount == totalCount) {
				selectAllText.setText(getString(R.string.quanbuxuan));
			} else {
				selectAllText.setText(getString(R.string.quanxuan));
			}
			if(totalCount == 0) {
				selectAllText.setText(getString(R.string.quanxuan));
			}

			if (selectedCount > 0) {
				moveIcon.setEnabled(true);
				moveButton.setEnabled(true);
				moveLayout.setEnabled(true);
				
				downloadButton.setEnabled(true);
				downloadIcon.setEnabled(true);
				downloadLayout.setEnabled(true);
				
				deleteButton.setEnabled(true);
				deleteIcon.setEnabled(true);
				deleteLayout.setEnabled(true);
				
			} else {
				moveIcon.setEnabled(false);
				moveButton.setEnabled(false);
				moveLayout.setEnabled(false);
				
				downloadButton.setEnabled(false);
				downloadIcon.setEnabled(false);
				downloadLayout.setEnabled(false);
				
				deleteButton.setEnabled(false);
				deleteIcon.setEnabled(false);
				deleteLayout.setEnabled(false);
			}
		}
	}

	/**
	 * Wraps each BookManager book for the category in a new BookShelfItem, so any earlier
	 * selection flags are lost unless the book matches selectedBookId.
	 */
	private void loadBookItems() {
		bookItems.clear();
		List<BookItem> bookShelfBooks = BookManager.getInstance().getBooksInCategory(categoryId);//获取自定义列表下的书籍列表
		for (int i = 0; i < bookShelfBooks.size(); i++) {
			BookItem bookItem = bookShelfBooks.get(i);

			BookShelfItem bookShelfItem = new BookShelfItem(bookItem);
			if(bookItem.BookId == selectedBookId) {
				bookShelfItem.setSelected(true);
			}
			
			bookItems.add(bookShelfItem);
			
			// Assigned inside the loop, so an empty category leaves totalCount unchanged.
			totalCount = bookItems.size();
		}
	}

	public void findSelectedPosition()
	{
		// Returns early on an empty list, keeping the previous position.
		if (bookItems==null||bookItems.size()<=0)
		{
			return;
		}
		for (int i=0;i<bookItems.size();i++)
		{
			BookShelfItem shelfItem=bookItems.get(i);
			// Only book entries are compared; category entries are skipped by the isBook test.
			if (shelfItem.isBook()&&shelfItem.getBookItem().BookId==selectedBookId)
			{
				selectedPosition = i;
				break;
			}
		}

	}

	/**
	 * Categories without books get no entry. Each entry is added to both bookItems and
	 * categoryItems.
	 */
	private void loadCategoryItems() {
		categoryItems.clear();
		if(displayType == 1)//按类别显示
		{
			bookItems.clear();
		}
		
	    List<BookCategory> bookShelfBooks = BookCategoryManager.getInstance().getCategories();
		for (int i = 0; i < bookShelfBooks.size(); i++) {
			BookCategory category = bookShelfBooks.get(i);
			List<BookItem> books = BookManager.getInstance().getBooksInCategory(category.id);
			if(books.size() > 0) {//且该类别下有子分组的书籍
				BookShelfItem bookShelfItem = new BookShelfItem(category, books);
				bookItems.add(bookShelfItem);
				categoryItems.add(bookShelfItem);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Also runs right after onCreate, so the data is loaded once by refreshAdapter and again
		// here on first display.
		refresh();
	}
	
	/**
	 * Unlike refresh, this path goes through refreshAdapter, which re-reads the display settings,
	 * rebinds the adapter and scrolls to the selected book.
	 */
	public void resetData() {
		
		if(bookItems != null) {
			bookItems.clear();
		}
		if(selectedItems != null) {
			selectedItems.clear();
		}
		
		refreshAdapter();
	}
	
	/**
	 * This lighter path keeps the current adapter, scroll position and download bar. It does not
	 * re-read settings or recompute the title shadow.
	 */
	final void refresh() {
		if(selectedItems != null) {
			selectedItems.clear();
		}
		
		refreshData();

		updateSelectAllEnabled();
		notifyAdapter();
		// Runs after selectedItems was cleared above; in edit modes it refills the list from the
		// items' selected flags, while outside them the selection stays empty.
		updateEditBarState();
		updateButtonStates();
	}

	@Override
	public void onClick(View view) {
		// The layout, its label and its icon all trigger the same action.
		if (view.getId() == R.id.delete_layout || view.getId() == R.id.delete || view.getId() == R.id.icon_delete) {
			
			showDeleteDialog();
			
		}
		else if (view.getId() == R.id.move_layout || view.getId() == R.id.move || view.getId() == R.id.icon_move) {
			
			trackEvent("qd_A19","",false);
			showMoveDialog();
			
		} else if (view.getId() == R.id.selectAllTxt) {
			
			// While downloads run, select-all is blocked: in the whole-shelf view by any task, in
			// a category only by tasks for that category's books.
			if (categoryId == 0 && QDBookDownloadManager.getInstance().hasRunningTask()) {//正在执行下载任务中
				QDToast.Show(this, getString(R.string.bookshelf_download_notify_txt), false,DisplayUtil.getToastOffset(this));
			} else if (categoryId != 0 && QDBookDownloadManager.getInstance().hasRunningTaskIn(getAllBookIds())) {
				QDToast.Show(this, getString(R.string.bookshelf_download_notify_txt), false,DisplayUtil.getToastOffset(this));
			} else {
				toggleSelectAll();
			}
		} else if (view.getId() == R.id.btnBack) {
			setResult(RESULT_CANCELED);
			finish();
		} else if(view.getId() == R.id.download_layout || view.getId() == R.id.download || view.getId() == R.id.icon_download) {
			
			trackEvent("qd_A18","",false);
			
			// The button's label, set by updateButtonStates, decides whether this click stops
			// downloads or starts them.
			if(this.getString(R.string.bookshelf_stop_all_task).equals(downloadButton.getText().toString())) {
				// Removes tasks only for queued books of type qd listed in bookItems; the toast
				// appears when category entries still hold queued books.
				QDBookDownloadManager.getInstance().removeTasks(getDownloadableBookIds());
				if(hasDownloadingBooks()) {
					QDToast.Show(this, getString(R.string.bookshelf_delete_downloading_books_txt),  false,DisplayUtil.getToastOffset(this));
				}
				updateDownloadBar();
				refresh();
			} else {
				// After starting the download, the screen closes with RESULT_OK.
				startBatchDownload(selectedItems);
				updateButtonStates();
				setResult(RESULT_OK);
				finish();
			}
		}
	}
	
	/**
	 * Only book entries of type qd, compared without case, are downloaded by QDBookId; any other
	 * entry raises a notice. Example: three selected items, two of type qd and one not, queue two
	 * ids and show the notice.
	 */
	private void startBatchDownload(List<BookShelfItem> items) {
		if(items.size() == 0) {
			QDToast.Show(this,  getString(R.string.bookshelf_batch_download_notify_txt2), false,DisplayUtil.getToastOffset(this));
			return;
		}
		
		ArrayList<Integer> qdBooks = new ArrayList<Integer>();
		batchDownloadItems.clear();
		boolean hasExceptionBooks = false;
		boolean hasNoneSelectedBook = false;
		
		for(int i = 0; i < items.size(); i++ ) {
			BookShelfItem item = items.get(i);
			
			if(item.isBook() && item.getBookItem().Type.equalsIgnoreCase("qd")) {
				qdBooks.add(item.getBookItem().QDBookId);
				batchDownloadItems.add(item);
			} else {
				if(!hasExceptionBooks) {
					hasExceptionBooks = true;
				}
			}
			if(!hasNoneSelectedBook && !item.isBook()) {
				hasNoneSelectedBook = true;
			}
		}
		
		if(qdBooks.size() == 0) {
			if(hasNoneSelectedBook || hasExceptionBooks) {
				QDToast.Show(this, getString(R.string.bookshelf_batch_download_notify_txt),  false,DisplayUtil.getToastOffset(this));
			}
		} else {
			if(hasNoneSelectedBook || hasExceptionBooks) {
				QDToast.Show(this, getString(R.string.bookshelf_batch_download_notify_txt),  false,DisplayUtil.getToastOffset(this));
			}
			// Adapters are refreshed only when at least one task was added.
			QDBookDownloadManager.getInstance().addTasks(toIntArray(qdBooks), false,true);//加入书籍下载任务中
			notifyAdapter();
		}
	}
	
	private void scrollAdapterTo(int position)
	{
		if(bookGridAdapter != null) {
			bookGridAdapter.scrollToPosition(position);
		} else if(bookListAdapter != null) {
			bookListAdapter.scrollToPosition(position);
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		if(downloadCallback != null)
		{
			downloadCallback.unregister(this);
		}
	}
	
	/**
	 * Unboxes the ids in their original order.
	 */
	private int[] toIntArray(ArrayList<Integer> qdBooks) {
		int[] downloadBookId = new int[qdBooks.size()];
		for(int i = 0; i < qdBooks.size(); i++ ) {
			downloadBookId[i] = qdBooks.get(i);
		}
		return downloadBookId;
	}
	
	/**
	 * Picks the same list as refreshAdapter for each view mode, but leaves group-edit, row count
	 * and scrolling untouched.
	 */
	final void notifyAdapter() {
		if (bookGridAdapter != null) {
			if(categoryId == 0) {
				if(displayType != 0)//按类别显示
				{
					bookGridAdapter.setItems(categoryItems);
				} else {
					bookGridAdapter.setItems(bookItems);
				}
			} else {
				bookGridAdapter.setItems(bookItems);
			}
			bookGridAdapter.notifyDataChanged();
		} else if(bookListAdapter != null) {
			if(categoryId == 0) {
				if(displayType != 0)//按类别显示
				{
					bookListAdapter.setItems(categoryItems);
				} else {
					bookListAdapter.setItems(bookItems);
				}
			} else {
				bookListAdapter.setItems(bookItems);;
		    }
			bookListAdapter.notifyDataChanged();
		}
	}
	
	int lastProgress = 0;
	/**
	 * The first two progress values are shown as a pair in the running text. A second value of 1
	 * hides the bar at once. lastProgress keeps the first value while it does not exceed a
	 * non-zero second value, so after tasks stop the last count can still be shown.
	 */
	final void updateDownloadBar() {

		int[] status = QDBookDownloadManager.getInstance().getProgress();
		
		if(status[1] == 1) {
			downloadStatusView.setVisibility(View.GONE);
		} else {
			if(status[1] != 0 && status[0] <= status[1]) {
				lastProgress = status[0];
			}
			
			// Example: status {3, 5} with a queued book still running shows 3 and 5 and stores 3
			// in lastProgress; once nothing runs, the stored 3 is shown for 3000 ms before the bar
			// hides and lastProgress resets to 0.
			if(QDBookDownloadManager.getInstance().hasRunningTaskIn(getDownloadableBookIds())) {
				downloadStatusText.setText(String.format(getString(R.string.bookshelf_batch_download_bar_txt), status[0], status[1]));
				downloadStatusView.setVisibility(View.VISIBLE);
			} 
			else if(lastProgress != 0) {
				downloadStatusText.setText(String.format(getString(R.string.bookshelf_progress_bar_txt),  lastProgress));
				// new Handler() binds to the calling thread's Looper, so this method must run on a
				// thread that has one, such as the main thread.
				new Handler().postDelayed(new Runnable() {

					public void run() {
						downloadStatusView.setVisibility(View.GONE);
						lastProgress = 0;
					}
				}, 3000);
			} 
			else {
				downloadStatusView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Collects QDBookId from the item returned by getBookItem for every entry in bookItems.
	 */
	private int[] getAllBookIds() {
		ArrayList<Integer> qdBooks = new ArrayList<Integer>();
		
		for(BookShelfItem item : bookItems) {
			qdBooks.add(item.getBookItem().QDBookId);
		}
		return toIntArray(qdBooks);
	}
	
	/**
	 * Keeps only book entries of type qd whose id is currently in the download queue; the stop
	 * action and the running-task check use this list.
	 */
	private int[] getDownloadableBookIds() {
		ArrayList<Integer> qdBooks = new ArrayList<Integer>();
		for(int i = 0; i < bookItems.size(); i++) {
			BookShelfItem item = bookItems.get(i);
			if(!item.isBook()) {//不可处于分组模式
				continue;
			}
			if(item.getBookItem().Type.equalsIgnoreCase("qd")) {//只处理qd类型书籍
				
				BookItem book =(BookItem)item.getBookItem();
				if(book != null && QDBookDownloadManager.getInstance().isInQueue(book.QDBookId)) {
					qdBooks.add(book.QDBookId);
				} 
			} else {
				continue;
			}
		}
		return toIntArray(qdBooks);
	}
	
	/**
	 * Only category entries are inspected, through their contained books. The break leaves just
	 * the inner loop, but the result stays true once set.
	 */
	private boolean hasDownloadingBooks() {
		boolean hasTaskDownloading = false;
		
		for(int i = 0; i < bookItems.size(); i++) {
			BookShelfItem item = bookItems.get(i);
			if(item == null) {
				continue;
			}
			if(!item.isBook()) {//不可处于分组模式
				if(item.getBooks() != null && item.getBooks().size() > 0) {
					for(BookItem book: item.getBooks()) {
						if(QDBookDownloadManager.getInstance().isInQueue(book.QDBookId)) {
							hasTaskDownloading = true;
							break;
						}
					}
				} else {
					continue;
				}
			}
		}
		
		return hasTaskDownloading;
	}
	
	/**
	 * Progress events only redraw the bar; state changes run a full refresh, and file-size reports
	 * are ignored.
	 */
	private QDBookDownloadCallback downloadCallback = new QDBookDownloadCallback() {

		public void onDownloading(int bookId) {
			updateDownloadBar();
		}

		public void onStop(int bookId) {
			refresh();
		}

		public void onFinished(int bookId, String path) {
			refresh();
		}

		public void onError(int bookId, String message) {
			refresh();
		}

		public void onStart(int bookId) {
			refresh();
		}

		public void onWaiting(int bookId) {
			refresh();
		}

		public void onStartAll() {
			refresh();
		}

		public void onPrepare(int bookId) {
			refresh();
		}

		public void onGainFileSize(int bookId, long fileSize, int size) {
		}
	};

	/**
	 * Called after updateEditBarState, so it has the last word on which buttons are enabled. Any
	 * running task anywhere leaves only download enabled, acting as stop; otherwise all three
	 * follow whether anything is selected.
	 */
	public void updateButtonStates() {
		
		// The label uses the same scope as select-all: any task for the whole shelf, or only this
		// category's books.
		if(categoryId == 0) {
			if(!QDBookDownloadManager.getInstance().hasRunningTask()) {
				downloadButton.setText(getString(R.string.xiazai));
			} else {
				downloadButton.setText(getString(R.string.bookshelf_stop_all_task));
			}
		} else {
			if(!QDBookDownloadManager.getInstance().hasRunningTaskIn(getAllBookIds())) {
				downloadButton.setText(getString(R.string.xiazai));
			} else {
				downloadButton.setText(getString(R.string.bookshelf_stop_all_task));
			}
		}
		selectAllText.setVisibility(View.VISIBLE);
		
		if(QDBookDownloadManager.getInstance().hasRunningTask()) {
			moveIcon.setEnabled(false);
			moveButton.setEnabled(false);
			moveLayout.setEnabled(false);
			
			downloadButton.setEnabled(true);
			downloadIcon.setEnabled(true);
			downloadLayout.setEnabled(true);
			
			deleteButton.setEnabled(false);
			deleteIcon.setEnabled(false);
			deleteLayout.setEnabled(false);
		} else if(selectedItems != null && selectedItems.size() > 0) {
			moveIcon.setEnabled(true);
			moveButton.setEnabled(true);
			moveLayout.setEnabled(true);
			
			downloadButton.setEnabled(true);
			downloadIcon.setEnabled(true);
			downloadLayout.setEnabled(true);
			
			deleteButton.setEnabled(true);
			deleteIcon.setEnabled(true);
			deleteLayout.setEnabled(true);
		} else {
			moveIcon.setEnabled(false);
			moveButton.setEnabled(false);
			moveLayout.setEnabled(false);
			
			downloadButton.setEnabled(false);
			downloadIcon.setEnabled(false);
			downloadLayout.setEnabled(false);
			
			deleteButton.setEnabled(false);
			deleteIcon.setEnabled(false);
			deleteLayout.setEnabled(false);
		}
	}

	private BookAdapterListener adapterListener = new BookAdapterListener() {

		// Acts only in edit mode, where it behaves like the select-all button.
		public void onclickAdd() {
			if(isEdit) {
				toggleSelectAll();
			}
		}

		// A "book" event runs the full refresh, which clears selectedItems and rebuilds it from
		// the flags; any other event reloads the data and bars without pushing the lists to the
		// adapter.
		public void onSelect(String string) {
			if("book".equals(string)) {
				refresh();
			} else {
				refreshData();
				updateSelectAllEnabled();
				updateEditBarState();
				updateDownloadBar();
				updateButtonStates();
			}
		}

		public void onCategoryAdd(ArrayList<BookItem> books) {
		}

		public void onClose() {
		}

		public void onScrollAdapterTo(int position) {
			scrollAdapterTo(position);
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The back key cancels the screen with RESULT_CANCELED, the same as the on-screen back
		// button, and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
