/*
 * Binds a shelf row that stands for a category group of books. It shows the category name, a
 * book-count line, a composite cover drawn from the shelf item, and an update dot. It then applies
 * edit-mode enabling and wires the click listeners. Finally it collects the group's book ids
 * through collectBookIds and toLongArray and asks the download manager whether any of them has a
 * task. showDownloadProgress turns that answer into the busy ring and mask, but always hides them
 * in edit mode.
 */
package com.jaltelio.QDReader.ui.viewholder.bookshelf;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.bll.manager.QDBookDownloadManager;
import com.jaltelio.QDReader.framework.widget.checkbox.QDListViewCheckBox;
import com.jaltelio.QDReader.framework.widget.progressbar.QDCircleProgressBar;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.CategoryItem;
import com.jaltelio.QDReader.ui.view.QDFileCoveImageView;
import com.jaltelio.QDReader.util.BookDisplayHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class GroupBookViewHolder extends BaseBookShelfViewHolder {
    public TextView nameText;
    public TextView progressText;
    public QDListViewCheckBox checkBox;
    public View editMask;
    public QDFileCoveImageView coverImage;
    public View noticeView;
    public QDCircleProgressBar progressBar;
    private View rootLayout;
    public View moreButton;

    public GroupBookViewHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(15347);
        rootLayout = itemView.findViewById(R.id.layoutRoot);
        nameText = (TextView) itemView.findViewById(R.id.bookNameTxt);
        progressText = (TextView) itemView.findViewById(R.id.readProgressTxt);
        checkBox = (QDListViewCheckBox) itemView.findViewById(R.id.checkBox);
        editMask = itemView.findViewById(R.id.thumb_editmask);
        RelativeLayout coveLayout = (RelativeLayout) itemView.findViewById(R.id.coveLayout);
        coverImage = (QDFileCoveImageView) itemView.findViewById(R.id.groupBooksCoveImg);
        noticeView = itemView.findViewById(R.id.viewNotice);
        progressBar = (QDCircleProgressBar) itemView.findViewById(R.id.mRoundProgressBar);
        progressBar.setVisibility(View.GONE);
        // Sets the mask background to 200 of 255 alpha so the cover shows through; this assumes
        // the mask view has a background.
        editMask.getBackground().setAlpha(200);
        moreButton = itemView.findViewById(R.id.moreImg);
        AppMethodBeat.o(15347);
    }

    /**
     * Unboxes each Long in order; an empty list yields an empty array.
     */
    private long[] toLongArray(ArrayList<Long> list) {
        AppMethodBeat.i(15434);
        long[] ret = new long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ret[i] = list.get(i);
        }
        AppMethodBeat.o(15434);
        return ret;
    }

    /**
     * A null list produces an empty array, so containsAnyTask receives no ids at all.
     */
    private long[] collectBookIds(List<BookItem> books) {
        AppMethodBeat.i(15423);
        ArrayList<Long> ids = new ArrayList<>();
        if (books != null) {
            for (BookItem book : books) {
                ids.add(book.QDBookId);
            }
        }
        long[] ret = toLongArray(ids);
        AppMethodBeat.o(15423);
        return ret;
    }

    /**
     * Both branches set every affected view, so a holder recycled between modes always ends in the
     * right state.
     */
    private void applyEditModeState() {
        AppMethodBeat.i(15402);
        if (editMode) {
            rootLayout.setEnabled(false);
            nameText.setEnabled(false);
            progressText.setEnabled(false);
            moreButton.setVisibility(View.GONE);
        } else {
            rootLayout.setEnabled(true);
            nameText.setEnabled(true);
            progressText.setEnabled(true);
            moreButton.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(15402);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(15388);
        // bookShelfItem and its category item must be set before bindView, because both are
        // dereferenced here without checks.
        CategoryItem categorie = bookShelfItem.getCategoryItem();
        List<BookItem> books = bookShelfItem.getBookItems();
        nameText.setText(categorie.Name);
        nameText.setVisibility(View.GONE);
        nameText.setVisibility(View.VISIBLE);
        // The count is the size of the book list, or 0 when the list is null; for example, 3 books
        // passes "3" into the bv2 format.
        progressText.setText(String.format(context.getString(R.string.bv2), String.valueOf(books == null ? 0 : books.size())));
        if (editMode) {
            coverImage.setAlpha(0.5f);
        } else {
            coverImage.setAlpha(1F);
        }
        coverImage.setGridMode(true);
        coverImage.setBooksCoveUrl(bookShelfItem);
        //这里获取最新更新的文本进行判断
        if (editMode || BookDisplayHelper.getLastUpdateText(context, bookShelfItem).equals("")) {
            noticeView.setVisibility(View.INVISIBLE);
        } else {
            noticeView.setVisibility(View.VISIBLE);
        }

        // The checkbox is hidden in both modes, so groups are never checkable from this holder.
        checkBox.setVisibility(View.GONE);
        applyEditModeState();

        moreButton.setTag(position);
        moreButton.setOnClickListener(clickListener);
        rootView.setTag(position);
        rootView.setOnClickListener(clickListener);

        // The long-click listener is only ever attached, never cleared, so one set during an
        // earlier normal-mode bind stays active in edit mode.
        if (!editMode) {
            rootView.setOnLongClickListener(longClickListener);
        }

        progressBar.setCricleColor(ContextCompat.getColor(context, R.color.a3b));
        QDBookDownloadManager mgr = QDBookDownloadManager.getInstance();
        showDownloadProgress(mgr.containsAnyTask(collectBookIds(bookShelfItem == null ? null : bookShelfItem.getBookItems())));
        AppMethodBeat.o(15388);
    }

    /**
     * show is ignored in edit mode, where the ring and the mask are always hidden.
     */
    public void showDownloadProgress(boolean show) {
        AppMethodBeat.i(15406);
        if (!editMode && show) {
            progressBar.setProgressText(context.getString(R.string.cty));
            progressBar.setVisibility(View.VISIBLE);
            editMask.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            editMask.setVisibility(View.GONE);
        }
        AppMethodBeat.o(15406);
    }

}
