/*
 * Binds a list of fiction selection book items into RecyclerView rows in one of three layouts,
 * chosen by the type given to the constructor (0, 1 or 2). setData replaces the held list,
 * notifying the removal and then the insertion. Each bind looks up the item by position, fills the
 * shared name and cover views, and then fills the views for its type. Type 0 rows open the invest
 * detail screen from their add-book area and draw seeking-user avatars through setFansImages. Type
 * 1 rows send recommend-name taps through onRecommendClick and send a tracking item on every bind.
 * Every row's root view carries its position as its tag and passes clicks to the listener from
 * setOnItemClickListener.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.imageview.QDCircleImageView;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.FictionSelectionBookItem;
import com.jaltelio.QDReader.ui.activity.NewBookInvestDetailActivity;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;

public class CollectionAdapter extends QDRecyclerViewAdapter {
    private View.OnClickListener onItemClickListener;
    /**
     * The adapter's own list: setData clears it and copies the caller's elements into it, so later
     * changes to the caller's ArrayList do not reach the adapter.
     */
    private ArrayList<FictionSelectionBookItem> mList = new ArrayList<>();
    /**
     * Set only in the constructor; both view-holder creation and binding branch on it, so every
     * row of one adapter uses the same layout.
     */
    private int type;
    private int coverWidth;
    private int coverHeight;
    /**
     * Sent as the pdid of the tracking item on each type 1 bind; it stays 0 until setCurrentSiteId
     * is called.
     */
    private int currentSiteId;

    public CollectionAdapter(Context context, int type) {
        super(context);
        this.type = type;
        // Four covers across with five gaps of the length_16 dimension: on a 1080 px screen with a
        // 48 px gap, (1080 - 240) / 4 = 210 px wide, and the next line gives 210 * 4 / 3 = 280 px
        // high, using integer division.
        coverWidth = (ScreenUtil.getScreenWidth() - ctx.getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16) * 5) / 4;
        coverHeight = coverWidth * 4 / 3;
    }

    public void setCurrentSiteId(int currentSiteId) {
        this.currentSiteId = currentSiteId;
    }

    @Override
    protected int getContentItemCount() {
        return mList.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {

        // Each branch passes the same type to the holder, so the holder looks up only the views
        // that this layout provides.
        if (type == 0) {
            View itemView = LayoutInflater.from(ctx).inflate(R.layout.item_fiction_selection, parent, false);
            CollectionViewHolder holder = new CollectionViewHolder(itemView, 0);
            return holder;
        } else if (type == 1) {
            View itemView = LayoutInflater.from(ctx).inflate(R.layout.item_fiction_recommend, parent, false);
            CollectionViewHolder holder = new CollectionViewHolder(itemView, 1);
            return holder;
        } else if (type == 2) {
            View itemView = LayoutInflater.from(ctx).inflate(R.layout.item_fiction_wandering_book, parent, false);
            CollectionViewHolder holder = new CollectionViewHolder(itemView, 2);
            return holder;
        }

        return null;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        CollectionViewHolder collectionViewHolder = (CollectionViewHolder) holder;
        FictionSelectionBookItem item = getBookItem(position);

        // getBookItem returns null for a position outside the list, and then nothing is bound.
        if (item == null) return;

        item.pos = position;
        collectionViewHolder.bookName.setText(!TextUtils.isEmpty(item.bookName) ? item.bookName : "");

        QDUIBookCoverView.BookInfo2 bookInfo = new QDUIBookCoverView.BookInfo2(BookCoverUrls.getScreenCoverUrl(item.bookId), 1, DensityUtil.dpToPx(4.0f), 1);
        collectionViewHolder.bookCover.updateBookInfo(bookInfo, new ArrayList<>());

        if (type == 0) {
            collectionViewHolder.authorName.setText(item.authorName);
            // bookBase joins category and status with the afe string. The first afe goes in only
            // when an author is present, and the second only when something comes before the
            // status. Example: a blank author with both category and status set gives category +
            // afe + status.
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(item.category)) {
                if (!StringUtils2.isBlank(item.authorName)) {
                    builder.append(ctx.getString(R.string.afe));
                }
                builder.append(item.category);
            }
            if (!TextUtils.isEmpty(item.bookStatus)) {
                if (builder.length() > 0) {
                    builder.append(ctx.getString(R.string.afe));
                }
                builder.append(item.bookStatus);
            }
            String infoTitle = builder.toString();
            collectionViewHolder.bookBase.setText(infoTitle);


            // The word text is empty when wordsCount is 0. Otherwise it is afe, then the formatted
            // count, then dd2.
            builder = new StringBuilder();
            if (item.wordsCount != 0L) {
                builder.append(ctx.getString(R.string.afe));
                builder.append(NumberFormatter.formatChinese(item.wordsCount));
                builder.append(ctx.getString(R.string.dd2));
            }
            collectionViewHolder.bookWords.setText(builder.toString());

            collectionViewHolder.bookInfo.setText(item.description);
            setFansImages(item, collectionViewHolder);
            collectionViewHolder.addBookLayout.setTag(item);
            // The add-book area opens the book's invest detail screen, which is separate from the
            // whole-row click set at the end of the bind.
            collectionViewHolder.addBookLayout.setOnClickListener(v -> {
                openBookDetail(item, v);
            });

        } else if (type == 1) {
            // Every part after the author is prefixed with afe, so a blank author leaves the line
            // starting with afe.
            StringBuilder builder = new StringBuilder();
            if (!StringUtils2.isBlank(item.authorName)) {
                builder.append(item.authorName);
            }

            if (!TextUtils.isEmpty(item.category)) {
                builder.append(ctx.getString(R.string.afe));
                builder.append(item.category);
            }
            if (item.wordsCount > 0) {
                builder.append(ctx.getString(R.string.afe));
                builder.append(NumberFormatter.formatChinese(item.wordsCount));
                builder.append(ctx.getString(R.string.dd2));
            }

            // With no investors the d9h string takes the place of the count, so this part is
            // always present.
            if (item.investUserCount > 0) {
                builder.append(ctx.getString(R.string.afe));
                builder.append(NumberFormatter.formatChinese(item.investUserCount));
                builder.append(ctx.getString(R.string.bzt));
            } else {
                builder.append(ctx.getString(R.string.afe));
                builder.append(ctx.getString(R.string.d9h));
            }
            collectionViewHolder.bookBase.setText(builder.toString());
            collectionViewHolder.bookInfo.setText(item.description);
            YWImageLoader.loadCircleCrop(collectionViewHolder.ownerIcon, item.ownerIcon, R.drawable.alv, R.drawable.alv);

            // The owner name is followed by acq for recommendType 1 or by aaw for type 2. Any
            // other recommendType adds nothing.
            StringBuffer buffer = new StringBuffer();
            buffer.append(item.ownerName);
            if (item.recommendType == 1) {
                buffer.append(ctx.getString(R.string.acq));
            } else if (item.recommendType == 2) {
                buffer.append(ctx.getString(R.string.aaw));
            }
            collectionViewHolder.recommendAuthor.setText(buffer.toString());
            collectionViewHolder.recommendName.setText(ctx.getString(R.string.ava, item.recommendName));

            collectionViewHolder.recommendName.setOnClickListener(v -> {
                onRecommendClick(item, v);
            });

            // Sent on every bind of a type 1 row, so a row that is bound again sends it again.
            // pdid carries currentSiteId and did carries the book id.
            AutoTracker.track(new AutoTrackerItem.Builder()
                    .setPn("NewBookCollectionActivity")
                    .setPdt("8")
                    .setPdid(String.valueOf(currentSiteId))
                    .setDt("1")
                    .setDid(String.valueOf(item.bookId))
                    .setCol("shouyouanli")
                    .buildCol()
            );
        } else if (type == 2) {
            // Type 2 puts the category in authorName. bookBase holds the investor count, and it is
            // empty when that count is 0 or less.
            collectionViewHolder.authorName.setText(item.category);
            if (item.investUserCount > 0) {
                String info0 = ctx.getString(R.string.afe);
                String info1 = NumberFormatter.formatChinese(item.investUserCount);
                String info2 = ctx.getString(R.string.bzt);
                collectionViewHolder.bookBase.setText(info0 + info1 + info2);
            } else {
                collectionViewHolder.bookBase.setText("");
            }
            collectionViewHolder.authorName.setVisibility(View.VISIBLE);
        }

        // The position travels as the root view's tag, so the one listener shared by all rows can
        // read which row was clicked.
        collectionViewHolder.rootLayout.setTag(position);
        collectionViewHolder.rootLayout.setOnClickListener(onItemClickListener);

    }

    private void onRecommendClick(FictionSelectionBookItem item, View view) {
        // Only recommendType 1 and 2 open a screen, each with recommendId formatted into an app
        // URL handled by ActionUrlProcess. The click is tracked in every case.
        if (item.recommendType == 1) {
            //推荐单
            ActionUrlProcess.process(ctx, Uri.parse(String.format("QDReader://RecomBookList/Detail?listId=%1$d", item.recommendId)));
        } else if (item.recommendType == 2) {
            //专栏
            ActionUrlProcess.process(ctx, Uri.parse(String.format("QDReader://app/openSpecialColumnDetail?query={columnId: %1$d}", item.recommendId)));
        }
        AppClickTracker.trackView(view);
    }

    public void setData(ArrayList<FictionSelectionBookItem> list) {
        // A null list leaves the current rows as they are; an empty list clears them.
        if (list == null) return;

        // The removal is notified before the insertion, so the RecyclerView sees the old count
        // drop to zero and then rise to the new size, which keeps its count in step with mList.
        int size = mList.size();
        if (size > 0) {
            mList.clear();
            notifyItemRangeRemoved(0, size);
        }

        mList.addAll(list);
        notifyItemRangeInserted(0, list.size());
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public FictionSelectionBookItem getBookItem(int position) {
        // Any index below 0, or at or past the size, returns null instead of throwing.
        return position > -1 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return getBookItem(position);
    }

    private void openBookDetail(FictionSelectionBookItem item, View view) {
        // A null item opens nothing, but the click is still tracked.
        if (item != null) {
            NewBookInvestDetailActivity.start(ctx, item.bookId);
        }
        AppClickTracker.trackView(view);
    }

    /**
     * A zero or negative seekingUserCount hides the avatar strip, clears the fan text and skips
     * the rest.
     */
    private void setFansImages(FictionSelectionBookItem item, CollectionViewHolder collectionViewHolder) {
        if (item.seekingUserCount <= 0) {
            collectionViewHolder.readerIcons.setVisibility(View.GONE);
            collectionViewHolder.readerInfo.setText("");
            return;
        }

        // Recycled holders still hold the avatar views added by an earlier bind, so they are
        // removed first.
        collectionViewHolder.readerIcons.removeAllViews();

        // With a positive count but no avatar URLs, the else branch hides the strip but still
        // shows the fan text.
        if (item.seekingUsers.size() > 0) {
            try {
                int count = item.seekingUsers.size();
                // The strip grows 18 dp per avatar plus 2 dp: three avatars give 3 * 18 + 2 = 56
                // dp.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dpToPx(count * 18 + 2), ViewGroup.LayoutParams.MATCH_PARENT);
                collectionViewHolder.readerIcons.setLayoutParams(lp);

                for (int i = 0; i < count; i++) {
                    String icon = item.seekingUsers.get(i);
                    QDCircleImageView iv = new QDCircleImageView(ctx);
                    iv.setBorderWidth(ctx.getResources().getDimensionPixelOffset(R.dimen.gn));
                    iv.setBorderColor(ContextCompat.getColor(ctx, R.color.aj));

                    RelativeLayout.LayoutParams avatarlp = new RelativeLayout.LayoutParams(ctx.getResources().getDimensionPixelOffset(R.dimen.jh), ctx.getResources().getDimensionPixelOffset(R.dimen.jh));
                    avatarlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // Each avatar is right-aligned and pushed left by i steps of the ix dimension.
                    // Avatar 0 sits at the right edge and later ones overlap toward the left, each
                    // drawn above the one added before it.
                    avatarlp.setMargins(0, 0, ctx.getResources().getDimensionPixelOffset(R.dimen.ix) * i, 0);

                    iv.setImageResource(R.drawable.alv);
                    YWImageLoader.loadCircleCrop(iv, icon, R.drawable.alv, R.drawable.alv);

                    collectionViewHolder.readerIcons.addView(iv, avatarlp);
                }

                // Above 5 users the bhg format is used, and otherwise bhf. For example, 7 users
                // pick bhg and 5 pick bhf; either way the format is filled with the formatted
                // count.
                String fansStr = String.format(item.seekingUserCount > 5 ? ctx.getString(R.string.bhg) : ctx.getString(R.string.bhf), NumberFormatter.formatChinese(item.seekingUserCount));
                collectionViewHolder.readerInfo.setText(fansStr);

                collectionViewHolder.readerIcons.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Logger.exception(e);
            }
        } else {
            collectionViewHolder.readerIcons.setVisibility(View.GONE);
            collectionViewHolder.readerInfo.setText(String.format(item.seekingUserCount > 5 ? ctx.getString(R.string.bhg) : ctx.getString(R.string.bhf), NumberFormatter.formatChinese(item.seekingUserCount)));
        }
    }

    /**
     * Holds the views for all three layouts. The type decides which ones are looked up, and only
     * the bind branch for that type uses the ones specific to it.
     */
    class CollectionViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup rootLayout;
        private QDUIBookCoverView bookCover;
        private TextView bookName;
        private TextView authorName;
        private TextView bookBase;
        private TextView bookWords;
        private TextView bookInfo;
        private RelativeLayout readerIcons;
        private TextView readerInfo;
        private LinearLayout addBookLayout;
        private ImageView ownerIcon;
        private TextView recommendAuthor;
        private TextView recommendName;

        public CollectionViewHolder(View view, int type) {
            super(view);
            // These five views are looked up for every type.
            rootLayout = view.findViewById(R.id.layoutRoot);
            bookCover = view.findViewById(R.id.ivBookCover);
            bookName = view.findViewById(R.id.tvBookName);
            authorName = view.findViewById(R.id.tvAuthor);
            bookBase = view.findViewById(R.id.tvBookBase);
            if (type == 0) {
                bookWords = view.findViewById(R.id.tvBookWords);
                bookInfo = view.findViewById(R.id.tvBookInfo);
                LinearLayout readers = view.findViewById(R.id.readers);
                readerIcons = view.findViewById(R.id.readerIcons);
                readerInfo = view.findViewById(R.id.readerInfo);
                addBookLayout = view.findViewById(R.id.layoutAddBook);
                ImageView addImg = view.findViewById(R.id.addImg);
                TextView addTv = view.findViewById(R.id.addTv);
            } else if (type == 1) {
                bookInfo = view.findViewById(R.id.tvBookInfo);
                ownerIcon = view.findViewById(R.id.ivRecommendOwner);
                recommendAuthor = view.findViewById(R.id.tvRecommendAuthor);
                recommendName = view.findViewById(R.id.tvRecommendName);
            }
        }
    }
}
