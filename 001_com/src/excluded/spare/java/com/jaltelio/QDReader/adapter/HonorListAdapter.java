/*
 * Drives a RecyclerView from two lists of BookHonorEntity: the special list fills the base
 * adapter's header rows and the common list fills its data rows. Special rows show icon, title,
 * subtitle and date; common rows show only title and date. setCommonItems and setShowSpecial only
 * store their value, so refresh() must follow for the list to redraw. The constructor casts the
 * context to BookHonorListActivity, so any other context fails there with a ClassCastException.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.BookHonorListActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.BookHonorEntity;
import com.jaltelio.QDReader.core.util.StringUtil;

import java.util.List;

public class HonorListAdapter extends BaseRecyclerAdapter
{

    public HonorListAdapter(Context context, List<BookHonorEntity> special, List<BookHonorEntity> common)
    {
        super(context);
        activity = (BookHonorListActivity)context;
        specialItems = special;
        commonItems = common;
    }

    @Override
    protected int getHeaderCount()
    {
        // A null list counts as zero rows; the data count below follows the same rule.
        int i;
        if (specialItems == null)
            i = 0;
        else
            i = specialItems.size();
        return i;
    }

    @Override
    protected int getDataCount()
    {
        int i;
        if (commonItems == null)
            i = 0;
        else
            i = commonItems.size();
        return i;
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewgroup, int i)
    {
        View view = layoutInflater.inflate(R.layout.bookhonor_special_item_layout, null);
        return new HonorSpecialViewHolder(this, view);
    }

    @Override
    protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup viewgroup, int i)
    {
        View view = layoutInflater.inflate(R.layout.bookhonor_common_item_layout, null);
        return new HonorCommonViewHolder(this, view);
    }

    @Override
    protected void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        HonorSpecialViewHolder holder = (HonorSpecialViewHolder)viewHolder;
        // Positions past the end of the special list are skipped and the holder keeps its old
        // content; when showSpecial is false the row is still counted but its layout is set to
        // GONE (8).
        if (specialItems != null && specialItems.size() - 1 >= i)
            if (!showSpecial)
                holder.layout.setVisibility(8);
            else
            {
                holder.layout.setVisibility(0);
                BookHonorEntity bookhonorentity = (BookHonorEntity)specialItems.get(i);
                holder.icon.setImageURI(Uri.parse(bookhonorentity.iconUrl));
                holder.titleView.setText(bookhonorentity.title);
                holder.subtitleView.setText(bookhonorentity.subtitle);
                holder.dateView.setText(StringUtil.formatDate(Long.valueOf(bookhonorentity.date).longValue()));
                // With three special items, for example, i = 2 hides the bottom divider and shows
                // the category divider while i = 0 and 1 do the reverse; both branches set both
                // dividers so a recycled holder never keeps the other case's state.
                if (i == specialItems.size() - 1)
                {
                    holder.bottomDivider.setVisibility(8);
                    holder.categoryDivider.setVisibility(0);
                } else
                {
                    holder.bottomDivider.setVisibility(0);
                    holder.categoryDivider.setVisibility(8);
                }
            }
    }

    @Override
    protected void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        HonorCommonViewHolder holder = (HonorCommonViewHolder)viewHolder;
        // Same bounds guard as the header rows: an index past the end of the common list leaves
        // the holder unchanged.
        if (commonItems != null && commonItems.size() - 1 >= i)
        {
            BookHonorEntity bookhonorentity = (BookHonorEntity)commonItems.get(i);
            holder.titleView.setText(bookhonorentity.title);
            holder.dateView.setText(StringUtil.formatDate(Long.valueOf(bookhonorentity.date).longValue()));
        }
    }

    /**
     * Redraws all rows, which is the only way changes from setCommonItems or setShowSpecial become
     * visible.
     */
    public void refresh()
    {
        notifyDataSetChanged();
    }

    public void setCommonItems(List<BookHonorEntity> list)
    {
        commonItems = list;
    }

    public void setShowSpecial(boolean flag)
    {
        showSpecial = flag;
    }

    private BookHonorListActivity activity;
    private List<BookHonorEntity> commonItems;
    private List<BookHonorEntity> specialItems;
    /**
     * Special rows are shown until setShowSpecial(false) is called.
     */
    private boolean showSpecial = true;
}
