/*
 * Bottom-anchored panel holding a four-column grid of reader menu items supplied by
 * ReaderMenuAdapter. A tap first hides the menu through the activity's menuHelper, then calls the
 * reader action for that position. The context must be an HtmlReadActivity, because the click
 * actions and the menu-key handling both go through it.
 */
package com.jaltelio.QDReader.ui.menu;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.ui.HtmlReadActivity;

public final class MenuGridLayout extends LinearLayout
    implements android.widget.AdapterView.OnItemClickListener
{

    public MenuGridLayout(Context context)
    {
        super(context);
        activity = (HtmlReadActivity)context;
        setFocusableInTouchMode(true);
        // 80 is Gravity.BOTTOM, which keeps the grid at the bottom edge.
        setGravity(80);
        gridView = new GridView(context);
        gridView.setNumColumns(4);
        gridView.getBackground().setAlpha(240);
        adapter = new ReaderMenuAdapter(this, activity);
        gridView.setAdapter(adapter);
        gridView.setHorizontalScrollBarEnabled(false);
        gridView.setVerticalScrollBarEnabled(false);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the grid spans the panel
        // and is only as tall as its rows.
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-1, -2);
        layoutparams.setMargins(5, 5, 5, 5);
        addView(gridView, layoutparams);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        activity.menuHelper.hideMenu();
        // Positions follow the adapter's item order, four per row: 0-3 fill the first row and 4-7
        // the second. Any other position only hides the menu.
        switch(i)
        {
        default:
            break;

        case 0: // '\0'
            activity.addBookmark();
            break;

        case 1: // '\001'
            activity.reloadPage();
            break;

        case 2: // '\002'
            activity.goBack();
            break;

        case 3: // '\003'
            activity.loadNextChapter();
            break;

        case 4: // '\004'
            activity.loadCurrentPage();
            break;

        case 5: // '\005'
            activity.toggleOrientation();
            break;

        case 6: // '\006'
            activity.openMore();
            break;

        case 7: // '\007'
            activity.goToMain();
            break;
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyevent)
    {
        if(keyevent.getKeyCode() == KeyEvent.KEYCODE_MENU)
        {
            // Only the non-UP event hides the menu. The matching UP is still consumed, so one
            // press hides the menu once.
            if(keyevent.getAction() != KeyEvent.ACTION_UP)
                activity.menuHelper.hideMenu();
            return true;
        } else
        {
            return false;
        }
    }

    HtmlReadActivity activity;
    public ReaderMenuAdapter adapter;
    public GridView gridView;
}
