/*
 * Holds one ranked book row and fills it from a BookDetail2 record. bindData sets cover, rank
 * number, author, title, ticket figure, description, category and word count, hiding views whose
 * source value is missing, then tags the row with a ShowBookDetailItem and attaches a
 * RankingItemClickListener that reads that tag back. openBookDetail is the path that listener
 * takes for books flagged as outside books.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.ShowBookForNotQdActivity;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.entity.BookDetail2;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.widget.QDImageView;

public class RankingItemViewHolder extends BaseItemViewHolder {
	public QDImageView coverImage;
	public TextView indexView;
	public TextView nameView;
	public TextView ticketView;
	public TextView descriptionView;
	public TextView authorView;
	public TextView wordsView;
	public TextView categoryView;

	public RelativeLayout itemLayout;
	private BookDetail2 book;
	private Context context;

	/**
	 * Handed to BookManager as the book source when the row is tapped.
	 */
	String pageTag = "";
	public RankingItemViewHolder(Context context, View view, String tag) {
		super(view);
		this.coverImage = ((QDImageView) view.findViewById(R.id.ranking_item_icon));
		this.indexView = ((TextView) view.findViewById(R.id.ranking_item_index));
		this.nameView = ((TextView) view.findViewById(R.id.ranking_item_bookname));
		this.ticketView = ((TextView) view.findViewById(R.id.ranking_item_monthticket));
		this.descriptionView = ((TextView) view.findViewById(R.id.ranking_item_description));
		this.authorView = ((TextView) view.findViewById(R.id.ranking_item_author));
		this.wordsView = ((TextView) view.findViewById(R.id.ranking_item_words));
		this.categoryView = ((TextView) view.findViewById(R.id.ranking_item_category));
		this.itemLayout = ((RelativeLayout) view.findViewById(R.id.book_item_layout));
		this.pageTag = tag;
		this.context = context;
	}

	public void bindData(BookDetail2 item, int listType) {
		if (item != null) {
			this.book = item;
			// A book id of 0 or less leaves the cover as it was.
			if (item.bookId > 0L) {
				// notQdFlag 1 loads the cover from a URL built from the book id, with its own
				// default image; any other value lets the image view resolve the cover from the
				// id.
				if (this.book.notQdFlag == 1) {
					try {
						int defaultIconID = R.drawable.default_bookcover_for_notqd;
						coverImage.setDefaultImage(defaultIconID, defaultIconID);
					} catch (OutOfMemoryError localOutOfMemoryError) {
						QDLog.exception(localOutOfMemoryError);
					}
					coverImage.setImageUrl(Urls.getNotQdBookCoverUrl(item.bookId));
				} else {
					coverImage.setBookid(item.bookId);
				}
			}
			// Rank mode 1 shows the record's own rank; otherwise listType + 1 is shown, so
			// listType 0 displays 1.
			indexView.setText(item.rankMode == 1 ? String.valueOf(item.rank) : String.valueOf(listType + 1));
			if (item.authorName != null) {
				authorView.setVisibility(0);
				authorView.setText(item.authorName);
			} else {
				authorView.setVisibility(8);
			}
			if (item.bookName != null) {
				nameView.setVisibility(0);
				nameView.setText(item.bookName);
			} else {
				nameView.setVisibility(8);
			}
			// An empty string or the literal "null" counts as missing, the same as null; the same
			// test guards description and category below.
			if ((item.ticketUnit != null) && (!"".equalsIgnoreCase(item.ticketUnit)) && (!"null".equalsIgnoreCase(item.ticketUnit))) {
				ticketView.setVisibility(0);
				if (item.rankMode == 1) {
					// Example: ticketCount 1200 and unit "x" give "1200x"; the first span colours
					// 0 to 4 (the count), the second 4 to 5 (the unit). 33 is
					// SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge is not coloured.
					SpannableStringBuilder sp = new SpannableStringBuilder(item.ticketCount + item.ticketUnit);
					sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.interaction_btn_txt_db4b56)), 0, String.valueOf(item.ticketCount).length(), 33);
					sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_9b9b9b)), String.valueOf(item.ticketCount).length(), (item.ticketCount + item.ticketUnit).length(), 33);
					ticketView.setText(sp);
				} else {
					// Outside rank mode 1 the whole figure is one colour.
					ticketView.setTextColor(context.getResources().getColor(R.color.rank_blue));
					ticketView.setText(item.ticketCount + item.ticketUnit);
				}
			} else {
				ticketView.setVisibility(8);
			}
			if ((item.description != null) && (!"".equalsIgnoreCase(item.description)) && (!"null".equalsIgnoreCase(item.description))) {
				descriptionView.setVisibility(0);
				descriptionView.setText(StringUtil.formatDescription(item.description));
			} else {
				descriptionView.setText("");
			}
			if ((item.categoryName != null) && (!"".equalsIgnoreCase(item.categoryName)) && (!"null".equalsIgnoreCase(item.categoryName))) {
				categoryView.setVisibility(0);
				categoryView.setText(item.categoryName);
			} else {
				categoryView.setVisibility(8);
			}
			// Only counts above 10000 show, so exactly 10000 hides the view.
			if (item.wordsCount > 10000) {
				wordsView.setVisibility(0);
				wordsView.setText(StringUtil.formatWordCount(item.wordsCount));
			} else {
				wordsView.setVisibility(8);
			}
			// The tag is read back by RankingItemClickListener when the row is tapped.
			ShowBookDetailItem bookDetail = new ShowBookDetailItem(item);
			itemLayout.setTag(bookDetail);
			itemLayout.setOnClickListener(itemClickListener);
		}
	}

	/**
	 * Starts ShowBookForNotQdActivity with the item under the "ShowBookDetailItem" key; a null
	 * item does nothing. Passing it as an intent extra means ShowBookDetailItem must be Parcelable
	 * or Serializable.
	 */
	void openBookDetail(Context context, ShowBookDetailItem b) {
		if (b != null) {
			Intent intent = new Intent(context, ShowBookForNotQdActivity.class);
			intent.putExtra("ShowBookDetailItem", b);
			context.startActivity(intent);
		}
	}

	/**
	 * One listener per holder, built with the holder so a tap can reach pageTag and
	 * openBookDetail.
	 */
	View.OnClickListener itemClickListener = new RankingItemClickListener(this);
}
