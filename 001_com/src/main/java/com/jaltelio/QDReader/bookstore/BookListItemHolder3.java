/*
 * Holds the views of a list row that shows chapter update details, a batch-selection checkbox and
 * a divider, in addition to the cover, title and subtitle fields inherited from BaseMessageHolder.
 * The constructor calls bindViews once with the row view to look up each view by id. bindExtra
 * adds nothing for this row type.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.checkbox.QDListViewCheckBox;

/** 通用列表：带更新标签样式 */

public class BookListItemHolder3 extends BaseMessageHolder {
	public TextView updateChapterView;  //更新到
	public TextView updateTimeView;     //更新时间
	public QDListViewCheckBox batchSelectBox;  //批量选择：多选框
	public LinearLayout dividerLayout;

	public BookListItemHolder3(View view) {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		// Called from the constructor, so every field is assigned before the holder is used; an id
		// absent from the layout leaves its field null.
		bindViews(view);
	}

	@Override
	void bindViews(View item) {
		coverView = (QDImageView) item.findViewById(R.id.bookListIcon);
		titleView = (TextView) item.findViewById(R.id.bookName);
		subtitleView = (TextView) item.findViewById(R.id.bookAuthor);
		updateChapterView = (TextView) item.findViewById(R.id.updateChapter);
		updateTimeView = (TextView) item.findViewById(R.id.updateTime);
		batchSelectBox = (QDListViewCheckBox) item.findViewById(R.id.cbxBatchSelect);
		dividerLayout = (LinearLayout) item.findViewById(R.id.fengge_line);
	}

	@Override
	void bindExtra(View view, int id) {
	}
}
