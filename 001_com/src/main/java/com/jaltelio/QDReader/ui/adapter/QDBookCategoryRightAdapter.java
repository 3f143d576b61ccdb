/*
 * Feeds a RecyclerView with BookCategoryRightItem rows given to setCategorys, and each row's
 * viewType picks one of three layouts. Type 1 rows pass their mAdItems and the site to a
 * BookCategoryADViewHolder. Type 3 rows show a formatted total count. Type 2 rows build a nested
 * two-column grid adapter over the row's categoryItems. The stored site sets the cover size and
 * type for audio and is passed on to the library screen on click. Grid cells send exposure and
 * click events through AutoTracker and upload red dots through RedDotAnimator, and clicking a
 * show-type-1 dot clears it and redraws that grid.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.QDUIBookCoverView;
import com.qd.ui.component.widget.QDUIColumnView;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookCategoryItem;
import com.jaltelio.QDReader.repository.entity.BookCategoryRightItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.RedDot;
import com.jaltelio.QDReader.ui.activity.BookLibraryActivity;
import com.jaltelio.QDReader.ui.activity.QDBookStoreActivity;
import com.jaltelio.QDReader.ui.viewholder.BookCategoryADViewHolder;
import com.jaltelio.QDReader.util.RedDotAnimator;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.List;

public class QDBookCategoryRightAdapter extends QDRecyclerViewAdapter {
    /**
     * Stored by reference, not copied, and null until setCategorys runs, which makes the item
     * count zero.
     */
    private List<BookCategoryRightItem> mRightItemLists;
    /**
     * Book type value shared by every row; compared with QDBookType.AUDIO for cover sizing and
     * passed to the ad holder and to BookLibraryActivity.
     */
    private int mSite;

    public QDBookCategoryRightAdapter(Context ctx) {
        super(ctx);
    }

    /**
     * Holder for type 2 rows; its column view hosts the nested grid built at bind time.
     */
    static class CategoryColumnViewHolder extends RecyclerView.ViewHolder {
        private QDUIColumnView columnView;

        public CategoryColumnViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(13621);
            columnView = itemView.findViewById(R.id.gvCategory);
            AppMethodBeat.o(13621);
        }
    }

    /**
     * Holder for type 3 rows, which only show the total book count.
     */
    static class CategoryCountViewHolder extends RecyclerView.ViewHolder {
        private TextView countView;

        public CategoryCountViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14500);
            countView = itemView.findViewById(R.id.tvCount);
            AppMethodBeat.o(14500);
        }
    }

    /**
     * Only stores the list and site; nothing here notifies the adapter, so the caller must refresh
     * the list afterwards.
     */
    public void setCategorys(int site, List<BookCategoryRightItem> rightItems) {
        mRightItemLists = rightItems;
        mSite = site;
    }

    @Override
    protected int getContentItemViewType(int position) {
        AppMethodBeat.i(13620);
        BookCategoryRightItem data = getRightItem(position);
        // A null row reports type 0; only types 1, 2 and 3 are given layouts below.
        int type = data != null ? data.viewType : 0;
        AppMethodBeat.o(13620);
        return type;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13627);
        // An unset list counts as empty, so no rows are created or bound.
        int count = mRightItemLists != null ? mRightItemLists.size() : 0;
        AppMethodBeat.o(13627);
        return count;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(13692);
        BookCategoryRightItem item = getRightItem(position);
        AppMethodBeat.o(13692);
        return item;
    }

    public BookCategoryRightItem getRightItem(int position) {
        AppMethodBeat.i(13690);
        BookCategoryRightItem item = null;
        if (mRightItemLists != null) {
            // Positions outside the list throw from List.get; the null result covers only an unset
            // list.
            item = mRightItemLists.get(position);
        }
        AppMethodBeat.o(13690);
        return item;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13644);
        RecyclerView.ViewHolder holder = null;
        // Type 1 inflates item_category_ad, type 3 the count row and type 2 the grid row; the bind
        // method casts using the same mapping.
        if (viewType == 1) {
            View view = mInflater.inflate(R.layout.item_category_ad, parent, false);
            holder = new BookCategoryADViewHolder(ctx, view);
        } else if (viewType == 3) {
            View view = mInflater.inflate(R.layout.item_category_count, parent, false);
            holder = new CategoryCountViewHolder(view);
        } else if (viewType == 2) {
            View view = mInflater.inflate(R.layout.item_category_right, parent, false);
            holder = new CategoryColumnViewHolder(view);
        }
        AppMethodBeat.o(13644);
        return holder;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13683);
        // The type is read again so each cast below matches the holder created for that type.
        int itemViewType = getContentItemViewType(position);
        BookCategoryRightItem data = mRightItemLists.get(position);
        if (itemViewType == 1) {
            BookCategoryADViewHolder holder1 = (BookCategoryADViewHolder) holder;
            holder1.setData(data.mAdItems, mSite);
            holder1.bindView();
        } else if (itemViewType == 3) {
            CategoryCountViewHolder viewHolder = (CategoryCountViewHolder) holder;
            if (data != null) {
                // The total is first passed through NumberFormatter.formatThousands and then
                // placed into the arw format string.
                viewHolder.countView.setText(String.format(ctx.getString(R.string.arw), NumberFormatter.formatThousands(data.totalCount)));
            }
        } else if (itemViewType == 2) {
            CategoryColumnViewHolder viewHolder = (CategoryColumnViewHolder) holder;
            if (data != null) {
                // A new nested adapter is built on every bind, so a recycled row never shows an
                // earlier row's categoryItems.
                BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<BookCategoryItem>(ctx,
                        R.layout.gridview_category_right_item, data.categoryItems) {
                    @Override
                    public void convert(BaseViewHolder holder, int position, BookCategoryItem item) {
                        AppMethodBeat.i(15029);
                        TextView tvCount = holder.getView(R.id.tvCategoryCount);
                        TextView tvName = holder.getView(R.id.tvCategoryName);
                        QDUIBookCoverView coverView = holder.getView(R.id.ivCover);
                        ImageView ivIcon = holder.getView(R.id.ivIcon);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
                        // On an audio site the cover becomes 56dp square and coverType 2 is used,
                        // and the type argument inside BookInfo2 is also 2. Other sites keep a
                        // 42dp width with type 1 for both.
                        int coverType = 1;
                        if (mSite == QDBookType.AUDIO.getValue()) {
                            layoutParams.width = DensityUtil.dpToPx(56f);
                            coverView.setCoverSize(DensityUtil.dpToPx(56f), DensityUtil.dpToPx(56f));
                            coverType = 2;
                        } else {
                            layoutParams.width = DensityUtil.dpToPx(42f);
                        }
                        coverView.setLayoutParams(layoutParams);
                        if (item != null) {
                            coverView.updateBookInfo(new QDUIBookCoverView.BookInfo2(item.getImageUrl(), mSite == QDBookType.AUDIO.getValue() ? 2 : 1, DensityUtil.dpToPx(4f), coverType), new ArrayList<>());
                            String name;
                            // The sub-category name wins unless StringUtils2.isBlank rejects it,
                            // in which case the category name is shown.
                            if (StringUtils2.isBlank(item.getSubCategoryName())) {
                                name = item.getCategoryName();
                            } else {
                                name = item.getSubCategoryName();
                            }
                            // An empty or null name is shown as an empty string, so a recycled
                            // cell never keeps the old name.
                            tvName.setText(TextUtils.isEmpty(name) ? "" : name);
                            tvCount.setText(String.format(ctx.getString(R.string.cwk), NumberFormatter.formatThousands(item.getTotalCount())));
                            // Only dot type 7 shows an image icon loaded from the red dot's URL.
                            // Every other case hides the icon so recycled cells lose an earlier
                            // one.
                            if (item.getRedDot() != null && item.getRedDot().getDotType() == 7) {
                                ivIcon.setVisibility(View.VISIBLE);
                                YWImageLoader.loadImage(ivIcon, item.getRedDot().getImageUrl());
                            } else {
                                ivIcon.setVisibility(View.GONE);
                            }
                            // Show types 4 and 2 are uploaded each time the cell is bound. Show
                            // type 1 is uploaded only on click, in onCategoryItemClick.
                            if (item.getRedDot() != null && (item.getRedDot().getShowType() == 4 || item.getRedDot().getShowType() == 2)) {
                                RedDot redDot = item.getRedDot();
                                RedDotAnimator redDotAnimator = new RedDotAnimator();
                                redDotAnimator.uploadRedDot(redDot.getPositionMark(), item.getConfigId(), item.getExpiredTime(), redDot.getShowType(), "CATEGORY_PAGE");
                            }
                            // An exposure event is sent for each bound cell. spdid is "1" when a
                            // red dot is present, and ex2 carries its dot type or is empty.
                            AutoTracker.track(new AutoTrackerItem.Builder()
                                    .setPn("QDBookCategoryActivity")
                                    .setCol("fenleicategory")
                                    .setDt("6")
                                    .setDid(String.valueOf(item.getCategoryId()))
                                    .setSpdt("15")
                                    .setSpdid(item.getRedDot() == null ? "0" : "1")
                                    .setEx1(String.valueOf(item.getConfigId()))
                                    .setEx2(item.getRedDot() == null ? "" : String.valueOf(item.getRedDot().getDotType()))
                                    .setEx4(item.getPositionMark())
                                    .buildCol());
                        }
                        AppMethodBeat.o(15029);
                    }
                };

                // The lambda captures this row's data and nested adapter, so the click handler can
                // clear a dot and redraw the same grid.
                adapter.setOnItemClickListener((view, itemView, subPosition) -> onCategoryItemClick(data, adapter, view, itemView, subPosition));
                // Style 1 with two columns lays the categoryItems out two per line.
                viewHolder.columnView.setStyle(1);
                viewHolder.columnView.setColumnCount(2);
                viewHolder.columnView.setAdapter(adapter);
            }
        }
        AppMethodBeat.o(13683);
    }

    private void onCategoryItemClick(BookCategoryRightItem data, BaseRecyclerAdapter adapter, View parent, Object view, int position) {
        AppMethodBeat.i(13703);
        if (data.categoryItems != null) {
            BookCategoryItem item = data.categoryItems.get(position);
            if (item != null) {
                // A positive page id opens the store page. Otherwise the library screen opens with
                // a filter. For example, categoryId 5 and subCategoryId 12 give
                // "categoryid=5,subcategoryid=12", and a subCategoryId of 0 gives "categoryid=5".
                if (item.getPageId() > 0) {
                    QDBookStoreActivity.start(ctx, item.getPageId(), item.getCategoryId());
                } else {
                    String condition;
                    if (item.getSubCategoryId() > 0) {
                        condition = String.format("categoryid=%1$d,subcategoryid=%2$d", item.getCategoryId(), item.getSubCategoryId());
                    } else {
                        condition = String.format("categoryid=%1$d", item.getCategoryId());
                    }
                    BookLibraryActivity.start(ctx, mSite, condition);
                }
                // The click event repeats the exposure fields and adds btn "rightItem"; it is sent
                // before the dot is cleared, so it still reports the dot.
                AutoTracker.track(new AutoTrackerItem.Builder()
                        .setPn("QDBookCategoryActivity")
                        .setCol("fenleicategory")
                        .setBtn("rightItem")
                        .setDt("6")
                        .setDid(String.valueOf(item.getCategoryId()))
                        .setSpdt("15")
                        .setSpdid(item.getRedDot() == null ? "0" : "1")
                        .setEx1(String.valueOf(item.getConfigId()))
                        .setEx2(item.getRedDot() == null ? "" : String.valueOf(item.getRedDot().getDotType()))
                        .setEx4(item.getPositionMark())
                        .buildClick());
                // A show-type-1 dot is uploaded on click, then removed from the item, and the
                // nested grid is redrawn so the dot disappears.
                if (item.getRedDot() != null && item.getRedDot().getShowType() == 1) {
                    RedDot redDot = item.getRedDot();
                    RedDotAnimator redDotAnimator = new RedDotAnimator();
                    redDotAnimator.uploadRedDot(redDot.getPositionMark(), item.getConfigId(), item.getExpiredTime(), redDot.getShowType(), "CATEGORY_PAGE");
                    // With the dot gone, later exposure events for this cell report spdid "0" and
                    // an empty ex2.
                    data.categoryItems.get(position).setRedDot(null);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        AppMethodBeat.o(13703);
    }
}
