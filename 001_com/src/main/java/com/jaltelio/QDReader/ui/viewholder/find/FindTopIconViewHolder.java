/*
 * Shows a row of icon entries that belong to the bound group. setItems keeps only the entries
 * whose GroupId equals item.GroupId, so setItem must be called first. It then resizes the
 * container to one TopIconItemView per kept entry, and bindView binds each child to the entry at
 * the same index. Each child loads its icon asynchronously, shows a badge for new versions and
 * hands clicks to the listener from setItemClickListener.
 */
package com.jaltelio.QDReader.ui.viewholder.find;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayout;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayoutAdapter;
import com.jaltelio.QDReader.repository.entity.DiscoveryItem;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.ImageLoadListener;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class FindTopIconViewHolder extends FindViewHolder {

    /**
     * Filtered copy of the entries for this group; count equals its size after setItems.
     */
    private ArrayList<DiscoveryItem> items = new ArrayList<>();
    private int count;
    private GroupLayout container;
    /**
     * Read only when a child is bound, so it must be set before bindView for the children to
     * respond.
     */
    private View.OnClickListener itemClickListener;

    public FindTopIconViewHolder(Context context, View mView) {
        super(context, mView);
        AppMethodBeat.i(15534);
        this.mView = mView;
        container = mView.findViewById(R.id.container);
        container.setAdapter(new GroupLayoutAdapter() {
            @Override
            public Object getItem(int i) {
                AppMethodBeat.i(15542);
                Object object = getDiscoveryItem(i);
                AppMethodBeat.o(15542);
                return object;
            }

            // Returns null only when no entries are kept; otherwise it reads items directly by
            // index.
            public DiscoveryItem getDiscoveryItem(int i) {
                AppMethodBeat.i(15540);
                DiscoveryItem item = items.size() > 0 ? items.get(i) : null;
                AppMethodBeat.o(15540);
                return item;
            }
        });
        AppMethodBeat.o(15534);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(15578);
        super.bindView();

        // An empty container, for example one where setItems has not run, is built to the last
        // stored count.
        if (container.getChildCount() <= 0) {
            setChildCount(count);
        }
        int childCount = container.getChildCount();
        // Children beyond the number of kept entries are left unbound.
        for (int position = 0; position < childCount; position++) {
            if (items != null && position < items.size()) {
                DiscoveryItem item = items.get(position);

                // The cast holds because setChildCount adds only TopIconItemView children.
                TopIconItemView itemView = (TopIconItemView) container.getChildAt(position);
                itemView.setId(R.id.layoutAD);
                itemView.bind(item);
            }
        }
        AppMethodBeat.o(15578);
    }


    /**
     * Vertical, centred item that inflates its icon, badge and title views into itself.
     */
    private class TopIconItemView extends LinearLayout {
        private ImageView iconView;
        private TextView badgeView;
        private TextView titleView;

        public TopIconItemView(Context context) {
            super(context);
            AppMethodBeat.i(15552);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            LayoutInflater.from(context).inflate(R.layout.find_list_top_icon_item, this, true);
            iconView = (ImageView) findViewById(R.id.top_icon);
            badgeView = (TextView) findViewById(R.id.top_badge);
            titleView = (TextView) findViewById(R.id.top_title);
            AppMethodBeat.o(15552);
        }

        /**
         * A failed icon load hides the whole holder's root view, not just this icon; a null bitmap
         * on success leaves the icon unchanged.
         */
        private void loadIcon(final ImageView imageView, DiscoveryItem item) {
            AppMethodBeat.i(15571);
            YWImageLoader.getBitmapAsync(context, item.IconUrl, new ImageLoadListener() {
                @Override
                public void onFail(@Nullable String errorMsg) {
                    AppMethodBeat.i(15518);
                    mView.setVisibility(View.GONE);
                    AppMethodBeat.o(15518);
                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    AppMethodBeat.i(15524);
                    if (null != bitmap) {
                        imageView.setImageBitmap(bitmap);
                    }
                    AppMethodBeat.o(15524);
                }
            });
            AppMethodBeat.o(15571);
        }

        public void bind(DiscoveryItem item) {
            AppMethodBeat.i(15567);
            titleView.setText(item.ShowName);
            // The badge shows the subtitle only when the subtitle is non-empty and the entry has a
            // newer PointVersion than the stored one.
            if (item.SubTitle != null && !TextUtils.isEmpty(item.SubTitle) && hasNewVersion(item)) {
                badgeView.setVisibility(VISIBLE);
                badgeView.setText(item.SubTitle);
            } else {
                badgeView.setVisibility(GONE);
            }
            loadIcon(iconView, item);
            // The badge view and the entry are stored under separate tag keys for the click
            // listener to read.
            setTag(R.id.tag_position, badgeView);
            setTag(R.id.tag_entity, item);
            setOnClickListener(itemClickListener);
            AppMethodBeat.o(15567);
        }
    }

    public void setChildCount(int childCount) {
        AppMethodBeat.i(15549);
        // Views are rebuilt only when the container's child count differs from childCount or the
        // container is empty. Otherwise the existing children are reused.
        if (container.getChildCount() != childCount || container.getChildCount() == 0) {
            container.removeAllViews();
            // One LayoutParams instance, with weight 1 and full height, is shared by all children.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            for (int i = 0; i < childCount; i++) {
                TopIconItemView itemView = new TopIconItemView(context);
                container.addView(itemView, params);
            }
        }
        AppMethodBeat.o(15549);
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Clears the previous entries before filtering, so repeated calls do not accumulate; a call
     * with no matches leaves the container empty.
     */
    public void setItems(ArrayList<DiscoveryItem> items) {
        AppMethodBeat.i(15564);
        count = 0;
        this.items.clear();
        for (int i = 0; i < items.size(); i++) {
            DiscoveryItem item = items.get(i);
            // Example: with item.GroupId 5 and entries from groups 5, 3 and 5, two entries are
            // kept and count becomes 2.
            if (item.GroupId == this.item.GroupId) {
                this.items.add(item);
                count++;
            }
        }
        setChildCount(count);
        AppMethodBeat.o(15564);
    }
}
