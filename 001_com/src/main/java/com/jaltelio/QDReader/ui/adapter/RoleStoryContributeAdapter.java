/*
 * Shows the people behind a role story in at most two list rows: a header row of round avatars
 * built from MasterList, and one content row holding a nested grid fed by ContributorList. Both
 * lists come in through the setters, which trigger no refresh themselves. Each header bind
 * rebuilds the avatars into a one-row flow layout. The content holder keeps its grid adapter and
 * replaces it only when a bind brings a different list instance. Tapping an avatar or a grid cell
 * opens that user's home page.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.QDUIFlowLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.gridview.QDNestedGridView;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.UserInfo;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.List;

public class RoleStoryContributeAdapter extends QDRecyclerViewAdapter {
    /**
     * Shared by reference with ContributorHolder and its grid adapter, so the holder's check at
     * bind time compares against this exact list object.
     */
    private List<UserInfo> ContributorList;
    /**
     * Supplies the header avatars; a null or empty list means no header row.
     */
    private List<UserInfo> MasterList;

    public RoleStoryContributeAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14267);
        // The whole contributor list is a single item, so any non-empty list gives 1 (a list of 5
        // still gives 1), and null or empty gives 0.
        int count = ContributorList != null && ContributorList.size() > 0 ? 1 : 0;
        AppMethodBeat.o(14267);
        return count;
    }

    @Override
    public int getHeaderItemCount() {
        AppMethodBeat.i(14273);
        // The header follows the same rule: one row for any non-empty MasterList, none when it is
        // null or empty.
        int count = MasterList != null && MasterList.size() > 0 ? 1 : 0;
        AppMethodBeat.o(14273);
        return count;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14282);
        View view = mInflater.inflate(R.layout.item_dialog_role_story_contribute_head, parent, false);
        MasterHeaderHolder holder = new MasterHeaderHolder(view);
        AppMethodBeat.o(14282);
        return holder;
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14313);
        MasterHeaderHolder headerHolder = (MasterHeaderHolder) holder;
        if (MasterList != null && MasterList.size() > 0) {
            // Clearing first stops a rebind of a recycled header from appending a second set of
            // avatars.
            headerHolder.flowLayout.removeAllViews();
            for(UserInfo master : MasterList) {
                // The listener below captures this copy, so each avatar opens its own user.
                final UserInfo userInfo = master;
                ImageView imageView = new ImageView(ctx);
                YWImageLoader.loadCircleCrop(imageView, master.UserIcon, R.drawable.alv, R.drawable.alv);
                // The view is added before it is sized because a new ImageView has no layout
                // params until addView assigns default ones. Both sides then use the same
                // dimension, which gives a square avatar.
                headerHolder.flowLayout.addView(imageView);
                imageView.getLayoutParams().height = ctx.getResources().getDimensionPixelOffset(R.dimen.k5);
                imageView.getLayoutParams().width = ctx.getResources().getDimensionPixelOffset(R.dimen.k5);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppMethodBeat.i(14792);
                        NavigationHelper.openUserHomePage(RoleStoryContributeAdapter.this.ctx,userInfo.UserId);
                        AppClickTracker.trackView(view);
                        AppMethodBeat.o(14792);
                    }
                });
            }
        }
        AppMethodBeat.o(14313);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14290);
        View view = mInflater.inflate(R.layout.item_dialog_role_story_contribute, parent, false);
        // The holder is created with the current list, and its first grid adapter is built from
        // that list.
        ContributorHolder holder = new ContributorHolder(ctx, view, ContributorList);
        AppMethodBeat.o(14290);
        return holder;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14320);
        ContributorHolder contributorHolder = (ContributorHolder) holder;
        // This is a reference comparison. A new list object from setContributorList gets a fresh
        // grid adapter, while a list changed in place keeps the old adapter and relies on bindView
        // to redraw it.
        if (contributorHolder.contributors != ContributorList) {
            contributorHolder.contributors = ContributorList;
            contributorHolder.gridAdapter = new ContributeGridAdapter(ctx, ContributorList);
            contributorHolder.gridView.setAdapter(contributorHolder.gridAdapter);
        }
        contributorHolder.bindView();
        AppMethodBeat.o(14320);
    }

    public void setContributorList(List<UserInfo> contributorList) {
        ContributorList = contributorList;
    }

    public void setMasterList(List<UserInfo> masterList) {
        MasterList = masterList;
    }

    static class MasterHeaderHolder extends RecyclerView.ViewHolder {

        QDUIFlowLayout flowLayout;
        public MasterHeaderHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(13648);
            flowLayout = itemView.findViewById(R.id.flow_layout);
            // Limits the avatars to a single row with 8dp gaps between them.
            flowLayout.setMaxRows(1);
            flowLayout.setChildSpacing(DensityUtil.dpToPx(8f));
            AppMethodBeat.o(13648);
        }
    }

    /**
     * The grid adapter is built from the list passed in here and rebuilt when a bind brings a
     * different list. Otherwise a bind only asks it to redraw.
     */
    static class ContributorHolder extends RecyclerView.ViewHolder {

        QDNestedGridView gridView;
        List<UserInfo> contributors;
        ContributeGridAdapter gridAdapter;

        public ContributorHolder(Context context, View itemView, List<UserInfo> contributors) {
            super(itemView);
            AppMethodBeat.i(13382);
            this.contributors = contributors;
            gridView = itemView.findViewById(R.id.gvCategory);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    AppMethodBeat.i(13500);
                    // Reads the holder's current list, not the constructor argument, so after a
                    // bind swaps lists the tapped index maps into the list the grid now shows.
                    UserInfo userInfo = ContributorHolder.this.contributors.get(i);
                    NavigationHelper.openUserHomePage(context,userInfo.UserId);
                    AppClickTracker.trackItemClick(adapterView,view,i);
                    AppMethodBeat.o(13500);
                }
            });
            gridAdapter = new ContributeGridAdapter(context, contributors);
            gridView.setAdapter(gridAdapter);
            AppMethodBeat.o(13382);
        }
        /**
         * Runs after every content bind. It only asks the current grid adapter to redraw and does
         * not replace its data.
         */
        public void bindView() {
            AppMethodBeat.i(13372);
            if (gridAdapter != null) {
                gridAdapter.notifyDataSetChanged();
            }
            AppMethodBeat.o(13372);
        }
    }

    /**
     * Looks up one contributor by index in ContributorList. It returns null only when the list is
     * unset, and an out-of-range index throws as List.get does.
     */
    public UserInfo getTypedItem(int position) {
        AppMethodBeat.i(14325);
        UserInfo item = ContributorList == null ? null : ContributorList.get(position);
        AppMethodBeat.o(14325);
        return item;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14327);
        UserInfo item = getTypedItem(position);
        AppMethodBeat.o(14327);
        return item;
    }
}
