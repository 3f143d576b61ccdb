/*
 * Feeds a RecyclerView of daily book recommendations, one BookDetailViewHolder row per
 * DailyReadingItem, with no header or footer rows. setItems refills the list and logs the
 * recommendation ids. onBindContentViewHolder fills each row and wires its buttons: mainView and
 * preReadView clicks go to one shared DailyReadingClickListener, and add-to-shelf clicks go to a
 * per-row AddToShelfListener. Those listeners call back into addToShelf and openBook, which both
 * build a BookInfo through toBookEntity for BookManager2. Shelf state from BookManager2 decides
 * the button labels, both at bind time and after an add.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.QDReaderActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.BookDetailViewHolder;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.book.BookManager2;
import com.jaltelio.QDReader.components.entity.BookInfo;
import com.jaltelio.QDReader.components.entity.DailyReadingItem;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.ArrayList;

public class DailyReadingAdapter extends BaseRecyclerAdapter {

	/**
	 * Rows to show. setItems refills this same list instance rather than replacing it.
	 */
	public ArrayList<DailyReadingItem> items;
	BaseActivity activity;
	View.OnClickListener clickListener;

	public DailyReadingAdapter(BaseActivity context) {
		super(context);
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		// One listener serves every row. It finds the tapped row's item in the clicked view's tag,
		// which onBindContentViewHolder sets.
		clickListener = new DailyReadingClickListener(this);
		activity = context;
		items = new ArrayList<DailyReadingItem>();
		// Seeds one empty item, so getContentItemCount returns 1 and a single row exists until
		// setItems is called.
		items.add(new DailyReadingItem());
	}

	/**
	 * Copies the given items into the adapter's own list, so later changes to the caller's list
	 * don't reach the rows. A null argument leaves the list empty. This method does not notify the
	 * RecyclerView itself.
	 */
	public void setItems(ArrayList<DailyReadingItem> items) {
		if (this.items == null) {
			this.items = new ArrayList<DailyReadingItem>();
		} else {
			this.items.clear();
		}
		if (items != null) {
			this.items.addAll(items);
		}
		// Joins each item with a non-empty algInfo as algInfo|bookId, separated by '-'. Example:
		// ("a", 7), (empty algInfo, 8), ("b", 9) give "a|7-b|9-", which is trimmed below to
		// "a|7-b|9". If no item qualifies, no event is sent.
		StringBuilder sb = new StringBuilder();
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				DailyReadingItem item = items.get(i);
				if(item == null || TextUtils.isEmpty(item.algInfo)) continue;
				sb.append(item.algInfo).append("|").append(item.bookId).append("-");
			}
		}
		String temp = sb.toString();
		if(!TextUtils.isEmpty(temp)) {
			// drop the trailing "-"
			temp = temp.substring(0, temp.length() - 1);
			StatTracker.trackEvent("qd_T_01", false,new EventParam(20161024, temp),new EventParam(20162009, "recommend"));
		}
	}

	@Override
	protected int getHeaderItemCount() {
		return 0;
	}

	@Override
	protected int getFooterItemCount() {
		return 0;
	}

	@Override
	protected int getContentItemCount() {
		return items.size();
	}

	@Override
	protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	protected RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
		 View view = layoutInflater.inflate(R.layout.dailyreading_item_new, parent, false);
		 return new BookDetailViewHolder(view);
	}

	@Override
	protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
	}

	@Override
	protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
	}

	@Override
	protected void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
		BookDetailViewHolder e = (BookDetailViewHolder) holder;
		DailyReadingItem item = items.get(position);

		// A row whose showBody is false keeps its layout space (INVISIBLE, not GONE) but shows no
		// content and skips all binding below.
		if(!item.showBody) {
			e.tabLayout.setVisibility(View.INVISIBLE);
			e.bottomLayout.setVisibility(View.INVISIBLE);
			e.recommendLayout.setVisibility(View.INVISIBLE);
			e.bookNameView.setVisibility(View.INVISIBLE);
			e.authorNameView.setVisibility(View.INVISIBLE);
			e.descView.setVisibility(View.INVISIBLE);
			e.dateLayout.setVisibility(View.INVISIBLE);
		} else {
			e.tabLayout.setVisibility(View.VISIBLE);
			e.bottomLayout.setVisibility(View.VISIBLE);
			e.recommendLayout.setVisibility(View.VISIBLE);
			e.bookNameView.setVisibility(View.VISIBLE);
			e.authorNameView.setVisibility(View.VISIBLE);
			e.descView.setVisibility(View.VISIBLE);
			e.dateLayout.setVisibility(View.VISIBLE);
			// Only the first row gets the top gap. The last row shows noDataView in place of the
			// bottom gap.
			if (position == 0) {
				e.topGapView.setVisibility(View.VISIBLE);
			} else {
				e.topGapView.setVisibility(View.GONE);
			}

			if (position == getContentItemCount() - 1) {
				e.noDataView.setVisibility(View.VISIBLE);
				e.bottomGapView.setVisibility(View.GONE);
			} else {
				e.noDataView.setVisibility(View.GONE);
				e.bottomGapView.setVisibility(View.VISIBLE);
			}

			String coverUrl = Urls.getCoverImageUrl(item.bookId);
			if ("".equals(coverUrl)
					|| coverUrl == null)
				e.bookIcon.setImageResource(R.drawable.defaultcover);
			else
				e.bookIcon.setImageUrl(Urls
						.getCoverImageUrl(item.bookId));
			e.bookNameView.setText(item.bookName);
			e.authorNameView.setText(String.format(
					mContext.getString(R.string.format_zhu), item.authorName));
			e.tabOne.setText(item.tagOne);
			e.tabTwo.setText(item.tagTwo);
			e.tabThree.setText(item.tagThree);
			// The literal text "null" counts as missing and hides the recommendation block.
			if (!TextUtils.isEmpty(item.recommendText) && !"null".equals(item.recommendText)) {
				e.recommendLayout.setVisibility(View.VISIBLE);
				e.recommendText.setText(item.recommendText);
			} else {
				e.recommendLayout.setVisibility(View.GONE);
			}

			e.descView.setText(item.descText);
			// Only dateType 0 shows the date block. Other types also blank both date texts, so a
			// recycled row shows no stale date.
			if(item.dateType == 0) {
				e.dateLayout.setVisibility(View.VISIBLE);
				e.dateOne.setText(item.dateLabel);
				e.dateTwo.setText(item.dateMonth + "." + item.dateDay);
			} else {
				e.dateLayout.setVisibility(View.GONE);
				e.dateOne.setText("");
				e.dateTwo.setText("");
			}

			e.mainView.setTag(item);
			e.mainView.setOnClickListener(clickListener);

			e.preReadView.setTag(item);
			e.preReadView.setOnClickListener(clickListener);

			// A shelved book gets a disabled add button, and its listener is removed because a
			// recycled holder may still carry an AddToShelfListener from an earlier binding.
			// Otherwise a fresh listener is bound to this holder and item.
			if (BookManager2.getInstance().isBookInShelf(item.bookId)) {
				e.addBookView.setText(activity
						.getString(R.string.yijiarushujia));
				e.addBookView.setEnabled(false);
				e.addBookView
						.setTextColor(activity
								.getAttrColor(R.attr.text_color_999));
				e.preReadView.setText(activity.getString(R.string.dakai_yuedu));
				e.addBookView.setOnClickListener(null);
			} else {
				e.addBookView
						.setText(activity.getString(R.string.jiaru_shujia));
				e.addBookView.setEnabled(true);
				e.addBookView.setTag(item);
				e.addBookView.setOnClickListener(new AddToShelfListener(this, e, item));

				e.preReadView.setText(activity
						.getString(R.string.showbook_free_read));
				e.addBookView
						.setTextColor(activity
								.getAttrColor(R.attr.text_color_CC3642));
			}
		}

	}

	/**
	 * A null item does nothing. Otherwise, if the book isn't shelved yet, it is added, and the
	 * tapped view (which must be a TextView) and preReadView are set to match the result. Success
	 * gives the disabled state that onBindContentViewHolder uses for shelved books; failure gives
	 * the enabled add state. The tracking event is sent even when the book was already shelved.
	 */
	public void addToShelf(View view, TextView preReadView, DailyReadingItem o) {
		if (o != null) {
			if (!BookManager2.getInstance().isBookInShelf(o.bookId)) {
				boolean isSuc = (BookManager2.getInstance().addBook(this.toBookEntity(o), false));
				if (isSuc) {
					QDToast.Show(activity, activity.getString(R.string.chenggong_jiaru_shujia), true);
					TextView tv = (TextView) view;
					tv.setEnabled(false);
					tv.setText(activity.getString(R.string.yijiarushujia));
					tv.setTextColor(activity.getAttrColor(R.attr.text_color_999));
					preReadView.setText(activity.getString(R.string.dakai_yuedu));
				} else {
					QDToast.Show(activity, activity.getString(R.string.jiaru_shujiashibai_jianchawangluo), true);
					TextView tv = (TextView) view;
					tv.setEnabled(true);
					tv.setText(activity.getString(R.string.jiaru_shujia));
					preReadView.setText(activity.getString(R.string.showbook_free_read));
					tv.setTextColor(activity.getAttrColor(R.attr.text_color_CC3642));
				}
			}
			StatTracker.trackEvent("qd_A09", false, new EventParam(20161017, String.valueOf(o.bookId)),new EventParam(20162009, "recommend"), new EventParam(20161024, o.algInfo));
		}
	}

	/**
	 * Puts the book on the shelf, ignoring addBook's result, then opens QDReaderActivity with the
	 * book id and algInfo as extras. item must not be null.
	 */
	void openBook(DailyReadingItem item) {
		addBookToShelf(item);

		Intent it = new Intent();
		it.putExtra("QDBookId", item.bookId);
		it.putExtra("AlgInfo", item.algInfo);
		it.setClass(activity, QDReaderActivity.class);
		activity.startActivity(it);
	}

	private void addBookToShelf(DailyReadingItem item) {
		BookInfo bookInfo = toBookEntity(item);
		BookManager2.getInstance().addBook(bookInfo, true);
	}

	/**
	 * Maps a recommendation item to a BookInfo owned by the current user. It uses fixed source,
	 * state and shelfFlag values, takes tagTwo as the category, and sets the add and update times
	 * to now.
	 */
	private BookInfo toBookEntity(DailyReadingItem item){
		BookInfo bookInfo = new BookInfo();
		bookInfo.bookId = item.bookId;
		bookInfo.bookName = item.bookName;
		bookInfo.source = "qd";
		bookInfo.state = 0;
		bookInfo.shelfFlag = 1;
		bookInfo.ownerId = QDUserManager.getInstance().getUserId();
		bookInfo.authorName = item.authorName;
		bookInfo.categoryName = item.tagTwo;
		bookInfo.addTime = System.currentTimeMillis();
		bookInfo.updateTime = System.currentTimeMillis();
		bookInfo.extraData = item.extraData;
		bookInfo.extraOne = item.extraOne;
		bookInfo.extraTwo = item.extraTwo;
		bookInfo.extraThree = item.extraThree;
		return bookInfo;
	}
}
