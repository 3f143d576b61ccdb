/*
 * Skin attribute that sets a CardView's card background colour from attrValueRefId through
 * setCardBackgroundColor rather than the plain view background; any other view type is ignored.
 */
package com.qd.component.skin.attr;

import android.view.View;

import androidx.cardview.widget.CardView;

import app.skin.SkinManager2;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class CardBackgroundAttr extends SkinAttr {
    @Override // com.qd.component.skin.attr.SkinAttr
    protected void applySkin(View view) {
        AppMethodBeat.i(97885);
        if (view instanceof CardView) {
            ((CardView) view).setCardBackgroundColor(SkinManager2.getColor(this.attrValueRefId));
        }
        AppMethodBeat.o(97885);
    }
}
