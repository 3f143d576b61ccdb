/*
 * Skin attribute for TextView: "textColorHint" sets the hint colour, while "textColor" sets the
 * text colour, either as a single colour or, for a drawable-typed reference, as a ColorStateList
 * loaded through SkinDrawableUtil.
 */
package com.qd.component.skin.attr;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import app.skin.SkinDrawableUtil;
import app.skin.SkinManager2;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class TextAttr extends SkinAttr {
    @Override // com.qd.component.skin.attr.SkinAttr
    protected void applySkin(View view) {
        AppMethodBeat.i(97796);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String name = this.attrName;
            name.hashCode();
            if (!name.equals("textColorHint")) {
                if (name.equals("textColor")) {
                    if (isColor()) {
                        textView.setTextColor(SkinManager2.getColor(this.attrValueRefId));
                    } else if (isDrawable()) {
                        // If the state list loads as null or loading throws, the text colour stays
                        // as it was.
                        try {
                            ColorStateList colorStateList = SkinDrawableUtil.getColorStateList(textView.getContext(), this.attrValueRefId);
                            if (colorStateList != null) {
                                textView.setTextColor(colorStateList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // The hint is always set from a single colour, whatever type the reference has.
                textView.setHintTextColor(SkinManager2.getColor(this.attrValueRefId));
            }
        }
        AppMethodBeat.o(97796);
    }
}
