/*
 * Check box handler that hides the menu's layout panel with GONE (8) when checked and shows it
 * with VISIBLE (0) when unchecked. It records the same state through setPanelHidden, so the flag
 * and the view agree.
 */
package com.jaltelio.QDReader.ui.menu;

import android.widget.CompoundButton;

final class VisibilityToggleListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    VisibilityToggleListener(QDReaderMenu qdreadermenu)
    {
        owner = qdreadermenu;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        if(!flag)
        {
            QDReaderMenu.getLayoutPanel(owner).setVisibility(0);
            QDReaderMenu.setPanelHidden(owner, false);
        } else
        {
            QDReaderMenu.getLayoutPanel(owner).setVisibility(8);
            QDReaderMenu.setPanelHidden(owner, true);
        }
    }

    final QDReaderMenu owner;
}
