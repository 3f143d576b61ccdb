package com.qd.component.skin.attr;

import android.view.View;

/**
 * One skinnable attribute of a view: the attribute name as written in the layout, and the
 * resource it refers to with that resource's entry name and type name ("color", "drawable",
 * ...). A registered attr serves as a prototype that {@link SkinAttrMethodFactory} copies for
 * each view.
 */
public abstract class SkinAttr implements Cloneable {
    protected static final String RES_TYPE_NAME_COLOR = "color";
    protected static final String RES_TYPE_NAME_DRAWABLE = "drawable";
    protected static final String RES_TYPE_NAME_MIPMAP = "mipmap";

    public String attrName;
    public int attrValueRefId;
    public String attrValueRefName;
    public String attrValueTypeName;

    /** Applies the current skin's value of this attribute to the view. */
    public void apply(View view) {
        if (view != null) {
            applySkin(view);
        }
    }

    protected abstract void applySkin(View view);

    protected boolean isColor() {
        return RES_TYPE_NAME_COLOR.equals(attrValueTypeName);
    }

    protected boolean isDrawable() {
        return RES_TYPE_NAME_DRAWABLE.equals(attrValueTypeName) || RES_TYPE_NAME_MIPMAP.equals(attrValueTypeName);
    }

    SkinAttr copy(String attrName, int attrValueRefId, String attrValueRefName, String attrValueTypeName) {
        try {
            SkinAttr attr = (SkinAttr) clone();
            attr.attrName = attrName;
            attr.attrValueRefId = attrValueRefId;
            attr.attrValueRefName = attrValueRefName;
            attr.attrValueTypeName = attrValueTypeName;
            return attr;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "SkinAttr{attrName=" + attrName + ", attrValueRefId=" + attrValueRefId
                + ", attrValueRefName=" + attrValueRefName + ", attrValueTypeName=" + attrValueTypeName + "}";
    }
}
