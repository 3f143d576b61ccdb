/*
 * Binds a classics-voting block: a featured book (currentClassicsItem) with cover, name, tag line,
 * description and level icon, followed by one row per NextClassicsItems candidate with a vote
 * count, a percentage bar and a vote button. bindView2 sums all candidate votes into totalVotes,
 * which the vote callback reuses. Tapping a vote button runs voteClassics, which requires a
 * logged-in user and an unvoted block, then submitVote posts the vote; on a zero Result the local
 * counts and flags are updated and bindView2 runs again to rebuild every row.
 */
package com.jaltelio.QDReader.ui.viewholder.bookstore;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayout;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayoutAdapter;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.repository.entity.BookStoreNextClassicsItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.adapter.QDBookStoreAdapter;
import com.jaltelio.QDReader.util.LevelImageHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

import org.json.JSONObject;

import app.skin.SkinDrawableUtil;

public class ClassicsViewHolder extends BookStoreBaseViewHolder {
    private RelativeLayout bookItemLayout;
    private QDUIBookCoverView coverView;
    private TextView bookNameView;
    private ImageView levelIcon;
    private TextView tagView;
    private TextView infoView;
    private TextView titleView;
    private GroupLayout groupLayout;
    /**
     * Supplies the sex type sent with each vote; when null, 0 is sent instead.
     */
    private QDBookStoreAdapter adapter;
    /**
     * Sum of Vote over all candidates, recomputed on each bindView2 and read by the vote success
     * callback to scale a bar.
     */
    private int totalVotes;

    public ClassicsViewHolder(QDBookStoreAdapter adapter, View itemView, String statPrefix) {
        super(itemView, statPrefix);
        AppMethodBeat.i(16587);
        this.adapter = adapter;
        RelativeLayout titleLayout = itemView.findViewById(R.id.titleLayout);
        groupLayout = itemView.findViewById(R.id.containerLayout);
        bookItemLayout = itemView.findViewById(R.id.book_item);
        coverView = itemView.findViewById(R.id.ivBookCover);
        bookNameView = itemView.findViewById(R.id.tvBookName);
        levelIcon = itemView.findViewById(R.id.iv_book_lvl);
        tagView = itemView.findViewById(R.id.tvBookTag);
        infoView = itemView.findViewById(R.id.tvBookInfo);
        titleView = itemView.findViewById(R.id.tvTitle);
        // Lets the GroupLayout map a child index to the Book of the candidate at that index in
        // NextClassicsItems; a null list yields null, an out-of-range index throws.
        groupLayout.setAdapter(new GroupLayoutAdapter() {
            @Override
            public Object getItem(int position) {
                AppMethodBeat.i(16593);
                BookStoreItem bookItem = getClassicsItem(position);
                AppMethodBeat.o(16593);
                return bookItem;
            }

            public BookStoreItem getClassicsItem(int position) {
                AppMethodBeat.i(16591);
                ArrayList<BookStoreNextClassicsItem> classicsItems = dynamicItem.NextClassicsItems;
                BookStoreItem bookItem = classicsItems == null ? null : classicsItems.get(position).Book;
                AppMethodBeat.o(16591);
                return bookItem;
            }
        });
        AppMethodBeat.o(16587);
    }

    private void voteClassics(Context context, BookStoreNextClassicsItem item, int position) {
        AppMethodBeat.i(16619);
        // The login check applies only when the context is a BaseActivity; a logged-out user is
        // sent to login and no vote is submitted.
        if (context instanceof BaseActivity) {
            if (!((BaseActivity)context).isLogin()) {
                ((BaseActivity)context).login();
                AppMethodBeat.o(16619);
                return;
            }
        }
        // HasVoted equal to 1 means this block already took a vote, so a second tap submits
        // nothing.
        if(this.dynamicItem.HasVoted != 1) {
            BookStoreItem bookItem = item.Book;
            if (item != null && bookItem != null) {
                long bookId = bookItem.BookId;
                // The candidate's book id is posted together with the adapter's sex type, and
                // position is carried through so the callback can update the same row.
                submitVote(context, bookId, adapter != null ? adapter.getSexType() : 0, position);
            }
        }
        AppMethodBeat.o(16619);
    }

    private void submitVote(Context context, long bookId, int sexType, int position) {
        AppMethodBeat.i(16634);
        QDHttpClient.Builder builder = new QDHttpClient.Builder();
        // Caching is turned off so each vote reaches the server rather than being answered from a
        // stored response.
        builder.setCacheEnabled(false);
        builder.setCompressed(false);
        QDHttpClient httpClient = builder.build();
        ContentValues paramsMap = new ContentValues();
        paramsMap.put("sId", sexType);
        paramsMap.put("bookId", bookId);
        httpClient.post(context.toString(), Urls.getDoFreeClassicsVoteUrl(), paramsMap, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(16654);
                QDToast.show(context, error.getErrorMessage(), false);
                AppMethodBeat.o(16654);
            }

            @Override
            public void onSuccess(QDHttpResp response1) {
                AppMethodBeat.i(16682);
                // A body that does not parse to JSON is dropped silently, with no toast and no
                // state change.
                JSONObject jsonObject = response1.toJsonObject();
                if (jsonObject == null) {
                    AppMethodBeat.o(16682);
                    return;
                }
                // A missing Result reads as -1, so only an explicit 0 counts as success; anything
                // else shows the server's Message.
                int iscode = jsonObject.optInt("Result", -1);
                if (iscode == 0) {
                    try {
                        ArrayList<BookStoreNextClassicsItem> classicsItems = dynamicItem.NextClassicsItems;
                        if (classicsItems != null) {
                            BookStoreNextClassicsItem classicsItem = classicsItems.get(position);
                            if (classicsItem != null) {
                                // The local counts are changed in step with the server: this
                                // candidate gains one vote and both the candidate and the block
                                // are marked voted, which disables every button on the next bind.
                                classicsItem.Vote++;
                                classicsItem.IfVoted = 1;
                                dynamicItem.HasVoted = 1;
                                View childView = groupLayout.getChildAt(position);
                                ProgressBar progressBar = childView.findViewById(R.id.pb_classics_pk);
                                // The bar is rescaled with the totalVotes from the last bind,
                                // which does not yet include this vote; e.g. Vote 31 against
                                // totalVotes 120 gives 31*100/120 = 25.
                                progressBar.setProgress(totalVotes == 0 ? 0 : classicsItem.Vote * 100 / totalVotes);
                                QDToast.show(context, context.getResources().getString(R.string.vote_success), 0);
                                // Rebinding rebuilds every row, recomputing totalVotes with the
                                // new vote and applying the voted styling to all buttons.
                                bindView2(position);
                            }
                        }
                    } catch (Exception ex) {
                        Logger.exception(ex);
                    }
                } else {
                    String message = jsonObject.optString("Message");
                    QDToast.show(context, message, false);
                }
                AppMethodBeat.o(16682);
            }
        });
        AppMethodBeat.o(16634);
    }

    @Override
    public void bindView2(int position) {
        AppMethodBeat.i(16603);
        if (dynamicItem != null) {
            String title = "";
            if (!TextUtils.isEmpty(dynamicItem.Title)) {
                title = dynamicItem.Title;
            }
            titleView.setText(title);
            FontHelper.applyFont(titleView);

            // The featured section is filled only when currentClassicsItem is set; otherwise the
            // views keep their earlier content.
            BookStoreItem bookStoreItem = dynamicItem.currentClassicsItem;
            if (bookStoreItem != null) {
                coverView.setWidget(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getScreenCoverUrl(bookStoreItem.BookId), 1, DensityUtil.dpToPx(4f), 1));
                bookNameView.setText(TextUtils.isEmpty(bookStoreItem.BookName) ? "" : bookStoreItem.BookName);

                // Parts are joined with "·", with a separator only after text already present;
                // author "A", empty category and status "S" give "A·S·" followed by the formatted
                // word count, and with no parts only the word count shows.
                StringBuffer sb = new StringBuffer();
                if (!TextUtils.isEmpty(bookStoreItem.AuthorName)) {
                    sb.append(bookStoreItem.AuthorName);
                }
                if (!TextUtils.isEmpty(bookStoreItem.CategoryName)) {
                    if (sb.length() > 0) {
                        sb.append("·");
                    }
                    sb.append(bookStoreItem.CategoryName);
                }
                if (!TextUtils.isEmpty(bookStoreItem.BookStatus)) {
                    if (sb.length() > 0) {
                        sb.append("·");
                    }
                    sb.append(bookStoreItem.BookStatus);
                }
                if (sb.length() > 0) {
                    sb.append("·");
                }
                sb.append(NumberFormatter.formatChinese(bookStoreItem.WordsCount));
                tagView.setText(sb.toString());
                infoView.setText(TextUtils.isEmpty(bookStoreItem.Description) ? "" : bookStoreItem.Description);

                LevelImageHelper.setLevelImage(levelIcon, bookStoreItem.BookLevel);
            }

            ArrayList<BookStoreNextClassicsItem> classicsItems = dynamicItem.NextClassicsItems;
            if (classicsItems != null && classicsItems.size() > 0) {
                groupLayout.removeAllViews();

                // totalVotes must be reset before summing, or each rebind would add the same votes
                // again.
                totalVotes = 0;
                boolean isVote = false;
                // One pass both sums the votes and checks whether any candidate has IfVoted equal
                // to 1, since the styling of every row depends on that answer.
                for (BookStoreNextClassicsItem item : classicsItems) {
                    totalVotes += item.Vote;
                    if (item.IfVoted == 1) {
                        isVote = true;
                    }
                }
                for (int i = 0; i < classicsItems.size(); i++) {
                    // A final copy of the loop index is captured so each row's vote listener
                    // submits its own position.
                    final int position1 = i;

                    // Inflated without a parent, so the row gets the GroupLayout's default layout
                    // params when it is added.
                    View v = inflater.inflate(R.layout.item_book_classics, null);

                    TextView bookName = v.findViewById(R.id.tvBookName);
                    TextView tag = v.findViewById(R.id.tvTag);
                    TextView voteCount = v.findViewById(R.id.tvVoteCount);
                    ProgressBar progressBar = v.findViewById(R.id.pb_classics_pk);

                    RelativeLayout voteLayout = v.findViewById(R.id.voteLayout);
                    ImageView voteImage = v.findViewById(R.id.ivVote);

                    final BookStoreNextClassicsItem classicsItem = classicsItems.get(i);
                    final BookStoreItem nextClassicsItem = classicsItem.Book;
                    if (nextClassicsItem != null) {
                        // Each candidate book is stamped with its row index and the block's SiteId
                        // before being shown.
                        nextClassicsItem.Pos = i;
                        nextClassicsItem.SiteId = dynamicItem.SiteId;
                        bookName.setText(TextUtils.isEmpty(nextClassicsItem.BookName) ? "" : nextClassicsItem.BookName);

                        StringBuffer sb = new StringBuffer();
                        if (!TextUtils.isEmpty(nextClassicsItem.CategoryName)) {
                            sb.append(nextClassicsItem.CategoryName);
                        }
                        if (!TextUtils.isEmpty(nextClassicsItem.BookStatus)) {
                            if (sb.length() > 0) {
                                sb.append("·");
                            }
                            sb.append(nextClassicsItem.BookStatus);
                        }
                        if (sb.length() > 0) {
                            sb.append("·");
                        }
                        sb.append(NumberFormatter.formatChinese(nextClassicsItem.WordsCount));
                        tag.setText(sb.toString());
                    }

                    // once any entry has been voted for, every vote button is disabled
                    if (isVote) {
                        // The candidate the user voted for gets the voted background and filled
                        // icon; the others get the disabled look.
                        if (classicsItem.IfVoted == 1) {
                            voteLayout.setBackgroundDrawable(SkinDrawableUtil.loadDrawable(context, R.drawable.bg_vote_voted));
                            voteImage.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(this.context, R.drawable.vector_zanhou, R.color.vote_icon_voted));
                        } else {
                            voteLayout.setBackgroundDrawable(SkinDrawableUtil.loadDrawable(context, R.drawable.bg_vote_disabled));
                            voteImage.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(this.context, R.drawable.vector_zan, R.color.vote_icon_disabled));
                        }
                        voteLayout.setEnabled(false);
                    } else {
                        voteLayout.setBackgroundDrawable(SkinDrawableUtil.loadDrawable(context, R.drawable.bg_vote_enabled));
                        voteImage.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(this.context, R.drawable.vector_zan, R.color.vote_icon_enabled));
                        voteLayout.setEnabled(true);
                    }
                    voteCount.setText(String.valueOf(classicsItem.Vote));
                    progressBar.setMax(100);
                    // Integer percentage of all votes; Vote 30 of 120 gives 25, and when
                    // totalVotes is 0 the bar stays at 0 to avoid dividing by zero.
                    progressBar.setProgress(totalVotes == 0 ? 0 : classicsItem.Vote * 100 / totalVotes);

                    bookName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppMethodBeat.i(16642);
                            if (classicsItem != null && classicsItem.Book != null) {
                                ShowBookDetailItem detailItem = new ShowBookDetailItem(classicsItem.Book);
                                QDBookDetailActivity.start(context, detailItem);
                            }
                            AppClickTracker.trackView(v);
                            AppMethodBeat.o(16642);
                        }
                    });

                    voteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppMethodBeat.i(16692);
                            voteClassics(context, classicsItem, position1);
                            AppClickTracker.trackView(v);
                            AppMethodBeat.o(16692);
                        }
                    });

                    groupLayout.addView(v);
                }
            }

            // The featured item is read at tap time, so a change to currentClassicsItem after
            // binding is what opens.
            bookItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppMethodBeat.i(16675);
                    BookStoreItem nextBookStoreItem = dynamicItem.currentClassicsItem;
                    if (nextBookStoreItem != null) {
                        ShowBookDetailItem bookItem = new ShowBookDetailItem(nextBookStoreItem);
                        QDBookDetailActivity.start(context, bookItem);
                    }
                    AppClickTracker.trackView(view);
                    AppMethodBeat.o(16675);
                }
            });
        }
        AppMethodBeat.o(16603);
    }
}
