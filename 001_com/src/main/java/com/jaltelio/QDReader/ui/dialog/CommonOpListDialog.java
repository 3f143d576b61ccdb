/*
 * Shows a list of tappable options in a dialog, with an optional title, subtitle, help icon,
 * header layout and a cancel button. Callers chain the setters to store state in fields, and
 * getView later inflates the layout and runs updateViews to apply that state and attach an
 * adapter. The adapter and view holders read the shared items list by position at bind time.
 * Tapping a row can dismiss the dialog and then reports the row's position to the listener. Inside
 * the reader activity, show and dismiss both reapply the user's full-screen and hide-navigation
 * settings.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.widget.AutoTrackerDialog;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.SystemUiUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.CommonOpListItem;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;

import app.skin.SkinManager2;

import java.util.ArrayList;
import java.util.List;

public class CommonOpListDialog extends AutoTrackerDialog implements DialogInterface.OnClickListener {
    private RecyclerView opList;
    private TextView titleView;
    private ImageView helpIcon;
    private Drawable helpDrawable;
    private View.OnClickListener helpClickListener;
    private TextView subTitleView;
    private QDUIButton cancelButton;
    private View titleLayout;
    private View titleBlowLine;
    private ViewStub headStub;
    private int headLayoutRes;
    /**
     * Owned by the dialog: setItems copies entries in, and the adapter counts and binds straight
     * from this list.
     */
    private List<CommonOpListItem> items = new ArrayList();
    /**
     * Applied to every row's content layout in bind, so each icon and label sits centred in its
     * row.
     */
    private int gravity = Gravity.CENTER;
    private String title;
    private String subTitle;
    private OnItemClickListener itemClickListener;
    /**
     * Defaults to true, so a row tap closes the dialog before the item listener is called.
     */
    private boolean dismissOnClick = true;
    private LayoutInflater inflater;

    public CommonOpListDialog(Context context) {
        super(context);
        // -1 means no header; updateViews inflates the stub only for a value above zero.
        headLayoutRes = -1;
        inflater = LayoutInflater.from(mContext);
        // After dismissal the reader's full-screen and navigation-bar settings are applied again,
        // read fresh from user settings at that moment.
        if (mContext instanceof QDReaderActivity) {
            QDReaderActivity activity = (QDReaderActivity) mContext;
            setOnDismissListener(di -> {
                if (activity != null) {
                    SystemUiUtil.applyFullScreen(activity.getWindow().getDecorView(), activity, QDReaderUserSetting.getInstance().getFullScreen() == 1, QDReaderUserSetting.getInstance().getHideNav() == 1);
                }
            });
        }
    }

    @Override
    protected View getView() {
        mView = mInflater.inflate(R.layout.v7_common_op_list_dialog_layout, null);
        opList = mView.findViewById(R.id.rvList);
        titleView = mView.findViewById(R.id.tvTitle);
        helpIcon = mView.findViewById(R.id.ivHelp);
        subTitleView = mView.findViewById(R.id.tvSubTitle);
        cancelButton = mView.findViewById(R.id.tvCancel);
        titleLayout = mView.findViewById(R.id.llTitle);
        titleBlowLine = mView.findViewById(R.id.viewTitleBlowLine);
        headStub = mView.findViewById(R.id.viewStubHead);
        // Values stored by the setters take effect here, when the view is built.
        updateViews();
        // The notch handling only runs in landscape on a notched Activity, and extending into the
        // notch also needs API 28 or higher.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if ((mContext instanceof Activity) && NotchHelper.hasNotch((Activity) mContext)) {
                NotchHelper.getNotchInsets((Activity) mContext);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    NotchHelper.extendIntoNotch(getBuilder().getDialog());
                }
            }
        }
        return mView;
    }

    private void updateViews() {
        // A blank title also hides the help icon, even when a drawable was supplied.
        if (StringUtils2.isBlank(title)) {
            titleView.setVisibility(View.GONE);
            helpIcon.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            if (helpDrawable != null) {
                helpIcon.setVisibility(View.VISIBLE);
                helpIcon.setImageDrawable(helpDrawable);
                // The click listener is attached only when a drawable exists; a null listener
                // leaves the icon visible but not clickable.
                if (helpClickListener != null) {
                    helpIcon.setOnClickListener(helpClickListener);
                }
            } else {
                helpIcon.setVisibility(View.GONE);
            }
        }
        if (headLayoutRes > 0) {
            // Setting the layout resource and then making the stub visible inflates the header
            // into place.
            headStub.setLayoutResource(headLayoutRes);
            headStub.setVisibility(View.VISIBLE);
        }
        if (StringUtils2.isBlank(subTitle)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitle);
        }

        // The title row and its divider are hidden only when both title and subtitle are blank.
        // For example, a subtitle alone keeps them visible.
        if (StringUtils2.isBlank(title) && StringUtils2.isBlank(subTitle)) {
            titleLayout.setVisibility(View.GONE);
            titleBlowLine.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            titleBlowLine.setVisibility(View.VISIBLE);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                AppClickTracker.trackView(v);
            }
        });

        // A new adapter is built on every call; it reads the items field, so rows reflect the list
        // as it stands when they are bound.
        OpListAdapter adapter = new OpListAdapter(mContext);
        opList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        opList.setAdapter(adapter);


    }

    /**
     * Replaces the contents rather than the list reference. Later changes to the caller's list are
     * not seen, and the adapter is not notified here.
     */
    public CommonOpListDialog setItems(List<CommonOpListItem> items) {
        this.items.clear();
        this.items.addAll(items);
        return this;
    }

    public CommonOpListDialog setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
        return this;
    }

    public CommonOpListDialog setOnItemClickListener(OnItemClickListener itemClick) {
        this.itemClickListener = itemClick;
        return this;
    }

    /**
     * Only reports the click to the tracker; it changes nothing in the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppClickTracker.trackDialogClick(dialog, which);
    }

    /**
     * Stores the subtitle; a blank value hides the subtitle view when the view is built.
     */
    public CommonOpListDialog setSubTitle(String title) {
        this.subTitle = title;
        return this;
    }

    public CommonOpListDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * A null drawable keeps the help icon hidden; the icon also needs a non-blank title to appear.
     */
    public CommonOpListDialog setHelpIcon(Drawable drawable, View.OnClickListener listener) {
        this.helpDrawable = drawable;
        this.helpClickListener = listener;
        return this;
    }

    @Override
    public void show() {
        if (mContext instanceof QDReaderActivity) {
            Activity activity = (QDReaderActivity) mContext;
            SystemUiUtil.applyFullScreen(activity.getWindow().getDecorView(), activity, QDReaderUserSetting.getInstance()
                    .getFullScreen() == 1, QDReaderUserSetting.getInstance().getHideNav() == 1);
            // Show without focus so the reader's system UI state is not reset
            getBuilder().getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            super.show();
            // On API 21 and above, with full screen set to 1, the dialog's own decor view is made
            // full screen as well, so it matches the reader behind it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && QDReaderUserSetting.getInstance().getFullScreen() == 1) {
                SystemUiUtil.setFullScreen(getBuilder().getDialog().getWindow().getDecorView(), true);
            }
            // Cleared only after showing, so the visible dialog can take focus and key input
            // again.
            getBuilder().getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            super.show();
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the row's adapter position, which indexes the list given to setItems.
         */
        void onItemClick(int position);
    }

    class OpItemViewHolder extends BaseViewHolder {
        private LinearLayout contentLayout;
        private ImageView iconView;
        private TextView textView;
        private ImageView dotView;
        private View divider;

        public OpItemViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.llItemContent);
            iconView = itemView.findViewById(R.id.ivIcon);
            textView = itemView.findViewById(R.id.tvText);
            dotView = itemView.findViewById(R.id.ivDot);
            divider = itemView.findViewById(R.id.divide);
        }

        public void bind(int position) {
            // Reads the shared list by position, so the position must be within the current size.
            CommonOpListItem item = items.get(position);
            contentLayout.setGravity(gravity);
            if (!StringUtils2.isBlank(item.text)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(item.text);
            } else {
                textView.setVisibility(View.GONE);
            }
            // A color of -1 means use the skin's default text color, so a row with color -1 gets
            // the a2a skin color. Any other value is used as the color directly.
            if (item.color != -1) {
                textView.setTextColor(item.color);
            } else {
                textView.setTextColor(SkinManager2.getColorWithContext(mContext, R.color.a2a));
            }

            // An icon of 0 means no icon, and the icon view is hidden.
            if (item.icon != 0) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(item.icon);
            } else {
                iconView.setVisibility(View.GONE);
            }
            dotView.setVisibility(item.dot ? View.VISIBLE : View.GONE);
            // The listener captures this bind's position. The dismissal happens first, and the
            // callback still runs when the dialog is set to stay open.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismissOnClick) {
                        dismiss();
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                    AppClickTracker.trackView(v);
                }
            });
        }
    }

    class OpListAdapter extends QDRecyclerViewAdapter {

        public OpListAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        protected int getContentItemCount() {
            // The row count comes directly from the items list. An empty list yields an empty
            // dialog body.
            return items.size();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated with the dialog's inflater against the parent without attaching,
            // so the row layout's own parameters apply.
            View view = inflater.inflate(R.layout.v7_common_op_list_dialog_list_item, parent, false);
            return new OpItemViewHolder(view);
        }

        @Override
        protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast relies on onCreateContentItemViewHolder always creating OpItemViewHolder.
            OpItemViewHolder viewHolder = (OpItemViewHolder) holder;
            viewHolder.bind(position);
        }

        @Override
        public CommonOpListItem getItem(int position) {
            // Indexes the list directly; a position outside its size throws rather than returning
            // null.
            return items == null ? null : items.get(position);
        }
    }
}
