/*
 * Holds one view, weakly referenced, with the skin attributes collected for it, and reapplies
 * every attribute to that view on demand.
 */
package app.skin;

import android.view.View;

import com.qd.component.skin.attr.SkinAttr;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 换肤的View项
 */

public class SkinItem {

    public List<SkinAttr> skinAttrs;
    private WeakReference<View> viewRef;

    public SkinItem() {
        this.skinAttrs = new ArrayList<SkinAttr>();
    }

    /**
     * 换肤操作
     */
    public void applySkin() {

        if (skinAttrs == null || skinAttrs.size() == 0)
            return;

        for (SkinAttr skinAttr : skinAttrs) {
            // The view may already be garbage collected, so each attribute is applied only while
            // the reference still resolves.
            if (viewRef.get() != null) {
                skinAttr.apply(viewRef.get());
            }
        }
    }

    public View getView() {
        return viewRef.get();
    }

    public void setView(View view) {
        viewRef = new WeakReference<View>(view);
    }

}
