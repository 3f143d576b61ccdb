/*
 * Binds the footer under a book list, with an add button and a create button that share the
 * inherited clickListener. The add button is always shown with a bordered style in the interaction
 * color. The create button appears only when selectable is set, and expanded chooses its color:
 * the interaction color when true, the grey color_cccccc when false. The create button's tag is
 * set to expanded as a Boolean, so the state can be read from the view when it is clicked.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.widget.BorderBackgroundDrawable;

public class RecomBookListFooterHolder extends DebugItemHolder {
    private View footerLayout;
    private TextView createListButton;
    private TextView addListButton;
    private TextView iconMessage;

    public RecomBookListFooterHolder(View footerView) {
        super(footerView);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // The create button is looked up inside footerLayout, while the other views come from the
        // whole footer view.
        footerLayout = footerView.findViewById(R.id.recom_book_list_footer_btn_layout);
        createListButton = (TextView) footerLayout.findViewById(R.id.btnCreateBookList);
        addListButton = (TextView) footerView.findViewById(R.id.btnAddBookList);
        iconMessage = (TextView)footerView.findViewById(R.id.tvIconAndMessage);
        // The icon-and-message view is made visible once here, and bind never changes it.
        iconMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void bind() {
        addListButton.setVisibility(View.VISIBLE);
        addListButton.setTextColor(context.getResources().getColor(R.color.interaction_btn_txt_db4b56));
        // A new BorderBackgroundDrawable is built on each bind. Its border is 1dp converted to
        // pixels, in the same color as the text.
        addListButton.setBackgroundDrawable(new BorderBackgroundDrawable(context.getResources().getColor(R.color.interaction_btn_txt_db4b56), DensityUtil.dip2px(context, 1.0F)));
        if (selectable) {
            createListButton.setVisibility(View.VISIBLE);
            createListButton.setTag(Boolean.valueOf(expanded));
            if (expanded) {
                // Both branches set the same text. Only the text color and border color differ
                // between expanded and collapsed.
                createListButton.setText(context.getString(R.string.recombooklist_create_list_text));
                createListButton.setTextColor(context.getResources().getColor(R.color.interaction_btn_txt_db4b56));
                createListButton.setBackgroundDrawable(new BorderBackgroundDrawable(context.getResources().getColor(R.color.interaction_btn_txt_db4b56), DensityUtil.dip2px(context, 1.0F)));
            } else {
                createListButton.setText(context.getString(R.string.recombooklist_create_list_text));
                createListButton.setTextColor(context.getResources().getColor(R.color.color_cccccc));
                createListButton.setBackgroundDrawable(new BorderBackgroundDrawable(context.getResources().getColor(R.color.color_cccccc), DensityUtil.dip2px(context, 1.0F)));
            }
            // Both buttons get the same clickListener, so it has to tell them apart by the view it
            // receives.
            createListButton.setOnClickListener(clickListener);
        } else {
            createListButton.setVisibility(View.GONE);
        }
        addListButton.setOnClickListener(clickListener);
    }
}
