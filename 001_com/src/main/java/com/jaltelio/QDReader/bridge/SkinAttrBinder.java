/*
 * Sets up the skin system at application start and registers the custom view attributes it can
 * recolour. init first saves a previous skin id of -2 when night mode is on with the default skin,
 * then initialises SkinManager and registers the handlers. Each handler is a SkinAttr whose
 * applySkin checks the view's type, looks up the colour for the inherited attrValueRefId through
 * SkinManager2.getColor and passes it to the matching setter; views of any other type are left
 * unchanged.
 */
package com.jaltelio.QDReader.bridge;

import android.app.Application;
import android.content.res.ColorStateList;
import android.view.View;

import com.dev.component.ui.other.BarrageView;
import com.google.android.material.tabs.TabLayout;
import com.qd.component.skin.attr.SkinAttr;
import com.qd.ui.component.widget.banner.indicator.DotIndicatorWithBg;
import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.framework.widget.checkbox.QDCircleCheckBox;
import com.jaltelio.QDReader.ui.widget.maintab.PagerSlidingTabStrip;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager;
import app.skin.SkinManager2;
import app.skin.SkinManager3;

public class SkinAttrBinder {
    public static void init(Application application) {
        AppMethodBeat.i(8690);
        // The -2 id is saved only when night mode equals 1 and the default skin is active, and
        // this happens before SkinManager.init is called.
        if (QDThemeManager.getNightMode() == 1 && SkinManager3.isDefaultSkin()) {
            SkinManager3.savePrevSkinId(-2);
        }
        SkinManager skinManager = SkinManager.getInstance();
        skinManager.init(application);
        // Registration runs after init on the same SkinManager instance that init set up.
        registerSkinAttrs(skinManager);

        AppMethodBeat.o(8690);
    }

    private static void registerSkinAttrs(SkinManager skinManager) {
        AppMethodBeat.i(8698);
        // Each name given to addSupportAttr is the attribute key the handler answers to; the same
        // key can appear on many view types, but this handler acts only on PagerSlidingTabStrip.
        skinManager.addSupportAttr("textColor", new SkinAttr() {
            @Override
            protected void applySkin(View view) {
                AppMethodBeat.i(8655);
                if (view instanceof PagerSlidingTabStrip) {
                    ((PagerSlidingTabStrip) view).setTextColor(SkinManager2.getColor(attrValueRefId));
                }
                AppMethodBeat.o(8655);
            }
        });

        // Sets only the unselected tab text colour of a PagerSlidingTabStrip, separate from the
        // textColor handler above.
        skinManager.addSupportAttr("tabUnselectedColor", new SkinAttr() {
            @Override
            protected void applySkin(View view) {
                AppMethodBeat.i(8719);
                if (view instanceof PagerSlidingTabStrip) {
                    ((PagerSlidingTabStrip) view).setTabUnSelectedTextColor(SkinManager2.getColor(attrValueRefId));
                }
                AppMethodBeat.o(8719);
            }
        });

        // Selected and unselected dot colours of DotIndicatorWithBg are separate attributes, so
        // each can be reskinned alone.
        skinManager.addSupportAttr("dot_indicatorSelectedColor", new SkinAttr() {
            @Override
            protected void applySkin(View view) {
                AppMethodBeat.i(8686);
                if (view instanceof DotIndicatorWithBg) {
                    ((DotIndicatorWithBg) view).setSelectedColor(SkinManager2.getColor(attrValueRefId));
                }
                AppMethodBeat.o(8686);
            }
        });

        skinManager.addSupportAttr("dot_indicatorUnselectedColor", new SkinAttr() {
            @Override
            protected void applySkin(View view) {
                AppMethodBeat.i(8632);
                if (view instanceof DotIndicatorWithBg) {
                    ((DotIndicatorWithBg) view).setUnselectedColor(SkinManager2.getColor(attrValueRefId));
                }
                AppMethodBeat.o(8632);
            }
        });

        skinManager.addSupportAttr("tabSelectedTextColor", new SkinAttr() {
            @Override
            protected void applySkin(View view) {
                AppMethodBeat.i(8605);
                // Keeps the list's default colour as the normal colour and replaces only the
                // selected colour; a TabLayout whose tab text colours are null is skipped, since
                // there is no normal colour to keep.
                if (view instanceof TabLayout) {
                    TabLayout tabLayout = (TabLayout) view;
                    ColorStateList textColors = tabLayout.getTabTextColors();
                    if(textColors != null) {
                        tabLayout.setTabTextColors(textColors.getDefaultColor(), SkinManager2.getColor(attrValueRefId));
                    }
                }
                AppMethodBeat.o(8605);
            }
        });

        skinManager.addSupportAttr("tabTextColor", new SkinAttr() {
            // Built once per handler in the instance initializer and reused on every applySkin
            // call to read the selected colour.
            private int[] selectedState;

            {
                AppMethodBeat.i(8611);
                selectedState = new int[]{ android.R.attr.state_selected };
                AppMethodBeat.o(8611);
            }

            @Override
            protected void applySkin(View view) {
                AppMethodBeat.i(8625);
                // Mirror of the handler above: the normal colour is replaced and the selected one
                // kept, read for the selected state with the default colour as fallback. For
                // example, with selected red, default grey and a new colour white, the result is
                // normal white and selected red.
                if (view instanceof TabLayout) {
                    TabLayout tabLayout = (TabLayout) view;
                    ColorStateList textColors = tabLayout.getTabTextColors();
                    if (textColors != null) {
                        tabLayout.setTabTextColors(SkinManager2.getColor(attrValueRefId),
                                textColors.getColorForState(selectedState, textColors.getDefaultColor()));
                    }
                }
                AppMethodBeat.o(8625);
            }
        });

        // The normal, selected and indicator colours of QDUIViewPagerIndicator each have their own
        // attribute and handler.
        skinManager.addSupportAttr("normalColor", new SkinAttr() {
            @Override
            protected void applySkin(View view) {
                AppMethodBeat.i(8700);
                if(view instanceof QDUIViewPagerIndicator) {
                    ((QDUIViewPagerIndicator) view).setNormalColor(SkinManager2.getColor(attrValueRefId));
                }
                AppMethodBeat.o(8700);
            }
        });

        skinManager.addSupportAttr("selectedColor", new SkinAttr() {
            @Override
            protected void applySkin(View view) {
                AppMethodBeat.i(8646);
                if(view instanceof QDUIViewPagerIndicator) {
                    ((QDUIViewPagerIndicator) view).setSelectedColor(SkinManager2.getColor(attrValueRefId));
                }
                AppMethodBeat.o(8646);
            }
        });

        skinManager.addSupportAttr("indicatorColor", new SkinAttr() {
            @Override
            protected void applySkin(View view) {
                AppMethodBeat.i(8602);
                if(view instanceof QDUIViewPagerIndicator) {
                    ((QDUIViewPagerIndicator) view).setIndicatorColor(SkinManager2.getColor(attrValueRefId));
                }
                AppMethodBeat.o(8602);
            }
        });

        // Only BarrageView receives this colour, through setColor.
        skinManager.addSupportAttr("barrageColor", new SkinAttr() {
            @Override
            protected void applySkin(View view) {
                AppMethodBeat.i(8616);
                if(view instanceof BarrageView) {
                    ((BarrageView) view).setColor(SkinManager2.getColor(attrValueRefId));
                }
                AppMethodBeat.o(8616);
            }
        });

        // Checked and unchecked tints of QDCircleCheckBox are set by separate handlers, so each
        // can be reskinned alone.
        skinManager.addSupportAttr("circle_checkedTintColor", new SkinAttr() {
            @Override
            protected void applySkin(View view) {
                AppMethodBeat.i(8712);
                if(view instanceof QDCircleCheckBox) {
                    ((QDCircleCheckBox) view).setCheckTintColor(SkinManager2.getColor(attrValueRefId));
                }
                AppMethodBeat.o(8712);
            }
        });

        skinManager.addSupportAttr("circle_uncheckedTintColor", new SkinAttr() {
            @Override
            protected void applySkin(View view) {
                AppMethodBeat.i(8663);
                if(view instanceof QDCircleCheckBox) {
                    ((QDCircleCheckBox) view).setUnCheckTintColor(SkinManager2.getColor(attrValueRefId));
                }
                AppMethodBeat.o(8663);
            }
        });
        AppMethodBeat.o(8698);
    }
}
