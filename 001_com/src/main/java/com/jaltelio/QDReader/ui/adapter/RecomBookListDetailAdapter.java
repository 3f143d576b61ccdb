/*
 * Fills a book-list detail screen whose rows are typed by each item's viewType: 3 uses
 * QDRecomBookListDetailHeaderView, 4 the horizontal scroll label view, 5 a plain inflated layout,
 * 1 BookDetailViewHolder, 2 BookListHeaderViewHolder and 6 BookListAdViewHolder. setData stores
 * the caller's list and splices type-6 ad items into it, using ad info from QDInternalAdHelper
 * sorted by each ad's position. The follow flags, the self-create flag, the callback and the label
 * listener are kept in fields that the inner holders read at bind time, so setters called after
 * binding only show up on the next bind. setListener also reaches a label view that was already
 * created.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bll.helper.QDInternalAdHelper;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.AdEntity;
import com.jaltelio.QDReader.repository.entity.RecomBookDetail;
import com.jaltelio.QDReader.repository.entity.RecomBookListDetailItem;
import com.jaltelio.QDReader.ui.view.QDRecomBookListDetailHeaderView;
import com.jaltelio.QDReader.ui.view.QDRecomBookListDetailHorizaontalScrollLabelView;
import com.jaltelio.QDReader.ui.view.ad.BaseAdView;
import com.jaltelio.QDReader.ui.viewholder.booklist.BookDetailViewHolder;
import com.jaltelio.QDReader.ui.viewholder.booklist.BookListAdViewHolder;
import com.jaltelio.QDReader.ui.viewholder.booklist.BookListHeaderViewHolder;
import com.jaltelio.QDReader.ui.widget.followtb.RequestStateCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.Collections;
import java.util.List;

public class RecomBookListDetailAdapter extends QDRecyclerViewAdapter {

    /**
     * Shared click handler, handed to the book, related-list and ad holders when they are created.
     */
    private View.OnClickListener mOnClickListener;

    private List<RecomBookListDetailItem> data;

    /**
     * Remembers the most recently created type-4 label view, so setListener and LabelViewHolder's
     * constructor can reach it.
     */
    private QDRecomBookListDetailHorizaontalScrollLabelView mHorizaontalScrollLabelView;

    private QDRecomBookListDetailHorizaontalScrollLabelView.CheckedChangeListener listener;

    private RequestStateCallback callback;

    private boolean isFollow;

    private boolean isShowFollow;

    private boolean isSelfCreate = false;

    public RecomBookListDetailAdapter(Context context, View.OnClickListener listener) {
        super(context);
        mOnClickListener = listener;
    }

    /**
     * Counts the rows whose type is neither 1 nor 2, wherever they sit. For types [3, 4, 1, 1, 2]
     * the result is 2. Inserted type-6 ad rows also count, so each later ad is pushed one row
     * further down.
     */
    private int getInsertAdOffset(final List<RecomBookListDetailItem> data) {
        AppMethodBeat.i(13834);
        if (data == null || data.size() == 0) {
            AppMethodBeat.o(13834);
            return 0;
        }
        int offset = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).viewType != 1 && data.get(i).viewType != 2) {
                offset++;
            }
        }

        AppMethodBeat.o(13834);
        return offset;
    }

    /**
     * Scans the whole list for a type-6 row whose ad entity has the same id as the given one. Null
     * items or items without an ad entity are skipped, and a null list or entity gives false.
     */
    private boolean hasAdAlreadyInsert(final List<RecomBookListDetailItem> data, final AdEntity entity) {
        AppMethodBeat.i(13817);
        if (data == null || entity == null) {
            AppMethodBeat.o(13817);
            return false;
        }
        boolean result = false;
        for (RecomBookListDetailItem item : data) {
            if (item != null && item.adEntity != null) {
                if (item.viewType == 6) {
                    if (entity.getId() == item.adEntity.getId()) {
                        result = true;
                    }
                }
            }
        }

        AppMethodBeat.o(13817);
        return result;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13665);
        int size = this.data == null ? 0 : this.data.size();
        AppMethodBeat.o(13665);
        return size;
    }

    @Override
    protected int getContentItemViewType(int position) {
        AppMethodBeat.i(13674);
        final RecomBookListDetailItem item = data.get(position);
        if (item != null) {
            AppMethodBeat.o(13674);
            return item.viewType;
        }
        AppMethodBeat.o(13674);
        return 0;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(13858);
        RecomBookListDetailItem temp = this.getDetailItem(position);
        AppMethodBeat.o(13858);
        return temp;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AppMethodBeat.i(13754);
        // A null list or a null item leaves the holder unbound.
        final RecomBookListDetailItem recomBookListDetailItem = this.getDetailItem(position);
        if (recomBookListDetailItem == null) {
            AppMethodBeat.o(13754);
            return;
        }
        switch (this.getContentItemViewType(position)) {
            case 3:
                HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
                viewHolder.bindDetail(recomBookListDetailItem.mRecomBookDetail);
                break;
            case 4:
                LabelViewHolder labelViewHolder = (LabelViewHolder) holder;
                labelViewHolder.bindDetail(recomBookListDetailItem.mRecomBookDetail);
                break;
            case 1:
                BookDetailViewHolder bookDetailViewHolder = (BookDetailViewHolder) holder;
                if (recomBookListDetailItem.book != null) {
                    // Tags the book with the "shudan" stat id and its adapter position before
                    // binding. The last flag is true only for the final index of the list.
                    recomBookListDetailItem.book.setStatId("shudan");
                    recomBookListDetailItem.book.setPos(position);
                    bookDetailViewHolder.bindBook(recomBookListDetailItem.book, isSelfCreate, position == this.data.size() - 1);
                }
                break;
            case 2:
                BookListHeaderViewHolder bookListHeaderViewHolder = (BookListHeaderViewHolder) holder;
                bookListHeaderViewHolder.bindOwnerBookLists(recomBookListDetailItem);
                break;
            case 6:
                BookListAdViewHolder bookListAdViewHolder = (BookListAdViewHolder) holder;
                // The ad holder gets the adapter and the whole list, not only its item, so it can
                // act on the list itself.
                bookListAdViewHolder.bindAdView(this, this.data, recomBookListDetailItem);
                break;
        }
        AppMethodBeat.o(13754);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13723);
        RecyclerView.ViewHolder holder;
        // Each branch returns its own holder. Any unlisted type, such as 0, falls through to null.
        LayoutInflater inflater = LayoutInflater.from(ctx);
        switch (viewType) {
            case 3:
                QDRecomBookListDetailHeaderView headerView = new QDRecomBookListDetailHeaderView(parent.getContext());
                holder = new HeaderViewHolder(headerView);
                AppMethodBeat.o(13723);
                return holder;
            case 4:
                // The label view is stored in the field before LabelViewHolder is built, because
                // that constructor adds its divider through the field.
                mHorizaontalScrollLabelView = new QDRecomBookListDetailHorizaontalScrollLabelView(parent.getContext());
                int padding = ctx.getResources().getDimensionPixelSize(R.dimen.he);
                mHorizaontalScrollLabelView.setPadding(padding, 0, padding, 0);
                mHorizaontalScrollLabelView.getLayoutParams().height = ctx.getResources().getDimensionPixelSize(R.dimen.n9);
                holder = new LabelViewHolder(mHorizaontalScrollLabelView);
                AppMethodBeat.o(13723);
                return holder;
            case 5:
                View noAddBookItemView = inflater.inflate(R.layout.v7_recom_booklist_detail_no_add_book_item, parent, false);
                holder = new NoAddBookViewHolder(noAddBookItemView);
                AppMethodBeat.o(13723);
                return holder;
            case 1:
                View bookItemView = inflater.inflate(R.layout.v7_recom_book_list_detail_book_item_layout, parent, false);
                holder = new BookDetailViewHolder(ctx, bookItemView, mOnClickListener);
                AppMethodBeat.o(13723);
                return holder;
            case 2:
                View noAddBookView = inflater.inflate(R.layout.v7_recom_booklist_detail_relative_book_item_layout, parent, false);
                holder = new BookListHeaderViewHolder(ctx, noAddBookView, mOnClickListener);
                AppMethodBeat.o(13723);
                return holder;
            case 6:
                LinearLayout itemView = new LinearLayout(ctx);
                holder = new BookListAdViewHolder(ctx, itemView, mOnClickListener);
                AppMethodBeat.o(13723);
                return holder;
        }

        AppMethodBeat.o(13723);
        return null;
    }

    public void setCallback(RequestStateCallback callback) {
        this.callback = callback;
    }

    /**
     * Keeps the caller's list and inserts ad rows into that same list, then redraws. A null list
     * clears the adapter and skips ad handling.
     */
    public void setData(List<RecomBookListDetailItem> data) {
        AppMethodBeat.i(13802);
        this.data = data;

        if (data != null) {

            /**
             * 针对AD 数据进行处理
             */
            List<BaseAdView> ad_infos = QDInternalAdHelper.INSTANCE.getAdInfo(ctx, "android_booklist_info");

            // Sorts ads by ascending entity position. A null ad or a null entity on either side
            // compares as equal, and the comparison is reduced to -1, 0 or 1.
            Collections.sort(ad_infos, (o1, o2) -> {
                AppMethodBeat.i(13870);
                if (o1 == null || o2 == null) {
                    AppMethodBeat.o(13870);
                    return 0;
                }

                if (o1.getAdEntity() == null || o2.getAdEntity() == null) {
                    AppMethodBeat.o(13870);
                    return 0;
                }

                int sort = (o1.getAdEntity().getPosition() - o2.getAdEntity().getPosition());
                if (sort > 0) {
                    AppMethodBeat.o(13870);
                    return 1;
                } else if (sort < 0) {
                    AppMethodBeat.o(13870);
                    return -1;
                } else {
                    AppMethodBeat.o(13870);
                    return 0;
                }
            });

            if (ad_infos != null && ad_infos.size() > 0) {

                for (int pos = 0; pos < ad_infos.size(); pos++) {
                    final BaseAdView adView = ad_infos.get(pos);
                    if (adView != null && adView.getAdEntity() != null) {
                        // The offset is recomputed for each ad, after any earlier ad was added.
                        // With offset 2 and an ad position of 1, the ad lands at index 3. A second
                        // ad at position 3 then sees offset 3 and lands at index 6.
                        int offset = getInsertAdOffset(data);
                        final int position = adView.getAdEntity().getPosition() + offset;
                        // A computed position of 0 or less is skipped, as is an ad whose id is
                        // already in the list. This keeps a second setData call on the same list
                        // from adding duplicates.
                        if (position > 0 && !hasAdAlreadyInsert(data, adView.getAdEntity())) {
                            // Positions inside the list insert before the row that is there. A
                            // position beyond the end is dropped.
                            if (position < data.size()) {
                                RecomBookListDetailItem item = new RecomBookListDetailItem();
                                item.viewType = 6;
                                item.adEntity = adView.getAdEntity();
                                data.add(position, item);
                            } else if (position == data.size()) {
                                // Appending at exactly the end happens only when the last row
                                // exists and is not of type 2.
                                if (data.get(data.size() - 1) != null && data.get(position - 1).viewType != 2) {
                                    RecomBookListDetailItem item = new RecomBookListDetailItem();
                                    item.viewType = 6;
                                    item.adEntity = adView.getAdEntity();
                                    data.add(position, item);
                                }
                            }
                        }
                    }
                }
            }
            /**
             * 处理结束
             */
        }

        // Runs whether or not any ad was inserted, and also after a null list is set.
        this.notifyDataSetChanged();
        AppMethodBeat.o(13802);
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    /**
     * The listener is kept for later label binds and attached right away if a label view has
     * already been created.
     */
    public void setListener(QDRecomBookListDetailHorizaontalScrollLabelView.CheckedChangeListener listener) {
        AppMethodBeat.i(13647);
        this.listener = listener;
        if (mHorizaontalScrollLabelView != null) {
            mHorizaontalScrollLabelView.setOnCheckedChangedListener(listener);
        }
        AppMethodBeat.o(13647);
    }

    public void setSelfCreate(boolean selfCreate) {
        isSelfCreate = selfCreate;
    }

    public void setShowFollow(boolean showFollow) {
        isShowFollow = showFollow;
    }

    /**
     * Returns null while no list is set; otherwise it defers to List.get for the index.
     */
    public RecomBookListDetailItem getDetailItem(int position) {
        AppMethodBeat.i(13762);
        RecomBookListDetailItem temp = this.data == null ? null : this.data.get(position);
        AppMethodBeat.o(13762);
        return temp;
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        QDRecomBookListDetailHeaderView headerView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14927);
            if (itemView instanceof QDRecomBookListDetailHeaderView) {
                headerView = (QDRecomBookListDetailHeaderView) itemView;
            }
            AppMethodBeat.o(14927);
        }

        /**
         * Pushes the adapter's current follow flags and callback into the header view before
         * binding, so values set before this bind take effect here.
         */
        public void bindDetail(RecomBookDetail bookDetail) {
            AppMethodBeat.i(14932);
            if (bookDetail != null && headerView != null) {
                headerView.setShowFollow(isShowFollow);
                headerView.setFollow(isFollow);
                headerView.setCallback(callback);
                headerView.bind(bookDetail);
            }
            AppMethodBeat.o(14932);
        }

    }

    private class LabelViewHolder extends RecyclerView.ViewHolder {
        private QDRecomBookListDetailHorizaontalScrollLabelView labelView;

        /**
         * Adds a 1 px high, full-width divider with equal side margins from a dimension resource
         * to the label view. Its colour comes from SkinManager2.
         */
        LabelViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(13600);
            if (itemView instanceof QDRecomBookListDetailHorizaontalScrollLabelView) {
                labelView = (QDRecomBookListDetailHorizaontalScrollLabelView) itemView;
                View view = new View(itemView.getContext());
                int offset = RecomBookListDetailAdapter.this.ctx.getResources().getDimensionPixelSize(R.dimen.m6);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = offset;
                params.rightMargin = offset;
                mHorizaontalScrollLabelView.addView(view);
                view.setBackgroundColor(SkinManager2.getColorWithContext(itemView.getContext(), R.color.z2));
                view.setLayoutParams(params);
            }
            AppMethodBeat.o(13600);
        }

        public void bindDetail(RecomBookDetail bookDetail) {
            AppMethodBeat.i(13612);
            if (bookDetail != null && labelView != null) {
                // The listener is attached only when one is set, so a null listener leaves any
                // earlier one on the view.
                if (listener != null) {
                    labelView.setOnCheckedChangedListener(listener);
                }
                labelView.setFilterItems(bookDetail.getCategoryListLabelItems());
            }
            AppMethodBeat.o(13612);
        }


    }

    /**
     * Holds a plain inflated layout that has no data to bind; onBindContentItemViewHolder has no
     * case for type 5.
     */
    private class NoAddBookViewHolder extends RecyclerView.ViewHolder {

        NoAddBookViewHolder(View itemView) {
            super(itemView);
        }
    }

}
