package com.jaltelio.QDReader.widget;

import android.view.View;

/**
 * Click on the left tab of a QDTabView: selects it, deselects the other two and reports index 0
 * to the tab listener. A click on the tab that is already selected changes nothing.
 */
class LeftTabClickListener implements View.OnClickListener {
    final QDTabView tabView;

    LeftTabClickListener(QDTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onClick(View view) {
        if (tabView.leftTab.isSelected()) {
            return;
        }
        tabView.leftTab.setSelected(true);
        tabView.middleTab.setSelected(false);
        tabView.rightTab.setSelected(false);
        if (tabView.tabSelectListener != null) {
            tabView.tabSelectListener.onTabViewClick(tabView.leftTab, 0);
        }
    }
}
