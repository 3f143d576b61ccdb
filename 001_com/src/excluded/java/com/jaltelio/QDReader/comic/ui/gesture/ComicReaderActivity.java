/*
 * Hosts a comic page view in a bare activity. onCreate reads the display's pixel size and requests
 * an orientation from the landscape flag. It then builds a ComicPageLayout with those values and
 * adds it to the root layout so that it fills it. onConfigurationChanged updates the flag from the
 * new configuration, and onDestroy calls the page layout's onLoadData before the activity tears
 * down.
 */
package com.jaltelio.QDReader.comic.ui.gesture;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.comic.ui.view.BaseOverlayLayout;
import com.jaltelio.QDReader.comic.ui.view.ComicPageLayout;

public class ComicReaderActivity extends Activity
{
    private final static String TAG = ComicReaderActivity.class
            .getSimpleName();
    protected int screenWidth;
    protected int screenHeight;
    /**
     * Starts false, so onCreate requests portrait; onConfigurationChanged later sets it from the
     * new configuration's orientation.
     */
    private boolean landscape = false;

    private LinearLayout rootLayout;
    private BaseOverlayLayout readerView;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comic_reader_activity);

        // Display size is read before the page layout is built, because its constructor takes
        // width, height and the landscape flag.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels; // 宽度（PX）
        screenHeight = metric.heightPixels;

        if(!landscape)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        rootLayout = (LinearLayout) findViewById(R.id.layoutRoot);        
        readerView = new ComicPageLayout(this,screenWidth,screenHeight,landscape);        
        // The page layout fills the root layout in both width and height.
        rootLayout.addView(readerView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    
    }
    
    @Override
    protected void onDestroy()
    {
        // The reader view is handled before super.onDestroy, while the activity is still intact.
        readerView.onLoadData();
        super.onDestroy();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            Log.d(TAG, "onConfigurationChanged");
            landscape = true;
        }
        else
        {
            landscape = false;
        }
        super.onConfigurationChanged(newConfig);
    }
}
