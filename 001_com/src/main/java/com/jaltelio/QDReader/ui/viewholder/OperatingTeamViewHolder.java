/*
 * Shows a team's members as a horizontally scrolling row of round avatars under a title tile, or
 * an error view with a link when there are no members. The constructor calls initView once to find
 * the views and build an adapter that reads the shared userList. bind then refills that list and
 * stores teamId and url, which the title and error-link click handlers read later, so clicks
 * before the first bind see 0 and null.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.QDUIErrorLocalView;
import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.qd.ui.component.widget.title.QDUITitleTileView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.imageview.QDCircleImageView;
import com.jaltelio.QDReader.repository.entity.InformationDetailItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.OperatingTeamActivity;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OperatingTeamViewHolder extends BaseViewHolder {
    private RecyclerView recyclerView;
    private QDUIErrorLocalView errorView;
    private QDUITitleTileView titleView;
    private BaseRecyclerAdapter adapter;
    private Context context;
    /**
     * Handed to the adapter by reference in initView; bind clears and refills this same instance
     * rather than replacing it, so the adapter sees new rows once notified.
     */
    private List<InformationDetailItem.UserBean> userList;
    /**
     * Set by bind and read only when the title is clicked, to open the team page for this id.
     */
    private long teamId;
    /**
     * Set by bind; the error-view link opens it through the hosting activity.
     */
    private String url;

    public OperatingTeamViewHolder(Context context, View view) {
        super(view);
        AppMethodBeat.i(16526);
        this.context = context;
        this.userList = new ArrayList();
        initView(view);
        AppMethodBeat.o(16526);
    }

    private void initView(View view) {
        AppMethodBeat.i(16550);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        this.titleView = (QDUITitleTileView) view.findViewById(R.id.titleView);
        this.errorView = (QDUIErrorLocalView) view.findViewById(R.id.errorView);
        this.errorView.setLink(this.context.getString(R.string.d9i), view1 -> onErrorViewClick(view1));
        this.titleView.setOnClickListener(view1 -> onTitleViewClick(view1));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        // Avatars scroll sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        DividerDecoration itemDecoration = new DividerDecoration(this.context, 0, this.context.getResources().getDimensionPixelSize(R.dimen.he), -1);
        itemDecoration.setIncludeEdges(false);
        this.recyclerView.addItemDecoration(itemDecoration);
        // Each item_operating_officer row binds one UserBean: the user's icon is loaded into a
        // borderless circle view, and tapping it opens that user's home page.
        this.adapter = new BaseRecyclerAdapter<InformationDetailItem.UserBean>(this.context, R.layout.item_operating_officer, this.userList) {
            private void onUserClick(InformationDetailItem.UserBean userBean, View view) {
                AppMethodBeat.i(16498);
                NavigationHelper.openUserHomePage(OperatingTeamViewHolder.this.context, userBean.getUserId());
                AppClickTracker.trackClick(view);
                AppMethodBeat.o(16498);
            }

            @Override
            public void convert(BaseViewHolder holder, int position, InformationDetailItem.UserBean userBean) {
                AppMethodBeat.i(16488);
                QDCircleImageView qDCircleImageView = (QDCircleImageView) holder.getView(R.id.ivUser);
                qDCircleImageView.setBorderWidth(0);
                qDCircleImageView.setBorderColor(OperatingTeamViewHolder.this.context.getResources().getColor(R.color.a3b));
                YWImageLoader.loadImage(qDCircleImageView, userBean.getUserIcon());
                // The listener is reattached on every convert, so a recycled row opens the user it
                // now shows, not the one it was first bound to.
                holder.setOnClickListener(R.id.ivUser, clickedView -> onUserClick(userBean, clickedView));
                AppMethodBeat.o(16488);
            }
        };
        this.recyclerView.setAdapter(this.adapter);
        AppMethodBeat.o(16550);
    }

    private void onErrorViewClick(View view) {
        AppMethodBeat.i(16584);
        Context context = this.context;
        // Opening the link needs a BaseActivity; with any other context the click is only tracked.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openUrl(this.url);
        }
        AppClickTracker.trackClick(view);
        AppMethodBeat.o(16584);
    }

    private void onTitleViewClick(View view) {
        AppMethodBeat.i(16578);
        OperatingTeamActivity.start(this.context, this.teamId);
        AppClickTracker.trackClick(view);
        AppMethodBeat.o(16578);
    }

    /**
     * count goes into the title, moreCount picks the right-hand text, and list decides between the
     * avatar row and the error view.
     */
    public void bind(List<InformationDetailItem.UserBean> list, int count, int moreCount, long teamId, String url) {
        AppMethodBeat.i(16574);
        this.teamId = teamId;
        this.url = url;
        // count is passed to String.format, so a count of 5 fills the string's format placeholder
        // with 5.
        this.titleView.setLeftTitle(String.format(this.context.getResources().getString(R.string.aoq), count));
        this.titleView.setLeftTitleSize(1, 18.0f);
        // A null or empty list hides the avatar row and shows the error view without touching
        // userList, so the previous members stay in the hidden adapter.
        if (list != null && list.size() != 0) {
            this.userList.clear();
            this.userList.addAll(list);
            this.errorView.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
            this.adapter.notifyDataSetChanged();
        } else {
            this.titleView.setRightDesc("");
            this.errorView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        }
        // The arrow shows in both cases, since a title click opens the team page whatever the list
        // holds.
        this.titleView.setShowRightArrow(true);
        // A positive moreCount selects one right-hand text, zero or negative the other; this runs
        // after the if/else above, so it replaces the empty text set in the else branch.
        if (moreCount > 0) {
            this.titleView.setRightDesc(this.context.getString(R.string.b1c));
        } else {
            this.titleView.setRightDesc(this.context.getString(R.string.bds));
        }
        AppMethodBeat.o(16574);
    }
}
