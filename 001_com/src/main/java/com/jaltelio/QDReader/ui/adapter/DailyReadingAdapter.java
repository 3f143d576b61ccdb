/*
 * Feeds a RecyclerView with daily book recommendations mixed with ad rows, both kept in one
 * ordered list of DailyReadingItem whose Type field picks the row kind (0 for a book, 1 for an
 * ad). setData replaces the list, addAD then inserts ad rows at keyed positions and keeps each
 * ad's JSON in a side map keyed by the row item's hashCode, and binding reads that map back for
 * Type 1 rows. Clicks on book rows open details, start the reader, add to the shelf or open a
 * server feedback popup that can delete the row; clicks on ad rows open the URL stored in the view
 * tag.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.QDUIBookCoverView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.widget.AutoTrackerPopupWindow;
import com.jaltelio.QDReader.component.api.DailyReadingManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.report.ReportHelper2;
import com.jaltelio.QDReader.component.report.ChannelReporter;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.DailyReadingItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;
import com.jaltelio.QDReader.ui.viewholder.BookInfoViewHolder;
import com.jaltelio.qdfeed.feedback.FeedbackCallBack;
import com.jaltelio.qdfeed.feedback.QDFeedbackUtilKt;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public class DailyReadingAdapter extends QDRecyclerViewAdapter {
    /**
     * Held as a field only; nothing in this adapter assigns or reads it.
     */
    private AutoTrackerPopupWindow mPopView;
    /**
     * Row source for every position: getContentItemCount, getContentItemViewType and binding all
     * index into this list, so any change must be followed by a notify call.
     */
    private ArrayList<DailyReadingItem> mDailyReadingList;
    /**
     * Ad JSON for Type 1 rows, keyed by the hashCode of the placeholder DailyReadingItem that
     * stands in the list; binding looks it up with that same item.
     */
    private SparseArray<JSONObject> mADList;
    private BaseActivity mActivity;

    /**
     * The list is seeded with one blank item, so one row can bind before setData delivers real
     * data.
     */
    public DailyReadingAdapter(BaseActivity baseActivity) {
        super(baseActivity);
        this.mDailyReadingList = new ArrayList<>();
        this.mADList = new SparseArray();
        this.mActivity = baseActivity;
        DailyReadingItem dailyReadingItem = new DailyReadingItem();
        this.mDailyReadingList.add(dailyReadingItem);
    }

    /**
     * 添加广告
     * @param dataList 广告数据
     * */
    public void addAD(SparseArray<JSONObject> dataList) {
        // dataList must be non-null; an empty dataList returns without touching the list, so ads
        // already shown stay in place.
        if (mDailyReadingList != null && dataList.size() > 0) {
            if (this.mADList == null) {
                this.mADList = new SparseArray<JSONObject>();
            } else {
                // Entries for the previous ads are dropped here, and their rows are removed just
                // below, so calling addAD again replaces the ads instead of stacking them.
                this.mADList.clear();
            }
            // Removing every Type 1 row first leaves only book rows, so the keys of dataList count
            // positions against the book list plus the ads inserted earlier in this loop.
            Iterator<DailyReadingItem> iterator = this.mDailyReadingList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().Type == 1) {
                    iterator.remove();
                }
            }
            // SparseArray walks its keys in ascending order, so earlier inserts move later rows
            // down; with 5 books and ads keyed 2 and 4, the first ad goes to index 2 (size becomes
            // 6) and the second to index 4, which is counted after that shift.
            for (int index = 0; index < dataList.size(); ++index) {
                try {
                    JSONObject aDItem = (JSONObject) dataList.valueAt(index);
                    int indexPos = dataList.keyAt(index);
                    DailyReadingItem dailyReadingItem = new DailyReadingItem();
                    dailyReadingItem.Type = 1;
                    // A key of 0, a negative key, or one past the current size fails this test,
                    // and the ad is appended at the end instead; a key equal to size also lands at
                    // the end, through add(index).
                    if (indexPos > 0 && indexPos <= this.mDailyReadingList.size()) {
                        this.mDailyReadingList.add(indexPos, dailyReadingItem);
                        // The map key is taken from the new item itself, so binding must look up
                        // with the exact item instance stored in the list.
                        this.mADList.put(dailyReadingItem.hashCode(), aDItem);
                        continue;
                    }
                    this.mADList.put(dailyReadingItem.hashCode(), aDItem);
                    this.mDailyReadingList.add(dailyReadingItem);
                } catch (Exception ignored) {
                    Logger.exception(ignored);
                }
            }
            this.notifyDataSetChanged();
        }
    }

    @Override
    protected int getContentItemViewType(int position) {
        int pos;
        if (position < this.mDailyReadingList.size()) {
            pos = this.mDailyReadingList.get(position).Type;
        } else {
            pos = 0;
        }
        return pos;
    }

    @Override
    public Object getItem(int position) {
        return this.getItem2(position);
    }

    @Override
    protected int getContentItemCount() {
        return this.mDailyReadingList.size();
    }

    /**
     * 更新书架数据状态，是否收藏成功
     */
    private void updateAddButtonState(View addButton, TextView preReadButton, Boolean isSuccess) {
        TextView addText = (TextView) addButton;
        if (isSuccess) {
            QDToast.show(mActivity, mActivity.getString(R.string.b1_), true);
            addText.setEnabled(false);
            addText.setText(mActivity.getString(R.string.d19));
            addText.setTextColor(SkinManager2.getColorWithContext(mActivity, R.color.zm));
            preReadButton.setText(mActivity.getString(R.string.a_l));
        } else {
            QDToast.show(mActivity, mActivity.getString(R.string.b1b), true);
            addText.setEnabled(true);
            addText.setText(mActivity.getString(R.string.b19));
            preReadButton.setText(mActivity.getString(R.string.c_7));
            addText.setTextColor(SkinManager2.getColorWithContext(mActivity, R.color.zm));
        }
    }

    /**
     * 阅读前先添加书籍
     * */
    private void addPreBook(DailyReadingItem dailyReadingItem) {
        BookItem bookItem = this.revert(dailyReadingItem);
        QDBookManager.getInstance().addBook(bookItem, true);
    }

    /**
     * 添加书籍入口
     */
    public void addBook(final View addButton, final TextView preReadButton, DailyReadingItem dailyReadingItem) {
        if (dailyReadingItem == null) {
            return;
        }
        BookItem bookItem;
        if (!QDBookManager.getInstance().isBookAvailable(dailyReadingItem.BookId)) {
            bookItem = this.revert(dailyReadingItem);
            QDBookManager.getInstance().addBook(bookItem, false)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            isSuccess -> updateAddButtonState(addButton, preReadButton, isSuccess)
                    );
        }
    }

    /**
     * 添加收藏按钮点击入口
     * */
    private void onAddBookClick(@NotNull BookInfoViewHolder holder, @NotNull DailyReadingItem item, View v) {
        addBook(v, holder.preReadView, item);
        ChannelReporter.reportEvent(true, -1L, -1L, null, "A36");
        AppClickTracker.trackView(v);
    }

    /**
     * 阅读
     */
    private void goToRead(DailyReadingItem dailyReadingItem) {
        addPreBook(dailyReadingItem);
        Intent intent = new Intent();
        intent.putExtra("QDBookId", dailyReadingItem.BookId);
        intent.putExtra("AlgInfo", dailyReadingItem.AlgInfo);
        intent.setClass(mActivity, QDReaderActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Only type 0 opens the popup. The position was captured when the row was bound, so it is
     * checked against the current list size before use.
     */
    private void showMorePopup(int type, int position, View anchor) {
        if (type != 0) {
            return;
        }
        if (position < 0 || position >= mDailyReadingList.size()) {
            return;
        }
        DailyReadingItem item = mDailyReadingList.get(position);
        if (item == null) {
            return;
        }
        // The item carries app id 101 into the feedback call; when the activity tag is null an
        // empty string is sent in its place.
        item.setAppId(101);
        String ev;
        if (mActivity.getTag() == null) {
            ev="";
        } else {
            ev= mActivity.getTag();
        }
        QDFeedbackUtilKt.showServerFeedback(anchor, ev, item,
                new FeedbackCallBack() {
                    @Override
                    public void onSuccess(@Nullable JSONObject data, @NotNull String msg) {
                        // The list can change while the popup is open, so the bounds are checked
                        // again before removing; the same item is also removed from
                        // DailyReadingManager's shared list so both stay in step.
                        if (position >= 0 && position < mDailyReadingList.size()) {
                            DailyReadingItem recItem = mDailyReadingList.get(position);
                            mDailyReadingList.remove(position);
                            if (DailyReadingManager.getInstance().getItems() != null) {
                                DailyReadingManager.getInstance().getItems().remove(recItem);
                            }
                        }
                        notifyDataSetChanged();
                        // When the context is an Activity it is marked RESULT_OK, which tells
                        // whatever started it that a row was removed.
                        if (ctx instanceof Activity) {
                            ((Activity) ctx).setResult(Activity.RESULT_OK);
                        }
                    }

                    @Override
                    public void onError(int errorCode, @NotNull String errorMsg, @Nullable JSONObject extra) {
                        // On failure nothing is removed and only the server's message is shown.
                        QDToast.show(ctx, errorMsg, Toast.LENGTH_LONG);
                    }
                });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the more icon carries an Integer position as its tag; binding gives the root
            // and read views the DailyReadingItem itself, so the tag type set in binding must
            // match the cast made for each id.
            if (view.getId() == R.id.ivMore) {
                int position = (int) view.getTag();
                showMorePopup(0, position,view);
                AppClickTracker.trackView(view);
                return;
            }

            // Reached for the root view and the read button; a click from any other view still
            // reaches trackView below with no other effect.
            DailyReadingItem item = (DailyReadingItem) view.getTag();
            if (view.getId() == R.id.layoutRoot) {
                ShowBookDetailItem showBookDetailItem = new ShowBookDetailItem(item);
                mActivity.showBookDetail(showBookDetailItem);
                ReportHelper2.getInstance().track(mActivity.getResources().getString(R.string.bbt));
            } else if (view.getId() == R.id.mPreRead) {
                // 进入阅读
                goToRead(item);
                //上报 ，阅读
                ChannelReporter.reportEvent(true, -1L, -1L, null, "A35");
            }
            AppClickTracker.trackView(view);
        }
    };

    /**
     * Ad rows store a URL string in each clickable view's tag, so this handler casts to String and
     * parses it; binding must set a String tag on every view wired here.
     */
    private View.OnClickListener onClickListenerForGame = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String tag = (String) view.getTag();
            ActionUrlProcess.process(mActivity, Uri.parse(tag));
            AppClickTracker.trackView(view);
        }
    };

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // Both row types use the same layout and holder; binding shows or hides parts of it for
        // each type.
        View view = mInflater.inflate(R.layout.dailyreading_item_new, parent, false);
        return new BookInfoViewHolder(view);
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookInfoViewHolder viewHolder = (BookInfoViewHolder) holder;
        // Every visibility, text and listener is set in each branch, because recycled holders keep
        // whatever an earlier row left on them.
        if (this.getContentItemViewType(position) == 0) {
            DailyReadingItem dailyReadingItem = this.mDailyReadingList.get(position);
            if (dailyReadingItem == null) {
                return;
            }
            // Pos is rewritten on each bind, so it follows the row's current position after
            // inserts or removals.
            dailyReadingItem.Pos = position;
            // A non-real item, such as the seed from the constructor, shows as an empty frame;
            // returning here sets no listeners and no text.
            if (!dailyReadingItem.isReal) {
                viewHolder.tabLayout.setVisibility(View.INVISIBLE);
                viewHolder.bottomLayout.setVisibility(View.INVISIBLE);
                viewHolder.recommendLayout.setVisibility(View.INVISIBLE);
                viewHolder.bookNameView.setVisibility(View.INVISIBLE);
                viewHolder.authorNameView.setVisibility(View.INVISIBLE);
                viewHolder.bookDescView.setVisibility(View.INVISIBLE);
                viewHolder.dateLayout.setVisibility(View.GONE);
                viewHolder.guessYouLikeView.setVisibility(View.GONE);
                return;
            }
            viewHolder.tabLayout.setVisibility(View.VISIBLE);
            viewHolder.bottomLayout.setVisibility(View.VISIBLE);
            viewHolder.recommendLayout.setVisibility(View.VISIBLE);
            viewHolder.bookNameView.setVisibility(View.VISIBLE);
            viewHolder.authorNameView.setVisibility(View.VISIBLE);
            viewHolder.bookDescView.setVisibility(View.VISIBLE);
            viewHolder.dateLayout.setVisibility(View.GONE);
            viewHolder.adLabelView.setVisibility(View.GONE);
            // Only the first row gets the top gap; the last row shows noDataView in place of the
            // bottom gap.
            if (position == 0) {
                viewHolder.topGapView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.topGapView.setVisibility(View.GONE);
            }
            if (position == this.getContentItemCount() - 1) {
                viewHolder.noDataView.setVisibility(View.VISIBLE);
                viewHolder.bottomGapView.setVisibility(View.GONE);
            } else {
                viewHolder.noDataView.setVisibility(View.GONE);
                viewHolder.bottomGapView.setVisibility(View.VISIBLE);
            }
            // The cover URL is built from the book id alone; the other numbers pass 1, a corner
            // radius of 4dp in pixels, and 1 to the cover view.
            QDUIBookCoverView.BookInfo2 bookInfo2 = new QDUIBookCoverView.BookInfo2(com.jaltelio.QDReader.component.api.Urls.getBookCoverUrlDefault(dailyReadingItem.BookId), 1,
                    DensityUtil.dpToPx(4.0f), 1);
            viewHolder.bookCoverView.updateBookInfo(bookInfo2, new ArrayList<>());

            viewHolder.bookNameView.setText(dailyReadingItem.BookName);
            String author_category = dailyReadingItem.AuthorName + " · " + dailyReadingItem.BookStatus + " · " + dailyReadingItem.WordCount;
            viewHolder.authorNameView.setText(author_category);
            // Category and subcategory tags hide when empty, so a missing subcategory leaves a
            // gap-free row.
            if (TextUtils.isEmpty(dailyReadingItem.CategoryName)) {
                viewHolder.tab1View.setVisibility(View.GONE);
            } else {
                viewHolder.tab1View.setText(dailyReadingItem.CategoryName);
                viewHolder.tab1View.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(dailyReadingItem.SubCategoryName)) {
                viewHolder.tab2View.setVisibility(View.GONE);
            } else {
                viewHolder.tab2View.setText(dailyReadingItem.SubCategoryName);
                viewHolder.tab2View.setVisibility(View.VISIBLE);
            }
            // tab3 to tab5 are hidden first and then shown for each author tag present, so at most
            // three author tags appear and each is cut to six characters.
            viewHolder.tab3View.setVisibility(View.GONE);
            viewHolder.tab4View.setVisibility(View.GONE);
            viewHolder.tab5View.setVisibility(View.GONE);
            String[] authorTags = dailyReadingItem.AuthorTags;
            if (authorTags != null) {
                if (authorTags.length >= 1) {
                    viewHolder.tab3View.setVisibility(View.VISIBLE);
                    viewHolder.tab3View.setText(formatTag(dailyReadingItem.AuthorTags[0]));
                }
                if (dailyReadingItem.AuthorTags.length >= 2) {
                    viewHolder.tab4View.setVisibility(View.VISIBLE);
                    viewHolder.tab4View.setText(formatTag(dailyReadingItem.AuthorTags[1]));
                }
                if (dailyReadingItem.AuthorTags.length >= 3) {
                    viewHolder.tab5View.setVisibility(View.VISIBLE);
                    viewHolder.tab5View.setText(formatTag(dailyReadingItem.AuthorTags[2]));
                }
            }
            // The recommendation line prefers BookIntro when the config switch is on, then Honor,
            // which is skipped when empty or the literal text "null"; with neither the line is
            // hidden.
            if (QDAppConfigHelper.isDailyReadRecReasonSwitch() && dailyReadingItem.BookIntro != null && !dailyReadingItem.BookIntro.isEmpty()) {
                FontHelper.applyTypeface(viewHolder.recommendTextView, 1);
                viewHolder.recommendLayout.setVisibility(View.VISIBLE);
                viewHolder.recommendTextView.setText(dailyReadingItem.BookIntro);
            } else if (!TextUtils.isEmpty(dailyReadingItem.Honor) && !"null".equals(dailyReadingItem.Honor)) {
                FontHelper.applyTypeface(viewHolder.recommendTextView, 1);
                viewHolder.recommendLayout.setVisibility(View.VISIBLE);
                viewHolder.recommendTextView.setText(dailyReadingItem.Honor);
            } else {
                viewHolder.recommendLayout.setVisibility(View.GONE);
            }
            viewHolder.bookDescView.setLineSpacing(0, 1.15f);
            viewHolder.bookDescView.setText(dailyReadingItem.Description);

            // recommendStyle 0 shows the label and guess-you-like view (except on the last row)
            // and hides the more icon; any other value hides both and shows the more icon, the
            // only path into the feedback popup.
            if (dailyReadingItem.recommendStyle == 0) {
                // 显示推荐标签
                viewHolder.adLabelView.setVisibility(View.VISIBLE);
                viewHolder.adLabelView.setImageDrawable(ContextCompat.getDrawable(this.ctx, R.drawable.asd));
                // 不显示 --- 按钮
                viewHolder.moreIcon.setVisibility(View.GONE);
                if (position != this.getContentItemCount() - 1) {
                    // 显示猜你喜欢
                    viewHolder.guessYouLikeView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.guessYouLikeView.setVisibility(View.GONE);
                }
            } else {
                // 不显示推荐标签
                viewHolder.adLabelView.setVisibility(View.GONE);
                // 显示 --- 按钮
                viewHolder.moreIcon.setVisibility(View.VISIBLE);
                // 不显示猜你喜欢
                viewHolder.guessYouLikeView.setVisibility(View.GONE);
            }
            // 整个item点击
            viewHolder.layoutRoot.setTag(dailyReadingItem);
            // The root and read button share one listener and are told apart by view id.
            viewHolder.layoutRoot.setOnClickListener(this.onClickListener);
            // 设置阅读按钮
            viewHolder.preReadView.setTag(dailyReadingItem);
            viewHolder.preReadView.setOnClickListener(this.onClickListener);
            // 设置--按钮
            viewHolder.moreIcon.setTag(Integer.valueOf(position));
            viewHolder.moreIcon.setOnClickListener(this.onClickListener);
            // 收藏点击设置
            if (QDBookManager.getInstance().isBookAvailable(dailyReadingItem.BookId)) {
                viewHolder.addBookView.setText(mActivity.getString(R.string.d19));
                viewHolder.addBookView.setEnabled(false);
                viewHolder.addBookView.setTextColor(SkinManager2.getColorWithContext(mActivity, R.color.a2a));
                viewHolder.preReadView.setText(mActivity.getString(R.string.a_l));
                viewHolder.addBookView.setOnClickListener(null);
            } else {
                viewHolder.addBookView.setText(mActivity.getString(R.string.b19));
                viewHolder.addBookView.setEnabled(true);
                viewHolder.addBookView.setTag(dailyReadingItem);
                // The lambda captures this holder and item, so the result updates this row's
                // buttons.
                viewHolder.addBookView.setOnClickListener(
                        v -> onAddBookClick(viewHolder, dailyReadingItem, v)
                );
                viewHolder.preReadView.setText(mActivity.getString(R.string.c_7));
                viewHolder.addBookView.setTextColor(SkinManager2.getColorWithContext(mActivity, R.color.a2a));
            }
        } else if (this.getContentItemViewType(position) == 1) {
            // A Type 1 row whose JSON is missing from the ad map is left as the recycled holder
            // had it.
            DailyReadingItem dailyReadingItem = this.mDailyReadingList.get(position);
            if (dailyReadingItem == null) {
                return;
            }

            JSONObject aDItem = this.mADList.get(dailyReadingItem.hashCode());
            if (aDItem != null) {
                viewHolder.adLabelView.setVisibility(View.VISIBLE);
                viewHolder.tabLayout.setVisibility(View.VISIBLE);
                viewHolder.bottomLayout.setVisibility(View.VISIBLE);
                viewHolder.recommendLayout.setVisibility(View.VISIBLE);
                viewHolder.bookNameView.setVisibility(View.VISIBLE);
                viewHolder.authorNameView.setVisibility(View.VISIBLE);
                viewHolder.bookDescView.setVisibility(View.GONE);
                viewHolder.dateLayout.setVisibility(View.GONE);
                viewHolder.moreIcon.setVisibility(View.GONE);
                viewHolder.guessYouLikeView.setVisibility(View.GONE);
                viewHolder.adLabelView.setImageDrawable(ContextCompat.getDrawable(this.ctx, R.drawable.ase));

                if (position == 0) {
                    viewHolder.topGapView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.topGapView.setVisibility(View.GONE);
                }
                if (position == this.getContentItemCount() - 1) {
                    viewHolder.noDataView.setVisibility(View.VISIBLE);
                    viewHolder.bottomGapView.setVisibility(View.GONE);
                } else {
                    viewHolder.noDataView.setVisibility(View.GONE);
                    viewHolder.bottomGapView.setVisibility(View.VISIBLE);
                }

                // Text and images come from the ad JSON through optString, which yields an empty
                // string for a missing key, so an incomplete ad still binds without throwing.
                QDUIBookCoverView.BookInfo2 bookInfo2 = new QDUIBookCoverView.BookInfo2(aDItem.optString("ADImage"), 1,
                        DensityUtil.dpToPx(4.0f), 1);
                viewHolder.bookCoverView.updateBookInfo(bookInfo2, new ArrayList<>());

                viewHolder.bookNameView.setText(aDItem.optString("ADText"));
                viewHolder.authorNameView.setText("");
                viewHolder.authorNameView.setVisibility(View.GONE);

                // Missing Extra or Labels become empty objects, so the reads below always have
                // something to read.
                JSONObject extra = aDItem.optJSONObject("Extra");
                if (extra == null) {
                    extra = new JSONObject();
                }
                JSONArray labels = extra.optJSONArray("Labels");
                if (labels == null) {
                    labels = new JSONArray();
                }
                viewHolder.tab1View.setVisibility(View.GONE);
                viewHolder.tab2View.setVisibility(View.GONE);
                viewHolder.tab3View.setVisibility(View.GONE);
                viewHolder.tab4View.setVisibility(View.GONE);
                viewHolder.tab5View.setVisibility(View.GONE);

                // Up to five labels fill tab1 to tab5 in order; the first two are shown in full
                // and the last three go through formatTag.
                if (labels.length() >= 1) {
                    viewHolder.tab1View.setVisibility(View.VISIBLE);
                    String s = labels.optString(0);
                    viewHolder.tab1View.setText(s);
                }
                if (labels.length() >= 2) {
                    viewHolder.tab2View.setVisibility(View.VISIBLE);
                    String s = labels.optString(1);
                    viewHolder.tab2View.setText(s);
                }
                if (labels.length() >= 3) {
                    viewHolder.tab3View.setVisibility(View.VISIBLE);
                    String s = labels.optString(2);
                    viewHolder.tab3View.setText(formatTag(s));
                }
                if (labels.length() >= 4) {
                    viewHolder.tab4View.setVisibility(View.VISIBLE);
                    String s = labels.optString(3);
                    viewHolder.tab4View.setText(formatTag(s));
                }
                if (labels.length() >= 5) {
                    viewHolder.tab5View.setVisibility(View.VISIBLE);
                    String s = labels.optString(4);
                    viewHolder.tab5View.setText(formatTag(s));
                }

                viewHolder.recommendLayout.setVisibility(View.VISIBLE);
                FontHelper.applyTypeface(viewHolder.recommendTextView, 1);
                viewHolder.recommendTextView.setText(extra.optString("Reason"));
                viewHolder.bookDescView.setText(extra.optString("Description"));
                viewHolder.addBookView.setText(this.mActivity.getString(R.string.a0d));
                viewHolder.preReadView.setText(extra.optString("ExtraBtn"));
                // The root and add button both open ActionUrl, while the read button opens
                // ActionUrlExtra; all three use the URL listener.
                viewHolder.layoutRoot.setTag(extra.optString("ActionUrl"));
                viewHolder.addBookView.setTag(extra.optString("ActionUrl"));
                viewHolder.preReadView.setTag(extra.optString("ActionUrlExtra"));
                viewHolder.layoutRoot.setOnClickListener(this.onClickListenerForGame);
                viewHolder.preReadView.setOnClickListener(this.onClickListenerForGame);
                viewHolder.addBookView.setOnClickListener(this.onClickListenerForGame);
                // These writes put ad tracking values on the row's item (action URL, position,
                // column "ad", Dt 5, PositionMark and sp), and they run again on each bind.
                dailyReadingItem.Did = extra.optString("ActionUrl");
                dailyReadingItem.Pos = position;
                dailyReadingItem.recommendCol = "ad";
                dailyReadingItem.Dt = 5;
                dailyReadingItem.Ex2 = aDItem.optString("PositionMark");
                dailyReadingItem.sp = extra.optString("sp");
            }
        }
    }

    /**
     * Keeps at most the first six chars; for example "ABCDEFGH" becomes "ABCDEF", while a
     * six-character tag is returned unchanged.
     */
    private String formatTag(String tag) {
        if (tag.length() > 6) {
            return tag.substring(0, 6);
        }
        return tag;
    }

    /**
     * Returns null for a position at or past the end, so callers can ask for rows beyond the list.
     */
    public DailyReadingItem getItem2(int position) {
        return this.mDailyReadingList != null && this.mDailyReadingList.size() > position ? this.mDailyReadingList.get(position) : null;
    }

    /**
     * Gives the index of the first row with this book id; a missing id and an empty list both
     * return 0, as does a match on the first row.
     */
    public int getPositionByQDBookId(long qdBookId) {
        int index;
        if (this.mDailyReadingList != null && this.mDailyReadingList.size() != 0) {
            for (index = 0; index < this.mDailyReadingList.size(); ++index) {
                if ((this.mDailyReadingList.get(index)).BookId == qdBookId) {
                    return index;
                }
            }
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * Replaces the whole list, seed and ad rows included, so addAD has to be called again after
     * this; the adapter is not notified here, so the caller must refresh the view.
     */
    public void setData(ArrayList<DailyReadingItem> dailyReadingItems) {
        if (this.mDailyReadingList == null) {
            this.mDailyReadingList = new ArrayList<>();
        } else {
            this.mDailyReadingList.clear();
        }

        this.mDailyReadingList.addAll(dailyReadingItems);

        // Builds a string of "AlgInfo|BookId-" entries for each item whose AlgInfo is not empty.
        StringBuilder sb = new StringBuilder();
        if (dailyReadingItems != null) {
            for (int i = 0; i < dailyReadingItems.size(); i++) {
                DailyReadingItem bookInfo = dailyReadingItems.get(i);
                if (bookInfo != null && !TextUtils.isEmpty(bookInfo.AlgInfo)) {
                    sb.append(bookInfo.AlgInfo).append("|").append(bookInfo.BookId).append("-");
                }
            }
        }
    }

    /**
     * Maps a recommendation item into a shelf BookItem: fixed type "qd", category 0 and Position3
     * 1, the current user id, and the same current time for both OpTime and SortTime; the
     * remaining fields are copied across.
     */
    private BookItem revert(DailyReadingItem dailyReadingItem) {
        BookItem bookItem = new BookItem();
        bookItem.QDBookId = dailyReadingItem.BookId;
        bookItem.BookName = dailyReadingItem.BookName;
        bookItem.Type = "qd";
        bookItem.CategoryId = 0;
        bookItem.Position3 = 1L;
        bookItem.QDUserId = QDUserManager.getInstance().getUserId();
        bookItem.Author = dailyReadingItem.AuthorName;
        bookItem.BookStatus = dailyReadingItem.BookStatus;
        bookItem.OpTime = System.currentTimeMillis();
        bookItem.SortTime = System.currentTimeMillis();
        bookItem.IsVip = dailyReadingItem.isVip;
        bookItem.LastChapterId = dailyReadingItem.LastChapterId;
        bookItem.LastChapterName = dailyReadingItem.LastChapterName;
        bookItem.LastChapterTime = dailyReadingItem.LastChapterTime;
        bookItem.Sp = dailyReadingItem.sp;
        return bookItem;
    }
}
