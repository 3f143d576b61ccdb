/*
 * Shows comic book items in RecyclerView rows. Each bind loads the cover from the comic id, fills
 * in the name, intro and author, and joins the category, extra tag and section count into one info
 * line. Tapping a row opens the comic detail screen for that id. setComicBookItems keeps the
 * caller's list by reference and sends no change notification. ComicBookDiffCallback compares two
 * such lists: items with the same CmId and ExtraTag count as the same entry, and equal contents
 * also need an equal comic name.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.ComicBookItem;
import com.jaltelio.QDReader.ui.activity.DalsaTorDetailActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ComicLibraryAdapter extends QDRecyclerViewAdapter {
    public static final int FROM_UPDATE = 1;

    private ArrayList<ComicBookItem> comicBookItems;

    private int from;

    public ComicLibraryAdapter(Context context, int from) {
        super(context);
        this.from = from;
    }

    @Override
    protected int getContentItemCount() {
        // A list that was never set counts as zero rows.
        return comicBookItems == null ? 0 : comicBookItems.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_comic_list, parent, false);
        ComicViewHolder holder = new ComicViewHolder(v);
        return holder;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ComicViewHolder viewHolder = (ComicViewHolder) holder;
        final ComicBookItem comicBook = getComicBookItem(position);
        if (comicBook == null) return;
        // Writes the row position back onto the item.
        comicBook.Pos = position;

        YWImageLoader.loadImage(viewHolder.coverImage, BookCoverUrls.getMediumCoverUrl(comicBook.CmId),
                R.drawable.a8e, R.drawable.a8e);

        viewHolder.descriptionView.setText(!TextUtils.isEmpty(comicBook.getIntro()) ? comicBook.Intro : "");
        viewHolder.nameView.setText(!TextUtils.isEmpty(comicBook.ComicName) ? comicBook.ComicName : "");
        viewHolder.authorView.setText(comicBook.getAuthor());

        // Each non-blank part is prefixed with a middle dot, so the line starts with one. For
        // example, category Fantasy, no extra tag and a count that formats to 120 give
        // ·Fantasy·120 followed by the awa string.
        StringBuilder builder = new StringBuilder();

        if (!StringUtils2.isBlank(comicBook.getCategoryName())) {
            builder.append("·");
            builder.append(comicBook.getCategoryName());
        }
        if (!StringUtils2.isBlank(comicBook.getExtraTag())) {
            builder.append("·");
            builder.append(comicBook.getExtraTag());
        }
        // The section count is shown only when formatCount returns a non-blank string.
        if (!StringUtils2.isBlank(DateUtil.formatCount(comicBook.SectionCount))) {
            builder.append("·");
            builder.append(DateUtil.formatCount(comicBook.SectionCount) + ctx.getResources().getString(R.string.awa));
        }
        viewHolder.infoView.setText(builder);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comic id is read when the row is tapped, from the item captured at bind
                // time.
                String cmId = String.valueOf(comicBook.CmId);
                DalsaTorDetailActivity.start(ctx, cmId);
                AppClickTracker.trackView(v);
            }
        });
    }

    public void setComicBookItems(ArrayList<ComicBookItem> comicBookItems) {
        // The list is kept by reference and no notify call is made, so the caller must trigger the
        // refresh after setting it.
        this.comicBookItems = comicBookItems;
    }

    public ComicBookItem getComicBookItem(int position) {
        // Returns null only when no list is set; otherwise the position goes straight to
        // ArrayList.get.
        return comicBookItems == null ? null : comicBookItems.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getComicBookItem(position);
    }

    public class ComicViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView nameView;
        TextView descriptionView;
        TextView infoView;
        TextView authorView;

        public ComicViewHolder(View itemView) {
            super(itemView);

            coverImage = (ImageView) itemView.findViewById(R.id.bookstore_booklist_item_cover);
            nameView = (TextView) itemView.findViewById(R.id.bookstore_booklist_item_name);
            descriptionView = (TextView) itemView.findViewById(R.id.bookstore_booklist_item_description);
            infoView = (TextView) itemView.findViewById(R.id.bookstore_booklist_item_info);
            authorView = (TextView) itemView.findViewById(R.id.bookstore_booklist_item_author);
            ImageView imgTag = itemView.findViewById(R.id.imgTag);
        }
    }

    /**
     * If either list is null, its size counts as 0 and no pair of items matches.
     */
    public static class ComicBookDiffCallback extends DiffUtil.Callback {
        private List<ComicBookItem> oldList;
        private List<ComicBookItem> newList;

        public ComicBookDiffCallback(List<ComicBookItem> oldList, List<ComicBookItem> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            // Every return path pairs AppMethodBeat.i with AppMethodBeat.o, using the same number
            // for both.
            AppMethodBeat.i(14219);
            int size = oldList != null ? oldList.size() : 0;
            AppMethodBeat.o(14219);
            return size;
        }

        @Override
        public int getNewListSize() {
            AppMethodBeat.i(14225);
            int size = newList != null ? newList.size() : 0;
            AppMethodBeat.o(14225);
            return size;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            AppMethodBeat.i(14239);
            if (oldList == null || newList == null) {
                AppMethodBeat.o(14239);
                return false;
            }

            ComicBookItem oldItem = oldList.get(oldItemPosition);
            ComicBookItem newItem = newList.get(newItemPosition);

            if (oldItem == null || newItem == null) {
                AppMethodBeat.o(14239);
                return false;
            }

            // Identity is CmId plus ExtraTag: the same CmId with a changed ExtraTag counts as one
            // item removed and another inserted, not as an update.
            boolean flag = TextUtils.equals(newItem.ExtraTag, oldItem.ExtraTag) &&
                    oldItem.getCmId() == newItem.getCmId();

            AppMethodBeat.o(14239);
            return flag;
        }

        @Override
        public boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {
            AppMethodBeat.i(14253);
            if (oldList == null || newList == null) {
                AppMethodBeat.o(14253);
                return false;
            }

            ComicBookItem oldItem = oldList.get(oldItemPosition);
            ComicBookItem newItem = newList.get(newItemPosition);

            if (!TextUtils.equals(oldItem.getComicName(), newItem.getComicName())) {

                AppMethodBeat.o(14253);
                return false;
            }

            // Contents match only when comic name, ExtraTag and CmId all match. For example, a
            // renamed comic with the same id and tag is the same item with changed contents, so
            // DiffUtil reports it as changed.
            boolean flag = TextUtils.equals(newItem.ExtraTag, oldItem.ExtraTag) &&
                    oldItem.getCmId() == newItem.getCmId();

            AppMethodBeat.o(14253);
            return flag;
        }
    }
}
