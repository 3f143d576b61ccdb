/*
 * Key handler that closes the menus on a key-down of BACK (4) or MENU (82) and consumes that
 * event. Every other key, and every key-up, is returned as unhandled.
 */
package com.jaltelio.QDReader.ui.menu;

import android.view.KeyEvent;
import android.view.View;

final class MenuKeyListener
    implements android.view.View.OnKeyListener
{

    MenuKeyListener(QDReaderMenu qdreadermenu)
    {
        owner = qdreadermenu;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        boolean flag = false;
        if(keyevent.getAction() == 0) {
			if (i == 4 || i == 82) {
				this.owner.hideMenus();
				flag = true;
			}
        }
        return flag;
    }

    final QDReaderMenu owner;
}
