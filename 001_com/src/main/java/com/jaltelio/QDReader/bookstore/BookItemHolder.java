/*
 * Binds one bookstore book row: it fills the texts and cover from a BookSummary2, puts the
 * add-to-shelf button in its in-shelf or not-in-shelf state, and wires the row, the read button
 * and the add button to one BookItemClickListener. Adding to the shelf runs as an
 * AddToBookshelfTask on a QDThreadPool worker. Its outcome comes back through shelfListener,
 * normally the holder's own BookShelfCallback, which posts button changes to handler. bookItem is
 * the state all of these share, so a rebind while a task is running changes which book later
 * callbacks compare against.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.activity.QDReaderActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.book.BookManager2;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.components.entity.BookInfo;
import com.jaltelio.QDReader.components.entity.BookSummary2;
import com.jaltelio.QDReader.components.font.FontManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.util.TextWrapper;
import com.jaltelio.QDReader.widget.QDImageView;

/**
 * Description ：书籍item的holder
 */
public class BookItemHolder extends BaseItemViewHolder {
    public QDImageView cover;
    public TextView nameText;
    public TextView descriptionText;
    public TextView authorText;
    public TextView wordsText;
    public TextView categoryText;
    public TextView statusText;
    /**
     * Field initializers run after super(itemView) and before the constructor body, so this
     * listener already exists when the buttons are wired below.
     */
    View.OnClickListener clickListener = new BookItemClickListener(this);
    public BookSummary2 bookItem;
    private RelativeLayout bookItemLayout;
    private TextView descText;
    private Button readNowButton;
    /**
     * Passed to BookManager.setSource when the row is clicked; it is set once per holder, not per
     * bound book.
     */
    String bookId = "";
    Button addToShelfButton;
    /**
     * Read from the button before any change, so refreshAddButton can restore the layout's colors
     * after the grey in-shelf color was applied.
     */
    private ColorStateList addButtonTextColors;
    boolean addedToShelf = false;
    /**
     * Selects the statistics event family in BookItemClickListener (0 or 1); set through
     * setListType.
     */
    int listType = 0;
    /**
     * Created in the constructor with no arguments, so it posts to the looper of the thread that
     * built the holder; BookShelfCallback uses it to apply shelf results that arrive from the pool
     * thread.
     */
    Handler handler;
    /**
     * Full width in pixels for the recommendation text, before bind takes off a 32dp margin.
     */
    private int descWidth;
    private TextView timeTitle;
    private String originalDesc;
    private String ellipsizedDesc = "";
    private View dividerLine;

    public BookItemHolder(View itemView, String bookId, int descWidth) {
        super(itemView);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        dividerLine = itemView.findViewById(R.id.geli_line);
        timeTitle = (TextView) itemView.findViewById(R.id.timeTitle_textview);
        cover = (QDImageView) itemView.findViewById(R.id.bookstore_booklist_item_cover);
        nameText = (TextView) itemView.findViewById(R.id.bookstore_booklist_item_name);
        descriptionText = (TextView) itemView.findViewById(R.id.bookstore_booklist_item_description);
        authorText = (TextView) itemView.findViewById(R.id.bookstore_booklist_item_author);
        wordsText = (TextView) itemView.findViewById(R.id.bookstore_booklist_item_words);
        categoryText = (TextView) itemView.findViewById(R.id.bookstore_booklist_item_category);
        statusText = (TextView) itemView.findViewById(R.id.bookstore_booklist_item_status);
        bookItemLayout = (RelativeLayout) itemView.findViewById(R.id.book_item);
        descText = (TextView) itemView.findViewById(R.id.sanjiang_item_desc);
        this.bookId = bookId;
        this.descWidth = descWidth;
        originalDesc = String.valueOf(descText.getText());
        readNowButton = (Button) itemView.findViewById(R.id.read_now_btn);
        addToShelfButton = (Button) itemView.findViewById(R.id.add_to_bookshelf_btn);
        addButtonTextColors = addToShelfButton.getTextColors();
        readNowButton.setOnClickListener(clickListener);
        addToShelfButton.setOnClickListener(clickListener);
        handler = new Handler();
        //设置特殊字体
        Typeface fontTypeface = FontManager.getInstance().getDefaultTypeface();
        // When FontManager has no default typeface, descText keeps the typeface from the layout.
        if (fontTypeface != null) {
            descText.setTypeface(fontTypeface);
        }
    }


    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setDividerColor(int color) {
        dividerLine.setBackgroundColor(color);
    }

    /**
     * Calls setVisibility only when the state differs, so repeated binds of a recycled row do not
     * re-apply an unchanged visibility.
     */
    private void setVisibilityIfChanged(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * 绑定数据
     *
     * @param item
     */
    public void bind(BookSummary2 item, final int pos) {
        // A null item returns early and leaves the row showing whatever it was last bound to.
        if (item == null) {
            return;
        }
        bookItem = item;

        if (bookItem != null) {
            // recommendReason takes priority over description for descText. Example: with
            // descWidth 1000 and 32dp converting to 96 pixels, the text is wrapped to 904 pixels;
            // if wrapping returns an empty string, descText keeps its previous text.
            if (!TextUtils.isEmpty(item.recommendReason)) {
                String words = StringUtil.formatText(item.recommendReason);
                int maxWidth = descWidth - DensityUtil.dip2px(itemView.getContext(), 32.0F);
                ellipsizedDesc = TextWrapper.getInstance().wrapTextToWidth(descText,words,maxWidth);
                if(!TextUtils.isEmpty(ellipsizedDesc)){
                    descText.setText(ellipsizedDesc);
                }

            } else {
                if (!TextUtils.isEmpty(item.description)) {
                    descText.setText(StringUtil.formatText(item.description));
                } else {
                    descText.setText("");
                }
            }
            // Selected rows show timeTitle with the item's tag, plus the divider; other rows hide
            // both.
            if(bookItem.selected) {
                setVisibilityIfChanged(timeTitle, View.VISIBLE);
                timeTitle.setText(bookItem.tag);
                setVisibilityIfChanged(dividerLine,View.VISIBLE);
            }else{
                setVisibilityIfChanged(timeTitle, View.GONE);
                setVisibilityIfChanged(dividerLine,View.GONE);
            }
            cover.setImageUrl(bookItem.cover);

            if (item.author != null) {
                setVisibilityIfChanged(authorText, View.VISIBLE);
                authorText.setText(item.author);
            } else {
                setVisibilityIfChanged(authorText, View.GONE);
            }

            if (item.name != null) {
                setVisibilityIfChanged(nameText, View.VISIBLE);
                nameText.setText(item.name);
            } else {
                setVisibilityIfChanged(nameText, View.GONE);
            }

            // An empty description clears descriptionText but leaves its visibility unchanged,
            // while the other fields are hidden when they have no value.
            if (!TextUtils.isEmpty(item.description)) {
                setVisibilityIfChanged(descriptionText, View.VISIBLE);
                descriptionText.setText(StringUtil.formatText(item.description));
            } else {
                descriptionText.setText("");
            }

            if (!TextUtils.isEmpty(item.categoryName)) {
                setVisibilityIfChanged(categoryText, View.VISIBLE);
                categoryText.setText(item.categoryName);
            } else {
                setVisibilityIfChanged(categoryText, View.GONE);
            }

            if (!TextUtils.isEmpty(item.status)) {
                setVisibilityIfChanged(statusText, View.VISIBLE);
                statusText.setText(item.status);
            } else {
                setVisibilityIfChanged(statusText, View.GONE);
            }

            // Word counts up to 10000 hide wordsText; 10001 and above are shown as formatted by
            // StringUtil.formatWordCount.
            if (item.wordsCount > 10000) {
                setVisibilityIfChanged(wordsText, View.VISIBLE);
                wordsText.setText(StringUtil.formatWordCount(item.wordsCount));
            } else {
                setVisibilityIfChanged(wordsText, View.GONE);
            }

            //给条目传递数据
            ShowBookDetailItem bookDetailItem = new ShowBookDetailItem(item);
            // BookItemClickListener reads this tag on a row click and passes it to
            // QDBookDetailActivity; the row listener is attached here, so the row does not respond
            // to clicks before the first bind.
            bookItemLayout.setTag(bookDetailItem);

            bookItemLayout.setOnClickListener(clickListener);

            // The shelf state is queried again on every bind because a recycled holder may now
            // show a book with a different shelf state.
            refreshAddButton();
        }
    }

    //判断是否加入书架
    private boolean isInBookshelf(long bookId) {
        return BookManager2.getInstance().isBookInShelf(bookId);
    }

    private void refreshAddButton() {
        // Books on the shelf get the yijiarushujia text in grey on a disabled button; other books
        // get an enabled button with the colors saved in the constructor.
        if (isInBookshelf(bookItem.bookId)) {
            addToShelfButton.setText(itemView.getResources().getString(R.string.yijiarushujia));
            addToShelfButton.setTextColor(itemView.getResources().getColor(R.color.color_9b9b9b));
            addToShelfButton.setEnabled(false);
        } else {
            addToShelfButton.setEnabled(true);
            addToShelfButton.setTextColor(addButtonTextColors);
            addToShelfButton.setText(itemView.getResources().getString(R.string.jiaru_shujia));
        }
    }

    public void openReader() {


        // Unlike addToBookshelf, this adds the book directly on the calling thread, passing true
        // to addBook, and then starts QDReaderActivity with the book id under the QDBookId extra.
        BookInfo bookInfo = bookItem.toShelfItem();
        BookManager2.getInstance().addBook(bookInfo, true);
        Intent intent = new Intent();
        intent.putExtra("QDBookId", bookItem.bookId);//_QDBookId
        intent.setClass(itemView.getContext(), QDReaderActivity.class);
        itemView.getContext().startActivity(intent);
    }

    /**
     * Read by AddToBookshelfTask when it runs; null until setShelfListener is called, and while
     * null the task's results only show toasts.
     */
    BookShelfListener shelfListener;
    BookShelfCallback shelfCallback = new BookShelfCallback(this);

    void setShelfListener(BookShelfListener listener) {
        shelfListener = listener;
    }

    final void addToBookshelf() {
        // Returns at once; the result arrives later through shelfListener, possibly after the
        // holder has been rebound to another book.
        QDThreadPool.getInstance(0).submit(new AddToBookshelfTask(this));
    }
}
