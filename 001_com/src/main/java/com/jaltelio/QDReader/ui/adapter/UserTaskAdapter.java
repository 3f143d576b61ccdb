/*
 * Shows UserTaskItem rows in a QDRecyclerViewAdapter with no header and an optional footer slot.
 * Clicking a row or its action area opens the task's page in the hosting UserTaskActivity. setList
 * only stores the list, so refresh must follow for the change to show. Binding sets each row's
 * text, button look and click targets from the item and tags the clicked views with that item. The
 * adapter is itself the click listener, and onClick reads the tag back to build the address passed
 * to openInternalUrl.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.UserTaskItem;
import com.jaltelio.QDReader.ui.activity.UserTaskActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

/**
 * 用户任务Adapter
 */
public class UserTaskAdapter extends QDRecyclerViewAdapter implements View.OnClickListener {

    class UserTaskViewHolder extends BaseViewHolder {
        public RelativeLayout mainLayout;
        public TextView nameText;
        public TextView descText;
        public TextView buttonText;
        public LinearLayout doTaskLayout;
        public ImageView arrowIcon;

        public UserTaskViewHolder(View view) {
            super(view);
            AppMethodBeat.i(14141);
            mainLayout = view.findViewById(R.id.mTaskItemMainLayout);
            nameText = view.findViewById(R.id.taskName);
            descText = view.findViewById(R.id.taskDesc1);
            doTaskLayout = view.findViewById(R.id.mBtnDoTaskLayout);
            buttonText = view.findViewById(R.id.taskBtn);
            arrowIcon = view.findViewById(R.id.mRightArrow);
            AppMethodBeat.o(14141);
        }
    }


    private boolean showFooter = false;
    private UserTaskActivity activity;
    private List<UserTaskItem> tasks;

    public UserTaskAdapter(Context context, boolean showFooter) {
        super(context);
        AppMethodBeat.i(13633);
        // The context must be a UserTaskActivity, or this cast throws ClassCastException. It is
        // kept both for colours and for opening task pages.
        activity = (UserTaskActivity) context;
        this.showFooter = showFooter;
        AppMethodBeat.o(13633);
    }

    public void setList(List<UserTaskItem> list) {
        this.tasks = list;
    }

    /**
     * Callers must pass a position inside the list; only a missing list yields null.
     */
    public UserTaskItem getTask(int pos) {
        AppMethodBeat.i(13652);
        if (tasks != null) {
            UserTaskItem item = tasks.get(pos);
            AppMethodBeat.o(13652);
            return item;
        }
        AppMethodBeat.o(13652);
        return null;
    }

    public void refresh() {
        AppMethodBeat.i(13657);
        notifyDataSetChanged();
        AppMethodBeat.o(13657);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int viewType) {
        AppMethodBeat.i(13678);
        View view = this.mInflater.inflate(R.layout.user_task_list_item, viewGroup, false);
        UserTaskViewHolder holder = new UserTaskViewHolder(view);
        // The arrow starts hidden and is set again on each bind that finds an item.
        holder.arrowIcon.setVisibility(View.GONE);
        AppMethodBeat.o(13678);
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public int getHeaderItemCount() {
        return 0;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13663);
        int count = tasks == null ? 0 : tasks.size();
        AppMethodBeat.o(13663);
        return count;
    }

    @Override
    protected int getFooterItemCount() {
        return showFooter ? 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(13725);
        UserTaskItem item = getTask(position);
        AppMethodBeat.o(13725);
        return item;
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holderBase, int position) {
        AppMethodBeat.i(13707);
        UserTaskViewHolder holder = (UserTaskViewHolder)holderBase;
        UserTaskItem item = getTask(position);
        if (item == null) {
            AppMethodBeat.o(13707);
            return;
        }

        holder.nameText.setText(item.getTaskName());
        // The reward text is parsed as HTML, so markup in it is rendered rather than shown as
        // tags.
        holder.descText.setText(Html.fromHtml(item.getRewardContent()));

        // Status 2 shows the fixed button text in a fixed colour, hides the arrow and removes the
        // action area's click listener. Any other status clears the text, shows the arrow and
        // makes the action area clickable.
        if (item.getStatus() == 2) {
            holder.buttonText.setText(R.string.d0t);
            holder.arrowIcon.setVisibility(View.GONE);
            holder.buttonText.setTextColor(Color.parseColor("#9b9b9b"));
            holder.doTaskLayout.setOnClickListener(null);
        } else {
            holder.buttonText.setText("");
            holder.arrowIcon.setVisibility(View.VISIBLE);
            holder.buttonText.setTextColor(ContextCompat.getColor(activity, R.color.zm));
            holder.doTaskLayout.setOnClickListener(this);
            holder.doTaskLayout.setTag(item);
        }

        // The whole row is clickable for every status, so a status 2 task can still be opened from
        // the row.
        holder.mainLayout.setOnClickListener(this);
        holder.mainLayout.setTag(item);

        AppMethodBeat.o(13707);
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(13716);
        // The row and the action area both open the same page, and the click is tracked for any
        // view, whether it matched or not.
        if (v.getId() == R.id.mTaskItemMainLayout || (v.getId() == R.id.mBtnDoTaskLayout)) {
            openTaskUrl(v);
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(13716);
    }

    private void openTaskUrl(View v) {
        AppMethodBeat.i(13724);
        UserTaskItem item = (UserTaskItem) v.getTag();
        // The cast holds because onBindContentItemViewHolder set the tag to the row's item. The
        // major task id and task id go to Urls.g7, and its result goes to openInternalUrl together
        // with 116.
        activity.openInternalUrl(Urls.g7(item.getMajorTaskId(), item.getTaskId()), 116);
        AppMethodBeat.o(13724);
    }
}
