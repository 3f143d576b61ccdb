/*
 * Binds one book entry of a recommended book list to a row: the cover, the name, an
 * author·category line, the edit time, user tags, optional recommendation text, and one of two
 * action bars. The constructor looks up every child view once and gives the clickable areas one
 * shared click listener. bindBook runs on each bind and tags those areas with the book (or, for
 * the detail area, its id) so the shared listener can tell which row was tapped. When isCreator is
 * true, the creator bar is shown and the normal bar hidden; otherwise the reverse. Both bars draw
 * their like and dislike state through bindFavorCounts.
 */
package com.jaltelio.QDReader.ui.viewholder.booklist;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.qd.ui.component.widget.textview.QDUICollapsedTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.view.QDUserTagView;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.RecomBookDetail;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

public class BookDetailViewHolder extends BaseViewHolder {
    private Context context;
    private LinearLayout bookDetailLayout;
    private QDUIBookCoverView coverView;
    private TextView bookNameView;
    private TextView bookTypeView;
    private TextView addTimeView;
    private QDUICollapsedTextView recomWordView;
    private View recomWordsLayout;
    private QDUserTagView userTagView;
    private View actionOptionLayout;
    private LinearLayout favoredLayout;
    private TextView favoredTextView;
    private LinearLayout trolledLayout;
    private LinearLayout caiLayout;
    private TextView trollingTextView;
    private LinearLayout addBookLayout;
    private TextView addBookTextView;
    private ImageView favoredImage;
    private ImageView trollingImage;
    private ImageView addBookImage;
    private View creatorActionLayout;
    private LinearLayout creatorDeleteLayout;
    private LinearLayout creatorEditLayout;
    private LinearLayout creatorFavoredLayout;
    private TextView creatorFavoredTextView;
    private ImageView creatorFavoredImage;
    private ImageView caiImage;
    private TextView caiTextView;

    /**
     * Stores the context for later resource and skin-colour lookups, then resolves the views. The
     * listener attached here cannot identify a book until bindBook has set the view tags.
     */
    public BookDetailViewHolder(Context ctx, View itemView, View.OnClickListener onClickListener) {
        super(itemView);
        // Each AppMethodBeat.i call is matched by an o call with the same id on every exit path,
        // including early returns, so method tracing stays balanced.
        AppMethodBeat.i(15959);
        context = ctx;
        initViews(onClickListener);
        AppMethodBeat.o(15959);
    }

    /**
     * Swaps the visible bar to the creator one and fills its like and dislike views;
     * fromCreator=true makes zero counts read as a literal "0".
     */
    private void bindCreatorBook(RecomBookDetail.BooksBean book) {
        AppMethodBeat.i(16079);
        actionOptionLayout.setVisibility(View.GONE);
        creatorActionLayout.setVisibility(View.VISIBLE);

        bindFavorCounts(book, creatorFavoredTextView, caiTextView, creatorFavoredImage, caiImage, true);
        AppMethodBeat.o(16079);
    }

    /**
     * Shows the normal action bar, fills its like and dislike views, and sets the add button from
     * whether the book is already available locally.
     */
    private void bindActionButtons(RecomBookDetail.BooksBean book) {
        AppMethodBeat.i(16072);
        actionOptionLayout.setVisibility(View.VISIBLE);
        creatorActionLayout.setVisibility(View.GONE);

        bindFavorCounts(book, favoredTextView, trollingTextView, favoredImage, trollingImage, false);

        // Already added: shows the added icon and disables the label. An offline book gets a
        // different label text in both branches.
        if (isBookAdded(book.getBookId())) {
            DrawableTintHelper.setTintedDrawable(context, addBookImage, R.drawable.vector_book_added, R.color.a2_);
            addBookTextView.setText(context.getResources().getString(book.getIsOffLine() ? R.string.d0v : R.string.d19));
            addBookTextView.setTextColor(SkinManager2.getColorWithContext(context, R.color.a2_));
            addBookTextView.setEnabled(false);
        } else {
            // Not yet added: shows the add icon, with the label enabled only when the book is not
            // offline, so an offline book cannot be added.
            DrawableTintHelper.setTintedDrawable(context, addBookImage, R.drawable.vector_book_add, R.color.a2_);
            addBookTextView.setText(context.getResources().getString(book.getIsOffLine() ? R.string.d0v : R.string.b19));
            addBookTextView.setTextColor(SkinManager2.getColorWithContext(context, R.color.a2_));
            addBookTextView.setEnabled(!book.getIsOffLine());
        }
        AppMethodBeat.o(16072);
    }

    /**
     * Joins author and category with a middle dot, e.g. "A" and "Fantasy" give "A·Fantasy"; a null
     * field is formatted as the text "null".
     */
    private String buildAuthorCategoryText(RecomBookDetail.BooksBean book) {
        AppMethodBeat.i(16131);
        String value = String.format("%1$s·%2$s", book.getBookAuthor(), book.getCategoryName());
        AppMethodBeat.o(16131);
        return value;
    }

    /**
     * Every id must exist in the row layout, or the later setOnClickListener and bind calls fail
     * on a null view.
     */
    private void initViews(View.OnClickListener onClickListener) {
        AppMethodBeat.i(16007);
        bookDetailLayout = mView.findViewById(R.id.layoutBookDetail);
        coverView = mView.findViewById(R.id.qdivBookCover);
        bookNameView = mView.findViewById(R.id.tvBookName);
        bookTypeView = mView.findViewById(R.id.tvBookType);
        addTimeView = mView.findViewById(R.id.tvBookAddTime);
        recomWordView = mView.findViewById(R.id.etvBookRecomWord);
        recomWordsLayout = mView.findViewById(R.id.recomWords);
        userTagView = mView.findViewById(R.id.userTagView);
        actionOptionLayout = mView.findViewById(R.id.layoutActionOption);
        favoredLayout = mView.findViewById(R.id.layoutFavored);
        favoredTextView = mView.findViewById(R.id.tvFavored);
        favoredImage = mView.findViewById(R.id.ivFavored);

        trolledLayout = mView.findViewById(R.id.layoutTrolled);
        trollingTextView = mView.findViewById(R.id.tvTrolling);
        trollingImage = mView.findViewById(R.id.ivTrolling);
        addBookLayout = mView.findViewById(R.id.layoutAddBook);
        addBookTextView = mView.findViewById(R.id.tvAddBook);
        addBookImage = mView.findViewById(R.id.ivAddBook);

        creatorActionLayout = mView.findViewById(R.id.layoutCreatorActionOption);
        creatorFavoredLayout =mView.findViewById(R.id.layoutCreatorFavored);
        creatorFavoredTextView =mView.findViewById(R.id.tvCreatorFavored);
        creatorFavoredImage =mView.findViewById(R.id.ivCreatorFavored);
        caiLayout =  mView.findViewById(R.id.lvCai);
        caiTextView =  mView.findViewById(R.id.tvCai);
        caiImage =   mView.findViewById(R.id.ivCai);
        creatorEditLayout = mView.findViewById(R.id.lvCreatorEdit);
        creatorDeleteLayout = mView.findViewById(R.id.lvCreatorDelete);

        // The add action listens on both the label and its enclosing layout, so a tap on either
        // reaches the shared listener.
        bookDetailLayout.setOnClickListener(onClickListener);
        favoredLayout.setOnClickListener(onClickListener);
        addBookTextView.setOnClickListener(onClickListener);
        trolledLayout.setOnClickListener(onClickListener);
        addBookLayout.setOnClickListener(onClickListener);
        caiLayout.setOnClickListener(onClickListener);
        creatorFavoredLayout.setOnClickListener(onClickListener);
        creatorDeleteLayout.setOnClickListener(onClickListener);
        creatorEditLayout.setOnClickListener(onClickListener);
        AppMethodBeat.o(16007);
    }

    /**
     * Asks the shared book manager whether this id is available locally; the add button's look and
     * enabled state depend on the result.
     */
    private boolean isBookAdded(long bookId) {
        AppMethodBeat.i(16126);
        boolean totalAddedBook = QDBookManager.getInstance().isBookAvailable(bookId);
        AppMethodBeat.o(16126);
        return totalAddedBook;
    }

    /**
     * Opens the detail screen for this book id, then records the tapped view for click tracking.
     */
    private void openBookDetail(RecomBookDetail.BooksBean book, View v) {
        AppMethodBeat.i(16142);
        QDBookDetailActivity.start(context, book.getBookId());
        AppClickTracker.trackView(v);
        AppMethodBeat.o(16142);
    }

    /**
     * Takes the target views as parameters so the normal and creator bars share one rendering
     * path. Highlighted colour and icon mark the reader's own like or dislike. Zero counts show a
     * placeholder string, or "0" when fromCreator is true.
     */
    private void bindFavorCounts(RecomBookDetail.BooksBean book, TextView favoredTextView1, TextView trollingTextView1,
                                 ImageView favoredImage1, ImageView trollingImage1, boolean fromCreator) {
        AppMethodBeat.i(16115);
        if (book.getIsSelftFavored()) {
            favoredTextView1.setTextColor(SkinManager2.getColorWithContext(context, R.color.zm));
            // The plain image resource is set first, and then the tinted version of the same
            // drawable is applied over it.
            favoredImage1.setImageResource(R.drawable.vector_zanhou);
            DrawableTintHelper.setTintedDrawable(context, favoredImage1, R.drawable.vector_zanhou, R.color.zm);
        } else {
            favoredTextView1.setTextColor(SkinManager2.getColorWithContext(context, R.color.a2_));
            favoredImage1.setImageResource(R.drawable.vector_zan);
            DrawableTintHelper.setTintedDrawable(context, favoredImage1, R.drawable.vector_zan, R.color.a2_);
        }

        // Any non-zero like count is shown in full, with no upper limit.
        if (book.getBeFavoredCount() != 0) {
            favoredTextView1.setText("" + book.getBeFavoredCount());
        } else {
            favoredTextView1.setText(fromCreator ? "0" : context.getResources().getString(R.string.d8h));
        }

        if (book.getHasDisliked()) {
            trollingTextView1.setTextColor(SkinManager2.getColorWithContext(context, R.color.zm));
            trollingImage1.setImageResource(R.drawable.vector_caihou);
            DrawableTintHelper.setTintedDrawable(context, trollingImage1, R.drawable.vector_caihou, R.color.zm);
        } else {
            trollingTextView1.setTextColor(SkinManager2.getColorWithContext(context, R.color.a2_));
            trollingImage1.setImageResource(R.drawable.vector_cai);
            DrawableTintHelper.setTintedDrawable(context, trollingImage1, R.drawable.vector_cai, R.color.a2_);
        }

        if (book.getDislikedCount() != 0) {
            int count = book.getDislikedCount();
            // Dislike counts are capped for display: 12345 becomes 9999, while 42 stays 42.
            count = count > 9999 ? 9999 : count;
            trollingTextView1.setText("" + count);
        } else {
            trollingTextView1.setText(fromCreator ? "0" : context.getString(R.string.xz));
        }
        AppMethodBeat.o(16115);
    }

    /**
     * The detail area is tagged with the book id (a long), and the other clickable areas with the
     * whole book object, so the shared listener must read each tag with the matching type.
     */
    private void setViewTags(RecomBookDetail.BooksBean book) {
        AppMethodBeat.i(16122);
        bookDetailLayout.setTag(book.getBookId());
        favoredLayout.setTag(book);
        addBookTextView.setTag(book);
        trolledLayout.setTag(book);

        creatorFavoredLayout.setTag(book);
        creatorDeleteLayout.setTag(book);
        creatorEditLayout.setTag(book);
        caiLayout.setTag(book);
        AppMethodBeat.o(16122);
    }

    /**
     * Fills every per-row field on each call, because recycled holders keep the previous book's
     * state. hasMore is not read here.
     */
    public void bindBook(final RecomBookDetail.BooksBean book, boolean isCreator, boolean hasMore) {
        AppMethodBeat.i(16047);
        // With a null book the row keeps whatever the previous bind put in it.
        if (book == null) {
            AppMethodBeat.o(16047);
            return;
        }

        // The cover URL is built from the book id alone, with a 4 dp corner converted to pixels.
        QDUIBookCoverView.BookInfo2 bookInfo = new QDUIBookCoverView.BookInfo2(BookCoverUrls.getScreenCoverUrl(book.getBookId()), 1, DensityUtil.dpToPx(4.0F), 1);
        coverView.setWidget(bookInfo);
        bookNameView.setText(StringUtils2.isBlank(book.getBookName()) ? "" : book.getBookName());
        // A blank name leaves the title empty and swaps the author·category line for a fixed
        // fallback string.
        if (StringUtils2.isBlank(book.getBookName())) {
            bookTypeView.setText(context.getResources().getString(R.string.apo));
        } else {
            String value = buildAuthorCategoryText(book);
            bookTypeView.setText(value);
        }

        // A blank edit-time description gives empty text; otherwise a fixed suffix string is
        // appended.
        String value = StringUtils2.isBlank(book.getBookEditTimeDesc()) ? "" : book.getBookEditTimeDesc() + context.getString(R.string.cfq);
        addTimeView.setText(value);
        userTagView.setUserTags(book.getUserTagList());

        String bookRecomReason = StringUtils2.isBlank(book.getBookIntroWords()) ? "" : book.getBookIntroWords();
        String identityName = StringUtils2.isBlank(book.getIdentityName()) ? "" : book.getIdentityName();
        // The recommendation block is hidden entirely when there is no intro text, so no empty gap
        // remains.
        if (StringUtils2.isBlank(bookRecomReason)) {
            recomWordsLayout.setVisibility(View.GONE);
        } else {
            recomWordsLayout.setVisibility(View.VISIBLE);
            recomWordView.setText(bookRecomReason);
        }
        setViewTags(book);

        // In creator mode the like and dislike views are disabled; the edit and delete layouts
        // keep their listeners and stay enabled.
        if (isCreator) {
            creatorFavoredTextView.setEnabled(false);
            creatorFavoredImage.setEnabled(false);
            caiLayout.setEnabled(false);
            caiTextView.setEnabled(false);

            creatorFavoredLayout.setEnabled(false);
            caiLayout.setEnabled(false);

            bindCreatorBook(book);
        } else {
            bindActionButtons(book);
        }

        // Replaces the shared listener set in initViews for this area only, so a tap opens this
        // book's detail screen directly.
        bookDetailLayout.setOnClickListener(v -> openBookDetail(book, v));

        AppMethodBeat.o(16047);
    }
}
