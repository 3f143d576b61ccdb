/*
 * Shows a role's stories as a horizontal list, or an empty prompt when there are none, in a layout
 * inflated into this LinearLayout. initView wires the views, the adapter and the click handling
 * once. bindData must then be called with the book id, role id and story info to fill the title,
 * count and list and to attach scroll and layout tracking. onClick reads the ids stored by
 * bindData, so clicks before the first bindData use zero ids. The host context must be a
 * BaseActivity, since both constructors cast it.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qd.ui.component.widget.recycler.DividerItemDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.autotracker.tracker.ColumnDataCallback;
import com.jaltelio.QDReader.autotracker.tracker.ScrollTracker;
import com.jaltelio.QDReader.component.api.ActionCheckApi.SafeBindCallback;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.repository.entity.RoleStoryItem;
import com.jaltelio.QDReader.repository.entity.role.RoleStoryInfo;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.BookRoleDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDRoleStoryContributeActivity;
import com.jaltelio.QDReader.ui.activity.QDRoleStoryDetailActivity;
import com.jaltelio.QDReader.ui.adapter.RoleStoryAdapter;
import com.jaltelio.QDReader.util.QDSafeBindUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BookRoleStoryView extends LinearLayout implements View.OnClickListener {
    private long bookId;
    private RecyclerView recyclerView;
    private RelativeLayout createStoryLayout;
    private RoleStoryAdapter adapter;
    private RoleStoryInfo storyInfo;
    private RelativeLayout titleLayout;
    private BaseActivity activity;
    private LayoutInflater inflater;
    private long roleId;
    private RelativeLayout emptyLayout;
    private TextView moreText;
    private TextView emptyText;
    private TextView titleText;
    /**
     * Kept so a rebind can remove the previous tracker before adding a new one; without that, each
     * bindData call would stack another scroll listener on the list.
     */
    private ScrollTracker scrollTracker;

    public BookRoleStoryView(Context context) {
        super(context);
        // Throws ClassCastException if the context is not a BaseActivity, such as an application
        // context.
        this.activity = ((BaseActivity) context);
        initView();
    }

    public BookRoleStoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = ((BaseActivity) context);
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.view_book_history_tag, this, true);
        titleLayout = findViewById(R.id.rl_title);
        recyclerView = findViewById(R.id.recycler_view);
        emptyLayout = findViewById(R.id.empty_layout);
        createStoryLayout = findViewById(R.id.create_story_layout);
        moreText = findViewById(R.id.tv_more);
        titleText = findViewById(R.id.tv_title);
        emptyText = findViewById(R.id.tvEmpty);
        adapter = new RoleStoryAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.HORIZONTAL, activity.getResources().getDimensionPixelSize(R.dimen.h0), -1));
        recyclerView.setAdapter(adapter);
        SpannableString spannable = new SpannableString(activity.getResources().getString(R.string.auz));
        // Only the characters from index 6 to the end get the colour, so the string must be longer
        // than six characters; otherwise setSpan throws.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.fn)),
                6, spannable.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        emptyText.setText(spannable);
        emptyText.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        createStoryLayout.setOnClickListener(this);
    }

    /**
     * Null info leaves every view and tracker unchanged, but the ids are still stored for onClick.
     */
    public void bindData(long bookId,long roleId, RoleStoryInfo info) {
        storyInfo = info;
        this.bookId = bookId;
        this.roleId = roleId;
        if(storyInfo != null) {
            adapter.setIds(this.bookId, this.roleId);
            // A title that StringUtil2.isEmpty rejects is shown as an empty string.
            titleText.setText(!StringUtil2.isEmpty(info.getTitle()) ? info.getTitle() : "");
            List<RoleStoryItem> mData = info.getStoryItems();
            // A non-empty list shows the list, the count and the create entry, and enables the
            // title click; a null or empty list hides them, disables the title and shows the empty
            // prompt.
            if(mData != null && mData.size() > 0) {
                emptyLayout.setVisibility(GONE);
                recyclerView.setVisibility(VISIBLE);
                StringBuilder builder = new StringBuilder();
                // The count comes from getStoryCount, not the list size: a count of 12 with three
                // items shown yields "12" followed by the R.string.bu8 text.
                builder.append(String.valueOf(storyInfo.getStoryCount())).append(activity.getString(R.string.bu8));
                moreText.setText(builder.toString());
                adapter.setData(mData);
                titleLayout.setEnabled(true);
                createStoryLayout.setVisibility(VISIBLE);
                moreText.setVisibility(VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the count's space in the title row.
                moreText.setVisibility(INVISIBLE);
                titleLayout.setEnabled(false);
                emptyLayout.setVisibility(VISIBLE);
                recyclerView.setVisibility(GONE);
                createStoryLayout.setVisibility(GONE);
            }

            if (scrollTracker != null) {
                recyclerView.removeOnScrollListener(scrollTracker);
            }
            // The tracker reports column data under the key made of the activity tag plus
            // "_RoleStory".
            scrollTracker = new ScrollTracker(new ColumnDataCallback() {
                @Override
                public void onColumnDataChanged(ArrayList<Object> arrayList) {
                    if (activity != null) {
                        activity.configColumnData(activity.getTag() + "_RoleStory", arrayList);
                    }
                }
            });
            recyclerView.addOnScrollListener(scrollTracker);

            // The tracking item is keyed by the role id as a string, with a fixed column value,
            // and applies to the title and create-story views.
            SingleTrackerItem roleStoryItem = new SingleTrackerItem(String.valueOf(roleId));
            roleStoryItem.setCol("JSJCDSJ");
            activity.configLayoutData(new int[]{R.id.rl_title, R.id.create_story_layout}, roleStoryItem);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through with no action.
        switch (v.getId()) {
            case R.id.tvEmpty:
                // Only a BookRoleDetailActivity host acts on taps on the empty prompt; other hosts
                // ignore them.
                if (activity instanceof BookRoleDetailActivity) {
                    ((BookRoleDetailActivity)activity).addStoryContribute();
                }
                break;
            case R.id.rl_title:
                QDRoleStoryDetailActivity.start(activity, bookId, roleId);
                break;
            case R.id.create_story_layout:
                // Opening the contribute screen waits for the safe-bind check, called with
                // argument 5; when hasBindSafe is false, nothing happens.
                QDSafeBindUtils.checkSafeBind(activity, 5, new SafeBindCallback() {
                    @Override
                    public void onResult(boolean hasBindSafe, JSONObject obj) {
                        if (hasBindSafe) {
                            // bookId and roleId are fields, so they are read when the callback
                            // runs, not when the click happened.
                            QDRoleStoryContributeActivity.start(activity, 2005, bookId, roleId, 0L);
                        }
                    }
                });
                break;
        }

    }

}
