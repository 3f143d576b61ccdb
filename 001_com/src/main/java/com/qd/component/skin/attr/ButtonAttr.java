/*
 * Skin attribute for QDUIButton that maps attrName onto one of four button colour setters, reading
 * the colour from attrValueRefId; other view types and unknown names are left untouched.
 */
package com.qd.component.skin.attr;

import android.content.res.ColorStateList;
import android.view.View;

import app.skin.SkinManager2;

import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.roundwidget.RoundDrawable;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ButtonAttr extends SkinAttr {
    @Override // com.qd.component.skin.attr.SkinAttr
    protected void applySkin(View view) {
        AppMethodBeat.i(98407);
        if (view instanceof QDUIButton) {
            QDUIButton qDUIButton = (QDUIButton) view;
            RoundDrawable roundButtonDrawable = qDUIButton.getRoundButtonDrawable();
            String name = this.attrName;
            // A null attrName throws NullPointerException here, before the switch is reached.
            name.hashCode();
            switch (name) {
                case "qd_normalTextColor":
                    qDUIButton.setNormalTextColor(SkinManager2.getColor(this.attrValueRefId));
                    break;
                case "qd_grayBackgroundColor":
                    qDUIButton.setGrayBgColor(ColorStateList.valueOf(SkinManager2.getColor(this.attrValueRefId)));
                    break;
                case "qd_grayTextColor":
                    qDUIButton.setGrayTextColor(SkinManager2.getColor(this.attrValueRefId));
                    break;
                // The normal background is applied twice: as the button's colour state list and as
                // a one-colour gradient on its RoundDrawable, the second step being skipped when
                // getRoundButtonDrawable returns null.
                case "qd_normalBackgroundColor":
                    qDUIButton.setNormalBgColor(ColorStateList.valueOf(SkinManager2.getColor(this.attrValueRefId)));
                    if (roundButtonDrawable != null) {
                        roundButtonDrawable.setGradientColors(new int[]{SkinManager2.getColor(this.attrValueRefId)});
                    }
                    break;
            }
        }
        AppMethodBeat.o(98407);
    }
}
