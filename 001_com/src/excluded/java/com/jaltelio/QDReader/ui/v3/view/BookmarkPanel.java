/*
 * Drives the bookmark list inside DirectoryActivity. createView inflates the panel, wires its
 * listeners and starts LoadBookmarksTask, which fills allItems in the background and sets
 * totalCount. Tapping a row outside edit mode returns that bookmark's position through setResult
 * and finishes the activity. Edit mode, entered from the manager button or by a long press, swaps
 * the normal bar for the bottom bar and collects rows in selectedItems; delete then removes them
 * from the bookmark table inside one transaction and from allItems. The static accessors let
 * LoadBookmarksTask and other classes in the package read and update private state.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.sqlite.QDDatabase;
import com.jaltelio.QDReader.model.BookStatistics;
import com.jaltelio.QDReader.ui.v3.DirectoryActivity;

import java.util.ArrayList;

public final class BookmarkPanel
		implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private DirectoryActivity activity;

	// Views
	private View normalBar;
	private View bottomBar;
	private ListView listView;
	private View managerButton;
	private Button selectAllButton;

	private BookmarkAdapter adapter;
	BookmarkPopup bookmarkData;

	private boolean editMode = false;
	private boolean longPressLocked = false;

	/**
	 * Holds the loaded BookStatistics rows. A ListView position indexes straight into this list
	 * because the list has a footer but no header.
	 */
	ArrayList allItems = new ArrayList();
	private ArrayList selectedItems = new ArrayList();

	private int bookId;
	/**
	 * Size of allItems after the last load or delete. The select-all handler and its label compare
	 * the selection size against it.
	 */
	private int totalCount;

	/**
	 * Must run before any event arrives, since every handler relies on the fields it sets.
	 */
	public final View createView(DirectoryActivity activity, int bookId) {
		this.activity = activity;
		this.bookmarkData = new BookmarkPopup();
		this.bookId = bookId;

		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.v3_bookdirectory_local_bookmark, null);
		this.listView = ((ListView)view.findViewById(R.id.listview));
		this.adapter=new BookmarkAdapter(this);
		// Adds 53dp of blank space after the last row. Passing false makes the footer
		// unselectable, so it never reaches onItemClick.
		TextView footerView = new TextView(this.activity);
		footerView.setHeight(this.activity.dpToPx(53.0F));
		this.listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setEmptyView(view.findViewById(R.id.txtEmpty));
		normalBar = view.findViewById(R.id.manager_1);
		bottomBar = view.findViewById(R.id.manager_2);
		managerButton = view.findViewById(R.id.manager);
		managerButton.setOnClickListener(this);
		view.findViewById(R.id.cancel).setOnClickListener(this);
		view.findViewById(R.id.del).setOnClickListener(this);
		selectAllButton = ((Button)view.findViewById(R.id.selectAll));
		selectAllButton.setOnClickListener(this);
		// The panel starts out of edit mode, with only the normal bar visible.
		bottomBar.setVisibility(View.INVISIBLE);
		listView.setOnItemLongClickListener(this);

		listView.setOnScrollListener(new ListScrollListener2(this));

		// Loading is asynchronous, so the empty view shows until the task's onPostExecute fills
		// allItems.
		new LoadBookmarksTask(this, (byte)0).execute(new Integer[]{Integer.valueOf(0)});

		return view;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (editMode) {
			toggleSelection(position);
		} else {
			BookStatistics book = (BookStatistics)allItems.get(position);
			// Slot 0 gets count and slot 1 gets rank, while slot 2 stays 0. For example, count 12
			// and rank 340 give {12, 340, 0}.
			int[] pos = new int[3];
			pos[0] = book.count;
			pos[1] = book.rank;
			Intent intent = new Intent();
			intent.putExtra("type", "GoToPosition");
			intent.putExtra("position", pos);
			// -1 is Activity.RESULT_OK.
			activity.setResult(-1, intent);
			activity.finish();
		}
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.manager:
				selectedItems.clear();
				editMode = true;
				normalBar.setVisibility(View.INVISIBLE);
				bottomBar.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				break;
			case R.id.cancel:
				selectedItems.clear();
				editMode = false;
				normalBar.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.INVISIBLE);
				adapter.notifyDataSetChanged();
				break;
			case R.id.del:
				// Edit mode is left before the deletes start, so the bars switch back even if the
				// database work fails.
				editMode = false;
				normalBar.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.INVISIBLE);
				adapter.notifyDataSetChanged();

				if (selectedItems.size() > 0) {
					try {
						ArrayList bookmarks = selectedItems;
						try {
							// Each selected bookmark's total value is matched against the id
							// column, one delete per bookmark. setTransactionSuccessful is reached
							// only when every delete returned without throwing.
							QDDatabase.getInstance().beginTransaction();

							for (int i = 0; i < bookmarks.size(); i ++) {
								StringBuilder where = new StringBuilder();
								where.append("id = ");
								where.append(((BookStatistics)bookmarks.get(i)).total);
								QDDatabase.getInstance().delete("bookmark", where.toString(), null);
							}

							QDDatabase.getInstance().setTransactionSuccessful();
						} catch (Exception ex) {
							throw ex;
						} finally {
							QDDatabase.getInstance().endTransaction();
						}
					} catch (Exception ex) {
						// On failure a toast is shown, and the break skips the in-memory removal,
						// so allItems and selectedItems stay unchanged.
						ex.printStackTrace();
						activity.toaster.show(activity, R.string.caozuoshibai_qingjianchasdkahouchongshi, 0);
						break;
					}
					allItems.removeAll(selectedItems);
					totalCount = allItems.size();
					selectedItems.clear();
					adapter.notifyDataSetChanged();
				}

				break;
			case R.id.selectAll:
				// For example, with 5 bookmarks and 3 selected, a tap selects all 5. A second tap,
				// now at 5 of 5, clears the selection.
				if (selectedItems.size() != totalCount) {
					selectedItems.clear();
					int count = allItems.size();
					for (int i = 0; i < count; i ++) {
						selectedItems.add((BookStatistics)allItems.get(i));
					}
				} else {
					selectedItems.clear();
				}

				adapter.notifyDataSetChanged();
				updateSelectAllText();
				break;
		}
	}

	/**
	 * Each of these static accessors takes the panel explicitly and exposes one private field or
	 * method to other classes in the package.
	 */
	static boolean isEditMode(BookmarkPanel panel) {
		return panel.editMode;
	}

	static View getNormalBar(BookmarkPanel panel) {
		return panel.normalBar;
	}

	static View getBottomBar(BookmarkPanel panel) {
		return panel.bottomBar;
	}

	static void setTotalCount(BookmarkPanel panel, int totalCount) {
		panel.totalCount = totalCount;
	}

	static ArrayList getSelectedItems(BookmarkPanel panel) {
		return panel.selectedItems;
	}

	static BookmarkAdapter getAdapter(BookmarkPanel panel) {
		return panel.adapter;
	}

	static int getBookId(BookmarkPanel panel) {
		return panel.bookId;
	}

	static DirectoryActivity getActivity(BookmarkPanel panel) {
		return panel.activity;
	}

	static void refreshSelectAllText(BookmarkPanel panel) {
		panel.updateSelectAllText();
	}

	private void updateSelectAllText() {
		// When every row is selected, the label shows the cancel wording; otherwise it shows the
		// select-all wording. Both are formatted with the current selection count. With 0
		// bookmarks and 0 selected, the cancel wording appears.
		if (selectedItems.size() == totalCount) {
			selectAllButton.setText(String.format(activity.getString(R.string.quxiao_count), selectedItems.size()));
		} else {
			selectAllButton.setText(String.format(activity.getString(R.string.quanxuan_count), selectedItems.size()));
		}
	}

	private void toggleSelection(int position) {
		// Membership is tested with contains, which uses equals, so a row already present is
		// removed rather than added a second time.
		if (selectedItems.contains(allItems.get(position))) {
			selectedItems.remove(allItems.get(position));
		} else {
			selectedItems.add((BookStatistics)allItems.get(position));
		}

		updateSelectAllText();
		adapter.notifyDataSetChanged();
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// Returning true consumes the long press, including when it is locked.
		if (!longPressLocked) {
			if (editMode) {
				toggleSelection(position);
			} else {
				// Outside edit mode, a long press enters edit mode with the pressed row as the
				// first selection.
				selectedItems.clear();
				editMode = true;
				normalBar.setVisibility(View.INVISIBLE);
				bottomBar.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();

				toggleSelection(position);
			}
		}

		return true;
	}
}
