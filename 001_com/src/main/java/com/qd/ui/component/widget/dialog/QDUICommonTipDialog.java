/*
 * Builds a centred tip dialog from one inflated layout. The Builder gathers texts, images,
 * listeners and a button mode through chained setters, and create(boolean) inflates the layout,
 * binds each section, wires the click handlers and returns a QDUICommonTipDialog. Most sections
 * with no data are set GONE, and the visible ones get top margins chosen from which neighbours are
 * present. The click, dismiss and layout lambdas capture the Builder, so its listeners and
 * autoDismiss are read when an event fires, not when create runs. Two small list adapters render
 * declare rows and description rows.
 */
package com.qd.ui.component.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.qd.ui.component.util.CommonUtils;
import com.qd.ui.component.util.ComponentLog;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.recycler.BaseListAdapter;
import com.qd.ui.component.widget.span.QDUISpanTouchTextView;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.dialog.StyledAlertDialog;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.resources.DrawableResources;
import app.resources.LayoutRes2;
import app.resources.ResourceHub;
import app.resources.ViewIds;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Dialog subclass that adds a compact show mode. Any exception from showing or dismissing is
 * logged here instead of reaching the caller.
 */
public class QDUICommonTipDialog extends StyledAlertDialog {

    /**
     * Called once at the end of Builder.create when a custom layout was inflated into the
     * ViewStub. It receives the dialog, the whole inflated tip layout and the custom view, after
     * all built-in sections are bound.
     */
    public interface OnViewInflatedListener {
        void onViewInflated(Dialog dialog, View contentView, View customView);
    }

    public QDUICommonTipDialog(@NonNull Context context, View mainView) {
        this(context, mainView, 0);
    }

    /**
     * Passes the theme and the already inflated main view to StyledAlertDialog. It then asks for a
     * transparent dialog background. The two-argument constructor reaches here with themeResId 0.
     */
    public QDUICommonTipDialog(@NonNull Context context, View mainView, int themeResId) {
        super(context, themeResId, mainView);
        AppMethodBeat.i(80664);
        setDialogBackgroundTransparent(true);
        AppMethodBeat.o(80664);
    }

    /**
     * Returns a new array on each call, holding the ids of the four button views in this fixed
     * order: left, right, ok and close.
     */
    public int[] getIds() {
        return new int[]{ViewIds.btnLeft, ViewIds.btnRight, ViewIds.btnOk, ViewIds.closeBtn};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(80667);
        super.onCreate(savedInstanceState);
        AppMethodBeat.o(80667);
    }

    /**
     * Shorthand for show(isCompactShowMode, false), so the decor view is marked visible when the
     * theme branch below applies.
     */
    public void show(boolean isCompactShowMode) {
        AppMethodBeat.i(80670);
        show(isCompactShowMode, false);
        AppMethodBeat.o(80670);
    }

    /**
     * In compact mode the window is marked not focusable before super.show() and cleared right
     * after. In normal mode super.show() is called plainly. Any exception in either mode is logged
     * through ComponentLog and swallowed, so the caller learns nothing of a failed show.
     */
    public void show(boolean isCompactShowMode, boolean isHideBottomNavigation) {
        AppMethodBeat.i(80679);
        try {
            if (isCompactShowMode) {
                // If the window is null in compact mode, nothing is shown at all and no error is
                // logged.
                if (getWindow() != null) {
                    // Not focusable while showing; focus is restored afterwards
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    super.show();
                    // The decor-view visibility call runs only on Lollipop or later and only when
                    // ResourceHub reports theme id 1. In every other case isHideBottomNavigation
                    // has no effect.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ResourceHub.getThemeId() == 1) {
                        if (isHideBottomNavigation) {
                            ResourceHub.setViewVisible(getWindow().getDecorView(), false);
                        } else {
                            ResourceHub.setViewVisible(getWindow().getDecorView(), true);
                        }
                    }
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            } else {
                super.show();
            }
        } catch (Exception e) {
            ComponentLog.logException(e);
        }
        AppMethodBeat.o(80679);
    }

    /**
     * Exceptions from super.dismiss() are logged and not rethrown. This override covers every
     * dismiss path used by the Builder's handlers.
     */
    @Override
    public void dismiss() {
        AppMethodBeat.i(80681);
        try {
            super.dismiss();
        } catch (Exception e) {
            ComponentLog.logException(e);
        }
        AppMethodBeat.o(80681);
    }

    /**
     * Marker subtypes of DialogInterface.OnClickListener, one per button slot, so each setter
     * accepts only its own kind. The Builder passes BUTTON_POSITIVE for ok, right and link clicks,
     * and BUTTON_NEGATIVE for left clicks.
     */
    public interface RightClickListener extends DialogInterface.OnClickListener {
    }

    public interface LeftClickListener extends DialogInterface.OnClickListener {
    }

    public interface OkClickListener extends DialogInterface.OnClickListener {

    }

    /**
     * Marker subtype of OnDismissListener. Builder.notifyDismiss forwards to it.
     */
    public interface DismissListener extends DialogInterface.OnDismissListener {
    }

    /**
     * Mutable configuration for one tip dialog. Each setter stores a value and returns this for
     * chaining, and nothing is checked until create runs. A built dialog keeps referring to this
     * Builder through its lambdas, so reusing or changing the Builder after create also changes
     * how earlier dialogs react to clicks and dismissal.
     */
    public static class Builder {
        protected Context context;
        protected String imageUrl;
        private boolean topImageStyle;
        protected int iconRes;
        private CharSequence title;
        private float titleSize;
        protected int titleOffset;
        private CharSequence subtitle;
        private int subtitleGravity;
        private SpannableString spannableContent;
        private OkClickListener linkListener;
        private CharSequence okText;
        private CharSequence leftText;
        private CharSequence rightText;
        private String declareText;
        private String desText;
        private int desIconRes;

        private String declareImageUrl;
        private int width;
        private OkClickListener okListener;
        private LeftClickListener leftListener;
        private RightClickListener rightListener;
        private DismissListener dismissListener;
        private DialogInterface.OnCancelListener cancelListener;
        private CharSequence linkText;
        /**
         * Copied into the window attributes' type in create, before the dialog is shown.
         */
        private int windowType = 1000;
        /**
         * create unboxes this to pick the link icon visibility, so it must not be null when create
         * runs.
         */
        private Boolean linkIconVisible = false;
        protected boolean compact = false;
        private int titleGravity;
        protected @LayoutRes
        int customLayoutRes = 0;
        private int theme;
        /**
         * When true, the ok, right and left handlers close the dialog after calling their
         * listener. Ok and right use dismiss, left uses cancel. The link handler never closes the
         * dialog.
         */
        private boolean autoDismiss = true;
        private boolean hideCloseButton;
        /**
         * Starts empty, and create shows its list view only when the list has at least one entry.
         */
        private List<DeclareInfo> declareInfos = new ArrayList<>();
        private List<DesInfo> desInfos = new ArrayList<>();
        private boolean showPlaceholder;
        /**
         * Used only for network images in bindTopImage. Value 1 selects a FIT_XY rounded load, and
         * any other value selects a plain load.
         */
        private int imageStyle = 0;
        private LayoutInflater inflater;
        protected OnViewInflatedListener viewInflatedListener;
        // 0: close button and ok button, 1: bottom left/right buttons, 2: no buttons
        @ButtonType
        private int buttonType = 1;

        /**
         * Takes its inflater from the given context. The default width is computed from the same
         * context.
         */
        public Builder(Context context) {
            AppMethodBeat.i(77561);
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            initDefaultWidth();
            AppMethodBeat.o(77561);
        }

        /**
         * Lets the caller supply the inflater that create uses for the main layout, for example
         * one bound to another theme. The custom ViewStub layout and the width still come from the
         * given context.
         */
        public Builder(Context context, LayoutInflater inflater) {
            AppMethodBeat.i(77575);
            this.context = context;
            this.inflater = inflater;
            initDefaultWidth();
            AppMethodBeat.o(77575);
        }

        /**
         * Default width is 290 dp converted to pixels through CommonUtils. If the helper maps 1 dp
         * to 3 px, the dialog is 870 px wide unless setWidth overrides it.
         */
        private void initDefaultWidth() {
            AppMethodBeat.i(77577);
            width = CommonUtils.dpToPxIntWithContext(context, 290);
            AppMethodBeat.o(77577);
        }

        public Builder setTopImageStyle(boolean topImageStyle, int titleOffset) {
            this.topImageStyle = topImageStyle;
            this.titleOffset = titleOffset;
            return this;
        }

        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /**
         * A true value hides the close button, but only for button types 0 and 2. Type 1 hides it
         * regardless.
         */
        public Builder setHideCloseButton(boolean show) {
            hideCloseButton = show;
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setLeftListener(LeftClickListener leftListener) {
            this.leftListener = leftListener;
            return this;
        }

        public Builder setLeftText(CharSequence leftText) {
            this.leftText = leftText;
            return this;
        }

        /**
         * The link view is clickable only when both link text and this listener are set. The
         * listener gets BUTTON_POSITIVE, and the dialog stays open.
         */
        public Builder setLinkListener(OkClickListener linkListener) {
            this.linkListener = linkListener;
            return this;
        }

        public Builder setLinkIconVisible(Boolean linkIconVisible) {
            this.linkIconVisible = linkIconVisible;
            return this;
        }

        /**
         * Any non-null value shows the link view, even an empty one. A null value hides it.
         */
        public Builder setLinkText(CharSequence linkText) {
            this.linkText = linkText;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setOnDismissListener(DismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        /**
         * Stored for subclasses through the protected field. create itself does not read it.
         */
        public Builder setCompact(boolean compact) {
            this.compact = compact;
            return this;
        }

        public Builder setOkListener(OkClickListener listener) {
            this.okListener = listener;
            return this;
        }

        public Builder setRightListener(RightClickListener rightListener) {
            this.rightListener = rightListener;
            return this;
        }

        public Builder setRightText(CharSequence okText) {
            this.rightText = okText;
            return this;
        }

        public Builder setOkText(CharSequence okText) {
            this.okText = okText;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setSpannableContent(SpannableString spannableContent) {
            this.spannableContent = spannableContent;
            return this;
        }

        public Builder setSubtitle(CharSequence subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setSubtitleGravity(int subtitleGravity) {
            this.subtitleGravity = subtitleGravity;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitleGravity(int titleGravity) {
            this.titleGravity = titleGravity;
            return this;
        }

        /**
         * Zero, the default, makes create use 18 dip. Any other value goes to
         * TextView.setTextSize(float), which reads it as scaled pixels (sp).
         */
        public Builder setTitleSize(float titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setWindowType(int windowType) {
            this.windowType = windowType;
            return this;
        }

        /**
         * The same as build(): a dialog cancelled by a touch outside.
         */
        public QDUICommonTipDialog create() {
            return build();
        }

        /**
         * Uses cancelable true, so a touch outside the dialog cancels it.
         */
        public QDUICommonTipDialog build() {
            AppMethodBeat.i(77591);
            final QDUICommonTipDialog dialog = create(true);
            AppMethodBeat.o(77591);
            return dialog;
        }

        /**
         * The order below matters. The layout is inflated and the custom stub expanded before the
         * dialog wraps the layout. The window type is set before any show. Then each section is
         * bound, handlers are wired, and the inflate callback runs last so it sees fully bound
         * views. The cancelable flag only controls cancel on touch outside.
         */
        public QDUICommonTipDialog create(boolean cancelable) {
            AppMethodBeat.i(77684);
            // Inflated with a null parent, so layout params on the root view are not applied from
            // a parent. Size comes from setWidth and gravity from setGravity below.
            final View layout = inflater.inflate(LayoutRes2.qd_tip_dialog_layout, null);

            // Must run before dialog construction and before any view lookups, because inflating
            // replaces the ViewStub inside this same layout.
            View customView = inflateCustomView(layout);

            final QDUICommonTipDialog dialog = new QDUICommonTipDialog(context, layout, theme);

            if (dialog.getWindow() != null) {
                dialog.getWindow().getAttributes().type = windowType;
            }

            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setWidth(width);
            dialog.setGravity(Gravity.CENTER);
            dialog.setWindowAnimations(android.R.style.Animation_Dialog);

            final ImageView closeBtn = layout.findViewById(ViewIds.closeBtn);
            final ImageView mImgView = layout.findViewById(ViewIds.ivContent);
            final View topImageDivider = layout.findViewById(ViewIds.top_image_divide);
            final FrameLayout container = layout.findViewById(ViewIds.layContainer);
            final TextView title = layout.findViewById(ViewIds.tvContentTitle);
            title.setLineSpacing(CommonUtils.dpToPxIntWithContext(context, 4), 1);
            final View placeholder = layout.findViewById(ViewIds.placeholder);
            final QDUISpanTouchTextView subTitle = layout.findViewById(ViewIds.tvContentSubTitle);
            final TextView link = layout.findViewById(ViewIds.tvContentLink);
            final LinearLayout desLayout = layout.findViewById(ViewIds.desLayout);
            final TextView des = layout.findViewById(ViewIds.tvDes);
            des.setLineSpacing(0, 1.4f);
            final ImageView desIcon = layout.findViewById(ViewIds.ivDes);
            final LinearLayout declareLayout = layout.findViewById(ViewIds.declareLayout);
            final ImageView declareIcon = layout.findViewById(ViewIds.ivDeclare);
            final TextView declare = layout.findViewById(ViewIds.tvDeclare);
            final LinearLayout bottomButtonLayout = layout.findViewById(ViewIds.bottomButtonLayout);
            final RelativeLayout mLayoutView = layout.findViewById(ViewIds.layoutView);

            final QDUIButton leftBtn = layout.findViewById(ViewIds.btnLeft);
            final QDUIButton rightBtn = layout.findViewById(ViewIds.btnRight);
            final QDUIButton okBtn = layout.findViewById(ViewIds.btnOk);

            // A fresh adapter is built on every create call. The list is hidden when it is null or
            // empty, so zero entries never leave a blank list area.
            ListView declareInfoListView = layout.findViewById(ViewIds.declareInfoListView);
            DeclareInfoAdapter adapter = new DeclareInfoAdapter(context, declareInfos);
            declareInfoListView.setAdapter(adapter);
            declareInfoListView.setVisibility(declareInfos != null && declareInfos.size() > 0 ? View.VISIBLE : View.GONE);

            ListView desInfoListView = layout.findViewById(ViewIds.desInfoListView);
            DesInfoAdapter desInfoAdapter = new DesInfoAdapter(context, desInfos);
            desInfoListView.setAdapter(desInfoAdapter);
            desInfoListView.setVisibility(desInfos != null && desInfos.size() > 0 ? View.VISIBLE : View.GONE);

            // The icon next to the link follows linkIconVisible alone, even when the link text
            // itself is hidden.
            ImageView linkIcon = layout.findViewById(ViewIds.ivContentLink);
            linkIcon.setVisibility(linkIconVisible ? View.VISIBLE : View.GONE);

            // A title counts as present only when non-null and non-empty. This same test also
            // decides the subtitle margin below, so both must agree.
            if (this.title != null && !TextUtils.isEmpty(this.title)) {
                title.setVisibility(View.VISIBLE);
                title.setText(this.title);
                title.setGravity(titleGravity);

                if (titleSize == 0) {
                    title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                } else {
                    title.setTextSize(titleSize);
                }
            } else {
                title.setVisibility(View.GONE);
            }

            // With topImageStyle set, image binding is handed entirely to onLayoutTopImage, which
            // does nothing here. The normal image, divider and margin logic is then skipped.
            if (topImageStyle) {
                onLayoutTopImage(mImgView, topImageDivider, container, mLayoutView, title);
            } else {
                bindTopImage(mImgView, topImageDivider, mLayoutView, title);
            }

            // The description row appears only with non-empty desText. Its icon is hidden unless
            // desIconRes is positive, so resource id 0 means no icon.
            if (desText != null && !TextUtils.isEmpty(desText)) {
                desLayout.setVisibility(View.VISIBLE);
                des.setText(desText);
                if (desIconRes > 0) {
                    desIcon.setImageResource(desIconRes);
                } else {
                    desIcon.setVisibility(View.GONE);
                }
            } else {
                desLayout.setVisibility(View.GONE);
            }

            // The subtitle margin depends on its neighbours. A description gives 4 dp and takes
            // precedence. Otherwise a title with no placeholder gives 12 dp. Otherwise it is 8 dp,
            // and when the placeholder shows, the subtitle is laid out below it. Example: title
            // set, no desText, showPlaceholder false gives 12 dp.
            if (subtitle != null && !TextUtils.isEmpty(subtitle)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subTitle.getLayoutParams();
                if (desText != null && !TextUtils.isEmpty(desText)) {
                    layoutParams.topMargin = CommonUtils.dpToPxIntWithContext(context, 4);
                } else if (this.title != null && !TextUtils.isEmpty(this.title) && !showPlaceholder) {
                    layoutParams.topMargin = CommonUtils.dpToPxIntWithContext(context, 12);
                } else {
                    layoutParams.topMargin = CommonUtils.dpToPxIntWithContext(context, 8);
                    placeholder.setVisibility(showPlaceholder ? View.VISIBLE : View.GONE);
                    if (showPlaceholder) {
                        layoutParams.addRule(RelativeLayout.BELOW, ViewIds.placeholder);
                    }
                }
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                subTitle.setLayoutParams(layoutParams);
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(subtitle);
                subTitle.setGravity(subtitleGravity);
            } else if (spannableContent != null) {
                // Used only when the plain subtitle is empty. Same margins as above, except the
                // placeholder is not consulted or toggled.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subTitle.getLayoutParams();
                if (desText != null && !TextUtils.isEmpty(desText)) {
                    layoutParams.topMargin = CommonUtils.dpToPxIntWithContext(context, 4);
                } else if (this.title != null && !TextUtils.isEmpty(this.title)) {
                    layoutParams.topMargin = CommonUtils.dpToPxIntWithContext(context, 12);
                } else {
                    layoutParams.topMargin = CommonUtils.dpToPxIntWithContext(context, 8);
                }
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                subTitle.setLayoutParams(layoutParams);
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(spannableContent);
                subTitle.setGravity(subtitleGravity);
            } else {
                subTitle.setVisibility(View.GONE);
            }

            // The link handler is attached only when a listener exists. Otherwise the link text
            // shows but clicks do nothing.
            if (linkText != null) {
                link.setVisibility(View.VISIBLE);
                link.setText(linkText);
                if (linkListener != null) {
                    link.setOnClickListener(v -> onLinkClick(dialog, v));
                }
            } else {
                link.setVisibility(View.GONE);
            }

            // The avatar appears only with a non-empty image URL. It is loaded circle-cropped,
            // with the same default drawable used as placeholder and as error image.
            if (declareText != null && !TextUtils.isEmpty(declareText)) {
                declareLayout.setVisibility(View.VISIBLE);
                if (declareImageUrl != null && !TextUtils.isEmpty(declareImageUrl)) {
                    declareIcon.setVisibility(View.VISIBLE);
                    YWImageLoader.loadCircleCrop(declareIcon, declareImageUrl,
                            DrawableResources.user_default, DrawableResources.user_default);
                } else {
                    declareIcon.setVisibility(View.GONE);
                }
                declare.setText(declareText);
            } else {
                declareLayout.setVisibility(View.GONE);
            }

            //点击空白处
            topImageDivider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(77719);
                    dialog.dismiss();
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(77719);
                }
            });

            // Only types 0, 1 and 2 are handled. Any other value leaves the close, ok and
            // bottom-button visibility as the layout defines it, with no button handlers attached
            // except close.
            if (buttonType == 0) {
                if (hideCloseButton) {
                    closeBtn.setVisibility(View.GONE);
                } else {
                    closeBtn.setVisibility(View.VISIBLE);
                }

                bottomButtonLayout.setVisibility(View.GONE);

                // The ok button is shown and wired only when okText has at least one character. A
                // listener without text is never reachable.
                if (okText != null && okText.length() > 0) {
                    okBtn.setVisibility(View.VISIBLE);
                    okBtn.setText(okText.toString());
                    okBtn.setOnClickListener(v -> onOkClick(dialog, v));
                } else {
                    okBtn.setVisibility(View.GONE);
                }
            } else if (buttonType == 1) {
                // Left and right are made visible only when their text is non-empty. If a text is
                // empty, that button keeps the layout's own visibility, but its click handler is
                // attached either way.
                closeBtn.setVisibility(View.GONE);
                bottomButtonLayout.setVisibility(View.VISIBLE);
                okBtn.setVisibility(View.GONE);
                if (leftText != null && leftText.length() > 0) {
                    leftBtn.setVisibility(View.VISIBLE);
                    leftBtn.setText(leftText.toString());
                }
                if (rightText != null && rightText.length() > 0) {
                    rightBtn.setVisibility(View.VISIBLE);
                    rightBtn.setText(rightText.toString());
                }
                leftBtn.setOnClickListener(v -> onLeftClick(dialog, v));
                rightBtn.setOnClickListener(v -> onRightClick(dialog, v));
            } else if (buttonType == 2) {
                bottomButtonLayout.setVisibility(View.GONE);
                okBtn.setVisibility(View.GONE);
                if (hideCloseButton) {
                    closeBtn.setVisibility(View.GONE);
                } else {
                    closeBtn.setVisibility(View.VISIBLE);
                }
            }

            // Set for every button type. It cancels rather than dismisses, so the cancel listener
            // fires and the dismiss listener follows through the dialog's dismissal. The isShowing
            // check makes a second tap a no-op.
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(77705);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(77705);
                }
            });

            // Wrapped in a lambda so dismissListener is read from the Builder at dismiss time. The
            // cancel listener, by contrast, is fixed at the value it holds now.
            dialog.setOnDismissListener(dialogInterface -> notifyDismiss(dialogInterface));
            dialog.setOnCancelListener(cancelListener);

            // Skipped when no custom layout was set, since customView is then null, even if a
            // listener is registered.
            if (customView != null && viewInflatedListener != null) {
                viewInflatedListener.onViewInflated(dialog, layout, customView);
            }

            AppMethodBeat.o(77684);
            return dialog;
        }

        /**
         * Hook used instead of bindTopImage when topImageStyle is true. It is empty here, so
         * unless a subclass overrides it, the image and divider keep the layout's defaults and no
         * margin adjustment is registered.
         */
        protected void onLayoutTopImage(ImageView mImgView, View topImageDivider, FrameLayout container, RelativeLayout mLayoutView, TextView title) {

        }

        /**
         * A positive iconRes wins over imageUrl. A URL is used only when iconRes is 0 or less and
         * the URL is non-empty. With neither, the image area is collapsed and fixed margins are
         * applied. In every case a layout listener is added so the title can track the image
         * height.
         */
        private void bindTopImage(ImageView mImgView, View topImageDivider, RelativeLayout mLayoutView, TextView title) {
            AppMethodBeat.i(77696);
            if (iconRes > 0) {
                mImgView.setVisibility(View.VISIBLE);
                mImgView.setImageResource(iconRes);
                topImageDivider.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(imageUrl)) {
                mImgView.setVisibility(View.VISIBLE);
                topImageDivider.setVisibility(View.VISIBLE);
                String url = imageUrl;
                // Local file URLs are loaded through Glide as GIFs. Any other URL goes through
                // YWImageLoader as a still image.
                if (url.startsWith("file:///")) {
                    Glide.with(mImgView.getContext()).asGif().load(url)
                            .apply(new RequestOptions()
                                    .centerCrop()
                                    .priority(Priority.HIGH)
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                            .listener(new RequestListener<GifDrawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                            Target<GifDrawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GifDrawable resource, Object model,
                                                               Target<GifDrawable> target,
                                                               DataSource dataSource,
                                                               boolean isFirstResource) {
                                    AppMethodBeat.i(80035);
                                    // Plays the animation once instead of looping. Returning false
                                    // lets Glide still set the drawable on the view.
                                    resource.setLoopCount(1);
                                    AppMethodBeat.o(80035);
                                    return false;
                                }
                            }).into(mImgView);
                } else {
                    if (imageStyle == 1) {
                        mImgView.setScaleType(ImageView.ScaleType.FIT_XY);
                        YWImageLoader.loadRoundImage(mImgView, url,
                                70, 0, 0);
                    } else {
                        YWImageLoader.loadImage(mImgView, url, 0, 0);
                    }
                }
            } else {
                // With no image, the content block is pushed down 70 dp and the title gets a fixed
                // 20 dp top margin, centred. adjustTextTopMargin will not change these later
                // because the image is GONE.
                mImgView.setVisibility(View.GONE);
                topImageDivider.setVisibility(View.GONE);
                ((FrameLayout.LayoutParams) mLayoutView.getLayoutParams()).topMargin = CommonUtils.dpToPxIntWithContext
                        (context, 70);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) title.getLayoutParams();
                lp.topMargin = CommonUtils.dpToPxIntWithContext(context, 20);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                title.setLayoutParams(lp);
            }
            // The listener is never removed, so it runs after every global layout of the image's
            // view tree. The change check inside adjustTextTopMargin is what keeps this from
            // repeating without end.
            mImgView.getViewTreeObserver().addOnGlobalLayoutListener(() -> adjustTextTopMargin(mImgView, title));
            AppMethodBeat.o(77696);
        }

        /**
         * Returns null when no custom layout is set. Otherwise the stub is replaced by the
         * inflated layout, which must happen at most once per stub, and that happens here because
         * each create inflates a new main layout.
         */
        @Nullable
        private View inflateCustomView(View dialogView) {
            AppMethodBeat.i(77699);
            View view = null;
            ViewStub viewStub = dialogView.findViewById(ViewIds.viewStub);
            if (customLayoutRes != 0) {
                viewStub.setLayoutResource(customLayoutRes);
                view = viewStub.inflate();
            }
            AppMethodBeat.o(77699);
            return view;
        }

        /**
         * Reached only when linkListener was non-null at create time. The dialog is not closed
         * afterwards, whatever autoDismiss holds.
         */
        private void onLinkClick(QDUICommonTipDialog dialog, View view) {
            AppMethodBeat.i(77720);
            linkListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            AppClickTracker.trackView(view);
            AppMethodBeat.o(77720);
        }

        /**
         * The listener runs before the dialog closes, so it can still use the showing dialog. The
         * dismiss is skipped if the listener already closed it, because of the isShowing check.
         */
        private void onOkClick(QDUICommonTipDialog dialog, View view) {
            AppMethodBeat.i(77715);
            if (okListener != null) {
                okListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
            if (autoDismiss && dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            AppClickTracker.trackView(view);
            AppMethodBeat.o(77715);
        }

        /**
         * Uses cancel, unlike ok and right, so a cancel listener set on the Builder also fires for
         * the left button when autoDismiss is true.
         */
        private void onLeftClick(QDUICommonTipDialog dialog, View view) {
            AppMethodBeat.i(77712);
            if (leftListener != null) {
                leftListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
            if (autoDismiss && dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            AppClickTracker.trackView(view);
            AppMethodBeat.o(77712);
        }

        /**
         * Same flow as onOkClick, but with the right-button listener.
         */
        private void onRightClick(QDUICommonTipDialog dialog, View view) {
            AppMethodBeat.i(77707);
            if (rightListener != null) {
                rightListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
            if (autoDismiss && dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            AppClickTracker.trackView(view);
            AppMethodBeat.o(77707);
        }

        /**
         * A null listener makes dismissal silent. Reading the field here means a listener set
         * after create still takes effect.
         */
        private void notifyDismiss(DialogInterface dialog) {
            AppMethodBeat.i(77704);
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
            AppMethodBeat.o(77704);
        }

        /**
         * Puts the title relative to the image's measured height. A GONE image is ignored, so the
         * no-image margins from bindTopImage are kept.
         */
        private void adjustTextTopMargin(ImageView imageView, TextView title) {
            AppMethodBeat.i(77703);
            if (imageView.getVisibility() != View.GONE) {
                int height = imageView.getHeight();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) title.getLayoutParams();
                // The margin is the image height minus 65 dp plus 20 dp. With an image 300 px tall
                // and 1 dp equal to 2 px, that is 300 − 130 + 40 = 210 px.
                int topMargin = height - CommonUtils.dpToPxIntWithContext(context, 65)
                        + CommonUtils.dpToPxIntWithContext(context, 20);
                // Set only on a change: new params ask for another layout pass, which calls this again.
                if (lp.topMargin != topMargin || lp.getRule(RelativeLayout.CENTER_HORIZONTAL) == 0) {
                    lp.topMargin = topMargin;
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    title.setLayoutParams(lp);
                }
            }
            AppMethodBeat.o(77703);
        }

        /**
         * Zero, the default, means no custom view. Any other layout id is inflated into the
         * dialog's ViewStub by create.
         */
        public Builder setCustomLayoutRes(@LayoutRes int layoutRes) {
            this.customLayoutRes = layoutRes;
            return this;
        }

        public Builder setOnViewInflatedListener(OnViewInflatedListener listener) {
            this.viewInflatedListener = listener;
            return this;
        }

        /**
         * Takes 0, 1 or 2 as read by create. The annotation declares no allowed values, so other
         * ints compile and fall through create with no button setup.
         */
        public Builder setButtonType(@ButtonType int type) {
            this.buttonType = type;
            return this;
        }

        /**
         * The whole declare row depends on declareText alone. The image URL only controls the
         * avatar inside it.
         */
        public Builder setDeclare(String declareText, String declareImgUrl) {
            this.declareText = declareText;
            this.declareImageUrl = declareImgUrl;
            return this;
        }

        /**
         * An icon id of 0 or less hides the description icon while keeping the text.
         */
        public Builder setDes(String desText, int desIconRes) {
            this.desText = desText;
            this.desIconRes = desIconRes;
            return this;
        }

        /**
         * A null list hides the description list in create, and its adapter then renders no rows.
         */
        public Builder setDesInfos(List<DesInfo> desInfos) {
            this.desInfos = desInfos;
            return this;
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface ButtonType {
        }
    }

    /**
     * Row model for the declare list, an icon resource paired with a line of text.
     */
    public static class DeclareInfo {
        private int iconRes;
        private String text;

        public DeclareInfo(int iconRes, String text) {
            this.iconRes = iconRes;
            this.text = text;
        }

        public String getText() {
            return this.text;
        }

        public int getIconRes() {
            return this.iconRes;
        }
    }

    /**
     * Adapter for the declare rows. It keeps the list it was given, or a new empty list when given
     * null.
     */
    public static class DeclareInfoAdapter extends BaseListAdapter<DeclareInfo> {

        private List<DeclareInfo> mValues;

        DeclareInfoAdapter(Context context, List<DeclareInfo> values) {
            super(context, values);
            AppMethodBeat.i(103604);
            this.mValues = new ArrayList<>();
            if (values != null) {
                this.mValues = values;
            }
            AppMethodBeat.o(103604);
        }

        /**
         * convertView is not reused, so each call inflates a fresh row. The bounds and null checks
         * leave a blank row instead of throwing when the list shrank or holds a null item.
         */
        @Override
        protected View getItemView(View convertView, int position) {
            AppMethodBeat.i(103610);
            View view = LayoutInflater.from(mContext).inflate(LayoutRes2.item_dialog_declare_info, null);
            TextView declareTv = view.findViewById(ViewIds.tvDeclare);
            ImageView declareIv = view.findViewById(ViewIds.ivDeclare);
            if (position < mValues.size()) {
                DeclareInfo item = mValues.get(position);
                if (item != null) {
                    declareTv.setText(item.getText());
                    declareIv.setImageResource(item.getIconRes());
                }
            }
            AppMethodBeat.o(103610);
            return view;
        }
    }

    /**
     * Row model for the description list. An icon of 0 or an empty subtitle hides that part of the
     * row.
     */
    public static class DesInfo {
        public int iconRes;
        public String title;
        public String subtitle;

        public DesInfo(int iconRes, String title, String subtitle) {
            this.iconRes = iconRes;
            this.title = title;
            this.subtitle = subtitle;
        }
    }

    /**
     * Adapter for the description rows, with the same null-list handling as DeclareInfoAdapter.
     */
    public static class DesInfoAdapter extends BaseListAdapter<DesInfo> {

        private List<DesInfo> mValues;

        DesInfoAdapter(Context context, List<DesInfo> values) {
            super(context, values);
            AppMethodBeat.i(103694);
            this.mValues = new ArrayList<>();
            if (values != null) {
                this.mValues = values;
            }
            AppMethodBeat.o(103694);
        }

        /**
         * Each row is inflated fresh. Visibility is set for both the icon and the subtitle, so
         * rows without them collapse those views.
         */
        @Override
        protected View getItemView(View convertView, int position) {
            AppMethodBeat.i(103722);
            View view = LayoutInflater.from(mContext).inflate(LayoutRes2.item_dialog_des_info, null);
            TextView declareTv = view.findViewById(ViewIds.tvDeclare);
            ImageView declareIv = view.findViewById(ViewIds.ivDeclare);
            TextView subdeclareTv = view.findViewById(ViewIds.tvSubDeclare);
            if (position < mValues.size()) {
                DesInfo item = mValues.get(position);
                if (item != null) {
                    declareTv.setText(item.title);
                    subdeclareTv.setText(item.subtitle);
                    subdeclareTv.setVisibility(TextUtils.isEmpty(item.subtitle) ? View.GONE : View.VISIBLE);
                    declareIv.setImageResource(item.iconRes);
                    declareIv.setVisibility(item.iconRes == 0 ? View.GONE : View.VISIBLE);
                }
            }
            AppMethodBeat.o(103722);
            return view;
        }
    }
}
