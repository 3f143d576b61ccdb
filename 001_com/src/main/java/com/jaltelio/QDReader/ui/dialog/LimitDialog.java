/*
 * Turns a JSON object into a tip dialog that lists limit entries, each with a status icon, and can
 * include a user-agreement checkbox; button taps are routed to action URLs. showWithType records
 * the type, builds the dialog once through buildDialog and shows it, and the builder calls
 * populateLimits when the content view is inflated. For type 24 with a passed type-1 limit,
 * confirming is held back until the agreement row is ticked, and cancelling dismisses explicitly.
 * The agreed and limitsPassed flags are the state shared between the row views and the button
 * handlers.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.util.SettingAllLocalLimitUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.ui.activity.CreateRecomBookListActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public class LimitDialog {
    private QDUICommonTipDialog dialog;
    private Context context;
    private String cancelUrl;
    private String actionUrl;
    /**
     * Source for the title, button texts, URLs and the "Limits" array; when null, showWithType
     * returns without building anything.
     */
    private JSONObject data;

    /**
     * Flipped by the agreement row's icon and read by confirmAction; it starts false, so a new
     * dialog shows the unticked icon.
     */
    private boolean agreed = false;
    /**
     * Set only by parseLimits, which runs only when type is 24 at build time.
     */
    private boolean limitsPassed = false;


    /**
     * Overwritten on every showWithType call and set to -1 through show(); only 24 switches on the
     * agreement flow.
     */
    private int type;
    /**
     * Mode 1 takes the title from "Message"; any other value reads "Title".
     */
    private int mode;
    private DialogInterface.OnDismissListener dismissListener;
    private LimitResultListener callback;

    public LimitDialog(Context context, int mode, JSONObject data) {
        this.context = context;
        this.mode = mode;
        this.data = data;
    }

    /**
     * Scans "Limits" for LimitType 1 entries, and each one sets limitsPassed from "Passed" == 1.
     * With several such entries the last one wins; with none the flag stays false. Entries that
     * are not objects are skipped.
     */
    private void parseLimits() {
        AppMethodBeat.i(24654);
        JSONArray limits = data.optJSONArray("Limits");
        int len = limits == null ? 0 : limits.length();
        for (int i = 0; i < len; i++) {
            JSONObject obj = limits.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            int limitTp = obj.optInt("LimitType", 0);
            switch (limitTp) {
                case 1:
                    limitsPassed = obj.optInt("Passed") == 1;
                    break;
            }
        }
        AppMethodBeat.o(24654);
    }

    /**
     * Closes the host only when it is a CreateRecomBookListActivity; any other context is left
     * open.
     */
    private void finishActivity() {
        AppMethodBeat.i(24675);
        if (context instanceof CreateRecomBookListActivity) {
            CreateRecomBookListActivity activity = (CreateRecomBookListActivity) context;
            activity.finish();
        }
        AppMethodBeat.o(24675);
    }

    private void buildDialog() {
        AppMethodBeat.i(24647);
        // Blank or missing title and action text fall back to string resources, so ActionText ""
        // gives the default OK label. An empty CancelText is kept and means no cancel button.
        String title = StringUtils2.defaultIfBlank(data.optString(mode == 1 ? "Message" : "Title", ""), context.getString(R.string.chb));
        String cancelText = data.optString("CancelText", "");
        String okText = StringUtils2.defaultIfBlank(data.optString("ActionText", ""), context.getString(R.string.crz));
        actionUrl = data.optString("ActionUrl");
        cancelUrl = data.optString("CancelUrl");

        boolean hasCancelBtn = !StringUtils2.isBlank(cancelText);

        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(context);
        // Button type 1 when a cancel text exists, 0 otherwise. OK, left and right listeners are
        // all registered, so in either layout OK and right confirm and left cancels.
        builder.setButtonType(hasCancelBtn ? 1 : 0);
        builder.setTitle(title);
        builder.setWindowType(2);
        builder.setCustomLayoutRes(R.layout.qd_phone_bind);
        // The builder calls back once the custom layout is inflated; the limit rows are added
        // there, not here.
        builder.setOnViewInflatedListener((dialog, contentView, background) -> populateLimits(dialog, contentView, background));
        builder.setOkText(okText);
        builder.setLeftText(cancelText);
        builder.setRightText(okText);

        builder.setOkListener((dialog, buttonType) -> onNeutralClick(dialog, buttonType));
        builder.setLeftListener((dialog, buttonType) -> onCancelClick(dialog, buttonType));
        builder.setRightListener((dialog, buttonType) -> onPositiveClick(dialog, buttonType));
        builder.setOnDismissListener(dialog -> onDismiss(dialog));

        builder.setWidth(DensityUtil.dpToPx(290.0f));
        // type is read at build time and the dialog is built only once. A later showWithType with
        // another type changes the click handling but not this auto-dismiss choice.
        if (type == 24) {
            parseLimits();
            if (limitsPassed) {
                // Keeps the dialog open after a button tap so confirmation can wait for the
                // agreement; openCancelUrl and confirmAction then dismiss it themselves.
                builder.setAutoDismiss(false);
            }
        }
        dialog = builder.build();
        AppMethodBeat.o(24647);
    }

    private void populateLimits(final Dialog dialog, View contentView, View background) {
        AppMethodBeat.i(24740);
        // Rows are added only when the background is a ViewGroup; otherwise the dialog shows just
        // its title and buttons.
        if (background instanceof ViewGroup) {
            JSONArray limits = data.optJSONArray("Limits");
            int len = limits == null ? 0 : limits.length();
            for (int i = 0; i < len; i++) {
                final JSONObject obj = limits.optJSONObject(i);
                if (obj == null) {
                    continue;
                }

                View dialogItem = LayoutInflater.from(context).inflate(R.layout.item_dialog_des_info, null);
                // Each row gets 24 dp side padding, 10 dp top padding and none at the bottom.
                dialogItem.setPadding(DensityUtil.dpToPx(24.0f), DensityUtil.dpToPx(10.0f), DensityUtil.dpToPx(24.0f), 0);

                final ImageView declareIcon = dialogItem.findViewById(R.id.ivDeclare);

                int limitTp = obj.optInt("LimitType", 0);

                // The agreement icon mirrors the shared agreed flag when inflated. Each tap flips
                // the flag and redraws the icon, so confirmAction sees the latest state.
                if (limitTp == 20) { // 用户协议
                    if (agreed) {
                        declareIcon.setImageResource(R.drawable.vector_agree_red);
                    } else {
                        DrawableTintHelper.setTintedDrawable(context, declareIcon, R.drawable.vector_not_agree, R.color.a25);
                    }

                    declareIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppMethodBeat.i(24112);
                            agreed = !agreed;
                            if (agreed) {
                                declareIcon.setImageResource(R.drawable.vector_agree_red);
                            } else {
                                DrawableTintHelper.setTintedDrawable(context, declareIcon, R.drawable.vector_not_agree, R.color.a25);
                            }

                            AppClickTracker.trackView(v);
                            AppMethodBeat.o(24112);
                        }
                    });
                } else {
                    // Other entries show a fixed status: one icon when Passed is 1, and a
                    // different tinted icon for any other or missing value.
                    int passed = obj.optInt("Passed");
                    if (passed == 1) {
                        declareIcon.setImageResource(R.drawable.vector_duoxuan_shixin);
                    } else {
                        DrawableTintHelper.setTintedDrawable(context, declareIcon, R.drawable.vector_jubao, R.color.zm);
                    }
                }

                TextView declareText = dialogItem.findViewById(R.id.tvDeclare);
                String text = StringUtils2.blankToEmpty(obj.optString("LimitName", ""));
                if (limitTp == 20) {
                    // Only the first ActionList entry is used, and it becomes a link only when
                    // both its URL and its Text are non-blank.
                    JSONArray actions = obj.optJSONArray("ActionList");
                    String actionUrl = "";
                    String actionText = "";
                    JSONObject action = null;
                    int len2 = actions == null ? 0 : actions.length();
                    if (len2 > 0) {
                        action = actions.optJSONObject(0);
                        actionUrl = action.optString("ActionUrl", "");
                        actionText = action.optString("Text", "");
                    }
                    if (action != null && !StringUtils2.isBlank(actionUrl) && !StringUtils2.isBlank(actionText)) {
                        setClickableText(declareText, text, actionUrl, actionText);
                    } else {
                        declareText.setText(text);
                    }
                } else {
                    declareText.setText(text);
                }
                // An entry with no name hides both its text and its icon, but the row itself is
                // still added.
                if (TextUtils.isEmpty(text)) {
                    declareText.setVisibility(View.GONE);
                    declareIcon.setVisibility(View.GONE);
                }

                TextView subDeclareView = dialogItem.findViewById(R.id.tvSubDeclare);
                if (limitTp == 20) { // 用户协议
                    subDeclareView.setVisibility(View.GONE);
                } else {
                    // Tips appear under the name only for non-agreement entries with non-blank
                    // tips, with a 2 dp top margin when the layout params support margins.
                    String tips = StringUtils2.blankToEmpty(obj.optString("Tips", ""));
                    if (TextUtils.isEmpty(tips)) {
                        subDeclareView.setVisibility(View.GONE);
                    } else {
                        subDeclareView.setText(tips);

                        if (subDeclareView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) subDeclareView.getLayoutParams();
                            marginLayoutParams.topMargin = DensityUtil.dpToPx(2.0f);
                        }
                    }
                }
                ((ViewGroup) background).addView(dialogItem);
            }
        }
        AppMethodBeat.o(24740);
    }

    /**
     * The neutral and positive buttons share confirmAction, so one- and two-button layouts confirm
     * the same way.
     */
    private void onNeutralClick(DialogInterface dialog, int which) {
        AppMethodBeat.i(24702);
        confirmAction();
        AppMethodBeat.o(24702);
    }

    private void onCancelClick(DialogInterface dialog, int which) {
        AppMethodBeat.i(24694);
        openCancelUrl();
        AppMethodBeat.o(24694);
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        AppMethodBeat.i(24690);
        confirmAction();
        AppMethodBeat.o(24690);
    }

    private void onDismiss(DialogInterface dialog) {
        AppMethodBeat.i(24687);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        AppMethodBeat.o(24687);
    }

    /**
     * Runs the cancel URL when it is non-blank. It dismisses only in the held-open case (type 24
     * with limits passed), because only there is auto-dismiss switched off. finishActivity is
     * called in every case.
     */
    private void openCancelUrl() {
        AppMethodBeat.i(24653);
        if (!StringUtils2.isBlank(cancelUrl)) {
            ActionUrlProcess.process(context, Uri.parse(cancelUrl));
        }
        if (limitsPassed && type == 24 && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        finishActivity();

        AppMethodBeat.o(24653);
    }

    /**
     * Example: type 24, limitsPassed true, agreed false gives no URL, a toast, an open dialog and
     * a kept activity. Once ticked, the URL runs, local limit 1 is recorded, the dialog closes,
     * the callback gets (true, true, 24) and the activity finishes. With any other type, the URL
     * runs and the activity finishes, and there is no explicit dismiss here.
     */
    private void confirmAction() {
        AppMethodBeat.i(24656);
        boolean waitingForAgreement = limitsPassed && type == 24 && !agreed;
        if (!waitingForAgreement && !StringUtils2.isBlank(actionUrl)) {
            // ActionUrl is processed only when no agreement is still pending.
            ActionUrlProcess.process(context, Uri.parse(actionUrl));
        }
        if (limitsPassed && type == 24) {
            if (!agreed) {
                com.jaltelio.QDReader.framework.widget.toast.QDToast.show(context, R.string.agd, 1);
            } else { // 用户协议已勾选
                SettingAllLocalLimitUtil.addLocalLimit(1);

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // The callback fires only on this ticked path; other confirms and all cancels
                // never call it.
                if (callback != null) {
                    callback.onResult(agreed, limitsPassed, type);
                }
            }
        }

        // Runs on every confirm except the unagreed case above.
        if (!waitingForAgreement) {
            finishActivity();
        }

        AppMethodBeat.o(24656);
    }

    /**
     * Links only the first occurrence of title within text, and sets plain text when title is
     * absent. Example: text "Read the Terms" with title "Terms" gives a span from 9 to 14.
     */
    private void setClickableText(TextView view, String text, final String url, final String title) {
        AppMethodBeat.i(24650);
        SpannableString spanStr = new SpannableString(text);
        int startIndex = text.indexOf(title);
        if (startIndex < 0) {
            view.setText(text);
            // The early return needs its own trace exit call so the AppMethodBeat entry and exit
            // stay paired.
            AppMethodBeat.o(24650);
            return;
        }
        int stopIndex = startIndex + title.length();
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NotNull View view) {
                AppMethodBeat.i(24706);
                if (!StringUtils2.isBlank(url)) {
                    ActionUrlProcess.process(context, Uri.parse(url));
                }
                AppClickTracker.trackView(view);
                AppMethodBeat.o(24706);
            }

            // 改变颜色
            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                AppMethodBeat.i(24711);
                super.updateDrawState(ds);
                // Draws the link range in the paint's link colour with no underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
                AppMethodBeat.o(24711);
            }
        }, startIndex, stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A second span over the same range applies a colour taken from a resource.
        spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gk)), startIndex, stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spanStr);
        AppMethodBeat.o(24650);
    }


    public void setCallback(LimitResultListener callback) {
        this.callback = callback;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Same as showWithType(-1), so the agreement flow never applies here.
     */
    public void show() {
        AppMethodBeat.i(24637);
        showWithType(-1);
        AppMethodBeat.o(24637);
    }

    public void showWithType(int type){
        AppMethodBeat.i(24641);
        this.type = type;
        if (data == null) {
            AppMethodBeat.o(24641);
            return;
        }
        // Built lazily on the first show and reused afterwards; the isShowing check stops a second
        // show of a visible dialog.
        if (dialog == null) {
            buildDialog();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        AppMethodBeat.o(24641);
    }

    public interface LimitResultListener {
        /**
         * Reports the final flags; type is the value last passed to showWithType.
         */
        void onResult(boolean agreed, boolean limitsPassed, int type);
    }
}
