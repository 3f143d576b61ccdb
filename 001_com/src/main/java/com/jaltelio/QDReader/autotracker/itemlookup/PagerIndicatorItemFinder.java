/*
 * Finds the data item for the touched tab of a BasePagerIndicator. The index of the hit child
 * inside the navigator's title container is used as the position in the indicator's
 * PagerIndicatorAdapter.
 */
package com.jaltelio.QDReader.autotracker.itemlookup;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltelio.QDReader.autotracker.utils.TouchTargetUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.pagerindicator.BasePagerIndicator;
import com.jaltelio.QDReader.framework.widget.pagerindicator.PagerIndicatorAdapter;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class PagerIndicatorItemFinder extends ItemFinder {

    @Nullable
    @Override
    public Object findItem(@NonNull View view) {
        try {
            BasePagerIndicator magicIndicator = (BasePagerIndicator) view;
            // The navigator must be a CommonNavigator. Any other navigator type throws here, and
            // the catch logs the exception and returns null.
            CommonNavigator commonNavigator = (CommonNavigator) magicIndicator.getNavigator();
            if (commonNavigator == null) {
                return null;
            }
            ViewGroup titleContainer = commonNavigator.getTitleContainer();
            if (titleContainer == null) {
                return null;
            }
            // The touch search runs on the title container rather than on the indicator, because
            // the position below is taken as an index among the container's children.
            View hitView = TouchTargetUtil.findTouchTargetView(titleContainer);
            int position = titleContainer.indexOfChild(hitView);
            PagerIndicatorAdapter adapter = magicIndicator.getAdapter();
            if (adapter == null) {
                return null;
            }
            return adapter.getItem(position);
        } catch (Exception e) {
            Logger.exception(e);
        }
        return null;
    }
}
