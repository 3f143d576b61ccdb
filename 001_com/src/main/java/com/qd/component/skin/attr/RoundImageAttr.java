/*
 * Skin attribute that, for a QDUIRoundImageView whose attrName is "borderColor", sets the border
 * colour from attrValueRefId; every other name or view type is ignored.
 */
package com.qd.component.skin.attr;

import android.view.View;

import app.skin.SkinManager2;

import com.qd.ui.component.widget.QDUIRoundImageView;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class RoundImageAttr extends SkinAttr {
    @Override // com.qd.component.skin.attr.SkinAttr
    protected void applySkin(View view) {
        AppMethodBeat.i(97820);
        if (view instanceof QDUIRoundImageView) {
            QDUIRoundImageView qDUIRoundImageView = (QDUIRoundImageView) view;
            String name = this.attrName;
            name.hashCode();
            // The match is case-sensitive, unlike the equalsIgnoreCase checks used for floating
            // buttons in RoundViewAttr.
            if (name.equals("borderColor")) {
                qDUIRoundImageView.setBorderColor(SkinManager2.getColor(this.attrValueRefId));
            }
        }
        AppMethodBeat.o(97820);
    }
}
