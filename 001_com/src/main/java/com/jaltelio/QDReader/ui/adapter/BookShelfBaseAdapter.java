/*
 * Abstract RecyclerView adapter behind a bookshelf list of BookShelfItem rows. It holds the shared
 * tap handling, edit-mode selection, the more-actions dialog, ad closing and the display flags,
 * while subclasses supply data, row binding, refresh and download control through its abstract
 * methods. The main click listener reads the row index from the tapped view's tag. It then
 * branches on edit mode, on TYPE (0 opens the book, 1 adds it to a recommended book list, 2 or 3
 * returns it to the calling activity), on the row kind (single book, group, or neither) and on the
 * book's Type string. The static BOOK_LIST_ID and BOOK_LIST_TYPE are shared by every instance and
 * must be set before the add-to-list flow runs.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bll.helper.ComicHelper;
import com.jaltelio.QDReader.component.api.BookNetApi;
import com.jaltelio.QDReader.component.api.DailyReadingManager;
import com.jaltelio.QDReader.component.bll.manager.BookReadStatManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookDownloadManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.checkbox.QDListViewCheckBox;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;
import com.jaltelio.QDReader.repository.entity.BookStatistics;
import com.jaltelio.QDReader.repository.entity.CategoryItem;
import com.jaltelio.QDReader.repository.entity.bookshelf.BookShelfAd;
import com.jaltelio.QDReader.ui.activity.AudioPlayActivity;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.BookShelfActivity;
import com.jaltelio.QDReader.ui.activity.BookShelfGroupActivity;
import com.jaltelio.QDReader.ui.activity.GetHourHongBaoResultActivity;
import com.jaltelio.QDReader.ui.activity.QDRecomBookListEditOrAddBookActivity;
import com.jaltelio.QDReader.ui.activity.ShowLostBookActivity;
import com.jaltelio.QDReader.ui.dialog.BookShelfEditDialog;
import com.jaltelio.QDReader.ui.dialog.ImportOptionsDialog;
import com.jaltelio.QDReader.ui.view.bookshelfview.BookshelfHeaderView;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Declared over BookItem, but the rows it handles come from mBookShelfItems, which subclasses fill
 * through setData.
 */
public abstract class BookShelfBaseAdapter extends QDRecyclerViewAdapter<BookItem> {
    /**
     * Values for showMoreDialog's type: 0 opens the edit panel, and any other value opens the
     * book's category in BookShelfActivity.
     */
    private static final int TOUCH_TYPE_CLICK_MORE = 0;
    private static final int TOUCH_TYPE_LONGCLICK = 1;
    /**
     * Compared against TYPE in the click listener, where they appear as the literals 1, 2 and 3.
     */
    public static final int TYPE_FROM_FOLLOW = 3;
    public static final int TYPE_FROM_RECOM = 1;
    public static final int TYPE_FROM_SELECT_SINGLE_BOOK = 2;
    public static final int TYPE_NOTIFY_DATA_SET_CHANGED = 1;
    public static final int TYPE_NORMAL = 0;
    /**
     * Also serves as the value getHeaderItemCount returns, so the base adapter reports no header
     * rows.
     */
    public static final int TYPE_SET_ADAPTER = 0;
    /**
     * Static, so one value is shared across all adapters; read by gotoAddBookPage and loadBookType
     * and written through setBookListId.
     */
    public static long BOOK_LIST_ID;
    public static int BOOK_LIST_TYPE;
    /**
     * Static and shared like BOOK_LIST_ID; written only through setFromGroup here.
     */
    public static int FROM_GROUP;
    protected long clearCoverBookId;
    /**
     * Kept so that a second tap while the panel is still showing does not stack another dialog.
     */
    private BookShelfEditDialog dialog;
    protected String fragmentName;
    protected boolean isFromWholeManager;
    /**
     * Checked by showBookShelfAd; its activity id goes into the close-click tracking event.
     */
    protected BookShelfAd mBookShelfAd;
    protected BookShelfBaseAdapterCallBack mBookShelfBaseAdapterCallBack;
    /**
     * Indexed by the integer stored in each clickable view's tag.
     */
    protected ArrayList<BookShelfItem> mBookShelfItems;
    /**
     * When false, an unchecked book cannot become checked, but a checked one can still be
     * unchecked.
     */
    protected boolean mCanSelectMore;
    protected BookStatistics mBookStatistics;
    /**
     * Ids above 100 make a TYPE 1 tap ask the server about the book before opening the add page.
     */
    private int mLabelId;
    public boolean mIsEdit;
    public boolean mIsGroup;
    boolean mIsShowHeaderView;
    protected View.OnClickListener onClickListener;
    protected View.OnClickListener onCloseClickListener;
    protected OnItemLongClickListener longClickListener;
    public BookShelfEditDialog.EditListener mBookShelfOperateListener;
    /**
     * Each '='-separated piece of the setting read in the constructor becomes a key mapped to "1".
     */
    public Map<String, String> liBaoList;
    /**
     * Copied onto each bound BookItem's ViewType in onBindContentItemViewHolder.
     */
    protected int viewType;
    public String liBaoStr;
    public boolean isShowLi;
    /**
     * Tap mode; 0 opens books normally, 1 adds them to a book list, 2 and 3 return them as an
     * activity result.
     */
    public int TYPE;
    /**
     * Id of the last book opened from a normal tap; reset to 0 for "newDialog" books.
     */
    public long readingReturnBookId;

    /**
     * The listeners are built before mIsEdit is assigned, but they read the field only when a
     * click arrives, so they see the current value.
     */
    protected BookShelfBaseAdapter(Context context, boolean isEdit, boolean isShowHeaderView) {
        super(context);
        mIsGroup = false;
        liBaoStr = "";
        liBaoList = new HashMap();
        isShowLi = true;
        TYPE = 0;
        mCanSelectMore = true;
        readingReturnBookId = 0;
        isFromWholeManager = false;
        // Forwards edit-panel events: a top change calls showTop, a download request becomes
        // onItemAction with action -1, and a delete calls refresh for that row.
        mBookShelfOperateListener = new BookShelfEditDialog.EditListener() {
            @Override
            public void onTopStateChanged() {
                AppMethodBeat.i(13640);
                showTop();
                AppMethodBeat.o(13640);
            }

            @Override
            public void onDownloadRequested(BookShelfItem bookShelfItem) {
                AppMethodBeat.i(13653);
                if (mBookShelfBaseAdapterCallBack != null) {
                    mBookShelfBaseAdapterCallBack.onItemAction(bookShelfItem, -1);
                }
                AppMethodBeat.o(13653);
            }

            @Override
            public void delete(BookShelfItem bookShelfItem) {
                AppMethodBeat.i(13643);
                refresh(bookShelfItem);
                AppMethodBeat.o(13643);
            }
        };
        this.onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                AppMethodBeat.i(14296);
                // With no rows, the tap does nothing but is still tracked, as on every exit path
                // below.
                if (mBookShelfItems != null && mBookShelfItems.size() > 0) {
                    if (v.getTag() == null) {
                        AppClickTracker.trackView(v);
                        AppMethodBeat.o(14296);
                        return;
                    }
                    // The tag must hold the row index; a non-numeric tag makes parseInt throw.
                    final int position = Integer.parseInt(String.valueOf(v.getTag()));
                    // Indexes past the end are ignored; for example, tag 5 with 5 rows returns
                    // without acting.
                    if (position >= mBookShelfItems.size()) {
                        AppClickTracker.trackView(v);
                        AppMethodBeat.o(14296);
                        return;
                    }
                    final BookShelfItem b = mBookShelfItems.get(position);
                    // The more icon and the activity label both open the edit panel for the row.
                    if (v.getId() == R.id.moreImg) {
                        showMoreDialog(b, TOUCH_TYPE_CLICK_MORE);
                    } else if (v.getId() == R.id.tv_activity){
                        showMoreDialog(b, TOUCH_TYPE_CLICK_MORE);
                    } else {
                        // In edit mode, a tap on the cover of a downloading book whose Type
                        // matches R.string.bnm toggles that download instead of changing the
                        // selection.
                        if (mIsEdit) {
                            boolean isDownloading = false;
                            if (QDBookDownloadManager.getInstance().hasActiveTasks()) {
                                if (b.isSingleBook() && b.getBookItem().Type.equalsIgnoreCase(ctx.getString(R.string.bnm))) {
                                    if (QDBookDownloadManager.getInstance().isDownloading(b.getBookItem().QDBookId) && v.getId() != R.id.checkBox && v.getId() == R.id.coveLayout) {
                                        stopOrResumeDownloadTask((b.getBookItem() != null ? b.getBookItem().QDBookId : 0), position);
                                        isDownloading = true;
                                    }
                                }
                            }
                            if (!isDownloading) {
                                QDListViewCheckBox checkBox = null;
                                // The checkbox is found under the row's layoutRoot, so taps on any
                                // child view update the same box.
                                ViewGroup layoutRootView = getLayoutRootView(v);
                                if (layoutRootView != null) {
                                    checkBox = (QDListViewCheckBox) layoutRootView.findViewById(R.id.checkBox);
                                }
                                boolean isChecked = b.isChecked();
                                // Example: with mCanSelectMore false, tapping an unchecked book
                                // forces its box back to unchecked, while tapping a checked one
                                // unchecks it and reports false.
                                if (isChecked || mCanSelectMore) {
                                    b.setChecked(!isChecked);
                                    if (checkBox != null) {
                                        checkBox.setCheck(b.isChecked());
                                    }
                                    if (mBookShelfBaseAdapterCallBack != null && b.getBookItem() != null) {
                                        mBookShelfBaseAdapterCallBack.onBookChecked(b.getBookItem().QDBookId, b.isChecked());
                                    }
                                } else if (checkBox != null) {
                                    checkBox.setCheck(false);
                                }
                            }
                        } else if (b.getBookItem() == null && b.getBookItems() == null) {
                            new ImportOptionsDialog(ctx).show();
                        } else if (b.isSingleBook()) {
                            if (TYPE == 1) {
                                // When the server is asked, the add page opens from the response;
                                // otherwise it opens at once with no warning and isSameCategory
                                // -1.
                                if (mLabelId > 100) {
                                    loadBookType(b);
                                } else {
                                    gotoAddBookPage(b, "", -1);
                                }
                                AppClickTracker.trackView(v);
                                AppMethodBeat.o(14296);
                                return;
                            } else if (TYPE == 2 || TYPE == 3) {
                                returnAddBookActivity(b);
                                AppClickTracker.trackView(v);
                                AppMethodBeat.o(14296);
                                return;
                            } else {
                                // Normal mode: a cover tap on a downloading book of the
                                // R.string.bnm type pauses or resumes it instead of opening the
                                // book.
                                boolean isDownloading = false;
                                if (b.getBookItem().Type.equalsIgnoreCase(ctx.getString(R.string.bnm))) {
                                    if (QDBookDownloadManager.getInstance().isDownloading(b.getBookItem().QDBookId)) {
                                        if (v.getId() == R.id.coveLayout) {
                                            stopOrResumeDownloadTask((b.getBookItem() == null ? 0 : b.getBookItem().QDBookId), position);
                                            isDownloading = true;
                                        }
                                    }
                                }
                                if (!isDownloading) {
                                    // Audio and comic books with CheckLevelStatus 1 go to
                                    // ShowLostBookActivity, with kind 2 for audio and 3 for comic.
                                    if (b.getBookItem().Type.equalsIgnoreCase("audio")) {
                                        if (b.getBookItem().CheckLevelStatus == 1) {
                                            ShowLostBookActivity.start(ctx, b.getBookItem().QDBookId, b.getBookItem().BookName, 2);
                                        } else {
                                            AudioPlayActivity.start(ctx, b.getBookItem().QDBookId, 0);
                                        }
                                    } else if (b.getBookItem().Type.equalsIgnoreCase("comic")) {
                                        if (b.getBookItem().CheckLevelStatus == 1) {
                                            ShowLostBookActivity.start(ctx, b.getBookItem().QDBookId, b.getBookItem().BookName, 3);
                                        } else {
                                            ComicHelper.getInstance().openComic(ctx, String.valueOf(b.getBookItem().QDBookId));
                                        }
                                    } else if(b.getBookItem().Type.equalsIgnoreCase("newDialog")) {
                                        String host = "https://reader.example/read?bookId=";
                                        if (DeviceProfile.isTestEnv()) {
                                            host = "https://test.reader.example/read?bookId=";
                                        }
                                        ((BaseActivity) ctx).openInternalUrl(host + b.getBookItem().QDBookId);
                                    } else {
                                        // Other books open the reader with the local _Id as an
                                        // extra and start read-time tracking; CheckLevelStatus 1
                                        // shows the lost-book screen instead.
                                        Intent intent = new Intent();
                                        if (b.getBookItem().CheckLevelStatus == 1) {
                                            ((BaseActivity) ctx).showLostBook(b.getBookItem().QDBookId, b.getBookItem().BookName);
                                        } else {
                                            intent.putExtra(ctx.getString(R.string.x), b.getBookItem()._Id);
                                            ((BaseActivity) ctx).openReadingActivity(intent);

                                            BookReadStatManager.ReadTimeKeyHelper.onBookOpened(b.getBookItem().QDBookId, b.getBookItem().Sp);
                                        }
                                        // Once a preloaded book has been opened, its id is dropped
                                        // from the preview list.
                                        if (b.isPreloadBook()) {
                                            QDBookManager.getInstance().removePreviewBookId(String.valueOf(b.getBookItem().QDBookId));
                                        }
                                    }
                                    // Set for every opened type except "newDialog", which resets
                                    // it to 0 right after.
                                    readingReturnBookId = b.getBookItem().QDBookId;
                                    if (b.getBookItem().Type.equalsIgnoreCase("newDialog")) {
                                        readingReturnBookId = 0;
                                    }

                                }
                                // A tap on the book stored by GetHourHongBaoResultActivity clears
                                // that stored id to -1, even when the tap only toggled a download.
                                if (b.getBookItem().QDBookId == GetHourHongBaoResultActivity.getAutoAddQDBookId()) {
                                    GetHourHongBaoResultActivity.setAutoAddQDBookId(-1);
                                }

                            }
                        } else {
                            // Group rows open BookShelfGroupActivity with the group id, name and
                            // current TYPE. Request code 1030 is used only when ctx is a
                            // BaseActivity.
                            if (b != null) {
                                CategoryItem categoryItem = b.getCategoryItem();
                                if (categoryItem != null) {
                                    Intent intent = new Intent();
                                    intent.setClass(ctx, BookShelfGroupActivity.class);
                                    intent.putExtra(ctx.getString(R.string.aj), categoryItem.Id);
                                    intent.putExtra("Type", TYPE);
                                    intent.putExtra(ctx.getString(R.string.ak), categoryItem.Name);
                                    if (ctx instanceof BaseActivity) {
                                        ((BaseActivity) ctx).startActivityForResult(intent, 1030);
                                    } else {
                                        ctx.startActivity(intent);
                                    }
                                }
                            }
                        }
                    }
                }
                AppClickTracker.trackView(v);
                AppMethodBeat.o(14296);
            }
        };
        // Asks for confirmation before hiding the ad. Confirming stores "1" under
        // BOOK_SHELF_AD_CLOSE, which showBookShelfAd reads, tracks the close, and rebinds every
        // row so the ad disappears.
        onCloseClickListener = v -> {
            QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(ctx);
            builder.setTitle(ctx.getString(R.string.va));
            builder.setSubtitle(ctx.getString(R.string.v_));
            builder.setButtonType(1);
            builder.setLeftText(ctx.getString(R.string.btf));
            builder.setRightText(ctx.getString(R.string.c5e));
            builder.setRightListener((d, which) -> {
                PreferenceUtils.setString(ctx, "BOOK_SHELF_AD_CLOSE", "1");
                AutoTrackerItem.Builder item = new AutoTrackerItem.Builder()
                        .setPn("QDBookShelfPagerFragment")
                        .setBtn("bookShelfAdDel")
                        .setDt("5")
                        .setDid(mBookShelfAd != null ? mBookShelfAd.getActivityId() : "");
                AutoTracker.trackClick(item.buildClick());
                notifyDataSetChanged();
            });
            builder.build().show();
            AppClickTracker.trackView(v);
        };
        mIsEdit = isEdit;
        mIsShowHeaderView = isShowHeaderView;
        // Example: a setting "a=b" gives liBaoList {a: "1", b: "1"}, and liBaoStr keeps the raw
        // "a=b".
        String str = QDConfig.getInstance().GetSetting(context.getString(R.string.b7_), "");
        String[] strs = str.split("=");
        for (int i = TOUCH_TYPE_CLICK_MORE; i < strs.length; i++) {
            liBaoList.put(strs[i], "1");
        }
        liBaoStr = str;
    }

    /**
     * Returns the tapped view itself if it is layoutRoot, otherwise its nearest ancestor with that
     * id, or null when none exists.
     */
    private ViewGroup getLayoutRootView(View view) {
        if (view.getId() == R.id.layoutRoot) {
            return (ViewGroup) view;
        }
        ViewParent parent = view.getParent();
        do {
            if (parent != null && parent instanceof ViewGroup && ((ViewGroup) parent).getId() == R.id.layoutRoot) {
                return (ViewGroup) parent;
            }
            if (parent != null) {
                parent = parent.getParent();
            }
        } while (parent != null);
        return null;
    }

    /**
     * isSameCategory is -1 whenever no server answer was used. The page opens with request code
     * 1016, and only when ctx is an Activity.
     */
    private void gotoAddBookPage(BookShelfItem b, String warningMessage, int isSameCategory) {
        Intent intent = new Intent(ctx, QDRecomBookListEditOrAddBookActivity.class);
        intent.putExtra("recomBookListItemId", b.getBookItem().QDBookId);
        intent.putExtra("recomBookListItemName", b.getBookItem().BookName);
        intent.putExtra("recomBookListItemAuthor", b.getBookItem().Author);
        intent.putExtra("recomBookListType", BookShelfBaseAdapter.BOOK_LIST_TYPE);
        intent.putExtra("recomBookListId", BookShelfBaseAdapter.BOOK_LIST_ID);
        intent.putExtra("isSameCategoryBook", isSameCategory);
        intent.putExtra("warnMessage", warningMessage);
        if (ctx != null && ctx instanceof Activity) {
            ((Activity) ctx).startActivityForResult(intent, 1016);
        }
    }

    /**
     * On success, a missing Data object yields -1 and an empty warning; a null result opens
     * nothing. On failure, the page still opens with no warning and -1.
     */
    private void loadBookType(final BookShelfItem b) {
        BookNetApi.b(ctx, BookShelfBaseAdapter.BOOK_LIST_ID, mLabelId, b.getBookItem().QDBookId,
                new JsonHttpCallback() {
                    @Override
                    public void onJsonSuccess(JSONObject result, String data, int statusCode) {
                        AppMethodBeat.i(14200);
                        if (result != null) {
                            JSONObject Data = result.optJSONObject("Data");
                            int isSameCategoryBook = Data != null ? Data.optInt("isSameCategoryBook") : -1;
                            String warningMessage = Data != null ? Data.optString("warningMessage") : "";
                            gotoAddBookPage(b, warningMessage, isSameCategoryBook);
                        }
                        AppMethodBeat.o(14200);
                    }

                    @Override
                    public void onFailed(QDHttpResp errorResp, String data) {
                        AppMethodBeat.i(14204);
                        gotoAddBookPage(b, "", -1);
                        AppMethodBeat.o(14204);
                    }
                });
    }

    /**
     * Sends the book's id, name, author, status and category back with result code 1011; nothing
     * happens if ctx is not a BaseActivity.
     */
    private void returnAddBookActivity(BookShelfItem b) {
        Intent intent = new Intent();
        intent.putExtra("BookId", b.getBookItem().QDBookId);
        intent.putExtra("BookName", b.getBookItem().BookName);
        intent.putExtra("AuthorName", b.getBookItem().Author);
        intent.putExtra("BookStatus", b.getBookItem().BookStatus);
        intent.putExtra("CategoryName", b.getBookItem().BookCategoryName);
        if (ctx instanceof BaseActivity) {
            ((BaseActivity) ctx).setResult(1011, intent);
            ((BaseActivity) ctx).finish();
        }
    }

    /**
     * Rows with neither a book nor a book list are ignored. The non-zero type branch acts only for
     * single books, passing the category id and local _Id to BookShelfActivity.
     */
    private void showMoreDialog(BookShelfItem b, int type) {
        if (b.getBookItems() != null || b.getBookItem() != null) {
            if (type == 0) {
                if (dialog == null || !dialog.isShowing()) {
                    dialog = new BookShelfEditDialog(ctx, b, fragmentName);
                    dialog.setListener(mBookShelfOperateListener);
                    dialog.setStatistics(mBookStatistics);
                    dialog.showEditPanel();
                }
            } else {
                if (b.isSingleBook()) {
                    Intent intent = new Intent();
                    intent.setClass(ctx, BookShelfActivity.class);
                    intent.putExtra(ctx.getString(R.string.aj), b.getBookItem().CategoryId);
                    intent.putExtra(ctx.getString(R.string.d2), true);
                    intent.putExtra(ctx.getString(R.string.hl), b.getBookItem()._Id);
                    ctx.startActivity(intent);
                }
            }
        }
    }


    /**
     * Unboxes each element in order into a long array of the same size; for example, [3, 7]
     * becomes {3, 7}.
     */
    protected long[] arrayListToIntArray(ArrayList<Long> list) {
        long[] list2 = new long[list.size()];
        for (int j = 0; j < list.size(); j++) {
            list2[j] = list.get(j);
        }
        return list2;
    }

    /**
     * Each row's own type drives the view type; positions out of range or an unset list fall back
     * to 0.
     */
    @Override
    protected int getContentItemViewType(int position) {
        if (mBookShelfItems != null && position >= 0 && position < mBookShelfItems.size()) {
            return mBookShelfItems.get(position).getType();
        }
        return 0;
    }

    /**
     * Only stamps the adapter's viewType onto the row's BookItem; the actual view binding is left
     * to subclasses.
     */
    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            if (mBookShelfItems != null && position >= 0 && position < mBookShelfItems.size()) {
                final BookShelfItem bookShelfItem = mBookShelfItems.get(position);
                if (bookShelfItem == null) {
                    return;
                }
                if (bookShelfItem.getBookItem() != null) {
                    bookShelfItem.getBookItem().ViewType = viewType;
                }
            }
        }
    }

    /**
     * Collects QDBookId from each item in list order and converts the result through
     * arrayListToIntArray.
     */
    protected long[] getGroupBookIds(List<BookItem> items) {
        ArrayList<Long> arrayList = new ArrayList<Long>();
        for (BookItem item : items) {
            arrayList.add(item.QDBookId);
        }
        return arrayListToIntArray(arrayList);
    }

    /**
     * Turns isShowLi off only when the stored setting equals R.string.j6; the default when unset
     * is R.string.ed.
     */
    public void isShowLi() {
        String data = QDConfig.getInstance().GetSetting(ctx.getString(R.string.cr), ctx.getString(R.string.ed));
        if (data.equals(ctx.getString(R.string.j6))) {
            isShowLi = false;
        } else {
            isShowLi = true;
        }
    }

    @Override
    public int getHeaderItemCount() {
        return TYPE_SET_ADAPTER;
    }

    /**
     * Every header gets a fresh BookshelfHeaderView wrapped in a BaseViewHolder.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(final ViewGroup parent, final int viewType) {
        BookshelfHeaderView bookshelfHeaderView = new BookshelfHeaderView(ctx);
        return new BaseViewHolder(bookshelfHeaderView);
    }

    /**
     * A holder that is not a BaseViewHolder is ignored; otherwise its view is treated as a
     * BookshelfHeaderView and refreshed.
     */
    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BaseViewHolder headerViewHolder = holder instanceof BaseViewHolder ? (BaseViewHolder) holder : null;
        final BookshelfHeaderView header = headerViewHolder != null ? (BookshelfHeaderView) headerViewHolder.getView() : null;

        if (header != null) {
            header.refresh();
        }
    }

    /**
     * Sets the tap mode the click listener branches on; group rows also pass it on to
     * BookShelfGroupActivity.
     */
    public void setFromType(int TYPE) {
        this.TYPE = TYPE;
    }

    public void setClearCoverBookId(long clearCoverBookId) {
        this.clearCoverBookId = clearCoverBookId;
    }

    public void setIsGroup(boolean isGroup) {
        mIsGroup = isGroup;
    }

    public void setLabelId(int labelId) {
        mLabelId = labelId;
    }


    public void setCanSelectMore(boolean canSelectMore) {
        this.mCanSelectMore = canSelectMore;
    }

    public void setBookShelfBaseAdapterCallBack(BookShelfBaseAdapterCallBack bookShelfBaseAdapterCallBack) {
        mBookShelfBaseAdapterCallBack = bookShelfBaseAdapterCallBack;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Writes the static field, so the new id applies to every adapter instance.
     */
    public void setBookListId(long recomBookListId) {
        BookShelfBaseAdapter.BOOK_LIST_ID = recomBookListId;
    }

    public void setBookListType(int recomBookListType) {
        BookShelfBaseAdapter.BOOK_LIST_TYPE = recomBookListType;
    }

    public void setFromGroup(int from) {
        FROM_GROUP = from;
    }

    public void setBookStatistics(BookStatistics bookStatistics) {
        mBookStatistics = bookStatistics;
    }

    /**
     * Empty lifecycle hooks for subclasses to override.
     */
    public void onResume() {

    }

    public void onPause() {
    }

    public void onDestroy() {

    }

    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    /**
     * True only in mode 0, outside a group and not from the whole manager, with the new shelf
     * style on, at least one daily item and teenager mode off.
     */
    protected boolean showDailyRecommend() {
        boolean b = this.TYPE == 0 && !this.mIsGroup && !this.isFromWholeManager;
        return b && QDAppConfigHelper.getBookShelfNewStyle() && DailyReadingManager.getInstance().getItems() != null
                && DailyReadingManager.getInstance().getItems().size() > 0 && !QDAppConfigHelper.isTeenagerModeOn();
    }

    /**
     * Subclasses replace the rows and rebind the list here.
     */
    public abstract void setData(ArrayList<BookShelfItem> items);

    protected abstract void showTop();

    /**
     * Called when the edit panel reports that this row was deleted.
     */
    protected abstract void refresh(BookShelfItem b);

    public abstract void refreshDownloadState(long bookId);

    /**
     * Called from the click listener with the book id (0 when the row has no book) and the row
     * index.
     */
    public abstract void stopOrResumeDownloadTask(long bookId, int position);

    public void setBookShelfAd(BookShelfAd ad) {
        mBookShelfAd = ad;
    }

    /**
     * Shown only when teenager mode is off, the user is logged in, an ad is set with show flag
     * "1", and the user has not closed it through onCloseClickListener.
     */
    protected boolean showBookShelfAd() {
        boolean isAdClose = TextUtils.equals(PreferenceUtils.getString(ctx, "BOOK_SHELF_AD_CLOSE", ""), "1");

        return !QDAppConfigHelper.isTeenagerModeOn()
                && QDUserManager.getInstance().isLoggedIn()
                && mBookShelfAd != null
                && TextUtils.equals("1", mBookShelfAd.getShow())
                && !isAdClose;
    }

    /**
     * Stored in longClickListener through setOnItemLongClickListener.
     */
    public interface OnItemLongClickListener {
        void onLongClick(View view, BookShelfItem item, int position);
    }

    /**
     * Set through setBookShelfBaseAdapterCallBack. In this class, onBookChecked fires on selection
     * toggles and onItemAction with -1 on download requests from the edit panel.
     */
    public interface BookShelfBaseAdapterCallBack {
        void onBookChecked(long bookId, boolean isChecked);

        void onBookDownloadCleared(long bookId);

        void onItemAction(BookShelfItem bookShelfItem, int action);

        void onSelectionCleared();

        void stopDownload();
    }
}
