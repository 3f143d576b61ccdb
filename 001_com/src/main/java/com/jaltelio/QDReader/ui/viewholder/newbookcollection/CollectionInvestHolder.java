/*
 * Shows the books of a FictionSelectionItem as a scrolling banner, one page per book with the
 * author name and the formatted book name, and opens NewBookInvestDetailActivity for a tapped
 * page. The constructor creates a single PagerScrollListener on the banner's page view. bindView
 * attaches that listener to the banner, so the items the listener reports go through
 * sendColumnData to the hosting BaseActivity, under the activity tag with "_AD" appended.
 * setSelectionItem must be called before bindView; a null or empty book list leaves the banner
 * unchanged.
 */
package com.jaltelio.QDReader.ui.viewholder.newbookcollection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qd.ui.component.widget.banner.QDUIScrollBanner;
import com.qd.ui.component.widget.banner.callback.BindViewCallBack;
import com.qd.ui.component.widget.banner.callback.CreateViewCallBack;
import com.qd.ui.component.widget.banner.callback.OnClickBannerListener;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.impression.PagerScrollListener;
import com.jaltelio.QDReader.repository.entity.FictionSelectionBookItem;
import com.jaltelio.QDReader.repository.entity.FictionSelectionItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.NewBookInvestDetailActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class CollectionInvestHolder extends BaseViewHolder {
    private Context context;
    private QDUIScrollBanner banner;
    private PagerScrollListener pageListener;
    private FictionSelectionItem selectionItem;

    public CollectionInvestHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16759);
        context = itemView.getContext();
        // The banner has to be found before initPageListener, which wraps banner.getPageView().
        banner = itemView.findViewById(R.id.sbTopic);
        initPageListener();
        AppMethodBeat.o(16759);
    }

    /**
     * autotracker
     */
    private void initPageListener() {
        AppMethodBeat.i(16790);
        // The null check means repeated calls keep the first listener instead of creating another.
        if (pageListener == null) {
            pageListener = new PagerScrollListener(banner.getPageView(), list -> {
                sendColumnData(list);
            }, null);
        }
        AppMethodBeat.o(16790);
    }

    private void sendColumnData(ArrayList list) {
        AppMethodBeat.i(16798);
        // In a context that is not a BaseActivity, the reported list is dropped.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).configColumnData(((BaseActivity) context).getTag() + "_AD", list);
        }
        AppMethodBeat.o(16798);
    }

    public void bindView() {
        AppMethodBeat.i(16779);
        if (selectionItem == null) {
            AppMethodBeat.o(16779);
            return;
        }
        final ArrayList<FictionSelectionBookItem> bookItems = selectionItem.bookItems;
        if (bookItems != null && bookItems.size() > 0) {
            // The chain registers the view factory, the binder, the page listener and the click
            // listener, and then execute starts the banner with bookItems.
            banner.createView(new CreateViewCallBack() {
                @Override
                public View createView(Context context, final ViewGroup container, int viewType) {
                    AppMethodBeat.i(16761);
                    // Inflated with the container for layout parameters but not attached, leaving
                    // the banner to add the view itself.
                    View view = LayoutInflater.from(context).inflate(R.layout.item_fiction_invest_scroll_item, container, false);
                    AppMethodBeat.o(16761);
                    return view;
                }
            }).bindView(new BindViewCallBack() {
                @Override
                public void bindView(View view, final Object data, final int position) {
                    AppMethodBeat.i(16743);
                    TextView tvName = view.findViewById(R.id.tvAuthorName);
                    TextView tvContent = view.findViewById(R.id.tvBookName);
                    // Reads from the captured bookItems by position rather than from the data
                    // argument, so position must index that list; a null entry leaves both text
                    // views as they were.
                    FictionSelectionBookItem book = bookItems.get(position);
                    if (book != null) {
                        tvName.setText(book.userName);
                        // The book name is placed into the R.string.ava format string.
                        tvContent.setText(context.getString(R.string.ava, book.bookName));
                    }
                    AppMethodBeat.o(16743);
                }
            })
                    .setOnPageChangeListener(pageListener)
                    .setOnClickBannerListener(new OnClickBannerListener<View, FictionSelectionBookItem>() {
                        @Override
                        public void onClickBanner(View view, FictionSelectionBookItem entity, int position) {
                            AppMethodBeat.i(16737);
                            // A null entity does nothing; otherwise the detail page starts from
                            // the banner's own context with the book's id.
                            if (entity != null) {
                                NewBookInvestDetailActivity.start(banner.getContext(), entity.bookId);
                            }
                            AppMethodBeat.o(16737);
                        }
                    })
                    .execute(bookItems);
        }
        AppMethodBeat.o(16779);
    }

    public void setSelectionItem(FictionSelectionItem selectionItem) {
        this.selectionItem = selectionItem;
    }
}
