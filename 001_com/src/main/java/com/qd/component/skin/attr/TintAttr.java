/*
 * Skin attribute that acts only when attrName is "tint" and tints the view with the colour from
 * attrValueRefId.
 */
package com.qd.component.skin.attr;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import app.skin.SkinManager2;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class TintAttr extends SkinAttr {
    @Override // com.qd.component.skin.attr.SkinAttr
    protected void applySkin(View view) {
        AppMethodBeat.i(98059);
        if (this.attrName.equals("tint")) {
            if (view instanceof ImageView) {
                // On API 21 and later an ImageView gets an image tint list with SRC_IN; older
                // versions, which lack those tint setters, get a colour filter with the same mode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ImageView imageView = (ImageView) view;
                    imageView.setImageTintMode(PorterDuff.Mode.SRC_IN);
                    imageView.setImageTintList(ColorStateList.valueOf(SkinManager2.getColor(this.attrValueRefId)));
                } else {
                    ((ImageView) view).setColorFilter(SkinManager2.getColor(this.attrValueRefId), PorterDuff.Mode.SRC_IN);
                }
            } else {
                // Views that are not ImageViews get a background tint through ViewCompat, which
                // handles API-level differences itself.
                ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(SkinManager2.getColor(this.attrValueRefId)));
            }
        }
        AppMethodBeat.o(98059);
    }
}
