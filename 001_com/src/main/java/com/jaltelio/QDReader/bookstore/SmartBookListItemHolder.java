/*
 * A vertical LinearLayout that shows one book from a group. The constructor inflates the item
 * layout into itself and keeps it hidden until bind is called. bind fills the cover, name and
 * price, and tags the cover with a ShowBookDetailItem plus the position under a separate key.
 * Cover taps go to the group's titleClickListener. Without a price the row shows a reader count;
 * with one it shows the price, calls showLine on it and shows the free label.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.components.entity.BookEntity;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.widget.QDLineTextView;

class SmartBookListItemHolder extends LinearLayout {
	final BookListGroupHolder adapter;
	QDImageView cover;
	TextView name;
	QDLineTextView price;
	TextView desc;
	QDImageView freeLabel;

	public SmartBookListItemHolder(BookListGroupHolder adapter, Context context) {
		super(context);
		this.adapter = adapter;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		this.setOrientation(VERTICAL);
		this.setPadding(0, DensityUtil.dip2px(adapter.activity, 8F), 0, DensityUtil.dip2px(adapter.activity, 14F));
		adapter.inflater.inflate(R.layout.bookstore_smart_book_list_item, this, true);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		this.setVisibility(GONE);

		cover = (QDImageView) this.findViewById(R.id.bookstore_smart_book_list_item_cover);
		name = (TextView) this.findViewById(R.id.bookstore_smart_book_list_item_name);
		price = (QDLineTextView) this.findViewById(R.id.bookstore_smart_book_list_item_price);
		desc = (TextView) this.findViewById(R.id.bookstore_smart_book_list_item_desc);
		freeLabel = (QDImageView) findViewById(R.id.bookstore_smart_book_list_free_lable);
		freeLabel.setVisibility(GONE);
	}

	public void bind(final BookEntity book, int position) {
		this.setVisibility(VISIBLE);
		ShowBookDetailItem bdi = new ShowBookDetailItem(book);
		cover.setTag(bdi);
		// The position is stored under the cover's own id as the key, leaving the plain tag for
		// the detail item.
		cover.setTag(R.id.bookstore_smart_book_list_item_cover, position);
		cover.setOnClickListener(adapter.titleClickListener);
		cover.setBookid(book.bookId);
		name.setText(book.bookName);
		price.setText(book.price);
		// A null, empty or literal "null" price counts as no price.
		if (book.price == null || book.price.equals("") || book.price.equals("null")) {
			freeLabel.setVisibility(GONE);
			price.setVisibility(GONE);
			desc.setText(String.format(adapter.activity.getString(R.string.ren_zaidu), StringUtil.formatNumber(book.readerCount)));
			desc.setTextColor(adapter.activity.getResources().getColor(R.color.color_9b9b9b));
		} else {
			price.setVisibility(VISIBLE);
			price.showLine();
			freeLabel.setVisibility(VISIBLE);
			// When priceDescription is null, desc keeps whatever text it had before.
			if (book.priceDescription != null) {
				desc.setText(book.priceDescription);
				desc.setTextColor(adapter.activity.getResources().getColor(R.color.register_code_color));
			}
		}

		// One 16dp line of height per line the name wraps into
		Paint paint = name.getPaint();
		ViewGroup.LayoutParams lp = name.getLayoutParams();
		// Height is set only once the name view has a width. For example, text 300px wide in a
		// 120px view needs ceil(2.5) = 3 lines, so the height becomes three times 16dp in pixels.
		if (name.getWidth() > 0) {
			lp.height = (int) Math.ceil(paint.measureText(book.bookName) / name.getWidth()) * DensityUtil.dip2px(adapter.activity.getBaseContext(), 16F);
			name.setLayoutParams(lp);
		}
	}

}
