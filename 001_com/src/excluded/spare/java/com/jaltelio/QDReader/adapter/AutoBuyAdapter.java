/*
 * Fills a ListView from a JSONArray, one row per element, each showing cover, title, author, last
 * VIP update and a check box. The check state lives in checkedStates, keyed by row position, while
 * the chosen ids are kept in selectedIds. Each bound row gets an AutoBuyItemClickListener for its
 * position. Every bind refreshes the cancel control of the owning AutoBuyView from selectedIds.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.BookListItemHolder3;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.view.AutoBuyView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoBuyAdapter extends BaseAdapter implements ListAdapter {

	JSONArray books;
	Context context;
	/**
	 * Keyed by row position, not book id, so it lines up with the array only while the order of
	 * books stays the same.
	 */
	public SparseBooleanArray checkedStates;// 保存选中与否的状态
	public ArrayList<Long> selectedIds;
	AutoBuyView autoBuyView;

	public AutoBuyAdapter(Context context, JSONArray books, AutoBuyView auto) {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		autoBuyView = auto;
		this.context = context;
		this.books = books;
		checkedStates = new SparseBooleanArray();
		// 初始化为都是非选
		for (int i = 0; i < books.length(); i++) {
			checkedStates.put(i, false);
		}
		selectedIds = new ArrayList<Long>();
	}

	@Override
	public int getCount() {
		return books.length();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookListItemHolder3 holder;

		// Holder reuse: a new row is inflated and tagged with its BookListItemHolder3 once, and
		// recycled rows read the holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.autobuy_layout_item, null);
			holder = new BookListItemHolder3(convertView);
			convertView.setTag(holder);
		} else {
			holder = (BookListItemHolder3) convertView.getTag();
		}

		try {
			// Only the last row hides its divider. With 3 books, position 2 gets GONE and
			// positions 0 and 1 get VISIBLE. The else branch is needed because a recycled row may
			// still have a hidden divider.
			if(position == books.length() - 1){
				holder.dividerLayout.setVisibility(View.GONE);
			}else{
				holder.dividerLayout.setVisibility(View.VISIBLE);
			}
			// optJSONObject yields null for a non-object element, and that row keeps its recycled
			// content. Missing fields read as 0 or an empty string through the opt getters.
			JSONObject book = books.optJSONObject(position);
			if (book != null) {
				holder.coverView.setImageUrl(Urls.getCoverImageUrl(book.optLong("BookId")));
				holder.titleView.setText(book.optString("BookName"));
				holder.subtitleView.setText(String.format(context.getString(R.string.format_zhu), book.optString("Author")));
				long time =  book.optLong("LastVipChapterUpdateTime");
				holder.updateTimeView.setText(String.format(context.getString(R.string.format_update_time), StringUtil.formatTime(time), (book.optString("LastVipUpdateChapterName"))));
				holder.batchSelectBox.setCheck(checkedStates.get(position));
			}

		} catch (Exception ex) {
			QDLog.exception(ex);
		}

		// Attached outside the try, so the row stays clickable even when binding threw. A fresh
		// listener on each bind keeps the position right for recycled rows.
		convertView.setOnClickListener(new AutoBuyItemClickListener(this, position));
		updateCancelButton();

		return convertView;
	}
	
	/**
	 * The cancel control is enabled only while selectedIds is non-empty, and getView calls this on
	 * every bind.
	 */
	public void updateCancelButton(){
		if(selectedIds.size() > 0 ){
			autoBuyView.setCancleEnabled(true);
		}else{
			autoBuyView.setCancleEnabled(false);
		}
	}
	
	

}
