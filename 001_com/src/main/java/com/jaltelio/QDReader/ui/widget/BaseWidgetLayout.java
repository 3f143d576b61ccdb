/*
 * Base LinearLayout for widgets that keeps the creating Context, an optional book id, and an
 * ActivityHandler built with this layout as its Handler.Callback. Subclasses use the protected
 * helpers to read theme attribute colors, skin colors, drawables and strings. They override
 * handleMessage to react to posted messages; the default returns false, which reports each message
 * as not handled. onDestroy should be called when the widget is torn down so pending handler work
 * is dropped.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

public class BaseWidgetLayout extends LinearLayout implements Handler.Callback
{
    /**
     * Stays 0 when the one-argument constructor is used.
     */
    public long mQDBookId;
    protected View emptyLayout;
    protected View mRootView;
    protected Context mContext;
    protected TextView mDescription;
    protected ActivityHandler mHandler;
    protected static final int REfRESH_FINISH = 1;
    protected TextView mTip;
    protected TextView mTxvEmpty;

    public BaseWidgetLayout(Context context)
    {
        super(context);
        AppMethodBeat.i(12720);
        this.mContext = context;
        // Passes this layout, which implements Handler.Callback, to the handler it will deliver
        // messages through.
        this.mHandler = new ActivityHandler(this);
        AppMethodBeat.o(12720);
    }

    public BaseWidgetLayout(Context context, long bookId)
    {
        super(context);
        AppMethodBeat.i(12725);
        this.mContext = context;
        this.mQDBookId = bookId;
        this.mHandler = new ActivityHandler(this);
        AppMethodBeat.o(12725);
    }

    /**
     * Resolves a theme attribute against mContext's theme. It returns 0 when the attribute has no
     * color value, and also when the lookup throws, in which case the exception is logged.
     */
    protected int getAttrColor(int attr)
    {
        AppMethodBeat.i(12757);
        int color = 0;
        TypedArray typedArray = null;
        try
        {
            typedArray = this.mContext.obtainStyledAttributes(new int[] { attr });
            color = typedArray.getColor(0, 0);
        }
        catch (Exception exception)
        {
            Logger.exception(exception);
        }
        finally
        {
            // Recycled in finally so the TypedArray is released even after an exception.
            if (typedArray != null)
                typedArray.recycle();
            AppMethodBeat.o(12757);
        }
        return color;
    }

    /**
     * Unlike getAttrColor, this resolves a color resource through the skin manager and uses the
     * view's own context.
     */
    protected int getColor(int resId)
    {
        AppMethodBeat.i(12743);
        int color = SkinManager2.getColorWithContext(getContext(), resId);
        AppMethodBeat.o(12743);
        return color;
    }

    /**
     * Returns null if loading the drawable runs out of memory, so callers have to handle a null
     * result.
     */
    protected Drawable getDrawable(int resId)
    {
        AppMethodBeat.i(12739);
        try
        {
            Drawable drawable = ContextCompat.getDrawable(this.mContext, resId);
            AppMethodBeat.o(12739);
            return drawable;
        }
        catch (OutOfMemoryError error)
        {
            error.printStackTrace();
            AppMethodBeat.o(12739);
        }
        return null;
    }

    public String getString(int resId)
    {
        AppMethodBeat.i(12731);
        String text = getResources().getString(resId);
        AppMethodBeat.o(12731);
        return text;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        return false;
    }

    public void onDestroy()
    {
        AppMethodBeat.i(12765);
        // Passing null removes every queued callback and message on the handler, so delayed work
        // cannot reach this view after teardown.
        this.mHandler.removeCallbacksAndMessages(null);
        AppMethodBeat.o(12765);
    }
}
