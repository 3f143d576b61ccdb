/*
 * Lists comic books in a detailed row with cover, name, intro, author and a section-info line.
 * setComicBookItems stores the list and refreshes all rows, and getComicBookItem reads from it,
 * returning null while no list has been set. On bind, the section line is assembled from category,
 * extra tag and formatted section count. When that line ends up blank, the author view is hidden
 * together with it. Tapping a row opens the detail screen with the comic's CmId turned into a
 * string.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public class ComicSquareItemDetailAdapter extends QDRecyclerViewAdapter {

    private ArrayList<ComicBookItem> comicBookItems;

    public ComicSquareItemDetailAdapter(Context ctx) {
        super(ctx);
    }

    /**
     * Returns an empty string when ctx is null instead of looking up the resource.
     */
    private String getString(int id){
        AppMethodBeat.i(13638);
        String str = ctx == null ? "" : ctx.getString(id);
        AppMethodBeat.o(13638);
        return str;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13617);
        // A null list counts as zero rows.
        int count = comicBookItems == null ? 0 : comicBookItems.size();
        AppMethodBeat.o(13617);
        return count;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(13641);
        ComicBookItem comicBookItem = getComicBookItem(position);
        AppMethodBeat.o(13641);
        return comicBookItem;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13626);
        ComicSquareItemDetailViewHolder viewholder = (ComicSquareItemDetailViewHolder) holder;
        final ComicBookItem item = getComicBookItem(position);
        if (item == null){
            AppMethodBeat.o(13626);
            return;
        }
        // The row position is stored on the item's Pos field.
        item.Pos = position;
        // The cover URL is derived from the numeric CmId.
        String url = BookCoverUrls.getMediumCoverUrl(item.CmId);

        YWImageLoader.loadImage(viewholder.cover,url, R.drawable.a8e, R.drawable.a8e);
        // Emptiness is tested through getIntro(), while the text shown is the Intro field itself.
        viewholder.description.setText(TextUtils.isEmpty(item.getIntro()) ? "" : item.Intro);
        viewholder.name.setText(TextUtils.isEmpty(item.ComicName) ? "" : item.ComicName);
        // Each part is preceded by the R.string.afe separator, so a filled line starts with it.
        // With category "C" and extra tag "E" it reads separator, C, separator, E, separator, then
        // the formatted section count followed by R.string.awa.
        StringBuilder sectionInfo = new StringBuilder();
        viewholder.author.setText(item.getAuthor());
        if (!StringUtils2.isBlank(item.getCategoryName())) {
            if (!StringUtils2.isBlank(item.getCategoryName())) {
                sectionInfo.append(getString(R.string.afe));
            }
            sectionInfo.append(item.getCategoryName());
        }
        // The extra tag and the section count are both added only when the extra tag is not blank;
        // without an extra tag, no count is shown.
        if (!StringUtils2.isBlank(item.getExtraTag())) {
            sectionInfo.append(getString(R.string.afe));
            sectionInfo.append(item.getExtraTag());
        }
        if (!StringUtils2.isBlank(item.getExtraTag())) {
            sectionInfo.append(getString(R.string.afe));
            sectionInfo.append(DateUtil.formatCount(item.SectionCount)
                    + ctx.getResources().getString(R.string.awa));
        }
        viewholder.sectionInfo.setText(sectionInfo);
        // With neither a category nor an extra tag, the builder stays empty, and both the section
        // line and the author are hidden even when an author is set.
        if(StringUtils2.isBlank(sectionInfo.toString())){
            viewholder.sectionInfo.setVisibility(View.GONE);
            viewholder.author.setVisibility(View.GONE);
        }else{
            viewholder.sectionInfo.setVisibility(View.VISIBLE);
            viewholder.author.setVisibility(View.VISIBLE);
        }

        // The listener is set again on every bind, so a recycled row opens its current item.
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(14174);
                String id = String.valueOf(item.CmId);
                DalsaTorDetailActivity.start(ctx, id);
                AppClickTracker.trackView(v);
                AppMethodBeat.o(14174);
            }
        });
        AppMethodBeat.o(13626);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13622);
        // mInflater comes from the base adapter.
        View view = mInflater.inflate(R.layout.item_comic_list, parent, false);
        ComicSquareItemDetailViewHolder holder = new ComicSquareItemDetailViewHolder(view);
        AppMethodBeat.o(13622);
        return holder;
    }

    public void setComicBookItems(ArrayList<ComicBookItem> comicBooks) {
        AppMethodBeat.i(13608);
        comicBookItems = comicBooks;
        // Replaces the list reference and rebinds every row.
        notifyDataSetChanged();
        AppMethodBeat.o(13608);
    }

    public ComicBookItem getComicBookItem(int pos) {
        AppMethodBeat.i(13632);
        ComicBookItem comicBookItem = null;
        if(comicBookItems != null){
            comicBookItem = comicBookItems.get(pos);
        }
        AppMethodBeat.o(13632);
        return comicBookItem;
    }

    /**
     * A static holder that caches the row views, looked up once per inflated view.
     */
    static class ComicSquareItemDetailViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView name;
        TextView description, author;
        TextView sectionInfo;
        View unit;

        public ComicSquareItemDetailViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14820);
            cover = (ImageView) itemView.findViewById(R.id.bookstore_booklist_item_cover);
            name = (TextView) itemView.findViewById(R.id.bookstore_booklist_item_name);
            description = (TextView) itemView.findViewById(R.id.bookstore_booklist_item_description);
            author = (TextView) itemView.findViewById(R.id.bookstore_booklist_item_author);
            sectionInfo = (TextView) itemView.findViewById(R.id.bookstore_booklist_item_info);
            unit = itemView.findViewById(R.id.bookstore_booklist_item_unit);
            ImageView imgTag = (ImageView) itemView.findViewById(R.id.imgTag);
            AppMethodBeat.o(14820);
        }
    }
}
