/*
 * Shows a short result animation from a PAG file together with an optional title, subtitle, single
 * user tag, action icon and author row, and closes itself after a delay. The Builder holds the
 * setter values. create() inflates a new layout and binds those values once, hiding each section
 * whose value is blank or null, then posts the delayed dismiss on the builder's handler. Setters
 * must therefore be called before build() or create(). Neither of those shows the dialog; the
 * caller calls show() on the result.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dev.component.pag.PAGWrapperView;
import com.qd.ui.component.util.ComponentLog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.view.QDUserTagView;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.dialog.StyledAlertDialog;
import com.jaltelio.QDReader.repository.entity.UserTag;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;

public class AnimatorResultDialog extends StyledAlertDialog implements Handler.Callback {


    /**
     * The style and the inflated inner view go straight to StyledAlertDialog, and the transparent
     * background leaves only the inner layout visible.
     */
    public AnimatorResultDialog(@NonNull Context context, View innerView, int style) {
        super(context, style, innerView);
        AppMethodBeat.i(24872);
        setDialogBackgroundTransparent(true);
        AppMethodBeat.o(24872);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(24876);
        super.onCreate(savedInstanceState);
        AppMethodBeat.o(24876);
    }

    @Override
    public void show() {
        AppMethodBeat.i(24877);
        super.show();
        AppMethodBeat.o(24877);
    }

    /**
     * Implements Handler.Callback but consumes no message; returning false lets normal handling of
     * any message go on.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Collects the display values through chainable setters and turns them into a dialog in
     * create(); the view fields are overwritten by each create() call.
     */
    public static class Builder implements Handler.Callback {
        private LayoutInflater inflater;
        private int width = ViewGroup.LayoutParams.MATCH_PARENT;
        private Context context;
        private PAGWrapperView pagView;
        private TextView titleView;
        private String title;
        private TextView subTitleView;
        private String subTitle;
        private LinearLayout userTagContainer;
        private QDUserTagView userTagView;
        private UserTag userTag;
        private ImageView tagIcon;
        private String actionUrl;
        /**
         * Auto-dismiss delay in milliseconds, so 3 seconds unless setDurationMillis changes it.
         */
        private int durationMillis = 3000;
        private RelativeLayout authorLayout;
        private ImageView authorHead;
        private String authorHeadUrl;
        private TextView authorInfoView;
        private String authorInfoText;
        private String pagPath;
        private ActivityHandler handler;
        /**
         * Chooses between R.style.qg (true, the default) and R.style.vx (false) when create()
         * constructs the dialog.
         */
        private boolean useAltStyle = true;

        public Builder(Context context) {
            AppMethodBeat.i(24215);
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            // One handler per builder; every create() posts its own delayed dismiss on it.
            initHandler();
            AppMethodBeat.o(24215);
        }

        private void initHandler() {
            AppMethodBeat.i(24260);
            handler = new ActivityHandler(this);
            AppMethodBeat.o(24260);
        }

        /**
         * The URL is opened only when the context is a BaseActivity and actionUrl is not blank,
         * but the click is tracked in every case.
         */
        private void onActionClick(View view) {
            AppMethodBeat.i(24341);
            if (context instanceof BaseActivity && !StringUtils2.isBlank(actionUrl)) {
                BaseActivity baseActivity = (BaseActivity) context;
                baseActivity.openInternalUrl(actionUrl);
            }
            AppClickTracker.trackView(view);
            AppMethodBeat.o(24341);
        }

        /**
         * Same as create(false), so touching outside does not close the dialog.
         */
        public AnimatorResultDialog build() {
            AppMethodBeat.i(24205);
            AnimatorResultDialog dialog = create(false);
            AppMethodBeat.o(24205);
            return dialog;
        }

        /**
         * Inflates a fresh layout on each call and points the builder's view fields at it, so
         * after a second call they refer to the newest dialog's views.
         */
        public AnimatorResultDialog create(boolean cancelable) {
            AppMethodBeat.i(24328);
            final View innerView = inflater.inflate(R.layout.dialog_animator_result, null);
            pagView = innerView.findViewById(R.id.pagContent);
            titleView = innerView.findViewById(R.id.tvTitle);
            subTitleView = innerView.findViewById(R.id.tvSubTitle);
            userTagContainer = innerView.findViewById(R.id.userTagLayout);
            userTagView = innerView.findViewById(R.id.userTagView);
            tagIcon = innerView.findViewById(R.id.ivTag);
            authorLayout = innerView.findViewById(R.id.authorLayout);
            authorHead = innerView.findViewById(R.id.ivAuthorHead);
            authorInfoView = innerView.findViewById(R.id.tvAuthorInfo);

            final AnimatorResultDialog dialog = new AnimatorResultDialog(context, innerView,
                    useAltStyle ? R.style.qg : R.style.vx);
            // Only affects touches outside the window; the timed dismiss below runs either way.
            dialog.setCanceledOnTouchOutside(cancelable);

            dialog.setWidth(width); // 占满全屏
            dialog.setGravity(Gravity.CENTER);
            dialog.setWindowAnimations(android.R.style.Animation_Dialog); //设置窗口弹出动画
            // The animation is played once and starts here during create(), before the dialog is
            // shown.
            if (pagPath != null && !StringUtils2.isBlank(pagPath)) {
                pagView.setPagFilePath(pagPath);
                pagView.setRepeatCount(1);
                pagView.play();
            }
            // A blank or null title hides the view entirely instead of leaving an empty line.
            if (!StringUtils2.isBlank(title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            if (!StringUtils2.isBlank(subTitle)) {
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(subTitle);
            } else {
                subTitleView.setVisibility(View.GONE);
            }

            // The tag view takes a list, so the single tag is wrapped in a one-element list.
            if (userTag != null) {
                userTagContainer.setVisibility(View.VISIBLE);
                ArrayList<UserTag> userTags = new ArrayList<>();
                userTags.add(userTag);
                userTagView.setUserTags(userTags);
            } else {
                userTagContainer.setVisibility(View.GONE);
            }
            // The icon is shown and clickable only when there is a non-blank URL for onActionClick
            // to open.
            if (actionUrl != null && !StringUtils2.isBlank(actionUrl)) {
                tagIcon.setVisibility(View.VISIBLE);
                tagIcon.setOnClickListener(view -> onActionClick(view));
            } else {
                tagIcon.setVisibility(View.GONE);
            }

            // Visibility depends only on authorInfoText; authorHeadUrl may be null and is still
            // passed to the loader, with R.drawable.alv given for both fallback arguments.
            if (authorInfoText != null && !StringUtils2.isBlank(authorInfoText)) {
                authorLayout.setVisibility(View.VISIBLE);
                authorInfoView.setText(authorInfoText);
                YWImageLoader.loadCircleCrop(authorHead, authorHeadUrl
                        , R.drawable.alv, R.drawable.alv);
            } else {
                authorLayout.setVisibility(View.GONE);
            }

            // The timer starts at create(), not at show(). With the default 3000 ms and show()
            // called 500 ms later, the dialog stays up for about 2500 ms. If dismiss throws, the
            // exception is logged rather than rethrown.
            if (handler != null) {
                handler.postDelayed(() -> {
                    AppMethodBeat.i(24333);
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        ComponentLog.logException(e);
                    }
                    AppMethodBeat.o(24333);
                }, durationMillis);
            }

            AppMethodBeat.o(24328);
            return dialog;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder setUserTag(UserTag userTag) {
            this.userTag = userTag;
            return this;
        }

        public Builder setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
            return this;
        }

        /**
         * No range check. Handler clamps a negative delay to zero, so zero or a negative value
         * dismisses the dialog almost immediately.
         */
        public Builder setDurationMillis(int durationMillis) {
            this.durationMillis = durationMillis;
            return this;
        }

        /**
         * Both values are stored, but only a non-blank authorInfoText makes create() show the
         * author row.
         */
        public Builder setAuthor(String authorHeadUrl, String authorInfoText) {
            this.authorHeadUrl = authorHeadUrl;
            this.authorInfoText = authorInfoText;
            return this;
        }

        public Builder setPagPath(String pagPath) {
            this.pagPath = pagPath;
            return this;
        }

        public Builder setUseAltStyle(boolean useAltStyle) {
            this.useAltStyle = useAltStyle;
            return this;
        }

        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    }
}
