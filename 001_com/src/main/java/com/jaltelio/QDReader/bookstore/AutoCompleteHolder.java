/*
 * Renders one search autocomplete suggestion from the inherited entity, keyword and context:
 * category and label entries each get their own icon, sub-name string and display name, with the
 * typed keyword highlighted when the name contains it. Clicking the row records a tracking event
 * chosen by entity type and tagged with the keyword, then shows a toast instead of opening
 * anything. Entities of any other type change no views but still get the click listener.
 */
package com.jaltelio.QDReader.bookstore;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

public class AutoCompleteHolder extends BookListBaseHolder implements View.OnClickListener {
    QDImageView cover;
    TextView name;
    TextView subName;
    View root;

    public AutoCompleteHolder(View itemView) {
        super(itemView);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        root = itemView.findViewById(R.id.autocomplete_item);
        cover = (QDImageView) itemView.findViewById(R.id.item_cover);
        name = (TextView) itemView.findViewById(R.id.item_name);
        subName = (TextView) itemView.findViewById(R.id.sub_name);
    }

    @Override
    public void bind() {
        if (entity != null) {
            // 11: category suggestion, 10: label suggestion
            if (entity.entityType == 11) {
                cover.setImageDrawable(context.getResources().getDrawable(R.drawable.auto_association_category));
                subName.setText(context.getString(R.string.fenlei));
                // With no keyword the plain name is shown; a non-empty keyword requires
                // categoryName to be non-null, because contains is called on it.
                if (TextUtils.isEmpty(keyword)) {
                    name.setText(entity.categoryName);
                } else {
                    // Highlighting happens only when the keyword occurs in the name, for example
                    // keyword "ab" in "cabin"; otherwise the name is set as plain text.
                    if (entity.categoryName.contains(keyword)) {
                        StringUtil.highlightKeyword(entity.categoryName, keyword, name);
                    } else {
                        name.setText(entity.categoryName);
                    }

                }

            } else if (entity.entityType == 10) {
                cover.setImageDrawable(context.getResources().getDrawable(R.drawable.auto_association_label));
                subName.setText(context.getString(R.string.biaoqian));
                if (TextUtils.isEmpty(keyword)) {
                    name.setText(entity.labelName);
                } else {
                    if (entity.labelName.contains(keyword)) {
                        StringUtil.highlightKeyword(entity.labelName, keyword, name);
                    } else {
                        name.setText(entity.labelName);
                    }

                }
            }
            // The listener is attached only when an entity is present, so onClick always runs on a
            // holder that has been bound.
            root.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        // The keyword is read from the holder at click time and may be empty.
        EventParam content = new EventParam(20161025, keyword);
        if (entity.entityType == 11) {

            StatTracker.trackEvent("qd_G27", false, content);
        } else if (entity.entityType == 10) {

            StatTracker.trackEvent("qd_G28", false, content);
        }
        // The toast is shown for every entity type, after the tracking call made for types 11 and
        // 10.
        QDToast.Show(context, context.getString(R.string.jingqingqidai), 1);
    }

}
