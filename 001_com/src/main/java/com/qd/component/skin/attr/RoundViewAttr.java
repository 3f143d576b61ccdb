/*
 * Skin attribute for the QDUI round widgets: it picks a branch by the view's runtime type, tested
 * in a fixed order, and within that branch maps attrName to a background, border, text or tint
 * colour, reading the colour from attrValueRefId. Tag views and the four round layouts match names
 * exactly and edit their RoundDrawable; the two floating buttons match names ignoring case and
 * call their own setters. Names a branch does not know, and views of any other type, are left
 * unchanged.
 */
package com.qd.component.skin.attr;

import android.content.res.ColorStateList;
import android.view.View;

import app.skin.SkinManager2;

import com.qd.ui.component.widget.QDUIFloatingButton;
import com.qd.ui.component.widget.QDUIRoundFloatingButton;
import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout;
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout;
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout;
import com.qd.ui.component.widget.roundwidget.RoundDrawable;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class RoundViewAttr extends SkinAttr {
    /**
     * Background colour name; it is the one name every branch below accepts.
     */
    private static final String ATTR_BACKGROUNDCOLOR = "qd_backgroundColor";
    /**
     * Border colour name, handled by the tag view and the four round layouts.
     */
    private static final String ATTR_BORDERCOLOR = "qd_borderColor";
    /**
     * Tint name, handled only by QDUIRoundFloatingButton.
     */
    private static final String ATTR_DRAWABLE_TINT = "qd_drawable_tint";
    /**
     * Text colour name, handled by the tag view and QDUIFloatingButton.
     */
    private static final String ATTR_TEXTCOLOR = "qd_textColor";

    static {
        // The static initialiser only records trace markers and sets no state.
        AppMethodBeat.i(98114);
        AppMethodBeat.o(98114);
    }

    @Override // com.qd.component.skin.attr.SkinAttr
    protected void applySkin(View view) {
        AppMethodBeat.i(98111);
        // The first matching type wins and later branches are skipped, so order matters for any
        // view that is an instance of more than one of these types.
        if (view instanceof QDUITagView) {
            QDUITagView qDUITagView = (QDUITagView) view;
            RoundDrawable roundButtonDrawable = qDUITagView.getRoundButtonDrawable();
            String name = this.attrName;
            name.hashCode();
            switch (name) {
                case ATTR_BORDERCOLOR:
                    // Border changes keep the drawable's current stroke width and swap only the
                    // colour, wrapped in a single-state ColorStateList.
                    roundButtonDrawable.setBorder(roundButtonDrawable.getStrokeWidth(), ColorStateList.valueOf(SkinManager2.getColor(this.attrValueRefId)));
                    break;
                case ATTR_TEXTCOLOR:
                    qDUITagView.setTextColor(SkinManager2.getColor(this.attrValueRefId));
                    break;
                case ATTR_BACKGROUNDCOLOR:
                    if (roundButtonDrawable != null) {
                        roundButtonDrawable.setGradientColors(new int[]{SkinManager2.getColor(this.attrValueRefId)});
                    }
                    break;
            }
        } else if (view instanceof QDUIFloatingButton) {
            QDUIFloatingButton qDUIFloatingButton = (QDUIFloatingButton) view;
            // Floating buttons compare names ignoring case, so "QD_BACKGROUNDCOLOR" also matches
            // here, unlike the exact switch above.
            if (this.attrName.equalsIgnoreCase(ATTR_BACKGROUNDCOLOR)) {
                qDUIFloatingButton.setBackgroundColor(SkinManager2.getColor(this.attrValueRefId));
            } else if (this.attrName.equalsIgnoreCase(ATTR_TEXTCOLOR)) {
                qDUIFloatingButton.setTextClolor(SkinManager2.getColor(this.attrValueRefId));
            }
        } else if (view instanceof QDUIRoundFloatingButton) {
            QDUIRoundFloatingButton qDUIRoundFloatingButton = (QDUIRoundFloatingButton) view;
            if (this.attrName.equalsIgnoreCase(ATTR_BACKGROUNDCOLOR)) {
                qDUIRoundFloatingButton.setBackgroundColor(SkinManager2.getColor(this.attrValueRefId));
            } else if (this.attrName.equalsIgnoreCase(ATTR_DRAWABLE_TINT)) {
                qDUIRoundFloatingButton.setDrawableTintColor(SkinManager2.getColor(this.attrValueRefId));
            }
        } else if (view instanceof QDUIRoundRelativeLayout) {
            RoundDrawable roundDrawable = ((QDUIRoundRelativeLayout) view).getRoundDrawable();
            String name = this.attrName;
            name.hashCode();
            if (!name.equals(ATTR_BORDERCOLOR)) {
                if (name.equals(ATTR_BACKGROUNDCOLOR) && roundDrawable != null) {
                    roundDrawable.setGradientColors(new int[]{SkinManager2.getColor(this.attrValueRefId)});
                }
            } else {
                roundDrawable.setBorder(roundDrawable.getStrokeWidth(), ColorStateList.valueOf(SkinManager2.getColor(this.attrValueRefId)));
            }
        } else if (view instanceof QDUIRoundLinearLayout) {
            RoundDrawable roundDrawable2 = ((QDUIRoundLinearLayout) view).getRoundDrawable();
            String name = this.attrName;
            name.hashCode();
            if (!name.equals(ATTR_BORDERCOLOR)) {
                if (name.equals(ATTR_BACKGROUNDCOLOR) && roundDrawable2 != null) {
                    roundDrawable2.setGradientColors(new int[]{SkinManager2.getColor(this.attrValueRefId)});
                }
            } else {
                roundDrawable2.setBorder(roundDrawable2.getStrokeWidth(), ColorStateList.valueOf(SkinManager2.getColor(this.attrValueRefId)));
            }
        } else if (view instanceof QDUIRoundFrameLayout) {
            RoundDrawable roundDrawable3 = ((QDUIRoundFrameLayout) view).getRoundDrawable();
            String name = this.attrName;
            name.hashCode();
            if (!name.equals(ATTR_BORDERCOLOR)) {
                if (name.equals(ATTR_BACKGROUNDCOLOR) && roundDrawable3 != null) {
                    roundDrawable3.setGradientColors(new int[]{SkinManager2.getColor(this.attrValueRefId)});
                }
            } else {
                roundDrawable3.setBorder(roundDrawable3.getStrokeWidth(), ColorStateList.valueOf(SkinManager2.getColor(this.attrValueRefId)));
            }
        } else if (view instanceof QDUIRoundConstraintLayout) {
            // Same handling as the three layouts above, applied to the constraint layout.
            RoundDrawable roundDrawable4 = ((QDUIRoundConstraintLayout) view).getRoundDrawable();
            String str5 = this.attrName;
            str5.hashCode();
            if (!str5.equals(ATTR_BORDERCOLOR)) {
                if (str5.equals(ATTR_BACKGROUNDCOLOR) && roundDrawable4 != null) {
                    roundDrawable4.setGradientColors(new int[]{SkinManager2.getColor(this.attrValueRefId)});
                }
            } else {
                roundDrawable4.setBorder(roundDrawable4.getStrokeWidth(), ColorStateList.valueOf(SkinManager2.getColor(this.attrValueRefId)));
            }
        }
        AppMethodBeat.o(98111);
    }
}
