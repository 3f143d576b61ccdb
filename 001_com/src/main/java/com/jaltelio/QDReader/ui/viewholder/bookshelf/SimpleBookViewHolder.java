/*
 * Binds a plain book row. It shows the name, the upper-cased Type as a text badge, a
 * read-percentage line, a cover loaded with fixed arguments, a top-pin icon and the edit-mode
 * controls. formatPercent turns ReadPercent, a fraction where 1 means 100, into a one-decimal
 * percent string and returns the cpn string when that rounds to 0.0%. bindView compares against
 * cpn to decide whether to wrap the value in the cyr format. bookShelfItem and context must be set
 * before binding.
 */
package com.jaltelio.QDReader.ui.viewholder.bookshelf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.checkbox.QDListViewCheckBox;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.text.DecimalFormat;

import app.skin.SkinManager2;

public class SimpleBookViewHolder extends BaseBookShelfViewHolder {
    public TextView nameText;
    public TextView progressText;
    public ImageView coverImage;
    public QDListViewCheckBox checkBox;
    public View moreButton;
    public View editMask;
    public TextView textIcon;
    public ImageView topIconView;

    public SimpleBookViewHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(15371);
        coverImage = (ImageView) itemView.findViewById(R.id.bookImg);
        nameText = (TextView) itemView.findViewById(R.id.bookNameTxt);
        progressText = (TextView) itemView.findViewById(R.id.readProgressTxt);
        checkBox = (QDListViewCheckBox) itemView.findViewById(R.id.checkBox);
        editMask = itemView.findViewById(R.id.thumb_editmask);
        textIcon = (TextView) itemView.findViewById(R.id.txtIconImg);
        topIconView = (ImageView) itemView.findViewById(R.id.topIconImg);
        moreButton = itemView.findViewById(R.id.moreImg);
        AppMethodBeat.o(15371);
    }

    /**
     * Always keeps one decimal place using DecimalFormat's default half-even rounding, for example
     * 12.34 becomes "12.3". The decimal separator follows the default locale's symbols.
     */
    private String formatDecimal(float value) {
        AppMethodBeat.i(15427);
        String formatted = new DecimalFormat("0.0").format(value);
        AppMethodBeat.o(15427);
        return formatted;
    }

    private String formatPercent(float percent) {
        AppMethodBeat.i(15421);
        // Worked example: 0.256 becomes 25.6 and returns "25.6%", while 0.0004 becomes 0.04, which
        // formats as "0.0" and so returns the cpn string.
        float percentValue = percent * 100F;
        if ((formatDecimal(percentValue) + "%").equals("0.0%")) {
            String text = this.context.getString(R.string.cpn);
            AppMethodBeat.o(15421);
            return text;
        }
        String text = formatDecimal(percentValue) + "%";
        AppMethodBeat.o(15421);
        return text;
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(15407);
        // bookShelfItem is dereferenced unchecked; only a null BookItem is handled, by returning
        // early.
        BookItem book = bookShelfItem.getBookItem();
        if (book == null) {
            AppMethodBeat.o(15407);
            return;
        }

        nameText.setText(book.BookName);
        nameText.setVisibility(View.GONE);
        nameText.setVisibility(View.VISIBLE);

        // When Type is null the badge text is left as an earlier bind set it.
        if (book.Type != null) {
            textIcon.setText(book.Type.toUpperCase());
        }
        // When the percent rounds to zero, cpn is shown on its own; otherwise the percent string
        // is placed into the cyr format. formatPercent is evaluated twice for this.
        if (formatPercent(book.ReadPercent).equals(context.getString(R.string.cpn))) {
            progressText.setText(context.getString(R.string.cpn));
        } else {
            progressText.setText(String.format(context.getString(R.string.cyr), formatPercent(book.ReadPercent)));
        }
        YWImageLoader.loadRoundImage(coverImage, "", DensityUtil.dpToPx(4.0F), SkinManager2.getColor(R.color.z2), 1, R.drawable.aso, R.drawable.aso);

        if (book.IsTop == 1) {
            topIconView.setVisibility(View.VISIBLE);
        } else {
            topIconView.setVisibility(View.GONE);
        }

        // The more button is tagged and given a listener only outside edit mode; in edit mode it
        // is just hidden.
        if (editMode) {
            checkBox.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.GONE);
            moreButton.setTag(position);
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(clickListener);
        }
        rootView.setTag(position);
        rootView.setOnClickListener(clickListener);
        // Long-click is attached only outside edit mode and is not removed in edit mode.
        if (!editMode) {
            rootView.setOnLongClickListener(longClickListener);
        }
        // The checkbox state is copied from the item on every bind, whether or not the checkbox is
        // visible.
        checkBox.setCheck(bookShelfItem.isChecked());
        AppMethodBeat.o(15407);
    }

}
