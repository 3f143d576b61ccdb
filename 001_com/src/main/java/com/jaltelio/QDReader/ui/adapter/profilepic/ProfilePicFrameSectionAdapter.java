/*
 * Wraps a QDRecyclerViewAdapter of frames and inserts a header row before each run of consecutive
 * items that share an activity tab name. Headers span the full width of a grid. Any change
 * reported by the base adapter rebuilds the sections and refreshes the whole list. Positions exist
 * in two spaces: base positions, and sectioned positions that also count headers. mSections maps
 * each header's sectioned position to its Section, and the conversion methods add or subtract one
 * for each header that comes before a position. View types 0 and 1 are headers (titled, or a
 * 1-pixel blank when the title is empty), and base view types are shifted up by 2 so the two never
 * collide.
 */
package com.jaltelio.QDReader.ui.adapter.profilepic;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.listener.IDataAdapter;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.ProfilePicFrameItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ProfilePicFrameSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter {

    private static final int SECTION_TYPE = 0;
    private static final int SECTION_EMPTY_TITLE = 1;

    /**
     * Set to false when the base adapter is empty, which makes getItemCount return 0. Starts as
     * true.
     */
    private boolean mValid = true;
    private int mSectionResourceId;
    private int mTextResourceId;
    /**
     * Keyed by the sectioned position of each header row.
     */
    private SparseArray<Section> mSections = new SparseArray<Section>();
    private QDRecyclerViewAdapter<ProfilePicFrameItem> mBaseAdapter;
    private final Context mContext;
    public ProfilePicFrameSectionAdapter(Context context, int sectionResourceId, int textResourceId,
                                         RecyclerView recyclerView,
                                         QDRecyclerViewAdapter<ProfilePicFrameItem> baseAdapter) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSectionResourceId = sectionResourceId;
        mTextResourceId = textResourceId;
        mBaseAdapter = baseAdapter;
        mContext = context;

        // Every kind of base change regenerates all sections and does a full refresh, because a
        // single insert or removal can shift every header after it.
        mBaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mValid = mBaseAdapter.getItemCount() > 0;
                generateSections();
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                generateSections();
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                generateSections();
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                generateSections();
                notifyDataSetChanged();
            }
        });

        // Requires the RecyclerView to already have a GridLayoutManager set. Otherwise the cast or
        // the following call fails.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows take the full span count, so they fill a whole grid row. Items take
                // one cell each.
                return (isSectionHeaderPosition(position))
                        ? layoutManager.getSpanCount()
                        : 1;
            }
        });
    }

    private void generateSections() {
        int itemCount = mBaseAdapter.getItemCount();
        if (itemCount > 0) {
            // Item 0 always opens the first section. A new section starts wherever the tab name
            // differs from the previous item's.
            String lastModifyDate = mBaseAdapter.getItem(0).getActivityNameTab();
            List<Section> sectionList = new ArrayList<>();
            Section headerSection = new Section(0, lastModifyDate);
            sectionList.add(headerSection);
            for (int i = 1; i < itemCount; i++) {
                ProfilePicFrameItem profilePicFrameItem = mBaseAdapter.getItem(i);
                String currentModifyDate = profilePicFrameItem.getActivityNameTab();
                // Two null names count as equal. For tabs A, A, B, null, null, sections start at
                // base positions 0 (A), 2 (B) and 3 (null).
                if ((lastModifyDate != null && lastModifyDate.equals(currentModifyDate)) ||
                        (lastModifyDate == null && currentModifyDate == null)) {
                    //还是当前分组
                } else {
                    //新的分组
                    lastModifyDate = currentModifyDate;
                    sectionList.add(new Section(i, lastModifyDate));
                }
            }
            Section[] sections = new Section[0];
            sections = sectionList.toArray(sections);
            setSections(sections);
        } else {
            mSections.clear();
        }
    }

    private void setSections(Section[] sections) {
        mSections.clear();
        // Sorting by base position makes the running offset below correct for sections given in
        // any order.
        Arrays.sort(sections, new Comparator<Section>() {
            @Override
            public int compare(Section o, Section o1) {
                return (o.position == o1.position)
                        ? 0
                        : ((o.position < o1.position) ? -1 : 1);
            }
        });
        // Each header pushes the rows after it down by one. Base positions 0, 2 and 3 become
        // sectioned positions 0, 3 and 5.
        int offset = 0; // offset positions for the headers we're adding
        for (Section section : sections) {
            section.sectionedPosition = section.position + offset;
            mSections.append(section.sectionedPosition, section);
            ++offset;
        }
    }

    @Override
    @Nullable
    public ProfilePicFrameItem getItem(int position) {
        return mBaseAdapter.getItem(position);
    }

    /**
     * Adds one for each section whose base position is at or before the given one. With sections
     * at 0, 2 and 3, base 2 passes two sections and maps to 4.
     */
    public int positionToSectionedPosition(int position) {
        int offset = 0;
        for (int i = 0; i < mSections.size(); i++) {
            if (mSections.valueAt(i).position > position) {
                break;
            }
            ++offset;
        }
        int sectionedPosition = position + offset;
        return sectionedPosition;
    }

    /**
     * Headers have no base position. For an item, one is subtracted for each header at or before
     * it. With headers at 0, 3 and 5, sectioned 6 maps to base 3.
     */
    public int sectionedPositionToPosition(int sectionedPosition) {
        if (isSectionHeaderPosition(sectionedPosition)) {
            return RecyclerView.NO_POSITION;
        }
        int offset = 0;
        for (int i = 0; i < mSections.size(); i++) {
            if (mSections.valueAt(i).sectionedPosition > sectionedPosition) {
                break;
            }
            --offset;
        }
        return sectionedPosition + offset;
    }

    public boolean isSectionHeaderPosition(int position) {
        return mSections.get(position) != null;
    }

    @Override
    public int getItemViewType(int position) {
        if (isSectionHeaderPosition(position)) {
            CharSequence title = mSections.get(position).title;
            // A null or empty title gives a blank divider instead of a titled header.
            if (!TextUtils.isEmpty(title)) {
                return SECTION_TYPE;
            } else {
                return SECTION_EMPTY_TITLE;
            }
        } else {
            // The +2 shift keeps base types clear of the header types 0 and 1. onCreateViewHolder
            // removes it again.
            return mBaseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 2;
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public HeaderViewHolder(View view, int textResourceId) {
            super(view);

            titleView = (TextView) view.findViewById(textResourceId);
        }
    }

    public static class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(View view) {
            super(view);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int typeView) {
        if(typeView == SECTION_TYPE){
            final View view = LayoutInflater.from(mContext)
                    .inflate(mSectionResourceId, parent, false);
            return new HeaderViewHolder(view, mTextResourceId);
        }else if (typeView == SECTION_EMPTY_TITLE){
            // A blank view 1 pixel high stands in for untitled headers.
            View view = new View(parent.getContext());
            // 无标题的分组填入一个高度为1的空白view
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            return new DividerViewHolder(view);
        } else {
            // The 2 added in getItemViewType is removed so the base adapter receives its own type.
            return mBaseAdapter.onCreateViewHolder(parent, typeView - 2);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder sectionViewHolder,
                                 int position) {
        if (isSectionHeaderPosition(position)) {
            // Divider holders have nothing to bind.
            if (sectionViewHolder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) sectionViewHolder).titleView.setText(mSections.get(position).title);
            }
        } else {
            mBaseAdapter.onBindViewHolder(sectionViewHolder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemCount() {
        // Counts all base items plus one row per header, or 0 when the base adapter is empty.
        return (mValid ? mBaseAdapter.getItemCount() + mSections.size() : 0);
    }

    @Override
    public long getItemId(int position) {
        // Header ids count down from Integer.MAX_VALUE by the header's index in mSections. Items
        // reuse the ids from the base adapter.
        return isSectionHeaderPosition(position)
                ? Integer.MAX_VALUE - mSections.indexOfKey(position)
                : mBaseAdapter.getItemId(sectionedPositionToPosition(position));
    }

    /**
     * position is the base index of the section's first item, and title is its tab name.
     * sectionedPosition is filled in by setSections.
     */
    public static class Section {
        int position;
        CharSequence title;
        int sectionedPosition;

        public Section(int position, CharSequence title) {
            this.position = position;
            this.title = title;
        }
    }
}
