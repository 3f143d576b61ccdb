/*
 * Shows a list of topics in a dialog, marks the row whose id matches the selected id, and lets
 * each row either report its position to a listener or open a details page inside the same dialog.
 * getView finds the views and then calls initViews, which reads the title once and attaches an
 * adapter that reads the shared topics list directly. The left button and each row's right icon
 * switch between the list and the details text, swapping the button's drawable and the header
 * text. On a QDReaderActivity, show opens the window unfocusable, applies full screen if that
 * setting is on, then makes it focusable again.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.DrawableTintHelper;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.dialog.BaseDialog;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.SystemUiUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.SpecialTopicItem;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TopicListDialog extends BaseDialog implements DialogInterface.OnClickListener {

    /**
     * Shared with the adapter, which reads its size and items directly; setTopics refills this
     * same list instead of replacing the reference.
     */
    private List<SpecialTopicItem> topics = new ArrayList<>();
    private RecyclerView recyclerView;
    private String title;
    private TextView titleView;
    ImageView leftButton;
    private TextView detailsView;

    /**
     * Compared with each item's topicId in bind to decide which row shows its marker icon.
     */
    long selectedTopicId;
    /**
     * Defaults to true, so a row click dismisses the dialog before the item listener is told.
     */
    private boolean dismissOnClick = true;

    private OnItemClickListener itemClickListener;
    private LayoutInflater inflater;

    public TopicListDialog(Context context, long selectedTopicId) {
        super(context);
        // Kept for the adapter, which inflates each row layout with it.
        this.inflater = LayoutInflater.from(mContext);
        this.selectedTopicId = selectedTopicId;
    }

    /**
     * Dereferences titleView and recyclerView, so it only works after getView has looked them up;
     * a title set later is not shown here.
     */
    private void initViews() {
        if (StringUtils2.isBlank(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        // The adapter is not stored, and setTopics does not notify it of changes.
        TopicListAdapter adapter = new TopicListAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected View getView() {
        mView = mInflater.inflate(R.layout.v7_topic_list_dialog_layout, null);

        recyclerView = mView.findViewById(R.id.rvList);
        titleView = mView.findViewById(R.id.tvTitle);
        leftButton = mView.findViewById(R.id.imgLeftBtn);
        detailsView = mView.findViewById(R.id.tvDetails);


        // Closes the details page when it is open, otherwise the dialog
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible details view means a topic's details are open: restore the list,
                // switch the icon back to the close drawable and put back the dialog title that
                // the item title replaced.
                if (detailsView.getVisibility() == View.VISIBLE) {
                    detailsView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    DrawableTintHelper.setTintedDrawable(mContext, leftButton, R.drawable.vector_guanbi, R.color.a2a);
                    setTitle(title);
                    titleView.setText(title);
                } else {
                    dismiss();
                }
                AppClickTracker.trackView(v);
            }
        });

        // Must follow the findViewById calls above, since initViews uses the views they return.
        initViews();

        return mView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppClickTracker.onDialogClick(dialog, which);
    }

    /**
     * Copies the elements, so later adds or removes on the caller's list do not reach the adapter;
     * a null argument throws from addAll.
     */
    public TopicListDialog setTopics(List<SpecialTopicItem> topics) {
        this.topics.clear();
        this.topics.addAll(topics);
        return this;
    }

    public TopicListDialog setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
        return this;
    }

    public TopicListDialog setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    /**
     * Only stores the value; the header reads it in initViews and when the details page is closed.
     */
    public TopicListDialog setTitle(final String title) {
        this.title = title;
        return this;
    }

    @Override
    public void show() {
        if (mContext instanceof QDReaderActivity) {
            // Shown without focus so the reader keeps its system UI state, then made focusable again
            getBuilder().getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            super.show();
            // Full screen is applied only on API 21 and above, and only when the setting equals 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (QDReaderUserSetting.getInstance().getFullScreen() == 1) {
                    SystemUiUtil.setFullScreen(getBuilder().getDialog().getWindow().getDecorView(), true);
                }
            }
            // Cleared after super.show, so the window is unfocusable only while it is first shown.
            getBuilder().getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            super.show();
        }
    }

    class TopicItemViewHolder extends BaseViewHolder {
        private View rightIcon;
        private View icon;
        private TextView textView;

        public TopicItemViewHolder(View itemView) {
            super(itemView);
            rightIcon = itemView.findViewById(R.id.ivRightIcon);
            icon = itemView.findViewById(R.id.ivIcon);
            textView = itemView.findViewById(R.id.tvText);
        }

        /**
         * The position i is captured by the row click listener, so the listener receives the index
         * into topics at bind time.
         */
        public void bind(final int i) {
            final SpecialTopicItem item = topics.get(i);

            // Opens the details page of this topic
            rightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The details page takes the list's place in the same view; the header shows
                    // the item title until the left button restores it.
                    detailsView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    titleView.setText(item.title);
                    detailsView.setText(item.desc);
                    DrawableTintHelper.setTintedDrawable(mContext, leftButton, R.drawable.vector_zuojiantou, R.color.a2a);
                    AppClickTracker.trackView(v);
                }
            });

            if (!StringUtils2.isBlank(item.title)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(item.title);
            } else {
                textView.setVisibility(View.GONE);
            }

            // Exact id match: with selectedTopicId 5, only a row whose topicId is 5 shows the
            // icon.
            if (selectedTopicId == item.topicId) {
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }

            // A topicId of 0 hides the details arrow, so such a row cannot open a details page.
            if (item.topicId == 0) {
                rightIcon.setVisibility(View.GONE);
            } else {
                rightIcon.setVisibility(View.VISIBLE);
            }


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means the listener runs after the dialog has been asked to
                    // close.
                    if (dismissOnClick) {
                        dismiss();
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(i);
                    }
                    AppClickTracker.trackView(v);
                }
            });
        }
    }

    class TopicListAdapter extends QDRecyclerViewAdapter {
        public TopicListAdapter(Context context) {
            super(context);
        }

        /**
         * The cast holds because onCreateContentItemViewHolder below creates only
         * TopicItemViewHolder instances.
         */
        @Override
        protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TopicItemViewHolder) holder).bind(position);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with attachToRoot false lets the row use the parent's layout
            // params without being added twice.
            View view = inflater.inflate(R.layout.v7_topic_list_dialog_list_item, parent, false);
            return new TopicItemViewHolder(view);
        }

        @Override
        protected int getContentItemCount() {
            return topics.size();
        }

        public SpecialTopicItem getItem(int index) {
            return topics == null
                    ? null
                    : topics.get(index);
        }
    }

    /**
     * Receives the position of the clicked row in the list given to setTopics.
     */
    public interface OnItemClickListener {
        void onItemClick(int i);
    }
}
