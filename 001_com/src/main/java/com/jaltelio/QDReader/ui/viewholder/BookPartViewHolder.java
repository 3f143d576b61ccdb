/*
 * Displays one book entry (cover, title and a one-line info string) and opens the book's detail
 * page when the row is tapped. bindData builds the info line from the author, category, status and
 * a count that depends on the book type. It also caches the book id and type that onClick later
 * uses, so a tap before any bind uses the field defaults of 0. getString returns an empty string
 * when no context is reachable, which leaves gaps in the text instead of failing.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.util.BookCoverUtil;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.recyclerview.SimpleViewHolder;
import com.jaltelio.QDReader.repository.entity.BookPartItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class BookPartViewHolder extends SimpleViewHolder implements View.OnClickListener {
    private TextView nameView;
    private ImageView coverView;
    private TextView infoView;
    private long bookId;
    private int bookType;

    public BookPartViewHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16489);

        // mView must be set before findView and getString run, because both read it.
        mView = itemView;
        findView();

        mView.setOnClickListener(this);

        AppMethodBeat.o(16489);
    }

    private void findView() {
        AppMethodBeat.i(16500);

        coverView = mView.findViewById(R.id.ivBookCover);
        nameView = mView.findViewById(R.id.tvBookName);
        infoView = mView.findViewById(R.id.tvBookInfo);
        TextView moreView = mView.findViewById(R.id.tvMore);
        moreView.setText(getString(R.string.df7));

        AppMethodBeat.o(16500);
    }

    /**
     * Looks up a resource string through the item view's context and yields "" when the view or
     * its context is null.
     */
    private String getString(int strID) {
        AppMethodBeat.i(16547);

        String result = "";
        Context context = mView == null ? null : mView.getContext();
        if (context != null) {
            result =  context.getResources().getString(strID);
        }

        AppMethodBeat.o(16547);
        return result;
    }

    /**
     * A null item returns early and leaves the previous cover, texts and cached id and type in
     * place.
     */
    public void bindData(BookPartItem item) {
        AppMethodBeat.i(16537);

        if (item == null) {
            AppMethodBeat.o(16537);
            return;
        }

        BookCoverUtil.loadCover(item.getQDBookId(), item.getBookType(), coverView);
        nameView.setText(item.getBookName());

        // The separators before category and status are added only when text already precedes
        // them, while the final count segment always starts with a separator. For example, author
        // "A", category "B", a blank status and an ordinary book give "A", separator, "B",
        // separator, then the formatted word count and its suffix.
        StringBuilder infoStrBuffer = new StringBuilder();
        infoStrBuffer.append(item.getAuthorName());
        if (!StringUtils2.isBlank(item.getCategoryName())) {
            if(infoStrBuffer.length() > 0) {
                infoStrBuffer.append(getString(R.string.afe));
            }
            infoStrBuffer.append(item.getCategoryName());
        }
        if (!StringUtils2.isBlank(item.getStatus())) {
            if(infoStrBuffer.length() > 0) {
                infoStrBuffer.append(getString(R.string.afe));
            }
            infoStrBuffer.append(item.getStatus());
        }
        // Audio books append the raw chapter count, and comics format the chapter count through
        // DateUtil.formatCount. Every other type shows the word count through
        // NumberFormatter.formatChinese. Each is followed by its own suffix string.
        if (item.getBookType() == QDBookType.AUDIO.getValue()) {
            infoStrBuffer.append(getString(R.string.afe));
            infoStrBuffer.append(item.getChapterCount());
            infoStrBuffer.append(getString(R.string.b0f));

        } else if (item.getBookType() == QDBookType.COMIC.getValue()) {
            infoStrBuffer.append(getString(R.string.afe));
            infoStrBuffer.append(DateUtil.formatCount(item.getChapterCount()));
            infoStrBuffer.append(getString(R.string.awa));
        } else {
            infoStrBuffer.append(getString(R.string.afe));
            infoStrBuffer.append(NumberFormatter.formatChinese(item.getWordsCount()));
            infoStrBuffer.append(getString(R.string.dd2));
        }
        infoView.setText(infoStrBuffer);

        // onClick passes these cached values to the detail page, so they are refreshed on every
        // bind.
        bookId = item.getQDBookId();
        bookType = item.getBookType();

        AppMethodBeat.o(16537);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(16541);

        // Only a tap on the row itself navigates; the click is tracked in every case.
        if (v == mView) {
            NavigationHelper.openBookDetail(mView.getContext(), bookId, bookType);
        }

        AppClickTracker.trackView(v);
        AppMethodBeat.o(16541);
    }
}
