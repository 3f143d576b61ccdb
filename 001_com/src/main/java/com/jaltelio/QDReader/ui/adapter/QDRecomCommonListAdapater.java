/*
 * Shows recommended book lists in a RecyclerView, with an optional header above them and a nested
 * four-column grid of book covers inside each list row. The outer adapter draws each
 * QDRecomBookListItem with a QDRecomBookListNewHolder, whose bindBooks feeds that list's books
 * into a QDRecomBookItemAdapter, which draws each cover with a BookCoverHolder. Tag id, group id
 * and group name are set on the outer adapter and copied down into holders and inner adapters when
 * they are created or bound. Tapping a list row or any of its covers opens
 * RecomBookListDetailActivity for that list's id and logs a click through AutoTracker.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.QDRecomActionItem;
import com.jaltelio.QDReader.repository.entity.QDRecomBookListItem;
import com.jaltelio.QDReader.repository.entity.QDRecomBookListItem.Books;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.RecomBookListDetailActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.ui.viewholder.booklist.ActionViewHolder;
import com.jaltelio.QDReader.ui.viewholder.booklist.SquareAdViewHolder;
import com.jaltelio.QDReader.ui.widget.QDHorizontalRecyclerView;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.List;

public class QDRecomCommonListAdapater extends QDRecyclerViewAdapter {

    private List<QDRecomBookListItem> items;
    /**
     * Chooses the header: 0 means the ad header (SquareAdViewHolder) and 1 means the action header
     * (ActionViewHolder), as set through setHeaderType.
     */
    private int TYPE = 0;
    private int mTagId;
    private int mGroupId;
    private QDRecomActionItem actionItem;

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    private String groupName;
    /**
     * Gates the ad header: when false, the type-0 header is neither counted nor laid out, even if
     * ads exist.
     */
    private boolean isAdValid = false;
    public QDRecomCommonListAdapater(Context context) {
        super(context);

    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14847);
        int count = items == null ? 0 : items.size();
        AppMethodBeat.o(14847);
        return count;
    }


    @Override
    public int getHeaderItemCount() {
        AppMethodBeat.i(14858);
        if(TYPE == 1){
            AppMethodBeat.o(14858);
            return 1;
        }

        // When TYPE is not 1, a header exists only if an action item is set, ads are valid and its
        // mAds list is non-empty. Example: actionItem set, isAdValid true, one ad gives 1;
        // isAdValid false gives 0 whatever the ads hold.
        int count = actionItem != null && isAdValid ? (actionItem.mAds != null && !actionItem.mAds.isEmpty() ? 1 : 0) : 0;
        AppMethodBeat.o(14858);
        return count;
    }


    /**
     * Returns null only when the list is null or empty. A non-empty list is indexed directly, so
     * pos must already be a content position within its bounds.
     */
    public QDRecomBookListItem getItem(int pos) {
        AppMethodBeat.i(14841);
        if(items!=null&&items.size()>0){
            QDRecomBookListItem item = items.get(pos);
            AppMethodBeat.o(14841);
            return item;
        }else{
            AppMethodBeat.o(14841);
            return null;
        }
    }



    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewholder, int newPos) {
        AppMethodBeat.i(14933);

        QDRecomBookListItem item =  getItem(newPos);
        if(item==null){
            AppMethodBeat.o(14933);
            return;
        }
        // Writes the row position, group name and cell id back onto the entity held in the items
        // list, so objects owned by whoever called setItems are changed in place.
        item.Pos = newPos;
        item.GroupName= groupName;
        item.mListId = item.getBookCellId();

        QDRecomBookListNewHolder holder=(QDRecomBookListNewHolder) viewholder;
        holder.titleView.setText(item.mBookCellName);

        // The R.string.bx8 format string receives the author name, the book count and the collect
        // count as a string, in that order.
        String desc = String.format(ctx.getString(R.string.bx8),item.getAuthorName(),item.getBookCount(),String.valueOf(item.getCollectCount()));
        holder.descView.setText(desc);

        // The cell id goes into the holder's click handler and exposure log, and newPos becomes
        // the Pos written onto each nested book.
        holder.bindBooks(item.mBooks,item.getBookCellId(),newPos);


        AppMethodBeat.o(14933);
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int newPos) {
        AppMethodBeat.i(14924);
        if(actionItem==null){
            AppMethodBeat.o(14924);
            return;
        }
        if (TYPE == 0) {
            SquareAdViewHolder viewholder= (SquareAdViewHolder)holder;
            // setActionItem runs whenever ads exist, but the ad layout is refreshed and bound only
            // when isAdValid is true.
            if ( actionItem.mAds != null && actionItem.mAds.size() > 0) {
                viewholder.setActionItem(actionItem);
                if(isAdValid) {
                    viewholder.updateAdLayout();
                    viewholder.bindView();
                }

            }
        } else if (TYPE == 1) {

            // A type-1 header with no picture, name or description and no book-list entries is
            // left unbound rather than shown empty.
            if (StringUtils2.isBlank(actionItem.mPic) && StringUtils2
                    .isBlank(actionItem.mActionName) && StringUtils2
                    .isBlank(actionItem.mActionDes) && actionItem.bookListItems.size() == 0) {
                AppMethodBeat.o(14924);
                return;
            }
            ActionViewHolder viewholder= (ActionViewHolder)holder;
            viewholder.actionImage.setVisibility(View.VISIBLE);
            YWImageLoader.loadImage(viewholder.actionImage, actionItem.mPic);
            viewholder.actionDescView.setText(actionItem.mActionDes);
            viewholder.actionNameView.setText(actionItem.mActionName);
        }

        AppMethodBeat.o(14924);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int i) {
        AppMethodBeat.i(14891);
        View view = mInflater.inflate(R.layout.v7_recom_book_list_square_item_view, viewGroup, false);
        QDRecomBookListNewHolder holder = new QDRecomBookListNewHolder(ctx,view);
        holder.setTagId2(mTagId);
        holder.setGroupId2(mGroupId);
        holder.setGroupName2(groupName);
        AppMethodBeat.o(14891);
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup viewGroup, int i) {
        AppMethodBeat.i(14875);
        if (TYPE == 0) {
            View view = mInflater.inflate(R.layout.v7_recom_booklist_sqaure_header, viewGroup, false);
            SquareAdViewHolder  holder = new SquareAdViewHolder (ctx,view);
            AppMethodBeat.o(14875);
            return holder;
        } else if (TYPE == 1) {
            View view = mInflater.inflate(R.layout.v7_recom_booklist_action_header, viewGroup, false);
            ActionViewHolder holder = new ActionViewHolder(view,ctx);

            AppMethodBeat.o(14875);
            return holder;
        }
        AppMethodBeat.o(14875);
        return null;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, and does not refresh the view;
     * the caller must notify the adapter afterwards.
     */
    public void setItems(List<QDRecomBookListItem> items) {
        this.items = items;
    }


    public void setActionData(QDRecomActionItem item) {
        this.actionItem = item;
    }

    public void setHeaderType(int type) {
        this.TYPE = type;
    }


    public void setGroupId(int groupId) {
        this.mGroupId = groupId;
    }

    public void setAdValid(boolean adValid) {
        isAdValid = adValid;
    }

    public void setTagId(int tagId) {
        mTagId = tagId;
    }

    /**
     * Holds one book-list row and reuses a single nested adapter for it across binds.
     */
    static class QDRecomBookListNewHolder extends BaseViewHolder {
        TextView titleView;
        TextView descView;
        private String groupName;
        private int tagId;
        private BaseActivity activity;
        private int groupId;
        private QDRecomBookItemAdapter bookAdapter;
        private QDHorizontalRecyclerView bookListView;

        QDRecomBookListNewHolder(Context ctx,View itemView) {
            super(itemView);
            AppMethodBeat.i(13760);
            // The cast requires the context passed in to be a BaseActivity, because
            // openBookListDetail launches the detail screen through it for a result.
            activity = (BaseActivity) ctx;
            bookListView = (QDHorizontalRecyclerView) itemView.findViewById(R.id.viewBookList);
            titleView = (TextView) itemView.findViewById(R.id.txvBookListName);
            descView = (TextView) itemView.findViewById(R.id.txvBookDescription);
            // Four columns, which matches the width that BookCoverHolder computes for each cover.
            bookListView.setLayoutManager(new GridLayoutManager(activity, 4));
            AppMethodBeat.o(13760);
        }



        /**
         * Logs the click against groupId and the list id first, then starts the detail screen with
         * the list id under "RecomBookListId" and request code 5001.
         */
        private void openBookListDetail(long id) {
            AppMethodBeat.i(13779);
            AutoTracker.trackClick(new AutoTrackerItem.Builder()
                    .setPn("QDRecomSquareActivity")
                    .setPdt("8")
                    .setPdid(String.valueOf(groupId))
                    .setBtn("layoutBookListRoot")
                    .setDt("4")
                    .setDid(String.valueOf(id))
                    .buildClick());
            Intent intent = new Intent();
            intent.putExtra("RecomBookListId", id);
            intent.setClass(activity, RecomBookListDetailActivity.class);
            activity.startActivityForResult(intent, 5001);
            AppMethodBeat.o(13779);
        }
        public void bindBooks(List<QDRecomBookListItem.Books> items,long id,int newPos) {
            AppMethodBeat.i(13770);
            // The first bind creates the inner adapter with all its settings and attaches it.
            // Later binds of a recycled holder reuse it, update its group name, position, list id
            // and books, and call notifyDataSetChanged. tagId is not re-applied because it is
            // fixed when the holder is created.
            if(bookAdapter==null){
                bookAdapter = new QDRecomBookItemAdapter(activity);
                bookAdapter.setItem(items);
                bookAdapter.setTagId(tagId);
                bookAdapter.setGroupName(groupName);
                bookAdapter.setBookListId(id);
                bookAdapter.setBookListPos(newPos);
                bookListView.setAdapter(bookAdapter);
            }else{
                bookAdapter.setGroupName(groupName);
                bookAdapter.setBookListPos(newPos);
                bookAdapter.setBookListId(id);
                bookAdapter.setItem(items);
                bookAdapter.notifyDataSetChanged();
            }

            // The listener is replaced on every bind, so the captured id always matches the list
            // currently shown in this row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(13729);
                    openBookListDetail(id);
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(13729);
                }
            });
            // Logs an exposure of this list under the "shudanlist" column each time the row is
            // bound, including rebinds after scrolling.
            AutoTracker.trackCol(new AutoTrackerItem.Builder()
                    .setPn("QDRecomSquareActivity")
                    .setPdt("8")
                    .setPdid(String.valueOf(groupId))
                    .setCol("shudanlist")
                    .setDt("4")
                    .setDid(String.valueOf(id))
                    .buildCol());
            AppMethodBeat.o(13770);
        }

        public void setGroupId2(int i) {
            this.groupId = i;
        }

        public void setGroupName2(String groupName) {
            this.groupName = groupName;
        }

        public void setTagId2(int tagId) {
            this.tagId = tagId;
        }


        /**
         * Draws the books of one list as covers with titles; all its covers share the same list
         * id, group name and list position.
         */
        static class QDRecomBookItemAdapter extends QDRecyclerViewAdapter {

            private List<QDRecomBookListItem.Books> mBookItems;
            private long mBookListId;
            private int mTagId;
            private String groupName;
            private int bookListPos;
            QDRecomBookItemAdapter(Context context) {
                super(context);
            }

            public void setBookListId(long bookListId) {
                this.mBookListId = bookListId;
            }

            public  void setTagId(int tagId) {
                this.mTagId = tagId;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public void setBookListPos(int bookListPos) {
                this.bookListPos = bookListPos;
            }

            @Override
            protected int getContentItemCount() {
                AppMethodBeat.i(14679);
                if(mBookItems==null){
                    AppMethodBeat.o(14679);
                    return 0;
                }else{
                    AppMethodBeat.o(14679);
                    return mBookItems.size();
                }
            }

            /**
             * Same rule as the outer getItem: null only for a null or empty list.
             */
            public Books getItem(int pos) {
                AppMethodBeat.i(14706);
                if(mBookItems!=null&&mBookItems.size()>0){
                    Books items = mBookItems.get(pos);
                    AppMethodBeat.o(14706);
                    return items;
                }else{
                    AppMethodBeat.o(14706);
                    return null;
                }
            }

            @Override
            protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int i) {
                AppMethodBeat.i(14721);
                View view = mInflater.inflate(R.layout.v7_recom_book_list_item, viewGroup, false);
                BookCoverHolder holder = new BookCoverHolder(view,ctx);
                holder.setTagId3(mTagId);
                AppMethodBeat.o(14721);
                return holder;
            }

            @Override
            protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewholder, int position) {
                AppMethodBeat.i(14745);
                // Reads the list directly instead of through getItem, and skips null entries in
                // it.
                Books book = mBookItems.get(position);
                if (book == null) {
                    AppMethodBeat.o(14745);
                    return;
                }
                book.GroupName = groupName;
                // Pos is the position of the enclosing list row, not of this book within its grid.
                book.Pos = bookListPos;
                book.mListId = mBookListId;
                BookCoverHolder holder = (BookCoverHolder) viewholder;
                // Points the cover's click handler at the enclosing list, so tapping any cover
                // opens that list rather than the book.
                holder.setBookListId2(mBookListId);
                // A blank name is shown as an empty string instead of being passed to the TextView
                // as it is.
                if (StringUtils2.isBlank(book.mBookName)) {
                    holder.titleView.setText("");
                } else {
                    holder.titleView.setText(book.mBookName);
                }
                // The cover URL is built from the book id alone, with corners rounded by 4dp
                // converted to pixels.
                holder.coverView.setWidget(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getScreenCoverUrl(book.mBookId), 1, DensityUtil.dpToPx(4.0F), 1));
                AppMethodBeat.o(14745);
            }

            public void setItem(List<Books> books) {
                this.mBookItems = books;
            }
        }


        /**
         * Holds one cover cell; the whole item view is its click target.
         */
        static class BookCoverHolder extends BaseViewHolder implements View.OnClickListener {
            private QDUIBookCoverView coverView;
            private TextView titleView;
            private long bookListId;
            private int tagId;
            private Context context;
            private View rootView;

            BookCoverHolder(View itemView,Context context) {
                super(itemView);
                AppMethodBeat.i(15064);
                this.rootView = itemView;
                this.context = context;
                // four covers per row, separated by five 16dp gaps
                int bookWidth = (DeviceProfile.getInstance().getScreenWidth() - 5 * rootView.getContext().getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16))/4;
                coverView = (QDUIBookCoverView) this.rootView.findViewById(R.id.imgBookItem);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coverView.getLayoutParams();
                layoutParams.width = bookWidth;
                // The cover keeps a 3:4 width-to-height ratio. Example: a 1080px screen with 48px
                // gaps gives (1080 - 240) / 4 = 210px wide, and 210 × 4 / 3 = 280px high.
                layoutParams.height = (int) (bookWidth * 4.0f / 3);
                titleView = (TextView) this.rootView.findViewById(R.id.txvBookItem);
                itemView.setOnClickListener(this);
                AppMethodBeat.o(15064);
            }

            /**
             * Unlike the row handler, this starts the activity without a result and logs
             * afterwards, using tagId rather than groupId as the page id.
             */
            private void openBookListDetail() {
                AppMethodBeat.i(15095);
                Intent intent = new Intent();
                intent.putExtra("RecomBookListId", bookListId);
                intent.setClass(context, RecomBookListDetailActivity.class);
                context.startActivity(intent);
                AutoTracker.trackClick(new AutoTrackerItem.Builder()
                        .setPn("QDRecomSquareActivity")
                        .setPdt("8")
                        .setPdid(String.valueOf(tagId))
                        .setBtn("layoutBookListRoot")
                        .setDt("4")
                        .setDid(String.valueOf(bookListId))
                        .buildClick());
                AppMethodBeat.o(15095);
            }

            /**
             * Set on every bind, so a recycled cover always opens the list it is currently
             * showing.
             */
            void setBookListId2(long id) {
                bookListId = id;
            }
            public void setTagId3(int tagId) {
                this.tagId = tagId;
            }

            @Override
            public void onClick(View v) {
                AppMethodBeat.i(15079);
                openBookListDetail();
                AppClickTracker.trackView(v);
                AppMethodBeat.o(15079);
            }
        }
    }


}
