/*
 * Shows a horizontal row of fixed-size buttons, one for each book in a series. setData, from
 * either a BookPartItem list or a JSON array, replaces the held items, and setSelectedIndex marks
 * one position; neither redraws the row. populateItems rebuilds the row: the first button shows a
 * string resource and the others show their index. It can optionally centre the selected button
 * after layout. Tapping any button other than the selected one opens that book's detail screen and
 * finishes the hosting activity when it is a BaseActivity. Touch dispatch stops the parent from
 * intercepting a gesture until a move turns more vertical than horizontal.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.repository.entity.BookPartItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Horizontal Scroll View Group to display series book items
 */
public class SeriesBookHorizontalListView extends HorizontalScrollView {
    /**
     * itemWidth, itemSpacing and edgePadding are pixel sizes written by populateItems and read
     * later by the centring runnable.
     */
    private int itemWidth;
    private int itemSpacing;
    private int edgePadding;
    /**
     * -1 means no button is selected; the value is matched against the indices that populateItems
     * assigns.
     */
    private int selectedIndex = -1;//selected state

    private LinearLayout container;
    private ArrayList<ShowBookDetailItem> items;
    private long qdBookId = 0;

    public SeriesBookHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(12985);
        initView();
        AppMethodBeat.o(12985);
    }

    public SeriesBookHorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(12993);
        initView();
        AppMethodBeat.o(12993);
    }

    private int getDataSize() {
        AppMethodBeat.i(13076);
        int dataSize = 0;
        if (this.items != null) {
            dataSize = items.size();
        }
        AppMethodBeat.o(13076);
        return dataSize;
    }

    /**
     * Returns 0 for a negative or too-large position, a null list or a null entry, so a missing
     * item cannot be told apart from a book id of 0.
     */
    private long getBookIdAt(int position) {
        long qdBookId;
        ShowBookDetailItem item;

        AppMethodBeat.i(13141);
        if (position < 0 || items == null || position >= items.size()) {
            AppMethodBeat.o(13141);
            return 0;
        }
        qdBookId = 0;
        item = items.get(position);
        if (item != null) {
            qdBookId = item.mQDBookId;
        }
        AppMethodBeat.o(13141);
        return qdBookId;

    }

    private String getStringAt(int resId) {
        AppMethodBeat.i(13151);
        Context context;
        String ret = "";
        context = getContext();

        // Without a context, the label falls back to an empty string.
        if (context != null) {
            ret = context.getString(resId);
        }
        AppMethodBeat.o(13151);
        return ret;
    }

    private void initView() {
        AppMethodBeat.i(12999);
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
        // hide the scroll bar
        setHorizontalScrollBarEnabled(false);
        // No overscroll effect at either end of the row.
        setOverScrollMode(OVER_SCROLL_NEVER);
        AppMethodBeat.o(12999);
    }

    /**
     * Coordinates of the previous touch event, compared on each move to tell the drag direction.
     */
    int lastTouchX;
    int lastTouchY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(13013);
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On touch-down the parent is asked not to intercept, so it cannot take the
                // gesture before the direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // move vertically then allow parent to intercept,
                // otherwise prevent interception
                if (Math.abs(x - lastTouchX) < Math.abs(y - lastTouchY)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                break;
        }
        //record the last coordinates
        lastTouchX = x;
        lastTouchY = y;
        boolean retValue = super.dispatchTouchEvent(ev);
        AppMethodBeat.o(13013);
        return retValue;
    }

    private void centerSelectedItem() {
        AppMethodBeat.i(13129);
        // Indices 0 to 2 are left in place; only later indices that exist in items are centred.
        if (selectedIndex > 2 && selectedIndex < (items == null ? 0 : items.size())) {
            // Posted so that it runs after the newly added buttons have been laid out.
            post(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(12576);
                    int screenWidth = ScreenUtil.getScreenWidth();
                    int leftMargin = edgePadding + itemSpacing;
                    //center
                    int scrollTo = leftMargin + selectedIndex * (itemWidth + itemSpacing * 2) - (screenWidth - itemWidth) / 2;
                    // A target of zero or less is skipped, leaving the current scroll as it is.
                    if (scrollTo > 0) {
                        scrollTo(scrollTo, 0);
                    }
                    AppMethodBeat.o(12576);
                }
            });
        }
        AppMethodBeat.o(13129);
    }

    /**
     * populate item views
     *
     * @param shouldCenterSelectedItem   if need to scroll selected position to center
     */
    public void populateItems(boolean shouldCenterSelectedItem) {
        AppMethodBeat.i(13122);
        // Sizes are recomputed in pixels on every call: each button is 52 × 32 dp, with 6 dp on
        // each side and 11 dp extra at both ends of the row.
        itemWidth = DensityUtil.dpToPx(52);
        final int itemHeight = DensityUtil.dpToPx(32);
        itemSpacing = DensityUtil.dpToPx(6);
        edgePadding = DensityUtil.dpToPx(11);
        // The row is rebuilt from items each time, so call this after setData or setSelectedIndex.
        container.removeAllViews();
        for (int i = 0; i < getDataSize(); i++) {
            // Inflated without a parent; the layout params are supplied when the view is added.
            TextView itemView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_seriesbook_list_item, null);
            if (i == 0) {
                itemView.setText(getStringAt(R.string.bs4));
                long firstBookId = getBookIdAt(0);
                int comparison = qdBookId < firstBookId ? -1 : (qdBookId == firstBookId ? 0 : 1);
            } else {
                itemView.setText(String.valueOf(i));
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            // With a single item only the first branch applies, so its right edge gets no extra
            // padding.
            if (i == 0) {
                layoutParams.setMargins(edgePadding + itemSpacing, 0, itemSpacing, 0);
            } else if (i == getDataSize() - 1) {
                layoutParams.setMargins(itemSpacing, 0, edgePadding + itemSpacing, 0);
            } else {
                layoutParams.setMargins(itemSpacing, 0, itemSpacing, 0);
            }
            if (i == selectedIndex) {
                itemView.setSelected(true);
            }
            // The button's index is kept in its tag for the click handler.
            itemView.setTag(i);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(12570);
                    int index = (int) v.getTag();
                    if (index > -1 && index < getDataSize()) {
                        // Tapping the selected button only records the click; any other button
                        // starts the detail screen for its item.
                        if (index != selectedIndex) {
                            Context context = getContext();
                            QDBookDetailActivity.start(context, items.get(index));
                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).finish();
                            }
                        }
                    }
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(12570);
                }
            });
            container.addView(itemView, layoutParams);
        }
        if (shouldCenterSelectedItem) {
            centerSelectedItem();
        }
        AppMethodBeat.o(13122);
    }


    /**
     * set data
     */
    public void setData(List<BookPartItem> list) {
        // The list object is reused, being cleared instead of replaced, and null entries are
        // skipped, so indices in items can differ from those in list.
        AppMethodBeat.i(13071);
        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }
        if (list != null && list.size() > 0) {
            int size = list.size();
            BookPartItem item;
            ShowBookDetailItem showBookItem;
            for (int i = 0; i < size; i++) {
                item = list.get(i);
                if (item != null) {
                    showBookItem = new ShowBookDetailItem(item.getQDBookId());
                    // Null or empty text fields are stored as empty strings.
                    showBookItem.mBookName = TextUtils.isEmpty(item.getBookName()) ? "" : item.getBookName();
                    showBookItem.mDescription = TextUtils.isEmpty(item.getDescription()) ? "" : item.getDescription();
                    showBookItem.mCategoryName = TextUtils.isEmpty(item.getCategoryName()) ? "" : item.getCategoryName();
                    showBookItem.mAuthor = TextUtils.isEmpty(item.getAuthorName()) ? "" : item.getAuthorName();
                    showBookItem.mWordsCount = item.getWordsCount();
                    this.items.add(showBookItem);
                }
            }
        }
        AppMethodBeat.o(13071);
    }

    /**
     * set data
     */
    public void setData(JSONArray jsonArray) {
        // Entries that are not JSON objects are skipped; a missing BookId becomes -1 and a missing
        // WordsCount becomes 0.
        AppMethodBeat.i(13045);
        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }
        if (jsonArray != null && jsonArray.length() > 0) {
            int length = jsonArray.length();
            JSONObject object;
            long qdBookId;
            ShowBookDetailItem showBookItem;
            for (int i = 0; i < length; i++) {
                object = jsonArray.optJSONObject(i);
                if (object != null) {
                    qdBookId = object.optLong("BookId", -1);
                    showBookItem = new ShowBookDetailItem(qdBookId);
                    showBookItem.mBookName = object.optString("BookName", "");
                    showBookItem.mDescription = object.optString("Description", "");
                    showBookItem.mCategoryName = object.optString("CategoryName", "");
                    showBookItem.mAuthor = object.optString("AuthorName", "");
                    showBookItem.mWordsCount = object.optInt("WordsCount", 0);
                    this.items.add(showBookItem);
                }
            }
        }
        AppMethodBeat.o(13045);
    }

    /**
     * set QDBookId
     */
    public void setQDBookId(long qdBookId) {
        this.qdBookId = qdBookId;
    }

    /**
     * set the selected position
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * set page source
     */
    public void setPageSource(String pageSource) {
    }
}
