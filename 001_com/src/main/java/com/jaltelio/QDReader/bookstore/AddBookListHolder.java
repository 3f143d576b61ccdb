/*
 * Renders the create and add buttons of a book list row, styling them from state inherited from
 * DebugItemHolder. bind always shows the add button with an accent-colored border. The create
 * button appears only when selectable is set, and its accent or grey style follows expanded. Both
 * buttons share the inherited click listener.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.widget.BorderBackgroundDrawable;

public class AddBookListHolder extends DebugItemHolder {
	private TextView createButton;
	private TextView addButton;

	public AddBookListHolder(View item) {
		super(item);
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		createButton = (TextView) contentView.findViewById(R.id.btnCreateBookList);
		addButton = (TextView) contentView.findViewById(R.id.btnAddBookList);
	}

	@Override
	public void bind() {
		addButton.setVisibility(View.VISIBLE);
		// The border width is 1 dp converted to pixels by DensityUtil, so the outline keeps the
		// same physical thickness across screen densities.
		addButton.setTextColor(context.getResources().getColor(R.color.interaction_btn_txt_db4b56));
		addButton.setBackgroundDrawable(new BorderBackgroundDrawable(context.getResources().getColor(R.color.interaction_btn_txt_db4b56), DensityUtil.dip2px(context, 1.0F)));

		if (selectable) {
			createButton.setVisibility(View.VISIBLE);
			// Stores the expanded flag on the view itself, where code that holds only the clicked
			// view can read it.
			createButton.setTag(expanded);

			if (expanded) {
				createButton.setTextColor(context.getResources().getColor(R.color.interaction_btn_txt_db4b56));
				createButton.setBackgroundDrawable(new BorderBackgroundDrawable(context.getResources().getColor(R.color.interaction_btn_txt_db4b56), DensityUtil.dip2px(context, 1.0F)));
			} else {
				createButton.setTextColor(context.getResources().getColor(R.color.color_cccccc));
				createButton.setBackgroundDrawable(new BorderBackgroundDrawable(context.getResources().getColor(R.color.color_cccccc), DensityUtil.dip2px(context, 1.0F)));
			}
			createButton.setOnClickListener(clickListener);
		} else {
			// GONE rather than INVISIBLE, so the hidden button takes no layout space.
			createButton.setVisibility(View.GONE);
		}

		addButton.setOnClickListener(clickListener);
	}
}
