/*
 * Skin attribute that repaints a view's background from attrValueRefId: a colour reference becomes
 * a solid background colour, and a drawable reference is loaded through SkinDrawableUtil.
 */
package com.qd.component.skin.attr;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.skin.SkinDrawableUtil;
import app.skin.SkinManager2;

import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class BackgroundAttr extends SkinAttr {
    @Override // com.qd.component.skin.attr.SkinAttr
    protected void applySkin(View view) {
        AppMethodBeat.i(97881);
        if (isColor()) {
            view.setBackgroundColor(SkinManager2.getColor(this.attrValueRefId));
        } else if (isDrawable()) {
            try {
                Drawable loadDrawable = SkinDrawableUtil.loadDrawable(view.getContext(), this.attrValueRefId);
                if (loadDrawable != null) {
                    view.setBackground(loadDrawable);
                } else {
                    Logger.e("packllBackground", "background drawable == null");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("packllBackground", "background error !!!" + e.getMessage());
                // If loading throws, the drawable for the same id comes from the SkinManager2
                // instance instead; a null load, by contrast, only logs and leaves the current
                // background in place.
                view.setBackgroundDrawable(SkinManager2.getInstance().getDrawable(this.attrValueRefId));
            }
        }
        AppMethodBeat.o(97881);
    }
}
