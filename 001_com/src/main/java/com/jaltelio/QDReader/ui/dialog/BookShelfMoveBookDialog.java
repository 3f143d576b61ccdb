/*
 * Shows a bottom-sheet style activity that lets the user move the selected bookshelf items into
 * another category, or into a category created on the spot. onCreate builds the sheet with
 * getView, reads the current category and the shared selection from QDBookManager, then loadData
 * fills parallel lists of categories and per-category books that CategoryAdapter draws. A row tap
 * calls moveBooksToGroup, which flattens the selection on the IO pool and posts
 * MSG_WHAT_MOVE_GROUP_SUCCESS to handleMessage. handleMessage redraws the rows so the target shows
 * a moved mark, then closes with RESULT_OK after a short delay. Creating a category goes through
 * BookShelfCategoryEditActivity and returns through onActivityResult.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.bll.manager.BookShelfManager;
import com.jaltelio.QDReader.component.bll.manager.CategoryManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.filter.callback.SimpleActionListener;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;
import com.jaltelio.QDReader.repository.entity.CategoryItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.BookShelfCategoryEditActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.ArrayList;
import java.util.List;

public class BookShelfMoveBookDialog extends BaseActivity implements android.os.Handler.Callback {
    /**
     * Rows in display order: the other categories, then optionally the uncategorized row (Id 0)
     * and the new-group row (Id -100).
     */
    private List<CategoryItem> mCategoryItems = new ArrayList<>();
    private ListView mListView;
    private Context mContext;
    private CategoryAdapter mAdapter;
    private LayoutInflater mInflater;
    private View llTitle;

    private int mCurrentCategoryId = 0;
    /**
     * Target of the last move, set from the IO thread; -1 means nothing has been moved yet, so no
     * row is marked.
     */
    private int moveToCategoryId = -1;
    private boolean mShowTitle = true;
    private boolean mShowCreateNewItem = true;
    
    /**
     * Index-aligned with the leading real categories of mCategoryItems; the synthetic rows
     * appended after them have no entry here.
     */
    private List<BookShelfItem> mBookShelfItems = new ArrayList<>();
    /**
     * The selection shared through QDBookManager; it is read in getIntentData and cleared in
     * onDestroy.
     */
    private List<BookShelfItem> mBookShelfSelectItems;

    public static final int MSG_WHAT_MOVE_GROUP_SUCCESS = 1;
    private ActivityHandler mReferenceHandler;
    private final List<Integer> needDeleteCategoryIds = new ArrayList<>();
    private SimpleActionListener mRefreshBooksCallBack;
    private RelativeLayout contentView;

    @Override
    public void finish() {
        // Every return path closes this AppMethodBeat.i call with an AppMethodBeat.o call that has
        // the same id.
        AppMethodBeat.i(24299);
        // The background colour is swapped before the activity closes, replacing the dim that
        // onEnterAnimationComplete set.
        if (contentView != null) {
            contentView.setBackgroundColor(SkinManager2.getColor(R.color.a3b));
        }

        super.finish();
        // Must follow super.finish so the exit animation applies to this closing activity.
        overridePendingTransition(0, R.anim.by);
        AppMethodBeat.o(24299);
    }

    private void dismiss() {
        AppMethodBeat.i(24303);
        finish();
        AppMethodBeat.o(24303);
    }

    protected View getView() {
        AppMethodBeat.i(24314);
        // Both close controls, tvCancel and ivClose, only dismiss; nothing is moved unless a row
        // is tapped.
        View layout = mInflater.inflate(R.layout.dialog_bookshelf_group, null);
        mListView = (ListView) layout.findViewById(R.id.mListView);
        llTitle = layout.findViewById(R.id.llTitle);
        layout.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(24902);
                dismiss();
                AppClickTracker.trackView(v);
                AppMethodBeat.o(24902);
            }
        });
        // The adapter reads mCategoryItems directly, so it can be attached before the list is
        // loaded; loadData later replaces it.
        if (mAdapter == null) {
            mAdapter = new CategoryAdapter();
        }
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppMethodBeat.i(24604);
                // Tapping the row of the category the books are already in does nothing, matching
                // isEnabled in the adapter.
                if (mCategoryItems.get(position).Id == mCurrentCategoryId) {
                    AppClickTracker.trackItemClick(parent, view, position);
                    AppMethodBeat.o(24604);
                    return;
                }
                // The last row is the new-group row whenever mShowCreateNewItem is set, because
                // loadingCategory appends it last.
                if (position == mCategoryItems.size() - 1) {
                    // Creation is refused once 50 categories exist; for example, with 50 the toast
                    // shows and no editor opens.
                    if (CategoryManager.getInstance().getCategories().size() >= 50) {
                        QDToast.show(mContext, R.string.am0, Toast.LENGTH_LONG);
                        AppClickTracker.trackItemClick(parent, view, position);
                        AppMethodBeat.o(24604);
                        return;
                    }

                    // Request code 1034 routes the editor's result to onActivityResult, which
                    // moves the books into the new category.
                    Intent intent = new Intent(mContext, BookShelfCategoryEditActivity.class);
                    ((BaseActivity) mContext).startActivityForResult(intent, 1034);
                    ((BaseActivity) mContext).overridePendingTransition(R.anim.bx,R.anim.an);
                } else {
                    int categoryId = mCategoryItems.get(position).Id;
                    // Source 2 marks a move into an existing row, which handleMessage turns into
                    // an 800 ms close delay.
                    moveBooksToGroup(categoryId, 2);
                }
                AppClickTracker.trackItemClick(parent, view, position);
                AppMethodBeat.o(24604);
            }
        });
        if (mShowTitle) {
            llTitle.setVisibility(View.VISIBLE);
        } else {
            llTitle.setVisibility(View.GONE);
        }
        layout.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(24053);
                dismiss();
                AppClickTracker.trackView(v);
                AppMethodBeat.o(24053);
            }
        });
        AppMethodBeat.o(24314);
        return layout;
    }

    /**
     * Runs off the main thread and reports back through mReferenceHandler, so all UI work happens
     * in handleMessage.
     */
    private void moveBooksToGroup(final int categoryId, final int source) {
        AppMethodBeat.i(24321);
        ThreadPools.getIoPool().submit(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(24519);
                ArrayList<BookItem> list = new ArrayList<BookItem>();

                // A single-book item contributes one book and a group item contributes all of its
                // books; for example, one single book plus a group of 3 gives 4 books.
                for (int i = 0; i < mBookShelfSelectItems.size(); i ++) {
                    BookShelfItem shelfItem = mBookShelfSelectItems.get(i);

                    if (shelfItem.isSingleBook()) {
                        list.add(shelfItem.getBookItem());
                    } else {
                        list.addAll(shelfItem.getBookItems());
                    }
                }
                if(categoryId == 0) {
                    QDBookManager.getInstance().updateCategoryAsync(list,0);
                } else {
                    QDBookManager.getInstance().updateCategoryAsync(list, categoryId);
                }
                // Set before the message is sent, so the redraw in handleMessage can already see
                // which row to mark.
                moveToCategoryId = categoryId;
                Message message = new Message();
                message.what = MSG_WHAT_MOVE_GROUP_SUCCESS;
                // arg1 carries the source: 1 after creating a category, 2 for an existing one.
                message.arg1 = source;
                mReferenceHandler.sendMessage(message);
                AppMethodBeat.o(24519);
            }
        });
        AppMethodBeat.o(24321);
    }

    private void loadData() {
        AppMethodBeat.i(24293);
        // The rows must be rebuilt before a new adapter is attached, because the adapter counts
        // mCategoryItems.
        loadingCategory();
        refreshData();
        AppMethodBeat.o(24293);
    }

    private void refreshData() {
        AppMethodBeat.i(24382);
        // A fresh adapter attached to the list makes it redraw every row from the rebuilt lists.
        mAdapter = null;
        mAdapter = new CategoryAdapter();
        mListView.setAdapter(mAdapter);
        AppMethodBeat.o(24382);
    }


    private void getIntentData() {
        AppMethodBeat.i(24287);
        Intent intent = getIntent();
        // Defaults to 0, the uncategorized id, when the extra is missing, so the uncategorized row
        // is then left out.
        mCurrentCategoryId = intent.getIntExtra("mCurrentCategoryId", 0);
        mBookShelfSelectItems = QDBookManager.getInstance().getShelfItems();
        AppMethodBeat.o(24287);
    }

    private void loadingCategory() {
        AppMethodBeat.i(24369);
        // Both lists are cleared and refilled in the same loop so their indexes stay aligned for
        // CategoryAdapter.getView.
        if (mCategoryItems == null) {
            mCategoryItems = new ArrayList<CategoryItem>();
        }
        mCategoryItems.clear();
        mBookShelfItems.clear();
        for (CategoryItem categoryItem : CategoryManager.getInstance().getCategories()) {
            // The category the books are in now is skipped, so it never appears as a destination.
            if (categoryItem.Id != mCurrentCategoryId) {
                ArrayList<BookItem> listBooks = QDBookManager.getInstance().getBooksByCategory(categoryItem.Id);
                BookShelfItem item = new BookShelfItem(categoryItem, listBooks);
                mBookShelfItems.add(item);
                mCategoryItems.add(categoryItem);
            }
        }

        // The uncategorized row is offered only when the books are currently in a named category.
        if (mCurrentCategoryId != 0) {
            // 添加未分组
            CategoryItem unCategoryItem = new CategoryItem();
            unCategoryItem.Name = mContext.getString(R.string.cpw);
            unCategoryItem.Id = 0;
            // Its count comes from the uncategorized shelf items, since it has no entry in
            // mBookShelfItems.
            unCategoryItem.BooksCount = BookShelfManager.getUncategorizedItems(false, false, false).size();
            mCategoryItems.add(unCategoryItem);
        }

        if (mShowCreateNewItem) {
            // 添加新建分组
            CategoryItem newGroup = new CategoryItem();
            newGroup.Name = mContext.getString(R.string.a9b);
            // -100 and a count of -1 mark this synthetic row; getView hides its count and gives it
            // an icon.
            newGroup.Id = -100;
            newGroup.BooksCount = -1;
            mCategoryItems.add(newGroup);
        }

        // Each row is taken as 56 dp tall. The height is clamped between 224 dp (280 minus 56) and
        // the screen height minus 196 dp; for example, 3 rows give 168 dp, which is raised to 224
        // dp.
        int listHeight = mCategoryItems.size() * DensityUtil.dpToPx(56.0F);

        if (listHeight < ((DensityUtil.dpToPx(280.0F)) - DensityUtil.dpToPx(56.0F))) {
            listHeight = DensityUtil.dpToPx(280.0F) - (DensityUtil.dpToPx(56.0F));
        } else if (listHeight > (ScreenUtil.getScreenHeight() - DensityUtil.dpToPx(140.0F) - (DensityUtil.dpToPx(56.0F)))) {
            listHeight = ScreenUtil.getScreenHeight() - DensityUtil.dpToPx(140.0F) - (DensityUtil.dpToPx(56.0F));
        }
        // Changing the existing layout params in place works because onCreate has already inflated
        // and attached the list.
        mListView.getLayoutParams().height = listHeight;
        AppMethodBeat.o(24369);
    }

    private class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            AppMethodBeat.i(24041);
            int count = mCategoryItems.size();
            AppMethodBeat.o(24041);
            return count;
        }

        @Override
        public Object getItem(int position) {
            AppMethodBeat.i(24044);
            // Returns the boxed position rather than the CategoryItem; callers read mCategoryItems
            // themselves.
            Object item = position;
            AppMethodBeat.o(24044);
            return item;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            AppMethodBeat.i(24054);
            // Returning false makes the ListView treat the current category's row as not
            // clickable.
            if (mCategoryItems.get(position).Id == mCurrentCategoryId) {
                AppMethodBeat.o(24054);
                return false;
            }
            boolean bool = super.isEnabled(position);
            AppMethodBeat.o(24054);
            return bool;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppMethodBeat.i(24084);
            ViewHolder holder;
            // Standard view-holder reuse: a recycled row keeps its holder in the tag, so every
            // visual property is set again below.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_move_to_group_dialog, null);
                holder.rootLayout = convertView.findViewById(R.id.root_layout);
                holder.categoryCount = (TextView) convertView.findViewById(R.id.categoryCount);
                holder.categoryName = (TextView) convertView.findViewById(R.id.categoryName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.categoryName.setText(mCategoryItems.get(position).Name);
            // Named categories take their count from the matching mBookShelfItems entry; a null
            // entry, as inserted for a newly created category, shows 0.
            if (mCategoryItems.get(position).Id > 0) {
                holder.categoryCount.setVisibility(View.VISIBLE);
                if (mBookShelfItems.size() > 0
                        && mBookShelfItems.get(position) != null
                        && mBookShelfItems.get(position).getBookItems() != null
                        && mBookShelfItems.get(position).getBookItems().size() > 0) {
                    BookShelfItem item = mBookShelfItems.get(position);
                    holder.categoryCount.setText(mContext.getString(R.string.vg, item.getBookItems().size()));
                } else {
                    holder.categoryCount.setText(mContext.getString(R.string.vg, 0));
                }
            } else {
                // The uncategorized row uses its precomputed BooksCount; any other id, in practice
                // the new-group row, hides the count.
                if (mCategoryItems.get(position).Id == 0) {
                    holder.categoryCount.setVisibility(View.VISIBLE);
                    holder.categoryCount.setText(mContext.getString(R.string.vg, mCategoryItems.get(position).BooksCount));
                } else {
                    holder.categoryCount.setVisibility(View.GONE);
                }
            }
            // Drawables are reset first so a recycled view does not keep the new-group icon.
            holder.categoryName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // The row just moved into shows a moved label and icon in place of its count until the
            // activity closes.
            if (mCategoryItems.get(position).Id == moveToCategoryId) {
                holder.categoryCount.setTextColor(SkinManager2.getColor(R.color.fl));
                holder.categoryCount.setText(mContext.getResources().getString(R.string.cy7));
                holder.categoryCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.auw, 0, 0, 0);
            } else {
                holder.categoryCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.categoryCount.setTextColor(SkinManager2.getColor(R.color.a28));
            }

            if (mCategoryItems.get(position).Id == mCurrentCategoryId) {
                holder.categoryName.setTextColor(SkinManager2.getColor(R.color.a28));
                // Disabling the root also keeps a recycled row from staying enabled for the
                // current category.
                holder.rootLayout.setEnabled(false);
            } else {
                holder.rootLayout.setEnabled(true);
                if (mCategoryItems.get(position).Id == -100) {
                    holder.categoryName.setTextColor(SkinManager2.getColor(R.color.a1k));
                    holder.categoryName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.au2, 0, 0, 0);
                } else {
                    holder.categoryName.setTextColor(SkinManager2.getColor(R.color.a28));
                }
            }
            AppMethodBeat.o(24084);
            return convertView;
        }

    }

    public class ViewHolder {
        public View rootLayout;
        public TextView categoryName;
        public TextView categoryCount;
    }

    /**
     * Request code 1036 lets the calling activity recognise this result, which is RESULT_OK after
     * a move.
     */
    public static void startBookShelfMoveBookDialog(Activity context, int categoryId) {
        AppMethodBeat.i(24271);
        Intent intent = new Intent(context, BookShelfMoveBookDialog.class);
        intent.putExtra("mCurrentCategoryId", categoryId);
        context.startActivityForResult(intent, 1036);
        context.overridePendingTransition(R.anim.bx,R.anim.an);
        AppMethodBeat.o(24271);
    }

    public BookShelfMoveBookDialog() {
        AppMethodBeat.i(24240);
        AppMethodBeat.o(24240);
    }

    /**
     * Read only when getView runs in onCreate, so setting it later has no effect on the sheet
     * already shown.
     */
    public BookShelfMoveBookDialog isShowTitle(boolean isShowTitle) {
        mShowTitle = isShowTitle;
        return this;
    }

    /**
     * Read only in loadingCategory, so it must be set before data is loaded to decide whether the
     * new-group row exists.
     */
    public BookShelfMoveBookDialog isShowCreateNewItem(boolean isShowCreateNewItem) {
        mShowCreateNewItem = isShowCreateNewItem;
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(24427);
        super.onActivityResult(requestCode, resultCode, data);
        // A missing result or an id of 0 or less means no category was created, and nothing moves.
        if (requestCode == 1034 && data != null) {
            int addId = data.getIntExtra("categoryId", 0);
            if (addId > 0) {
                addNewCreateCategoryItemToTop(addId);
                // Source 1 gives the longer 1000 ms delay before closing, since a row was just
                // inserted.
                moveBooksToGroup(addId, 1);
            }
        }
        AppMethodBeat.o(24427);
    }

    private void addNewCreateCategoryItemToTop(int addId) {
        AppMethodBeat.i(24437);
        CategoryItem categoryItem = CategoryManager.getInstance().getCategoryById(addId);
        if (categoryItem != null) {
            // A null is inserted into mBookShelfItems as well, so the two lists stay index-aligned
            // after the new row goes to the top.
            this.mCategoryItems.add(0, categoryItem);
            this.mBookShelfItems.add(0, null);
            mListView.smoothScrollToPosition(0);
            if (this.mAdapter != null) {
                this.mAdapter.notifyDataSetChanged();
            }
        }
        AppMethodBeat.o(24437);
    }

    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }

    @Override
    public void onEnterAnimationComplete() {
        AppMethodBeat.i(24279);
        super.onEnterAnimationComplete();
        if (contentView != null) {
            // 0x90000000 is black with alpha 0x90, which dims the activity behind the sheet once
            // the enter animation ends.
            contentView.setBackgroundColor(0x90000000);
        }
        AppMethodBeat.o(24279);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(24264);
        super.onCreate(savedInstanceState);
        // Set first because getView and loadingCategory read resources and inflate through it.
        mContext = this;

        mReferenceHandler = new ActivityHandler(this);
        mInflater = LayoutInflater.from(this);
        contentView = new RelativeLayout(this);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // getView must run before loadData, since loadingCategory resizes mListView, which getView
        // creates.
        View dialogView = getView();
        contentView.addView(dialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ((RelativeLayout.LayoutParams) dialogView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // A tap on the dimmed area outside the sheet closes the activity without moving anything.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(24888);
                finish();
                AppClickTracker.trackView(v);
                AppMethodBeat.o(24888);
            }
        });
        setContentView(contentView);
        setTransparent(true);
        // Must run before loadData, because mCurrentCategoryId decides which rows are built and
        // moveBooksToGroup needs the selection.
        getIntentData();

        needDeleteCategoryIds.clear();
        loadData();
        AppMethodBeat.o(24264);
    }

    @Override
    protected boolean isActivityAlwaysTranslucent() {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Deletes the queued category ids on the IO pool; any exception is logged, and nothing runs
     * when the queue is empty.
     */
    private void tryToDeleteEmptyCategories() {
        AppMethodBeat.i(24390);
        if (needDeleteCategoryIds.size() > 0) {
            ThreadPools.getIoPool().submit(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(24817);
                    try {
                        CategoryManager.getInstance().deleteCategories(needDeleteCategoryIds);
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                    AppMethodBeat.o(24817);
                }
            });
        }
        AppMethodBeat.o(24390);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(24398);
        super.onDestroy();
        // Releases the selection shared through QDBookManager when the activity is destroyed.
        QDBookManager.getInstance().clearShelfItems();
        AppMethodBeat.o(24398);
    }

    @Override
    public boolean handleMessage(Message msg) {
        AppMethodBeat.i(24419);
        if (msg.what == MSG_WHAT_MOVE_GROUP_SUCCESS) {
            if (mAdapter != null) {
                // The redraw shows the moved mark on the row whose id equals moveToCategoryId.
                mAdapter.notifyDataSetChanged();
            }

            int delayMillis = msg.arg1 == 1 ? 1000 : 800;

            // The delay leaves the moved mark visible before the result is set and the sheet
            // closes.
            if (mContext instanceof Activity) {
                mReferenceHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(24099);
                        setResult(Activity.RESULT_OK);
                        dismiss();
                        if (mRefreshBooksCallBack != null) {
                            mRefreshBooksCallBack.onAction();
                        }
                        AppMethodBeat.o(24099);
                    }
                }, delayMillis);

            }
        }
        AppMethodBeat.o(24419);
        // Returning false reports that this callback did not fully handle the message.
        return false;
    }
}
