/*
 * Lists a discussion area's administrators under one header row. When the people flag is true, the
 * header shows an add button and the title; otherwise it shows a notice built from the title. It
 * also shows an admin count against totalCount. Each content row shows one DiscussAdmin and, under
 * the same flag, an action button. setTitle, checkViewType and setAdmins only store values and
 * need refresh afterwards, while setShowContent refreshes by itself and hides or shows every row.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.DiscussAreaManageActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.DiscussAdmin;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscussAreaManageAdapter extends BaseRecyclerAdapter {
    List<DiscussAdmin> admins = new ArrayList<DiscussAdmin>();
    private int totalCount;
    private boolean showContent = true;
    private String title;
    private Context context;
    private boolean isAdmin;
    AdminManageCallback manageActivity;

    public DiscussAreaManageAdapter(Context context, boolean people) {
        this(context, people, null);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * manageActivity is set only when the context is a DiscussAreaManageActivity. A null admins
     * list keeps the empty default, and a non-null one is used as is, not copied.
     */
    public DiscussAreaManageAdapter(Context context, boolean people, List<DiscussAdmin> admins) {
        super(context);
        this.context = context;
        isAdmin = people;
        if (context instanceof DiscussAreaManageActivity) {
            manageActivity = (AdminManageCallback)context;
        }
        if (admins != null)
           this.admins = admins;
    }

    @Override
    protected int getHeaderItemCount() {
        return 1;
    }

    @Override
    protected int getContentItemCount() {
        return admins == null ? 0 : admins.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.discuss_area_manage_header_view, null);
        RecyclerView.ViewHolder viewHolder = new AdminHeaderViewHolder(view);
        return viewHolder;
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AdminHeaderViewHolder headerHolder = (AdminHeaderViewHolder) holder;
        // With showContent false, the header layout is GONE and nothing else is bound.
        if (showContent) {
            headerHolder.layout.setVisibility(View.VISIBLE);
            if (isAdmin) {
                headerHolder.addButton.setVisibility(View.VISIBLE);
                headerHolder.addButton.setOnClickListener(new AddAdminClickListener(this));
                headerHolder.noticeView.setVisibility(View.GONE);
                headerHolder.titleView.setText(title);
            } else {
                headerHolder.addButton.setVisibility(View.GONE);
                // Without a title, this branch leaves the notice view's visibility unchanged.
                if (!StringUtil.isEmpty(title)) {
                    headerHolder.noticeView.setVisibility(View.VISIBLE);
                    headerHolder.noticeView.setText(String.format(context.getString(R.string.discuss_area_manage_notice_admin), title));
                }
            }

            // totalCount starts at 0, so the count shows unless checkViewType stored a negative
            // value. With 3 admins and a total of 5, the format gets 3 and 5.
            if (totalCount > -1) {
                headerHolder.countView.setText(String.format(context.getString(R.string.discuss_area_admin_num), admins == null ? 0 : admins.size(),totalCount));
                headerHolder.countView.setVisibility(View.VISIBLE);
            }
        } else {
            headerHolder.layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
         RecyclerView.ViewHolder holder = new AdminViewHolder(layoutInflater.inflate(R.layout.discuss_admin_listview_item, null));
         return holder;
    }

    @Override
    protected void onBindContentViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AdminViewHolder vHoler = (AdminViewHolder) holder;
        if (showContent) {
            vHoler.layout.setVisibility(View.VISIBLE);
            // A position outside admins skips binding and leaves the row's earlier content in
            // place.
            if (admins != null && admins.size() != 0 && position <= admins.size() - 1) {
                vHoler.icon.setImageUrl(admins.get(position).getIconUrl());
                vHoler.nameView.setText(admins.get(position).getName());
                vHoler.subtitleView.setText(admins.get(position).getSubtitle());
                vHoler.actionView.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
                // Each binding makes a new listener that captures this row's position.
                vHoler.actionView.setOnClickListener(new AdminActionClickListener(this, position));
            }
        } else {
            vHoler.layout.setVisibility(View.GONE);
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void checkViewType(int total) {
        totalCount = total;
    }

    public void setAdmins(List<DiscussAdmin> data) {
        admins = data;
    }

    public void setShowContent(boolean show) {
        showContent = show;
        refresh();
    }

}
