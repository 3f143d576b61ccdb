package com.qd.ui.component.widget.tab;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.Set;

/**
 * The CommonNavigator that QDUIViewPagerIndicator builds: it also keeps the positions of the tabs
 * that show a drawable and gives access to a title by its index.
 */
public class TabNavigator extends CommonNavigator {

    private Set<Integer> posSet;

    public TabNavigator(Context context) {
        super(context);
    }

    public void setPosSet(Set<Integer> posSet) {
        this.posSet = posSet;
    }

    public Set<Integer> getPosSet() {
        return posSet;
    }

    public IPagerTitleView getTitleView(int index) {
        return getPagerTitleView(index);
    }
}
