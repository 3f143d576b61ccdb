/*
 * A vertical block that lists a role's fan works, or shows an invitation to contribute when there
 * are none. The constructor inflates the layout and wires the adapter and click targets once, so
 * the hosting context must be a BaseActivity. bindData refills the list that the adapter was built
 * with and then switches between the list and the empty layout. Every click goes through onClick:
 * the title row opens the full list screen, and the empty text and the add row first require login
 * and then open the role's contribute URL.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.repository.entity.role.RoleTongRen;
import com.jaltelio.QDReader.repository.entity.role.RoleTongRenInfo;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDRoleTongRenListActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RoleTongRenView extends LinearLayout implements View.OnClickListener
{

    /**
     * The hosting context cast to BaseActivity; it is used for login checks, opening internal
     * URLs, resources and the divider colour.
     */
    private BaseActivity activity;
    private LayoutInflater inflater;
    private RoleTongRenInfo roleInfo;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;
    /**
     * This is the list the adapter was built with, so bindData clears and refills this same
     * instance and then notifies the adapter.
     */
    private List<RoleTongRen> tongRenList = new ArrayList();
    private RelativeLayout addTongRenLayout;
    private TextView emptyView;
    private RelativeLayout emptyLayout;
    private TextView titleView;
    private RelativeLayout titleLayout;
    /**
     * Both ids are set only by bindData and are read only by the title click, which passes them to
     * the list screen; qdBookId holds the role id.
     */
    private long bookId;
    private long qdBookId;

    public RoleTongRenView(Context context, final AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(9657);
        // If the view is inflated with any context that is not a BaseActivity, this cast throws
        // ClassCastException.
        activity = (BaseActivity) context;
        initViews();
        AppMethodBeat.o(9657);
    }

    private void initViews() {
        AppMethodBeat.i(9696);
        inflater = LayoutInflater.from(getContext());
        // Passing attachToRoot true makes the inflated children children of this LinearLayout, so
        // the findViewById calls below search them.
        inflater.inflate(R.layout.view_role_tongren, this, true);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        addTongRenLayout = (RelativeLayout) findViewById(R.id.add_tongren_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        TextView tv_more = (TextView) findViewById(R.id.tv_more);
        titleView = (TextView) findViewById(R.id.tv_title);
        emptyView = (TextView) findViewById(R.id.tvEmpty);
        // The divider between rows is inset by the length_16 dimension at both its start and its
        // end.
        DividerDecoration dividerDecoration = new DividerDecoration(activity, 1, getResources().getDimensionPixelSize(R.dimen.je), ContextCompat.getColor(activity, R.color.a24));
        dividerDecoration.setStartOffset(getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16));
        dividerDecoration.setEndOffset(getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16));
        recyclerView.addItemDecoration(dividerDecoration);

        adapter = new BaseRecyclerAdapter<RoleTongRen>(activity, R.layout.item_role_tongren, tongRenList) {
            @Override
            public void convert(BaseViewHolder holder, int position, RoleTongRen item) {
                AppMethodBeat.i(11078);
                ImageView imgTitle = (ImageView) holder.getView(R.id.ivImg);
                YWImageLoader.loadCircleCrop(imgTitle, item.getHeadImage());

                // A null or empty title or description is shown as an empty string.
                String title = TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle();
                holder.setText(R.id.tvTitle, title);
                String desc = TextUtils.isEmpty(item.getDesc()) ? "" : item.getDesc();
                holder.setText(R.id.tvContent, desc);
                AppMethodBeat.o(11078);
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                AppMethodBeat.i(10145);
                RoleTongRen tongRen = (RoleTongRen) item;
                // A null item is ignored, so the click only records the trace exit.
                if (tongRen != null) {
                    activity.openInternalUrl(tongRen.getActionUrl());
                }
                AppMethodBeat.o(10145);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        String inviteTongRenStr = activity.getResources().getString(R.string.d9p);
        SpannableString content = new SpannableString(inviteTongRenStr);
        // highlight everything after the first 7 characters
        content.setSpan(new ForegroundColorSpan(Color.parseColor("#5D78C9")), 7, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        emptyView.setText(content);
        // All three click targets are handled in onClick by their view id.
        emptyView.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        addTongRenLayout.setOnClickListener(this);
        AppMethodBeat.o(9696);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(9746);
        switch (v.getId()) {
            case R.id.tvEmpty: {
                // A user who is not logged in is only sent to login. The click is tracked and the
                // trace exit is recorded here because this path returns before the shared exit at
                // the end.
                if (!activity.isLogin()) {
                    activity.login();
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(9746);
                    return;
                }
                // If bindData has not run yet or got a null info, the click is only tracked.
                if (roleInfo != null) {
                    activity.openInternalUrl(roleInfo.getContributeActionUrl());
                    break;
                }
                break;
            }

            case R.id.rl_title: {
                // The second id is the role id that bindData stored in qdBookId.
                QDRoleTongRenListActivity.start(activity, bookId, qdBookId);
                break;
            }

            // This target behaves exactly like the empty text: login first, then the contribute
            // URL.
            case R.id.add_tongren_layout: {
                if (!activity.isLogin()) {
                    activity.login();
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(9746);
                    return;
                }
                if (roleInfo != null) {
                    activity.openInternalUrl(roleInfo.getContributeActionUrl());
                    break;
                }
                break;
            }
        }
        // Every path that does not return early reaches this point and records the click once.
        AppClickTracker.trackView(v);
        AppMethodBeat.o(9746);
    }

    /**
     * Shows the role's fan works: the hot ones when the role has any, else the whole list. With
     * none, only the invitation to contribute shows.
     */
    public void bindData(long bookId, long roleId, RoleTongRenInfo info) {
        this.bookId = bookId;
        // The list screen takes the role id as its second value (see the title click).
        this.qdBookId = roleId;
        this.roleInfo = info;
        tongRenList.clear();
        if (info != null) {
            // Hot works win whenever there is at least one. For example, with 0 hot works and 3
            // works in the full list, the 3 are shown.
            List<RoleTongRen> list = info.getHotTongRenList();
            if (list == null || list.isEmpty()) {
                list = info.getTongRenList();
            }
            if (list != null) {
                tongRenList.addAll(list);
            }
            // The title changes only for a non-empty value, so a blank title keeps whatever text
            // the view already had.
            if (!TextUtils.isEmpty(info.getTitle())) {
                titleView.setText(info.getTitle());
            }
        }
        // An empty list, including a null info, shows only the empty layout and hides both the
        // list and the add row; any item reverses all three.
        boolean empty = tongRenList.isEmpty();
        emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        addTongRenLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }
}
