/*
 * Skin attribute that replaces an ImageView's image from attrValueRefId: drawable references come
 * from SkinManager2 and colour references are wrapped in a ColorDrawable; non-image views are
 * skipped.
 */
package com.qd.component.skin.attr;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import app.skin.SkinManager2;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ImageAttr extends SkinAttr {
    @Override // com.qd.component.skin.attr.SkinAttr
    protected void applySkin(View view) {
        AppMethodBeat.i(98896);
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            // Drawable is checked before colour, so a reference satisfying both is treated as a
            // drawable.
            if (isDrawable()) {
                imageView.setImageDrawable(SkinManager2.getInstance().getDrawable(this.attrValueRefId));
            } else if (isColor()) {
                imageView.setImageDrawable(new ColorDrawable(SkinManager2.getColor(this.attrValueRefId)));
            }
        }
        AppMethodBeat.o(98896);
    }
}
