/*
 * Shows a group of book labels: the title comes from the first label's text, and every label is
 * laid out as a tag in a PredicateLayout by the shared TagLayoutHelper, which also receives the
 * adapter callback. A null group, or a null or empty tag list, leaves the views and the stored
 * callback as they were.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.BookListGridItem;
import com.jaltelio.QDReader.components.entity.BookListLabelGroup;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.util.TagLayoutHelper;
import com.jaltelio.QDReader.ui.widget.PredicateLayout;

import java.util.ArrayList;

public class TagListHolder extends BaseItemViewHolder {
    TextView titleText;
    PredicateLayout tagLayout;
    com.jaltelio.QDReader.adapter.HeaderFooterRecyclerAdapter callback;

    private ArrayList<BookListGridItem> tags = new ArrayList<>();

    public TagListHolder(View itemView) {
        super(itemView);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        tagLayout = (PredicateLayout) itemView.findViewById(R.id.predicateLayout);
        titleText = (TextView) itemView.findViewById(R.id.titleTxv);
    }

    public void bindTags(BookListLabelGroup item, int position, com.jaltelio.QDReader.adapter.HeaderFooterRecyclerAdapter callback) {
        if (item != null) {
            tags = item.tags;
            if (tags != null && tags.size() > 0) {
                this.callback = callback;
                // A blank first text leaves the title unchanged, so a recycled view keeps the
                // title it showed before.
                if (!StringUtil.isBlank(tags.get(0).text)) {
                    titleText.setText(tags.get(0).text);
                }

                // TagLayoutHelper is one shared instance, so its column count, line limit and
                // width ratio are set right before fillLayout on every bind; otherwise settings
                // left by another caller would apply here.
                TagLayoutHelper.getInstance().setColumnCount(3);
                TagLayoutHelper.getInstance().setMaxLines(1);
                TagLayoutHelper.getInstance().setWidthRatio(0.5833333F);
                TagLayoutHelper.getInstance().fillLayout(itemView.getContext(), tags, tagLayout, callback);
            }
        }
    }
}
