/*
 * Fills one bookshelf row that stands for a group of books: the group name, a combined cover, a
 * latest-update line that names one book, a book count and a download mask. bindView binds the
 * text and cover first and then applies edit-mode enabling. Next it asks the download manager
 * whether any task exists for the group's book ids, to show or hide the progress mask. It then
 * wires the listeners, with the row position as the tag. setDownloading is public and checks the
 * current editMode, so the mask stays hidden in edit mode whatever the download state.
 */
package com.jaltelio.QDReader.ui.viewholder.bookshelf;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.bll.manager.QDBookDownloadManager;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.framework.widget.checkbox.QDListViewCheckBox;
import com.jaltelio.QDReader.framework.widget.progressbar.QDCircleProgressBar;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.CategoryItem;
import com.jaltelio.QDReader.ui.view.QDFileCoveImageView;
import com.jaltelio.QDReader.util.BookDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class BookShelfGroupViewHolder extends BaseBookShelfViewHolder {
    private int viewType;

    private View editMaskLayout;
    private View rootLayout;
    private QDFileCoveImageView coverImg;
    private QDCircleProgressBar progressBar;

    private TextView bookNameView;
    private TextView updateTimeView;
    private TextView authorNameView;

    private QDListViewCheckBox checkBox;
    private View moreImg;

    private View bottomLongLine;
    private View bottomShortLine;

    private View noticeView;

    public BookShelfGroupViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;

        coverImg = (QDFileCoveImageView)itemView.findViewById(R.id.groupBooksCoveImg);
        rootLayout = itemView.findViewById(R.id.layoutRoot);
        editMaskLayout = itemView.findViewById(R.id.editmask_layout);
        progressBar = (QDCircleProgressBar)itemView.findViewById(R.id.mRoundProgressBar);
        bookNameView = (TextView)itemView.findViewById(R.id.bookNameTxt);
        updateTimeView = (TextView)itemView.findViewById(R.id.updateTimeTxt);
        authorNameView = (TextView)itemView.findViewById(R.id.authorNameTxt);
        checkBox = (QDListViewCheckBox) itemView.findViewById(R.id.checkBox);
        moreImg = itemView.findViewById(R.id.moreImg);
        bottomLongLine = itemView.findViewById(R.id.bottom_long_line);
        bottomShortLine = itemView.findViewById(R.id.bottom_short_line);
        noticeView = itemView.findViewById(R.id.viewNotice);
    }

    /**
     * Unboxes the Longs into a primitive array of the same length and order; an empty list gives a
     * zero-length array.
     */
    private long[] toLongArray(ArrayList<Long> lstBookId) {
        long[] array = new long[lstBookId.size()];
        for(int i = 0; i < lstBookId.size(); ++i) {
            array[i] = lstBookId.get(i).longValue();
        }

        return array;
    }

    /**
     * Collects each book's QDBookId in list order; a null list gives an empty array, so the
     * download query always receives an array.
     */
    private long[] getBookIds(List<BookItem> list) {
        ArrayList<Long> lstBookId = new ArrayList<>();
        if(list != null) {
            for (BookItem item : list) {
                lstBookId.add(item.QDBookId);
            }
        }

        long[] QDBookIds = toLongArray(lstBookId);
        return QDBookIds;
    }

    private void bindTitleAndInfo() {
        CategoryItem categoryItem = bookShelfItem.getCategoryItem();
        List<BookItem> bookItems = bookShelfItem.getBookItems();

        if (categoryItem != null) {
            bookNameView.setText(categoryItem.Name);

            // fall back to the display width when the configured width is unknown
            int maxWidth = DeviceProfile.getInstance().getScreenWidth();
            if (maxWidth <= 0){
                maxWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            }

            // Caps the name at 60% of the width; for example, a 1080-pixel screen gives a maximum
            // of 648 pixels.
            bookNameView.setMaxWidth((int) (maxWidth * 0.6));
        } else {
            // Clearing the text keeps a recycled row from showing a previous group's name.
            bookNameView.setText("");
        }

        // The cover is set to half opacity in edit mode and restored to full opacity otherwise,
        // because recycled rows keep their last alpha.
        if (editMode) {
            coverImg.setAlpha(0.5f);
        } else {
            coverImg.setAlpha(1.0f);
        }

        coverImg.setBooksCoveUrl(bookShelfItem);

        if(bookItems != null && bookItems.size() > 0){
            updateTimeView.setVisibility(View.VISIBLE);
            String textContent = BookDisplayHelper.getLastUpdateText(context, bookShelfItem);
            // A non-empty update text yields a line made of that text, the afe separator and one
            // book's name, plus the acc suffix only when the group holds two or more books.
            if (!textContent.equals("")) {
                // pick the book with the most recently updated chapter
                long lastChapterTime = 0;
                // Only a strictly larger time replaces the index, so ties keep the earlier book
                // and the first book is named when every time is 0 or less; for example, times [5,
                // 9, 9] pick index 1.
                int index = 0;
                for(int i = 0; i < bookItems.size(); ++i) {
                    long t = bookItems.get(i).LastChapterTime;
                    if(t > lastChapterTime) {
                        lastChapterTime = t;
                        index = i;
                    }
                }
                String name = bookItems.get(index).BookName;
                updateTimeView.setText(String.format("%s%s%s%s",
                        BookDisplayHelper.getLastUpdateText(context, bookShelfItem),
                        context.getString(R.string.afe),
                        name,
                        bookItems.size() > 1 ? context.getString(R.string.acc) : ""));
                // The notice view appears only outside edit mode, and only when an update text
                // exists.
                if (!editMode) {
                    noticeView.setVisibility(View.VISIBLE);
                } else {
                    noticeView.setVisibility(View.GONE);
                }
            } else {
                // With no update text, the d96 resource replaces the prefix and the first book in
                // the list is named.
                updateTimeView.setText(String.format("%s%s%s%s",
                        context.getString(R.string.d96),
                        context.getString(R.string.afe),
                        bookItems.get(0).BookName,
                        bookItems.size() > 1 ? context.getString(R.string.acc) : ""));
                noticeView.setVisibility(View.GONE);
            }
        } else {
            updateTimeView.setVisibility(View.GONE);
            noticeView.setVisibility(View.GONE);
        }

        if(bookItems != null && bookItems.size() > 0){
            // The vt format receives the number of books, for example 3 for a three-book group.
            authorNameView.setText(String.format(context.getString(R.string.vt), bookItems.size()));
        } else {
            authorNameView.setText("");
        }

        progressBar.setCricleColor(ContextCompat.getColor(context, R.color.a3b));
    }

    /**
     * In edit mode the checkbox is INVISIBLE, so it keeps its layout space, whereas outside edit
     * mode it is GONE; the row and its two texts are disabled while editing.
     */
    private void updateEditMode() {
        if (editMode) {
            checkBox.setVisibility(View.INVISIBLE);
            moreImg.setVisibility(View.GONE);
            rootLayout.setEnabled(false);
            bookNameView.setEnabled(false);
            authorNameView.setEnabled(false);
        } else {
            checkBox.setVisibility(View.GONE);
            moreImg.setVisibility(View.VISIBLE);
            rootLayout.setEnabled(true);
            bookNameView.setEnabled(true);
            authorNameView.setEnabled(true);
        }
    }

    @Override
    public void bindView() {
        bindTitleAndInfo();

        updateEditMode();

        // A null shelf item or a null book list yields an empty id array for the download query.
        setDownloading(QDBookDownloadManager.getInstance().containsAnyTask(getBookIds(bookShelfItem == null ? null : bookShelfItem.getBookItems())));

        itemView.setTag(position);

        // Only view types 1 and 2 hide the more button here; in edit mode updateEditMode has
        // already set it to GONE.
        if(viewType == 1 || viewType == 2){
            moreImg.setVisibility(View.GONE);
        } else {
            moreImg.setTag(position);
            moreImg.setOnClickListener(clickListener);
        }

        itemView.setOnClickListener(clickListener);

        if (!editMode) {
            itemView.setOnLongClickListener(longClickListener);
        }

        // Only the final row, at position itemCount - 1, shows the long divider.
        if (position == itemCount - 1) {
            bottomLongLine.setVisibility(View.VISIBLE);
        } else {
            bottomLongLine.setVisibility(View.GONE);
        }
    }

    /**
     * The mask with the cty progress text shows only when value is true and the row is not in edit
     * mode; every other combination hides it.
     */
    public void setDownloading(boolean value) {
        if (editMode || !value) {
            editMaskLayout.setVisibility(View.GONE);
        } else {
            progressBar.setProgressText(context.getString(R.string.cty));
            editMaskLayout.setVisibility(View.VISIBLE);
        }
    }
}
