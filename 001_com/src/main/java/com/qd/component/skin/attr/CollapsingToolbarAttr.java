/*
 * Skin attribute that sets the content scrim colour from attrValueRefId on a collapsing toolbar
 * layout and does nothing for other views.
 */
package com.qd.component.skin.attr;

import android.view.View;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qd.ui.component.widget.QDUICollapsingToolBarLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

public class CollapsingToolbarAttr extends SkinAttr {
    @Override // com.qd.component.skin.attr.SkinAttr
    protected void applySkin(View view) {
        AppMethodBeat.i(97877);
        // The QDUI layout is tested first; the library CollapsingToolbarLayout branch handles any
        // other instance of that class.
        if (view instanceof QDUICollapsingToolBarLayout) {
            ((QDUICollapsingToolBarLayout) view).setContentScrimColor(SkinManager2.getColor(this.attrValueRefId));
        } else if (view instanceof CollapsingToolbarLayout) {
            ((CollapsingToolbarLayout) view).setContentScrimColor(SkinManager2.getColor(this.attrValueRefId));
        }
        AppMethodBeat.o(97877);
    }
}
