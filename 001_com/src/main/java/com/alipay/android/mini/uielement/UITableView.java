/*
 * A table-row cell that inflates its own row layout and styles its child views from XML
 * attributes. The constructor copies the attributes into fields, and findViews then sets the arrow
 * image, background selector, label text, icon size and padding from those fields. Touch handling
 * uses one static press flag shared by every instance, so other cells ignore a down event while
 * one cell is held.
 */
package com.alipay.android.mini.uielement;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alipay.android.mini.util.MiniUtils;
import common.ResourceLookup;

public class UITableView extends RelativeLayout {
    /**
     * Static, so every cell shares it. It is set by a down event on an enabled, clickable cell and
     * cleared by an up or cancel event.
     */
    public static boolean pressed = false;
    private TextView arg1Label;
    private TextView arg2Label;
    private int arrowType;
    private ImageView arrow_right_iv;
    private int cellPosition;
    private boolean hasIcon;
    private boolean hasLargeIcon;
    protected LinearLayout linearLayout1;
    protected ImageView logoImageView_left;
    private Drawable mIconImgSrc;
    private float mIconLargeWidth;
    private float mIconSmallWidth;
    private String mLabelText1;
    private String mLabelText2;
    private Drawable mLabelText3Out;
    private boolean mShowArrow;
    private int positionType;
    private ImageView rightImage;

    public UITableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While the shared flag is set, the down event is consumed here and never reaches
                // the superclass, so no click or pressed state starts.
                if (pressed) {
                    return result;
                }
                if (isEnabled() && isClickable()) {
                    pressed = true;
                    break;
                }
            // A down event on a disabled or non-clickable cell falls through to this case and
            // clears the flag instead of setting it.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                break;
        }
        result = super.onTouchEvent(event);
        return result;
    }

    /**
     * Inflates the row layout into this view first so that findViews can find the children, then
     * reads the styleable attributes by index.
     */
    public UITableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ResourceLookup.Res.getIdentifier("mini_ui_table", "layout"), this, true);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceLookup.Res.getStyleable("tableView"));
        this.arrowType = a.getInt(0, 0);
        this.hasIcon = a.getBoolean(1, true);
        this.mIconImgSrc = a.getDrawable(2);
        this.mIconLargeWidth = a.getDimension(3, 29.0f);
        this.mIconSmallWidth = a.getDimension(4, 29.0f);
        this.hasLargeIcon = a.getBoolean(5, false);
        this.mLabelText1 = a.getString(6);
        this.mLabelText2 = a.getString(7);
        this.mLabelText3Out = a.getDrawable(8);
        this.mShowArrow = a.getBoolean(9, true);
        // With the defaults of 10 and 11, no case in findViews matches, so a cell without these
        // attributes keeps its current background.
        this.positionType = a.getInt(10, 10);
        this.cellPosition = a.getInt(11, 11);
        // Must come after every attribute field is set, because findViews reads all of them.
        findViews();
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Applies the same styling again after XML inflation finishes; the second pass repeats the
        // same setter calls with the same stored values.
        findViews();
    }

    /**
     * Looks up the children by id name. The arrow and icon views are used without a null check, so
     * their ids must exist in the inflated layout.
     */
    private void findViews() {
        this.linearLayout1 = (LinearLayout) findViewById(ResourceLookup.Res.getIdentifier("linearLayout1", "id"));
        this.arg1Label = (TextView) findViewById(ResourceLookup.Res.getIdentifier("table_left_text", "id"));
        this.arg2Label = (TextView) findViewById(ResourceLookup.Res.getIdentifier("table_left_text_2", "id"));
        this.logoImageView_left = (ImageView) findViewById(ResourceLookup.Res.getIdentifier("table_iconView", "id"));
        this.rightImage = (ImageView) findViewById(ResourceLookup.Res.getIdentifier("table_right_image", "id"));
        this.arrow_right_iv = (ImageView) findViewById(ResourceLookup.Res.getIdentifier("table_arrow", "id"));
        // Arrow type 32 picks the plain arrow and 34 the up arrow.
        // Every other value, including the default 0, picks the down arrow.
        if (this.mShowArrow) {
            this.arrow_right_iv.setVisibility(View.VISIBLE);
            if (this.arrowType == 32) {
                this.arrow_right_iv.setImageResource(ResourceLookup.Res.getIdentifier("table_arrow", "drawable"));
            } else if (this.arrowType == 34) {
                this.arrow_right_iv.setImageResource(ResourceLookup.Res.getIdentifier("table_arrow_up", "drawable"));
            } else {
                this.arrow_right_iv.setImageResource(ResourceLookup.Res.getIdentifier("table_arrow_down", "drawable"));
            }
        } else {
            this.arrow_right_iv.setVisibility(View.GONE);
        }
        float largeIconSize = getResources().getDimension(ResourceLookup.Res.getIdentifier("item_left_icon_large", "dimen"));
        float smallIconSize = getResources().getDimension(ResourceLookup.Res.getIdentifier("item_left_icon_small", "dimen"));
        int actualPosition = this.cellPosition;
        // Position type 17 has its own selectors: cell positions 17 and 19 get the top-centre one,
        // and any other position gets the bottom one. For example, type 17 with position 18 gives
        // the bottom selector.
        if (this.positionType == 17) {
            switch (actualPosition) {
                case 17:
                case 19:
                    setBackgroundResource(ResourceLookup.Res.getIdentifier("table_item_top_center_selector", "drawable"));
                    break;
                case 18:
                default:
                    setBackgroundResource(ResourceLookup.Res.getIdentifier("table_item_bottom_normal_selector", "drawable"));
                    break;
            }
        } else {
            // Other position types map cell positions 16 to 19 onto four selectors. Any other
            // position sets no background.
            switch (actualPosition) {
                case 16:
                    setBackgroundResource(ResourceLookup.Res.getIdentifier("table_normal_selector", "drawable"));
                    break;
                case 17:
                    setBackgroundResource(ResourceLookup.Res.getIdentifier("table_top_selector", "drawable"));
                    break;
                case 18:
                    setBackgroundResource(ResourceLookup.Res.getIdentifier("table_bottom_selector", "drawable"));
                    break;
                case 19:
                    setBackgroundResource(ResourceLookup.Res.getIdentifier("table_center_selector", "drawable"));
                    break;
            }
        }
        // A label is made visible and filled only when its attribute was given; otherwise the
        // layout's own text and visibility stay.
        if (this.mLabelText1 != null) {
            String labelText1 = this.mLabelText1;
            if (this.arg1Label.getVisibility() != View.VISIBLE) {
                this.arg1Label.setVisibility(View.VISIBLE);
            }
            this.arg1Label.setText(labelText1);
        }
        if (this.mLabelText2 != null) {
            String labelText2 = this.mLabelText2;
            if (this.arg2Label.getVisibility() != View.VISIBLE) {
                this.arg2Label.setVisibility(View.VISIBLE);
            }
            this.arg2Label.setText(labelText2);
        }
        if (this.mIconImgSrc != null) {
            Drawable iconImgOut = this.mIconImgSrc;
            this.logoImageView_left.setVisibility(View.VISIBLE);
            this.logoImageView_left.setImageDrawable(iconImgOut);
        }
        if (this.hasLargeIcon) {
            setIconSize(largeIconSize, largeIconSize);
        } else {
            setIconSize(smallIconSize, smallIconSize);
        }
        // Position type 17 also gets 3dp of left and right padding, converted to pixels, and keeps
        // the existing top and bottom padding.
        if (this.positionType == 17) {
            setPadding(MiniUtils.dipToPx(getContext(), 3.0f), getPaddingTop(), MiniUtils.dipToPx(getContext(), 3.0f), getPaddingBottom());
        }
    }

    /**
     * Edits the icon's existing params in place. They are cast to RelativeLayout params, so the
     * icon's parent must supply that type or the cast throws. The float sizes are truncated, so
     * 29.7 becomes 29.
     */
    private void setIconSize(float width, float height) {
        LayoutParams lp1 = (LayoutParams) this.logoImageView_left.getLayoutParams();
        lp1.width = (int) width;
        lp1.height = (int) height;
    }
}
