/*
 * Shows a featured comic section: the first recommended book as a large card in a GroupLayout, and
 * the remaining books in a grid RecyclerView with spanCount columns. The constructor finds the
 * views, gives the GroupLayout an adapter that reads books from the bound item, and computes the
 * card's cover size once. bindView rebuilds the card, builds the grid list from index 1 onward,
 * reuses one inner adapter across binds and replaces the impression scroll listener. Tapping the
 * card opens the book's detail page, tapping the title opens the section's list page for view
 * types 1 and 4, and grid scrolling reports exposure data to a hosting BaseActivity.
 */
package com.jaltelio.QDReader.ui.viewholder.comic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayout;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayoutAdapter;
import com.jaltelio.QDReader.repository.entity.ComicBookItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.DalsaTorDetailActivity;
import com.jaltelio.QDReader.ui.activity.DalsaTorSquareItemDetailActivity;
import com.jaltelio.QDReader.ui.adapter.ComicSquareInnerRvAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;

public class ComicSquareFeatureViewHolder extends ComicSquareBaseViewHolder {

    private Context context;
    private LayoutInflater inflater;
    private GroupLayout itemContainer;
    private TextView groupTitle;
    private TextView moreButton;
    public RecyclerView recyclerView;
    private View titleLayout;
    private int sectionIndex;
    private int coverHeight = 0;
    private int coverWidth = 0;

    /**
     * Created on the first bind that has grid books and only updated after that, so the
     * RecyclerView keeps a single adapter instance.
     */
    private ComicSquareInnerRvAdapter innerAdapter;
    /**
     * Kept so the next bind can remove it before adding a new one; otherwise every rebind would
     * stack another listener that reports exposure again.
     */
    private RecyclerScrollListener scrollListener;


    public ComicSquareFeatureViewHolder(View itemView, int sectionIndex, String pageName) {
        super(itemView, pageName);
        AppMethodBeat.i(16034);
        context = itemView.getContext();
        this.sectionIndex = sectionIndex;
        inflater = LayoutInflater.from(context);
        groupTitle = (TextView) itemView.findViewById(R.id.group_title);
        itemContainer = (GroupLayout) itemView.findViewById(R.id.layoutContainer);
        moreButton = (TextView) itemView.findViewById(R.id.more);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.gridView);

        itemContainer.setVisibility(View.VISIBLE);
        titleLayout = itemView.findViewById(R.id.titleLayout);

        // The adapter reads comicSquareItem when it is called, so it follows whichever item
        // bindData set last. It returns null while that item has no recommended list.
        itemContainer.setAdapter(new GroupLayoutAdapter() {
            @Override
            public Object getItem(int position) {
                AppMethodBeat.i(16054);
                ComicBookItem comicBookItem = getComicBookItem(position);
                AppMethodBeat.o(16054);
                return comicBookItem;
            }

            public ComicBookItem getComicBookItem(int position) {
                AppMethodBeat.i(16051);
                ComicBookItem comicBookItem;
                if (comicSquareItem.getComicSqureRecmdItems() == null) {
                    comicBookItem = null;
                } else {
                    comicBookItem = comicSquareItem.getComicSqureRecmdItems().get(position);
                }
                AppMethodBeat.o(16051);
                return comicBookItem;
            }
        });

        // The width is the screen width minus two 16-unit margins, and the height is half of that
        // for a 2:1 cover. For example, a 1080 px screen with 48 px margins gives 1080 - 96 = 984
        // wide and 492 high. An odd width is truncated by integer division.
        coverWidth = (DeviceProfile.getInstance().getScreenWidth() - itemView.getContext().getResources()
                .getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16) * 2);
        coverHeight = coverWidth / 2;
        AppMethodBeat.o(16034);
    }

    /**
     * 跳详情页
     *
     * @param bookItem
     * @param view
     */
    private void onBookClick(ComicBookItem bookItem, View view) {
        AppMethodBeat.i(16129);
        // CmId is handed to the detail page as a string.
        String bookId = String.valueOf(bookItem.CmId);
        DalsaTorDetailActivity.start(context, bookId);
        AppClickTracker.trackView(view);
        AppMethodBeat.o(16129);
    }

    /**
     * 跳列表页
     *
     * @param view
     */
    private void onTitleClick(View view) {
        AppMethodBeat.i(16121);
        // Without a bound item the click is still tracked, but no page opens.
        if (comicSquareItem == null) {
            AppClickTracker.trackView(view);
            AppMethodBeat.o(16121);
            return;
        }
        // Only view types 4 and 1 open the list page, both with the same id and name; any other
        // type only records the click.
        if (comicSquareItem.getViewType() == 4) {
            DalsaTorSquareItemDetailActivity.start(context, comicSquareItem.getId(), comicSquareItem.getName());
        } else if (comicSquareItem.getViewType() == 1) {
            DalsaTorSquareItemDetailActivity.start(context, comicSquareItem.getId(), comicSquareItem.getName());
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(16121);
    }

    /**
     * 上报曝光数据
     *
     * @param columnStatistics
     */
    private void onColumnDataChanged(ArrayList columnStatistics) {
        AppMethodBeat.i(16113);
        // Exposure data is reported only when the holder's context is a BaseActivity; otherwise it
        // is dropped.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).configColumnData(pageName, columnStatistics);
        }
        AppMethodBeat.o(16113);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16110);
        // The title is set on every bind. The card and grid are rebuilt only when at least one
        // book exists, so an empty or missing list leaves the previous card and grid in place.
        ArrayList<ComicBookItem> books = comicSquareItem.getComicSqureRecmdItems();
        groupTitle.setText(comicSquareItem.getName());
        if (books != null && books.size() > 0) {
            // When the list already holds every book that total counts, the more button is hidden
            // and the item view disabled. INVISIBLE keeps the button's space, so the title row
            // does not shift.
            if (books.size() == comicSquareItem.total) {
                moreButton.setVisibility(View.INVISIBLE);
                itemView.setEnabled(false);
            } else {
                moreButton.setVisibility(View.VISIBLE);
                itemView.setEnabled(true);
            }
            // Cleared first so repeated binds show one card rather than adding another each time.
            itemContainer.removeAllViews();
            ComicBookItem book = books.get(0);
            View bookView = inflater.inflate(R.layout.item_comic_item_21, itemContainer, false);
            ImageView imgCover = bookView.findViewById(R.id.comicCover);
            TextView tvName = bookView.findViewById(R.id.comicName);
            TextView tvDesc = bookView.findViewById(R.id.comicIntro);
            TextView tvInfo = bookView.findViewById(R.id.comicExtra);
            tvName.setText(book.getComicName());
            tvDesc.setText(book.getIntro());
            itemContainer.addView(bookView);
            // Uses the size computed once in the constructor, so every card cover has the same 2:1
            // shape.
            imgCover.getLayoutParams().width = coverWidth;
            imgCover.getLayoutParams().height = coverHeight;
            // The section count is formatted with thousands grouping and followed by a string
            // resource, then joined with author and category. If the joined text is blank, the
            // info line is hidden.
            String sectionCount = NumberFormatter.formatThousands(book.SectionCount) + context.getResources().getString(R.string.awa);
            String infoStr = DateUtil.joinInfo(book.Author, book.CategoryName, sectionCount);
            if (StringUtils2.isBlank(infoStr)) {
                tvInfo.setVisibility(View.GONE);
            } else {
                tvInfo.setVisibility(View.VISIBLE);
                tvInfo.setText(infoStr);
            }
            YWImageLoader.loadRoundImage(imgCover, book.getCoverUrl(), 6, 0, 0, R.drawable.ao7, R.drawable.ao7);
            // An impression for the card's book is tracked on every bind, keyed by its CmId and
            // StatId.
            AutoTracker.track(new AutoTrackerItem.Builder().setPn("DalsaTorStorePagerFragment").setDt("2").setDid(String.valueOf(book.CmId)).setCol(book.StatId).buildCol());
            bookView.setOnClickListener(view -> onBookClick(book, view));
            ArrayList<ComicBookItem> bookItems = comicSquareItem.getComicSqureRecmdItems();
            ArrayList<ComicBookItem> strings = new ArrayList<>();
            // Index 0 is skipped because that book is already shown as the card. With a single
            // book nothing is left, and the grid is hidden.
            for (int i = 0, n = bookItems.size(); i < n; i++) {
                if (i == 0) {
                    continue; //第一条已经显示
                }
                strings.add(bookItems.get(i));
            }

            // Set before the early return so the title stays clickable when the section has only
            // one book.
            titleLayout.setOnClickListener(this::onTitleClick);
            if (strings.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                AppMethodBeat.o(16110);
                return;
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }

            // A fresh GridLayoutManager is made on each bind so that a changed spanCount takes
            // effect.
            recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
            if (innerAdapter == null) {
                innerAdapter = new ComicSquareInnerRvAdapter(context, strings, spanCount, sectionIndex, comicSquareItem.getId());
                recyclerView.setAdapter(innerAdapter);
            } else {
                // The adapter instance stays the same, so it must be told its data changed.
                innerAdapter.updateData(strings, spanCount, sectionIndex, comicSquareItem.getId());
                innerAdapter.notifyDataSetChanged();
            }
            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
            }
            // The new listener hands exposure data to onColumnDataChanged, which passes it on
            // under this holder's pageName.
            scrollListener = new RecyclerScrollListener(this::onColumnDataChanged);
            recyclerView.addOnScrollListener(scrollListener);
        }
        AppMethodBeat.o(16110);
    }
}
