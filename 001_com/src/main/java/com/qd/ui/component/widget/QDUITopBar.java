/*
 * Builds a title bar as a RelativeLayout: left views chain rightward from the left edge and right
 * views chain leftward from the right edge, each new one anchored by id to the one added before
 * it. A vertical LinearLayout in the middle holds a title and an optional subtitle, both created
 * on first use. Styled attributes read once in the constructor fix sizes, colours and the title
 * gravity, with theme default colours as fallbacks. onMeasure sizes the title container to the
 * width left between the side views, and onLayout then places it centred or just past the left
 * views. refreshTheme re-reads the default colours and reapplies them wherever no custom colour
 * was set.
 */
package com.qd.ui.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import app.resources.ui.base.AttrRes;
import app.resources.ColorResources;
import app.resources.DimenRes2;
import app.resources.DrawableResources;
import app.resources.ResourceHub;
import app.resources.StyleableRes;
import app.resources.ViewIds;

import com.qd.ui.component.alpha.QDUIAlphaImageView;
import com.qd.ui.component.alpha.QDUIAlphaTextView;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.util.DrawableUtils;
import com.qd.ui.component.util.ViewUtils;
import com.qd.ui.component.widget.textview.MessageTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可添加返回按钮、左右按钮、标题和副标题的 topbar
 */
public class QDUITopBar extends RelativeLayout {
    /**
     * Views added on each side, in add order; onMeasure and onLayout sum their measured widths,
     * and the remove methods use them to detach every side view.
     */
    private List<View> leftViews;
    private List<View> rightViews;
    /**
     * Id of the most recently added view on each side, or -1 when that side is empty; the next
     * view on that side is anchored to it.
     */
    private int lastLeftViewId;
    private int lastRightViewId;

    /**
     * Holds the arrow from the latest addBackButton call; refreshTheme re-tints it and
     * removeAllLeftViews clears it.
     */
    private QDUIAlphaImageView backButton;

    /**
     * Theme colours from initDefaultColors; refreshTheme compares titleColor and subTitleColor
     * with the previous defaults to tell untouched colours from custom ones.
     */
    private int defaultTitleColor;
    private int defaultSubTitleColor;
    private int defaultIconColor;

    /**
     * Applied with setTextSize in dip units: titleTextSize while the subtitle is absent or empty,
     * titleTextSizeWithSubTitle once it shows text.
     */
    private int titleTextSize;
    private int titleTextSizeWithSubTitle;
    private int imageBtnWidth;
    private int imageBtnHeight;
    private int textBtnPaddingHorizontal;
    private int textBtnTextSize;
    /**
     * Cached pixel height used to centre buttons vertically; -1 means it has not been read yet,
     * see getTopBarHeight.
     */
    private int topBarHeight;

    /**
     * Created lazily by getTitleContainer and detached by removeCenterViews; null means no title
     * or subtitle exists, which onMeasure and onLayout check before using it.
     */
    private LinearLayout titleContainer;
    private int titleContainerPaddingHorizontal;


    private MessageTextView titleView;
    private TextView subTitleView;

    private int subTitleTextSize;
    private int titleColor;
    private int subTitleColor;

    private int separatorColor;         // separator的 color
    private int backgroundColor;        // 整个banner的 color
    private int separatorHeight;        // separator的高度
    private int titleMarginHorizontalNoBtnAside;    // 两边没有按钮的时候的 title 的 margin
    /**
     * Only the horizontal part of this gravity matters in onMeasure and onLayout, where it decides
     * whether the title is centred on the whole bar or placed after the left views.
     */
    private int titleGravity;
    /**
     * Background with a separator, built on the first enable and reused afterwards.
     */
    private Drawable dividerDrawable;

    private View centerView;

    /**
     * Uses the theme's QDUITopBarStyle attribute as the source of defaults the XML does not set.
     */
    public QDUITopBar(Context context, AttributeSet attrs) {
        this(context, attrs, AttrRes.QDUITopBarStyle);
    }

    public QDUITopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sentinel so the first getTopBarHeight call reads the dimension.
        topBarHeight = -1;

        // initState must run before initAttributes: it fills the default colours that
        // initAttributes uses as fallbacks for the title and subtitle colours, and it creates the
        // side-view lists.
        initState();

        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Picks the larger size when the subtitle view is missing or empty and the smaller one when it
     * shows text; setSubTitle and getTitleView call it so the title follows subtitle changes.
     */
    private void updateTitleTextSize() {
        if (titleView == null)
            return;
        if (subTitleView == null || TextUtils.isEmpty(subTitleView.getText().toString())) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize);
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSizeWithSubTitle);
        }
    }

    private int getTopBarHeight() {
        if (topBarHeight == -1) {
            topBarHeight = getContext().getResources().getDimensionPixelOffset(DimenRes2.length_44);
        }
        return topBarHeight;
    }


    /**
     * Rounds to the nearest pixel: at density 2.75, 10dp gives 27.5 + 0.5 = 28.0, cast to 28.
     */
    private int dpToPx(float dpValue) {
        final float density = getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    private RelativeLayout.LayoutParams createContainerLayoutParams() {
        // The container spans the full width at the 44dp-resource height; onMeasure and onLayout
        // then set its real width and position.
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelOffset(DimenRes2.length_44));
    }

    private LinearLayout.LayoutParams createTitleLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = titleGravity;
        return layoutParams;
    }

    /**
     * Used by addRightImage(int); unlike createIconViewFromDrawable it adds no padding, so the
     * image fills the button box.
     */
    private QDUIAlphaImageView createIconView(int imageResId) {
        QDUIAlphaImageView imageView = new QDUIAlphaImageView(getContext());
        imageView.setBackgroundColor(Color.TRANSPARENT);
        imageView.setImageResource(imageResId);
        return imageView;
    }

    private QDUIAlphaImageView createIconViewFromDrawable(Drawable drawable) {
        QDUIAlphaImageView imageView = new QDUIAlphaImageView(getContext());
        imageView.setBackgroundColor(Color.TRANSPARENT);
        imageView.setImageDrawable(drawable);
        // 10dp of padding on each side, so a 44dp button leaves a 24dp area for the icon.
        imageView.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
        return imageView;
    }

    private QDUIAlphaTextView createTextButton(@ColorInt int textColor, String text) {
        QDUIAlphaTextView button = new QDUIAlphaTextView(getContext());
        // Zeroes both the TextView and the View minimums so a WRAP_CONTENT button is only as wide
        // as its text plus the horizontal padding.
        button.setMinWidth(0);
        button.setMinHeight(0);
        button.setMinimumWidth(0);
        button.setMinimumHeight(0);
        button.setPadding(textBtnPaddingHorizontal, 0, textBtnPaddingHorizontal, 0);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textBtnTextSize);
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        return button;
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Each value resolves from the XML first, then from the style named by defStyleAttr, then
        // from the fallback given below.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableRes.QDUITopBar, defStyleAttr, 0);

        separatorColor = typedArray.getColor(StyleableRes.QDUITopBar_topbar_separator_color, ContextCompat.getColor(context, ColorResources.background_bw_white));
        separatorHeight = typedArray.getDimensionPixelSize(StyleableRes.QDUITopBar_topbar_separator_height, 1);
        backgroundColor = typedArray.getColor(StyleableRes.QDUITopBar_topbar_bg_color, ResourceHub.getColorValue(ColorResources.transparent));
        titleGravity = typedArray.getInt(StyleableRes.QDUITopBar_topbar_title_gravity, Gravity.CENTER);
        titleTextSize = typedArray.getDimensionPixelSize(StyleableRes.QDUITopBar_topbar_title_text_size, 18);
        titleTextSizeWithSubTitle = typedArray.getDimensionPixelSize(StyleableRes.QDUITopBar_topbar_title_text_size, 16);
        subTitleTextSize = typedArray.getDimensionPixelSize(StyleableRes.QDUITopBar_topbar_subtitle_text_size, 12);
        titleColor = typedArray.getColor(StyleableRes.QDUITopBar_topbar_title_color, defaultTitleColor);
        subTitleColor = typedArray.getColor(StyleableRes.QDUITopBar_topbar_subtitle_color, defaultSubTitleColor);
        titleMarginHorizontalNoBtnAside = typedArray.getDimensionPixelSize(StyleableRes.QDUITopBar_topbar_title_margin_horizontal_when_no_btn_aside, dpToPx(16f));
        titleContainerPaddingHorizontal = typedArray.getDimensionPixelSize(StyleableRes.QDUITopBar_topbar_title_container_padding_horizontal, 0);
        imageBtnWidth = typedArray.getDimensionPixelSize(StyleableRes.QDUITopBar_topbar_image_btn_width, dpToPx(44));
        imageBtnHeight = typedArray.getDimensionPixelSize(StyleableRes.QDUITopBar_topbar_image_btn_height, dpToPx(44));
        textBtnPaddingHorizontal = typedArray.getDimensionPixelSize(StyleableRes.QDUITopBar_topbar_text_btn_padding_horizontal, dpToPx(16));
        textBtnTextSize = typedArray.getDimensionPixelSize(StyleableRes.QDUITopBar_topbar_text_btn_text_size, 14);

        boolean needSeparator = typedArray.getBoolean(StyleableRes.QDUITopBar_topbar_need_separator, false);

        typedArray.recycle();

        // Runs after every colour and the separator height are read, since the background is built
        // from them.
        setBackgroundDividerEnabled(needSeparator);
    }

    private void initDefaultColors() {
        // One theme colour serves as the default for the title, the subtitle and the icons.
        int titleColor = ColorResources.surface_gray_900;
        defaultTitleColor = ResourceHub.getColorValue(titleColor);
        defaultSubTitleColor = ResourceHub.getColorValue(titleColor);
        defaultIconColor = ResourceHub.getColorValue(titleColor);
    }

    private void initState() {
        lastLeftViewId = -1;
        lastRightViewId = -1;
        leftViews = new ArrayList<>();
        rightViews = new ArrayList<>();

        initDefaultColors();
    }

    /**
     * Creates the container on first use and adds it to this bar, so the title and subtitle views
     * always share one parent.
     */
    private LinearLayout getTitleContainer() {
        if (titleContainer == null) {
            titleContainer = new LinearLayout(getContext());
            titleContainer.setOrientation(LinearLayout.VERTICAL);
            titleContainer.setGravity(Gravity.CENTER);
            titleContainer.setPadding(titleContainerPaddingHorizontal, 0, titleContainerPaddingHorizontal, 0);
            addView(titleContainer, createContainerLayoutParams());
        }

        return titleContainer;
    }

    /**
     * The subtitle view is created on the first call; if the title view does not exist yet, the
     * subtitle enters the container first and so sits above the title. Empty or null text hides it
     * with GONE and switches the title back to its larger size.
     */
    public TextView setSubTitle(String subTitle) {
        TextView subTitleView = getSubTitleView();
        subTitleView.setText(subTitle);
        if (TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(GONE);
        } else {
            subTitleView.setVisibility(VISIBLE);
        }

        updateTitleTextSize();

        return subTitleView;
    }

    public TextView setTitle(int titleResId) {
        return setTitle(getContext().getString(titleResId));
    }

    /**
     * Empty or null text hides the title with GONE but keeps the view, so a later call shows it
     * again.
     */
    public TextView setTitle(String title) {
        TextView titleView = getTitleView();
        titleView.setText(title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
        }
        return titleView;
    }

    public QDUIAlphaImageView addBackButton() {
        // Tints the arrow vector with the default icon colour and appends it to the left chain, so
        // when left views already exist it sits to the right of them. Each call adds a new arrow,
        // and backButton keeps the latest.
        backButton = addLeftImageFromDrawable(DrawableTintHelper.getTintedDrawable(getContext(), DrawableResources.vector_zuojiantou, defaultIconColor));
        return backButton;
    }

    public QDUIAlphaImageView addLeftImage(int imageResId, int color) {
        return addLeftImageFromDrawable(DrawableTintHelper.getTintedDrawableByRes(getContext(), imageResId, color));
    }

    /**
     * Shares the image-button size and vertical centring with the right-side image buttons.
     */
    public QDUIAlphaImageView addLeftImageFromDrawable(Drawable drawable) {
        QDUIAlphaImageView imageView = createIconViewFromDrawable(drawable);
        addLeftViewWithParams(imageView, createImageButtonParams());
        return imageView;
    }

    public QDUIAlphaTextView addLeftTextButton(@ColorInt int textColor, String text) {
        QDUIAlphaTextView button = createTextButton(textColor, text);
        addLeftViewWithParams(button, createTextButtonParams());
        return button;
    }

    /**
     * 添加左侧View，使用自定义的布局参数
     */
    public void addLeftViewWithParams(View view, RelativeLayout.LayoutParams layoutParams) {
        // The id comes from how many left views exist: left_view1 for the first, then left_view2
        // and left_view3 for the next two.
        int viewId = -1;
        if (leftViews.size() <= 0) {
            viewId = ViewIds.topbar_item_left_view1;
        } else if (leftViews.size() == 1) {
            viewId = ViewIds.topbar_item_left_view2;
        } else if (leftViews.size() == 2) {
            viewId = ViewIds.topbar_item_left_view3;
        }
        // The first view hugs the parent's left edge and each later one sits right of the
        // previous, for example a back button with a second icon beside it.
        if (lastLeftViewId == -1) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, lastLeftViewId);
        }
        // With alignWithParent, a view whose anchor is GONE aligns to the parent edge instead, so
        // hiding one button does not leave its neighbour without a place.
        layoutParams.alignWithParent = true;
        lastLeftViewId = viewId;
        view.setId(viewId);
        leftViews.add(view);
        addView(view, layoutParams);
    }

    public QDUIAlphaImageView addRightImage(int imageResId, int color) {
        return addRightImageFromDrawable(DrawableTintHelper.getTintedDrawableByRes(getContext(), imageResId, color));
    }

    /**
     * Uses the resource image untinted and unpadded, unlike the other image-button methods.
     */
    public QDUIAlphaImageView addRightImage(int imageResId) {
        QDUIAlphaImageView iconView = createIconView(imageResId);
        addRightViewWithParams(iconView, createImageButtonParams());
        return iconView;
    }

    /**
     * Created lazily inside the title container with a 1dp top margin. The current subTitleColor
     * is reapplied on every call, so a colour stored earlier by setSubTitleColor or refreshTheme
     * takes effect.
     */
    public TextView getSubTitleView() {
        if (subTitleView == null) {
            subTitleView = new TextView(getContext());
            subTitleView.setGravity(Gravity.CENTER);
            subTitleView.setSingleLine(true);
            subTitleView.setEllipsize(TextUtils.TruncateAt.END);
            subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, subTitleTextSize);
            subTitleView.setTextColor(subTitleColor);

            LinearLayout.LayoutParams titleParams = createTitleLayoutParams();
            titleParams.topMargin = dpToPx(1);
            getTitleContainer().addView(subTitleView, titleParams);
        }

        subTitleView.setTextColor(subTitleColor);
        return subTitleView;
    }

    /**
     * Returns null rather than creating a title view when none exists.
     */
    public CharSequence getTitle() {
        if (this.titleView == null) {
            return null;
        } else {
            return this.titleView.getText();
        }
    }

    /**
     * One Rect is reused across calls, so a caller that keeps the result should copy it before
     * calling again.
     */
    private Rect titleContainerRect;
    public Rect getTitleContainerRect() {
        if (titleContainerRect == null) {
            titleContainerRect = new Rect();
        }
        // Without a container the rect is all zeros; otherwise it is passed to
        // ViewUtils.getDescendantRect together with this bar and the container.
        if (titleContainer == null) {
            titleContainerRect.set(0, 0, 0, 0);
        } else {
            ViewUtils.getDescendantRect(QDUITopBar.this, titleContainer, titleContainerRect);
        }
        return titleContainerRect;
    }

    /**
     * Built lazily as a single-line, end-ellipsized view, with the regular typeface only when
     * ResourceHub supplies one; updateTitleTextSize picks the size from the subtitle's current
     * text before the view is added.
     */
    public TextView getTitleView() {
        if (this.titleView == null) {
            titleView = new MessageTextView(getContext());
            titleView.setGravity(Gravity.CENTER);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextColor(titleColor);
            Typeface typeface = ResourceHub.getRegularTypeface();
            if (typeface != null) {
                titleView.setTypeface(typeface);
            }

            updateTitleTextSize();

            LinearLayout.LayoutParams titleParams = createTitleLayoutParams();

            getTitleContainer().addView(titleView, titleParams);
        }

        // Reapplies titleColor on every call, like getSubTitleView.
        titleView.setTextColor(titleColor);
        return titleView;
    }

    public QDUIAlphaImageView addRightImageFromDrawable(Drawable drawable) {
        QDUIAlphaImageView imageView = createIconViewFromDrawable(drawable);
        addRightViewWithParams(imageView, createImageButtonParams());
        return imageView;
    }

    public QDUIAlphaTextView addRightTextButton(@ColorInt int textColor, int textResId) {
        return addRightTextButtonWithText(textColor, getContext().getString(textResId));
    }

    public QDUIAlphaTextView addRightTextButtonWithText(@ColorInt int textColor, String text) {
        QDUIAlphaTextView button = createTextButton(textColor, text);
        addRightViewWithParams(button, createTextButtonParams());
        return button;
    }


    /**
     * 自动根据 params 转换成为 RelativeLayout.LayoutParams
     */
    public void addRightView(View view) {
        // Reuses the view's own RelativeLayout params so its width and height carry over, and the
        // side rules are added to that same object; missing or other params are replaced by
        // WRAP_CONTENT on both axes.
        RelativeLayout.LayoutParams layoutParams;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null || !(lp instanceof RelativeLayout.LayoutParams)) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = (RelativeLayout.LayoutParams) lp;
        }
        addRightViewWithParams(view, layoutParams);
    }

    /**
     * 添加右侧View，使用自定义的布局参数
     */
    public void addRightViewWithParams(View view, RelativeLayout.LayoutParams layoutParams) {
        // Mirrors addLeftViewWithParams: ids right_view1 to right_view4 go to the first four
        // views, the first aligns to the right edge and each later one is placed left of the
        // previous.
        int viewId = -1;
        if (rightViews.size() <= 0) {
            viewId = ViewIds.topbar_item_right_view1;
        } else if (rightViews.size() == 1) {
            viewId = ViewIds.topbar_item_right_view2;
        } else if (rightViews.size() == 2) {
            viewId = ViewIds.topbar_item_right_view3;
        } else if (rightViews.size() == 3) {
            viewId = ViewIds.topbar_item_right_view4;
        }
        if (lastRightViewId == -1) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            layoutParams.addRule(RelativeLayout.LEFT_OF, lastRightViewId);
        }
        layoutParams.alignWithParent = true;
        lastRightViewId = viewId;
        view.setId(viewId);
        rightViews.add(view);
        addView(view, layoutParams);
    }

    /**
     * Only colours still equal to the previous default are replaced, so a colour set through
     * setTitleColor or setSubTitleColor survives a theme change. For example, a title left at the
     * old default gray follows the new default, while a title set to red stays red. The back arrow
     * is re-tinted with the new default icon colour.
     */
    public void refreshTheme() {
        int lastDefaultTitleColor = defaultTitleColor;
        int lastDefaultSubTitleColor = defaultSubTitleColor;
        initDefaultColors();


        if (titleView != null && titleColor == lastDefaultTitleColor) {
            titleColor = defaultTitleColor;
            titleView.setTextColor(titleColor);
        }

        if (subTitleView != null && subTitleColor == lastDefaultSubTitleColor) {
            subTitleColor = defaultSubTitleColor;
            subTitleView.setTextColor(subTitleColor);
        }

        if (backButton != null) {
            Drawable drawable = DrawableTintHelper.getTintedDrawable(getContext(), DrawableResources.vector_zuojiantou, defaultIconColor);
            backButton.setImageDrawable(drawable);
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super.onLayout places every child by its RelativeLayout rules first; the title container
        // is then moved to the position computed here.
        super.onLayout(changed, l, t, r, b);
        if (titleContainer != null) {
            // Centres vertically: a 132px bar with a 100px container gives halfH = 16.
            int halfH = (b - t - titleContainer.getMeasuredHeight()) / 2;
            int halfW = getPaddingLeft();
            int titleContainerWidth = titleContainer.getMeasuredWidth();
            int titleContainerHeight = titleContainer.getMeasuredHeight();
            // When centred, the container sits in the middle of the full width, for example (1080
            // - 552) / 2 = 264, matching the symmetric space reserved in onMeasure.
            if ((titleGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                halfW = (r - l - titleContainer.getMeasuredWidth()) / 2;
            } else {
                // Otherwise it starts after the left padding plus the widths of visible left
                // views. With no left views at all it gets an extra 16dp-resource offset instead;
                // left views that exist but are GONE add neither.
                for (int i = 0; i < leftViews.size(); i++) {
                    View view = leftViews.get(i);
                    if (view.getVisibility() != GONE) {
                        halfW += view.getMeasuredWidth();
                    }
                }

                if (leftViews.isEmpty()) {
                    halfW += getContext().getResources().getDimensionPixelOffset(DimenRes2.length_16);
                }
            }
            titleContainer.layout(halfW, halfH, halfW + titleContainerWidth, halfH + titleContainerHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure measures every child first, so the side views' measured widths can be
        // read below; the container is then measured again at the exact width left over.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (titleContainer != null) {
            int allLeftWidth = 0;
            int allRightWidth = 0;
            for (int i = 0; i < leftViews.size(); i++) {
                View view = leftViews.get(i);
                if (view.getVisibility() != GONE) {
                    allLeftWidth += view.getMeasuredWidth();
                }
            }
            for (int i = 0; i < rightViews.size(); i++) {
                View view = rightViews.get(i);
                if (view.getVisibility() != GONE) {
                    allRightWidth += view.getMeasuredWidth();
                }
            }

            // The centred case reserves the wider side on both sides to keep the title centred. At
            // 1080px width with no padding, a 132px back button and two 132px right buttons give
            // 1080 - 264 * 2 = 552. With no visible side views, each side reserves
            // titleMarginHorizontalNoBtnAside instead.
            int contentWidth;
            if ((titleGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                if (allLeftWidth == 0 && allRightWidth == 0) {
                    allLeftWidth += titleMarginHorizontalNoBtnAside;
                    allRightWidth += titleMarginHorizontalNoBtnAside;
                }
                contentWidth = MeasureSpec.getSize(widthMeasureSpec) - Math.max(allLeftWidth, allRightWidth) * 2 - getPaddingLeft();
            } else {
                // The left-aligned case subtracts each side's real width, and the margin stands in
                // for an empty side: the same buttons give 1080 - 132 - 264 = 684.
                if (allLeftWidth == 0) {
                    allLeftWidth += titleMarginHorizontalNoBtnAside;
                }
                if (allRightWidth == 0) {
                    allRightWidth += titleMarginHorizontalNoBtnAside;
                }
                contentWidth = MeasureSpec.getSize(widthMeasureSpec) - allLeftWidth - allRightWidth - getPaddingLeft();
            }
            // The right padding is subtracted here and the left padding above; the height spec is
            // passed through unchanged.
            titleContainer.measure(MeasureSpec.makeMeasureSpec(contentWidth - getPaddingRight(), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * Button boxes use the attribute size and are pushed down to centre them in the bar: a 132px
     * bar with a 120px button gives a topMargin of 6, and a button taller than the bar gets 0.
     */
    public RelativeLayout.LayoutParams createImageButtonParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageBtnWidth, imageBtnHeight);
        params.topMargin = Math.max(0, (getTopBarHeight() - imageBtnHeight) / 2);
        return params;
    }

    /**
     * 给topBar背景设置alpha
     */
    public void setBackgroundAlpha(int alpha) {
        Drawable backgroundDrawable = this.getBackground();
        backgroundDrawable.setAlpha(alpha);
    }

    /**
     * Enabling uses the layered separator-and-background drawable, and disabling uses a plain
     * backgroundColor fill; both keep the bar's padding, which onMeasure and onLayout read.
     */
    public void setBackgroundDividerEnabled(boolean bool) {
        if (bool) {
            // Built once, so it keeps the colours and height in effect at its first build.
            if (dividerDrawable == null) {
                dividerDrawable = DrawableUtils.createLayeredDrawable(separatorColor, backgroundColor, separatorHeight, false);
            }
            ViewUtils.setBackgroundKeepPadding(this, dividerDrawable);
        } else {
            ViewUtils.setBackgroundColorKeepPadding(this, backgroundColor);
        }
    }

    /**
     * Stores the colour even before the view exists, so getSubTitleView applies it on creation; a
     * colour unequal to the default is also left alone by refreshTheme.
     */
    public void setSubTitleColor(@ColorInt int color) {
        subTitleColor = color;
        if (subTitleView != null) {
            subTitleView.setTextColor(color);
        }
    }

    /**
     * Same as setSubTitleColor, for the title.
     */
    public void setTitleColor(@ColorInt int color) {
        titleColor = color;
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    /**
     * Replaces the whole background with a plain colour, so any separator drawable stops showing;
     * a later disable of the divider also uses this colour.
     */
    public void setTopBarBackgroundColor(@ColorInt int color) {
        backgroundColor = color;
        ViewUtils.setBackgroundColorKeepPadding(this, color);
    }

    /**
     * Text buttons take their width from the text but share the image-button height and vertical
     * centring.
     */
    public RelativeLayout.LayoutParams createTextButtonParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, imageBtnHeight);
        params.topMargin = Math.max(0, (getTopBarHeight() - imageBtnHeight) / 2);
        return params;
    }

    /**
     * Passing the current view again returns early so it is not added twice, and a different view
     * replaces the old one. The view is centred by a CENTER_IN_PARENT rule added to its own
     * params, or to new WRAP_CONTENT params when it has none.
     */
    public View setCenterView(View newCenterView) {
        if (centerView == newCenterView) {
            return centerView;
        }
        if (centerView != null) {
            removeView(centerView);
        }
        centerView = newCenterView;

        LayoutParams params = (LayoutParams) newCenterView.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        params.addRule(CENTER_IN_PARENT);
        addView(newCenterView, params);
        return centerView;
    }

    /**
     * The back button, added at the left first when the bar has none.
     */
    public QDUIAlphaImageView getBackButton() {
        if (backButton == null) {
            addBackButton();
        }
        return backButton;
    }

    public QDUIAlphaImageView getBackView() {
        return getBackButton();
    }

    /**
     * Shows the image, tinted with the colour resource, on the back button (added first when the
     * bar has none); calling it again re-tints the same button instead of adding another.
     */
    public QDUIAlphaImageView setLeftImageView(int imageResId, int colorResId) {
        QDUIAlphaImageView button = getBackButton();
        button.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(getContext(), imageResId, colorResId));
        return button;
    }

    /**
     * Unlike getBackButton, these add a new arrow on every call.
     */
    public QDUIAlphaImageView addLeftBackImageButton() {
        return addBackButton();
    }

    public QDUIAlphaImageView addLeftBackImageView() {
        return addBackButton();
    }

    public QDUIAlphaImageView addLeftImageButton(int imageResId, int colorResId) {
        return addLeftImage(imageResId, colorResId);
    }

    public QDUIAlphaImageView addRightImageButton(int imageResId, int colorResId) {
        return addRightImage(imageResId, colorResId);
    }

    public QDUIAlphaImageView addRightImageButton(Drawable drawable) {
        return addRightImageFromDrawable(drawable);
    }

    /**
     * Removes every left view, the back button too; views added later start again at the left edge.
     */
    public void removeAllLeftViews() {
        // Detaches each view before clearing the list. Resetting lastLeftViewId lets the next left
        // view align to the parent edge again, and clearing backButton lets getBackButton add a
        // new one.
        for (View view : leftViews) {
            removeView(view);
        }
        leftViews.clear();
        lastLeftViewId = -1;
        backButton = null;
    }

    /**
     * Mirror of removeAllLeftViews for the right chain.
     */
    public void removeAllRightViews() {
        for (View view : rightViews) {
            removeView(view);
        }
        rightViews.clear();
        lastRightViewId = -1;
    }

    /**
     * Removes the title, the subtitle and the centre view; setTitle and setSubTitle make new ones.
     */
    public void removeCenterViews() {
        if (centerView != null) {
            removeView(centerView);
            centerView = null;
        }
        if (titleContainer != null) {
            removeView(titleContainer);
            titleContainer = null;
        }
        titleView = null;
        subTitleView = null;
    }
}
