/*
 * Wraps a popup window for the reader menu so that showing and dismissing log any exception
 * instead of throwing it. After a successful show, the menu given to the three-argument
 * constructor is notified through onMenuShown.
 */
package com.jaltelio.QDReader.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jaltelio.QDReader.core.log.Logger;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;

public class QDReaderMenuPopupWin extends QDPopupWindow
{
    private QDReaderMenu menu;
    
    public QDReaderMenuPopupWin( Context paramContext, AttributeSet paramAttributeSet )
    {
        super( paramContext, paramAttributeSet );
    }
    
    public QDReaderMenuPopupWin( com.jaltelio.QDReader.view.menu.QDReaderMenu paramQDReaderMenu, int paramInt1, int paramInt2 )
    {
        super( paramQDReaderMenu, paramInt1, paramInt2 );
        // Kept only by this constructor; the AttributeSet constructor leaves menu null.
        menu = paramQDReaderMenu;
    }
    
    @Override
    public void showAtLocation( View paramView, int paramInt1, int paramInt2, int paramInt3 )
    {
        // onMenuShown runs only if super.showAtLocation returns normally. An exception from either
        // call is logged by its message and is not rethrown.
        try
        {
            super.showAtLocation( paramView, paramInt1, paramInt2, paramInt3 );
            menu.onMenuShown();
        }
        catch (Exception e)
        {
            Logger.error( e.getMessage() );
        }
    }

    /**
     * Same catch-and-log rule as showAtLocation, applied to dismiss.
     */
    public final void dismissSafely()
    {
        try
        {
            super.dismiss();
        }
        catch (Exception e)
        {
            Logger.error( e.getMessage() );
        }
    }
    
}
