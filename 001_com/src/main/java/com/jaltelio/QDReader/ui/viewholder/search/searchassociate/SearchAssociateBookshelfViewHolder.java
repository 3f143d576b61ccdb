/*
 * Binds a bookshelf search result: a cover chosen by book type, the read-progress text, and the
 * book name, highlighted when it contains a non-empty keyword. A click reports the holder's
 * position to the listener from the base class.
 */
package com.jaltelio.QDReader.ui.viewholder.search.searchassociate;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.ui.viewholder.base.BaseSearchViewHolder;
import com.jaltelio.QDReader.util.ChatCoversCache;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

public class SearchAssociateBookshelfViewHolder extends BaseSearchViewHolder implements View.OnClickListener {
    private TextView bookNameView;
    private ImageView coverView;
    private View layoutRoot;
    private TextView statusView;

    public SearchAssociateBookshelfViewHolder(View view) {
        super(view);
        AppMethodBeat.i(16235);
        this.layoutRoot = view.findViewById(R.id.layoutRoot);
        this.statusView = (TextView) view.findViewById(R.id.search_book_status);
        this.bookNameView = (TextView) view.findViewById(R.id.bookshelf_bookname);
        this.coverView = (ImageView) view.findViewById(R.id.book_cover);
        // Shows the default cover before any bind; the same drawable serves as the loader's
        // fallback below.
        this.coverView.setImageResource(R.drawable.a8e);
        AppMethodBeat.o(16235);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16279);
        if (this.searchItem != null) {
            // Type matching ignores case. qd, audio and comic each build a cover url from BookId
            // through BookCoverUrls, and newDialog loads through ChatCoversCache. Any other type,
            // including null, which equalsIgnoreCase never matches, resets to the default cover so
            // a recycled row drops its old image.
            if ("qd".equalsIgnoreCase(this.searchItem.BookType)) {
                YWImageLoader.loadImage(this.coverView, BookCoverUrls.getBookCoverUrl(this.searchItem.BookId), R.drawable.a8e, R.drawable.a8e);
            } else if ("audio".equalsIgnoreCase(this.searchItem.BookType)) {
                YWImageLoader.loadImage(this.coverView, BookCoverUrls.getAudioCoverUrl(this.searchItem.BookId), R.drawable.a8e, R.drawable.a8e);
            } else if ("comic".equalsIgnoreCase(this.searchItem.BookType)) {
                YWImageLoader.loadImage(this.coverView, BookCoverUrls.getComicCoverUrl(this.searchItem.BookId), R.drawable.a8e, R.drawable.a8e);
            } else if ("newDialog".equalsIgnoreCase(this.searchItem.BookType)) {
                ChatCoversCache.INSTANCE.loadCover(this.searchItem.BookId, this.coverView);
            } else {
                this.coverView.setImageResource(R.drawable.a8e);
            }
            this.statusView.setText(this.searchItem.ReadPercent);
            // The suffix wraps a string resource in full-width parentheses and is appended only
            // for the newDialog type.
            String suffix = "（" + getLocalizedString(R.string.agf) + "）";
            String bookName = this.searchItem.BookName;
            if ("newDialog".equalsIgnoreCase(this.searchItem.BookType)) {
                bookName = bookName + suffix;
            }
            if (TextUtils.isEmpty(this.keyword)) {
                this.bookNameView.setText(bookName);
            } else if (bookName == null || !bookName.contains(this.keyword)) {
                this.bookNameView.setText(bookName);
            } else {
                DateUtil.setHighlightText(bookName, this.keyword, this.bookNameView);
            }
            this.layoutRoot.setOnClickListener(this);
        }
        AppMethodBeat.o(16279);
    }

    /**
     * Resolves a string resource through the holder's context.
     */
    public String getLocalizedString(int i) {
        AppMethodBeat.i(16285);
        String string = this.context.getString(i);
        AppMethodBeat.o(16285);
        return string;
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(16289);
        // When no listener is set, the click is only tracked.
        if (this.listener != null) {
            this.listener.onClickItem(this.position);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(16289);
    }
}
