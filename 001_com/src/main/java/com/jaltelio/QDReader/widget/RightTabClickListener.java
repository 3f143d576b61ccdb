package com.jaltelio.QDReader.widget;

import android.view.View;

/**
 * Click on the right tab of a QDTabView: selects it, deselects the other two and reports the last
 * index (1 with two tabs, 2 with three) to the tab listener. A click on the tab that is already
 * selected changes nothing.
 */
class RightTabClickListener implements View.OnClickListener {
    final QDTabView tabView;

    RightTabClickListener(QDTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onClick(View view) {
        if (tabView.rightTab.isSelected()) {
            return;
        }
        tabView.rightTab.setSelected(true);
        tabView.middleTab.setSelected(false);
        tabView.leftTab.setSelected(false);
        if (tabView.tabSelectListener != null) {
            tabView.tabSelectListener.onTabViewClick(tabView.rightTab, tabView.tabTexts.length - 1);
        }
    }
}
