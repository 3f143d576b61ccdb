/*
 * Builds a TTS download panel: a layout with a download button whose click goes to
 * DownloadClickListener. A caller sets a DownloadCallback and the owning popup window. While that
 * popup is showing, the menu key closes it. The Activity constructor builds the content; the
 * AttributeSet constructor leaves all fields unset.
 */
package com.jaltelio.QDReader.view.menu;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.tts.TtsDownloader;
import com.jaltelio.QDReader.components.tts.TtsSettings;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;

public class QDReaderTTSDownloadMenu extends LinearLayout
{
    DownloadCallback callback;
    Context context;
    private LinearLayout layout;
    private QDPopupWindow popupWindow;
    TextView downloadButton;
    String voiceName;
    Activity activity;
    TtsDownloader downloader;
    TtsSettings ttsSettings;
    
    /**
     * Static helper that resolves a string resource through the menu's stored context; it needs
     * the Activity constructor to have set that context.
     */
    static String getString( QDReaderTTSDownloadMenu menu, int resId )
    {
        return menu.context.getString( resId );
    }
    
    public QDReaderTTSDownloadMenu( Context context, AttributeSet attributeSet )
    {
        super( context, attributeSet );
    }
 
    public QDReaderTTSDownloadMenu( Activity activity )
    {
        super( activity );
        this.activity = activity;
        context = activity;
        // Inflated with no parent and then added by addView, so the layout params given there take
        // effect.
        layout = ( LinearLayout ) LayoutInflater.from( context ).inflate( R.layout.reader_tts_download_layout, null );
        downloadButton = ( TextView ) layout.findViewById( R.id.download_tts );
        // -1 is MATCH_PARENT for width, and -2 is WRAP_CONTENT for height.
        addView( layout, new LinearLayout.LayoutParams( -1, -2 ) );
        
        downloadButton.setOnClickListener( new DownloadClickListener(this));
    }

    @Override
    public boolean onKeyDown( int paramInt, KeyEvent paramKeyEvent )
    {
        boolean result = true;
        // 82 is KeyEvent.KEYCODE_MENU. setPopupWindow must have been called first, since
        // popupWindow is read on every key press; other keys go to the default handling.
        if ( ( paramInt == 82 ) && ( popupWindow.isShowing() ) )
        {
            popupWindow.dismiss();
        }
        else
        {
            result = super.onKeyDown( paramInt, paramKeyEvent );
        }
        return result;
    }

    public final void setCallback( DownloadCallback callback )
    {
        this.callback = callback;
    }

    public final void setPopupWindow( QDPopupWindow paramQDPopupWindow )
    {
        popupWindow = paramQDPopupWindow;
    }
}
