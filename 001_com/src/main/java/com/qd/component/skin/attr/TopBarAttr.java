/*
 * Skin attribute for QDUITopBar that maps three attribute names to the bar's background, title and
 * subtitle colours, each read from attrValueRefId; other names and views that are not top bars are
 * ignored.
 */
package com.qd.component.skin.attr;

import android.view.View;

import app.skin.SkinManager2;

import com.qd.ui.component.widget.QDUITopBar;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class TopBarAttr extends SkinAttr {
    @Override // com.qd.component.skin.attr.SkinAttr
    protected void applySkin(View view) {
        AppMethodBeat.i(98855);
        if (view instanceof QDUITopBar) {
            QDUITopBar qDUITopBar = (QDUITopBar) view;
            String name = this.attrName;
            // A null attrName throws NullPointerException here; an unknown name falls through the
            // switch with no effect.
            name.hashCode();
            switch (name) {
                case "topbar_bg_color":
                    qDUITopBar.setTopBarBackgroundColor(SkinManager2.getColor(this.attrValueRefId));
                    break;
                case "topbar_title_color":
                    qDUITopBar.setTitleColor(SkinManager2.getColor(this.attrValueRefId));
                    break;
                case "topbar_subtitle_color":
                    qDUITopBar.setSubTitleColor(SkinManager2.getColor(this.attrValueRefId));
                    break;
            }
        }
        AppMethodBeat.o(98855);
    }
}
