package com.jaltelio.QDReader.widget;

import android.view.View;

/**
 * Click on the middle tab of a QDTabView: selects it, deselects the other two and reports index 1
 * to the tab listener. A click on the tab that is already selected changes nothing.
 */
class MiddleTabClickListener implements View.OnClickListener {
    final QDTabView tabView;

    MiddleTabClickListener(QDTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onClick(View view) {
        if (tabView.middleTab.isSelected()) {
            return;
        }
        tabView.middleTab.setSelected(true);
        tabView.leftTab.setSelected(false);
        tabView.rightTab.setSelected(false);
        if (tabView.tabSelectListener != null) {
            tabView.tabSelectListener.onTabViewClick(tabView.middleTab, 1);
        }
    }
}
