package com.qd.component.skin.attr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Knows which layout attributes take part in skin changes and makes the {@link SkinAttr}s for
 * them. An attribute name may have several handlers (each acts only on its own view types); all
 * of them are copied for the view.
 */
public class SkinAttrMethodFactory {
    private static final Map<String, List<SkinAttr>> supportAttrs = new HashMap<>();

    static {
        addSupportAttr("background", new BackgroundAttr());
        addSupportAttr("textColor", new TextAttr());
        addSupportAttr("textColorHint", new TextAttr());
        addSupportAttr("src", new ImageAttr());
        addSupportAttr("tint", new TintAttr());
        addSupportAttr("cardBackgroundColor", new CardBackgroundAttr());
        addSupportAttr("contentScrim", new CollapsingToolbarAttr());
        addSupportAttr("borderColor", new RoundImageAttr());
        addSupportAttr("topbar_bg_color", new TopBarAttr());
        addSupportAttr("topbar_title_color", new TopBarAttr());
        addSupportAttr("topbar_subtitle_color", new TopBarAttr());
        addSupportAttr("qd_backgroundColor", new RoundViewAttr());
        addSupportAttr("qd_borderColor", new RoundViewAttr());
        addSupportAttr("qd_drawable_tint", new RoundViewAttr());
        addSupportAttr("qd_textColor", new RoundViewAttr());
        addSupportAttr("qd_normalTextColor", new ButtonAttr());
        addSupportAttr("qd_normalBackgroundColor", new ButtonAttr());
        addSupportAttr("qd_grayTextColor", new ButtonAttr());
        addSupportAttr("qd_grayBackgroundColor", new ButtonAttr());
    }

    public static synchronized void addSupportAttr(String attrName, SkinAttr attr) {
        List<SkinAttr> list = supportAttrs.get(attrName);
        if (list == null) {
            list = new ArrayList<>();
            supportAttrs.put(attrName, list);
        }
        list.add(attr);
    }

    public static synchronized boolean isSupportedAttr(String attrName) {
        return supportAttrs.containsKey(attrName);
    }

    /**
     * The attrs for one attribute of one view, or null when the attribute is not skinnable.
     */
    public static synchronized List<SkinAttr> get(String attrName, int attrValueRefId, String attrValueRefName, String typeName) {
        List<SkinAttr> prototypes = supportAttrs.get(attrName);
        if (prototypes == null) {
            return null;
        }
        List<SkinAttr> attrs = new ArrayList<>(prototypes.size());
        for (SkinAttr prototype : prototypes) {
            SkinAttr attr = prototype.copy(attrName, attrValueRefId, attrValueRefName, typeName);
            if (attr != null) {
                attrs.add(attr);
            }
        }
        return attrs;
    }
}
