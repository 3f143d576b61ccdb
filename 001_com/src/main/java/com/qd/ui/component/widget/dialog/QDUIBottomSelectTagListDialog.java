/*
 * Shows a bottom dialog whose content is a grid of tappable tags, with at most one tag highlighted
 * as selected. The caller supplies the list through setTags and can preset a highlight with
 * setSelectedIndex. Both values live in fields of the dialog, and the inner Adapter reads those
 * fields on every bind instead of keeping its own copy. A click stores the new index and rebinds
 * all rows if it changed, so only that row shows the selected background. It then reports the tag
 * and index to the OnTagSelectListener.
 */
package com.qd.ui.component.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.ViewUtils;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.DrawableResources;
import app.resources.LayoutRes2;
import app.resources.ResourceHub;
import app.resources.ViewIds;

import java.util.List;

public class QDUIBottomSelectTagListDialog extends CommonBottomDialog {

    private Adapter adapter;
    private List<Tag> tags;
    private RecyclerView tagRecyclerView;
    /**
     * -1 matches no row position, so no tag is highlighted until one is tapped or setSelectedIndex
     * is called.
     */
    private int selectedIndex = -1;
    /**
     * Column count of the grid; the constructor overwrites this default of 3.
     */
    private int spanCount = 3;

    private OnTagSelectListener tagSelectListener;

    public QDUIBottomSelectTagListDialog(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }

    /**
     * Inflates the dialog layout and wires its RecyclerView to a grid with spanCount columns and a
     * new Adapter. The adapter is created here, so setTags called before this point only stores
     * the list.
     */
    @Override
    protected View createContentView(ViewGroup container) {
        AppMethodBeat.i(74401);
        View view = LayoutInflater.from(mContext).inflate(LayoutRes2.dialog_tag_select, container, false);

        tagRecyclerView = view.findViewById(ViewIds.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(container.getContext(), spanCount);
        tagRecyclerView.setLayoutManager(layoutManager);
        adapter = new Adapter(container.getContext());
        tagRecyclerView.setAdapter(adapter);
        // With no item animator, the full rebind after a selection change swaps backgrounds at
        // once instead of running change animations.
        tagRecyclerView.setItemAnimator(null);
        AppMethodBeat.o(74401);
        return view;
    }

    class Adapter extends QDRecyclerViewAdapter {

        Adapter(Context context) {
            super(context);
        }

        @Override
        protected int getContentItemCount() {
            AppMethodBeat.i(93794);
            // A null list yields zero rows rather than an exception.
            int result = tags == null ? 0 : tags.size();
            AppMethodBeat.o(93794);
            return result;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
            AppMethodBeat.i(93799);
            View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.item_select_list_tag_item, parent, false);
            TagViewHolder viewHolder = new TagViewHolder(itemView);
            AppMethodBeat.o(93799);
            return viewHolder;
        }

        @Override
        protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            AppMethodBeat.i(93811);
            if (holder instanceof TagViewHolder) {
                TagViewHolder tagHolder = (TagViewHolder) holder;
                tagHolder.titleView.setText(tags.get(position).title);
                // Only the row at selectedIndex gets the selected background. Every other row is
                // set back explicitly because recycled holders may still carry the selected one.
                if (position == selectedIndex) {
                    ViewUtils.setBackgroundCompat(tagHolder.background, ResourceHub.getDrawableById(DrawableResources.round_16_fff5f5_bg));
                } else {
                    ViewUtils.setBackgroundCompat(tagHolder.background, ResourceHub.getDrawableById(DrawableResources.round_16_f5f7fa_bg));
                }

                // The listener is replaced on each bind and captures this bind's position.
                tagHolder.itemView.setOnClickListener(v -> {
                    onTagClick(tagHolder, position, v);
                });
            }
            AppMethodBeat.o(93811);
        }

        private void onTagClick(TagViewHolder holder, int position, View view) {
            AppMethodBeat.i(93826);
            int oldIndex = selectedIndex;
            // The stored index comes from the holder's current adapter position, while the tag
            // sent to the listener below is looked up with the position captured at bind time.
            selectedIndex = holder.getAdapterPosition();

            // Rows are rebound whenever the selection changes, including the first pick from -1.
            if (oldIndex != selectedIndex) {
                notifyDataSetChanged();
            }

            if (tagSelectListener != null) {
                tagSelectListener.onTagSelected(view, tags.get(position), selectedIndex);
            }


            AppClickTracker.trackView(view);
            AppMethodBeat.o(93826);
        }

        /**
         * Returns the tag's title rather than the Tag object, or null when there is no tag at that
         * position.
         */
        @Override
        public Object getItem(int position) {
            AppMethodBeat.i(93819);
            String itemTitle = getItemTitle(position);
            AppMethodBeat.o(93819);
            return itemTitle;
        }

        public String getItemTitle(int position) {
            AppMethodBeat.i(93816);
            String title = null;
            // Guards a null list and positions outside 0..size-1, returning null instead of
            // throwing.
            if (tags != null && position >= 0 && position < tags.size()) {
                title = tags.get(position).title;
            }
            AppMethodBeat.o(93816);
            return title;
        }
    }

    /**
     * Caches the title text and the layout whose background marks the selection.
     */
    static class TagViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        RelativeLayout background;

        public TagViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(120514);
            titleView = itemView.findViewById(ViewIds.tvTitle);
            background = itemView.findViewById(ViewIds.rlBg);
            AppMethodBeat.o(120514);
        }
    }

    public static class Tag {
        public long id;
        public long key;
        public String title;

        public Tag(String title, long id, long key) {
            this.title = title;
            this.id = id;
            this.key = key;
        }

        /**
         * Two tags are equal when both id and key match and the title is ignored, so Tag("A", 1,
         * 2) equals Tag("B", 1, 2). Non-Tag arguments fall back to identity comparison.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            AppMethodBeat.i(129757);
            if (obj instanceof Tag) {
                boolean result = id == ((Tag) obj).id && key == ((Tag) obj).key;
                AppMethodBeat.o(129757);
                return result;
            }
            boolean result = super.equals(obj);
            AppMethodBeat.o(129757);
            return result;
        }
    }

    public interface OnTagSelectListener {
        void onTagSelected(View view, Tag tag, int selectedPosition);
    }

    /**
     * Only updates the field; rows pick up the highlight on their next bind, for example after
     * setTags.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setTagSelectListener(OnTagSelectListener tagSelectListener) {
        this.tagSelectListener = tagSelectListener;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show on the next bind. The
     * adapter is notified only once it exists.
     */
    public void setTags(List<Tag> tags) {
        AppMethodBeat.i(74405);
        this.tags = tags;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(74405);
    }
}
