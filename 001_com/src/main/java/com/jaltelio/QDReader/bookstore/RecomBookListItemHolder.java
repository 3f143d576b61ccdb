/*
 * Binds one row of a list of book-list summaries split into groups by groupIndex. Each row sets a
 * three-image cover, a name and counts, then looks at its neighbours in dataProvider to decide
 * whether to show a section heading and a divider. The first row shows the heading for its own
 * group. A later group-101 row shows the favorites heading only when the row before it is in group
 * 100. Group-101 rows also show the author and edit time, which other groups hide.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.BookListSummary;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.ui.widget.QDTripleOverlappedImageView;

public class RecomBookListItemHolder extends DebugItemHolder {
	private RelativeLayout contentLayout;
	private QDTripleOverlappedImageView coverImage;
	private TextView nameView;
	private TextView authorView;
	private TextView countView;
	private TextView updateTimeView;
	private View dividerView;
	private TextView titleView;

	public RecomBookListItemHolder(View item) {
		super(item);
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		bindViews();
	}

	private void bindViews() {
		titleView = (TextView) contentView.findViewById(R.id.tvTitle);
		contentLayout = (RelativeLayout) contentView.findViewById(R.id.layoutContent);
		coverImage = (QDTripleOverlappedImageView) contentView.findViewById(R.id.tivCoverImg);
		nameView = (TextView) contentView.findViewById(R.id.tvName);
		authorView = (TextView) contentView.findViewById(R.id.tvAuthor);
		countView = (TextView) contentView.findViewById(R.id.tvCount);
		updateTimeView = (TextView) contentView.findViewById(R.id.tvUpdateTime);
		dividerView = contentView.findViewById(R.id.vDivider);
	}

	@Override
	public void bind() {
		if (itemData != null) {
			coverImage.setBookIds(itemData.getSecondImgId(), itemData.getFirstImgId(), itemData.getThirdImgId());

			// The tag carries the row's bookId, so the shared click listener can tell which row
			// was tapped.
			contentLayout.setTag(itemData.bookId);
			contentLayout.setOnClickListener(clickListener);

			nameView.setText(itemData.bookName);

			// Negative counts display as 0; for example bookCount -1 and collectCount 7 format as
			// 0 and 7.
			countView.setText(String.format(
					context.getString(R.string.recombooklist_booknum_collectnum),
					itemData.bookCount < 0 ? 0 : itemData.bookCount,
					itemData.collectCount < 0 ? 0 : itemData.collectCount));

			String sectionText = "";
			boolean sectionVisible = false;

			if (itemData != null) {
				// Worked example: rows in groups 100, 100, 101, 101 get headings at position 0
				// (the createshudan string) and position 2 (the shouchang string, because row 1 is
				// in group 100); rows 1 and 3 get none.
				if (itemPosition == 0) {
					sectionVisible = true;
					if (itemData.groupIndex == 100) {
						sectionText = context.getString(R.string.createshudan);
					} else if (itemData.groupIndex == 101) {
						sectionText = context.getString(R.string.shouchang);
					}
				} else {
					if (itemData.groupIndex == 100) {
					} else if (itemData.groupIndex == 101) {
						BookListSummary prevItem = dataProvider.getItemAt(itemPosition - 1);
						if (prevItem != null && prevItem.groupIndex == 100) {
							sectionVisible = true;
							sectionText = context.getString(R.string.shouchang);
						}
					}
				}
			}

			if (sectionVisible) {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(sectionText);
			} else {
				titleView.setVisibility(View.GONE);
			}

			if (itemData.groupIndex == 101) {
				authorView.setText(itemData.authorName);
				authorView.setVisibility(View.VISIBLE);
				updateTimeView.setText(itemData.bookEditTimeDesc);
				updateTimeView.setVisibility(View.VISIBLE);
			} else {
				authorView.setVisibility(View.GONE);
				updateTimeView.setVisibility(View.GONE);
			}

			// The null checks below treat a missing next item as no following row.
			BookListSummary nextBookList = dataProvider.getItemAt(itemPosition + 1);
			// A group-100 row hides its divider when the next row starts group 101, since that row
			// shows a section heading.
			if (itemData.groupIndex == 100) {
				if (nextBookList != null && nextBookList.groupIndex == 101)
					dividerView.setVisibility(View.GONE);
				else
					dividerView.setVisibility(View.VISIBLE);
			} else {
				// Other rows hide the divider on the last position or just before a group-102 row;
				// for example with 4 rows, position 3 has no divider.
				if (itemPosition == (dataProvider.getDataCount() - 1) || (nextBookList != null && nextBookList.groupIndex == 102)) {
					dividerView.setVisibility(View.GONE);
				} else {
					dividerView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
