/*
 * TimerTask that, each time it runs, asks the menu's controller to refresh its content. It skips
 * the call while the controller is null.
 */
package com.jaltelio.QDReader.ui.menu;

import java.util.TimerTask;

final class MenuRefreshTask extends TimerTask
{
    private MenuRefreshTask(QDReaderMenu qdreadermenu)
    {
        super();
        owner = qdreadermenu;
    }

    MenuRefreshTask(QDReaderMenu qdreadermenu, byte byte0)
    {
        this(qdreadermenu);
    }

    @Override
    public final void run()
    {
        if(QDReaderMenu.getController(owner) != null)
            QDReaderMenu.getController(owner).refreshContent();
    }

    final QDReaderMenu owner;
}
