/*
 * Fills one bookshelf row for a single book from the shelf item held by the base holder: a pin
 * marker, type label, title, reading progress and cover, then either an edit checkbox or the more
 * button. bindView runs the three bind steps in a fixed order and then wires the row and the more
 * button to the base holder's shared click listeners. Each wired view is tagged with the row
 * position so that one listener can tell the rows apart.
 */
package com.jaltelio.QDReader.ui.viewholder.bookshelf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.skin.SkinManager2;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.checkbox.QDListViewCheckBox;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.text.DecimalFormat;

public class BookShelfBookViewHolder extends BaseBookShelfViewHolder {
    private int viewType;

    private ImageView coverImg;
    private TextView bookNameView;
    private TextView readTimeView;
    private TextView typeTxt;
    private ImageView topImg;
    private QDListViewCheckBox checkBox;
    private View moreImg;


    private View bottomLongLine;
    private View bottomShortLine;


    public BookShelfBookViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        coverImg = (ImageView)itemView.findViewById(R.id.bookCoveImg);
        typeTxt = (TextView)itemView.findViewById(R.id.txtImg);
        topImg = (ImageView)itemView.findViewById(R.id.showTopImg);
        bookNameView = (TextView)itemView.findViewById(R.id.bookNameTxt);
        readTimeView = (TextView)itemView.findViewById(R.id.readTimeTxt);
        checkBox = (QDListViewCheckBox) itemView.findViewById(R.id.checkBox);
        moreImg = itemView.findViewById(R.id.moreImg);
        bottomLongLine = itemView.findViewById(R.id.bottom_long_line);
        bottomShortLine = itemView.findViewById(R.id.bottom_short_line);
    }

    /**
     * Rounds to one decimal place with the "0.0" pattern, so 12.345 becomes "12.3" (DecimalFormat
     * uses half-even rounding by default).
     */
    private String formatDecimal(float readpercent) {
        DecimalFormat df = new DecimalFormat("0.0");
        String percent = df.format(readpercent);
        return percent;
    }

    /**
     * Turns a fraction into a percentage string, so 0.256 becomes "25.6%". Any value that rounds
     * to "0.0%", such as 0.0004, is replaced by the cpn string resource.
     */
    private String formatPercent(float value) {
        String percent = formatDecimal(value * 100.0f) + "%";
        if(percent.equals("0.0%")) {
            percent = context.getString(R.string.cpn);
        }
        return percent;
    }

    private void bindBookInfo() {
        BookItem bookItem = this.bookShelfItem.getBookItem();

        String bookType = bookItem.Type;
        if (bookType != null) {
            typeTxt.setText(bookType.toUpperCase());
        }

        bookNameView.setText(bookItem.BookName);

        // Matching the cpn resource marks the zero-progress case; otherwise the percentage is
        // placed into the cyr format resource.
        if(formatPercent(bookItem.ReadPercent).equals(context.getString(R.string.cpn))) {
            readTimeView.setText(context.getString(R.string.cpn));
        } else {
            readTimeView.setText(String.format(context.getString(R.string.cyr), formatPercent(bookItem.ReadPercent)));
        }

        // The 4dp corner radius is converted to pixels and the border colour comes from the
        // current skin; the same aso drawable is passed for both trailing drawable arguments.
        YWImageLoader.loadRoundImage(coverImg, "",
                DensityUtil.dpToPx(4.0f), SkinManager2.getColor(R.color.z2),
                1, R.drawable.aso, R.drawable.aso);
    }

    /**
     * The check state is set in both modes, so a recycled row always takes this item's state
     * rather than a previous one.
     */
    private void bindCheckState() {
        if (editMode) {
            checkBox.setVisibility(View.VISIBLE);
            moreImg.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.GONE);
            moreImg.setVisibility(View.VISIBLE);
        }

        checkBox.setCheck(bookShelfItem.isChecked());
    }

    /**
     * The pin marker shows only when IsTop equals 1; with no book item the marker keeps whatever
     * visibility it already had.
     */
    private void bindTopState() {
        BookItem bookItem = bookShelfItem.getBookItem();
        if (bookItem == null) {
            return;
        }

        if (bookItem.IsTop == 1) {
            topImg.setVisibility(View.VISIBLE);
        } else {
            topImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindView() {
        bindTopState();
        bindBookInfo();
        bindCheckState();

        itemView.setTag(position);

        // This must run after bindCheckState, because it overrides that step's visibility: it
        // hides the more button in edit mode and for view types 1, 2 and 3.
        if(editMode || viewType == 1 || viewType == 2 || viewType == 3){
            moreImg.setVisibility(View.GONE);
        } else {
            moreImg.setTag(position);
            moreImg.setOnClickListener(clickListener);
        }

        itemView.setOnClickListener(clickListener);

        if (!editMode) {
            itemView.setOnLongClickListener(longClickListener);
        }

        // itemCount comes from the base holder; only the final row, at position itemCount - 1,
        // shows the long divider.
        if (position == itemCount - 1) {
            bottomLongLine.setVisibility(View.VISIBLE);
        } else {
            bottomLongLine.setVisibility(View.GONE);
        }
    }
}
