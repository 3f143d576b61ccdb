/*
 * Builds and shows a dialog from one inflated layout: the constructor inflates the content view,
 * caches its parts and wraps it in a StyledAlertDialog. Chained setters fill in the title,
 * messages, edit fields, buttons and custom views, mostly by making hidden parts of that layout
 * visible. Most setters also show or hide the top cancel image, so the last such call decides it.
 * Every button click runs through one shared listener that calls the caller's listener and may
 * then dismiss the dialog. The show variants fix spacing, background and the night overlay just
 * before displaying, so the setters are meant to be called before them.
 */
package com.jaltelio.QDReader.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qd.ui.component.util.CommonUtils;
import com.qd.ui.component.util.ComponentLog;
import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.widget.drawable.RoundedBorderDrawable;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.DimenRes2;
import app.resources.DrawableResources;
import app.resources.LayoutRes2;
import app.resources.ResourceHub;
import app.resources.ViewIds;

/**
 * Wraps a single inflated layout; every setter works on views looked up inside contentView, so the
 * builder and its dialog share one view tree.
 */
public class QDAlertDialogBuilder {
    /**
     * Created in the constructor and handed as the DialogInterface to every click and item
     * listener, including those the list subclass binds.
     */
    protected StyledAlertDialog dialog;
    /**
     * Overlay view that the show methods and updateNightView make visible, tinted with the primary
     * color, only in night mode when nightHidden is false.
     */
    private View nightView;
    protected View contentView;
    protected Context context;

    private View linView;
    /**
     * Button row container; any positive, negative or neutral setter makes it visible.
     */
    private View sureOrNeutralLayout;
    /**
     * Shown by the positive and negative setters only, not by the neutral ones.
     */
    private View operateLayout;
    private QDUIButton neutralButton;
    /**
     * Top cancel image; it cancels the dialog rather than firing a button listener.
     */
    private View cancelImageButton;
    /**
     * When 1, the show methods put the qd_dialog_background drawable on linView; showCenter and
     * showWithWidth force it to 1 and it stays 1 afterwards.
     */
    private int style = 0;// 0 默认 1 弹窗带背景

    /**
     * Public copy of the last value passed to setDialogBackgroundTransparent.
     */
    public boolean dialogBackgroundTransparent = false;
    /**
     * Set by setNightHidden; when true, every night-mode check leaves the overlay GONE.
     */
    private boolean nightHidden = false;

    public QDAlertDialogBuilder(Context context) {
        this(context, 0);
    }

    public QDAlertDialogBuilder(Context context, int styleResId) {
        // Each AppMethodBeat.i call is paired with an AppMethodBeat.o carrying the same id,
        // including before early returns, throughout both classes.
        AppMethodBeat.i(110233);
        // initViews must run first because the dialog is constructed around the inflated
        // contentView.
        initViews(context);
        dialog = new StyledAlertDialog(context, styleResId, contentView);
        AppMethodBeat.o(110233);
    }

    public QDAlertDialogBuilder self() {
        return this;
    }

    /**
     * Ignores its argument and only returns the builder for chaining.
     */
    @SuppressWarnings("unused")
    public QDAlertDialogBuilder setUnused(int unused) {
        return this;
    }

    /**
     * Button setters bind through here with eventDispatch true, so a click may also dismiss the
     * dialog.
     */
    private void bindButtonClick(View v, final DialogInterface.OnClickListener onClickListener, final int which) {
        AppMethodBeat.i(110491);
        bindClickListener(v, onClickListener, which, true);
        AppMethodBeat.o(110491);
    }

    /**
     * Runs the caller's listener first with the dialog and the button constant as which, then
     * decides whether to dismiss. With eventDispatch false the dialog is never dismissed here and
     * stays open until closed elsewhere.
     */
    private void bindClickListener(final View v, final DialogInterface.OnClickListener onClickListener, final int which, final boolean eventDispatch) {
        AppMethodBeat.i(110497);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(114671);
                if (onClickListener != null) {
                    onClickListener.onClick(dialog, which);
                }

                if (eventDispatch && dialog.isShowing()) {
                    // Example with dismissOnlyOnSure true: a positive click (which == -1,
                    // BUTTON_POSITIVE) leaves the dialog open, while a negative (-2) or neutral
                    // (-3) click dismisses it. With the flag false every dispatched click
                    // dismisses.
                    if (!dismissOnlyOnSure || (which != -1)) {
                        dialog.dismiss();
                    }
                }
                // The click is reported to the tracker even when the listener is null or the
                // dialog was not dismissed.
                AppClickTracker.trackView(view);
                AppMethodBeat.o(114671);
            }
        });
        AppMethodBeat.o(110497);
    }

    private void initViews(Context context) {
        AppMethodBeat.i(110244);
        this.context = context;
        // Inflating with a null parent means the root's XML layout params are not applied; the
        // dialog receives the bare view.
        contentView = LayoutInflater.from(context).inflate(LayoutRes2.qd_alertdialog,
                null);
        // Views are looked up once here and cached in fields; other views are looked up again on
        // each setter call.
        linView = contentView.findViewById(ViewIds.lin);
        sureOrNeutralLayout = contentView.findViewById(ViewIds.sureOrNeutralLayout);
        neutralButton = (QDUIButton) contentView.findViewById(ViewIds.neutral);
        operateLayout = contentView.findViewById(ViewIds.linOprateBtn);
        nightView = contentView.findViewById(ViewIds.night);
        cancelImageButton = contentView.findViewById(ViewIds.cancelImgBtn);
        // Routed to onCancelClick, which calls cancel() so a cancel listener on the dialog fires
        // instead of any button listener.
        cancelImageButton.setOnClickListener(view -> {
            onCancelClick(view);
        });
        AppMethodBeat.o(110244);
    }

    private void onCancelClick(View view) {
        AppMethodBeat.i(110656);
        if (getDialog() != null) {
            getDialog().cancel();
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(110656);
    }

    /**
     * Unlike the CharSequence overload there is no empty check, so the message view is always
     * shown; the scrolling movement method lets long text scroll inside the view.
     */
    public QDAlertDialogBuilder setMessage(int messageId) {
        AppMethodBeat.i(110335);
        TextView desc = (TextView) contentView.findViewById(ViewIds.desc);
        if (desc != null) {
            desc.setMovementMethod(new ScrollingMovementMethod());
            desc.setText(messageId);
            desc.setVisibility(View.VISIBLE);
        }
        cancelImageButton.setVisibility(View.VISIBLE);
        AppMethodBeat.o(110335);
        return self();
    }

    public QDAlertDialogBuilder setMessage(CharSequence message) {
        AppMethodBeat.i(110346);
        // A null or empty message leaves the message view hidden, but the cancel image is still
        // shown below.
        if (!TextUtils.isEmpty(message)) {
            TextView desc = (TextView) contentView.findViewById(ViewIds.desc);
            if (desc != null) {
                desc.setMovementMethod(new ScrollingMovementMethod());
                desc.setText(message);
                desc.setVisibility(View.VISIBLE);
            }
        }
        cancelImageButton.setVisibility(View.VISIBLE);
        AppMethodBeat.o(110346);
        return self();
    }

    /**
     * Shows the negative button and both button rows, and hides the neutral button, so a neutral
     * button set earlier disappears.
     */
    public QDAlertDialogBuilder setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
        AppMethodBeat.i(110465);
        QDUIButton cancel = (QDUIButton) contentView.findViewById(ViewIds.cancel);
        cancel.setText(context.getString(textId));
        cancel.setVisibility(View.VISIBLE);
        sureOrNeutralLayout.setVisibility(View.VISIBLE);
        operateLayout.setVisibility(View.VISIBLE);
        bindButtonClick(cancel, listener, DialogInterface.BUTTON_NEGATIVE);
        cancelImageButton.setVisibility(View.VISIBLE);
        neutralButton.setVisibility(View.GONE);
        AppMethodBeat.o(110465);
        return self();
    }

    public QDAlertDialogBuilder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        AppMethodBeat.i(110474);
        QDUIButton cancel = (QDUIButton) contentView.findViewById(ViewIds.cancel);
        // A null text throws NullPointerException from toString().
        cancel.setText(text.toString());
        cancel.setVisibility(View.VISIBLE);
        sureOrNeutralLayout.setVisibility(View.VISIBLE);
        operateLayout.setVisibility(View.VISIBLE);
        bindButtonClick(cancel, listener, DialogInterface.BUTTON_NEGATIVE);
        cancelImageButton.setVisibility(View.VISIBLE);
        neutralButton.setVisibility(View.GONE);
        AppMethodBeat.o(110474);
        return self();
    }

    /**
     * Shows the neutral button and its row but not operateLayout, and hides nothing; calling a
     * positive or negative setter afterwards hides it again.
     */
    public QDAlertDialogBuilder setNeutralButton(int textId, final DialogInterface.OnClickListener listener) {
        AppMethodBeat.i(110484);
        QDUIButton cancel = (QDUIButton) contentView.findViewById(ViewIds.neutral);
        cancel.setText(context.getString(textId));
        cancel.setVisibility(View.VISIBLE);
        sureOrNeutralLayout.setVisibility(View.VISIBLE);
        bindButtonClick(cancel, listener, DialogInterface.BUTTON_NEUTRAL);
        cancelImageButton.setVisibility(View.VISIBLE);
        AppMethodBeat.o(110484);
        return self();
    }

    public QDAlertDialogBuilder setNeutralButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        AppMethodBeat.i(110489);
        QDUIButton cancel = (QDUIButton) contentView.findViewById(ViewIds.neutral);
        cancel.setText(text.toString());
        cancel.setVisibility(View.VISIBLE);
        sureOrNeutralLayout.setVisibility(View.VISIBLE);
        bindButtonClick(cancel, listener, DialogInterface.BUTTON_NEUTRAL);
        cancelImageButton.setVisibility(View.VISIBLE);
        AppMethodBeat.o(110489);
        return self();
    }

    /**
     * Despite its name the argument is a corner radius in dp, converted to pixels for a rounded
     * drawable filled and bordered with the primary color at 1f border width.
     */
    public void setBackgroundColor(int radiusDp) {
        AppMethodBeat.i(110649);
        if (nightView != null) {
            int color = ResourceHub.getPrimaryColor();
            RoundedBorderDrawable roundedBorderDrawable = new RoundedBorderDrawable(color, 1f, color, CommonUtils.dpToPxIntWithContext(context, radiusDp));
            try {
                // Clears any plain color before the drawable is set; if either call throws, the
                // exception is logged and a fixed translucent color is used instead.
                nightView.setBackgroundColor(Color.TRANSPARENT);
                nightView.setBackgroundDrawable(roundedBorderDrawable);
            } catch (Exception e) {
                ComponentLog.logException(e);
                nightView.setBackgroundColor(Color.parseColor("#7F000000"));
            }
        }
        AppMethodBeat.o(110649);
    }

    /**
     * Forwarded to the dialog; nothing happens if the dialog is null.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        AppMethodBeat.i(110636);
        if (dialog != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        AppMethodBeat.o(110636);
    }

    public QDAlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        AppMethodBeat.i(110505);
        dialog.setOnKeyListener(onKeyListener);
        AppMethodBeat.o(110505);
        return self();
    }

    /**
     * Shows the positive button and both rows, and hides the neutral button, like the negative
     * setter.
     */
    public QDAlertDialogBuilder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
        AppMethodBeat.i(110440);
        QDUIButton ok = (QDUIButton) contentView.findViewById(ViewIds.sure);
        ok.setText(context.getString(textId));
        ok.setVisibility(View.VISIBLE);
        sureOrNeutralLayout.setVisibility(View.VISIBLE);
        operateLayout.setVisibility(View.VISIBLE);
        bindButtonClick(ok, listener, DialogInterface.BUTTON_POSITIVE);
        cancelImageButton.setVisibility(View.VISIBLE);
        neutralButton.setVisibility(View.GONE);
        AppMethodBeat.o(110440);
        return self();
    }

    public QDAlertDialogBuilder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        AppMethodBeat.i(110446);
        // Delegates with eventDispatch true, so a click can dismiss the dialog.
        setPositiveButton(text, listener, true);
        AppMethodBeat.o(110446);
        return self();
    }

    /**
     * With eventDispatch false the listener runs but the dialog stays open, letting the caller
     * validate input before closing it.
     */
    public QDAlertDialogBuilder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener, final boolean eventDispatch) {
        AppMethodBeat.i(110455);
        QDUIButton ok = (QDUIButton) contentView.findViewById(ViewIds.sure);
        ok.setText(text.toString());
        ok.setVisibility(View.VISIBLE);
        sureOrNeutralLayout.setVisibility(View.VISIBLE);
        operateLayout.setVisibility(View.VISIBLE);
        bindClickListener(ok, listener, DialogInterface.BUTTON_POSITIVE, eventDispatch);
        cancelImageButton.setVisibility(View.VISIBLE);
        neutralButton.setVisibility(View.GONE);
        AppMethodBeat.o(110455);
        return self();
    }

    /**
     * Fills the second message view with the same empty-text rule as setMessage(CharSequence).
     */
    public QDAlertDialogBuilder setSecondaryMessage(CharSequence message) {
        AppMethodBeat.i(110362);
        if (!TextUtils.isEmpty(message)) {
            TextView desc2 = (TextView) contentView.findViewById(ViewIds.desc2);
            if (desc2 != null) {
                desc2.setMovementMethod(new ScrollingMovementMethod());
                desc2.setText(message);
                desc2.setVisibility(View.VISIBLE);
            }
        }
        cancelImageButton.setVisibility(View.VISIBLE);
        AppMethodBeat.o(110362);
        return self();
    }

    /**
     * Setting text or a hint also makes that edit field visible; the two edit fields are
     * independent views.
     */
    public QDAlertDialogBuilder setEditText(CharSequence text) {
        AppMethodBeat.i(110396);
        EditText editText = (EditText) contentView.findViewById(ViewIds.mEditText);
        editText.setText(text);
        editText.setVisibility(View.VISIBLE);
        cancelImageButton.setVisibility(View.VISIBLE);
        AppMethodBeat.o(110396);
        return self();
    }

    public QDAlertDialogBuilder setEditTextHint(CharSequence text) {
        AppMethodBeat.i(110382);
        EditText editText = (EditText) contentView.findViewById(ViewIds.mEditText);
        editText.setHint(text);
        editText.setVisibility(View.VISIBLE);
        cancelImageButton.setVisibility(View.VISIBLE);
        AppMethodBeat.o(110382);
        return self();
    }

    public QDAlertDialogBuilder setEditText2Hint(CharSequence text) {
        AppMethodBeat.i(110389);
        EditText editText = (EditText) contentView.findViewById(ViewIds.mEditText2);
        editText.setHint(text);
        editText.setVisibility(View.VISIBLE);
        cancelImageButton.setVisibility(View.VISIBLE);
        AppMethodBeat.o(110389);
        return self();
    }

    /**
     * The resource overload has no empty check; the CharSequence one leaves the title hidden for
     * null or empty text.
     */
    public QDAlertDialogBuilder setTitle(int titleId) {
        AppMethodBeat.i(110294);
        TextView title = (TextView) contentView.findViewById(ViewIds.title);
        if (title != null) {
            title.setText(titleId);
            title.setVisibility(View.VISIBLE);
        }
        cancelImageButton.setVisibility(View.VISIBLE);
        AppMethodBeat.o(110294);
        return self();
    }

    /**
     * Draws the icon before the title text; like an AlertDialog's icon it shows only with a title.
     */
    public QDAlertDialogBuilder setIcon(int iconId) {
        TextView title = (TextView) contentView.findViewById(ViewIds.title);
        if (title != null) {
            title.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        }
        return self();
    }

    public QDAlertDialogBuilder setTitle(CharSequence title) {
        AppMethodBeat.i(110299);
        if (!TextUtils.isEmpty(title)) {
            TextView view = (TextView) contentView.findViewById(ViewIds.title);
            if (view != null) {
                view.setText(title);
                view.setVisibility(View.VISIBLE);
            }
        }
        cancelImageButton.setVisibility(View.VISIBLE);
        AppMethodBeat.o(110299);
        return self();
    }

    /**
     * Stores the flag even when the dialog is null, so the field keeps the requested value either
     * way.
     */
    public void setDialogBackgroundTransparent(boolean dialogBackgroundTransparent) {
        AppMethodBeat.i(110264);
        this.dialogBackgroundTransparent = dialogBackgroundTransparent;
        if (dialog != null) {
            dialog.setDialogBackgroundTransparent(dialogBackgroundTransparent);
        }
        AppMethodBeat.o(110264);
    }

    public QDAlertDialogBuilder addCustomViewWithDefaultMargins(View customcontentView) {
        AppMethodBeat.i(110521);
        // Margins come from dimension resources in pixels, truncated to int by the cast.
        addCustomView(customcontentView, (int) context.getResources().getDimension(DimenRes2.length_24), (int) context.getResources().getDimension(DimenRes2.length_20));
        AppMethodBeat.o(110521);
        return self();
    }

    /**
     * Each call appends another child to the custom_view container with full width and wrapped
     * height, so repeated calls stack views. Adding a view that already has a parent throws
     * IllegalStateException. Unlike the text setters this hides the cancel image.
     */
    public QDAlertDialogBuilder addCustomView(View customContentView, int marginLeft, int marginRight) {
        AppMethodBeat.i(110533);
        ViewGroup viewGroup = (ViewGroup) contentView.findViewById(ViewIds.custom_view);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = marginLeft;
        params.rightMargin = marginRight;
        viewGroup.addView(customContentView, params);
        viewGroup.setVisibility(View.VISIBLE);
        cancelImageButton.setVisibility(View.GONE);
        AppMethodBeat.o(110533);
        return self();
    }

    /**
     * Same as addCustomView but into the separate custom_view2 container.
     */
    public QDAlertDialogBuilder addCustomView2(View customContentView, int marginLeft, int marginRight) {
        AppMethodBeat.i(110559);
        ViewGroup viewGroup = (ViewGroup) contentView.findViewById(ViewIds.custom_view2);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = marginLeft;
        params.rightMargin = marginRight;
        viewGroup.addView(customContentView, params);
        viewGroup.setVisibility(View.VISIBLE);
        cancelImageButton.setVisibility(View.GONE);
        AppMethodBeat.o(110559);
        return self();
    }

    public QDAlertDialogBuilder addCustomView(View customcontentView) {
        AppMethodBeat.i(110526);
        addCustomView(customcontentView, 0, 0);
        AppMethodBeat.o(110526);
        return self();
    }

    public void setWidth(int width) {
        AppMethodBeat.i(110255);
        if (dialog != null) {
            dialog.setWidth(width);
        }
        AppMethodBeat.o(110255);
    }

    public void setWindowAnimations(int resId) {
        AppMethodBeat.i(110259);
        if (dialog != null) {
            dialog.setWindowAnimations(resId);
        }
        AppMethodBeat.o(110259);
    }

    /**
     * Finalizes layout just before display, so setters called after show do not get the top margin
     * or night overlay adjustment.
     */
    public QDAlertDialogBuilder show() {
        AppMethodBeat.i(110575);
        // 有描述但未显示标题时，显示顶部间距
        TextView desc = (TextView) contentView.findViewById(ViewIds.desc);
        TextView title = (TextView) contentView.findViewById(ViewIds.title);
        // Shows the top spacer only when a message is visible and the title is GONE; a title with
        // any other visibility leaves the spacer alone.
        if (desc.getVisibility() == View.VISIBLE && title.getVisibility() == View.GONE) {
            contentView.findViewById(ViewIds.topmargin).setVisibility(View.VISIBLE);
        }
        if (style == 1) {
            linView.setBackground(ResourceHub.getDrawableById(DrawableResources.qd_dialog_background));
        }
        // The overlay is recomputed on every show, so a night-mode change between shows takes
        // effect.
        if (ResourceHub.isNightMode() && !nightHidden) {
            nightView.setVisibility(View.VISIBLE);
            nightView.setBackgroundColor(ResourceHub.getPrimaryColor());
        } else {
            nightView.setVisibility(View.GONE);
        }
        dialog.show();
        AppMethodBeat.o(110575);
        return self();
    }

    /**
     * Centres the dialog, fixes its width from the length_290 dimension and uses the platform
     * dialog animation. Unlike show it leaves the night overlay in whatever state it already has.
     */
    public QDAlertDialogBuilder showCenter() {
        AppMethodBeat.i(110613);
        // 有描述但未显示标题时，显示顶部间距
        TextView desc = (TextView) contentView.findViewById(ViewIds.desc);
        TextView title = (TextView) contentView.findViewById(ViewIds.title);
        if (desc.getVisibility() == View.VISIBLE && title.getVisibility() == View.GONE) {
            contentView.findViewById(ViewIds.topmargin).setVisibility(View.VISIBLE);
        }
        setGravity(Gravity.CENTER);
        setWidth((int) context.getResources().getDimension(DimenRes2.length_290));
        // Style 1 persists in the field, so the background check just below always applies here
        // and also applies on any later show().
        setStyle(1);
        setWindowAnimations(android.R.style.Animation_Dialog);
        if (style == 1) {
            linView.setBackground(ResourceHub.getDrawableById(DrawableResources.qd_dialog_background));
        }
        dialog.show();
        AppMethodBeat.o(110613);
        return self();
    }

    /**
     * Same as showCenter but with a width supplied by the caller.
     */
    public QDAlertDialogBuilder showWithWidth(int width) {
        AppMethodBeat.i(110627);
        // 有描述但未显示标题时，显示顶部间距
        TextView desc = (TextView) contentView.findViewById(ViewIds.desc);
        TextView title = (TextView) contentView.findViewById(ViewIds.title);
        if (desc.getVisibility() == View.VISIBLE && title.getVisibility() == View.GONE) {
            contentView.findViewById(ViewIds.topmargin).setVisibility(View.VISIBLE);
        }
        setGravity(Gravity.CENTER);
        setWidth(width);
        setStyle(1);
        setWindowAnimations(android.R.style.Animation_Dialog);
        if (style == 1) {
            linView.setBackground(ResourceHub.getDrawableById(DrawableResources.qd_dialog_background));
        }
        dialog.show();
        AppMethodBeat.o(110627);
        return self();
    }

    /**
     * getEditText makes the field visible as a side effect, so the visibility check only fails
     * when the field is missing.
     */
    public QDAlertDialogBuilder focusEditText() {
        AppMethodBeat.i(110427);
        EditText editText = getEditText();
        if (editText != null && editText.getVisibility() == View.VISIBLE) {
            editText.requestFocus();
            // The keyboard request is posted so it runs after requestFocus has been processed on
            // the view's message queue.
            editText.post(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(83263);
                    InputMethodManager manager = (InputMethodManager) editText
                            .getContext()
                            .getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    if (manager != null) {
                        manager.showSoftInput(editText, 0);
                    }
                    AppMethodBeat.o(83263);
                }
            });
        }
        AppMethodBeat.o(110427);
        return self();
    }

    /**
     * Puts the fixed ranking_add_title drawable on linView instead of applying the style
     * background, then applies the same night overlay logic as show.
     */
    public QDAlertDialogBuilder showWithTitleBackground() {
        AppMethodBeat.i(110592);
        // 有描述但未显示标题时，显示顶部间距
        TextView desc = (TextView) contentView.findViewById(ViewIds.desc);
        TextView title = (TextView) contentView.findViewById(ViewIds.title);
        if (desc.getVisibility() == View.VISIBLE && title.getVisibility() == View.GONE) {
            contentView.findViewById(ViewIds.topmargin).setVisibility(View.VISIBLE);
        }
        linView.setBackgroundResource(DrawableResources.ranking_add_title);
        if (ResourceHub.isNightMode() && !nightHidden) {
            nightView.setVisibility(View.VISIBLE);
            nightView.setBackgroundColor(ResourceHub.getPrimaryColor());
        } else {
            nightView.setVisibility(View.GONE);
        }
        dialog.show();
        AppMethodBeat.o(110592);
        return self();
    }

    /**
     * Skipped unless the dialog is showing; any exception from dismiss is printed and swallowed
     * rather than thrown to the caller.
     */
    public void dismiss() {
        AppMethodBeat.i(110633);
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(110633);
    }

    /**
     * Applies the same night overlay rule as show without redisplaying the dialog, for a dialog
     * that is already visible.
     */
    public void updateNightView() {
        AppMethodBeat.i(110596);
        if (nightView == null) {
            AppMethodBeat.o(110596);
            return;
        }
        if (ResourceHub.isNightMode() && !nightHidden) {
            nightView.setVisibility(View.VISIBLE);
            nightView.setBackgroundColor(ResourceHub.getPrimaryColor());
        } else {
            nightView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(110596);
    }

    /**
     * Read inside every bound click handler at click time, so changing it after the buttons are
     * set still takes effect.
     */
    private boolean dismissOnlyOnSure = false;

    public void setDismissOnlyOnSure(boolean dismissOnlyOnSure) {
        this.dismissOnlyOnSure = dismissOnlyOnSure;
    }

    public StyledAlertDialog getDialog() {
        return dialog;
    }

    /**
     * Makes the first edit field visible as a side effect and returns null only when the layout
     * has no such view.
     */
    public EditText getEditText() {
        AppMethodBeat.i(110413);
        EditText editText = (EditText) contentView.findViewById(ViewIds.mEditText);
        if (editText == null) {
            AppMethodBeat.o(110413);
            return null;
        }
        editText.setVisibility(View.VISIBLE);
        AppMethodBeat.o(110413);
        return editText;
    }

    public EditText getEditText2() {
        AppMethodBeat.i(110422);
        EditText editText = (EditText) contentView.findViewById(ViewIds.mEditText2);
        if (editText == null) {
            AppMethodBeat.o(110422);
            return null;
        }
        editText.setVisibility(View.VISIBLE);
        AppMethodBeat.o(110422);
        return editText;
    }

    /**
     * Returns an empty string when the field is missing; unlike the getters above it does not
     * change visibility.
     */
    public String getEditText2Text() {
        AppMethodBeat.i(110408);
        EditText editText = (EditText) contentView.findViewById(ViewIds.mEditText2);
        if (editText == null) {
            AppMethodBeat.o(110408);
            return "";
        }
        String str = editText.getText().toString();
        AppMethodBeat.o(110408);
        return str;
    }

    public String getEditTextText() {
        AppMethodBeat.i(110404);
        EditText editText = (EditText) contentView.findViewById(ViewIds.mEditText);
        if (editText == null) {
            AppMethodBeat.o(110404);
            return "";
        }
        String str = editText.getText().toString();
        AppMethodBeat.o(110404);
        return str;
    }

    /**
     * The description text view that setMessage fills, so a caller can style it.
     */
    public TextView getMessageView() {
        return (TextView) contentView.findViewById(ViewIds.desc);
    }

    /**
     * Greys out the positive button until a choice is made: a disabled button takes no clicks.
     */
    public void setPositiveButtonDisabled(boolean disabled) {
        View ok = contentView.findViewById(ViewIds.sure);
        if (ok != null) {
            ok.setEnabled(!disabled);
        }
    }

    public TextView getTitleView() {
        AppMethodBeat.i(110323);
        TextView title = (TextView) contentView.findViewById(ViewIds.title);
        AppMethodBeat.o(110323);
        return title;
    }

    /**
     * Hides the cancel image; a later text or button setter shows it again.
     */
    public void hideCancelImage() {
        AppMethodBeat.i(110308);
        if(cancelImageButton != null && cancelImageButton.getVisibility() != View.GONE) {
            cancelImageButton.setVisibility(View.GONE);
        }
        AppMethodBeat.o(110308);
    }

    /**
     * Hides the title and, when the spacer is not yet visible, shows it with a 23dp bottom margin
     * converted to pixels. An already visible spacer keeps its margins.
     */
    public void hideTitle() {
        AppMethodBeat.i(110319);
        TextView title = (TextView) contentView.findViewById(ViewIds.title);
        View topmargin = contentView.findViewById(ViewIds.topmargin);
        if (title != null && title.getVisibility() == View.VISIBLE) {
            title.setVisibility(View.GONE);
        }
        if (topmargin != null && topmargin.getVisibility() != View.VISIBLE) {
            // The cast requires the spacer's layout params to be LinearLayout params.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topmargin.getLayoutParams();
            layoutParams.setMargins(0, 0, 0,
                    CommonUtils.dpToPxIntWithContext(context, 23));
            topmargin.setLayoutParams(layoutParams);
            topmargin.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(110319);
    }

    public boolean isShowing() {
        AppMethodBeat.i(110631);
        boolean showing = dialog.isShowing();
        AppMethodBeat.o(110631);
        return showing;
    }

    /**
     * Read only by the show variants, so a change takes effect at the next show.
     */
    public void setStyle(int style) {
        this.style = style;
    }

    public QDAlertDialogBuilder setCancelable(boolean flag) {
        AppMethodBeat.i(110500);
        dialog.setCancelable(flag);
        AppMethodBeat.o(110500);
        return self();
    }

    public void setCanceledOnTouchOutside(boolean flag) {
        AppMethodBeat.i(110511);
        dialog.setCanceledOnTouchOutside(flag);
        AppMethodBeat.o(110511);
    }

    /**
     * Hiding takes effect immediately; clearing the flag does not show the overlay until the next
     * show or updateNightView.
     */
    public void setNightHidden(boolean hidden) {
        AppMethodBeat.i(110655);
        this.nightHidden = hidden;
        if (hidden) {
            if (nightView != null) {
                nightView.setVisibility(View.GONE);
            }
        }
        AppMethodBeat.o(110655);
    }

    /**
     * Forwarded to the dialog; showCenter and showWithWidth call this with Gravity.CENTER.
     */
    public void setGravity(int gravity) {
        AppMethodBeat.i(110247);
        if (dialog != null) {
            dialog.setGravity(gravity);
        }
        AppMethodBeat.o(110247);
    }
}
